/*
 * Runs PingTest against a local BackendServer and checks the result code the listener reports for
 * three cases: a good answer, a wrong answer and a refused connection. ping() starts one run and
 * blocks on a fresh latch until either callback fires, so one test can call it several times in a
 * row. setUp starts the server and a WiseWiFiService whose application object holds a connected
 * SSID. tearDown stops the server.
 */
package com.att.android.attsmartwifi.networktests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.att.android.attsmartwifi.WiseWiFiService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendServer;

/** The ping test asks the check URL (nit_url, answered by the backend stand-in) for "1". */
@RunWith(RobolectricTestRunner.class)
public class PingTestTest {

	private BackendServer backend;
	private TestResultCode code;
	private Exception error;
	private CountDownLatch done;

	@Before
	public void setUp() throws Exception {
		backend = BackendServer.start();
		WiseWiFiService service = Robolectric.buildService(WiseWiFiService.class).create().get();
		service.wiseApplicationClass.setConnectedSSID("cafe");
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private TestResultCode ping() throws InterruptedException {
		// A new latch for each call, because a used one is already at zero and await would return
		// at once.
		done = new CountDownLatch(1);
		new PingTest(new PingListener() {
			@Override
			public void onPassed(TestResultCode result, long responseTimeMillis) {
				code = result;
				// Cleared on success so an error left by an earlier call in the same test does not
				// linger.
				error = null;
				done.countDown();
			}

			@Override
			public void onError(TestResultCode result, Exception lastError) {
				code = result;
				error = lastError;
				done.countDown();
			}
		}, 2000, 2000).start();
		assertTrue(done.await(10, TimeUnit.SECONDS));
		return code;
	}

	@Test
	public void passesWhenTheCheckUrlAnswersOne() throws Exception {
		assertEquals(TestResultCode.PING_TEST_PASSED, ping());
		assertEquals(1, backend.requests(BackendServer.CHECK_PATH).size());
	}

	@Test
	public void otherAnswersAndFailuresHaveTheirCodes() throws Exception {
		backend.answerNext(BackendServer.CHECK_PATH, 200, "0");
		assertEquals(TestResultCode.PING_TEST_UNEXPECTED_RESPONSE, ping());
		assertNull(error);

		backend.stop();
		// With the server stopped the connection is refused, and the ConnectException reaches
		// onError as the last error.
		assertEquals(TestResultCode.PING_TEST_UNEXPECTED_EXCEPTION, ping());
		assertTrue(error instanceof ConnectException);
	}
}
