/*
 * A click listener for MyAutoLabelUI labels that keeps, in a final public field, the trip detail
 * fragment it was created with.
 */
package nl.syvemex.passenger.fragments;

import nl.syvemex.passenger.ui.MyAutoLabelUI;

public final class TripDetailLabelListener implements MyAutoLabelUI.LabelClickListener {
    public final  PSTripDetailFragment tripDetailFragment;

    public TripDetailLabelListener(PSTripDetailFragment tripDetailFragment) {
        this.tripDetailFragment = tripDetailFragment;
    }
}
