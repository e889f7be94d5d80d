/*
 * Takes the first entry of the application's A list and decides whether and how to connect to it.
 * Critical apps send it to StartState, an existing connection to ConnectedState, and a rejected
 * candidate to WiseDisconnectedState. Other candidates are routed by their getEmail value and
 * whether the hotspot is open. On Android Q and later, open networks are joined through a network
 * suggestion and wait in WiseWaitForSuggestionState; otherwise a direct connect leads to
 * SleepState. Every path except the nearby-hotspot notification ends by restarting the main loop.
 */
package com.att.android.attsmartwifi.wisestates;

import android.os.Build;
import android.text.Html;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.utils.ClickThroughStore;
import app.model.ScanRecord;

import java.util.List;

public class WiseConnectState implements WiseWiFiService.ServiceState {
	private static final String TAG = "c";
	/*
	 * @Implements the functionality of the Connect state
	 */

	private boolean isBlockedHotspot(WiseWiFiService wsservice,String hsName) {

		// Any exception while fetching or scanning the blocked list is logged and the method
		// returns false, so a failure here counts as not blocked.
		try {
			List<ScanRecord> blockedSSIDs = wsservice.getContentManagerRef().getBlockedHotspots();

			for (ScanRecord string : blockedSSIDs) {
				// The record's BSSID is compared with hsName, and the caller passes the entry's
				// getPassword value.
				if (string.getBssid().equals(hsName)) {
					return true;
				}
			}
		} catch (Exception e) {
			FileLogger.warn(TAG, "Some error happened trying to process blocked hotspots");
			FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
		}

		return false;
	}

