/*
 * Callback for the rename POST sent by TravelModeListener. Whatever the outcome, it checks out
 * using the adapter's parsed details and that listener's destination.
 */
package nl.syvemex.passenger.adapters;

import com.android.volley.VolleyError;

import nl.syvemex.passenger.interfaces.ResponseCallback;

import org.json.JSONObject;

class TravelModeRetryListener implements ResponseCallback {
    final TravelModeListener listener;

    TravelModeRetryListener(TravelModeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONObject response, VolleyError error, String requestType) {
        listener.handler.applyPlaceDetails(listener.handler.adapter.placeDetails, listener.destination);
    }
}
