/*
 * Maps the Odometer model onto a stored table with a nullable float column "current" and a list
 * column "entries" linking Entries rows. The static methods turn outside data into stored rows:
 * copyOrUpdate and copy build a managed object from a plain one, insert writes a row directly, and
 * createOrUpdateUsingJsonObject fills an object from JSON. Each of these passes the same identity
 * cache down to the Entries proxy, so shared or circular Entries are written once. The instance
 * side reads and writes columns through the ProxyState in field b, using the column indices held
 * in columnInfo, and createDetachedCopy reads managed objects back into plain ones down to a depth
 * limit.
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

import nl.syvemex.passenger.model.vehicle.Entries;
import nl.syvemex.passenger.model.vehicle.Odometer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed proxy for Odometer: a nullable Float current and a list of Entries. The list wrapper is
 * built once and kept in entriesRealmList.
 */
public class OdometerRealmProxy extends Odometer implements io.realm.internal.RealmObjectProxy, OdometerRealmProxyInterface {

     /**
      * Holds the column index of each of the two Odometer properties, looked up by name in the
      * "Odometer" schema.
      */
     static final class OdometerColumnInfo extends io.realm.internal.ColumnInfo {
        long currentIndex;
        long entriesIndex;

        OdometerColumnInfo(OsSchemaInfo schemaInfo) {
            // The 2 matches the two indices this class stores.
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Odometer");
            this.currentIndex = b("current", "current", objectSchemaInfo);
            this.entriesIndex = b("entries", "entries", objectSchemaInfo);
        }

        @Override
        protected final void copy(io.realm.internal.ColumnInfo rawSrc, io.realm.internal.ColumnInfo rawDst) {
            // Both arguments must be OdometerColumnInfo instances, or these casts throw
            // ClassCastException.
            OdometerColumnInfo src = (OdometerColumnInfo) rawSrc;
            OdometerColumnInfo dst = (OdometerColumnInfo) rawDst;
            dst.currentIndex = src.currentIndex;
            dst.entriesIndex = src.entriesIndex;
        }
    }

    private OdometerColumnInfo columnInfo;
    /**
     * Set once by realm$injectObjectContext and used by every getter and setter, so none of them
     * may run before it is set.
     */
    private ProxyState b;
    /**
     * Built on the first realmGet$entries call and then returned on every later call, so callers
     * share one list wrapper per proxy.
     */
    private RealmList entriesRealmList;

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    OdometerRealmProxy() {
        b.n();
    }

    public static Odometer copy(Realm realm, OdometerColumnInfo columnInfo, Odometer object, boolean update, Map cache, Set flags) {
        // An object already copied in this pass returns its earlier copy, so the same source
        // object is never written twice.
        io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (Odometer) cachedRealmObject;
        }

