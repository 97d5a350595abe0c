package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import io.realm.Realm;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.reports.History;
import nl.syvemex.passenger.model.reports.Report;
import nl.syvemex.passenger.ui.NavigationTabBarAnimator;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 25: a report opened from the reports tab is deleted at the server; a report link opens its details. */
@RunWith(RobolectricTestRunner.class)
public class ReportDetailsTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void deleteReport() throws Exception {
        ScreenTestSupport.startBackend();
        // A team-plan user without a company submits their own report; the app sends the change under team "null".
        BackendStandIn.store().markTeamPlan("rep@example.com");
        JSONObject user = ScreenTestSupport.signIn("rep@example.com");
        String token = user.getString("token");
        String tripId = ScreenTestSupport.completedTrip(token);
        ScreenTestSupport.call("POST", "/trips/" + tripId, new JSONObject().put("trip", new JSONObject().put("notes", "#client")), token);
        JSONObject report = ScreenTestSupport.call("POST", "/reports", new JSONObject().put("name", "March"), token).getJSONObject("report");
        Realm realm = RealmManager.getThreadRealm();
        realm.beginTransaction();
        realm.createOrUpdateObjectFromJson(PSUser.class, ScreenTestSupport.call("GET", "/users/" + user.getString("id") + "/details", null, token));
        realm.createOrUpdateObjectFromJson(Report.class, report);
        realm.commitTransaction();

        // A new report whose trips are all new and tagged can be submitted; the change is kept in its history.
        PSReportDetailsActivity details = Robolectric.buildActivity(PSReportDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PSReportDetailsActivity.class).putExtra("id", report.getInt("id"))).setup().get();
        ScreenTestSupport.await(() -> details.getString(R.string.submit).contentEquals(details.placeholderActionText.getText()));
        // The tab bar is moved down by its animator, then shown again in its place.
        NavigationTabBarAnimator tabs = new NavigationTabBarAnimator(true);
        tabs.show(details.navigationTabBar, 200, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tabs.show(details.navigationTabBar, 0, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, details.navigationTabBar.getTranslationY(), 0f);
        details.placeholderActionText.performClick();
        int id = report.getInt("id");
        ScreenTestSupport.await(() -> Report.getReportWithId(RealmManager.getThreadRealm(), id).getApproval_status() == 3);
        PSReportHistoryActivity history = Robolectric.buildActivity(PSReportHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PSReportHistoryActivity.class).putExtra("id", id)).setup().get();
        assertEquals(Integer.valueOf(3), ((History) history.adapter.getAdapterData().get(0)).getApproval_status());
        // A reviewer's per-trip decision (flag this trip) is sent with the report's new status and applied to the trip.
        java.util.HashMap<String, Integer> decisions = new java.util.HashMap<>();
        decisions.put(tripId, 1);
        boolean[] sent = new boolean[1];
        Report.getReportWithId(RealmManager.getThreadRealm(), id).tripOperations(details, decisions, 1, true, (r, e, m) -> sent[0] = true);
        ScreenTestSupport.await(() -> sent[0]);
        assertEquals(1, ScreenTestSupport.call("GET", "/trips/" + tripId, null, token).getInt("approval_status"));
        details.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();

        ScreenTestSupport.await(() -> {
            try {
                return !ScreenTestSupport.call("GET", "/reports/" + report.getInt("id"), null, token).optBoolean("valid");
            } catch (Exception e) {
                return false;
            }
        });
    }
}
