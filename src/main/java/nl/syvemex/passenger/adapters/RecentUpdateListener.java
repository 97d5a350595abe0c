/*
 * Callback used when recents exist and the place is already stored. After the rename POST ends, it
 * checks out with the adapter's parsed details and the destination captured at construction.
 */
package nl.syvemex.passenger.adapters;

import com.android.volley.VolleyError;

import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.tracking.Destination;

import org.json.JSONObject;

class RecentUpdateListener implements ResponseCallback {
    final PlacesResultHandler handler;
    final Destination destination;

    RecentUpdateListener(PlacesResultHandler handler, Destination destination) {
        this.handler = handler;
        this.destination = destination;
    }

    @Override
    public void onResponse(JSONObject response, VolleyError error, String requestType) {
        // Neither the response nor the error is read, so a failed POST still proceeds to checkout.
        handler.applyPlaceDetails(handler.adapter.placeDetails, destination);
    }
}
