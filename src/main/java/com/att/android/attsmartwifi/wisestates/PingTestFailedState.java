package com.att.android.attsmartwifi.wisestates;

import android.content.Intent;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.LocationTracker;
import com.att.android.attsmartwifi.PortalLoginClient;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseDialogHandler;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.clickthroughlogin.ClickThroughLoginManager;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.utils.ClickThroughStore;
import app.model.hotspotconfig.LoginCheckbox;

import java.util.List;

/**
 * This state is to implement failed ping test. If connected to att hotspot,
 * retries until the retry limit. If connected to L3 MySpots autologin enable
 * hotspot and the autologn is unsuccessfull penalize the hotspot BSSID and
 * disconnect
 */

public class PingTestFailedState implements WiseWiFiService.ServiceState {
	private static final String TAG = "b0";
	private WiseApplicationClass application = null;
	/**
	 * Static, so it is shared by every instance and by both the AT&T and the UI-connected paths.
	 * It starts at 1 and is reset to 1 after a penalty. With the check "<= 3", an AT&T hotspot
	 * gets three ping retries (counts 1, 2, 3) before it is penalized on the fourth failure.
	 */
	public static int retryHsCount = 1;
	/**
	 * Static, so the auto-login budget carries over between executions. It returns to 0 on
	 * success, when the limit is reached, or through resetRetryCount.
	 */
	private static int autoConnectRetryCount;
	/**
	 * Static, so this flag would outlive a run if not cleared. Every branch that acts on it clears
	 * it.
	 */
	private static boolean moveToJsInjection = false;

	@Override
	public final void execute2(WiseWiFiService service) {
		FileLogger.warn(TAG, "-----------------------WisePingTestFailedState-----------------------");
		application = (WiseApplicationClass) service.getApplication();
		// StillConnectedState is the default next state; autoLogin and handleFailedConnection2 may
		// replace it, and the last setState before startWiseMainLoop wins.
		service.setState(new StillConnectedState());
		service.setPrevState(this.getClass());
		service.setWifiConIfo();
		if (!service.getPrevState().equals(LatencyCheckState.class)) {
			FileLogger.warn(TAG, "in auto");
			autoLogin(service);
		} else {
			handleFailedConnection2(service);
		}
		service.startWiseMainLoop();
	}

