/*
 * Binds the AutoSubmit model, with a nullable integer value and a nullable string unit, to a row
 * of the AutoSubmit table. Data comes in through three static paths: copyOrUpdate, which returns
 * an object already living in this Realm or hands it to copy; insert, which writes straight
 * through native table calls; and createOrUpdateUsingJsonObject, which fills a new object from
 * JSON. createDetachedCopy takes data back out into a plain object. Instances read and write
 * through the column keys in AutoSubmitColumnInfo and the ProxyState in field b.
 * realm$injectObjectContext sets both from the thread's object context, which newProxyInstance
 * fills before construction. The cache map passed to copy and insert maps each source object to
 * its result, so a source met twice in one call tree is written once.
 */
package io.realm;

import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Realm proxy for AutoSubmit that reads and writes its managed row.
 */
public class AutoSubmitRealmProxy extends nl.syvemex.passenger.model.reports.AutoSubmit
    implements io.realm.internal.RealmObjectProxy, AutoSubmitRealmProxyInterface {

    // Column keys of the AutoSubmit table.
    static final class AutoSubmitColumnInfo extends io.realm.internal.ColumnInfo {
        /**
         * Column keys of the "value" and "unit" columns, resolved by name from the schema and used
         * by every accessor and by insert.
         */
        long valueIndex;
        long unitIndex;

        /**
         * Both keys come from the AutoSubmit entry of schemaInfo, and super(2) passes the count of
         * the two columns recorded here.
         */
        AutoSubmitColumnInfo(OsSchemaInfo schemaInfo) {
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("AutoSubmit");
            this.valueIndex = b("value", "value", objectSchemaInfo);
            this.unitIndex = b("unit", "unit", objectSchemaInfo);
        }

        @Override
        protected final void copy(io.realm.internal.ColumnInfo rawSrc, io.realm.internal.ColumnInfo rawDst) {
            // The casts mean src and dst must both have been built for AutoSubmit; only the column
            // keys are copied, never row data.
            final AutoSubmitRealmProxy.AutoSubmitColumnInfo src = (AutoSubmitRealmProxy.AutoSubmitColumnInfo) rawSrc;
            final AutoSubmitRealmProxy.AutoSubmitColumnInfo dst = (AutoSubmitRealmProxy.AutoSubmitColumnInfo) rawDst;
            dst.valueIndex = src.valueIndex;
            dst.unitIndex = src.unitIndex;
        }
    }

    /**
     * Stays null until realm$injectObjectContext sets it, so every accessor depends on that method
     * having run first.
     */
    private AutoSubmitRealmProxy.AutoSubmitColumnInfo columnInfo;
    private ProxyState b;
    /**
     * Built once when the class loads, and returned as-is by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();


    /**
     * Field b must already be set by realm$injectObjectContext when this body runs, or b.n()
     * throws a NullPointerException; newProxyInstance fills the context that method reads before
     * calling this constructor.
     */
    AutoSubmitRealmProxy() {
        b.n();
    }

    // Creates a managed copy of an unmanaged object.
    public static nl.syvemex.passenger.model.reports.AutoSubmit copy(Realm realm, AutoSubmitRealmProxy.AutoSubmitColumnInfo columnInfo, nl.syvemex.passenger.model.reports.AutoSubmit newObject, boolean update, Map cache, Set flags) {
        // A source already handled in this cache returns its earlier proxy, so repeated references
        // to one object end up as one row.
        io.realm.internal.RealmObjectProxy cachedResult = (io.realm.internal.RealmObjectProxy) cache.get(newObject);
        if (cachedResult != null) {
            return (nl.syvemex.passenger.model.reports.AutoSubmit) cachedResult;
        }

        Table table = realm.y1(nl.syvemex.passenger.model.reports.AutoSubmit.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Both values are written as they are, null included, before builder.j1() produces the
        // row.
        builder.a1(columnInfo.valueIndex, newObject.realmGet$value());
        builder.h1(columnInfo.unitIndex, newObject.realmGet$unit());
        AutoSubmitRealmProxy realmObject = newProxyInstance(realm, builder.j1());
        // Recorded against the source object, so a later lookup in the same cache returns this
        // proxy instead of making another row.
        cache.put(newObject, realmObject);
        return realmObject;
    }

    // Returns the object itself when it already belongs to this Realm, else a managed copy.
    public static nl.syvemex.passenger.model.reports.AutoSubmit copyOrUpdate(Realm realm,
        AutoSubmitRealmProxy.AutoSubmitColumnInfo columnInfo, nl.syvemex.passenger.model.reports.AutoSubmit object,
        boolean update, Map cache,
        Set flags) {
        // Only a live proxy can be returned unchanged; frozen or unmanaged objects go on to the
        // cache check and copy.
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final io.realm.BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // This check runs before the path comparison, so an object from another thread's
                // instance of the same file still throws.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                // Same thread and same file means the object already lives here; a proxy from a
                // different file falls through and is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (nl.syvemex.passenger.model.reports.AutoSubmit) cachedRealmObject;
        }

        // Without a cache hit, the object is always written to a new row by copy.
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    public static AutoSubmitRealmProxy.AutoSubmitColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new AutoSubmitRealmProxy.AutoSubmitColumnInfo(schemaInfo);
    }

    // Builds an unmanaged copy of the object, down to maxDepth.
    public static nl.syvemex.passenger.model.reports.AutoSubmit createDetachedCopy(nl.syvemex.passenger.model.reports.AutoSubmit realmObject, int currentDepth, int maxDepth, Map cache) {
        // A currentDepth above maxDepth ends the walk with null; for example, with maxDepth 0 only
        // the top object at depth 0 is copied.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // This cache holds CacheData entries rather than proxies, each recording the shallowest
        // depth at which its object was copied.
        io.realm.internal.RealmObjectProxy.CacheData cachedObject = (io.realm.internal.RealmObjectProxy.CacheData) cache.get(realmObject);
        nl.syvemex.passenger.model.reports.AutoSubmit unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new nl.syvemex.passenger.model.reports.AutoSubmit();
            cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached copy; refill it when it is met again at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // For example, an object cached at minDepth 1 and met again at depth 1 or 2 gets
                // the same copy back unchanged.
                return (nl.syvemex.passenger.model.reports.AutoSubmit) cachedObject.object;
            }
            unmanagedObject = (nl.syvemex.passenger.model.reports.AutoSubmit) cachedObject.object;
            // For example, an object cached at minDepth 3 and met again at depth 1 gets minDepth
            // 1, and its fields are copied again into the same object.
            cachedObject.minDepth = currentDepth;
        }
        Realm realm = (Realm) ((io.realm.internal.RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Values go through the managed getters, so a null cell stays null in the plain copy.
        unmanagedObject.realmSet$value(realmObject.realmGet$value());
        unmanagedObject.realmSet$unit(realmObject.realmGet$unit());

        return unmanagedObject;
    }

    @SuppressWarnings("cast")
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The names here must match those that AutoSubmitRealmProxy.AutoSubmitColumnInfo looks up, or the column keys cannot be found.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "AutoSubmit", false, 2, 0);
        builder.c("", "value", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "unit", RealmFieldType.STRING, false, false, false);
        return builder.e();
    }

    // Creates a managed object and fills it from the JSON fields present.
    @SuppressWarnings("cast")
    public static nl.syvemex.passenger.model.reports.AutoSubmit createOrUpdateUsingJsonObject(Realm realm,
        JSONObject json, boolean update)
        throws JSONException {
        // Every call creates a new object through realm.k1, and the JSON never selects an existing
        // row here.
        nl.syvemex.passenger.model.reports.AutoSubmit obj = (nl.syvemex.passenger.model.reports.AutoSubmit) realm.k1(nl.syvemex.passenger.model.reports.AutoSubmit.class, true, Collections.EMPTY_LIST);
        // An absent key leaves the column as it was created, and an explicit JSON null stores
        // null. Any other value is read with getInt, which throws JSONException when the value is
        // not numeric.
        if (json.has("value")) {
            if (json.isNull("value")) {
                obj.realmSet$value(null);
            } else {
                obj.realmSet$value((int) json.getInt("value"));
            }
        }
        if (json.has("unit")) {
            if (json.isNull("unit")) {
                obj.realmSet$unit(null);
            } else {
                obj.realmSet$unit((String) json.getString("unit"));
            }
        }
        return obj;
    }

    // Writes the object into a new row and returns the row key.
    public static long insert(Realm realm, nl.syvemex.passenger.model.reports.AutoSubmit object, Map cache) {
        // A live proxy already in a Realm with this path is not written again; its existing row
        // key is returned instead.
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(nl.syvemex.passenger.model.reports.AutoSubmit.class);
        long tableNativePtr = table.getNativePtr();
        AutoSubmitRealmProxy.AutoSubmitColumnInfo columnInfo = (AutoSubmitRealmProxy.AutoSubmitColumnInfo) realm.J0().g(nl.syvemex.passenger.model.reports.AutoSubmit.class);
        // Every call that gets past the check above adds a new row, and no existing row is
        // searched for.
        long rowIndex = OsObject.createRow(table);
        // Row keys are cached here, while copy casts cache entries to RealmObjectProxy, so a cache
        // filled here would fail there.
        cache.put(object, rowIndex);
        Integer realmGetterresult$value = object.realmGet$value();
        // Null fields are skipped, which leaves the new row's initial content in that column.
        if (realmGetterresult$value != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.valueIndex, rowIndex, realmGetterresult$value.longValue(), false);
        }
        String realmGetterresult$unit = object.realmGet$unit();
        if (realmGetterresult$unit != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.unitIndex, rowIndex, realmGetterresult$unit, false);
        }
        return rowIndex;
    }

    // Wraps a row in a new proxy through the thread's object context.
    static AutoSubmitRealmProxy newProxyInstance(io.realm.BaseRealm realm, io.realm.internal.Row row) {
        // The context has to be filled before new AutoSubmitRealmProxy(), because realm$injectObjectContext() reads the column info and the
        // state from it while the object is built. a() is called only after the proxy exists.
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        objectContext.g(realm, row, realm.J0().g(nl.syvemex.passenger.model.reports.AutoSubmit.class), false, Collections.EMPTY_LIST);
        AutoSubmitRealmProxy obj = new AutoSubmitRealmProxy();
        objectContext.a();
        return obj;
    }

    @Override
    @SuppressWarnings("cast,RedundantCast")
    public boolean equals(Object obj) {
        // Two proxies are equal only when their path, M0() result, shared Realm version, table
        // name and row N() value all match. Field values are never compared.
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        AutoSubmitRealmProxy aAutoSubmit = (AutoSubmitRealmProxy) obj;

        io.realm.BaseRealm realm = b.getRealm$realm();
        io.realm.BaseRealm otherRealm = aAutoSubmit.b.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.M0() != otherRealm.M0()) {
            return false;
        }
        // The same row read at two different versions of one file compares unequal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = b.f().e().s();
        String otherTableName = aAutoSubmit.b.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.f().N() != aAutoSubmit.b.f().N()) return false;

        return true;
    }

    @Override
    @SuppressWarnings("cast,RedundantCast")
    public int hashCode() {
        // The hash combines the path, the table name and the row N() value, starting from 17 and
        // multiplying by 31 at each step.
        String realmName = b.e().getPath();
        String tableName = b.f().e().s();
        long rowIndex = b.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit value into 32 bits: 5 gives 5 ^ 0 = 5, and 2^32 + 5 gives (2^32 + 5) ^
        // 1, which truncates to 4.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        // Runs once per instance, because an already-set state means the proxy is bound and a
        // second call changes nothing.
        if (this.b != null) {
            return;
        }
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        // Reads the thread's object context, so it must run while that context is filled, as
        // newProxyInstance arranges.
        this.columnInfo = (AutoSubmitRealmProxy.AutoSubmitColumnInfo) objectContext.c();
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

    @Override
    @SuppressWarnings("cast")
    public String realmGet$unit() {
        b.e().t();
        return (java.lang.String) b.f().G(columnInfo.unitIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$value() {
        b.e().t();
        // q() is checked first, so a null cell returns null instead of reaching the (int) cast.
        if (b.f().q(columnInfo.valueIndex)) {
            return null;
        }
        return (int) b.f().l(columnInfo.valueIndex);
    }

    @Override
    public void realmSet$unit(String value) {
        // In the h() branch the write goes through the row's table with a final true argument, and
        // it stops early when c() is false. Otherwise b.e().t() runs before the row is written
        // directly.
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final io.realm.internal.Row row = b.getRow$realm();
            if (value == null) {
                // Null gets its own call in each branch and is never passed to the string write.
                row.e().L(columnInfo.unitIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.unitIndex, row.N(), value, true);
            return;
        }

        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.unitIndex);
            return;
        }
        b.f().c(columnInfo.unitIndex, value);
    }

    @Override
    public void realmSet$value(Integer value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final io.realm.internal.Row row = b.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.valueIndex, row.N(), true);
                return;
            }
            row.e().K(columnInfo.valueIndex, row.N(), value.intValue(), true);
            return;
        }

        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.valueIndex);
            return;
        }
        // Null was handled above, so intValue() here always has a value to unbox.
        b.f().o(columnInfo.valueIndex, value.intValue());
    }

    @SuppressWarnings("cast")
    @Override
    public String toString() {
        // An invalid object prints fixed text without calling any getter.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("AutoSubmit = proxy[");
        {
            stringBuilder.append("{value:");
            // Each getter is called twice, once for the null test and once for the text, so a null
            // field prints as null.
            stringBuilder.append(realmGet$value() != null ? realmGet$value() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{unit:");
            stringBuilder.append(realmGet$unit() != null ? realmGet$unit() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
