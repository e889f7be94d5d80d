/*
 * Probes internet reachability with a blocking GET to a check URL and accepts only an HTTP 200
 * whose body is the single line "1". The client uses the shared configuration from EdsApiClient
 * plus 15-second connect and read timeouts. Any exception, a non-200 status or any other body
 * yields false, and a received response body is closed in the finally block.
 */
package com.att.android.attsmartwifi.http;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.network.EdsApiClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpConnectionChecker extends Thread {

    private static final String TAG = HttpConnectionChecker.class.getSimpleName();
    private static String checkUrl = null;

    /**
     * Blocks the caller until the call completes or times out. On Android, network calls like this
     * are not permitted on the main thread.
     */
    public static Boolean checkInternetConnection() {
        FileLogger.warn(TAG, "in checkHttpConnection");

        Boolean isHttpFlow = false;
        Response response = null;


        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder = EdsApiClient.configureClient (okHttpClientBuilder);

        OkHttpClient client = okHttpClientBuilder
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .readTimeout(15000, TimeUnit.MILLISECONDS)
                .build();

        String text = null;
        // A non-null checkUrl overrides the URL from the app's string resources.
        String finalUrl = checkUrl != null ? checkUrl :
                          WiseApplicationClass.getAppContext().getString(R.string.nit_url);

        try {
            Request req = new Request.Builder()
                    .url(finalUrl)
                    .addHeader("Content-Type", "application/json; charset=utf-8")
                    .addHeader("attEDSApplication", WiseApplicationClass.getAppContext().getString(R.string.att_eds_application))
                    .addHeader("clientOs", WiseApplicationClass.getAppContext().getString(R.string.client_os))
                    .addHeader("version", WiseApplicationClass.getAppContext().getString(R.string.wise_version_no))
                    .build();
            response = client
                     .newCall(req)
                     .execute();
            try {
                InputStream inputStream = response.body().byteStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder result = new StringBuilder();
                String line;
                // readLine strips line endings and the loop appends "\n" after each line, so the
                // bodies "1", "1\n" and "1\r\n" all yield "1\n".
                while ((line = bufferedReader.readLine()) != null) {
                    result.append(line).append("\n");
                }
                text = result.toString();
                inputStream.close();
            } catch (Exception e) {
                FileLogger.info(TAG, e.getMessage() );
            }

            // If reading failed, text stays null and equalsIgnoreCase returns false, so a 200
            // status alone is not enough.
            if (response.code() == 200 && "1\n".equalsIgnoreCase(text)) {
                FileLogger.warn(TAG,"response code is 200 and expected response value was received");
                isHttpFlow = true;
            }


        } catch (Exception ex) {
            FileLogger.info(TAG, ex.getMessage() );
        } finally {
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }
        return isHttpFlow;
    }
}
