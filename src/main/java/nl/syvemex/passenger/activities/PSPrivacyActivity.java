/*
 * Runs an account privacy screen in one of three modes taken from the launch intent: transferring
 * the account to another registered email, deleting it after the user types back a random code, or
 * confirming that a transfer request was sent. onCreate reads the mode and any target email,
 * installs the text watcher and switch, then sets up the views for that mode. The watcher enables
 * the confirm button only once the input qualifies, and confirmButtonClicked sends the request
 * that fits the mode. A successful transfer relaunches this screen in SENT mode, while any delete
 * response logs the user out and closes the screen.
 */
package nl.syvemex.passenger.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;

import io.realm.Realm;

import java.security.SecureRandom;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.RandomStringGenerator;

import org.json.JSONObject;

import timber.log.Timber;

public class PSPrivacyActivity extends PermissionActivity {

    /**
     * Passed between launches as a Serializable extra under "scenario"; TRANSFER applies when the
     * intent carries none.
     */
    public static enum Scenario {
        TRANSFER, DELETE, SENT
    }

    private Scenario scenario = Scenario.TRANSFER;
    /**
     * Set only in DELETE mode, by onCreate; the watcher compares input against it only in that
     * mode.
     */
    private String deleteCode;
    /**
     * Set only after the server reports the typed address exists, cleared when the input stops
     * being a valid email or the check fails, and filled from the "target_email" extra in SENT
     * mode.
     */
    public String targetEmail;

    @BindView(R.id.title_text)
    TextView title; // account_delete - account_transfer

    @BindView(R.id.info_box)
    TextView infoText;

    @BindView(R.id.prompt)
    TextView promtText;

    @BindView(R.id.textField)
    EditText textField;

    @BindView(R.id.status_container)
    LinearLayout statusContainer; // error/success

    @BindView(R.id.status_icon)
    ImageView statusIcon; // error/success

    @BindView(R.id.status_text)
    TextView statusText; // error/success

    @BindView(R.id.deleteAccountContainer)
    LinearLayout deleteAccountContainer; // delete/transfer

    @BindView(R.id.btn_cancel)
    TextView cancelButton;

    @BindView(R.id.btn_confirm)
    TextView confirmButton;

    @BindView(R.id.switcher)
    Switch deleteAccountSwitch;

    private void setupSwitch() {
        // Starts the switch in its unchecked tint; the listener below re-tints it on every change.
        PassengerUtils.tintSwitch(this, false, deleteAccountSwitch);

        deleteAccountSwitch.setOnCheckedChangeListener((v, c) -> onSwitchChanged(v, c));
    }

