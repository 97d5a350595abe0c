/*
 * Maps the PaginationTrips model onto a Realm table with ten properties: next, previous, page,
 * stats, tabType, reportID, pag_id, lastUpdated and two string lists. A proxy is built only while
 * the thread's BaseRealm.objectContext holds the values for one row; realm$injectObjectContext()
 * copies them into proxyState and columnInfo, and each accessor then reaches the row through the
 * column indices in PaginationTripsColumnInfo. The static methods bring outside data in:
 * createOrUpdateUsingJsonObject from JSON, copyOrUpdate, copy and update from object graphs, and
 * insert through native table writes, all keyed by the pag_id primary key. createDetachedCopy goes
 * the other way and builds plain objects. A cache map passed through each call tree keeps a source
 * object from being copied twice.
 */
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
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

import nl.syvemex.passenger.model.trip.PSTripsStats;
import nl.syvemex.passenger.model.trip.PaginationTrips;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class PaginationTripsRealmProxy extends PaginationTrips
    implements RealmObjectProxy, PaginationTripsRealmProxyInterface {

    /**
     * Holds the column index of each of the ten properties, looked up by name in the schema's
     * PaginationTrips entry. The 10 passed to super matches the number of addColumnDetails calls,
     * so adding a property means raising that count, adding a field, a line in copy() and a
     * builder line in createExpectedObjectSchemaInfo().
     */
    static final class PaginationTripsColumnInfo extends ColumnInfo {
        long nextIndex;
        long previousIndex;
        long pageIndex;
        long statsIndex;
        long tabTypeIndex;
        long reportIDIndex;
        long pagIdIndex;
        long lastUpdatedIndex;
        long tripIdsUnclassifiedIndex;
        long tripIdsAllIndex;

        PaginationTripsColumnInfo(OsSchemaInfo schemaInfo) {
            super(10);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("PaginationTrips");
            // Both name arguments are identical for every property; pagIdIndex is the only index
            // field whose name differs from its property, pag_id.
            this.nextIndex = addColumnDetails("next", "next", objectSchemaInfo);
            this.previousIndex = addColumnDetails("previous", "previous", objectSchemaInfo);
            this.pageIndex = addColumnDetails("page", "page", objectSchemaInfo);
            this.statsIndex = addColumnDetails("stats", "stats", objectSchemaInfo);
            this.tabTypeIndex = addColumnDetails("tabType", "tabType", objectSchemaInfo);
            this.reportIDIndex = addColumnDetails("reportID", "reportID", objectSchemaInfo);
            this.pagIdIndex = addColumnDetails("pag_id", "pag_id", objectSchemaInfo);
            this.lastUpdatedIndex = addColumnDetails("lastUpdated", "lastUpdated", objectSchemaInfo);
            this.tripIdsUnclassifiedIndex = addColumnDetails("tripIdsUnclassified", "tripIdsUnclassified", objectSchemaInfo);
            this.tripIdsAllIndex = addColumnDetails("tripIdsAll", "tripIdsAll", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final PaginationTripsRealmProxy.PaginationTripsColumnInfo src = (PaginationTripsRealmProxy.PaginationTripsColumnInfo) rawSrc;
            final PaginationTripsRealmProxy.PaginationTripsColumnInfo dst = (PaginationTripsRealmProxy.PaginationTripsColumnInfo) rawDst;
            dst.nextIndex = src.nextIndex;
            dst.previousIndex = src.previousIndex;
            dst.pageIndex = src.pageIndex;
            dst.statsIndex = src.statsIndex;
            dst.tabTypeIndex = src.tabTypeIndex;
            dst.reportIDIndex = src.reportIDIndex;
            dst.pagIdIndex = src.pagIdIndex;
            dst.lastUpdatedIndex = src.lastUpdatedIndex;
            dst.tripIdsUnclassifiedIndex = src.tripIdsUnclassifiedIndex;
            dst.tripIdsAllIndex = src.tripIdsAllIndex;
        }
    }

    /**
     * Both this field and proxyState stay null until realm$injectObjectContext() fills them, and
     * every accessor dereferences them without a check.
     */
    private PaginationTripsRealmProxy.PaginationTripsColumnInfo columnInfo;
    private ProxyState<PaginationTrips> proxyState;
    /**
     * Built on the first realmGet$tripIdsUnclassified() call and returned unchanged after that, so
     * all callers share one RealmList per proxy.
     */
    private RealmList<String> tripIdsUnclassifiedList;
    /**
     * Built lazily by realmGet$tripIdsAll() in the same way as tripIdsUnclassifiedList.
     */
    private RealmList<String> tripIdsAllList;

    /**
     * Relies on proxyState having been assigned before this body runs. realm$injectObjectContext() is the only code in
     * this class that assigns it.
     */
    PaginationTripsRealmProxy() {
        proxyState.n();
    }

    /**
     * Reads the current thread's BaseRealm.objectContext, which newProxyInstance, copyOrUpdate and
     * createOrUpdateUsingJsonObject prime with objectContext.g(...) right before they call the
     * constructor and reset with a() right after. The early return keeps the first binding, so a
     * later call, made when the thread-local may hold another object's values, cannot rebind this
     * proxy to a different row.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // context.c() must yield a PaginationTripsColumnInfo or this cast throws
        // ClassCastException; callers pass either realm.J0().g(PaginationTrips.class) or their
        // columnInfo argument into g(...).
        this.columnInfo = (PaginationTripsRealmProxy.PaginationTripsColumnInfo) context.c();
        this.proxyState = new ProxyState<PaginationTrips>(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    @SuppressWarnings("cast")
    public Long realmGet$lastUpdated() {
        // Every getter calls proxyState.e().t() before touching the row. Here the q() test comes
        // before l(), and when it passes the getter returns null instead of boxing a number, so
        // callers must handle a null Long.
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.lastUpdatedIndex)) {
            return null;
        }
        return (long) proxyState.f().l(columnInfo.lastUpdatedIndex);
    }

    /**
     * Two write paths, chosen by proxyState.h(). When it is true, nothing is written unless
     * proxyState.c() is also true, and the write goes through the row's table with the row value
     * N() and a trailing true. When it is false, proxyState.e().t() runs first and the value goes
     * straight to the row. In both paths null takes its own call instead of being unboxed, which
     * avoids a NullPointerException on the Long. The other scalar setters follow this same shape.
     */
    @Override
    public void realmSet$lastUpdated(Long value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.lastUpdatedIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.lastUpdatedIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.lastUpdatedIndex);
            } else {
                proxyState.f().o(columnInfo.lastUpdatedIndex, value);
            }
        }
    }

    @Override
    public String realmGet$next() {
        // Unlike the numeric getters there is no separate null test; the String is returned
        // exactly as G() gives it.
        proxyState.e().t();
        return proxyState.f().G(columnInfo.nextIndex);
    }

    @Override
    public void realmSet$next(String value) {
        // Same two-path shape as realmSet$lastUpdated, with the string calls M() and c() in place
        // of K() and o().
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.nextIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.nextIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.nextIndex);
            } else {
                proxyState.f().c(columnInfo.nextIndex, value);
            }
        }
    }

    @Override
    public String realmGet$pag_id() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.pagIdIndex);
    }

    @Override
    public void realmSet$pag_id(String value) {
        // Only the h() path passes without error, and it writes nothing; the key value is instead
        // handed to row creation (j1 in createOrUpdateUsingJsonObject, the builder in copy,
        // createRowWithPrimaryKey in insert). On the other path t() runs and the setter always
        // throws RealmException, so this method can never change the key of a bound row.
        if (proxyState.h()) {
            // Ignored while the object is under construction
        } else {
            proxyState.e().t();
            throw new RealmException("Primary key field 'pag_id' cannot be changed after object was created.");
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$page() {
        proxyState.e().t();
        // Stored as a long and narrowed with (int); values written by realmSet$page, copy and
        // insert all start as an Integer, so a stored 7 reads back as 7.
        if (proxyState.f().q(columnInfo.pageIndex)) {
            return null;
        }
        return (int) proxyState.f().l(columnInfo.pageIndex);
    }

    @Override
    public void realmSet$page(Integer value) {
        // The Integer is unboxed only on the non-null branches, where K() or o() receive it; null
        // goes through L() or A() instead.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.pageIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.pageIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.pageIndex);
            } else {
                proxyState.f().o(columnInfo.pageIndex, value);
            }
        }
    }

    @Override
    public String realmGet$previous() {
        // Same plain read as realmGet$next, with no separate null test.
        proxyState.e().t();
        return proxyState.f().G(columnInfo.previousIndex);
    }

    @Override
    public void realmSet$previous(String value) {
        // Same two-path shape as realmSet$next, writing the previous column.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.previousIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.previousIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.previousIndex);
            } else {
                proxyState.f().c(columnInfo.previousIndex, value);
            }
        }
    }

    @Override
    public RealmList<String> realmGet$tripIdsAll() {
        // The first call wraps the row's STRING_LIST column in a RealmList and keeps it in
        // tripIdsAllList; later calls return that same instance after the t() call. The field is
        // never reset in this class, so it stays tied to the row this proxy was bound to.
        proxyState.e().t();
        if (tripIdsAllList != null) {
            return tripIdsAllList;
        } else {
            OsList osList = proxyState.f().H(columnInfo.tripIdsAllIndex, RealmFieldType.STRING_LIST);
            tripIdsAllList = new RealmList<String>(String.class, osList, proxyState.e());
            return tripIdsAllList;
        }
    }

    @Override
    public void realmSet$tripIdsAll(RealmList<String> value) {
        // When h() is true the setter stops early if c() is false or d() contains "tripIdsAll";
        // otherwise both cases share the code below, including the t() call. P() runs before value
        // is checked, so a null argument still reaches the column through P() and then adds
        // nothing. For a non-null value each element is added in iteration order, null elements
        // through j() and strings through n(); for example ["a", null, "b"] makes the calls
        // n("a"), j(), n("b").
        if ((proxyState.h())) {
            if (!proxyState.c() || proxyState.d().contains("tripIdsAll")) {
                return;
            }
        }
        proxyState.e().t();
        OsList osList = proxyState.f().H(columnInfo.tripIdsAllIndex, RealmFieldType.STRING_LIST);
        osList.P();
        if (value == null) {
            return;
        }
        for (String linkedObject : value) {
            if (linkedObject == null) {
                osList.j();
            } else {
                osList.n(linkedObject);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$reportID() {
        proxyState.e().t();
        // Same q() test and (int) narrowing as realmGet$page.
        if (proxyState.f().q(columnInfo.reportIDIndex)) {
            return null;
        }
        return (int) proxyState.f().l(columnInfo.reportIDIndex);
    }

    @Override
    public void realmSet$reportID(Integer value) {
        // Same two-path shape as realmSet$page, writing the reportID column.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.reportIDIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.reportIDIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.reportIDIndex);
            } else {
                proxyState.f().o(columnInfo.reportIDIndex, value);
            }
        }
    }

    @Override
    public PSTripsStats realmGet$stats() {
        // w() is tested before E(); when it passes the getter returns null, otherwise A0 receives
        // the PSTripsStats class, the value from E(), false and an empty list. No field caches the
        // result, unlike the list getters, so each call goes back through A0.
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.statsIndex)) {
            return null;
        }
        return proxyState.e().A0(PSTripsStats.class, proxyState.f().E(columnInfo.statsIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$stats(PSTripsStats value) {
        // proxyState.e() is cast to Realm here, so this cast throws ClassCastException if that
        // value is any other BaseRealm subclass.
        Realm realm = (Realm) proxyState.e();
        // On the h() path the setter returns early if c() is false or d() contains "stats". A
        // value that is not yet managed is passed to realm.b1 and the result replaces value before
        // linking, and null goes through r(). proxyState.b(value) runs before each link on both
        // paths; on the other path t() runs first and the link is written with the target row's
        // object key.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("stats")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.b1(value);
            }
            Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.statsIndex);
            } else {
                proxyState.b(value);
                // By this line value must be a RealmObjectProxy, or the cast throws
                // ClassCastException.
                row.getTable().setLink(columnInfo.statsIndex, row.getObjectKey(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().r(columnInfo.statsIndex);
            } else {
                proxyState.b(value);
                proxyState.getRow$realm().setLink(columnInfo.statsIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$tabType() {
        // Same q() test and (int) narrowing as realmGet$page.
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.tabTypeIndex)) {
            return null;
        }
        return (int) proxyState.f().l(columnInfo.tabTypeIndex);
    }

    @Override
    public void realmSet$tabType(Integer value) {
        // Same two-path shape as realmSet$page, writing the tabType column.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.tabTypeIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.tabTypeIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.tabTypeIndex);
            } else {
                proxyState.f().o(columnInfo.tabTypeIndex, value);
            }
        }
    }

    @Override
    public RealmList<String> realmGet$tripIdsUnclassified() {
        // Caches its RealmList in tripIdsUnclassifiedList the same way realmGet$tripIdsAll does.
        proxyState.e().t();
        if (tripIdsUnclassifiedList != null) {
            return tripIdsUnclassifiedList;
        } else {
            OsList osList = proxyState.f().H(columnInfo.tripIdsUnclassifiedIndex, RealmFieldType.STRING_LIST);
            tripIdsUnclassifiedList = new RealmList<String>(String.class, osList, proxyState.e());
            return tripIdsUnclassifiedList;
        }
    }

    @Override
    public void realmSet$tripIdsUnclassified(RealmList<String> value) {
        // Same early-return rule and P()-then-add sequence as realmSet$tripIdsAll, checking d()
        // for "tripIdsUnclassified".
        if ((proxyState.h())) {
            if (!proxyState.c() || proxyState.d().contains("tripIdsUnclassified")) {
                return;
            }
        }
        proxyState.e().t();
        OsList osList = proxyState.f().H(columnInfo.tripIdsUnclassifiedIndex, RealmFieldType.STRING_LIST);
        osList.P();
        if (value == null) {
            return;
        }
        for (String linkedObject : value) {
            if (linkedObject == null) {
                osList.j();
            } else {
                osList.n(linkedObject);
            }
        }
    }

    /**
     * Built once when the class is loaded and handed to every caller of
     * getExpectedObjectSchemaInfo().
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    // Flags per property: primary key, indexed, required
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 10 matches the ten property lines below. pag_id is the only property whose first
        // flag is true, and it is the column that createOrUpdateUsingJsonObject, copyOrUpdate and
        // insert search. stats names PSTripsStats as its link target, and the two lists are added
        // through d() as STRING_LIST.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "PaginationTrips", false, 10, 0);
        builder.c("", "next", RealmFieldType.STRING, false, false, false);
        builder.c("", "previous", RealmFieldType.STRING, false, false, false);
        builder.c("", "page", RealmFieldType.INTEGER, false, false, false);
        builder.b("", "stats", RealmFieldType.OBJECT, "PSTripsStats");
        builder.c("", "tabType", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "reportID", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "pag_id", RealmFieldType.STRING, true, false, false);
        builder.c("", "lastUpdated", RealmFieldType.INTEGER, false, false, false);
        builder.d("", "tripIdsUnclassified", RealmFieldType.STRING_LIST, false);
        builder.d("", "tripIdsAll", RealmFieldType.STRING_LIST, false);
        return builder.e();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call builds a new column info from the given schema; nothing in this class caches it.
     */
    public static PaginationTripsRealmProxy.PaginationTripsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PaginationTripsRealmProxy.PaginationTripsColumnInfo(schemaInfo);
    }

    /**
     * With update true it first looks for an existing row by pag_id, searching for a null key when
     * pag_id is missing or null, since JSONObject.isNull is true in both cases. If no row is
     * found, or update is false, a new object is created with the key from the JSON, and a missing
     * pag_id key throws IllegalArgumentException. Example: update true and {"page":2} with no
     * pag_id updates a row with a null key if one exists, otherwise it fails on has("pag_id").
     */
    @SuppressWarnings("cast")
    public static PaginationTrips createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
            boolean update) throws JSONException {
        // Capacity 3 matches the three non-scalar properties that can be added below: stats and
        // the two lists.
        final List<String> excludeFields = new ArrayList<String>(3);
        PaginationTrips obj = null;
        if (update) {
            Table table = realm.y1(PaginationTrips.class);
            // This method is static, so the pag_id column index comes from the realm's column info
            // for PaginationTrips rather than from a field.
            long pkColumnIndex = ((PaginationTripsRealmProxy.PaginationTripsColumnInfo) realm.J0().g(PaginationTrips.class)).pagIdIndex;
            long rowIndex;
            if (json.isNull("pag_id")) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                rowIndex = table.h(pkColumnIndex, json.getString("pag_id"));
            }
            // -1 is the not-found result of both lookups; a found row is wrapped in a proxy bound
            // through the object context, and the setters below then overwrite its fields.
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The context is filled before new PaginationTripsRealmProxy() and reset with a() in finally, so it
                    // is cleared even if construction throws.
                    objectContext.g(realm, table.v(rowIndex), realm.J0().g(PaginationTrips.class), false, Collections.<String> emptyList());
                    obj = new PaginationTripsRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        // Only properties present in the JSON go into excludeFields, which reaches j1 with the
        // key. pag_id is passed to j1 instead of a setter, since realmSet$pag_id can only throw or
        // do nothing.
        if (obj == null) {
            if (json.has("stats")) {
                excludeFields.add("stats");
            }
            if (json.has("tripIdsUnclassified")) {
                excludeFields.add("tripIdsUnclassified");
            }
            if (json.has("tripIdsAll")) {
                excludeFields.add("tripIdsAll");
            }
            if (json.has("pag_id")) {
                if (json.isNull("pag_id")) {
                    obj = (PaginationTripsRealmProxy) realm.j1(PaginationTrips.class, null, true, excludeFields);
                } else {
                    obj = (PaginationTripsRealmProxy) realm.j1(PaginationTrips.class, json.getString("pag_id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'pag_id'.");
            }
        }
        // Each key is handled only when present: an absent key leaves the column as it was, while
        // an explicit JSON null writes null. getInt and getLong throw JSONException when the value
        // cannot be read as a number.
        if (json.has("next")) {
            if (json.isNull("next")) {
                ((PaginationTripsRealmProxyInterface) obj).realmSet$next(null);
            } else {
                ((PaginationTripsRealmProxyInterface) obj).realmSet$next((String) json.getString("next"));
            }
        }
        if (json.has("previous")) {
            if (json.isNull("previous")) {
                ((PaginationTripsRealmProxyInterface) obj).realmSet$previous(null);
            } else {
                ((PaginationTripsRealmProxyInterface) obj).realmSet$previous((String) json.getString("previous"));
            }
        }
        if (json.has("page")) {
            if (json.isNull("page")) {
                ((PaginationTripsRealmProxyInterface) obj).realmSet$page(null);
            } else {
                ((PaginationTripsRealmProxyInterface) obj).realmSet$page((int) json.getInt("page"));
            }
        }
        if (json.has("stats")) {
            if (json.isNull("stats")) {
                ((PaginationTripsRealmProxyInterface) obj).realmSet$stats(null);
            } else {
                // The nested JSON object goes to
                // PSTripsStatsRealmProxy.createOrUpdateUsingJsonObject with the same realm and
                // update flag, and whatever it returns is linked through realmSet$stats.
                PSTripsStats statsObj = PSTripsStatsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("stats"), update);
                ((PaginationTripsRealmProxyInterface) obj).realmSet$stats(statsObj);
            }
        }
        if (json.has("tabType")) {
            if (json.isNull("tabType")) {
                ((PaginationTripsRealmProxyInterface) obj).realmSet$tabType(null);
            } else {
                ((PaginationTripsRealmProxyInterface) obj).realmSet$tabType((int) json.getInt("tabType"));
            }
        }
        if (json.has("reportID")) {
            if (json.isNull("reportID")) {
                ((PaginationTripsRealmProxyInterface) obj).realmSet$reportID(null);
            } else {
                ((PaginationTripsRealmProxyInterface) obj).realmSet$reportID((int) json.getInt("reportID"));
            }
        }
        if (json.has("lastUpdated")) {
            if (json.isNull("lastUpdated")) {
                ((PaginationTripsRealmProxyInterface) obj).realmSet$lastUpdated(null);
            } else {
                ((PaginationTripsRealmProxyInterface) obj).realmSet$lastUpdated((long) json.getLong("lastUpdated"));
            }
        }
        // Both lists are handed with their key and the update flag to
        // ProxyUtils.setRealmListWithJsonObject after the scalar fields; the getters used here
        // also build and keep the cached RealmList fields.
        ProxyUtils.setRealmListWithJsonObject(realm, ((PaginationTripsRealmProxyInterface) obj).realmGet$tripIdsUnclassified(), json, "tripIdsUnclassified", update);
        ProxyUtils.setRealmListWithJsonObject(realm, ((PaginationTripsRealmProxyInterface) obj).realmGet$tripIdsAll(), json, "tripIdsAll", update);
        return obj;
    }

    /**
     * Returns object itself when it is a non-frozen proxy whose Realm has the same path as realm;
     * frozen objects skip these checks and are copied. Otherwise the cache is consulted first;
     * then, with update true, the pag_id column is searched and a match is bound to a new proxy
     * and refreshed by update(). No match, or update false, falls through to copy().
     */
    public static PaginationTrips copyOrUpdate(Realm realm, PaginationTripsRealmProxy.PaginationTripsColumnInfo columnInfo, PaginationTrips object, boolean update, Map cache, Set flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                final BaseRealm thisRealm = realm;
                // The thread test runs before the path test, so an object from another thread
                // throws IllegalArgumentException even when its Realm has the same path.
                if (otherRealm.threadId != thisRealm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(thisRealm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // cache maps each source object to the managed object made for it in this call tree, so a
        // PaginationTrips reached twice is handled once.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (PaginationTrips) cachedRealmObject;
        }

        PaginationTrips realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.y1(PaginationTrips.class);
            long pkColumnIndex = columnInfo.pagIdIndex;
            String value = ((PaginationTripsRealmProxyInterface) object).realmGet$pag_id();
            long rowIndex;
            if (value == null) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                rowIndex = table.h(pkColumnIndex, value);
            }
            // A missing row turns the call into a plain copy even though update was requested;
            // copy still receives the original update flag for the nested stats.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new PaginationTripsRealmProxy();
                    // The cache entry is put before update() runs, so nested copies that lead back
                    // to object find this proxy.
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
     * Writes every scalar and list field into an OsObjectBuilder, turns it into a row with j1(),
     * binds that row with newProxyInstance, and links stats last. Example: a source with page 3,
     * pag_id "x" and null stats yields a managed object with page 3 under key "x" whose stats link
     * goes through realmSet$stats(null).
     */
    public static PaginationTrips copy(Realm realm, PaginationTripsRealmProxy.PaginationTripsColumnInfo columnInfo, PaginationTrips newObject, boolean update, Map cache, Set flags) {
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PaginationTrips) cachedRealmObject;
        }

        PaginationTripsRealmProxyInterface realmObjectSource = (PaginationTripsRealmProxyInterface) newObject;

        Table table = realm.y1(PaginationTrips.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.h1(columnInfo.nextIndex, realmObjectSource.realmGet$next());
        builder.h1(columnInfo.previousIndex, realmObjectSource.realmGet$previous());
        builder.a1(columnInfo.pageIndex, realmObjectSource.realmGet$page());
        builder.a1(columnInfo.tabTypeIndex, realmObjectSource.realmGet$tabType());
        builder.a1(columnInfo.reportIDIndex, realmObjectSource.realmGet$reportID());
        builder.h1(columnInfo.pagIdIndex, realmObjectSource.realmGet$pag_id());
        builder.b1(columnInfo.lastUpdatedIndex, realmObjectSource.realmGet$lastUpdated());
        builder.i1(columnInfo.tripIdsUnclassifiedIndex, realmObjectSource.realmGet$tripIdsUnclassified());
        builder.i1(columnInfo.tripIdsAllIndex, realmObjectSource.realmGet$tripIdsAll());

        PaginationTripsRealmProxy managedCopy = newProxyInstance(realm, builder.j1());
        // Cached before stats is handled, so a PSTripsStats graph that leads back to newObject
        // gets managedCopy instead of creating a second row with the same key.
        cache.put(newObject, managedCopy);

        PSTripsStats statsObj = realmObjectSource.realmGet$stats();
        if (statsObj == null) {
            managedCopy.realmSet$stats(null);
        } else {
            // A stats object already copied in this call tree is reused; otherwise it goes through
            // PSTripsStatsRealmProxy.copyOrUpdate with the same update flag, cache and flags.
            PSTripsStats cachestats = (PSTripsStats) cache.get(statsObj);
            if (cachestats != null) {
                managedCopy.realmSet$stats(cachestats);
            } else {
                managedCopy.realmSet$stats(PSTripsStatsRealmProxy.copyOrUpdate(realm, (PSTripsStatsRealmProxy.PSTripsStatsColumnInfo) realm.getSchema().getColumnInfo(PSTripsStats.class), statsObj, update, cache, flags));
            }
        }

        return managedCopy;
    }

    /**
     * Writes object straight into the native table and returns its row key, without building a
     * proxy for it. An object already managed by a Realm with the same path returns its existing
     * key; otherwise the row is looked up by pag_id and created with that key when absent. This
     * method stores Long row keys in the cache, while copy stores proxies.
     */
    public static long insert(Realm realm, PaginationTrips object, Map cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.y1(PaginationTrips.class);
        long tableNativePtr = table.getNativePtr();
        PaginationTripsRealmProxy.PaginationTripsColumnInfo columnInfo = (PaginationTripsRealmProxy.PaginationTripsColumnInfo) realm.J0().g(PaginationTrips.class);
        long pkColumnIndex = columnInfo.pagIdIndex;
        String primaryKeyValue = ((PaginationTripsRealmProxyInterface) object).realmGet$pag_id();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            Table.O(primaryKeyValue);
        }
        // The cache value is the row key as a Long; the (Long) cast on the stats lookup below
        // would throw ClassCastException if the map held a proxy for that object.
        cache.put(object, rowIndex);
        String realmGet$next = ((PaginationTripsRealmProxyInterface)object).realmGet$next();
        // A null field is skipped instead of written, so nothing is stored for it on this row; the
        // same holds for each scalar and for stats below.
        if (realmGet$next != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nextIndex, rowIndex, realmGet$next, false);
        }
        String realmGet$previous = ((PaginationTripsRealmProxyInterface)object).realmGet$previous();
        if (realmGet$previous != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.previousIndex, rowIndex, realmGet$previous, false);
        }
        Number realmGet$page = ((PaginationTripsRealmProxyInterface)object).realmGet$page();
        if (realmGet$page != null) {
            // Integer fields are widened with longValue(), so page 4 is written as 4L.
            Table.nativeSetLong(tableNativePtr, columnInfo.pageIndex, rowIndex, realmGet$page.longValue(), false);
        }

        PSTripsStats statsObj = ((PaginationTripsRealmProxyInterface)object).realmGet$stats();
        if (statsObj != null) {
            // stats is inserted recursively only when the cache has no key for it yet, so a
            // PSTripsStats shared by several objects gets one row.
            Long cachestats = (Long) cache.get(statsObj);
            if (cachestats == null) {
                cachestats = PSTripsStatsRealmProxy.insert(realm, statsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.statsIndex, rowIndex, cachestats, false);
        }

        Number realmGet$tabType = ((PaginationTripsRealmProxyInterface)object).realmGet$tabType();
        if (realmGet$tabType != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.tabTypeIndex, rowIndex, realmGet$tabType.longValue(), false);
        }
        Number realmGet$reportID = ((PaginationTripsRealmProxyInterface)object).realmGet$reportID();
        if (realmGet$reportID != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.reportIDIndex, rowIndex, realmGet$reportID.longValue(), false);
        }
        Number realmGet$lastUpdated = ((PaginationTripsRealmProxyInterface)object).realmGet$lastUpdated();
        if (realmGet$lastUpdated != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.lastUpdatedIndex, rowIndex, realmGet$lastUpdated.longValue(), false);
        }
        RealmList<String> tripIdsUnclassifiedList = ((PaginationTripsRealmProxyInterface) object).realmGet$tripIdsUnclassified();
        if (tripIdsUnclassifiedList != null) {
            // A non-null list has each element added in order, null elements through j() and
            // strings through n(); an empty list adds nothing and a null list is skipped.
            OsList tripIdsUnclassifiedOsList = new OsList(table.v(rowIndex), columnInfo.tripIdsUnclassifiedIndex);
            for (String tripIdsUnclassifiedItem : tripIdsUnclassifiedList) {
                if (tripIdsUnclassifiedItem == null) {
                    tripIdsUnclassifiedOsList.j();
                } else {
                    tripIdsUnclassifiedOsList.n((String) tripIdsUnclassifiedItem);
                }
            }
        }

        RealmList<String> tripIdsAllList = ((PaginationTripsRealmProxyInterface) object).realmGet$tripIdsAll();
        if (tripIdsAllList != null) {
            // Handled exactly as tripIdsUnclassified above, on the tripIdsAll column.
            OsList tripIdsAllOsList = new OsList(table.v(rowIndex), columnInfo.tripIdsAllIndex);
            for (String tripIdsAllItem : tripIdsAllList) {
                if (tripIdsAllItem == null) {
                    tripIdsAllOsList.j();
                } else {
                    tripIdsAllOsList.n((String) tripIdsAllItem);
                }
            }
        }

        return rowIndex;
    }

    @SuppressWarnings("cast")
    public static PaginationTrips createDetachedCopy(PaginationTrips realmObject, int currentDepth, int maxDepth, Map cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache holds CacheData with the shallowest depth seen. Reaching the same object at an
        // equal or deeper level returns the earlier copy; reaching it shallower, for example depth
        // 1 after a visit at depth 2, refills that same instance and lowers minDepth to 1 so its
        // link can be followed further.
        RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        PaginationTrips unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new PaginationTrips();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (PaginationTrips) cachedObject.object;
            }
            unmanagedObject = (PaginationTrips) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        PaginationTripsRealmProxyInterface unmanagedCopy = (PaginationTripsRealmProxyInterface) unmanagedObject;
        PaginationTripsRealmProxyInterface realmSource = (PaginationTripsRealmProxyInterface) realmObject;
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        int nextDepth = currentDepth + 1;

        unmanagedCopy.realmSet$next(realmSource.realmGet$next());
        unmanagedCopy.realmSet$previous(realmSource.realmGet$previous());
        unmanagedCopy.realmSet$page(realmSource.realmGet$page());
        unmanagedCopy.realmSet$stats(PSTripsStatsRealmProxy.createDetachedCopy(realmSource.realmGet$stats(), nextDepth, maxDepth, cache));
        unmanagedCopy.realmSet$tabType(realmSource.realmGet$tabType());
        unmanagedCopy.realmSet$reportID(realmSource.realmGet$reportID());
        unmanagedCopy.realmSet$pag_id(realmSource.realmGet$pag_id());
        unmanagedCopy.realmSet$lastUpdated(realmSource.realmGet$lastUpdated());

        // The copy gets new RealmList instances filled by addAll, so it holds its own list of
        // strings rather than the managed list.
        unmanagedCopy.realmSet$tripIdsUnclassified(new RealmList<String>());
        unmanagedCopy.realmGet$tripIdsUnclassified().addAll(realmSource.realmGet$tripIdsUnclassified());

        unmanagedCopy.realmSet$tripIdsAll(new RealmList<String>());
        unmanagedCopy.realmGet$tripIdsAll().addAll(realmSource.realmGet$tripIdsAll());

        return unmanagedObject;
    }

    // Creates a proxy bound to the given row through the thread's object context
    static PaginationTripsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The context is filled before the proxy is built and reset with clear() afterwards; realm$injectObjectContext() reads
        // its values from this same context.
        objectContext.g(realm, row, realm.J0().g(PaginationTrips.class), false, Collections.<String> emptyList());
        PaginationTripsRealmProxy obj = new PaginationTripsRealmProxy();
        objectContext.a();
        return obj;
    }

    /**
     * Rewrites every field of the row behind realmObject from newObject through an
     * OsObjectBuilder, then calls k1() and returns realmObject, the same proxy passed in. A null
     * stats goes to e1() and a cached one to f1(); an uncached one goes through
     * PSTripsStatsRealmProxy.copyOrUpdate with update forced to true.
     */
    static PaginationTrips update(Realm realm, PaginationTripsRealmProxy.PaginationTripsColumnInfo columnInfo, PaginationTrips realmObject, PaginationTrips newObject, Map cache, Set flags) {
        PaginationTripsRealmProxyInterface realmObjectTarget = (PaginationTripsRealmProxyInterface) realmObject;
        PaginationTripsRealmProxyInterface realmObjectSource = (PaginationTripsRealmProxyInterface) newObject;
        Table table = realm.y1(PaginationTrips.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.h1(columnInfo.nextIndex, realmObjectSource.realmGet$next());
        builder.h1(columnInfo.previousIndex, realmObjectSource.realmGet$previous());
        builder.a1(columnInfo.pageIndex, realmObjectSource.realmGet$page());

        PSTripsStats statsObj = realmObjectSource.realmGet$stats();
        if (statsObj == null) {
            builder.e1(columnInfo.statsIndex);
        } else {
            PSTripsStats cachestats = (PSTripsStats) cache.get(statsObj);
            if (cachestats != null) {
                builder.f1(columnInfo.statsIndex, cachestats);
            } else {
                builder.addObject(columnInfo.statsIndex, PSTripsStatsRealmProxy.copyOrUpdate(realm, (PSTripsStatsRealmProxy.PSTripsStatsColumnInfo) realm.getSchema().getColumnInfo(PSTripsStats.class), statsObj, true, cache, flags));
            }
        }

        builder.a1(columnInfo.tabTypeIndex, realmObjectSource.realmGet$tabType());
        builder.a1(columnInfo.reportIDIndex, realmObjectSource.realmGet$reportID());
        // pag_id is written with the same value that copyOrUpdate used to find this row, so the
        // key stays unchanged.
        builder.h1(columnInfo.pagIdIndex, realmObjectSource.realmGet$pag_id());
        builder.b1(columnInfo.lastUpdatedIndex, realmObjectSource.realmGet$lastUpdated());
        builder.i1(columnInfo.tripIdsUnclassifiedIndex, realmObjectSource.realmGet$tripIdsUnclassified());
        builder.i1(columnInfo.tripIdsAllIndex, realmObjectSource.realmGet$tripIdsAll());
        builder.k1();
        return realmObject;
    }

    @Override
    public String toString() {
        // Returns "Invalid object" for an invalid proxy before any getter runs. stats is shown
        // only as its type name and lists only by size, so page 2 with empty lists prints {page:2}
        // and RealmList<String>[0].
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PaginationTrips = proxy[");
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
        stringBuilder.append("{reportID:");
        stringBuilder.append(realmGet$reportID() != null ? realmGet$reportID() : "null");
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
        stringBuilder.append("{tripIdsUnclassified:");
        stringBuilder.append("RealmList<String>[").append(realmGet$tripIdsUnclassified().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tripIdsAll:");
        stringBuilder.append("RealmList<String>[").append(realmGet$tripIdsAll().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Combines the realm path, the table name from s() and the row value N() with the 17 and
        // 31 scheme, folding the long as rowIndex ^ (rowIndex >>> 32). Example: null path and name
        // with row 5 give 17*31=527, then 527*31=16337, then 16337*31+5=506452.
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
        // Requires the exact proxy class, so a PaginationTrips that is not an PaginationTripsRealmProxy is never equal to
        // this one.
        if (o == null || getClass() != o.getClass()) return false;
        PaginationTripsRealmProxy aPaginationTrips = (PaginationTripsRealmProxy)o;

        // Two proxies are equal only when they share realm path, M0() result, version ID, table
        // name and N() value; hashCode uses a subset of these, so equal proxies always have equal
        // hashes.
        BaseRealm realm = proxyState.e();
        BaseRealm otherRealm = aPaginationTrips.proxyState.e();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (realm.M0() != otherRealm.M0()) return false;
        // Comparing version IDs means two proxies for the same row read at different versions are
        // not equal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) { return false; }

        String tableName = proxyState.f().e().s();
        String otherTableName = aPaginationTrips.proxyState.f().e().s();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        if (proxyState.f().N() != aPaginationTrips.proxyState.f().N()) return false;

        return true;
    }
}
