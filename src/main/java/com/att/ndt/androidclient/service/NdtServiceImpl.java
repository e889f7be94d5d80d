/*
 * Runs a network measurement in fixed phases: an ICMP latency check, an HTTP latency check,
 * client-side upload sampling, a download test and a server-side upload result fetch. Each result
 * is stored in a ThroughputTestResult and also reported to the listener. The constructor builds
 * the configuration manager first, because every tester, the logger and the location setup read
 * from it. Tests run either directly through performTest or on a two-thread pool through
 * startTest. The volatile cancelTest flag is set by cancelTest, deInit or the max-duration timer,
 * and it is checked between phases to stop the run early.
 */
package com.att.ndt.androidclient.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.PowerManager;

import com.att.ndt.androidclient.Logger;
import com.att.ndt.androidclient.service.downlink.DownlinkThroughput;
import com.att.ndt.androidclient.service.downlink.IDownlinkThroughputTester;
import com.att.ndt.androidclient.service.latency.ILatencyTester;
import com.att.ndt.androidclient.service.latency.LatencyResult;
import com.att.ndt.androidclient.service.latency.LatencyType;
import com.att.ndt.androidclient.service.uplink.IUplinkThroughputTester;
import com.att.ndt.androidclient.service.uplink.UplinkThroughput;
import com.att.util.CancellationTimer;
import com.att.util.ICancellationTimerEventListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Class that provides implementation for {@link INdtService}
 * 
 * Application should obtain the instance of this class using {@link NdtServiceFactory}
 */
public class NdtServiceImpl implements INdtDebugService, LocationListener{

	private SystemConfigManager 		sysConfigManager;
	private INetworkUtil 				nwCommunicationManager;

	private IUplinkThroughputTester 	uplinkThroughputTester;
	private IDownlinkThroughputTester 	downlinkThroughputTester;
	private ILatencyTester 				httpLatencyTester;
	private ILatencyTester 				icmpLatencyTester;
	private LocationManager 			locManager;
	private Location 					currentLocation = null;
	/**
	 * Written by the timer callback or a caller's thread and read by the test thread, hence
	 * volatile; doPerformTest resets it to false at the start of each run.
	 */
	private volatile boolean 			cancelTest = false;
	private NdtEventListener 			listener;
	private ConnectivityManager 		connectivityManager;
	private PowerManager 				powerManager;
	private final String				VERSION = "4.1.2";
	/**
	 * Replaced at the start of every run, so cancelTest() cancels the testers against the most
	 * recent run's log.
	 */
	private TraceLog 					currentTraceLog;
	private ExecutorService 			execService;

	public NdtServiceImpl(Context context, int resourceId) {
		super();
		//setting listener to no-op impl to prevent any null reference exception
		this.listener = NdtEventListenerNilImpl.getInstance();
		// Must come before checkPropertyFileVersion, which initialises the Logger from this
		// manager, and before the testers, which all receive it.
		sysConfigManager = new SystemConfigManager(context.getResources(), resourceId);
		checkPropertyFileVersion();
		nwCommunicationManager = NdtServiceFactory.getInstance().createNetworkCommunicationManager(sysConfigManager);
		uplinkThroughputTester = NdtServiceFactory.getInstance().createUplinkThroughputTesterInstance(sysConfigManager);
		downlinkThroughputTester = NdtServiceFactory.getInstance().createDownlinkThroughputTesterInstance(sysConfigManager);
		httpLatencyTester = NdtServiceFactory.getInstance().createLatencyTesterInstance(sysConfigManager, LatencyType.HTTP_LATENCY);
		icmpLatencyTester = NdtServiceFactory.getInstance().createLatencyTesterInstance(sysConfigManager, LatencyType.ICMP_LATENCY);
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		initLocationManager(context);
		// Created last, so the same pool backs both startTest and the event dispatcher that
		// setListener builds.
		execService = Executors.newFixedThreadPool(2);
	}

	@Override
	public void startTest() {
		// Returns at once; the result reaches the caller only through the listener's testCompleted
		// event.
		execService.execute( new Runnable() {
			@Override
			public void run() {
				performTest();
			}
		});
	}

	@Override
	public void startTest(final String serverURL) {
		execService.execute( new Runnable() {
			@Override
			public void run() {
				performTest(serverURL);
			}
		});
	}

	@Override
	public void setListener(NdtEventListener listener) {
		if (listener !=null) {
			// The caller's listener is wrapped with the pool rather than called directly; passing
			// null restores the no-op listener, so later listener calls never hit a null
			// reference.
			this.listener = new NdtEventDispatcher(listener, execService);
		} else {
			this.listener = NdtEventListenerNilImpl.getInstance();
		}
	}

