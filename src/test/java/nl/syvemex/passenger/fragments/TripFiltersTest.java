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

/** Job 10: the timeline's filter sheet offers the stored vehicles and tags, selects a filter and Apply keeps it for the timeline. */
@RunWith(RobolectricTestRunner.class)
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
        boolean[] stored = new boolean[1];
        UserVehicle.updateUserVehiclesFromArray(RuntimeEnvironment.getApplication(), new JSONArray().put(car), true, v -> stored[0] = true);
        TabTestSupport.await(() -> stored[0]);
        String trip = TabTestSupport.call("POST", "/trips/completed", new JSONObject().put("travel_mode", "DRIVING").put("origin", new JSONObject().put("location", new JSONObject().put("lat", 52.37).put("lng", 4.89)))
                .put("destination", new JSONObject().put("location", new JSONObject().put("lat", 52.09).put("lng", 5.12))), TabTestSupport.token).getJSONObject("trip").getString("id");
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
