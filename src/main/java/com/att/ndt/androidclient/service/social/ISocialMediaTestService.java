package com.att.ndt.androidclient.service.social;

import android.content.Context;

import com.att.ndt.androidclient.service.downlink.DownlinkThroughput;
import com.att.ndt.androidclient.service.social.facebook.FaceBookTestResult;

/**
 * Entry point for YouTube downlink and Facebook POST/GET tests. Overloads without a URL use the
 * configured YouTube test URL. The Facebook overload without a token uses the configured app user
 * token. FacebookTesterImpl does not throw on a failed Facebook test: it returns a result with
 * both latencies set to -2 and the exception attached.
 */
public interface ISocialMediaTestService 
{
	/**
	 * API to perform Downlink performance test on YouTube video served at pre-configured/default URL
	 * 
	 */
	public DownlinkThroughput performYouTubePerformanceTest();
	
	
	/**
	 * API to perform Downlink performance test on YouTube video served at given media URL.
	 * 
	 * @param mediaURL - YouTube Video Media URL
	 */
	public DownlinkThroughput performYouTubePerformanceTest(String mediaURL);
	
	/**
	 * API to perform Downlink performance test on YouTube video served at given media URL, 
	 * 		for the given maximum test duration;
	 * 		test fails if response not received by youTubeTestTimeoutSecs
	 * 
	 * @param mediaURL - YouTube Video Media URL
	 * @param youTubeTestTimeoutSecs - Max duration for test in seconds 
	 */
	public DownlinkThroughput performYouTubePerformanceTest(String mediaURL,int youTubeTestTimeoutSecs);

	
	/**
	 * API to perform Downlink performance test on YouTube video served at pre-configured/default URL, 
	 * 		for the given maximum test duration;
	 * 		test fails if response not received by youTubeTestTimeoutSecs
	 * 
	 * @param youTubeTestTimeoutSecs - Max duration for test in seconds 
	 */
	public DownlinkThroughput performYouTubePerformanceTest(int youTubeTestTimeoutSecs);

	/**
	 * API to perform Facebook POST/GET test with configured Facebook App User token 
	 * 
	 * @param appContext - Android application Context
	 */
	public FaceBookTestResult performFacebookPerformanceTest(Context appContext);

	/**
	 * API to perform Facebook POST/GET test
	 * 
	 * @param appContext - Android application Context
	 * @param accessTokenStr - access token string to be used for facebook test
	 */
	public FaceBookTestResult performFacebookPerformanceTest(Context appContext, String accessTokenStr);
}