    // UI

    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // The text field's window token selects the window whose soft keyboard is hidden; flag 0
        // asks for no special hiding mode.
        imm.hideSoftInputFromWindow(textField.getWindowToken(), 0);
    }

    private void openSentScreen() {
        Intent intent = new Intent(this, PSPrivacyActivity.class);

        // Enum values are Serializable, so the scenario travels in the intent as is and onCreate
        // casts it back.
        intent.putExtra("scenario", PSPrivacyActivity.Scenario.SENT);
        intent.putExtra("target_email", targetEmail);
        // CLEAR_TOP removes any activities above an existing instance of this screen in the task
        // before it is shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    // on click

    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        PassengerUtils.tintSwitch(this, isChecked, deleteAccountSwitch);
    }

    // on response

    private void onTransferResponse(JSONObject reponse, VolleyError error, String errorCode) {
        // Only a valid response with no Volley error moves on; any failure leaves the transfer
        // form as it is, with no message.
        if (PassengerUtils.isValidResponse(reponse) && error == null) {
            openSentScreen();
        }
    }

    private void onDeleteResponse(JSONObject reponse, VolleyError error, String errorCode) {
        // Runs whatever the outcome of the request: the local session is ended and the screen
        // closed.
        PSUser.finishLogOut(this, null);
        finish();
    }

    // other

    private void setupTextWatcher() {
        textField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // Runs after every edit; the current scenario decides what counts as acceptable
                // input.
                switch (scenario) {
                    case TRANSFER:
                        // Only well-formed addresses go to the server, and each such edit starts
                        // its own check.
                        if (PassengerUtils.isValidEmail(editable.toString())) {
                            String checked = editable.toString();
                            PSUser.checkEmail(PSPrivacyActivity.this, checked, (response, error, errorCode) -> {
                                if (checked.equals(textField.getText().toString()))
                                    checkEmailResponse(editable, response, error, errorCode);
                            });
                        } else {
                            // Invalid input resets everything a previous check may have set, so
                            // confirm cannot send an address that no longer matches the field.
                            targetEmail = null;
                            statusContainer.setVisibility(View.GONE);
                            confirmButton.setEnabled(false);
                            textField.setBackground(AppCompatResources.getDrawable(PSPrivacyActivity.this, R.drawable.rounded_white_gray_stroke_5));
                        }
                        break;
                    case DELETE:
                        // Only an exact match enables confirm: for code "482913", input "48291" or
                        // "4829130" leaves it disabled.
                        boolean valid = editable.toString().contentEquals(deleteCode);
                        confirmButton.setEnabled(valid);
                        break;
                    case SENT:
                        break;
                }
            }

            private void checkEmailResponse(Editable editable, JSONObject reponse, VolleyError error, String errorCode) {
                // Made visible before parsing, so if parsing throws, the container stays shown
                // with whatever icon and text it had before.
                statusContainer.setVisibility(View.VISIBLE);

                try {
                    // getBoolean throws if "exists" is missing or not a boolean; the catch below
                    // then leaves the button and targetEmail unchanged.
                    if (PassengerUtils.isValidResponse(reponse) && reponse != null &&  reponse.getBoolean("exists")) {
                        statusIcon.setImageDrawable(AppCompatResources.getDrawable(PSPrivacyActivity.this, R.drawable.ic_confirmed_black_24dp));
                        statusText.setText(getString(R.string.account_transfer_status_success));
                        statusText.setTextColor(PSPrivacyActivity.this.getColor(R.color.green));
                        textField.setBackground(AppCompatResources.getDrawable(PSPrivacyActivity.this, R.drawable.rounded_white_green_stroke_5));

                        // The caller has just matched this editable's text against the checked
                        // address, so the stored email is the one that was verified.
                        targetEmail = editable.toString();
                        confirmButton.setEnabled(true);
                    } else {
                        statusIcon.setImageDrawable(AppCompatResources.getDrawable(PSPrivacyActivity.this, R.drawable.common_error));
                        statusText.setText(getString(R.string.account_transfer_status_error));
                        statusText.setTextColor(PSPrivacyActivity.this.getColor(R.color.error_color));
                        textField.setBackground(AppCompatResources.getDrawable(PSPrivacyActivity.this, R.drawable.rounded_white_red_stroke_5));

                        targetEmail = null;
                        confirmButton.setEnabled(false);
                    }
                } catch (Exception ex) {
                    // Parse failures are only logged at debug level; the user sees no error for
                    // them.
                    Timber.tag("psngr.settings").d(ex, "ERROR PrivacyActivity.checkEmail response");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    // impl

    @OnClick(R.id.back_button)
    public void backPressed() {
        hideKeyboard();
        finish();
    }

    @OnClick(R.id.btn_cancel)
    public void cancelButtonClicked() {
        // Cancel behaves exactly like back: the keyboard is hidden and the screen finished.
        backPressed();
    }

    @OnClick(R.id.btn_confirm)
    public void confirmButtonClicked() {
        switch (scenario) {
            case TRANSFER:
                // Confirm is enabled in this mode only after a positive email check, so
                // targetEmail is set here; the switch state is sent along with it.
                PSUser.transferUserAccount(this, targetEmail, deleteAccountSwitch.isChecked(), (response, error, errorCode) -> onTransferResponse(response, error, errorCode));
                break;
            case DELETE:
                // Reachable only after the typed code matched deleteCode, because confirm stays
                // disabled until then.
                PSUser.deleteUserAccount(this, (response, error, errorCode) -> onDeleteResponse(response, error, errorCode));
                break;
            case SENT:
                // In this mode the confirm button only closes the screen.
                finish();
                break;
        }
    }

    // activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        // Binding must follow setContentView because it looks the views up in the inflated layout;
        // every view field is null until then.
        ButterKnife.bind(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without these keys the defaults stay: TRANSFER mode and no target email.
            if (extras.containsKey("scenario"))
                scenario = (Scenario)extras.getSerializable("scenario");
            if (extras.containsKey("target_email"))
                targetEmail = extras.getString("target_email");
        }

        // The watcher reads scenario at each edit, not at install time, so it sees the value taken
        // from the extras above.
        setupTextWatcher();
        setupSwitch();

        // Hidden in every mode until an email check produces a status.
        statusContainer.setVisibility(View.GONE);

        switch (scenario) {
            case DELETE:
                title.setText(getString(R.string.account_delete));
                textField.setBackground(getDrawable(R.drawable.rounded_white_red_stroke_5));

                infoText.setText(Html.fromHtml(getString(R.string.account_delete_info), Html.FROM_HTML_MODE_LEGACY));

                // Six characters drawn from the ten digits with SecureRandom, for example
                // "482913"; the user must type it back before deleting.
                deleteCode = new RandomStringGenerator(6, new SecureRandom(), "0123456789").generate();
                // The code fills the placeholder of the localized prompt, which is then rendered
                // as HTML.
                String prompt = String.format(getString(R.string.account_delete_prompt), deleteCode);

                promtText.setText(Html.fromHtml(prompt, Html.FROM_HTML_MODE_LEGACY));
                textField.setHint(getString(R.string.signin_verify_entercode));
                textField.setInputType(InputType.TYPE_CLASS_NUMBER);

                // The switch container is used only in the transfer flow.
                deleteAccountContainer.setVisibility(View.GONE);

                confirmButton.setText(getString(R.string.account_delete));
                confirmButton.setBackground(getDrawable(R.drawable.red_stroke_selector));
                // Stays disabled until the watcher sees the exact code.
                confirmButton.setEnabled(false);

                break;
            case TRANSFER:
                title.setText(getString(R.string.account_transfer));
                textField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                textField.setBackground(getDrawable(R.drawable.rounded_white_gray_stroke_5));
                // Stays disabled until an email check succeeds.
                confirmButton.setEnabled(false);
                break;
            case SENT:
                title.setText(getString(R.string.account_transfer_sent));

                statusContainer.setVisibility(View.GONE);
                deleteAccountContainer.setVisibility(View.GONE);
                promtText.setVisibility(View.GONE);
                textField.setVisibility(View.GONE);

                // The current user's email comes from this thread's Realm, which is closed right
                // after the text is built, so only the plain string is kept.
                Realm realm = RealmManager.getThreadRealm();
                String email = PSUser.current(realm, this).getEmail();
                // The target email fills the first and third placeholders, and the user's own
                // email the second.
                String text = String.format(getString(R.string.account_transfer_requestsent), targetEmail, email, targetEmail);
                RealmManager.closeForCurrentThread();;

                infoText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
                confirmButton.setText(getString(R.string.buttons_done));
                // Zero width with weight 2 lets the confirm button share out the row's free width,
                // which it gets alone once cancel is hidden.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 2);
                confirmButton.setLayoutParams(params);
                cancelButton.setVisibility(View.GONE);

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
