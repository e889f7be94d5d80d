/*
 * Connects to the first secured hotspot on the prompt-me list, after disabling the current
 * network. If the prompt was closed with a password and no retry is pending, it uses the password
 * already held in the entry's note. Otherwise it uses the password from the dialog and, on
 * success, stores it in the note. Success leads to SleepState, an empty list to
 * PromptCancelledState, and any failed attempt to PromptConnectFailedState.
 */
package com.att.android.attsmartwifi.wisestates;

import android.os.Build;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.WiseWiFiService.ServiceState;
import com.att.android.attsmartwifi.common.WifiConfig;

public class PromptPasswordState implements ServiceState
{
	private static final String TAG = "h0";
	private WiseApplicationClass app = null;
	
	@Override
	public final void execute2(WiseWiFiService service)
	{
		FileLogger.warn(TAG, "WisePromptPasswordState");
		FileLogger.warn(TAG, "-----------------------");
		service.setPrevState(PromptPasswordState.class);
		
		app = (WiseApplicationClass) service.getApplication();
		
		service.disableWifiNetwork();
		
		if(!app.isPromptMeListEmpty())
		{
			WifiConfig promptHS = app.getFirstFromPromptMeList();
			
			// The note carries a stored password; ConnectingState fills it with an L2 hotspot's
			// password.
			if(app.isPromptMeClosedWithPassword() && !app.isConnectRetry())
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					if (WiseWiFiService.getWiseService().connectToSecuredHSAndroidQ(promptHS, promptHS.getNote()))
					{
						service.setState(new SleepState());
					}
				} else if(service.connectToSecuredHS(promptHS, promptHS.getNote()))
				{
					service.setState(new SleepState());
				}
			}
			else
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					if(service.connectToSecuredHSAndroidQ(promptHS, app.getDialogConnPassword()))
					{
						// The dialog password is saved to the note only after a successful
						// connect, so a rejected password is not kept.
						promptHS.setNote(app.getDialogConnPassword());
						service.setState(new SleepState());
					}
				}
				else if(service.connectToSecuredHS(promptHS, app.getDialogConnPassword()))
				{
					promptHS.setNote(app.getDialogConnPassword());
					service.setState(new SleepState());
				}
				else
				{
					// A pre-Q failure; a Q failure is routed by the check at the end.
					service.setState(new PromptConnectFailedState());
				}
			}
		}
		else
		{
			service.setState(new PromptCancelledState());
		}
		// A failed attempt that set no next state goes to PromptConnectFailedState, so this
		// state never runs again on itself.
		if (service.getState() == this)
		{
			service.setState(new PromptConnectFailedState());
		}
		service.startWiseMainLoop();
	}
}
