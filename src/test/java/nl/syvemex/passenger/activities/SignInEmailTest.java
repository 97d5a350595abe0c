package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.fragments.PSEmailFragment;
import nl.syvemex.passenger.fragments.PSMFAFragment;
import nl.syvemex.passenger.model.PSUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 2 (with the MFA code step) and 4: the e-mail form of the sign-in flow, reached from the story screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInEmailTest {

    /**
     * Server JSON for the account made in setup: its id feeds the assertions and its token
     * authorises the MFA settings call.
     */
    private JSONObject user;
    private PSSignInFlowActivity flow;

    @Before
    public void openEmailForm() throws Exception {
        // The backend has to run before the account is created and before any click in the
        // activity reaches it.
        ScreenTestSupport.startBackend();
        user = ScreenTestSupport.call("POST", "/users/create",
                new JSONObject().put("email", "ann@example.com").put("password", "secret1"), null).getJSONObject("user");
        // setup() takes the activity through create, start and resume, so the story screen's
        // login_email button exists for the click below.
        flow = Robolectric.buildActivity(PSSignInFlowActivity.class).setup().get();
        flow.findViewById(R.id.login_email).performClick();
        // The wait covers both the fragment's arrival in the container and its emailField being
        // set, since typing needs both.
        ScreenTestSupport.await(() -> form() != null && form().emailField != null);
        form().emailField.setText("ann@example.com");
    }

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    /**
     * Yields the container's fragment only when it is the e-mail form, else null, so waits can
     * tell when the form has come or gone.
     */
    private PSEmailFragment form() {
        androidx.fragment.app.Fragment shown = flow.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return shown instanceof PSEmailFragment ? (PSEmailFragment) shown : null;
    }

    @Test
    public void emailAndPasswordSignIn() throws Exception {
        form().passwordEditField.setText("secret1");
        // Enabled directly so the click is not blocked by a disabled button.
        form().loginButton.setEnabled(true);
        form().loginButton.performClick();

        // Success is a current PSUser in the thread's Realm; the id check then confirms it is the
        // account the backend created.
        ScreenTestSupport.await(() -> PSUser.current(RealmManager.getThreadRealm(), flow) != null);
        assertEquals(user.getString("id"), PSApplicationClass.getInstance().preferencesManager.getUserId(flow));
    }

    @Test
    public void signUpOnAFreshInstallCreatesTheAccount() throws Exception {
        // The form that may create an account opens from the story screen's new-account button.
        flow.onBackPressed();
        // Back leaves the form for the story screen; waiting for form() to be null makes sure the
        // new-account button below is on screen.
        ScreenTestSupport.await(() -> form() == null);
        flow.findViewById(R.id.new_account_button).performClick();
        ScreenTestSupport.await(() -> form() != null && form().emailField != null);
        form().emailField.setText("new@example.com");
        form().passwordEditField.setText("secret2");
        form().loginButton.setEnabled(true);
        form().loginButton.performClick();

        ScreenTestSupport.await(() -> PSUser.current(RealmManager.getThreadRealm(), flow) != null);
        // Only the server knows the new account's id, so a login with the same credentials fetches
        // it for the comparison.
        JSONObject login = ScreenTestSupport.call("POST", "/users/login", new JSONObject().put("email", "new@example.com").put("password", "secret2"), null);
        assertEquals(login.getJSONObject("user").getString("id"), PSApplicationClass.getInstance().preferencesManager.getUserId(flow));
    }

    @Test
    public void signInWithMfaCode() throws Exception {
        // MFA is switched on at the server with the account's token before the password is sent,
        // so the login leads to the code step.
        ScreenTestSupport.call("POST", "/users/settings/update", new JSONObject().put("mfa_enabled", true), user.getString("token"));
        form().passwordEditField.setText("secret1");
        form().loginButton.setEnabled(true);
        form().loginButton.performClick();

        // The container is read again on every poll because the MFA fragment is swapped in later;
        // its code field must exist before typing.
        ScreenTestSupport.await(() -> flow.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PSMFAFragment
                && ((PSMFAFragment) flow.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getEnterCodeField() != null);
        ((PSMFAFragment) flow.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getEnterCodeField()
                .setText(BackendStandIn.store().lastOtp("ann@example.com"));
        flow.findViewById(R.id.mfa_submit_button).performClick();

        ScreenTestSupport.await(() -> PSUser.current(RealmManager.getThreadRealm(), flow) != null);
        assertEquals(user.getString("id"), PSApplicationClass.getInstance().preferencesManager.getUserId(flow));
    }

    @Test
    public void forgotPasswordSendsResetMail() throws Exception {
        // A first reset for an address without an account; the second goes to the address typed then.
        form().emailField.setText("nobody@example.com");
        // login_prompt opens the reset dialog, and its yesButton requests the mail for whatever
        // address the field holds at that moment.
        flow.findViewById(R.id.login_prompt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
        form().emailField.setText("ann@example.com");
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife lets one click through per frame
        flow.findViewById(R.id.login_prompt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
        // Only the latest dialog is checked, and the wait ends when its description reports the
        // reset mail for the second address.
        ScreenTestSupport.await(() -> {
            TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.textDescription);
            return text != null && "An e-mail with a reset link was sent.".contentEquals(text.getText());
        });
    }
}
