/*
 * Drives pairing with a legacy beacon. requestPairing stores the device and listener, starts
 * ranging with this class as notifier, shows an indeterminate progress bar and arms a 30-second
 * give-up timer. Each ranging batch goes to a BeaconMatchTask on the main thread, which calls
 * startPairing on a UUID match to register the bond receiver and connect. Bond-state broadcasts
 * then connect, retry pairing or prompt for a PIN. The session ends through clearPairingState or
 * PairingEventTask, which share the callback and device fields and reset them to null.
 */
package nl.syvemex.passenger.services;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.Collection;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PermissionActivity;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

public class BeaconPairingManager implements RangeNotifier {
    Context context;
    /**
     * Main-looper handler. requestPairing posts the timeout on it, and BeaconMatchTask removes all
     * its callbacks on a match, which cancels that timeout.
     */
    Handler handler;
    private ProgressBar progressBar;
    private LinearLayout container;

    StringSelectionListener callback;
    BeaconDevice device;

    /**
     * Registered in startPairing. It is unregistered here once bonding completes, or in
     * clearPairingState.
     */
    private final PairingReceiver pairReceiver = new PairingReceiver(new PairingListener() {
        @Override
        public void onPairRequestSent() {
        }

        @Override
        public void onBondStateChanged(int bondState, int previousBondState) {
            // Bonding to bonded means success: wait a second, unregister, then connect on the main
            // thread. Bonded to none triggers a new pair request. Bonding to none means the
            // attempt failed, so the PIN prompt is shown again.
            if (bondState == BluetoothDevice.BOND_BONDED && previousBondState == BluetoothDevice.BOND_BONDING) {
                try {
                    Thread.sleep(1000);
                    // Any exception here, for example from unregistering a receiver that is not
                    // registered, is only logged, and the connect step still runs.
                    context.unregisterReceiver(pairReceiver);
                } catch (Exception e) {
                    Log.i("", "BluetoothService mPairReceiver Paired error: " + e.getMessage());
                }
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable closeRenew = () -> {
                    BeaconBluetoothService.getInstance().connectToDevice();
                };
                mainHandler.post(closeRenew);


            } else if (bondState == BluetoothDevice.BOND_NONE && previousBondState == BluetoothDevice.BOND_BONDED) {
                Log.i("", "BluetoothService mPairReceiver Unpaired");
                BeaconBluetoothService.getInstance().pairDevice();
            } else if (bondState == BluetoothDevice.BOND_NONE && previousBondState == BluetoothDevice.BOND_BONDING) {
                Log.i("", "BluetoothService mPairReceiver paired ERROR");
                showPinDialog(context.getString(R.string.beacon_enterpin_title), context.getString(R.string.beacon_enterpin_subtitle));
            }
        }
    });

    public BeaconPairingManager(Context context) {
        super();

        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        createProgressLayout();

    }



    /**
     * Posts the alert to the main thread. A selection containing "yes" re-sends the pair request,
     * and anything else ends the session.
     */
    void showPinDialog(String title, String subtitle) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable closeRenew = () -> {
            AlertDialogs.showAlertDialog(context, R.mipmap.ic_launcher, title, subtitle, context.getString(R.string.beacon_enter_pin), context.getString(R.string.Cancel), false, new StringSelectionListener() {
                    @Override
                    public void onStringSelected(String text) {
                        if (text.contains("yes")){
                            BeaconBluetoothService.getInstance().pairDevice();
                        } else {
                            clearPairingState();
                        }
                    }
                });
        };

        mainHandler.post(closeRenew);
    }



    /**
     * Tears down on the main thread: hides the bar, drops the listener and device, stops receiving
     * ranging results and unregisters the bond receiver.
     */
    void clearPairingState() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable closeRenew = () -> {
            hideProgress();
            callback = null;
            device = null;

            BeaconBluetoothService.getInstance().removeRangeNotifier(this);
            context.unregisterReceiver(pairReceiver);
        };

        mainHandler.post(closeRenew);
    }

    /**
     * Builds a full-screen container holding a single indeterminate progress bar; showProgress
     * attaches it to the activity later.
     */
    private void createProgressLayout() {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        container.addView(progressBar);
    }

    /**
     * Runs when the timer fires with no match. It reports the out-of-range message to the listener
     * captured at request time, not to the current callback field.
     */
    private void failOutOfRange(StringSelectionListener listener) {
        hideProgress();
        BeaconBluetoothService.getInstance().removeRangeNotifier(this);
        if (listener != null) {
            listener.onStringSelected(context.getString(R.string.beacon_out_of_range_convert_error));
        }
    }

    /**
     * Called by BeaconMatchTask on the main thread. Hiding and then showing leaves the bar visible
     * and the container attached.
     */
    void startPairing(Beacon beacon) {
        hideProgress();
        showProgress();

        IntentFilter piFil = new IntentFilter();
        piFil.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        piFil.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        // Priority 1000 ranks this receiver high among ordered receivers for these actions.
        piFil.setPriority(1000);
        context.registerReceiver(pairReceiver, piFil, Context.RECEIVER_NOT_EXPORTED);

        BeaconBluetoothService.getInstance().connectLegacyBeacon(beacon);
    }

    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> collection, Region region) {
        // Matching is posted to the main looper, the thread that also runs the timeout, dialogs
        // and teardown, so the shared fields are touched from one thread.
        new Handler(Looper.getMainLooper()).post(new BeaconMatchTask(this, collection));
    }

    /**
     * Does nothing unless device is non-null and legacy.
     */
    public void requestPairing(BeaconDevice device, StringSelectionListener listener) {
        if (device != null && device.isLegacy()) {
            callback = listener;
            this.device = device;
            BeaconBluetoothService.getInstance().startListeningForBeacons(this);

            showProgress();

            // Give up if the beacon has not been found within 30 seconds
            handler.postDelayed(() -> failOutOfRange(listener), 30000);

        }
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public void showProgress() {
        // The container is attached only for a PermissionActivity context and only while it has no
        // parent, so repeated calls do not add it twice.
        if (context instanceof PermissionActivity && container.getParent() == null) {
            ((PermissionActivity) context).addContentView(container, container.getLayoutParams());
        }
        progressBar.setVisibility(View.VISIBLE);
    }
}
