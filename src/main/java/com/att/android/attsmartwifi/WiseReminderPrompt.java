package com.att.android.attsmartwifi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.ui.InitialSetup;
import com.att.android.attsmartwifi.ui.ManageScreen;
import com.att.android.attsmartwifi.utils.WifiUtils;

import java.util.Calendar;

/**
 * Activity that shows the home network reminder once per pending request and schedules the next
 * reminder when the dialog is dismissed.
 */
public class WiseReminderPrompt extends Activity implements DialogInterface.OnDismissListener {

    /** The reminder dialog. */
    private WiseDialog reminderDialog = null;

    /** Whether the user confirmed the reminder dialog. */
    private boolean reminderConfirmed = false;

    /** The reminder pending. */
    public static boolean reminderPending = false;

    /**
     * Show reminder dialog.
     */
    public void showReminderDialog() {
        FileLogger.debug("Timer", "WiseReminderPrompt  CreatereminderDialog ");
        reminderDialog = new WiseDialog(WiseReminderPrompt.this, R.style.MyDarkTheme,
                WiseDialog.DialogType.HOME_NETWORK_POPUP_REMINDER, new ReminderOkListener(), new ReminderCancelListener(),
                null, false);
        reminderDialog.setOnDismissListener(this);
        // Not cancelable, so the back key does not close it. Only the dialog's own buttons or
        // onPause end it.
        reminderDialog.setCancelable(false);
        reminderDialog.show();

    }

    /**
     * Schedule next day reminder.
     */
    public void scheduleNextDayReminder() {
        // Scheduling happens only when dialogSeen is 0. The date moves forward one day before the
        // hour is set, so dismissing on the 5th at 08:00 with reminderHour 18 gives the 6th at
        // 18:00:00, not later the same day.
        if (InitialSetup.dialogSeen == 0) // If home network User requested for Later
        {
            // set next day reminder
            Calendar nextDayReminder = Calendar.getInstance();
            nextDayReminder.add(Calendar.DATE, 1);
            FileLogger.warn("Timer", "InitialSetup later clicked so set reminder for next day");
            nextDayReminder.set(Calendar.HOUR_OF_DAY, InitialSetup.reminderHour);
            nextDayReminder.set(Calendar.MINUTE, 0);
            nextDayReminder.set(Calendar.SECOND, 0);
            WifiUtils.saveReminderState(WiseReminderPrompt.this, true);
            WifiUtils.saveReminderTime(WiseReminderPrompt.this, nextDayReminder);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog);

        FileLogger.debug("Timer", "WiseReminderPrompt  onCreate ");
        // reminderPending is cleared before showing so that a second creation does not show
        // another dialog. Without a pending request or a running service, the activity just
        // closes.
        if (reminderPending && WiseWiFiService.getWiseService() != null) {
            reminderPending = false;
            showReminderDialog();
        } else {
            finish();
        }
    }

    /**
     * Handles the confirm choice of the reminder dialog.
     */
    private class ReminderOkListener implements WiseDialog.ConfirmListener {
        @Override
        public void onConfirm(String msg, String type, WifiConfig config) {
            // Confirming turns the home network preference on, clears the saved reminder, restarts
            // setup and closes the open ManageScreen.
            reminderConfirmed = true;
            WifiUtils.saveHomeNetPref(WiseReminderPrompt.this, true);
            InitialSetup.dialogSeen = 0;
            InitialSetup.closeInstance();
            WifiUtils.saveReminderState(getApplicationContext(), false);
            startActivity(new Intent(getApplicationContext(), InitialSetup.class));
            ManageScreen screen = ManageScreen.instance;
            if (screen != null) {
                screen.closeUi(true);
                ManageScreen.instance.finish();
            }
        }
    }

    /**
     * Handles the cancel choice of the reminder dialog.
     */
    private class ReminderCancelListener implements WiseDialog.ActionListener {
        @Override
        public void onAction(String type, WifiConfig config, WiseDialog.DialogType dialogType) {
            InitialSetup.dialogSeen = 0;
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
        if (!reminderConfirmed) {
            scheduleNextDayReminder();
        }
        finish();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        // Cancelling the dialog fires onDismiss, so leaving this screen also schedules the
        // next-day reminder and finishes the activity.
        reminderDialog.cancel();
        super.onPause();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
