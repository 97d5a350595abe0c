package nl.syvemex.passenger.services;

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

/**
 * A process-wide singleton for timeline state. dirtyFlags and paginationCursors are keyed by stats
 * id. itemCache maps an account id or vehicle id to a CacheItem holding month buckets.
 */
public class TimelineCache {

    private static TimelineCache instance;
    HashMap timelineItems;
    TreeMap years;
    HashMap dirtyFlags;
    HashMap paginationCursors;
    HashMap itemCache;
    Context context;

    /**
     * The maps are created before initUserCaches runs, because that method writes into itemCache.
     * Realm is read on the calling thread.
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
     * A null or empty result returns without doing anything. Each trip removes its own dependents
     * through cascadeDelete. Errors are logged and not rethrown.
     */
    public static void deleteCachedTrips(Realm r, RealmResults cachedTrips) {
        if (cachedTrips == null || cachedTrips.isEmpty()) {
            return;
        }

        try {
            timber.log.a.i("psngr.realm").n("deleteCachedTrips %d trips", cachedTrips.size());
            r.q1((realm) -> {
                for (PSTrip t : (Iterable<PSTrip>) cachedTrips) {
                    t.cascadeDelete();
                }
            });
        } catch (Exception e) {
            timber.log.a.i("psngr.timeline").d(e, "ERROR PSCacheService.deleteCachedTrips");
        }
    }

    /**
     * Created lazily on the first call. The constructor runs Realm queries on the thread that
     * makes that call.
     */
    public static TimelineCache getInstance() {
        if (instance == null) {
            instance = new TimelineCache();
        }
        return instance;
    }

    /**
     * Every type filters on departure_time within the year's bounds. Deleted matches status
     * "aborted"; all other types match "completed". Returns null for any type without a case.
     */
    private RealmQuery buildQuery(TripsTimelineType type, int year, Realm r) {
        GregorianCalendar gc = new GregorianCalendar();
        long startDate = PassengerUtils.getYearStartForYear(gc, year);
        long endDate = PassengerUtils.getEndOfYearForYear(gc, year);

        switch (type) {
            case All:
                return r.F1(PSTrip.class)
                        .q("status", "completed")
                        .w("departure_time", startDate)
                        .H("departure_time", endDate);
            case Autoclassified:
                return r.F1(PSTrip.class)
                        .q("status", "completed")
                        .D("tags")
                        .m("auto_tagged", true)
                        .w("departure_time", startDate)
                        .H("departure_time", endDate);
            case Unclassified:
                return r
                        .F1(PSTrip.class)
                        .q("status", "completed")
                        .C("tags")
                        .w("departure_time", startDate)
                        .H("departure_time", endDate);
            case Deleted:
                return r.F1(PSTrip.class)
                        .q("status", "aborted")
                        .w("departure_time", startDate)
                        .H("departure_time", endDate);
            case Expensed:
                return r.F1(PSTrip.class)
                        .q("status", "completed")
                        .v("mileage_expenses.value", 0.0f)
                        .w("departure_time", startDate)
                        .H("departure_time", endDate);

            case Nonexpensed:
                return r.F1(PSTrip.class)
                        .q("status", "completed")
                        .D("tags")
                        .n("mileage_expenses.value", 0.0f)
                        .w("departure_time", startDate)
                        .H("departure_time", endDate);
            case Tags:
                // The result depends on the tag selection in TripFilters at the time this is
                // called, not on state stored here.
                List<String> filteredTags = TripFilters.getInstance().getSelectedTagOptions().stream()
                        .map(TripFilters.Option::getName)
                        .collect(Collectors.toList());

                return r.F1(PSTrip.class)
                        .q("status", "completed")
                        .y("tags.name",
                                filteredTags.toArray(new String[0]))
                        .w("departure_time", startDate)
                        .H("departure_time", endDate);
            case Vehicles:
                // Integer.valueOf throws NumberFormatException if the selected vehicle key is not
                // numeric.
                int vehicleId = Integer.valueOf(TripFilters.getInstance().getSelectedVehicleOption().key);

                return r.F1(PSTrip.class)
                        .q("status", "completed")
                        .o("trip_vehicles.id",
                                vehicleId)
                        .w("departure_time", startDate)
                        .H("departure_time", endDate);
        }

        return null;
    }

