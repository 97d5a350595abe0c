/*
 * Keeps the in-memory state that decides when timeline data must be fetched again, and stores
 * fetched trips, stats and pagination in Realm. Dirty flags and next-page cursors are both keyed
 * by the id of a PSTripsStats row, which Realm holds once per year and timeline type. A typical
 * response is stored by saveTrips, then saveStats (which replaces the row and marks its id valid),
 * then savePagination (which needs that row to record the cursor). The invalidate methods set
 * flags back to dirty and clear cursors, so isDirty reports true for the next fetch. Month-bucket
 * cache items for the user and owned vehicles are kept alongside, and all of this state lives in
 * one lazily created instance.
 */
package nl.syvemex.passenger.services;

import timber.log.Timber;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.stream.Collectors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.adapters.tripfilters.TripFilters;
import nl.syvemex.passenger.adapters.tripfilters.TripsTimelineType;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.generic.CacheItem;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.PSTripsStats;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimelineCache {

    private static TimelineCache instance;
    /**
     * Cleared by invalidateAllTimeline.
     */
    HashMap timelineItems;
    /**
     * Calendar years since the user's creation date as keys, each with a null value; filled by
     * buildYears in the constructor.
     */
    TreeMap years;
    /**
     * Stats id to Boolean; an id with no entry is treated as dirty by isDirty.
     */
    HashMap dirtyFlags;
    /**
     * Stats id to the next-page cursor string, or null once invalidated.
     */
    HashMap paginationCursors;
    /**
     * Keyed by the current user's id as an Integer or by a vehicle id; each value is a CacheItem
     * wrapping a map of month starts.
     */
    HashMap itemCache;
    /**
     * Passed to the preferences manager and to the current-user lookups.
     */
    Context context;

    /**
     * The maps must exist before initUserCaches runs, because it fills itemCache.
     */
    public TimelineCache() {
        itemCache = new HashMap();
        dirtyFlags = new HashMap();
        paginationCursors = new HashMap();
        timelineItems = new HashMap();

        Realm rw = RealmManager.getThreadRealm();
        initUserCaches(rw);
        years = buildYears(rw);
    }

    /**
     * A null or empty result returns without opening a transaction. Every trip is cascade-deleted
     * inside one transaction; if any delete throws, Realm cancels the whole transaction and the
     * error is only logged.
     */
    public static void deleteCachedTrips(Realm r, RealmResults cachedTrips) {
        if (cachedTrips == null || cachedTrips.isEmpty()) {
            return;
        }

        try {
            Timber.tag("psngr.realm").v("deleteCachedTrips %d trips", cachedTrips.size());
            r.executeTransaction((realm) -> {
                for (PSTrip t : (Iterable<PSTrip>) cachedTrips) {
                    t.cascadeDelete();
                }
            });
        } catch (Exception e) {
            Timber.tag("psngr.timeline").e(e, "ERROR PSCacheService.deleteCachedTrips");
        }
    }

    public static TimelineCache getInstance() {
        if (instance == null) {
            instance = new TimelineCache();
        }
        return instance;
    }

    /**
     * Every query covers completed trips, or aborted ones for Deleted, whose departure_time falls
     * between the start and end of the given year, both ends included. The type adds one
     * condition: for example, Nonexpensed needs at least one tag and an expense value of exactly
     * 0, while Tags matches trips having any tag named in the selected tag options. A type not
     * handled in the switch gives null, which callers must check.
     */
    private RealmQuery buildQuery(TripsTimelineType type, int year, Realm r) {
        GregorianCalendar gc = new GregorianCalendar();
        long startDate = PassengerUtils.getYearStartForYear(gc, year);
        long endDate = PassengerUtils.getEndOfYearForYear(gc, year);

        switch (type) {
            case All:
                return r.where(PSTrip.class)
                        .equalTo("status", "completed")
                        .greaterThanOrEqualTo("departure_time", startDate)
                        .lessThanOrEqualTo("departure_time", endDate);
            case Autoclassified:
                return r.where(PSTrip.class)
                        .equalTo("status", "completed")
                        .isNotEmpty("tags")
                        .equalTo("auto_tagged", true)
                        .greaterThanOrEqualTo("departure_time", startDate)
                        .lessThanOrEqualTo("departure_time", endDate);
            case Unclassified:
                return r
                        .where(PSTrip.class)
                        .equalTo("status", "completed")
                        .isEmpty("tags")
                        .greaterThanOrEqualTo("departure_time", startDate)
                        .lessThanOrEqualTo("departure_time", endDate);
            case Deleted:
                return r.where(PSTrip.class)
                        .equalTo("status", "aborted")
                        .greaterThanOrEqualTo("departure_time", startDate)
                        .lessThanOrEqualTo("departure_time", endDate);
            case Expensed:
                return r.where(PSTrip.class)
                        .equalTo("status", "completed")
                        .greaterThan("mileage_expenses.value", 0.0f)
                        .greaterThanOrEqualTo("departure_time", startDate)
                        .lessThanOrEqualTo("departure_time", endDate);

            case Nonexpensed:
                return r.where(PSTrip.class)
                        .equalTo("status", "completed")
                        .isNotEmpty("tags")
                        .equalTo("mileage_expenses.value", 0.0f)
                        .greaterThanOrEqualTo("departure_time", startDate)
                        .lessThanOrEqualTo("departure_time", endDate);
            case Tags:
                List<String> filteredTags = TripFilters.getInstance().getSelectedTagOptions().stream()
                        .map(TripFilters.Option::getName)
                        .collect(Collectors.toList());

                return r.where(PSTrip.class)
                        .equalTo("status", "completed")
                        .in("tags.name",
                                filteredTags.toArray(new String[0]))
                        .greaterThanOrEqualTo("departure_time", startDate)
                        .lessThanOrEqualTo("departure_time", endDate);
            case Vehicles:
                // The selected vehicle option's key is parsed as an int; a non-numeric key throws
                // NumberFormatException.
                int vehicleId = Integer.valueOf(TripFilters.getInstance().getSelectedVehicleOption().key);

                return r.where(PSTrip.class)
                        .equalTo("status", "completed")
                        .equalTo("trip_vehicles.id",
                                vehicleId)
                        .greaterThanOrEqualTo("departure_time", startDate)
                        .lessThanOrEqualTo("departure_time", endDate);
        }

        return null;
    }

    /**
     * Picks three timeline types the trip can appear under and marks their stats for the trip's
     * year as dirty. For example, a tagged trip with an expense value of 0 invalidates All, Tags
     * and Nonexpensed; an untagged trip with a positive expense invalidates All, Unclassified and
     * Expensed. Autoclassified, Deleted and Vehicles stats are left untouched. The trip must be
     * managed, since its Realm is used for the query.
     */
    public void invalidateForTrip(PSTrip trip) {
        Integer[] invalidateTypes = new Integer[3];
        invalidateTypes[0] = TripsTimelineType.All.getOrdinal();
        if (trip.getTags() != null && !trip.getTags().isEmpty()) {
            invalidateTypes[1] = TripsTimelineType.Tags.getOrdinal();
        } else {
            invalidateTypes[1] = TripsTimelineType.Unclassified.getOrdinal();
        }

        if (trip.getMileage_expenses() != null && trip.getMileage_expenses().getValue() > 0.0f) {
            invalidateTypes[2] = TripsTimelineType.Expensed.getOrdinal();
        } else {
            invalidateTypes[2] = TripsTimelineType.Nonexpensed.getOrdinal();
        }

        RealmResults stats = trip.getRealm().where(PSTripsStats.class)
                .equalTo("year", trip.getYear())
                .in("type",invalidateTypes)
                .findAll();

        for (PSTripsStats t : (Iterable<PSTripsStats>) stats) {
            TimelineCache.getInstance().invalidateItem(t.getId());
        }

    }

    /**
     * All invalidates every stats row of the year, since trips of each type are also part of All;
     * any other filter invalidates only its own row. Then the trips matching the filter for the
     * current user are deleted from Realm.
     */
    public void clearTimeline(TripsTimelineType filter, int year, Realm r) {
        if (filter == TripsTimelineType.All) {
            invalidateStatsForYear(year, r);
        } else {
            invalidateStatsForType(filter, year, r);
        }
        deleteCachedTrips(r, getTripsForFilter(filter, year, r));
    }

    /**
     * Gives true when the map or id is null, or when the id has no entry; false only after
     * markValid and before the next invalidation.
     */
    public boolean isDirty(String id) {
        if (dirtyFlags == null || id == null) {
            return true;
        }
        return NullFallbacks.orDefault((Boolean)dirtyFlags.get(id),true);
    }

    /**
     * A response without "pagination" stores nothing; failures are logged instead of thrown.
     */
    private void saveStatsFromResponse(JSONObject response, TripsTimelineType timelineType, int year, Realm r) {
        try {
            if (response.has("pagination")) {
                saveTripStats(r, response.getJSONObject("pagination"), timelineType, year);
            }
        } catch (Exception e) {
            Timber.tag("psngr.timeline").e(e, "ERROR PSCacheService.saveTripStats");
        }
    }

    /**
     * Must run inside a write transaction, which saveStats opens. A missing "stats" key leaves the
     * old stats in place.
     */
    private void saveTripStats(Realm rw, JSONObject pagination, TripsTimelineType filter, int year) {
        if (pagination.has("stats")) {
            try {
                //replace the existing stats for this year and type with the received ones
                RealmResults oldStats = rw.where(PSTripsStats.class)
                        .equalTo("year", year)
                        .equalTo("type", filter.getOrdinal())
                        .findAll();

                for (PSTripsStats oStats : (Iterable<PSTripsStats>) oldStats) {
                    oStats.cascadeDelete();
                }


                // Type and year are set on the stored row so that later lookups by year and type
                // find it.
                PSTripsStats stats = rw.createOrUpdateObjectFromJson(PSTripsStats.class, pagination.getJSONObject("stats").toString());
                TimelineCache.getInstance().markValid(stats.getId());
                stats.setType(filter.getOrdinal());
                stats.setYear(year);
                // The currency of the latest stats is stored in the preferences; a missing expense
                // object throws and is logged below.
                PSApplicationClass.getInstance().preferencesManager.setCurrency(stats.getMileage_expenses().getCurrency());
            } catch (Exception e) {
                Timber.tag("psngr.timeline").e(e, "ERROR saving trips stats");
            }
        }
    }

    private void removePagination(String statId) {
        paginationCursors.remove(statId);
    }

    private void putPagination(String statId, String cursor) {
        paginationCursors.put(statId, cursor);
    }

    private void markValid(String statId) {
        dirtyFlags.put(statId, false);
    }

    /**
     * Stores the "next" cursor under the id of the stats row for this year and type. If no such
     * row exists yet, nothing is recorded, so saveStats has to run first. A literal "null" value
     * removes the stored cursor.
     */
    public void savePagination(TripsTimelineType filter, int year, Realm r, JSONObject body) {
        r.executeTransaction((rw)->{
            try {
                if (body.has("pagination")) {
                    PSTripsStats stats = rw.where(PSTripsStats.class)
                            .equalTo("year", year)
                            .equalTo("type", filter.getOrdinal())
                            .findFirst();

                    if (stats != null) {
                        String cursor = body.getJSONObject("pagination").optString("next");
                        if (!cursor.contentEquals("null")) {
                            TimelineCache.getInstance().putPagination(stats.getId(), cursor);
                        } else {
                            TimelineCache.getInstance().removePagination(stats.getId());
                        }
                    }
                }
            } catch (Exception e) {
                Timber.tag("psngr.timeline").e(e, "ERROR PSCacheService.savePagination");
            }
        });
    }

    /**
     * Wraps the stats update in a Realm write transaction.
     */
    public void saveStats(Realm r, JSONObject resp, TripsTimelineType type, int year) {
        r.executeTransaction((rw) -> {
            saveStatsFromResponse(resp, type, year, rw);
        });
    }

    /**
     * A response without "trips" gives an empty list and opens no transaction. Each trip object is
     * upserted by its JSON and added to the returned list, which holds objects managed by r. If
     * one entry fails, the error is logged inside the transaction, so the trips saved before it
     * stay stored and are returned.
     */
    public ArrayList<PSTrip> saveTrips(Realm r, JSONObject response) {
        ArrayList<PSTrip> trips = new ArrayList();
        if (!response.has("trips")) {
            return trips;
        }

        r.executeTransaction((rw)->{
            try {
                JSONArray tripsArray = response.getJSONArray("trips");
                for (int i = 0; i < tripsArray.length(); ++i) {
                    JSONObject o = tripsArray.getJSONObject(i);
                    PSTrip t = rw.createOrUpdateObjectFromJson(PSTrip.class, o.toString());

                    ArrayList<Integer> cleanVehicles = new ArrayList(t.getUser_vehicles());
                    t.getUser_vehicles().clear();
                    t.getUser_vehicles().addAll(cleanVehicles);

                    trips.add(t);
                }
            } catch (Exception e) {
                Timber.tag("psngr.timeline").e(e, "ERROR PSCacheService.saveTrips");
            }
        });

        return trips;
    }

    /**
     * Keys are month starts in seconds, UTC, from the user's creation month to the current one,
     * each with a null value. For example, a user created on 15 March with now being 10 May gives
     * three keys: March 1, April 1 and May 1.
     */
    public TreeMap buildMonths(PSUser user) {
        TreeMap months = new TreeMap();
        Calendar gc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Calendar end = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        try {
            //start from the time from which we have data, unpack the timestamp
            gc.setTimeInMillis(user.getCreated() * 1000l);
            end.setTimeInMillis(System.currentTimeMillis());
        } catch (Exception e) {
            Timber.tag("psngr.timeline").e(e, "ERROR PSCacheService.GetCalendarMonths");
        }

        while (gc.before(end)) {
            // getEndOfMonth moves gc to the first of its month and returns that time in seconds.
            Long startMonth = PassengerUtils.getEndOfMonth(gc);

            months.put(startMonth, null);
            gc.add(Calendar.MONTH, 1);
        }

        return months;
    }

    /**
     * Keys are calendar years as longs starting from the current user's creation year. Without a
     * stored current user the map is empty.
     */
    public TreeMap buildYears(Realm r) {
        TreeMap years = new TreeMap();

        Calendar gc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Calendar end = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        PSUser current = r.where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(context)).findFirst();

        if (current != null) {
            try {
                gc.setTimeInMillis(current.getCreated() * 1000l);
                end.setTimeInMillis(System.currentTimeMillis());
            } catch (Exception e) {
                Timber.tag("psngr.timeline").e(e, "ERROR PSCacheService.GetCalendarYears");
            }

            while (gc.before(end)) {
                Long startYear = PassengerUtils.getYearStart(gc);
                long year = gc.get(Calendar.YEAR);
                Long endYear = PassengerUtils.getEndOfYear(gc);

                years.put(year, null);
            }
        }

        return years;
    }

    //init all users/vehicles caches to hold timeline data
    public void initUserCaches(Realm rw) {
        PSUser current = rw.where(PSUser.class)
                .equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(context))
                .findFirst();

        if (current != null) {
            TreeMap months = buildMonths(current);
            CacheItem account = new CacheItem(months);
            itemCache.put(Integer.valueOf(current.getId()), account);

            //build also all vehicles
            RealmResults allVehicles = rw.where(UserVehicle.class).isNotNull("owner").findAll();
            if (allVehicles != null && !allVehicles.isEmpty()) {
                for (UserVehicle vehicle : (Iterable<UserVehicle>) allVehicles) {

                    TreeMap vehicleMonths = buildMonths(current);
                    CacheItem item = new CacheItem(vehicleMonths);
                    itemCache.put(vehicle.getId(), item);
                }
            }
        }
    }


    //wipe all trips data realm
    public void deleteAllTrips(Realm rw) {
        // Queries every PSTrip in the Realm, regardless of owner or status.
        RealmResults cachedTrips = rw.where(PSTrip.class).findAll();
        deleteCachedTrips(rw, cachedTrips);
    }

    //get a vehicle or account timeline cache item
    public CacheItem getCacheItem(Integer id) {
        // Gives null for a key with no item.
        return (CacheItem) itemCache.get(id);
    }

    /**
     * Gives the earliest trip by departure_time for the type and year, or null for a type without
     * a query.
     */
    public PSTrip getFirstTrip(Realm r, TripsTimelineType type, int year) {
        RealmQuery query = buildQuery(type, year, r);
        if (query != null) {
            return (PSTrip) query.sort("departure_time", Sort.ASCENDING).findFirst();
        }
        return null;
    }


    /**
     * Gives null when there is no cursor, including after invalidateItem.
     */
    public String getPagination(String statId) {
        if (paginationCursors == null || statId ==null ) {
            return null;
        }

        return (String) paginationCursors.get(statId);
    }


    /**
     * Gives the first stats row for the year and type, or null when none is stored.
     */
    public PSTripsStats getStats(TripsTimelineType type, int year, Realm r) {
        return r.where(PSTripsStats.class)
                .equalTo("year", year)
                .equalTo("type", type.getOrdinal())
                .findFirst();
    }

    /**
     * Adds the current user as owner to the filter query and sorts newest departure first.
     */
    public RealmResults<PSTrip> getTripsForFilter(TripsTimelineType type, int year, Realm r) {
        RealmQuery query = buildQuery(type, year, r);
        return query.equalTo("owner.id", Integer.parseInt(PSUser.current(r, this.context).getId()))
                .sort("departure_time", Sort.DESCENDING)
                .findAll();
    }

    /**
     * Rebuilds the user and vehicle cache items, marks every known stats id dirty with no cursor,
     * deletes all trips and sets the refetch and data-changed preferences.
     */
    public void invalidateAll(Realm r) {
        Timber.tag("psngr.timeline").d("PSCacheService.invalidateAll");
        itemCache.clear();
        itemCache = new HashMap();
        initUserCaches(r);

        // Only existing keys are rewritten, so the map does not change structure while its entry
        // set is iterated.
        for (Iterator it = dirtyFlags.entrySet().iterator(); it.hasNext();) {
            Entry<String, String> pair = (Entry<String, String>) it.next();
            dirtyFlags.put(pair.getKey(), true);
            paginationCursors.put(pair.getKey(), null);
        }

        deleteAllTrips(r);
        PSApplicationClass.getInstance().preferencesManager.setRefetchUser(this.context, true);
        PSApplicationClass.getInstance().preferencesManager.setDataChanged(this.context, true);
    }

    /**
     * Like invalidateAll but keeps stored trips and cache items; only the flags, cursors, timeline
     * items and preferences change.
     */
    public void invalidateAllTimeline() {
        Timber.tag("psngr.timeline").d("PSCacheService.invalidateAllTimeline");
        PSApplicationClass.getInstance().preferencesManager.setRefetchUser(this.context, true);
        PSApplicationClass.getInstance().preferencesManager.setDataChanged(this.context, true);

        timelineItems.clear();

        for (Iterator it = dirtyFlags.entrySet().iterator(); it.hasNext();) {
            Entry<String, String> pair = (Entry<String, String>) it.next();
            dirtyFlags.put(pair.getKey(), true);
            paginationCursors.put(pair.getKey(), null);
        }
    }

    /**
     * Keeps each month key and sets its value to null. When no item exists for the key, the
     * exception is logged and nothing is stored.
     */
    public void invalidateByKey(Integer key) {
        try {
            CacheItem item = getCacheItem(key);
            TreeMap months = new TreeMap();
            if (item != null && item.getMonths() != null) {
                months = item.getMonths();
            }

            months.replaceAll((k, v) -> null);

            item.setMonths(months);
            itemCache.put(key, item);
        } catch (Exception e) {
            Timber.tag("psngr.timeline").e(e, "ERROR PSCacheService.invalidateByKey");
        }

    }

    /**
     * Setting the cursor to null makes the next fetch for this stats id start from the first page.
     */
    public void invalidateItem(String statId) {
        Timber.tag("psngr.timeline").d("PSCacheService.invalidateItem with id %s", statId);

        dirtyFlags.put(statId, true);
        paginationCursors.put(statId, null);
    }

    /**
     * The stored cursor stays, so the next fetch for this stats id continues from where paging
     * left off.
     */
    public void invalidateItemLeavePagination(String statId) {
        Timber.tag("psngr.timeline").d("PSCacheService.invalidateItemLeavePagination with id %s", statId);
        dirtyFlags.put(statId, true);
    }

    /**
     * Marks dirty every stats row stored for this year and type.
     */
    public void invalidateStatsForType(TripsTimelineType type, Integer year, Realm r) {
        RealmResults stats = r
                .where(PSTripsStats.class)
                .equalTo("year", year)
                .equalTo("type", type.getOrdinal())
                .findAll();

        for (PSTripsStats t : (Iterable<PSTripsStats>) stats) {
            TimelineCache.getInstance().invalidateItem(t.getId());
        }

    }

    /**
     * Marks dirty every stats row stored for this year, whatever its type.
     */
    public void invalidateStatsForYear(Integer year, Realm r) {
        RealmResults stats = r.where(PSTripsStats.class)
                .equalTo("year", year)
                .findAll();

        for (PSTripsStats t : (Iterable<PSTripsStats>) stats) {
            TimelineCache.getInstance().invalidateItem(t.getId());
        }
    }
}
