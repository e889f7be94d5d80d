/*
 * Singleton that builds the concrete test parts from a TestConfig: HTTP download, HTTP upload,
 * HTTP or ICMP latency and the HTTP network fetcher. It also builds the DefaultTestRunner, which
 * asks this same factory for its parts.
 */
package com.att.ndt.androidclient.service;

import android.content.Context;

import com.att.ndt.androidclient.service.downlink.DownlinkTest;
import com.att.ndt.androidclient.service.downlink.DownloadTester;
import com.att.ndt.androidclient.service.latency.HttpLatencyTester;
import com.att.ndt.androidclient.service.latency.IcmpLatencyTester;
import com.att.ndt.androidclient.service.latency.LatencyTester;
import com.att.ndt.androidclient.service.latency.LatencyType;
import com.att.ndt.androidclient.service.uplink.HttpUploadTest;
import com.att.ndt.androidclient.service.uplink.UploadTest;

public class TestFactory {

	private static TestFactory instance = new TestFactory();

	public DownloadTester createDownlinkTest(TestConfig config) {
		return new DownlinkTest(config);
	}

	public NetworkFetcher createNetworkFetcher(TestConfig config) {
		// The config is not used here; the fetcher takes its timeout with each call.
		return new HttpNetworkFetcher();
	}

	public LatencyTester createLatencyTest(TestConfig config,
			LatencyType latencyType) {
		// Stays null, and null is returned, if the type matches neither case.
		LatencyTester latencyTester = null;
		switch (latencyType) {

		case HTTP_LATENCY:
			latencyTester = new HttpLatencyTester(config);
			break;

		case ICMP_LATENCY:
			latencyTester = new IcmpLatencyTester(config);
			break;
		}

		return latencyTester;
	}

	public UploadTest createUplinkTest(TestConfig config) {
		return new HttpUploadTest(config);
	}

	public TestController createTestController(Context context, int rawId) {

		return new DefaultTestRunner(context, rawId);

	}

	public static TestFactory getInstance() {
		return instance;
	}

}
