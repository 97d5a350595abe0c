/*
 * Checks the enterprise promotion screen and the no-trips-left screen. After sign-in, the currency
 * is set to EUR and the server's plans are fetched and stored through Plan.fetchPlans. Its
 * callback only sets a flag, which the test waits on. The promo screen must show a price
 * containing 49, start a video/mp4 view intent from its see-in-action button, and finish with
 * RESULT_OK on back. NoTripsLeftActivity's button must start PSPremiumActivity.
 */
package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.model.Plan;

/** Job 35: the enterprise promotion shows the cheapest team plan, plays the video and returns OK; no trips left leads to premium. */
@RunWith(RobolectricTestRunner.class)
public class PSEnterprisePromoActivityTest {

    @After
    public void stop() { BackendStandIn.stop(); }

    @Test
    public void promoShowsTeamPlanAndVideo() throws Exception {
        ScreenTestSupport.startBackend();
        ScreenTestSupport.signIn("lead@example.com");
        // The currency is set before the plans load and before the screen builds its pricing text.
        PSApplicationClass.getInstance().preferencesManager.setCurrency("EUR");
        // the server's plans, stored as the premium and drivers screens fetch them
        boolean[] fetched = new boolean[1];
        // The callback ignores its arguments and only records that the fetch ended. The flag sits
        // in an array so the lambda can write to it.
        Plan.fetchPlans(RuntimeEnvironment.getApplication(), (r, e, m) -> fetched[0] = true);
        ScreenTestSupport.await(() -> fetched[0]);

        PSEnterprisePromoActivity screen = Robolectric.buildActivity(PSEnterprisePromoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PSEnterprisePromoActivity.class)).setup().get();
        String pricing = ((TextView) screen.findViewById(R.id.pricing)).getText().toString();
        // Only checks that 49 appears, not the currency symbol or format around it.
        assertTrue(pricing, pricing.contains("49"));

        screen.findViewById(R.id.seeInAction).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The button must start a view intent typed as MP4 video, leaving the choice of player to
        // the system.
        assertEquals("video/mp4", video.getType());

        // Runs pending main-thread work left by the video start before back is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.back_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // With the trip limit reached, the no-trips-left screen leads to the premium plans.
        NoTripsLeftActivity limit = Robolectric.buildActivity(NoTripsLeftActivity.class).setup().get();
        // NoTripsLeftActivity is built with no extras, and its button must lead to the premium
        // screen.
        limit.findViewById(R.id.button).performClick();
        assertEquals(PSPremiumActivity.class.getName(), shadowOf(limit).getNextStartedActivity().getComponent().getClassName());
    }
}
