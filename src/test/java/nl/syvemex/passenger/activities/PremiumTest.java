package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 35: the premium screen lists the server's plans that can be bought and a plan opens its billing page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PremiumTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void planOpensBillingPage() throws Exception {
        ScreenTestSupport.startBackend();
        ScreenTestSupport.signIn("plan@example.com");
        // The timeline's stats set the account's currency; the stand-in's plans are in euros.
        PSApplicationClass.getInstance().preferencesManager.setCurrency("EUR");
        PSPremiumActivity premium = Robolectric.buildActivity(PSPremiumActivity.class).setup().get();
        ViewGroup plans = premium.plansContainer;
        ScreenTestSupport.await(() -> plans.getChildCount() > 0);
        assertEquals(2, plans.getChildCount()); // monthly and yearly premium; no free card, and the team plan is not a card
        // the cards share one row: each plan's name and price read whole, on one line
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < plans.getChildCount(); i++)
            for (int id : new int[]{R.id.month, R.id.price}) assertEquals(1, ((TextView) plans.getChildAt(i).findViewById(id)).getLineCount());

        plans.getChildAt(0).performClick();
        Intent next = shadowOf(premium).getNextStartedActivity();
        assertEquals(PSWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LegalPage.SUBSCRIPTION.getValue(), next.getIntExtra("type", -1));
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").contains("/dashboard/billing/pay?"));
    }
}
