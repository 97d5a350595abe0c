package nl.syvemex.passenger.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.adapters.tripfilters.TripFilters;
import nl.syvemex.passenger.adapters.tripfilters.TripsTimelineType;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.Tag;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.ui.CheckableTagView;
import nl.syvemex.passenger.ui.MyAutoLabelUI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 10: the timeline's filter sheet offers the stored vehicles and tags, selects a filter and Apply keeps it for the timeline. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp") // the stand-in layout stacks every view of the screen above the list
public class TripFiltersTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
        TripFilters.getInstance().destroy();
    }

    @Test
    public void choosingExpensedAndApplyingFiltersTheTimeline() throws Exception {
        // A fresh process has built no filters yet: an earlier test's, kept in the static, has fetched its tags already and would not fetch this user's.
        java.lang.reflect.Field built = TripFilters.class.getDeclaredField("INSTANCE");
        built.setAccessible(true);
        built.set(null, null);
        String uid = TabTestSupport.signIn("filters@example.com").getString("id");
        // a vehicle stored on the device and a trip tagged #clients: the sheet offers both once the app has fetched the tags
        JSONObject car = TabTestSupport.call("POST", "/users/" + uid + "/vehicles/add", new JSONObject().put("license", "NT-01").put("vclass", new JSONObject().put("id", 1)), TabTestSupport.token).getJSONObject("user_vehicle");
        // a second car with a rate of its own, and a trip logged with it as the app logs it (its vehicle's id, no travel mode)
        JSONObject van = TabTestSupport.call("POST", "/users/" + uid + "/vehicles/add", new JSONObject().put("name", "Van").put("license", "NT-02").put("vclass", new JSONObject().put("id", 1)), TabTestSupport.token).getJSONObject("user_vehicle");
        TabTestSupport.call("POST", "/users/" + uid + "/mileagerates", new JSONObject().put("name", "Van rate").put("currency", "EUR").put("unit", "km").put("travel_mode", "DRIVING").put("vehicle_specific", true).put("tag", "business")
                .put("vehicle_ids", new JSONArray().put(van.getInt("id"))).put("rules", new JSONArray().put(new JSONObject().put("expression", "0.30*d"))), TabTestSupport.token);
        boolean[] stored = new boolean[1];
        UserVehicle.updateUserVehiclesFromArray(RuntimeEnvironment.getApplication(), new JSONArray().put(car).put(van), true, v -> stored[0] = true);
        TabTestSupport.await(() -> stored[0]);
        JSONObject ride = new JSONObject().put("origin", new JSONObject().put("location", new JSONObject().put("lat", 52.37).put("lng", 4.89)))
                .put("destination", new JSONObject().put("location", new JSONObject().put("lat", 52.09).put("lng", 5.12)));
        JSONObject byVan = TabTestSupport.call("POST", "/trips/completed", new JSONObject(ride.toString()).put("vehicle", van.getInt("id")), TabTestSupport.token).getJSONObject("trip");
        TabTestSupport.call("PATCH", "/trips/" + byVan.getString("id"), new JSONObject().put("notes", "#business"), TabTestSupport.token);
        String trip = TabTestSupport.call("POST", "/trips/completed", ride.put("travel_mode", "DRIVING"), TabTestSupport.token).getJSONObject("trip").getString("id");
        TabTestSupport.call("PATCH", "/trips/" + trip, new JSONObject().put("notes", "#clients"), TabTestSupport.token);
        PSTimelineFragmentsActivity main = Robolectric.buildActivity(PSTimelineFragmentsActivity.class).setup().get();
        TabTestSupport.await(() -> main.timelineFragment != null && main.timelineFragment.getView() != null
                && ((TabLayout) main.timelineFragment.getView().findViewById(R.id.trip_filters_tab_layout)).getTabCount() > 0
                && Tag.getTags(RealmManager.getThreadRealm()).size() > 0); // the app has fetched the tags
        ((TabLayout) main.timelineFragment.getView().findViewById(R.id.trip_filters_tab_layout)).getTabAt(0).select(); // the funnel
        TripFiltersDialogFragment[] shown = new TripFiltersDialogFragment[1];
        TabTestSupport.await(() -> (shown[0] = (TripFiltersDialogFragment) main.getSupportFragmentManager().findFragmentByTag("trip_filters_action_sheet")) != null
                && shown[0].recyclerView != null);
        TripFiltersDialogFragment sheet = shown[0];
        assertTrue(row(sheet, car.getString("name")) != null && row(sheet, "clients") != null);

        row(sheet, TripFilters.ExpensesOptions.Expensed.getName()).performClick();
        sheet.applyButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(TripsTimelineType.Expensed, TripsTimelineType.getFromTripFilters());
        assertTrue(TripFilters.load().get().stream().anyMatch(o -> o.selected && o.section == TripFilters.Section.Expenses));

        // the sheet again: the van lists the trip logged with it, priced at the van's rate
        ((TabLayout) main.timelineFragment.getView().findViewById(R.id.trip_filters_tab_layout)).getTabAt(0).select();
        TabTestSupport.await(() -> (shown[0] = (TripFiltersDialogFragment) main.getSupportFragmentManager().findFragmentByTag("trip_filters_action_sheet")) != null
                && shown[0] != sheet && shown[0].recyclerView != null);
        row(shown[0], "Van").performClick();
        shown[0].applyButton.performClick();
        String vanTrip = byVan.getString("id");
        TabTestSupport.await(() -> main.timelineFragment.tripsAdapter.getItems().contains(vanTrip) && !main.timelineFragment.tripsAdapter.getItems().contains(trip));
        int at = main.timelineFragment.tripsAdapter.getItems().indexOf(vanTrip);
        main.timelineFragment.timelineRV.scrollToPosition(at);
        TabTestSupport.await(() -> main.timelineFragment.timelineRV.findViewHolderForAdapterPosition(at) != null);
        TextView price = main.timelineFragment.timelineRV.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.textTaken);
        String atVanRate = String.format("%.2f", Math.round(byVan.getJSONObject("stats").getDouble("distance") / 1000 * 0.30 * 100) / 100.0);
        assertTrue(price.getText() + " at " + atVanRate, price.isShown() && price.getText().toString().endsWith(atVanRate));
    }

    /** The sheet's row with this title, or the tag label with this name, scrolled to as a person scrolls down to it; null when there is none. */
    private static View row(TripFiltersDialogFragment sheet, String name) {
        for (int i = 0; i < sheet.recyclerView.getAdapter().getItemCount(); i++) {
            sheet.recyclerView.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View item = sheet.recyclerView.findViewHolderForAdapterPosition(i).itemView;
            TextView title = item.findViewById(R.id.title);
            if (title != null && name.contentEquals(title.getText())) return item;
            MyAutoLabelUI tags = item.findViewById(R.id.tags_container);
            if (tags != null) for (CheckableTagView label : tags.getLabels()) if (name.equals(label.getText())) return label;
        }
        return null;
    }
}
