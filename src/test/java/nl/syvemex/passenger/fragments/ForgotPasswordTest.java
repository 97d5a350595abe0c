package nl.syvemex.passenger.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSSignInFlowActivity;
import nl.syvemex.passenger.backend.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: forgot password on the e-mail sign-in form asks the server for a reset mail and shows its answer. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void forgotPasswordSendsResetMail() throws Exception {
        TabTestSupport.start("forgot@example.com");
        PSSignInFlowActivity flow = Robolectric.buildActivity(PSSignInFlowActivity.class).setup().get();
        flow.findViewById(R.id.login_email).performClick();
        PSEmailFragment[] email = new PSEmailFragment[1];
        TabTestSupport.await(() -> flow.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PSEmailFragment
                && (email[0] = (PSEmailFragment) flow.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).emailField != null);
        email[0].emailField.setText("forgot@example.com");
        flow.findViewById(R.id.login_prompt).performClick();

        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.yesButton).performClick();
        TabTestSupport.await(() -> ShadowDialog.getLatestDialog() != confirm);
        assertEquals("An e-mail with a reset link was sent.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textDescription)).getText().toString());
    }
}
