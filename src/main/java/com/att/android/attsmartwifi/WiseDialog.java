/*
 * Shows one of many confirmation, prompt and notice screens as a single dialog, chosen by the
 * DialogType passed to the constructor. onCreate switches on that type to run one builder, which
 * inflates a layout, fills its texts and attaches OkClickListener or CancelClickListener. Those
 * listeners switch on the same type: confirmations go to ConfirmListener.onConfirm, while cancels
 * and BACK/HOME keys go to ActionListener.onAction as string actions. The add-network screen is
 * the exception, because its buttons drive WiseWiFiService and the application's prompt list
 * directly. The home-network popup reminder also runs a Timer that dismisses it after
 * timeoutMillis, and onStart, onStop and the listeners start and cancel that Timer.
 */
package com.att.android.attsmartwifi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.att.android.attsmartwifi.common.ScreenType;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.ui.ManageScreen;
import com.att.android.attsmartwifi.ui.OppurtunityDetailsPage;
import com.att.android.attsmartwifi.wisestates.WiseConnectFailedState;
import com.att.android.attsmartwifi.wisestates.WiseResetState;

import java.util.Timer;
import java.util.TimerTask;

public class WiseDialog extends Dialog implements android.content.DialogInterface.OnKeyListener {
    private static final String TAG = WiseDialog.class.getSimpleName();
    /**
     * Overwritten by the constructor. onCreate, both click listeners, onKey and onStart all branch
     * on it, so one instance shows only one screen type for its whole life.
     */
    private DialogType dialogType = DialogType.UNSECURED_CONNECT;
    /**
     * Called by OkClickListener. Most branches call it without a null check, so with a null
     * listener the NullPointerException is caught and logged before dismiss() runs, and the dialog
     * stays open.
     */
    private ConfirmListener confirmListener;
    /**
     * onKey and the HOME_NETWORK_POPUP_REMINDER cancel branch check this for null. The other
     * CancelClickListener branches do not, so a null listener there ends in a logged exception
     * instead of a dismiss.
     */
    private ActionListener actionListener;
    /**
     * The network the screen is about. Many builders call getSsid() on it, so it must be non-null
     * for those types. The add-network screen ignores it and builds its own WifiConfig objects.
     */
    private final WifiConfig hotspot;
    private Context context = null;
    private EditText passwordField;
    /**
     * Spinner position on the add-network screen, written by its item-selected listener. The OK
     * handler maps 0 to "Open", 1 to "WEP", 2 to "WPA" and any higher position to "WPA2".
     */
    private int selectedSecurity;
    /**
     * 600000 ms is 10 minutes, which is how long the HOME_NETWORK_POPUP_REMINDER screen stays up
     * before the timer dismisses it.
     */
    private long timeoutMillis = 600000;
    /**
     * Null whenever no dismiss is scheduled. onStart relies on that null to avoid scheduling a
     * second dismiss.
     */
    private Timer timer;
    /**
     * Chooses the failed-attempt title and body in the DIAG_HND secured and non-secured builders.
     * In the secured one it also turns on the masked, prefilled password field.
     */
    private boolean failed;
    /**
     * Sent as the first argument of onConfirm for HOME_NETWORK_REMINDER.
     * showHomeNetworkReminderDialog sets it to "19" and its radio listener updates it.
     */
    private String reminderValue = "";
    private String homeSsid = "";
    /**
     * Taken from the owner activity when one is known at construction, otherwise from the
     * application context. The secured ADD_A_NETWORK path reads it.
     */
    private WiseApplicationClass app = null;
    public static WiseDialog instance;