        Table table = realm.y1(Odometer.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Only the scalar column goes through the builder; the entries list is filled after the
        // row exists.
        builder.Z0(columnInfo.currentIndex, object.realmGet$current());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        OdometerRealmProxy realmObjectCopy = newProxyInstance(realm, builder.j1());
        cache.put(object, realmObjectCopy);

        // A null source list leaves the new object's list as created; a non-null one replaces its
        // contents in source order.
        RealmList entriesList = object.realmGet$entries();
        if (entriesList != null) {
            RealmList entriesRealmList = realmObjectCopy.realmGet$entries();
            entriesRealmList.clear();
            for (int i = 0; i < entriesList.size(); i++) {
                Entries entriesItem = (Entries) entriesList.get(i);
                // An Entries already in the cache is linked as is; others are copied recursively
                // with the same cache and flags, which keeps shared items to one row.
                Entries cacheentries = (Entries) cache.get(entriesItem);
                if (cacheentries != null) {
                    entriesRealmList.add(cacheentries);
                } else {
                    entriesRealmList.add(EntriesRealmProxy.copyOrUpdate(realm, (EntriesRealmProxy.EntriesColumnInfo) realm.getSchema().getColumnInfo(Entries.class), entriesItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    public static Odometer copyOrUpdate(Realm realm, OdometerColumnInfo columnInfo, Odometer object, boolean update, Map cache, Set flags) {
        // Frozen objects skip this check and are always copied, even when they come from this
        // realm.
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                io.realm.BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // For example, a proxy from this thread whose realm path matches is returned
                // unchanged, while one from this thread with a different path falls through to a
                // copy.
                if (otherRealm.threadId != realm.threadId) { // Realm isn't the same, throw
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                } else if (otherRealm.getPath().equals(realm.getPath())) { //Same Realm instance, just return the object
                    return object;
                }
            }
        }
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(object);
        // The cache is checked here as well as in copy, so callers reaching copy by either route
        // get the same result.
        if (cachedRealmObject != null) {
            return (Odometer) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    public static OdometerColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new OdometerColumnInfo(schemaInfo);
    }

    public static Odometer createDetachedCopy(Odometer realmObject, int currentDepth, int maxDepth, Map cache) {
        // Returns null both for a null input and when the depth limit is passed; for example, with
        // maxDepth 1 the Entries at depth 1 are still copied, but their own links beyond depth 1
        // are not.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.RealmObjectProxy.CacheData cachedObject = (io.realm.internal.RealmObjectProxy.CacheData) cache.get(realmObject);
        Odometer unmanagedObject;
        // First visit: the new plain object is cached with its depth before any field is filled,
        // so a cycle back to this object finds it instead of recursing forever.
        if (cachedObject == null) {
            unmanagedObject = new Odometer();
            cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached object; refill it if it is now reached at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Reached again at the same or a deeper level, the earlier copy already holds at
                // least as much data, so it is reused as is.
                return (Odometer) cachedObject.object;
            } else {
                unmanagedObject = (Odometer) cachedObject.object;
                // Reached at a shallower level than before, the object is refilled and its
                // recorded depth lowered, so links cut off earlier can now be copied.
                cachedObject.minDepth = currentDepth;
            }
        }
        Realm realm = (Realm) ((io.realm.internal.RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedObject.realmSet$current(realmObject.realmGet$current());

            // Deep copy of entries
        if (currentDepth == maxDepth) {
            // At the depth limit the list is set to null rather than empty, which marks it as not
            // loaded.
            unmanagedObject.realmSet$entries(null);
        } else {
            RealmList managedentriesList = realmObject.realmGet$entries();
            RealmList unmanagedentriesList = new RealmList();
            unmanagedObject.realmSet$entries(unmanagedentriesList);
            // Each Entries item is copied one level deeper with the shared cache, so items seen
            // elsewhere in the graph come back as the same plain object.
            int nextDepth = currentDepth + 1;
            int size = managedentriesList.size();
            for (int i = 0; i < size; i++) {
                Entries item = EntriesRealmProxy.createDetachedCopy((Entries) managedentriesList.get(i), nextDepth, maxDepth, cache);
                unmanagedentriesList.add(item);
            }
        }

        return unmanagedObject;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares the schema this proxy expects: a float column "current" and a list column
        // "entries" pointing at the "Entries" class, matching the two indices in
        // OdometerColumnInfo.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Odometer", false, 2, 0);
        builder.c("", "current", RealmFieldType.FLOAT, false, false, false);
        builder.b("", "entries", RealmFieldType.LIST, "Entries");
        return builder.e();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static Odometer createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // "entries" is passed to realm.k1 as an excluded field when the JSON has it, because the
        // list is filled below from the JSON array.
        List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("entries")) {
            excludeFields.add("entries");
        }
        final Odometer obj = realm.k1(Odometer.class, true, excludeFields);
        // A missing key leaves the field untouched, while an explicit JSON null clears it.
        if (json.has("current")) {
            if (json.isNull("current")) {
                obj.realmSet$current(null);
            } else {
                // The JSON number is read as a double and narrowed to float, so a value such as
                // 0.1 is stored as the nearest float.
                obj.realmSet$current((float) json.getDouble("current"));
            }
        }
        if (json.has("entries")) {
            if (json.isNull("entries")) {
                obj.realmSet$entries(null);
            } else {
                // The list is cleared first so the result holds exactly the array items in order,
                // each built by the Entries proxy with the same update flag.
                obj.realmGet$entries().clear();
                JSONArray array = json.getJSONArray("entries");
                for (int i = 0; i < array.length(); i++) {
                    Entries item = EntriesRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$entries().add(item);
                }
            }
        }
        return obj;
    }

    public static long insert(Realm realm, Odometer object, Map cache) {
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) object;
            // An object already stored in this realm is not inserted again; its existing object
            // key is returned.
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(Odometer.class);
        long tableNativePtr = table.getNativePtr();
        OdometerColumnInfo columnInfo = (OdometerColumnInfo) realm.J0().g(Odometer.class);
        long rowIndex = OsObject.createRow(table);
        // The new row key goes into the cache before the list is written, so an Entries that links
        // back to this Odometer reuses this row.
        cache.put(object, rowIndex);
        Float realmGet$current = object.realmGet$current();
        // A null current writes nothing, leaving the column at whatever value the new row starts
        // with.
        if (realmGet$current != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.currentIndex, rowIndex, realmGet$current, false);
        }
        RealmList entriesList = object.realmGet$entries();
        if (entriesList != null) {
            OsList entriesOsList = new OsList(table.v(rowIndex), columnInfo.entriesIndex);
            for (Entries entriesItem : (RealmList<Entries>) entriesList) {
                // The cache maps objects to row keys here; unseen items are inserted first and
                // their keys appended in list order.
                Long cacheItemIndexentries = (Long) cache.get(entriesItem);
                if (cacheItemIndexentries == null) {
                    cacheItemIndexentries = EntriesRealmProxy.insert(realm, entriesItem, cache);
                }
                entriesOsList.m(cacheItemIndexentries);
            }
        }
        return rowIndex;
    }

    static OdometerRealmProxy newProxyInstance(io.realm.BaseRealm realm, io.realm.internal.Row row) {
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        // The thread's object context is filled before the proxy is created and objectContext.a()
        // is called right after, so the context is only set for the duration of this construction.
        objectContext.g(realm, row, realm.J0().g(Odometer.class), false, Collections.<String>emptyList());
        OdometerRealmProxy obj = new OdometerRealmProxy();
        objectContext.a();
        return obj;
    }

    @Override
    public void realm$injectObjectContext() {
        // The state is set up only once; later calls keep the existing ProxyState and column info.
        if (this.b != null) {
            return;
        }
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        // Column info, realm, row and the other settings all come from the thread's object context
        // filled in newProxyInstance.
        columnInfo = (OdometerColumnInfo) objectContext.c();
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
    public Float realmGet$current() {
        b.e().t();
        // The null check comes first because a null column has no float value to read.
        if (b.f().q(columnInfo.currentIndex)) {
            return null;
        }
        return b.f().F(columnInfo.currentIndex);
    }

    @Override
    public void realmSet$current(Float value) {
        // When b.h() is false the value is written to the row at once; a null value clears the
        // column through A rather than storing a number.
        if (!b.h()) {
            b.e().t();
            if (value == null) {
                b.f().A(columnInfo.currentIndex);
                return;
            }
            b.f().d(columnInfo.currentIndex, value);
            return;
        }
        // Otherwise the write only happens when b.c() holds, and goes through the row's table at
        // the row's key, with null handled by its own call.
        if (!b.c()) {
            return;
        }
        io.realm.internal.Row row = b.getRow$realm();
        if (value == null) {
            row.e().L(columnInfo.currentIndex, row.N(), true);
        } else {
            row.e().I(columnInfo.currentIndex, row.N(), value, true);
        }
    }

    @Override
    public RealmList realmGet$entries() {
        b.e().t();
        // use the cached value if available
        if (entriesRealmList != null) {
            return entriesRealmList;
       } else {
            // The first call wraps the stored list for this row; every later call returns the same
            // wrapper from entriesRealmList.
            OsList osList = b.f().n(columnInfo.entriesIndex);
            entriesRealmList = new RealmList<Entries>(Entries.class, osList, b.e());
            return entriesRealmList;
       }
    }

    @Override
    public void realmSet$entries(RealmList value) {
        if (b.h()) {
            // In the b.h() case the setter does nothing when b.c() is false or when "entries" is
            // among the names in b.d().
            if (!b.c() || b.d().contains("entries")) {
                return;
            }
            // A list that is not managed is rebuilt: null and managed items are kept as they are,
            // and every other item is replaced by the result of realm.Z0.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) b.getRealm$realm();
                final RealmList<Entries> original = value;
                value = new RealmList<Entries>();
                for (Entries item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.Z0(item));
                    }
                }
            }
        }

        b.e().t();
         OsList osList = b.f().n(columnInfo.entriesIndex);
        // With equal sizes each position is overwritten in place; for example, a stored list of 3
        // and a new list of 3 gives three setRow calls and no clear.
        if (value != null && value.size() == osList.g0()) {
            // For lists of equal lengths, set each element directly
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Entries linkedObject = (Entries) value.get(i);
                // b.b is called on each linked object before its object key is read, and the key
                // is taken through its ProxyState, so every item must be a proxy.
                b.b(linkedObject);
                osList.setRow(i, ((io.realm.internal.RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // With different sizes the stored list is cleared and refilled; for example, 3 stored
            // and 2 new gives one clear and two addRow calls, and a null value just leaves the
            // list empty.
            osList.P();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Entries linkedObject = (Entries) value.get(i);
                b.b(linkedObject);
                osList.addRow(((io.realm.internal.RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public String toString() {
        // An invalid object yields a fixed text instead of reading its columns.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Odometer = proxy[");
        stringBuilder.append("{current:");
        stringBuilder.append(realmGet$current() != null ? realmGet$current() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{entries:");
        // Only the list length is printed, so a full result looks like "Odometer =
        // proxy[{current:12.5},{entries:RealmList<Entries>[3]}]".
        stringBuilder.append("RealmList<Entries>[").append(realmGet$entries().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only two proxies of the exact same class can be equal; a plain Odometer never equals a
        // proxy.
        if (o == null || getClass() != o.getClass()) return false;

        OdometerRealmProxy aOdometer = (OdometerRealmProxy)o;

        io.realm.BaseRealm realm = b.getRealm$realm();
        io.realm.BaseRealm otherRealm = aOdometer.b.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Equality needs the same realm path, the same M0() result, the same version ID, the same
        // table name and the same row key, checked in that order.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.M0() != otherRealm.M0()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = b.f().e().s();
        String otherTableName = aOdometer.b.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.f().N() != aOdometer.b.f().N()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same path, table name and row key as equals, so objects that are equal get
        // equal hash codes.
        String realmName = b.e().getPath();
        String tableName = b.f().e().s();
        long rowIndex = b.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit row key is folded into 32 bits by XOR of its high and low halves; for
        // example, a key of 5 contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
}
