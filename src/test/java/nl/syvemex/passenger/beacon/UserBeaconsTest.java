package nl.syvemex.passenger.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import io.realm.Realm;
import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSBeaconsListActivity;
import nl.syvemex.passenger.activities.PSUserBeaconsActivity;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.services.BeaconBluetoothService;

/** Job 39: My beacons lists the user's beacons from the backend with their cars; switching one in range on connects it. */
@RunWith(RobolectricTestRunner.class)
public class UserBeaconsTest {
    static final String BEACON_UUID = "e2c56db5-dffb-48d2-b060-d0f5a71096e0";

    @Test
    public void listsBeaconsAndConnectsOneInRange() throws Exception {
        ReflectionHelpers.setStaticField(BeaconBluetoothService.class, "instance", null);
        PSApplicationClass app = (PSApplicationClass) RuntimeEnvironment.getApplication();
        SignedInUser user = new SignedInUser(app, "my-beacons@example.com");
        Realm realm = RealmManager.getThreadRealm();
        realm.executeTransaction(r -> r.createOrUpdateObjectFromJson(PSUser.class, user.json));
        JSONObject stored = user.call("POST", "/users/" + user.id + "/beacons",
                new JSONObject().put("uuid", BEACON_UUID).put("major", 7).put("minor", 300).put("name", "Beacon 7"));
        int car = user.call("POST", "/users/" + user.id + "/vehicles/add", new JSONObject().put("license", "CAR-1")
                .put("vehicle", new JSONObject().put("year", 2020).put("make", "Volvo").put("model", "V60").put("user_defined", true))).getJSONObject("user_vehicle").getInt("id");
        user.call("POST", "/users/" + user.id + "/beacons", new JSONObject().put("name", "Car beacon").put("shared_vehicle", new JSONObject().put("id", car)));
        Beacon inRange = new Beacon.Builder().setId1(BEACON_UUID).setId2("7").setId3("300").setBluetoothAddress("AC:23:3F:00:55:66").build();
        BeaconBluetoothService.getInstance().didRangeBeaconsInRegion(Collections.singletonList(inRange), new Region("all", null, null, null));

        PSUserBeaconsActivity activity = Robolectric.buildActivity(PSUserBeaconsActivity.class,
                new Intent(app, PSUserBeaconsActivity.class).putExtra("refresh", true)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < 100 && (list.getChildCount() < 3); i++) { // the two beacons and the factory-beacon row
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        View row = null;
        String carName = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            String name = r.findViewById(R.id.name) == null ? "" : ((android.widget.TextView) r.findViewById(R.id.name)).getText().toString();
            if (name.equals("Beacon 7")) row = r;
            if (name.equals("Car beacon")) carName = ((android.widget.TextView) r.findViewById(R.id.car_name)).getText().toString();
        }
        assertEquals("CAR-1 Volvo V60", carName);
        assertEquals("Beacon 7", ((android.widget.TextView) row.findViewById(R.id.name)).getText().toString());

        long now = SystemClock.uptimeMillis();
        row.findViewById(R.id.beacon_switcher).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PSBeaconsListActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("filter", false));
        assertEquals(BEACON_UUID, started.getStringExtra("beaconUUID").toLowerCase());
        assertEquals(stored.getInt("id"), started.getIntExtra("beaconId", -1));
    }
}
