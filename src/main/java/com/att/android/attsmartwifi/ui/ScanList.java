/*
 * Shows the Wi-Fi networks in range as a list and lets the user connect to, disconnect from, add
 * or inspect them through dialogs. Entries are copied from the application's scan list, take notes
 * from stored spots, lose blocked BSSIDs and are reordered so the entry with retry count 1 comes
 * first before the adapter gets them. Dialog choices come back through the private StatusCallback
 * listeners, which set WiseWiFiService states, post handler messages and call its connect or
 * disconnect methods while a shared static progress dialog is shown. The service reports back
 * through onStatus, which refreshes the list and status text; onCreate registers this screen with
 * ManageScreen and onDestroy unregisters it.
 */
package com.att.android.attsmartwifi.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.att.android.attsmartwifi.AddNetworkDialog;
import com.att.android.attsmartwifi.EnterPasswordDialog;
import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.OkCancelDialog;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseDialog;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.ScreenType;
import com.att.android.attsmartwifi.common.StatusCallback;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.common.WiseAction;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.screenstats.ActionRecorder.ViewClickRecorder;
import com.att.android.attsmartwifi.utils.PermissionUtils;
import com.att.android.attsmartwifi.utils.WifiUtils;
import com.att.android.attsmartwifi.wisestates.ScanFromUIResultState;
import com.att.android.attsmartwifi.wisestates.ScanFromUIState;
import com.att.android.attsmartwifi.wisestates.SleepState;
import com.att.android.attsmartwifi.wisestates.StartState;
import com.att.android.attsmartwifi.wisestates.WiseConnectFailedState;
import com.att.android.attsmartwifi.wisestates.WiseDisableState;
import com.att.android.attsmartwifi.wisestates.WiseResetState;

import app.location.ScanSettings;
import app.model.MySpot;
import app.model.ScanRecord;
import app.model3.WifiNetwork;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity for the scan list; it is also the ManageScreen UI callback and a StatusCallback. Across
 * the class, a WifiConfig's password field carries the BSSID, its bssid field carries the
 * capabilities string and its email field carries the community value, as
 * moveCurrentConnectionInfo fills them.
 */
