/*
 * Backs a UserVehicle with a stored row: each realmGet$/realmSet$ accessor reads or writes one of
 * 19 columns through proxyState, using the column keys held in columnInfo. The static methods move
 * whole objects between plain UserVehicle instances, JSON and storage.
 * createOrUpdateUsingJsonObject, copyOrUpdate with copy and update, and insert find or create the
 * row by its integer id primary key, then fill the scalar columns. They then recurse into the
 * proxy classes of the linked Vehicle, Owner_data, BeaconDevice, StatsUserVehicle, Vclass,
 * Odometer, MileageRates and PSUser objects. createDetachedCopy goes the other way, building
 * unmanaged copies down to a depth limit. A cache Map travels through every recursive call and
 * maps each source object to its result, so an object that is shared or linked in a cycle is
 * handled once.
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
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.model.vehicle.Odometer;
import nl.syvemex.passenger.model.vehicle.StatsUserVehicle;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.model.vehicle.Vclass;
import nl.syvemex.passenger.model.vehicle.Vehicle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends UserVehicle, so a proxy can be passed wherever a UserVehicle is expected. It also
 * implements RealmObjectProxy, which copyOrUpdate and insert test with instanceof to recognise
 * objects that are already stored in a realm.
 */
public class UserVehicleRealmProxy extends UserVehicle
    implements RealmObjectProxy, UserVehicleRealmProxyInterface {

    /**
     * Column keys for the 19 UserVehicle columns. Fields vehicleIndex through driversIndex follow
     * the column order in createExpectedObjectSchemaInfo(), from vehicle to drivers.
     */
    static final class UserVehicleColumnInfo extends ColumnInfo {
        long vehicleIndex;
        long imageIndex;
        long countryIndex;
        long hiddenIndex;
        long idIndex;
        long ownerIndex;
        long beaconIndex;
        long last_trip_idIndex;
        long nameIndex;
        long last_usedIndex;
        long licenseIndex;
        long stateIndex;
        long travel_modeIndex;
        long statsIndex;
        long vclassIndex;
        long odometerIndex;
        long designationIndex;
        long mileage_ratesIndex;
        long driversIndex;

        /**
         * Each key is looked up by column name in the "UserVehicle" object schema. Adding a column
         * needs a new long field, a b(...) line here, a copy line in copy(), and a raised count in
         * super(...).
         */
        UserVehicleColumnInfo(OsSchemaInfo schemaInfo) {
            // The 19 must match the number of columns registered below and in createExpectedObjectSchemaInfo().
            super(19);
            // All 19 keys are read from this one object schema, and each b(...) call below
            // receives the column name twice.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("UserVehicle");
            this.vehicleIndex = b("vehicle", "vehicle", objectSchemaInfo);
            this.imageIndex = b("image", "image", objectSchemaInfo);
            this.countryIndex = b("country", "country", objectSchemaInfo);
            this.hiddenIndex = b("hidden", "hidden", objectSchemaInfo);
            this.idIndex = b("id", "id", objectSchemaInfo);
            this.ownerIndex = b("owner", "owner", objectSchemaInfo);
            this.beaconIndex = b("beacon", "beacon", objectSchemaInfo);
            this.last_trip_idIndex = b("last_trip_id", "last_trip_id", objectSchemaInfo);
            this.nameIndex = b("name", "name", objectSchemaInfo);
            this.last_usedIndex = b("last_used", "last_used", objectSchemaInfo);
            this.licenseIndex = b("license", "license", objectSchemaInfo);
            this.stateIndex = b("state", "state", objectSchemaInfo);
            this.travel_modeIndex = b("travel_mode", "travel_mode", objectSchemaInfo);
            this.statsIndex = b("stats", "stats", objectSchemaInfo);
            this.vclassIndex = b("vclass", "vclass", objectSchemaInfo);
            this.odometerIndex = b("odometer", "odometer", objectSchemaInfo);
            this.designationIndex = b("designation", "designation", objectSchemaInfo);
            this.mileage_ratesIndex = b("mileage_rates", "mileage_rates", objectSchemaInfo);
            this.driversIndex = b("drivers", "drivers", objectSchemaInfo);
        }

        /**
         * Copies all 19 keys from src into dst. Both arguments are cast to UserVehicleColumnInfo,
         * so passing any other ColumnInfo subclass throws ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            UserVehicleColumnInfo src1 = (UserVehicleColumnInfo) src;
            UserVehicleColumnInfo dst1 = (UserVehicleColumnInfo) dst;
            dst1.vehicleIndex = src1.vehicleIndex;
            dst1.imageIndex = src1.imageIndex;
            dst1.countryIndex = src1.countryIndex;
            dst1.hiddenIndex = src1.hiddenIndex;
            dst1.idIndex = src1.idIndex;
            dst1.ownerIndex = src1.ownerIndex;
            dst1.beaconIndex = src1.beaconIndex;
            dst1.last_trip_idIndex = src1.last_trip_idIndex;
            dst1.nameIndex = src1.nameIndex;
            dst1.last_usedIndex = src1.last_usedIndex;
            dst1.licenseIndex = src1.licenseIndex;
            dst1.stateIndex = src1.stateIndex;
            dst1.travel_modeIndex = src1.travel_modeIndex;
            dst1.statsIndex = src1.statsIndex;
            dst1.vclassIndex = src1.vclassIndex;
            dst1.odometerIndex = src1.odometerIndex;
            dst1.designationIndex = src1.designationIndex;
            dst1.mileage_ratesIndex = src1.mileage_ratesIndex;
            dst1.driversIndex = src1.driversIndex;
        }
    }

    /**
     * Column keys used by every accessor. realm$injectObjectContext sets them once from the
     * context's c(), and nothing else in this class reassigns them.
     */
    private UserVehicleColumnInfo columnInfo;
    /**
     * Every accessor branches on proxyState.h(). proxyState.e() gives the BaseRealm, cast to Realm
     * in the setters, and proxyState.f() gives the Row. The field stays null until
     * realm$injectObjectContext runs.
     */
    private ProxyState<UserVehicle> proxyState;
    /**
     * Built on the first realmGet$mileage_rates call and returned on every later call for this
     * proxy, so all callers share one RealmList instance.
     */
    private RealmList<nl.syvemex.passenger.model.mileage.MileageRates> mileage_ratesRealmList;
    /**
     * Built lazily by realmGet$drivers in the same way as mileage_ratesRealmList, then reused for
     * the life of this proxy.
     */
    private RealmList<PSUser> driversRealmList;

    /**
     * Built once when the class loads. getExpectedObjectSchemaInfo() always returns this same instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * proxyState must already be non-null when this body runs, because n() is called on it at
     * once. realm$injectObjectContext is the only method here that assigns it. Each construction
     * in this file sits inside an objectContext.g(...)/a() bracket, so that method has a context
     * to read.
     */
    UserVehicleRealmProxy() {
        proxyState.n();
    }

    /**
     * Fills columnInfo and proxyState from the context held in BaseRealm.objectContext. Callers create each
     * proxy between objectContext.g(...) and objectContext.a() so that this context is the one for
     * the new row.
     */
    @Override
    public void realm$injectObjectContext() {
        // Returning early when proxyState is already set makes repeated calls keep the first
        // context rather than replacing columnInfo and proxyState.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was filled with UserVehicle column info. Every g(...) call
        // in this file passes either realm.J0().g(UserVehicle.class) or the UserVehicleColumnInfo
        // given to copyOrUpdate.
        this.columnInfo = (UserVehicleColumnInfo) context.c();
        this.proxyState = new ProxyState<UserVehicle>(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    /**
     * Returns null when w(...) is true for the vehicle column. Otherwise A0 receives
     * Vehicle.class, the key from E(...), false and an empty field list. The owner, beacon, stats,
     * vclass and odometer getters follow the same steps with their own column and class.
     */
    public nl.syvemex.passenger.model.vehicle.Vehicle realmGet$vehicle() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.vehicleIndex)) {
            return null;
        }
        return proxyState.e().A0(nl.syvemex.passenger.model.vehicle.Vehicle.class, proxyState.f().E(columnInfo.vehicleIndex), false, Collections.<String>emptyList());
    }

    /**
     * There are two paths. When proxyState.h() is true, the setter silently returns unless c() is
     * true and "vehicle" is absent from proxyState.d(); it then writes through the row's table
     * using object keys. Otherwise t() runs first and the link goes directly on the row. In both
     * paths a null value clears the column with r(...) and returns before any link is written.
     */
    public void realmSet$vehicle(nl.syvemex.passenger.model.vehicle.Vehicle value) {
        final Realm realmSource = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            // "vehicle" is one of the names createOrUpdateUsingJsonObject collects in
            // excludeFields and passes to j1.
            if (proxyState.d().contains("vehicle")) {
                return;
            }
            // Only values for which RealmObject.isManaged is false are replaced by the result of
            // realmSource.b1. Managed values and null pass unchanged to the link step below.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realmSource.b1(value);
            }

            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.vehicleIndex);
                return;
            }
            // proxyState.b(value) is called on each non-null linked object before its key is read,
            // here and in every other link and list setter of this class.
            proxyState.b(value);
            // setLink receives the column key, this row's object key, the target's object key and
            // true. The target key comes from the row held by the value's own proxyState.
            row.getTable().setLink(columnInfo.vehicleIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().r(columnInfo.vehicleIndex);
                return;
            }
            proxyState.b(value);
            proxyState.getRow$realm().setLink(columnInfo.vehicleIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * No null check precedes this read, unlike realmGet$designation; the result of G(...) is
     * returned directly. country, name, last_used, license, state and travel_mode read the same
     * way.
     */
    public String realmGet$image() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.imageIndex);
    }

    /**
     * There are four outcomes. If h() is true and c() is false, the setter returns without
     * writing. If h() is true otherwise, it writes through row.e(): L for null, M for a value,
     * each with the row's N() and true. If h() is false, t() runs and then A (null) or c (value)
     * writes to the row. The other String setters repeat this pattern.
     */
    public void realmSet$image(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.imageIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.imageIndex, row.N(), value, true);
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.imageIndex);
                return;
            }
            proxyState.f().c(columnInfo.imageIndex, value);
        }
    }

    public String realmGet$country() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.countryIndex);
    }

    public void realmSet$country(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.countryIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.countryIndex, row.N(), value, true);
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.countryIndex);
                return;
            }
            proxyState.f().c(columnInfo.countryIndex, value);
        }
    }

    /**
     * hidden is a primitive boolean, so k(...) is returned with no null path. The schema gives
     * this column true as its last flag.
     */
    public boolean realmGet$hidden() {
        proxyState.e().t();
        return proxyState.f().k(columnInfo.hiddenIndex);
    }

    /**
     * A primitive boolean has no null case, so G(...) on row.e() and f(...) on the row receive the
     * value directly.
     */
    public void realmSet$hidden(boolean value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            row.e().G(columnInfo.hiddenIndex, row.N(), value, true);
        } else {
            proxyState.e().t();
            proxyState.f().f(columnInfo.hiddenIndex, value);
        }
    }

    /**
     * The (int) cast keeps only the low 32 bits of the long returned by l(...). For example, a
     * stored 4294967297 (2^32 + 1) reads back as 1.
     */
    public int realmGet$id() {
        proxyState.e().t();
        return (int) proxyState.f().l(columnInfo.idIndex);
    }

    /**
     * The primary key never changes through this setter. With proxyState.h() true the call returns
     * and drops the value; otherwise t() runs and a RealmException is thrown.
     * createOrUpdateUsingJsonObject never calls this setter and hands the id to j1 instead.
     */
    public void realmSet$id(int value) {
        if (proxyState.h()) {
            return;
        }
        proxyState.e().t();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    public Owner_data realmGet$owner() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.ownerIndex)) {
            return null;
        }
        return proxyState.e().A0(Owner_data.class, proxyState.f().E(columnInfo.ownerIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same flow as realmSet$vehicle, except that an unmanaged value goes through realmSource.Z0
     * rather than b1. stats, vclass and odometer also use Z0, while beacon uses b1 like vehicle.
     */
    public void realmSet$owner(Owner_data value) {
        final Realm realmSource = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("owner")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realmSource.Z0(value);
            }

            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.ownerIndex);
                return;
            }
            proxyState.b(value);
            row.getTable().setLink(columnInfo.ownerIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().r(columnInfo.ownerIndex);
                return;
            }
            proxyState.b(value);
            proxyState.getRow$realm().setLink(columnInfo.ownerIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    public BeaconDevice realmGet$beacon() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.beaconIndex)) {
            return null;
        }
        return proxyState.e().A0(BeaconDevice.class, proxyState.f().E(columnInfo.beaconIndex), false, Collections.<String>emptyList());
    }

    public void realmSet$beacon(BeaconDevice value) {
        final Realm realmSource = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("beacon")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realmSource.b1(value);
            }

            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.beaconIndex);
                return;
            }
            proxyState.b(value);
            row.getTable().setLink(columnInfo.beaconIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().r(columnInfo.beaconIndex);
                return;
            }
            proxyState.b(value);
            proxyState.getRow$realm().setLink(columnInfo.beaconIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * Uses the same int narrowing as realmGet$id, so only the low 32 bits of the stored long are
     * returned.
     */
    public int realmGet$last_trip_id() {
        proxyState.e().t();
        return (int) proxyState.f().l(columnInfo.last_trip_idIndex);
    }

    /**
     * A primitive int column, written by K(...) or o(...) with no null branch.
     * createOrUpdateUsingJsonObject throws before reaching this setter when the JSON value is
     * null.
     */
    public void realmSet$last_trip_id(int value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            row.e().K(columnInfo.last_trip_idIndex, row.N(), value, true);
        } else {
            proxyState.e().t();
            proxyState.f().o(columnInfo.last_trip_idIndex, value);
        }
    }

    public String realmGet$name() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.nameIndex);
    }

    public void realmSet$name(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.nameIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.nameIndex, row.N(), value, true);
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.nameIndex);
                return;
            }
            proxyState.f().c(columnInfo.nameIndex, value);
        }
    }

    public String realmGet$last_used() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.last_usedIndex);
    }

    public void realmSet$last_used(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.last_usedIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.last_usedIndex, row.N(), value, true);
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.last_usedIndex);
                return;
            }
            proxyState.f().c(columnInfo.last_usedIndex, value);
        }
    }

    public String realmGet$license() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.licenseIndex);
    }

    public void realmSet$license(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.licenseIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.licenseIndex, row.N(), value, true);
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.licenseIndex);
                return;
            }
            proxyState.f().c(columnInfo.licenseIndex, value);
        }
    }

    public String realmGet$state() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.stateIndex);
    }

    public void realmSet$state(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.stateIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.stateIndex, row.N(), value, true);
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.stateIndex);
                return;
            }
            proxyState.f().c(columnInfo.stateIndex, value);
        }
    }

    public String realmGet$travel_mode() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.travel_modeIndex);
    }

    public void realmSet$travel_mode(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.travel_modeIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.travel_modeIndex, row.N(), value, true);
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.travel_modeIndex);
                return;
            }
            proxyState.f().c(columnInfo.travel_modeIndex, value);
        }
    }

    public StatsUserVehicle realmGet$stats() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.statsIndex)) {
            return null;
        }
        return proxyState.e().A0(StatsUserVehicle.class, proxyState.f().E(columnInfo.statsIndex), false, Collections.<String>emptyList());
    }

    public void realmSet$stats(StatsUserVehicle value) {
        final Realm realmSource = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("stats")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realmSource.Z0(value);
            }

            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.statsIndex);
                return;
            }
            proxyState.b(value);
            row.getTable().setLink(columnInfo.statsIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().r(columnInfo.statsIndex);
                return;
            }
            proxyState.b(value);
            proxyState.getRow$realm().setLink(columnInfo.statsIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    public Vclass realmGet$vclass() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.vclassIndex)) {
            return null;
        }
        return proxyState.e().A0(Vclass.class, proxyState.f().E(columnInfo.vclassIndex), false, Collections.<String>emptyList());
    }

    public void realmSet$vclass(Vclass value) {
        final Realm realmSource = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("vclass")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realmSource.Z0(value);
            }

            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.vclassIndex);
                return;
            }
            proxyState.b(value);
            row.getTable().setLink(columnInfo.vclassIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().r(columnInfo.vclassIndex);
                return;
            }
            proxyState.b(value);
            proxyState.getRow$realm().setLink(columnInfo.vclassIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    public Odometer realmGet$odometer() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.odometerIndex)) {
            return null;
        }
        return proxyState.e().A0(Odometer.class, proxyState.f().E(columnInfo.odometerIndex), false, Collections.<String>emptyList());
    }

    public void realmSet$odometer(Odometer value) {
        final Realm realmSource = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("odometer")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realmSource.Z0(value);
            }

            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.odometerIndex);
                return;
            }
            proxyState.b(value);
            row.getTable().setLink(columnInfo.odometerIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().r(columnInfo.odometerIndex);
                return;
            }
            proxyState.b(value);
            proxyState.getRow$realm().setLink(columnInfo.odometerIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * designation is the only getter here that returns a boxed Integer. q(...) is checked first
     * and null is returned when it is true; otherwise the long from l(...) is narrowed to int and
     * autoboxed.
     */
    public Integer realmGet$designation() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.designationIndex)) {
            return null;
        }
        return (int) proxyState.f().l(columnInfo.designationIndex);
    }

    /**
     * Null goes through L(...) or A(...), as in the String setters. A non-null value is unboxed
     * with intValue() and written with K(...) or o(...), as for last_trip_id.
     */
    public void realmSet$designation(Integer value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.designationIndex, row.N(), true);
                return;
            }
            row.e().K(columnInfo.designationIndex, row.N(), value.intValue(), true);
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.designationIndex);
                return;
            }
            proxyState.f().o(columnInfo.designationIndex, value.intValue());
        }
    }

    /**
     * t() runs on every call, even when the cached list is returned. The RealmList is built once
     * from the OsList that n(...) gives for the mileage_rates column, with MileageRates.class and
     * the realm from proxyState.e().
     */
    public RealmList<nl.syvemex.passenger.model.mileage.MileageRates> realmGet$mileage_rates() {
        proxyState.e().t();
        // use the cached value if available
        if (mileage_ratesRealmList != null) {
            return mileage_ratesRealmList;
        } else {
            OsList osList = proxyState.f().n(columnInfo.mileage_ratesIndex);
            mileage_ratesRealmList = new RealmList<nl.syvemex.passenger.model.mileage.MileageRates>(nl.syvemex.passenger.model.mileage.MileageRates.class, osList, proxyState.e());
            return mileage_ratesRealmList;
        }
    }

    /**
     * In the proxyState.h() path the call returns unless c() is true and "mileage_rates" is not in
     * d(). An unmanaged list is rebuilt so that null and managed items are kept and every other
     * item is replaced by the result of realmSource.b1. After that, both paths run t() and rewrite
     * the stored OsList from value.
     */
    public void realmSet$mileage_rates(RealmList<nl.syvemex.passenger.model.mileage.MileageRates> value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("mileage_rates")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realmSource = (Realm) proxyState.e();
                RealmList<MileageRates> nlRealmList = new RealmList<MileageRates>();
                for (MileageRates mileage_ratesItem : value) {
                    if (mileage_ratesItem == null || RealmObject.isManaged(mileage_ratesItem)) {
                        nlRealmList.add(mileage_ratesItem);
                    } else {
                        nlRealmList.add(realmSource.b1(mileage_ratesItem));
                    }
                }
                value = nlRealmList;
            }
        }

        proxyState.e().t();
        OsList osList = proxyState.f().n(columnInfo.mileage_ratesIndex);
        // A null value counts as 0 items. The same-size test also requires value != null, so null
        // always reaches the P() branch.
        int objects = (value == null) ? 0 : value.size();
        // Example with 3 stored entries: a 3-item value takes this branch and calls setRow for
        // indexes 0, 1 and 2. A 2-item value goes to the else branch, where P() runs and addRow is
        // called twice. A 0-item value against 0 stored entries takes this branch and loops zero
        // times.
        if (value != null && objects == osList.g0()){
            // Same size: overwrite each element in place.
            for (int i = 0; i < objects; i++) {
                nl.syvemex.passenger.model.mileage.MileageRates linkedObject = value.get(i);
                proxyState.b(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
        else {
            // P() runs before the null check, so a null value leaves right after P() without
            // adding anything.
            osList.P();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                nl.syvemex.passenger.model.mileage.MileageRates linkedObject = value.get(i);
                proxyState.b(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Same lazy caching as realmGet$mileage_rates, applied to the drivers column with
     * PSUser.class.
     */
    public RealmList<PSUser> realmGet$drivers() {
        proxyState.e().t();
        // use the cached value if available
        if (driversRealmList != null) {
            return driversRealmList;
        } else {
            OsList osList = proxyState.f().n(columnInfo.driversIndex);
            driversRealmList = new RealmList<PSUser>(PSUser.class, osList, proxyState.e());
            return driversRealmList;
        }
    }

    /**
     * Same rules as realmSet$mileage_rates, for the PSUser list in the drivers column.
     */
    public void realmSet$drivers(RealmList<PSUser> value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("drivers")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realmSource = (Realm) proxyState.e();
                RealmList<PSUser> nlRealmList = new RealmList<PSUser>();
                for (PSUser driversItem : value) {
                    if (driversItem == null || RealmObject.isManaged(driversItem)) {
                        nlRealmList.add(driversItem);
                    } else {
                        nlRealmList.add(realmSource.b1(driversItem));
                    }
                }
                value = nlRealmList;
            }
        }

        proxyState.e().t();
        OsList osList = proxyState.f().n(columnInfo.driversIndex);
        int objects = (value == null) ? 0 : value.size();
        if (value != null && objects == osList.g0()){
            // Same size: overwrite each element in place.
            for (int i = 0; i < objects; i++) {
                PSUser linkedObject = value.get(i);
                proxyState.b(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
        else {
            osList.P();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                PSUser linkedObject = value.get(i);
                proxyState.b(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Registers the 19 columns in the same order as the UserVehicleColumnInfo fields. b(...)
     * registers the 8 OBJECT and LIST columns with their target class names; c(...) registers the
     * 11 scalar ones. The 19 passed to the Builder equals that total.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "UserVehicle", false, 19, 0);
        builder.b("", "vehicle", RealmFieldType.OBJECT, "Vehicle");
        // Every STRING column passes false as the last flag, matching setters that accept null.
        builder.c("", "image", RealmFieldType.STRING, false, false, false);
        builder.c("", "country", RealmFieldType.STRING, false, false, false);
        // The last flag is true exactly for the columns with primitive Java types: hidden, id and
        // last_trip_id. createOrUpdateUsingJsonObject likewise rejects a JSON null for hidden and last_trip_id.
        builder.c("", "hidden", RealmFieldType.BOOLEAN, false, false, true);
        // id is the only column with true as the fourth argument. It is the field that realmSet$id
        // refuses to change and that createOrUpdateUsingJsonObject, copyOrUpdate and insert use to find rows.
        builder.c("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.b("", "owner", RealmFieldType.OBJECT, "Owner_data");
        builder.b("", "beacon", RealmFieldType.OBJECT, "BeaconDevice");
        builder.c("", "last_trip_id", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "name", RealmFieldType.STRING, false, false, false);
        builder.c("", "last_used", RealmFieldType.STRING, false, false, false);
        builder.c("", "license", RealmFieldType.STRING, false, false, false);
        builder.c("", "state", RealmFieldType.STRING, false, false, false);
        builder.c("", "travel_mode", RealmFieldType.STRING, false, false, false);
        builder.b("", "stats", RealmFieldType.OBJECT, "StatsUserVehicle");
        builder.b("", "vclass", RealmFieldType.OBJECT, "Vclass");
        builder.b("", "odometer", RealmFieldType.OBJECT, "Odometer");
        // designation is INTEGER like id and last_trip_id but has false as its last flag. This
        // matches its Integer type and the q(...) null check in realmGet$designation.
        builder.c("", "designation", RealmFieldType.INTEGER, false, false, false);
        // The two LIST columns are the ones realmGet$mileage_rates and realmGet$drivers open as
        // OsList through n(...).
        builder.b("", "mileage_rates", RealmFieldType.LIST, "MileageRates");
        builder.b("", "drivers", RealmFieldType.LIST, "PSUser");
        return builder.e();
    }

    /**
     * Returns the shared schema built by createExpectedObjectSchemaInfo(). No new builder is created.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a new UserVehicleColumnInfo from schemaInfo on every call; nothing is cached here,
     * unlike getExpectedObjectSchemaInfo.
     */
    public static UserVehicleColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new UserVehicleColumnInfo(schemaInfo);
    }

    /**
     * Builds or updates one UserVehicle from json. If update is true and a non-null "id" matches a
     * row through table.f, a proxy is attached to that existing row. Otherwise a new object is
     * created through realm.j1 with the id as its key. Each key present in json is then applied
     * through the proxy's setters, recursing into the related proxy class with the same update
     * flag for nested objects and array items. Keys absent from json are left untouched.
     */
    @SuppressWarnings("cast")
    public static UserVehicle createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The capacity 8 matches the number of names that can be added below: vehicle, owner,
        // beacon, stats, vclass, odometer, mileage_rates and drivers.
        final List<String> excludeFields = new ArrayList<String>(8);
        UserVehicleRealmProxy obj = null;
        if (update) {
            Table table = realm.y1(UserVehicle.class);
            UserVehicleColumnInfo columnInfo = (UserVehicleColumnInfo) realm.J0().g(UserVehicle.class);
            long pkColumnIndex = columnInfo.idIndex;
            // -1 means no row was found. It stays -1 when "id" is JSON null, so that input falls
            // through to the create branch.
            long rowIndex = -1L;
            if (!json.isNull("id")) {
                rowIndex = table.f(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The bracket closes in finally, so objectContext.a() runs even if the
                    // constructor throws.
                    objectContext.g(realm, table.v(rowIndex), realm.J0().g(UserVehicle.class), false, Collections.<String> emptyList());
                    obj = new UserVehicleRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        // Reached when update is false or no row matched the id. Only link and list names that
        // appear in json are excluded, and the list goes to j1 together with the id.
        if (obj == null) {
            if (json.has("vehicle")) {
                excludeFields.add("vehicle");
            }
            if (json.has("owner")) {
                excludeFields.add("owner");
            }
            if (json.has("beacon")) {
                excludeFields.add("beacon");
            }
            if (json.has("stats")) {
                excludeFields.add("stats");
            }
            if (json.has("vclass")) {
                excludeFields.add("vclass");
            }
            if (json.has("odometer")) {
                excludeFields.add("odometer");
            }
            if (json.has("mileage_rates")) {
                excludeFields.add("mileage_rates");
            }
            if (json.has("drivers")) {
                excludeFields.add("drivers");
            }
            // The id is mandatory for creation. An absent key throws IllegalArgumentException,
            // while a key holding JSON null passes a null key to j1.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (UserVehicleRealmProxy) realm.j1(UserVehicle.class, null, true, excludeFields);
                } else {
                    obj = (UserVehicleRealmProxy) realm.j1(UserVehicle.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }

        // Fields are applied in the order of the checks below. A nested object is created or
        // updated first and then linked, so {"vehicle": null} clears the link while an absent
        // "vehicle" key leaves it unchanged.
        if (json.has("vehicle")) {
            if (json.isNull("vehicle")) {
                obj.realmSet$vehicle(null);
            } else {
                // The nested call receives the same realm and update flag, so a Vehicle with a
                // known key is updated rather than duplicated when update is true.
                Vehicle vehicleObj = VehicleRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("vehicle"), update);
                obj.realmSet$vehicle(vehicleObj);
            }
        }
        if (json.has("image")) {
            if (json.isNull("image")) {
                obj.realmSet$image(null);
            } else {
                obj.realmSet$image((String) json.getString("image"));
            }
        }
        if (json.has("country")) {
            if (json.isNull("country")) {
                obj.realmSet$country(null);
            } else {
                obj.realmSet$country((String) json.getString("country"));
            }
        }
        // hidden and last_trip_id hold primitives, so a JSON null for either throws
        // IllegalArgumentException. Any fields set by earlier checks in this method have already
        // been written by then.
        if (json.has("hidden")) {
            if (json.isNull("hidden")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'hidden' to null.");
            } else {
                obj.realmSet$hidden((boolean) json.getBoolean("hidden"));
            }
        }
        if (json.has("owner")) {
            if (json.isNull("owner")) {
                obj.realmSet$owner(null);
            } else {
                Owner_data ownerObj = Owner_dataRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("owner"), update);
                obj.realmSet$owner(ownerObj);
            }
        }
        if (json.has("beacon")) {
            if (json.isNull("beacon")) {
                obj.realmSet$beacon(null);
            } else {
                BeaconDevice beaconObj = BeaconDeviceRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("beacon"), update);
                obj.realmSet$beacon(beaconObj);
            }
        }
        if (json.has("last_trip_id")) {
            if (json.isNull("last_trip_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'last_trip_id' to null.");
            } else {
                obj.realmSet$last_trip_id((int) json.getInt("last_trip_id"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                obj.realmSet$name(null);
            } else {
                obj.realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("last_used")) {
            if (json.isNull("last_used")) {
                obj.realmSet$last_used(null);
            } else {
                obj.realmSet$last_used((String) json.getString("last_used"));
            }
        }
        if (json.has("license")) {
            if (json.isNull("license")) {
                obj.realmSet$license(null);
            } else {
                obj.realmSet$license((String) json.getString("license"));
            }
        }
        if (json.has("state")) {
            if (json.isNull("state")) {
                obj.realmSet$state(null);
            } else {
                obj.realmSet$state((String) json.getString("state"));
            }
        }
        if (json.has("travel_mode")) {
            if (json.isNull("travel_mode")) {
                obj.realmSet$travel_mode(null);
            } else {
                obj.realmSet$travel_mode((String) json.getString("travel_mode"));
            }
        }
        if (json.has("stats")) {
            if (json.isNull("stats")) {
                obj.realmSet$stats(null);
            } else {
                StatsUserVehicle statsObj = StatsUserVehicleRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("stats"), update);
                obj.realmSet$stats(statsObj);
            }
        }
        if (json.has("vclass")) {
            if (json.isNull("vclass")) {
                obj.realmSet$vclass(null);
            } else {
                Vclass vclassObj = VclassRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("vclass"), update);
                obj.realmSet$vclass(vclassObj);
            }
        }
        if (json.has("odometer")) {
            if (json.isNull("odometer")) {
                obj.realmSet$odometer(null);
            } else {
                Odometer odometerObj = OdometerRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("odometer"), update);
                obj.realmSet$odometer(odometerObj);
            }
        }
        // designation accepts JSON null, unlike last_trip_id, because its setter takes an Integer.
        if (json.has("designation")) {
            if (json.isNull("designation")) {
                obj.realmSet$designation(null);
            } else {
                obj.realmSet$designation((int) json.getInt("designation"));
            }
        }
        // A JSON array replaces the list: the current list is cleared, then each element is
        // created or updated through MileageRatesRealmProxy and appended in array order. A JSON
        // null goes through realmSet$mileage_rates(null) instead. An element that is not an object
        // makes getJSONObject throw JSONException.
        if (json.has("mileage_rates")) {
            if (json.isNull("mileage_rates")) {
                obj.realmSet$mileage_rates(null);
            } else {
                obj.realmGet$mileage_rates().clear();
                JSONArray array = json.getJSONArray("mileage_rates");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    MileageRates mileage_ratesObj = MileageRatesRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    // realmGet$mileage_rates() is called once per item but returns the RealmList
                    // cached on this proxy after the first call.
                    obj.realmGet$mileage_rates().add(mileage_ratesObj);
                }
            }
        }
        // Same clear-then-append handling as mileage_rates, through PSUserRealmProxy, keeping the
        // order of the drivers array.
        if (json.has("drivers")) {
            if (json.isNull("drivers")) {
                obj.realmSet$drivers(null);
            } else {
                obj.realmGet$drivers().clear();
                JSONArray array = json.getJSONArray("drivers");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    PSUser driversObj = PSUserRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    obj.realmGet$drivers().add(driversObj);
                }
            }
        }
        return obj;
    }

    /**
     * Returns object itself when it is a non-frozen proxy already in a realm at the same path, and
     * throws when that realm's threadId differs. Otherwise a cached result is returned if one
     * exists. With update true, a row matching the object's id is reused and overwritten by
     * update(). Every other case goes to copy(), which receives the original update flag for its
     * nested calls.
     */
    public static UserVehicle copyOrUpdate(Realm realm, UserVehicleColumnInfo columnInfo, UserVehicle object, boolean update, Map cache, Set flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = objProxy.realmGet$proxyState().getRealm$realm();
                // The thread check comes before the path check, so an object from the same path on
                // another thread still throws.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Within one copy run, cache maps source objects to their managed results. A hit returns
        // the earlier result without another id lookup.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (UserVehicle) cachedRealmObject;
        }

        UserVehicleRealmProxy realmObject = null;
        boolean canUpdate = update;
        if (canUpdate){
            Table table = realm.y1(UserVehicle.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = table.f(pkColumnIndex, object.realmGet$id());
            // table.f returns -1 when no row has this id, so the object is created by copy()
            // instead of being updated.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new UserVehicleRealmProxy();
                    // The existing row is cached before update runs, so links from nested objects back
                    // to this source reuse the same proxy.
                    cache.put(object, realmObject);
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
     * Creates a new row from newObject. The scalar columns, id included, go into an
     * OsObjectBuilder, and the row from j1() becomes the new proxy; links and lists are then set
     * one at a time through that proxy's setters. The proxy is put in cache before any link is
     * followed, so a nested object that points back at newObject finds it and the recursion stops.
     */
    public static UserVehicle copy(Realm realm, UserVehicleColumnInfo columnInfo, UserVehicle newObject, boolean update, Map cache, Set flags) {

        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (UserVehicle) cachedRealmObject;
        }

        Table table = realm.y1(UserVehicle.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Only the 11 scalar columns are given to the builder; link and list columns are filled
        // after the proxy exists.
        builder.h1(columnInfo.imageIndex, newObject.realmGet$image());
        builder.h1(columnInfo.countryIndex, newObject.realmGet$country());
        builder.W0(columnInfo.hiddenIndex, newObject.realmGet$hidden());
        builder.a1(columnInfo.idIndex, newObject.realmGet$id());
        builder.a1(columnInfo.last_trip_idIndex, newObject.realmGet$last_trip_id());
        builder.h1(columnInfo.nameIndex, newObject.realmGet$name());
        builder.h1(columnInfo.last_usedIndex, newObject.realmGet$last_used());
        builder.h1(columnInfo.licenseIndex, newObject.realmGet$license());
        builder.h1(columnInfo.stateIndex, newObject.realmGet$state());
        builder.h1(columnInfo.travel_modeIndex, newObject.realmGet$travel_mode());
        builder.a1(columnInfo.designationIndex, newObject.realmGet$designation());

        UserVehicleRealmProxy realmObject = newProxyInstance(realm, builder.j1());
        // Caching here, before the link steps, is what ends the recursion for cycles that lead
        // back to newObject.
        cache.put(newObject, realmObject);
        UserVehicle realmObjectSource = newObject;
        UserVehicle realmObjectCopy = realmObject;

        // Each link is handled the same way: null clears it, a cached result is reused, and
        // anything else is copied or updated by the linked class's proxy with the same update
        // flag, cache and flags.
        Vehicle vehicleObj = realmObjectSource.realmGet$vehicle();
        if (vehicleObj == null) {
            realmObjectCopy.realmSet$vehicle(null);
        } else {
            Vehicle cachevehicle = (Vehicle) cache.get(vehicleObj);
            if (cachevehicle != null) {
                realmObjectCopy.realmSet$vehicle(cachevehicle);
            } else {
                realmObjectCopy.realmSet$vehicle(VehicleRealmProxy.copyOrUpdate(realm, (VehicleRealmProxy.VehicleColumnInfo) realm.getSchema().getColumnInfo(Vehicle.class), vehicleObj, update, cache, flags));
            }
        }

        Owner_data ownerObj = realmObjectSource.realmGet$owner();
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

        BeaconDevice beaconObj = realmObjectSource.realmGet$beacon();
        if (beaconObj == null) {
            realmObjectCopy.realmSet$beacon(null);
        } else {
            BeaconDevice cachebeacon = (BeaconDevice) cache.get(beaconObj);
            if (cachebeacon != null) {
                realmObjectCopy.realmSet$beacon(cachebeacon);
            } else {
                realmObjectCopy.realmSet$beacon(BeaconDeviceRealmProxy.copyOrUpdate(realm, (BeaconDeviceRealmProxy.BeaconDeviceColumnInfo) realm.J0().g(BeaconDevice.class), beaconObj, update, cache, flags));
            }
        }

        StatsUserVehicle statsObj = realmObjectSource.realmGet$stats();
        if (statsObj == null) {
            realmObjectCopy.realmSet$stats(null);
        } else {
            StatsUserVehicle cachestats = (StatsUserVehicle) cache.get(statsObj);
            if (cachestats != null) {
                realmObjectCopy.realmSet$stats(cachestats);
            } else {
                realmObjectCopy.realmSet$stats(StatsUserVehicleRealmProxy.copyOrUpdate(realm, (StatsUserVehicleRealmProxy.StatsUserVehicleColumnInfo) realm.getSchema().getColumnInfo(StatsUserVehicle.class), statsObj, update, cache, flags));
            }
        }

        Vclass vclassObj = realmObjectSource.realmGet$vclass();
        if (vclassObj == null) {
            realmObjectCopy.realmSet$vclass(null);
        } else {
            Vclass cachevclass = (Vclass) cache.get(vclassObj);
            if (cachevclass != null) {
                realmObjectCopy.realmSet$vclass(cachevclass);
            } else {
                realmObjectCopy.realmSet$vclass(VclassRealmProxy.copyOrUpdate(realm, (VclassRealmProxy.VclassColumnInfo) realm.J0().g(Vclass.class), vclassObj, update, cache, flags));
            }
        }

        Odometer odometerObj = realmObjectSource.realmGet$odometer();
        if (odometerObj == null) {
            realmObjectCopy.realmSet$odometer( null);
        } else {
            Odometer cacheodometer = (Odometer) cache.get(odometerObj);
            if (cacheodometer != null) {
                realmObjectCopy.realmSet$odometer(cacheodometer);
            } else {
                realmObjectCopy.realmSet$odometer(OdometerRealmProxy.copyOrUpdate(realm, (OdometerRealmProxy.OdometerColumnInfo) realm.J0().g(Odometer.class), odometerObj, update, cache, flags));
            }
        }

        // A non-null source list replaces the new object's list: clear() runs first, then items
        // are added in source order, each taken from cache or produced by
        // MileageRatesRealmProxy.copyOrUpdate.
        RealmList<MileageRates> mileage_ratesList = realmObjectSource.realmGet$mileage_rates();
        if (mileage_ratesList != null) {
            RealmList<MileageRates> mileage_ratesRealmList = realmObject.realmGet$mileage_rates();
            mileage_ratesRealmList.clear();
            for (int i = 0; i < mileage_ratesList.size(); i++) {
                MileageRates mileage_ratesItem = mileage_ratesList.get(i);
                MileageRates cachemileage_rates = (MileageRates) cache.get(mileage_ratesItem);
                if (cachemileage_rates != null) {
                    mileage_ratesRealmList.add(cachemileage_rates);
                } else {
                    mileage_ratesRealmList.add(MileageRatesRealmProxy.copyOrUpdate(realm, (MileageRatesRealmProxy.MileageRatesColumnInfo) realm.getSchema().getColumnInfo(MileageRates.class), mileage_ratesItem, update, cache, flags));
                }
            }
        }

        // Same clear-then-fill steps as mileage_rates, for the PSUser items in drivers.
        RealmList<PSUser> driversList = realmObjectSource.realmGet$drivers();
        if (driversList != null) {
            RealmList<PSUser> driversRealmList = realmObject.realmGet$drivers();
            driversRealmList.clear();
            for (int i = 0; i < driversList.size(); i++) {
                PSUser driversItem = driversList.get(i);
                PSUser cachedrivers = (PSUser) cache.get(driversItem);
                if (cachedrivers != null) {
                    driversRealmList.add(cachedrivers);
                } else {
                    driversRealmList.add(PSUserRealmProxy.copyOrUpdate(realm, (PSUserRealmProxy.PSUserColumnInfo) realm.getSchema().getColumnInfo(PSUser.class), driversItem, update, cache, flags));
                }
            }
        }

        // Returns the new proxy, not newObject, so callers receive the managed copy.
        return realmObject;
    }

    /**
     * Wraps row in a new proxy. The g(...) and a() calls around the constructor bracket it the
     * same way as in createOrUpdateUsingJsonObject and copyOrUpdate.
     */
    static UserVehicleRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.g(realm, row, realm.J0().g(UserVehicle.class), false, Collections.<String>emptyList());
        UserVehicleRealmProxy obj = new UserVehicleRealmProxy();
        objectContext.a();
        return obj;
    }

    /**
     * Writes object into the table without creating a proxy and returns the row's key. A
     * non-frozen proxy already in a realm at the same path returns its own object key and writes
     * nothing. Otherwise the row with the object's id is found with nativeFindFirstInt or created
     * with createRowWithPrimaryKey. Its index is cached before links are followed, so cycles end
     * at the cached index. Unlike copy, the cache here maps objects to Long row values.
     */
    public static long insert(Realm realm, UserVehicle object, Map cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(UserVehicle.class);
        long tableNativePtr = table.getNativePtr();
        UserVehicleColumnInfo columnInfo = (UserVehicleColumnInfo) realm.J0().g(UserVehicle.class);
        long pkColumnIndex = columnInfo.idIndex;
        Integer primaryKeyValue = object.realmGet$id();
        // nativeFindFirstInt returns -1 when no row holds this id, which selects
        // createRowWithPrimaryKey below.
        long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
        } else {
            Table.O(primaryKeyValue);
        }
        cache.put(object, rowIndex);

        Vehicle vehicleObj = object.realmGet$vehicle();
        if (vehicleObj != null) {
            // A cached Long is the row of an object inserted earlier in this run. Otherwise
            // VehicleRealmProxy.insert adds the object and returns the row used for the link.
            Long cachevehicle = (Long) cache.get(vehicleObj);
            if (cachevehicle == null) {
                cachevehicle = VehicleRealmProxy.insert(realm, vehicleObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.vehicleIndex, rowIndex, cachevehicle, false);
        }
        // Null Strings are skipped, so on a row that already existed the stored value stays as it
        // was. update() instead writes nulls.
        String realmGet$image = object.realmGet$image();
        if (realmGet$image != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageIndex, rowIndex, realmGet$image, false);
        }
        String realmGet$country = object.realmGet$country();
        if (realmGet$country != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.countryIndex, rowIndex, realmGet$country, false);
        }
        // hidden and last_trip_id are primitives and are written on every call.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.hiddenIndex, rowIndex, object.realmGet$hidden(), false);
        Owner_data ownerObj = object.realmGet$owner();
        if (ownerObj != null) {
            Long cacheowner = (Long) cache.get(ownerObj);
            if (cacheowner == null) {
                cacheowner = Owner_dataRealmProxy.insert(realm, ownerObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.ownerIndex, rowIndex, cacheowner, false);
        }
        BeaconDevice beaconObj = object.realmGet$beacon();
        if (beaconObj != null) {
            Long cachebeacon = (Long) cache.get(beaconObj);
            if (cachebeacon == null) {
                cachebeacon = BeaconDeviceRealmProxy.insert(realm, beaconObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.beaconIndex, rowIndex, cachebeacon, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.last_trip_idIndex, rowIndex, object.realmGet$last_trip_id(), false);
        String realmGet$name = object.realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        String realmGet$last_used = object.realmGet$last_used();
        if (realmGet$last_used != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.last_usedIndex, rowIndex, realmGet$last_used, false);
        }
        String realmGet$license = object.realmGet$license();
        if (realmGet$license != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.licenseIndex, rowIndex, realmGet$license, false);
        }
        String realmGet$state = object.realmGet$state();
        if (realmGet$state != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.stateIndex, rowIndex, realmGet$state, false);
        }
        String realmGet$travel_mode = object.realmGet$travel_mode();
        if (realmGet$travel_mode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.travel_modeIndex, rowIndex, realmGet$travel_mode, false);
        }
        StatsUserVehicle statsObj = object.realmGet$stats();
        if (statsObj != null) {
            Long cachestats = (Long) cache.get(statsObj);
            if (cachestats == null) {
                cachestats = StatsUserVehicleRealmProxy.insert(realm, statsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.statsIndex, rowIndex, cachestats, false);
        }
        Vclass vclassObj = object.realmGet$vclass();
        if (vclassObj != null) {
            Long cachevclass = (Long) cache.get(vclassObj);
            if (cachevclass == null) {
                cachevclass = VclassRealmProxy.insert(realm, vclassObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.vclassIndex, rowIndex, cachevclass, false);
        }
        Odometer odometerObj = object.realmGet$odometer();
        if (odometerObj != null) {
            Long cacheodometer = (Long) cache.get(odometerObj);
            if (cacheodometer == null) {
                cacheodometer = OdometerRealmProxy.insert(realm, odometerObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.odometerIndex, rowIndex, cacheodometer, false);
        }
        // designation is read as a Number and written through longValue() only when it is
        // non-null.
        Number realmGet$designation = object.realmGet$designation();
        if (realmGet$designation != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.designationIndex, rowIndex, realmGet$designation.longValue(), false);
        }
        RealmList<MileageRates> mileage_ratesList = object.realmGet$mileage_rates();
        if (mileage_ratesList != null) {
            // An OsList is opened on this row's list column. Each item's row value, taken from
            // cache or from MileageRatesRealmProxy.insert, is passed to m(...) in source order.
            OsList mileage_ratesOsList = new OsList(table.v(rowIndex), columnInfo.mileage_ratesIndex);
            for (MileageRates mileage_ratesItem : mileage_ratesList) {
                Long l = (Long) cache.get(mileage_ratesItem);
                if (l == null) {
                    l = MileageRatesRealmProxy.insert(realm, mileage_ratesItem, cache);
                }
                mileage_ratesOsList.m(l);
            }
        }
        RealmList<PSUser> driversList = object.realmGet$drivers();
        if (driversList != null) {
            OsList driversOsList = new OsList(table.v(rowIndex), columnInfo.driversIndex);
            for (PSUser driversItem : driversList) {
                Long l = (Long) cache.get(driversItem);
                if (l == null) {
                    l = PSUserRealmProxy.insert(realm, driversItem, cache);
                }
                driversOsList.m(l);
            }
        }
        // The returned value is the found or created row index, the same value stored in cache for
        // object.
        return rowIndex;
    }

    /**
     * Builds an unmanaged UserVehicle from a managed one, copying links and lists down to
     * maxDepth. Example with maxDepth 1: the UserVehicle at depth 0 copies all its scalars, and
     * its links and list items are handed to their proxy classes with depth 1. A UserVehicle
     * reached at depth 1 gets null lists because currentDepth equals maxDepth. A null object, or
     * currentDepth above maxDepth, returns null.
     */
    public static UserVehicle createDetachedCopy(UserVehicle realmObject, int currentDepth, int maxDepth, Map cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        UserVehicle unmanagedObject;
        // cache holds, for each object, a CacheData recording the smallest depth at which it was
        // copied, together with the unmanaged copy.
        if (cachedObject == null) {
            unmanagedObject = new UserVehicle();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (UserVehicle) cachedObject.object;
            }
            unmanagedObject = (UserVehicle) cachedObject.object;
            // Example: an object first met at depth 2 and later at depth 1 keeps the same
            // instance. minDepth becomes 1 and every field below is filled again, so the shallower
            // visit reaches one level further.
            cachedObject.minDepth = currentDepth;
        }
        final BaseRealm realm = ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        final Realm realmSource = (Realm) realm;
        // Every link and list item is copied with nextDepth; scalar fields are copied whatever the
        // depth.
        int nextDepth = currentDepth + 1;

        // Deep copy of vehicle
        unmanagedObject.realmSet$vehicle(VehicleRealmProxy.createDetachedCopy(realmObject.realmGet$vehicle(), nextDepth, maxDepth, cache));

        // Deep copy of image
        unmanagedObject.realmSet$image(realmObject.realmGet$image());

        // Deep copy of country
        unmanagedObject.realmSet$country(realmObject.realmGet$country());

        // Deep copy of hidden
        unmanagedObject.realmSet$hidden(realmObject.realmGet$hidden());

        // Deep copy of id
        unmanagedObject.realmSet$id(realmObject.realmGet$id());

        // Deep copy of owner
        unmanagedObject.realmSet$owner(Owner_dataRealmProxy.createDetachedCopy(realmObject.realmGet$owner(), nextDepth, maxDepth, cache));

        // Deep copy of beacon
        unmanagedObject.realmSet$beacon(BeaconDeviceRealmProxy.createDetachedCopy(realmObject.realmGet$beacon(), nextDepth, maxDepth, cache));

        // Deep copy of last_trip_id
        unmanagedObject.realmSet$last_trip_id(realmObject.realmGet$last_trip_id());

        // Deep copy of name
        unmanagedObject.realmSet$name(realmObject.realmGet$name());

        // Deep copy of last_used
        unmanagedObject.realmSet$last_used(realmObject.realmGet$last_used());

        // Deep copy of license
        unmanagedObject.realmSet$license(realmObject.realmGet$license());

        // Deep copy of state
        unmanagedObject.realmSet$state(realmObject.realmGet$state());

        // Deep copy of travel_mode
        unmanagedObject.realmSet$travel_mode(realmObject.realmGet$travel_mode());

        // Deep copy of stats
        unmanagedObject.realmSet$stats(StatsUserVehicleRealmProxy.createDetachedCopy(realmObject.realmGet$stats(), nextDepth, maxDepth, cache));

        // Deep copy of vclass
        unmanagedObject.realmSet$vclass(VclassRealmProxy.createDetachedCopy(realmObject.realmGet$vclass(), nextDepth, maxDepth, cache));

        // Deep copy of odometer
        unmanagedObject.realmSet$odometer(OdometerRealmProxy.createDetachedCopy(realmObject.realmGet$odometer(), nextDepth, maxDepth, cache));

        // Deep copy of designation
        unmanagedObject.realmSet$designation(realmObject.realmGet$designation());

        // Deep copy of mileage_rates
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$mileage_rates(null);
        } else {
            RealmList<MileageRates> managedmileage_ratesList = realmObject.realmGet$mileage_rates();
            RealmList<MileageRates> unmanagedmileage_ratesList = new RealmList<MileageRates>();
            // The empty list is attached to unmanagedObject before it is filled, and items are
            // added in index order. An item for which the copier returns null is still added.
            unmanagedObject.realmSet$mileage_rates(unmanagedmileage_ratesList);
            int size = managedmileage_ratesList.size();
            for (int i = 0; i < size; i++) {
                MileageRates item = MileageRatesRealmProxy.createDetachedCopy(managedmileage_ratesList.get(i), nextDepth, maxDepth, cache);
                unmanagedmileage_ratesList.add(item);
            }
        }

        // Deep copy of drivers
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$drivers(null);
        } else {
            RealmList<PSUser> manageddriversList = realmObject.realmGet$drivers();
            RealmList<PSUser> unmanageddriversList = new RealmList<PSUser>();
            unmanagedObject.realmSet$drivers(unmanageddriversList);
            int size = manageddriversList.size();
            for (int i = 0; i < size; i++) {
                PSUser item = PSUserRealmProxy.createDetachedCopy(manageddriversList.get(i), nextDepth, maxDepth, cache);
                unmanageddriversList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Overwrites the existing row behind realmObject with every field of newObject and returns
     * realmObject. Unlike insert, null fields are written, so they clear the stored values.
     */
    static UserVehicle update(Realm realm, UserVehicleColumnInfo columnInfo, UserVehicle realmObject, UserVehicle newObject, Map cache, Set flags) {
        Table table = realm.y1(UserVehicle.class);
        // Every column is written into builder, nulls included: e1 for null links, and h1 or a1
        // for scalars. Nested linked objects are copied or updated with update forced to true.
        // k1() is called once, after all recursion has finished.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        Vehicle vehicleObj = newObject.realmGet$vehicle();
        if (vehicleObj == null) {
            // Null links call e1, and cached links pass the cached object to f1. vehicle and stats
            // pass a fresh copyOrUpdate result to addObject, while the other links pass theirs to
            // f1.
            builder.e1(columnInfo.vehicleIndex);
        } else {
            Vehicle cachevehicle = (Vehicle) cache.get(vehicleObj);
            if (cachevehicle != null) {
                builder.f1(columnInfo.vehicleIndex, cachevehicle);
            } else {
                builder.addObject(columnInfo.vehicleIndex, VehicleRealmProxy.copyOrUpdate(realm, (VehicleRealmProxy.VehicleColumnInfo) realm.getSchema().getColumnInfo(Vehicle.class), vehicleObj, true, cache, flags));
            }
        }
        builder.h1(columnInfo.imageIndex, newObject.realmGet$image());
        builder.h1(columnInfo.countryIndex, newObject.realmGet$country());
        builder.W0(columnInfo.hiddenIndex, newObject.realmGet$hidden());
        // The id written here is newObject's id, the value copyOrUpdate used to find this row.
        builder.a1(columnInfo.idIndex, newObject.realmGet$id());
        Owner_data ownerObj = newObject.realmGet$owner();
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
        BeaconDevice beaconObj = newObject.realmGet$beacon();
        if (beaconObj == null) {
            builder.e1(columnInfo.beaconIndex);
        } else {
            BeaconDevice cachebeacon = (BeaconDevice) cache.get(beaconObj);
            if (cachebeacon != null) {
                builder.f1(columnInfo.beaconIndex, cachebeacon);
            } else {
                builder.f1(columnInfo.beaconIndex, BeaconDeviceRealmProxy.copyOrUpdate(realm, (BeaconDeviceRealmProxy.BeaconDeviceColumnInfo) realm.J0().g(BeaconDevice.class), beaconObj, true, cache, flags));
            }
        }
        builder.a1(columnInfo.last_trip_idIndex, newObject.realmGet$last_trip_id());
        builder.h1(columnInfo.nameIndex, newObject.realmGet$name());
        builder.h1(columnInfo.last_usedIndex, newObject.realmGet$last_used());
        builder.h1(columnInfo.licenseIndex, newObject.realmGet$license());
        builder.h1(columnInfo.stateIndex, newObject.realmGet$state());
        builder.h1(columnInfo.travel_modeIndex, newObject.realmGet$travel_mode());
        StatsUserVehicle statsObj = newObject.realmGet$stats();
        if (statsObj == null) {
            builder.e1(columnInfo.statsIndex);
        } else {
            StatsUserVehicle cachestats = (StatsUserVehicle) cache.get(statsObj);
            if (cachestats != null) {
                builder.f1(columnInfo.statsIndex, cachestats);
            } else {
                builder.addObject(columnInfo.statsIndex, StatsUserVehicleRealmProxy.copyOrUpdate(realm, (StatsUserVehicleRealmProxy.StatsUserVehicleColumnInfo) realm.getSchema().getColumnInfo(StatsUserVehicle.class), statsObj, true, cache, flags));
            }
        }
        Vclass vclassObj = newObject.realmGet$vclass();
        if (vclassObj == null) {
            builder.e1(columnInfo.vclassIndex);
        } else {
            Vclass cachevclass = (Vclass) cache.get(vclassObj);
            if (cachevclass != null) {
                builder.f1(columnInfo.vclassIndex, cachevclass);
            } else {
                builder.f1(columnInfo.vclassIndex, VclassRealmProxy.copyOrUpdate(realm, (VclassRealmProxy.VclassColumnInfo) realm.J0().g(Vclass.class), vclassObj, true, cache, flags));
            }
        }
        Odometer odometerObj = newObject.realmGet$odometer();
        if (odometerObj == null) {
            builder.e1(columnInfo.odometerIndex);
        } else {
            Odometer cacheodometer = (Odometer) cache.get(odometerObj);
            if (cacheodometer != null) {
                builder.f1(columnInfo.odometerIndex, cacheodometer);
            } else {
                builder.f1(columnInfo.odometerIndex, OdometerRealmProxy.copyOrUpdate(realm, (OdometerRealmProxy.OdometerColumnInfo) realm.J0().g(Odometer.class), odometerObj, true, cache, flags));
            }
        }
        builder.a1(columnInfo.designationIndex, newObject.realmGet$designation());

        RealmList<MileageRates> mileage_ratesList = newObject.realmGet$mileage_rates();
        // A non-null list is rebuilt item by item from cache or copyOrUpdate and handed to g1. A
        // null list hands g1 a new empty RealmList instead of null.
        if (mileage_ratesList != null) {
            RealmList<MileageRates> mileage_ratesRealmList = new RealmList<MileageRates>();
            for (int i = 0; i < mileage_ratesList.size(); i++) {
                MileageRates mileage_ratesItem = mileage_ratesList.get(i);
                MileageRates oldmileage_rates = (MileageRates) cache.get(mileage_ratesItem);
                if (oldmileage_rates != null) {
                    mileage_ratesRealmList.add(oldmileage_rates);
                } else {
                    mileage_ratesRealmList.add(MileageRatesRealmProxy.copyOrUpdate(realm, (MileageRatesRealmProxy.MileageRatesColumnInfo) realm.getSchema().getColumnInfo(MileageRates.class), mileage_ratesItem, true, cache, flags));
                }
            }
            builder.g1(columnInfo.mileage_ratesIndex, mileage_ratesRealmList);
        } else {
            builder.g1(columnInfo.mileage_ratesIndex, new RealmList<MileageRates>());
        }
        RealmList<PSUser> driversList = newObject.realmGet$drivers();
        if (driversList != null) {
            RealmList<PSUser> driversRealmList = new RealmList<PSUser>();
            for (int i = 0; i < driversList.size(); i++) {
                PSUser driversItem = driversList.get(i);
                PSUser olddrivers = (PSUser) cache.get(driversItem);
                if (olddrivers != null) {
                    driversRealmList.add(olddrivers);
                } else {
                    driversRealmList.add(PSUserRealmProxy.copyOrUpdate(realm, (PSUserRealmProxy.PSUserColumnInfo) realm.getSchema().getColumnInfo(PSUser.class), driversItem, true, cache, flags));
                }
            }
            builder.g1(columnInfo.driversIndex, driversRealmList);
        } else {
            builder.g1(columnInfo.driversIndex, new RealmList<PSUser>());
        }

        // k1() is the last builder call and runs after every nested copyOrUpdate has returned.
        builder.k1();

        // Returns the proxy that copyOrUpdate created on the existing row, not newObject.
        return realmObject;
    }

    /**
     * Returns null until realm$injectObjectContext has run. copyOrUpdate and insert read other
     * objects' proxyState through this method to reach their realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Two proxies are equal when they have the same class, realm paths that are equal (two null
     * paths also match), equal M0() results and equal sharedRealm version IDs. Their rows' tables
     * must also have equal names from s(), and the rows' N() values must match. The same row seen
     * through two different version IDs therefore compares unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requiring equal getClass() means a plain UserVehicle never equals a proxy, even when
        // both have the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserVehicleRealmProxy other = (UserVehicleRealmProxy) o;

        BaseRealm realm = proxyState.e();
        BaseRealm otherRealm = other.proxyState.e();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) {
            return false;
        }
        if (realm.M0() != otherRealm.M0()) {
            return false;
        }
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.f().e().s();
        String otherTableName = other.proxyState.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
            return false;
        }

        // N() is compared as a plain long; the earlier checks have already matched the realm and
        // the table.
        return proxyState.f().N() == other.proxyState.f().N();
    }

    /**
     * Combines the path, the table name and N() with the 17/31 scheme. Version and M0() are left
     * out, and equal proxies still hash alike because they share all three inputs.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.e().getPath();
        String tableName = proxyState.f().e().s();
        long rowIndex = proxyState.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long is folded into an int by XOR of its high and low halves. For example, N() = 5
        // leaves 5, and with null path and table name the result is 31 * (31 * (31 * 17)) + 5 =
        // 506452.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
}