	@Override
	public final void execute2(WiseWiFiService service) {
		FileLogger.warn(TAG, "-----------------------");
		FileLogger.warn(TAG, "WiseConnectState");
		FileLogger.warn(TAG, "-----------------------");
		WiseApplicationClass application = (WiseApplicationClass) service.getApplication();
		// With critical apps running, no connection is tried and the A list is not read.
		if (service.isCriticalAppsRunning()) {
			FileLogger.warn(TAG, "Critical apps are running");
			service.setPrevState(this.getClass());
			service.setState(new StartState());
		} else {
			// The entry is dereferenced right away, so this path needs the A list to hold at least
			// one entry.
			WifiConfig firstInAList = application.getFromAList(0);
			FileLogger.warn(TAG, "firstInAList.getSSID() = " + firstInAList.getSsid() + ", firstInAList.getCommunity() = "
					+ firstInAList.getEmail());
			// The MySpots flag is set before any connection attempt, for L1 entries or open L2
			// entries, and nothing in this method clears it.
			if (firstInAList.getEmail().equals("L1")
					|| (firstInAList.getEmail().equals("L2") && service.isHSOpen(firstInAList
							.getBssid()))) {
				FileLogger.warn(TAG, "Setting this connection as a MySpots connection");
				application.setMySpotsConnection(true);
			}
			// An existing Wi-Fi connection wins over every candidate check below.
			if (service.getWifiState()) {
				FileLogger.warn(TAG, "Already connected!");
				service.setPrevState(this.getClass());
				service.setState(new ConnectedState());
			} else if (!service.isSubsetOfScanList(firstInAList.getPassword())
					|| service.isPartOfPenaltyBox(firstInAList.getPassword())
					|| application.getCaptivePortalHotspots().containsEntry(firstInAList.getSsid(), firstInAList.getBssid())
					|| isBlockedHotspot(service, firstInAList.getPassword())) {
				// Rejected if its getPassword value is missing from the scan list, sits in the
				// penalty box or is blocked, or if its SSID and BSSID pair is a known
				// captive-portal hotspot.
				service.setPrevState(this.getClass());
				service.setState(new WiseDisconnectedState());
			}

			// If the hotspot is an open AT&T hotspot
			else if ((WiseWiFiService.isAttWifiHS(firstInAList.getSsid())
					|| firstInAList.getEmail().equals("L2") || ClickThroughStore.getClickThroughNames().contains(firstInAList.getSsid()))
					&& service.isHSOpen(firstInAList.getBssid())) {
				// This branch runs before the L3 branches. So an open L3 entry whose SSID is a
				// click-through name is connected here, without a status bar notification.
				FileLogger.warn(TAG, "Connecting to open attwifi or L2 network: " + firstInAList.getSsid() + " : "
						+ firstInAList.getPassword());
				// Only a suggestion status of 0 counts as success. Any other value goes straight
				// to WiseDisconnectedState.
				if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
					int attWiFiConnectSuggestionStatus=service.connectToOpenNetworkAddSuggestion(firstInAList);
					if (attWiFiConnectSuggestionStatus==0) {
						String ssid=firstInAList.getSsid();
						application.setConnectingSSID(ssid);
						application.setSmartWiFiAutoConnectSSID(ssid);
						String bssid=firstInAList.getPassword();
						application.setConnectingBSSID(bssid);
						application.setNetworkSuggestionConnection(true);
						// The entry is stored in a static field of the waiting state alongside the
						// switch to that state.
						WiseWaitForSuggestionState.pendingOpenNetworkScanResult=firstInAList;
						service.setPrevState(this.getClass());
						service.setState(new WiseWaitForSuggestionState());
					} else {
						FileLogger.warn(TAG, "Some error in connecting through suggestion. Advancing to disconnected");
						service.setPrevState(this.getClass());
						service.setState(new WiseDisconnectedState());
					}
				} else {
					// Below Q the connection is made directly, and SleepState waits for it to
					// complete.
					if (service.connectToOpenNetwork(firstInAList)) {
						String ssid = firstInAList.getSsid();
						application.setConnectingSSID(ssid);
						application.setSmartWiFiAutoConnectSSID(ssid);
						application.setConnectingBSSID(firstInAList.getPassword());
						service.setPrevState(this.getClass());
						service.setState(new SleepState());
					} else {
						FileLogger.warn(TAG, "Did not connect to open attwifi or L2 network");
						service.setPrevState(this.getClass());
						service.setState(new WiseDisconnectedState());
					}
				}
			}

			// If the hotspot is an open L3 network that is trusted and not
			// blacklisted
			else if (firstInAList.getEmail().equals("L3")
					&& service.isHSOpen(firstInAList.getBssid())
					&& (service.isPartOfTrustedHSWordList(firstInAList.getSsid()) || ClickThroughStore.getClickThroughNames().contains(firstInAList
							.getSsid()))
					&& ((service.isHSPartOfSuperTrustedList(firstInAList.getSsid()))
							|| !service.isHSPartOfBlackList(firstInAList.getSsid()))) {

				// Reached for an open L3 entry that is trusted or a click-through name and that is
				// super-trusted or not blacklisted. An SSID on both the super-trusted and black
				// lists still gets here.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					int wiseL3ConnectSuggestionStatus = service.connectToOpenNetworkAddSuggestion(firstInAList);
					if (wiseL3ConnectSuggestionStatus == 0) {
						String ssid = firstInAList.getSsid();
						application.setConnectingSSID(ssid);
						application.setSmartWiFiAutoConnectSSID(ssid);
						String bssid = firstInAList.getPassword();
						application.setConnectingBSSID(bssid);
						application.setNetworkSuggestionConnection(true);
						WiseWaitForSuggestionState.pendingOpenNetworkScanResult = firstInAList;
						// Unlike the attwifi/L2 branch, both L3 paths post a status bar
						// notification.
						service.statusBarNotification("Connecting to " + ssid, "Connecting to " + ssid, " : " + bssid);
						service.setPrevState(this.getClass());
						service.setState(new WiseWaitForSuggestionState());
					} else {
						FileLogger.warn(TAG, "Some error in connecting through suggestion. Advancing to disconnected");
						service.setPrevState(this.getClass());
						service.setState(new WiseDisconnectedState());
					}
				} else {
					if (service.connectToOpenNetwork(firstInAList)) {
						FileLogger.warn(TAG, "Connecting to open L3 network " + firstInAList.getSsid() + " : "
								+ firstInAList.getPassword());
						String ssid = firstInAList.getSsid();
						application.setConnectingSSID(ssid);
						application.setSmartWiFiAutoConnectSSID(ssid);
						String bssid = firstInAList.getPassword();
						application.setConnectingBSSID(bssid);
						service.statusBarNotification("Connecting to " + ssid, "Connecting to " + ssid, " : " + bssid);
						service.setPrevState(this.getClass());
						service.setState(new SleepState());
					} else {
						FileLogger.warn(TAG, "Did not connect to open L3 network");
						service.setPrevState(this.getClass());
						service.setState(new WiseDisconnectedState());
					}
				}
			} else if (firstInAList.getEmail().equals("L3")
					&& service.isHSOpen(firstInAList.getBssid())
					&& !service.isPartOfTrustedHSWordList(firstInAList.getSsid())) {
				// Open untrusted L3 entries are never connected automatically. Their data is saved
				// for the notification, and the method returns before the main loop is restarted,
				// with the state unchanged.
				FileLogger.warn(TAG, "Showing a nearby open hotspot notification");
				application.setConnectionData(firstInAList);
				service.openHotspotNotification(Html.fromHtml(application.getResources().getString(
						R.string.open_hotspot_nearby, "<b>" + firstInAList.getSsid() + "</b> ")));
				return;
			}

