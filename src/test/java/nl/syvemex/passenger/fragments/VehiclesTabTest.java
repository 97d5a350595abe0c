package nl.syvemex.passenger.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.activities.PSVehicleDetailsEdit;
import nl.syvemex.passenger.backend.BackendStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 27: the main screen's vehicles tab lists the account's vehicles from the server, opens one, and lists one added in the app. */
@RunWith(RobolectricTestRunner.class)
public class VehiclesTabTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void listsServerVehiclesAndOpensOne() throws Exception {
        JSONObject user = TabTestSupport.signIn("cars@example.com");
        JSONObject car = TabTestSupport.call("POST", "/users/" + user.getString("id") + "/vehicles/add",
                new JSONObject().put("name", "Blue Golf").put("license", "AB-12-CD").put("vclass", new JSONObject().put("id", 2).put("name", "Medium car")),
                TabTestSupport.token).getJSONObject("user_vehicle");

        PSTimelineFragmentsActivity main = Robolectric.buildActivity(PSTimelineFragmentsActivity.class).setup().get();
        TabTestSupport.await(() -> main.vehiclesFragment != null && main.timelineFragment.isAdded());
        main.findViewById(R.id.vehicles).performClick();
        PSVehiclesFragment tab = main.vehiclesFragment;
        TabTestSupport.await(() -> tab.getView() != null && ((ListView) tab.getView().findViewById(R.id.list)).getAdapter() != null
                && ((ListView) tab.getView().findViewById(R.id.list)).getAdapter().getCount() == 1);
        ListView list = tab.getView().findViewById(R.id.list);

        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("AB-12-CD", ((android.widget.TextView) row.findViewById(R.id.plate)).getText().toString());
        row.findViewById(R.id.container).performClick();
        Intent opened = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(PSVehicleDetailsEdit.class.getName(), opened.getComponent().getClassName());
        assertEquals(car.getInt("id"), opened.getIntExtra("userVehicleID", -1));

        // a vehicle added from the tab's add button comes back listed
        shadowOf(android.os.Looper.getMainLooper()).idle(); // a frame between two taps, as a person's
        tab.getView().findViewById(R.id.action_add).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        PSVehicleDetailsEdit edit = Robolectric.buildActivity(PSVehicleDetailsEdit.class, add).setup().get();
        ((android.widget.EditText) edit.findViewById(R.id.license_text)).setText("NEW-7");
        edit.findViewById(R.id.action_edit).performClick();
        TabTestSupport.await(edit::isFinishing);
        shadowOf(main).receiveResult(add, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        TabTestSupport.await(() -> list.getAdapter().getCount() == 2);
        java.util.List<String> plates = new java.util.ArrayList<>();
        for (int i = 0; i < 2; i++) plates.add(((android.widget.TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.plate)).getText().toString());
        assertEquals(true, plates.contains("NEW-7"));
    }
}
