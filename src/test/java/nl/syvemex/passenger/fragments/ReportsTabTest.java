package nl.syvemex.passenger.fragments;

import androidx.recyclerview.widget.RecyclerView;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.adapters.ReportsAdapter;
import nl.syvemex.passenger.backend.BackendStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 24: the reports tab of the main screen lists the user's reports from the server. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTabTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void reportsTabListsOwnReports() throws Exception {
        TabTestSupport.signIn("reports@example.com");
        int report = TabTestSupport.call("POST", "/reports", new JSONObject().put("name", "March trips"), TabTestSupport.token).getJSONObject("report").getInt("id");

        PSTimelineFragmentsActivity main = Robolectric.buildActivity(PSTimelineFragmentsActivity.class).setup().get();
        TabTestSupport.await(() -> main.reportsFragment != null && main.timelineFragment.isAdded());
        main.findViewById(R.id.profileRelative).performClick();

        TabTestSupport.await(() -> main.reportsFragment.getView() != null
                && ((ReportsAdapter) ((RecyclerView) main.reportsFragment.getView().findViewById(R.id.list)).getAdapter()).getAdapterData().contains(report));
    }
}
