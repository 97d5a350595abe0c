/*
 * Backs the Report model with a stored row: each realmGet$/realmSet$ pair reads or writes one
 * column through proxyState, using column indexes that ReportColumnInfo looks up by name in the
 * "Report" object schema. The static methods move whole objects in and out:
 * createOrUpdateUsingJsonObject fills one from JSON, copyOrUpdate chooses between update and copy
 * by searching for the id primary key, insert writes straight through native table calls, and
 * createDetachedCopy builds plain Report objects down to a depth limit. Linked Criteria,
 * Owner_data, Team, ReportExpenses, History and PaginationTrips objects are handed to their own
 * proxy classes, and a shared cache map lets each source object be handled once so cycles end. A
 * proxy takes its state from BaseRealm.objectContext while it is constructed, so each place that
 * builds one calls objectContext.g(...) right before new ReportRealmProxy().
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

import nl.syvemex.passenger.model.Owner_data;
import nl.syvemex.passenger.model.reports.Criteria;
import nl.syvemex.passenger.model.reports.History;
import nl.syvemex.passenger.model.reports.Report;
import nl.syvemex.passenger.model.reports.ReportExpenses;
import nl.syvemex.passenger.model.teams.Team;
import nl.syvemex.passenger.model.trip.PaginationTrips;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Report so it can be returned wherever a Report is expected, and implements
 * RealmObjectProxy so the static helpers here and in other proxy classes can reach its state
 * through realmGet$proxyState().
 */
public class ReportRealmProxy extends Report implements RealmObjectProxy, ReportRealmInterface {

    /**
     * Holds the column index of each of the 18 Report fields for one schema; every accessor passes
     * these longs to the row instead of looking a column up by name on each call.
     */
    static final class ReportColumnInfo extends ColumnInfo {
        long idIndex;
        long approvalStatusIndex;
        long createdIndex;
        long distanceIndex;
        long nameIndex;
        long descriptionIndex;
        long modifiedIndex;
        long enabledIndex;
        long aggregateIndex;
        long criteriaIndex;
        long ownerIndex;
        long owner_idIndex;
        long tripsIndex;
        long teamIndex;
        long frequencyIndex;
        long expensesIndex;
        long historyIndex;
        long paginationTripsIndex;

        /**
         * super(18) matches the 18 index fields below. Each index comes from b() called with the
         * field's name, given twice, and the "Report" object schema, so a field renamed in the
         * schema must be renamed in both strings here.
         */
        ReportColumnInfo(OsSchemaInfo schemaInfo) {
            super(18);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Report");
            this.idIndex = b("id", "id", objectSchemaInfo);
            this.approvalStatusIndex = b("approval_status", "approval_status", objectSchemaInfo);
            this.createdIndex = b("created", "created", objectSchemaInfo);
            this.distanceIndex = b("distance", "distance", objectSchemaInfo);
            this.nameIndex = b("name", "name", objectSchemaInfo);
            this.descriptionIndex = b("description", "description", objectSchemaInfo);
            this.modifiedIndex = b("modified", "modified", objectSchemaInfo);
            this.enabledIndex = b("enabled", "enabled", objectSchemaInfo);
            this.aggregateIndex = b("aggregate", "aggregate", objectSchemaInfo);
            this.criteriaIndex = b("criteria", "criteria", objectSchemaInfo);
            this.ownerIndex = b("owner", "owner", objectSchemaInfo);
            this.owner_idIndex = b("owner_id", "owner_id", objectSchemaInfo);
            this.tripsIndex = b("trips", "trips", objectSchemaInfo);
            this.teamIndex = b("team", "team", objectSchemaInfo);
            this.frequencyIndex = b("frequency", "frequency", objectSchemaInfo);
            this.expensesIndex = b("expenses", "expenses", objectSchemaInfo);
            this.historyIndex = b("history", "history", objectSchemaInfo);
            this.paginationTripsIndex = b("paginationTrips", "paginationTrips", objectSchemaInfo);
        }