    /**
     * Marks three stats types dirty for the trip's year. The first is always All. The second is
     * Tags or Unclassified, depending on whether the trip has tags. The third is Expensed when the
     * mileage value is above 0, otherwise Nonexpensed. Example: a tagged trip with 0.0 expenses
     * invalidates All, Tags and Nonexpensed.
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

        RealmResults stats = trip.getRealm().F1(PSTripsStats.class)
                .o("year", trip.getYear())
                .x("type",invalidateTypes)
                .s();

        for (PSTripsStats t : (Iterable<PSTripsStats>) stats) {
            TimelineCache.getInstance().invalidateItem(t.getId());
        }

    }

    /**
     * For All, every stats row of the year is invalidated; for any other filter, only that type
     * is. After that, the local trips matching the filter are deleted.
     */
    public void clearTimeline(TripsTimelineType filter, int year, Realm r) {
        if (filter == TripsTimelineType.All) {
            invalidateStatsForYear(year, r);
        } else {
            invalidateStatsForType(filter, year, r);
        }
        deleteCachedTrips(r, getTripsForFilter(filter, year, r));
    }

    public boolean isDirty(String id) {
        if (dirtyFlags == null || id == null) {
            return true;
        }
        // An id that was never marked valid counts as dirty. Only ids passed to markValid report
        // clean.
        return NullFallbacks.orDefault((Boolean)dirtyFlags.get(id),true);
    }

    private void saveStatsFromResponse(JSONObject response, TripsTimelineType timelineType, int year, Realm r) {
        try {
            if (response.has("pagination")) {
                saveTripStats(r, response.getJSONObject("pagination"), timelineType, year);
            }
        } catch (Exception e) {
            timber.log.a.i("psngr.timeline").d(e, "ERROR PSCacheService.saveTripStats");
        }
    }