			// In case if the L2 network is secured network
			else if (firstInAList.getEmail().equals("L2")) {
				// Without a note no connection is tried. When present, the note is passed as the
				// second argument to connectToSecuredHS.
				if (firstInAList.getNote() != null) {
					if (service.connectToSecuredHS(firstInAList, firstInAList.getNote())) {
						String ssid = firstInAList.getSsid();
						application.setConnectingSSID(ssid);
						application.setSmartWiFiAutoConnectSSID(ssid);
						String bssid = firstInAList.getPassword();
						application.setConnectingBSSID(bssid);
						FileLogger.warn(TAG, "Connecting to secure L2 hotspot " + ssid + " : " + bssid);
						service.statusBarNotification("Connecting to " + ssid, "Connecting to " + ssid, " : " + bssid);
						service.setPrevState(this.getClass());
						service.setState(new SleepState());
					} else {
						FileLogger.warn(TAG, "Did not connect to secure L2 hotspot");
						service.setPrevState(this.getClass());
						service.setState(new WiseDisconnectedState());
					}
				} else {
					FileLogger.warn(TAG, "Don't have the necessary info to connect to secure L2 hotspot");
					service.setPrevState(this.getClass());
					service.setState(new WiseDisconnectedState());
				}
			} else if (service.isSubsetOfScanList(firstInAList.getPassword())) {
				String ssid = firstInAList.getSsid();
				if (service.connectToMySpots(ssid)) {
					FileLogger.warn(TAG, "Connecting to MySpot" + firstInAList.getSsid() + " : "
							+ firstInAList.getPassword());
					service.statusBarNotification("Connecting to " + ssid, "Connecting to " + ssid, " : "
							+ firstInAList.getPassword());
					service.setStatus("Connecting to " + ssid);
					// Unlike the other paths, only the auto-connect SSID is stored; the connecting
					// SSID and BSSID are left as they were.
					application.setSmartWiFiAutoConnectSSID(firstInAList.getSsid());
					service.setPrevState(this.getClass());
					service.setState(new SleepState());
				} else {
					FileLogger.warn(TAG, "Did not connect to MySpot");
					service.setPrevState(this.getClass());
					service.setState(new WiseDisconnectedState());
				}
			} else {
				FileLogger.warn(TAG, "Not a subset of the scan list");
				service.setPrevState(this.getClass());
				service.setState(new WiseDisconnectedState());
			}
		}
		service.startWiseMainLoop();
	}
}
