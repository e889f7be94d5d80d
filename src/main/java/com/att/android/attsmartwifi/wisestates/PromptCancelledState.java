/*
 * Drops the first prompt-me hotspot after its prompt is cancelled. It clears the my-spots and
 * retry flags, removes the hotspot from configured networks, from the A list and possibly from the
 * database, then takes it off the prompt list. If more prompts remain it moves to
 * OppListPromptState, otherwise to GenerateAListState, and it sets the status text from the
 * connection state.
 */
package com.att.android.attsmartwifi.wisestates;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.WiseWiFiService.ServiceState;
import com.att.android.attsmartwifi.common.WifiConfig;

public class PromptCancelledState implements ServiceState
{
	private static final String TAG = "f0";
	private WiseApplicationClass app = null;
	private WiseWiFiService service = null;

	private void removeFirstFromAList() 
	{
		// Entries are matched on the password field with null-safe equality, and only the first
		// match is removed. If no stored BSSID count remains for a non-null value, the SSID is
		// deleted through the content manager. Exceptions are logged so the caller still removes
		// the prompt entry.
		String password = app.getFirstFromPromptMeList().getPassword();
		try 
		{			
			for (WifiConfig ss : app.getAList()) 
			{
				if(password == null ? ss.getPassword() == null : password.equals(ss.getPassword()))
				{
					FileLogger.warn(TAG, "Remove from AList" + ss.getSsid());
					app.removeFromAList(ss);
					break;
				}
			}
			if(null != password && service.getContentManagerRef().getBssidCount(password)==0)
			{
				service.getContentManagerRef().deleteBySsid(app.getFirstFromPromptMeList().getSsid());
			}
			service.oppListCountUpdate();
		}
		catch (Exception e) 
		{
			FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
		}

	}
	
	@Override
	public final void execute2(WiseWiFiService service)
	{
		this.service = service;
		FileLogger.warn(TAG, "WisePromptCancelledState");
		FileLogger.warn(TAG, "-----------------------");
		
		this.service.setPrevState(PromptCancelledState.class);
		
		app = (WiseApplicationClass) this.service.getApplication();
		
		if(!app.isPromptMeListEmpty())
		{			
			app.setMySpotsConnection(false);
			app.setConnectRetry(false);
			// These steps read the first prompt entry, so they must run before
			// removeFirstFromPromptMeList.
			service.removeConfiguredList(app.getFirstFromPromptMeList().getSsid());
			/*Remove from alist and if required from  database*/
			removeFirstFromAList();
			app.removeFirstFromPromptMeList();
		}

		// This second check sees the list after the removal above, so one entry before
		// cancellation leads to GenerateAListState.
		if(!app.isPromptMeListEmpty())
		{
			this.service.setState(new OppListPromptState());
		}
		else
		{
			this.service.setState(new GenerateAListState());
		}
		
		if(this.service.getWifiState())
			this.service.setStatus("Connected to " + WiseWiFiService.getConnectedSSID());
		else
			this.service.setStatus("Not Connected");
		service.startWiseMainLoop();
	}
}
