package com.att.ndt.androidclient.service.downlink;

import com.att.ndt.androidclient.service.CancelledTestException;
import com.att.ndt.androidclient.service.NetworkType;
import com.att.ndt.androidclient.service.ResultLogger;
import com.att.ndt.androidclient.service.TestListener;

/**
 * The Interface DownloadTester.
 */
public interface DownloadTester {
	
	/**
	 * Run test.
	 *
	 * @param url the url
	 * @param logger the logger
	 * @param listener the listener
	 * @param networkType the network type
	 * @return the downlink result
	 * @throws CancelledTestException the cancelled test exception
	 */
	public DownlinkResult runTest(String url, ResultLogger logger, TestListener listener, NetworkType networkType) throws CancelledTestException;	
	
	/**
	 * Cancel.
	 *
	 * @param logger the logger
	 */
	public void cancel(ResultLogger logger);
}
