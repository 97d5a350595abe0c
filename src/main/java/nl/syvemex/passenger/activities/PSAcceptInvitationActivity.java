/*
 * Lets the user accept a team invitation code received through the launching intent, or log out
 * first when the intent's logout flag is set. onCreate reads the invitationCode, email and logout
 * extras and builds the subtitle, styling the company label and, in logout mode, underlining the
 * current and invited email addresses. acceptedButton then either calls PSUser.LogOut, after
 * storing the invitation code in the application's pendingDeepLink, or calls
 * PSUser.acceptInvitationCode and reacts to its result. Leaving through back clears
 * pendingDeepLink.
 */
package nl.syvemex.passenger.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.utils.CustomTypefaceSpan;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONObject;

public class PSAcceptInvitationActivity extends PermissionActivity {

    @BindView(R.id.team_title) TextView teamTitle;

    @BindView(R.id.team_subtitle) TextView teamSubtitle;

    @BindView(R.id.loader_container) AnimatedImageView loader;

    @BindView(R.id.accept_button) Button accept;

    /**
     * Filled from intent extras in onCreate; each one keeps its default when its extra is absent.
     */
    String invitationCode;
    String email;
    boolean loggingOut = false;

    @Override
    public void onBackPressed() {
        backPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        recreate();
        PassengerUtils.applyConfiguration(getBaseContext(), newConfig);
    }

    @OnClick(R.id.back_button)
    public void backPressed() {
        // Clearing pendingDeepLink here undoes the value acceptedButton stores in logout mode, so
        // leaving keeps no invitation code on the application.
        PSApplicationClass.getInstance().pendingDeepLink = null;
        finish();
    }

    /**
     * Completion callback for LogOut; it only hides the loader, and the passed text is not shown.
     */
    private void hideLoader(String error) {
        loader.setVisibility(View.GONE);
    }

    @OnClick(R.id.accept_button)
    public void acceptedButton() {
        // In logout mode the code is placed in pendingDeepLink before LogOut starts, and the
        // loader stays visible until LogOut calls back.
        if (loggingOut) {
            Log.i("", "Will log out");
            PSApplicationClass.getInstance().pendingDeepLink = invitationCode;
            loader.setVisibility(View.VISIBLE);
            PSUser.LogOut(this, error -> {hideLoader(error);});
        } else {
            loader.setVisibility(View.VISIBLE);
            PSUser.acceptInvitationCode(this, invitationCode, new ResponseCallback() {
                @Override
                public void onResponse(JSONObject response, VolleyError errResponse, String errMsg) {
                    // message starts as the transport error text; on failure, the error list from
                    // the response body replaces it when a body is present.
                    String message = errMsg;
                    loader.setVisibility(View.GONE);
                    if (errResponse != null || response == null) {
                        if (response != null) {
                            message = PassengerUtils.getErrorsString(response);
                        }
                        // A non-empty body error gets the transport text appended: errors "Code
                        // expired" with errMsg "timeout" give "Code expired (timeout)". An empty
                        // error string falls back to errMsg alone.
                        if (message.length() != 0) {
                            message += " (" + errMsg + ")";
                        } else {
                            message = errMsg;
                        }
                        AlertDialogs.showAlertDialog(PSAcceptInvitationActivity.this, R.drawable.icon_error, getString(R.string.error_went_wrong), message, getString(R.string.OK), getString(R.string.contact_support), false, new StringSelectionListener() {
                            @Override
                            public void onStringSelected(String selectedString) {
                                // The dialog reports its choice as a string; a choice containing
                                // "no" mails the logs before closing, and any choice closes the
                                // screen.
                                if (selectedString.contains("no")) {
                                    PassengerUtils.sendLogsByEmail(PSAcceptInvitationActivity.this, "Psngr Team Invitation Error");
                                }
                                finish();
                            }
                        });
                    } else {
                        // Success means a response body with no VolleyError; it stores a flag
                        // recording that the team was accepted.
                        PSApplicationClass.getInstance().preferencesManager.setShowTeamAccepted(PSAcceptInvitationActivity.this, true);
                        // The screen closes on success once the accepted flag is stored. On
                        // failure it closes after a choice is made in the dialog.
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_accept_invitation);
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Typeface regular = ResourcesCompat.getFont(this, R.font.source_sans_pro_regular);
        Typeface semiBold = ResourcesCompat.getFont(this, R.font.source_sans_pro_semibold);
        teamSubtitle.setTypeface(regular);
        teamTitle.setTypeface(semiBold);
        // companyLabel from the application appears in the title and is located again below to
        // style it in the subtitle.
        teamTitle.setText(getString(R.string.join) + " " + PSApplicationClass.getInstance().companyLabel);

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle intentData = getIntent().getExtras();
            if (intentData.containsKey("invitationCode")) {
                invitationCode = intentData.getString("invitationCode");
            }
            if (intentData.containsKey("email")) {
                email = intentData.getString("email");
            }
            if (intentData.containsKey("logout")) {
                loggingOut = intentData.getBoolean("logout");
            }
        }

        // The subtitle defaults to the join text; only logout mode with a stored current user
        // switches it to the sign-out text naming both addresses.
        String text = getString(R.string.team_join_continue, PSApplicationClass.getInstance().companyLabel);
        PSUser currentUser = RealmManager.getThreadRealm().where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(this)).findFirst();
        if (loggingOut) {
            if (currentUser != null) {
                text = getString(R.string.team_join_signout, currentUser.getEmail(), email, PSApplicationClass.getInstance().companyLabel);
            }
            // In logout mode the accept button is relabelled as log out, matching acceptedButton's
            // logout branch.
            accept.setText(getString(R.string.logout));
        }
        SpannableString setStyledText = new SpannableString(text);
        // Spans are placed at the first occurrence of each string found by indexOf. If a string is
        // absent, indexOf gives -1 and setSpan throws, as does a null current user in logout mode;
        // the catch then leaves the text with whatever spans were set before the failure.
        try {
            Typeface CustomFont = ResourcesCompat.getFont(this, R.font.source_sans_pro_semibold);
            setStyledText.setSpan(
                    new CustomTypefaceSpan("", CustomFont),
                    text.indexOf(PSApplicationClass.getInstance().companyLabel),
                    text.indexOf(PSApplicationClass.getInstance().companyLabel) + PSApplicationClass.getInstance().companyLabel.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );

            if (loggingOut) {
                setStyledText.setSpan(
                        new UnderlineSpan(),
                        text.indexOf(currentUser.getEmail()),
                        text.indexOf(currentUser.getEmail()) + currentUser.getEmail().length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                );

                setStyledText.setSpan(
                        new UnderlineSpan(),
                        text.indexOf(email),
                        text.indexOf(email) + email.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                );
            }

        } catch (Exception err) {
            Log.e("", "error is: " + err.getMessage());
        }
        // The subtitle is set whether or not the styling succeeded.
        teamSubtitle.setText(setStyledText);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
