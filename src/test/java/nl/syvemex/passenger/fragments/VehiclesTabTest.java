package nl.syvemex.passenger.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.activities.PSVehicleDetailsEdit;
import nl.syvemex.passenger.activities.ScreenTestSupport;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.model.vehicle.VehicleClassType;
import nl.syvemex.passenger.ui.PagerContainer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 27-28: the main screen's vehicles tab lists the account's vehicles from the server with their trip counts, opens one, and lists one added in the app with a catalogue model and a beacon. */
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
        ScreenTestSupport.completedTrip(TabTestSupport.token); // driven in the car, the only one
        BackendStandIn.store().addCatalogVehicle(2021, "Volvo", "V90", "Large Cars");
        JSONObject beacon = TabTestSupport.call("POST", "/users/" + user.getString("id") + "/beacons", new JSONObject().put("name", "Car beacon"), TabTestSupport.token);

        PSTimelineFragmentsActivity main = Robolectric.buildActivity(PSTimelineFragmentsActivity.class).setup().get();
        TabTestSupport.await(() -> main.vehiclesFragment != null && main.timelineFragment.isAdded());
        main.findViewById(R.id.vehicles).performClick();
        PSVehiclesFragment tab = main.vehiclesFragment;
        TabTestSupport.await(() -> tab.getView() != null && ((ListView) tab.getView().findViewById(R.id.list)).getAdapter() != null
                && ((ListView) tab.getView().findViewById(R.id.list)).getAdapter().getCount() == 1);
        ListView list = tab.getView().findViewById(R.id.list);

        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("AB-12-CD", ((android.widget.TextView) row.findViewById(R.id.plate)).getText().toString());
        assertEquals("1", ((android.widget.TextView) row.findViewById(R.id.trips_nr)).getText().toString());
        // the adapter colours the distance and trip count white for the car's picture: they lie on it
        row.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY), 0);
        row.layout(0, 0, 720, row.getMeasuredHeight());
        assertTrue("distance and trip count lie on the car's picture", ScreenTestSupport.liesOn(row.findViewById(R.id.distance), row.findViewById(R.id.background_pic))
                && ScreenTestSupport.liesOn(row.findViewById(R.id.trips_nr), row.findViewById(R.id.background_pic)));
        row.findViewById(R.id.container).performClick();
        Intent opened = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(PSVehicleDetailsEdit.class.getName(), opened.getComponent().getClassName());
        assertEquals(car.getInt("id"), opened.getIntExtra("userVehicleID", -1));

        // a vehicle added from the tab's add button comes back listed
        shadowOf(android.os.Looper.getMainLooper()).idle(); // a frame between two taps, as a person's
        tab.getView().findViewById(R.id.action_add).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        PSVehicleDetailsEdit edit = Robolectric.buildActivity(PSVehicleDetailsEdit.class, add).setup().get();
        // a new vehicle starts in the account's country
        assertEquals("Netherlands", ((android.widget.TextView) edit.findViewById(R.id.reg_text)).getText().toString());
        // the model is picked on the catalogue's wheels (the year wheel opens by itself); its class applies
        pickOnWheel(edit, R.id.wheelViewContainerYear);
        edit.findViewById(R.id.make_container).performClick();
        pickOnWheel(edit, R.id.wheelViewContainerMake);
        edit.findViewById(R.id.model_container).performClick();
        pickOnWheel(edit, R.id.wheelViewContainerModel);
        TabTestSupport.await(() -> edit.findViewById(R.id.view_pager_car_pics).getVisibility() == android.view.View.VISIBLE);
        assertEquals(VehicleClassType.LARGE.getPosition(), ((PagerContainer) edit.findViewById(R.id.pager_container)).getViewPager().getCurrentItem());
        // and the beacon step hands back the beacon, as the beacon screens do
        edit.findViewById(R.id.beacon_container_all).performClick();
        Intent beaconStep = shadowOf(edit).getNextStartedActivity();
        while (beaconStep.getComponent() == null) beaconStep = shadowOf(edit).getNextStartedActivity(); // past the permission requests
        shadowOf(edit).receiveResult(beaconStep, android.app.Activity.RESULT_OK, new Intent().putExtra("uuid", beacon.getString("uuid")).putExtra("name", "Car beacon"));
        ((android.widget.EditText) edit.findViewById(R.id.license_text)).setText("NEW-7");
        shadowOf(android.os.Looper.getMainLooper()).idle(); // a frame between two taps
        edit.findViewById(R.id.action_edit).performClick();
        TabTestSupport.await(edit::isFinishing);
        shadowOf(main).receiveResult(add, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        TabTestSupport.await(() -> list.getAdapter().getCount() == 2);
        java.util.List<String> plates = new java.util.ArrayList<>();
        for (int i = 0; i < 2; i++) plates.add(((android.widget.TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.plate)).getText().toString());
        assertEquals(true, plates.contains("NEW-7"));
        JSONObject added = null;
        org.json.JSONArray vehicles = TabTestSupport.call("GET", "/users/" + user.getString("id") + "/vehicles", null, TabTestSupport.token).getJSONArray("vehicles");
        for (int i = 0; i < vehicles.length(); i++) if ("NEW-7".equals(vehicles.getJSONObject(i).optString("license"))) added = vehicles.getJSONObject(i);
        assertEquals(VehicleClassType.LARGE.getValue(), added.getJSONObject("vclass").getInt("id"));
        assertEquals("NL", added.optString("country"));
        assertEquals(added.getInt("id"), TabTestSupport.call("GET", "/beacons/" + beacon.getString("id"), null, TabTestSupport.token).getJSONObject("user_vehicle").getInt("id"));
    }

    /** Waits for the wheel to open in its row, then taps the wheel's middle: the item shown there is picked. */
    private static void pickOnWheel(PSVehicleDetailsEdit edit, int row) throws Exception {
        android.view.ViewGroup container = edit.findViewById(row);
        TabTestSupport.await(() -> container.findViewById(R.id.wheelView) != null);
        android.view.View wheel = container.findViewById(R.id.wheelView);
        long now = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, wheel.getHeight() / 2f, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, wheel.getHeight() / 2f, 0));
    }
}
