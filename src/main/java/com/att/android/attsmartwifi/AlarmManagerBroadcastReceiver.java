/*
 * Schedules, cancels and handles the app's alarms for the EULA reminder, the permission reminder
 * and the daily optional-permission reminder, and also handles two notification actions. Every
 * alarm is a broadcast back to this receiver with request code 0 and an action string. Each cancel
 * method finds its alarm by rebuilding the same intent, and setting an alarm again replaces the
 * earlier one with that action. onReceive dispatches on the action; the EULA branch re-arms
 * itself, forming a chain that stops once the latest terms are accepted or no earlier terms were.
 */
package com.att.android.attsmartwifi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.att.android.attsmartwifi.utils.PermissionUtils;
import com.att.android.attsmartwifi.utils.ServiceController;
import com.att.android.attsmartwifi.utils.TermsAcceptance;

import java.util.Date;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {
    
    private static final String TAG = AlarmManagerBroadcastReceiver.class.getSimpleName();
    
    public static final String EULA_REMINDER_ACTION = "com.att.android.attsmartwifi.EULA_REMINDER_ACTION";
    public static final String PERMISSIONS_REMINDER_ACTION = "com.att.android.attsmartwifi.PERMISSIONS_REMINDER_ACTION";
    public static final String PERMISSIONS_OPTIONAL_REMINDER_ACTION = "com.att.android.attsmartwifi.PERMISSIONS__OPTIONAL_REMINDER_ACTION";
    
    /**
     * Cancel the queued EULA Reminder alarm
     * @param context - app context
     */
    public void cancelEulaReminder (Context context) {
    	final String LOGTAG = TAG;
        
    	FileLogger.debug(LOGTAG, "Cancelling EULA Reminder alarm");
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        intent.setAction(EULA_REMINDER_ACTION);
        // Uses the same component, action and request code as initEulaReminder, so this matches
        // the armed alarm; extras are not compared, and none are set.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        am.cancel(pi);
        TermsAcceptance.storeNextEulaReminderTime(context, 0L);
        FileLogger.debug(LOGTAG, "EULA Reminder alarm cancelled");
    }

    /**
     * Cancel the queued permission alarm.
     */
    public void cancelPermissionsReminder (Context context) {
    	final String LOGTAG = TAG;
    	
		FileLogger.debug(LOGTAG, "PERMISSION_HANDLING: Cancelling Permission Reminder Alarm.");
		
    	AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class) ;
        intent.setAction(PERMISSIONS_REMINDER_ACTION);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        am.cancel(pi);

        FileLogger.debug(LOGTAG, "PERMISSION_HANDLING: Permission Reminder Alarm Cancelled.");
    }

    

    /**
     * Cancel the optional permissions reminder alarm.
     */
    public void cancelOptionalPermissionsReminder (Context context) {
        
        
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class) ;
        intent.setAction(PERMISSIONS_OPTIONAL_REMINDER_ACTION);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);

        // Also cancels the PendingIntent itself, not just the alarm, so a later getBroadcast call
        // creates a fresh one.
        pi.cancel();
    }

    /** Initialize the next EULA Reminder alarm
     * @param context - app context
     * @param doNotify - true to show the EULA reminder notification now
     */
    public void initEulaReminder (Context context, boolean doNotify) {
    	final String LOGTAG = TAG;
    	
    	FileLogger.debug(LOGTAG, "Attempting to initialize EULA Reminder Alarm");
    	
    	// With doNotify false, as after boot or update, only the alarm is armed and no
    	// notification shows.
    	if (doNotify) {
        	FileLogger.debug(LOGTAG, "Showing EULA Reminder notification");
            Notifications.showNotification(context, SmartWifiStatus.EULA_REMINDER);
    	}
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);  
        intent.setAction(EULA_REMINDER_ACTION);   
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);  
        long triggerMillis = TermsAcceptance.computeNextReminderTime(context);
        // A one-shot alarm; setting it with an equal PendingIntent replaces any earlier EULA alarm
        // instead of adding another.
        am.set(AlarmManager.RTC_WAKEUP, triggerMillis, pi);
        FileLogger.debug(LOGTAG, "EULA Reminder Alarm Set for " + triggerMillis + " (" + new Date(triggerMillis) + ")");
    }
    
    /**
     * Alarms are lost on reboot and update: the EULA reminder is armed again, at its stored time,
     * while only an earlier EULA is accepted.
     */
    static void rearmEulaReminder(Context context) {
        if (!TermsAcceptance.isLatestTermsAccepted(context) && TermsAcceptance.isPreviousTermsAccepted(context)) {
            new AlarmManagerBroadcastReceiver().initEulaReminder(context, false);
        }
    }

    /**
     * Initialize permission alarm
     * @param context
     */
    public void initPermissionsReminder(Context context) {
    	final String LOGTAG = TAG;
    	
		FileLogger.debug(LOGTAG, "PERMISSION_HANDLING: Initialize Permissions Reminder Alarm.");
		
    	AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        intent.setAction(PERMISSIONS_REMINDER_ACTION);

        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE); 
	
        // 1000 * 60 * 60 * 24 = 86,400,000 ms, one day; the product is computed in int but fits
        // well below its limit.
        long next = (1 * 1000 * 60 * 60 * 24);

        long triggerMillis = System.currentTimeMillis() + next;

        // One-shot: when it fires, onReceive asks for permissions, and this receiver sets no
        // further alarm for it.
        am.set(AlarmManager.RTC_WAKEUP, triggerMillis, pi);
        FileLogger.debug(LOGTAG, "PERMISSION_HANDLING: Permission Reminder Alarm Set for " + triggerMillis + " (" + new Date(triggerMillis) + ")");
    }

    /**
     * Schedule the daily optional permissions reminder alarm.
     */
    public void setOptionalPermissionsAlarm (Context context) {

        FileLogger.warn(TAG, "setPermissionsAlarmForOptionalPermission: 111111111111");
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        intent.setAction(PERMISSIONS_OPTIONAL_REMINDER_ACTION);

        // Shares request code 0 and this action with cancelOptionalPermissionsReminder, which is
        // what lets that method stop the repetition.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        long next = (1 * 1000 * 60 * 60 * 24); // 1 day
        long oneDay = (1 * 1000 * 60 * 60 * 24); // 1 day

        // Inexact repeating, so each delivery may drift; it repeats until
        // cancelOptionalPermissionsReminder runs. The first one is a day from now.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + next, oneDay, pi);

        FileLogger.debug(TAG, "setPermissionsAlarmForOptionalPermission: 22222222222 ");
    }
  
    @Override
	public void onReceive(Context c, Intent intent) {
    	String action = intent.getAction();
    	// A switch on a null String throws NullPointerException, so intents without an action are
    	// dropped first.
    	if (action == null) return; // ignore
    	
    	final String LOGTAG = TAG;
    	
    	FileLogger.debug(LOGTAG, "Alarm Action Recieved: " + action);
    	
    	switch (action) {
    	case PERMISSIONS_OPTIONAL_REMINDER_ACTION:
			FileLogger.warn(LOGTAG, "PERMISSIONS__OPTIONAL_REMINDER_ACTION: 111111111111111");
		  // Runs on each delivery of the repeating alarm until that alarm is cancelled.
		  PermissionUtils.triggerNotification(c);
			break;

    	case PERMISSIONS_REMINDER_ACTION:
			FileLogger.debug(LOGTAG, "PERMISSION_HANDLING: Permission Reminder Alarm Wait Time Expired.");
			PermissionUtils.requestPermissions(c, false);
			break;
			
    	case EULA_REMINDER_ACTION:
    		// When the latest terms are accepted, no new alarm is set, which ends the reminder
    		// chain.
    		if (TermsAcceptance.isLatestTermsAccepted(c)) {
            	FileLogger.debug(LOGTAG, "Not showing EULA Reminder notification - user has accepted the latest EULA since last notification");
    		} else if (TermsAcceptance.isPreviousTermsAccepted(c)) {
    			// Shows the notification and arms the next alarm at the time TermsAcceptance
    			// computes, which keeps the chain going.
    			initEulaReminder(c, true); // show notification
    		} else {
            	// When no earlier terms were accepted, the chain also ends here.
            	FileLogger.debug(LOGTAG, "Not showing EULA Reminder notification - user has not accepted a previous EULA");
    		}
    		break;
    		
    	case "com.att.android.attsmartwifi.CANCEL_SMART_WIFI_DISABLED_NOTIFICATION":
    		Notifications.cancelNotification(c, SmartWifiStatus.SMART_WIFI_DISABLED);
    		break;
    	case "com.att.android.attsmartwifi.ENABLE_SMART_WIFI_DISABLED_NOTIFICATION":
    		
    		boolean skipExtraPermissions = false;

			// Services start before the notification is cancelled, so the notification stays if
			// startServices throws.
			ServiceController.startServices(c, skipExtraPermissions);
    		Notifications.cancelNotification(c, SmartWifiStatus.SMART_WIFI_DISABLED);
    		break;
    	default:
    		FileLogger.debug(LOGTAG, "Alarm action received not recognized.");
    		break;
    	}
        
	}
  
}
