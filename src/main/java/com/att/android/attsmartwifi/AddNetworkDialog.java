/*
 * A dialog where the user types an SSID, picks a security type from a spinner and, for secured
 * types, enters a password; it checks the input and hands a WifiConfig to the shared
 * WiseWiFiService to connect. onCreate fetches the service and its application and builds the
 * views only when the service exists. The spinner listener keeps securityType in step with the
 * selected position, and the OK listener reads it to choose between the open-network path and the
 * secured path. On the secured path before API 29, the result of the connect call picks the next
 * state for the service's main loop. Every OK press that passes validation ends by cancelling the
 * dialog.
 */
package com.att.android.attsmartwifi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.att.android.attsmartwifi.common.ScreenType;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.ui.ManageScreen;
import com.att.android.attsmartwifi.ui.ScanList;
import com.att.android.attsmartwifi.wisestates.SleepState;
import com.att.android.attsmartwifi.wisestates.WiseConnectFailedState;
import com.att.android.attsmartwifi.wisestates.WiseResetState;

import java.security.GuardedObject;
import java.util.regex.Pattern;

/**
 * Needs WiseWiFiService.getWiseService() to return the running service when onCreate runs, since
 * wiseService and app are set only from it.
 */
public class AddNetworkDialog extends Dialog implements DialogInterface.OnKeyListener {

    /** The tag. */
    private static final String TAG = AddNetworkDialog.class.getSimpleName();

    /** The security type. */
    private int securityType;

    /** The wise service. */
    private WiseWiFiService wiseService;

    /** The app. */
    private WiseApplicationClass app; // NOSONAR
    
    /** The context. */
    private Context context = null; // NOSONAR

