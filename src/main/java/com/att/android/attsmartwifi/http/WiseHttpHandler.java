/*
 * Runs one network task per thread against a server whose base URL is held statically. Each
 * numbered-task constructor stores its inputs and starts the thread at once, and run() dispatches
 * on the task number to a fetch or a submit routine. Fetch routines issue HTTP GETs and parse JSON
 * arrays into static lists, which other code reads through the static getters. Submit routines
 * POST the instance's mPostEntity and count only status 200 as success; failed data usage uploads
 * are stored locally and resent later. initWiseHttpHandler must run before any task, since the
 * fetch and submit URLs start with m_strSubmitUrl.
 */
package com.att.android.attsmartwifi.http;

import android.content.SharedPreferences;
import android.util.Log;

import com.att.android.attsmartwifi.Autologin;
import com.att.android.attsmartwifi.DataUsageRecorder;
import com.att.android.attsmartwifi.WiseANSDFListFactory;
import com.att.android.attsmartwifi.WiseAppInfo;
import com.att.android.attsmartwifi.WiseAppInfoFactory;
import com.att.android.attsmartwifi.WiseDoNotConnectInfoFactory;
import com.att.android.attsmartwifi.WiseParamInfo;
import com.att.android.attsmartwifi.WiseParamInfoFactory;
import com.att.android.attsmartwifi.WisePojo;
import com.att.android.attsmartwifi.WisePojoFactory;
import com.att.android.attsmartwifi.WiseRFingerPrintFactory;
import com.att.android.attsmartwifi.WiseTrustedHSWordInfo;
import com.att.android.attsmartwifi.WiseTrustedHSWordInfoFactory;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.ANDSF_HS_List;
import com.att.android.attsmartwifi.common.FailedUsageUploadInfo;
import com.att.android.attsmartwifi.common.WiseContants;
import com.att.android.attsmartwifi.common.WiseDoNotConnectInfo;
import com.att.android.attsmartwifi.common.WiseRFingerPrint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance carries exactly one task, so its instance fields are the task's inputs. The static
 * fields are shared by every instance and thread, which is why run() takes the class lock around
 * the fetches that rebuild the shared lists.
 */
public class WiseHttpHandler extends Thread {
    /**
     * Request body that submitWifiDataToServer sends. It stays null unless the three-argument
     * constructor supplies it, and submitHistoricalDataUsageDetailPayloadToServer overwrites it
     * for each stored payload it resends.
     */
    String mPostEntity = null;
    /**
     * Value appended as the cellLac query parameter by tasks 3, 13 and 14; it stays 0 when another
     * constructor is used.
     */
    int mLac = 0;
    /**
     * Selects the branch in run(); numbers with no case, such as 6 or 8, make the thread exit
     * without doing anything.
     */
    int mtask = 0;
    /**
     * Delay in milliseconds before message 4 is delivered in task 4; only the (task, SleepTime)
     * constructor sets it.
     */
    long mSleepTime = 0L;

    /**
     * Server base URL, set by initWiseHttpHandler. Service paths such as "content/update/..." are
     * appended directly to it, so it is expected to end with a slash.
     */
    private static String m_strSubmitUrl = null;
    /**
     * Connectivity-check URL; when it is null, CheckHttpConnection and CheckNetworkLatency use
     * their built-in default.
     */
    private static String m_strNitUrl = null;
    private static final String TAG = "WiseHttpHandler";
    /**
     * Sent as the "version" header on every POST and as the version query parameter of the initial
     * data request.
     */
    private static String m_wiseVersion = null;
    /**
     * Rebuilt on every getWise_CommunityList_AP call, then set to null when the server returns no
     * entries. getWise_CommunityList_AP_FP fills in the cell details of its entries in place.
     */
    public static ArrayList<WiseRFingerPrint> m_listCommunity = null;
    /**
     * Rebuilt on every getWise_ANDSFList call and set to null when empty. Task 14 appends its
     * contents to the service's hotspot list.
     */
    public static ArrayList<ANDSF_HS_List> m_listANDSF = null;
    /**
     * Hand-off between task 13's BSSID fetch and loadANDSFList, which releases it afterwards. Both
     * steps run under the class lock.
     */
    public static ArrayList<String> tempList = null;

    private static boolean m_bSubmittalStatus = false;
    /**
     * Set to true by initWiseHttpHandler. Other code reads and clears it through
     * isForceCommunityListUpdateOn and setForceCommunityListUpdate.
     */
    private static boolean m_bForceCommunityListUpdate = false;

    private static ArrayList<WiseAppInfo> m_listApps = null;
    /**
     * Start time of the current freshness window for the initial data; only isInitialDataStale
     * reads or writes it.
     */
    private static long m_lLastUpdateTime = 0L;

    private static ArrayList<WiseParamInfo> m_listParams = null;
    /**
     * Returned by getWiseParamInfo while no parameter list is loaded, so that caller always gets a
     * non-null object.
     */
    private static WiseParamInfo defaultWiseParamInfo = new WiseParamInfo();

    private static ArrayList<WiseDoNotConnectInfo> m_listDoNotConnect = null;
    private static ArrayList<WiseTrustedHSWordInfo> m_listTrustedHSWords = null;

    private static int m_iFailedUsageUploadIndex = 0;


    private Autologin autoLogin;

    private static int countFailedUpload = 0;//keeps track of the number failed uploads..

    public static JSONObject clickthroughData;
    public static boolean clickThrough = false;

    /**
     * Unlike the other constructors, this one does not start the thread. It lets callers use
     * instance methods such as getAutoclickData or queryRESTurl on their own thread.
     */
    public WiseHttpHandler() {

    }

    /**
     * Fields are assigned before start(), so run() sees them on the new thread. The submittal flag
     * is reset only for tasks below 3, the ones that set it again. For example, new
     * WiseHttpHandler(3, 1234, null) fetches the community list for 1234 and leaves the flag
     * alone.
     */
    public WiseHttpHandler(int task, int Lac, String postEntity) {
        mtask = task;
        mLac = Lac;
        mPostEntity = postEntity;
        if ((task < 3) && (WiseWiFiService.getWiseService() != null)) {
            WiseWiFiService.getWiseService().mAppClsObj.setM_bSubmittalStatus(false);
        }
        start();
    }

