/*
 * Continues adding a pit stop after onAddPitStopClick had the trip's unknown travel mode resolved:
 * it shows the timeline loader, reloads the trip by id with a thread Realm, and adds the stop at
 * the location service's last known location. The selected string is not used.
 */
package nl.syvemex.passenger.activities;

import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.fragments.PSTimelineFragment;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.trip.PSTrip;

class PitStopCallback implements StringSelectionListener {

    final PSTimelineFragmentsActivity activity;

    final String tripId;

    PitStopCallback(PSTimelineFragmentsActivity activity, String tripId){
        this.activity = activity;
        this.tripId = tripId;
    }

    private void addPitStop(PSTrip trip, PSLocationService serviceObj) {
        trip.resolvePlaceForStationaryLocationAndAddPitStop(activity, serviceObj.getLastLocation(), true);
    }

    @Override
    public void onStringSelected(String value) {
        PSTimelineFragment fragment = activity.timelineFragment;
        if (fragment != null) {
            fragment.showLoader();
        }
        // Nothing is added if the trip no longer exists or the location service is absent, though
        // the loader has already been shown.
        PSTrip tripById = PSTrip.getTripByID(RealmManager.getThreadRealm(), tripId);
        if (tripById != null) {
            PSLocationService.getInstance().ifPresent((serviceObj) -> addPitStop(tripById, serviceObj));
        }
    }

}