    /**
     * Only stores the arguments and sets up the window. The content view is built later in
     * onCreate from dialogType, so any of the fields set here can be read by the builders.
     */
    public WiseDialog(final Context context, final int theme, final DialogType dialogType, final ConfirmListener confirmListener,
                      final ActionListener actionListener, final WifiConfig hotspot, final boolean failed) {
        super(context, theme);
        // This themes the context that was passed in, not only this dialog, so views inflated from
        // that context afterwards use MyDarkTheme too.
        context.setTheme(R.style.MyDarkTheme);
        this.context = context;
        this.dialogType = dialogType;
        this.confirmListener = confirmListener;
        this.actionListener = actionListener;
        this.hotspot = hotspot;
        this.failed = failed;
        // Both branches cast to WiseApplicationClass, so an application of any other class throws
        // ClassCastException here.
        if (this.getOwnerActivity() != null) {
            app = (WiseApplicationClass) this.getOwnerActivity().getApplication();
        } else {
            app = (WiseApplicationClass) context.getApplicationContext();
        }
        // Window features must be requested before any content is added, and content is only set
        // in onCreate, so the no-title request has to happen here.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // dimAmount only takes effect together with FLAG_DIM_BEHIND. 0.5 darkens the screen behind
        // the dialog halfway.
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Only the add-network screen has text fields that the soft keyboard could cover, so only
        // it asks the window to resize when the keyboard opens.
        if (this.dialogType == DialogType.ADD_A_NETWORK) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private void showWrongFormatDialog() {
        // Each builder calls setContentView first, because findViewById only searches the current
        // content. Views looked up before it would come back null.
        setContentView(R.layout.dialog_ok);
        final TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText(R.string.Info_Dialog_Title);
        final TextView body = (TextView) findViewById(R.id.dialog_body);
        body.setText(R.string.hsList_WrongFileContent);
        final Button ok = (Button) findViewById(R.id.dialog_button_ok);
        ok.setOnClickListener(new OkClickListener());
        ok.setText(R.string.OK);
        ok.setTextColor(context.getResources().getColor(R.color.att_white));
    }

    /**
     * Shares the dialog_ok layout with the other notice screens and differs only in its texts. OK
     * just dismisses for this type.
     */
    private void showLocationUnavailableDialog() {
        setContentView(R.layout.dialog_ok);
        final TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText(R.string.location_unavilable);
        final TextView body = (TextView) findViewById(R.id.dialog_body);
        body.setText(R.string.loc_notavailable);
        final Button ok = (Button) findViewById(R.id.dialog_button_ok);
        ok.setText(R.string.OK);
        ok.setTextColor(context.getResources().getColor(R.color.att_white));
        ok.setOnClickListener(new OkClickListener());
        // With this key listener, BACK and HOME go through onKey, which reports them to
        // actionListener and then dismisses. Builders that skip this call keep the default Dialog
        // key handling.
        this.setOnKeyListener(this);
    }

    /**
     * dialog_locked holds the R.id.dialog_password field. The LOCKED_CONNECT branch of
     * OkClickListener reads it and refuses a blank entry.
     */
    private void showLockedDialog() {
        setContentView(R.layout.dialog_locked);
        final TextView hotspotLabel = (TextView) findViewById(R.id.dialog_hotspotname);
        hotspotLabel.setText(hotspot.getSsid());

        final Button ok = (Button) findViewById(R.id.dialog_button_ok);
        ok.setOnClickListener(new OkClickListener());
        ok.setTextColor(context.getResources().getColor(R.color.solid_white));
        final Button cancel = (Button) findViewById(R.id.dialog_button_cancel);
        cancel.setOnClickListener(new CancelClickListener());
        cancel.setTextColor(context.getResources().getColor(R.color.solid_white));
    }

    /**
     * Reuses the generic OK/Cancel layout with the My Spots title. OK sends onConfirm(null, null,
     * hotspot) and cancel falls to the default dismiss.
     */
    private void showMySpotConnectDialog() {
        setContentView(R.layout.dialog_ok_cancel);

        final TextView tvtitle = (TextView) findViewById(R.id.dialog_title);
        tvtitle.setText(R.string.My_Spots);

        final TextView tvbody = (TextView) findViewById(R.id.dialog_body);
        tvbody.setText(R.string.connect_network);

        final TextView hotspotLabel = (TextView) findViewById(R.id.dialog_hotspotname);
        hotspotLabel.setText(hotspot.getSsid());
        final Button ok = (Button) findViewById(R.id.dialog_button_ok);
        ok.setOnClickListener(new OkClickListener());
        ok.setTextColor(context.getResources().getColor(R.color.solid_white));
        final Button cancel = (Button) findViewById(R.id.dialog_button_cancel);
        cancel.setOnClickListener(new CancelClickListener());
        cancel.setTextColor(context.getResources().getColor(R.color.solid_white));
    }

    private void showMapUnavailableDialog() {
        setContentView(R.layout.dialog_ok);
        final TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText(R.string.map_unavilable);
        final TextView body = (TextView) findViewById(R.id.dialog_body);
        body.setText(R.string.map_notdisplayed);
        final Button ok = (Button) findViewById(R.id.dialog_button_ok);
        ok.setText(R.string.OK);
        ok.setTextColor(context.getResources().getColor(R.color.att_white));
        ok.setOnClickListener(new OkClickListener());
        this.setOnKeyListener(this);
    }

    /**
     * OK sends onConfirm and Cancel only dismisses. No network name applies here, so the label is
     * cleared below.
     */
    private void showDeleteGeoSetupDialog() {
        setContentView(R.layout.dialog_ok_cancel);

        final TextView tvtitle = (TextView) findViewById(R.id.dialog_title);
        tvtitle.setText(R.string.geofenceRemove);

        final TextView hotspotLabel = (TextView) findViewById(R.id.dialog_hotspotname);
        // The shared dialog_ok_cancel layout has a network-name label, so it is blanked here
        // rather than left with whatever the layout holds.
        hotspotLabel.setText("");
        final TextView tvbody = (TextView) findViewById(R.id.dialog_body);
        tvbody.setText(R.string.geofenceSetup);

        final Button ok = (Button) findViewById(R.id.dialog_button_ok);
        ok.setOnClickListener(new OkClickListener());
        ok.setText(R.string.remove);
        final Button cancel = (Button) findViewById(R.id.dialog_button_cancel);
        cancel.setOnClickListener(new CancelClickListener());
        cancel.setTextColor(context.getResources().getColor(R.color.solid_white));
    }

    /**
     * A notice with only an OK button, which dismisses without calling a listener.
     */
    private void showCheckGeoPhoneDialog() {
        setContentView(R.layout.dialog_ok);
        final TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText(R.string.no_invalid);
        final TextView body = (TextView) findViewById(R.id.dialog_body);
        body.setText(R.string.phoneNoCheck);
        final Button ok = (Button) findViewById(R.id.dialog_button_ok);
        ok.setText(R.string.OK);
        ok.setTextColor(context.getResources().getColor(R.color.att_white));
        ok.setOnClickListener(new OkClickListener());
        this.setOnKeyListener(this);
    }

    /**
     * onCreate starts the auto-dismiss timer just before calling this. Both buttons cancel that
     * timer in their listener branches before closing.
     */
    private void showHomeNetworkPopupReminderDialog() {
        setContentView(R.layout.dialog_ok_cancel);

        final TextView tvtitle = (TextView) findViewById(R.id.dialog_title);
        tvtitle.setText(R.string.Dialog_reminder_header_text);

        final TextView tvbody = (TextView) findViewById(R.id.dialog_body);
        tvbody.setText(R.string.home_network_reminder_popup);

        final TextView hotspotLabel =  (TextView) findViewById(R.id.dialog_hotspotname);
        hotspotLabel.setText("");
        final Button ok =  (Button) findViewById(R.id.dialog_button_ok);
        ok.setOnClickListener(new OkClickListener());
        ok.setTextColor(context.getResources().getColor(R.color.solid_white));
        final Button cancel = (Button) findViewById(R.id.dialog_button_cancel);
        // The cancel button reads "Later". CancelClickListener still reports it as
        // "CANCEL_OR_NO_PRESSED", if actionListener is set.
        cancel.setText(R.string.Later);
        cancel.setOnClickListener(new CancelClickListener());
        cancel.setTextColor(context.getResources().getColor(R.color.solid_white));
    }

    /**
     * OK ("Remove") sends onConfirm(null, null, hotspot). Cancel has no branch of its own and
     * falls to the default dismiss.
     */
    private void showRemoveHotspotDialog() {
        setContentView(R.layout.dialog_ok_cancel);

        final TextView tvtitle = (TextView) findViewById(R.id.dialog_title);
        tvtitle.setText(R.string.removehs);

        final TextView tvbody = (TextView) findViewById(R.id.dialog_body);
        tvbody.setText(R.string.mySpotRemove);

        final TextView hotspotLabel = (TextView) findViewById(R.id.dialog_hotspotname);
        hotspotLabel.setText("");

        final Button ok = (Button) findViewById(R.id.dialog_button_ok);
        ok.setText(R.string.remove);
        ok.setTextColor(context.getResources().getColor(R.color.solid_white));
        ok.setOnClickListener(new OkClickListener());

        final Button cancel = (Button) findViewById(R.id.dialog_button_cancel);
        cancel.setOnClickListener(new CancelClickListener());
        cancel.setTextColor(context.getResources().getColor(R.color.solid_white));
    }

    /**
     * OK, relabelled "Try Again", sends onConfirm and Cancel only dismisses.
     */
    private void showHomeConnectionSuspendedDialog() {
        setContentView(R.layout.dialog_ok_cancel);

        final TextView tvtitle = (TextView) findViewById(R.id.dialog_title);
        tvtitle.setText(R.string.Unsuccessful_Connection);

        final TextView hotspotLabel = (TextView) findViewById(R.id.dialog_hotspotname);
        // GONE rather than empty text, so the label takes no space and the body sits right under
        // the title.
        hotspotLabel.setVisibility(View.GONE);

        final TextView tvbody = (TextView) findViewById(R.id.dialog_body);
        tvbody.setText(R.string.home_network_connection_unsuccessful);
        final Button ok = (Button) findViewById(R.id.dialog_button_ok);
        ok.setOnClickListener(new OkClickListener());
        ok.setText(R.string.Try_Again);
        ok.setTextColor(context.getResources().getColor(R.color.solid_white));
        final Button cancel =  (Button) findViewById(R.id.dialog_button_cancel);
        cancel.setOnClickListener(new CancelClickListener());
        cancel.setTextColor(context.getResources().getColor(R.color.solid_white));
    }

    private void showInitialSetupTipDialog() {
        setContentView(R.layout.dialog_ok_cancel);
        final TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText(R.string.Tip);
        // Passing a null family with NORMAL drops any bold style the layout gives the title, for
        // this screen only.
        title.setTypeface(null, Typeface.NORMAL);
        final TextView body = (TextView) findViewById(R.id.dialog_body);
        body.setText(R.string.init_tip_dialog_body);
        final TextView hotspotLabel = (TextView) findViewById(R.id.dialog_hotspotname);
        // The SSID is joined into a literal question, so a null SSID shows as the word null in the
        // label.
        hotspotLabel.setText("Is " + hotspot.getSsid() + " your home network?");
        final Button yes = (Button) findViewById(R.id.dialog_button_ok);
        yes.setText(R.string.Yes);
        yes.setOnClickListener(new OkClickListener());
        yes.setTextColor(context.getResources().getColor(R.color.solid_white));
        final Button no = (Button) findViewById(R.id.dialog_button_cancel);
        no.setText(R.string.No);
        no.setOnClickListener(new CancelClickListener());
        no.setTextColor(context.getResources().getColor(R.color.solid_white));
    }

    /**
     * OK sends onConfirm(null, null, hotspot) and Cancel falls to the default dismiss.
     */
    private void showUnsecuredConnectDialog() {
        setContentView(R.layout.dialog_ok_cancel);
        final TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText(R.string.Open_Network);
        final TextView body = (TextView) findViewById(R.id.dialog_body);
        body.setText(R.string.open_network);
        final TextView hotspotLabel = (TextView) findViewById(R.id.dialog_hotspotname);
        hotspotLabel.setText(hotspot.getSsid());
        final Button ok = (Button) findViewById(R.id.dialog_button_ok);
        ok.setOnClickListener(new OkClickListener());
        ok.setTextColor(context.getResources().getColor(R.color.solid_white));
        final Button cancel = (Button) findViewById(R.id.dialog_button_cancel);
        cancel.setOnClickListener(new CancelClickListener());
        cancel.setTextColor(context.getResources().getColor(R.color.solid_white));
    }

    /**
     * Uses its own dialog_ok_cato layout with a single OK button, and routes keys to onKey.
     */
    private void showWelcomeDialog() {
        setContentView(R.layout.dialog_ok_cato);
        final TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText(R.string.welcomeMsg);
        final TextView body = (TextView) findViewById(R.id.dialog_body);
        body.setText(R.string.wise_welcome_msg);
        final Button ok = (Button) findViewById(R.id.dialog_button_ok);
        ok.setText(R.string.OK);
        ok.setTextColor(context.getResources().getColor(R.color.solid_white));
        ok.setOnClickListener(new OkClickListener());
        this.setOnKeyListener(this);
    }

    /**
     * The body shows the hotspot's SSID under a fixed title. Yes sends onConfirm, and Cancel
     * reports "CANCEL_OR_NO_PRESSED" before closing.
     */
    private void showWiseInfoDialog() {
        setContentView(R.layout.dialog_ok_cancel);
        final TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText("Connection Status");
        final TextView body = (TextView) findViewById(R.id.dialog_body);
        body.setText(hotspot.getSsid());
        final TextView hotspotLabel = (TextView) findViewById(R.id.dialog_hotspotname);
        hotspotLabel.setText("");
        final Button ok = (Button) findViewById(R.id.dialog_button_ok);
        ok.setText(R.string.Yes);
        ok.setOnClickListener(new OkClickListener());
        ok.setTextColor(context.getResources().getColor(R.color.solid_white));
        final Button cancel = (Button) findViewById(R.id.dialog_button_cancel);
        cancel.setText(R.string.Cancel);
        cancel.setTextColor(context.getResources().getColor(R.color.solid_white));
        cancel.setOnClickListener(new CancelClickListener());
    }

    private void showOpenHotspotPromptDialog() {
        // The checkbox layout uses its own _checkbox view ids, so the generic dialog_title and
        // dialog_body ids would not be found here.
        setContentView(R.layout.dialog_ok_cancel_checkbox);
        final TextView title = (TextView) findViewById(R.id.dialog_title_checkbox);
        title.setText(R.string.HotSpot_Found);
        final TextView body = (TextView) findViewById(R.id.dialog_body_checkbox);
        // The SSID is put into the prompt sentence with the literal quote characters.
        body.setText("Hotspot Helper has identified an open hotspot \"" + hotspot.getSsid() + "\". Would you like to attempt a connection?");
        final Button ok = (Button) findViewById(R.id.dialog_button_ok_checkbox);
        ok.setText(R.string.OK);
        ok.setTextColor(context.getResources().getColor(R.color.solid_white));
        ok.setOnClickListener(new OkClickListener());
        final Button cancel = (Button) findViewById(R.id.dialog_button_cancel_checkbox);
        cancel.setOnClickListener(new CancelClickListener());
        cancel.setTextColor(context.getResources().getColor(R.color.solid_white));
        // setCancelable(false) stops BACK and outside touches from cancelling by default. The key
        // listener set next still dismisses on BACK and HOME through onKey, and onKey ignores
        // every other key for this type.
        this.setCancelable(false);
        this.setOnKeyListener(this);
    }

    /**
     * Works like the wise-info screen, but Continue and Go Back label the buttons and the dialog
     * cannot be cancelled. Only BACK and HOME close it through onKey.
     */
    private void showWiseRetryInfoDialog() {
        setContentView(R.layout.dialog_ok_cancel);
        final TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText(R.string.Info_Dialog_Title);
        final TextView body = (TextView) findViewById(R.id.dialog_body);
        body.setText(hotspot.getSsid());
        final TextView hotspotLabel = (TextView) findViewById(R.id.dialog_hotspotname);
        hotspotLabel.setText("");
        final Button ok = (Button) findViewById(R.id.dialog_button_ok);
        ok.setText(R.string.Continue);
        ok.setOnClickListener(new OkClickListener());
        ok.setTextColor(context.getResources().getColor(R.color.solid_white));
        final Button cancel = (Button) findViewById(R.id.dialog_button_cancel);
        cancel.setText(R.string.Go_Back);
        cancel.setOnClickListener(new CancelClickListener());
        cancel.setTextColor(context.getResources().getColor(R.color.solid_white));
        this.setCancelable(false);
        this.setOnKeyListener(this);
    }

    /**
     * After OK the caller gets onConfirm(null, null, hotspot). Cancel only dismisses.
     */
    private void showRemindHotspotDialog() {
        setContentView(R.layout.dialog_ok_cancel);
        final TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText(R.string.Save_Hotspot);
        final TextView hotspotLabel = (TextView) findViewById(R.id.dialog_hotspotname);
        hotspotLabel.setText(hotspot.getSsid());
        final TextView body = (TextView) findViewById(R.id.dialog_body);
        // The label is filled first so its text can be read back into the sentence. The next line
        // blanks it, so the SSID shows only inside the body text.
        body.setText("Reminder set! The next time Hotspot Helper detects " + hotspotLabel.getText() + ", you will be prompted to connect.");
        hotspotLabel.setText("");
        final Button ok = (Button) findViewById(R.id.dialog_button_ok);
        ok.setOnClickListener(new OkClickListener());
        ok.setText(R.string.OK);
        ok.setTextColor(context.getResources().getColor(R.color.solid_white));
        final Button cancel = (Button) findViewById(R.id.dialog_button_cancel);
        cancel.setOnClickListener(new CancelClickListener());
        cancel.setTextColor(context.getResources().getColor(R.color.solid_white));
    }

    /**
     * Same label-then-clear trick as showRemindHotspotDialog, with wording that asks the user to
     * confirm turning the reminder off.
     */
    private void showRemindIsOnDialog() {
        setContentView(R.layout.dialog_ok_cancel);
        final TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText(R.string.Save_Hotspot);
        final TextView hotspotLabel = (TextView) findViewById(R.id.dialog_hotspotname);
        hotspotLabel.setText(hotspot.getSsid());
        final TextView body = (TextView) findViewById(R.id.dialog_body);
        body.setText("Hotspot Helper will no longer remind you to connect to " + hotspotLabel.getText() + ", are you sure?");
        hotspotLabel.setText("");
        final Button ok = (Button) findViewById(R.id.dialog_button_ok);
        ok.setOnClickListener(new OkClickListener());
        ok.setText(R.string.OK);
        ok.setTextColor(context.getResources().getColor(R.color.solid_white));
        final Button cancel = (Button) findViewById(R.id.dialog_button_cancel);
        cancel.setOnClickListener(new CancelClickListener());
        cancel.setTextColor(context.getResources().getColor(R.color.solid_white));
    }

    /**
     * Unlike the other builders, this one puts its own listeners on both buttons, which is why
     * OkClickListener's ADD_A_NETWORK branch does nothing. The OK handler reads the fields at
     * click time and hands the network straight to WiseWiFiService.
     */
    private void showAddNetworkDialog() {
        setContentView(R.layout.dialog_connect_cancel);
        final EditText networkSsidField = (EditText) findViewById(R.id.networkSSIDEdittext);
        final Spinner securitySpinner = (Spinner) findViewById(R.id.securitySelectorSpinner);
        // The entries come from R.array.addNetwork_array. Their order must match the 0 = open, 1 =
        // WEP, 2 = WPA, higher = WPA2 mapping in the OK handler.
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                context, R.array.addNetwork_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        securitySpinner.setAdapter(adapter);
        final EditText passwordEdit = (EditText) findViewById(R.id.securityPasswordEdittext);
        // Turns off keyboard suggestions for both text fields.
        passwordEdit.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        networkSsidField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The screen starts in open mode: the password row is hidden and selectedSecurity is 0
        // until the spinner reports another position.
        findViewById(R.id.securityPasswordLayout).setVisibility(View.GONE);
        selectedSecurity = 0;
        findViewById(R.id.dialog_button_cancel).setOnClickListener(new ActionRecorder.TextClickRecorder() {
            @Override
            public void onClick(final View v) {
                // super.onClick runs the recorder's own click handling before the dialog is
                // cancelled.
                super.onClick(v);
                cancel();
            }
        });
        findViewById(R.id.dialog_button_ok).setOnClickListener(new ActionRecorder.TextClickRecorder() {
            @Override
            public void onClick(final View v) {
                super.onClick(v);
                if (selectedSecurity == 0) {
                    // A fresh WifiConfig built from the typed SSID. Its BSSID field carries the
                    // security label ("Open" here) instead of a hardware address.
                    final WifiConfig hotspot = new WifiConfig();
                    hotspot.setSsid(networkSsidField.getText().toString());

                    hotspot.setBssid("Open");
                    // The pending SSID is recorded before the emptiness check, so even an empty
                    // name is stored there.
                    WiseWiFiService.setPendingAddedSSID(hotspot.getSsid());
                    // An empty SSID only shows a toast: no state change and no connect call. The
                    // dialog is still cancelled at the end of onClick.
                    if ((hotspot.getSsid() == null) || (hotspot.getSsid().equals(""))) {
                        WiseWiFiService.getWiseService().showToastMsg("Could not save the network");
                    } else {
                        // The order is: set the progress flag, put WiseResetState in as both
                        // current and previous state, post message 1 to the service handler, then
                        // start the connection.
                        WiseWiFiService.setConProgressDialog(Boolean.TRUE);
                        WiseWiFiService.getWiseService().setState(new WiseResetState());
                        WiseWiFiService.getWiseService().setPrevState(WiseResetState.class);
                        WiseWiFiService.getWiseService().serviceHandler.sendEmptyMessage(1);
                        // From API 29 (Android 10) on, a network suggestion is added first.
                        // connectToOpenNetwork below then runs on every API level.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            WiseWiFiService.getWiseService().connectToOpenNetworkAddSuggestion(hotspot);
                        }
                        WiseWiFiService.getWiseService().connectToOpenNetwork(hotspot);
                    }
                } else {
                    final WifiConfig hotspot = new WifiConfig();
                    hotspot.setSsid(networkSsidField.getText().toString());
                    // The typed password is also stored as the config's note, and it is passed
                    // again separately to connectToSecuredHS.
                    final String password = passwordEdit.getEditableText().toString();
                    hotspot.setNote(password);
                    // For example, position 2 sets "WPA", and any position of 3 or more falls
                    // through to "WPA2".
                    if (selectedSecurity == 1) {
                        hotspot.setBssid("WEP");
                    } else if (selectedSecurity == 2) {
                        hotspot.setBssid("WPA");
                    } else {
                        hotspot.setBssid("WPA2");
                    }
                    WiseWiFiService.setPendingAddedSSID(hotspot.getSsid());
                    // A missing SSID or password still puts this network as the only entry of the
                    // prompt list. The service is moved to WiseConnectFailedState, the progress
                    // flag is cleared, and a toast is shown.
                    if ((hotspot.getSsid() == null) || (hotspot.getSsid().equals("")) || (password == null) || (password.equals(""))) {
                        // This path reads app, which is set in the constructor.
                        app.getPromptMeList().clear();
                        app.setPromptMeList(hotspot);
                        WiseWiFiService.getWiseService().setState(new WiseConnectFailedState());
                        WiseWiFiService.getWiseService().setPrevState(WiseConnectFailedState.class);
                        WiseWiFiService.getWiseService().serviceHandler.sendEmptyMessage(1);
                        WiseWiFiService.setConProgressDialog(Boolean.FALSE);
                        WiseWiFiService.getWiseService().showToastMsg("Could not save the network");
                    } else {
                        // A true result puts the network in the prompt list and resets the service
                        // with the progress flag on. A false result takes the same failed-state
                        // path as the blank-input case, but without the toast.
                        if (WiseWiFiService.getWiseService().connectToSecuredHS(hotspot, password)) {
                            app.getPromptMeList().clear();
                            app.setPromptMeList(hotspot);
                            WiseWiFiService.setConProgressDialog(Boolean.TRUE);
                            WiseWiFiService.getWiseService().setState(new WiseResetState());
                            WiseWiFiService.getWiseService().setPrevState(WiseResetState.class);
                            WiseWiFiService.getWiseService().serviceHandler.sendEmptyMessage(1);
                        } else {
                            app.getPromptMeList().clear();
                            app.setPromptMeList(hotspot);
                            WiseWiFiService.getWiseService().setState(new WiseConnectFailedState());
                            WiseWiFiService.getWiseService().setPrevState(WiseConnectFailedState.class);
                            WiseWiFiService.getWiseService().serviceHandler.sendEmptyMessage(1);
                            WiseWiFiService.setConProgressDialog(Boolean.FALSE);
                        }
                    }
                }
                // Every branch ends here, so any OK press closes the dialog, including a failed or
                // rejected attempt.
                cancel();
            }
        });

        // Keeps selectedSecurity in step with the spinner, and shows or hides the password row to
        // match.
        securitySpinner.setOnItemSelectedListener(new ActionRecorder.ItemSelectedRecorder() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                super.onItemSelected(parent, view, position, id);
                // Each selection also writes ScreenType.SCAN into the static
                // ManageScreen.currentMode, which is shared with the rest of the app.
                ManageScreen.currentMode = ScreenType.SCAN;
                // A secured choice shows the password row and moves focus to it. Position 0 hides
                // the row again, but a typed password stays in the field.
                if (position > 0) {
                    selectedSecurity = position;
                    findViewById(R.id.securityPasswordLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.securityPasswordLayout).requestFocus();
                } else {
                    findViewById(R.id.securityPasswordLayout).setVisibility(View.GONE);
                    selectedSecurity = position;
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });
    }

