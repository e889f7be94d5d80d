/*
 * Builds, posts, checks and cancels the app's status notifications. Each SmartWifiStatus code
 * serves as the notification id, so showNotification, isNotificationActive and cancelNotification
 * all act on the same entry. buildNotification picks content by status. Five statuses create their
 * own channel on Android O and later and return a builder tied to it. The rest fill a shared
 * builder that ends on the reminder channel. Taps and action buttons are PendingIntents that open
 * activities or send broadcasts, and getNotificationManager keeps the system service in a static
 * field for channel creation.
 */
package com.att.android.attsmartwifi;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.att.android.attsmartwifi.ui.PermissionRequest;
import com.att.android.attsmartwifi.ui.TermsAndConditions;

/**
 * Controls the notifications used by the SmartWiFi Application
 *
 */
public class Notifications {

    private static final String TAG = "p";
    /**
     * Filled lazily by getNotificationManager from the first context it is given, then reused for
     * every later channel creation.
     */
    private static NotificationManager notificationManager;

    /**
     * Returns true when any of the app's active notifications has an id equal to the status code.
     * An empty array gives false.
     */
    public static boolean isNotificationActive(final Context context, final SmartWifiStatus smartWifiStatus) {
        boolean result = false;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
        for (StatusBarNotification notification : notifications) {
            if (notification.getId() == smartWifiStatus.getCode()) {
                result = true;
                break;
            }
        }

        return result;
    }

    // hide the private constructor to prevent instantiation
    private Notifications() { }

