/*
 * Maps the MileageExpenses model onto a Realm table with four columns: a nullable currency string,
 * a required float value, a link to a MileageRates object and a list of strings for tags.
 * MileageExpensesColumnInfo looks up the column keys from the schema. Each proxy takes those keys,
 * its realm and its row from the thread-local object context in realm$injectObjectContext, and
 * every getter and setter then reads or writes that row directly. Static helpers create rows from
 * JSON (createOrUpdateUsingJsonObject) and from unmanaged objects (copyOrUpdate, copy, insert),
 * and build unmanaged trees back out of managed ones (createDetachedCopy). They use caches keyed
 * by source object so a MileageRates reached twice is handled once, and newProxyInstance must fill
 * the object context before it constructs a proxy and clear it afterwards.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.mileage.MileageExpenses;

import org.json.JSONException;
import org.json.JSONObject;

public class MileageExpensesProxy extends MileageExpenses
    implements RealmObjectProxy, MileageExpensesRealmProxyInterface
{

    /**
     * Holds the column keys for the four persisted fields, looked up by name in the
     * MileageExpenses object schema; the accessors address row cells through these keys.
     */
    static final class MileageExpensesColumnInfo extends ColumnInfo {
        long currencyIndex;
        long valueIndex;
        long mileage_rateIndex;
        long tagsIndex;

        MileageExpensesColumnInfo(OsSchemaInfo schemaInfo) {
            // Passes the column count, 4, which matches the four addColumnDetails calls below.
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("MileageExpenses");
            this.currencyIndex = addColumnDetails("currency", "currency", objectSchemaInfo);
            this.valueIndex = addColumnDetails("value", "value", objectSchemaInfo);
            this.mileage_rateIndex = addColumnDetails("mileage_rate", "mileage_rate", objectSchemaInfo);
            this.tagsIndex = addColumnDetails("tags", "tags", objectSchemaInfo);
        }

        /**
         * Overwrites every key in the destination with the source's, so an existing instance can
         * take new keys in place.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final MileageExpensesColumnInfo src = (MileageExpensesColumnInfo) rawSrc;
            final MileageExpensesColumnInfo dst = (MileageExpensesColumnInfo) rawDst;
            dst.currencyIndex = src.currencyIndex;
            dst.valueIndex = src.valueIndex;
            dst.mileage_rateIndex = src.mileage_rateIndex;
            dst.tagsIndex = src.tagsIndex;
        }
    }

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo hands out this same instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set by realm$injectObjectContext and used by every accessor to turn a field into a column
     * key.
     */
    private MileageExpensesColumnInfo columnInfo;
    private ProxyState proxyState;
    /**
     * Created on the first realmGet$tags call and returned by later calls.
     */
    private RealmList tagsRealmList;

    MileageExpensesProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Returns at once if a state already exists, so repeated calls keep the first realm and row.
     * Otherwise it copies the realm, row, column info, default-value flag and excluded fields from
     * the thread-local context, which newProxyInstance fills before constructing the proxy.
     */
    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (MileageExpensesColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public java.lang.String realmGet$currency() {
        // The realm's validity is checked before each row read or write, here and in the other
        // accessors.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.currencyIndex);
    }

    @Override
    public void realmSet$currency(java.lang.String value) {
        // Calls made while the proxy is still under construction are dropped unless the context
        // accepts default values. Accepted values are written through the table with the trailing
        // true flag, which marks them as defaults rather than ordinary writes.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.currencyIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.currencyIndex, row.getObjectKey(), value, true);
            return;
        }
        // After construction, writes go straight to the row, and null clears the nullable currency
        // column.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.currencyIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.currencyIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public float realmGet$value() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.valueIndex);
    }

    @Override
    public void realmSet$value(float value) {
        // The float is a primitive, so there is no null branch; it follows the same
        // construction-time default rule as currency.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.valueIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.valueIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public nl.syvemex.passenger.model.mileage.MileageRates realmGet$mileage_rate() {
        proxyState.getRealm$realm().checkIfValid();
        // A null link yields null. Otherwise the linked row key is resolved to a MileageRates
        // object through the realm, with no default values and no excluded fields.
        if (proxyState.getRow$realm().isNullLink(columnInfo.mileage_rateIndex)) {
            return null;
        }
        return (nl.syvemex.passenger.model.mileage.MileageRates) proxyState.getRealm$realm().get(nl.syvemex.passenger.model.mileage.MileageRates.class, proxyState.getRow$realm().getLink(columnInfo.mileage_rateIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$mileage_rate(nl.syvemex.passenger.model.mileage.MileageRates value) {
        io.realm.Realm realm = (io.realm.Realm) this.proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Fields in the exclude list are skipped while under construction, so a value that
            // createOrUpdateUsingJsonObject sets later from JSON is not preceded by a default
            // write.
            if (proxyState.getExcludeFields$realm().contains("mileage_rate")) {
                return;
            }
            // An unmanaged default is first copied into the realm, because only a managed object
            // has a row key to link to.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.mileage_rateIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.mileage_rateIndex, row.getObjectKey(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.mileage_rateIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.mileage_rateIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList realmGet$tags() {
        proxyState.getRealm$realm().checkIfValid();
        // The wrapper is built once around the row's string list and cached; later calls return
        // the same RealmList.
        if (tagsRealmList != null) {
            return tagsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getValueList(columnInfo.tagsIndex, RealmFieldType.STRING_LIST);
            tagsRealmList = new RealmList<java.lang.String>(java.lang.String.class, osList, proxyState.getRealm$realm());
            return tagsRealmList;
        }
    }

    @Override
    public void realmSet$tags(RealmList value) {
        // A construction-time call that passes both checks does not return; it falls through to
        // the normal write path below.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("tags")) {
                return;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        // The stored list is cleared and then each element is appended in order, with nulls kept
        // as null entries; a null argument leaves the list empty. Example: passing ["a", null]
        // when the list holds ["x"] leaves ["a", null].
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.tagsIndex, RealmFieldType.STRING_LIST);
        osList.removeAll();
        if (value == null) {
            return;
        }
        Iterator<java.lang.String> iterator = value.iterator();
        while (iterator.hasNext()) {
            java.lang.String item = (java.lang.String) iterator.next();
            if (item == null) {
                osList.addNull();
            } else {
                osList.addString(item);
            }
        }
    }

    @SuppressWarnings("cast")
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares 4 persisted and 0 computed properties. None is a primary key, currency is
        // nullable, value is required, and the link targets the MileageRates table.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "MileageExpenses", false, 4, 0);
        builder.addPersistedProperty("", "currency", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "value", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedLinkProperty("", "mileage_rate", RealmFieldType.OBJECT, "MileageRates");
        builder.addPersistedValueListProperty("", "tags", RealmFieldType.STRING_LIST, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static MileageExpensesColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new MileageExpensesColumnInfo(schemaInfo);
    }

    public static nl.syvemex.passenger.model.mileage.MileageExpenses createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Link and list fields present in the JSON go on the exclude list so construction does not
        // write defaults for them before the JSON values; they are the only two such fields, hence
        // capacity 2.
        final List<String> excludeFields = new ArrayList<String>(2);
        if (json.has("mileage_rate")) {
            excludeFields.add("mileage_rate");
        }
        if (json.has("tags")) {
            excludeFields.add("tags");
        }
        // The true argument lets construction-time setters store defaults for fields not on the
        // exclude list.
        nl.syvemex.passenger.model.mileage.MileageExpenses obj = realm.createObjectInternal(nl.syvemex.passenger.model.mileage.MileageExpenses.class, true, excludeFields);
        if (json.has("currency")) {
            if (json.isNull("currency")) {
                obj.realmSet$currency(null);
            } else {
                obj.realmSet$currency(json.getString("currency"));
            }
        }
        // value is a required float, so JSON null throws IllegalArgumentException and an absent
        // key keeps the default. The double is narrowed to float, so 12.345678901 is stored as
        // about 12.345679f.
        if (json.has("value")) {
            if (json.isNull("value")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'value' to null.");
            } else {
                obj.realmSet$value((float) json.getDouble("value"));
            }
        }
        if (json.has("mileage_rate")) {
            if (json.isNull("mileage_rate")) {
                obj.realmSet$mileage_rate(null);
            } else {
                // The nested object is created or updated by its own proxy with the same update
                // flag, then linked.
                nl.syvemex.passenger.model.mileage.MileageRates mileage_rateObj = MileageRatesRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("mileage_rate"), update);
                obj.realmSet$mileage_rate(mileage_rateObj);
            }
        }
        // The tags list is filled from the "tags" key through the managed list that realmGet$tags
        // returns.
        ProxyUtils.setRealmListWithJsonObject(realm, obj.realmGet$tags(), json, "tags", update);
        return obj;
    }

    @SuppressWarnings("cast")
    public static nl.syvemex.passenger.model.mileage.MileageExpenses copyOrUpdate(Realm realm, MileageExpensesColumnInfo columnInfo, nl.syvemex.passenger.model.mileage.MileageExpenses object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object that is managed, not frozen and held by a realm at the same path is returned
        // unchanged, and one managed on another thread is rejected. Frozen objects and objects
        // from other paths fall through to the cache check and copy.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            if (((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to the copy made earlier in this operation, so an
        // object reached twice yields a single row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (nl.syvemex.passenger.model.mileage.MileageExpenses) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    public static nl.syvemex.passenger.model.mileage.MileageExpenses copy(Realm realm, MileageExpensesColumnInfo columnInfo, nl.syvemex.passenger.model.mileage.MileageExpenses newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (nl.syvemex.passenger.model.mileage.MileageExpenses) cachedRealmObject;
        }

        Table table = realm.getTable(nl.syvemex.passenger.model.mileage.MileageExpenses.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.currencyIndex, newObject.realmGet$currency());
        builder.addFloat(columnInfo.valueIndex, newObject.realmGet$value());
        builder.addStringList(columnInfo.tagsIndex, newObject.realmGet$tags());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // Wraps the new row in a proxy bound to this realm; the link below is written through that
        // proxy's setter.
        MileageExpensesProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        nl.syvemex.passenger.model.mileage.MileageRates mileage_rateObj = newObject.realmGet$mileage_rate();
        if (mileage_rateObj == null) {
            realmObjectCopy.realmSet$mileage_rate(null);
        } else {
            // A MileageRates already copied in this operation is reused. Otherwise it is copied
            // through its own proxy, sharing this cache and these flags.
            nl.syvemex.passenger.model.mileage.MileageRates cachemileage_rate = (nl.syvemex.passenger.model.mileage.MileageRates) cache.get(mileage_rateObj);
            if (cachemileage_rate != null) {
                realmObjectCopy.realmSet$mileage_rate(cachemileage_rate);
            } else {
                realmObjectCopy.realmSet$mileage_rate(MileageRatesRealmProxy.copyOrUpdate(realm, (MileageRatesRealmProxy.MileageRatesColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.mileage.MileageRates.class), mileage_rateObj, update, cache, flags));
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes the object and the MileageRates it links to through native table calls without
     * creating a proxy for the new row, and returns that row's key. An object already managed in
     * this realm returns its existing key instead, and the cache of object-to-key entries keeps a
     * shared MileageRates from being inserted twice.
     */
    public static long insert(Realm realm, nl.syvemex.passenger.model.mileage.MileageExpenses object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(nl.syvemex.passenger.model.mileage.MileageExpenses.class);
        long tableNativePtr = table.getNativePtr();
        MileageExpensesColumnInfo columnInfo = (MileageExpensesColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.mileage.MileageExpenses.class);
        long rowIndex = OsObject.createRow(table);
        // The key is cached before links are followed, so a path that leads back to this object
        // resolves to this row.
        cache.put(object, rowIndex);
        java.lang.String realmGet$currency = object.realmGet$currency();
        // A null currency is not written, which leaves the new row's cell as created; false marks
        // these as ordinary writes, not defaults.
        if (realmGet$currency != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.currencyIndex, rowIndex, realmGet$currency, false);
        }
        Table.nativeSetFloat(tableNativePtr, columnInfo.valueIndex, rowIndex, object.realmGet$value(), false);

        nl.syvemex.passenger.model.mileage.MileageRates mileage_rateObj = object.realmGet$mileage_rate();
        if (mileage_rateObj != null) {
            // The key of a MileageRates already inserted in this operation is reused; otherwise it
            // is inserted now and its new key linked.
            Long cachemileage_rate = cache.get(mileage_rateObj);
            if (cachemileage_rate == null) {
                cachemileage_rate = MileageRatesRealmProxy.insert(realm, mileage_rateObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.mileage_rateIndex, rowIndex, cachemileage_rate, false);
        }

        RealmList<java.lang.String> tagsList = object.realmGet$tags();
        // A null tags list leaves the row's list empty, and null elements are stored as null
        // entries.
        if (tagsList != null) {
            OsList osList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.tagsIndex);
            Iterator<java.lang.String> it = tagsList.iterator();
            while (it.hasNext()) {
                java.lang.String _item = it.next();
                if (_item == null) {
                    osList.addNull();
                } else {
                    osList.addString(_item);
                }
            }
        }
        return rowIndex;
    }

    /**
     * Fills the thread-local context with the realm, row and this class's column info, with no
     * default values and no excluded fields. It then constructs the proxy so injection reads them,
     * and clears the context so a later construction on this thread does not see them.
     */
    static MileageExpensesProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.mileage.MileageExpenses.class), false, Collections.<String>emptyList());
        MileageExpensesProxy proxyObject = new MileageExpensesProxy();
        objectContext.clear();
        return proxyObject;
    }

    public static nl.syvemex.passenger.model.mileage.MileageExpenses createDetachedCopy(nl.syvemex.passenger.model.mileage.MileageExpenses realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past maxDepth or for a null input the result is null, so links below the depth limit
        // come out as null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache keeps the shallowest depth at which each object was copied. A hit at the same
        // or a deeper depth returns the earlier copy; a hit at a shallower depth refills that copy
        // so its links reach further. Example: with maxDepth 1, an object first met at depth 1
        // gets a null mileage_rate; met again at depth 0, it is refilled and its mileage_rate is
        // copied at depth 1.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        nl.syvemex.passenger.model.mileage.MileageExpenses unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new nl.syvemex.passenger.model.mileage.MileageExpenses();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (nl.syvemex.passenger.model.mileage.MileageExpenses) cachedObject.object;
            }
            unmanagedObject = (nl.syvemex.passenger.model.mileage.MileageExpenses) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedObject.realmSet$currency(realmObject.realmGet$currency());
        unmanagedObject.realmSet$value(realmObject.realmGet$value());

        // Deep copy of mileage_rate
        unmanagedObject.realmSet$mileage_rate(MileageRatesRealmProxy.createDetachedCopy(realmObject.realmGet$mileage_rate(), currentDepth + 1, maxDepth, cache));

        // Deep copy of tags
        unmanagedObject.realmSet$tags(new RealmList<java.lang.String>());
        // Tags are copied into a new unmanaged list, so the detached object does not hold the
        // managed list.
        unmanagedObject.realmGet$tags().addAll(realmObject.realmGet$tags());

        return unmanagedObject;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines realm path, table name and row key with the 17/31 multiply-add scheme. The 64-bit
     * key is folded by XORing its two halves, so key 1 and key 2^32 both contribute 1 and hash the
     * same.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they share class, realm path, frozen state, realm version,
     * table name and row key. The same row seen from a live realm and from a frozen one, or at two
     * versions, therefore compares unequal, while equal objects still get equal hashCode values
     * because the hash leaves version out.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MileageExpensesProxy aMileageExpenses = (MileageExpensesProxy)o;

        BaseRealm thisRealm = this.proxyState.getRealm$realm();
        BaseRealm otherRealm = aMileageExpenses.proxyState.getRealm$realm();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName1 = this.proxyState.getRow$realm().getTable().getName();
        String tableName2 = aMileageExpenses.proxyState.getRow$realm().getTable().getName();
        if (tableName1 != null ? !tableName1.equals(tableName2) : tableName2 != null) return false;

        if (this.proxyState.getRow$realm().getObjectKey() != aMileageExpenses.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
