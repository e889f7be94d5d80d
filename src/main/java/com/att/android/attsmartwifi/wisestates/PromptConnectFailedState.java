/*
 * Handles a failed attempt to join the first prompt-me hotspot. It cancels the sleep timer,
 * disconnects with the Q-specific call or by disabling the network, and sets the connect-retry
 * flag. Hotspots that pass the service's static SSID check get up to two retries through
 * PromptAcceptedState while still in the scan list; otherwise the prompt is cancelled. Other
 * hotspots go back to OppListPromptState.
 */
package com.att.android.attsmartwifi.wisestates;

import android.os.Build;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.WiseWiFiService.ServiceState;
import com.att.android.attsmartwifi.common.WifiConfig;

public class PromptConnectFailedState implements ServiceState
{
	private static final String TAG = "g0";
	private WiseApplicationClass app = null;
	
	@Override
	public final void execute2(WiseWiFiService service)
	{
		FileLogger.warn(TAG, "WisePromptConnectFailedState");
		FileLogger.warn(TAG, "-----------------------");
		
		app = (WiseApplicationClass) service.getApplication();
		
		// The prompt-me list must be non-empty on entry, since its first element is read here
		// without a check.
		WifiConfig promptHS = app.getFirstFromPromptMeList();
		
		FileLogger.warn(TAG , "Unable to Connect to : " + promptHS.getSsid());
		
		SleepState.cancelSleepTimer();
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			service.disconnectWifiAndroidQ();
		} else {
			service.disableWifiNetwork();
		}
		
		app.setConnectRetry(true);
		
		if(WiseWiFiService.isAttWifiHS(promptHS.getSsid()))
		{
			// The count allows two retries. Starting at 0 it goes to 1 and then to 2, each time
			// back to PromptAcceptedState; at 2 it resets and the prompt is cancelled.
			if(app.getConnectRetryCount() < 2)
			{
				app.incrementConRetryCount();
				
				// A retry happens only while the SSID still appears in the scan results; otherwise
				// the counter resets so the next hotspot starts from zero.
				if(service.isSsidSubsetOfScanList(promptHS.getSsid(), null))
				{
					service.setState(new PromptAcceptedState());
				}				
				else 
				{
					app.resetConnectRetryCount();
					service.setState(new PromptCancelledState());
				}
			}
			else
			{
				app.resetConnectRetryCount();
				service.setState(new PromptCancelledState());
			}
		}
		else
		{
			// Hotspots failing the SSID check skip the retry counter entirely.
			service.setState(new OppListPromptState());
		}
		
		service.startWiseMainLoop();
	}

}
