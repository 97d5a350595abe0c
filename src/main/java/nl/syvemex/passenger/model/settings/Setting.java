/*
 * Reads and interprets the key/value settings stored in Realm that drive automatic trip tracking
 * and the notification screens, and pushes a changed value to the server. The auto-pilot checks
 * chain together: isAutoPilotAllowed first needs isAutoPilotEnabled (user, permission,
 * subscription and "track_auto_pilot") and then shouldTrackUserAccordingToTrackingSchedule, which
 * combines the cron-like "track_schedule" with the "track_outside_schedule" value. When tracking
 * is not allowed and no trip is active, the location service is switched off and a schedule alarm
 * is set. Values are stored as strings and parsed on read, and lookups return the first row with a
 * matching key.
 */
package nl.syvemex.passenger.model.settings;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.SettingRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.listeners.AlarmReceiver;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.utils.ApiRequests;

import org.json.JSONObject;

import timber.log.Timber;

public class Setting extends RealmObject implements Serializable, SettingRealmProxyInterface {

   /**
    * Stored as text for every kind of setting; boolean settings are read with
    * Boolean.parseBoolean, so only "true" in any letter case counts as on.
    */
   private String value;
   private String title;
   private String key;
   private String description;
   /**
    * Shared by all callers to throttle the range log in isUserInTrackingSchedule; it is only read
    * and written on the main thread.
    */
   private static boolean logIsUserInTrackingSchedule = true;

   /**
    * Realm needs the no-argument constructor; for generated proxy instances it binds the object to
    * its Realm context.
    */
   public Setting() {
       if (this instanceof RealmObjectProxy) {
           ((RealmObjectProxy) this).realm$injectObjectContext();
       }
   }

   /**
    * Builds an unmanaged copy by reading through the getters, so the source may be a managed
    * object.
    */
   public Setting(Setting setting){
      this.value = setting.getValue();
      this.title = setting.getTitle();
      this.key = setting.getKey();
      this.description = setting.getDescription();
   }

   public Setting(String key, String value, String title, String description) {
      this.value = value;
      this.title = title;
      this.key = key;
      this.description = description;
   }

   // Method to check if the user is allowed to track with autopilot settings enabled.
   public static boolean isAutoPilotAllowed(final Realm realm) {
      // The enabled check runs first, and the schedule lookup runs only when auto-pilot is
      // enabled; a false from either check gives false.
      final Context context = PSApplicationClass.getInstance().getApplicationContext();

      if (isAutoPilotEnabled(context, realm)) {
         return shouldTrackUserAccordingToTrackingSchedule(realm);
      } else {
         return false;
      }
   }

   // Method to check is autopilot is allowed according to personal tracking settings and check user's tracking schedule.
   public static boolean isAutoPilotAllowedAndStopIfOutOfSchedule(Context context, @NonNull final Realm realm) {
      // Stopping is skipped while a trip is active, so a trip being recorded is not cut off by the
      // schedule; the returned value is the same either way.
      boolean isAutoPilotAllowed = isAutoPilotAllowed(realm);

      if (isAutoPilotAllowed == false && PSTrip.hasActiveTrip(realm) == false) {
         stopLocationServiceAndSetAlarmIfNeeded(context, realm);
      }

      return isAutoPilotAllowed;
   }

   // Method to check if the user is allowed to track with autpilot settings enabled.
   public static boolean isAutoPilotEnabled(final Context context, final Realm realm) {
      // Each gate below returns false in turn: no current user, mileage logging not allowed, fine
      // location not granted (0 is PackageManager.PERMISSION_GRANTED), inactive subscription; only
      // then does the stored switch decide.
      try {
         PSUser currentUser = PSUser.current(realm, context);

         if(currentUser == null) return false;

         if (currentUser.canLogMileage() == false) return false;

         int permissionState = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
         if (permissionState != 0){
            Timber.tag("psngr.settings").e("ERROR Setting.isAutoPilotEnabled: Location permission not granted. Permission is %d", permissionState);
            return false;
         }

         Setting trackAutoPilot = get("track_auto_pilot", realm);
         // A missing "track_auto_pilot" row counts as enabled; a row whose value is null or
         // anything but "true" counts as disabled.
         boolean trackAutoPilotValue = trackAutoPilot != null ? Boolean.parseBoolean(trackAutoPilot.getValue()) : true;

         // A user with no subscription object is not blocked here; only a present, inactive
         // subscription is.
         if (currentUser.getSubscription() != null && currentUser.getSubscription().is_active() == false) {
            //User is no longer payed customer.
            return false;
         }

         //User has Autopilot enabled or not.
         return trackAutoPilotValue;
      } catch (Exception ex) {
         // Any exception in the checks above yields true, so a failure leans toward auto-pilot
         // being enabled.
         Timber.tag("psngr.settings").d(ex, "ERROR Setting.isAutoPilotEnabled");
         return true;
      }
   }

