/*
 * Runs the main management screen for the Wi-Fi service: it shows the current status, switches the
 * service on and off, lets the user pick one of three hotspot levels and opens the other screens.
 * The chosen level and the user's disable choice live in the "SETTINGS_VALUES" preferences, so
 * they survive restarts and are read back in onCreate. Background code reaches the screen through
 * the static instance and the static UiHandler, which turns integer message codes into calls on
 * the live activity or on the static ScreenCallback listeners that other screens register.
 * onCreate has to run first, because the handler messages and dialog methods rely on the views and
 * reusable dialogs it creates. On resume, checkWelcomeFlow starts a chain: welcome dialog, then
 * message 16 or 13, then the initial setup dialog, then message 13, which starts the services and
 * refreshes the buttons.
 */
package com.att.android.attsmartwifi.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.Notifications;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.SmartWifiStatus;
import com.att.android.attsmartwifi.WatchDog;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseDialog;
import com.att.android.attsmartwifi.WiseDialog.DialogType;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.ScreenType;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.screenstats.ActionRecorder.DialogClickRecorder;
import com.att.android.attsmartwifi.screenstats.ActionRecorder.TextClickRecorder;
import com.att.android.attsmartwifi.screenstats.ActionRecorder.ViewClickRecorder;
import com.att.android.attsmartwifi.sync.SmartWifiDisabledNotificationWorker;
import com.att.android.attsmartwifi.utils.PermissionUtils;
import com.att.android.attsmartwifi.utils.ReflectionUtils;
import com.att.android.attsmartwifi.utils.ServiceController;
import com.att.android.attsmartwifi.utils.SettingsPrefs;
import com.att.android.attsmartwifi.utils.WifiUtils;

