package com.att.ndt.androidclient.service.social.youtube;

import android.net.Uri;

import com.att.ndt.androidclient.Logger;
import com.att.ndt.androidclient.service.SystemConfigManager;
import com.att.ndt.androidclient.service.downlink.DownlinkThroughput;
import com.att.util.CancellationTimer;
import com.att.util.ICancellationTimerEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Implementation for the youtube download.
 */
public class YouTubeTesterImpl implements IYouTubeTester {
	/** Cancellation timer */
	private CancellationTimer cancellationTimer;
	/** Mutex to protect simultaneous access to urlConnection */
	private Object connectionConnectDisconnectMutex;
	/** Default connection timeout */
	private int defaultConnectionTimeoutMilliSecs;
	/** URL connection */
	private HttpURLConnection urlConnection = null;
	/** Youtube extractor */
	YTExtractor youTubeExtractor = null;
	/**
	 * Cleared by terminateTest from the timer or cancelTest. The read loop checks it before each
	 * read and stops early.
	 */
	private volatile boolean downloadTestInProgress;


	/**
	 * Constructs an instance of YouTubeTester
	 * @param sysConfigManager the system configuration manager
	 */
	public YouTubeTesterImpl(SystemConfigManager sysConfigManager) {
		// get YouTube configuration
		connectionConnectDisconnectMutex = new Object();
		// Without extraction the configured URL is downloaded as given.
		if (sysConfigManager.isYouTubeVideoUrlExtraction()){			
			youTubeExtractor = new YTExtractor();
		}
		// Config seconds to milliseconds, e.g. 30 becomes 30000. The value is used for both
		// connect and read timeouts.
		defaultConnectionTimeoutMilliSecs = sysConfigManager.getDefaultConnectionTimeoutSecs() * 1000;
	}
	
	/**
	 * Run a test to determine the time it takes for to retrieve a YouTube video
	 * @param youTubeVideoURL The YouTube video URL
	 * @param maxYouTubeTestDuration Maximum duration of the YouTube test in seconds
	 * @return Download speed
	 */
	@Override
	public DownlinkThroughput test(String youTubeVideoURL, int maxYouTubeTestDuration) {
		
		// start cancellation timer
		activateCancellationTimer(maxYouTubeTestDuration);
		// The timer spans URL extraction and download. When it elapses it calls terminateTest.
		return test(youTubeVideoURL);
	}

