package nl.syvemex.passenger.db;

import android.content.Context;

import androidx.annotation.NonNull;

import io.realm.Realm;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.model.BeaconSetting;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.Plan;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.order.Order;
import nl.syvemex.passenger.model.order.PaymentMethod;
import nl.syvemex.passenger.model.order.Product;
import nl.syvemex.passenger.model.order.ShippingAddress;
import nl.syvemex.passenger.model.planning.AddressComponent;
import nl.syvemex.passenger.model.reports.Criteria;
import nl.syvemex.passenger.model.reports.Report;
import nl.syvemex.passenger.model.reports.ReportRule;
import nl.syvemex.passenger.model.settings.Setting;
import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.PSTripsStats;
import nl.syvemex.passenger.model.trip.PaginationTrips;
import nl.syvemex.passenger.model.trip.Route;
import nl.syvemex.passenger.model.trip.TripStep;
import nl.syvemex.passenger.model.trip.TripStop;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.model.vehicle.Vehicle;

import timber.log.Timber;

/**
 * Holds only a static method and is never instantiated here.
 */
public abstract class RealmDeleter {
    public static void deleteRealm(@NonNull final Context context) {
        Realm realm = RealmManager.getThreadRealm();

        try {
            Timber.tag("psngr.realm").i("deleteRealm");
            realm.q1(realm1 -> {
                realm1.p1(Destination.class);
                realm1.p1(TripStep.class);
                realm1.p1(TripStop.class);
                realm1.p1(Route.class);
                realm1.p1(RealmLocation.class);
                realm1.p1(CoordLocation.class);
                realm1.p1(PSTrip.class);
                realm1.p1(PSUser.class);
                realm1.p1(UserVehicle.class);
                realm1.p1(Vehicle.class);
                realm1.p1(MileageRates.class);
                realm1.p1(PSTripsStats.class);
                realm1.p1(ReportRule.class);
                realm1.p1(Setting.class);
                realm1.p1(AddressComponent.class);
                realm1.p1(BeaconDevice.class);
                realm1.p1(BeaconSetting.class);
                realm1.p1(Order.class);
                realm1.p1(ShippingAddress.class);
                realm1.p1(Product.class);
                realm1.p1(PaymentMethod.class);
                realm1.p1(Plan.class);
                realm1.p1(Report.class);
                realm1.p1(Criteria.class);
                realm1.p1(PaginationTrips.class);
                realm1.i0();
            });
            // On the main thread, closeForCurrentThread keeps an open instance open. A call from
            // there can therefore still count that instance in beforeCount.
            RealmManager.closeForCurrentThread();
            // beforeCount, reclaim and afterCount are only logged. They do not change what this
            // method does.
            int beforeCount = Realm.w1(PSApplicationClass.realmConfig);
            boolean reclaim = Realm.f0(PSApplicationClass.realmConfig);
            int afterCount = Realm.w1(PSApplicationClass.realmConfig);
            Timber.tag("psngr.realm").a("Realm MigrationClass.deleteRealm compact %b, instance count before %d, after %d", reclaim, beforeCount, afterCount);
        } catch (Exception e) {
            Timber.tag("psngr.network").d(e, "ERROR Realm MigrationClass.deleteRealm");
            // realm.a() runs only when realm.N0() is true.
            if (realm.N0())
                realm.a();
        }
    }
}
