package com.att.ndt.androidclient.service.uplink;

import java.util.ArrayList;

/**
 * Holds the results of a Uplink test for the client estimation
 */
public class UploadCounter {
	//Duration of this test in millisec
	public int durationMs;
	// Total bytes
	public int bytesCount;

	// Highest single sample (bytes in 1 sec)
	public int peakBytes;
		
	// Contains all the samples (count of byte / sec), to analyse later
	public ArrayList<Integer> samples;
	
	public UploadCounter() {
		bytesCount = 0;
		peakBytes = 0;
		samples = new ArrayList<Integer>(20);
	}
	/**
	 * Clears in place, so PeakCalcThread and other holders keep the same counter and samples list.
	 */
	public void reset() {
		durationMs = 0;
		peakBytes = 0;
		bytesCount = 0;
		samples.clear();
	}
}
