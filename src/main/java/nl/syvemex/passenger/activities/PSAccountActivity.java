/*
 * Runs the account screen: it fills the name, email, units, country, mileage-rate count and
 * subscription panels from the Realm user, and sends edits back to the server. Leaving through the
 * back button compares the fields with the stored user and posts a profile update if any differ.
 * It then either finishes, or, when a country picked on the wheel is waiting in pushToken, asks
 * the user to confirm the change before updating the user and clearing mileage rates and the
 * timeline cache. The loggingOut flag is shared state that stops profile saves and view refreshes
 * once logout starts. Logout and password reset go through confirmation dialogs, MFA toggling
 * posts the setting at once, and each server reply returns to a callback method in this class.
 */
package nl.syvemex.passenger.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.Collator;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.grantland.widget.AutofitHelper;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.Subscription;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.settings.Setting;
import nl.syvemex.passenger.model.teams.UserTeam;
import nl.syvemex.passenger.services.TimelineCache;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.CustomScrollView;
import nl.syvemex.passenger.ui.WheelSelector;
import nl.syvemex.passenger.ui.LetterSpacingTextView;
import nl.syvemex.passenger.utils.ThemeUtils;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ApiRequests;

import org.apache.commons.lang3.text.WordUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Views are bound by ButterKnife in onCreate, so every BindView field below is null until that
 * call has run.
 */
public class PSAccountActivity extends PermissionActivity {
    @BindView(R.id.containerPass) LinearLayout containerPass;
    @BindView(R.id.subscription_container) RelativeLayout subscriptionContainer;
    @BindView(R.id.firstNameEditField) EditText editFirstname;
    @BindView(R.id.lastNameEditField) EditText editLastname;
    @BindView(R.id.textEmail) EditText textEmail;
    @BindView(R.id.logout_icon) ImageView logoutIcon;
    @BindView(R.id.delete_account_icon) ImageView deleteAccountIcon;
    @BindView(R.id.title_textview) LetterSpacingTextView title;
    @BindView(R.id.scrollView) CustomScrollView scrollView;
    @BindView(R.id.switcher) Switch mfaSwitch;

    @BindView(R.id.subscription_text) TextView subType;
    @BindView(R.id.sub_go_pic) TextView subTypeRight;
    @BindView(R.id.subscription_text2) TextView subType2;
    @BindView(R.id.subscription_text3) TextView subType3;
    @BindView(R.id.subscription_text_right2) TextView subStatus;
    @BindView(R.id.subscription_text_right4) TextView subValid;
    @BindView(R.id.subscription_text_right3) TextView subPayment;

    @BindView(R.id.pending_container) RelativeLayout pendingContainer;
    @BindView(R.id.pending_subscription_text_right2) TextView pendingSubStatus;
    @BindView(R.id.pending_subscription_text_right4) TextView pendingSubValid;
    @BindView(R.id.pending_subscription_text_right3) TextView pendingSubPayment;
    @BindView(R.id.pending_sub_go_pic) TextView pendingSubTypeRight;

    /**
     * Shown while a profile save or logout is in progress; onLogoutFinished hides it again.
     */
    @BindView(R.id.loader_container) AnimatedImageView loader;

    @BindView(R.id.units_chosen) TextView unitsChosen;
    @BindView(R.id.mileages_counter) TextView mileageCounter;
    @BindView(R.id.reg_text) TextView countryText;

    /**
     * Hidden together with the units and mileage labels for team subscriptions, so those users
     * cannot reach the country picker from here.
     */
    @BindView(R.id.container6) RelativeLayout fullContainerCountry;
    /**
     * Its visibility decides whether countryPressed opens or closes the picker: GONE or INVISIBLE
     * means closed.
     */
    @BindView(R.id.wheelViewContainerCountry) LinearLayout wheelViewContainerCountry;

    /**
     * Created on the first opening of the country wheel and reused afterwards, so the country list
     * is built only once per activity.
     */
    WheelSelector wheelPicker = null;
    /**
     * Maps a country's display name to its ISO code; filled in countryPressed and handed to
     * WheelSelector. When two codes share a display name, the later code overwrites the earlier
     * one.
     */
    Map countryCodes = new HashMap();
    /**
     * Sent with a country change; taken from the user in populateUserFields, but replaced by the
     * device's default language once a country is picked on the wheel.
     */
    String language ="";
    /**
     * Country that drives the country label and the unit choice; a team's country takes precedence
     * over the user's own.
     */
    String countryCode ="";
    /**
     * Set while logout runs; while true, saveProfileIfChanged, refreshUserView and onResume leave
     * the views and server alone.
     */
    private boolean loggingOut = false;

    /**
     * Picks the row background by substring match in this order: Active keeps the surface color,
     * PastDue gets its own color, and Expired, Canceled and Pending share the expired color. Any
     * other status also falls back to the surface color.
     */
    private int statusBackgroundColor(String status) {
        int backgroundColor = ThemeUtils.resolveThemeColor(this, R.attr.colorSurface);

        if(status.contains("Active")) {
            backgroundColor =  ThemeUtils.resolveThemeColor(this, R.attr.colorSurface);
        } else if(status.contains("PastDue")) {
            backgroundColor =  getColor(R.color.pastdue);
        } else if(status.contains("Expired")) {
            backgroundColor =  getColor(R.color.expired);
        } else if(status.contains("Canceled")) {
            backgroundColor =  getColor(R.color.expired);
        } else if(status.contains("Pending")) {
            backgroundColor =  getColor(R.color.expired);
        }

        return backgroundColor;
    }

