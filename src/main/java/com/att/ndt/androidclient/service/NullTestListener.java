/*
 * No-op TestListener whose methods all ignore their arguments. The runner uses its shared instance
 * whenever no listener is set, so it can send callbacks without null checks.
 */
package com.att.ndt.androidclient.service;

import com.att.ndt.androidclient.service.downlink.DownlinkResult;
import com.att.ndt.androidclient.service.latency.LatencyResult;
import com.att.ndt.androidclient.service.uplink.UploadResult;

public class NullTestListener implements TestListener {

	/**
	 * It holds no state, so getInstance always returns this same object.
	 */
	private static NullTestListener instance = new NullTestListener();

	public static NullTestListener getInstance() {
		return instance;
	}

	public void onProgress(int progressValue) {

	}

	public void onServerInfo(String serverInfo) {

	}

	public void onTestComplete(TestState testState) {

	}

	public void onDownlinkResult(DownlinkResult downlinkResult) {

	}

	public void onLatencyResult(LatencyResult latencyResult) {

	}

	public void onUplinkResult(UploadResult uploadResult) {

	}

	public void onDownloadProgress(int kbps, boolean rampUp) {

	}

	public void onUploadProgress(int kbps, boolean rampUp) {

	}

	public void onNetworkType(NetworkType networkType) {

	}

}
