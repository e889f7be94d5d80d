/*
 * Runs a timed upload speed test and then obtains its result. runUploadTest does an HTTP handshake
 * that captures session cookies, then loops posting raw socket uploads that double in size after
 * each successful post, while a duration timer and a per-second peak thread run alongside. The
 * loop stops when terminate() clears the uploading flag, which the timer, the byte cap check
 * driven by the peak thread, or abort() can trigger. fetchUploadSpeed then asks the server for the
 * speeds and falls back to an estimate built from the shared UploadCounter when that fails. The
 * lock object guards the HTTP connection and socket so terminate() can close them from other
 * threads.
 */
package com.att.ndt.androidclient.service.uplink;

import com.att.ndt.androidclient.service.CancelledTestException;
import com.att.ndt.androidclient.service.NetworkType;
import com.att.ndt.androidclient.service.ResultLogger;
import com.att.ndt.androidclient.service.TestConfig;
import com.att.ndt.androidclient.service.TestListener;
import com.att.ndt.androidclient.service.TestTerminatedException;
import com.att.ndt.androidclient.service.TestUtils;
import com.att.ndt.androidclient.service.TransferStats;
import logging.Logger;
import timer.ByteCountListener;
import timer.DurationTimer;
import timer.GuardCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Uplink Test Main class - coordinates uplink sampling and also measures the duration 
 * in milliseconds. It also performs the handshake between the client and the server.
 * 
 */
public class HttpUploadTest implements UploadTest {

	/**
	 * Cached client-side estimate; reset() clears it so getResult() computes it anew from the
	 * counter.
	 */
	private UploadResult result = null;
	/**
	 * Guards connection and socketSender between the test thread and terminate(), which the timer
	 * and byte cap callbacks run from their own threads.
	 */
	private Object lock = new Object();
	/**
	 * True while the post loop in runUploadTest should keep going; terminate() and
	 * readUploadResult() set it false.
	 */
	private boolean uploading;
	/**
	 * Set by terminate(); makes openConnection and postSample throw TestTerminatedException before
	 * connecting.
	 */
	private boolean expired;
	/**
	 * Set only by abort(); checked after the handshake and after each post to throw
	 * CancelledTestException.
	 */
	private boolean aborted;
	private SocketSender socketSender;
	private String host;
	private String path;
	private int port;
	private HttpURLConnection connection;
	private DurationTimer durationTimer;
	private ByteCountListener byteCounter;
	private PeakCalcThread peakThread;
	private String stackName;
	private String sessionId;
	private int durationMs;
	private int fastDurationMs;
	private int postCount;
	private int initialPostSize;
	private int connectTimeoutMs;
	private int readTimeoutMs;
	private int byteCap;
	
	
	
	/**
	 * Byte totals, elapsed post time, peak and per-second samples, written by SocketSender and
	 * PeakCalcThread and read for the client estimate.
	 */
	UploadCounter counter = new UploadCounter();
	
	
	/**
	 * Built once: a later call returns the existing listener even if byteCapValue differs. With a
	 * cap of 0 or less the listener ignores all counts.
	 */
	private synchronized ByteCountListener createByteCounter(final int byteCapValue) {
		if (byteCounter != null) {
			return byteCounter;
		} 
		if (byteCapValue <= 0) {
			byteCounter = new ByteCountListener() {
				@Override
				public void onBytesReceived(int bytesCount) {
				}
			};
		}  else {
			byteCounter = new ByteCountListener() {
				@Override
				public void onBytesReceived(int bytesCount) {
					//Exceed the byte cap, automatically terminated the test.
					if (bytesCount > byteCapValue) {
						// PeakCalcThread passes the running total, so the cap applies to all bytes
						// sent in the run, e.g. a cap of 1000000 ends the test at the first
						// one-second check whose total exceeds it.
						Logger.debug(this, "Bytes cap reached:" +byteCapValue);
						terminate();
					}
				}
			};
		}
		return byteCounter;
	}
	
	private void startDurationTimer(final int duration) {
		// The callback calls terminate(), which ends the post loop and also cancels this timer.
		durationTimer = new DurationTimer(duration, new GuardCallback() {
			@Override
			public void onTimeout() {
				//After timer expired, will terminate the test.
				HttpUploadTest.this.terminate();
			}
		});
	}
	
