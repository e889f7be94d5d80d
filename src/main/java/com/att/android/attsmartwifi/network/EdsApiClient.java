/*
 * Builds and caches the single Retrofit instance used for the app's HTTP calls. getRetrofit
 * creates it on first use from a Gson converter with a fixed date pattern, an OkHttp client passed
 * through configureClient and extended with an interceptor that stamps fixed headers on every
 * request, a base URL read from a string resource, and a callback executor that posts to the main
 * looper. Later calls return the cached instance, so the headers, base URL and converter are fixed
 * at first use.
 */
package com.att.android.attsmartwifi.network;

import android.os.Handler;
import android.os.Looper;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Singleton class that handles creation of retrofit client data
 */
public class EdsApiClient {
    public final static String APP_NAME_HEADER = "attEDSApplication";
    public final static String CLIENT_OS_HEADER = "clientOs";
    public final static String VERSION_HEADER = "version";

    public final static String CONTENT_TYPE_HEADER = "Content-Type";
    /**
     * Resolved once when the class is initialized, from the application context, so that context
     * must already exist when this class is first touched; the value becomes Retrofit's base URL.
     */
    public static final String SUBMIT_URL = WiseApplicationClass.getAppContext().getString(R.string.submit_url);
    /**
     * Null until the first getRetrofit call, then reused by every later call.
     */
    private static Retrofit retrofitInstance = null;

    private final static String TAG = EdsApiClient.class.getSimpleName();
    private WiseApplicationClass application = null;

    public static Retrofit getRetrofit() {
        if (retrofitInstance == null) {
            // Dates in request and response bodies are written and read with this pattern.
            final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
            final OkHttpClient okHttpClient = configureClient(new OkHttpClient.Builder())
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // Each outgoing request is rebuilt with these headers; header()
                            // replaces any value already set under the same name, so these win
                            // over headers passed per call.
                            final Request newRequest = chain.request().newBuilder()
                                    .header(APP_NAME_HEADER, WiseApplicationClass.getAppContext().getString(R.string.att_eds_application))
                                    .header(CLIENT_OS_HEADER, WiseApplicationClass.getAppContext().getString(R.string.client_os))
                                    .header(VERSION_HEADER, "8.1")
                                    .header(CONTENT_TYPE_HEADER, WiseApplicationClass.getAppContext().getString(R.string.content_type))
                                    .build();
                            // Sending the rebuilt request is what applies the headers; proceeding
                            // with the original request would drop them.
                            return chain.proceed(newRequest);
                        }
                    })
                    .build();

            retrofitInstance = new Retrofit.Builder()
                    .baseUrl(SUBMIT_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(okHttpClient)
                    // callbacks come on the main thread, as Retrofit gives them on a device
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            FileLogger.warn(TAG, "retrofit instantiated");

        }
        return retrofitInstance;
    }

    /**
     * Runs before the header interceptor is added, so anything added here comes ahead of it in the
     * chain; the shown implementation adds nothing.
     */
    public static OkHttpClient.Builder configureClient(final OkHttpClient.Builder client) {
        // returns the builder unchanged
        return client;
    }

}
