package com.att.ndt.androidclient.service.latency;

import com.att.ndt.androidclient.service.ResultLogger;

/**
 * @brief Common API for all latency testers.
 */
public interface LatencyTester {
	/**
	 * @brief Runs the latency test against the given server
	 * @param server_url	The URL of the server to test against, but without any test
	 *                        identification fields.
	 * @param logger the logger
	 * @return LatencyResult Contains min, max and average latency
	 */
	LatencyResult runTest(String server_url, ResultLogger logger);

	/**
	 * @brief Cancels the test currently underway
	 */
	void cancel(ResultLogger logger);
}