    /**
     * Constructor
     **/
    public WiseHttpHandler(int task) {
        // Always resets the submittal flag before starting, whatever the task, as long as the
        // service instance exists.
        mtask = task;
        if (WiseWiFiService.getWiseService() != null) {
            WiseWiFiService.getWiseService().mAppClsObj.setM_bSubmittalStatus(false);
        }
        start();
    }

    public WiseHttpHandler(int task, long SleepTime) {
        // Intended for task 4, the only task that reads mSleepTime.
        mSleepTime = SleepTime;
        mtask = task;
        if (WiseWiFiService.getWiseService() != null) {
            WiseWiFiService.getWiseService().mAppClsObj.setM_bSubmittalStatus(false);
        }
        start();
    }

    /**
     * Must be called before any task runs. Setting the force flag makes the next community list
     * check fetch again even when the list is already present.
     */
    public static void initWiseHttpHandler(String strSub, String strNit, String wiseVersion) {
        if (WiseWiFiService.getWiseService() != null) {
            WiseWiFiService.getWiseService().mAppClsObj.setM_bSubmittalStatus(false);
        }
        m_bForceCommunityListUpdate = true;
        m_strSubmitUrl = strSub;
        m_strNitUrl = strNit;
        m_wiseVersion = wiseVersion;
    }

    /**
     * The whole switch sits inside a try with empty catch blocks. Any exception, including a null
     * service in the tasks that don't check for it, ends the thread quietly, and no handler
     * message is posted.
     */
    public void run() {
        try {
            switch (mtask) {
                case 1 : {
                    // The service can be absent, for example when it is not running. In that case
                    // tasks 1 to 4, 13 and 14 do nothing.
                    if (WiseWiFiService.getWiseService() != null) {
                        WiseWiFiService.getWiseService().mAppClsObj
                                .setM_bSubmittalStatus(CheckHttpConnection());
                        // A failed check is retried once, so a single transient failure does not
                        // mark the connection as down. Message 1 is posted whatever the outcome,
                        // and the handler reads the result from the flag.
                        if (!WiseWiFiService.getWiseService().mAppClsObj.isM_bSubmittalStatus()) {
                            WiseWiFiService.getWiseService().mAppClsObj
                                    .setM_bSubmittalStatus(CheckHttpConnection());
                        }
                        WiseWiFiService.getWiseService().adHandler
                                .sendEmptyMessage(1);
                    }
                    break;
                }

                case 2 : {
                    if (WiseWiFiService.getWiseService() != null) {
                        // The submit result is stored in the flag before message 2 is posted, so
                        // the handler sees the new status.
                        WiseWiFiService.getWiseService().mAppClsObj
                                .setM_bSubmittalStatus(submitWifiDetail());
                        WiseWiFiService.getWiseService().adHandler
                                .sendEmptyMessage(2);
                    }
                    break;
                }

                case 3 : {
                    if (WiseWiFiService.getWiseService() != null) {
                        // The class lock keeps tasks 3, 13 and 14 from interleaving, because all
                        // of them replace or read the shared static lists. An instance lock would
                        // not do this, since each thread has its own instance.
                        synchronized (WiseHttpHandler.class) {
                            // The service reloads its lists only when the hotspot fetch returned
                            // at least one entry; getWise_CommunityList returns false for an empty
                            // result.
                            if (getWise_CommunityList(mLac)) {
                                WiseWiFiService.getWiseService().loadL1andL2ListsFromServerDb();
                            }
                        }
                    }
                    break;
                }

                case 4 : {
                    if (WiseWiFiService.getWiseService() != null) {
                        // Makes no network call. It clears the flag and schedules message 4 after
                        // mSleepTime milliseconds, which makes the service's handler act as a
                        // delayed timer.
                        WiseWiFiService.getWiseService().mAppClsObj.setM_bSubmittalStatus(false);
                        WiseWiFiService.getWiseService().adHandler.
                                sendEmptyMessageDelayed(4, mSleepTime);
                    }
                    break;
                }

                case 5 : {
                    // Tasks 5, 7, 9, 10, 11 and 12 run without the service check, and their
                    // boolean results are discarded.
                    submitWifiOppListDetail();
                    break;
                }

                case 7 : {
                    getWise_Initial_Data();
                    break;
                }

                case 9 : {
                    submitWifiRF_FPDetail();
                    break;
                }

                case 10 : {
                    // Task 10 posts mPostEntity and stores it locally on failure. Task 11 only
                    // resends payloads stored earlier.
                    submitHistoricalDataUsageDetail(false);
                    break;
                }
                case 11 : {
                    submitHistoricalDataUsageDetail(true);
                    break;
                }
                case 12 : {
                    submitWifiHistoricalUserDetail();
                    break;
                }
                case 13 : {
                    if (WiseWiFiService.getWiseService() != null) {
                        synchronized (WiseHttpHandler.class) {
                            // An empty result, including the empty list returned after a network
                            // or parse error, skips loadANDSFList and leaves the stored slots
                            // unchanged.
                            tempList = getANDSF_BSSID_List(mLac);
                            if (tempList != null && tempList.size() > 0) {
                                loadANDSFList(mLac);
                            }
                        }
                    }
                    break;
                }

                case 14 : {
                    if (WiseWiFiService.getWiseService() != null) {
                        synchronized (WiseHttpHandler.class) {
                            // getWise_ANDSFList returns true only with a non-empty list, so the
                            // null check guards against another path having cleared the field.
                            if (getWise_ANDSFList(mLac)) {
                                if (m_listANDSF != null) {
                                    WiseWiFiService.getWiseService().mAppClsObj
                                            .getAndsfHsList().addAll(m_listANDSF);
                                }
                            }
                        }
                    }
                    break;
                }

                default :
                    break;

            }
        } catch (NullPointerException e) {
        } catch (Exception e) {
        }

    }

