/*
 * Lets the user pick one of two Wi-Fi behaviours, shown as a "turn on Wi-Fi" option and a "notify
 * me" option, each with its own timer spinner, and persists each choice to SettingsPrefs as soon
 * as it is made. onCreate loads the saved mode into notifyMode, fills both spinners from the
 * application's time lists, preselects the saved timers, syncs the radio buttons, then attaches
 * listeners. Radio clicks and spinner selections write to SettingsPrefs and log analytics actions.
 * Drawer items are routed by onNavItemSelected, which sets the static targetMode before
 * openListForMode switches on it. On Android 10 and later only the notify option is shown.
 */
package com.att.android.attsmartwifi.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.location.ScanSettings;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseDialog;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.ScreenType;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.screenstats.ActionRecorder.ItemSelectedRecorder;
import com.att.android.attsmartwifi.screenstats.ActionRecorder.TextClickRecorder;
import com.att.android.attsmartwifi.screenstats.ActionRecorder.ViewClickRecorder;
import com.att.android.attsmartwifi.utils.AndroidExplorer;
import com.att.android.attsmartwifi.utils.PermissionUtils;
import com.att.android.attsmartwifi.utils.SettingsPrefs;
import com.att.android.attsmartwifi.utils.WifiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity inside the navigation drawer; onCreate stores it in the static instance field.
 */
@SuppressLint("NewApi")
public class OptionsScreen extends AbstractNavDrawerActivity {

    /**
     * onRequestPermissionsResult checks for this code; a grant under it opens AndroidExplorer.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * onCreate sets this to the newly created activity, so it always holds the most recently
     * created screen.
     */
    public static OptionsScreen instance;
    /**
     * It is static, so the last drawer choice is shared by all instances. onNavItemSelected sets
     * it before calling openListForMode, which reads it.
     */
    private static ScreenType targetMode;
    /**
     * onCreate clears this when the user has disabled the service and no service instance exists.
     * Nothing in this class sets it back to true.
     */
    private static boolean wiseAvailable = true;
    public WiseApplicationClass app = null;
    RadioGroup radioGroup;
    RadioButton turnOnWifiRadioButton;
    RadioButton notifyMeRadioButton;
    Spinner turnOnWifiSpinner;
    Spinner notifyMeSpinner;
    boolean flag = false;
    private View dialogView;
    private WiseWiFiService wiseService;
    private WiseDialog dialog;
    private ImageView optionImage = null;
    /**
     * Written into every field of the WifiConfig when the service reports Wi-Fi as off.
     */
    private String notWifiValue = "Not_Wifi";
    private String tag = OptionsScreen.class.getSimpleName();
    /**
     * 0 selects the turn-on mode and any other value selects the notify mode. It is loaded from
     * SettingsPrefs in onCreate and saved again on each radio click.
     */
    private int notifyMode = 0;

    /**
     * Builds the WifiConfig used by the drawer's share item. When the service reports Wi-Fi on and
     * the connection has a BSSID, it walks the scan results and fills the config from each entry
     * whose BSSID matches, so the last match wins. With no match the config stays as newly
     * created. With Wi-Fi off, every field gets notWifiValue.
     */
    private WifiConfig getCurrentWifiInfo() {
        WifiConfig currentWifiDetail = new WifiConfig();
        WifiManager mainWifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mainWifi.getConnectionInfo();
        boolean status = WiseWiFiService.getWiseService().getWifiState();
        if (status) {
            if (wifiInfo.getBSSID() != null) {
                List<ScanResult> connectedAP = mainWifi.getScanResults();
                if (connectedAP == null)
                    connectedAP = mainWifi.getScanResults();
                for (ScanResult result : connectedAP) {
                    if (result.BSSID.equals(wifiInfo.getBSSID())) {
                        currentWifiDetail.setSsid(result.SSID);
                        currentWifiDetail.setPassword(result.BSSID);
                        currentWifiDetail.setBssid(result.capabilities);
                        currentWifiDetail.setEmail(WiseWiFiService.getCommunity(result.capabilities, result.SSID));
                    }
                }
            }
        } else {
            currentWifiDetail.setPassword(notWifiValue);
            currentWifiDetail.setSsid(notWifiValue);
            currentWifiDetail.setEmail(notWifiValue);
            currentWifiDetail.setBssid(notWifiValue);
        }

        return currentWifiDetail;
    }

