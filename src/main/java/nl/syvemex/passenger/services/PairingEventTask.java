/*
 * Finishes a pairing session on the main thread after the service reports a final event.
 * "convertedLegacy" notifies the listener with null and only forgets the callback and device. Any
 * other status reports the out-of-range message and then tears down through clearPairingState.
 */
package nl.syvemex.passenger.services;

import nl.syvemex.passenger.R;

class PairingEventTask implements Runnable {
    final BeaconMatchTask matchTask;
    final String status;

    PairingEventTask(BeaconMatchTask task, String status) {
        this.matchTask = task;
        this.status = status;
    }

    @Override
    public void run() {
        matchTask.manager.hideProgress();

        if (status.equals("convertedLegacy")) {
            if (matchTask.manager.callback != null) {
                matchTask.manager.callback.onStringSelected(null);
            }
            matchTask.manager.callback = null;
            matchTask.manager.device = null;
        } else {
            if (matchTask.manager.callback != null) {
                matchTask.manager.callback.onStringSelected(matchTask.manager.context.getString(R.string.beacon_out_of_range_convert_error));
            }
            matchTask.manager.clearPairingState();
        }
    }
}
