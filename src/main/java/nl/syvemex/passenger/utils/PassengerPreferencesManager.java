/*
 * Reads and writes app settings in the private SharedPreferences file "passenger". It has one
 * typed getter and setter per key, plus a few enum-coded and JSON-coded values. Accessors for
 * stored keys call ensurePreferences first, directly or through the private put helpers. That
 * method keeps the first non-null Context it is given and opens the file lazily. Each setter
 * commits with apply(), so a getter called right after sees the new value in memory while the disk
 * write finishes in the background. Some values treat a negative sentinel or a removed key as
 * "unset", and a few setters also touch app-wide state such as the request queue or notifications.
 */
package nl.syvemex.passenger.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.adapters.tripfilters.TripFilters;
import nl.syvemex.passenger.adapters.tripfilters.TripFiltersTooltipItem;

public class PassengerPreferencesManager {
    /**
     * Stays null when the object is built with a null context, until ensurePreferences receives a
     * non-null one. Any read or write while it is still null throws NullPointerException.
     */
    private SharedPreferences preferences = null;
    /**
     * Holds the first non-null Context supplied. Methods that take no Context rely on it having
     * been set earlier: setTripFiltersOptions, setAuthenticationToken, setCurrency,
     * setVehicleTooltipDismissed, isVehicleTooltipDismissed, setMileageRateVisibilityTeam and
     * setLastSyncTime.
     */
    private Context context = null;

    public PassengerPreferencesManager(Context context) {
        if (null != context) {
            this.context = context;
            this.preferences = context.getSharedPreferences("passenger", Context.MODE_PRIVATE);
        }
    }

    /**
     * Every put helper opens a fresh editor and applies it, so consecutive setter calls are
     * separate writes rather than one batch. The passed context is used only if none was stored
     * yet.
     */
    private void putLong2(Context context, long val, String key) {
        ensurePreferences(context);
        preferences.edit().putLong(key, val).apply();
    }

    private void putString2(Context context, String val, String key) {
        ensurePreferences(context);
        preferences.edit().putString(key, val).apply();
    }

    private void removeKey(Context context, String key) {
        ensurePreferences(context);
        preferences.edit().remove(key).apply();
    }

    private void putBoolean2(Context context, boolean val, String key) {
        ensurePreferences(context);
        preferences.edit().putBoolean(key, val).apply();
    }

    private void putInt2(Context context, int val, String key) {
        ensurePreferences(context);
        preferences.edit().putInt(key, val).apply();
    }

    public Boolean getAutoPilotSettingDescription(Context context) {
        ensurePreferences(context);
        // Defaults to true when the key is absent, unlike most of the boolean flags here, which
        // default to false.
        return preferences.getBoolean("auto_pilot_setting_description", true);
    }

    public void setLoadedPrecheckinLocationsFromFile(Context context, Boolean value) {
        putBoolean2(context, value, "loaded_precheckin_locations_from_file");
    }

    public GeofenceErrorVisibility getGeofenceErrorVisibility(Context context) {
        ensurePreferences(context);
        try {
            // The stored ints equal the enum ordinals (0, 1, 2), so the value indexes values()
            // directly.
            return GeofenceErrorVisibility.values()[preferences.getInt("show_geofence_error", GeofenceErrorVisibility.INVISIBLE.getValue())];
        } catch (Exception e) {
            // This branch is reached by an out-of-range index, such as a stored 5, or by the key
            // holding a non-int, which makes getInt throw. The value is reset to INVISIBLE (0) and
            // written back, so the next read succeeds without the exception.
            GeofenceErrorVisibility value = GeofenceErrorVisibility.INVISIBLE;
            putInt2(context, value.getValue(), "show_geofence_error");
            return value;
        }
    }

    public Boolean getShowSwipe(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("show_swipe", true);
    }

    public void setNoGpsAlertTime(Context context, String val) {
        putString2(context, val, "no_gps_alert_time");
    }

    public Boolean getShowTutorial(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("show_tutorial", true);
    }

