/*
 * On device boot, resumes work for a signed-in user. On Android 13 and newer it registers the
 * airplane-mode and location receiver at runtime. It then asks the location service to resume
 * tracking or refresh the location, and starts the beacon manager. The Realm opened for the user
 * lookup is shared with the tracking call and closed at the end.
 */
package nl.syvemex.passenger.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;

import io.realm.Realm;

import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.services.BeaconBluetoothService;

import timber.log.Timber;

public class AutoStartBroadcastReceiver extends BroadcastReceiver {
    /**
     * Registers on the application context so the receiver outlives the caller. Both
     * ACTION_AIRPLANE_MODE_CHANGED and PROVIDERS_CHANGED_ACTION are added to the filter.
     */
    public static void registerAirplaneModeReceiver(Context context){
        // A new receiver is created on each call, so calling twice registers two receivers.
        AirplaneModeAndGPSBroadcastReceiver airplaneModeAndGPSBroadcastReceiver = new AirplaneModeAndGPSBroadcastReceiver();
        IntentFilter airplaneModeIntentFilter = new IntentFilter();
        airplaneModeIntentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        airplaneModeIntentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        // RECEIVER_EXPORTED lets these system broadcasts reach the receiver registered at runtime.
        context.getApplicationContext().registerReceiver(airplaneModeAndGPSBroadcastReceiver, airplaneModeIntentFilter, Context.RECEIVER_EXPORTED);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Only BOOT_COMPLETED is acted on; a null or other action is just logged.
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Realm mRealm = RealmManager.getThreadRealm();
            PSUser user = PSUser.current(mRealm, context);
            Timber.tag("psngr.ui").i("Received BOOT_COMPLETED!");

            if (user != null) {
                // Runtime registration is limited to Android 13 (TIRAMISU) and newer.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    registerAirplaneModeReceiver(context);
                }

                PSLocationService.tryStartService().ifPresent(locationService -> {
                    locationService.resumeTrackingOrRefreshLocation(mRealm);
                });

                BeaconBluetoothService.getInstance().startBeaconManager();
            }

            // The Realm is closed whether or not a user was found.
            RealmManager.closeForCurrentThread();

        } else {
            Timber.tag("psngr.ui").e("AutoStartBroadcastReceiver: received null or wrong action %s", intent.getAction());
        }

    }

}
