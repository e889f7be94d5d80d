/*
 * Checks whether the connected Wi-Fi network really reaches the internet and routes the service's
 * state machine on the result. runState refreshes connection info and, when Wi-Fi is on, starts
 * PingTest with the configured check URL; Wi-Fi being off, or an exception while starting the
 * task, leads to the error state. The background step probes an auto-login hotspot's own test URL
 * when one is set, or else fetches the check URL and expects the body "1". onPostExecute acts only
 * if this handler is still the current state and Wi-Fi is on: success goes to the connected state,
 * and failure goes to captive portal handling, network removal or the main loop depending on the
 * previous state, hotspot level and SSID.
 */
package com.att.android.attsmartwifi.wisestates;

import android.os.AsyncTask;

import com.att.android.attsmartwifi.AppLog;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.model.Hotspot;
import com.att.android.attsmartwifi.data.feedback.ClickThroughFeedback;
import com.att.android.attsmartwifi.data.autologin.AutoLoginHotspotEntry;
import com.att.android.attsmartwifi.utils.AutoLoginHotspots;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WisePingTest implements WiseWiFiService.WiseStateHandler {

    private static final String logTag = WisePingTest.class.getSimpleName();

    /**
     * Set on each runState and read later by PingTest callbacks, so a task uses whatever service
     * and app these fields hold when it reads them.
     */
    private WiseWiFiService wifiService;

    private WiseApplicationClass app=null;

    @Override
    public final void runState( WiseWiFiService service ) {

        wifiService = service;

        AppLog.debug( logTag, "WisePingTest" );
        AppLog.debug( logTag, "-----------------------" );

        app = (WiseApplicationClass) service.getApplication();

        // Connection info and the engineering display are refreshed before the Wi-Fi check,
        // whatever the Wi-Fi state.
        wifiService.setWifiConIfo();
        wifiService.updateEngineeringUI();

        if( service.getWifiState() ) {
            AppLog.debug( logTag, "-------------11111111111" );

            try {
                AppLog.debug( logTag, "22222222222222" );
                String checktestCon = WiseApplicationClass.getAppContext().getString(R.string.nit_url);
                PingTest pingtest = new PingTest();
                // execute returns at once; this handler makes no state change on success, leaving
                // it to onPostExecute.
                pingtest.execute(new String[]{checktestCon});
            }
            catch( Exception ex ) {
                AppLog.debug( logTag, "333333333333333333" );
                AppLog.error( logTag, "Exception to PTest execute " + ex.toString() );
                service.setPrevState(WisePingTest.class);
                service.setState(new WiseErrorState());
                service.startWiseMainLoop();
            }
        }
        else {
            AppLog.debug( logTag, "444444444444444444" );
            service.setPrevState( WisePingTest.class);
            service.setState( new WiseErrorState() );
            service.startWiseMainLoop();
        }

    }

    /*
    Input Param :  NIT url to check
     Inh class : To check the status of the connection
     takes String as input
     */
    private class PingTest extends AsyncTask<String, Integer, Boolean> {

        /**
         * The URL argument is used only by the standard check. Example: if the connected SSID is
         * an auto-login SSID but its entry's test URL is empty, getTestUrlForAutologinHotspot
         * returns null and the standard check runs.
         */
        @Override
        protected Boolean doInBackground(String... wifiUrl) {

            Boolean testresult = false;

            //If ssid requires auto login
            if (AutoLoginHotspots.getAutoLoginSsids().contains(app.getConnectedSSID())) {
                String testUrl = getTestUrlForAutologinHotspot();
                //If test url is present for auto login
                if (testUrl != null) {
                    testresult = doAutoLoginPingTest(testUrl);
                } else {
                    testresult = runStandardPing(wifiUrl[0]);
                }
            } else {
                testresult = runStandardPing(wifiUrl[0]);
            }

            return testresult;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // The request can take up to 15 s to connect plus 15 s to read, and the service may
            // have moved on meanwhile; if the current state is no longer a WisePingTest or Wi-Fi
            // is off, the result is discarded and the else branch picks the next state.
            if( wifiService.getState().getClass().equals( WisePingTest.class ) &&
                    wifiService.getWifiState() ) {
                if(result)
                {
                    //Success
                    // go to Connected state
                    AppLog.debug(logTag, "55555555555555555");
                    wifiService.setPrevState(WisePingTest.class);
                    wifiService.setState(new WiseConnectedState());
                    wifiService.startWiseMainLoop();
                }
                else
                {
                    AppLog.debug(logTag, "666666666666666666666666");
                    //if the PrevState is Captive portal go back to main loop
                    if(wifiService.getPrevState().equals(WiseCaptivePortalState.class))
                    {
                        AppLog.debug(logTag, "7777777777777777777777");

                        Hotspot hotspot = wifiService.getWifiConIfo();
                        // equalsIgnoreCase means "l2" and "L2" both match. A null hotspot, or one
                        // whose level and SSID match none of these, goes to the main loop.
                        if(hotspot!=null && (hotspot.getHotspotLevel().equalsIgnoreCase("L3") || hotspot.getHotspotLevel().equalsIgnoreCase("L2") ||
                                wifiService.isOHsTrustedKeyWordMatchFound(hotspot.getSsid())))
                        {

                            AppLog.debug( logTag, "7171717711771" );

                            //Trusted L2 and L3 hotspot and return to main loop
                            //No need to add the trusted/backup copy into the removed lists.
                            //However, this possibly to be the active connection and should be disconnected
                            if (app.getConnectingSSID() != null && app.getConnectedSSID() != null &&app.getConnectingSSID().equals(app.getConnectedSSID()))
                            {
                                // When the connecting and connected SSIDs match, the network is
                                // removed from the configured list and penalized before the
                                // removal state runs at the shared restart below.
                                AppLog.debug( logTag, "72727272772" );
                                wifiService.setPrevState(WiseCaptivePortalState.class);
                                wifiService.setState( new WiseRemoveNetworkState() );

                                wifiService.removeConfiguredList(hotspot.getSsid());

                                //Add into the penalty box immediately
                                wifiService.addToPenaltyBox(hotspot.getBssid(), hotspot.getSsid());
                            }
                            else if(WiseWiFiService.isAttWifiHS(hotspot.getSsid())) //do captive portal test only for the carrier's own hotspot SSIDs
                            {
                                // Only SSIDs for which isAttWifiHS is true get another captive
                                // portal attempt, and that attempt records this class as the
                                // previous state.
                                AppLog.debug( logTag, "73737373737" );
                                wifiService.setPrevState(WisePingTest.class);
                                wifiService.setState(new WiseCaptivePortalState());
                            }
                            else
                            {
                                AppLog.debug( logTag, "74747474774477447" );
                                wifiService.setPrevState(WiseCaptivePortalState.class);
                                wifiService.setState( new WiseMainLoopState() );
                            }
                        }
                        else
                        {
                            AppLog.debug( logTag, "75757577575757575" );
                            wifiService.setPrevState(WiseCaptivePortalState.class);
                            wifiService.setState( new WiseMainLoopState() );
                        }
                    }
                    else
                    {
                        // Failure from any previous state other than the captive portal state.
                        AppLog.debug(logTag, "888888888888888888888");
                        //Go to captive portal test
                        wifiService.setPrevState( WisePingTest.class);
                        wifiService.setState(new WiseCaptivePortalState());
                    }

                    // Every failure branch above only sets the next state; this single call
                    // restarts the loop for all of them.
                    wifiService.startWiseMainLoop();
                }
            }
            else {
                AppLog.debug( logTag, "99999999999999999" );
                AppLog.debug( logTag, "Err: onPostExecute in wrong class for WisePingTest" );
                // Wi-Fi still on but the state changed goes to the main loop; Wi-Fi off goes to
                // the error state.
                if (wifiService.getWifiState()){
                    AppLog.debug( logTag, "919199191191919" );
                    wifiService.setPrevState( WisePingTest.class);
                    wifiService.setState( new WiseMainLoopState() );
                }
                else {
                    AppLog.debug( logTag, "9292992929292" );
                    wifiService.setPrevState( WisePingTest.class);
                    wifiService.setState( new WiseErrorState() );
                }
                wifiService.startWiseMainLoop();
            }
        }

        /*
        Input param : String(Nit url)
        The ping destination is the message sent to the Nit url for getting the success and failure result
         */
        Boolean runStandardPing(String wifiUrl) {

            // Fetches the URL and passes only when the body, read line by line with "\n" re-added,
            // is exactly "1\n". Any other body is stored as click-through feedback, and that
            // includes the empty body left by a non-200 status. An exception returns false without
            // storing feedback.
            AppLog.debug( logTag, "executing standard ping test" );
            HttpURLConnection urlConnection = null;
            String responseString = "";
            Boolean pingSuccess = false;
            try {
                final URL url = new URL(wifiUrl);
                urlConnection = (HttpURLConnection) url.openConnection();

                // Add header for prevent caching
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                urlConnection.addRequestProperty("Cache-Control", "no-cache");
                urlConnection.addRequestProperty("Cache-Control", "max-age=0");
                urlConnection.setRequestProperty("Pragma", "no-cache");
                // Set timeout for test
                urlConnection.setConnectTimeout(15*1000);
                urlConnection.setReadTimeout(15*1000);
                // Give answer for completed request
                int code = urlConnection.getResponseCode();
                AppLog.debug( logTag, "Response code is : " + code );


                // A non-200 status leaves responseString empty, so e.g. a 204 fails the check and
                // is recorded as feedback.
                if (code == HttpURLConnection.HTTP_OK) {
                    InputStream in = null;
                    in = new BufferedInputStream(
                            urlConnection.getInputStream());
                    // Get response to string
                    BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    while ((line = responseStreamReader.readLine()) != null) {
                        // readLine drops line endings, so bodies "1", "1\n" and "1\r\n" all become
                        // "1\n", while "1\n2" becomes "1\n2\n" and fails.
                        stringBuilder.append(line).append("\n");
                    }

                    responseString = stringBuilder.toString();
                    in.close();
                }


                if (responseString.equals("1\n")){
                    // We received 1, great!
                    pingSuccess = true;
                }

                else {
                    ClickThroughFeedback clickThroughFeedback = new ClickThroughFeedback();
                    // getURL gives the final URL after any followed redirects, so the feedback
                    // points at the page that actually answered.
                    clickThroughFeedback.setUrl(urlConnection.getURL().toString());
                    clickThroughFeedback.setPageContent(responseString);
                    app.setClickThroughLoginPageForFeedback(clickThroughFeedback);
                }


            }
            catch (Exception e) {
                // Only the exception's class name is logged.
                AppLog.error(logTag, e.getClass().getSimpleName());
                pingSuccess = false;
            }
            finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return pingSuccess;
        }

        /*
            No Input param
            Output Param : Return Test url if present else return null
         */
        protected String getTestUrlForAutologinHotspot() {

            // The first entry whose SSID equals the connected SSID wins. An empty test URL becomes
            // null, so the caller falls back to the standard check.
            String testCon = null;

            for (AutoLoginHotspotEntry autoLoginhotspot: AutoLoginHotspots.getAutoLoginHotspots()) {
                if(app.getConnectedSSID().equals(autoLoginhotspot.getSsid())) {
                    testCon = autoLoginhotspot.getTestUrl();
                    break;
                }
            }
            if(testCon!=null && testCon.length()<=0)
                testCon=null;

            return testCon;
        }

        /*
            Input Param : String(Test Url Address)
            Output Param  : Return ping result
         */
        protected Boolean doAutoLoginPingTest(String testUrl) {
            // Passes on status 200 or 301 when the test host and the final host contain one
            // another, e.g. test host portal.h with final host h passes, but a final host like
            // login.x fails. MalformedURLException, IOException and NullPointerException leave the
            // result false.
            Boolean testResult = false;
            HttpURLConnection urlConnection = null;
            try {
                URL url  = new URL(testUrl);

                urlConnection = (HttpURLConnection) url.openConnection();
                //disable caching
                urlConnection.setUseCaches(false);
                //Set Connection timeout
                urlConnection.setConnectTimeout(15*1000);
                urlConnection.setReadTimeout(15*1000);
                //disable caching
                urlConnection.setUseCaches(false);
                // Give answer for completed request
                int code = urlConnection.getResponseCode();
                // If Server returns status code 200 or 301
                if (code == 200 || code == 301) {
                    // Check if redirection occurred
                    if( url.getHost().contains(urlConnection.getURL().getHost())
                            || urlConnection.getURL().getHost().contains(url.getHost())) {
                        testResult = true;
                    }
                }

            }
            catch (MalformedURLException e) {
                AppLog.error(logTag, "MalformedException to auto PTest : " + e.toString());
            }
            catch (IOException e) {
                AppLog.error(logTag, "IO Exception to auto PTest : " + e.toString());
            }
            catch(NullPointerException npe) {
                AppLog.error(logTag, "NullPointer Exception to auto PTest : " + npe.toString());
            }


            // Disconnects after every caught exception as well as after success.
            if ( urlConnection != null ) {
                //Disconnect Url Connection
                urlConnection.disconnect();
            }

            return testResult;
        }
    }
}