    /**
     * Back-button path: compares each trimmed field with the stored user and, at the first
     * difference, saves the profile and returns; saveProfile's callback then continues to the
     * country prompt. With no difference it goes straight to promptCountryChangeOrFinish. If
     * loggingOut is set or no user is found, nothing happens and the activity stays open.
     */
    private void saveProfileIfChanged(){
        try {
            Realm realm = RealmManager.getThreadRealm();
            PSUser user = PSUser.current(realm, this);

            if (!loggingOut && user != null) {
                String userFirstname = "";
                String userLastname = "";
                if(user.getFirst_name()!=null)
                    userFirstname = user.getFirst_name();

                if(user.getLast_name()!=null)
                    userLastname = user.getLast_name();

                // A blank email field never counts as a change, so clearing the email cannot
                // trigger a save on its own; only a non-empty value that differs from the stored
                // email does.
                if(!textEmail.getText().toString().trim().isEmpty() && !textEmail.getText().toString().trim().contentEquals(user.getEmail())) {
                    saveProfile();
                    return;
                }

                // Null names were turned into "" above, so a stored null first name with a blank
                // field compares "" to "" and does not trigger a save.
                if(!editFirstname.getText().toString().trim().contentEquals(userFirstname)) {
                    saveProfile();
                    return;
                }

                if(!editLastname.getText().toString().trim().contentEquals(userLastname)) {
                    saveProfile();
                    return;
                }

                // Reached only when email, first name and last name all match the stored user.
                promptCountryChangeOrFinish();
            }
        } catch (Exception e) {
            Timber.tag("psngr.user").d(e,"ERROR PSAccountActivity.shouldUpdate");
        }
    }

    /**
     * Hides the soft keyboard for each of the three editable fields' window tokens, so it closes
     * whichever one holds focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(editFirstname.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(editLastname.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(textEmail.getWindowToken(), 0);
    }

    /**
     * A non-null pushToken means a country was picked on the wheel but not yet confirmed. In that
     * case a confirmation dialog is shown, and the activity ends later in
     * onCountryChangeConfirmed; otherwise the activity finishes at once.
     */
    private void promptCountryChangeOrFinish() {
        if (PSApplicationClass.getInstance().pushToken != null) {
            // country has been changed
            String message;
            PSUser user = PSUser.current(RealmManager.getThreadRealm(), this);
            // new Locale("", null) throws NullPointerException, so a user without a stored country
            // lands in the catch block below.
            try {
                Locale locale = new Locale("", user.getCountry());
                Locale locale2 = new Locale("", PSApplicationClass.getInstance().pushToken);
                message = getString(R.string.popup_country_change_subtitle, locale.getDisplayCountry(), locale2.getDisplayCountry());
            }catch (Exception e){
                String localeDisplayCountryUser1 = "Country 1";
                String localeDisplayCountryUser2 = "Country 2";
                if(user.getCountry()!=null)
                    localeDisplayCountryUser1 = user.getCountry();

                if(PSApplicationClass.getInstance().pushToken!=null)
                    localeDisplayCountryUser2 = PSApplicationClass.getInstance().pushToken;
                message = getString(R.string.popup_country_change_subtitle, localeDisplayCountryUser1, localeDisplayCountryUser2);
            }


            AlertDialogs.showAlertDialog(this, R.drawable.icon_profile, getString(R.string.popup_country_change_title), message,
                getString(R.string.do_it), getString(R.string.Cancel), false, this::onCountryChangeConfirmed);

            // Closes the thread Realm only after the user's country has been read for the message.
            RealmManager.closeForCurrentThread();
        } else {
            // no country change pending
            finish();
        }
    }

    /**
     * Volley callback for the public mileage-rate fetch. An invalid response, or one without
     * mileage_rates, leaves the label unchanged; an array of 4 entries shows the "available" text
     * with 4, and an empty array shows the "none" text.
     */
    private void updateMileageRatesLabel(JSONObject result, VolleyError error, String message) {
        try {
            if (PassengerUtils.isValidResponse(result) && result.has("mileage_rates")) {
                JSONArray jsonArray = result.getJSONArray("mileage_rates");

                if (jsonArray.length() > 0) {
                    mileageCounter.setText(getString(R.string.mileage_rates_standard_available, jsonArray.length()));
                } else {
                    mileageCounter.setText(getString(R.string.mileage_rates_standard_none));
                }
            }
        } catch (Exception e) {
            Timber.tag("psngr.mileagerate").d(e,"ERROR fetching public mileage rates");
        }
    }

    /**
     * Wheel selection callback: stores the ISO code, switches language to the device default,
     * redraws the country and units labels, and fetches the public rates for the new country. A
     * null selection is ignored.
     */
    private void onCountrySelected(String text) {
        if (text != null) {
            countryCode = text;

            Locale locale = Locale.getDefault();
            language = locale.getLanguage();

            updateUnitsAndCountry();

            // The assignment inside the argument stores the selected code in pushToken, which
            // later makes promptCountryChangeOrFinish ask for confirmation, and passes the same
            // code to the fetch.
            MileageRates.fetchPublicMileageRates(this, PSApplicationClass.getInstance().pushToken = countryCode, this::updateMileageRatesLabel);
        }
    }