   public static boolean isOnlyBeaconTrackingModeEnabled(Realm realm) {
      Setting settingBeaconOnly = Setting.get("track_beacon_only", realm);

      // A missing row or a null value means beacon-only mode is off.
      if (settingBeaconOnly == null || settingBeaconOnly.getValue() == null) {
         return false;
      }

      try {
         return Boolean.parseBoolean(settingBeaconOnly.getValue());
      } catch (Exception ex) {
         Timber.tag("psngr.settings").d(ex, "ERROR in isOnlyBeaconTrackingModeEnabled");
         return false;
      }
   }

   // Get setting based on key.
   public static Setting get(String key, Realm realm) {
      // Returns the first row with an exact key match, or null when none exists.
      return realm.where(Setting.class).equalTo("key", key).findFirst();
   }

   public String getDescription() {
      return realmGet$description();
   }

   // Method to get notification settings from realm
   public static List<Setting> getNotificationSettings(Realm realm) {
      // Fixed key order; the returned list follows it and skips keys with no stored row, so it
      // holds between zero and five entries.
      ArrayList<String> notificationKeys = new ArrayList<>( Arrays.asList("track_trip_alerts", "pitstop_added_notification", "email_notification_periodic_reports", "email_invoices", "email_updates") );
      List<Setting> notificationSettings = new ArrayList<>();

      for(String key:notificationKeys) {
         Setting setting1 = realm.where(Setting.class).equalTo("key", key).findFirst();
         if (setting1 != null)
            notificationSettings.add(setting1);
      }

      return notificationSettings;
   }

   public String getKey() {
      return realmGet$key();
   }

   public String getTitle() {
      return realmGet$title();
   }

   public String getValue() {
      return realmGet$value();
   }

   // Method to get tracking settings from realm
   public static List<Setting> getTrackingSettings(Realm realm) {
      ArrayList<String> trackingKeys = new ArrayList<>( Arrays.asList("track_schedule", "auto_classify_trips", "track_beacon_only", "do_not_track_walking_trips", "track_bicycling", "min_tracking_distance"));
      List<Setting> trackingSettings = new ArrayList<>();

      // The "track_auto_pilot" lookup result is always the first element, even when no row was
      // found.
      Setting setting = realm.where(Setting.class).equalTo("key", "track_auto_pilot").findFirst();
      trackingSettings.add(setting);
      // When auto-pilot is on, the listed tracking keys follow in order, skipping absent ones;
      // otherwise only the "auto_pilot_reminder" lookup result is appended, found or not.
      if (setting != null && Boolean.parseBoolean(setting.getValue())) {
         for(String key:trackingKeys){
            Setting s = realm.where(Setting.class).equalTo("key", key).findFirst();
            if (s != null)
               trackingSettings.add(s);
         }
      }
      else {
         Setting autoPilotReminderSetting = realm.where(Setting.class).equalTo("key", "auto_pilot_reminder").findFirst();
         trackingSettings.add(autoPilotReminderSetting);
      }

      return trackingSettings;
   }

