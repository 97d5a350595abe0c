/*
 * Backs the Subscription model with a row in a Realm table: each realmGet$/realmSet$ pair reads or
 * writes one of seven columns through the ProxyState held in b and the column keys in
 * SubscriptionColumnInfo. The static methods move data in and out. insert() writes by primary key
 * id, and createOrUpdateUsingJsonObject() and copyOrUpdate() either find the row with the same id
 * and overwrite it or create a new one through copy(). createDetachedCopy() copies the data out
 * into a plain Subscription. Proxies are made by filling BaseRealm.objectContext with the realm,
 * row and column info and then constructing the proxy; realm$injectObjectContext() reads that same
 * context. equals() and hashCode() identify an object by realm path, table name and row key.
 */
package io.realm;

import io.realm.exceptions.RealmException;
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

import nl.syvemex.passenger.model.Subscription;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class SubscriptionRealmProxy extends Subscription implements
        RealmObjectProxy, SubscriptionRealmProxyInterface {

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo() hands back this same instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    // Binds this proxy to the realm, row and column keys of the current object context.
    @Override
    public void realm$injectObjectContext() {
        // Returns early once b is set, so a second call keeps the first realm, row and column info
        // and does not rebind to whatever the context holds now.
        if (b != null) {
            return;
        }
        // The context is read here, so it must already have been filled, as newProxyInstance()
        // does with g(...). columnInfo is cast to SubscriptionColumnInfo, and every accessor below
        // relies on it.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (SubscriptionColumnInfo) context.c();
        this.b = new ProxyState<Subscription>(this);
        b.p(context.e());
        b.q(context.f());
        b.m(context.b());
        b.o(context.d());
    }

    // Column keys of the Subscription table: expiration_date, status, type, product, id, is_active, purchase_date.
    static final class SubscriptionColumnInfo extends io.realm.internal.ColumnInfo {

        long expiration_dateIndex;
        long statusIndex;
        long typeIndex;
        long productIndex;
        long idIndex;
        long is_activeIndex;
        long purchase_dateIndex;

        SubscriptionColumnInfo(OsSchemaInfo schemaInfo) {
            // The 7 passed to the superclass matches the seven key fields assigned below and the
            // seven columns declared in createExpectedObjectSchemaInfo(). A new column has to be
            // added in all three places and in copy().
            super(7);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Subscription");
            this.expiration_dateIndex = b("expiration_date", "expiration_date", objectSchemaInfo);
            this.statusIndex = b("status", "status", objectSchemaInfo);
            this.typeIndex = b("type", "type", objectSchemaInfo);
            this.productIndex = b("product", "product", objectSchemaInfo);
            this.idIndex = b("id", "id", objectSchemaInfo);
            this.is_activeIndex = b("is_active", "is_active", objectSchemaInfo);
            this.purchase_dateIndex = b("purchase_date", "purchase_date", objectSchemaInfo);
        }

        @Override
        protected final void copy(io.realm.internal.ColumnInfo src, io.realm.internal.ColumnInfo dst) {
            // Both arguments are cast without a check, so any other ColumnInfo subclass throws
            // ClassCastException here.
            final SubscriptionColumnInfo srcInfo = (SubscriptionColumnInfo) src;
            final SubscriptionColumnInfo dstInfo = (SubscriptionColumnInfo) dst;
            dstInfo.expiration_dateIndex = srcInfo.expiration_dateIndex;
            dstInfo.statusIndex = srcInfo.statusIndex;
            dstInfo.typeIndex = srcInfo.typeIndex;
            dstInfo.productIndex = srcInfo.productIndex;
            dstInfo.idIndex = srcInfo.idIndex;
            dstInfo.is_activeIndex = srcInfo.is_activeIndex;
            dstInfo.purchase_dateIndex = srcInfo.purchase_dateIndex;
        }
    }

    /**
     * Set by realm$injectObjectContext() from the context and null until then; every accessor
     * dereferences it.
     */
    private SubscriptionColumnInfo columnInfo;
    /**
     * The proxy state returned by realmGet$proxyState(). equals() and hashCode() also reach the
     * realm and row through it.
     */
    private ProxyState<Subscription> b;

    SubscriptionRealmProxy() {
        // b is dereferenced here, so it must already be assigned when this body runs; otherwise
        // the constructor throws NullPointerException.
        b.n();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return b;
    }

    @Override
    public Double realmGet$expiration_date() {
        b.e().t();
        // Checks q() before reading, so a missing value comes back as null in the boxed Double.
        // realmGet$purchase_date() has no such check because it returns a primitive.
        if (b.f().q(columnInfo.expiration_dateIndex)) {
            return null;
        }
        return b.f().D(columnInfo.expiration_dateIndex);
    }

    @Override
    public void realmSet$expiration_date(Double value) {
        // The setters share this shape. On the b.h() path they return without writing when b.c()
        // is false, and otherwise write through the row's table with row.N() as the row key. On
        // the other path they call b.e().t() first and then write on the bound row.
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            Row row = b.f();
            if (value == null) {
                // Null goes through L(...) with the row key and a non-null value through H(...);
                // each write in this branch passes true as its last argument.
                row.e().L(columnInfo.expiration_dateIndex, row.N(), true);
            } else {

                row.e().H(columnInfo.expiration_dateIndex, row.N(), value, true);
            }
        } else {

            b.e().t();
            if (value == null) {
                // In this branch null goes through A() and non-null values through ProxyState(), both on
                // the bound row.
                b.f().A(columnInfo.expiration_dateIndex);
            } else {
                b.f().L(columnInfo.expiration_dateIndex, value);
            }
        }
    }

    @Override
    public String realmGet$status() {
        b.e().t();
        return b.f().G(columnInfo.statusIndex);
    }

    @Override
    public void realmSet$status(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            Row row = b.f();
            if (value == null) {
                // Same pattern as realmSet$expiration_date(), with M(...) for string values in
                // place of H(...).
                row.e().L(columnInfo.statusIndex, row.N(), true);
            } else {

                row.e().M(columnInfo.statusIndex, row.N(), value, true);
            }
        } else {

            b.e().t();
            if (value == null) {
                b.f().A(columnInfo.statusIndex);
            } else {
                // Strings use c(...) for non-null writes, where realmSet$expiration_date() uses
                // L(...).
                b.f().c(columnInfo.statusIndex, value);
            }
        }
    }

    @Override
    public String realmGet$type() {
        b.e().t();
        return b.f().G(columnInfo.typeIndex);
    }

    @Override
    public void realmSet$type(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.typeIndex, row.N(), true);
            } else {

                row.e().M(columnInfo.typeIndex, row.N(), value, true);
            }
        } else {

            b.e().t();
            if (value == null) {
                b.f().A(columnInfo.typeIndex);
            } else {
                b.f().c(columnInfo.typeIndex, value);
            }
        }
    }

    @Override
    public String realmGet$product() {
        b.e().t();
        return b.f().G(columnInfo.productIndex);
    }

    @Override
    public void realmSet$product(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.productIndex, row.N(), true);
            } else {

                row.e().M(columnInfo.productIndex, row.N(), value, true);
            }
        } else {

            b.e().t();
            if (value == null) {
                b.f().A(columnInfo.productIndex);
            } else {
                b.f().c(columnInfo.productIndex, value);
            }
        }
    }

    @Override
    public int realmGet$id() {
        b.e().t();
        // The column is read as a long and narrowed with an int cast, which keeps only the low 32
        // bits. For example, a stored 4294967297 would come back as 1.
        return (int) b.f().l(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(int value) {
        // The value is never written. On the b.h() path the call does nothing, and otherwise it
        // throws after b.e().t(), so a proxy's id stays the one its row was created with.
        if (!b.h()) {
            b.e().t();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }

    }

    @Override
    public boolean realmGet$is_active() {
        b.e().t();
        return b.f().k(columnInfo.is_activeIndex);
    }

    @Override
    public void realmSet$is_active(boolean value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            Row row = b.f();
            // Booleans have no null branch; on this path the value goes through G(...) of the
            // row's table with the row key.
            row.e().G(columnInfo.is_activeIndex, row.N(), value, true);
        } else {

            b.e().t();
            b.f().f(columnInfo.is_activeIndex, value);
        }
    }

    @Override
    public double realmGet$purchase_date() {
        b.e().t();
        // Read with no q() check, so the primitive result is whatever D() returns for the column.
        return b.f().D(columnInfo.purchase_dateIndex);
    }

    @Override
    public void realmSet$purchase_date(double value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            Row row = b.f();
            // The same write as for expiration_date, with no null case because the parameter is a
            // primitive double.
            row.e().H(columnInfo.purchase_dateIndex, row.N(), value, true);
        } else {

            b.e().t();
            b.f().L(columnInfo.purchase_dateIndex, value);
        }
    }

    // Builds the schema this proxy expects for the Subscription table.
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 7 equals the number of builder.c(...) calls below, and the name Subscription must
        // match the one SubscriptionColumnInfo looks up.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Subscription", false, 7, 0);
        builder.c("", "expiration_date", RealmFieldType.DOUBLE, false, false, false);
        builder.c("", "status", RealmFieldType.STRING, false, false, false);
        builder.c("", "type", RealmFieldType.STRING, false, false, false);
        builder.c("", "product", RealmFieldType.STRING, false, false, false);
        // The last flag is true only for id, is_active and purchase_date. These are the fields
        // with primitive getters whose JSON nulls createOrUpdateUsingJsonObject() rejects.
        builder.c("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.c("", "is_active", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "purchase_date", RealmFieldType.DOUBLE, false, false, true);
        return builder.e();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static SubscriptionColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SubscriptionColumnInfo(schemaInfo);
    }

    // Copies a managed object into an unmanaged one, reusing cached copies made at a lower depth.
    public static Subscription createDetachedCopy(Subscription realmObject, int currentDepth, int maxDepth, Map cache) {
        // Past maxDepth, or for a null input, the result is null, so callers must handle a null
        // return.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        Subscription unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Subscription();
            // The cache entry is stored before the fields are copied, so a later lookup of the
            // same source in this pass finds this instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // A copy made at the same or a shallower depth is reused as is. For example, an object
            // cached with minDepth 2 and reached again at depth 3 is returned unchanged. Reached
            // at depth 1, the same instance is refilled below and minDepth drops to 1.
            if (currentDepth >= cachedObject.minDepth) {
                return (Subscription) cachedObject.object;
            }
            unmanagedObject = (Subscription) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Each of the seven columns is read from the managed object and set on the unmanaged one,
        // so a new column needs a line here too.
        unmanagedObject.realmSet$expiration_date(realmObject.realmGet$expiration_date());
        unmanagedObject.realmSet$status(realmObject.realmGet$status());
        unmanagedObject.realmSet$type(realmObject.realmGet$type());
        unmanagedObject.realmSet$product(realmObject.realmGet$product());
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$is_active(realmObject.realmGet$is_active());
        unmanagedObject.realmSet$purchase_date(realmObject.realmGet$purchase_date());
        return unmanagedObject;
    }

    // Writes the object into its table by primary key and returns the row key.
    public static long insert(Realm realm, Subscription object, Map<RealmModel, Long> cache) {
        // A live proxy already stored in a realm with the same path is not written again; its
        // existing object key is returned. Frozen proxies skip this shortcut and are written like
        // plain objects.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(Subscription.class);
        long tableNativePtr = table.getNativePtr();
        SubscriptionColumnInfo columnInfo = (SubscriptionColumnInfo) realm.J0().g(Subscription.class);
        long primaryKeyColumnIndex = columnInfo.idIndex;
        Object primaryKeyObject = object.realmGet$id();
        // A result of -1 means no row holds this id, in which case a new row is created with the
        // id already set. Otherwise the found row is reused.
        long rowIndex = Table.nativeFindFirstInt(tableNativePtr, primaryKeyColumnIndex, object.realmGet$id());
        if (rowIndex == -1) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, object.realmGet$id());
        } else {
            Table.O(primaryKeyObject);
        }
        // The object is mapped to its row key before the other columns are written, and the same
        // key is returned at the end.
        cache.put(object, rowIndex);
        Double realmGet$expiration_date = object.realmGet$expiration_date();
        // Null values are skipped rather than written. So when an existing row was found and
        // execution reaches this point, that row keeps its earlier value for any column whose
        // field is null.
        if (realmGet$expiration_date != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.expiration_dateIndex, rowIndex, realmGet$expiration_date, false);
        }
        String realmGet$status = object.realmGet$status();
        if (realmGet$status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
        }
        String realmGet$type = object.realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
        }
        String realmGet$product = object.realmGet$product();
        if (realmGet$product != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productIndex, rowIndex, realmGet$product, false);
        }
        // is_active and purchase_date are primitives, so they are written on every pass through
        // here.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.is_activeIndex, rowIndex, object.realmGet$is_active(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.purchase_dateIndex, rowIndex, object.realmGet$purchase_date(), false);
        return rowIndex;
    }

    // Creates or updates a managed Subscription from a JSON object.
    public static Subscription createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        final List<String> excludeFields = Collections.emptyList();
        SubscriptionRealmProxy obj = null;
        // With update false there is no lookup; the method goes straight to creating the object
        // through j1(...) or throwing.
        if (update) {
            Table table = realm.y1(Subscription.class);
            long pkColumnIndex = ((SubscriptionColumnInfo) realm.J0().g(Subscription.class)).idIndex;
            long rowIndex = -1L;
            // org.json's isNull() is also true when the key is absent, so a missing or null id
            // leaves rowIndex at -1 and falls through to creation. For example, {} with update
            // true skips the lookup, then has("id") is false and the IllegalArgumentException
            // below is thrown.
            if (!json.isNull("id")) {
                rowIndex = table.f(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The context is filled just before the proxy is built and cleared in finally,
                    // so it is cleared even if construction throws.
                    objectContext.g(realm, table.v(rowIndex), realm.J0().g(Subscription.class), false, Collections.emptyList());
                    obj = new SubscriptionRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        if (obj == null) {
            if (!json.has("id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
            // A JSON null id is passed to j1(...) as a null primary key; otherwise the id is read
            // with getInt().
            if (json.isNull("id")) {
                obj = (SubscriptionRealmProxy) realm.j1(Subscription.class, null, true, excludeFields);
            } else {
                obj = (SubscriptionRealmProxy) realm.j1(Subscription.class, json.getInt("id"), true, excludeFields);
            }
        }
        // Only keys present in the JSON are touched, so a missing key leaves the existing column
        // value unchanged on an updated row. The id itself is used only to find or create the row
        // and is not written again.
        if (json.has("expiration_date")) {
            if (json.isNull("expiration_date")) {
                obj.realmSet$expiration_date(null);
            } else {
                obj.realmSet$expiration_date(json.getDouble("expiration_date"));
            }
        }
        if (json.has("status")) {
            if (json.isNull("status")) {
                obj.realmSet$status(null);
            } else {
                obj.realmSet$status(json.getString("status"));
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                obj.realmSet$type(null);
            } else {
                obj.realmSet$type(json.getString("type"));
            }
        }
        if (json.has("product")) {
            if (json.isNull("product")) {
                obj.realmSet$product(null);
            } else {
                obj.realmSet$product(json.getString("product"));
            }
        }
        // These two columns reject JSON null by throwing. By then the row has been found or
        // created and the earlier fields already written, and this method does not undo those
        // writes.
        if (json.has("is_active")) {
            if (json.isNull("is_active")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'is_active' to null.");
            } else {
                obj.realmSet$is_active(json.getBoolean("is_active"));
            }
        }
        if (json.has("purchase_date")) {
            if (json.isNull("purchase_date")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'purchase_date' to null.");
            } else {
                obj.realmSet$purchase_date(json.getDouble("purchase_date"));
            }
        }
        return obj;
    }

    // Returns the object if it already belongs to this realm, otherwise updates the row with the same id or copies it in.
    public static Subscription copyOrUpdate(Realm realm, SubscriptionColumnInfo columnInfo, Subscription object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this block and go through the cache and id lookup as if unmanaged.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // A managed object from another thread is refused before any cache or table work.
                // One from the same thread and path is returned unchanged, with no update applied
                // even when update is true.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to proxies already made in this operation, so the same
        // source reached twice yields one managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Subscription) cachedRealmObject;
        } else {
            Subscription realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.y1(Subscription.class);
                long pkColumnIndex = columnInfo.idIndex;
                // Looks up the row by the object's id; -1L means no such row exists.
                long rowIndex = table.f(pkColumnIndex, object.realmGet$id());
                if (rowIndex != -1L) {
                    try {
                        objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.emptyList());
                        realmObject = new SubscriptionRealmProxy();
                        // Cached before update() runs, so a repeat of the same source within this
                        // operation gets this proxy.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.a();
                    }
                } else {
                    // No row has this id, so the call falls back to insertion. copy() still receives
                    // the caller's original update flag.
                    canUpdate = false;
                }
            }
            if (canUpdate) {
                return update(realm, columnInfo, realmObject, object, cache, flags);
            } else {
                return copy(realm, columnInfo, object, update, cache, flags);
            }
        }
    }

    // Inserts a new row with the object's values and returns its proxy.
    public static Subscription copy(Realm realm, SubscriptionColumnInfo columnInfo, Subscription newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Repeated copies of the same source return the cached proxy instead of inserting a second
        // row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Subscription) cachedRealmObject;
        }
        Table table = realm.y1(Subscription.class);
        // Values are gathered in the builder, and the row is created only by j1() after all seven
        // columns are set. The new proxy is then bound to that row through newProxyInstance().
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.X0(columnInfo.expiration_dateIndex, newObject.realmGet$expiration_date());
        builder.h1(columnInfo.statusIndex, newObject.realmGet$status());
        builder.h1(columnInfo.typeIndex, newObject.realmGet$type());
        builder.h1(columnInfo.productIndex, newObject.realmGet$product());
        builder.a1(columnInfo.idIndex, newObject.realmGet$id());
        builder.W0(columnInfo.is_activeIndex, newObject.realmGet$is_active());
        builder.X0(columnInfo.purchase_dateIndex, newObject.realmGet$purchase_date());
        SubscriptionRealmProxy realmObject = newProxyInstance(realm, builder.j1());
        // Cached after creation, so later references to newObject in the same operation reuse this
        // proxy.
        cache.put(newObject, realmObject);
        return realmObject;
    }

    // Creates a proxy bound to the given row.
    static SubscriptionRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The context is filled with g(...) before the proxy is constructed and cleared with a()
        // right after, so it holds this row only while the proxy is being built.
        objectContext.g(realm, row, realm.J0().g(Subscription.class), false, Collections.emptyList());
        SubscriptionRealmProxy proxy = new SubscriptionRealmProxy();
        objectContext.a();
        return proxy;
    }

    // Overwrites the existing row with the values of newObject.
    static Subscription update(Realm realm, SubscriptionColumnInfo columnInfo, Subscription realmObject, Subscription newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.y1(Subscription.class);
        // The builder collects all seven columns and k1() writes them to the existing row. The
        // returned object is the realmObject passed in, not a new proxy.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.X0(columnInfo.expiration_dateIndex, newObject.realmGet$expiration_date());
        builder.h1(columnInfo.statusIndex, newObject.realmGet$status());
        builder.h1(columnInfo.typeIndex, newObject.realmGet$type());
        builder.h1(columnInfo.productIndex, newObject.realmGet$product());
        builder.a1(columnInfo.idIndex, newObject.realmGet$id());
        builder.W0(columnInfo.is_activeIndex, newObject.realmGet$is_active());
        builder.X0(columnInfo.purchase_dateIndex, newObject.realmGet$purchase_date());
        // Every field, including nulls, is passed to the builder here, while insert() skips null
        // values.
        builder.k1();
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object yields fixed text before any getter runs.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Subscription = proxy[");
        stringBuilder.append("{expiration_date:");
        // Nullable columns print the word null. Each of these getters is called twice, once for
        // the test and once for the value.
        stringBuilder.append(realmGet$expiration_date() != null ? realmGet$expiration_date() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(realmGet$status() != null ? realmGet$status() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{product:");
        stringBuilder.append(realmGet$product() != null ? realmGet$product() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{is_active:");
        stringBuilder.append(realmGet$is_active());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{purchase_date:");
        stringBuilder.append(realmGet$purchase_date());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Combines realm path, table name and row key with the 17/31 scheme. These are the values
        // equals() compares, apart from M0() and the version id.
        String realmName = b.e().getPath();
        String tableName = b.f().e().s();
        long rowIndex = b.f().N();
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long row key to an int by XOR of its two halves. For example, row key
        // 4294967299 (2^32 + 3) gives 1 ^ 3 = 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only SubscriptionRealmProxy instances compare equal, so an unmanaged Subscription never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;
        SubscriptionRealmProxy aSubscription = (SubscriptionRealmProxy) o;
        BaseRealm realm = b.e();
        BaseRealm otherRealm = aSubscription.b.e();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // After the paths match, the two realms must also agree on M0() and on the shared realm's
        // version id before the table names and row keys are compared.
        if (realm.M0() != otherRealm.M0()) {
            return false;
        }
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }
        String tableName = b.f().e().s();
        String otherTableName = aSubscription.b.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null)
            return false;
        // Equal only when the row keys match, once realm and table have already matched.
        return b.f().N() == aSubscription.b.f().N();
    }

}
