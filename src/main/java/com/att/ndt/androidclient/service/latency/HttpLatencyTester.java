package com.att.ndt.androidclient.service.latency;

import com.att.ndt.androidclient.service.ResultLogger;
import com.att.ndt.androidclient.service.TestConfig;
import com.att.ndt.androidclient.service.TestUtils;

import logging.Logger;
import timer.DurationTimer;
import timer.GuardCallback;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * @brief An HTTP Latency tester.  Does not use ICMP, but rather times HTTP requests to the server's
 * "/ping" endpoint, using several connection threads.
 */
public class HttpLatencyTester implements LatencyTester {
	/**
	 * @brief Threads performing the latency requests of the current test
	 */
	private ArrayList<HttpLatencyThread> threads = new ArrayList<>();

	/**
	 * Flag. True if the test is currently being run
	 */
	boolean running = false;

	/**
	 * Timeout for an attempt to perform a latency test, in seconds
	 */
	private int timeoutSeconds;

	/**
	 * Started in runTest to call cancel after timeoutSeconds; cleared by cancel or when runTest
	 * finishes first.
	 */
	private DurationTimer guard;

	/**
	 * @brief ctor
	 */
	public HttpLatencyTester(TestConfig passConfig) {
		timeoutSeconds = passConfig.getLatencyConnectionTimeoutSecs();
	}

	@Override
	public void cancel(final ResultLogger logger) {
		Logger.debug(this, "Cancelling Latency Test");
		running = false;

		//interrupt all running threads
		ArrayList<HttpLatencyThread> threads_clone = (ArrayList<HttpLatencyThread>) threads.clone();
		// Iterates a copy, because cancel can run on the guard timer's callback while runTest's
		// finally clears the list.
		for (HttpLatencyThread thr : threads_clone) {
			Logger.debug(this, "Latency Guard Timer - Looking at Thread:...."+thr.getId());
			if (thr.isRunning()) {
				Logger.debug(this, "Latency Guard Timer - Requesting Thread to Stop Processing....");
				// abort: interrupts thread, closes connection
				thr.abort();
				Logger.debug(this, "Latency Guard Timer - Requesting Thread to Stop Processing - Completed");
			} else {
				Logger.debug(this, "Latency Guard Timer - Thread not running");
			}
		}

		// stop cancelation timeout guard, through a local copy in case another cancel runs now
		DurationTimer g = guard;
		if (g != null) {
			g.cancel();
		}
		guard = null;

	}

	@Override
	public LatencyResult runTest(String serverUrl, final ResultLogger logger) {
		running = true;

		LatencyResult result = new LatencyResult();
		// Starting min at MAX_VALUE and max at MIN_VALUE lets the first valid sample replace both.
		result.min = Integer.MAX_VALUE;
		result.max = Integer.MIN_VALUE;
		result.type = LatencyType.HTTP_LATENCY;

		try {
			URL url = new URL(serverUrl + "/ping");
			// Five probes, each with timeoutSeconds converted to milliseconds for connect and
			// read, e.g. 5 s gives 5000 ms.
			for (int i = 0; i < 5; i++) {
				HttpLatencyThread thr = new HttpLatencyThread(url, timeoutSeconds * 1000, logger);
				threads.add(thr);
			}

			// operation guard
			guard = new DurationTimer(timeoutSeconds, new GuardCallback() {
				@Override
				public void onTimeout() {
						cancel(logger);
				}
			});

			// serialize thread creation but parallelize connections
			Iterator<HttpLatencyThread> threads_iter = threads.iterator();
			// Threads start one at a time. The next starts only once the previous one has
			// connected or the test was cancelled. The timed wait rechecks the flags at least
			// every second, which covers a notify that came before the wait.
			while (threads_iter.hasNext() && running) {
				HttpLatencyThread thr = threads_iter.next();
				thr.start();

				while (!thr.isConnected() && running) {
					synchronized(thr){
						try {
							thr.wait(1000L);
						} catch (InterruptedException e) {}
					}
				}
			}

			// collect latency results
			threads_iter = threads.iterator();
			int total_latency = 0;
			int cnt_valid = 0;
			int cnt_errors = 0;
			int cnt_timeouts = 0;
			while (threads_iter.hasNext()) {
				HttpLatencyThread thr = threads_iter.next();
				// getLatency joins a thread that is still running, so this loop blocks until every
				// probe ends.
				int latency = thr.getLatency();

				// Positive values are milliseconds, -1 is an error or timeout, and -2 is a non-200
				// status. A 0 ms sample is counted nowhere.
				if (latency > 0) {
					total_latency += latency;
					cnt_valid++;
					if (result.min > latency) result.min = latency;
					if (result.max < latency) result.max = latency;
				}

				if (latency == -1) {
					cnt_errors++;
				}

				if (latency == -2){
					cnt_timeouts++;
				}
			}

			// stop guard if timer was stopped, i.e. the running flag cleared
			if (running) {
				// If cancel already ran, it has stopped and nulled the guard, so stop is only
				// needed when the flag is still set. A local copy is kept in case cancel runs now.
				DurationTimer g = guard;
				if (g != null) {
					g.cancel();
				}
				guard = null;
			}

			if (cnt_valid > 0) {
				// Integer division truncates, e.g. 10+11+12 = 33, and 33/3 gives 11.
				result.average = total_latency/cnt_valid;
			}
			else {
				// A tie gives -2, including 0 == 0 when no sample fell into either count.
				if (cnt_timeouts >= cnt_errors){
					result.average = result.min = result.max = -2;
				}
				else{
					result.average = result.min = result.max = -1;
				}
			}

			Logger.debug(this, "Latency avg.:" + result.average + ", min Latency:" + result.min + ", max Latency:" + result.max);

		} catch (MalformedURLException e) {
			// -10 marks a server URL that cannot form a valid ping URL.
			result.setMin(-10);
			result.setAverage(-10);
			result.setMax(-10);
		} finally {
			// Always emptied so the next run builds five fresh threads.
			threads.clear();
		}

		running = false;
		return result;
	}