	@Override
	public void removeListener() {
		this.setListener(null);
	}
	
	private void initLocationManager(Context context) {
		// Start location update manager. 'locManager' needs to be stopped
		if (sysConfigManager.isRetrieveGpsLocation()) {
			this.locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE); 
			// Asks for GPS fixes at least every 1000 ms with a minimum distance of 0, so every fix
			// is delivered; deInit must remove these updates.
			this.locManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 1000, 0, this);		
		}
	}
	
	private void checkPropertyFileVersion() {
		Logger.init(sysConfigManager);
		Logger.printMessage("App version:" + sysConfigManager.getVersion());
		
		// A version mismatch is only logged and the service keeps running with the mismatched
		// properties.
		if(! VERSION.equals(sysConfigManager.getVersion())) {
			Logger.errorMessage(this, "NDT property file corresponds to a different version", null);
		}
	}

	@Override
	public void deInit() {
		cancelTest(currentTraceLog);
		if (this.locManager != null) {
			this.locManager.removeUpdates(this);
			this.locManager = null;
		}
		// shutdownNow interrupts running tasks and rejects later startTest calls, so this instance
		// cannot run tests after deInit.
		execService.shutdownNow();
	}

	@Override
	public void cancelTest() {
		cancelTest(currentTraceLog);
	}
	
	private void cancelTest(TraceLog traceLog) {
		//cancel test
		try {
			Logger.debugMessage(this,"Time elapsed, cancelling timer");
			// Set before the testers are cancelled, so the next phase check in doPerformTest
			// throws even if one of the tester cancels below fails.
			this.cancelTest = true;
			icmpLatencyTester.cancelTest(traceLog);
			httpLatencyTester.cancelTest(traceLog);
			downlinkThroughputTester.cancelTest(traceLog);
			uplinkThroughputTester.cancelTest(traceLog);
		} catch (Exception ex) {
			Logger.errorMessage(this, "Exception while canceling test", ex);
		}
	}

	@Override
	public ThroughputTestResult performTest() {
		return performTest(sysConfigManager.getWebApplicationURL());
	}

	@Override
	public ThroughputTestResult performTest(String serverURL) {
		ThroughputTestResult result = new ThroughputTestResult();

		try {
			// doPerformTest catches its own phase failures, so testCompleted normally fires even
			// for cancelled or partial runs; only an exception escaping doPerformTest skips it and
			// returns the empty result.
			result = doPerformTest(serverURL);
			listener.testCompleted(result);
		} catch (Exception ex) {
			Logger.errorMessage(this, "Exception while performing test", ex);
		}
		return result;
	}

	private ThroughputTestResult doPerformTest(String serverURL) {
		// Locks on the class object, so runs are serialised across every instance, not just this
		// one; a second startTest waits here on the other pool thread.
		synchronized(this.getClass()) {
			this.cancelTest = false;

			currentTraceLog = new TraceLog(sysConfigManager);
			Logger.debugMessage(this, "Using server:" + serverURL);

			//acquire wakelock for the duration of the measurement
			PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NDT");
			wl.acquire();

			CancellationTimer timer = activateCancellationTimer(currentTraceLog);

			ThroughputTestResult result = new ThroughputTestResult();		

			try {

				DataConnectionType dataConnectionType =  nwCommunicationManager.getActiveNetworkConnectionType(this.connectivityManager);
				result.setDataConnectionType(dataConnectionType);
				listener.testStarted(dataConnectionType);

				/**
				 * Try getting server id if option is enabled in properties
				 */
				if( sysConfigManager.isRetrieveServerId() ) {

					String serverCode = nwCommunicationManager.getServerId(serverURL, 
							sysConfigManager.getDefaultConnectionTimeoutSecs() * 1000);
					currentTraceLog.addActionMessage("server_info", serverCode);
					result.setServerName(serverCode);
					listener.receivedServerIdentification(serverCode);
				}

				/**
				 * Do latency test only when test is not cancelled
				 */
				if( this.cancelTest ) {
					throw new SystemCancellationException();
				}

				Util.ServerInfo info = Util.extractInfoFromTheURL(serverURL);

				//dummy latency test
				if(sysConfigManager.isConfirmDchMode()) {
					icmpLatencyTester.testLatency(info.IP, currentTraceLog);
				}
				
				//ICMP latency test
				LatencyResult icmpLatencyResult = icmpLatencyTester.testLatency(info.IP, currentTraceLog);
				result.setIcmpLatency(icmpLatencyResult);
				listener.latencyComputed(icmpLatencyResult);
				
				/**
				 * Do HTTP latency test only when test is not cancelled
				 */
				if( this.cancelTest ) {
					throw new SystemCancellationException();
				}

				//HTTP latency test
				LatencyResult httpLatencyResult = httpLatencyTester.testLatency(serverURL, currentTraceLog);
				result.setHttpLatency(httpLatencyResult);
				listener.latencyComputed(httpLatencyResult);


				/**
				 * Do Uplink test only when test is not cancelled
				 */
				if( this.cancelTest ) {
					throw new SystemCancellationException();
				}
				// The same id is passed to upload sampling and to the later getUploadSpeed calls,
				// so the server-side fetch can refer to this run's upload.
				String uniqueTestId =  "AND" + System.currentTimeMillis();

				//sampling upload speed
				uplinkThroughputTester.performUploadSampling(serverURL, uniqueTestId, currentTraceLog, this.listener, dataConnectionType);

				UplinkThroughput clientSideULCalculated = uplinkThroughputTester.getEstimatedSpeed();
				result.setUplinkThroughputClientSideCalculated(clientSideULCalculated);
				listener.uplinkComputed(clientSideULCalculated);
				/**
				 * Do Downlink test only when test is not cancelled
				 */
				if( this.cancelTest ) {
					throw new SystemCancellationException();
				}

				//downlink test
				DownlinkThroughput downloadSpeed =  downlinkThroughputTester.computeDownloadSpeed(serverURL, currentTraceLog, listener,
						dataConnectionType);

				result.setDownlinkThroughput(downloadSpeed);
				listener.downlinkComputed(downloadSpeed);

				/**
				 * Do server side Uplink measurement only when test is not cancelled
				 */
				if( this.cancelTest ) {
					throw new SystemCancellationException();
				}

				//server side upload speed
				UplinkThroughput uplinkThroughput = uplinkThroughputTester.getUploadSpeed(serverURL, uniqueTestId, currentTraceLog);
				// Counts extra attempts only: a value of 2 gives at most three getUploadSpeed
				// calls in total, and a value of 0 gives one.
				int retryAttempt = sysConfigManager.getUplinkResultFetchRetryCount();

				/**
				 * Retry calling getUploadSpeed up to the configured retry count, only if
				 * connectivity issue is encountered.
				 */
				while(uplinkThroughput.isConnectivityError() && 
						(this.cancelTest == false) && 
						(retryAttempt > 0)) 
				{
					uplinkThroughput = uplinkThroughputTester.getUploadSpeed(serverURL, uniqueTestId, currentTraceLog);
					retryAttempt--;					
				}

				result.setUplinkThroughput(uplinkThroughput);
				// An estimated upload value is still stored in the result, but it is not reported
				// to the listener a second time.
				if (!uplinkThroughput.isEstimated()) {
					listener.uplinkComputed(uplinkThroughput);
				}
			} catch(SystemCancellationException e) {
				Logger.debugMessage(this, "System cancelled test");
			} catch (Exception ex) {
				Logger.errorMessage(this, "Exception while testing", ex);
			} finally {
				// Cancelling the timer keeps it from calling cancelTest on a later run after this
				// one has finished.
				if( timer !=null) {
					timer.cancel();
				}
				if( wl != null) {
					wl.release();
				}
			}
			// Uses the most recent GPS fix, which may be null when location retrieval is disabled
			// or no fix has arrived yet.
			result.setLocation(currentLocation);
			// Reads the trace text and empties the log in one call, so the returned result keeps
			// the only copy of this run's trace.
			result.setTraceLog(currentTraceLog.getTraceMessageAndClear());
			Logger.debugMessage(this, result.getTraceLog());
			System.gc();

			return result;
		}
	}

	private CancellationTimer activateCancellationTimer(final TraceLog traceLog) {
		// Captures this run's trace log so that, after the configured maximum duration, the
		// timeout cancels the testers against this run's log.
		CancellationTimer timer =   new CancellationTimer(
				sysConfigManager.getMaximumTestDuration(),
				new ICancellationTimerEventListener() {
					@Override
					public void timeElapsed() {
						NdtServiceImpl.this.cancelTest(traceLog);
					}
				});
		return timer;
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// Called with each GPS fix; only the latest one is kept and attached to the next result
		// that is built.
		currentLocation = location;

	}
	@Override
	public void onProviderDisabled(String provider) {
	}
	
	@Override
	public void onProviderEnabled(String provider) {
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public SystemConfigManager getConfigManager() {
		return this.sysConfigManager;
	}
}