    /**
     * Replaces this year and type's stats with the received ones. Type and year are set after
     * creation because they come from the request, not from the JSON. The new row is marked valid
     * immediately.
     */
    private void saveTripStats(Realm rw, JSONObject pagination, TripsTimelineType filter, int year) {
        if (pagination.has("stats")) {
            try {
                //replace the existing stats for this year and type with the received ones
                RealmResults oldStats = rw.F1(PSTripsStats.class)
                        .o("year", year)
                        .o("type", filter.getOrdinal())
                        .s();

                for (PSTripsStats oStats : (Iterable<PSTripsStats>) oldStats) {
                    oStats.cascadeDelete();
                }


                PSTripsStats stats = rw.n1(PSTripsStats.class, pagination.getJSONObject("stats").toString());
                TimelineCache.getInstance().markValid(stats.getId());
                stats.setType(filter.getOrdinal());
                stats.setYear(year);
                PSApplicationClass.getInstance().preferencesManager.setCurrency(stats.getMileage_expenses().getCurrency());
            } catch (Exception e) {
                timber.log.a.i("psngr.timeline").d(e, "ERROR saving trips stats");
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

    public void savePagination(TripsTimelineType filter, int year, Realm r, JSONObject body) {
        r.q1((rw)->{
            try {
                if (body.has("pagination")) {
                    PSTripsStats stats = rw.F1(PSTripsStats.class)
                            .o("year", year)
                            .o("type", filter.getOrdinal())
                            .t();

                    if (stats != null) {
                        // A JSON null in "next" comes back from optString as the text "null",
                        // which means there is no further page, so the cursor is dropped. If
                        // "next" is absent, the result is an empty string, and that string is
                        // stored as the cursor.
                        String cursor = body.getJSONObject("pagination").optString("next");
                        if (!cursor.contentEquals("null")) {
                            TimelineCache.getInstance().putPagination(stats.getId(), cursor);
                        } else {
                            TimelineCache.getInstance().removePagination(stats.getId());
                        }
                    }
                }
            } catch (Exception e) {
                timber.log.a.i("psngr.timeline").d(e, "ERROR PSCacheService.savePagination");
            }
        });
    }

    public void saveStats(Realm r, JSONObject resp, TripsTimelineType type, int year) {
        r.q1((rw) -> {
            saveStatsFromResponse(resp, type, year, rw);
        });
    }

    /**
     * Returns an empty list when "trips" is missing. If one item fails, the loop stops there, but
     * the trips saved before it stay in the returned list.
     */
    public ArrayList<PSTrip> saveTrips(Realm r, JSONObject response) {
        ArrayList<PSTrip> trips = new ArrayList();
        if (!response.has("trips")) {
            return trips;
        }

        r.q1((rw)->{
            try {
                JSONArray tripsArray = response.getJSONArray("trips");
                for (int i = 0; i < tripsArray.length(); ++i) {
                    JSONObject o = tripsArray.getJSONObject(i);
                    PSTrip t = rw.n1(PSTrip.class, o.toString());

                    ArrayList<UserVehicle> cleanVehicles = new ArrayList(t.getUser_vehicles());
                    t.getUser_vehicles().clear();
                    t.getUser_vehicles().addAll(cleanVehicles);

                    trips.add(t);
                }
            } catch (Exception e) {
                timber.log.a.i("psngr.timeline").d(e, "ERROR PSCacheService.saveTrips");
            }
        });

        return trips;
    }

    /**
     * Keys are sorted UTC month starts, and all values start as null.
     */
    public TreeMap buildMonths(PSUser user) {
        TreeMap months = new TreeMap();
        Calendar gc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Calendar end = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        try {
            //start from the time from which we have data, unpack the timestamp
            gc.setTimeInMillis(((long) user.getCreated() * 1000l));
            end.setTimeInMillis(System.currentTimeMillis());
        } catch (Exception e) {
            timber.log.a.i("psngr.timeline").d(e, "ERROR PSCacheService.GetCalendarMonths");
        }

        while (gc.before(end)) {
            Long startMonth = PassengerUtils.getStartOfMonth(gc);
            Long endMonth = PassengerUtils.getEndOfMonth(gc);

            Calendar gce = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            gce.setTimeInMillis(endMonth * 1000);

            months.put(startMonth, null);
        }

        return months;
    }

    /**
     * Keys are UTC calendar years. The map stays empty when there is no stored user for the saved
     * user id.
     */
    public TreeMap buildYears(Realm r) {
        TreeMap years = new TreeMap();

        Calendar gc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Calendar end = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        PSUser current = r.F1(PSUser.class).q("id", PSApplicationClass.getInstance().preferencesManager.getUserId(context)).t();

        if (current != null) {
            try {
                gc.setTimeInMillis(((long) current.getCreated() * 1000l));
                end.setTimeInMillis(System.currentTimeMillis());
            } catch (Exception e) {
                timber.log.a.i("psngr.timeline").d(e, "ERROR PSCacheService.GetCalendarYears");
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
        PSUser current = rw.F1(PSUser.class)
                .q("id", PSApplicationClass.getInstance().preferencesManager.getUserId(context))
                .t();

        if (current != null) {
            TreeMap months = buildMonths(current);
            CacheItem account = new CacheItem(months);
            // The account entry is keyed by the user id parsed to Integer. getCacheItem looks
            // entries up by Integer, so keys must keep that type.
            itemCache.put(Integer.valueOf(current.getId()), account);

            //build also all vehicles
            RealmResults allVehicles = rw.F1(UserVehicle.class).E("owner").s();
            if (allVehicles != null && !allVehicles.isEmpty()) {
                for (UserVehicle vehicle : (Iterable<UserVehicle>) allVehicles) {

                    // Every vehicle gets its own month map, built from the user's creation date
                    // rather than anything about the vehicle.
                    TreeMap vehicleMonths = buildMonths(current);
                    CacheItem item = new CacheItem(vehicleMonths);
                    itemCache.put(vehicle.getId(), item);
                }
            }
        }
    }


    //wipe all trips data realm
    public void deleteAllTrips(Realm rw) {
        RealmResults cachedTrips = rw.F1(PSTrip.class).s();
        deleteCachedTrips(rw, cachedTrips);
    }

    //get a vehicle or account timeline cache item
    public CacheItem getCacheItem(Integer id) {
        return (CacheItem) itemCache.get(id);
    }

    public PSTrip getFirstTrip(Realm r, TripsTimelineType type, int year) {
        RealmQuery query = buildQuery(type, year, r);
        if (query != null) {
            return (PSTrip) query.P("departure_time", Sort.ASCENDING).t();
        }
        return null;
    }


    public String getPagination(String statId) {
        if (paginationCursors == null || statId ==null ) {
            return null;
        }

        return (String) paginationCursors.get(statId);
    }


    public PSTripsStats getStats(TripsTimelineType type, int year, Realm r) {
        return r.F1(PSTripsStats.class)
                .o("year", year)
                .o("type", type.getOrdinal())
                .t();
    }

    public RealmResults getTripsForFilter(TripsTimelineType type, int year, Realm r) {
        RealmQuery query = buildQuery(type, year, r);
        // Only the current user's trips are returned, newest departure first.
        return query.o("owner.id", Integer.parseInt(PSUser.current(r, this.context).getId()))
                .P("departure_time", Sort.DESCENDING)
                .s();
    }

    /**
     * A full reset: the item cache is rebuilt, every known stats id is marked dirty and has its
     * cursor cleared, every local trip is deleted, and refresh flags are set.
     */
    public void invalidateAll(Realm r) {
        timber.log.a.i("psngr.timeline").a("PSCacheService.invalidateAll");
        itemCache.clear();
        itemCache = new HashMap();
        initUserCaches(r);

        for (Iterator it = dirtyFlags.entrySet().iterator(); it.hasNext();) {
            Entry<String, String> pair = (Entry<String, String>) it.next();
            dirtyFlags.put(pair.getKey(), true);
            paginationCursors.put(pair.getKey(), null);
        }

        deleteAllTrips(r);
        PSApplicationClass.getInstance().preferencesManager.setUserNeedsRefresh(this.context, true);
        PSApplicationClass.getInstance().preferencesManager.setTimelineNeedsRefresh(this.context, true);
    }

    /**
     * Marks every known stats id dirty and clears its cursor, like invalidateAll, but keeps the
     * stored trips and the item cache.
     */
    public void invalidateAllTimeline() {
        timber.log.a.i("psngr.timeline").a("PSCacheService.invalidateAllTimeline");
        PSApplicationClass.getInstance().preferencesManager.setUserNeedsRefresh(this.context, true);
        PSApplicationClass.getInstance().preferencesManager.setTimelineNeedsRefresh(this.context, true);

        timelineItems.clear();

        for (Iterator it = dirtyFlags.entrySet().iterator(); it.hasNext();) {
            Entry<String, String> pair = (Entry<String, String>) it.next();
            dirtyFlags.put(pair.getKey(), true);
            paginationCursors.put(pair.getKey(), null);
        }
    }

    public void invalidateByKey(Integer key) {
        try {
            CacheItem item = getCacheItem(key);
            TreeMap months = new TreeMap();
            if (item != null && item.getMonths() != null) {
                months = item.getMonths();
            }

            // Keeps every month key but resets each value to null.
            months.replaceAll((k, v) -> null);

            item.setMonths(months);
            itemCache.put(key, item);
        } catch (Exception e) {
            timber.log.a.i("psngr.timeline").d(e, "ERROR PSCacheService.invalidateByKey");
        }

    }

    public void invalidateItem(String statId) {
        timber.log.a.i("psngr.timeline").a("PSCacheService.invalidateItem with id %s", statId);

        dirtyFlags.put(statId, true);
        // The key stays in the map with a null cursor, so getPagination returns null for it.
        paginationCursors.put(statId, null);
    }

    /**
     * Unlike invalidateItem, this keeps the saved cursor, so the next load can continue from it.
     */
    public void invalidateItemLeavePagination(String statId) {
        timber.log.a.i("psngr.timeline").a("PSCacheService.invalidateItemLeavePagination with id %s", statId);
        dirtyFlags.put(statId, true);
    }

    public void invalidateStatsForType(TripsTimelineType type, Integer year, Realm r) {
        RealmResults stats = r
                .F1(PSTripsStats.class)
                .o("year", year)
                .o("type", type.getOrdinal())
                .s();

        for (PSTripsStats t : (Iterable<PSTripsStats>) stats) {
            TimelineCache.getInstance().invalidateItem(t.getId());
        }

    }

    public void invalidateStatsForYear(Integer year, Realm r) {
        RealmResults stats = r.F1(PSTripsStats.class)
                .o("year", year)
                .s();

        for (PSTripsStats t : (Iterable<PSTripsStats>) stats) {
            TimelineCache.getInstance().invalidateItem(t.getId());
        }
    }
}
