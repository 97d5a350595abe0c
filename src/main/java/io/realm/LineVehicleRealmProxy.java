/*
 * Connects the LineVehicle model, three string columns with no links, to its Realm table.
 * LineVehicleColumnInfo holds the column keys, and each proxy instance reaches one stored row
 * through its ProxyState field b. The static methods copy plain objects in, insert rows directly,
 * fill objects from JSON and make plain detached copies. LineRealmProxy calls copyOrUpdate,
 * insert, createDetachedCopy and createOrUpdateUsingJsonObject here when it handles a Line's
 * vehicle, and passes its own map so that a vehicle shared by several lines is handled once.
 */
package io.realm;

import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.tracking.LineVehicle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The field b plays the part of a proxy state: realmGet$proxyState returns it, and equals reads
 * the other proxy's b directly.
 */
public class LineVehicleRealmProxy extends LineVehicle implements io.realm.internal.RealmObjectProxy, LineVehicleRealmProxyInterface {

     static final class LineVehicleColumnInfo extends io.realm.internal.ColumnInfo {
        /**
         * Filled in the constructor from the "LineVehicle" schema in the order type, icon, name.
         * Every getter, setter and insert uses these keys.
         */
        long typeIndex;
        long iconIndex;
        long nameIndex;

        LineVehicleColumnInfo(OsSchemaInfo schemaInfo) {
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("LineVehicle");
            this.typeIndex = b("type", "type", objectSchemaInfo);
            this.iconIndex = b("icon", "icon", objectSchemaInfo);
            this.nameIndex = b("name", "name", objectSchemaInfo);
        }

        @Override
        protected final void copy(io.realm.internal.ColumnInfo rawSrc, io.realm.internal.ColumnInfo rawDst) {
            // Both arguments must be LineVehicleColumnInfo, or the casts throw ClassCastException.
            // All three keys move from the first to the second, so a new column must be added here
            // as well.
            LineVehicleColumnInfo src = (LineVehicleColumnInfo) rawSrc;
            LineVehicleColumnInfo dst = (LineVehicleColumnInfo) rawDst;
            dst.typeIndex = src.typeIndex;
            dst.iconIndex = src.iconIndex;
            dst.nameIndex = src.nameIndex;
        }
    }

    private LineVehicleColumnInfo columnInfo;
    private ProxyState b;

    /**
     * Built once at class load; getExpectedObjectSchemaInfo returns this same instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    LineVehicleRealmProxy() {
        b.n();
    }

    /**
     * A hit in cache returns the proxy made earlier in the same call tree, so one plain vehicle
     * becomes one stored object. The three strings are set through the builder together, and flags
     * is passed to it unchanged.
     */
    public static LineVehicle copy(Realm realm, LineVehicleColumnInfo columnInfo, LineVehicle object, boolean update, Map cache, Set flags) {
        io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (LineVehicle) cachedRealmObject;
        }

