package com.att.android.attsmartwifi;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import androidx.core.content.ContextCompat;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.database.model.FingerPrint;
import com.att.android.attsmartwifi.ui.InitialSetup;
import com.att.android.attsmartwifi.ui.ManageScreen;
import com.att.android.attsmartwifi.ui.ScanList;
import com.att.android.attsmartwifi.utils.LocationStore;
import com.att.android.attsmartwifi.utils.PermissionUtils;
import com.att.android.attsmartwifi.utils.WifiUtils;
import com.att.android.attsmartwifi.wisestates.AutoConnectFailedState;
import com.att.android.attsmartwifi.wisestates.AutoConnectStartState;
import com.att.android.attsmartwifi.wisestates.AutoConnectState;
import com.att.android.attsmartwifi.wisestates.ConnectRetryState;
import com.att.android.attsmartwifi.wisestates.ConnectWaitState;
import com.att.android.attsmartwifi.wisestates.ConnectedState;
import com.att.android.attsmartwifi.wisestates.ConnectionCheckState;
import com.att.android.attsmartwifi.wisestates.ConnectionMonitorState;
import com.att.android.attsmartwifi.wisestates.ConnectionQualityState;
import com.att.android.attsmartwifi.wisestates.DisconnectRequestState;
import com.att.android.attsmartwifi.wisestates.DisconnectedState;
import com.att.android.attsmartwifi.wisestates.HotspotSessionState;
import com.att.android.attsmartwifi.wisestates.ManualConnectState;
import com.att.android.attsmartwifi.wisestates.NetworkValidationState;
import com.att.android.attsmartwifi.wisestates.ScanFromUIResultState;
import com.att.android.attsmartwifi.wisestates.ScanFromUIState;
import com.att.android.attsmartwifi.wisestates.SleepState;
import com.att.android.attsmartwifi.wisestates.SpeedTestState;
import com.att.android.attsmartwifi.wisestates.StartState;
import com.att.android.attsmartwifi.wisestates.StillConnectedState;
import com.att.android.attsmartwifi.wisestates.UserConnectFailedState;
import com.att.android.attsmartwifi.wisestates.UserConnectState;
import com.att.android.attsmartwifi.wisestates.UserConnectedState;
import com.att.android.attsmartwifi.wisestates.WaitForConnectionState;
import com.att.android.attsmartwifi.wisestates.WaitForPingTestState;
import com.att.android.attsmartwifi.wisestates.WiseSecondPingTestState;
import java.util.List;
import location.LocationInfo;

@SuppressLint("NewApi")
public class WiseWiFiService extends Service {

	private static final String TAG;
	
    public WiseApplicationClass wiseApplicationClass;
    public ServiceHandler serviceHandler;
	
    private static DataUsageManager dataUsageRecorder;
    
    private int prevNetworkType = -1; //MOBILE  0 ---- WIFI 1
	private static String connectedCapabilities;
    private static String bssid;
    public WifiManager wifiManager;
	
	/**
	 * Always returns one of "WEP", "OPEN", "WPA2" or "WPA", and never null. wifiConfig must not be
	 * null.
	 */
	public static String getWifiConfigurationSecurity(WifiConfiguration wifiConfig) {

		if (wifiConfig.allowedKeyManagement.get(android.net.wifi.WifiConfiguration.KeyMgmt.NONE)) {
			// If we never set group ciphers, wpa_supplicant puts all of them.
			// For open, we don't set group ciphers.
			// For WEP, we specifically only set WEP40 and WEP104, so CCMP
			// and TKIP should not be there.
			if((!wifiConfig.allowedGroupCiphers.get(android.net.wifi.WifiConfiguration.GroupCipher.CCMP))
					&& (wifiConfig.allowedGroupCiphers.get(android.net.wifi.WifiConfiguration.GroupCipher.WEP40) || wifiConfig.allowedGroupCiphers.get(android.net.wifi.WifiConfiguration.GroupCipher.WEP104))){
					return "WEP";
			}else if (wifiConfig.wepKeys[0] != null) {
				return "WEP";
			}else{
					return "OPEN";
			}
		} else if (wifiConfig.allowedProtocols.get(android.net.wifi.WifiConfiguration.Protocol.RSN)) {
			return "WPA2";
		} else if (wifiConfig.allowedProtocols.get(android.net.wifi.WifiConfiguration.Protocol.WPA)) {
			return "WPA";
		} else {
            FileLogger.verbose(TAG, "Unknown security type from WifiConfiguration, assuming to be open.");
			return "OPEN";
		}
	}
	
