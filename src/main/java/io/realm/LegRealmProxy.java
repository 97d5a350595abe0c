/*
 * Maps Leg objects onto a table of nine columns: two string addresses, six single links to
 * Duration, Distance, RouteTime and CoordLocation objects, and a list of Step rows. LegColumnInfo
 * resolves the column keys from a schema. Each proxy receives them and its ProxyState from the
 * thread-local context that newProxyInstance fills. copyOrUpdate and copy turn an object graph
 * into rows, insert writes raw rows by key, createOrUpdateUsingJsonObject imports JSON, and
 * createDetachedCopy builds unmanaged copies. Each of these takes a caller's cache, records the
 * new Leg before following its links, and reuses any child already in it.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Distance;
import nl.syvemex.passenger.model.tracking.Duration;
import nl.syvemex.passenger.model.tracking.Leg;
import nl.syvemex.passenger.model.trip.RouteTime;
import nl.syvemex.passenger.model.trip.Step;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LegRealmProxy extends Leg implements RealmObjectProxy, RouteLegProxyInterface {

    private LegColumnInfo columnInfo;
    private ProxyState proxyState;
    /**
     * Built on the first realmGet$steps call and returned on later ones; realmSet$steps writes to
     * the steps OsList directly and leaves this field alone.
     */
    private RealmList stepsList;

    /**
     * Initialised once at class load with nine properties, the same count LegColumnInfo passes to
     * super.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * As in the other proxies, realm$injectObjectContext must have set proxyState before n() is
     * called here, or this throws NullPointerException.
     */
    LegRealmProxy() {
        proxyState.n();
    }

    /**
     * Creates a new Leg row for newObject whatever update says; update and flags are only
     * forwarded to the child copies. The two addresses go into the builder, the row from j1() is
     * wrapped by newProxyInstance and cached, and then each link and the steps list are filled
     * through the new proxy's setters. A source already in cache returns its earlier copy with no
     * row written.
     */
    public static Leg copy(Realm realm, LegColumnInfo columnInfo, Leg newObject, boolean update, Map cache, Set flags) {
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy)cache.get(newObject);
        if(cachedRealmObject != null) {
            return (Leg) cachedRealmObject;
        }
        Table table = realm.y1(Leg.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.h1(columnInfo.startAddressIndex, newObject.realmGet$start_address());
        builder.h1(columnInfo.endAddressIndex, newObject.realmGet$end_address());
        Object realmObjectCopy = newProxyInstance(realm, builder.j1());
        // Cached before any child is copied, so a child whose copy leads back to this Leg through
        // the same cache finds this copy rather than making another row.
        cache.put(newObject, (RealmObjectProxy)realmObjectCopy);
        Duration duration = newObject.realmGet$duration();
        // cachedMeasure serves duration and distance, and cachedObject serves the two times and
        // the two locations; each block assigns the variable before reading it.
        Object cachedMeasure;
        // Every single link follows the same three cases: null clears the link on the copy, a
        // source already in cache links to its cached copy, and anything else is copied with that
        // type's copyOrUpdate.
        if(duration == null) {
            ((LegRealmProxy)realmObjectCopy).realmSet$duration(null);
        } else {
            cachedMeasure = (Duration)cache.get(duration);
            if(cachedMeasure != null) {
                ((LegRealmProxy)realmObjectCopy).realmSet$duration((Duration)cachedMeasure);
            } else {
                ((LegRealmProxy)realmObjectCopy).realmSet$duration(DurationRealmProxy.copyOrUpdate(realm, (DurationRealmProxy.DurationColumnInfo)realm.getSchema().getColumnInfo(Duration.class), duration, update, cache, flags));
            }
        }

        // Same three cases as duration, with DistanceRealmProxy supplying the copy.
        Distance distance = newObject.realmGet$distance();
        if(distance == null) {
            ((LegRealmProxy)realmObjectCopy).realmSet$distance(null);
        } else {
            cachedMeasure = (Distance)cache.get(distance);
            if(cachedMeasure != null) {
                ((LegRealmProxy)realmObjectCopy).realmSet$distance((Distance)cachedMeasure);
            } else {
                ((LegRealmProxy)realmObjectCopy).realmSet$distance(DistanceRealmProxy.copyOrUpdate(realm, (DistanceRealmProxy.DistanceColumnInfo)realm.getSchema().getColumnInfo(Distance.class), distance, update, cache, flags));
            }
        }

        // arrival_time and departure_time both use RouteTimeRealmProxy and its
        // RouteTimeColumnInfo; only the setter called differs.
        RouteTime arrivalTime = newObject.realmGet$arrival_time();
        Object cachedObject;
        if(arrivalTime == null) {
            ((LegRealmProxy)realmObjectCopy).realmSet$arrival_time(null);
        } else {
            cachedObject = (RouteTime)cache.get(arrivalTime);
            if(cachedObject != null) {
                ((LegRealmProxy)realmObjectCopy).realmSet$arrival_time((RouteTime)cachedObject);
            } else {
                ((LegRealmProxy)realmObjectCopy).realmSet$arrival_time(RouteTimeRealmProxy.copyOrUpdate(realm, (RouteTimeRealmProxy.RouteTimeColumnInfo)realm.getSchema().getColumnInfo(RouteTime.class), arrivalTime, update, cache, flags));
            }
        }

        RouteTime departureTime = newObject.realmGet$departure_time();
        if(departureTime == null) {
            ((LegRealmProxy)realmObjectCopy).realmSet$departure_time(null);
        } else {
            cachedObject = (RouteTime)cache.get(departureTime);
            if(cachedObject != null) {
                ((LegRealmProxy)realmObjectCopy).realmSet$departure_time((RouteTime)cachedObject);
            } else {
                ((LegRealmProxy)realmObjectCopy).realmSet$departure_time(RouteTimeRealmProxy.copyOrUpdate(realm, (RouteTimeRealmProxy.RouteTimeColumnInfo)realm.getSchema().getColumnInfo(RouteTime.class), departureTime, update, cache, flags));
            }
        }

        // end_location and start_location both use CoordLocationRealmProxy and its
        // CoordLocationColumnInfo.
        CoordLocation endLocation = newObject.realmGet$end_location();
        if(endLocation == null) {
            ((LegRealmProxy)realmObjectCopy).realmSet$end_location(null);
        } else {
            cachedObject = (CoordLocation)cache.get(endLocation);
            if(cachedObject != null) {
                ((LegRealmProxy)realmObjectCopy).realmSet$end_location((CoordLocation)cachedObject);
            } else {
                ((LegRealmProxy)realmObjectCopy).realmSet$end_location(CoordLocationRealmProxy.copyOrUpdate(realm, (CoordLocationRealmProxy.CoordLocationColumnInfo)realm.getSchema().getColumnInfo(CoordLocation.class), endLocation, update, cache, flags));
            }
        }

        CoordLocation startLocation = newObject.realmGet$start_location();
        if(startLocation == null) {
            ((LegRealmProxy)realmObjectCopy).realmSet$start_location(null);
        } else {
            cachedObject = (CoordLocation)cache.get(startLocation);
            if(cachedObject != null) {
                ((LegRealmProxy)realmObjectCopy).realmSet$start_location((CoordLocation)cachedObject);
            } else {
                ((LegRealmProxy)realmObjectCopy).realmSet$start_location(CoordLocationRealmProxy.copyOrUpdate(realm, (CoordLocationRealmProxy.CoordLocationColumnInfo)realm.getSchema().getColumnInfo(CoordLocation.class), startLocation, update, cache, flags));
            }
        }

        // A null steps list leaves the copy's list as it was; otherwise the copy's list is cleared
        // first and refilled in the source's order.
        RealmList steps = newObject.realmGet$steps();
        if(steps != null) {
            RealmList proxySteps = ((LegRealmProxy)realmObjectCopy).realmGet$steps();
            proxySteps.clear();

            for(int i = 0; i < steps.size(); ++i) {
                Step step = (Step)steps.get(i);
                Step cachedStep = (Step)cache.get(step);
                if(cachedStep != null) {
                    proxySteps.add(cachedStep);
                } else {
                    proxySteps.add(StepRealmProxy.copyOrUpdate(realm, (StepRealmProxy.StepColumnInfo)realm.J0().g(Step.class), step, update, cache, flags));
                }
            }
        }

        return (Leg)realmObjectCopy;
    }

    // Creates the proxy while the row and column info are held in the thread-local object context.
    static LegRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        objectContext.g(realm, row, realm.J0().g(Leg.class), false, Collections.emptyList());
        LegRealmProxy proxy = new LegRealmProxy();
        objectContext.a();
        return proxy;
    }


    /**
     * Order matters: a non-frozen proxy is first checked for a realm on another thread, which
     * throws IllegalArgumentException, and then for a realm at the same path, which returns object
     * itself. Both checks need a non-null realm, and frozen proxies skip them. What remains
     * returns the cached copy or goes to copy.
     */
    public static Leg copyOrUpdate(Realm realm, LegColumnInfo columnInfo, Leg object, boolean update, Map cache, Set flags) {
        if(object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            if(proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }

            if(proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return object;
            }
        }

        BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy)cache.get(object);
        return cachedRealmObject != null?(Leg)cachedRealmObject:copy(realm, columnInfo, object, update, cache, flags);
    }

    public static LegColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new LegColumnInfo(schemaInfo);
    }

    /**
     * Returns null past maxDepth or for null input. Links are copied at curDepth + 1, and steps
     * only while curDepth < maxDepth. Example with maxDepth 1: a Leg at depth 0 gets link copies
     * made at depth 1 whose own children are null, while a Leg at depth 1 gets null links and a
     * null steps list.
     */
    public static Leg createDetachedCopy(Leg realmObject, int curDepth, int maxDepth, Map cache) {
        if(curDepth <= maxDepth && realmObject != null) {
            RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData)cache.get(realmObject);
            Object unmanagedObject;
            if(cachedObject == null) {
                unmanagedObject = new Leg();
                cache.put(realmObject, new RealmObjectProxy.CacheData(curDepth, (RealmModel)unmanagedObject));
            } else {
                // A copy cached at the same or a shallower depth is returned untouched; one cached
                // deeper is refilled in place with minDepth lowered, so it can hold more levels.
                if(curDepth >= cachedObject.minDepth) {
                    return (Leg)cachedObject.object;
                }
                unmanagedObject = (Leg)cachedObject.object;
                cachedObject.minDepth = curDepth;
            }

            Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();

            Duration duration = realmObject.realmGet$duration();

            ((Leg)unmanagedObject).realmSet$duration(DurationRealmProxy.createDetachedCopy(duration, curDepth + 1, maxDepth, cache));

            Distance distance = realmObject.realmGet$distance();

            ((Leg)unmanagedObject).realmSet$distance(DistanceRealmProxy.createDetachedCopy(distance, curDepth + 1, maxDepth, cache));

            RouteTime arrivalTime = realmObject.realmGet$arrival_time();

            ((Leg)unmanagedObject).realmSet$arrival_time(RouteTimeRealmProxy.createDetachedCopy(arrivalTime, curDepth + 1, maxDepth, cache));

            RouteTime departureTime = realmObject.realmGet$departure_time();

            ((Leg)unmanagedObject).realmSet$departure_time(RouteTimeRealmProxy.createDetachedCopy(departureTime, curDepth + 1, maxDepth, cache));

            CoordLocation endLocation = realmObject.realmGet$end_location();

            ((Leg)unmanagedObject).realmSet$end_location(CoordLocationRealmProxy.createDetachedCopy(endLocation, curDepth + 1, maxDepth, cache));

            ((Leg)unmanagedObject).realmSet$start_address(realmObject.realmGet$start_address());

            ((Leg)unmanagedObject).realmSet$end_address(realmObject.realmGet$end_address());

            CoordLocation startLocation = realmObject.realmGet$start_location();

            ((Leg)unmanagedObject).realmSet$start_location(CoordLocationRealmProxy.createDetachedCopy(startLocation, curDepth + 1, maxDepth, cache));

            // At the last level steps becomes null rather than a list, since every step copy at
            // curDepth + 1 would be past maxDepth.
            if(curDepth == maxDepth) {
                ((Leg)unmanagedObject).realmSet$steps((RealmList)null);
            } else {
                // The unmanaged list is attached before it is filled, and the steps keep the
                // managed list's order.
                RealmList managedSteps = realmObject.realmGet$steps();
                RealmList unmanagedSteps = new RealmList();
                ((Leg)unmanagedObject).realmSet$steps(unmanagedSteps);
                int size = managedSteps.size();

                for(int i = 0; i < size; ++i) {
                    Step step = (Step)managedSteps.get(i);
                    unmanagedSteps.add(StepRealmProxy.createDetachedCopy(step, curDepth + 1, maxDepth, cache));
                }
            }

            return (Leg)unmanagedObject;
        } else {
            return null;
        }
    }

    /**
     * Applies only keys present in json. The relation names found go into excludeFields for k1,
     * then each is set explicitly: null clears it, and an object is imported through its own
     * proxy's createOrUpdateUsingJsonObject and linked. update is only passed on to those nested
     * imports. Example: {"start_address": "A", "steps": []} sets start_address, empties the steps
     * list and leaves everything else alone.
     */
    public static Leg createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // Capacity 7 is the number of link and list names checked below; the two string fields
        // never go in this list.
        ArrayList excludeFields = new ArrayList(7);
        if(json.has("duration")) {
            excludeFields.add("duration");
        }

        if(json.has("distance")) {
            excludeFields.add("distance");
        }

        if(json.has("arrival_time")) {
            excludeFields.add("arrival_time");
        }

        if(json.has("departure_time")) {
            excludeFields.add("departure_time");
        }

        if(json.has("end_location")) {
            excludeFields.add("end_location");
        }

        if(json.has("start_location")) {
            excludeFields.add("start_location");
        }

        if(json.has("steps")) {
            excludeFields.add("steps");
        }

        Leg obj = (Leg)realm.k1(Leg.class, true, excludeFields);
        if(json.has("duration")) {
            if(json.isNull("duration")) {
                obj.realmSet$duration((Duration)null);
            } else {
                obj.realmSet$duration(DurationRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("duration"), update));
            }
        }

        if(json.has("distance")) {
            if(json.isNull("distance")) {
                obj.realmSet$distance((Distance)null);
            } else {
                obj.realmSet$distance(DistanceRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("distance"), update));
            }
        }

        if(json.has("arrival_time")) {
            if(json.isNull("arrival_time")) {
                obj.realmSet$arrival_time((RouteTime)null);
            } else {
                obj.realmSet$arrival_time(RouteTimeRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("arrival_time"), update));
            }
        }

        if(json.has("departure_time")) {
            if(json.isNull("departure_time")) {
                obj.realmSet$departure_time((RouteTime)null);
            } else {
                obj.realmSet$departure_time(RouteTimeRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("departure_time"), update));
            }
        }

        if(json.has("end_location")) {
            if(json.isNull("end_location")) {
                obj.realmSet$end_location((CoordLocation)null);
            } else {
                obj.realmSet$end_location(CoordLocationRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("end_location"), update));
            }
        }

        if(json.has("start_address")) {
            if(json.isNull("start_address")) {
                obj.realmSet$start_address((String)null);
            } else {
                obj.realmSet$start_address(json.getString("start_address"));
            }
        }

        if(json.has("end_address")) {
            if(json.isNull("end_address")) {
                obj.realmSet$end_address((String)null);
            } else {
                obj.realmSet$end_address(json.getString("end_address"));
            }
        }

        if(json.has("start_location")) {
            if(json.isNull("start_location")) {
                obj.realmSet$start_location((CoordLocation)null);
            } else {
                obj.realmSet$start_location(CoordLocationRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("start_location"), update));
            }
        }

        if(json.has("steps")) {
            if(json.isNull("steps")) {
                obj.realmSet$steps((RealmList)null);
            } else {
                // The existing list is emptied first, so an import replaces steps rather than
                // appending, and items are added in array order.
                obj.realmGet$steps().clear();
                JSONArray array = json.getJSONArray("steps");

                for(int i = 0; i < array.length(); ++i) {
                    JSONObject stepJson = array.getJSONObject(i);
                    Step item = StepRealmProxy.createOrUpdateUsingJsonObject(realm, stepJson, update);
                    obj.realmGet$steps().add(item);
                }
            }
        }

        return obj;
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Declares the nine properties in the order LegColumnInfo looks them up, and the 9 matches
     * super(9) there. The two addresses pass false as the last flag, while the seven relations go
     * through b with their target class names.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Leg", false, 9, 0);
        builder.b("", "duration", RealmFieldType.OBJECT, "Duration");
        builder.b("", "distance", RealmFieldType.OBJECT, "Distance");
        builder.b("", "arrival_time", RealmFieldType.OBJECT, "RouteTime");
        builder.b("", "departure_time", RealmFieldType.OBJECT, "RouteTime");
        builder.b("", "end_location", RealmFieldType.OBJECT, "CoordLocation");
        builder.c("", "start_address", RealmFieldType.STRING, false, false, false);
        builder.c("", "end_address", RealmFieldType.STRING, false, false, false);
        builder.b("", "start_location", RealmFieldType.OBJECT, "CoordLocation");
        builder.b("", "steps", RealmFieldType.LIST, "Step");
        return builder.e();
    }

    /**
     * Returns object's existing key when it is a non-frozen proxy of a realm at the same path;
     * otherwise it creates a row and returns the new key. The cache maps source objects to row
     * keys. The Leg is recorded before its children, and a child already present is linked by its
     * recorded key instead of being inserted again.
     */
    public static long insert(Realm realm, Leg object, Map cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        // The table, its native pointer and the column info are fetched once and used by every
        // native setter below.
        Table table = realm.y1(Leg.class);
        long tableNativePtr = table.getNativePtr();
        LegColumnInfo columnInfo = (LegColumnInfo) realm.J0().g(Leg.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, Long.valueOf(objKey));
        Duration duration = object.realmGet$duration();
        // cacheItemIndex is shared by all six single-link blocks; each block assigns it before
        // use.
        Long cacheItemIndex;
        // A null link writes nothing, leaving that column on the new row as createRow left it.
        if(duration != null) {
            cacheItemIndex = (Long)cache.get(duration);
            if(cacheItemIndex == null) {
                cacheItemIndex = Long.valueOf(DurationRealmProxy.insert(realm, duration, cache));
            }

            Table.nativeSetLink(tableNativePtr, columnInfo.durationIndex, objKey, cacheItemIndex.longValue(), false);
        }

        Distance distance = object.realmGet$distance();
        if(distance != null) {
            cacheItemIndex = (Long)cache.get(distance);
            if(cacheItemIndex == null) {
                cacheItemIndex = Long.valueOf(DistanceRealmProxy.insert(realm, distance, cache));
            }

            Table.nativeSetLink(tableNativePtr, columnInfo.distanceIndex, objKey, cacheItemIndex.longValue(), false);
        }

        RouteTime arrivalTime = object.realmGet$arrival_time();
        if(arrivalTime != null) {
            cacheItemIndex = (Long)cache.get(arrivalTime);
            if(cacheItemIndex == null) {
                cacheItemIndex = Long.valueOf(RouteTimeRealmProxy.insert(realm, arrivalTime, cache));
            }

            Table.nativeSetLink(tableNativePtr, columnInfo.arrivalTimeIndex, objKey, cacheItemIndex.longValue(), false);
        }

        RouteTime departureTime = object.realmGet$departure_time();
        if(departureTime != null) {
            cacheItemIndex = (Long)cache.get(departureTime);
            if(cacheItemIndex == null) {
                cacheItemIndex = Long.valueOf(RouteTimeRealmProxy.insert(realm, departureTime, cache));
            }

            Table.nativeSetLink(tableNativePtr, columnInfo.departureTimeIndex, objKey, cacheItemIndex.longValue(), false);
        }

        CoordLocation endLocation = object.realmGet$end_location();
        if(endLocation != null) {
            cacheItemIndex = (Long)cache.get(endLocation);
            if(cacheItemIndex == null) {
                cacheItemIndex = Long.valueOf(CoordLocationRealmProxy.insert(realm, endLocation, cache));
            }

            Table.nativeSetLink(tableNativePtr, columnInfo.endLocationIndex, objKey, cacheItemIndex.longValue(), false);
        }

        // Null addresses are not written either, so the column keeps the new row's default.
        String startAddress = object.realmGet$start_address();
        if(startAddress != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.startAddressIndex, objKey, startAddress, false);
        }

        String endAddress = object.realmGet$end_address();
        if(endAddress != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.endAddressIndex, objKey, endAddress, false);
        }

        CoordLocation startLocation = object.realmGet$start_location();
        if(startLocation != null) {
            cacheItemIndex = (Long)cache.get(startLocation);
            if(cacheItemIndex == null) {
                cacheItemIndex = Long.valueOf(CoordLocationRealmProxy.insert(realm, startLocation, cache));
            }

            Table.nativeSetLink(tableNativePtr, columnInfo.startLocationIndex, objKey, cacheItemIndex.longValue(), false);
        }

        // A null list writes nothing. Otherwise, in iteration order, each step's key (cached or
        // freshly inserted) is passed to m on an OsList built from v(objKey) and the steps column,
        // so a step listed twice is passed twice.
        RealmList steps = object.realmGet$steps();
        if(steps != null) {
            OsList stepsOsList = new OsList(table.v(objKey), columnInfo.stepsIndex);
            Iterator iterator = steps.iterator();

            while(iterator.hasNext()) {
                Step step = (Step)iterator.next();
                Long stepKey = (Long)cache.get(step);
                if(stepKey == null) {
                    stepKey = Long.valueOf(StepRealmProxy.insert(realm, step, cache));
                }

                stepsOsList.m(stepKey.longValue());
            }
        }

        return objKey;
    }


    /**
     * Equal only when both proxies share the realm path (two null paths count as equal), the M0()
     * value, the shared realm's version ID, the table name from s() and the row key N(); field
     * values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && this.getClass() == o.getClass()) {
            LegRealmProxy other = (LegRealmProxy)o;
            BaseRealm realm = this.proxyState.e();
            BaseRealm otherRealm = other.proxyState.e();
            String path = realm.getPath();
            String otherPath = otherRealm.getPath();
            if(path != null) {
                if (!path.equals(otherPath)) {
                    return false;
                }
            } else if(otherPath != null) {
                return false;
            }

            if(realm.M0() != otherRealm.M0()) {
                return false;
            } else if(!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
                return false;
            } else {
                String tableName = this.proxyState.f().e().s();
                String otherTableName = other.proxyState.f().e().s();
                if(tableName != null) {
                    if (!tableName.equals(otherTableName)) {
                        return false;
                    }
                } else if(otherTableName != null) {
                    return false;
                }

                if(this.proxyState.f().N() != other.proxyState.f().N()) {
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Combines path, table name and row key, all of which equals also compares, so equal proxies
     * get equal hashes. Example: a null path and a null table name with key 3 give 527, then
     * 16337, then 16337 * 31 + 3 = 506450.
     */
    @Override
    public int hashCode() {
        String realmPath = this.proxyState.e().getPath();
        String tableName = this.proxyState.f().e().s();
        long objKey = this.proxyState.f().N();
        int result = 17;
        result = 31 * result + (realmPath != null?realmPath.hashCode():0);
        result = 31 * result + (tableName != null?tableName.hashCode():0);
        // objKey ^ objKey >>> 32 groups as objKey ^ (objKey >>> 32) because the shift binds
        // tighter than XOR, so the high half folds onto the low half.
        result = 31 * result + (int)(objKey ^ objKey >>> 32);
        return result;
    }


    @Override
    public void realm$injectObjectContext() {
        if(this.proxyState == null) {
            BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
            this.columnInfo = (LegColumnInfo)context.c();
            this.proxyState = new ProxyState(this);
            this.proxyState.p(context.e());
            this.proxyState.q(context.f());
            this.proxyState.m(context.b());
            this.proxyState.o(context.d());
        }

    }

    @Override
    public ProxyState realmGet$proxyState() {
        return this.proxyState;
    }

    @Override
    public RouteTime realmGet$arrival_time() {
        this.proxyState.e().t();
        return this.proxyState.f().w(this.columnInfo.arrivalTimeIndex)?null:(RouteTime)this.proxyState.e().A0(RouteTime.class, this.proxyState.f().E(this.columnInfo.arrivalTimeIndex), false, Collections.emptyList());
    }

    @Override
    public RouteTime realmGet$departure_time() {
        this.proxyState.e().t();
        return this.proxyState.f().w(this.columnInfo.departureTimeIndex)?null:(RouteTime)this.proxyState.e().A0(RouteTime.class, this.proxyState.f().E(this.columnInfo.departureTimeIndex), false, Collections.emptyList());
    }

    @Override
    public Distance realmGet$distance() {
        this.proxyState.e().t();
        return this.proxyState.f().w(this.columnInfo.distanceIndex)?null:(Distance)this.proxyState.e().A0(Distance.class, this.proxyState.f().E(this.columnInfo.distanceIndex), false, Collections.emptyList());
    }

    @Override
    public Duration realmGet$duration() {
        this.proxyState.e().t();
        return this.proxyState.f().w(this.columnInfo.durationIndex)?null:(Duration)this.proxyState.e().A0(Duration.class, this.proxyState.f().E(this.columnInfo.durationIndex), false, Collections.emptyList());
    }

    @Override
    public String realmGet$end_address() {
        this.proxyState.e().t();
        return this.proxyState.f().G(this.columnInfo.endAddressIndex);
    }

    @Override
    public CoordLocation realmGet$end_location() {
        this.proxyState.e().t();
        return this.proxyState.f().w(this.columnInfo.endLocationIndex)?null:(CoordLocation)this.proxyState.e().A0(CoordLocation.class, this.proxyState.f().E(this.columnInfo.endLocationIndex), false, Collections.emptyList());
    }

    @Override
    public String realmGet$start_address() {
        this.proxyState.e().t();
        return this.proxyState.f().G(this.columnInfo.startAddressIndex);
    }

    @Override
    public CoordLocation realmGet$start_location() {
        this.proxyState.e().t();
        return this.proxyState.f().w(this.columnInfo.startLocationIndex)?null:(CoordLocation)this.proxyState.e().A0(CoordLocation.class, this.proxyState.f().E(this.columnInfo.startLocationIndex), false, Collections.emptyList());
    }

    @Override
    public RealmList realmGet$steps() {
        this.proxyState.e().t();
        if(this.stepsList != null) {
            return this.stepsList;
        } else {
            OsList osList = this.proxyState.f().n(this.columnInfo.stepsIndex);
            this.stepsList = new RealmList(Step.class, osList, this.proxyState.e());
            return this.stepsList;
        }
    }

    @Override
    public void realmSet$arrival_time(RouteTime value) {
        Realm realm = (Realm)this.proxyState.e();
        Object value1 = value;
        if(this.proxyState.h()) {
            // d() is checked for the field's own name, which is the name
            // createOrUpdateUsingJsonObject puts in excludeFields when the JSON has that key.
            if(!this.proxyState.c() || this.proxyState.d().contains("arrival_time")) {
                return;
            }

            if(value != null && !RealmObject.isManaged(value)) {
                value1 = (RouteTime)realm.Z0(value);
            }

            Row row = this.proxyState.f();
            if(value1 == null) {
                row.r(this.columnInfo.arrivalTimeIndex);
            } else {
                this.proxyState.b((RealmModel)value1);
                row.getTable().setLink(this.columnInfo.arrivalTimeIndex, row.getObjectKey(), ((RealmObjectProxy)value1).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        } else {
            this.proxyState.e().t();
            if(value == null) {
                this.proxyState.f().r(this.columnInfo.arrivalTimeIndex);
            } else {
                this.proxyState.b((RealmModel)value1);
                this.proxyState.getRow$realm().setLink(this.columnInfo.arrivalTimeIndex, ((RealmObjectProxy)value1).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }

    }

    @Override
    public void realmSet$departure_time(RouteTime value) {
        Realm realm = (Realm)this.proxyState.e();
        Object value1 = value;
        if(this.proxyState.h()) {
            if(!this.proxyState.c() || this.proxyState.d().contains("departure_time")) {
                return;
            }

            if(value != null && !RealmObject.isManaged(value)) {
                value1 = (RouteTime)realm.Z0(value);
            }

            Row row = this.proxyState.f();
            if(value1 == null) {
                row.r(this.columnInfo.departureTimeIndex);
            } else {
                this.proxyState.b((RealmModel)value1);
                row.getTable().setLink(this.columnInfo.departureTimeIndex, row.getObjectKey(), ((RealmObjectProxy)value1).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        } else {
            this.proxyState.e().t();
            if(value == null) {
                this.proxyState.f().r(this.columnInfo.departureTimeIndex);
            } else {
                this.proxyState.b((RealmModel)value1);
                this.proxyState.getRow$realm().setLink(this.columnInfo.departureTimeIndex, ((RealmObjectProxy)value1).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }

    }

    @Override
    public void realmSet$distance(Distance value) {
        Realm realm = (Realm)this.proxyState.e();
        Object value1 = value;
        if(this.proxyState.h()) {
            if(!this.proxyState.c() || this.proxyState.d().contains("distance")) {
                return;
            }

            if(value != null && !RealmObject.isManaged(value)) {
                value1 = (Distance)realm.Z0(value);
            }

            Row row = this.proxyState.f();
            if(value1 == null) {
                row.r(this.columnInfo.distanceIndex);
            } else {
                this.proxyState.b((RealmModel)value1);
                row.getTable().setLink(this.columnInfo.distanceIndex, row.getObjectKey(), ((RealmObjectProxy)value1).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        } else {
            this.proxyState.e().t();
            if(value == null) {
                this.proxyState.f().r(this.columnInfo.distanceIndex);
            } else {
                this.proxyState.b((RealmModel)value1);
                this.proxyState.getRow$realm().setLink(this.columnInfo.distanceIndex, ((RealmObjectProxy)value1).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }

    }

    @Override
    public void realmSet$duration(Duration value) {
        Realm realm = (Realm)this.proxyState.e();
        Object value1 = value;
        if(this.proxyState.h()) {
            if(!this.proxyState.c() || this.proxyState.d().contains("duration")) {
                return;
            }

            if(value != null && !RealmObject.isManaged(value)) {
                value1 = (Duration)realm.Z0(value);
            }

            Row row = this.proxyState.f();
            if(value1 == null) {
                row.r(this.columnInfo.durationIndex);
            } else {
                this.proxyState.b((RealmModel)value1);
                row.getTable().setLink(this.columnInfo.durationIndex, row.getObjectKey(), ((RealmObjectProxy)value1).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        } else {
            this.proxyState.e().t();
            if(value == null) {
                this.proxyState.f().r(this.columnInfo.durationIndex);
            } else {
                this.proxyState.b((RealmModel)value1);
                this.proxyState.getRow$realm().setLink(this.columnInfo.durationIndex, ((RealmObjectProxy)value1).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }

    }

    @Override
    public void realmSet$end_address(String value) {
        if(this.proxyState.h()) {
            if(!this.proxyState.c()) {
                return;
            }

            Row row = this.proxyState.f();
            if(value == null) {
                row.e().L(this.columnInfo.endAddressIndex, row.N(), true);
            } else {
                row.e().M(this.columnInfo.endAddressIndex, row.N(), value, true);
            }
        } else {
            this.proxyState.e().t();
            if(value == null) {
                this.proxyState.f().A(this.columnInfo.endAddressIndex);
            } else {
                this.proxyState.f().c(this.columnInfo.endAddressIndex, value);
            }
        }

    }

    @Override
    public void realmSet$end_location(CoordLocation value) {
        Realm realm = (Realm)this.proxyState.e();
        Object value1 = value;
        if(this.proxyState.h()) {
            if(!this.proxyState.c() || this.proxyState.d().contains("end_location")) {
                return;
            }

            if(value != null && !RealmObject.isManaged(value)) {
                value1 = (CoordLocation)realm.Z0(value);
            }

            Row row = this.proxyState.f();
            if(value1 == null) {
                row.r(this.columnInfo.endLocationIndex);
            } else {
                this.proxyState.b((RealmModel)value1);
                row.getTable().setLink(this.columnInfo.endLocationIndex, row.getObjectKey(), ((RealmObjectProxy)value1).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        } else {
            this.proxyState.e().t();
            if(value == null) {
                this.proxyState.f().r(this.columnInfo.endLocationIndex);
            } else {
                this.proxyState.b((RealmModel)value1);
                this.proxyState.getRow$realm().setLink(this.columnInfo.endLocationIndex, ((RealmObjectProxy)value1).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }

    }

    @Override
    public void realmSet$start_address(String value) {
        if(this.proxyState.h()) {
            if(!this.proxyState.c()) {
                return;
            }

            Row row = this.proxyState.f();
            if(value == null) {
                row.e().L(this.columnInfo.startAddressIndex, row.N(), true);
            } else {
                row.e().M(this.columnInfo.startAddressIndex, row.N(), value, true);
            }
        } else {
            this.proxyState.e().t();
            if(value == null) {
                this.proxyState.f().A(this.columnInfo.startAddressIndex);
            } else {
                this.proxyState.f().c(this.columnInfo.startAddressIndex, value);
            }
        }

    }

    @Override
    public void realmSet$start_location(CoordLocation value) {
        Realm realm = (Realm)this.proxyState.e();
        Object value1 = value;
        if(this.proxyState.h()) {
            if(!this.proxyState.c() || this.proxyState.d().contains("start_location")) {
                return;
            }

            if(value != null && !RealmObject.isManaged(value)) {
                value1 = (CoordLocation)realm.Z0(value);
            }

            Row row = this.proxyState.f();
            if(value1 == null) {
                row.r(this.columnInfo.startLocationIndex);
            } else {
                this.proxyState.b((RealmModel)value1);
                row.getTable().setLink(this.columnInfo.startLocationIndex, row.getObjectKey(), ((RealmObjectProxy)value1).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        } else {
            this.proxyState.e().t();
            if(value == null) {
                this.proxyState.f().r(this.columnInfo.startLocationIndex);
            } else {
                this.proxyState.b((RealmModel)value1);
                this.proxyState.getRow$realm().setLink(this.columnInfo.startLocationIndex, ((RealmObjectProxy)value1).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }

    }

    @Override
    public void realmSet$steps(RealmList<Step> value) {
        Object steps = value;
        Realm realm;
        if(this.proxyState.h()) {
            if(!this.proxyState.c() || this.proxyState.d().contains("steps")) {
                return;
            }

            // Only an unmanaged list is rebuilt: unmanaged steps are replaced by realm.Z0(item),
            // and managed steps and nulls are kept as they are; a managed list is used as given.
            if(value != null && !value.isManaged()) {
                realm = (Realm)this.proxyState.e();
                RealmList managedSteps = new RealmList();
                Iterator iterator = value.iterator();

                while(iterator.hasNext()) {
                    Step item = (Step)iterator.next();
                    if(item != null && !RealmObject.isManaged(item)) {
                        managedSteps.add((Step)realm.Z0(item));
                    } else {
                        managedSteps.add(item);
                    }
                }

                steps = managedSteps;
            }
        }

        this.proxyState.e().t();
        OsList osList = this.proxyState.f().n(this.columnInfo.stepsIndex);
        int size;
        int i;
        // g0() is compared with the incoming size to choose between overwriting in place and
        // rebuilding; a null steps list always takes the rebuild branch.
        if(steps != null && ((RealmList)steps).size() == osList.g0()) {
            size = ((RealmList)steps).size();

            for(i = 0; i < size; ++i) {
                Step step = (Step)((RealmList)steps).get(i);
                // b(step) runs before each step's row key is read, in both loops.
                this.proxyState.b(step);
                osList.setRow(i, ((RealmObjectProxy)step).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.P();
            if(steps != null) {
                size = ((RealmList)steps).size();

                for(i = 0; i < size; ++i) {
                    Step step = (Step)((RealmList)steps).get(i);
                    this.proxyState.b(step);
                    osList.addRow(((RealmObjectProxy)step).realmGet$proxyState().getRow$realm().getObjectKey());
                }
            }
        }

    }

    @Override
    public String toString() {
        if(!RealmObject.isValid(this)) {
            return "Invalid object";
        } else {
            StringBuilder stringBuilder = new StringBuilder("Leg = proxy[");
            stringBuilder.append("{duration:");
            stringBuilder.append(this.realmGet$duration() != null?"Duration":"null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{distance:");
            stringBuilder.append(this.realmGet$distance() != null?"Distance":"null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{arrival_time:");
            stringBuilder.append(this.realmGet$arrival_time() != null?"RouteTime":"null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{departure_time:");
            stringBuilder.append(this.realmGet$departure_time() != null?"RouteTime":"null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{end_location:");
            stringBuilder.append(this.realmGet$end_location() != null?"CoordLocation":"null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{start_address:");
            stringBuilder.append(this.realmGet$start_address() != null?this.realmGet$start_address():"null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{end_address:");
            stringBuilder.append(this.realmGet$end_address() != null?this.realmGet$end_address():"null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{start_location:");
            stringBuilder.append(this.realmGet$start_location() != null?"CoordLocation":"null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{steps:");
            stringBuilder.append("RealmList<Step>[").append(this.realmGet$steps().size()).append("]");
            stringBuilder.append("}");
            stringBuilder.append("]");
            return stringBuilder.toString();
        }
    }

    /**
     * Holds one column key per Leg property, looked up by name in the "Leg" object schema;
     * super(9) matches the nine properties of createExpectedObjectSchemaInfo.
     */
    static final class LegColumnInfo extends ColumnInfo {
        long durationIndex;
        long distanceIndex;
        long arrivalTimeIndex;
        long departureTimeIndex;
        long endLocationIndex;
        long startAddressIndex;
        long endAddressIndex;
        long startLocationIndex;
        long stepsIndex;

        LegColumnInfo(OsSchemaInfo schemaInfo) {
            super(9);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Leg");
            this.durationIndex = this.b("duration", "duration", objectSchemaInfo);
            this.distanceIndex = this.b("distance", "distance", objectSchemaInfo);
            this.arrivalTimeIndex = this.b("arrival_time", "arrival_time", objectSchemaInfo);
            this.departureTimeIndex = this.b("departure_time", "departure_time", objectSchemaInfo);
            this.endLocationIndex = this.b("end_location", "end_location", objectSchemaInfo);
            this.startAddressIndex = this.b("start_address", "start_address", objectSchemaInfo);
            this.endAddressIndex = this.b("end_address", "end_address", objectSchemaInfo);
            this.startLocationIndex = this.b("start_location", "start_location", objectSchemaInfo);
            this.stepsIndex = this.b("steps", "steps", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            LegColumnInfo src = (LegColumnInfo)rawSrc;
            LegColumnInfo dst = (LegColumnInfo)rawDst;
            dst.durationIndex = src.durationIndex;
            dst.distanceIndex = src.distanceIndex;
            dst.arrivalTimeIndex = src.arrivalTimeIndex;
            dst.departureTimeIndex = src.departureTimeIndex;
            dst.endLocationIndex = src.endLocationIndex;
            dst.startAddressIndex = src.startAddressIndex;
            dst.endAddressIndex = src.endAddressIndex;
            dst.startLocationIndex = src.startLocationIndex;
            dst.stepsIndex = src.stepsIndex;
        }
    }
}
