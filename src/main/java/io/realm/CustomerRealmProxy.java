/*
 * Maps the Customer model, whose only persisted field is the nullable integer primary key "id",
 * onto a row of a Realm table. CustomerColumnInfo resolves the column key of "id" from the
 * "Customer" object schema, and each proxy takes that column info and its row from the current
 * object context in realm$injectObjectContext(). The static copyOrUpdate, copy, update, insert and
 * createOrUpdateUsingJsonObject methods bring plain or foreign objects into a Realm, using a cache
 * map keyed by the source object so that a source met twice yields one result. createDetachedCopy
 * goes the other way, to a plain Customer, and equals, hashCode and toString read the bound row
 * through proxyState.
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

import nl.syvemex.passenger.model.order.Customer;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerRealmProxy extends Customer
        implements io.realm.internal.RealmObjectProxy, CustomerRealmProxyInterface {

    /**
     * super(1) matches the single column this info registers; the Distance counterpart passes 2
     * for its two columns.
     */
    static final class CustomerColumnInfo extends io.realm.internal.ColumnInfo {
        /**
         * Column key of "id", set by the constructor or by copy(); every getter, builder call and
         * primary-key lookup in this class reads it.
         */
        long idIndex;


        CustomerColumnInfo(OsSchemaInfo schemaInfo) {
            super(1);
            final OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Customer");
            this.idIndex = this.b("id", "id", objectSchemaInfo);
        }

        @Override
        protected final void copy(io.realm.internal.ColumnInfo src, io.realm.internal.ColumnInfo dst) {
            // Copies only the column key. Both sides must be CustomerRealmProxy.CustomerColumnInfo, or the casts throw
            // ClassCastException.
            final CustomerRealmProxy.CustomerColumnInfo src2 = (CustomerRealmProxy.CustomerColumnInfo) src;
            final CustomerRealmProxy.CustomerColumnInfo dst2 = (CustomerRealmProxy.CustomerColumnInfo) dst;
            dst2.idIndex = src2.idIndex;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo().
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();


    /**
     * Both fields stay null until realm$injectObjectContext() runs, and the accessors dereference
     * them without checks, so an uninjected proxy fails with NullPointerException.
     */
    private CustomerRealmProxy.CustomerColumnInfo columnInfo;
    private ProxyState proxyState;

    /**
     * Every construction in this class happens between objectContext.g(...) and objectContext.a():
     * in copyOrUpdate, createOrUpdateUsingJsonObject and newProxyInstance.
     */
    CustomerRealmProxy() {
        proxyState.n();
    }

    // Binds this proxy to the realm, row and column info of the current object context.
    @Override
    public void realm$injectObjectContext() {
        // The guard makes injection happen once; a later call keeps the first realm, row and
        // column info even if the context has changed since.
        if (proxyState != null) {
            return;
        }
        // The context holds what the caller passed to objectContext.g(...) just before building
        // this proxy; its c() value is cast, so it must be a CustomerColumnInfo.
        final io.realm.BaseRealm.RealmObjectContext context = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        this.columnInfo = (CustomerRealmProxy.CustomerColumnInfo) context.c();
        this.proxyState = new ProxyState(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    /**
     * Returns null when the row's q check on the id column is true; otherwise the long read from
     * the row is narrowed to int, so a stored 4294967297 would come back as 1.
     */
    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$id() {
        proxyState.e().t();
        if (this.proxyState.f().q(this.columnInfo.idIndex)) {
            return null;
        }
        return (int) this.proxyState.f().l(this.columnInfo.idIndex);
    }

    // The primary key may only be set while the object is still under construction.
    @Override
    public void realmSet$id(Integer value) {
        if (this.proxyState.h()) {
        } else {
            this.proxyState.e().t();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return this.proxyState;
    }


    /**
     * Builds a new CustomerColumnInfo on each call from the "Customer" entry of the given schema.
     */
    public static CustomerRealmProxy.CustomerColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CustomerRealmProxy.CustomerColumnInfo(schemaInfo);
    }

    /**
     * Describes the schema this proxy expects, the class "Customer" with the single INTEGER
     * property "id"; only the static field initializer calls it.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Customer", false, 1, 0);
        builder.c("", "id", RealmFieldType.INTEGER, true, false, false);
        return builder.e();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * A cache hit returns the earlier copy. Otherwise the id goes into a fresh OsObjectBuilder,
     * j1() produces the row, newProxyInstance wraps it, and the proxy is cached under the source
     * so later references to the same source reuse it.
     */
    public static Customer copy(Realm realm, CustomerRealmProxy.CustomerColumnInfo columnInfo, Customer realmObject, boolean update, Map cache, Set flags) {
        final io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(realmObject);
        if (cachedRealmObject != null) {
            return (Customer) cachedRealmObject;
        }
        final Customer proxyCustomer;
        Table table = realm.y1(Customer.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.a1(columnInfo.idIndex, realmObject.realmGet$id());
        proxyCustomer = newProxyInstance(realm, builder.j1());
        cache.put(realmObject, proxyCustomer);

        return proxyCustomer;
    }

    /**
     * A managed, non-frozen object whose realm has the same path comes back unchanged, and one
     * whose realm is on another thread is rejected. Otherwise a cached copy is reused; with update
     * true the id is looked up, and a matching row leads to update(), while no match or update
     * false leads to copy().
     */
    public static Customer copyOrUpdate(Realm realm, CustomerRealmProxy.CustomerColumnInfo columnInfo, Customer realmObject, boolean update, Map cache, Set flags) {
        if (realmObject instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(realmObject)) {
            final io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) realmObject;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final io.realm.BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return realmObject;
                }
            }
        }
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        final io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(realmObject);
        if (cachedRealmObject != null) {
            return (Customer) cachedRealmObject;
        }
        CustomerRealmProxy realmObjectCopy = null;
        boolean canUpdate = update;
        if (canUpdate) {
            final Table table = realm.y1(Customer.class);
            final long pkColumnIndex = columnInfo.idIndex;
            final Number value = realmObject.realmGet$id();
            long rowIndex;
            // A null id is looked up with table.g and any other with table.f on its long value; -1
            // from either means no row holds that key, e.g. id 7 with no row 7 gives -1.
            if (value == null) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                rowIndex = table.f(pkColumnIndex, value.longValue());
            }
            if (rowIndex == -1) {
                // No matching row exists, so the copy falls back to inserting through copy().
                canUpdate = false;
            } else {
                // The finally block makes objectContext.a() run after objectContext.g(...) even if
                // building the proxy throws, the same bracket newProxyInstance uses.
                try {
                    objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObjectCopy = new CustomerRealmProxy();
                    // Cached before update() runs, so a later lookup of the same source returns
                    // this proxy.
                    cache.put(realmObject, realmObjectCopy);
                } finally {
                    objectContext.a();
                }
            }
        }

        return canUpdate ? update(realm, columnInfo, realmObjectCopy, realmObject, cache, flags) : copy(realm, columnInfo, realmObject, update, cache, flags);
    }

    /**
     * Returns null past maxDepth or for null input. CacheData keeps the shallowest depth at which
     * the source was reached: a visit at that depth or deeper returns the earlier copy as is,
     * while a shallower one refills the same object and lowers minDepth, e.g. first seen at 3 then
     * at 1 gives a refill and minDepth 1.
     */
    public static Customer createDetachedCopy(Customer realmObject, int currentDepth, int maxDepth, Map cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        final io.realm.internal.RealmObjectProxy.CacheData cachedObject = (io.realm.internal.RealmObjectProxy.CacheData) cache.get(realmObject);
        final Customer unmanagedObject;
        if (cachedObject == null) {

            unmanagedObject = new Customer();
            cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (Customer) cachedObject.object;
            } else {
                unmanagedObject = (Customer) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        // The cast requires realmObject to be a proxy; a plain Customer here throws
        // ClassCastException.
        final Realm realm = (Realm) ((io.realm.internal.RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedObject.realmSet$id(realmObject.realmGet$id());

        return unmanagedObject;
    }

    /**
     * In update mode a row matching "id" is bound to a new proxy and returned with nothing else
     * read from the JSON, since id is the only field. Otherwise, or when no row matches, a new
     * object is created with the JSON id as its primary key.
     */
    public static Customer createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        if (update) {
            final Table table = realm.y1(Customer.class);
            final long pkColumnIndex = ((CustomerRealmProxy.CustomerColumnInfo) realm.J0().g(Customer.class)).idIndex;
            long rowIndex = -1;
            // org.json's isNull is also true when "id" is absent, so in update mode a missing key
            // is looked up like a null one before the presence check below.
            if (json.isNull("id")) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                rowIndex = table.f(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != -1) {
                final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
                try {
                    objectContext.g(realm, table.v(rowIndex), realm.J0().g(Customer.class), false, excludeFields);

                    return new CustomerRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        final Customer obj;
        // Reached when update is false or no row matched; a new object needs its primary key, so a
        // missing "id" is an error even when its value could be null.
        if (!json.has("id")) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        if (json.isNull("id")) {
            obj = (CustomerRealmProxy) realm.j1(Customer.class, null, true, excludeFields);
        } else {
            obj = (CustomerRealmProxy) realm.j1(Customer.class, json.getInt("id"), true, excludeFields);
        }

        return obj;
    }

    /**
     * Puts newObject's id into a fresh builder for the Customer table and calls k1() on it, then
     * returns realmObject, the proxy that copyOrUpdate bound to the matched row, not newObject.
     */
    static Customer update(Realm realm, CustomerRealmProxy.CustomerColumnInfo columnInfo, Customer realmObject, Customer newObject, Map cache, Set flags) {
        Table table = realm.y1(Customer.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.a1(columnInfo.idIndex, newObject.realmGet$id());
        builder.k1();
        return realmObject;
    }
    /**
     * Same-realm managed objects return their existing object key. Otherwise the id column is
     * searched natively, a row with that primary key is created only when none matches, and the
     * row value is cached under the source object.
     */
    public static long insert(Realm realm, Customer object, Map cache) {
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final io.realm.internal.RealmObjectProxy realmObjectProxy = (io.realm.internal.RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        final Table table = realm.y1(Customer.class);
        final long tableNativePtr = table.getNativePtr();
        final CustomerRealmProxy.CustomerColumnInfo columnInfo = (CustomerRealmProxy.CustomerColumnInfo) realm.J0().g(Customer.class);
        final long pkColumnIndex = columnInfo.idIndex;
        Integer id = object.realmGet$id();
        long rowIndex = -1;
        if (id == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
        }
        if (rowIndex == -1) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
        } else {
            io.realm.internal.Table.O(id);
        }
        // The cache here maps sources to long row values, unlike copy(), which stores proxies.
        cache.put(object, rowIndex);

        return rowIndex;
    }

    /**
     * Column info comes from realm.J0().g(Customer.class) instead of a parameter, and the proxy is
     * built between the g(...) and a() calls so that it can pick up the row.
     */
    static CustomerRealmProxy newProxyInstance(io.realm.BaseRealm realm, io.realm.internal.Row row) {
        io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        CustomerRealmProxy obj = null;
        objectContext.g(realm, row, realm.J0().g(Customer.class), false, Collections.<String>emptyList());
        obj = new CustomerRealmProxy();
        objectContext.a();

        return obj;
    }

    /**
     * Equal only for two CustomerRealmProxy objects with the same realm path (two null paths count
     * as equal), the same M0() result, the same shared realm version ID, the same f().e().s()
     * table name and the same f().N() value; the same row read at two versions is therefore
     * unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        final CustomerRealmProxy otherProxy = (CustomerRealmProxy) other;
        final io.realm.BaseRealm realm = proxyState.getRealm$realm();
        final io.realm.BaseRealm otherRealm = otherProxy.proxyState.getRealm$realm();
        final String path = realm.getPath();
        final String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) {
            return false;
        }
        if (realm.M0() != otherRealm.M0()) {
            return false;
        }
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }
        final String tableName = proxyState.f().e().s();
        final String otherTableName = otherProxy.proxyState.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
            return false;
        }
        return proxyState.f().N() == otherProxy.proxyState.f().N();
    }

    /**
     * Combines path, table name and the f().N() value with the 17/31 scheme and folds the 64-bit
     * value by XORing its halves, e.g. 0x100000002 gives 3. Version is left out, so objects that
     * are equal still share a hash.
     */
    @Override
    public int hashCode() {
        final String path = proxyState.e().getPath();
        final String tableName = proxyState.f().e().s();
        final long rowIndex = proxyState.f().N();
        int result = 17;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Prints "Invalid object" once isValid fails, before any row read; otherwise for id 7 it gives
     * "Customer = proxy[{id:7}]", with "null" in place of a null id.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        final StringBuilder stringBuilder = new StringBuilder("Customer = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("id");
        stringBuilder.append(":");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