	private void handleConnectivtyChange(Intent intent) {
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        checkForGoogleAd();
        final int netType = networkInfo.getType();
        if ((netType == ConnectivityManager.TYPE_WIFI) && (getWifiState())) {
            // Returning here on a repeated WiFi broadcast also skips the state transitions and the
            // screen-stats update at the end of this method.
            if (prevNetworkType == ConnectivityManager.TYPE_WIFI && DataUsageManager.currentState != DataUsageManager.NetworkState.Undetermined) //we were already connected, so don't record data used
                return;
            DataUsageManager.logUsageDebug("in WiFiSvc.handleConnect, prevNetType != WIFI, calling recordDataUsage");
            dataUsageRecorder.recordDataUsageAsNeeded();
            // prevNetworkType is updated only after usage has been recorded. Later WiFi broadcasts
            // therefore return early above instead of recording again.
            prevNetworkType = netType;

            setStatus("Connected to " + WifiUtils.stripQuotes(getWifiManager().getConnectionInfo().getSSID()));
            // A null previous state ends handling before any transition. The screen-stats network
            // type is not updated in that case either.
            if (getPrevState() == null) {
                FileLogger.debug(TAG, "...getPrevState is NULL in handleConnectivityChange...");
                return;
            }
            // A connection that finishes while sleeping or after a manual connect resumes the main
            // loop in ConnectedState, with SleepState recorded as the previous state.
            if (getPrevState().equals(ManualConnectState.class) || getState().getClass().equals(SleepState.class)) {
                setPrevState(SleepState.class);
                setState(new ConnectedState());
                ScanList.hideProgressDialog();
                startWiseMainLoop();
            } else if (getPrevState().equals(UserConnectState.class)) {
                SleepState.cancelSleepTimer();
                if (getWifiState()) {
                    setState(new UserConnectedState());
                } else
                    setState(new UserConnectFailedState());

                // In these branches the new state is handed to serviceHandler as message 1 rather
                // than through startWiseMainLoop.
                serviceHandler.sendEmptyMessage(1);
            } else if (getPrevState().equals(ScanFromUIResultState.class)
                    || (getPrevState().equals(ScanFromUIState.class)
                            && (getState().getClass().equals(SleepState.class)
                                    || getState().getClass().equals(ConnectWaitState.class)))) {
                SleepState.cancelSleepTimer();
                if (getWifiState()) {
                    // A successful connect from a UI scan resets scan auto-connect to 0.
                    wiseApplicationClass.setScanAutoConnect(0);
                    setState(new UserConnectedState());
                } else
                    setState(new ScanFromUIResultState());

                serviceHandler.sendEmptyMessage(1);
            } else if (getPrevState().equals(AutoConnectStartState.class) || (getPrevState().equals(AutoConnectState.class) && getState().getClass().equals(SleepState.class))) {
                SleepState.cancelSleepTimer();
                if (getWifiState())
                    setState(new ConnectedState());
                else
                    setState(new AutoConnectFailedState());

                serviceHandler.sendEmptyMessage(1);
            }
        } else if ((netType == ConnectivityManager.TYPE_MOBILE) && (!getWifiState())) {
            sendWidgetUpdates();
            //if this is the first time the netType == MOBILE, we want to record data usage
            if (prevNetworkType != ConnectivityManager.TYPE_MOBILE || prevNetworkType == -1) {
                DataUsageManager.logUsageDebug("in WiFiSvc.handleConnect, prevNetType != MOBILE, calling recordDataUsage");
                dataUsageRecorder.recordDataUsageAsNeeded();
                prevNetworkType = netType;
                SharedPreferences settings = getSharedPreferences("SETTINGS_VALUES", 0);
                SharedPreferences.Editor editor = settings.edit();
                FingerPrint fingerPrint = getCellSiteDetails();
                // The neighbour list defaults to "0" when the fingerprint gives null or an empty
                // string.
                String accuNeighbors = "0";
                if (fingerPrint.getNeighborCellIdsFromArray() != null && !fingerPrint.getNeighborCellIdsFromArray().equals("")) {
                    accuNeighbors = fingerPrint.getNeighborCellIdsFromArray();
                }
                editor.putInt("cellLac", fingerPrint.getLac());
                editor.putInt("cellCellId", fingerPrint.getPrimaryCellId());
                editor.putInt("cellRssi", fingerPrint.getRssi());
                editor.putString("cellNeighbors", accuNeighbors);
                editor.putString("cellTechType", fingerPrint.getTechType());
                // commit() writes synchronously, so the cell values are stored before the state
                // machine restarts below.
                editor.commit();
            }
            if (getPrevState() != null) {
                if ((getPrevState().equals(StillConnectedState.class) ||
                        getPrevState().equals(ConnectionMonitorState.class) ||
                        getPrevState().equals(ConnectionCheckState.class) ||
                        getPrevState().equals(NetworkValidationState.class) ||
                        getPrevState().equals(WaitForConnectionState.class) ||
                        getPrevState().equals(ConnectionQualityState.class) ||
                        getPrevState().equals(HotspotSessionState.class) ||
                        getPrevState().equals(SpeedTestState.class) ||
                        getPrevState().equals(WiseSecondPingTestState.class)) || getState().getClass().equals(ConnectionQualityState.class)) {
                    // During the first app launch, dropping to mobile does not reset the
                    // connection state.
                    if (!wiseApplicationClass.isAppFirstLaunch()) {
                        SleepState.cancelSleepTimer();
                        if (wiseApplicationClass.getConnectedSSID() != null) {
                            // While the additional-login dialog is up, the connected SSID is kept.
                            // Everything below, including the screen-stats update, is skipped.
                            if (WiseDialogHandler.additionalLogin) {
                                FileLogger.warn(TAG, "Not disconnecting the connected SSID if wise connect dialog is in foreground.");
                                return;
                            }
                            removeConfiguredList(wiseApplicationClass.getConnectedSSID());
                            FileLogger.logMessage("removeConfiguredList Called from HandleConnectivity Change");
                        }
                        // All connection identifiers are cleared before restarting at StartState,
                        // so the new loop does not reuse the lost network.
                        wiseApplicationClass.setConnectedSSID(null);
                        wiseApplicationClass.setConnectingSSID(null);
                        wiseApplicationClass.setConnectedBSSID(null);
                        wiseApplicationClass.setConnectingBSSID(null);
                        wiseApplicationClass.setCurrentLatencyCheckSSID(null);
                        setPrevState(SleepState.class);
                        setState(new StartState());
                        startWiseMainLoop();
                    }
                }
            }
        }
        // This stores prevNetworkType, not netType. A broadcast that matches neither branch leaves
        // the previous type in place.
        wiseApplicationClass.getScreenStatsContainer().setNetworkType(prevNetworkType);
    }
	