   // Method to check if the user current time is according to user's tracking schedule.
   public static boolean isUserInTrackingSchedule(@NonNull final Realm realm) {
      // Returned when there is no schedule, a null value, or a value that does not split into
      // exactly five space-separated fields.
      boolean trackForeverAllowed = true;
      Setting setting = get("track_schedule", realm);

      if (setting != null && setting.getValue() != null) {
         String trackingSchedule = setting.getValue();

         if(trackingSchedule.contentEquals("* * * * *")) return true;

         // Only the second field (hours as "start-end") and the fifth (comma-separated weekdays, 1
         // = Monday to 7 = Sunday) are used. Example "0 8-18 * * 1,2,3,4,5" on a Wednesday at
         // 17:30: hour 17 lies in [8, 18), DAY_OF_WEEK 4 becomes weekday 3, which is listed, so
         // the result is true; at 18:00 the hour check fails.
         String[] scheduleParts = trackingSchedule.split(" ");
         if (scheduleParts.length == 5) {
            String rangeString = scheduleParts[1];
            String weekDaysString = scheduleParts[4];

            String rangeDivider = "-";
            String weekDivider = ",";
            String[] ranges = rangeString.split(rangeDivider);
            String[] weekDays = weekDaysString.split(weekDivider);
            int rangeStartHour;
            int rangeEndHour;
            int currentWeekday;
            boolean isUserInTrackingSchedule;

            Calendar calendar = Calendar.getInstance();

            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            int checkWeekDay = calendar.get(Calendar.DAY_OF_WEEK);
            // Calendar counts 1 (Sunday) to 7 (Saturday); subtracting one gives 1 for Monday
            // through 6 for Saturday and 0 for Sunday.
            currentWeekday = checkWeekDay - 1;
            if (currentWeekday == 0) {
               // Sunday is 1 in Java's calendar; the schedule uses 7 for it
               currentWeekday = 7;
            }

            // A range that does not split into exactly two parts, such as "*", skips the hour
            // check and leaves only the weekday check.
            if (ranges.length == 2) {
               try {
                  rangeStartHour = Integer.parseInt(ranges[0]);
                  rangeEndHour = Integer.parseInt(ranges[1]);

                  // Log the range at most once every 10 seconds
                  if (Looper.myLooper() == Looper.getMainLooper() && logIsUserInTrackingSchedule == true) {
                     logIsUserInTrackingSchedule = false;
                     Timber.tag("psngr.settings").i("isUserInTrackingSchedule:range: %d - %d current hour: %d", rangeStartHour, rangeEndHour, currentHour);

                     new Handler().postDelayed(() -> logIsUserInTrackingSchedule = true, 10000);
                  }
               } catch (Exception ex) {
                  // A non-numeric hour bound makes the whole schedule count as matched.
                  Timber.tag("psngr.settings").d(ex, "ERROR Setting.isUserInTrackingSchedule");
                  return true;
               }

               // The start hour is inclusive and the end hour exclusive, compared on the 24-hour
               // clock.
               if (currentHour >= rangeStartHour && currentHour < rangeEndHour) {
                  isUserInTrackingSchedule = true;
               } else {
                  isUserInTrackingSchedule = false;
               }

               if (isUserInTrackingSchedule == false) {
                  return isUserInTrackingSchedule;
               }
            }

            if (weekDays.length > 0) {
               // Exact string match per day; "*" or "null" is every day, "1-5" matches no day.
               isUserInTrackingSchedule = Arrays.asList(weekDays).contains(String.valueOf(currentWeekday))
                       || weekDays[0].equals("*") || weekDays[0].equals("null");

               Timber.tag("psngr.settings").i("isUserInTrackingSchedule: %b, weekday array: %s, currentWeekday: %d", isUserInTrackingSchedule, scheduleParts[4], currentWeekday);

               return isUserInTrackingSchedule;
            } else {
               // Reached only when the weekday field splits into no parts at all, such as a lone
               // comma, which counts as matched.
               return true;
            }
         }
      }

      return trackForeverAllowed;
   }

   /**
    * @param realm Realm instance
    * @return boolean if user should be tracked or not.
    * Checks is the user is inside the scheduled tracking hours or not it's opted to be tracked outside tracking hours.
    */
   public static boolean shouldTrackUserAccordingToTrackingSchedule(@NonNull final Realm realm) {
      boolean userInTrackingSchedule = isUserInTrackingSchedule(realm);
      String offScheduleTag = tagForOffScheduleTracking(realm);
      // A null, empty or whitespace-only "track_outside_schedule" value means no off-schedule
      // tracking; any other text keeps tracking allowed outside the schedule.
      boolean noOffScheduleTag = offScheduleTag == null || offScheduleTag.trim().isEmpty();
      return userInTrackingSchedule || !noOffScheduleTag;
   }