	private void autoLogin(WiseWiFiService service) {
		final String SCOPE = "autoLogin";
		try {
			FileLogger.warn(TAG, SCOPE);
			if (service.getWifiState()
					&& service
							.isHSOpen(service.getConnectedCapabilityInfo(WiseWiFiService.getConnectedBSSID()))) {
				FileLogger.warn(TAG, "connected HS is Open");
				// If the SSID is null, ssid.equals throws below, and the catch falls back to
				// handleFailedConnection2.
				String ssid = application.getConnectedSSID();
				boolean isAutoConnectedPreviously = false;

				boolean isAutoConnectDbScriptOn = application.getParamInfo().getAutoConnectDbScriptOn();
				boolean isAutoConnectJsScriptOn = application.getParamInfo().getAutoConnectJsScriptOn();
				final int AUTOCONNECT_RETRY_LIMIT = application.getParamInfo().getRetryLoginAttempts();

				if (isAutoConnectDbScriptOn || isAutoConnectJsScriptOn) {
					FileLogger.warn(TAG, "isAutoConnectDbScriptOn");
					List<LoginCheckbox> autoLoginList = ClickThroughStore.getAutoLoginList();
					// Only the first hotspot matching the connected SSID is handled
					for (LoginCheckbox hotspot : autoLoginList) {
						if (ssid.equals(hotspot.getSsid())) {
							FileLogger.warn(TAG, "hotspot.getLoginMethod() : " + hotspot.getLoginMethod());
							ClickThroughLoginManager.getInstance(service).checkForUpdate("success");
							if (isAutoConnectDbScriptOn && hotspot.getLoginMethod().equals("1")) {
								FileLogger.warn(TAG,
										"isAutoConnectDbScriptOn && hotspot.getLoginMethod().equals(\"1\")");
								// Attempts continue until a login succeeds or the shared count
								// reaches the limit. Because the count persists, the limit spans
								// runs: with a limit of 3 and a count of 1 left from earlier, at
								// most 2 more attempts are made here.
								while (autoConnectRetryCount < AUTOCONNECT_RETRY_LIMIT && !isAutoConnectedPreviously) {
									FileLogger.warn("WisePingTestFailedState", "PING PING PING Attempting autologin - in while looooooooop");
									autoConnectRetryCount++;
									isAutoConnectedPreviously = new PortalLoginClient()
											.performLogin(hotspot.getTestUrl());
								}
								break;
								
							}else if(hotspot.getLoginMethod().equalsIgnoreCase("3") && isAutoConnectJsScriptOn){
								
									// Login method "3" is gated by the JS-script flag. It only
									// marks the hotspot for the captive portal path chosen after
									// the loop.
									moveToJsInjection = true;
									FileLogger.warn(TAG, " autoLogin : moveToJsInjection is true : ");
							}else {
								FileLogger.warn(TAG, " autoLogin : didnt matched a login method so exit");
							}
							break;
						}
					}
					FileLogger.warn(TAG, "autoLoggedIn: " + isAutoConnectedPreviously);
					FileLogger.warn(TAG, "autoConnectRetryLoginAttempts: " + autoConnectRetryCount);
				}
				// When auto connect is success
				if (isAutoConnectedPreviously) {
					FileLogger.warn(TAG, "autoLoggedIn: 1");
					autoConnectRetryCount = 0;
					application.setClickThroughInfo(6);
					service.setState(new PingTestPassedState());
				}
				// Retry limit reached, give up on auto login
				else if (autoConnectRetryCount >= AUTOCONNECT_RETRY_LIMIT) {
					FileLogger.warn(TAG, "autoLoggedIn: 2");
					FileLogger.warn(TAG, "failed connection previously for maximum number of times");
					// Clearing the static flag keeps a pending JS hand-off from firing on a later,
					// unrelated failure.
					moveToJsInjection = false;
					autoConnectRetryCount = 0;
					handleFailedConnection2(service);
				} else if (moveToJsInjection) {
					FileLogger.warn(TAG, "isAutoConnectJsScriptOn && moveToJsInjection = true : 3");
					FileLogger.warn(TAG, "move to WiseJsAutoLoginState");
					// The flag is cleared before the state change, and the count goes up, so the
					// JS attempt uses one unit of the same retry budget.
					moveToJsInjection = false;
					autoConnectRetryCount ++;
					service.setState(new CaptivePortalState());
				}
				// Otherwise handle it as a failed connection
				else {
					FileLogger.warn(TAG, "====ELSE : called " + "handleFailedConnection()");
					handleFailedConnection2(service);
				}
			} else {
				FileLogger.warn(TAG, "wifi is discconnected or connected HS is not Open");
				handleFailedConnection2(service);
			}
		} catch (NullPointerException e) {
			// Any exception, including a null SSID, login list or login result, is handled as an
			// ordinary connection failure.
			FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
			handleFailedConnection2(service);
		} catch (Exception e) {
			FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
			handleFailedConnection2(service);
		}
	}
	/**
	 * Lets other states restart the auto-login budget for a new connection.
	 */
	public static void resetRetryCount(){
		 autoConnectRetryCount = 0;
	}

	/*
	 * @Method to handle failed connection for AT&T/L3 HotSpots.
	 */

