package com.att.android.attsmartwifi.networktests;

import static com.att.android.attsmartwifi.networktests.TestResultCode.PING_TEST_PASSED;
import static com.att.android.attsmartwifi.networktests.TestResultCode.PING_TEST_SOCKET_TIMEOUT;
import static com.att.android.attsmartwifi.networktests.TestResultCode.PING_TEST_UNEXPECTED_EXCEPTION;
import static com.att.android.attsmartwifi.networktests.TestResultCode.PING_TEST_UNEXPECTED_RESPONSE;
import static com.att.android.attsmartwifi.networktests.TestResultCode.PING_TEST_UNKNOWN_HOST;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.utils.ClickThroughStore;

import app.model.hotspotconfig.LoginCheckbox;
import app.model.hotspots.HotspotPage;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Checks connectivity on a background thread. If the connected SSID has a test URL in the
 * auto-login list, only that URL's reachability is checked. Otherwise the NIT URL must return the
 * body "1".
 */
public class PingTest
{
    private static final String logTag = "h";

    /**
     * Holds the exception from either check. start maps its exact class to a result code.
     */
    private Exception lastError = null;
    private PingListener listener;
    /**
     * Set only by isPingOkResponse, so a pass via the SSID test URL reports 0.
     */
    private long responseTimeMillis = 0;
    private int connectTimeoutMillis;
    private int readTimeoutMillis;

    public PingTest(PingListener listener) {
        this.listener = listener;
        connectTimeoutMillis = 15000;
        readTimeoutMillis = 15000;
    }

    public PingTest(PingListener listener, int connectTimeoutMillis, int readTimeoutMillis) {
        this.listener = listener;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
    }

    /***
     * Checks that the URL answers with HTTP 200 or 301 from the requested host.
     */
    private boolean isUrlReachable(String url)  {
        boolean result = false;
        HttpURLConnection urlc = null;

        try {
            URL url1 = new URL(url);
            urlc = (HttpURLConnection) url1.openConnection();
            urlc.setUseCaches(false); // Don't use the cache
            urlc.setConnectTimeout(connectTimeoutMillis);
            urlc.setReadTimeout(readTimeoutMillis);

            if (urlc.getResponseCode() == 200 || urlc.getResponseCode()==301) {

                // the host that answered must match the requested host

                if (url1.getHost().contains(urlc.getURL().getHost()) ||
                        urlc.getURL().getHost().contains(url1.getHost())) {
                    result = true;
                }
            }
        } catch (Exception e) {
            lastError = e;
            FileLogger.info(logTag, ""+e.getMessage());
        } finally {
            if (urlc != null) {
                urlc.disconnect();
            }
        }

        return result;
    }
    /**
     * Make connection to URL and if it is 200 check for the response.
     * If the response is "1", ping test is passed.
     */
    private boolean isPingOkResponse(String openURL)
    {
        FileLogger.warn(logTag, "executing standard ping test");
        String responseStr = "";
        HttpURLConnection httpConn = null;

        try {
            URL url = new URL(openURL);
            // The timing covers the connect and request up to the status line, not reading the
            // body.
            long startTime = System.currentTimeMillis();
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setRequestMethod("GET");
            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            httpConn.setRequestProperty("Cache-Control", "no-cache");
            httpConn.setRequestProperty("Pragma", "no-cache");
            httpConn.setConnectTimeout(connectTimeoutMillis);
            httpConn.setReadTimeout(readTimeoutMillis);

            int respCode = httpConn.getResponseCode();
            responseTimeMillis = System.currentTimeMillis() - startTime;

            FileLogger.warn(logTag, "Response code is : " + respCode);
            if (respCode == 200) {
                InputStream in = new BufferedInputStream(httpConn.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder result = new StringBuilder();
                String line;

                // readLine drops line terminators and "\n" is re-added, so the bodies "1" and
                // "1\r\n" both become "1\n", while any extra line fails.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                    result.append("\n");
                }
                responseStr = result.toString();
                in.close();
                // Any other page is a login (portal) page.
                if (!responseStr.equals("1\n")) {
                    keepPortalPage(httpConn.getURL().toString(), responseStr);
                }
            } else {
                // A non-200 code gives false without setting lastError, which start reports as
                // UNEXPECTED_RESPONSE.
                responseStr = "";
            }
        } catch (Exception e) {
            FileLogger.info(logTag, e.getClass().getSimpleName());
            lastError = e;
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }

        return responseStr.equals("1\n");
    }

    /**
     * perform the ping test in the background and call appropriate listener
     * methods to signal to caller result of ping test
     *
     * If the SSID whiite list has a test URL for the SSID of the currently
     * connected AP, and the test URL is not null or the empty string, then it
     * calls <code>isUrlReachable()</code>, otherwise it defaults to using <code>isPingOkResponse()</code>
     *
     * isPingOkResponse() performs the NIT check, if the result is 1, this is considered success.
     */
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = null;
                WiseWiFiService service = WiseWiFiService.getWiseService();
                WiseApplicationClass app = service.wiseApplicationClass;
                //get the connected SSID, fetch its test URL from the auto login list
                // if URL is not null, ping it

                List<LoginCheckbox> autoList = ClickThroughStore.getAutoLoginList();
                if (autoList  != null) {
                    for (LoginCheckbox cb : autoList) {
                        // The first entry matching the SSID wins.
                        if (app.getConnectedSSID().equals(cb.getSsid())) {
                            url = cb.getTestUrl();
                            break;
                        }
                    }
                }
                boolean pass = false;
                // A null or empty test URL falls back to the NIT check.
                if (url == null || url.isEmpty()) {
                    url = service.getString(R.string.nit_url);
                    pass = isPingOkResponse(url);
                } else {
                    pass = isUrlReachable(url);
                }
                if (pass) {
                    listener.onPassed(PING_TEST_PASSED, responseTimeMillis);
                } else {

                    //special case
                    if (lastError != null) {
                        // The class comparisons are exact, so subclasses fall through to
                        // UNEXPECTED_EXCEPTION.
                        if (lastError.getClass().equals(SocketTimeoutException.class)) {
                            listener.onError(PING_TEST_SOCKET_TIMEOUT, lastError);
                        } else if (lastError.getClass().equals(UnknownHostException.class)) {
                            listener.onError(PING_TEST_UNKNOWN_HOST, lastError);
                        } else {
                            listener.onError(PING_TEST_UNEXPECTED_EXCEPTION, lastError);
                        }
                    } else {
                        // Reached when nothing threw but the status code, host or body did not
                        // match.
                        listener.onError(PING_TEST_UNEXPECTED_RESPONSE, null); //last resort default
                    }
                }
            }
        }).start();
    }

    /** Keeps a portal's page for the click-through feedback that PingTestFailedState captures. */
    static void keepPortalPage(String url, String html) {
        if (WiseWiFiService.getWiseService() != null) {
            HotspotPage page = new HotspotPage();
            page.setUrl(url);
            page.setHtml(html);
            ((WiseApplicationClass) WiseWiFiService.getWiseService().getApplication())
                    .setClickThroughLoginPageForFeedback(page);
        }
    }
}
