/*
 * A callback that receives an Android Location together with a provider name string.
 */
package nl.syvemex.passenger.interfaces;

import android.location.Location;

public interface LocationUpdateListener {
    void onLocationUpdate(Location location, String provider);
}
