/*
 * Checks the settings tab of PSTimelineFragmentsActivity for a signed-in company owner. The
 * account and company are created on BackendStandIn and the owner's user is stored in Realm before
 * the screen is built. Each row is clicked in turn and the started intent or the shown fragment is
 * checked: account, e-mail and help screens, feedback by mail as a zip of two logs or by chat, and
 * the team row opening Teams.
 */
package nl.syvemex.passenger.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipInputStream;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSAccountActivity;
import nl.syvemex.passenger.activities.PSEmailSettingsActivity;
import nl.syvemex.passenger.activities.PSHelpActivity;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;

import android.content.Intent;
import android.view.View;

import io.realm.Realm;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.smooch.ui.ConversationActivity;

/** Jobs 31, 32 and 36: the main screen's settings tab opens each row's screen, feedback offers mail and chat, and a company owner's team row opens Teams. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    /**
     * Returns the class name of the next started activity. getNextStartedActivity consumes the
     * intent it returns, so each call sees only what its own click started.
     */
    private static String opens(PSSettingsFragment tab, int row) {
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife lets one click through per frame
        tab.getView().findViewById(row).performClick();
        return shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreensAndFeedbackOpensChat() throws Exception {
        TabTestSupport.signIn("settings@example.com");
        JSONObject company = TabTestSupport.call("POST", "/company", new JSONObject().put("company", new JSONObject().put("name", "Acme")), TabTestSupport.token);
        Realm realm = RealmManager.getThreadRealm();
        realm.beginTransaction();
        // Storing the owner's updated user lets the tab show the team row checked at the end.
        realm.createOrUpdateObjectFromJson(PSUser.class, company.getJSONObject("user"));
        realm.commitTransaction();
        PSTimelineFragmentsActivity main = Robolectric.buildActivity(PSTimelineFragmentsActivity.class).setup().get();
        TabTestSupport.await(() -> main.settingsFragment != null && main.timelineFragment.isAdded());
        main.findViewById(R.id.settings).performClick();
        TabTestSupport.await(() -> main.settingsFragment.getView() != null);
        PSSettingsFragment tab = main.settingsFragment;

        assertEquals(PSAccountActivity.class.getName(), opens(tab, R.id.account_container));
        assertEquals(PSEmailSettingsActivity.class.getName(), opens(tab, R.id.email_container));
        assertEquals(PSHelpActivity.class.getName(), opens(tab, R.id.help_container));

        shadowOf(android.os.Looper.getMainLooper()).idle();
        tab.getView().findViewById(R.id.feedback_container).performClick();
        // sendFeedback is the sheet opened by the feedback row; its mail button starts the
        // chooser.
        tab.sendFeedback.findViewById(R.id.mail).performClick();
        Intent[] mail = new Intent[1];
        // The main screen may ask for a permission meanwhile; the mail chooser comes among the started screens.
        TabTestSupport.await(() -> (mail[0] = shadowOf(tab.getActivity()).getNextStartedActivity()) != null && Intent.ACTION_CHOOSER.equals(mail[0].getAction()));
        // Feedback by mail carries both log files zipped, on a fresh install too.
        Intent send = mail[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri zip = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The zip is opened from filesDir under the Uri's last path segment, so it is expected to
        // lie directly in that directory. The entries must come in this order.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(new File(tab.getActivity().getFilesDir(), zip.getLastPathSegment())))) {
            assertEquals("psngr_log.txt", in.getNextEntry().getName());
            assertEquals("psngr_log2.txt", in.getNextEntry().getName());
        }

        // Idled again because of the one-click-per-frame throttle, before the second feedback
        // click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tab.getView().findViewById(R.id.feedback_container).performClick();
        tab.sendFeedback.findViewById(R.id.chat).performClick();
        assertEquals(ConversationActivity.class.getName(), shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());

        View teamRow = tab.getView().findViewById(R.id.team_container);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // isShown alone passes for a row that is visible but has zero height, so the height is
        // checked too after the idle lays the row out.
        assertTrue(teamRow.isShown() && teamRow.getHeight() > 0);
        teamRow.performClick();
        TabTestSupport.await(() -> main.teamsFragment != null && main.teamsFragment.isVisible());
        // teamsOpened is set by the main screen; it is checked in addition to the fragment being
        // visible.
        assertTrue(main.teamsOpened);
        // Teams is added over Settings: an opaque background keeps the Settings rows from showing through
        android.graphics.drawable.Drawable background = main.teamsFragment.getView().getBackground();
        assertTrue(background != null && background.getOpacity() == android.graphics.PixelFormat.OPAQUE);
    }
}
