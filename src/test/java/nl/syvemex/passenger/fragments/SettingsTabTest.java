package nl.syvemex.passenger.fragments;

import static org.junit.Assert.assertEquals;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.smooch.ui.ConversationActivity;

/** Jobs 32 and 36: the main screen's settings tab opens each row's screen, and feedback opens the chat or a mail with the logs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    private static String opens(PSSettingsFragment tab, int row) {
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife lets one click through per frame
        tab.getView().findViewById(row).performClick();
        return shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreensAndFeedbackOpensChat() throws Exception {
        TabTestSupport.signIn("settings@example.com");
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
        tab.contactSupportChat.performClick();
        assertEquals(ConversationActivity.class.getName(), shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // Feedback by mail carries both log files zipped, on a fresh install too.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tab.getView().findViewById(R.id.feedback_container).performClick();
        tab.contactSupportEmail.performClick();
        Intent mail = shadowOf(tab.getActivity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri zip = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(new File(tab.getActivity().getFilesDir(), zip.getLastPathSegment())))) {
            assertEquals("psngr_log.txt", in.getNextEntry().getName());
            assertEquals("psngr_log2.txt", in.getNextEntry().getName());
        }
    }
}
