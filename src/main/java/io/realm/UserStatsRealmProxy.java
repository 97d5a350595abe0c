/*
 * Maps the UserStats model onto a Realm table with one link column to MileageExpenses and four
 * integer columns, which the accessors read and write as Integer or Long, null included. A proxy
 * instance gets its realm, row and column keys from the per-thread object context in
 * realm$injectObjectContext. Its accessors then work on that row through proxyState, using the
 * column keys held in columnInfo. The static methods bring plain UserStats objects in:
 * copyOrUpdate and copy build a new row and proxy, insert writes a row and returns only its key,
 * and createOrUpdateUsingJsonObject fills an object from JSON, while createDetachedCopy makes an
 * unmanaged copy; all but the JSON path pass a caller-supplied map along so that shared or cyclic
 * links resolve to one result.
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

import nl.syvemex.passenger.model.mileage.MileageExpenses;
import nl.syvemex.passenger.model.userstats.UserStats;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy for UserStats: each UserStatsRealmProxy reads and writes one row through proxyState, and columnInfo holds
 * the column keys that every accessor uses.
 */
public class UserStatsRealmProxy extends UserStats
    implements io.realm.internal.RealmObjectProxy, UserStatsRealmProxyInterface {

    /**
     * Holds the table column key of each UserStats field, as the Realm schema resolves them; every
     * accessor and the static insert and copy paths index the row through these keys instead of by
     * field name.
     */
    static final class UserStatsColumnInfo extends io.realm.internal.ColumnInfo {
        // Column keys: mileage_expenses, total_destinations_visited, total_elapsed, total_trip_count, total_distance
        long mileage_expensesIndex;
        long total_destinations_visitedIndex;
        long total_elapsedIndex;
        long total_trip_countIndex;
        long total_distanceIndex;

        /**
         * The 5 passed to super matches the five columns resolved below, each found by name in the
         * "UserStats" object schema taken from schemaInfo.b.
         */
        UserStatsColumnInfo(OsSchemaInfo schemaInfo) {
            super(5);
            OsObjectSchemaInfo info = schemaInfo.b("UserStats");
            this.mileage_expensesIndex = b("mileage_expenses", "mileage_expenses", info);
            this.total_destinations_visitedIndex = b("total_destinations_visited", "total_destinations_visited", info);
            this.total_elapsedIndex = b("total_elapsed", "total_elapsed", info);
            this.total_trip_countIndex = b("total_trip_count", "total_trip_count", info);
            this.total_distanceIndex = b("total_distance", "total_distance", info);
        }

        /**
         * Copies all five keys from src to dst; both arguments must really be UserStatsColumnInfo,
         * or the casts throw ClassCastException.
         */
        @Override
        protected final void copy(io.realm.internal.ColumnInfo rawSrc, io.realm.internal.ColumnInfo rawDst) {
            final UserStatsColumnInfo src = (UserStatsColumnInfo) rawSrc;
            final UserStatsColumnInfo dst = (UserStatsColumnInfo) rawDst;
            dst.mileage_expensesIndex = src.mileage_expensesIndex;
            dst.total_destinations_visitedIndex = src.total_destinations_visitedIndex;
            dst.total_elapsedIndex = src.total_elapsedIndex;
            dst.total_trip_countIndex = src.total_trip_countIndex;
            dst.total_distanceIndex = src.total_distanceIndex;
        }
    }

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo() always returns this same instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext assigns them, and every accessor,
     * hashCode and equals dereference them.
     */
    private UserStatsColumnInfo columnInfo;
    private ProxyState proxyState;

    /**
     * realm$injectObjectContext is the only method that assigns proxyState, so it must already
     * have run for this call to find a ProxyState.
     */
    UserStatsRealmProxy() {
        proxyState.n();
    }

    /**
     * Returns at once if proxyState is already set, so a second call keeps the first realm and row
     * rather than rebinding to whatever the context holds by then.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // newProxyInstance fills this context with g(...) just before it constructs an UserStatsRealmProxy and calls a() right
        // after. k reads whatever the context holds when it runs.
        final io.realm.BaseRealm.RealmObjectContext context = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        // The cast assumes the context was filled with UserStats column info, as newProxyInstance
        // does through J0().g(UserStats.class).
        this.columnInfo = (UserStatsColumnInfo) context.c();
        this.proxyState = new ProxyState(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Yields null when proxyState.f().w reports true for the link column; otherwise the key from E
     * on that column goes to A0, which builds the MileageExpenses object returned, with false and
     * an empty list as its last two arguments.
     */
    @Override
    @SuppressWarnings("cast")
    public MileageExpenses realmGet$mileage_expenses() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.mileage_expensesIndex)) {
            return null;
        }
        return (MileageExpenses) proxyState.e().A0(MileageExpenses.class, proxyState.f().E(columnInfo.mileage_expensesIndex), false, Collections.<String>emptyList());
    }

    /**
     * The two branches depend on proxyState.h(); in both, null clears the link through r and a
     * non-null value is passed to proxyState.b before its row key is written as the link target.
     */
    @Override
    public void realmSet$mileage_expenses(MileageExpenses value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.h()) {
            // Returns without writing when proxyState.c() is false or when proxyState.d() names
            // this field.
            if (!proxyState.c() || proxyState.d().contains("mileage_expenses")) {
                return;
            }
            // A value that is not yet managed is replaced by the result of realm.Z0 first, because
            // linking reads the target's row key through io.realm.internal.RealmObjectProxy.n().
            if (value != null && !RealmObject.isManaged(value)) {
                value = (MileageExpenses) realm.Z0(value);
            }

            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                // A null value clears the link through r and does not call proxyState.b.
                row.r(columnInfo.mileage_expensesIndex);
            } else {
                proxyState.b((MileageExpenses) value);
                // The target key comes from the value's own proxy row, so the value must be a
                // proxy at this point; the unmanaged case was replaced just above.
                row.getTable().setLink(columnInfo.mileage_expensesIndex, row.getObjectKey(), ((io.realm.internal.RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        } else {
            // Here the value is cast straight to RealmObjectProxy, so it must already be a managed
            // proxy; unlike the other branch, nothing converts an unmanaged value first.
            proxyState.e().t();
            if (value == null) {
                proxyState.f().r(columnInfo.mileage_expensesIndex);
                return;
            }
            //noinspection ConstantConditions
            proxyState.b((MileageExpenses) value);
            proxyState.getRow$realm().setLink(columnInfo.mileage_expensesIndex, ((io.realm.internal.RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * Returns null when q reports true for the column; otherwise the long from l is narrowed to
     * int, so a stored 3000000000 would come back as -1294967296.
     */
    @Override
    public Integer realmGet$total_destinations_visited() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.total_destinations_visitedIndex)) {
            return null;
        }
        return (int) proxyState.f().l(columnInfo.total_destinations_visitedIndex);
    }

    /**
     * With a null value, L is called on the row's table and K otherwise, both keyed by row.N() and
     * both given true; in the other branch A stores the null and o the value, after
     * proxyState.e().t() runs first.
     */
    @Override
    public void realmSet$total_destinations_visited(Integer value) {
        if (proxyState.h()) {
            // When proxyState.c() is false the value is dropped with no error; unlike the link
            // setter, this branch does not consult the proxyState.d() list.
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.total_destinations_visitedIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.total_destinations_visitedIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.total_destinations_visitedIndex);
            } else {
                proxyState.f().o(columnInfo.total_destinations_visitedIndex, value);
            }
        }
    }

    /**
     * Reads exactly as realmGet$total_destinations_visited does, including the narrowing of the
     * stored long to int.
     */
    @Override
    public Integer realmGet$total_elapsed() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.total_elapsedIndex)) {
            return null;
        }
        return (int) proxyState.f().l(columnInfo.total_elapsedIndex);
    }

    /**
     * Writes through the same four calls and branches as realmSet$total_destinations_visited,
     * using the total_elapsed column key.
     */
    @Override
    public void realmSet$total_elapsed(Integer value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.total_elapsedIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.total_elapsedIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.total_elapsedIndex);
            } else {
                proxyState.f().o(columnInfo.total_elapsedIndex, value);
            }
        }
    }

    /**
     * Same read path as the other Integer getters, so a stored value outside the int range wraps
     * when narrowed.
     */
    @Override
    public Integer realmGet$total_trip_count() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.total_trip_countIndex)) {
            return null;
        }
        return (int) proxyState.f().l(columnInfo.total_trip_countIndex);
    }

    /**
     * Same branches as realmSet$total_destinations_visited, applied to the total_trip_count
     * column.
     */
    @Override
    public void realmSet$total_trip_count(Integer value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.total_trip_countIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.total_trip_countIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.total_trip_countIndex);
            } else {
                proxyState.f().o(columnInfo.total_trip_countIndex, value);
            }
        }
    }

    /**
     * The long from l is returned as it is, so unlike the three Integer getters no range is lost.
     */
    @Override
    public Long realmGet$total_distance() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.total_distanceIndex)) {
            return null;
        }
        return proxyState.f().l(columnInfo.total_distanceIndex);
    }

    /**
     * Same branch layout as the Integer setters; the Long is passed on to K or o without
     * narrowing.
     */
    @Override
    public void realmSet$total_distance(Long value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.total_distanceIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.total_distanceIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.total_distanceIndex);
            } else {
                proxyState.f().o(columnInfo.total_distanceIndex, value);
            }
        }
    }

    /**
     * The 5 matches the five properties added below; the link property names its target class
     * "MileageExpenses", and all four number fields use RealmFieldType.INTEGER, whether the model
     * exposes them as Integer or Long.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "UserStats", false, 5, 0);
        builder.b("", "mileage_expenses", RealmFieldType.OBJECT, "MileageExpenses");
        builder.c("", "total_destinations_visited", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "total_elapsed", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "total_trip_count", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "total_distance", RealmFieldType.INTEGER, false, false, false);
        return builder.e();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call builds a new UserStatsColumnInfo from schemaInfo.
     */
    public static UserStatsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new UserStatsColumnInfo(schemaInfo);
    }

    /**
     * An unfrozen proxy from a Realm with the same path is returned unchanged, and one from
     * another thread throws IllegalArgumentException; otherwise an entry already in the cache is
     * returned, and only then is copy called to build a new row.
     */
    public static UserStats copyOrUpdate(Realm realm, UserStatsColumnInfo columnInfo, UserStats object, boolean update, Map cache, Set flags) {
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final io.realm.internal.RealmObjectProxy existingProxy = (io.realm.internal.RealmObjectProxy) object;
            if (existingProxy.realmGet$proxyState().getRealm$realm() != null) {
                final io.realm.BaseRealm otherRealm = existingProxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                // Paths are compared with equals, so two Realm instances on the same file count as
                // the same Realm here.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (UserStats) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * update is not applied to this object's own fields; it is only passed on to
     * MileageExpensesProxy.copyOrUpdate for the linked object.
     */
    public static UserStats copy(Realm realm, UserStatsColumnInfo columnInfo, UserStats newObject, boolean update, Map cache, Set flags) {
        // The cache check is repeated here so that callers entering copy directly also reuse existing
        // copies.
        io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (UserStats) cachedRealmObject;
        }

        // Scalars are gathered in the builder before the row exists; a1 takes the three Integer
        // fields and b1 the Long one, with null values passed on as they are.
        Table table = realm.y1(UserStats.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.a1(columnInfo.total_destinations_visitedIndex, newObject.realmGet$total_destinations_visited());
        builder.a1(columnInfo.total_elapsedIndex, newObject.realmGet$total_elapsed());
        builder.a1(columnInfo.total_trip_countIndex, newObject.realmGet$total_trip_count());
        builder.b1(columnInfo.total_distanceIndex, newObject.realmGet$total_distance());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        UserStatsRealmProxy realmObjectCopy = newProxyInstance(realm, builder.j1());
        cache.put(newObject, realmObjectCopy);

        // Finally set any object/objectlist references
        MileageExpenses mileage_expensesObj = newObject.realmGet$mileage_expenses();
        // A null link stays null, a linked object already in the cache is reused, and any other is
        // copied through MileageExpensesProxy.copyOrUpdate with that class's column info from the
        // schema.
        if (mileage_expensesObj == null) {
            realmObjectCopy.realmSet$mileage_expenses(null);
        } else {
            MileageExpenses cachemileage_expenses = (MileageExpenses) cache.get(mileage_expensesObj);
            if (cachemileage_expenses != null) {
                realmObjectCopy.realmSet$mileage_expenses(cachemileage_expenses);
            } else {
                realmObjectCopy.realmSet$mileage_expenses(MileageExpensesProxy.copyOrUpdate(realm, (MileageExpensesProxy.MileageExpensesColumnInfo) realm.getSchema().getColumnInfo(MileageExpenses.class), mileage_expensesObj, update, cache, flags));
            }
        }

        return realmObjectCopy;
    }

    /**
     * An unfrozen proxy of a Realm with the same path is not written again: its existing row key
     * is returned and the cache is left untouched.
     */
    public static long insert(Realm realm, UserStats object, Map cache) {
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object) && ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.y1(UserStats.class);
        long tableNativePtr = table.getNativePtr();
        UserStatsColumnInfo columnInfo = (UserStatsColumnInfo) realm.J0().g(UserStats.class);
        // createRow makes an empty row in the table first; every field is then written against its
        // key.
        long key = OsObject.createRow(table);
        // The new key is cached before the link is followed, so a cycle back to this object
        // resolves to this key instead of creating another row. This cache holds Long keys, not
        // the proxies that copyOrUpdate and copy store, so a single map must not serve both; the casts would
        // fail.
        cache.put(object, key);

        MileageExpenses mileage_expensesObj = object.realmGet$mileage_expenses();
        if (mileage_expensesObj != null) {
            // A linked object inserted earlier in the same run reuses its cached key, so it is
            // never written as a second row.
            Long cachemileage_expenses = (Long) cache.get(mileage_expensesObj);
            if (cachemileage_expenses == null) {
                cachemileage_expenses = MileageExpensesProxy.insert(realm, mileage_expensesObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.mileage_expensesIndex, key, cachemileage_expenses, false);
        }

        // Null scalars are skipped rather than written, so the row keeps the value createRow gave
        // that column.
        Integer total_destinations_visitedObj = object.realmGet$total_destinations_visited();
        if (total_destinations_visitedObj != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.total_destinations_visitedIndex, key, total_destinations_visitedObj, false);
        }

        Integer total_elapsedObj = object.realmGet$total_elapsed();
        if (total_elapsedObj != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.total_elapsedIndex, key, total_elapsedObj, false);
        }

        Integer total_trip_countObj = object.realmGet$total_trip_count();
        if (total_trip_countObj != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.total_trip_countIndex, key, total_trip_countObj, false);
        }

        Long total_distanceObj = object.realmGet$total_distance();
        if (total_distanceObj != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.total_distanceIndex, key, total_distanceObj, false);
        }
        return key;
    }

    /**
     * Returns null once currentDepth passes maxDepth; with maxDepth 0 this object is copied at
     * depth 0, but its mileage_expenses is requested at depth 1 and comes back null, so the copy
     * has no link.
     */
    public static UserStats createDetachedCopy(UserStats realmObject, int currentDepth, int maxDepth, Map cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already cached
        io.realm.internal.RealmObjectProxy.CacheData cachedObject = (io.realm.internal.RealmObjectProxy.CacheData) cache.get(realmObject);
        UserStats unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or repopulate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (UserStats) cachedObject.object;
            } else {
                unmanagedObject = (UserStats) cachedObject.object;
                // Example: an object first cached at depth 2 and reached again at depth 1 is
                // refilled, and its link is now followed from depth 2 instead of 3, so a limit
                // that cut it off before may now include it.
                cachedObject.minDepth = currentDepth;
            }
        } else {
            unmanagedObject = new UserStats();
            cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        }
        Realm realm = (Realm) ((io.realm.internal.RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Deep copy of mileage_expenses
        unmanagedObject.realmSet$mileage_expenses(MileageExpensesProxy.createDetachedCopy(realmObject.realmGet$mileage_expenses(), currentDepth + 1, maxDepth, cache));
        // Scalars are copied through the getters, so an unmanaged result holds the same boxed
        // values, null included.
        unmanagedObject.realmSet$total_destinations_visited(realmObject.realmGet$total_destinations_visited());
        unmanagedObject.realmSet$total_elapsed(realmObject.realmGet$total_elapsed());
        unmanagedObject.realmSet$total_trip_count(realmObject.realmGet$total_trip_count());
        unmanagedObject.realmSet$total_distance(realmObject.realmGet$total_distance());
        return unmanagedObject;
    }

    /**
     * Keys missing from json leave the field as k1 created it, while an explicit JSON null sets
     * null; getInt and getLong throw JSONException when a value can't be read as a number.
     */
    public static UserStats createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // mileage_expenses goes into the list passed to k1 only when json has that key; the link
        // is then set below from the nested JSON object.
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("mileage_expenses")) {
            excludeFields.add("mileage_expenses");
        }
        UserStats obj = (UserStats) realm.k1(UserStats.class, true, excludeFields);

        if (json.has("mileage_expenses")) {
            if (json.isNull("mileage_expenses")) {
                obj.realmSet$mileage_expenses(null);
            } else {
                // The nested object is built or updated by MileageExpensesProxy with the same
                // update flag, and the result is linked here.
                MileageExpenses mileage_expensesObj = MileageExpensesProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("mileage_expenses"), update);
                obj.realmSet$mileage_expenses(mileage_expensesObj);
            }
        }
        if (json.has("total_destinations_visited")) {
            if (json.isNull("total_destinations_visited")) {
                obj.realmSet$total_destinations_visited(null);
            } else {
                obj.realmSet$total_destinations_visited((int) json.getInt("total_destinations_visited"));
            }
        }
        if (json.has("total_elapsed")) {
            if (json.isNull("total_elapsed")) {
                obj.realmSet$total_elapsed(null);
            } else {
                obj.realmSet$total_elapsed((int) json.getInt("total_elapsed"));
            }
        }
        if (json.has("total_trip_count")) {
            if (json.isNull("total_trip_count")) {
                obj.realmSet$total_trip_count(null);
            } else {
                obj.realmSet$total_trip_count((int) json.getInt("total_trip_count"));
            }
        }
        if (json.has("total_distance")) {
            if (json.isNull("total_distance")) {
                obj.realmSet$total_distance(null);
            } else {
                obj.realmSet$total_distance((long) json.getLong("total_distance"));
            }
        }
        return obj;
    }

    /**
     * Column info is taken from the Realm's schema through J0().g(UserStats.class), and the
     * exclusion list given to the context is always empty, so proxyState.d() is empty for proxies
     * made here.
     */
    static UserStatsRealmProxy newProxyInstance(io.realm.BaseRealm realm, io.realm.internal.Row row) {
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        objectContext.g(realm, row, realm.J0().g(UserStats.class), false, Collections.<String>emptyList());
        UserStatsRealmProxy obj = new UserStatsRealmProxy();
        objectContext.a();
        return obj;
    }

    /**
     * Each present getter is called twice, once to test for null and once to append. Example: with
     * only total_trip_count set to 4 the result is "UserStats =
     * proxy[{mileage_expenses:null},{total_destinations_visited:null},{total_elapsed:null},{total_trip_count:4},{total_distance:null}]";
     * the link prints just as "MileageExpenses".
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("UserStats = proxy[");
        stringBuilder.append("{mileage_expenses:");
        stringBuilder.append(realmGet$mileage_expenses() != null ? "MileageExpenses" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{total_destinations_visited:");
        stringBuilder.append(realmGet$total_destinations_visited() != null ? realmGet$total_destinations_visited() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{total_elapsed:");
        stringBuilder.append(realmGet$total_elapsed() != null ? realmGet$total_elapsed() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{total_trip_count:");
        stringBuilder.append(realmGet$total_trip_count() != null ? realmGet$total_trip_count() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{total_distance:");
        stringBuilder.append(realmGet$total_distance() != null ? realmGet$total_distance() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Mixes the realm path, table name and row key N() with the usual 31 multiplier; these are all
     * compared by equals as well, so equal proxies get equal hashes. The long is folded by XOR of
     * its halves, so a key of 5 adds exactly 5.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.e().getPath();
        String tableName = proxyState.f().e().s();
        long colKey = proxyState.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (colKey ^ (colKey >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() is compared, so only another UserStatsRealmProxy can be equal to this one.
        if (o == null || getClass() != o.getClass()) return false;

        UserStatsRealmProxy aUserStats = (UserStatsRealmProxy) o;

        io.realm.BaseRealm realm = proxyState.getRealm$realm();
        io.realm.BaseRealm otherRealm = aUserStats.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Paths are compared null-safely: two null paths count as equal, one null path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // Beyond the path, both Realms must agree on M0() and on the sharedRealm version ID, so
        // the same row seen at two versions is not equal.
        if (realm.M0() != otherRealm.M0()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.f().e().s();
        String otherTableName = aUserStats.proxyState.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Equal only when the table names match and N() on both rows returns the same value.
        return proxyState.f().N() == aUserStats.proxyState.f().N();
    }
}
