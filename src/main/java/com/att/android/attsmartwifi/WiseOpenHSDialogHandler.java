/*
 * An activity hosts a prompt asking whether to connect to an open hotspot and reports the answer
 * to WiseWiFiService. The dialog listeners and lifecycle callbacks don't report right away; each
 * stores a pendingMessage whose bundle carries an "ok" or cancel entry, and the handled flag keeps
 * later back, home or pause events from replacing a decision already made. onDestroy dispatches
 * that message at most once through MessageHandler, which posts an empty message to the service
 * handler. Dismissing the dialog finishes the activity, which leads to onDestroy.
 */
package com.att.android.attsmartwifi;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.att.android.attsmartwifi.common.ResultCallback;
import com.att.android.attsmartwifi.common.StatusCallback;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.common.WiseAction;
import com.att.android.attsmartwifi.ui.ManageScreen;

import java.lang.ref.WeakReference;

/**
 * wiseService stays null if the service is absent at onCreate; onDestroy dispatches only when the
 * service exists at that moment.
 */
public class WiseOpenHSDialogHandler extends Activity implements DialogInterface.OnDismissListener {

    /** The tag. */
    private static final String TAG = WiseOpenHSDialogHandler.class.getSimpleName();

    /** The handled. */
    private boolean handled = false;

    /** The message sent. */
    private Boolean messageSent = false;

    /** The pending message. */
    private Message pendingMessage = null;

    /** The app. */
    private WiseApplicationClass app = null;

    /** The wise service. */
    private WiseWiFiService wiseService = null;

    /** The dialog title. */
    private String dialogTitle = null;

    /** The dialog message. */
    private String dialogMessage = null;

    /** The dialog neutral text. */
    private String dialogNeutralText = null;

    /** The positive button text. */
    private String positiveButtonText = null;

    /** The negative button text. */
    private String negativeButtonText = null;

    /** The handler. */
    private MessageHandler handler = new MessageHandler(this);

    /** The open hotspot dialog. */
    private Dialog openHotspotDialog = null;

    /**
     * The Class MessageHandler.
     */
    private static class MessageHandler extends Handler {
        
        /** The activity ref. */
        private final WeakReference<WiseOpenHSDialogHandler> activityRef;

        /**
         * Instantiates a new message handler.
         *
         * @param activity the activity
         */
        public MessageHandler(WiseOpenHSDialogHandler activity) {
            // Because the activity is held weakly, it can be collected after it finishes;
            // handleMessage then gets null and does nothing.
            activityRef = new WeakReference<WiseOpenHSDialogHandler>(activity);
        }

