package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import io.realm.Realm;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.reports.Report;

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
        String token = ScreenTestSupport.signIn("rep@example.com").getString("token");
        JSONObject report = ScreenTestSupport.call("POST", "/reports", new JSONObject().put("name", "March"), token).getJSONObject("report");
        Realm realm = RealmManager.getThreadRealm();
        realm.beginTransaction();
        realm.createOrUpdateObjectFromJson(Report.class, report);
        realm.commitTransaction();

        PSReportDetailsActivity details = Robolectric.buildActivity(PSReportDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PSReportDetailsActivity.class).putExtra("id", report.getInt("id"))).setup().get();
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

    @Test
    public void reportLinkOpensTheReport() throws Exception {
        ScreenTestSupport.startBackend();
        String token = ScreenTestSupport.signIn("link@example.com").getString("token");
        int id = ScreenTestSupport.call("POST", "/reports", new JSONObject().put("name", "April"), token).getJSONObject("report").getInt("id");

        ScreenTestSupport.openLink("passenger://open?action=report&id=" + id);
        assertEquals(id, ScreenTestSupport.awaitStarted(PSReportDetailsActivity.class).getIntExtra("id", -1));
    }
}
