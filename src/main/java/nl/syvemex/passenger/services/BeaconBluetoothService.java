/*
 * Detects beacons and pairs the phone with them. Region monitoring through the AltBeacon
 * BeaconManager notices when a beacon UUID comes into or leaves range. Ranging then hands each
 * sighted beacon to didRangeBeaconsInRegion, which records entry and exit BeaconEvents in a static
 * list, posts them to the active trip and notifies the static Completion listeners. Pairing uses
 * either a GATT connection or the MTCentralManager SDK: discovery reads the identity, the server
 * decides whether the beacon is created or updated, and the new identity is written back through a
 * chain of characteristic read and write callbacks steered by the PairingStep field. Progress
 * reaches the UI as string codes through the StringSelectionListener callback.
 */
package nl.syvemex.passenger.services;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.android.volley.VolleyError;
import com.melrelix.beaconplus.sdk.MTCentralManager;
import com.melrelix.beaconplus.sdk.MTPeripheral;
import com.melrelix.beaconplus.sdk.enums.BluetoothState;
import com.melrelix.beaconplus.sdk.enums.ConnectProgress;
import com.melrelix.beaconplus.sdk.enums.FrameType;
import com.melrelix.beaconplus.sdk.exception.SdkErrorInfo;
import com.melrelix.beaconplus.sdk.frames.BeaconFrame;
import com.melrelix.beaconplus.sdk.frames.IBeaconFrame;
import com.melrelix.beaconplus.sdk.interfaces.DeviceCallback;
import com.melrelix.beaconplus.sdk.interfaces.StringCallback;
import com.melrelix.beaconplus.sdk.interfaces.ListCallback;
import com.melrelix.beaconplus.sdk.interfaces.StateCallback;

import io.realm.Realm;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSBeaconsListActivity;
import nl.syvemex.passenger.core.tracking.OfflineService;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.BeaconSetting;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.beacon.BeaconPeripheral;
import nl.syvemex.passenger.model.settings.Setting;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.model.vehicle.BeaconIdentity;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.utils.NotificationHelper;
import nl.syvemex.passenger.utils.PassengerPreferencesManager;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.BeaconTransmitter;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Also acts as the RangeNotifier itself: handleRegionState passes this instance to
 * startListeningForBeacon when a monitored region turns INSIDE, so ranging results come back to
 * didRangeBeaconsInRegion.
 */
public class BeaconBluetoothService implements RangeNotifier {

    /**
     * Copy-on-write, so a listener can add or remove itself while notifyEventsChanged iterates;
     * being a Set, a listener added twice is held and called once.
     */
    protected static final Set<Completion> listeners = new CopyOnWriteArraySet<>();

    public static void addListener(Completion listener) {
        listeners.add(listener);
    }

    public static void removeListener(Completion listener) {
        listeners.remove(listener);
    }

    /**
     * Runs every listener's onComplete synchronously on the caller's thread: the ranging thread
     * after a sighting, or the monitor callback after a region exit.
     */
    protected static void notifyEventsChanged() {
        for (Completion iter : listeners)
            iter.onComplete();
    }

