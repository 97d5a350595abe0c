/*
 * Maps TripStop fields onto a Realm table with four scalar columns, including the integer primary
 * key id, and two link columns to Destination and CoordLocation. Getters and setters read and
 * write through proxyState using the column keys held in TripStopColumnInfo. The static helpers
 * move TripStop data in and out of a Realm: copyOrUpdate chooses between update and copy,
 * createDetachedCopy builds unmanaged copies, createOrUpdateUsingJsonObject reads JSON, and insert
 * writes rows through native table calls. Each helper threads a cache map keyed by source object
 * through nested calls, so an object reached twice in one operation is written or copied once.
 */
package io.realm;

import io.realm.exceptions.RealmException;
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
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.trip.TripStop;

import org.json.JSONException;
import org.json.JSONObject;

public class TripStopRealmProxy extends TripStop
    implements io.realm.internal.RealmObjectProxy, TripStopRealmProxyInterface {

    /**
     * Column-key holder for TripStop. The six fields are filled from the schema in the constructor
     * and copied in copy(), so a new persisted field has to be added in both places and the count
     * passed to super changed.
     */
    static final class TripStopColumnInfo extends io.realm.internal.ColumnInfo {
        /**
         * Column keys looked up by name in the TripStop object schema; every getter and setter
         * passes these keys to the row instead of field names.
         */
        long arrivalTimeIndex;
        long addressIndex;
        long idIndex;
        long departureTimeIndex;
        long placeIndex;
        long locationIndex;

        TripStopColumnInfo(OsSchemaInfo schemaInfo) {
            // The 6 matches the six column fields assigned below.
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("TripStop");
            this.arrivalTimeIndex = b("arrival_time", "arrival_time", objectSchemaInfo);
            this.addressIndex = b("address", "address", objectSchemaInfo);
            this.idIndex = b("id", "id", objectSchemaInfo);
            this.departureTimeIndex = b("departure_time", "departure_time", objectSchemaInfo);
            this.placeIndex = b("place", "place", objectSchemaInfo);
            this.locationIndex = b("location", "location", objectSchemaInfo);
        }

        /**
         * Copies every column key from src to dst; both must be TripStopRealmProxy.TripStopColumnInfo or the casts throw
         * ClassCastException.
         */
        @Override
        protected final void copy(io.realm.internal.ColumnInfo rawSrc, io.realm.internal.ColumnInfo rawDst) {
            final TripStopRealmProxy.TripStopColumnInfo src = (TripStopRealmProxy.TripStopColumnInfo) rawSrc;
            final TripStopRealmProxy.TripStopColumnInfo dst = (TripStopRealmProxy.TripStopColumnInfo) rawDst;
            dst.arrivalTimeIndex = src.arrivalTimeIndex;
            dst.addressIndex = src.addressIndex;
            dst.idIndex = src.idIndex;
            dst.departureTimeIndex = src.departureTimeIndex;
            dst.placeIndex = src.placeIndex;
            dst.locationIndex = src.locationIndex;
        }
    }

    /**
     * Built once when the class loads and handed out unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext runs, and every accessor dereferences
     * them.
     */
    private TripStopRealmProxy.TripStopColumnInfo columnInfo;
    private ProxyState proxyState;

    /**
     * At each call site in this class, the constructor runs between objectContext.g(...) and
     * objectContext.a(), so the context that realm$injectObjectContext reads has already been
     * filled for this instance.
     */
    TripStopRealmProxy() {
        proxyState.n();
    }

    // Attaches this proxy to the realm, row and column info held in the thread's object context.
    @Override
    public void realm$injectObjectContext() {
        // The early return stops a second call from replacing the column info and state already
        // attached to this proxy.
        if (this.proxyState != null) {
            return;
        }
        final io.realm.BaseRealm.RealmObjectContext context = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        this.columnInfo = (TripStopRealmProxy.TripStopColumnInfo) context.c();
        this.proxyState = new ProxyState(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$arrival_time() {
        proxyState.e().t();
        // The null test comes first because the int read below cannot represent a missing value.
        if (proxyState.f().q(columnInfo.arrivalTimeIndex)) {
            return null;
        }
        // Values written by the setter come from an int, so this narrowing cast returns them
        // unchanged.
        return (int) proxyState.f().l(columnInfo.arrivalTimeIndex);
    }

    @Override
    public void realmSet$arrival_time(Integer value) {
        // Each setter has two paths. When proxyState.h() is true, the write is dropped unless
        // proxyState.c() also holds, and it goes through the row's table using row.N(). Otherwise
        // it goes to the row directly. In both paths, null takes its own call instead of a value
        // write.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.arrivalTimeIndex, row.N(), true);
                return;
            }
            row.e().K(columnInfo.arrivalTimeIndex, row.N(), value, true);
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.arrivalTimeIndex);
                return;
            }
            // Unboxes the Integer; null has already returned above, so the unboxing cannot throw
            // here.
            proxyState.f().o(columnInfo.arrivalTimeIndex, (int) value);
        }
    }

    @Override
    public String realmGet$address() {
        proxyState.e().t();
        // There is no separate null test here, unlike the Integer getters; the string read returns
        // whatever the column holds.
        return proxyState.f().G(columnInfo.addressIndex);
    }

    @Override
    public void realmSet$address(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.addressIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.addressIndex, row.N(), value, true);
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.addressIndex);
                return;
            }
            proxyState.f().c(columnInfo.addressIndex, value);
        }
    }

    @Override
    public int realmGet$id() {
        proxyState.e().t();
        // id is a primitive int, so there is no null test before the read.
        return (int) proxyState.f().l(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(int value) {
        // Under proxyState.h() the call returns without effect; on the other path it always
        // throws. The id therefore only reaches a row when the row is built, as in copy() through
        // the builder or in createOrUpdateUsingJsonObject through realm.j1.
        if (proxyState.h()) {
            return;
        }
        proxyState.e().t();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$departure_time() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.departureTimeIndex)) {
            return null;
        }
        return (int) proxyState.f().l(columnInfo.departureTimeIndex);
    }

    @Override
    public void realmSet$departure_time(Integer value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.departureTimeIndex, row.N(), true);
                return;
            }
            row.e().K(columnInfo.departureTimeIndex, row.N(), value, true);
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.departureTimeIndex);
                return;
            }
            proxyState.f().o(columnInfo.departureTimeIndex, (int) value);
        }
    }

    @Override
    public Destination realmGet$place() {
        proxyState.e().t();
        // An empty link yields null. Otherwise the target row key from E(...) is handed to the
        // realm to produce a Destination object.
        if (proxyState.f().w(columnInfo.placeIndex)) {
            return null;
        }
        return (Destination) proxyState.e().A0(Destination.class, proxyState.f().E(columnInfo.placeIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$place(Destination value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            // Fields named in proxyState.d() are skipped here; createOrUpdateUsingJsonObject() builds such a list from the
            // JSON keys it will write itself.
            if (proxyState.d().contains("place")) {
                return;
            }
            if (value != null) {
                // An unmanaged Destination is a plain object, not a RealmObjectProxy, so the cast
                // in the setLink call below would throw. It is therefore replaced by the result of
                // realm.b1 first.
                final boolean isManaged = RealmObject.isManaged(value);
                if (!isManaged) {
                    value = (Destination) realm.b1(value);
                }
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
               row.r(columnInfo.placeIndex);
               return;
            }
            proxyState.b(value);
            // Links by object key: this row's key is the source and the managed Destination row's
            // key is the target.
            row.getTable().setLink(columnInfo.placeIndex, row.getObjectKey(), ((io.realm.internal.RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
        } else {
            proxyState.e().t();
            // This path does not convert unmanaged values, so value must already be a managed
            // proxy or the cast below throws ClassCastException.
            if (value == null) {
               proxyState.f().r(columnInfo.placeIndex);
               return;
            }
            proxyState.b(value);
            proxyState.getRow$realm().setLink(columnInfo.placeIndex, ((io.realm.internal.RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    @Override
    public CoordLocation realmGet$location() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.locationIndex)) {
            return null;
        }
        return (CoordLocation) proxyState.e().A0(CoordLocation.class, proxyState.f().E(columnInfo.locationIndex), false, Collections.<String>emptyList());
    }

    /**
     * Follows the same flow as realmSet$place, with realm.Z0 converting an unmanaged
     * CoordLocation.
     */
    @Override
    public void realmSet$location(CoordLocation value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("location")) {
                return;
            }
            if (value != null) {
                final boolean isManaged = RealmObject.isManaged(value);
                if (!isManaged) {
                    value = (CoordLocation) realm.Z0(value);
                }
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
               row.r(columnInfo.locationIndex);
               return;
            }
            proxyState.b(value);
            row.getTable().setLink(columnInfo.locationIndex, row.getObjectKey(), ((io.realm.internal.RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
        } else {
            proxyState.e().t();
            if (value == null) {
               proxyState.f().r(columnInfo.locationIndex);
               return;
            }
            proxyState.b(value);
            proxyState.getRow$realm().setLink(columnInfo.locationIndex, ((io.realm.internal.RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 6 is the number of property entries added below, and "TripStop" must match the name
        // TripStopColumnInfo looks up. Adding a field means changing both.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "TripStop", false, 6, 0);
        builder.c("", "arrival_time", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "address", RealmFieldType.STRING, false, false, false);
        // id is the column that copyOrUpdate, createOrUpdateUsingJsonObject and insert search when
        // they look for an existing row.
        builder.c("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.c("", "departure_time", RealmFieldType.INTEGER, false, false, false);
        // The target names "Destination" and "CoordLocation" must match the schema names of the
        // linked classes.
        builder.b("", "place", RealmFieldType.OBJECT, "Destination");
        builder.b("", "location", RealmFieldType.OBJECT, "CoordLocation");
        return builder.e();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static TripStopRealmProxy.TripStopColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TripStopRealmProxy.TripStopColumnInfo(schemaInfo);
    }

    public static TripStop copyOrUpdate(Realm realm, TripStopRealmProxy.TripStopColumnInfo columnInfo, TripStop object, boolean update, Map cache, Set flags) {
        // A non-frozen proxy already tied to a Realm is checked before any copying. Another
        // thread's Realm throws. A Realm with the same path returns the object as is. A Realm with
        // another path on the same thread falls through and is copied like an unmanaged object.
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final io.realm.BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        TripStop result = null;
        TripStopRealmProxy iregratedObj = null;
        final io.realm.BaseRealm.RealmObjectContext objContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        // A hit means this same source object was already copied earlier in the current operation,
        // for example through a link cycle, and that result is reused.
        final io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(object);

        if (cachedRealmObject != null) {
            return (TripStop) cachedRealmObject;
        }
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.y1(TripStop.class);
            long pkColumnIndex = columnInfo.idIndex;
            // Searches the id column. With update true and id 7 absent, rowIndex is -1, canUpdate
            // becomes false, and copy() creates a new row, still receiving update true for its
            // nested links.
            long rowIndex = table.f(pkColumnIndex, object.realmGet$id());
            if (rowIndex != -1L) {
                try {
                    objContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String>emptyList());
                    iregratedObj = new TripStopRealmProxy();
                    // The cache entry is added before update() recurses into links, so links that lead
                    // back to this object resolve to the existing proxy.
                    cache.put(object, iregratedObj);
                } finally {
                    // Runs in finally so the context set by g(...) is released even if building
                    // the proxy throws.
                    objContext.a();
                }
            } else {
                canUpdate = false;
            }
        }
        if (canUpdate) {
            result = update(realm, columnInfo, iregratedObj, object, cache, flags);
        } else {
            result = copy(realm, columnInfo, object, update, cache, flags);
        }
        return result;
    }

    public static TripStop copy(Realm realm, TripStopRealmProxy.TripStopColumnInfo columnInfo, TripStop newObject, boolean update, Map cache, Set flags) {
        io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (TripStop) cachedRealmObject;
        }

        // Scalar columns, including the primary key id, go into the builder first. The row is
        // created by j1() before any link is set, because the link setters need an existing row.
        Table table = realm.y1(TripStop.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.a1(columnInfo.arrivalTimeIndex, newObject.realmGet$arrival_time());
        builder.h1(columnInfo.addressIndex, newObject.realmGet$address());
        builder.a1(columnInfo.idIndex, newObject.realmGet$id());
        builder.a1(columnInfo.departureTimeIndex, newObject.realmGet$departure_time());

        TripStopRealmProxy realmObjectCopy = newProxyInstance(realm, builder.j1());
        // Cached before the links are copied, so a link chain that leads back to newObject
        // resolves to this copy instead of recursing again.
        cache.put(newObject, realmObjectCopy);

        Destination placeObj = newObject.realmGet$place();
        if (placeObj == null) {
            realmObjectCopy.realmSet$place(null);
        } else {
            // Reuses a Destination already copied in this operation; otherwise the nested
            // copyOrUpdate receives the same update flag as this call.
            Destination cachepla = (Destination) cache.get(placeObj);
            if (cachepla != null) {
                realmObjectCopy.realmSet$place(cachepla);
            } else {
               realmObjectCopy.realmSet$place(DestinationRealmProxy.copyOrUpdate(realm, (DestinationRealmProxy.DestinationColumnInfo) realm.getSchema().getColumnInfo(Destination.class), placeObj, update, cache, flags));
            }
        }
        CoordLocation locationObj = newObject.realmGet$location();
        if (locationObj == null) {
            realmObjectCopy.realmSet$location(null);
        } else {
            // Same cache-then-copy rule as place, applied to the CoordLocation link.
            CoordLocation cachepla = (CoordLocation) cache.get(locationObj);
            if (cachepla != null) {
                realmObjectCopy.realmSet$location(cachepla);
            } else {
               realmObjectCopy.realmSet$location(CoordLocationRealmProxy.copyOrUpdate(realm, (CoordLocationRealmProxy.CoordLocationColumnInfo) realm.getSchema().getColumnInfo(CoordLocation.class), locationObj, update, cache, flags));
            }
        }

        return realmObjectCopy;
    }

    // Creates a proxy bound to the given row through the thread's object context.
    static TripStopRealmProxy newProxyInstance(io.realm.BaseRealm realm, io.realm.internal.Row row) {
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        // Column info comes from the realm's schema for TripStop, not from a caller, so this works
        // for any row of that table.
        objectContext.g(realm, row, realm.J0().g(TripStop.class), false, Collections.<String>emptyList());
        TripStopRealmProxy obj = new TripStopRealmProxy();
        objectContext.a();
        return obj;
    }

    /**
     * Overwrites an existing row from newObject. Null scalars are written and null links are
     * cleared through e1, unlike insert(), which leaves them alone. Nested objects are always copied
     * with update set to true.
     */
    static TripStop update(Realm realm, TripStopRealmProxy.TripStopColumnInfo columnInfo, TripStop realmObject, TripStop newObject, Map cache, Set flags) {
        Table table = realm.y1(TripStop.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Every scalar, null Integers included, is handed to the builder, so the stored row ends
        // up matching newObject field for field.
        builder.a1(columnInfo.arrivalTimeIndex, newObject.realmGet$arrival_time());
        builder.h1(columnInfo.addressIndex, newObject.realmGet$address());
        // id is written with the same value copyOrUpdate used to find this row, so the primary key
        // does not change.
        builder.a1(columnInfo.idIndex, newObject.realmGet$id());
        builder.a1(columnInfo.departureTimeIndex, newObject.realmGet$departure_time());
        Destination placeObj = newObject.realmGet$place();
        if (placeObj == null) {
            builder.e1(columnInfo.placeIndex);
        } else {
            Destination cachepla = (Destination) cache.get(placeObj);
            if (cachepla != null) {
                builder.f1(columnInfo.placeIndex, cachepla);
            } else {
                builder.addObject(columnInfo.placeIndex, DestinationRealmProxy.copyOrUpdate(realm, (DestinationRealmProxy.DestinationColumnInfo) realm.getSchema().getColumnInfo(Destination.class), placeObj, true, cache, flags));
            }
        }
        CoordLocation locationObj = newObject.realmGet$location();
        if (locationObj == null) {
            builder.e1(columnInfo.locationIndex);
        } else {
            CoordLocation cachepla = (CoordLocation) cache.get(locationObj);
            if (cachepla != null) {
                builder.f1(columnInfo.locationIndex, cachepla);
            } else {
                builder.addObject(columnInfo.locationIndex, CoordLocationRealmProxy.copyOrUpdate(realm, (CoordLocationRealmProxy.CoordLocationColumnInfo) realm.getSchema().getColumnInfo(CoordLocation.class), locationObj, true, cache, flags));
            }
        }
        // The builder is finished here, after all columns and links are staged. The proxy passed
        // in is returned, not a new one.
        builder.k1();
        return realmObject;
    }

    public static TripStop createDetachedCopy(TripStop realmObject, int currentDepth, int maxDepth, Map cache) {
        // Depth limits how far links are followed. With maxDepth 0, the TripStop at depth 0 is
        // copied, but place and location are requested at depth 1, which exceeds 0, so they come
        // back null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.RealmObjectProxy.CacheData cachedObject = (io.realm.internal.RealmObjectProxy.CacheData) cache.get(realmObject);
        TripStop unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new TripStop();
            cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // When a copy exists from the same or a shallower depth, it is returned as is. When
            // this visit is shallower, for example depth 1 after an earlier depth 2, the same
            // object is refilled so its links can reach one level further.
            if (currentDepth >= cachedObject.minDepth) {
                return (TripStop) cachedObject.object;
            } else {
                unmanagedObject = (TripStop) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        Realm realm = (Realm) ((io.realm.internal.RealmObjectProxy)realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedObject.realmSet$arrival_time(realmObject.realmGet$arrival_time());
        unmanagedObject.realmSet$address(realmObject.realmGet$address());
        // unmanagedObject is a plain TripStop, not a proxy, so setting id here does not reach the
        // proxy's primary-key check.
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$departure_time(realmObject.realmGet$departure_time());
        unmanagedObject.realmSet$place(DestinationRealmProxy.createDetachedCopy(realmObject.realmGet$place(), currentDepth + 1, maxDepth, cache));
        unmanagedObject.realmSet$location(CoordLocationRealmProxy.createDetachedCopy(realmObject.realmGet$location(), currentDepth + 1, maxDepth, cache));

        return unmanagedObject;
    }

    public static TripStop createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        List<String> excludeFields = new ArrayList<String>(2);
        TripStopRealmProxy obj = null;
        if (update) {
            Table table = realm.y1(TripStop.class);
            TripStopRealmProxy.TripStopColumnInfo columnInfo = (TripStopRealmProxy.TripStopColumnInfo) realm.J0().g(TripStop.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = -1L;
            // A null or missing id skips the lookup, leaving rowIndex at -1 so a new object is
            // created below.
            if (!json.isNull("id")) {
                rowIndex = table.f(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != -1L) {
                final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
                try {
                    objectContext.g(realm, table.v(rowIndex), realm.J0().g(TripStop.class), false, Collections.<String> emptyList());
                    obj = new TripStopRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        // This is reached when update is false or no row matched. The new object is created
        // through realm.j1 with the id and the list of link keys present in the JSON.
        if (obj == null) {
            if (json.has("place")) {
                excludeFields.add("place");
            }
            if (json.has("location")) {
                excludeFields.add("location");
            }
            // id must be present as a key even if its value is null. For example, {"address":"x"}
            // throws here, while {"id":3} creates a row with id 3 and leaves every other field
            // untouched.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (TripStopRealmProxy) realm.j1(TripStop.class, null, true, excludeFields);
                } else {
                    obj = (TripStopRealmProxy) realm.j1(TripStop.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        final TripStopRealmProxyInterface objProxy = obj;
        // Only keys present in the JSON are written. An absent key keeps the stored value on
        // update and the default on a new row, while an explicit JSON null writes null.
        if (json.has("arrival_time")) {
            if (json.isNull("arrival_time")) {
                objProxy.realmSet$arrival_time(null);
            } else {
                // JSONObject.getInt accepts numbers and numeric strings and throws JSONException
                // for anything else.
                objProxy.realmSet$arrival_time((int) json.getInt("arrival_time"));
            }
        }
        if (json.has("address")) {
            if (json.isNull("address")) {
                objProxy.realmSet$address(null);
            } else {
                objProxy.realmSet$address((String) json.getString("address"));
            }
        }
        if (json.has("departure_time")) {
            if (json.isNull("departure_time")) {
                objProxy.realmSet$departure_time(null);
            } else {
                objProxy.realmSet$departure_time((int) json.getInt("departure_time"));
            }
        }
        if (json.has("place")) {
            if (json.isNull("place")) {
                objProxy.realmSet$place(null);
            } else {
                // Nested objects are created or updated with the same update flag, and the
                // returned object is then linked.
                Destination placeObj = DestinationRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("place"), update);
                objProxy.realmSet$place(placeObj);
            }
        }
        if (json.has("location")) {
            if (json.isNull("location")) {
                objProxy.realmSet$location(null);
            } else {
                CoordLocation locationObj = CoordLocationRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("location"), update);
                objProxy.realmSet$location(locationObj);
            }
        }
        return obj;
    }

    public static long insert(Realm realm, TripStop object, Map cache) {
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) object;
            // An object managed by a Realm with the same path is not written again; its existing
            // row key is returned.
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(TripStop.class);
        long tableNativePtr = table.getNativePtr();
        TripStopRealmProxy.TripStopColumnInfo columnInfo = (TripStopRealmProxy.TripStopColumnInfo) realm.J0().g(TripStop.class);
        long pkColumnIndex = columnInfo.idIndex;
        Object primaryKeyValue = object.realmGet$id();
        // Looks up the row by id. When none exists, a row is created with that key. When one
        // exists, the id goes to Table.O and no row is created.
        long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
        } else {
            Table.O(primaryKeyValue);
        }
        // The cache here maps objects to row keys (Long), not to proxies as in copy(). This is why
        // the link lookups below cast to Long.
        cache.put(object, rowIndex);
        Integer realmGet$arrival_time = object.realmGet$arrival_time();
        if (realmGet$arrival_time != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.arrivalTimeIndex, rowIndex, realmGet$arrival_time, false);
        }
        String realmGet$address = object.realmGet$address();
        if (realmGet$address != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.addressIndex, rowIndex, realmGet$address, false);
        }
        Integer realmGet$departure_time = object.realmGet$departure_time();
        if (realmGet$departure_time != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.departureTimeIndex, rowIndex, realmGet$departure_time, false);
        }

        Destination placeObj = object.realmGet$place();
        if (placeObj != null) {
            Long cacheplace = (Long) cache.get(placeObj);
            if (cacheplace == null) {
                // A linked Destination not yet written in this operation is inserted first, and
                // its returned row key is used for the link.
                cacheplace = DestinationRealmProxy.insert(realm, placeObj, cache);
            }
            // Sets the link by row key directly on the native table, with a final false flag.
            Table.nativeSetLink(tableNativePtr, columnInfo.placeIndex, rowIndex, cacheplace, false);
        }
        CoordLocation locationObj = object.realmGet$location();
        if (locationObj != null) {
            Long cacheplace = (Long) cache.get(locationObj);
            if (cacheplace == null) {
                cacheplace = CoordLocationRealmProxy.insert(realm, locationObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.locationIndex, rowIndex, cacheplace, false);
        }
        return rowIndex;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An object that is no longer valid prints a fixed string instead of reading any column.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("TripStop = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("arrival_time:");
        stringBuilder.append(realmGet$arrival_time() != null ? realmGet$arrival_time() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{address:");
        stringBuilder.append(realmGet$address() != null ? realmGet$address() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{departure_time:");
        stringBuilder.append(realmGet$departure_time() != null ? realmGet$departure_time() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{place:");
        // Links print only the class name, so toString never walks into linked objects or loops on
        // cycles.
        stringBuilder.append(realmGet$place() != null ? "Destination" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{location:");
        stringBuilder.append(realmGet$location() != null ? "CoordLocation" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash combines the realm path, the table name and the row key, which are the same
        // values equals compares, so equal proxies hash alike.
        String realmName = proxyState.e().getPath();
        String tableName = proxyState.f().e().s();
        long rowIndex = proxyState.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row key into 32 bits. A key of 5 contributes 5, because the shifted
        // high half is zero.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so a plain unmanaged TripStop never equals a proxy,
        // even with identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        TripStopRealmProxy aTripStop = (TripStopRealmProxy)o;

        io.realm.BaseRealm realm = proxyState.getRealm$realm();
        io.realm.BaseRealm otherRealm = aTripStop.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        if (realm.M0() != otherRealm.M0()) {
            return false;
        }
        // Proxies on the same row but read at different versions compare unequal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.f().e().s();
        String otherTableName = aTripStop.proxyState.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same path, version and table leave the row key as the final test.
        if (proxyState.f().N() != aTripStop.proxyState.f().N()) return false;

        return true;
    }
}
