/*
 * Dismisses the geofence error tip when run. It first stores the DISMISSED geofence error
 * visibility through the application's preferences manager, using the adapter's context. It then
 * has the adapter replace its alert item with the DialogInfo given at construction.
 */
package nl.syvemex.passenger.adapters;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.adapters.stickyheader.DialogInfo;
import nl.syvemex.passenger.utils.PassengerPreferencesManager;

class DismissTipRunnable implements Runnable {
    final RVTripsAdapter outer;
    final DialogInfo dialogInfo;

    DismissTipRunnable(RVTripsAdapter rvTripsAdapter, DialogInfo dialogInfo) {
        this.outer = rvTripsAdapter;
        this.dialogInfo = dialogInfo;
    }

    @Override
    public void run() {
        PSApplicationClass.getInstance().preferencesManager.setGeofenceErrorVisibility(
                RVTripsAdapter.getContextFor(outer), PassengerPreferencesManager.GeofenceErrorVisibility.DISMISSED);
        RVTripsAdapter.replaceAlertItemFor(outer, dialogInfo);
    }
}
