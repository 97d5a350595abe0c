/*
 * Builds the two notifications shown by the app: a trip summary counting untagged trips and
 * reports, and a low-priority foreground-service notification with a Settings action. Before
 * building, each one makes sure its channel exists; ensureChannel creates and caches a channel at
 * most once per process. The foreground subtitle depends on whether any beacon devices are stored
 * in Realm and whether Bluetooth permissions are granted.
 */
package nl.syvemex.passenger.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;

import io.realm.Realm;
import io.realm.exceptions.RealmError;

import java.util.AbstractCollection;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ActionListener;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.services.NotificationActionService;

import timber.log.Timber;

public abstract class NotificationHelper {
    public static ActionListener callback;

    /**
     * Both counts are unboxed, so neither may be null. Text selection: a zero total, or zero
     * trips, gives the all-tagged text. Otherwise the text is the unclassified-trips line. A ",
     * <reports>." suffix is added when reports are nonzero. For example, 2 trips and 1 report give
     * the unclassified line with "Trips", followed by the reports line with the singular "report".
     * setNumber carries the total, 3.
     */
    public static Notification buildTripsNotification(Context context, Integer tripsCount, Integer reportsCount, PendingIntent notificationPendingIntent) {
        // The channel must exist before the builder references its id, or the notification is not
        // shown on channel-based Android versions.
        ensureChannel(10001, context);
        String tripsCountString = tripsCount == 1 ? context.getString(R.string.Trip) : context.getString(R.string.Trips);
        String reportsCountString = reportsCount == 1 ? context.getString(R.string.report) : context.getString(R.string.reports);
        String notificationTitle = context.getString(R.string.notifications_category_trips);
        String notificationContent = tripsCount + reportsCount == 0 ? context.getString(R.string.profile_stats_summary_tripcount_alltagged) :
                ((tripsCount == 0) ? context.getString(R.string.profile_stats_summary_tripcount_alltagged) :
                        context.getString(R.string.trips_notification_unclassified_title, tripsCount, tripsCountString)) + ((reportsCount == 0) ? "" : String.format(", %s.", context.getString(R.string.trips_notification_reports_title, reportsCount, reportsCountString)));

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, context.getString(R.string.unclassified_channel))
                .setColor(context.getColor(R.color.green))
                .setContentTitle(notificationTitle)
                .setContentText(notificationContent)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentIntent(notificationPendingIntent)
                .setNumber(tripsCount + reportsCount);

        return notificationBuilder.build();
    }

    /**
     * The content tap opens the timeline activity. The Settings button instead sends an intent
     * with action and extra "settings" to NotificationActionService.
     */
    public static Notification buildForegroundNotification(Context context) {

        ensureChannel(10000, context);

        PendingIntent notificationPendingIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, PSTimelineFragmentsActivity.class), PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, context.getString(R.string.gcm_foreground_channel))
                .setColor(context.getColor(R.color.green))
                .setContentTitle(context.getText(R.string.passenger_name_long))
                .setContentText(getForegroundSubtitle(context))
                .setSmallIcon(R.drawable.notification_icon)
                .setNumber(0)
                .setContentIntent(notificationPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW);

        // Request code 1 keeps this PendingIntent distinct from the content intent's 0.
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing one.
        PendingIntent stopPendingIntent = PendingIntent.getService(context, 1, new Intent(context, NotificationActionService.class).setAction("settings").putExtra("settings", "settings"), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Action stopNotificationAction = new NotificationCompat.Action.Builder( R.drawable.ic_settings_white_24dp, "Settings", stopPendingIntent).build();

        notificationBuilder.addAction(stopNotificationAction);

        return notificationBuilder.build();
    }

    /**
     * Cache the created channels, so each channel is registered at most once per process.
     */
    private static NotificationChannel tripsChannel, foregroundChannel;

    /**
     * 10000 selects the foreground channel and 10001 the trips channel; any other value does
     * nothing. Both channels have low importance and no sound, and are public on the lock screen.
     * Only the trips channel shows a badge.
     */
    private static void ensureChannel(int channel, Context context) {
        if (channel == 10000) {
            if (foregroundChannel == null) {
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                String channel_id = context.getString(R.string.gcm_foreground_channel);
                String description = context.getString(R.string.notifications_category_background);
                foregroundChannel = new NotificationChannel(channel_id, description, NotificationManager.IMPORTANCE_LOW);
                foregroundChannel.enableLights(true);
                foregroundChannel.setLightColor(Color.GREEN);
                foregroundChannel.setShowBadge(false);
                foregroundChannel.setSound(null, null);
                foregroundChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                // Register the channel with the system.
                notificationManager.createNotificationChannel(foregroundChannel);
            }
        } else if (channel == 10001) {
            if (tripsChannel == null) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                String channel_id = context.getString(R.string.unclassified_channel);
                String description = context.getString(R.string.notifications_category_trips);
                tripsChannel = new NotificationChannel(channel_id, description, NotificationManager.IMPORTANCE_LOW);
                tripsChannel.enableLights(false);
                tripsChannel.setShowBadge(true);
                tripsChannel.setSound(null, null);
                tripsChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                // Register the channel with the system.
                notificationManager.createNotificationChannel(tripsChannel);
            }
        }
    }

    /**
     * With no stored beacons, an empty result or missing Bluetooth permissions, it returns
     * subtitle 1; otherwise it returns subtitle 2. The realm is closed in finally on every path. A
     * RealmError falls back to subtitle 1.
     */
    private static String getForegroundSubtitle(Context context) {
        try {
            Realm realm = RealmManager.getThreadRealm();
            try {
                AbstractCollection results = realm.where(BeaconDevice.class).findAll();
                if (results == null || results.isEmpty() || !PassengerUtils.hasBluetoothPermissions(context)) {
                    return context.getString(R.string.foreground_service_notif_subtitle_1);
                } else {
                    return context.getString(R.string.foreground_service_notif_subtitle_2);
                }
            } finally {
                if (realm != null) {
                    realm.close();
                }
            }
        } catch (RealmError error) {
            Timber.tag("psngr.realm").e(error, "ERROR " + "NotificationCreator.foregroundNotificationSubtitle");
            return context.getString(R.string.foreground_service_notif_subtitle_1);
        }
    }
}