    /**
     * Assumes wheelPicker has been created; it is called only from the delayed preselection in
     * countryPressed.
     */
    private void setPickerSelection(int position){
        wheelPicker.getFirstWheel().setSelection(position);
    }

    /**
     * Moves focus to the focus stealer view, then passes the wheel container to expandAndSwap. It
     * is run after a 100 ms delay when the keyboard was open, so the keyboard has time to close
     * first.
     */
    private void hideCountryWheel(){
        findViewById(R.id.focus_stealer).requestFocus();
        PassengerUtils.expandAndSwap(wheelViewContainerCountry, null, null, null);
    }

    /**
     * Runs whatever the update's outcome: it drops the user's mileage rates and returns RESULT_OK
     * to the caller.
     */
    private void onCountryUpdated(JSONObject result, VolleyError ex, String message){
        MileageRates.deleteUserMileageRates(RealmManager.getThreadRealm());
        RealmManager.closeForCurrentThread();

        setResult(RESULT_OK);
        finish();
    }

    /**
     * Handles the country-change dialog. For a "yes" answer it sends the pending country and
     * language to the server, marks the user for refetch and the data as changed, wipes the stored
     * mileage rates and timeline cache, and lets onCountryUpdated finish. Any other answer drops
     * the pending country and finishes with RESULT_CANCELED.
     */
    private void onCountryChangeConfirmed(String dialogId) {
        if (dialogId.contains("yes")) {
            try {
                JSONObject params = new JSONObject();
                params.put("country", PSApplicationClass.getInstance().pushToken);
                params.put("language", language);

                // Cleared only after params has read it, so the request still carries the chosen
                // country.
                PSApplicationClass.getInstance().pushToken = null;
                PSApplicationClass.getInstance().preferencesManager.setRefetchUser(this, true);
                PSApplicationClass.getInstance().preferencesManager.setDataChanged(this, true);

                // delete old mileage rates
                Realm realm = RealmManager.getThreadRealm();
                // Removes every MileageRates row, not only public ones, because they belong to the
                // old country.
                realm.executeTransaction(r -> r.delete(MileageRates.class));

                TimelineCache.getInstance().invalidateAll(realm);

                // Asynchronous; the activity finishes in onCountryUpdated, not here.
                PSUser.updateUser(this, params, null, this::onCountryUpdated);

                RealmManager.closeForCurrentThread();
            } catch (Exception ex) {
                Timber.tag("psngr.user").d(ex,"ERROR updating user country");
                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            // abort country change
            PSApplicationClass.getInstance().pushToken = null;
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Used when the activity is started with the "keyboard" extra; it focuses the email field and
     * forces the soft keyboard open.
     */
    private void showEmailKeyboard(){
        textEmail.setFocusable(true);
        textEmail.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(textEmail, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Switch listener: posts the new mfa_enabled value and, on any non-null reply, writes the
     * returned settings array into Realm. The realm is the one captured in onCreate. The switch is
     * retinted at once, before the server answers.
     */
    private void onMfaToggled(Realm realm, CompoundButton compoundButton, boolean isChecked) {
        try {
            JSONObject data = new JSONObject();
            data.put("mfa_enabled", isChecked);
            PassengerUtils.tintSwitch(PSAccountActivity.this, mfaSwitch.isChecked(), mfaSwitch);

            ApiRequests.sendWithView(Request.Method.POST, "/users/settings/update", data,
                this, null, false, (result, vError, message) -> {
                    // A null result, for example on a network error, leaves the stored setting as
                    // it was while the switch keeps its new state.
                    if (result != null) {
                        realm.executeTransaction(r -> {
                            try {
                                r.createOrUpdateAllFromJson(Setting.class, result.getJSONArray("settings"));
                            } catch (Exception ex) {
                                Timber.tag("psngr.user").d(ex,"ERROR setting mfa_enabled %b", isChecked);
                            }
                        });
                    }
                }
            );
        } catch (Exception ex) {
            Timber.tag("psngr.user").d(ex,"ERROR setting mfa_enabled %b", isChecked);
        }
    }

    /**
     * Logout callback: clears the flag and loader so the screen behaves normally again.
     */
    private void onLogoutFinished(String dialogId){
        loader.setVisibility(View.GONE);
        loggingOut = false;
    }

    /**
     * Only a dialog id containing "yes" starts logout; loggingOut is set before the request so
     * that concurrent refreshes and saves skip their work.
     */
    private void onLogoutConfirmed(String dialogId) {
        if (dialogId.contains("yes")){
            loggingOut = true;
            loader.setVisibility(View.VISIBLE);
            PSUser.LogOut(this, this::onLogoutFinished);
        }
    }

    /**
     * Closes the country wheel when a name field gains focus. When a name field loses focus, focus
     * is moved to the focus stealer view so no field keeps it.
     */
    private void onNameFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            PassengerUtils.collapseAndSwap(wheelViewContainerCountry, null, null, null);
        } else {
            findViewById(R.id.focus_stealer).requestFocus();
        }
    }

    /**
     * Re-reads the current user and fills the views, unless logout has started or the user is
     * gone.
     */
    private void refreshUserView(){
        Realm realm = RealmManager.getThreadRealm();
        PSUser user = PSUser.current(realm,this);

        if (!loggingOut && user != null){
            populateUserFields(realm);
        }
    }

    /**
     * Refresh callback; it may arrive off the UI thread, so the view update is posted with
     * runOnUiThread. The result and error arguments are not inspected.
     */
    private void onUserRefreshed(JSONObject result, VolleyError ex, String message){
        try {
            runOnUiThread(this::refreshUserView);
        } catch (Exception e) {
            Timber.tag("psngr.user").d(e,"ERROR refreshing user details");
        }
    }

    /**
     * Shows the server's "message" text only for a valid, non-null response; other outcomes show
     * nothing.
     */
    private void onPasswordResetResult(JSONObject response, VolleyError error, String message) {
        try {
            if (response != null && PassengerUtils.isValidResponse(response)) {
                AlertDialogs.showSimpleDialog(this, getString(R.string.reset_password), response.getString("message"),
                    getString(R.string.OK), null);
            }
        } catch (Exception e) {
            Timber.tag("psngr.user").d(e,"ERROR resetting password");
            loader.setVisibility(View.GONE);
        }
    }

    /**
     * For a "yes" answer it requests a reset for the current user's stored email; the loader view
     * is passed along to the request.
     */
    private void onResetPasswordConfirmed(String dialogId){
        if (dialogId.contains("yes")) {
            Realm realm = RealmManager.getThreadRealm();
            PSUser user = PSUser.current(realm,PSAccountActivity.this);
            PSUser.resetPassword(PSAccountActivity.this, user.getEmail(), loader, this::onPasswordResetResult);
        }
    }

    /**
     * Turns off page scrolling while a finger is down on the wheel, so vertical drags spin the
     * wheel instead of the scroll view, and turns it back on when the finger lifts.
     */
    private boolean onPickerTouch(View v, MotionEvent event){
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrollView.setScrollingEnabled(false);
                break;

            case MotionEvent.ACTION_UP:
                scrollView.setScrollingEnabled(true);
                scrollView.performClick();
                break;
        }

        // Returning false leaves the event unconsumed, so the wheel still receives and handles it.
        return false;
    }

    /**
     * Error dialog callbacks: dismissing either error continues with the normal exit path.
     */
    private void onNameErrorOk(String dialogId){
        promptCountryChangeOrFinish();
    }

    private void onEmailErrorOk(String dialogId){
        promptCountryChangeOrFinish();
    }

    /**
     * Profile update callback with three paths. A non-null result is either stored (when valid) or
     * shown as an error dialog. A null result with an error body shows the body's errors. A null
     * result without a body goes straight on. Every path except the error dialogs calls
     * promptCountryChangeOrFinish directly; the dialogs call it when dismissed.
     */
    private void onProfileSaved(JSONObject result, VolleyError ex, String message){
        if (result != null) {
            try {
                if (PassengerUtils.isValidResponse(result)) {
                    Realm realm = RealmManager.getThreadRealm();

                    // Flags set before the local write so other screens reload the user even if
                    // the Realm update below fails.
                    PSApplicationClass.getInstance().preferencesManager.setRefetchUser(this, true);
                    PSApplicationClass.getInstance().preferencesManager.setDataChanged(this, true);

                    realm.executeTransaction(r -> {
                        try {
                            // Merges the returned "user" object into the stored PSUser by primary
                            // key.
                            r.createOrUpdateObjectFromJson(PSUser.class, result.getJSONObject("user"));
                        } catch (JSONException e) {
                           Timber.tag("psngr.user").d(e,"ERRPR saving user object");
                        }
                    });

                    RealmManager.closeForCurrentThread();

                    promptCountryChangeOrFinish();
                } else {
                    // A response that fails validation is shown as an error list; the exit path
                    // resumes when the user taps OK.
                    AlertDialogs.showSimpleDialog(this, getString(R.string.Error), PassengerUtils.getErrorsString(result), getString(R.string.OK), this::onEmailErrorOk);
                }
            } catch (Exception e) {
                Timber.tag("psngr.user").d(e,"ERROR saving user profile");
                promptCountryChangeOrFinish();
            }
        } else if (ex != null && ex.networkResponse != null){
            try {
                // The HTTP error body is decoded with the platform default charset and parsed as
                // JSON; if it is not JSON, the catch skips the dialog and continues.
                JSONObject result2 = new JSONObject(new String(ex.networkResponse.data));
                AlertDialogs.showSimpleDialog(this, getString(R.string.Error), PassengerUtils.getErrorsString(result2), getString(R.string.OK), this::onNameErrorOk);
            } catch (Exception e) {
               promptCountryChangeOrFinish();
            }
        } else {
            promptCountryChangeOrFinish();
        }
    }

    /**
     * Sets the email field's editability and the visibility of the units, mileage and country rows
     * together. It is called with (false, GONE) for team subscriptions and (true, VISIBLE)
     * otherwise.
     */
    private void setProfileFieldsState(boolean isEnabled, int targetState){
        textEmail.setEnabled(isEnabled);
        textEmail.setFocusable(isEnabled);
        unitsChosen.setVisibility(targetState);
        mileageCounter.setVisibility(targetState);
        fullContainerCountry.setVisibility(targetState);
    }

    /**
     * Shows the country's display name and chooses the units from countryCode. For example, "US"
     * gives miles, gallons and pounds, "GB" gives miles, litres and pounds, and "NL" gives
     * kilometres, litres and kilograms.
     */
    private void updateUnitsAndCountry(){
        if (countryCode != null ) {
            Locale locale = new Locale("", countryCode);
            countryText.setText(locale.getDisplayCountry());
        }

        String unitKm = WordUtils.capitalize(getString(R.string.km));
        String unitFuel = getString(R.string.units_volume_litres_long);
        String unitWeight = getString(R.string.units_volume_kilograms_short);

        // Only these four codes use imperial distance and weight; any other code, or a null one,
        // uses metric.
        boolean isImperial =
            "US".equals(countryCode) ||
            "LR".equals(countryCode) ||
            "MM".equals(countryCode) ||
            "GB".equals(countryCode);

        String unitDistance = isImperial ? getString(R.string.Miles) : unitKm;
        String unitWeightString = isImperial ? getString(R.string.units_volume_pounds_long) : unitWeight;
        // gallons apply to the imperial countries except GB
        String unitFuelString = "US".equals(countryCode) || "LR".equals(countryCode) || "MM".equals(countryCode) ? getString(R.string.units_volume_gallons_long) : unitFuel;
        unitsChosen.setText(getString(R.string.profile_infocell_text, unitDistance, unitFuelString, unitWeightString));
    }

    /**
     * White text unless the status contains Active, in which case the theme's primary text color
     * is used, to contrast with the colored backgrounds from statusBackgroundColor.
     */
    private int subscriptionTextColor(String status) {
        int textColor = getColor(R.color.white);

        if(status.contains("Active")) {
            textColor = ThemeUtils.resolveThemeColor(this, android.R.attr.textColorPrimary);
        }

        return textColor;
    }

    /**
     * Fills every profile view from the current user; assumes the user exists, since callers check
     * that first. It also reloads the subscription panels and the language and countryCode fields.
     */
    private void populateUserFields(Realm realm) {
        updateSubscriptionViews();

        PSUser user = PSUser.current(realm, this);
        textEmail.setText(user.getEmail());

        language = user.getLanguage();

        // Team membership with a loaded team overrides the user's own country, matching
        // countryPressed's refusal to open the picker for team members.
        UserTeam currentUserTeam = user.hasCurrentTeam();
        if (currentUserTeam != null && currentUserTeam.getTeam() != null) {
            // country is determined from the team
            countryCode = currentUserTeam.getTeam().getCountry();
        } else {
            countryCode = user.getCountry();
        }

        updateUnitsAndCountry();

        editFirstname.setText(user.getFirst_name());
        editLastname.setText(user.getLast_name());

        // Counts stored rates whose visibility field equals 3; this local count replaces the label
        // that updateMileageRatesLabel sets after a network fetch.
        RealmResults mileageRates = realm.where(MileageRates.class).equalTo("visibility", 3).findAll();
        if (mileageRates != null && !mileageRates.isEmpty()) {
            mileageCounter.setText(getString(R.string.mileage_rates_standard_available, mileageRates.size()));
        } else {
            mileageCounter.setText(getString(R.string.mileage_rates_standard_none));
        }
    }

    /**
     * Posts the current field values to /users/update; onProfileSaved continues the exit flow. If
     * building the JSON fails, the flow skips the save and goes straight to the country prompt.
     */
    private void saveProfile(){
        try {
            JSONObject params = new JSONObject();
            String firstName = editFirstname.getText().toString();
            String lastName = editLastname.getText().toString();
            params.put("email", textEmail.getText());
            params.put("first_name", firstName);
            params.put("last_name", lastName);

            // Shown before sending; the loader is also handed to the request.
            loader.setVisibility(View.VISIBLE);

            ApiRequests.sendWithView(Request.Method.POST, ApiRequests.baseUrl() + "/users/update", params, PSAccountActivity.this,
                    loader, true, this::onProfileSaved);
        } catch (JSONException e) {
            Timber.tag("psngr.user").d(e,"ERROR saving user profile");
            promptCountryChangeOrFinish();
        }
    }

    /**
     * Checks for "monthly" before "yearly"; a null product or any other text gives "N/A".
     */
    public String productName(String product){
        String name = "N/A";
        if(product != null){
            if(product.contains("monthly")){
                name = PassengerUtils.toTitleCase(getString(R.string.user_subscription_product_monthly));
            }
            else if(product.contains("yearly")){
                name = PassengerUtils.toTitleCase(getString(R.string.user_subscription_product_yearly));
            }
        }
        return name;
    }

    /**
     * Maps a status to its localized label by substring match, checked in the order Active,
     * PastDue, Expired, Canceled, Pending; anything else gives "N/A".
     */
    public String statusLabel(String status)
    {
        String result = "N/A";
        if(status.contains("Active")){
            result = getString(R.string.user_subscription_status_active);
        }
        else if (status.contains("PastDue")){
            result = getString(R.string.user_subscription_status_pastdue);
        }
        else if(status.contains("Expired")){
            result = getString(R.string.user_subscription_status_expired);
        }
        else if(status.contains("Canceled")){
            result = getString(R.string.user_subscription_status_cancelled);
        }
        else if(status.contains("Pending")){
            result = getString(R.string.user_subscription_status_pending);
        }
        return result;
    }

    /**
     * Draws the current and pending subscription panels, hiding each container whose subscription
     * is null. Active free plans get a trips-left line and an upgrade row. Active paid plans get a
     * type label chosen by substring. Inactive plans get a purchase prompt.
     */
    public void updateSubscriptionViews()
    {
        PSUser user =  PSUser.current(RealmManager.getThreadRealm(), this);
        Subscription subscription = user.getSubscription();
        Subscription pendingSubscription = user.getPending_subscription();

        if(subscription != null) {
            subscriptionContainer.setVisibility(View.VISIBLE);
            subStatus.setText(statusLabel(subscription.getStatus()));
            subStatus.setTextColor(subscriptionTextColor(subscription.getStatus()));
            findViewById(R.id.containerSubscription2).setBackgroundColor(statusBackgroundColor(subscription.getStatus()));
            subPayment.setText(productName(subscription.getProduct()));

            Format formatter = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            if (subscription.getExpiration_date() != null) {
                // The stored expiration is multiplied by 1000 to turn seconds into milliseconds;
                // SimpleDateFormat accepts the resulting Number.
                subValid.setText(formatter.format(subscription.getExpiration_date() * 1000.0));
            } else {
                subValid.setText("");
            }

            if(subscription.is_active() == true) {
                if (subscription.is_free() == true) {
                    subType.setText(getString(R.string.account_type));
                    subTypeRight.setText(PassengerUtils.capitalize(subscription.getType()));
                    AutofitHelper.create(subType2);
                    AutofitHelper.create(subType3);
                    subType2.setText(getString(R.string.trips_remaining_free_this_month, user.getTrips_left()));
                    (( TextView ) findViewById(R.id.subscription_text_right2)).setText("");

                    // Ten or fewer trips left switches to the error color: 10 is shown in error
                    // color, 11 in the normal status color.
                    if(user.getTrips_left() <= 10) {
                        subType2.setTextColor( ThemeUtils.resolveThemeColor(this, R.attr.colorError));
                    }
                    else{
                        subType2.setTextColor( subscriptionTextColor(subscription.getStatus()));
                    }

                    findViewById(R.id.sub_pic).setVisibility(View.INVISIBLE);
                    (( ImageView ) findViewById(R.id.sub_pic3)).setImageResource(R.drawable.icon_plus);

                    findViewById(R.id.containerSubscription3).setVisibility(View.VISIBLE);
                    findViewById(R.id.containerSubscription4).setVisibility(View.GONE);

                    findViewById(R.id.sub_go_pic3).setVisibility(View.VISIBLE);
                    TextView subgoPic = findViewById(R.id.sub_go_pic);
                    subgoPic.setCompoundDrawables(null, null, null, null);

                    findViewById(R.id.subscription_text_right3).setVisibility(View.GONE);

                    subType3.setText(getString(R.string.account_freemium_upgrade));

                } else {
                    // Paid plan: shows the payment row and hides the upgrade arrow and icon.
                    findViewById(R.id.subscription_text_right3).setVisibility(View.VISIBLE);
                    findViewById(R.id.sub_go_pic3).setVisibility(View.GONE);
                    findViewById(R.id.sub_pic3).setVisibility(View.INVISIBLE);
                    (( ImageView ) findViewById(R.id.sub_pic)).setImageResource(R.drawable.icon_plus);
                    subType.setText(getString(R.string.account_type));
                    findViewById(R.id.containerSubscription3).setVisibility(View.VISIBLE);
                    findViewById(R.id.containerSubscription4).setVisibility(View.VISIBLE);
                    // Checked in this order, so a type containing both "apple_iap" and "team" is
                    // labelled in-app.
                    if(subscription.getType().contains("apple_iap")) {
                        subTypeRight.setText(getString(R.string.account_premium_type_in_app));
                    }
                    else if(subscription.getType().contains("team")){
                        subTypeRight.setText(getString(R.string.account_premium_type_enterprise));
                    }
                    else{
                        subTypeRight.setText(getString(R.string.account_premium_type_premium));
                    }
                    subTypeRight.setCompoundDrawables(null, null, null, null);
                }
            } else{
                // Inactive subscription: the row becomes a purchase prompt with no type text.
                subType.setText(getString(R.string.account_premium_purchase));
                subTypeRight.setText("");
            }
        } else {
            subscriptionContainer.setVisibility(View.GONE);
        }

        // Unlike the current plan, the pending plan's type is checked only for "apple_iap"; every
        // other type gets the premium label.
        if(pendingSubscription !=null){
            pendingContainer.setVisibility(View.VISIBLE);
            pendingSubStatus.setText(statusLabel(pendingSubscription.getStatus()));
            pendingSubStatus.setTextColor(subscriptionTextColor(pendingSubscription.getStatus()));
            (( TextView ) findViewById(R.id.pending_subscription_text2)).setTextColor(subscriptionTextColor(pendingSubscription.getStatus()));
            findViewById(R.id.pending_containerSubscription2).setBackgroundColor(statusBackgroundColor(pendingSubscription.getStatus()));
            pendingSubPayment.setText(productName(pendingSubscription.getProduct()));
            pendingSubTypeRight.setCompoundDrawables(null, null, null, null);


            if(pendingSubscription.getType().contains("apple_iap")) {
                pendingSubTypeRight.setText(getString(R.string.account_premium_type_in_app));
            }
            else{
                pendingSubTypeRight.setText(getString(R.string.account_premium_type_premium));
            }
            (( TextView ) findViewById(R.id.pending_subscription_text4)).setText(getString(R.string.account_premium_pending_start));
            // the pending subscription starts when the current one expires
            Format formatter = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            // The pending plan's start date shown is the current subscription's expiration date,
            // and stays blank without one.
            if (subscription != null && subscription.getExpiration_date() != null)
                pendingSubValid.setText(formatter.format(subscription.getExpiration_date() * 1000.0));
            else
                pendingSubValid.setText("");

        }else {
            pendingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The keyboard is hidden after saveProfileIfChanged has been started; the activity itself
     * finishes later through the save or prompt callbacks.
     */
    @OnClick(R.id.back_button) public void backPressed() {
        saveProfileIfChanged();
        hideKeyboard();
    }

    /**
     * Toggles the country wheel. Team members are stopped early because their country comes from
     * the team. On first use the sorted country list is built and the user's country is
     * preselected. The wheel opens with a delay if the keyboard was showing.
     */
    @OnClick(R.id.reg_container) public void countryPressed() {
        // countries
        Realm realm = RealmManager.getThreadRealm();
        PSUser user = PSUser.current(realm, this);

        UserTeam currentUserTeam = user.hasCurrentTeam();
        if (currentUserTeam != null) {
            Timber.tag("psngr.user").w("User country determined from team");
            RealmManager.closeForCurrentThread();
            return;
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Read before the hide calls below, since hiding would change the answer.
        boolean needKeyboardHiding = imm.isAcceptingText();

        imm.hideSoftInputFromWindow(editFirstname.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(editLastname.getWindowToken(), 0);
        editFirstname.clearFocus();
        editLastname.clearFocus();
        title.requestFocus();

        if (wheelViewContainerCountry.getVisibility() == View.GONE || wheelViewContainerCountry.getVisibility() == View.INVISIBLE){
            // Built once: each ISO code's display name is mapped to its code, and blank or
            // duplicate names are kept out of the list.
            if (wheelPicker == null) {
                List values = new ArrayList();

                for (String countryIso : Locale.getISOCountries()) {
                    Locale locale = new Locale("", countryIso);

                    countryCodes.put(locale.getDisplayCountry(), countryIso);
                    if (!locale.getDisplayCountry().trim().isEmpty() && !values.contains(locale.getDisplayCountry()))
                        values.add(locale.getDisplayCountry());
                }

                // Sorts by the device locale's collation, so accented names sit with their base
                // letters rather than after Z.
                values.sort(Collator.getInstance(Locale.getDefault()));
                wheelPicker = new WheelSelector(this, wheelViewContainerCountry, 0, values, countryCodes, this::onCountrySelected);

                attachPickerTouchListener();

                // A local variable that shadows the field: preselection uses the user's stored
                // country, not a team country or a pending pick.
                String countryCode = user.getCountry();
                if (countryCode != null) {
                    Locale locale = new Locale("", countryCode);

                    for (int i = 0, ii = values.size(); i < ii; i++) {
                        if (values.get(i) != null && ((String) values.get(i)).contentEquals(locale.getDisplayCountry())) {
                            final int position = i;
                            // Delayed 400 ms so the new wheel can lay itself out before the
                            // selection is applied.
                            new Handler().postDelayed(() -> {
                                setPickerSelection(position);
                            }, 400);
                            break;
                        }
                    }
                }
            }

            if (needKeyboardHiding){
                new Handler().postDelayed(() -> {
                    hideCountryWheel();
                }, 100);
            } else {
                findViewById(R.id.focus_stealer).requestFocus();
                PassengerUtils.expandAndSwap(wheelViewContainerCountry, null, null, null);
            }
        } else {// expanded
            // An already open wheel is closed on a second tap.
            PassengerUtils.collapseAndSwap(wheelViewContainerCountry, null, null, null);
        }

        // Closes the Realm opened at the start, which the early return also does.
        RealmManager.closeForCurrentThread();
    }

    /**
     * Does nothing until the wheel and its first wheel exist.
     */
    public void attachPickerTouchListener(){
        if (wheelPicker != null && wheelPicker.getFirstWheel() != null)
            wheelPicker.getFirstWheel().setOnTouchListener(this::onPickerTouch);
    }

    /**
     * Both account actions open PSPrivacyActivity, differing only in the scenario extra.
     */
    @OnClick(R.id.deleteAccountContainer) void deleteAccountClicked(){
        Intent intent = new Intent(this, PSPrivacyActivity.class);
        intent.putExtra("scenario", PSPrivacyActivity.Scenario.DELETE);
        startActivity(intent);
    }

    @OnClick(R.id.transferAccountContainer) void transferAccountClicked(){
        Intent intent = new Intent(this, PSPrivacyActivity.class);
        intent.putExtra("scenario", PSPrivacyActivity.Scenario.TRANSFER);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.recreate();

        PassengerUtils.applyConfiguration(getBaseContext(), newConfig);
    }

    /**
     * Binds views, locks the screen to portrait, and sets the MFA switch from the stored setting.
     * Team subscriptions get locked profile fields. The keyboard is opened on the email field when
     * the "keyboard" extra is present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Realm realm = RealmManager.getThreadRealm();

        title.setLetterSpacing(5f);
        title.setText(getString(R.string.ACCOUNT));

        deleteAccountIcon.setColorFilter(getColor(R.color.error_color));
        logoutIcon.setColorFilter(ThemeUtils.resolveThemeColor(this, android.R.attr.textColorSecondary));

        Bundle extras = getIntent().getExtras();

        if(extras != null && extras.containsKey("keyboard")){
            // Delayed 200 ms so the layout is ready before focus is taken and the keyboard is
            // forced open.
            new Handler().postDelayed(() -> {
                showEmailKeyboard();
            }, 200);
        } else {
            findViewById(R.id.focus_stealer).requestFocus();
        }

        // Without a stored mfa_enabled setting, the switch keeps its layout default.
        Setting setting = realm.where(Setting.class).equalTo("key", "mfa_enabled").findFirst();
        if (setting != null){
            mfaSwitch.setChecked(Boolean.parseBoolean(setting.getValue()));
            PassengerUtils.tintSwitch(PSAccountActivity.this, mfaSwitch.isChecked(), mfaSwitch);
        }

        PSUser user = PSUser.current(realm, this);
        // Only a subscription whose type is exactly "team" locks the fields; a null user or
        // subscription leaves them editable.
        if (user != null && user.getSubscription() != null && user.getSubscription().getType() != null && user.getSubscription().getType().contentEquals("team")) {
            setProfileFieldsState(false, View.GONE);
        }else{
            setProfileFieldsState(true, View.VISIBLE);
        }

        // Attached after the initial setChecked, so loading the stored value does not post a
        // settings update.
        mfaSwitch.setOnCheckedChangeListener((buttonView, isChecked)->{onMfaToggled(realm, buttonView, isChecked);});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.logout_container) void onLogOut () {
        AlertDialogs.showAlertDialog(this, -1, getString(R.string.logout), getString(R.string.logout_confirmation_message),
            getString(R.string.logout), getString(R.string.Cancel), false, this::onLogoutConfirmed);
    }

    /**
     * Looks the user up by the stored user id, fills the views, and asks the server for a fresh
     * copy; onUserRefreshed redraws the views when it arrives. It skips everything while logging
     * out or when no user is stored.
     */
    @Override
    protected void onResume() {
        super.onResume();

        PSApplicationClass.getInstance().currentActivity = null;
        PSApplicationClass.getInstance().currentScreen = null;

        Realm realm = RealmManager.getThreadRealm();
        PSUser user = realm.where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(this)).findFirst();

        if (!loggingOut && user != null){
            populateUserFields(realm);

            View.OnFocusChangeListener onFocusChange = (v, hasFocus)-> {onNameFocusChanged(v, hasFocus);};
            editLastname.setOnFocusChangeListener(onFocusChange);
            editFirstname.setOnFocusChangeListener(onFocusChange);

            // Adds the underline flag to the existing paint flags rather than replacing them.
            mileageCounter.setPaintFlags(mileageCounter.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            PSUser.refreshUser(this, PSApplicationClass.getInstance().preferencesManager.getUserId(this), true, this::onUserRefreshed);
        }
    }

    /**
     * Asks for confirmation, showing the stored email, before onResetPasswordConfirmed sends the
     * reset.
     */
    @OnClick(R.id.containerPass) public void resetPassword(){
        Realm realm = RealmManager.getThreadRealm();
        PSUser user = PSUser.current(realm,this);

        AlertDialogs.showAlertDialog(PSAccountActivity.this, R.drawable.icon_email,
            getString(R.string.reset_password), getString(R.string.reset_password_message, user.getEmail()),
            getString(R.string.Reset), getString(R.string.Cancel),
            false, this::onResetPasswordConfirmed);
    }

    /**
     * Opens the premium screen from any subscription row, unless the subscription type is exactly
     * "team", the user is not an admin and the user has teams; in that case the tap does nothing.
     * A missing subscription or type also does nothing.
     */
    @OnClick({R.id.containerSubscription, R.id.containerSubscription2, R.id.containerSubscription3, R.id.pending_containerSubscription, R.id.pending_containerSubscription2, R.id.pending_containerSubscription3}) public void subscritionPassed(){
        Realm realm = RealmManager.getThreadRealm();
        PSUser user = PSUser.current(realm,this);

        if(user != null && user.getSubscription() != null && user.getSubscription().getType() != null){
            if(!user.getSubscription().getType().contentEquals("team") ||  user.isAdmin()|| user.getTeams().isEmpty()) {
                PSApplicationClass.getInstance().currentScreen = null;
                PassengerUtils.openPremiumActivity(PSAccountActivity.this);
            }
        }
    }
}
