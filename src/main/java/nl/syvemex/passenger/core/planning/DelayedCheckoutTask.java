/*
 * Runs the deferred checkout for DelayedCheckoutCallback, passing its stored arguments to
 * checkoutWithRoute.
 */
package nl.syvemex.passenger.core.planning;

import io.realm.Realm;

import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.trip.PSTrip;

class DelayedCheckoutTask implements Runnable {
    final DelayedCheckoutCallback callback;

    DelayedCheckoutTask(DelayedCheckoutCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        final Realm realm = RealmManager.getThreadRealm();
        // The active trip is read again when the task runs, so a trip that ended during the delay
        // is not checked out and the stored callback is never called.
        PSTrip activeTrip = PSTrip.getActiveTrip(realm);
        if (activeTrip != null) {
            activeTrip.checkoutWithRoute(callback.location, callback.destination, callback.route,
                    callback.context, callback.view, callback.flag, callback.callback);
        }
    }
}
