/*
 * Cancel button handler for a row's overlay: it hides the add-mileage and delete panels at once,
 * then asks the adapter to fade the green view out with a duration argument of 200.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;

/**
 * Closes mileage rate green view
 */
class DeleteCancelClickListener implements View.OnClickListener {
    final RVTripsAdapter outer;
    final RVTripsAdapter.ViewHolder holder;

    DeleteCancelClickListener(RVTripsAdapter rvTripsAdapter, RVTripsAdapter.ViewHolder viewHolder) {
        this.outer = rvTripsAdapter;
        this.holder = viewHolder;
    }

    @Override public void onClick(View view) {
        this.holder.greenAddMileage.setVisibility(View.GONE);
        this.holder.deleteView.setVisibility(View.GONE);
        RVTripsAdapter.fadeOutViewFor(this.outer, holder.greenView, 200);
    }
}
