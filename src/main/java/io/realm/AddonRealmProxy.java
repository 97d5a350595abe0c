/*
 * Maps the Addon model onto a Realm table with five columns: the strings amount, description, id
 * (the primary key) and name, plus a nullable integer quantity. AddonColumnInfo resolves each
 * column's key from the schema. Each proxy takes that column info and its ProxyState from the
 * thread's object context in realm$injectObjectContext, and all accessors read and write through
 * them. The static helpers bring data into the Realm from JSON, by copying or updating an
 * unmanaged object after a lookup by id, or by a direct native insert; createDetachedCopy goes the
 * other way. The cache map passed through one call makes each source object yield one row or one
 * detached copy.
 */
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.Addon;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class AddonRealmProxy extends Addon
    implements io.realm.internal.RealmObjectProxy, AddonRealmProxyInterface {

    /**
     * Holds one column key per Addon field; super(5) matches the five fields. A field added to the
     * model needs a key here, a line in copy, an entry in createExpectedObjectSchemaInfo and a
     * line in every field-by-field helper below.
     */
    static final class AddonColumnInfo extends io.realm.internal.ColumnInfo {
        long amountIndex;
        long descriptionIndex;
        long idIndex;
        long nameIndex;
        long quantityIndex;

        AddonColumnInfo(OsSchemaInfo schemaInfo) {
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Addon");
            this.amountIndex = b("amount", "amount", objectSchemaInfo);
            this.descriptionIndex = b("description", "description", objectSchemaInfo);
            this.idIndex = b("id", "id", objectSchemaInfo);
            this.nameIndex = b("name", "name", objectSchemaInfo);
            this.quantityIndex = b("quantity", "quantity", objectSchemaInfo);
        }

        /**
         * Moves all five keys from src to dst; both must really be AddonColumnInfo or the casts
         * throw ClassCastException.
         */
        @Override
        protected final void copy(io.realm.internal.ColumnInfo rawSrc, io.realm.internal.ColumnInfo rawDst) {
            final AddonColumnInfo src = (AddonColumnInfo) rawSrc;
            final AddonColumnInfo dst = (AddonColumnInfo) rawDst;
            dst.amountIndex = src.amountIndex;
            dst.descriptionIndex = src.descriptionIndex;
            dst.idIndex = src.idIndex;
            dst.nameIndex = src.nameIndex;
            dst.quantityIndex = src.quantityIndex;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private AddonColumnInfo columnInfo;
    private ProxyState proxyState;

    AddonRealmProxy() {
        proxyState.n();
    }

    @Override
    public void realm$injectObjectContext() {
        // A proxy already bound keeps its first row and column info; a second call does not rebind
        // it to whatever context the thread holds now.
        if (proxyState != null) {
            return;
        }
        // The context must have been filled just before, as newProxyInstance and the update paths
        // do; otherwise the cast or the values taken below come from an unrelated object.
        final io.realm.BaseRealm.RealmObjectContext context = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        columnInfo = (AddonColumnInfo) context.c();
        proxyState = new ProxyState(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    /**
     * Calls t() on the Realm from e() before reading, then casts the column value to String; the
     * same pattern repeats in every getter.
     */
    @SuppressWarnings("cast")
    public String realmGet$amount() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.amountIndex);
    }

    /**
     * In the h() branch, a false c() drops the write silently; otherwise the value is written
     * through the row's table with the row index from N(). The other branch calls t() first and
     * writes to the row directly. A null value always takes its own call (L or A) rather than the
     * one that takes a value.
     */
    public void realmSet$amount(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.amountIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.amountIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.amountIndex);
            } else {
                proxyState.f().c(columnInfo.amountIndex, value);
            }
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$description() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.descriptionIndex);
    }

    public void realmSet$description(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.descriptionIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.descriptionIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.descriptionIndex);
            } else {
                proxyState.f().c(columnInfo.descriptionIndex, value);
            }
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$id() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.idIndex);
    }

    public void realmSet$id(String value) {
        // The primary key can never be changed through this setter: the h() branch ignores the
        // value, and the other branch throws RealmException. A new row gets its id only at
        // creation, through j1 or the object builder.
        if (proxyState.h()) {
            // Primary key
            return;
        } else {
            proxyState.e().t();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.nameIndex);
    }

    public void realmSet$name(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.nameIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.nameIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.nameIndex);
            } else {
                proxyState.f().c(columnInfo.nameIndex, value);
            }
        }
    }

    /**
     * A null quantity comes back as null, not 0. A stored value is a long narrowed to int, so one
     * outside int range wraps, e.g. 4294967297 reads as 1.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$quantity() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.quantityIndex)) {
            return null;
        }
        return (int) proxyState.f().l(columnInfo.quantityIndex);
    }

    public void realmSet$quantity(Integer value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.quantityIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.quantityIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.quantityIndex);
            } else {
                proxyState.f().o(columnInfo.quantityIndex, value);
            }
        }
    }

    /**
     * Five properties: four strings and one integer. Only id passes true as the fourth argument,
     * matching its use as the primary key in the lookups below.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Addon", false, 5, 0);
        builder.c("", "amount", RealmFieldType.STRING, false, false, false);
        builder.c("", "description", RealmFieldType.STRING, false, false, false);
        builder.c("", "id", RealmFieldType.STRING, true, false, false);
        builder.c("", "name", RealmFieldType.STRING, false, false, false);
        builder.c("", "quantity", RealmFieldType.INTEGER, false, false, false);
        return builder.e();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static AddonColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new AddonColumnInfo(schemaInfo);
    }

    /**
     * Fields absent from the JSON are left untouched, while an explicit JSON null writes null.
     * Only with update true is an existing row looked up by id; otherwise a new row is always
     * requested.
     */
    @SuppressWarnings("cast")
    public static Addon createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
            boolean update) throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        AddonRealmProxy obj = null;
        if (update) {
            Table table = realm.y1(Addon.class);
            AddonColumnInfo columnInfo = (AddonColumnInfo) realm.J0().g(Addon.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex;
            // org.json's isNull is also true when the key is missing, so an update without an id
            // looks up the row whose key is null.
            if (json.isNull("id")) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                rowIndex = table.h(pkColumnIndex, json.getString("id"));
            }
            if (rowIndex != -1L) {
                final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
                // The proxy must be built after set(...) and before a(...), because realm$injectObjectContext() takes its
                // column info and state from this context. a() sits in finally so the context is
                // reset even if construction throws.
                try {
                    objectContext.g(realm, table.v(rowIndex), realm.J0().g(Addon.class), false, Collections.<String> emptyList());
                    obj = new AddonRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        // Reached when update is false or no row matched the id. A new object then needs the id
        // key, even if its value is null.
        if (obj == null) {
            if (!json.has("id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
            if (json.isNull("id")) {
                obj = (AddonRealmProxy) realm.j1(Addon.class, null, true, excludeFields);
            } else {
                obj = (AddonRealmProxy) realm.j1(Addon.class, json.getString("id"), true, excludeFields);
            }
        }
        if (json.has("amount")) {
            if (json.isNull("amount")) {
                obj.realmSet$amount(null);
            } else {
                obj.realmSet$amount((String) json.getString("amount"));
            }
        }
        if (json.has("description")) {
            if (json.isNull("description")) {
                obj.realmSet$description(null);
            } else {
                obj.realmSet$description((String) json.getString("description"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                obj.realmSet$name(null);
            } else {
                obj.realmSet$name((String) json.getString("name"));
            }
        }
        // getInt throws JSONException for a value that is not numeric, leaving the fields set
        // above already written.
        if (json.has("quantity")) {
            if (json.isNull("quantity")) {
                obj.realmSet$quantity(null);
            } else {
                obj.realmSet$quantity((int) json.getInt("quantity"));
            }
        }
        return obj;
    }

    /**
     * Returns the object unchanged when it already belongs to a Realm at this path. Otherwise,
     * with update set and a row found for its id, it overwrites that row; in every other case it
     * creates a new row via copy.
     */
    public static Addon copyOrUpdate(Realm realm, AddonColumnInfo columnInfo, Addon object, boolean update, Map cache, Set flags) {
        // An object already managed by this Realm is returned as it is.
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy objProxy = (io.realm.internal.RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null) {
                final io.realm.BaseRealm otherRealm = objProxy.realmGet$proxyState().getRealm$realm();
                // Checked before the path comparison, so a managed object from another thread
                // fails even when it points at the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        // A source object already handled in this call (for example, reached twice through
        // references) returns its first managed copy instead of creating another row.
        io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (Addon) cachedRealmObject;
        }

        AddonRealmProxy realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.y1(Addon.class);
            long pkColumnIndex = columnInfo.idIndex;
            String value = object.realmGet$id();
            long rowIndex;
            if (value == null) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                rowIndex = table.h(pkColumnIndex, value);
            }
            // No row for this id means there is nothing to update, so the call falls back to copy
            // with the same arguments.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new AddonRealmProxy();
                    // Cached before update runs, so a later reference to the same source object in
                    // this call resolves to this row.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }
        return canUpdate ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Every field, id included, goes into a single builder, so the row is created with its primary
     * key already set. Passing a source object whose id already exists is left to the builder.
     */
    public static Addon copy(Realm realm, AddonColumnInfo columnInfo, Addon newObject, boolean update, Map cache, Set flags) {
        io.realm.internal.RealmObjectProxy existingObject = (io.realm.internal.RealmObjectProxy) cache.get(newObject);
        if (existingObject != null) {
            return (Addon) existingObject;
        }

        Table table = realm.y1(Addon.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.h1(columnInfo.amountIndex, newObject.realmGet$amount());
        builder.h1(columnInfo.descriptionIndex, newObject.realmGet$description());
        builder.h1(columnInfo.idIndex, newObject.realmGet$id());
        builder.h1(columnInfo.nameIndex, newObject.realmGet$name());
        // quantity uses a1 rather than h1 because it is an Integer, not a String.
        builder.a1(columnInfo.quantityIndex, newObject.realmGet$quantity());

        // The row from j1() is wrapped through the thread context, so the new proxy gets the
        // column info of this Realm.
        AddonRealmProxy realmObjectCopy = newProxyInstance(realm, builder.j1());
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Writes straight to the native table and returns the row key, without creating a proxy. A
     * managed object at the same path returns its existing key unchanged.
     */
    public static long insert(Realm realm, Addon object, Map cache) {
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy objProxy = (io.realm.internal.RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(Addon.class);
        long tableNativePtr = table.getNativePtr();
        AddonColumnInfo columnInfo = (AddonColumnInfo) realm.J0().g(Addon.class);
        long pkColumnIndex = columnInfo.idIndex;
        String primaryKeyValue = object.realmGet$id();
        long rowIndex;
        // A null id is matched against the row whose key is null, just as the JSON and copy paths
        // do.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // A missing row is created with the key. A found row is passed to Table.O with the key
        // before any field is written.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            Table.O(primaryKeyValue);
        }
        // The cache maps the source object to a row index here, not to a proxy as in copy.
        cache.put(object, rowIndex);
        // Null fields are skipped rather than written, so on an existing row a null in the object
        // leaves the stored value as it was.
        String realmGet$amount = object.realmGet$amount();
        if (realmGet$amount != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.amountIndex, rowIndex, realmGet$amount, false);
        }
        String realmGet$description = object.realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
        }
        String realmGet$name = object.realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        Number realmGet$quantity = object.realmGet$quantity();
        if (realmGet$quantity != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.quantityIndex, rowIndex, realmGet$quantity.longValue(), false);
        }
        return rowIndex;
    }

    public static Addon createDetachedCopy(Addon realmObject, int currentDepth, int maxDepth, Map cache) {
        // For example, with maxDepth 2, an object reached at depth 3 yields null. One cached at
        // depth 2 and then reached at depth 1 is filled again, and its minDepth becomes 1.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.RealmObjectProxy.CacheData cachedObject = (io.realm.internal.RealmObjectProxy.CacheData) cache.get(realmObject);
        Addon unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Addon();
            cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached object, refilling it when it is now reached at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Addon) cachedObject.object;
            } else {
                unmanagedObject = (Addon) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        Realm realm = (Realm) ((io.realm.internal.RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedObject.realmSet$amount(realmObject.realmGet$amount());
        unmanagedObject.realmSet$description(realmObject.realmGet$description());
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$name(realmObject.realmGet$name());
        unmanagedObject.realmSet$quantity(realmObject.realmGet$quantity());
        return unmanagedObject;
    }

    // Wraps the given row in a new proxy through the thread's object context.
    static AddonRealmProxy newProxyInstance(io.realm.BaseRealm realm, io.realm.internal.Row row) {
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        objectContext.g(realm, row, realm.J0().g(Addon.class), false, Collections.<String> emptyList());
        AddonRealmProxy proxy = new AddonRealmProxy();
        objectContext.a();
        return proxy;
    }

    /**
     * Rewrites all five columns of the row from newObject, including nulls, unlike insert, which
     * skips them.
     */
    static Addon update(Realm realm, AddonColumnInfo columnInfo, Addon realmObject, Addon newObject, Map cache, Set flags) {
        Table table = realm.y1(Addon.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.h1(columnInfo.amountIndex, newObject.realmGet$amount());
        builder.h1(columnInfo.descriptionIndex, newObject.realmGet$description());
        // id is written with the value the row was found by, so the key stays the same.
        builder.h1(columnInfo.idIndex, newObject.realmGet$id());
        builder.h1(columnInfo.nameIndex, newObject.realmGet$name());
        builder.a1(columnInfo.quantityIndex, newObject.realmGet$quantity());

        // Nothing reaches the row until k1() is called; the proxy passed in is returned as it is.
        builder.k1();
        return realmObject;
    }

    /**
     * A valid object prints as Addon =
     * proxy[{amount:5},{description:null},{id:a1},{name:Tea},{quantity:2}], with null spelled out.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Addon = proxy[");
        stringBuilder.append("{amount:");
        stringBuilder.append(realmGet$amount() != null ? realmGet$amount() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(realmGet$description() != null ? realmGet$description() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{quantity:");
        stringBuilder.append(realmGet$quantity() != null ? realmGet$quantity() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the Realm path, table name and row index. Each is also compared in equals, so objects
     * that are equal always hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.e().getPath();
        String tableName = proxyState.f().e().s();
        long rowIndex = proxyState.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by xoring its halves; an index of 5 adds just 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when both are AddonRealmProxy with the same path, the same M0() result, the same version
        // ID, the same table name and the same row index. Two proxies of one row at different
        // versions are therefore unequal.
        if (this == o) return true;
        // Because the class must match exactly, an unmanaged Addon never equals a proxy, even with
        // the same field values.
        if (o == null || getClass() != o.getClass()) return false;

        AddonRealmProxy aAddon = (AddonRealmProxy)o;

        io.realm.BaseRealm realm = this.proxyState.getRealm$realm();
        io.realm.BaseRealm otherRealm = aAddon.proxyState.getRealm$realm();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        // Two null paths count as a match; only one null path is a mismatch.
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (realm.M0() != otherRealm.M0()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) { return false; }

        String tableName = proxyState.f().e().s();
        String otherTableName = aAddon.proxyState.f().e().s();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        if (proxyState.f().N() != aAddon.proxyState.f().N()) return false;

        return true;
    }
}
