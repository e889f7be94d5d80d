/*
 * Runs a ping test over the current Wi-Fi link and picks the next service state from its outcome.
 * execute2 starts a PingTest with an inner listener, or returns to StartState when Wi-Fi is off or
 * the test fails to start. The listener acts only while the service is still in this state with
 * Wi-Fi on; otherwise it falls back through recoverToState. A pass leads to PingTestPassedState.
 * Errors are sorted by result code, auto-connection, MySpot scores and a static failure count into
 * penalty and disconnect, sleep, data-usage or further checks. Each listener path ends by posting
 * message 1 to serviceHandler.
 */
package com.att.android.attsmartwifi.wisestates;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.Notifications;
import com.att.android.attsmartwifi.SmartWifiStatus;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.networktests.PingListener;
import com.att.android.attsmartwifi.networktests.PingTest;
import com.att.android.attsmartwifi.networktests.TestResultCode;
import app.model.MySpot;

public class WisePingTestState implements WiseWiFiService.ServiceState{

	private static final String TAG = "z";

	private WiseApplicationClass app = null;
	private WiseWiFiService service = null;

	/**
	 * Static, so the count is shared by all instances and survives state changes. It starts at 1,
	 * rises on each non-MySpot failure, and is reset only when it triggers a disconnect, never on
	 * a pass.
	 */
	private static int failureCount = 1;

	@Override
	public void execute2(WiseWiFiService service) {
		this.service = service;
		app = (WiseApplicationClass) service.getApplication();
		FileLogger.warn(TAG, "-----------------------");
		FileLogger.warn(TAG, "WisePingTest");
		FileLogger.warn(TAG, "-----------------------");

		service.setWifiConIfo();
		service.updateEngineeringUI();

		if (service.getWifiState()) {
			try {
				new PingTestCallback().runPingTest();
			}  catch (Exception e) {
				FileLogger.info(TAG, "Exception to PTest execute " + e.toString());
				service.setPrevState(WisePingTestState.class);
				service.setState(new StartState());
				service.startWiseMainLoop();
			}

		} else {
			FileLogger.warn(TAG, "Ping test no Wi-Fi connection, going to start state");
			service.setPrevState(WisePingTestState.class);
			service.setState(new StartState());
            //execute the main loop now
			service.startWiseMainLoop();
		}
	}

	/**
	 * Non-static, so it reads the outer service and app fields; execute2 must set them before
	 * runPingTest, and they are read again when the result arrives.
	 */
	private class PingTestCallback implements PingListener {

        /**
         * Passes this listener to a new PingTest and starts it; the outcome comes back through
         * onPassed or onError.
         */
        void runPingTest () { new PingTest(this).start(); }

		@Override public void onPassed(final TestResultCode res, long resTimeMillis) {
			FileLogger.warn(TAG, "--------------Inside onSuccess of WisePingTest " + "--------------");
			// The check compares classes, not instances, so any WisePingTestState that is still
			// current accepts the result. If the state moved on or Wi-Fi dropped while the test
			// ran, the result is discarded via recoverToState.
			if (service.getState().getClass().equals(WisePingTestState.class)
                    && service.getWifiState()) {
				FileLogger.warn(TAG, "Wise Ping Test Passed");
				service.setPrevState(WisePingTestState.class);
				service.setState(new PingTestPassedState());
                //execute the main loop now, on the service's thread as the other results do
				service.serviceHandler.sendEmptyMessage(1);
			} else {
				recoverToState();
			}
		}

