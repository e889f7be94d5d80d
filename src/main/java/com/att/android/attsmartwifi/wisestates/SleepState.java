/*
 * Waits for a period chosen from the previous state, then picks the next state and hands control
 * back to the service handler. execute2 runs the service's housekeeping calls. computeSleepPeriod
 * turns the chosen seconds into the timer's delay and period, and startSleepTimer schedules a
 * repeating timer whose second tick calls advanceState. advanceState maps the previous state to
 * the next one, cancels the timer and sends message 1 to the service handler. The timer is static,
 * so only one sleep timer exists at a time and cancelSleepTimer can stop it from outside. The
 * period, delay and sleeping flag belong to each SleepState instance.
 */
package com.att.android.attsmartwifi.wisestates;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.utils.PermissionUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SleepState implements WiseWiFiService.ServiceState {
    private static final String logTag = "m0";
    private final int stateId = 1;
    /**
     * Shared by all instances. startSleepTimer cancels any existing timer before creating a new
     * one.
     */
    private static Timer sleepTimer;
    private WiseApplicationClass app = null;
    /**
     * Reset to false by execute2 and set true by the first timer tick. The second tick advances
     * the state.
     */
    private Boolean sleeping = false;
    /**
     * Holds seconds while computeSleepPeriod chooses a value, then milliseconds after halving.
     * Stays 0 when no previous state matches.
     */
    private long sleepPeriod = 0;
    private long initialDelay = 0;

    /**
     * Setting the field to null after cancel makes repeated calls do nothing. cancel stops future
     * ticks but not one already running.
     */
    public static void cancelSleepTimer() {
        if (sleepTimer != null) {
            sleepTimer.cancel();
            sleepTimer = null;
        }
    }

    /**
     * Runs on the timer thread. The previous-state checks are tried in order and the first match
     * wins, so the first-launch StartState case must come before the plain StartState case.
     */
    private void advanceState(WiseWiFiService service) {

        // On first launch the first-launch flag is cleared only when Wi-Fi is connected, so a
        // launch without Wi-Fi goes through this branch again on the next startup sleep.
        if (service.getPrevState().equals(StartState.class) && app.isAppFirstLaunch()) {
            // Coming from the start state on the app's first launch.
            if (service.getWifiState()) {
                app.setAppFirstLaunch(false);
                service.setPrevState(SleepState.class);
                service.setState(new WiseUpdateServerState());
            } else {
                service.setPrevState(SleepState.class);
                service.setState(new PowerScreenState());
            }
        } else if (service.getPrevState().equals(SleepState.class) && service.getState().getClass().equals(SleepState.class)) {
            // If previous state is wise sleep and current state is wise sleep.
            service.setPrevState(SleepState.class);
            service.setState(new PowerScreenState());
        } else if (service.getPrevState().equals(StartState.class)) {
            service.setPrevState(SleepState.class);
            service.setState(new PowerScreenState());
        } else if (service.getPrevState().equals(WiseScanState.class)) {
            service.setPrevState(SleepState.class);
            service.setState(new GenerateAListState());
        } else if (service.getPrevState().equals(WiseConnectState.class)) {
            if (service.getWifiState()) {    // Connected
                service.setPrevState(SleepState.class);
                service.setState(new ConnectedState());
            } else {    // Not connected
                service.setPrevState(SleepState.class);
                service.setState(new WiseDisconnectedState());
            }
        } else if (service.getPrevState().equals(WaitForPingTestState.class)) {
            service.setPrevState(SleepState.class);
            service.setState(new WisePingTestState());
        } else if (service.getPrevState().equals(SaveDalteLioUsageState.class)) {
            FileLogger.warn(logTag, "Setting next state as WiseDalteLioTestState");
            service.setPrevState(SleepState.class);
            service.setState(new SaveDalteLioUsageState());
        } else if (service.getPrevState().equals(StillConnectedState.class)) {
            service.setPrevState(SleepState.class);
            service.setState(new DataUsageCheckState());
        } else if (service.getPrevState().equals(PromptPasswordState.class) || service.getPrevState().equals(PromptAcceptedState.class)) {
            service.setPrevState(SleepState.class);

            // The previous state is set before the branch, so both outcomes record SleepState as
            // previous.
            if (service.getWifiState()) {
                service.setState(new ConnectedState());
            } else {
                service.setState(new PromptConnectFailedState());
            }
        } else if (service.getPrevState().equals(OpenHSPrmptAcceptedState.class)) {
            FileLogger.warn(logTag, "from WiseOpenHSPrmptAcceptedState for Next State " + service.getWifiState());
            service.setPrevState(SleepState.class);
            if (service.getWifiState()) {    // WiseConnectedState
                service.setState(new ConnectedState());
            } else {    // Not connected
                service.setState(new WiseDisconnectedState());
            }
        } else if (service.getPrevState().equals(ScanFromUIState.class)) {
            service.setPrevState(SleepState.class);
            service.setState(new ScanFromUIResultState());

        } else if (service.getPrevState().equals(ScanFromUIResultState.class)) {
            service.setPrevState(SleepState.class);
            if (service.getWifiState()) {    // Connected
                service.setState(new ConnectedState());
            } else {
                // Not connected
                service.setState(new StartState());
            }
            // Runs after the next state is set, whichever branch was taken.
            updateScanListUi(service);
        } else if (service.getPrevState().equals(WiseSecondPingTestState.class)) {

            // The previous state is not updated here, and when Wi-Fi is off the current state is
            // left as it is.
            if (service.getWifiState()) {    // Connected

                service.setState(new WiseSecondPingTestState());
            }
        } else if (service.getPrevState().equals(WiseResetState.class)) {

            // The previous state is not updated in this branch either.
            if (service.getWifiState()) {

                service.setState(new ConnectSuccessFromUIState());
            } else {
                service.setState(new WiseConnectFailedState());
            }


        } else if (service.getPrevState().equals(WiseWaitForSuggestionState.class)) {
            // Setting WiseConnectState as previous makes the new SleepState wait for the
            // "sleeptimer" period and then go to ConnectedState or WiseDisconnectedState.
            service.setPrevState(WiseConnectState.class);
            service.setState(new SleepState());
        } else if (service.getPrevState().equals(WiseDisableState.class)) {
            service.setPrevState(SleepState.class);
            service.setState(new StartState());
        } else if (service.getPrevState().equals(SpeedTestState.class)) {
            service.setPrevState(SleepState.class);
            service.setState(new WiseUpdateServerState());
        } else if (service.getPrevState().equals(CriticalAppsRunningState.class)) {
            // Start from again for wise main loop when 1 second timer exceeded.
            service.setPrevState(SleepState.class);
            if (service.getWifiState()) {
                service.setState(new WisePingTestState());
            } else {
                // Not connected
                service.setState(new StartState());
            }

        } else if (service.getPrevState().equals(WisePingTestState.class)) {
            // The ping test is retried after each wait of the retry period.
            service.setPrevState(SleepState.class);
            service.setState(new WisePingTestState());
        }
        // Cancelled before posting, so the timer cannot tick again and advance a second time. If
        // no branch matched, the state is unchanged but the message is still sent.
        cancelSleepTimer();
        // Posting to the service handler moves execution of the next state off this timer thread.
        service.serviceHandler.sendEmptyMessage(1);
    }

    private void updateScanListUi(WiseWiFiService service) {
        // The name match ignores case. The scan list is refreshed only while that activity is on
        // top; with no known top activity it is not.
        if ("com.att.android.attsmartwifi.ui.ScanList".equalsIgnoreCase(service.getTopActivity())) {
            // Both updates are requested only under the top-activity check above.
            service.updateWiseUi(4);
            service.updateWiseUi(8);
        }
    }

    private void startSleepTimer(final WiseWiFiService service) {
        try {
            // Ensures any timer from an earlier sleep stops before this one starts.
            cancelSleepTimer();
            FileLogger.debug(logTag, "in startSleepTimer");

            service.recordDataUsageAsNeeded();

            // The first tick only arms the timer, so the state advances on the second tick.
            sleepTimer = new Timer();
            // A period of 0, left when computeSleepPeriod matched no previous state, makes
            // scheduleAtFixedRate throw IllegalArgumentException. That exception is logged below
            // and no timer runs.
            sleepTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // The timer thread reads and writes sleeping, and advanceState runs on that
                    // same thread.
                    if (sleeping)
                        advanceState(service);
                    else
                        sleeping = true;
                }
            }, initialDelay, sleepPeriod);

        } catch (Exception re) {
            FileLogger.warn(logTag, "Exception in timer=" + re.toString());
        }
    }

    /**
     * Chooses the wait in seconds from the previous state, checked in the same order as
     * advanceState. Only a matched branch enables the conversion below.
     */
    private void computeSleepPeriod(WiseWiFiService service) {
        SharedPreferences wisePreference = service.getSharedPreferences("SETTINGS_VALUES",
                Context.MODE_PRIVATE);
        Boolean sleepTimerOn = false;
        try {
            // Startup on first launch waits 3 seconds. Any other startup waits 60.
            if (service.getPrevState().equals(StartState.class) && app.isAppFirstLaunch()) {

                sleepPeriod = 3;
                sleepTimerOn = true;
            } else if (service.getPrevState().equals(StartState.class)) {

                service.setStatus("Not Connected");
                sleepPeriod = 60;
                sleepTimerOn = true;
            } else if (service.getPrevState().equals(WiseScanState.class)) {

                // contains is case-sensitive, so only model names with one of these exact
                // substrings get 16 seconds.
                if (Build.MODEL.contains("SAMSUNG") || Build.MODEL.contains("HTC") || Build.MODEL.contains("SGH") ||
                        Build.MODEL.contains("LG")) {
                    // These devices get more time to complete the scan

                    sleepPeriod = 16;
                } else {

                    // Every other kind of device gets the default amount of 12 seconds

                    sleepPeriod = 12;
                }
                sleepTimerOn = true;
            } else if (service.getPrevState().equals(WiseConnectState.class)) {

                // Uses the "sleeptimer" preference in seconds, 60 if unset. The same rule applies
                // in three later branches.
                sleepPeriod = wisePreference.getInt("sleeptimer", 60);
                sleepTimerOn = true;
            } else if (service.getPrevState().equals(WaitForPingTestState.class)) {
                sleepPeriod = 30;
                sleepTimerOn = true;
            } else if (service.getPrevState().equals(SaveDalteLioUsageState.class)) {

                sleepPeriod = 60;
                FileLogger.warn(logTag, "Setting " + sleepPeriod + " as sleepTime for " + service.getPrevState().getSimpleName());
                sleepTimerOn = true;
            } else if (service.getPrevState().equals(StillConnectedState.class)) {
                sleepPeriod = wisePreference.getInt("sleeptimer", 60);

                sleepTimerOn = true;
            } else if (service.getPrevState().equals(PromptPasswordState.class) || service.getPrevState().equals(PromptAcceptedState.class)) {

                sleepPeriod = wisePreference.getInt("sleeptimer", 60);
                sleepTimerOn = true;
            } else if (service.getPrevState().equals(OpenHSPrmptAcceptedState.class)) {
                FileLogger.warn(logTag, "from WiseOpenHSPrmptAcceptedState for Sleeping timer");

                sleepPeriod = wisePreference.getInt("sleeptimer", 60);
                sleepTimerOn = true;
            } else if (service.getPrevState().equals(ScanFromUIState.class)) {

                if (Build.MODEL.contains("SAMSUNG") || Build.MODEL.contains("HTC") || Build.MODEL.contains("SGH") ||
                        Build.MODEL.contains("LG")) {

                    // These devices get more time to complete the scan
                    sleepPeriod = 16;
                } else {

                    // Every other kind of device gets the default amount of 12 seconds
                    sleepPeriod = 12;
                }
                sleepTimerOn = true;
            } else if (service.getPrevState().equals(WiseSecondPingTestState.class)) {
                FileLogger.warn(logTag, "Enabling 180 seconds For Second Ping Test");
                sleepPeriod = 180;
                sleepTimerOn = true;
            } else if (service.getPrevState().equals(ScanFromUIResultState.class)) {
                FileLogger.warn(logTag, "Enabling 180 seconds");
                sleepPeriod = 180;
                sleepTimerOn = true;
            } else if (service.getPrevState().equals(WiseResetState.class)) {
                FileLogger.warn(logTag, "Enabling 60 seconds");
                sleepPeriod = 60;
                sleepTimerOn = true;
            } else if (service.getPrevState().equals(WiseWaitForSuggestionState.class)) {
                FileLogger.warn(logTag, "Enabling 60 seconds");
                sleepPeriod = 60;
                sleepTimerOn = true;
            } else if (service.getPrevState().equals(WiseDisableState.class)) {
                FileLogger.warn(logTag, "Enabling 20 Minute");
                // 1200 seconds is 20 minutes.
                sleepPeriod = 1200;
                sleepTimerOn = true;
            } else if (service.getPrevState().equals(SpeedTestState.class)) {
                FileLogger.warn(logTag, "Enabling 20 Seconds");
                sleepPeriod = 20;
                sleepTimerOn = true;
            } else if (service.getPrevState().equals(CriticalAppsRunningState.class)) {
                // If any critical app is running in the foreground, that takes precedence over all
                if (service.isCriticalAppsRunning()) {
                    FileLogger.warn(logTag, "Enabling 60 seconds to sleep while the critical apps are running in the foreground.");
                    sleepPeriod = 60;
                } else {
                    FileLogger.warn(logTag, "Enabling 1 second to Start the wise main loop if critical apps goes off from the foreground.");
                    sleepPeriod = 1;
                }
                sleepTimerOn = true;
            } else if (service.getPrevState().equals(WisePingTestState.class)) {
                // The stored "retryPingTestSleepTimerPeriod" preference overrides the value from
                // the application's parameter info.
                sleepPeriod = wisePreference.getInt("retryPingTestSleepTimerPeriod", app.getParamInfo().getRetryPingTestSleepTimerPeriod());
                sleepTimerOn = true;
            }
            if (sleepTimerOn) {
                // Halved because advanceState runs on the second tick. Example: 60 seconds gives
                // 30000 ms for both delay and period, so ticks fall at 30 s and 60 s and the state
                // advances at 60 s.
                initialDelay = sleepPeriod = (sleepPeriod * 1000) / 2;
            }
        } catch (Exception ex) {
            // An exception after a branch has set sleepPeriod leaves it in seconds, unhalved and
            // unconverted.
            FileLogger.errorWithThrowable(logTag, ex.getMessage(), ex);
        }
    }

    @Override
    public final void execute2(WiseWiFiService service) {
        FileLogger.warn(logTag, "WiseSleepState");
        FileLogger.warn(logTag, "-----------------------");

        // Housekeeping runs on every entry to this state, before the wait is chosen.
        service.callUsageService(); // Collect and Update the data usage stats.
        service.checkIfOppListNeedsLocationServices();
        service.checkReminderPrompt();

        service.getWifiLocationScanManager().pollForScan();
        if (!service.isAppStatusUpdated())
            service.updateAppStatusDatabase("Enabled");
        // app must be set before computeSleepPeriod and advanceState, which both read it.
        app = (WiseApplicationClass) service.getApplication();
        computeSleepPeriod(service);
        // Reset so the first tick of the new timer only arms it, even if this instance slept
        // before.
        sleeping = false;

        PermissionUtils.requestPermissions(service.getApplicationContext(), false);

        // Started last, after the wait has been computed and the permission request made.
        startSleepTimer(service);
    }
}
