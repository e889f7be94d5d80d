/*
 * Outcome codes for each test and for the compound run, each carrying a fixed number that getCode
 * returns; codes of one test share a leading digit, for example every ping code is in the 100s.
 */
package com.att.android.attsmartwifi.networktests;

/**
 * codes for network tests, each one is a number to differentiate them with one another
 */
public enum TestResultCode  {


    PING_TEST_PASSED(101),
    PING_TEST_SOCKET_TIMEOUT(102),
    PING_TEST_UNKNOWN_HOST(103),
    PING_TEST_UNEXPECTED_EXCEPTION(104),
    PING_TEST_UNEXPECTED_RESPONSE(105),

    DATA_USAGE_TEST_PASSED(301),
    DATA_USAGE_TEST_INTERRUPTED(302),
    DATA_USAGE_TEST_TIMEOUT(303),
    DATA_USAGE_TEST_UNEXPECTED_EXCEPTION(304),

    LATENCY_TEST_PASSED(401),
    LATENCY_TEST_EXCEED_MIN_LATENCY(402),
    LATENCY_TEST_EXCEPTION(403),

    COMPOUND_NETWORK_TEST_PASSED(501),
    COMPOUND_NETWORK_TEST_TIMEOUT(502),
    COMPOUND_NETWORK_TEST_INTERRUPTED(503),
    COMPOUND_NETWORK_TEST_EARLY_EXIT(504);

    /**
     * Fixed for each constant and independent of ordinal().
     */
    private int code;
    TestResultCode(int code) {
        this.code = code;
    }
    public int getCode()
    {
        return code;
    }
}
