/*
 * Forwards bond-state broadcasts, with the current and previous state, to a PairingListener.
 * Pairing-request broadcasts are answered by setting the fixed PIN and requesting a bond.
 */
package nl.syvemex.passenger.services;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PairingReceiver extends BroadcastReceiver {
    private PairingListener listener;
    private static String PIN = "123456";

    public PairingReceiver(PairingListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            // Missing extras read as BluetoothDevice.ERROR, which matches none of the transitions
            // BeaconPairingManager acts on.
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
            int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
            if (listener != null) {
                listener.onBondStateChanged(bondState, previousBondState);
            }
        } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // The PIN is passed as bytes in the platform default charset before createBond is
            // called for the same device.
            device.setPin(PIN.getBytes());
            Log.e("", "Auto-entering pin: "+PIN);
            device.createBond();
            Log.e("", "pin entered and request sent...");
            // The listener is told only after the bond request has been issued.
            if (listener != null) {
                listener.onPairRequestSent();
            }
        }
    }
}
