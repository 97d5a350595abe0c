/*
 * Stores one mileage rate as a Realm object and moves it between the server API, the local Realm
 * database and the UI. A rate holds currency, unit, min and max values, a tag, a travel mode, a
 * visibility level, a list of rules and the ids of the vehicles it applies to. The static network
 * methods send requests through ApiRequests under the user id kept in preferences, and do nothing
 * when no user id is stored. Their callbacks write the server's JSON into Realm; tryToSaveToDB and
 * saveMileageRate also keep each owned UserVehicle's rate list in step with the rate's vehicle_ids
 * through addMileageToVehicle. The instance methods build request JSON, check the rules for
 * overlaps and format values for display. addRule and deleteRule open their own transaction, while
 * cascadeDelete, setOwner and setRules on a managed object need one that is already open.
 */
package nl.syvemex.passenger.model.mileage;

import android.content.Context;

import com.android.volley.Request;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.annotations.Expose;

import io.realm.MileageRatesRealmProxyInterface;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.Owner_data;
import nl.syvemex.passenger.model.teams.Team;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.TimelineCache;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.utils.ApiRequests;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MileageRates extends RealmObject implements Serializable, MileageRatesRealmProxyInterface {

    @Expose
    private String country;
    @Expose
    private String currency;
    @Expose
    private String description;
    /**
     * Boxed, so it can hold null. The expected values are the Visibility constants, which
     * standardMileageRates and updateMileageRate compare against.
     */
    @Expose
    private Integer visibility;
    @Expose
    private float max_value;
    @Expose
    private float min_value;
    @Expose
    private String name;
    @Expose
    private Owner_data owner;
    @Expose
    private boolean progressive;
    /**
     * localizedDistanceTimeframe translates "day", "month" and "year"; any other value is shown as
     * stored.
     */
    @Expose
    private String distance_timeframe;
    @Expose
    private String reference_link;
    /**
     * Sent to the server trimmed and with every '#' removed, or as "*" when null or empty; see the
     * two createJSON builders.
     */
    @Expose
    private String tag;
    @Expose
    private boolean total_distance_dependent;
    @Expose
    private String travel_mode;
    /**
     * getLocalizedUnit falls back to "km" when this is null.
     */
    @Expose
    private String unit;
    @Expose
    private boolean vehicle_specific;
    @Expose
    private Team team;

    /**
     * Ids of the vehicles linked to this rate, as stored from server JSON. Every constructor
     * starts it as an empty list, and tryToSaveToDB empties it when no vehicle with an owner
     * exists.
     */
    @Expose
    private RealmList<Integer> vehicle_ids;

    /**
     * Deleted together with the rate by cascadeDelete, and replaced by setRules only after the old
     * managed rule rows are deleted.
     */
    @Expose
    private RealmList<Rules> rules;
    private RealmResults userVehicles;

    /**
     * One LocalizedUnits shared by all rates, created lazily by getLocalizedUnits and replaced by
     * reinitLocalizedUnits.
     */
    private static LocalizedUnits localizedUnits;

    /**
     * The value 0 is handled specially: the JSON builders leave out "id" when it is 0, and the
     * travel-mode queries exclude rows with id 0.
     */
    @Expose
    private int id;

    /**
     * Source-retention marker for int visibility parameters; the constants are plain ints and
     * nothing checks them at run time. standardMileageRates filters on 3 and 2, the PUBLIC and
     * TEAM values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility {
        int PUBLIC = 3;
        int TEAM = 2;
        int PRIVATE = 1;
    }

    /**
     * Sets every persisted field from the arguments except team, which stays null. vehicle_ids
     * starts empty, and rules is stored as given, so the caller's list becomes this object's list.
     */
    public MileageRates(int id, String country, String currency, String description, String distance_timeframe, @Visibility Integer visibility, float max_value, float min_value, String name,
                        Owner_data owner, boolean progressive, String reference_link, String tag, boolean total_distance_dependent, String travel_mode, String unit,
                        boolean vehicle_specific, RealmList<Rules> rules) {
        realmSet$vehicle_ids(new RealmList<>());

        this.userVehicles = null;

        realmSet$id(id);
        realmSet$country(country);
        realmSet$currency(currency);
        realmSet$description(description);
        realmSet$distance_timeframe(distance_timeframe);
        realmSet$visibility(visibility);
        realmSet$max_value(max_value);
        realmSet$min_value(min_value);
        realmSet$name(name);
        realmSet$owner(owner);
        realmSet$progressive(progressive);
        realmSet$reference_link(reference_link);
        realmSet$tag(tag);
        realmSet$total_distance_dependent(total_distance_dependent);
        realmSet$travel_mode(travel_mode);
        realmSet$unit(unit);
        realmSet$vehicle_specific(vehicle_specific);
        realmSet$rules(rules);
    }

    /**
     * Wraps createJSONMileageRatesInterior under the key "mileage_rate". If building throws, the
     * error is logged and an empty object is returned, so callers never see the exception.
     */
    public JSONObject createMileageRateJson(boolean add) {
        JSONObject json = new JSONObject();
        try {
            json.put("mileage_rate", createJSONMileageRatesInterior(add));
        } catch (Exception exception) {
            Timber.tag("psngr.mileagerate").d(exception, "ERROR createMileageRateJson");
        }

        return json;
    }

    /**
     * Uses the same wrapping and failure handling as the overload above, but with the fuller body
     * from createJSONMileageRatesForUserVehicleUpdate, which includes travel mode, description,
     * limits and the vehicle flag.
     */
    public JSONObject createMileageRateJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("mileage_rate", createJSONMileageRatesForUserVehicleUpdate());
        } catch (Exception exception) {
            Timber.tag("psngr.mileagerate").d(exception, "ERROR createMileageRateJson");
        }

        return json;
    }

    /**
     * Copy constructor. The rules and vehicle_ids lists are new lists, so adding or removing
     * entries on the copy does not change the source's lists. A managed source's rules are copied
     * out of its Realm; an unmanaged source's Rules objects are shared with the copy.
     */
    public MileageRates(MileageRates mileageRates) {
        realmSet$vehicle_ids(new RealmList<Integer>());
        this.userVehicles = null;

        Realm realm = mileageRates.getRealm();

        realmSet$id(mileageRates.getId());
        realmSet$country(mileageRates.getCountry());
        realmSet$currency(mileageRates.getCurrency());
        realmSet$description(mileageRates.getDescription());
        realmSet$distance_timeframe(mileageRates.getDistance_timeframe());
        realmSet$visibility(mileageRates.visibility());
        realmSet$max_value(mileageRates.getMax_value());
        realmSet$min_value(mileageRates.getMin_value());
        realmSet$name(mileageRates.getName());
        // The owner object is assigned as it is, not copied. Team is not carried over, so the
        // copy's team is null.
        realmSet$owner(mileageRates.getOwner());
        realmSet$progressive(mileageRates.isProgressive());
        realmSet$reference_link(mileageRates.getReference_link());
        realmSet$tag(mileageRates.getTag());
        realmSet$total_distance_dependent(mileageRates.isTotal_distance_dependent());
        realmSet$travel_mode(mileageRates.getTravel_mode());
        realmSet$unit(mileageRates.getUnit());
        realmSet$vehicle_specific(mileageRates.isVehicle_specific());
        realmSet$rules(new RealmList<Rules>());
        if (realm != null) {
            realmGet$rules().addAll(realm.copyFromRealm(mileageRates.getRules()));

        } else {
            realmGet$rules().addAll(mileageRates.getRules());
        }

        realmSet$vehicle_ids(new RealmList<Integer>());
        // Integer entries are values, so after this copy the new vehicle_ids list is fully
        // independent of the source's list.
        realmGet$vehicle_ids().addAll(mileageRates.getVehicle_ids());

    }

    /**
     * The proxy branch runs only when Realm itself creates this instance as its proxy subclass,
     * and it runs before the setter below. An instance made with plain new skips it and just gets
     * an empty vehicle_ids list.
     */
    public MileageRates() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$vehicle_ids(new RealmList<Integer>());
        this.userVehicles = null;
    }


    /**
     * Brings one vehicle in line with one rate. The rate is added to the vehicle's list when the
     * JSON's vehicle_ids holds the vehicle id and the rate is missing, and removed when the id is
     * absent but the rate is present; otherwise nothing changes. Example: with vehicle_ids [4, 7],
     * vehicle 7 gains the rate and vehicle 9 loses it if it had it. Needs an open transaction for
     * copyToRealmOrUpdate, and throws JSONException when the JSON has no vehicle_ids array, so
     * callers check has("vehicle_ids") first.
     */
    private static void addMileageToVehicle(Realm realm, UserVehicle uservehicle, JSONObject json, MileageRates mileageRate) throws JSONException {
        JSONArray vehicleIdsArray = json.getJSONArray("vehicle_ids");
        ArrayList<Integer> vehicleIds = new ArrayList<>();

        for (int i = 0; i < vehicleIdsArray.length(); i++) {
            vehicleIds.add(vehicleIdsArray.getInt(i));
        }

        if (vehicleIds.contains(uservehicle.getId()) && !uservehicle.getMileage_rates().contains(mileageRate)) {
            uservehicle.addMileageRate(mileageRate);
            realm.copyToRealmOrUpdate(uservehicle);
        }

        if (!vehicleIds.contains(uservehicle.getId()) && uservehicle.getMileage_rates().contains(mileageRate)) {
            uservehicle.removeMileageRate(mileageRate);
            realm.copyToRealmOrUpdate(uservehicle);
        }
    }


    /**
     * Adds "user_vehicles": {"ids": [...]} to the given object and returns that same object, so
     * the caller's JSON changes in place. With ids [4, 7] the result gains
     * "user_vehicles":{"ids":[4,7]}; an empty list adds an empty ids array; null returns the
     * object unchanged. A JSONException is logged and the object is returned as far as it was
     * built.
     */
    public static JSONObject createLinkMileageRateJson(JSONObject json, ArrayList<Integer> user_vehicle_ids) {
        try {
            JSONObject user_vehicles = new JSONObject();

            if (user_vehicle_ids != null) {
                JSONArray ids = new JSONArray();

                for (Integer id : user_vehicle_ids) {
                    ids.put(id);
                }

                user_vehicles.put("ids", ids);
                json.put("user_vehicles", user_vehicles);
            }

        } catch (Exception exception) {
            Timber.tag("psngr.mileagerate").d(exception, "ERROR createLinkMileageRateJson");
        }

        return json;
    }

    /**
     * Deletes every stored MileageRates row, together with its owner and rules, through
     * cascadeDelete. It joins a transaction already open on this Realm or else opens and commits
     * its own, so it can also run inside tryToSaveToDB's transaction.
     */
    public static void deleteUserMileageRates(Realm realm) {
        boolean isRealmInLiveTransactionAlready = realm.isInTransaction();

        if (!isRealmInLiveTransactionAlready) {
            realm.beginTransaction();
        }

        for (MileageRates mileageRateToDelete : realm.where(MileageRates.class).findAll()) {
            mileageRateToDelete.cascadeDelete();
        }

        if (!isRealmInLiveTransactionAlready) {
            realm.commitTransaction();
        }
    }


    /**
     * GETs the public rates for a country, with the country put into the URL as given. The
     * response goes to the callback only when a success body arrives, so on error the callback is
     * not called; nothing is stored locally. responseCallback must not be null.
     */
    public static void fetchPublicMileageRates(final Context context, String country, final ResponseCallback responseCallback) {
        if (PSApplicationClass.getInstance().preferencesManager.getUserId(context) != null) {
            ApiRequests.sendWithoutView(Request.Method.GET, "/mileagerates?country=" + country, null, context, false,
                    (success, error, message) -> {
                        if (success != null) {
                            responseCallback.onResponse(success, error, message);
                        }
                    });
        }
    }

    /**
     * Starts the request from a new single-thread executor. The returned rate is stored through
     * saveMileageRate, which ignores a null body, and then the callback gets success and error
     * with a null message.
     */
    public static void fetchUserMileageRate(final Context context, Integer mileage_rate_id, final ResponseCallback responseCallback) {
        Executors.newSingleThreadExecutor().execute(() -> {
            if (PSApplicationClass.getInstance().preferencesManager.getUserId(context) != null) {
                ApiRequests.sendWithoutView(Request.Method.GET, "/users/" + PSApplicationClass.getInstance().preferencesManager.getUserId(context) + "/mileagerates/" + mileage_rate_id, null, context, false,
                        (success, error, message) -> {
                            saveMileageRate(success);
                            if (responseCallback != null) {
                                responseCallback.onResponse(success, error, null);
                            }
                        });
            }
        });
    }


    /**
     * Works like fetchUserMileageRate, but for the user's whole list. tryToSaveToDB replaces every
     * stored rate with the response's mileage_rates array before the callback runs.
     */
    public static void fetchUserMileageRates(final Context context, final ResponseCallback responseCallback) {
        Executors.newSingleThreadExecutor().execute(() -> {
            if (PSApplicationClass.getInstance().preferencesManager.getUserId(context) != null) {
                ApiRequests.sendWithoutView(Request.Method.GET, "/users/" + PSApplicationClass.getInstance().preferencesManager.getUserId(context) + "/mileagerates", null, context, false,
                        (success, error, message) -> {
                            tryToSaveToDB(success);
                            if (responseCallback != null) {
                                responseCallback.onResponse(success, error, null);
                            }
                        });
            }
        });
    }

    /**
     * Creates the shared LocalizedUnits on first use. The method is synchronized, so concurrent
     * first calls build only one instance.
     */
    public static synchronized LocalizedUnits getLocalizedUnits() {
        if (localizedUnits == null) {
            localizedUnits = new LocalizedUnits();
        }
        return localizedUnits;
    }

    /**
     * POSTs the given rate JSON with the vehicle ids that createLinkMileageRateJson attaches,
     * which also changes the caller's object. Nothing is written locally here. The timeline cache
     * is invalidated only when a callback is supplied, just before that callback is called.
     */
    public static void linkMileageToVehicles(final Context context, JSONObject mileage, ArrayList<Integer> uservehicle_ids, final ResponseCallback responseCallback) {
        if (PSApplicationClass.getInstance().preferencesManager.getUserId(context) != null) {
            JSONObject mileage_rate_json = createLinkMileageRateJson(mileage, uservehicle_ids);
            ApiRequests.sendWithoutView(Request.Method.POST, "/users/" + PSApplicationClass.getInstance().preferencesManager.getUserId(context) + "/mileagerates", mileage_rate_json, context, false,
                    (success, error, message) -> {
                        if (responseCallback != null) {
                            TimelineCache.getInstance().invalidateAllTimeline();
                            responseCallback.onResponse(success, error, message);
                        }
                    });
        }
    }


    /**
     * Collects the tags of the rates linked to each vehicle that has a non-null owner, keeping the
     * first occurrence of each tag in vehicle order. Example: vehicles whose rates are tagged
     * [work, home] and [work] give [work, home].
     */
    public static ArrayList<String> mileageRateTagsForAllVehicles(Realm realm) {
        ArrayList<UserVehicle> uservehicles = new ArrayList<>(realm.where(UserVehicle.class).isNotNull("owner").findAll());

        return (ArrayList<String>) Stream.of(uservehicles)
                .flatMap(vehicle -> Stream.of(vehicle.getMileage_rates())
                        .map(MileageRates::getTag))
                .distinct()
                .collect(Collectors.toList());
    }


    /**
     * Matches travel_mode exactly and case-sensitively, leaves out rows with id 0, and returns a
     * new empty list when nothing matches. The returned ArrayList is a fixed copy of the matching
     * objects and does not follow later changes in Realm.
     */
    public static ArrayList<MileageRates> mileageRatesForTravelMode(Realm realm, String mode) {
        AbstractCollection<MileageRates> rates = realm.where(MileageRates.class).equalTo("travel_mode", mode).notEqualTo("id", 0).findAll();

        if (rates == null || rates.isEmpty()) {
            return new ArrayList<>();
        }

        return new ArrayList<>(rates);
    }


    /**
     * Copies the ids into an Integer array because Realm's in() query takes an array. Ids with no
     * stored rate are simply absent, so the result can be shorter than ids.
     */
    public static ArrayList<MileageRates> mileageRatesWithIds(Realm realm, ArrayList<Integer> ids) {

        int x = 0;
        Integer[] temp = new Integer[ids.size()];
        for (Integer i : ids) {
            temp[x] = i;
            x++;
        }

        AbstractCollection<MileageRates> rates =
                realm.where(MileageRates.class)
                        .in("id", temp)
                        .findAll();

        if (rates == null || rates.isEmpty()) {
            return new ArrayList<>();
        }

        return new ArrayList<>(rates);
    }

    /**
     * Returns the first rate with this id, or null when none is stored.
     */
    public static MileageRates mileageWithID(Realm realm, Integer id) {
        RealmResults<MileageRates> mileage_rates =
                realm.where(MileageRates.class)
                        .equalTo("id", id)
                        .findAll();

        if (!mileage_rates.isEmpty()) {
            return mileage_rates.get(0);
        }

        return null;
    }

    /**
     * Creates a rate on the server. createLinkMileageRateJson gets an empty list here, so the body
     * always carries an empty user_vehicles ids array. On success the returned user_vehicles and
     * mileage_rate are written in one transaction; if either write fails, the transaction is
     * cancelled and neither is kept. The callback runs whether or not the request succeeded.
     */
    public static void postMileageRate(final Context context, JSONObject mileageRate_json, ResponseCallback responseCallback) {
        if (PSApplicationClass.getInstance().preferencesManager.getUserId(context) != null) {
            JSONObject json = createLinkMileageRateJson(mileageRate_json, new ArrayList<>());
            ApiRequests.sendWithoutView(Request.Method.POST, "/users/" + PSApplicationClass.getInstance().preferencesManager.getUserId(context) + "/mileagerates", json, context, false,
                    (success, error, message) -> {
                        if (success != null) {
                            Realm realm = null;
                            try {
                                realm = RealmManager.getThreadRealm();
                                realm.beginTransaction();
                                if (success.has("user_vehicles")) {
                                    realm.createOrUpdateAllFromJson(UserVehicle.class, success.getJSONArray("user_vehicles"));
                                }
                                if (success.has("mileage_rate")) {
                                    realm.createOrUpdateObjectFromJson(MileageRates.class, success.getJSONObject("mileage_rate"));
                                }
                                realm.commitTransaction();
                            } catch (Exception exception) {
                                if (realm != null && realm.isInTransaction()) {
                                    realm.cancelTransaction();
                                }
                                Timber.tag("psngr.mileagerate").d(exception, "ERROR postMileageRate");
                            }
                        }
                        if (responseCallback != null) {
                            TimelineCache.getInstance().invalidateAllTimeline();
                            responseCallback.onResponse(success, error, message);
                        }
                    });
        }
    }

    /**
     * Replaces the shared instance unconditionally, so the next getLocalizedUnits call returns a
     * newly built LocalizedUnits instead of the cached one.
     */
    public static void reinitLocalizedUnits() {
        localizedUnits = new LocalizedUnits();
    }

    /**
     * Creates or updates one rate from server JSON inside a transaction, and ignores null input.
     * When the JSON lists vehicle_ids, addMileageToVehicle checks each vehicle with an owner
     * against that list, using the managed rate just stored. Exceptions are logged and swallowed
     * inside the lambda, so executeTransaction still commits whatever was written before the
     * failure.
     */
    public static void saveMileageRate(final JSONObject mileageRate) {
        if (mileageRate != null) {
            RealmManager.getThreadRealm().executeTransaction(mRealm -> {
                try {
                    mRealm.createOrUpdateObjectFromJson(MileageRates.class, mileageRate);
                    if (mileageRate.has("vehicle_ids")) {
                        RealmResults<UserVehicle> uservehicles =
                                mRealm.where(UserVehicle.class)
                                        .isNotNull("owner")
                                        .findAll();
                        for (UserVehicle uservehicle : uservehicles) {
                            int mileage_id = mileageRate.getInt("id");
                            MileageRates mileageRateReturned = mileageWithID(mRealm, mileage_id);
                            addMileageToVehicle(mRealm, uservehicle, mileageRate, mileageRateReturned);
                        }
                    }
                } catch (Exception exception) {
                    Timber.tag("psngr.mileagerate").d(exception, "ERROR MileageRates.saveMileageRate");
                }
            });
        }
    }


    /**
     * Upper-cases mode before matching, unlike mileageRatesForTravelMode. It keeps only visibility
     * 3 or 2 (PUBLIC or TEAM), so PRIVATE rates and rows with id 0 are excluded.
     */
    public static ArrayList<MileageRates> standardMileageRates(Realm realm, String mode) {
        AbstractCollection<MileageRates> rates = realm
                .where(MileageRates.class)
                .equalTo("travel_mode", mode.toUpperCase())
                .in("visibility", new Integer[]{3, 2})
                .notEqualTo("id", 0)
                .findAll();

        if (rates == null || rates.isEmpty()) {
            return new ArrayList<>();
        }

        return new ArrayList<>(rates);
    }

    /**
     * Replaces the stored rates with the server's list in one transaction: every stored rate is
     * deleted first, then the mileage_rates array is stored. If vehicles with an owner exist, each
     * one is checked against each rate that has vehicle_ids, so 3 vehicles and 4 such rates make
     * 12 addMileageToVehicle calls. If there are none, each rate's vehicle_ids is emptied instead.
     * Exceptions are logged and the transaction still commits, so a response without mileage_rates
     * leaves no rates stored.
     */
    public static void tryToSaveToDB(final JSONObject json) {
        if (json != null) {
            Realm realm = RealmManager.getThreadRealm();
            realm.executeTransaction(mRealm -> {
                try {
                    // realm is the same instance that is already inside this transaction, so
                    // deleteUserMileageRates joins it rather than opening another.
                    deleteUserMileageRates(realm);

                    JSONArray mileageRatesArray = json.getJSONArray("mileage_rates");
                    mRealm.createOrUpdateAllFromJson(MileageRates.class, mileageRatesArray);

                    RealmResults<UserVehicle> userVehicles =
                            mRealm.where(UserVehicle.class)
                                    .isNotNull("owner")
                                    .findAll();

                    if (!userVehicles.isEmpty()) {
                        for (UserVehicle uservehicle : userVehicles) {
                            for (int i = 0; i < mileageRatesArray.length(); i++) {
                                JSONObject json_mileage = mileageRatesArray.getJSONObject(i);
                                int mileage_ID = json_mileage.getInt("id");
                                MileageRates mileage_rate = mileageWithID(mRealm, mileage_ID);

                                if (json_mileage.has("vehicle_ids")) {
                                    addMileageToVehicle(mRealm, uservehicle, json_mileage, mileage_rate);
                                }
                            }
                        }
                    } else {
                        for (int rateIndex = 0; rateIndex < mileageRatesArray.length(); rateIndex++) {
                            JSONObject json_mileage = mileageRatesArray.getJSONObject(rateIndex);
                            int mileage_ID = json_mileage.getInt("id");
                            MileageRates mileageRateToUpdate = mileageWithID(mRealm, mileage_ID);

                            if (!mileageRateToUpdate.getVehicle_ids().isEmpty()) {
                                mileageRateToUpdate.setVehicle_ids(new RealmList<>());
                            }
                        }
                    }

                } catch (Exception exception) {
                    Timber.tag("psngr.mileagerate").d(exception, "ERROR MileageRates.tryToSaveToDB");
                }
            });
        }
    }


    /**
     * PUTs the rate's JSON with the vehicle ids attached. When the locally stored rate is PUBLIC,
     * the "mileage_rate" key is removed before sending, so only the user_vehicles link goes to the
     * server. The response is written back exactly as in postMileageRate, and the callback runs
     * whether or not the request succeeded.
     */
    public static void updateMileageRate(final Context context, Integer mileage_rate_id, JSONObject mileageRateJson, ArrayList<Integer> uvehicleIds, final ResponseCallback responseCallback) {
        if (PSApplicationClass.getInstance().preferencesManager.getUserId(context) != null) {
            JSONObject mileage_rate_json =
                    createLinkMileageRateJson(mileageRateJson, uvehicleIds);

            // Looked up in the calling thread's Realm before the request is sent. A rate that is
            // not stored locally leaves the body as given.
            MileageRates mileageRate = mileageWithID(RealmManager.getThreadRealm(), mileage_rate_id);

            if (mileageRate != null && mileageRate.realmGet$visibility() == Visibility.PUBLIC) {

                mileage_rate_json.remove("mileage_rate");
            }

            ApiRequests.sendWithoutView(Request.Method.PUT, "/users/" + PSApplicationClass.getInstance().preferencesManager.getUserId(context) + "/mileagerates/" + mileage_rate_id, mileage_rate_json, context, false,
                    (success, error, message) -> {
                        if (success != null) {
                            Realm realm = null;
                            try {
                                realm = RealmManager.getThreadRealm();
                                realm.beginTransaction();
                                if (success.has("user_vehicles")) {
                                    realm.createOrUpdateAllFromJson(UserVehicle.class, success.getJSONArray("user_vehicles"));
                                }
                                if (success.has("mileage_rate")) {
                                    realm.createOrUpdateObjectFromJson(MileageRates.class, success.getJSONObject("mileage_rate"));
                                }
                                realm.commitTransaction();
                            } catch (Exception exception) {
                                if (realm != null && realm.isInTransaction()) {
                                    realm.cancelTransaction();
                                }
                                Timber.tag("psngr.mileagerate").d(exception, "ERROR updateMileageRate");
                            }
                        }
                        if (responseCallback != null) {
                            TimelineCache.getInstance().invalidateAllTimeline();
                            responseCallback.onResponse(success, error, message);
                        }
                    });
        }
    }

    /**
     * Needs a managed rate, because it opens and commits its own transaction on this object's
     * Realm; it must not be called while that Realm is already in a transaction. A rule that is
     * not yet managed is copied into the Realm when it is added to the managed list.
     */
    public void addRule(Rules rule) {
        Realm realm = getRealm();
        realm.beginTransaction();
        realmGet$rules().add(rule);
        realm.commitTransaction();
    }

    /**
     * Deletes the owner, then the rules, then this row, and must run inside a transaction; an
     * unmanaged rate is left alone. The rules are deleted only when the first rule is managed,
     * which is taken as standing for the whole list. The team is not deleted. This row goes last
     * because its owner and rules can no longer be read once it is deleted.
     */
    public void cascadeDelete() {
        if (!isManaged()) {
            return;
        }

        if (this.realmGet$owner() != null && this.realmGet$owner().isManaged()) {
            this.realmGet$owner().deleteFromRealm();
        }

        if (this.realmGet$rules() != null && !this.realmGet$rules().isEmpty() && ((Rules) this.realmGet$rules().get(0)).isManaged()) {
            this.realmGet$rules().deleteAllFromRealm();
        }

        this.deleteFromRealm();
    }


    /**
     * Builds the full request body. id is included only when nonzero, team_id only when a team is
     * set, and the tag is trimmed with every '#' removed, or sent as "*" when null or empty, so "
     * #work " becomes "work". Each rule is serialized by its own
     * createJSONRuleForUserVehicleUpdate. JSONObject.put with a null value removes the key, so
     * null fields are simply left out.
     */
    public JSONObject createJSONMileageRatesForUserVehicleUpdate() throws JSONException {

        JSONObject json = new JSONObject();
        json.put("travel_mode", this.getTravel_mode());

        if (this.getId() != 0) {
            json.put("id", this.getId());
        }

        json.put("visibility", this.visibility());

        if (getTeam() != null) {
            json.put("team_id", this.getTeam().getId());
        }

        json.put("description", this.getDescription());

        if (this.getTag() != null && !this.getTag().isEmpty()) {
            json.put("tag", this.getTag().trim().replace("#", ""));
        } else {
            json.put("tag", "*");
        }

        json.put("currency", this.getCurrency());
        json.put("vehicle_specific", this.isVehicle_specific());
        json.put("name", this.getName());
        json.put("country", this.getCountry());
        json.put("unit", this.getUnit());
        json.put("country", this.getCountry());
        json.put("max_value", this.getMax_value());
        json.put("min_value", this.getMin_value());
        json.put("distance_timeframe", this.getDistance_timeframe());
        json.put("progressive", this.isProgressive());

        JSONArray rulesArray = new JSONArray();
        for (Rules r : this.getRules()) {
            rulesArray.put(r.createJSONRuleForUserVehicleUpdate());
        }
        json.put("rules", rulesArray);

        return json;
    }

    /**
     * Builds a smaller body than the method above. id is included only when add is true and the id
     * is nonzero, and there is no travel_mode, description, vehicle_specific or min and max value.
     * Team, tag and rules are handled as in that method.
     */
    public JSONObject createJSONMileageRatesInterior(boolean add) throws JSONException {
        new DecimalFormat("0.00000");
        JSONObject json = new JSONObject();

        if (add && this.getId() != 0) {
            json.put("id", this.getId());
        }
        json.put("visibility", this.visibility());

        if (getTeam() != null) {
            json.put("team_id", this.getTeam().getId());
        }

        json.put("currency", this.getCurrency());
        json.put("name", this.getName());
        json.put("unit", this.getUnit());
        json.put("country", this.getCountry());
        json.put("distance_timeframe", this.getDistance_timeframe());
        json.put("progressive", this.isProgressive());

        JSONArray rulesArray = new JSONArray();
        for (Rules r : this.getRules()) {
            rulesArray.put(r.createJSONRuleForUserVehicleUpdate());
        }
        json.put("rules", rulesArray);

        if (this.getTag() != null && !this.getTag().isEmpty()) {
            json.put("tag", this.getTag().trim().replace("#", ""));
        } else {
            json.put("tag", "*");
        }


        return json;
    }

    /**
     * Sends a DELETE for this rate's id. The callback uses the id captured beforehand, not this
     * object. It looks the row up again in its thread's Realm and cascade-deletes it whatever the
     * response, then notifies the caller, and closes the thread's Realm last, after all Realm
     * work.
     */
    public void deleteMileageRate(final Context context, final ResponseCallback responseCallback) {
        if (PSApplicationClass.getInstance().preferencesManager.getUserId(context) != null) {
            Integer id = this.getId();
            ApiRequests.sendWithoutView(Request.Method.DELETE, "/users/" + PSApplicationClass.getInstance().preferencesManager.getUserId(context) + "/mileagerates/" + this.getId(), null, context, false,
                    (success, error, message) -> {
                        Realm realm1 = RealmManager.getThreadRealm();
                        MileageRates mileageRate = mileageWithID(realm1, id);

                        if (mileageRate != null) {
                            realm1.beginTransaction();
                            mileageRate.cascadeDelete();
                            realm1.commitTransaction();
                        }

                        if (responseCallback != null) {
                            TimelineCache.getInstance().invalidateAllTimeline();
                            responseCallback.onResponse(success, error, message);
                        }

                        RealmManager.closeForCurrentThread();
                    });
        }
    }


    /**
     * Removes the rule from the list and, if the rule is managed, deletes its row, both in one
     * transaction that this method opens; the precondition is the same as for addRule. Removing
     * the rule only from the list would leave its row stored but unlinked.
     */
    public void deleteRule(Rules rule) {
        Realm realm = getRealm();
        realm.beginTransaction();
        realmGet$rules().remove(rule);
        if (rule.isManaged()) {
            rule.deleteFromRealm();
        }
        realm.commitTransaction();
    }

    public String getCountry() {
        return realmGet$country();
    }

    public String getCurrency() {
        return realmGet$currency();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public String getDistance_timeframe() {
        return realmGet$distance_timeframe();
    }

    public int getId() {
        return realmGet$id();
    }

    /**
     * Returns null when the rules are valid, otherwise a localized error text. Missing or empty
     * rules give the empty-rules message, and any pair of overlapping rules gives the overlap
     * message; a single rule is always accepted.
     */
    public String getInvalidRulesMessage(Context context) {

        RealmList<Rules> rules = getRules();

        if (rules == null || rules.isEmpty()) {
            return context.getString(R.string.error_mileage_rate_rules_empty);
        }

        if (rules.size() == 1) {
            return null;
        }

        // Compares each rule with every later one, so 3 rules are checked as the pairs (0,1),
        // (0,2) and (1,2). A null rule is skipped when it would be the first of a pair.
        for (int i = 1; i < rules.size(); i++) {
            Rules r = rules.get(i - 1);

            if (r != null) {
                for (int j = i; j < rules.size(); j++) {
                    if (r.overlaps(rules.get(j))) {
                        return context.getString(R.string.error_mileage_rate_rules_overlap_dates);
                    }
                }
            }
        }

        return null;
    }

    /**
     * A null unit is treated as "km" before the shared LocalizedUnits translates it.
     */
    public String getLocalizedUnit() {
        String unit = getUnit();

        if (unit == null) {
            unit = "km";
        }

        return MileageRates.getLocalizedUnits().getValue(unit);
    }

    public float getMax_value() {
        return realmGet$max_value();
    }

    public float getMin_value() {
        return realmGet$min_value();
    }

    public String getName() {
        return realmGet$name();
    }

    public Owner_data getOwner() {
        return realmGet$owner();
    }

    public String getReference_link() {
        return realmGet$reference_link();
    }

    public RealmList<Rules> getRules() {
        return realmGet$rules();
    }

    public String getTag() {
        return realmGet$tag();
    }

    public Team getTeam() {
        return realmGet$team();
    }

    public String getTravel_mode() {
        return realmGet$travel_mode();
    }

    public String getUnit() {
        return realmGet$unit();
    }


    /**
     * Builds {"ids": [...]} from vehicle_ids, the same shape that createLinkMileageRateJson puts
     * under user_vehicles. A failed put is logged, and an object without ids is returned.
     */
    public JSONObject getUserVehicleIds() {
        ArrayList<Integer> user_vehicle_ids = new ArrayList<>(getVehicle_ids());

        JSONArray ids = new JSONArray();

        for (Integer id : user_vehicle_ids) {
            ids.put(id);
        }

        JSONObject json = new JSONObject();

        try {
            json.put("ids", ids);
        } catch (Exception exception) {
            Timber.tag("psngr.mileagerate").d(exception, "ERROR getUserVehicleIds");
        }

        return json;

    }

    public RealmResults getUserVehicles() {
        return realmGet$userVehicles();
    }

    public RealmList<Integer> getVehicle_ids() {
        return realmGet$vehicle_ids();
    }

    public boolean isProgressive() {
        return realmGet$progressive();
    }

    public boolean isTotal_distance_dependent() {
        return realmGet$total_distance_dependent();
    }

    public boolean isVehicle_specific() {
        return realmGet$vehicle_specific();
    }

    /**
     * Shows one value when min and max are exactly equal as floats, otherwise a range. With min
     * 0.19 and max 0.23 in an English locale, the text is the currency symbol followed by
     * "0.19-0.23".
     */
    public String localizedDisplayValue(Context context) {
        if (getMin_value() == getMax_value()) {
            return ExpenseTagUtils.currencySymbol(context, getCurrency()) + localizedMinValue();
        } else {
            return ExpenseTagUtils.currencySymbol(context, getCurrency()) + localizedMinValue() + "-" + localizedMaxValue();
        }
    }

    /**
     * Maps "day", "month" and "year" to capitalized localized words and returns any other value
     * unchanged. The switch needs a non-null timeframe.
     */
    public String localizedDistanceTimeframe(Context context) {
        String distance_timeframe = getDistance_timeframe();
        switch (distance_timeframe) {
            case "day":
                return org.apache.commons.lang3.text.WordUtils.capitalize(context.getString(R.string.day));
            case "month":
                return org.apache.commons.lang3.text.WordUtils.capitalize(context.getString(R.string.month));
            case "year":
                return org.apache.commons.lang3.text.WordUtils.capitalize(context.getString(R.string.year));
            default:
                return getDistance_timeframe();
        }
    }

    /**
     * Formats in the default locale with grouping and 2 to 3 fraction digits, so 1.5 shows as
     * "1.50" and 1234.5 as "1,234.50" in an English locale.
     */
    public String localizedMaxValue() {
        NumberFormat format = NumberFormat.getInstance();
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(3);

        return format.format(realmGet$max_value());
    }

    /**
     * Uses the same locale and 2-to-3-digit rule as localizedMaxValue, so min and max line up in
     * localizedDisplayValue.
     */
    public String localizedMinValue() {
        NumberFormat format = NumberFormat.getInstance();
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(3);

        return format.format(realmGet$min_value());
    }

    /**
     * Chooses the progressive or flat structure label from the progressive flag and capitalizes
     * it.
     */
    public String localizedStructure(Context context) {
        if (isProgressive()) {
            return org.apache.commons.lang3.text.WordUtils.capitalize(context.getString(R.string.mileage_rate_structure_progressive));
        } else {
            return org.apache.commons.lang3.text.WordUtils.capitalize(context.getString(R.string.mileage_rate_structure_flat));
        }
    }

    /**
     * For a managed object, Realm's proxy subclass overrides these accessors so that reads and
     * writes reach the database. That is why the public getters and setters call them instead of
     * using the fields.
     */
    @Override
    public String realmGet$country() {
        return country;
    }

    @Override
    public String realmGet$currency() {
        return currency;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$distance_timeframe() {
        return distance_timeframe;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public float realmGet$max_value() {
        return max_value;
    }

    @Override
    public float realmGet$min_value() {
        return min_value;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Owner_data realmGet$owner() {
        return owner;
    }

    @Override
    public boolean realmGet$progressive() {
        return progressive;
    }

    @Override
    public String realmGet$reference_link() {
        return reference_link;
    }

    @Override
    public RealmList realmGet$rules() {
        return rules;
    }

    @Override
    public String realmGet$tag() {
        return tag;
    }

    @Override
    public Team realmGet$team() {
        return team;
    }

    @Override
    public boolean realmGet$total_distance_dependent() {
        return total_distance_dependent;
    }

    @Override
    public String realmGet$travel_mode() {
        return travel_mode;
    }

    @Override
    public String realmGet$unit() {
        return unit;
    }

    public RealmResults realmGet$userVehicles() {
        return userVehicles;
    }

    @Override
    public RealmList realmGet$vehicle_ids() {
        return vehicle_ids;
    }

    @Override
    public boolean realmGet$vehicle_specific() {
        return vehicle_specific;
    }

    @Override
    public Integer realmGet$visibility() {
        return visibility;
    }

    @Override
    public void realmSet$country(String country) {
        this.country = country;
    }

    @Override
    public void realmSet$currency(String currency) {
        this.currency = currency;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$distance_timeframe(String distance_timeframe) {
        this.distance_timeframe = distance_timeframe;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$max_value(float max_value) {
        this.max_value = max_value;
    }

    @Override
    public void realmSet$min_value(float min_value) {
        this.min_value = min_value;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$owner(Owner_data owner) {
        this.owner = owner;
    }

    @Override
    public void realmSet$progressive(boolean progressive) {
        this.progressive = progressive;
    }

    @Override
    public void realmSet$reference_link(String reference_link) {
        this.reference_link = reference_link;
    }

    @Override
    public void realmSet$rules(RealmList<Rules> rules) {
        this.rules = rules;
    }

    @Override
    public void realmSet$tag(String tag) {
        this.tag = tag;
    }

    @Override
    public void realmSet$team(Team team) {
        this.team = team;
    }

    @Override
    public void realmSet$total_distance_dependent(boolean total_distance_dependent) {
        this.total_distance_dependent = total_distance_dependent;
    }

    @Override
    public void realmSet$travel_mode(String travel_mode) {
        this.travel_mode = travel_mode;
    }

    @Override
    public void realmSet$unit(String unit) {
        this.unit = unit;
    }

    public void realmSet$userVehicles(RealmResults userVehicles) {
        this.userVehicles = userVehicles;
    }

    @Override
    public void realmSet$vehicle_ids(RealmList<Integer> vehicle_ids) {
        this.vehicle_ids = vehicle_ids;
    }

    @Override
    public void realmSet$vehicle_specific(boolean vehicle_specific) {
        this.vehicle_specific = vehicle_specific;
    }

    @Override
    public void realmSet$visibility(Integer visibility) {
        this.visibility = visibility;
    }

    public void setCountry(String country) {
        realmSet$country(country);
    }

    public void setCurrency(String currency) {
        realmSet$currency(currency);
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public void setDistance_timeframe(String distance_timeframe) {
        realmSet$distance_timeframe(distance_timeframe);
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setMax_value(float max_value) {
        realmSet$max_value(max_value);
    }

    public void setMin_value(float min_value) {
        realmSet$min_value(min_value);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    /**
     * Deletes the current owner row, if it is managed, before replacing it, so the old owner is
     * not left in the database. On a managed rate this needs an open transaction.
     */
    public void setOwner(Owner_data owner_data) {
        if (this.realmGet$owner() != null && this.realmGet$owner().isManaged()) {
            this.realmGet$owner().deleteFromRealm();
        }
        realmSet$owner(owner_data);
    }

    public void setProgressive(boolean progressive) {
        realmSet$progressive(progressive);
    }

    public void setReference_link(String reference_link) {
        realmSet$reference_link(reference_link);
    }

    /**
     * Deletes every rule row of the current managed list before storing the new list. A new list
     * that reuses those same managed rules would therefore lose them.
     */
    public void setRules(RealmList<Rules> realmList) {
        if (this.realmGet$rules() != null && this.realmGet$rules().isManaged()) {
            this.realmGet$rules().deleteAllFromRealm();
        }
        realmSet$rules(realmList);
    }

    public void setTag(String tag) {
        realmSet$tag(tag);
    }

    public void setTeam(Team team) {
        realmSet$team(team);
    }

    public void setTotal_distance_dependent(boolean total_distance_dependent) {
        realmSet$total_distance_dependent(total_distance_dependent);
    }

    public void setTravel_mode(String travel_mode) {
        realmSet$travel_mode(travel_mode);
    }

    public void setUnit(String unit) {
        realmSet$unit(unit);
    }

    /**
     * Replaces the list outright; tryToSaveToDB calls this with an empty list to unlink a rate
     * from all vehicles.
     */
    public void setVehicle_ids(RealmList<Integer> realmList) {
        realmSet$vehicle_ids(realmList);
    }

    public void setVehicle_specific(boolean vehicle_specific) {
        realmSet$vehicle_specific(vehicle_specific);
    }

    public void setVisibility(Integer visibility) {
        realmSet$visibility(visibility);
    }

    /**
     * Includes every persisted field except team. owner, rules and vehicle_ids appear through
     * their own toString.
     */
    @Override
    public String toString() {
        return "MileageRates{id=" + this.realmGet$id() + ", country='" + this.realmGet$country() + "', currency='" + this.realmGet$currency() + "', description='" + this.realmGet$description() + "', visibility=" + this.realmGet$visibility() + ", max_value=" + this.realmGet$max_value() + ", min_value=" + this.realmGet$min_value() + ", name='" + this.realmGet$name() + "', owner=" + this.realmGet$owner() + ", progressive=" + this.realmGet$progressive() + ", distance_timeframe=" + this.realmGet$distance_timeframe() + ", reference_link='" + this.realmGet$reference_link() + "', tag='" + this.realmGet$tag() + "', total_distance_dependent=" + this.realmGet$total_distance_dependent() + ", travel_mode='" + this.realmGet$travel_mode() + "', unit='" + this.realmGet$unit() + "', vehicle_specific=" + this.realmGet$vehicle_specific() + ", rules=" + this.realmGet$rules() + ", vehicle_ids=" + this.realmGet$vehicle_ids() + "}";
    }


    /**
     * Returns the same value as realmGet$visibility, which may be null. Both JSON builders use it
     * for the "visibility" key.
     */
    public Integer visibility() {
        return realmGet$visibility();
    }
}
