/*
 * Derives an autopilot state from stored settings and turns it into a title and a description.
 * getStatus is Unsatisfied when autopilot is off, Satisfied when it is on and the tracking
 * schedule says to track now, and Paused when it is on but outside the schedule. getTitle and
 * getDescription both switch on getStatus, which subclasses may override, so their text follows
 * the subclass's state.
 */
package nl.syvemex.passenger.settings;

import android.content.Context;
import android.text.format.DateUtils;

import io.realm.Realm;

import java.text.Format;
import java.text.SimpleDateFormat;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.settings.Setting;
import nl.syvemex.passenger.utils.PassengerUtils;

public abstract class AutoPilotSetting extends SettingItem {

    public AutoPilotSetting(Context context) {
        super(context);
    }

    @Override
    public String getDescription() {

        SettingStatus status = getStatus();
        switch (status) {
            case Satisfied:
                return context.getString(R.string.autopilot_status_running_description);
            case Paused:
                // Day and time at which tracking resumes
                Realm realmSchedule = RealmManager.getThreadRealm();
                // The Paused text says when tracking resumes. For example, a next scheduled time
                // of next Monday at 08:00 gives the full weekday name from the "EEEE" pattern plus
                // the formatted time. A time later today uses the localized today string instead
                // of the weekday.
                Long timeNextTracking = PassengerUtils.getNextScheduledTime(realmSchedule).getTimeInMillis();
                Format dateFormat = new SimpleDateFormat("EEEE");
                String titleTimes = String.format("%s %s", DateUtils.isToday(timeNextTracking)
                        ? context.getString(R.string.today) : dateFormat.format(timeNextTracking),
                        PassengerUtils.formatTime(context, timeNextTracking, true));

                // The Realm is closed only after the schedule has been read and its time taken out
                // as millis.
                RealmManager.closeForCurrentThread();

                return String.format(context.getString(R.string.autopilot_status_paused_description), titleTimes);
            default:
                return context.getString(R.string.tracking_configure_desc_unsatisfied);
        }
    }

    @Override
    public String getTitle() {

        SettingStatus status = getStatus();

        switch (status) {
            case Satisfied:
                return context.getString(R.string.autopilot_status_running);
            case Paused:
                return context.getString(R.string.autopilot_status_paused);
            default:
                return context.getString(R.string.autopilot_status_not_running);
        }

    }

    @Override
    public SettingStatus getStatus() {
        SettingStatus status = SettingStatus.Unsatisfied;
        Realm realm = RealmManager.getThreadRealm();

        if (Setting.isAutoPilotEnabled(context, realm)) {

            if (Setting.shouldTrackUserAccordingToTrackingSchedule(realm)) {
                status = SettingStatus.Satisfied;
            } else {
                status = SettingStatus.Paused;
            }
        }
        RealmManager.closeForCurrentThread();

        return status;
    }
}