	/**
	 * Run a test to determine the time it takes for to retrieve a YouTube video.
	 * The youtube video will be streamed from internet and transfer speed will be calculated 
	 * @param youTubeVideoURL The YouTube video URL
	 * @return Download speed
	 */
	@Override
	public DownlinkThroughput test(String youTubeVideoURL) {
		Logger.debugMessage(this,"Configured URL:" + youTubeVideoURL);
		InputStream rs = null;
		boolean serverError = false;
		downloadTestInProgress = true;
		DownlinkThroughput returnDownlinkThroughput = new DownlinkThroughput();
		// Peak and truncated mean are never measured here and stay at -3. Average is set to -2 on
		// any server error.
		returnDownlinkThroughput.setPeak(-3);
		returnDownlinkThroughput.setTruncatedMean(-3);

		try{
			// If youtube video extraction is enabled, resolve the streaming URL from the youtube page
			if (youTubeExtractor != null) {
				String youTubeStreamingURL = youTubeExtractor
						.extractVideoURL(youTubeVideoURL);
				Logger.debugMessage(this, "Video URL:" + youTubeStreamingURL);
				youTubeVideoURL = youTubeStreamingURL;
			}

			//Defines the download buffer size
			byte[] buffer = new byte[16 * 1024];
			int count = 0;
			rs = null;
			try {
				long roundTripStartTime;
				URL url = new URL(Uri.decode(youTubeVideoURL));

				// Held while the connection is created and configured, so terminateTest cannot
				// disconnect or null it in between.
				synchronized (connectionConnectDisconnectMutex) {
					urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection
							.setConnectTimeout(defaultConnectionTimeoutMilliSecs);
					urlConnection
							.setReadTimeout(defaultConnectionTimeoutMilliSecs);
				}

				// urlConnection can already be null here if terminateTest ran after the
				// synchronized block.
				if (urlConnection != null) {

					Logger.debugMessage(this, "Content info:"
							+ urlConnection.toString());
					// Time to first byte runs from here until getResponseCode returns, which
					// includes sending the request.
					roundTripStartTime = System.nanoTime();
					int responseCode = urlConnection.getResponseCode();
					// Connected
					if (responseCode == HttpURLConnection.HTTP_OK) {
						// Store the round trip time
						returnDownlinkThroughput
								.setTimeToFirstByte((int) ((System.nanoTime() - roundTripStartTime) / 1E6));
						Logger.debugMessage(this, "Download Speed - HTTP OK Response");
						rs = urlConnection.getInputStream();
						// The loop ends at end of stream or once downloadTestInProgress is
						// cleared. Bytes read up to then still count.
						int bytesDownloaded = 0;
						try {
							while (downloadTestInProgress
									&& (count = rs.read(buffer)) > 0) {
								// update total of all bytes downloaded during test
								bytesDownloaded += count;
							}
						} catch (IOException readError) {
							// terminateTest clears the flag before it disconnects, so a read it breaks still counts.
							if (downloadTestInProgress) {
								throw readError;
							}
						}
						// Determine shutdown time
						long end = System.nanoTime();
						Logger.debugMessage(this, "bytesDownloaded: " + bytesDownloaded);
						// Determine the time it took to complete download
						double time = (end - roundTripStartTime) / 1000000000.0;
						Logger.debugMessage(this, "Time: " + time);
						int speedBytesPerSeconds;
						// Determine the download speed in bytes per second
						if (time > 0.0) {
							// Example: 2,000,000 bytes over 4.0 s gives 500000. The duration
							// includes the wait for the response code.
							speedBytesPerSeconds = (int) (bytesDownloaded / time);
						} else {
							speedBytesPerSeconds = 0;
						}
						Logger.debugMessage(this, "speedBytesPerSecond: " + speedBytesPerSeconds);
						returnDownlinkThroughput
						.setTotalBytesTransferred(bytesDownloaded);
						// set the rate
						returnDownlinkThroughput.setAverage(speedBytesPerSeconds);

					} else {// HTTP Request failed. Return error
						serverError = true;
						Logger.errorMessage(this, "HTTP OK not received, Response Code:" + responseCode, null);
					}

				} else {
					Logger.errorMessage(this, "Cannot establish connection", null);
					serverError = true;
				}

			} catch (MalformedURLException mue) {
				// A malformed URL is logged and flagged as a server error, so average is set to -2.
				Logger.errorMessage(this, "", mue);
				serverError = true;
			} catch (IOException ioe) {
				Logger.debugMessage(this, "Exception while testing YouTube", ioe);
				serverError = true;
			} catch (Throwable e) {
				Logger.debugMessage(this, "Exception while testing YouTube", e);
				serverError = true;
			} 
			finally {
				// stop timer
				deactivateCancellationTimer();
				try {
					if (rs != null) {
						rs.close();
					}
					if (urlConnection != null) {
						try {
							// Errors while disconnecting are ignored so the result is still
							// returned.
							urlConnection.disconnect();
						} catch (Exception e) {
						}

					}
				} catch (IOException ie) {
					Logger.errorMessage(this, "", ie);
				}
			}
		}catch(UnSupportedVideoException e){
			Logger.errorMessage(this, "Unable to handle YouTube response", e);
			deactivateCancellationTimer();
			serverError = true;
		}catch(IOException e){
			Logger.errorMessage(this, "", e);
			deactivateCancellationTimer();
			serverError = true;
		}
			
		// An average of -2 tells the caller the test failed. Peak and truncated mean keep -3.
		if (serverError) {
			// an exception occurred during server communication, return error value to caller
			returnDownlinkThroughput.setAverage(-2);
		}
		return returnDownlinkThroughput;
	}

	/**
	 * Activate the cancellation timer
	 * @param downloadTestTimeSeconds the download time in seconds
	 */
	private void activateCancellationTimer(int downloadTestTimeSeconds) {
		cancellationTimer = new CancellationTimer(downloadTestTimeSeconds, 
				new ICancellationTimerEventListener() {

			@Override
			public void timeElapsed() {
				// Ends the running test when the configured duration elapses.
				terminateTest();
			}
		});

	}

	
	/** Cancel current operation */
	public void cancelTest() {
		Logger.debugMessage(this,"Cancelling test");
		// Stops a running test the same way the timer does.
		terminateTest();
	}

	/**
	 * Deactivate the cancellation timer
	 */
	private void deactivateCancellationTimer() {
		if (cancellationTimer != null) {
			cancellationTimer.cancel();
			// Cleared so a second call, from terminateTest and then the finally block, does
			// nothing.
			cancellationTimer = null;
		}
	}

	/**
	 * Terminate the test by disconnecting the HTTP connection and  
	 * deactivating the cancellation timer
	 */
	private void terminateTest() {
		Logger.debugMessage(this,"Terminating test");
		downloadTestInProgress = false;
		deactivateCancellationTimer();
		synchronized (connectionConnectDisconnectMutex) {
			if (urlConnection != null) {
				Logger.debugMessage(this,"Disconnecting HTTP Connection");
				try {
					urlConnection.disconnect();
				} catch (Exception ignore) {
				}
				Logger.debugMessage(this,"HTTP Connection disconnected");
				// Nulled under the mutex so the finally block and later calls skip a second
				// disconnect.
				urlConnection = null;
			}
		}
	}
}
