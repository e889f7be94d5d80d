/*
 * Shows a modal feedback dialog about the current Wi-Fi hotspot and turns the user's choice, or
 * the lack of one, into a new state of the Wi-Fi service. onCreate picks one of two layouts by
 * DialogType, captures the service and the SSID connected at that moment, reads the allowed
 * display time, and starts a timer that ticks every pollIntervalMs. Each tick either adds to
 * elapsedTime, ends the dialog through FeedbackCallback.onDecline once that time is exceeded, or
 * ends it through onAccept when Wi-Fi is off or the SSID has changed. Button clicks store the
 * choice, set a service state, post message 1 to the service handler and close the dialog, which
 * also stops the timer.
 */
package com.att.android.attsmartwifi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.utils.WifiUtils;
import com.att.android.attsmartwifi.wisestates.OpenBrowserState;
import com.att.android.attsmartwifi.wisestates.SaveDalteLioUsageState;
import com.att.android.attsmartwifi.wisestates.StillConnectedState;
import com.att.android.attsmartwifi.wisestates.WiseDisconnectedState;

import androidx.annotation.NonNull;

import java.util.Timer;
import java.util.TimerTask;

public class UserFeedbackDialog extends Dialog {
    /**
     * Logger Tag
     */
    private static final String TAG = UserFeedbackDialog.class.getSimpleName();

    /**
     * Possible types to describe the current open dialog
     */
    public enum DialogType {CAPTIVE_PORTAL, NO_PING}

    /**
     * Used only by the NO_PING layout's two buttons.
     */
    private DalteLioActions dalteLioActions;
    /**
     * Receives the outcome when polling ends without a button press; the first constructor wires
     * it to a FeedbackCallbackImpl bound to this dialog.
     */
    private FeedbackCallback callback;

    private Context context;
    /**
     * Assigned in onCreate, not in a constructor, so button handlers and ticks see it only after
     * creation; it stays null if the lookup throws.
     */
    private WiseWiFiService wifiService;
    /**
     * Compared against elapsedTime, so it is in the same milliseconds; it stays 0 when the service
     * lookup fails.
     */
    private int maxFeedbackTime;
    /**
     * Milliseconds counted while still on connectedSsid, growing by pollIntervalMs per tick.
     */
    private int elapsedTime;
    /**
     * Serves as both the timer period and the per-tick increment of elapsedTime.
     */
    private int pollIntervalMs = 1000;
    /**
     * SSID captured at creation; a null value sends the first tick that has not timed out to
     * onAccept, since the equals check cannot pass.
     */
    private String connectedSsid;
    private DialogType dialogType;
    /**
     * Non-null only between startPolling and stopTimer.
     */
    private Timer timer;


    /**
     * CAPTIVE_PORTAL leaves dalteLioActions null; only the NO_PING layout's buttons use it.
     */
    public UserFeedbackDialog(@NonNull Context context, int themeResId, DialogType dialogType) {
        super(context, themeResId);
        this.context = context;
        // The default callback holds this dialog so it can close it and set the service state.
        this.callback = new FeedbackCallbackImpl(this);
        this.dialogType = dialogType;
        switch (dialogType) {
            case CAPTIVE_PORTAL:
                //no actions
                break;
            case NO_PING:
                dalteLioActions = new DalteLioActionsImpl();
                break;
        }
        // requestWindowFeature has to run before any content is set, and content is set later in
        // onCreate.
        configureWindow();
    }

    public UserFeedbackDialog(@NonNull Context context, int themeResId, DialogType dialogType,
                              DalteLioActions dalteLioActions, FeedbackCallback callback) {
        super(context, themeResId);
        this.context = context;
        this.callback = callback;
        this.dalteLioActions = dalteLioActions;
        this.dialogType = dialogType;
        configureWindow();
    }

