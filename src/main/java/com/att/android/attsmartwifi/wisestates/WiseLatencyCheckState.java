/*
 * Checks, on a throttled schedule, whether the current Wi-Fi link answers fast enough, then moves
 * the service's state machine. runState loads the latency limit and a retry count from the
 * parameter set and advances the static failureCount on each call; a background LatencyTest starts
 * only when Wi-Fi is on, the connecting and connected SSIDs match and the count has reached
 * retryLimit. Every other call sends the service straight back to the main loop state. LatencyTest
 * times one system ping and, when that gives no time, times an HTTP request to the configured
 * check URL instead; a pass returns to the main loop and a fail leads to the captive portal state.
 */
package com.att.android.attsmartwifi.wisestates;

import android.os.AsyncTask;

import com.att.android.attsmartwifi.AppLog;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WiseLatencyCheckState implements WiseWiFiService.WiseStateHandler {

    // this service
    private WiseWiFiService wifiService;

    // maximum acceptable latency in ms
    private int latencyLimit = 300;

    private WiseApplicationClass app=null;

    private static final String logTag = WiseLatencyCheckState.class.getSimpleName();

    //Url used for latency measurement
    private String nitUrl = null;

    /**
     * Static, so the count is shared by every instance of this handler that the service creates,
     * and it survives between state objects.
     */
    private static int failureCount = 0;

    /**
     * Overwritten on every runState by the parameter set's latency check interval; it sets how
     * many calls pass between real tests.
     */
    private int retryLimit = 4;

    @Override
    public void runState(WiseWiFiService service) {

        AppLog.debug( logTag, "WiseLatencyCheckState" );
        AppLog.debug( logTag, "-----------------------" );

        wifiService = service;


        app = (WiseApplicationClass) service.getApplication();

        // This is the ping limit in milliseconds; doInBackground may swap in the HTTP limit, and
        // that value stays on this instance until the next runState reloads it.
        latencyLimit = app.getParamInfo().getMaxPingLatency();

        retryLimit = app.getParamInfo().getLatencyCheckInterval();

        nitUrl = WiseApplicationClass.getAppContext().getString(R.string.nit_url);

        if ( service.getWifiState() && app.getConnectingSSID() != null &&
                app.getConnectedSSID() != null &&
                app.getConnectingSSID().equals(app.getConnectedSSID())) {

            // Worked example with retryLimit 4: qualifying calls that see counts 0 to 3 raise it
            // to 1 to 4 and go back to the main loop; the next qualifying call sees 4, resets it
            // to 0 and runs the test. Calls through the outer else also advance the count.
            if (failureCount == retryLimit) {
                failureCount = 0;
                try {
                    // The argument is never read by doInBackground. execute returns at once, so
                    // runState ends without changing state, and the transition happens later in
                    // onPostExecute.
                    new LatencyTest().execute("null");
                } catch (NullPointerException npe) {
                    AppLog.error(logTag, npe.getMessage(), npe);
                } catch (Exception pe) {
                    AppLog.error(logTag, pe.getMessage(), pe);
                }

            } else {
                failureCount++;
                // Keeps the count within 0 to retryLimit when the limit shrinks between calls,
                // e.g. a stored 4 with a new limit of 2 skips the equality check, becomes 5 and is
                // reset to 0.
                if (failureCount >  retryLimit)
                    failureCount = 0;
                service.setPrevState( WiseLatencyCheckState.class );
                service.setState( new WiseMainLoopState() );
                service.startWiseMainLoop();
            }
        } else {

            // No test when Wi-Fi is off or the SSIDs differ, but the shared counter still
            // advances, so the next qualifying call reaches the test sooner.
            failureCount++;

            if (failureCount >  retryLimit)
                failureCount = 0;

            service.setPrevState( WiseLatencyCheckState.class );
            service.setState( new WiseMainLoopState() );
            service.startWiseMainLoop();
        }

    }

    /**
     * doInBackground runs off the main thread; AsyncTask then hands its Boolean to onPostExecute
     * on the main thread, where the state change is made.
     */
    private class LatencyTest extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... nits) {


            Boolean testresult = false;
            // pingLatency returns 0.0 both when ping fails and when its output has no time value,
            // and that 0.0 is what triggers the HTTP fallback below.
            double actualLatency = pingLatency();
            AppLog.debug(logTag, "Latency Value : Actual Latency  " + actualLatency + " Minimum Latency"+ latencyLimit);
            // With a limit of 300: a ping of 45.2 passes, 412.0 fails, and 0.0 falls through to
            // the HTTP check.
            if (actualLatency > latencyLimit) {
                testresult = false;
                AppLog.debug(logTag, "Latency Value : " + actualLatency);

            } else if (actualLatency == 0.0) {
                //Ping Blocked so get param value and check the NIT url instead
                latencyLimit = app.getParamInfo().getMaxHttpLatency();
                // The field now holds the HTTP limit, which checkNitUrl reads for its comparison.
                if (checkNitUrl()) {
                    testresult = true;
                } else {
                    testresult = false;
                }

            } else {
                testresult = true;
            }

            return testresult;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onLatencyResult(result);
        }


        /**
         * Both outcomes record this class as the previous state and restart the loop; only the
         * next handler differs.
         */
        protected void onLatencyResult(Boolean pass) {

            if (pass) {
                AppLog.debug( logTag, "LatencyTest 1111111111111111 " + pass);
                //Return to main loop
                wifiService.setPrevState( WiseLatencyCheckState.class );
                wifiService.setState( new WiseMainLoopState() );
                wifiService.startWiseMainLoop();
            } else {
                AppLog.debug( logTag, "LatencyTest 222222222222222222 " + pass);
                //Transition to Captive Portal State
                wifiService.setPrevState( WiseLatencyCheckState.class );
                wifiService.setState( new WiseCaptivePortalState() );
                wifiService.startWiseMainLoop();
            }
        }
    }

    /**
     * Runs one ping to a fixed public host, reads its whole standard output in 4096-character
     * chunks and parses the round-trip time. Any exception leaves the result at 0.0.
     */
    private double pingLatency (){


        double latencyval = 0.0;

        try {

            final Process process = Runtime.getRuntime().exec("/system/bin/ping -c 1 yahoo.com");

            final BufferedReader reader=new BufferedReader(new InputStreamReader(process.getInputStream()));
            final char buffer[]=new char[4096];
            final StringBuilder output=new StringBuilder();


            try {
            while (true) {
                // read returns -1 at end of stream, and a count of 0 also ends the loop.
                final int count=reader.read(buffer);
                if (count > 0) {
                    output.append(buffer, 0, count);
                } else {
                    break;
                }
            }
            } finally {
                // Runs even if reading throws, so the reader is closed and the child process is
                // destroyed on every path.
                reader.close();
                process.destroy();
            }


            AppLog.debug("ZIG", "ping output " + output.toString());
            latencyval = parseLatency(output.toString());
            AppLog.debug("ZIG", "ping latency " + latencyval);

        } catch (final IOException e) {
            AppLog.error(logTag, e.getMessage(), e);
            AppLog.debug("ZIG", "ping error " +e.toString());
        } catch(NullPointerException npe) {
            AppLog.error(logTag, npe.getMessage(), npe);
        } catch(Exception pe) {
            AppLog.error(logTag, pe.getMessage(), pe);
        }

        return latencyval;
    }

    /**
     * Splits the output on spaces and parses the text after "=" in the first token containing
     * "time=". Example: "... ttl=52 time=23.4 ms" gives the token "time=23.4" and returns 23.4.
     * Null, empty or unmatched output returns 0.0; a NumberFormatException propagates to
     * pingLatency's catch, which also yields 0.0.
     */
    private double parseLatency(String output){

        double latency = 0.0;

        if (output != null && output.length() > 0){
            String[] outStr = output.split(" ");
            for(String subStr : outStr) {
                if (subStr.contains("time=")) {
                    subStr = subStr.trim();
                    String[] tmp = subStr.split("=");
                    latency = Double.parseDouble(tmp[1]);
                    break;

                }
            }
        }
        return latency;
    }



    /**
     * Times an HTTP request to the configured check URL. It passes only on status 200, with no
     * redirect to an unrelated host and an elapsed time below latencyLimit; any exception or other
     * status returns false.
     */
    private boolean checkNitUrl(){

        Boolean response = false;

        int latency = 0;

        HttpURLConnection urlConnection = null;

        URL url = null;

        try {
            //Request to Nit url
            url  = new URL(nitUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setUseCaches(false);

            //Set Connection timeout
            urlConnection.setConnectTimeout(15*1000);
            urlConnection.setReadTimeout(15*1000);
            //disable caching
            urlConnection.setUseCaches(false);

            long start_time;
            // Timing starts before getResponseCode, so it covers connecting, sending the request
            // and receiving the status line.
            start_time = System.nanoTime();
            // Give answer for completed request
            int code = urlConnection.getResponseCode();

            //If Server returns status code 200 which is OK
            if (code ==  200){
                // Check if redirection occurred
                if( url.getHost().contains(urlConnection.getURL().getHost())
                        || urlConnection.getURL().getHost().contains(url.getHost())) {

                    long difference = System.nanoTime() - start_time;
                    // Integer division turns nanoseconds into milliseconds, e.g. 250,400,000 ns
                    // becomes 250 ms. The comparison is strict, so exactly 300 against a limit of
                    // 300 fails.
                    difference/=1000000;
                    latency = (int) difference;

                    // Check if latency is less than max latency
                    if (latency < latencyLimit) {
                        response = true;
                    }
                    else {
                        // Set response to false
                        response = false;
                    }

                }

            }
        }
        catch (MalformedURLException e) {
            AppLog.error(logTag, e.getMessage(), e);
        }
        catch (IOException e) {
            AppLog.error(logTag, e.getMessage(), e);
        }
        catch(NullPointerException npe) {
            AppLog.error(logTag, npe.getMessage(), npe);
        }
        catch(Exception pe) {
            AppLog.error(logTag, pe.getMessage(), pe);
        }


        // Disconnects after every catch path as well as after success.
        if (urlConnection != null)
            urlConnection.disconnect();

        return response;
    }

}
