/*
 * Maps Setting objects onto the "Setting" table, which has four string columns, and uses the key
 * column to find existing rows. insert writes an object's non-null fields straight into the table,
 * reusing the row whose key matches or creating one with that key. copyOrUpdate returns an
 * unfrozen object that is already managed in the same realm path unchanged. Otherwise it either
 * binds a proxy to the matching row and rewrites that row through update, or builds a new row
 * through copy. createOrUpdateUsingJsonObject does the same key lookup from JSON input. Every
 * proxy constructed here picks up its row and column indexes from the per-thread objectContext, so
 * each construction sits between objectContext.g(...) and a(), and every accessor then goes
 * through proxyState and SettingColumnInfo.
 */
package io.realm;

import io.realm.exceptions.RealmException;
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

import nl.syvemex.passenger.model.settings.Setting;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingRealmProxy extends Setting
    implements RealmObjectProxy, SettingRealmProxyInterface {

    /**
     * Holds one column index per Setting property, each looked up by property name in the
     * "Setting" object schema; super(4) matches the four index fields filled here.
     */
    static final class SettingColumnInfo extends ColumnInfo {
        long valueIndex;
        long titleIndex;
        long keyIndex;
        long descriptionIndex;

        SettingColumnInfo(OsSchemaInfo schemaInfo) {
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Setting");
            this.valueIndex = b("value", "value", objectSchemaInfo);
            this.titleIndex = b("title", "title", objectSchemaInfo);
            this.keyIndex = b("key", "key", objectSchemaInfo);
            this.descriptionIndex = b("description", "description", objectSchemaInfo);
        }

        /**
         * Copies all four indexes from columnInfo into mutableColumnInfo; any index field added to
         * this class must be copied here too, or the destination keeps its old value.
         */
        @Override
        protected final void copy(ColumnInfo columnInfo, ColumnInfo mutableColumnInfo) {
            final SettingColumnInfo src = (SettingColumnInfo) columnInfo;
            final SettingColumnInfo dst = (SettingColumnInfo) mutableColumnInfo;
            dst.valueIndex = src.valueIndex;
            dst.titleIndex = src.titleIndex;
            dst.keyIndex = src.keyIndex;
            dst.descriptionIndex = src.descriptionIndex;
        }
    }

    /**
     * Built once when the class loads, and getExpectedObjectSchemaInfo hands out this same
     * instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchema();

    /**
     * Both fields stay null until realm$injectObjectContext assigns them, and that method returns
     * early once proxyState is set, so they are never replaced afterwards.
     */
    private SettingColumnInfo columnInfo;
    private ProxyState<Setting> proxyState;

    /**
     * proxyState has no initializer, so Java does not reset it after the superclass constructor;
     * proxyState.n() therefore needs it assigned by this point, or a NullPointerException follows.
     */
    SettingRealmProxy() {
        proxyState.n();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * If the object is an unfrozen proxy managed by a realm with the same path, insert returns its
     * existing row key and writes nothing. Otherwise it searches for a row by key string, and a
     * null key searches for a null cell. When the search gives -1 it creates a row with that key,
     * then writes each of value, title and description only if it is non-null. For example, a
     * stored title stays in place when an object whose title is null is inserted over that row.
     */
    public static long insert(Realm realm, Setting object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath()
                .equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(Setting.class);
        long tableNativePtr = table.getNativePtr();
        SettingColumnInfo columnInfo = (SettingColumnInfo)
            realm.J0().g(Setting.class);
        // objKey holds the index of the key column, not a row; the row found or created ends up in
        // objKey_.
        long objKey = columnInfo.keyIndex;
        String primaryKeyValue = object.realmGet$key();
        long objKey_ = -1;
        if (primaryKeyValue == null) {
            objKey_ = Table.nativeFindFirstNull(tableNativePtr, objKey);
        } else {
            objKey_ = Table.nativeFindFirstString(tableNativePtr, objKey, primaryKeyValue);
        }
        // A result of -1 creates a new row carrying the key; any other result reuses that row
        // after the Table.O call.
        if (objKey_ == -1) {
            objKey_ = OsObject.createRowWithPrimaryKey(table, objKey, primaryKeyValue);
        } else {
            Table.O(primaryKeyValue);
        }
        // The object is mapped to its row key before any field is written, so a caller holding
        // this map can find the row for this object.
        cache.put(object, objKey_);
        // Only non-null fields reach nativeSetString; key is not written here because the row
        // already carries it from creation or lookup.
        String realmGet$value = object
            .realmGet$value();
        if (realmGet$value != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.valueIndex, objKey_,
                realmGet$value, false);
        }
        String realmGet$title = object
            .realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, objKey_,
                realmGet$title, false);
        }
        String realmGet$description = object
            .realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, objKey_,
                realmGet$description, false);
        }
        return objKey_;
    }

    /**
     * Loads the per-thread context with realm, row and the Setting column info before
     * constructing, then calls a(), so the returned proxy is bound to row.
     */
    static SettingRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.g(realm, row, realm.J0().g(Setting.class), false, Collections.<String>emptyList());
        SettingRealmProxy obj = new SettingRealmProxy();
        objectContext.a();
        return obj;
    }

    /**
     * Passes all four values of newObject to a builder on the Setting table, including nulls
     * (unlike insert, which skips them), then calls k1(). The cache is neither read nor written
     * here. The method returns realmObject, the proxy that copyOrUpdate already bound to the
     * matching row, rather than newObject.
     */
    static Setting update(Realm realm, SettingColumnInfo columnInfo, Setting realmObject, Setting newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.y1(Setting.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.h1(columnInfo.valueIndex, newObject.realmGet$value());
        builder.h1(columnInfo.titleIndex, newObject.realmGet$title());
        builder.h1(columnInfo.keyIndex, newObject.realmGet$key());
        builder.h1(columnInfo.descriptionIndex, newObject.realmGet$description());

        builder.k1();
        return realmObject;
    }

    /**
     * A cache hit returns the proxy made earlier with the same map, so a source object reached
     * twice gets one copy. Otherwise the builder receives all four values, and its j1() result
     * becomes the row of a new proxy, which is cached under newObject before being returned.
     */
    public static Setting copy(Realm realm, SettingColumnInfo columnInfo, Setting newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Setting) cachedRealmObject;
        }

        Table table = realm.y1(Setting.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.h1(columnInfo.valueIndex, newObject.realmGet$value());
        builder.h1(columnInfo.titleIndex, newObject.realmGet$title());
        builder.h1(columnInfo.keyIndex, newObject.realmGet$key());
        builder.h1(columnInfo.descriptionIndex, newObject.realmGet$description());

        SettingRealmProxy realmObjectCopy = newProxyInstance(realm, builder.j1());
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Unfrozen managed objects from a realm on another thread are rejected, and those from the
     * same path are returned as they are; a cache hit comes next. With update true and a row
     * matching the key, a proxy is bound to that row and update rewrites it. With update false, or
     * when the lookup gives -1, copy makes a new row. For example, update true with a key no row
     * has clears canUpdate and ends in copy.
     */
    public static Setting copyOrUpdate(Realm realm, SettingColumnInfo columnInfo, Setting object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Setting) cachedRealmObject;
        }

        SettingRealmProxy realmObjectCopy = null;
        // Starts as the caller's update flag and is cleared below when no row matches, which
        // decides between update and copy at the end.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.y1(Setting.class);
            long pkColumnKey = columnInfo.keyIndex;
            String value = object.realmGet$key();
            long objKey = -1;
            // A null key is searched with table.g and a string key with table.h; a result of -1 is
            // treated as no matching row.
            if (value == null) {
                objKey = table.g(pkColumnKey);
            } else {
                objKey = table.h(pkColumnKey, value);
            }
            if (objKey != -1) {
                // realm$injectObjectContext() builds columnInfo and proxyState from this same context, so the proxy must
                // be created between g(...) and a(). Having a() in finally means it is reached
                // even if construction throws.
                try {
                    objectContext.g(realm, table.v(objKey), columnInfo, false, Collections.<String>emptyList());
                    realmObjectCopy = new SettingRealmProxy();
                    // A repeat of this same source object with the same cache then gets this proxy
                    // from the cache check above.
                    cache.put(object, realmObjectCopy);
                } finally {
                    objectContext.a();
                }
            } else {
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, columnInfo, realmObjectCopy, object, cache, flags);
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    public static SettingColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SettingColumnInfo(schemaInfo);
    }

    /**
     * Returns null for a null object or once currentDepth exceeds maxDepth; for example, maxDepth
     * 0 copies at depth 0 and returns null at depth 1. A copy already cached is returned untouched
     * when it is reached at the same or a greater depth. When it is reached at a smaller depth,
     * its minDepth is lowered and its four fields are copied again from realmObject.
     */
    public static Setting createDetachedCopy(Setting realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // See if we've already cached this object
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Setting unmanagedObject;
        if (cachedObject == null) {
            // Object wasn't in the cache so create a new detached object
            unmanagedObject = new Setting();
            cache.put(realmObject, new RealmObjectProxy.CacheData<>(currentDepth, unmanagedObject));
        } else {
            // Object was in the cache, reuse it if the current depth
            // is greater or equal to the cached depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Setting) cachedObject.object;
            } else {
                unmanagedObject = (Setting) cachedObject.object;
                cachedObject.minDepth = currentDepth; // Reset depth on cached object
            }
        }

        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();

        unmanagedObject.realmSet$value(realmObject.realmGet$value());
        unmanagedObject.realmSet$title(realmObject.realmGet$title());
        unmanagedObject.realmSet$key(realmObject.realmGet$key());
        unmanagedObject.realmSet$description(realmObject.realmGet$description());

        return unmanagedObject;
    }

    /**
     * Declares the four string properties under the same names that SettingColumnInfo resolves;
     * key is the only one whose first boolean argument is true, and the 4 passed to the builder
     * equals the number of properties added.
     */
    @SuppressWarnings("cast")
    private static OsObjectSchemaInfo createExpectedObjectSchema() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Setting", false, 4, 0);
        builder.c("", "value", RealmFieldType.STRING, false, false, false);
        builder.c("", "title", RealmFieldType.STRING, false, false, false);
        builder.c("", "key", RealmFieldType.STRING, true, false, false);
        builder.c("", "description", RealmFieldType.STRING, false, false, false);

        return builder.e();
    }

    /**
     * With update true, the row is looked up by the JSON key, and a missing key searches the same
     * way as a JSON null because org.json's isNull is true for both. If a row is found, a proxy is
     * bound to it and the "key" presence check is skipped. Otherwise a "key" entry must exist or
     * IllegalArgumentException is thrown, and realm.j1 receives the key string or null. The key
     * itself is never passed to a setter here.
     */
    public static Setting createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
        boolean update)
        throws JSONException {

        final List<String> excludeFields = Collections.<String> emptyList();
        SettingRealmProxy obj = null;
        if (update) {
            Table table = realm.y1(Setting.class);
            long pkColumnKey = ((SettingColumnInfo) realm.J0().g(Setting.class)).keyIndex;
            long objKey = -1;
            // For example, update true and JSON without "key" take this branch, and if a row is
            // found no exception is raised for the missing field.
            if (json.isNull("key")) {
                objKey = table.g(pkColumnKey);
            } else {
                objKey = table.h(pkColumnKey, json.getString("key"));
            }
            if (objKey != -1) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.g(realm, table.v(objKey), realm.J0().g(Setting.class), false, excludeFields);
                    obj = new SettingRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        // Reached when update is false or the lookup found nothing; the key is given to realm.j1
        // at creation, since realmSet$key cannot set it later.
        if (obj == null) {
            if (!json.has("key")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'key'.");
            }
            if (json.isNull("key")) {
                obj = (SettingRealmProxy) realm.j1(Setting.class, null, true, excludeFields);
            } else {
                obj = (SettingRealmProxy) realm.j1(Setting.class, json.getString("key"), true, excludeFields);
            }
        }

        // A property absent from the JSON leaves the object's current value; an explicit JSON null
        // stores null, and anything else is read with getString.
        if (json.has("value")) {
            if (json.isNull("value")) {
                obj.realmSet$value(null);
            } else {
                obj.realmSet$value(json.getString("value"));
            }
        }
        if (json.has("title")) {
            if (json.isNull("title")) {
                obj.realmSet$title(null);
            } else {
                obj.realmSet$title(json.getString("title"));
            }
        }
        if (json.has("description")) {
            if (json.isNull("description")) {
                obj.realmSet$description(null);
            } else {
                obj.realmSet$description(json.getString("description"));
            }
        }
        return obj;
    }


    /**
     * Two Setting proxies are equal only when they share the class and every check below, ending
     * with the N() values of their rows. Two proxies on the same row but at different version IDs
     * are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SettingRealmProxy aSetting = (SettingRealmProxy) o;

        // otherRealm holds this proxy's realm and thisRealm the argument's; each comparison below
        // is symmetric, so the naming does not change the result.
        BaseRealm otherRealm = proxyState.e();
        BaseRealm thisRealm = aSetting.proxyState.e();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 != null ? !path1.equals(path2) : path2 != null) {
            return false;
        }

        // Besides the path, the M0() results of the two realms must match.
        if (thisRealm.M0() != otherRealm.M0()) {
            return false;
        }

        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        // Table names are compared null-safely: two null names count as equal, and null against a
        // name does not.
        String tableName = proxyState.f().e().s();
        String otherTableName = aSetting.proxyState.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
            return false;
        }

        if (proxyState.f().N() != aSetting.proxyState.f().N()) {
            return false;
        }

        return true;
    }

    /**
     * Combines the path, the table name and the N() value with the usual 17 and 31 constants, each
     * null adding 0. equals requires all three to match, so equal proxies always hash alike. For
     * example, both names null and N() equal to 5 give 17*31*31*31 + 5 = 506452.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.e().getPath();
        String tableName = proxyState.f().e().s();
        long rowIndex = proxyState.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // XOR with the upper 32 bits folds the long into an int; for example, N() equal to
        // 4294967296 contributes 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Returns at once if proxyState is already set, so a proxy keeps the first context it saw.
     * Otherwise it reads columnInfo and four proxyState values from the per-thread objectContext
     * that the creating method loaded just before construction.
     */
    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        columnInfo = (SettingColumnInfo) objectContext.c();
        proxyState = new ProxyState<>(this);
        proxyState.p(objectContext.e());
        proxyState.q(objectContext.f());
        proxyState.m(objectContext.b());
        proxyState.o(objectContext.d());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Each getter calls proxyState.e().t() before reading its column from the row f() at the index
     * held in columnInfo, then casts the value to String.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$description() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.descriptionIndex);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$key() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.keyIndex);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$title() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.titleIndex);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$value() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.valueIndex);
    }

    /**
     * When proxyState.h() is true and c() is false, the call returns without writing. When c() is
     * true, it writes through the row's table using the row's N() value, with L for null and M for
     * a value. When h() is false, t() runs first, then null goes to A and a value to c.
     */
    @Override
    public void realmSet$description(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row obj = proxyState.f();
            if (value == null) {
                obj.e().L(columnInfo.descriptionIndex, obj.N(), true);
                return;
            }
            obj.e().M(columnInfo.descriptionIndex, obj.N(), value, true);
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.descriptionIndex);
            return;
        }
        proxyState.f().c(columnInfo.descriptionIndex, value);
    }

    /**
     * Never changes the stored key. Under h() the call does nothing for any value; otherwise t()
     * runs and RealmException is thrown, even when value equals the current key.
     */
    @Override
    public void realmSet$key(String value) {
        if (proxyState.h()) {
            // Primary key fields are not allowed to be changed once an object has been created.
        } else {
            proxyState.e().t();
            throw new RealmException("Primary key field 'key' cannot be changed after object was created.");
        }
    }

    /**
     * Same two-branch write as realmSet$description, aimed at titleIndex.
     */
    @Override
    public void realmSet$title(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row obj = proxyState.f();
            if (value == null) {
                obj.e().L(columnInfo.titleIndex, obj.N(), true);
                return;
            }
            obj.e().M(columnInfo.titleIndex, obj.N(), value, true);
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.titleIndex);
            return;
        }
        proxyState.f().c(columnInfo.titleIndex, value);
    }

    /**
     * Same two-branch write as realmSet$description, aimed at valueIndex.
     */
    @Override
    public void realmSet$value(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row obj = proxyState.f();
            if (value == null) {
                obj.e().L(columnInfo.valueIndex, obj.N(), true);
                return;
            }
            obj.e().M(columnInfo.valueIndex, obj.N(), value, true);
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.valueIndex);
            return;
        }
        proxyState.f().c(columnInfo.valueIndex, value);
    }
}
