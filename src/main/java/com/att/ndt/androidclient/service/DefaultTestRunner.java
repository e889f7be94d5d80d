/*
 * Runs one network measurement session. It reads the network type and, if configured, the server
 * info, then measures ICMP and HTTP latency, an upload, a download and finally the upload speed
 * fetched from the server. Each result goes to a listener and into a TestState. A lock on the
 * class lets only one run proceed at a time, a DurationTimer cancels all subtests once the
 * configured maximum time passes, and a partial wake lock keeps the CPU awake. Async runs use a
 * two-thread pool, while listener callbacks go through a single-thread executor via
 * AsyncTestListener. The shared cancelled flag is checked between steps, and shutdown stops GPS
 * updates and both pools.
 */
package com.att.ndt.androidclient.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.PowerManager;

import com.att.ndt.androidclient.service.downlink.DownlinkResult;
import com.att.ndt.androidclient.service.downlink.DownloadTester;
import com.att.ndt.androidclient.service.latency.LatencyResult;
import com.att.ndt.androidclient.service.latency.LatencyTester;
import com.att.ndt.androidclient.service.latency.LatencyType;
import com.att.ndt.androidclient.service.uplink.UploadResult;
import com.att.ndt.androidclient.service.uplink.UploadTest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logging.Logger;
import timer.DurationTimer;
import timer.GuardCallback;

public class DefaultTestRunner implements TestRunner, LocationListener {

	private PowerManager powerManager;
	private ConnectivityManager connectivityManager;
	private TestConfig settings;

	private UploadTest uplinkTest;
	private DownloadTester downlinkTest;
	private LatencyTester httpLatencyTest;
	private LatencyTester icmpLatencyTest;
	private NetworkFetcher networkFetcher;

	/**
	 * Written by the timer or by cancelTest on other threads and read by the running test, hence
	 * volatile; reset to false at the start of each run.
	 */
	private volatile boolean cancelled = false;
	/**
	 * Logger of the current or last run; the cancel paths pass it to the subtests. It is null
	 * until the first run starts.
	 */
	private ResultLogger testSession;
	private LocationManager locationManager;
	/**
	 * Never null: setListener falls back to the no-op listener.
	 */
	private TestListener listener = NullTestListener.getInstance();
	/**
	 * Latest GPS fix from onLocationChanged, null until one arrives; copied into each TestState at
	 * the end of a run.
	 */
	private Location lastLocation = null;
	/**
	 * Compared with the version in the configuration at construction time; a mismatch is only
	 * logged.
	 */
	private final String codeVersion = "4.3.1";
	private ExecutorService executor;
	private ExecutorService callbackExecutor;

	public DefaultTestRunner(Context context, int resourceId) {
		// The configuration is loaded first because checkVersion sets up logging from it and the
		// factory builds every subtest from it.
		settings = new TestConfig(context.getResources(), resourceId);
		checkVersion();
		networkFetcher = TestFactory.getInstance().createNetworkFetcher(
				settings);
		uplinkTest = TestFactory.getInstance().createUplinkTest(settings);
		downlinkTest = TestFactory.getInstance().createDownlinkTest(settings);
		httpLatencyTest = TestFactory.getInstance().createLatencyTest(settings,
				LatencyType.HTTP_LATENCY);
		icmpLatencyTest = TestFactory.getInstance().createLatencyTest(settings,
				LatencyType.ICMP_LATENCY);
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);