    /**
     * Posting with the status code as id replaces any notification already shown for that status
     * rather than adding a second one.
     */
    public static void showNotification(final Context context, final SmartWifiStatus smartWifiStatus, Object... args) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = buildNotification(context, smartWifiStatus, args);
        notificationManager.notify(smartWifiStatus.getCode(), notification);
    }

    /**
     * Cases that return early use their own builder tied to a channel id. EULA_REMINDER,
     * PERMISSION_REQUEST and unsupported statuses break out and return the shared builder, on the
     * reminder channel. OPEN_HOTSPOT_CONNECT_STATUSBAR and NO_INTERNET_HOTSPOT read args[0] as a
     * CharSequence. An empty args throws ArrayIndexOutOfBoundsException, and another type throws
     * ClassCastException.
     */
    public static Notification buildNotification(final Context context, final SmartWifiStatus smartWifiStatus, Object... args) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ReminderChannelID");
        String title;
        String body;
        PendingIntent pendingIntent;
        Intent intent;
        CharSequence text;
        // Read once. It is compared with O for channel creation and with M for the mutability
        // flag.
        int osVersion = Build.VERSION.SDK_INT;

        // This icon applies only to the shared builder. Each case that returns early sets it again
        // on its own builder.
        builder.setSmallIcon(R.drawable.asw_notification_icon_new);

        switch(smartWifiStatus) {
            case OPEN_HOTSPOT_CONNECT_STATUSBAR :
                // Channels exist only from Android O. Creating one whose id already exists does
                // not duplicate it or change its importance, so this can run on every build.
                if(osVersion >= Build.VERSION_CODES.O) {
                    CharSequence name = context.getResources().getString(R.string.open_hotspot_channel_name);
                    String description = context.getResources().getString(R.string.open_hotspot_channel_description);
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel channel = new NotificationChannel("OpenHotspotChannelID", name, importance);
                    channel.setDescription(description);

                    NotificationManager notificationManager = getNotificationManager(context);
                    notificationManager.createNotificationChannel(channel);
                }
                title = context.getString(R.string.open_hotspot_nearby_notification_title);
                // Casts the caller's first vararg to the notification text, used for both the
                // big-text style and the collapsed line.
                text = (CharSequence) args[0];
                // Launching from outside an activity needs NEW_TASK. NO_HISTORY and
                // EXCLUDE_FROM_RECENTS keep the activity off the back stack and out of recents.
                intent = new Intent(context, WiseOpenHSDialogHandler.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                // Without update flags, an existing PendingIntent for an equal intent and request
                // code 0 is reused.
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                return new NotificationCompat.Builder(context, "OpenHotspotChannelID")
                    .setSmallIcon(R.drawable.asw_notification_icon_new)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setColor(context.getResources().getColor(R.color.att_dark_blue))
                    .setPriority(2)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(pendingIntent)
                    .build();

            // Built on the shared builder through the break below, on the reminder channel.
            case EULA_REMINDER :
                intent = new Intent(context, TermsAndConditions.class);
                // Marks this launch with a boolean extra that the target activity can read.
                intent.putExtra("fromEulaReminder", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 0 is shared with the other activity intents, but the different
                // target class makes the intents unequal, so each gets its own PendingIntent.
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

                title = context.getString(R.string.notify_eula_reminder_title);
                body = context.getString(R.string.notify_eula_reminder_body);
                builder.setContentTitle(title)
                        .setContentText(body)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                break;
            case PERMISSION_REQUEST:
                intent = new Intent(context, PermissionRequest.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

                title = context.getString(R.string.notify_permission_request_title);
                body = context.getString(R.string.notify_permission_request_body);
                builder.setContentTitle(title)
                        .setContentText(body)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                break;

            case WIFI_DISABLED:
                intent = createEmptyIntent();
                // setPackage limits this implicit broadcast to receivers inside this app.
                intent.setAction("com.att.android.attsmartwifi.ACTION_TO_TURN_ON_WIFI_NOTIFICATION");
                intent.setPackage(context.getPackageName());
                Intent cancel = createEmptyIntent();
                cancel.setAction("com.att.android.attsmartwifi.CANCEL_WIFI_NOTIFICATION");
                cancel.setPackage(context.getPackageName());
                // FLAG_IMMUTABLE exists only from API 23 (M), so earlier versions pass no flags.
                int wifiPendingFlags = osVersion >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
                // Both broadcasts use request code 0 but differ by action, so they remain two
                // separate PendingIntents.
                PendingIntent pendingIntentWifi = PendingIntent.getBroadcast(context, 0, intent, wifiPendingFlags);
                PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(context, 0, cancel, wifiPendingFlags);
                if (osVersion >= Build.VERSION_CODES.O) {
                    CharSequence name = context.getResources().getString(R.string.wifi_status_channel_name);
                    String description = context.getResources().getString(R.string.wifi_status_channel_description);
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel channel = new NotificationChannel("WiFiStatusChannelID", name, importance);
                    channel.setDescription(description);

                    NotificationManager notificationManager = getNotificationManager(context);
                    notificationManager.createNotificationChannel(channel);
                }
                NotificationCompat.Builder turnONWiFiNot = new NotificationCompat.Builder(context, "WiFiStatusChannelID");
                turnONWiFiNot.setSmallIcon(R.drawable.asw_notification_icon_new)
                        .setContentTitle(context.getResources().getString(R.string.wifi_status_notification_title))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(context.getResources().getString(R.string.wifi_status_notification_description)))
                        .setColor(context.getResources().getColor(R.color.att_dark_blue))
                        .addAction(0, context.getResources().getString(R.string.Cancel), pendingIntentCancel)
                        .addAction(0, context.getResources().getString(R.string.turn_on_wifi), pendingIntentWifi)
                        .setPriority(2)
                        .setContentText(context.getResources().getString(R.string.wifi_status_notification_description));
                // Returns directly, so the shared builder and the reminder channel are not used
                // for this status.
                return turnONWiFiNot.build();

            case SMART_WIFI_DISABLED:
                if(osVersion >= Build.VERSION_CODES.O) {
                    CharSequence name = context.getResources().getString(R.string.smart_wifi_disabled_status_channel_name);
                    String description = context.getResources().getString(R.string.smart_wifi_disabled_status_channel_description);
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel channel = new NotificationChannel("SmartWiFiDisabledChannelID", name, importance);
                    channel.setDescription(description);

                    NotificationManager notificationManager = getNotificationManager(context);
                    notificationManager.createNotificationChannel(channel);
                }
                // Unlike WIFI_DISABLED, these broadcasts name the receiver class directly, so only
                // AlarmManagerBroadcastReceiver gets them.
                Intent onIntent = new Intent(context, AlarmManagerBroadcastReceiver.class);
                onIntent.setAction("com.att.android.attsmartwifi.ENABLE_SMART_WIFI_DISABLED_NOTIFICATION");
                PendingIntent onPendingIntent = PendingIntent.getBroadcast(context, 0, onIntent, PendingIntent.FLAG_IMMUTABLE);

                Intent cancelIntent = new Intent(context, AlarmManagerBroadcastReceiver.class);
                cancelIntent.setAction("com.att.android.attsmartwifi.CANCEL_SMART_WIFI_DISABLED_NOTIFICATION");
                PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context, 0, cancelIntent, PendingIntent.FLAG_IMMUTABLE);

                NotificationCompat.Builder turnONSmartWiFiNot = new NotificationCompat.Builder(context, "SmartWiFiDisabledChannelID");
                turnONSmartWiFiNot.setSmallIcon(R.drawable.asw_notification_icon_new)
                        .setContentTitle(context.getResources().getString(R.string.smart_wifi_disabled_status_notification_title))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(context.getResources().getString(R.string.smart_wifi_disabled_status_notification_description)))
                        .setColor(context.getResources().getColor(R.color.att_dark_blue))
                        .addAction(0, context.getResources().getString(R.string.Cancel), cancelPendingIntent)
                        .addAction(0, context.getResources().getString(R.string.enable_smart_wifi), onPendingIntent)
                        .setPriority(2)
                        .setContentText(context.getResources().getString(R.string.smart_wifi_disabled_status_notification_description));
                return turnONSmartWiFiNot.build();

            case DISCONNECT_THE_HOTSPOT:
                if(osVersion >= Build.VERSION_CODES.O) {
                    CharSequence name = context.getResources().getString(R.string.disconnect_the_hotspot_channel_name);
                    String description = context.getResources().getString(R.string.disconnect_the_hotspot_channel_description);
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel channel = new NotificationChannel("DisconnectTheHotspotChannelID", name, importance);
                    channel.setDescription(description);

                    NotificationManager notificationManager = getNotificationManager(context);
                    notificationManager.createNotificationChannel(channel);
                }
            // Carries only icon, title, big text, color and priority. No content intent or action
            // buttons are attached.
            NotificationCompat.Builder disconectTheHotspot = new NotificationCompat.Builder(context, "DisconnectTheHotspotChannelID");
                NotificationCompat.Builder turnONSmartWiFiNotification = disconectTheHotspot.setSmallIcon(R.drawable.asw_notification_icon_new)
                        .setContentTitle(context.getResources().getString(R.string.disconnect_the_hotspot_notification_title))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(context.getResources().getString(R.string.disconnect_the_hotspot_notification_description)))
                        .setColor(context.getResources().getColor(R.color.att_dark_blue))
                        .setPriority(2)
                        .setContentText(context.getResources().getString(R.string.disconnect_the_hotspot_notification_description));
                return turnONSmartWiFiNotification.build();

            case NO_INTERNET_HOTSPOT:
                if(osVersion >= Build.VERSION_CODES.O) {
                    CharSequence name = context.getResources().getString(R.string.no_internet_hotspot_channel_name);
                    String description = context.getResources().getString(R.string.no_internet_hotspot_channel_description);
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel channel = new NotificationChannel("NoInternetHotspotChannelID", name, importance);
                    channel.setDescription(description);

                    NotificationManager notificationManager = getNotificationManager(context);
                    notificationManager.createNotificationChannel(channel);
                }
                // Uses the same args[0] contract as the open hotspot case. No title is set, so the
                // text stands alone.
                text = (CharSequence) args[0];
                NotificationCompat.Builder noInternetHotspotNotification = new NotificationCompat.Builder(context, "NoInternetHotspotChannelID");
                noInternetHotspotNotification.setSmallIcon(R.drawable.asw_notification_icon_new)
                 .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setColor(context.getResources().getColor(R.color.att_dark_blue))
                        .setPriority(2)
                        .setContentText(text);
                return noInternetHotspotNotification.build();

            default:
                // Goes through FileLogger, so it reaches the HTML log file only if that file was
                // opened. The status then falls through to the reminder builder.
                FileLogger.verbose(TAG, "Notifications.get() received an unsupported NotificationType value: " + smartWifiStatus);
                break;
        }
        // Reached only by the statuses that break out of the switch. The builder stores just the
        // channel id, so the channel is created here before the caller posts the notification.
        if (osVersion >= Build.VERSION_CODES.O) {
            getNotificationManager(context).createNotificationChannel(new NotificationChannel("ReminderChannelID",
                    context.getString(R.string.reminder_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return builder.build();
    }

    public static void cancelNotification(final Context context, final SmartWifiStatus smartWifiStatus) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the notification posted under this status code. Nothing happens if none is
        // showing.
        notificationManager.cancel(smartWifiStatus.getCode());
    }

    // Provides access to the devices notification manager
    private static NotificationManager getNotificationManager(final Context context) {
        // Once set, the manager from the first context stays in the static field for every later
        // call.
        if(notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return notificationManager;
    }

    // creates an empty intent
    private static Intent createEmptyIntent() {
        // Each call returns a fresh Intent, so WIFI_DISABLED can give its two intents different
        // actions.
        return new Intent();
    }
}
