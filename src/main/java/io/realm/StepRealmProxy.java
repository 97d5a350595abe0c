/*
 * Maps the Step model onto an eight-column table (six links to other model objects, plus
 * travel_mode and id) and moves Step graphs between plain objects, rows, proxies and JSON.
 * copyOrUpdate and copy turn an unmanaged Step into a proxy. insert writes rows and returns row
 * keys without building proxies. createDetachedCopy goes back to plain objects, and
 * createOrUpdateUsingJsonObject reads JSON; each recurses into the linked types' proxy classes
 * through one shared cache. newProxyInstance fills the thread-local object context before
 * constructing a proxy, and realm$injectObjectContext reads it. From then on each accessor works
 * on the row held in proxyState, using column positions from columnInfo.
 */
package io.realm;

import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Distance;
import nl.syvemex.passenger.model.tracking.Duration;
import nl.syvemex.passenger.model.tracking.Polyline;
import nl.syvemex.passenger.model.trip.Step;
import nl.syvemex.passenger.model.trip.Transit_details;

import org.json.JSONException;
import org.json.JSONObject;

public class StepRealmProxy extends Step implements io.realm.internal.RealmObjectProxy, StepRealmProxyInterface {

    /**
     * Holds one long per persisted Step field, and every accessor plus the copy and insert paths
     * read column positions from here. The names passed in the constructor must therefore match
     * the names registered in buildSchemaInfo, or a column would resolve against the wrong
     * property.
     */
    static final class StepColumnInfo extends io.realm.internal.ColumnInfo {
        long durationIndex;
        long distanceIndex;
        long end_locationIndex;
        long polylineIndex;
        long start_locationIndex;
        long travel_modeIndex;
        long transit_detailsIndex;
        long idIndex;

        /**
         * The 8 passed to super equals the eight index fields assigned below and the eight
         * properties declared in buildSchemaInfo, so all three places change together.
         */
        StepColumnInfo(OsSchemaInfo schemaInfo) {
            super(8);
            // Every column below is resolved against the schema object named "Step", the same
            // class name buildSchemaInfo registers.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Step");
            this.durationIndex = this.b("duration", "duration", objectSchemaInfo);
            this.distanceIndex = this.b("distance", "distance", objectSchemaInfo);
            this.end_locationIndex = this.b("end_location", "end_location", objectSchemaInfo);
            this.polylineIndex = this.b("polyline", "polyline", objectSchemaInfo);
            this.start_locationIndex = this.b("start_location", "start_location", objectSchemaInfo);
            this.travel_modeIndex = this.b("travel_mode", "travel_mode", objectSchemaInfo);
            this.transit_detailsIndex = this.b("transit_details", "transit_details", objectSchemaInfo);
            this.idIndex = this.b("id", "id", objectSchemaInfo);
        }

        /**
         * Both arguments are cast to StepColumnInfo, so any other ColumnInfo subtype throws
         * ClassCastException. A column field left out of this list would keep its old value in
         * dst.
         */
        @Override
        protected final void copy(io.realm.internal.ColumnInfo rawSrc, io.realm.internal.ColumnInfo rawDst) {
            final StepRealmProxy.StepColumnInfo src = (StepRealmProxy.StepColumnInfo) rawSrc;
            final StepRealmProxy.StepColumnInfo dst = (StepRealmProxy.StepColumnInfo) rawDst;
            dst.durationIndex = src.durationIndex;
            dst.distanceIndex = src.distanceIndex;
            dst.end_locationIndex = src.end_locationIndex;
            dst.polylineIndex = src.polylineIndex;
            dst.start_locationIndex = src.start_locationIndex;
            dst.travel_modeIndex = src.travel_modeIndex;
            dst.transit_detailsIndex = src.transit_detailsIndex;
            dst.idIndex = src.idIndex;
        }
    }

    /**
     * Built once when the class loads and shared by every caller; getSchemaInfo hands out this
     * same object.
     */
    private static final OsObjectSchemaInfo schemaInfo = buildSchemaInfo();

