/*
 * Keeps one Realm instance per thread and prunes stored data. getThreadRealm opens the default
 * Realm on first use in a thread and caches it under the thread ID, in a map guarded by one lock.
 * closeForCurrentThread closes and drops that instance again, except on the main thread.
 * clearOldData deletes trips, vehicles, reports, locations and statistics in a single transaction
 * while keeping the active trip. shouldCompact decides, as a compact-on-launch callback, whether
 * Realm shrinks the file when it is opened.
 */
package nl.syvemex.passenger.db;

import android.os.Looper;
import android.util.LongSparseArray;

import io.realm.CompactOnLaunchCallback;
import io.realm.Realm;
import io.realm.RealmResults;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.model.Owner_data;
import nl.syvemex.passenger.model.mileage.MileageExpenses;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.mileage.Rules;
import nl.syvemex.passenger.model.reports.History;
import nl.syvemex.passenger.model.reports.PaginationReports;
import nl.syvemex.passenger.model.reports.Report;
import nl.syvemex.passenger.model.teams.TeamStatValue;
import nl.syvemex.passenger.model.teams.TeamStats;
import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.tracking.Polyline;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.userstats.ReportStats;
import nl.syvemex.passenger.model.vehicle.FuelEfficiency;
import nl.syvemex.passenger.model.vehicle.Odometer;
import nl.syvemex.passenger.model.vehicle.StatsUserVehicle;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.model.vehicle.Vclass;

import timber.log.Timber;

public class RealmManager implements CompactOnLaunchCallback {
    /**
     * Guards every read and write of instances, since threads open and close their entries
     * concurrently.
     */
    private static final Object lock = new Object();
    /**
     * Maps a thread ID to that thread's Realm; the raw type is why values are cast to Realm on
     * read.
     */
    private static final LongSparseArray instances = new LongSparseArray();

    /**
     * Holds usedBytes from the latest shouldCompact call.
     */
    private long lastUsedSize = 0;

    @Override
    public boolean shouldCompact(long totalBytes, long usedBytes) {
        // 512KB
        long SOFT_LIMIT = 512000;

        // 0.2 ~ if 4MB 0.8MB is used,
        double THRESHOLD = 0.2;

        // Compacts only files over 512000 bytes whose used share is under 20%. A total of
        // 4,000,000 with 600,000 used gives 0.15, so true; 900,000 used gives 0.225, so false; a
        // 400,000-byte file returns false whatever its use.
        boolean result = (totalBytes > SOFT_LIMIT)
                && ((double) usedBytes / totalBytes) < THRESHOLD;
        lastUsedSize = usedBytes;
        return result;
    }

    private static void checkDefaultConfiguration() {
        if (Realm.getDefaultConfiguration() == null) {
            // Thrown instead of opening without a default configuration; only the reopen path in
            // getThreadRealm calls this check.
            throw new IllegalStateException("No default configuration is set.");
        }
    }

