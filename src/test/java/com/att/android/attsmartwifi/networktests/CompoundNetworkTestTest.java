/*
 * Runs CompoundNetworkTest with a single ping test against a local BackendServer and a service
 * built by Robolectric, then checks the compound result code each run ends with. run() turns the
 * callback into a latch and keeps idling the main looper, since the callback is delivered there.
 * Queued 500 answers on the check path make single ping runs fail, so the outcome depends on the
 * time limit given and on whether the callback has a service.
 */
package com.att.android.attsmartwifi.networktests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.networktests.CompoundNetworkTest.TestType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import stubs.backend.BackendServer;

/** The compound test runs its tests in turn until one passes, time runs out or the service goes. */
@RunWith(RobolectricTestRunner.class)
public class CompoundNetworkTestTest {

	/**
	 * The compound test here holds only the ping test, so its outcome follows that one test's
	 * results.
	 */
	private static final TestType[] PING = { TestType.PING_TEST };
	private BackendServer backend;
	private WiseWiFiService service;
	/**
	 * Written by the callback on the main looper and read by the test once the latch has opened.
	 */
	private TestResultCode code;
	private HashMap<TestType, TestResultCode> results;

	@Before
	public void setUp() throws Exception {
		// Unlike the backend tests, each test here starts and stops its own server.
		backend = BackendServer.start();
		service = Robolectric.buildService(WiseWiFiService.class).create().get();
		service.wiseApplicationClass.setConnectedSSID("cafe");
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** Runs the test as the states do and waits for its callback on the main looper. */
	private TestResultCode run(WiseWiFiService owner, int timeoutMillis) throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		// The 100 is the interval between runs; the last argument is the time limit.
		new CompoundNetworkTest(PING, new CompoundTestCallback(owner) {
			@Override
			public void onPassed(TestResultCode result, HashMap<TestType, TestResultCode> all, long duration) {
				code = result;
				results = all;
				done.countDown();
			}

			@Override
			public void onFailure(TestResultCode result, HashMap<TestType, TestResultCode> all) {
				code = result;
				results = all;
				done.countDown();
			}
		}, 0, 100, timeoutMillis).start();
		// Waits at most 10 s of wall time, idling the main looper every 10 ms so the callback can
		// run; the latch must have opened by the end.
		long end = System.currentTimeMillis() + 10000;
		while (done.getCount() > 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(0, done.getCount());
		return code;
	}

	@Test
	public void passesOnceItsPingTestPasses() throws Exception {
		assertEquals(TestResultCode.COMPOUND_NETWORK_TEST_PASSED, run(service, 5000));
		assertEquals(TestResultCode.PING_TEST_PASSED, results.get(TestType.PING_TEST));
	}

	@Test
	public void failedTestIsRunAgainUntilTimeOrServiceRunsOut() throws Exception {
		backend.answerNext(BackendServer.CHECK_PATH, 500, "");
		// Only the first ping gets the 500; the retry gets the normal answer, so the compound test
		// still passes.
		assertEquals(TestResultCode.COMPOUND_NETWORK_TEST_PASSED, run(service, 5000));
		// Run again after the failure; with a 100 ms interval a further run may already be under way.
		assertTrue(backend.requests(BackendServer.CHECK_PATH).size() >= 2);

		backend.answerNext(BackendServer.CHECK_PATH, 500, "");
		// With a time limit of 0 the first failure ends the run as a timeout, and the ping's own
		// failure code is kept in the results.
		assertEquals(TestResultCode.COMPOUND_NETWORK_TEST_TIMEOUT, run(service, 0));
		assertEquals(TestResultCode.PING_TEST_UNEXPECTED_RESPONSE, results.get(TestType.PING_TEST));

		backend.answerNext(BackendServer.CHECK_PATH, 500, "");
		// Without an owning service the run ends early instead of retrying.
		assertEquals(TestResultCode.COMPOUND_NETWORK_TEST_EARLY_EXIT, run(null, 5000));
	}
}
