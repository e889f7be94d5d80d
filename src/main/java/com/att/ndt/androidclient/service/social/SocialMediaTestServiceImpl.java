/*
 * Runs YouTube downlink and Facebook tests by handing each call to a YouTube or Facebook tester,
 * both built once in the constructor from the same config manager. Overloads without a media URL
 * fill it in from the config manager and then do the same as the URL-taking versions.
 */
package com.att.ndt.androidclient.service.social;

import android.content.Context;

import com.att.ndt.androidclient.Logger;
import com.att.ndt.androidclient.service.INdtDebugService;
import com.att.ndt.androidclient.service.INdtService;
import com.att.ndt.androidclient.service.NdtServiceFactory;
import com.att.ndt.androidclient.service.SystemConfigManager;
import com.att.ndt.androidclient.service.downlink.DownlinkThroughput;
import com.att.ndt.androidclient.service.social.facebook.FaceBookTestResult;
import com.att.ndt.androidclient.service.social.facebook.IFacebookTester;
import com.att.ndt.androidclient.service.social.youtube.IYouTubeTester;

public class SocialMediaTestServiceImpl implements ISocialMediaTestService 
{
	private IYouTubeTester youTubeTester;
	private IFacebookTester facebookTester;
	private SystemConfigManager sysConfigManager;

	public SocialMediaTestServiceImpl(INdtService service) {
		
		// The given service must also implement INdtDebugService, or this cast throws
		// ClassCastException and no instance is built.
		INdtDebugService debugService = ((INdtDebugService) service);
		
		sysConfigManager = debugService.getConfigManager();

		youTubeTester = NdtServiceFactory.getInstance()
							.createYouTubeTesterInstance(sysConfigManager);
		facebookTester = NdtServiceFactory.getInstance().createFacebookTesterInstance(sysConfigManager);
		
	}

	@Override
	public DownlinkThroughput performYouTubePerformanceTest() {
		// The default URL is read from the config manager on every call, not cached at
		// construction.
		return performYouTubePerformanceTest(sysConfigManager.getYouTubeTestURL());
	}
	@Override
	public DownlinkThroughput performYouTubePerformanceTest(String mediaURL)
	{
		Logger.debugMessage(this, "Using media URL:" + mediaURL);
		return youTubeTester.test(mediaURL);
	}

	@Override
	public DownlinkThroughput performYouTubePerformanceTest(String mediaURL,
			int youTubeTestTimeoutSecs)
	{
		Logger.debugMessage(this, "Using media URL:" + 
						mediaURL + " with timeout secs:" + youTubeTestTimeoutSecs);
		return youTubeTester.test(mediaURL,youTubeTestTimeoutSecs);
	}
	
	@Override
	public DownlinkThroughput performYouTubePerformanceTest(
			int youTubeTestTimeoutSecs)
	{
		Logger.debugMessage(this, "timeout secs:" + youTubeTestTimeoutSecs);

		// Same default-URL lookup as the no-argument overload, but passes the timeout through to
		// the tester.
		return youTubeTester.test(sysConfigManager.getYouTubeTestURL(),youTubeTestTimeoutSecs);
	}

	@Override
	public FaceBookTestResult performFacebookPerformanceTest(Context appContext) {
		// No token is passed here, so whichever token the Facebook tester itself falls back to is
		// used.
		return facebookTester.testFacebook(appContext);
	}

	@Override
	public FaceBookTestResult performFacebookPerformanceTest(Context appContext, String accessTokenStr) {
		return facebookTester.testFacebook(appContext, accessTokenStr);
	}
}
