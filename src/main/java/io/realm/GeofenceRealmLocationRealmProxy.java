/*
 * Binds GeofenceRealmLocation objects to a Realm table keyed by the string primary key requestID,
 * with one link column, realmLocation, pointing to a RealmLocation row.
 * GeofenceRealmLocationColumnInfo holds the two column keys, realm$injectObjectContext fills a
 * proxy's column info and ProxyState from the thread's BaseRealm.objectContext, and the accessors
 * read and write through both. copyOrUpdate chooses between update, which rewrites a row already
 * holding the same requestID, and copy, which creates a row and proxy; both hand the linked object
 * to RealmLocationRealmProxy. insert writes rows through native Table calls and returns their
 * keys, createDetachedCopy builds unmanaged copies down to a depth limit, and
 * createOrUpdateUsingJsonObject builds or reuses objects from JSON. A cache map passed along each
 * call chain ties source objects to their managed copy or row key, so a linked object already
 * handled is not written again.
 */
package io.realm;

import io.realm.exceptions.RealmException;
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

import nl.syvemex.passenger.model.tracking.GeofenceRealmLocation;
import nl.syvemex.passenger.model.tracking.RealmLocation;

import org.json.JSONException;
import org.json.JSONObject;

public class GeofenceRealmLocationRealmProxy extends GeofenceRealmLocation
        implements RealmObjectProxy, GeofenceRealmLocationRealmProxyInterface {

    /**
     * Column keys of {@link GeofenceRealmLocation}.
     */
    static final class GeofenceRealmLocationColumnInfo extends ColumnInfo {
        /**
         * Both keys are looked up by column name in the constructor; the accessors and the copy
         * paths pass these keys to rows and builders.
         */
        long requestIDIndex;
        /**
         * Key of the link column that points at a RealmLocation row.
         */
        long realmLocationIndex;

        GeofenceRealmLocationColumnInfo(OsSchemaInfo schemaInfo) {
            // The 2 must match the number of addColumnDetails calls below. A new field needs this
            // count raised, another call added, and a copy line in copy().
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("GeofenceRealmLocation");
            this.requestIDIndex = addColumnDetails("requestID", "requestID", objectSchemaInfo);
            this.realmLocationIndex = addColumnDetails("realmLocation", "realmLocation", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final GeofenceRealmLocationColumnInfo srcInfo = (GeofenceRealmLocationColumnInfo) src;
            final GeofenceRealmLocationColumnInfo dstInfo = (GeofenceRealmLocationColumnInfo) dst;
            dstInfo.requestIDIndex = srcInfo.requestIDIndex;
            dstInfo.realmLocationIndex = srcInfo.realmLocationIndex;
        }
    }

    /**
     * Set only in realm$injectObjectContext and null before that, as is proxyState.
     */
    private GeofenceRealmLocationColumnInfo columnInfo;
    private ProxyState<GeofenceRealmLocation> proxyState;
    /**
     * Built once at class load and returned as the same instance by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchema = createExpectedObjectSchemaInfo();

    /**
     * Package-private; the static methods here construct proxies only between objectContext.g and
     * objectContext.a.
     */
    GeofenceRealmLocationRealmProxy() {
        proxyState.n();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (GeofenceRealmLocationColumnInfo) context.c();
        this.proxyState = new ProxyState<GeofenceRealmLocation>(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$requestID() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.requestIDIndex);
    }

    @Override
    public void realmSet$requestID(String value) {
        if (proxyState.h()) {
            // The primary key may only be set while the object is being created
            return;
        }

        proxyState.e().t();
        throw new RealmException("Primary key field 'requestID' cannot be changed after object was created.");
    }

    @Override
    public RealmLocation realmGet$realmLocation() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.realmLocationIndex)) {
            return null;
        }
        return (RealmLocation) proxyState.e().A0(RealmLocation.class, proxyState.f().E(columnInfo.realmLocationIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$realmLocation(RealmLocation value) {
        Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (proxyState.c() && !proxyState.d().contains("realmLocation")) {
                // Only unmanaged values go through Z0; a managed value is linked as given.
                if (value != null && !RealmObject.isManaged(value)) {
                    value = (RealmLocation) realm.Z0(value);
                }

                final Row row = proxyState.f();
                if (value == null) {
                    row.r(columnInfo.realmLocationIndex);
                } else {
                    proxyState.b(value);
                    row.getTable().setLink(columnInfo.realmLocationIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
                }
            }
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().r(columnInfo.realmLocationIndex);
            return;
        }
        proxyState.b(value);
        // The cast needs a managed proxy: an unmanaged RealmLocation passed in this path throws
        // ClassCastException.
        proxyState.getRow$realm().setLink(columnInfo.realmLocationIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchema;
    }

    public static GeofenceRealmLocationColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new GeofenceRealmLocationColumnInfo(schemaInfo);
    }

    /**
     * Follows the same depth and cache rules as FuelEfficiencyRealmProxy.createDetachedCopy.
     * requestID is copied as is, and the link is detached recursively at currentDepth + 1 with the
     * same cache, so an object reached twice becomes one unmanaged copy. With maxDepth 0 the
     * linked call sees depth 1 > 0 and returns null, leaving realmLocation null.
     */
    public static GeofenceRealmLocation createDetachedCopy(GeofenceRealmLocation realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        GeofenceRealmLocation unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new GeofenceRealmLocation();
            // Cached before the link is followed, so a chain leading back to this object hits the
            // cache at a depth no shallower and returns this copy instead of recursing without
            // end.
            cache.put(realmObject, new CacheData(currentDepth, unmanagedObject));
        } else if (currentDepth >= cachedObject.minDepth) {
            return (GeofenceRealmLocation) cachedObject.object;
        } else {
            unmanagedObject = (GeofenceRealmLocation) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm baseRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedObject.realmSet$requestID(realmObject.realmGet$requestID());
        unmanagedObject.realmSet$realmLocation(RealmLocationRealmProxy.createDetachedCopy(realmObject.realmGet$realmLocation(), currentDepth + 1, maxDepth, cache));
        return unmanagedObject;
    }

    /**
     * Rewrites the row behind realmObject with newObject's requestID and link, then returns
     * realmObject. A null link is cleared with e1 and a linked object already in the cache is
     * reused. Any other linked object goes through RealmLocationRealmProxy.copyOrUpdate with true,
     * which equals the caller's flag, because copyOrUpdate calls this method only when its update
     * was true.
     */
    static GeofenceRealmLocation update(Realm realm, GeofenceRealmLocationColumnInfo columnInfo, GeofenceRealmLocation realmObject, GeofenceRealmLocation newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.y1(GeofenceRealmLocation.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.h1(columnInfo.requestIDIndex, newObject.realmGet$requestID());

        // Then add the link to the other Realm object
        RealmLocation realmLocationObj = newObject.realmGet$realmLocation();
        if (realmLocationObj == null) {
            builder.e1(columnInfo.realmLocationIndex);
        } else {
            // A hit means this RealmLocation was already written in the same call chain, so it is
            // linked rather than copied again.
            RealmLocation cachedrealmLocation = (RealmLocation) cache.get(realmLocationObj);
            if (cachedrealmLocation != null) {
                builder.f1(columnInfo.realmLocationIndex, cachedrealmLocation);
            } else {
                builder.f1(columnInfo.realmLocationIndex, RealmLocationRealmProxy.copyOrUpdate(realm, (RealmLocationRealmProxy.RealmLocationColumnInfo) realm.J0().g(RealmLocation.class), realmLocationObj, true, cache, flags));
            }
        }

        // Write the new values into the existing row
        builder.k1();
        return realmObject;
    }

    /**
     * Prints requestID or null and, for a set link, only the type name RealmLocation, without
     * reading the linked object's fields; for example, GeofenceRealmLocation =
     * proxy[{requestID:r1},{realmLocation:RealmLocation}].
     */
    @SuppressWarnings("cast")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("GeofenceRealmLocation = proxy[");
        stringBuilder.append("{requestID:");
        stringBuilder.append(realmGet$requestID() != null ? realmGet$requestID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmLocation:");
        stringBuilder.append(realmGet$realmLocation() != null ? "RealmLocation" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @SuppressWarnings("cast")
    @Override
    public int hashCode() {
        String realmName = proxyState.e().getPath();
        String tableName = proxyState.f().e().s();
        long rowIndex = proxyState.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GeofenceRealmLocationRealmProxy aGeofenceRealmLocation = (GeofenceRealmLocationRealmProxy)o;

        BaseRealm otherRealm = aGeofenceRealmLocation.proxyState.e();

        String path = proxyState.e().getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (proxyState.e().M0() != otherRealm.M0()) {
            return false;
        }
        if (!proxyState.e().sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.f().e().s();
        String otherTableName = aGeofenceRealmLocation.proxyState.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.f().N() != aGeofenceRealmLocation.proxyState.f().N()) return false;

        return true;
    }

    /**
     * Constructs the proxy after context.g receives this realm, row and the GeofenceRealmLocation
     * column info, and before context.a, because realm$injectObjectContext reads that context.
     */
    static GeofenceRealmLocationRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Default values are not accepted for the new proxy
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        context.g(realm, row, realm.J0().g(GeofenceRealmLocation.class), false, Collections.<String>emptyList());
        GeofenceRealmLocationRealmProxy obj = new GeofenceRealmLocationRealmProxy();
        context.a();

        return obj;
    }

    /**
     * Unfrozen proxies of a same-thread realm with this path come back unchanged, other-thread
     * ones raise IllegalArgumentException, and sources already in cache return their cached proxy.
     * Otherwise, with update true, the row whose requestID equals the object's is looked up, with
     * g for a null key and h for a string. A match is wrapped in a proxy, cached and rewritten by
     * update, while no match or update false leads to copy. Example: with update true and "r1"
     * already stored, that row is rewritten and no row is added.
     */
    public static GeofenceRealmLocation copyOrUpdate(Realm realm, GeofenceRealmLocationColumnInfo columnInfo, GeofenceRealmLocation object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (GeofenceRealmLocation) cachedRealmObject;
        }

        GeofenceRealmLocationRealmProxy realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.y1(GeofenceRealmLocation.class);
            long pkColumnIndex = columnInfo.requestIDIndex;
            String value = object.realmGet$requestID();
            long rowIndex = Table.NO_MATCH;
            if (value == null) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                rowIndex = table.h(pkColumnIndex, value);
            }
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // The proxy is built inside try so that objectContext.a() in finally runs even
                    // when construction throws.
                    objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new GeofenceRealmLocationRealmProxy();
                    // Cached before update runs, so later lookups of this source in the same chain
                    // return this proxy.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Builds a new row from newObject's requestID, wraps it with newProxyInstance and caches it.
     * It then sets the link through realmSet$realmLocation to null, to the cached copy of the
     * linked object, or to a new copyOrUpdate result made with the caller's update flag.
     */
    public static GeofenceRealmLocation copy(Realm realm, GeofenceRealmLocationColumnInfo columnInfo, GeofenceRealmLocation newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (GeofenceRealmLocation) cachedRealmObject;
        }

        Table table = realm.y1(GeofenceRealmLocation.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.h1(columnInfo.requestIDIndex, newObject.realmGet$requestID());

        // Create the underlying object and cache it before setting any object references
        GeofenceRealmLocationRealmProxy realmObjectCopy = newProxyInstance(realm, builder.j1());
        cache.put(newObject, realmObjectCopy);

        // Then set the link to the other Realm object
        RealmLocation realmLocationObj = newObject.realmGet$realmLocation();
        if (realmLocationObj == null) {
            realmObjectCopy.realmSet$realmLocation(null);
        } else {
            RealmLocation cachedrealmLocation = (RealmLocation) cache.get(realmLocationObj);
            if (cachedrealmLocation != null) {
                realmObjectCopy.realmSet$realmLocation(cachedrealmLocation);
            } else {
                realmObjectCopy.realmSet$realmLocation(RealmLocationRealmProxy.copyOrUpdate(realm, (RealmLocationRealmProxy.RealmLocationColumnInfo) realm.J0().g(RealmLocation.class), realmLocationObj, update, cache, flags));
            }
        }

        return realmObjectCopy;
    }

    /**
     * Finds the row by requestID, using nativeFindFirstNull for a null key and
     * nativeFindFirstString otherwise, creates one with that key when none matches, and returns
     * its key. When a row is found, Table.O(primaryKeyValue) is called instead. An unfrozen proxy
     * of a realm with this path is not written; its own object key is returned.
     */
    public static long insert(Realm realm, GeofenceRealmLocation object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(GeofenceRealmLocation.class);
        long tableNativePtr = table.getNativePtr();
        GeofenceRealmLocationColumnInfo columnInfo = (GeofenceRealmLocationColumnInfo) realm.J0().g(GeofenceRealmLocation.class);
        long pkColumnIndex = columnInfo.requestIDIndex;
        String primaryKeyValue = object.realmGet$requestID();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            Table.O(primaryKeyValue);
        }
        // Recorded before the link is handled, so lookups in the same chain, like the one below,
        // get this key instead of inserting again.
        cache.put(object, rowIndex);

        RealmLocation realmLocationObj = object.realmGet$realmLocation();
        // With no linked object no link call is made, so a found row's link column is left as it
        // was.
        if (realmLocationObj != null) {
            Long cacherealmLocation = cache.get(realmLocationObj);
            // A linked object without a cached key is inserted first, and its key then fills the
            // link.
            if (cacherealmLocation == null) {
                cacherealmLocation = RealmLocationRealmProxy.insert(realm, realmLocationObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.realmLocationIndex, rowIndex, cacherealmLocation, false);
        }

        return rowIndex;
    }

    /**
     * Declares a STRING requestID column and an OBJECT realmLocation column pointing at the
     * RealmLocation table; these names must match those read in GeofenceRealmLocationColumnInfo.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "GeofenceRealmLocation", false, 2, 0);
        builder.c("", "requestID", RealmFieldType.STRING, true, false, false);
        builder.b("", "realmLocation", RealmFieldType.OBJECT, "RealmLocation");
        return builder.e();
    }

    @SuppressWarnings("cast")
    public static GeofenceRealmLocation createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Filled only when a new object is created; it names realmLocation so that creation leaves
        // that field for the step below.
        final List<String> excludeFields = new ArrayList<String>(1);
        GeofenceRealmLocation obj = null;
        if (update) {
            Table table = realm.y1(GeofenceRealmLocation.class);
            long pkColumnIndex = ((GeofenceRealmLocationColumnInfo) realm.J0().g(GeofenceRealmLocation.class)).requestIDIndex;
            long rowIndex = Table.NO_MATCH;
            if (json.isNull("requestID")) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                rowIndex = table.h(pkColumnIndex, json.getString("requestID"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.g(realm, table.v(rowIndex), realm.J0().g(GeofenceRealmLocation.class), false, Collections.<String> emptyList());
                    obj = new GeofenceRealmLocationRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        if (obj == null) {
            if (json.has("realmLocation")) {
                excludeFields.add("realmLocation");
            }
            if (json.has("requestID")) {
                if (json.isNull("requestID")) {
                    obj = (GeofenceRealmLocationRealmProxy) realm.j1(GeofenceRealmLocation.class, null, true, excludeFields);
                } else {
                    obj = (GeofenceRealmLocationRealmProxy) realm.j1(GeofenceRealmLocation.class, json.getString("requestID"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'requestID'.");
            }
        }

        // Runs for reused rows too, so a realmLocation key in the JSON replaces the stored link,
        // while an absent key keeps it.
        if (json.has("realmLocation")) {
            if (json.isNull("realmLocation")) {
                obj.realmSet$realmLocation(null);
            } else {
                RealmLocation realmLocationObj = RealmLocationRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("realmLocation"), update);
                obj.realmSet$realmLocation(realmLocationObj);
            }
        }
        return obj;
    }
}