    /*
     * Stores the fetched ANDSF BSSID list for the given LAC, keeping the
     * lists of at most two LACs (first and second).
     */
    public synchronized void loadANDSFList(int currentLAC) {

        // Keeps BSSID lists for at most two location values, in a first and a second slot whose
        // keys are saved in preferences. For example, with fLAC=0 the new list goes into the first
        // slot; with fLAC=100 and sLAC=0 it goes into the second. With 100 and 200 set, a new 300
        // shifts 200 into the first slot and puts 300 in the second, clears the hotspot list and
        // drops entries for 100.
        try {
            SharedPreferences settings = WiseWiFiService
                    .getWiseService()
                    .getSharedPreferences("SETTINGS_VALUES", 0);
            // A stored value of 0 means the slot is empty. Mode 0 is the private preferences mode.
            int fLAC = settings.getInt("fLAC_ANDSF", 0);
            int sLAC = settings.getInt("sLAC_ANDSF", 0);
            int LAC = currentLAC;

            // An empty or null fetch leaves both slots and the preferences as they were.
            if (tempList != null && !tempList.isEmpty()) {
                SharedPreferences.Editor editor = settings.edit();
                if (fLAC == 0) {
                    editor.putInt("fLAC_ANDSF", LAC);
                    WiseWiFiService.getWiseService().mAppClsObj.setAndsfBssidListfLac(tempList);
                    editor.commit();
                } else if (sLAC == 0) {
                    editor.putInt("sLAC_ANDSF", LAC);
                    WiseWiFiService.getWiseService().mAppClsObj.setAndsfBssidListsLac(tempList);
                    editor.commit();
                } else {
                    // Both preference keys are written in one commit, so the saved slot order
                    // changes in a single step.
                    editor.putInt("fLAC_ANDSF", sLAC);
                    editor.putInt("sLAC_ANDSF", LAC);
                    editor.commit();

                    WiseWiFiService.getWiseService().mAppClsObj.getAndsfBssidListfLac()
                            .clear();
                    WiseWiFiService.getWiseService().mAppClsObj.setAndsfBssidListfLac(null);
                    WiseWiFiService.getWiseService().mAppClsObj
                            .setAndsfBssidListfLac(WiseWiFiService.getWiseService().mAppClsObj
                                    .getAndsfBssidListsLac());
                    WiseWiFiService.getWiseService().mAppClsObj.getAndsfBssidListsLac()
                            .clear();
                    WiseWiFiService.getWiseService().mAppClsObj.setAndsfBssidListsLac(null);
                    WiseWiFiService.getWiseService().mAppClsObj.setAndsfBssidListsLac(tempList);

                    if (WiseWiFiService.getWiseService().mAppClsObj.getAndsfHsList() != null) {
                        WiseWiFiService.getWiseService().mAppClsObj.getAndsfHsList()
                                .clear();
                    }

                    // Called with the first-slot value read before the shift, so entries for the
                    // location that just left the window are removed.
                    clearANDSFListForfLac(fLAC);
                }
            }

            tempList.clear();
            tempList = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Clear out the objects in AndsfHs list corresponding to fLac
     */

    private void clearANDSFListForfLac(int LAC) {
        // After a removal the index goes back by one, because the next element has shifted into
        // slot i. For LAC 5 and a list with LACs [5, 5, 7], both 5s are removed and 7 is kept.
        for (int i = 0; i < WiseWiFiService.getWiseService().mAppClsObj
                .getAndsfHsList().size(); i++) {
            if (WiseWiFiService.getWiseService().mAppClsObj.getAndsfHsList().get(i).LAC == LAC) {
                WiseWiFiService.getWiseService().mAppClsObj.getAndsfHsList().remove(i);
                i--;
            }
        }

    }

    /*
     * Fetches the BSSIDs of the ANDSF hotspots for the given LAC
     */
    private ArrayList<String> getANDSF_BSSID_List(int iLac) {

        // Never returns null. Any request or parse failure yields an empty list, or the entries
        // parsed before the failure. With iLac 1234 the request goes to base +
        // "andsf/list/baseDetails?cellLac=1234", and each element of the "hotSpots" array must
        // carry a "macAddress" string.
        ArrayList<String> andsf_HSList = new ArrayList<String>();
        HttpClient httpclient = new DefaultHttpClient();
        String url = m_strSubmitUrl + "andsf/list/baseDetails";
        url = new StringBuffer().append(url)
                .append("?cellLac=")
                .append(iLac)
                .toString();
        HttpGet httpget = null;
        try {
            httpget = new HttpGet(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (httpget != null) {
            try {
                HttpResponse response = httpclient.execute(httpget);
                if (response.getEntity() != null) {
                    InputStream instream = response.getEntity().getContent();
                    String result = convertStreamToString(instream);
                    JSONObject json = new JSONObject(result);
                    JSONArray Tbl_ANDSF_HS_array = json
                            .getJSONArray("hotSpots");
                    for (int i = 0; i < Tbl_ANDSF_HS_array.length(); i++) {
                        andsf_HSList.add(Tbl_ANDSF_HS_array.getJSONObject(i)
                                .getString("macAddress"));
                    }
                    instream.close();
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (httpclient != null) {
            // Runs after both success and caught failures, so each call releases the client it
            // created.
            httpclient.getConnectionManager().shutdown();
        }

        return andsf_HSList;
    }

    /*
     * Checks that the connectivity check URL is reachable through the
     * current access point and answers "1"
     */
    public static Boolean CheckHttpConnection() {
        // Both timeouts are 15 seconds. The result is true only for status 200 with a body that is
        // exactly the line "1". Each line read gets "\n" appended, so a body of "1" or "1\n"
        // becomes "1\n" and passes, while "1\n\n" or " 1" does not.
        Boolean ret = false;
        String strUrl;
        String responseValue = null;
        HttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 15000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = 15000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        HttpClient client = new DefaultHttpClient(httpParameters);
        if (m_strNitUrl != null) {
            strUrl = m_strNitUrl;
        } else {
            // Default used when initWiseHttpHandler has not supplied a connectivity-check URL.
            strUrl = "http://connectivity-check.example/NDT/noop.html";
        }

        HttpGet post = new HttpGet(strUrl);
        post.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        post.addHeader("Cache-Control", "no-cache");
        post.addHeader("Pragma", "no-cache");
        post.addHeader("att_eds_applicationVersion", "1.0");
        post.addHeader("att_eds_applicationName", "ATT_SMART_WIFI");
        HttpResponse response;
        try {
            response = client.execute(post);
            try {
                InputStream in = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder builder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    builder.append(line + "\n");
                }
                responseValue = builder.toString();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The status is checked after the body has been read, so a non-200 reply still has its
            // body consumed before the result is decided.
            if (response.getStatusLine().getStatusCode() == 200) {
                if (responseValue.equals("1\n"))
                    ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (client != null)
            try {
                client.getConnectionManager().shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        return ret;
    }

    /*
     * Measures the response time of the connectivity check URL; returns 0
     * if it is not reachable or does not answer "1"
     */
    public static long CheckNetworkLatency() {
        // Returns the time in milliseconds that client.execute took, only when the same "1" reply
        // as in CheckHttpConnection arrives; otherwise it returns 0. A genuine 0 ms reading
        // therefore looks the same as a failure.
        long ret = 0L;
        String strUrl;
        String responseValue = null;
        HttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 15000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = 15000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        HttpClient client = new DefaultHttpClient(httpParameters);
        if (m_strNitUrl != null) {
            strUrl = m_strNitUrl;
        } else {
            strUrl = "http://connectivity-check.example/NDT/noop.html";
        }

        HttpGet post = new HttpGet(strUrl);
        post.addHeader("Content-Type",
                "application/x-www-form-urlencoded; charset=utf-8");
        post.addHeader("Cache-Control", "no-cache");
        post.addHeader("Pragma", "no-cache");
        post.addHeader("att_eds_applicationVersion", "1.0");
        post.addHeader("att_eds_applicationName", "ATT_SMART_WIFI");
        HttpResponse response;
        try {
            // The timestamps wrap only the execute call, so reading the body is not counted. A
            // reply at 1000 ms after a request sent at 880 ms gives 120.
            long BeforeTime = System.currentTimeMillis();
            response = client.execute(post);
            long AfterTime = System.currentTimeMillis();
            try {
                InputStream in = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder builder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    builder.append(line + "\n");
                }
                responseValue = builder.toString();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response.getStatusLine().getStatusCode() == 200) {
                if (responseValue.equals("1\n"))
                    ret = AfterTime - BeforeTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (client != null)
            try {
                client.getConnectionManager().shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        return ret;
    }

    /*
     * This Function converts the input stream to String after receiving from a
     * HttpEntry Response
     */
    private static String convertStreamToString(InputStream is) {
        // Lines are joined with no separator, so "a\nb" becomes "ab". This is harmless for JSON,
        // where line breaks are whitespace. The stream is closed in the finally block even when
        // reading fails.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /*
     * Fetches the community hotspot list for the given LAC and then the
     * cell fingerprints of those hotspots
     */
    public boolean getWise_CommunityList(int iLac) {
        // Works in two steps. The hotspot list is fetched first, and only when it is non-empty are
        // the cell fingerprints fetched and merged into its entries. The return value reflects
        // only the first step.
        boolean bValidGet_AP = getWise_CommunityList_AP(iLac);
        if (bValidGet_AP && m_listCommunity != null) {
            getWise_CommunityList_AP_FP(iLac);

        }
        return bValidGet_AP;
    }

    /**
     * Returns true only when the request parsed and produced at least one entry; otherwise
     * m_listANDSF ends up null.
     */
    synchronized boolean getWise_ANDSFList(int iLac) {

        m_listANDSF = new ArrayList<ANDSF_HS_List>();
        // getWiseGeneric recognises this function name and leaves out the "content/" prefix, so
        // the request goes to base + "andsf/list/fullDetails?cellLac=N".
        boolean b_return = getWiseGeneric(
                "getWise_ANDSFList",
                m_listANDSF,
                "andsf/list/fullDetails?cellLac=" + iLac,
                "hotSpots", new WiseANSDFListFactory());

        // An empty list is turned into null and false, so callers treat an empty server reply the
        // same as a failed one.
        if(null != m_listANDSF && m_listANDSF.size()==0) {
            m_listANDSF = null;
            b_return = false;
        }

        return b_return;
    }

    boolean getWise_CommunityList_AP(int iLac) {
        m_listCommunity = new ArrayList<WiseRFingerPrint>();
        // Requests base + "content/list/wifiHotSpots/?cellLac=N" and reads the "TABLE_AP" array
        // through the fingerprint factory.
        boolean b_return = getWiseGeneric(
                "getWise_CommunityList_AP",
                m_listCommunity,
                "list/wifiHotSpots/?cellLac=" + iLac,
                "TABLE_AP",
                new WiseRFingerPrintFactory());

        if(null != m_listCommunity && m_listCommunity.size()==0) {
            m_listCommunity = null;
            b_return = false;
        }

        return b_return;
    }

    /**
     * Expects m_listCommunity to be non-null because the index lookup iterates it;
     * getWise_CommunityList checks this before calling. Rows whose MAC is not in the list are
     * skipped.
     */
    boolean getWise_CommunityList_AP_FP(int iLac) {
        boolean bReturnVal = false;
        HttpClient httpclient = new DefaultHttpClient();
        String url = m_strSubmitUrl + "content/list/wifiHotSpotCellIds/";
        url = new StringBuffer().append(url).append("?cellLac=").
                append(iLac).toString();
        HttpGet httpget = null;
        try {
            httpget = new HttpGet(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (httpget != null) {
            try {
                HttpResponse response = httpclient.execute(httpget);
                if (response.getEntity() != null) {
                    InputStream instream = response.getEntity().getContent();
                    String result = convertStreamToString(instream);
                    JSONObject json = new JSONObject(result);
                    JSONArray Tbl_AP_FP_array = json
                            .getJSONArray("TABLE_AP_FP");
                    for (int i = 0; i < Tbl_AP_FP_array.length(); i++) {
                        String strMacAddress = Tbl_AP_FP_array.getJSONObject(i)
                                .getString("MAC_Address");
                        String strPrimaryCellId = Tbl_AP_FP_array
                                .getJSONObject(i).getString(
                                        "PrimaryCellid");
                        String strCellId = Tbl_AP_FP_array.getJSONObject(i)
                                .getString("NeighborCellid_or_PSC");
                        String strRssi = Tbl_AP_FP_array
                                .getJSONObject(i)
                                .getString("RSSI");
                        // A row with an unknown MAC gives -1 and is ignored. A row whose numbers
                        // don't parse is logged and skipped, and the loop goes on with the next
                        // row.
                        int iIdx = findRFAPRecordInCommunityList(strMacAddress);
                        if (iIdx != -1)
                            try {
                                int iPrimaryCellId = Integer
                                        .parseInt(strPrimaryCellId);
                                int iCellId = Integer.parseInt(strCellId);
                                int iRssi = Integer.parseInt(strRssi);
                                // A neighbour value of 0 or -1 is replaced by the primary cell.
                                // For example, PrimaryCellid "4021", NeighborCellid_or_PSC "0" and
                                // RSSI "-70" record cell 4021 with -70.
                                if (iCellId == 0 || iCellId == -1) {
                                    iCellId = iPrimaryCellId;
                                }
                                m_listCommunity.get(iIdx).setCellListDetails(
                                        iCellId, iRssi);

                            } catch (Exception e) {
                                Log.i(TAG, e.toString());
                            }
                    }
                    instream.close();
                    // Set only after the whole array has been processed. A JSON error partway
                    // through returns false, but the details already merged remain.
                    bReturnVal = true;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (httpclient != null) {
            httpclient.getConnectionManager().shutdown();
        }
        return bReturnVal;
    }

    /**
     * Generic function to get WISE data and store it in memory.
     */
    <T extends WisePojo> boolean getWiseGeneric(
            String function,
            List<T> wiseItems,
            String urlParams,
            String jsonArrayName,
            WisePojoFactory<T> factory) {

        // Builds the URL from the base, an optional "content/" segment and urlParams; for example,
        // "list/wifiHotSpots/?cellLac=77" becomes base + "content/list/wifiHotSpots/?cellLac=77".
        // Each element of the named array is turned into an item by the factory. The function name
        // also serves as a log label.
        boolean bReturnVal = false;
        HttpClient httpclient = new DefaultHttpClient();
        String url = m_strSubmitUrl;
        if(!function.equals("getWise_ANDSFList")) {
            url += "content/";
        }
        url = new StringBuffer().append(url).append(urlParams).toString();
        HttpGet httpget = new HttpGet(url);
        if (httpget != null) {
            try {
                HttpResponse response = httpclient.execute(httpget);
                if (response.getEntity() != null) {
                    InputStream instream = response.getEntity().getContent();
                    String result = convertStreamToString(instream);
                    // An empty body returns false and adds nothing. A body without the named array
                    // throws JSONException, which also returns false, though items added before a
                    // bad element stay in the list.
                    if (!result.equals("")) {
                        JSONObject json = new JSONObject(result);
                        JSONArray jsonArray = json.getJSONArray(jsonArrayName);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            T wiseItem = factory.createFromJson(jsonArray.getJSONObject(i));
                            wiseItems.add(wiseItem);
                        }
                        bReturnVal = true;
                    }
                    instream.close();
                } else {
                    // A response without a body is only logged and returns false.
                    Log.i(TAG, "In WiseHttpHandler, " + function + " response does not have entity ");
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            } catch (JSONException e) {

                e.printStackTrace();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        if (httpclient != null) {
            httpclient.getConnectionManager().shutdown();
        }
        return bReturnVal;
    }

    /* package */<T extends WisePojo> boolean parseInitialDataWiseGeneric(String function, List<T> wiseItems,
                                                                           JSONObject data, String jsonArrayName, WisePojoFactory<T> factory) {
        // Parses one element of the initial data reply without another request. Null data adds
        // nothing. A JSONException keeps the items parsed before the bad element and is only
        // printed.
        boolean bReturnVal = false;
        if (data != null) {
            try {
                JSONArray jsonArray = data.getJSONArray(jsonArrayName);
                for (int i = 0; i < jsonArray.length(); i++) {
                    T wiseItem = factory.createFromJson(jsonArray.getJSONObject(i));
                    wiseItems.add(wiseItem);
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
        return bReturnVal;
    }

    public boolean submitWifiDetail() {
        // Posts mPostEntity to base + "content/update/wiseData/". Task 2 stores the result in the
        // service's submittal flag.
        return submitWifiDataToServer("content/update/wiseData/", null, null, true);
    }

    public boolean submitWifiOppListDetail() {
        // All table submits post mPostEntity to base + "content/update/" followed by the table
        // path.
        return submitWifiWiseTableService("opportunityList/new/");
    }

    public boolean submitWifiHistoricalUserDetail() {
        return submitWifiWiseTableService("historicalUsers/");
    }

    /**
     * Function that is called to submit Historical Data Usage JSON
     * to the server. Then put the usage data onto LDB if failed.
     * @return whether submitting the json at strPostEntity succeeded.
     */
    private synchronized boolean submitHistoricalDataUsageDetail(boolean bSubmitLeftoversFromLocalDbOnly) {

        // The normal path posts mPostEntity once and, on failure, stores it in the local
        // failed-upload table. The leftovers path only resends what was stored earlier. The
        // returned value is the outcome of the post, so it stays false even when the payload was
        // saved.
        boolean bSuccessForSendingUsage = true;

        String strPostEntity = mPostEntity;

        DataUsageRecorder.printLogInfo("in WiseHttpHandler.submitHistUsageDetail calling historicalDataUsage ; strPostEntity = " + strPostEntity);

        if(!bSubmitLeftoversFromLocalDbOnly) {

            bSuccessForSendingUsage =
                    submitWifiWiseTableService("historicalDataUsage/");

            if (bSuccessForSendingUsage) {
                DataUsageRecorder.printLogInfo("in WiseHttpHandler.submitHistUsageDetail success in calling submitWifiWiseTableSerice");
            } else {
                DataUsageRecorder.printLogInfo("in WiseHttpHandler.submitHistUsageDetail failure in calling submitWifiWiseTableSerice");

                // The counter wraps back to 1 once it passes 1,000,000, so it stays positive.
                countFailedUpload++;
                if(countFailedUpload  > 1000000)
                {
                    countFailedUpload = 1; //reset
                }

                boolean inLocalDb = false;
                // A null payload has nothing to store, so the failure is only logged.
                if (strPostEntity == null) {
                    DataUsageRecorder.printLogInfo("in WiseHttpHandler.submitHistUsageDetail strPostEntity is null ");

                    Log.i(TAG, "HDU: warn: strPostEntity is null");
                } else {
                    try {
                        DataUsageRecorder.printLogInfo("in WiseHttpHandler.submitHistUsageDetail insert PostEntity:" + strPostEntity);

                        int iDeleteIdx = -1;
                        // Passing the payload with index -1 is the storing form of this call. The
                        // resend path uses the other form, a null payload with an index, to delete
                        // rows.
                        WiseWiFiService.getWiseService().getContentManagerRef().
                                deleteOrInsertIntoFailedUsageUploadTable(strPostEntity, iDeleteIdx);
                        inLocalDb = true;
                    } catch (Exception e) {
                        inLocalDb = false;
                        DataUsageRecorder.printLogInfo("in WiseHttpHandler.submitHistUsageDetail ERROR: inserting usage into localdb failed for "
                                + strPostEntity + " error:" + e.getMessage());
                        Log.w(TAG, e.getMessage());
                    }
                }

                if (inLocalDb) {
                    Log.i(TAG, "HDU:warn: failed sending hdu ...; saved ldb ");
                } else {
                    Log.i(TAG, "HDU:ERR: unable to save pst ldb");
                }
            }
        }

        else /*bSubmitLeftoversFromLocalDbOnly is true*/ {
            DataUsageRecorder.printLogInfo("in WiseHttpHandler.submitHistUsageDetail calling submitHistoricalDataUsageDetailFromLocalDb");
            bSuccessForSendingUsage = submitHistoricalDataUsageDetailFromLocalDb();
        }


        return bSuccessForSendingUsage;
    }

    /**
     * retrieves the previous unsent historical data usage from LDB and
     * submits it again.
     */
    private synchronized boolean submitHistoricalDataUsageDetailFromLocalDb() {

        // Resends stored payloads in list order and stops at the first failure, so later rows stay
        // for the next attempt. Returns the last attempt's result, or true when there was nothing
        // to resend. A service or content manager that is null is logged and treated as having
        // nothing to resend.
        boolean bSuccess = true;

        DataUsageRecorder.printLogInfo("in WiseHttpHandler.submitFromLocalDb processing leftovers");

        try {
            ArrayList<FailedUsageUploadInfo> failedDataUsagePosts = null;

            if (WiseWiFiService.getWiseService() == null) {
                DataUsageRecorder.printLogInfo("in WiseHttpHandler.submitFromLocalDb ;wsSvc is null");
                Log.i(TAG, "warn: wsSvc is null ");
            } else if (WiseWiFiService.getWiseService().getContentManagerRef() != null) {
                failedDataUsagePosts = WiseWiFiService.getWiseService()
                        .getContentManagerRef().getFailedUsageUploadList();
            } else {
                DataUsageRecorder.printLogInfo("in WiseHttpHandler.submitFromLocalDb ;wsSvc mCM is null");
                Log.i(TAG, "warn: wsSvc mCM is null ");
            }

            String strIndex = null;
            boolean didSucceedOnce = false;
            int iLargestIdx = 0;
            if (null != failedDataUsagePosts && !failedDataUsagePosts.isEmpty()) {
                for (int iIdx = 0; iIdx < failedDataUsagePosts.size(); iIdx++) {
                    strIndex = failedDataUsagePosts.get(iIdx).getFailedUsageIndex();

                    // A non-numeric index throws NumberFormatException. The outer catch logs it
                    // and the method returns whatever the last attempt gave.
                    int iIdxFromDb = Integer.parseInt(strIndex);
                    String strUpload = failedDataUsagePosts.get(iIdx).getFailedUsageUpload();

                    DataUsageRecorder.printLogInfo("in WiseHttpHandler.submitFromLocalDb submitting payload to server: " + strUpload);


                    bSuccess = submitHistoricalDataUsageDetailPayloadToServer(strUpload, strIndex);

                    if (bSuccess) {

                        // Keeps the highest index that was sent successfully, which is the bound
                        // for the later cleanup. For rows 3, 4 and 5 where 5 fails, the bound is
                        // 4.
                        if(iIdxFromDb > iLargestIdx)
                        {
                            iLargestIdx = iIdxFromDb;
                        }

                        DataUsageRecorder.printLogInfo("in WiseHttpHandler.submitFromLocalDb leftover successful  submit for iIdxFromDb = " + iIdxFromDb);

                        didSucceedOnce = true;
                    } else {
                        DataUsageRecorder.printLogInfo("in WiseHttpHandler.submitFromLocalDb leftover failed for  strIndex = " + strIndex);
                        break;
                    }
                }
                /*if successfully submitted, delete all up to largest index*/
                if(didSucceedOnce && strIndex != null && WiseWiFiService.getWiseService() != null) {
                    DataUsageRecorder.printLogInfo("in WiseHttpHandler.submitFromLocalDb; calling deleteOrInsertUsageUpload  for largest idx = " + iLargestIdx);

                    WiseWiFiService.getWiseService().getContentManagerRef().
                            deleteOrInsertIntoFailedUsageUploadTable(null, iLargestIdx);
                } else {
                    DataUsageRecorder.printLogInfo("in WiseHttpHandler.submitFromLocalDb; did not call deleteOrInsert");
                }
            } else {
                DataUsageRecorder.printLogInfo("in WiseHttpHandler.submitFromLocalDb ;okay: no failed ups to resend");
                Log.i(TAG, "Okay: no failed ups to resend");
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return bSuccess;

    }

    /**
     * called only by submitHistoricalDataUsageDetailFromLocalDb
     */
    private synchronized boolean submitHistoricalDataUsageDetailPayloadToServer(String strUpload,
                                                                                String strIndex) {

        // mPostEntity is overwritten because submitWifiDataToServer reads the body from that field
        // rather than from a parameter. After the resend loop the field holds the last payload
        // that was tried.
        boolean bSuccess = false;
        mPostEntity = strUpload;

        if (mPostEntity != null) {
            DataUsageRecorder.printLogInfo("in WiseHttpHandler.submitHDUDetailPayloadToServer; PostEntity not null; strIndex = " + strIndex);

            DataUsageRecorder.printLogInfo("in WiseHttpHandler.submitHDUDetailPayloadToServer; calling submitTableService for strUpload" + strUpload);
            bSuccess = submitWifiWiseTableService("historicalDataUsage/");

        }
        return bSuccess;
    }

    public boolean submitWifiRF_FPDetail() {
        // Unlike the other table paths, this one has no trailing slash, so the URL ends in
        // "content/update/RF_FP".
        return submitWifiWiseTableService("RF_FP");
    }

    /**
     * Generic function call to submit data to content/update/
     *
     * @return true if submit is successful; false otherwise.
     */
    private boolean submitWifiWiseTableService(String tableName) {
        // Builds the service path and submits without extra URL parameters.
        String serviceName = "content/update/" + tableName;
        String additionalUrlParams = null;
        return submitWifiDataToServer(serviceName, tableName, additionalUrlParams, false);
    }

    public boolean submitWifiDataToServer(String serviceName, String tableName, String additionalUrlParams, boolean logResponse) {

        // Both timeouts are 60 seconds, four times those of the connectivity check.
        // additionalUrlParams is appended as given, with no separator added.
        boolean success = false;
        HttpClient client = null;
        try {
            HttpParams httpParameters = new BasicHttpParams();
            int timeoutConnection = 60000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            int timeoutSocket = 60000;
            String url = m_strSubmitUrl + serviceName;
            if(additionalUrlParams != null) {
                url = new StringBuffer().append(url).append(additionalUrlParams).toString();
            }
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            client = new DefaultHttpClient(httpParameters);
            HttpPost post = new HttpPost(url);


            post.addHeader("Content-Type", "text/plain; charset=utf-8");
            post.addHeader("Cache-Control", "no-cache");
            post.addHeader("Pragma", "no-cache");

            post.addHeader("att_eds_applicationVersion", "1.0");
            post.addHeader("att_eds_applicationName", "WISE_Android");
            post.addHeader("attEDSApplication", "attSmartWifi");
            post.addHeader("clientOs", "android");
            post.addHeader("version", m_wiseVersion);
            // If mPostEntity is null, StringEntity throws IllegalArgumentException. The catch
            // below turns that into a false result with no request sent.
            StringEntity tmp = new StringEntity(mPostEntity, "UTF-8");
            post.setEntity(tmp);

            HttpResponse response = client.execute(post);
            // Only an exact 200 counts as success; 201 or 204 return false.
            if (response.getStatusLine().getStatusCode() == 200) {
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block releases the client whether the post succeeded, failed or threw.
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return success;
    }

    /*
     * This Function fetches the list of Wise Initial Data which is run on a
     * non-UI Thread
     */
    boolean getWise_Initial_Data() {
        // Requests base + "content/list/initialData/?version=V&appName=attSmartWifi". The elements
        // of the "initialData" array are read by position: 0 holds parameters, 1 do-not-connect
        // entries, 2 trusted hotspot words and 3 apps. Extra elements are ignored.
        boolean bReturnVal = false;
        HttpClient httpclient = new DefaultHttpClient();

        String url = m_strSubmitUrl + "content/list/initialData/";
        url = new StringBuffer().append(url).append("?version=").
                append(m_wiseVersion).append("&appName=attSmartWifi").toString();
        HttpGet httpget = null;
        try {
            httpget = new HttpGet(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (httpget != null) {
            try {
                HttpResponse response = httpclient.execute(httpget);
                if (response.getEntity() != null) {
                    InputStream instream = response.getEntity().getContent();
                    String result = convertStreamToString(instream);
                    JSONObject json = new JSONObject(result);
                    JSONArray InitialDataArray = json
                            .getJSONArray("initialData");

                    // A list is replaced only when its position is present. A reply with two
                    // elements refreshes the parameter and do-not-connect lists and keeps the
                    // earlier trusted-word and app lists.
                    for (int i = 0; i < InitialDataArray.length(); i++) {

                        switch (i) {
                            case 0:
                                m_listParams = new ArrayList<WiseParamInfo>();
                                parseInitialDataWiseGeneric(
                                        "getWise_Initial_Data",
                                        m_listParams,
                                        InitialDataArray.getJSONObject(i),
                                        "paramListTable",
                                        new WiseParamInfoFactory());
                                break;
                            case 1:
                                m_listDoNotConnect = new ArrayList<WiseDoNotConnectInfo>();
                                parseInitialDataWiseGeneric(
                                        "getWise_Initial_Data",
                                        m_listDoNotConnect,
                                        InitialDataArray.getJSONObject(i),
                                        "doNotConnectList",
                                        new WiseDoNotConnectInfoFactory());
                                break;
                            case 2:
                                m_listTrustedHSWords = new ArrayList<WiseTrustedHSWordInfo>();
                                parseInitialDataWiseGeneric(
                                        "getWise_Initial_Data",
                                        m_listTrustedHSWords,
                                        InitialDataArray.getJSONObject(i),
                                        "trustedHSWordList",
                                        new WiseTrustedHSWordInfoFactory());
                                break;
                            /* The app list is the fourth element of the initialData array */
                            case 3:
                                m_listApps = new ArrayList<WiseAppInfo>();
                                parseInitialDataWiseGeneric(
                                        "getWise_Initial_Data",
                                        m_listApps,
                                        InitialDataArray.getJSONObject(i),
                                        "appListTable",
                                        new WiseAppInfoFactory());
                                break;

                            default:
                                break;
                        }

                    }

                    instream.close();
                    // Set to true once the outer array is read, even if parsing an inner table
                    // failed partway.
                    bReturnVal = true;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (httpclient != null) {
            httpclient.getConnectionManager().shutdown();
        }
        return bReturnVal;
    }

    public int findRFAPRecordInCommunityList(String strMacAddress) {
        int i;
        // Linear search with a case-insensitive MAC match that returns the first matching index,
        // or -1 when there is none. m_listCommunity must not be null.
        int iIdx = -1;
        for (i = 0; i < m_listCommunity.size(); i++) {
            if (m_listCommunity.get(i).getBSSID().equalsIgnoreCase(strMacAddress)) {
                iIdx = i;
                break;
            }
        }
        return iIdx;
    }

    public static boolean isInitialDataStale() {
        // Reports stale and restarts the window in a single call. After a true result, later calls
        // return false until the interval has passed again. The first call, or any call while no
        // app list is loaded, always reports stale.
        boolean bListStale = false;
        if (m_listApps != null && m_lLastUpdateTime != 0) {
            long lCurrTime = System.currentTimeMillis();
            long lTimeDifference = lCurrTime - m_lLastUpdateTime;
            if (lTimeDifference > WiseContants.INITIAL_DATA_UPDATE_INTERVAL) {
                m_lLastUpdateTime = System.currentTimeMillis();
                bListStale = true;
            }
        } else {
            m_lLastUpdateTime = System.currentTimeMillis();
            bListStale = true;
        }
        return bListStale;
    }

    public static boolean isAppListLoaded() {
        // "Loaded" means non-null and non-empty. The list getters below return null otherwise, so
        // callers never receive an empty list.
        return (m_listApps != null && !m_listApps.isEmpty());
    }

    public static boolean isParamListLoaded() {
        return (m_listParams != null && !m_listParams.isEmpty());
    }

    public static boolean isTrustedHSWordListLoaded(){
        return (m_listTrustedHSWords != null && !m_listTrustedHSWords.isEmpty());
    }

    public static boolean isForceCommunityListUpdateOn() {
        return m_bForceCommunityListUpdate;
    }

    public static void setForceCommunityListUpdate(boolean bValue) {
        m_bForceCommunityListUpdate = bValue;
    }

    public static List<WiseAppInfo> getAppList() {
        // Returns the shared list itself, so any changes a caller makes are visible to every other
        // reader.
        return isAppListLoaded() ? m_listApps : null;
    }

    public static List<WiseParamInfo> getParamList() {
        return isParamListLoaded() ? m_listParams : null;
    }

    public static WiseParamInfo getWiseParamInfo() {
        // The first parameter entry is the one used; later entries are not consulted.
        return isParamListLoaded() ? m_listParams.get(0)
                : defaultWiseParamInfo;
    }

    public static WiseParamInfo getParamInfo() {
        // Same as getWiseParamInfo, except that it returns null instead of the default object when
        // nothing is loaded.
        if (isParamListLoaded()) {
            if (m_listParams.size() > 0) {
                return m_listParams.get(0);
            }
        }
        return null;
    }

    public static boolean isDoNotConnectListLoaded() {
        return (m_listDoNotConnect != null && !m_listDoNotConnect.isEmpty());
    }

    public static List<WiseDoNotConnectInfo> getDoNotConnectList() {
        return isDoNotConnectListLoaded() ? m_listDoNotConnect : null;
    }

    public static List<WiseTrustedHSWordInfo> getTrustedHSWordList() {
        return isTrustedHSWordListLoaded() ? m_listTrustedHSWords : null;
    }


    /**
     * Fetches the click-through hotspot data from a fixed URL rather than from m_strSubmitUrl.
     * Returns null when no body arrives or the body is not a JSON object. The full body is logged
     * in chunks through longInfo.
     */
    JSONObject getAutoclickData()
    {
            String result = queryRESTurl(
                    "https://dev-services.example:9901/WISE/RESTservices/content/list/clickThroughHotSpots");
        // Null when no body is received or the body does not parse as a JSON object.
        JSONObject object = null;
        if (result == null) {
            return object;
        }
            try {
                Log.d("woot", "result " + result );
                WiseHttpHandler.longInfo(result);
                object = new JSONObject(result);
                Log.d("woot", "json " + object );
            } catch (JSONException e) {
                Log.e("JSON", "There was an error parsing the JSON", e);
            }
        return object;
    }

    /**
     * Returns the response body joined into one line, or null when there is no entity or on a
     * protocol or I/O error. Other runtime exceptions propagate after the finally block has shut
     * the client down.
     */
    public String queryRESTurl(String url) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(url);
        try {
            HttpResponse response = httpclient.execute(httpget);
            Log.i(TAG, "Status:[" + response.getStatusLine().toString() + "]");

            HttpEntity entity = response.getEntity();

            if (entity != null) {
                // A Simple JSON Response Read
                InputStream instream = entity.getContent();
                String result = convertStreamToString(instream);
                Log.i(TAG, "Result of converstion: [" + result + "]");
                instream.close();
                return result;
            }
        } catch (ClientProtocolException e) {
            Log.e("REST", "There was a protocol based error", e);
        } catch (IOException e) {
            Log.e("REST", "There was an IO Stream related error", e);
        } finally {
            httpclient.getConnectionManager().shutdown();
        }

        return null;
    }

    /**
     * A non-static inner class, so every SettingsItem needs an enclosing WiseHttpHandler. Inside
     * SettingsItemFactory that is supplied implicitly by the factory's own enclosing instance.
     */
    public class SettingsItem implements WisePojo {

        private String key;
        private int value;


        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Reads "SETTINGS_NAME" as a string and "SETTINGS_VALUE" as an int. A missing field, or a
     * value that cannot be read as an int, throws JSONException to the caller.
     */
    public class SettingsItemFactory implements WisePojoFactory<SettingsItem> {
        @Override
        public SettingsItem createFromJson(JSONObject jsonObject) throws JSONException {

            SettingsItem settingsItem = new SettingsItem();

            settingsItem.setKey(jsonObject.getString("SETTINGS_NAME"));
            settingsItem.setValue(jsonObject.getInt("SETTINGS_VALUE"));

            return settingsItem;
        }
    }

    /**
     * Static accessor for the shared click-through object; it returns whatever was last assigned
     * to the public field.
     */
    public static JSONObject getClickthroughData() {
        return clickthroughData;
    }

    /**
     * Splits long text into 4000-character chunks, because Android's log truncates very long
     * messages. A 9000-character string logs 4000, 4000 and then 1000 characters, with one
     * recursion per chunk. A null string throws NullPointerException.
     */
    public static  void longInfo(String str) {
        if(str.length() > 4000) {
            Log.i("woot", str.substring(0, 4000));
            longInfo(str.substring(4000));
        } else
            Log.i("woot", str);
    }

}
