/*
 * Continues PlacesResultHandler's flow after the destinations list has been refreshed. It hides
 * the loading view, then repeats the stored-place check against the refreshed Realm data. A stored
 * match on a trip with a known travel mode is renamed on the server first, and
 * TravelModeRetryListener checks out afterwards; otherwise the place is checked out at once
 * through applyPlaceDetails.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;

import com.android.volley.VolleyError;

import io.realm.Realm;

import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.trip.PSTrip;

import org.json.JSONObject;

import timber.log.Timber;

class TravelModeListener implements ResponseCallback {
    final PlacesResultHandler handler;
    /**
     * The thread Realm handed over by onPlacesResult, queried again here for the stored match.
     */
    final Realm realm;
    final Destination place;
    final PSTrip trip;
    final Destination destination;

    TravelModeListener(PlacesResultHandler handler, Realm realm, Destination place, PSTrip trip, Destination destination) {
        this.handler = handler;
        this.realm = realm;
        // PlacesResultHandler passes the same Destination for both place and destination.
        this.place = place;
        this.trip = trip;
        this.destination = destination;
    }

    @Override
    public void onResponse(JSONObject response, VolleyError error, String requestType) {
        try {
            handler.adapter.loadingView.setVisibility(View.GONE);
            try {

                Destination delayedDestination;
                delayedDestination = realm.where(Destination.class).equalTo("provider_id", place.getProvider_id()).findFirst();
                if (delayedDestination != null && !trip.getTravel_mode().toUpperCase().contentEquals("UNKNOWN")) {
                    handler.updateDestination(place, new TravelModeRetryListener(this));
                } else {
                    handler.applyPlaceDetails(handler.adapter.placeDetails, destination);
                }
            } catch (Exception e) {
                // Errors are only logged, and no checkout follows.
                Timber.tag("psngr.trips").d(e, "ERROR CheckoutList.getDestinations response");
            }


        } catch (Exception ex) {
            Timber.tag("psngr.trips").d(ex, "ERROR CheckoutList.getDestinations");
        }
    }
}