    /**
     * For each ranged beacon that is neither the team default UUID nor marked foreign, marks the
     * location service connected, clears the disconnect warning and builds an entry event. The
     * event is cached only when no equal event exists yet or the cached one already has an exit (a
     * re-entry); a repeated sighting of a beacon still in range changes nothing. New entries are
     * posted to an updatable active trip, or looked up on the server when the beacon belongs to
     * neither the user nor a user vehicle.
     */
    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> collection, Region region) {
        Realm realm = RealmManager.getThreadRealm();
        String defaultUUID = BeaconSetting.defaultBeaconUUID(realm);
        PSTrip activeTrip = PSTrip.getActiveTrip(realm);
        int visibleEvents = 0;
        for (Beacon beacon: collection) {
            // Team default beacons never produce events; their presence is tracked through the
            // show-default-beacon preference in handleRegionState.
            if (defaultUUID != null && defaultUUID.contentEquals(beacon.getId1().toString())) {
                continue;
            }
            // Beacons land in ignoredBeacons only after a server reply marks them foreign, so
            // later sightings are dropped without a new request.
            if (ignoredBeacons.contains(beacon)) {
                // Foreign beacon, stop.
                continue;
            }
            visibleEvents++;

            Timber.tag("psngr.beacon").i("Beacon CONNECTED: %s", beacon.getBluetoothName());
            PSLocationService.getInstance().ifPresent(loc -> loc.setBeaconState(PSLocationService.BeaconState.Connected));

            PSApplicationClass.getInstance().preferencesManager.setBeaconDisconnectWarning(context, PassengerPreferencesManager.BeaconDisconnectWarning.None);

            // Timestamp is in whole Unix seconds: a clock of 12345 ms gives 12.
            BeaconEvent event = new BeaconEvent(beacon, System.currentTimeMillis()/1000, true);
            // Matching uses BeaconEvent.equals and takes the newest equal event, so a second
            // ranging pass for the same beacon finds its cached entry and isReconnect stays false.
            Optional<BeaconEvent> existingEvent = findMatchingEvent(event);
            boolean isReconnect = false;
            if (existingEvent.isEmpty()) {
                Timber.tag("psngr.beacon").i("Beacon new ENTRY %s", beacon.getBluetoothName());
                isReconnect = true;
            } else if (findExitAfter(existingEvent.get()).isPresent()) {
                BeaconEvent previousExit = findExitAfter(existingEvent.get()).get();
                isReconnect = true;
                // Older events for the UUID are cleared only when no offline requests are queued
                // and no check-in is pending; otherwise the previous exit stays cached next to the
                // new entry.
                if (!OfflineService.getInstance(context).hasPendingRequests()
                        && PSLocationService.getInstance().isPresent()
                        && !PSLocationService.getInstance().get().getCheckinPending()) {
                    Timber.tag("psngr.beacon").d("Beacon re-entry, removing previous events");
                    clearEventsForUuid(existingEvent.get().uuid);
                } else {
                    Timber.tag("psngr.beacon").d("Beacon re-entry, keeping previous EXIT %s", previousExit.describe());
                }
            }

            // Runs on every ranging pass, even when the list is not changed, but only while
            // tracking is enabled.
            PSLocationService.getInstance().ifPresent(loc -> {
                if (loc.isTrackingEnabled()) {
                    loc.resumeTrackingOrRefreshLocation(realm);
                }
            });

            // Only touch the list if we are actually changing it.
            if (isReconnect) {
                Timber.tag("psngr.beacon").v("Add BeaconEvent: %s", event.describe());

                getBeaconEventList().add(event);
                Timber.tag("psngr.beacon").d("%d events cached", getBeaconEventList().size());

                // This second refresh runs for a newly cached event whether or not tracking is
                // enabled.
                PSLocationService.getInstance().ifPresent(loc -> {loc.resumeTrackingOrRefreshLocation(realm);});

                // With an updatable active trip the entry is posted and a 'Beacon not found'
                // message marks the beacon foreign; without one, a beacon outside the user's own
                // and vehicle beacons is fetched and a 404 marks it foreign.
                if (activeTrip != null && activeTrip.canAppUpdateTrip(context)) {
                    activeTrip.postBeaconEvent(context, event, (response, error, message) -> {
                        onForeignBeaconEntry(beacon, event, response, error, message);
                    });
                } else if (!BeaconDevice.getOwnBeacons(realm).contains(beacon)
                        && !BeaconDevice.getUserVehicleBeacons(realm).contains(beacon)) {
                    BeaconDevice.fetchDetails(context, event.uuid, event.major, event.minor, (response, error, message) -> {
                        onForeignBeaconExit(beacon, event, response, error, message);
                    });
                }
            }
        }
        // Listeners hear about any beacon that passed the filters, even when no event was added.
        if (visibleEvents > 0)
            notifyEventsChanged();
        // Pairs with getThreadRealm at the top; realm and activeTrip come from that Realm and are
        // used only before this line.
        RealmManager.closeForCurrentThread();
    }

    /**
     * Drops the event just cached and adds the beacon to ignoredBeacons when the trip endpoint's
     * message contains 'Beacon not found'; response and error are not inspected.
     */
    private void onForeignBeaconEntry(Beacon beacon, BeaconEvent event, JSONObject response, VolleyError error, String message) {
        if (message != null && message.contains("Beacon not found")) {
            // Foreign beacon, stop.
            Timber.tag("psngr.beacon").e("Foreign Beacon! Ignoring entry event!");
            ignoredBeacons.add(beacon);
            getBeaconEventList().remove(event);
            Timber.tag("psngr.beacon").d("%d events cached", getBeaconEventList().size());
        }
    }

    /**
     * Same outcome as onForeignBeaconEntry, but triggered only by an HTTP 404 from fetchDetails;
     * any other error leaves the event cached.
     */
    private void onForeignBeaconExit(Beacon beacon, BeaconEvent event, JSONObject response, VolleyError error, String message) {
        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 404) {
            // Foreign beacon, stop.
            Timber.tag("psngr.beacon").e("Foreign Beacon! Ignoring entry event!");
            ignoredBeacons.add(beacon);
            getBeaconEventList().remove(event);
            Timber.tag("psngr.beacon").d("%d events cached", getBeaconEventList().size());
        }
    }

    /**
     * After the server links the vehicle, reloads beaconDevice by UUID, major and minor, then sets
     * UPDATE_UUID and reads FF01; that read makes onCharacteristicRead write the name, and the
     * FF01 write ends in onConfigurationDone with 'changed'.
     */
    private void onUserVehicleUpdated(Realm realm, JSONObject response, VolleyError error, String message) {
        if (error == null && response != null) {
            Realm threadRealm = RealmManager.getThreadRealm();
            // copyFromRealm gives an unmanaged copy, so beaconDevice stays usable after the thread
            // Realm is closed on the next line.
            beaconDevice = threadRealm.copyFromRealm(BeaconDevice.getBeacon(
                    beaconDevice.getUuid(),
                    beaconDevice.getMajor(),
                    beaconDevice.getMinor()));
            RealmManager.closeForCurrentThread();
            state = PairingStep.UPDATE_UUID;
            readCharacteristic(peripheral.getBTGatt(), "FF01");
        }
    }

    /**
     * On success reloads beaconDevice from the UUID, major and minor in the server reply; the
     * finally block forwards the reply to listener even when parsing throws. Errors are forwarded
     * unchanged.
     */
    private void onBeaconUpdated(ResponseCallback listener, JSONObject response, VolleyError error, String message) {
        if (error == null && response != null) {
            try {
                beaconDevice = RealmManager.getThreadRealm().copyFromRealm(BeaconDevice.getBeacon(
                        response.getString("uuid"),
                        response.getInt("major"),
                        response.getInt("minor")));
                RealmManager.closeForCurrentThread();
            } catch (JSONException e) {
                Timber.tag("psngr.beacon").d(e, "ERROR updateBeacon response");
            } finally {
                if (listener != null) {
                    listener.onResponse(response, error, message);
                }
            }
        } else if (listener != null) {
            listener.onResponse(response, error, message);
        }
    }

    /**
     * Read by the GATT callbacks: in DISCOVERY each read value is stored and the next one read,
     * while the other steps turn each read into a write of the new value and report their own
     * completion code.
     */
    enum PairingStep {
        DISCOVERY,
        UPDATE_UUID,
        UPDATE_NAME,
        CONVERT_LEGACY
    }

    /**
     * When false, askPairDevice neither removes the bond nor asks the UI to pair.
     */
    public boolean pairingEnabled = true;

    /**
     * When false, showNotification shows nothing.
     */
    public boolean notificationsEnabled = true;

    /**
     * Created on the first getInstance call with the application context.
     */
    private static BeaconBluetoothService instance;
    private MTCentralManager minewCentral;

    public BeaconManager beaconManager;
    Context context;
    /**
     * UI listener receiving the string codes, such as 'connect', 'connected', 'configure', 'pair',
     * 'error', 'changed', 'changedName' and 'convertedLegacy'.
     */
    private StringSelectionListener callback;
    /**
     * Set by connectLegacyBeacon; while non-null, didFinishDiscovery sends it 'convertLegacy'
     * instead of checking the server, and it is cleared once conversion is requested.
     */
    private StringSelectionListener legacyCallback = null;

    /**
     * Main-thread handler; onCharacteristicRead clears everything queued on it before handling a
     * read.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by service discovery and characteristic writes; reset on connect, after a successful
     * write and after pairing is requested.
     */
    int retryCount = 0;
    /**
     * Holds the current connection, a GATT handle or an MTPeripheral; disconnectAll resets it.
     */
    public BeaconPeripheral peripheral = new BeaconPeripheral();
    public BluetoothDevice bluetoothDevice = null;
    /**
     * Identity being paired: filled from the scan or GATT reads, replaced by unmanaged Realm
     * copies after server replies, and written back to the beacon.
     */
    public BeaconDevice beaconDevice = new BeaconDevice();
    public BluetoothAdapter bluetoothAdapter;
    /**
     * When set, checkBeaconExists fetches the stored device with this id instead of the scanned
     * one; disconnectAll clears it.
     */
    public Integer deviceId;
    /**
     * Blocks a second connectGatt while one is under way; after a GATT connection it is cleared
     * and set again by onServicesDiscovered, so the configure read chain starts once per
     * connection.
     */
    public boolean connecting = false;
    private PairingStep state = PairingStep.DISCOVERY;
    /**
     * Vehicle id sent with createBeacon and updateBeacon; null is sent as an empty Optional to
     * updateBeacon.
     */
    public Integer pendingBeaconId;
    /**
     * Static cache of entry and exit events, read and pruned by the static helpers at the end of
     * the class.
     */
    private static ArrayList<BeaconEvent> beaconsInRange = new ArrayList<>();

    /**
     * Beacons a server reply marked foreign; kept for the life of this instance.
     */
    private final ArrayList ignoredBeacons = new ArrayList<>();
    /**
     * Set while monitorAllBeaconRegions registers regions, so a call made meanwhile returns at
     * once.
     */
    private boolean monitoringBusy = false;

    /**
     * Captures the default Bluetooth adapter and registers the SDK listeners; no scan starts until
     * startListeningForBeacons.
     */
    public BeaconBluetoothService(Context context) {
        this.context = context;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        initMinewCentral(context);
    }

    /**
     * Bluetooth state changes are only logged. Each scan result that carries an iBeacon frame
     * becomes the current peripheral and identity, and the UI is told to connect.
     */
    private void initMinewCentral(Context context) {
        minewCentral = MTCentralManager.getInstance(context);
        minewCentral.setBluetoothChangedListener(new StateCallback() {
            @Override
            public void onStateChanged(BluetoothState bluetoothState) {
                switch (bluetoothState) {
                    case BluetoothStateNotSupported:
                        Timber.tag("psngr.beacon").e("BluetoothStateNotSupported");
                        break;
                    case BluetoothStatePowerOff:
                        Timber.tag("psngr.beacon").e("BluetoothStatePowerOff");
                        break;
                    case BluetoothStatePowerOn:
                        Timber.tag("psngr.beacon").e("BluetoothStatePowerOn");
                        break;
                    default:
                        break;
                }
            }
        });
        minewCentral.setMTCentralManagerListener(new ListCallback() {
            @Override
            public void onResult(List list) {
                // Every matching peripheral overwrites peripheral, beaconDevice and
                // bluetoothDevice, so the last match in a result list wins, and the UI receives
                // 'removeCallbacks' then 'connect' once per match.
                for (MTPeripheral mtPeripheral : (List<MTPeripheral>) list) {
                    // Only peripherals advertising an iBeacon frame are handled.
                    Optional iBeaconFrame = mtPeripheral.frameHandler.getFrames().stream()
                            .filter(frame -> ((BeaconFrame) frame).getFrameType() == FrameType.FrameiBeacon)
                            .findAny();
                    if (iBeaconFrame.isPresent()) {
                        peripheral.setMTPeripheral(mtPeripheral);
                        beaconDevice.updateFromIBeacon((IBeaconFrame) iBeaconFrame.get());
                        // connectGatt ignores a null device, so the advertised address is turned
                        // into a BluetoothDevice here even though the SDK connection is used.
                        bluetoothDevice = bluetoothAdapter.getRemoteDevice(mtPeripheral.frameHandler.getAddress());
                        Timber.tag("psngr.beacon").i("MTCentralManager discovered peripheral %s %s", mtPeripheral.frameHandler.getName(), beaconDevice.toString());
                        if (callback != null) {
                            callback.onStringSelected("removeCallbacks");
                            callback.onStringSelected("connect");
                        }
                    }
                }
            }
        });
    }

    /**
     * Posted to the main looper by onConfigurationDone to drop the pairing connection.
     */
    private void resetConnection() {
        disconnectAll();
    }

    /**
     * Creates the BeaconManager and its parsers only on the first call. On every call where
     * tracking should run and Bluetooth permission is granted, it enables foreground scanning,
     * monitors all known UUIDs and adds the MonitorNotifier only if none is registered, so
     * repeated calls do not stack notifiers.
     */
    public void initBeaconManager(Context context) {
        if (beaconManager == null) {
            Timber.tag("psngr.beacon").i("initBeaconManager");
            beaconManager = BeaconManager.getInstanceForApplication(context);
            addBeaconParsers();
        }
        if (PSLocationService.shouldRunTracking() && PassengerUtils.hasBluetoothPermissions(context)) {
            enableForegroundScanning();
            monitorAllBeaconRegions();
            if (beaconManager.getMonitoringNotifiers().isEmpty()) {
                beaconManager.addMonitorNotifier(new MonitorNotifier() {

                    @Override
                    public void didEnterRegion(Region region) {
                        Timber.tag("psngr.beacon").i("BeaconDevice region ENTER %s", region != null ? region.getUniqueId() : "NONE");
                        // Handling is posted to the main looper, so handleRegionEnter works with
                        // the main thread's Realm.
                        new Handler(Looper.getMainLooper()).post(() -> handleRegionEnter(region, context));
                    }

                    // Marks the region INSIDE. Then, for any region other than the team default,
                    // in beacon-only tracking mode, with no active trip and no pending check-in,
                    // it passes a five-minute cutoff to resetPreCheckinBefore.
                    private void handleRegionEnter(Region region, Context context) {
                        handleRegionState(MonitorNotifier.INSIDE, region);

                        Realm threadRealm = RealmManager.getThreadRealm();
                        // Team Policy & Default beacons
                        final String defaultBeaconUUID = BeaconSetting.defaultBeaconUUID(threadRealm);
                        if ((defaultBeaconUUID == null
                                || region == null
                                || !defaultBeaconUUID.contentEquals(region.getUniqueId().toLowerCase()))
                                && Setting.isOnlyBeaconTrackingModeEnabled(threadRealm)
                                && !PSTrip.hasActiveTrip(threadRealm) && PSLocationService.getInstance().isPresent()
                                && !PSLocationService.getInstance().get().getCheckinPending()) {
                            // Cutoff in milliseconds: 1000*60*5 is 300000, so a call at time T
                            // passes T - 300000.
                            long fiveMinutesAgo = System.currentTimeMillis()-(1000*60*5) ;
                            PSLocationService.getInstance().get().resetPreCheckinBefore(threadRealm, fiveMinutesAgo);
                        }
                        RealmManager.closeForCurrentThread();
                    }

                    // Both states go to handleRegionState, which sets the default-beacon flag for
                    // the team region and starts ranging on INSIDE for any other region.
                    @Override

                    public void didDetermineStateForRegion(int state, Region region) {
                        Timber.tag("psngr.beacon").i("BeaconDevice %s state is %s (%d)", region.getUniqueId(), state == INSIDE ? "INSIDE": "OUTSIDE", state);
                        handleRegionState(state, region);
                    }

                    // Turns the newest cached entry for the region's UUID into an exit according
                    // to trip and check-in state, then clears the team default flag or stops
                    // ranging, refreshes the timeline and notifies listeners.
                    @Override
                    public void didExitRegion(Region region) {
                        Realm realm = RealmManager.getThreadRealm();
                        final String uuid = region.getId1().toString();
                        // Compares the region's id1 string exactly; with no cached entry the event
                        // handling is skipped and only the team default and ranging steps run.
                        Optional<BeaconEvent> event = getBeaconEventList().stream()
                                .filter(b -> b.uuid.equals(uuid) && b.isEntry)
                                .max(Comparator.comparingLong(BeaconEvent::getTimestamp));
                        if (event.isPresent()) {
                            Timber.tag("psngr.beacon").i("Beacon DISCONNECTED: %s", event.get().describe());
                            // Check for a possible active trip.
                            PSTrip activeTrip = PSTrip.getActiveTrip(realm);
                            if (activeTrip != null) {
                                // Get the time that the beacon disconnected.
                                BeaconEvent exitEvent = new BeaconEvent(event.get());
                                exitEvent.timestamp = System.currentTimeMillis()/1000;
                                exitEvent.isEntry = false;
                                Optional<BeaconEvent> exitAfter = findExitAfter(event.get());
                                // With no queued offline requests the entry is dropped and the
                                // exit only posted; with queued requests the exit is cached,
                                // unless an exit for that beacon is already cached.
                                if (!OfflineService.getInstance(context).hasPendingRequests()) {
                                    // No pending requests, drop the cached entry event.
                                    Timber.tag("psngr.beacon").v("Remove BeaconEvent: %s", event.get().describe());
                                    getBeaconEventList().remove(event.get());
                                    Timber.tag("psngr.beacon").d("%d events cached.", getBeaconEventList().size());
                                } else {
                                    if (exitAfter.isEmpty()) {
                                        Timber.tag("psngr.beacon").v("Add BeaconEvent: %s", event.get().describe());
                                        getBeaconEventList().add(exitEvent);
                                        Timber.tag("psngr.beacon").d("%d events cached", getEvents().size());
                                    }
                                }

                                // Posted with a null callback, so the trip reply is not observed
                                // here.
                                if (activeTrip.canAppUpdateTrip(context)) {
                                    activeTrip.postBeaconEvent(context, exitEvent, null);
                                }
                            } else if (findExitAfter(event.get()).isEmpty()
                                    && PSLocationService.getInstance().isPresent() && PSLocationService.getInstance().get().getCheckinPending()) {
                                // No active trip but a pending check-in and no cached exit yet:
                                // the exit is cached next to the entry.
                                BeaconEvent exitEvent = new BeaconEvent(event.get());
                                exitEvent.timestamp = System.currentTimeMillis()/1000;
                                exitEvent.isEntry = false;
                                Timber.tag("psngr.beacon").v("Add BeaconEvent: %s", exitEvent.describe());
                                getBeaconEventList().add(exitEvent);
                                Timber.tag("psngr.beacon").d("%d events cached.", getEvents().size());
                            } else {
                                // No trip and no pending check-in: the earliest cached exit for
                                // the beacon and the entry are removed from the cache.
                                if (findExitAfter(event.get()).isPresent()) {
                                    BeaconEvent previousExit = findExitAfter(event.get()).get();
                                    Timber.tag("psngr.beacon").v("Remove BeaconEvent: %s", previousExit.describe());
                                    getBeaconEventList().remove(previousExit);
                                }
                                getBeaconEventList().remove(event.get());
                                Timber.tag("psngr.beacon").v("Remove BeaconEvent: %s", event.get().describe());
                                getBeaconEventList().remove(event.get());
                                Timber.tag("psngr.beacon").d("%d events cached.", getEvents().size());
                            }
                        }
                        // Special exception for team policy beacon (UUID only, so no Major or Minor).
                        final String defaultBeaconUUID = BeaconSetting.defaultBeaconUUID(realm);
                        // Only the region UUID is lower-cased, so the stored default UUID must
                        // already be lower case to match.
                        if (defaultBeaconUUID != null && defaultBeaconUUID.contentEquals(uuid.toLowerCase())) {
                            PSApplicationClass.getInstance().preferencesManager.setShowDefaultBeacon(context, false);
                            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // cancelAll removes every notification this app shows, including the
                            // setup notification raised on entry.
                            manager.cancelAll();
                        } else {
                            PSLocationService.getInstance().ifPresent(loc -> {
                                loc.setBeaconState(PSLocationService.BeaconState.None);
                            });
                            // startMonitoringUuid uses the UUID string as the region's uniqueId,
                            // so this stops ranging for the same UUID.
                            if (region.getUniqueId() != null) {
                                stopListeningForBeacon(region.getUniqueId());
                            }
                        }
                        if (PSApplicationClass.getInstance().timelineFragment != null) {
                            PSApplicationClass.getInstance().timelineFragment.refreshTimeline(RealmManager.getThreadRealm());
                        }
                        notifyEventsChanged();
                        RealmManager.closeForCurrentThread();
                    }
                });
            }
        } else {
            Timber.tag("psngr.beacon").d(
                    "InitBeaconManager SKIPPED. LocationService.shouldRun %b, BT Permission %b",
                    PSLocationService.shouldRunTracking(), PassengerUtils.hasBluetoothPermissions(context)
            );
        }
    }

    /**
     * True only while foreground scanning is active and at least one monitor notifier is
     * registered; it checks notifiers, not the monitored region set.
     */
    public boolean hasMonitoredRegions() {
        if (!isScanning()) {
            if (beaconManager == null) {
                Timber.tag("psngr.beacon").d("BeaconManager is null");
            } else {
                Timber.tag("psngr.beacon").d("Beacon foreground scanning DISABLED");
            }
            return false;
        }
        return !beaconManager.getMonitoringNotifiers().isEmpty();
    }

    /**
     * Starts monitoring the team default UUID, then every BeaconDevice UUID, then every
     * BeaconIdentity UUID, each as one region with no major or minor.
     */
    private void monitorAllBeaconRegions() {
        if (monitoringBusy) {
            Timber.tag("psngr.beacon").d("monitorAllBeaconRegions already busy");
            return;
        }
        monitoringBusy = true;
        Realm threadRealm = RealmManager.getThreadRealm();
        // Monitor Team Default Beacon
        BeaconSetting settings = threadRealm.where(BeaconSetting.class).findFirst();
        // A settings row without a default UUID passes null, which startMonitoringUuid ignores.
        if (settings != null) {
            startMonitoringUuid(settings.getDefault_beacon_uuid());
        }
        RealmManager.closeForCurrentThread();
        // Monitor the user's beacon devices
        monitorUserBeacons();
        // Monitor the configured beacon identities
        monitorBeaconIdentities();
        monitoringBusy = false;
    }

    /**
     * Collecting into a Set means identities sharing a UUID are monitored once. Skipped unless
     * foreground scanning is already enabled, so it must follow enableForegroundScanning.
     */
    public void monitorBeaconIdentities() {
        if (!isScanning()) {
            Timber.tag("psngr.beacon").w("monitorBeaconIdentities skipped, foreground scanning disabled!");
            return;
        }
        Set<String> identityUUIDs = RealmManager.getThreadRealm()
                .where(BeaconIdentity.class)
                .findAll()
                .stream()
                .map(BeaconIdentity::getUuid)
                .collect(Collectors.toSet());
        RealmManager.closeForCurrentThread();

        for (String uuid: identityUUIDs) {
            startMonitoringUuid(uuid);
        }
    }

    /**
     * Same pattern as monitorBeaconIdentities for the stored BeaconDevice UUIDs, also skipped
     * while foreground scanning is off.
     */
    public void monitorUserBeacons() {
        if (!isScanning()) {
            Timber.tag("psngr.beacon").w("monitorUserBeacons skipped, foreground scanning disabled!");
            return;
        }
        // Monitor user beacons
        Realm realm = RealmManager.getThreadRealm();
        realm.where(BeaconDevice.class).findAll();
        Set<String> userDevices = realm.where(BeaconDevice.class)
                .findAll()
                .stream()
                .map(BeaconDevice::getUuid)
                .collect(Collectors.toSet());
        RealmManager.closeForCurrentThread();

        for (String uuid: userDevices) {
            startMonitoringUuid(uuid);
        }
    }

    /**
     * For the team default region, stores whether it is INSIDE, refreshes the timeline and raises
     * the setup notification only on a change from not shown to INSIDE, so repeated INSIDE reports
     * do not notify again. For other regions INSIDE starts ranging with this instance as notifier
     * and refreshes location; OUTSIDE does nothing here.
     */
    private void handleRegionState(int state, Region region) {
        Realm realm = RealmManager.getThreadRealm();
        String teamDefaultUUID = BeaconSetting.defaultBeaconUUID(realm);
        if (teamDefaultUUID != null && region != null && teamDefaultUUID.contentEquals(region.getUniqueId().toLowerCase())) {
            // Team policy beacon (UUID only, so no Major or Minor).
            boolean previousState = PSApplicationClass.getInstance().preferencesManager.isShowDefaultBeacon(context);
            PSApplicationClass.getInstance().preferencesManager.setShowDefaultBeacon(context, state == MonitorNotifier.INSIDE);
            if (PSApplicationClass.getInstance().timelineFragment != null) {
                PSApplicationClass.getInstance().timelineFragment.refreshTimeline(RealmManager.getThreadRealm());
            }
            if (!previousState && state == MonitorNotifier.INSIDE) {
                showBeaconNotification(teamDefaultUUID);
            }
        } else if (state == MonitorNotifier.INSIDE) {
            // startListeningForBeacon adds the notifier and ranges only if the region is not
            // already ranged, so repeated INSIDE reports do not duplicate ranging.
            BeaconBluetoothService.getInstance().startListeningForBeacon(this, region.getUniqueId());
            PSLocationService.getInstance().ifPresent(loc -> {loc.resumeTrackingOrRefreshLocation(realm);});
        }

        RealmManager.closeForCurrentThread();
    }

    /**
     * Reports one code: 'popup' when Bluetooth is off, 'no_permission' without Bluetooth
     * permission, else 'continue'. Without an adapter it shows a toast and reports nothing; a null
     * callback reports nothing.
     */
    public void checkBluetoothAndPermissions(Activity parentController, StringSelectionListener callback) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            // Device does not support Bluetooth
            Toast.makeText(parentController, "Device does not support bluetooth", Toast.LENGTH_SHORT).show();
            return;
        }
        if (callback != null) {
            if (!bluetoothAdapter.isEnabled()) {
                callback.onStringSelected("popup");
            }
            else if(!PassengerUtils.hasBluetoothPermissions(parentController)) {
                callback.onStringSelected("no_permission");
            }
            else {
                callback.onStringSelected("continue");
            }
        }
    }

    public void setCallback(StringSelectionListener callback) {
        this.callback = callback;
    }

    /**
     * Target for the executor in startBeaconManager.
     */
    private void initBeaconManagerWithContext(){
        initBeaconManager(context);
    }

    /**
     * Appends to the manager's parser list, so a second call would register each layout again;
     * initBeaconManager calls it only when it creates the manager.
     */
    public void addBeaconParsers() {
        if (beaconManager == null) {
            return;
        }
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("s:0-1=feaa,m:2-2=00,p:3-3:-41,i:4-13,i:14-19"));  // EddyStone UID
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("x,s:0-1=feaa,m:2-2=20,d:3-3,d:4-5,d:6-7,d:8-11,d:12-15")); // EddyStone TLM
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("s:0-1=feaa,m:2-2=10,p:3-3:-41,i:4-21v"));  // EddyStone URL
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=beac,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25")); // AltBeacon
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24")); // iBeacon
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25")); // iBeacon
    }

    /**
     * Runs initBeaconManager once on a new single-thread executor; shutdown after execute lets
     * that task finish and then ends the thread. Nothing runs without an adapter, while the
     * transmission check returns 1 or 2, or without Bluetooth permission.
     */
    public void startBeaconManager() {
        BluetoothAdapter bleAdapter = BluetoothAdapter.getDefaultAdapter();
        int bluetoothState = BeaconTransmitter.checkTransmissionSupported(context);
        // Skip while the reported state is 1 or 2.
        if (bleAdapter != null && bluetoothState != 2 && bluetoothState != 1) {
            if (PassengerUtils.hasBluetoothPermissions(context)) {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(this::initBeaconManagerWithContext);
                executor.shutdown();
            } else {
                Timber.tag("psngr.beacon").e("Not starting BeaconManager | BLUETOOTH permissions not granted");
            }
        }
    }

    /**
     * Foreground scanning counts as active while the manager holds the foreground service
     * notification set by enableForegroundScanning.
     */
    public boolean isScanning() {
        return beaconManager != null && beaconManager.getForegroundServiceNotification() != null;
    }

    /**
     * The region has the UUID string as uniqueId and as id1 with null major and minor, so any
     * beacon with that UUID is inside it. On Android 14 and later it is skipped without fine or
     * coarse location.
     */
    public void startMonitoringUuid(String uuid) {
        if (uuid == null || beaconManager == null) {
            return;
        }
        final Region region = new Region(uuid, Identifier.parse(uuid), null, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && !PSLocationService.hasFineOrCoarseLocation()) {
            Timber.tag("psngr.beacon").e("BEACON: cannot start monitoring %s (FINE_LOCATION permission not granted)", region.getUniqueId());
            return;
        }
        beaconManager.startMonitoring(region);
        Timber.tag("psngr.beacon").i("Started monitoring region UUID %s", region.getUniqueId());
    }

    /**
     * Adds the notifier and starts ranging only when this region is not already ranged.
     */
    public void startListeningForBeacon(RangeNotifier rangeNotifier, String uuid) {
        Timber.tag("psngr.beacon").d("BluetoothService startListeningForBeacon. %s", uuid);
        if (beaconManager == null) {
            return;
        }
        final Region region = new Region(uuid, Identifier.parse(uuid), null, null);
        if (!beaconManager.getRangedRegions().contains(region)) {
            beaconManager.addRangeNotifier(rangeNotifier);
            beaconManager.startRangingBeacons(region);
        }
    }

    /**
     * Adds the notifier, ranges every monitored region, then starts the SDK service and scan,
     * whose results arrive in the list listener set in initMinewCentral.
     */
    public void startListeningForBeacons(RangeNotifier rangeNotifier) {
        Timber.tag("psngr.beacon").d("BluetoothService startListeningForBeacons. RangeNotifier: %s", rangeNotifier.getClass().getName());
        if (beaconManager == null) {
            Timber.tag("psngr.beacon").e("FATAL beaconManager is null!");
            return;
        }
        beaconManager.addRangeNotifier(rangeNotifier);
        for (Region region: beaconManager.getMonitoredRegions()) {
            beaconManager.startRangingBeacons(region);
        }

        minewCentral.startService();
        minewCentral.startScan();
    }

    /**
     * Stops ranging, then monitoring with all monitor notifiers, then foreground scanning;
     * initBeaconManager has to run again to bring monitoring and its notifier back.
     */
    public void stopBeaconManager() {
        Timber.tag("psngr.beacon").i("BluetoothService stopBeaconManager");
        stopListeningForBeacons();
        stopMonitoringAll();
        disableForegroundScanning();
    }

    /**
     * Matches by uniqueId, which the regions here set to the UUID string.
     */
    public void stopListeningForBeacon(String currentBeaconUuid) {
        Timber.tag("psngr.beacon").d("BluetoothService stopListeningForBeacon %s", currentBeaconUuid);
        if (beaconManager == null) {
            return;
        }
        for (Region region: beaconManager.getRangedRegions()) {
            if (region.getUniqueId().equals(currentBeaconUuid)) {
                beaconManager.stopRangingBeacons(region);
            }
        }
    }

    /**
     * Walks the monitored regions rather than the ranged set, then removes every range notifier.
     */
    public void stopListeningForBeacons() {
        Timber.tag("psngr.beacon").d("BluetoothService stopListeningForBeacons");
        if (beaconManager == null) {
            return;
        }
        for (Region region: beaconManager.getMonitoredRegions()) {
            beaconManager.stopRangingBeacons(region);
        }
        beaconManager.removeAllRangeNotifiers();
    }

    /**
     * Also stops the SDK scan started by startListeningForBeacons.
     */
    public void removeRangeNotifier(RangeNotifier rangeNotifier) {
        Timber.tag("psngr.beacon").d("BluetoothService stopListeningForBeacons, remove rangeNotifier %s", rangeNotifier.toString());
        if (beaconManager == null) {
            return;
        }
        beaconManager.removeRangeNotifier(rangeNotifier);
        minewCentral.stopScan();
    }

    /**
     * Removes range notifiers before stopping each monitored region, then drops the monitor
     * notifiers.
     */
    public void stopMonitoringAll() {
        if (beaconManager == null) {
            return;
        }
        beaconManager.removeAllRangeNotifiers();
        for (Region region: beaconManager.getMonitoredRegions()) {
            stopMonitoringRegion(region);
        }
        beaconManager.removeAllMonitorNotifiers();
    }

    public void stopMonitoringRegion(Region region) {
        if (beaconManager == null) {
            return;
        }
        Timber.tag("psngr.beacon").i("BluetoothService stopMonitoringRegion %s", region.getUniqueId());
        beaconManager.stopMonitoring(region);
    }

    /**
     * Links beaconDevice to the stored vehicle and sends the update; success continues in
     * onUserVehicleUpdated. A null id or unknown vehicle reports 'error'.
     */
    public void setUserVehicle(Integer vehicleId) {
        if (vehicleId != null) {
            Realm realm = RealmManager.getThreadRealm();
            UserVehicle userVehicle = UserVehicle.getUserVehicleByID(realm, vehicleId);
            if (userVehicle != null) {
                beaconDevice.setUser_vehicle(userVehicle);
                beaconDevice.updateBeacon(context, Optional.of(peripheral), Optional.of(vehicleId), Optional.empty(), (response, error, message) -> {
                    onUserVehicleUpdated(realm, response, error, message);
                });
            } else if (callback != null) {
                callback.onStringSelected("error");
            }
            RealmManager.closeForCurrentThread();
            return;
        }
        if (callback != null) {
            callback.onStringSelected("error");
        }
    }

    /**
     * Uses the device from the last scan result; connectGatt ignores null.
     */
    public void connectToDevice() {
        connectGatt(context, bluetoothDevice);
    }

    /**
     * Prefers the SDK connection when a scanned MTPeripheral is held, otherwise opens a GATT
     * connection in DISCOVERY mode. connecting blocks overlapping attempts until completion,
     * failure or disconnectAll clears it.
     */
    public void connectGatt(Context context, BluetoothDevice device) {
        if (device != null) {
            if (connecting) {
                Timber.tag("psngr.beacon").w("connectGatt already trying to connect");
                return;
            }
            connecting = true;
            bluetoothDevice = device;
            if (peripheral.getMTPeripheral() != null) {
                minewCentral.connect(peripheral.getMTPeripheral(), new DeviceCallback() {
                    @Override
                    public void onConnectProgress(ConnectProgress progress, StringCallback passwordCallback) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Handled on the main thread: COMPLETED goes to didFinishDiscovery
                                // without any GATT reads, CONNECTFAILED clears connecting and
                                // reports 'error', PASSWORDVALIDATING answers the SDK password
                                // prompt.
                                switch (progress){
                                    case COMPLETED:
                                        didFinishDiscovery(peripheral);
                                        break;
                                    case CONNECTFAILED:
                                        connecting = false;
                                        Timber.tag("psngr.beacon").e("ERROR connecting to Minew iBeacon peripheral");
                                        if (callback != null) {
                                            callback.onStringSelected("error");
                                        }
                                        break;
                                    case PASSWORDVALIDATING:
                                        passwordCallback.onResult("YOUR_BEACON_PASSWORD");
                                        break;
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(SdkErrorInfo error) {
                        Timber.tag("psngr.beacon").e("ERROR MTCentralManager %d %s", error.getCode(), error.getMessage());
                        // Starts with 'errorMsg' followed by the code, for example errorMsg5 plus
                        // the message and the reconnect hint; ExistingDeviceListener checks for
                        // the same prefix.
                        String errMsg = "errorMsg"+error.getCode() + " " +
                                error.getMessage()+ "\n"+context.getString(R.string.error_beacon_reconnect);
                        if (callback != null) {
                            callback.onStringSelected(errMsg);
                        }
                    }
                });
            } else {
                state = PairingStep.DISCOVERY;
                bluetoothDevice = device;
                // autoConnect false and LE transport; results arrive in gattCallback, starting
                // with onConnectionStateChange.
                peripheral.setBTGatt(bluetoothDevice.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE));
                if (peripheral.getBTGatt() != null) {
                    // Requests a 512-byte MTU on the new handle.
                    peripheral.getBTGatt().requestMtu(512);
                }
            }
        }
    }

    /**
     * Reached from both connection paths once the identity is known. Reports 'connected', then for
     * the team default UUID creates the beacon on the server and writes it; for any other UUID
     * hands off to legacyCallback or to checkBeaconExists with a DeviceStateListener.
     */
    private void didFinishDiscovery(BeaconPeripheral peripheral) {
        connecting = false;

        // Only the GATT path checks the identity read from characteristics; the SDK path skips
        // this check.
        if ((peripheral.getBTGatt() != null) && !beaconDevice.isValidDevice()) {
            Timber.tag("psngr.beacon").e("ERROR didFinishDiscovery GATT peripheral missing UUID, major or minor. %s", beaconDevice.toString());
            if (callback != null) {
                callback.onStringSelected("error");
            }
        } else {
            Timber.tag("psngr.beacon").d("didFinishDiscovery %s", beaconDevice.toString());
            // We are connected to a Beacon. Send the connected response.
            if (callback != null) {
                callback.onStringSelected("connected");
            }
            // Check if beacon is a default team beacon.
            BeaconSetting settings = RealmManager.getThreadRealm().where(BeaconSetting.class).findFirst();
            // Both sides are lower-cased here, so case differences between the stored default and
            // the scanned UUID do not matter.
            if (settings == null || settings.getDefault_beacon_uuid() == null
                    || !settings.getDefault_beacon_uuid().toLowerCase().contentEquals(beaconDevice.getUuid().toLowerCase())) {
                // Beacon is not a default team beacon, setup as user beacon.
                if (legacyCallback != null) {
                    legacyCallback.onStringSelected("convertLegacy");
                } else {
                    checkBeaconExists(new DeviceStateListener(this, peripheral));
                }
            } else {
                // Default Team Beacon, create and write to peripheral.
                createBeaconDevice(peripheral,new StringSelectionListener() {
                    @Override
                    public void onStringSelected(String result) {
                        if (result == null) {
                            Timber.tag("psngr.beacon").i("createNewBeaconDevice SUCCESS: %s", beaconDevice.toString());
                            // Reading FF05 in UPDATE_UUID makes onCharacteristicRead write the new
                            // UUID; each successful write then reads the next characteristic,
                            // FF06, FF07 and FF01, and the FF01 write calls onConfigurationDone.
                            state = PairingStep.UPDATE_UUID;
                            if (peripheral.getBTGatt() != null) {
                                readCharacteristic(peripheral.getBTGatt(), "FF05");
                            } else {
                                // Without GATT the SDK peripheral writes the whole device in one
                                // call, and its result ends configuration.
                                peripheral.write(beaconDevice, this::onWriteComplete);
                            }
                        } else if (callback != null) {
                            callback.onStringSelected(result);
                        }
                    }

                    private void onWriteComplete(String result) {
                        Timber.tag("psngr.beacon").i("createNewBeaconDevice write to peripheral %s", result);
                        onConfigurationDone();
                    }
                });
            }
            // Closes the Realm opened for the settings lookup above.
            RealmManager.closeForCurrentThread();
        }

    }

    /**
     * Reports "error" for an invalid device and "deviceCreate" for the team default beacon;
     * otherwise looks the device up on the server, and onDeviceFetched reports "deviceExists",
     * "deviceCreate" or "error". When deviceId is set, the stored device with that id is looked up
     * instead of the scanned one.
     */
    private void checkBeaconExists(StringSelectionListener listener) {
        Realm realm = RealmManager.getThreadRealm();
        BeaconDevice checkDevice = beaconDevice;
        // The server lookup uses checkDevice, but the validity and default UUID checks below still
        // use beaconDevice.
        if (deviceId != null) {
            checkDevice = BeaconDevice.getBeaconDeviceWithId(realm, deviceId);
        }
        // A legacy stored device skips the validity check.
        if (!checkDevice.isLegacy() && !beaconDevice.isValidDevice()) {
            Timber.tag("psngr.beacon").e("ERROR checkBeaconExists invalid beaconDevice %s", beaconDevice.toString());
            if (listener != null) {
                listener.onStringSelected("error");
            }
            RealmManager.closeForCurrentThread();
            return;
        }
        BeaconSetting settings = realm.where(BeaconSetting.class).findFirst();
        if (settings != null && settings.getDefault_beacon_uuid() != null
                && settings.getDefault_beacon_uuid().toLowerCase().contentEquals(beaconDevice.getUuid().toLowerCase())) {
            // Default Team Beacon, create and write to peripheral.
            if (listener != null) {
                listener.onStringSelected("deviceCreate");
            }
            RealmManager.closeForCurrentThread();
            return;
        }
        // The request is asynchronous; this Realm is closed right after queuing it, and
        // onDeviceFetched opens its own.
        BeaconDevice.fetchDetails(context, checkDevice.getUuid(), checkDevice.getMajor(), checkDevice.getMinor(), (response, error, message) -> {
            onDeviceFetched(listener, response, error, message);
        });
        RealmManager.closeForCurrentThread();
    }

    /**
     * A valid response reloads beaconDevice and reports "deviceExists". A 404 means the device is
     * not registered yet and reports "deviceCreate". Any other status reports "error". An error
     * without a network response, or an invalid reply, also reports "error".
     */
    private void onDeviceFetched(StringSelectionListener listener, JSONObject response, VolleyError error, String message) {
        // Both a valid body and no error are needed; a valid body with an error falls through to
        // the error branch.
        if (PassengerUtils.isValidResponse(response) && error == null) {
            Realm realm = RealmManager.getThreadRealm();
            final BeaconDevice device = BeaconDevice.getBeacon(
                    beaconDevice.getUuid(),
                    beaconDevice.getMajor(),
                    beaconDevice.getMinor());
            if (device != null) {
                // If the device is not in Realm, beaconDevice keeps its current values but
                // 'deviceExists' is still reported.
                beaconDevice = realm.copyFromRealm(device);
            }
            RealmManager.closeForCurrentThread();
            if (listener != null) {
                listener.onStringSelected("deviceExists");
            }
        } else if (error != null) {
            try {
                if (error.networkResponse != null) {
                    // if we get a 404 error, the beacon doesn't exist yet.
                    if (error.networkResponse.statusCode == 404) {
                        if (listener != null) {
                            listener.onStringSelected("deviceCreate");
                        }
                    } else if (listener != null) {
                        Timber.tag("psngr.beacon").d(error, "ERROR BeaconDevice.fetchDetails");
                        listener.onStringSelected("error");
                    }
                } else if (listener != null) {
                    listener.onStringSelected("error");
                }
            } catch (Exception ex) {
                Timber.tag("psngr.beacon").d(ex,"ERROR trying to set characteristic");
            }
        } else if (listener != null) {
            listener.onStringSelected("error");
        }
    }

    /**
     * A device owned by another user reports "otherUser", and one already linked to a vehicle
     * reports "alreadyConnected". Otherwise the device is updated on the server, linked to the
     * pending vehicle id when there is one. The current user's id is parsed as an
     * int, so a non-numeric id throws NumberFormatException.
     */
    private void updatePeripheralBeacon(BeaconPeripheral peripheral, ResponseCallback listener) {
        Realm realm = RealmManager.getThreadRealm();
        // The owner id is compared as an int with the parsed current user id.
        if (beaconDevice.getUser().getId() != Integer.parseInt(PSUser.current(realm, context).getId())) {
            if (callback != null) {
                callback.onStringSelected("otherUser");
            }
        } else if (beaconDevice.getUser_vehicle() != null) {
            if (callback != null) {
                callback.onStringSelected("alreadyConnected");
            }
        } else {
            // Success continues in onBeaconUpdated, which reloads beaconDevice before calling
            // listener.
            beaconDevice.updateBeacon(context, Optional.of(peripheral), Optional.ofNullable(pendingBeaconId), Optional.empty(), (response, error, message) -> {
                onBeaconUpdated(listener, response, error, message);
            });
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Asks the server to create the beacon for this peripheral and pendingBeaconId, then makes
     * beaconDevice an unmanaged copy of the stored record. listener receives null on success and
     * the server message on failure.
     */
    private void createBeaconDevice(BeaconPeripheral peripheral, StringSelectionListener listener) {
        beaconDevice.createBeacon(context, peripheral, pendingBeaconId, new ResponseCallback() {
            // Runs inside the caller's transaction when the created beacon is missing from Realm:
            // stores the JSON, or if that throws, copies id, uuid, major, minor and name onto
            // beaconDevice by hand.
            private void createBeaconFromJson(JSONObject response, Realm bgRealm) {
                try {
                    BeaconDevice bd = bgRealm.createOrUpdateObjectFromJson(BeaconDevice.class, response);
                    beaconDevice = bgRealm.copyFromRealm(bd);
                } catch (Exception e1) {
                    Timber.tag("psngr.beacon").d(e1, "ERROR createNewBeaconDevice");
                    try {
                        beaconDevice.setId(response.getInt("id"));
                        beaconDevice.setUuid(response.getString("uuid"));
                        beaconDevice.setMajor(response.getInt("major"));
                        beaconDevice.setMinor(response.getInt("minor"));
                        beaconDevice.setName(response.getString("name"));
                    } catch (JSONException e2) {
                        Timber.tag("psngr.beacon").d(e2, "ERROR createNewBeaconDevice");
                    }
                }
            }

            @Override
            public void onResponse(JSONObject response, VolleyError error, String message) {
                if (error == null && response != null) {
                    try {
                        Realm realm = RealmManager.getThreadRealm();
                        Timber.tag("psngr.beacon").d(
                                "createNewBeaconDevice json response: uuid %s, major %s, minor %s",
                                response.getString("uuid"),
                                response.getString("major"),
                                response.getString("minor"));

                        // Looks the beacon up by the identity in the reply; the getString calls
                        // above only feed the log line.
                        final BeaconDevice createdBeacon = BeaconDevice.getBeacon(
                                response.getString("uuid"),
                                response.getInt("major"),
                                response.getInt("minor"));
                        if (createdBeacon == null) {
                            Timber.tag("psngr.beacon").e("ERROR createNewBeaconDevice not found in realm");
                            // executeTransaction runs the write synchronously on this thread
                            // before the Realm is closed.
                            realm.executeTransaction(bgRealm -> {
                                createBeaconFromJson(response, bgRealm);
                            });
                        } else {
                            beaconDevice = realm.copyFromRealm(createdBeacon);
                        }
                        RealmManager.closeForCurrentThread();
                    } catch (JSONException e1) {
                        Timber.tag("psngr.beacon").d(e1, "ERROR createBeaconDevice response");
                        if (callback != null) {
                            callback.onStringSelected("error");
                        }
                    }
                    if (listener != null) {
                        listener.onStringSelected(null);
                    }
                } else {
                    Timber.tag("psngr.beacon").d(error, "ERROR createNewBeaconDevice");
                    if (listener != null) {
                        listener.onStringSelected(message);
                    }
                }
            }
        });
        // Logged as soon as the request is queued, so it shows beaconDevice before the reply
        // replaces it.
        Timber.tag("psngr.beacon").i("createNewBeaconDevice %s", beaconDevice.toString());
    }

    /** GATT callbacks that read and write the beacon configuration. */
    private final BluetoothGattCallback gattCallback =
        new BluetoothGattCallback() {
            // Runs after discoverServices. With services present it starts the configure read
            // chain once per connection; with none it refreshes the cache and retries when bonded,
            // or requests pairing when not bonded.
            @Override
            // New services discovered
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    List<BluetoothGattService> services = gatt.getServices();
                    Timber.tag("psngr.beacon").i("BluetoothService onServicesDiscovered successFound %d services", services.size());
                    // connecting was cleared on connect, so only the first discovery of a
                    // connection sets it, reports 'configure' and reads FF05.
                    if (!services.isEmpty()) {
                        if (!connecting) {
                            connecting = true;
                            if (callback != null) {
                                callback.onStringSelected("configure");
                            }
                            readCharacteristic(gatt, "FF05");
                        }
                    } else {
                        // When bonded, the first empty result (retryCount 1, below 2) refreshes
                        // the cache and rediscovers; a second empty result (retryCount 2) reports
                        // 'error'.
                        retryCount++;
                        Timber.tag("psngr.beacon").e("BluetoothService onServicesDiscovered failed: GATT device: %s (%s) has 0 services! retry %d", gatt.getDevice().getName(), gatt.getDevice().getAddress(), retryCount);
                        if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                            if (retryCount < 2) {
                                boolean refreshSuccess = refreshGattCache(gatt);
                                if (refreshSuccess) {
                                    // Blocks the GATT callback thread for one second before
                                    // rediscovering.
                                    sleep(1000);
                                    gatt.discoverServices();
                                } else {
                                    gatt.disconnect();
                                    if (callback != null) {
                                        callback.onStringSelected("error");
                                    }
                                }
                            } else if (callback != null) {
                                callback.onStringSelected("error");
                            }
                        } else if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                            requestPairing();
                            retryCount = 0;
                        }
                    }
                } else {
                    // Service discovery failed
                    Timber.tag("psngr.beacon").e("BluetoothService onServicesDiscovered failed: %d", status);
                    // Any non-success status also starts the re-pair request.
                    requestPairing();
                }
            }

            /** A GATT characteristic was read. **/
            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                // Clears everything queued on handler before handling the result.
                handler.removeCallbacksAndMessages(null);
                Timber.tag("psngr.beacon").d(
                        "BluetoothService onCharacteristicRead status %d uuid %s",
                        status,
                        characteristic.getUuid().toString());
                // Only successful reads continue the chain.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    return;
                }
                final Handler mainHandler = new Handler(Looper.getMainLooper());
                // state decides whether the read value is stored (DISCOVERY) or triggers writing
                // the new value to the same characteristic.
                switch (state) {
                    case DISCOVERY:
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // DISCOVERY reads in sequence: FF05 UUID, FF06 major, FF07 minor,
                                // 2A26 firmware, 2A27 hardware, 2A29 manufacturer, then
                                // didFinishDiscovery. Each read is issued only after the previous
                                // value arrives, since Android GATT runs one operation at a time.
                                if (characteristic.getUuid().toString().toUpperCase().contains("FF05")) {
                                    // Bytes are hex-encoded first, for example 0x0A 0xFF gives
                                    // 0aff, and then passed to Identifier.parse.
                                    String uuidStr = bytesToHex(characteristic.getValue());
                                    beaconDevice.setUuid(Identifier.parse(uuidStr).toString());
                                    readCharacteristic(gatt, "FF06");
                                } else if (characteristic.getUuid().toString().toUpperCase().contains("FF06")) {
                                    // Big-endian two bytes: 0x01 0x02 gives 258.
                                    Integer major = bytesToInt(characteristic.getValue());
                                    beaconDevice.setMajor(major);
                                    readCharacteristic(gatt, "FF07");
                                } else if (characteristic.getUuid().toString().toUpperCase().contains("FF07")) {
                                    Integer minor = bytesToInt(characteristic.getValue());
                                    beaconDevice.setMinor(minor);
                                    readCharacteristic(gatt, "2A26");
                                } else if (characteristic.getUuid().toString().toUpperCase().contains("2A26")) {
                                    String firmwareString = new String(characteristic.getValue(), StandardCharsets.UTF_8);
                                    peripheral.setFirmware(firmwareString);
                                    readCharacteristic(gatt, "2A27");
                                } else if (characteristic.getUuid().toString().toUpperCase().contains("2A27")) {
                                    String hardwareString = new String(characteristic.getValue(), StandardCharsets.UTF_8);
                                    peripheral.setHardware(hardwareString);
                                    readCharacteristic(gatt, "2A29");
                                } else if (characteristic.getUuid().toString().toUpperCase().contains("2A29")) {
                                    String manufacturerString = new String(characteristic.getValue(), StandardCharsets.UTF_8);
                                    peripheral.setManufacturer(manufacturerString);
                                    finishPeripheralSetup(peripheral);
                                }
                            }
                        });
                        break;
                    case UPDATE_UUID:
                    case UPDATE_NAME:
                    case CONVERT_LEGACY:
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The new value goes to whichever characteristic was just read;
                                // the read only selects the target.
                                writeCharacteristic(gatt, characteristic);
                            }
                        });
                        break;
                    default:
                        // Do nothing.
                        break;
                }
            }

            /** Write attempt to the remote completed **/
            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                // A successful write resets retryCount and reads the next characteristic, whose
                // read triggers its write: FF05, FF06, FF07, then FF01 ends configuration.
                // UPDATE_NAME ends after its single write.
                super.onCharacteristicWrite(gatt, characteristic, status);
                Timber.tag("psngr.beacon").i("onCharacteristicWrite %s status: %d", characteristic.getUuid(), status);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    retryCount = 0;
                    // success, continue on uuid, major, minor, name chain changes.
                    switch (state) {
                        case UPDATE_UUID:
                        case CONVERT_LEGACY:
                            if (characteristic.getUuid().toString().toUpperCase().contains("FF05")) {
                                readCharacteristic(gatt, "FF06");
                                break;
                            } else if (characteristic.getUuid().toString().toUpperCase().contains("FF06")) {
                                readCharacteristic(gatt, "FF07");
                                break;
                            } else if (characteristic.getUuid().toString().toUpperCase().contains("FF07")) {
                                readCharacteristic(gatt, "FF01");
                                break;
                            } else if (characteristic.getUuid().toString().toUpperCase().contains("FF01")) {
                                onConfigurationDone();
                                break;
                            }
                            break;
                        case UPDATE_NAME:
                            onConfigurationDone();
                            break;
                        default:
                            // Done.
                            break;
                    }
                } else {
                    // retry every characteristic to a max of 5 times
                    if (retryCount < 5) {
                        // A failed write re-reads the same characteristic so onCharacteristicRead
                        // writes it again; after five retries 'error' is reported. The counter is
                        // shared and resets only on a successful write.
                        retryCount++;
                        readCharacteristic(gatt, characteristic.getUuid().toString().toUpperCase());
                    } else {
                        Timber.tag("psngr.beacon").e("ERROR onCharacteristicWrite failed after 5 retries");
                        if (callback != null) {
                            callback.onStringSelected("error");
                        }
                    }
                }

            }

            /** Remote peripheral connection state changed **/
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                // On connect clears connecting, sends 'removeCallbacks' and starts service
                // discovery, which continues in onServicesDiscovered.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    connecting = false;
                    Timber.tag("psngr.beacon").i("BluetoothService onConnectionStateChange CONNECTED");
                    if (callback != null) {
                        callback.onStringSelected("removeCallbacks");
                    }
                    Timber.tag("psngr.beacon").v("Connected to GATT server.");
                    // Attempts to discover services after successful connection.
                    boolean result = gatt.discoverServices();
                    retryCount = 0;
                    Timber.tag("psngr.beacon").d("Attempting to start service discovery: %s", result);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Timber.tag("psngr.beacon").w("BluetoothService onConnectionStateChange DISCONNECTED");
                    // A disconnect while connecting is set turns the adapter off and on with two
                    // blocking 1.5 s sleeps, then asks the UI to 'connect' again; any other
                    // disconnect closes the GATT handle.
                    if (connecting) {
                        if (callback != null) {
                            callback.onStringSelected("removeCallbacks");
                        }
                        bluetoothAdapter.disable();
                        sleep(1500);
                        bluetoothAdapter.enable();
                        sleep(1500);
                        Timber.tag("psngr.beacon").i("BluetoothService onConnectionStateChange WILL TRY CONNECT");
                        connecting = false;
                        if (callback != null) {
                            callback.onStringSelected("connect");
                        }
                    } else {
                        gatt.close();
                    }
                }
            }
        };

    private void finishPeripheralSetup(BeaconPeripheral peripheralInternal) {
        didFinishDiscovery(peripheralInternal);
    }

    /**
     * Lower-case, two digits per byte: byte -1 masks to 255 and gives ff, byte 5 gives 5, padded
     * to 05.
     */
    private static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b: bytes) {
            int unsignedByte = b & 0xff;
            if (Integer.toHexString(unsignedByte).length() == 1)
                hex.append("0");
            hex.append(Integer.toHexString(unsignedByte));
        }
        return hex.toString();
    }

    /**
     * Reads the first characteristic in each service whose upper-cased UUID contains the fragment,
     * such as FF05. An exception runs the same search again.
     */
    public void readCharacteristic(BluetoothGatt gatt, String uuid) {
        try {
            Timber.tag("psngr.beacon").i("BluetoothService read characteristic: %s", uuid);
            List<BluetoothGattService> serviceList = gatt.getServices();
            for (BluetoothGattService service: serviceList) {
                List<BluetoothGattCharacteristic> charList = service.getCharacteristics();
                for (BluetoothGattCharacteristic characteristic: charList) {
                    if (characteristic.getUuid().toString().toUpperCase().contains(uuid)) {
                        gatt.readCharacteristic(characteristic);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Timber.tag("psngr.beacon").d(e, "ERROR readCharacteristic");
            readCharacteristic(gatt, uuid);
        }
    }

    /**
     * Picks the value from beaconDevice by characteristic: FF05 the UUID as 16 bytes, FF06 major
     * and FF07 minor as two big-endian bytes (258 becomes 0x01 0x02), FF01 the name as a string.
     * Any other characteristic is written unchanged. An exception disconnects everything and
     * reports 'error'.
     */
    public void writeCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        try {
            boolean status = false;
            boolean value = false;
            String uuidAddress = "";
            if (characteristic.getUuid().toString().toUpperCase().contains("FF05")) {
                // Dropping the four dashes leaves 32 hex digits, which hexToBytes turns into 16
                // bytes.
                uuidAddress = beaconDevice.getUuid().replace("-", "");
                value = characteristic.setValue(hexToBytes(uuidAddress));
            } else if (characteristic.getUuid().toString().toUpperCase().contains("FF06")) {
                value = characteristic.setValue(shortToBytes(beaconDevice.getMajor()));
                uuidAddress = beaconDevice.getMajor().toString();
            } else if (characteristic.getUuid().toString().toUpperCase().contains("FF07")) {
                value = characteristic.setValue(shortToBytes(beaconDevice.getMinor()));
                uuidAddress = beaconDevice.getMinor().toString();
            } else if (characteristic.getUuid().toString().toUpperCase().contains("FF01")) {
                uuidAddress = beaconDevice.getName();
                value = characteristic.setValue(uuidAddress);
            }
            status = gatt.writeCharacteristic(characteristic);
            Timber.tag("psngr.beacon").d(
                    "writeCharacteristic %s: %s change %s result: %s",
                    characteristic.getUuid().toString(),
                    uuidAddress,
                    value,
                    status);
        } catch (Exception e) {
            Timber.tag("psngr.beacon").d(e, "ERROR writeCharacteristic %s", characteristic.getUuid().toString());
            disconnectAll();
            if (callback != null) {
                callback.onStringSelected("error");
            }
        }
    }

    private void requestPairing() {
        askPairDevice();
    }

    /**
     * Calls the hidden removeBond method by reflection, then asks the UI to 'pair'; a reflection
     * failure is only logged and 'pair' is still sent.
     */
    private void askPairDevice() {
        if (pairingEnabled) {
            try {
                Method m = bluetoothDevice.getClass().getMethod("removeBond", (Class<?>[]) null);
                m.invoke(bluetoothDevice, (Object[]) null);
            } catch (Exception e) {
                Timber.tag("psngr.beacon").e("ERROR BluetoothService.askPairDevice");
            }
            if (callback != null) {
                callback.onStringSelected("pair");
            }
        }
    }

    /**
     * Sends 'no_resume', disconnects the current GATT link, then starts bonding through the
     * reflected createBond; any failure reports 'error'.
     */
    public void pairDevice() {
        try {
            if (callback != null) {
                callback.onStringSelected("no_resume");
            }
            if (peripheral.getBTGatt() != null ) {
                peripheral.getBTGatt().disconnect();
            }
            Method m = bluetoothDevice.getClass().getMethod("createBond", (Class<?>[]) null);
            m.invoke(bluetoothDevice, (Object[]) null);
        } catch (Exception e) {
            Timber.tag("psngr.beacon").d(e, "ERROR pairDevice");
            if (callback != null) {
                callback.onStringSelected("error");
            }
        }
    }

    /**
     * Invokes BluetoothGatt's hidden refresh method by reflection; getMethod throws when it is
     * absent, so the result is false then or when the call throws.
     */
    private boolean refreshGattCache(BluetoothGatt gatt) {
        boolean refreshResult = false;
        try {
            Method refresh = gatt.getClass().getMethod("refresh");
            if(refresh != null) {
                refreshResult = (boolean)refresh.invoke(gatt);
            }
        } catch (Exception e) {
            Timber.tag("psngr.beacon").d(e, "ERROR: Could not invoke refresh method");
        }
        return refreshResult;
    }

    /**
     * Sends 'changed', 'changedName' or 'convertedLegacy' for the current step, nothing in
     * DISCOVERY, then posts resetConnection to the main looper to drop the connection and clear
     * the peripheral.
     */
    public void onConfigurationDone() {
        switch (state) {
            case UPDATE_UUID:
                if (callback != null) {
                    callback.onStringSelected("changed");
                }
                break;
            case UPDATE_NAME:
                if (callback != null) {
                    callback.onStringSelected("changedName");
                }
                break;
            case CONVERT_LEGACY:
                if (callback != null) {
                    callback.onStringSelected("convertedLegacy");
                }
                break;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            resetConnection();
        });
    }

    /**
     * Blocks the calling thread; an interruption is logged and swallowed.
     */
    private void sleep(int milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (Exception e) {
            Timber.tag("psngr.beacon").d(e, "ERROR BluetoothService onConnectionStateChange");
        }
    }

    /**
     * Arms legacyCallback, so the next didFinishDiscovery for a non-default beacon converts it
     * instead of checking the server. It then connects to the remote device built from
     * currentBeacon.getBluetoothAddress().
     */
    public void connectLegacyBeacon(Beacon currentBeacon) {
        if (currentBeacon == null) {
            return;
        }
        legacyCallback = new StringSelectionListener() {
            @Override
            public void onStringSelected(String answer) {
                // Any answer other than 'convertLegacy' is ignored.
                if (answer.equals("convertLegacy")) {
                    beaconDevice.convertLegacy(context, new ResponseCallback() {
                        @Override
                        public void onResponse(JSONObject response, VolleyError error, String message) {
                            if (error != null || !PassengerUtils.isValidResponse(response)) {
                                if (callback != null) {
                                    callback.onStringSelected("error");
                                }
                                return;
                            }
                            // Save and connect as a new device instead of legacy
                            try {
                                Realm realm = RealmManager.getThreadRealm();
                                String uuid = response.getString("uuid");
                                // The converted identity is read back from Realm, then
                                // CONVERT_LEGACY runs the same FF05, FF06, FF07, FF01 write chain
                                // and ends with 'convertedLegacy'.
                                beaconDevice = realm.copyFromRealm(BeaconDevice.getBeacon(uuid, response.getInt("major"), response.getInt("minor")));
                                RealmManager.closeForCurrentThread();
                                state = PairingStep.CONVERT_LEGACY;
                                readCharacteristic(peripheral.getBTGatt(), "FF05");
                            } catch (JSONException e) {
                                Timber.tag("psngr.beacon").d(e, "ERROR convert legacy beacon response");
                                if (callback != null) {
                                    callback.onStringSelected("error");
                                }
                            }
                        }
                    });
                    // Cleared as soon as conversion is requested, so later discoveries go through
                    // checkBeaconExists.
                    setListener(BeaconBluetoothService.this, null);
                }
            }
        };
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(currentBeacon.getBluetoothAddress());
        connectGatt(context, bluetoothDevice);
    }

    /**
     * Posted to the main looper: cancels every notification of the app, uses the ding sound for
     * the beacon channel or the reminder sound for the setup title, creates the channel with high
     * importance and notifies with the fixed id 1, so each notification replaces the previous one.
     */
    public void showNotification(String title, String text, String channel, PendingIntent intent) {
        if (notificationsEnabled) {
            new Handler(Looper.getMainLooper()).post(new java.lang.Runnable() {
                public void run() {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();

                    Uri tone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    if (context.getString(R.string.beacon_channel).equals(channel)) {
                        // Special tone/sound to connect to a beacon.
                        tone = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/raw/ding");
                    } else if (title.contentEquals(context.getString(R.string.beacon_setup_title))) {
                        // Special tone/sound to setup up a beacon.
                        tone = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/raw/reminder");
                    }
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel);
                    builder.setColor(context.getColor(R.color.green));
                    builder.setContentTitle(title)
                            .setContentText(text)
                            .setSmallIcon(2131231412)
                            .setSound(tone);
                    if (intent != null) {
                        builder.setContentIntent(intent);
                    }
                    Notification notification = builder.build();
                    // FLAG_AUTO_CANCEL dismisses it when tapped.
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    NotificationManager channelManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel notificationChannel = new NotificationChannel(
                            channel,
                            "BeaconDevice Channel",
                            importance);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.GREEN);
                    notificationChannel.setShowBadge(true);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_ALARM).build();
                    notificationChannel.setSound(tone, audioAttributes);
                    channelManager.createNotificationChannel(notificationChannel);
                    channelManager.notify(1, notification);
                }
            });
        }
    }

    /**
     * A tap opens PSBeaconsListActivity filtered to the lower-cased UUID in a cleared task;
     * request code 0 with FLAG_UPDATE_CURRENT makes each call replace the extras of the earlier
     * intent. A null UUID shows the notification with no action.
     */
    private void showBeaconNotification(String uuidString) {
        PendingIntent pIntent = null;
        if (uuidString != null) {
            Intent intent = new Intent(context, PSBeaconsListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("filter", true);
            intent.putExtra("beaconUUID", uuidString.toLowerCase());
            pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        showNotification(
                context.getString(R.string.beacon_setup_title),
                context.getString(R.string.beacon_setup_subtitle),
                context.getString(R.string.beacon_channel),
                pIntent);
    }

    /** Forcefully disconnects and clears remote peripheral. */
    public void disconnectAll() {
        if (peripheral.getBTGatt() != null) {
            peripheral.getBTGatt().disconnect();
        }
        if (peripheral.getMTPeripheral() != null) {
            // The SDK scan and service are stopped and cleared too, so startListeningForBeacons
            // must run again before new scan results arrive.
            minewCentral.disconnect(peripheral.getMTPeripheral());
            minewCentral.stopScan();
            minewCentral.stopService();
            minewCentral.clear();
        }
        peripheral.reset();
        deviceId = null;
        // Clearing connecting lets the next connectGatt go ahead.
        connecting = false;
    }

    public void disableForegroundScanning() {
        Timber.tag("psngr.beacon").i("BluetoothService disableForegroundScanning");
        if (beaconManager != null) {
            beaconManager.disableForegroundServiceScanning();
        }
    }

    /**
     * Skipped when a foreground notification already exists or a consumer is already bound.
     * Otherwise each foreground cycle scans 5 s then waits 10 s, and each background cycle scans 4
     * s then waits 60 s, the intervals logged below.
     */
    public void enableForegroundScanning() {
        if (beaconManager != null) {
            if (beaconManager.getForegroundServiceNotification() != null) {
                Timber.tag("psngr.beacon").d("enableForegroundScanning already started");
                return;
            } else if (beaconManager.isAnyConsumerBound()) {
                Timber.tag("psngr.beacon").d("enableForegroundScanning SKIPPED, consumer already bound");
                return;
            }
        }
        Timber.tag("psngr.beacon").w(
                "BluetoothService enableForegroundScanning. foreground interval (%ds), background interval (%ds)",
                10L,
                60L);
        beaconManager.enableForegroundServiceScanning(NotificationHelper.buildForegroundNotification(PSApplicationClass.getInstance()), 1094);
        beaconManager.setForegroundBetweenScanPeriod(10000L);
        beaconManager.setBackgroundBetweenScanPeriod(60000L);
        beaconManager.setForegroundScanPeriod(5000L);
        beaconManager.setBackgroundScanPeriod(4000L);
    }

    /**
     * Lazily built with the application context, so it is not tied to any activity.
     */
    public static BeaconBluetoothService getInstance() {
        if (instance == null) {
            Timber.tag("psngr.beacon").i("PSBluetoothService instance created");
            instance = new BeaconBluetoothService(PSApplicationClass.getInstance().getApplicationContext());
        }
        return instance;
    }

    // Accessors for the listener classes in this package.
    static void setListener(BeaconBluetoothService btService, StringSelectionListener legacyCallback) {
        btService.legacyCallback = legacyCallback;
    }

    /**
     * Lets the listener classes set the pairing step before starting a write chain.
     */
    static void setState(BeaconBluetoothService btService, PairingStep state) {
        btService.state = state;
    }

    static StringSelectionListener getListener(BeaconBluetoothService btService) {
        return btService.callback;
    }

    static void createBeaconWithListener(BeaconBluetoothService btService, BeaconPeripheral peripheral, StringSelectionListener listener) {
        btService.createBeaconDevice(peripheral, listener);
    }

    static void updateBeaconForPeripheral(BeaconBluetoothService btService, BeaconPeripheral peripheral, ResponseCallback listener) {
        btService.updatePeripheralBeacon(peripheral, listener);
    }

    /**
     * Returns the live static list, so callers see and can change the cache.
     */
    static ArrayList getEvents() {
        return beaconsInRange;
    }

    /**
     * Recreates the list if it is ever null; the field initializer already creates it.
     */
    private static ArrayList<BeaconEvent> getBeaconEventList() {
        if (beaconsInRange == null) {
            Timber.tag("psngr.beacon").d("beaconsInRange list created");
            beaconsInRange = new ArrayList<>();
        }
        return beaconsInRange;
    }

    /**
     * Newest entry event by timestamp; any exception while streaming gives an empty Optional.
     */
    public static Optional<BeaconEvent> getLastBeaconEntry() {
        try {
            return getBeaconEventList().stream()
                    .filter(b -> b.isEntry)
                    .max(Comparator.comparingLong(BeaconEvent::getTimestamp));
        } catch (Exception e1) {
            Timber.tag("psngr.beacon").d(e1, "ERROR BEACON lastBeaconEntry");
            return Optional.empty();
        }
    }

    /**
     * Oldest entry event by timestamp, with the same empty result on an exception.
     */
    public static Optional<BeaconEvent> getFirstBeaconEntry() {
        try {
            return getBeaconEventList().stream()
                    .filter(b -> b.isEntry)
                    .min(Comparator.comparingLong(BeaconEvent::getTimestamp));
        } catch (Exception e1) {
            Timber.tag("psngr.beacon").d(e1, "ERROR BEACON firstBeaconEntry");
            return Optional.empty();
        }
    }

    /**
     * True when the newest entry exists and findExitAfter finds no exit for the same beacon.
     */
    public static Boolean hasActiveBeacon() {
        Optional<BeaconEvent> entryEvent = getLastBeaconEntry();
        if (entryEvent.isPresent()) {
            return findExitAfter(entryEvent.get()).isEmpty();
        }
        return false;
    }

    /**
     * Returns the earliest cached exit for the same beacon; timestamps only order the results, so
     * an exit older than entryEvent also matches.
     */
    public static Optional<BeaconEvent> findExitAfter(BeaconEvent entryEvent) {
        try {
            return getBeaconEventList().stream()
                    .filter(b -> !b.isEntry
                            && b.isSameBeacon(entryEvent))
                    .sorted(Comparator.comparingLong(BeaconEvent::getTimestamp))
                    .findFirst();
        } catch (Exception e1) {
            Timber.tag("psngr.beacon").d(e1, "ERROR BEACON exitAfter");
            return Optional.empty();
        }
    }

    /**
     * Newest cached event equal to event under BeaconEvent.equals; didRangeBeaconsInRegion uses it
     * to tell a repeated sighting from a new entry.
     */
    public static Optional<BeaconEvent> findMatchingEvent(BeaconEvent event) {
        try {
            return getBeaconEventList().stream()
                    .filter(b -> b.equals(event))
                    .sorted(Comparator.comparingLong(BeaconEvent::getTimestamp).reversed())
                    .findFirst();
        } catch (Exception e1) {
            Timber.tag("psngr.beacon").d(e1, "ERROR BEACON exitAfter");
            return Optional.empty();
        }
    }

    /**
     * Every event that matchesDevice(device, null) accepts, oldest first; cleanOutdatedEvents
     * relies on this order.
     */
    public static List getEventsForDevice(BeaconDevice device) {
        return getBeaconEventList().stream()
                .filter(b -> b.matchesDevice(device, null))
                .sorted(Comparator.comparingLong(BeaconEvent::getTimestamp))
            .collect(Collectors.toList());
    }

    /**
     * True if an entry started within [rangeStart, rangeEnd), or started earlier and has no exit
     * or an exit after rangeStart. For the range 100 to 200: an entry at 150 counts, an entry at
     * 50 with exit at 120 counts, an entry at 50 with exit at 90 does not.
     */
    public static Boolean hasEventsBetween(Long rangeStart, Long rangeEnd) {
        return getBeaconEventList().stream()
                .filter(b -> b.isEntry)
                .filter(b -> b.timestamp >= rangeStart && b.timestamp < rangeEnd || b.timestamp < rangeStart && (!findExitAfter(b).isPresent() || findExitAfter(b).get().getTimestamp() > rangeStart))
                .count() > 0;
    }

    /**
     * Takes the newest event that matchesDevice(device, true) accepts and returns true when it
     * exists and no exit for that beacon is cached.
     */
    public static boolean isDeviceOutOfRange(BeaconDevice device) {
        Optional<BeaconEvent> newestEvent = getBeaconEventList().stream()
                .filter(b -> b.matchesDevice(device, true))
                .max(Comparator.comparingLong(BeaconEvent::getTimestamp));
        return newestEvent.isPresent() && findExitAfter(newestEvent.get()).isEmpty();
    }

    /**
     * If the device's newest event is an exit, all its events are removed; if it is an entry, only
     * older events are removed. Example: entries at 10 and 30 with an exit at 20 keep only the
     * entry at 30.
     */
    public static void cleanOutdatedEvents(BeaconDevice device) {
        List events = getEventsForDevice(device);
        if (events.isEmpty()) return;

        Timber.tag("psngr.beacon").d("BEACON cleanOutdatedEvents " + device);

        BeaconEvent lastEvent = (BeaconEvent) events.get(events.size()-1);
        if (!lastEvent.isEntry) {
            clearEventsForDevice(device);
        } else {
            // keep the latest entry, the list is sorted chronologically
            events = events.subList(0, events.size()-1);
            if (!events.isEmpty()) {
                clearEvents(events);
            }
        }
    }

    /**
     * Logs each event, then removes by equals; a non-BeaconEvent element throws in the cast, which
     * is caught and logged.
     */
    public static void clearEvents(Collection events) {
        try {
            for (BeaconEvent event: (Collection<BeaconEvent>) events) {
                Timber.tag("psngr.beacon").i("BEACON clearEvent: %s", event.describe());
            }
            getBeaconEventList().removeAll(events);
        } catch (Exception e) {
            Timber.tag("psngr.beacon").d(e, "ERROR BEACON clearEvents");
        }
    }

    /**
     * Matches are collected first and removed afterwards, so the list is not changed while being
     * streamed.
     */
    public static void clearEventsForUuid(String uuid) {
        Collection eventsToClean = getBeaconEventList().stream()
                .filter(b -> b.matchesUuid(uuid))
                .collect(Collectors.toList());
        clearEvents(eventsToClean);
    }

    public static void clearEventsForDevice(BeaconDevice device) {
        Collection eventsToClean = getBeaconEventList().stream()
                .filter(b -> b.matchesDevice(device, null))
                .collect(Collectors.toList());
        clearEvents(eventsToClean);
    }

    private static String bytesToHex(byte[] bytes) {
        return toHexString(bytes);
    }

    /**
     * Two hex digits per byte, for example 0aff gives 0x0A 0xFF; expects an even number of digits.
     */
    private static byte[] hexToBytes(String hex) {
        int len = hex.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i/2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * Only the first two bytes are read; a shorter array throws.
     */
    private static int bytesToInt(byte[] bytes) {
        return bytesToShort(bytes);
    }

    /**
     * Big-endian unsigned: 0x01 0x02 gives 256 + 2 = 258, and 0xFF 0xFF gives 65535.
     */
    private static int bytesToShort(byte[] bytes) {
        return (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF);
    }

    /**
     * Inverse of bytesToShort for 0 to 65535: 258 gives 0x01 0x02; bits above 16 are dropped.
     */
    private static byte[] shortToBytes(int a) {
        byte[] buffer = new byte[2];
        buffer[0] = (byte)((a >> 8) & 0xFF);
        buffer[1] = (byte)(a & 0xFF);
        return buffer;
    }

}
