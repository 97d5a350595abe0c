/*
 * Maps Group objects onto a table of four columns (detail_url, id, trip_count and an owner link to
 * Owner_data) and moves them between plain objects, JSON and rows. GroupColumnInfo resolves the
 * column keys from a schema. Each proxy receives those keys and its ProxyState from the
 * thread-local object context that createProxy fills just before constructing it. Accessors go
 * through that ProxyState, with a separate write path when h() is true. copyOrUpdate and insert
 * turn an object graph into rows, insertRow writes rows by key, and createDetachedCopy builds
 * unmanaged copies, each with a cache the caller passes in.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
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

import nl.syvemex.passenger.model.Owner_data;
import nl.syvemex.passenger.model.trip.Group;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every accessor below reads or writes through proxyState and columnInfo, so
 * realm$injectObjectContext must have set both before any accessor runs.
 */
public class GroupRealmProxy extends Group
        implements RealmObjectProxy, TripCountRealmInterface {

    /**
     * Built once when the class loads and handed out by getExpectedObjectSchemaInfo; its property
     * list must stay in step with the lookups in GroupColumnInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private GroupColumnInfo columnInfo;
    private ProxyState<Group> proxyState;

    /**
     * Holds one column key per Group property, looked up by name in the "Group" object schema;
     * super(4) matches the four properties declared in createExpectedObjectSchemaInfo.
     */
    static final class GroupColumnInfo extends ColumnInfo {
        long detail_urlIndex;
        long idIndex;
        long trip_countIndex;
        long ownerIndex;

        GroupColumnInfo(OsSchemaInfo schemaInfo) {
            super(4);
            final OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Group");
            this.detail_urlIndex = b("detail_url", "detail_url", objectSchemaInfo);
            this.idIndex = b("id", "id", objectSchemaInfo);
            this.trip_countIndex = b("trip_count", "trip_count", objectSchemaInfo);
            this.ownerIndex = b("owner", "owner", objectSchemaInfo);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void copy(ColumnInfo other, ColumnInfo otherDest) {
            final GroupColumnInfo src = (GroupColumnInfo) other;
            final GroupColumnInfo dst = (GroupColumnInfo) otherDest;
            dst.detail_urlIndex = src.detail_urlIndex;
            dst.idIndex = src.idIndex;
            dst.trip_countIndex = src.trip_countIndex;
            dst.ownerIndex = src.ownerIndex;
        }
    }

    /**
     * n() is called on proxyState, so realm$injectObjectContext must already have set it when this
     * body runs; with proxyState still null this line throws NullPointerException.
     */
    GroupRealmProxy() {
        proxyState.n();
    }

    @Override
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (GroupColumnInfo) context.c();
        proxyState = new ProxyState<Group>(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$detail_url() {
        proxyState.e().t();
        // detail_url is declared nullable in createExpectedObjectSchemaInfo, so this can return
        // null.
        return (java.lang.String) proxyState.f().G(columnInfo.detail_urlIndex);
    }

    @Override
    public void realmSet$detail_url(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.detail_urlIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.detail_urlIndex, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.detail_urlIndex);
        } else {
            proxyState.f().c(columnInfo.detail_urlIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$id() {
        proxyState.e().t();
        return (int) proxyState.f().l(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(int value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            row.e().K(columnInfo.idIndex, row.N(), value, true);
        } else {
            proxyState.e().t();
            proxyState.f().o(columnInfo.idIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$trip_count() {
        proxyState.e().t();
        return (int) proxyState.f().l(columnInfo.trip_countIndex);
    }

    @Override
    public void realmSet$trip_count(int value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            row.e().K(columnInfo.trip_countIndex, row.N(), value, true);
        } else {
            proxyState.e().t();
            proxyState.f().o(columnInfo.trip_countIndex, value);
        }
    }

    @Override
    public Owner_data realmGet$owner() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.ownerIndex)) {
            return null;
        }
        return proxyState.e().A0(Owner_data.class, proxyState.f().E(columnInfo.ownerIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$owner(Owner_data value) {
        final Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("owner")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = (Owner_data) realm.Z0(value);
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.ownerIndex);
            } else {
                // Both paths call proxyState.b on the value before linking, and both link by the
                // value's own row key.
                proxyState.b(value);
                row.getTable().setLink(columnInfo.ownerIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().r(columnInfo.ownerIndex);
            } else {
                proxyState.b(value);
                proxyState.getRow$realm().setLink(columnInfo.ownerIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static GroupColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new GroupColumnInfo(schemaInfo);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 4 matches the four properties added below and super(4) in GroupColumnInfo; all three
        // must change together when a field is added.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Group", false, 4, 0);
        // Only detail_url passes false as the last flag; id and trip_count, the two INTEGER
        // columns, pass true, and they are the fields createOrUpdateUsingJsonObject refuses null
        // for.
        builder.c("", "detail_url", RealmFieldType.STRING, false, false, false);
        builder.c("", "id", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "trip_count", RealmFieldType.INTEGER, false, false, true);
        // owner is a link to the Owner_data class, so it is stored and read by row key rather than
        // as a value.
        builder.b("", "owner", RealmFieldType.OBJECT, "Owner_data");

        return builder.e();
    }

    /**
     * Applies only keys present in json; an absent key leaves that field as k1 created it, and
     * update is used only for the nested owner import. Example: {"id": 7, "owner": null} sets id
     * to 7, clears the owner link and leaves detail_url and trip_count untouched, while {"id":
     * null} throws IllegalArgumentException.
     */
    public static Group createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // Capacity 1 covers the only relation, owner; the list stays empty when json has no
        // "owner" key.
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("owner")) {
            excludeFields.add("owner");
        }
        Group obj = realm.k1(Group.class, true, excludeFields);
        if (json.has("detail_url")) {
            if (json.isNull("detail_url")) {
                obj.realmSet$detail_url(null);
            } else {
                obj.realmSet$detail_url((String) json.getString("detail_url"));
            }
        }
        if (json.has("id")) {
            if (json.isNull("id")) {
                // A JSON null cannot go into an int field, so it is refused here; a value that
                // getInt cannot convert throws JSONException instead.
                throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
            } else {
                obj.realmSet$id((int) json.getInt("id"));
            }
        }
        if (json.has("trip_count")) {
            if (json.isNull("trip_count")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'trip_count' to null.");
            } else {
                obj.realmSet$trip_count((int) json.getInt("trip_count"));
            }
        }
        if (json.has("owner")) {
            if (json.isNull("owner")) {
                obj.realmSet$owner(null);
            } else {
                // The nested owner is imported through its own proxy with the same update flag and
                // then linked, so it ends up as its own Owner_data object.
                Owner_data ownerObj = Owner_dataRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("owner"), update);
                obj.realmSet$owner(ownerObj);
            }
        }
        return obj;
    }

    /**
     * Takes the same shortcuts as AgencyRealmProxy.copyOrUpdate: a different b is refused, the same path returns
     * object unchanged, and a cached source returns its copy. Anything else goes to insert.
     */
    public static Group copyOrUpdate(Realm realm, GroupColumnInfo columnInfo, Group object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A frozen proxy skips both checks below and continues to the cache lookup and insert like
        // an unmanaged object.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy alreadyCachedObject = (RealmObjectProxy) cache.get(object);
        if (alreadyCachedObject != null) {
            return (Group) alreadyCachedObject;
        }
        return insert(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * A source already in cache returns its earlier copy without writing a row. Otherwise the
     * three scalar fields go into one OsObjectBuilder, the row from j1() is wrapped by
     * createProxy, and the owner is resolved: null clears the link, a cached copy is reused, and
     * anything else goes through Owner_dataRealmProxy.copyOrUpdate with the same cache and flags.
     */
    public static Group insert(Realm realm, GroupColumnInfo columnInfo, Group object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (Group) cachedRealmObject;
        }

        Table table = realm.y1(Group.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.h1(columnInfo.detail_urlIndex, object.realmGet$detail_url());
        builder.a1(columnInfo.idIndex, object.realmGet$id());
        builder.a1(columnInfo.trip_countIndex, object.realmGet$trip_count());

        GroupRealmProxy realmObjectCopy = createProxy(realm, builder.j1());
        // Cached before the owner is copied, and cache is passed on to Owner_dataRealmProxy.copyOrUpdate, so a lookup of this
        // source during that copy finds this proxy rather than making a second row.
        cache.put(object, realmObjectCopy);
        Owner_data ownerObj = object.realmGet$owner();
        if (ownerObj == null) {
            realmObjectCopy.realmSet$owner(null);
        } else {
            Owner_data cacheownerObj = (Owner_data) cache.get(ownerObj);
            if (cacheownerObj != null) {
                realmObjectCopy.realmSet$owner(cacheownerObj);
            } else {
                realmObjectCopy.realmSet$owner(Owner_dataRealmProxy.copyOrUpdate(realm, (Owner_dataRealmProxy.Owner_dataColumnInfo) realm.J0().g(Owner_data.class), ownerObj, update, cache, flags));
            }
        }

        return realmObjectCopy;
    }


    /**
     * Writes one Group row through the native setters and returns its key. A non-frozen proxy of a
     * realm at the same path is not copied: its existing key is returned. The cache here maps each
     * source object to a row key, not to a proxy as in insert.
     */
    public static long insertRow(Realm realm, Group object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
            if (otherRealm != null
                    && otherRealm.getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(Group.class);
        long tableNativePtr = table.getNativePtr();
        GroupColumnInfo columnInfo = (GroupColumnInfo) realm.J0().g(Group.class);
        long key = OsObject.createRow(table);
        // Recorded before the owner is inserted, with cache handed on to Owner_dataRealmProxy.insert.
        cache.put(object, key);
        String realmGet$detail_url = object.realmGet$detail_url();
        // A null detail_url is not written, so that column keeps whatever createRow gave the new
        // row; id and trip_count are written for every row this method creates.
        if (realmGet$detail_url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.detail_urlIndex, key, realmGet$detail_url, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, key, object.realmGet$id(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.trip_countIndex, key, object.realmGet$trip_count(), false);

        Owner_data ownerObj = object.realmGet$owner();
        if (ownerObj != null) {
            // An owner already inserted in this pass reuses its row key. Otherwise the key
            // returned by Owner_dataRealmProxy.insert is linked.
            Long cacheownerObj = cache.get(ownerObj);
            if (cacheownerObj == null) {
                cacheownerObj = Owner_dataRealmProxy.insert(realm, ownerObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.ownerIndex, key, cacheownerObj, false);
        }
        return key;
    }

    /**
     * Builds an unmanaged Group under the same depth and cache rules as AgencyRealmProxy.createDetachedCopy. A
     * refill at a shallower depth also redoes the owner copy with more depth to spare.
     */
    public static Group createDetachedCopy(Group realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Group unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Group();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Example: an object first reached at depth 2 and later at depth 1 is refilled in
            // place with minDepth lowered to 1; a later visit at depth 3 returns it as it is.
            if (currentDepth >= cachedObject.minDepth) {
                return (Group) cachedObject.object;
            } else {
                unmanagedObject = (Group) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        final Realm baseRealm = (Realm) ((RealmObjectProxy)realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedObject.realmSet$detail_url(realmObject.realmGet$detail_url());
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$trip_count(realmObject.realmGet$trip_count());
        // The owner is copied one level deeper, so at currentDepth equal to maxDepth that call
        // gets maxDepth + 1 and the copy is left with no owner.
        unmanagedObject.realmSet$owner(Owner_dataRealmProxy.createDetachedCopy(realmObject.realmGet$owner(), currentDepth + 1, maxDepth, cache));
        return unmanagedObject;
    }

    static GroupRealmProxy createProxy(BaseRealm realm, Row row) {
        // realm$injectObjectContext() takes its column info and state from this thread-local context, so set(...) must run
        // before new GroupRealmProxy() and a() only after it.
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.g(realm, row, realm.J0().g(Group.class), false, Collections.<String> emptyList());
        GroupRealmProxy obj = new GroupRealmProxy();
        objectContext.a();
        return obj;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (this.getClass() != o.getClass()) return false;

        GroupRealmProxy aGroup = (GroupRealmProxy)o;

        BaseRealm realm = proxyState.e();
        BaseRealm otherRealm = aGroup.proxyState.e();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.M0() != otherRealm.M0()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.f().e().s();
        String otherTableName = aGroup.proxyState.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.f().N() != aGroup.proxyState.f().N()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.e().getPath();
        String tableName = proxyState.f().e().s();
        long rowIndex = proxyState.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int: key 4294967297 gives 4294967297 ^ 1 = 4294967296,
        // whose low 32 bits are 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Group = proxy[");
        stringBuilder.append("{detail_url:");
        stringBuilder.append(realmGet$detail_url() != null ? realmGet$detail_url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trip_count:");
        stringBuilder.append(realmGet$trip_count());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{owner:");
        stringBuilder.append(realmGet$owner() != null ? "Owner_data" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
