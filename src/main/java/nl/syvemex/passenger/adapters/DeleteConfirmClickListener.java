/*
 * Confirm button handler for a row's overlay. For the user's own flagged report, it sends a trip
 * operation for the row's item through the Report. Approving uses code 2 with a
 * RemovalResponseListener, and rejecting uses code 4 with a BatchRemovalResponseListener; both
 * listeners queue the row's removal animation. Outside that case, it asks the action listener to
 * delete a completed row or to abort. A thread Realm is opened for the checks and closed at the
 * end.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;

import io.realm.Realm;

import java.util.HashMap;

import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.reports.Report;

class DeleteConfirmClickListener implements View.OnClickListener {
    final boolean approve;
    final RVTripsAdapter outer;
    final RVTripsAdapter.ViewHolder holder;

    DeleteConfirmClickListener(RVTripsAdapter rvTripsAdapter, RVTripsAdapter.ViewHolder viewHolder, boolean approve) {
        this.outer = rvTripsAdapter;
        this.holder = viewHolder;
        this.approve = approve;
    }

    @Override public void onClick(View view) {
        this.holder.greenAddMileage.setVisibility(View.GONE);
        this.holder.deleteView.setVisibility(View.GONE);
        Realm threadRealm = RealmManager.getThreadRealm();
        if (RVTripsAdapter.isOwnFlaggedReportFor(this.outer, threadRealm)) {
            HashMap<String, Integer> hashMap = new HashMap<>();
            String itemID = this.holder.swipeLayout.getItemID();
            Report report = threadRealm.where(Report.class)
                .equalTo("id", this.outer.reportId)
                .findFirst();
            if (this.approve) {
                // Each map entry pairs the item ID with the same operation code that is passed as
                // the third argument.
                hashMap.put(itemID, 2);
                report.tripOperations(RVTripsAdapter.getContextFor(this.outer), hashMap, 2, false, new RemovalResponseListener(this, itemID));
            } else {
                hashMap.put(itemID, 4);
                report.tripOperations(RVTripsAdapter.getContextFor(this.outer), hashMap, 4, false, new BatchRemovalResponseListener(this, itemID));
            }
        } else if (this.holder.swipeLayout.isCompleted()) {
            this.outer.actionListener.onVarargs("delete", this.holder.swipeLayout.getPosition());
        } else {
            this.outer.actionListener.onVarargs("abort");
        }
        // Reached on every path, so the Realm opened above is always closed.
        RealmManager.closeForCurrentThread();
    }
}