    /**
     * Uses its own layout and congrats_ view ids. OK only logs and dismisses.
     */
    private void showHomeNetworkCongratsDialog() {
        setContentView(R.layout.home_network_congrats);
        final TextView body = (TextView) findViewById(R.id.congrats_dialog_body);
        body.setText(R.string.init_add_home_network_text);

        final Button ok = (Button) findViewById(R.id.congrats_dialog_button_ok);
        ok.setText(R.string.OK);
        ok.setOnClickListener(new OkClickListener());
        this.setOnKeyListener(this);
        ok.setTextColor(context.getResources().getColor(R.color.att_white));
    }

    /**
     * A notice that the geofence is already set up. OK only dismisses.
     */
    private void showGeoConfiguredDialog() {
        setContentView(R.layout.dialog_ok);
        final TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText(R.string.Info_Dialog_Title);
        final TextView body = (TextView) findViewById(R.id.dialog_body);
        body.setText(R.string.geofenceAlreadyConfiguredMsg);
        final Button ok = (Button) findViewById(R.id.dialog_button_ok);
        ok.setOnClickListener(new OkClickListener());
        ok.setText(R.string.OK);
        ok.setTextColor(context.getResources().getColor(R.color.att_white));
    }

    /**
     * This reuses the dialog_locked layout, so OkClickListener reads the typed password from
     * R.id.dialog_password. When failed is set, the field is pre-filled with the note of the
     * stored entry returned by getSpotDetailByBssid(hotspot.getPassword()). The field is emptied when there
     * is no match or the note is null.
     */
    private void showSecuredConnectDialog() {
        setContentView(R.layout.dialog_locked);
        final TextView title = (TextView) findViewById(R.id.dialog_title);
        final TextView body = (TextView) findViewById(R.id.dialog_body);
        // If the attempt has not failed, the screen shows the invitation and leaves the password
        // field as inflated. If it has failed, the field is masked and prefilled as described
        // above.
        if (!failed) {
            title.setText(R.string.Opportunity_List);
            body.setText("Hotspot Helper has detected that you are in the vicinity of " + hotspot.getSsid() + ", would you like to connect?");
        } else {
            title.setText(R.string.connectionFailed);
            body.setText(R.string.connAttemptFailed);
            final EditText password = (EditText) findViewById(R.id.dialog_password);
            // TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD masks the characters, and the flag
            // keeps suggestions off.
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            final WifiConfig wiseHotSpot = WiseWiFiService.getWiseService().getContentManagerRef().getSpotDetailByBssid(hotspot.getPassword());
            if (wiseHotSpot != null) {
                if (wiseHotSpot.getNote() != null) {
                    password.setText(wiseHotSpot.getNote());
                } else {
                    password.setText("");
                }
            } else {
                password.setText("");
            }
        }
        final TextView hotspotLabel = (TextView) findViewById(R.id.dialog_hotspotname);
        hotspotLabel.setText(hotspot.getSsid());
        final Button ok = (Button) findViewById(R.id.dialog_button_ok);
        ok.setOnClickListener(new OkClickListener());
        ok.setTextColor(context.getResources().getColor(R.color.solid_white));
        final Button cancel = (Button) findViewById(R.id.dialog_button_cancel);
        cancel.setOnClickListener(new CancelClickListener());
        cancel.setTextColor(context.getResources().getColor(R.color.solid_white));
    }

