/*
 * Runs pairing as a small state machine on the main thread: startScanning, then a range result or
 * a tapped row, then connectTo, then the progress strings the beacon service sends to
 * onBeaconResult. Two flags hold the state: scanningActive is true only between startScanning and
 * stopScanning, and connectingActive blocks a second connect until success or an error. A
 * main-looper handler runs the scan timeout and moves range results onto the main thread, and show
 * switches which of the six panels is visible. On success the result is set, but the activity
 * closes only when the user taps the success button.
 */
package nl.syvemex.passenger.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import butterknife.ButterKnife;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.BeaconsAdapter;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.services.BeaconBluetoothService;
import pl.bclogic.pulsator4droid.library.PulsatorLayout;
import timber.log.Timber;

/**
 * Finds a beacon in range and pairs it: scans (AltBeacon ranging and the beacon SDK's scan),
 * connects to the first beacon found (with extra "filter", only one with the UUID in extra
 * "beaconUUID"), lets BeaconBluetoothService write its identity and create or update it on the
 * server (for the vehicle in extra "vehicle_id", or the stored beacon in extra "beaconId"), and
 * returns the beacon's "uuid" and "name" with RESULT_OK.
 */
public class PSBeaconsListActivity extends BluetoothPairActivity implements RangeNotifier {
    /**
     * Scan length in milliseconds; after 30 seconds with nothing listed, the no-beacons panel
     * appears.
     */
    static final long SCAN_TIMEOUT = 30000;

    /**
     * The six RelativeLayout containers below are the panels that show switches between.
     */
    RecyclerView recyclerView;
    RelativeLayout listContainer;
    RelativeLayout retryContainer;
    RelativeLayout scanningContainer;
    RelativeLayout noBeaconsContainer;
    RelativeLayout connectingToCar;
    RelativeLayout connectSuccessfulLayout;
    ImageView carPic;
    ImageView connectingBeaconImage;
    ImageView carFuelType;
    PulsatorLayout pulsator;
    YouTubePlayerView videoView;
    TextView title;
    TextView scanning;
    TextView connectingBeaconText;
    TextView connectSuccessfulButton;
    TextView connectSuccessfulText;
    TextView carName;
    TextView carPlate;
    ProgressBar connectingProgressBar;