public class ScanList extends AbstractNavDrawerActivity
        implements AdapterView.OnItemClickListener, ManageScreen.ScreenCallback, StatusCallback {

    private final static String logTag = ScanList.class.getSimpleName();

    // Service object to communicate with background WISE Service
    private static WiseWiFiService wiseService = null;

    /**
     * One spinner shared by the whole class and by the static hideProgressDialog; it is created
     * lazily by showProgressDialog and set back to null whenever it is hidden.
     */
    private static ProgressDialog progressDialog = null;
    private ListView scanListView = null; // list of scans

    /**
     * Set in onCreate and cleared in onDestroy; showWifiDisabledDialog uses it as the dialog
     * context.
     */
    public static ScanList instance = null;
    /**
     * Position of the row whose arrow was tapped, stored before the detail page is launched; it is
     * public and static, so it stays readable after this screen is covered.
     */
    public static int clickedPosition = 0;

    private WiseApplicationClass app = null;
    /**
     * Security mode passed to the last showConnectDialog call; OpenNetworkConnectListener reads it
     * later to choose the connect path.
     */
    private int connectMode;
    private ScanListAdapter adapter = null;

    private TextView statusText = null;
    private TextView statusSubText = null;

    private EnterPasswordDialog connectDialog = null;
    private OkCancelDialog actionDialog = null;
    /**
     * The dialog text fields are reassigned on every showConnectDialog call and passed unchanged
     * to the OkCancelDialog built there.
     */
    private String dialogTitle = null;
    private String dialogAction = null;
    private String selectedSsid = null;
    private String dialogExtra = null;
    private String dialogExtra2 = null;
    /**
     * Set by onNavItemSelected before navigateToSelectedScreen switches on it.
     */
    public static ScreenType selectedScreen;
    /**
     * Replaced by new list objects in refreshScanList and applyFiltersAndRefresh, so never hold on
     * to an old reference; the row positions in onItemClick index into this list.
     */
    private ArrayList<WifiConfig> scanResults = new ArrayList<>();
    public WiseDialog wifiPopUp;

    /**
     * Written into every field of the WifiConfig that moveCurrentConnectionInfo returns when the
     * service is missing or Wi-Fi is off.
     */
    private String notWifiPlaceholder = "Not_Wifi";

    /**
     * Blocked hotspots read once in onCreate; only their BSSIDs are kept in filteredBssids, which
     * refreshScanList checks against each entry's password field.
     */
    private List<ScanRecord> filterEntries;
    private List<String> filteredBssids;

    private AddNetworkDialog addNetworkDialog;

    private void showThemedDialog() {
        addNetworkDialog = new AddNetworkDialog(this, R.style.MyDarkTheme);
        addNetworkDialog.show();
    }

    /**
     * Moves the service into ScanFromUIResultState with ScanFromUIState as the previous state,
     * posts message 1 to its handler, opens the add-network dialog and restarts the main loop.
     * Nothing happens while the service is null, and both branches of the state check do the same
     * steps.
     */
    private View.OnClickListener addNetworkClickListener = new ViewClickRecorder() {
        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (wiseService != null) {
                ManageScreen.currentMode = ScreenType.SCAN;
                if (v.getId() == R.id.add_network_button) {

                    if (wiseService.getPrevState().equals(StartState.class) &&
                            WiseWiFiService.getWiseService().getState().getClass().equals(SleepState.class)) {
                        wiseService.setPrevState(ScanFromUIState.class);
                        wiseService.setState(new ScanFromUIResultState());
                        wiseService.serviceHandler.sendEmptyMessage(1);
                        showThemedDialog();
                    } else {
                        wiseService.setPrevState(ScanFromUIState.class);
                        wiseService.setState(new ScanFromUIResultState());
                        wiseService.serviceHandler.sendEmptyMessage(1);
                        showThemedDialog();
                    }
                    wiseService.startWiseMainLoop();
                }
            }
        }
    };

    /**
     * Tapping the scan button asks for a new scan through startWifiScan.
     */
    private View.OnClickListener scanLayoutClickListener = new ViewClickRecorder() {
        @Override
        public void onClick(View v) {
            super.onClick(v);
            startWifiScan();
        }
    };

    public View.OnClickListener getArrowClickListener() {
        return arrowClickListener;
    }

    /**
     * Each arrow view carries its row position as its tag; the row is read from ScanListAdapter's
     * static scanResults, not from this activity's list. The action is recorded with network
     * details only when the view has a content description. A bad tag or an out-of-range position
     * throws, and the catch logs it, so the detail page does not open.
     */
    private View.OnClickListener arrowClickListener = new ViewClickRecorder() {
        @Override public void onClick(View v) {
            if (v.getId() == R.id.imgScanArrow) {
                try {
                    clickedPosition = Integer.parseInt(v.getTag().toString());
                    WifiConfig selApDetail = ScanListAdapter.scanResults.get(clickedPosition);

                    if (v.getContentDescription()!= null) {
                        WifiNetwork network = new WifiNetwork(selApDetail.getSsid(), selApDetail.getPassword(), selApDetail.getBssid());
                        recordEntireAction(getString(R.string.detailed_view), null, network);
                    }

                    recordClickInfo(getString(R.string.detailed_view));

                    Intent intent = new Intent(getApplicationContext(), com.att.android.attsmartwifi.ui.ScanListDetailPage.class);
                    startActivityForResult(intent, 0);
                } catch (Exception e) {
                    FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FileLogger.warn(logTag, "scanlist onActivityResult called");
    }

    /**
     * Redirects to ManageScreen and finishes when a Wi-Fi hotspot is active or WISE is off;
     * otherwise it builds the screen and starts a scan right away. The blocked BSSID list must be
     * built before any refresh, because refreshScanList reads filteredBssids.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;
        app = (WiseApplicationClass) getApplication();
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // The widget flag read here is discarded; onResume reads the same extra from the
            // current intent.
            bundle.getBoolean(getString(R.string.callFromWidget));
        }

        if (isWifiApEnabled() || !app.isWiseEnabled()) {
            startActivity(new Intent(this, ManageScreen.class));
            finish();
        } else {
            wiseService = WiseWiFiService.getWiseService();
            // Registers this screen for ManageScreen callbacks; onDestroy undoes this with
            // clearUiCallback.
            ManageScreen.setUiCallback(this);

            filterEntries = wiseService.getContentManagerRef().getActiveBlockedHotspotList();
            filteredBssids = new ArrayList<>();

            for(ScanRecord ses: filterEntries){
                filteredBssids.add(ses.getBssid());
            }

            // Empties any list left on the instance so the screen starts with no rows before the
            // adapter is created.
            if(scanResults != null && scanResults.size() > 0){
                scanResults.clear();
            }

            List<WifiConfig> scanResultList = app.getScanList();
            if (scanResultList != null) {
                refreshScanList();
            }

            statusText = (TextView) findViewById(R.id.scan_statustext);
            statusSubText = (TextView) findViewById(R.id.scan_statustext_sub);
            scanListView = (ListView) findViewById(R.id.scanListView);

            adapter = new ScanListAdapter(this);
            scanListView.setAdapter(adapter);
            scanListView.setDivider(null);
            scanListView.setDividerHeight(0);

            // The adapter now exists, so the current scanResults can be filtered, reordered and
            // handed to it.
            applyFiltersAndRefresh();

            scanListView.setOnItemClickListener(this);

            Button addNetworkButton = (Button) findViewById(R.id.add_network_button);
            addNetworkButton.setOnClickListener(addNetworkClickListener);
            Button scanListViewButton = (Button) findViewById(R.id.scanLayout);
            scanListViewButton.setOnClickListener(scanLayoutClickListener);

            startWifiScan();
        }
    }

    /**
     * When the service says Wi-Fi is off or the previous state was WiseDisableState, it only posts
     * message 7 to the service handler. Otherwise, if the WifiManager reports Wi-Fi on, it starts
     * a scan and shows the spinner, with the service's scan flag set, only when startScan returns
     * true. With a null service nothing happens.
     */
    private void startWifiScan() {
        if (wiseService != null) {
            if (!wiseService.getWifiState()
                    || wiseService.getPrevState().equals(WiseDisableState.class)) {
                wiseService.serviceHandler.sendEmptyMessage(7);
            } else if (wiseService.wifiManager.isWifiEnabled()) {
                if (wiseService.startScan()) {
                    showProgressDialog(getString(R.string.scanning));
                    WiseWiFiService.setScanProgressDialog(true);
                }
            }
        }
    }

    /**
     * Asks whether to turn Wi-Fi on. The dialog cannot be cancelled, so the user has to pick one
     * of the two buttons.
     */
    private void showWifiDisabledDialog() {
        wifiPopUp = new WiseDialog(instance, R.style.MyDarkTheme,
                WiseDialog.DialogType.HOME_NETWORK_TYPE, null, null, null, false);
        wifiPopUp.setContentView(R.layout.dialog_permission_warning);

        // Set text of instruction text view
        TextView instText = wifiPopUp.findViewById(R.id.instructionText);
        instText.setText(Html.fromHtml(instance.getString(R.string.wifi_disabled_warning_text)));

        TextView warningView = wifiPopUp.findViewById(R.id.warningText);
        warningView.setText(R.string.wise_native_wifi_turned_off);

        Button buttonCancel = wifiPopUp.findViewById(R.id.okButton);
        Button buttonSet = wifiPopUp.findViewById(R.id.settingsButton);
        // The settings button is relabelled Yes and the ok button No.
        buttonSet.setTextColor(instance.getApplicationContext().getResources().getColor(R.color.solid_white));

        buttonSet.setText(R.string.Yes);
        buttonCancel.setText(R.string.No);

        wifiPopUp.setCancelable(false);
        // No: closes this popup and ManageScreen's Wi-Fi warning dialog, then starts ManageScreen
        // with the Wi-Fi-disabled extra. NEW_TASK is added because the launch goes through the
        // application context.
        buttonCancel.setOnClickListener(new ViewClickRecorder() {    //listener for no button
            @Override
            public void onClick(View v) {
                super.onClick(v);
                wifiPopUp.dismiss();
                ManageScreen.instance.wifiWarningDialog.dismiss();
                Intent i = new Intent(getApplicationContext(), ManageScreen.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra(ManageScreen.EXTRA_MANAGE, ManageScreen.EXTRA_WIFI_DISABLED_DIALOG);
                getApplicationContext().startActivity(i);
            }
        });
        // Yes: up to Android P the app can switch Wi-Fi on itself; from Q onward setWifiEnabled no
        // longer does this for apps, so the Wi-Fi settings screen is opened instead. A scan is
        // then requested, which posts message 7 if Wi-Fi is still reported off.
        buttonSet.setOnClickListener(new ViewClickRecorder() {    //listener for yes button
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    wiseService.wifiManager.setWifiEnabled(true);
                } else {
                    Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivityForResult(wifiSettingsIntent, 0);
                }
                startWifiScan();
                wifiPopUp.dismiss();
            }
        });
        wifiPopUp.show();
    }

    /**
     * Chooses a dialog from the entry's fields. A locked entry with an email value and retry count
     * 0 gets the My Spots confirm dialog when its email equals the L1 string or it is a configured
     * known or removed spot, and the SDK is below 29; any other such entry gets the password
     * dialog. Retry count 1 means the entry is the current connection and gets the disconnect
     * dialog. Anything else gets the open-network dialog, including a locked entry with no email
     * value.
     */
    private void showConnectDialog(WifiConfig apDetail, final int mode) {

        ManageScreen.currentMode = ScreenType.SCAN;
        WifiNetwork network = new WifiNetwork(apDetail.getSsid(), apDetail.getPassword(), apDetail.getBssid());
        // Marks the coming connection as started from the UI before any dialog appears.
        app.setConnectedFromUI(true);
        connectMode = mode;

        if (mode == WifiUtils.SECURITY_LOCKED && apDetail.getEmail() != null
                && apDetail.getRetryCount() == 0) {

            boolean smartHotspot = false;
            int buildSdk = Build.VERSION.SDK_INT;
            String ssid = apDetail.getSsid();

            // An SSID counts as a smart hotspot only if it is a stored MySpot or a removed
            // hotspot, and in both cases it must also be configured on the device.
            if ((wiseService.getMySpotBySsid(ssid) != null || app.isRemovedHotSpot(apDetail.getSsid()))
                    && wiseService.isSsidConfigured(apDetail.getSsid())) {
                smartHotspot = true;
            }

            if ((apDetail.getEmail().equals(getString(R.string.L1)) || smartHotspot) && buildSdk < 29) {
                dialogTitle = getString(R.string.My_Spots);
                dialogAction = getString(R.string.connect_network);
                dialogExtra = null;
                dialogExtra2 = null;
                selectedSsid = apDetail.getSsid();
                ActionRecorder.recordEntireAction(dialogTitle, null, network);
                actionDialog = new OkCancelDialog(this, R.style.MyDarkTheme,
                        WiseAction.SECURED_MYSPOT_CONNECT, new MySpotConnectListener(),
                        null, apDetail, dialogTitle, dialogAction, selectedSsid,
                        dialogExtra, dialogExtra2);
                actionDialog.show();
            } else {
                ActionRecorder.recordEntireAction(getString(R.string.Locked_Network), null, network);
                connectDialog = new EnterPasswordDialog(this, R.style.MyDarkTheme,
                        WiseAction.SCANNED_HS_SECURED_CONNECT, new SecuredHotspotConnectListener(),
                        null, apDetail, app.isConnectRetry());
                connectDialog.show();
            }
        } else if (apDetail.getRetryCount() == 1) {
            // show disconnect dialog for the connected network
            dialogTitle = getString(R.string.Connected_Network);
            dialogAction = getString(R.string.disconnect_network);
            dialogExtra = "Disconnect";

            selectedSsid = apDetail.getSsid();
            ActionRecorder.recordEntireAction(dialogTitle, null, network);
            actionDialog = new OkCancelDialog(this, R.style.MyDarkTheme,
                    WiseAction.DISCONNECT, new DisconnectListener(), null, apDetail,
                    dialogTitle, dialogAction, selectedSsid, dialogExtra, dialogExtra2);
            actionDialog.show();

        } else {

            dialogExtra = null;
            dialogExtra2 = null;

            dialogTitle = getString(R.string.Open_Network);
            dialogAction = getString(R.string.open_network);
            selectedSsid = apDetail.getSsid();
            ActionRecorder.recordEntireAction(dialogTitle, null, network);
            actionDialog = new OkCancelDialog(this, R.style.MyDarkTheme,
                    WiseAction.SECURED_MYSPOT_CONNECT, new OpenNetworkConnectListener(),
                    null, apDetail, dialogTitle, dialogAction, selectedSsid, dialogExtra, dialogExtra2);
            actionDialog.show();
        }
    }

    /**
     * Runs after the user confirms the open-network dialog. It moves the service to
     * WiseResetState, posts message 1, stores the entry as connection data and shows the
     * connecting spinner before it connects.
     */
    private class OpenNetworkConnectListener implements StatusCallback {
        @Override
        public void onStatus(String action, String ssid, WifiConfig apDetail) {

            wiseService.setState(new WiseResetState());
            wiseService.setPrevState(WiseResetState.class);
            wiseService.serviceHandler.sendEmptyMessage(1);
            WiseWiFiService.setConProgressDialog(true);

            app.setConnectionData(apDetail);
            if (apDetail != null) {
                if (apDetail.getSsid() != null) {
                    showProgressDialog(getString(R.string.connecting) + apDetail.getSsid());

                }

                // The password field holds the BSSID, so this sets the BSSID the service should be
                // connecting to; an empty value is skipped.
                if (apDetail.getPassword() != null && apDetail.getPassword().length() > 0) {
                    WiseWiFiService.setConnectingBssid(apDetail.getPassword());
                }

                // Up to Android P an entry that is neither locked nor tagged L1 connects as an
                // open network. Locked or L1 entries connect as open networks only when the SSID
                // contains one of the three listed name strings; otherwise they go through the My
                // Spots path. From Q onward every entry goes through the network suggestion call.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    if (connectMode != WifiUtils.SECURITY_LOCKED
                            && !getString(R.string.L1).equals(apDetail.getEmail())) {
                        wiseService.connectToOpenNetwork(apDetail);
                    } else {
                        String adbssid = apDetail.getSsid();

                        if (adbssid.contains(getString(R.string.attwifi))
                                || adbssid.contains(getString(R.string.attmetrowifi))
                                || adbssid.contains(getString(R.string.wayport_access))) {

                            wiseService.connectToOpenNetwork(apDetail);

                        } else {
                            app.setPromptMeList(apDetail);
                            wiseService.connectToMySpots(adbssid);
                        }
                    }
                } else {
                    wiseService.connectToOpenNetworkAddSuggestion(apDetail);
                }
            }
        }
    }

    /**
     * Runs after the My Spots confirm dialog. It records the connecting SSID and BSSID, resets the
     * service state and shows the spinner before it connects.
     */
    private class MySpotConnectListener implements StatusCallback {
        @Override
        public void onStatus(String action, String ssid, WifiConfig apDetail) {

            if (apDetail != null) {
                String ssid2 = apDetail.getSsid();
                String bssid = apDetail.getPassword();
                setConnectingNetwork(ssid2, bssid);
            }

            wiseService.setState(new WiseResetState());
            wiseService.setPrevState(WiseResetState.class);
            wiseService.serviceHandler.sendEmptyMessage(1);
            WiseWiFiService.setConProgressDialog(true);

            if (apDetail != null) {
                if (apDetail.getSsid() != null) {
                    showProgressDialog(getString(R.string.connecting) + apDetail.getSsid());
                }

                // Looks up the stored spot by the BSSID held in the password field. If that spot
                // has a note, the note goes into the same slot of connectToSecuredHS that
                // SecuredHotspotConnectListener fills with a typed password. Without a note the
                // entry is put on the prompt list and connected through connectToMySpots.
                WifiConfig mySpot = null;
                if (apDetail.getPassword() != null && apDetail.getPassword().length() > 0) {
                    WiseWiFiService.setConnectingBssid(apDetail.getPassword());
                    mySpot = wiseService.getContentManagerRef().getSpotDetailByBssid(apDetail.getPassword());
                }

                String savedNote = null;
                if (mySpot != null) {
                    savedNote = mySpot.getNote();
                }

                if (savedNote != null) {
                    wiseService.connectToSecuredHS(apDetail, savedNote);
                } else {
                    app.setPromptMeList(apDetail);
                    wiseService.connectToMySpots(apDetail.getSsid());
                }
            }
        }
    }

    /**
     * Receives the text typed in the password dialog as its first argument. The connect call runs
     * first, and its boolean result decides the service state afterwards. On success the service
     * goes to SleepState with WiseResetState as the previous state and the spinner shows. On
     * failure it goes to WiseConnectFailedState and the spinner and connecting flag are cleared.
     */
    private class SecuredHotspotConnectListener implements StatusCallback {
        @Override
        public void onStatus(String password, String extra, WifiConfig apDetail) {
            boolean connectedToL1 = false;
            // Android Q and later use a separate connect method for secured networks.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                connectedToL1 = wiseService.connectToSecuredHS(apDetail, password);
            } else {
                connectedToL1 = wiseService.connectToSecuredHSAndroidQ(apDetail, password);
            }

            if (connectedToL1) {
                app.setPromptMeList(apDetail);
                if (apDetail != null) {
                    String ssid2 = apDetail.getSsid();
                    String bssid = apDetail.getPassword();
                    setConnectingNetwork(ssid2, bssid);
                }
                wiseService.setState(new SleepState());
                wiseService.setPrevState(WiseResetState.class);
                wiseService.serviceHandler.sendEmptyMessage(1);
                WiseWiFiService.setConProgressDialog(true);

                if (apDetail != null) {
                    if (apDetail.getPassword() != null && apDetail.getPassword().length() > 0) {
                        WiseWiFiService.setConnectingBssid(apDetail.getPassword());
                    }
                    showProgressDialog(getString(R.string.connecting) + apDetail.getSsid());

                }
            } else {
                app.setPromptMeList(apDetail);
                wiseService.setState(new WiseConnectFailedState());
                wiseService.setPrevState(WiseConnectFailedState.class);
                wiseService.serviceHandler.sendEmptyMessage(1);
                WiseWiFiService.setConProgressDialog(false);
                hideProgressDialog();
            }
        }
    }

    /**
     * Builds a WifiConfig for the current connection, used by the share action. It finds the scan
     * result whose BSSID matches the connected BSSID and copies SSID into ssid, BSSID into
     * password, capabilities into bssid, and the community derived from both into email. When the
     * service is missing or Wi-Fi is off, every field becomes the Not_Wifi placeholder. When
     * nothing in range matches, or no BSSID is connected, it returns an empty WifiConfig; if
     * several results match, the last one wins.
     */
    private WifiConfig moveCurrentConnectionInfo() {
        WifiConfig current = new WifiConfig();
        WifiManager wifi = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifi.getConnectionInfo();
        if (WiseWiFiService.getWiseService() != null
                && WiseWiFiService.getWiseService().getWifiState()) {

                if (wifiInfo.getBSSID() != null) {

                    List<ScanResult>arrScanApInRange = wifi.getScanResults();
                    if (arrScanApInRange == null) {
                        arrScanApInRange = wifi.getScanResults();
                    }
                    for (ScanResult scanAp : arrScanApInRange) {
                        if (scanAp.BSSID.equals(wifiInfo.getBSSID())) {
                            current.setSsid(scanAp.SSID);
                            current.setPassword(scanAp.BSSID);
                            current.setBssid(scanAp.capabilities);
                            String email = WiseWiFiService.getCommunity(scanAp.capabilities, scanAp.SSID);
                            current.setEmail(email);
                        }
                    }

                }

        } else {
            current.setPassword(notWifiPlaceholder);
            current.setSsid(notWifiPlaceholder);
            current.setEmail(notWifiPlaceholder);
            current.setBssid(notWifiPlaceholder);

        }
        return current;
    }

    /**
     * The first call creates an indeterminate, non-cancellable spinner tied to this activity;
     * later calls only change the message and show it again. Because the dialog is static, it
     * keeps its creating activity until hideProgressDialog sets it back to null.
     */
    public void showProgressDialog(String text) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }

        progressDialog.setMessage(text);
        progressDialog.show();
    }

    /**
     * Static so it can be called without an instance. It does nothing unless the spinner is
     * showing; in that case it dismisses it, drops the reference so the next show builds a fresh
     * one, and clears the service's scan, connect and disconnect spinner flags.
     */
    public static void hideProgressDialog() {
        FileLogger.warn(logTag, "in hideProgressDialog 1");
        if (progressDialog != null && progressDialog.isShowing()) {
            FileLogger.warn(logTag, "in hideProgressDialog 2");
            progressDialog.dismiss();
            progressDialog = null;
            WiseWiFiService.setScanProgressDialog(false);
            WiseWiFiService.setConProgressDialog(false);
            WiseWiFiService.setDisConProgressDialog(false);
        }

    }

    /**
     * Does nothing before the list view exists. It copies the application's scan list, copies the
     * first matching stored spot's note onto each entry (matched by SSID and the BSSID in the
     * password field), removes entries whose BSSID is blocked, then filters and publishes the
     * result. If the application list is null, addAll throws and the catch logs it, leaving
     * scanResults empty and the adapter unchanged.
     */
    private void refreshScanList() {

        if (scanListView != null) {
            try {

                if (scanResults != null) {
                    scanResults.clear();
                }
                scanResults.addAll(app.getScanList());

                if (app.getScanList() != null) {
                    for (int idx = 0; idx < app.getScanList().size(); idx++) {
                        WifiConfig scanCfg =  app.getFromScanList(idx);
                        if(scanCfg != null && scanCfg.getSsid() != null) {
                            if (wiseService != null) {
                                ArrayList<MySpot> mySpotsBySSID = wiseService.getContentManagerRef()
                                        .getMySpotsByBssidAndSsid(scanCfg.getSsid(), scanCfg.getPassword());
                                ArrayList<WifiConfig> mySpotResult = new ArrayList<>();

                                for (MySpot mySpot : mySpotsBySSID) {
                                    WifiConfig wLocation = MySpot.toScanResult(mySpot);
                                    mySpotResult.add(wLocation);
                                }

                                // Only the first stored spot's note is used; an entry with no
                                // matching spot keeps its own note.
                                if (mySpotResult.size() > 0 && mySpotResult.get(0).getNote() != null) {
                                    scanCfg.setNote(mySpotResult.get(0).getNote());
                                }

                                // For open or connected entries, the equal element in scanResults
                                // is replaced with this instance. This works through
                                // WifiConfig.equals, so it depends on how that method compares
                                // entries.
                                if ((scanCfg.getSecured() == false || scanCfg.getRetryCount() == 1)
                                        && scanResults.contains(scanCfg)) {
                                    scanResults.set(scanResults.indexOf(scanCfg), scanCfg);
                                }
                            }
                        }
                    }
                }

                // Builds a new list, so the earlier scanResults object is no longer referenced
                // once this step ends.
                ArrayList<WifiConfig> filteredScanResults = new ArrayList<>();
                for(WifiConfig as: scanResults){
                    if(!filteredBssids.contains(as.getPassword())){
                        filteredScanResults.add(as);
                    }else{
                        FileLogger.warn(logTag, "Filtered out bssid " + as.getPassword());
                    }
                }
                scanResults = filteredScanResults;
                applyFiltersAndRefresh();
            } catch (Exception e) {
                FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
            }
        }
    }

    /**
     * Runs the content manager's blocked-hotspot filter when the list is not empty and the service
     * is available, then moves the connected entry to the top and gives the list to the adapter.
     * Any exception is logged and the adapter keeps its old data.
     */
    public void applyFiltersAndRefresh(){
        try {
            if (scanResults != null) {
                if (!scanResults.isEmpty() &&
                        wiseService != null &&
                        wiseService.getContentManagerRef() != null) {
                    scanResults = wiseService.getContentManagerRef().filterBlockedHotspots(scanResults);
                }
                scanResults = moveConnectedToTop(scanResults);
                adapter.setScanResults(scanResults);
            }
        } catch (Exception e) {
            FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
        }
    }

    /**
     * Moves the first entry with retry count 1 to index 0 of the same list object, which is also
     * returned. The loop breaks right after the remove; removing inside a for-each and then
     * continuing would throw ConcurrentModificationException. Example: [A, B(retry 1), C] becomes
     * [B, A, C]. A list with no such entry is returned unchanged.
     */
    public ArrayList<WifiConfig> moveConnectedToTop(ArrayList<WifiConfig> scanResults){
        if(scanResults != null && scanResults.size() > 0){
            boolean doMove = false;
            WifiConfig foundSC = null;
            for(WifiConfig sC : scanResults){
                if(sC.getRetryCount() == 1){
                    foundSC = sC;
                    scanResults.remove(sC);
                    doMove = true;
                    break;
                }
            }
            if(doMove) {
                scanResults.add(0, foundSC);
            }
        }
        return scanResults;
    }

    /**
     * Stores the SSID and BSSID on the application object; callers pass the entry's password field
     * as the BSSID.
     */
    private void setConnectingNetwork(String ssid, String bssid) {
        app.setConnectingSSID(ssid);
        app.setConnectingBSSID(bssid);
    }

    /**
     * Fills the status line from the service's status message. A missing message, or one
     * containing "null", shows only the status label. The WISE-disabled message and any message
     * not starting with the connected word are shown whole, with the sub text hidden.
     */
    private void updateStatusMessage() {
        FileLogger.warn(logTag, "scan list screen : showStatusMessage : " + WiseWiFiService.getStatusMsg());
        String msgStr;

        if (WiseWiFiService.getStatusMsg() != null && !WiseWiFiService.getStatusMsg().contains("null")) {
            msgStr = WiseWiFiService.getStatusMsg();

            // With a limit of 3 the message splits into at most 3 parts, so a network name
            // containing "-" stays joined in the last one. For "Connected-A-B" the parts are
            // ["Connected", "A", "B"], and "B" becomes the sub text.
            String[] statusMessage = msgStr.split("-", 3);

            if (msgStr.equalsIgnoreCase(getString(R.string.Wise_Disabled_Status))) {
                statusText.setText(getString(R.string.Status_new) + msgStr);
                statusSubText.setText(getString(R.string.empty_string));
                statusSubText.setVisibility(View.GONE);
            }
            else if (statusMessage[0] != null && !statusMessage[0].equalsIgnoreCase("")) {
                if (statusMessage[0].equalsIgnoreCase(getString(R.string.connected))) {
                    statusText.setText(getString(R.string.Status_new) + statusMessage[0]);
                    // With fewer than three parts the whole message is shown and the sub text is
                    // hidden. For example "Connected-A" splits into two parts and shows as is.
                    // With three parts and an empty third part, the main text is set but the sub
                    // text keeps whatever it showed before.
                    if (statusMessage.length > 2) {
                        if (statusMessage[2] != null
                                && !statusMessage[2].equalsIgnoreCase("")) {
                            statusSubText.setText(statusMessage[2]);
                            statusSubText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        statusText.setText(getString(R.string.Status_new) + WiseWiFiService.getStatusMsg());
                        statusSubText.setText(R.string.empty_string);
                        statusSubText.setVisibility(View.GONE);
                    }
                } else {
                    statusText.setText(getString(R.string.Status_new) + msgStr);
                    statusSubText.setText(getString(R.string.empty_string));
                    statusSubText.setVisibility(View.GONE);
                }
            } else {
                statusText.setText(getString(R.string.Status_new) + WiseWiFiService.getStatusMsg());
                statusSubText.setText(getString(R.string.empty_string));
                statusSubText.setVisibility(View.GONE);
            }
        } else {
            statusText.setText(getString(R.string.Status_new));
            statusSubText.setText(getString(R.string.empty_string));
            statusSubText.setVisibility(View.GONE);
        }
    }

    /**
     * While the service is in SleepState with StartState as the previous state, a tap only
     * refreshes the list and status. Otherwise the tapped row, indexed in scanResults, opens a
     * dialog chosen by the security type of its bssid field, which holds the capabilities string.
     * Positions line up only because the adapter was given this same list. Exceptions, such as a
     * null service, are logged.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (wiseService.getPrevState().equals(StartState.class) &&
                    wiseService.getState().getClass().equals(SleepState.class)) {
                refreshScanList();
                updateStatusMessage();
            } else {
                if (scanResults != null && WifiUtils.getSecurityType(scanResults.
                        get(position).getBssid()) == WifiUtils.SECURITY_LOCKED) {
                    showConnectDialog(scanResults.get(position), WifiUtils.SECURITY_LOCKED);
                } else {
                    showConnectDialog(scanResults.get(position), WifiUtils.SECURITY_OPEN);
                }
            }
        } catch (Exception e) {
            FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
        }
    }

    /**
     * Back records the press and finishes this screen; returning true consumes the key so the
     * default handling does not run as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            FileLogger.warn(logTag, "scanlist onKeyDown called");
            ActionRecorder.recordBackButton();
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dismisses every dialog this screen may have shown, so no window outlives the activity. It
     * also unregisters the ManageScreen callback and clears the static instance before the base
     * class finishes.
     */
    @Override
    protected void onDestroy() {
        FileLogger.warn(logTag, "scanlist onDestroy called");

        hideProgressDialog();
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
        actionDialog = null;
        if (connectDialog != null && connectDialog.isShowing()) {
            connectDialog.dismiss();
        }
        if (wifiPopUp != null && wifiPopUp.isShowing()) {
            wifiPopUp.dismiss();
        }
        if (addNetworkDialog != null && addNetworkDialog.isShowing()) {
            addNetworkDialog.dismiss();
        }
        ManageScreen.clearUiCallback();
        instance = null;
        super.onDestroy();
    }

    /**
     * Keeps the newest intent, so getIntent in onResume sees the widget extra of a relaunch rather
     * than the first launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Clears the active screen id and ends the screen statistics period that onResume started.
     */
    @Override
    protected void onPause() {
        FileLogger.warn(logTag, "scanlist onPause called");
        super.onPause();

        app.setActiveScreen(0);
        app.getScreenStatsContainer().end();
    }

    /**
     * Requests permissions, updates the status text and list, sets the active screen id and starts
     * screen statistics, tagging the visit when it came from the widget. It then either sends the
     * user to the manage screen or checks that Wi-Fi is on.
     */
    @Override
    protected void onResume() {
        FileLogger.warn(logTag, "scanlist onResume called");
        super.onResume();

        PermissionUtils.requestPermissions(getApplicationContext(), true);
        updateStatusMessage();
        refreshScanList();

        app.setActiveScreen(3);
        app.getScreenStatsContainer().start(getClass().getSimpleName());

        if (getIntent() != null
                && getIntent().getBooleanExtra(
                getString(R.string.callFromWidget), false)) {
            app.getScreenStatsContainer().setFromScreen("AppWidget");
            app.getScreenStatsContainer()
                    .setWithName(getApplicationContext().getResources().getString(
                            R.string.scan_hotspots));
        }

        // Redirect to Manage screen if location services are not enabled and
        // the feature is required for Wi-Fi scanning on this android device.

        if (WiseWiFiService.isWiFiRequiresLocationServices() &&
                !app.isLocationServicesEnabled()) {
            WiseWiFiService.redirectToManageScreen(getApplicationContext());
        } else if (wiseService != null) {
            checkWifiEnabled();
        }
    }

    /**
     * Status 15 only updates the status text; any other value also rebuilds the list first.
     */
    @Override
    public void onStatus(int status) {
        if (status == 15) {
            updateStatusMessage();
        } else {
            refreshScanList();
            updateStatusMessage();
        }
    }

    protected void onScanEmpty() {
    }

    /**
     * The drawer is anchored on the right edge, so only that side is checked and closed.
     */
    @Override
    public void closeDrawer() {
        // Close the drawer if it is opened
        DrawerLayout dl = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (dl.isDrawerOpen(Gravity.RIGHT)) {
            dl.closeDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Puts the drawer's layout, view, drawable and string resource ids into the fields of a
     * ScanSettings object and returns it to the overridden base-class hook; the field names do not
     * match the ids they carry.
     */
    @Override
    protected ScanSettings createNavDrawerAdapter() {
        ScanSettings settings = new ScanSettings();
        settings.setPollIntervalMs(R.layout.scan_list_menu);
        settings.setBatteryThreshold(R.id.drawer_layout);
        settings.setMaxResults(R.id.left_drawer);
        settings.setSampleCount(R.drawable.drawer_shadow);
        settings.setRetryCount(R.string.navigation_drawer_open);
        settings.setTimeoutMs(R.string.navigation_drawer_close);
        settings.setEnabled(true);
        settings.setFlags(R.drawable.back);
        return settings;

    }

    /**
     * Acts on the drawer item id. android.R.id.home finishes this screen. The My Spots, map,
     * options and help items start their screens for a result, and the map and options items open
     * only while WISE is enabled. The share item sends the current connection from
     * moveCurrentConnectionInfo. The opportunity item goes through navigateToSelectedScreen.
     * Unknown ids do nothing.
     */
    @Override
    public void onNavItemSelected(int id) {
        FileLogger.warn(logTag, "onNavItemSelected : OpportunityLisy : id: " + id);
        switch (id) {
            case 102:
                FileLogger.warn(logTag, "Check for Update Click is ");
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.att.android.attsmartwifi&hl=en")));
                break;

            case android.R.id.home:
                finish();
                break;

            case 204:
                Intent mySpotIntent = new Intent(getApplicationContext(), MySpotList.class);
                mySpotIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivityForResult(mySpotIntent, 0);
                break;

            case 209:
                // CLEAR_TOP with NEW_TASK brings an existing ManageScreen forward and drops the
                // activities above it.
                Intent intent = new Intent(this, ManageScreen.class).setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case 210:
                app.isWiseEnabled();
                startActivity(new Intent(getApplicationContext(), WiseDatapage.class));
                break;

            case 208:
                WifiConfig current = moveCurrentConnectionInfo();
                WifiUtils.shareSocialApp(ScanList.this, current, app);
                break;

            case 206:
                selectedScreen = ScreenType.OPPORTUNITY;
                navigateToSelectedScreen();
                break;

            case 205:
                if (app.isWiseEnabled()) {
                    selectedScreen = ScreenType.MAP;
                    Intent hsMapIntent = new Intent(getApplicationContext(), HotspotMap.class);
                    startActivityForResult(hsMapIntent, 0);
                }

                break;
            case 211:
                if (app.isWiseEnabled()) {
                    selectedScreen = ScreenType.OPTION;
                    Intent intentOptions = new Intent(getApplicationContext(), OptionsScreen.class);
                    startActivityForResult(intentOptions, 0);
                }

                break;

            case 212:
                intent = new Intent(this, BlockedHotspots.class).setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case 207:
                selectedScreen = ScreenType.HELP;
                Intent helpIntent = new Intent(getApplicationContext(), HelpScreen.class);
                startActivityForResult(helpIntent, 0);
                break;

            case 213:
                FileLogger.warn(logTag, "Your Privacy Choices ");
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://about.example/csr/home/privacy/rights_choices.html")));
                break;
            default:
                break;
        }
    }

    /**
     * Starts the screen stored in selectedScreen. SCAN reopens this list only while WISE is
     * enabled and no hotspot is active. Values without a case, such as MAP or HELP, do nothing.
     */
    public void navigateToSelectedScreen() {
        switch (selectedScreen) {
            case SCAN:
                if (app.isWiseEnabled() && !WifiUtils.isWifiApEnabled(ScanList.this)) {
                    Intent intentoList = new Intent(getApplicationContext(), ScanList.class);
                    intentoList.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivityForResult(intentoList, 1);
                }

                break;
            case OPPORTUNITY:
                Intent intentoList = new Intent(getApplicationContext(), OpportunityList.class);
                intentoList.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intentoList, 0);
                break;
            case MYSPOT:
                 intentoList = new Intent(getApplicationContext(), MySpotList.class);
                intentoList.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivityForResult(intentoList, 0);
                break;
            case OPTION:
                intentoList = new Intent(getApplicationContext(), OptionsScreen.class);
                intentoList.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivityForResult(intentoList, 0);
                break;
            default:
                break;
        }

    }

    /**
     * Calls WifiManager's getWifiApState through reflection and returns true only for state 2 or 3
     * after any value above 10 has been reduced by 10. For example 13 becomes 3 and gives true,
     * while 11 becomes 1 and gives false. Older SDKs and every exception, including a missing
     * method, give false.
     */
    public Boolean isWifiApEnabled() {
        if (WiseWiFiService.getSdkVersion() >= Build.VERSION_CODES.FROYO) {
            try {
                WifiManager manager = (WifiManager) getApplicationContext().getSystemService(
                        Context.WIFI_SERVICE);
                Method method = manager.getClass().getMethod("getWifiApState");

                try {
                    int tmp = ((Integer) method.invoke(manager)).intValue();
                    if (tmp > 10) {
                        tmp = tmp - 10;
                    }

                    if (tmp == 2 || tmp == 3) {
                        return true;
                    }

                } catch (IllegalArgumentException e) {
                    FileLogger.infoWithThrowable(logTag, e.getMessage(), e);

                } catch (IllegalAccessException e) {
                    FileLogger.infoWithThrowable(logTag, e.getMessage(), e);

                } catch (InvocationTargetException e) {
                    FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
                }
            } catch (SecurityException e) {
                FileLogger.infoWithThrowable(logTag, e.getMessage(), e);

            } catch (NoSuchMethodException e) {
                FileLogger.infoWithThrowable(logTag, e.getMessage(), e);

            } catch (Exception e) {
                FileLogger.infoWithThrowable(logTag, e.getMessage(), e);

            }
        }

        return false;
    }

    /**
     * Runs when the user confirms the disconnect dialog, and only while the service exists and
     * reports Wi-Fi on. Up to Android P it disconnects directly, and a failed disconnect clears
     * the spinner. From Q onward it calls the Q disconnect, opens the Wi-Fi settings screen and
     * clears the spinner at once.
     */
    private class DisconnectListener implements StatusCallback {
        @Override
        public void onStatus(String action, String ssid, WifiConfig apDetail) {
            ManageScreen.currentMode = ScreenType.SCAN;
            WiseWiFiService.setDisConProgressDialog(true);
            if (wiseService != null && wiseService.getWifiState()) {
                showProgressDialog(getString(R.string.disconnecting) + apDetail.getSsid());
                FileLogger.warn(logTag, "TMPDNC-01: before adtmdnc - 1 ");
                // These application flags are set before the disconnect starts, so the app already
                // treats it as a user disconnect when it runs.
                WiseApplicationClass vna = (WiseApplicationClass) getApplication();

                ssid = apDetail.getSsid();
                String bssid = apDetail.getPassword();
                setConnectingNetwork(ssid, bssid);

                vna.setAppFirstLaunch(false);
                vna.setDisconnectFromUI(true);

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    if (!WiseWiFiService.disconnectWifi()) {
                        FileLogger.warn(logTag, "did not successfully disconnect?");
                        WiseWiFiService.setDisConProgressDialog(false);
                        hideProgressDialog();
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    wiseService.disconnectWifiAndroidQ();
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                    WiseWiFiService.setDisConProgressDialog(false);
                    hideProgressDialog();
                }
                FileLogger.warn(logTag, "end of ready for onDisconnectListener");
            }
        }
    }

    /**
     * When the service says Wi-Fi is off, any open Wi-Fi popup is dismissed before a new one is
     * shown, so only one is ever open at a time. With no service, any existing popup is dismissed.
     */
    public void checkWifiEnabled() {
        if (WiseWiFiService.getWiseService() != null) {
            if (!WiseWiFiService.getWiseService().isWifiEnabled()) {
                if (this.wifiPopUp != null && this.wifiPopUp.isShowing()) {
                    wifiPopUp.dismiss();
                    FileLogger.warn(logTag, "dismissing wifiPopUp dialog");
                }
                showWifiDisabledDialog();
            }
        } else {
            if (this.wifiPopUp != null) {
                FileLogger.warn(logTag, "dismissing wifiPopUp dialog 2");
                wifiPopUp.dismiss();
            }
        }
    }

    /**
     * Sets ManageScreen's mode to MANAGE and closes this list.
     */
    @Override
    public void onRefresh() {
        ManageScreen.currentMode = ScreenType.MANAGE;
        finish();
    }

    @Override
    public void onStatus(String action, String ssid, WifiConfig apDetail) {

    }
}