   // Default is true. If setting is not found, user should track walk trips too.
   public static boolean shouldTrackWalking(Realm realm) {
      Setting settingDoNotTrackWalkTrips = get("do_not_track_walking_trips", realm);
      boolean doNotTrackWalkingTrips = false;

      // Only a stored "true" (any case) turns walking off; a missing row or null value keeps
      // walking tracked.
      if (settingDoNotTrackWalkTrips != null && settingDoNotTrackWalkTrips.getValue() != null) {
         try {
            doNotTrackWalkingTrips = Boolean.parseBoolean(settingDoNotTrackWalkTrips.getValue());
         } catch (Exception ex) {
            Timber.tag("psngr.settings").d(ex, "ERROR Setting.shouldTrackWalking");
         }
      }

      return !doNotTrackWalkingTrips;
   }

   /**
    *
    * Safe way to stop location tracking service
    */

   public static void stopLocationServiceAndSetAlarmIfNeeded(final Context applicationContext, @NonNull Realm realm) {
      // This step runs only when tryStartService yields an instance, and tracking is disabled only
      // when that instance already has an accurate last location; the alarm below is set in every
      // case.
      PSLocationService.tryStartService().ifPresent(psLocationService -> {
         if (!psLocationService.hasAccurateLastLocation()) return;

         Timber.tag("psngr.settings").w("Outside tracking schedule. Stop tracking.");
         psLocationService.setTrackingEnabled(false);
      });

      // also set alarm to start tracking next time user is in tracking schedule.
      AlarmReceiver.setTrackingScheduleAlarm(applicationContext, realm,false);
   }

   /**
    * Returns the stored value, which may be null, when the row exists, and an empty string when it
    * does not; shouldTrackUserAccordingToTrackingSchedule treats both as no tag.
    */
   public static String tagForOffScheduleTracking(Realm realm){
      Setting setting = get("track_outside_schedule", realm);

      if (setting != null) {
         return setting.getValue();
      }
      return "";
   }

   /**
    * Sends {key: new value} for this setting; on any non-null response the server's "settings"
    * array is upserted in a synchronous transaction on this object's Realm before the callback
    * runs, so the callback sees the saved values.
    */
   public void postUpdate(final Context context, final String valueFromSwitch, final ResponseCallback callback) {

      try {
         JSONObject params = new JSONObject();
         params.put(realmGet$key(), valueFromSwitch);

         String url = "/users/settings/update";
         ApiRequests.sendWithView(Request.Method.POST, url, params, context, null, false, (response, error, errorMsg) -> {
            if (response != null) {
               getRealm().executeTransaction(tRealm -> {
                  try {
                     tRealm.createOrUpdateAllFromJson(Setting.class, response.getJSONArray("settings"));
                  } catch (Exception ex) {
                     // A missing "settings" array or bad JSON is only logged; the callback still
                     // runs with the raw response.
                     Timber.tag("psngr.realm").d(ex, "ERROR saving settings to realm");
                  }
               });
            }

            // The callback receives both success and error outcomes.
            if (callback != null) {
               callback.onResponse(response, error, errorMsg);
            }
         });
      } catch (Exception ex) {
         // A failure while building the parameters or sending is only logged, and the callback is
         // not invoked.
         Timber.tag("psngr.settings").d(ex, "ERROR Setting.postUpdate");
      }
   }

   /**
    * These accessors implement the generated proxy interface; proxies override them to read and
    * write the database, which is why the public getters and setters go through them instead of
    * the fields.
    */
   @Override
   public String realmGet$description() {
      return description;
   }

   @Override
   public String realmGet$key() {
      return key;
   }

   @Override
   public String realmGet$title() {
      return title;
   }

   @Override
   public String realmGet$value() {
      return value;
   }

   @Override
   public void realmSet$description(String description) {
      this.description = description;
   }

   @Override
   public void realmSet$key(String key) {
      this.key = key;
   }

   @Override
   public void realmSet$title(String title) {
      this.title = title;
   }

   @Override
   public void realmSet$value(String value) {
      this.value = value;
   }

   /**
    * On a managed instance these writes must happen inside a Realm transaction.
    */
   public void setDescription(String description) {
      this.realmSet$description(description);
   }

   public void setKey(String key) {
      this.realmSet$key(key);
   }

   public void setTitle(String title) {
      this.realmSet$title(title);
   }

   public void setValue(String value) {
      this.realmSet$value(value);
   }

   @Override
   public String toString() {
      // Reads through the realmGet$ accessors so a managed object shows its stored values.
      return "Setting{" +
              "value='" + realmGet$value() + '\'' +
              ", title='" + realmGet$title() + '\'' +
              ", key='" + realmGet$key() + '\'' +
              ", description='" + realmGet$description() + '\'' +
              '}';
   }
}