    /**
     * Keeps the labels in the same order as getOptionsNotifyTimesList, so spinner position i maps
     * back to element i of that list in the selection listener.
     */
    private List<String> getNotifyTimeLabels() {
        List<Integer> notifyTimes = app.getOptionsNotifyTimesList();
        List<String> notifyTimeLabels = new ArrayList<String>();
        for (Integer notifyTime : notifyTimes) {
            notifyTimeLabels.add(WifiUtils.formatDuration(notifyTime, getApplicationContext()));
        }
        return notifyTimeLabels;
    }

    /**
     * Keeps the labels in the same order as getOptionsTurnOnTimesList, so a spinner position
     * indexes the duration it displays.
     */
    private List<String> getTurnOnTimeLabels() {
        List<Integer> turnOnTimes = app.getOptionsTurnOnTimesList();
        List<String> turnOnTimeLabels = new ArrayList<String>();
        for (Integer turnOnTime : turnOnTimes) {
            turnOnTimeLabels.add(WifiUtils.formatDuration(turnOnTime, getApplicationContext()));
        }
        return turnOnTimeLabels;
    }

    /**
     * The radio handlers repeat the view changes from updateRadioState and then save the mode,
     * which keeps the screen and SettingsPrefs in step. The spinner handlers save the duration at
     * the chosen position and log the action name and label themselves.
     */
    private void setupListeners() {
        turnOnWifiRadioButton.setOnClickListener(new ViewClickRecorder() {

            @Override
            public void onClick(View v) {
                turnOnWifiRadioButton.setChecked(true);
                notifyMeRadioButton.setChecked(false);
                turnOnWifiSpinner.setVisibility(View.VISIBLE);
                notifyMeSpinner.setVisibility(View.GONE);
                // Persist the selected mode
                notifyMode = 0;
                SettingsPrefs.saveOptionsSettingsLevel(getApplicationContext(), notifyMode);
                super.onClick(v);
            }
        });

        notifyMeRadioButton.setOnClickListener(new ViewClickRecorder() {

            @Override
            public void onClick(View v) {
                notifyMeRadioButton.setChecked(true);
                turnOnWifiRadioButton.setChecked(false);
                turnOnWifiSpinner.setVisibility(View.GONE);
                notifyMeSpinner.setVisibility(View.VISIBLE);
                // Persist the selected mode
                notifyMode = 1;
                SettingsPrefs.saveOptionsSettingsLevel(getApplicationContext(), notifyMode);
                super.onClick(v);
            }
        });

        // Tapping the option image shows the shared tip dialog built in onCreate.
        optionImage.setOnClickListener(new ViewClickRecorder() {

            @Override
            public void onClick(View v) {
                showWifiSettingsDialog();
                super.onClick(v);
            }
        });

        turnOnWifiSpinner.setOnItemSelectedListener(new ItemSelectedRecorder() {

            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                // A Spinner's first child is the view shown while it is closed. It is recoloured
                // white on each selection, and the null check covers the case where no child has
                // been laid out yet.
                if (parent.getChildAt(0) != null)
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);

                List<Integer> turnOnTimes = app.getOptionsTurnOnTimesList();
                // The position indexes the same list the labels were built from, so the value
                // saved is the raw duration, not the label. Both lists must stay the same length.
                // Android also calls this for the selection set in setupSpinners, so the saved
                // value is written again once per creation.
                SettingsPrefs.saveTurnOnWifiSleepTimer(getApplicationContext(), turnOnTimes.get(position));
                // Report it to analytics
                app.getScreenStatsContainer().addActionName(getString(R.string.options_turn_on_wifi));
                app.getScreenStatsContainer().setLastActionInfo(parent.getItemAtPosition(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        notifyMeSpinner.setOnItemSelectedListener(new ItemSelectedRecorder() {

            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                if (parent.getChildAt(0) != null)
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);

                // Uses the same index mapping as the turn-on spinner: labels and durations come
                // from one list, so position n saves getOptionsNotifyTimesList().get(n).
                List<Integer> notifyTimes = app.getOptionsNotifyTimesList();
                SettingsPrefs.saveNotifyMeSleepTimer(getApplicationContext(), notifyTimes.get(position));

                // Report it to analytics
                app.getScreenStatsContainer().addActionName(getString(R.string.options_notify_me));
                app.getScreenStatsContainer().setLastActionInfo(parent.getItemAtPosition(position).toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Applies notifyMode to the views: 0 shows the turn-on spinner and any other value shows the
     * notify spinner. onCreate calls it after loading the saved mode.
     */
    private void updateRadioState() {

        if (notifyMode == 0) {
            turnOnWifiRadioButton.setChecked(true);
            notifyMeRadioButton.setChecked(false);
            turnOnWifiSpinner.setVisibility(View.VISIBLE);
            notifyMeSpinner.setVisibility(View.GONE);
        } else {
            notifyMeRadioButton.setChecked(true);
            turnOnWifiRadioButton.setChecked(false);
            turnOnWifiSpinner.setVisibility(View.GONE);
            notifyMeSpinner.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fills both spinners and selects the saved timers. The saved values are durations, not
     * indexes. Each is formatted to a label and matched against the label list by string equality.
     * For example, if the saved notify duration formats to the same text as label 2, the notify
     * spinner selects position 2. A value with no matching label leaves the spinner at position 0.
     * Because the loops do not stop early, a repeated label selects its last occurrence.
     */
    private void setupSpinners() {
        List<String> turnOnTimeLabels = getTurnOnTimeLabels();
        List<String> notifyTimeLabels = getNotifyTimeLabels();

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, turnOnTimeLabels);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown);
        turnOnWifiSpinner.setAdapter(adapter);

        adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, notifyTimeLabels);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown);
        notifyMeSpinner.setAdapter(adapter);

        // -- Select the default selections.
        int tsIndex = SettingsPrefs.getTurnOnWifiSleepTimer(getApplicationContext(), app.getParamInfo().getOptionsNotifyWiFiDefaultTime());
        int nmIndex = SettingsPrefs.getNotifyMeSleepTimer(getApplicationContext(), app.getParamInfo().getOptionNotifyDefaultTime());
        String selectedTurnOnTime = WifiUtils.formatDuration(tsIndex, getApplicationContext());
        String selectedNotifyMeTime = WifiUtils.formatDuration(nmIndex, getApplicationContext());

        for (int i = 0; i < turnOnTimeLabels.size(); i++) {
            if (turnOnTimeLabels.get(i).equals(selectedTurnOnTime)) {
                turnOnWifiSpinner.setSelection(i);
            }
        }
        for (int i = 0; i < notifyTimeLabels.size(); i++) {
            if (notifyTimeLabels.get(i).equals(selectedNotifyMeTime)) {
                notifyMeSpinner.setSelection(i);
            }
        }

    }

    /**
     * Routes drawer menu ids to other screens. The ids that go through openListForMode set
     * targetMode first, because that method switches on the static field. Ids 209 and 212 start
     * their screens with NEW_TASK and CLEAR_TOP. Home finishes this screen, and unknown ids do
     * nothing.
     */
    @Override
    public void onNavItemSelected(int menuItemId) {
        switch (menuItemId) {
            case 203:
                targetMode = ScreenType.SCAN;
                openListForMode();
                break;

            case 204:
                Intent startMyListScreen;

                startMyListScreen = new Intent(getApplicationContext(), MySpotList.class);
                startMyListScreen.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivityForResult(startMyListScreen, 0);
                break;

            case 205:
                // The map opens only while the service is enabled. Otherwise the item does nothing
                // and targetMode keeps its previous value.
                if (app.isWiseEnabled()) {
                    targetMode = ScreenType.MAP;
                    startActivityForResult(new Intent(getApplicationContext(), HotspotMap.class), 0);
                }
                break;

            case 206:
                targetMode = ScreenType.OPPORTUNITY;
                openListForMode();
                break;

            case 207:
                targetMode = ScreenType.HELP;
                startActivityForResult(new Intent(getApplicationContext(), HelpScreen.class), 0);
                break;

            case android.R.id.home:
                finish();
                break;

            case 210:
                startActivity(new Intent(getApplicationContext(), WiseDatapage.class));
                break;

            case 209:
                startActivity(new Intent(this, ManageScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;

            case 212:
                startActivity(new Intent(this, BlockedHotspots.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;

            case 208:
                // Shares details of the current connection, or the placeholder values when Wi-Fi
                // is off.
                WifiUtils.shareSocialApp(this, getCurrentWifiInfo(), app);
                break;

            // Opens this package's store listing through a market URI. If no app can handle the
            // intent, startActivity throws ActivityNotFoundException.
            case 102:
                FileLogger.warn(tag, "Check for Update Click is ");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.att.android.attsmartwifi&hl=en"));
                startActivity(intent);
                break;

            // Opens the privacy-choices web page with an ACTION_VIEW intent, which reuses the
            // intent variable declared in the previous case.
            case 213:
                FileLogger.warn(tag, "Your Privacy Choices ");
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://about.example/csr/home/privacy/rights_choices.html"));
                startActivity(intent);

                break;

            default:
                break;
        }

    }


    /**
     * Starts the screen for the current targetMode. Modes without a case here, such as MAP or
     * HELP, do nothing. The scan list opens only when the service is enabled and
     * WifiUtils.isWifiApEnabled returns false. It is the only screen started with request code 1.
     */
    public void openListForMode() {


        switch (targetMode) {
            case OPPORTUNITY:
                Intent startOppListScreen;
                startOppListScreen = new Intent(getApplicationContext(), OpportunityList.class);
                startOppListScreen.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(startOppListScreen, 0);
                break;
            case MYSPOT:
                Intent startMyListScreen;
                startMyListScreen = new Intent(getApplicationContext(), MySpotList.class);
                startMyListScreen.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivityForResult(startMyListScreen, 0);
                break;
            case SCAN:
                if (app.isWiseEnabled() && !WifiUtils.isWifiApEnabled(this)) {
                    Intent startScanListScreen;
                    startScanListScreen = new Intent(getApplicationContext(), ScanList.class);
                    startScanListScreen.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivityForResult(startScanListScreen, 1);
                }
                break;

            case OPTION:
                Intent optionScreen;
                optionScreen = new Intent(getApplicationContext(), OptionsScreen.class);
                optionScreen.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivityForResult(optionScreen, 0);
                break;

            default:
                break;
        }
    }


    /**
     * Fills the dialog built once in onCreate with a tip naming the active time window, then shows
     * it. The first two entries of getOptionsActiveTimesList are read as the start and end times,
     * so that list must hold at least two Integers. Android 10 and later get different tip text
     * built from the same two times. The dialog cannot be cancelled, so OK is the only way to
     * close it. Its listener is replaced on each call.
     */
    public void showWifiSettingsDialog() {

        final TextView dialogHeader = (TextView) dialog.findViewById(com.att.android.attsmartwifi.R.id.dialog_title);
        final TextView dialogDescription = (TextView) dialog.findViewById(com.att.android.attsmartwifi.R.id.dialog_body);
        dialogHeader.setText(R.string.options_wifi_connection_settings_btn);

        // Each Integer is unboxed and widened to a long because formatTime takes a long.
        String startTime = WifiUtils.formatTime(Long.valueOf(((Integer) app.getOptionsActiveTimesList().get(0)).intValue()), getApplicationContext());
        String endTime = WifiUtils.formatTime(Long.valueOf(((Integer) app.getOptionsActiveTimesList().get(1)).intValue()), getApplicationContext());


        String descriptionText = getString(R.string.options_wifi_connection_settings_tips,
                startTime, endTime);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            descriptionText = getString(R.string.options_wifi_connection_settings_tips_version_change,
                    startTime, endTime);
        dialogDescription.setText(descriptionText);

        app.getScreenStatsContainer().addActionName("Tip_My Spots");

        Button btn = (Button) dialog.findViewById(R.id.dialog_button_ok);
        btn.setText(R.string.OK);
        btn.setTextColor(getApplicationContext().getResources().getColor(R.color.solid_white));
        dialog.setCancelable(false);
        btn.setOnClickListener(new TextClickRecorder() {

            @Override
            public void onClick(View v) {
                super.onClick(v);
                // The isShowing check avoids dismissing a dialog that is already closed.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Reads the user's disable flag from the SETTINGS_VALUES preferences in private mode (0). It
     * returns false when the flag has never been written.
     */
    public Boolean isWiseDisabledByUser() {
        SharedPreferences settings = getSharedPreferences("SETTINGS_VALUES",
                0);
        return settings.getBoolean(getString(R.string.wiseDisabledbyUser), false);
    }

    protected void onDrawerReady() {
    }

    /**
     * The order of steps matters. app must be set before setupSpinners reads its time lists.
     * notifyMode must be loaded before updateRadioState, and every view must be found before
     * setupListeners uses it. The service check runs first and, when the user has disabled the
     * service and none exists, sets the status message and clears wiseAvailable.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wiseService = WiseWiFiService.getWiseService();
        if (isWiseDisabledByUser() && wiseService == null) {
            WiseWiFiService.setStatusMsg(getString(R.string.Wise_Disabled_Status));
            wiseAvailable = false;

        }

        OptionsScreen.instance = this;
        app = (WiseApplicationClass) getApplication();

        turnOnWifiRadioButton = (RadioButton) findViewById(R.id.turnOnWifiRadioButton);
        notifyMeRadioButton = (RadioButton) findViewById(R.id.notifyMeRadioButton);
        turnOnWifiSpinner = (Spinner) findViewById(R.id.turnOnWifiDropDown);
        notifyMeSpinner = (Spinner) findViewById(R.id.notifyMeDropDown);
        notifyMode = SettingsPrefs.getOptionsSettingsLevel(getApplicationContext());
        optionImage = (ImageView) findViewById(R.id.optionImg);
        // The dialog is created and given its layout once here, and each showWifiSettingsDialog
        // call reuses it.
        dialog = new WiseDialog(OptionsScreen.this,
                R.style.MyDarkTheme,
                WiseDialog.DialogType.SEEK_BAR_DIALOG, null, null, null, false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ok_cato);
        setupSpinners();
        updateRadioState();
        setupListeners();
        // This runs after updateRadioState, so on Android 10 and later it overrides the saved
        // mode. The turn-on option is hidden and the notify spinner shown whatever notifyMode
        // holds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)

        {
            turnOnWifiRadioButton.setVisibility(View.GONE);
            turnOnWifiSpinner.setVisibility(View.GONE);
            notifyMeSpinner.setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected void onDestroy() {
        FileLogger.warn(tag, "OptionScreen onDestroy called");
        super.onDestroy();
    }


    /**
     * Back is handled here: the press is recorded, the screen finishes, and returning true stops
     * the default handling. Every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handle the back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActionRecorder.recordBackButton();
            finish();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


    /**
     * Pairs with onResume: it resets the active screen to 0 and ends the stats session that
     * onResume started.
     */
    @Override
    protected void onPause() {
        super.onPause();
        app.setActiveScreen(0);
        app.getScreenStatsContainer().end();

    }

    /**
     * AndroidExplorer opens only when the request code matches and the first result is a grant. An
     * empty result array, which Android returns for an interrupted request, does nothing.
     */
    @Override
    public void
    onRequestPermissionsResult(int requestCode, String[] permissions,
                               int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(getApplicationContext(), AndroidExplorer.class), 0);
        }

    }

    /**
     * Marks screen 8 as active and starts the stats session that onPause ends. If Wi-Fi needs
     * location services and they are off, the user is sent to the manage screen.
     */
    @Override
    protected void onResume() {
        FileLogger.warn(tag, "OptionScreen onResume");
        super.onResume();
        PermissionUtils.requestPermissions(getApplicationContext(), true);
        app.setActiveScreen(8);
        app.getScreenStatsContainer().start(getClass().getSimpleName());
        if (WiseWiFiService.isWiFiRequiresLocationServices() && !app.isLocationServicesEnabled())
            WiseWiFiService.redirectToManageScreen(getApplicationContext());

    }

    /**
     * Closes the drawer only when it is open on the right edge. A drawer open on any other edge
     * stays open.
     */
    @Override
    public void closeDrawer() {
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(com.att.android.attsmartwifi.R.id.drawer_layout);
        if (mDrawerLayout.isDrawerOpen(
                Gravity.RIGHT))
            mDrawerLayout.closeDrawer(Gravity.RIGHT);


    }

    /**
     * Returns this screen's drawer settings. The menu layout, drawer and list view ids, shadow
     * drawable, open and close strings, and back drawable are each stored in one setter of the
     * ScanSettings object, and the object is enabled.
     */
    @Override
    protected ScanSettings createNavDrawerAdapter() {
        ScanSettings navDrawerConfig = new ScanSettings();
        navDrawerConfig.setPollIntervalMs(com.att.android.attsmartwifi.R.layout.options_screen_menu);
        navDrawerConfig.setBatteryThreshold(com.att.android.attsmartwifi.R.id.drawer_layout);
        navDrawerConfig.setMaxResults(com.att.android.attsmartwifi.R.id.left_drawer);
        navDrawerConfig.setSampleCount(com.att.android.attsmartwifi.R.drawable.drawer_shadow);
        navDrawerConfig.setRetryCount(com.att.android.attsmartwifi.R.string.navigation_drawer_open);
        navDrawerConfig.setTimeoutMs(com.att.android.attsmartwifi.R.string.navigation_drawer_close);
        navDrawerConfig.setEnabled(true);
        navDrawerConfig.setFlags(com.att.android.attsmartwifi.R.drawable.back);
        return navDrawerConfig;


    }
}
