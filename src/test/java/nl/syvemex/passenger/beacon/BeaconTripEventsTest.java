package nl.syvemex.passenger.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import io.realm.Realm;
import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.services.BeaconBluetoothService;

/** Job 40: a beacon ranged during an active trip has its entry posted to that trip; a legacy beacon matches the ranged one and converts to a valid identity. */
@RunWith(RobolectricTestRunner.class)
public class BeaconTripEventsTest {

    @Test
    public void rangedBeaconDuringActiveTripPostsEntryEvent() throws Exception {
        ReflectionHelpers.setStaticField(BeaconBluetoothService.class, "instance", null);
        PSApplicationClass app = (PSApplicationClass) RuntimeEnvironment.getApplication();
        SignedInUser user = new SignedInUser(app, "trip-beacon@example.com");
        String appUuid = app.preferencesManager.getAppUuid(app);
        JSONObject checkin = user.call("POST", "/trips/checkin", new JSONObject()
                .put("client", new JSONObject().put("app_uuid", appUuid))
                .put("stop_info", new JSONObject().put("location", new JSONObject().put("lat", 52.37).put("lng", 4.89))));
        JSONObject tripJson = checkin.getJSONObject("trip");
        Realm realm = RealmManager.getThreadRealm();
        realm.executeTransaction(r -> r.createOrUpdateObjectFromJson(PSTrip.class, tripJson));
        assertEquals(tripJson.getString("id"), PSTrip.getActiveTrip(realm).getId());

        Beacon beacon = new Beacon.Builder().setId1("e2c56db5-dffb-48d2-b060-d0f5a71096e0").setId2("7").setId3("300")
                .setBluetoothAddress("AC:23:3F:00:11:22").build();
        BeaconBluetoothService.getInstance().didRangeBeaconsInRegion(Collections.singletonList(beacon), new Region("all", null, null, null));

        JSONArray events = new JSONArray();
        for (int i = 0; i < 100 && events.length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            events = BackendStandIn.store().beaconEvents(tripJson.getString("id"));
        }
        assertEquals(1, events.length());
        JSONObject event = events.getJSONObject(0);
        assertEquals("e2c56db5-dffb-48d2-b060-d0f5a71096e0", event.getString("uuid"));
        assertEquals(7, event.getInt("major"));
        assertEquals(300, event.getInt("minor"));
        assertEquals(true, event.has("entry"));

        // a legacy beacon (a uuid only, in the case AltBeacon reports it), synced as the app syncs the user's beacons
        realm.executeTransaction(r -> r.createOrUpdateObjectFromJson(nl.syvemex.passenger.model.PSUser.class, user.json));
        String legacy = "b9407f30-f5f8-466e-aff9-25556b57fe6d";
        user.call("POST", "/users/" + user.id + "/beacons", new JSONObject().put("uuid", legacy).put("name", "Old beacon"));
        boolean[] synced = new boolean[1];
        BeaconDevice.fetchUserBeacons(app, s -> synced[0] = true);
        for (int i = 0; i < 100 && !synced[0]; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        BeaconDevice old = realm.copyFromRealm(realm.where(BeaconDevice.class).equalTo("name", "Old beacon").findFirst());
        assertTrue(old.isLegacy());
        assertTrue(old.equals(new Beacon.Builder().setId1(legacy).setId2("1").setId3("2").setBluetoothAddress("AC:23:3F:00:11:33").build()));

        // converted by the server: the same uuid with a valid major and minor
        boolean[] converted = new boolean[1];
        old.convertLegacy(app, (r, e, m) -> converted[0] = true);
        for (int i = 0; i < 100 && !converted[0]; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        BeaconDevice now = realm.where(BeaconDevice.class).equalTo("id", old.getId()).findFirst();
        assertEquals(legacy, now.getUuid());
        assertTrue(now.isValidDevice());
    }
}
