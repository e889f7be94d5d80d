/*
 * Tries to join the first open hotspot on the prompt-me list after the user accepts the prompt. On
 * Android Q and later it adds a network suggestion and moves to WiseWaitForSuggestionState.
 * Earlier versions connect directly, try once more if the first attempt fails, and move to
 * SleepState after that. An empty prompt list leads to PromptCancelledState, and the main loop
 * restarts on every path.
 */
package com.att.android.attsmartwifi.wisestates;

import android.os.Build;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.WiseWiFiService.ServiceState;
import com.att.android.attsmartwifi.common.WifiConfig;

public class PromptAcceptedState implements ServiceState
{
	private static final String TAG = "e0";
	private WiseApplicationClass app = null;
	
	@Override
	public final void execute2(WiseWiFiService service)
	{
		FileLogger.warn(TAG, "WisePromptAcceptedState");
		FileLogger.warn(TAG, "-----------------------");
		service.setPrevState(PromptAcceptedState.class);
		
		app = (WiseApplicationClass) service.getApplication();
		
		if(!app.isPromptMeListEmpty())
		{
			FileLogger.warn(TAG, "Attempt to Connect");
			
			WifiConfig promptHS = app.getFirstFromPromptMeList();
			
			// Android Q and later use the network-suggestion call and a waiting state instead of
			// connecting directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) 
			{
				service.connectToOpenNetworkAddSuggestion(promptHS);
				
				service.setState(new WiseWaitForSuggestionState());
			} 
			else 
			{
				if(service.connectToOpenNetwork(promptHS))
					service.setState(new SleepState());
				else
				{
					FileLogger.warn(TAG, "Attempt to Connect Again");
					// The result of this second attempt is not checked; SleepState follows either
					// way.
					service.connectToOpenNetwork(promptHS);
					service.setState(new SleepState());
				}
			}
		}
		else
		{
			FileLogger.warn(TAG, "No elements found in PromptList; Going to Cancelled State");
			service.setState(new PromptCancelledState());
		}
		
		service.startWiseMainLoop();
	}
}