    /**
     * putLong2 takes a primitive long, so passing null here throws NullPointerException on
     * unboxing. The same holds for the other boxed-parameter setters that do not check for null,
     * such as setSmoochUnread, setPseudoId, setSendIndex and setTimeShowVersion.
     */
    public void setNotifGeofenceError(Context context, Long val) {
        putLong2(context, val, "NOTIF_GEOFENCE_ERROR");
    }

    public Long getSmoochUnread(Context context) {
        ensurePreferences(context);
        // Returns 0 when the key is absent.
        return preferences.getLong("smooch_unread", 0L);
    }

    public void setPaused(Context context, boolean val) {
        putBoolean2(context, val, "is_paused");
    }

    public Long getStatusPageIncidentDismissDate(Context context) {
        ensurePreferences(context);
        // -1 is the "unset" default, and the setter removes the key for null. So an absent key and
        // any negative value both come back as null. For example, a stored 5000 returns 5000,
        // while after setStatusPageIncidentDismissDate(null) this returns null.
        long value = preferences.getLong("status_page_incident_dismiss_date", -1L);
        if (value < 0)//invalid value
        {
            return null;
        }

        return value;
    }

    public void setPseudoId(Context context, Integer val) {
        putInt2(context, val, "pseudo_id");
    }

    public Integer getTeamId(Context context) {
        ensurePreferences(context);
        // -1 is both the default for an absent key and what setTeamId stores for null, so callers
        // cannot tell "never set" from "set to null".
        return preferences.getInt("team_id", -1);
    }

    public void setRefetchUser(Context activity, boolean val) {
        // Keys are case-sensitive, so "REFETCH_USER" must match isRefetchUser's key exactly.
        putBoolean2(activity, val, "REFETCH_USER");
    }

    public Long getTimeNotifLeft(Context context) {
        ensurePreferences(context);
        return preferences.getLong("time_notif_left", 0L);
    }

    public void setRegId(Context context, String val) {
        putString2(context, val, "reg_id");
    }

    public Long getTimeShowVersion(Context context) {
        ensurePreferences(context);
        return preferences.getLong("timeshowversion", 0L);
    }

    public void setResendConfirmAccountEmail(Context context, Long val) {
        putLong2(context, val, "resend_confirm_account_email");
    }

    public Long getTimeTripsLeft(Context context) {
        ensurePreferences(context);
        return preferences.getLong("time_trips_left", 0L);
    }

    public void setSendIndex(Context context, Integer val) {
        // Logs each new index at verbose level under the tracker tag before storing it.
        timber.log.Timber.tag("psngr.tracker").v("setSendIndex %d", val);
        putInt2(context, val, "send_index");
    }

    public List getTripFiltersOptions(Context context) {
        ensurePreferences(context);
        // Returns null for an absent key, including after setTripFiltersOptions(null), which
        // removes it.
        String json = preferences.getString("trip_filters_options", null);
        if (json != null) {
            // A plain Gson is used here and in the setter instead of JsonUtil's, so Option fields
            // need no @Expose annotation to be written or read back.
            Gson gson = new Gson();
            Type type = new TypeToken<List<TripFilters.Option>>() {
            }.getType();
            try {
                return gson.fromJson(json, type);
            } catch (Exception e) {
                // Malformed JSON is logged and then treated like a missing value, so the method
                // returns null.
                timber.log.Timber.tag("psngr.settings").e(e, "ERROR getTripFiltersOptions");
            }
        }

        return null;
    }

    public void setShowAutoPilot(Context context, boolean val) {
        putBoolean2(context, val, "show_auto_pilot");
    }

    public Integer getTripFiltersTooltipDismissCount(Context context, TripFiltersTooltipItem.Type type) {
        ensurePreferences(context);
        // The key is the prefix plus the enum ordinal, for example ordinal 2 gives
        // "trip_filters_tooltip_dismiss_count2". Reordering the enum constants would attach stored
        // counts to different types. An absent key counts as 0.
        return preferences.getInt("trip_filters_tooltip_dismiss_count" + type.ordinal(), 0);
    }


    public void setAutoPilotSettingDescription(Context context, boolean val) {
        putBoolean2(context, val, "auto_pilot_setting_description");
    }

