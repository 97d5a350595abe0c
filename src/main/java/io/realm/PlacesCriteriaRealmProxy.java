/*
 * Maps a PlacesCriteria object's two integer-list fields, "from" and "to", onto columns of the
 * "PlacesCriteria" schema entry. Column keys are resolved once per schema into the nested
 * ColumnInfo. newProxyInstance puts that info, with the realm and row, into the thread's object
 * context, and realm$injectObjectContext copies them into the proxy's ProxyState. Static helpers
 * bring data in (JSON import, copy through an OsObjectBuilder, insert writing rows directly), and
 * createDetachedCopy copies the data back out to a plain PlacesCriteria. equals and hashCode
 * identify an object by realm path, the tableName string and rowIndex, not by list contents.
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.reports.PlacesCriteria;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class PlacesCriteriaRealmProxy extends PlacesCriteria
    implements RealmObjectProxy, PlacesCriteriaRealmProxyInterface {

    /**
     * Holds the keys of the two list columns, read by the names "from" and "to" from the schema
     * entry fetched for "PlacesCriteria"; the count given to super matches these two keys.
     */
    static final class PlacesCriteriaColumnInfo extends ColumnInfo {
        long fromColumnKey;
        long toColumnKey;

        PlacesCriteriaColumnInfo(OsSchemaInfo schemaInfo) {
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("PlacesCriteria");
            this.fromColumnKey = this.b("from", "from", objectSchemaInfo);
            this.toColumnKey = this.b("to", "to", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final PlacesCriteriaColumnInfo src = (PlacesCriteriaColumnInfo) rawSrc;
            final PlacesCriteriaColumnInfo dst = (PlacesCriteriaColumnInfo) rawDst;
            dst.fromColumnKey = src.fromColumnKey;
            dst.toColumnKey = src.toColumnKey;
        }
    }

    /**
     * Built once when the class loads and shared by every instance; getExpectedObjectSchemaInfo
     * returns this same object.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private PlacesCriteriaColumnInfo columnInfo;
    private ProxyState<PlacesCriteria> proxyState;
    /**
     * Lazily built wrappers, one per field per proxy; the setters never reset these fields.
     */
    private RealmList<Integer> fromList;
    private RealmList<Integer> toList;

    PlacesCriteriaRealmProxy() {
        proxyState.n();
    }

    // Binds this proxy to the realm, row and column info of the current object context
    @Override
    public void realm$injectObjectContext() {
        // Makes injection happen at most once: a proxy whose state already exists keeps its first
        // binding, and a second call changes nothing.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (PlacesCriteriaColumnInfo) context.c();
        this.proxyState = new ProxyState<PlacesCriteria>(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<Integer> realmGet$from() {
        proxyState.e().t();
        // Only the first call builds the wrapper, so every later call on the same proxy returns
        // the same RealmList instance.
        if (fromList != null) {
            return fromList;
        }
        OsList osList = proxyState.f().H(columnInfo.fromColumnKey, RealmFieldType.INTEGER_LIST);
        fromList = new RealmList<Integer>(Integer.class, osList, proxyState.e());
        return fromList;
    }

    @Override
    public void realmSet$from(RealmList<Integer> value) {
        // While h() is true, the write goes ahead only when c() is true and d() does not contain
        // "from"; otherwise the call returns without touching the column.
        if (proxyState.h()) {
            if (!proxyState.c() || proxyState.d().contains("from")) {
                return;
            }
        }
        proxyState.e().t();
        OsList osList = proxyState.f().H(columnInfo.fromColumnKey, RealmFieldType.INTEGER_LIST);
        // P() is called on the column list before anything is appended. A null value stops after
        // that call with no items added. Null items go through j() instead of being unboxed, which
        // would throw NullPointerException. Example: value [3, null, 7] gives i(3), j(), i(7), in
        // that order.
        osList.P();
        if (value != null) {
            for (Integer item : value) {
                if (item == null) {
                    osList.j();
                } else {
                    osList.i(((Integer) item).longValue());
                }
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<Integer> realmGet$to() {
        proxyState.e().t();
        if (toList != null) {
            return toList;
        }
        OsList osList = proxyState.f().H(columnInfo.toColumnKey, RealmFieldType.INTEGER_LIST);
        toList = new RealmList<Integer>(Integer.class, osList, proxyState.e());
        return toList;
    }

    @Override
    public void realmSet$to(RealmList<Integer> value) {
        // Same skip rule as realmSet$from, checked against the name "to".
        if (proxyState.h()) {
            if (!proxyState.c() || proxyState.d().contains("to")) {
                return;
            }
        }
        proxyState.e().t();
        OsList osList = proxyState.f().H(columnInfo.toColumnKey, RealmFieldType.INTEGER_LIST);
        // Same steps as for "from": P() first, then one j() or i() per item, in list order.
        osList.P();
        if (value != null) {
            for (Integer item : value) {
                if (item == null) {
                    osList.j();
                } else {
                    osList.i(((Integer) item).longValue());
                }
            }
        }
    }

    // Returns the proxy state of this object
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Both fields are declared with the same INTEGER_LIST type and the same false flag.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "PlacesCriteria", false, 2, 0);
        RealmFieldType realmFieldType = RealmFieldType.INTEGER_LIST;
        builder.d("", "from", realmFieldType, false);
        builder.d("", "to", realmFieldType, false);
        return builder.e();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static PlacesCriteriaColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PlacesCriteriaColumnInfo(schemaInfo);
    }

    @SuppressWarnings("cast")
    public static PlacesCriteria createOrUpdateUsingJsonObject(Realm realm,
                                                               JSONObject json, boolean update)
        throws JSONException {
        // Records which list keys the JSON actually has. Example: {"from":[1,2]} yields ["from"].
        // Both lists are still passed to ProxyUtils.b below, with the json and update, whether or
        // not their key was present.
        List<String> excludeFields = new ArrayList<String>(2);
        if (json.has("from")) {
            excludeFields.add("from");
        }
        if (json.has("to")) {
            excludeFields.add("to");
        }
        PlacesCriteria obj = realm.k1(PlacesCriteria.class, true, excludeFields);

        ProxyUtils.b(realm, obj.realmGet$from(), json, "from", update);
        ProxyUtils.b(realm, obj.realmGet$to(), json, "to", update);
        return obj;
    }

    public static PlacesCriteria copyOrUpdate(Realm realm, PlacesCriteriaColumnInfo columnInfo,
                                              PlacesCriteria object, boolean update,
                                              Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A managed, non-frozen object bound to a realm on another thread is rejected. One bound
        // to a realm with the same path is returned as is, with no copy. Frozen objects and those
        // from another path fall through to the cache check and copy.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException(
                        "Objects which belong to Realm instances in other threads cannot be copied into this"
                            + " Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // An object already copied during this operation maps to its earlier copy, so the same
        // source is never written twice.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PlacesCriteria) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    public static PlacesCriteria copy(Realm realm, PlacesCriteriaColumnInfo columnInfo,
                                      PlacesCriteria newObject, boolean update,
                                      Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Checked again because copy can also be called directly, without going through
        // copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PlacesCriteria) cachedRealmObject;
        }

        Table table = realm.y1(PlacesCriteria.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.c1(columnInfo.fromColumnKey, newObject.realmGet$from());
        builder.c1(columnInfo.toColumnKey, newObject.realmGet$to());

        // Create the underlying object and cache it
        Row row = builder.j1();
        PlacesCriteriaRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Keyed by the source object, so later references to newObject within the same operation
        // reuse this proxy.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    public static long insert(Realm realm, PlacesCriteria object, Map<RealmModel, Long> cache) {
        // An object already managed by a non-frozen realm with the same path is not inserted
        // again; its existing object key is returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.y1(PlacesCriteria.class);
        long tableNativePtr = table.getNativePtr();
        PlacesCriteriaColumnInfo columnInfo = (PlacesCriteriaColumnInfo) realm.J0().g(PlacesCriteria.class);
        long objKey = OsObject.createRow(table);
        // The key is cached before the lists are written. A null list leaves its column without
        // added items, and null elements go through j() as in the setters.
        cache.put(object, objKey);

        RealmList<Integer> fromList = object.realmGet$from();
        if (fromList != null) {
            OsList fromOsList = new OsList(table.v(objKey), columnInfo.fromColumnKey);
            for (Integer fromItem : fromList) {
                if (fromItem == null) {
                    fromOsList.j();
                } else {
                    fromOsList.i(fromItem.longValue());
                }
            }
        }

        RealmList<Integer> toList = object.realmGet$to();
        if (toList != null) {
            OsList toOsList = new OsList(table.v(objKey), columnInfo.toColumnKey);
            for (Integer toItem : toList) {
                if (toItem == null) {
                    toOsList.j();
                } else {
                    toOsList.i(toItem.longValue());
                }
            }
        }
        return objKey;
    }

    public static PlacesCriteria createDetachedCopy(PlacesCriteria realmObject,
                                                    int currentDepth, int maxDepth,
                                                    Map<RealmModel, CacheData<RealmModel>> cache) {
        // Stops at the depth limit or on null input. Example: with maxDepth 0, a call at
        // currentDepth 0 copies, and one at depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        final CacheData<RealmModel> cachedObject = cache.get(realmObject);
        final PlacesCriteria unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new PlacesCriteria();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A cached copy made at this depth or shallower is reused as is. If the object is now
            // reached at a shallower depth, the same object is refilled and minDepth is lowered.
            // Example: cached minDepth 2 reached at depth 1 gives 1 >= 2 false, so minDepth
            // becomes 1 and both lists are copied again.
            if (currentDepth >= cachedObject.minDepth) {
                //noinspection unchecked
                return (PlacesCriteria) cachedObject.object;
            } else {
                unmanagedObject = (PlacesCriteria) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }

        // realmObject must be a proxy; passing a plain PlacesCriteria makes this cast throw
        // ClassCastException.
        final Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();

            // Deep copy of from
                unmanagedObject.realmSet$from(new RealmList<Integer>());
                // Each field first gets a new RealmList, and addAll copies the Integer elements
                // into it, so the detached object shares no list instance with the source.
                unmanagedObject.realmGet$from().addAll(realmObject.realmGet$from());
            // Deep copy of to
                unmanagedObject.realmSet$to(new RealmList<Integer>());
                unmanagedObject.realmGet$to().addAll(realmObject.realmGet$to());

        return unmanagedObject;
    }

    static PlacesCriteriaRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The context must be filled before construction, because realm$injectObjectContext() reads its values from this
        // holder. a() runs only after the proxy exists.
        objectContext.g(realm, row, realm.J0().g(PlacesCriteria.class), false, Collections.EMPTY_LIST);
        PlacesCriteriaRealmProxy obj = new PlacesCriteriaRealmProxy();
        objectContext.a();
        return obj;
    }

    @Override
    public String toString() {
        // An invalid object returns early, before either list's size is read. Example: with two
        // items in "from" and none in "to", the result is PlacesCriteria =
        // proxy[{from:RealmList<Integer>[2]},{to:RealmList<Integer>[0]}].
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PlacesCriteria = proxy[");
        stringBuilder.append("{from:");
        stringBuilder.append("RealmList<Integer>[").append(realmGet$from().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{to:");
        stringBuilder.append("RealmList<Integer>[").append(realmGet$to().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Built from the path, tableName and rowIndex, all of which equals also compares, so equal
        // proxies hash alike. A null path or table name adds 0.
        String realmName = proxyState.e().getPath();
        String tableName = proxyState.f().e().s();
        long rowIndex = proxyState.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the high 32 bits of the long into the low ones before the int cast. Example:
        // rowIndex 5 adds 5, and rowIndex 2^32 adds 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a plain PlacesCriteria never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        PlacesCriteriaRealmProxy aPlacesCriteria = (PlacesCriteriaRealmProxy)o;

        final BaseRealm realm = this.proxyState.e();
        final BaseRealm otherRealm = aPlacesCriteria.proxyState.e();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        // Besides path, table name and rowIndex, the M0() values and the version IDs must match.
        // For example, two proxies over the same row in realms at different versions compare
        // unequal, and list contents are never compared.
        if (realm.M0() != otherRealm.M0()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.f().e().s();
        String otherTableName = aPlacesCriteria.proxyState.f().e().s();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        if (proxyState.f().N() != aPlacesCriteria.proxyState.f().N()) return false;

        return true;
    }
}
