/*
 * Measures network latency on a background thread and reports it to a LatencyListener. start()
 * first runs one system ping to pingHost and reads the time from its output. A reading of 0 means
 * no usable reply, and then an HTTP request to url is timed instead. The reading is compared with
 * its own threshold: a value above it fails as exceeding, a zero HTTP reading fails as an
 * exception, and otherwise the test passes with the measured milliseconds. An HTTP reply served
 * from a different host stores that page through PingTest.keepPortalPage and counts as 0.
 */
package com.att.android.attsmartwifi.networktests;

import static com.att.android.attsmartwifi.networktests.TestResultCode.LATENCY_TEST_EXCEED_MIN_LATENCY;
import static com.att.android.attsmartwifi.networktests.TestResultCode.LATENCY_TEST_PASSED;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.FileLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class LatencyTest
{
    private static final String logTag = "f";

    private String pingHost;
    private String url;
    private int pingMinLatency;
    private int httpMinLatency;

    private LatencyListener listener;
    private Exception lastError = null;


    public LatencyTest(LatencyListener listener) {
        this.listener = listener;
        // Reads thresholds from the running service, so getWiseService() must return non-null when
        // this constructor runs.
        WiseApplicationClass app = WiseWiFiService.getWiseService().wiseApplicationClass;
        pingMinLatency = app.getParamInfo().getMinLatenceyValue();
        httpMinLatency = app.getParamInfo().getUrlMinLatency();
        url = WiseApplicationClass.getAppContext().getString(R.string.nit_url);
        pingHost = "latency-check.example";
    }

    public LatencyTest(LatencyListener listener, String pingHost, String url, int pingMinLatency, int httpMinLatency)
    {
        this.listener = listener;
        this.pingHost = pingHost;
        this.url = url;
        this.pingMinLatency = pingMinLatency;
        this.httpMinLatency = httpMinLatency;
    }

    /**
     * Returns the first time= value rounded up, or 0 when there is none; any positive reading,
     * even 0.4, becomes at least 1.
     */
    private int parsePingLatency(String pingOutput) {
        int result = 0;

        if(pingOutput == null || pingOutput.length()<=0)
            return 0;

        // The output is split on spaces, so the token looks like "time=12". A fractional value
        // such as "time=12.3" is rounded up to whole milliseconds.
        String[] lines = pingOutput.split(" ");
        for (String s : lines) {
            if (!s.contains("time=")) {
                continue;
            }

            String[] fromTime = s.trim().split("=");
            // A non-numeric value throws here, and the catch in measurePingLatency turns that into
            // 0.
            result = (int) Math.ceil(Double.parseDouble(fromTime[1]));
            FileLogger.warn(logTag, "Parsing latency: " + result);
            break;
        }
        return result;
    }

    private int measureHttpLatency() {
        int latency_ms = 0;

        HttpURLConnection urlc = null;

        try {
            URL url = new URL(this.url);
            urlc = (HttpURLConnection) url.openConnection();
            urlc.setUseCaches(false); // Don't use the cache
            urlc.setConnectTimeout(15000);
            urlc.setReadTimeout(15000);

            // Timed from before getResponseCode, which performs the connect and the request, so
            // the figure covers both up to the response headers.
            final long startTime = System.nanoTime();
            if (urlc.getResponseCode() == 200) {
                // Hosts are matched by substring in either direction, so a subdomain of the
                // requested host counts as the same host; a 200 from any other host means the
                // request ended up somewhere else.
                if (url.getHost().contains(urlc.getURL().getHost()) ||
                        urlc.getURL().getHost().contains(url.getHost())) {
                    // Nanoseconds to whole milliseconds by integer division; for example,
                    // 250400000 ns gives 250.
                    latency_ms = (int) ((System.nanoTime() - startTime) / 1000000);
                } else if (WiseWiFiService.getWiseService() != null) {
                    // Another host's page is a login (portal) page.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
                    StringBuilder html = new StringBuilder();
                    for (String line; (line = reader.readLine()) != null; ) {
                        html.append(line).append("\n");
                    }
                    PingTest.keepPortalPage(urlc.getURL().toString(), html.toString());
                }
            }
        } catch (Exception e) {
            FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
        }

        // Runs after both the success and the exception paths; a failed request leaves latency_ms
        // at 0.
        if (urlc != null) {
            urlc.disconnect();
        }
        return latency_ms;
    }

    private int measurePingLatency() {
        int latency_ms = 0;
        Process process = null;
        try {
            // Sends one echo request with -c 1 and reads the whole output until the process closes
            // it.
            process =
                    Runtime.getRuntime().exec("/system/bin/ping -c 1 "+pingHost);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            int read;
            char[] buffer = new char[4096];
            StringBuilder output = new StringBuilder();
            while ((read = reader.read(buffer)) > 0) {
                output.append(buffer, 0, read);
            }
            reader.close();


            String pingResponse = output.toString();
            latency_ms = parsePingLatency(pingResponse);
        } catch (Exception e) {
            FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
        } finally {
            if (process != null) {
                // Destroyed even after an exception, so no ping process is left running.
                process.destroy();
            }
        }

        return latency_ms;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int pingLatency = measurePingLatency();
                // A slow ping fails at once, without trying HTTP.
                if (pingLatency > pingMinLatency) {
                    FileLogger.warn(logTag, "Ping Latency Value : " + pingLatency + " Minimum Latency: " + pingMinLatency);
                    listener.onError(LATENCY_TEST_EXCEED_MIN_LATENCY, lastError);
                } else if (pingLatency == 0) {
                    int httpLatency = measureHttpLatency();
                    if (httpLatency > httpMinLatency) {
                        FileLogger.warn(logTag, "HTTP Latency Value : " + httpLatency + " Minimum Latency: " + httpMinLatency);
                        listener.onError(LATENCY_TEST_EXCEED_MIN_LATENCY, lastError);
                    } else if (httpLatency == 0) {
                        // Zero here covers a failed request, a non-200 reply and a reply from
                        // another host.
                        listener.onError(TestResultCode.LATENCY_TEST_EXCEPTION, lastError);
                    } else {
                        listener.onPassed(LATENCY_TEST_PASSED, httpLatency);
                    }
                } else {
                    listener.onPassed(LATENCY_TEST_PASSED, pingLatency);
                }
            }
        }).start();
    }

}
