/*
 * Routes Realm persistence work for a fixed set of model classes to the generated proxy class that
 * implements it for each model. Most methods compare the incoming class, class name or object's
 * class by exact equality against the same ordered list. They call the matching static proxy
 * method or constructor, cast the result back to the caller's generic type, and end in the base
 * mediator's missing-proxy exception when nothing matches. The only field is an unmodifiable set
 * of the model classes, built once when the class loads. newInstance also fills a shared object
 * context before constructing a proxy and clears it afterwards.
 */
package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every class in MODEL_CLASSES also needs a branch in each dispatch chain below. A class that is
 * in the set but missing from one chain reaches that chain's final else and throws the
 * missing-proxy exception. So a model class has to be added to, or removed from, the set and every
 * chain together. A branch that names a proxy which no longer exists stops the file from
 * compiling, so a half-done removal shows up at build time rather than at run time.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Holds the 83 model classes added in the static block below. It is assigned exactly once,
     * during class initialization, and only an unmodifiable view is stored. Every call to
     * getModelClasses therefore hands out this same instance, and its contents cannot change for
     * the life of the process. Each of the dispatch chains in this class lists the same 83 classes
     * in the same order as this block.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // An initial capacity of 83 makes the backing HashMap round up to a table of 128 buckets,
        // whose resize threshold at the default 0.75 load factor is 96. The 83 adds that follow
        // therefore never trigger a rehash. If the list grew past 96 classes, the set would still
        // work and would simply resize once during this block.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(83);
        // The order of these adds has no effect on the result, because a HashSet keeps no order,
        // so code that iterates getModelClasses must not rely on seeing Survey first. Adding a
        // class a second time would make add return false and leave the size unchanged. A
        // duplicated line here would therefore neither fail nor alter the set.
        modelClasses.add(nl.syvemex.passenger.survey.Survey.class);
        modelClasses.add(nl.syvemex.passenger.survey.Promotion.class);
        modelClasses.add(nl.syvemex.passenger.model.vehicle.VehicleClass.class);
        modelClasses.add(nl.syvemex.passenger.model.vehicle.Vehicle.class);
        modelClasses.add(nl.syvemex.passenger.model.vehicle.Vclass.class);
        modelClasses.add(nl.syvemex.passenger.model.vehicle.UserVehicle.class);
        modelClasses.add(nl.syvemex.passenger.model.vehicle.StatsUserVehicle.class);
        modelClasses.add(nl.syvemex.passenger.model.vehicle.Odometer.class);
        modelClasses.add(nl.syvemex.passenger.model.vehicle.FuelEfficiency.class);
        modelClasses.add(nl.syvemex.passenger.model.vehicle.Entries.class);
        modelClasses.add(nl.syvemex.passenger.model.vehicle.BeaconIdentity.class);
        modelClasses.add(nl.syvemex.passenger.model.vehicle.BeaconDevice.class);
        modelClasses.add(nl.syvemex.passenger.model.userstats.UserStats.class);
        modelClasses.add(nl.syvemex.passenger.model.userstats.ReportStats.class);
        modelClasses.add(nl.syvemex.passenger.model.userstats.ByTag.class);
        modelClasses.add(nl.syvemex.passenger.model.trip.TripStop.class);
        modelClasses.add(nl.syvemex.passenger.model.trip.TripStep.class);
        modelClasses.add(nl.syvemex.passenger.model.trip.Transit_details.class);
        modelClasses.add(nl.syvemex.passenger.model.trip.TDStop.class);
        modelClasses.add(nl.syvemex.passenger.model.trip.Step.class);
        modelClasses.add(nl.syvemex.passenger.model.trip.Stats.class);
        modelClasses.add(nl.syvemex.passenger.model.trip.RouteTime.class);
        modelClasses.add(nl.syvemex.passenger.model.trip.Route.class);
        modelClasses.add(nl.syvemex.passenger.model.trip.PaginationTrips.class);
        modelClasses.add(nl.syvemex.passenger.model.trip.Pagination.class);
        modelClasses.add(nl.syvemex.passenger.model.trip.PSTripsStats.class);
        modelClasses.add(nl.syvemex.passenger.model.trip.PSTripCacheableProperties.class);
        modelClasses.add(nl.syvemex.passenger.model.trip.PSTrip.class);
        modelClasses.add(nl.syvemex.passenger.model.trip.Next_Step.class);
        modelClasses.add(nl.syvemex.passenger.model.trip.Group.class);
        modelClasses.add(nl.syvemex.passenger.model.tracking.RealmLocation.class);
        modelClasses.add(nl.syvemex.passenger.model.tracking.Polyline.class);
        modelClasses.add(nl.syvemex.passenger.model.tracking.Location.class);
        modelClasses.add(nl.syvemex.passenger.model.tracking.LineVehicle.class);
        modelClasses.add(nl.syvemex.passenger.model.tracking.Line.class);
        modelClasses.add(nl.syvemex.passenger.model.tracking.Leg.class);
        modelClasses.add(nl.syvemex.passenger.model.tracking.GooglePlaceDetails.class);
        modelClasses.add(nl.syvemex.passenger.model.tracking.Geometry.class);
        modelClasses.add(nl.syvemex.passenger.model.tracking.GeofenceRealmLocation.class);
        modelClasses.add(nl.syvemex.passenger.model.tracking.Duration.class);
        modelClasses.add(nl.syvemex.passenger.model.tracking.Distance.class);
        modelClasses.add(nl.syvemex.passenger.model.tracking.Destination.class);
        modelClasses.add(nl.syvemex.passenger.model.tracking.CoordLocation.class);
        modelClasses.add(nl.syvemex.passenger.model.teams.UserTeam.class);
        modelClasses.add(nl.syvemex.passenger.model.teams.UserRole.class);
        modelClasses.add(nl.syvemex.passenger.model.teams.TeamStats.class);
        modelClasses.add(nl.syvemex.passenger.model.teams.TeamStatValue.class);
        modelClasses.add(nl.syvemex.passenger.model.teams.TeamMember.class);
        modelClasses.add(nl.syvemex.passenger.model.teams.TeamInvite.class);
        modelClasses.add(nl.syvemex.passenger.model.teams.Team.class);
        modelClasses.add(nl.syvemex.passenger.model.teams.Role.class);
        modelClasses.add(nl.syvemex.passenger.model.teams.Company.class);
        modelClasses.add(nl.syvemex.passenger.model.settings.Setting.class);
        modelClasses.add(nl.syvemex.passenger.model.reports.VehiclesCriteria.class);
        modelClasses.add(nl.syvemex.passenger.model.reports.ReportRule.class);
        modelClasses.add(nl.syvemex.passenger.model.reports.ReportExpenses.class);
        modelClasses.add(nl.syvemex.passenger.model.reports.Report.class);
        modelClasses.add(nl.syvemex.passenger.model.reports.PlacesCriteria.class);
        modelClasses.add(nl.syvemex.passenger.model.reports.PaginationReports.class);
        modelClasses.add(nl.syvemex.passenger.model.reports.History.class);
        modelClasses.add(nl.syvemex.passenger.model.reports.DateCriteria.class);
        modelClasses.add(nl.syvemex.passenger.model.reports.Criteria.class);
        modelClasses.add(nl.syvemex.passenger.model.reports.AutoSubmit.class);
        modelClasses.add(nl.syvemex.passenger.model.planning.Planned_Route.class);
        modelClasses.add(nl.syvemex.passenger.model.planning.AddressComponent.class);
        modelClasses.add(nl.syvemex.passenger.model.order.Total.class);
        modelClasses.add(nl.syvemex.passenger.model.order.ShippingAddress.class);
        modelClasses.add(nl.syvemex.passenger.model.order.Product.class);
        modelClasses.add(nl.syvemex.passenger.model.order.PaymentMethod.class);
        modelClasses.add(nl.syvemex.passenger.model.order.Order.class);
        modelClasses.add(nl.syvemex.passenger.model.order.Customer.class);
        modelClasses.add(nl.syvemex.passenger.model.mileage.Rules.class);
        modelClasses.add(nl.syvemex.passenger.model.mileage.MileageRates.class);
        modelClasses.add(nl.syvemex.passenger.model.mileage.MileageExpenses.class);
        modelClasses.add(nl.syvemex.passenger.model.Tag.class);
        modelClasses.add(nl.syvemex.passenger.model.Subscription.class);
        modelClasses.add(nl.syvemex.passenger.model.Plan.class);
        modelClasses.add(nl.syvemex.passenger.model.PSUser.class);
        modelClasses.add(nl.syvemex.passenger.model.Owner_data.class);
        modelClasses.add(nl.syvemex.passenger.model.NoInternetQueue.class);
        modelClasses.add(nl.syvemex.passenger.model.BeaconSetting.class);
        modelClasses.add(nl.syvemex.passenger.model.Agency.class);
        modelClasses.add(nl.syvemex.passenger.model.Addon.class);
        // Once wrapped, the set rejects add, remove and clear with UnsupportedOperationException.
        // The local modelClasses variable goes out of scope at the end of this block. The view
        // stored in MODEL_CLASSES is then the only path to the set, and no writable reference
        // remains reachable from this class.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Hands obj to the matching proxy's copyOrUpdate and returns the object that proxy produces,
     * cast back to E. The model class is recovered first. For an object that already is a proxy,
     * such as a TagRealmProxy, getClass().getSuperclass() yields Tag; for a plain new Tag(),
     * getClass() yields Tag directly, so both reach the same Tag branch. The update flag, the
     * cache and the import flags are forwarded unchanged. The column info each branch passes is
     * looked up in realm's schema on every call rather than held here.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Branches are tested top to bottom with Class.equals, so a Survey is matched after one
        // comparison while Addon, the last class, needs 83. Because equality is exact, no class
        // can satisfy two tests. Reordering the branches changes only how many comparisons a call
        // makes, never which proxy runs. The same class order is used in every chain of this
        // class, which lets the chains be compared side by side when one is edited.
        if (clazz.equals(nl.syvemex.passenger.survey.Survey.class)) {
            // getColumnInfo returns the base ColumnInfo, which must be cast to the exact type this
            // proxy's copyOrUpdate declares. For Survey that is the top-level
            // SurveyRealmProxy.SurveyColumnInfo. If the stored object is of another type, the cast throws
            // ClassCastException at run time.
            return clazz.cast(SurveyRealmProxy.copyOrUpdate(realm, (SurveyRealmProxy.SurveyColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.survey.Survey.class), (nl.syvemex.passenger.survey.Survey) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.survey.Promotion.class)) {
            // As in every branch, the ColumnInfo comes from realm.getSchema() at call time, so
            // each Realm passed in supplies its own column info and the mediator stores none. The
            // cast of obj to Promotion cannot fail. clazz equals Promotion, and clazz was taken
            // either from obj's own class or from the superclass of a proxy of Promotion.
            return clazz.cast(PromotionRealmProxy.copyOrUpdate(realm, (PromotionRealmProxy.PromotionColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.survey.Promotion.class), (nl.syvemex.passenger.survey.Promotion) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.VehicleClass.class)) {
            // This branch uses VehicleClassProxy, and the column info is cast to
            // VehicleClassProxy.VehicleClassColumnInfo. The same proxy name appears in the
            // VehicleClass branches of createColumnInfo, createDetachedCopy,
            // createOrUpdateUsingJsonObject, the expected schema map, insert and newInstance.
            // Renaming that proxy means changing all seven places together, or the file stops
            // compiling.
            return clazz.cast(VehicleClassProxy.copyOrUpdate(realm, (VehicleClassProxy.VehicleClassColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.vehicle.VehicleClass.class), (nl.syvemex.passenger.model.vehicle.VehicleClass) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Vehicle.class)) {
            // Vehicle, VehicleClass and Vclass are three separate model classes. Class.equals
            // compares the Class objects themselves, not their names. A Vehicle therefore never
            // lands in the VehicleClass branch above, and a VehicleClass never lands here, even
            // though one simple name begins with the other.
            return clazz.cast(VehicleRealmProxy.copyOrUpdate(realm, (VehicleRealmProxy.VehicleColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.vehicle.Vehicle.class), (nl.syvemex.passenger.model.vehicle.Vehicle) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Vclass.class)) {
            // A plain subclass of Vclass does not reach this branch. getClass would return the
            // subclass itself, which equals no listed class, so the call ends in the exception at
            // the bottom of the chain. Only a Vclass or a proxy whose direct superclass is Vclass
            // arrives here, which is why the argument cast to Vclass holds.
            return clazz.cast(VclassRealmProxy.copyOrUpdate(realm, (VclassRealmProxy.VclassColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.vehicle.Vclass.class), (nl.syvemex.passenger.model.vehicle.Vclass) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.UserVehicle.class)) {
            // UserVehicle and StatsUserVehicle share a suffix with Vehicle, but each has its own
            // branch and its own proxy. The equality test never matches by name fragment, so the
            // three are routed independently. UserVehicle and Vehicle are both among the classes
            // hasPrimaryKeyImpl reports true for, while StatsUserVehicle is not.
            return clazz.cast(UserVehicleRealmProxy.copyOrUpdate(realm, (UserVehicleRealmProxy.UserVehicleColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.vehicle.UserVehicle.class), (nl.syvemex.passenger.model.vehicle.UserVehicle) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.StatsUserVehicle.class)) {
            return clazz.cast(StatsUserVehicleRealmProxy.copyOrUpdate(realm, (StatsUserVehicleRealmProxy.StatsUserVehicleColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.vehicle.StatsUserVehicle.class), (nl.syvemex.passenger.model.vehicle.StatsUserVehicle) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Odometer.class)) {
            // Odometer is the eighth test, so its copy starts after eight equals calls. It is not
            // in the hasPrimaryKeyImpl list, and isEmbedded returns false for it, like every class
            // in this chain.
            return clazz.cast(OdometerRealmProxy.copyOrUpdate(realm, (OdometerRealmProxy.OdometerColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.vehicle.Odometer.class), (nl.syvemex.passenger.model.vehicle.Odometer) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.FuelEfficiency.class)) {
            return clazz.cast(FuelEfficiencyRealmProxy.copyOrUpdate(realm, (FuelEfficiencyRealmProxy.FuelEfficiencyColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.vehicle.FuelEfficiency.class), (nl.syvemex.passenger.model.vehicle.FuelEfficiency) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Entries.class)) {
            return clazz.cast(EntriesRealmProxy.copyOrUpdate(realm, (EntriesRealmProxy.EntriesColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.vehicle.Entries.class), (nl.syvemex.passenger.model.vehicle.Entries) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.BeaconIdentity.class)) {
            return clazz.cast(BeaconIdentityRealmProxy.copyOrUpdate(realm, (BeaconIdentityRealmProxy.BeaconIdentityColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.vehicle.BeaconIdentity.class), (nl.syvemex.passenger.model.vehicle.BeaconIdentity) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.BeaconDevice.class)) {
            return clazz.cast(BeaconDeviceRealmProxy.copyOrUpdate(realm, (BeaconDeviceRealmProxy.BeaconDeviceColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.vehicle.BeaconDevice.class), (nl.syvemex.passenger.model.vehicle.BeaconDevice) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.userstats.UserStats.class)) {
            // flags is forwarded untouched in this and every branch; this method neither reads nor
            // changes the import flags, so whatever they select happens inside the proxy's
            // copyOrUpdate. This method never iterates the set, so an empty set raises nothing
            // here. Whether an empty set is acceptable is decided by the proxy alone.
            return clazz.cast(UserStatsRealmProxy.copyOrUpdate(realm, (UserStatsRealmProxy.UserStatsColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.userstats.UserStats.class), (nl.syvemex.passenger.model.userstats.UserStats) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.userstats.ReportStats.class)) {
            return clazz.cast(ReportStatsRealmProxy.copyOrUpdate(realm, (ReportStatsRealmProxy.ReportStatsColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.userstats.ReportStats.class), (nl.syvemex.passenger.model.userstats.ReportStats) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.userstats.ByTag.class)) {
            return clazz.cast(ByTagRealmProxy.copyOrUpdate(realm, (ByTagRealmProxy.ByTagColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.userstats.ByTag.class), (nl.syvemex.passenger.model.userstats.ByTag) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.TripStop.class)) {
            // TripStop, TripStep and TDStop are distinct classes with their own proxies. A TDStop
            // object fails this TripStop test and the TripStep and Transit_details tests after it.
            // It reaches its own branch on the third comparison after this one.
            return clazz.cast(TripStopRealmProxy.copyOrUpdate(realm, (TripStopRealmProxy.TripStopColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.trip.TripStop.class), (nl.syvemex.passenger.model.trip.TripStop) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.TripStep.class)) {
            return clazz.cast(TripStepRealmProxy.copyOrUpdate(realm, (TripStepRealmProxy.TripStepColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.trip.TripStep.class), (nl.syvemex.passenger.model.trip.TripStep) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Transit_details.class)) {
            return clazz.cast(Transit_detailsRealmProxy.copyOrUpdate(realm, (Transit_detailsRealmProxy.Transit_detailsColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.trip.Transit_details.class), (nl.syvemex.passenger.model.trip.Transit_details) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.TDStop.class)) {
            return clazz.cast(TDStopRealmProxy.copyOrUpdate(realm, (TDStopRealmProxy.TDStopColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.trip.TDStop.class), (nl.syvemex.passenger.model.trip.TDStop) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Step.class)) {
            // Step here is the trip-package class; TripStep and Next_Step are separate classes
            // with separate proxies. The argument cast names the fully qualified trip.Step type,
            // so it is unambiguous even though no import brings any Step into scope.
            return clazz.cast(StepRealmProxy.copyOrUpdate(realm, (StepRealmProxy.StepColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.trip.Step.class), (nl.syvemex.passenger.model.trip.Step) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Stats.class)) {
            return clazz.cast(StatsRealmProxy.copyOrUpdate(realm, (StatsRealmProxy.StatsColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.trip.Stats.class), (nl.syvemex.passenger.model.trip.Stats) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.RouteTime.class)) {
            return clazz.cast(RouteTimeRealmProxy.copyOrUpdate(realm, (RouteTimeRealmProxy.RouteTimeColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.trip.RouteTime.class), (nl.syvemex.passenger.model.trip.RouteTime) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Route.class)) {
            return clazz.cast(RouteRealmProxy.copyOrUpdate(realm, (RouteRealmProxy.RouteColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.trip.Route.class), (nl.syvemex.passenger.model.trip.Route) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PaginationTrips.class)) {
            // PaginationTrips, Pagination and, further down, PaginationReports are three unrelated
            // classes as far as this dispatch is concerned. Each needs its own branch here and in
            // every other chain. Matching is exact, so a PaginationReports object is never handled
            // by the Pagination proxy, and a Pagination never by either of the others.
            return clazz.cast(PaginationTripsRealmProxy.copyOrUpdate(realm, (PaginationTripsRealmProxy.PaginationTripsColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.trip.PaginationTrips.class), (nl.syvemex.passenger.model.trip.PaginationTrips) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Pagination.class)) {
            return clazz.cast(PaginationRealmProxy.copyOrUpdate(realm, (PaginationRealmProxy.PaginationColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.trip.Pagination.class), (nl.syvemex.passenger.model.trip.Pagination) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTripsStats.class)) {
            return clazz.cast(PSTripsStatsRealmProxy.copyOrUpdate(realm, (PSTripsStatsRealmProxy.PSTripsStatsColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.trip.PSTripsStats.class), (nl.syvemex.passenger.model.trip.PSTripsStats) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTripCacheableProperties.class)) {
            return clazz.cast(PSTripCacheablePropertiesRealmProxy.copyOrUpdate(realm, (PSTripCacheablePropertiesRealmProxy.PSTripCacheablePropertiesColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.trip.PSTripCacheableProperties.class), (nl.syvemex.passenger.model.trip.PSTripCacheableProperties) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTrip.class)) {
            // PSTrip, at position 28, is tested after PSTripsStats and PSTripCacheableProperties.
            // All three are among the classes hasPrimaryKeyImpl reports true for, yet each still
            // goes only to its own proxy, because the test compares Class objects.
            return clazz.cast(PSTripRealmProxy.copyOrUpdate(realm, (PSTripRealmProxy.PSTripColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.trip.PSTrip.class), (nl.syvemex.passenger.model.trip.PSTrip) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Next_Step.class)) {
            return clazz.cast(Next_StepRealmProxy.copyOrUpdate(realm, (Next_StepRealmProxy.Next_StepColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.trip.Next_Step.class), (nl.syvemex.passenger.model.trip.Next_Step) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Group.class)) {
            return clazz.cast(GroupRealmProxy.copyOrUpdate(realm, (GroupRealmProxy.GroupColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.trip.Group.class), (nl.syvemex.passenger.model.trip.Group) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.RealmLocation.class)) {
            // RealmLocation, Location, GeofenceRealmLocation and CoordLocation each map to their
            // own proxy. The tests compare Class objects, so a GeofenceRealmLocation fails this
            // RealmLocation test despite the shared name. It reaches its own branch eight
            // comparisons later.
            return clazz.cast(RealmLocationRealmProxy.copyOrUpdate(realm, (RealmLocationRealmProxy.RealmLocationColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.tracking.RealmLocation.class), (nl.syvemex.passenger.model.tracking.RealmLocation) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Polyline.class)) {
            return clazz.cast(PolylineRealmProxy.copyOrUpdate(realm, (PolylineRealmProxy.PolylineColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.tracking.Polyline.class), (nl.syvemex.passenger.model.tracking.Polyline) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Location.class)) {
            return clazz.cast(LocationRealmProxy.copyOrUpdate(realm, (LocationRealmProxy.LocationColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.tracking.Location.class), (nl.syvemex.passenger.model.tracking.Location) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.LineVehicle.class)) {
            return clazz.cast(LineVehicleRealmProxy.copyOrUpdate(realm, (LineVehicleRealmProxy.LineVehicleColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.tracking.LineVehicle.class), (nl.syvemex.passenger.model.tracking.LineVehicle) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Line.class)) {
            // Line is tested after LineVehicle, but the order is irrelevant. equals on Line.class
            // is false for LineVehicle and the other way round, unlike a string prefix check,
            // which would let Line claim both.
            return clazz.cast(LineRealmProxy.copyOrUpdate(realm, (LineRealmProxy.LineColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.tracking.Line.class), (nl.syvemex.passenger.model.tracking.Line) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Leg.class)) {
            return clazz.cast(LegRealmProxy.copyOrUpdate(realm, (LegRealmProxy.LegColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.tracking.Leg.class), (nl.syvemex.passenger.model.tracking.Leg) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.GooglePlaceDetails.class)) {
            return clazz.cast(GooglePlaceDetailsRealmProxy.copyOrUpdate(realm, (GooglePlaceDetailsRealmProxy.GooglePlaceDetailsColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.tracking.GooglePlaceDetails.class), (nl.syvemex.passenger.model.tracking.GooglePlaceDetails) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Geometry.class)) {
            return clazz.cast(GeometryRealmProxy.copyOrUpdate(realm, (GeometryRealmProxy.GeometryColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.tracking.Geometry.class), (nl.syvemex.passenger.model.tracking.Geometry) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.GeofenceRealmLocation.class)) {
            return clazz.cast(GeofenceRealmLocationRealmProxy.copyOrUpdate(realm, (GeofenceRealmLocationRealmProxy.GeofenceRealmLocationColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.tracking.GeofenceRealmLocation.class), (nl.syvemex.passenger.model.tracking.GeofenceRealmLocation) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Duration.class)) {
            return clazz.cast(DurationRealmProxy.copyOrUpdate(realm, (DurationRealmProxy.DurationColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.tracking.Duration.class), (nl.syvemex.passenger.model.tracking.Duration) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Distance.class)) {
            return clazz.cast(DistanceRealmProxy.copyOrUpdate(realm, (DistanceRealmProxy.DistanceColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.tracking.Distance.class), (nl.syvemex.passenger.model.tracking.Distance) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Destination.class)) {
            return clazz.cast(DestinationRealmProxy.copyOrUpdate(realm, (DestinationRealmProxy.DestinationColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.tracking.Destination.class), (nl.syvemex.passenger.model.tracking.Destination) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.CoordLocation.class)) {
            return clazz.cast(CoordLocationRealmProxy.copyOrUpdate(realm, (CoordLocationRealmProxy.CoordLocationColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.tracking.CoordLocation.class), (nl.syvemex.passenger.model.tracking.CoordLocation) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.UserTeam.class)) {
            // This branch uses UserTeamProxy and its UserTeamColumnInfo. Every UserTeam branch in
            // this class names the same proxy, so a rename has to reach every chain at once.
            return clazz.cast(UserTeamProxy.copyOrUpdate(realm, (UserTeamProxy.UserTeamColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.teams.UserTeam.class), (nl.syvemex.passenger.model.teams.UserTeam) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.UserRole.class)) {
            return clazz.cast(UserRoleRealmProxy.copyOrUpdate(realm, (UserRoleRealmProxy.UserRoleColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.teams.UserRole.class), (nl.syvemex.passenger.model.teams.UserRole) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamStats.class)) {
            return clazz.cast(TeamStatsRealmProxy.copyOrUpdate(realm, (TeamStatsRealmProxy.TeamStatsColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.teams.TeamStats.class), (nl.syvemex.passenger.model.teams.TeamStats) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamStatValue.class)) {
            return clazz.cast(TeamStatValueRealmProxy.copyOrUpdate(realm, (TeamStatValueRealmProxy.TeamStatValueColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.teams.TeamStatValue.class), (nl.syvemex.passenger.model.teams.TeamStatValue) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamMember.class)) {
            return clazz.cast(TeamMemberRealmProxy.copyOrUpdate(realm, (TeamMemberRealmProxy.TeamMemberColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.teams.TeamMember.class), (nl.syvemex.passenger.model.teams.TeamMember) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamInvite.class)) {
            return clazz.cast(TeamInviteRealmProxy.copyOrUpdate(realm, (TeamInviteRealmProxy.TeamInviteColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.teams.TeamInvite.class), (nl.syvemex.passenger.model.teams.TeamInvite) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.Team.class)) {
            // Team is the fiftieth test. It appears after TeamStats, TeamStatValue, TeamMember and
            // TeamInvite, none of which can match a Team object. It sits among the classes
            // hasPrimaryKeyImpl reports true for, together with TeamMember and TeamInvite.
            return clazz.cast(TeamRealmProxy.copyOrUpdate(realm, (TeamRealmProxy.TeamColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.teams.Team.class), (nl.syvemex.passenger.model.teams.Team) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.Role.class)) {
            return clazz.cast(RoleRealmProxy.copyOrUpdate(realm, (RoleRealmProxy.RoleColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.teams.Role.class), (nl.syvemex.passenger.model.teams.Role) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.Company.class)) {
            return clazz.cast(CompanyRealmProxy.copyOrUpdate(realm, (CompanyRealmProxy.CompanyColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.teams.Company.class), (nl.syvemex.passenger.model.teams.Company) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.settings.Setting.class)) {
            // Setting here is the settings-package class. BeaconSetting is unrelated for dispatch
            // and has its own branch near the end of the chain, 28 comparisons after this one.
            return clazz.cast(SettingRealmProxy.copyOrUpdate(realm, (SettingRealmProxy.SettingColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.settings.Setting.class), (nl.syvemex.passenger.model.settings.Setting) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.VehiclesCriteria.class)) {
            return clazz.cast(VehiclesCriteriaRealmProxy.copyOrUpdate(realm, (VehiclesCriteriaRealmProxy.VehiclesCriteriaColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.reports.VehiclesCriteria.class), (nl.syvemex.passenger.model.reports.VehiclesCriteria) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.ReportRule.class)) {
            return clazz.cast(ReportRuleRealmProxy.copyOrUpdate(realm, (ReportRuleRealmProxy.ReportRuleColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.reports.ReportRule.class), (nl.syvemex.passenger.model.reports.ReportRule) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.ReportExpenses.class)) {
            return clazz.cast(ReportExpensesRealmProxy.copyOrUpdate(realm, (ReportExpensesRealmProxy.ReportExpensesColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.reports.ReportExpenses.class), (nl.syvemex.passenger.model.reports.ReportExpenses) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.Report.class)) {
            // Report shares a prefix with ReportRule, ReportExpenses and ReportStats, and Criteria
            // with VehiclesCriteria, PlacesCriteria and DateCriteria. Each of these is a separate
            // class with its own proxy, and each is matched only by its exact Class object.
            return clazz.cast(ReportRealmProxy.copyOrUpdate(realm, (ReportRealmProxy.ReportColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.reports.Report.class), (nl.syvemex.passenger.model.reports.Report) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.PlacesCriteria.class)) {
            return clazz.cast(PlacesCriteriaRealmProxy.copyOrUpdate(realm, (PlacesCriteriaRealmProxy.PlacesCriteriaColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.reports.PlacesCriteria.class), (nl.syvemex.passenger.model.reports.PlacesCriteria) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.PaginationReports.class)) {
            return clazz.cast(PaginationReportsRealmProxy.copyOrUpdate(realm, (PaginationReportsRealmProxy.PaginationReportsColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.reports.PaginationReports.class), (nl.syvemex.passenger.model.reports.PaginationReports) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.History.class)) {
            return clazz.cast(HistoryRealmProxy.copyOrUpdate(realm, (HistoryRealmProxy.HistoryColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.reports.History.class), (nl.syvemex.passenger.model.reports.History) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.DateCriteria.class)) {
            return clazz.cast(DateCriteriaRealmProxy.copyOrUpdate(realm, (DateCriteriaRealmProxy.DateCriteriaColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.reports.DateCriteria.class), (nl.syvemex.passenger.model.reports.DateCriteria) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.Criteria.class)) {
            return clazz.cast(CriteriaRealmProxy.copyOrUpdate(realm, (CriteriaRealmProxy.CriteriaColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.reports.Criteria.class), (nl.syvemex.passenger.model.reports.Criteria) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.AutoSubmit.class)) {
            return clazz.cast(AutoSubmitRealmProxy.copyOrUpdate(realm, (AutoSubmitRealmProxy.AutoSubmitColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.reports.AutoSubmit.class), (nl.syvemex.passenger.model.reports.AutoSubmit) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.planning.Planned_Route.class)) {
            return clazz.cast(Planned_RouteRealmProxy.copyOrUpdate(realm, (Planned_RouteRealmProxy.Planned_RouteColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.planning.Planned_Route.class), (nl.syvemex.passenger.model.planning.Planned_Route) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.planning.AddressComponent.class)) {
            // AddressComponent, from the planning package, is the sixty-fifth test. It is not
            // among the classes hasPrimaryKeyImpl reports true for. Like the rest, its column info
            // is cast to the subtype its own proxy declares.
            return clazz.cast(AddressComponentRealmProxy.copyOrUpdate(realm, (AddressComponentRealmProxy.AddressComponentColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.planning.AddressComponent.class), (nl.syvemex.passenger.model.planning.AddressComponent) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Total.class)) {
            return clazz.cast(TotalRealmProxy.copyOrUpdate(realm, (TotalRealmProxy.TotalColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.order.Total.class), (nl.syvemex.passenger.model.order.Total) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.order.ShippingAddress.class)) {
            return clazz.cast(ShippingAddressRealmProxy.copyOrUpdate(realm, (ShippingAddressRealmProxy.ShippingAddressColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.order.ShippingAddress.class), (nl.syvemex.passenger.model.order.ShippingAddress) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Product.class)) {
            return clazz.cast(ProductRealmProxy.copyOrUpdate(realm, (ProductRealmProxy.ProductColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.order.Product.class), (nl.syvemex.passenger.model.order.Product) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.order.PaymentMethod.class)) {
            return clazz.cast(PaymentMethodRealmProxy.copyOrUpdate(realm, (PaymentMethodRealmProxy.PaymentMethodColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.order.PaymentMethod.class), (nl.syvemex.passenger.model.order.PaymentMethod) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Order.class)) {
            // The cache passed here is the caller's own map, not a copy. Anything the Order proxy
            // records in it while copying stays visible to the caller after this returns. A later
            // call that passes the same map sees those entries too.
            return clazz.cast(OrderRealmProxy.copyOrUpdate(realm, (OrderRealmProxy.OrderColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.order.Order.class), (nl.syvemex.passenger.model.order.Order) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Customer.class)) {
            return clazz.cast(CustomerRealmProxy.copyOrUpdate(realm, (CustomerRealmProxy.CustomerColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.order.Customer.class), (nl.syvemex.passenger.model.order.Customer) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.mileage.Rules.class)) {
            return clazz.cast(RulesRealmProxy.copyOrUpdate(realm, (RulesRealmProxy.RulesColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.mileage.Rules.class), (nl.syvemex.passenger.model.mileage.Rules) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.mileage.MileageRates.class)) {
            return clazz.cast(MileageRatesRealmProxy.copyOrUpdate(realm, (MileageRatesRealmProxy.MileageRatesColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.mileage.MileageRates.class), (nl.syvemex.passenger.model.mileage.MileageRates) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.mileage.MileageExpenses.class)) {
            // This branch uses MileageExpensesProxy and casts to
            // MileageExpensesProxy.MileageExpensesColumnInfo. The MileageExpenses branch of every
            // other chain here names the same proxy.
            return clazz.cast(MileageExpensesProxy.copyOrUpdate(realm, (MileageExpensesProxy.MileageExpensesColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.mileage.MileageExpenses.class), (nl.syvemex.passenger.model.mileage.MileageExpenses) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.Tag.class)) {
            return clazz.cast(TagRealmProxy.copyOrUpdate(realm, (TagRealmProxy.TagColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.Tag.class), (nl.syvemex.passenger.model.Tag) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.Subscription.class)) {
            return clazz.cast(SubscriptionRealmProxy.copyOrUpdate(realm, (SubscriptionRealmProxy.SubscriptionColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.Subscription.class), (nl.syvemex.passenger.model.Subscription) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.Plan.class)) {
            return clazz.cast(PlanRealmProxy.copyOrUpdate(realm, (PlanRealmProxy.PlanColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.Plan.class), (nl.syvemex.passenger.model.Plan) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.PSUser.class)) {
            // PSUser is the seventy-eighth test. It appears in hasPrimaryKeyImpl's list, and its
            // proxy receives the same update flag, cache and flags as every other branch.
            return clazz.cast(PSUserRealmProxy.copyOrUpdate(realm, (PSUserRealmProxy.PSUserColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.PSUser.class), (nl.syvemex.passenger.model.PSUser) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.Owner_data.class)) {
            return clazz.cast(Owner_dataRealmProxy.copyOrUpdate(realm, (Owner_dataRealmProxy.Owner_dataColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.Owner_data.class), (nl.syvemex.passenger.model.Owner_data) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.NoInternetQueue.class)) {
            // NoInternetQueue is matched on the eightieth comparison. It is one of the 35 classes
            // hasPrimaryKeyImpl reports true for.
            return clazz.cast(NoInternetQueueRealmProxy.copyOrUpdate(realm, (NoInternetQueueRealmProxy.NoInternetQueueColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.NoInternetQueue.class), (nl.syvemex.passenger.model.NoInternetQueue) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.BeaconSetting.class)) {
            return clazz.cast(BeaconSettingRealmProxy.copyOrUpdate(realm, (BeaconSettingRealmProxy.BeaconSettingColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.BeaconSetting.class), (nl.syvemex.passenger.model.BeaconSetting) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.Agency.class)) {
            return clazz.cast(AgencyRealmProxy.copyOrUpdate(realm, (AgencyRealmProxy.AgencyColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.Agency.class), (nl.syvemex.passenger.model.Agency) obj, update, cache, flags));
        } else if (clazz.equals(nl.syvemex.passenger.model.Addon.class)) {
            // Addon is the last of the 83 tests, so copying an Addon costs 83 equals calls before
            // the proxy runs. A new class appended after it would cost one more comparison for
            // itself and none extra for any existing class.
            return clazz.cast(AddonRealmProxy.copyOrUpdate(realm, (AddonRealmProxy.AddonColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.Addon.class), (nl.syvemex.passenger.model.Addon) obj, update, cache, flags));
        } else {
            // Reached when clazz matches none of the listed classes. Examples are an object of a
            // model class this mediator does not list, or a plain subclass of a model class. The
            // exception is thrown, not returned, so the caller never gets a null or an uncopied
            // object back.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the ColumnInfo that the matching proxy builds from schemaInfo. copyOrUpdate later
     * fetches column info back through realm.getSchema().getColumnInfo and casts it to the
     * proxy-specific subtype, for example SurveyRealmProxy.SurveyColumnInfo. Those casts succeed
     * only if the column info the schema holds for each class is of the subtype its proxy
     * declares.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // checkClass from the base mediator runs before any branch is tried, so whatever it
        // rejects never reaches the equality chain. Only a class it accepts but that is still
        // missing from the chain ends in the exception at the bottom.
        checkClass(clazz);

        if (clazz.equals(nl.syvemex.passenger.survey.Survey.class)) {
            // The whole OsSchemaInfo is handed to the proxy, not a per-class part of it. The
            // caller can therefore pass the same schemaInfo object for every class in turn.
            return SurveyRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.survey.Promotion.class)) {
            return PromotionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.VehicleClass.class)) {
            // VehicleClassProxy builds this class's column info. It has to be the same proxy whose
            // column info subtype copyOrUpdate casts to for VehicleClass.
            return VehicleClassProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Vehicle.class)) {
            return VehicleRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Vclass.class)) {
            return VclassRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.UserVehicle.class)) {
            // UserVehicleRealmProxy builds the column info for UserVehicle; the result is returned
            // as the base ColumnInfo type. Callers that need the specific subtype must cast it, as
            // copyOrUpdate does.
            return UserVehicleRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.StatsUserVehicle.class)) {
            return StatsUserVehicleRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Odometer.class)) {
            return OdometerRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.FuelEfficiency.class)) {
            return FuelEfficiencyRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Entries.class)) {
            return EntriesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.BeaconIdentity.class)) {
            return BeaconIdentityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.BeaconDevice.class)) {
            return BeaconDeviceRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.userstats.UserStats.class)) {
            return UserStatsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.userstats.ReportStats.class)) {
            return ReportStatsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.userstats.ByTag.class)) {
            return ByTagRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.TripStop.class)) {
            return TripStopRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.TripStep.class)) {
            return TripStepRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Transit_details.class)) {
            return Transit_detailsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.TDStop.class)) {
            return TDStopRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Step.class)) {
            return StepRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Stats.class)) {
            return StatsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.RouteTime.class)) {
            return RouteTimeRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Route.class)) {
            // Route, RouteTime and the planning-package Planned_Route are different classes. A
            // RouteTime has already matched the test just above, and a Planned_Route fails this
            // one and continues down the chain.
            return RouteRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PaginationTrips.class)) {
            return PaginationTripsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Pagination.class)) {
            return PaginationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTripsStats.class)) {
            return PSTripsStatsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTripCacheableProperties.class)) {
            return PSTripCacheablePropertiesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTrip.class)) {
            // PSTrip's column info comes from PSTripRealmProxy, after 28 comparisons. Nothing here
            // caches the result, so each call builds a new ColumnInfo from the given schemaInfo.
            return PSTripRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Next_Step.class)) {
            return Next_StepRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Group.class)) {
            return GroupRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.RealmLocation.class)) {
            return RealmLocationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Polyline.class)) {
            return PolylineRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Location.class)) {
            return LocationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.LineVehicle.class)) {
            return LineVehicleRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Line.class)) {
            return LineRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Leg.class)) {
            return LegRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.GooglePlaceDetails.class)) {
            return GooglePlaceDetailsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Geometry.class)) {
            return GeometryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.GeofenceRealmLocation.class)) {
            return GeofenceRealmLocationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Duration.class)) {
            return DurationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Distance.class)) {
            return DistanceRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Destination.class)) {
            return DestinationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.CoordLocation.class)) {
            return CoordLocationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.UserTeam.class)) {
            return UserTeamProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.UserRole.class)) {
            return UserRoleRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamStats.class)) {
            // TeamStats and TeamStatValue are distinct from each other and from trip.Stats,
            // userstats.UserStats and PSTripsStats. Each of the five has its own branch and proxy,
            // and none of their tests can match another.
            return TeamStatsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamStatValue.class)) {
            return TeamStatValueRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamMember.class)) {
            return TeamMemberRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamInvite.class)) {
            return TeamInviteRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.Team.class)) {
            // Team's column info is built by TeamRealmProxy. This is the same proxy whose
            // TeamColumnInfo subtype copyOrUpdate casts to, so the two branches stay paired.
            return TeamRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.Role.class)) {
            return RoleRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.Company.class)) {
            return CompanyRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.settings.Setting.class)) {
            return SettingRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.VehiclesCriteria.class)) {
            return VehiclesCriteriaRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.ReportRule.class)) {
            return ReportRuleRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.ReportExpenses.class)) {
            return ReportExpensesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.Report.class)) {
            return ReportRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.PlacesCriteria.class)) {
            return PlacesCriteriaRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.PaginationReports.class)) {
            return PaginationReportsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.History.class)) {
            return HistoryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.DateCriteria.class)) {
            return DateCriteriaRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.Criteria.class)) {
            return CriteriaRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.AutoSubmit.class)) {
            return AutoSubmitRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.planning.Planned_Route.class)) {
            return Planned_RouteRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.planning.AddressComponent.class)) {
            // AddressComponent's column info comes from AddressComponentRealmProxy, the same proxy
            // newInstance constructs for this class.
            return AddressComponentRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Total.class)) {
            return TotalRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.order.ShippingAddress.class)) {
            return ShippingAddressRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Product.class)) {
            return ProductRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.order.PaymentMethod.class)) {
            return PaymentMethodRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Order.class)) {
            return OrderRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Customer.class)) {
            return CustomerRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.mileage.Rules.class)) {
            return RulesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.mileage.MileageRates.class)) {
            return MileageRatesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.mileage.MileageExpenses.class)) {
            // MileageExpensesProxy builds this column info, matching the proxy that copyOrUpdate
            // uses for MileageExpenses.
            return MileageExpensesProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.Tag.class)) {
            return TagRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.Subscription.class)) {
            return SubscriptionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.Plan.class)) {
            return PlanRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.PSUser.class)) {
            return PSUserRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.Owner_data.class)) {
            return Owner_dataRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.NoInternetQueue.class)) {
            return NoInternetQueueRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.BeaconSetting.class)) {
            return BeaconSettingRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.Agency.class)) {
            return AgencyRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(nl.syvemex.passenger.model.Addon.class)) {
            // Addon's branch is last here as in the other chains. The position matters only for
            // how many comparisons a lookup takes, which is 83 for Addon.
            return AddonRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached only for a class that checkClass let through but that has no branch above.
            // No ColumnInfo is built, so nothing partly created is returned.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns an unmanaged copy of realmObject made by the matching proxy's createDetachedCopy.
     * Every branch passes 0 as the starting depth together with the caller's maxDepth, so the copy
     * always starts at the object given. The caller's cache map is handed on as is, so any copy
     * data the proxy records stays in the caller's map after the call.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // Here the class is always taken from getSuperclass, without the instanceof check that
        // copyOrUpdate and insert make, so realmObject is expected to be a proxy instance. For a
        // TagRealmProxy the superclass is Tag, and this chain finds it. A plain new Tag() would
        // yield Tag's own parent class, which matches a branch only if that parent is itself a
        // listed model class; otherwise the call ends in the exception below.
        if (clazz.equals(nl.syvemex.passenger.survey.Survey.class)) {
            // The 0 is the depth of the object being copied. maxDepth is passed unchanged, so the
            // caller controls how deep the copy goes entirely through that argument.
            return clazz.cast(SurveyRealmProxy.createDetachedCopy((nl.syvemex.passenger.survey.Survey) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.survey.Promotion.class)) {
            return clazz.cast(PromotionRealmProxy.createDetachedCopy((nl.syvemex.passenger.survey.Promotion) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.VehicleClass.class)) {
            // The VehicleClass detached copy also goes through VehicleClassProxy, the proxy every
            // VehicleClass branch in this class names.
            return clazz.cast(VehicleClassProxy.createDetachedCopy((nl.syvemex.passenger.model.vehicle.VehicleClass) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Vehicle.class)) {
            return clazz.cast(VehicleRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.vehicle.Vehicle) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Vclass.class)) {
            return clazz.cast(VclassRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.vehicle.Vclass) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.UserVehicle.class)) {
            return clazz.cast(UserVehicleRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.vehicle.UserVehicle) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.StatsUserVehicle.class)) {
            return clazz.cast(StatsUserVehicleRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.vehicle.StatsUserVehicle) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Odometer.class)) {
            return clazz.cast(OdometerRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.vehicle.Odometer) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.FuelEfficiency.class)) {
            return clazz.cast(FuelEfficiencyRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.vehicle.FuelEfficiency) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Entries.class)) {
            return clazz.cast(EntriesRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.vehicle.Entries) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.BeaconIdentity.class)) {
            return clazz.cast(BeaconIdentityRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.vehicle.BeaconIdentity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.BeaconDevice.class)) {
            return clazz.cast(BeaconDeviceRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.vehicle.BeaconDevice) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.userstats.UserStats.class)) {
            // UserStats is the thirteenth test. Its detached copy receives the same cache map the
            // caller supplied, so copies of several objects made through one map share its
            // entries.
            return clazz.cast(UserStatsRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.userstats.UserStats) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.userstats.ReportStats.class)) {
            return clazz.cast(ReportStatsRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.userstats.ReportStats) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.userstats.ByTag.class)) {
            return clazz.cast(ByTagRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.userstats.ByTag) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.TripStop.class)) {
            return clazz.cast(TripStopRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.trip.TripStop) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.TripStep.class)) {
            return clazz.cast(TripStepRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.trip.TripStep) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Transit_details.class)) {
            return clazz.cast(Transit_detailsRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.trip.Transit_details) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.TDStop.class)) {
            return clazz.cast(TDStopRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.trip.TDStop) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Step.class)) {
            return clazz.cast(StepRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.trip.Step) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Stats.class)) {
            return clazz.cast(StatsRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.trip.Stats) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.RouteTime.class)) {
            return clazz.cast(RouteTimeRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.trip.RouteTime) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Route.class)) {
            return clazz.cast(RouteRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.trip.Route) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PaginationTrips.class)) {
            return clazz.cast(PaginationTripsRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.trip.PaginationTrips) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Pagination.class)) {
            return clazz.cast(PaginationRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.trip.Pagination) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTripsStats.class)) {
            return clazz.cast(PSTripsStatsRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.trip.PSTripsStats) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTripCacheableProperties.class)) {
            return clazz.cast(PSTripCacheablePropertiesRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.trip.PSTripCacheableProperties) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTrip.class)) {
            // PSTrip is found after 28 comparisons, and its copy starts at depth 0 with the
            // caller's maxDepth, exactly like the other 82 branches.
            return clazz.cast(PSTripRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.trip.PSTrip) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Next_Step.class)) {
            return clazz.cast(Next_StepRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.trip.Next_Step) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Group.class)) {
            return clazz.cast(GroupRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.trip.Group) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.RealmLocation.class)) {
            return clazz.cast(RealmLocationRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.tracking.RealmLocation) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Polyline.class)) {
            return clazz.cast(PolylineRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.tracking.Polyline) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Location.class)) {
            return clazz.cast(LocationRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.tracking.Location) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.LineVehicle.class)) {
            return clazz.cast(LineVehicleRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.tracking.LineVehicle) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Line.class)) {
            return clazz.cast(LineRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.tracking.Line) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Leg.class)) {
            return clazz.cast(LegRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.tracking.Leg) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.GooglePlaceDetails.class)) {
            return clazz.cast(GooglePlaceDetailsRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.tracking.GooglePlaceDetails) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Geometry.class)) {
            return clazz.cast(GeometryRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.tracking.Geometry) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.GeofenceRealmLocation.class)) {
            return clazz.cast(GeofenceRealmLocationRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.tracking.GeofenceRealmLocation) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Duration.class)) {
            return clazz.cast(DurationRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.tracking.Duration) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Distance.class)) {
            return clazz.cast(DistanceRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.tracking.Distance) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Destination.class)) {
            return clazz.cast(DestinationRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.tracking.Destination) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.CoordLocation.class)) {
            return clazz.cast(CoordLocationRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.tracking.CoordLocation) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.UserTeam.class)) {
            // UserTeamProxy makes the detached copy for UserTeam, just as it handles copyOrUpdate
            // and newInstance for it.
            return clazz.cast(UserTeamProxy.createDetachedCopy((nl.syvemex.passenger.model.teams.UserTeam) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.UserRole.class)) {
            return clazz.cast(UserRoleRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.teams.UserRole) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamStats.class)) {
            return clazz.cast(TeamStatsRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.teams.TeamStats) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamStatValue.class)) {
            return clazz.cast(TeamStatValueRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.teams.TeamStatValue) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamMember.class)) {
            return clazz.cast(TeamMemberRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.teams.TeamMember) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamInvite.class)) {
            return clazz.cast(TeamInviteRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.teams.TeamInvite) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.Team.class)) {
            // Team's detached copy comes from TeamRealmProxy, cast back to E through clazz.cast.
            // That cast holds because clazz, the superclass of the proxy, is Team.
            return clazz.cast(TeamRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.teams.Team) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.Role.class)) {
            return clazz.cast(RoleRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.teams.Role) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.Company.class)) {
            return clazz.cast(CompanyRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.teams.Company) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.settings.Setting.class)) {
            return clazz.cast(SettingRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.settings.Setting) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.VehiclesCriteria.class)) {
            return clazz.cast(VehiclesCriteriaRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.reports.VehiclesCriteria) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.ReportRule.class)) {
            return clazz.cast(ReportRuleRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.reports.ReportRule) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.ReportExpenses.class)) {
            return clazz.cast(ReportExpensesRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.reports.ReportExpenses) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.Report.class)) {
            return clazz.cast(ReportRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.reports.Report) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.PlacesCriteria.class)) {
            return clazz.cast(PlacesCriteriaRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.reports.PlacesCriteria) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.PaginationReports.class)) {
            return clazz.cast(PaginationReportsRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.reports.PaginationReports) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.History.class)) {
            return clazz.cast(HistoryRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.reports.History) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.DateCriteria.class)) {
            return clazz.cast(DateCriteriaRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.reports.DateCriteria) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.Criteria.class)) {
            return clazz.cast(CriteriaRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.reports.Criteria) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.AutoSubmit.class)) {
            return clazz.cast(AutoSubmitRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.reports.AutoSubmit) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.planning.Planned_Route.class)) {
            return clazz.cast(Planned_RouteRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.planning.Planned_Route) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.planning.AddressComponent.class)) {
            return clazz.cast(AddressComponentRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.planning.AddressComponent) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Total.class)) {
            return clazz.cast(TotalRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.order.Total) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.order.ShippingAddress.class)) {
            return clazz.cast(ShippingAddressRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.order.ShippingAddress) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Product.class)) {
            return clazz.cast(ProductRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.order.Product) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.order.PaymentMethod.class)) {
            return clazz.cast(PaymentMethodRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.order.PaymentMethod) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Order.class)) {
            // The Order copy is produced by OrderRealmProxy after 70 comparisons. Because
            // getSuperclass is used, an Order that is not a proxy does not get here.
            return clazz.cast(OrderRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.order.Order) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Customer.class)) {
            return clazz.cast(CustomerRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.order.Customer) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.mileage.Rules.class)) {
            return clazz.cast(RulesRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.mileage.Rules) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.mileage.MileageRates.class)) {
            return clazz.cast(MileageRatesRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.mileage.MileageRates) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.mileage.MileageExpenses.class)) {
            // MileageExpensesProxy produces the detached MileageExpenses copy. It is the same
            // proxy used for this class in every other chain.
            return clazz.cast(MileageExpensesProxy.createDetachedCopy((nl.syvemex.passenger.model.mileage.MileageExpenses) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.Tag.class)) {
            return clazz.cast(TagRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.Tag) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.Subscription.class)) {
            return clazz.cast(SubscriptionRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.Subscription) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.Plan.class)) {
            return clazz.cast(PlanRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.Plan) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.PSUser.class)) {
            return clazz.cast(PSUserRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.PSUser) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.Owner_data.class)) {
            return clazz.cast(Owner_dataRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.Owner_data) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.NoInternetQueue.class)) {
            return clazz.cast(NoInternetQueueRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.NoInternetQueue) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.BeaconSetting.class)) {
            return clazz.cast(BeaconSettingRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.BeaconSetting) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.Agency.class)) {
            return clazz.cast(AgencyRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.Agency) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(nl.syvemex.passenger.model.Addon.class)) {
            // This is the last test of the chain, so an Addon copy is found after 83 comparisons.
            return clazz.cast(AddonRealmProxy.createDetachedCopy((nl.syvemex.passenger.model.Addon) realmObject, 0, maxDepth, cache));
        } else {
            // Reached when the superclass of realmObject is not a listed model class. That
            // includes an object that is not a proxy and whose parent class is not a model class.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates or updates one object of clazz in realm from the fields of json, through the
     * matching proxy. Unlike copyOrUpdate, clazz is compared exactly as given, with no unwrapping.
     * Passing a proxy class such as TagRealmProxy.class therefore matches no branch and ends in
     * the exception. A JSONException raised while the proxy reads json propagates to the caller
     * unchanged, as the throws clause allows.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // checkClass runs before the chain and before json is touched. A class it refuses causes
        // no JSON to be read and no proxy to run.
        checkClass(clazz);

        if (clazz.equals(nl.syvemex.passenger.survey.Survey.class)) {
            // update is forwarded unchanged. This method picks the same branch for true and for
            // false, so any difference between creating and updating lives entirely in the proxy.
            return clazz.cast(SurveyRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.survey.Promotion.class)) {
            return clazz.cast(PromotionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.VehicleClass.class)) {
            // VehicleClassProxy handles the JSON for VehicleClass, matching the proxy used for
            // this class in the other chains.
            return clazz.cast(VehicleClassProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Vehicle.class)) {
            return clazz.cast(VehicleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Vclass.class)) {
            return clazz.cast(VclassRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.UserVehicle.class)) {
            return clazz.cast(UserVehicleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.StatsUserVehicle.class)) {
            return clazz.cast(StatsUserVehicleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Odometer.class)) {
            return clazz.cast(OdometerRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.FuelEfficiency.class)) {
            return clazz.cast(FuelEfficiencyRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Entries.class)) {
            return clazz.cast(EntriesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.BeaconIdentity.class)) {
            return clazz.cast(BeaconIdentityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.BeaconDevice.class)) {
            return clazz.cast(BeaconDeviceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.userstats.UserStats.class)) {
            // UserStats is matched on the thirteenth test. The json object passes to its proxy as
            // the same reference, not a copy, so any reads happen on the caller's object.
            return clazz.cast(UserStatsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.userstats.ReportStats.class)) {
            return clazz.cast(ReportStatsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.userstats.ByTag.class)) {
            return clazz.cast(ByTagRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.TripStop.class)) {
            return clazz.cast(TripStopRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.TripStep.class)) {
            return clazz.cast(TripStepRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Transit_details.class)) {
            return clazz.cast(Transit_detailsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.TDStop.class)) {
            return clazz.cast(TDStopRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Step.class)) {
            return clazz.cast(StepRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Stats.class)) {
            return clazz.cast(StatsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.RouteTime.class)) {
            return clazz.cast(RouteTimeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Route.class)) {
            return clazz.cast(RouteRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PaginationTrips.class)) {
            return clazz.cast(PaginationTripsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Pagination.class)) {
            return clazz.cast(PaginationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTripsStats.class)) {
            return clazz.cast(PSTripsStatsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTripCacheableProperties.class)) {
            return clazz.cast(PSTripCacheablePropertiesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTrip.class)) {
            // PSTrip's JSON is handled by PSTripRealmProxy after 28 comparisons. The result is
            // cast through clazz, which here is exactly PSTrip.class.
            return clazz.cast(PSTripRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Next_Step.class)) {
            return clazz.cast(Next_StepRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Group.class)) {
            return clazz.cast(GroupRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.RealmLocation.class)) {
            return clazz.cast(RealmLocationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Polyline.class)) {
            return clazz.cast(PolylineRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Location.class)) {
            return clazz.cast(LocationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.LineVehicle.class)) {
            return clazz.cast(LineVehicleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Line.class)) {
            return clazz.cast(LineRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Leg.class)) {
            return clazz.cast(LegRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.GooglePlaceDetails.class)) {
            return clazz.cast(GooglePlaceDetailsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Geometry.class)) {
            return clazz.cast(GeometryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.GeofenceRealmLocation.class)) {
            return clazz.cast(GeofenceRealmLocationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Duration.class)) {
            return clazz.cast(DurationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Distance.class)) {
            return clazz.cast(DistanceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Destination.class)) {
            return clazz.cast(DestinationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.CoordLocation.class)) {
            // CoordLocation is the last tracking-package class in the chain. The Location,
            // RealmLocation and GeofenceRealmLocation tests before it never match it, because the
            // comparison is on Class objects.
            return clazz.cast(CoordLocationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.UserTeam.class)) {
            return clazz.cast(UserTeamProxy.createOrUpdateFromJson(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.UserRole.class)) {
            return clazz.cast(UserRoleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamStats.class)) {
            return clazz.cast(TeamStatsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamStatValue.class)) {
            return clazz.cast(TeamStatValueRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamMember.class)) {
            return clazz.cast(TeamMemberRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamInvite.class)) {
            return clazz.cast(TeamInviteRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.Team.class)) {
            // Team's JSON goes to TeamRealmProxy with the caller's update flag. Team is among the
            // classes hasPrimaryKeyImpl reports true for.
            return clazz.cast(TeamRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.Role.class)) {
            return clazz.cast(RoleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.Company.class)) {
            return clazz.cast(CompanyRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.settings.Setting.class)) {
            return clazz.cast(SettingRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.VehiclesCriteria.class)) {
            return clazz.cast(VehiclesCriteriaRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.ReportRule.class)) {
            return clazz.cast(ReportRuleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.ReportExpenses.class)) {
            return clazz.cast(ReportExpensesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.Report.class)) {
            return clazz.cast(ReportRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.PlacesCriteria.class)) {
            return clazz.cast(PlacesCriteriaRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.PaginationReports.class)) {
            return clazz.cast(PaginationReportsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.History.class)) {
            return clazz.cast(HistoryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.DateCriteria.class)) {
            return clazz.cast(DateCriteriaRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.Criteria.class)) {
            return clazz.cast(CriteriaRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.AutoSubmit.class)) {
            return clazz.cast(AutoSubmitRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.planning.Planned_Route.class)) {
            return clazz.cast(Planned_RouteRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.planning.AddressComponent.class)) {
            return clazz.cast(AddressComponentRealmProxy.createOrUpdateFromJson(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Total.class)) {
            return clazz.cast(TotalRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.order.ShippingAddress.class)) {
            return clazz.cast(ShippingAddressRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Product.class)) {
            return clazz.cast(ProductRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.order.PaymentMethod.class)) {
            return clazz.cast(PaymentMethodRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Order.class)) {
            // Order's JSON is handled by OrderRealmProxy after 70 equality tests. Customer and
            // PaymentMethod, which follow it, have their own proxies.
            return clazz.cast(OrderRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Customer.class)) {
            return clazz.cast(CustomerRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.mileage.Rules.class)) {
            return clazz.cast(RulesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.mileage.MileageRates.class)) {
            return clazz.cast(MileageRatesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.mileage.MileageExpenses.class)) {
            return clazz.cast(MileageExpensesProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.Tag.class)) {
            return clazz.cast(TagRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.Subscription.class)) {
            return clazz.cast(SubscriptionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.Plan.class)) {
            return clazz.cast(PlanRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.PSUser.class)) {
            return clazz.cast(PSUserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.Owner_data.class)) {
            return clazz.cast(Owner_dataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.NoInternetQueue.class)) {
            return clazz.cast(NoInternetQueueRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.BeaconSetting.class)) {
            return clazz.cast(BeaconSettingRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.Agency.class)) {
            return clazz.cast(AgencyRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(nl.syvemex.passenger.model.Addon.class)) {
            // An Addon request reaches here after 83 equals calls.
            return clazz.cast(AddonRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // Reached for a class that checkClass accepted but that has no branch. Nothing has
            // been written to realm by this method at that point.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Maps the simple name stored for a model class back to its Class object. The strings here are
     * the ones getSimpleClassNameImpl returns, so the two methods must list exactly the same
     * names. Matching uses String.equals, which is exact and case-sensitive: "Tag" finds
     * model.Tag, while "tag" or a package-qualified name reaches the exception at the bottom.
     */
    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        // checkClassName runs before any string comparison, so whatever it refuses never reaches
        // the chain. If a null name got past it, the first className.equals call would throw
        // NullPointerException.
        checkClassName(className);

        // Names are tested top to bottom. "Survey" needs one comparison, and "Addon", the last,
        // needs 83.
        if (className.equals("Survey")) {
            return nl.syvemex.passenger.survey.Survey.class;
        } else if (className.equals("Promotion")) {
            return nl.syvemex.passenger.survey.Promotion.class;
        } else if (className.equals("VehicleClass")) {
            return nl.syvemex.passenger.model.vehicle.VehicleClass.class;
        } else if (className.equals("Vehicle")) {
            return nl.syvemex.passenger.model.vehicle.Vehicle.class;
        } else if (className.equals("Vclass")) {
            return nl.syvemex.passenger.model.vehicle.Vclass.class;
        } else if (className.equals("UserVehicle")) {
            return nl.syvemex.passenger.model.vehicle.UserVehicle.class;
        } else if (className.equals("StatsUserVehicle")) {
            return nl.syvemex.passenger.model.vehicle.StatsUserVehicle.class;
        } else if (className.equals("Odometer")) {
            return nl.syvemex.passenger.model.vehicle.Odometer.class;
        } else if (className.equals("FuelEfficiency")) {
            return nl.syvemex.passenger.model.vehicle.FuelEfficiency.class;
        } else if (className.equals("Entries")) {
            return nl.syvemex.passenger.model.vehicle.Entries.class;
        } else if (className.equals("BeaconIdentity")) {
            return nl.syvemex.passenger.model.vehicle.BeaconIdentity.class;
        } else if (className.equals("BeaconDevice")) {
            return nl.syvemex.passenger.model.vehicle.BeaconDevice.class;
        } else if (className.equals("UserStats")) {
            return nl.syvemex.passenger.model.userstats.UserStats.class;
        } else if (className.equals("ReportStats")) {
            return nl.syvemex.passenger.model.userstats.ReportStats.class;
        } else if (className.equals("ByTag")) {
            return nl.syvemex.passenger.model.userstats.ByTag.class;
        } else if (className.equals("TripStop")) {
            return nl.syvemex.passenger.model.trip.TripStop.class;
        } else if (className.equals("TripStep")) {
            return nl.syvemex.passenger.model.trip.TripStep.class;
        } else if (className.equals("Transit_details")) {
            return nl.syvemex.passenger.model.trip.Transit_details.class;
        } else if (className.equals("TDStop")) {
            return nl.syvemex.passenger.model.trip.TDStop.class;
        } else if (className.equals("Step")) {
            // "Step" maps only to the trip-package Step. "TripStep" and "Next_Step" are different
            // strings and map to their own classes, because equals never matches a substring.
            return nl.syvemex.passenger.model.trip.Step.class;
        } else if (className.equals("Stats")) {
            // "Stats" maps to trip.Stats. "TeamStats", "UserStats" and "PSTripsStats" are separate
            // names with separate entries.
            return nl.syvemex.passenger.model.trip.Stats.class;
        } else if (className.equals("RouteTime")) {
            return nl.syvemex.passenger.model.trip.RouteTime.class;
        } else if (className.equals("Route")) {
            return nl.syvemex.passenger.model.trip.Route.class;
        } else if (className.equals("PaginationTrips")) {
            return nl.syvemex.passenger.model.trip.PaginationTrips.class;
        } else if (className.equals("Pagination")) {
            return nl.syvemex.passenger.model.trip.Pagination.class;
        } else if (className.equals("PSTripsStats")) {
            return nl.syvemex.passenger.model.trip.PSTripsStats.class;
        } else if (className.equals("PSTripCacheableProperties")) {
            return nl.syvemex.passenger.model.trip.PSTripCacheableProperties.class;
        } else if (className.equals("PSTrip")) {
            // "PSTrip" is found after 28 comparisons; "PSTripsStats" and
            // "PSTripCacheableProperties", tested just before it, cannot match it.
            return nl.syvemex.passenger.model.trip.PSTrip.class;
        } else if (className.equals("Next_Step")) {
            return nl.syvemex.passenger.model.trip.Next_Step.class;
        } else if (className.equals("Group")) {
            return nl.syvemex.passenger.model.trip.Group.class;
        } else if (className.equals("RealmLocation")) {
            return nl.syvemex.passenger.model.tracking.RealmLocation.class;
        } else if (className.equals("Polyline")) {
            return nl.syvemex.passenger.model.tracking.Polyline.class;
        } else if (className.equals("Location")) {
            // "Location" returns tracking.Location, not RealmLocation or CoordLocation, because
            // the whole string must match.
            return nl.syvemex.passenger.model.tracking.Location.class;
        } else if (className.equals("LineVehicle")) {
            return nl.syvemex.passenger.model.tracking.LineVehicle.class;
        } else if (className.equals("Line")) {
            // The "Line" test comes after "LineVehicle", but order is irrelevant.
            // "LineVehicle".equals("Line") is false, so neither name can reach the other's class.
            return nl.syvemex.passenger.model.tracking.Line.class;
        } else if (className.equals("Leg")) {
            return nl.syvemex.passenger.model.tracking.Leg.class;
        } else if (className.equals("GooglePlaceDetails")) {
            return nl.syvemex.passenger.model.tracking.GooglePlaceDetails.class;
        } else if (className.equals("Geometry")) {
            return nl.syvemex.passenger.model.tracking.Geometry.class;
        } else if (className.equals("GeofenceRealmLocation")) {
            return nl.syvemex.passenger.model.tracking.GeofenceRealmLocation.class;
        } else if (className.equals("Duration")) {
            return nl.syvemex.passenger.model.tracking.Duration.class;
        } else if (className.equals("Distance")) {
            return nl.syvemex.passenger.model.tracking.Distance.class;
        } else if (className.equals("Destination")) {
            return nl.syvemex.passenger.model.tracking.Destination.class;
        } else if (className.equals("CoordLocation")) {
            return nl.syvemex.passenger.model.tracking.CoordLocation.class;
        } else if (className.equals("UserTeam")) {
            return nl.syvemex.passenger.model.teams.UserTeam.class;
        } else if (className.equals("UserRole")) {
            return nl.syvemex.passenger.model.teams.UserRole.class;
        } else if (className.equals("TeamStats")) {
            return nl.syvemex.passenger.model.teams.TeamStats.class;
        } else if (className.equals("TeamStatValue")) {
            return nl.syvemex.passenger.model.teams.TeamStatValue.class;
        } else if (className.equals("TeamMember")) {
            return nl.syvemex.passenger.model.teams.TeamMember.class;
        } else if (className.equals("TeamInvite")) {
            return nl.syvemex.passenger.model.teams.TeamInvite.class;
        } else if (className.equals("Team")) {
            // "Team" returns the teams-package Team on the fiftieth comparison. The longer names
            // that start with Team are tested earlier and never equal it.
            return nl.syvemex.passenger.model.teams.Team.class;
        } else if (className.equals("Role")) {
            return nl.syvemex.passenger.model.teams.Role.class;
        } else if (className.equals("Company")) {
            return nl.syvemex.passenger.model.teams.Company.class;
        } else if (className.equals("Setting")) {
            return nl.syvemex.passenger.model.settings.Setting.class;
        } else if (className.equals("VehiclesCriteria")) {
            return nl.syvemex.passenger.model.reports.VehiclesCriteria.class;
        } else if (className.equals("ReportRule")) {
            return nl.syvemex.passenger.model.reports.ReportRule.class;
        } else if (className.equals("ReportExpenses")) {
            return nl.syvemex.passenger.model.reports.ReportExpenses.class;
        } else if (className.equals("Report")) {
            return nl.syvemex.passenger.model.reports.Report.class;
        } else if (className.equals("PlacesCriteria")) {
            return nl.syvemex.passenger.model.reports.PlacesCriteria.class;
        } else if (className.equals("PaginationReports")) {
            return nl.syvemex.passenger.model.reports.PaginationReports.class;
        } else if (className.equals("History")) {
            return nl.syvemex.passenger.model.reports.History.class;
        } else if (className.equals("DateCriteria")) {
            return nl.syvemex.passenger.model.reports.DateCriteria.class;
        } else if (className.equals("Criteria")) {
            return nl.syvemex.passenger.model.reports.Criteria.class;
        } else if (className.equals("AutoSubmit")) {
            return nl.syvemex.passenger.model.reports.AutoSubmit.class;
        } else if (className.equals("Planned_Route")) {
            return nl.syvemex.passenger.model.planning.Planned_Route.class;
        } else if (className.equals("AddressComponent")) {
            // "AddressComponent" maps to the planning-package class. getSimpleClassNameImpl
            // returns the same spelling for it, so the round trip is exact.
            return nl.syvemex.passenger.model.planning.AddressComponent.class;
        } else if (className.equals("Total")) {
            return nl.syvemex.passenger.model.order.Total.class;
        } else if (className.equals("ShippingAddress")) {
            return nl.syvemex.passenger.model.order.ShippingAddress.class;
        } else if (className.equals("Product")) {
            return nl.syvemex.passenger.model.order.Product.class;
        } else if (className.equals("PaymentMethod")) {
            return nl.syvemex.passenger.model.order.PaymentMethod.class;
        } else if (className.equals("Order")) {
            // "Order" returns the order-package Order class. The name carries no package, so the
            // model classes listed here need distinct simple names for this lookup to be
            // unambiguous.
            return nl.syvemex.passenger.model.order.Order.class;
        } else if (className.equals("Customer")) {
            return nl.syvemex.passenger.model.order.Customer.class;
        } else if (className.equals("Rules")) {
            return nl.syvemex.passenger.model.mileage.Rules.class;
        } else if (className.equals("MileageRates")) {
            return nl.syvemex.passenger.model.mileage.MileageRates.class;
        } else if (className.equals("MileageExpenses")) {
            return nl.syvemex.passenger.model.mileage.MileageExpenses.class;
        } else if (className.equals("Tag")) {
            return nl.syvemex.passenger.model.Tag.class;
        } else if (className.equals("Subscription")) {
            return nl.syvemex.passenger.model.Subscription.class;
        } else if (className.equals("Plan")) {
            return nl.syvemex.passenger.model.Plan.class;
        } else if (className.equals("PSUser")) {
            return nl.syvemex.passenger.model.PSUser.class;
        } else if (className.equals("Owner_data")) {
            return nl.syvemex.passenger.model.Owner_data.class;
        } else if (className.equals("NoInternetQueue")) {
            return nl.syvemex.passenger.model.NoInternetQueue.class;
        } else if (className.equals("BeaconSetting")) {
            return nl.syvemex.passenger.model.BeaconSetting.class;
        } else if (className.equals("Agency")) {
            return nl.syvemex.passenger.model.Agency.class;
        } else if (className.equals("Addon")) {
            // "Addon" is matched after 83 string comparisons.
            return nl.syvemex.passenger.model.Addon.class;
        } else {
            // Reached for a name that passed checkClassName but matches none of the 83 strings.
            // The name itself, not a class, is passed to build the exception.
            throw getMissingProxyClassException(className);
        }
    }

    /**
     * Builds a new map from each model class to the OsObjectSchemaInfo its proxy reports as
     * expected. A fresh HashMap is created on every call, so a caller may add to or remove from
     * the result without affecting MODEL_CLASSES or any later call. Each call also repeats all 83
     * proxy lookups.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A capacity of 83 gives a 128-bucket table with a threshold of 96, so the 83 puts below
        // fill it without a rehash.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(83);
        // Each key has to be a class from MODEL_CLASSES and should appear once. Putting the same
        // class twice would keep only the second value, because HashMap.put replaces an existing
        // entry.
        infoMap.put(nl.syvemex.passenger.survey.Survey.class, SurveyRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.survey.Promotion.class, PromotionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.vehicle.VehicleClass.class, VehicleClassProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.vehicle.Vehicle.class, VehicleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.vehicle.Vclass.class, VclassRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.vehicle.UserVehicle.class, UserVehicleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.vehicle.StatsUserVehicle.class, StatsUserVehicleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.vehicle.Odometer.class, OdometerRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.vehicle.FuelEfficiency.class, FuelEfficiencyRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.vehicle.Entries.class, EntriesRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.vehicle.BeaconIdentity.class, BeaconIdentityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.vehicle.BeaconDevice.class, BeaconDeviceRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.userstats.UserStats.class, UserStatsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.userstats.ReportStats.class, ReportStatsRealmProxy.getSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.userstats.ByTag.class, ByTagRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.trip.TripStop.class, TripStopRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.trip.TripStep.class, TripStepRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.trip.Transit_details.class, Transit_detailsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.trip.TDStop.class, TDStopRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.trip.Step.class, StepRealmProxy.getSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.trip.Stats.class, StatsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.trip.RouteTime.class, RouteTimeRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.trip.Route.class, RouteRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.trip.PaginationTrips.class, PaginationTripsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.trip.Pagination.class, PaginationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.trip.PSTripsStats.class, PSTripsStatsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.trip.PSTripCacheableProperties.class, PSTripCacheablePropertiesRealmProxy.getExpectedObjectSchemaInfo());
        // PSTrip's expected schema comes from PSTripRealmProxy and is keyed by the model class,
        // not by the proxy class.
        infoMap.put(nl.syvemex.passenger.model.trip.PSTrip.class, PSTripRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.trip.Next_Step.class, Next_StepRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.trip.Group.class, GroupRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.tracking.RealmLocation.class, RealmLocationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.tracking.Polyline.class, PolylineRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.tracking.Location.class, LocationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.tracking.LineVehicle.class, LineVehicleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.tracking.Line.class, LineRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.tracking.Leg.class, LegRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.tracking.GooglePlaceDetails.class, GooglePlaceDetailsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.tracking.Geometry.class, GeometryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.tracking.GeofenceRealmLocation.class, GeofenceRealmLocationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.tracking.Duration.class, DurationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.tracking.Distance.class, DistanceRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.tracking.Destination.class, DestinationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.tracking.CoordLocation.class, CoordLocationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.teams.UserTeam.class, UserTeamProxy.getSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.teams.UserRole.class, UserRoleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.teams.TeamStats.class, TeamStatsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.teams.TeamStatValue.class, TeamStatValueRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.teams.TeamMember.class, TeamMemberRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.teams.TeamInvite.class, TeamInviteRealmProxy.getExpectedObjectSchemaInfo());
        // Team's entry is keyed by the teams-package Team class. Its value comes from
        // TeamRealmProxy, the same proxy that every other Team branch uses.
        infoMap.put(nl.syvemex.passenger.model.teams.Team.class, TeamRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.teams.Role.class, RoleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.teams.Company.class, CompanyRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.settings.Setting.class, SettingRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.reports.VehiclesCriteria.class, VehiclesCriteriaRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.reports.ReportRule.class, ReportRuleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.reports.ReportExpenses.class, ReportExpensesRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.reports.Report.class, ReportRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.reports.PlacesCriteria.class, PlacesCriteriaRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.reports.PaginationReports.class, PaginationReportsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.reports.History.class, HistoryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.reports.DateCriteria.class, DateCriteriaRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.reports.Criteria.class, CriteriaRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.reports.AutoSubmit.class, AutoSubmitRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.planning.Planned_Route.class, Planned_RouteRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.planning.AddressComponent.class, AddressComponentRealmProxy.getSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.order.Total.class, TotalRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.order.ShippingAddress.class, ShippingAddressRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.order.Product.class, ProductRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.order.PaymentMethod.class, PaymentMethodRealmProxy.getExpectedObjectSchemaInfo());
        // Order's expected schema comes from OrderRealmProxy. The key is the model class, so a
        // lookup with OrderRealmProxy.class would find nothing.
        infoMap.put(nl.syvemex.passenger.model.order.Order.class, OrderRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.order.Customer.class, CustomerRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.mileage.Rules.class, RulesRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.mileage.MileageRates.class, MileageRatesRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.mileage.MileageExpenses.class, MileageExpensesProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.Tag.class, TagRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.Subscription.class, SubscriptionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.Plan.class, PlanRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.PSUser.class, PSUserRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.Owner_data.class, Owner_dataRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.NoInternetQueue.class, NoInternetQueueRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.BeaconSetting.class, BeaconSettingRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.Agency.class, AgencyRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(nl.syvemex.passenger.model.Addon.class, AddonRealmProxy.getExpectedObjectSchemaInfo());
        // The map is returned directly and not wrapped, unlike MODEL_CLASSES, so the caller can
        // modify it.
        return infoMap;
    }

    /**
     * Returns the shared unmodifiable set. The same object comes back on every call, so callers
     * may compare it by identity but cannot add to it.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Returns the simple name for a model class; it is the inverse of getClazzImpl. For model.Tag
     * it returns "Tag", and getClazzImpl("Tag") gives model.Tag back. The class must be the model
     * class itself, not a proxy, because the tests use equals, so TagRealmProxy.class matches no
     * branch.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // checkClass is applied before the chain, so only classes it accepts are compared. One it
        // accepts that has no branch still reaches the exception.
        checkClass(clazz);

        if (clazz.equals(nl.syvemex.passenger.survey.Survey.class)) {
            // Every string in this chain must equal the one getClazzImpl tests for the same class.
            // Otherwise a name written here could not be turned back into its class.
            return "Survey";
        } else if (clazz.equals(nl.syvemex.passenger.survey.Promotion.class)) {
            return "Promotion";
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.VehicleClass.class)) {
            return "VehicleClass";
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Vehicle.class)) {
            return "Vehicle";
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Vclass.class)) {
            return "Vclass";
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.UserVehicle.class)) {
            return "UserVehicle";
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.StatsUserVehicle.class)) {
            return "StatsUserVehicle";
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Odometer.class)) {
            return "Odometer";
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.FuelEfficiency.class)) {
            return "FuelEfficiency";
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Entries.class)) {
            return "Entries";
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.BeaconIdentity.class)) {
            return "BeaconIdentity";
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.BeaconDevice.class)) {
            return "BeaconDevice";
        } else if (clazz.equals(nl.syvemex.passenger.model.userstats.UserStats.class)) {
            return "UserStats";
        } else if (clazz.equals(nl.syvemex.passenger.model.userstats.ReportStats.class)) {
            return "ReportStats";
        } else if (clazz.equals(nl.syvemex.passenger.model.userstats.ByTag.class)) {
            return "ByTag";
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.TripStop.class)) {
            return "TripStop";
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.TripStep.class)) {
            return "TripStep";
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Transit_details.class)) {
            return "Transit_details";
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.TDStop.class)) {
            return "TDStop";
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Step.class)) {
            // The name has no package part, so trip.Step becomes just "Step". That works only
            // while no two model classes share a simple name, which holds for the 83 listed here.
            return "Step";
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Stats.class)) {
            return "Stats";
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.RouteTime.class)) {
            return "RouteTime";
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Route.class)) {
            return "Route";
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PaginationTrips.class)) {
            return "PaginationTrips";
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Pagination.class)) {
            return "Pagination";
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTripsStats.class)) {
            return "PSTripsStats";
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTripCacheableProperties.class)) {
            return "PSTripCacheableProperties";
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTrip.class)) {
            return "PSTrip";
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Next_Step.class)) {
            return "Next_Step";
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Group.class)) {
            return "Group";
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.RealmLocation.class)) {
            return "RealmLocation";
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Polyline.class)) {
            return "Polyline";
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Location.class)) {
            return "Location";
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.LineVehicle.class)) {
            return "LineVehicle";
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Line.class)) {
            return "Line";
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Leg.class)) {
            return "Leg";
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.GooglePlaceDetails.class)) {
            return "GooglePlaceDetails";
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Geometry.class)) {
            return "Geometry";
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.GeofenceRealmLocation.class)) {
            return "GeofenceRealmLocation";
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Duration.class)) {
            return "Duration";
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Distance.class)) {
            return "Distance";
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Destination.class)) {
            return "Destination";
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.CoordLocation.class)) {
            return "CoordLocation";
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.UserTeam.class)) {
            return "UserTeam";
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.UserRole.class)) {
            return "UserRole";
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamStats.class)) {
            return "TeamStats";
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamStatValue.class)) {
            return "TeamStatValue";
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamMember.class)) {
            return "TeamMember";
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamInvite.class)) {
            return "TeamInvite";
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.Team.class)) {
            return "Team";
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.Role.class)) {
            return "Role";
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.Company.class)) {
            return "Company";
        } else if (clazz.equals(nl.syvemex.passenger.model.settings.Setting.class)) {
            return "Setting";
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.VehiclesCriteria.class)) {
            return "VehiclesCriteria";
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.ReportRule.class)) {
            return "ReportRule";
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.ReportExpenses.class)) {
            return "ReportExpenses";
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.Report.class)) {
            return "Report";
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.PlacesCriteria.class)) {
            return "PlacesCriteria";
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.PaginationReports.class)) {
            return "PaginationReports";
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.History.class)) {
            return "History";
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.DateCriteria.class)) {
            return "DateCriteria";
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.Criteria.class)) {
            return "Criteria";
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.AutoSubmit.class)) {
            return "AutoSubmit";
        } else if (clazz.equals(nl.syvemex.passenger.model.planning.Planned_Route.class)) {
            // The underscore in Planned_Route is kept as is. The string must match, character for
            // character, the one getClazzImpl tests for this class.
            return "Planned_Route";
        } else if (clazz.equals(nl.syvemex.passenger.model.planning.AddressComponent.class)) {
            return "AddressComponent";
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Total.class)) {
            return "Total";
        } else if (clazz.equals(nl.syvemex.passenger.model.order.ShippingAddress.class)) {
            return "ShippingAddress";
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Product.class)) {
            return "Product";
        } else if (clazz.equals(nl.syvemex.passenger.model.order.PaymentMethod.class)) {
            return "PaymentMethod";
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Order.class)) {
            return "Order";
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Customer.class)) {
            return "Customer";
        } else if (clazz.equals(nl.syvemex.passenger.model.mileage.Rules.class)) {
            return "Rules";
        } else if (clazz.equals(nl.syvemex.passenger.model.mileage.MileageRates.class)) {
            return "MileageRates";
        } else if (clazz.equals(nl.syvemex.passenger.model.mileage.MileageExpenses.class)) {
            return "MileageExpenses";
        } else if (clazz.equals(nl.syvemex.passenger.model.Tag.class)) {
            return "Tag";
        } else if (clazz.equals(nl.syvemex.passenger.model.Subscription.class)) {
            return "Subscription";
        } else if (clazz.equals(nl.syvemex.passenger.model.Plan.class)) {
            return "Plan";
        } else if (clazz.equals(nl.syvemex.passenger.model.PSUser.class)) {
            return "PSUser";
        } else if (clazz.equals(nl.syvemex.passenger.model.Owner_data.class)) {
            return "Owner_data";
        } else if (clazz.equals(nl.syvemex.passenger.model.NoInternetQueue.class)) {
            return "NoInternetQueue";
        } else if (clazz.equals(nl.syvemex.passenger.model.BeaconSetting.class)) {
            return "BeaconSetting";
        } else if (clazz.equals(nl.syvemex.passenger.model.Agency.class)) {
            return "Agency";
        } else if (clazz.equals(nl.syvemex.passenger.model.Addon.class)) {
            // Addon is found after 83 comparisons.
            return "Addon";
        } else {
            // Reached for a class that checkClass accepted but that has no branch; no name is
            // derived from the class in that case.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns true for the 35 model classes listed below and false for the other 48. Unlike the
     * other methods, it calls no checkClass and never throws for an unknown class; it simply
     * returns false.
     */
    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // isAssignableFrom is used, not equals, so a subclass of a listed class also gives true.
        // TagRealmProxy.class returns true because it extends Tag, and so does any plain subclass
        // of Tag. The conditions short-circuit: a Survey is decided after one test, while a class
        // that matches none, such as Vclass, is checked against all 35 before false is returned.
        return nl.syvemex.passenger.survey.Survey.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.survey.Promotion.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.vehicle.VehicleClass.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.vehicle.Vehicle.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.vehicle.UserVehicle.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.vehicle.BeaconIdentity.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.vehicle.BeaconDevice.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.trip.TripStop.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.trip.TripStep.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.trip.PaginationTrips.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.trip.PSTripsStats.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.trip.PSTripCacheableProperties.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.trip.PSTrip.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.tracking.GeofenceRealmLocation.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.tracking.Destination.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.teams.UserRole.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.teams.TeamMember.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.teams.TeamInvite.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.teams.Team.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.teams.Role.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.teams.Company.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.settings.Setting.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.reports.ReportRule.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.reports.Report.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.reports.PaginationReports.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.order.PaymentMethod.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.order.Order.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.order.Customer.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.mileage.MileageRates.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.Tag.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.Subscription.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.Plan.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.PSUser.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.NoInternetQueue.class.isAssignableFrom(clazz)
                || nl.syvemex.passenger.model.Addon.class.isAssignableFrom(clazz);
    }

    /**
     * Writes object into realm through the matching proxy's insert and returns the long value that
     * the proxy produces. The model class is resolved as in copyOrUpdate: a proxy instance is
     * unwrapped to its superclass, and a plain object is used as is. The cache map from objects to
     * long values is the caller's own and is passed on, so the proxy can consult it and add to it,
     * and its entries remain with the caller.
     */
    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // The first test succeeds for both a Survey and a SurveyRealmProxy, because the proxy was
        // unwrapped above. Any other class falls through the tests in order.
        if (clazz.equals(nl.syvemex.passenger.survey.Survey.class)) {
            // The object is cast to Survey before the call, which holds because clazz equals
            // Survey. The long result is returned directly, with no further processing here.
            return SurveyRealmProxy.insert(realm, (nl.syvemex.passenger.survey.Survey) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.survey.Promotion.class)) {
            return PromotionRealmProxy.insert(realm, (nl.syvemex.passenger.survey.Promotion) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.VehicleClass.class)) {
            // VehicleClassProxy performs the insert for VehicleClass, as it does for this class in
            // the other chains.
            return VehicleClassProxy.insert(realm, (nl.syvemex.passenger.model.vehicle.VehicleClass) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Vehicle.class)) {
            return VehicleRealmProxy.insert(realm, (nl.syvemex.passenger.model.vehicle.Vehicle) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Vclass.class)) {
            return VclassRealmProxy.insert(realm, (nl.syvemex.passenger.model.vehicle.Vclass) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.UserVehicle.class)) {
            return UserVehicleRealmProxy.insert(realm, (nl.syvemex.passenger.model.vehicle.UserVehicle) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.StatsUserVehicle.class)) {
            return StatsUserVehicleRealmProxy.insert(realm, (nl.syvemex.passenger.model.vehicle.StatsUserVehicle) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Odometer.class)) {
            return OdometerRealmProxy.insert(realm, (nl.syvemex.passenger.model.vehicle.Odometer) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.FuelEfficiency.class)) {
            return FuelEfficiencyRealmProxy.insert(realm, (nl.syvemex.passenger.model.vehicle.FuelEfficiency) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Entries.class)) {
            return EntriesRealmProxy.insert(realm, (nl.syvemex.passenger.model.vehicle.Entries) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.BeaconIdentity.class)) {
            return BeaconIdentityRealmProxy.insert(realm, (nl.syvemex.passenger.model.vehicle.BeaconIdentity) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.BeaconDevice.class)) {
            return BeaconDeviceRealmProxy.insert(realm, (nl.syvemex.passenger.model.vehicle.BeaconDevice) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.userstats.UserStats.class)) {
            return UserStatsRealmProxy.insert(realm, (nl.syvemex.passenger.model.userstats.UserStats) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.userstats.ReportStats.class)) {
            return ReportStatsRealmProxy.insert(realm, (nl.syvemex.passenger.model.userstats.ReportStats) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.userstats.ByTag.class)) {
            // ByTag is the fifteenth test. It is not among the classes hasPrimaryKeyImpl reports
            // true for, and its insert result is returned unchanged.
            return ByTagRealmProxy.insert(realm, (nl.syvemex.passenger.model.userstats.ByTag) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.TripStop.class)) {
            return TripStopRealmProxy.insert(realm, (nl.syvemex.passenger.model.trip.TripStop) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.TripStep.class)) {
            return TripStepRealmProxy.insert(realm, (nl.syvemex.passenger.model.trip.TripStep) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Transit_details.class)) {
            return Transit_detailsRealmProxy.insert(realm, (nl.syvemex.passenger.model.trip.Transit_details) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.TDStop.class)) {
            return TDStopRealmProxy.insert(realm, (nl.syvemex.passenger.model.trip.TDStop) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Step.class)) {
            return StepRealmProxy.insert(realm, (nl.syvemex.passenger.model.trip.Step) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Stats.class)) {
            return StatsRealmProxy.insert(realm, (nl.syvemex.passenger.model.trip.Stats) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.RouteTime.class)) {
            return RouteTimeRealmProxy.insert(realm, (nl.syvemex.passenger.model.trip.RouteTime) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Route.class)) {
            return RouteRealmProxy.insert(realm, (nl.syvemex.passenger.model.trip.Route) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PaginationTrips.class)) {
            return PaginationTripsRealmProxy.insert(realm, (nl.syvemex.passenger.model.trip.PaginationTrips) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Pagination.class)) {
            return PaginationRealmProxy.insert(realm, (nl.syvemex.passenger.model.trip.Pagination) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTripsStats.class)) {
            return PSTripsStatsRealmProxy.insert(realm, (nl.syvemex.passenger.model.trip.PSTripsStats) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTripCacheableProperties.class)) {
            return PSTripCacheablePropertiesRealmProxy.insert(realm, (nl.syvemex.passenger.model.trip.PSTripCacheableProperties) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTrip.class)) {
            // PSTrip is inserted by PSTripRealmProxy after 28 comparisons, and the caller's cache
            // goes along with the object.
            return PSTripRealmProxy.insert(realm, (nl.syvemex.passenger.model.trip.PSTrip) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Next_Step.class)) {
            return Next_StepRealmProxy.insert(realm, (nl.syvemex.passenger.model.trip.Next_Step) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Group.class)) {
            return GroupRealmProxy.insertRow(realm, (nl.syvemex.passenger.model.trip.Group) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.RealmLocation.class)) {
            return RealmLocationRealmProxy.insert(realm, (nl.syvemex.passenger.model.tracking.RealmLocation) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Polyline.class)) {
            return PolylineRealmProxy.insert(realm, (nl.syvemex.passenger.model.tracking.Polyline) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Location.class)) {
            return LocationRealmProxy.insert(realm, (nl.syvemex.passenger.model.tracking.Location) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.LineVehicle.class)) {
            return LineVehicleRealmProxy.insert(realm, (nl.syvemex.passenger.model.tracking.LineVehicle) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Line.class)) {
            return LineRealmProxy.insert(realm, (nl.syvemex.passenger.model.tracking.Line) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Leg.class)) {
            return LegRealmProxy.insert(realm, (nl.syvemex.passenger.model.tracking.Leg) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.GooglePlaceDetails.class)) {
            return GooglePlaceDetailsRealmProxy.insert(realm, (nl.syvemex.passenger.model.tracking.GooglePlaceDetails) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Geometry.class)) {
            return GeometryRealmProxy.insert(realm, (nl.syvemex.passenger.model.tracking.Geometry) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.GeofenceRealmLocation.class)) {
            return GeofenceRealmLocationRealmProxy.insert(realm, (nl.syvemex.passenger.model.tracking.GeofenceRealmLocation) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Duration.class)) {
            return DurationRealmProxy.insert(realm, (nl.syvemex.passenger.model.tracking.Duration) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Distance.class)) {
            return DistanceRealmProxy.insert(realm, (nl.syvemex.passenger.model.tracking.Distance) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Destination.class)) {
            return DestinationRealmProxy.insert(realm, (nl.syvemex.passenger.model.tracking.Destination) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.CoordLocation.class)) {
            return CoordLocationRealmProxy.insert(realm, (nl.syvemex.passenger.model.tracking.CoordLocation) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.UserTeam.class)) {
            // UserTeamProxy inserts UserTeam objects, and the same proxy serves every UserTeam
            // branch in this class.
            return UserTeamProxy.insert(realm, (nl.syvemex.passenger.model.teams.UserTeam) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.UserRole.class)) {
            return UserRoleRealmProxy.insert(realm, (nl.syvemex.passenger.model.teams.UserRole) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamStats.class)) {
            return TeamStatsRealmProxy.insert(realm, (nl.syvemex.passenger.model.teams.TeamStats) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamStatValue.class)) {
            return TeamStatValueRealmProxy.insert(realm, (nl.syvemex.passenger.model.teams.TeamStatValue) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamMember.class)) {
            return TeamMemberRealmProxy.insert(realm, (nl.syvemex.passenger.model.teams.TeamMember) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamInvite.class)) {
            return TeamInviteRealmProxy.insert(realm, (nl.syvemex.passenger.model.teams.TeamInvite) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.Team.class)) {
            // Team's insert goes to TeamRealmProxy. The object is cast to Team, which holds
            // because clazz was resolved to exactly Team.
            return TeamRealmProxy.insert(realm, (nl.syvemex.passenger.model.teams.Team) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.Role.class)) {
            return RoleRealmProxy.insert(realm, (nl.syvemex.passenger.model.teams.Role) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.Company.class)) {
            return CompanyRealmProxy.insert(realm, (nl.syvemex.passenger.model.teams.Company) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.settings.Setting.class)) {
            return SettingRealmProxy.insert(realm, (nl.syvemex.passenger.model.settings.Setting) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.VehiclesCriteria.class)) {
            return VehiclesCriteriaRealmProxy.insert(realm, (nl.syvemex.passenger.model.reports.VehiclesCriteria) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.ReportRule.class)) {
            return ReportRuleRealmProxy.insert(realm, (nl.syvemex.passenger.model.reports.ReportRule) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.ReportExpenses.class)) {
            return ReportExpensesRealmProxy.insert(realm, (nl.syvemex.passenger.model.reports.ReportExpenses) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.Report.class)) {
            return ReportRealmProxy.insert(realm, (nl.syvemex.passenger.model.reports.Report) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.PlacesCriteria.class)) {
            return PlacesCriteriaRealmProxy.insert(realm, (nl.syvemex.passenger.model.reports.PlacesCriteria) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.PaginationReports.class)) {
            return PaginationReportsRealmProxy.insert(realm, (nl.syvemex.passenger.model.reports.PaginationReports) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.History.class)) {
            return HistoryRealmProxy.insert(realm, (nl.syvemex.passenger.model.reports.History) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.DateCriteria.class)) {
            return DateCriteriaRealmProxy.insert(realm, (nl.syvemex.passenger.model.reports.DateCriteria) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.Criteria.class)) {
            return CriteriaRealmProxy.insert(realm, (nl.syvemex.passenger.model.reports.Criteria) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.AutoSubmit.class)) {
            return AutoSubmitRealmProxy.insert(realm, (nl.syvemex.passenger.model.reports.AutoSubmit) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.planning.Planned_Route.class)) {
            return Planned_RouteRealmProxy.insert(realm, (nl.syvemex.passenger.model.planning.Planned_Route) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.planning.AddressComponent.class)) {
            return AddressComponentRealmProxy.insertRow(realm, (nl.syvemex.passenger.model.planning.AddressComponent) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Total.class)) {
            return TotalRealmProxy.insert(realm, (nl.syvemex.passenger.model.order.Total) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.order.ShippingAddress.class)) {
            return ShippingAddressRealmProxy.insert(realm, (nl.syvemex.passenger.model.order.ShippingAddress) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Product.class)) {
            return ProductRealmProxy.insert(realm, (nl.syvemex.passenger.model.order.Product) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.order.PaymentMethod.class)) {
            return PaymentMethodRealmProxy.insertOrUpdate(realm, (nl.syvemex.passenger.model.order.PaymentMethod) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Order.class)) {
            // Order is inserted by OrderRealmProxy on the seventieth test. The cache lets the
            // proxy look up objects already handled within the same top-level call, as far as that
            // proxy uses it.
            return OrderRealmProxy.insert(realm, (nl.syvemex.passenger.model.order.Order) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Customer.class)) {
            return CustomerRealmProxy.insert(realm, (nl.syvemex.passenger.model.order.Customer) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.mileage.Rules.class)) {
            return RulesRealmProxy.insert(realm, (nl.syvemex.passenger.model.mileage.Rules) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.mileage.MileageRates.class)) {
            return MileageRatesRealmProxy.insert(realm, (nl.syvemex.passenger.model.mileage.MileageRates) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.mileage.MileageExpenses.class)) {
            // MileageExpensesProxy inserts MileageExpenses objects, as it is the proxy used for
            // this class in the other chains.
            return MileageExpensesProxy.insert(realm, (nl.syvemex.passenger.model.mileage.MileageExpenses) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.Tag.class)) {
            return TagRealmProxy.insert(realm, (nl.syvemex.passenger.model.Tag) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.Subscription.class)) {
            return SubscriptionRealmProxy.insert(realm, (nl.syvemex.passenger.model.Subscription) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.Plan.class)) {
            return PlanRealmProxy.insert(realm, (nl.syvemex.passenger.model.Plan) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.PSUser.class)) {
            return PSUserRealmProxy.insert(realm, (nl.syvemex.passenger.model.PSUser) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.Owner_data.class)) {
            return Owner_dataRealmProxy.insert(realm, (nl.syvemex.passenger.model.Owner_data) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.NoInternetQueue.class)) {
            return NoInternetQueueRealmProxy.insert(realm, (nl.syvemex.passenger.model.NoInternetQueue) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.BeaconSetting.class)) {
            return BeaconSettingRealmProxy.insert(realm, (nl.syvemex.passenger.model.BeaconSetting) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.Agency.class)) {
            return AgencyRealmProxy.insertRow(realm, (nl.syvemex.passenger.model.Agency) object, cache);
        } else if (clazz.equals(nl.syvemex.passenger.model.Addon.class)) {
            // Inserting an Addon takes 83 equality tests; as in every chain, position affects only
            // cost.
            return AddonRealmProxy.insert(realm, (nl.syvemex.passenger.model.Addon) object, cache);
        } else {
            // Reached for an object whose resolved class has no branch. Nothing is inserted, and
            // no long value is returned.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reports whether clazz is an embedded class. Every branch below returns false, so the answer
     * is false for all 83 model classes, and any other class throws instead of returning a value.
     * There is no checkClass call, so the chain itself is the only check.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        // A proxy class such as SurveyRealmProxy.class does not equal Survey.class. Passing one
        // skips every branch and reaches the exception rather than returning false.
        if (clazz.equals(nl.syvemex.passenger.survey.Survey.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.survey.Promotion.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.VehicleClass.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Vehicle.class)) {
            // Vehicle is not embedded. That agrees with updateEmbeddedObject, which throws the
            // not-embedded exception for Vehicle.
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Vclass.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.UserVehicle.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.StatsUserVehicle.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Odometer.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.FuelEfficiency.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Entries.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.BeaconIdentity.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.BeaconDevice.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.userstats.UserStats.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.userstats.ReportStats.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.userstats.ByTag.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.TripStop.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.TripStep.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Transit_details.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.TDStop.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Step.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Stats.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.RouteTime.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Route.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PaginationTrips.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Pagination.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTripsStats.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTripCacheableProperties.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTrip.class)) {
            // PSTrip returns false on the twenty-eighth comparison, the same answer every listed
            // class gets.
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Next_Step.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Group.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.RealmLocation.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Polyline.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Location.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.LineVehicle.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Line.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Leg.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.GooglePlaceDetails.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Geometry.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.GeofenceRealmLocation.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Duration.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Distance.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Destination.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.CoordLocation.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.UserTeam.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.UserRole.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamStats.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamStatValue.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamMember.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamInvite.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.Team.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.Role.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.Company.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.settings.Setting.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.VehiclesCriteria.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.ReportRule.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.ReportExpenses.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.Report.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.PlacesCriteria.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.PaginationReports.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.History.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.DateCriteria.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.Criteria.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.AutoSubmit.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.planning.Planned_Route.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.planning.AddressComponent.class)) {
            // AddressComponent is not embedded either, although it is also absent from the
            // hasPrimaryKeyImpl list. The two answers are independent of each other.
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Total.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.order.ShippingAddress.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Product.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.order.PaymentMethod.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Order.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Customer.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.mileage.Rules.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.mileage.MileageRates.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.mileage.MileageExpenses.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.Tag.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.Subscription.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.Plan.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.PSUser.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.Owner_data.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.NoInternetQueue.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.BeaconSetting.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.Agency.class)) {
            return false;
        } else if (clazz.equals(nl.syvemex.passenger.model.Addon.class)) {
            return false;
        } else {
            // Any class outside the list ends here with an exception, never with false.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates a proxy instance of clazz for an existing row. The realm, row, column info,
     * default-value flag and excluded field names are first placed in the shared object context.
     * Then the matching proxy is built with its no-argument constructor, and the context is
     * cleared in finally whether construction succeeds or throws. baseRealm arrives as Object and
     * is cast to BaseRealm; anything else throws ClassCastException before any proxy is built.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue , List<String> excludeFields) {
        // The context object is fetched once and used for both the set and the clear. The clear in
        // finally therefore targets the same object that was filled.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is filled before checkClass and before any constructor runs. Code that
            // reads BaseRealm.objectContext while the proxy is being constructed sees these
            // values.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // checkClass sits inside the try, so if it throws, the finally block still clears the
            // context that was just filled.
            checkClass(clazz);

            if (clazz.equals(nl.syvemex.passenger.survey.Survey.class)) {
                // The constructor takes no arguments. Within this method, the only link between
                // the row, realm and column info and the new proxy is the context set above.
                return clazz.cast(new SurveyRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.survey.Promotion.class)) {
                return clazz.cast(new PromotionRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.VehicleClass.class)) {
                return clazz.cast(new VehicleClassProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Vehicle.class)) {
                return clazz.cast(new VehicleRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Vclass.class)) {
                return clazz.cast(new VclassRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.UserVehicle.class)) {
                return clazz.cast(new UserVehicleRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.StatsUserVehicle.class)) {
                return clazz.cast(new StatsUserVehicleRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Odometer.class)) {
                return clazz.cast(new OdometerRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.FuelEfficiency.class)) {
                return clazz.cast(new FuelEfficiencyRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Entries.class)) {
                return clazz.cast(new EntriesRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.BeaconIdentity.class)) {
                return clazz.cast(new BeaconIdentityRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.BeaconDevice.class)) {
                return clazz.cast(new BeaconDeviceRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.userstats.UserStats.class)) {
                return clazz.cast(new UserStatsRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.userstats.ReportStats.class)) {
                return clazz.cast(new ReportStatsRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.userstats.ByTag.class)) {
                return clazz.cast(new ByTagRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.trip.TripStop.class)) {
                return clazz.cast(new TripStopRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.trip.TripStep.class)) {
                return clazz.cast(new TripStepRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.trip.Transit_details.class)) {
                return clazz.cast(new Transit_detailsRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.trip.TDStop.class)) {
                return clazz.cast(new TDStopRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.trip.Step.class)) {
                return clazz.cast(new StepRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.trip.Stats.class)) {
                return clazz.cast(new StatsRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.trip.RouteTime.class)) {
                return clazz.cast(new RouteTimeRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.trip.Route.class)) {
                return clazz.cast(new RouteRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.trip.PaginationTrips.class)) {
                return clazz.cast(new PaginationTripsRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.trip.Pagination.class)) {
                return clazz.cast(new PaginationRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTripsStats.class)) {
                return clazz.cast(new PSTripsStatsRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTripCacheableProperties.class)) {
                return clazz.cast(new PSTripCacheablePropertiesRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTrip.class)) {
                // PSTrip's proxy is constructed after 28 comparisons while the context still holds
                // this call's row and realm.
                return clazz.cast(new PSTripRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.trip.Next_Step.class)) {
                return clazz.cast(new Next_StepRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.trip.Group.class)) {
                return clazz.cast(new GroupRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.tracking.RealmLocation.class)) {
                return clazz.cast(new RealmLocationRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Polyline.class)) {
                return clazz.cast(new PolylineRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Location.class)) {
                return clazz.cast(new LocationRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.tracking.LineVehicle.class)) {
                return clazz.cast(new LineVehicleRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Line.class)) {
                return clazz.cast(new LineRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Leg.class)) {
                return clazz.cast(new LegRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.tracking.GooglePlaceDetails.class)) {
                return clazz.cast(new GooglePlaceDetailsRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Geometry.class)) {
                return clazz.cast(new GeometryRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.tracking.GeofenceRealmLocation.class)) {
                return clazz.cast(new GeofenceRealmLocationRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Duration.class)) {
                return clazz.cast(new DurationRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Distance.class)) {
                return clazz.cast(new DistanceRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Destination.class)) {
                return clazz.cast(new DestinationRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.tracking.CoordLocation.class)) {
                return clazz.cast(new CoordLocationRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.teams.UserTeam.class)) {
                return clazz.cast(new UserTeamProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.teams.UserRole.class)) {
                return clazz.cast(new UserRoleRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamStats.class)) {
                return clazz.cast(new TeamStatsRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamStatValue.class)) {
                return clazz.cast(new TeamStatValueRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamMember.class)) {
                return clazz.cast(new TeamMemberRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamInvite.class)) {
                return clazz.cast(new TeamInviteRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.teams.Team.class)) {
                // Team gets a new TeamRealmProxy, cast to E through clazz, which is exactly Team
                // here.
                return clazz.cast(new TeamRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.teams.Role.class)) {
                return clazz.cast(new RoleRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.teams.Company.class)) {
                return clazz.cast(new CompanyRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.settings.Setting.class)) {
                return clazz.cast(new SettingRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.reports.VehiclesCriteria.class)) {
                return clazz.cast(new VehiclesCriteriaRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.reports.ReportRule.class)) {
                return clazz.cast(new ReportRuleRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.reports.ReportExpenses.class)) {
                return clazz.cast(new ReportExpensesRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.reports.Report.class)) {
                return clazz.cast(new ReportRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.reports.PlacesCriteria.class)) {
                return clazz.cast(new PlacesCriteriaRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.reports.PaginationReports.class)) {
                return clazz.cast(new PaginationReportsRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.reports.History.class)) {
                return clazz.cast(new HistoryRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.reports.DateCriteria.class)) {
                return clazz.cast(new DateCriteriaRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.reports.Criteria.class)) {
                return clazz.cast(new CriteriaRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.reports.AutoSubmit.class)) {
                return clazz.cast(new AutoSubmitRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.planning.Planned_Route.class)) {
                return clazz.cast(new Planned_RouteRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.planning.AddressComponent.class)) {
                return clazz.cast(new AddressComponentRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.order.Total.class)) {
                return clazz.cast(new TotalRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.order.ShippingAddress.class)) {
                return clazz.cast(new ShippingAddressRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.order.Product.class)) {
                return clazz.cast(new ProductRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.order.PaymentMethod.class)) {
                return clazz.cast(new PaymentMethodRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.order.Order.class)) {
                // Order gets a new OrderRealmProxy. Like every branch, it returns inside the try,
                // so the finally still runs before the caller sees the object.
                return clazz.cast(new OrderRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.order.Customer.class)) {
                return clazz.cast(new CustomerRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.mileage.Rules.class)) {
                return clazz.cast(new RulesRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.mileage.MileageRates.class)) {
                return clazz.cast(new MileageRatesRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.mileage.MileageExpenses.class)) {
                return clazz.cast(new MileageExpensesProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.Tag.class)) {
                return clazz.cast(new TagRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.Subscription.class)) {
                return clazz.cast(new SubscriptionRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.Plan.class)) {
                return clazz.cast(new PlanRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.PSUser.class)) {
                return clazz.cast(new PSUserRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.Owner_data.class)) {
                return clazz.cast(new Owner_dataRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.NoInternetQueue.class)) {
                return clazz.cast(new NoInternetQueueRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.BeaconSetting.class)) {
                return clazz.cast(new BeaconSettingRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.Agency.class)) {
                return clazz.cast(new AgencyRealmProxy());
            } else if (clazz.equals(nl.syvemex.passenger.model.Addon.class)) {
                // Addon is the last branch, reached after 83 comparisons, as in the other chains.
                return clazz.cast(new AddonRealmProxy());
            } else {
                // The exception is thrown inside the try, so the context is still cleared before
                // it reaches the caller.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing here keeps this call's realm, row and column info out of the context for
            // any later reader of the same context object. Without it, the next reader would see
            // this call's values until they were overwritten.
            objectContext.clear();
        }
    }

    /**
     * Always reports true. The answer is fixed in this class and does not depend on any argument
     * or on MODEL_CLASSES.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }

    /**
     * Resolves the model class of newObject and throws in every case. Each listed class gets the
     * not-embedded exception naming that class, which agrees with isEmbedded returning false for
     * all of them. Any other class gets the missing-proxy exception. realm, obj, cache and flags
     * are never read, so no call changes anything in realm.
     */
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E obj, E newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) newObject.getClass().getSuperclass();

        // newObject must be a proxy for its class to be found, because its superclass is used
        // without an instanceof check. A TagRealmProxy resolves to Tag and gets the not-embedded
        // exception for Tag, while a plain Tag resolves to Tag's parent class.
        if (clazz.equals(nl.syvemex.passenger.survey.Survey.class)) {
            // The exception names the class by its fully qualified name, unlike
            // getSimpleClassNameImpl, so the message shows the package as well as the class.
            throw getNotEmbeddedClassException("nl.syvemex.passenger.survey.Survey");
        } else if (clazz.equals(nl.syvemex.passenger.survey.Promotion.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.survey.Promotion");
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.VehicleClass.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.vehicle.VehicleClass");
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Vehicle.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.vehicle.Vehicle");
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Vclass.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.vehicle.Vclass");
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.UserVehicle.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.vehicle.UserVehicle");
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.StatsUserVehicle.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.vehicle.StatsUserVehicle");
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Odometer.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.vehicle.Odometer");
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.FuelEfficiency.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.vehicle.FuelEfficiency");
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.Entries.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.vehicle.Entries");
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.BeaconIdentity.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.vehicle.BeaconIdentity");
        } else if (clazz.equals(nl.syvemex.passenger.model.vehicle.BeaconDevice.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.vehicle.BeaconDevice");
        } else if (clazz.equals(nl.syvemex.passenger.model.userstats.UserStats.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.userstats.UserStats");
        } else if (clazz.equals(nl.syvemex.passenger.model.userstats.ReportStats.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.userstats.ReportStats");
        } else if (clazz.equals(nl.syvemex.passenger.model.userstats.ByTag.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.userstats.ByTag");
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.TripStop.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.trip.TripStop");
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.TripStep.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.trip.TripStep");
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Transit_details.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.trip.Transit_details");
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.TDStop.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.trip.TDStop");
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Step.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.trip.Step");
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Stats.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.trip.Stats");
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.RouteTime.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.trip.RouteTime");
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Route.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.trip.Route");
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PaginationTrips.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.trip.PaginationTrips");
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Pagination.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.trip.Pagination");
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTripsStats.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.trip.PSTripsStats");
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTripCacheableProperties.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.trip.PSTripCacheableProperties");
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.PSTrip.class)) {
            // PSTrip is refused on the twenty-eighth comparison with its full trip-package name.
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.trip.PSTrip");
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Next_Step.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.trip.Next_Step");
        } else if (clazz.equals(nl.syvemex.passenger.model.trip.Group.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.trip.Group");
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.RealmLocation.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.tracking.RealmLocation");
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Polyline.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.tracking.Polyline");
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Location.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.tracking.Location");
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.LineVehicle.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.tracking.LineVehicle");
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Line.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.tracking.Line");
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Leg.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.tracking.Leg");
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.GooglePlaceDetails.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.tracking.GooglePlaceDetails");
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Geometry.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.tracking.Geometry");
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.GeofenceRealmLocation.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.tracking.GeofenceRealmLocation");
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Duration.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.tracking.Duration");
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Distance.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.tracking.Distance");
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.Destination.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.tracking.Destination");
        } else if (clazz.equals(nl.syvemex.passenger.model.tracking.CoordLocation.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.tracking.CoordLocation");
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.UserTeam.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.teams.UserTeam");
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.UserRole.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.teams.UserRole");
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamStats.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.teams.TeamStats");
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamStatValue.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.teams.TeamStatValue");
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamMember.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.teams.TeamMember");
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.TeamInvite.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.teams.TeamInvite");
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.Team.class)) {
            // Team is refused with the teams-package name. That name distinguishes it in the
            // message from any other class whose simple name begins with Team.
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.teams.Team");
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.Role.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.teams.Role");
        } else if (clazz.equals(nl.syvemex.passenger.model.teams.Company.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.teams.Company");
        } else if (clazz.equals(nl.syvemex.passenger.model.settings.Setting.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.settings.Setting");
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.VehiclesCriteria.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.reports.VehiclesCriteria");
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.ReportRule.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.reports.ReportRule");
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.ReportExpenses.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.reports.ReportExpenses");
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.Report.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.reports.Report");
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.PlacesCriteria.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.reports.PlacesCriteria");
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.PaginationReports.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.reports.PaginationReports");
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.History.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.reports.History");
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.DateCriteria.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.reports.DateCriteria");
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.Criteria.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.reports.Criteria");
        } else if (clazz.equals(nl.syvemex.passenger.model.reports.AutoSubmit.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.reports.AutoSubmit");
        } else if (clazz.equals(nl.syvemex.passenger.model.planning.Planned_Route.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.planning.Planned_Route");
        } else if (clazz.equals(nl.syvemex.passenger.model.planning.AddressComponent.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.planning.AddressComponent");
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Total.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.order.Total");
        } else if (clazz.equals(nl.syvemex.passenger.model.order.ShippingAddress.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.order.ShippingAddress");
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Product.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.order.Product");
        } else if (clazz.equals(nl.syvemex.passenger.model.order.PaymentMethod.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.order.PaymentMethod");
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Order.class)) {
            // Order is refused here, just as isEmbedded returns false for it.
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.order.Order");
        } else if (clazz.equals(nl.syvemex.passenger.model.order.Customer.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.order.Customer");
        } else if (clazz.equals(nl.syvemex.passenger.model.mileage.Rules.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.mileage.Rules");
        } else if (clazz.equals(nl.syvemex.passenger.model.mileage.MileageRates.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.mileage.MileageRates");
        } else if (clazz.equals(nl.syvemex.passenger.model.mileage.MileageExpenses.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.mileage.MileageExpenses");
        } else if (clazz.equals(nl.syvemex.passenger.model.Tag.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.Tag");
        } else if (clazz.equals(nl.syvemex.passenger.model.Subscription.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.Subscription");
        } else if (clazz.equals(nl.syvemex.passenger.model.Plan.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.Plan");
        } else if (clazz.equals(nl.syvemex.passenger.model.PSUser.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.PSUser");
        } else if (clazz.equals(nl.syvemex.passenger.model.Owner_data.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.Owner_data");
        } else if (clazz.equals(nl.syvemex.passenger.model.NoInternetQueue.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.NoInternetQueue");
        } else if (clazz.equals(nl.syvemex.passenger.model.BeaconSetting.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.BeaconSetting");
        } else if (clazz.equals(nl.syvemex.passenger.model.Agency.class)) {
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.Agency");
        } else if (clazz.equals(nl.syvemex.passenger.model.Addon.class)) {
            // Addon, the last listed class, is reached after 83 tests and, like every class above,
            // is refused.
            throw getNotEmbeddedClassException("nl.syvemex.passenger.model.Addon");
        } else {
            // Reached for a resolved class outside the list. Here the missing-proxy exception is
            // used rather than the not-embedded one.
            throw getMissingProxyClassException(clazz);
        }
    }
}
