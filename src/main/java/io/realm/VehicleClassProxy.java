/*
 * Binds the VehicleClass model to a table with a string primary key id, three double columns and
 * two string columns. VehicleClassColumnInfo resolves the column indices once per schema, and the
 * instance accessors use them to read and write the proxy's row on each call. The static methods
 * bring data in from JSON, by copying or updating an unmanaged object, or by inserting through
 * native table calls. createDetachedCopy takes data back out into a plain VehicleClass. Copy and
 * insert paths share a caller-supplied cache map keyed by source object, so a source met twice in
 * one operation yields one result.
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

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.vehicle.VehicleClass;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed view of a VehicleClass row. Every field read or write goes through proxyState and
 * columnInfo rather than inherited fields, so both must be set by realm$injectObjectContext() before any accessor runs.
 */
public class VehicleClassProxy extends VehicleClass implements RealmObjectProxy, VehicleClassRealmInterface {

    /**
     * Holds one column index per field, each taken from objectSchemaInfo, and the 6 passed to
     * super matches the six index fields. The instance accessors and the static copy, update and
     * insert methods all pass these indices to row and table calls. A new model field therefore
     * needs an index here, a line in copy and a column in buildSchemaInfo.
     */
    static final class VehicleClassColumnInfo extends ColumnInfo {
        long idIndex;
        long co2Index;
        long fc_cityIndex;
        long fc_highwayIndex;
        long iconIndex;
        long nameIndex;

        VehicleClassColumnInfo(OsSchemaInfo schemaInfo) {
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("VehicleClass");
            this.idIndex = b("id", "id", objectSchemaInfo);
            this.co2Index = b("co2", "co2", objectSchemaInfo);
            this.fc_cityIndex = b("fc_city", "fc_city", objectSchemaInfo);
            this.fc_highwayIndex = b("fc_highway", "fc_highway", objectSchemaInfo);
            this.iconIndex = b("icon", "icon", objectSchemaInfo);
            this.nameIndex = b("name", "name", objectSchemaInfo);
        }

        /**
         * Overwrites every index field of dst with the one from src. Both arguments must be
         * VehicleClassColumnInfo or the casts throw ClassCastException, and a field left out here
         * would leave dst holding its old index.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final VehicleClassColumnInfo srcInfo = (VehicleClassColumnInfo) src;
            final VehicleClassColumnInfo dstInfo = (VehicleClassColumnInfo) dst;
            dstInfo.idIndex = srcInfo.idIndex;
            dstInfo.co2Index = srcInfo.co2Index;
            dstInfo.fc_cityIndex = srcInfo.fc_cityIndex;
            dstInfo.fc_highwayIndex = srcInfo.fc_highwayIndex;
            dstInfo.iconIndex = srcInfo.iconIndex;
            dstInfo.nameIndex = srcInfo.nameIndex;
        }
    }

    /**
     * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo, so
     * every caller shares this one instance.
     */
    private static final OsObjectSchemaInfo schemaInfo = buildSchemaInfo();
    /**
     * Assigned only in realm$injectObjectContext. The static methods never read it; they receive
     * or look up their own column info instead.
     */
    private VehicleClassColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs. The constructor, every accessor, hashCode and
     * equals all dereference it without a check.
     */
    private ProxyState<VehicleClass> proxyState;

    /**
     * Calls n() on proxyState, so proxyState must already be set when this body runs, or
     * construction fails with NullPointerException.
     */
    VehicleClassProxy() {
        proxyState.n();
    }

