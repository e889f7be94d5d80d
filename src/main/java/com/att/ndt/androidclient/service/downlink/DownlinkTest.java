/*
 * Measures download throughput by requesting url + "/DownloadTest" over HTTP again and again until
 * terminate() clears the running flag. terminate() is called by a duration timer callback, by the
 * byte-limit listener or by cancel(). While the fetch loop adds bytes read to a shared counter, a
 * sampler thread wakes each second, records the bytes added since its last wake as one sample,
 * tracks the peak and reports progress. Afterwards runTest sorts the samples, drops the lowest 30%
 * and highest 10% for a truncated mean, and divides total bytes by whole elapsed seconds for the
 * average. Runs with zero bytes return -2 for a non-OK status or -1 for an I/O error. The shared
 * connection is guarded by connectionLock because terminate() runs on other threads.
 */
package com.att.ndt.androidclient.service.downlink;

import com.att.ndt.androidclient.service.CancelledTestException;
import com.att.ndt.androidclient.service.NetworkType;
import com.att.ndt.androidclient.service.ResultLogger;
import com.att.ndt.androidclient.service.TestConfig;
import com.att.ndt.androidclient.service.TestListener;
import com.att.ndt.androidclient.service.TestTerminatedException;
import com.att.ndt.androidclient.service.TestUtils;

import logging.Logger;
import timer.ByteCountListener;
import timer.DurationTimer;
import timer.GuardCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The Class DownlinkTest.
 */
public class DownlinkTest implements DownloadTester {

	/** The running. */
	private boolean running;
	
	/** The terminated. */
	private boolean terminated;
	
	/** The thread. */
	private Thread thread;
	
	/** The connection. */
	private HttpURLConnection connection;
	
	/** The connection lock. */
	private Object connectionLock = new Object();

	/** The timeout timer. */
	private DurationTimer timeoutTimer;

	/** The progress listener. */
	private ByteCountListener progressListener;

	/** The test durations, connect timeout and byte limit from the config. */
	private int downlinkDurationSecs, connectTimeoutMs, lteWifiDurationSecs, maxBytes;

	/**
	 * Instantiates a new downlink test.
	 *
	 * @param config the config
	 */
	public DownlinkTest(TestConfig config) {
		downlinkDurationSecs = config.getDownlinkTestDurationSecs();
		// Seconds become milliseconds, so 10 gives 10000; the same value is used as both the
		// connect timeout and the read timeout.
		connectTimeoutMs = config.getDefaultConnectionTimeoutSecs() * 1000;
		lteWifiDurationSecs = config.getDownlinkTestDurationLteWifiSecs();
		// TestConfig stores 0 when the property is absent, and createProgressListener treats a
		// value of 0 or less as no byte limit.
		maxBytes = config.getDownlinkTestMaxBytes();
	}

	/**
	 * Creates the progress listener.
	 *
	 * @param maxBytesToConsume byte count after which the test is terminated; no limit if not positive
	 * @return the byte count listener
	 */
	private synchronized ByteCountListener createProgressListener(int maxBytesToConsume) {
		// The listener is built once per instance and reused, so the byte limit passed on the
		// first run applies to every later run.
		if (progressListener != null) {
			return progressListener;
		}
		if (maxBytesToConsume>0) {
			progressListener = new ByteCountListener() {
				@Override
				public void onBytesReceived(int totalRead) {
					// Strictly greater: with a limit of 1000000, a cumulative total of 1000001
					// terminates the test. The sampler only checks once per second, so up to one
					// second of extra data can arrive first.
					if (totalRead > maxBytesToConsume) {
						terminate();
					}
				}
			};
		} else {
			// A no-op listener lets the sampler call onBytesReceived unconditionally.
			progressListener = new ByteCountListener() {
				@Override
				public void onBytesReceived(int totalRead) {
				}
			};
		}
		
		return progressListener;
	}

