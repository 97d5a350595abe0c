/*
 * Checks the Realm returned by RealmManager.getThreadRealm under Robolectric. The first test
 * clears the vehicles, imports three from JSON, queries them through the owner link, overwrites
 * one by primary key, detaches a copy and deletes the row. The second test stores one object graph
 * and copies it back with a depth limit. Both tests share the thread's Realm, so the first test
 * empties UserVehicle before it counts rows.
 */
package nl.syvemex.passenger.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import nl.syvemex.passenger.model.Owner_data;
import nl.syvemex.passenger.model.mileage.MileageExpenses;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.vehicle.StatsUserVehicle;
import nl.syvemex.passenger.model.vehicle.UserVehicle;

/** The Realm the app opens through RealmManager: JSON import, link-path query, update, copy, delete. */
@RunWith(RobolectricTestRunner.class)
public class RealmManagerTest {

    /**
     * Builds the JSON of one UserVehicle with a nested owner. Dates are written as yyyy-MM-dd
     * strings, so ordering them as text is also ordering them by date.
     */
    private static String vehicle(int id, int ownerId, String lastUsed) {
        return "{\"id\":" + id + ",\"name\":\"car " + id + "\",\"travel_mode\":\"DRIVING\",\"hidden\":false,"
                + "\"last_used\":\"" + lastUsed + "\",\"owner\":{\"id\":" + ownerId + ",\"first_name\":\"Ann\"}}";
    }

    @Test
    public void storesQueriesUpdatesCopiesAndDeletes() throws Exception {
        Realm realm = RealmManager.getThreadRealm();
        // Clears UserVehicle first, because the other test stores vehicle 4 in the same Realm and
        // JUnit does not fix the order of tests.
        realm.executeTransaction(r -> r.delete(UserVehicle.class));
        JSONArray json = new JSONArray("[" + vehicle(1, 7, "2024-01-01") + "," + vehicle(2, 7, "2024-03-01") + ","
                + vehicle(3, 8, "2024-02-01") + "]");
        realm.executeTransaction(r -> r.createOrUpdateAllFromJson(UserVehicle.class, json));

        // "owner.id" follows the owner link. Vehicles 1 (2024-01-01) and 2 (2024-03-01) match, and
        // descending order puts 2 first and 1 second.
        RealmResults<UserVehicle> own = realm.where(UserVehicle.class).equalTo("owner.id", 7)
                .sort("last_used", Sort.DESCENDING).findAll();
        assertEquals(2, own.size());
        assertEquals(2, own.get(0).getId());
        assertEquals("Ann", own.get(1).getOwner().getFirst_name());

        UserVehicle renamed = new UserVehicle();
        renamed.setId(1);
        renamed.setName("renamed");
        Owner_data owner = new Owner_data();
        owner.setId(9);
        renamed.setOwner(owner);
        // Vehicle 1 already exists, so the unmanaged object overwrites that row instead of adding
        // one, and the count stays at 3.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(renamed));
        assertEquals(3, realm.where(UserVehicle.class).count());
        UserVehicle stored = UserVehicle.vehicleWithID(realm, 1);
        assertEquals("renamed", stored.getName());
        assertEquals(9, stored.getOwner().getId());

        // The copy is unmanaged, so setName runs outside a transaction without throwing and never
        // reaches the stored row.
        UserVehicle copy = realm.copyFromRealm(stored);
        assertFalse(RealmObject.isManaged(copy));
        copy.setName("detached");
        assertEquals(9, copy.getOwner().getId());
        assertEquals("renamed", UserVehicle.vehicleWithID(realm, 1).getName());

        // Only vehicle 1 goes; the assertions below check that vehicle 3 is still found, both by
        // id and through the owner link.
        realm.executeTransaction(r -> stored.deleteFromRealm());
        assertFalse(stored.isValid());
        assertNull(UserVehicle.vehicleWithID(realm, 1));
        assertEquals(2, realm.where(UserVehicle.class).count());
        assertNotNull(UserVehicle.vehicleWithID(realm, 3));
        assertTrue(realm.where(UserVehicle.class).equalTo("owner.id", 8).findFirst().isValid());
    }

    @Test
    public void detachedCopyKeepsTheLinksOfAnObjectAlsoReachedByAShorterPath() {
        Owner_data owner = new Owner_data();
        owner.setId(7);
        MileageRates rate = new MileageRates();
        rate.setId(5);
        rate.setOwner(owner);
        MileageExpenses expenses = new MileageExpenses();
        expenses.setMileage_rate(rate);
        StatsUserVehicle stats = new StatsUserVehicle();
        stats.setMileage_expenses(expenses);
        UserVehicle vehicle = new UserVehicle();
        vehicle.setId(4);
        vehicle.setStats(stats);
        // The same rate object is reachable at depth 3 through stats, mileage_expenses and
        // mileage_rate, and at depth 1 through the list. Its owner therefore sits at depth 4 on
        // the first path and at depth 2 on the second.
        vehicle.setMileage_rates(new RealmList<>(rate));
        Realm realm = RealmManager.getThreadRealm();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(vehicle));

        // the rate is three links down through the stats, where its owner is cut, and one down in the rates
        UserVehicle copy = realm.copyFromRealm(UserVehicle.vehicleWithID(realm, 4), 3);
        // Depth 2 is within the limit of 3, so the owner is kept on the list path even though the
        // deeper path cuts it.
        assertEquals(7, copy.getMileage_rates().get(0).getOwner().getId());
    }
}
