/*
 * Connects a VehiclesCriteria object to its stored row through the ids column index in
 * VehiclesCriteriaColumnInfo. newProxyInstance fills the thread's object context around the
 * constructor so realm$injectObjectContext can take the column info and proxyState from it.
 * copyOrUpdate hands uncached objects to copy, which passes the whole list to OsObjectBuilder.
 * insert creates a row and adds list entries one at a time, createDetachedCopy copies the list
 * into a plain object, and createOrUpdateUsingJsonObject fills the list from JSON through
 * ProxyUtils.
 */
package io.realm;

import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.reports.VehiclesCriteria;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy over a stored VehiclesCriteria row. Its single property, ids, is an integer list read and
 * written through proxyState.
 */
public class VehiclesCriteriaRealmProxy extends VehiclesCriteria
        implements io.realm.internal.RealmObjectProxy, VehiclesCriteriaRealmProxyInterface {

    static final class VehiclesCriteriaColumnInfo extends io.realm.internal.ColumnInfo {
        /**
         * Index of the ids column, set from what b returns for "ids" in the VehiclesCriteria
         * schema.
         */
        long idsIndex;

        VehiclesCriteriaColumnInfo(OsSchemaInfo schemaInfo) {
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("VehiclesCriteria");
            this.idsIndex = b("ids", "ids", objectSchemaInfo);
        }

        @Override
        protected final void copy(io.realm.internal.ColumnInfo src, io.realm.internal.ColumnInfo dst) {
            final VehiclesCriteriaColumnInfo srcInfo = (VehiclesCriteriaColumnInfo) src;
            final VehiclesCriteriaColumnInfo dstInfo = (VehiclesCriteriaColumnInfo) dst;
            dstInfo.idsIndex = srcInfo.idsIndex;
        }
    }

    /**
     * Built once at class load and returned unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private VehiclesCriteriaColumnInfo columnInfo;
    private ProxyState proxyState;
    /**
     * List wrapper created on the first realmGet$ids call and returned by every later call on this
     * proxy.
     */
    private RealmList idsRealmList;

    VehiclesCriteriaRealmProxy() {
        proxyState.n();
    }

    @Override
    public void realm$injectObjectContext() {
        // Only the first call fills columnInfo and proxyState; later calls return at once.
        if (this.proxyState != null) {
            return;
        }
        // Reads the context that newProxyInstance filled on this thread.
        final io.realm.BaseRealm.RealmObjectContext context = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        this.columnInfo = (VehiclesCriteriaColumnInfo) context.c();
        this.proxyState = new ProxyState(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    @Override
    public RealmList realmGet$ids() {
        // proxyState.e().t() runs on every call, even when the cached list is returned.
        proxyState.e().t();
        if (idsRealmList != null) {
            return idsRealmList;
        } else {
            // The list is fetched from the row as INTEGER_LIST and wrapped as a RealmList of
            // Integer tied to proxyState.e().
            OsList osList = proxyState.f().H(columnInfo.idsIndex, RealmFieldType.INTEGER_LIST);
            idsRealmList = new RealmList<>(Integer.class, osList, proxyState.e());
            return idsRealmList;
        }
    }

    @Override
    public void realmSet$ids(RealmList value) {
        // While proxyState.h() is true, the setter returns without writing when c() is false or
        // when d() contains "ids".
        if (proxyState.h()) {
            if (!proxyState.c() || proxyState.d().contains("ids")) {
                return;
            }
        }
        proxyState.e().t();
        final OsList osList = proxyState.f().H(columnInfo.idsIndex, RealmFieldType.INTEGER_LIST);
        // osList.P() runs before the null check, so a null value still goes through P() and then
        // adds nothing.
        osList.P();
        if (value == null) {
            return;
        }
        // Each entry is taken as an Integer; an entry of another type throws ClassCastException
        // here. A null entry goes to j(), and any other entry is unboxed and widened to long for
        // i().
        for (Integer linkedObject : (RealmList<Integer>) value) {
            if (linkedObject == null) {
                osList.j();
            } else {
                osList.i((long) linkedObject);
            }
        }
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static VehiclesCriteriaColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new VehiclesCriteriaColumnInfo(schemaInfo);
    }

    /**
     * Makes a detached copy under the same depth and cache rules as Next_StepRealmProxy.createDetachedCopy. ids holds no links, so
     * the depth only decides whether this object is copied at all.
     */
    public static VehiclesCriteria createDetachedCopy(VehiclesCriteria realmObject, int currentDepth, int maxDepth, Map cache) {
        VehiclesCriteria unmanagedObject;
        // With maxDepth 1, a call at depth 2 returns null; a null source returns null at any
        // depth.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.RealmObjectProxy.CacheData cachedObject = (io.realm.internal.RealmObjectProxy.CacheData) cache.get(realmObject);
        if (cachedObject == null) {
            unmanagedObject = new VehiclesCriteria();
            cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // An object cached at minDepth 3 and reached again at depth 1 is refilled, and its
            // minDepth is lowered to 1. Reached at depth 3 or deeper, it is returned as it is.
            if (currentDepth >= cachedObject.minDepth) {
                return (VehiclesCriteria) cachedObject.object;
            }
            unmanagedObject = (VehiclesCriteria) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        final Realm realm = (Realm) ((io.realm.internal.RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // A new unmanaged RealmList receives the source entries through addAll, so the copy holds
        // its own list of values.
        unmanagedObject.realmSet$ids(new RealmList<Integer>());
        unmanagedObject.realmGet$ids().addAll(realmObject.realmGet$ids());
        return unmanagedObject;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares ids as an INTEGER_LIST property of VehiclesCriteria.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "VehiclesCriteria", false, 1, 0);
        builder.d("", "ids", RealmFieldType.INTEGER_LIST, false);
        return builder.e();
    }

    public static VehiclesCriteria createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // When the JSON has an ids key, "ids" is put in the exclusion list given to k1.
        // setRealmListWithJsonObject is called whether or not the key is present.
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("ids")) {
            excludeFields.add("ids");
        }
        final VehiclesCriteria obj = (VehiclesCriteria) realm.k1(VehiclesCriteria.class, true, excludeFields);
        ProxyUtils.setRealmListWithJsonObject(realm, obj.realmGet$ids(), json, "ids", update);
        return obj;
    }

    /**
     * Same rules as Next_StepRealmProxy.copyOrUpdate. A proxy from another thread's realm throws, one with the same path is
     * returned as it is, an object already cached returns its earlier copy, and anything else goes
     * to copy().
     */
    public static VehiclesCriteria copyOrUpdate(Realm realm, VehiclesCriteriaColumnInfo columnInfo, VehiclesCriteria object, boolean update, Map cache, Set flags) {
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final io.realm.BaseRealm otherRealm = ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        // copy repeats this lookup because it can also be called directly.
        io.realm.internal.RealmObjectProxy realmObject = (io.realm.internal.RealmObjectProxy) cache.get(object);
        if (realmObject != null) {
            return (VehiclesCriteria) realmObject;
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    public static VehiclesCriteria copy(Realm realm, VehiclesCriteriaColumnInfo columnInfo, VehiclesCriteria newObject, boolean update, Map cache, Set flags) {
        // A source copied earlier in this pass returns its earlier proxy.
        io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (VehiclesCriteria) cachedRealmObject;
        }

        final Table table = realm.y1(VehiclesCriteria.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The whole ids list goes to the builder in one call; newProxyInstance then binds the row
        // from j1().
        builder.c1(columnInfo.idsIndex, newObject.realmGet$ids());

        VehiclesCriteriaRealmProxy realmObjectCopy = newProxyInstance(realm, builder.j1());
        // Cached after creation, so later lookups for the same source reuse this proxy.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Same contract as Next_StepRealmProxy.insert: an object managed by a realm with the same path returns its existing
     * row key.
     */
    public static long insert(Realm realm, VehiclesCriteria object, Map cache) {
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            if (((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(VehiclesCriteria.class);
        long tableNativePtr = table.getNativePtr();
        VehiclesCriteriaColumnInfo columnInfo = (VehiclesCriteriaColumnInfo) realm.J0().g(VehiclesCriteria.class);
        long objKey = OsObject.createRow(table);
        // The key is cached before any list entry is added.
        cache.put(object, objKey);
        RealmList<Integer> idsList = ((VehiclesCriteria) object).realmGet$ids();
        // A null list leaves the new row's ids without entries. Otherwise each entry is added in
        // order: nulls through j(), and the rest through i() as long.
        if (idsList != null) {
            // The OsList is built over the row from table.v(objKey) and the ids column index.
            OsList idsOsList = new OsList(table.v(objKey), columnInfo.idsIndex);
            for (Integer idsItem : idsList) {
                if (idsItem == null) {
                    idsOsList.j();
                } else {
                    idsOsList.i(idsItem.longValue());
                }
            }
        }
        return objKey;
    }

    /**
     * Same context setup as Next_StepRealmProxy.newProxyInstance: the context is filled before new VehiclesCriteriaRealmProxy(), and a() is called after.
     */
    static VehiclesCriteriaRealmProxy newProxyInstance(io.realm.BaseRealm realm, io.realm.internal.Row row) {
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        objectContext.g(realm, row,
                realm.J0().g(VehiclesCriteria.class),
                false, Collections.<String>emptyList());
        VehiclesCriteriaRealmProxy obj = new VehiclesCriteriaRealmProxy();
        objectContext.a();
        return obj;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match exactly, so a plain VehiclesCriteria is never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        VehiclesCriteriaRealmProxy aVehiclesCriteria = (VehiclesCriteriaRealmProxy) o;

        final io.realm.BaseRealm realm = proxyState.getRealm$realm();
        final io.realm.BaseRealm otherRealm = aVehiclesCriteria.proxyState.getRealm$realm();
        final String path = realm.getPath();
        final String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // Rows read at different versions of the shared realm, or with differing M0() values, are
        // unequal even when the path, table and N() agree.
        if (realm.M0() != otherRealm.M0()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.f().e().s();
        String otherTableName = aVehiclesCriteria.proxyState.f().e().s();

        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Final check: both rows must give the same N() value.
        if (proxyState.f().N() != aVehiclesCriteria.proxyState.f().N()) return false;

        return true;
    }

    /**
     * Same 17/31 scheme as Next_StepRealmProxy.hashCode, built from the path, table name and folded row key.
     */
    @Override
    public int hashCode() {
        // The hash uses only the path, the table name and N(), and equals also compares all three,
        // so equal proxies always hash alike.
        String realmName = proxyState.e().getPath();
        String tableName = proxyState.f().e().s();
        long rowIndex = proxyState.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long from N() is folded by XOR of its high and low halves: 5 stays 5, while
        // 4294967299 (2^32 + 3) folds to 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // An invalid proxy returns a fixed text before realmGet$ids is called.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("VehiclesCriteria = proxy[");
        stringBuilder.append("{ids:");
        // Only the list size is printed; for three entries this gives VehiclesCriteria =
        // proxy[{ids:RealmList<Integer>[3]}].
        stringBuilder.append("RealmList<Integer>[").append(realmGet$ids().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        // Null until realm$injectObjectContext has run.
        return proxyState;
    }

}