    /**
     * Same idea as the secured screen without a password field. The failed flag is checked twice:
     * once for the title and once for the body.
     */
    private void showNonSecuredConnectDialog() {
        setContentView(R.layout.dialog_ok_cancel);
        final TextView title = (TextView) findViewById(R.id.dialog_title);
        if (!failed) {
            title.setText(R.string.Opportunity_List);
        } else {
            title.setText(R.string.connectionFailed);
        }
        final TextView body = (TextView) findViewById(R.id.dialog_body);
        if (!failed) {
            body.setText("Hotspot Helper has detected that you are in the vicinity of " + hotspot.getSsid() + ", would you like to connect?");
        } else {
            body.setText(R.string.connAttemptFailed);
        }
        final TextView hotspotLabel = (TextView) findViewById(R.id.dialog_hotspotname);
        hotspotLabel.setText(hotspot.getSsid());
        final Button ok = (Button) findViewById(R.id.dialog_button_ok);
        ok.setText(R.string.Yes);
        ok.setOnClickListener(new OkClickListener());
        ok.setTextColor(context.getResources().getColor(R.color.solid_white));
        final Button cancel = (Button) findViewById(R.id.dialog_button_cancel);
        cancel.setText(R.string.No);
        cancel.setOnClickListener(new CancelClickListener());
        cancel.setTextColor(context.getResources().getColor(R.color.solid_white));
    }

