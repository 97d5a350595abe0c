/*
 * A Realm transaction that stores the given JSON as a PSTrip, creating it or updating the existing
 * object with the same primary key; the activity argument is not kept.
 */
package nl.syvemex.passenger.activities;

import io.realm.Realm;

import nl.syvemex.passenger.model.trip.PSTrip;

import org.json.JSONObject;

class TripSaveTransaction implements Realm.Transaction {
    final JSONObject object;

    TripSaveTransaction(PSNewJourneyActivity activity, JSONObject object) {
        this.object = object;
    }

    @Override
    public void execute(Realm realm) {
        realm.createOrUpdateObjectFromJson(PSTrip.class, this.object);
    }
}
