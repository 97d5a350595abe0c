package nl.syvemex.passenger.services;

import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.Optional;

import nl.syvemex.passenger.R;

import org.altbeacon.beacon.f;

class BeaconMatchTask implements Runnable {
    final BeaconPairingManager manager;
    final Collection<f> beacons;

    BeaconMatchTask(BeaconPairingManager manager, Collection<f> beacons) {
        this.manager = manager;
        this.beacons = beacons;
    }

    private boolean matchesDeviceUuid(f beacon) {
        return beacon.j().toString().contentEquals(manager.device.getUuid());
    }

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
        Optional<f> deviceBeacon = beacons.stream().filter(b -> matchesDeviceUuid(b)).findFirst();

        if (deviceBeacon.isPresent()) {
            manager.handler.removeCallbacksAndMessages(null);
            BeaconBluetoothService.getInstance().stopListeningForBeacons();

            BeaconBluetoothService.getInstance().setCallback(event -> handleEvent(event));

            manager.startPairing(deviceBeacon.get());
        }
    }
}
