/*
 * Keeps one saved place as a Realm record with its address, coordinates, provider ids, usage
 * counters and favorite/recent flags, and turns it into JSON for the backend. Static helpers look
 * records up in the local Realm by id, place id or provider id. Other helpers fetch lists from the
 * backend's /destinations/view endpoint and write the returned "destinations" array into Realm
 * before calling the caller's callback. The trip helpers post a "destination" body, with an
 * optional "last_step", to /trips/{id} and can merge the returned steps into the stored trip
 * before opening the timeline. City and country come from the address components through
 * mapAddressComponents, and fetchDetailsFromPlacesAPI fills in missing details from the Places
 * details endpoint.
 */
package nl.syvemex.passenger.model.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.View;

import com.android.volley.Request;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.maps.android.PolyUtil;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.internal.RealmObjectProxy;
import io.realm.DestinationRealmProxyInterface;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.core.planning.PlacesFetcher;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ListResultListener;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.planning.AddressComponent;
import nl.syvemex.passenger.model.planning.Result;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.TripStep;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.utils.ApiRequests;
import nl.syvemex.passenger.utils.JsonUtil;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Jackson skips the realm and schema properties when createDestinationJSON writes this object, so
 * the output keeps only the destination's own data.
 */
@JsonIgnoreProperties({"realm", "schema"})
public class Destination extends RealmObject implements Serializable, DestinationRealmProxyInterface {
    // Component types that mark a component as the city. mapAddressComponents sets city from every
    // component whose type list shares an entry with this list, so the last match wins: with
    // [locality "A", postal_town "B"] the city becomes "B".
    private static final List<String> CITY_KEYS = new ArrayList<>(Arrays.asList("locality", "city", "sublocality", "postal_town", "administrative_area_level_3"));
    @Expose private String address;
    @Expose
    private RealmList<AddressComponent> address_components;
    @Expose private String city;
    @Expose private String country;
    @Expose
    private String provider;
    @Expose
    private String provider_id;
    @Expose private String id;
    @Expose private boolean is_favorite;
    @Expose private boolean is_recent;
    @Expose private String last_travel_mode;
    // Sort key for getFavorites and getRecents, where higher values come first.
    @Expose private int last_used;
    @Expose private CoordLocation location;
    @Expose private String name;
    @Expose private int num_trips_as_destination;
    @Expose private int num_trips_as_origin;
    @Expose private String place_id;
    @Expose private String reference;
    // The factory methods set this to the current Unix time in seconds, for example 1700000000000
    // ms / 1000 = 1700000000.
    @Expose private int timestamp;
    @Expose private int visited_count;