	/**
	 * Stop timeout timer.
	 */
	private void stopTimeoutTimer() {
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			// Nulling the field makes a second terminate() skip the cancel.
			timeoutTimer = null;
		}
	}

	/**
	 * Connect.
	 *
	 * @param url the url
	 * @param connectionTimeoutMs the connection timeout ms
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws TestTerminatedException the test terminated exception
	 */
	private synchronized void connect(URL url, int connectionTimeoutMs) throws IOException, TestTerminatedException {
		openConnection(url, connectionTimeoutMs, true);
	}
	
	/**
	 * Open connection.
	 *
	 * @param url the url
	 * @param connectionTimeoutMs the connection timeout ms
	 * @param connect the connect
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws TestTerminatedException the test terminated exception
	 */
	private synchronized void openConnection(URL url, int connectionTimeoutMs, boolean connect) throws IOException, TestTerminatedException {
		synchronized (connectionLock) {
			// Checking under the lock means that once terminate() has run, no new connection is
			// opened. The resulting TestTerminatedException is not an IOException, so it reaches
			// runTest's Throwable catch.
			if (terminated) {
				throw new TestTerminatedException("Test duration expired - terminated");
			}
			if (connection != null) {
				// The previous request's connection is dropped before it is replaced, so only one
				// stays open.
				connection.disconnect();
			}
			Logger.debug(this, "Opening HTTP Connection url:"+url.toString());
			Logger.debug(this, "Timeout:"+connectionTimeoutMs +"ms");
			connection = (HttpURLConnection)url.openConnection();
			Logger.debug(this, "Opening HTTP Connection .. completed");
			connection.setConnectTimeout(connectionTimeoutMs);
			connection.setReadTimeout(connectionTimeoutMs);
			// With connect false, the connection is made later by getResponseCode or
			// getInputStream.
			if (connect) {
				connection.connect();
			}
		}
	}
	
	/**
	 * Terminate.
	 */
	private void terminate() {
		Logger.debug(this, "Terminating test");
		// The flags are set first so both loops stop. Interrupting wakes the sampler from its
		// sleep, and disconnecting releases a read in progress in the fetch loop.
		terminated = true;
		running = false;
		if (thread != null) {
			thread.interrupt();
        }
		stopTimeoutTimer();
		synchronized (connectionLock) {
			if (connection != null) {
				Logger.debug(this, "Disconnecting HTTP Connection");
				try {
					// Exceptions are ignored so that the field is still cleared.
					connection.disconnect();					
				} catch (Exception err) {
				}
				Logger.debug(this, "HTTP Connection disconnected");
				connection = null;

			}
		}
	}



	/* (non-Javadoc)
	 * @see com.att.ndt.androidclient.service.downlink.DownloadTester#cancel(com.att.ndt.androidclient.service.ResultLogger)
	 */
	@Override
	public void cancel(ResultLogger logger) {
		Logger.debug(this, "Cancelling test");
		// A null logger is allowed here, so only the action entry is skipped.
		if (logger != null){
			logger.logAction("test_timeout", "");
		}
		terminate();
	}

	/* (non-Javadoc)
	 * @see com.att.ndt.androidclient.service.downlink.DownloadTester#runTest(java.lang.String, com.att.ndt.androidclient.service.ResultLogger, com.att.ndt.androidclient.service.TestListener, com.att.ndt.androidclient.service.NetworkType)
	 */
	@Override
	public synchronized DownlinkResult runTest(String url, final ResultLogger logger, final TestListener listener, NetworkType networkType) throws CancelledTestException {
		// LTE and WIFI use the separate LTE/WiFi duration; every other network type, including
		// null, uses the default duration.
		int durationSecs = (networkType==NetworkType.LTE || networkType==NetworkType.WIFI) ? lteWifiDurationSecs : downlinkDurationSecs;  
		Logger.debug(this, "Test duration:"+durationSecs);
		// Clears a flag left by an earlier cancel; otherwise openConnection would refuse every
		// request in this run.
		clearTerminated();
		running = true;
		Logger.debug(this, "Testing download speed");
		DownlinkResult downloadSpeed = new DownlinkResult();
		
		// The timer starts before the first request, so the test duration also covers connecting
		// and time to first byte.
		startTimeoutTimer(durationSecs);
		createProgressListener(maxBytes);
		
		long startTime = 0;
		long endTime = 0;
		long diff = 0;

		// totalBytes is written by the fetch loop and read by the sampler; peak and samples are
		// written only by the sampler. The initial capacity allows about one sample per second.
		class DownloadStats {
            int totalBytes = 0;
            int peak = 0;

            ArrayList<Integer> samples;

            DownloadStats(int expectedSamples) {
                samples = new ArrayList<Integer>(expectedSamples);
            }
        }

        final DownloadStats stats = new DownloadStats(durationSecs);
        
        thread = new Thread() {

            int previousBytes;

            @Override
            public void run() {
                try {
                    while (running) {
                    	// The sleep comes first, so the first sample covers the first second. An
                    	// interrupt from terminate() returns at once, so a partial second is never
                    	// recorded.
                    	Thread.sleep(1000L);
                    	// For example, totals of 500000 and then 1200000 bytes at two wakes give a
                    	// sample of 700000.
                    	int diff = stats.totalBytes - previousBytes;
                        Logger.debug(this, "DownloadPeakCalc:additionalBytesReceived:"+diff);
                        boolean newPeak = false;
                        if (diff > stats.peak) {
                        	newPeak = true;
                            stats.peak = diff;
                            Logger.debug(this, "DownloadPeakCalc:newPeak:"+diff);
                        }
                        if (listener != null) {
                        	listener.onDownloadProgress(diff, newPeak);
                        }
                        stats.samples.add(diff);
                        previousBytes = stats.totalBytes;
                        // The cumulative total is passed, and this is where the byte limit is
                        // enforced.
                        progressListener.onBytesReceived(stats.totalBytes);
                    }
                } catch (InterruptedException e) {                
                    return;
                }

            }
        };
        thread.start();

        boolean error = false;
        boolean invalidResponse = false;
        boolean firstResponse = true;
        
    	startTime = System.currentTimeMillis();
    
    	final int bufSize = 100 * 1024;
    	byte[] buf = new byte[bufSize];
    	// Each pass opens a fresh request and reads it to end of stream, then requests again until
    	// running is false.
    	while (running) {
    		IOException exception = null;
    		boolean connectionInitialized = false;
    		try {
    			try {
    				URL connectUrl = new URL(url+"/DownloadTest");
    				connect(connectUrl, connectTimeoutMs);
    				connectionInitialized = true;
    			} catch (IOException err) {
    				exception = err;
    			}
    			if (connectionInitialized) {
                try {
					int responseCode = connection.getResponseCode();
					if (responseCode == HttpURLConnection.HTTP_OK) {
						// Time to first byte runs from the loop start to the first OK status.
						// startTime is then reset so the throughput duration excludes it.
						if (firstResponse) {
						firstResponse = false;
						downloadSpeed.setTtfbMillis((int) (System.currentTimeMillis() - startTime));
						if(listener != null) {
							listener.onProgress(downloadSpeed.getTtfbMillis());
						}

						startTime = System.currentTimeMillis();
						}

						Logger.debug(this, "Download Speed - HTTP OK Response");
						InputStream inputStream = connection.getInputStream();
						int read;
						// read returns -1 at end of stream. An IOException here is logged below as
						// UNEXPECTED_END_OF_STREAM, because the connection was already
						// initialized.
						while ((read=inputStream.read(buf, 0, bufSize)) >= 0) {
							stats.totalBytes += read;
						}	
					} else {
						// Once set, this flag stays set for the rest of the run and decides the -2
						// result if no bytes arrive.
						invalidResponse = true;
						Logger.error(this, "HTTP OK not received, Response Code:" + connection.getResponseCode(), null);
						logger.logAction("download_test", "<error type=\"INVALID_RESPONSE\"><response_obj>!NULL</response_obj><http_status_code>" + responseCode + "</http_status_code></error>");
					}
				} catch (IOException err) {
					exception = err;
				}
    			}
			} catch (Throwable err) {               
				// This catch also takes the TestTerminatedException from openConnection. It is
				// logged as ERROR_RESPONSE but does not set error.
				Logger.warn(this, "Exception while testing download speed", err);
				logger.logAction("download_test", "<error type=\"ERROR_RESPONSE\"><reason>" + err.getLocalizedMessage() + "</reason><description>" + TestUtils.stackTraceToCdata(err) + "</description></error>");
			}
    		if (exception != null) {
    			// Only IOExceptions set error, and they only count when the total stays at zero
    			// bytes.
    			error = true;
    			Logger.warn(this, "Exception while testing download speed", exception);
    			if (connectionInitialized) {
    				logger.logAction("download_test", "<error type=\"UNEXPECTED_END_OF_STREAM\"/>");
    			} else {
        			logger.logAction("download_test", "<error type=\"CANNOT_INIT_CONNECTION\"/>");
    			}
    		}	
    	}
    	endTime = System.currentTimeMillis();
    	try {
    		// Joining ensures the sampler has stopped, so samples and peak are final before
    		// sorting.
    		thread.join();
    	} catch (InterruptedException e) {
    		Thread.currentThread().interrupt();
    	}
    	// Whole seconds, truncated, so 9999 ms gives 9.
    	diff = (endTime - startTime) / 1000;

    	// Nothing received: report the failure as a negative error code
    	if (stats.totalBytes == 0) {
        	// An invalid response takes precedence over an I/O error when both occurred.
        	if (invalidResponse) {
        		downloadSpeed.setTruncatedMean(-2.0);
        		downloadSpeed.setAverage(-2.0);
        		downloadSpeed.setPeak(-2);
        		return downloadSpeed;
        	}
        	
        	if (error) {
        		downloadSpeed.setTruncatedMean(-1.0);
        		downloadSpeed.setAverage(-1.0);
        		downloadSpeed.setPeak(-1);
        		return downloadSpeed;
        	}
        }	
    	
    	ArrayList<Integer> samples = stats.samples;

        // Number of samples, one per second
        int thirdSecondSampleCount = samples.size();
        int totalBytes = stats.totalBytes;

        // Lowest 30 % of samples are left out
        double quartileAmount = .3 * thirdSecondSampleCount;

        // Highest 10 % of samples are left out
        double quartileAmount2 = .1 * thirdSecondSampleCount;

        // Sum of the remaining samples for the truncated mean
        long sumOfTruncatedMean = 0;

        Collections.sort(samples);

        // With 10 samples, quartileAmount is 3.0 and quartileAmount2 is 1.0, so indices 3 to 8
        // (six samples) are summed. With 7 samples the values are 2.1 and 0.7, so indices 2 to 6
        // (five samples) are summed.
        for (int idx = (int) quartileAmount; idx < thirdSecondSampleCount
                - quartileAmount2; idx++) {
            sumOfTruncatedMean += samples.get(idx);
        }
        
        // The divisor matches the number of summed samples (10 - 1 - 3 = 6 in the example above).
        // No samples yields 0 instead of a division by zero.
        downloadSpeed.setTruncatedMean(thirdSecondSampleCount == 0 ? 0 : (double)sumOfTruncatedMean/(thirdSecondSampleCount - (int) quartileAmount2 - (int) quartileAmount));
    	Logger.debug(this, "Download test duration:"+diff);
    	Logger.debug(this, "Download bytes received:"+stats.totalBytes);
    	if (diff > 0) {
            // Integer division, so 25000000 bytes over 10 s gives 2500000. Total bytes are only
            // recorded when at least one whole second has elapsed.
            downloadSpeed.setAverage(totalBytes / diff);
            downloadSpeed.setTotalBytes(stats.totalBytes);
        } else {
        	downloadSpeed.setAverage(0);
        }
    	downloadSpeed.setPeak(stats.peak);
    	// The raw average is written as an attribute, and the truncated mean is the element's
    	// value.
    	logger.logAction("download_test", "<success>" +
    	"<start_time>" + startTime + "</start_time>" +
        "<end_time>" + endTime + "</end_time>" +
        "<duration>" + diff + "</duration>" +
        "<bytes_received>" + stats.totalBytes + "</bytes_received>" +
        "<average_bytes_per_sec raw=\"" + downloadSpeed.average + "\">" + downloadSpeed.truncatedMean + "</average_bytes_per_sec>" +
    	"<peak_bytes_per_sec>" +	downloadSpeed.peak +"</peak_bytes_per_sec>" +
        "</success>");	
		Logger.debug(this, "Download Speed Avg:"+downloadSpeed.truncatedMean);
		Logger.debug(this, "Download Speed Peak:"+downloadSpeed.peak);	
		return downloadSpeed;
	}

	/**
	 * Start timeout timer.
	 *
	 * @param durationSecs the duration secs
	 */
	private void startTimeoutTimer(int durationSecs) {
		timeoutTimer = new DurationTimer(durationSecs, new GuardCallback() {
			@Override
			public void onTimeout() {
				terminate();
			}
		});
	}

	/**
	 * Clear terminated.
	 */
	private void clearTerminated() {
		terminated = false;
	}

}
