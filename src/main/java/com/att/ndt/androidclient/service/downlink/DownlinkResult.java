package com.att.ndt.androidclient.service.downlink;

import com.att.ndt.androidclient.service.TransferStats;

/**
 * Downlink Result.
 */
public class DownlinkResult extends TransferStats {
	
	/** The ttfb millis. */
	private int ttfbMillis;

	/**
	 * Gets the ttfb millis.
	 *
	 * @return the ttfb millis
	 */
	public int getTtfbMillis() {
		// Milliseconds from the test start to receiving HTTP 200, as set by DownlinkTest.
		return ttfbMillis;
	}
		
	/**
	 * Gets the throughput.
	 *
	 * @return the throughput
	 * @deprecated returns the same as {@link TransferStats#getTotalBytes()}
	 */
	@Deprecated
	public int getThroughput() {
		// A byte count, not a rate.
		return getTotalBytes();
	}

	/**
	 * Sets the ttfb millis.
	 *
	 * @param ttfbMillis the new ttfb millis
	 */
	public void setTtfbMillis(int ttfbMillis) {
		this.ttfbMillis = ttfbMillis;
	}

	/* (non-Javadoc)
	 * @see com.att.ndt.androidclient.service.TransferStats#toString()
	 */
	@Override
	public String toString() {
		return super.toString() + ", TTFB:" + ttfbMillis;
	}
}