    public Long getTripFiltersTooltipDismissDate(Context context, TripFiltersTooltipItem.Type type) {
        ensurePreferences(context);
        // Uses the same ordinal suffix as the count key. An absent key reads as -1, and any
        // negative value is returned as null.
        long value = preferences.getLong("trip_filters_tooltip_dismiss_date" + type.ordinal(), -1L);
        if (value < 0)//invalid value
        {
            return null;
        }

        return value;
    }

    public void setShowBeaconTeaser(Context context, boolean val) {
        putBoolean2(context, val, "SHOW_BEACON_TEASER");
    }

    public boolean isUseWithoutLocation(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("use_without_location", false);
    }

    public void setShowDefaultBeacon(Context context, boolean val) {
        putBoolean2(context, val, "SHOW_DEFAULT_BEACON");
    }

    public String getUserId(Context context) {
        ensurePreferences(context);
        // Returns null when absent, whereas getRegId falls back to an empty string.
        return preferences.getString("user_id", null);
    }

    public void setGeofenceErrorVisibility(Context context, GeofenceErrorVisibility val) {
        // Stores the enum's value, which equals its ordinal, so getGeofenceErrorVisibility can
        // index values() with it.
        putInt2(context, val.getValue(), "show_geofence_error");
    }

    public Boolean isVehicleTooltipDismissed(Integer vehicleId) {
        ensurePreferences(context);
        // The key ends in the id, for example 12 gives "vehicle_tooltip_dismissed_12". A null id
        // formats as "vehicle_tooltip_dismissed_null". Locale.ENGLISH keeps the digits ASCII
        // whatever the device locale, so setter and getter build the same key.
        String key = String.format(Locale.ENGLISH, "%s_%d", "vehicle_tooltip_dismissed", vehicleId);
        return preferences.getBoolean(key, false);
    }

    public void setShowSwipe(Context context, boolean val) {
        putBoolean2(context, val, "show_swipe");
    }

    public long getVersionCode(Context context) {
        ensurePreferences(context);
        return preferences.getLong("versioncode", 0);
    }

    public void setShowTeamAccepted(Context context, boolean val) {
        putBoolean2(context, val, "SHOW_TEAM_ACCEPTED");
    }

    public long getVersionCodeSkip(Context context) {
        ensurePreferences(context);
        return preferences.getLong("versioncodeskip", 0);
    }

    public void setShowTutorial(Context context, boolean val) {
        putBoolean2(context, val, "show_tutorial");
    }

    public void incrementTripFiltersTooltipDismissCount(Context context, TripFiltersTooltipItem.Type type) {
        // Reads then writes, so an unset count goes from 0 to 1. Both steps use the same
        // ordinal-suffixed key.
        int value = getTripFiltersTooltipDismissCount(context, type) + 1;
        putInt2(context, value, "trip_filters_tooltip_dismiss_count" + type.ordinal());
    }


    public void setSmoochUnread(Context context, Long val) {
        putLong2(context, val, "smooch_unread");
    }

    public Boolean isAutopilotNotificationHidden(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("AUTOPILOT_NOTIFICATION_HIDE", false);
    }

    public void setStatusPageIncidentDismissDate(Context context, Long val) {
        // For null the key is removed rather than storing a sentinel, so the getter's -1 default
        // applies and it returns null.
        if (val != null) {
            putLong2(context, val, "status_page_incident_dismiss_date");
        } else {
            removeKey(context, "status_page_incident_dismiss_date");
        }
    }

    public Boolean isBeaconTeaserWasShown(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("BEACON_TEASER_WAS_SHOWN", false);
    }

    public Boolean isRefetchUser(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("REFETCH_USER", false);
    }

    public void setTeamId(Context context, Integer val) {
        // null is stored as -1, the same value getTeamId returns for an absent key.
        putInt2(context, val != null ? val : -1, "team_id");
    }

    public Boolean isShowBeaconTeaser(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("SHOW_BEACON_TEASER", false);
    }

    public void setTimeShowVersion(Context context, Long val) {
        putLong2(context, val, "timeshowversion");
    }

    public Boolean isShowDefaultBeacon(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("SHOW_DEFAULT_BEACON", false);
    }

