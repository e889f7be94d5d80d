/*
 * Retrofit service that POSTs a ScanRequest body with caller-supplied headers to the base URL and
 * parses the reply into a StringTriple.
 */
package com.att.android.asw.wifilocationscan;

import com.att.android.asw.wifilocationscan.location.StringTriple;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface LocationApi {
    @POST(".")
    retrofit2.Call<StringTriple> submitScan(@HeaderMap Map<String, String> headers, @Body ScanRequest scanRequest);
}
