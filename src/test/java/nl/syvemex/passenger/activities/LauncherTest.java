/*
 * Starts the backend without signing anyone in, starts the launcher with a MAIN/LAUNCHER intent,
 * and checks that the first activity the launcher asks to start is the sign-in flow.
 */
package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import nl.syvemex.passenger.backend.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher with no stored user opens the sign-in flow. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void launcherWithoutUserOpensSignIn() {
        ScreenTestSupport.startBackend();
        PSTimelineFragmentsActivity main = Robolectric.buildActivity(PSTimelineFragmentsActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Reads only the first start the launcher requested; if it started nothing, `next` is null
        // and the test fails here.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PSSignInFlowActivity.class.getName(), next.getComponent().getClassName());
    }
}
