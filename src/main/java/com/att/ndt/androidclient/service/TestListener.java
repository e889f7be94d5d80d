/*
 * Callbacks through which a test run reports the network type, server info, latency, upload and
 * download results, live transfer speeds in kbps with a ramp-up flag, and the final TestState.
 * DefaultTestRunner delivers them on an executor thread.
 */
package com.att.ndt.androidclient.service;

import com.att.ndt.androidclient.service.downlink.DownlinkResult;
import com.att.ndt.androidclient.service.latency.LatencyResult;
import com.att.ndt.androidclient.service.uplink.UploadResult;

public interface TestListener {

	void onNetworkType(NetworkType networkType);

	void onDownloadProgress(int kbps, boolean rampUp);

	void onUploadProgress(int kbps, boolean rampUp);

	void onUplinkResult(UploadResult uploadResult);

	void onLatencyResult(LatencyResult latencyResult);

	void onProgress(int progressValue);

	void onDownlinkResult(DownlinkResult downlinkResult);

	void onServerInfo(String serverInfo);

	void onTestComplete(TestState testState);

}