		// Registers for GPS updates only when the configuration asks for them; shutdown removes
		// the registration.
		startLocationUpdates(context);
		// Two threads are used by async test runs. Listener callbacks are delivered on their own
		// thread, so running or waiting tests do not hold them up.
		executor = Executors.newFixedThreadPool(2);
		callbackExecutor = Executors.newSingleThreadExecutor();

	}

	/**
	 * Raises the cancelled flag before cancelling the subtests, so the run throws
	 * CancelledTestException at its next check. Exceptions from the subtests are logged, so a
	 * cancel from the timer or the user never throws.
	 */
	private void cancelAll(ResultLogger resultLogger) {
		try {
			Logger.debug(this, "Time elapsed, cancelling timer");
			cancelled = true;
			// clean up all test
			icmpLatencyTest.cancel(resultLogger);
			httpLatencyTest.cancel(resultLogger);
			downlinkTest.cancel(resultLogger);
			uplinkTest.abort(resultLogger);

		} catch (Exception exception) {
			Logger.error(this, "Exception while canceling test", exception);
		}
	}

	private void checkVersion() {
		Logger.configure(settings);
		Logger.info("App version:" + settings.getVersion());
		if (!codeVersion.equals(settings.getVersion())) {
			Logger.error(
					this,
					"NDT property file corresponds to a different version, Code version:"
							+ codeVersion, null);
		}
	}

	private TestState executeTest(String webApiUrl) {

		// Locks the Class object, so only one run at a time proceeds across all runners of this
		// class; a second async run on the two-thread pool waits here.
		synchronized (getClass()) {
			cancelled = false;
			testSession = new ResultLogger(settings);
			Logger.debug(this, "Using server:" + webApiUrl);
			// The partial wake lock keeps the CPU running for the whole run; the finally block
			// releases it however the run ends.
			PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK, "NDT");
			wakeLock.acquire();
			// The timer starts now and, when it expires, cancels every subtest using this run's
			// logger.
			DurationTimer timer = createTimer(testSession);
			TestState testState = new TestState();
			try {
				NetworkType currentNetworkType = networkFetcher
						.getNetworkType(connectivityManager);
				testState.setNetworkType(currentNetworkType);
				listener.onNetworkType(currentNetworkType);

				if (settings.isRetrieveServerId()) {
					String serverName = networkFetcher.fetchContent(webApiUrl,
							settings.getDefaultConnectionTimeoutSecs() * 1000);
					testSession.logAction(TestMessages.serverInfo, serverName);
					testState.setServerName(serverName);
					listener.onServerInfo(serverName);

				}
				if (cancelled) {
					throw new CancelledTestException();
				}

				TestUtils.ServerAddress serverAddress = TestUtils
						.parseServerUrl(webApiUrl);

				if (settings.isConfirmDchMode()) {
					// When DCH mode confirmation is on, this extra ICMP run is made first and its
					// result is not kept.
					icmpLatencyTest.runTest(serverAddress.host, testSession);
				}
				if (settings.isTestIcmpLatency()) {
					LatencyResult icmpLatencyResult = icmpLatencyTest.runTest(
							serverAddress.host, testSession);
					testState.setIcmpLatencyTest(icmpLatencyResult);
					listener.onLatencyResult(icmpLatencyResult);
					if (cancelled) {
						throw new CancelledTestException();
					}

				}

				LatencyResult httpLatencyResult = httpLatencyTest.runTest(
						webApiUrl, testSession);
				testState.setHttpLatencyTest(httpLatencyResult);
				listener.onLatencyResult(httpLatencyResult);
				if (cancelled) {
					throw new CancelledTestException();
				}

				// The same uid goes to runUploadTest and to the later fetchUploadSpeed calls.
				String uid = "AND" + String.valueOf(System.currentTimeMillis());
				uplinkTest.runUploadTest(webApiUrl, uid, testSession,
						listener, currentNetworkType);
				// This first upload result is reported right away; the server-side figure is
				// fetched only after the download.
				UploadResult uplinkRetryResult = uplinkTest.getResult();
				testState.setUplinkRetryTest(uplinkRetryResult);
				listener.onUplinkResult(uplinkRetryResult);
				if (cancelled) {
					throw new CancelledTestException();
				}
				// the downlink test
				DownlinkResult bandwidthResult = downlinkTest.runTest(webApiUrl,
						testSession, listener, currentNetworkType);
				testState.setDownlinkResult(bandwidthResult);
				listener.onDownlinkResult(bandwidthResult);

				if (cancelled) {
					throw new CancelledTestException();
				}

				UploadResult uplinkResult = uplinkTest.fetchUploadSpeed(
						webApiUrl, uid, testSession);

				int retryAttempt = settings.getUplinkFetchRetryAttempt();

				// Retries only on connectivity errors and while not cancelled. With a retry
				// setting of 2 the server is asked at most three times; with 0 it is asked once.
				while (uplinkResult.isConnectivityError() && cancelled == false
						&& retryAttempt > 0) {
					uplinkResult = uplinkTest.fetchUploadSpeed(webApiUrl, uid,
							testSession);
					retryAttempt--;
				}
				testState.setUplinkTest(uplinkResult);
				// A final upload result with an error is stored in TestState but not sent to the
				// listener.
				if (uplinkResult.getError() == false) {
					listener.onUplinkResult(uplinkResult);
				}

			} catch (CancelledTestException cancelledException) {
				Logger.debug(this, "System cancelled test");

			} catch (Exception exception) {
				Logger.error(this, "Exception while testing", exception);

			} finally {
				// Runs on success, on cancellation and on error, so the timer is stopped, cookies
				// are cleared and the wake lock is released on every path.
				if (timer != null) {
					timer.cancel();
				}
				uplinkTest.clearCookies();
				wakeLock.release();
			}
			testState.setLocation(lastLocation);
			Logger.debug(this, testSession.flush());
			System.gc();
			return testState;
		}

	}

	private void startLocationUpdates(Context context) {
		if (settings.isRetrieveGpsLocation()) {
			locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 1000, 0, this);
		}
	}

	/**
	 * Stops any running test, stops GPS updates and interrupts the pools. After this, queued
	 * callbacks are dropped and async runs are rejected.
	 */
	public void shutdown() {
		cancelAll(testSession);
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager = null;
		}
		executor.shutdownNow();
		callbackExecutor.shutdownNow();
	}

	/**
	 * Runs on the caller's thread. onTestComplete fires only if executeTest returns; if it throws,
	 * the empty TestState created above is returned.
	 */
	public TestState runTest(String webApiUrl) {
		TestState testState = new TestState();
		try {
			testState = executeTest(webApiUrl);
			listener.onTestComplete(testState);
		} catch (Exception error) {
			Logger.error(this, "Exception while performing test", error);
		}
		return testState;

	}

	public TestConfig getSettings() {
		return settings;
	}

	/**
	 * Wraps the listener so its callbacks run on the callback executor. Null falls back to the no-op
	 * listener.
	 */
	public void setListener(TestListener lister) {
		if (lister != null) {
			this.listener = new AsyncTestListener(lister, callbackExecutor);
		} else {
			this.listener = NullTestListener.getInstance();
		}

	}

	private DurationTimer createTimer(final ResultLogger resultLogger) {
		return new DurationTimer(settings.getMaxTestTimeSecs(),
				new GuardCallback() {

					public void onTimeout() {
						cancelAll(resultLogger);

					}
				});
	}

	/**
	 * The run notices the cancel at its next flag check or when the current subtest returns.
	 */
	public void cancelTest() {
		cancelAll(testSession);
	}

	public void onLocationChanged(Location location) {

		this.lastLocation = location;

	}

	/**
	 * The other LocationListener callbacks have nothing to do; only the last fix is kept.
	 */
	public void onProviderDisabled(String provider) {

	}

	public void onProviderEnabled(String provider) {

	}

	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * Throws RejectedExecutionException after shutdown, because the pool no longer accepts tasks.
	 */
	public void runDefaultTestAsync() {
		executor.execute(new Runnable() {

			public void run() {
				runDefaultTest();

			}
		});

	}

	public TestState runDefaultTest() {
		return runTest(settings.getWebApplicationUrl());
	}

	public void clearListener() {
		setListener(null);
	}

	public void runTestAsync(final String webApiUrl) {
		executor.execute(new Runnable() {

			public void run() {
				runTest(webApiUrl);

			}
		});

	}

}
