/*
 * Fetches the access point table for the current LAC, stores it in the local database and rotates
 * the LAC values saved in the SETTINGS_VALUES preferences. execute2 reads the saved main, first
 * and second LACs and their times, and when the service reports that a download is required it
 * saves the current LAC as the main one and queues an asynchronous Retrofit request. The response
 * callback parses the table into the static hotspots list, and uploadAndLoadLists then writes that
 * list and the fingerprint list on a new thread, reloads the L1 and L2 lists and rewrites the
 * saved LACs. The static main LAC and its time carry values from execute2 to that thread. Right
 * after queuing, without waiting for the reply, execute2 picks the next state from the previous
 * one.
 */
package com.att.android.attsmartwifi.wisestates;

import android.content.Context;
import android.content.SharedPreferences;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.database.SpotRecordQueryHandler;
import com.att.android.attsmartwifi.database.model.FingerPrint;
import com.att.android.attsmartwifi.database.model.Hotspot;
import com.att.android.attsmartwifi.network.EdsApiClient;
import com.att.android.attsmartwifi.network.WiseApiService;
import com.google.gson.Gson;

import app.json.HotspotParser;
import app.model2.ApTable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * Service state whose download work finishes on Retrofit's callback and on a worker thread, after
 * execute2 has already moved the service on.
 */
public class DownloadL1L2State implements WiseWiFiService.ServiceState {

    private static final String logTag = "m";
    /**
     * Static, so the worker thread started by uploadAndLoadLists reads the value that execute2
     * set, even though the service has since moved to another state object.
     */
    private static long mainLacUpdateTime = 0;
    private static int mainLac = 0;
    private WiseApplicationClass app = null;
    private SpotRecordQueryHandler dbHelper = null;
    /**
     * Replaced with a fresh list on each response that has a body. The upload thread clears the
     * list it captured once the writes succeed.
     */
    private static ArrayList<Hotspot> hotspots = new ArrayList<>();
    /**
     * Written to the database together with the hotspots on every upload. Only setFingerPrints
     * replaces this list.
     */
    private static ArrayList<FingerPrint> fingerPrints = new ArrayList<>();

