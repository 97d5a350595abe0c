/*
 * Binds a BeaconSetting to a database row holding two string columns, default_beacon_uuid and
 * beacon_prefixes. Column indices are found by name once into BeaconSettingColumnInfo. Each proxy
 * takes that info and its ProxyState from the thread-local object context, which newProxyInstance
 * fills before construction. The accessors then read and write the row at those indices. Static
 * helpers move data in three ways: JSON into a new object, unmanaged objects into rows through
 * copyOrUpdate, copy or insert, and managed rows back into unmanaged objects through
 * createDetachedCopy. Those last helpers share a cache map keyed by the source object, so an
 * object met twice yields one result.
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

import nl.syvemex.passenger.model.BeaconSetting;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class BeaconSettingRealmProxy extends BeaconSetting
        implements RealmObjectProxy, BeaconSettingRealmProxyInterface {

    /**
     * Holds one column index per model field, each found by its name in the BeaconSetting schema;
     * every accessor and static helper addresses its columns only through these two values.
     */
    static final class BeaconSettingColumnInfo extends ColumnInfo {
        long defaultBeaconUuidIndex;
        long beaconPrefixesIndex;

        BeaconSettingColumnInfo(OsSchemaInfo schemaInfo) {
            // The 2 passed up matches the two columns registered below; a new field needs its own
            // index field, a registration here and a line in copy.
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("BeaconSetting");
            this.defaultBeaconUuidIndex = addColumnDetails("default_beacon_uuid", "default_beacon_uuid", objectSchemaInfo);
            this.beaconPrefixesIndex = addColumnDetails("beacon_prefixes", "beacon_prefixes", objectSchemaInfo);
        }

        @Override
        protected final void copy(io.realm.internal.ColumnInfo src, io.realm.internal.ColumnInfo dst) {
            final BeaconSettingColumnInfo srcInfo = (BeaconSettingColumnInfo) src;
            final BeaconSettingColumnInfo dstInfo = (BeaconSettingColumnInfo) dst;
            dstInfo.defaultBeaconUuidIndex = srcInfo.defaultBeaconUuidIndex;
            dstInfo.beaconPrefixesIndex = srcInfo.beaconPrefixesIndex;
        }
    }

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo returns this same instance on
     * every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private BeaconSettingColumnInfo columnInfo;
    private ProxyState<BeaconSetting> proxyState;

    @SuppressWarnings("unused")
    BeaconSettingRealmProxy() {
        proxyState.n();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returns early once proxyState is set, so a proxy takes values from the context only the
        // first time this runs.
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast relies on the context holding BeaconSetting column info, which newProxyInstance
        // puts there through realm.J0().g(BeaconSetting.class).
        columnInfo = (BeaconSettingColumnInfo) context.c();
        proxyState = new ProxyState<BeaconSetting>(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @SuppressWarnings("cast")
    public String realmGet$default_beacon_uuid() {
        // Calls into the realm from proxyState.e() first, then reads the row's string at the
        // resolved index; the other getter and the second branch of both setters keep the same
        // order.
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.defaultBeaconUuidIndex);
    }

    public void realmSet$default_beacon_uuid(String value) {
        // Two write paths: when proxyState.h() is true, the write goes through the row's table
        // from row.e() with row.N(), and is skipped entirely unless proxyState.c() is also true;
        // otherwise it goes straight to the row.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }

            Row row = proxyState.f();
            // Null and non-null values use different calls on both paths, L or A for null and M or
            // c for a string; the beacon_prefixes setter splits the same way.
            if (value == null) {
                row.e().L(columnInfo.defaultBeaconUuidIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.defaultBeaconUuidIndex, row.N(), value, true);
            }

        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.defaultBeaconUuidIndex);
            } else {
                proxyState.f().c(columnInfo.defaultBeaconUuidIndex, value);
            }
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$beacon_prefixes() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.beaconPrefixesIndex);
    }

    public void realmSet$beacon_prefixes(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }

            Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.beaconPrefixesIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.beaconPrefixesIndex, row.N(), value, true);
            }

        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.beaconPrefixesIndex);
            } else {
                proxyState.f().c(columnInfo.beaconPrefixesIndex, value);
            }
        }
    }

    @SuppressWarnings("unused")
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The count 2 matches the two string columns added below, and the class name is the same
        // "BeaconSetting" that BeaconSettingColumnInfo passes to schemaInfo.b.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("",
                "BeaconSetting", false, 2, 0);
        builder.c("", "default_beacon_uuid", RealmFieldType.STRING, false, false, false);
        builder.c("", "beacon_prefixes", RealmFieldType.STRING, false, false, false);

        return builder.e();
    }

    /**
     * Returns the expected object schema information for the Realm model class backing this proxy.
     *
     * @return the expected object schema for the Realm model class backing this proxy.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    @SuppressWarnings("cast")
    public static BeaconSettingColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new BeaconSettingColumnInfo(schemaInfo);
    }

    /**
     * Creates a new BeaconSetting through realm.k1 with no excluded fields, then applies only the
     * keys present in json. A missing key leaves the field as created, a JSON null sets null, and
     * any other value goes through getString. For example, {"beacon_prefixes":"AB"} sets only
     * beacon_prefixes to AB.
     */
    public static BeaconSetting createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        final List<String> excludeFields = Collections.emptyList();
        BeaconSetting obj = realm.k1(BeaconSetting.class, true, excludeFields);
        if (json.has("default_beacon_uuid")) {
            if (json.isNull("default_beacon_uuid")) {
                obj.realmSet$default_beacon_uuid(null);
            } else {
                obj.realmSet$default_beacon_uuid((String) json.getString("default_beacon_uuid"));
            }
        }
        if (json.has("beacon_prefixes")) {
            if (json.isNull("beacon_prefixes")) {
                obj.realmSet$beacon_prefixes(null);
            } else {
                obj.realmSet$beacon_prefixes((String) json.getString("beacon_prefixes"));
            }
        }
        return obj;
    }

    public static BeaconSetting copyOrUpdate(Realm realm, BeaconSettingColumnInfo columnInfo, BeaconSetting object, boolean update, Map cache, Set flags) {
        // A live proxy already tied to a realm is not copied. One from a realm on another thread
        // throws, and one from a realm at the same path is returned as it is. Frozen objects and
        // proxies from a different path fall through to the cache and copy.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache is keyed by source object, so an object already copied in this pass returns
        // its earlier proxy instead of a second row.
        RealmObjectProxy proxy = (RealmObjectProxy) cache.get(object);
        if (proxy != null) {
            return (BeaconSetting) proxy;
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    public static BeaconSetting copy(Realm realm, BeaconSettingColumnInfo columnInfo, BeaconSetting newObject, boolean update, Map cache, Set flags) {
        // Repeats the cache lookup, so a direct call to copy also returns an earlier copy of the
        // same source.
        RealmObjectProxy realmObjectProxy = (RealmObjectProxy) cache.get(newObject);
        if (realmObjectProxy != null) {
            return (BeaconSetting) realmObjectProxy;
        }

        Table table = realm.y1(BeaconSetting.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.h1(columnInfo.defaultBeaconUuidIndex, newObject.realmGet$default_beacon_uuid());
        builder.h1(columnInfo.beaconPrefixesIndex, newObject.realmGet$beacon_prefixes());

        // Create the underlying object and cache it
        BeaconSettingRealmProxy realmObjectCopy = newProxyInstance(realm, builder.j1());
        // Keyed by the unmanaged source, not the copy, matching the lookups at the start of copy
        // and copyOrUpdate.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Writes object into a new row without creating a proxy and returns the row index. An object
     * already managed by a realm at the same path writes nothing and returns its existing object
     * key instead.
     */
    public static long insert(Realm realm, BeaconSetting object, Map cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(BeaconSetting.class);
        long tableNativePtr = table.getNativePtr();
        BeaconSettingColumnInfo columnInfo = (BeaconSettingColumnInfo) realm.J0().g(BeaconSetting.class);
        long rowIndex = OsObject.createRow(table);
        // Here the cache maps the source object to its row index as a boxed long, whereas copy
        // maps it to a proxy.
        cache.put(object, rowIndex);
        String realmGet$default_beacon_uuid = object.realmGet$default_beacon_uuid();
        // A null field is skipped, so that column keeps whatever value the newly created row
        // holds.
        if (realmGet$default_beacon_uuid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.defaultBeaconUuidIndex, rowIndex, realmGet$default_beacon_uuid, false);
        }
        String realmGet$beacon_prefixes = object.realmGet$beacon_prefixes();
        if (realmGet$beacon_prefixes != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.beaconPrefixesIndex, rowIndex, realmGet$beacon_prefixes, false);
        }
        return rowIndex;
    }

    /**
     * Builds an unmanaged BeaconSetting holding the managed object's two strings. A null
     * realmObject returns null, and so does exceeding the depth limit: with maxDepth 0,
     * currentDepth 0 copies while currentDepth 1 returns null.
     */
    public static BeaconSetting createDetachedCopy(BeaconSetting realmObject, int currentDepth, int maxDepth, Map cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        BeaconSetting unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new BeaconSetting();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached object; refill it when it is now reached at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Example: an object cached at depth 1 and met again at depth 2 is returned as it
                // is. If it is met at depth 0 instead, it is refilled and its minDepth drops to 0.
                return (BeaconSetting) cachedObject.object;
            } else {
                unmanagedObject = (BeaconSetting) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Both fields are plain strings, so the detached copy takes the same values and has no
        // nested objects to follow at deeper levels.
        unmanagedObject.realmSet$default_beacon_uuid(realmObject.realmGet$default_beacon_uuid());
        unmanagedObject.realmSet$beacon_prefixes(realmObject.realmGet$beacon_prefixes());
        return unmanagedObject;
    }

    /**
     * Wraps row in a new proxy for copy; the column info placed in the context comes from
     * realm.J0().g(BeaconSetting.class), and objectContext.a() is called once the proxy exists.
     */
    static BeaconSettingRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // realm$injectObjectContext() reads its column info and other values from this same context, so the context is
        // filled before the proxy is created.
        objectContext.g(realm, row, realm.J0().g(BeaconSetting.class), false, Collections.emptyList());
        BeaconSettingRealmProxy obj = new BeaconSettingRealmProxy();
        objectContext.a();
        return obj;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BeaconSettingRealmProxy aBeaconSetting = (BeaconSettingRealmProxy)o;

        BaseRealm realm = this.proxyState.e();
        BaseRealm otherRealm = aBeaconSetting.proxyState.e();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.M0() != otherRealm.M0()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.f().e().s();
        String otherTableName = aBeaconSetting.proxyState.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.f().N() != aBeaconSetting.proxyState.f().N()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines realm path, table name and N() with the 17 and 31 pattern. Equals compares all
        // three, so equal proxies hash alike. The long is folded by xoring its halves: an N() of 5
        // contributes 5 ^ 0 = 5.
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
    public String toString() {
        // An invalid object prints "Invalid object". A valid one prints, for example,
        // BeaconSetting = proxy[{default_beacon_uuid:abc},{beacon_prefixes:null}], with null
        // fields written as null.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("BeaconSetting = proxy[");
        stringBuilder.append("{default_beacon_uuid:");
        stringBuilder.append(realmGet$default_beacon_uuid() != null ? realmGet$default_beacon_uuid() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{beacon_prefixes:");
        stringBuilder.append(realmGet$beacon_prefixes() != null ? realmGet$beacon_prefixes() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
