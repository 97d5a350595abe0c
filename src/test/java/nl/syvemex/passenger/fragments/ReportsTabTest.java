package nl.syvemex.passenger.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.adapters.ReportsAdapter;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.reports.Report;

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
        int report = TabTestSupport.call("POST", "/reports", new JSONObject().put("name", "March trips")
                .put("criteria", new JSONObject().put("dates", new JSONObject().put("start", 1772323200L).put("end", 1775001599L))), TabTestSupport.token).getJSONObject("report").getInt("id");

        PSTimelineFragmentsActivity main = Robolectric.buildActivity(PSTimelineFragmentsActivity.class).setup().get();
        TabTestSupport.await(() -> main.reportsFragment != null && main.timelineFragment.isAdded());
        main.findViewById(R.id.profileRelative).performClick();

        TabTestSupport.await(() -> main.reportsFragment.getView() != null
                && ((ReportsAdapter) ((RecyclerView) main.reportsFragment.getView().findViewById(R.id.list)).getAdapter()).getAdapterData().contains(report));
        // The list keeps the page's report ids (the server's pagination carries its stats) and labels the report new.
        assertTrue(Report.getPaginationReports(RealmManager.getThreadRealm(), Report.paginationReportsId(main, 0, null, null)).getReportIds().contains(report));
        RecyclerView list = main.reportsFragment.getView().findViewById(R.id.list);
        int position = ((ReportsAdapter) list.getAdapter()).getAdapterData().indexOf(report);
        list.scrollToPosition(position);
        TabTestSupport.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        assertEquals(main.getString(R.string.approval_status_new), ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.status)).getText().toString());
    }
}
