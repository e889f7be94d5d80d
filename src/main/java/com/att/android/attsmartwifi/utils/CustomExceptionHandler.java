/*
 * Reports an uncaught exception to Google Analytics as a crash page view plus a close event,
 * writes its message to the service log file when the service is running, then hands the exception
 * to the previous default handler so normal crash handling still runs.
 */
package com.att.android.attsmartwifi.utils;

import android.content.Context;

import com.att.android.attsmartwifi.WiseWiFiService;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler
{
	private Thread.UncaughtExceptionHandler defaultUEH;

	private Context activity;

	public CustomExceptionHandler(Context context)
	{
		// Captured at construction, so this must be built before it is installed as the default
		// handler; otherwise it would delegate to itself.
		this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
		this.activity = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		final GoogleAnalyticsTracker mAnalyticsTracker = GoogleAnalyticsTracker.getInstance();
		mAnalyticsTracker.startNewSession("UA-00000000-0", activity);
		mAnalyticsTracker.trackPageView("Application Crash");
		if (ex != null && ex.getMessage() != null)
		{
			mAnalyticsTracker.trackEvent("Application Close", "Uncaught exception", ex.getMessage(), 0);
			if (WiseWiFiService.getWiseService() != null)
				WiseWiFiService.getWiseService().logToFile("Uncaught Exception:::"+ex.getMessage().toString());
		}
		else
		{
			if (ex != null)
			mAnalyticsTracker.trackEvent("Application Close", "Uncaught exception", ex.toString(), 0);	
		}
		
		mAnalyticsTracker.dispatch();
		mAnalyticsTracker.stopSession();
		defaultUEH.uncaughtException(thread, ex);
	}
}
