/*
 * Reacts to airplane-mode and location-provider broadcasts, but only for a user with a stored id.
 * When location is off and no trip is active, it marks the geofence error as visible and, if a
 * refresh is due, shows a GPS error notification; both steps are posted to the main thread. When
 * location is on, it asks the location service to resume tracking or refresh the location, using a
 * Realm opened and closed on the receiving thread. A null or other action is logged and ignored.
 */
package nl.syvemex.passenger.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import io.realm.Realm;

import nl.syvemex.passenger.FCMService;
import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.utils.PassengerPreferencesManager;
import nl.syvemex.passenger.utils.PassengerUtils;

import timber.log.Timber;

public class AirplaneModeAndGPSBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The null check comes first so the equals calls below cannot throw.
        if (intent.getAction() == null){
            Timber.tag("psngr.tracker").e("ERROR AirplaneModeAndGPSBroadcastReceiver.onReceive unexpected null action! Ignoring!");
            return;
        }
        else if(!intent.getAction().equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)
                && !intent.getAction().equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
            Timber.tag("psngr.tracker").e("ERROR AirplaneModeAndGPSBroadcastReceiver.onReceive unexpected action %s. Ignoring!", intent.getAction());
            return;
        }

        // Without a stored user id the broadcast is dropped silently.
        if(PSApplicationClass.getInstance().preferencesManager.getUserId(context) != null){
            boolean isLocationEnabled = PassengerUtils.isLocationEnabled(context);
            // Airplane mode is only logged here; only the location state picks the branch below.
            Timber.tag("psngr.tracker").i("AirplaneModeBroadcastReceiver called. Airplane Mode: %b" +
                    "gps state: %b", PassengerUtils.isAirplaneModeOn(context), isLocationEnabled);

            if(!isLocationEnabled){
                // hasActiveTrip is called with null; while a trip is active no error is shown or
                // notified.
                boolean hasActiveTrip= PSTrip.hasActiveTrip(null);
                if(!hasActiveTrip) {
                    // Posting to the main looper runs the preference update and the notification
                    // on the main thread, after onReceive has returned.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        PSApplicationClass.getInstance().preferencesManager.setGeofenceErrorVisibility(context, PassengerPreferencesManager.GeofenceErrorVisibility.VISIBLE);

                        if (PassengerUtils.isRefreshDue(context)) {
                            FCMService.showNotification(context, FCMService.NotificationType.GPS_ERROR, context.getString(R.string.gps_error_title),
                                    context.getString(R.string.gps_error_subtitle), null, null, false);
                        }
                    });
                }
            }
            else {
                // tryStartService returns an Optional; when it is empty, nothing is resumed and no
                // Realm is opened.
                PSLocationService.tryStartService().ifPresent(locationService -> {
                    Realm mRealm = RealmManager.getThreadRealm();
                    locationService.resumeTrackingOrRefreshLocation(mRealm);
                    // The thread Realm is closed right after use so it is not left open on the
                    // receiver thread.
                    RealmManager.closeForCurrentThread();
                });
            }
        }
    }
}
