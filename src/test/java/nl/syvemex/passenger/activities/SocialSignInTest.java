/*
 * Signs in through the story screen's Google and Facebook buttons against BackendStandIn, with the
 * CredentialManagerStandIn shadow in place of Credential Manager. Each test first creates the
 * account at the backend, then clicks the provider's button. It waits for a current PSUser in the
 * thread's Realm and compares the stored user id with the created one. The Google path is steered
 * by the static googleAccount field. The Facebook path is completed by hand by answering the
 * activity result that Facebook's login asked for. tearDown clears the static field and stops the
 * backend.
 */
package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.device.CredentialManagerStandIn;
import nl.syvemex.passenger.model.PSUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 3: "Continue with Google" (Credential Manager's Google ID token) and Facebook's login on the story screen sign the account in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CredentialManagerStandIn.class)
public class SocialSignInTest {

    @After
    public void tearDown() {
        // googleAccount is static and survives between tests, so it is reset to keep a later test
        // from seeing this address.
        CredentialManagerStandIn.googleAccount = null;
        BackendStandIn.stop();
    }

    @Test
    public void googleSignIn() throws Exception {
        ScreenTestSupport.startBackend();
        JSONObject user = ScreenTestSupport.call("POST", "/users/create",
                new JSONObject().put("email", "gina@example.com").put("password", "secret1"), null).getJSONObject("user");
        // Set before the activity is built and the button clicked, so the shadow's answer names
        // this account.
        CredentialManagerStandIn.googleAccount = "gina@example.com";
        PSSignInFlowActivity flow = Robolectric.buildActivity(PSSignInFlowActivity.class).setup().get();
        flow.findViewById(R.id.google_login).performClick();

        ScreenTestSupport.await(() -> PSUser.current(RealmManager.getThreadRealm(), flow) != null);
        assertEquals(user.getString("id"), PSApplicationClass.getInstance().preferencesManager.getUserId(flow));
    }

    @Test
    public void facebookSignIn() throws Exception {
        ScreenTestSupport.startBackend();
        JSONObject user = ScreenTestSupport.call("POST", "/users/create",
                new JSONObject().put("email", "finn@example.com").put("password", "secret1"), null).getJSONObject("user");
        PSSignInFlowActivity flow = Robolectric.buildActivity(PSSignInFlowActivity.class).setup().get();
        flow.findViewById(R.id.fb_login).performClick();

        // Facebook's login screen answers as it does after the user allowed the e-mail permission.
        Intent asked = shadowOf(flow).getNextStartedActivityForResult().intent;
        // The request is read back from the intent Facebook's login started, so the answer below
        // carries the same request and application id.
        LoginClient.Request request = asked.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        // Token text is the "EAA." prefix followed by the e-mail's UTF-8 bytes in URL-safe Base64
        // without padding.
        String token = "EAA." + Base64.getUrlEncoder().withoutPadding().encodeToString("finn@example.com".getBytes(StandardCharsets.UTF_8));
        // Grants the email permission to user id 1001, expiring one hour ahead (3,600,000 ms), so
        // it is still valid when the activity reads it.
        AccessToken accessToken = new AccessToken(token, request.getApplicationId(), "1001", Collections.singletonList("email"),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600_000L), null, null);
        Bundle result = new Bundle();
        result.putParcelable(LoginFragment.RESULT_KEY, LoginClient.Result.Companion.createTokenResult(request, accessToken));
        // Delivering RESULT_OK with the token result to the activity completes the login as if
        // Facebook's screen had returned.
        shadowOf(flow).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtras(result));

        ScreenTestSupport.await(() -> PSUser.current(RealmManager.getThreadRealm(), flow) != null);
        assertEquals(user.getString("id"), PSApplicationClass.getInstance().preferencesManager.getUserId(flow));
    }
}
