/*
 * Keeps beacon records in Realm and syncs them with the server's beacon endpoints. The network
 * methods send a request through ApiRequests and write the returned JSON into the thread's Realm
 * with createOrUpdate inside one transaction. They then notify the caller's callback or listener,
 * even when that write failed. fetchUserBeacons also deletes the current user's local beacons that
 * the server no longer lists. A beacon counts as legacy when major or minor is missing or out of
 * range. Legacy beacons are matched by UUID alone, others by UUID, major and minor. The lookup
 * helpers read the current thread's Realm or the one passed in.
 */
package nl.syvemex.passenger.model.vehicle;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.annotations.Expose;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.Owner_data;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.beacon.BeaconPeripheral;
import nl.syvemex.passenger.utils.ApiRequests;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class BeaconDevice extends RealmObject implements Serializable {
    @Expose
    private Integer id;
    @Expose
    private String uuid;
    @Expose
    private Integer major;
    @Expose
    private Integer minor;
    @Expose
    private String name;
    @Expose
    private UserVehicle user_vehicle;
    @Expose
    private Owner_data user;

    public BeaconDevice() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The -1 defaults make a new beacon legacy and not a valid device until real identifiers
        // are set.
        this.major = -1;
        this.minor = -1;
    }

    public BeaconDevice(Integer id, String uuid, String name) {
        this.id = id;
        this.uuid = uuid;
        this.name = name;
        // Same -1 defaults as the no-argument constructor, so a beacon built from id, uuid and
        // name alone is legacy.
        this.major = -1;
        this.minor = -1;
    }

    /**
     * Fetches one beacon by its identifiers and upserts the server's copy, then hands the raw
     * response to the callback.
     */
    public static void fetchDetails(Context context, String uuid, Integer major, Integer minor, ResponseCallback callback) {
        // Builds the query form first, e.g. uuid U, major 5 and minor 7 give
        // /beacons?uuid=U&major=5&minor=7. A null Integer is written as the text null, so the path
        // form below replaces this only when both are null.
        String url = "/beacons?uuid=" + uuid +
                "&major=" + major +
                "&minor=" + minor;
        // only 1 param always uuid for legacy.
        if (major == null && minor == null) {
            url = "/beacons/" + uuid;
        }
        ApiRequests.sendWithoutView(Request.Method.GET, url, null, context, false,
                (jsonObject, error, errorMessage) -> {
                    // The body is stored only when PassengerUtils accepts it and the request
                    // reported no error, carried no HTTP response or answered 200. Any other
                    // status skips the write, but the callback below still runs.
                    if (PassengerUtils.isValidResponse(jsonObject) && (error == null || error.networkResponse == null || error.networkResponse.statusCode == 200)) {

                        try {

                            // executeTransaction runs synchronously, so the write has finished
                            // before the callback fires. An error inside is caught and logged, so
                            // the transaction commits instead of rolling back.
                            RealmManager.getThreadRealm().executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    try {
                                        realm.createOrUpdateObjectFromJson(BeaconDevice.class, jsonObject);
                                    } catch (Exception ex) {
                                        Timber.tag("psngr.realm").d(ex, "ERROR beacon fetchDetails realm");
                                    }
                                }
                            });

                        } catch (Exception ex) {
                            Timber.tag("psngr.beacon").d(ex, "ERROR becaon fetchDetails");
                        }
                    }
                    // Runs on every response, failures included, with the original response
                    // values.
                    if (callback != null) {
                        callback.onResponse(jsonObject, error, errorMessage);
                    }
                });
    }
    /**
     * Replaces the local copy of the current user's beacons with the list from
     * /users/{id}/beacons. Pruning stale beacons and upserting the list happen in one transaction,
     * so both are committed together. The listener gets an empty string on every response, as a
     * completion signal only.
     */
    public static void fetchUserBeacons(Context context, StringSelectionListener listener) {
        ApiRequests.sendWithoutView(Request.Method.GET, "/users/" + PSApplicationClass.getInstance().preferencesManager.getUserId(context) + "/beacons", null, context, false, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject jsonObject, VolleyError error, String errorMessage) {
                // A null body, or one without results, leaves Realm untouched.
                if (jsonObject != null && jsonObject.has("results")) {
                    try {
                        JSONArray array = jsonObject.getJSONArray("results");
                        RealmManager.getThreadRealm().executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                try {
                                    PSUser psUser = PSUser.current(realm, context);
                                    // Without a current user the pruning is skipped, but the list
                                    // is still upserted below.
                                    if(psUser != null) {
                                        try {
                                            ArrayList<Integer> fetchedBeaconIds = new ArrayList<Integer>();
                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject obj = array.getJSONObject(i);
                                                Integer apiInt = obj.getInt("id");
                                                fetchedBeaconIds.add(apiInt);
                                            }

                                            // delete any beacons in local that are not in array:
                                            RealmResults<BeaconDevice> myLocalBeacons = getOwnBeacons(realm);
                                            // E.g. the server returns ids 3 and 8 and the local
                                            // own beacons are 3, 5 and 8: only 5 is
                                            // cascade-deleted here, then 3 and 8 are updated in
                                            // place.
                                            for (BeaconDevice dev : myLocalBeacons) {
                                                if (!fetchedBeaconIds.contains(dev.getId())) {
                                                    dev.cascadeDelete();
                                                }
                                            }

                                        } catch (Exception ex) {

                                        }
                                    }
                                    // Runs after pruning even if collecting ids or deleting
                                    // failed, because that failure is caught inside the user
                                    // branch.
                                    realm.createOrUpdateAllFromJson(BeaconDevice.class, array);
                                } catch (Exception ex) {
                                    Log.e("", "error is: " + ex.getMessage());
                                }

                            }
                        });
                    } catch (Exception ex) {
                        Log.e("", "error trying to fetch user beacons: " + ex.getMessage());
                    }
                }
                if (listener != null) {
                    listener.onStringSelected("");
                }
            }
        });

    }

    /**
     * Looks up a stored beacon by UUID, ignoring letter case. A lone match with both major and
     * minor null is returned whatever major and minor were asked for. Otherwise the first match
     * whose major and minor equal the arguments is returned, with null equal only to null. E.g. a
     * stored beacon still holding -1 does not match a lookup with null. Returns null and logs when
     * nothing fits.
     */
    public static BeaconDevice getBeacon(String uuid, Integer major, Integer minor) {

        RealmResults<BeaconDevice> matchingUuid = RealmManager.getThreadRealm().where(BeaconDevice.class).
                equalTo("uuid", uuid, Case.INSENSITIVE).
                findAll();

        if (matchingUuid.size() == 1) {
            BeaconDevice beacon = matchingUuid.first();
            if (beacon.getMajor() == null && beacon.getMinor() == null) {
                return beacon;
            }
        }

        Optional<BeaconDevice> match = matchingUuid.stream().filter(beacon -> (Objects.equals(beacon.getMajor(), major) && Objects.equals(beacon.getMinor(), minor))).findFirst();
        if (match.isPresent()) {
            return match.get();
        } else {
            Timber.tag("psngr.beacon").e("getBeacon no matches for uuid %s major %d minor %d. results: %s", uuid, major, minor, matchingUuid);
            return null;
        }

    }

    /**
     * Returns null when no beacon has that id.
     */
    public static BeaconDevice getBeaconDeviceWithId(Realm realm, Integer id) {
        return realm.where(BeaconDevice.class).
                equalTo("id", id).
                findFirst();
    }

    /**
     * Beacons whose linked owner has the current user's id. The user's id string is parsed to an
     * int to compare with the stored field.
     */
    public static RealmResults getOwnBeacons(Realm realm) {
        return realm.where(BeaconDevice.class).
                equalTo("user.id", Integer.parseInt(PSUser.current(realm, PSApplicationClass.getInstance().getApplicationContext()).getId())).
                findAll();
    }

    /**
     * Collects the beacons of vehicles that are not hidden and have an owner. The query already
     * requires a beacon, so no null comes from a missing link. A beacon linked from two such
     * vehicles appears twice.
     */
    public static ArrayList<BeaconDevice> getUserVehicleBeacons(Realm realm) {
        RealmResults<UserVehicle> userVehicles = realm.where(UserVehicle.class).
                equalTo("hidden", false).
                isNotNull("owner").
                isNotNull("beacon").
                findAll();
        return new ArrayList<BeaconDevice>(userVehicles.stream().map(p -> p.getBeacon()).collect(Collectors.toList()));
    }

    /**
     * Returns false when there is no current user. Otherwise it counts the beacons linked to that
     * user's id without loading them.
     */
    public static Boolean ownsBeacons(Realm realm) {
        PSUser psUserCurrent = PSUser.current(realm, PSApplicationClass.getInstance().getApplicationContext());
        if (psUserCurrent != null) {
            long userBeaconCount = realm.where(BeaconDevice.class).
                    equalTo("user.id", Integer.parseInt(psUserCurrent.getId())).
                    count();
            return userBeaconCount > 0;
        }
        return false;
    }

    /**
     * Deletes this beacon and its linked Owner_data. The owner goes first, because once this
     * object is deleted its fields can no longer be read. An unmanaged copy has nothing stored, so
     * it is left alone. Realm requires this to run inside a write transaction, as in
     * fetchUserBeacons.
     */
    public void cascadeDelete() {
        if (!isManaged()) {
            return;
        }
        if (user != null && user.isManaged()) {
            user.deleteFromRealm();
        }
        deleteFromRealm();
    }

    /**
     * Asks the server to convert this legacy beacon, found by its UUID, and upserts the beacon it
     * returns. With no current user or no UUID, no request is sent and the callback gets a null
     * body and an error message. Once a response arrives, the callback runs even if the body was
     * rejected.
     */
    public void convertLegacy(Context context, ResponseCallback callback) {
        Realm realm = RealmManager.getThreadRealm();
        PSUser psUser = PSUser.current(realm, context);
        if (psUser == null) {
            if (callback != null) {
                callback.onResponse(null, null, "Current user not found");
            }
            return;
        }

        if (getUuid() == null) {
            if (callback != null) {
                callback.onResponse(null, null, "Legacy beacon missing UUID.");
            }
            return;
        }

        ApiRequests.sendWithoutView(Request.Method.GET, "/users/" + psUser.getId() + "/beacons/" + getUuid() + "/convert", null, context, false,
                new ResponseCallback() {
                    @Override
                    public void onResponse(JSONObject jsonObject, VolleyError error, String errorMessage) {
                        if (PassengerUtils.isValidResponse(jsonObject)) {
                            try {
                                RealmManager.getThreadRealm().executeTransaction(realm -> {
                                    try {
                                        realm.createOrUpdateObjectFromJson(BeaconDevice.class, jsonObject);
                                    } catch (Exception ex) {
                                        Timber.tag("psngr.realm").d(ex, "ERROR convertLegacyBeacon realm");
                                    }
                                });

                            } catch (Exception ex) {
                                Timber.tag("psngr.beacon").d(ex, "ERROR convertLegacyBeacon response");
                            }
                        }
                        if (callback != null) {
                            callback.onResponse(jsonObject, error, errorMessage);
                        }
                    }
                });

    }

    /**
     * Registers a new beacon for the current user with a POST to /users/{id}/beacons and stores
     * the server's copy. The body carries user {id}, optionally shared_vehicle {id}, and each
     * hardware entry of the peripheral at the top level. If building the body throws, the error is
     * logged and the partly built body is still sent.
     */
    public void createBeacon(Context context, BeaconPeripheral beaconPeripheral, Integer userVehicleId, ResponseCallback callback) {
        JSONObject jsonBeacon = new JSONObject();

        JSONObject userJson = new JSONObject();
        JSONObject vehicleJson = new JSONObject();
        try {
            userJson.put("id", PSApplicationClass.getInstance().preferencesManager.getUserId(context));
            jsonBeacon.put("user", userJson);
            // Without a vehicle to link, the beacon is created unlinked.
            if (userVehicleId != null) {
                vehicleJson.put("id", userVehicleId);
                jsonBeacon.put("shared_vehicle", vehicleJson);
            }
            // Hardware entries are put last, so an entry named user or shared_vehicle would
            // replace the link set above.
            Map<String, String> beaconHardwareData = beaconPeripheral.getHardwareInfo();
            for (Map.Entry<String, String> entry : beaconHardwareData.entrySet()) {
                jsonBeacon.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception ex) {
            Timber.tag("psngr.beacon").d(ex, "ERROR createBeacon");
        }
        ApiRequests.sendWithoutView(Request.Method.POST, "/users/" + PSApplicationClass.getInstance().preferencesManager.getUserId(context) + "/beacons", jsonBeacon, context, false,
                new ResponseCallback() {
                    @Override
                    public void onResponse(JSONObject jsonObject, VolleyError error, String errorMessage) {
                        // Unlike fetchDetails, only the body is checked here, not the HTTP status.
                        if (PassengerUtils.isValidResponse(jsonObject)) {
                            try {
                                RealmManager.getThreadRealm().executeTransaction(realm -> {
                                    try {
                                        BeaconDevice beacon = realm.createOrUpdateObjectFromJson(BeaconDevice.class, jsonObject);
                                        Timber.tag("psngr.beacon").d("createBeacon inserted BeaconDevice to realm: %s", beacon.toString());
                                    } catch (Exception ex) {
                                        Timber.tag("psngr.beacon").d(ex, "ERROR createBeacon realm transaction");
                                    }
                                });

                            } catch (Exception ex) {
                                Timber.tag("psngr.beacon").d(ex, "ERROR createBeacon response");
                            }
                        }
                        if (callback != null) {
                            callback.onResponse(jsonObject, error, errorMessage);
                        }
                    }
                });

    }

    /**
     * Compares with another BeaconDevice or an org.altbeacon.beacon.Beacon. It requires a non-null uuid
     * on this object. A legacy receiver, or a legacy BeaconDevice argument, compares UUIDs only;
     * otherwise major and minor must match too. The UUID comparison is case-sensitive, unlike
     * getBeacon.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;

        if (getClass() == obj.getClass()) {
            BeaconDevice other = (BeaconDevice) obj;
            if (isLegacy() || other.isLegacy()) {
                return uuid.equals(other.uuid);
            }
            return uuid.equals(other.uuid) &&
                    Objects.equals(major, other.major) &&
                    Objects.equals(minor, other.minor);

        } else if (obj.getClass().equals(org.altbeacon.beacon.Beacon.class)) {
            org.altbeacon.beacon.Beacon otherIBeacon = (org.altbeacon.beacon.Beacon) obj;
            if (isLegacy()) {
                return uuid.equals(otherIBeacon.getId1().toString());
            }
            return uuid.equals(otherIBeacon.getId1().toString()) &&
                    Objects.equals(major, otherIBeacon.getId2().toInt()) &&
                    Objects.equals(minor, otherIBeacon.getId3().toInt());

        }

        return false;
    }

    public Integer getId() {
        return id;
    }

    public Integer getMajor() {
        return major;
    }

    public Integer getMinor() {
        return minor;
    }

    public String getName() {
        return name;
    }

    public Owner_data getUser() {
        return user;
    }

    public UserVehicle getUser_vehicle() {
        return user_vehicle;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Uses only the UUID, which beacons that are equal always share.
     */
    @Override
    public int hashCode() {
        return Objects.hash(uuid);
    }

    /**
     * Legacy means major is missing or not positive, or minor is missing or negative. E.g. major 0
     * with minor 3 is legacy, and major 1 with minor 0 is not.
     */
    public Boolean isLegacy() {
        return (major == null || major <= 0) || (minor == null || minor < 0);
    }

    /**
     * The exact opposite of isLegacy plus a non-null UUID, so a legacy beacon is never a valid
     * device.
     */
    public Boolean isValidDevice() {
        return getUuid() != null && getMajor() != null && getMajor() > 0 && getMinor() != null && getMinor() >= 0;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMajor(Integer major) {
        this.major = major;
    }

    public void setMinor(Integer minor) {
        this.minor = minor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUser(Owner_data user) {
        this.user = user;
    }

    public void setUser_vehicle(UserVehicle user_vehicle) {
        this.user_vehicle = user_vehicle;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // If reading any field throws, an empty string is returned instead of the description.
        try {
            return "BeaconDevice{" +
                    "uuid='" + uuid +
                    ", major=" + major +
                    ", minor=" + minor +
                    ", name='" + name +
                    ", user_vehicle=" + user_vehicle +
                    ", user=" + user +
                    '}';
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Sends a PUT to /users/{user id}/beacons/{beacon id} with only the changes given: the name
     * and hardware entries if present, and always shared_vehicle. Any non-null response body is
     * upserted and its vehicle is pointed back at it. If the beacon was linked to a vehicle
     * before, that vehicle is refetched first. The callback then gets the PUT's response values,
     * not the refetch's.
     */
    public void updateBeacon(Context context, Optional<BeaconPeripheral> beaconPeripheral, Optional<Integer> vehicleId, Optional<String> name, ResponseCallback callback) {
        JSONObject jsonBeacon = new JSONObject();
        JSONObject vehicleJson = new JSONObject();
        try {
            if (name.isPresent()) {
                jsonBeacon.put("name", name.get());
            }
            if (vehicleId.isPresent()) {
                vehicleJson.put("id", vehicleId.get());
                jsonBeacon.put("shared_vehicle", vehicleJson);
            } else {
                // An empty vehicleId clears the link on the server rather than leaving it as it
                // was.
                jsonBeacon.put("shared_vehicle", JSONObject.NULL);
            }
            if (beaconPeripheral.isPresent()) {
                Map<String, String> beaconHardwareData = beaconPeripheral.get().getHardwareInfo();
                for (Map.Entry<String, String> entry : beaconHardwareData.entrySet()) {
                    jsonBeacon.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception ex) {
            Timber.tag("psngr.beacon").d(ex, "ERROR updateBeacon");
        }
        // id of the vehicle linked before the update, refreshed once the request is done
        Integer originalVehicleassociated = null;
        // Captured before the request, because the upsert below may replace user_vehicle with the
        // new link and lose the old id.
        if (getUser_vehicle() != null) {
            originalVehicleassociated = getUser_vehicle().getId();
        }
        // Copied into an effectively final local so the lambda can read it.
        Integer finalOriginalVehicleassociated = originalVehicleassociated;

        ApiRequests.sendWithoutView(Request.Method.PUT, "/users/" +
                        PSApplicationClass.getInstance().preferencesManager.getUserId(context) +
                        "/beacons/" + getId(), jsonBeacon, context, false,
                (jsonObject, error, errorMessage) -> {
                    // Only a null body is rejected here, unlike the isValidResponse check in the
                    // other methods.
                    if (jsonObject != null) {
                        try {
                            RealmManager.getThreadRealm().executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    try {
                                        BeaconDevice updatedBeacon = realm.createOrUpdateObjectFromJson(BeaconDevice.class, jsonObject);
                                        // Sets the back-link so both sides agree, e.g. beacon 12
                                        // linked to vehicle 4 makes vehicle 4 point at beacon 12.
                                        if (updatedBeacon.getUser_vehicle() != null) {
                                            updatedBeacon.getUser_vehicle().setBeacon(updatedBeacon);
                                        }
                                    } catch (Exception ex) {
                                        Timber.tag("psngr.realm").d(ex, "ERROR updateBeacon realm");
                                    }
                                }
                            });

                        } catch (Exception ex) {
                            Timber.tag("psngr.beacon").d(ex, "ERROR updateBeacon response");
                        }
                    }
                    // update UserVehicle
                    if (finalOriginalVehicleassociated != null) {
                        Realm threadRealm = RealmManager.getThreadRealm();
                        final UserVehicle attachedVehicle = UserVehicle.getUserVehicleByID(threadRealm, finalOriginalVehicleassociated);
                        if (attachedVehicle != null) {
                            // Refreshes the vehicle the beacon was linked to before, e.g. moving
                            // the beacon from vehicle 4 to vehicle 9 refetches vehicle 4.
                            attachedVehicle.fetchDetails(context, new ResponseCallback() {
                                @Override
                                public void onResponse(JSONObject jsonObject_2, VolleyError error_2, String errorMessage_2) {
                                    if (callback != null) {
                                        callback.onResponse(jsonObject, error, errorMessage);
                                    }
                                }
                            });
                        } else if (callback != null) {
                            callback.onResponse(jsonObject, error, errorMessage);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResponse(jsonObject, error, errorMessage);
                        }
                    }
                    // Runs right after fetchDetails is started, not after its response arrives.
                    RealmManager.closeForCurrentThread();
                });
    }

    /**
     * Copies the frame's UUID, major and minor. On a managed object this must run inside a write
     * transaction.
     */
    public void updateFromIBeacon(com.melrelix.beaconplus.sdk.frames.IBeaconFrame iBeacon) {
        setUuid(iBeacon.getUuid());
        setMajor(iBeacon.getMajor());
        setMinor(iBeacon.getMinor());
    }

    /**
     * The realmGet$ and realmSet$ accessors read and write the fields directly, the same as the
     * plain getters and setters.
     */
    public Integer realmGet$id() {
        return id;
    }

    public void realmSet$id(Integer value) {
        this.id = value;
    }

    public String realmGet$uuid() {
        return uuid;
    }

    public void realmSet$uuid(String value) {
        this.uuid = value;
    }

    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String value) {
        this.name = value;
    }

    public Integer realmGet$major() {
        return major;
    }

    public void realmSet$major(Integer value) {
        this.major = value;
    }

    public Integer realmGet$minor() {
        return minor;
    }

    public void realmSet$minor(Integer value) {
        this.minor = value;
    }

    public UserVehicle realmGet$user_vehicle() {
        return user_vehicle;
    }

    public void realmSet$user_vehicle(UserVehicle value) {
        this.user_vehicle = value;
    }

    public Owner_data realmGet$user() {
        return user;
    }

    public void realmSet$user(Owner_data value) {
        this.user = value;
    }
}