    /**
     * Prepare dialog layout for captive portal hotspots
     */
    private void setupCaptivePortalLayout() {
        setContentView(R.layout.dialog_captive_portal);

        Button browse = (Button) findViewById(R.id.dialog_button_open_browser);
        browse.setOnClickListener(new ActionRecorder.ViewClickRecorder() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                FileLogger.warn(TAG, "No Ping Flow - Recording the User Feedback for " + WiseWiFiService.getConnectedSSID() + " as Open Browser");

                // The three buttons differ only in this stored label, the extra disconnect steps
                // and the state they set.
                WifiUtils.addNewHsToDalteLioHotspots(WiseWiFiService.getConnectedBSSID(), WiseWiFiService.getConnectedSSID(),"open browser", wifiService.wiseApplicationClass);
                triggerThirdWiseState();
                closeDialog();
            }
        });

        Button stay = (Button) findViewById(R.id.dialog_button_stay_connected);
        stay.setOnClickListener(new ActionRecorder.ViewClickRecorder() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                FileLogger.warn(TAG, "No Ping Flow - Recording the User Feedback for " + WiseWiFiService.getConnectedSSID() + " as Stay Connected");
                WifiUtils.addNewHsToDalteLioHotspots(WiseWiFiService.getConnectedBSSID(), WiseWiFiService.getConnectedSSID(), "stay connected", wifiService.wiseApplicationClass);
                triggerFourthWiseState();
                closeDialog();
            }
        });

        Button disconnect = (Button) findViewById(R.id.dialog_button_disconnect);
        disconnect.setOnClickListener(new ActionRecorder.ViewClickRecorder() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                FileLogger.warn(TAG, "No Ping Flow - Recording the User Feedback for " + WiseWiFiService.getConnectedSSID() + " as Disconnect");

                WifiUtils.addNewHsToDalteLioHotspots(WiseWiFiService.getConnectedBSSID(), WiseWiFiService.getConnectedSSID(), "disconnect", wifiService.wiseApplicationClass);

                //remove SSID from my spots except it is subset BSSID
                if(!wifiService.isBssidSubsetOfMySpots(WiseWiFiService.getConnectedBSSID())) {
                    wifiService.removeConfiguredList(WiseWiFiService.getConnectedSSID());
                }
                // Drops the connection through Android's WifiManager before the service moves to
                // WiseDisconnectedState.
                wifiService.wifiManager.disconnect();
                triggerFirstWiseState();
                closeDialog();
            }
        });

        CheckBox checkbox = (CheckBox) findViewById(R.id.do_not_show_checkbox);
        checkbox.setOnCheckedChangeListener(new ActionRecorder.CheckedChangeRecorder() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking also writes, storing false with a fresh timestamp; apply commits to
                // disk asynchronously.
                SharedPreferences sharedPreferences = WiseApplicationClass.getAppContext().getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // saving boolean - if true - will ignore the future user feedback dialogs
                editor.putBoolean("userFeedbackIgnoreFlag", isChecked);
                // saving time - for which the above "Do not show me again" checkbox was clicked
                editor.putLong("userFeedbackIgnoreFlagTime", System.currentTimeMillis());
                editor.apply();

                FileLogger.warn(TAG, "No Ping Flow - Recording the ignore flag as: " + isChecked);
                super.onCheckedChanged(buttonView, isChecked);
            }
        });
    }

    /**
     * Prepare dialog layout for no ping hotspots
     */
    private void setupDalteLioLayout() {
        setContentView(R.layout.dialog_no_ping);

        Button stay = (Button) findViewById(R.id.dialog_button_stay_connected);
        stay.setOnClickListener(new ActionRecorder.ViewClickRecorder() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // With the default DalteLioActionsImpl this leads to SaveDalteLioUsageState, and
                // the disconnect button below leads to WiseDisconnectedState.
                dalteLioActions.addAsDalteLioHotspot();
                closeDialog();
            }
        });

        Button disconnect = (Button) findViewById(R.id.dialog_button_disconnect);
        disconnect.setOnClickListener(new ActionRecorder.ViewClickRecorder() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                dalteLioActions.disconnect();
                closeDialog();
            }
        });
    }

    /**
     * Stop current polling session
     */
    private void stopTimer() {
        // A second call finds timer null and does nothing; Timer.cancel may be called from inside
        // its own task, which is how the poll stops itself, and lets the running tick finish.
        if (timer != null) {
            try {
                // Stop the timer
                timer.cancel();
                // Removes the cancelled task from the timer's queue.
                timer.purge();
                timer = null;
            } catch (Exception ex) {
                FileLogger.info(TAG, "" + ex.getMessage());
            }
        }
    }

    /**
     * Trigger Disconnect flow
     */
    private void triggerFirstWiseState() {
        // Reached from both disconnect buttons and from FeedbackCallbackImpl.onAccept.
        wifiService.setState(new WiseDisconnectedState());
        wifiService.serviceHandler.sendEmptyMessage(1);
    }

    /**
     * Trigger Save As No Ping flow
     */
    private void triggerSecondWiseState() {
        // Reached only from DalteLioActionsImpl.addAsDalteLioHotspot.
        wifiService.setState(new SaveDalteLioUsageState());
        wifiService.serviceHandler.sendEmptyMessage(1);
    }

    /**
     * Trigger Open Browser flow
     */
    private void triggerThirdWiseState() {
        // Reached only from the captive portal Open Browser button.
        wifiService.setState(new OpenBrowserState());
        wifiService.serviceHandler.sendEmptyMessage(1);
    }

    /**
     * Trigger Still Connected flow
     */
    private void triggerFourthWiseState() {
        // Reached from the Stay Connected button and from FeedbackCallbackImpl.onDecline.
        wifiService.setState(new StillConnectedState());
        wifiService.serviceHandler.sendEmptyMessage(1);
    }

    /**
     * Prepare dialog window: no title, dimmed background
     */
    private void configureWindow() {
        if (getWindow() != null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            WindowManager.LayoutParams windowParams = getWindow().getAttributes();
            // The dim amount applies only together with FLAG_DIM_BEHIND, added below.
            windowParams.dimAmount = 0.5f;
            getWindow().setAttributes(windowParams);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * Start polling connected ssid to determine if timeout has expired
     */
    private void startPolling() {
        // Each Timer owns its own background thread, so the ticks below run off the UI thread.
        timer = new Timer();

        // A delay of 0 makes the first tick run immediately.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Strictly greater, so with maxFeedbackTime 30000 and a 1000 ms interval the
                    // ticks see 0, 1000, … and time out at 31000, one interval after the limit.
                    if (elapsedTime > maxFeedbackTime) {
                        FileLogger.warn(TAG, "No Ping Flow - User Feedback Dialog has timed out - going to the No Feedback flow");
                        stopTimer();
                        // With the default callback a timeout closes the dialog and sets
                        // StillConnectedState.
                        callback.onDecline();
                    } else if (wifiService != null && wifiService.wifiManager != null && wifiService.getWifiState()
                            && connectedSsid != null && connectedSsid.equals(WiseWiFiService.getConnectedSSID())) {
                        //dialog isn't timed out and still connected on correct network, keep time
                        elapsedTime += pollIntervalMs;
                    } else {
                        //context is suddenly lost - we no longer have the correct wifi information to take action on
                        FileLogger.warn(TAG, "No Ping Flow - User Feedback Dialog is out of context " +
                                "(either there is no longer a connection or connected to another hotspot) - going to the No Feedback flow");
                        stopTimer();
                        // Covers Wi-Fi off, a missing service or manager, and a different SSID;
                        // the default callback closes the dialog and sets WiseDisconnectedState.
                        callback.onAccept();
                    }
                } catch (Exception ex) {
                    // Any exception in a tick is logged and dropped; the timer keeps running
                    // unless stopTimer already ran.
                    FileLogger.info(TAG, "" + ex.getMessage());
                }
            }
        }, 0, pollIntervalMs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set here, after configureWindow, because it replaces the content
        // view.
        switch (this.dialogType) {
            case CAPTIVE_PORTAL:
                FileLogger.warn(TAG, "No Ping Flow - Creating User Feedback Dialog for a Captive Portal Hotspot");
                setupCaptivePortalLayout();
                break;
            case NO_PING:
                FileLogger.warn(TAG, "No Ping Flow - Creating User Feedback Dialog for a No Ping Hotspot");
                setupDalteLioLayout();
                break;
        }

        // Both values come from static accessors on WiseWiFiService; if either throws, the fields
        // keep their defaults.
        try {
            wifiService = WiseWiFiService.getWiseService();
            connectedSsid = WiseWiFiService.getConnectedSSID();
        } catch (Exception ex){
            FileLogger.info(TAG, "" + ex.getMessage());
            FileLogger.warn(TAG, "warn: there is no hotspot associated with this dialog");
        }

        if (wifiService != null) {
            maxFeedbackTime = wifiService.wiseApplicationClass.getParamInfo().getFeedbackDialogDisplayDuration();
        }

        // Polling starts last so the first tick already sees connectedSsid and maxFeedbackTime.
        startPolling();
    }

    /**
     * stopTimer runs first so no further tick reaches the callback after dismissal.
     */
    public void closeDialog() {
        stopTimer();
        dismiss();
        // The hosting activity is finished along with the dialog.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * The timer period is read when startPolling schedules it, so a later call changes only the
     * per-tick increment.
     */
    public void setPollInterval(int newMsInterval) {
        this.pollIntervalMs = newMsInterval;
    }

    /**
     * Allowable actions to take for selections on user feedback dialog
     */
    public interface DalteLioActions {
        void addAsDalteLioHotspot();

        /**
         * No button in this dialog calls it.
         */
        void doNothing();

        void disconnect();
    }

    /**
     * Functional callback for feedback dialog
     */
    public interface FeedbackCallback {
        /**
         * Invoked by a tick when the connection is lost or the SSID changed.
         */
        void onAccept();

        /**
         * Invoked by a tick once elapsedTime exceeds maxFeedbackTime.
         */
        void onDecline();
    }

    /**
     * Default actions to take for a no ping hotspot selection
     */
    private class DalteLioActionsImpl implements DalteLioActions {
        @Override
        public void addAsDalteLioHotspot() {
            // The hotspot is stored through the service, then the service moves to
            // SaveDalteLioUsageState.
            wifiService.addNewHsToDalteLioHotspots(WiseWiFiService.getConnectedBSSID(), WiseWiFiService.getConnectedSSID());
            triggerSecondWiseState();
        }

        @Override
        public void disconnect() {
            // Quotes are stripped here before the SSID is used for removal and the penalty box,
            // unlike the captive portal buttons, which pass it as returned.
            String connectedSsid = WifiUtils.stripQuotes(WiseWiFiService.getConnectedSSID());
            wifiService.removeConfiguredList(connectedSsid);
            wifiService.removeDalteLioHSsFromMySpots(connectedSsid, WiseWiFiService.getConnectedCapabilities());
            // The BSSID goes into the penalty box together with the stripped SSID.
            wifiService.addToPenaltyBox(WiseWiFiService.getConnectedBSSID(), connectedSsid);
            WiseWiFiService.disconnectWifi();
            triggerFirstWiseState();
        }

        @Override
        public void doNothing() {
            //do nothing for now
        }
    }

    /**
     * Default actions to take for user interaction while dialog open
     */
    public static class FeedbackCallbackImpl implements FeedbackCallback {
        /**
         * Held so both callbacks can close this dialog and set the state through its private
         * trigger methods.
         */
        private UserFeedbackDialog dialog;

        FeedbackCallbackImpl(UserFeedbackDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onAccept() {
            // Closing first stops the timer before the service state changes.
            dialog.closeDialog();
            dialog.triggerFirstWiseState();
        }

        @Override
        public void onDecline() {
            dialog.closeDialog();
            dialog.triggerFourthWiseState();
        }
    }
}
