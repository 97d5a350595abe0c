package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.WebJavascriptBridge;
import nl.syvemex.passenger.model.PSUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 34: the subscription page loads its URL and its JavaScript bridge refreshes the paid user. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void subscriptionPageBridgeRefreshesUser() throws Exception {
        String root = ScreenTestSupport.startBackend();
        ScreenTestSupport.signIn("web@example.com");
        String url = root + "/dashboard/billing/pay?app=1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PSWebViewActivity.class)
                .putExtra("type", LegalPage.SUBSCRIPTION.getValue()).putExtra("url", url);
        PSWebViewActivity page = Robolectric.buildActivity(PSWebViewActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(page.wv).getLastLoadedUrl());

        BackendStandIn.store().markPaid("web@example.com");
        ((WebJavascriptBridge) shadowOf(page.wv).getJavascriptInterface("JSInterface")).paymentSucceeded();
        ScreenTestSupport.await(() -> {
            PSUser user = PSUser.current(RealmManager.getThreadRealm(), page);
            return user != null && user.getSubscription() != null && user.getSubscription().is_active();
        });
    }
}
