/*
 * Handles a tap on the add-mileage prompt's add button. It hides the prompt, fades out the green
 * overlay, and then either opens the add-mileage-rate screen for a result or asks the adapter's
 * action listener to show the vehicles. The trip and both views are reached through the reveal
 * callback's swipe listener. The thread Realm opened for the trip lookup is closed at the end of
 * each click.
 */
package nl.syvemex.passenger.adapters;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

import nl.syvemex.passenger.activities.PSAddMileageRate;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.utils.AppState;

class MileageAddListener implements View.OnClickListener {
    final MileageRevealCallback revealCallback;

    MileageAddListener(final MileageRevealCallback mileageRevealCallback) {
        this.revealCallback = mileageRevealCallback;
    }

    @Override
    public void onClick(final View view) {
        // The trip is loaded before the branch but is read only when exactly one vehicle lacks a
        // rate.
        final PSTrip tripByID = PSTrip.getTripByID(RealmManager.getThreadRealm(), (String) this.revealCallback.swipeListener.tripId);
        this.revealCallback.swipeListener.holder.greenAddMileage.setVisibility(View.GONE);
        RVTripsAdapter.fadeOutViewFor(this.revealCallback.swipeListener.outer, this.revealCallback.swipeListener.holder.greenView, 200);
        // one vehicle without a rate opens the add-mileage-rate screen, otherwise go to the vehicles
        if (this.revealCallback.vehiclesWithoutRate.intValue() == 1) {
            final Intent intent = new Intent(RVTripsAdapter.getActivityFor(this.revealCallback.swipeListener.outer), PSAddMileageRate.class);
            if (tripByID.getUser_vehicles() != null && tripByID.getUser_vehicles().size() > 0) {
                intent.putExtra("vehicleID", (Serializable)tripByID.getUser_vehicles().get(0));
            }
            RVTripsAdapter.getActivityFor(this.revealCallback.swipeListener.outer).startActivityForResult(intent, AppState.requestCode12043.intValue());
        } else {
            this.revealCallback.swipeListener.outer.actionListener.onVarargs("goToVehicles");
        }
        RealmManager.closeForCurrentThread();
    }
}