		@Override public void onError(final TestResultCode result, final Exception e) {    //Fail
			FileLogger.warn(TAG, "--------------Inside onFailure of WisePingTest --------------");
			FileLogger.warn(TAG, "onFailure response: "+ result.name());
			// Read once; a null value sends the error to recoverToState, the same as a stale
			// result.
			final WifiConfig wifiConInfo = service.getWifiConInfo();
			if (service.getState().getClass().equals(WisePingTestState.class)
                    && service.getWifiState() && wifiConInfo != null) {
				// An unknown host penalizes only a network this app connected to automatically; a
				// network joined otherwise goes on to DataUsageTestState untouched.
				if(result.equals(TestResultCode.PING_TEST_UNKNOWN_HOST)){
					service.setPrevState(WisePingTestState.class);
					if(service.isSmartWiFiAutoConnect()){
						service.removeConfiguredList(wifiConInfo.getSsid());
						service.addToPenaltyBox(wifiConInfo.getPassword(), wifiConInfo
                            .getSsid());
						// From API 29 ordinary apps can no longer drop the link through
						// WifiManager.disconnect, so a DISCONNECT_THE_HOTSPOT notification is
						// shown there instead; the state becomes WiseDisconnectedState in both
						// cases.
						if(Build.VERSION.SDK_INT >= 29) {
							Notifications.showNotification(WiseWiFiService.getWiseService(), SmartWifiStatus.DISCONNECT_THE_HOTSPOT);
						} else {
							service.wifiManager.disconnect();
						}
						service.setState(new WiseDisconnectedState());
					}else{
						service.setState(new DataUsageTestState());
					}

				} else if(result.equals(TestResultCode.PING_TEST_UNEXPECTED_RESPONSE)&&
                      result.equals(TestResultCode.PING_TEST_SOCKET_TIMEOUT)){
					service.setPrevState(WisePingTestState.class);
					String ssid = wifiConInfo.getSsid();
					if (service.isSmartWiFiAutoConnect()) {
						FileLogger.warn(TAG, "Hotspot is auto connected by ASW.");
						boolean isMySpot = service.isSubsetOfMySpots(WiseWiFiService.getConnectedSSID());
						if (isMySpot) {
							FileLogger.warn(TAG, "Connected hotspot is the Myspot.");
							MySpot mySpot =
                              service.getMySpotBySsid(WiseWiFiService.getConnectedSSID());
							int mySpotTimesConnectedAndFailed =
                                WiseApplicationClass.getAppContext().getSharedPreferences(
                                    "SETTINGS_VALUES", Context.MODE_PRIVATE).getInt(
                                    "mySpotsTimesConnectedAndFailed",
                                    app.getParamInfo().getMySpotsTimesConnectedAndFailed());
							if (mySpot != null) {
								if (mySpot.getSignalStrength() + mySpot.getQuality() > mySpotTimesConnectedAndFailed) {
									FileLogger.warn(TAG, "Part of Evaluate Past Myspot "
                                        + "connecttion flow.");
									if (mySpot.getSignalStrength() - mySpot.getQuality() <= 0) {
                                        service.removeConfiguredList(wifiConInfo.getSsid());
                                        service.addToPenaltyBox(wifiConInfo.getPassword(), wifiConInfo.getSsid());
                                        String htmlString ="<b>"
                                            + ssid + "</b> ";
                                        Spanned spanned = Html.fromHtml(app.getResources().getString(R.string.no_internet_hotspot_disconnected, htmlString));
                                        service.noInternetHotspotNotification(spanned);
										if(Build.VERSION.SDK_INT >= 29) {
                                            Notifications.showNotification(WiseWiFiService.getWiseService(), SmartWifiStatus.DISCONNECT_THE_HOTSPOT);
										} else {
                                            service.wifiManager
                                                .disconnect();
										}
                                        service.setState(new WiseDisconnectedState());
									} else {
                                        // Records which path requested the check before switching
                                        // to PingTestCheckState.
                                        app.setPingTestCheckRequestedFrom("EvaluatePastMyspot");
                                        service.setState(new PingTestCheckState());
									}
								} else {
                                    app.setPingTestCheckRequestedFrom("MyspotsConnectionCount");
                                    service.setState(new PingTestCheckState());
								}
							}
						} else {
							FileLogger.warn(TAG, "Hotspot is not a Myspot");
							if (failureCount >= 2) {
								failureCount = 1;
                                service.removeConfiguredList(wifiConInfo.getSsid());
                                service.addToPenaltyBox(wifiConInfo.getPassword(),
                                    wifiConInfo.getSsid());
								String htmlString ="<b>"
                                    + ssid + "</b> ";
								Spanned spanned = Html.fromHtml(app.getResources().getString(R.string.hotspot_disconnected, htmlString));
                                service.noInternetHotspotNotification(spanned);
								if(Build.VERSION.SDK_INT >= 29) {
                                    Notifications.showNotification(WiseWiFiService.getWiseService(), SmartWifiStatus.DISCONNECT_THE_HOTSPOT);
								} else {
                                    service.wifiManager.disconnect();
								}
                                service.setState(new WiseDisconnectedState());
							} else {
								failureCount++;
                                service.setState(new SleepState());
							}
						}
					} else {
						FileLogger.warn(TAG, "Hotspot is not connected by ASW");
                        app.setPingTestCheckRequestedFrom("NotConnectedThroughASW");
                        service.setState(new PingTestCheckState());
					}
				} else {
					// Handles the remaining error codes. Auto-connected MySpots are judged by
					// their scores, other auto-connected networks by failureCount, and networks
					// not joined through ASW go to PingTestCheckState.
					service.setPrevState(WisePingTestState.class);
					String ssid = wifiConInfo.getSsid();
					if (service.isSmartWiFiAutoConnect()) {
						FileLogger.warn(TAG, "Hotspot is auto connected by ASW.");
						// The MySpot lookup uses the static connected SSID, while the penalty and
						// the notification use the SSID from wifiConInfo.
						boolean isMySpot = service.isSubsetOfMySpots(WiseWiFiService.getConnectedSSID());
						if (isMySpot) {
							FileLogger.warn(TAG, "Connected hotspot is the Myspot.");
							MySpot mySpot =
                              service.getMySpotBySsid(WiseWiFiService.getConnectedSSID());
							// The threshold comes from the SETTINGS_VALUES preference
							// mySpotsTimesConnectedAndFailed, falling back to the value in the
							// app's parameter info when the key is unset.
							int mySpotTimesConnectedAndFailed =
                                WiseApplicationClass.getAppContext().getSharedPreferences(
                                    "SETTINGS_VALUES", Context.MODE_PRIVATE).getInt(
                                    "mySpotsTimesConnectedAndFailed",
                                    app.getParamInfo().getMySpotsTimesConnectedAndFailed());
							// If no MySpot matches, no new state is set here before message 1 is
							// posted.
							if (mySpot != null) {
								// Example with a threshold of 5: signal 2 and quality 4 give a sum
								// of 6 > 5 and a difference of -2 <= 0, so the hotspot is
								// penalized and dropped. Signal 5 and quality 1 give a difference
								// of 4, so it goes to PingTestCheckState as EvaluatePastMyspot.
								// Signal 1 and quality 1 give a sum of 2, so it goes there as
								// MyspotsConnectionCount.
								if (mySpot.getSignalStrength() + mySpot.getQuality() > mySpotTimesConnectedAndFailed) {
									FileLogger.warn(TAG, "Part of Evaluate Past Myspot "
                                        + "connecttion flow.");
									if (mySpot.getSignalStrength() - mySpot.getQuality() <= 0) {
                                        service.removeConfiguredList(wifiConInfo.getSsid());
                                        service.addToPenaltyBox(wifiConInfo.getPassword(), wifiConInfo.getSsid());
                                        // The SSID is wrapped in bold tags and passed as the
                                        // format argument, so Html.fromHtml renders it bold inside
                                        // the notification text.
                                        String htmlString ="<b>"
                                            + ssid + "</b> ";
                                        Spanned spanned = Html.fromHtml(app.getResources().getString(R.string.no_internet_hotspot_disconnected, htmlString));
                                        service.noInternetHotspotNotification(spanned);
										if(Build.VERSION.SDK_INT >= 29) {
                                            Notifications.showNotification(WiseWiFiService.getWiseService(), SmartWifiStatus.DISCONNECT_THE_HOTSPOT);
										} else {
                                            service.wifiManager
                                                .disconnect();
										}
                                        service.setState(new WiseDisconnectedState());
									} else {
                                        app.setPingTestCheckRequestedFrom("EvaluatePastMyspot");
                                        service.setState(new PingTestCheckState());
									}
								} else {
                                    app.setPingTestCheckRequestedFrom("MyspotsConnectionCount");
                                    service.setState(new PingTestCheckState());
								}
							}
						} else {
							FileLogger.warn(TAG, "Hotspot is not a Myspot");
							// Example: the first such failure finds the count at 1, raises it to 2
							// and sleeps; the next finds 2, resets it to 1, then penalizes and
							// disconnects the hotspot.
							if (failureCount >= 2) {
								failureCount = 1;
                                service.removeConfiguredList(wifiConInfo.getSsid());
                                service.addToPenaltyBox(wifiConInfo.getPassword(),
                                    wifiConInfo.getSsid());
								String htmlString ="<b>"
                                    + ssid + "</b> ";
								Spanned spanned = Html.fromHtml(app.getResources().getString(R.string.hotspot_disconnected, htmlString));
                                service.noInternetHotspotNotification(spanned);
								if(Build.VERSION.SDK_INT >= 29) {
                                    Notifications.showNotification(WiseWiFiService.getWiseService(), SmartWifiStatus.DISCONNECT_THE_HOTSPOT);
								} else {
                                    service.wifiManager.disconnect();
								}
                                service.setState(new WiseDisconnectedState());
							} else {
								failureCount++;
                                service.setState(new SleepState());
							}
						}
					} else {
						FileLogger.warn(TAG, "Hotspot is not connected by ASW");
                        app.setPingTestCheckRequestedFrom("NotConnectedThroughASW");
                        service.setState(new PingTestCheckState());
					}
				}
                // Posted once after whichever branch above ran, so the chosen state is driven
                // through the service handler just as in onPassed.
                service.serviceHandler.sendEmptyMessage(1);
			} else {
				recoverToState();
			}
		}

        /**
         * Used when a result arrives too late or without connection info. The service goes to
         * StillConnectedState if Wi-Fi is still on, else to StartState, and message 1 then runs
         * the main loop.
         */
        void recoverToState() {
            FileLogger.warn(TAG, "Err: onPostExecute in wrong class for WisePingTest");
            if (service.getWifiState()) {
                service.setState(new StillConnectedState());
            } else {
                service.setState(new StartState());
            }
            service.setPrevState(WisePingTestState.class);
            service.serviceHandler.sendEmptyMessage(1);
        }
	}
}