    public void setTimeTripsLeft(Context context, Long val) {
        putLong2(context, val, "time_trips_left");
    }

    public Boolean isShowTeamAccepted(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("SHOW_TEAM_ACCEPTED", false);
    }

    public void setTimelineIndex(Context context, int val) {
        putInt2(context, val, "TIMELINE_INDEX");
    }

    /**
     * Reads any boolean key by name, defaulting to false. Its pair setFlagEnabled can only write
     * true.
     */
    public boolean getPreferenceFlag(Context context, String flagKey){
        ensurePreferences(context);
        return preferences.getBoolean(flagKey , false);
    }

    public void setFlagEnabled(Context context , String flagKey){
        putBoolean2(context, true , flagKey);
    }

    /**
     * Only the first non-null context is kept; later ones are ignored even if they differ. If both
     * the stored and the passed context are null, preferences stays null and the caller's next
     * access throws.
     */
    public void ensurePreferences(Context context) {
        if (this.context == null) {
            this.context = context;
        }
        if (preferences == null && this.context != null) {
            preferences = this.context.getSharedPreferences("passenger", Context.MODE_PRIVATE);
        }
    }

    public Boolean isTrackingEnabled(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("tracking_enabled", true);
    }

    public void setTrackingEnabled(Context context, boolean val) {
        putBoolean2(context, val, "tracking_enabled");
    }

    public Boolean isLoadedPrecheckinLocationsFromFile(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("loaded_precheckin_locations_from_file", false);
    }

    /**
     * Uses the stored context, so a Context must have been supplied earlier.
     */
    public void setTripFiltersOptions(List options) {
        if (options == null) {
            // On Android, putString with a null value removes the key, so getTripFiltersOptions
            // then returns null.
            putString2(context, null, "trip_filters_options");
        } else {
            Gson gson = new Gson();
            try {
                String json = gson.toJson(options);
                putString2(context, json, "trip_filters_options");
            } catch (Exception e) {
                timber.log.Timber.tag("psngr.settings").e(e, "ERROR setTripFilterOptions");
            }
        }
    }

    public int getAlarmNr(Context context) {
        ensurePreferences(context);
        return preferences.getInt("alarm_nr", 0);
    }

    public void clearTripFiltersTooltips(Context context) {
        // Clears both the count key and the date key for every type, with one apply() per key.
        for (TripFiltersTooltipItem.Type type : TripFiltersTooltipItem.Type.values()) {
            removeKey(context, "trip_filters_tooltip_dismiss_count" + type.ordinal());
            removeKey(context, "trip_filters_tooltip_dismiss_date" + type.ordinal());
        }
    }

    public void setTripFiltersTooltipDismissDate(Context context, TripFiltersTooltipItem.Type type, Long val) {
        if (val != null) {
            putLong2(context, val, "trip_filters_tooltip_dismiss_date" + type.ordinal());
        } else {
            removeKey(context, "trip_filters_tooltip_dismiss_date" + type.ordinal());
        }
    }

    public String getAlertTime(Context context) {
        ensurePreferences(context);
        return preferences.getString("alert_time", "0");
    }

    public void setAlarmNr(Context context, int val) {
        putInt2(context, val, "alarm_nr");
    }

    public void setUseFirstLogFile(Context context, boolean val) {
        putBoolean2(context, val, "USE_FIRST_LOG_FILE");
    }

    public String getAppUuid(Context context) {
        ensurePreferences(context);
        String value = preferences.getString("app_uuid", null);
        // The first call generates a random UUID and stores it. apply() updates the in-memory map
        // at once, so every later call returns the same id even before the disk write completes.
        if (value == null) {
            value = UUID.randomUUID().toString();
            putString2(context, value, "app_uuid");
        }

        return value;
    }

    public void setAlertTime(Context context, String val) {
        putString2(context, val, "alert_time");
    }

    public void setUseWithoutLocation(Context context, boolean val) {
        putBoolean2(context, val, "use_without_location");
    }

    public String getAuthenticationToken(Context context) {
        ensurePreferences(context);
        return preferences.getString("authenticationToken", null);
    }

    public void setAuthenticationToken(String val) {
        // Uses the stored context.
        ensurePreferences(context);
        preferences.edit().putString("authenticationToken", val).apply();
    }

