/*
 * Dismisses the add-mileage prompt with no further action: a tap hides the prompt and fades out
 * the green overlay with duration 200, the same teardown the add button performs.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;

class MileageCancelListener implements View.OnClickListener {
    final MileageRevealCallback revealCallback;

    MileageCancelListener(final MileageRevealCallback mileageRevealCallback) {
        this.revealCallback = mileageRevealCallback;
    }

    @Override
    public void onClick(final View view) {
        this.revealCallback.swipeListener.holder.greenAddMileage.setVisibility(View.GONE);
        RVTripsAdapter.fadeOutViewFor(this.revealCallback.swipeListener.outer, this.revealCallback.swipeListener.holder.greenView, 200);
    }
}
