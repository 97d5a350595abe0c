/*
 * Backs the PSTrip model with a 33-column table plus a computed backlink, passengerTrips, which
 * holds the trips whose driver_trip points at this one. PSTripColumnInfo resolves the column
 * indices once. Getters check the Realm and read proxyState's row at those indices, while setters
 * take a separate path while the proxy is under construction. Static methods move data in four
 * ways: JSON import, copyOrUpdate choosing between copy and update by the string primary key id,
 * native insert, and depth-limited detached copies. Linked models go through their own proxy
 * classes, which share one cache map so each source object is converted once.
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
import nl.syvemex.passenger.model.Tag;
import nl.syvemex.passenger.model.mileage.MileageExpenses;
import nl.syvemex.passenger.model.planning.Planned_Route;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.trip.Group;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.PSTripCacheableProperties;
import nl.syvemex.passenger.model.trip.Route;
import nl.syvemex.passenger.model.trip.Stats;
import nl.syvemex.passenger.model.trip.TripStep;
import nl.syvemex.passenger.model.trip.TripStop;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.model.vehicle.UserVehicle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PSTripRealmProxy extends PSTrip
    implements RealmObjectProxy, PSTripRealmProxyInterface {

    /**
     * Holds one column index per persisted property, each found by name in the "PSTrip" object
     * schema. Adding a property takes a new field here, a line in the constructor, a line in
     * copy(), an addPersisted call in createExpectedObjectSchemaInfo, and a raised count both in
     * super(...) and in the builder.
     */
    static final class PSTripColumnInfo extends ColumnInfo {
        /**
         * updateIntervalIndex and travelModeIndex are camelCase, but the schema names they resolve
         * are update_interval and travel_mode. Every other field is its property name plus Index.
         */
        long updateIntervalIndex;
        long travelModeIndex;
        long idIndex;
        long statusIndex;
        long notesIndex;
        long app_uuidIndex;
        long destinationIndex;
        long originIndex;
        long departure_timeIndex;
        long arrival_timeIndex;
        long routeIndex;
        long ownerIndex;
        long vehicleIndex;
        long last_updatedIndex;
        long mileage_expensesIndex;
        long stepsIndex;
        long pendingTripStopsIndex;
        long tagsIndex;
        long user_vehiclesIndex;
        long trip_vehiclesIndex;
        long planned_routeIndex;
        long beaconIndex;
        long driver_tripIndex;
        long is_driverIndex;
        long groupIndex;
        long statsIndex;
        long revisedIndex;
        long deletedIndex;
        long allow_mergeIndex;
        long merge_withIndex;
        long approval_statusIndex;
        long auto_taggedIndex;
        long cacheablePropertiesIndex;

        PSTripColumnInfo(OsSchemaInfo schemaInfo) {
            // 33 is the number of index fields in this class and of persisted properties in the
            // expected schema. The backlink is registered separately and is not counted.
            super(33);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PSTrip");
            this.updateIntervalIndex = addColumnDetails("update_interval", "update_interval", objectSchemaInfo);
            this.travelModeIndex = addColumnDetails("travel_mode", "travel_mode", objectSchemaInfo);
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.statusIndex = addColumnDetails("status", "status", objectSchemaInfo);
            this.notesIndex = addColumnDetails("notes", "notes", objectSchemaInfo);
            this.app_uuidIndex = addColumnDetails("app_uuid", "app_uuid", objectSchemaInfo);
            this.destinationIndex = addColumnDetails("destination", "destination", objectSchemaInfo);
            this.originIndex = addColumnDetails("origin", "origin", objectSchemaInfo);
            this.departure_timeIndex = addColumnDetails("departure_time", "departure_time", objectSchemaInfo);
            this.arrival_timeIndex = addColumnDetails("arrival_time", "arrival_time", objectSchemaInfo);
            this.routeIndex = addColumnDetails("route", "route", objectSchemaInfo);
            this.ownerIndex = addColumnDetails("owner", "owner", objectSchemaInfo);
            this.vehicleIndex = addColumnDetails("vehicle", "vehicle", objectSchemaInfo);
            this.last_updatedIndex = addColumnDetails("last_updated", "last_updated", objectSchemaInfo);
            this.mileage_expensesIndex = addColumnDetails("mileage_expenses", "mileage_expenses", objectSchemaInfo);
            this.stepsIndex = addColumnDetails("steps", "steps", objectSchemaInfo);
            this.pendingTripStopsIndex = addColumnDetails("pendingTripStops", "pendingTripStops", objectSchemaInfo);
            this.tagsIndex = addColumnDetails("tags", "tags", objectSchemaInfo);
            this.user_vehiclesIndex = addColumnDetails("user_vehicles", "user_vehicles", objectSchemaInfo);
            this.trip_vehiclesIndex = addColumnDetails("trip_vehicles", "trip_vehicles", objectSchemaInfo);
            this.planned_routeIndex = addColumnDetails("planned_route", "planned_route", objectSchemaInfo);
            this.beaconIndex = addColumnDetails("beacon", "beacon", objectSchemaInfo);
            this.driver_tripIndex = addColumnDetails("driver_trip", "driver_trip", objectSchemaInfo);
            this.is_driverIndex = addColumnDetails("is_driver", "is_driver", objectSchemaInfo);
            this.groupIndex = addColumnDetails("group", "group", objectSchemaInfo);
            this.statsIndex = addColumnDetails("stats", "stats", objectSchemaInfo);
            this.revisedIndex = addColumnDetails("revised", "revised", objectSchemaInfo);
            this.deletedIndex = addColumnDetails("deleted", "deleted", objectSchemaInfo);
            this.allow_mergeIndex = addColumnDetails("allow_merge", "allow_merge", objectSchemaInfo);
            this.merge_withIndex = addColumnDetails("merge_with", "merge_with", objectSchemaInfo);
            this.approval_statusIndex = addColumnDetails("approval_status", "approval_status", objectSchemaInfo);
            this.auto_taggedIndex = addColumnDetails("auto_tagged", "auto_tagged", objectSchemaInfo);
            this.cacheablePropertiesIndex = addColumnDetails("cacheableProperties", "cacheableProperties", objectSchemaInfo);
            // passengerTrips has no index field because it is computed from PSTrip.driver_trip.
            // This matches the addComputedLinkProperty call in the schema builder and the query in
            // realmGet$passengerTrips.
            addBacklinkDetails(schemaInfo, "passengerTrips", "PSTrip", "driver_trip");
        }

        /**
         * Copies all 33 indices from src to dst; a field missing here would leave dst with its old
         * index. Both casts throw ClassCastException unless both infos are PSTripColumnInfo.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final PSTripRealmProxy.PSTripColumnInfo src = (PSTripRealmProxy.PSTripColumnInfo) rawSrc;
            final PSTripRealmProxy.PSTripColumnInfo dst = (PSTripRealmProxy.PSTripColumnInfo) rawDst;
            dst.updateIntervalIndex = src.updateIntervalIndex;
            dst.travelModeIndex = src.travelModeIndex;
            dst.idIndex = src.idIndex;
            dst.statusIndex = src.statusIndex;
            dst.notesIndex = src.notesIndex;
            dst.app_uuidIndex = src.app_uuidIndex;
            dst.destinationIndex = src.destinationIndex;
            dst.originIndex = src.originIndex;
            dst.departure_timeIndex = src.departure_timeIndex;
            dst.arrival_timeIndex = src.arrival_timeIndex;
            dst.routeIndex = src.routeIndex;
            dst.ownerIndex = src.ownerIndex;
            dst.vehicleIndex = src.vehicleIndex;
            dst.last_updatedIndex = src.last_updatedIndex;
            dst.mileage_expensesIndex = src.mileage_expensesIndex;
            dst.stepsIndex = src.stepsIndex;
            dst.pendingTripStopsIndex = src.pendingTripStopsIndex;
            dst.tagsIndex = src.tagsIndex;
            dst.user_vehiclesIndex = src.user_vehiclesIndex;
            dst.trip_vehiclesIndex = src.trip_vehiclesIndex;
            dst.planned_routeIndex = src.planned_routeIndex;
            dst.beaconIndex = src.beaconIndex;
            dst.driver_tripIndex = src.driver_tripIndex;
            dst.is_driverIndex = src.is_driverIndex;
            dst.groupIndex = src.groupIndex;
            dst.statsIndex = src.statsIndex;
            dst.revisedIndex = src.revisedIndex;
            dst.deletedIndex = src.deletedIndex;
            dst.allow_mergeIndex = src.allow_mergeIndex;
            dst.merge_withIndex = src.merge_withIndex;
            dst.approval_statusIndex = src.approval_statusIndex;
            dst.auto_taggedIndex = src.auto_taggedIndex;
            dst.cacheablePropertiesIndex = src.cacheablePropertiesIndex;
        }
    }

    /**
     * Built once when the class initializes; getExpectedObjectSchemaInfo returns this same
     * instance each time.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * columnInfo and proxyState are set together by realm$injectObjectContext. Every accessor,
     * equals and hashCode dereference proxyState, and the column-based accessors also read
     * columnInfo.
     */
    private PSTripRealmProxy.PSTripColumnInfo columnInfo;
    private ProxyState<PSTrip> proxyState;
    /**
     * Lazily built wrappers for the list columns: created on the first get and returned as the
     * same instance afterwards. The list setters write through a fresh OsList and never replace
     * these fields.
     */
    private RealmList<TripStep> steps;
    private RealmList<TripStop> pendingTripStops;
    private RealmList<Tag> tags;
    private RealmList<Integer> user_vehicles;
    private RealmList<UserVehicle> trip_vehicles;
    /**
     * Backlink results, created on the first call to realmGet$passengerTrips and reused after
     * that.
     */
    private RealmResults<PSTrip> passengerTrips;

    /**
     * Construction relies on proxyState already being filled from the thread-local object context.
     * Every construction in this class sets that context just before new PSTripRealmProxy(). Once construction
     * is finished, setters stop taking the default-value path and write through checkIfValid
     * instead.
     */
    PSTripRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * The early return keeps injection to one time per instance, so the row, column info and
     * construction flags cannot be rebound later.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // Every value is copied out of the thread-local context here. That is why callers fill the
        // context just before new PSTripRealmProxy() and may clear it right after, as
        // newProxyInstance and the try/finally blocks in copyOrUpdate and
        // createOrUpdateUsingJsonObject do.
        this.columnInfo = (PSTripRealmProxy.PSTripColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<PSTrip>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue and excludeFields are consulted only by setters called while the
        // proxy is under construction. newProxyInstance and both primary-key lookups pass false
        // and an empty list.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * The column is read with getLong and narrowed to int, so an out-of-range stored value wraps:
     * 4294967301 would read back as 5.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$update_interval() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.updateIntervalIndex);
    }

    /**
     * The pattern shared by the scalar setters: while under construction, a false
     * acceptDefaultValue drops the value entirely. Otherwise the value is written straight to the
     * table by object key and the method returns without the validity check. After construction,
     * checkIfValid runs before the row write.
     */
    @Override
    public void realmSet$update_interval(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.updateIntervalIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.updateIntervalIndex, value);
    }

    /**
     * May return null. All string columns have the last schema flag false, and their setters and
     * the JSON import both write null.
     */
    @Override
    public String realmGet$travel_mode() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.travelModeIndex);
    }

    /**
     * null is routed to setNull in both branches, so setString is never handed a null value.
     */
    @Override
    public void realmSet$travel_mode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.travelModeIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.travelModeIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.travelModeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.travelModeIndex, value);
        }
    }

    /**
     * id is the primary key: copyOrUpdate, insert and the update branch of the JSON import all
     * look rows up by this column, and use findFirstNull when the id is null.
     */
    @Override
    public String realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(String value) {
        if (proxyState.isUnderConstruction()) {
            // This is the primary key, and it has already been set when the object was created.
            // Do nothing.
            return;
        }
        // After construction the id cannot be changed: any value, even the current one, throws
        // this RealmException. checkIfValid runs first, so a failing validity check surfaces
        // before it.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$status() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.statusIndex);
    }

    /**
     * The status, notes and app_uuid setters share travel_mode's shape: the value is dropped when
     * defaults are refused, written by object key while under construction, and otherwise
     * validated and written through the row.
     */
    @Override
    public void realmSet$status(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.statusIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.statusIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.statusIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.statusIndex, value);
        }
    }

    @Override
    public String realmGet$notes() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.notesIndex);
    }

    @Override
    public void realmSet$notes(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.notesIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.notesIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.notesIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.notesIndex, value);
        }
    }

    @Override
    public String realmGet$app_uuid() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.app_uuidIndex);
    }

    @Override
    public void realmSet$app_uuid(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.app_uuidIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.app_uuidIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.app_uuidIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.app_uuidIndex, value);
        }
    }

    /**
     * A null link reads as null. Otherwise the linked row key is passed to this proxy's Realm,
     * with no excluded fields, to get a Destination.
     */
    @Override
    public Destination realmGet$destination() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.destinationIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Destination.class, proxyState.getRow$realm().getLink(columnInfo.destinationIndex), false, Collections.<String>emptyList());
    }

    /**
     * The pattern shared by the to-one link setters. Under construction, a value is skipped when
     * defaults are refused or when the field is named in excludeFields. An unmanaged value is
     * stored first so it has a row key, and the link is then written by object key. After
     * construction, the value is linked as given.
     */
    @Override
    public void realmSet$destination(Destination value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The JSON import lists destination here whenever its JSON has that key. The default
            // from construction is then skipped instead of storing a Destination that the import
            // replaces right afterwards.
            if (proxyState.getExcludeFields$realm().contains("destination")) {
                return;
            }
            // Only unmanaged defaults are converted, through copyToRealmOrUpdate; a managed value
            // keeps its own row.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealmOrUpdate(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.destinationIndex);
            } else {
                // checkValidObject is given the value before it is cast to RealmObjectProxy to
                // read its row key.
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.destinationIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        // No conversion happens on this path: the value is cast to RealmObjectProxy for its row
        // key, so it must already be a managed proxy.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.destinationIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.destinationIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * origin is a second link into the Destination table, read exactly like destination.
     */
    @Override
    public Destination realmGet$origin() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.originIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Destination.class, proxyState.getRow$realm().getLink(columnInfo.originIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same steps as realmSet$destination, including copyToRealmOrUpdate for an unmanaged default
     * and the excludeFields check under the name origin.
     */
    @Override
    public void realmSet$origin(Destination value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("origin")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealmOrUpdate(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.originIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.originIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.originIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.originIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * isNull is checked before getLong, so a null cell reads as null rather than as a number.
     */
    @Override
    public Long realmGet$departure_time() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.departure_timeIndex)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.departure_timeIndex);
    }

    /**
     * value auto-unboxes in setLong. The null check just before it keeps that from throwing
     * NullPointerException.
     */
    @Override
    public void realmSet$departure_time(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.departure_timeIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.departure_timeIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.departure_timeIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.departure_timeIndex, value);
        }
    }

    /**
     * departure_time and arrival_time are independent nullable longs, and no code here compares
     * them. Each is stored exactly as given.
     */
    @Override
    public Long realmGet$arrival_time() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.arrival_timeIndex)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.arrival_timeIndex);
    }

    @Override
    public void realmSet$arrival_time(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.arrival_timeIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.arrival_timeIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.arrival_timeIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.arrival_timeIndex, value);
        }
    }

    @Override
    public Route realmGet$route() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.routeIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Route.class, proxyState.getRow$realm().getLink(columnInfo.routeIndex), false, Collections.<String>emptyList());
    }

    /**
     * An unmanaged route default goes through copyToRealm, not copyToRealmOrUpdate. owner,
     * mileage_expenses, planned_route, group and stats do the same, while destination, origin,
     * beacon, driver_trip and cacheableProperties use copyToRealmOrUpdate.
     */
    @Override
    public void realmSet$route(Route value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("route")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.routeIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.routeIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.routeIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.routeIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * Owner_dataRealmProxy never looks an owner up by id, so the linked owner is found only
     * through the row key stored in this column.
     */
    @Override
    public Owner_data realmGet$owner() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.ownerIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Owner_data.class, proxyState.getRow$realm().getLink(columnInfo.ownerIndex), false, Collections.<String>emptyList());
    }

    /**
     * Under construction, an unmanaged Owner_data default is stored with copyToRealm before
     * linking; after construction, the owner must already be managed.
     */
    @Override
    public void realmSet$owner(Owner_data value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("owner")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.ownerIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.ownerIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.ownerIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.ownerIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * vehicle is a plain string column, separate from trip_vehicles (a list of UserVehicle links)
     * and user_vehicles (a list of integers).
     */
    @Override
    public String realmGet$vehicle() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.vehicleIndex);
    }

    @Override
    public void realmSet$vehicle(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.vehicleIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.vehicleIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.vehicleIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.vehicleIndex, value);
        }
    }

    /**
     * A non-nullable double with no isNull check. The JSON import throws on a null last_updated,
     * and insert always writes it.
     */
    @Override
    @SuppressWarnings("cast")
    public double realmGet$last_updated() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.last_updatedIndex);
    }

    /**
     * The parameter is a primitive double, so there is no null branch in either path.
     */
    @Override
    public void realmSet$last_updated(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.last_updatedIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.last_updatedIndex, value);
    }

    @Override
    public MileageExpenses realmGet$mileage_expenses() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.mileage_expensesIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(MileageExpenses.class, proxyState.getRow$realm().getLink(columnInfo.mileage_expensesIndex), false, Collections.<String>emptyList());
    }

    /**
     * The excludeFields name checked here, "mileage_expenses", is the same string the JSON import
     * adds when its JSON has that key. A mismatch would let the construction default through.
     */
    @Override
    public void realmSet$mileage_expenses(MileageExpenses value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("mileage_expenses")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.mileage_expensesIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.mileage_expensesIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.mileage_expensesIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.mileage_expensesIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * The first call wraps the row's model list in a RealmList and stores it in steps; later calls
     * on this proxy return that same instance.
     */
    @Override
    public RealmList<TripStep> realmGet$steps() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (steps != null) {
            return steps;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.stepsIndex);
            steps = new RealmList<TripStep>(TripStep.class, osList, proxyState.getRealm$realm());
            return steps;
        }
    }

    /**
     * Unlike the to-one setters, the construction branch does not return after preparing the
     * value. It falls through to the same validity check and list write used after construction.
     */
    @Override
    public void realmSet$steps(RealmList<TripStep> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            BaseRealm baseRealm = proxyState.getRealm$realm();
            if (proxyState.getExcludeFields$realm().contains("steps")) {
                return;
            }
            // An unmanaged list is rebuilt into a new RealmList. Null and managed items are kept
            // as they are, and unmanaged ones are stored with copyToRealmOrUpdate, so each
            // non-null entry has a row key for the write below.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) baseRealm;
                RealmList<TripStep> original = value;
                value = new RealmList<TripStep>();
                for (TripStep item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.stepsIndex);
        // Example: with a stored list of 3, a new list of 3 gives setRow at 0, 1 and 2. A new list
        // of 2 gives removeAll and then two addRow calls. null gives removeAll alone, leaving the
        // list empty.
        if (value != null  && value.size() == osList.size()) {
            // Same length: overwrite element by element instead of clearing.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                // Each item goes through checkValidObject and is cast to RealmObjectProxy. After
                // construction, with no conversion step, items must already be managed proxies.
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // removeAll runs before the null check, which is why setting null clears the stored
            // list instead of leaving it unchanged.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Cached the same way as steps: the first call builds the RealmList over the model list and
     * later calls return that instance.
     */
    @Override
    public RealmList<TripStop> realmGet$pendingTripStops() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (pendingTripStops != null) {
            return pendingTripStops;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.pendingTripStopsIndex);
            pendingTripStops = new RealmList<TripStop>(TripStop.class, osList, proxyState.getRealm$realm());
            return pendingTripStops;
        }
    }

    /**
     * Same shape as realmSet$steps for TripStop items: unmanaged items become managed with
     * copyToRealmOrUpdate under construction, then the same-length overwrite or the
     * clear-and-append write follows.
     */
    @Override
    public void realmSet$pendingTripStops(RealmList<TripStop> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            BaseRealm baseRealm = proxyState.getRealm$realm();
            if (proxyState.getExcludeFields$realm().contains("pendingTripStops")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) baseRealm;
                RealmList<TripStop> original = value;
                value = new RealmList<TripStop>();
                for (TripStop item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.pendingTripStopsIndex);
        if (value != null  && value.size() == osList.size()) {
            // Same length: overwrite element by element instead of clearing.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Returns the cached tags list once built; the list is created from the model list of the tags
     * column on the first call.
     */
    @Override
    public RealmList<Tag> realmGet$tags() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (tags != null) {
            return tags;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.tagsIndex);
            tags = new RealmList<Tag>(Tag.class, osList, proxyState.getRealm$realm());
            return tags;
        }
    }

    /**
     * Same shape as realmSet$steps for Tag items, with the excludeFields name "tags" matching the
     * JSON key the import checks.
     */
    @Override
    public void realmSet$tags(RealmList<Tag> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            BaseRealm baseRealm = proxyState.getRealm$realm();
            if (proxyState.getExcludeFields$realm().contains("tags")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) baseRealm;
                RealmList<Tag> original = value;
                value = new RealmList<Tag>();
                for (Tag item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.tagsIndex);
        if (value != null  && value.size() == osList.size()) {
            // Same length: overwrite element by element instead of clearing.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * A list of integer values rather than links: getValueList with INTEGER_LIST, matching
     * addPersistedValueListProperty in the schema.
     */
    @Override
    public RealmList<Integer> realmGet$user_vehicles() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (user_vehicles != null) {
            return user_vehicles;
        } else {
            OsList osList = proxyState.getRow$realm().getValueList(columnInfo.user_vehiclesIndex, RealmFieldType.INTEGER_LIST);
            user_vehicles = new RealmList<Integer>(Integer.class, osList, proxyState.getRealm$realm());
            return user_vehicles;
        }
    }

    /**
     * There is no conversion step, since integers are not objects to manage. The construction
     * branch only checks acceptDefaultValue and excludeFields, then falls through to the write.
     */
    @Override
    public void realmSet$user_vehicles(RealmList<Integer> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("user_vehicles")) {
                return;
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.user_vehiclesIndex, RealmFieldType.INTEGER_LIST);
        // Always cleared and refilled, with no same-length shortcut. A null item becomes addNull
        // and other items are widened to long. Example: [4, null] gives addLong(4) and then
        // addNull().
        osList.removeAll();
        if (value == null) {
            return;
        }
        int objects = value.size();
        for (int i = 0; i < objects; i++) {
            Integer linkedObject = value.get(i);
            if (linkedObject == null) {
                osList.addNull();
            } else {
                osList.addLong(linkedObject.longValue());
            }
        }
    }

    /**
     * Cached the same way as steps; the first call wraps the trip_vehicles model list of
     * UserVehicle links.
     */
    @Override
    public RealmList<UserVehicle> realmGet$trip_vehicles() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (trip_vehicles != null) {
            return trip_vehicles;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.trip_vehiclesIndex);
            trip_vehicles = new RealmList<UserVehicle>(UserVehicle.class, osList, proxyState.getRealm$realm());
            return trip_vehicles;
        }
    }

    /**
     * Same shape as realmSet$steps for UserVehicle items: under construction, unmanaged vehicles
     * are stored with copyToRealmOrUpdate before the list is written.
     */
    @Override
    public void realmSet$trip_vehicles(RealmList<UserVehicle> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            BaseRealm baseRealm = proxyState.getRealm$realm();
            if (proxyState.getExcludeFields$realm().contains("trip_vehicles")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) baseRealm;
                RealmList<UserVehicle> original = value;
                value = new RealmList<UserVehicle>();
                for (UserVehicle item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.trip_vehiclesIndex);
        if (value != null  && value.size() == osList.size()) {
            // Same length: overwrite element by element instead of clearing.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Returns null for an empty link, otherwise the Planned_Route for the stored row key.
     */
    @Override
    public Planned_Route realmGet$planned_route() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.planned_routeIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Planned_Route.class, proxyState.getRow$realm().getLink(columnInfo.planned_routeIndex), false, Collections.<String>emptyList());
    }

    /**
     * Under construction, an unmanaged Planned_Route default is stored with copyToRealm before
     * linking.
     */
    @Override
    public void realmSet$planned_route(Planned_Route value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("planned_route")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.planned_routeIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.planned_routeIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.planned_routeIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.planned_routeIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * Returns null for an empty link, otherwise the BeaconDevice for the stored row key.
     */
    @Override
    public BeaconDevice realmGet$beacon() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.beaconIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(BeaconDevice.class, proxyState.getRow$realm().getLink(columnInfo.beaconIndex), false, Collections.<String>emptyList());
    }

    /**
     * Under construction, an unmanaged BeaconDevice default is stored with copyToRealmOrUpdate;
     * after construction, the beacon must already be managed.
     */
    @Override
    public void realmSet$beacon(BeaconDevice value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("beacon")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealmOrUpdate(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.beaconIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.beaconIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.beaconIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.beaconIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * A link from one PSTrip to another. The trips pointing at this one through this column are
     * what realmGet$passengerTrips returns.
     */
    @Override
    public PSTrip realmGet$driver_trip() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.driver_tripIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(PSTrip.class, proxyState.getRow$realm().getLink(columnInfo.driver_tripIndex), false, Collections.<String>emptyList());
    }

    /**
     * Under construction, an unmanaged driver trip default is stored with copyToRealmOrUpdate
     * before linking, the same as destination.
     */
    @Override
    public void realmSet$driver_trip(PSTrip value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("driver_trip")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealmOrUpdate(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.driver_tripIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.driver_tripIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.driver_tripIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.driver_tripIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * A nullable boolean checked with isNull first, unlike deleted and allow_merge, which are
     * required and read straight with getBoolean.
     */
    @Override
    public Boolean realmGet$is_driver() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.is_driverIndex)) {
            return null;
        }
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.is_driverIndex);
    }

    /**
     * value auto-unboxes in setBoolean; the null branch keeps it from throwing
     * NullPointerException.
     */
    @Override
    public void realmSet$is_driver(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.is_driverIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setBoolean(columnInfo.is_driverIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.is_driverIndex);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.is_driverIndex, value);
        }
    }

    /**
     * Returns null for an empty link, otherwise the Group for the stored row key.
     */
    @Override
    public Group realmGet$group() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.groupIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Group.class, proxyState.getRow$realm().getLink(columnInfo.groupIndex), false, Collections.<String>emptyList());
    }

    /**
     * Under construction, an unmanaged Group default is stored with copyToRealm before linking.
     */
    @Override
    public void realmSet$group(Group value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("group")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.groupIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.groupIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.groupIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.groupIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * Returns null for an empty link, otherwise the Stats for the stored row key.
     */
    @Override
    public Stats realmGet$stats() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.statsIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Stats.class, proxyState.getRow$realm().getLink(columnInfo.statsIndex), false, Collections.<String>emptyList());
    }

    /**
     * Under construction, an unmanaged Stats default is stored with copyToRealm before linking.
     */
    @Override
    public void realmSet$stats(Stats value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("stats")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.statsIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.statsIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.statsIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.statsIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * Nullable integer: a null cell returns null; otherwise getLong is narrowed to int, so
     * 4294967297 would read as 1.
     */
    @Override
    public Integer realmGet$revised() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.revisedIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.revisedIndex);
    }

    /**
     * An Integer value auto-unboxes and widens to long for setLong; null goes to setNull.
     */
    @Override
    public void realmSet$revised(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.revisedIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.revisedIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.revisedIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.revisedIndex, value);
        }
    }

    /**
     * No null check is needed: deleted is a required column (last schema flag true), and the JSON
     * import throws on a null deleted.
     */
    @Override
    public boolean realmGet$deleted() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.deletedIndex);
    }

    /**
     * The parameter is a primitive boolean, so both paths write it directly with no null branch.
     */
    @Override
    public void realmSet$deleted(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.deletedIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.deletedIndex, value);
    }

    /**
     * Required like deleted: read straight with getBoolean, and rejected as null by the JSON
     * import.
     */
    @Override
    public boolean realmGet$allow_merge() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.allow_mergeIndex);
    }

    @Override
    public void realmSet$allow_merge(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.allow_mergeIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.allow_mergeIndex, value);
    }

    /**
     * Nullable integer read the same way as revised: isNull first, then getLong narrowed to int.
     */
    @Override
    public Integer realmGet$merge_with() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.merge_withIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.merge_withIndex);
    }

    @Override
    public void realmSet$merge_with(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.merge_withIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.merge_withIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.merge_withIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.merge_withIndex, value);
        }
    }

    /**
     * Nullable integer read the same way as revised and merge_with.
     */
    @Override
    public Integer realmGet$approval_status() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.approval_statusIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.approval_statusIndex);
    }

    @Override
    public void realmSet$approval_status(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.approval_statusIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.approval_statusIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.approval_statusIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.approval_statusIndex, value);
        }
    }

    /**
     * Nullable boolean read the same way as is_driver.
     */
    @Override
    public Boolean realmGet$auto_tagged() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.auto_taggedIndex)) {
            return null;
        }
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.auto_taggedIndex);
    }

    @Override
    public void realmSet$auto_tagged(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.auto_taggedIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setBoolean(columnInfo.auto_taggedIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.auto_taggedIndex);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.auto_taggedIndex, value);
        }
    }

    /**
     * Returns null for an empty link, otherwise the PSTripCacheableProperties object for the
     * stored row key.
     */
    @Override
    public PSTripCacheableProperties realmGet$cacheableProperties() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.cacheablePropertiesIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(PSTripCacheableProperties.class, proxyState.getRow$realm().getLink(columnInfo.cacheablePropertiesIndex), false, Collections.<String>emptyList());
    }

    /**
     * Under construction, an unmanaged PSTripCacheableProperties default is stored with
     * copyToRealmOrUpdate before linking.
     */
    @Override
    public void realmSet$cacheableProperties(PSTripCacheableProperties value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("cacheableProperties")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealmOrUpdate(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.cacheablePropertiesIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.cacheablePropertiesIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.cacheablePropertiesIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.cacheablePropertiesIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * Backlink results need an attached row, so checkIfAttached follows the Realm check. The
     * results cover the PSTrip rows whose driver_trip links to this row, and are built once and
     * then reused.
     */
    @Override
    public RealmResults<PSTrip> realmGet$passengerTrips() {
        BaseRealm realm = proxyState.getRealm$realm();
        realm.checkIfValid();
        proxyState.getRow$realm().checkIfAttached();
        if (passengerTrips == null) {
            passengerTrips = RealmResults.createBacklinkResults(realm, proxyState.getRow$realm(), PSTrip.class, "driver_trip");
        }

        return passengerTrips;
    }

    /**
     * The counts 33 and 1 are the number of addPersisted calls below and the single
     * addComputedLinkProperty. They must track any property added or removed, along with super(33)
     * in PSTripColumnInfo.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "PSTrip", false, 33, 1);
        RealmFieldType integerType = RealmFieldType.INTEGER;
        // The three booleans after the type are primary key, indexed and required. Only id sets
        // the first. update_interval, last_updated, deleted and allow_merge set the last, and
        // those four are exactly the fields the JSON import refuses null for.
        builder.addPersistedProperty("", "update_interval", integerType, false, false, true);
        RealmFieldType stringType = RealmFieldType.STRING;
        builder.addPersistedProperty("", "travel_mode", stringType, false, false, false);
        builder.addPersistedProperty("", "id", stringType, true, false, false);
        builder.addPersistedProperty("", "status", stringType, false, false, false);
        builder.addPersistedProperty("", "notes", stringType, false, false, false);
        builder.addPersistedProperty("", "app_uuid", stringType, false, false, false);
        RealmFieldType objectType = RealmFieldType.OBJECT;
        // Link columns carry the target class name, here Destination; origin uses the same target.
        builder.addPersistedLinkProperty("", "destination", objectType, "Destination");
        builder.addPersistedLinkProperty("", "origin", objectType, "Destination");
        builder.addPersistedProperty("", "departure_time", integerType, false, false, false);
        builder.addPersistedProperty("", "arrival_time", integerType, false, false, false);
        builder.addPersistedLinkProperty("", "route", objectType, "Route");
        builder.addPersistedLinkProperty("", "owner", objectType, "Owner_data");
        builder.addPersistedProperty("", "vehicle", stringType, false, false, false);
        builder.addPersistedProperty("", "last_updated", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedLinkProperty("", "mileage_expenses", objectType, "MileageExpenses");
        // List-of-links columns use LIST with their item class: steps, pendingTripStops, tags and
        // trip_vehicles.
        RealmFieldType listType = RealmFieldType.LIST;
        builder.addPersistedLinkProperty("", "steps", listType, "TripStep");
        builder.addPersistedLinkProperty("", "pendingTripStops", listType, "TripStop");
        builder.addPersistedLinkProperty("", "tags", listType, "Tag");
        // user_vehicles is the one list of plain values, stored as INTEGER_LIST rather than as
        // links.
        builder.addPersistedValueListProperty("", "user_vehicles", RealmFieldType.INTEGER_LIST, false);
        builder.addPersistedLinkProperty("", "trip_vehicles", listType, "UserVehicle");
        builder.addPersistedLinkProperty("", "planned_route", objectType, "Planned_Route");
        builder.addPersistedLinkProperty("", "beacon", objectType, "BeaconDevice");
        // driver_trip links PSTrip to PSTrip. The computed passengerTrips below is its reverse.
        builder.addPersistedLinkProperty("", "driver_trip", objectType, "PSTrip");
        RealmFieldType booleanType = RealmFieldType.BOOLEAN;
        builder.addPersistedProperty("", "is_driver", booleanType, false, false, false);
        builder.addPersistedLinkProperty("", "group", objectType, "Group");
        builder.addPersistedLinkProperty("", "stats", objectType, "Stats");
        builder.addPersistedProperty("", "revised", integerType, false, false, false);
        builder.addPersistedProperty("", "deleted", booleanType, false, false, true);
        builder.addPersistedProperty("", "allow_merge", booleanType, false, false, true);
        builder.addPersistedProperty("", "merge_with", integerType, false, false, false);
        builder.addPersistedProperty("", "approval_status", integerType, false, false, false);
        builder.addPersistedProperty("", "auto_tagged", booleanType, false, false, false);
        builder.addPersistedLinkProperty("", "cacheableProperties", objectType, "PSTripCacheableProperties");
        // Not a stored column but derived from driver_trip, which is why PSTripColumnInfo
        // registers it through addBacklinkDetails instead of an index field.
        builder.addComputedLinkProperty("passengerTrips", "PSTrip", "driver_trip");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call builds a new PSTripColumnInfo and resolves every index against the given schema.
     */
    public static PSTripRealmProxy.PSTripColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PSTripRealmProxy.PSTripColumnInfo(schemaInfo);
    }

    /**
     * With update true, a row whose id matches the JSON is reused and its fields are overwritten.
     * Otherwise, or when no row matches, a new object is created with that id. Then each key
     * present in the JSON is applied in turn: links and lists recurse into the linked model's own
     * JSON import with the same update flag, and absent keys are left alone.
     */
    public static PSTrip createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // The capacity 16 equals the number of link and list keys that can be added below, from
        // destination through cacheableProperties.
        final List<String> excludeFields = new ArrayList<String>(16);
        PSTripRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(PSTrip.class);
            PSTripRealmProxy.PSTripColumnInfo columnInfo = (PSTripRealmProxy.PSTripColumnInfo) realm.getSchema().getColumnInfo(PSTrip.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex;
            // org.json's isNull is also true for a missing key, so update mode without an "id"
            // searches for the row whose id is null. If none matches, the creation branch below
            // throws for the missing key.
            if (json.isNull("id")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("id"));
            }

            // Table.NO_MATCH means no row has this id; obj then stays null and a new object is
            // created below.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                // The context is set and cleared in try/finally, so an exception from the
                // constructor still clears this thread's context before it can reach a later
                // proxy.
                try {
                    // acceptDefaultValue false makes any defaults set during construction drop out
                    // in the setters, so the stored values of the existing row are not overwritten
                    // before the JSON is applied.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(PSTrip.class), false, Collections.<String>emptyList());
                    obj = new PSTripRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Each link or list key present in the JSON is named in excludeFields, so the
            // under-construction setters skip defaults for fields the import sets anyway. Scalar
            // keys are not listed because the scalar setters never consult excludeFields.
            if (json.has("destination")) {
                excludeFields.add("destination");
            }
            if (json.has("origin")) {
                excludeFields.add("origin");
            }
            if (json.has("route")) {
                excludeFields.add("route");
            }
            if (json.has("owner")) {
                excludeFields.add("owner");
            }
            if (json.has("mileage_expenses")) {
                excludeFields.add("mileage_expenses");
            }
            if (json.has("steps")) {
                excludeFields.add("steps");
            }
            if (json.has("pendingTripStops")) {
                excludeFields.add("pendingTripStops");
            }
            if (json.has("tags")) {
                excludeFields.add("tags");
            }
            if (json.has("user_vehicles")) {
                excludeFields.add("user_vehicles");
            }
            if (json.has("trip_vehicles")) {
                excludeFields.add("trip_vehicles");
            }
            if (json.has("planned_route")) {
                excludeFields.add("planned_route");
            }
            if (json.has("beacon")) {
                excludeFields.add("beacon");
            }
            if (json.has("driver_trip")) {
                excludeFields.add("driver_trip");
            }
            if (json.has("group")) {
                excludeFields.add("group");
            }
            if (json.has("stats")) {
                excludeFields.add("stats");
            }
            if (json.has("cacheableProperties")) {
                excludeFields.add("cacheableProperties");
            }
            // Creating requires the key: a JSON null id creates an object with a null primary key,
            // and a missing id throws IllegalArgumentException.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (PSTripRealmProxy) realm.createObjectInternal(PSTrip.class, null, true, excludeFields);
                } else {
                    obj = (PSTripRealmProxy) realm.createObjectInternal(PSTrip.class, json.getString("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // update_interval is required: a JSON null throws here, while an absent key leaves the
        // existing or default value.
        if (json.has("update_interval")) {
            if (json.isNull("update_interval")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'update_interval' to null.");
            } else {
                obj.realmSet$update_interval((int) json.getInt("update_interval"));
            }
        }
        // For string fields a JSON null clears the column through the setter's setNull branch.
        if (json.has("travel_mode")) {
            if (json.isNull("travel_mode")) {
                obj.realmSet$travel_mode(null);
            } else {
                obj.realmSet$travel_mode((String) json.getString("travel_mode"));
            }
        }
        if (json.has("status")) {
            if (json.isNull("status")) {
                obj.realmSet$status(null);
            } else {
                obj.realmSet$status((String) json.getString("status"));
            }
        }
        if (json.has("notes")) {
            if (json.isNull("notes")) {
                obj.realmSet$notes(null);
            } else {
                obj.realmSet$notes((String) json.getString("notes"));
            }
        }
        if (json.has("app_uuid")) {
            if (json.isNull("app_uuid")) {
                obj.realmSet$app_uuid(null);
            } else {
                obj.realmSet$app_uuid((String) json.getString("app_uuid"));
            }
        }
        // A non-null object is first imported through DestinationRealmProxy with the same update
        // flag, and the object it returns is then linked; a JSON null clears the link.
        if (json.has("destination")) {
            if (json.isNull("destination")) {
                obj.realmSet$destination(null);
            } else {
                Destination destinationObj = DestinationRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("destination"), update);
                obj.realmSet$destination(destinationObj);
            }
        }
        if (json.has("origin")) {
            if (json.isNull("origin")) {
                obj.realmSet$origin(null);
            } else {
                Destination originObj = DestinationRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("origin"), update);
                obj.realmSet$origin(originObj);
            }
        }
        // Parsed with getLong; a JSON null clears the column instead.
        if (json.has("departure_time")) {
            if (json.isNull("departure_time")) {
                obj.realmSet$departure_time(null);
            } else {
                obj.realmSet$departure_time((long) json.getLong("departure_time"));
            }
        }
        if (json.has("arrival_time")) {
            if (json.isNull("arrival_time")) {
                obj.realmSet$arrival_time(null);
            } else {
                obj.realmSet$arrival_time((long) json.getLong("arrival_time"));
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
        // The nested owner JSON goes through Owner_dataRealmProxy.createOrUpdateUsingJsonObject,
        // which rejects a null id inside it.
        if (json.has("owner")) {
            if (json.isNull("owner")) {
                obj.realmSet$owner(null);
            } else {
                Owner_data ownerObj = Owner_dataRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("owner"), update);
                obj.realmSet$owner(ownerObj);
            }
        }
        if (json.has("vehicle")) {
            if (json.isNull("vehicle")) {
                obj.realmSet$vehicle(null);
            } else {
                obj.realmSet$vehicle((String) json.getString("vehicle"));
            }
        }
        // last_updated is required: a JSON null throws rather than reaching the primitive setter.
        if (json.has("last_updated")) {
            if (json.isNull("last_updated")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'last_updated' to null.");
            } else {
                obj.realmSet$last_updated((double) json.getDouble("last_updated"));
            }
        }
        if (json.has("mileage_expenses")) {
            if (json.isNull("mileage_expenses")) {
                obj.realmSet$mileage_expenses(null);
            } else {
                MileageExpenses mileage_expensesObj = MileageExpensesProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("mileage_expenses"), update);
                obj.realmSet$mileage_expenses(mileage_expensesObj);
            }
        }
        // A JSON array replaces the whole list: the list is cleared, then each element is imported
        // and appended in array order, so an empty array leaves it empty. Elements must be JSON
        // objects, or getJSONObject throws JSONException.
        if (json.has("steps")) {
            // The proxy is built by this point, so realmSet$steps(null) takes the removeAll path
            // and leaves an empty list.
            if (json.isNull("steps")) {
                obj.realmSet$steps(null);
            } else {
                obj.realmGet$steps().clear();
                JSONArray array = json.getJSONArray("steps");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    TripStep stepsObj = TripStepRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    // realmGet$steps returns the cached RealmList, so each pass of this loop
                    // appends to the list that was cleared above.
                    obj.realmGet$steps().add(stepsObj);
                }
            }
        }
        if (json.has("pendingTripStops")) {
            if (json.isNull("pendingTripStops")) {
                obj.realmSet$pendingTripStops(null);
            } else {
                obj.realmGet$pendingTripStops().clear();
                JSONArray array = json.getJSONArray("pendingTripStops");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    TripStop pendingTripStopsObj = TripStopRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    obj.realmGet$pendingTripStops().add(pendingTripStopsObj);
                }
            }
        }
        if (json.has("tags")) {
            if (json.isNull("tags")) {
                obj.realmSet$tags(null);
            } else {
                obj.realmGet$tags().clear();
                JSONArray array = json.getJSONArray("tags");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    Tag tagsObj = TagRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    obj.realmGet$tags().add(tagsObj);
                }
            }
        }
        // user_vehicles is handled in one call to ProxyUtils.setRealmListWithJsonObject, which
        // receives the whole JSON and the key, instead of the clear-and-append loop used for the
        // lists of links.
        ProxyUtils.setRealmListWithJsonObject(realm, obj.realmGet$user_vehicles(), json, "user_vehicles", update);
        if (json.has("trip_vehicles")) {
            if (json.isNull("trip_vehicles")) {
                obj.realmSet$trip_vehicles(null);
            } else {
                obj.realmGet$trip_vehicles().clear();
                JSONArray array = json.getJSONArray("trip_vehicles");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    UserVehicle trip_vehiclesObj = UserVehicleRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    obj.realmGet$trip_vehicles().add(trip_vehiclesObj);
                }
            }
        }
        if (json.has("planned_route")) {
            if (json.isNull("planned_route")) {
                obj.realmSet$planned_route(null);
            } else {
                Planned_Route planned_routeObj = Planned_RouteRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("planned_route"), update);
                obj.realmSet$planned_route(planned_routeObj);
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
        // driver_trip recurses into this same method, with the same update flag, for the nested
        // trip, so each level of nesting is imported before the link is set.
        if (json.has("driver_trip")) {
            if (json.isNull("driver_trip")) {
                obj.realmSet$driver_trip(null);
            } else {
                PSTrip driver_tripObj = createOrUpdateUsingJsonObject(realm, json.getJSONObject("driver_trip"), update);
                obj.realmSet$driver_trip(driver_tripObj);
            }
        }
        // Nullable: a JSON null clears is_driver, unlike deleted and allow_merge below.
        if (json.has("is_driver")) {
            if (json.isNull("is_driver")) {
                obj.realmSet$is_driver(null);
            } else {
                obj.realmSet$is_driver((boolean) json.getBoolean("is_driver"));
            }
        }
        if (json.has("group")) {
            if (json.isNull("group")) {
                obj.realmSet$group(null);
            } else {
                Group groupObj = GroupRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("group"), update);
                obj.realmSet$group(groupObj);
            }
        }
        if (json.has("stats")) {
            if (json.isNull("stats")) {
                obj.realmSet$stats(null);
            } else {
                Stats statsObj = StatsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("stats"), update);
                obj.realmSet$stats(statsObj);
            }
        }
        // Parsed with getInt; a JSON null stores null.
        if (json.has("revised")) {
            if (json.isNull("revised")) {
                obj.realmSet$revised(null);
            } else {
                obj.realmSet$revised((int) json.getInt("revised"));
            }
        }
        // deleted is required: a JSON null throws IllegalArgumentException.
        if (json.has("deleted")) {
            if (json.isNull("deleted")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'deleted' to null.");
            } else {
                obj.realmSet$deleted((boolean) json.getBoolean("deleted"));
            }
        }
        // allow_merge is required: a JSON null throws IllegalArgumentException.
        if (json.has("allow_merge")) {
            if (json.isNull("allow_merge")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'allow_merge' to null.");
            } else {
                obj.realmSet$allow_merge((boolean) json.getBoolean("allow_merge"));
            }
        }
        if (json.has("merge_with")) {
            if (json.isNull("merge_with")) {
                obj.realmSet$merge_with(null);
            } else {
                obj.realmSet$merge_with((int) json.getInt("merge_with"));
            }
        }
        if (json.has("approval_status")) {
            if (json.isNull("approval_status")) {
                obj.realmSet$approval_status(null);
            } else {
                obj.realmSet$approval_status((int) json.getInt("approval_status"));
            }
        }
        if (json.has("auto_tagged")) {
            if (json.isNull("auto_tagged")) {
                obj.realmSet$auto_tagged(null);
            } else {
                obj.realmSet$auto_tagged((boolean) json.getBoolean("auto_tagged"));
            }
        }
        // Imported through PSTripCacheablePropertiesRealmProxy with the same update flag, then
        // linked.
        if (json.has("cacheableProperties")) {
            if (json.isNull("cacheableProperties")) {
                obj.realmSet$cacheableProperties(null);
            } else {
                PSTripCacheableProperties cacheablePropertiesObj = PSTripCacheablePropertiesRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("cacheableProperties"), update);
                obj.realmSet$cacheableProperties(cacheablePropertiesObj);
            }
        }
        // Returns the proxy, reused or created, with every present key applied. Keys the method
        // does not check are ignored.
        return obj;
    }

    /**
     * A non-frozen proxy of a Realm with the same path is returned unchanged, and a proxy from
     * another thread throws. A source already in cache returns its copy. With update true, a row
     * with the same id is wrapped and overwritten by update(). No match, or update false, goes to
     * copy(), which creates a new row.
     */
    public static PSTrip copyOrUpdate(Realm realm, PSTripRealmProxy.PSTripColumnInfo columnInfo, PSTrip object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip the same-Realm shortcut and are copied as values even when their
        // path matches.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        // The same thread-local context that newProxyInstance fills is used for the lookup branch
        // below and cleared in its finally block.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source already copied in this run returns its managed copy, so repeated references map
        // to one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PSTrip) cachedRealmObject;
        }

        PSTrip realmObject = null;
        // canUpdate starts as update and is turned off when no row has the id, so the single
        // branch at the end picks update() or copy().
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(PSTrip.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex;
            String primaryKeyValue = object.realmGet$id();
            // A null id is matched with findFirstNull, so at most one trip with a null id can be
            // found and updated.
            if (primaryKeyValue == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, primaryKeyValue);
            }
            if (rowIndex != Table.NO_MATCH) {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new PSTripRealmProxy();
                    // The proxy for the existing row is cached before update() runs, so a link
                    // back to this source, for example through driver_trip, resolves to this proxy
                    // instead of recursing again.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                // No row has this id, so the source is copied as a new row instead.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, columnInfo, realmObject, object, cache, flags);
        } else {
            // copy receives the caller's update flag and passes it on to linked objects, so nested
            // models may still be updated even though this trip is new.
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new row from newObject: scalar columns and the integer list go into the builder
     * together, the proxy is then made and cached, and each link and object list is filled through
     * the new proxy's setters.
     */
    public static PSTrip copy(Realm realm, PSTripRealmProxy.PSTripColumnInfo columnInfo, PSTrip newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // copy rechecks the cache itself, so a direct call with a source already copied in this
        // run also returns the earlier copy.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PSTrip) cachedRealmObject;
        }

        PSTrip realmObjectSource = newObject;

        Table table = realm.getTable(PSTrip.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Plain fields go through the builder, relationships are set on the new proxy below.
        builder.addInteger(columnInfo.updateIntervalIndex, realmObjectSource.realmGet$update_interval());
        builder.addString(columnInfo.travelModeIndex, realmObjectSource.realmGet$travel_mode());
        // The id has to go in through the builder, because realmSet$id throws once the proxy is
        // constructed.
        builder.addString(columnInfo.idIndex, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.statusIndex, realmObjectSource.realmGet$status());
        builder.addString(columnInfo.notesIndex, realmObjectSource.realmGet$notes());
        builder.addString(columnInfo.app_uuidIndex, realmObjectSource.realmGet$app_uuid());
        builder.addInteger(columnInfo.departure_timeIndex, realmObjectSource.realmGet$departure_time());
        builder.addInteger(columnInfo.arrival_timeIndex, realmObjectSource.realmGet$arrival_time());
        builder.addString(columnInfo.vehicleIndex, realmObjectSource.realmGet$vehicle());
        builder.addDouble(columnInfo.last_updatedIndex, realmObjectSource.realmGet$last_updated());
        // The integer list needs no per-item conversion, so it goes to the builder whole, unlike
        // the object lists filled after the row exists.
        builder.addIntegerList(columnInfo.user_vehiclesIndex, realmObjectSource.realmGet$user_vehicles());
        builder.addBoolean(columnInfo.is_driverIndex, realmObjectSource.realmGet$is_driver());
        builder.addInteger(columnInfo.revisedIndex, realmObjectSource.realmGet$revised());
        builder.addBoolean(columnInfo.deletedIndex, realmObjectSource.realmGet$deleted());
        builder.addBoolean(columnInfo.allow_mergeIndex, realmObjectSource.realmGet$allow_merge());
        builder.addInteger(columnInfo.merge_withIndex, realmObjectSource.realmGet$merge_with());
        builder.addInteger(columnInfo.approval_statusIndex, realmObjectSource.realmGet$approval_status());
        builder.addBoolean(columnInfo.auto_taggedIndex, realmObjectSource.realmGet$auto_tagged());

        // The builder's row is wrapped by newProxyInstance, whose acceptDefaultValue false keeps
        // construction defaults from overwriting the values just written.
        PSTripRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // The source is cached before any link is followed. If a linked object leads back to
        // newObject, such as a trip that is its own driver_trip, the cache yields this copy and
        // the recursion stops.
        cache.put(newObject, realmObjectCopy);

        Destination destinationObj = realmObjectSource.realmGet$destination();
        // Each to-one link follows this pattern: null clears, a cached copy is reused, and
        // otherwise the linked object goes through its own proxy's copyOrUpdate with the same
        // update, cache and flags. The proxy is already constructed, so its setters take the
        // validated path.
        if (destinationObj == null) {
            realmObjectCopy.realmSet$destination(null);
        } else {
            Destination cachedDestination = (Destination) cache.get(destinationObj);
            if (cachedDestination != null) {
                realmObjectCopy.realmSet$destination(cachedDestination);
            } else {
                // The linked model's column info is fetched from the schema here on each use, not
                // stored in this class.
                realmObjectCopy.realmSet$destination(DestinationRealmProxy.copyOrUpdate(realm, (DestinationRealmProxy.DestinationColumnInfo) realm.getSchema().getColumnInfo(Destination.class), destinationObj, update, cache, flags));
            }
        }

        Destination originObj = realmObjectSource.realmGet$origin();
        if (originObj == null) {
            realmObjectCopy.realmSet$origin(null);
        } else {
            Destination cachedOrigin = (Destination) cache.get(originObj);
            if (cachedOrigin != null) {
                realmObjectCopy.realmSet$origin(cachedOrigin);
            } else {
                realmObjectCopy.realmSet$origin(DestinationRealmProxy.copyOrUpdate(realm, (DestinationRealmProxy.DestinationColumnInfo) realm.getSchema().getColumnInfo(Destination.class), originObj, update, cache, flags));
            }
        }

        // Same pattern as destination, with RouteRealmProxy for a route not yet in the cache.
        Route routeObj = realmObjectSource.realmGet$route();
        if (routeObj == null) {
            realmObjectCopy.realmSet$route(null);
        } else {
            Route cachedRoute = (Route) cache.get(routeObj);
            if (cachedRoute != null) {
                realmObjectCopy.realmSet$route(cachedRoute);
            } else {
                realmObjectCopy.realmSet$route(RouteRealmProxy.copyOrUpdate(realm, (RouteRealmProxy.RouteColumnInfo) realm.getSchema().getColumnInfo(Route.class), routeObj, update, cache, flags));
            }
        }

        Owner_data ownerObj = realmObjectSource.realmGet$owner();
        if (ownerObj == null) {
            realmObjectCopy.realmSet$owner(null);
        } else {
            Owner_data cachedOwner = (Owner_data) cache.get(ownerObj);
            if (cachedOwner != null) {
                realmObjectCopy.realmSet$owner(cachedOwner);
            } else {
                realmObjectCopy.realmSet$owner(Owner_dataRealmProxy.copyOrUpdate(realm, (Owner_dataRealmProxy.Owner_dataColumnInfo) realm.getSchema().getColumnInfo(Owner_data.class), ownerObj, update, cache, flags));
            }
        }

        MileageExpenses mileage_expensesObj = realmObjectSource.realmGet$mileage_expenses();
        if (mileage_expensesObj == null) {
            realmObjectCopy.realmSet$mileage_expenses(null);
        } else {
            MileageExpenses cachedMileage_expenses = (MileageExpenses) cache.get(mileage_expensesObj);
            if (cachedMileage_expenses != null) {
                realmObjectCopy.realmSet$mileage_expenses(cachedMileage_expenses);
            } else {
                realmObjectCopy.realmSet$mileage_expenses(MileageExpensesProxy.copyOrUpdate(realm, (MileageExpensesProxy.MileageExpensesColumnInfo) realm.getSchema().getColumnInfo(MileageExpenses.class), mileage_expensesObj, update, cache, flags));
            }
        }

        // For an object list, the copy's list is cleared and filled in source order, with each
        // item taken from the cache or copied. A source list [a, a] becomes two entries pointing
        // at one copied row.
        RealmList<TripStep> stepsList = realmObjectSource.realmGet$steps();
        // A null source list leaves the new row's list untouched.
        if (stepsList != null) {
            RealmList<TripStep> stepsRealmList = realmObjectCopy.realmGet$steps();
            stepsRealmList.clear();
            for (int i = 0; i < stepsList.size(); i++) {
                TripStep stepsItem = stepsList.get(i);
                TripStep cachesteps = (TripStep) cache.get(stepsItem);
                if (cachesteps != null) {
                    stepsRealmList.add(cachesteps);
                } else {
                    stepsRealmList.add(TripStepRealmProxy.copyOrUpdate(realm, (TripStepRealmProxy.TripStepColumnInfo) realm.getSchema().getColumnInfo(TripStep.class), stepsItem, update, cache, flags));
                }
            }
        }

        RealmList<TripStop> pendingTripStopsList = realmObjectSource.realmGet$pendingTripStops();
        if (pendingTripStopsList != null) {
            RealmList<TripStop> pendingTripStopsRealmList = realmObjectCopy.realmGet$pendingTripStops();
            pendingTripStopsRealmList.clear();
            for (int i = 0; i < pendingTripStopsList.size(); i++) {
                TripStop pendingTripStopsItem = pendingTripStopsList.get(i);
                TripStop cachependingTripStops = (TripStop) cache.get(pendingTripStopsItem);
                if (cachependingTripStops != null) {
                    pendingTripStopsRealmList.add(cachependingTripStops);
                } else {
                    pendingTripStopsRealmList.add(TripStopRealmProxy.copyOrUpdate(realm, (TripStopRealmProxy.TripStopColumnInfo) realm.getSchema().getColumnInfo(TripStop.class), pendingTripStopsItem, update, cache, flags));
                }
            }
        }

        RealmList<Tag> tagsList = realmObjectSource.realmGet$tags();
        if (tagsList != null) {
            RealmList<Tag> tagsRealmList = realmObjectCopy.realmGet$tags();
            tagsRealmList.clear();
            for (int i = 0; i < tagsList.size(); i++) {
                Tag tagsItem = tagsList.get(i);
                Tag cachetags = (Tag) cache.get(tagsItem);
                if (cachetags != null) {
                    tagsRealmList.add(cachetags);
                } else {
                    tagsRealmList.add(TagRealmProxy.copyOrUpdate(realm, (TagRealmProxy.TagColumnInfo) realm.getSchema().getColumnInfo(Tag.class), tagsItem, update, cache, flags));
                }
            }
        }

        RealmList<UserVehicle> trip_vehiclesList = realmObjectSource.realmGet$trip_vehicles();
        if (trip_vehiclesList != null) {
            RealmList<UserVehicle> trip_vehiclesRealmList = realmObjectCopy.realmGet$trip_vehicles();
            trip_vehiclesRealmList.clear();
            for (int i = 0; i < trip_vehiclesList.size(); i++) {
                UserVehicle trip_vehiclesItem = trip_vehiclesList.get(i);
                UserVehicle cachetrip_vehicles = (UserVehicle) cache.get(trip_vehiclesItem);
                if (cachetrip_vehicles != null) {
                    trip_vehiclesRealmList.add(cachetrip_vehicles);
                } else {
                    trip_vehiclesRealmList.add(UserVehicleRealmProxy.copyOrUpdate(realm, (UserVehicleRealmProxy.UserVehicleColumnInfo) realm.getSchema().getColumnInfo(UserVehicle.class), trip_vehiclesItem, update, cache, flags));
                }
            }
        }

        Planned_Route planned_routeObj = realmObjectSource.realmGet$planned_route();
        if (planned_routeObj == null) {
            realmObjectCopy.realmSet$planned_route(null);
        } else {
            Planned_Route cachedPlanned_route = (Planned_Route) cache.get(planned_routeObj);
            if (cachedPlanned_route != null) {
                realmObjectCopy.realmSet$planned_route(cachedPlanned_route);
            } else {
                realmObjectCopy.realmSet$planned_route(Planned_RouteRealmProxy.copyOrUpdate(realm, (Planned_RouteRealmProxy.Planned_RouteColumnInfo) realm.getSchema().getColumnInfo(Planned_Route.class), planned_routeObj, update, cache, flags));
            }
        }

        BeaconDevice beaconObj = realmObjectSource.realmGet$beacon();
        if (beaconObj == null) {
            realmObjectCopy.realmSet$beacon(null);
        } else {
            BeaconDevice cachedBeacon = (BeaconDevice) cache.get(beaconObj);
            if (cachedBeacon != null) {
                realmObjectCopy.realmSet$beacon(cachedBeacon);
            } else {
                realmObjectCopy.realmSet$beacon(BeaconDeviceRealmProxy.copyOrUpdate(realm, (BeaconDeviceRealmProxy.BeaconDeviceColumnInfo) realm.getSchema().getColumnInfo(BeaconDevice.class), beaconObj, update, cache, flags));
            }
        }

        // driver_trip recurses into this class's copyOrUpdate; a trip that links to itself finds
        // its own copy in the cache.
        PSTrip driver_tripObj = realmObjectSource.realmGet$driver_trip();
        if (driver_tripObj == null) {
            realmObjectCopy.realmSet$driver_trip(null);
        } else {
            PSTrip cachedDriver_trip = (PSTrip) cache.get(driver_tripObj);
            if (cachedDriver_trip != null) {
                realmObjectCopy.realmSet$driver_trip(cachedDriver_trip);
            } else {
                realmObjectCopy.realmSet$driver_trip(copyOrUpdate(realm, (PSTripRealmProxy.PSTripColumnInfo) realm.getSchema().getColumnInfo(PSTrip.class), driver_tripObj, update, cache, flags));
            }
        }

        Group groupObj = realmObjectSource.realmGet$group();
        if (groupObj == null) {
            realmObjectCopy.realmSet$group(null);
        } else {
            Group cachedGroup = (Group) cache.get(groupObj);
            if (cachedGroup != null) {
                realmObjectCopy.realmSet$group(cachedGroup);
            } else {
                realmObjectCopy.realmSet$group(GroupRealmProxy.copyOrUpdate(realm, (GroupRealmProxy.GroupColumnInfo) realm.getSchema().getColumnInfo(Group.class), groupObj, update, cache, flags));
            }
        }

        Stats statsObj = realmObjectSource.realmGet$stats();
        if (statsObj == null) {
            realmObjectCopy.realmSet$stats(null);
        } else {
            Stats cachedStats = (Stats) cache.get(statsObj);
            if (cachedStats != null) {
                realmObjectCopy.realmSet$stats(cachedStats);
            } else {
                realmObjectCopy.realmSet$stats(StatsRealmProxy.copyOrUpdate(realm, (StatsRealmProxy.StatsColumnInfo) realm.getSchema().getColumnInfo(Stats.class), statsObj, update, cache, flags));
            }
        }

        PSTripCacheableProperties cacheablePropertiesObj = realmObjectSource.realmGet$cacheableProperties();
        if (cacheablePropertiesObj == null) {
            realmObjectCopy.realmSet$cacheableProperties(null);
        } else {
            PSTripCacheableProperties cachedCacheableProperties = (PSTripCacheableProperties) cache.get(cacheablePropertiesObj);
            if (cachedCacheableProperties != null) {
                realmObjectCopy.realmSet$cacheableProperties(cachedCacheableProperties);
            } else {
                realmObjectCopy.realmSet$cacheableProperties(PSTripCacheablePropertiesRealmProxy.copyOrUpdate(realm, (PSTripCacheablePropertiesRealmProxy.PSTripCacheablePropertiesColumnInfo) realm.getSchema().getColumnInfo(PSTripCacheableProperties.class), cacheablePropertiesObj, update, cache, flags));
            }
        }

        // The returned proxy belongs to realm and has every link and list set.
        return realmObjectCopy;
    }

    /**
     * Writes object straight into the table with native calls and returns its row key. cache maps
     * each source object to its row key, so a linked object shared by several trips is inserted
     * once.
     */
    public static long insert(Realm realm, PSTrip object, Map<RealmModel,Long> cache) {
        // An object already managed by a Realm with the same path is not inserted again; its
        // existing key is returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(PSTrip.class);
        long tableNativePtr = table.getNativePtr();
        PSTripRealmProxy.PSTripColumnInfo columnInfo = (PSTripRealmProxy.PSTripColumnInfo) realm.getSchema().getColumnInfo(PSTrip.class);
        long pkColumnIndex = columnInfo.idIndex;
        String primaryKeyValue = object.realmGet$id();
        long rowIndex;
        // A null id is looked up with nativeFindFirstNull, a string id with nativeFindFirstString.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // The id must be new: NO_MATCH creates the row with its primary key set, and a match goes
        // to Table.throwDuplicatePrimaryKeyException instead of creating a row, so insert does not
        // update an existing trip.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before any link is followed, so a driver_trip chain that returns to this trip
        // reuses this row key.
        cache.put(object, rowIndex);
        // Required scalars are written unconditionally; nullable ones below are written only when
        // non-null, so null leaves the new row's value.
        Table.nativeSetLong(tableNativePtr, columnInfo.updateIntervalIndex, rowIndex, object.realmGet$update_interval(), false);
        String realmGet$travel_mode = object.realmGet$travel_mode();
        if (realmGet$travel_mode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.travelModeIndex, rowIndex, realmGet$travel_mode, false);
        }
        String realmGet$status = object.realmGet$status();
        if (realmGet$status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
        }
        String realmGet$notes = object.realmGet$notes();
        if (realmGet$notes != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.notesIndex, rowIndex, realmGet$notes, false);
        }
        String realmGet$app_uuid = object.realmGet$app_uuid();
        if (realmGet$app_uuid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.app_uuidIndex, rowIndex, realmGet$app_uuid, false);
        }

        // Each to-one link takes its row key from cache, or inserts the linked object through its
        // own proxy and uses the returned key.
        Destination destinationObj = object.realmGet$destination();
        if (destinationObj != null) {
            Long cachedestination = cache.get(destinationObj);
            if (cachedestination == null) {
                cachedestination = DestinationRealmProxy.insert(realm, destinationObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.destinationIndex, rowIndex, cachedestination, false);
        }

        Destination originObj = object.realmGet$origin();
        if (originObj != null) {
            Long cacheorigin = cache.get(originObj);
            if (cacheorigin == null) {
                cacheorigin = DestinationRealmProxy.insert(realm, originObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.originIndex, rowIndex, cacheorigin, false);
        }
        Long realmGet$departure_time = object.realmGet$departure_time();
        if (realmGet$departure_time != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.departure_timeIndex, rowIndex, realmGet$departure_time, false);
        }
        Long realmGet$arrival_time = object.realmGet$arrival_time();
        if (realmGet$arrival_time != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.arrival_timeIndex, rowIndex, realmGet$arrival_time, false);
        }

        Route routeObj = object.realmGet$route();
        if (routeObj != null) {
            Long cacheroute = cache.get(routeObj);
            if (cacheroute == null) {
                cacheroute = RouteRealmProxy.insert(realm, routeObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.routeIndex, rowIndex, cacheroute, false);
        }

        // Owner_dataRealmProxy.insert creates a row without looking up an id. Two trips sharing
        // one Owner_data instance share a row through the cache, while two equal but separate
        // Owner_data objects get two rows.
        Owner_data ownerObj = object.realmGet$owner();
        if (ownerObj != null) {
            Long cacheowner = cache.get(ownerObj);
            if (cacheowner == null) {
                cacheowner = Owner_dataRealmProxy.insert(realm, ownerObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.ownerIndex, rowIndex, cacheowner, false);
        }
        String realmGet$vehicle = object.realmGet$vehicle();
        if (realmGet$vehicle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.vehicleIndex, rowIndex, realmGet$vehicle, false);
        }
        // last_updated is required, so it is written without a null check.
        Table.nativeSetDouble(tableNativePtr, columnInfo.last_updatedIndex, rowIndex, object.realmGet$last_updated(), false);

        MileageExpenses mileage_expensesObj = object.realmGet$mileage_expenses();
        if (mileage_expensesObj != null) {
            Long cachemileage_expenses = cache.get(mileage_expensesObj);
            if (cachemileage_expenses == null) {
                cachemileage_expenses = MileageExpensesProxy.insert(realm, mileage_expensesObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.mileage_expensesIndex, rowIndex, cachemileage_expenses, false);
        }

        // Each list gets a new OsList over the just-created row, and items are appended in source
        // order; a null list writes nothing.
        RealmList<TripStep> stepsList = object.realmGet$steps();
        if (stepsList != null) {
            // Each item's key comes from cache or from its own proxy's insert, so an item repeated
            // in the list adds the same key twice.
            OsList stepsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.stepsIndex);
            for (TripStep stepsItem : stepsList) {
                Long cacheitem = cache.get(stepsItem);
                if (cacheitem == null) {
                    cacheitem = TripStepRealmProxy.insert(realm, stepsItem, cache);
                }
                stepsOsList.addRow(cacheitem);
            }
        }

        RealmList<TripStop> pendingTripStopsList = object.realmGet$pendingTripStops();
        if (pendingTripStopsList != null) {
            OsList pendingTripStopsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.pendingTripStopsIndex);
            for (TripStop pendingTripStopsItem : pendingTripStopsList) {
                Long cacheitem = cache.get(pendingTripStopsItem);
                if (cacheitem == null) {
                    cacheitem = TripStopRealmProxy.insert(realm, pendingTripStopsItem, cache);
                }
                pendingTripStopsOsList.addRow(cacheitem);
            }
        }

        RealmList<Tag> tagsList = object.realmGet$tags();
        if (tagsList != null) {
            OsList tagsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.tagsIndex);
            for (Tag tagsItem : tagsList) {
                Long cacheitem = cache.get(tagsItem);
                if (cacheitem == null) {
                    cacheitem = TagRealmProxy.insert(realm, tagsItem, cache);
                }
                tagsOsList.addRow(cacheitem);
            }
        }

        // Integer items are widened to long and null items become addNull, in source order.
        RealmList<Integer> user_vehiclesList = object.realmGet$user_vehicles();
        if (user_vehiclesList != null) {
            OsList user_vehiclesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.user_vehiclesIndex);
            for (Integer user_vehiclesItem : user_vehiclesList) {
                if (user_vehiclesItem == null) {
                    user_vehiclesOsList.addNull();
                } else {
                    user_vehiclesOsList.addLong(user_vehiclesItem.longValue());
                }
            }
        }

        RealmList<UserVehicle> trip_vehiclesList = object.realmGet$trip_vehicles();
        if (trip_vehiclesList != null) {
            OsList trip_vehiclesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.trip_vehiclesIndex);
            for (UserVehicle trip_vehiclesItem : trip_vehiclesList) {
                Long cacheitem = cache.get(trip_vehiclesItem);
                if (cacheitem == null) {
                    cacheitem = UserVehicleRealmProxy.insert(realm, trip_vehiclesItem, cache);
                }
                trip_vehiclesOsList.addRow(cacheitem);
            }
        }

        Planned_Route planned_routeObj = object.realmGet$planned_route();
        if (planned_routeObj != null) {
            Long cacheplanned_route = cache.get(planned_routeObj);
            if (cacheplanned_route == null) {
                cacheplanned_route = Planned_RouteRealmProxy.insert(realm, planned_routeObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.planned_routeIndex, rowIndex, cacheplanned_route, false);
        }

        BeaconDevice beaconObj = object.realmGet$beacon();
        if (beaconObj != null) {
            Long cachebeacon = cache.get(beaconObj);
            if (cachebeacon == null) {
                cachebeacon = BeaconDeviceRealmProxy.insert(realm, beaconObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.beaconIndex, rowIndex, cachebeacon, false);
        }

        // driver_trip recurses into this method. A trip linking to itself finds its key already
        // cached, but a separate object with the same id reaches the duplicate branch.
        PSTrip driver_tripObj = object.realmGet$driver_trip();
        if (driver_tripObj != null) {
            Long cachedriver_trip = cache.get(driver_tripObj);
            if (cachedriver_trip == null) {
                cachedriver_trip = insert(realm, driver_tripObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.driver_tripIndex, rowIndex, cachedriver_trip, false);
        }
        Boolean realmGet$is_driver = object.realmGet$is_driver();
        if (realmGet$is_driver != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.is_driverIndex, rowIndex, realmGet$is_driver, false);
        }

        Group groupObj = object.realmGet$group();
        if (groupObj != null) {
            Long cachegroup = cache.get(groupObj);
            if (cachegroup == null) {
                cachegroup = GroupRealmProxy.insertRow(realm, groupObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.groupIndex, rowIndex, cachegroup, false);
        }

        Stats statsObj = object.realmGet$stats();
        if (statsObj != null) {
            Long cachestats = cache.get(statsObj);
            if (cachestats == null) {
                cachestats = StatsRealmProxy.insert(realm, statsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.statsIndex, rowIndex, cachestats, false);
        }
        Integer realmGet$revised = object.realmGet$revised();
        if (realmGet$revised != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.revisedIndex, rowIndex, realmGet$revised.longValue(), false);
        }
        // deleted and allow_merge are required booleans, so they are written without a null check.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.deletedIndex, rowIndex, object.realmGet$deleted(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.allow_mergeIndex, rowIndex, object.realmGet$allow_merge(), false);
        Integer realmGet$merge_with = object.realmGet$merge_with();
        if (realmGet$merge_with != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.merge_withIndex, rowIndex, realmGet$merge_with.longValue(), false);
        }
        Integer realmGet$approval_status = object.realmGet$approval_status();
        if (realmGet$approval_status != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.approval_statusIndex, rowIndex, realmGet$approval_status.longValue(), false);
        }
        Boolean realmGet$auto_tagged = object.realmGet$auto_tagged();
        if (realmGet$auto_tagged != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.auto_taggedIndex, rowIndex, realmGet$auto_tagged, false);
        }

        // Same cached-or-inserted pattern as the other to-one links, through
        // PSTripCacheablePropertiesRealmProxy.insert.
        PSTripCacheableProperties cacheablePropertiesObj = object.realmGet$cacheableProperties();
        if (cacheablePropertiesObj != null) {
            Long cachecacheableProperties = cache.get(cacheablePropertiesObj);
            if (cachecacheableProperties == null) {
                cachecacheableProperties = PSTripCacheablePropertiesRealmProxy.insert(realm, cacheablePropertiesObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.cacheablePropertiesIndex, rowIndex, cachecacheableProperties, false);
        }
        // The returned key is the one stored in cache for this trip.
        return rowIndex;
    }

    /**
     * Builds an unmanaged PSTrip from a managed one. Scalars are copied at every depth, to-one
     * links recurse with currentDepth + 1, and object lists become null once currentDepth reaches
     * maxDepth.
     */
    public static PSTrip createDetachedCopy(PSTrip realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Example with maxDepth 1 from depth 0: the trip's lists are copied with their items
        // requested at depth 1. Its driver_trip is copied at depth 1 with null lists, and that
        // copy's own driver_trip, requested at depth 2, is null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache also ends cycles. A trip that is its own driver_trip is cached at depth d, and
        // the recursive call at d + 1 is at least minDepth, so it returns the same unmanaged trip.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PSTrip unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new PSTrip();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Met again at the same or a greater depth, the earlier copy already reaches at least
            // as far, so it is returned without refilling.
            if (currentDepth >= cachedObject.minDepth) {
                return (PSTrip) cachedObject.object;
            }
            // Met at a shallower depth, the same instance is refilled and minDepth lowered, so
            // references already handed out point at the deeper copy.
            unmanagedObject = (PSTrip) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }

        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        PSTrip realmObjectSource = (PSTrip) realmObject;
        PSTrip unmanagedCopy = (PSTrip) unmanagedObject;

        unmanagedCopy.realmSet$update_interval(realmObjectSource.realmGet$update_interval());
        unmanagedCopy.realmSet$travel_mode(realmObjectSource.realmGet$travel_mode());
        // unmanagedCopy is a plain PSTrip, not a proxy, so this setter is the model's own and not
        // the throwing primary-key setter of this class.
        unmanagedCopy.realmSet$id(realmObjectSource.realmGet$id());
        unmanagedCopy.realmSet$status(realmObjectSource.realmGet$status());
        unmanagedCopy.realmSet$notes(realmObjectSource.realmGet$notes());
        unmanagedCopy.realmSet$app_uuid(realmObjectSource.realmGet$app_uuid());

        // Deep copy of destination
        unmanagedCopy.realmSet$destination(DestinationRealmProxy.createDetachedCopy(realmObjectSource.realmGet$destination(), currentDepth + 1, maxDepth, cache));

        // Deep copy of origin
        unmanagedCopy.realmSet$origin(DestinationRealmProxy.createDetachedCopy(realmObjectSource.realmGet$origin(), currentDepth + 1, maxDepth, cache));
        unmanagedCopy.realmSet$departure_time(realmObjectSource.realmGet$departure_time());
        unmanagedCopy.realmSet$arrival_time(realmObjectSource.realmGet$arrival_time());

        // Deep copy of route
        unmanagedCopy.realmSet$route(RouteRealmProxy.createDetachedCopy(realmObjectSource.realmGet$route(), currentDepth + 1, maxDepth, cache));

        // Deep copy of owner
        unmanagedCopy.realmSet$owner(Owner_dataRealmProxy.createDetachedCopy(realmObjectSource.realmGet$owner(), currentDepth + 1, maxDepth, cache));
        unmanagedCopy.realmSet$vehicle(realmObjectSource.realmGet$vehicle());
        unmanagedCopy.realmSet$last_updated(realmObjectSource.realmGet$last_updated());

        // Deep copy of mileage_expenses
        unmanagedCopy.realmSet$mileage_expenses(MileageExpensesProxy.createDetachedCopy(realmObjectSource.realmGet$mileage_expenses(), currentDepth + 1, maxDepth, cache));

        // Deep copy of steps
        if (currentDepth == maxDepth) {
            // At the maximum depth the lists are set to null rather than left empty, while to-one
            // links become null through the depth check in the recursive call.
            unmanagedCopy.realmSet$steps(null);
        } else {
            RealmList<TripStep> managedstepsList = realmObjectSource.realmGet$steps();
            RealmList<TripStep> unmanagedstepsList = new RealmList<TripStep>();
            unmanagedCopy.realmSet$steps(unmanagedstepsList);
            // Items are requested one level deeper than this trip, so their own links and lists
            // stop one level sooner.
            int nextDepth = currentDepth + 1;
            int size = managedstepsList.size();
            for (int i = 0; i < size; i++) {
                TripStep item = TripStepRealmProxy.createDetachedCopy(managedstepsList.get(i), nextDepth, maxDepth, cache);
                unmanagedstepsList.add(item);
            }
        }

        // Deep copy of pendingTripStops
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$pendingTripStops(null);
        } else {
            RealmList<TripStop> managedpendingTripStopsList = realmObjectSource.realmGet$pendingTripStops();
            RealmList<TripStop> unmanagedpendingTripStopsList = new RealmList<TripStop>();
            unmanagedCopy.realmSet$pendingTripStops(unmanagedpendingTripStopsList);
            int nextDepth = currentDepth + 1;
            int size = managedpendingTripStopsList.size();
            for (int i = 0; i < size; i++) {
                TripStop item = TripStopRealmProxy.createDetachedCopy(managedpendingTripStopsList.get(i), nextDepth, maxDepth, cache);
                unmanagedpendingTripStopsList.add(item);
            }
        }

        // Deep copy of tags
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$tags(null);
        } else {
            RealmList<Tag> managedtagsList = realmObjectSource.realmGet$tags();
            RealmList<Tag> unmanagedtagsList = new RealmList<Tag>();
            unmanagedCopy.realmSet$tags(unmanagedtagsList);
            int nextDepth = currentDepth + 1;
            int size = managedtagsList.size();
            for (int i = 0; i < size; i++) {
                Tag item = TagRealmProxy.createDetachedCopy(managedtagsList.get(i), nextDepth, maxDepth, cache);
                unmanagedtagsList.add(item);
            }
        }
        // user_vehicles is copied at every depth, because integers are values and not objects to
        // recurse into.
        unmanagedCopy.realmSet$user_vehicles(new RealmList<Integer>());
        // addAll copies the values into the fresh unmanaged list, so the detached list does not
        // share the managed one.
        unmanagedCopy.realmGet$user_vehicles().addAll(realmObjectSource.realmGet$user_vehicles());

        // Deep copy of trip_vehicles
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$trip_vehicles(null);
        } else {
            RealmList<UserVehicle> managedtrip_vehiclesList = realmObjectSource.realmGet$trip_vehicles();
            RealmList<UserVehicle> unmanagedtrip_vehiclesList = new RealmList<UserVehicle>();
            unmanagedCopy.realmSet$trip_vehicles(unmanagedtrip_vehiclesList);
            int nextDepth = currentDepth + 1;
            int size = managedtrip_vehiclesList.size();
            for (int i = 0; i < size; i++) {
                UserVehicle item = UserVehicleRealmProxy.createDetachedCopy(managedtrip_vehiclesList.get(i), nextDepth, maxDepth, cache);
                unmanagedtrip_vehiclesList.add(item);
            }
        }

        // Deep copy of planned_route
        unmanagedCopy.realmSet$planned_route(Planned_RouteRealmProxy.createDetachedCopy(realmObjectSource.realmGet$planned_route(), currentDepth + 1, maxDepth, cache));

        // Deep copy of beacon
        unmanagedCopy.realmSet$beacon(BeaconDeviceRealmProxy.createDetachedCopy(realmObjectSource.realmGet$beacon(), currentDepth + 1, maxDepth, cache));

        // Deep copy of driver_trip
        unmanagedCopy.realmSet$driver_trip(createDetachedCopy(realmObjectSource.realmGet$driver_trip(), currentDepth + 1, maxDepth, cache));
        unmanagedCopy.realmSet$is_driver(realmObjectSource.realmGet$is_driver());

        // Deep copy of group
        unmanagedCopy.realmSet$group(GroupRealmProxy.createDetachedCopy(realmObjectSource.realmGet$group(), currentDepth + 1, maxDepth, cache));

        // Deep copy of stats
        unmanagedCopy.realmSet$stats(StatsRealmProxy.createDetachedCopy(realmObjectSource.realmGet$stats(), currentDepth + 1, maxDepth, cache));
        // These nullable and required scalars are copied as read, including nulls, whatever the
        // depth.
        unmanagedCopy.realmSet$revised(realmObjectSource.realmGet$revised());
        unmanagedCopy.realmSet$deleted(realmObjectSource.realmGet$deleted());
        unmanagedCopy.realmSet$allow_merge(realmObjectSource.realmGet$allow_merge());
        unmanagedCopy.realmSet$merge_with(realmObjectSource.realmGet$merge_with());
        unmanagedCopy.realmSet$approval_status(realmObjectSource.realmGet$approval_status());
        unmanagedCopy.realmSet$auto_tagged(realmObjectSource.realmGet$auto_tagged());

        // Deep copy of cacheableProperties
        unmanagedCopy.realmSet$cacheableProperties(PSTripCacheablePropertiesRealmProxy.createDetachedCopy(realmObjectSource.realmGet$cacheableProperties(), currentDepth + 1, maxDepth, cache));

        // unmanagedObject and unmanagedCopy are the same instance, so the returned object carries
        // every field set above.
        return unmanagedObject;
    }

    /**
     * Fills this thread's object context with the row and PSTrip's column info, constructs the
     * proxy, which reads the context in realm$injectObjectContext, and clears the context again.
     */
    static PSTripRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // acceptDefaultValue false and an empty exclusion list mean any defaults assigned during
        // construction are dropped rather than written over the row.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(PSTrip.class), false, Collections.<String>emptyList());
        PSTripRealmProxy proxy = new PSTripRealmProxy();
        objectContext.clear();
        return proxy;
    }

    /**
     * Overwrites the existing row behind realmObject with all of newObject's fields in one builder
     * pass, then returns realmObject. Unlike copy, links go in through the builder, and nested
     * objects are always passed to copyOrUpdate with update true.
     */
    static PSTrip update(Realm realm, PSTripRealmProxy.PSTripColumnInfo columnInfo, PSTrip realmObject, PSTrip newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        PSTrip realmObjectSource = newObject;
        Table table = realm.getTable(PSTrip.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.addInteger(columnInfo.updateIntervalIndex, realmObjectSource.realmGet$update_interval());
        builder.addString(columnInfo.travelModeIndex, realmObjectSource.realmGet$travel_mode());
        // The id sent here equals the row's id, since copyOrUpdate found the row by this value.
        builder.addString(columnInfo.idIndex, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.statusIndex, realmObjectSource.realmGet$status());
        builder.addString(columnInfo.notesIndex, realmObjectSource.realmGet$notes());
        builder.addString(columnInfo.app_uuidIndex, realmObjectSource.realmGet$app_uuid());

        Destination destinationObj = realmObjectSource.realmGet$destination();
        if (destinationObj == null) {
            // A null link is sent as addNull, so update clears a link the stored row had.
            builder.addNull(columnInfo.destinationIndex);
        } else {
            Destination cachedestination = (Destination) cache.get(destinationObj);
            if (cachedestination != null) {
                builder.addObject(columnInfo.destinationIndex, cachedestination);
            } else {
                // Passing true updates the linked Destination by its own rules even when the
                // caller's flag reached here through copyOrUpdate.
                builder.addObject(columnInfo.destinationIndex, DestinationRealmProxy.copyOrUpdate(realm, (DestinationRealmProxy.DestinationColumnInfo) realm.getSchema().getColumnInfo(Destination.class), destinationObj, true, cache, flags));
            }
        }

        Destination originObj = realmObjectSource.realmGet$origin();
        if (originObj == null) {
            builder.addNull(columnInfo.originIndex);
        } else {
            Destination cacheorigin = (Destination) cache.get(originObj);
            if (cacheorigin != null) {
                builder.addObject(columnInfo.originIndex, cacheorigin);
            } else {
                builder.addObject(columnInfo.originIndex, DestinationRealmProxy.copyOrUpdate(realm, (DestinationRealmProxy.DestinationColumnInfo) realm.getSchema().getColumnInfo(Destination.class), originObj, true, cache, flags));
            }
        }
        builder.addInteger(columnInfo.departure_timeIndex, realmObjectSource.realmGet$departure_time());
        builder.addInteger(columnInfo.arrival_timeIndex, realmObjectSource.realmGet$arrival_time());

        Route routeObj = realmObjectSource.realmGet$route();
        if (routeObj == null) {
            builder.addNull(columnInfo.routeIndex);
        } else {
            Route cacheroute = (Route) cache.get(routeObj);
            if (cacheroute != null) {
                builder.addObject(columnInfo.routeIndex, cacheroute);
            } else {
                builder.addObject(columnInfo.routeIndex, RouteRealmProxy.copyOrUpdate(realm, (RouteRealmProxy.RouteColumnInfo) realm.getSchema().getColumnInfo(Route.class), routeObj, true, cache, flags));
            }
        }

        Owner_data ownerObj = realmObjectSource.realmGet$owner();
        if (ownerObj == null) {
            builder.addNull(columnInfo.ownerIndex);
        } else {
            Owner_data cacheowner = (Owner_data) cache.get(ownerObj);
            if (cacheowner != null) {
                builder.addObject(columnInfo.ownerIndex, cacheowner);
            } else {
                builder.addObject(columnInfo.ownerIndex, Owner_dataRealmProxy.copyOrUpdate(realm, (Owner_dataRealmProxy.Owner_dataColumnInfo) realm.getSchema().getColumnInfo(Owner_data.class), ownerObj, true, cache, flags));
            }
        }
        builder.addString(columnInfo.vehicleIndex, realmObjectSource.realmGet$vehicle());
        builder.addDouble(columnInfo.last_updatedIndex, realmObjectSource.realmGet$last_updated());

        MileageExpenses mileage_expensesObj = realmObjectSource.realmGet$mileage_expenses();
        if (mileage_expensesObj == null) {
            builder.addNull(columnInfo.mileage_expensesIndex);
        } else {
            MileageExpenses cachemileage_expenses = (MileageExpenses) cache.get(mileage_expensesObj);
            if (cachemileage_expenses != null) {
                builder.addObject(columnInfo.mileage_expensesIndex, cachemileage_expenses);
            } else {
                builder.addObject(columnInfo.mileage_expensesIndex, MileageExpensesProxy.copyOrUpdate(realm, (MileageExpensesProxy.MileageExpensesColumnInfo) realm.getSchema().getColumnInfo(MileageExpenses.class), mileage_expensesObj, true, cache, flags));
            }
        }

        RealmList<TripStep> stepsList = realmObjectSource.realmGet$steps();
        if (stepsList != null) {
            RealmList<TripStep> stepsManagedCopy = new RealmList<TripStep>();
            for (int i = 0; i < stepsList.size(); i++) {
                TripStep stepsItem = stepsList.get(i);
                TripStep cachesteps = (TripStep) cache.get(stepsItem);
                if (cachesteps != null) {
                    stepsManagedCopy.add(cachesteps);
                } else {
                    stepsManagedCopy.add(TripStepRealmProxy.copyOrUpdate(realm, (TripStepRealmProxy.TripStepColumnInfo) realm.getSchema().getColumnInfo(TripStep.class), stepsItem, true, cache, flags));
                }
            }
            // The rebuilt list of managed items replaces the stored list in the builder.
            builder.addObjectList(columnInfo.stepsIndex, stepsManagedCopy);
        } else {
            // A null source list is sent as an empty list, so update clears the stored list,
            // whereas copy leaves the list untouched for a null source.
            builder.addObjectList(columnInfo.stepsIndex, new RealmList<TripStep>());
        }

        RealmList<TripStop> pendingTripStopsList = realmObjectSource.realmGet$pendingTripStops();
        if (pendingTripStopsList != null) {
            RealmList<TripStop> pendingTripStopsManagedCopy = new RealmList<TripStop>();
            for (int i = 0; i < pendingTripStopsList.size(); i++) {
                TripStop pendingTripStopsItem = pendingTripStopsList.get(i);
                TripStop cachependingTripStops = (TripStop) cache.get(pendingTripStopsItem);
                if (cachependingTripStops != null) {
                    pendingTripStopsManagedCopy.add(cachependingTripStops);
                } else {
                    pendingTripStopsManagedCopy.add(TripStopRealmProxy.copyOrUpdate(realm, (TripStopRealmProxy.TripStopColumnInfo) realm.getSchema().getColumnInfo(TripStop.class), pendingTripStopsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.pendingTripStopsIndex, pendingTripStopsManagedCopy);
        } else {
            builder.addObjectList(columnInfo.pendingTripStopsIndex, new RealmList<TripStop>());
        }

        RealmList<Tag> tagsList = realmObjectSource.realmGet$tags();
        if (tagsList != null) {
            RealmList<Tag> tagsManagedCopy = new RealmList<Tag>();
            for (int i = 0; i < tagsList.size(); i++) {
                Tag tagsItem = tagsList.get(i);
                Tag cachetags = (Tag) cache.get(tagsItem);
                if (cachetags != null) {
                    tagsManagedCopy.add(cachetags);
                } else {
                    tagsManagedCopy.add(TagRealmProxy.copyOrUpdate(realm, (TagRealmProxy.TagColumnInfo) realm.getSchema().getColumnInfo(Tag.class), tagsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.tagsIndex, tagsManagedCopy);
        } else {
            builder.addObjectList(columnInfo.tagsIndex, new RealmList<Tag>());
        }
        // The integer list is passed as read from the source, with no empty-list substitute for
        // null.
        builder.addIntegerList(columnInfo.user_vehiclesIndex, realmObjectSource.realmGet$user_vehicles());

        RealmList<UserVehicle> trip_vehiclesList = realmObjectSource.realmGet$trip_vehicles();
        if (trip_vehiclesList != null) {
            RealmList<UserVehicle> trip_vehiclesManagedCopy = new RealmList<UserVehicle>();
            for (int i = 0; i < trip_vehiclesList.size(); i++) {
                UserVehicle trip_vehiclesItem = trip_vehiclesList.get(i);
                UserVehicle cachetrip_vehicles = (UserVehicle) cache.get(trip_vehiclesItem);
                if (cachetrip_vehicles != null) {
                    trip_vehiclesManagedCopy.add(cachetrip_vehicles);
                } else {
                    trip_vehiclesManagedCopy.add(UserVehicleRealmProxy.copyOrUpdate(realm, (UserVehicleRealmProxy.UserVehicleColumnInfo) realm.getSchema().getColumnInfo(UserVehicle.class), trip_vehiclesItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.trip_vehiclesIndex, trip_vehiclesManagedCopy);
        } else {
            builder.addObjectList(columnInfo.trip_vehiclesIndex, new RealmList<UserVehicle>());
        }

        Planned_Route planned_routeObj = realmObjectSource.realmGet$planned_route();
        if (planned_routeObj == null) {
            builder.addNull(columnInfo.planned_routeIndex);
        } else {
            Planned_Route cacheplanned_route = (Planned_Route) cache.get(planned_routeObj);
            if (cacheplanned_route != null) {
                builder.addObject(columnInfo.planned_routeIndex, cacheplanned_route);
            } else {
                builder.addObject(columnInfo.planned_routeIndex, Planned_RouteRealmProxy.copyOrUpdate(realm, (Planned_RouteRealmProxy.Planned_RouteColumnInfo) realm.getSchema().getColumnInfo(Planned_Route.class), planned_routeObj, true, cache, flags));
            }
        }

        BeaconDevice beaconObj = realmObjectSource.realmGet$beacon();
        if (beaconObj == null) {
            builder.addNull(columnInfo.beaconIndex);
        } else {
            BeaconDevice cachebeacon = (BeaconDevice) cache.get(beaconObj);
            if (cachebeacon != null) {
                builder.addObject(columnInfo.beaconIndex, cachebeacon);
            } else {
                builder.addObject(columnInfo.beaconIndex, BeaconDeviceRealmProxy.copyOrUpdate(realm, (BeaconDeviceRealmProxy.BeaconDeviceColumnInfo) realm.getSchema().getColumnInfo(BeaconDevice.class), beaconObj, true, cache, flags));
            }
        }

        PSTrip driver_tripObj = realmObjectSource.realmGet$driver_trip();
        if (driver_tripObj == null) {
            builder.addNull(columnInfo.driver_tripIndex);
        } else {
            PSTrip cachedriver_trip = (PSTrip) cache.get(driver_tripObj);
            if (cachedriver_trip != null) {
                builder.addObject(columnInfo.driver_tripIndex, cachedriver_trip);
            } else {
                // A driver_trip leading back to this trip finds the proxy that copyOrUpdate cached
                // for it, so the recursion ends there.
                builder.addObject(columnInfo.driver_tripIndex, copyOrUpdate(realm, (PSTripRealmProxy.PSTripColumnInfo) realm.getSchema().getColumnInfo(PSTrip.class), driver_tripObj, true, cache, flags));
            }
        }
        builder.addBoolean(columnInfo.is_driverIndex, realmObjectSource.realmGet$is_driver());

        Group groupObj = realmObjectSource.realmGet$group();
        if (groupObj == null) {
            builder.addNull(columnInfo.groupIndex);
        } else {
            Group cachegroup = (Group) cache.get(groupObj);
            if (cachegroup != null) {
                builder.addObject(columnInfo.groupIndex, cachegroup);
            } else {
                builder.addObject(columnInfo.groupIndex, GroupRealmProxy.copyOrUpdate(realm, (GroupRealmProxy.GroupColumnInfo) realm.getSchema().getColumnInfo(Group.class), groupObj, true, cache, flags));
            }
        }

        Stats statsObj = realmObjectSource.realmGet$stats();
        if (statsObj == null) {
            builder.addNull(columnInfo.statsIndex);
        } else {
            Stats cachestats = (Stats) cache.get(statsObj);
            if (cachestats != null) {
                builder.addObject(columnInfo.statsIndex, cachestats);
            } else {
                builder.addObject(columnInfo.statsIndex, StatsRealmProxy.copyOrUpdate(realm, (StatsRealmProxy.StatsColumnInfo) realm.getSchema().getColumnInfo(Stats.class), statsObj, true, cache, flags));
            }
        }
        builder.addInteger(columnInfo.revisedIndex, realmObjectSource.realmGet$revised());
        builder.addBoolean(columnInfo.deletedIndex, realmObjectSource.realmGet$deleted());
        builder.addBoolean(columnInfo.allow_mergeIndex, realmObjectSource.realmGet$allow_merge());
        builder.addInteger(columnInfo.merge_withIndex, realmObjectSource.realmGet$merge_with());
        builder.addInteger(columnInfo.approval_statusIndex, realmObjectSource.realmGet$approval_status());
        builder.addBoolean(columnInfo.auto_taggedIndex, realmObjectSource.realmGet$auto_tagged());

        PSTripCacheableProperties cacheablePropertiesObj = realmObjectSource.realmGet$cacheableProperties();
        if (cacheablePropertiesObj == null) {
            builder.addNull(columnInfo.cacheablePropertiesIndex);
        } else {
            PSTripCacheableProperties cachecacheableProperties = (PSTripCacheableProperties) cache.get(cacheablePropertiesObj);
            if (cachecacheableProperties != null) {
                builder.addObject(columnInfo.cacheablePropertiesIndex, cachecacheableProperties);
            } else {
                builder.addObject(columnInfo.cacheablePropertiesIndex, PSTripCacheablePropertiesRealmProxy.copyOrUpdate(realm, (PSTripCacheablePropertiesRealmProxy.PSTripCacheablePropertiesColumnInfo) realm.getSchema().getColumnInfo(PSTripCacheableProperties.class), cacheablePropertiesObj, true, cache, flags));
            }
        }

        // The collected values are written to the existing object in one call; the builder writes
        // nothing to this row before this point.
        builder.updateExistingTopLevelObject();
        // Returns the proxy that copyOrUpdate made for the existing row, not newObject.
        return realmObject;
    }

    /**
     * Equality is by stored row, not by field values: both proxies must share the Realm path,
     * frozen state, shared-Realm version, table name and object key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            PSTripRealmProxy other = (PSTripRealmProxy) o;
            BaseRealm realm = proxyState.getRealm$realm();
            BaseRealm otherRealm = other.proxyState.getRealm$realm();
            String path = realm.getPath();
            String otherPath = otherRealm.getPath();
            if (path != null ? !path.equals(otherPath) : otherPath != null) {
                return false;
            }
            // A frozen and a live proxy of the same row are never equal.
            if (realm.isFrozen() != otherRealm.isFrozen()) {
                return false;
            }
            // Proxies of the same row read at different versions are not equal.
            if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
                return false;
            }
            String tableName = proxyState.getRow$realm().getTable().getName();
            String otherTableName = other.proxyState.getRow$realm().getTable().getName();
            if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
                return false;
            }
            // With everything else equal, the object keys decide.
            return proxyState.getRow$realm().getObjectKey() == other.proxyState.getRow$realm().getObjectKey();
        }
        return false;
    }

    /**
     * Hashes only the path, the table name and the object key, which equal proxies share. Proxies
     * that differ only in version or frozen state collide but are unequal. Example: a null path, a
     * null table name and key 5 give ((17 × 31) × 31) × 31 + 5 = 506452.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The key's high 32 bits are XOR-ed onto its low 32 bits before the int cast, so key
        // 4294967297 contributes 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
}