    public void setUserId(Context context, String val) {
        putString2(context, val, "user_id");
    }

    public BeaconDisconnectWarning getBeaconDisconnectWarning(Context context) {
        ensurePreferences(context);
        // There is no fallback here, unlike getGeofenceErrorVisibility. The stored int must be one
        // of the ordinals 0 to 3, otherwise indexing values() throws.
        return BeaconDisconnectWarning.values()[preferences.getInt("BEACON_DISCONNECT_WARNING", BeaconDisconnectWarning.None.getValue())];
    }

    public void setAutopilotNotificationHidden(Context context, boolean val) {
        putBoolean2(context, val, "AUTOPILOT_NOTIFICATION_HIDE");
    }

    public void setVehicleTooltipDismissed(Integer vehicleId) {
        String key = String.format(Locale.ENGLISH, "%s_%d", "vehicle_tooltip_dismissed", vehicleId);
        putBoolean2(context, true, key);
    }

    public String getCurrency(Context context) {
        ensurePreferences(context);
        // Defaults to "USD" when the key is absent.
        return preferences.getString("CURRENCY", "USD");
    }

    public void setBeaconDisconnectWarning(Context context, BeaconDisconnectWarning val) {
        putInt2(context, val.getValue(), "BEACON_DISCONNECT_WARNING");
    }

    public void setVersionCode(Context context, long val) {
        putLong2(context, val, "versioncode");
    }

    public Boolean isDataChanged(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("data_changed", false);
    }

    public void setBeaconTeaserWasShown(Context context, boolean val) {
        putBoolean2(context, val, "BEACON_TEASER_WAS_SHOWN");
    }

    public void setVersionCodeSkip(Context context, long val) {
        putLong2(context, val, "versioncodeskip");
    }

    public Boolean isDataChangedReports(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("data_changed_reports", false);
    }

    public Boolean isUseFirstLogFile(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("USE_FIRST_LOG_FILE", true);
    }

    public Boolean isDataChangedReportsTrips(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("data_changed_reports_trips", false);
    }

    public void setCheckinType(Context context, String val) {
        putString2(context, val, "checkin_type");
    }

    public Boolean isDataChangedVehicles(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("data_changed_vehicles", false);
    }

    public void setCheckoutType(Context context, String val) {
        putString2(context, val, "checkout_type");
    }

    public Boolean isMileageRateVisibilityTeam(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("mileage_rate_visibility_team", false);
    }

    public void setCurrency(String currency) {
        // Uses the stored context.
        ensurePreferences(context);
        preferences.edit().putString("CURRENCY", currency).apply();
    }

    public Boolean isBackground(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("is_background", false);
    }

    public void setDataChanged(Context context, boolean val) {
        putBoolean2(context, val, "data_changed");
    }

    public Boolean isHideNew(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("HIDE_NEW", false);
    }

    public void setDataChangedReports(Context context, boolean val) {
        putBoolean2(context, val, "data_changed_reports");
    }

    public Boolean isRated(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("is_rated", false);
    }

    public void setDataChangedReportsTrips(Context context, boolean val) {
        putBoolean2(context, val, "data_changed_reports_trips");
    }

    public Boolean isItsUp(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("its_up", false);
    }

    public void setDataChangedVehicles(Context context, boolean val) {
        putBoolean2(context, val, "data_changed_vehicles");
    }

    public String getNoGpsAlertTime(Context context) {
        ensurePreferences(context);
        return preferences.getString("no_gps_alert_time", "0");
    }

    /**
     * Uses the stored context, and unboxes val, so null throws NullPointerException.
     */
    public void setMileageRateVisibilityTeam(Boolean val) {
        putBoolean2(context, val, "mileage_rate_visibility_team");
    }

    public Long getNotifGeofenceError(Context context) {
        ensurePreferences(context);
        return preferences.getLong("NOTIF_GEOFENCE_ERROR", 0L);
    }

    public void setHideNew(Context context, boolean val) {
        putBoolean2(context, val, "HIDE_NEW");
    }

    public Boolean isPaused(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("is_paused", false);
    }

