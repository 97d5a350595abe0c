package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import nl.syvemex.passenger.backend.BackendStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 39: "My beacons" fetches the account's beacons from the server and lists them. */
@RunWith(RobolectricTestRunner.class)
public class UserBeaconsTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void listsAccountBeacons() throws Exception {
        ScreenTestSupport.startBackend();
        JSONObject user = ScreenTestSupport.signIn("bea@example.com");
        JSONObject beacon = ScreenTestSupport.call("POST", "/users/" + user.getString("id") + "/beacons",
                new JSONObject().put("uuid", "f7826da6-4fa2-4e98-8024-bc5b71e0893e").put("major", 1).put("minor", 2).put("name", "Car"), user.getString("token"));

        PSUserBeaconsActivity screen = Robolectric.buildActivity(PSUserBeaconsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PSUserBeaconsActivity.class).putExtra("refresh", true)).setup().get();
        ScreenTestSupport.await(() -> screen.adapter.getItemCount() > 0 && screen.adapter.getIdAt(0) != null
               );
        assertEquals(beacon.getInt("id"), (int) screen.adapter.getIdAt(0));
    }
}
