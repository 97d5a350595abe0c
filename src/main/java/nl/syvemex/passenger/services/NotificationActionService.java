/*
 * Handles taps on actions of the app's notifications on the IntentService's worker thread. Every
 * intent first clears all of the app's notifications, then one branch is chosen by which extra key
 * is present, checked in this order: "gps_settings" opens the system location settings, "settings"
 * opens the timeline activity on its settings tab, and "autopilot" turns autopilot back on and
 * then resumes tracking. Any other extras are read as a trip id and a tag: the trip is patched
 * with that tag and its mileage expenses are shown in a new notification. Any exception is logged
 * and reported as a generic error notification.
 */
package nl.syvemex.passenger.services;

import timber.log.Timber;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.android.volley.VolleyError;

import io.realm.Realm;

import nl.syvemex.passenger.FCMService;
import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.MainTab;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONObject;

public class NotificationActionService extends IntentService {

    public NotificationActionService() {
        super(NotificationActionService.class.getSimpleName());
    }

    /**
     * Passed to setAutoPilotSetting as its completion callback. msg is empty on success, else the
     * error of the failed update, which is shown instead of resuming.
     */
    private void resumeAutoPilot(String msg) {
        if (msg != null && !msg.isEmpty()) {
            FCMService.showGenericNotification(this, getString(R.string.track_auto_pilot_title), msg, null, null, true);
            return;
        }
        // The Realm for this thread is opened here, used by the location service and closed again
        // below, after its last use.
        Realm rw = RealmManager.getThreadRealm();
        
        // tryStartService yields an empty Optional when no service could be started; tracking is
        // resumed only when one is present.
        PSLocationService.tryStartService().ifPresent(s->{
            s.resumeTrackingOrRefreshLocation(rw);
        });

        BeaconBluetoothService.getInstance().startBeaconManager();

        // Must come after the location service has used rw, since it closes the Realm obtained
        // above.
        RealmManager.closeForCurrentThread();

        FCMService.showGenericNotification(this, getString(R.string.track_auto_pilot_title),
                getString(R.string.autopilot_resumed),
                null, null, true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels every notification shown by this app, including the one that was tapped,
            // before any branch runs.
            manager.cancelAll();

            // With no extras, only the cancel above takes effect.
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // The keys are checked in a fixed order, so an intent carrying both "gps_settings"
                // and "autopilot" only opens the location settings.
                if (extras.containsKey("gps_settings")) {
                    Timber.tag("psngr.settings").d("NotificationActionService: gps_settings");
                    Intent intentSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                    // service context rather than from an activity.
                    intentSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intentSettings);

                } else if (extras.containsKey("settings")) {
                    Timber.tag("psngr.settings").d("NotificationActionService: settings");
                    Intent intentSettings = new Intent(this, PSTimelineFragmentsActivity.class);
                    intentSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The "type" extra tells the timeline activity which tab to show, here the
                    // settings tab.
                    intentSettings.putExtra("type", MainTab.SETTINGS.getValue());
                    startActivity(intentSettings);

                } else if (extras.containsKey("autopilot")) {
                    Timber.tag("psngr.settings").d("NotificationActionService: autopilot");

                    // resumeAutoPilot runs once the setting update completes and receives an empty
                    // message on success.
                    PassengerUtils.setAutoPilotSetting(this, true, this::resumeAutoPilot);

                } else {
                    String id = extras.getString("id");
                    String tag = extras.getString("tag");

                    Timber.tag("psngr.trips").d("NotificationActionService: trip %s / tag %s", id, tag);

                    // An unknown or null id gives no trip; the Realm is then closed without
                    // patching anything.
                    PSTrip t = PSTrip.getTripByID(RealmManager.getThreadRealm(), id);
                    if (t != null) {
                        t.patchWithParams(this, tag, new ResponseCallback() {
                            @Override
                            public void onResponse(JSONObject response, VolleyError err, String msg) {
                                // A non-null response means the patch succeeded; the trip is read
                                // again by id through a freshly obtained thread Realm and closed
                                // in the finally block.
                                if (response != null) {
                                    try {
                                        PSTrip t1 = PSTrip.getTripByID(RealmManager.getThreadRealm(), id);
                                        // The title is formatted with the tag and the body is
                                        // "trip expenses: " followed by the currency symbol and
                                        // the expense value. A missing trip or expense object
                                        // throws and is logged below.
                                        FCMService.showGenericNotification(NotificationActionService.this, getString(R.string.trip_expensed_notification, tag),
                                                NotificationActionService.this.getString(R.string.trip_expenses) + ": " + ExpenseTagUtils.currencySymbol(NotificationActionService.this, t1.getMileage_expenses().getCurrency()) + t1.getMileage_expenses().getValue(),
                                                null, null, true);
                                    } catch (Exception e) {
                                        Timber.tag("psngr.trips").e(e, "ERROR updating tags");
                                    } finally {
                                        // Runs whether or not the notification could be built, so
                                        // the user and the reports and trips data are refetched
                                        // after any successful patch.
                                        PSApplicationClass.getInstance().preferencesManager.setRefetchUser(NotificationActionService.this, true);
                                        PSApplicationClass.getInstance().preferencesManager.setDataChangedReportsTrips(NotificationActionService.this, true);
                                        RealmManager.closeForCurrentThread();
                                    }

                                } else {
                                    Timber.tag("psngr.trips").e(err, "ERROR updating trip: %s", msg);
                                }
                            }
                        });
                        // Closes the Realm used for the lookup and the patch call; the callback
                        // gets its own thread Realm.
                        RealmManager.closeForCurrentThread();

                    } else {
                        RealmManager.closeForCurrentThread();
                    }
                }
            }
        } catch (Exception e) {
            Timber.tag("psngr.settings").e(e, "ERROR NotificationActionService");
            // The title is null and the body is the localized error word followed by the exception
            // message.
            FCMService.showGenericNotification(this, null, this.getString(R.string.Error) + ": " + e.getMessage(), null, null, false);
        }
    }
}
