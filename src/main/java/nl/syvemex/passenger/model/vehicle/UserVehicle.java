/*
 * Stores a user's vehicle as a Realm object, with the network calls that create, edit, hide and
 * read it and the code that picks an image to show for it. Server replies arrive as JSON through
 * ApiRequests callbacks. Before storing, saveInDBVehicle and realmTransactionVehicles turn
 * relative image paths into absolute ones and reshape nested objects, then pass them to
 * createOrUpdateObjectFromJson. Static finders query the thread's Realm, and the display helpers
 * fall back from the user's photo to the catalog image and then to class silhouettes. Several
 * write paths open a transaction on RealmManager.getThreadRealm() and then close that Realm for
 * the current thread.
 */
package nl.syvemex.passenger.model.vehicle;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.annimon.stream.Stream;
import com.google.gson.annotations.Expose;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.UserVehicleRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.smooch.core.User;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.tripfilters.TripFilters;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.Owner_data;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.trip.TravelMode;
import nl.syvemex.passenger.services.BeaconBluetoothService;
import nl.syvemex.passenger.services.TimelineCache;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ApiRequests;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class UserVehicle extends RealmObject implements Serializable, UserVehicleRealmProxyInterface {
    /**
     * Numeric vehicle class ids. Declaration order is not numeric order: midsize is 1, large 2 and
     * compact 3.
     */
    public static final int vclassCompact = 3;
    public static final int vclassLarge = 2;
    public static final int vclassMidsize = 1;
    public static final int vclassScooter = 4;
    public static final int vclassMoto = 5;
    public static final int vclassSUV = 6;
    public static final int vclassVan = 7;
    public static final int vclassPickup = 8;
    public static final int vclassTruck = 9;
    public static final int vclassBike = 10;
    public static final int vclassPlane = 11;

    @Expose
    private Vclass vclass;
    @Expose
    private Vehicle vehicle;
    @Expose
    private int id;
    @Expose
    private String travel_mode;
    @Expose
    private StatsUserVehicle stats;
    @Expose
    private String last_used;
    @Expose
    private Odometer odometer;
    /**
     * Links to MileageRates rows. addMileageRate and removeMileageRate edit this list in place,
     * and hasMileageRate returns positions in it.
     */
    @Expose
    private RealmList<MileageRates> mileage_rates;
    @Expose
    private String name;
    /**
     * Ownership code read by localizedOwnership, where null and 0 both count as a private car.
     */
    @Expose
    private Integer designation;
    @Expose
    private String image;
    @Expose
    private String state;
    @Expose
    private String license;
    @Expose
    private String country;
    @Expose
    private boolean hidden;
    /**
     * Set when a beacon is paired. lastUsedVehicles prefers vehicles where this is null, and
     * vehiclesWithBeacon selects the ones where it is set.
     */
    @Expose
    private BeaconDevice beacon;
    /**
     * Users allowed to drive this vehicle. isDriver checks the current user against this list.
     */
    @Expose
    private RealmList<PSUser> drivers;
    @Expose
    private int last_trip_id;

    private Owner_data owner;

    /**
     * Loads one vehicle by id for the current user and stores it. The GET reply is the bare
     * vehicle object, so it is wrapped under the user_vehicle key that saveInDBVehicle reads. The
     * caller's callback then receives the raw reply, error and url, whether or not anything was
     * stored. A current PSUser must exist, because its id forms the path.
     */
    public static void fetchDetails(Context context, int userVehicleID, final ResponseCallback callback) {
        PSUser user = PSUser.current(RealmManager.getThreadRealm(), context);
        ApiRequests.sendWithoutView(com.android.volley.Request.Method.GET, "/users/" + user.getId() +
                "/vehicles/" + userVehicleID, null, context, false, (response, error, url) -> {
            // A vehicle is stored only when there is no error and PassengerUtils accepts the
            // reply. Otherwise the callback alone runs.
            if (error == null) {
                if (PassengerUtils.isValidResponse(response)) {
                    JSONObject dataToJson = new JSONObject();
                    try {
                        dataToJson.put("user_vehicle", response);
                    } catch (Exception e) {
                        Timber.tag("psngr.trips").d(e, "ERROR fetchVehicles response");
                    }
                    saveInDBVehicle(context, dataToJson);
                }
            }
            if (callback != null)
                callback.onResponse(response, error, url);
        });
    }

    /**
     * Same request and storage flow as the static overload, with this vehicle's own id in the
     * path.
     */
    public void fetchDetails(Context context, final ResponseCallback callback) {
        PSUser user = PSUser.current(RealmManager.getThreadRealm(), context);
        ApiRequests.sendWithoutView(com.android.volley.Request.Method.GET, "/users/" + user.getId() +
                "/vehicles/" + getId(), null, context, false, (response, error, url) -> {
            if (error == null) {
                if (PassengerUtils.isValidResponse(response)) {
                    JSONObject dataToJson = new JSONObject();
                    try {
                        dataToJson.put("user_vehicle", response);
                    } catch (Exception e) {
                        Timber.tag("psngr.trips").d(e, "ERROR fetchVehicleDetails response");
                    }
                    saveInDBVehicle(context, dataToJson);
                }
            }
            if (callback != null)
                callback.onResponse(response, error, url);
        });
    }

    /**
     * Realm's generated proxy subclass needs its object context injected before any field is
     * touched, so that happens first. The two empty lists give a fresh unmanaged vehicle non-null
     * lists for hasMileageRate, addMileageRate and isDriver.
     */
    public UserVehicle() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.setMileage_rates(new RealmList<>());
        this.setDrivers(new RealmList<>());
    }

    public String getCountry() {
        return realmGet$country();
    }

    public void setCountry(String country) {
        realmSet$country(country);
    }

    public String getState() {
        return realmGet$state();
    }

    public void setState(String state) {
        realmSet$state(state);
    }

    public String getLicense() {
        return realmGet$license();
    }

    public void setLicense(String license) {
        realmSet$license(license);
    }

    public BeaconDevice getBeacon() {
        return realmGet$beacon();
    }

    public void setBeacon(BeaconDevice beacon) {
        realmSet$beacon(beacon);
    }

    public RealmList<PSUser> getDrivers() {
        return realmGet$drivers();
    }

    public void setDrivers(RealmList<PSUser> drivers) {
        realmSet$drivers(drivers);
    }

    public boolean isHidden() {
        return realmGet$hidden();
    }

    public void setHidden(boolean hidden) {
        realmSet$hidden(hidden);
    }

    public Integer getDesignation() {
        return realmGet$designation();
    }

    public void setDesignation(Integer designation) {
        realmSet$designation(designation);
    }

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public String getLast_used() {
        return realmGet$last_used();
    }

    public void setLast_used(String last_used) {
        realmSet$last_used(last_used);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public Vclass getVclass() {
        return realmGet$vclass();
    }

    public void setVclass(Vclass vclass) {
        // Deletes the class row that is currently linked before linking the new one, so the old
        // row is not left orphaned. On a managed object this must run inside a write transaction.
        if (realmGet$vclass() != null) realmGet$vclass().deleteFromRealm();
        realmSet$vclass(vclass);
    }

    public StatsUserVehicle getStats() {
        return realmGet$stats();
    }

    public void setStats(StatsUserVehicle stats) {
        // Same replace-and-delete rule as setVclass, applied to the stats row.
        if (realmGet$stats() != null) realmGet$stats().deleteFromRealm();
        realmSet$stats(stats);
    }

    public Vehicle getVehicle() {
        return realmGet$vehicle();
    }

    public void setVehicle(Vehicle vehicle) {
        realmSet$vehicle(vehicle);
    }

    public String getTravel_mode() {
        return realmGet$travel_mode();
    }

    public void setTravel_mode(String travel_mode) {
        realmSet$travel_mode(travel_mode);
    }

    public int getLast_trip_id() {
        return realmGet$last_trip_id();
    }

    public void setLast_trip_id(int last_trip_id) {
        realmSet$last_trip_id(last_trip_id);
    }

    public Owner_data getOwner() {
        return realmGet$owner();
    }

    public void setOwner(Owner_data owner) {
        // Same replace-and-delete rule, applied to the owner row.
        if (realmGet$owner() != null) realmGet$owner().deleteFromRealm();
        realmSet$owner(owner);
    }

    public Odometer getOdometer() {
        return realmGet$odometer();
    }

    public void setOdometer(Odometer odometer) {
        // Uses the odometer's own cascadeDelete rather than deleteFromRealm, so the rows it links
        // to are removed with it.
        if (realmGet$odometer() != null) realmGet$odometer().cascadeDelete();
        realmSet$odometer(odometer);
    }

    public RealmList<MileageRates> getMileage_rates() {
        return realmGet$mileage_rates();
    }

    public void setMileage_rates(RealmList<MileageRates> mileage_rates) {
        realmSet$mileage_rates(mileage_rates);
    }

    @Override
    public String toString() {
        return "UserVehicle{" +
                "vehicle=" + realmGet$vehicle() +
                ", id=" + realmGet$id() +
                ", travel_mode='" + realmGet$travel_mode() + '\'' +
                '}';
    }

    /**
     * Builds a label from the license plus the catalog make and model. Example: license AB-12,
     * make Alpha, model Beta gives "AB-12 Alpha Beta", and with no license the result is "Alpha
     * Beta". Without a make, the localized vclass name is used. With neither, the license alone is
     * returned, and it may be null. Any exception returns the localized midsize class name.
     */
    public String fullName(Context context) {
        try {
            Vehicle vehicle = getVehicle();
            String licenseString = getLicense() != null ? getLicense() : null;
            if (vehicle != null && vehicle.getMake() != null) {
                // A license present gets a trailing space as a separator. A missing one becomes
                // empty, so the text "null" is not concatenated.
                if (licenseString != null) licenseString += " ";
                else licenseString = "";
                String make = vehicle.getMake();
                return licenseString + make + " " + vehicle.getModel();
            } else if (getVclass() != null) {
                Vclass vClass = getVclass();
                return vClass.localizedName(context);
            } else return licenseString;
        } catch (Exception e) {
            return VehicleClassType.MIDSIZE.localized(context);
        }
    }

    /**
     * Order of preference: make and model, then the license, then the vclass name. The vclass name
     * is used only when isFull is true; otherwise null is returned. Any exception returns the
     * localized midsize name.
     */
    public String name(Context context, boolean isFull) {
        try {
            Vehicle vehicle = getVehicle();
            if (vehicle != null && vehicle.getMake() != null) {
                String make = vehicle.getMake();
                return make + " " + vehicle.getModel();
            } else if (getLicense() != null)
                return getLicense();
            else {
                Vclass vClass = getVclass();
                if (vClass != null && isFull) {
                    return vClass.localizedName(context);
                } else return null;
            }
        } catch (Exception e) {
            return VehicleClassType.MIDSIZE.localized(context);
        }
    }

    public String localizedOwnership(Context context) {
        Integer designation = this.getDesignation();
        // A missing or zero designation is mapped to the private-car value before the lookup.
        if (designation == null || designation == 0) designation = OwnershipType.PRIVATE_CAR.getValue();

        OwnershipType ownerShipType = OwnershipType.Companion.fromValue(designation);
        return ownerShipType.localized(context);
    }

    public TravelMode travelMode() {
        return TravelMode.Companion.fromString(this.getTravel_mode());
    }

    /**
     * Sends the whole driver list as one comma-joined string, so ids 4 and 7 become "4,7". A
     * non-null reply goes to saveInDBVehicle, which looks for a user_vehicle key in it. If
     * building the request throws, for example when there is no current user, the error is only
     * logged and the callback is not called.
     */
    public void updateDrivers(ArrayList<String> drivers, Context context, final ResponseCallback callback) {
        try {
            PSUser user = PSUser.current(RealmManager.getThreadRealm(), context);

            JSONObject jObject = new JSONObject();
            jObject.put("drivers", org.apache.commons.lang3.StringUtils.join(drivers, ","));

            ApiRequests.sendWithoutView(com.android.volley.Request.Method.POST, ApiRequests.baseUrl() + "/" +
                    "users/" + user.getId() +
                    "/vehicles/" + realmGet$id() +
                    "/update", jObject, context, true, (response, error, url) -> {
                if (response != null) saveInDBVehicle(context, response);
                if (callback != null)
                    callback.onResponse(response, error, url);
            });
        } catch (Exception e) {
            Timber.tag("psngr.vehicle").d(e, "ERROR updateDrivers");
        }
    }

    /**
     * Builds the request body shared by addVehicle and updateVehicle. id is sent only when it is
     * non-zero, so an unsaved vehicle leaves it out. hidden always comes from this object, state
     * comes from this object only when its own country is US, and every other field comes from the
     * parameters.
     */
    public JSONObject createJsonForUpdate(Context context, Vehicle vehicle, BeaconDevice beaconDevive, Integer vClassId, String country, String license, Integer designation, String photo, List<Integer> mileageRates) throws JSONException {
        JSONObject jObject = new JSONObject();

        if (this.getId() != 0) jObject.put("id", this.getId());
        jObject.put("hidden", this.isHidden());

        if (vehicle != null) {
            JSONObject vObject = new JSONObject();
            // A catalog vehicle that has a server id is referenced by that id alone. A
            // user-defined or id-less vehicle is described by year, make, model, the user-defined
            // flag and class instead.
            if (vehicle.getId() != 0 && !vehicle.isUser_defined()) {
                vObject.put("id", vehicle.getId());
            } else {
                vObject.put("year", vehicle.getYear());
                vObject.put("make", vehicle.getMake());
                vObject.put("model", vehicle.getModel());
                vObject.put("user_defined", vehicle.isUser_defined());
                vObject.put("class", vehicle.get_class());
            }
            jObject.put("vehicle", vObject);
        }
        if (beaconDevive != null) {
            JSONObject beaconObject = new JSONObject();
            beaconObject.put("id", beaconDevive.getId());
            beaconObject.put("uuid", beaconDevive.getUuid());
            beaconObject.put("major", beaconDevive.getMajor());
            beaconObject.put("minor", beaconDevive.getMinor());
            jObject.put("beacon", beaconObject);
        }
        // Only the class id is sent, in the shape {"id": vClassId}.
        if (vClassId != null) {
            VehicleClass vClass = getClassByID(RealmManager.getThreadRealm(), vClassId);
            JSONObject vClassObject = new JSONObject();
            vClassObject.put("id", vClassId);
            jObject.put("vclass", vClassObject);
        }
        // Rate ids become objects, so [3, 5] is sent as [{"id":3},{"id":5}]. An empty list sends
        // an empty array, while null leaves the key out.
        if (mileageRates != null) {
            JSONArray mileageRatesObject = new JSONArray();
            for (Integer rate : mileageRates) {
                JSONObject rateObject = new JSONObject();
                rateObject.put("id", rate);
                mileageRatesObject.put(rateObject);
            }
            jObject.put("mileage_rates", mileageRatesObject);
        }
        if (country != null) jObject.put("country", country);
        // Android's JSONObject.put with a null value removes the key. So a null or empty license
        // leaves license out of the body, unlike image below, which sends an explicit JSON null.
        if (TextUtils.isEmpty(license)) jObject.put("license", null);
        else jObject.put("license", license);
        if (designation != null) jObject.put("designation", designation);
        // A value containing "data", as an inline data URI does, is sent as given. Anything else
        // is parsed as a Uri first.
        if (photo != null) {
            if (photo.contains("data")) jObject.put("image", photo);
            else jObject.put("image", Uri.parse(photo));
        } else jObject.put("image", JSONObject.NULL);
        if (this.realmGet$state() != null && "US".equals(this.realmGet$country())) {
            jObject.put("state", this.realmGet$state());
        }
        return jObject;
    }

    /**
     * Creates a vehicle for userID by POSTing to the add endpoint. When the reply has a non-null
     * user_vehicle, it is written synchronously on the thread's Realm and that Realm is closed for
     * the thread. The image value is stored exactly as the server returned it. The callback
     * receives the raw reply and error either way. If building the body throws, the error is
     * logged and the callback is skipped.
     */
    public void addVehicle(final Context context, final Integer userID, Vehicle vehicle, BeaconDevice beaconDevive, Integer vClassId, String country, String license, Integer designation, String photo, List<Integer> mileageRates, final ResponseCallback jsonCallback) {
        try {
            JSONObject jObject = createJsonForUpdate(context, vehicle, beaconDevive, vClassId, country, license, designation, photo, mileageRates);

            String url = ApiRequests.baseUrl() + "/users/" + userID + "/vehicles/" + "add";
            ApiRequests.sendWithoutView(com.android.volley.Request.Method.POST, url, jObject, context, true, new ResponseCallback() {
                @Override
                public void onResponse(final JSONObject jsonObject, VolleyError error, String url) {
                    if (jsonObject != null && !jsonObject.isNull("user_vehicle")) {
                        RealmManager.getThreadRealm().executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                try {
                                    realm.createOrUpdateObjectFromJson(UserVehicle.class, jsonObject.getJSONObject("user_vehicle"));
                                } catch (JSONException e) {
                                    Timber.tag("psngr.vehicle").d(e, "ERROR addVehicle realm");
                                }
                            }
                        });
                        RealmManager.closeForCurrentThread();
                    }
                    if (jsonCallback != null)
                        jsonCallback.onResponse(jsonObject, error, url);
                }
            });
        } catch (Exception e) {
            Timber.tag("psngr.vehicle").d(e, "ERROR addVehicle");
        }
    }

    /**
     * Sends the edited fields to this vehicle's update endpoint. Nothing from the reply is stored
     * locally. The vehicle id is captured as a plain value for use inside the callback.
     */
    public void updateVehicle(Context context, final Integer userID, Vehicle vehicle, BeaconDevice beaconDevive, Integer vClassId, String country, String license, Integer designation, String photo, List<Integer> mileageRates, final ResponseCallback jsonCallback) {
        try {
            JSONObject jObject = createJsonForUpdate(context, vehicle, beaconDevive, vClassId, country, license, designation, photo, mileageRates);

            String url = ApiRequests.baseUrl() + "/" + "users/" + userID + "/vehicles/" + getId() + "/update";
            final Integer userVehicleId = this.getId();
            ApiRequests.sendWithoutView(com.android.volley.Request.Method.POST, url, jObject, context, true, new ResponseCallback() {
                @Override
                public void onResponse(JSONObject jsonObject, VolleyError error, String url) {
                    // Whatever the outcome, the whole timeline cache is invalidated first, then
                    // the entries keyed by this vehicle's id and by userID.
                    TimelineCache.getInstance().invalidateAllTimeline();
                    TimelineCache.getInstance().invalidateByKey(userVehicleId);
                    TimelineCache.getInstance().invalidateByKey(userID);
                    if (jsonCallback != null)
                        jsonCallback.onResponse(jsonObject, error, url);
                }
            });
        } catch (Exception e) {
            Timber.tag("psngr.vehicle").d(e, "ERROR updateVehicle");
        }
    }

    /**
     * Hides the vehicle on the server by posting hidden=true. The returned user_vehicle overwrites
     * the stored row, so the vehicle stays stored locally with hidden set. userId arrives here as
     * a string rather than being read from PSUser.
     */
    public void deleteVehicle(Context context, String userId, final ResponseCallback callback) {
        try {
            JSONObject jObject = new JSONObject();
            jObject.put("hidden", true);

            ApiRequests.sendWithoutView(com.android.volley.Request.Method.POST, ApiRequests.baseUrl() + "/" +
                    "users/" + userId +
                    "/vehicles/" + getId() +
                    "/update", jObject, context, true, (response, error, url) -> {
                if (response != null && !response.isNull("user_vehicle")) {
                    RealmManager.getThreadRealm().executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            try {
                                realm.createOrUpdateObjectFromJson(UserVehicle.class, response.getJSONObject("user_vehicle"));
                            } catch (JSONException e) {
                                Timber.tag("psngr.vehicle").d(e, "ERROR deleteVehicle realm");
                            }
                        }
                    });
                    RealmManager.closeForCurrentThread();

                    // Trip filter options are rebuilt only after the hidden state has been stored,
                    // inside the same success branch.
                    TripFilters.getInstance().reinitOptions();
                }
                if (callback != null)
                    callback.onResponse(response, error, url);
            });
        } catch (Exception e) {
            Timber.tag("psngr.vehicle").d(e, "ERROR deleteVehicle");
        }
    }

    /**
     * When isInTransaction() is true the work runs synchronously on this realm. In that case the
     * vehicles-updated flag, beacon monitoring and the listener are all skipped. Otherwise it runs
     * in executeTransactionAsync, and the listener receives "" after success or failure alike.
     */
    public static void updateUserVehiclesFromArray(Context context, JSONArray array, boolean isClearBeforeSave, StringSelectionListener listener) throws JSONException, IOException {
        try {
            // The async transaction gets its own Realm instance, realm1, on a background thread,
            // which is why the lambda uses it instead of the captured realm. Realm delivers the
            // success and error callbacks back on the calling thread.
            final Realm realm = RealmManager.getThreadRealm();
            if (realm.isInTransaction()) {
                realmTransactionVehicles(realm, array, isClearBeforeSave);
            } else {
                realm.executeTransactionAsync(realm1 -> realmTransactionVehicles(realm1, array, isClearBeforeSave), () -> {
                    // The data-changed flag and beacon monitoring refresh happen only after a
                    // successful async write, not in the error branch below.
                    PSApplicationClass.getInstance().preferencesManager.setDataChangedVehicles(context, true);
                    BeaconBluetoothService.getInstance().monitorUserBeacons();
                    if (listener != null) listener.onStringSelected("");
                }, (error) -> {
                    if (listener != null) listener.onStringSelected("");
                });
            }
        } catch (Exception e) {
            Timber.tag("psngr.vehicle").d(e, "Error updateUserVehiclesFromArray");
        }
    }

    /**
     * Reshapes each server vehicle object in place, writes them all, and optionally prunes stored
     * vehicles. Example with isClearBeforeSave: stored ids 1, 2, 3 and an array with ids 2 and 3
     * leave vehicle 1 removed by cascadeDelete, and an empty array removes every stored vehicle.
     * An exception stops the loop and is only logged, so rows written before it stay in the
     * transaction and are committed.
     */
    private static void realmTransactionVehicles(Realm realm, JSONArray array, boolean isClearBeforeSave) {
        try {
            JSONArray fixedArray = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                Integer userVehicleId = null;
                // A vehicle without an id is still stored, but its beacon gets no back-link below.
                if (object.has("id")) {
                    userVehicleId = object.getInt("id");
                }
                if (object.has("vehicle") && !object.isNull("vehicle")) {
                    JSONObject vehicleObject = object.getJSONObject("vehicle");
                    // image URLs are wrapped into objects so they can be stored as a realm list
                    if (vehicleObject.has("images") && !vehicleObject.isNull("images")) {
                        JSONArray imagesArray = vehicleObject.getJSONArray("images");
                        JSONArray fixedImagesArray = new JSONArray();
                        for (int j = 0; j < imagesArray.length(); j++) {
                            JSONObject imageObj = new JSONObject();
                            // Example: images ["a.png"] becomes carImages [{"string":"a.png"}].
                            // The original images key is left in place.
                            imageObj.put("string", imagesArray.getString(j));
                            fixedImagesArray.put(imageObj);
                        }
                        vehicleObject.put("carImages", fixedImagesArray);
                    }
                    object.remove("vehicle");
                    object.put("vehicle", vehicleObject);
                }

                boolean isHasBeacon = object.has("beacon") && !object.isNull("beacon");
                // Both an id and a non-null beacon are needed before the beacon is rewritten.
                if (userVehicleId != null && isHasBeacon) {
                    JSONObject beaconObject = object.getJSONObject("beacon");

                    // link the beacon back to its user vehicle
                    JSONObject uvObject = new JSONObject();
                    uvObject.put("id", userVehicleId);
                    beaconObject.put("user_vehicle", uvObject);

                    object.remove("beacon");
                    object.put("beacon", beaconObject);
                }

                if (object.has("image") && !object.isNull("image")) {
                    // A relative path gets the API host prepended, as absoluteImageUrl describes.
                    object.put("image", absoluteImageUrl(object.get("image").toString()));
                }
                fixedArray.put(object);
            }
            // These ids are the ones the server still lists, and the prune below keeps exactly
            // these.
            ArrayList<Integer> vehicles = new ArrayList<>();
            for (int i = 0; i < fixedArray.length(); i++) {
                UserVehicle userVehicle = realm.createOrUpdateObjectFromJson(UserVehicle.class, fixedArray.getJSONObject(i));
                vehicles.add(userVehicle.getId());
            }
            if (isClearBeforeSave) {
                // Covers every stored UserVehicle, hidden or not and whatever its owner.
                RealmResults<UserVehicle> langsOnDevice = realm.where(UserVehicle.class).findAll();
                for (UserVehicle uVehicle : langsOnDevice) {
                    if (!vehicles.contains(uVehicle.getId())) {
                        uVehicle.cascadeDelete();
                    }
                }
            }
        } catch (Exception e) {
            Timber.tag("psngr.vehicle").d(e, "Error updateUserVehiclesFromArray realm");
        }
    }

    /**
     * Stores one vehicle from a wrapper object whose user_vehicle key holds it. A wrapper without
     * that key throws; the error is logged and nothing is stored. A relative image path is made
     * absolute first. The write runs as a synchronous transaction on the thread's Realm, after
     * which that Realm is closed for the thread.
     */
    public static void saveInDBVehicle(final Context context, JSONObject object) {
        try {
            final JSONObject vehicleObject = object.getJSONObject("user_vehicle");
            // For an explicit JSON null, get returns JSONObject.NULL, whose text is "null".
            // Skipping it keeps that text from becoming apiHost plus "null".
            if (vehicleObject.has("image") && !vehicleObject.get("image").equals(JSONObject.NULL)) {
                vehicleObject.put("image", absoluteImageUrl(vehicleObject.get("image").toString()));
            }
            RealmManager.getThreadRealm().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        realm.createOrUpdateObjectFromJson(UserVehicle.class, vehicleObject);
                    } catch (Exception e) {
                        Timber.tag("psngr.vehicle").d(e, "ERROR saveVehicle to realm");
                        // Only a failed Realm write sets the vehicles data-changed preference; a
                        // failure before the transaction only logs.
                        PSApplicationClass.getInstance().preferencesManager.setDataChangedVehicles(context, true);
                    }
                }
            });
            RealmManager.closeForCurrentThread();
        } catch (Exception e) {
            Timber.tag("psngr.vehicle").d(e, "ERROR saveVehicle");
        }
    }

    /**
     * Fills backPic in order of preference: the user's own image, then the first catalog image of
     * the linked vehicle, then a grey silhouette chosen from the vehicle's class string, and last
     * the vclass icon through checkVClass. The shadow view is shown at the start and hidden only
     * by setShadowAndTranslation. A successful photo or catalog load therefore leaves the shadow
     * showing and the layout unchanged.
     */
    public void setImageForCar(Context context, ImageView backPic, TextView shadow, boolean isFromManage, StringSelectionListener back) {
        // Resets translation, padding and scale that setShadowAndTranslation may have applied
        // during an earlier call on this view.
        backPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backPic.setTranslationX(0);
        backPic.setPadding(0, 0, 0, 0);
        // The id is captured because the Picasso callbacks run later and look the vehicle up again
        // on their thread's Realm instead of using this object.
        final Integer userVehicleId = this.getId();
        if (shadow != null) shadow.setVisibility(View.VISIBLE);

        if (this.getImage() != null) {
            String photo = this.getImage();
            // A path that does not contain http is treated as relative to the API host.
            if (!photo.contains("http")) photo = ApiRequests.apiHost + photo;

            backPic.setColorFilter(null);
            final Context finalContext = context;
            Picasso.with(finalContext).load(photo).into(backPic, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    // Clears the stored image so later calls go straight to the fallbacks, then
                    // shows the class placeholder. setShadowAndTranslation runs at once and runs
                    // again if the placeholder icon loads, each time on a freshly looked-up
                    // instance. The vehicle must still be stored for these lookups.
                    Realm realm = RealmManager.getThreadRealm();
                    final UserVehicle userVehicle = UserVehicle.getUserVehicleByID(realm, userVehicleId);
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            userVehicle.setImage(null);
                        }
                    });
                    userVehicle.picassoOnErrorPlaceholder(finalContext, backPic, new Callback() {
                        @Override
                        public void onSuccess() {
                            final Realm realm = RealmManager.getThreadRealm();
                            final UserVehicle uVehicle = UserVehicle.getUserVehicleByID(realm, userVehicleId);
                            uVehicle.setShadowAndTranslation(shadow, isFromManage, backPic, back);
                            RealmManager.closeForCurrentThread();
                        }

                        @Override
                        public void onError() {
                        }
                    });
                    userVehicle.setShadowAndTranslation(shadow, isFromManage, backPic, back);
                    RealmManager.closeForCurrentThread();
                }
            });
            return;
        } else if (this.realmGet$vehicle() != null) {
            List<String> images = this.realmGet$vehicle().getSafeCarImages();
            if (images.size() > 0) {
                backPic.setColorFilter(null);
                final Context finalContext1 = context;
                // Only the first catalog image is tried.
                Picasso.with(finalContext1).load(images.get(0)).into(backPic, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        // Unlike the own-image path, the stored data is left unchanged here; only
                        // the placeholder and the layout change are applied.
                        Realm realm = RealmManager.getThreadRealm();
                        UserVehicle userVehicle = UserVehicle.getUserVehicleByID(realm, userVehicleId);
                        userVehicle.picassoOnErrorPlaceholder(finalContext1, backPic, new Callback() {
                            @Override
                            public void onSuccess() {
                                final Realm realm = RealmManager.getThreadRealm();
                                final UserVehicle uVehicle = UserVehicle.getUserVehicleByID(realm, userVehicleId);
                                uVehicle.setShadowAndTranslation(shadow, isFromManage, backPic, back);
                                RealmManager.closeForCurrentThread();
                            }

                            @Override
                            public void onError() {
                            }
                        });
                        userVehicle.setShadowAndTranslation(shadow, isFromManage, backPic, back);
                        RealmManager.closeForCurrentThread();
                    }
                });
                return;
            } else {
                // A vehicle class string selects a bundled grey silhouette. This path does not
                // call setShadowAndTranslation, so the shadow stays visible.
                if (this.realmGet$vehicle().get_class() != null) {
                    backPic.setColorFilter(null);
                    setVehicleClassPicFromVehicleGrey(this.realmGet$vehicle().get_class(), backPic);
                } else {
                    // The catalog vehicle has neither images nor a class string, so the vclass
                    // icon is the only option left.
                    checkVClass(context, backPic, new Callback() {
                        @Override
                        public void onSuccess() {
                            UserVehicle.this.setShadowAndTranslation(shadow, isFromManage, backPic, back);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            }
        } else {
            // There is no catalog vehicle at all, so only the vclass icon or the bundled drawables
            // remain.
            checkVClass(context, backPic, new Callback() {
                @Override
                public void onSuccess() {
                    UserVehicle.this.setShadowAndTranslation(shadow, isFromManage, backPic, back);
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * Only the manage screen shifts the image. All offsets scale with density; with a
     * multiplier of 2 the bottom padding is 80 and a non-bicycle's left margin is -400. The view's
     * layout params must be RelativeLayout.LayoutParams, or the cast fails.
     */
    private void setShadowAndTranslation(TextView shadow, boolean isFromManage, ImageView backPic, StringSelectionListener back1) {
        // The shadow is hidden on every call, including calls from outside the manage screen,
        // which change nothing else.
        if (shadow != null) shadow.setVisibility(View.GONE);
        if (isFromManage) {
            backPic.setPadding(0, 0, 0, (int) (40 * AppState.density));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backPic.getLayoutParams();
            if (this.realmGet$vclass() != null && this.realmGet$vclass().isBicycle()) {
                params.setMargins(0, (int) (-100 * AppState.density), 0, 0);
            } else {
                params.setMargins((int) (-200.0f * AppState.density), (int) (10 * AppState.density), 0, (int) (10 * AppState.density));
            }
            backPic.setLayoutParams(params);
            backPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            backPic.setTranslationX(-80 * AppState.density);
            // The listener receives "" only on the manage screen, after the layout change has been
            // applied.
            if (back1 != null) back1.onStringSelected("");
        }
    }

    /**
     * VehicleClass ids are stored as strings, so the integer is converted first: 6 becomes "6".
     * Returns the first match, or null when nothing matches or the query throws.
     */
    public static VehicleClass getClassByID(Realm realm, Integer classId) {
        try {
            RealmResults<VehicleClass> vehicles = realm.where(VehicleClass.class).equalTo("id", String.valueOf(classId)).findAll();
            if (vehicles.size() > 0) return vehicles.get(0);
            else return null;
        } catch (Exception e) {
            Timber.tag("psngr.vehicle").d(e, "Error getClassByID");
            return null;
        }
    }

    /**
     * Returns the first stored vehicle with that id, or null when none exists or the query throws.
     */
    public static UserVehicle getUserVehicleByID(Realm realm, Integer userVehicleId) {
        try {
            RealmResults<UserVehicle> vehicles = realm.where(UserVehicle.class).equalTo("id", userVehicleId).findAll();
            if (!vehicles.isEmpty()) {
                return vehicles.get(0);
            }
        } catch (Exception e) {
            Timber.tag("psngr.vehicle").d(e, "Error getUserVehicleByID");
        }
        return null;
    }

    /**
     * Shows the icon of this vehicle's class. When a stored VehicleClass has an icon URL, the icon
     * is loaded FIT_CENTER and tinted gray_middle, and the callback gets onSuccess. If that load
     * fails, a bundled icon from setVehicleClassPic is shown and the callback gets onError.
     * Without such a row or icon, the bundled icon is shown and the callback is not called.
     * Without a vclass, the generic car drawable is shown, also without calling it.
     */
    public void checkVClass(Context context, ImageView backPic, Callback callback) {
        if (getVclass() != null) {
            // Queries this object's own Realm, so the vehicle must be managed.
            VehicleClass cls = getRealm().where(VehicleClass.class).equalTo("id", String.valueOf(realmGet$vclass().getId())).findFirst();

            String photo = null;
            if (cls != null) photo = cls.getIcon();
            if (cls != null && photo != null) {
                backPic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Picasso.with(context).load(photo).into(backPic, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Tinting needs the loaded drawable, so it happens in onSuccess rather
                        // than before the load.
                        androidx.core.graphics.drawable.DrawableCompat.setTint(backPic.getDrawable(),
                                androidx.core.content.ContextCompat.getColor(context, R.color.gray_middle));
                        if (callback != null) callback.onSuccess();
                    }

                    @Override
                    public void onError() {
                        UserVehicle.setVehicleClassPic(context, getVclass().getId(), backPic);
                        if (callback != null) callback.onError();
                    }
                });
            } else {
                setVehicleClassPic(context, getVclass().getId(), backPic);
            }
        } else {
            backPic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            backPic.setImageResource(R.drawable.car);
        }
    }

    /**
     * Returns the drawable id of a green silhouette by testing substrings in the order shown, so
     * the first match wins: "Compact SUV" gives the compact silhouette. Strings that match nothing
     * give midsize. vehicleClass must be non-null, because contains is called on it directly.
     */
    public static Integer setVehicleClassPicFromVehicleGreen(String vehicleClass) {
        if (vehicleClass.contains("Compact")) {
            return R.drawable.compact_silhouette_green;
        } else if (vehicleClass.contains("Midsize")) {
            return R.drawable.midsize_silhouette_green;
        } else if (vehicleClass.contains("Large")) {
            return R.drawable.large_silhouette_green;
        } else if (vehicleClass.contains("Scooter")) {
            return R.drawable.scooter_silhouette_green;
        } else if (vehicleClass.contains("Motorcycle")) {
            return R.drawable.motorcycle_silhouette_green;
        } else if (vehicleClass.contains("SUV")) {
            return R.drawable.suv_silhouette_green;
        } else if (vehicleClass.contains("Van")) {
            return R.drawable.van_silhouette_green;
        } else if (vehicleClass.contains("Pickup")) {
            return R.drawable.pickup_silhouette_green;
        } else if (vehicleClass.contains("Truck")) {
            return R.drawable.truck_silhouette_green;
        } else {
            return R.drawable.midsize_silhouette_green;
        }
    }

    /**
     * Grey counterpart of the green mapping, applied straight to backPic. Null selects the midsize
     * silhouette. A string that matches nothing leaves whatever image backPic already shows. Any
     * exception also falls back to midsize.
     */
    public static void setVehicleClassPicFromVehicleGrey(String vehicleClass, ImageView backPic) {
        try {
            if (vehicleClass == null) {
                backPic.setImageResource(R.drawable.midsize_silhouette_grey);
                return;
            }
            if (vehicleClass.contains("Compact")) {
                backPic.setImageResource(R.drawable.compact_silhouette_grey);
            } else if (vehicleClass.contains("Midsize")) {
                backPic.setImageResource(R.drawable.midsize_silhouette_grey);
            } else if (vehicleClass.contains("Large")) {
                backPic.setImageResource(R.drawable.large_silhouette_grey);
            } else if (vehicleClass.contains("Scooter")) {
                backPic.setImageResource(R.drawable.scooter_silhouette_grey);
            } else if (vehicleClass.contains("Motorcycle")) {
                backPic.setImageResource(R.drawable.motorcycle_silhouette_grey);
            } else if (vehicleClass.contains("SUV")) {
                backPic.setImageResource(R.drawable.suv_silhouette_grey);
            } else if (vehicleClass.contains("Van")) {
                backPic.setImageResource(R.drawable.van_silhouette_grey);
            } else if (vehicleClass.contains("Pickup")) {
                backPic.setImageResource(R.drawable.pickup_silhouette_grey);
            } else if (vehicleClass.contains("Truck")) {
                backPic.setImageResource(R.drawable.truck_silhouette_grey);
            }
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR setVehicleClassPicFromVehicleGrey");
            backPic.setImageResource(R.drawable.midsize_silhouette_grey);
        }
    }

    /**
     * Shows the bundled icon for a class id through VehicleClassType. Scale and tint are reset
     * first so state left by a tinted network icon does not carry over. Bicycles get bottom
     * padding of 10 scaled by density, so 30 pixels at density 3. Planes are tinted with the
     * expired colour using SRC_IN, which recolours the icon's opaque pixels.
     */
    public static void setVehicleClassPic(Context context, Integer classId, ImageView backPic) {
        backPic.setScaleType(ImageView.ScaleType.FIT_CENTER);
        backPic.setColorFilter(null);
        VehicleClassType vehicleClassType = VehicleClassType.Companion.fromValue(classId);
        backPic.setImageResource(vehicleClassType.getIcon(true));
        switch (vehicleClassType) {
            case BICYCLE: {
                backPic.setPadding(0, 0, 0, (int) (10 * AppState.density));
                break;
            }
            case PLANE: {
                backPic.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.expired), PorterDuff.Mode.SRC_IN);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Lists the user's vehicles. isForInit is sent as the hidden query value, so true requests
     * hidden=true. The reply is passed on without being stored, and the progress bar is hidden
     * before the callback runs, whatever the result.
     */
    public static void fetchAllVehicles(Context context, String userId, View progressBar, boolean isForInit, final ResponseCallback callback) {
        ApiRequests.sendWithView(com.android.volley.Request.Method.GET, "/users/" + userId +
                "/vehicles?hidden=" + isForInit, null, context, progressBar, false, (response, error, url) -> {
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
            if (callback != null)
                callback.onResponse(response, error, url);
        });
    }

    /**
     * Requests the makes for the vehicle's year and passes the reply on unchanged.
     */
    public static void fetchMake(Context context, Vehicle vehicle, final ResponseCallback callback) {
        ApiRequests.sendWithoutView(com.android.volley.Request.Method.GET, "/vehicles/make?year=" + vehicle.getYear(), null, context, false, (response, error, url) -> {
            if (callback != null)
                callback.onResponse(response, error, url);
        });
    }

    /**
     * Needs a make; without one no request is made and the callback is not called. The make is
     * URI-encoded, so a space in it is sent as %20.
     */
    public static void fetchModel(Context context, Vehicle vehicle, final ResponseCallback callback) {
        if (vehicle.getMake() != null) {
            ApiRequests.sendWithoutView(com.android.volley.Request.Method.GET, "/vehicles/model?year=" + vehicle.getYear() + "&make=" + Uri.encode(vehicle.getMake()), null, context, false, (response, error, url) -> {
                if (callback != null)
                    callback.onResponse(response, error, url);
            });
        }
    }

    /**
     * The exact catalog lookup needs both make and model, each URI-encoded. If either is missing,
     * nothing is sent and the callback is not called.
     */
    public static void fetchVehicleDetails(Context context, Vehicle vehicle, final ResponseCallback callback) {
        if (vehicle.getMake() != null && vehicle.getModel() != null) {
            ApiRequests.sendWithoutView(com.android.volley.Request.Method.GET, "/vehicles?year=" + vehicle.getYear() + "&make=" + Uri.encode(vehicle.getMake()) + "&model=" + Uri.encode(vehicle.getModel()), null, context, false, (response, error, url) -> {
                if (callback != null)
                    callback.onResponse(response, error, url);
            });
        }
    }

    /**
     * Loads the catalog of vehicle classes and stores it. Inside an open transaction the write
     * joins that transaction; otherwise a synchronous transaction is opened. An error is only
     * logged, and the listener receives "" either way.
     */
    public static void fetchVehicleClasses(Context context, StringSelectionListener listener) {
        ApiRequests.sendWithoutView(com.android.volley.Request.Method.GET, "/vehicles/class", null, context, false, (response, error, url) -> {
            if (error != null) {
                Timber.tag("psngr.vehicle").d(error, "ERROR fetchVehicleClasses %s", url);
            } else {
                final Realm realm = RealmManager.getThreadRealm();
                if (realm.isInTransaction()) {
                    realmTransactionVehicleClasses(realm, response);
                } else {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realmTransactionVehicleClasses(realm, response);
                        }
                    });
                }
            }
            if (listener != null) listener.onStringSelected("");
        });
    }

    private static void realmTransactionVehicleClasses(Realm realm, JSONObject response) {
        try {
            // Icons are rewritten in the same JSONArray instance that is serialized below, because
            // Android's getJSONArray returns the stored array. This is how the absolute URLs reach
            // Realm.
            JSONArray array = response.getJSONArray("classes");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (object.has("icon") && !object.get("icon").equals(JSONObject.NULL)) {
                    String icon = object.getString("icon");
                    object.put("icon", absoluteImageUrl(icon));
                }
            }
            // The whole classes array is created or updated in one call, keyed by each class's id.
            realm.createOrUpdateAllFromJson(VehicleClass.class, response.getJSONArray("classes").toString());
        } catch (Exception e) {
            Timber.tag("psngr.vehicle").d(e, "ERROR realmTransactionVehicleClasses");
        }
    }

    /**
     * Unlike the other fetchers, this one invokes the callback without a null check, so a callback
     * must be passed.
     */
    public static void fetchYears(Context context, final ResponseCallback callback) {
        ApiRequests.sendWithoutView(com.android.volley.Request.Method.GET, "/vehicles/year",
                null, context, false, (response, error, url) -> callback.onResponse(response, error, url));
    }

    private static String absoluteImageUrl(String image) {
        if (image != null && !image.contains("http://") && !image.contains("https://")) {
            return ApiRequests.apiHost + image;
        } else {
            return image;
        }
    }

    /**
     * Posts a reading for this vehicle's odometer. value is rounded to a whole-number string by
     * %.0f, so 12345.6 becomes "12346". A non-null reply is stored through saveInDBVehicle.
     * Otherwise the error body is parsed, and the first non_field_errors message, else the first
     * field_errors message, else the generic error text, is shown in a dialog. The callback runs
     * in both cases.
     */
    public void addOdometer(Context context, Long date, Float value, final ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("date", date);
            object.put("value", String.format("%.0f", value));
            String url = ApiRequests.baseUrl() + "/vehicles/" + realmGet$id() + "/odometer";
            ApiRequests.sendWithoutView(com.android.volley.Request.Method.POST, url, object, context, true, (response, error, url1) -> {
                if (response != null) saveInDBVehicle(context, response);
                else {
                    try {
                        // If the error carries no network response body, this parse throws and
                        // only a log entry is written, with no dialog shown.
                        JSONObject er = new JSONObject(new String(error.networkResponse.data));
                        String title = context.getString(R.string.Error);
                        if (er.has("non_field_errors")) {
                            title = er.getJSONArray("non_field_errors").getString(0);
                        } else if (er.has("field_errors")) {
                            title = er.getJSONArray("field_errors").getString(0);
                        }
                        AlertDialogs.showOneButtonDialog(context, context.getString(R.string.Error),
                                title, context.getString(R.string.OK), null, null);
                    } catch (Exception e) {
                        Timber.tag("psngr.vehicle").d(e, "ERROR addOdometer response");
                    }
                }
                if (callback != null) callback.onResponse(response, error, url1);
            });
        } catch (Exception e) {
            Timber.tag("psngr.vehicle").d(e, "ERROR addOdometer");
        }
    }

    /**
     * Placeholder used after a failed Picasso load. It hands the caller's callback straight to
     * checkVClass.
     */
    public void picassoOnErrorPlaceholder(Context context, ImageView backPic, Callback callback) {
        checkVClass(context, backPic, callback);
    }

    /**
     * Deletes one odometer reading. A non-null reply is treated as the updated vehicle wrapper and
     * stored.
     */
    public void deleteOdometer(Context context, Integer odometerId, final ResponseCallback callback) {
        try {
            String url = ApiRequests.baseUrl() + "/vehicles/" + realmGet$id() + "/odometer/" + odometerId;
            ApiRequests.sendWithoutView(com.android.volley.Request.Method.DELETE, url, null, context, true, (response, error, url1) -> {
                if (response != null) saveInDBVehicle(context, response);
                if (callback != null) callback.onResponse(response, error, url1);
            });
        } catch (Exception e) {
            Timber.tag("psngr.vehicle").d(e, "ERROR deleteOdometer");
        }
    }

    /**
     * The user id here comes from the preferences manager rather than from PSUser.current.
     */
    public void deleteVehiclePhoto(Context context, final ResponseCallback callback) {
        try {
            String url = ApiRequests.baseUrl() + "/users/" + PSApplicationClass.getInstance().preferencesManager.getUserId(context) + "/vehicles/" + realmGet$id() + "/image/delete";
            ApiRequests.sendWithoutView(com.android.volley.Request.Method.POST, url, null, context, true, (response, error, url1) -> {
                if (response != null) saveInDBVehicle(context, response);
                if (callback != null) callback.onResponse(response, error, url1);
            });
        } catch (Exception e) {
            Timber.tag("psngr.vehicle").d(e, "ERROR deleteVehiclePhoto");
        }
    }

    /**
     * Returns the index of the first rate whose tag equals the given tag with every # removed, or
     * whose tag is the wildcard "*". Example: "#work" matches a rate tagged work. A "*" rate
     * earlier in the list is returned before a later exact match. The list is copied first, and
     * the index refers to the same order as getMileage_rates(). Returns null when nothing matches.
     */
    public Integer hasMileageRate(String tag) {
        ArrayList<MileageRates> res = new ArrayList<>(this.getMileage_rates());
        for (int i = 0; i < res.size(); i++) {
            if (res.get(i).getTag().contentEquals(tag.replace("#", "")) || res.get(i).getTag().contentEquals("*")) {
                return i;
            }
        }
        return null;
    }

    /**
     * Removes only the link from this list; the MileageRates row itself stays stored. On a managed
     * vehicle this needs a write transaction.
     */
    public void removeMileageRate(MileageRates rates) {
        this.realmGet$mileage_rates().remove(rates);
    }

    /**
     * Rebuilds the list without duplicates and appends rates if it is missing. Example: [A, B, A]
     * plus C becomes [A, B, C], and adding B to [A, B] gives [A, B]. Needs a write transaction
     * when the vehicle is managed.
     */
    public void addMileageRate(MileageRates rates) {
        ArrayList<MileageRates> res = (ArrayList<MileageRates>) Stream.of(realmGet$mileage_rates()).distinct().collect(com.annimon.stream.Collectors.toList());
        if (!res.contains(rates)) res.add(rates);
        // The list is cleared and refilled, rather than appended to, so that duplicates already
        // present are dropped too.
        this.realmGet$mileage_rates().clear();
        this.realmGet$mileage_rates().addAll(res);
    }

    /**
     * Deletes this vehicle and the objects it owns. The catalog vehicle, stats and odometer go
     * through their own cascadeDelete; owner and vclass are deleted directly. Drivers, mileage
     * rates and the beacon are not deleted; only their links disappear with this row. Must run
     * inside a write transaction.
     */
    public void cascadeDelete() {
        // An unmanaged object has no rows to delete, so it is left untouched.
        if (!this.isManaged()) return;
        if (this.realmGet$vehicle() != null) this.realmGet$vehicle().cascadeDelete();
        if (this.realmGet$owner() != null) this.realmGet$owner().deleteFromRealm();
        if (this.realmGet$stats() != null) this.realmGet$stats().cascadeDelete();
        if (this.realmGet$odometer() != null) this.realmGet$odometer().cascadeDelete();
        if (this.realmGet$vclass() != null) this.realmGet$vclass().deleteFromRealm();
        this.deleteFromRealm();
    }

    /**
     * True when the current user is in the drivers list, and false when there is no current user.
     */
    public boolean isDriver(Context context) {
        PSUser currentUser = PSUser.current(this.getRealm(), context);
        return currentUser != null && getDrivers().contains(currentUser);
    }

    /**
     * Compares the owner's integer id with the current user's string id parsed as an integer. A
     * non-numeric id throws NumberFormatException.
     */
    public boolean isOwn(Context context) {
        PSUser currentUser = PSUser.current(this.getRealm(), context);
        return currentUser != null && getOwner() != null && getOwner().getId() == Integer.parseInt(currentUser.getId());
    }

    /**
     * Combines owned and shared vehicles and drops duplicates through a HashSet. DRIVING vehicles
     * come after the others; within each group vehicles are ordered by vclass id, then by
     * ascending id. Every vehicle must have a vclass here.
     */
    public static List<UserVehicle> getAllUserVehicles(Realm realm, Context context) {
        PSUser user = PSUser.current(realm, context);
        if (user != null) {
            // The owned list is extended in place with the shared vehicles before duplicates are
            // removed.
            List<UserVehicle> userUserVehicles = user.getUserVehicles(false);
            userUserVehicles.addAll(user.realmGet$sharedVehicles());

            // Duplicate detection relies on the equals and hashCode of the Realm objects.
            Set<UserVehicle> uniqueVehicles = new HashSet<UserVehicle>();
            uniqueVehicles.addAll(userUserVehicles);

            return uniqueVehicles.stream().sorted(new Comparator<UserVehicle>() {
                @Override
                public int compare(UserVehicle u, UserVehicle t1) {
                    boolean uDriving = u.travelMode() == TravelMode.DRIVING;
                    boolean tDriving = t1.travelMode() == TravelMode.DRIVING;
                    // Example: a non-driving vehicle sorts before a driving one whatever their
                    // classes. Two driving vehicles with classes 1 and 3 put class 1 first.
                    if (uDriving != tDriving) return uDriving ? 1 : -1;
                    int byClass = Integer.compare(u.getVclass().getId(), t1.getVclass().getId());
                    if (byClass != 0) return byClass;
                    return Integer.compare(u.getId(), t1.getId());
                }
            }).collect(Collectors.<UserVehicle>toList());
        } else return new ArrayList<>();
    }

    /**
     * Same lookup as getUserVehicleByID, but exceptions are not caught here.
     */
    public static UserVehicle vehicleWithID(Realm realm, Integer vehicleID) {
        RealmResults<UserVehicle> res = realm.where(UserVehicle.class).equalTo("id", vehicleID).findAll();
        if (res.size() > 0) {
            return res.get(0);
        } else return null;
    }

    /**
     * Returns the current user's visible vehicles of one travel mode, most recent last_used first.
     * Vehicles with a beacon are left out, unless that leaves nothing, in which case they are
     * included. If the user id cannot be parsed as an integer, the owner-id filter is dropped and
     * owned vehicles of any user are returned. last_used is a string, so the order is by its text.
     */
    public static RealmResults<UserVehicle> lastUsedVehicles(Realm realm, String travelMode) {
        // Read before the try, so a failure while getting the current user is not caught by this
        // method.
        String currentUserId = User.getCurrentUser().getUserId();
        try {
            RealmResults<UserVehicle> res = realm.where(UserVehicle.class).isNotNull("owner").equalTo("owner.id", Integer.valueOf(currentUserId)).equalTo("travel_mode", travelMode).equalTo("hidden", false).isNull("beacon").sort("last_used", Sort.DESCENDING).findAll();
            if (res.size() == 0) {
                return realm.where(UserVehicle.class).isNotNull("owner").equalTo("owner.id", Integer.valueOf(currentUserId)).equalTo("travel_mode", travelMode).equalTo("hidden", false).sort("last_used", Sort.DESCENDING).findAll();
            } else return res;
        } catch (Exception e) {
            return realm.where(UserVehicle.class).isNotNull("owner").equalTo("travel_mode", travelMode).equalTo("hidden", false).sort("last_used", Sort.DESCENDING).findAll();
        }
    }

    /**
     * Visible vehicles that have a beacon, from every owner; no owner filter is applied.
     */
    public static RealmResults<UserVehicle> vehiclesWithBeacon(Realm realm) {
        String currentUserId = User.getCurrentUser().getUserId();
        return realm.where(UserVehicle.class).equalTo("hidden", false).isNotNull("beacon").findAll();
    }

    /**
     * Prefers the user-given name, then the license, then name(context, true) with the application
     * context.
     */
    public String getShortName() {
        if (this.getName() != null) return this.getName();
        else if (this.getLicense() != null) return this.getLicense();
        else {
            final Context context = PSApplicationClass.getInstance().getApplicationContext();
            return this.name(context, true);
        }
    }

    /**
     * Falls back to the localized midsize class name when no vclass is linked.
     */
    public String getLocalizedVehicleClassName(Context context) {
        if (this.getVclass() != null) {
            Vclass vClass = this.getVclass();
            return vClass.localizedName(context);
        } else {
            return VehicleClassType.MIDSIZE.localized(context);
        }
    }

    /**
     * The realmGet$ and realmSet$ methods implement the proxy interface with plain field access.
     * On a managed object, Realm's generated proxy subclass overrides them, so these fields hold
     * data only while the object is unmanaged.
     */
    @Override
    public BeaconDevice realmGet$beacon() {
        return beacon;
    }

    @Override
    public String realmGet$country() {
        return country;
    }

    @Override
    public Integer realmGet$designation() {
        return designation;
    }

    @Override
    public RealmList realmGet$drivers() {
        return drivers;
    }

    @Override
    public boolean realmGet$hidden() {
        return hidden;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public int realmGet$last_trip_id() {
        return last_trip_id;
    }

    @Override
    public String realmGet$last_used() {
        return last_used;
    }

    @Override
    public String realmGet$license() {
        return license;
    }

    @Override
    public RealmList realmGet$mileage_rates() {
        return mileage_rates;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Odometer realmGet$odometer() {
        return odometer;
    }

    @Override
    public Owner_data realmGet$owner() {
        return owner;
    }

    @Override
    public String realmGet$state() {
        return state;
    }

    @Override
    public StatsUserVehicle realmGet$stats() {
        return stats;
    }

    @Override
    public String realmGet$travel_mode() {
        return travel_mode;
    }

    @Override
    public Vclass realmGet$vclass() {
        return vclass;
    }

    @Override
    public Vehicle realmGet$vehicle() {
        return vehicle;
    }

    @Override
    public void realmSet$beacon(BeaconDevice value) {
        this.beacon = value;
    }

    @Override
    public void realmSet$country(String value) {
        this.country = value;
    }

    @Override
    public void realmSet$designation(Integer value) {
        this.designation = value;
    }

    @Override
    public void realmSet$drivers(RealmList<PSUser> value) {
        this.drivers = value;
    }

    @Override
    public void realmSet$hidden(boolean value) {
        this.hidden = value;
    }

    @Override
    public void realmSet$id(int value) {
        this.id = value;
    }

    @Override
    public void realmSet$image(String value) {
        this.image = value;
    }

    @Override
    public void realmSet$last_trip_id(int value) {
        this.last_trip_id = value;
    }

    @Override
    public void realmSet$last_used(String value) {
        this.last_used = value;
    }

    @Override
    public void realmSet$license(String value) {
        this.license = value;
    }

    @Override
    public void realmSet$mileage_rates(RealmList<MileageRates> value) {
        this.mileage_rates = value;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public void realmSet$odometer(Odometer value) {
        this.odometer = value;
    }

    @Override
    public void realmSet$owner(Owner_data value) {
        this.owner = value;
    }

    @Override
    public void realmSet$state(String value) {
        this.state = value;
    }

    @Override
    public void realmSet$stats(StatsUserVehicle value) {
        this.stats = value;
    }

    @Override
    public void realmSet$travel_mode(String value) {
        this.travel_mode = value;
    }

    @Override
    public void realmSet$vclass(Vclass value) {
        this.vclass = value;
    }

    @Override
    public void realmSet$vehicle(Vehicle value) {
        this.vehicle = value;
    }
}
