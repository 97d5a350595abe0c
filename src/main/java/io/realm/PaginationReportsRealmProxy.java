/*
 * Backs a PaginationReports model object with a Realm row of ten columns: strings, nullable
 * integers, a link to a PSTripsStats row and an integer list, with pag_id as the lookup column.
 * copyOrUpdate, insert and createOrUpdateUsingJsonObject search the table by pag_id first;
 * copyOrUpdate then writes over a found row through update or makes a new one through copy. Each
 * of these routes follows the stats link into PSTripsStatsRealmProxy and shares one cache, so each
 * source maps to one target. createDetachedCopy goes the other way into plain objects up to a
 * depth limit. Proxies are built after the static objectContext is loaded, and
 * realm$injectObjectContext moves it into columnInfo and proxyState, which every accessor relies
 * on.
 */
package io.realm;

import io.realm.exceptions.RealmException;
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

import nl.syvemex.passenger.model.reports.PaginationReports;
import nl.syvemex.passenger.model.trip.PSTripsStats;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed Realm proxy for {@link PaginationReports}.
 */
public class PaginationReportsRealmProxy extends PaginationReports
    implements io.realm.internal.RealmObjectProxy, PaginationReportsRealmProxyInterface {

    /**
     * Holds one column key per property, each read from the schema entry named
     * "PaginationReports"; the 10 given to super matches the ten keys.
     */
    static final class PaginationReportsColumnInfo extends io.realm.internal.ColumnInfo {
        long nextIndex;
        long previousIndex;
        long pageIndex;
        long statsIndex;
        long tabTypeIndex;
        long teamIDIndex;
        long ownerIDIndex;
        long pagIdIndex;
        long lastUpdatedIndex;
        long reportIdsIndex;

        PaginationReportsColumnInfo(OsSchemaInfo schemaInfo) {
            super(10);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("PaginationReports");
            this.nextIndex = b("next", "next", objectSchemaInfo);
            this.previousIndex = b("previous", "previous", objectSchemaInfo);
            this.pageIndex = b("page", "page", objectSchemaInfo);
            this.statsIndex = b("stats", "stats", objectSchemaInfo);
            this.tabTypeIndex = b("tabType", "tabType", objectSchemaInfo);
            this.teamIDIndex = b("teamID", "teamID", objectSchemaInfo);
            this.ownerIDIndex = b("ownerID", "ownerID", objectSchemaInfo);
            this.pagIdIndex = b("pag_id", "pag_id", objectSchemaInfo);
            this.lastUpdatedIndex = b("lastUpdated", "lastUpdated", objectSchemaInfo);
            this.reportIdsIndex = b("reportIds", "reportIds", objectSchemaInfo);
        }

        /**
         * All ten keys are copied field by field; a key added to this class must also be added
         * here and in the constructor, or dst keeps its old value for it.
         */
        @Override
        protected final void copy(io.realm.internal.ColumnInfo rawSrc, io.realm.internal.ColumnInfo rawDst) {
            final PaginationReportsColumnInfo src = (PaginationReportsColumnInfo) rawSrc;
            final PaginationReportsColumnInfo dst = (PaginationReportsColumnInfo) rawDst;
            dst.nextIndex = src.nextIndex;
            dst.previousIndex = src.previousIndex;
            dst.pageIndex = src.pageIndex;
            dst.statsIndex = src.statsIndex;
            dst.tabTypeIndex = src.tabTypeIndex;
            dst.teamIDIndex = src.teamIDIndex;
            dst.ownerIDIndex = src.ownerIDIndex;
            dst.pagIdIndex = src.pagIdIndex;
            dst.lastUpdatedIndex = src.lastUpdatedIndex;
            dst.reportIdsIndex = src.reportIdsIndex;
        }
    }

    /**
     * This is built when the class is initialised; columnInfo and proxyState stay null until
     * realm$injectObjectContext runs.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private PaginationReportsColumnInfo columnInfo;
    private ProxyState proxyState;
    /**
     * This stays null until realmGet$reportIds first runs; after that the same RealmList instance
     * is returned on every call.
     */
    private RealmList<Integer> reportIdsCache;

    /**
     * proxyState must be non-null when this body runs; this file assigns it only in
     * realm$injectObjectContext.
     */
    PaginationReportsRealmProxy() {
        proxyState.n();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final io.realm.BaseRealm.RealmObjectContext context = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        // context.c() must be the realm.J0().g(PaginationReports.class) value that
        // newProxyInstance, copyOrUpdate and createOrUpdateUsingJsonObject pass to
        // objectContext.g; anything else fails this cast.
        this.columnInfo = (PaginationReportsColumnInfo) context.c();
        this.proxyState = new ProxyState(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    public String realmGet$next() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.nextIndex);
    }

    public void realmSet$next(String value) {
        // This is the pattern of the scalar setters: while h() is true, a write is dropped if c()
        // is false and otherwise goes straight to the row's table, L for null and M for a string
        // here, before returning; otherwise e().t() runs, then f() gets A for null or c for a
        // string.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.nextIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.nextIndex, row.N(), value, true);
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.nextIndex);
            return;
        }
        proxyState.f().c(columnInfo.nextIndex, value);
    }

    /**
     * Same read path as realmGet$next, on previousIndex.
     */
    public String realmGet$previous() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.previousIndex);
    }

    public void realmSet$previous(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.previousIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.previousIndex, row.N(), value, true);
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.previousIndex);
            return;
        }
        proxyState.f().c(columnInfo.previousIndex, value);
    }

    public Integer realmGet$page() {
        proxyState.e().t();
        // q() is checked before reading, so an empty column returns null instead of a number; l()
        // gives a long, and the (int) cast keeps its low 32 bits, which returns every value the
        // Integer setters store unchanged.
        if (proxyState.f().q(columnInfo.pageIndex)) {
            return null;
        }
        return (int) proxyState.f().l(columnInfo.pageIndex);
    }

    /**
     * Same shape as realmSet$next but with K and o for a value; the Integer is unboxed and widened
     * to long on the way, so 5 is passed as 5L.
     */
    public void realmSet$page(Integer value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.pageIndex, row.N(), true);
                return;
            }
            row.e().K(columnInfo.pageIndex, row.N(), value, true);
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.pageIndex);
            return;
        }
        proxyState.f().o(columnInfo.pageIndex, value);
    }

    public PSTripsStats realmGet$stats() {
        proxyState.e().t();
        // w() decides whether the link is empty; otherwise the linked object is fetched through
        // e().A0 as a PSTripsStats, using the key that f().E gives for statsIndex.
        if (proxyState.f().w(columnInfo.statsIndex)) {
            return null;
        }
        return (PSTripsStats) proxyState.e().A0(PSTripsStats.class, proxyState.f().E(columnInfo.statsIndex), false, Collections.<String>emptyList());
    }

    public void realmSet$stats(PSTripsStats value) {
        // realm is taken before branching, and only the h() branch uses it, to hand an unmanaged
        // value to realm.b1.
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            //noinspection SuspiciousMethodCalls
            if (proxyState.d().contains("stats")) {
                return;
            }
            // A PSTripsStats that is not managed yet is replaced by realm.b1's result before the
            // cast to RealmObjectProxy below, which needs a proxy.
            if (value != null && !RealmObject.isManaged(value)) {
                value = (PSTripsStats) realm.b1(value);
            }

            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.r(columnInfo.statsIndex);
            } else {
                proxyState.b(value);
                row.getTable().setLink(columnInfo.statsIndex, row.getObjectKey(), ((io.realm.internal.RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }

        proxyState.e().t();
        // Outside the h() branch nothing converts the value: it goes to proxyState.b and is then
        // cast to RealmObjectProxy, so an unmanaged PSTripsStats reaches that cast unconverted.
        if (value == null) {
            proxyState.f().r(columnInfo.statsIndex);
        } else {
            proxyState.b(value);
            proxyState.getRow$realm().setLink(columnInfo.statsIndex, ((io.realm.internal.RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * Same null check and int narrowing as realmGet$page, on tabTypeIndex; realmGet$teamID below
     * does the same on teamIDIndex.
     */
    public Integer realmGet$tabType() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.tabTypeIndex)) {
            return null;
        }
        return (int) proxyState.f().l(columnInfo.tabTypeIndex);
    }

    public void realmSet$tabType(Integer value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.tabTypeIndex, row.N(), true);
                return;
            }
            row.e().K(columnInfo.tabTypeIndex, row.N(), value, true);
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.tabTypeIndex);
            return;
        }
        proxyState.f().o(columnInfo.tabTypeIndex, value);
    }

    public Integer realmGet$teamID() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.teamIDIndex)) {
            return null;
        }
        return (int) proxyState.f().l(columnInfo.teamIDIndex);
    }

    public void realmSet$teamID(Integer value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.teamIDIndex, row.N(), true);
                return;
            }
            row.e().K(columnInfo.teamIDIndex, row.N(), value, true);
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.teamIDIndex);
            return;
        }
        proxyState.f().o(columnInfo.teamIDIndex, value);
    }

    public String realmGet$ownerID() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.ownerIDIndex);
    }

    public void realmSet$ownerID(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.ownerIDIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.ownerIDIndex, row.N(), value, true);
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.ownerIDIndex);
            return;
        }
        proxyState.f().c(columnInfo.ownerIDIndex, value);
    }

    public String realmGet$pag_id() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.pagIdIndex);
    }

    public void realmSet$pag_id(String value) {
        // While h() is true any value is ignored; otherwise the call always throws RealmException
        // after e().t(), even when value equals the stored pag_id, so this setter never changes
        // pag_id on a row.
        if (proxyState.h()) {
            // default value of the primary key is always ignored.
            return;
        }

        proxyState.e().t();
        throw new io.realm.exceptions.RealmException("Primary key field 'pag_id' cannot be changed after object was created.");
    }

    /**
     * Same as the Integer getters, but it returns a Long with no narrowing, so the full 64-bit
     * value comes back.
     */
    public Long realmGet$lastUpdated() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.lastUpdatedIndex)) {
            return null;
        }
        return (long) proxyState.f().l(columnInfo.lastUpdatedIndex);
    }

    public void realmSet$lastUpdated(Long value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.lastUpdatedIndex, row.N(), true);
                return;
            }
            row.e().K(columnInfo.lastUpdatedIndex, row.N(), value, true);
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.lastUpdatedIndex);
            return;
        }
        proxyState.f().o(columnInfo.lastUpdatedIndex, value);
    }

    public RealmList realmGet$reportIds() {
        // e().t() runs on every call; only the first call wraps f().H's INTEGER_LIST for
        // reportIdsIndex in a RealmList of Integer and stores it in reportIdsCache.
        proxyState.e().t();
        // use the cached value if available
        if (reportIdsCache != null) {
            return reportIdsCache;
        } else {
            OsList osList = proxyState.f().H(columnInfo.reportIdsIndex, RealmFieldType.INTEGER_LIST);
            reportIdsCache = new RealmList<Integer>(java.lang.Integer.class, osList, proxyState.e());
            return reportIdsCache;
        }
    }

    public void realmSet$reportIds(RealmList value) {
        // Unlike the scalar setters, the h() branch does not return after its checks: when c() is
        // true and d() does not list "reportIds", control falls through to the general write
        // below.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            //noinspection SuspiciousMethodCalls
            if (proxyState.d().contains("reportIds")) {
                return;
            }
        }

        proxyState.e().t();
        OsList osList = proxyState.f().H(columnInfo.reportIdsIndex, RealmFieldType.INTEGER_LIST);
        // P() runs before the null check, so a null value still goes through P() and then ends
        // without adding elements.
        osList.P();
        if (value == null) {
            return;
        }
        int objects = value.size();
        // Elements are handed over in order, null ones through j() and the others through i with
        // their long value; e.g. [3, null, 7] leads to i(3), j(), i(7).
        for (int i = 0; i < objects; i++) {
            Object linkedObject = value.get(i);
            if (linkedObject == null) {
                osList.j();
            } else {
                osList.i(((Integer) linkedObject).longValue());
            }
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 10 given to the Builder matches the ten properties declared below; stats goes
        // through b as an OBJECT aimed at the "PSTripsStats" class, and reportIds goes through d
        // as an INTEGER_LIST.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "PaginationReports", false, 10, 0);
        builder.c("", "next", RealmFieldType.STRING, false, false, false);
        builder.c("", "previous", RealmFieldType.STRING, false, false, false);
        builder.c("", "page", RealmFieldType.INTEGER, false, false, false);
        builder.b("", "stats", RealmFieldType.OBJECT, "PSTripsStats");
        builder.c("", "tabType", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "teamID", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "ownerID", RealmFieldType.STRING, false, false, false);
        // pag_id is the only property with true as the fourth argument, and it is the column that
        // the lookups in copyOrUpdate, createOrUpdateUsingJsonObject and insert search.
        builder.c("", "pag_id", RealmFieldType.STRING, true, false, false);
        builder.c("", "lastUpdated", RealmFieldType.INTEGER, false, false, false);
        builder.d("", "reportIds", RealmFieldType.INTEGER_LIST, false);
        return builder.e();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static PaginationReportsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PaginationReportsColumnInfo(schemaInfo);
    }

    public static PaginationReports copy(Realm realm, PaginationReportsColumnInfo columnInfo, PaginationReports newObject, boolean update, Map cache, Set flags) {
        // A source copied earlier in this operation returns its cached proxy; otherwise every
        // non-link field, pag_id and reportIds included, goes into one OsObjectBuilder, j1's Row
        // becomes the new proxy, and only then is the stats link set.
        io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PaginationReports) cachedRealmObject;
        }
        Table table = realm.y1(PaginationReports.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.h1(columnInfo.nextIndex, newObject.realmGet$next());
        builder.h1(columnInfo.previousIndex, newObject.realmGet$previous());
        builder.a1(columnInfo.pageIndex, newObject.realmGet$page());
        builder.a1(columnInfo.tabTypeIndex, newObject.realmGet$tabType());
        builder.a1(columnInfo.teamIDIndex, newObject.realmGet$teamID());
        builder.h1(columnInfo.ownerIDIndex, newObject.realmGet$ownerID());
        builder.h1(columnInfo.pagIdIndex, newObject.realmGet$pag_id());
        builder.b1(columnInfo.lastUpdatedIndex, newObject.realmGet$lastUpdated());
        builder.c1(columnInfo.reportIdsIndex, newObject.realmGet$reportIds());
        PaginationReportsRealmProxy managedCopy = newProxyInstance(realm, builder.j1());
        // The source is cached before stats is handled, so any path in the recursive copy that
        // leads back to this source finds this proxy instead of making a second row.
        cache.put(newObject, managedCopy);
        PSTripsStats statsObj = newObject.realmGet$stats();
        if (statsObj == null) {
            managedCopy.realmSet$stats(null);
            return managedCopy;
        }
        // A PSTripsStats already copied in this operation is linked through its cached proxy, so
        // two reports that share one stats object end up linked to one row.
        PSTripsStats cachestats = (PSTripsStats) cache.get(statsObj);
        if (cachestats != null) {
            managedCopy.realmSet$stats(cachestats);
            return managedCopy;
        }
        // Otherwise stats is copied or updated with the same update flag, cache and flags, and the
        // result is linked.
        managedCopy.realmSet$stats(PSTripsStatsRealmProxy.copyOrUpdate(realm, (PSTripsStatsRealmProxy.PSTripsStatsColumnInfo) realm.J0().g(PSTripsStats.class), statsObj, update, cache, flags));
        return managedCopy;
    }

    public static PaginationReports copyOrUpdate(Realm realm, PaginationReportsColumnInfo columnInfo, PaginationReports object, boolean update, Map cache, Set flags) {
        // A live proxy whose realm has a different threadId throws, and one managed at the same
        // path is returned unchanged; frozen objects, unmanaged objects and proxies with no realm
        // go on to the cache and the lookup.
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                io.realm.BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (PaginationReports) cachedRealmObject;
        }
        PaginationReportsRealmProxy realmObject = null;
        boolean canUpdate;
        // With update false there is no lookup, and copy makes a new row; with update true, pag_id
        // decides the search, null through g and any other string through h.
        if (update) {
            Table table = realm.y1(PaginationReports.class);
            long pkColumnKey = columnInfo.pagIdIndex;
            String value = object.realmGet$pag_id();
            long objKey;
            if (value == null) {
                objKey = table.g(pkColumnKey);
            } else {
                objKey = table.h(pkColumnKey, value);
            }
            // An objKey of -1 leads to copy; e.g. with update true, a pag_id "p1" not in the table
            // ends in copy, and "p1" present ends in update on that row.
            if (objKey == -1L) {
                canUpdate = false;
            } else {
                // The found row's proxy is built inside try, so a() on objectContext runs even if
                // construction throws, and it is cached before update so that nested references
                // back to this source resolve to it.
                try {
                    objectContext.g(realm, table.v(objKey), columnInfo, false, Collections.EMPTY_LIST);
                    realmObject = new PaginationReportsRealmProxy();
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
                canUpdate = update;
            }
        } else {
            canUpdate = update;
        }
        if (canUpdate) {
            return update(realm, columnInfo, realmObject, object, cache, flags);
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    public static PaginationReports createDetachedCopy(PaginationReports realmObject, int currentDepth, int maxDepth, Map cache) {
        // A null source or currentDepth above maxDepth returns null; a cache hit made at the same
        // or a shallower depth returns that copy, and one made deeper is refilled with minDepth
        // lowered to currentDepth.
        if (currentDepth <= maxDepth && realmObject != null) {
            io.realm.internal.RealmObjectProxy.CacheData cachedObject = (io.realm.internal.RealmObjectProxy.CacheData) cache.get(realmObject);
            PaginationReports unmanagedObject;
            if (cachedObject == null) {
                unmanagedObject = new PaginationReports();
                cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
            } else {
                if (currentDepth >= cachedObject.minDepth) {
                    return (PaginationReports) cachedObject.object;
                }
                unmanagedObject = (PaginationReports) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
            Realm objectRealm = (Realm) ((io.realm.internal.RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
            unmanagedObject.realmSet$next(realmObject.realmGet$next());
            unmanagedObject.realmSet$previous(realmObject.realmGet$previous());
            unmanagedObject.realmSet$page(realmObject.realmGet$page());
            // stats is copied one level deeper, so with maxDepth 0 the report itself is copied but
            // its stats becomes null.
            unmanagedObject.realmSet$stats(PSTripsStatsRealmProxy.createDetachedCopy(realmObject.realmGet$stats(), currentDepth + 1, maxDepth, cache));
            unmanagedObject.realmSet$tabType(realmObject.realmGet$tabType());
            unmanagedObject.realmSet$teamID(realmObject.realmGet$teamID());
            unmanagedObject.realmSet$ownerID(realmObject.realmGet$ownerID());
            unmanagedObject.realmSet$pag_id(realmObject.realmGet$pag_id());
            unmanagedObject.realmSet$lastUpdated(realmObject.realmGet$lastUpdated());
            // A fresh unmanaged RealmList receives every element, so the detached object does not
            // hold the managed list from realmGet$reportIds.
            unmanagedObject.realmSet$reportIds(new RealmList<>());
            unmanagedObject.realmGet$reportIds().addAll(realmObject.realmGet$reportIds());
            return unmanagedObject;
        }
        return null;
    }

    public static PaginationReports createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // excludeFields gets "stats" and "reportIds" when the JSON has them, and it is passed to
        // realm.j1 only when a new object is made.
        List excludeFields = new ArrayList<>(2);
        PaginationReportsRealmProxy obj;
        if (update) {
            Table table = realm.y1(PaginationReports.class);
            long pkColumnKey = ((PaginationReportsColumnInfo) realm.J0().g(PaginationReports.class)).pagIdIndex;
            long objKey;
            // org.json's isNull is also true for an absent key, so with update true a JSON without
            // pag_id is searched through g, just like a null pag_id.
            if (json.isNull("pag_id")) {
                objKey = table.g(pkColumnKey);
            } else {
                objKey = table.h(pkColumnKey, json.getString("pag_id"));
            }
            // A match, meaning any objKey other than -1, is wrapped in a new proxy inside try so
            // a() on objectContext still runs if construction fails; the fields below are then
            // written into that row.
            if (objKey != -1L) {
                io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
                try {
                    objectContext.g(realm, table.v(objKey), realm.J0().g(PaginationReports.class), false, Collections.EMPTY_LIST);
                    obj = new PaginationReportsRealmProxy();
                } finally {
                    objectContext.a();
                }
            } else {
                obj = null;
            }
        } else {
            obj = null;
        }
        if (obj == null) {
            if (json.has("stats")) {
                excludeFields.add("stats");
            }
            if (json.has("reportIds")) {
                excludeFields.add("reportIds");
            }
            // Reached only when update is false or no row matched; a missing "pag_id" key throws
            // IllegalArgumentException, while an explicit JSON null passes null to realm.j1 as the
            // key.
            if (!json.has("pag_id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'pag_id'.");
            }
            if (json.isNull("pag_id")) {
                obj = (PaginationReportsRealmProxy) realm.j1(PaginationReports.class, null, true, excludeFields);
            } else {
                obj = (PaginationReportsRealmProxy) realm.j1(PaginationReports.class, json.getString("pag_id"), true, excludeFields);
            }
        }
        // Each field follows the same rule: an absent key leaves the current value, a JSON null
        // stores null, and anything else is converted and set; pag_id is never set through its
        // setter here.
        if (json.has("next")) {
            if (json.isNull("next")) {
                obj.realmSet$next(null);
            } else {
                obj.realmSet$next(json.getString("next"));
            }
        }
        if (json.has("previous")) {
            if (json.isNull("previous")) {
                obj.realmSet$previous(null);
            } else {
                obj.realmSet$previous(json.getString("previous"));
            }
        }
        if (json.has("page")) {
            if (json.isNull("page")) {
                obj.realmSet$page(null);
            } else {
                // getInt throws JSONException when the value cannot be read as an int, e.g. the
                // string "abc".
                obj.realmSet$page(json.getInt("page"));
            }
        }
        if (json.has("stats")) {
            if (json.isNull("stats")) {
                obj.realmSet$stats(null);
            } else {
                // A nested stats object goes through
                // PSTripsStatsRealmProxy.createOrUpdateUsingJsonObject with the same update flag,
                // and its result is linked.
                obj.realmSet$stats(PSTripsStatsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("stats"), update));
            }
        }
        if (json.has("tabType")) {
            if (json.isNull("tabType")) {
                obj.realmSet$tabType(null);
            } else {
                obj.realmSet$tabType(json.getInt("tabType"));
            }
        }
        if (json.has("teamID")) {
            if (json.isNull("teamID")) {
                obj.realmSet$teamID(null);
            } else {
                obj.realmSet$teamID(json.getInt("teamID"));
            }
        }
        if (json.has("ownerID")) {
            if (json.isNull("ownerID")) {
                obj.realmSet$ownerID(null);
            } else {
                obj.realmSet$ownerID(json.getString("ownerID"));
            }
        }
        if (json.has("lastUpdated")) {
            if (json.isNull("lastUpdated")) {
                obj.realmSet$lastUpdated(null);
            } else {
                // getLong keeps the full 64-bit lastUpdated, where page, tabType and teamID are
                // read with getInt.
                obj.realmSet$lastUpdated(json.getLong("lastUpdated"));
            }
        }
        // reportIds is passed to ProxyUtils.setRealmListWithJsonObject on every call, whether or
        // not the JSON contains it, and this is the last step.
        ProxyUtils.setRealmListWithJsonObject(realm, obj.realmGet$reportIds(), json, "reportIds", update);
        return obj;
    }

    // Inserts a new row; an existing primary key is reported as a duplicate.
    public static long insert(Realm realm, PaginationReports object, Map cache) {
        // An unfrozen proxy managed by a realm at the same path is not written again; its object
        // key is returned as it is.
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(PaginationReports.class);
        long tableNativePtr = table.getNativePtr();
        PaginationReportsColumnInfo columnInfo = (PaginationReportsColumnInfo) realm.J0().g(PaginationReports.class);
        long pkColumnKey = columnInfo.pagIdIndex;
        String primaryKeyValue = object.realmGet$pag_id();
        long objKey;
        // A null pag_id is searched with nativeFindFirstNull and any other string with
        // nativeFindFirstString, matching the null handling in copyOrUpdate.
        if (primaryKeyValue == null) {
            objKey = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            objKey = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // A row is created only when the key is missing, and it is created with pag_id already
        // set; an existing key goes to Table.O.
        if (objKey == -1L) {
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            Table.O(primaryKeyValue);
        }
        // The cache maps the source to its row key as a Long, and the stats branch below reads
        // entries back with a Long cast; each nullable field after this is written only when
        // non-null.
        cache.put(object, objKey);
        String realmGet$next = object.realmGet$next();
        if (realmGet$next != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nextIndex, objKey, realmGet$next, false);
        }
        String realmGet$previous = object.realmGet$previous();
        if (realmGet$previous != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.previousIndex, objKey, realmGet$previous, false);
        }
        Number realmGet$page = object.realmGet$page();
        if (realmGet$page != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.pageIndex, objKey, realmGet$page.longValue(), false);
        }
        PSTripsStats statsObj = object.realmGet$stats();
        if (statsObj != null) {
            // A stats object inserted earlier in this call reuses its cached key; otherwise
            // PSTripsStatsRealmProxy.insert writes it first and returns the key that becomes the
            // link target; a null stats writes no link.
            Long cachestats = (Long) cache.get(statsObj);
            Long statsKey = cachestats == null ? Long.valueOf(PSTripsStatsRealmProxy.insert(realm, statsObj, cache)) : cachestats;
            Table.nativeSetLink(tableNativePtr, columnInfo.statsIndex, objKey, statsKey, false);
        }
        Number realmGet$tabType = object.realmGet$tabType();
        if (realmGet$tabType != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.tabTypeIndex, objKey, realmGet$tabType.longValue(), false);
        }
        Number realmGet$teamID = object.realmGet$teamID();
        if (realmGet$teamID != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.teamIDIndex, objKey, realmGet$teamID.longValue(), false);
        }
        String realmGet$ownerID = object.realmGet$ownerID();
        if (realmGet$ownerID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ownerIDIndex, objKey, realmGet$ownerID, false);
        }
        Number realmGet$lastUpdated = object.realmGet$lastUpdated();
        if (realmGet$lastUpdated != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.lastUpdatedIndex, objKey, realmGet$lastUpdated.longValue(), false);
        }
        RealmList reportIdsList = object.realmGet$reportIds();
        if (reportIdsList != null) {
            // The OsList is opened on the row from table.v(objKey), and elements go in order
            // through j() for null and i for values, as in realmSet$reportIds.
            OsList reportIdsOsList = new OsList(table.v(objKey), columnInfo.reportIdsIndex);
            for (Integer reportIdsItem : (RealmList<Integer>) reportIdsList) {
                if (reportIdsItem == null) {
                    reportIdsOsList.j();
                    continue;
                }
                reportIdsOsList.i(reportIdsItem.longValue());
            }
        }
        return objKey;
    }

    /**
     * The context is filled before new PaginationReportsRealmProxy() and cleared right after, so it holds this row only for
     * the construction.
     */
    static PaginationReportsRealmProxy newProxyInstance(io.realm.BaseRealm realm, io.realm.internal.Row row) {
        io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        // The column info handed over is realm.J0().g(PaginationReports.class), the value that
        // realm$injectObjectContext casts back.
        objectContext.g(realm, row, realm.J0().g(PaginationReports.class), false, Collections.EMPTY_LIST);
        PaginationReportsRealmProxy obj = new PaginationReportsRealmProxy();
        objectContext.a();
        return obj;
    }

    static PaginationReports update(Realm realm, PaginationReportsColumnInfo columnInfo, PaginationReports realmObject, PaginationReports newObject, Map cache, Set flags) {
        // Every field of newObject, nulls included, goes into one OsObjectBuilder before k1 runs;
        // realmObject, the proxy over the row that copyOrUpdate found, is returned as the same
        // reference.
        Table table = realm.y1(PaginationReports.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.h1(columnInfo.nextIndex, newObject.realmGet$next());
        builder.h1(columnInfo.previousIndex, newObject.realmGet$previous());
        builder.a1(columnInfo.pageIndex, newObject.realmGet$page());

        // Add "object reference" fields
        PSTripsStats statsObj = newObject.realmGet$stats();
        if (statsObj == null) {
            // A null stats is given to e1 for statsIndex instead of being skipped, so the builder
            // gets an entry for all ten columns.
            builder.e1(columnInfo.statsIndex);
        } else {
            PSTripsStats cachestats = (PSTripsStats) cache.get(statsObj);
            if (cachestats != null) {
                builder.f1(columnInfo.statsIndex, cachestats);
            } else {
                // update is fixed to true here, which matches the only case that reaches this
                // method: copyOrUpdate calls it only when update was true and a row was found.
                builder.f1(columnInfo.statsIndex, PSTripsStatsRealmProxy.copyOrUpdate(realm, (PSTripsStatsRealmProxy.PSTripsStatsColumnInfo) realm.J0().g(PSTripsStats.class), statsObj, true, cache, flags));
            }
        }
        builder.a1(columnInfo.tabTypeIndex, newObject.realmGet$tabType());
        builder.a1(columnInfo.teamIDIndex, newObject.realmGet$teamID());
        builder.h1(columnInfo.ownerIDIndex, newObject.realmGet$ownerID());
        builder.h1(columnInfo.pagIdIndex, newObject.realmGet$pag_id());
        builder.b1(columnInfo.lastUpdatedIndex, newObject.realmGet$lastUpdated());
        builder.c1(columnInfo.reportIdsIndex, newObject.realmGet$reportIds());

        // k1 is called once, after all ten columns have been added to the builder.
        builder.k1();
        return realmObject;
    }

    @Override
    public String toString() {
        // isValid guards all the getter calls below; stats is printed only as its type name and
        // reportIds only by size, e.g. {reportIds:RealmList<Integer>[3]}.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PaginationReports = proxy[");
        stringBuilder.append("{next:");
        stringBuilder.append(realmGet$next() != null ? realmGet$next() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{previous:");
        stringBuilder.append(realmGet$previous() != null ? realmGet$previous() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{page:");
        stringBuilder.append(realmGet$page() != null ? realmGet$page() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{stats:");
        stringBuilder.append(realmGet$stats() != null ? "PSTripsStats" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tabType:");
        stringBuilder.append(realmGet$tabType() != null ? realmGet$tabType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{teamID:");
        stringBuilder.append(realmGet$teamID() != null ? realmGet$teamID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ownerID:");
        stringBuilder.append(realmGet$ownerID() != null ? realmGet$ownerID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pag_id:");
        stringBuilder.append(realmGet$pag_id() != null ? realmGet$pag_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastUpdated:");
        stringBuilder.append(realmGet$lastUpdated() != null ? realmGet$lastUpdated() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{reportIds:");
        stringBuilder.append("RealmList<Integer>[").append(realmGet$reportIds().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // e()'s path, the table name and f().N() are mixed with the 17/31 scheme; the version ID
        // and M0() that equals also checks are left out, so two proxies can share a hash while
        // equals returns false.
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
        // Both proxies must have a realm; path, M0() and version ID are checked before table name
        // and f().N(), and a proxy of any other class, PaginationRealmProxy included, fails the
        // getClass test.
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;

        PaginationReportsRealmProxy aPaginationReports = (PaginationReportsRealmProxy)o;

        io.realm.BaseRealm realm = proxyState.getRealm$realm();
        io.realm.BaseRealm otherRealm = aPaginationReports.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.M0() != otherRealm.M0()) {
            return false;
        }
        // Two proxies on the same row but read at different version IDs compare as unequal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.f().e().s();
        String otherTableName = aPaginationReports.proxyState.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.f().N() != aPaginationReports.proxyState.f().N()) return false;

        return true;
    }
}
