package com.att.ndt.androidclient.service.social.youtube;

import com.att.ndt.androidclient.service.downlink.DownlinkThroughput;

/**
 * Interface that encapsulates youtube test operation.
 */
public interface IYouTubeTester {
	/**
	 * Run a test to determine the time YouTube video download speed
	 * @param youTubeVideoURL The YouTube video URL
	 * @param maxYouTubeTestDuration The maximum duration of the YouTube test
	 * @return Download speed
	 */
	public DownlinkThroughput test(String youTubeVideoURL, int maxYouTubeTestDuration);
	
	/**
	 * Run a test to determine the time it takes for to retrieve a YouTube video
	 * @param youtubeURL The YouTube video URL
	 * @return Download speed
	 */
	public DownlinkThroughput test(String youtubeURL);
}
