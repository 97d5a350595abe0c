/*
 * Maps ReportExpenses objects, a nullable currency string and a float amount, onto rows of a Realm
 * table. Column indexes are resolved once per schema into ReportExpensesColumnInfo. A proxy gets
 * those indexes and its ProxyState from the thread's object context, which newProxyInstance fills
 * just before constructing the proxy. Accessors read and write the row through proxyState. The
 * static methods build objects from JSON, copy or insert unmanaged objects, and make detached
 * copies, sharing a cache map so that an object reached twice in one pass maps to one row.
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

import nl.syvemex.passenger.model.reports.ReportExpenses;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy for ReportExpenses, with a nullable currency string and a float amount. There is no
 * primary key, so nothing here matches an existing row, and every copy or insert adds a new row.
 */
@SuppressWarnings("all")
public class ReportExpensesRealmProxy extends ReportExpenses
    implements io.realm.internal.RealmObjectProxy, ReportExpensesRealmProxyInterface {

    /**
     * Holds one column index per field. The 2 given to the superclass matches the two lookups
     * below.
     */
    static final class ReportExpensesColumnInfo extends io.realm.internal.ColumnInfo {
        long currencyIndex;
        long amountIndex;

        /**
         * Looks up the "ReportExpenses" object schema and passes each property name twice, so the
         * Java field name and the column name are the same string.
         */
        ReportExpensesColumnInfo(OsSchemaInfo schemaInfo) {
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("ReportExpenses");
            this.currencyIndex = b("currency", "currency", objectSchemaInfo);
            this.amountIndex = b("amount", "amount", objectSchemaInfo);
        }

        /**
         * Both arguments are cast, so a ColumnInfo of another model throws ClassCastException
         * before any index is copied.
         */
        @Override
        protected final void copy(io.realm.internal.ColumnInfo rawSrc, io.realm.internal.ColumnInfo rawDst) {
            final ReportExpensesColumnInfo src = (ReportExpensesColumnInfo) rawSrc;
            final ReportExpensesColumnInfo dst = (ReportExpensesColumnInfo) rawDst;
            dst.currencyIndex = src.currencyIndex;
            dst.amountIndex = src.amountIndex;
        }
    }

    /**
     * Built once when the class loads. getExpectedObjectSchemaInfo hands out this same instance on
     * every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext assigns them, and every accessor
     * dereferences them.
     */
    private ReportExpensesColumnInfo columnInfo;
    private ProxyState proxyState;

    ReportExpensesRealmProxy() {
        // proxyState must already be set when this body runs, so realm$injectObjectContext has to
        // read the context before this point.
        proxyState.n();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call returns at once, so the state taken from the first context is kept for the
        // life of the proxy.
        if (proxyState != null) {
            return;
        }
        final io.realm.BaseRealm.RealmObjectContext context = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        // The context's column info is cast, so the context must have been filled for
        // ReportExpenses or the cast throws.
        columnInfo = (ReportExpensesColumnInfo) context.c();
        proxyState = new ProxyState(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    @SuppressWarnings("cast")
    public float realmGet$amount() {
        // Every accessor here calls proxyState.e().t() before touching the row, and the setters do
        // so outside the h() branch.
        proxyState.e().t();
        return (float) proxyState.f().F(columnInfo.amountIndex);
    }

    /**
     * Has no null branch because the field is a primitive float. Every call writes a value, unless
     * h() is true and c() is false.
     */
    public void realmSet$amount(float value) {
        // In the h() branch the value goes through the row's table, keyed by row.N() with a final
        // true. The other branch writes on the row itself.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            row.e().I(columnInfo.amountIndex, row.N(), value, true);
        } else {
            proxyState.e().t();
            proxyState.f().d(columnInfo.amountIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$currency() {
        proxyState.e().t();
        // Unlike amount, there is no primitive to unbox here, so whatever G returns is passed back
        // after a plain String cast.
        return (java.lang.String) proxyState.f().G(columnInfo.currencyIndex);
    }

    public void realmSet$currency(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            // Null and non-null take different calls, L and M. A null is therefore never passed to
            // the string writer.
            if (value == null) {
                row.e().L(columnInfo.currencyIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.currencyIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            // Outside the h() branch the same split holds: A for null, c for a string.
            if (value == null) {
                proxyState.f().A(columnInfo.currencyIndex);
            } else {
                proxyState.f().c(columnInfo.currencyIndex, value);
            }
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 2 must equal the number of properties added below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "ReportExpenses", false, 2, 0);
        builder.c("", "currency", RealmFieldType.STRING, false, false, false);
        // amount is the only property whose last flag is true, which matches the JSON path
        // refusing a null amount.
        builder.c("", "amount", RealmFieldType.FLOAT, false, false, true);
        return builder.e();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static ReportExpensesColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ReportExpensesColumnInfo(schemaInfo);
    }

    @SuppressWarnings("cast")
    public static ReportExpenses createOrUpdateUsingJsonObject(Realm realm,
            JSONObject json, boolean update) throws JSONException {
        // The list stays empty because ReportExpenses has no link or list fields.
        final List<String> excludeFields = Collections.<String> emptyList();
        // The object is created before any key is read. A JSON with neither key still yields a new
        // object with default values.
        ReportExpenses obj = realm.k1(ReportExpenses.class, true, excludeFields);
        // A missing key leaves the field untouched, while an explicit JSON null writes null into
        // currency.
        if (json.has("currency")) {
            if (json.isNull("currency")) {
                obj.realmSet$currency(null);
            } else {
                obj.realmSet$currency((String) json.getString("currency"));
            }
        }
        if (json.has("amount")) {
            if (json.isNull("amount")) {
                // Thrown after the object was created and its currency possibly set.
                throw new IllegalArgumentException("Trying to set non-nullable field 'amount' to null.");
            } else {
                // The double is narrowed to float. For example, 0.1 is stored as 0.1f, which reads
                // back as 0.100000001 when widened to double.
                obj.realmSet$amount((float) json.getDouble("amount"));
            }
        }
        return obj;
    }

    /**
     * No row lookup happens, so update only reaches copy(). Apart from the managed-object and
     * cache shortcuts, every call creates a row.
     */
    public static ReportExpenses copyOrUpdate(Realm realm, ReportExpensesColumnInfo columnInfo, ReportExpenses object, boolean update, Map cache, Set flags) {
        // An object already managed by this Realm is returned as it is.
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy objProxy = (io.realm.internal.RealmObjectProxy) object;
            // A proxy with no realm attached skips both checks and goes on to the cache lookup and
            // copy.
            if (objProxy.realmGet$proxyState().getRealm$realm() != null) {
                final io.realm.BaseRealm otherRealm = objProxy.realmGet$proxyState().getRealm$realm();
                // The thread check comes first, so an object from another thread is refused even
                // when its path matches this Realm's path.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // A proxy from a different path on the same thread falls through and gets a new
                // row in this Realm.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        // The cache is consulted before copying, so a source object met twice in one graph returns
        // the proxy made the first time.
        io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (ReportExpenses) cachedRealmObject;
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    public static ReportExpenses copy(Realm realm, ReportExpensesColumnInfo columnInfo, ReportExpenses newObject, boolean update, Map cache, Set flags) {
        // copy repeats the cache check, so a direct caller gets the same one-row-per-source rule
        // as copyOrUpdate.
        io.realm.internal.RealmObjectProxy existingObject = (io.realm.internal.RealmObjectProxy) cache.get(newObject);
        if (existingObject != null) {
            return (ReportExpenses) existingObject;
        }

        Table table = realm.y1(ReportExpenses.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Both values go to the builder before the row exists. j1 then creates the row with them
        // in one step.
        builder.h1(columnInfo.currencyIndex, newObject.realmGet$currency());
        builder.Z0(columnInfo.amountIndex, newObject.realmGet$amount());

        ReportExpensesRealmProxy realmObjectCopy = newProxyInstance(realm, builder.j1());
        // The source object is the key and the new proxy the value. Later lookups in the same pass
        // reuse this proxy instead of adding a row.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    public static long insert(Realm realm, ReportExpenses object, Map cache) {
        // Returns the stored index for a proxy of the same path. Any other object always gets a
        // fresh row.
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy objProxy = (io.realm.internal.RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(ReportExpenses.class);
        // The native pointer is read once and reused for both field writes below.
        long tableNativePtr = table.getNativePtr();
        // Column indexes come from the realm's schema here, because insert receives no ColumnInfo
        // from its caller.
        ReportExpensesColumnInfo columnInfo = (ReportExpensesColumnInfo) realm.J0().g(ReportExpenses.class);
        long rowIndex = OsObject.createRow(table);
        // The object is cached with its new row key before any field is written.
        cache.put(object, rowIndex);
        String realmGet$currency = object.realmGet$currency();
        // A null currency is never written, so the new row keeps the value createRow gave it.
        if (realmGet$currency != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.currencyIndex, rowIndex, realmGet$currency, false);
        }
        // The amount is always written, even when it is 0. currency is written only when it is
        // non-null.
        Table.nativeSetFloat(tableNativePtr, columnInfo.amountIndex, rowIndex, object.realmGet$amount(), false);
        return rowIndex;
    }

    /**
     * Returns null beyond maxDepth or for a null object. A copy reached again at a shallower depth
     * is refilled, and its recorded depth is lowered.
     */
    public static ReportExpenses createDetachedCopy(ReportExpenses realmObject, int currentDepth, int maxDepth, Map cache) {
        // Example: with maxDepth 0, a call at depth 0 copies both fields, while a call at depth 1
        // returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.RealmObjectProxy.CacheData cachedObject = (io.realm.internal.RealmObjectProxy.CacheData) cache.get(realmObject);
        ReportExpenses unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ReportExpenses();
            // The cache entry is stored before the fields are filled, and it records the depth at
            // which this copy was made.
            cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached object, refilling it when it is now reached at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Example: a copy cached at depth 1 is returned unchanged when reached at depth 1
                // or 2, but refilled when reached at depth 0.
                return (ReportExpenses) cachedObject.object;
            } else {
                unmanagedObject = (ReportExpenses) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        // The cast requires realmObject to be a proxy. A plain ReportExpenses makes it throw
        // ClassCastException.
        Realm realm = (Realm) ((io.realm.internal.RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Both fields are scalars with nothing further to follow, so they are copied at every
        // depth up to maxDepth.
        unmanagedObject.realmSet$currency(realmObject.realmGet$currency());
        unmanagedObject.realmSet$amount(realmObject.realmGet$amount());
        return unmanagedObject;
    }

    // Wraps the given row in a new proxy through the thread's object context.
    static ReportExpensesRealmProxy newProxyInstance(io.realm.BaseRealm realm, io.realm.internal.Row row) {
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        // The constructor body uses proxyState, so realm$injectObjectContext must find this row
        // and column info in the context before that body runs.
        objectContext.g(realm, row, realm.J0().g(ReportExpenses.class), false, Collections.<String> emptyList());
        ReportExpensesRealmProxy proxy = new ReportExpensesRealmProxy();
        objectContext.a();
        return proxy;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example: currency "EUR" and amount 2.5f print as ReportExpenses =
        // proxy[{currency:EUR},{amount:2.5}].
        StringBuilder stringBuilder = new StringBuilder("ReportExpenses = proxy[");
        stringBuilder.append("{currency:");
        // realmGet$currency() is called twice when the value is non-null: once for the test and
        // once for the append.
        stringBuilder.append(realmGet$currency() != null ? realmGet$currency() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{amount:");
        // The float is appended with Java's float formatting. For example, an amount of 0.1f
        // prints as 0.1.
        stringBuilder.append(realmGet$amount());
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
        // The hash depends only on the path, the table name and the row key. Changing currency or
        // amount does not change it.
        String realmName = proxyState.e().getPath();
        String tableName = proxyState.f().e().s();
        long rowIndex = proxyState.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Example: row key 5 gives 5 ^ 0 = 5. Keys below 2^32 contribute unchanged.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so an unmanaged ReportExpenses never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        ReportExpensesRealmProxy aReportExpenses = (ReportExpensesRealmProxy)o;

        io.realm.BaseRealm realm = this.proxyState.getRealm$realm();
        io.realm.BaseRealm otherRealm = aReportExpenses.proxyState.getRealm$realm();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        // Beyond the path, the two realms must also give equal M0() results and equal version IDs.
        if (realm.M0() != otherRealm.M0()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) { return false; }

        String tableName = proxyState.f().e().s();
        String otherTableName = aReportExpenses.proxyState.f().e().s();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        // The row key is compared last. Field values are never compared, so two rows with
        // identical contents are still unequal.
        if (proxyState.f().N() != aReportExpenses.proxyState.f().N()) return false;

        return true;
    }
}