    /**
     * OK sends onConfirm(null, null, hotspot) for the network named in the label. Cancel falls to
     * the default dismiss.
     */
    private void showDisconnectDialog() {
        setContentView(R.layout.dialog_ok_cancel);
        final TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText(R.string.Connected_Network);
        final TextView body = (TextView) findViewById(R.id.dialog_body);
        body.setText(R.string.disconnect_network);
        final TextView hotspotLabel = (TextView) findViewById(R.id.dialog_hotspotname);
        hotspotLabel.setText(hotspot.getSsid());
        final Button ok = (Button) findViewById(R.id.dialog_button_ok);
        ok.setText(R.string.OK);
        ok.setOnClickListener(new OkClickListener());
        ok.setTextColor(context.getResources().getColor(R.color.solid_white));
        final Button cancel = (Button) findViewById(R.id.dialog_button_cancel);
        cancel.setOnClickListener(new CancelClickListener());
        cancel.setTextColor(context.getResources().getColor(R.color.solid_white));
    }

    /**
     * A notice about an empty message, with one OK button that only dismisses.
     */
    private void showCheckGeoMessageDialog() {
        setContentView(R.layout.dialog_ok);
        final TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText(R.string.invalid_msg);
        final TextView body = (TextView) findViewById(R.id.dialog_body);
        body.setText(R.string.msg_empty);
        final Button ok = (Button) findViewById(R.id.dialog_button_ok);
        ok.setText(R.string.OK);
        ok.setTextColor(context.getResources().getColor(R.color.att_white));
        ok.setOnClickListener(new OkClickListener());
        this.setOnKeyListener(this);
    }