	//Build the cookie header from the session cookies received in the handshake.
	private void setCookieHeader(HttpURLConnection conn) {
		if (sessionId != null) {
			// A cookie is sent only when a handshake has yielded a session id.
			final String cookie = "stack="+ stackName + "; JSESSIONID=" + sessionId;
			Logger.debug(this, "Adding Cookie:" + cookie);
			conn.setRequestProperty("Cookie", cookie );
		}
	}
	
	private void stopDurationTimer() {
		if (durationTimer != null) {
			durationTimer.cancel();
			durationTimer = null;
		}
	}
	
	private void stopPeakThread() {
		if (peakThread != null) {
			peakThread.stop();
			peakThread = null;
		}
	}
	
	/**
	 * Handshake with the upload servlet to obtain the session cookies.
	 * @param webAppURL
	 * @param cid
	 * @param logger
	 * @throws CancelledTestException
	 */
	private void performHandshake(String webAppURL, String cid, ResultLogger logger) throws CancelledTestException {
		// Tells the IOException handler whether the failure came after connect() succeeded, which
		// picks the logged error type.
		boolean httpConnInited = false;
		try {	
			// Only the Set-Cookie headers of this start-time response are used; its body is never
			// read.
			final URL startTimeURL = new URL(webAppURL + "/UploadTest" + "?startcid=" + cid + "&getstarttime=1");
			openConnection(startTimeURL, connectTimeoutMs);
			
			setCookieHeader(connection);
			
			connection.connect();
			httpConnInited = true;
			final int httpResponseCode = connection.getResponseCode();
			if (httpResponseCode == HttpURLConnection.HTTP_OK) {
				
				Map<String,List<String>> headers = connection.getHeaderFields();
				Logger.debug(this, "Received headers:" + headers);
				parseCookies(headers);
				 
			} else {
				final String msg = "Couldn't retrieve upload start time HTTP Response Code:" + httpResponseCode; 
				Logger.error(this, msg, null);
				// A non-200 answer is logged but not thrown, so the upload still runs with
				// whatever cookie values were held before.
				logger.logAction("upload_server_handshake", "<error type=\"INVALID_RESPONSE\"><response_obj>!NULL</response_obj><http_status_code>" + httpResponseCode + "</http_status_code></error>");
			}
		} catch (TestTerminatedException e) {
			Logger.warn(this, "Cannot fetch upload start time", e);	
			logger.logAction("upload_server_handshake", "<error type=\"INVALID_RESPONSE\"><response_obj>NULL</response_obj></error>");
		} catch (IOException e) {
			Logger.warn(this, "Cannot fetch upload start time", e);
			// Without a connection, the error is logged only while uploading is true, so a test
			// already stopped by terminate() logs nothing here.
			if (httpConnInited) {
				logger.logAction("upload_server_handshake", "<error type=\"INVALID_RESPONSE\"><response_obj>NULL</response_obj></error>");	
			} else if (uploading) {
				// if test not already terminated
				logger.logAction("upload_server_handshake", "<error type=\"CANNOT_INIT_CONNECTION\"/>");			
			}
		}
		// Failures above are swallowed; only abort() stops the run from here.
		if (aborted) {
			throw new CancelledTestException();
		}
	}
	
	private void reset() {
		// Reset a test
		aborted = false;
		expired = false;
		result = null;
	}
	
	/**
	 * Holds both this object's monitor and lock, so the expired check and the new connection
	 * cannot interleave with terminate(), which takes only lock.
	 */
	private synchronized void openConnection(URL url, final int timeout) throws IOException, TestTerminatedException {
		
		synchronized (lock) {
			if (expired) {
				throw new TestTerminatedException("Test duration expired - terminated");
			}
			Logger.debug(this, "Opening HTTP Connection url:" + url.toString());
			final String timeoutTxt = "Timeout:" + timeout + "ms"; 
			Logger.debug(this, timeoutTxt);
			connection = (HttpURLConnection)url.openConnection();
			Logger.debug(this, "Opening HTTP Connection .. completed");
			// One timeout covers connect and read; the handshake passes connectTimeoutMs and
			// fetchUploadSpeed passes readTimeoutMs.
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
		}
		
	}
	