    // Download the hotspot list and then store it in the local database
    private boolean downloadAccessPoints(final WiseWiFiService service, final int listItemLimit, final int currentLAC,
                                         final int storedFLAC, final long storedFLACUpdateTime,
                                         final long storedMLACUpdateTime, final long storedSLACUpdateTime) {
        FileLogger.warn(logTag, "Downloading Access Point Data from server using Retrofit Framework");
        FileLogger.logMessage("Downloading Access Point Data from server using Retrofit Framework");

        // The shared Retrofit client comes from EdsApiClient. The request is built from the
        // WiseApiService interface.
        Retrofit retrofit = EdsApiClient.getRetrofit();

        WiseApiService aPIService = retrofit.create(WiseApiService.class);

        // Only currentLAC goes to the server. The other arguments are carried unchanged into
        // uploadAndLoadLists.
        retrofit2.Call<ApTable> call = aPIService.getHotspots(currentLAC);

        // enqueue returns at once. Parsing and the database upload happen later, in these
        // callbacks.
        call.enqueue(new retrofit2.Callback<ApTable>() {
            @Override
            public void onResponse(retrofit2.Call<ApTable> call, retrofit2.Response<ApTable> response) {

                // Retrofit gives a null body for an unsuccessful HTTP response. In that case
                // nothing is parsed, logged or uploaded.
                if (response.body() != null) {

                    // A new list, rather than clearing the old one, keeps any upload thread still
                    // holding the previous list from losing its entries.
                    hotspots = new ArrayList<>();

                    ApTable temp_AP = response.body();

                    //Converting it to JSon string
                    String json = new Gson().toJson(temp_AP);

                    //Constructing HotSpot Object Using Json Parser:
                    HotspotParser parser = new HotspotParser();

                    try {

                        // The Gson round trip turns the typed ApTable back into JSON because
                        // HotspotParser builds each Hotspot from a JSONObject.
                        JSONObject jsonobj = new JSONObject(json);
                        // A missing "TABLE_AP" key or a malformed entry throws. The exception is
                        // caught below.
                        JSONArray jsonArray = jsonobj.getJSONArray("TABLE_AP");
                        int length = jsonArray.length();

                        for (int i = 0; i < length; i++) {

                            JSONObject jo = jsonArray.getJSONObject(i);
                            Hotspot temp = parser.parse(jo);
                            hotspots.add(temp);
                        }
                    } catch (Exception ex) {

                        FileLogger.logMessage("Exception in onResponse" + ex.getMessage());

                        FileLogger.info(getTag(), "error parsing hotspots json" + ex.getMessage());
                        // On any parse error the hotspots already added stay in the static list,
                        // and no upload or preference update takes place.
                        return;
                    }

                    FileLogger.logMessage("onSuccess");

                    // Reached only after every entry has been parsed.
                    uploadAndLoadLists(service, listItemLimit, currentLAC, storedFLAC, storedFLACUpdateTime,
                            storedMLACUpdateTime, storedSLACUpdateTime);

                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApTable> call, Throwable t) {
                // A transport failure is only logged. There is no retry, and the saved LACs keep
                // the values they had.
                FileLogger.logMessage("onFailure" + t.toString());
                FileLogger.warn(getTag(), "on OnFailure......");
                FileLogger.info(getTag(), t.toString());

            }
        });

        // Returns true as soon as the request is queued, whatever the later outcome.
        return true;
    }

    private void requestHotspots(String url, WiseWiFiService service, int listItemLimit, int currentLAC,
                                 int storedFLAC, long storedFLACUpdateTime, long storedMLACUpdateTime,
                                 long storedSLACUpdateTime) {

        FileLogger.warn(logTag, "getHotspots method CALLED");
        // Starts the download and returns before any response arrives.
        downloadAccessPoints(service, listItemLimit, currentLAC, storedFLAC, storedFLACUpdateTime,
                storedMLACUpdateTime, storedSLACUpdateTime);
    }


    private synchronized void uploadAndLoadLists(final WiseWiFiService service, final int listItemLimit,
                                                 final int currentLAC, final int storedFLAC, final long storedFLACUpdateTime,
                                                 final long storedMLACUpdateTime, final long storedSLACUpdateTime) {
        FileLogger.warn(logTag, "loadL1andL2ListsFromServerDb");
        // Captures the current list objects, so the thread writes this response's data even if a
        // later response replaces the static fields.
        final ArrayList<Hotspot> hotspotList = hotspots;
        final ArrayList<FingerPrint> fingerPrintList = fingerPrints;

        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    FileLogger.warn(getTag(), "UPLOAD TO DB");

                    service.getContentManagerRef().insertOrReplaceHotspots(hotspotList);

                    service.getContentManagerRef().insertOrReplaceFingerPrints(fingerPrintList);
                    FileLogger.warn(getTag(), "UPLOAD TO DB COMPLETE");

                    // The L1 and L2 lists are read back from the database after the insert, so
                    // they include the rows just written, limited by listItemLimit.
                    getApp(DownloadL1L2State.this).setL1List(service.getContentManagerRef().getHotspots(
                            "L1", listItemLimit));

                    getApp(DownloadL1L2State.this).setL2List(service.getContentManagerRef().getHotspots(
                            "L2", listItemLimit));

                    // Nothing is saved until commit below. An exception before that point discards
                    // every change in this editor.
                    SharedPreferences.Editor editor = service.getSharedPreferences(
                            "SETTINGS_VALUES", Context.MODE_PRIVATE).edit();

                    // Records and history are saved for currentLAC even when it is 0.
                    getDbHelper(DownloadL1L2State.this).saveLacRecords(currentLAC);
                    getDbHelper(DownloadL1L2State.this).saveLacHistory(currentLAC);


                    // With no current LAC, the main LAC is saved as fLAC and the existing fLAC
                    // time is kept.
                    if (currentLAC == 0) {
                        // Current location not being tracked


                        editor.putInt("fLAC", getMainLac());
                        editor.putLong("fLACUpdateTime", storedFLACUpdateTime);
                    } else {
                        if (storedFLAC == 0) {
                            // execute2 sets the main LAC to currentLAC just before downloading, so
                            // this normally matches. Example: storedFLAC=0, main=current=1234,
                            // fLAC time A, sLAC time B gives fLAC=0, sLAC=1234, fLAC time B, sLAC
                            // time A.
                            if (getMainLac() == currentLAC) {

                                editor.putInt("fLAC", storedFLAC);
                                editor.putInt("sLAC", getMainLac());
                                editor.putLong("fLACUpdateTime", storedSLACUpdateTime);
                                editor.putLong("sLACUpdateTime", storedFLACUpdateTime);
                            } else {

                                // Only the second slot changes here. fLAC and its time keep their
                                // stored values.
                                editor.putInt("sLAC", getMainLac());
                                editor.putLong("sLACUpdateTime", storedFLACUpdateTime);
                            }
                        } else {

                            editor.putInt("fLAC", storedFLAC); // we have 2 stored LACs so just update fLAC and sLAC
                            editor.putInt("sLAC", getMainLac());
                            editor.putLong("fLACUpdateTime", storedSLACUpdateTime);
                            editor.putLong("sLACUpdateTime", storedFLACUpdateTime);
                        }
                    }
                    // The main time is kept, but mLAC is reset to 0, so the next execute2 loads 0
                    // into the static main LAC unless it downloads again.
                    editor.putLong("mLACUpdateTime", getMainLacUpdateTime());
                    editor.putInt("mLAC", 0);
                    // commit writes synchronously on this worker thread, so the values are stored
                    // before the lists are cleared and the UI is refreshed.
                    editor.commit();


                    // The lists are emptied so the next download starts clean.
                    fingerPrintList.clear();
                    // If no newer response has replaced the static fields, these are the same
                    // objects, and the static lists become empty too.
                    hotspotList.clear();
                } catch (Exception ex) {

                    // Any exception skips the remaining steps, including the commit and the
                    // clearing. The UI update below still runs.
                    FileLogger.errorWithThrowable(getTag(), ex.getMessage(), ex);
                }

                // Runs on both the success and the failure path.
                service.updateEngineeringUI();
            }
        });
        t.start();
    }


    @Override
    public final void execute2(WiseWiFiService service) {
        FileLogger.warn(logTag, "-----------------------WiseDownloadL1L2State-----------------------");

        // app and dbHelper are read by the upload thread through getApp and getDbHelper, so they
        // must be set before requestHotspots is called.
        app = (WiseApplicationClass) service.getApplication();
        dbHelper = new SpotRecordQueryHandler(service.getApplicationContext());

        String submitUrl = service.getString(R.string.submit_url);
        SharedPreferences wisePreference = service.getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE);

        int currentLAC = app.getCurrentLAC();
        // Loads the saved main LAC into the static field. After each completed upload this value
        // is 0.
        setMainLac(wisePreference.getInt("mLAC", 0));
        int storedFLAC = wisePreference.getInt("fLAC", 0);
        int storedSLAC = wisePreference.getInt("sLAC", 0);
        setMainLacUpdateTime(wisePreference.getLong("mLACUpdateTime", 0));
        long storedFLACUpdateTime = wisePreference.getLong("fLACUpdateTime", 0);
        long storedSLACUpdateTime = wisePreference.getLong("sLACUpdateTime", 0);
        long now = System.currentTimeMillis();
        // When no download is needed, only the state transition below happens.
        if (service.isDownloadL1L2Required()) {
            setMainLac(currentLAC);
            setMainLacUpdateTime(now);
            SharedPreferences.Editor editor = wisePreference.edit();
            editor.putLong("mLACUpdateTime", getMainLacUpdateTime());
            editor.putInt("mLAC", getMainLac());
            // apply writes asynchronously. The same values are also held in the static fields,
            // which the upload thread reads.
            editor.apply();
            FileLogger.warn(logTag, "get data for new lac");
            // The current LAC is the cellLac query and also picks the L1 and L2 lists read back.
            requestHotspots(submitUrl, service, currentLAC, currentLAC, storedFLAC, storedFLACUpdateTime,
                    getMainLacUpdateTime(), storedSLACUpdateTime);
        }
        // If we just started up
        if (service.getPrevState().equals(StartState.class)) {
            // Keeping StartState as the previous state makes SleepState treat this as a startup: 3
            // seconds on first launch, otherwise 60, before it advances.
            service.setPrevState(StartState.class);
            service.setState(new SleepState());
            service.startWiseMainLoop();
        } else if (service.getPrevState().equals(WiseUpdateServerState.class)) {
            // Any previous state other than StartState or WiseUpdateServerState leaves the state
            // unchanged and does not restart the main loop here.
            service.setPrevState(DownloadL1L2State.class);
            service.setState(new WiseDownloadInitialDataState());
            service.startWiseMainLoop();
        }
    }

    /**
     * Static accessor that takes the instance, used by the anonymous Runnable in
     * uploadAndLoadLists.
     */
    static SpotRecordQueryHandler getDbHelper(DownloadL1L2State downloadL1L2State) {
        return downloadL1L2State.dbHelper;
    }

    static WiseApplicationClass getApp(DownloadL1L2State downloadL1L2State) {
        return downloadL1L2State.app;
    }

    static String getTag() {
        return logTag;
    }

    /**
     * Takes a raw ArrayList, so any element type is accepted without a compile-time check.
     */
    static void setFingerPrints(ArrayList arr) {
        fingerPrints = arr;
    }

    static void setHotspots(ArrayList arr) {
        hotspots = arr;
    }

    static int getMainLac() {
        return mainLac;
    }

    static void setMainLac(int l_Ac) {
        mainLac = l_Ac;
    }

    static long getMainLacUpdateTime() {
        return mainLacUpdateTime;
    }

    static void setMainLacUpdateTime(long lacTime) {
        mainLacUpdateTime = lacTime;
    }
}
