package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.device.CredentialManagerStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: log out from the account screen wipes the user and returns to the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CredentialManagerStandIn.class)
public class LogoutTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
        // OfflineService keeps its first caller, this account screen, as context and sends queued uploads with the token of its emptied preferences; a new process makes it afresh
        org.robolectric.util.ReflectionHelpers.setStaticField(nl.syvemex.passenger.core.tracking.OfflineService.class, "instance", null);
    }

    @Test
    public void logoutWipesUserAndRestarts() throws Exception {
        ScreenTestSupport.startBackend();
        String id = ScreenTestSupport.signIn("out@example.com").getString("id");
        PSAccountActivity account = Robolectric.buildActivity(PSAccountActivity.class).setup().get();
        // the screen's refresh of the account, answered after the logout, would store the user again
        ScreenTestSupport.settle("GET /users/" + id + "/details");
        account.findViewById(R.id.logout_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
        ScreenTestSupport.await(() -> RealmManager.getThreadRealm().where(PSUser.class).count() == 0);

        assertNull(PSApplicationClass.getInstance().preferencesManager.getUserId(account));
        assertEquals(0, RealmManager.getThreadRealm().where(PSUser.class).count());
        android.content.Intent[] next = new android.content.Intent[1];
        ScreenTestSupport.await(() -> (next[0] = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(PSTimelineFragmentsActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
