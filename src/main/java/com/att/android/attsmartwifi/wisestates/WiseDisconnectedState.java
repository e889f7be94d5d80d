/*
 * Runs after a connection is lost or fails. It counts consecutive failed connect attempts and puts
 * the BSSID in the penalty box after three failures. It refreshes the UI and widget, and picks a
 * status message from the state that came before. It then dismisses pending disconnect progress
 * dialogs and disables the Wi-Fi network. Finally it drops the head of the A list and hands over
 * to ConnectingState.
 */
package com.att.android.attsmartwifi.wisestates;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.ui.InitialSetup;
import com.att.android.attsmartwifi.ui.ScanList;
import com.att.android.attsmartwifi.utils.WifiUtils;

public class WiseDisconnectedState implements WiseWiFiService.ServiceState {

	
	private static final String TAG = "k";
	
	private WiseApplicationClass app = null;
	/**
	 * This field is static, so the streak is shared by every instance of this state and kept
	 * between runs.
	 */
	private static int failedConnectCount=0;
	

	@Override
	public final void execute2(WiseWiFiService wiseWifiService) {

		FileLogger.warn(TAG, "WiseDisconnectedState");
		FileLogger.warn(TAG, "-----------------------");
		app = (WiseApplicationClass) wiseWifiService.getApplication();
		app.setAppFirstLaunch(false);
		Class<? extends WiseWiFiService.ServiceState> prevState = wiseWifiService
				.getPrevState();
		
		FileLogger.warn("WiseDisconnectedState","getConnectingBSSID()" +app.getConnectingBSSID());
		FileLogger.warn("WiseDisconnectedState","getConnectedBSSID()" +app.getConnectedBSSID());
		// A connecting BSSID with no connected BSSID counts as a failed attempt. Any other
		// combination resets the streak to zero. For example, fail, fail, success ends at 0.
		if(app.getConnectingBSSID()!=null && app.getConnectedBSSID() == null){
			FileLogger.warn("WiseDisconnectedState","connectFailedCount : "+failedConnectCount);
			failedConnectCount++;
			// On the third consecutive failure the BSSID is added, and the count starts again
			// from zero.
			if(failedConnectCount > 2) {
				FileLogger.warn("WiseDisconnectedState","AddtoPenalty : "+app.getConnectingBSSID());
				// Add to connect failed list
				wiseWifiService.addToPenaltyBox(app.getConnectingBSSID(),app.getConnectingSSID());
				failedConnectCount = 0;
			}
		} else {
			failedConnectCount = 0;
		}
		
		/*Update the connection info on the UI and the widget.*/
		wiseWifiService.setWifiConIfo();
		wiseWifiService.sendUiUpdates();
		wiseWifiService.sendWidgetUpdates();
		
		// The message depends on the previous state. After sleep, a failed ping test, or an
		// accepted open-hotspot prompt, the user is told that the SSID at the head of the A list
		// failed.
		if (prevState.equals(SleepState.class)
				|| prevState.equals(PingTestFailedState.class)
				|| prevState.equals(OpenHSPrmptAcceptedState.class)) {
			SleepState.cancelSleepTimer();
			//show a message on the phone "Failed to connect to <SSID>"
			try{
				String sSsid = app.getFromAList(0).getSsid();
				if(WifiUtils.isValidSsid(sSsid)){
					wiseWifiService.statusBarNotification("Connection to "
							+ sSsid + " Failed", "Connection to "
							+ sSsid + " Failed", "");
					wiseWifiService.setStatus(wiseWifiService.getString(R.string.Wise_Connection_Failed,sSsid));
				}
			} catch (Exception e){
				FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
			}
		} else if(prevState.equals(PingTestFailedState.class)
				|| prevState.equals(WiseConnectState.class)
				|| prevState.equals(OpenHotspotRejectedState.class)
				|| prevState.equals(OpenHSPrmptIgnoredState.class)){
			//Do nothing, do not set any message to UI
		} else {
			// Every previous state not named above gets the generic disconnected text.
			wiseWifiService.setStatus(wiseWifiService.getString(
					R.string.Wise_Disconnected));
		}
		
		// The static flag is cleared first, so later passes skip the dismissal until the flag is
		// set again.
		if (WiseWiFiService.getDisConProgressDialog()){
			WiseWiFiService.setDisConProgressDialog(false);
			ScanList.hideProgressDialog();
			InitialSetup.dismissProgressDialog();
		}

		wiseWifiService.disableWifiNetwork();
		
		
		// All three branches remove the head of the A list if there is one and go to
		// ConnectingState. Only the first can be reached with an empty list, which is why it
		// guards the removal; the other two run only when the list is non-empty.
		if((app.isAListEmpty()
				|| !app.isMySpotsConnection())){
			if(!app.isAListEmpty()){
				app.removeFromAList(0);
			}
			wiseWifiService.setPrevState(WiseDisconnectedState.class);
			wiseWifiService.setState(new ConnectingState());
		}else if((app.isMySpotsConnection())
				&& (!app.getFromAList(0).getEmail().equalsIgnoreCase("L3"))
				&& (wiseWifiService.isSsidSubsetOfScanList(app.getFromAList(0).getSsid(),null))) {
			
			app.removeFromAList(0);
			wiseWifiService.setPrevState(WiseDisconnectedState.class);
			wiseWifiService.setState(new ConnectingState());
		}else {
			app.removeFromAList(0);
			wiseWifiService.setPrevState(WiseDisconnectedState.class);
			wiseWifiService.setState(new ConnectingState());
		}
		wiseWifiService.startWiseMainLoop();	
	}

}
