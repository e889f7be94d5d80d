package com.att.android.asw.wifilocationscan;

import com.att.android.asw.wifilocationscan.location.StringTriple;

import java.util.Map;

import w2.j_2;
import w2.o_2;

/**
 * Returns a retrofit2 Call; nothing is sent until it is executed or enqueued.
 */
public interface LocationApi {
    @o_2(".")
    retrofit2.Call<StringTriple> submitScan(@j_2 Map<String, String> headers, @w2.a_2 ScanRequest scanRequest);
}
