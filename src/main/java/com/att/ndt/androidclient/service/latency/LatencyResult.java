package com.att.ndt.androidclient.service.latency;

import com.att.ndt.androidclient.service.NdtException;
import com.att.ndt.androidclient.service.TestUtils;

/**
 * Positive values are milliseconds. Testers store -1, -2 or -10 in all three fields to mark a
 * failed run, and the getters pass every value through TestUtils.validateIntResult.
 */
public class LatencyResult {
	/**
	 * Minimum measured latency over all attempts
	 */
	int min;

	/**
	 * Maximum measured latency over all attempts
	 */
    int max;

	/**
	 * Average measured latency over all attempts
	 */
    int average;

	/**
	 * The kind of latency test performed
	 */
	LatencyType type;

	/**
	 * @return the average latency over all attempts
	 * @throws NdtException if the test fails
	 */
    public int getAverage() throws NdtException {
        return TestUtils.validateIntResult(average);
    }

	/**
	 * @return the max latency over all attempts
	 * @throws NdtException if the test fails
	 */
    public int getMax() throws NdtException {
        return TestUtils.validateIntResult(max);
    }

	/**
	 *
	 * @return the min latency over all attempts
	 * @throws NdtException if the test fails
	 */
    public int getMin() throws NdtException {
        return TestUtils.validateIntResult(min);
    }

	/**
	 * Get the kind of latency test performed.  Could be ICMP or HTTP based
	 * @return the latency test type
	 */
    public LatencyType getType() {
        return type;
    }

    /**
     * Setters store values unchecked; validation happens only when reading.
     */
    public void setAverage(int average) {
        this.average = average;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setType(LatencyType type) {
        this.type = type;
    }
}
