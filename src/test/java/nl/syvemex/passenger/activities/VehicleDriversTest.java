/*
 * Walks a team owner through adding a team member as driver of a vehicle with a beacon, then
 * removing him. It uses PSVehicleDriversActivity in its ADD and then its LIST scenario. First, at
 * the backend, the owner signs in and gets a team plan and a company with a team. An invitation is
 * sent that joe accepts, and a vehicle with a beacon is added. The owner's user and the vehicle
 * list are then stored on the device, each awaited through a callback flag. After the add click,
 * and again after the remove click, the test polls the vehicle at the backend and checks its
 * drivers array for joe's id, first for its presence and then for its absence.
 */
package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.vehicle.UserVehicle;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 29: a team owner adds a team member as driver of a vehicle with a beacon, then removes him from the drivers list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp") // the stand-in layouts stack every view of the screen above the list
public class VehicleDriversTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void pickTeamMemberAsDriver() throws Exception {
        ScreenTestSupport.startBackend();
        JSONObject owner = ScreenTestSupport.signIn("fleet@example.com");
        BackendStandIn.store().markTeamPlan("fleet@example.com");
        String uid = owner.getString("id"), token = owner.getString("token");
        // The team's id is kept to post joe's invitation to it.
        int teamId = ScreenTestSupport.call("POST", "/company", new JSONObject().put("company", new JSONObject().put("name", "Acme"))
                .put("team", new JSONObject().put("name", "Fleet")), token).getJSONObject("team").getInt("id");
        // joe gets his own password account, since accepting the invitation needs his token.
        JSONObject joe = ScreenTestSupport.call("POST", "/users/create", new JSONObject().put("email", "joe@example.com").put("password", "secret1"), null).getJSONObject("user");
        String driverId = joe.getString("id");
        ScreenTestSupport.call("POST", "/teams/" + teamId + "/users", new JSONObject().put("invites", new JSONArray()
                .put(new JSONObject().put("email", "joe@example.com").put("first_name", "Joe").put("last_name", "Driver"))), token);
        // Joe accepts the invitation from its link; only then is he a member
        ScreenTestSupport.call("PUT", "/accept-invitation/" + BackendStandIn.store().invitationCode("joe@example.com"), null, joe.getString("token"));
        // The returned user_vehicle JSON is kept both to store on the device and to fill the
        // screens' extras and URLs.
        JSONObject added = ScreenTestSupport.call("POST", "/users/" + uid + "/vehicles/add", new JSONObject()
                .put("vclass", new JSONObject().put("id", 1)).put("license", "DRV-1")
                .put("beacon", new JSONObject().put("id", 7).put("uuid", "FDA50693-A4E2-4FB1-AFCF-C6EB07647825").put("major", 1).put("minor", 2))
                .put("vehicle", new JSONObject().put("id", 1).put("year", 2020).put("make", "Volvo").put("model", "V60").put("class", 1)), token)
                .getJSONObject("user_vehicle");
        // The app reloads the user, now with its team, and stores the vehicles tab's list.
        boolean[] refreshed = new boolean[1];
        PSUser.refreshUser(RuntimeEnvironment.getApplication(), uid, true, (r, e, m) -> refreshed[0] = true);
        ScreenTestSupport.await(() -> refreshed[0]);
        boolean[] stored = new boolean[1];
        // Stores a one-element array of the server's answer; the flag marks when storing has
        // finished.
        UserVehicle.updateUserVehiclesFromArray(RuntimeEnvironment.getApplication(), new JSONArray().put(added), true, v -> stored[0] = true);
        ScreenTestSupport.await(() -> stored[0]);

        // opened as PSVehicleDetailsEdit.openDrivers opens it
        PSVehicleDriversActivity drivers = Robolectric.buildActivity(PSVehicleDriversActivity.class, new Intent(RuntimeEnvironment.getApplication(), PSVehicleDriversActivity.class)
                .putExtra("id", added.getInt("id")).putExtra("scenario", PSVehicleDriversActivity.Scenario.ADD)
                .putExtra("name", "Volvo V60").putExtra("license", "DRV-1").putExtra("class", 1)).setup().get();

        // a vehicle with a beacon and a user with one team: the team's members are listed at once
        assertNotNull(drivers.teamMembersFragment);
        // A row counts only when its container is visible and its subtitle shows joe's e-mail; a
        // later match overwrites an earlier one.
        View[] row = new View[1];
        ScreenTestSupport.await(() -> {
            RecyclerView list = drivers.teamMembersFragment.getView().findViewById(R.id.list);
            for (int i = 0; i < list.getChildCount(); i++) {
                View c = list.getChildAt(i).findViewById(R.id.container);
                android.widget.TextView sub = list.getChildAt(i).findViewById(R.id.subtitle);
                if (c != null && c.getVisibility() == View.VISIBLE && sub != null && "joe@example.com".contentEquals(sub.getText())) row[0] = c;
            }
            return row[0] != null;
        });
        row[0].performClick();
        // The row click selects joe, and add_drivers_button then submits the selection.
        drivers.findViewById(R.id.add_drivers_button).performClick();

        ScreenTestSupport.await(() -> {
            try {
                // Searches the drivers array's JSON text for an "id": entry with joe's id; any
                // exception from the call or parsing counts as not yet, so the wait retries.
                return ScreenTestSupport.call("GET", "/users/" + uid + "/vehicles/" + added.getInt("id"), null, token).optJSONArray("drivers").toString().contains("\"id\":" + driverId);
            } catch (Exception e) {
                return false;
            }
        });

        // Once the add screen closes, the vehicle's drivers list (PSVehicleDetailsEdit.openDrivers with LIST) shows him;
        // a tap on the driver opens the options sheet.
        ScreenTestSupport.await(drivers::isFinishing);
        // A second screen, in the LIST scenario with the same extras, shows the vehicle's stored
        // drivers.
        PSVehicleDriversActivity list = Robolectric.buildActivity(PSVehicleDriversActivity.class, new Intent(RuntimeEnvironment.getApplication(), PSVehicleDriversActivity.class)
                .putExtra("id", added.getInt("id")).putExtra("scenario", PSVehicleDriversActivity.Scenario.LIST)
                .putExtra("name", "Volvo V60").putExtra("license", "DRV-1").putExtra("class", 1)).setup().get();
        RecyclerView rows = list.findViewById(R.id.list);
        // Waits for exactly one row, joe's, before tapping it.
        ScreenTestSupport.await(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        View remove = sheet.findViewById(R.id.remove_driver);
        assertTrue(remove.isShown());
        // Pending main-thread work is run before remove_driver is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        remove.performClick();
        ScreenTestSupport.await(() -> {
            try {
                // The same check negated: the wait ends once joe's id is gone from the drivers
                // array.
                return !ScreenTestSupport.call("GET", "/users/" + uid + "/vehicles/" + added.getInt("id"), null, token).optJSONArray("drivers").toString().contains("\"id\":" + driverId);
            } catch (Exception e) {
                return false;
            }
        });
    }
}
