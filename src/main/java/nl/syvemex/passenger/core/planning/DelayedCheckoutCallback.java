/*
 * Defers a checkout until pending locations have been posted: checkoutActiveTrip hands its
 * arguments to this callback of postLocationsUpdate, and whatever that call answers, a
 * DelayedCheckoutTask is scheduled to run checkoutWithRoute after a fixed delay.
 */
package nl.syvemex.passenger.core.planning;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.android.volley.VolleyError;

import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.model.trip.Route;

import org.json.JSONObject;

class DelayedCheckoutCallback implements ResponseCallback {
    final RealmLocation location;
    final Destination destination;
    final Route route;
    final Context context;
    final ImageView view;
    /**
     * The patchDestination value from checkoutActiveTrip.
     */
    final boolean flag;
    final ResponseCallback callback;

    DelayedCheckoutCallback(RealmLocation realmLocation, Destination destination, Route route,
                            Context context, ImageView view, boolean flag, ResponseCallback callback) {
        this.location = realmLocation;
        this.destination = destination;
        this.route = route;
        this.context = context;
        this.view = view;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject unusedResponse, VolleyError unusedError, String unusedErrorResponse) {
        // Wait two seconds, then check out the active trip.
        Handler handler = new Handler();
        handler.postDelayed(new DelayedCheckoutTask(this), 2000);
    }
}
