package nl.syvemex.passenger.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSAddReportRuleActivity;
import nl.syvemex.passenger.activities.PSReportDetailsActivity;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.activities.ScreenTestSupport;
import nl.syvemex.passenger.adapters.RVTripsAdapter;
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
import org.robolectric.shadows.ShadowDialog;

/** Jobs 24 and 25: the reports tab of the main screen lists the user's reports, one made in the app too, which opens and reopens. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTabTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
        java.util.TimeZone.setDefault(null);
    }

    @Test
    public void reportsTabListsOwnReports() throws Exception {
        ScreenTestSupport.atNoon();
        TabTestSupport.signIn("reports@example.com");
        int report = TabTestSupport.call("POST", "/reports", new JSONObject().put("name", "March trips")
                .put("criteria", new JSONObject().put("dates", new JSONObject().put("start", 1772323200L).put("end", 1775001599L))), TabTestSupport.token).getJSONObject("report").getInt("id");
        // A report made in the app (stored in Realm before the list is fetched) of a trip of today.
        String trip = ScreenTestSupport.completedTrip(TabTestSupport.token);
        PSAddReportRuleActivity form = Robolectric.buildActivity(PSAddReportRuleActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.name_edittext)).setText("Today");
        form.findViewById(R.id.startdate_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.enddate_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.save).performClick();
        TabTestSupport.await(form::isFinishing);
        int made = RealmManager.getThreadRealm().where(Report.class).equalTo("name", "Today").findFirst().getId();

        PSTimelineFragmentsActivity main = Robolectric.buildActivity(PSTimelineFragmentsActivity.class).setup().get();
        TabTestSupport.await(() -> main.reportsFragment != null && main.timelineFragment.isAdded());
        main.findViewById(R.id.profileRelative).performClick();

        RecyclerView[] list = new RecyclerView[1];
        TabTestSupport.await(() -> main.reportsFragment.getView() != null
                && ((ReportsAdapter) (list[0] = main.reportsFragment.getView().findViewById(R.id.list)).getAdapter()).getAdapterData().contains(report)
                && ((ReportsAdapter) list[0].getAdapter()).getAdapterData().contains(made));
        // The list keeps the page's report ids (the server's pagination carries its stats) and labels the report new.
        assertTrue(Report.getPaginationReports(RealmManager.getThreadRealm(), Report.paginationReportsId(main, 0, null, null)).getReportIds().contains(report));
        int listed = ((ReportsAdapter) list[0].getAdapter()).getAdapterData().indexOf(report);
        list[0].scrollToPosition(listed);
        TabTestSupport.await(() -> list[0].findViewHolderForAdapterPosition(listed) != null);
        assertEquals(main.getString(R.string.approval_status_new), ((TextView) list[0].findViewHolderForAdapterPosition(listed).itemView.findViewById(R.id.status)).getText().toString());

        // The made report opens with its trip, and again when reopened.
        for (int i = 0; i < 2; i++) {
            int position = ((ReportsAdapter) list[0].getAdapter()).getAdapterData().indexOf(made);
            list[0].scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            list[0].findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.container).performClick();
            PSReportDetailsActivity details = Robolectric.buildActivity(PSReportDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            TabTestSupport.await(() -> ((RVTripsAdapter) ((RecyclerView) details.findViewById(R.id.list)).getAdapter()).getTripIds().contains(trip));
            details.finish();
        }
    }
}
