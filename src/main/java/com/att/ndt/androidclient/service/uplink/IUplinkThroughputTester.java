package com.att.ndt.androidclient.service.uplink;

import com.att.ndt.androidclient.service.DataConnectionType;
import com.att.ndt.androidclient.service.NdtEventListener;
import com.att.ndt.androidclient.service.SystemCancellationException;
import com.att.ndt.androidclient.service.TraceLog;

public interface IUplinkThroughputTester {

	/**
	 * Returns the upload speed measured for deviceIdentifier, read after performUploadSampling has
	 * run.
	 */
	public UplinkThroughput getUploadSpeed( String startUrl, String deviceIdentifier, TraceLog currentTraceLog ) throws SystemCancellationException;
	
	/**
	 * Posts data until the test duration elapses or cancelTest is called, and returns the number
	 * of posts that completed.
	 */
	public int /*numberOfSuccessfulPosts*/ performUploadSampling( String startUrl, String deviceIdentifier, 
			TraceLog currentTraceLog, NdtEventListener listener, DataConnectionType dataConnectionType ) throws SystemCancellationException;
	public void cancelTest( TraceLog currentTraceLog );
	
	/**
	 * Returns an Uplink test result which is an estimated one based on the current TestResult (Client side profiling)
	 */
	public UplinkThroughput getEstimatedSpeed() throws SystemCancellationException;
	
	
}
