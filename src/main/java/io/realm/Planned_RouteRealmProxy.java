/*
 * Backs a managed Planned_Route with a realm row whose only persisted field, polyline, is a link
 * to a Polyline object. newProxyInstance fills the thread-local object context, the constructor
 * binds the proxy to that realm, row and column info, and the accessors then read and write the
 * link through the row. copyOrUpdate and copy turn an unmanaged or foreign route into a new row,
 * insert writes one without building a proxy, createOrUpdateUsingJsonObject builds one from JSON,
 * and createDetachedCopy goes the other way. Each path that walks the graph hands the polyline to
 * PolylineRealmProxy and shares one identity cache with it, so a repeated object is handled once.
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

import nl.syvemex.passenger.model.planning.Planned_Route;
import nl.syvemex.passenger.model.tracking.Polyline;

import org.json.JSONException;
import org.json.JSONObject;

public class Planned_RouteRealmProxy extends Planned_Route
    implements RealmObjectProxy, Planned_RouteRealmProxyInterface {

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo hands every caller this same
     * instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Holds the column key that the polyline accessors and insert use; the key is looked up in the
     * live schema, not fixed in code.
     */
    static final class Planned_RouteColumnInfo extends ColumnInfo {
        long polylineIndex;

        Planned_RouteColumnInfo(OsSchemaInfo schemaInfo) {
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Planned_Route");
            this.polylineIndex = addColumnDetails("polyline", "polyline", objectSchemaInfo);
        }

        /**
         * Refreshes an existing info object in place by taking the column key from another one;
         * both arguments must be Planned_RouteColumnInfo or the casts throw ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo other, ColumnInfo dest) {
            final Planned_RouteColumnInfo src = (Planned_RouteColumnInfo) other;
            final Planned_RouteColumnInfo dst = (Planned_RouteColumnInfo) dest;
            dst.polylineIndex = src.polylineIndex;
        }
    }

    private Planned_RouteColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext creates it; that method's null check uses this to bind
     * the proxy only once.
     */
    private ProxyState<Planned_Route> b;

    Planned_RouteRealmProxy() {
        // Planned_Route declares no constructor, so the proxy binds itself to its row.
        realm$injectObjectContext();
        b.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Repeat calls return here, so the realm, row and column info from the first binding are
        // kept.
        if (this.b != null) {
            return;
        }
        // Reads the thread-local context that newProxyInstance fills just before construction; without it the
        // proxy has no realm or row.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (Planned_RouteColumnInfo) context.getColumnInfo();
        this.b = new ProxyState<Planned_Route>(this);
        b.setRealm$realm(context.getRealm());
        b.setRow$realm(context.getRow());
        b.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        b.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Checks that the realm is still usable before touching the row, maps an empty link to null,
     * and otherwise asks the realm for a Polyline bound to the linked object key.
     */
    @SuppressWarnings("cast")
    public Polyline realmGet$polyline() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNullLink(columnInfo.polylineIndex)) {
            return null;
        }
        return b.getRealm$realm().get(Polyline.class, b.getRow$realm().getLink(columnInfo.polylineIndex), false, Collections.<String>emptyList());
    }

    public void realmSet$polyline(Polyline value) {
        BaseRealm realm = b.getRealm$realm();
        final Realm realm$realm = (Realm) realm;
        if (b.isUnderConstruction()) {
            // default value of the field is used.
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject excludes polyline when its JSON has that key, so the
            // JSON value, not the default, ends up in the row.
            if (b.getExcludeFields$realm().contains("polyline")) {
                return;
            }
            // A default may be an unmanaged Polyline; it is copied into this realm first so the
            // link has a row to point at.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm$realm.copyToRealm(value);
            }

            final Row row = b.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.polylineIndex);
            } else {
                b.checkValidObject(value);
                row.getTable().setLink(columnInfo.polylineIndex, row.getObjectKey(), (((RealmObjectProxy) value).realmGet$proxyState()).getRow$realm().getObjectKey(), true);
            }
            return;
        }

        // Outside construction no copy is made: the value must already be a managed Polyline,
        // which checkValidObject checks before the link is set.
        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().nullifyLink(columnInfo.polylineIndex);
        } else {
            b.checkValidObject(value);
            b.getRow$realm().setLink(columnInfo.polylineIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return b;
    }

    @Override
    @SuppressWarnings({"ArrayToString", "cast"})
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Planned_Route = proxy[");
        stringBuilder.append("{polyline:");
        stringBuilder.append(realmGet$polyline() != null ? "Polyline" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes identity, not content: realm path, table name and object key with the 17/31 scheme; a
     * null path or name adds 0, and the 64-bit key is folded by XOR of its halves, so key
     * 4294967297 (0x100000001) contributes 0.
     */
    @Override
    public int hashCode() {
        String realmName = b.getRealm$realm().getPath();
        String tableName = b.getRow$realm().getTable().getName();
        long objKey = b.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    /**
     * Equal only when realm path, realm version, version ID, table name and object key all match,
     * checked in that order; the same row read at two versions compares unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Planned_RouteRealmProxy aPlanned_Route = (Planned_RouteRealmProxy)o;

        String path = b.getRealm$realm().getPath();
        String otherPath = aPlanned_Route.b.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (b.getRealm$realm().getVersion() != aPlanned_Route.b.getRealm$realm().getVersion()) {
            return false;
        }
        if (!b.getRealm$realm().sharedRealm.getVersionID().equals(aPlanned_Route.b.getRealm$realm().sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = b.getRow$realm().getTable().getName();
        String otherTableName = aPlanned_Route.b.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.getRow$realm().getObjectKey() != aPlanned_Route.b.getRow$realm().getObjectKey()) {
            return false;
        }
        return true;
    }

     /**
      * Fills the thread-local context with this realm, row and column info, builds the proxy,
      * whose constructor reads that context, and clears it so a later construction on this thread
      * cannot pick up this row.
      */
     static Planned_RouteRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Planned_Route.class), false, Collections.<String> emptyList());
        io.realm.Planned_RouteRealmProxy obj = new io.realm.Planned_RouteRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns the object itself when it is managed, not frozen and in a realm with the same path;
     * throws IllegalArgumentException when its realm is on another thread; otherwise returns a
     * cached copy or makes one with copy.
     */
    public static Planned_Route copyOrUpdate(Realm realm, Planned_RouteColumnInfo columnInfo, Planned_Route object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Planned_Route) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Planned_Route has no plain fields, so nothing is put on the builder before createNewObject
     * and the only work afterwards is the polyline link.
     */
    public static Planned_Route copy(Realm realm, Planned_RouteColumnInfo columnInfo, Planned_Route newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // copy can be called without going through copyOrUpdate, so it checks the cache itself.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Planned_Route) cachedRealmObject;
        }


        Table table = realm.getTable(Planned_Route.class);


        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        Planned_RouteRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        Polyline polylineObj = newObject.realmGet$polyline();
        if (polylineObj == null) {
            realmObjectCopy.realmSet$polyline(null);
        } else {
            // A Polyline already copied earlier in the same walk is reused from the cache, so two
            // routes sharing one Polyline end up linked to one row.
            Polyline cachepolyline = (Polyline) cache.get(polylineObj);
            if (cachepolyline != null) {
                realmObjectCopy.realmSet$polyline(cachepolyline);
            } else {
                realmObjectCopy.realmSet$polyline(PolylineRealmProxy.copyOrUpdate(realm, (PolylineRealmProxy.PolylineColumnInfo) realm.getSchema().getColumnInfo(Polyline.class), polylineObj, update, cache, flags));
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes the route straight to a new row and returns its object key; a route already managed
     * by a realm at the same path is not copied and its existing key comes back.
     */
    public static long insert(Realm realm, Planned_Route object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(Planned_Route.class);
        long tableNativePtr = table.getNativePtr();
        Planned_RouteColumnInfo columnInfo = (Planned_RouteColumnInfo) realm.getSchema().getColumnInfo(Planned_Route.class);
        long key = OsObject.createRow(table);
        // The key is cached before the link is written, so a graph that leads back to this route
        // reuses the key instead of inserting again.
        cache.put(object, key);

        Polyline polylineObj = object.realmGet$polyline();
        if (polylineObj != null) {
            Long cachepolyline = cache.get(polylineObj);
            if (cachepolyline == null) {
                cachepolyline = PolylineRealmProxy.insert(realm, polylineObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.polylineIndex, key, cachepolyline, false);
        }

        return key;
    }

    public static Planned_RouteColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new Planned_RouteColumnInfo(schemaInfo);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Planned_Route", false, 1, 0);
        builder.addPersistedLinkProperty("", "polyline", RealmFieldType.OBJECT, "Polyline");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates a route with polyline excluded from defaults when the JSON carries it, then applies
     * the JSON: an explicit null clears the link, an object is built by PolylineRealmProxy, and an
     * absent key leaves what creation produced.
     */
    @SuppressWarnings("cast")
    public static Planned_Route createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("polyline")) {
            excludeFields.add("polyline");
        }
        Planned_Route obj = realm.createObjectInternal(Planned_Route.class, true, excludeFields);

        if (json.has("polyline")) {
            if (json.isNull("polyline")) {
                obj.realmSet$polyline(null);
            } else {
                Polyline polylineObj = PolylineRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("polyline"), update);
                obj.realmSet$polyline(polylineObj);
            }
        }
        return obj;
    }

    /**
     * Builds an unmanaged copy at most maxDepth links deep: with maxDepth 0 the route is copied
     * but its polyline, at depth 1, comes back null.
     */
    public static Planned_Route createDetachedCopy(Planned_Route realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already cached
        CacheData<Planned_Route> cachedObject = (CacheData) cache.get(realmObject);
        Planned_Route unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Planned_Route();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return cachedObject.object;
            }
            // Met again nearer the root: the same unmanaged object is reused, its minDepth lowered
            // and its fields filled again, so links cut off at the deeper visit are now copied;
            // e.g. first seen at depth 2 with maxDepth 2 its polyline was null, but a visit at
            // depth 1 fills it.
            unmanagedObject = cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Deep copy of polyline
        unmanagedObject.realmSet$polyline(PolylineRealmProxy.createDetachedCopy(realmObject.realmGet$polyline(), currentDepth + 1, maxDepth, cache));
        return unmanagedObject;
    }
}