    /**
     * Declares the eight properties in the same order as StepColumnInfo. The six links go through
     * b with their target class name; travel_mode and id go through c and differ in type and in
     * their last flag (false for travel_mode, true for id).
     */
    private static OsObjectSchemaInfo buildSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Step", false, 8, 0);
        builder.b("", "duration", RealmFieldType.OBJECT, "Duration");
        builder.b("", "distance", RealmFieldType.OBJECT, "Distance");
        // end_location and start_location both target CoordLocation, so the two links may point at
        // one and the same row.
        builder.b("", "end_location", RealmFieldType.OBJECT, "CoordLocation");
        builder.b("", "polyline", RealmFieldType.OBJECT, "Polyline");
        builder.b("", "start_location", RealmFieldType.OBJECT, "CoordLocation");
        builder.c("", "travel_mode", RealmFieldType.STRING, false, false, false);
        builder.b("", "transit_details", RealmFieldType.OBJECT, "Transit_details");
        builder.c("", "id", RealmFieldType.INTEGER, false, false, true);
        return builder.e();
    }

    public static OsObjectSchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    /**
     * Builds a fresh StepColumnInfo from the given schema on every call; nothing here keeps it.
     */
    public static StepRealmProxy.StepColumnInfo createColumnInfo(OsSchemaInfo osSchemaInfo) {
        return new StepRealmProxy.StepColumnInfo(osSchemaInfo);
    }

    /**
     * proxyState has no initializer, so by the time this body runs it must already have been set
     * by realm$injectObjectContext(), the only method that assigns it.
     */
    StepRealmProxy() {
        this.proxyState.n();
    }

    /**
     * Returns object itself when it is already a non-frozen proxy of a Realm at the same path.
     * Throws when it belongs to a Realm on another thread. Otherwise it returns the copy made
     * earlier in this operation, or makes one with copy. The update flag is only passed on.
     */
    public static Step copyOrUpdate(Realm realm, StepRealmProxy.StepColumnInfo columnInfo, Step object, boolean update, Map cache, Set flags) {
        // Frozen objects skip this shortcut even when they come from the same path, so they go
        // through the cache lookup and copy.
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) object;
            // A proxy whose proxyState has no Realm falls through to the cache and copy steps just
            // like an unmanaged Step.
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final io.realm.BaseRealm cachedRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // The thread check runs before the path check, so an object from another thread is
                // rejected even when both Realms use the same file.
                if (cachedRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same thread and same path means the row is already here, so nothing is copied.
                // The same thread with a different path falls through and gets copied.
                if (cachedRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        // The cache maps each source object to its copy for one whole operation. A map filled by
        // insert holds Long values and would make this cast throw, so copy and insert need
        // separate maps.
        io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(object);
        // A hit means this object was already reached through another link earlier in the same
        // operation.
        if (cachedRealmObject != null) {
            return (Step)cachedRealmObject;
        }
        return StepRealmProxy.copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates the row holding travel_mode and id, registers the new proxy in cache, then fills
     * each of the six links. A null link clears the column, a target already in cache is reused,
     * and any other target is copied recursively through its type's copyOrUpdate with the same
     * cache and flags.
     */
    public static Step copy(Realm realm, StepRealmProxy.StepColumnInfo columnInfo, Step newObject, boolean update, Map cache, Set flags) {
        io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Step)cachedRealmObject;
        }

        // Only the two scalar columns go through the builder. Link setters on the new proxy need
        // managed targets, and those are produced by the recursive calls further down.
        final Table table = realm.y1(Step.class);
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.h1(columnInfo.travel_modeIndex, newObject.realmGet$travel_mode());
        builder.a1(columnInfo.idIndex, newObject.realmGet$id());

        // The proxy wraps the row built from the two scalar values; every link column is filled on
        // this proxy afterwards.
        final StepRealmProxy realmObjectCopy = StepRealmProxy.newProxyInstance(realm, builder.j1());
        // Registered before any link is followed, so a link chain that leads back to newObject
        // finds this copy instead of recursing without end.
        cache.put(newObject, realmObjectCopy);

        // Each link below follows the same three cases: null, already copied, or copied now.
        Duration durationObj = newObject.realmGet$duration();
        if (durationObj == null) {
            realmObjectCopy.realmSet$duration(null);
        }
        else {
            // This lookup answers the same way as the one inside copyOrUpdate. It lets a target
            // shared by several links be copied once for the whole graph.
            Duration cachedDuration = (Duration) cache.get(durationObj);
            if (cachedDuration!= null) {
                realmObjectCopy.realmSet$duration(cachedDuration);
            }
            else {
                realmObjectCopy.realmSet$duration(DurationRealmProxy.copyOrUpdate(realm, (DurationRealmProxy.DurationColumnInfo) realm.getSchema().getColumnInfo(Duration.class), durationObj, update, cache, flags));
            }
        }

        // Same three cases as duration, with DistanceRealmProxy doing the recursive copy.
        Distance distanceObj = newObject.realmGet$distance();
        if (distanceObj == null) {
            realmObjectCopy.realmSet$distance(null);
        }
        else {
            Distance cachedDistance = (Distance) cache.get(distanceObj);
            if (cachedDistance!= null) {
                realmObjectCopy.realmSet$distance(cachedDistance);
            }
            else {
                realmObjectCopy.realmSet$distance(DistanceRealmProxy.copyOrUpdate(realm, (DistanceRealmProxy.DistanceColumnInfo) realm.getSchema().getColumnInfo(Distance.class), distanceObj, update, cache, flags));
            }
        }

        // If start_location and end_location are the same object, whichever is handled second
        // finds the first copy in cache. Both links then point at one CoordLocation row rather
        // than two.
        CoordLocation end_locationObj = newObject.realmGet$end_location();
        if (end_locationObj == null) {
            realmObjectCopy.realmSet$end_location(null);
        }
        else {
            CoordLocation cachedEnd_location = (CoordLocation) cache.get(end_locationObj);
            if (cachedEnd_location!= null) {
                realmObjectCopy.realmSet$end_location(cachedEnd_location);
            }
            else {
                realmObjectCopy.realmSet$end_location(CoordLocationRealmProxy.copyOrUpdate(realm, (CoordLocationRealmProxy.CoordLocationColumnInfo) realm.getSchema().getColumnInfo(CoordLocation.class), end_locationObj, update, cache, flags));
            }
        }

        // Same pattern, with PolylineRealmProxy doing the recursive copy.
        Polyline polylineObj = newObject.realmGet$polyline();
        if (polylineObj == null) {
            realmObjectCopy.realmSet$polyline(null);
        }
        else {
            Polyline cachedPolyline = (Polyline) cache.get(polylineObj);
            if (cachedPolyline!= null) {
                realmObjectCopy.realmSet$polyline(cachedPolyline);
            }
            else {
                realmObjectCopy.realmSet$polyline(PolylineRealmProxy.copyOrUpdate(realm, (PolylineRealmProxy.PolylineColumnInfo) realm.getSchema().getColumnInfo(Polyline.class), polylineObj, update, cache, flags));
            }
        }

        // Shares CoordLocationRealmProxy with end_location above, and with it the cache entries
        // end_location just added.
        CoordLocation start_locationObj = newObject.realmGet$start_location();
        if (start_locationObj == null) {
            realmObjectCopy.realmSet$start_location(null);
        }
        else {
            CoordLocation cachedStart_location = (CoordLocation) cache.get(start_locationObj);
            if (cachedStart_location!= null) {
                realmObjectCopy.realmSet$start_location(cachedStart_location);
            }
            else {
                realmObjectCopy.realmSet$start_location(CoordLocationRealmProxy.copyOrUpdate(realm, (CoordLocationRealmProxy.CoordLocationColumnInfo) realm.getSchema().getColumnInfo(CoordLocation.class), start_locationObj, update, cache, flags));
            }
        }

        // The last link; once it is set, every column of the new row has been written.
        Transit_details transit_detailsObj = newObject.realmGet$transit_details();
        if (transit_detailsObj == null) {
            realmObjectCopy.realmSet$transit_details(null);
        }
        else {
            Transit_details cachedTransit_details = (Transit_details) cache.get(transit_detailsObj);
            if (cachedTransit_details!= null) {
                realmObjectCopy.realmSet$transit_details(cachedTransit_details);
            }
            else {
                realmObjectCopy.realmSet$transit_details(Transit_detailsRealmProxy.copyOrUpdate(realm, (Transit_detailsRealmProxy.Transit_detailsColumnInfo) realm.getSchema().getColumnInfo(Transit_details.class), transit_detailsObj, update, cache, flags));
            }
        }
        // The returned proxy is also the value stored in cache for newObject.
        return realmObjectCopy;
    }

    /**
     * Writes object as a new Step row through the native table calls and returns its row key
     * without building a proxy. A non-frozen proxy from a Realm at the same path is not written
     * again; its existing row key is returned. Here the cache maps each object to its row key as a
     * Long, unlike copy, where it maps to proxies.
     */
    public static long insert(Realm realm, Step object, Map cache) {
        // Frozen proxies and proxies of another path fall through and get a new row. Unlike
        // copyOrUpdate, no thread check is made.
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return cachedRealmObject.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        final Table table = realm.y1(Step.class);
        final long tableNativePtr = table.getNativePtr();
        // Column positions come from the Realm's schema, since this method receives no
        // StepColumnInfo.
        final StepRealmProxy.StepColumnInfo columnInfo = (StepRealmProxy.StepColumnInfo) realm.J0().g(Step.class);
        final long rowIndex = OsObject.createRow(table);
        // Stored before any link is written, so any later lookup of object in this map during the
        // same insert finds this row key.
        cache.put(object, rowIndex);

        final Duration durationObj = object.realmGet$duration();
        // A null link is simply not written on the fresh row.
        if (durationObj!= null) {
            // A linked object already in cache reuses its row key. Otherwise it is inserted first,
            // and the key that insert returns is what gets linked.
            final Long cacheduration = (Long) cache.get(durationObj);
            final long durationNativePtr = (cacheduration == null
                    ? DurationRealmProxy.insert(realm, durationObj, cache)
                    : cacheduration);
            // The variable passed here holds a row key, either from the cache or from
            // DurationRealmProxy.insert.
            Table.nativeSetLink(tableNativePtr, columnInfo.durationIndex, rowIndex, durationNativePtr, false);
        }

        // Same cache-or-insert pattern as duration, for the distance link.
        final Distance distanceObj = object.realmGet$distance();
        if (distanceObj!= null) {
            final Long cachedistance = (Long) cache.get(distanceObj);
            final long distanceNativePtr = (cachedistance == null
                    ? DistanceRealmProxy.insert(realm, distanceObj, cache)
                    : cachedistance);
            Table.nativeSetLink(tableNativePtr, columnInfo.distanceIndex, rowIndex, distanceNativePtr, false);
        }

        // Shares the CoordLocation cache entries with start_location below, so one object used for
        // both gets one row.
        final CoordLocation end_locationObj = object.realmGet$end_location();
        if (end_locationObj!= null) {
            final Long cacheend_location = (Long) cache.get(end_locationObj);
            final long end_locationNativePtr = (cacheend_location == null
                    ? CoordLocationRealmProxy.insert(realm, end_locationObj, cache)
                    : cacheend_location);
            Table.nativeSetLink(tableNativePtr, columnInfo.end_locationIndex, rowIndex, end_locationNativePtr, false);
        }

        // Same cache-or-insert pattern, for the polyline link.
        final Polyline polylineObj = object.realmGet$polyline();
        if (polylineObj!= null) {
            final Long cachepolyline = (Long) cache.get(polylineObj);
            final long polylineNativePtr = (cachepolyline == null
                    ? PolylineRealmProxy.insert(realm, polylineObj, cache)
                    : cachepolyline);
            Table.nativeSetLink(tableNativePtr, columnInfo.polylineIndex, rowIndex, polylineNativePtr, false);
        }

        // If this object equals end_location, the lookup hits the key cached just above and no
        // second row is made.
        final CoordLocation start_locationObj = object.realmGet$start_location();
        if (start_locationObj!= null) {
            final Long cachestart_location = (Long) cache.get(start_locationObj);
            final long start_locationNativePtr = (cachestart_location == null
                    ? CoordLocationRealmProxy.insert(realm, start_locationObj, cache)
                    : cachestart_location);
            Table.nativeSetLink(tableNativePtr, columnInfo.start_locationIndex, rowIndex, start_locationNativePtr, false);
        }
        final String realmGet$travel_mode = object.realmGet$travel_mode();
        // A null travel_mode is skipped, leaving that column as the new row created it.
        if (realmGet$travel_mode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.travel_modeIndex, rowIndex, realmGet$travel_mode, false);
        }

        // Same cache-or-insert pattern, for the transit_details link.
        final Transit_details transit_detailsObj = object.realmGet$transit_details();
        if (transit_detailsObj!= null) {
            final Long cachetransit_details = (Long) cache.get(transit_detailsObj);
            final long transit_detailsNativePtr = (cachetransit_details == null
                    ? Transit_detailsRealmProxy.insert(realm, transit_detailsObj, cache)
                    : cachetransit_details);
            Table.nativeSetLink(tableNativePtr, columnInfo.transit_detailsIndex, rowIndex, transit_detailsNativePtr, false);
        }
        // id is written unconditionally, because an int is never null.
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, object.realmGet$id(), false);
        return rowIndex;
    }

    /**
     * Builds an unmanaged Step from a managed one, following links up to maxDepth. Called with
     * currentDepth 2 and maxDepth 1, it returns null at once, and a null realmObject also gives
     * null.
     */
    public static Step createDetachedCopy(Step realmObject, int currentDepth, int maxDepth, Map cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // For each managed object, the cache holds its unmanaged copy and the smallest depth it
        // was reached at.
        final io.realm.internal.RealmObjectProxy.CacheData cachedObject = (io.realm.internal.RealmObjectProxy.CacheData) cache.get(realmObject);
        Step unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Step();
            // Cached before the fields are filled, so a link chain leading back to realmObject
            // gets this same instance instead of recursing.
            cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // Reached again at the same or a greater depth, the existing copy is returned
            // untouched. Example: first reached at depth 2 with maxDepth 2, its links at depth 3
            // were cut. Reached later at depth 1, minDepth drops to 1 and the same instance is
            // refilled, so its links now come in at depth 2.
            if (currentDepth >= cachedObject.minDepth) {
                return (Step)cachedObject.object;
            }
            unmanagedObject = (Step)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        final Realm realm = (Realm)((io.realm.internal.RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        final Duration durationObj = realmObject.realmGet$duration();
        // Each link is requested one level deeper, sharing this call's cache.
        unmanagedObject.realmSet$duration(DurationRealmProxy.createDetachedCopy(durationObj, currentDepth + 1, maxDepth, cache));
        final Distance distanceObj = realmObject.realmGet$distance();
        unmanagedObject.realmSet$distance(DistanceRealmProxy.createDetachedCopy(distanceObj, currentDepth + 1, maxDepth, cache));
        final CoordLocation end_locationObj = realmObject.realmGet$end_location();
        unmanagedObject.realmSet$end_location(CoordLocationRealmProxy.createDetachedCopy(end_locationObj, currentDepth + 1, maxDepth, cache));
        final Polyline polylineObj = realmObject.realmGet$polyline();
        unmanagedObject.realmSet$polyline(PolylineRealmProxy.createDetachedCopy(polylineObj, currentDepth + 1, maxDepth, cache));
        final CoordLocation start_locationObj = realmObject.realmGet$start_location();
        unmanagedObject.realmSet$start_location(CoordLocationRealmProxy.createDetachedCopy(start_locationObj, currentDepth + 1, maxDepth, cache));
        // travel_mode and id are copied at every depth that reaches this point; maxDepth cuts only
        // links.
        unmanagedObject.realmSet$travel_mode(realmObject.realmGet$travel_mode());
        final Transit_details transit_detailsObj = realmObject.realmGet$transit_details();
        unmanagedObject.realmSet$transit_details(Transit_detailsRealmProxy.createDetachedCopy(transit_detailsObj, currentDepth + 1, maxDepth, cache));
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        return unmanagedObject;
    }

    // The thread-local object context hands realm, row and column info to the new proxy's realm$injectObjectContext()
    static StepRealmProxy newProxyInstance(io.realm.BaseRealm realm, io.realm.internal.Row row) {
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        // The context is filled before the constructor runs, because the proxy reads it while it
        // is being built.
        objectContext.g(realm, row, realm.J0().g(Step.class), false, Collections.<String>emptyList());
        final StepRealmProxy realmObjectProxy = new StepRealmProxy();
        // By now the new instance holds its own ProxyState and columnInfo, so calling a() on the
        // shared context leaves this proxy as it is.
        objectContext.a();
        return realmObjectProxy;
    }

    /**
     * Obtains a Step from k1, passing the link keys present in json, then sets only the keys json
     * contains. An absent key leaves the column untouched, an explicit JSON null clears it, and a
     * nested object is read by the linked type's own JSON method. update is used only in those
     * nested calls.
     */
    public static Step createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // Lists each link key present in json, whether its value is null or not. The capacity 6
        // matches the six link fields; travel_mode and id are never added.
        final List<String> excludeFields = new ArrayList<String>(6);
        if (json.has("duration")) {
            excludeFields.add("duration");
        }
        if (json.has("distance")) {
            excludeFields.add("distance");
        }
        if (json.has("end_location")) {
            excludeFields.add("end_location");
        }
        if (json.has("polyline")) {
            excludeFields.add("polyline");
        }
        if (json.has("start_location")) {
            excludeFields.add("start_location");
        }
        if (json.has("transit_details")) {
            excludeFields.add("transit_details");
        }
        Step obj;
        obj = (Step)realm.k1(Step.class, true, excludeFields);
        // Checked separately from the exclude list above, so a key listed there is still set here.
        if (json.has("duration")) {
            if (json.isNull("duration")) {
                obj.realmSet$duration(null);
            }
            else {
                obj.realmSet$duration(DurationRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("duration"), update));
            }
        }
        if (json.has("distance")) {
            if (json.isNull("distance")) {
                obj.realmSet$distance(null);
            }
            else {
                obj.realmSet$distance(DistanceRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("distance"), update));
            }
        }
        if (json.has("end_location")) {
            if (json.isNull("end_location")) {
                obj.realmSet$end_location(null);
            }
            else {
                obj.realmSet$end_location(CoordLocationRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("end_location"), update));
            }
        }
        if (json.has("polyline")) {
            if (json.isNull("polyline")) {
                obj.realmSet$polyline(null);
            }
            else {
                obj.realmSet$polyline(PolylineRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("polyline"), update));
            }
        }
        if (json.has("start_location")) {
            if (json.isNull("start_location")) {
                obj.realmSet$start_location(null);
            }
            else {
                obj.realmSet$start_location(CoordLocationRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("start_location"), update));
            }
        }
        if (json.has("travel_mode")) {
            // An explicit null stores null in travel_mode, a nullable column unlike id.
            if (json.isNull("travel_mode")) {
                obj.realmSet$travel_mode(null);
            } else {
                obj.realmSet$travel_mode((String) json.getString("travel_mode"));
            }
        }
        if (json.has("transit_details")) {
            if (json.isNull("transit_details")) {
                obj.realmSet$transit_details(null);
            }
            else {
                obj.realmSet$transit_details(Transit_detailsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("transit_details"), update));
            }
        }
        // A missing id key leaves id as k1 returned it. A value getInt cannot read as an int
        // leaves this method as JSONException.
        if (json.has("id")) {
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
            }
            else {
                obj.realmSet$id((int) json.getInt("id"));
            }
        }
        return obj;
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Works at most once per instance: the null check turns later calls into no-ops, so the first
     * call fixes proxyState and columnInfo. It reads only the thread-local context, so it yields a
     * usable proxy only while newProxyInstance has that context filled.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        // The cast requires the context to carry a StepColumnInfo, which newProxyInstance supplies
        // for Step.class.
        this.columnInfo = (StepRealmProxy.StepColumnInfo) objectContext.c();
        this.proxyState = new ProxyState(this);
        proxyState.p(objectContext.e());
        proxyState.q(objectContext.f());
        proxyState.m(objectContext.b());
        proxyState.o(objectContext.d());
    }

    @Override
    public Duration realmGet$duration() {
        // Every getter in this class calls e().t() before reading the row.
        this.proxyState.e().t();
        // When w is true for the column, the getter returns null and A0 is never reached. Every
        // link getter below has this shape, differing only in column and class.
        if (this.proxyState.f().w(this.columnInfo.durationIndex)) {
            return null;
        }
        return (Duration) this.proxyState.e().A0(Duration.class, this.proxyState.f().E(this.columnInfo.durationIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$duration(Duration value) {
        // Each link setter has two branches chosen by proxyState.h(). Only the h() branch can
        // convert an unmanaged value with Z0; the other branch links value as given.
        final Realm realm = (Realm) proxyState.getRealm$realm();
        if (this.proxyState.h()) {
            // The write is dropped, not failed, when c() is false or when d() names "duration".
            // The caller gets no sign that nothing was stored.
            if (!this.proxyState.c() || this.proxyState.d().contains("duration")) {
                return;
            }
            Duration obj = value;
            if (value != null && !RealmObject.isManaged(value)) {
                obj = (Duration) realm.Z0(value);
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            if (obj == null) {
                // A null after the optional conversion clears the link column for this row.
                row.r(this.columnInfo.durationIndex);
            } else {
                // Z0 is applied only when value is not managed, so obj still has to implement
                // io.realm.internal.RealmObjectProxy for the cast that follows to succeed.
                this.proxyState.b(obj);
                row.getTable().setLink(this.columnInfo.durationIndex, row.getObjectKey(), ((io.realm.internal.RealmObjectProxy)obj).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        }
        else {
            this.proxyState.e().t();
            if (value == null) {
                this.proxyState.f().r(this.columnInfo.durationIndex);
            } else {
                // No conversion in this branch: a non-null value must already implement
                // io.realm.internal.RealmObjectProxy, or the cast throws ClassCastException.
                this.proxyState.b(value);
                this.proxyState.getRow$realm().setLink(this.columnInfo.durationIndex, ((io.realm.internal.RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public Distance realmGet$distance() {
        this.proxyState.e().t();
        if (this.proxyState.f().w(this.columnInfo.distanceIndex)) {
            return null;
        }
        return (Distance) this.proxyState.e().A0(Distance.class, this.proxyState.f().E(this.columnInfo.distanceIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same two-branch logic as realmSet$duration, applied to the distance column.
     */
    @Override
    public void realmSet$distance(Distance value) {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        if (this.proxyState.h()) {
            // The field name checked against d() is "distance", so exclusion works per field.
            if (!this.proxyState.c() || this.proxyState.d().contains("distance")) {
                return;
            }
            Distance obj = value;
            if (value != null && !RealmObject.isManaged(value)) {
                obj = (Distance) realm.Z0(value);
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            if (obj == null) {
                row.r(this.columnInfo.distanceIndex);
            } else {
                this.proxyState.b(obj);
                row.getTable().setLink(this.columnInfo.distanceIndex, row.getObjectKey(), ((io.realm.internal.RealmObjectProxy)obj).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        }
        else {
            this.proxyState.e().t();
            if (value == null) {
                this.proxyState.f().r(this.columnInfo.distanceIndex);
            } else {
                this.proxyState.b(value);
                this.proxyState.getRow$realm().setLink(this.columnInfo.distanceIndex, ((io.realm.internal.RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public CoordLocation realmGet$end_location() {
        this.proxyState.e().t();
        if (this.proxyState.f().w(this.columnInfo.end_locationIndex)) {
            return null;
        }
        return (CoordLocation) this.proxyState.e().A0(CoordLocation.class, this.proxyState.f().E(this.columnInfo.end_locationIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same logic as realmSet$duration, for end_location.
     */
    @Override
    public void realmSet$end_location(CoordLocation value) {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        if (this.proxyState.h()) {
            if (!this.proxyState.c() || this.proxyState.d().contains("end_location")) {
                return;
            }
            CoordLocation obj = value;
            if (value != null && !RealmObject.isManaged(value)) {
                obj = (CoordLocation) realm.Z0(value);
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            if (obj == null) {
                row.r(this.columnInfo.end_locationIndex);
            } else {
                this.proxyState.b(obj);
                row.getTable().setLink(this.columnInfo.end_locationIndex, row.getObjectKey(), ((io.realm.internal.RealmObjectProxy)obj).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        }
        else {
            this.proxyState.e().t();
            if (value == null) {
                this.proxyState.f().r(this.columnInfo.end_locationIndex);
            } else {
                this.proxyState.b(value);
                this.proxyState.getRow$realm().setLink(this.columnInfo.end_locationIndex, ((io.realm.internal.RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public Polyline realmGet$polyline() {
        this.proxyState.e().t();
        if (this.proxyState.f().w(this.columnInfo.polylineIndex)) {
            return null;
        }
        return (Polyline) this.proxyState.e().A0(Polyline.class, this.proxyState.f().E(this.columnInfo.polylineIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same logic as realmSet$duration, for polyline.
     */
    @Override
    public void realmSet$polyline(Polyline value) {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        if (this.proxyState.h()) {
            if (!this.proxyState.c() || this.proxyState.d().contains("polyline")) {
                return;
            }
            Polyline obj = value;
            if (value != null && !RealmObject.isManaged(value)) {
                obj = (Polyline) realm.Z0(value);
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            if (obj == null) {
                row.r(this.columnInfo.polylineIndex);
            } else {
                this.proxyState.b(obj);
                row.getTable().setLink(this.columnInfo.polylineIndex, row.getObjectKey(), ((io.realm.internal.RealmObjectProxy)obj).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        }
        else {
            this.proxyState.e().t();
            if (value == null) {
                this.proxyState.f().r(this.columnInfo.polylineIndex);
            } else {
                this.proxyState.b(value);
                this.proxyState.getRow$realm().setLink(this.columnInfo.polylineIndex, ((io.realm.internal.RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public CoordLocation realmGet$start_location() {
        this.proxyState.e().t();
        if (this.proxyState.f().w(this.columnInfo.start_locationIndex)) {
            return null;
        }
        return (CoordLocation) this.proxyState.e().A0(CoordLocation.class, this.proxyState.f().E(this.columnInfo.start_locationIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same logic as realmSet$duration, for start_location.
     */
    @Override
    public void realmSet$start_location(CoordLocation value) {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        if (this.proxyState.h()) {
            if (!this.proxyState.c() || this.proxyState.d().contains("start_location")) {
                return;
            }
            CoordLocation obj = value;
            if (value != null && !RealmObject.isManaged(value)) {
                obj = (CoordLocation) realm.Z0(value);
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            if (obj == null) {
                row.r(this.columnInfo.start_locationIndex);
            } else {
                this.proxyState.b(obj);
                row.getTable().setLink(this.columnInfo.start_locationIndex, row.getObjectKey(), ((io.realm.internal.RealmObjectProxy)obj).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        }
        else {
            this.proxyState.e().t();
            if (value == null) {
                this.proxyState.f().r(this.columnInfo.start_locationIndex);
            } else {
                this.proxyState.b(value);
                this.proxyState.getRow$realm().setLink(this.columnInfo.start_locationIndex, ((io.realm.internal.RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Unlike the link getters, there is no w check here; the stored value is cast straight to
     * String.
     */
    @Override
    public String realmGet$travel_mode() {
        this.proxyState.e().t();
        return (String) this.proxyState.f().G(this.columnInfo.travel_modeIndex);
    }

    /**
     * Unlike the link setters, the h() branch checks only c() and not the d() list, so a field
     * name in d() does not stop a travel_mode write.
     */
    @Override
    public void realmSet$travel_mode(String value) {
        if (this.proxyState.h()) {
            if (!this.proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            // null and non-null go through different calls, L and M, in both branches.
            if (value == null) {
                row.e().L(this.columnInfo.travel_modeIndex, row.N(), true);
            } else {
                row.e().M(this.columnInfo.travel_modeIndex, row.N(), (String)value, true);
            }
        }
        else {
            this.proxyState.e().t();
            if (value == null) {
                this.proxyState.f().A(this.columnInfo.travel_modeIndex);
            } else {
                this.proxyState.f().c(this.columnInfo.travel_modeIndex, (String)value);
            }
        }
    }

    @Override
    public Transit_details realmGet$transit_details() {
        this.proxyState.e().t();
        if (this.proxyState.f().w(this.columnInfo.transit_detailsIndex)) {
            return null;
        }
        return (Transit_details) this.proxyState.e().A0(Transit_details.class, this.proxyState.f().E(this.columnInfo.transit_detailsIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same logic as realmSet$duration, for transit_details.
     */
    @Override
    public void realmSet$transit_details(Transit_details value) {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        if (this.proxyState.h()) {
            if (!this.proxyState.c() || this.proxyState.d().contains("transit_details")) {
                return;
            }
            Transit_details obj = value;
            if (value != null && !RealmObject.isManaged(value)) {
                obj = (Transit_details) realm.Z0(value);
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            if (obj == null) {
                row.r(this.columnInfo.transit_detailsIndex);
            } else {
                this.proxyState.b(obj);
                row.getTable().setLink(this.columnInfo.transit_detailsIndex, row.getObjectKey(), ((io.realm.internal.RealmObjectProxy)obj).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        }
        else {
            this.proxyState.e().t();
            if (value == null) {
                this.proxyState.f().r(this.columnInfo.transit_detailsIndex);
            } else {
                this.proxyState.b(value);
                this.proxyState.getRow$realm().setLink(this.columnInfo.transit_detailsIndex, ((io.realm.internal.RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public int realmGet$id() {
        this.proxyState.e().t();
        // The long read back is narrowed with (int). Values set through realmSet$id are widened
        // from int, so they round-trip exactly, for example -5 becomes -5L and back.
        return (int) this.proxyState.f().l(this.columnInfo.idIndex);
    }

    /**
     * Like realmSet$travel_mode, the h() branch is skipped only when c() is false; there is no
     * per-field check.
     */
    @Override
    public void realmSet$id(int value) {
        if (this.proxyState.h()) {
            if (!this.proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.getRow$realm();
            row.e().K(this.columnInfo.idIndex, row.N(), (long)value, true);
        }
        else {
            this.proxyState.e().t();
            this.proxyState.f().o(this.columnInfo.idIndex, (long)value);
        }
    }

    /**
     * No initializer on purpose: Java runs field initializers after the superclass constructor, so
     * an initializer here would overwrite a value that realm$injectObjectContext() set during that constructor.
     */
    private ProxyState proxyState;
    /**
     * Assigned only by realm$injectObjectContext, from the context's column info; every accessor
     * reads its column positions from it.
     */
    private StepRealmProxy.StepColumnInfo columnInfo;

    /**
     * Returns "Invalid object" as soon as RealmObject.isValid fails, without calling any accessor.
     * Otherwise links print only their type name or null, while travel_mode and id print their
     * values. Example: a Step with only travel_mode "x" and id 3 gives Step =
     * proxy[{duration:null},{distance:null},{end_location:null},{polyline:null},{start_location:null},{travel_mode:x},{transit_details:null},{id:3}].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        return "Step = proxy[" +
                "{duration:" +
                (realmGet$duration() != null ? "Duration" : "null") +
                "}" +
                "," +
                "{distance:" +
                (realmGet$distance() != null ? "Distance" : "null") +
                "}" +
                "," +
                "{end_location:" +
                (realmGet$end_location() != null ? "CoordLocation" : "null") +
                "}" +
                "," +
                "{polyline:" +
                (realmGet$polyline() != null ? "Polyline" : "null") +
                "}" +
                "," +
                "{start_location:" +
                (realmGet$start_location() != null ? "CoordLocation" : "null") +
                "}" +
                "," +
                "{travel_mode:" +
                (realmGet$travel_mode() != null ? realmGet$travel_mode() : "null") +
                "}" +
                "," +
                "{transit_details:" +
                (realmGet$transit_details() != null ? "Transit_details" : "null") +
                "}" +
                "," +
                "{id:" +
                realmGet$id() +
                "}" +
                "]";
    }

    /**
     * Identity of the row, not content: two proxies are equal when path, M0(), shared Realm
     * version, table name and N() all match. Column values are never compared, and a plain Step is
     * never equal to a proxy because of the getClass check.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        final StepRealmProxy aStep = (StepRealmProxy)object;
        final io.realm.BaseRealm realm = this.proxyState.getRealm$realm();
        final io.realm.BaseRealm otherRealm = aStep.proxyState.getRealm$realm();
        final String path = realm.getPath();
        final String otherPath = otherRealm.getPath();
        if (path!= null ? !path.equals(otherPath) : otherPath!= null) return false;
        if (realm.M0() != otherRealm.M0()) return false;
        // The version check makes the same row seen at two different versions of the shared Realm
        // unequal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;
        final String tableName = this.proxyState.f().e().s();
        final String otherTableName = aStep.proxyState.f().e().s();
        if (tableName!= null ? !tableName.equals(otherTableName) : otherTableName!= null) return false;
        if (this.proxyState.f().N() != aStep.proxyState.f().N()) return false;
        return true;
    }

    /**
     * Combines path, table name and N() with the 17/31 scheme, ignoring column values just as
     * equals does.
     */
    @Override
    public int hashCode() {
        final String realmName = this.proxyState.e().getPath();
        final String tableName = this.proxyState.f().e().s();
        final long rowIndex = this.proxyState.f().N();
        int result = 17;
        result = 31 * result + ((realmName!= null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName!= null) ? tableName.hashCode() : 0);
        // The long is folded by XOR of its two halves before narrowing. For example 0x100000002
        // gives 0x100000003, which narrows to 3, so high and low bits both count.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
}