    /**
     * The remind-me button sends the chosen value through onConfirm. No Thanks reports
     * "CANCEL_OR_NO_PRESSED".
     */
    private void showHomeNetworkReminderDialog() {
        setContentView(R.layout.dialog_network_reminder);
        final RadioGroup reminder = (RadioGroup) findViewById(R.id.reminder);
        final Button remindMe = (Button) findViewById(R.id.dialog_button_remind_me);
        final Button noThanks = (Button) findViewById(R.id.dialog_button_no_thanks);
        remindMe.setOnClickListener(new OkClickListener());
        noThanks.setOnClickListener(new CancelClickListener());
        remindMe.setTextColor(context.getResources().getColor(R.color.att_white));
        noThanks.setTextColor(context.getResources().getColor(R.color.att_white));
        // The listener is attached only after check(R.id.option10), so that check does not fire
        // it. The default "19" is set by hand here to match option10.
        reminderValue = "19";
        reminder.check(R.id.option10);
        reminder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                // Option n maps to the odd number 2n - 1, for example option4 gives "7" and
                // option12 gives "23". An id not listed here leaves the previous value in place.
                if (reminder.getCheckedRadioButtonId() == R.id.option1) {
                    reminderValue = "1";
                }
                if (reminder.getCheckedRadioButtonId() == R.id.option2) {
                    reminderValue = "3";
                }
                if (reminder.getCheckedRadioButtonId() == R.id.option3) {
                    reminderValue = "5";
                }
                if (reminder.getCheckedRadioButtonId() == R.id.option4) {
                    reminderValue = "7";
                }
                if (reminder.getCheckedRadioButtonId() == R.id.option5) {
                    reminderValue = "9";
                }
                if (reminder.getCheckedRadioButtonId() == R.id.option6) {
                    reminderValue = "11";
                }
                if (reminder.getCheckedRadioButtonId() == R.id.option7) {
                    reminderValue = "13";
                }
                if (reminder.getCheckedRadioButtonId() == R.id.option8) {
                    reminderValue = "15";
                }
                if (reminder.getCheckedRadioButtonId() == R.id.option9) {
                    reminderValue = "17";
                }
                if (reminder.getCheckedRadioButtonId() == R.id.option10) {
                    reminderValue = "19";
                }
                if (reminder.getCheckedRadioButtonId() == R.id.option11) {
                    reminderValue = "21";
                }
                if (reminder.getCheckedRadioButtonId() == R.id.option12) {
                    reminderValue = "23";
                }
            }
        });
    }

    /**
     * Notice that the imported file was empty. OK only dismisses.
     */
    private void showImportEmptyDialog() {
        setContentView(R.layout.dialog_ok);
        final TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText(R.string.Info_Dialog_Title);
        final TextView body = (TextView) findViewById(R.id.dialog_body);
        body.setText(R.string.hsList_EmptyFile);
        final Button ok = (Button) findViewById(R.id.dialog_button_ok);
        ok.setOnClickListener(new OkClickListener());
        ok.setText(R.string.OK);
        ok.setTextColor(context.getResources().getColor(R.color.att_white));
    }

    /**
     * Notice that the imported file had the wrong format. OK only dismisses.
     */
    private void showImportFailDialog() {
        setContentView(R.layout.dialog_ok);
        final TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText(R.string.Info_Dialog_Title);
        final TextView body = (TextView) findViewById(R.id.dialog_body);
        body.setText(R.string.hsList_WrongFileFormat);
        final Button ok = (Button) findViewById(R.id.dialog_button_ok);
        ok.setOnClickListener(new OkClickListener());
        ok.setText(R.string.OK);
        ok.setTextColor(context.getResources().getColor(R.color.att_white));
    }

    /**
     * cancel() stops any further runs and purge() drops the cancelled task. Setting the field to
     * null lets onStart schedule again later. This is also called from the timer's own task, which
     * Timer allows.
     */
    public void cancelTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        } catch (Exception e) {
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        }
    }

    /**
     * Each call makes a new Timer with a single dismiss after timeoutMillis. With the default of
     * 600000 ms, an unanswered popup closes after 10 minutes.
     */
    public void startTimer() {
        timer = null;
        timer = new Timer();
        // Dismiss the dialog automatically once the timeout elapses
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Clearing the timer first means the field is already null once the timeout
                    // fires. dismiss() is called from the Timer thread, and Dialog posts that
                    // dismiss to its own handler thread.
                    cancelTimer();
                    dismiss();
                } catch (final IllegalArgumentException e) {
                    FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
                } catch (final Exception e) {
                    FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
                }
            }
        }, timeoutMillis);
    }

    /**
     * onCreate has already started the timer for the popup reminder by the time the first onStart
     * runs, and the null check stops a second one. After onStop has cancelled it, a later onStart
     * starts a full new timeout.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (dialogType == DialogType.HOME_NETWORK_POPUP_REMINDER && timer == null) {
            startTimer();
        }
    }

    @Override
    protected void onStop() {
        // The timer is cancelled before the dialog stops, so a hidden dialog is never dismissed by
        // a leftover task.
        cancelTimer();
        super.onStop();
    }

    /**
     * Runs once, before the first show. The switch picks the one builder that sets the content for
     * dialogType.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any open OppurtunityDetailsPage is reset whatever the type. The four DIAG_HND types
        // below also finish that activity before building their screen.
        if (OppurtunityDetailsPage.instance != null) {
            OppurtunityDetailsPage.reset();
        }
        switch (dialogType) {
            case UNSECURED_CONNECT:
                showUnsecuredConnectDialog();
                break;
            case LOCKED_CONNECT:
                showLockedDialog();
                break;
            case DISCONNECT:
                showDisconnectDialog();
                break;
            case LOCKED_MYSPOT_CONNECT:
                showMySpotConnectDialog();
                break;
            case ADD_A_NETWORK:
                showAddNetworkDialog();
                break;
            case REMOVE_HOTSPOT_MYSPOT:
                showRemoveHotspotDialog();
                break;
            case REMIND_HOTSPOT:
                showRemindHotspotDialog();
                break;
            case REMIND_IS_ON:
                showRemindIsOnDialog();
                break;
            case DIAG_HND_SECURED_CONNECT:
                if (OppurtunityDetailsPage.instance != null) {
                    OppurtunityDetailsPage.instance.finish();
                }
                showSecuredConnectDialog();
                break;
            case DIAG_HND_NONSECURED_CONNECT:
                if (OppurtunityDetailsPage.instance != null) {
                    OppurtunityDetailsPage.instance.finish();
                }
                showNonSecuredConnectDialog();
                break;
            case DIAG_HND_WISE_INFO:
                if (OppurtunityDetailsPage.instance != null) {
                    OppurtunityDetailsPage.instance.finish();
                }
                showWiseInfoDialog();
                break;
            case DIAG_HND_WISE_RETRY_INFO:
                if (OppurtunityDetailsPage.instance != null) {
                    OppurtunityDetailsPage.instance.finish();
                }
                showWiseRetryInfoDialog();
                break;
            case OPEN_HOTSPOT_PROMPT:
                showOpenHotspotPromptDialog();
                break;
            case WISE_WELCOME_MSG:
                showWelcomeDialog();
                break;
            case WISE_ADD_HOME_NETWORK_SUCESS:
                showHomeNetworkCongratsDialog();
                break;
            case HOME_NETWORK_REMINDER:
                showHomeNetworkReminderDialog();
                break;
            case HOME_NETWORK_POPUP_REMINDER:
                // The timer is started before the content is built. onStart then sees a non-null
                // timer and does not start another.
                startTimer();
                showHomeNetworkPopupReminderDialog();
                break;
            case HOME_CONNECTION_SUSPENDED:
                showHomeConnectionSuspendedDialog();
                break;
            case INITIALSETUP_TIP:
                showInitialSetupTipDialog();
                break;
            case GEOMSG_CONFIGUREDHS:
                showGeoConfiguredDialog();
                break;
            case DELETE_GEO_SETUP:
                showDeleteGeoSetupDialog();
                break;
            case CHECK_GEO_PHONE:
                showCheckGeoPhoneDialog();
                break;
            case CHECK_GEO_MSG:
                showCheckGeoMessageDialog();
                break;
            case LOCATION_UNAVAILABLE:
                showLocationUnavailableDialog();
                break;
            case MAP_UNAVAILABLE:
                showMapUnavailableDialog();
                break;
            case IMPORTFILE_EMPTY:
                showImportEmptyDialog();
                break;
            case IMPORTFILE_FAIL:
                showImportFailDialog();
                break;
            case IMPORTFILE_WRONGFORMAT:
                showWrongFormatDialog();
                break;
        }
    }

    /**
     * Any key routed here dismisses the dialog, except that other keys than BACK and HOME leave the
     * open-hotspot and retry prompts open. Only BACK and HOME also notify actionListener.
     * Returning false lets the key go on to the dialog's default handling.
     */
    @Override
    public boolean onKey(final DialogInterface arg0, final int keyCode, final KeyEvent arg2) {
        // For example, a volume key on OPEN_HOTSPOT_PROMPT returns false here: nothing is reported
        // and the prompt stays open.
        if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_HOME
                && (dialogType == DialogType.OPEN_HOTSPOT_PROMPT || dialogType == DialogType.DIAG_HND_WISE_RETRY_INFO)) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (actionListener != null) {
                actionListener.onAction("BACK_KEY_PRESSED", hotspot, dialogType);
            }
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            if (actionListener != null) {
                actionListener.onAction("HOME_KEY_PRESSED", hotspot, dialogType);
            }
        }
        // The reminder's timer is cancelled before dismissing, so no task is left scheduled
        // against a closed dialog.
        if (dialogType == DialogType.HOME_NETWORK_POPUP_REMINDER) {
            cancelTimer();
        }
        try {
            // The isShowing check avoids a second dismiss when the dialog has already been closed.
            // Exceptions from dismiss are logged and not passed on.
            if (this.isShowing()) {
                this.dismiss();
            }
        } catch (final IllegalArgumentException e) {
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        } catch (final Exception e) {
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        }
        return false;
    }

    /**
     * Handles OK for every screen type. Most types call onConfirm(null, null, hotspot) and then
     * dismiss, notice types only dismiss, and the password types check for input first. Exceptions
     * are logged, and if one is thrown before dismiss the dialog stays open.
     */
    private class OkClickListener extends ActionRecorder.TextClickRecorder {
        @Override
        public void onClick(final View arg0) {
            super.onClick(arg0);
            try {
                switch (dialogType) {
					case LOCATION_UNAVAILABLE:
						if (isShowing()) {
							dismiss();
						}
						break;
					case OPEN_HOTSPOT_PROMPT:
						confirmListener.onConfirm(null, null, hotspot);
						if (isShowing()) {
							dismiss();
						}
						break;
					case DIAG_HND_WISE_INFO:
						confirmListener.onConfirm(null, null, hotspot);
						if (isShowing()) {
							dismiss();
						}
						break;
					case DIAG_HND_WISE_RETRY_INFO:
						confirmListener.onConfirm(null, null, hotspot);
						if (isShowing()) {
							dismiss();
						}
						break;
					case DIAG_HND_NONSECURED_CONNECT:
						confirmListener.onConfirm(null, null, hotspot);
						if (isShowing()) {
							dismiss();
						}
						break;
					case DISCONNECT:
						confirmListener.onConfirm(null, null, hotspot);
						if (isShowing()) {
							dismiss();
						}
						break;
					case LOCKED_MYSPOT_CONNECT:
						confirmListener.onConfirm(null, null, hotspot);
						if (isShowing()) {
							dismiss();
						}
						break;
					case UNSECURED_CONNECT:
						confirmListener.onConfirm(null, null, hotspot);
						if (isShowing()) {
							dismiss();
						}
						break;
					case LOCKED_CONNECT:
						// The field is looked up again on each click. Whitespace only counts as
						// empty: "   " trims to length 0, so the field is cleared, an error and
						// hint are shown, and the dialog stays open. Non-blank text is passed
						// untrimmed.
						passwordField = (EditText) findViewById(R.id.dialog_password);
						passwordField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

						if (passwordField.getText().toString().trim().length() == 0) {
							passwordField.setText("");
							passwordField.setError(context.getResources()
									.getString(R.string.enter_password_error));
							passwordField.setHint(R.string.enter_password);
							passwordField.requestFocus();
						} else {
							confirmListener.onConfirm(
									passwordField.getText().toString(), null,
									hotspot);
							if (isShowing()) {
								dismiss();
							}
						}
						break;
					case DIAG_HND_SECURED_CONNECT:
						// Same check as LOCKED_CONNECT. Here the field may have been prefilled by
						// showSecuredConnectDialog after a failed attempt.
						passwordField = (EditText) findViewById(R.id.dialog_password);
						passwordField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

						if (passwordField.getText().toString().trim().length() == 0) {
							passwordField.setText("");
							passwordField.setError(context.getResources()
									.getString(R.string.enter_password_error));
							passwordField.setHint(R.string.enter_password);
							passwordField.requestFocus();
						} else {
							confirmListener.onConfirm(
									passwordField.getText().toString(), null,
									hotspot);
							if (isShowing()) {
								dismiss();
							}
						}
						break;
					case MAP_UNAVAILABLE:
						if (isShowing()) {
							dismiss();
						}
						break;
					case REMIND_HOTSPOT:
						confirmListener.onConfirm(null, null, hotspot);
						if (isShowing()) {
							dismiss();
						}
						break;
					case REMIND_IS_ON:
						confirmListener.onConfirm(null, null, hotspot);
						if (isShowing()) {
							dismiss();
						}
						break;
					case REMOVE_HOTSPOT_MYSPOT:
						confirmListener.onConfirm(null, null, hotspot);
						if (isShowing()) {
							dismiss();
						}
						break;
					case ADD_A_NETWORK:
						// Nothing to do, because showAddNetworkDialog puts its own listener on
						// this button and OkClickListener is never attached for this type.
						break;
					case INITIALSETUP_TIP:
						confirmListener.onConfirm(null, null, hotspot);
						if (isShowing()) {
							dismiss();
						}
						break;
					case CHECK_GEO_MSG:
						if (isShowing()) {
							dismiss();
						}
						break;
					case CHECK_GEO_PHONE:
						if (isShowing()) {
							dismiss();
						}
						break;
					case DELETE_GEO_SETUP:
						confirmListener.onConfirm(null, null, hotspot);
						if (isShowing()) {
							dismiss();
						}
						break;
					case GEOMSG_CONFIGUREDHS:
						if (isShowing()) {
							dismiss();
						}
						break;
					case HOME_NETWORK_TYPE:
						// The only branch that passes homeSsid as the first argument.
						confirmListener.onConfirm(homeSsid, null, hotspot);
						if (isShowing()) {
							dismiss();
						}
						break;
					case HOME_NETWORK_REMINDER:
						// Sends the reminder string, "19" unless the user picked another option.
						confirmListener.onConfirm(reminderValue, null, hotspot);
						if (isShowing()) {
							dismiss();
						}
						break;
					case HOME_NETWORK_POPUP_REMINDER:
						// The timer is cancelled before the callback so it cannot dismiss the
						// dialog while onConfirm is still running.
						cancelTimer();
						confirmListener.onConfirm(null, null, hotspot);
						if (isShowing()) {
							dismiss();
						}
						break;
					case HOME_CONNECTION_SUSPENDED:
						confirmListener.onConfirm(null, null, hotspot);
						if (isShowing()) {
							dismiss();
						}
						break;
					case WISE_ADD_HOME_NETWORK_SUCESS:
						// This screen calls no listener. It only logs at warn level and closes.
						FileLogger.warn(TAG, "Home network added");
						if (isShowing()) {
							dismiss();
						}
						break;
					case WISE_WELCOME_MSG:

						if (isShowing()) {
							dismiss();
						}
						break;
					case IMPORTFILE_EMPTY:
						if (isShowing()) {
							dismiss();
						}
						break;
					case IMPORTFILE_FAIL:
						if (isShowing()) {
							dismiss();
						}
						break;
					case IMPORTFILE_WRONGFORMAT:
						if (isShowing()) {
							dismiss();
						}
						break;

				}
            } catch (final IllegalArgumentException e) {
                FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
            } catch (final Exception e) {
                FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Handles Cancel/No. Most branches that report use "CANCEL_OR_NO_PRESSED" and then dismiss,
     * the rest only dismiss, and the default dismisses any type not listed.
     */
    private class CancelClickListener extends ActionRecorder.TextClickRecorder {
        @Override
        public void onClick(final View arg0) {
            super.onClick(arg0);
            try {
                switch (dialogType) {
					case CHECK_GEO_MSG:
						if (isShowing()) {
							dismiss();
						}
						break;
					case CHECK_GEO_PHONE:
						if (isShowing()) {
							dismiss();
						}
						break;
					case REMIND_HOTSPOT:
						if (isShowing()) {
							dismiss();
						}
						break;
					case HOME_CONNECTION_SUSPENDED:

						if (isShowing()) {
							dismiss();
						}
						break;

					case DELETE_GEO_SETUP:
						if (isShowing()) {
							dismiss();
						}
						break;
					case INITIALSETUP_TIP:
						// No null check here, so a null actionListener throws. The exception is
						// caught and logged, and the dialog is not dismissed.
						actionListener.onAction("CANCEL_OR_NO_PRESSED", hotspot,
                                dialogType);
						if (isShowing()) {
							dismiss();
						}
						break;
					case OPEN_HOTSPOT_PROMPT:
						actionListener.onAction("CANCEL_OR_NO_PRESSED", hotspot,
                                dialogType);
						if (isShowing()) {
							dismiss();
						}
						break;

					case DIAG_HND_WISE_INFO:
						actionListener.onAction("CANCEL_OR_NO_PRESSED", hotspot,
                                dialogType);
						if (isShowing()) {
							dismiss();
						}
						break;
					case DIAG_HND_WISE_RETRY_INFO:
						actionListener.onAction("CANCEL_OR_NO_PRESSED", hotspot,
                                dialogType);
						if (isShowing()) {
							dismiss();
						}
						break;
					case DIAG_HND_NONSECURED_CONNECT:
						actionListener.onAction("CANCEL_OR_NO_PRESSED", hotspot,
                                dialogType);
						if (isShowing()) {
							dismiss();
						}
						break;
					case DIAG_HND_SECURED_CONNECT:
						actionListener.onAction("CANCEL_OR_NO_PRESSED", hotspot,
                                dialogType);
						if (isShowing()) {
							dismiss();
						}
						break;
					case HOME_NETWORK_POPUP_REMINDER:
						// The only cancel branch that checks actionListener for null, and it
						// cancels the timer before reporting.
						cancelTimer();
						if (actionListener != null) {
							actionListener.onAction("CANCEL_OR_NO_PRESSED",
									hotspot, dialogType);
						}
						if (isShowing()) {
							dismiss();
						}
						break;
					case HOME_NETWORK_REMINDER:
						actionListener.onAction("CANCEL_OR_NO_PRESSED", hotspot,
                                dialogType);
						if (isShowing()) {
							dismiss();
						}
						break;
					case WISE_WELCOME_MSG:
						if (isShowing()) {
							dismiss();
						}
						break;
					case WISE_ADD_HOME_NETWORK_SUCESS:
						if (isShowing()) {
							dismiss();
						}
						break;
					default:
						if (isShowing()) {
							dismiss();
						}
						break;

				}

            } catch (final IllegalArgumentException e) {
                FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
            } catch (final Exception e) {
                FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * The first argument carries the typed password for the password screens, reminderValue for
     * HOME_NETWORK_REMINDER, homeSsid for HOME_NETWORK_TYPE, and null otherwise. Every call in
     * this class passes null for bssId.
     */
    public interface ConfirmListener {
        void onConfirm(String password, String bssId, WifiConfig hotspot);
    }

    /**
     * The action strings sent from this class are "BACK_KEY_PRESSED", "HOME_KEY_PRESSED" and
     * "CANCEL_OR_NO_PRESSED", always with the dialog's hotspot and type.
     */
    public interface ActionListener {
        void onAction(String action, WifiConfig hotspot, DialogType dialogType);
    }

    /**
     * Drives onCreate's builder choice and the branches of both click listeners. A new type needs
     * a case in each of those switches, or its screen falls to whatever each switch does by
     * default.
     */
    public enum DialogType {
        UNSECURED_CONNECT, LOCKED_CONNECT, LOCKED_MYSPOT_CONNECT, DISCONNECT, ADD_A_NETWORK, REMOVE_HOTSPOT_MYSPOT, REMIND_HOTSPOT, REMIND_IS_ON, SEEK_BAR_DIALOG, DIAG_HND_SECURED_CONNECT, DIAG_HND_NONSECURED_CONNECT, DIAG_HND_WISE_INFO,
        DIAG_HND_WISE_RETRY_INFO, OPEN_HOTSPOT_PROMPT, WISE_WELCOME_MSG, WISE_ADD_HOME_NETWORK_SUCESS, HOME_NETWORK_TYPE, HOME_NETWORK_REMINDER, HOME_NETWORK_POPUP_REMINDER, HOME_CONNECTION_SUSPENDED, INITIALSETUP_TIP, DELETE_GEO_SETUP, GEOMSG_CONFIGUREDHS, CHECK_GEO_PHONE, CHECK_GEO_MSG, LOCATION_UNAVAILABLE, MAP_UNAVAILABLE, IMPORTFILE_EMPTY, IMPORTFILE_FAIL, IMPORTFILE_WRONGFORMAT
    }

}