	private void handleNetworkStateChanged(NetworkInfo networkInfo,
			String errorString) {
        NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();
		switch (detailedState) {
            case CONNECTING:
                FileLogger.warn(TAG,
                        "in handNetworkStateChanged() - connecting case");
                if (WifiUtils.isValidSsid(networkInfo.getExtraInfo())) {
                    FileLogger.warn(TAG,
                            "setting status to connecting to ... " + networkInfo.getExtraInfo());
                    setStatus(getString(R.string.connecting)
                            + WifiUtils.stripQuotes(networkInfo.getExtraInfo()));
                }
                break;
            case CONNECTED:
                if (getConProgressDialog())
                    ScanList.hideProgressDialog();
                String connectingssid = getConnectedSSID();
		/*
		 * Remove the connected ssid from the removed hotspots
		 */
                wiseApplicationClass.removeRemovedHotSpot(connectingssid);
		/*
		 * if the connection is got via Smart WISE then notify it in Log
		 */
                if (isSmartWiFiAutoConnect()) {
                    FileLogger.warn(TAG, "Auto-connect through ASW!");
                } else {
                    wiseApplicationClass.setSmartWiFiAutoConnectSSID(null);
                    FileLogger.warn(TAG, "Did not auto-connect through ASW");
                }
                break;
            case DISCONNECTING:
                setStatus("Disconnecting");
                break;
            case DISCONNECTED:
                FileLogger.warn(TAG, "Disconnected");
                // On Android Q and later, the first scan entry whose password field equals the
                // connected BSSID has its open-network suggestion removed. If nothing matches,
                // nothing is removed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String bssidFull = wiseApplicationClass.getConnectedBSSID();
                    String disconnectedBSSID = wiseApplicationClass.getConnectedBSSID();
                    WifiConfig wifiConfigToDrop = null;
                    if (wiseApplicationClass.getScanList() != null) {
                        for (WifiConfig wifiConfigIterate : wiseApplicationClass.getScanList()) {
                            if (wifiConfigIterate.getPassword() != null && wifiConfigIterate.getPassword().equals(disconnectedBSSID)) {
                                wifiConfigToDrop = wifiConfigIterate;
                                break;
                            }
                        }
                    }
                    if (wifiConfigToDrop != null) {
                        removeOpenNetworkSuggestionScanResult(wifiConfigToDrop);
                        FileLogger.warn(TAG, "in networkstate changes receiver, disconnecting from " + bssidFull);
                    }
                }

                wiseApplicationClass.setSmartWiFiAutoConnectSSID(null);
                if (getDisConProgressDialog()) {
                    setDisConProgressDialog(false);
                    ScanList.hideProgressDialog();
                    ManageScreen.uiHandler.sendEmptyMessage(3);

                }

                // This case and SCANNING and FAILED call getPrevState() without a null check, so a
                // previous state must already be set. Any disconnect outside StartState ends the
                // first-launch phase.
                if (!getPrevState().equals(StartState.class))
                    wiseApplicationClass.setAppFirstLaunch(false);
                sendWidgetUpdates();
                wiseApplicationClass.clearDalteLioDataUsageTracking();
                FileLogger.warn("CurrentState", getState().getClass().toString());
                FileLogger.warn("Previous State", getPrevState().toString());
                // && binds tighter than ||. ConnectionMonitorState and StillConnectedState match
                // whatever the current state is, but WiseSecondPingTestState matches only while
                // the current state is SleepState.
                if ((getPrevState().equals(ConnectionMonitorState.class)) || (getPrevState().equals(StillConnectedState.class)) ||
                        (getPrevState().equals(WiseSecondPingTestState.class) &&
                        getState().getClass().equals(SleepState.class))) {
                    SleepState.cancelSleepTimer();
                    // A disconnect requested from the UI goes back to StartState and consumes the
                    // flag. Otherwise the loop enters DisconnectedState.
                    if (wiseApplicationClass.isDisconnectFromUI()) {
                        setState(new StartState());
                        wiseApplicationClass.setDisconnectFromUI(false);
                    } else
                        setState(new DisconnectedState());
                    startWiseMainLoop();
                } else if (getPrevState().equals(WaitForPingTestState.class)) {
                    SleepState.cancelSleepTimer();
                    setPrevState(StartState.class);
                    setState(new StartState());
                    startWiseMainLoop();
                } else if (getPrevState().equals(ScanFromUIResultState.class) && getState().getClass().equals(SleepState.class)) {
                    showToastMsg("Disconnected");
                    startWiseMainLoop();
                } else if (getPrevState().equals(WaitForConnectionState.class)) {
                    SleepState.cancelSleepTimer();
                    setPrevState(StartState.class);
                    setState(new StartState());
                    startWiseMainLoop();
                } else if (getPrevState().equals(DisconnectRequestState.class)) {
                    setPrevState(StartState.class);
                    setState(new StartState());
                    startWiseMainLoop();
                } else if (getState().getClass().equals(ConnectionCheckState.class)) {
                    setPrevState(ConnectionCheckState.class);
                    setState(new StartState());
                    startWiseMainLoop();
                }
                break;

            case SCANNING:
                FileLogger.warn(TAG,
                        "in SCANNING case of handleNetworkStateChanged() - prevState is " + getPrevState().getSimpleName());
                setStatus(getString(R.string.Wise_Scanning));
                break;
            case FAILED:
                sendWidgetUpdates();
                FileLogger.warn(TAG,
                        "in FAILED case of handleNetworkStateChanged() - prevState is.." + getPrevState().getSimpleName());
                String connectingSSID = getConnectedSSID();
                if (WifiUtils.isValidSsid(connectingSSID)) {
                    setStatus(getString(R.string.Wise_Connection_Failed, connectingSSID));
                }
                if (getPrevState().equals(ConnectWaitState.class) && getState().getClass().equals(SleepState.class)) {
                    SleepState.cancelSleepTimer();
                    setState(new ConnectRetryState());
                    startWiseMainLoop();
                }
                else if(getPrevState().equals(AutoConnectState.class) && getState().getClass().equals(SleepState.class)){
                    // Assuming the count starts at 0, the first two failures only increment it.
                    // The third failure disables the network, resets the count and moves to
                    // AutoConnectFailedState.
                    if(wiseApplicationClass.getConnectRetryCount() > 1){
                        wiseApplicationClass.resetConnectRetryCount();
                        SleepState.cancelSleepTimer();
                        disableWifiNetwork();
                        setState(new AutoConnectFailedState());
                        startWiseMainLoop();
                    }
                    else{
                        wiseApplicationClass.incrementConRetryCount();
                    }
                } else if (getPrevState().equals(UserConnectState.class) && getState().getClass().equals(SleepState.class)) {
                    if (wiseApplicationClass.getConnectRetryCount() > 1) {
                        wiseApplicationClass.resetConnectRetryCount();
                        SleepState.cancelSleepTimer();
                        disableWifiNetwork();
                        setState(new UserConnectFailedState());
                        startWiseMainLoop();
                    }
                    else{
                        wiseApplicationClass.incrementConRetryCount();
                    }
                    // The state becomes UserConnectFailedState whatever the count is. Below the
                    // limit the main loop is not restarted, so that state is picked up later.
                    setState(new UserConnectFailedState());
                } else if (getPrevState().equals(ScanFromUIState.class) && getState().getClass().equals(SleepState.class)) {
                    showToastMsg("Disconnected");
                    setState(new ScanFromUIState());
                    startWiseMainLoop();
                } else if (getPrevState().equals(ConnectedState.class) && getState().getClass().equals(SleepState.class) && !wiseApplicationClass.isDisconnectFromUI()) {
                    SleepState.cancelSleepTimer();
                    setState(new DisconnectedState());
                    startWiseMainLoop();
                }
                break;

            default:
                break;

        }
	}
	
    private void handleScanResults(Intent intent_bcast) {
        try
        {

            FileLogger.warn(TAG, "PERMISSION_HANDLING: Self Check Activated.");
            List<ScanResult> lsScanResult = null;
            // Without fine-location permission lsScanResult stays null. The stored scan list is
            // then neither cleared nor rebuilt, but the connected-network block below still runs.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.requestPermissions(getApplicationContext(), false);
            } else {
                lsScanResult = wifiManager.getScanResults();
            }

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            LocationInfo location = LocationStore.getLocation();
            FileLogger.warn(TAG, "PERMISSION_HANDLING: Self Check Activated.");
            if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.requestPermissions(getApplicationContext(), false);
            } else {
                lsScanResult = wifiManager.getScanResults();
            }
            String connectedBssid = null;
            String connectedSsid = null;

            if (wifiInfo != null) {
                if (getWifiState()) {
                    connectedBssid = wifiInfo.getBSSID();
                    connectedSsid = wifiInfo.getSSID();
                } else {
                    connectedBssid = null;
                    connectedSsid = null;
                }
            }

            boolean flag = false;

            if (lsScanResult != null) {
                FileLogger.warn(TAG, "inside scan results : Size : " + lsScanResult.size());
                // The scan list is cleared only when results are available, and is rebuilt from
                // them.
                wiseApplicationClass.clearScanList();
                for (int index = 0; index < lsScanResult.size(); index++) {
                    String ssid = lsScanResult.get(index).SSID;
                    String bssid = lsScanResult.get(index).BSSID;
                    String capabilities = lsScanResult.get(index).capabilities;
                    // Ad-hoc (IBSS) and EAP networks are never added to the scan list.
                    if (capabilities.contains("[IBSS]") || capabilities.contains("-EAP-")) {
                        continue;
                    }
                    if (!isSsidSubsetOfScanList(ssid, capabilities) && !isSubsetOfDoNotConnectList(bssid)) {
                        // Entries with an empty SSID are skipped before any WifiConfig is built.
                        if (ssid.length() <= 0) //hidden SSID - ignore
                            continue;
                        WifiConfig wiseConfig = new WifiConfig();
                        wiseConfig.setSsid(ssid);

                        // WifiConfig fields are reused for scan data here: password holds the
                        // BSSID, bssid holds the capabilities string, and email holds the
                        // community tier ("L1", "L2" or "L3"). Later lookups such as
                        // isSubsetOfScanList(getPassword()) depend on this mapping.
                        wiseConfig.setPassword(bssid);
                        wiseConfig.setBssid(capabilities);

                        String ssidCommType = getCommunity(wiseConfig.getBssid(),
                                wiseConfig.getSsid());
                        wiseConfig.setEmail(ssidCommType);
                        // The tier is set in stages and the last write wins: community type, then
                        // the My Spots override to "L1", then the L2 rating check further down.
                        if (wiseConfig.getEmail().equals("L3"))
                            wiseConfig.setBssid("OPEN");
                        if (isSSIDInMySpots(ssid, bssid))
                            wiseConfig.setEmail("L1");
                        int rssi = lsScanResult.get(index).level;
                        // The signal is reduced to a level from 0 to 3 and stored in sessionCount,
                        // while timeout keeps the raw RSSI.
                        int rssiLevel = WifiManager.calculateSignalLevel(rssi, 4);

                        wiseConfig.setSessionCount(rssiLevel);
                        wiseConfig.setTimeout(rssi);

                        int freq = lsScanResult.get(index).frequency;
                        int channel;
                        // Frequencies above 5035 MHz go to getChannelFor5MhzFrequency. Everything
                        // else goes to getChannel. The result is stored in maxRetries.
                        if (freq > 5035) {
                            channel = getChannelFor5MhzFrequency(freq);
                        } else {
                            channel = getChannel(freq);
                        }
                        wiseConfig.setMaxRetries(channel);
                        int rating;
                        // The rating comes from the L1 list for the operator's own hotspots and
                        // from the L2 list otherwise. A positive L2 rating overrides the tier,
                        // including an "L1" just set from My Spots.
                        if (isAttWifiHS(ssid))
                            rating = getRatingFromL1List(bssid);
                        else {
                            rating = getRatingFromL2List(bssid);
                            if (rating > 0)
                                wiseConfig.setEmail("L2");
                        }
                        wiseConfig.setNetworkId(rating);
                        wiseConfig.setLatitude(location.getLatitude());
                        wiseConfig.setLongitude(location.getLongitude());
                        wiseConfig.setAccuracy(location.getAccuracy());
                        wiseConfig.setLastError(location.getProvider());
                        wiseConfig.setWifiOn(location.isValid());


                        // For the connected BSSID, retryCount is 1. Link speed goes in interval,
                        // and timeout is replaced by the connection RSSI.
                        if ((connectedBssid != null) && connectedBssid.equals(bssid)) {
                            flag = true;
                            wiseConfig.setRetryCount(1);
                            int linkSpeed = wifiInfo.getLinkSpeed();
                            wiseConfig.setInterval(linkSpeed);
                            FileLogger.warn(TAG, "Link Speed is--> " + linkSpeed);
                            int connRssi = wifiInfo.getRssi();
                            wiseConfig.setTimeout(connRssi);
                            int ip = wifiInfo.getIpAddress();
                            String ipString = "";
                            if (ip != 0) {
                                // getIpAddress() stores the low-order byte as the first octet, so
                                // it is printed first. For example, 0x0101A8C0 gives 192.168.1.1.
                                // An address of 0 leaves the hostname unset.
                                ipString = String.valueOf((ip & 0xff)) + "."
                                        + String.valueOf(((ip >> 8) & 0xff)) + "."
                                        + String.valueOf(((ip >> 16) & 0xff)) + "."
                                        + String.valueOf(((ip >> 24) & 0xff));
                                wiseConfig.setHostname(ipString);
                            }
                        } else {
                            wiseConfig.setRetryCount(0);
                        }

                        // Networks already listed are skipped; the connected one is taken out of the scan list.
                        if ((isNetworkMatching(ssid, connectedSsid, bssid, connectedBssid) || isSubsetOfScanList(wiseConfig.getPassword())
                                || isSsidSubsetOfScanList(wiseConfig.getSsid(), wiseConfig.getBssid()))) {
                            // Only an entry that passes isMacAddressMatching against the connected
                            // BSSID is removed. Other matches are simply not added.
                            if (isMacAddressMatching(bssid, connectedBssid)) {
                                wiseApplicationClass.removeFromScanList(wiseConfig);

                            }

                        } else {
                            wiseApplicationClass.addToScanList(wiseConfig);
                        }
                    }
                }
            }
            // If the connected network did not appear in the results, it is still listed. Its
            // capabilities and channel come from the connection, not from a scan entry.
            if (!(connectedBssid == null)) {
                if (!flag) {
                    WifiConfig wiseConfig = new WifiConfig();
                    String connSsid = connectedSsid;
                    connSsid = WifiUtils.stripQuotes(connSsid);
                    String connCapabilities = getConnectedCapabilities();
                    wiseConfig.setSsid(connSsid);
                    wiseConfig.setPassword(connectedBssid);
                    wiseConfig.setBssid(connCapabilities);
                    String ssidCommType = getCommunity(wiseConfig.getBssid(),
                            wiseConfig.getSsid());
                    wiseConfig.setEmail(ssidCommType);
                    // Unlike the scan loop, here an "L2" tier also has its capabilities replaced
                    // by "OPEN".
                    if (wiseConfig.getEmail().equals("L3") || wiseConfig.getEmail().equals("L2"))
                        wiseConfig.setBssid("OPEN");
                    if (isSSIDInMySpots(connSsid, connectedBssid))
                        wiseConfig.setEmail("L1");
                    int rssiLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 4);
                    wiseConfig.setSessionCount(rssiLevel);

                    int channel = getConnectedChannelFrequency();
                    wiseConfig.setMaxRetries(channel);
                    // The tier becomes "L2" only when the L1 rating is 0 and the L2 rating is
                    // positive. networkId is not set for this entry.
                    if (getRatingFromL1List(connectedBssid) == 0)
                        if (getRatingFromL2List(connectedBssid) > 0)
                            wiseConfig.setEmail("L2");
                    wiseConfig.setRetryCount(1);
                    int linkSpeed = wifiInfo.getLinkSpeed();
                    wiseConfig.setInterval(linkSpeed);
                    int connRssi = wifiInfo.getRssi();
                    wiseConfig.setTimeout(connRssi);
                    int ip = wifiInfo.getIpAddress();
                    if (ip != 0) {
                        String ipString = String.valueOf((ip & 0xff)) + "."
                                + String.valueOf(((ip >> 8) & 0xff)) + "."
                                + String.valueOf(((ip >> 16) & 0xff)) + "."
                                + String.valueOf(((ip >> 24) & 0xff));
                        wiseConfig.setHostname(ipString);
                    }
                    // This guards against adding a second entry with the same BSSID.
                    if (!isSubsetOfScanList(wiseConfig.getPassword()))
                        wiseApplicationClass.addToScanList(wiseConfig);

                }
            }


            FileLogger.warn(TAG, "======================");

            FileLogger.warn(TAG,
                    "Exiting after updating Scan Results");
        } catch (Exception e) {
            FileLogger.warn(TAG,
                    "Exception in Handling scan results " + e.toString());
            FileLogger.warn(TAG, e.toString());
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        }

        updateWiseUi(3);

        if (getScanProgressDialog()) {
            ScanList.hideProgressDialog();
        }

    /*
     * Update the status bar now that the scan is complete
     */

        if (getWifiState())
            setStatus("Connected to " + WifiUtils.stripQuotes(getWifiManager().getConnectionInfo().getSSID()));
        else
            setStatus("Not Connected");

        if (InitialSetup.instance != null && InitialSetup.instance.handler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("MSG", 0);
            Message countMessage = new Message();
            countMessage.setData(bundle);
            //Refresh the setup screen's copy of the scan list and notify its handler.
            if (InitialSetup.scanList != null) {
                InitialSetup.scanList.clear();
                InitialSetup.scanList.addAll(wiseApplicationClass.getScanList());
            }
            // dispatchMessage runs the handler on this thread right away instead of queueing the
            // message.
            InitialSetup.instance.handler.dispatchMessage(countMessage);
        }
        sendUiUpdates();
    }
}
