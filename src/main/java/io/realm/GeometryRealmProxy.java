/*
 * Backs the Geometry model with a Realm table row whose only stored field is a link named
 * "location" to a Location object. newProxyInstance puts the realm, row and column info in a
 * thread-local context before calling the constructor, and realm$injectObjectContext reads them
 * from there. The accessors then read and write the link column through that row. The copy,
 * insert, JSON and detached-copy paths each handle the Geometry itself and then call the matching
 * LocationRealmProxy method for the linked Location. They share an identity cache so that an
 * object reached twice, or through a cycle, maps to a single result.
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

import nl.syvemex.passenger.model.tracking.Geometry;
import nl.syvemex.passenger.model.tracking.Location;

import org.json.JSONException;
import org.json.JSONObject;

public class GeometryRealmProxy extends Geometry
    implements RealmObjectProxy, GeometryRealmProxyInterface {

    /**
     * Built once when the class loads and handed out unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Holds the key of the "location" column as found in the live Geometry schema, rather than a
     * fixed position. The copy override lets an existing instance take refreshed keys in place.
     */
    static final class GeometryColumnInfo extends ColumnInfo {
        long locationIndex;

        GeometryColumnInfo(OsSchemaInfo schemaInfo) {
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Geometry");
            this.locationIndex = addColumnDetails("location", "location", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo other, ColumnInfo dest) {
            final GeometryColumnInfo src = (GeometryColumnInfo) other;
            final GeometryColumnInfo dst = (GeometryColumnInfo) dest;
            dst.locationIndex = src.locationIndex;
        }
    }

    /**
     * Stays null until realm$injectObjectContext runs, and is set in the same call as the proxy
     * state below.
     */
    private GeometryColumnInfo columnInfo;
    private ProxyState<Geometry> b;

    GeometryRealmProxy() {
        b.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The early return makes injection happen only once, so later calls keep the first realm
        // and row.
        if (this.b != null) {
            return;
        }
        // Depends on the thread-local context that newProxyInstance sets before calling the constructor.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (GeometryColumnInfo) context.getColumnInfo();
        this.b = new ProxyState<Geometry>(this);
        b.setRealm$realm(context.getRealm());
        b.setRow$realm(context.getRow());
        b.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        b.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Checks that the realm is still open. A null link gives null; otherwise the stored object key
     * is resolved to a Location proxy with default values off and no excluded fields.
     */
    @SuppressWarnings("cast")
    public Location realmGet$location() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNullLink(columnInfo.locationIndex)) {
            return null;
        }
        return b.getRealm$realm().get(Location.class, b.getRow$realm().getLink(columnInfo.locationIndex), false, Collections.<String>emptyList());
    }

    public void realmSet$location(Location value) {
        BaseRealm realm = b.getRealm$realm();
        final Realm realm$realm = (Realm) realm;
        // While the object is being built, this setter writes only when the context accepts
        // default values. newProxyInstance turns them off, so copies built through it write
        // nothing here; createObjectInternal turns them on.
        if (b.isUnderConstruction()) {
            // default value of the field is used.
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            // The JSON import excludes "location" when the key is present, so no default is
            // written that the import would then overwrite.
            if (b.getExcludeFields$realm().contains("location")) {
                return;
            }
            // An unmanaged Location has no row to link to, so it is copied into the realm first to
            // obtain an object key.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm$realm.copyToRealm(value);
            }

            final Row row = b.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.locationIndex);
            } else {
                b.checkValidObject(value);
                // Uses the table-level setLink with the last argument true, the same form used for
                // default-value writes during construction.
                row.getTable().setLink(columnInfo.locationIndex, row.getObjectKey(), (((RealmObjectProxy) value).realmGet$proxyState()).getRow$realm().getObjectKey(), true);
            }
            return;
        }

        // Outside construction the realm must be valid. The value must be a managed proxy, because
        // its row key is read through the cast below.
        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().nullifyLink(columnInfo.locationIndex);
        } else {
            b.checkValidObject(value);
            b.getRow$realm().setLink(columnInfo.locationIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return b;
    }

    @Override
    @SuppressWarnings({"ArrayToString", "cast"})
    public String toString() {
        // Prints only whether location is set, without visiting the linked object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Geometry = proxy[");
        stringBuilder.append("{location:");
        stringBuilder.append(realmGet$location() != null ? "Location" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Combines the realm path, table name and object key with seed 17 and multiplier 31. The
        // 64-bit key is folded to an int by XOR-ing its high half into its low half; for key 5 the
        // high half is 0, so it contributes 5.
        String realmName = b.getRealm$realm().getPath();
        String tableName = b.getRow$realm().getTable().getName();
        long objKey = b.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Proxies are equal only when they share the class, realm path, frozen state, realm
        // version, table name and object key. Two proxies of the same row read at different
        // versions are therefore not equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GeometryRealmProxy aGeometry = (GeometryRealmProxy)o;

        String path = b.getRealm$realm().getPath();
        String otherPath = aGeometry.b.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (b.getRealm$realm().isFrozen() != aGeometry.b.getRealm$realm().isFrozen()) {
            return false;
        }
        if (!b.getRealm$realm().sharedRealm.getVersionID().equals(aGeometry.b.getRealm$realm().sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = b.getRow$realm().getTable().getName();
        String otherTableName = aGeometry.b.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.getRow$realm().getObjectKey() != aGeometry.b.getRow$realm().getObjectKey()) {
            return false;
        }
        return true;
    }

     static GeometryRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Geometry.class), false, Collections.<String> emptyList());
        io.realm.GeometryRealmProxy obj = new io.realm.GeometryRealmProxy();
        // Clearing right after construction stops a later construction on this thread from picking
        // up this row.
        objectContext.clear();
        return obj;
    }

    /**
     * A proxy owned by a realm on another thread throws. A live proxy from a realm with the same
     * path is returned as is. Frozen or unmanaged objects, and proxies from other realm files, go
     * through the cache and then copy. The update flag is only passed on to the Location copy.
     */
    public static Geometry copyOrUpdate(Realm realm, GeometryColumnInfo columnInfo, Geometry object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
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
        // A cache hit returns the copy made earlier, so an object reached twice maps to one new
        // row.
        if (cachedRealmObject != null) {
            return (Geometry) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    public static Geometry copy(Realm realm, GeometryColumnInfo columnInfo, Geometry newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // copy is public and may be reached without copyOrUpdate, so it checks the cache again.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Geometry) cachedRealmObject;
        }


        Table table = realm.getTable(Geometry.class);


        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        GeometryRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // The copy is cached before location is copied, so a Location that links back to this
        // Geometry finds the copy instead of recursing forever.
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        Location locationObj = newObject.realmGet$location();
        if (locationObj == null) {
            realmObjectCopy.realmSet$location(null);
        } else {
            Location cachelocation = (Location) cache.get(locationObj);
            if (cachelocation != null) {
                realmObjectCopy.realmSet$location(cachelocation);
            } else {
                // Passes the Location column info from the live schema along with the same cache
                // and flags.
                realmObjectCopy.realmSet$location(LocationRealmProxy.copyOrUpdate(realm, (LocationRealmProxy.LocationColumnInfo) realm.getSchema().getColumnInfo(Location.class), locationObj, update, cache, flags));
            }
        }

        return realmObjectCopy;
    }

    /**
     * Returns the existing key for a live proxy already in this realm. Otherwise it creates a row
     * and returns its key; a null location leaves the link column unset.
     */
    public static long insert(Realm realm, Geometry object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(Geometry.class);
        long tableNativePtr = table.getNativePtr();
        GeometryColumnInfo columnInfo = (GeometryColumnInfo) realm.getSchema().getColumnInfo(Geometry.class);
        long key = OsObject.createRow(table);
        // The key is cached before the Location is inserted, which breaks cycles as in copy.
        cache.put(object, key);

        Location locationObj = object.realmGet$location();
        if (locationObj != null) {
            Long cachelocation = cache.get(locationObj);
            if (cachelocation == null) {
                cachelocation = LocationRealmProxy.insert(realm, locationObj, cache);
            }
            // The last argument false marks this as a normal write, not a default-value write.
            Table.nativeSetLink(tableNativePtr, columnInfo.locationIndex, key, cachelocation, false);
        }

        return key;
    }

    public static GeometryColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new GeometryColumnInfo(schemaInfo);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Geometry", false, 1, 0);
        // Declares "location" as a persisted single-object link to the Location class.
        builder.addPersistedLinkProperty("", "location", RealmFieldType.OBJECT, "Location");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    @SuppressWarnings("cast")
    public static Geometry createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // When the JSON has a "location" key, the field is excluded from default values during
        // creation and is then set explicitly below. When the key is absent, whatever default
        // createObjectInternal writes is kept.
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("location")) {
            excludeFields.add("location");
        }
        Geometry obj = realm.createObjectInternal(Geometry.class, true, excludeFields);

        if (json.has("location")) {
            // An explicit JSON null clears the link. A JSON object is imported recursively as a
            // Location with the same update flag.
            if (json.isNull("location")) {
                obj.realmSet$location(null);
            } else {
                Location locationObj = LocationRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("location"), update);
                obj.realmSet$location(locationObj);
            }
        }
        return obj;
    }

    public static Geometry createDetachedCopy(Geometry realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Depth limit: for maxDepth 1, the Geometry at depth 0 is copied and its Location at depth
        // 1 is copied, but the links inside that Location at depth 2 become null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already cached
        CacheData<Geometry> cachedObject = (CacheData) cache.get(realmObject);
        Geometry unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Geometry();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return cachedObject.object;
            }
            unmanagedObject = cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Deep copy of location
        unmanagedObject.realmSet$location(LocationRealmProxy.createDetachedCopy(realmObject.realmGet$location(), currentDepth + 1, maxDepth, cache));
        return unmanagedObject;
    }
}
