/*
 * Runs the email and password screen of the sign-in flow. Text watchers show a checkmark for a
 * valid email and for a password of six or more characters, and the login button is enabled only
 * while both checkmarks are visible. The login button or the keyboard's Done key calls
 * performEmailCheck, which asks the server whether the email exists. onEmailChecked then logs in,
 * creates an account or shows a dialog, and hands the result to the sign-in activity, whose email,
 * password and accessToken fields carry state across the flow. The keyboard popup reports to
 * onIntPair only between onResume and onPause, and showTeamInvite and fillCredentials retry on a
 * timer until the views are bound.
 */
package nl.syvemex.passenger.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSSignInFlowActivity;
import nl.syvemex.passenger.activities.PSWebViewActivity;
import nl.syvemex.passenger.activities.LegalPage;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.interfaces.EditTextBackListener;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.IntPairListener;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.ui.EditTextBackEvent;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.KeyboardPopupWindow;
import nl.syvemex.passenger.utils.ThemeUtils;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONObject;

import timber.log.Timber;

public class PSEmailFragment extends Fragment implements IntPairListener {

    /**
     * The bound view fields are filled when onCreateView binds the layout and set back to null on
     * unbind, so they are null before the view exists.
     */
    @BindView(R.id.login_email_field)
    public EditTextBackEvent emailField;
    @BindView(R.id.login_button)
    public Button loginButton;
    @BindView(R.id.checked_icon)
    ImageView checkedImageView;
    @BindView(R.id.checked_icon_pass)
    ImageView checkedPassImageView;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.translationContainer)
    RelativeLayout translationContainer;
    @BindView(R.id.passwordEditField)
    public EditTextBackEvent passwordEditField;
    @BindView(R.id.content_container)
    ConstraintLayout contentContainer;
    @BindView(R.id.loader_container)
    RelativeLayout loader;
    @BindView(R.id.team_data)
    LinearLayout teamData;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.team_title)
    TextView teamTitle;
    @BindView(R.id.team_subtitle)
    TextView teamSubtitle;
    @BindView(R.id.signing_up)
    TextView signingUp;
    /**
     * Created in onCreateView and shown once the layout is posted; onResume and onPause use it
     * without a null check, so they rely on onCreateView having run first.
     */
    private KeyboardPopupWindow keyboardHelper;
    /**
     * The inflated layout, kept so that the click listener and updateLoginPromptColor can look up
     * views that are not bound as fields.
     */
    private View rootView;

    /**
     * Stored by showTeamInvite; inviteCode stays null without an invite and is passed to both
     * authenticate and createUser.
     */
    String teamName;
    String inviterName;
    String inviteCode;
    /**
     * Either injected through setSignInActivity or, failing that, taken from the host activity in
     * onCreateView; email, password and accessToken on it are shared with the rest of the flow.
     */
    PSSignInFlowActivity signInActivity = null;

    /**
     * Read in onCreateView to pick the title and prompt, so it must be set before the view is
     * created; when false, an unknown email gets a "user not found" dialog instead of a new
     * account.
     */
    public boolean signUpAllowed = true;

    /**
     * Dismisses the keyboard, resets translationContainer's vertical shift and moves focus to
     * focus_stealer so that neither field keeps the cursor; the back-key listener reaches this
     * through a click on the container.
     */
    View.OnClickListener hideKeyboardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            translationContainer.setTranslationY(0);
            emailField.clearFocus();

            rootView.findViewById(R.id.focus_stealer).requestFocus();

        }
    };

    /**
     * Only sets the checkmark and the prompt colour; callers must call updateLoginButtonState
     * afterwards, because the button reads this checkmark's visibility.
     */
    private void updateEmailCheckmark(String newEmail) {
        // check for email validness and flip the checked icon
        if (PassengerUtils.isValidEmail(newEmail)) {
            checkedImageView.setVisibility(View.VISIBLE);
        } else {
            checkedImageView.setVisibility(View.INVISIBLE);
        }
        updateLoginPromptColor();
    }

    private void updatePasswordCheckmark(String newPassword) {
        if (isPasswordValid(newPassword)) {
            checkedPassImageView.setVisibility(View.VISIBLE);
        } else {
            checkedPassImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * An "mfa_required" error title keeps the typed password on the activity, clears any access
     * token and switches to the MFA screen; every other outcome, including other errors, goes to
     * proceedAfterSignin with 1.
     */
    private void onAuthenticateResult(String password, JSONObject response, VolleyError error, String errorTitle) {
        if (errorTitle != null && errorTitle.contentEquals("mfa_required")) {
            signInActivity.password = password;
            signInActivity.accessToken = null;
            signInActivity.showMfaFragment();
        } else {
            signInActivity.proceedAfterSignin(loader, 1);
        }
    }

    /**
     * The response and error are not inspected here; account creation always continues through
     * proceedAfterSignin with 0.
     */
    private void onCreateUserResult(JSONObject response, VolleyError error, String errorTitle) {
        signInActivity.proceedAfterSignin(loader, 0);
    }

    /**
     * Called only after performEmailCheck has received a valid response, with the loader already
     * visible. A missing "email" or "exists" key, or any other exception, is logged and ends the
     * method.
     */
    public void onEmailChecked(JSONObject response){
        try {

            // a valid response from the checkemail endpoint means we can continue
            checkedImageView.setImageResource(R.drawable.ic_green_checked);
            checkedImageView.setAnimation(null);

            // The email stored for the rest of the flow is the one the server returns, not the raw
            // text of the field.
            signInActivity.email = response.getString("email");
            boolean exists = response.getBoolean("exists");

            // an internet connection is needed to log in or sign up
            if (PassengerUtils.isTrackingAllowed(getActivity())) {
                String password = passwordEditField.getText().toString();

                // getCurrentFocus can be null here; the exception that follows is ignored so that
                // login still goes ahead.
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {

                }

                // continue with login/signup
                if (exists) {
                    loader.setVisibility(View.VISIBLE);
                    // The password comes from the field at this moment, so editing it while the
                    // email check is running changes what is sent.
                    PSUser.authenticate(getActivity(), "email", signInActivity.email, password, inviteCode, loader, (response1, error, errorTitle) -> {
                        onAuthenticateResult(password, response1, error, errorTitle);
                    });
                } else if (signUpAllowed){
                    loader.setVisibility(View.VISIBLE);
                    PSUser.createUser(signInActivity, signInActivity.email, password, inviteCode, loader, (response12, error, errorTitle) -> {
                        onCreateUserResult(response12, error, errorTitle);
                    });
                } else {
                    loader.setVisibility(View.GONE);

                    AlertDialogs.showSimpleDialog(getActivity(),
                            getString(R.string.user_not_found),
                            getString(R.string.user_not_found_message),
                            getString(R.string.OK),
                            null);
                }
            } else {
                AlertDialogs.showSimpleDialog(getActivity(),
                        getString(R.string.login_error_title),
                        getString(R.string.no_internet),
                        getString(R.string.OK),
                        null);
                loader.setVisibility(View.GONE);
            }
        } catch (Exception ex){
            Timber.tag("email").d(ex, "ERROR didCheckEmail");
        }
    }

    /**
     * Posts the focus request 10 ms later on a Handler for the calling thread's looper, so it runs
     * after the current editor-action callback has returned.
     */
    public void focusFieldDelayed(EditTextBackEvent field) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                field.requestFocus();
            }
        }, 10);
    }

    public void setupTermsLinks() {

        String termsText = getString(R.string.signup_terms_agree) + " " + getString(R.string.terms_of_service) + " " + getString(R.string.and) + " " + getString(R.string.privacy_policy);

        SpannableString specialWord = new SpannableString(termsText);

        ClickableSpan clickableSpanTerms = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(getActivity(), PSWebViewActivity.class);
                intent.putExtra("type", LegalPage.TERMS.getValue());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws both links green and underlined, in place of the default link style.
                ds.setColor(PSEmailFragment.this.getResources().getColor(R.color.green));
                ds.setUnderlineText(true);
            }
        };

        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(getActivity(), PSWebViewActivity.class);
                intent.putExtra("type", LegalPage.PRIVACY.getValue());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(PSEmailFragment.this.getResources().getColor(R.color.green));
                ds.setUnderlineText(true);
            }
        };
        specialWord.setSpan(clickableSpanTerms, termsText.indexOf(getString(R.string.terms_of_service)), termsText.indexOf(getString(R.string.terms_of_service)) + (getString(R.string.terms_of_service).length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        specialWord.setSpan(clickableSpanPrivacy, termsText.indexOf(getString(R.string.privacy_policy)), termsText.indexOf(getString(R.string.privacy_policy)) + (getString(R.string.privacy_policy).length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        signingUp.setText(specialWord);
        // Without LinkMovementMethod, the TextView does not pass touches on to the ClickableSpans.
        signingUp.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * If the layout is not bound yet (teamData is null), the same call is retried every 200 ms
     * until it is. The generic subtitle set at the end shows first; the asynchronous email check
     * later replaces it with the sign-in or sign-up text, using whatever the email field holds at
     * call time.
     */
    public void showTeamInvite(String name, String team, String inviteCode) {

        if (teamData != null) {

            this.inviterName = name;
            this.teamName = team;
            this.inviteCode = inviteCode;

            teamData.setVisibility(View.VISIBLE);
            teamTitle.setText(getString(R.string.team_join_welcome) + ", " + name + "!");

            PSUser.checkEmail(getActivity(), emailField.getText().toString(), new ResponseCallback() {
                @Override
                public void onResponse(JSONObject response, VolleyError error, String errorTitle) {

                    if (PassengerUtils.isValidResponse(response)) {
                        try {
                            boolean userExists = response.getBoolean("exists");

                            // if the user already exists, we'll show different text for sign in
                            if (userExists) {
                                // Html.fromHtml turns the wrapped team name into bold text inside
                                // the localized sentence.
                                teamSubtitle.setText(Html.fromHtml(getString(R.string.team_join_signin, "<b>" + team + "</b>")));
                            } else {
                                teamSubtitle.setText(Html.fromHtml(getString(R.string.team_join_signup, "<b>" + team + "</b>")));
                            }

                        } catch (Exception ex){
                            Timber.tag("email").d(ex, "ERROR didCheckEmail");
                        }
                    }
                }
            });

            teamSubtitle.setText(getString(R.string.team_join_welcome_subtitle, team));

        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTeamInvite(name, team, inviteCode);
                }
            }, 200);
        }
    }

    public void setSignInActivity(PSSignInFlowActivity activity) {
        this.signInActivity = activity;
    }

    /**
     * Each watcher updates its checkmark before the button state, because updateLoginButtonState
     * reads the checkmark visibility. Calling this more than once adds duplicate watchers.
     */
    public void addFieldWatchers(){
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateEmailCheckmark(s.toString());
                updateLoginButtonState();
            }
        });

        passwordEditField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePasswordCheckmark(s.toString());
                updateLoginButtonState();
            }
        });
    }

    /**
     * A blank password is rejected, and otherwise the untrimmed length must be at least 6. For
     * example, "  abcd" has length 6 and passes, while "abcde" has length 5 and fails.
     */
    public Boolean isPasswordValid(String password) {
        if (password == null || password.trim().isEmpty()) {
            return false;
        } else if (password.length() < 6) { // password is too short
            return false;
        }
        return true;
    }

    /**
     * Called by the keyboard popup while this fragment is resumed. With a positive key and
     * translationContainer's bottom below the top of the terms text, that text is hidden so the
     * two do not overlap; in every other case it is shown again.
     */
    @Override
    public void onIntPair(int key, int value) {
        if (key > 0 && translationContainer.getBottom() > signingUp.getTop()) {
            signingUp.setVisibility(View.INVISIBLE);
        } else {
            signingUp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On Next, a valid email moves focus to the password field and an invalid one keeps it on the
     * email field; returning false leaves the keyboard's default handling in place.
     */
    private boolean onEmailEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (PassengerUtils.isValidEmail(emailField.getText().toString())) {
                focusFieldDelayed(passwordEditField);
            } else {
                focusFieldDelayed(emailField);
            }
        }
        return false;
    }

    /**
     * The host must be a PSSignInFlowActivity: logLoginStart casts to it, and any other host
     * throws a ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        logLoginStart();
        PassengerUtils.setStatusBarColor(getActivity(), getActivity().getColor(R.color.green));
    }

    /**
     * Extends the activity's device-info bundle with progress 1 and the fragment label, then logs
     * it under the activity's sign-up event name.
     */
    private void logLoginStart(){
        Bundle bnd = ((PSSignInFlowActivity) getActivity()).getDeviceInfo();
        bnd.putInt("progress", 1);
        bnd.putString("fragment", "1-Login");

        ((PSSignInFlowActivity) getActivity()).getFirebaseAnalytics().logEvent(PSSignInFlowActivity.signupEventName, bnd);
    }

    /**
     * Binding comes first, because everything after it uses the bound fields. The saved email and
     * password are then restored from the activity, the watchers are attached and the listeners
     * are wired.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_email, container, false);
        ButterKnife.bind(this, view);

        PassengerUtils.storeScreenMetrics(getActivity());

        // get views, fix title font
        rootView = view;

        if (signInActivity == null) {
            signInActivity = (PSSignInFlowActivity) getActivity();
        }

        // These copies only matter when setSignInActivity injected an instance other than the
        // host; when both are the same object, they leave it unchanged.
        if (((PSSignInFlowActivity) getActivity()).email != null) {
            signInActivity.email = ((PSSignInFlowActivity) getActivity()).email;
        }
        if (((PSSignInFlowActivity) getActivity()).password != null) {
            signInActivity.password = ((PSSignInFlowActivity) getActivity()).password;
        }

        Typeface regularFont = ResourcesCompat.getFont(getActivity(), R.font.source_sans_pro_regular);
        Typeface semiboldFont = ResourcesCompat.getFont(getActivity(), R.font.source_sans_pro_semibold);

        title.setTypeface(regularFont);
        teamSubtitle.setTypeface(regularFont);
        teamTitle.setTypeface(semiboldFont);

        TextView loginPrompt = ((TextView) view.findViewById(R.id.login_prompt));

        // In sign-up mode the forgot-password prompt is hidden; in login-only mode the title and
        // button switch to login text.
        if (signUpAllowed) {
            title.setText(getString(R.string.intro_button_email));
            loginPrompt.setVisibility(View.GONE);
        } else {
            title.setText(getString(R.string.log_in_with_email));
            loginButton.setText(getString(R.string.login));
        }

        loginPrompt.setTypeface(regularFont);
        loginButton.setTypeface(regularFont);
        signingUp.setTypeface(regularFont);

        // show the keyboard popup window as soon as the layout is loaded
        keyboardHelper = new KeyboardPopupWindow(getActivity());
        // Starts disabled; only the text watchers enable the button later.
        loginButton.setEnabled(false);

        // Focus goes to focus_stealer so that neither text field starts focused.
        view.findViewById(R.id.focus_stealer).requestFocus();

        view.post(new Runnable() {
            @Override
            public void run() {
                keyboardHelper.show();
            }
        });

        if (emailField != null) {
            if (signInActivity != null && signInActivity.email != null) {
                emailField.setText(signInActivity.email);
            }

            // The email was set before the watchers existed, so the checkmark is computed here by
            // hand.
            updateEmailCheckmark(emailField.getText().toString());
            addFieldWatchers();
        }

        if (passwordEditField != null) {
            if (signInActivity != null && signInActivity.password != null) {
                // Set after addFieldWatchers, so the password watcher runs and can enable the
                // login button when the restored email and password are both valid.
                passwordEditField.setText(signInActivity.password);
            }
        }

        setupTermsLinks();
        updateLoginPromptColor();

        // make the background clickable in order to be able to dismiss the keyboard
        view.findViewById(R.id.container).setOnClickListener(hideKeyboardClickListener);

        // react to the Enter key on the password field
        TextView.OnEditorActionListener passwordActionListener =
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Next and Done both submit only when the email and password are both
                        // valid; otherwise focus returns to the password field, and false leaves
                        // the default keyboard handling in place.
                        if (actionId == EditorInfo.IME_ACTION_NEXT ||
                                actionId == EditorInfo.IME_ACTION_DONE) {

                            if (PassengerUtils.isValidEmail(emailField.getText().toString()) && isPasswordValid(passwordEditField.getText().toString())) {
                                performEmailCheck();
                            } else {
                                focusFieldDelayed(passwordEditField);
                            }

                        }
                        return false;
                    }
                };

        // react to the back key when typing in the edit boxes
        EditTextBackListener backListener = (caller, text) -> {
                // The back key in either field performs a click on the container, which runs
                // hideKeyboardClickListener.
                view.findViewById(R.id.container).performClick();
        };

        emailField.setOnEditTextImeBackListener(backListener);

        // do not allow whitespace characters in the email field
        InputFilter filter=(source, start, end, dest, dstart, dend) -> {
            // If the inserted text contains any whitespace, the whole insertion is dropped, not
            // just the spaces; pasting "a b" adds nothing, and returning null keeps the input as
            // it is. setFilters replaces any filters the field already had.
            for (int i=start;i<end;i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        };

        emailField.setFilters(new InputFilter[]{filter});

        emailField.setOnEditorActionListener((v, actionId, event) -> onEmailEditorAction(v, actionId, event));

        passwordEditField.setOnEditTextImeBackListener(backListener);
        passwordEditField.setOnEditorActionListener(passwordActionListener);

        View signing_up_view = view.findViewById(R.id.signing_up);

        // Side padding is 20 scaled by AppState.density and truncated, so 1.5 gives 30 px.
        signing_up_view.setPadding(
                (int) (AppState.density * 20), 0,
                (int) (AppState.density * 20),
                PassengerUtils.getZeroValue(getActivity()));

        return view;
    }

    /**
     * Called from a network callback, so it checks that the fragment is still attached before
     * showing the dialog.
     */
    private void showLoginError(){
        if (getActivity() != null) {
            AlertDialogs.showSimpleDialog(getActivity(),
                    getString(R.string.login_error_title),
                    getString(R.string.login_error_message),
                    getString(R.string.OK), null);
        }
    }

    @OnClick(R.id.back_arrow)
    public void backPressed() {
        ((PSSignInFlowActivity) getActivity()).onBackPressed();
    }

    /**
     * Does nothing unless the field holds a valid email, which is why updateLoginPromptColor only
     * greens the prompt in that case. Confirming the dialog stores the email on the activity and
     * requests a reset; a valid response shows the server's message, and an exception is logged
     * and hides the loader.
     */
    @OnClick(R.id.login_prompt)
    public void forgotPass() {
        String email = emailField.getText().toString();
        if (PassengerUtils.isValidEmail(email)) {
            AlertDialogs.showAlertDialog(getActivity(),
                    R.drawable.lock_icon, getString(R.string.reset_password),
                    getString(R.string.reset_password_message, email),
                    getString(R.string.Reset), getString(R.string.Cancel),
                    false, new StringSelectionListener() {
                        @Override
                        public void onStringSelected(String s) {
                            if (s.contains("yes")) {

                                signInActivity.email = email;
                                PSUser.resetPassword(PSEmailFragment.this.getActivity(), signInActivity.email,
                                        loader, new ResponseCallback() {

                                            @Override
                                            public void onResponse(JSONObject response, VolleyError error, String errorTitle) {
                                                try {
                                                    if (PassengerUtils.isValidResponse(response)) {
                                                        AlertDialogs.showSimpleDialog(PSEmailFragment.this.getActivity(), PSEmailFragment.this.getString(R.string.reset_password), response.getString("message"), getString(R.string.OK), null);
                                                    }
                                                } catch (Exception ex) {
                                                    Timber.tag("psngr.user").d(ex, "ERROR resetPassword");
                                                    loader.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keyboardHelper != null) {
            keyboardHelper.clearAndDismiss();
        }
    }

    /**
     * Detaching the listener stops onIntPair from running while the fragment is paused; onResume
     * attaches it again.
     */
    @Override
    public void onPause() {
        super.onPause();

        PSApplicationClass.getInstance().clearPreferences();
        keyboardHelper.setListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        keyboardHelper.setListener(this);

        // While a deep link is pending, the email field is disabled so it cannot be edited.
        if (PSApplicationClass.getInstance().pendingDeepLink != null) {
            emailField.setEnabled(false);
        } else {
            emailField.setEnabled(true);
        }

        PSApplicationClass.getInstance().preferencesManager.updateState(getActivity(), false);
    }

    private void updateLoginPromptColor() {

        boolean isValidEmail = PassengerUtils.isValidEmail(emailField.getText().toString());

        TextView loginPrompt = ((TextView) rootView.findViewById(R.id.login_prompt));

        if (isValidEmail) {
            loginPrompt.setTextColor(getActivity().getColor(R.color.green));
        } else {
            loginPrompt.setTextColor(ThemeUtils.resolveThemeColor(getActivity(), android.R.attr.textColorSecondary));
        }
    }

    /**
     * The two checkmarks' visibility is the only validity state the button reads, so both must be
     * VISIBLE for login to be enabled.
     */
    private void updateLoginButtonState() {

        if ((checkedImageView.getVisibility() == View.VISIBLE) && (checkedPassImageView.getVisibility() == View.VISIBLE)) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    /**
     * Reached from the login button and from the password field's Done or Next action. A valid
     * check response goes on to onEmailChecked, and anything else restores the checkmark, hides
     * the loader and shows the login error. Without a connection the loader is never shown, and
     * only the dialog and checkmark reset happen.
     */
    @OnClick(R.id.login_button)
    public void performEmailCheck() {
        // first things first - we need internet connection to perform the email check
        if (PassengerUtils.isTrackingAllowed(getActivity())) {
            loader.setVisibility(View.VISIBLE);

            if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            String email = emailField.getText().toString();
            PSUser.checkEmail(getActivity(), email, new ResponseCallback() {
                @Override
                public void onResponse(JSONObject response, VolleyError error, String errorTitle) {
                    if (PassengerUtils.isValidResponse(response)) {
                        // a valid response from the checkemail endpoint means we can continue
                        onEmailChecked(response);

                    } else {
                        // Restores the green tick and stops any animation on it, the same reset
                        // onEmailChecked does on success.
                        checkedImageView.setImageResource(R.drawable.ic_green_checked);
                        checkedImageView.setAnimation(null);
                        loader.setVisibility(View.GONE);
                        showLoginError();
                    }
                }
            });
        } else {
            AlertDialogs.showSimpleDialog(getActivity(),
                    getString(R.string.login_error_title),
                    getString(R.string.no_internet),
                    getString(R.string.OK), null);
            checkedImageView.setImageResource(R.drawable.ic_green_checked);
            return;
        }
    }

    /**
     * Retries every 500 ms until both fields are bound; once the watchers are attached, setting
     * the text updates the checkmarks and the login button.
     */
    public void fillCredentials(String email, String password) {
        if (emailField != null && passwordEditField != null) {
            emailField.setText(email);
            passwordEditField.setText(password);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fillCredentials(email, password);
                }
            }, 500);
        }
    }
}