	public final void handleFailedConnection2(WiseWiFiService service) {
		// When this is null, or Wi-Fi is off, all hotspot handling is skipped and only the
		// location cleanup at the end runs.
		WifiConfig conWiFiInfo = service.getWifiConInfo();
		ClickThroughLoginManager.getInstance(service).checkForUpdate("upload");

		if (service.getWifiState() && conWiFiInfo != null) {
			// AT&T hotspot: retry the ping test up to three times, then
			// penalize the hotspot and disconnect
			if (WiseWiFiService.isAttWifiHS(conWiFiInfo.getSsid())) {
				FileLogger.warn(TAG, "IF : retryHSCount : " + retryHsCount);
				if (retryHsCount <= 3) {
					FileLogger.warn(TAG, "ATT HS Retry");
					retryHsCount++;
					service.setState(new WisePingTestState());
				} else {
					FileLogger.warn(TAG, "ATT HS Retry Limit Exceed");
					// The count is reset so the next hotspot starts with a full retry budget.
					retryHsCount = 1;
					// getPassword() is passed where a BSSID is expected, as in WiseConnectState,
					// which calls setConnectingBSSID(getPassword()). getEmail() carries the
					// community level "L1", "L2" or "L3".
					service.addToPenaltyBox(conWiFiInfo.getPassword(), conWiFiInfo.getSsid());
					service.wifiManager.disconnect();
				}
			}
			// L2 or trusted L3 hotspot not connected from the UI
			else if (!application.isConnectedFromUI()
					&& (conWiFiInfo.getEmail().equalsIgnoreCase("L2") || (service
							.isPartOfTrustedHSWordList(conWiFiInfo.getSsid()) && conWiFiInfo.getEmail()
							.equalsIgnoreCase("L3")))) {
				FileLogger.warn(TAG, "L2 Public L3 WhiteList");
				service.addToPenaltyBox(conWiFiInfo.getPassword(), conWiFiInfo.getSsid());
				service.wifiManager.disconnect();
				// The configuration is removed after the disconnect so the device does not rejoin
				// this SSID on its own.
				service.removeConfiguredList(application.getConnectedSSID());
			}

			else if (!application.isConnectedFromUI() && conWiFiInfo.getEmail().equalsIgnoreCase("L3") && ClickThroughStore.getClickThroughNames().contains(conWiFiInfo.getSsid())) {
					FileLogger.warn(TAG, "L3 AutoLogin : conWiFiInfo.getSSID() : " + conWiFiInfo.getSsid());
					service.addToPenaltyBox(conWiFiInfo.getPassword(), conWiFiInfo.getSsid());
					service.wifiManager.disconnect();
					service.removeConfiguredList(application.getConnectedSSID());
			}

			else if ((conWiFiInfo.getEmail().equalsIgnoreCase("L3")
					|| conWiFiInfo.getEmail().equalsIgnoreCase("L2")) && application.isConnectedFromUI()) {
				FileLogger.warn(TAG, "L3 Mannual Connect : retryHSCount : " + retryHsCount);
				// On the first failure of a hotspot connected from the UI, the retry dialog is
				// shown and the method returns early. On the next failure the hotspot is
				// penalized, unless it is click-through. For a click-through hotspot the count is
				// not reset and nothing is penalized.
				if (retryHsCount == 1) {
					retryHsCount++;
					application.setNoNetworkPopUp(true);
					if (service.isCriticalAppsRunning()) {
						service.setState(new CriticalAppsRunningState());
					} else {
						openRetryDialog(service);
					}
					// Each return skips the location-update cleanup at the end of this method.
					return;
				} else {
					if (!application.isClickThrough()) {
						application.setConnectedFromUI(false);
						FileLogger.warn(TAG, "L3 Mannual Connect Retry Limit Exceed");
						retryHsCount = 1;
						service.addToPenaltyBox(conWiFiInfo.getPassword(), conWiFiInfo.getSsid());
						service.wifiManager.disconnect();
						service.removeConfiguredList(application.getConnectedSSID());
					}
				}
			}

			else if (conWiFiInfo.getEmail().equalsIgnoreCase("L1")) {
				FileLogger.warn(TAG, "L1 MySpot");
				application.setNoNetworkPopUp(true);
				if (service.isCriticalAppsRunning()) {
					service.setState(new CriticalAppsRunningState());
				} else {
					openRetryDialog(service);
				}
				return;

			}else{
				FileLogger.warn(TAG, "normal hotspot which does not have Internet");
				// Unlike the L1 branch, this path shows the dialog even when critical apps are
				// running.
				application.setNoNetworkPopUp(true) ;
				openRetryDialog(service);
				service.setState(new StillConnectedState());
				return;
			}
		}

		// Stop location updates while GPS is in use
		if(WiseWiFiService.getGps() != null){
			LocationTracker.getInstance(service).removeLocationUpdates();
		}
	}

	/*
	 * @This function will show the AlertDialog if the connected network does
	 * not have Internet access
	 */

	private void openRetryDialog(WiseWiFiService service) {
		Intent noNetworkIntent = new Intent(service.getApplicationContext(), WiseDialogHandler.class);
		// setFlags replaces all flags, so it must come before addFlags. NEW_TASK is required when
		// starting an activity from a Service context.
		noNetworkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		noNetworkIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		noNetworkIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		service.startActivity(noNetworkIntent);
	}
}
