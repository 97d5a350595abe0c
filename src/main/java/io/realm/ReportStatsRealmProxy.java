/*
 * Binds the ReportStats model to a Realm table of seven nullable integer columns. A static schema
 * description is built once, and ReportStatsColumnInfo holds one index per column; a proxy
 * instance reads and writes those columns through its ProxyState and row. The static helpers move
 * data between plain ReportStats objects, JSON and the table: createDetachedCopy copies a managed
 * object out, copy and copyOrUpdate copy one in through an OsObjectBuilder, and insert writes a
 * row directly. A proxy has to be built through newProxyInstance, which fills the shared object
 * context that realm$injectObjectContext then reads.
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

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.userstats.ReportStats;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportStatsRealmProxy extends ReportStats
        implements RealmObjectProxy, ReportStatsRealmProxyInterface {

    /**
     * Holds one long column index for each of the seven ReportStats properties; the getters, the
     * setters and the static copy and insert helpers pass these values instead of property names.
     */
    static final class ReportStatsColumnInfo extends ColumnInfo {
        long submittedIndex;
        long flaggedIndex;
        long resolvedIndex;
        long approvedIndex;
        long newOwnIndex;
        long flaggedOwnIndex;
        long newStatsIndex;

        /**
         * The 7 given to the superclass matches the seven index fields filled below, one per
         * property name, and those names must match the ones in createSchemaInfo.
         */
        ReportStatsColumnInfo(OsSchemaInfo schemaInfo) {
            super(7);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("ReportStats");
            this.submittedIndex = this.b("submitted", "submitted", objectSchemaInfo);
            this.flaggedIndex = this.b("flagged", "flagged", objectSchemaInfo);
            this.resolvedIndex = this.b("resolved", "resolved", objectSchemaInfo);
            this.approvedIndex = this.b("approved", "approved", objectSchemaInfo);
            this.newOwnIndex = this.b("new_own", "new_own", objectSchemaInfo);
            this.flaggedOwnIndex = this.b("flagged_own", "flagged_own", objectSchemaInfo);
            this.newStatsIndex = this.b("newStats", "newStats", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo source, ColumnInfo destination) {
            ReportStatsColumnInfo src = (ReportStatsColumnInfo)source;
            ReportStatsColumnInfo dst = (ReportStatsColumnInfo)destination;
            dst.submittedIndex = src.submittedIndex;
            dst.flaggedIndex = src.flaggedIndex;
            dst.resolvedIndex = src.resolvedIndex;
            dst.approvedIndex = src.approvedIndex;
            dst.newOwnIndex = src.newOwnIndex;
            dst.flaggedOwnIndex = src.flaggedOwnIndex;
            dst.newStatsIndex = src.newStatsIndex;
        }
    }
    /**
     * Built once when the class loads and shared by every caller of getSchemaInfo.
     */
    private static final OsObjectSchemaInfo schemaInfo = createSchemaInfo();
    /**
     * Column indexes for this object's table, taken from the object context in
     * realm$injectObjectContext.
     */
    private ReportStatsColumnInfo columnInfo;
    /**
     * Links this object to its Realm and row. It is assigned only in realm$injectObjectContext, so
     * it stays null until that method runs.
     */
    private ProxyState proxyState;

    ReportStatsRealmProxy() {
        // proxyState is assigned only in realm$injectObjectContext, so that method must have run
        // before this line, or the call throws NullPointerException.
        this.proxyState.n();
    }

    /**
     * Reads the submitted column of this object's row through proxyState; every getter below
     * follows the same pattern with its own column index.
     */
    public Integer realmGet$submitted() {
        this.proxyState.e().t();
        // When q reports true the result is null; otherwise the stored long is cast to int, which
        // keeps only its low 32 bits, so a stored 4294967297 would come back as 1.
        return this.proxyState.f().q(this.columnInfo.submittedIndex) ? null : (int) this.proxyState.f().l(this.columnInfo.submittedIndex);
    }

    /**
     * Picks one of two write paths by proxyState.h(). When h() is true, the value goes through the
     * row's table together with row.N(), and nothing is written at all if proxyState.c() is false;
     * otherwise the row is written directly. In both paths null goes to its own call rather than
     * being stored as a number.
     */
    public void realmSet$submitted(Integer value) {
        if (this.proxyState.h()) {
            if (!this.proxyState.c()) {
                // Returning here drops the value without any exception, so the caller cannot tell
                // that nothing was written.
                return;
            }

            // The row is fetched once and used for both its table and its N() value.
            Row row = this.proxyState.f();
            if (value == null) {
                row.e().L(this.columnInfo.submittedIndex, row.N(), true);
            } else {
                // The Integer is unboxed and widened to long, so every int value, negatives such
                // as -1 included, is stored unchanged.
                row.e().K(this.columnInfo.submittedIndex, row.N(), (long) value, true);
            }

        } else {
            this.proxyState.e().t();
            if (value == null) {
                this.proxyState.f().A(this.columnInfo.submittedIndex);
            } else {
                this.proxyState.f().o(this.columnInfo.submittedIndex, (long) value);
            }
        }
    }

    /**
     * Same null test and int cast as realmGet$submitted, applied to the flagged column.
     */
    public Integer realmGet$flagged() {
        this.proxyState.e().t();
        return this.proxyState.f().q(this.columnInfo.flaggedIndex) ? null : (int) this.proxyState.f().l(this.columnInfo.flaggedIndex);
    }

    /**
     * Same two write paths as realmSet$submitted, including the silent skip when proxyState.c() is
     * false, applied to the flagged column.
     */
    public void realmSet$flagged(Integer value) {
        if (this.proxyState.h()) {
            if (!this.proxyState.c()) {
                return;
            }

            Row row = this.proxyState.f();
            if (value == null) {
                row.e().L(this.columnInfo.flaggedIndex, row.N(), true);
            } else {
                row.e().K(this.columnInfo.flaggedIndex, row.N(), (long) value, true);
            }

        } else {
            this.proxyState.e().t();
            if (value == null) {
                this.proxyState.f().A(this.columnInfo.flaggedIndex);
            } else {
                this.proxyState.f().o(this.columnInfo.flaggedIndex, (long) value);
            }

        }

    }

    /**
     * Same null test and int cast as the other getters, applied to the resolved column.
     */
    public Integer realmGet$resolved() {
        this.proxyState.e().t();
        return this.proxyState.f().q(this.columnInfo.resolvedIndex) ? null : (int) this.proxyState.f().l(this.columnInfo.resolvedIndex);
    }

    /**
     * Same two write paths as realmSet$submitted, applied to the resolved column.
     */
    public void realmSet$resolved(Integer value) {
        if (this.proxyState.h()) {
            if (!this.proxyState.c()) {
                return;
            }

            Row row = this.proxyState.f();
            if (value == null) {
                row.e().L(this.columnInfo.resolvedIndex, row.N(), true);
            } else {
                row.e().K(this.columnInfo.resolvedIndex, row.N(), (long) value, true);
            }

        } else {
            this.proxyState.e().t();
            if (value == null) {
                this.proxyState.f().A(this.columnInfo.resolvedIndex);
            } else {
                this.proxyState.f().o(this.columnInfo.resolvedIndex, (long) value);
            }

        }

    }

    /**
     * Same null test and int cast, applied to the approved column.
     */
    public Integer realmGet$approved() {
        this.proxyState.e().t();
        return this.proxyState.f().q(this.columnInfo.approvedIndex) ? null : (int) this.proxyState.f().l(this.columnInfo.approvedIndex);
    }

    /**
     * Same two write paths as realmSet$submitted, applied to the approved column.
     */
    public void realmSet$approved(Integer value) {
        if (this.proxyState.h()) {
            if (!this.proxyState.c()) {
                return;
            }

            Row row = this.proxyState.f();
            if (value == null) {
                row.e().L(this.columnInfo.approvedIndex, row.N(), true);
            } else {
                row.e().K(this.columnInfo.approvedIndex, row.N(), (long) value, true);
            }

        } else {
            this.proxyState.e().t();
            if (value == null) {
                this.proxyState.f().A(this.columnInfo.approvedIndex);
            } else {
                this.proxyState.f().o(this.columnInfo.approvedIndex, (long) value);
            }
        }
    }

    /**
     * Same null test and int cast, read from the column whose index is newOwnIndex.
     */
    public Integer realmGet$new_own() {
        this.proxyState.e().t();
        return this.proxyState.f().q(this.columnInfo.newOwnIndex) ? null : (int) this.proxyState.f().l(this.columnInfo.newOwnIndex);
    }

    /**
     * Same two write paths, written to the column whose index is newOwnIndex.
     */
    public void realmSet$new_own(Integer value) {
        if (this.proxyState.h()) {
            if (!this.proxyState.c()) {
                return;
            }

            Row row = this.proxyState.f();
            if (value == null) {
                row.e().L(this.columnInfo.newOwnIndex, row.N(), true);
            } else {
                row.e().K(this.columnInfo.newOwnIndex, row.N(), (long) value, true);
            }

        } else {
            this.proxyState.e().t();
            if (value == null) {
                this.proxyState.f().A(this.columnInfo.newOwnIndex);
            } else {
                this.proxyState.f().o(this.columnInfo.newOwnIndex, (long) value);
            }

        }

    }

    /**
     * Same null test and int cast, read from the column whose index is flaggedOwnIndex.
     */
    public Integer realmGet$flagged_own() {
        this.proxyState.e().t();
        return this.proxyState.f().q(this.columnInfo.flaggedOwnIndex) ? null : (int) this.proxyState.f().l(this.columnInfo.flaggedOwnIndex);
    }

    /**
     * Same two write paths, written to the column whose index is flaggedOwnIndex.
     */
    public void realmSet$flagged_own(Integer value) {
        if (this.proxyState.h()) {
            if (!this.proxyState.c()) {
                return;
            }

            Row row = this.proxyState.f();
            if (value == null) {
                row.e().L(this.columnInfo.flaggedOwnIndex, row.N(), true);
            } else {
                row.e().K(this.columnInfo.flaggedOwnIndex, row.N(), (long) value, true);
            }

        } else {
            this.proxyState.e().t();
            if (value == null) {
                this.proxyState.f().A(this.columnInfo.flaggedOwnIndex);
            } else {
                this.proxyState.f().o(this.columnInfo.flaggedOwnIndex, (long) value);
            }

        }

    }

    /**
     * Same null test and int cast, applied to the newStats column.
     */
    public Integer realmGet$newStats() {
        this.proxyState.e().t();
        return this.proxyState.f().q(this.columnInfo.newStatsIndex) ? null : (int) this.proxyState.f().l(this.columnInfo.newStatsIndex);
    }

    /**
     * Same two write paths, applied to the newStats column.
     */
    public void realmSet$newStats(Integer value) {
        if (this.proxyState.h()) {
            if (!this.proxyState.c()) {
                return;
            }

            Row row = this.proxyState.f();
            if (value == null) {
                row.e().L(this.columnInfo.newStatsIndex, row.N(), true);
            } else {
                row.e().K(this.columnInfo.newStatsIndex, row.N(), (long) value, true);
            }

        } else {
            this.proxyState.e().t();
            if (value == null) {
                this.proxyState.f().A(this.columnInfo.newStatsIndex);
            } else {
                this.proxyState.f().o(this.columnInfo.newStatsIndex, (long) value);
            }

        }

    }

    /**
     * Describes the ReportStats class as seven INTEGER properties in this order, and the 7 given
     * to the Builder matches that count. The names here are the ones ReportStatsColumnInfo uses,
     * so a rename has to be made in both places.
     */
    private static OsObjectSchemaInfo createSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "ReportStats", false, 7, 0);
        builder.c("", "submitted", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "flagged", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "resolved", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "approved", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "new_own", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "flagged_own", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "newStats", RealmFieldType.INTEGER, false, false, false);
        return builder.e();
    }

    /**
     * Returns the description built at class load; it is not rebuilt for each call.
     */
    public static OsObjectSchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    /**
     * Builds a new index holder on each call.
     */
    public static ReportStatsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ReportStatsColumnInfo(schemaInfo);
    }

    /**
     * Copies a managed object into a plain ReportStats and uses cache so that each source is
     * detached at most once per call tree. Returns null when realmObject is null or currentDepth
     * exceeds maxDepth; for example, depth 2 with maxDepth 1 gives null. realmObject must be a
     * proxy, since its proxy state is read.
     */
    public static ReportStats createDetachedCopy(ReportStats realmObject, int currentDepth, int maxDepth, Map cache) {
        if (currentDepth <= maxDepth && realmObject != null) {
            RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
            ReportStats unmanagedObject;
            if (cachedObject == null) {
                unmanagedObject = new ReportStats();
                // Records the depth of this first visit, so that a later visit can decide whether
                // to reuse the result.
                cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
            } else {
                // Already detached at the same or a shallower depth
                if (currentDepth >= cachedObject.minDepth) {
                    return (ReportStats) cachedObject.object;
                }
                // Reached at a shallower depth than before, for example depth 1 after an earlier
                // visit at depth 3: the same plain object is reused, its recorded depth drops to
                // 1, and its fields are copied again below.
                unmanagedObject = (ReportStats) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }

            Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
            // All seven values are copied as Integer, so a null stays null in the detached object.
            unmanagedObject.realmSet$submitted(realmObject.realmGet$submitted());
            unmanagedObject.realmSet$flagged(realmObject.realmGet$flagged());
            unmanagedObject.realmSet$resolved(realmObject.realmGet$resolved());
            unmanagedObject.realmSet$approved(realmObject.realmGet$approved());
            unmanagedObject.realmSet$new_own(realmObject.realmGet$new_own());
            unmanagedObject.realmSet$flagged_own(realmObject.realmGet$flagged_own());
            unmanagedObject.realmSet$newStats(realmObject.realmGet$newStats());
            return unmanagedObject;
        }
        return null;
    }

    /**
     * Returns the managed object already cached for newObject if there is one. Otherwise it hands
     * newObject's seven values to an OsObjectBuilder, wraps the built row with newProxyInstance
     * and caches the result under newObject, so that repeated references map to one managed copy.
     */
    public static ReportStats copy(Realm realm, ReportStatsColumnInfo columnInfo, ReportStats newObject, boolean update, Map cache, Set imports) {
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ReportStats) cachedRealmObject;
        } else {
            Table table = realm.y1(ReportStats.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, imports);
            // Values are passed as Integer, null included, each with its column index.
            builder.a1(columnInfo.submittedIndex, newObject.realmGet$submitted());
            builder.a1(columnInfo.flaggedIndex, newObject.realmGet$flagged());
            builder.a1(columnInfo.resolvedIndex, newObject.realmGet$resolved());
            builder.a1(columnInfo.approvedIndex, newObject.realmGet$approved());
            builder.a1(columnInfo.newOwnIndex, newObject.realmGet$new_own());
            builder.a1(columnInfo.flaggedOwnIndex, newObject.realmGet$flagged_own());
            builder.a1(columnInfo.newStatsIndex, newObject.realmGet$newStats());
            ReportStatsRealmProxy realmObjectCopy = newProxyInstance(realm, builder.j1());
            cache.put(newObject, realmObjectCopy);
            return realmObjectCopy;
        }
    }

    /**
     * Returns object itself when it is an unfrozen proxy already in a Realm at the same path, and
     * throws IllegalArgumentException when its Realm is on another thread. In every other case it
     * returns the cached copy or makes one with copy. Frozen objects skip both checks and go
     * straight to the cache lookup.
     */
    public static ReportStats copyOrUpdate(Realm realm, ReportStatsColumnInfo columnInfo, ReportStats object, boolean update, Map cache, Set imports) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // The thread check runs before the path check, so a same-path object from another
                // thread throws instead of being returned.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }

                // A matching path means the object already lives in this Realm, so no copy is
                // made.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }

        BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        return cachedRealmObject != null ? (ReportStats) cachedRealmObject : copy(realm, columnInfo, object, update, cache, imports);
    }

    /**
     * The context from BaseRealm.objectContext is filled with the realm, the row and the column info before
     * the proxy is built, and clear() runs right after. realm$injectObjectContext() reads that context when it sets up
     * proxyState.
     */
    static ReportStatsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
        objectContext.g(realm, row, realm.J0().g(ReportStats.class), false, Collections.emptyList());
        ReportStatsRealmProxy obj = new ReportStatsRealmProxy();
        objectContext.a();
        return obj;
    }

    /**
     * Creates a ReportStats object and sets only the keys present in json. An explicit JSON null
     * sets the field to null, and any other value goes through getInt, which throws JSONException
     * when it cannot be read as an int. For {"flagged": null, "approved": 3}, flagged becomes
     * null, approved becomes 3, and the other five fields keep the values they were created with.
     */
    public static ReportStats createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        List excludeFields = Collections.EMPTY_LIST;
        ReportStats obj = (ReportStats) realm.k1(ReportStats.class, true, excludeFields);

        if (json.has("submitted")) {
            if (json.isNull("submitted")) {
                obj.realmSet$submitted(null);
            } else {
                // getInt takes the integer part of a fractional number, so 2.7 is stored as 2.
                obj.realmSet$submitted(json.getInt("submitted"));
            }
        }

        if (json.has("flagged")) {
            if (json.isNull("flagged")) {
                obj.realmSet$flagged(null);
            } else {
                obj.realmSet$flagged(json.getInt("flagged"));
            }
        }

        if (json.has("resolved")) {
            if (json.isNull("resolved")) {
                obj.realmSet$resolved(null);
            } else {
                obj.realmSet$resolved(json.getInt("resolved"));
            }
        }

        if (json.has("approved")) {
            if (json.isNull("approved")) {
                obj.realmSet$approved(null);
            } else {
                obj.realmSet$approved(json.getInt("approved"));
            }
        }

        if (json.has("new_own")) {
            if (json.isNull("new_own")) {
                obj.realmSet$new_own(null);
            } else {
                obj.realmSet$new_own(json.getInt("new_own"));
            }
        }

        if (json.has("flagged_own")) {
            if (json.isNull("flagged_own")) {
                obj.realmSet$flagged_own(null);
            } else {
                obj.realmSet$flagged_own(json.getInt("flagged_own"));
            }
        }

        if (json.has("newStats")) {
            if (json.isNull("newStats")) {
                obj.realmSet$newStats(null);
            } else {
                obj.realmSet$newStats(json.getInt("newStats"));
            }
        }

        return obj;
    }

    /**
     * Writes object as a new row without building a proxy and returns that row's key. An unfrozen
     * proxy from a Realm at the same path is not inserted again; its existing object key is
     * returned instead.
     */
    public static long insert(Realm realm, ReportStats object, Map cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy)object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }

        Table table = realm.y1(ReportStats.class);
        long tableNativePtr = table.getNativePtr();
        ReportStatsColumnInfo columnInfo = (ReportStatsColumnInfo)realm.J0().g(ReportStats.class);
        long rowIndex = OsObject.createRow(table);
        // Maps object to the new key before the fields are written, so callers that share cache
        // can find this row by its source object.
        cache.put(object, rowIndex);
        Number realmGetter;
        // Null fields are skipped, so the new row keeps whatever createRow left in that column; a
        // non-null Integer is widened to long, so 42 becomes 42L.
        if ((realmGetter = object.realmGet$submitted()) != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.submittedIndex, rowIndex, realmGetter.longValue(), false);
        }

        if ((realmGetter = object.realmGet$flagged()) != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.flaggedIndex, rowIndex, realmGetter.longValue(), false);
        }

        if ((realmGetter = object.realmGet$resolved()) != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.resolvedIndex, rowIndex, realmGetter.longValue(), false);
        }

        if ((realmGetter = object.realmGet$approved()) != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.approvedIndex, rowIndex, realmGetter.longValue(), false);
        }

        if ((realmGetter = object.realmGet$new_own()) != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.newOwnIndex, rowIndex, realmGetter.longValue(), false);
        }

        if ((realmGetter = object.realmGet$flagged_own()) != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.flaggedOwnIndex, rowIndex, realmGetter.longValue(), false);
        }

        if ((realmGetter = object.realmGet$newStats()) != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.newStatsIndex, rowIndex, realmGetter.longValue(), false);
        }

        return rowIndex;
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState == null) {
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
            this.columnInfo = (ReportStatsColumnInfo)objectContext.c();
            this.proxyState = new ProxyState(this);
            this.proxyState.p(objectContext.e());
            this.proxyState.q(objectContext.f());
            this.proxyState.m(objectContext.b());
            this.proxyState.o(objectContext.d());
        }
    }

    /**
     * Returns "Invalid object" once the object is no longer valid. Otherwise it lists the seven
     * fields in schema order and prints null as the word null, for example ReportStats =
     * proxy[{submitted:5},{flagged:null},...,{newStats:0}].
     */
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        } else {
            StringBuilder stringBuilder = new StringBuilder("ReportStats = proxy[");
            stringBuilder.append("{submitted:");
            // Each getter is called twice per field, once for the null test and once for the
            // value.
            stringBuilder.append(this.realmGet$submitted() != null ? this.realmGet$submitted() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{flagged:");
            stringBuilder.append(this.realmGet$flagged() != null ? this.realmGet$flagged() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{resolved:");
            stringBuilder.append(this.realmGet$resolved() != null ? this.realmGet$resolved() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{approved:");
            stringBuilder.append(this.realmGet$approved() != null ? this.realmGet$approved() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{new_own:");
            stringBuilder.append(this.realmGet$new_own() != null ? this.realmGet$new_own() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{flagged_own:");
            stringBuilder.append(this.realmGet$flagged_own() != null ? this.realmGet$flagged_own() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{newStats:");
            stringBuilder.append(this.realmGet$newStats() != null ? this.realmGet$newStats() : "null");
            stringBuilder.append("}");
            stringBuilder.append("]");
            return stringBuilder.toString();
        }
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return this.proxyState;
    }

    /**
     * Combines the Realm path, the table name and the row's N() value with the 17 and 31 scheme.
     * The long is folded by XOR of its high and low halves, so 5 gives 5 and 4294967296 gives 1.
     * Proxies that equals accepts share all three values, so they always hash alike.
     */
    public int hashCode() {
        String realmName = this.proxyState.e().getPath();
        String tableName = this.proxyState.f().e().s();
        long rowIndex = this.proxyState.f().N();
        int result = 17;
        result = 31 * result + (realmName != null ? realmName.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        result = 31 * result + (int)(rowIndex ^ rowIndex >>> 32);
        return result;
    }

    /**
     * Two proxies are equal only if they are the same object, or both are this class and agree on
     * Realm path, the e().M0() value, the shared realm's version ID, table name and row N() value.
     * The same row seen at two different versions therefore compares unequal.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            ReportStatsRealmProxy aReportStats = (ReportStatsRealmProxy)o;
            String path = this.proxyState.e().getPath();
            String otherPath = aReportStats.proxyState.e().getPath();
            if (path != null ? path.equals(otherPath) : otherPath == null) {
                if (this.proxyState.e().M0() != aReportStats.proxyState.e().M0()) {
                    return false;
                } else if (!this.proxyState.getRealm$realm().sharedRealm.getVersionID().equals(aReportStats.proxyState.getRealm$realm().sharedRealm.getVersionID())) {
                    return false;
                } else {
                    String tableName = this.proxyState.f().e().s();
                    String otherTableName = aReportStats.proxyState.f().e().s();
                    if (tableName != null ? tableName.equals(otherTableName) : otherTableName == null) {
                        return this.proxyState.f().N() == aReportStats.proxyState.f().N();
                    } else {
                        return false;
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
