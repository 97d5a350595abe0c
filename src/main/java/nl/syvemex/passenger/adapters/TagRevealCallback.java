/*
 * Runs the same fade-in of the row's swipeToTagText as TagFadeInCallback, but when it ends
 * RestoreTripListener restores the trip with the id given at construction. The selected tag is
 * ignored.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;
import android.view.animation.Animation;

import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.utils.PassengerUtils;

class TagRevealCallback implements StringSelectionListener {
    final RVTripsAdapter adapter;
    final RVTripsAdapter.ViewHolder holder;
    final String tripId;

    TagRevealCallback(RVTripsAdapter adapter, RVTripsAdapter.ViewHolder holder, String tripId) {
        this.adapter = adapter;
        this.holder = holder;
        this.tripId = tripId;
    }

    @Override
    public void onStringSelected(String tag) {
        holder.swipeToTagText.setVisibility(View.VISIBLE);
        Animation fadeIn = PassengerUtils.createFadeAnimation(0, 1, 200);
        // The listener reads adapter, holder and tripId from this object when the animation ends.
        fadeIn.setAnimationListener(new RestoreTripListener(this));
        holder.swipeToTagText.startAnimation(fadeIn);
    }
}
