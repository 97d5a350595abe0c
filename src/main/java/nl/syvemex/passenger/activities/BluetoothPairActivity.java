/*
 * Abstract activity that turns system Bluetooth bond-state and pairing-request broadcasts into
 * callbacks its subclasses implement. A PairingReceiver is registered in onCreate and removed
 * after a successful bond or in onDestroy. Its listener dismisses the pairing dialog and posts
 * onPaired, asks the BeaconBluetoothService singleton to pair again, or reports an error.
 * onActivityResult passes a returned vehicle id to the same singleton before calling
 * onPairSuccess.
 */
package nl.syvemex.passenger.activities;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.services.BeaconBluetoothService;
import nl.syvemex.passenger.services.PairingListener;
import nl.syvemex.passenger.services.PairingReceiver;
import nl.syvemex.passenger.utils.AppState;

import timber.log.Timber;

public abstract class BluetoothPairActivity extends PermissionActivity {
    protected abstract void showPairingError(String title, String subtitle);

    protected abstract void onPaired();
    protected abstract void onPairSuccess();


    /**
     * Not assigned in this class; when non-null it is dismissed as soon as a bond completes.
     */
    Dialog pairingDialog;
    boolean pairingInProgress = false;
    /**
     * When false, a failed bond is only logged and showPairingError is not called.
     */
    boolean showErrorDialog = true;
    Integer vehicleId = null;

    private final PairingReceiver pairReceiver = new PairingReceiver(new PairingListener() {
        @Override public void onPairRequestSent() { }

        @Override public void onBondStateChanged(int paired, int pairing) {
            // BOND_BONDED as the first argument with BOND_BONDING as the second is the success
            // path; the branches below handle BOND_NONE with BOND_BONDED and BOND_NONE with
            // BOND_BONDING, and any other pair is ignored.
            if (paired == BluetoothDevice.BOND_BONDED && pairing == BluetoothDevice.BOND_BONDING) {

                if (pairingDialog != null) {
                    pairingDialog.dismiss();
                }

                android.util.Log.i("", "BluetoothService mPairReceiver Paired!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                try {
                    // An unregister failure is only logged and does not stop onPaired from being
                    // posted.
                    Thread.sleep(1000);
                    unregisterReceiver(pairReceiver);
                } catch (Exception e) {
                    android.util.Log.i("", "BluetoothService mPairReceiver Paired error: " + e.getMessage());
                }
                // Posting to the main looper makes onPaired run on the UI thread whatever thread
                // delivered the broadcast.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override public void run() {
                        onPaired();
                    }
                });
            } else if (paired == BluetoothDevice.BOND_NONE && pairing == BluetoothDevice.BOND_BONDED) {
                android.util.Log.i("", "BluetoothService mPairReceiver Unpaired");
                BeaconBluetoothService.getInstance().pairDevice();
            } else if (paired == BluetoothDevice.BOND_NONE && pairing == BluetoothDevice.BOND_BONDING) {
                android.util.Log.i("", "BluetoothService mPairReceiver paired ERROR");
                if (showErrorDialog) {
                    showPairingError(getString(R.string.beacon_title_failedConnecting), getString(R.string.beacon_error_failedConnecting_subtitle));
                }
            }
        }
    });

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Timber.tag("psngr.vehicle").i("Beacon pair result: %d / request %d", resultCode, requestCode);
            // Any result other than RESULT_OK closes the activity, whatever the request code.
            if  (resultCode != RESULT_OK) {
                finish();
            } else if (requestCode == AppState.requestCode12035) {
                // A null data Intent throws here and the catch below logs it, so onPairSuccess is
                // skipped; with data but no extras onPairSuccess still runs and vehicleId keeps
                // its earlier value.
                Bundle resultData = data.getExtras();
                if (resultData != null) {
                    if (resultData.containsKey("vehicle_id")) {
                        vehicleId = resultData.getInt("vehicle_id");
                        BeaconBluetoothService.getInstance().pendingBeaconId = vehicleId;
                    }
                }
                onPairSuccess();
            }   
        } catch (Exception exc) {
            Timber.tag("psngr.vehicle").d(exc, "ERROR BluetoothService.onActivityResult");
        }
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.setPriority(1000);

        registerReceiver(pairReceiver, filter, Context.RECEIVER_EXPORTED);
    }


    @Override protected void onDestroy() {
        super.onDestroy();
        try {
            // The receiver may already have been removed after a successful bond, so a failure
            // here is caught and logged.
            this.unregisterReceiver(pairReceiver);
        } catch (Exception e) {
            android.util.Log.i("", "mPairReceiver unregister error: " + e.getMessage());
        }
        BeaconBluetoothService.getInstance().setCallback(null);
        BeaconBluetoothService.getInstance().disconnectAll();
    }
}