    public static void closeForCurrentThread() {

        //use thread id
        long threadId = Thread.currentThread().getId();

        synchronized (lock) {
            if (instances.indexOfKey(threadId) >= 0) {
                Realm instance = (Realm) instances.get(threadId);
                if (instance != null && !instance.isClosed()) {
                    // an open instance on the main thread stays open
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        // On other threads the instance is closed and its entry dropped, so the
                        // next getThreadRealm on this thread opens a new one.
                        instance.close();
                        instances.remove(threadId);
                    }
                } else {
                    // A null or closed entry is dropped on any thread, the main thread included.
                    instances.remove(threadId);
                }
            }
        }
    }

    /**
     * Returns this thread's cached instance, or opens and caches one. It returns null, and caches
     * nothing, when the first open throws and Realm.compactRealm returns false.
     */
    public static Realm getThreadRealm() {

        //use thread id
        long threadId = Thread.currentThread().getId();

        Realm instance = null;

        synchronized (lock) {
            if (instances.indexOfKey(threadId) >= 0) {
                instance = (Realm) instances.get(threadId);
                // A cached entry that was closed is replaced by a fresh instance. An exception on
                // this path is not caught and reaches the caller.
                if (instance == null || instance.isClosed()) {
                    checkDefaultConfiguration();
                    instances.remove(threadId);
                    instance = Realm.getDefaultInstance();
                    instances.put(threadId, instance);
                }
            } else {
                try {
                    // First use on this thread: the new instance is cached so later calls on the
                    // same thread share it.
                    instance = Realm.getDefaultInstance();
                    instances.put(threadId, instance);
                } catch (Exception e) {
                    Timber.tag("psngr.realm").d(e, "ERROR in Realm.getDefaultInstance()");
                    // A second open is tried only when Realm.compactRealm on the app configuration returns
                    // true. If that second open throws, the exception propagates.
                    if (Realm.compactRealm(PSApplicationClass.realmConfig)) {
                        instance = Realm.getDefaultInstance();
                        instances.put(threadId, instance);
                    }
                }
            }
        }
        return instance;
    }

    public static void clearOldData() {
        Realm realm = getThreadRealm();
        // Without an instance nothing can be deleted, so the method logs and returns.
        if (realm == null) {
            Timber.tag("psngr.realm").w("clearOldRealmData: no Realm instance available");
            return;
        }
        Timber.tag("psngr.realm").w("clearOldRealmData!!");
        // All deletions and the restore of the active trip run in one transaction. The inner
        // catches log and carry on, so a failure in one group stops neither the later groups nor
        // the commit.
        realm.executeTransaction(realm1 -> {
            // The active trip is read before any deletion and handed to realm1.copyToRealmOrUpdate at the end.
            // Without an active trip, nothing is put back.
            PSTrip activeTrip = PSTrip.getActiveTrip(realm1);
            if (activeTrip != null) {
                try {
                    // A detached copy keeps the trip's data readable after the managed object is
                    // removed by the trip deletions below.
                    activeTrip = realm1.copyFromRealm(activeTrip);
                } catch (Exception e) {
                    Timber.tag("psngr.realm").d(e, "ERROR in clearOldRealmData");
                    // If realm1.copyFromRealm throws, the lambda returns early and no data is deleted.
                    return;
                }
            }
            try {
                // Deletes every trip, the active one included; it is put back from the copy at the
                // end.
                RealmResults<PSTrip> oldtrips = realm1.where(PSTrip.class).findAll();
                for (PSTrip item : oldtrips) {
                    item.cascadeDelete();
                }
            } catch (Exception e) {
                Timber.tag("psngr.realm").d(e, "ERROR 2 in clearOldRealmData");
            }
            try {
                // These classes share one try, so an exception skips the remaining classes in this
                // group. For example, a failure in History leaves the Report rows in place.
                RealmResults<UserVehicle> oldUserVehicles = realm1.where(UserVehicle.class).findAll();
                for (UserVehicle item : oldUserVehicles) {
                    item.cascadeDelete();
                }

                RealmResults<MileageRates> oldMileageRatess = realm1.where(MileageRates.class).findAll();
                for (MileageRates item : oldMileageRatess) {
                    item.cascadeDelete();
                }

                RealmResults<Destination> oldDestinations = realm1.where(Destination.class).findAll();
                for (Destination item : oldDestinations) {
                    item.cascadeDelete();
                }

                RealmResults<Odometer> oldOdometers = realm1.where(Odometer.class).findAll();
                for (Odometer item : oldOdometers) {
                    item.cascadeDelete();
                }

                RealmResults<History> oldHistories = realm1.where(History.class).findAll();
                for (History item : oldHistories) {
                    item.cascadeDelete();
                }

                RealmResults<Report> oldReports = realm1.where(Report.class).findAll();
                for (Report item : oldReports) {
                    item.cascadeDelete();
                }

            } catch (Exception e) {
                Timber.tag("psngr.realm").d(e, "ERROR 3 in clearOldRealmData");
            }

            try {
                RealmResults<RealmLocation> oldLocations = realm1.where(RealmLocation.class).findAll();
                for (RealmLocation item : oldLocations) {
                    item.cascadeDelete();
                }
            } catch (Exception e) {
                Timber.tag("psngr.realm").d(e, "ERROR 4 in clearOldRealmData");
            }
            try {
                // These classes are removed in bulk with deleteAllFromRealm rather than object by
                // object; as above, the first failure skips the rest of this group.
                RealmResults<Polyline> oldPolylines = realm1.where(Polyline.class).findAll();
                oldPolylines.deleteAllFromRealm();
                RealmResults<StatsUserVehicle> oldStatsUserVehicles = realm1.where(StatsUserVehicle.class).findAll();
                oldStatsUserVehicles.deleteAllFromRealm();
                RealmResults<FuelEfficiency> oldFuelEfficiencies = realm1.where(FuelEfficiency.class).findAll();
                oldFuelEfficiencies.deleteAllFromRealm();
                RealmResults<MileageExpenses> oldMileageExpenses = realm1.where(MileageExpenses.class).findAll();
                oldMileageExpenses.deleteAllFromRealm();
                RealmResults<TeamStats> oldTeamStats = realm1.where(TeamStats.class).findAll();
                oldTeamStats.deleteAllFromRealm();
                RealmResults<TeamStatValue> oldTeamStatValues = realm1.where(TeamStatValue.class).findAll();
                oldTeamStatValues.deleteAllFromRealm();
                RealmResults<PaginationReports> oldPaginationReports = realm1.where(PaginationReports.class).findAll();
                oldPaginationReports.deleteAllFromRealm();
                RealmResults<ReportStats> oldReportStats = realm1.where(ReportStats.class).findAll();
                oldReportStats.deleteAllFromRealm();
                RealmResults<Rules> oldRules = realm1.where(Rules.class).findAll();
                oldRules.deleteAllFromRealm();
                RealmResults<Vclass> oldVclass = realm1.where(Vclass.class).findAll();
                oldVclass.deleteAllFromRealm();
                RealmResults<CoordLocation> oldLoc = realm1.where(CoordLocation.class).findAll();
                oldLoc.deleteAllFromRealm();
                RealmResults<Owner_data> oldOwners = realm1.where(Owner_data.class).findAll();
                oldOwners.deleteAllFromRealm();
            } catch (Exception e) {
                Timber.tag("psngr.realm").d(e, "ERROR 5 in clearOldRealmData");
            }

            // Runs only when an active trip existed and realm1.copyFromRealm succeeded.
            if (activeTrip != null) {
                try {
                    // Writes the detached copy back into the emptied tables, and
                    // copyToRealmOrUpdate also copies the objects it references.
                    realm1.copyToRealmOrUpdate(activeTrip);
                } catch (Exception e) {
                    Timber.tag("psngr.realm").d(e, "ERROR 6 in clearOldRealmData");
                }
            }

        });
    }
}
