/*
 * Checks DataUsageTest against Robolectric's traffic-counter shadow. Each test sets the receive
 * and transmit totals, starts a run, waits, and then moves one counter. The anonymous listener
 * records the outcome and releases a one-shot latch. The two cases bracket the pass rule: growth
 * of 1001 bytes passes, and growth of exactly 1000 times out.
 */
package com.att.android.attsmartwifi.networktests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The data-usage test watches the device's traffic counters. */
@RunWith(RobolectricTestRunner.class)
public class DataUsageTestTest {

	private TestResultCode code;
	private int samples;
	private Exception error;
	/**
	 * One count, since a run reports a single result or error. The fields are written before
	 * countDown, so await on the test thread sees them.
	 */
	private final CountDownLatch done = new CountDownLatch(1);

	private final DataUsageListener listener = new DataUsageListener() {
		@Override
		public void onResult(TestResultCode result, int sampleCount) {
			code = result;
			samples = sampleCount;
			done.countDown();
		}

		@Override
		public void onError(TestResultCode result, Exception e) {
			code = result;
			error = e;
			done.countDown();
		}
	};

	@Test
	public void passesOnceTrafficGrowsPastTheThreshold() throws Exception {
		ShadowTrafficStats.setTotalRxBytes(5000);
		ShadowTrafficStats.setTotalTxBytes(0);
		new DataUsageTest(listener, 1000, 50, 100).start();
		// The pause lets the run take its first readings at 5000 bytes before the counters move,
		// which is why more than one sample is expected.
		Thread.sleep(200);
		ShadowTrafficStats.setTotalTxBytes(1001);

		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals(TestResultCode.DATA_USAGE_TEST_PASSED, code);
		assertTrue(samples > 1);
	}

	@Test
	public void growthOfExactlyTheThresholdTimesOut() throws Exception {
		ShadowTrafficStats.setTotalRxBytes(5000);
		new DataUsageTest(listener, 1000, 50, 10).start();
		Thread.sleep(100);
		// Growth here is on the receive side, 5000 to 6000, where the first test grew the transmit
		// side.
		ShadowTrafficStats.setTotalRxBytes(6000);

		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals(TestResultCode.DATA_USAGE_TEST_TIMEOUT, code);
		assertNull(error);
	}
}