	/**
	 * Retrieves the upload result from the server. 
	 * @param result
	 * @throws IOException
	 */
	private void readUploadResult(TransferStats result) throws IOException {
	
		// Headers are taken before the body; the connection is disconnected in the finally below.
		final Map<String, List<String>> headerFields = connection.getHeaderFields();
		Logger.debug(this, "Received headers: " + headerFields.toString());
		
		InputStream in = connection.getInputStream();
		StringBuffer buf = new StringBuffer();
		try 
		{
			// Stops at end of stream; a read error reaches the caller.
			int b = in.read();
		
			while (b != -1) 
			{
				// Each byte becomes one char, so the body is read as a plain single-byte numeric
				// text.
				buf.append((char)b);
				b = in.read();
			}
		} finally {
			// Reading the result also marks uploading over, whether or not the read succeeded.
			uploading = false;
			try {
				in.close();
			} catch (IOException e) {
				// Ignore this exception
			}
			synchronized (lock) {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
		String body = buf.toString();
		Logger.debug(this, "body:" + body);
		// The body is the average, header peakuploadbps the peak and caluploadbps the truncated
		// mean. A missing header or unparsable value throws, which fetchUploadSpeed's general
		// catch turns into the client estimate.
		result.setAverage(Double.parseDouble(body));
		final int peakbps = Integer.parseInt(headerFields.get("peakuploadbps").get(0));
		result.setPeak(peakbps);
		result.setTruncatedMean(Double.parseDouble(headerFields.get("caluploadbps").get(0)));
		
	}
	
	/**
	 * If the upload speed cannot be retrieved from the server, we 
	 * calculate the speed from the client side.
	 * @param result
	 */
	private void computeClientEstimate(UploadResult result) {
		// With no bytes counted all three speeds become -1.
		if (counter.bytesCount > 0) {
			
			Logger.debug(this, "Using Client Side Uplink Estimation: testResult.durationMs:" + counter.durationMs);
			
			result.setTotalBytes(counter.bytesCount);
			
			//Calculate the average based on the total bytes and duration
			if (counter.durationMs > 1000) {
				// Both divisions are integer: 5,000,000 bytes over 2,500 ms gives 5,000,000 / 2 =
				// 2,500,000. Runs of 1000 ms or less report 0.
				result.setAverage( counter.bytesCount / (counter.durationMs / 1000) );
			}  else {
				Logger.debug(this, "client estimation currentTestRegister.packetBytesCount: " + counter.bytesCount);
				result.setAverage(0);
			}
			
			//Calculate the truncated mean of the sorted samples between p-30 and p-90
			Collections.sort(counter.samples);
			
			// Sorts ascending, then drops the lowest 30% and highest 10%: with 10 samples trimL is
			// 3, trimR is 1, and indices 3 to 8, six samples, are averaged.
			final long count = counter.samples.size();
			
			int trimL = (int)(((double)count) * 0.3);
			
			
			int trimR = (int)(((double)count)*0.1);
			
			long truncatedTotal = 0;
			//Sum the kept samples
			 for (int i= trimL; i<(count-trimR); i++) {
				 truncatedTotal+=counter.samples.get(i);
			 }
			 final double  truncatedCount = (double)count - (double)trimL - (double)trimR;
			 // With no samples truncatedCount is 0, so the mean is set to 0 instead of dividing.
			 if (truncatedCount > 0) {
				 result.setTruncatedMean(truncatedTotal / truncatedCount);
			 } else {
				 result.setTruncatedMean(0);
			 }
			 result.setPeak(counter.peakBytes);
			 // The error flag marks the result as a client-side estimate and is set in both
			 // branches.
			 result.setError(true);
			
		} else {
			result.setAverage(-1);
			result.setTruncatedMean(-1);
			result.setPeak(-1);
			result.setError(true);
		}
	}
	

	/** Posts one uplink sample over a socket */
	private int postSample(String cid, int size, ResultLogger logger) throws CancelledTestException {

		long startTime = 0;
		boolean httpConnInited = false;
		
		try {
			Logger.debug(this, "Upload Sampling - posting data size:" + size);
	
			
			// A fresh sender per post; the field is shared so terminate() can close it mid-send.
			socketSender = new SocketSender();
			
			if (expired) {
				throw new TestTerminatedException("Test duration expired - terminated");
			}
				
			// Time from before connect to the finally block is added to counter.durationMs, failed
			// posts included.
			startTime = System.currentTimeMillis();
			
			synchronized (lock) {
				// Connect runs under lock so terminate() cannot close the sender while it is
				// connecting.
				socketSender.connect(host, port,  connectTimeoutMs);
				httpConnInited = true;
			}
			
			// Payload bytes are added to the counter as they are written, so the peak thread sees
			// progress during a long post.
			socketSender.sendPayload(size, cid, sessionId, path, counter, stackName);
			
			synchronized (lock) {
				try {
					socketSender.close();
				} catch (Exception e) {
					// Ignore this exception
				}
				socketSender = null;
			}
		 } catch (IOException e) {
			 
			Logger.warn(this, "Upload POST exception", e);
			if (httpConnInited) {
				if (uploading) {
					logger.logAction("upload_post", "<error type=\"UNEXPECTED_END_OF_STREAM\"/>");
				}
			} else {
				logger.logAction("upload_post", "<error type=\"CANNOT_INIT_CONNECTION\"/>");
			}
			
			// Only an I/O failure returns -1, which keeps the next post the same size; the other
			// caught exceptions fall through to return 0.
			return -1;
			
		} catch (TestTerminatedException e) {
			Logger.warn(this, "Upload POST exception", e);
			logger.logAction("upload_post", "<error type=\"INVALID_RESPONSE\"><response_obj>NULL</response_obj></error>");	
			
		} catch (NullPointerException e) {
			// A NullPointerException is logged only once uploading is false.
			if (!uploading) {
				logger.logAction("upload_post", 
						"<error type=\"ERROR_RESPONSE\">" +
						"<reason>" + e.getLocalizedMessage() + "</reason>" +
						"<description>" + TestUtils.stackTraceToCdata(e) + "</description></error>");	
			}
		}
		catch (Exception e) {
			Logger.warn(this, "Upload POST exception", e);
			logger.logAction("upload_post", 
					"<error type=\"ERROR_RESPONSE\">" +
					"<reason>" + e.getLocalizedMessage() + "</reason>" +
					"<description>" + TestUtils.stackTraceToCdata(e) + "</description></error>");
		}	finally {
			if (startTime > 0) {
				final long duration = System.currentTimeMillis() - startTime;
				Logger.debug(this, "+duration:"  + duration);
				counter.durationMs += duration;
			}		
			// Closes the sender when an exception skipped the close above.
			synchronized (lock) {
				if (socketSender != null) {
					try {
						socketSender.close();
					} catch (Exception e) {
						// Ignore this exception
					}
					socketSender = null;
				}
			}
		}
		
		// Checked after each post so abort() reaches runUploadTest as CancelledTestException.
		if (aborted) {
			throw new CancelledTestException();
		}
		return 0;
	}
	
	private void parseCookies(Map<String,List<String>> headers) {
		//Need 2 cookies - JSESSIONID and stack
		List<String> cookies = headers.get("set-cookie");
		// Without a set-cookie list the posts go out with the "null" session values.
		if (cookies == null) return;
		for (String next: cookies) {
			if (next.startsWith("stack")) {
				// Takes all text after the first '=', e.g. "stack=s1" gives "s1".
				stackName = next.substring(next.indexOf('=')+1);
				Logger.debug(this, "Received stackName:" + stackName);
			} else if (next.startsWith("JSESSIONID")) {
				// The session id is read up to the first ';', or the end when there is none.
				int end = next.indexOf(';');
				// E.g. "JSESSIONID=ab12; Path=/" gives "ab12".
				sessionId = next.substring(next.indexOf('=') + 1, end >= 0 ? end : next.length());
				Logger.debug(this, "Received JSESSIONID:" + sessionId);
			}
		}
	}
	
	/**
	 * Kills the Test Uplink thread.
	 */
	private void terminate() {			
		
		Logger.debug(this, "Terminating test");
		// Flags go first so the post loop and openConnection stop even if the closing below fails.
		expired = true;
		uploading = false;
		
		stopDurationTimer();
		stopPeakThread();
		synchronized (lock) {
			// Closing the socket makes a write blocked in sendPayload throw, which ends the
			// current post.
			if (socketSender != null) {
				try {
					socketSender.close();
				} catch (Exception e) {
				}
			}
			
			if (connection != null) {
				Logger.debug(this, "Disconnecting HTTP Connection");
				try {
					connection.disconnect();
				} catch (Exception e) {
				}
				Logger.debug(this, "HTTP Connection disconnected");
				connection = null;
			}
		}
	}
	
	/**
	 * Kills and aborts the test uplink.
	 */
	@Override
	public void abort(ResultLogger logger) {
		// aborted is set before terminate() so the check after the handshake or the current post
		// throws CancelledTestException.
		aborted = true;
		terminate();
	}
	
	public HttpUploadTest(TestConfig tc) {
		// Config values are stored as given; only the two timeouts are converted from seconds,
		// e.g. 10 becomes 10000 ms.
		durationMs = tc.getUplinkTestDurationSecs();
		fastDurationMs = tc.getUplinkTestDurationLteWifiSecs();
		initialPostSize = tc.getUplinkInitPacketSize();
		connectTimeoutMs = tc.getDefaultConnectionTimeoutSecs() * 1000;
		readTimeoutMs = tc.getUplinkResultFetchTimeoutSecs() * 1000;
		byteCap = tc.getUplinkTestMaxBytes();
		
	}
	
	/**
	 * Fetches the upload test result from the web server; falls back to the
	 * client-side estimate when that fails.
	 */
	@Override
	public synchronized UploadResult fetchUploadSpeed(String webServerURL, String cid, ResultLogger logger) throws CancelledTestException {
		boolean httpConnInited = false;

		UploadResult testResult = new UploadResult();		
		// Clears the cached estimate so any fallback below recomputes it from the current counter.
		reset();
		Logger.debug(this, "Retrieving Upload Speed");
		
		try
		{
			// Result query for this cid, on a connection bounded by readTimeoutMs.
			final URL resultURL = new URL(webServerURL + "/UploadTest" + "?cid=" + cid);
			openConnection(resultURL, readTimeoutMs);
			
			setCookieHeader(connection);
			
			connection.connect();
			httpConnInited = true;
			final int httpResponseCode = connection.getResponseCode();
			if (httpResponseCode == HttpURLConnection.HTTP_OK)
			{
				// Total bytes come from the client counter; the speeds come from the server.
				testResult.setTotalBytes(counter.bytesCount);
				readUploadResult(testResult);	
				logger.logAction("upload_result_fetch", 
						"<success>" +
						"<average_bytes_per_sec raw=\"" + testResult.getAverage() + "\">" + testResult.getTruncatedMean() + "</average_bytes_per_sec>" + 
						"<peak_bytes_per_sec>" + testResult.getPeak() + "</peak_bytes_per_sec>" +
						"</success>");
				
			} else {
				Logger.error(this, "Retrieving Upload Speed failed, HTTP OK not received. RCode:" + connection.getResponseCode(), null );
				logger.logAction("upload_result_fetch", "<error type=\"INVALID_RESPONSE\"><response_obj>!NULL</response_obj><http_status_code>" + httpResponseCode + "</http_status_code></error>");
				//Fall back to the client-side estimate
				testResult = getResult();
			}
			
		} catch (IOException e)
		{
			testResult = getResult();
			// I/O and other failures also set connectivityError; a non-200 answer returns the
			// plain estimate.
			testResult.setConnectivityError(true);
			Logger.warn(this, "Exception while retrieving upload speed", e);
			if (httpConnInited) {
				logger.logAction("upload_result_fetch", "<error type=\"INVALID_RESPONSE\"><response_obj>!NULL</response_obj></error>");
			} else {
				logger.logAction("upload_result_fetch", "<error type=\"CANNOT_INIT_CONNECTION\"/>");
			}
		} catch (Exception e)
		{
			// Fall back to the client-side estimate
			testResult = getResult();
			testResult.setConnectivityError(true);
			Logger.warn(this, "Cannot retrieve upload speed", e);
			logger.logAction("upload_result_fetch", 
					"<error type=\"ERROR_RESPONSE\">" +
					"<reason>" + e.getLocalizedMessage() + "</reason><description>" +
					TestUtils.stackTraceToCdata(e) + "</description></error>");
		}
		Logger.debug(this, "Upload Speed:" + testResult.truncatedMean);
		Logger.debug(this, "Peak Upload Speed:" + testResult.peak);
		return testResult;
	}
	
	/**
	 * Uplink Test Thread to start the different test steps, ie:
	 * 1/ Handshake step (retrieve the session cookies)
	 * 2/ Uplink test step (number of sampling)
	 * @param webApplicationURL
	 * @param cid 
	 * @param logger
	 * @param listener
	 * @param nt
	 */
	@Override
	public synchronized int runUploadTest(String webApplicationURL, String cid, ResultLogger logger, TestListener listener, NetworkType nt) throws CancelledTestException {
		
		// Clears the cached result and the counter so each run starts from zero; cookie values
		// from earlier runs are kept.
		reset();
		counter.reset();
		uploading = true;
		postCount = 0;
		
		int postSize = initialPostSize;
		
		try {
			//Parse host, port and path from the web application URL
			TestUtils.ServerAddress testServerAddress = TestUtils.parseServerUrl(webApplicationURL);
			// If the URL cannot be parsed, host, port and path keep their previous values and the
			// posts use them.
			if (testServerAddress == null) {
				Logger.error(this, "Could not handle webApplicationURL: " + webApplicationURL, null);	
			} else {
				host = testServerAddress.host;
				port = testServerAddress.port;
				path = testServerAddress.path;
			}
			
			//The duration timer for the test
			int duration = 0;
			// LTE and Wi-Fi use fastDurationMs; every other network type uses durationMs.
			if ( nt == NetworkType.LTE || 
				nt == NetworkType.WIFI) {
				duration = fastDurationMs;
			} else {
				duration = durationMs;
			}
			Logger.debug(this, "Test duration:" + duration);
			
			startDurationTimer(duration);
			//If test byte cap is reached, will terminate the test automatically
			createByteCounter(byteCap);
				
			Logger.debug(this, "stackCookie:" + stackName + ",JSESSION:" + sessionId);
			//Do the hand shaking for the starttime
			performHandshake(webApplicationURL, cid, logger);
			Logger.debug(this, "stackCookie:" + stackName + ",JSESSION:" + sessionId);
			// The peak thread starts on construction, after the handshake, and feeds the byte cap
			// listener once a second.
			peakThread = new PeakCalcThread(counter, listener, this.byteCounter);
		
			// The loop ends only when uploading goes false via terminate() or readUploadResult();
			// an abort throws out of it.
			while (uploading) {
				Logger.debug(this, "stackCookie:" + stackName + ",JSESSION:" + sessionId);
				
				int result = postSample(cid, postSize, logger);
				Logger.debug(this, "stackCookie:" + stackName + ",JSESSION:" + sessionId);
				if (result == 0) {
					// Each successful post doubles the next size, e.g. 4096, 8192, 16384; a -1
					// keeps the size for a retry.
					++postCount;
					postSize = postSize * 2;
				}
			}

		} catch (NullPointerException npe) {
			Logger.warn(this, "Upload Sampling Exception", npe);
			
		} catch (CancelledTestException cte) {
			Logger.warn(this, "Upload Sampling Exception", cte);
			// Only occurs when user-cancelled - can ignore
		}	
		// Completion is logged whether the loop ended normally or by cancel.
		logger.logAction("upload_test", "<completed/>");
		return postCount;
	}

	/**
	 * Returns the result object for the Uplink
	 */
	@Override
	public synchronized UploadResult getResult() throws CancelledTestException
	{
		// The estimate is computed once and then returned unchanged until reset() clears it.
		if (result == null)
		{
			// No cached result yet, calculate the results on the device
			result = new UploadResult();
			computeClientEstimate(result);
		}
		return result;
	}

	@Override
	public void clearCookies() {
		// Afterwards HTTP requests carry no Cookie header, while socket posts write these values
		// as "null" in their Cookie line.
		stackName=null;
		sessionId=null;
	}
}
