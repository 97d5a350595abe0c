/*
 * Empties the local Realm database and then shrinks its file. One transaction deletes every
 * object. The calling thread's cached instance is then released through RealmManager, and
 * Realm.compactRealm runs on the app's configuration. Failures are logged rather than thrown to
 * the caller.
 */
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
 * Abstract with a single static method, so it is used without creating an instance.
 */
public abstract class RealmDeleter {
    public static void deleteRealm(@NonNull final Context context) {
        Realm realm = RealmManager.getThreadRealm();

        try {
            Timber.tag("psngr.realm").i("deleteRealm");
            // All deletes share one transaction, so either every class is emptied or, when one
            // throws, executeTransaction commits none of the changes.
            realm.executeTransaction(realm1 -> {
                realm1.delete(Destination.class);
                realm1.delete(TripStep.class);
                realm1.delete(TripStop.class);
                realm1.delete(Route.class);
                realm1.delete(RealmLocation.class);
                realm1.delete(CoordLocation.class);
                realm1.delete(PSTrip.class);
                realm1.delete(PSUser.class);
                realm1.delete(UserVehicle.class);
                realm1.delete(Vehicle.class);
                realm1.delete(MileageRates.class);
                realm1.delete(PSTripsStats.class);
                realm1.delete(ReportRule.class);
                realm1.delete(Setting.class);
                realm1.delete(AddressComponent.class);
                realm1.delete(BeaconDevice.class);
                realm1.delete(BeaconSetting.class);
                realm1.delete(Order.class);
                realm1.delete(ShippingAddress.class);
                realm1.delete(Product.class);
                realm1.delete(PaymentMethod.class);
                realm1.delete(Plan.class);
                realm1.delete(Report.class);
                realm1.delete(Criteria.class);
                realm1.delete(PaginationTrips.class);
                // deleteAll removes objects of every class in the schema, including classes not
                // listed above.
                realm1.deleteAll();
            });
            // Releases this thread's cached instance before compacting. On the main thread
            // closeForCurrentThread keeps it open, which shows up in the instance counts logged
            // below.
            RealmManager.closeForCurrentThread();
            // Counting open instances on both sides of the compaction puts into the log how many
            // were still open when it ran, next to whether it succeeded.
            int beforeCount = Realm.getGlobalInstanceCount(PSApplicationClass.realmConfig);
            boolean reclaim = Realm.compactRealm(PSApplicationClass.realmConfig);
            int afterCount = Realm.getGlobalInstanceCount(PSApplicationClass.realmConfig);
            Timber.tag("psngr.realm").d("Realm MigrationClass.deleteRealm compact %b, instance count before %d, after %d", reclaim, beforeCount, afterCount);
        } catch (Exception e) {
            Timber.tag("psngr.network").d(e, "ERROR Realm MigrationClass.deleteRealm");
            // realm.cancelTransaction() runs only when realm.isInTransaction() is true.
            if (realm.isInTransaction())
                realm.cancelTransaction();
        }
    }
}