    /**
     * Returns early once proxyState is set, so repeated calls keep the first binding. The state
     * comes from BaseRealm.objectContext.get(), so every construction site here calls objectContext.set(...)
     * before new and objectContext.a() after.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast needs the context to hold VehicleClassColumnInfo. The construction sites in
        // this class supply either realm.J0().g(VehicleClass.class) or a caller's
        // VehicleClassColumnInfo.
        this.columnInfo = (VehicleClassColumnInfo) context.c();
        this.proxyState = new ProxyState<VehicleClass>(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    

    /**
     * Like every getter below, calls t() on the BaseRealm held by proxyState and then reads the
     * bound row by column index on each call. The proxy keeps no field values of its own.
     */
    @Override
    public String realmGet$id() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.idIndex);
    }

    @Override
    public double realmGet$co2() {
        proxyState.e().t();
        return (double) proxyState.f().D(columnInfo.co2Index);
    }

    @Override
    public double realmGet$fc_city() {
        proxyState.e().t();
        return (double) proxyState.f().D(columnInfo.fc_cityIndex);
    }

    @Override
    public double realmGet$fc_highway() {
        proxyState.e().t();
        return (double) proxyState.f().D(columnInfo.fc_highwayIndex);
    }

    @Override
    public String realmGet$icon() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.iconIndex);
    }

    @Override
    public String realmGet$name() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.nameIndex);
    }

    /**
     * When h() is true the value is silently dropped. Otherwise t() runs and RealmException is
     * thrown for any value, even the current one. Within this class the id column is written only
     * by j1 in the JSON path, by the OsObjectBuilder in copy and update, and by
     * createRowWithPrimaryKey in insert.
     */
    @Override
    public void realmSet$id(String value) {
        if (proxyState.h()) {
            return;
        }
        proxyState.e().t();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }


    /**
     * All three double setters share this shape. With h() false the value goes to the row after
     * t(). With h() true it is written through row.e() at the row's N(), but only if c() is also
     * true; with c() false the call does nothing. A double cannot be null, so there is no null
     * branch.
     */
    @Override
    public void realmSet$co2(double value) {
        if (!proxyState.h()) {
            proxyState.e().t();
            proxyState.f().L(columnInfo.co2Index, value);
        } else if (proxyState.c()
                ) {
            final Row row = proxyState.f();
            row.e().H(columnInfo.co2Index, row.N(), value, true);
        }
    }

    @Override
    public void realmSet$fc_city(double value) {
        if (!proxyState.h()) {
            proxyState.e().t();
            proxyState.f().L(columnInfo.fc_cityIndex, value);
        } else if (proxyState.c()
                ) {
            final Row row = proxyState.f();
            row.e().H(columnInfo.fc_cityIndex, row.N(), value, true);
        }
    }

    @Override
    public void realmSet$fc_highway(double value) {
        if (!proxyState.h()) {
            proxyState.e().t();
            proxyState.f().L(columnInfo.fc_highwayIndex, value);
        } else if (proxyState.c()
                ) {
            final Row row = proxyState.f();
            row.e().H(columnInfo.fc_highwayIndex, row.N(), value, true);
        }
    }

    /**
     * Unlike the double setters, this accepts null. On the row path null goes to A instead of c,
     * and on the row.e() path it goes to L instead of M. realmSet$name below follows the same
     * layout.
     */
    @Override
    public void realmSet$icon(String value) {
        if (!proxyState.h()) {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.iconIndex);
            } else {
                proxyState.f().c(columnInfo.iconIndex, value);
            }
        } else if (proxyState.c()
                ) {
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.iconIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.iconIndex, row.N(), value, true);
            }
        }
    }

    @Override
    public void realmSet$name(String value) {
        if (!proxyState.h()) {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.nameIndex);
            } else {
                proxyState.f().c(columnInfo.nameIndex, value);
            }
        } else if (proxyState.c()
                ) {
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.nameIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.nameIndex, row.N(), value, true);
            }
        }
    }

    public static VehicleClassColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new VehicleClassColumnInfo(schemaInfo);
    }

    /**
     * Declares the six columns in the same order as VehicleClassColumnInfo, matching the 6 passed
     * to the builder. id is the only column given the first flag, and co2, fc_city and fc_highway
     * are the only ones given the last.
     */
    private static OsObjectSchemaInfo buildSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(
                "",
                "VehicleClass",
                false,
                6,
                0
        );
        builder.c("",
                "id",
                RealmFieldType.STRING,

                true,false,false);
        builder.c("",
                "co2",
                RealmFieldType.DOUBLE,

                false,false,true);
        builder.c("",
                "fc_city",
                RealmFieldType.DOUBLE,

                false,false,true);
        builder.c("",
                "fc_highway",
                RealmFieldType.DOUBLE,

                false,false,true);
        builder.c("",
                "icon",
                RealmFieldType.STRING,

                false,false,false);
        builder.c("",
                "name",
                RealmFieldType.STRING,

                false,false,false);
        return builder.e();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return schemaInfo;
    }

    /**
     * Finds or creates the row for json's id, then applies only the keys that json contains.
     * Example: with update true and an existing row "a", {"id":"a","co2":1.5} changes co2 and
     * leaves fc_city, icon and the rest as stored; with update false the same input goes to j1 for
     * "a". An explicit null for a double throws IllegalArgumentException, while a null icon or
     * name is passed on to the setter.
     */
    @SuppressWarnings("cast")
    public static VehicleClass createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        final List<String> excludeFields = Collections.emptyList();
        io.realm.VehicleClassProxy obj = null;
        if (update) {
            final Table table = realm.y1(VehicleClass.class);
            final VehicleClassColumnInfo columnInfo = (VehicleClassColumnInfo) realm.J0().g(VehicleClass.class);
            final long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = Table.NO_MATCH;
            // In org.json, isNull is also true when the key is absent, so an update without an id
            // searches with g, the same call used for a null id.
            if (json.isNull("id")) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                rowIndex = table.h(pkColumnIndex, json.getString("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // table.v(rowIndex) supplies the row to bind, and the finally block runs a()
                    // even when construction throws.
                    objectContext.g(realm, table.v(rowIndex), realm.J0().g(VehicleClass.class), false, Collections.<String> emptyList());
                    obj = new io.realm.VehicleClassProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        // Reached when update is false or no row matched. The id key must be present, but its
        // value may be null, in which case j1 receives a null key.
        if (obj == null) {
            if (!json.has("id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
            if (json.isNull("id")) {
                obj = (io.realm.VehicleClassProxy) realm.j1(VehicleClass.class, null, true, excludeFields);
            } else {
                obj = (io.realm.VehicleClassProxy) realm.j1(VehicleClass.class, json.getString("id"), true, excludeFields);
            }
        }

        // The field writes below go through the proxy setters, so they take the same h() and c()
        // branches as any other managed write.
        final io.realm.VehicleClassRealmInterface objProxy = (io.realm.VehicleClassRealmInterface) obj;
        if (json.has("co2")) {
            if (json.isNull("co2")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'co2' to null.");
            } else {
                objProxy.realmSet$co2((double) json.getDouble("co2"));
            }
        }
        if (json.has("fc_city")) {
            if (json.isNull("fc_city")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'fc_city' to null.");
            } else {
                objProxy.realmSet$fc_city((double) json.getDouble("fc_city"));
            }
        }
        if (json.has("fc_highway")) {
            if (json.isNull("fc_highway")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'fc_highway' to null.");
            } else {
                objProxy.realmSet$fc_highway((double) json.getDouble("fc_highway"));
            }
        }
        if (json.has("icon")) {
            if (json.isNull("icon")) {
                objProxy.realmSet$icon(null);
            } else {
                objProxy.realmSet$icon((String) json.getString("icon"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                objProxy.realmSet$name(null);
            } else {
                objProxy.realmSet$name((String) json.getString("name"));
            }
        }
        return obj;
    }

    /**
     * Binds a new proxy to row through the per-thread context. g must precede the constructor,
     * which reads the context in realm$injectObjectContext().
     */
    static VehicleClassProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.g(realm, row, realm.J0().g(VehicleClass.class), false, Collections.<String>emptyList());
        VehicleClassProxy proxy = new VehicleClassProxy();
        objectContext.a();
        return proxy;
    }

    /**
     * Returns object itself when it is a non-frozen proxy of a realm at the same path on the same
     * thread, and throws when that realm belongs to another thread. Otherwise it checks the cache,
     * then, with update true, looks up the id. A match binds a proxy to that row and rewrites all
     * fields through update; no match, or update false, goes to copy.
     */
    public static VehicleClass copyOrUpdate(Realm realm, VehicleClassColumnInfo columnInfo, VehicleClass object, boolean update, Map cache, Set flags) {
        // An object already managed by this Realm is returned as it is
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = objProxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // A proxy from a realm at a different path on the same thread falls through here
                // and is copied like an unmanaged object.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }

        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked")
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        // The cache maps source objects to proxies already produced in this operation, so an
        // object reached twice yields the same managed instance.
        if (cachedRealmObject != null) {
            return (VehicleClass) cachedRealmObject;
        }

        VehicleClass realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.y1(VehicleClass.class);
            long pkColumnIndex = columnInfo.idIndex;
            String value = object.realmGet$id();
            long rowIndex = Table.NO_MATCH;
            if (value == null) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                rowIndex = table.h(pkColumnIndex, value);
            }
            // No row holds this id, so the path switches to copy, which still receives the
            // original update flag.
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.VehicleClassProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        if (canUpdate) {
            return update(realm, columnInfo, realmObject, object, cache, flags);
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * After a cache miss, gathers all six values, id included, in an OsObjectBuilder and binds a
     * new proxy to the row returned by j1. No id lookup happens here; copyOrUpdate does that
     * search before choosing this path.
     */
    public static VehicleClass copy(Realm realm, VehicleClassColumnInfo columnInfo, VehicleClass newObject, boolean update, Map cache, Set flags) {
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (VehicleClass) cachedRealmObject;
        }

        Table table = realm.y1(VehicleClass.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.h1(columnInfo.idIndex, newObject.realmGet$id());
        builder.X0(columnInfo.co2Index, newObject.realmGet$co2());
        builder.X0(columnInfo.fc_cityIndex, newObject.realmGet$fc_city());
        builder.X0(columnInfo.fc_highwayIndex, newObject.realmGet$fc_highway());
        builder.h1(columnInfo.iconIndex, newObject.realmGet$icon());
        builder.h1(columnInfo.nameIndex, newObject.realmGet$name());

        // Create the row and bind a new proxy to it
        VehicleClassProxy realmObject = newProxyInstance(realm, builder.j1());
        // Keyed by newObject, so a later copy of the same source in this operation gets this proxy
        // back from the check at the top.
        cache.put(newObject, realmObject);
        return realmObject;
    }

    /**
     * Writes object's values straight through native table calls, without building a proxy, and
     * returns the row index. If object is already a non-frozen proxy of a realm at the same path,
     * it returns that object's key instead. The id is looked up first: a miss creates a row with
     * that primary key, and a hit passes value to Table.O before the existing row index is reused.
     */
    public static long insert(Realm realm, VehicleClass object, Map cache) {
        long rowIndex;
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = objProxy.realmGet$proxyState().getRealm$realm();
                String otherPath = otherRealm.getPath();
                if ( otherPath.equals(realm.getPath())) {
                    return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
                }
            }
        }
        Table table = realm.y1(VehicleClass.class);
        long nativePtr = table.getNativePtr();
        VehicleClassColumnInfo columnInfo = (VehicleClassColumnInfo) realm.J0().g(VehicleClass.class);
        long pkColumnIndex = columnInfo.idIndex;
        String value = ((VehicleClassRealmInterface) object).realmGet$id();
        long rowIndex1 = Table.NO_MATCH;
        if (value == null) {
            rowIndex1 = Table.nativeFindFirstNull(nativePtr, pkColumnIndex);
        } else {
            rowIndex1 = Table.nativeFindFirstString(nativePtr, pkColumnIndex, value);
        }
        if (rowIndex1 == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
        } else {
            Table.O(value);
            rowIndex = rowIndex1;
        }
        // Unlike copy, the cache value here is the row index as a Long rather than a proxy.
        cache.put(object, rowIndex);

        Table.nativeSetDouble(nativePtr, columnInfo.co2Index, rowIndex, ((VehicleClassRealmInterface) object).realmGet$co2(), false);
        Table.nativeSetDouble(nativePtr, columnInfo.fc_cityIndex, rowIndex, ((VehicleClassRealmInterface) object).realmGet$fc_city(), false);
        Table.nativeSetDouble(nativePtr, columnInfo.fc_highwayIndex, rowIndex, ((VehicleClassRealmInterface) object).realmGet$fc_highway(), false);
        // A null icon or name is skipped rather than written, so the column keeps whatever value
        // the row already holds; the doubles are written unconditionally.
        String realmGet$icon = ((VehicleClassRealmInterface) object).realmGet$icon();
        if (realmGet$icon != null) {
            Table.nativeSetString(nativePtr, columnInfo.iconIndex, rowIndex, realmGet$icon, false);
        }
        String realmGet$name = ((VehicleClassRealmInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(nativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        return rowIndex;
    }

    /**
     * Builds an unmanaged VehicleClass holding the same six values, or returns null for a null
     * input or past maxDepth. Example: with maxDepth 0, a call at depth 0 copies the object and a
     * call at depth 1 returns null. The cache maps each managed object to its copy and the
     * shallowest depth at which it was seen.
     */
    public static VehicleClass createDetachedCopy(VehicleClass realmObject, int currentDepth, int maxDepth, Map cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already in the cache
        RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        VehicleClass unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new VehicleClass();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (VehicleClass) cachedObject.object;
            } else {
                // Example: an object first copied at depth 2 and now met at depth 1 keeps the same
                // instance, which is refilled below, and its minDepth becomes 1. A later visit at
                // depth 1 or deeper returns it unchanged.
                unmanagedObject = (VehicleClass) cachedObject.object;
                // Reset the object for reuse
                cachedObject.minDepth = currentDepth;
            }
        }
        VehicleClassRealmInterface unmanagedCopy = (VehicleClassRealmInterface) unmanagedObject;
        VehicleClassRealmInterface realmSource = (VehicleClassRealmInterface) realmObject;
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$co2(realmSource.realmGet$co2());
        unmanagedCopy.realmSet$fc_city(realmSource.realmGet$fc_city());
        unmanagedCopy.realmSet$fc_highway(realmSource.realmGet$fc_highway());
        unmanagedCopy.realmSet$icon(realmSource.realmGet$icon());
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        return unmanagedObject;
    }

    /**
     * Rewrites every column of realmObject's row from newObject, id included, by collecting the
     * six values in an OsObjectBuilder and calling k1(). copyOrUpdate calls it only with
     * realmObject bound to the row it found for newObject's id, and that same realmObject is
     * returned.
     */
    static VehicleClass update(Realm realm, VehicleClassColumnInfo columnInfo, VehicleClass realmObject, VehicleClass newObject, Map cache, Set flags) {
        VehicleClassRealmInterface realmObjectSource = (VehicleClassRealmInterface) newObject;
        Table table = realm.y1(VehicleClass.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.h1(columnInfo.idIndex, realmObjectSource.realmGet$id());
        builder.X0(columnInfo.co2Index, realmObjectSource.realmGet$co2());
        builder.X0(columnInfo.fc_cityIndex, realmObjectSource.realmGet$fc_city());
        builder.X0(columnInfo.fc_highwayIndex, realmObjectSource.realmGet$fc_highway());
        builder.h1(columnInfo.iconIndex, realmObjectSource.realmGet$icon());
        builder.h1(columnInfo.nameIndex, realmObjectSource.realmGet$name());

        builder.k1();
        return realmObject;
    }

    /**
     * Reads every field afresh through the getters. Example: id "a", co2 1.5, fc_city 6.0,
     * fc_highway 4.2, a null icon and name "Van" give VehicleClass =
     * proxy[{id:a},{co2:1.5},{fc_city:6.0},{fc_highway:4.2},{icon:null},{name:Van}].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("VehicleClass = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("co2:");
        stringBuilder.append(realmGet$co2());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("fc_city:");
        stringBuilder.append(realmGet$fc_city());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("fc_highway:");
        stringBuilder.append(realmGet$fc_highway());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("icon:");
        stringBuilder.append(realmGet$icon() != null ? realmGet$icon() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Mixes the realm path, the tableName string and the row's N() value with the usual 17 and 31
     * factors. equals checks each of these too, so equal proxies share a hash code.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.e().getPath();
        String tableName = proxyState.f().e().s();
        long rowIndex = proxyState.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row value into an int. For 5 the high half is 0 and the term is 5. For
        // 2^32 + 5 the shift gives 1, the xor gives 2^32 + 4, and the cast keeps 4.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * The getClass() check rules out a plain VehicleClass or any other subclass, so an unmanaged
     * copy never equals its proxy, even with identical field values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VehicleClassProxy aVehicleClass = (VehicleClassProxy)o;

        BaseRealm otherRealm = ((ProxyState)aVehicleClass.realmGet$proxyState()).getRealm$realm();
        BaseRealm thisRealm = proxyState.e();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (thisRealm.M0() != otherRealm.M0()) return false;
        // Check _versionID
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            // Two proxies on the same row still differ here when their realms are at different
            // version IDs.
            return false;
        }

        String tableName1 = proxyState.f().e().s();
        String tableName2 = aVehicleClass.proxyState.f().e().s();
        if (tableName1 == null ? tableName2 != null : !tableName1.equals(tableName2)) return false;
        // Field values are never compared; identity is path, isFrozen(), version, table and row index.
        if (proxyState.f().N() != aVehicleClass.proxyState.f().N()) return false;

        return true;
    }
}
