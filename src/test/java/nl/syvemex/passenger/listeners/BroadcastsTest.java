/*
 * Checks how the app handles a location-providers-changed broadcast sent while both the GPS and
 * network providers are off. The test expects the geofence error flag in preferences to become
 * VISIBLE and exactly one notification to be posted.
 */
package nl.syvemex.passenger.listeners;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.utils.PassengerPreferencesManager;

/** Job 22: the location-providers broadcast with location switched off raises the GPS warning. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastsTest {

    @Test
    public void locationSwitchedOffRaisesTheGpsWarningAndNotification() {
        PSApplicationClass app = (PSApplicationClass) RuntimeEnvironment.getApplication();
        // The broadcast arrives with a user id stored, as it would for a signed-in account.
        app.preferencesManager.setUserId(app, "1");
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With both providers off, the shadowed location manager reports no location source at
        // all.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        // Idling the main looper runs the receivers the broadcast reached, so their effects exist
        // before the asserts read them.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PassengerPreferencesManager.GeofenceErrorVisibility.VISIBLE, app.preferencesManager.getGeofenceErrorVisibility(app));
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
    }
}
