package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.fragments.AddDriversBecaonIntro;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.model.vehicle.Vehicle;
import nl.syvemex.passenger.ui.CustomOdometer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 27-29: a vehicle opened from the vehicles tab, as PSVehiclesFragment opens it. */
@RunWith(RobolectricTestRunner.class)
public class VehicleEditTest {

    private String uid, token;
    private JSONObject added;
    private PSVehicleDetailsEdit edit;
    private org.robolectric.android.controller.ActivityController<PSVehicleDetailsEdit> screen;

    @Before
    public void openVehicle() throws Exception {
        ScreenTestSupport.startBackend();
        JSONObject user = ScreenTestSupport.signIn("car@example.com");
        uid = user.getString("id");
        token = user.getString("token");
        added = ScreenTestSupport.call("POST", "/users/" + uid + "/vehicles/add", new JSONObject()
                .put("vclass", new JSONObject().put("id", 1)).put("license", "OLD-1")
                // a typed vehicle, as the add screen sends one: no catalogue id and no class
                .put("vehicle", new JSONObject().put("year", 2020).put("make", "Volvo").put("model", "V60").put("user_defined", true)), token)
                .getJSONObject("user_vehicle");
        // stored as the vehicles tab stores the server's list
        UserVehicle.updateUserVehiclesFromArray(RuntimeEnvironment.getApplication(), new JSONArray().put(added), true, null);
        screen = Robolectric.buildActivity(PSVehicleDetailsEdit.class, new Intent(RuntimeEnvironment.getApplication(), PSVehicleDetailsEdit.class)
                .putExtra("userVehicleID", added.getInt("id")).putExtra("type", 1)).setup();
        edit = screen.get();
    }

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void editLicenseSavesVehicle() throws Exception {
        // a typed vehicle without odometer readings opens with its current reading at 0
        assertEquals(nl.syvemex.passenger.utils.PassengerUtils.formatOneDecimal(0.0) + " " + edit.getString(R.string.km),
                ((android.widget.TextView) edit.findViewById(R.id.current_odometer_value)).getText().toString());
        // the odometer screen is opened and left again before the licence is changed
        edit.findViewById(R.id.add_odometer).performClick();
        assertEquals(PSOdometerDetailsActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        screen.pause().stop().restart().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        edit.licenseEdit.setText("NEW-42");
        // the make is typed: its row opens the make wheel, whose button swaps it for a text field
        edit.findViewById(R.id.make_container).performClick();
        ScreenTestSupport.await(() -> edit.findViewById(R.id.make_button).getVisibility() == android.view.View.VISIBLE);
        edit.findViewById(R.id.make_button).performClick();
        edit.makeEdit.setText("Saab");
        // a typed make has no model list: the model row opens a text field
        edit.findViewById(R.id.model_container).performClick();
        ScreenTestSupport.await(() -> edit.modelEdit.getVisibility() == android.view.View.VISIBLE);
        edit.modelEdit.setText("9-3");
        // an existing vehicle is saved by leaving its screen
        edit.onBackPressed();

        ScreenTestSupport.await(edit::isFinishing);
        ScreenTestSupport.await(() -> {
            try {
                return "NEW-42".equals(ScreenTestSupport.call("GET", "/users/" + uid + "/vehicles/" + added.getInt("id"), null, token).optString("license"));
            } catch (Exception e) {
                return false;
            }
        });
        // the device's vehicle shows the typed make and model
        Vehicle saved = UserVehicle.getUserVehicleByID(nl.syvemex.passenger.db.RealmManager.getThreadRealm(), added.getInt("id")).getVehicle();
        assertEquals("Saab 9-3", saved.getMake() + " " + saved.getModel());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void odometerReadingShowsInKilometres() throws Exception {
        // the reading is typed on the odometer screen's wheels as 032987.1 km, above 16,777 km
        edit.findViewById(R.id.add_odometer).performClick();
        Intent opened = shadowOf(edit).getNextStartedActivity();
        screen.pause().stop();
        PSOdometerDetailsActivity details = Robolectric.buildActivity(PSOdometerDetailsActivity.class, opened).setup().get();
        details.findViewById(R.id.odometer_add_button).performClick();
        android.app.Dialog wheels = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((CustomOdometer) wheels.findViewById(R.id.odometer)).setValue("032");
        ((CustomOdometer) wheels.findViewById(R.id.odometer2)).setValue("987");
        ((CustomOdometer) wheels.findViewById(R.id.odometer3)).setValue("1");
        wheels.findViewById(R.id.next).performClick();
        ScreenTestSupport.await(details::isFinishing);
        // posted and kept to the metre
        assertEquals(32987100L, ScreenTestSupport.call("GET", "/users/" + uid + "/vehicles/" + added.getInt("id"), null, token).getJSONObject("odometer").getJSONArray("entries").getJSONObject(0).getLong("value"));
        screen.restart();
        shadowOf(edit).receiveResult(opened, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        screen.resume();

        String shown = nl.syvemex.passenger.utils.PassengerUtils.formatOneDecimal(32987.1);
        assertEquals(shown + " " + edit.getString(R.string.km), ((android.widget.TextView) edit.findViewById(R.id.current_odometer_value)).getText().toString());
        PSOdometerDetailsActivity again = Robolectric.buildActivity(PSOdometerDetailsActivity.class, opened).setup().get();
        assertEquals(shown, ((android.widget.TextView) again.findViewById(R.id.kmValue)).getText().toString());
        // the next reading's wheels start at the current one, in kilometres
        again.findViewById(R.id.odometer_add_button).performClick();
        wheels = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("0329871", ((CustomOdometer) wheels.findViewById(R.id.odometer)).getFinalOdometerValue() + ((CustomOdometer) wheels.findViewById(R.id.odometer2)).getFinalOdometerValue() + ((CustomOdometer) wheels.findViewById(R.id.odometer3)).getFinalOdometerValue());
    }

    @Test
    public void pickedRateComesBackAtOnce() throws Exception {
        // a rate of the account that is not on this vehicle yet, so the vehicle's add-rate button opens the picker
        int rateId = ScreenTestSupport.call("POST", "/users/" + uid + "/mileagerates", new JSONObject().put("name", "Client visits").put("tag", "clients")
                .put("currency", "EUR").put("unit", "km").put("travel_mode", "DRIVING").put("visibility", 1)
                .put("rules", new JSONArray().put(new JSONObject().put("expression", "0.19*d"))), token).getJSONObject("mileage_rate").getInt("id");
        boolean[] fetched = new boolean[1];
        nl.syvemex.passenger.model.mileage.MileageRates.fetchUserMileageRates(edit, (r, e, m) -> fetched[0] = true);
        ScreenTestSupport.await(() -> fetched[0]);
        edit.findViewById(R.id.add_mileage_container).performClick();
        Intent opened = ScreenTestSupport.awaitStarted(PSMileageRates.class);
        assertEquals(PSMileageRates.ViewMode.SELECT, opened.getSerializableExtra("scenario"));
        PSMileageRates picker = Robolectric.buildActivity(PSMileageRates.class, opened).setup().get();
        android.widget.ListView list = picker.findViewById(R.id.list);
        ScreenTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // a tap on the rate closes the picker with it, and the vehicle lists it
        list.getAdapter().getView(0, null, list).findViewById(R.id.rate_info_container).performClick();
        assertTrue("the picker closes on the tapped rate", picker.isFinishing());
        shadowOf(edit).receiveResult(opened, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(edit.mileageRateIds.contains(rateId));
    }

    /** Posts a rate of the account for this vehicle's travel mode, linked to the vehicle when link is set, and opens the vehicle again. */
    private int rateOnVehicle(String name, int visibility, boolean link) throws Exception {
        JSONObject rate = new JSONObject().put("name", name).put("tag", name.toLowerCase()).put("currency", "EUR").put("unit", "km")
                .put("travel_mode", "DRIVING").put("visibility", visibility).put("rules", new JSONArray().put(new JSONObject().put("expression", "0.19*d")));
        if (link) rate.put("user_vehicles", new JSONObject().put("ids", new JSONArray().put(added.getInt("id"))));
        int id = ScreenTestSupport.call("POST", "/users/" + uid + "/mileagerates", rate, token).getJSONObject("mileage_rate").getInt("id");
        boolean[] stored = new boolean[2];
        nl.syvemex.passenger.model.mileage.MileageRates.fetchUserMileageRates(edit, (r, e, m) -> stored[0] = true);
        UserVehicle.updateUserVehiclesFromArray(RuntimeEnvironment.getApplication(), new JSONArray().put(ScreenTestSupport.call("GET", "/users/" + uid + "/vehicles/" + added.getInt("id"), null, token)), true, s -> stored[1] = true);
        ScreenTestSupport.await(() -> stored[0] && stored[1]);
        edit = Robolectric.buildActivity(PSVehicleDetailsEdit.class, new Intent(RuntimeEnvironment.getApplication(), PSVehicleDetailsEdit.class)
                .putExtra("userVehicleID", added.getInt("id")).putExtra("type", 1)).setup().get();
        return id;
    }

    @Test
    public void failedUnlinkGivesTheRateRowBack() throws Exception {
        int rateId = rateOnVehicle("Client visits", 1, true);
        android.view.View delete = edit.mileageContainerEdit.findViewById(R.id.delete);
        assertEquals(android.view.View.VISIBLE, delete.getVisibility());
        // the rate was removed on another device, so unlinking it here fails
        ScreenTestSupport.call("DELETE", "/users/" + uid + "/mileagerates/" + rateId, null, token);
        delete.performClick();
        ScreenTestSupport.settle("PUT /users/" + uid + "/mileagerates/" + rateId);
        assertEquals("the spinner stops", android.view.View.GONE, edit.mileageContainerEdit.findViewById(R.id.spinner).getVisibility());
        assertEquals("the unlink button is back", android.view.View.VISIBLE, delete.getVisibility());
    }

    @Test
    public void rateWheelOpensOnTheVehiclesRate() throws Exception {
        // two rates to choose from, the vehicle's own listed first though it sorts last by name
        int own = rateOnVehicle("Zone rate", 3, true);
        rateOnVehicle("Airport rate", 3, false);
        edit.mileageContainerEdit.findViewById(R.id.delete).performClick();
        nl.syvemex.passenger.ui.WheelView wheel = edit.mileageContainerEdit.findViewById(R.id.wheelView);
        // a tap on the wheel's centre keeps the rate it shows
        float centre = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, centre, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 10, centre, 0));
        assertEquals(java.util.Collections.singletonList(own), edit.mileageRateIds);
    }

    @Test
    public void addDriversStartsWithBeaconIntro() throws Exception {
        edit.findViewById(R.id.add_drivers).performClick();
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(PSVehicleDriversActivity.Scenario.ADD, next.getSerializableExtra("scenario"));

        // a vehicle without a beacon first gets the beacon step
        PSVehicleDriversActivity drivers = Robolectric.buildActivity(PSVehicleDriversActivity.class, next).setup().get();
        assertTrue(drivers.getSupportFragmentManager().findFragmentById(R.id.list_container) instanceof AddDriversBecaonIntro);
    }
}
