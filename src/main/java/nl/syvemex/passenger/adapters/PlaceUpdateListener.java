/*
 * Callback that PlacesResultHandler passes to updateDestination when no recents exist and
 * updateTrip is set; once the rename POST ends, it continues the checkout with the details the
 * adapter parsed earlier.
 */
package nl.syvemex.passenger.adapters;

import com.android.volley.VolleyError;

import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.tracking.Destination;

import org.json.JSONObject;

class PlaceUpdateListener implements ResponseCallback {
    final PlacesResultHandler handler;
    final Destination destination;

    PlaceUpdateListener(PlacesResultHandler handler, Destination destination) {
        this.handler = handler;
        this.destination = destination;
    }

    @Override
    public void onResponse(JSONObject response, VolleyError error, String requestType) {
        // Neither the response nor the error is read, so a failed request also proceeds to
        // checkout.
        handler.applyPlaceDetails(handler.adapter.placeDetails, destination);
    }
}
