/*
 * Drives the vehicle picture screen under Robolectric. A signed-in user's vehicle with an image
 * path is created through the backend's vehicles route and copied into the thread's Realm. The
 * screen is then opened with intent extras naming that vehicle, and tapping change and then delete
 * must finish the activity. Afterwards the vehicles data must be flagged as changed in the
 * preferences, and the vehicle fetched from the server must have no non-null image.
 */
package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;
import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.vehicle.UserVehicle;

/** Job 28 (picture): the vehicle picture screen deletes the picture at the server and closes. */
@RunWith(RobolectricTestRunner.class)
public class PSImageBigTest {

    @After
    public void stop() { BackendStandIn.stop(); }

    @Test
    public void deletingTheVehiclePicture() throws Exception {
        ScreenTestSupport.startBackend();
        JSONObject user = ScreenTestSupport.signIn("pic@example.com");
        // Both values come from the sign-in response; uid is later parsed with Integer.parseInt
        // for the "id" extra, so it must be numeric.
        String uid = user.getString("id"), token = user.getString("token");
        JSONObject vehicle = ScreenTestSupport.call("POST", "/users/" + uid + "/vehicles/add",
                new JSONObject().put("name", "Van").put("license", "AB-12-CD").put("image", "/media/van.jpg"), token).getJSONObject("user_vehicle");
        Realm realm = RealmManager.getThreadRealm();
        // Realm only accepts createOrUpdateObjectFromJson inside a write transaction, so the
        // vehicle is stored between begin and commit before the screen starts.
        realm.beginTransaction();
        realm.createOrUpdateObjectFromJson(UserVehicle.class, vehicle);
        realm.commitTransaction();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PSImageBig.class)
                .putExtra("id", Integer.parseInt(uid)).putExtra("type", "vehicle").putExtra("name", "")
                .putExtra("image", "/media/van.jpg").putExtra("userVehicleID", vehicle.getInt("id"));
        PSImageBig screen = Robolectric.buildActivity(PSImageBig.class, intent).setup().get();
        screen.findViewById(R.id.action_change).performClick();
        // delete_photo is clicked only after action_change, following the order a user taps them.
        screen.findViewById(R.id.delete_photo).performClick();
        // The delete completes asynchronously, so the test polls until the activity reports it is
        // finishing before checking any results.
        ScreenTestSupport.await(screen::isFinishing);

        assertTrue(PSApplicationClass.getInstance().preferencesManager.isDataChangedVehicles(screen));
        JSONObject stored = ScreenTestSupport.call("GET", "/users/" + uid + "/vehicles/" + vehicle.getInt("id"), null, token);
        // The check passes when "image" is absent or JSON null; the stored JSON is the failure
        // message so a leftover image is visible.
        assertFalse(stored.toString(), stored.has("image") && !stored.isNull("image"));
    }
}
