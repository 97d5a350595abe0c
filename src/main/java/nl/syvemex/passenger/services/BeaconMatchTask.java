/*
 * Runs on the main thread for each batch of ranged beacons and picks the first beacon whose first
 * identifier matches the pending device's UUID. On a match it cancels the manager's pending
 * handler work, including the 30-second give-up timer, and stops scanning. It then routes the
 * service's events to handleEvent and asks the manager to start pairing.
 */
package nl.syvemex.passenger.services;

import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.Optional;

import nl.syvemex.passenger.R;

import org.altbeacon.beacon.Beacon;

class BeaconMatchTask implements Runnable {
    final BeaconPairingManager manager;
    final Collection<Beacon> beacons;

    BeaconMatchTask(BeaconPairingManager manager, Collection<Beacon> beacons) {
        this.manager = manager;
        this.beacons = beacons;
    }

    /**
     * Case-insensitive text comparison with the UUID of manager.device, which requestPairing sets
     * before ranging starts.
     */
    private boolean matchesDeviceUuid(Beacon beacon) {
        return beacon.getId1().toString().equalsIgnoreCase(manager.device.getUuid());
    }

    /**
     * "pair" asks the user for a PIN. "error" and "convertedLegacy" end the session: the callback
     * is cleared first so no later event is handled, and PairingEventTask finishes on the main
     * thread.
     */
    private void handleEvent(String event) {
        if (event.contentEquals("removeCallbacks")) {
            manager.handler.removeCallbacksAndMessages(null);
        } else if (event.contentEquals("pair")) {
            manager.showPinDialog(manager.context.getString(R.string.beacon_enterpin_title), manager.context.getString(R.string.beacon_enterpin_subtitle));
        } else if (event.contentEquals("error") || event.contentEquals("convertedLegacy")) {
            BeaconBluetoothService.getInstance().setCallback(null);
            new Handler(Looper.getMainLooper()).post(new PairingEventTask(this, event));
        }
    }

    @Override
    public void run() {
        Optional<Beacon> deviceBeacon = beacons.stream().filter(b -> matchesDeviceUuid(b)).findFirst();

        if (deviceBeacon.isPresent()) {
            manager.handler.removeCallbacksAndMessages(null);
            BeaconBluetoothService.getInstance().stopListeningForBeacons();

            BeaconBluetoothService.getInstance().setCallback(event -> handleEvent(event));

            manager.startPairing(deviceBeacon.get());
        }
    }
}