    /**
     * With filter on, only beacons whose UUID matches beaconUUID are taken, and the first one is
     * connected to without listing.
     */
    private boolean filter;
    private String beaconUUID;
    /**
     * While false, range results and the timeout are ignored.
     */
    private boolean scanningActive;
    /**
     * Keeps later range results and repeated "connect" reports from starting a second connection.
     */
    private boolean connectingActive;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One instance, so removeCallbacks cancels the exact runnable that postDelayed queued.
     */
    private final Runnable scanTimeout = this::onScanTimeout;
    private BeaconsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beacons_list);
        ButterKnife.bind(this);
        BeaconBluetoothService service = BeaconBluetoothService.getInstance();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            filter = extras.getBoolean("filter", false);
            beaconUUID = extras.getString("beaconUUID");
            // The vehicle id goes both into the inherited vehicleId, returned with the result, and
            // into the service's pendingBeaconId.
            if (extras.containsKey("vehicle_id")) {
                vehicleId = extras.getInt("vehicle_id");
                service.pendingBeaconId = vehicleId;
            }
            if (extras.containsKey("beaconId")) {
                service.deviceId = extras.getInt("beaconId");
            }
        }
        // Finishing after success keeps the RESULT_OK that onPairSuccess already set.
        connectSuccessfulButton.setOnClickListener(v -> finish());
        adapter = new BeaconsAdapter(this, this::connectTo);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Registered before startScanning, so progress the service reports during the scan reaches
        // onBeaconResult.
        service.setCallback(this::onBeaconResult);
        startScanning();
    }

    /**
     * Shows one panel and hides the rest, except that the no-beacons panel also brings up the
     * retry panel.
     */
    private void show(View visible) {
        for (View view : new View[]{scanningContainer, noBeaconsContainer, connectingToCar, connectSuccessfulLayout, retryContainer, listContainer}) {
            view.setVisibility(view == visible ? View.VISIBLE : View.GONE);
        }
        if (visible == noBeaconsContainer) {
            retryContainer.setVisibility(View.VISIBLE);
        }
    }

    private void startScanning() {
        scanningActive = true;
        connectingActive = false;
        show(scanningContainer);
        // Earlier results are dropped so the timeout's item count covers only this scan.
        adapter.clear();
        pulsator.start();
        // Removing first keeps a retry from leaving two timeouts queued.
        handler.removeCallbacks(scanTimeout);
        handler.postDelayed(scanTimeout, SCAN_TIMEOUT);
        BeaconBluetoothService.getInstance().startListeningForBeacons(this);
    }

    private void stopScanning() {
        scanningActive = false;
        handler.removeCallbacks(scanTimeout);
        pulsator.stop();
        BeaconBluetoothService.getInstance().removeRangeNotifier(this);
    }

    /**
     * Fires only if still scanning with nothing listed; once a list is shown, scanning goes on
     * past 30 seconds until a beacon is chosen.
     */
    private void onScanTimeout() {
        if (scanningActive && adapter.getItemCount() == 0) {
            stopScanning();
            show(noBeaconsContainer);
        }
    }

    /**
     * Every UUID passes when not filtering or when no UUID was given; otherwise the comparison
     * ignores case.
     */
    private boolean matches(String uuid) {
        return !filter || beaconUUID == null || beaconUUID.equalsIgnoreCase(uuid);
    }

    /**
     * With "filter", the first ranged beacon with the wanted UUID is connected to at once;
     * otherwise the beacons in range are listed and the one tapped is connected to.
     */
    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
        List<Beacon> found = new ArrayList<>();
        for (Beacon beacon : beacons) {
            // Beacons without a Bluetooth address are dropped, since connectTo needs one to get
            // the device.
            if (matches(beacon.getId1().toString()) && beacon.getBluetoothAddress() != null) {
                found.add(beacon);
            }
        }
        // The checks run on the main thread, because a connect or stop may have happened between
        // the callback and this post.
        handler.post(() -> {
            if (!scanningActive || connectingActive || found.isEmpty()) {
                return;
            }
            if (filter) {
                connectTo(found.get(0));
            } else {
                // Each ranging round replaces the list rather than adding to it.
                adapter.clear();
                adapter.addBeacons(found);
                listContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /** The beacon becomes the service's device and is connected to, as one the SDK scan found. */
    void connectTo(Beacon beacon) {
        BeaconBluetoothService service = BeaconBluetoothService.getInstance();
        // Resolves the device from the beacon's address on the default adapter.
        service.bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(beacon.getBluetoothAddress());
        service.beaconDevice.setUuid(beacon.getId1().toString());
        // Major and minor are copied only when the beacon carries a second and third identifier.
        if (beacon.getIdentifiers().size() > 2) {
            service.beaconDevice.setMajor(beacon.getId2().toInt());
            service.beaconDevice.setMinor(beacon.getId3().toInt());
        }
        // Taking the same path as a service report means its guard against a second connect
        // applies here too.
        onBeaconResult("connect");
    }

    /** The progress strings BeaconBluetoothService reports. */
    void onBeaconResult(String result) {
        if (result == null) {
            return;
        }
        Timber.tag("psngr.beacon").i("PSBeaconsListActivity %s", result);
        BeaconBluetoothService service = BeaconBluetoothService.getInstance();
        switch (result) {
            // The service found a device itself, so the timeout must not fire and show the
            // no-beacons panel.
            case "removeCallbacks":
                handler.removeCallbacks(scanTimeout);
                break;
            case "connect":
                if (connectingActive) {
                    return;
                }
                String uuid = service.beaconDevice.getUuid();
                // A device with no UUID yet is let through; only a known UUID that fails the
                // filter is rejected.
                if (uuid != null && !matches(uuid)) {
                    return;
                }
                connectingActive = true;
                // Scanning stops before connecting, so no further range result starts another
                // connect.
                stopScanning();
                show(connectingToCar);
                connectingBeaconText.setText(R.string.beacon_connect);
                service.connectToDevice();
                break;
            case "connected":
                connectingBeaconText.setText(R.string.beacon_in_range);
                break;
            case "pair":
                service.pairDevice();
                break;
            case "no_resume":
                // Marks pairing as under way in the inherited flag; onPaired clears it again.
                pairingInProgress = true;
                break;
            // Each of these three reports ends pairing as a success.
            case "changed":
            case "changedName":
            case "convertedLegacy":
                onPairSuccess();
                break;
            // These three show the same generic failure text.
            case "otherUser":
            case "alreadyConnected":
            case "error":
                showPairingError(getString(R.string.beacon_title_failedConnecting), getString(R.string.beacon_error_failedConnecting_subtitle));
                break;
            default:
                // Any other string starting with "errorMsg" carries its own subtitle after that
                // prefix, so "errorMsgTimeout" shows "Timeout"; other unknown strings are ignored.
                if (result.startsWith("errorMsg")) {
                    showPairingError(getString(R.string.beacon_title_failedConnecting), result.substring("errorMsg".length()));
                }
                break;
        }
    }

    @Override
    protected void showPairingError(String title, String subtitle) {
        // Clearing connectingActive and showing the no-beacons panel lets the user retry with a
        // fresh scan.
        connectingActive = false;
        stopScanning();
        show(noBeaconsContainer);
        // The dialog is skipped when the inherited showErrorDialog is off or the activity is
        // closing, since a dialog needs a live window.
        if (showErrorDialog && !isFinishing()) {
            AlertDialogs.showOneButtonDialog(this, title, subtitle, getString(R.string.OK), R.drawable.info_icon_fill, null);
        }
    }

    @Override
    protected void onPaired() {
        // After bonding, the service connects to the device again.
        pairingInProgress = false;
        BeaconBluetoothService.getInstance().connectToDevice();
    }

    /** The beacon is written and stored: its uuid and name go back to the caller. */
    @Override
    protected void onPairSuccess() {
        BeaconBluetoothService service = BeaconBluetoothService.getInstance();
        Intent result = new Intent();
        result.putExtra("uuid", service.beaconDevice.getUuid());
        result.putExtra("name", service.beaconDevice.getName());
        // The vehicle id goes back only when one is set.
        if (vehicleId != null) {
            result.putExtra("vehicle_id", vehicleId);
        }
        // The result is set now, while the activity stays on the success panel.
        setResult(RESULT_OK, result);
        connectingActive = false;
        show(connectSuccessfulLayout);
        connectSuccessfulText.setText(service.beaconDevice.getName());
    }

    void retry() {
        // Starts a fresh scan with the list cleared and the timeout reset.
        startScanning();
    }

    void backPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dropping every posted runnable keeps the timeout and pending range results from touching
        // views after destruction.
        handler.removeCallbacksAndMessages(null);
        BeaconBluetoothService.getInstance().removeRangeNotifier(this);
        super.onDestroy();
    }
}
