/*
 * Schedules, cancels and handles two one-shot alarms that broadcast back to this receiver: a
 * tracking-schedule alarm and an autopilot reminder. Each alarm is a PendingIntent for
 * AlarmReceiver whose request code comes from AlarmRequestType. Setting with FLAG_UPDATE_CURRENT
 * replaces an earlier alarm of the same type, and cancel matches it by the same code. The code is
 * also put in the intent extras, and onReceive reads it to either resume tracking or show the
 * reminder and reset its setting.
 */
package nl.syvemex.passenger.listeners;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import io.realm.Realm;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import nl.syvemex.passenger.FCMService;
import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.settings.Setting;
import nl.syvemex.passenger.utils.PassengerUtils;

import timber.log.Timber;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Each constant carries the PendingIntent request code that keeps its alarm apart from the
     * other, so the values 4 and 5 must stay distinct.
     */
    public enum AlarmRequestType {
        TRACKING_SCHEDULE(4),
        AUTOPILOT_REMINDER(5);

        private int requestCode;

        AlarmRequestType(int requestCodeParam) {
            requestCode = requestCodeParam;
        }

        public int getRequestCode() {
            return requestCode;
        }
    }

    /**
     * The intent carries no extras, but PendingIntent matching ignores extras, so this still finds
     * the reminder set below under the same request code.
     */
    public static void cancelAutoPilotReminder(Context context) {
        Intent intentAlarm = new Intent(context, AlarmReceiver.class);

        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context,
                AlarmRequestType.AUTOPILOT_REMINDER.getRequestCode(),
                intentAlarm,
                PendingIntent.FLAG_MUTABLE);
        AlarmManager alarmManager = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        alarmManager.cancel(alarmPendingIntent);
    }

    /**
     * RTC_WAKEUP treats triggerTime as wall-clock time and wakes the device for it. The Calendar
     * only supplies milliseconds and a loggable time, and a new call replaces the previous
     * reminder.
     */
    public static void setAutoPilotReminder(Context context, Date triggerTime) {
        Calendar notificationCalendar = Calendar.getInstance();
        notificationCalendar.setTime(triggerTime);

        Intent intentAlarm = new Intent(context, AlarmReceiver.class);
        intentAlarm.putExtra("requestCode", AlarmRequestType.AUTOPILOT_REMINDER.getRequestCode());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context,
                AlarmRequestType.AUTOPILOT_REMINDER.getRequestCode(),
                intentAlarm,
                flags);

        AlarmManager alarmManager = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        // set is not an exact alarm, so the system may deliver it later than triggerTime.
        alarmManager.set(AlarmManager.RTC_WAKEUP, notificationCalendar.getTimeInMillis(), alarmPendingIntent);
        Timber.tag("psngr.settings").i("AutoPilot reminder alarm set: %s", notificationCalendar.getTime());
    }

    /**
     * With autopilot disabled, any pending schedule alarm is cancelled and nothing is set.
     * Otherwise one alarm is set for the next scheduled time read from the Realm. A null next time
     * sets nothing and leaves an earlier alarm in place. Any exception is logged and swallowed.
     */
    public static void setTrackingScheduleAlarm(final Context context, Realm mRealm, boolean notifyIfFirstAlarm) {
        if(!Setting.isAutoPilotEnabled(context, mRealm)){
            Intent intentAlarm = new Intent(context, AlarmReceiver.class);

            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
            PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context,
                    AlarmRequestType.TRACKING_SCHEDULE.getRequestCode(),
                    intentAlarm,
                    flags);
            AlarmManager alarmManager = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
            alarmManager.cancel(alarmPendingIntent);
            return ;
        }

        try {
            final Calendar nextAlarm = PassengerUtils.getNextScheduledTime(mRealm);

            if(nextAlarm!=null){
                Intent intentAlarm = new Intent(context, AlarmReceiver.class);
                intentAlarm.putExtra("requestCode", AlarmRequestType.TRACKING_SCHEDULE.getRequestCode());
                int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
                PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context,
                        AlarmRequestType.TRACKING_SCHEDULE.getRequestCode(),
                        intentAlarm,
                        flags);
                AlarmManager alarmManager = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
                alarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarm.getTimeInMillis(), alarmPendingIntent);
                Timber.tag("psngr.settings").i("TrackingSchedule alarm set: %s", nextAlarm.getTime());

                // The notification appears only for the first three alarms that ask for it: the
                // stored counter goes 0, 1, 2 and the check fails once it reaches 3.
                if (notifyIfFirstAlarm && PSApplicationClass.getInstance().preferencesManager.getAlarmNr(context) < 3) {
                    PSApplicationClass.getInstance().preferencesManager.setAlarmNr(context, PSApplicationClass.getInstance().preferencesManager.getAlarmNr(context) + 1);

                    new Handler(Looper.getMainLooper()).post(() ->
                            FCMService.showNotification(context, FCMService.NotificationType.TRACKING_SCHEDULE,
                                    context.getString(R.string.tracking_schedule_alarm),
                                    context.getString(R.string.tracking_schedule_alarm_subtitle,
                                            new DecimalFormat("00").format(nextAlarm.get(Calendar.HOUR_OF_DAY))
                                                    + ":" + new DecimalFormat("00").format(nextAlarm.get(Calendar.MINUTE)),
                                            new DateFormatSymbols().getWeekdays()[nextAlarm.get(Calendar.DAY_OF_WEEK)]),
                                    null, null, false));
                }
            }
        } catch (Exception e) {
            Timber.tag("psngr.settings").e("ERROR setTrackingScheduleAlarm");
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle intentExtras = intent.getExtras();
        // Missing extras are treated as a tracking-schedule alarm, so an intent without a request
        // code still resumes tracking.
        if(intentExtras==null || intentExtras.getInt("requestCode") == AlarmRequestType.TRACKING_SCHEDULE.getRequestCode()){
            ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            // All of the app's notifications are cleared before tracking resumes.
            Timber.tag("psngr.settings").i("TrackingSchedule Alarm Received");

            new Handler(Looper.getMainLooper()).post(() -> {
                Realm mRealm = null;
                try {
                    // If getting the thread Realm fails, Realm is initialised with the context and
                    // the lookup is retried once; a second failure is not caught.
                    mRealm = RealmManager.getThreadRealm();
                } catch (Exception e) {
                    Realm.init(context);
                    mRealm = RealmManager.getThreadRealm();
                }

                if(mRealm!=null) {
                    // The lambda needs an effectively final reference, so the Realm is copied into
                    // a final local.
                    Realm finalMRealm = mRealm;
                    PSLocationService.tryStartService().ifPresent(locationService -> locationService.resumeTrackingOrRefreshLocation(finalMRealm));
                    // The Realm is closed right after tryStartService returns, whether or not a
                    // service was available.
                    RealmManager.closeForCurrentThread();
                }
            });
        }
        else if(intentExtras.getInt("requestCode") == AlarmRequestType.AUTOPILOT_REMINDER.getRequestCode()){
            FCMService.showNotification(context, FCMService.NotificationType.AUTOPILOT_REMINDER,
                    context.getString(R.string.auto_pilot_reminder_notification_title),
                    context.getString(R.string.auto_pilot_reminder_notification_body),
                    null, null, false);

            // After the reminder is shown, the "auto_pilot_reminder" setting is posted as "0", and
            // a missing setting is skipped. The Realm is closed in both cases.
            Setting autoPilotReminderSetting = Setting.get("auto_pilot_reminder", RealmManager.getThreadRealm());
            if(autoPilotReminderSetting!=null) {
                autoPilotReminderSetting.postUpdate(context, "0", null);
            }
            RealmManager.closeForCurrentThread();
        }
    }
}
