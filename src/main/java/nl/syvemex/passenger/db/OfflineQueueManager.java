/*
 * Keeps a Realm-backed queue of network requests made while offline. enqueue stores or updates a
 * NoInternetQueue row, and findSortedByTime returns the rows ordered by ascending time.
 * removeByTime and removeAll delete them. All storage goes through RealmManager.getThreadRealm, so
 * each call uses the Realm cached for the calling thread.
 */
package nl.syvemex.passenger.db;

import android.os.Handler;
import android.os.Looper;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Arrays;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.model.NoInternetQueue;

import timber.log.Timber;

public class OfflineQueueManager {
    private static OfflineQueueManager instance;

    /**
     * Lazily creates the single shared manager on first call; it holds no state of its own besides
     * this instance.
     */
    public static OfflineQueueManager getInstance() {
        if (instance == null) {
            instance = new OfflineQueueManager();
        }
        return instance;
    }

    public void removeAll() {
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            // While a request to any of these paths is still in flight, the deletion is put off,
            // and this method reposts itself every 500 ms until none is.
            if (!PSApplicationClass.getInstance().anyPathInFlight(Arrays.asList("pitstops", "checout", "trips/"))) {
                handler.post(() -> {
                    // This runs on the main thread, so it uses the main thread's cached Realm,
                    // which closeForCurrentThread leaves open.
                    Realm realm = RealmManager.getThreadRealm();
                    try {
                        realm.executeTransaction(realm1 -> {
                            RealmResults<NoInternetQueue> requests = realm1.where(NoInternetQueue.class).findAll();
                            if (!requests.isEmpty()) {
                                Timber.tag("psngr.network").i("OfflineQueue deleting %d requests", requests.size());
                                for (NoInternetQueue model : requests) {
                                    model.cascadeDelete();
                                }
                            }
                        });
                    } catch (Exception e) {
                        Timber.tag("psngr.network").d(e, "ERROR OfflineQueue.handle response");
                    }
                });
            } else {
                handler.postDelayed(this::removeAll, 500);
            }
        } catch (Exception e) {
            Timber.tag("psngr.network").d(e, "ERROR OfflineQueue.removeAllFromList");
        }
    }

    public void removeByTime(long time) {
        Realm realm = RealmManager.getThreadRealm();

        try {
            realm.executeTransaction(realm1 -> {
                // Matches every row with exactly this time, so two requests queued with the same
                // time are removed together; the log shows only the first row's type.
                RealmResults<NoInternetQueue> requests = realm1.where(NoInternetQueue.class).equalTo("time", time).findAll();
                if (!requests.isEmpty()) {
                    NoInternetQueue request = requests.get(0);
                    if (request != null && request.getType() != null)
                        Timber.tag("psngr.network").i("OfflineQueue deleting %d requests of type '%s'", requests.size(), request.getType());
                    for (NoInternetQueue model : requests) {
                        model.cascadeDelete();
                    }
                }
            });
        } catch (Exception e) {
            Timber.tag("psngr.network").d(e, "ERROR OfflineQueue.removeFromList");
        }
    }

    public void enqueue(final NoInternetQueue model) {
        Timber.tag("psngr.network").i("Enqueue offline network request %s params: %s", model.getType(), model.getParams());
        Realm realm = RealmManager.getThreadRealm();

        try {
            // copyToRealmOrUpdate overwrites an existing row with the same primary key rather than
            // adding a second one.
            realm.executeTransaction(realm1 -> realm1.copyToRealmOrUpdate(model));
        } catch (Exception e) {
            Timber.tag("psngr.network").d(e, "ERROR OfflineQueue.addToList realm");
        }
    }

    public RealmResults<NoInternetQueue> findSortedByTime(Realm realm) {
        // Sorts ascending by time on the caller's Realm; the live results stay tied to that Realm
        // and its thread.
        return realm.where(NoInternetQueue.class).findAll().sort("time");
    }
}
