/*
 * Contract for an upload speed test; in HttpUploadTest, runUploadTest posts samples and returns
 * how many succeeded, fetchUploadSpeed gets the server's speeds for that cid, getResult gives a
 * locally computed result, abort stops a run, and clearCookies drops session values.
 */
package com.att.ndt.androidclient.service.uplink;

import com.att.ndt.androidclient.service.CancelledTestException;
import com.att.ndt.androidclient.service.NetworkType;
import com.att.ndt.androidclient.service.ResultLogger;
import com.att.ndt.androidclient.service.TestListener;

public interface UploadTest {

	public abstract void clearCookies();

	public abstract void abort(ResultLogger logger);

	public abstract UploadResult fetchUploadSpeed(String webAppUrl, String cid, ResultLogger logger) throws CancelledTestException;

	public abstract int runUploadTest(String webApplicationURL, String cid, ResultLogger logger, TestListener listener, NetworkType nt) throws CancelledTestException;
	
	public abstract UploadResult getResult() throws CancelledTestException;

}
