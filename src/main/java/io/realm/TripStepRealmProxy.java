/*
 * Backs a TripStep with a row of the "TripStep" table. Each realmGet$/realmSet$ pair reads or
 * writes one of 18 columns whose keys TripStepColumnInfo holds, and links or lists point at
 * Polyline, Route, TripStop, UserVehicle, MileageExpenses, Transit_details and RealmLocation rows.
 * A proxy takes its ProxyState and column info from the thread's BaseRealm.objectContext, which
 * newProxyInstance and the update paths fill before construction and release after. The static
 * methods import objects and copy them out. Imports come from JSON, from TripStep objects through
 * copyOrUpdate, copy and insertOrUpdate, or through native table calls in insert.
 * createDetachedCopy copies back out to plain TripStep objects. Each passes an identity cache to
 * the other proxies so shared or cyclic references resolve once.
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

import nl.syvemex.passenger.model.mileage.MileageExpenses;
import nl.syvemex.passenger.model.tracking.Polyline;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.model.trip.Route;
import nl.syvemex.passenger.model.trip.Transit_details;
import nl.syvemex.passenger.model.trip.TripStep;
import nl.syvemex.passenger.model.trip.TripStop;
import nl.syvemex.passenger.model.vehicle.UserVehicle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripStepRealmProxy extends TripStep
    implements RealmObjectProxy, TripStepRealmProxyInterface {

    /**
     * Holds one column key per TripStep property, each the result of this.b() called with that
     * property's name against the "TripStep" schema info. Every field accessor and static helper
     * indexes rows through these fields, so the names used here match those given to the builder
     * in createExpectedObjectSchemaInfo.
     */
    static final class TripStepColumnInfo extends ColumnInfo {

        /**
         * Each index is set once in the constructor and changed afterwards only by copy(); a field
         * left out of either keeps its default of 0.
         */
        long travel_modeIndex;
        long moving_timeIndex;
        long moving_distanceIndex;
        long polylineIndex;
        long vehicleIndex;
        long routeIndex;
        long trip_idIndex;
        long departure_stopIndex;
        long arrival_stopIndex;
        long user_vehicleIndex;
        long lengthIndex;
        long plannedLengthIndex;
        long idIndex;
        long revisedIndex;
        long mileage_expensesIndex;
        long transit_detailsIndex;
        long filteredLocationsIndex;
        long rawLocationsIndex;

        TripStepColumnInfo(OsSchemaInfo schemaInfo) {
            // 18 is the number of indexes resolved below, and it matches the property count given
            // to the schema builder. Adding a field needs a new index field, a b() lookup here and
            // a copy line in copy().
            super(18);
            // objectSchemaInfo is fetched once and shared by all eighteen lookups below, so each
            // index comes from the same schema entry.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("TripStep");
             this.travel_modeIndex = this.b("travel_mode", "travel_mode", objectSchemaInfo);
             this.moving_timeIndex = this.b("moving_time", "moving_time", objectSchemaInfo);
             this.moving_distanceIndex = this.b("moving_distance", "moving_distance", objectSchemaInfo);
             this.polylineIndex = this.b("polyline", "polyline", objectSchemaInfo);
             this.vehicleIndex = this.b("vehicle", "vehicle", objectSchemaInfo);
             this.routeIndex = this.b("route", "route", objectSchemaInfo);
             this.trip_idIndex = this.b("trip_id", "trip_id", objectSchemaInfo);
             this.departure_stopIndex = this.b("departure_stop", "departure_stop", objectSchemaInfo);
             this.arrival_stopIndex = this.b("arrival_stop", "arrival_stop", objectSchemaInfo);
             this.user_vehicleIndex = this.b("user_vehicle", "user_vehicle", objectSchemaInfo);
             this.lengthIndex = this.b("length", "length", objectSchemaInfo);
             this.plannedLengthIndex = this.b("plannedLength", "plannedLength", objectSchemaInfo);
             this.idIndex = this.b("id", "id", objectSchemaInfo);
             this.revisedIndex = this.b("revised", "revised", objectSchemaInfo);
             this.mileage_expensesIndex = this.b("mileage_expenses", "mileage_expenses", objectSchemaInfo);
             this.transit_detailsIndex = this.b("transit_details", "transit_details", objectSchemaInfo);
             this.filteredLocationsIndex = this.b("filteredLocations", "filteredLocations", objectSchemaInfo);
             this.rawLocationsIndex = this.b("rawLocations", "rawLocations", objectSchemaInfo);
        }

        /**
         * Overwrites every index in the destination with the source's value, field by field. Both
         * arguments are cast to TripStepColumnInfo first, so ColumnInfo of another class throws
         * ClassCastException before any field is written.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
             final TripStepColumnInfo src = (TripStepColumnInfo) rawSrc;
             final TripStepColumnInfo dst = (TripStepColumnInfo) rawDst;
             dst.travel_modeIndex = src.travel_modeIndex;
             dst.moving_timeIndex = src.moving_timeIndex;
             dst.moving_distanceIndex = src.moving_distanceIndex;
             dst.polylineIndex = src.polylineIndex;
             dst.vehicleIndex = src.vehicleIndex;
             dst.routeIndex = src.routeIndex;
             dst.trip_idIndex = src.trip_idIndex;
             dst.departure_stopIndex = src.departure_stopIndex;
             dst.arrival_stopIndex = src.arrival_stopIndex;
             dst.user_vehicleIndex = src.user_vehicleIndex;
             dst.lengthIndex = src.lengthIndex;
             dst.plannedLengthIndex = src.plannedLengthIndex;
             dst.idIndex = src.idIndex;
             dst.revisedIndex = src.revisedIndex;
             dst.mileage_expensesIndex = src.mileage_expensesIndex;
             dst.transit_detailsIndex = src.transit_detailsIndex;
             dst.filteredLocationsIndex = src.filteredLocationsIndex;
             dst.rawLocationsIndex = src.rawLocationsIndex;
        }
    }

    /**
     * Built once when the class initializes, so every getExpectedObjectSchemaInfo() call returns
     * this same instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for this proxy's table, taken from the object context in
     * realm$injectObjectContext(); every field accessor reads its index from here.
     */
    private TripStepColumnInfo columnInfo;
    /**
     * Carries the realm and row the accessors act on. It is null until realm$injectObjectContext()
     * runs, and that method never replaces it once set.
     */
    private ProxyState<TripStep> proxyState;
    /**
     * Built on the first realmGet$filteredLocations() call and returned by later calls, so all
     * callers of that getter on this proxy share one RealmList instance.
     */
    private RealmList<RealmLocation> filteredLocationsRealmList;
    /**
     * Cached the same way as filteredLocationsRealmList, for the rawLocations column.
     */
    private RealmList<RealmLocation> rawLocationsRealmList;

    /**
     * proxyState is assigned only in realm$injectObjectContext(), so it must already be set when this constructor body
     * runs; if it is still null, the n() call here throws NullPointerException. Callers fill the
     * thread's BaseRealm.objectContext context with set(...) before new TripStepRealmProxy() for that reason.
     */
    TripStepRealmProxy() {
        proxyState.n();
    }

    /**
     * Takes columnInfo and proxyState from whatever the thread's BaseRealm.objectContext context holds at this
     * moment. It returns early once proxyState is set, so a second call keeps the first state and
     * cannot point an existing proxy at another row.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
         final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context holds TripStep column info; newProxyInstance obtains it
        // through realm.J0().g(TripStep.class) and copyOrUpdate passes a TripStepColumnInfo it
        // received.
        this.columnInfo = (TripStepColumnInfo) context.c();

        // The context's remaining values are handed to the new ProxyState here, so the context
        // must still be filled at this point, which is why callers release it with a() only after
        // construction.
        this.proxyState = new ProxyState<TripStep>(this);
        this.proxyState.p(context.e());
        this.proxyState.q(context.f());
        this.proxyState.m(context.b());
        this.proxyState.o(context.d());
    }

    /**
     * Like every realmGet$ field accessor here, it calls proxyState.e().t() before reading, then
     * casts the value read by G() at travel_modeIndex to String.
     */
    @SuppressWarnings("cast")
    public String realmGet$travel_mode() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.travel_modeIndex);
    }

    /**
     * Two paths. When proxyState.h() is true, nothing is written unless proxyState.c() is also
     * true, and the write goes through the row's table via row.e() with row.N() and a trailing
     * true. Otherwise proxyState.e().t() runs first and the value is written on the row itself. A
     * null value goes to L() or A() instead of the calls that take the string.
     */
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
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.travel_modeIndex);
            return;
        }
        proxyState.f().c(columnInfo.travel_modeIndex, value);
    }

    /**
     * moving_time is declared non-nullable in the schema, so no null check precedes the read;
     * compare realmGet$revised, which checks q() first.
     */
    @SuppressWarnings("cast")
    public int realmGet$moving_time() {
        proxyState.e().t();
        return (int) proxyState.f().l(columnInfo.moving_timeIndex);
    }

    /**
     * No null branch exists because the parameter is a primitive int; otherwise it follows the
     * same two paths as realmSet$travel_mode, with K() and o() taking the int.
     */
    public void realmSet$moving_time(int value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            row.e().K(columnInfo.moving_timeIndex, row.N(), value, true);
            return;
        }
        proxyState.e().t();
        proxyState.f().o(columnInfo.moving_timeIndex, value);
    }

    /**
     * Read the same way as moving_time, from its own column.
     */
    @SuppressWarnings("cast")
    public int realmGet$moving_distance() {
        proxyState.e().t();
        return (int) proxyState.f().l(columnInfo.moving_distanceIndex);
    }

    /**
     * Same two paths as realmSet$moving_time, on moving_distanceIndex.
     */
    public void realmSet$moving_distance(int value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            row.e().K(columnInfo.moving_distanceIndex, row.N(), value, true);
            return;
        }
        proxyState.e().t();
        proxyState.f().o(columnInfo.moving_distanceIndex, value);
    }

    /**
     * Returns null when w() is true for the link column at polylineIndex. Otherwise it asks A0 for
     * a Polyline at the key from E(), passing false and an empty exclusion list. Each call goes
     * through A0 again, unlike the list getters, which keep their RealmList in a field.
     */
    public Polyline realmGet$polyline() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.polylineIndex)) {
            return null;
        }
        return proxyState.e().A0(Polyline.class, proxyState.f().E(columnInfo.polylineIndex), false, Collections.<String>emptyList());
    }

    /**
     * In the h() path the call returns without writing when c() is false or when "polyline" is in
     * the collection from proxyState.d(). In both paths proxyState.b(value) runs before the link
     * is set, and a null value goes to r() instead. The stored link is the object key of value's
     * own row, read through its proxy state, so value must be a RealmObjectProxy by then.
     */
    public void realmSet$polyline(Polyline value) {
        // The cast to Realm runs on every call, before the path is chosen; the h() path needs it
        // for Z0.
        Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("polyline")) {
                return;
            }
            // An unmanaged Polyline has no proxy state to read a key from, so it is replaced by
            // realm.Z0(value) before linking; a managed one is linked as given.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.Z0(value);
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.polylineIndex);
                return;
            }
            proxyState.b(value);
            // The h() path sets the link through the table with a trailing true, while the other
            // path calls setLink on the row object with two arguments.
            row.getTable().setLink(columnInfo.polylineIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().r(columnInfo.polylineIndex);
            return;
        }
        proxyState.b(value);
        proxyState.getRow$realm().setLink(columnInfo.polylineIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Read the same way as travel_mode, from the vehicle column.
     */
    @SuppressWarnings("cast")
    public String realmGet$vehicle() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.vehicleIndex);
    }

    /**
     * Same two paths and null handling as realmSet$travel_mode, on vehicleIndex.
     */
    public void realmSet$vehicle(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.vehicleIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.vehicleIndex, row.N(), value, true);
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.vehicleIndex);
            return;
        }
        proxyState.f().c(columnInfo.vehicleIndex, value);
    }

    /**
     * Same lookup as realmGet$polyline, asking A0 for a Route at the key in routeIndex.
     */
    public Route realmGet$route() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.routeIndex)) {
            return null;
        }
        return proxyState.e().A0(Route.class, proxyState.f().E(columnInfo.routeIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same steps as realmSet$polyline, with "route" as the name checked against proxyState.d() and
     * Z0 for an unmanaged Route.
     */
    public void realmSet$route(Route value) {
        Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("route")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.Z0(value);
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.routeIndex);
                return;
            }
            proxyState.b(value);
            row.getTable().setLink(columnInfo.routeIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().r(columnInfo.routeIndex);
            return;
        }
        proxyState.b(value);
        proxyState.getRow$realm().setLink(columnInfo.routeIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * trip_id is a non-nullable int column read like moving_time.
     */
    @SuppressWarnings("cast")
    public int realmGet$trip_id() {
        proxyState.e().t();
        return (int) proxyState.f().l(columnInfo.trip_idIndex);
    }

    /**
     * Same two paths as realmSet$moving_time, on trip_idIndex.
     */
    public void realmSet$trip_id(int value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            row.e().K(columnInfo.trip_idIndex, row.N(), value, true);
            return;
        }
        proxyState.e().t();
        proxyState.f().o(columnInfo.trip_idIndex, value);
    }

    /**
     * Returns the TripStop linked at departure_stopIndex, or null when w() is true for that
     * column.
     */
    public TripStop realmGet$departure_stop() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.departure_stopIndex)) {
            return null;
        }
        return proxyState.e().A0(TripStop.class, proxyState.f().E(columnInfo.departure_stopIndex), false, Collections.<String>emptyList());
    }

    /**
     * Follows realmSet$polyline, except that an unmanaged TripStop goes through realm.b1 rather
     * than realm.Z0. arrival_stop and user_vehicle also use b1, while polyline, route,
     * mileage_expenses, transit_details and the list items use Z0.
     */
    public void realmSet$departure_stop(TripStop value) {
        Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("departure_stop")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.b1(value);
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.departure_stopIndex);
                return;
            }
            proxyState.b(value);
            row.getTable().setLink(columnInfo.departure_stopIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().r(columnInfo.departure_stopIndex);
            return;
        }
        proxyState.b(value);
        proxyState.getRow$realm().setLink(columnInfo.departure_stopIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * departure_stop and arrival_stop are separate link columns to TripStop rows, so one TripStop
     * row can be linked from both.
     */
    public TripStop realmGet$arrival_stop() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.arrival_stopIndex)) {
            return null;
        }
        return proxyState.e().A0(TripStop.class, proxyState.f().E(columnInfo.arrival_stopIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same steps as realmSet$departure_stop, with "arrival_stop" checked against proxyState.d()
     * and b1 for an unmanaged value.
     */
    public void realmSet$arrival_stop(TripStop value) {
        Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("arrival_stop")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.b1(value);
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.arrival_stopIndex);
                return;
            }
            proxyState.b(value);
            row.getTable().setLink(columnInfo.arrival_stopIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().r(columnInfo.arrival_stopIndex);
            return;
        }
        proxyState.b(value);
        proxyState.getRow$realm().setLink(columnInfo.arrival_stopIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Returns the UserVehicle linked at user_vehicleIndex, or null when w() is true for it.
     */
    public UserVehicle realmGet$user_vehicle() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.user_vehicleIndex)) {
            return null;
        }
        return proxyState.e().A0(UserVehicle.class, proxyState.f().E(columnInfo.user_vehicleIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same steps as realmSet$departure_stop, on user_vehicleIndex with the name "user_vehicle".
     */
    public void realmSet$user_vehicle(UserVehicle value) {
        Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("user_vehicle")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.b1(value);
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.user_vehicleIndex);
                return;
            }
            proxyState.b(value);
            row.getTable().setLink(columnInfo.user_vehicleIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().r(columnInfo.user_vehicleIndex);
            return;
        }
        proxyState.b(value);
        proxyState.getRow$realm().setLink(columnInfo.user_vehicleIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * length is the only double column; D() reads it, and the cast to double matches the return
     * type.
     */
    @SuppressWarnings("cast")
    public double realmGet$length() {
        proxyState.e().t();
        return (double) proxyState.f().D(columnInfo.lengthIndex);
    }

    /**
     * Same two paths as the int setters, but H() and L() take the double.
     */
    public void realmSet$length(double value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            row.e().H(columnInfo.lengthIndex, row.N(), value, true);
            return;
        }
        proxyState.e().t();
        proxyState.f().L(columnInfo.lengthIndex, value);
    }

    /**
     * plannedLength is an int column, unlike length, which is a double.
     */
    @SuppressWarnings("cast")
    public int realmGet$plannedLength() {
        proxyState.e().t();
        return (int) proxyState.f().l(columnInfo.plannedLengthIndex);
    }

    /**
     * Same two paths as realmSet$moving_time, on plannedLengthIndex.
     */
    public void realmSet$plannedLength(int value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            row.e().K(columnInfo.plannedLengthIndex, row.N(), value, true);
            return;
        }
        proxyState.e().t();
        proxyState.f().o(columnInfo.plannedLengthIndex, value);
    }

    /**
     * id is the column the static helpers use as pkColumnIndex to look rows up; it is read like
     * any other int.
     */
    @SuppressWarnings("cast")
    public int realmGet$id() {
        proxyState.e().t();
        return (int) proxyState.f().l(columnInfo.idIndex);
    }

    /**
     * In the h() path the call is ignored. Otherwise, after t(), it throws RealmException whatever
     * the value, even one equal to the current id. The code here writes id only through j1, the
     * builders in copy() and insertOrUpdate(), and createRowWithPrimaryKey in insert(), never
     * through this setter.
     */
    public void realmSet$id(int value) {
        if (proxyState.h()) {
            return;
        }
        proxyState.e().t();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * revised is the only integer column the schema builds with its last flag false. q() is
     * checked first and gives null; otherwise the value read by l() is cast to int and boxed.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$revised() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.revisedIndex)) {
            return null;
        }
        return (int) proxyState.f().l(columnInfo.revisedIndex);
    }

    /**
     * value is unboxed only after the null checks, so a null Integer never reaches K() or o(); in
     * the h() path it goes to L(), otherwise to A().
     */
    public void realmSet$revised(Integer value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.revisedIndex, row.N(), true);
                return;
            }
            row.e().K(columnInfo.revisedIndex, row.N(), value, true);
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.revisedIndex);
            return;
        }
        proxyState.f().o(columnInfo.revisedIndex, value);
    }

    public MileageExpenses realmGet$mileage_expenses() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.mileage_expensesIndex)) {
            return null;
        }
        return proxyState.e().A0(MileageExpenses.class, proxyState.f().E(columnInfo.mileage_expensesIndex), false, Collections.<String>emptyList());
    }

    public void realmSet$mileage_expenses(MileageExpenses value) {
        Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("mileage_expenses")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.Z0(value);
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.mileage_expensesIndex);
                return;
            }
            proxyState.b(value);
            row.getTable().setLink(columnInfo.mileage_expensesIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().r(columnInfo.mileage_expensesIndex);
            return;
        }
        proxyState.b(value);
        proxyState.getRow$realm().setLink(columnInfo.mileage_expensesIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    public Transit_details realmGet$transit_details() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.transit_detailsIndex)) {
            return null;
        }
        return proxyState.e().A0(Transit_details.class, proxyState.f().E(columnInfo.transit_detailsIndex), false, Collections.<String>emptyList());
    }

    public void realmSet$transit_details(Transit_details value) {
        Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("transit_details")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.Z0(value);
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.transit_detailsIndex);
                return;
            }
            proxyState.b(value);
            row.getTable().setLink(columnInfo.transit_detailsIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().r(columnInfo.transit_detailsIndex);
            return;
        }
        proxyState.b(value);
        proxyState.getRow$realm().setLink(columnInfo.transit_detailsIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * t() runs even when the cached list is returned. The RealmList is built around the OsList
     * from n(filteredLocationsIndex) and the proxy's realm, then kept in
     * filteredLocationsRealmList for later calls.
     */
    public RealmList<RealmLocation> realmGet$filteredLocations() {
        proxyState.e().t();
        if (filteredLocationsRealmList != null) {
            return filteredLocationsRealmList;
        } else {
            OsList osList = proxyState.f().n(columnInfo.filteredLocationsIndex);
            filteredLocationsRealmList = new RealmList<RealmLocation>(RealmLocation.class, osList, proxyState.e());
            return filteredLocationsRealmList;
        }
    }

    /**
     * In the h() path the call returns early when c() is false or "filteredLocations" is in
     * proxyState.d(). An unmanaged list is rebuilt item by item, keeping null and managed items
     * and passing each other item through realm.Z0. Outside the h() path the list is used as
     * given, so each item must already be a RealmObjectProxy for the casts below.
     */
    public void realmSet$filteredLocations(RealmList<RealmLocation> value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("filteredLocations")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.e();
                RealmList<RealmLocation> original = value;
                value = new RealmList<RealmLocation>();
                for (RealmLocation item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.Z0(item));
                    }
                }
            }
        }

        // Both paths share this tail, which calls t() and fetches the list column again, so the
        // rebuilt list from the h() path is written the same way as a managed one.
        proxyState.e().t();
        OsList osList = proxyState.f().n(columnInfo.filteredLocationsIndex);
        // If the new list's size equals osList.g0(), each position is overwritten in place with
        // setRow. Otherwise P() runs and each item is appended with addRow. For example, three
        // items against a g0() of 3 give setRow at 0, 1 and 2; three items against 5 take the P()
        // path with three addRow calls. A null value takes the second path and returns right after
        // P().
        if (value != null && value.size() == osList.g0()) {
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                RealmModel linkedObject = value.get(i);
                // proxyState.b() runs for each item before its object key is read, in both
                // branches.
                proxyState.b(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.P();
            if (value == null) {
                return;
            }
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.b(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Same as realmGet$filteredLocations for the rawLocations column, cached in its own field.
     */
    public RealmList<RealmLocation> realmGet$rawLocations() {
        proxyState.e().t();
        if (rawLocationsRealmList != null) {
            return rawLocationsRealmList;
        } else {
            OsList osList = proxyState.f().n(columnInfo.rawLocationsIndex);
            rawLocationsRealmList = new RealmList<RealmLocation>(RealmLocation.class, osList, proxyState.e());
            return rawLocationsRealmList;
        }
    }

    /**
     * Same logic as realmSet$filteredLocations on rawLocationsIndex, with "rawLocations" checked
     * against proxyState.d(); a change to one setter belongs in the other as well.
     */
    public void realmSet$rawLocations(RealmList<RealmLocation> value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("rawLocations")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.e();
                RealmList<RealmLocation> original = value;
                value = new RealmList<RealmLocation>();
                for (RealmLocation item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.Z0(item));
                    }
                }
            }
        }

        proxyState.e().t();
        OsList osList = proxyState.f().n(columnInfo.rawLocationsIndex);
        if (value != null && value.size() == osList.g0()) {
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.b(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.P();
            if (value == null) {
                return;
            }
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.b(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Lists the 18 properties in the order TripStepColumnInfo resolves them. Scalars go through
     * c() with three flags. The first is true only for id, and the last is true for exactly the
     * int and double fields other than revised, which are also the fields whose JSON null
     * createOrUpdateUsingJsonObject rejects, id aside. Links and lists go through b() with the
     * target class name; both stops name TripStop and both lists name RealmLocation.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 18 passed here equals the number of property calls below, and matches the count
        // given to super() in TripStepColumnInfo.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "TripStep", false, 18, 0);
        builder.c("", "travel_mode", RealmFieldType.STRING, false, false, false);
        builder.c("", "moving_time", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "moving_distance", RealmFieldType.INTEGER, false, false, true);
        builder.b("", "polyline", RealmFieldType.OBJECT, "Polyline");
        builder.c("", "vehicle", RealmFieldType.STRING, false, false, false);
        builder.b("", "route", RealmFieldType.OBJECT, "Route");
        builder.c("", "trip_id", RealmFieldType.INTEGER, false, false, true);
        builder.b("", "departure_stop", RealmFieldType.OBJECT, "TripStop");
        builder.b("", "arrival_stop", RealmFieldType.OBJECT, "TripStop");
        builder.b("", "user_vehicle", RealmFieldType.OBJECT, "UserVehicle");
        builder.c("", "length", RealmFieldType.DOUBLE, false, false, true);
        builder.c("", "plannedLength", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.c("", "revised", RealmFieldType.INTEGER, false, false, false);
        builder.b("", "mileage_expenses", RealmFieldType.OBJECT, "MileageExpenses");
        builder.b("", "transit_details", RealmFieldType.OBJECT, "Transit_details");
        builder.b("", "filteredLocations", RealmFieldType.LIST, "RealmLocation");
        builder.b("", "rawLocations", RealmFieldType.LIST, "RealmLocation");
        return builder.e();
    }

    /**
     * Returns the instance built at class initialization rather than building a new one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a fresh TripStepColumnInfo from the given schema on each call; nothing here keeps it.
     */
    public static TripStepColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TripStepColumnInfo(schemaInfo);
    }

    /**
     * With update true, an existing row whose id matches json "id" is wrapped and only the keys
     * present are written. Otherwise realm.j1 creates an object from the id and the link and list
     * keys present. Absent keys are left alone. A JSON null clears nullable fields and throws
     * IllegalArgumentException for the five non-nullable scalars. Nested objects and array items
     * go through their own proxies with the same update flag. For example {"id": 7, "length": 2.5}
     * with a stored row 7 changes only length.
     */
    @SuppressWarnings("cast")
    public static TripStep createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Sized 9 for the nine link and list keys that can be added below; the list is only passed
        // to j1 when a new object is created.
        final List<String> excludeFields = new ArrayList<String>(9);
        TripStepRealmProxy obj = null;
        if (update) {
            Table table = realm.y1(TripStep.class);
            TripStepColumnInfo columnInfo = (TripStepColumnInfo) realm.J0().g(TripStep.class);
            long pkColumnIndex = columnInfo.idIndex;
             // -1 means no matching row. It stays -1 when "id" is JSON null, so a null id never
             // matches and falls through to creation.
             long rowIndex = -1L;
            if (!json.isNull("id")) {
                rowIndex = table.f(pkColumnIndex, json.getLong("id"));
            }
            // A found row gets a proxy built under a filled object context; obj then stays
            // non-null and the creation block below is skipped.
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Same sequence as newProxyInstance: the context points at the found row only
                    // while new TripStepRealmProxy() runs, and a() follows in finally.
                    objectContext.g(realm, table.v(rowIndex), realm.J0().g(TripStep.class), false, Collections.<String> emptyList());
                    obj = new TripStepRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        // Reached when update is false or no row matched. Only this path needs the id value and
        // the exclusion list.
        if (obj == null) {
            if (json.has("polyline")) {
                excludeFields.add("polyline");
            }
            if (json.has("route")) {
                excludeFields.add("route");
            }
            if (json.has("departure_stop")) {
                excludeFields.add("departure_stop");
            }
            if (json.has("arrival_stop")) {
                excludeFields.add("arrival_stop");
            }
            if (json.has("user_vehicle")) {
                excludeFields.add("user_vehicle");
            }
            if (json.has("mileage_expenses")) {
                excludeFields.add("mileage_expenses");
            }
            if (json.has("transit_details")) {
                excludeFields.add("transit_details");
            }
            if (json.has("filteredLocations")) {
                excludeFields.add("filteredLocations");
            }
            if (json.has("rawLocations")) {
                excludeFields.add("rawLocations");
            }
            // A missing "id" key throws before any field is written; a JSON null id is handed to
            // j1 as null.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (TripStepRealmProxy) realm.j1(TripStep.class, null, true, excludeFields);
                } else {
                    obj = (TripStepRealmProxy) realm.j1(TripStep.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }

        // The "id" key is not written again below; it was used only to find or create obj.
        if (json.has("travel_mode")) {
            if (json.isNull("travel_mode")) {
                obj.realmSet$travel_mode(null);
            } else {
                obj.realmSet$travel_mode((String) json.getString("travel_mode"));
            }
        }
        // A JSON null for a non-nullable scalar throws here, after the fields earlier in this
        // sequence have already been written to obj, so the import stops partway.
        if (json.has("moving_time")) {
            if (json.isNull("moving_time")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'moving_time' to null.");
            } else {
                obj.realmSet$moving_time((int) json.getInt("moving_time"));
            }
        }
        if (json.has("moving_distance")) {
            if (json.isNull("moving_distance")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'moving_distance' to null.");
            } else {
                obj.realmSet$moving_distance((int) json.getInt("moving_distance"));
            }
        }
        if (json.has("polyline")) {
            if (json.isNull("polyline")) {
                obj.realmSet$polyline(null);
            } else {
                // The nested JSON object becomes its own Polyline through PolylineRealmProxy with
                // the same update flag, and the result is linked through the setter, which passes
                // an unmanaged result through Z0.
                Polyline polylineObj = PolylineRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("polyline"), update);
                obj.realmSet$polyline(polylineObj);
            }
        }
        if (json.has("vehicle")) {
            if (json.isNull("vehicle")) {
                obj.realmSet$vehicle(null);
            } else {
                obj.realmSet$vehicle((String) json.getString("vehicle"));
            }
        }
        if (json.has("route")) {
            if (json.isNull("route")) {
                obj.realmSet$route(null);
            } else {
                Route routeObj = RouteRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("route"), update);
                obj.realmSet$route(routeObj);
            }
        }
        if (json.has("trip_id")) {
            if (json.isNull("trip_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'trip_id' to null.");
            } else {
                obj.realmSet$trip_id((int) json.getInt("trip_id"));
            }
        }
        if (json.has("departure_stop")) {
            if (json.isNull("departure_stop")) {
                obj.realmSet$departure_stop(null);
            } else {
                // departure_stop and arrival_stop each import their own JSON object, so identical
                // JSON under both keys goes through TripStopRealmProxy twice.
                TripStop departure_stopObj = TripStopRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("departure_stop"), update);
                obj.realmSet$departure_stop(departure_stopObj);
            }
        }
        if (json.has("arrival_stop")) {
            if (json.isNull("arrival_stop")) {
                obj.realmSet$arrival_stop(null);
            } else {
                TripStop arrival_stopObj = TripStopRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("arrival_stop"), update);
                obj.realmSet$arrival_stop(arrival_stopObj);
            }
        }
        if (json.has("user_vehicle")) {
            if (json.isNull("user_vehicle")) {
                obj.realmSet$user_vehicle(null);
            } else {
                UserVehicle user_vehicleObj = UserVehicleRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("user_vehicle"), update);
                obj.realmSet$user_vehicle(user_vehicleObj);
            }
        }
        if (json.has("length")) {
            if (json.isNull("length")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'length' to null.");
            } else {
                obj.realmSet$length((double) json.getDouble("length"));
            }
        }
        if (json.has("plannedLength")) {
            if (json.isNull("plannedLength")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'plannedLength' to null.");
            } else {
                obj.realmSet$plannedLength((int) json.getInt("plannedLength"));
            }
        }
        if (json.has("revised")) {
            if (json.isNull("revised")) {
                obj.realmSet$revised(null);
            } else {
                obj.realmSet$revised((int) json.getInt("revised"));
            }
        }
        if (json.has("mileage_expenses")) {
            if (json.isNull("mileage_expenses")) {
                obj.realmSet$mileage_expenses(null);
            } else {
                // mileage_expenses is imported through MileageExpensesProxy with the same update
                // flag, then linked like the other single links.
                MileageExpenses mileage_expensesObj = MileageExpensesProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("mileage_expenses"), update);
                obj.realmSet$mileage_expenses(mileage_expensesObj);
            }
        }
        if (json.has("transit_details")) {
            if (json.isNull("transit_details")) {
                obj.realmSet$transit_details(null);
            } else {
                Transit_details transit_detailsObj = Transit_detailsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("transit_details"), update);
                obj.realmSet$transit_details(transit_detailsObj);
            }
        }
        // A JSON array replaces the list. The current items are cleared first, then each element
        // goes through RealmLocationRealmProxy.createOrUpdateUsingJsonObject with the same update flag and is appended
        // in array order. A JSON null reaches the setter as null, which leaves the list empty.
        if (json.has("filteredLocations")) {
            if (json.isNull("filteredLocations")) {
                obj.realmSet$filteredLocations(null);
            } else {
                obj.realmGet$filteredLocations().clear();
                JSONArray array = json.getJSONArray("filteredLocations");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    RealmLocation realmItem = RealmLocationRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    obj.realmGet$filteredLocations().add(realmItem);
                }
            }
        }
        // Same handling as filteredLocations above: the existing items are cleared and each array
        // element is imported and appended in order.
        if (json.has("rawLocations")) {
            if (json.isNull("rawLocations")) {
                obj.realmSet$rawLocations(null);
            } else {
                obj.realmGet$rawLocations().clear();
                JSONArray array = json.getJSONArray("rawLocations");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    RealmLocation realmItem = RealmLocationRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    obj.realmGet$rawLocations().add(realmItem);
                }
            }
        }
        // Both branches above assign a TripStepRealmProxy, so the result is a managed proxy
        // returned as TripStep.
        return obj;
    }

    /**
     * Resolves object to a managed TripStep in realm. A proxy from another thread's realm throws.
     * A non-frozen proxy already in a realm with the same path is returned unchanged, and an
     * object already in cache returns its earlier result. With update true, a stored row with the
     * same id is wrapped, cached and overwritten by insertOrUpdate; when none matches, or update
     * is false, copy() creates a new row.
     */
    public static TripStep copyOrUpdate(Realm realm, TripStepColumnInfo columnInfo, TripStep object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Matching paths mean the object already lives in this realm file, so no copy is
                // made. A frozen proxy skips this whole block and is copied like an unmanaged
                // object.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // The cache maps source objects to the proxies made for them during this whole copy, so an
        // object reached twice in one graph is resolved once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (TripStep) cachedRealmObject;
        }

        boolean canUpdate = update;
        TripStepRealmProxy existingRealmObject = null;
        if (canUpdate) {
            Table table = realm.y1(TripStep.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = table.f(pkColumnIndex, object.realmGet$id());
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    existingRealmObject = new TripStepRealmProxy();
                    // The existing proxy is cached before insertOrUpdate runs, so a link back to
                    // object anywhere in its graph resolves to this proxy instead of another
                    // lookup.
                    cache.put(object, (RealmObjectProxy) existingRealmObject);
                } finally {
                    objectContext.a();
                }
            } else {
                // No matching row, so copy() runs. It still receives the caller's update flag, so
                // linked objects may themselves be updated rather than copied.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return insertOrUpdate(realm, columnInfo, existingRealmObject, object, cache, flags);
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new row from newObject's scalar fields in one OsObjectBuilder, wraps it with
     * newProxyInstance, then sets each link and list through the proxy's setters. Linked objects
     * already in cache are reused. The rest go through their own proxies' copyOrUpdate with the
     * same update flag and flags, and the result is linked.
     */
    public static TripStep copy(Realm realm, TripStepColumnInfo columnInfo, TripStep newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (TripStep) cachedRealmObject;
        }
        // Only scalars, id included, go into the builder; links and lists are set afterwards
        // through the proxy's setters, which act on the row built here.
        OsObjectBuilder builder = new OsObjectBuilder(realm.y1(TripStep.class), flags);
         builder.h1(columnInfo.travel_modeIndex, newObject.realmGet$travel_mode());
        builder.a1(columnInfo.moving_timeIndex, newObject.realmGet$moving_time());
        builder.a1(columnInfo.moving_distanceIndex, newObject.realmGet$moving_distance());
        builder.h1(columnInfo.vehicleIndex, newObject.realmGet$vehicle());
        builder.a1(columnInfo.trip_idIndex, newObject.realmGet$trip_id());
        builder.X0(columnInfo.lengthIndex, newObject.realmGet$length());
        builder.a1(columnInfo.plannedLengthIndex, newObject.realmGet$plannedLength());
        builder.a1(columnInfo.idIndex, newObject.realmGet$id());
        // revised is passed as an Integer, so a null value reaches the builder as null.
        builder.a1(columnInfo.revisedIndex, newObject.realmGet$revised());
        // builder.j1() yields the Row that newProxyInstance wraps, using the same context sequence
        // as the other paths.
        TripStepRealmProxy proxy = newProxyInstance(realm, builder.j1());
        // Caching before any link is followed lets a cycle that leads back to newObject link to
        // this proxy instead of copying newObject again.
        cache.put(newObject, proxy);
        // Each link below has three cases: null is set as null, a cached copy is reused, and
        // anything else goes through that type's copyOrUpdate.
        Polyline polylineObj = newObject.realmGet$polyline();
        if (polylineObj == null) {
            proxy.realmSet$polyline(null);
        } else {
            Polyline cachepolyline = (Polyline) cache.get(polylineObj);
            if (cachepolyline != null) {
                proxy.realmSet$polyline(cachepolyline);
            } else {
                proxy.realmSet$polyline(PolylineRealmProxy.copyOrUpdate(realm, (PolylineRealmProxy.PolylineColumnInfo) realm.getSchema().getColumnInfo(Polyline.class), polylineObj, update, cache, flags));
            }
        }
        Route routeObj = newObject.realmGet$route();
        if (routeObj == null) {
            proxy.realmSet$route(null);
        } else {
            Route cacheroute = (Route) cache.get(routeObj);
            if (cacheroute != null) {
                proxy.realmSet$route(cacheroute);
            } else {
                proxy.realmSet$route(RouteRealmProxy.copyOrUpdate(realm, (RouteRealmProxy.RouteColumnInfo) realm.getSchema().getColumnInfo(Route.class), routeObj, update, cache, flags));
            }
        }
        TripStop departure_stopObj = newObject.realmGet$departure_stop();
        if (departure_stopObj == null) {
            proxy.realmSet$departure_stop(null);
        } else {
            TripStop cachedeparture_stop = (TripStop) cache.get(departure_stopObj);
            if (cachedeparture_stop != null) {
                proxy.realmSet$departure_stop(cachedeparture_stop);
            } else {
                proxy.realmSet$departure_stop(TripStopRealmProxy.copyOrUpdate(realm, (TripStopRealmProxy.TripStopColumnInfo) realm.getSchema().getColumnInfo(TripStop.class), departure_stopObj, update, cache, flags));
            }
        }
        TripStop arrival_stopObj = newObject.realmGet$arrival_stop();
        if (arrival_stopObj == null) {
            proxy.realmSet$arrival_stop(null);
        } else {
            TripStop cachearrival_stop = (TripStop) cache.get(arrival_stopObj);
            if (cachearrival_stop != null) {
                proxy.realmSet$arrival_stop(cachearrival_stop);
            } else {
                proxy.realmSet$arrival_stop(TripStopRealmProxy.copyOrUpdate(realm, (TripStopRealmProxy.TripStopColumnInfo) realm.getSchema().getColumnInfo(TripStop.class), arrival_stopObj, update, cache, flags));
            }
        }
        UserVehicle user_vehicleObj = newObject.realmGet$user_vehicle();
        if (user_vehicleObj == null) {
            proxy.realmSet$user_vehicle(null);
        } else {
            UserVehicle cacheuser_vehicle = (UserVehicle) cache.get(user_vehicleObj);
            if (cacheuser_vehicle != null) {
                proxy.realmSet$user_vehicle(cacheuser_vehicle);
            } else {
                proxy.realmSet$user_vehicle(UserVehicleRealmProxy.copyOrUpdate(realm, (UserVehicleRealmProxy.UserVehicleColumnInfo) realm.getSchema().getColumnInfo(UserVehicle.class), user_vehicleObj, update, cache, flags));
            }
        }
        MileageExpenses mileage_expensesObj = newObject.realmGet$mileage_expenses();
        if (mileage_expensesObj == null) {
            proxy.realmSet$mileage_expenses(null);
        } else {
            MileageExpenses cachemileage_expenses = (MileageExpenses) cache.get(mileage_expensesObj);
            if (cachemileage_expenses != null) {
                proxy.realmSet$mileage_expenses(cachemileage_expenses);
            } else {
                proxy.realmSet$mileage_expenses(MileageExpensesProxy.copyOrUpdate(realm, (MileageExpensesProxy.MileageExpensesColumnInfo) realm.getSchema().getColumnInfo(MileageExpenses.class), mileage_expensesObj, update, cache, flags));
            }
        }
        Transit_details transit_detailsObj = newObject.realmGet$transit_details();
        if (transit_detailsObj == null) {
            proxy.realmSet$transit_details(null);
        } else {
            Transit_details cachetransit_details = (Transit_details) cache.get(transit_detailsObj);
            if (cachetransit_details != null) {
                proxy.realmSet$transit_details(cachetransit_details);
            } else {
                proxy.realmSet$transit_details(Transit_detailsRealmProxy.copyOrUpdate(realm, (Transit_detailsRealmProxy.Transit_detailsColumnInfo) realm.getSchema().getColumnInfo(Transit_details.class), transit_detailsObj, update, cache, flags));
            }
        }
        RealmList<RealmLocation> filteredLocationsList = newObject.realmGet$filteredLocations();
        // A null source list skips this block, leaving the new row's list as the builder made it.
        // A non-null one is cleared and refilled in source order; for a source [a, b] where a is
        // already cached, the cached a is added first, then the result of copying b.
        if (filteredLocationsList != null) {
            RealmList<RealmLocation> filteredLocationsRealmList = proxy.realmGet$filteredLocations();
            filteredLocationsRealmList.clear();
            for (int i = 0; i < filteredLocationsList.size(); i++) {
                RealmLocation filteredLocationsItem = filteredLocationsList.get(i);
                RealmLocation cachefilteredLocations = (RealmLocation) cache.get(filteredLocationsItem);
                if (cachefilteredLocations != null) {
                    filteredLocationsRealmList.add(cachefilteredLocations);
                } else {
                    filteredLocationsRealmList.add(RealmLocationRealmProxy.copyOrUpdate(realm, (RealmLocationRealmProxy.RealmLocationColumnInfo) realm.getSchema().getColumnInfo(RealmLocation.class), filteredLocationsItem, update, cache, flags));
                }
            }
        }
        RealmList<RealmLocation> rawLocationsList = newObject.realmGet$rawLocations();
        if (rawLocationsList != null) {
            RealmList<RealmLocation> rawLocationsRealmList = proxy.realmGet$rawLocations();
            rawLocationsRealmList.clear();
            for (int i = 0; i < rawLocationsList.size(); i++) {
                RealmLocation rawLocationsItem = rawLocationsList.get(i);
                RealmLocation cacherawLocations = (RealmLocation) cache.get(rawLocationsItem);
                if (cacherawLocations != null) {
                    rawLocationsRealmList.add(cacherawLocations);
                } else {
                    rawLocationsRealmList.add(RealmLocationRealmProxy.copyOrUpdate(realm, (RealmLocationRealmProxy.RealmLocationColumnInfo) realm.getSchema().getColumnInfo(RealmLocation.class), rawLocationsItem, update, cache, flags));
                }
            }
        }

        return proxy;
    }

    /**
     * Builds an unmanaged TripStep from a managed one, following links down to maxDepth levels.
     * Scalars are copied at any depth reached. Each link is copied at currentDepth + 1 and comes
     * back null past maxDepth, and both lists are null at maxDepth. For example, maxDepth 0 gives
     * the scalars only, with every link and both lists null.
     */
    public static TripStep createDetachedCopy(TripStep realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A depth past maxDepth or a null source returns null, which is how links beyond the limit
        // end up null in the copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        TripStep unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new TripStep();
            // Cached before any link is followed, so a cycle back to realmObject stops at the
            // cache check instead of recursing.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse an earlier copy unless this path reaches the object at a shallower depth
            if (currentDepth >= cachedObject.minDepth) {
                return (TripStep) cachedObject.object;
            }
            // Reached at a shallower depth than before: the same unmanaged object is refilled
            // below, so links cut off last time can now be copied. For example, first seen at
            // depth 2 with maxDepth 2, its lists were set to null; seen again at depth 1, they are
            // filled and minDepth becomes 1.
            unmanagedObject = (TripStep) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedObject.realmSet$travel_mode(realmObject.realmGet$travel_mode());
        unmanagedObject.realmSet$moving_time(realmObject.realmGet$moving_time());
        unmanagedObject.realmSet$moving_distance(realmObject.realmGet$moving_distance());
        // Every link below uses nextDepth, so one level of links costs one unit of maxDepth.
        int nextDepth = currentDepth + 1;
        unmanagedObject.realmSet$polyline(PolylineRealmProxy.createDetachedCopy(realmObject.realmGet$polyline(), nextDepth, maxDepth, cache));
        unmanagedObject.realmSet$vehicle(realmObject.realmGet$vehicle());
        unmanagedObject.realmSet$route(RouteRealmProxy.createDetachedCopy(realmObject.realmGet$route(), nextDepth, maxDepth, cache));
        unmanagedObject.realmSet$trip_id(realmObject.realmGet$trip_id());
        unmanagedObject.realmSet$departure_stop(TripStopRealmProxy.createDetachedCopy(realmObject.realmGet$departure_stop(), nextDepth, maxDepth, cache));
        unmanagedObject.realmSet$arrival_stop(TripStopRealmProxy.createDetachedCopy(realmObject.realmGet$arrival_stop(), nextDepth, maxDepth, cache));
        unmanagedObject.realmSet$user_vehicle(UserVehicleRealmProxy.createDetachedCopy(realmObject.realmGet$user_vehicle(), nextDepth, maxDepth, cache));
        unmanagedObject.realmSet$length(realmObject.realmGet$length());
        unmanagedObject.realmSet$plannedLength(realmObject.realmGet$plannedLength());
        // realmSet$id here is TripStep's own method on a plain object, not the override in this
        // proxy that throws for managed rows.
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$revised(realmObject.realmGet$revised());
        unmanagedObject.realmSet$mileage_expenses(MileageExpensesProxy.createDetachedCopy(realmObject.realmGet$mileage_expenses(), nextDepth, maxDepth, cache));
        unmanagedObject.realmSet$transit_details(Transit_detailsRealmProxy.createDetachedCopy(realmObject.realmGet$transit_details(), nextDepth, maxDepth, cache));
        // At maxDepth the lists are set to null, not to empty lists, so an empty list in a copy
        // means the managed list had no items.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$filteredLocations(null);
        } else {
            RealmList<RealmLocation> managedFilteredLocationsList = realmObject.realmGet$filteredLocations();
            RealmList<RealmLocation> unmanagedFilteredLocationsList = new RealmList<RealmLocation>();
            unmanagedObject.realmSet$filteredLocations(unmanagedFilteredLocationsList);
            int size = managedFilteredLocationsList.size();
            for (int i = 0; i < size; i++) {
                RealmLocation item = RealmLocationRealmProxy.createDetachedCopy(managedFilteredLocationsList.get(i), nextDepth, maxDepth, cache);
                unmanagedFilteredLocationsList.add(item);
            }
        }
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$rawLocations(null);
        } else {
            RealmList<RealmLocation> managedRawLocationsList = realmObject.realmGet$rawLocations();
            RealmList<RealmLocation> unmanagedRawLocationsList = new RealmList<RealmLocation>();
            unmanagedObject.realmSet$rawLocations(unmanagedRawLocationsList);
            int size = managedRawLocationsList.size();
            for (int i = 0; i < size; i++) {
                RealmLocation item = RealmLocationRealmProxy.createDetachedCopy(managedRawLocationsList.get(i), nextDepth, maxDepth, cache);
                unmanagedRawLocationsList.add(item);
            }
        }
        return unmanagedObject;
    }

    /**
     * Writes object into realm through native table calls and returns its row index, without
     * building proxies. A non-frozen proxy already in a realm with the same path returns its
     * existing key. Otherwise the row is found by id or created with that key, cached, then
     * filled. Null strings, revised and links are skipped rather than written, leaving those
     * columns as they were. List items are appended.
     */
    public static long insert(Realm realm, TripStep object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.y1(TripStep.class);
        long tableNativePtr = table.getNativePtr();
        TripStepColumnInfo columnInfo = (TripStepColumnInfo) realm.J0().g(TripStep.class);
        long pkColumnIndex = columnInfo.idIndex;
        Integer primaryKeyValue = object.realmGet$id();
        // id is looked up with nativeFindFirstInt; -1 means no row has it yet, and a new row is
        // then created with that key.
        long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
        } else {
            Table.O(primaryKeyValue);
        }
        // Cached right after the row exists and before links are followed, so a cycle back to
        // object reuses rowIndex.
        cache.put(object, rowIndex);
        // The native setters get a trailing false here, where the proxy setters pass true in their
        // h() path.
        String realmGet$travel_mode = object.realmGet$travel_mode();
        if (realmGet$travel_mode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.travel_modeIndex, rowIndex, realmGet$travel_mode, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.moving_timeIndex, rowIndex, object.realmGet$moving_time(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.moving_distanceIndex, rowIndex, object.realmGet$moving_distance(), false);
        Polyline polylineObj = object.realmGet$polyline();
        if (polylineObj != null) {
            // A linked object already inserted in this pass reuses its cached key; otherwise
            // PolylineRealmProxy.insert returns the key that nativeSetLink then stores.
            Long cachepolyline = cache.get(polylineObj);
            if (cachepolyline == null) {
                cachepolyline = PolylineRealmProxy.insert(realm, polylineObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.polylineIndex, rowIndex, cachepolyline, false);
        }
        String realmGet$vehicle = object.realmGet$vehicle();
        if (realmGet$vehicle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.vehicleIndex, rowIndex, realmGet$vehicle, false);
        }
        Route routeObj = object.realmGet$route();
        if (routeObj != null) {
            Long cacheroute = cache.get(routeObj);
            if (cacheroute == null) {
                cacheroute = RouteRealmProxy.insert(realm, routeObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.routeIndex, rowIndex, cacheroute, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.trip_idIndex, rowIndex, object.realmGet$trip_id(), false);
        TripStop departure_stopObj = object.realmGet$departure_stop();
        if (departure_stopObj != null) {
            Long cachedeparture_stop = cache.get(departure_stopObj);
            if (cachedeparture_stop == null) {
                cachedeparture_stop = TripStopRealmProxy.insert(realm, departure_stopObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.departure_stopIndex, rowIndex, cachedeparture_stop, false);
        }
        TripStop arrival_stopObj = object.realmGet$arrival_stop();
        if (arrival_stopObj != null) {
            Long cachearrival_stop = cache.get(arrival_stopObj);
            if (cachearrival_stop == null) {
                cachearrival_stop = TripStopRealmProxy.insert(realm, arrival_stopObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.arrival_stopIndex, rowIndex, cachearrival_stop, false);
        }
        UserVehicle user_vehicleObj = object.realmGet$user_vehicle();
        if (user_vehicleObj != null) {
            Long cacheuser_vehicle = cache.get(user_vehicleObj);
            if (cacheuser_vehicle == null) {
                cacheuser_vehicle = UserVehicleRealmProxy.insert(realm, user_vehicleObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.user_vehicleIndex, rowIndex, cacheuser_vehicle, false);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.lengthIndex, rowIndex, object.realmGet$length(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.plannedLengthIndex, rowIndex, object.realmGet$plannedLength(), false);
        // Read as Number so the null check applies to the boxed value before longValue() is
        // called.
        Number realmGet$revised = object.realmGet$revised();
        if (realmGet$revised != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.revisedIndex, rowIndex, realmGet$revised.longValue(), false);
        }
        MileageExpenses mileage_expensesObj = object.realmGet$mileage_expenses();
        if (mileage_expensesObj != null) {
            Long cachemileage_expenses = cache.get(mileage_expensesObj);
            if (cachemileage_expenses == null) {
                cachemileage_expenses = MileageExpensesProxy.insert(realm, mileage_expensesObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.mileage_expensesIndex, rowIndex, cachemileage_expenses, false);
        }
        Transit_details transit_detailsObj = object.realmGet$transit_details();
        if (transit_detailsObj != null) {
            Long cachetransit_details = cache.get(transit_detailsObj);
            if (cachetransit_details == null) {
                cachetransit_details = Transit_detailsRealmProxy.insert(realm, transit_detailsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.transit_detailsIndex, rowIndex, cachetransit_details, false);
        }
        RealmList<RealmLocation> filteredLocationsList = object.realmGet$filteredLocations();
        // Items are appended to the row's list, with nothing cleared first. Each item is looked up
        // in the cache first and inserted through RealmLocationRealmProxy only when absent.
        if (filteredLocationsList != null) {
            OsList filteredLocationsOsList = new OsList(table.v(rowIndex), columnInfo.filteredLocationsIndex);
            for (RealmLocation filteredLocationsItem : filteredLocationsList) {
                Long cachefilteredLocations = cache.get(filteredLocationsItem);
                if (cachefilteredLocations == null) {
                    cachefilteredLocations = RealmLocationRealmProxy.insert(realm, filteredLocationsItem, cache);
                }
                filteredLocationsOsList.m(cachefilteredLocations);
            }
        }
        RealmList<RealmLocation> rawLocationsList = object.realmGet$rawLocations();
        if (rawLocationsList != null) {
            OsList rawLocationsOsList = new OsList(table.v(rowIndex), columnInfo.rawLocationsIndex);
            for (RealmLocation rawLocationsItem : rawLocationsList) {
                Long cacherawLocations = cache.get(rawLocationsItem);
                if (cacherawLocations == null) {
                    cacherawLocations = RealmLocationRealmProxy.insert(realm, rawLocationsItem, cache);
                }
                rawLocationsOsList.m(cacherawLocations);
            }
        }
        return rowIndex;
    }

    static TripStepRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // The context must hold the realm and row before new TripStepRealmProxy(), because realm$injectObjectContext() reads it during
        // construction. a() runs once the proxy exists. The update paths wrap the same sequence in
        // try/finally so that a() also runs when construction throws.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.g(realm, row, realm.J0().g(TripStep.class), false, Collections.<String> emptyList());
        TripStepRealmProxy obj = new TripStepRealmProxy();
        objectContext.a();
        return obj;
    }

    /**
     * Overwrites the columns of the stored row behind object with newObject's values in one
     * builder, nulls included. A null link goes to e1(), and a null list is written as an empty
     * RealmList. Linked objects not in cache go through their proxies' copyOrUpdate with update
     * fixed to true, whatever flag reached copyOrUpdate. Returns object, the proxy of the stored
     * row, not newObject.
     */
    static TripStep insertOrUpdate(Realm realm, TripStepColumnInfo columnInfo, TripStep object, TripStep newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.y1(TripStep.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
         builder.h1(columnInfo.travel_modeIndex, newObject.realmGet$travel_mode());
        builder.a1(columnInfo.moving_timeIndex, newObject.realmGet$moving_time());
        builder.a1(columnInfo.moving_distanceIndex, newObject.realmGet$moving_distance());
        // Each link has three cases: null goes to e1(), a cached proxy goes to f1(), and anything
        // else is copied or updated, then passed to addObject.
        Polyline polylineObj = newObject.realmGet$polyline();
        if (polylineObj == null) {
            builder.e1(columnInfo.polylineIndex);
        } else {
            Polyline cachepolyline = (Polyline) cache.get(polylineObj);
            if (cachepolyline != null) {
                builder.f1(columnInfo.polylineIndex, cachepolyline);
            } else {
                builder.addObject(columnInfo.polylineIndex, PolylineRealmProxy.copyOrUpdate(realm, (PolylineRealmProxy.PolylineColumnInfo) realm.getSchema().getColumnInfo(Polyline.class), polylineObj, true, cache, flags));
            }
        }
        builder.h1(columnInfo.vehicleIndex, newObject.realmGet$vehicle());
        Route routeObj = newObject.realmGet$route();
        if (routeObj == null) {
            builder.e1(columnInfo.routeIndex);
        } else {
            Route cacheroute = (Route) cache.get(routeObj);
            if (cacheroute != null) {
                builder.f1(columnInfo.routeIndex, cacheroute);
            } else {
                builder.addObject(columnInfo.routeIndex, RouteRealmProxy.copyOrUpdate(realm, (RouteRealmProxy.RouteColumnInfo) realm.getSchema().getColumnInfo(Route.class), routeObj, true, cache, flags));
            }
        }    builder.a1(columnInfo.trip_idIndex, newObject.realmGet$trip_id());
        TripStop departure_stopObj = newObject.realmGet$departure_stop();
        if (departure_stopObj == null) {
            builder.e1(columnInfo.departure_stopIndex);
        } else {
            TripStop cachedeparture_stop = (TripStop) cache.get(departure_stopObj);
            if (cachedeparture_stop != null) {
                builder.f1(columnInfo.departure_stopIndex, cachedeparture_stop);
            } else {
                builder.addObject(columnInfo.departure_stopIndex, TripStopRealmProxy.copyOrUpdate(realm, (TripStopRealmProxy.TripStopColumnInfo) realm.getSchema().getColumnInfo(TripStop.class), departure_stopObj, true, cache, flags));
            }
        }
        TripStop arrival_stopObj = newObject.realmGet$arrival_stop();
        if (arrival_stopObj == null) {
            builder.e1(columnInfo.arrival_stopIndex);
        } else {
            TripStop cachearrival_stop = (TripStop) cache.get(arrival_stopObj);
            if (cachearrival_stop != null) {
                builder.f1(columnInfo.arrival_stopIndex, cachearrival_stop);
            } else {
                builder.addObject(columnInfo.arrival_stopIndex, TripStopRealmProxy.copyOrUpdate(realm, (TripStopRealmProxy.TripStopColumnInfo) realm.getSchema().getColumnInfo(TripStop.class), arrival_stopObj, true, cache, flags));
            }
        }
        UserVehicle user_vehicleObj = newObject.realmGet$user_vehicle();
        if (user_vehicleObj == null) {
            builder.e1(columnInfo.user_vehicleIndex);
        } else {
            UserVehicle cacheuser_vehicle = (UserVehicle) cache.get(user_vehicleObj);
            if (cacheuser_vehicle != null) {
                builder.f1(columnInfo.user_vehicleIndex, cacheuser_vehicle);
            } else {
                builder.addObject(columnInfo.user_vehicleIndex, UserVehicleRealmProxy.copyOrUpdate(realm, (UserVehicleRealmProxy.UserVehicleColumnInfo) realm.getSchema().getColumnInfo(UserVehicle.class), user_vehicleObj, true, cache, flags));
            }
        }    builder.X0(columnInfo.lengthIndex, newObject.realmGet$length());
        builder.a1(columnInfo.plannedLengthIndex, newObject.realmGet$plannedLength());
        // id is written too; it equals the stored id, since copyOrUpdate found this row by
        // newObject's id.
        builder.a1(columnInfo.idIndex, newObject.realmGet$id());
        builder.a1(columnInfo.revisedIndex, newObject.realmGet$revised());
        MileageExpenses mileage_expensesObj = newObject.realmGet$mileage_expenses();
        if (mileage_expensesObj == null) {
            builder.e1(columnInfo.mileage_expensesIndex);
        } else {
            MileageExpenses cachemileage_expenses = (MileageExpenses) cache.get(mileage_expensesObj);
            if (cachemileage_expenses != null) {
                builder.f1(columnInfo.mileage_expensesIndex, cachemileage_expenses);
            } else {
                builder.addObject(columnInfo.mileage_expensesIndex, MileageExpensesProxy.copyOrUpdate(realm, (MileageExpensesProxy.MileageExpensesColumnInfo) realm.getSchema().getColumnInfo(MileageExpenses.class), mileage_expensesObj, true, cache, flags));
            }
        }
        Transit_details transit_detailsObj = newObject.realmGet$transit_details();
        if (transit_detailsObj == null) {
            builder.e1(columnInfo.transit_detailsIndex);
        } else {
            Transit_details cachetransit_details = (Transit_details) cache.get(transit_detailsObj);
            if (cachetransit_details != null) {
                builder.f1(columnInfo.transit_detailsIndex, cachetransit_details);
            } else {
                builder.addObject(columnInfo.transit_detailsIndex, Transit_detailsRealmProxy.copyOrUpdate(realm, (Transit_detailsRealmProxy.Transit_detailsColumnInfo) realm.getSchema().getColumnInfo(Transit_details.class), transit_detailsObj, true, cache, flags));
            }
        }
        RealmList<RealmLocation> filteredLocationsList = newObject.realmGet$filteredLocations();
        if (filteredLocationsList != null) {
            // Items are gathered into a new RealmList of cached or copied proxies and handed to
            // the builder as one list; a source of three items gives a three-item list, in source
            // order.
            RealmList<RealmLocation> filteredLocationsManagedCopy = new RealmList<RealmLocation>();
            for (int i = 0; i < filteredLocationsList.size(); i++) {
                RealmLocation filteredLocationsItem = filteredLocationsList.get(i);
                RealmLocation cachefilteredLocations = (RealmLocation) cache.get(filteredLocationsItem);
                if (cachefilteredLocations != null) {
                    filteredLocationsManagedCopy.add(cachefilteredLocations);
                } else {
                    filteredLocationsManagedCopy.add(RealmLocationRealmProxy.copyOrUpdate(realm, (RealmLocationRealmProxy.RealmLocationColumnInfo) realm.getSchema().getColumnInfo(RealmLocation.class), filteredLocationsItem, true, cache, flags));
                }
            }
            builder.g1(columnInfo.filteredLocationsIndex, filteredLocationsManagedCopy);
        } else {
            // A null source list is written as a new empty RealmList rather than skipped, unlike
            // copy(), which leaves the list as it was.
            builder.g1(columnInfo.filteredLocationsIndex, new RealmList<RealmLocation>());
        }
        RealmList<RealmLocation> rawLocationsList = newObject.realmGet$rawLocations();
        if (rawLocationsList != null) {
            RealmList<RealmLocation> rawLocationsManagedCopy = new RealmList<RealmLocation>();
            for (int i = 0; i < rawLocationsList.size(); i++) {
                RealmLocation rawLocationsItem = rawLocationsList.get(i);
                RealmLocation cacherawLocations = (RealmLocation) cache.get(rawLocationsItem);
                if (cacherawLocations != null) {
                    rawLocationsManagedCopy.add(cacherawLocations);
                } else {
                    rawLocationsManagedCopy.add(RealmLocationRealmProxy.copyOrUpdate(realm, (RealmLocationRealmProxy.RealmLocationColumnInfo) realm.getSchema().getColumnInfo(RealmLocation.class), rawLocationsItem, true, cache, flags));
                }
            }
            builder.g1(columnInfo.rawLocationsIndex, rawLocationsManagedCopy);
        } else {
            builder.g1(columnInfo.rawLocationsIndex, new RealmList<RealmLocation>());
        }
        // Nothing reaches the row until realm$injectObjectContext() applies the builder, so all fields above change
        // together.
        builder.k1();
        return object;
    }

    /**
     * Returns the state set by realm$injectObjectContext(), or null before that runs.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the realm path, the table name from s() and the row's N() with the usual 17 and 31
     * scheme. The 64-bit row value is folded by XOR of its halves; for example 0x100000002 gives
     * 0x100000002 ^ 0x1 = 0x100000003, which casts to 3. All three inputs are also compared in
     * equals, so equal proxies hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.e().getPath();
        String tableName = proxyState.f().e().s();
        long rowIndex = proxyState.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when the realm path, the M0() values, the shared realm version IDs,
     * the table names and the rows' N() values all match. Column values are never compared, so two
     * rows with identical data are unequal, and proxies on different versions of the same file are
     * unequal too.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Only another TripStepRealmProxy can be equal. An unmanaged TripStep with identical values is not equal.
        if (getClass() != obj.getClass()) return false;

        TripStepRealmProxy aTripStep = (TripStepRealmProxy)obj;

        // The other object's proxyState is a private field, read directly since both objects are
        // of this class.
        BaseRealm otherRealm = ((TripStepRealmProxy)obj).proxyState.e();
        BaseRealm thisRealm = proxyState.e();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        // After the paths, M0() and the version ID must match too, so one file seen at two
        // versions gives unequal proxies.
        if (thisRealm.M0() != otherRealm.M0()) return false;
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.f().e().s();
        String otherTableName = aTripStep.proxyState.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.f().N() != aTripStep.proxyState.f().N()) return false;

        return true;
    }

}
