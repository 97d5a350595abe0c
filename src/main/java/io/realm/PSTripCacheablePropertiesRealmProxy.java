/*
 * Maps the PSTripCacheableProperties model onto a Realm table with five columns: an integer
 * primary key id, a nullable float, a string list, an integer list and a nullable integer year.
 * copyOrUpdate decides whether to return an object already managed in this Realm, overwrite the
 * row whose id matches, or build a new row through copy. insert writes the columns by native table
 * pointer, and createOrUpdateUsingJsonObject does the same work from a JSONObject. Each proxy is
 * constructed between calls to g and a on the thread's BaseRealm.objectContext, and its
 * constructor reads that context to bind columnInfo and proxyState, which every getter and setter
 * then uses. The cache maps passed through these methods make a source object that is reached
 * twice yield one proxy.
 */
package io.realm;

import io.realm.exceptions.RealmException;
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

import nl.syvemex.passenger.model.trip.PSTripCacheableProperties;

import org.json.JSONException;
import org.json.JSONObject;

public class PSTripCacheablePropertiesRealmProxy extends PSTripCacheableProperties
        implements RealmObjectProxy, PSTripCacheablePropertiesRealmProxyInterface {

    /**
     * Holds the column index of each of the five fields, looked up by field name in the schema
     * info for "PSTripCacheableProperties"; the 5 passed to super matches the five
     * addColumnDetails calls, so a new field needs both changed.
     */
    static final class PSTripCacheablePropertiesColumnInfo extends ColumnInfo {
        long idIndex;
        long mileageExpensesValueIndex;
        long tagNamesIndex;
        long userVehicleIdsIndex;
        long yearIndex;

        PSTripCacheablePropertiesColumnInfo(OsSchemaInfo schemaInfo) {
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("PSTripCacheableProperties");
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.mileageExpensesValueIndex = addColumnDetails("mileageExpensesValue", "mileageExpensesValue", objectSchemaInfo);
            this.tagNamesIndex = addColumnDetails("tagNames", "tagNames", objectSchemaInfo);
            this.userVehicleIdsIndex = addColumnDetails("userVehicleIds", "userVehicleIds", objectSchemaInfo);
            this.yearIndex = addColumnDetails("year", "year", objectSchemaInfo);
        }

        /**
         * Copies every index field from src to dst, so a field added to this class must be added
         * here too; both arguments must be this subclass or the casts throw ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final PSTripCacheablePropertiesColumnInfo src_ = (PSTripCacheablePropertiesColumnInfo) src;
            final PSTripCacheablePropertiesColumnInfo dst_ = (PSTripCacheablePropertiesColumnInfo) dst;
            dst_.idIndex = src_.idIndex;
            dst_.mileageExpensesValueIndex = src_.mileageExpensesValueIndex;
            dst_.tagNamesIndex = src_.tagNamesIndex;
            dst_.userVehicleIdsIndex = src_.userVehicleIdsIndex;
            dst_.yearIndex = src_.yearIndex;
        }
    }

    /**
     * Built once when the class loads and handed out unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo SCHEMA_INFO = buildSchemaInfo();
    /**
     * Set from the object context during injection; every getter and setter takes its column index
     * from here.
     */
    private PSTripCacheablePropertiesColumnInfo columnInfo;
    private ProxyState proxyState;
    /**
     * Null until the first realmGet$tagNames call, which builds the list and stores it here so
     * later calls return the same instance.
     */
    private RealmList tagNamesList;
    private RealmList userVehicleIdsList;

    PSTripCacheablePropertiesRealmProxy() {
        // PSTripCacheableProperties declares no constructor, so the proxy binds itself to its row.
        realm$injectObjectContext();
        // Runs after realm$injectObjectContext has created proxyState; called before it,
        // proxyState would still be null.
        proxyState.setConstructionFinished();
    }

    /**
     * Builds a new row from an object that has no row in this Realm yet. When map already holds
     * newObject, that proxy is returned and no second row is made. Otherwise all five field values
     * go into the builder before j1 produces the row, so the new row holds every value from its
     * first write.
     */
    public static PSTripCacheableProperties copy(Realm realm, PSTripCacheablePropertiesColumnInfo columnInfo,
            PSTripCacheableProperties newObject, boolean z, Map map,
            Set set) {
        RealmObjectProxy realmObjectProxy = (RealmObjectProxy) map.get(newObject);
        if (realmObjectProxy != null) {
            return (PSTripCacheableProperties) realmObjectProxy;
        }
        Table table = realm.y1(PSTripCacheableProperties.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, set);
        builder.a1(columnInfo.idIndex, newObject.realmGet$id());
        builder.Z0(columnInfo.mileageExpensesValueIndex, newObject.realmGet$mileageExpensesValue());
        builder.i1(columnInfo.tagNamesIndex, newObject.realmGet$tagNames());
        builder.c1(columnInfo.userVehicleIdsIndex, newObject.realmGet$userVehicleIds());
        builder.a1(columnInfo.yearIndex, newObject.realmGet$year());
        io.realm.PSTripCacheablePropertiesRealmProxy realmObjectCopy = newProxyInstance(realm, builder.j1());
        // Recording the proxy before returning lets any later lookup of the same source object
        // during this operation reuse it.
        map.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Returns object as is when it is a non-frozen proxy of a Realm with the same path, and throws
     * when its Realm has another thread id. Otherwise it checks cache, then, when update is true,
     * looks up the row by id: a match binds a proxy to that row and overwrites it through
     * updateExistingCopy, and no match falls through to copy.
     */
    public static PSTripCacheableProperties copyOrUpdate(Realm realm, PSTripCacheablePropertiesColumnInfo columnInfo,
            PSTripCacheableProperties object, boolean update, Map cache,
            Set set) {
        boolean canUpdate = update;
        if ((object instanceof RealmObjectProxy) && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // The thread check comes before the path check, so an object from another thread
                // throws even when both paths are equal.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException(
                            "Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext realmObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        RealmObjectProxy obj = (RealmObjectProxy) cache.get(object);
        if (obj != null) {
            return (PSTripCacheableProperties) obj;
        }
        io.realm.PSTripCacheablePropertiesRealmProxy realmObject = null;
        if (canUpdate) {
            Table table = realm.y1(PSTripCacheableProperties.class);
            long pkColumnIndex = columnInfo.idIndex;
            Number value = object.realmGet$id();
            // A null id is looked up with g, any other id with f on its long value; an id of 42,
            // for example, calls f(pkColumnIndex, 42).
            long objKey = value == null ? table.g(pkColumnIndex) : table.f(pkColumnIndex, value.longValue());
            // A key of -1 is treated as no matching row, so the object is copied as a new row
            // instead of updated.
            if (objKey == -1) {
                canUpdate = false;
            } else {
                try {
                    // The proxy built on the next line reads what this call places in the context,
                    // so the two must stay in this order.
                    realmObjectContext.g(realm, table.v(objKey), columnInfo, false, Collections.emptyList());
                    realmObject = new PSTripCacheablePropertiesRealmProxy();
                    // The cache entry is made before updateExistingCopy runs, so a repeated
                    // reference to the same object resolves to this proxy.
                    cache.put(object, realmObject);
                } finally {
                    // The finally block makes a() run on the context even if constructing the
                    // proxy throws.
                    realmObjectContext.a();
                }
            }
        }
        return canUpdate ? updateExistingCopy(realm, columnInfo, realmObject, object, cache, set) : copy(realm,
                columnInfo, object, update, cache, set);
    }

    public static PSTripCacheablePropertiesColumnInfo createColumnInfo(OsSchemaInfo osSchemaInfo) {
        return new PSTripCacheablePropertiesColumnInfo(osSchemaInfo);
    }

    /**
     * Builds a standalone object holding the same values. It returns null past maxDepth or for
     * null input; with currentDepth 1 and maxDepth 0 the result is null. An entry already in map
     * is returned untouched unless it is now reached at a smaller depth, in which case its
     * minDepth is lowered and its fields are written again.
     */
    public static PSTripCacheableProperties createDetachedCopy(PSTripCacheableProperties object, int currentDepth,
            int maxDepth, Map map) {
        if (currentDepth > maxDepth || object == null) {
            return null;
        }
        RealmObjectProxy.CacheData cachedEntry = (RealmObjectProxy.CacheData) map.get(object);
        PSTripCacheableProperties targetObj;
        if (cachedEntry == null) {
            targetObj = new PSTripCacheableProperties();
            cachedEntry = new RealmObjectProxy.CacheData(currentDepth, targetObj);
            // The entry goes into map before the fields are copied, so a later lookup of the same
            // source finds this target.
            map.put(object, cachedEntry);
        } else if (currentDepth < cachedEntry.minDepth) {
            cachedEntry.minDepth = currentDepth;
            targetObj = (PSTripCacheableProperties) cachedEntry.object;
        } else {
            targetObj = (PSTripCacheableProperties) cachedEntry.object;
            return targetObj;
        }
        RealmObjectProxy targetProxy = (RealmObjectProxy) object;
        Realm realmObject = (Realm) targetProxy.realmGet$proxyState().getRealm$realm();
        targetObj.realmSet$id(object.realmGet$id());
        targetObj.realmSet$mileageExpensesValue(object.realmGet$mileageExpensesValue());
        // Each list gets a new RealmList filled with addAll, so the detached object holds its own
        // list objects rather than the managed ones.
        targetObj.realmSet$tagNames(new RealmList<>());
        targetObj.realmGet$tagNames().addAll(object.realmGet$tagNames());
        targetObj.realmSet$userVehicleIds(new RealmList<>());
        targetObj.realmGet$userVehicleIds().addAll(object.realmGet$userVehicleIds());
        targetObj.realmSet$year(object.realmGet$year());
        return targetObj;
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return SCHEMA_INFO;
    }

    /**
     * Writes the object straight through native table calls and returns its object key. An object
     * already managed in a Realm with this path just returns its existing key. Otherwise the row
     * is found by id or created with that id, and the object is mapped to the key before the other
     * columns are written.
     */
    public static long insert(Realm realm, PSTripCacheableProperties object, Map map) {
        if ((object instanceof RealmObjectProxy) && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm
                    .getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(PSTripCacheableProperties.class);
        long tableNativePtr = table.getNativePtr();
        PSTripCacheablePropertiesColumnInfo columnInfo = (PSTripCacheablePropertiesColumnInfo) realm.J0().g
                (PSTripCacheableProperties.class);
        long pkColumnIndex = columnInfo.idIndex;
        Integer value = object.realmGet$id();
        // A null id is searched with nativeFindFirstNull; any other id is searched as an int
        // value, and -1 comes back when no row matches.
        long objKey = value == null ? Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex) : Table.nativeFindFirstInt
                (tableNativePtr, pkColumnIndex, object.realmGet$id().intValue());
        if (objKey == -1) {
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
        } else {
            Table.O(value);
        }
        map.put(object, objKey);
        Float mileageExpensesValue = object.realmGet$mileageExpensesValue();
        // A null float or year is not written, so on a row that already existed the stored value
        // stays as it was.
        if (mileageExpensesValue != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.mileageExpensesValueIndex, objKey, mileageExpensesValue, false);
        }
        RealmList tagNames = object.realmGet$tagNames();
        // Each list element is written in order; null elements go through j(), strings through n()
        // and integers through i() with the value widened to long.
        if (tagNames != null) {
            OsList osList = new OsList(table.v(objKey), columnInfo.tagNamesIndex);
            Iterator<String> it = tagNames.iterator();
            while (it.hasNext()) {
                String next = it.next();
                if (next == null) {
                    osList.j();
                } else {
                    osList.n(next);
                }
            }
        }
        RealmList userVehicleIds = object.realmGet$userVehicleIds();
        if (userVehicleIds != null) {
            OsList osList2 = new OsList(table.v(objKey), columnInfo.userVehicleIdsIndex);
            Iterator<Integer> it2 = userVehicleIds.iterator();
            while (it2.hasNext()) {
                Integer next2 = it2.next();
                if (next2 == null) {
                    osList2.j();
                } else {
                    osList2.i(next2.longValue());
                }
            }
        }
        Number year = object.realmGet$year();
        if (year != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.yearIndex, objKey, year.longValue(), false);
        }
        return objKey;
    }

    /**
     * Binds a proxy to row using the ColumnInfo the Realm holds for this class; the constructor on
     * the next step reads that binding, and a() follows once it is built.
     */
    static io.realm.PSTripCacheablePropertiesRealmProxy newProxyInstance(BaseRealm baseRealm, Row row) {
        BaseRealm.RealmObjectContext realmObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        realmObjectContext.g(baseRealm, row,
                baseRealm.J0().g(PSTripCacheableProperties.class), false,
                Collections.emptyList());
        io.realm.PSTripCacheablePropertiesRealmProxy obj = new PSTripCacheablePropertiesRealmProxy();
        realmObjectContext.a();
        return obj;
    }

    /**
     * Writes all five values of newObject into the builder and applies them with k1, then returns
     * realmObject, which is the proxy already bound to the matched row. The id written is the one
     * used to find that row, so the primary key value does not change.
     */
    static PSTripCacheableProperties updateExistingCopy(Realm realm, PSTripCacheablePropertiesColumnInfo
            columnInfo, PSTripCacheableProperties realmObject, PSTripCacheableProperties newObject,
            Map cache, Set set) {
        Table table = realm.y1(PSTripCacheableProperties.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, set);
        builder.a1(columnInfo.idIndex, newObject.realmGet$id());
        builder.Z0(columnInfo.mileageExpensesValueIndex, newObject.realmGet$mileageExpensesValue());
        builder.i1(columnInfo.tagNamesIndex, newObject.realmGet$tagNames());
        builder.c1(columnInfo.userVehicleIdsIndex, newObject.realmGet$userVehicleIds());
        builder.a1(columnInfo.yearIndex, newObject.realmGet$year());
        builder.k1();
        return realmObject;
    }

    /**
     * Two proxies are equal when they share the Realm path, the M0() value, the shared Realm
     * version ID, the table name from s() and the row key from N(). The same row read at two
     * different versions is therefore not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PSTripCacheablePropertiesRealmProxy aPSTripCacheableProperties = (PSTripCacheablePropertiesRealmProxy) o;

        BaseRealm realm = proxyState.e();
        BaseRealm otherRealm = aPSTripCacheableProperties.proxyState.e();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.M0() != otherRealm.M0()) {
            return false;
        }
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String name = proxyState.f().e().s();
        String otherName = aPSTripCacheableProperties.proxyState.f().e().s();
        if (name != null ? !name.equals(otherName) : otherName != null) return false;

        if (proxyState.f().N() != aPSTripCacheableProperties.proxyState.f().N()) return false;

        return true;
    }

    /**
     * Combines the path, table name and row key with the usual multiply-by-31 scheme; all three
     * are also compared in equals, so equal proxies get equal hashes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.e().getPath();
        String tableName = proxyState.f().e().s();
        long rowIndex = proxyState.f().N();

        int result = 17;
        result = 31 * result + (realmName != null ? realmName.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by XOR of its high and low halves; a key of 5 has a
        // zero high half and adds 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Returns at once when proxyState is already set, so a second call keeps the first binding.
     * Otherwise it reads the thread's object context: c() supplies the column info, and e(), f(),
     * b() and d() are passed into the new ProxyState through p, q, m and o.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext realmObjectContext = (BaseRealm.RealmObjectContext)
                BaseRealm.objectContext.get();
        this.columnInfo = (PSTripCacheablePropertiesColumnInfo) realmObjectContext.c();
        this.proxyState = new ProxyState<PSTripCacheableProperties>(this);
        proxyState.p(realmObjectContext.e());
        proxyState.q(realmObjectContext.f());
        proxyState.m(realmObjectContext.b());
        proxyState.o(realmObjectContext.d());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Returns null when q reports the id column null; otherwise the stored long is narrowed to
     * int, the same width that insert and createOrUpdateUsingJsonObject store.
     */
    @Override
    public Integer realmGet$id() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.idIndex)) {
            return null;
        }
        return (int) proxyState.f().l(columnInfo.idIndex);
    }

    @Override
    public Float realmGet$mileageExpensesValue() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.mileageExpensesValueIndex)) {
            return null;
        }
        return proxyState.f().F(columnInfo.mileageExpensesValueIndex);
    }

    /**
     * The first call wraps the row's STRING_LIST column in a RealmList and keeps it in
     * tagNamesList; later calls return that same instance without asking the row again.
     */
    @Override
    public RealmList realmGet$tagNames() {
        proxyState.e().t();
        if (tagNamesList != null) {
            return tagNamesList;
        } else {
            OsList osList = proxyState.f().H(columnInfo.tagNamesIndex, RealmFieldType.STRING_LIST);
            tagNamesList = new RealmList<String>(String.class, osList, proxyState.e());
            return tagNamesList;
        }
    }

    @Override
    public RealmList realmGet$userVehicleIds() {
        proxyState.e().t();
        if (userVehicleIdsList != null) {
            return userVehicleIdsList;
        } else {
            OsList osList = proxyState.f().H(columnInfo.userVehicleIdsIndex, RealmFieldType.INTEGER_LIST);
            userVehicleIdsList = new RealmList<Integer>(Integer.class, osList, proxyState.e());
            return userVehicleIdsList;
        }
    }

    @Override
    public Integer realmGet$year() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.yearIndex)) {
            return null;
        }
        return (int) proxyState.f().l(columnInfo.yearIndex);
    }

    /**
     * When h() is true this does nothing; otherwise it runs t() and throws, so the id can never be
     * changed through this setter.
     */
    @Override
    public void realmSet$id(Integer value) {
        if (proxyState.h()) {
            return;
        }
        proxyState.e().t();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * When h() is true the call returns unless c() holds, and then writes through the row's table
     * with the row key N() and a true flag; otherwise it runs t() and writes on the row itself,
     * through A for null and d for a value.
     */
    @Override
    public void realmSet$mileageExpensesValue(Float value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.mileageExpensesValueIndex, row
                        .N(), true);
            } else {
                row.e().I(columnInfo.mileageExpensesValueIndex, row
                        .N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.mileageExpensesValueIndex);
            } else {
                proxyState.f().d(columnInfo.mileageExpensesValueIndex, value);
            }
        }
    }

    /**
     * When h() is true the call returns if c() is false or if d() contains "tagNames". After P()
     * runs, a null value adds nothing; otherwise each element is added in order, with null
     * elements going through j() and strings through n().
     */
    @Override
    public void realmSet$tagNames(RealmList value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("tagNames")) {
                return;
            }
        }
        proxyState.e().t();
        OsList osList = proxyState.f().H(columnInfo.tagNamesIndex, RealmFieldType.STRING_LIST);
        osList.P();

        if (value == null) {
            return;
        }
        Iterator iterator = value.iterator();
        while (iterator.hasNext()) {
            Object linkedObject = iterator.next();
            if (linkedObject == null) {
                osList.j();
            } else {
                osList.n((String) linkedObject);
            }
        }
    }

    /**
     * Follows the same steps as realmSet$tagNames on the INTEGER_LIST column, skipping when d()
     * contains "userVehicleIds"; each non-null element is widened to long before i().
     */
    @Override
    public void realmSet$userVehicleIds(RealmList value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("userVehicleIds")) {
                return;
            }
        }
        proxyState.e().t();
        OsList osList = proxyState.f().H(columnInfo.userVehicleIdsIndex, RealmFieldType.INTEGER_LIST);
        osList.P();

        if (value == null) {
            return;
        }
        Iterator iterator = value.iterator();
        while (iterator.hasNext()) {
            Object linkedObject = iterator.next();
            if (linkedObject == null) {
                osList.j();
            } else {
                osList.i(((Integer) linkedObject).longValue());
            }
        }
    }

    /**
     * Follows the same two paths as realmSet$mileageExpensesValue; a non-null year is passed as an
     * int through K or o.
     */
    @Override
    public void realmSet$year(Integer value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.yearIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.yearIndex, row
                        .N(), value.intValue(), true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.yearIndex);
            } else {
                proxyState.f().o(columnInfo.yearIndex, value.intValue());
            }
        }
    }

    /**
     * Declares the five properties in the same order as the column info; the 5 given to the
     * builder matches them, and id is the only property passed true as its first flag.
     */
    private static OsObjectSchemaInfo buildSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("",
                "PSTripCacheableProperties", false, 5, 0);
        builder.c("", "id", RealmFieldType.INTEGER, true, false, false);
        builder.c("", "mileageExpensesValue", RealmFieldType.FLOAT,
                false, false, false);
        builder.d("", "tagNames", RealmFieldType.STRING_LIST, false);
        builder.d("", "userVehicleIds", RealmFieldType.INTEGER_LIST, false);
        builder.c("", "year", RealmFieldType.INTEGER, false, false, false);
        return builder.e();
    }

    /**
     * When update is true and a row matches the JSON id, with null ids looked up through g, a
     * proxy is bound to that row. Otherwise the JSON must hold "id" or IllegalArgumentException is
     * thrown, and a new object is made through j1 with that id. After that, only the keys present
     * in the JSON are written, so a missing key leaves its field unchanged.
     */
    public static PSTripCacheableProperties createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
            boolean update) throws JSONException {
        // Sized for the two list field names that can be added below.
        final List<String> excludeFields = new ArrayList<String>(2);
        io.realm.PSTripCacheablePropertiesRealmProxy obj = null;
        if (update) {
            Table table = realm.y1(PSTripCacheableProperties.class);
            long pkColumnIndex = ((PSTripCacheablePropertiesColumnInfo) realm.J0().g
                    (PSTripCacheableProperties.class)).idIndex;
            long rowIndex;
            if (json.isNull("id")) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                rowIndex = table.f(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != -1L) {
                BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm
                        .objectContext.get();
                try {
                    objectContext.g(realm, table.v(rowIndex),
                            realm.J0().g(PSTripCacheableProperties.class), false, Collections.emptyList
                                    ());
                    obj = new PSTripCacheablePropertiesRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        if (obj == null) {
            // The list fields present in the JSON are named in excludeFields, which is passed to
            // j1; their contents are filled in afterwards by ProxyUtils.b.
            if (json.has("tagNames")) {
                excludeFields.add("tagNames");
            }
            if (json.has("userVehicleIds")) {
                excludeFields.add("userVehicleIds");
            }
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (io.realm.PSTripCacheablePropertiesRealmProxy) realm.j1(PSTripCacheableProperties.class,
                            null, true, excludeFields);
                } else {
                    obj = (io.realm.PSTripCacheablePropertiesRealmProxy) realm.j1(PSTripCacheableProperties.class,
                            (int) json.getInt("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }

        if (json.has("mileageExpensesValue")) {
            if (json.isNull("mileageExpensesValue")) {
                obj.realmSet$mileageExpensesValue(null);
            } else {
                // The number is read as a double and narrowed to float, so a value of 12.5 is
                // stored as 12.5f.
                obj.realmSet$mileageExpensesValue((float) json.getDouble("mileageExpensesValue"));
            }
        }
        // Both list fields go through ProxyUtils.b, passing update, after the object exists and
        // whichever path created it.
        ProxyUtils.b(realm, obj.realmGet$tagNames(), json, "tagNames", update);
        ProxyUtils.b(realm, obj
                .realmGet$userVehicleIds(), json, "userVehicleIds", update);
        if (json.has("year")) {
            if (json.isNull("year")) {
                obj.realmSet$year(null);
            } else {
                obj.realmSet$year((int) json.getInt("year"));
            }
        }
        return obj;
    }

    /**
     * Returns "Invalid object" when RealmObject.isValid is false. Otherwise it lists each field in
     * braces and gives the lists only as a size, for example {tagNames:RealmList<String>[2]}.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PSTripCacheableProperties = proxy[");
        stringBuilder.append("{id:");
        // A null id prints as the text null; the same pattern is used for mileageExpensesValue and
        // year.
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mileageExpensesValue:");
        stringBuilder.append(realmGet$mileageExpensesValue() != null ? realmGet$mileageExpensesValue() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tagNames:");
        stringBuilder.append("RealmList<String>[").append(realmGet$tagNames().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userVehicleIds:");
        stringBuilder.append("RealmList<Integer>[").append(realmGet$userVehicleIds().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{year:");
        stringBuilder.append(realmGet$year() != null ? realmGet$year() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
