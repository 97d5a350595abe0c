/*
 * Turns a Places details response into a checkout. onPlacesResult parses the JSON into the
 * adapter's placeDetails and builds a Destination from it. It then either passes that Destination
 * straight to applyPlaceDetails, or first POSTs the user's pending name to the server and
 * continues from a listener's callback. Every listener class it creates also ends in
 * applyPlaceDetails, which calls the adapter's addPitstopOrCheckout. State is shared through the
 * adapter's package fields, mainly placeDetails, pendingName, selectedDestination, updateTrip and
 * tripId, so the adapter must set selectedDestination before starting the fetch that leads here.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;

import com.android.volley.Request;

import io.realm.Realm;

import nl.syvemex.passenger.core.planning.PlacesFetcher;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.tracking.GooglePlaceDetails;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.utils.ApiRequests;
import nl.syvemex.passenger.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

class PlacesResultHandler implements PlacesFetcher.PlacesCallback {
    final PreCheckoutListAdapter adapter;

    PlacesResultHandler(PreCheckoutListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Sends a POST to /destinations/<id>/update carrying the adapter's pendingName and is_recent
     * true. Callers reach this only from the branch where pendingName is non-null, and the given
     * callback decides the next step when the request ends.
     */
    void updateDestination(Destination destination, ResponseCallback placesCallback) throws JSONException {
        final JSONObject payload = new JSONObject();
        payload.put("name", adapter.pendingName);
        payload.put("is_recent", true);

        // request method code expected by ApiRequests
        Integer requestMethod = Request.Method.POST;
        String URL = "/destinations/" + destination.getId() + "/update";


        ApiRequests.sendWithView(
                requestMethod, URL, payload, adapter.activity, adapter.loadingView, false, placesCallback);
    }

    /**
     * Shows the loading view, then checks out. The coordinates come from the row the user tapped
     * (adapter.selectedDestination), but the address comes from the destination built from the
     * details. alsoUpdateLocation is false, so addPitstopOrCheckout takes its plain updatePitstop
     * path unless updateTrip is set.
     */
    void applyPlaceDetails(GooglePlaceDetails placeDetails, Destination finalCheckoutDestination) {
        RealmLocation finalCheckoutLocation;
        adapter.loadingView.setVisibility(View.VISIBLE);

        finalCheckoutLocation = new RealmLocation(adapter.selectedDestination.getLocation().getLat(), adapter.selectedDestination.getLocation().getLng(), System.currentTimeMillis(), finalCheckoutDestination.getAddress(), true);
        adapter.addPitstopOrCheckout(finalCheckoutDestination, finalCheckoutLocation, false);
    }

    @Override
    public void onPlacesResult(JSONObject response) {
        adapter.loadingView.setVisibility(View.VISIBLE);

        // Cleared first so that a failed parse below leaves null rather than the previous place's
        // details.
        adapter.placeDetails = null;
        if (response != null) {
            try {
                final Realm realm = RealmManager.getThreadRealm();
                PSTrip checkoutTrip = PSTrip.getActiveTrip(realm);
                // Uses the active trip unless there is none, or unless the adapter targets a
                // different trip id; in either case the trip is looked up by the adapter's id.
                if ((checkoutTrip == null || adapter.tripId != null && !checkoutTrip.getId().contentEquals(adapter.tripId))) {
                    checkoutTrip = PSTrip.getTripByID(realm, adapter.tripId);
                }

                // A response without a "result" object throws JSONException, and the catch below
                // then hides the overlay and the loading view.
                adapter.placeDetails = (GooglePlaceDetails) JsonUtil.parseJson((response.getJSONObject("result")).toString(), GooglePlaceDetails.class);

                if (adapter.placeDetails != null) {
                    Destination finalCheckoutDestination;
                    // CoordLocation receives longitude first, then latitude.
                    finalCheckoutDestination = Destination.createDestinationFromGooglePlaceDetails(adapter.placeDetails, new CoordLocation(adapter.placeDetails.getGeometry().getLocation().getLng(), adapter.placeDetails.getGeometry().getLocation().getLat()));

                    // The naming flow runs only when the user typed a name for the current
                    // location and requestState is still 0; otherwise the details are applied at
                    // once.
                    if (adapter.pendingName != null && adapter.requestState == 0) {
                        finalCheckoutDestination.setName(adapter.pendingName);
                        adapter.loadingView.setVisibility(View.VISIBLE);

                        final Destination finalCheckoutDestinationFinal = finalCheckoutDestination;
                        int recentSizeBeforeChange = Destination.getRecents(realm).size();
                        // A non-empty recents table means the place may already be stored locally,
                        // so the provider_id lookup below is attempted.
                        boolean needRecentUpdateCall = (recentSizeBeforeChange > 0);
                        if (needRecentUpdateCall) {
                            Destination delayedDestination;
                            delayedDestination = realm.where(Destination.class).equalTo("provider_id", finalCheckoutDestinationFinal.getProvider_id()).findFirst();
                            // A stored match on a trip whose travel mode is not UNKNOWN is renamed
                            // on the server before checkout; otherwise the details are applied
                            // directly.
                            if (delayedDestination != null && !checkoutTrip.getTravel_mode().toUpperCase().contentEquals("UNKNOWN")) {
                                updateDestination(finalCheckoutDestinationFinal, new RecentUpdateListener(this, finalCheckoutDestinationFinal));
                            } else {
                                applyPlaceDetails(adapter.placeDetails, finalCheckoutDestinationFinal);
                            }
                        } else if (adapter.updateTrip) {
                            updateDestination(finalCheckoutDestinationFinal, new PlaceUpdateListener(this, finalCheckoutDestinationFinal));
                        } else {
                            // Refreshes destinations from the server; TravelModeListener then
                            // repeats the provider_id and travel-mode check against the refreshed
                            // data.
                            Destination.getDestinations(adapter.activity, adapter.loadingView, null, false, false,
                                    new TravelModeListener(this, realm, finalCheckoutDestinationFinal, checkoutTrip, finalCheckoutDestinationFinal));
                        }
                    } else {
                        applyPlaceDetails(adapter.placeDetails, finalCheckoutDestination);
                    }
                } else {
                    adapter.loadingView.setVisibility(View.GONE);
                    adapter.removeViewOver();
                }
            } catch (Exception ex) {
                Timber.tag("psngr.trips").d(ex, "ERROR PreCheckout onPlaces");
                adapter.removeViewOver();
                adapter.loadingView.setVisibility(View.GONE);
            }
        } else {
            adapter.loadingView.setVisibility(View.GONE);
            adapter.removeViewOver();
        }
    }
}
