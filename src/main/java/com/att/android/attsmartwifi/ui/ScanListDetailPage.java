/*
 * Shows the details of one hotspot picked from the scan list and lets the user connect to it or
 * disconnect from it. onCreate reads the entry at ScanList.clickedPosition from
 * ScanListAdapter.scanResults into selectedNetwork. initViews fills in the name, rating and button
 * label, and onClick sends the button press through connectToNetwork. connectToNetwork chooses a
 * WiseDialog type and listener from the security mode, the email field and the retry count. The
 * chosen listener's onConfirm resets the WiseWiFiService state, signals its handler and starts the
 * connect or disconnect call that suits the Android version, while onResume and onPause mark the
 * active screen and start and end screen-statistics timing.
 */
package com.att.android.attsmartwifi.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.model3.WifiNetwork;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseDialog;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.ScreenType;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.utils.WifiUtils;
import com.att.android.attsmartwifi.wisestates.WiseConnectFailedState;
import com.att.android.attsmartwifi.wisestates.WiseResetState;

import java.util.ArrayList;

/**
 * Detail screen for Scan list
 */
public class ScanListDetailPage extends AppCompatActivity
        implements View.OnClickListener
{
    private final String TAG = ScanListDetailPage.class.getSimpleName();
    private TextView hotSpotNameView = null;
    private WiseApplicationClass app = null;
    /**
     * Set only in onCreate; it stays null if the lookup there throws, and initViews and onClick
     * then skip every use of it.
     */
    private WifiConfig selectedNetwork = null;
    private WiseDialog.DialogType connectDialogType;
    /**
     * Saved by connectToNetwork so that UnsecuredConnectListener can later choose between its
     * secured and open connection paths.
     */
    private int connectMode;

    /**
     * Records the network being joined on the application object; every caller passes the
     * WifiConfig's getSsid and getPassword values, in that order.
     */
    private void storeConnectingNetwork(String ssid, String bssid) {
        app.setConnectingSSID(ssid);
        app.setConnectingBSSID(bssid);
    }

    /**
     * The <code>connectToNetwork</code> method connect to selected wifi
     * network
     *
     * @param wc   stores information about a particular Wi-Fi access point
     *             that is connectable
     * @param mode security mode
     */
    private void connectToNetwork(final WifiConfig wc, int mode) {
        ManageScreen.currentMode = ScreenType.SCAN;
        connectMode = mode;

        // The hotspot is recorded for screen statistics before any dialog opens, so it is logged
        // even if the user cancels the dialog.
        WifiNetwork wn = new WifiNetwork(wc.getSsid(), wc.getPassword(), wc.getBssid());
        app.getScreenStatsContainer().setLastActionHotspot(wn);

        // Branches are tried in order: locked with a non-null email and retry count 0 opens a
        // locked dialog; otherwise retry count 1 opens the disconnect dialog; anything else opens
        // the unsecured dialog. For example, locked with a null email and retry count 0 gives
        // UNSECURED_CONNECT with connectMode still locked, so the listener takes its secured
        // branch.
        if ((mode == WifiUtils.SECURITY_LOCKED)
                && wc.getEmail() != null && wc.getRetryCount() == 0) {
            // An email of exactly "L1" selects the MySpot dialog; any other non-null email selects
            // the plain locked dialog.
            if (!wc.getEmail().equals("L1")) {
                connectDialogType = WiseDialog.DialogType.LOCKED_CONNECT;
                WiseDialog connectDialog = new WiseDialog(
                        this, R.style.MyDarkTheme,
                        connectDialogType,
                        new LockedConnectListener(),
                        null, wc, false);
                connectDialog.show();
            } else {
                connectDialogType = WiseDialog.DialogType.LOCKED_MYSPOT_CONNECT;
                WiseDialog connectDialog = new WiseDialog(
                        this, R.style.MyDarkTheme,
                        connectDialogType,
                        new LockedMySpotConnectListener(),
                        null, wc, false);
                connectDialog.show();
            }
        } else if (wc.getRetryCount() == 1) {
            // Connected state
            // Create a pop-up
            connectDialogType = WiseDialog.DialogType.DISCONNECT;
            // Reached for any network with retry count 1, locked or open, whatever its email.
            WiseDialog disConnectDialog = new WiseDialog(this,
                    R.style.MyDarkTheme, connectDialogType,
                    new DisconnectListener(),
                    null, wc, false);
            disConnectDialog.show();
        } else {
            // Create a pop-up
            connectDialogType = WiseDialog.DialogType.UNSECURED_CONNECT;
            WiseDialog connectDialog = new WiseDialog(
                    this, R.style.MyDarkTheme,
                    connectDialogType,
                    new UnsecuredConnectListener(),
                    null, wc, false);
            connectDialog.show();
        }
    }

    /*
     * Method to initialize the Views in the Scan List detail page.
     */
    private void initViews() {
        hotSpotNameView = (TextView) findViewById(R.id.Hot_Spot_Name);
        TextView throughput_value_dl = (TextView) findViewById(R.id.dl_throughput_data);
        // The throughput and user-count fields always show the NA string; only the name, rating
        // and button label come from the network.
        throughput_value_dl.setText(R.string.NA);
        TextView throughput_value_ul = (TextView) findViewById(R.id.ul_throughput_data);
        throughput_value_ul.setText(R.string.NA);
        TextView avg_user_per_day = (TextView) findViewById(R.id.avg_users_per_day_data);
        avg_user_per_day.setText(R.string.NA);
        TextView number_of_users = (TextView) findViewById(R.id.number_of_users_data);
        number_of_users.setText(R.string.NA);
        RatingBar ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        Button connectButton = (Button) findViewById(R.id.connect);
        connectButton.setTextColor(getResources().getColor(R.color.att_white));
        if (selectedNetwork != null) {
            hotSpotNameView.setText(selectedNetwork.getSsid());
            // The rating bar takes the network id as its value, widened from int to float.
            ratingbar.setRating(selectedNetwork.getNetworkId());
            // Uses the same retry-count test as connectToNetwork, so the label matches the dialog
            // that opens on click.
            if (selectedNetwork.getRetryCount() == 1) //connected
                connectButton.setText(R.string.disconnect);
            else
                connectButton.setText(R.string.connect);
        }
        // The listener is attached even when selectedNetwork is null; onClick then does nothing.
        connectButton.setOnClickListener(this);
    }

    /**
     * The <code>onClick</code> method
     *
     * @param arg the view that was clicked
     */
    @Override
    public void onClick(View arg) {
        // The click is recorded before any checks, so clicks that lead to no action are still
        // logged.
        ActionRecorder.recordViewClick(arg);
        if (arg.getId() == R.id.connect && selectedNetwork != null) {
            // The security mode is looked up by BSSID through WifiUtils on each click; any result
            // other than SECURITY_LOCKED is treated as open.
            if (WifiUtils.getSecurityType(selectedNetwork.getBssid())
                    == WifiUtils.SECURITY_LOCKED) {
                connectToNetwork(selectedNetwork, WifiUtils.SECURITY_LOCKED);
            } else {
                connectToNetwork(selectedNetwork, WifiUtils.SECURITY_OPEN);
            }
        }
    }

    /**
     * The <code>onCreate</code> method
     *
     * @param savedInstanceState contains the data it most recently supplied in <code>onSaveInstanceState()</code>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        app = (WiseApplicationClass) getApplication();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanlist_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Any exception from this lookup, such as an index outside the list, is logged and leaves
        // selectedNetwork null, so the page shows its default views and the button has no effect.
        try {
            selectedNetwork = ScanListAdapter.scanResults.get(ScanList.clickedPosition);
        } catch (Exception e) {
            FileLogger.info(TAG, e.getMessage());
        }

        initViews();
    }

    /**
     * The <code>onDestroy</code> method
     */
    @Override
    protected void onDestroy() {

        FileLogger.warn(TAG, "scanlist onDestroy called");
        super.onDestroy();
    }

    /**
     * The <code>onKeyDown</code> method
     *
     * @param keyCode the key code of the pressed key
     * @param event   representing a key event
     * @return true - if the keycode is KeyEvent.KEYCODE_BACK
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true after finish keeps the default back-key handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActionRecorder.recordBackButton();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The <code>onOptionsItemSelected</code> method
     *
     * @param item the menu item that was selected
     * @return the result of the superclass handling
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActionRecorder.recordOptionsItem(item);
        // The up arrow closes the page, but the result still comes from the superclass rather than
        // being forced to true.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The <code>onPause</code> method
     */
    @Override
    protected void onPause() {
        FileLogger.warn(TAG, "onPause() called");

        // Pairs with onResume, which sets 4; the statistics timing started there is ended here.
        app.setActiveScreen(0);

        app.getScreenStatsContainer().end();

        super.onPause();
    }

    /**
     * The <code>onResume</code>
     */
    @Override
    protected void onResume() {
        FileLogger.warn(TAG, "onResume() called");
        super.onResume();
        app.setActiveScreen(4);

        app.getScreenStatsContainer().start(getClass().getSimpleName());

        // Checked on every resume, so turning location off while away from this page also sends
        // the user to the manage screen on return.
        if (WiseWiFiService.isWiFiRequiresLocationServices()) {
            if (!this.app.isLocationServicesEnabled()) {
                WiseWiFiService.redirectToManageScreen(getApplicationContext());
            }
        }
    }

    /**
     * The <code>onStop</code> called when state not visible method
     */
    @Override
    protected void onStop() {
        FileLogger.warn(TAG, "onStop() called");
        super.onStop();
    }

    /**
     * Returns the first scan-list entry whose getPassword value equals the ssid argument, or null
     * if none matches. On a match it changes selectedNetwork's retry count first: a non-null bssid
     * sets it to 0, and a null bssid copies the match's count, for example 1. Any exception, such
     * as a null list or a null selectedNetwork, is logged, and the method then returns null.
     */
    public WifiConfig findScanResult(String ssid, String bssid) {
        ArrayList<WifiConfig> wifiConfigs = app.getScanList();
        try {
            for (int i = 0; i < wifiConfigs.size(); i++) {
                if (wifiConfigs.get(i).getPassword() != null &&
                        wifiConfigs.get(i).getPassword().equals(ssid)) {
                    if (bssid != null) {
                        selectedNetwork.setRetryCount(0);
                    } else {
                        selectedNetwork.setRetryCount(wifiConfigs.get(i).getRetryCount());
                    }
                    return wifiConfigs.get(i);
                }
            }
        } catch (Exception e) {
            FileLogger.info(TAG, e.getMessage());
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows no menu items.
        return true;
    }

    /**
     * Handles confirmation of the UNSECURED_CONNECT dialog, which is also used for locked networks
     * that fail the locked-dialog test.
     */
    private class UnsecuredConnectListener implements WiseDialog.ConfirmListener {
        @Override
        public void onConfirm(String selectedBSSID, String pwd, WifiConfig wc) {
            // If the service is not running, the whole body is skipped and the page stays open.
            if (WiseWiFiService.getWiseService() != null) {
                if (wc != null) {
                    String connectingSSID = wc.getSsid();
                    String connectingBSSID = wc.getPassword();
                    storeConnectingNetwork(connectingSSID, connectingBSSID);
                }
                // The state and previous state are set before message 1 is sent, so the handler
                // finds the reset state already in place when it runs.
                WiseWiFiService.getWiseService().setState(
                        new WiseResetState());
                WiseWiFiService.getWiseService().setPrevState(
                        WiseResetState.class);
                WiseWiFiService.getWiseService().serviceHandler
                        .sendEmptyMessage(1);
                WiseWiFiService.setConProgressDialog(true);
                if (wc != null) {
                    if (wc.getSsid() != null) {
                        ScanList.instance.showProgressDialog(getString(R.string.connecting) + wc.getSsid());
                    }
                    if (wc.getPassword() != null && wc.getPassword().length() > 0) {
                        WiseWiFiService.setConnectingBssid(wc.getPassword());
                    }

                    // The secured path is taken when connectMode is locked or the email equals the
                    // L1 string resource. Inside it, SSIDs containing any of the three listed
                    // resource strings are still joined as open networks.
                    if (connectMode == WifiUtils.SECURITY_LOCKED
                            || getString(R.string.L1).equals(wc.getEmail())) {
                        String connectingSsid = wc.getSsid();

                        // If it attwifi, attmetro or wapyport_access do an open connection
                        if (connectingSsid.contains(getString(R.string.attwifi))
                            || connectingSsid.contains(getString(R.string.attmetrowifi))
                            || connectingSsid.contains(getString(R.string.wayport_access))) {
                            // From Android Q on, open networks are joined through the suggestion
                            // call; earlier versions use the direct open connect.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                WiseWiFiService.getWiseService().connectToOpenNetworkAddSuggestion(wc);
                            } else {
                                WiseWiFiService.getWiseService().connectToOpenNetwork(wc);
                            }
                        } else {
                            // Clearing first leaves wc as the only prompt-me entry before the
                            // secured connect starts.
                            app.getPromptMeList().clear();
                            app.setPromptMeList(wc);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                WiseWiFiService.getWiseService().connectToSecuredHSAndroidQ(wc,
                                        wc.getNote());
                            } else {
                                WiseWiFiService.getWiseService().connectToMySpots(
                                        connectingSsid);
                            }
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            WiseWiFiService.getWiseService().connectToOpenNetworkAddSuggestion(wc);
                        } else {
                            WiseWiFiService.getWiseService().connectToOpenNetwork(wc);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles confirmation of the disconnect dialog; the page is finished after either version
     * branch.
     */
    private class DisconnectListener implements WiseDialog.ConfirmListener {
        @Override
        public void onConfirm(String type, String pwd, WifiConfig wc) {
            FileLogger.warn(TAG, "in ready() for OnDisconnectListener");
            // Disconnect
            ManageScreen.currentMode = ScreenType.SCAN;
            WiseWiFiService.setDisConProgressDialog(true);
            ScanList.instance
                    .showProgressDialog(getString(R.string.disconnecting) + wc.getSsid());
            FileLogger.warn(TAG, "TMPDNC-02: before adtmdnc-a");
            // On Android P and below, the static disconnect runs and the progress dialog is left
            // showing. On newer versions, the service disconnects, Wi-Fi settings open, and the
            // progress flag and dialog are cleared at once.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                WiseWiFiService.disconnectWifi();
            } else {
                WiseWiFiService.getWiseService().disconnectWifiAndroidQ();
                Intent wifiSettings = new Intent("android.settings.WIFI_SETTINGS");
                startActivity(wifiSettings);
                WiseWiFiService.setDisConProgressDialog(false);
                ScanList.hideProgressDialog();
            }
            finish();
        }
    }

    /**
     * Handles the MySpot dialog. It looks for a saved spot keyed by the getPassword value and uses
     * that spot's note as the password; if none is found, it adds wc to the prompt-me list and
     * calls connectToMySpots. There is no Android version split here.
     */
    private class LockedMySpotConnectListener implements WiseDialog.ConfirmListener {
        @Override
        public void onConfirm(String type, String password, WifiConfig wc) {
            // Secured my spot connect
            // Connect to secured hotspot after prompt me window

            if (wc != null) {
                String connectingSSID = wc.getSsid();
                String connectingBSSID = wc.getPassword();
                storeConnectingNetwork(connectingSSID, connectingBSSID);
            }
            WiseWiFiService.getWiseService().setState(new WiseResetState());
            WiseWiFiService.getWiseService().setPrevState(WiseResetState.class);
            WiseWiFiService.getWiseService().serviceHandler.sendEmptyMessage(1);
            WiseWiFiService.setConProgressDialog(true);
            if (wc != null) {
                WifiConfig note = null;
                String savedPassword = null;
                // When the value is null or empty, the lookup is skipped and note stays null, so
                // the prompt-me path is taken.
                if (wc.getPassword() != null && wc.getPassword().length() > 0) {
                    WiseWiFiService.setConnectingBssid(wc.getPassword());
                    note = WiseWiFiService.getWiseService().getContentManagerRef()
                            .getSpotDetailByBssid(wc.getPassword());
                }
                if (note != null) {
                    savedPassword = note.getNote();
                }
                if (savedPassword != null) {
                    WiseWiFiService.getWiseService().connectToSecuredHS(wc, savedPassword);
                } else {
                    app.setPromptMeList(wc);
                    WiseWiFiService.getWiseService().connectToMySpots(
                            wc.getSsid());
                }
                // The page finishes only when wc is non-null; with a null wc the service is still
                // reset but the page stays open.
                finish();
            }
        }
    }

    /**
     * Handles the locked dialog, where the type argument carries the value entered in the dialog
     * and is used as the connection password.
     */
    private class LockedConnectListener implements WiseDialog.ConfirmListener {
        @Override
        public void onConfirm(String type, String pwd, WifiConfig wc) {
            // Secured connect
            // Connect to secured hotspot after prompt me window
            WiseWiFiService.setConProgressDialog(true);
            if (wc != null) {
                String connectingSSID = wc.getSsid();
                String connectingBSSID = wc.getPassword();
                storeConnectingNetwork(connectingSSID, connectingBSSID);
            }
            WiseWiFiService.getWiseService().setState(new WiseResetState());
            WiseWiFiService.getWiseService().setPrevState(WiseResetState.class);
            WiseWiFiService.getWiseService().serviceHandler.sendEmptyMessage(1);
            if (wc != null) {
                if (wc.getSsid() != null) {
                    ScanList.instance.showProgressDialog(getString(R.string.connecting) + wc.getSsid());
                }
                if (wc.getPassword() != null && wc.getPassword().length() > 0) {
                    WiseWiFiService.setConnectingBssid(wc.getPassword());
                }
                // The entered value is also stored as the note on wc before either connect call.
                wc.setNote(type);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    WiseWiFiService.getWiseService().connectToSecuredHS(wc, type);
                } else {
                    // A false return from the Android Q connect adds wc to the prompt-me list,
                    // moves the service to the connect-failed state, signals its handler and
                    // clears the progress flag and dialog.
                    if (!WiseWiFiService.getWiseService().connectToSecuredHSAndroidQ(wc, type)) {
                        app.setPromptMeList(wc);
                        WiseWiFiService.getWiseService().setState(new WiseConnectFailedState());
                        WiseWiFiService.getWiseService().setPrevState(
                                WiseConnectFailedState.class);
                        WiseWiFiService.getWiseService().serviceHandler.sendEmptyMessage(1);
                        WiseWiFiService.setConProgressDialog(false);
                        ScanList.hideProgressDialog();
                    }
                }
                // The page finishes whether or not the Android Q connect succeeded, but only when
                // wc is non-null.
                finish();
            }
        }
    }
}
