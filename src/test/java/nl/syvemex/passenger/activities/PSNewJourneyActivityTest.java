package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.CachingFragmentPagerAdapter;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.fragments.PSTripDetailFragment;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.vehicle.UserVehicle;

/** Job 12: the trip details screen opens a stored trip, saves a note after a vehicle change, splits it at its pit stop, and deletes (aborts) the first part at the server; the part split off still draws its route. */
@RunWith(RobolectricTestRunner.class)
public class PSNewJourneyActivityTest {

    @After
    public void stop() { BackendStandIn.stop(); }

    private static JSONObject stop(String id, String name, double lat, String timeKey, long time) throws Exception {
        return new JSONObject().put("location", new JSONObject().put("lat", lat).put("lng", 4.9)).put(timeKey, time)
                .put("place", new JSONObject().put("id", id).put("name", name).put("address", name + " 1, Amsterdam"));
    }

    @Test
    public void openTripAndDeleteIt() throws Exception {
        ScreenTestSupport.startBackend();
        JSONObject user = ScreenTestSupport.signIn("trip@example.com");
        String token = user.getString("token");
        long start = System.currentTimeMillis() / 1000 - 7200;
        // The trip drives two steps, with a pit stop at a shop between.
        String checkedIn = ScreenTestSupport.call("POST", "/trips/checkin", new JSONObject().put("stop_info", stop("p1", "Home", 52.37, "departure_time", start))
                .put("next_step", new JSONObject().put("travel_mode", "DRIVING")), token).getJSONObject("trip").getString("id");
        ScreenTestSupport.call("POST", "/trips/" + checkedIn + "/pitstops/add", new JSONObject()
                .put("stop_info", stop("p3", "Shop", 52.385, "arrival_time", start + 600).put("departure_time", start + 660))
                .put("next_step", new JSONObject().put("travel_mode", "DRIVING")), token);
        JSONObject trip = ScreenTestSupport.call("POST", "/trips/checkout", new JSONObject().put("stop_info", stop("p2", "Office", 52.40, "arrival_time", start + 1200)), token)
                .getJSONObject("trip");
        Realm realm = RealmManager.getThreadRealm();
        realm.beginTransaction();
        realm.createOrUpdateObjectFromJson(PSTrip.class, trip);
        realm.commitTransaction();
        String id = trip.getString("id");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PSNewJourneyActivity.class)
                .putExtra("id", id).putExtra("userid", user.getString("id")).putExtra("mode", "completed"); // as the timeline opens a completed trip
        PSNewJourneyActivity screen = Robolectric.buildActivity(PSNewJourneyActivity.class, intent).setup().visible().get();
        ViewPager pager = screen.findViewById(R.id.vpPager);
        ScreenTestSupport.await(() -> pager.getAdapter() != null && screen.map != null); // the trip drawn on its map
        shadowOf(Looper.getMainLooper()).idle();
        // The trip starts new, so the app offers to purge its steps (PSTrip.canBeModified decides the steps' purge buttons).
        assertTrue(PSTrip.getTripByID(RealmManager.getThreadRealm(), id).canBeModified(screen));

        // The trip's vehicle is changed, then a note is typed on the tags screen the details open.
        JSONObject car = ScreenTestSupport.call("POST", "/users/" + user.getString("id") + "/vehicles/add", new JSONObject()
                .put("license", "NT-01").put("vclass", new JSONObject().put("id", 1)), token).getJSONObject("user_vehicle");
        boolean[] stored = new boolean[1];
        UserVehicle.updateUserVehiclesFromArray(RuntimeEnvironment.getApplication(), new JSONArray().put(car), true, v -> stored[0] = true);
        ScreenTestSupport.await(() -> stored[0]);
        screen.patchTripVehicle(new ArrayList<>(Collections.singletonList(id)), car.getInt("id"));
        ScreenTestSupport.await(() -> !PSTrip.getTripByID(RealmManager.getThreadRealm(), id).getTrip_vehicles().isEmpty());
        screen.goToTags();
        Intent tagsIntent = shadowOf(screen).getNextStartedActivity();
        PSTagsActivity tags = Robolectric.buildActivity(PSTagsActivity.class, tagsIntent).setup().get();
        tags.tagsEditText.setText("Client visit");
        tags.findViewById(R.id.apply_button).performClick();
        ScreenTestSupport.await(() -> "Client visit".equals(PSTrip.getTripByID(RealmManager.getThreadRealm(), id).getNotes()));
        assertEquals("Client visit", ScreenTestSupport.call("GET", "/trips/" + id, null, token).getString("notes"));
        // The tags screen answers the details, opened here without a timeline tab: the trip's page shows the note.
        shadowOf(screen).receiveResult(tagsIntent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        assertEquals("Client visit", ((PSTripDetailFragment) ((CachingFragmentPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem())).tags.getText().toString());

        // The trip is split at the pit stop from its cell: the part after it becomes a trip of its own, on the page shown, and "yes" moves on to the first part.
        cell(screen, "1loc").performClick();
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        PSEditPitstopActivity stopScreen = Robolectric.buildActivity(PSEditPitstopActivity.class, edit).setup().get();
        stopScreen.findViewById(R.id.split_trip_container).performClick();
        shadowOf(screen).receiveResult(edit, shadowOf(stopScreen).getResultCode(), shadowOf(stopScreen).getResultIntent());
        ScreenTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String splitOff = RealmManager.getThreadRealm().where(PSTrip.class).notEqualTo("id", id).findFirst().getId();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick(); // on to the first part

        screen.findViewById(R.id.delete_button).performClick();
        screen.deleteTripButton.performClick();

        ScreenTestSupport.await(() -> {
            try { return "aborted".equals(ScreenTestSupport.call("GET", "/trips/" + id, null, token).getString("status")); }
            catch (Exception e) { throw new RuntimeException(e); }
        });
        // The part split off is left, with its first stop: its page draws its route.
        ScreenTestSupport.await(() -> PSTrip.getTripByID(RealmManager.getThreadRealm(), id) == null && cell(screen, "0loc") != null);
        assertNotNull(PSTrip.getTripByID(RealmManager.getThreadRealm(), splitOff).getSteps().get(0).getDeparture_stop());
        assertNotNull(cell(screen, "last"));
    }

    /** A cell of the route drawn on the screen's current trip page. */
    private static View cell(PSNewJourneyActivity screen, String tag) {
        ViewPager pager = screen.findViewById(R.id.vpPager);
        Fragment page = pager.getAdapter() == null ? null : ((CachingFragmentPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem());
        return page == null || page.getView() == null ? null : ((PSTripDetailFragment) page).viewContainer.findViewWithTag(tag);
    }
}