        Table table = realm.y1(LineVehicle.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.h1(columnInfo.typeIndex, object.realmGet$type());
        builder.h1(columnInfo.iconIndex, object.realmGet$icon());
        builder.h1(columnInfo.nameIndex, object.realmGet$name());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        LineVehicleRealmProxy realmObjectCopy = newProxyInstance(realm, builder.j1());
        cache.put(object, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * A non-frozen proxy whose Realm runs on another thread throws, and one at the same path on
     * the same thread is returned as is. Anything else, frozen proxies included, is looked up in
     * cache and copied only on a miss.
     */
    public static LineVehicle copyOrUpdate(Realm realm, LineVehicleColumnInfo columnInfo, LineVehicle object, boolean update, Map cache, Set flags) {
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                io.realm.BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) { // Realm isn't the same, throw
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                } else if (otherRealm.getPath().equals(realm.getPath())) { //Same Realm instance, just return the object
                    return object;
                }
            }
        }
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (LineVehicle) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    public static LineVehicleColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new LineVehicleColumnInfo(schemaInfo);
    }

    /**
     * Returns null for a null object or past maxDepth. LineRealmProxy calls this at depth 1, so
     * with maxDepth 0 no vehicle is copied. LineVehicle has no links, so depth only decides
     * whether this object is copied at all.
     */
    public static LineVehicle createDetachedCopy(LineVehicle realmObject, int currentDepth, int maxDepth, Map cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.RealmObjectProxy.CacheData cachedObject = (io.realm.internal.RealmObjectProxy.CacheData) cache.get(realmObject);
        LineVehicle unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new LineVehicle();
            cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached object; refill it if it is now reached at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (LineVehicle) cachedObject.object;
            } else {
                unmanagedObject = (LineVehicle) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        Realm realm = (Realm) ((io.realm.internal.RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedObject.realmSet$type(realmObject.realmGet$type());
        unmanagedObject.realmSet$icon(realmObject.realmGet$icon());
        unmanagedObject.realmSet$name(realmObject.realmGet$name());

        return unmanagedObject;
    }

    /**
     * Declares the three STRING columns whose names LineVehicleColumnInfo looks up; no link
     * columns are declared.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "LineVehicle", false, 3, 0);
        builder.c("", "type", RealmFieldType.STRING, false, false, false);
        builder.c("", "icon", RealmFieldType.STRING, false, false, false);
        builder.c("", "name", RealmFieldType.STRING, false, false, false);
        return builder.e();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates a new object through k1 with an empty exclude list, then applies only the keys
     * present in json. An absent key leaves the field as created, a JSON null sets null, and other
     * values are read with getString.
     */
    public static LineVehicle createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        List<String> excludeFields = Collections.<String> emptyList();
        final LineVehicle obj = realm.k1(LineVehicle.class, true, excludeFields);
        if (json.has("type")) {
            if (json.isNull("type")) {
                obj.realmSet$type(null);
            } else {
                obj.realmSet$type(json.getString("type"));
            }
        }
        if (json.has("icon")) {
            if (json.isNull("icon")) {
                obj.realmSet$icon(null);
            } else {
                obj.realmSet$icon(json.getString("icon"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                obj.realmSet$name(null);
            } else {
                obj.realmSet$name(json.getString("name"));
            }
        }
        return obj;
    }

    /**
     * A non-frozen proxy already stored at this path returns its object key and writes nothing.
     */
    public static long insert(Realm realm, LineVehicle object, Map cache) {
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(LineVehicle.class);
        long tableNativePtr = table.getNativePtr();
        LineVehicleColumnInfo columnInfo = (LineVehicleColumnInfo) realm.J0().g(LineVehicle.class);
        long rowIndex = OsObject.createRow(table);
        // Recorded in cache before the fields are written. LineRealmProxy.insert looks up vehicles
        // in this same map, so a vehicle shared by two lines is inserted once.
        cache.put(object, rowIndex);
        String realmGet$type = object.realmGet$type();
        // Null strings are skipped, leaving each such column at the new row's initial value.
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
        }
        String realmGet$icon = object.realmGet$icon();
        if (realmGet$icon != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.iconIndex, rowIndex, realmGet$icon, false);
        }
        String realmGet$name = object.realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        return rowIndex;
    }

    /**
     * The context is filled before the proxy is constructed because realm$injectObjectContext() reads the same context
     * when it sets up columnInfo and b. a() runs after construction.
     */
    static LineVehicleRealmProxy newProxyInstance(io.realm.BaseRealm realm, io.realm.internal.Row row) {
        // Each call returns a new proxy; none is reused for the same row.
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        objectContext.g(realm, row, realm.J0().g(LineVehicle.class), false, Collections.<String>emptyList());
        LineVehicleRealmProxy obj = new LineVehicleRealmProxy();
        objectContext.a();
        return obj;
    }

    @Override
    public void realm$injectObjectContext() {
        // Set-up runs once. A later call leaves the existing columnInfo and b in place.
        if (this.b != null) {
            return;
        }
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        // columnInfo is read before b is built, and b then gets four values from the same context
        // that newProxyInstance set up.
        columnInfo = (LineVehicleColumnInfo) objectContext.c();
        this.b = new ProxyState(this);
        b.p(objectContext.e());
        b.q(objectContext.f());
        b.m(objectContext.b());
        b.o(objectContext.d());
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return b;
    }

    /**
     * Each getter calls t() on b's BaseRealm before reading its column by key.
     */
    @Override
    public String realmGet$type() {
        b.e().t();
        return b.f().G(columnInfo.typeIndex);
    }

    /**
     * When h() is false, null goes to A() and any other text to c(), and the method returns. When
     * h() is true, it returns early unless c() holds, and otherwise writes through the row's table
     * using the row's N() value. The icon and name setters work the same way.
     */
    @Override
    public void realmSet$type(String value) {
        if (!b.h()) {
            b.e().t();
            if (value == null) {
                b.f().A(columnInfo.typeIndex);
                return;
            }
            b.f().c(columnInfo.typeIndex, value);
            return;
        }
        if (!b.c()) {
            return;
        }
        io.realm.internal.Row row = b.getRow$realm();
        if (value == null) {
            row.e().L(columnInfo.typeIndex, row.N(), true);
        } else {
            row.e().M(columnInfo.typeIndex, row.N(), value, true);
        }
    }

    @Override
    public String realmGet$icon() {
        b.e().t();
        return b.f().G(columnInfo.iconIndex);
    }

    @Override
    public void realmSet$icon(String value) {
        if (!b.h()) {
            b.e().t();
            if (value == null) {
                b.f().A(columnInfo.iconIndex);
                return;
            }
            b.f().c(columnInfo.iconIndex, value);
            return;
        }
        if (!b.c()) {
            return;
        }
        io.realm.internal.Row row = b.getRow$realm();
        if (value == null) {
            row.e().L(columnInfo.iconIndex, row.N(), true);
        } else {
            row.e().M(columnInfo.iconIndex, row.N(), value, true);
        }
    }

    @Override
    public String realmGet$name() {
        b.e().t();
        return b.f().G(columnInfo.nameIndex);
    }

    @Override
    public void realmSet$name(String value) {
        if (!b.h()) {
            b.e().t();
            if (value == null) {
                b.f().A(columnInfo.nameIndex);
                return;
            }
            b.f().c(columnInfo.nameIndex, value);
            return;
        }
        if (!b.c()) {
            return;
        }
        io.realm.internal.Row row = b.getRow$realm();
        if (value == null) {
            row.e().L(columnInfo.nameIndex, row.N(), true);
        } else {
            row.e().M(columnInfo.nameIndex, row.N(), value, true);
        }
    }

    /**
     * Invalid proxies print "Invalid object". Otherwise each of type, icon and name prints its
     * text or "null", for example LineVehicle = proxy[{type:a},{icon:null},{name:null}].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("LineVehicle = proxy[");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{icon:");
        stringBuilder.append(realmGet$icon() != null ? realmGet$icon() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * The checks run in order: path, then M0(), then version ID, then table name, then N(). A null
     * path or table name matches only another null, so a proxy at the same row of an older version
     * compares unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LineVehicleRealmProxy aLineVehicle = (LineVehicleRealmProxy)o;

        io.realm.BaseRealm realm = b.getRealm$realm();
        io.realm.BaseRealm otherRealm = aLineVehicle.b.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.M0() != otherRealm.M0()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = b.f().e().s();
        String otherTableName = aLineVehicle.b.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.f().N() != aLineVehicle.b.f().N()) return false;

        return true;
    }

    /**
     * Gives the same arithmetic as LineRealmProxy.hashCode, since 31 × 17 is 527. Version and M0()
     * are left out, so proxies equal under equals always hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = b.e().getPath();
        String tableName = b.f().e().s();
        long rowIndex = b.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
}
