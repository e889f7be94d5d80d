/*
 * Runs the uplink throughput test against a web application. performUploadSampling sends a
 * handshake GET that stores session and stack cookies, then starts a cancellation timer and a
 * per-second peak sampler. It then posts upload bodies over raw sockets, doubling the size after
 * each success, until the timer or cancelTest calls terminateTest, which clears the in-progress
 * flag and closes whatever connection is open. getUploadSpeed then fetches the server's computed
 * speeds with a GET and falls back to getEstimatedSpeed, which derives the average, trimmed mean
 * and peak from the shared test register. A mutex guards opening and closing connections so
 * termination from another thread can close them mid-transfer.
 */
package com.att.ndt.androidclient.service.uplink;

import com.att.ndt.androidclient.Logger;
import com.att.ndt.androidclient.service.DataConnectionType;
import com.att.ndt.androidclient.service.NdtEventListener;
import com.att.ndt.androidclient.service.NetworkThroughput;
import com.att.ndt.androidclient.service.SystemCancellationException;
import com.att.ndt.androidclient.service.SystemConfigManager;
import com.att.ndt.androidclient.service.TestDurationExpiredException;
import com.att.ndt.androidclient.service.TraceLog;
import com.att.ndt.androidclient.service.Util;
import com.att.util.CancellationTimer;
import com.att.util.ICancellationTimerEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UplinkThroughputTesterImpl implements IUplinkThroughputTester
{
	/**
	 * Shared with the peak sampler thread and with each upload connection, which both write to it;
	 * it is reset at the start of every sampling run.
	 */
	UplinkTestRegister currentTestRegister = new UplinkTestRegister();
    /**
     * Session ID and stack name are read from the handshake response cookies and sent back on
     * later GETs; the session ID also goes into each upload POST's Cookie header. init does not
     * clear them, so they carry over between runs.
     */
    private String sessionID;
    private String stackName;
    private CancellationTimer cancellationTimer;
    /**
     * Held while connecting or closing either connection, so that terminateTest, running on the
     * timer's callback, does not close a socket while it is being set up.
     */
    private Object connectionConnectDisconnectMutex = new Object(); // Mutex to Disconnect / Connect a httpConnection
    /**
     * Volatile because terminateTest clears it from another thread while the posting loop polls
     * it.
     */
    private volatile boolean testInProgress;
    private HttpURLConnection httpConnection;
    /**
     * Cached estimate, which init clears so that it is computed at most once per run.
     */
    private UplinkThroughput clientSideEsimatedThroughput = null;
    /**
     * Set only by cancelTest; it makes posting and the handshake throw SystemCancellationException
     * once their cleanup is done.
     */
    private boolean cancelled;
    /**
     * Set by every termination; it makes any later connection attempt fail with
     * TestDurationExpiredException.
     */
    private boolean terminated;
    private UplinkPeakCalculationThread peakCalculationThread;
    private int successfulPosts;

    private UploadSamplingHttpConnection uploadHttpConnection;
    
    /**
     * LTE and WIFI connections use testDurationLteWifi, and every other connection type uses
     * testDurationOther.
     */
    private int testDurationOther;
    private int testDurationLteWifi;
    
    private int uploadFileSize;
    private String IP;
    private int port;
    private String webAppContextName;
    private int defaultConnectionTimeoutMs;
    private int uploadResultFetchTimeoutMs;
    
    
    public UplinkThroughputTesterImpl( SystemConfigManager sysConfigManager )
    {
    	testDurationOther = sysConfigManager.getUplinkTestDuration();
    	testDurationLteWifi = sysConfigManager.getUplinkTestDurationLteWifi();
    	uploadFileSize = sysConfigManager.getUplinkInitPacketBytes();
    	// Both timeouts are configured in seconds and kept in milliseconds, e.g. 10 seconds
    	// becomes 10,000 ms.
    	defaultConnectionTimeoutMs = sysConfigManager.getDefaultConnectionTimeoutSecs() * 1000;
    	uploadResultFetchTimeoutMs = sysConfigManager.getUplinkResultFetchTimeoutSecs() * 1000;
    }
    
    private void deactivateCancellationTimer()
    {
    	if( cancellationTimer != null )
		{
			cancellationTimer.cancel();
			cancellationTimer = null;
		}
    }
    
    

	private void deactivatePeakCalculationThread() 
	{
		if( peakCalculationThread != null )
		{
			peakCalculationThread.stopProcessing();
			peakCalculationThread = null;
		}
	}
    
    /**
     * Ends a run from any thread. The flags are set first so the posting loop and new connection
     * attempts stop, and then the timer and sampler are stopped. Closing a socket that is blocked
     * in a write makes that write fail with an IOException, which ends the current post.
     */
    private void terminateTest()
    {
    	Logger.debugMessage(this, "Terminating test" );
    	terminated = true;
    	testInProgress = false;
    	deactivateCancellationTimer();
    	deactivatePeakCalculationThread();
		
    	synchronized (connectionConnectDisconnectMutex) 
		{
			if ( uploadHttpConnection != null )
			{
				try
				{
					uploadHttpConnection.disconnect();
				}
				catch( Exception ex )
				{
				}
			}
			
			if ( httpConnection != null )
		    { 
				Logger.debugMessage(this, "Disconnecting HTTP Connection" );
				// handle Exceptions
				try
				{
					httpConnection.disconnect();
				}
				catch( Exception ex )
				{
				}
				Logger.debugMessage(this, "HTTP Connection disconnected" );
				httpConnection = null;
		    }
		}
    }
    
    /**
     * Each run gets a new timer, and its expiry calls terminateTest; unless cancelTest is called,
     * this is what ends the posting loop.
     */
    private void activateCancellationTimer( int testDuration )
    {
   	 cancellationTimer = new CancellationTimer( testDuration, new ICancellationTimerEventListener() 
   	 {
			public void timeElapsed() 
			{
				terminateTest();
			}
   	 }
   	  );	
    }
    
    /**
     * Called at the start of both sampling and result fetching, so a later getUploadSpeed also
     * discards the cached estimate and the terminated flag before it opens its connection.
     */
    private void init()
    {
    	cancelled = false;
    	terminated = false;
    	clientSideEsimatedThroughput = null;
    }
    
    
    /**
     * Returns the number of posts that finished without an IOException.
     * SystemCancellationException is caught and logged here rather than passed to the caller.
     */
    public synchronized int performUploadSampling( String startUrl, String deviceIdentifier, TraceLog currentTraceLog, 
    		NdtEventListener listener, DataConnectionType dataConnectionType ) 
    				throws SystemCancellationException
    {
    	
    	init();
    	// The register must be reset before the sampler is created below, because the sampler's
    	// first sample subtracts from zero.
    	currentTestRegister.init();
    	testInProgress = true;
    	successfulPosts = 0;
    	int retCode;  // POST retCode
    	try
    	{
    		Util.ServerInfo info = Util.extractInfoFromTheURL( startUrl );
    		// An unparsable URL is only logged, and the server details from an earlier run stay in
    		// place for the posts.
    		if( info == null )
    		{
    			Logger.errorMessage(this, "Could not handle webApplicationURL: " + startUrl , null );
    		}
	    	else
	    	{
	    		IP = info.IP;
	    		port = info.port;
	    		webAppContextName = info.webAppContextName;
	    	}
    		int uplinkTestDuration;
    		
    		if( dataConnectionType == DataConnectionType.LTE || dataConnectionType == DataConnectionType.WIFI )
    		{
    			uplinkTestDuration = testDurationLteWifi;
    		}
    		else
    		{
    			uplinkTestDuration = testDurationOther;	
    		}
    		
			Logger.debugMessage(this, "Test duration:" + uplinkTestDuration );
			
			// The timer starts before the handshake, so handshake time counts against the test
			// duration.
			activateCancellationTimer( uplinkTestDuration );
				
			// The handshake runs before the sampler starts and stores the session cookie that
			// every post sends. It throws SystemCancellationException if the test was cancelled
			// meanwhile.
			generateDummyServerTimeRequest( startUrl, deviceIdentifier, currentTraceLog );
			
			peakCalculationThread = new UplinkPeakCalculationThread(currentTestRegister, listener );
			
			int targetSize = uploadFileSize;
			
		    // A successful post doubles the next body size: with an initial size of 1000, the
		    // posts are 1000, 2000, 4000 bytes and so on. A failed post (-1) is retried at the
		    // same size. The loop ends only when testInProgress is cleared or an exception
		    // escapes.
		    while( testInProgress )
		    {
		    	retCode = postUploadData( deviceIdentifier, targetSize, currentTraceLog );
		    	if( retCode == 0 )
		    	{
		    		successfulPosts++;
		    		targetSize = targetSize * 2;
		    	}
		    }
		    	
    	}
    	
    	catch( NullPointerException ex )
    	{
    		 Logger.debugMessage(this, "Upload Sampling Exception" ,  ex );
    	}
    	 
    	catch (SystemCancellationException ex)  // irrecoverable error - drop out of the loop
    	{
			Logger.debugMessage(this, "Upload Sampling Exception" ,  ex );
			
		}
    	
    	// Reached after both a normal end and the caught exceptions, so completion is logged even
    	// after a cancellation.
    	currentTraceLog.addActionMessage( "upload_test", "<completed/>" );
    	
    	return successfulPosts;
    }
    
 /**
  * Returns -1 only for an IOException. Other failures are written to the trace and still return 0,
  * so the caller counts them and doubles the size. Throws SystemCancellationException after
  * cleanup if the test was cancelled.
  */
 private int postUploadData( String deviceIdentifier, int targetSize, TraceLog currentTraceLog ) throws SystemCancellationException 
 {
	 boolean connected = false;
	 long startTime = 0;
	 
	 Logger.debugMessage(this, "Upload Sampling - posting data size:" + targetSize );
 	 try
 	 {
 		// A new connection object is made for each post and stored in the field, so terminateTest
 		// can close it from another thread.
 		uploadHttpConnection = new UploadSamplingHttpConnection();
		
		if( terminated )
		{
			throw new TestDurationExpiredException( "Test duration expired - terminated" );
		}
		
		// Timing starts before the connect, so connection setup counts toward durationMs and the
		// average derived from it.
		startTime = System.currentTimeMillis();
		
		synchronized (connectionConnectDisconnectMutex) 
		{
			uploadHttpConnection.connect( IP, port, defaultConnectionTimeoutMs );
			// Set under the mutex together with the connect; the catch blocks use it to choose the
			// trace error, and finally uses it to close the socket.
			connected = true;
		}
		
		uploadHttpConnection.uploadTest(targetSize, deviceIdentifier, sessionID, webAppContextName,  currentTestRegister );
		
		synchronized (connectionConnectDisconnectMutex) 
		{
			try
			{
				uploadHttpConnection.disconnect();
			}
			catch( Exception ex )
			{
			}
			
			// On the normal path the socket is already closed here, so clearing the flag keeps
			// finally from closing it again.
			connected = false;
			uploadHttpConnection = null;
		}
 	 }
 	 
 	 
		catch( IOException ex )
		{
			Logger.debugMessage(this, "Upload POST exception" ,  ex );
			// After a connect, an IOException is traced as an unexpected end of stream only while
			// the test still runs. One caused by terminateTest closing the socket leaves no trace
			// entry, whereas a failed connect is always traced.
			if( connected )
			{
				if( testInProgress )
				{
					currentTraceLog.addActionMessage( "upload_post", "<error type=\"UNEXPECTED_END_OF_STREAM\"/>" );
				}
			}
			else
			{
				currentTraceLog.addActionMessage( "upload_post", "<error type=\"CANNOT_INIT_CONNECTION\"/>" );
			}
			return -1;  // error mark result and end
		}
		catch( TestDurationExpiredException ex )
		{
			Logger.debugMessage(this, "Upload POST exception" ,  ex );
			currentTraceLog.addActionMessage( "upload_post", "<error type=\"INVALID_RESPONSE\"><response_obj>NULL</response_obj></error>" );
		}
		catch( NullPointerException ex )
		{
			// Traced only once the test has stopped; while the test is running it is dropped
			// silently and the post counts as done.
			if( !testInProgress )
			{
				currentTraceLog.addActionMessage( "upload_post", "<error type=\"ERROR_RESPONSE\"><reason>" + 
	    				ex.getLocalizedMessage() + "</reason><description>" +
	    				Util.getXmlExceptionStackTraceDescription(ex) + "</description></error>"  );
			}
		}
		catch( Exception ex )
		{
				Logger.debugMessage(this, "Upload POST exception" ,  ex );
				currentTraceLog.addActionMessage( "upload_post", "<error type=\"ERROR_RESPONSE\"><reason>" + 
						ex.getLocalizedMessage() + "</reason><description>" +
						Util.getXmlExceptionStackTraceDescription(ex) + "</description></error>"  );
		}
		finally
		{
			if( connected )
			{
				synchronized (connectionConnectDisconnectMutex) 
				{
					try
					{
						uploadHttpConnection.disconnect();
					}
					catch( Exception ex )
					{
					}
				}
			}
			// Elapsed time is added for failed posts as well, e.g. posts of 1200 ms and 800 ms
			// give a durationMs of 2000.
			if( startTime > 0 )
			{
				long duration = System.currentTimeMillis() - startTime;
				Logger.debugMessage(this, "+duration:" + duration );
				currentTestRegister.durationMs += duration;
			}
		}
		
		// Checked after finally has closed the socket and recorded the duration, so a cancellation
		// leaves no socket open.
		if( cancelled )
		{
			throw new SystemCancellationException();
		}
		
		return 0;
 }
    
    
    
    /**
     * Only creates and configures the connection; the caller adds cookies and connects. The same
     * timeout bounds the connect and the read.
     */
    private synchronized void openConnection( URL url, int timeoutMilliseconds ) throws IOException, TestDurationExpiredException 
    {
		if( terminated )
		{
			throw new TestDurationExpiredException( "Test duration expired - terminated" );
		}
		
		synchronized (connectionConnectDisconnectMutex) 
		{
			Logger.debugMessage(this, "Opening HTTP Connection url:" + url.toString() ); 
			Logger.debugMessage(this, "Timeout:" + timeoutMilliseconds + "ms" );
	    	httpConnection =  (HttpURLConnection)url.openConnection();
	    	Logger.debugMessage(this, "Opening HTTP Connection .. completed" );
	    	httpConnection.setConnectTimeout( timeoutMilliseconds );
	    	httpConnection.setReadTimeout( timeoutMilliseconds );
		}
    }
    
    
    /**
     * Adds a Session (stack name + session id) cookie to the request if the session ID is known.
     * @param conn
     */
    
 
    private void addSessionStackCookie( HttpURLConnection conn )
    {
    	if( sessionID != null )
    	{
    		String cookieValue = "stack=" + stackName + "; JSESSIONID=" + sessionID;
			Logger.debugMessage(this, "Adding session cookie, stack:" + stackName );
    		conn.setRequestProperty( "Cookie", cookieValue );
    	}
    }
    
  
    /**
     * Extracts the session (JSESSIONID) / stack name cookie values from the header fields.
     * It expects the stack to be defined on set-cookie "stack=abc" and the sessionID to be on the
     * set-cookie="JSESSIONID=xyz" cookie.
     * They are used for subsequent calls.
     * @param headerFields
     */
    private void processHeaderFields( Map<String, List<String>> headerFields ) 
    {
	
		List<String> cookieList = headerFields.get( "set-cookie" );
		if( cookieList == null )
		{
			return;
		}
		for( String cookie : cookieList )
		{
			if( cookie.startsWith( "stack" ) )
			{
				// Keeps everything after the first '=', attributes included, e.g. "stack=abc;
				// Path=/" gives "abc; Path=/".
				stackName = cookie.substring( cookie.indexOf( '=' ) + 1);
			}
			else if( cookie.startsWith( "JSESSIONID" ) )
			{
				// Keeps the text between '=' and the first ';', or the end when there is none.
				// For example, "JSESSIONID=xyz; Path=/" gives "xyz".
				int end = cookie.indexOf( ';' );
				sessionID = cookie.substring( cookie.indexOf( '=' )+1, end >= 0 ? end : cookie.length() );
			}
		}
    }
    
    
    /**
     * Fills in the testResult with speed information based on the test register data calculated during the test.
     * @param testResult
     */
	private void populateThroughputResultUsingClientSideEstimation( UplinkThroughput testResult ) 
	{
		// The estimate is used only if some bytes were sent; otherwise every speed is set to -1.
		if( currentTestRegister.packetBytesCount > 0 )
		{
			Logger.debugMessage(this, "Using Client Side Uplink Estimation: testResult.durationMs:" + currentTestRegister.durationMs );
			testResult.setTotalBytesTransferred( currentTestRegister.packetBytesCount );
			// full test duration average
			if( currentTestRegister.durationMs > 1000 )
			{
				// The guard leaves a total duration of one second or less at 0. For example,
				// 3,000,000 bytes over 2000 ms gives 1,500,000 bytes per second.
				testResult.setAverage( currentTestRegister.packetBytesCount / ( currentTestRegister.durationMs / 1000 ) );
			}
			else
			{
				testResult.setAverage( 0 );
			}
			
			// remove bottom 30% and top 10% of the sampled data - protection from extremes ramp up and cool down periods
			Collections.sort(currentTestRegister.sampleEachSecond);
			long sampleSize = currentTestRegister.sampleEachSecond.size();
			// For example, 10 samples drop the 3 lowest and the 1 highest and average the middle
			// 6; 3 samples drop none.
			int bottomRecordsRemovalCount =  (int)( sampleSize * 0.3 ) ; // bottom 30% of the one second records as they are most likely ramp ups
			int topRecordRemovalCount = (int)( sampleSize * 0.1 ); // top 10% of the one second records as they are most likely cool down

			// truncated mean
			long calculatedBytesTransmitted = 0;
			for( int i = bottomRecordsRemovalCount; i < sampleSize - topRecordRemovalCount; i++ )
			{ 
				calculatedBytesTransmitted += (long)currentTestRegister.sampleEachSecond.get(i);
			}
			// At most 40% of the samples are removed, so this is zero only when no per-second
			// samples exist.
			double trimmedSampleSize = sampleSize - bottomRecordsRemovalCount - topRecordRemovalCount;
			if( trimmedSampleSize > 0 )
			{
				testResult.setTruncatedMean( calculatedBytesTransmitted / trimmedSampleSize );
			}
			else
			{
				testResult.setTruncatedMean( 0 );
			}
			testResult.setPeak( currentTestRegister.peakThroughput );
			testResult.setEstimated( true );
		}
		else
		{
			testResult.setAverage( -1 );
			testResult.setTruncatedMean( -1 );
			testResult.setPeak(-1 );
			testResult.setEstimated(true) ;
		}
	}

	
	/**
	 * Computed once after each init and cached, so callers get the same object and later setters
	 * change the cached instance.
	 */
	public synchronized UplinkThroughput getEstimatedSpeed() throws SystemCancellationException 
	{
		if( clientSideEsimatedThroughput == null )
		{
			clientSideEsimatedThroughput = new UplinkThroughput();
			populateThroughputResultUsingClientSideEstimation(clientSideEsimatedThroughput);
		}
		return clientSideEsimatedThroughput;
	}
	
    public synchronized UplinkThroughput getUploadSpeed( String webApplicationURL, String deviceIdentifier, TraceLog currentTraceLog  ) throws SystemCancellationException
    {
    	boolean connected = false;
    	UplinkThroughput speed = new UplinkThroughput();
    	// Clearing terminated here lets openConnection proceed after sampling has terminated the
    	// test.
    	init();
    	
		Logger.debugMessage(this, "Retrieving Upload Speed" );
    	try
    	{
    		URL url = new URL( webApplicationURL +  "/UploadTest"   + "?cid="  + deviceIdentifier  ); 
    		openConnection(url, uploadResultFetchTimeoutMs);
    		addSessionStackCookie( httpConnection);
    		httpConnection.connect();
    		connected = true;
    		int httpCode = httpConnection.getResponseCode();
    		if( httpCode == HttpURLConnection.HTTP_OK )
    		{
    			// The byte total comes from the client register even when the speeds come from the
    			// server.
    			speed.setTotalBytesTransferred( currentTestRegister.packetBytesCount );
    			parseServerResponseAndPopulateResult( speed ); 
    			
    			currentTraceLog.addActionMessage("upload_result_fetch",
    					"<success><average_bytes_per_sec raw=\"" + speed.getAverage() + "\">" + speed.getTruncatedMean() + "</average_bytes_per_sec><peak_bytes_per_sec>" +
    							speed.getPeak() + "</peak_bytes_per_sec></success>" );
    		}    
    		else
    		{ 
    	    	Logger.errorMessage(this, "Retrieving Upload Speed failed, HTTP OK not received. RCode:" + httpConnection.getResponseCode() , null  );
    	    	currentTraceLog.addActionMessage("upload_result_fetch", "<error type=\"INVALID_RESPONSE\"><response_obj>!NULL</response_obj><http_status_code>" +
    	    			httpCode + "</http_status_code></error>" );
    	    	// A non-200 status falls back to the estimate without flagging a connectivity
    	    	// error; only the exception paths below set that flag.
    	    	speed = getEstimatedSpeed();
    		}

    	}
    	catch( IOException ex )
    	{
    		speed = getEstimatedSpeed();
			speed.setConnectivityError( true );
	    	Logger.debugMessage(this, "Exception while retrieving upload speed" ,  ex );
			if( connected )
			{
				currentTraceLog.addActionMessage("upload_result_fetch", "<error type=\"INVALID_RESPONSE\"><response_obj>!NULL</response_obj></error>" );
			}
			else
			{
				currentTraceLog.addActionMessage("upload_result_fetch", "<error type=\"CANNOT_INIT_CONNECTION\"/>" );
			}
		}
		  catch (Exception ex)
    	 {
              // Also reached when the server response is malformed, e.g. a body that is not a
              // number or a missing speed header.
              speed = getEstimatedSpeed();
  			speed.setConnectivityError( true );
              Logger.debugMessage(this, "Cannot retrieve upload speed" ,  ex );
              currentTraceLog.addActionMessage("upload_result_fetch", "<error type=\"ERROR_RESPONSE\"><reason>" + ex.getLocalizedMessage() + "</reason><description>" + 
   	    			Util.getXmlExceptionStackTraceDescription(ex) + "</description></error>"  );
    	 }
    	
    	Logger.debugMessage(this, "Upload Speed:" + speed.truncatedMean );
    	Logger.debugMessage(this, "Peak Upload Speed:" + speed.peak );
    	
    	return speed;
    }
    
    /**
     * The body is a decimal number used as the average, while the peak (as an int) and the
     * truncated mean come from the peakuploadbps and caluploadbps headers. A missing header or a
     * non-numeric value throws an unchecked exception, which the caller turns into the estimate.
     */
    private void parseServerResponseAndPopulateResult( NetworkThroughput speed ) throws IOException  
    {
    	Map<String, List<String>> headerFields= httpConnection.getHeaderFields();
    	Logger.debugMessage(this, "Received headers: " + headerFields.toString() + "" );
	  	
	  	 InputStream is =  httpConnection.getInputStream();
	  	 StringBuffer buffer = new StringBuffer();
	  	 
	  	 try
	  	 {
		  	 int value = is.read();
		  	 // Reading stops at end of stream (-1).
		  	 while( value != -1 )
		  	 {
		  		 // Each byte is cast to a char, so only single-byte text is read back unchanged.
		  		 buffer.append((char)value);
		  		 value = is.read();
		  	 }
	  	 }
	  	 catch( IOException ex )
	  	 {
	  		 throw ex;
	  		 
	  	 }
	  	 finally
	  	 {
	  		testInProgress = false; // could be dropped earlier if not expected data was received
	  		try
	  		{
	  			is.close();
	  		}
	  		catch( IOException e )
	  		{
	  		}
	  		synchronized (connectionConnectDisconnectMutex) 
	  		{
	  			if( httpConnection != null )
	  			{
	  				httpConnection.disconnect();
	  			}
	  		}
	  	 }
	  	 
	  	 // Parsing happens only after finally has closed the stream and the connection.
	  	 String averageStr = buffer.toString();
	  	 Logger.debugMessage(this, "body:" + averageStr);
	  	 
	  	 speed.setAverage( Double.parseDouble( averageStr ) );
	  	 speed.setPeak( Integer.parseInt( headerFields.get("peakuploadbps").get( 0 ) ) );
	  	 speed.setTruncatedMean(  Double.parseDouble( headerFields.get("caluploadbps").get( 0 ) ) );
    }
  
    /**
     * Makes a dummy request to the server announcing the start of the upload test; the session / stack cookies
     * returned in the response are stored for subsequent calls.
     * @throws SystemCancellationException 
     */
    private void generateDummyServerTimeRequest(String webApplicationURL, String deviceIdentifier, TraceLog currentTraceLog ) throws SystemCancellationException 
    {
    	boolean connected = false;
    	try
    	{
	    	// startcid and getstarttime=1 mark this request as the start of the upload for that
	    	// device.
	    	URL url = new URL( webApplicationURL + "/UploadTest" + "?startcid=" + deviceIdentifier + "&getstarttime=1"  );
	    	openConnection(url, defaultConnectionTimeoutMs);
	    	
	    	addSessionStackCookie( httpConnection);
	    	httpConnection.connect();
	    	connected = true;
	    	int responseCode = httpConnection.getResponseCode();
	    	if( responseCode == HttpURLConnection.HTTP_OK )
	    	{
	        	Map<String, List<String>> headerFields= httpConnection.getHeaderFields();
	        	Logger.debugMessage(this, "Received headers:" + headerFields +"" );
	        	// Cookies are updated only on a 200 response; any other status leaves the values
	        	// from an earlier handshake.
	        	processHeaderFields(headerFields);
	    	}
	    	else
	    	{
		    	Logger.errorMessage(this, "Couldn't retrieve upload start time HTTP Response Code:" + responseCode , null  );
		    	currentTraceLog.addActionMessage("upload_server_handshake", "<error type=\"INVALID_RESPONSE\"><response_obj>!NULL</response_obj><http_status_code>" +
		    			responseCode + "</http_status_code></error>" );
	    	}
    	}
    	catch( TestDurationExpiredException ex )
    	{
	    	Logger.debugMessage(this, "Cannot fetch upload start time" ,  ex );
	    	currentTraceLog.addActionMessage("upload_server_handshake", "<error type=\"INVALID_RESPONSE\"><response_obj>NULL</response_obj></error>" );
    	}
    	catch( IOException ex )
    	{
	    	Logger.debugMessage(this, "Cannot fetch upload start time" ,  ex );
			// A failure before connecting is traced only while the test still runs, so a
			// connection closed by termination is not reported.
			if( connected )
			{
				currentTraceLog.addActionMessage("upload_server_handshake", "<error type=\"INVALID_RESPONSE\"><response_obj>NULL</response_obj></error>" );
			}
			else if( testInProgress )
			{
				currentTraceLog.addActionMessage("upload_server_handshake", "<error type=\"CANNOT_INIT_CONNECTION\"/>" );
			}
    	}
    	if( cancelled )
    	{
    		throw new SystemCancellationException();
    	}
    }
    
    /**
     * Not synchronized, unlike the other public methods, so it can run while performUploadSampling
     * holds the lock. cancelled is set before the close, so the posting thread sees it once its
     * current post fails.
     */
    public void cancelTest( TraceLog currentTraceLog)
    {
    	cancelled = true;
    	terminateTest();
    }
    
    
}
