/*
 * Binds a MileageRates object to one row of a Realm table and moves data between that row, other
 * objects and JSON. The nested column-info class holds the column index of each field. The
 * instance accessors use those indices with proxyState to read and write the row, caching the
 * rules, vehicle_ids and userVehicles collections after first use. Every path that builds a proxy
 * fills the shared object context with g(...), calls new MileageRatesRealmProxy() and then calls
 * a(). Links to Owner_data, Rules and Team recurse into those types' proxies, and one cache map
 * per operation stops an object from being handled twice.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.Owner_data;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.mileage.Rules;
import nl.syvemex.passenger.model.teams.Team;
import nl.syvemex.passenger.model.vehicle.UserVehicle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides each realmGet$/realmSet$ accessor of MileageRates, so that for an instance of this
 * class the field values live in the table row reached through proxyState and not in the inherited
 * fields.
 */
@SuppressWarnings("all")
public class MileageRatesRealmProxy extends MileageRates
    implements RealmObjectProxy, MileageRatesRealmProxyInterface {

    /**
     * Holds the table column index of every persisted MileageRates field, so accessors and
     * builders address columns by number. There are exactly 20 index fields, one per property
     * declared in createExpectedObjectSchemaInfo; userVehicles has none because it is a backlink.
     */
    static final class MileageRatesColumnInfo extends ColumnInfo {
        long idIndex;
        long countryIndex;
        long currencyIndex;
        long descriptionIndex;
        long distance_timeframeIndex;
        long visibilityIndex;
        long max_valueIndex;
        long min_valueIndex;
        long nameIndex;
        long ownerIndex;
        long progressiveIndex;
        long reference_linkIndex;
        long tagIndex;
        long total_distance_dependentIndex;
        long travel_modeIndex;
        long unitIndex;
        long vehicle_specificIndex;
        long rulesIndex;
        long vehicle_idsIndex;
        long teamIndex;

        MileageRatesColumnInfo(OsSchemaInfo schemaInfo) {
            // The 20 passed to super equals the number of index fields assigned below. Adding or
            // removing a persisted field means changing this count, the assignments, copy and the
            // schema builder together.
            super(20);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("MileageRates");
            this.idIndex = b("id", "id", objectSchemaInfo);
            this.countryIndex = b("country", "country", objectSchemaInfo);
            this.currencyIndex = b("currency", "currency", objectSchemaInfo);
            this.descriptionIndex = b("description", "description", objectSchemaInfo);
            this.distance_timeframeIndex = b("distance_timeframe", "distance_timeframe", objectSchemaInfo);
            this.visibilityIndex = b("visibility", "visibility", objectSchemaInfo);
            this.max_valueIndex = b("max_value", "max_value", objectSchemaInfo);
            this.min_valueIndex = b("min_value", "min_value", objectSchemaInfo);
            this.nameIndex = b("name", "name", objectSchemaInfo);
            this.ownerIndex = b("owner", "owner", objectSchemaInfo);
            this.progressiveIndex = b("progressive", "progressive", objectSchemaInfo);
            this.reference_linkIndex = b("reference_link", "reference_link", objectSchemaInfo);
            this.tagIndex = b("tag", "tag", objectSchemaInfo);
            this.total_distance_dependentIndex = b("total_distance_dependent", "total_distance_dependent", objectSchemaInfo);
            this.travel_modeIndex = b("travel_mode", "travel_mode", objectSchemaInfo);
            this.unitIndex = b("unit", "unit", objectSchemaInfo);
            this.vehicle_specificIndex = b("vehicle_specific", "vehicle_specific", objectSchemaInfo);
            this.rulesIndex = b("rules", "rules", objectSchemaInfo);
            this.vehicle_idsIndex = b("vehicle_ids", "vehicle_ids", objectSchemaInfo);
            this.teamIndex = b("team", "team", objectSchemaInfo);
            // userVehicles gets backlink details instead of a column index. It comes from
            // UserVehicle rows whose mileage_rates field points here, matching the a(...) entry in
            // createExpectedObjectSchemaInfo and the query in realmGet$userVehicles.
            addBacklinkDetails(schemaInfo, "userVehicles", "UserVehicle", "mileage_rates");
        }

        /**
         * Copies all 20 indices from src to dst; both must be MileageRatesColumnInfo or the casts
         * throw ClassCastException. An index field left out here would keep its old value in dst.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final MileageRatesColumnInfo src1 = (MileageRatesColumnInfo) src;
            final MileageRatesColumnInfo dst1 = (MileageRatesColumnInfo) dst;
            dst1.idIndex = src1.idIndex;
            dst1.countryIndex = src1.countryIndex;
            dst1.currencyIndex = src1.currencyIndex;
            dst1.descriptionIndex = src1.descriptionIndex;
            dst1.distance_timeframeIndex = src1.distance_timeframeIndex;
            dst1.visibilityIndex = src1.visibilityIndex;
            dst1.max_valueIndex = src1.max_valueIndex;
            dst1.min_valueIndex = src1.min_valueIndex;
            dst1.nameIndex = src1.nameIndex;
            dst1.ownerIndex = src1.ownerIndex;
            dst1.progressiveIndex = src1.progressiveIndex;
            dst1.reference_linkIndex = src1.reference_linkIndex;
            dst1.tagIndex = src1.tagIndex;
            dst1.total_distance_dependentIndex = src1.total_distance_dependentIndex;
            dst1.travel_modeIndex = src1.travel_modeIndex;
            dst1.unitIndex = src1.unitIndex;
            dst1.vehicle_specificIndex = src1.vehicle_specificIndex;
            dst1.rulesIndex = src1.rulesIndex;
            dst1.vehicle_idsIndex = src1.vehicle_idsIndex;
            dst1.teamIndex = src1.teamIndex;
        }
    }

    /**
     * Set once from the object context in realm$injectObjectContext and not replaced afterwards,
     * so a proxy keeps the column layout it was created with.
     */
    private MileageRatesColumnInfo columnInfo;
    /**
     * Stays null until realm$injectObjectContext runs; a non-null value is what makes later
     * injection calls return early.
     */
    private ProxyState<MileageRates> proxyState;
    /**
     * Managed wrapper around the rules column, created on the first realmGet$rules call and
     * returned as is on every later call.
     */
    private RealmList<Rules> rulesList;
    /**
     * Same lazy caching as rulesList, for the list of integer vehicle ids.
     */
    private RealmList<Integer> vehicle_idsList;
    /**
     * Backlink result, built on the first realmGet$userVehicles call and reused afterwards.
     */
    private RealmResults<UserVehicle> userVehiclesList;
    /**
     * Built once when the class is initialised; getExpectedObjectSchemaInfo hands out this single
     * instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * The MileageRates constructor runs before this body, so proxyState has to be set by then: n()
     * is called on it with no null check, and a null field would throw NullPointerException.
     */
    MileageRatesRealmProxy() {
        proxyState.n();
    }

    /**
     * Runs once per instance: later calls return at once because proxyState is already set. Realm,
     * row and column info come from the context that callers fill with g(...) just before new
     * MileageRatesRealmProxy().
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The casts and setters below rely on the context having been filled for MileageRates just
        // before construction, as newProxyInstance, copyOrUpdate and createOrUpdateUsingJsonObject
        // do. Its c() value must be a MileageRatesColumnInfo for the cast to succeed.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (MileageRatesColumnInfo) context.c();
        this.proxyState = new ProxyState<MileageRates>(this);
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
    public String realmGet$country() {
        // Every accessor in this class calls proxyState.e().t() before it touches the row; a new
        // accessor should keep that as its first step.
        proxyState.e().t();
        return proxyState.f().G(columnInfo.countryIndex);
    }

    @Override
    public void realmSet$country(String value) {
        // There are two write paths, chosen by proxyState.h(). When it is true, the setter does
        // nothing unless c() is true, then writes through the row's table e() using the row index
        // N() and a trailing true. When it is false, it runs t() and writes to the row itself. In
        // both paths null goes to a separate call (L or A) instead of the string write. Every
        // String setter below follows this shape.
        if (proxyState.h()) {

            if (!proxyState.c()) {
                return;
            }

            Row row = proxyState.f();

            if (value == null) {
                row.e().L(columnInfo.countryIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.countryIndex, row.N(), value, true);
            }
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.countryIndex);
        } else {
            proxyState.f().c(columnInfo.countryIndex, value);
        }
    }

    @Override
    public String realmGet$currency() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.currencyIndex);
    }

    @Override
    public void realmSet$currency(String value) {
        if (proxyState.h()) {

            if (!proxyState.c()) {
                return;
            }

            Row row = proxyState.f();

            if (value == null) {
                row.e().L(columnInfo.currencyIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.currencyIndex, row.N(), value, true);
            }
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.currencyIndex);
        } else {
            proxyState.f().c(columnInfo.currencyIndex, value);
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
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.descriptionIndex);
        } else {
            proxyState.f().c(columnInfo.descriptionIndex, value);
        }
    }

    @Override
    public String realmGet$distance_timeframe() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.distance_timeframeIndex);
    }

    @Override
    public void realmSet$distance_timeframe(String value) {
        if (proxyState.h()) {

            if (!proxyState.c()) {
                return;
            }

            Row row = proxyState.f();

            if (value == null) {
                row.e().L(columnInfo.distance_timeframeIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.distance_timeframeIndex, row.N(), value, true);
            }
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.distance_timeframeIndex);
        } else {
            proxyState.f().c(columnInfo.distance_timeframeIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$id() {
        proxyState.e().t();
        // The column is read as a long and cast to int. Every write in this file comes from an
        // int, so those values fit; a stored long outside the int range would wrap on this cast.
        return (int) proxyState.f().l(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(int value) {
        if (proxyState.h()) {
            // the primary key is only written while the object is being created
            return;
        }
        // Outside the h() branch every call throws, even with the id the row already has. The key
        // can therefore only be set through the h() path or when a row is created from an id, as
        // the j1 and createRowWithPrimaryKey calls in this file receive it.
        proxyState.e().t();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public float realmGet$max_value() {
        proxyState.e().t();
        return proxyState.f().F(columnInfo.max_valueIndex);
    }

    @Override
    public void realmSet$max_value(float value) {
        // Float setters have no null path because the parameter is primitive. The h() branch
        // writes with I(...) and the other branch with d(...).
        if (proxyState.h()) {

            if (!proxyState.c()) {
                return;
            }

            Row row = proxyState.f();

            row.e().I(columnInfo.max_valueIndex, row.N(), value, true);
            return;
        }

        proxyState.e().t();
        proxyState.f().d(columnInfo.max_valueIndex, value);
    }

    @Override
    public float realmGet$min_value() {
        proxyState.e().t();
        return proxyState.f().F(columnInfo.min_valueIndex);
    }

    @Override
    public void realmSet$min_value(float value) {
        if (proxyState.h()) {

            if (!proxyState.c()) {
                return;
            }

            Row row = proxyState.f();

            row.e().I(columnInfo.min_valueIndex, row.N(), value, true);
            return;
        }
        proxyState.e().t();
        proxyState.f().d(columnInfo.min_valueIndex, value);
    }

    @Override
    public String realmGet$name() {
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
                row.e().M(columnInfo.nameIndex, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.nameIndex);
        } else {
            proxyState.f().c(columnInfo.nameIndex, value);
        }
    }

    @Override
    public Owner_data realmGet$owner() {
        proxyState.e().t();
        // The w(...) check on the owner column comes first, so an empty link gives null. Otherwise
        // the row key from E(...) is passed to the realm's A0 together with Owner_data.class and
        // an empty string list.
        if (proxyState.f().w(columnInfo.ownerIndex)) {
            return null;
        }
        return proxyState.e().A0(Owner_data.class, proxyState.f().E(columnInfo.ownerIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$owner(Owner_data value) {
        // The cast to Realm happens before either branch, so this setter needs the proxy's realm
        // to be a Realm instance even when it only clears the link.
        Realm realm = (Realm) proxyState.e();

        if (proxyState.h()) {
            if (!proxyState.c() || proxyState.d().contains("owner")) {
                return;
            }
            // unmanaged objects are copied into this Realm first
            Owner_data linkedObject = value;
            // Only the h() branch converts the argument. A managed owner is linked as it is, and
            // null goes through row.r(...) instead of a key write.
            if (linkedObject != null && !RealmObject.isManaged(linkedObject)) {
                linkedObject = (Owner_data) realm.Z0(linkedObject);
            }
            Row row = proxyState.f();

            if (linkedObject == null) {
                row.r(columnInfo.ownerIndex);
            } else {
                proxyState.b(linkedObject);
                // The link column stores the target's object key, read through its proxy state, so
                // linkedObject must be a RealmObjectProxy at this point.
                row.e().J(columnInfo.ownerIndex, row.N(),
                        ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().r(columnInfo.ownerIndex);
            return;
        }
        // Outside the h() path, value is not converted. It must already be a RealmObjectProxy,
        // because its row index is read through realmGet$proxyState().getRow$realm().
        proxyState.b(value);
        Row row = proxyState.f();
        row.setLink(columnInfo.ownerIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    @Override
    public boolean realmGet$progressive() {
        proxyState.e().t();
        return proxyState.f().k(columnInfo.progressiveIndex);
    }

    @Override
    public void realmSet$progressive(boolean value) {
        // Boolean setters use G(...) in the h() branch and f(...) otherwise; like the float
        // setters they have no null path.
        if (proxyState.h()) {

            if (!proxyState.c()) {
                return;
            }

            Row row = proxyState.f();

            row.e().G(columnInfo.progressiveIndex, row.N(), value, true);
            return;
        }

        proxyState.e().t();
        proxyState.f().f(columnInfo.progressiveIndex, value);
    }

    @Override
    public String realmGet$reference_link() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.reference_linkIndex);
    }

    @Override
    public void realmSet$reference_link(String value) {
        if (proxyState.h()) {

            if (!proxyState.c()) {
                return;
            }

            Row row = proxyState.f();

            if (value == null) {
                row.e().L(columnInfo.reference_linkIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.reference_linkIndex, row.N(), value, true);
            }
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.reference_linkIndex);
        } else {
            proxyState.f().c(columnInfo.reference_linkIndex, value);
        }
    }

    @Override
    public RealmList<Rules> realmGet$rules() {
        proxyState.e().t();
        // use the cached value if available
        if (rulesList != null) {
            return rulesList;
        } else {
            // The wrapper is built only while rulesList is null. Once cached it is returned even
            // after later realmSet$rules calls, because those write the column and leave this
            // field alone.
            OsList osList = proxyState.f().n(columnInfo.rulesIndex);
            rulesList = new RealmList<Rules>(Rules.class, osList, proxyState.e());
            return rulesList;
        }
    }

    @Override
    public void realmSet$rules(RealmList<Rules> value) {
        // Unlike the scalar setters, the h() branch here returns only on its two early checks.
        // Otherwise it falls through to the shared write below, carrying a possibly converted
        // list.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }

            if (proxyState.d().contains("rules")) {
                return;
            }

            // An unmanaged list is rebuilt item by item: null and managed items are kept, and the
            // others are replaced by realm.Z0(item). Because value is reassigned to a new
            // RealmList, the caller's list is left as it was.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.e();
                final RealmList<Rules> original = value;
                value = new RealmList<Rules>();

                for (Rules item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.Z0(item));
                    }
                }
            }
        }
        proxyState.e().t();
        OsList osList = proxyState.f().n(columnInfo.rulesIndex);
        // Example: a value of three items against a column whose g0() is also 3 takes the first
        // branch and calls setRow for positions 0, 1 and 2. Three items against 2 take the second
        // branch, which calls P() and then addRow three times. A null value always takes the
        // second branch, since the first requires value != null, and returns after P().
        if (value != null && value.size() == osList.g0()) {
            // same length: overwrite the links in place
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Rules linkedObject = value.get(i);
                // Each item is cast to RealmObjectProxy to read its key, so every entry must be a
                // proxy here; outside the h() branch no conversion happens first.
                proxyState.b(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.P();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Rules linkedObject = value.get(i);
                proxyState.b(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public RealmResults<UserVehicle> realmGet$userVehicles() {
        // The results are built on first access from this row and UserVehicle's mileage_rates
        // field, then cached. t() and C() still run on every call before the cached value is
        // returned.
        final BaseRealm realm = proxyState.e();
        realm.t();
        proxyState.f().C();
        if (userVehiclesList == null) {
            userVehiclesList = RealmResults.i(realm, proxyState.f(), UserVehicle.class, "mileage_rates");
        }

        return userVehiclesList;
    }

    @Override
    public String realmGet$tag() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.tagIndex);
    }

    @Override
    public void realmSet$tag(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }

            Row row = proxyState.f();

            if (value == null) {
                row.e().L(columnInfo.tagIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.tagIndex, row.N(), value, true);
            }
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.tagIndex);
        } else {
            proxyState.f().c(columnInfo.tagIndex, value);
        }
    }

    @Override
    public Team realmGet$team() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.teamIndex)) {
            return null;
        }
        return proxyState.e().A0(Team.class, proxyState.f().E(columnInfo.teamIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$team(Team value) {
        Realm realm = (Realm) proxyState.e();

        if (proxyState.h()) {
            if (!proxyState.c() || proxyState.d().contains("team")) {
                return;
            }
            // unmanaged objects are copied into this Realm first
            Team linkedObject = value;
            if (linkedObject != null && !RealmObject.isManaged(linkedObject)) {
                linkedObject = (Team) realm.b1(linkedObject);
            }
            Row row = proxyState.f();

            if (linkedObject == null) {
                row.r(columnInfo.teamIndex);
            } else {
                proxyState.b(linkedObject);
                row.e().J(columnInfo.teamIndex, row.N(),
                        ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().r(columnInfo.teamIndex);
            return;
        }
        proxyState.b(value);
        Row row = proxyState.f();
        row.setLink(columnInfo.teamIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());

    }

    @Override
    public boolean realmGet$total_distance_dependent() {
        proxyState.e().t();
        return proxyState.f().k(columnInfo.total_distance_dependentIndex);
    }

    @Override
    public void realmSet$total_distance_dependent(boolean value) {
        if (proxyState.h()) {

            if (!proxyState.c()) {
                return;
            }

            Row row = proxyState.f();

            row.e().G(columnInfo.total_distance_dependentIndex, row.N(), value, true);
            return;
        }

        proxyState.e().t();
        proxyState.f().f(columnInfo.total_distance_dependentIndex, value);
    }

    @Override
    public String realmGet$travel_mode() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.travel_modeIndex);
    }

    @Override
    public void realmSet$travel_mode(String value) {
        if (proxyState.h()) {

            if (!proxyState.c()) {
                return;
            }

            Row row = proxyState.f();

            if (value == null) {
                row.e().L(columnInfo.travel_modeIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.travel_modeIndex, row.N(), value, true);
            }
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.travel_modeIndex);
        } else {
            proxyState.f().c(columnInfo.travel_modeIndex, value);
        }
    }

    @Override
    public String realmGet$unit() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.unitIndex);
    }

    @Override
    public void realmSet$unit(String value) {
        if (proxyState.h()) {

            if (!proxyState.c()) {
                return;
            }

            Row row = proxyState.f();

            if (value == null) {
                row.e().L(columnInfo.unitIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.unitIndex, row.N(), value, true);
            }
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.unitIndex);
        } else {
            proxyState.f().c(columnInfo.unitIndex, value);
        }
    }

    @Override
    public boolean realmGet$vehicle_specific() {
        proxyState.e().t();
        return proxyState.f().k(columnInfo.vehicle_specificIndex);
    }

    @Override
    public void realmSet$vehicle_specific(boolean value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }

            Row row = proxyState.f();

            row.e().G(columnInfo.vehicle_specificIndex, row.N(), value, true);
            return;
        }

        proxyState.e().t();
        proxyState.f().f(columnInfo.vehicle_specificIndex, value);
    }

    @Override
    public RealmList<Integer> realmGet$vehicle_ids() {
        proxyState.e().t();
        // use the cached value if available
        if (vehicle_idsList != null) {
            return vehicle_idsList;
        } else {
            // vehicle_ids holds plain integers, so its column is opened with H(...) and
            // RealmFieldType.INTEGER_LIST, whereas rules, a list of links, uses n(...).
            OsList osList = proxyState.f().H(columnInfo.vehicle_idsIndex, RealmFieldType.INTEGER_LIST);
            vehicle_idsList = new RealmList<Integer>(Integer.class, osList, proxyState.e());
            return vehicle_idsList;
        }
    }

    @Override
    public void realmSet$vehicle_ids(RealmList<Integer> value) {
        // As with rules, the h() branch only filters out calls and then falls through. No item
        // conversion is needed because the items are Integers.
        if (proxyState.h()) {

            if (!proxyState.c()) {
                return;
            }

            if (proxyState.d().contains("vehicle_ids")) {
                return;
            }
        }

        proxyState.e().t();
        // There is no in-place branch here: every call runs P() and then appends each item in
        // order, null through j() and the others through i(longValue). Example: [4, null, 7] gives
        // i(4), j(), i(7); a null value appends nothing.
        OsList osList = proxyState.f().H(columnInfo.vehicle_idsIndex, RealmFieldType.INTEGER_LIST);
        osList.P();
        if (value != null) {
            Iterator<Integer> iterator = value.iterator();
            while (iterator.hasNext()) {
                Integer linkedItem = iterator.next();
                if (linkedItem == null) {
                    osList.j();
                } else {
                    osList.i((linkedItem).longValue());
                }
            }
        }
    }

    @SuppressWarnings("cast")
    @Override
    public Integer realmGet$visibility() {
        proxyState.e().t();
        // visibility is an Integer, so the q(...) check returns null before the long read; the int
        // getter for id has no such check.
        if (proxyState.f().q(columnInfo.visibilityIndex)) {
            return null;
        }
        return (int) proxyState.f().l(columnInfo.visibilityIndex);
    }

    @Override
    public void realmSet$visibility(Integer value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.visibilityIndex, row.N(), true);
            } else {
                // Unboxing to int happens only after null has been sent to L(...), so a null value
                // never reaches intValue().
                row.e().K(columnInfo.visibilityIndex, row.N(), value.intValue(), true);
            }
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.visibilityIndex);
        } else {
            proxyState.f().o(columnInfo.visibilityIndex, value.intValue());
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 20 here equals the number of c, b and d calls below, and the 1 equals the single a
        // call; change them together with the field list.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "MileageRates", false, 20, 1);
        // Among the c calls, the final flag is true for id, max_value, min_value, progressive,
        // total_distance_dependent and vehicle_specific, the fields whose accessors use int, float
        // or boolean. It is false for the String fields and for the Integer visibility.
        builder.c("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.c("", "country", RealmFieldType.STRING, false, false, false);
        builder.c("", "currency", RealmFieldType.STRING, false, false, false);
        builder.c("", "description", RealmFieldType.STRING, false, false, false);
        builder.c("", "distance_timeframe", RealmFieldType.STRING, false, false, false);
        builder.c("", "visibility", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "max_value", RealmFieldType.FLOAT, false, false, true);
        builder.c("", "min_value", RealmFieldType.FLOAT, false, false, true);
        builder.c("", "name", RealmFieldType.STRING, false, false, false);
        // Single links (owner, team) and the rules list go through b(...) with the target class
        // name; vehicle_ids, a list of integers, uses d(...).
        builder.b("", "owner", RealmFieldType.OBJECT, "Owner_data");
        builder.c("", "progressive", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "reference_link", RealmFieldType.STRING, false, false, false);
        builder.c("", "tag", RealmFieldType.STRING, false, false, false);
        builder.c("", "total_distance_dependent", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "travel_mode", RealmFieldType.STRING, false, false, false);
        builder.c("", "unit", RealmFieldType.STRING, false, false, false);
        builder.c("", "vehicle_specific", RealmFieldType.BOOLEAN, false, false, true);
        builder.b("", "rules", RealmFieldType.LIST, "Rules");
        builder.d("", "vehicle_ids", RealmFieldType.INTEGER_LIST, false);
        builder.b("", "team", RealmFieldType.OBJECT, "Team");
        // userVehicles is declared through a(...) from UserVehicle.mileage_rates, matching
        // addBacklinkDetails in MileageRatesColumnInfo.
        builder.a("userVehicles", "UserVehicle", "mileage_rates");
        return builder.e();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates a new column info from the given schema on every call; nothing is cached here.
     */
    public static MileageRatesColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new MileageRatesColumnInfo(schemaInfo);
    }

    /**
     * Finds or creates the MileageRates for json and applies only the keys it contains. With
     * update true, an existing row with the same id is reused; otherwise a new object is created
     * from the id. Owner, team and each rules element recurse into their own proxies with the same
     * update flag.
     */
    @SuppressWarnings("cast")
    public static MileageRates createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The initial capacity of 4 matches the four names that can be added below: owner, rules,
        // vehicle_ids and team.
        final List<String> excludeFields = new ArrayList<String>(4);
        MileageRates obj = null;
        if (update) {
            Table table = realm.y1(MileageRates.class);
            long pkColumnIndex = ((MileageRatesColumnInfo) realm.J0().g(MileageRates.class)).idIndex;
            long rowIndex = -1L;
            // A JSON null id skips the lookup and leaves rowIndex at -1, so even with update true
            // a new object is created with a null key further down.
            if (!json.isNull("id")) {
                rowIndex = table.f(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                // The finally block makes objectContext.a() run even if the constructor throws, so
                // the shared context is reset before any other proxy is built.
                try {
                    objectContext.g(realm, table.v(rowIndex), realm.J0().g(MileageRates.class), false, Collections.<String> emptyList());
                    obj = new MileageRatesRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        // Reached when update is false or no row had the id. The names gathered here go to j1
        // together with the id; for example, {"id": 5, "team": {...}} yields excludeFields
        // ["team"] and key 5.
        if (obj == null) {
            if (json.has("owner")) {
                excludeFields.add("owner");
            }
            if (json.has("rules")) {
                excludeFields.add("rules");
            }
            if (json.has("vehicle_ids")) {
                excludeFields.add("vehicle_ids");
            }
            if (json.has("team")) {
                excludeFields.add("team");
            }
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (MileageRatesRealmProxy) realm.j1(MileageRates.class, null, true, excludeFields);
                } else {
                    obj = (MileageRatesRealmProxy) realm.j1(MileageRates.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                // Without an id key the method throws before any field is read; with update true
                // and a matching row, this check is never reached.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }

        // From here on, a key that is absent leaves the field as it is, and a JSON null sets a
        // nullable field to null. Each value goes through the same setter that application code
        // uses.
        if (json.has("country")) {
            if (json.isNull("country")) {
                ((MileageRatesRealmProxyInterface) obj).realmSet$country(null);
            } else {
                ((MileageRatesRealmProxyInterface) obj).realmSet$country((String) json.getString("country"));
            }
        }
        if (json.has("currency")) {
            if (json.isNull("currency")) {
                ((MileageRatesRealmProxyInterface) obj).realmSet$currency(null);
            } else {
                ((MileageRatesRealmProxyInterface) obj).realmSet$currency((String) json.getString("currency"));
            }
        }
        if (json.has("description")) {
            if (json.isNull("description")) {
                ((MileageRatesRealmProxyInterface) obj).realmSet$description(null);
            } else {
                ((MileageRatesRealmProxyInterface) obj).realmSet$description((String) json.getString("description"));
            }
        }
        if (json.has("distance_timeframe")) {
            if (json.isNull("distance_timeframe")) {
                ((MileageRatesRealmProxyInterface) obj).realmSet$distance_timeframe(null);
            } else {
                ((MileageRatesRealmProxyInterface) obj).realmSet$distance_timeframe((String) json.getString("distance_timeframe"));
            }
        }
        if (json.has("visibility")) {
            if (json.isNull("visibility")) {
                ((MileageRatesRealmProxyInterface) obj).realmSet$visibility(null);
            } else {
                ((MileageRatesRealmProxyInterface) obj).realmSet$visibility((int) json.getInt("visibility"));
            }
        }
        // JSON null is rejected with IllegalArgumentException for the five primitive-backed fields
        // max_value, min_value, progressive, total_distance_dependent and vehicle_specific. By
        // then the object may already exist with the fields above set.
        if (json.has("max_value")) {
            if (json.isNull("max_value")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'max_value' to null.");
            } else {
                ((MileageRatesRealmProxyInterface) obj).realmSet$max_value((float) json.getDouble("max_value"));
            }
        }
        if (json.has("min_value")) {
            if (json.isNull("min_value")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'min_value' to null.");
            } else {
                ((MileageRatesRealmProxyInterface) obj).realmSet$min_value((float) json.getDouble("min_value"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                ((MileageRatesRealmProxyInterface) obj).realmSet$name(null);
            } else {
                ((MileageRatesRealmProxyInterface) obj).realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("owner")) {
            if (json.isNull("owner")) {
                ((MileageRatesRealmProxyInterface) obj).realmSet$owner(null);
            } else {
                // The nested owner is created or updated first with the same update flag, then
                // linked; a JSON null owner clears the link instead.
                Owner_data ownerObj = Owner_dataRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("owner"), update);
                ((MileageRatesRealmProxyInterface) obj).realmSet$owner(ownerObj);
            }
        }
        if (json.has("progressive")) {
            if (json.isNull("progressive")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'progressive' to null.");
            } else {
                ((MileageRatesRealmProxyInterface) obj).realmSet$progressive((boolean) json.getBoolean("progressive"));
            }
        }
        if (json.has("reference_link")) {
            if (json.isNull("reference_link")) {
                ((MileageRatesRealmProxyInterface) obj).realmSet$reference_link(null);
            } else {
                ((MileageRatesRealmProxyInterface) obj).realmSet$reference_link((String) json.getString("reference_link"));
            }
        }
        if (json.has("tag")) {
            if (json.isNull("tag")) {
                ((MileageRatesRealmProxyInterface) obj).realmSet$tag(null);
            } else {
                ((MileageRatesRealmProxyInterface) obj).realmSet$tag((String) json.getString("tag"));
            }
        }
        if (json.has("total_distance_dependent")) {
            if (json.isNull("total_distance_dependent")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'total_distance_dependent' to null.");
            } else {
                ((MileageRatesRealmProxyInterface) obj).realmSet$total_distance_dependent((boolean) json.getBoolean("total_distance_dependent"));
            }
        }
        if (json.has("travel_mode")) {
            if (json.isNull("travel_mode")) {
                ((MileageRatesRealmProxyInterface) obj).realmSet$travel_mode(null);
            } else {
                ((MileageRatesRealmProxyInterface) obj).realmSet$travel_mode((String) json.getString("travel_mode"));
            }
        }
        if (json.has("unit")) {
            if (json.isNull("unit")) {
                ((MileageRatesRealmProxyInterface) obj).realmSet$unit(null);
            } else {
                ((MileageRatesRealmProxyInterface) obj).realmSet$unit((String) json.getString("unit"));
            }
        }
        if (json.has("vehicle_specific")) {
            if (json.isNull("vehicle_specific")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'vehicle_specific' to null.");
            } else {
                ((MileageRatesRealmProxyInterface) obj).realmSet$vehicle_specific((boolean) json.getBoolean("vehicle_specific"));
            }
        }
        if (json.has("rules")) {
            if (json.isNull("rules")) {
                ((MileageRatesRealmProxyInterface) obj).realmSet$rules(null);
            } else {
                ((MileageRatesRealmProxyInterface) obj).realmGet$rules().clear();
                // The existing rules were cleared just above, and each array element becomes a
                // Rules that is appended. The stored order therefore follows the JSON array, and
                // an empty array leaves the list empty.
                JSONArray array = json.getJSONArray("rules");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    Rules rulesItem = RulesRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    ((MileageRatesRealmProxyInterface) obj).realmGet$rules().add(rulesItem);
                }
            }
        }
        // vehicle_ids is handed to ProxyUtils with the key name and update flag, and is not
        // guarded by json.has here like the other fields.
        ProxyUtils.setRealmListWithJsonObject(realm, ((MileageRatesRealmProxyInterface) obj).realmGet$vehicle_ids(), json, "vehicle_ids", update);
        if (json.has("team")) {
            if (json.isNull("team")) {
                ((MileageRatesRealmProxyInterface) obj).realmSet$team(null);
            } else {
                Team teamObj = TeamRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("team"), update);
                ((MileageRatesRealmProxyInterface) obj).realmSet$team(teamObj);
            }
        }
        // obj is a proxy on every path that reaches here, since both the lookup result and the
        // cast j1 result are MileageRatesRealmProxy instances.
        return obj;
    }

    /**
     * Returns a managed MileageRates for object. That is object itself if it is an unfrozen proxy
     * of a realm on this thread with the same path, or the cached result if object was seen
     * earlier in this run. Otherwise it is the existing row refreshed by update when update is
     * true and the id is found, and a new row from copy in all other cases.
     */
    public static MileageRates copyOrUpdate(Realm realm, MileageRatesColumnInfo columnInfo, MileageRates object, boolean update, Map cache, Set flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
                // The thread check comes before the path check, so an object from another thread
                // throws even when it lives in the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" + " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
        // cache maps source objects to managed results for one copy run; a hit returns that result
        // without touching any row.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (MileageRates) cachedRealmObject;
        }

        MileageRates realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.y1(MileageRates.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = table.f(pkColumnIndex, ((MileageRatesRealmProxyInterface) object).realmGet$id());
            // When no row has the id, canUpdate falls back to false and copy runs. The update flag
            // itself is still passed on, so linked objects can update their own rows.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    realmObjectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new MileageRatesRealmProxy();
                    // The object is cached before update runs, so a link from Owner_data, Rules or
                    // Team back to this object finds the managed result instead of recursing.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    realmObjectContext.a();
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
     * Creates a new row from newObject in two stages. First the scalar fields and vehicle_ids go
     * into an OsObjectBuilder that yields the row. Then owner, rules and team are set through the
     * new proxy, recursing into copyOrUpdate for linked objects not yet in cache.
     */
    public static MileageRates copy(Realm realm, MileageRatesColumnInfo columnInfo, MileageRates newObject, boolean update, Map cache, Set flags) {
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (MileageRates) cachedRealmObject;
        }

        OsObjectBuilder builder = new OsObjectBuilder(realm.y1(MileageRates.class), flags);
        MileageRatesRealmProxyInterface realmObjectSource = (MileageRatesRealmProxyInterface) newObject;

        builder.a1(columnInfo.idIndex, realmObjectSource.realmGet$id());
        builder.h1(columnInfo.countryIndex, realmObjectSource.realmGet$country());
        builder.h1(columnInfo.currencyIndex, realmObjectSource.realmGet$currency());
        builder.h1(columnInfo.descriptionIndex, realmObjectSource.realmGet$description());
        builder.h1(columnInfo.distance_timeframeIndex, realmObjectSource.realmGet$distance_timeframe());
        builder.a1(columnInfo.visibilityIndex, realmObjectSource.realmGet$visibility());
        builder.Z0(columnInfo.max_valueIndex, realmObjectSource.realmGet$max_value());
        builder.Z0(columnInfo.min_valueIndex, realmObjectSource.realmGet$min_value());
        builder.h1(columnInfo.nameIndex, realmObjectSource.realmGet$name());
        builder.W0(columnInfo.progressiveIndex, realmObjectSource.realmGet$progressive());
        builder.h1(columnInfo.reference_linkIndex, realmObjectSource.realmGet$reference_link());
        builder.h1(columnInfo.tagIndex, realmObjectSource.realmGet$tag());
        builder.W0(columnInfo.total_distance_dependentIndex, realmObjectSource.realmGet$total_distance_dependent());
        builder.h1(columnInfo.travel_modeIndex, realmObjectSource.realmGet$travel_mode());
        builder.h1(columnInfo.unitIndex, realmObjectSource.realmGet$unit());
        builder.W0(columnInfo.vehicle_specificIndex, realmObjectSource.realmGet$vehicle_specific());
        // Only scalar values and the integer list go into the builder; owner, rules and team are
        // set after the row exists, through the new proxy's setters.
        builder.c1(columnInfo.vehicle_idsIndex, realmObjectSource.realmGet$vehicle_ids());

        MileageRatesRealmProxy realmObject = newProxyInstance(realm, builder.j1());
        // Caching happens after the row exists and before any link is followed, so a linked object
        // that points back to newObject reuses this proxy instead of creating a second row.
        cache.put(newObject, realmObject);
        MileageRatesRealmProxyInterface realmObjectCopy = realmObject;

        {
            Owner_data ownerObj = realmObjectSource.realmGet$owner();
            // A null owner on the source is written as null explicitly. A non-null one is taken
            // from cache or copied with copyOrUpdate under the same update flag.
            if (ownerObj == null) {
                ((MileageRatesRealmProxyInterface) realmObjectCopy).realmSet$owner(null);
            } else {
                Owner_data cacheownerObj = (Owner_data) cache.get(ownerObj);
                if (cacheownerObj != null) {
                    ((MileageRatesRealmProxyInterface) realmObjectCopy).realmSet$owner(cacheownerObj);
                } else {
                    ((MileageRatesRealmProxyInterface) realmObjectCopy).realmSet$owner(Owner_dataRealmProxy.copyOrUpdate(realm, (Owner_dataRealmProxy.Owner_dataColumnInfo) realm.J0().g(Owner_data.class), ownerObj, update, cache, flags));
                }
            }
        }
        {
            RealmList<Rules> rulesList = realmObjectSource.realmGet$rules();
            // A null rules list leaves the new row's list as the builder made it; otherwise the
            // list is cleared and refilled in source order.
            if (rulesList != null) {
                RealmList<Rules> rulesRealmList = realmObjectCopy.realmGet$rules();
                rulesRealmList.clear();
                for (int i = 0; i < rulesList.size(); i++) {
                    Rules rulesItem = rulesList.get(i);
                    Rules cacherulesItem = (Rules) cache.get(rulesItem);
                    if (cacherulesItem != null) {
                        rulesRealmList.add(cacherulesItem);
                    } else {
                        rulesRealmList.add(RulesRealmProxy.copyOrUpdate(realm, (RulesRealmProxy.RulesColumnInfo) realm.getSchema().getColumnInfo(Rules.class), rulesItem, update, cache, flags));
                    }
                }
            }
        }
        {
            Team teamObj = realmObjectSource.realmGet$team();
            if (teamObj == null) {
                ((MileageRatesRealmProxyInterface) realmObjectCopy).realmSet$team(null);
            } else {
                Team cacheteamObj = (Team) cache.get(teamObj);
                if (cacheteamObj != null) {
                    ((MileageRatesRealmProxyInterface) realmObjectCopy).realmSet$team(cacheteamObj);
                } else {
                    ((MileageRatesRealmProxyInterface) realmObjectCopy).realmSet$team(TeamRealmProxy.copyOrUpdate(realm, (TeamRealmProxy.TeamColumnInfo) realm.getSchema().getColumnInfo(Team.class), teamObj, update, cache, flags));
                }
            }
        }
        return realmObject;
    }

    /**
     * Writes object into the table through native setters without building a proxy, and returns
     * its row key. A non-frozen managed object from a realm with the same path is not written; its
     * current key is returned instead. A new row is made only when no row has the id.
     */
    public static long insert(Realm realm, MileageRates object, Map cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(MileageRates.class);
        long tableNativePtr = table.getNativePtr();
        MileageRatesColumnInfo columnInfo = (MileageRatesColumnInfo) realm.J0().g(MileageRates.class);
        long pkColumnIndex = columnInfo.idIndex;
        Integer primaryKeyValue = object.realmGet$id();
        long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
        } else {
            // an existing row with this primary key is an error here
            Table.O(primaryKeyValue);
        }
        // Storing the key before links are followed lets a cyclic link back to object reuse this
        // row. Here the cache holds Long row keys, while copy caches managed objects.
        cache.put(object, rowIndex);
        String countryValue = object.realmGet$country();
        // Null Strings are skipped rather than written, so the column keeps what the new row
        // holds; the same applies to a null visibility and to absent owner and team links.
        if (countryValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.countryIndex, rowIndex, countryValue, false);
        }
        String currencyValue = object.realmGet$currency();
        if (currencyValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.currencyIndex, rowIndex, currencyValue, false);
        }
        String descriptionValue = object.realmGet$description();
        if (descriptionValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, descriptionValue, false);
        }
        String distanceTimeframeValue = object.realmGet$distance_timeframe();
        if (distanceTimeframeValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.distance_timeframeIndex, rowIndex, distanceTimeframeValue, false);
        }
        // visibility is widened to long through Number before the native write.
        Number visibilityValue = object.realmGet$visibility();
        if (visibilityValue != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.visibilityIndex, rowIndex, visibilityValue.longValue(), false);
        }
        // The float and boolean fields are written unconditionally because their getters return
        // primitives.
        Table.nativeSetFloat(tableNativePtr, columnInfo.max_valueIndex, rowIndex, object.realmGet$max_value(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.min_valueIndex, rowIndex, object.realmGet$min_value(), false);
        String nameValue = object.realmGet$name();
        if (nameValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, nameValue, false);
        }
        Owner_data ownerObj = object.realmGet$owner();
        if (ownerObj != null) {
            // A linked Owner_data already in cache reuses its row key; otherwise it is inserted
            // first and the returned key is linked.
            Long cacheowner = (Long) cache.get(ownerObj);
            if (cacheowner == null) {
                cacheowner = Owner_dataRealmProxy.insert(realm, ownerObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.ownerIndex, rowIndex, cacheowner, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.progressiveIndex, rowIndex, object.realmGet$progressive(), false);
        String referenceLinkValue = object.realmGet$reference_link();
        if (referenceLinkValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.reference_linkIndex, rowIndex, referenceLinkValue, false);
        }
        String tagValue = object.realmGet$tag();
        if (tagValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tagIndex, rowIndex, tagValue, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.total_distance_dependentIndex, rowIndex, object.realmGet$total_distance_dependent(), false);
        String travelModeValue = object.realmGet$travel_mode();
        if (travelModeValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.travel_modeIndex, rowIndex, travelModeValue, false);
        }
        String unitValue = object.realmGet$unit();
        if (unitValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.unitIndex, rowIndex, unitValue, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.vehicle_specificIndex, rowIndex, object.realmGet$vehicle_specific(), false);
        RealmList<Rules> rulesItems = object.realmGet$rules();
        if (rulesItems != null) {
            // Each rules item is linked by row key through m(...), and items not yet in cache are
            // inserted first. The list keeps the source order, and a repeated item is inserted
            // only once.
            OsList rulesOsList = new OsList(table.v(rowIndex), columnInfo.rulesIndex);
            for (Rules rulesItem : rulesItems) {
                Long cacheItemIndex = (Long) cache.get(rulesItem);
                if (cacheItemIndex == null) {
                    cacheItemIndex = RulesRealmProxy.insert(realm, rulesItem, cache);
                }
                rulesOsList.m(cacheItemIndex);
            }
        }
        RealmList<Integer> vehicleIds = object.realmGet$vehicle_ids();
        if (vehicleIds != null) {
            OsList vehicleIdsOsList = new OsList(table.v(rowIndex), columnInfo.vehicle_idsIndex);
            for (Integer vehicleId : vehicleIds) {
                if (vehicleId == null) {
                    // Null ids are added through j() and the others through i(longValue), the same
                    // split realmSet$vehicle_ids uses.
                    vehicleIdsOsList.j();
                    continue;
                }
                vehicleIdsOsList.i(vehicleId.longValue());
            }
        }
        Team teamObj = object.realmGet$team();
        if (teamObj != null) {
            Long cacheteam = (Long) cache.get(teamObj);
            if (cacheteam == null) {
                cacheteam = TeamRealmProxy.insert(realm, teamObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.teamIndex, rowIndex, cacheteam, false);
        }
        return rowIndex;
    }

    /**
     * The context is filled by g(...) before new MileageRatesRealmProxy() and reset by a() afterwards. The new proxy
     * takes its state from that context.
     */
    static MileageRatesRealmProxy newProxyInstance(BaseRealm otherRealm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The column info is taken from otherRealm for MileageRates, so the proxy is bound to the
        // realm whose row it wraps.
        objectContext.g(otherRealm, row, otherRealm.J0().g(MileageRates.class), false, Collections.<String>emptyList());
        MileageRatesRealmProxy obj = new MileageRatesRealmProxy();
        objectContext.a();
        return obj;
    }

    /**
     * Builds an unmanaged MileageRates from a managed one, following owner, team and rules down to
     * maxDepth. Returns null for a null input or for a depth past maxDepth.
     */
    public static MileageRates createDetachedCopy(MileageRates realmObject, int currentDepth, int maxDepth, Map cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // cache maps each managed object to CacheData holding its unmanaged copy and the smallest
        // depth at which it was reached.
        RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        MileageRates unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new MileageRates();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // A repeat visit at the same or a deeper depth returns the earlier copy untouched. A
            // shallower visit lowers minDepth and refills the same copy, so its links reach
            // further.
            if (currentDepth >= cachedObject.minDepth) {
                return (MileageRates) cachedObject.object;
            } else {
                unmanagedObject = (MileageRates) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        MileageRatesRealmProxyInterface unmanagedCopy = (MileageRatesRealmProxyInterface) unmanagedObject;
        MileageRatesRealmProxyInterface realmSource = (MileageRatesRealmProxyInterface) realmObject;
        // Links are followed with nextDepth; the check at the top returns null once that depth
        // exceeds maxDepth.
        int nextDepth = currentDepth + 1;

        // Deep copy of id
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());

        // Deep copy of country
        unmanagedCopy.realmSet$country(realmSource.realmGet$country());

        // Deep copy of currency
        unmanagedCopy.realmSet$currency(realmSource.realmGet$currency());

        // Deep copy of description
        unmanagedCopy.realmSet$description(realmSource.realmGet$description());

        // Deep copy of distance_timeframe
        unmanagedCopy.realmSet$distance_timeframe(realmSource.realmGet$distance_timeframe());

        // Deep copy of visibility
        unmanagedCopy.realmSet$visibility(realmSource.realmGet$visibility());

        // Deep copy of max_value
        unmanagedCopy.realmSet$max_value(realmSource.realmGet$max_value());

        // Deep copy of min_value
        unmanagedCopy.realmSet$min_value(realmSource.realmGet$min_value());

        // Deep copy of name
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());

        // Deep copy of owner
        unmanagedCopy.realmSet$owner(Owner_dataRealmProxy.createDetachedCopy(realmSource.realmGet$owner(), nextDepth, maxDepth, cache));

        // Deep copy of progressive
        unmanagedCopy.realmSet$progressive(realmSource.realmGet$progressive());

        // Deep copy of reference_link
        unmanagedCopy.realmSet$reference_link(realmSource.realmGet$reference_link());

        // Deep copy of tag
        unmanagedCopy.realmSet$tag(realmSource.realmGet$tag());

        // Deep copy of total_distance_dependent
        unmanagedCopy.realmSet$total_distance_dependent(realmSource.realmGet$total_distance_dependent());

        // Deep copy of travel_mode
        unmanagedCopy.realmSet$travel_mode(realmSource.realmGet$travel_mode());

        // Deep copy of unit
        unmanagedCopy.realmSet$unit(realmSource.realmGet$unit());

        // Deep copy of vehicle_specific
        unmanagedCopy.realmSet$vehicle_specific(realmSource.realmGet$vehicle_specific());

        // Deep copy of rules
        if (currentDepth == maxDepth) {
            // Example: with maxDepth 2, an object reached at depth 2 gets null rules, not an empty
            // list, while one reached at depth 1 copies each rule with nextDepth 2.
            unmanagedCopy.realmSet$rules(null);
        } else {
            RealmList<Rules> managedrulesList = realmSource.realmGet$rules();
            RealmList<Rules> unmanagedrulesList = new RealmList<Rules>();
            unmanagedCopy.realmSet$rules(unmanagedrulesList);
            int size = managedrulesList.size();
            for (int i = 0; i < size; i++) {
                Rules item = managedrulesList.get(i);
                Rules unmanagedItem = RulesRealmProxy.createDetachedCopy(item, nextDepth, maxDepth, cache);
                unmanagedrulesList.add(unmanagedItem);
            }
        }

        // Deep copy of vehicle_ids
        unmanagedCopy.realmSet$vehicle_ids(new RealmList<Integer>());
        // vehicle_ids is copied in full at every depth, because it holds Integer values and no
        // links.
        unmanagedCopy.realmGet$vehicle_ids().addAll(realmSource.realmGet$vehicle_ids());

        // Deep copy of team
        unmanagedCopy.realmSet$team(TeamRealmProxy.createDetachedCopy(realmSource.realmGet$team(), nextDepth, maxDepth, cache));

        return unmanagedObject;
    }

    /**
     * Overwrites every field of the row behind realmObject with newObject's values. Scalars, links
     * and lists are all gathered into one OsObjectBuilder, and k1() is called once at the end.
     * Linked objects are resolved from cache or through copyOrUpdate with update true.
     */
    static MileageRates update(Realm realm, MileageRatesColumnInfo columnInfo, MileageRates realmObject, MileageRates newObject, Map cache, Set flags) {
        MileageRatesRealmProxyInterface realmObjectSource = (MileageRatesRealmProxyInterface) newObject;
        Table table = realm.y1(MileageRates.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.a1(columnInfo.idIndex, realmObjectSource.realmGet$id());
        builder.h1(columnInfo.countryIndex, realmObjectSource.realmGet$country());
        builder.h1(columnInfo.currencyIndex, realmObjectSource.realmGet$currency());
        builder.h1(columnInfo.descriptionIndex, realmObjectSource.realmGet$description());
        builder.h1(columnInfo.distance_timeframeIndex, realmObjectSource.realmGet$distance_timeframe());
        builder.a1(columnInfo.visibilityIndex, realmObjectSource.realmGet$visibility());
        builder.Z0(columnInfo.max_valueIndex, realmObjectSource.realmGet$max_value());
        builder.Z0(columnInfo.min_valueIndex, realmObjectSource.realmGet$min_value());
        builder.h1(columnInfo.nameIndex, realmObjectSource.realmGet$name());
        Owner_data ownerObj = realmObjectSource.realmGet$owner();
        if (ownerObj == null) {
            // A null owner goes to e1(...). A non-null one is taken from cache or through
            // copyOrUpdate with update forced to true, whatever flag the caller used.
            builder.e1(columnInfo.ownerIndex);
        } else {
            Owner_data cacheownerObj = (Owner_data) cache.get(ownerObj);
            if (cacheownerObj != null) {
                builder.f1(columnInfo.ownerIndex, cacheownerObj);
            } else {
                builder.f1(columnInfo.ownerIndex, Owner_dataRealmProxy.copyOrUpdate(realm, (Owner_dataRealmProxy.Owner_dataColumnInfo) realm.J0().g(Owner_data.class), ownerObj, true, cache, flags));
            }
        }
        builder.W0(columnInfo.progressiveIndex, realmObjectSource.realmGet$progressive());
        builder.h1(columnInfo.reference_linkIndex, realmObjectSource.realmGet$reference_link());
        builder.h1(columnInfo.tagIndex, realmObjectSource.realmGet$tag());
        builder.W0(columnInfo.total_distance_dependentIndex, realmObjectSource.realmGet$total_distance_dependent());
        builder.h1(columnInfo.travel_modeIndex, realmObjectSource.realmGet$travel_mode());
        builder.h1(columnInfo.unitIndex, realmObjectSource.realmGet$unit());
        builder.W0(columnInfo.vehicle_specificIndex, realmObjectSource.realmGet$vehicle_specific());
        // Rules are resolved one by one the same way and collected, in source order, into a new
        // RealmList for g1(...).
        RealmList<Rules> rulesList = realmObjectSource.realmGet$rules();
        if (rulesList != null) {
            RealmList<Rules> rulesManagedCopy = new RealmList<Rules>();
            for (int i = 0; i < rulesList.size(); i++) {
                Rules rulesItem = rulesList.get(i);
                Rules cacherulesItem = (Rules) cache.get(rulesItem);
                if (cacherulesItem != null) {
                    rulesManagedCopy.add(cacherulesItem);
                } else {
                    rulesManagedCopy.add(RulesRealmProxy.copyOrUpdate(realm, (RulesRealmProxy.RulesColumnInfo) realm.getSchema().getColumnInfo(Rules.class), rulesItem, true, cache, flags));
                }
            }
            builder.g1(columnInfo.rulesIndex, rulesManagedCopy);
        } else {
            // A null rules list is passed as an empty RealmList, not as null.
            builder.g1(columnInfo.rulesIndex, new RealmList<Rules>());
        }
        builder.c1(columnInfo.vehicle_idsIndex, realmObjectSource.realmGet$vehicle_ids());
        Team teamObj = realmObjectSource.realmGet$team();
        if (teamObj == null) {
            builder.e1(columnInfo.teamIndex);
        } else {
            Team cacheteamObj = (Team) cache.get(teamObj);
            if (cacheteamObj != null) {
                builder.f1(columnInfo.teamIndex, cacheteamObj);
            } else {
                builder.addObject(columnInfo.teamIndex, TeamRealmProxy.copyOrUpdate(realm, (TeamRealmProxy.TeamColumnInfo) realm.getSchema().getColumnInfo(Team.class), teamObj, true, cache, flags));
            }
        }
        // All values, links included, are collected before k1() is called once; the returned
        // realmObject is the proxy that copyOrUpdate created for the existing row.
        builder.k1();
        return realmObject;
    }

    /**
     * Combines the realm path, table name and row index N() with the 17/31 scheme, so proxies for
     * one row of one file hash alike across realm instances.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.e().getPath();
        String tableName = proxyState.f().e().s();
        long rowIndex = proxyState.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // rowIndex ^ (rowIndex >>> 32) folds the 64-bit index into an int the way Long.hashCode
        // does: an index of 5 adds 5, and 2^32 + 5 adds 4.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equality is by row: same class, realm path, M0() result, version ID, table name and row
     * index. An unmanaged MileageRates never equals a MileageRatesRealmProxy, because getClass() differs. The version
     * check only narrows equality, so equal objects still hash alike without it in hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MileageRatesRealmProxy aMileageRates = (MileageRatesRealmProxy)o;

        BaseRealm realm = this.proxyState.e();
        BaseRealm otherRealm = aMileageRates.proxyState.e();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.M0() != otherRealm.M0()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = this.proxyState.f().e().s();
        String otherTableName = aMileageRates.proxyState.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (this.proxyState.f().N() != aMileageRates.proxyState.f().N()) return false;

        return true;
    }
}
