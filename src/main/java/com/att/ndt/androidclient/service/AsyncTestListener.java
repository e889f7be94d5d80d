/*
 * Wraps a TestListener so each callback is handed to an ExecutorService and runs later on one of
 * its threads, not on the caller's. Each method captures its arguments in final locals inside an
 * anonymous Runnable, and that Runnable calls the same method on the delegate. If the executor
 * refuses the task, for example after it has been shut down, the callback is dropped without
 * error. This means the posting test thread never blocks or fails because of the listener.
 * DefaultTestRunner passes a single-thread executor, so the delegate gets callbacks one at a time,
 * in the order they were posted.
 */
package com.att.ndt.androidclient.service;

import com.att.ndt.androidclient.service.downlink.DownlinkResult;
import com.att.ndt.androidclient.service.latency.LatencyResult;
import com.att.ndt.androidclient.service.uplink.UploadResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

public class AsyncTestListener implements TestListener {

	/**
	 * Runs the wrapped callbacks; its threading decides whether the delegate sees calls in order
	 * or at the same time.
	 */
	private ExecutorService executor;
	/**
	 * Receives every callback, but never on the thread that posted it.
	 */
	private TestListener delegate;

	public AsyncTestListener(TestListener listener,
			ExecutorService executorService) {
		this.delegate = listener;
		this.executor = executorService;

	}

	@Override
	public void onNetworkType(final NetworkType networkType) {
		// execute throws RejectedExecutionException at once when the executor no longer accepts
		// tasks; catching it here drops the event instead of letting it reach the test code.
		try {
			executor.execute(new Runnable() {

				@Override
				public void run() {
					delegate.onNetworkType(networkType);

				}
			});
		} catch (RejectedExecutionException rejectedEx) {
			// ignore exception
		}

	}

	@Override
	public void onDownloadProgress(final int kbps, final boolean rampUp) {
		try {
			executor.execute(new Runnable() {

				@Override
				public void run() {
					delegate.onDownloadProgress(kbps, rampUp);

				}
			});
		} catch (RejectedExecutionException rejectedEx) {
			// ignore exception
		}

	}

	@Override
	public void onUploadProgress(final int kbps, final boolean rampUp) {
		try {
			executor.execute(new Runnable() {

				@Override
				public void run() {
					delegate.onUploadProgress(kbps, rampUp);

				}
			});
		} catch (RejectedExecutionException rejectedEx) {
			// ignore exception
		}

	}

	@Override
	public void onUplinkResult(final UploadResult uidUploadResult) {
		try {
			executor.execute(new Runnable() {

				@Override
				public void run() {
					delegate.onUplinkResult(uidUploadResult);

				}
			});
		} catch (RejectedExecutionException rejectedEx) {
			// ignore exception
		}

	}

	@Override
	public void onLatencyResult(final LatencyResult latencyResult) {
		try {
			executor.execute(new Runnable() {

				@Override
				public void run() {
					delegate.onLatencyResult(latencyResult);

				}
			});
		} catch (RejectedExecutionException rejectedEx) {
			// ignore exception
		}

	}

	@Override
	public void onProgress(final int progressValue) {
		try {
			executor.execute(new Runnable() {

				@Override
				public void run() {
					delegate.onProgress(progressValue);

				}
			});
		} catch (RejectedExecutionException rejectedEx) {
			// ignore exception
		}

	}

	@Override
	public void onDownlinkResult(final DownlinkResult downlinkResult) {
		try {
			executor.execute(new Runnable() {

				@Override
				public void run() {
					delegate.onDownlinkResult(downlinkResult);
				}
			});
		} catch (RejectedExecutionException rejectedEx) {
			// ignore exception

		}

	}

	@Override
	public void onServerInfo(final String serverInfo) {
		try {
			executor.execute(new Runnable() {

				@Override
				public void run() {
					delegate.onServerInfo(serverInfo);
				}
			});
		} catch (RejectedExecutionException rejectedEx) {
			// ignore exception
		}

	}

	@Override
	public void onTestComplete(final TestState testState) {
		try {
			executor.execute(new Runnable() {

				@Override
				public void run() {
					delegate.onTestComplete(testState);

				}
			});
		} catch (RejectedExecutionException rejectedEx) {
			// ignore exception
		}

	}

}
