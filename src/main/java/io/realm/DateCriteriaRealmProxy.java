/*
 * Backs the DateCriteria model with a database row that holds two nullable integer columns, end
 * and start. DateCriteriaColumnInfo resolves their column keys from the schema. The accessors read
 * and write the row through proxyState, which realm$injectObjectContext fills from the
 * thread-local object context that newProxyInstance sets just before construction. The static
 * helpers move data in and out: copy and copyOrUpdate write an unmanaged object into a new row,
 * insert does the same through the native table without building a proxy, and
 * createOrUpdateUsingJsonObject fills a new object from JSON. createDetachedCopy builds an
 * unmanaged copy, and caller-supplied identity maps keep one copy per source object.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.reports.DateCriteria;

import org.json.JSONException;
import org.json.JSONObject;

public class DateCriteriaRealmProxy extends DateCriteria
        implements
        RealmObjectProxy, DateCriteriaRealmProxyInterface {

    /**
     * Holds the column keys for end and start, looked up by name in the DateCriteria object
     * schema; every accessor indexes the row through these two fields.
     */
    static final class DateCriteriaColumnInfo extends ColumnInfo {
        long endIndex;
        long startIndex;

        DateCriteriaColumnInfo(OsSchemaInfo schemaInfo) {
            // Sized for the two columns added below.
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("DateCriteria");
            this.endIndex = addColumnDetails("end", "end", objectSchemaInfo);
            this.startIndex = addColumnDetails("start", "start", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Transfers both keys from another instance of this class; the casts throw
            // ClassCastException if either argument is a different ColumnInfo type.
            final DateCriteriaColumnInfo src = (DateCriteriaColumnInfo) rawSrc;
            final DateCriteriaColumnInfo dst = (DateCriteriaColumnInfo) rawDst;
            dst.endIndex = src.endIndex;
            dst.startIndex = src.startIndex;
        }
    }

    /**
     * Built once when the class loads and handed out unchanged by every call to
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private DateCriteriaColumnInfo columnInfo;
    private ProxyState<DateCriteria> proxyState;

    DateCriteriaRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returns early once proxyState exists, so a repeated call cannot rebind the proxy to a
        // different realm or row.
        if (this.proxyState != null) {
            return;
        }
        // newProxyInstance fills this thread-local context just before constructing the proxy and
        // clears it afterwards, so the values read here belong to the row being wrapped.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (DateCriteriaColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<DateCriteria>(this);
        proxyState.setRealm(context.getRealm());
        proxyState.setRow(context.getRow());
        proxyState.setAcceptDefaultValue(context.getAcceptDefaultValue());
        proxyState.setExcludeFields(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    @Override
    public Long realmGet$end() {
        // The realm is checked before the row is touched; a null cell comes back as null, so
        // callers can tell an unset end from zero.
        proxyState.getRealm().checkIfValid();
        if (proxyState.getRow().isNull(columnInfo.endIndex)) {
            return null;
        }
        return (java.lang.Long) proxyState.getRow().getLong(columnInfo.endIndex);
    }

    @Override
    public void realmSet$end(Long value) {
        // While the proxy is still under construction, a value counts as a field default. It is
        // dropped unless the context accepted defaults; otherwise it is written through the table
        // with the trailing true flag rather than through the row.
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.endIndex,row.getObjectKey(), true);
                return;
            } else {
                row.getTable().setLong(columnInfo.endIndex,row.getObjectKey(), (java.lang.Long) value, true);
            }
            return;
        }

        // After construction every write first checks that the realm is valid; null clears the
        // cell, and any other value is stored as a long.
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.endIndex);
        } else {
            proxyState.getRow().setLong(columnInfo.endIndex, (java.lang.Long) value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public Long realmGet$start() {
        // Same null handling as realmGet$end, applied to the start column.
        proxyState.getRealm().checkIfValid();
        if (proxyState.getRow().isNull(columnInfo.startIndex)) {
            return null;
        }
        return (java.lang.Long) proxyState.getRow().getLong(columnInfo.startIndex);
    }

    @Override
    public void realmSet$start(Long value) {
        // Mirrors realmSet$end for the start column, including the construction-time default path.
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.startIndex,row.getObjectKey(), true);
                return;
            } else {
                row.getTable().setLong(columnInfo.startIndex,row.getObjectKey(), (java.lang.Long) value, true);
            }
            return;
        }

        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.startIndex);
        } else {
            proxyState.getRow().setLong(columnInfo.startIndex, (java.lang.Long) value);
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The builder is sized for two persisted properties and no computed ones; both columns are
        // INTEGER and use the same three false flags.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "DateCriteria", false, 2, 0);
        builder.addPersistedProperty("", "end", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "start", RealmFieldType.INTEGER, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static DateCriteriaColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new DateCriteriaColumnInfo(schemaInfo);
    }

    @Override
    @SuppressWarnings("cast")
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    public static <E extends DateCriteria> E createDetachedCopy(E realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Returns null when the copy would go deeper than maxDepth or there is nothing to copy;
        // for example, with maxDepth 0 only a call at depth 0 produces an object.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache maps each managed source to its unmanaged copy and the shallowest depth at
        // which that copy was filled. A cached copy is reused when the current depth is not
        // shallower. Reaching the same source at a shallower depth, say 1 after an earlier visit
        // at 3, refills the existing copy and lowers minDepth to 1.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        E unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = (E) new DateCriteria();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (E) cachedObject.object;
            }
            unmanagedObject = (E) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        final Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Both values are copied as boxed Longs, so a null passes through unchanged.
        unmanagedObject.realmSet$end(realmObject.realmGet$end());
        unmanagedObject.realmSet$start(realmObject.realmGet$start());
        return unmanagedObject;
    }

    public static DateCriteria createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        // The object is created first and filled afterwards, so the JSON overrides only the fields
        // it contains.
        DateCriteria obj = realm.createObjectInternal(DateCriteria.class, true, excludeFields);
        // A missing key leaves the field as created, and an explicit JSON null clears it; a
        // non-numeric value makes getLong throw JSONException.
        if (json.has("end")) {
            if (json.isNull("end")) {
                obj.realmSet$end(null);
            } else {
                obj.realmSet$end(json.getLong("end"));
            }
        }
        if (json.has("start")) {
            if (json.isNull("start")) {
                obj.realmSet$start(null);
            } else {
                obj.realmSet$start(json.getLong("start"));
            }
        }
        return obj;
    }

    public static DateCriteria copyOrUpdate(Realm realm, DateCriteriaColumnInfo columnInfo, DateCriteria object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Rejects a managed, unfrozen object whose realm runs on a different thread from the
        // target realm.
        if (object instanceof RealmObjectProxy
            && !RealmObject.isFrozen(object)
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other" + " threads cannot be copied into this Realm instance.");
        }
        // An unfrozen object that a realm at the same path already manages is returned as is, with
        // no new row; frozen objects skip both checks and go on to the cache lookup and copy.
        if (object instanceof RealmObjectProxy
            && !RealmObject.isFrozen(object)
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache lookup lets a source object that is reached several times map to a single
        // managed copy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (DateCriteria) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    public static DateCriteria copy(Realm realm, DateCriteriaColumnInfo columnInfo, DateCriteria newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (DateCriteria) cachedRealmObject;
        }

        // The builder collects both values, nulls included, and createNewObject inserts the row in
        // one step; the new proxy is cached against its source before it is returned.
        io.realm.internal.objectstore.OsObjectBuilder builder = new io.realm.internal.objectstore.OsObjectBuilder(realm.getTable(DateCriteria.class), flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.endIndex, newObject.realmGet$end());
        builder.addInteger(columnInfo.startIndex, newObject.realmGet$start());

        // Create the underlying object and cache it
        DateCriteriaRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    public static long insert(Realm realm, DateCriteria object, Map<RealmModel, Long> cache) {
        // If the object is already a row in this realm, its existing key is returned and nothing
        // is written.
        if (object instanceof RealmObjectProxy
            && !RealmObject.isFrozen(object)
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(DateCriteria.class);
        long tableNativePtr = table.getNativePtr();
        DateCriteriaColumnInfo columnInfo = (DateCriteriaColumnInfo) realm.getSchema().getColumnInfo(DateCriteria.class);
        // The key is cached right after the row is created, before any field is written. Null
        // values are skipped, so the new row keeps its initial cell; for example, end 1700 with
        // start null writes only the end column.
        long key = OsObject.createRow(table);
        cache.put(object, key);
        Long endValue = object.realmGet$end();
        if (endValue != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.endIndex, key, endValue, false);
        }
        Long startValue = object.realmGet$start();
        if (startValue != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.startIndex, key, startValue, false);
        }
        return key;
    }

    static DateCriteriaRealmProxy newProxyInstance(BaseRealm realm, io.realm.internal.Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Publishes realm, row and column info for the constructor's context injection to bind the
        // new proxy, then clears them so a later construction on this thread cannot pick up this
        // row.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(DateCriteria.class), false, Collections.<String>emptyList());
        DateCriteriaRealmProxy obj = new DateCriteriaRealmProxy();
        objectContext.clear();
        return obj;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DateCriteriaRealmProxy aDateCriteria = (DateCriteriaRealmProxy)o;

        // Two proxies are equal only when they share realm path, frozen state and realm version
        // and point to the same class and object key, so a live view and a frozen view of one row
        // are not equal.
        BaseRealm realm = proxyState.getRealm();
        BaseRealm otherRealm = aDateCriteria.proxyState.getRealm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow().getTable().getClassName();
        String otherTableName = aDateCriteria.proxyState.getRow().getTable().getClassName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        if (proxyState.getRow().getObjectKey() != aDateCriteria.proxyState.getRow().getObjectKey()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes path, class name and object key but not version or frozen state, which keeps
        // equal proxies at equal hashes; the key's high and low 32 bits are XORed to fold it into
        // an int.
        String realmName = proxyState.getRealm().getPath();
        String tableName = proxyState.getRow().getTable().getClassName();
        long objKey = proxyState.getRow().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // An invalid object prints as a fixed marker instead of reading its row; otherwise the
        // output looks like DateCriteria = proxy[{end:5},{start:null}].
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("DateCriteria = proxy[");
        stringBuilder.append("{end:");
        stringBuilder.append(realmGet$end() != null ? realmGet$end() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{start:");
        stringBuilder.append(realmGet$start() != null ? realmGet$start() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