import app.location.ScanSettings;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageScreen extends AbstractNavDrawerActivity
        implements View.OnClickListener {

    /**
     * Tag used for every FileLogger entry written by this screen and its handler.
     */
    private static final String logTag = ManageScreen.class.getSimpleName();
    /**
     * Latest live activity. onCreate sets it, onDestroy clears it only if it still points at that
     * activity, and onResume restores it when null. Static helpers and the warning dialogs use it
     * as their context.
     */
    public static ManageScreen instance = null;
    public static boolean visibleFlag = false;
    public static boolean resumedFlag = false;
    /**
     * Set from outside through setPendingResumeRefresh and used once by onResume, which then
     * starts the services if needed and shows the enabled state.
     */
    private static boolean pendingResumeRefresh = false;
    /**
     * Intent extra key. When its value equals EXTRA_WIFI_DISABLED_DIALOG, the Wi-Fi-off warning is
     * skipped during that launch.
     */
    public static String EXTRA_MANAGE = "MANAGE_EXTRA";
    public static String EXTRA_LOCATION_DIALOG = "LOCATION_DIALOG";
    public static String EXTRA_WIFI_DISABLED_DIALOG = "WIFI_DISABLED_DIALOG";
    /**
     * Becomes true when the user re-enables the service from the toggle. Other code reads and
     * clears it through the static accessors.
     */
    private static boolean wifiJustEnabled = false;

    /**
     * Static so that services can post message codes without holding the activity. onCreate
     * replaces it, so posts always go to the handler of the newest activity.
     */
    public static UiHandler uiHandler = null;

    /**
     * Listener for message codes 3, 4, 8 and 12. It stays null until a screen registers through
     * setUiCallback.
     */
    private static ScreenCallback uiCallback;
    private static ScreenCallback primaryCallback;
    /**
     * Listener used only by message code 5. It is registered and cleared through the static setter
     * and clear method.
     */
    private static ScreenCallback secondaryCallback;
    /**
     * Screen chosen by the last navigation action. openModeScreen switches on it, so it must be
     * set before that call.
     */
    public static ScreenType currentMode;

    private TextView titleView;

    Button mySpotsButton;
    Button popularButton;
    Button publicButton;
    /**
     * selectPublicTab applies its styling only while this is false. Selecting the My Spots or
     * Popular tab clears it.
     */
    boolean openTabSelected;
    private WiseDialog tipDialog;
    private int grayColor;
    private int orangeColor;
    private WiseDialog okCancelDialog;
    private WiseDialog welcomeDialog;
    private WiseDialog initialSetupDialog;
    public WiseDialog locationWarningDialog;
    public WiseDialog wifiWarningDialog;

    private TextView wifiButton;
    private Button usageButton;
    private Button scanButton;
    Toolbar toolbar2;
    View contentView;
    private ActionBar toggle2;

    /**
     * Selection codes for showHotspotDialog. Values 1 to 3 are also the persisted settings level
     * in screenLevel. Values 4 and 5 only pick the disable and exit dialog texts.
     */
    private final int tabMySpots = 1;
    private final int tabPopular = 2;
    private final int tabPublic = 3;
    private final int tabDisabled = 4;
    private final int tabExit = 5;
    /**
     * Cleared by onTabStateChanged after each level change or UI update.
     */
    private boolean blockingDialogFlag = false;
    private View pendingView = null;
    public WiseApplicationClass app = null;
    private String networkTypeLabel = "Not_Wifi";
    private String sharedAppPackage = null;
    private TextView owlText = null;
    private int dialogSelection = 0;
    /**
     * Current hotspot level, 1 = My Spots, 2 = Popular, 3 = Public. onCreate loads it from
     * preferences with a default of 1.
     */
    private int screenLevel = 1;

    private TextView statusText = null;
    private TextView connectedNameText = null;
    /**
     * While true, every select*Tab method returns without changing tab styling. The cancel button
     * of the level dialog sets it, and opening a new level dialog clears it.
     */
    boolean dialogDismissedByUser = false;

    private ImageView titleImage = null;
    /**
     * True while the level or disable dialog is open. aswEnableDisable and onWifiToggled use it so
     * that a second disable dialog is not stacked on the first.
     */
    private boolean dialogOpen = false;

    /**
     * Records that the current launch came with the Wi-Fi-disabled extra. onResume clears it after
     * its first check, so only that first pass skips the Wi-Fi popup.
     */
    private boolean wifiDisabledIntent = false;

    /**
     * Turns message codes posted from anywhere in the app into UI work on the main thread. Most
     * cases do nothing once the activity has been collected.
     */
    public static class UiHandler extends Handler {
        /**
         * A weak reference lets the activity be garbage collected while messages for it are still
         * queued.
         */
        private final WeakReference<ManageScreen> screenRef;

        UiHandler(ManageScreen screen) {
            screenRef = new WeakReference<>(screen);
        }

        @Override
        public void handleMessage(Message uiMsg) {
            // A null message is ignored.
            if (uiMsg == null) return;
            switch (uiMsg.what) {
                // Code 1 restarts the service through checkServiceState.
                case 1:
                    try {
                        if (screenRef.get() != null) {
                            screenRef.get().checkServiceState();
                        }
                    } catch (Exception e) {
                        FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
                    }
                    break;
                // Code 2 performs a full close. With no live screen, it stops the watchdog and the
                // service itself, using the running service's context. Each stop sits in its own
                // try, so one failure does not block the other.
                case 2:
                    try {
                        if (screenRef.get() != null) {
                            screenRef.get().closeUi(true);
                        } else {
                            try {
                                WiseWiFiService.getWiseService().stopService(new Intent(WiseWiFiService.getWiseService().getApplicationContext(), WatchDog.class));
                            } catch (Exception e) {
                                FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
                            }
                            try {
                                WiseWiFiService.getWiseService().stopService(new Intent(WiseWiFiService.getWiseService().getApplicationContext(), WiseWiFiService.class));
                            } catch (Exception e) {
                                FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
                            }
                        }
                    } catch (Exception e) {
                        FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
                    }
                    break;
                // Codes 3 and 4 both forward status 14 to the registered UI callback.
                case 3:
                    try {
                        if (screenRef.get() != null && uiCallback != null) {
                            uiCallback.onStatus(14);
                        }
                    } catch (Exception e) {
                        FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
                    }
                    break;
                case 4:
                    try {
                        if (screenRef.get() != null && uiCallback != null) {
                            uiCallback.onStatus(14);
                        }
                    } catch (Exception e) {
                        FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
                    }
                    break;
                // Code 5 forwards status 8 to the secondary callback. Unlike the cases around it,
                // this case has no exception guard.
                case 5:
                    if (screenRef.get() != null && secondaryCallback != null) {
                        secondaryCallback.onStatus(8);
                    }
                    break;
                // Code 8 asks the registered UI callback to refresh.
                case 8:
                    try {
                        if (screenRef.get() != null && uiCallback != null) {
                            uiCallback.onRefresh();
                        }
                    } catch (Exception e) {
                        FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
                    }
                    break;
                // Code 11 re-runs the welcome and first-launch checks.
                case 11:
                    if (screenRef.get() != null) {
                        screenRef.get().checkWelcomeFlow();
                    }
                    break;
                // Code 16, which is CHECK_WELCOME_SETTINGS, opens the initial setup dialog.
                case 16:
                    if (screenRef.get() != null) {
                        screenRef.get().showInitialSetupDialog();
                    }
                    break;
                // Code 12 redraws the status line from the service's current status string.
                case 12:
                    FileLogger.warn(logTag, " received status message");
                    if (screenRef.get() != null) {
                        FileLogger.warn(logTag, " About to show status message");
                        screenRef.get().showStatusMessage();
                    }
                    // The callback gets status 15 even when the activity is gone, because this
                    // check does not depend on screenRef.
                    if (uiCallback != null) {
                        uiCallback.onStatus(15);
                    }
                    break;
                // Code 17 shows the disabled toggle without stopping the services, because it
                // passes false.
                case 17:
                    if (screenRef.get() != null) {
                        screenRef.get().disableWise(false);
                    }
                    break;
                // Code 18 refreshes the scan and usage buttons as if not triggered by a click.
                // This also marks the service enabled and shows the enabled icon.
                case 18:
                    if (screenRef.get() != null) {
                        screenRef.get().updateUsageButtons(false);
                    }
                    break;
                // Code 19 fully re-evaluates the scan and usage buttons against the service,
                // location and hotspot state.
                case 19:
                    if (screenRef.get() != null) {
                        screenRef.get().updateWiseButtons(true);
                    }
                    break;
                // Code 13, which is UPDATE_MANAGE_SCREEN_UI, makes sure the services match the
                // enabled flag, writes the first-launch file and resets the tab state.
                case 13:
                    FileLogger.warn(logTag, "Handling update manage screen ui");
                    FileLogger.warn(logTag, "myRef != null " + (screenRef.get() != null));
                    if (screenRef.get() != null) {
                        boolean serviceRunning = WifiUtils.isServiceRunning(screenRef.get().getApplicationContext());
                        // Repair happens only when the service is down or the app is marked
                        // disabled. For example, if the service is not running but the app is
                        // enabled, the disabled-by-user preference is cleared and the services are
                        // started.
                        if (!serviceRunning || !screenRef.get().app.isWiseEnabled()) {
                            boolean serviceFlag = SettingsPrefs.isServiceRunning(screenRef.get().getApplicationContext());

                            if (!serviceRunning && screenRef.get().app.isWiseEnabled()) {
                                screenRef.get().saveWiseDisabledByUser(false);
                                ServiceController.startServices(screenRef.get().getApplicationContext(), false);
                            } else if (serviceRunning && serviceFlag) {
                                ServiceController.startServices(screenRef.get().getApplicationContext(), false);
                            }
                            // Posted rather than called directly, so the button refresh runs after
                            // this message has finished.
                            uiHandler.sendEmptyMessage(19);
                        }
                        try {
                            // A failure to write the first-launch file is only logged and does not
                            // stop the tab reset below.
                            WifiUtils.writeFirstLaunchFile(screenRef.get().getApplicationContext());
                        } catch (IOException e) {
                            FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
                        }
                        // The level value is passed on, but onTabStateChanged only clears the
                        // blocking flag.
                        screenRef.get().onTabStateChanged(screenRef.get().screenLevel);
                    }
                    break;
            }
        }
    }

    /**
     * Fills statusText and connectedNameText from WiseWiFiService's static status message. Only a
     * "connected" status with a non-empty third part shows a network name. Every other case shows
     * the whole message, or only the prefix when the message is missing.
     */
    private void showStatusMessage() {
        String networkName = null;
        FileLogger.warn(logTag, "manage screen : showStatusMessage : " + WiseWiFiService.getStatusMsg());
        // A missing message, or any text containing "null", falls through to the blank "Status"
        // label.
        if (WiseWiFiService.getStatusMsg() != null && !WiseWiFiService.getStatusMsg().contains("null")) {
            networkName = WiseWiFiService.getStatusMsg();
            // The status is split on "-" into at most 3 parts, so a network name containing "-"
            // stays joined in the third part. Example: "<connected>-x-Home" gives
            // ["<connected>", "x", "Home"]. The first part becomes the status and "Home" becomes
            // the network name.
            String[] networkFullName = networkName.split("-", 3);
            // The disabled status is matched against the whole message before splitting, so it is
            // shown as it is with no network name.
            if (networkName.equalsIgnoreCase(getString(R.string.Wise_Disabled_Status))) {
                statusText.setText(getString(R.string.Status_new) + networkName);
                connectedNameText.setText(getString(R.string.empty_string));
                FileLogger.warn(logTag, "manage screen : showStatusMessage : settingstatus : " + networkName);
            } else if (networkFullName[0] == null || (networkFullName[0].equalsIgnoreCase(""))) {
                statusText.setText(getString(R.string.Status_new) + WiseWiFiService.getStatusMsg());
                connectedNameText.setText(getString(R.string.empty_string));
            } else if (networkFullName[0].equalsIgnoreCase(getString(R.string.connected))) {

                statusText.setText(getString(R.string.Status_new) + networkFullName[0]);
                FileLogger.warn(logTag, "manage screen : showStatusMessage : settingstatus 0: " + networkFullName[0]);
                // A bare "connected" message with fewer than three parts is shown in full, and the
                // name line is cleared.
                if (networkFullName.length > 2) {
                    // If the third part is empty, connectedNameText keeps whatever it showed
                    // before.
                    if (networkFullName[2] != null && !networkFullName[2].equalsIgnoreCase("")) {
                        connectedNameText.setText(networkFullName[2]);
                        FileLogger.warn(logTag, "manage screen : showStatusMessage : settingstatus 2: " + networkFullName[2]);
                    }
                } else {
                    statusText.setText(getString(R.string.Status_new) + WiseWiFiService.getStatusMsg());
                    connectedNameText.setText(getString(R.string.empty_string));
                    FileLogger.warn(logTag, "manage screen : showStatusMessage : settingstatus else blank: ");
                }

            } else {
                statusText.setText(getString(R.string.Status_new) + networkName);
                connectedNameText.setText(getString(R.string.empty_string));
            }
        } else {
            FileLogger.warn(logTag, "manage screen : showStatusMessage : setting blank message : ");
            statusText.setText("" + getString(R.string.Status_new));
            connectedNameText.setText(getString(R.string.empty_string));
        }
    }

    /**
     * Restarts the service. It stops WiseWiFiService when it is running through the partial
     * closeUi, then starts the services either way.
     */
    private void checkServiceState() {
        if (WifiUtils.isServiceRunning(getApplicationContext())) {
            FileLogger.warn(WatchDog.TAG, "Wise Service Running");
            closeUi(false);
        }
        startWiseServices();
    }

    /**
     * Styles My Spots as the selected tab and the other two as normal. It does nothing while the
     * user has just cancelled a level dialog.
     */
    private void selectMySpotsTab() {
        if (!dialogDismissedByUser) {
            openTabSelected = false;
            mySpotsButton.setSelected(true);
            popularButton.setSelected(false);
            publicButton.setSelected(false);
            mySpotsButton.setTextColor(getResources().getColor(R.color.att_white));
            mySpotsButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            popularButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            publicButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            popularButton.setTextColor(getResources().getColor(R.color.att_dark_blue));
            publicButton.setTextColor(getResources().getColor(R.color.att_dark_blue));
        }
    }

    /**
     * Same as selectMySpotsTab for the Popular tab, and it also resets that button's background
     * drawable.
     */
    private void selectPopularTab() {
        if (!dialogDismissedByUser) {
            openTabSelected = false;
            popularButton.setSelected(true);
            popularButton.setTextColor(getResources().getColor(R.color.att_white));
            popularButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mySpotsButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            publicButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mySpotsButton.setTextColor(getResources().getColor(R.color.att_dark_blue));
            publicButton.setTextColor(getResources().getColor(R.color.att_dark_blue));
            mySpotsButton.setSelected(false);
            publicButton.setSelected(false);
            popularButton.setBackgroundResource(R.drawable.tab_popular_btn);
        }
    }

    /**
     * Styles the Public tab. It also requires openTabSelected to be false and sets the pressed
     * states explicitly.
     */
    private void selectPublicTab() {
        if (!openTabSelected && !dialogDismissedByUser) {
            publicButton.setSelected(true);
            mySpotsButton.setSelected(false);
            popularButton.setSelected(false);
            mySpotsButton.setPressed(false);
            publicButton.setPressed(true);
            publicButton.setTextColor(getResources().getColor(R.color.att_white));
            publicButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mySpotsButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            popularButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mySpotsButton.setTextColor(getResources().getColor(R.color.att_dark_blue));
            popularButton.setTextColor(getResources().getColor(R.color.att_dark_blue));
            publicButton.setBackgroundResource(R.drawable.tab_public_btn);
        }
    }

    /**
     * Refreshes the buttons after the service is enabled. updateWiseButtons(false) first grays
     * both buttons if the app is disabled or the device hotspot is on. Scan is then enabled only
     * when location needs are met, no hotspot is active and Wi-Fi is on, while usage is always
     * re-enabled. When the call does not come from a click, the app is also marked enabled and the
     * toggle shows the enabled state.
     */
    private void updateUsageButtons(boolean isCalledFromOnClickListener) {
        updateWiseButtons(false);
        // This condition reads through the static instance, so it needs a live activity.
        if ((WiseWiFiService.isWiFiRequiresLocationServices() && !instance.app.isLocationServicesEnabled())
                || WifiUtils.isWifiApEnabled(getApplicationContext())
                || WiseWiFiService.getWiseService() == null
                || !WiseWiFiService.getWiseService().isWifiEnabled()) {
            scanButton.setBackgroundColor(getResources().getColor(R.color.att_dark_gray));
            scanButton.setEnabled(false);
        } else {
            scanButton.setBackgroundColor(getResources().getColor(R.color.att_dark_blue));
            scanButton.setEnabled(true);
        }

        usageButton.setBackgroundColor(getResources().getColor(R.color.att_dark_blue));
        usageButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.usage_chart, 0, 0);
        usageButton.setEnabled(true);

        if (!isCalledFromOnClickListener) {
            app.setWiseEnabled(true);
            wifiButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wifi_icon_on, 0, 0);
            wifiButton.setText(getString(R.string.enabled));
            wifiButton.setContentDescription(getResources().getString(R.string.enabled1));
        }
    }

    /**
     * Builds a new confirmation dialog for one selection code. Codes 1 to 3 confirm a hotspot
     * level change, 4 confirms disabling the service and 5 confirms exiting. Any other code shows
     * the Public level texts. The OK and cancel handlers branch on the same code.
     */
    private void showHotspotDialog(final int selection) {
        dialogOpen = true;
        okCancelDialog = new WiseDialog(ManageScreen.this,
                R.style.MyDarkTheme,
                DialogType.SEEK_BAR_DIALOG,
                null,
                null,
                null,
                false);
        okCancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        okCancelDialog.setContentView(R.layout.dialog_ok_cancel_cato);
        // Cleared on every open so that the OK path can restyle the tabs. Only cancel sets it
        // again.
        dialogDismissedByUser = false;
        TextView titleText = (TextView) okCancelDialog
                .findViewById(R.id.dialog_title);
        TextView bodyText = (TextView) okCancelDialog
                .findViewById(R.id.dialog_body);
        final Button cancelButton = (Button) okCancelDialog
                .findViewById(R.id.dialog_button_cancel);
        final Button okButton = (Button) okCancelDialog
                .findViewById(R.id.dialog_button_ok);
        okButton.setText(R.string.OK);

        okButton.setTextColor(getResources().getColor(R.color.att_white));
        cancelButton.setTextColor(getResources().getColor(R.color.att_white));
        okCancelDialog.findViewById(R.id.dialog_hotspotname).setVisibility(View.GONE);
        if (selection == tabMySpots) {
            titleText.setText(R.string.mySpots);
            bodyText.setText(R.string.seekbarpopup_myspot_text);
        } else if (selection == tabPopular) {
            titleText.setText(R.string.popular);
            bodyText.setText(R.string.seekbarpopup_popular_hotspottext);
        } else if (selection == tabDisabled) {
            titleText.setText(R.string.manage);
            bodyText.setText(R.string.WiFiOff);
            okButton.setText(R.string.Yes);
            cancelButton.setText(R.string.No);
        } else if (selection == tabExit) {

            titleText.setText(R.string.app_name_without_version);
            bodyText.setText(R.string.WiseExit);
        } else {
            titleText.setText(R.string.public_variable);
            bodyText.setText(R.string.seekbarpopup_openhotspottext);
        }
        cancelButton.setOnClickListener(new TextClickRecorder() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                dialogOpen = false;
                v.setSelected(true);
                cancelButton.setTextColor(getResources().getColor(R.color.att_white));
                okButton.setSelected(false);
                okButton.setTextColor(getResources().getColor(R.color.att_dark_blue));
                dialogDismissedByUser = true;
                // Cancelling the disable prompt leaves the service marked enabled.
                if (selection == tabDisabled) {
                    app.setWiseEnabled(true);
                    okCancelDialog.cancel();
                } else if (selection == tabExit) {
                    okCancelDialog.cancel();
                } else {
                    // Set before updateTabSelection, so only the explanation text is refreshed and
                    // the tab styling stays on the old level.
                    dialogDismissedByUser = true;
                    updateTabSelection();
                    okCancelDialog.cancel();
                }
            }
        });

        okButton.setOnClickListener(new TextClickRecorder() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                dialogOpen = false;
                okButton.setTextColor(getResources().getColor(R.color.att_white));
                cancelButton.setSelected(false);
                cancelButton.setTextColor(getResources().getColor(R.color.att_dark_blue));
                // Disabling records the status, switches the toggle to off, removes the permission
                // notification, saves the user's choice so later launches start disabled, then
                // stops the services through disableWise(true).
                if (selection == tabDisabled) {
                    app.getScreenStatsContainer().addStatus(getString(R.string.Wise_Disabled_Status));
                    wifiButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wifi_icon_off, 0, 0);
                    wifiButton.setText(getString(R.string.disabled));
                    wifiButton.setContentDescription(getResources().getString(R.string.disabled1));
                    Notifications.cancelNotification(ManageScreen.this.getApplicationContext(), SmartWifiStatus.PERMISSION_REQUEST);
                    app.setAlwayScanDialonAppeared(false);
                    saveWiseDisabledByUser(true);
                    disableWise(true);
                    okCancelDialog.cancel();
                    // After disabling, an email compose screen opens addressed to R.string.attId.
                    // If no app handles the compose intent, the failure is only logged.
                    Intent mailMgs = new Intent(Intent.ACTION_SENDTO);
                    mailMgs.setData(Uri.parse("mailto:"));
                    mailMgs.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.attId)});
                    mailMgs.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.emailSub_user_disabling_Text));
                    try {
                        startActivity(mailMgs);
                    } catch (ActivityNotFoundException e) {
                        FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
                    }
                } else if (selection == tabExit) {
                    closeUi(true);
                    okCancelDialog.cancel();
                } else {
                    // The tab is restyled explicitly after updateTabSelection. The new level is
                    // then persisted, so getSettingsLevel returns it on the next launch.
                    screenLevel = selection;
                    updateTabSelection();
                    okCancelDialog.cancel();
                    if (selection == tabMySpots) {
                        selectMySpotsTab();
                    } else if (selection == tabPopular) {
                        selectPopularTab();
                    } else if (selection == tabPublic) {
                        selectPublicTab();
                    }
                    persistSettingsLevel(screenLevel);

                    onTabStateChanged(screenLevel);
                }
            }
        });
        okCancelDialog.show();
    }

    /**
     * Reuses the dialog that onCreate built and rebinds both buttons on each call, so the dialog
     * must already exist. The dialog cannot be dismissed with back.
     */
    private void showInitialSetupDialog() {
        TextView titleText = (TextView) initialSetupDialog
                .findViewById(R.id.dialog_title);
        TextView bodyText = (TextView) initialSetupDialog
                .findViewById(R.id.dialog_body);
        final Button cancelButton = (Button) initialSetupDialog
                .findViewById(R.id.dialog_button_cancel);
        final Button okButton = (Button) initialSetupDialog
                .findViewById(R.id.dialog_button_ok);
        okButton.setText(R.string.Yes);
        cancelButton.setText(R.string.No);
        okButton.setTextColor(getResources().getColor(R.color.att_white));
        cancelButton.setTextColor(getResources().getColor(R.color.att_white));
        initialSetupDialog.findViewById(R.id.dialog_hotspotname).setVisibility(View.GONE);
        titleText.setText(R.string.initial_setting);
        bodyText.setText(R.string.initial_settings_text);

        initialSetupDialog.setCancelable(false);
        // No keeps the current level. It restyles the tabs and posts message 13 so that the
        // services get started.
        cancelButton.setOnClickListener(new ViewClickRecorder() {
            @Override
            public void onClick(View v) {
                super.recordEntireAction(ManageScreen.this.getString(R.string.initial_setting), ManageScreen.this.getString(R.string.cancel), null);

                cancelButton.setTextColor(getResources().getColor(R.color.att_white));
                okButton.setSelected(false);
                okButton.setTextColor(getResources().getColor(R.color.att_dark_blue));
                updateTabSelection();
                initialSetupDialog.cancel();
                uiHandler.sendEmptyMessage(UPDATE_MANAGE_SCREEN_UI);
            }
        });

        // Yes switches to the Public level (3) and persists it before posting message 13.
        okButton.setOnClickListener(new ViewClickRecorder() {
            @Override
            public void onClick(View v) {
                super.recordEntireAction(ManageScreen.this.getString(R.string.initial_setting), ManageScreen.this.getString(R.string.Ok), null);

                okButton.setTextColor(getResources().getColor(R.color.att_white));
                cancelButton.setSelected(false);
                cancelButton.setTextColor(getResources().getColor(R.color.att_dark_blue));
                screenLevel = tabPublic;
                updateTabSelection();
                initialSetupDialog.cancel();
                persistSettingsLevel(screenLevel);
                initialSetupDialog.cancel();
                uiHandler.sendEmptyMessage(UPDATE_MANAGE_SCREEN_UI);
            }
        });

        initialSetupDialog.show();
    }

    /**
     * Sets the scan and usage buttons. With true, they are enabled only when the app is enabled,
     * the device hotspot is off, location services are not required or are on, the service exists
     * and Wi-Fi is on, and they are grayed otherwise. With false, they are only grayed when the
     * app is disabled or the hotspot is on, and left unchanged otherwise.
     */
    private void updateWiseButtons(final boolean bCalledFromOnResume) {
        if (bCalledFromOnResume) {
            // Example: app enabled, hotspot off, service present, but Wi-Fi off. The inner
            // condition is true, so both buttons are grayed and disabled.
            if (app.isWiseEnabled() && !WifiUtils.isWifiApEnabled(this)) {
                if ((WiseWiFiService.isWiFiRequiresLocationServices() && !app.isLocationServicesEnabled())
                        || WiseWiFiService.getWiseService() == null
                        || !WiseWiFiService.getWiseService().isWifiEnabled()) {
                    FileLogger.warn(logTag, "Location services not enabled - setting background color to gray 11111");
                    scanButton.setBackgroundColor(getResources().getColor(R.color.att_dark_gray));
                    scanButton.setEnabled(false);

                    usageButton.setBackgroundColor(getResources().getColor(R.color.att_dark_gray));
                    usageButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.usage_chart_gray, 0, 0);
                    usageButton.setEnabled(false);
                } else {
                    scanButton.setBackgroundColor(getResources().getColor(R.color.att_dark_blue));
                    scanButton.setEnabled(true);

                    usageButton.setBackgroundColor(getResources().getColor(R.color.att_dark_blue));
                    usageButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.usage_chart, 0, 0);
                    usageButton.setEnabled(true);
                }
            } else {
                scanButton.setBackgroundColor(getResources().getColor(R.color.att_dark_gray));
                scanButton.setEnabled(false);

                usageButton.setBackgroundColor(getResources().getColor(R.color.att_dark_gray));
                usageButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.usage_chart_gray, 0, 0);
                usageButton.setEnabled(false);
            }
        } else {
            // An enabled app with the hotspot off leaves the buttons as they are on this path.
            if (app.isWiseEnabled() && !WifiUtils.isWifiApEnabled(this)) {
            } else {
                scanButton.setBackgroundColor(getResources().getColor(R.color.att_dark_gray));
                scanButton.setEnabled(false);

                usageButton.setBackgroundColor(getResources().getColor(R.color.att_dark_gray));
                usageButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.usage_chart_gray, 0, 0);
                usageButton.setEnabled(false);
            }
        }
    }

    /**
     * Marks the app disabled, grays both buttons, flags the disconnect as coming from the UI and
     * schedules the disabled notification with the server-supplied interval and maximum count. It
     * does nothing without a running service instance or when already disabled, so repeated calls
     * are harmless.
     */
    private void disableWise(boolean bShowStatusMessage) {
        if ((WiseWiFiService.getWiseService() != null) && (app.isWiseEnabled())) {
            app.setWiseEnabled(false);
            scanButton.setBackgroundColor(getResources().getColor(R.color.att_dark_gray));
            scanButton.setEnabled(false);

            usageButton.setBackgroundColor(getResources().getColor(R.color.att_dark_gray));
            usageButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.usage_chart_gray, 0, 0);
            usageButton.setEnabled(false);
            app.setDisconnectFromUI(true);

            SmartWifiDisabledNotificationWorker.setStartWindowMillis(app.getParamInfo().getAppDisableNotificationInterval());
            SmartWifiDisabledNotificationWorker.setMaxNotificationCount(app.getParamInfo().getAppDisableNotificationMaxFrequency());
            SmartWifiDisabledNotificationWorker.scheduleNotification(this, 0);

            // True means a full disable: status text, app-status work, then both services stopped.
            // False only switches the toggle to off and keeps the services running.
            if (bShowStatusMessage) {
                WiseWiFiService.setStatusMsg(getString(R.string.Wise_Disabled_Status));
                showStatusMessage();
                WiseWiFiService.getWiseService().scheduleWorkForAppStatus("Disabled");
                stopService(new Intent(getApplicationContext(), WatchDog.class));
                stopService(new Intent(getApplicationContext(), WiseWiFiService.class));
            } else {
                wifiButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wifi_icon_off, 0, 0);
                wifiButton.setText(getString(R.string.disabled));
                wifiButton.setContentDescription(getResources().getString(R.string.disabled1));
            }
        }
    }

    /**
     * Decides what to show on resume. With all permissions granted, the first call shows the
     * welcome dialog and sets the shared welcomeShown flag. Later calls show the initial setup
     * dialog or post a UI update. Without permissions nothing is shown until a later resume.
     */
    private void checkWelcomeFlow() {
        if (!SplashScreen.welcomeShown &&
                PermissionUtils.areAllPermissionsGranted(getApplicationContext())) {
            FileLogger.warn(logTag, "Create Welcome Dialog");
            SplashScreen.welcomeShown = true;
            showWelcomeDialog();
        } else if (PermissionUtils.areAllPermissionsGranted(getApplicationContext())) {
            // Stays false if reading the first-launch state fails. In that case the level check
            // alone decides whether the setup dialog appears.
            Boolean bDisabledByUser = false;
            try {
                bDisabledByUser = WifiUtils.checkFirstLaunch(getApplicationContext());
            } catch (IOException e) {
                FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
            }
            // Example: checkFirstLaunch returns false and the stored level is 3, so the setup
            // dialog appears. Level 1, or a true result, posts message 13 instead.
            if (!bDisabledByUser && getSettingsLevel() != 1) {
                showInitialSetupDialog();
            } else {
                uiHandler.sendEmptyMessage(UPDATE_MANAGE_SCREEN_UI);
            }
        } else {
            FileLogger.warn(logTag, "Permissions Not Granted.  Welcome Screen Postponed.");
        }
    }

    /**
     * Asks the application class for its opportunity list count through the running service. This
     * happens only when a service and a live screen exist and the toggle view is in the selected
     * state.
     */
    private static void refreshOpportunityCount() {
        if (WiseWiFiService.getWiseService() != null && instance != null && instance.wifiButton.isSelected()) {
            WiseWiFiService.getWiseService().wiseApplicationClass.getOppurtunityListCount();
        }
    }

    /**
     * Updates the explanation text and tab styling for screenLevel. Any value other than 1 or 2 is
     * treated as Public.
     */
    private void updateTabSelection() {
        if (screenLevel == 1) {
            owlText.setText(R.string.myspottext_btn_text);
            selectMySpotsTab();
        } else if (screenLevel == 2) {
            owlText.setText(R.string.popularhotspot_btn_text);
            selectPopularTab();
        } else {
            owlText.setText(R.string.openhotspot_btn_text);
            selectPublicTab();
        }
    }

    /**
     * Stores whether the user turned the service off. isWiseDisabledByUser reads this flag in
     * onCreate to start the screen disabled.
     */
    public void saveWiseDisabledByUser(Boolean isDisabled) {
        SharedPreferences settings = this.getSharedPreferences("SETTINGS_VALUES", 0);
        SharedPreferences.Editor WiseSettingEditor = settings.edit();
        WiseSettingEditor.putBoolean(this.getString(R.string.wiseDisabledbyUser), isDisabled);
        ReflectionUtils.apply(WiseSettingEditor);
    }

    /**
     * Lists only the share targets whose package matches the configured social or mail package
     * strings, then sends the app's share text to the chosen one. The map is keyed by package, so
     * a package with several share activities appears only once, as its last activity found.
     */
    public void shareApp() {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        PackageManager packManager = getPackageManager();
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(intent,  0);
        List<ResolveInfo> resolvedInfoLists = new ArrayList<ResolveInfo>();
        Map<String, ResolveInfo> mResolvedInfo = new HashMap<String, ResolveInfo>();
        if (!resolvedInfoList.isEmpty()) {
            for (ResolveInfo resolveInfo : resolvedInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                if ((packageName.equals(getString(R.string.facebook)))
                        || (packageName.equals(getString(R.string.twitter)))
                        || (packageName.contains(getString(R.string.gmail)))
                        || packageName.endsWith(getString(R.string.mail))) {
                    mResolvedInfo.put(packageName, resolveInfo);
                    FileLogger.warn(logTag, "Social Sharing Detected: " + packageName);
                }
            }
        }

        final ShareTargetAdapter adapter = new ShareTargetAdapter(this, R.layout.socialsharinglist_item, mResolvedInfo.values().toArray());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select app to share :");
        builder.setAdapter(adapter, new DialogClickRecorder() {
            @Override
            public void onClick(DialogInterface dialog, int which)  {
                super.onClick(dialog, which);
                // Each branch targets the chosen package explicitly and records which kind of
                // target was used in sharedAppPackage.
                ResolveInfo info = (ResolveInfo) adapter.getItem(which);
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                if (info.activityInfo.packageName.equals(getString(R.string.facebook))) {
                    shareIntent.putExtra("android.intent.extra.TEXT", "http://share.example/app");
                    shareIntent.setPackage(getString(R.string.facebook));
                    startActivity(shareIntent);
                    sharedAppPackage = getString(R.string.facebook);
                } else if (info.activityInfo.packageName.equals(getString(R.string.twitter))) {
                    shareIntent.putExtra("android.intent.extra.TEXT", "I am using HotspotFinder for Android to find more Wi-Fi hotspots when I am on the go. http://share.example/app");
                    shareIntent.setPackage(getString(R.string.twitter));
                    startActivity(shareIntent);
                    sharedAppPackage = getString(R.string.twitter);
                } else if (info.activityInfo.packageName.contains(getString(R.string.gmail))) {
                    shareIntent.putExtra("android.intent.extra.TEXT", "I am using HotspotFinder for Android to find more Wi-Fi hotspots when I am on the go. http://share.example/app");
                    // This branch targets the configured package string, not the resolved package
                    // name.
                    shareIntent.setPackage(getString(R.string.gmail));
                    startActivity(shareIntent);
                    sharedAppPackage = getString(R.string.mail);
                } else if (info.activityInfo.packageName.endsWith(getString(R.string.mail))) {
                    shareIntent.putExtra("android.intent.extra.TEXT", "I am using HotspotFinder for Android to find more Wi-Fi hotspots when I am on the go. http://share.example/app");
                    shareIntent.setPackage(info.activityInfo.packageName);
                    startActivity(shareIntent);
                    sharedAppPackage = getString(R.string.mail);
                }
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onNavItemSelected(int id)  {
        // Navigation drawer item ids
        switch (id) {
            case 204:
                // Opens the saved-spots list. The activity is started for a result, but
                // onActivityResult ignores results.
                Intent intent = new Intent(getApplicationContext(), MySpotList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivityForResult(intent, 0);
                break;
            case 203:
                currentMode = ScreenType.SCAN;
                openModeScreen();
                break;
            case 211:
                // Options and Map open only while the service is enabled. Otherwise the tap does
                // nothing.
                if (app.isWiseEnabled()) {
                    currentMode = ScreenType.OPTION;
                    startActivityForResult(new Intent(getApplicationContext(), OptionsScreen.class), 0);
                }
                break;
            case 205:
                if (app.isWiseEnabled()) {
                    currentMode = ScreenType.MAP;
                    startActivityForResult(new Intent(getApplicationContext(), HotspotMap.class), 0);
                }
                break;
            case 210:
                startActivity(new Intent(getApplicationContext(), WiseDatapage.class));
                break;
            case 208:
                WifiUtils.shareSocialApp(this, null, app);
                break;
            case 206:
                currentMode = ScreenType.OPPORTUNITY;
                openModeScreen();
                break;
            case 207:
                currentMode = ScreenType.HELP;
                startActivityForResult(new Intent(getApplicationContext(), HelpScreen.class), 0);
                break;
            case 102:
                // Opens this app's store listing through a market URI.
                FileLogger.warn(logTag, "Check for Update Click is ");
                String playStoreLink = "market://details?id=com.att.android.attsmartwifi&hl=en";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreLink)));
                break;
            case 212:
                startActivity(new Intent(this, BlockedHotspots.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case 213:
                FileLogger.warn(logTag, "Your Privacy Choices ");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/choices")));
                break;
        }
    }


    /**
     * Reuses tipDialog to show a non-cancelable app removal notice. It records the action for
     * screen statistics, and OK only dismisses the dialog.
     */
    public void showAppRemovalDialog() {


        TextView titleText = (TextView) tipDialog.findViewById(R.id.dialog_title);
        TextView bodyText = (TextView) tipDialog.findViewById(R.id.dialog_body);

        titleText.setText(R.string.app_removal_text_dialog_title);
        bodyText.setText(R.string.app_removal_text_dialog_body);

        app.getScreenStatsContainer().addActionName("App removal Dialog");


        final Button okButton = (Button) tipDialog.findViewById(R.id.dialog_button_ok);
        okButton.setText(R.string.OK);
        okButton.setTextColor(getApplicationContext().getResources().getColor(R.color.solid_white));
        tipDialog.setCancelable(false);
        okButton.setOnClickListener(new TextClickRecorder() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }
        });

        tipDialog.show();

    }

    /**
     * Builds a new location warning dialog on each call, using the static instance as context, so
     * a live activity is required. Settings opens the system location settings, and both buttons
     * record the choice and dismiss the dialog.
     */
    public void showLocationWarning() {
        locationWarningDialog = new WiseDialog(instance, R.style.MyDarkTheme,
                DialogType.HOME_NETWORK_TYPE, null, null, null, false);
        locationWarningDialog.setContentView(R.layout.dialog_permission_warning);
        TextView instructionText = (TextView) locationWarningDialog.findViewById(R.id.instructionText);
        instructionText.setText(Html.fromHtml(instance.getString(R.string.location_disabled_warning_text)));
        TextView warningText = (TextView) locationWarningDialog.findViewById(R.id.warningText);
        warningText.setText(R.string.location_disabled);
        Button cancelButton = (Button) locationWarningDialog.findViewById(R.id.okButton);
        Button settingsButton = (Button) locationWarningDialog.findViewById(R.id.settingsButton);
        settingsButton.setTextColor(instance.getApplicationContext().getResources().getColor(R.color.solid_white));
        settingsButton.setText(R.string.Settings);
        cancelButton.setText(R.string.Cancel);
        locationWarningDialog.setCancelable(false);
        cancelButton.setOnClickListener(new ViewClickRecorder() {
            @Override
            public void onClick(View v) {
                super.recordEntireAction(ManageScreen.this.getString(R.string.location_disabled), ManageScreen.this.getString(R.string.Cancel), null);

                locationWarningDialog.dismiss();
            }
        });

        settingsButton.setOnClickListener(new ViewClickRecorder() {
            @Override
            public void onClick(View v) {
                super.recordEntireAction(ManageScreen.this.getString(R.string.location_disabled), ManageScreen.this.getString(R.string.settings), null);

                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                instance.startActivityForResult(intent, 0);
                locationWarningDialog.dismiss();
            }
        });
        locationWarningDialog.show();
    }

    /**
     * Builds a new warning that Wi-Fi is off, using the static instance as context. No only
     * dismisses it. Yes turns Wi-Fi on and then re-checks the location warning, because location
     * may be needed once Wi-Fi is on.
     */
    public void showWifiWarning() {
        wifiWarningDialog = new WiseDialog(instance, R.style.MyDarkTheme,
                DialogType.HOME_NETWORK_TYPE, null, null, null, false);
        wifiWarningDialog.setContentView(R.layout.dialog_permission_warning);
        TextView instructionText = (TextView) wifiWarningDialog.findViewById(R.id.instructionText);
        instructionText.setText(Html.fromHtml(instance.getString(R.string.wifi_disabled_warning_text)));
        TextView warningText = (TextView) wifiWarningDialog.findViewById(R.id.warningText);
        warningText.setText(R.string.wise_native_wifi_turned_off);
        Button noButton = (Button) wifiWarningDialog.findViewById(R.id.okButton);
        Button yesButton = (Button) wifiWarningDialog.findViewById(R.id.settingsButton);
        yesButton.setTextColor(instance.getApplicationContext().getResources().getColor(R.color.solid_white));
        yesButton.setText(R.string.Yes);
        yesButton.setContentDescription(getString(R.string.Yes));
        noButton.setText(R.string.No);
        wifiWarningDialog.setCancelable(false);
        noButton.setOnClickListener(new ViewClickRecorder() {
            @Override
            public void onClick(View v) {
                super.recordEntireAction(ManageScreen.this.getString(R.string.wise_native_wifi_turned_off), ManageScreen.this.getString(R.string.No), null);
                wifiWarningDialog.dismiss();
            }
        });

        yesButton.setOnClickListener(new ViewClickRecorder() {
            @Override
            public void onClick(View v) {
                super.recordEntireAction(ManageScreen.this.getString(R.string.wise_native_wifi_turned_off), ManageScreen.this.getString(R.string.Yes), null);

                // Up to Android 9 the app switches Wi-Fi on directly. Newer releases no longer let
                // apps do that, so the Wi-Fi settings screen is opened instead.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    WiseWiFiService.getWiseService().wifiManager.setWifiEnabled(true);
                } else {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivityForResult(intent, 0);
                }

                wifiWarningDialog.dismiss();
                checkLocationWarning();

            }
        });
        wifiWarningDialog.show();
    }

    /**
     * With true, stops both services and finishes this screen and its children. It also resets the
     * enabled flag to true and clears the saved prior-service state, so the next launch starts
     * fresh. With false, it only stops WiseWiFiService when it is running.
     */
    public void closeUi(boolean bFullClose) {
        if (bFullClose) {
            if (WifiUtils.isServiceRunning(this.getApplicationContext())) {
                stopService(new Intent(getApplicationContext(), WiseWiFiService.class));
            }
            try {
                boolean bval = stopService(new Intent(getApplicationContext(), WatchDog.class));
                FileLogger.warn(logTag, "Stop Watchdog is " + bval);
            } catch (Exception e) {
                FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
            }
            try {
                // Request code 1 matches the scan list started from openModeScreen. Each
                // finishActivity sits in its own try, so the next close step still runs if one
                // fails.
                finishActivity(1);
            } catch (Exception e) {
                FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
            }
            try {
                finishActivity(2);
            } catch (Exception e) {
                FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
            }
            FileLogger.warn(logTag, "Closing UI");
            finish();
            finishActivity(0);
            finish();
            FileLogger.warn(logTag, "Ui Closed");
            InitialSetup.closeInstance();
            app.setWiseEnabled(true);
            SettingsPrefs.savePriorServiceState(getApplicationContext(), false);
        } else {
            try {
                if (WifiUtils.isServiceRunning(this.getApplicationContext())) {
                    stopService(new Intent(getApplicationContext(), WiseWiFiService.class));
                }
            } catch (Exception e) {
                FileLogger.warn(logTag, e.toString());
            }
        }
    }
    /**
     * Reacts to a toggle change. Off shows the off icon and the disable prompt unless a dialog is
     * already open. On marks the app enabled, refreshes the buttons and posts message 13.
     */
    public void onWifiToggled(boolean bEnabled) {
        if (!bEnabled) {
            wifiButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wifi_icon_off, 0, 0);
            if (!dialogOpen) {
                showHotspotDialog(tabDisabled);
            }
        } else {
            app.setWiseEnabled(bEnabled);
            wifiButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wifi_icon_on, 0, 0);
            wifiButton.setText(getString(R.string.enabled));
            wifiButton.setContentDescription(getResources().getString(R.string.enabled1));
            updateUsageButtons(true);
            uiHandler.sendEmptyMessage(UPDATE_MANAGE_SCREEN_UI);
        }
    }
    /**
     * Shows the Wi-Fi-off warning only when the service exists, Wi-Fi is off, airplane mode is off
     * and the mobile hotspot is off. Any open Wi-Fi or location warning is dismissed first,
     * because a new dialog object replaces the field. Otherwise an existing Wi-Fi warning is
     * dismissed.
     */
    public void checkWifiPopups() {
        if (WiseWiFiService.getWiseService() != null) {
            if (!(WiseWiFiService.getWiseService().isWifiEnabled())
                    && !(SettingsPrefs.isAirplaneModeOn(getApplicationContext()))
                    && !(WiseWiFiService.getWiseService().isMobileApEnabled())) {
                if (wifiWarningDialog != null && wifiWarningDialog.isShowing()) {
                    wifiWarningDialog.dismiss();
                    FileLogger.warn(logTag, "dismissing wifiPopUp dialog");
                }
                if (locationWarningDialog != null && locationWarningDialog.isShowing()) {
                    locationWarningDialog.dismiss();
                }
                showWifiWarning();
            } else if (wifiWarningDialog != null) {
                FileLogger.warn(logTag, "dismissing wifiPopUp dialog 2");
                wifiWarningDialog.dismiss();
            }
        } else {
            if (wifiWarningDialog != null) {
                FileLogger.warn(logTag, "dismissing wifiPopUp dialog 2");
                wifiWarningDialog.dismiss();
            }
        }
    }

    /**
     * Handles the toggle button. When enabled, it asks for confirmation through the disable
     * dialog. When disabled, it re-enables at once, sets wifiJustEnabled, refreshes the buttons
     * and posts message 13 to start the services.
     */
    public void aswEnableDisable(View v) {
        FileLogger.warn(logTag, "in aswEnableDisable - v.isSelected() value " + v.isSelected());
        if (app.isWiseEnabled()) {
            if (!(dialogOpen)) {
                app.getScreenStatsContainer().addActionName(getString(R.string.disabled_action));
                showHotspotDialog(tabDisabled);
            }
        } else {
            app.getScreenStatsContainer().addActionName(getString(R.string.enabled_action));
            app.setWiseEnabled(true);
            wifiButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wifi_icon_on, 0, 0);
            wifiButton.setText(getString(R.string.enabled));
            wifiButton.setContentDescription(getResources().getString(R.string.enabled1));
            wifiJustEnabled = true;
            updateWiseButtons(true);
            uiHandler.sendEmptyMessage(UPDATE_MANAGE_SCREEN_UI);
        }
    }

    /**
     * Opens the screen for currentMode. Scan opens only when the app is enabled and the hotspot is
     * off, and uses request code 1, which closeUi finishes.
     */
    public void openModeScreen() {
        switch (currentMode) {
            case MYSPOT:
                Intent intent = new Intent(getApplicationContext(), MySpotList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivityForResult(intent, 0);
                break;
            case OPPORTUNITY:
                Intent intent2 = new Intent(getApplicationContext(), OpportunityList.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivityForResult(intent2, 0);
                break;
            case OPTION:
                Intent intent3 = new Intent(getApplicationContext(), OptionsScreen.class);
                intent3.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivityForResult(intent3, 0);
                break;
            case SCAN:
                if (app.isWiseEnabled() && !WifiUtils.isWifiApEnabled(this)) {
                    Intent intent1 = new Intent(getApplicationContext(), ScanList.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivityForResult(intent1, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Records every click for statistics before dispatching. The three level buttons only open the
     * confirmation dialog, and the level changes only after OK.
     */
    @Override
    public void onClick(View v) {
        ActionRecorder.recordViewClick(v);
        switch (v.getId()) {
            case R.id.titleImg:
                showTipDialog(screenLevel);
                break;
            case R.id.mySpotsBtn:
                showHotspotDialog(tabMySpots);
                break;
            case R.id.popularBtn:
                showHotspotDialog(tabPopular);
                break;
            case R.id.publicBtn:
                showHotspotDialog(tabPublic);
                break;
            case R.id.wifiButton:
                aswEnableDisable(v);
                break;
            case R.id.checkDataButton:
                app.getScreenStatsContainer().addActionName(getString(R.string.usage));
                startActivity(new Intent(getApplicationContext(), WiseDatapage.class));
                break;
            case R.id.scanLayout:
                currentMode = ScreenType.SCAN;
                app.getScreenStatsContainer().addActionName(getString(R.string.rescan_hotspots));
                openModeScreen();
                break;

        }
    }

    /**
     * Reduces a size for lower-density screens. Example: 30 gives 20 on medium density (30 / 1.5)
     * and 15 on low density (30 / 2). Other densities return the value unchanged.
     */
    int scaleForDensity(int x) {
        int px = x;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int densityDpi = metrics.densityDpi;
        if (DisplayMetrics.DENSITY_MEDIUM == densityDpi) {
            px = (int) (x / (1.5));
        } else if (DisplayMetrics.DENSITY_LOW == densityDpi) {
            px = x / 2;
        }
        return px;
    }

    /**
     * Results from the screens started for a result are not handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstance) {
        FileLogger.warn(logTag, "manage onCreate");
        FileLogger.warn(logTag, this + "");
        super.onCreate(savedInstance);

        WifiUtils.initLocale(this);

        // The instance and handler are set before any dialog or check below, because those use the
        // static instance and post to uiHandler.
        instance = this;
        uiHandler = new UiHandler(this);
        app = (WiseApplicationClass) getApplication();

        grayColor = getResources().getColor(R.color.gray2);
        orangeColor = getResources().getColor(R.color.orange);
        usageButton = (Button) findViewById(R.id.checkDataButton);
        wifiButton = (TextView) findViewById(R.id.wifiButton);
        statusText = (TextView) findViewById(R.id.statusTextConnectedOrnot);
        connectedNameText = (TextView) findViewById(R.id.wifiConnectedName);
        // A saved user disable with no running service starts the screen disabled and sets the
        // disabled status text. A first launch forces the enabled state instead.
        if (isWiseDisabledByUser() && WiseWiFiService.getWiseService() == null) {
            WiseWiFiService.setStatusMsg(getString(R.string.Wise_Disabled_Status));
            app.setWiseEnabled(false);
        } else if (app != null && app.isAppFirstLaunch()) {
            app.setWiseEnabled(true);
        }
        if (app.isWiseEnabled()) {
            wifiButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wifi_icon_on, 0, 0);
            wifiButton.setText(getString(R.string.enabled));
            wifiButton.setContentDescription(getResources().getString(R.string.enabled1));
        } else {
            wifiButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wifi_icon_off, 0, 0);
            wifiButton.setText(getString(R.string.disabled));
            wifiButton.setContentDescription(getResources().getString(R.string.disabled1));
        }
        wifiButton.setOnClickListener(this);
        usageButton.setOnClickListener(this);
        // The welcome, setup and tip dialogs are built once here and reused by the show methods,
        // which only fill in text and listeners.
        welcomeDialog = new WiseDialog(ManageScreen.this, R.style.MyDarkTheme,
                DialogType.WISE_WELCOME_MSG, null, null, null, false);
        welcomeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        welcomeDialog.setContentView(R.layout.dialog_ok_cato);
        initialSetupDialog = new WiseDialog(ManageScreen.this, R.style.MyDarkTheme,
                DialogType.SEEK_BAR_DIALOG, null, null, null, false);
        initialSetupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initialSetupDialog.setContentView(R.layout.dialog_ok_cancel_cato);
        scanButton = (Button) findViewById(R.id.scanLayout);
        scanButton.setOnClickListener(this);
        titleImage = (ImageView) findViewById(R.id.titleImg);

        titleImage.setOnClickListener(this);
        tipDialog = new WiseDialog(ManageScreen.this, R.style.MyDarkTheme,
                DialogType.SEEK_BAR_DIALOG, null, null, null, false);
        tipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tipDialog.setContentView(R.layout.dialog_ok_cato);
        mySpotsButton = (Button) findViewById(R.id.mySpotsBtn);
        mySpotsButton.setOnClickListener(this);
        popularButton = (Button) findViewById(R.id.popularBtn);
        popularButton.setOnClickListener(this);
        publicButton = (Button) findViewById(R.id.publicBtn);
        publicButton.setOnClickListener(this);
        owlText = (TextView) findViewById(R.id.owlDialogText);
        owlText.setText(R.string.owl_dialog_text);
        // The tabs reflect the persisted level, which defaults to My Spots (1).
        screenLevel = getSettingsLevel();
        updateTabSelection();

        currentMode = ScreenType.MANAGE;
        checkLocationWarning();
        Intent managelIntent = getIntent();
        // Compares in this order so that a missing extra gives false without a null check on the
        // string.
        if (managelIntent != null && EXTRA_WIFI_DISABLED_DIALOG.equals(managelIntent.getStringExtra(EXTRA_MANAGE))) {
            FileLogger.warn(logTag, "In WiFi Disabled intent!");
            wifiDisabledIntent = true;

        }
        if (!wifiDisabledIntent) {
            checkWifiPopups();
        }

        FileLogger.warn(logTag, "Done with ManageScreen onCreate");

    }

    @Override
    protected void onDestroy() {
        FileLogger.warn(logTag, "manage onDestroy called");
        FileLogger.warn(logTag, this + "");

        // Dismissing the welcome dialog keeps it from outliving the activity window.
        welcomeDialog.dismiss();
        // A newer ManageScreen may already have replaced instance, so the reference is cleared
        // only when it still points here.
        if (instance == this) {
            instance = null;
        } else {
            FileLogger.warn(logTag, "in ManageScreen onDestroy(), did not set myref to null");
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FileLogger.warn(logTag, "managescreen onKeyDown called");
            // Back resets the always-scan dialog flag and records the back press before the
            // default handling.
            app.setAlwayScanDialonAppeared(false);
            ActionRecorder.recordBackButton();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that onResume reads the extras of the latest launch.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FileLogger.warn(logTag, "manage onPause");
        // Closes the statistics session opened in onResume.
        app.getScreenStatsContainer().end();
    }

    @Override
    protected void onResume() {
        FileLogger.warn(logTag, "Manage onResume");
        super.onResume();

        // After a fixed calendar cutoff, the app removal notice is shown on every resume.
        Calendar c = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2023, Calendar.MARCH, 31);
        if (c.after(startDate)) {
            showAppRemovalDialog();
        }

        app.getScreenStatsContainer().start(getClass().getSimpleName());
        // A launch from the home-screen widget is tagged as coming from the widget in the screen
        // statistics.
        if (getIntent() != null && getIntent().getBooleanExtra(getString(R.string.callFromWidget), false)) {
            app.getScreenStatsContainer().setFromScreen("AppWidget");
            app.getScreenStatsContainer().setWithName(getApplicationContext().getResources().getString(R.string.Manage_Widget));
        }
        checkWelcomeFlow();
        PermissionUtils.requestPermissions(getApplicationContext(), true);

        // Restores the static reference if onDestroy of an older activity cleared it.
        if (instance == null) {
            FileLogger.warn(logTag, "in onResume - myRef was null");
            instance = this;
        }
        // Consumed once: the services are started if needed and the toggle is forced to enabled.
        if (pendingResumeRefresh) {
            pendingResumeRefresh = false;
            if (!WifiUtils.isServiceRunning(instance.getApplicationContext())) {
                startWiseServices();
            }
            app.setWiseEnabled(true);
            wifiButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wifi_icon_on, 0, 0);
            wifiButton.setText(getString(R.string.enabled));
            wifiButton.setContentDescription(getResources().getString(R.string.enabled1));
        }

        // A resume caused by the foreground notification skips the location and Wi-Fi warnings
        // once and clears that flag.
        if (!app.isFromForegroundNotification()) {
            checkLocationWarning();
            if (!wifiDisabledIntent) {
                checkWifiPopups();
            }
            // Only the first resume after a Wi-Fi-disabled launch skips the popup.
            wifiDisabledIntent = false;
        } else {
            app.setFromForegroundNotification(false);
        }
        refreshOpportunityCount();
        updateWiseButtons(true);
        showStatusMessage();
        // Tells InitialSetup that this screen has reached its resumed state.
        InitialSetup.manageScreenResumed = true;
    }

    /**
     * Shows the location warning when Wi-Fi needs location services, location is off and Wi-Fi is
     * on. It requires the static instance. Otherwise it dismisses the
     * warning.
     */
    public void checkLocationWarning() {
        if (WiseWiFiService.isWiFiRequiresLocationServices() && !instance.app.isLocationServicesEnabled()
                && WiseWiFiService.getWiseService() != null
                && WiseWiFiService.getWiseService().isWifiEnabled()) {
            // Each show creates a new dialog object, so the old one is dismissed first to avoid
            // leaving it on screen without a reference.
            if (locationWarningDialog != null && locationWarningDialog.isShowing()) {
                locationWarningDialog.dismiss();
                FileLogger.warn(logTag, "dismissing Warning dialog 2");
            }
            FileLogger.warn(logTag, "Warning Dialog shown");
            showLocationWarning();
        } else if (locationWarningDialog != null) {
            FileLogger.warn(logTag, "dismissing Warning dialog");
            locationWarningDialog.dismiss();
        }
    }

    /**
     * Returns the persisted hotspot level, or 1 (My Spots) if it has never been saved.
     */
    public int getSettingsLevel() {
        SharedPreferences settings = this.getSharedPreferences("SETTINGS_VALUES", 0);
        int nSettingsLevel = settings.getInt(getString(R.string.settings_level), 1);

        return nSettingsLevel;

    }

    /**
     * Returns false when the user has never turned the service off.
     */
    public Boolean isWiseDisabledByUser() {
        SharedPreferences settings = this.getSharedPreferences("SETTINGS_VALUES", 0);
        Boolean bIsDisabled = settings.getBoolean(getString(R.string.wiseDisabledbyUser), false);
        return bIsDisabled;

    }

    /**
     * Saves the level that getSettingsLevel returns on later launches.
     */
    public void persistSettingsLevel(int nLevel) {
        SharedPreferences settings = this.getSharedPreferences("SETTINGS_VALUES", 0);
        SharedPreferences.Editor WiseSettingEditor = settings.edit();

        WiseSettingEditor.putInt(this.getString(R.string.settings_level), nLevel);
        ReflectionUtils.apply(WiseSettingEditor);
    }

    /**
     * Hands the base activity a ScanSettings object filled with this screen's layout, view,
     * drawable and string resource ids.
     */
    @Override
    protected ScanSettings createNavDrawerAdapter() {
        ScanSettings navDrawerConfig = new ScanSettings();
        navDrawerConfig.setPollIntervalMs(R.layout.manage_screen_new);
        navDrawerConfig.setBatteryThreshold(R.id.drawer_layout);
        navDrawerConfig.setMaxResults(R.id.left_drawer);
        navDrawerConfig.setSampleCount(R.drawable.drawer_shadow);
        navDrawerConfig.setRetryCount(R.string.navigation_drawer_open);
        navDrawerConfig.setTimeoutMs(R.string.navigation_drawer_close);
        navDrawerConfig.setEnabled(false);
        navDrawerConfig.setFlags(R.drawable.att_globe);
        return navDrawerConfig;
    }

    /**
     * Uses the static instance's application context, so the instance must be set.
     */
    private void startWiseServices() {
        ServiceController.startServices(ManageScreen.instance.getApplicationContext(), false);
    }

    /**
     * True only when the telephony data state is DATA_CONNECTED.
     */
    public boolean isMobileDataActive() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        return (tm.getDataState() == TelephonyManager.DATA_CONNECTED);
    }

    /**
     * Reuses tipDialog to explain the given level and records which tip was shown. Any level other
     * than 1 or 2 shows the Public tip.
     */
    public void showTipDialog(int level) {
        TextView titleText = (TextView) tipDialog.findViewById(R.id.dialog_title);
        TextView bodyText = (TextView) tipDialog.findViewById(R.id.dialog_body);

        if (level == tabMySpots) {
            titleText.setText(R.string.myspots_btn_tip_text_dialog_title);
            bodyText.setText(R.string.myspots_tip_text);
            app.getScreenStatsContainer().addActionName("Tip_My Spots");
        } else if (level == tabPopular) {
            titleText.setText(R.string.popular_hotspots_btn_tip_text_dialog_title);
            bodyText.setText(R.string.popular_hotspots_tip_text);
            app.getScreenStatsContainer().addActionName("Tip_Popular");
        } else {
            titleText.setText(R.string.open_hotspots_btn_tip_text_dialog_title);
            bodyText.setText(R.string.open_hotspots_tip_text);
            app.getScreenStatsContainer().addActionName("Tip_Public");
        }
        final Button okButton = (Button) tipDialog.findViewById(R.id.dialog_button_ok);
        okButton.setText(R.string.OK);
        okButton.setTextColor(getApplicationContext().getResources().getColor(R.color.solid_white));
        tipDialog.setCancelable(false);
        okButton.setOnClickListener(new TextClickRecorder() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }
        });

        tipDialog.show();

    }

    /**
     * Shows the one-time welcome message. Its dismiss listener runs however the dialog closes. At
     * level 1 it posts message 16 to open initial setup, otherwise it posts a UI update while a
     * screen is live.
     */
    public void showWelcomeDialog() {
        TextView titleText = (TextView) welcomeDialog.findViewById(R.id.dialog_title);
        TextView bodyText = (TextView) welcomeDialog.findViewById(R.id.dialog_body);
        titleText.setText(getString(R.string.welcome) + getString(R.string.manage));
        bodyText.setText(R.string.wise_welcome_msg);
        final Button okButton = (Button) welcomeDialog.findViewById(R.id.dialog_button_ok);
        okButton.setText(R.string.Ok);
        okButton.setTextColor(getApplicationContext().getResources().getColor(R.color.solid_white));
        welcomeDialog.setCancelable(false);
        welcomeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (ManageScreen.this.getSettingsLevel() == 1) {
                    uiHandler.sendEmptyMessage(CHECK_WELCOME_SETTINGS);
                } else if (instance != null) {
                    uiHandler.sendEmptyMessage(UPDATE_MANAGE_SCREEN_UI);
                }
            }
        });
        okButton.setOnClickListener(new ViewClickRecorder() {
            @Override
            public void onClick(View v) {
                super.recordEntireAction(ManageScreen.this.getString(R.string.welcome) + ManageScreen.this.getString(R.string.manage), ManageScreen.this.getString(R.string.Ok), null);
                if (welcomeDialog != null && welcomeDialog.isShowing()) {
                    welcomeDialog.dismiss();
                }
            }
        });

        welcomeDialog.show();
    }

    /**
     * Message codes handled by UiHandler: 13 checks services and refreshes, 16 opens initial
     * setup.
     */
    static final int UPDATE_MANAGE_SCREEN_UI = 13;
    static final int CHECK_WELCOME_SETTINGS = 16;

    public static void setPendingResumeRefresh(boolean isPending) {
        pendingResumeRefresh = isPending;
    }

    /**
     * The level is not used. A tab change only clears the blocking flag.
     */
    private void onTabStateChanged(int level) {
        resetBlockingFlag();
    }

    private void resetBlockingFlag() {
        blockingDialogFlag = false;
    }

    public static boolean isWifiJustEnabled() {
        return wifiJustEnabled;
    }

    public static void setWifiJustEnabled(boolean readyForIntent) {
        wifiJustEnabled = readyForIntent;
    }

    public static void clearUiCallback() {
        uiCallback = null;
    }

    public static void setUiCallback(ScreenCallback oppListener) {
        uiCallback = oppListener;
    }

    public static void setPrimaryCallback(ScreenCallback screenCallback) {
        ManageScreen.primaryCallback = screenCallback;
    }

    public static void setSecondaryCallback(ScreenCallback oppListener) {
        secondaryCallback = oppListener;
    }

    public static void clearSecondaryCallback() {
        secondaryCallback = null;
    }

    /**
     * Listener that other screens register through the static setters. onRefresh runs on message
     * 8, and onStatus receives the codes 8, 14 and 15 from UiHandler.
     */
    interface ScreenCallback {
        public void onRefresh();

        public void onStatus(int msg);
    }


}
