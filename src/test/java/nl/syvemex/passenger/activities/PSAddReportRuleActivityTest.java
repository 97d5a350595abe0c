/*
 * Drives the report form end to end against a local backend. It signs in, fills the name, and
 * opens the start-date sheet once to check that a click on its container closes it. It then picks
 * a start and an end date with each sheet's next button, saves, and reads the server's report list
 * back. The main looper is idled between sheets so pending main-thread work from a closed sheet
 * runs before the next date row is tapped.
 */
package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;

/** Job 26: the report form takes a name and a date range (its date sheet closes from its backdrop) and creates the report at the server. */
@RunWith(RobolectricTestRunner.class)
public class PSAddReportRuleActivityTest {

    /**
     * Runs after each test, pass or fail, so the backend started inside the test is stopped.
     */
    @After
    public void stop() { BackendStandIn.stop(); }

    @Test
    public void reportIsCreated() throws Exception {
        ScreenTestSupport.startBackend();
        JSONObject user = ScreenTestSupport.signIn("rep@example.com");

        PSAddReportRuleActivity screen = Robolectric.buildActivity(PSAddReportRuleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PSAddReportRuleActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.name_edittext)).setText("March trips");
        // a tap on the backdrop around the date sheet closes it, as cancel does
        screen.findViewById(R.id.startdate_container).performClick();
        // getLatestDialog returns the most recently shown dialog, which here is the start-date
        // sheet that the click just opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.findViewById(R.id.container).isShown());
        // A click on the container must close the dialog. The next line checks this before
        // anything else runs.
        picker.findViewById(R.id.container).performClick();
        assertFalse(picker.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.startdate_container).performClick();
        // The test presses next without choosing a day, so whatever date the sheet opens on is the
        // one taken.
        ShadowDialog.getLatestDialog().findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.enddate_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.next).performClick();
        // Checks that save is enabled once the name and both dates are filled.
        assertTrue(screen.findViewById(R.id.save).isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.save).performClick();
        // Waits until the screen finishes, and only then queries the server for the new report.
        ScreenTestSupport.await(screen::isFinishing);

        // Fetches the reports with the signed-in user's token and turns the whole JSON into text.
        // That text is also the assert message, so a failure shows what came back.
        String reports = ScreenTestSupport.call("GET", "/reports", null, user.getString("token")).toString();
        assertTrue(reports, reports.contains("March trips"));
    }
}
