/*
 * Maps the Next_Step model onto a stored table with one link column, route, which points at Route,
 * and two string columns, travel_mode and vehicle. Static methods build the expected schema and
 * the column keys. Other static methods turn JSON or plain Next_Step objects into stored rows, or
 * copy stored rows back into plain objects, and each hands the route link on to RouteRealmProxy. A
 * cache map passed through copy, insert and createDetachedCopy records each object already
 * handled, so an object reached twice in one pass is written or detached once. Proxies built by
 * newProxyInstance get their row state from the shared object context, which that method fills
 * before the constructor runs.
 */
package io.realm;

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

import nl.syvemex.passenger.model.trip.Next_Step;
import nl.syvemex.passenger.model.trip.Route;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy over a stored Next_Step row. Every accessor reads or writes through b, the row state set
 * up in realm$injectObjectContext(), not through the fields inherited from Next_Step.
 */
public class Next_StepRealmProxy extends Next_Step
        implements io.realm.internal.RealmObjectProxy, Next_StepRealmProxyInterface {

    /**
     * Column keys for the three Next_Step properties: e for route, f for travel_mode and g for
     * vehicle. The names looked up here must match those registered in createExpectedObjectSchemaInfo().
     */
    static final class Next_StepColumnInfo extends io.realm.internal.ColumnInfo {
        /**
         * These three keys are the only state; the constructor fills them from the schema and
         * copy() moves them across, so both must cover every column.
         */
        long routeIndex;
        long travel_modeIndex;
        long vehicleIndex;

        Next_StepColumnInfo(OsSchemaInfo schemaInfo) {
            // The 3 matches the number of columns looked up below.
            super(3);
            // The table name must match the one given to the builder in
            // createExpectedObjectSchemaInfo(), or the lookups below run against another table's
            // schema.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Next_Step");
            this.routeIndex = b("route", "route", objectSchemaInfo);
            this.travel_modeIndex = b("travel_mode", "travel_mode", objectSchemaInfo);
            this.vehicleIndex = b("vehicle", "vehicle", objectSchemaInfo);
        }

        @Override
        protected final void copy(io.realm.internal.ColumnInfo src, io.realm.internal.ColumnInfo dst) {
            // Both casts assume the infos were made for Next_Step; any other ColumnInfo subclass
            // throws ClassCastException here.
            final Next_StepColumnInfo srcInfo = (Next_StepColumnInfo) src;
            final Next_StepColumnInfo dstInfo = (Next_StepColumnInfo) dst;
            dstInfo.routeIndex = srcInfo.routeIndex;
            dstInfo.travel_modeIndex = srcInfo.travel_modeIndex;
            dstInfo.vehicleIndex = srcInfo.vehicleIndex;
        }
    }

    /**
     * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo().
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private Next_StepColumnInfo columnInfo;
    private ProxyState b;

    Next_StepRealmProxy() {
        b.n();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returns early once b is set, so only the first call reads the object context; later
        // calls keep the row that was bound at that time.
        if (this.b != null) {
            return;
        }
        // Reads the context held in BaseRealm.objectContext, which newProxyInstance fills just
        // before it constructs a proxy.
        final io.realm.BaseRealm.RealmObjectContext context = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        this.columnInfo = (Next_StepColumnInfo) context.c();
        // The new ProxyState is tied to this proxy, and the four calls after it copy the context's
        // values into it before any accessor can use it.
        this.b = new ProxyState(this);
        b.p(context.e());
        b.q(context.f());
        b.m(context.b());
        b.o(context.d());
    }

    @Override
    public Route realmGet$route() {
        b.e().t();
        // A null link yields null instead of a Route object.
        if (b.f().w(columnInfo.routeIndex)) {
            return null;
        }
        // Otherwise the key stored in the route column is passed, together with Route.class, to
        // build the Route that is returned.
        return (Route) b.e().A0(Route.class, b.f().E(columnInfo.routeIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$route(Route value) {
        final Realm realm = (Realm) b.getRealm$realm();
        // When b.h() is true, the write goes through the row's table instead of the direct setter
        // below. It is skipped entirely when b.c() is false or when b.d() contains "route".
        if (b.h()) {
            if (!b.c() || b.d().contains("route")) {
                return;
            }
            // An unmanaged Route is first passed through realm.Z0 and the result is linked
            // instead, because the key lookup below casts the value to RealmObjectProxy.
            if (value != null && !RealmObject.isManaged(value)) {
                value = (Route) realm.Z0(value);
            }

            final io.realm.internal.Row row = b.getRow$realm();
            // Null clears the route column instead of linking anything.
            if (value == null) {
                row.r(columnInfo.routeIndex);
            } else {
                b.b(value);
                Table table = row.e();
                long rowIndex = row.N();
                // The stored value is the object key of the target row, taken from the target's
                // own proxy state.
                long targetRowIndex = ((io.realm.internal.RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey();
                table.J(columnInfo.routeIndex, rowIndex, targetRowIndex, true);
            }
            return;
        }

        // This path, like every getter here, calls b.e().t() before it touches the row.
        b.e().t();
        if (value == null) {
            b.f().r(columnInfo.routeIndex);
            return;
        }
        b.b(value);
        // Unlike the branch above, the value is not converted here, so it must already be a
        // RealmObjectProxy or the cast throws ClassCastException.
        b.getRow$realm().setLink(columnInfo.routeIndex, ((io.realm.internal.RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    @Override
    public String realmGet$travel_mode() {
        b.e().t();
        // The cast to String matches the STRING type declared for travel_mode in
        // createExpectedObjectSchemaInfo().
        return (java.lang.String) b.f().G(columnInfo.travel_modeIndex);
    }

    @Override
    public void realmSet$travel_mode(String value) {
        // Same two paths as realmSet$route, but without the b.d() name check and with no link
        // target to convert.
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final io.realm.internal.Row row = b.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.travel_modeIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.travel_modeIndex, row.N(), value, true);
            }
            return;
        }
        b.e().t();
        // Null goes to a separate call, A, instead of being passed to c().
        if (value == null) {
            b.f().A(columnInfo.travel_modeIndex);
            return;
        }
        b.f().c(columnInfo.travel_modeIndex, value);
    }

    @Override
    public String realmGet$vehicle() {
        b.e().t();
        return (java.lang.String) b.f().G(columnInfo.vehicleIndex);
    }

    @Override
    public void realmSet$vehicle(String value) {
        // Mirrors realmSet$travel_mode, writing to the vehicle column instead.
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final io.realm.internal.Row row = b.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.vehicleIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.vehicleIndex, row.N(), value, true);
            }
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.vehicleIndex);
            return;
        }
        b.f().c(columnInfo.vehicleIndex, value);
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a new Next_StepColumnInfo on each call, with keys looked up in the given schema.
     */
    public static Next_StepColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new Next_StepColumnInfo(schemaInfo);
    }

    /**
     * Copies a stored Next_Step into a plain one and follows route down to maxDepth. The cache
     * maps each source object to its copy and to the smallest depth it was copied at. A copy met
     * again at the same or a greater depth is reused. One met at a smaller depth is filled in
     * again so its links can reach deeper. Example: with maxDepth 1, a Next_Step first met at
     * depth 1 gets a null route, because depth 2 is past the limit. If the same object is met
     * later at depth 0, it is refilled and its route is detached at depth 1.
     */
    public static Next_Step createDetachedCopy(Next_Step realmObject, int currentDepth, int maxDepth, Map cache) {
        Next_Step unmanagedObject;
        // Past maxDepth the link is cut off, so a route at that depth comes back null in its
        // parent's copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.RealmObjectProxy.CacheData cachedObject = (io.realm.internal.RealmObjectProxy.CacheData) cache.get(realmObject);
        if (cachedObject == null) {
            unmanagedObject = new Next_Step();
            // The entry is stored before any field is copied, so a cycle that leads back to this
            // object returns the copy instead of looping.
            cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (Next_Step) cachedObject.object;
            }
            unmanagedObject = (Next_Step) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        final Realm realm = (Realm) ((io.realm.internal.RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // The Route is detached one level deeper, using the same cache and limit.
        unmanagedObject.realmSet$route(RouteRealmProxy.createDetachedCopy(
                realmObject.realmGet$route(),
                currentDepth + 1,
                maxDepth,
                cache));
        unmanagedObject.realmSet$travel_mode(realmObject.realmGet$travel_mode());
        unmanagedObject.realmSet$vehicle(realmObject.realmGet$vehicle());
        return unmanagedObject;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 3 matches the three properties added below.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Next_Step", false, 3, 0);
        builder.b("", "route", RealmFieldType.OBJECT, "Route");
        builder.c("", "travel_mode", RealmFieldType.STRING, false, false, false);
        builder.c("", "vehicle", RealmFieldType.STRING, false, false, false);
        return builder.e();
    }

    /**
     * Creates a new row on every call; update is passed only to the nested Route. A key missing
     * from the JSON leaves that field unset, while an explicit JSON null writes null.
     */
    public static Next_Step createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // The list holds at most one name, route, and only when the JSON has that key; it is
        // handed to realm.k1 with the class.
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("route")) {
            excludeFields.add("route");
        }
        final Next_Step obj = (Next_Step) realm.k1(Next_Step.class, true, excludeFields);
        if (json.has("route")) {
            if (json.isNull("route")) {
                obj.realmSet$route(null);
            } else {
                // A nested object is written through RouteRealmProxy with the same realm and
                // update flag, and the object returned is linked.
                obj.realmSet$route(RouteRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("route"), update));
            }
        }
        if (json.has("travel_mode")) {
            if (json.isNull("travel_mode")) {
                obj.realmSet$travel_mode(null);
            } else {
                obj.realmSet$travel_mode((String) json.getString("travel_mode"));
            }
        }
        if (json.has("vehicle")) {
            if (json.isNull("vehicle")) {
                obj.realmSet$vehicle(null);
            } else {
                obj.realmSet$vehicle((String) json.getString("vehicle"));
            }
        }
        return obj;
    }

    /**
     * Returns an object managed by this realm. A proxy from a realm on another thread is rejected,
     * and one whose realm has the same path is returned as it is. An object already copied in this
     * pass returns its earlier copy, and anything else is copied by copy().
     */
    public static Next_Step copyOrUpdate(Realm realm, Next_StepColumnInfo columnInfo, Next_Step object, boolean update, Map cache, Set flags) {
        // Frozen objects skip the realm checks and go straight on to the cache lookup and copy().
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
        // The cache is checked only after the same-realm check, so an object already in this realm
        // is returned without a lookup.
        io.realm.internal.RealmObjectProxy realmObject = (io.realm.internal.RealmObjectProxy) cache.get(object);
        if (realmObject != null) {
            return (Next_Step) realmObject;
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Writes the two string columns through OsObjectBuilder and creates the row, then caches the
     * new proxy before it copies route, so a later lookup of newObject in the same pass returns
     * this proxy instead of making a second row.
     */
    public static Next_Step copy(Realm realm, Next_StepColumnInfo columnInfo, Next_Step newObject, boolean update, Map cache, Set flags) {
        io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Next_Step) cachedRealmObject;
        }

        final Table table = realm.y1(Next_Step.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Only the string columns go into the builder; the link is set on the proxy after the row
        // exists.
        builder.h1(columnInfo.travel_modeIndex, newObject.realmGet$travel_mode());
        builder.h1(columnInfo.vehicleIndex, newObject.realmGet$vehicle());

        Next_StepRealmProxy realmObjectCopy = newProxyInstance(realm, builder.j1());
        cache.put(newObject, realmObjectCopy);

        Route routeObj = newObject.realmGet$route();
        if (routeObj == null) {
            realmObjectCopy.realmSet$route(null);
        } else {
            // A Route already copied in this pass is linked directly; any other one goes through
            // RouteRealmProxy.copyOrUpdate with the same cache.
            Route cachedrouteobj = (Route) cache.get(routeObj);
            if (cachedrouteobj != null) {
                realmObjectCopy.realmSet$route(cachedrouteobj);
            } else {
                RouteRealmProxy.RouteColumnInfo routeColInfo = (RouteRealmProxy.RouteColumnInfo) realm.getSchema().getColumnInfo(Route.class);
                realmObjectCopy.realmSet$route(RouteRealmProxy.copyOrUpdate(realm, routeColInfo, routeObj, update, cache, flags));
            }
        }
        return realmObjectCopy;
    }

    /**
     * Returns the object key of the row that holds the object. An object already stored in a realm
     * with the same path is not inserted again, and its existing key is returned.
     */
    public static long insert(Realm realm, Next_Step object, Map cache) {
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            if (((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(Next_Step.class);
        long tableNativePtr = table.getNativePtr();
        Next_StepColumnInfo columnInfo = (Next_StepColumnInfo) realm.J0().g(Next_Step.class);
        long objKey = OsObject.createRow(table);
        // The key is cached before links are followed, so the same object met again in this graph
        // maps to this row.
        cache.put(object, objKey);
        Next_Step next_step = object;

        Route routeObj = next_step.realmGet$route();
        if (routeObj != null) {
            // In this method the cache holds row keys as Long, unlike copy(), where it holds
            // proxies, so one map cannot be shared between the two.
            Long cacherouteobj = (Long) cache.get(routeObj);
            if (cacherouteobj == null) {
                cacherouteobj = RouteRealmProxy.insert(realm, routeObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.routeIndex, objKey, cacherouteobj, false);
        }

        String realmGet$travel_mode = next_step.realmGet$travel_mode();
        // A null string is skipped, so the new row's column keeps the value it was created with.
        if (realmGet$travel_mode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.travel_modeIndex, objKey, realmGet$travel_mode, false);
        }

        String realmGet$vehicle = next_step.realmGet$vehicle();
        if (realmGet$vehicle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.vehicleIndex, objKey, realmGet$vehicle, false);
        }
        return objKey;
    }

    /**
     * The context is filled with realm, row and column info before new Next_StepRealmProxy(), and a() is called
     * after. This way realm$injectObjectContext() reads this row's state if it runs in between.
     */
    static Next_StepRealmProxy newProxyInstance(io.realm.BaseRealm realm, io.realm.internal.Row row) {
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        objectContext.g(realm, row,
                realm.J0().g(Next_Step.class),
                false, Collections.<String>emptyList());
        Next_StepRealmProxy obj = new Next_StepRealmProxy();
        objectContext.a();
        return obj;
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends on where the row lives, not on field values: realm path, M0(), the
        // shared realm's version, table name and row index N() must all match. Two rows with equal
        // contents are therefore unequal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Next_StepRealmProxy aStep = (Next_StepRealmProxy) o;

        final io.realm.BaseRealm realm = b.getRealm$realm();
        final io.realm.BaseRealm otherRealm = aStep.b.getRealm$realm();
        final String path = realm.getPath();
        final String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.M0() != otherRealm.M0()) return false;
        // Different versions of the same realm compare unequal even for the same row.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = b.f().e().s();
        String otherTableName = aStep.b.f().e().s();

        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.f().N() != aStep.b.f().N()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines path, table name and row index with the 17 and 31 scheme.
        String realmName = b.e().getPath();
        String tableName = b.f().e().s();
        long rowIndex = b.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folding the high 32 bits into the low ones keeps large indexes from hashing by their low
        // bits alone; for example, 1L<<32 becomes 2^32 XOR 1 and casts to 1, where a plain cast
        // would give 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // When RealmObject.isValid is false, a fixed text is returned and no column is read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Next_Step = proxy[");
        stringBuilder.append("{route:");
        // route shows only as "Route" or "null", so printing never descends into the Route's own
        // fields.
        stringBuilder.append(realmGet$route() != null ? "Route" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{travel_mode:");
        stringBuilder.append(realmGet$travel_mode() != null ? realmGet$travel_mode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{vehicle:");
        stringBuilder.append(realmGet$vehicle() != null ? realmGet$vehicle() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns b, which stays null until realm$injectObjectContext() has run.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return b;
    }

}
