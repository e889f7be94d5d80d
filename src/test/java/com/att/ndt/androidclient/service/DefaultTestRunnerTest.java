/*
 * Runs the full speed test through TestController against a local NdtServer, using a configuration
 * from NdtTestContext with short stages. run() builds a controller, runs runDefaultTest
 * synchronously and always shuts the controller down; the last test instead runs asynchronously
 * and cancels through listener callbacks. The tests check the figures after a normal run, the
 * exceptions each result raises when the server is unreachable, answers 404 or never responds, and
 * what a cancelled download keeps.
 */
package com.att.ndt.androidclient.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.att.android.attsmartwifi.R;
import com.att.ndt.androidclient.service.downlink.DownlinkResult;
import com.att.ndt.androidclient.service.latency.LatencyResult;
import com.att.ndt.androidclient.service.uplink.UploadResult;

import ndtserver.NdtServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The speed test as SpeedTestState runs it, against the stand-in server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class DefaultTestRunnerTest {

	/**
	 * The rate the server is created with; the upload and download bounds below are fractions and
	 * multiples of it, for example 0.5 × RATE = 1,000,000.
	 */
	private static final long RATE = 2_000_000;
	private NdtServer server;

	@Before
	public void startServer() throws Exception {
		server = new NdtServer(0, "ndt", RATE);
	}

	@After
	public void stopServer() throws Exception {
		server.close();
	}

	/**
	 * The controller reads R.raw.ndt through NdtTestContext, so SHORT durations and any overrides
	 * replace the app's values.
	 */
	private static TestController controller(String url, String... overrides) throws Exception {
		return TestFactory.getInstance().createTestController(NdtTestContext.with(url, overrides), R.raw.ndt);
	}

	private static TestState run(String url, String... overrides) throws Exception {
		TestController controller = controller(url, overrides);
		try {
			return controller.runDefaultTest();
		} finally {
			// Shutdown in finally releases the controller even when the run throws.
			controller.shutdown();
		}
	}

	@Test
	public void speedTestGivesFiguresFromTheBytesMoved() throws Exception {
		TestState state = run(server.getUrl());

		assertNotNull(state.getNetworkType());
		assertEquals("ndt-stand-in", state.getServerName());
		LatencyResult latency = state.getHttpLatencyTest();
		assertTrue(latency.getMin() <= latency.getAverage() && latency.getAverage() <= latency.getMax());

		// The upload figures are the server's, from the bytes it read at no more than RATE.
		UploadResult upload = state.getUplinkTest();
		assertFalse(upload.getError());
		// Upload average must lie between 1,000,000 and 2,200,000, and the peak at or above the
		// truncated mean but below 3,000,000.
		assertTrue(upload.getAverage() > 0.5 * RATE && upload.getAverage() < 1.1 * RATE);
		assertTrue(upload.getPeak() >= upload.getTruncatedMean() && upload.getPeak() < 1.5 * RATE);
		assertTrue(state.getUplinkRetryTest().getError());

		// The download average is its bytes over the whole seconds of the 2 s transfer.
		DownlinkResult download = state.getDownlinkResult();
		int total = download.getTotalBytes();
		assertTrue(total > RATE && total < 2.5 * RATE);
		// For example, total 4,100,000 gives 2,050,000 when both whole seconds are counted, or
		// 4,100,000 when only one is.
		assertTrue(download.getAverage() == total / 2 || download.getAverage() == total);
		assertTrue(download.getPeak() > 0.5 * RATE && download.getPeak() < 1.5 * RATE);
	}

	@Test
	public void unreachableServerGivesMinusOneCodes() throws Exception {
		int port;
		// The socket is closed before use, leaving a loopback port with nothing listening, so
		// connections to it are refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = closed.getLocalPort();
		}
		TestState state = run("http://127.0.0.1:" + port + "/ndt");

		assertNotNull(state.getNetworkType());
		assertEquals("", state.getServerName());
		// These figures carry the -1 code, which TestUtils turns into NdtServerException.
		assertThrows(NdtServerException.class, () -> state.getHttpLatencyTest().getAverage());
		assertThrows(NdtServerException.class, () -> state.getDownlinkResult().getAverage());
		UploadResult upload = state.getUplinkTest();
		assertTrue(upload.getError() && upload.isConnectivityError());
		assertThrows(NdtServerException.class, upload::getAverage);
	}

	@Test
	public void serverErrorAnswersGiveMinusTwoAndTheClientEstimate() throws Exception {
		// The stand-in answers 404 outside its context.
		TestState state = run(server.getUrl().replace("/ndt", "/other"));

		assertEquals("", state.getServerName());
		// A 404 answer gives the -2 code, which TestUtils turns into NdtTimeoutException.
		assertThrows(NdtTimeoutException.class, () -> state.getHttpLatencyTest().getAverage());
		assertThrows(NdtTimeoutException.class, () -> state.getDownlinkResult().getAverage());
		UploadResult upload = state.getUplinkTest();
		assertTrue(upload.getError());
		// The server was reached, so the upload error is not flagged as a connectivity error.
		assertFalse(upload.isConnectivityError());
	}

	@Test
	public void overallTimeLimitStopsTheRunAfterTheCurrentStage() throws Exception {
		// The socket is never accepted from; connections still complete into the 50-entry backlog
		// but get no answer, so only the 1 s overall limit can end the run before the 10 s latency
		// timeout.
		try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			long start = System.currentTimeMillis();
			TestState state = run("http://127.0.0.1:" + silent.getLocalPort() + "/ndt",
					"retrieve_server_id", "false", "latency_connection_timeout_secs", "10", "max_test_time_secs", "1");

			assertTrue(System.currentTimeMillis() - start < 5000);
			assertThrows(NdtServerException.class, () -> state.getHttpLatencyTest().getAverage());
			// Stages after the one running when the limit passed are never run, leaving their
			// results null.
			assertNull(state.getUplinkRetryTest());
			assertNull(state.getDownlinkResult());
		}
	}

	@Test
	public void cancelDuringTheDownloadKeepsWhatWasMeasured() throws Exception {
		TestController controller = controller(server.getUrl(),
				"downlink_test_duration_secs", "10", "downlink_test_duration_lte_wifi_secs", "10");
		final CountDownLatch downloading = new CountDownLatch(1);
		final CountDownLatch complete = new CountDownLatch(1);
		final AtomicReference<TestState> result = new AtomicReference<>();
		controller.setListener(new NullTestListener() {
			@Override
			public void onUplinkResult(UploadResult uploadResult) {
				// The uplink result arrives when the upload stage is done, which is taken as the
				// start of the download.
				downloading.countDown();
			}

			@Override
			public void onTestComplete(TestState testState) {
				result.set(testState);
				complete.countDown();
			}
		});
		controller.runDefaultTestAsync();
		assertTrue(downloading.await(10, TimeUnit.SECONDS));
		// About 300 ms into the 10 s download, well under one whole second.
		Thread.sleep(300);
		controller.cancelTest();
		assertTrue(complete.await(5, TimeUnit.SECONDS));
		controller.shutdown();

		// Under a second of download: no whole second to average over, and no upload result fetch.
		DownlinkResult download = result.get().getDownlinkResult();
		assertEquals(0.0, download.getAverage(), 0.0);
		assertEquals(0.0, download.getTruncatedMean(), 0.0);
		assertNull(result.get().getUplinkTest());
	}
}
