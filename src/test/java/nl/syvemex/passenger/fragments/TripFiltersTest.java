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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the timeline's filter sheet selects a filter and Apply keeps it for the timeline. */
@RunWith(RobolectricTestRunner.class)
public class TripFiltersTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
        TripFilters.getInstance().destroy();
    }

    @Test
    public void choosingExpensedAndApplyingFiltersTheTimeline() throws Exception {
        TabTestSupport.signIn("filters@example.com");
        PSTimelineFragmentsActivity main = Robolectric.buildActivity(PSTimelineFragmentsActivity.class).setup().get();
        TabTestSupport.await(() -> main.timelineFragment != null && main.timelineFragment.getView() != null
                && ((TabLayout) main.timelineFragment.getView().findViewById(R.id.trip_filters_tab_layout)).getTabCount() > 0);
        ((TabLayout) main.timelineFragment.getView().findViewById(R.id.trip_filters_tab_layout)).getTabAt(0).select(); // the funnel
        TripFiltersDialogFragment[] shown = new TripFiltersDialogFragment[1];
        TabTestSupport.await(() -> (shown[0] = (TripFiltersDialogFragment) main.getSupportFragmentManager().findFragmentByTag("trip_filters_action_sheet")) != null
                && shown[0].recyclerView != null);
        TripFiltersDialogFragment sheet = shown[0];

        String expensed = TripFilters.ExpensesOptions.Expensed.getName();
        View row = null;
        for (int i = 0; i < sheet.recyclerView.getAdapter().getItemCount() && row == null; i++) {
            sheet.recyclerView.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View item = sheet.recyclerView.findViewHolderForAdapterPosition(i).itemView;
            TextView title = item.findViewById(R.id.title);
            if (title != null && expensed.contentEquals(title.getText())) row = item;
        }
        row.performClick();
        sheet.applyButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(TripsTimelineType.Expensed, TripsTimelineType.getFromTripFilters());
        assertTrue(TripFilters.load().get().stream().anyMatch(o -> o.selected && o.section == TripFilters.Section.Expenses));
    }
}