	class HttpLatencyThread extends Thread {
		private URL url;
		private int timeout;
		/**
		 * Stays -1 when no sample is recorded, e.g. cancelled before the response or failed with
		 * another exception.
		 */
		private int latency = -1;
		/**
		 * True before start(), so getLatency joins even a never-started thread; that join returns
		 * at once and leaves -1.
		 */
		private boolean running = true;
		private boolean connected = false;
		private HttpURLConnection conn;
		private ResultLogger reporter;

		HttpLatencyThread(URL url, int timeout, ResultLogger reporter) {
			this.url = url;
			this.timeout = timeout;
			this.reporter = reporter;
		}

		public int getLatency() {
			if (running) {
				try {
					this.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return latency;
		}

		// immediately abort connection
		public synchronized void abort() {
			// Interrupting alone may not break a blocking network read, so the connection is also
			// disconnected. Holding the monitor keeps this from overlapping the connection setup
			// in run().
			interrupt();
			if (conn != null) {
				try {
					conn.disconnect();
				}
				catch (Exception e) { }
				conn = null;
			}
		}

		@Override
		public void run() {
			try {
				long startTime = System.currentTimeMillis();
				boolean conn_created = false;
				try {
					synchronized(this) {
						conn = (HttpURLConnection) url.openConnection();
						conn.setConnectTimeout(timeout);
						conn.setReadTimeout(timeout);
						// Set before connect(), yet the waiting starter cannot resume until this
						// block exits, after connect() returns or throws.
						connected = true;
						conn.connect();
						conn_created = true;
						notify();
					}

					// connected, wait for response unless the test was cancelled
					if (HttpLatencyTester.this.running) {
						// Skipped when the test was cancelled right after connecting, which leaves
						// latency at -1.
						int statusCode = conn.getResponseCode();
                        long endTime = System.currentTimeMillis();
						if (statusCode == 200) {
                            // startTime is taken before opening the connection, so this includes
                            // connect and response time, e.g. 1000 to 1042 gives 42 ms.
                            int diff = (int) (endTime - startTime);
							latency = diff;

                            Logger.debug(this, "Latency(ms)" + latency);

                            reporter.logAction("latency_test_sample", "<success><start_time>"+startTime+"</start_time><end_time>"+endTime+"</end_time><duration>" + diff + "</duration></success>");
						}
						else {
							latency = -2;

                            reporter.logAction("latency_test_sample", "<error type=\"INVALID_RESPONSE\"><response_obj>!NULL</response_obj><http_status_code>" + statusCode + "</http_status_code></error>");
							Logger.warn(this, "Error while getting latency , HTTP Response Code:" + statusCode, null);
						}
					}
				} catch (NullPointerException e) {
					// abort() clears the connection while a request may still be using it,
					// which surfaces here as a NullPointerException
					latency = -1;
					Logger.error(this, "Latency error - timeout (HTTPURLConnection disconnect)", null);
					reporter.logAction(
                            "latency_test_sample",
                            "<error type=\"LATENCY_TIMEOUT\" code=\"NP_TO\"/>"
                    );
				} catch (SocketTimeoutException e) {
					latency = -1;
					Logger.error(this, "Latency error - timeout", null);
					reporter.logAction(
							"latency_test_sample",
							"<error type=\"LATENCY_TIMEOUT\" code=\"SOC_TO\"/>"
					);
				} catch (IOException e) {
					// connection could not be initialized, or the stream ended unexpectedly
					latency = -1;
					Logger.error(this, "Latency error", e);
					// Tells a failure after the connection was established apart from a failure to
					// open it.
					if (conn_created){
						reporter.logAction(
								"latency_test_sample",
								"<error type=\"UNEXPECTED_END_OF_STREAM\"/>"
						);
					}else {
						reporter.logAction("latency_test_sample", "<error type=\"CANNOT_INIT_CONNECTION\"/>");
					}
				}
				catch (Exception e) {
					Logger.error(this, "Exception while getting latency", e);
					reporter.logAction(
                            "latency_test_sample",
                            "<error type=\"ERROR_RESPONSE\"><reason>"+ e.getLocalizedMessage() +"</reason><description>"+ TestUtils.stackTraceToCdata(e)+"</description></error>"
                    );
				}
			} finally {
				synchronized (this) {
					if (conn != null) {
						conn.disconnect();
						conn = null;
					}
				}
				// Cleared on every exit so getLatency skips the join and cancel skips abort.
				running = false;
			}
		}

		public boolean isConnected() {
			return connected;
		}

		public boolean isRunning() {
			return running;
		}

	}
}