    // Realm creates managed instances as proxy subclasses. The injection call links such an
    // instance to its Realm context before any field is touched; a plain unmanaged instance skips
    // it.
    public Destination() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    // Sets the identifying fields and then derives city and country from addressComponents.
    // mapAddressComponents has to run last because it reads the list set just above it.
    public Destination(Integer timestamp, String address, CoordLocation coordLocation, String name, String placeId, String providerId, String provider, String id, RealmList<AddressComponent> addressComponents) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$timestamp(timestamp);
        realmSet$address(address);
        realmSet$location(coordLocation);
        realmSet$name(name);
        realmSet$place_id(placeId);
        // An explicit providerId wins. Otherwise the id is built from the place id, prefixed by
        // the provider when one is given: provider "Google" and placeId "p1" give "Google/p1", and
        // a null provider gives "p1". If providerId and placeId are both null, provider_id stays
        // null.
        if (providerId != null) {
            realmSet$provider_id(providerId);
        } else if (placeId != null) {
            if (provider != null) {
                realmSet$provider_id(provider + "/" + placeId);
            } else {
                realmSet$provider_id(placeId);
            }
        }
        realmSet$provider(provider);
        realmSet$id(id);
        realmSet$address_components(addressComponents);
        mapAddressComponents();
    }

    // Posts location, address, name and the two flags to /destinations/{provider_id}/update. A
    // valid reply overwrites the stored record from its "destination" object. The callback, if
    // given, receives the raw reply whether or not it was valid. location must be non-null,
    // because any exception while the body is built is only logged and the callback is then never
    // called.
    public void update(Context context, ResponseCallback responseCallback) {
        try {
            // A null provider_id is concatenated as the text "null", so the id must be set before
            // calling.
            String path = "/destinations/" + realmGet$provider_id() + "/update";
            JSONObject body = new JSONObject();
            JSONObject locationJson = new JSONObject();
            locationJson.put("lat", realmGet$location().getLat());
            locationJson.put("lng", realmGet$location().getLng());
            body.put("location", locationJson);
            body.put("address", realmGet$address());
            body.put("name", realmGet$name());
            body.put("is_favorite", realmGet$is_favorite());
            body.put("is_recent", realmGet$is_recent());
            ApiRequests.sendWithoutView(Request.Method.POST, path, body, context, false, (response, error, message) -> {
                if (PassengerUtils.isValidResponse(response)) {
                    RealmManager.getThreadRealm().executeTransaction(realm -> {
                        try {
                            // Parse failures inside the transaction are logged and do not cancel
                            // the callback below.
                            realm.createOrUpdateObjectFromJson(Destination.class, response.getJSONObject("destination"));
                        } catch (JSONException e) {
                            Timber.tag("psngr.realm").d(e, "ERROR Destination.update realm");
                        }
                    });
                    // Pairs with the getThreadRealm call above so the thread's Realm is released
                    // once the write is done.
                    RealmManager.closeForCurrentThread();
                }
                if (responseCallback != null) {
                    responseCallback.onResponse(response, error, message);
                }
            });
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR Destination.update");
        }
    }

    // Builds a place from coordinates and text alone. No components or provider ids are involved,
    // so city and country are stored as given instead of being derived.
    public Destination(int timestamp, CoordLocation coordLocation, String address, String name, String city, String country) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$timestamp(timestamp);
        realmSet$location(coordLocation);
        realmSet$address(address);
        realmSet$name(name);
        realmSet$city(city);
        realmSet$country(country);
    }

    // Copies every field except last_used into a new instance; a null source leaves all fields at
    // their defaults. The source must be managed, because its Realm is needed to detach the
    // location with copyFromRealm. The component list is a new RealmList filled with the source's
    // own elements.
    public Destination(Destination destination) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        if (destination != null) {
            Realm realm = destination.getRealm();
            realmSet$timestamp(destination.getTimestamp());
            realmSet$address(destination.getAddress());
            realmSet$location(realm.copyFromRealm(destination.getLocation()));
            realmSet$name(destination.getName());
            realmSet$place_id(destination.getPlace_id());
            realmSet$provider_id(destination.getProvider_id());
            realmSet$provider(destination.getProvider());
            realmSet$id(destination.getId());
            realmSet$address_components(new RealmList());
            realmGet$address_components().addAll(destination.getAddress_components());
            realmSet$country(destination.getCountry());
            realmSet$city(destination.getCity());
            realmSet$visited_count(destination.getVisited_count());
            realmSet$num_trips_as_destination(destination.getNum_trips_as_destination());
            realmSet$num_trips_as_origin(destination.getNum_trips_as_origin());
            realmSet$is_recent(destination.is_recent());
            realmSet$is_favorite(destination.is_favorite());
            realmSet$reference(destination.getReference());
            realmSet$last_travel_mode(destination.getLast_travel_mode());
        }
    }

    // Uses the current Unix seconds as timestamp, "Google" as provider, and the place's id as both
    // providerId and id. A non-null id therefore becomes provider_id; otherwise the constructor
    // falls back to "Google/" plus the place id.
    public static Destination createDestinationFromGooglePlaceDetails(GooglePlaceDetails googlePlaceDetails, CoordLocation coordLocation) {
        return new Destination(Integer.valueOf((int) (System.currentTimeMillis() / 1000)), googlePlaceDetails.getFormatted_address(), coordLocation, googlePlaceDetails.getName(), googlePlaceDetails.getPlace_id(), googlePlaceDetails.getId(), "Google", googlePlaceDetails.getId(), googlePlaceDetails.getAddress_components());
    }

    // Same as the Google place factory, except that the address falls back to the vicinity when
    // the formatted address is null or empty.
    public static Destination createDestinationFromResult(Result result, CoordLocation coordLocation) {
        String formattedAddress = result.getFormattedAddress();
        if (formattedAddress == null || formattedAddress.isEmpty()) {
            formattedAddress = result.getVicinity();
        }
        return new Destination(Integer.valueOf((int) (System.currentTimeMillis() / 1000)), formattedAddress, coordLocation, result.getName(), result.getPlaceId(), result.getId(), "Google", result.getId(), result.getAddress_components());
    }

    // Serializes the destination with Jackson and stores the result in target under key.
    // FAIL_ON_EMPTY_BEANS is turned off so a nested type with no serializable properties becomes
    // {} instead of aborting. Address components are then rebuilt by hand as long_name, short_name
    // and types, and an id that is not an integer is dropped.
    public static void createDestinationJSON(Destination destination, JSONObject target, String key) throws JSONException, JsonProcessingException {
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        JSONObject destinationJson = new JSONObject(objectMapper.writeValueAsString(destination));
        // Removes Jackson's own form of the components. If the component list is null, the key
        // stays absent from the output.
        destinationJson.remove("address_components");
        JSONArray componentsJson = new JSONArray();
        if (destination.getAddress_components() != null) {
            Iterator<AddressComponent> it = destination.getAddress_components().iterator();
            while (it.hasNext()) {
                AddressComponent component = it.next();
                JSONObject componentJson = new JSONObject();
                JSONArray typesJson = new JSONArray();
                componentJson.put("long_name", component.getLong_name());
                componentJson.put("short_name", component.getShort_name());
                if (component.getTypes() != null) {
                    Iterator<String> typeIterator = component.getTypes().iterator();
                    while (typeIterator.hasNext()) {
                        typesJson.put(typeIterator.next());
                    }
                }
                componentJson.put("types", typesJson);
                componentsJson.put(componentJson);
            }
            destinationJson.put("address_components", componentsJson);
        }
        // Keeps "id" only when it parses as an int: "42" is kept while "abc" or a null id throws,
        // gets logged, and is removed.
        try {
            Integer.valueOf(destination.getId());
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR createDestinationJSON");
            destinationJson.remove("id");
        }
        target.put(key, destinationJson);
    }

    // Returns the first of the unsorted matches, or null when no record has this id.
    public static Destination getDestinationByID(Realm realm, String id) {
        RealmResults results = realm.where(Destination.class).equalTo("id", id).findAll();
        if (!results.isEmpty()) {
            return (Destination) results.get(0);
        }
        return null;
    }

    public static Destination getDestinationByPlaceID(Realm realm, String placeId) {
        RealmResults results = realm.where(Destination.class).equalTo("place_id", placeId).findAll();
        if (!results.isEmpty()) {
            return (Destination) results.get(0);
        }
        return null;
    }

    // Same lookup as by id, but on provider_id; returns null when nothing matches.
    public static Destination getDestinationByProviderID(Realm realm, String providerId) {
        RealmResults results = realm.where(Destination.class).equalTo("provider_id", providerId).findAll();
        if (results.size() > 0) {
            return (Destination) results.get(0);
        }
        return null;
    }

    // A given path is appended to a fixed host. Otherwise the list URL asks for 10 entries, with
    // recent_only as 1 or 0 and an optional favorite=1: recentOnly true and favoritesOnly false
    // give "/destinations/view?limit=10&recent_only=1". A non-null reply is stored in Realm and
    // then reported as (response, null, null). A null reply reaches no callback.
    public static void getDestinations(final Context context, View view, String path, final boolean recentOnly, boolean favoritesOnly, final ResponseCallback responseCallback) {
        String url;
        if (path != null) {
            url = "https://trips-backend.example" + path;
        } else {
            String listUrl = ApiRequests.baseUrl() + "/destinations/view?limit=10&recent_only=" + (recentOnly ? 1 : 0);
            if (favoritesOnly) {
                listUrl = listUrl + "&favorite=1";
            }
            url = listUrl;
        }
        ApiRequests.sendWithView(Request.Method.GET, url, null, context, view, true, (response, error, message) -> {
            if (response != null) {
                Realm threadRealm = RealmManager.getThreadRealm();
                threadRealm.executeTransaction(realm -> {
                    try {
                        realm.createOrUpdateAllFromJson(Destination.class, response.getJSONArray("destinations"));
                    } catch (JSONException e) {
                        Timber.tag("psngr.realm").d(e, "ERROR getDestinations realm");
                    }
                });
                // The callback runs after the transaction and before the thread Realm is closed,
                // so it can still query the stored results on this thread. responseCallback must
                // be non-null here.
                responseCallback.onResponse(response, null, null);
                RealmManager.closeForCurrentThread();
            }
        });
    }

    // Returns the records whose id is in list, collected into a plain List. The elements are still
    // managed objects of realm, so they need it to stay open.
    public static List<Destination> getDestinationsWithIds(Realm realm, List<String> list) {
        return realm.where(Destination.class).in("id", list.toArray(new String[list.size()])).findAll().stream().collect(Collectors.toList());
    }

    // Returns false and sends nothing while a "destinations" request is already in flight.
    // Otherwise it removes every pending callback and message on the main handler and asks for the
    // single nearest record at latitude,longitude. The listener gets a one-element list, or null
    // when the array is empty, parsing fails or the reply is invalid. Results are parsed into
    // unmanaged objects and are not written to Realm.
    public static boolean getNearestDestination(Context context, AnimatedImageView animatedImageView, String latitude, String longitude, ListResultListener listener) {
        boolean isPathInFlight = PSApplicationClass.getInstance().isPathInFlight("destinations");
        if (!isPathInFlight) {
            PSApplicationClass.mainHandler.removeCallbacksAndMessages(null);
            String url = ApiRequests.baseUrl() + "/destinations/view?limit=1&location=" + latitude + "," + longitude;
            ApiRequests.sendWithView(Request.Method.GET, url, null, context, animatedImageView, true, (response, error, message) -> {
                if (response != null && PassengerUtils.isValidResponse(response)) {
                    try {
                        Destination[] destinationArr = JsonUtil.fromJson(response.getJSONArray("destinations").toString(), Destination[].class);
                        List destinationList = new ArrayList(Arrays.asList(destinationArr));
                        if (!destinationList.isEmpty()) {
                            listener.onListResult(destinationList);
                        } else {
                            listener.onListResult(null);
                        }
                    } catch (Exception e) {
                        Timber.tag("psngr.trips").d(e, "ERROR getNearestDestination response");
                        listener.onListResult(null);
                    }
                } else {
                    Timber.tag("psngr.trips").e("ERROR getNearestDestination %s%s", error != null ? error.toString() : "null", message);
                    listener.onListResult(null);
                }
            });
        }
        return !isPathInFlight;
    }

    // Sorts by last_used descending, then by name ascending to break ties: (200,"B"), (200,"A"),
    // (100,"C") come out as A, B, C.
    public static RealmResults getFavorites(Realm realm) {
        String[] strArr = {"last_used", "name"};
        return realm.where(Destination.class).equalTo("is_favorite", Boolean.TRUE).sort(strArr, new Sort[]{Sort.DESCENDING, Sort.ASCENDING}).findAll();
    }

    // Same ordering as getFavorites, applied to records flagged recent.
    public static RealmResults getRecents(Realm realm) {
        String[] strArr = {"last_used", "name"};
        return realm.where(Destination.class).equalTo("is_recent", Boolean.TRUE).sort(strArr, new Sort[]{Sort.DESCENDING, Sort.ASCENDING}).findAll();
    }

    // Walks every component. A "country" type sets country, and any type in CITY_KEYS sets city,
    // so later components overwrite earlier ones. If nothing matches, the existing city and
    // country are kept, and a null list changes nothing. On a managed object this needs an open
    // write transaction, because it goes through the setters.
    private void mapAddressComponents() {
        if (realmGet$address_components() != null) {
            Iterator<AddressComponent> it = realmGet$address_components().iterator();
            while (it.hasNext()) {
                AddressComponent component = it.next();
                if (component.getTypes().contains("country")) {
                    realmSet$country(component.getLong_name());
                }
                if (!Collections.disjoint(component.getTypes(), CITY_KEYS)) {
                    realmSet$city(component.getLong_name());
                }
            }
        }
    }

    // Builds a search URL with the given limit and recent_only=true, stores any returned
    // "destinations" array in Realm, and then passes the raw response, error and message to the
    // callback, if given, whether or not a response arrived.
    public static void searchRecentDestinations(final Context context, String query, int limit, final ResponseCallback responseCallback) {
        String url;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(ApiRequests.baseUrl() + "/destinations/view?limit=");
            sb.append(limit);
            sb.append("&recent_only=true&search=");
            // Form-encodes the query as UTF-8, so "main st" is sent as "main+st".
            sb.append(URLEncoder.encode(query, "utf8"));
            url = sb.toString();
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR searchRecentDestinations");
            url = null;
            if (responseCallback != null) {
                responseCallback.onResponse(null, null, null);
            }
        }
        ApiRequests.sendWithView(Request.Method.GET, url, null, context, null, true, (response, error, message) -> {
            if (response != null) {
                Realm threadRealm = RealmManager.getThreadRealm();
                threadRealm.executeTransaction(realm -> {
                    try {
                        realm.createOrUpdateAllFromJson(Destination.class, response.getJSONArray("destinations"));
                    } catch (JSONException e) {
                        Timber.tag("psngr.realm").d(e, "ERROR searchRecentDestinations realm");
                    }
                });
                RealmManager.closeForCurrentThread();
            }
            if (responseCallback != null) {
                responseCallback.onResponse(response, error, message);
            }
        });
    }

    // Sends a "destination" object, built by createDestinationJSON, and an optional "last_step" to
    // /trips/{tripId}, showing animatedImageView while the request runs. A valid reply goes to the
    // callback as (response, null, null). Exceptions while the body is built are logged and no
    // request is sent. responseCallback must be non-null, because it is called without a check.
    public static void updateDestinationCall(Destination destination, JSONObject lastStep, String tripId, final Context context, final AnimatedImageView animatedImageView, final ResponseCallback responseCallback) {
        String path = "/trips/" + tripId;
        if (animatedImageView != null) {
            animatedImageView.setVisibility(0);
        }
        try {
            JSONObject body = new JSONObject();
            if (destination != null) {
                createDestinationJSON(destination, body, "destination");
            }
            if (lastStep != null) {
                body.put("last_step", lastStep);
            }
            ApiRequests.sendWithView(Request.Method.POST, path, body, context, animatedImageView, false, (response, error, message) -> {
                if (animatedImageView != null) {
                    animatedImageView.setVisibility(View.GONE);
                }
                if (PassengerUtils.isValidResponse(response)) {
                    responseCallback.onResponse(response, null, null);
                } else {
                    try {
                        // An HTTP failure with a body is turned into a synthetic reply: status 422
                        // with message "x" gives {"errorresponse":422,"message":"x"}. update()
                        // detects this by the "errorresponse" key. If no message can be extracted,
                        // the callback is not called.
                        if (error != null && error.networkResponse != null) {
                            Timber.tag("psngr.trips").e("ERROR updating destination: %s", error.toString());
                            String errorMessage = ApiRequests.extractErrorMessage(new String(error.networkResponse.data));
                            if (errorMessage != null) {
                                JSONObject errorJson = new JSONObject();
                                errorJson.put("errorresponse", error.networkResponse.statusCode);
                                errorJson.put("message", errorMessage);
                                responseCallback.onResponse(errorJson, error, errorMessage);
                            }
                        }
                    } catch (Exception e) {
                        Timber.tag("psngr.trips").d(e, "ERROR updateDestination");
                    }
                }
            });
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR updateDestination");
        }
    }

    // Reads the result of updateDestinationCall. Synthetic error replies go straight to the
    // callback. Without openTimeline, a success also goes to the callback, which must then be
    // non-null. With openTimeline, a success merges the server's trip steps into the stored trip
    // and opens the timeline. The callback is then called only if that work throws.
    public static void update(String tripId, JSONObject lastStep, Destination destination, Activity activity, AnimatedImageView animatedImageView, boolean openTimeline, ResponseCallback responseCallback) {
        updateDestinationCall(destination, lastStep, tripId, activity, animatedImageView, (response, error, message) -> {
            if (response != null && response.has("errorresponse")) {
                if (responseCallback != null) {
                    responseCallback.onResponse(response, null, null);
                }
            } else if (response != null) {
                // With openTimeline, responseCallback is called only when this step fails. Success
                // ends by opening the timeline and finishing the activity instead.
                if (openTimeline) {
                    try {
                        // The reply must contain a "trip" object. If it is missing or cannot be
                        // parsed, the exception is caught below and the reply is handed to the
                        // callback.
                        PSTrip responseTrip = JsonUtil.parseJson(response.getJSONObject("trip").toString(), PSTrip.class);
                        RealmList<TripStep> steps = responseTrip.getSteps();
                        if (!steps.isEmpty()) {
                            Realm threadRealm = RealmManager.getThreadRealm();
                            // The trip must already exist locally with at least one step.
                            // Otherwise the exception is caught and the callback receives the
                            // reply.
                            PSTrip trip = PSTrip.getTripByID(threadRealm, tripId);
                            TripStep tripStep = trip.getSteps().get(trip.getSteps().size() - 1);
                            ArrayList<RealmLocation> filteredLocations = new ArrayList<>(tripStep.getFilteredLocations());
                            List points = new ArrayList();
                            if (tripStep.getPolyline() != null) {
                                // Combines the local last step's existing polyline points with its
                                // filtered locations, in that order: a 3-point polyline and 2
                                // locations give one 5-point encoded polyline.
                                points.addAll(PolyUtil.decode(tripStep.getPolyline().getPoints()));
                            }
                            for (RealmLocation realmLocation : filteredLocations) {
                                points.add(new LatLng(realmLocation.getLocation().getLat(), realmLocation.getLocation().getLng()));
                            }
                            Polyline polyline = new Polyline();
                            polyline.setPoints(PolyUtil.encode(points));
                            // The last of the merged steps receives the combined local polyline,
                            // which replaces whatever path the server sent for that step.
                            RealmList mergedSteps = PSTrip.addMergedTripStepsToDB(threadRealm, steps);
                            // copyToRealm and setting a field on a managed step both need a write
                            // transaction, so both run inside this one before the trip is
                            // upserted.
                            threadRealm.executeTransaction(realm -> {
                                ((TripStep) mergedSteps.get(mergedSteps.size() - 1)).setPolyline(realm.copyToRealm(polyline));
                                responseTrip.setSteps(mergedSteps);
                                realm.copyToRealmOrUpdate(responseTrip);
                            });
                            RealmManager.closeForCurrentThread();
                        }
                        // The timeline opens even when the reply had no steps, in which case
                        // nothing was merged.
                        Intent intent = new Intent(activity, PSTimelineFragmentsActivity.class);
                        intent.addFlags(335577088);
                        activity.startActivity(intent);
                        // Finishing the activity means a caller using openTimeline gets no success
                        // callback and must not expect one.
                        activity.finish();
                    } catch (Exception e) {
                        Timber.tag("psngr.trips").e(e, "ERROR updateDestination");
                        if (responseCallback != null) {
                            responseCallback.onResponse(response, null, null);
                        }
                    }
                } else {
                    responseCallback.onResponse(response, null, null);
                }
            }
        });
    }

    // With openTimeline and a last step that holds raw locations, those locations are posted
    // first, and update() runs after that request whatever its outcome. In every other case
    // update() runs directly. The trip id is read once, before any asynchronous call.
    public static void updateTripLocationsAndUpdateDestination(PSTrip trip, JSONObject lastStep, Destination destination, Activity activity, AnimatedImageView animatedImageView, boolean openTimeline, ResponseCallback responseCallback) {
        String id = trip.getId();
        if (!openTimeline || trip.lastStep() == null || trip.lastStep().getRawLocations().isEmpty()) {
            update(id, lastStep, destination, activity, animatedImageView, openTimeline, responseCallback);
        } else {
            trip.postLocationsUpdate(activity, (response, error, message) -> update(id, lastStep, destination, activity, animatedImageView, openTimeline, responseCallback));
        }
    }

    // Does nothing on an unmanaged object. The location and the components are deleted before the
    // record itself, because the fields can no longer be read once the record has been removed. It
    // must run inside a write transaction.
    public void cascadeDelete() {
        if (!isManaged()) {
            return;
        }
        if (realmGet$location() != null) {
            realmGet$location().deleteFromRealm();
        }
        if (realmGet$address_components() != null) {
            realmGet$address_components().deleteAllFromRealm();
        }
        deleteFromRealm();
    }

    // Upserts this object into the calling thread's Realm in a transaction of its own. Any
    // exception is logged and not rethrown, including the one executeTransaction raises when a
    // transaction is already open on that Realm.
    public void copyToRealm() {
        try {
            final Destination thisF = this;
            Realm threadRealm = RealmManager.getThreadRealm();
            threadRealm.executeTransaction(new Realm.Transaction() {

                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(thisF);
                }
            });
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR Destination.copyToRealm");
        }
    }

    /**
     * Fetches details from the Google Places API if they are missing.
     * @param context The context used to initialize PlacesFetcher.
     * @param callback The callback to report success or failure.
     */
    public void fetchDetailsFromPlacesAPI(Context context, final GenericCallback callback) {
        // Check if details are already present
        if (hasDetails()) {
            // Returns success at once, on the caller's thread and without a network call, when
            // hasDetails is already true.
            callback.onSuccess();
            return;
        }

        // Check if place_id is available to make the API call
        if (realmGet$place_id() == null || realmGet$place_id().isEmpty()) {
            // Without a place id there is nothing to look up, so the failure is reported at once.
            Timber.tag("psngr.places").e("Cannot fetch details, place_id is null or empty for Destination named: %s", realmGet$name());
            callback.onFailure(new IllegalStateException("Place ID is missing, cannot fetch details."));
            return;
        }

        // Only "OK" leads to parsing. "ZERO_RESULTS" is reported as not found, and any other
        // status, or a missing one (read as "ERROR"), fails with the server's error_message when
        // present. For example, "REQUEST_DENIED" with no error_message yields "Places API error:
        // Places API error: REQUEST_DENIED".
        PlacesFetcher.PlacesCallback placesCallback = response -> {
            if (response == null) {
                Timber.tag("psngr.places").w("PlacesAPI place details response is null for placeId: %s", realmGet$place_id());
                callback.onFailure(new NullPointerException("Places API response was null."));
                return;
            }

            try {
                String status = response.optString("status", "ERROR");
                if (!"OK".equals(status) && !"ZERO_RESULTS".equals(status)) {
                    String error_message = response.optString("error_message", "Places API error: " + status);
                    Timber.tag("psngr.places").e("PlacesAPI error: %s - %s for placeId: %s", status, error_message, realmGet$place_id());
                    callback.onFailure(new Exception("Places API error: " + error_message));
                    return;
                }
                if ("ZERO_RESULTS".equals(status)) {
                    Timber.tag("psngr.places").i("PlacesAPI ZERO_RESULTS for placeId: %s", realmGet$place_id());
                    callback.onFailure(new Exception("No details found for this place (ZERO_RESULTS)."));
                    return;
                }

                // A reply without a "result" object throws JSONException, which is caught below
                // and reported as a failure.
                GooglePlaceDetails details = JsonUtil.parseJson(response.getJSONObject("result").toString(), GooglePlaceDetails.class);

                if (details != null) {
                    // Update this Destination object with the fetched details
                    if (isManaged()) {
                        // A managed object has to be changed inside a transaction on its own Realm.
                        getRealm().executeTransaction(realm -> {
                            // Runs as a write on the object's own Realm. That Realm must be usable
                            // on the thread that delivers this callback.
                            updateFromGooglePlaceDetails(details);
                        });
                    } else {
                        // If the object is unmanaged, just update its fields.
                        updateFromGooglePlaceDetails(details);
                    }
                    Timber.tag("psngr.places").i("Successfully fetched and updated details for placeId: %s", realmGet$place_id());
                    callback.onSuccess();
                } else {
                    Timber.tag("psngr.places").w("PlacesAPI result parsed to null GooglePlaceDetails for placeId: %s", realmGet$place_id());
                    callback.onFailure(new Exception("Failed to parse place details."));
                }

            } catch (JSONException e) {
                Timber.tag("psngr.places").d(e, "ERROR processing PlacesAPI JSON for placeId: %s", realmGet$place_id());
                callback.onFailure(e);
            } catch (Exception e) {
                Timber.tag("psngr.places").d(e, "ERROR during PlacesAPI details processing for placeId: %s", realmGet$place_id());
                callback.onFailure(e);
            }
        };

        PlacesFetcher fetcher = new PlacesFetcher(context, placesCallback);
        // The place id is inserted as it is, without URL encoding.
        String urlParams = "&placeid=" + realmGet$place_id();
        fetcher.execute("/details", urlParams);
    }

    public String getAddress() {
        return realmGet$address();
    }

    public RealmList<AddressComponent> getAddress_components() {
        return realmGet$address_components();
    }

    public String getCity() {
        return realmGet$city();
    }

    public String getCountry() {
        return realmGet$country();
    }

    public String getId() {
        return realmGet$id();
    }

    public String getLast_travel_mode() {
        return realmGet$last_travel_mode();
    }

    public int getLast_used() {
        return realmGet$last_used();
    }

    public CoordLocation getLocation() {
        return realmGet$location();
    }

    public String getName() {
        return realmGet$name();
    }

    public int getNum_trips_as_destination() {
        return realmGet$num_trips_as_destination();
    }

    public int getNum_trips_as_origin() {
        return realmGet$num_trips_as_origin();
    }

    public String getPlace_id() {
        return realmGet$place_id();
    }

    public String getProvider() {
        return realmGet$provider();
    }

    public String getProvider_id() {
        return realmGet$provider_id();
    }

    public String getReference() {
        return realmGet$reference();
    }

    public int getTimestamp() {
        return realmGet$timestamp();
    }

    public int getVisited_count() {
        return realmGet$visited_count();
    }

    /**
     * Checks if the destination has essential details like address components, city, and country.
     * @return true if details are present, false otherwise.
     */
    public boolean hasDetails() {
        // All three parts must be present: components present and city "X" but an empty country
        // still give false, so fetchDetailsFromPlacesAPI goes on to make the request.
        return realmGet$address_components() != null && !realmGet$address_components().isEmpty() &&
                realmGet$city() != null && !realmGet$city().isEmpty() &&
                realmGet$country() != null && !realmGet$country().isEmpty();
    }

    // True only when the destination has coordinates, the location service is available, it has a
    // last fix, and the straight-line distance is below PSTrip.kPSminTripLength meters. Any
    // missing piece gives false.
    public boolean isCurrentLocation(Context context) {
        if (realmGet$location() == null) {
            return false;
        }

        if (PSLocationService.tryStartService().isEmpty()) {
            return false;
        }

        PSLocationService psLocationService = PSLocationService.tryStartService().get();

        Location lastKnownLocation = psLocationService.getLastLocation();

        if (lastKnownLocation == null) {
            return false;
        }

        Location destinationLocation = new Location("");
        destinationLocation.setLatitude(realmGet$location().getLat());
        destinationLocation.setLongitude(realmGet$location().getLng());

        // distanceTo returns meters, so with a threshold of 100 a place 80 m from the last fix
        // counts as the current location.
        return destinationLocation.distanceTo(lastKnownLocation) < PSTrip.kPSminTripLength;
    }

    public boolean is_favorite() {
        return realmGet$is_favorite();
    }

    public boolean is_recent() {
        return realmGet$is_recent();
    }

    // These accessors implement the Realm proxy interface. On managed instances the proxy subclass
    // overrides them to read and write the database, which is why the rest of the class uses them
    // instead of the fields.
    @Override
    public String realmGet$address() {
        return this.address;
    }

    @Override
    public RealmList realmGet$address_components() {
        return this.address_components;
    }

    @Override
    public String realmGet$city() {
        return this.city;
    }

    @Override
    public String realmGet$country() {
        return this.country;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public boolean realmGet$is_favorite() {
        return this.is_favorite;
    }

    @Override
    public boolean realmGet$is_recent() {
        return this.is_recent;
    }

    @Override
    public String realmGet$last_travel_mode() {
        return this.last_travel_mode;
    }

    @Override
    public int realmGet$last_used() {
        return this.last_used;
    }

    @Override
    public CoordLocation realmGet$location() {
        return this.location;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public int realmGet$num_trips_as_destination() {
        return this.num_trips_as_destination;
    }

    @Override
    public int realmGet$num_trips_as_origin() {
        return this.num_trips_as_origin;
    }

    @Override
    public String realmGet$place_id() {
        return this.place_id;
    }

    @Override
    public String realmGet$provider() {
        return this.provider;
    }

    @Override
    public String realmGet$provider_id() {
        return this.provider_id;
    }

    @Override
    public String realmGet$reference() {
        return this.reference;
    }

    @Override
    public int realmGet$timestamp() {
        return this.timestamp;
    }

    @Override
    public int realmGet$visited_count() {
        return this.visited_count;
    }

    // Setters here and below write the field directly only on unmanaged instances. Through a
    // managed proxy they need an open write transaction.
    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public void realmSet$address_components(RealmList<AddressComponent> address_components) {
        this.address_components = address_components;
    }

    @Override
    public void realmSet$city(String city) {
        this.city = city;
    }

    @Override
    public void realmSet$country(String country) {
        this.country = country;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$is_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    @Override
    public void realmSet$is_recent(boolean is_recent) {
        this.is_recent = is_recent;
    }

    @Override
    public void realmSet$last_travel_mode(String last_travel_mode) {
        this.last_travel_mode = last_travel_mode;
    }

    @Override
    public void realmSet$last_used(int last_used) {
        this.last_used = last_used;
    }

    @Override
    public void realmSet$location(CoordLocation location) {
        this.location = location;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$num_trips_as_destination(int num_trips_as_destination) {
        this.num_trips_as_destination = num_trips_as_destination;
    }

    @Override
    public void realmSet$num_trips_as_origin(int num_trips_as_origin) {
        this.num_trips_as_origin = num_trips_as_origin;
    }

    @Override
    public void realmSet$place_id(String place_id) {
        this.place_id = place_id;
    }

    @Override
    public void realmSet$provider(String provider) {
        this.provider = provider;
    }

    @Override
    public void realmSet$provider_id(String provider_id) {
        this.provider_id = provider_id;
    }

    @Override
    public void realmSet$reference(String reference) {
        this.reference = reference;
    }

    @Override
    public void realmSet$timestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$visited_count(int visited_count) {
        this.visited_count = visited_count;
    }

    // The public setters delegate to the realmSet$ accessors, so the same transaction rule applies
    // to them.
    public void setAddress(String address) {
        realmSet$address(address);
    }

    public void setAddress_components(RealmList<AddressComponent> addressComponents) {
        realmSet$address_components(addressComponents);
    }

    public void setCity(String city) {
        realmSet$city(city);
    }

    public void setCountry(String country) {
        realmSet$country(country);
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setIs_favorite(boolean isFavorite) {
        realmSet$is_favorite(isFavorite);
    }

    public void setIs_recent(boolean isRecent) {
        realmSet$is_recent(isRecent);
    }

    public void setLast_travel_mode(String lastTravelMode) {
        realmSet$last_travel_mode(lastTravelMode);
    }

    public void setLast_used(int lastUsed) {
        realmSet$last_used(lastUsed);
    }

    public void setLocation(CoordLocation coordLocation) {
        realmSet$location(coordLocation);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setNum_trips_as_destination(int count) {
        realmSet$num_trips_as_destination(count);
    }

    public void setNum_trips_as_origin(int count) {
        realmSet$num_trips_as_origin(count);
    }

    public void setPlace_id(String placeId) {
        realmSet$place_id(placeId);
    }

    public void setProvider(String provider) {
        realmSet$provider(provider);
    }

    public void setProvider_id(String providerId) {
        realmSet$provider_id(providerId);
    }

    public void setReference(String reference) {
        realmSet$reference(reference);
    }

    public void setTimestamp(int timestamp) {
        realmSet$timestamp(timestamp);
    }

    public void setVisited_count(int visitedCount) {
        realmSet$visited_count(visitedCount);
    }

    // Copies the non-null fields of the given place details into this destination.
    // Must run inside a Realm transaction if the object is managed.
    public void updateFromGooglePlaceDetails(GooglePlaceDetails details) {
        // The id is replaced as well, but provider_id is left as it was, so update(Context,
        // ResponseCallback) keeps using the old path key.
        if (details.getId() != null) {
            setId(details.getId());
        }
        if (details.getPlace_id() != null) {
            setPlace_id(details.getPlace_id());
        }
        if (details.getName() != null) {
            setName(details.getName());
        }
        if (details.getFormatted_address() != null) {
            setAddress(details.getFormatted_address());
        }
        if (details.getGeometry() != null && details.getGeometry().getLocation() != null) {
            setLocation(new CoordLocation(details.getGeometry().getLocation().getLng(), details.getGeometry().getLocation().getLat()));
        }

        if (details.getAddress_components() != null) {
            // The component list is replaced as a whole, not merged. City and country change only
            // where a new component matches, so earlier values survive when none do.
            setAddress_components(details.getAddress_components());
            mapAddressComponents(); // updates city and country from the new components
        }
    }
}