    /**
     * May return null if no context has been supplied yet.
     */
    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void setBackgroundAndCancelNotifications(Activity activity, boolean val) {
        putBoolean2(activity, val, "is_background");
        // Runs only when returning to the foreground (val is false). It makes sure the app-wide
        // Volley request queue exists, then cancels every notification this app has posted.
        if (!val) {
            if (PSApplicationClass.getInstance().requestQueue == null) {
                PSApplicationClass.getInstance().requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(activity);
            }
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
    }

    public Integer getPseudoId(Context context) {
        ensurePreferences(context);
        return preferences.getInt("pseudo_id", -1);
    }

    public void setBackground(Activity activity, boolean val) {
        putBoolean2(activity, val, "is_background");
    }

    public String getRegId(Context context) {
        ensurePreferences(context);
        // Defaults to an empty string when absent, unlike getUserId, which returns null.
        return preferences.getString("reg_id", "");
    }

    public void setBackgroundTimeline(Activity activity, boolean val) {
        putBoolean2(activity, val, "is_background");
        if (!val) {// coming to foreground
            // Same queue setup as in setBackgroundAndCancelNotifications, but notifications are
            // left alone, and a failure while creating the queue is logged rather than thrown.
            try {
                if (PSApplicationClass.getInstance().requestQueue == null) {
                    PSApplicationClass.getInstance().requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(activity);
                }
            } catch (Exception e) {
                timber.log.Timber.tag("psngr.settings").e(e, "ERROR setIsBackgroundTimeline");
            }
        }
    }

    public Long getResendConfirmAccountEmail(Context context) {
        ensurePreferences(context);
        // Uses the same sentinel scheme: an absent key reads as -1, and any negative value is
        // returned as null.
        long value = preferences.getLong("resend_confirm_account_email", -1);
        if (value < 0) {//invalid value
            return null;
        }
        return value;
    }

    /**
     * Marks the app as being in the background and clears the paused flag, as two separate writes.
     */
    public void enterBackground(Context context) {
        putBoolean2(context, true, "is_background");
        setPaused(context, false);
    }

    public Integer getSendIndex(Context context) {
        ensurePreferences(context);
        return preferences.getInt("send_index", 0);
    }

    public void setRated(Context context, boolean val) {
        putBoolean2(context, val, "is_rated");
    }

    public Boolean getShowAutoPilot(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("show_auto_pilot", true);
    }

    public void setItsUp(Context context, boolean val) {
        putBoolean2(context, val, "its_up");
    }

    public Boolean isWideArrivalRadius(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("wide_arrival_radius", false);
    }

    public Boolean isJourneyLocked(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("journey_locked", false);
    }

    public void setJourneyOpen(Context context, boolean val) {
        putBoolean2(context, val, "journey_open");
    }

    public void setTagsOpened(Context context, boolean val) {
        putBoolean2(context, val, "tags_opened");
    }

    public Boolean shouldSuppressTripPopup(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("suppress_trip_popup", false);
    }

    public void setTripSheetVisible(Context context, boolean val) {
        putBoolean2(context, val, "trip_sheet_visible");
    }

    public void setTokenSyncPending(Context context, boolean val) {
        putBoolean2(context, val, "token_sync_pending");
    }

    /**
     * Reads "token_sync_needed", which setTokenSyncNeeded writes. setTokenSyncPending writes the
     * separate key "token_sync_pending".
     */
    public Boolean isTokenSyncNeeded(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("token_sync_needed", false);
    }

    public void setTokenSyncNeeded(Context context, boolean val) {
        putBoolean2(context, val, "token_sync_needed");
    }

    public void setHasTeam(Context context, boolean val) {
        putBoolean2(context, val, "has_team");
    }

    public void setRouteDetailsState(Context context, boolean val) {
        putBoolean2(context, val, "route_details_state");
    }

    public void setTripCompleted(Context context, boolean val) {
        putBoolean2(context, val, "trip_completed");
    }

    public void setCheckedOut(Context context, boolean val) {
        putBoolean2(context, val, "checked_out");
    }

    /**
     * Writes only the "email_state" boolean and nothing else.
     */
    public void updateState(Context context, boolean val) {
        putBoolean2(context, val, "email_state");
    }

    /** The timeline's first visible row when planning was opened. */
    public void setPlanningScrollPosition(Context context, int val) {
        putInt2(context, val, "planning_scroll_position");
    }

    public void setReportsVisited(Context context, boolean val) {
        putBoolean2(context, val, "reports_visited");
    }

    public Boolean isReportTabsHidden(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("report_tabs_hidden", false);
    }

    public Boolean isTrackingWarningHidden(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("tracking_warning_hidden", false);
    }

    public Boolean shouldRefreshActiveTrip(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("refresh_active_trip", false);
    }

    public void setOnboardingFlag(Context context, boolean val) {
        putBoolean2(context, val, "onboarding");
    }

    public void setSignInFlowFlag(Context context, boolean val) {
        putBoolean2(context, val, "sign_in_flow");
    }

    public void setReportsWorkflowSeen(Context context, boolean val) {
        putBoolean2(context, val, "reports_workflow_seen");
    }

    /**
     * Records in the log which screen the user opened.
     */
    public void trackScreen(Context context, String screenName) {
        timber.log.Timber.tag("psngr.ui").i("screen: %s", screenName);
    }

    public Boolean shouldShowTooltip(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("show_beacon_tooltip", true);
    }

    public Boolean isApprovalHidden(Context context) {
        ensurePreferences(context);
        return preferences.getBoolean("approval_hidden", false);
    }

    public void setPendingCheckinAttempts(Context context, int val) {
        putInt2(context, val, "pending_checkin_attempts");
    }

    public long getLastPushPromptTime(Context context) {
        ensurePreferences(context);
        return preferences.getLong("last_push_prompt_time", 0L);
    }

    public void setLastPushPromptTime(Context context, long val) {
        putLong2(context, val, "last_push_prompt_time");
    }

    /**
     * Uses the stored context; null removes the key.
     */
    public void setLastSyncTime(Long val) {
        if (val != null) {
            putLong2(context, val, "last_sync_time");
        } else {
            removeKey(context, "last_sync_time");
        }
    }

    public void setPitstopCounter(Context context, int val) {
        putInt2(context, val, "pitstop_counter");
    }

    /**
     * Id of the last trip step made on the device; -1 when none.
     */
    public int getLastStepId(Context context) {
        ensurePreferences(context);
        return preferences.getInt("last_step_id", -1);
    }

    public void setLastStepId(Context context, int val) {
        putInt2(context, val, "last_step_id");
    }

    public String getStoredTripId(Context context) {
        ensurePreferences(context);
        return preferences.getString("stored_trip_id", "");
    }

    public void setActiveTripLocationCount(Context context, int val) {
        putInt2(context, val, "active_trip_location_count");
    }

    public void setActiveTripStepId(Context context, int val) {
        putInt2(context, val, "active_trip_step_id");
    }

    public void setActiveTripClosed(Context context, boolean val) {
        putBoolean2(context, val, "active_trip_closed");
    }

    public void setStepSynced(Context context, boolean val) {
        putBoolean2(context, val, "step_synced");
    }

    /**
     * Each constant's value equals its ordinal, which getBeaconDisconnectWarning relies on when it
     * indexes values() with the stored int.
     */
    public enum BeaconDisconnectWarning {
        None(0),
        New(1),
        Read(2),
        Never(3);
        private final int value;

        BeaconDisconnectWarning(int val) {
            value = val;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Each constant's value equals its ordinal, which getGeofenceErrorVisibility relies on when it
     * indexes values() with the stored int.
     */
    public enum GeofenceErrorVisibility {
        INVISIBLE(0),
        VISIBLE(1),
        DISMISSED(2);

        private int value;

        GeofenceErrorVisibility(int value) {
            this.value = value;
        }

        /**
         * true maps to INVISIBLE and false to VISIBLE. DISMISSED is never produced, and a null
         * argument throws on unboxing.
         */
        public static GeofenceErrorVisibility fromBoolean(Boolean value) {
            return value ? INVISIBLE : VISIBLE;
        }

        public int getValue() {
            return value;
        }
    }
}