    /**
     * Instantiates a new adds the network dialog.
     *
     * @param context the context
     * @param theme the theme
     */
    public AddNetworkDialog(Context context, int theme) {
        super(context, theme);
        FileLogger.warn(TAG, "In AddNetworkDialog...");
        this.context = context;
        // requestWindowFeature must run before setContentView, which happens later in initViews
        // during onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A dim amount of 0.50 darkens the content behind the dialog by half; it only takes effect
        // together with FLAG_DIM_BEHIND added below.
        lp.dimAmount = 0.50f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the text fields and
        // buttons stay reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /** Invalid Characters **/
    String invalidCharsRegex = ".*[<>&;].*";

    /**
     * Inits the views.
     */
    private void initViews() {
        setContentView(R.layout.dialog_connect_cancel); // NOSONAR
        // find() on ".*[<>&;].*" matches any name that contains one of the four characters
        // anywhere, so "Cafe&Bar" is rejected and "Cafe Bar" passes.
        final Pattern p = Pattern.compile(invalidCharsRegex);
        final EditText networkName = (EditText) findViewById(R.id.networkSSIDEdittext);

        // The spinner position becomes securityType: 0 needs no password, 1 is labelled WEP, 2
        // WPA, and any higher position WPA2 in the OK listener.
        Spinner s = (Spinner) findViewById(R.id.securitySelectorSpinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.addNetwork_array,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown);
        s.setAdapter(adapter);
        final EditText networkPass = (EditText) findViewById(R.id.securityPasswordEdittext);
        networkPass.setInputType(524432); // visible password text, no suggestions
        networkName.setInputType(524432); // visible password text, no suggestions
        // The form starts in the open-network state, with the password row hidden and type 0,
        // matching the spinner's initial position 0.
        findViewById(R.id.securityPasswordLayout).setVisibility(View.GONE);
        securityType = 0;

        Button okButton = (Button) findViewById(R.id.dialog_button_ok);

        Button cancelButton = (Button) findViewById(R.id.dialog_button_cancel);
        cancelButton.setOnClickListener(new ActionRecorder.TextClickRecorder() { // NOSONAR
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        cancel();
                    }
                });

        okButton.setOnClickListener(new ActionRecorder.TextClickRecorder() { // NOSONAR
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // The check trims first, so a name of only spaces such as "   " counts as empty;
                // the field is cleared, an error is shown and the dialog stays open.
                if (networkName.getText().toString().trim().length() == 0) {
                    networkName.setText("");
                    networkName.setError(context.getResources().getString(R.string.enter_network_ssid_error));
                    networkName.setHint(R.string.enter_network_ssid);
                    networkName.requestFocus();
                    return;
                } else if (networkName.getText().toString().trim().length() > 0
                		&& p.matcher(networkName.getText().toString()).find()) {
                    networkName.setText("");
                    networkName.setError("Special Characters with '<>&;' not allowed");
                    networkName.setHint(R.string.enter_network_ssid);
                    networkName.requestFocus();
                    return;
                }

                // A password is required only when a secured type is selected, and a password of
                // only spaces is rejected the same way as an empty one.
                if (securityType != 0 && networkPass.getText().toString().trim().length() == 0) {
                    networkPass.setText("");
                    networkPass.setError(context.getResources().getString(R.string.enter_password_error));
                    networkPass.setHint(R.string.enter_password);
                    networkPass.requestFocus();
                    return;
                }

                if (securityType == 0) {
                    WifiConfig currConfig = new WifiConfig();
                    final Editable name = networkName.getText();
                    currConfig.setSsid(name.toString());
                    // "Open" is the default value in the bssid field; a matching scan entry
                    // replaces it in the loop below.
                    currConfig.setBssid("Open");
                    WiseWiFiService.setPendingAddedSSID(currConfig.getSsid());

                    // Matching is exact and case-sensitive. Each match overwrites the bssid and
                    // password, so if several scan entries share the SSID the last one wins.
                    for (WifiConfig scannedConfig : app.getScanList()) {

                        if (scannedConfig.getSsid().equals(name.toString())) {
                            currConfig.setBssid(scannedConfig.getBssid());
                            currConfig.setPassword(scannedConfig.getPassword());
                        }
                    }

                    if (currConfig.getSsid() != null && !currConfig.getSsid().equals("")) {
                       
                        // The progress flag is set and empty message 1 is posted to the service
                        // handler before the connect call starts.
                        WiseWiFiService.setConProgressDialog(true);
                        wiseService.serviceHandler.sendEmptyMessage(1);
                        // API 29 and newer use the suggestion-based connect; older releases call
                        // connectToOpenNetwork directly.
                        if (Build.VERSION.SDK_INT >= 29) {
                            WiseWiFiService.getWiseService().connectToOpenNetworkAddSuggestion(currConfig);
                        } else {
                            WiseWiFiService.getWiseService().connectToOpenNetwork(currConfig);
                        }
                    } else {
                        WiseWiFiService.getWiseService().showToastMsg("Could not save the network");
                    }
                } else {
                    WifiConfig currConfig = new WifiConfig();
                    final Editable name = networkName.getText();
                    currConfig.setSsid(name.toString());
                    Editable passText = networkPass.getEditableText();
                    // With a null guard, GuardedObject.getObject() runs no permission check and
                    // returns the typed string.
                    GuardedObject guardedPass = new GuardedObject(passText.toString(), null);
                    // The scan loop below may replace this stored password, but the connect calls
                    // further down take the typed text from guardedPass.
                    currConfig.setPassword(guardedPass.getObject().toString());
                    // Mapping for example: position 1 gives "WEP", 2 gives "WPA", and 3 or more
                    // gives "WPA2".
                    if (securityType == 1) {
                        currConfig.setBssid("WEP");
                    } else if (securityType == 2) {
                        currConfig.setBssid("WPA");
                    } else {
                        currConfig.setBssid("WPA2");
                    }
                    WiseWiFiService.setPendingAddedSSID(currConfig.getSsid());

                    for (WifiConfig scannedConfig : app.getScanList()) {

                        if (scannedConfig.getSsid().equals(name.toString())) {
                            currConfig.setBssid(scannedConfig.getBssid());
                            currConfig.setPassword(scannedConfig.getPassword());
                        }
                    }

                    if (currConfig.getSsid() != null && !currConfig.getSsid().equals("")
                            && guardedPass.getObject().toString() != null
                            && !guardedPass.getObject().toString().equals("")) {
                        WiseWiFiService.setConProgressDialog(true);
                        // ScanList.instance must already exist here, because the progress dialog
                        // is shown through it.
                        ScanList.instance.showProgressDialog(context.getString(R.string.connecting) + name.toString());
                        // On API 29 and newer no state change follows here; on older releases the
                        // boolean from connectToSecuredHS chooses the state.
                        if (Build.VERSION.SDK_INT >= 29) {
                            WiseWiFiService.getWiseService()
                                    .connectToSecuredHSAndroidQ(currConfig, guardedPass.getObject().toString());
                        } else if (wiseService.connectToSecuredHS(currConfig, guardedPass.getObject().toString())) {
                            // On success the config joins the prompt list, the state becomes
                            // WiseResetState with SleepState as the previous state, and the main
                            // loop restarts.
                            app.setPromptMeList(currConfig);
                            WiseWiFiService.setConProgressDialog(true);
                            wiseService.setState(new WiseResetState());
                            wiseService.setPrevState(SleepState.class);
                            wiseService.startWiseMainLoop();
                        } else {
                            // On failure the progress flag is cleared and WiseConnectFailedState
                            // is set as both the current and the previous state before the loop
                            // restarts.
                            app.setPromptMeList(currConfig);
                            WiseWiFiService.setConProgressDialog(false);
                            wiseService.setState(new WiseConnectFailedState());
                            wiseService.setPrevState(WiseConnectFailedState.class);
                            wiseService.startWiseMainLoop();
                        }
                    } else {
                        // Same failed-state handling as a failed connect, plus a toast telling the
                        // user the network was not saved.
                        app.setPromptMeList(currConfig);
                        WiseWiFiService.setConProgressDialog(false);
                        wiseService.setState(new WiseConnectFailedState());
                        wiseService.setPrevState(WiseConnectFailedState.class);
                        wiseService.startWiseMainLoop();
                        wiseService.showToastMsg("Could not save the network");
                    }
                }
                // Reached after any connect attempt or failure branch; only the validation returns
                // above keep the dialog open.
                cancel();
            }
        });

        s.setOnItemSelectedListener(new ActionRecorder.ItemSelectedRecorder() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                // Every selection, including the first one the spinner fires on its own, switches
                // ManageScreen.currentMode to SCAN.
                ManageScreen.currentMode = ScreenType.SCAN;
                // securityType is read only when OK is pressed, so the last selection wins.
                // Positive positions show and focus the password row; position 0 hides it.
                if (position > 0) {
                    securityType = position;
                    findViewById(R.id.securityPasswordLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.securityPasswordLayout).requestFocus();
                } else {
                    findViewById(R.id.securityPasswordLayout).setVisibility(View.GONE);
                    securityType = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wiseService = WiseWiFiService.getWiseService();

        // Without the service, initViews is skipped, so the dialog has no content view and no
        // button handlers.
        if (wiseService != null) {
            app = (WiseApplicationClass) wiseService.getApplication();
            initViews();
        }
        FileLogger.warn(TAG, "From onCreate of AddNetworkDialog --- ");
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface, int, android.view.KeyEvent)
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Any key event dismisses the dialog; failures from dismiss are logged and swallowed.
        try {
            this.dismiss();
        } catch (IllegalArgumentException e) {
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        } catch (Exception e) {
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        }

        // Returning false leaves the key event unconsumed, so normal key handling still runs.
        return false;
    }
}
