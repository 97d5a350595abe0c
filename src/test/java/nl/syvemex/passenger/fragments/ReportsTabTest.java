/*
 * Drives the reports tab of PSTimelineFragmentsActivity under Robolectric against BackendStandIn.
 * Each test creates accounts and reports through server calls, builds the main screen and taps
 * profileRelative to show the tab. It then polls the ReportsAdapter ids until the expected report
 * shows up. Screens started by the app are built by hand from the intent the activity recorded,
 * and the main screen is paused and resumed around them so the tab reloads on return. The tests
 * share TabTestSupport's static token, the thread's Realm and the default time zone.
 */
package nl.syvemex.passenger.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSAddReportRuleActivity;
import nl.syvemex.passenger.activities.PSReportDetailsActivity;
import nl.syvemex.passenger.activities.PSReportHistoryActivity;
import nl.syvemex.passenger.activities.PSTeamsListActivity;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.activities.ScreenTestSupport;
import nl.syvemex.passenger.adapters.HistoryAdapter;
import nl.syvemex.passenger.adapters.RVTripsAdapter;
import nl.syvemex.passenger.adapters.ReportsAdapter;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.reports.History;
import nl.syvemex.passenger.model.reports.PaginationReports;
import nl.syvemex.passenger.model.reports.Report;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 24 and 25: the reports tab of the main screen lists the user's reports, one made from the tab too, which opens and reopens. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTabTest {

    /**
     * Stops the backend so each test starts its own, and resets the default time zone so a zone
     * set during one test does not leak into the next.
     */
    @After
    public void tearDown() {
        BackendStandIn.stop();
        java.util.TimeZone.setDefault(null);
    }

    @Test
    public void reportsTabListsOwnReports() throws Exception {
        ScreenTestSupport.atNoon();
        TabTestSupport.signIn("reports@example.com");
        // Creates a report over the given epoch-second date range as the signed-in user and keeps
        // its server id for the checks below.
        int report = TabTestSupport.call("POST", "/reports", new JSONObject().put("name", "March trips")
                .put("criteria", new JSONObject().put("dates", new JSONObject().put("start", 1772323200L).put("end", 1775001599L))), TabTestSupport.token).getJSONObject("report").getInt("id");
        // Keeps the trip's id so the details screen can later be checked for it.
        String trip = ScreenTestSupport.completedTrip(TabTestSupport.token);
        ActivityController<PSTimelineFragmentsActivity> screen = Robolectric.buildActivity(PSTimelineFragmentsActivity.class).setup();
        PSTimelineFragmentsActivity main = screen.get();
        TabTestSupport.await(() -> main.reportsFragment != null && main.timelineFragment.isAdded());
        main.findViewById(R.id.profileRelative).performClick();
        // A one-element array lets the polling lambda store the list view; after the wait it holds
        // the RecyclerView whose adapter contained the report.
        RecyclerView[] list = new RecyclerView[1];
        TabTestSupport.await(() -> main.reportsFragment.getView() != null
                && ((ReportsAdapter) (list[0] = main.reportsFragment.getView().findViewById(R.id.list)).getAdapter()).getAdapterData().contains(report));

        // A report of a trip of today made from the tab's add button is listed on return to the tab.
        main.reportsFragment.getView().findViewById(R.id.action_add).performClick();
        // Robolectric does not launch started activities, so the form is built from the intent the
        // tab recorded. Pausing the main screen first makes the later resume look like a return to
        // it.
        screen.pause();
        PSAddReportRuleActivity form = Robolectric.buildActivity(PSAddReportRuleActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.name_edittext)).setText("Today");
        form.findViewById(R.id.startdate_container).performClick();
        // Each picker is confirmed with its preselected date. Idling the main looper lets the
        // dialog's result reach the form before the next container is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.enddate_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.save).performClick();
        TabTestSupport.await(form::isFinishing);
        // The saved report is looked up by name in Realm, which means saving must have stored it
        // locally; findFirst would return null otherwise.
        int made = RealmManager.getThreadRealm().where(Report.class).equalTo("name", "Today").findFirst().getId();
        screen.resume();
        TabTestSupport.await(() -> ((ReportsAdapter) list[0].getAdapter()).getAdapterData().contains(made));
        // The list keeps the page's report ids (the server's pagination carries its stats) and labels the report new.
        assertTrue(Report.getPaginationReports(RealmManager.getThreadRealm(), Report.paginationReportsId(main, 0, null, null)).getReportIds().contains(report));
        int listed = ((ReportsAdapter) list[0].getAdapter()).getAdapterData().indexOf(report);
        // The row must be scrolled to and bound before its view holder exists; until then
        // findViewHolderForAdapterPosition returns null, hence the wait.
        list[0].scrollToPosition(listed);
        TabTestSupport.await(() -> list[0].findViewHolderForAdapterPosition(listed) != null);
        assertEquals(main.getString(R.string.approval_status_new), ((TextView) list[0].findViewHolderForAdapterPosition(listed).itemView.findViewById(R.id.status)).getText().toString());

        // The made report opens with its trip, and again when reopened.
        for (int i = 0; i < 2; i++) {
            // The position is read again on each pass, because the list may have been reloaded in
            // between.
            int position = ((ReportsAdapter) list[0].getAdapter()).getAdapterData().indexOf(made);
            list[0].scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            list[0].findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.container).performClick();
            // Built from the intent the row's click recorded; finish at the end of the pass
            // returns control to the main screen.
            PSReportDetailsActivity details = Robolectric.buildActivity(PSReportDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            TabTestSupport.await(() -> ((RVTripsAdapter) ((RecyclerView) details.findViewById(R.id.list)).getAdapter()).getTripIds().contains(trip));
            details.finish();
        }
    }

    @Test
    public void flaggedReportIsFetchedOnReturn() throws Exception {
        // A member submits a report to the team of the signed-in company owner, who reviews it.
        TabTestSupport.signIn("owner@example.com");
        // Makes the signed-in user a company owner. The reply carries the new team and the updated
        // user, which is stored in Realm so the app sees the owner locally.
        JSONObject company = TabTestSupport.call("POST", "/company", new JSONObject().put("company", new JSONObject().put("name", "Crew")), TabTestSupport.token);
        int team = company.getJSONObject("team").getInt("id");
        Realm realm = RealmManager.getThreadRealm();
        realm.beginTransaction();
        realm.createOrUpdateObjectFromJson(PSUser.class, company.getJSONObject("user").toString());
        realm.commitTransaction();
        // The member signs up with no auth token and then acts only with its own token, not
        // TabTestSupport.token.
        String member = TabTestSupport.call("POST", "/users/create", new JSONObject().put("email", "member@example.com").put("password", "secret1"), null).getJSONObject("user").getString("token");
        int report = TabTestSupport.call("POST", "/teams/" + team + "/reports", new JSONObject().put("name", "Crew March")
                .put("criteria", new JSONObject().put("dates", new JSONObject().put("start", 1772323200L).put("end", 1775001599L))), member).getJSONObject("report").getInt("id");
        // The member, not the owner, changes the report's approval_status to 3 through the team
        // report path.
        TabTestSupport.call("PUT", "/teams/" + team + "/reports/" + report, new JSONObject().put("approval_status", 3), member);

        // The owner picks the team on the reports tab, opens the submitted report, flags it and comes back.
        ActivityController<PSTimelineFragmentsActivity> screen = Robolectric.buildActivity(PSTimelineFragmentsActivity.class).setup();
        PSTimelineFragmentsActivity main = screen.get();
        TabTestSupport.await(() -> main.reportsFragment != null && main.timelineFragment.isAdded());
        main.findViewById(R.id.profileRelative).performClick();
        // Waits until the tab's own first page is cached, so the team pick below comes after the
        // initial load.
        TabTestSupport.await(() -> Report.getPaginationReports(RealmManager.getThreadRealm(), Report.paginationReportsId(main, 0, null, null)) != null);
        main.reportsFragment.getView().findViewById(R.id.title_textview).performClick();
        // Feeds back the team's id and name as the result of the teams list that the title click
        // started, as if the owner had picked it.
        shadowOf(main).receiveResult(ScreenTestSupport.awaitStarted(PSTeamsListActivity.class), Activity.RESULT_OK, new Intent().putExtra("id", team).putExtra("name", "Crew"));
        RecyclerView list = main.reportsFragment.getView().findViewById(R.id.list);
        TabTestSupport.await(() -> ((ReportsAdapter) list.getAdapter()).getAdapterData().contains(report));
        int position = ((ReportsAdapter) list.getAdapter()).getAdapterData().indexOf(report);
        list.scrollToPosition(position);
        TabTestSupport.await(() -> list.findViewHolderForAdapterPosition(position) != null); // the row drawn, as a person sees it before tapping
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.container).performClick();
        screen.pause();
        PSReportDetailsActivity details = Robolectric.buildActivity(PSReportDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView flag = details.findViewById(R.id.placeholderActionText);
        // Waits until the action text reads report_flag, which happens only once the details
        // screen has loaded the report.
        TabTestSupport.await(() -> details.getString(R.string.report_flag).contentEquals(flag.getText()));
        flag.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.placeholderActionText2).performClick();
        TabTestSupport.await(details::isFinishing);
        screen.resume();

        // The flagged report leaves the submitted list, is listed among the flagged ones, and its history shows the flag.
        TabTestSupport.await(() -> !((ReportsAdapter) list.getAdapter()).getAdapterData().contains(report));
        View tabs = main.reportsFragment.getView().findViewById(R.id.ntb_horizontal);
        // A single ACTION_UP at three quarters of the bar's width, near its top, taps the tab
        // under that point; the wait below expects it to show the flagged reports.
        tabs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, tabs.getWidth() * 0.75f, 1, 0));
        TabTestSupport.await(() -> ((ReportsAdapter) list.getAdapter()).getAdapterData().contains(report));
        HistoryAdapter history = (HistoryAdapter) ((RecyclerView) Robolectric.buildActivity(PSReportHistoryActivity.class,
                new Intent(main, PSReportHistoryActivity.class).putExtra("id", report)).setup().get().findViewById(R.id.list)).getAdapter();
        // The last history entry is expected to carry approval_status 1, the flag set above.
        assertEquals(Integer.valueOf(1), ((History) history.getAdapterData().get(history.getItemCount() - 1)).getApproval_status());
    }

    @Test
    public void dayOldListIsFetchedAgain() throws Exception {
        // The reports listed on the tab yesterday are listed again when the app is opened today.
        TabTestSupport.signIn("daily@example.com");
        int report = TabTestSupport.call("POST", "/reports", new JSONObject().put("name", "March trips")
                .put("criteria", new JSONObject().put("dates", new JSONObject().put("start", 1772323200L).put("end", 1775001599L))), TabTestSupport.token).getJSONObject("report").getInt("id");
        ActivityController<PSTimelineFragmentsActivity> yesterday = Robolectric.buildActivity(PSTimelineFragmentsActivity.class).setup();
        TabTestSupport.await(() -> yesterday.get().reportsFragment != null && yesterday.get().timelineFragment.isAdded());
        yesterday.get().findViewById(R.id.profileRelative).performClick();
        TabTestSupport.await(() -> yesterday.get().reportsFragment.getView() != null
                && ((ReportsAdapter) ((RecyclerView) yesterday.get().reportsFragment.getView().findViewById(R.id.list)).getAdapter()).getAdapterData().contains(report));
        // The first screen is destroyed before the cache is changed. Its activity is still used
        // only as the context for building the page key.
        yesterday.pause().stop().destroy();
        Realm realm = RealmManager.getThreadRealm();
        realm.beginTransaction();
        PaginationReports page = Report.getPaginationReports(realm, Report.paginationReportsId(yesterday.get(), 0, null, null));
        // Moves lastUpdated back by 172800, that is 2 × 24 × 60 × 60, inside a write transaction
        // because the page is a managed object.
        page.setLastUpdated(page.getLastUpdated() - 2 * 24 * 60 * 60);
        realm.commitTransaction();

        PSTimelineFragmentsActivity main = Robolectric.buildActivity(PSTimelineFragmentsActivity.class).setup().get();
        TabTestSupport.await(() -> main.reportsFragment != null && main.timelineFragment.isAdded());
        main.findViewById(R.id.profileRelative).performClick();
        TabTestSupport.await(() -> main.reportsFragment.getView() != null
                && ((ReportsAdapter) ((RecyclerView) main.reportsFragment.getView().findViewById(R.id.list)).getAdapter()).getAdapterData().contains(report));
    }
}
