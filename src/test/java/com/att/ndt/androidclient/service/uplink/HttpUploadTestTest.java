/*
 * Tests HttpUploadTest on its own. The first test fills the upload counter directly and reads the
 * client-side estimate from getResult() with no network use; the second posts to a local
 * HttpServer whose answers set no cookie and checks that bytes are still sent and counted.
 */
package com.att.ndt.androidclient.service.uplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.att.ndt.androidclient.service.NdtServerException;
import com.att.ndt.androidclient.service.NdtTestContext;
import com.att.ndt.androidclient.service.NetworkType;
import com.att.ndt.androidclient.service.ResultLogger;
import com.att.ndt.androidclient.service.TestConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.Executors;

/** The client-side upload estimate, and posting when the handshake sets no cookie. */
@RunWith(RobolectricTestRunner.class)
public class HttpUploadTestTest {

	@Test
	public void clientEstimateIsBytesPerWholeSecondAndTrimmedMeanOfSamples() throws Exception {
		TestConfig config = NdtTestContext.config("http://127.0.0.1:9/ndt");
		HttpUploadTest test = new HttpUploadTest(config);
		// The counter's fields are set directly, so the estimate depends only on these numbers.
		test.counter.bytesCount = 5000;
		test.counter.durationMs = 2500;
		test.counter.peakBytes = 1000;
		test.counter.samples.addAll(Arrays.asList(700, 100, 1000, 300, 900, 200, 500, 800, 400, 600));
		UploadResult estimate = test.getResult();
		assertTrue(estimate.getError());
		// 2500 ms holds 2 whole seconds, so 5000 / 2 = 2500.
		assertEquals(2500.0, estimate.getAverage(), 0.0); // 5000 bytes over 2 whole seconds
		// Sorted, the samples run 100..1000; dropping 100, 200, 300 and 1000 leaves
		// 400+500+600+700+800+900 = 3900, and 3900 / 6 = 650.
		assertEquals(650.0, estimate.getTruncatedMean(), 0.0); // 400..900: lowest 3 and highest 1 left out
		assertEquals(1000, estimate.getPeak());

		HttpUploadTest shortRun = new HttpUploadTest(config);
		shortRun.counter.bytesCount = 5000;
		// 900 ms holds no whole second, so the average is 0 rather than a division by zero.
		shortRun.counter.durationMs = 900;
		assertEquals(0.0, shortRun.getResult().getAverage(), 0.0);
		// A test that moved no bytes reports the -1 code, which getAverage() raises as
		// NdtServerException.
		assertThrows(NdtServerException.class, () -> new HttpUploadTest(config).getResult().getAverage());
	}

	@Test
	public void handshakeWithoutCookiesStillPosts() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// The body is drained before the answer, so the client's writes are not cut short.
			exchange.getRequestBody().readAllBytes();
			// A length of -1 sends 200 with no body, and no Set-Cookie header is ever added.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		// A cached pool serves each connection on its own thread, so concurrent requests do not
		// wait for one another.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ndt";
			TestConfig config = NdtTestContext.config(url, "uplink_test_duration_secs", "1",
					"uplink_test_duration_lte_wifi_secs", "1");
			HttpUploadTest test = new HttpUploadTest(config);
			// runUploadTest must return a positive figure and the result count bytes, even with no
			// cookie from the handshake.
			assertTrue(test.runUploadTest(url, "AND1", new ResultLogger(config), null, NetworkType.WIFI) > 0);
			assertTrue(test.getResult().getTotalBytes() > 0);
		} finally {
			server.stop(0);
		}
	}
}
