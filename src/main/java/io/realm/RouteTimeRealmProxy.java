/*
 * Binds RouteTime objects to rows of a Realm table that has one string column, value.
 * RouteTimeColumnInfo looks up that column's key in the schema. newProxyInstance puts the realm,
 * the row and the column info on the thread's object context so that realm$injectObjectContext can
 * take them while a proxy is being built. The value accessors then read and write that row through
 * proxyState. The static helpers move data in and out: copyOrUpdate and copy build a new row from
 * an object, insert writes one through the native table pointer, createOrUpdateUsingJsonObject
 * fills a new object from JSON, and createDetachedCopy copies a managed object into a plain
 * RouteTime.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.trip.RouteTime;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteTimeRealmProxy extends RouteTime
    implements RealmObjectProxy, RouteTimeRealmProxyInterface {

    /**
     * Holds the column key of value for the RouteTime table; copy() lets one instance take over
     * the key held by another instance of the same class.
     */
    static final class RouteTimeColumnInfo extends ColumnInfo {
        long valueIndex;

        RouteTimeColumnInfo(OsSchemaInfo schemaInfo) {
            // The 1 passed up matches the single column key set below.
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("RouteTime");
            // Every accessor and helper in this class reaches the column only through valueIndex,
            // so this key has to be set before any proxy reads or writes.
            this.valueIndex = b("value", "value", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both arguments must be RouteTimeColumnInfo; any other ColumnInfo subtype fails here
            // with a ClassCastException.
            RouteTimeColumnInfo src = (RouteTimeColumnInfo) rawSrc;
            RouteTimeColumnInfo dst = (RouteTimeColumnInfo) rawDst;
            dst.valueIndex = src.valueIndex;
        }
    }

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo() returns this same instance each time.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set together with proxyState by realm$injectObjectContext from the thread's object context;
     * both fields are null until that method has run.
     */
    private RouteTimeColumnInfo columnInfo;
    private ProxyState proxyState;

    RouteTimeRealmProxy() {
        proxyState.n();
    }

    @Override
    public void realm$injectObjectContext() {
        // A proxy that already has state keeps it, so a second call cannot rebind it to whatever
        // row the context holds at that moment.
        if (this.proxyState != null) {
            return;
        }

        // The column info, realm and row taken here are the ones newProxyInstance put on the
        // context with g(...) just before it built this proxy.
        final BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        this.columnInfo = (RouteTimeColumnInfo) context.c();
        this.proxyState = new ProxyState(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$value() {
        // t() is called on the owning realm before every read, ahead of G(), in the same order
        // that the setter's second path uses.
        proxyState.e().t();
        // G() reads the column at valueIndex from this proxy's row; the String cast lets a null
        // result through unchanged.
        return (java.lang.String) proxyState.f().G(columnInfo.valueIndex);
    }

    @Override
    public void realmSet$value(String value) {
        // There are two write paths. When h() is true the write goes to the table, addressed by
        // the row key N(); otherwise it goes straight to the row after t(). In both paths a null
        // value takes a separate call rather than being stored as text.
        if (proxyState.h()) {
            // When h() is true and c() is false, the method returns without writing, so the stored
            // value stays as it was.
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                // Null goes to L and a non-null string goes to M; both calls are addressed by
                // valueIndex and the row key from N(), and both get true as their last argument.
                row.e().L(columnInfo.valueIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.valueIndex, row.N(), value, true);
            return;
        }

        // Outside the h() path, t() runs first; then A() handles null and c() handles a non-null
        // string on the row itself.
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.valueIndex);
            return;
        }
        proxyState.f().c(columnInfo.valueIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Describes the table this class expects: class name "RouteTime" with one STRING column
        // named value.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RouteTime", false, 1, 0);
        builder.c("", "value", RealmFieldType.STRING, false, false, false);
        return builder.e();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static RouteTimeColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RouteTimeColumnInfo(schemaInfo);
    }

    public static RouteTime createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The exclude list is empty, so k1 is asked for the object with no fields left out.
        final List excludeFields = Collections.EMPTY_LIST;
        // The object comes from k1 with true whatever update holds; the JSON is applied to it only
        // afterwards.
        RouteTime obj = (RouteTime) realm.k1(RouteTime.class, true, excludeFields);
        // Each key is handled separately: a missing "value" leaves the object's value untouched,
        // an explicit JSON null stores null, and any other entry is read with getString.
        if (json.has("value")) {
            if (json.isNull("value")) {
                obj.realmSet$value(null);
            } else {
                obj.realmSet$value((String) json.getString("value"));
            }
        }
        return obj;
    }

    public static RouteTime copyOrUpdate(Realm realm, RouteTimeColumnInfo columnInfo, RouteTime object, boolean update, Map cache, Set flags) {
        // Only a managed object that is not frozen and has a realm can be returned as is;
        // unmanaged and frozen objects fall through to a copy.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // Managed objects from a realm opened on another thread are rejected before the path
            // is checked.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // A matching file path means the object already lives in this realm, so it is returned
            // without copying; a managed object from another file falls through and is copied.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        // The cache maps source objects to their managed copies, so a source that is reached twice
        // during one copy pass yields the same proxy.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        return cachedRealmObject != null ? (RouteTime) cachedRealmObject
                    : copy(realm, columnInfo, object, update, cache, flags);
    }

    public static RouteTime copy(Realm realm, RouteTimeColumnInfo columnInfo, RouteTime newObject, boolean update, Map cache, Set flags) {
        // Checked again here because copy() is public and can be called without going through
        // copyOrUpdate.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RouteTime) cachedRealmObject;
        }

        // y1 gives the RouteTime table and the builder stages values for it with the given flags;
        // the result of j1 is the row that newProxyInstance binds the new proxy to.
        Table table = realm.y1(RouteTime.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.h1(columnInfo.valueIndex, newObject.realmGet$value());

        RouteTimeRealmProxy realmObjectCopy = newProxyInstance(realm, builder.j1());
        // The new proxy is cached under the source object only after its row exists, so later
        // lookups in the same pass find it.
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    // Creates a managed proxy bound to the given row via the thread's object context.
    static RouteTimeRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        // The context is filled before the proxy is built and released by clear() after; realm$injectObjectContext() takes
        // column info and state from it.
        objectContext.g(realm, row, realm.J0().g(RouteTime.class), false, Collections.EMPTY_LIST);
        RouteTimeRealmProxy obj = new RouteTimeRealmProxy();
        objectContext.a();
        return obj;
    }

    public static long insert(Realm realm, RouteTime object, Map cache) {
        // An unfrozen managed object that is already in this realm's file is not inserted again;
        // its existing object key is returned instead.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.y1(RouteTime.class);
        long tableNativePtr = table.getNativePtr();
        RouteTimeColumnInfo columnInfo = (RouteTimeColumnInfo) realm.J0().g(RouteTime.class);
        // createRow adds the row before any value is written; the cache then maps the object to
        // its key as a long, not to a proxy as copy() does.
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$value = object.realmGet$value();
        // A null value is skipped, which leaves the column as createRow made it.
        if (realmGet$value != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.valueIndex, objKey, realmGet$value, false);
        }
        return objKey;
    }

    public static RouteTime createDetachedCopy(RouteTime realmObject, int currentDepth, int maxDepth, Map cache) {
        // A depth past maxDepth yields null: with maxDepth 1, a call at currentDepth 2 returns
        // null, while a call at currentDepth 1 makes a copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        RouteTime unmanagedObject;
        if (cachedObject != null) {
            // A copy cached at depth 1 is returned as is when it is reached again at depth 1 or
            // deeper; if it is reached at depth 0, its minDepth is lowered to 0 and it is filled
            // again below.
            if (currentDepth >= cachedObject.minDepth) {
                return (RouteTime) cachedObject.object;
            } else {
                unmanagedObject = (RouteTime) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            unmanagedObject = new RouteTime();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        }
        // The cast requires a managed proxy; passing a plain RouteTime here fails with a
        // ClassCastException.
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Only the value field exists, so it is read from the managed row and set on the plain
        // object.
        unmanagedObject.realmSet$value(realmObject.realmGet$value());
        return unmanagedObject;
    }

    @SuppressWarnings("cast")
    @Override
    public String toString() {
        // A valid proxy whose value is "7:30" prints as RouteTime = proxy[{value:7:30}]; a null
        // value prints as the word null.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RouteTime = proxy[");
        stringBuilder.append("{value:");
        stringBuilder.append(realmGet$value() != null ? realmGet$value() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {

        // The hash uses only the path, the table name and the row key, so proxies that equals()
        // accepts always share it. For example, a row key of 5 adds 5 after the two
        // multiplications by 31; a larger 64-bit key is first folded to an int by XOR-ing its high
        // and low halves.
        String realmName = proxyState.e().getPath();
        String tableName = proxyState.f().e().s();
        long rowIndex = proxyState.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only if path, isFrozen(), version ID, table name and row key all match; the same row read
        // at another version is not equal.
        if (this == o) return true;
        // Only another RouteTimeRealmProxy can be equal; a plain RouteTime compared here gives
        // false.
        if (o == null || getClass() != o.getClass()) return false;

        RouteTimeRealmProxy aRouteTime = (RouteTimeRealmProxy)o;

        String path = proxyState.e().getPath();
        String otherPath = aRouteTime.proxyState.e().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        if (proxyState.e().M0() != aRouteTime.proxyState.e().M0()) {
            return false;
        }
        if (!proxyState.getRealm$realm().sharedRealm.getVersionID().equals(aRouteTime.proxyState.getRealm$realm().sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.f().e().s();
        String otherTableName = aRouteTime.proxyState.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.f().N() != aRouteTime.proxyState.f().N()) return false;

        return true;
    }

}