        /**
         * Handle message.
         *
         * @param msg the msg
         */
        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null) {
                WiseOpenHSDialogHandler activity = activityRef.get();
                if (activity != null && msg != null) {

                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        // "cancel" is checked before "ok", so a bundle holding both posts only
                        // message 24.
                        if (bundle.getString("cancel") != null) {
                            FileLogger.warn(TAG, "From messageHandler -cancel- " + bundle.getString("cancel"));
                            // open hotspot prompt cancelled
                            activity.wiseService.serviceHandler.sendEmptyMessage(24);
                        } else if (bundle.getString("ok") != null) {
                            FileLogger.warn(TAG, "From messageHandler -ok- " + bundle.getString("ok"));
                            // open hotspot prompt accepted
                            activity.wiseService.serviceHandler.sendEmptyMessage(25);
                        }
                    }
                }
            }
        }
    }

    /**
     * Show open hotspot dialog.
     */
    public void showOpenHotspotDialog() {
        // If the application has no connection data, no dialog is shown; a cancel is recorded as
        // the decision and the activity finishes, so onDestroy reports a cancel.
        WifiConfig connection = app.getConnectionData();
        if (connection != null) {
            dialogTitle = getResources().getString(R.string.HotSpot_Found);
            dialogMessage = "AT&T Smart Wi-Fi has identified an open hotspot \"" + connection.getSsid()
                    + "\". Would you like to attempt a connection?";
            dialogNeutralText = "";
            positiveButtonText = getResources().getString(R.string.OK);
            // The OK listener and the key listener only store pendingMessage; the service hears
            // nothing until onDestroy.
            Dialog dialog = new OkCancelDialog(this, R.style.MyDarkTheme,
                    WiseAction.OPEN_HOTSPOT_PROMPT, new OpenHotspotOkListener(),
                    new OpenHotspotKeyListener(), connection, dialogTitle,
                    dialogMessage, dialogNeutralText, positiveButtonText, negativeButtonText);
            // Registering this activity as the dismiss listener makes any close of the dialog
            // finish the activity.
            dialog.setOnDismissListener(this);
            dialog.show();
            // Kept so onDestroy can close a dialog that is still showing.
            openHotspotDialog = dialog;
        } else {
            // Setting handled first stops onPause, which runs during finish, from rebuilding the
            // message.
            handled = true;
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.cancel), getString(R.string.CANCEL));
            pendingMessage = new Message();
            pendingMessage.setData(bundle);
            finish();
        }

    }

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState
     *            If the activity is being re-initialized after previously being
     *            shut down then this Bundle contains the data it most recently
     *            supplied in {@link #onSaveInstanceState(Bundle)}. <b>Note: Otherwise it is null.</b>
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (WiseApplicationClass) getApplication();
        if (WiseWiFiService.getWiseService() != null) {
            wiseService = WiseWiFiService.getWiseService();
        }
        // The notification flag is cleared before the dialog is shown, and the prompt is marked
        // visible only after showOpenHotspotDialog returns.
        app.setOpenHotSpotNotification(false);
        setContentView(R.layout.dialog_openhs);
        showOpenHotspotDialog();
        app.setOpenHotSpotPromptVisible(true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        if (WiseWiFiService.getWiseService() != null) {
            // messageSent limits the report to one dispatch. dispatchMessage runs handleMessage at
            // once on this thread instead of queueing the message.
            if (messageSent == false) {
                if (handler != null) {
                    try {
                        handler.dispatchMessage(pendingMessage);
                        messageSent = true;
                    } catch (Exception e) {
                        FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
                    }
                }
            }
        }
        if (openHotspotDialog != null && openHotspotDialog.isShowing()) {
            // The dismiss listener is removed first, so closing the dialog here doesn't call
            // finish() again during destroy.
            openHotspotDialog.setOnDismissListener(null);
            openHotspotDialog.dismiss();
        }
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        // Leaving the activity before any decision counts as a cancel: the default cancel message
        // is built here and sent later by onDestroy.
        if (!handled) {
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.cancel), getString(R.string.CANCEL));
            pendingMessage = new Message();
            pendingMessage.setData(bundle);
        }
        super.onPause();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // When ManageScreen.resumedFlag is set, the activity closes right after resuming; the
        // message onPause built earlier then reports a cancel unless a choice was handled.
        if (ManageScreen.resumedFlag) {
            finish();
        }
    }

    /**
     * Handles the OK choice of the open hotspot dialog.
     */
    private class OpenHotspotOkListener implements StatusCallback {

        /*
         * (non-Javadoc)
         * @see com.att.android.attsmartwifi.common.StatusCallback#onStatus(java.lang.String,
         * java.lang.String, com.att.android.attsmartwifi.common.WifiConfig)
         */
        @Override
        public void onStatus(String msg, String type, WifiConfig config) {
            // OK marks the choice as handled, so later pause or key events keep the "ok" message.
            handled = true;
            Bundle bundle = new Bundle();
            bundle.putString("ok", "OK");
            pendingMessage = new Message();
            pendingMessage.setData(bundle);
        }
    }

    /**
     * Handles cancel and key events of the open hotspot dialog.
     */
    private class OpenHotspotKeyListener implements ResultCallback {

        /*
         * (non-Javadoc)
         * @see com.att.android.attsmartwifi.common.ResultCallback#onResult(java.lang.String,
         * com.att.android.attsmartwifi.common.WifiConfig, com.att.android.attsmartwifi.common.WiseAction)
         */
        @Override
        public void onResult(String str, WifiConfig config, WiseAction type) {
            FileLogger.debug(TAG, "From handleKeyEvent of WiseOpenHSDialogHandler, the str is " + str
                    + " and the dialog type is " + type);
            switch (type) {

                // For the prompt type itself, any str records a handled cancel.
                case OPEN_HOTSPOT_PROMPT:
                    handled = true;
                    Bundle bundle = new Bundle();
                    bundle.putString(getString(R.string.cancel), getString(R.string.CANCEL));
                    pendingMessage = new Message();
                    pendingMessage.setData(bundle);

                    break;
                default:

                    // str must be non-null here. Back and home presses store a cancel only while
                    // no choice is handled, but an explicit cancel or no press always overrides
                    // and marks it handled.
                    if (str.equals("BACK_KEY_PRESSED")) {
                        FileLogger.debug(getClass().getName(), "back button pressed");
                        if (!handled) {
                            Bundle backPressedBundle = new Bundle();
                            backPressedBundle.putString(getString(R.string.cancel), getString(R.string.CANCEL));
                            pendingMessage = new Message();
                            pendingMessage.setData(backPressedBundle);
                        }
                    } else if (str.equals("HOME_KEY_PRESSED")) {
                        FileLogger.debug(getClass().getName(), "home button pressed");
                        if (!handled) {
                            Bundle homePressedBundle = new Bundle();
                            homePressedBundle.putString(getString(R.string.cancel), getString(R.string.CANCEL));
                            pendingMessage = new Message();
                            pendingMessage.setData(homePressedBundle);
                        }
                    } else if (str.equals("CANCEL_OR_NO_PRESSED")) {
                        handled = true;
                        Bundle bundle2 = new Bundle();
                        bundle2.putString(getString(R.string.cancel), getString(R.string.CANCEL));
                        pendingMessage = new Message();
                        pendingMessage.setData(bundle2);
                    }
                    break;
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.content.DialogInterface.OnDismissListener#onDismiss(android.
     * content.DialogInterface)
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Finishing leads to onDestroy, which sends the stored decision.
        finish();
    }
}