        @SuppressWarnings("HardCodedStringLiteral")
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            // Both casts require ReportColumnInfo arguments; any other ColumnInfo subclass throws
            // ClassCastException. Every index field has to be listed below, since a field left out
            // would keep the destination's old value.
            final ReportColumnInfo src2 = (ReportColumnInfo) src;
            final ReportColumnInfo dst2 = (ReportColumnInfo) dst;
            dst2.idIndex = src2.idIndex;
            dst2.approvalStatusIndex = src2.approvalStatusIndex;
            dst2.createdIndex = src2.createdIndex;
            dst2.distanceIndex = src2.distanceIndex;
            dst2.nameIndex = src2.nameIndex;
            dst2.descriptionIndex = src2.descriptionIndex;
            dst2.modifiedIndex = src2.modifiedIndex;
            dst2.enabledIndex = src2.enabledIndex;
            dst2.aggregateIndex = src2.aggregateIndex;
            dst2.criteriaIndex = src2.criteriaIndex;
            dst2.ownerIndex = src2.ownerIndex;
            dst2.owner_idIndex = src2.owner_idIndex;
            dst2.tripsIndex = src2.tripsIndex;
            dst2.teamIndex = src2.teamIndex;
            dst2.frequencyIndex = src2.frequencyIndex;
            dst2.expensesIndex = src2.expensesIndex;
            dst2.historyIndex = src2.historyIndex;
            dst2.paginationTripsIndex = src2.paginationTripsIndex;
        }
    }

    /**
     * Set only by realm$injectObjectContext, from the context's c(); every accessor reads its
     * indexes, so it must be set before any field access.
     */
    private ReportColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs; that method uses null as its test for whether
     * setup has happened, and every accessor dereferences this field without a check.
     */
    private ProxyState<Report> proxyState;
    /**
     * These three hold list wrappers built on the first call to the matching getter and returned
     * as the same instance afterwards; no setter resets them.
     */
    private RealmList<String> frequencyRealmList;
    private RealmList<History> historyRealmList;
    private RealmList<PaginationTrips> paginationTripsRealmList;
    /**
     * Built once when the class loads, so every call to getExpectedObjectSchemaInfo hands out this
     * same object.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Package-private; in this class new instances are made only in newProxyInstance, copyOrUpdate
     * and createOrUpdateUsingJsonObject, and each of them calls objectContext.g(...) first.
     */
    ReportRealmProxy() {
        proxyState.n();
    }

    @SuppressWarnings("cast")
    @Override
    public void realm$injectObjectContext() {
        // Returns at once when proxyState is already set, so a second call keeps the first context
        // instead of taking whatever the context holds later.
        if (proxyState != null) {
            return;
        }
        // Column info and the four values passed to p, q, m and o all come from this one context
        // object, so it must hold this proxy's data at the moment the method runs; a context left
        // over from another object would bind the proxy to the wrong row.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (ReportColumnInfo) context.c();
        proxyState = new ProxyState<Report>(this);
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
    public Integer realmGet$id() {
        // Order shared by the nullable numeric getters: t() is called on the BaseRealm from
        // proxyState.e() before any read, then a true q() on the Row returns null, and otherwise
        // the long from l() is returned. For the Integer fields the (int) cast keeps only the low
        // 32 bits of that long.
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.idIndex)) {
            return null;
        }
        return (int) proxyState.f().l(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(Integer value) {
        // The h() branch is the only way this setter returns without throwing, whatever the value.
        if (proxyState.h()) {
            // The primary key is set when the object is created
            return;
        }
        // Outside the h() branch every call throws, even when value equals the stored id. A new id
        // reaches the row only through the builder in copy or update, or as the key argument to
        // realm.j1 in createOrUpdateUsingJsonObject.
        proxyState.e().t();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public Integer realmGet$approval_status() {
        // Same null test and narrowing cast as realmGet$id; a stored value outside the int range
        // comes back with only its low 32 bits.
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.approvalStatusIndex)) {
            return null;
        }
        return (int) proxyState.f().l(columnInfo.approvalStatusIndex);
    }

    @Override
    public void realmSet$approval_status(Integer value) {
        // The setters share two paths. When h() is true, nothing is written unless c() is also
        // true, and the write goes through the row's e() table with the row's N() and a final true
        // argument; otherwise t() is called and the row is written directly. Both paths send null
        // to its own call (L or A) rather than to the value call, so null stays null instead of
        // becoming zero.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.approvalStatusIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.approvalStatusIndex, row.N(), value, true);
            }
        } else {
            // t() is called before the write here just as before every read in the getters.
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.approvalStatusIndex);
            } else {
                proxyState.f().o(columnInfo.approvalStatusIndex, value);
            }
        }
    }

    @Override
    public Long realmGet$created() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.createdIndex)) {
            return null;
        }
        // Long fields need no cast: the long from l() is boxed into the returned Long unchanged.
        return proxyState.f().l(columnInfo.createdIndex);
    }

    @Override
    public void realmSet$created(Long value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            if (value == null) {
                // Same two-branch write as realmSet$approval_status; only the column index
                // differs, and the Long value goes to K() and o() without narrowing.
                row.e().L(columnInfo.createdIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.createdIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.createdIndex);
            } else {
                proxyState.f().o(columnInfo.createdIndex, value);
            }
        }
    }

    @Override
    public Long realmGet$distance() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.distanceIndex)) {
            return null;
        }
        // distance and modified use exactly the same null test and read as created; the three
        // differ only in their column index.
        return proxyState.f().l(columnInfo.distanceIndex);
    }

    @Override
    public void realmSet$distance(Long value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.distanceIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.distanceIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.distanceIndex);
            } else {
                proxyState.f().o(columnInfo.distanceIndex, value);
            }
        }
    }

    @Override
    public String realmGet$name() {
        // Strings get no separate null test: whatever G() returns for the column, null included,
        // is returned as is.
        proxyState.e().t();
        return proxyState.f().G(columnInfo.nameIndex);
    }

    @Override
    public void realmSet$name(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.nameIndex, row.N(), true);
            } else {
                // Strings use M() in the h() branch and c() in the other, where the numeric
                // setters use K() and o(); null still goes through L() or A().
                row.e().M(columnInfo.nameIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.nameIndex);
            } else {
                // Setting an empty string takes this call, not A(), so "" and null stay distinct
                // values.
                proxyState.f().c(columnInfo.nameIndex, value);
            }
        }
    }

    @Override
    public String realmGet$description() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.descriptionIndex);
    }

    @Override
    public void realmSet$description(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.descriptionIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.descriptionIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.descriptionIndex);
            } else {
                proxyState.f().c(columnInfo.descriptionIndex, value);
            }
        }
    }

    @Override
    public Long realmGet$modified() {
        // Same pattern as realmGet$created, with the modified column index.
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.modifiedIndex)) {
            return null;
        }
        return proxyState.f().l(columnInfo.modifiedIndex);
    }

    @Override
    public void realmSet$modified(Long value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.modifiedIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.modifiedIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.modifiedIndex);
            } else {
                proxyState.f().o(columnInfo.modifiedIndex, value);
            }
        }
    }

    @Override
    public Boolean realmGet$enabled() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.enabledIndex)) {
            return null;
        }
        // Boolean columns keep the same q() null test but read through k() instead of l().
        return proxyState.f().k(columnInfo.enabledIndex);
    }

    @Override
    public void realmSet$enabled(Boolean value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.enabledIndex, row.N(), true);
            } else {
                // G() and f() take the Boolean for the two branches; a null Boolean still goes
                // through L() or A(), so null never turns into false.
                row.e().G(columnInfo.enabledIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.enabledIndex);
            } else {
                proxyState.f().f(columnInfo.enabledIndex, value);
            }
        }
    }

    @Override
    public Boolean realmGet$aggregate() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.aggregateIndex)) {
            return null;
        }
        return proxyState.f().k(columnInfo.aggregateIndex);
    }

    @Override
    public void realmSet$aggregate(Boolean value) {
        // Same flow as realmSet$enabled for the aggregate column.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.aggregateIndex, row.N(), true);
            } else {
                row.e().G(columnInfo.aggregateIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.aggregateIndex);
            } else {
                proxyState.f().f(columnInfo.aggregateIndex, value);
            }
        }
    }

    @Override
    public Criteria realmGet$criteria() {
        // Single links are tested with w() rather than q(), and unlike the lists they have no
        // field cache, so A0 is called on every read with the key from E(), false and an empty
        // string list.
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.criteriaIndex)) {
            return null;
        }
        return proxyState.e().A0(Criteria.class, proxyState.f().E(columnInfo.criteriaIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$criteria(Criteria value) {
        // The cast to Realm runs before any branch, so a proxy whose proxyState.e() is some other
        // BaseRealm subtype throws ClassCastException even for a null value.
        final Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            // "criteria" is the same name createOrUpdateUsingJsonObject puts into excludeFields
            // when its JSON has that key; when the collection from d() contains it, the setter
            // returns without writing.
            if (proxyState.d().contains("criteria")) {
                return;
            }
            // An unmanaged value is replaced by the result of realm.Z0 before linking, since the
            // later cast to RealmObjectProxy needs the replacement; a managed value is used
            // unchanged.
            if (value != null && !(RealmObject.isManaged(value))) {
                value = realm.Z0((Criteria) value);
            }

            Row row = proxyState.f();
            if (value == null) {
                // Null removes the link with r() in both branches instead of storing any key.
                row.r(columnInfo.criteriaIndex);
            } else {
                // proxyState.b(value) runs before the key of the value's row is read, in both
                // branches, so it always sees the value that is about to be linked.
                proxyState.b(value);
                row.getTable().setLink(columnInfo.criteriaIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().r(columnInfo.criteriaIndex);
            } else {
                proxyState.b(value);
                // Outside the h() branch unmanaged values are not converted, so the value must
                // already be a RealmObjectProxy or the cast throws ClassCastException.
                proxyState.getRow$realm().setLink(columnInfo.criteriaIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public Owner_data realmGet$owner() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.ownerIndex)) {
            return null;
        }
        // Same link read as realmGet$criteria, building an Owner_data for the key from E().
        return proxyState.e().A0(Owner_data.class, proxyState.f().E(columnInfo.ownerIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$owner(Owner_data value) {
        // Same flow as realmSet$criteria, checking the name "owner" and converting unmanaged
        // values with realm.Z0.
        final Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("owner")) {
                return;
            }
            if (value != null && !(RealmObject.isManaged(value))) {
                value = realm.Z0((Owner_data) value);
            }

            Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.ownerIndex);
            } else {
                proxyState.b(value);
                row.getTable().setLink(columnInfo.ownerIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().r(columnInfo.ownerIndex);
            } else {
                proxyState.b(value);
                proxyState.getRow$realm().setLink(columnInfo.ownerIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public Integer realmGet$owner_id() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.owner_idIndex)) {
            return null;
        }
        // owner_id is a plain integer column kept apart from the owner link; neither setter
        // changes the other, so the two can disagree.
        return (int) proxyState.f().l(columnInfo.owner_idIndex);
    }

    @Override
    public void realmSet$owner_id(Integer value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.owner_idIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.owner_idIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.owner_idIndex);
            } else {
                proxyState.f().o(columnInfo.owner_idIndex, value);
            }
        }
    }

    /**
     * trips is declared as an INTEGER column in createExpectedObjectSchemaInfo and is read like
     * id, with the same narrowing cast.
     */
    @Override
    public Integer realmGet$trips() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.tripsIndex)) {
            return null;
        }
        return (int) proxyState.f().l(columnInfo.tripsIndex);
    }

    @Override
    public void realmSet$trips(Integer value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.tripsIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.tripsIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.tripsIndex);
            } else {
                proxyState.f().o(columnInfo.tripsIndex, value);
            }
        }
    }

    @Override
    public Team realmGet$team() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.teamIndex)) {
            return null;
        }
        // Same link read as the other single links, building a Team.
        return proxyState.e().A0(Team.class, proxyState.f().E(columnInfo.teamIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$team(Team value) {
        final Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("team")) {
                return;
            }
            // Team values are converted with realm.b1, where the criteria, owner and expenses
            // setters use realm.Z0.
            if (value != null && !(RealmObject.isManaged(value))) {
                value = realm.b1((Team) value);
            }

            Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.teamIndex);
            } else {
                proxyState.b(value);
                // The link is set on the row's table with this row's key, the key of the value's
                // row, and a final true, matching the other link setters.
                row.getTable().setLink(columnInfo.teamIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().r(columnInfo.teamIndex);
            } else {
                proxyState.b(value);
                proxyState.getRow$realm().setLink(columnInfo.teamIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public RealmList<String> realmGet$frequency() {
        proxyState.e().t();
        // use the cached value if available
        if (frequencyRealmList != null) {
            return frequencyRealmList;
        } else {
            // The first call builds the RealmList from the OsList that H() returns for the
            // STRING_LIST column and stores it; later calls return that same object, including
            // after realmSet$frequency.
            OsList osList = proxyState.f().H(columnInfo.frequencyIndex, RealmFieldType.STRING_LIST);
            frequencyRealmList = new RealmList<String>(String.class, osList, proxyState.e());
            return frequencyRealmList;
        }
    }

    @Override
    public void realmSet$frequency(RealmList<String> value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("frequency")) {
                return;
            }
        }

        // There is no else branch here: once the h() checks pass, both paths fall through to the
        // same writes.
        proxyState.e().t();
        OsList osList = proxyState.f().H(columnInfo.frequencyIndex, RealmFieldType.STRING_LIST);
        // P() runs before the null check, so a null value still goes through P() and then returns
        // without adding anything.
        osList.P();
        if (value == null) {
            return;
        }
        // Items go to the list in source order: null items through j() and others through n(). For
        // example ["a", null] gives n("a") then j().
        for (String linkedObject : value) {
            if (linkedObject == null) {
                osList.j();
            } else {
                osList.n(linkedObject);
            }
        }
    }

    @Override
    public ReportExpenses realmGet$expenses() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.expensesIndex)) {
            return null;
        }
        // Same link read as the other single links, building a ReportExpenses.
        return proxyState.e().A0(ReportExpenses.class, proxyState.f().E(columnInfo.expensesIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$expenses(ReportExpenses value) {
        final Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("expenses")) {
                return;
            }
            // ReportExpenses values are converted with realm.Z0, like criteria and owner.
            if (value != null && !(RealmObject.isManaged(value))) {
                value = realm.Z0((ReportExpenses) value);
            }

            Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.expensesIndex);
            } else {
                proxyState.b(value);
                row.getTable().setLink(columnInfo.expensesIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().r(columnInfo.expensesIndex);
            } else {
                proxyState.b(value);
                proxyState.getRow$realm().setLink(columnInfo.expensesIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public RealmList<History> realmGet$history() {
        proxyState.e().t();
        // use the cached value if available
        if (historyRealmList != null) {
            return historyRealmList;
        } else {
            // History reads its OsList with n() where frequency used H() with STRING_LIST; the
            // wrapper is cached in historyRealmList in the same way.
            OsList osList = proxyState.f().n(columnInfo.historyIndex);
            historyRealmList = new RealmList<History>(History.class, osList, proxyState.e());
            return historyRealmList;
        }
    }

    @Override
    public void realmSet$history(RealmList<History> value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("history")) {
                return;
            }
            // copy unmanaged items into the Realm before linking them
            if (value != null && !value.isManaged()) {
                // The converted items go into a new RealmList, so the caller's own list keeps its
                // unmanaged items.
                Realm realm = (Realm) proxyState.e();
                RealmList<History> original = value;
                value = new RealmList<History>();
                for (History item : original) {
                    // Null items and items already managed are copied into the new list untouched;
                    // only the rest go through realm.Z0.
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add((History) realm.Z0(item));
                    }
                }
            }
        }

        proxyState.e().t();
        OsList osList = proxyState.f().n(columnInfo.historyIndex);
        // If the new list has the same size as the stored one, each slot is overwritten in place
        // with setRow; otherwise P() is called and every item is appended with addRow. For a
        // stored list of 3, a new list of 3 gives three setRow calls, while a new list of 2 gives
        // P() and two addRow calls. A null value always takes the second path and adds nothing.
        if (value != null && value.size() == osList.g0()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                // Each item must be a RealmObjectProxy here; outside the h() branch unmanaged
                // items are not converted, so the cast throws for them.
                proxyState.b(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // On the size mismatch path P() is called before the null check, so null as well as a
            // list of a different length goes through it.
            osList.P();
            if (value != null) {
                int objects = value.size();
                for (int i = 0; i < objects; i++) {
                    RealmModel linkedObject = value.get(i);
                    proxyState.b(linkedObject);
                    osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
                }
            }
        }
    }

    @Override
    public RealmList<PaginationTrips> realmGet$paginationTrips() {
        proxyState.e().t();
        // use the cached value if available
        if (paginationTripsRealmList != null) {
            return paginationTripsRealmList;
        } else {
            // Same lazy creation and caching as realmGet$history, for the paginationTrips column.
            OsList osList = proxyState.f().n(columnInfo.paginationTripsIndex);
            paginationTripsRealmList = new RealmList<PaginationTrips>(PaginationTrips.class, osList, proxyState.e());
            return paginationTripsRealmList;
        }
    }

    @Override
    public void realmSet$paginationTrips(RealmList<PaginationTrips> value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("paginationTrips")) {
                return;
            }
            // copy unmanaged items into the Realm before linking them
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.e();
                RealmList<PaginationTrips> original = value;
                value = new RealmList<PaginationTrips>();
                for (PaginationTrips item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        // PaginationTrips items go through realm.b1, while History items above go
                        // through realm.Z0.
                        value.add((PaginationTrips) realm.b1(item));
                    }
                }
            }
        }

        proxyState.e().t();
        OsList osList = proxyState.f().n(columnInfo.paginationTripsIndex);
        // Same size-based choice between setRow and P() plus addRow as realmSet$history.
        if (value != null && value.size() == osList.g0()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.b(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.P();
            if (value != null) {
                int objects = value.size();
                for (int i = 0; i < objects; i++) {
                    RealmModel linkedObject = value.get(i);
                    proxyState.b(linkedObject);
                    osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
                }
            }
        }
    }

    /**
     * Declares 18 properties, matching the 18 given to the Builder and to ReportColumnInfo. Scalar
     * columns are added with c(), links and lists with b() and their target class name, and the
     * string list with d(); among the c() calls only id passes true as its first flag.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Report", false, 18, 0);
        builder.c("", "id", RealmFieldType.INTEGER, true, false, false);
        builder.c("", "approval_status", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "created", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "distance", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "name", RealmFieldType.STRING, false, false, false);
        builder.c("", "description", RealmFieldType.STRING, false, false, false);
        builder.c("", "modified", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "enabled", RealmFieldType.BOOLEAN, false, false, false);
        builder.c("", "aggregate", RealmFieldType.BOOLEAN, false, false, false);
        builder.b("", "criteria", RealmFieldType.OBJECT, "Criteria");
        builder.b("", "owner", RealmFieldType.OBJECT, "Owner_data");
        builder.c("", "owner_id", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "trips", RealmFieldType.INTEGER, false, false, false);
        builder.b("", "team", RealmFieldType.OBJECT, "Team");
        builder.d("", "frequency", RealmFieldType.STRING_LIST, false);
        builder.b("", "expenses", RealmFieldType.OBJECT, "ReportExpenses");
        builder.b("", "history", RealmFieldType.LIST, "History");
        builder.b("", "paginationTrips", RealmFieldType.LIST, "PaginationTrips");
        return builder.e();
    }

    /**
     * No copy is made: every caller gets the one object built when the class loaded.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a new ReportColumnInfo on each call, so indexes are looked up again for the
     * schemaInfo given.
     */
    public static ReportColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ReportColumnInfo(schemaInfo);
    }

    /**
     * Keys absent from the JSON leave a field unchanged, while a key holding JSON null sets it to
     * null. Nested objects and arrays are created or updated through their own proxy classes with
     * the same update flag, then linked to this object.
     */
    public static Report createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Collects the link and list fields present in the JSON, to be passed to realm.j1 when a
        // new object is made; seven is the number of such fields checked below.
        final List<String> excludeFields = new ArrayList<String>(7);
        if (json.has("criteria")) {
            excludeFields.add("criteria");
        }
        if (json.has("owner")) {
            excludeFields.add("owner");
        }
        if (json.has("team")) {
            excludeFields.add("team");
        }
        if (json.has("frequency")) {
            excludeFields.add("frequency");
        }
        if (json.has("expenses")) {
            excludeFields.add("expenses");
        }
        if (json.has("history")) {
            excludeFields.add("history");
        }
        if (json.has("paginationTrips")) {
            excludeFields.add("paginationTrips");
        }
        ReportRealmProxy obj = null;
        // With update false no search is done, so a new object is always requested from realm.j1.
        if (update) {
            Table table = realm.y1(Report.class);
            ReportColumnInfo columnInfo = (ReportColumnInfo) realm.J0().g(Report.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = -1L;
            // org.json's isNull is true both for a missing key and for JSON null, so either case
            // uses table.g() instead of table.f().
            if (json.isNull("id")) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                rowIndex = table.f(pkColumnIndex, json.getLong("id"));
            }
            // -1 means no row matched, so obj stays null and the object is created below as if
            // update were false.
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.g(realm, table.v(rowIndex), realm.J0().g(Report.class), false, Collections.<String> emptyList());
                    obj = new ReportRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        if (obj == null) {
            // With no existing row, the JSON must contain "id"; JSON null is accepted and passed
            // on as null, while a missing key throws IllegalArgumentException before anything is
            // written.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (ReportRealmProxy) realm.j1(Report.class, null, true, excludeFields);
                } else {
                    obj = (ReportRealmProxy) realm.j1(Report.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }

        final ReportRealmProxy objProxy = obj;
        if (json.has("approval_status")) {
            if (json.isNull("approval_status")) {
                objProxy.realmSet$approval_status(null);
            } else {
                // The casts do nothing to the getInt and getLong results; a value those calls
                // cannot read throws JSONException out of this method, and fields already set stay
                // written.
                objProxy.realmSet$approval_status((int) json.getInt("approval_status"));
            }
        }
        if (json.has("created")) {
            if (json.isNull("created")) {
                objProxy.realmSet$created(null);
            } else {
                objProxy.realmSet$created((long) json.getLong("created"));
            }
        }
        if (json.has("distance")) {
            if (json.isNull("distance")) {
                objProxy.realmSet$distance(null);
            } else {
                objProxy.realmSet$distance((long) json.getLong("distance"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                objProxy.realmSet$name(null);
            } else {
                objProxy.realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("description")) {
            if (json.isNull("description")) {
                objProxy.realmSet$description(null);
            } else {
                objProxy.realmSet$description((String) json.getString("description"));
            }
        }
        if (json.has("modified")) {
            if (json.isNull("modified")) {
                objProxy.realmSet$modified(null);
            } else {
                objProxy.realmSet$modified((long) json.getLong("modified"));
            }
        }
        if (json.has("enabled")) {
            if (json.isNull("enabled")) {
                objProxy.realmSet$enabled(null);
            } else {
                objProxy.realmSet$enabled((boolean) json.getBoolean("enabled"));
            }
        }
        if (json.has("aggregate")) {
            if (json.isNull("aggregate")) {
                objProxy.realmSet$aggregate(null);
            } else {
                objProxy.realmSet$aggregate((boolean) json.getBoolean("aggregate"));
            }
        }
        if (json.has("criteria")) {
            if (json.isNull("criteria")) {
                objProxy.realmSet$criteria(null);
            } else {
                // The nested JSON object goes through CriteriaRealmProxy with the same update
                // flag, and what it returns is the object that gets linked.
                Criteria criteriaObj = CriteriaRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("criteria"), update);
                objProxy.realmSet$criteria(criteriaObj);
            }
        }
        if (json.has("owner")) {
            if (json.isNull("owner")) {
                objProxy.realmSet$owner(null);
            } else {
                Owner_data ownerObj = Owner_dataRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("owner"), update);
                objProxy.realmSet$owner(ownerObj);
            }
        }
        if (json.has("owner_id")) {
            if (json.isNull("owner_id")) {
                objProxy.realmSet$owner_id(null);
            } else {
                objProxy.realmSet$owner_id((int) json.getInt("owner_id"));
            }
        }
        if (json.has("trips")) {
            if (json.isNull("trips")) {
                objProxy.realmSet$trips(null);
            } else {
                objProxy.realmSet$trips((int) json.getInt("trips"));
            }
        }
        if (json.has("team")) {
            if (json.isNull("team")) {
                objProxy.realmSet$team(null);
            } else {
                Team teamObj = TeamRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("team"), update);
                objProxy.realmSet$team(teamObj);
            }
        }
        // frequency is passed to ProxyUtils.b with the JSON, its key name and the update flag,
        // instead of using the has/isNull pattern of the other fields.
        ProxyUtils.b(realm, objProxy.realmGet$frequency(), json, "frequency", update);
        if (json.has("expenses")) {
            if (json.isNull("expenses")) {
                objProxy.realmSet$expenses(null);
            } else {
                ReportExpenses expensesObj = ReportExpensesRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("expenses"), update);
                objProxy.realmSet$expenses(expensesObj);
            }
        }
        if (json.has("history")) {
            if (json.isNull("history")) {
                objProxy.realmSet$history(null);
            } else {
                // A present, non-null array replaces the list: clear() first, then one add per
                // element in array order, so an empty array leaves it empty. Each element must be
                // a JSON object, or getJSONObject throws JSONException.
                objProxy.realmGet$history().clear();
                JSONArray array = json.getJSONArray("history");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    History historyObj = HistoryRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    objProxy.realmGet$history().add(historyObj);
                }
            }
        }
        if (json.has("paginationTrips")) {
            if (json.isNull("paginationTrips")) {
                objProxy.realmSet$paginationTrips(null);
            } else {
                // Same replace-then-fill order as history, using PaginationTripsRealmProxy for
                // each element.
                objProxy.realmGet$paginationTrips().clear();
                JSONArray array = json.getJSONArray("paginationTrips");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    PaginationTrips paginationTripsObj = PaginationTripsRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    objProxy.realmGet$paginationTrips().add(paginationTripsObj);
                }
            }
        }
        return obj;
    }

    /**
     * Returns a stored Report for object: the object itself when it is already stored here, the
     * cached result when this run has seen it, the updated existing row when update is true and
     * its id matches, or else a new copy.
     */
    public static Report copyOrUpdate(Realm realm, ReportColumnInfo columnInfo, Report object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this shortcut and are copied like unmanaged ones.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
                // An object stored by a Realm on another thread is rejected outright rather than
                // copied.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same thread and same path means the object is already stored in this Realm, so
                // it is returned unchanged; same thread but another path falls through and is
                // copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their stored proxies for the whole run, so an object
        // met twice, or again through a cycle, is stored once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Report) cachedRealmObject;
        }

        Report realmObject = null;
        // canUpdate starts as update and drops to false when no row has the source's id, so an
        // update request for a new id turns into a copy.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.y1(Report.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = -1L;
            Number value = object.realmGet$id();
            // A null id is searched with table.g() and any other id with table.f() on its long
            // value, the same split used for JSON input.
            if (value == null) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                rowIndex = table.f(pkColumnIndex, value.longValue());
            }
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // realm$injectObjectContext() reads the context while the proxy is built, so set() must fill it
                    // immediately before new ReportRealmProxy(). The finally makes a() run even when
                    // construction throws.
                    objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new ReportRealmProxy();
                    // The proxy is cached before update() runs, so a link inside the graph that
                    // leads back to object resolves to this proxy instead of starting another
                    // copy.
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
     * Scalar fields and the string list go into the builder first; links and lists are set
     * afterwards on the new proxy, each taken from the cache or stored through the target proxy's
     * copyOrUpdate with the same update flag, cache and flags.
     */
    public static Report copy(Realm realm, ReportColumnInfo columnInfo, Report newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Report) cachedRealmObject;
        }

        Report realmObjectSource = newObject;
        Table table = realm.y1(Report.class);
        // flags are used only by this builder and forwarded to the nested copyOrUpdate calls.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.a1(columnInfo.idIndex, realmObjectSource.realmGet$id());
        builder.a1(columnInfo.approvalStatusIndex, realmObjectSource.realmGet$approval_status());
        builder.b1(columnInfo.createdIndex, realmObjectSource.realmGet$created());
        builder.b1(columnInfo.distanceIndex, realmObjectSource.realmGet$distance());
        builder.h1(columnInfo.nameIndex, realmObjectSource.realmGet$name());
        builder.h1(columnInfo.descriptionIndex, realmObjectSource.realmGet$description());
        builder.b1(columnInfo.modifiedIndex, realmObjectSource.realmGet$modified());
        builder.W0(columnInfo.enabledIndex, realmObjectSource.realmGet$enabled());
        builder.W0(columnInfo.aggregateIndex, realmObjectSource.realmGet$aggregate());
        builder.a1(columnInfo.owner_idIndex, realmObjectSource.realmGet$owner_id());
        builder.a1(columnInfo.tripsIndex, realmObjectSource.realmGet$trips());
        // frequency goes in with the scalars because its items are strings, not objects that need
        // their own copy.
        builder.i1(columnInfo.frequencyIndex, realmObjectSource.realmGet$frequency());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        ReportRealmProxy realmObjectCopy = newProxyInstance(realm, builder.j1());
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        Criteria criteriaObj = newObject.realmGet$criteria();
        // A null link is written as null explicitly on the new copy rather than skipped.
        if (criteriaObj == null) {
            realmObjectCopy.realmSet$criteria(null);
        } else {
            Criteria cachecriteria = (Criteria) cache.get(criteriaObj);
            if (cachecriteria != null) {
                realmObjectCopy.realmSet$criteria(cachecriteria);
            } else {
                // The target's ColumnInfo comes from realm.J0().g(...) for Criteria and Owner_data
                // and from realm.getSchema().getColumnInfo(...) for Team, ReportExpenses and the
                // list items; each is cast to that proxy's own ColumnInfo type.
                realmObjectCopy.realmSet$criteria(CriteriaRealmProxy.copyOrUpdate(realm, (CriteriaRealmProxy.CriteriaColumnInfo) realm.J0().g(Criteria.class), criteriaObj, update, cache, flags));
            }
        }

        Owner_data ownerObj = newObject.realmGet$owner();
        if (ownerObj == null) {
            realmObjectCopy.realmSet$owner(null);
        } else {
            Owner_data cacheowner = (Owner_data) cache.get(ownerObj);
            if (cacheowner != null) {
                realmObjectCopy.realmSet$owner(cacheowner);
            } else {
                realmObjectCopy.realmSet$owner(Owner_dataRealmProxy.copyOrUpdate(realm, (Owner_dataRealmProxy.Owner_dataColumnInfo) realm.J0().g(Owner_data.class), ownerObj, update, cache, flags));
            }
        }

        Team teamObj = newObject.realmGet$team();
        if (teamObj == null) {
            realmObjectCopy.realmSet$team(null);
        } else {
            Team cacheteam = (Team) cache.get(teamObj);
            if (cacheteam != null) {
                realmObjectCopy.realmSet$team(cacheteam);
            } else {
                realmObjectCopy.realmSet$team(TeamRealmProxy.copyOrUpdate(realm, (TeamRealmProxy.TeamColumnInfo) realm.getSchema().getColumnInfo(Team.class), teamObj, update, cache, flags));
            }
        }

        ReportExpenses expensesObj = newObject.realmGet$expenses();
        if (expensesObj == null) {
            realmObjectCopy.realmSet$expenses(null);
        } else {
            ReportExpenses cacheexpenses = (ReportExpenses) cache.get(expensesObj);
            if (cacheexpenses != null) {
                realmObjectCopy.realmSet$expenses(cacheexpenses);
            } else {
                realmObjectCopy.realmSet$expenses(ReportExpensesRealmProxy.copyOrUpdate(realm, (ReportExpensesRealmProxy.ReportExpensesColumnInfo) realm.getSchema().getColumnInfo(ReportExpenses.class), expensesObj, update, cache, flags));
            }
        }

        RealmList<History> historyList = newObject.realmGet$history();
        // A null source list leaves the new list untouched; otherwise clear() is called and each
        // item is added in order, from the cache when already stored, else through
        // HistoryRealmProxy.copyOrUpdate.
        if (historyList != null) {
            RealmList<History> historyRealmList = realmObjectCopy.realmGet$history();
            historyRealmList.clear();
            for (int i = 0; i < historyList.size(); i++) {
                History item = historyList.get(i);
                History cacheitem = (History) cache.get(item);
                if (cacheitem != null) {
                    historyRealmList.add(cacheitem);
                } else {
                    historyRealmList.add(HistoryRealmProxy.copyOrUpdate(realm, (HistoryRealmProxy.HistoryColumnInfo) realm.getSchema().getColumnInfo(History.class), item, update, cache, flags));
                }
            }
        }

        // Same clear-then-add order as history, through PaginationTripsRealmProxy.copyOrUpdate.
        RealmList<PaginationTrips> paginationTripsList = newObject.realmGet$paginationTrips();
        if (paginationTripsList != null) {
            RealmList<PaginationTrips> paginationTripsRealmList = realmObjectCopy.realmGet$paginationTrips();
            paginationTripsRealmList.clear();
            for (int i = 0; i < paginationTripsList.size(); i++) {
                PaginationTrips item = paginationTripsList.get(i);
                PaginationTrips cachepaginationTrips = (PaginationTrips) cache.get(item);
                if (cachepaginationTrips != null) {
                    paginationTripsRealmList.add(cachepaginationTrips);
                } else {
                    paginationTripsRealmList.add(PaginationTripsRealmProxy.copyOrUpdate(realm, (PaginationTripsRealmProxy.PaginationTripsColumnInfo) realm.getSchema().getColumnInfo(PaginationTrips.class), item, update, cache, flags));
                }
            }
        }

        // Returns the new proxy, not newObject; newObject itself stays unmanaged.
        return realmObjectCopy;
    }

    /**
     * Writes the object through native table calls without building a proxy for it, and returns
     * its object key. The cache maps each source to its key, so shared or cyclic links are written
     * once.
     */
    public static long insert(Realm realm, Report object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // A non-frozen proxy already in a Realm with this path is not written again; the key
            // of its existing row is returned.
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(Report.class);
        // The native pointer is read once and reused by every Table.native call below.
        long tableNativePtr = table.getNativePtr();
        ReportColumnInfo columnInfo = (ReportColumnInfo) realm.J0().g(Report.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = -1L;
        Number primaryKeyValue = object.realmGet$id();
        // A null id is searched with nativeFindFirstNull, any other with nativeFindFirstInt.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
        }
        // -1 means no row has this id, so a new row is created with it; otherwise the found row is
        // reused and the fields below are written onto it.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
        } else {
            Table.O(primaryKeyValue);
        }
        long objKey = rowIndex;
        // Cached before any link is followed, so a nested object that links back to this one gets
        // this key instead of recursing.
        cache.put(object, objKey);

        // Each scalar is written only when non-null, with no call for null. On a reused row a null
        // field therefore keeps the stored value: a source with approval_status null leaves an
        // existing approval_status as it was.
        Number realmGet$approval_status = object.realmGet$approval_status();
        if (realmGet$approval_status != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.approvalStatusIndex, objKey, realmGet$approval_status.longValue(), false);
        }
        Number realmGet$created = object.realmGet$created();
        if (realmGet$created != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.createdIndex, objKey, realmGet$created.longValue(), false);
        }
        Number realmGet$distance = object.realmGet$distance();
        if (realmGet$distance != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.distanceIndex, objKey, realmGet$distance.longValue(), false);
        }
        String realmGet$name = object.realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, objKey, realmGet$name, false);
        }
        String realmGet$description = object.realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, objKey, realmGet$description, false);
        }
        Number realmGet$modified = object.realmGet$modified();
        if (realmGet$modified != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.modifiedIndex, objKey, realmGet$modified.longValue(), false);
        }
        Boolean realmGet$enabled = object.realmGet$enabled();
        if (realmGet$enabled != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.enabledIndex, objKey, realmGet$enabled, false);
        }
        Boolean realmGet$aggregate = object.realmGet$aggregate();
        if (realmGet$aggregate != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.aggregateIndex, objKey, realmGet$aggregate, false);
        }

        // A link target not yet in the cache is inserted first through its own proxy class, and
        // the key it returns is what gets linked.
        Criteria criteriaObj = object.realmGet$criteria();
        if (criteriaObj != null) {
            Long cachecriteria = cache.get(criteriaObj);
            if (cachecriteria == null) {
                cachecriteria = CriteriaRealmProxy.insert(realm, criteriaObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.criteriaIndex, objKey, cachecriteria, false);
        }

        Owner_data ownerObj = object.realmGet$owner();
        if (ownerObj != null) {
            Long cacheowner = cache.get(ownerObj);
            if (cacheowner == null) {
                cacheowner = Owner_dataRealmProxy.insert(realm, ownerObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.ownerIndex, objKey, cacheowner, false);
        }
        // Same skip-on-null rule as the scalars above.
        Number realmGet$owner_id = object.realmGet$owner_id();
        if (realmGet$owner_id != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.owner_idIndex, objKey, realmGet$owner_id.longValue(), false);
        }
        Number realmGet$trips = object.realmGet$trips();
        if (realmGet$trips != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.tripsIndex, objKey, realmGet$trips.longValue(), false);
        }

        Team teamObj = object.realmGet$team();
        if (teamObj != null) {
            Long cacheteam = cache.get(teamObj);
            if (cacheteam == null) {
                cacheteam = TeamRealmProxy.insert(realm, teamObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.teamIndex, objKey, cacheteam, false);
        }

        // Items are added to a new OsList opened on this row's column, in source order; unlike
        // realmSet$frequency, P() is not called first.
        RealmList<String> frequencyList = object.realmGet$frequency();
        if (frequencyList != null) {
            OsList frequencyOsList = new OsList(table.v(objKey), columnInfo.frequencyIndex);
            for (String frequencyItem : frequencyList) {
                if (frequencyItem == null) {
                    frequencyOsList.j();
                } else {
                    frequencyOsList.n(frequencyItem);
                }
            }
        }

        ReportExpenses expensesObj = object.realmGet$expenses();
        if (expensesObj != null) {
            Long cacheexpenses = cache.get(expensesObj);
            if (cacheexpenses == null) {
                cacheexpenses = ReportExpensesRealmProxy.insert(realm, expensesObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.expensesIndex, objKey, cacheexpenses, false);
        }

        RealmList<History> historyList = object.realmGet$history();
        if (historyList != null) {
            // Each History item gets its key from the cache or from HistoryRealmProxy.insert, and
            // that key is passed to m() in list order.
            OsList historyOsList = new OsList(table.v(objKey), columnInfo.historyIndex);
            for (History historyItem : historyList) {
                Long cacheItemIndexhistory = cache.get(historyItem);
                if (cacheItemIndexhistory == null) {
                    cacheItemIndexhistory = HistoryRealmProxy.insert(realm, historyItem, cache);
                }
                historyOsList.m(cacheItemIndexhistory);
            }
        }

        RealmList<PaginationTrips> paginationTripsList = object.realmGet$paginationTrips();
        if (paginationTripsList != null) {
            OsList paginationTripsOsList = new OsList(table.v(objKey), columnInfo.paginationTripsIndex);
            for (PaginationTrips paginationTripsItem : paginationTripsList) {
                Long cacheItemIndexpaginationTrips = cache.get(paginationTripsItem);
                if (cacheItemIndexpaginationTrips == null) {
                    cacheItemIndexpaginationTrips = PaginationTripsRealmProxy.insert(realm, paginationTripsItem, cache);
                }
                paginationTripsOsList.m(cacheItemIndexpaginationTrips);
            }
        }
        // objKey is the key of the row found or created above.
        return objKey;
    }

    /**
     * realm$injectObjectContext() reads the context while the proxy is built, so set() must fill it before new ReportRealmProxy(). clear()
     * resets it afterwards.
     */
    static ReportRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.g(realm, row, realm.J0().g(Report.class), false, Collections.<String>emptyList());
        ReportRealmProxy proxy = new ReportRealmProxy();
        objectContext.a();
        return proxy;
    }

    /**
     * Returns null once currentDepth exceeds maxDepth or for a null source, so links deeper than
     * maxDepth come back null in the copy.
     */
    public static Report createDetachedCopy(Report realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache records the smallest depth at which each source was copied. Reached again at
        // the same or a greater depth, the earlier copy is returned as is; reached at a smaller
        // depth, the same copy is filled again from there so more of its graph is included. With
        // maxDepth 2, a source first met at depth 2 gets null lists; met again at depth 1, its
        // lists are filled.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Report unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Report();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (Report) cachedObject.object;
            }
            unmanagedObject = (Report) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Report unmanagedCopy = unmanagedObject;
        Report realmSource = realmObject;
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$approval_status(realmSource.realmGet$approval_status());
        unmanagedCopy.realmSet$created(realmSource.realmGet$created());
        unmanagedCopy.realmSet$distance(realmSource.realmGet$distance());
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        unmanagedCopy.realmSet$description(realmSource.realmGet$description());
        unmanagedCopy.realmSet$modified(realmSource.realmGet$modified());
        unmanagedCopy.realmSet$enabled(realmSource.realmGet$enabled());
        unmanagedCopy.realmSet$aggregate(realmSource.realmGet$aggregate());

        // Deep copy of criteria
        unmanagedCopy.realmSet$criteria(CriteriaRealmProxy.createDetachedCopy(realmSource.realmGet$criteria(), currentDepth + 1, maxDepth, cache));

        // Deep copy of owner
        unmanagedCopy.realmSet$owner(Owner_dataRealmProxy.createDetachedCopy(realmSource.realmGet$owner(), currentDepth + 1, maxDepth, cache));
        unmanagedCopy.realmSet$owner_id(realmSource.realmGet$owner_id());
        unmanagedCopy.realmSet$trips(realmSource.realmGet$trips());

        // Deep copy of team
        unmanagedCopy.realmSet$team(TeamRealmProxy.createDetachedCopy(realmSource.realmGet$team(), currentDepth + 1, maxDepth, cache));

        // Deep copy of frequency
        unmanagedCopy.realmSet$frequency(new RealmList<String>());
        // frequency holds strings, so it is copied in full with addAll at every depth, unlike
        // history and paginationTrips.
        unmanagedCopy.realmGet$frequency().addAll(realmSource.realmGet$frequency());

        // Deep copy of expenses
        unmanagedCopy.realmSet$expenses(ReportExpensesRealmProxy.createDetachedCopy(realmSource.realmGet$expenses(), currentDepth + 1, maxDepth, cache));

        // Deep copy of history
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$history(null);
        } else {
            RealmList<History> managedhistoryList = realmSource.realmGet$history();
            RealmList<History> unmanagedhistoryList = new RealmList<History>();
            unmanagedCopy.realmSet$history(unmanagedhistoryList);
            int nextDepth = currentDepth + 1;
            int size = managedhistoryList.size();
            for (int i = 0; i < size; i++) {
                History item = HistoryRealmProxy.createDetachedCopy(managedhistoryList.get(i), nextDepth, maxDepth, cache);
                unmanagedhistoryList.add(item);
            }
        }

        // Deep copy of paginationTrips
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$paginationTrips(null);
        } else {
            RealmList<PaginationTrips> managedpaginationTripsList = realmSource.realmGet$paginationTrips();
            RealmList<PaginationTrips> unmanagedpaginationTripsList = new RealmList<PaginationTrips>();
            unmanagedCopy.realmSet$paginationTrips(unmanagedpaginationTripsList);
            int nextDepth = currentDepth + 1;
            int size = managedpaginationTripsList.size();
            for (int i = 0; i < size; i++) {
                PaginationTrips item = PaginationTripsRealmProxy.createDetachedCopy(managedpaginationTripsList.get(i), nextDepth, maxDepth, cache);
                unmanagedpaginationTripsList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Writes every field of newObject onto the existing row behind realmObject in one builder
     * pass, ending with k1(). Links and list items come from the cache or from the target's
     * copyOrUpdate with update forced to true, whatever flag the caller passed.
     */
    static Report update(Realm realm, ReportColumnInfo columnInfo, Report realmObject, Report newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Report realmObjectSource = newObject;
        Table table = realm.y1(Report.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Unlike a change through realmSet$id, id is written here; when called from copyOrUpdate
        // it holds the same value that located the row.
        builder.a1(columnInfo.idIndex, realmObjectSource.realmGet$id());
        builder.a1(columnInfo.approvalStatusIndex, realmObjectSource.realmGet$approval_status());
        builder.b1(columnInfo.createdIndex, realmObjectSource.realmGet$created());
        builder.b1(columnInfo.distanceIndex, realmObjectSource.realmGet$distance());
        builder.h1(columnInfo.nameIndex, realmObjectSource.realmGet$name());
        builder.h1(columnInfo.descriptionIndex, realmObjectSource.realmGet$description());
        builder.b1(columnInfo.modifiedIndex, realmObjectSource.realmGet$modified());
        builder.W0(columnInfo.enabledIndex, realmObjectSource.realmGet$enabled());
        builder.W0(columnInfo.aggregateIndex, realmObjectSource.realmGet$aggregate());

        Criteria criteriaObj = realmObjectSource.realmGet$criteria();
        if (criteriaObj == null) {
            // A null link is passed to the builder through e1(), so unlike insert a null is not
            // skipped.
            builder.e1(columnInfo.criteriaIndex);
        } else {
            Criteria cachecriteria = (Criteria) cache.get(criteriaObj);
            if (cachecriteria != null) {
                builder.f1(columnInfo.criteriaIndex, cachecriteria);
            } else {
                builder.f1(columnInfo.criteriaIndex, CriteriaRealmProxy.copyOrUpdate(realm, (CriteriaRealmProxy.CriteriaColumnInfo) realm.J0().g(Criteria.class), criteriaObj, true, cache, flags));
            }
        }

        Owner_data ownerObj = realmObjectSource.realmGet$owner();
        if (ownerObj == null) {
            builder.e1(columnInfo.ownerIndex);
        } else {
            Owner_data cacheowner = (Owner_data) cache.get(ownerObj);
            if (cacheowner != null) {
                builder.f1(columnInfo.ownerIndex, cacheowner);
            } else {
                builder.f1(columnInfo.ownerIndex, Owner_dataRealmProxy.copyOrUpdate(realm, (Owner_dataRealmProxy.Owner_dataColumnInfo) realm.J0().g(Owner_data.class), ownerObj, true, cache, flags));
            }
        }

        // These scalars are added after the links here, while copy adds them before; each goes to
        // its own column index either way.
        builder.a1(columnInfo.owner_idIndex, realmObjectSource.realmGet$owner_id());
        builder.a1(columnInfo.tripsIndex, realmObjectSource.realmGet$trips());

        Team teamObj = realmObjectSource.realmGet$team();
        if (teamObj == null) {
            builder.e1(columnInfo.teamIndex);
        } else {
            Team cacheteam = (Team) cache.get(teamObj);
            if (cacheteam != null) {
                builder.f1(columnInfo.teamIndex, cacheteam);
            } else {
                builder.addObject(columnInfo.teamIndex, TeamRealmProxy.copyOrUpdate(realm, (TeamRealmProxy.TeamColumnInfo) realm.getSchema().getColumnInfo(Team.class), teamObj, true, cache, flags));
            }
        }

        builder.i1(columnInfo.frequencyIndex, realmObjectSource.realmGet$frequency());

        ReportExpenses expensesObj = realmObjectSource.realmGet$expenses();
        if (expensesObj == null) {
            builder.e1(columnInfo.expensesIndex);
        } else {
            ReportExpenses cacheexpenses = (ReportExpenses) cache.get(expensesObj);
            if (cacheexpenses != null) {
                builder.f1(columnInfo.expensesIndex, cacheexpenses);
            } else {
                builder.addObject(columnInfo.expensesIndex, ReportExpensesRealmProxy.copyOrUpdate(realm, (ReportExpensesRealmProxy.ReportExpensesColumnInfo) realm.getSchema().getColumnInfo(ReportExpenses.class), expensesObj, true, cache, flags));
            }
        }

        RealmList<History> historyList = realmObjectSource.realmGet$history();
        // Each list is rebuilt as a new RealmList of stored items before g1 gets it.
        if (historyList != null) {
            RealmList<History> historyManagedCopy = new RealmList<History>();
            for (int i = 0; i < historyList.size(); i++) {
                History itemhistory = historyList.get(i);
                History cacheitem = (History) cache.get(itemhistory);
                if (cacheitem != null) {
                    historyManagedCopy.add(cacheitem);
                } else {
                    historyManagedCopy.add(HistoryRealmProxy.copyOrUpdate(realm, (HistoryRealmProxy.HistoryColumnInfo) realm.getSchema().getColumnInfo(History.class), itemhistory, true, cache, flags));
                }
            }
            builder.g1(columnInfo.historyIndex, historyManagedCopy);
        } else {
            // A null source list is passed to g1 as a new empty RealmList rather than skipped.
            builder.g1(columnInfo.historyIndex, new RealmList<History>());
        }

        RealmList<PaginationTrips> paginationTripsList = realmObjectSource.realmGet$paginationTrips();
        if (paginationTripsList != null) {
            RealmList<PaginationTrips> paginationTripsManagedCopy = new RealmList<PaginationTrips>();
            for (int i = 0; i < paginationTripsList.size(); i++) {
                PaginationTrips itempaginationTrips = paginationTripsList.get(i);
                PaginationTrips cachepaginationTrips = (PaginationTrips) cache.get(itempaginationTrips);
                if (cachepaginationTrips != null) {
                    paginationTripsManagedCopy.add(cachepaginationTrips);
                } else {
                    paginationTripsManagedCopy.add(PaginationTripsRealmProxy.copyOrUpdate(realm, (PaginationTripsRealmProxy.PaginationTripsColumnInfo) realm.getSchema().getColumnInfo(PaginationTrips.class), itempaginationTrips, true, cache, flags));
                }
            }
            builder.g1(columnInfo.paginationTripsIndex, paginationTripsManagedCopy);
        } else {
            builder.g1(columnInfo.paginationTripsIndex, new RealmList<PaginationTrips>());
        }

        // No field reaches the row until k1() runs with everything gathered; the nested
        // copyOrUpdate calls above have already run by then.
        builder.k1();
        // Returns the proxy passed in, not newObject.
        return realmObject;
    }

    /**
     * Invalid objects print only "Invalid object". Otherwise scalars print their value or "null",
     * single links print only the target type name, and lists print their size, for example
     * {history:RealmList<History>[2]}.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The first field is opened with "{" and "id:" in two appends, giving the same "{id:...}"
        // form as the rest.
        StringBuilder stringBuilder = new StringBuilder("Report = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{approval_status:");
        stringBuilder.append(realmGet$approval_status() != null ? realmGet$approval_status() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{created:");
        stringBuilder.append(realmGet$created() != null ? realmGet$created() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{distance:");
        stringBuilder.append(realmGet$distance() != null ? realmGet$distance() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(realmGet$description() != null ? realmGet$description() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{modified:");
        stringBuilder.append(realmGet$modified() != null ? realmGet$modified() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{enabled:");
        stringBuilder.append(realmGet$enabled() != null ? realmGet$enabled() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{aggregate:");
        stringBuilder.append(realmGet$aggregate() != null ? realmGet$aggregate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{criteria:");
        stringBuilder.append(realmGet$criteria() != null ? "Criteria" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{owner:");
        stringBuilder.append(realmGet$owner() != null ? "Owner_data" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{owner_id:");
        stringBuilder.append(realmGet$owner_id() != null ? realmGet$owner_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trips:");
        stringBuilder.append(realmGet$trips() != null ? realmGet$trips() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{team:");
        stringBuilder.append(realmGet$team() != null ? "Team" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{frequency:");
        // The list getters build and cache their wrappers if no earlier call has, so toString can
        // create them.
        stringBuilder.append("RealmList<String>[").append(realmGet$frequency().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expenses:");
        stringBuilder.append(realmGet$expenses() != null ? "ReportExpenses" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{history:");
        stringBuilder.append("RealmList<History>[").append(realmGet$history().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{paginationTrips:");
        stringBuilder.append("RealmList<PaginationTrips>[").append(realmGet$paginationTrips().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Combines the realm path, the table name from e().s() and the row's N() value with the
        // 17/31 scheme; equal proxies agree on all three, so they get the same hash.
        String realmName = proxyState.e().getPath();
        String tableName = proxyState.f().e().s();
        long rowIndex = proxyState.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // XOR with the upper 32 bits folds the long into an int: for rowIndex 5 the term adds 5,
        // since 5 >>> 32 is 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() equality means only another ReportRealmProxy can be equal, never a plain
        // Report with the same field values.
        if (o == null || getClass() != o.getClass()) return false;

        ReportRealmProxy aReport = (ReportRealmProxy)o;

        BaseRealm realm = proxyState.e();
        BaseRealm otherRealm = aReport.proxyState.e();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        // Proxies on the same path are still unequal when their M0() values differ or their shared
        // realms are at different version IDs.
        if (realm.M0() != otherRealm.M0()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.f().e().s();
        String otherTableName = aReport.proxyState.f().e().s();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        // The last test compares the rows' N() values; field contents are never compared, so two
        // rows holding the same data are not equal.
        if (proxyState.f().N() != aReport.proxyState.f().N()) return false;

        return true;
    }
}
