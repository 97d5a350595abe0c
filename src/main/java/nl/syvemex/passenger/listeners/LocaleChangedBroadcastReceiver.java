/*
 * Rebuilds the options of the shared TripFilters instance on any broadcast it receives, such as a
 * locale change.
 */
package nl.syvemex.passenger.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import nl.syvemex.passenger.adapters.tripfilters.TripFilters;

public class LocaleChangedBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TripFilters.getInstance().reinitOptions();
    }
}
