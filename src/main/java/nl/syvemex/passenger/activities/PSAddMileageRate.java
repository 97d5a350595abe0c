/*
 * Lets the user create or edit a mileage rate, keeping the rate as a Realm object that each
 * handler reloads by mileageRateId, edits inside a transaction and then releases with
 * RealmManager.closeForCurrentThread. A new rate is a draft stored under id 0: onCreate creates
 * it, and onDestroy deletes it unless an existing rate was opened. Text watchers, the visibility
 * switch, a shared bottom action sheet and the rule and team screens write changes straight into
 * that object and set hasChanges, while updateSaveButton re-checks it and enables or disables the
 * save button. Saving turns the rate into JSON and then posts it, links it to a vehicle, hands it
 * back to the caller or opens the linking screen, depending on the extras onCreate received.
 */
package nl.syvemex.passenger.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.MileageRateRulesAdapter;
import nl.syvemex.passenger.adapters.TeamsAdapter;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.mileage.Rules;
import nl.syvemex.passenger.model.teams.Team;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.ui.LetterSpacingTextView;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.JsonUtil;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.apache.commons.lang3.text.WordUtils;
import org.json.JSONObject;

import timber.log.Timber;

public class PSAddMileageRate extends PermissionActivity {
    @BindView(R.id.title_textview)
    LetterSpacingTextView title;
    @BindView(R.id.name_edittext)
    EditText name;
    @BindView(R.id.tag_edittext)
    EditText tagEdit;
    @BindView(R.id.add_rule_button)
    LinearLayout addRuleButton;
    @BindView(R.id.rules_invalid)
    TextView rulesInvalidMessage;
    @BindView(R.id.rules_list)
    RecyclerView rulesList;
    @BindView(R.id.schedule_value)
    TextView schedule;
    @BindView(R.id.schedule_container)
    RelativeLayout scheduleContainer;
    @BindView(R.id.structure_value)
    TextView structure;
    @BindView(R.id.structure_container)
    RelativeLayout structureContainer;
    @BindView(R.id.visibility_container)
    RelativeLayout visibilityContainer;
    @BindView(R.id.visibility_switch)
    Switch visibilitySwitch;
    @BindView(R.id.visibility_team_name)
    TextView visibilityTeamName;
    @BindView(R.id.actionsheet_container)
    RelativeLayout actionSheet;
    @BindView(R.id.actionsheet_title)
    TextView actionSheetTitle;
    @BindView(R.id.actionsheet_subtitle)
    TextView actionSheetSubtitle;
    @BindView(R.id.first_button)
    TextView actionSheetFirstButton;
    @BindView(R.id.second_button)
    TextView actionSheetSecondButton;
    @BindView(R.id.third_button)
    TextView actionSheetThirdButton;
    @BindView(R.id.cancel)
    TextView actionSheetCancelButton;
    @BindView(R.id.keyboardAccessoryView)
    ConstraintLayout keyboardAccessoryView;
    @BindView(R.id.accessoryTitle)
    TextView accessoryTitle;
    @BindView(R.id.accessorySubtitle)
    TextView accessorySubtitle;
    @BindView(R.id.action_add)
    TextView actionSave;
    /**
     * Vehicle id from the "vehicleID" extra; when it is null or 0, assignRateToVehicle returns the
     * rate JSON to the caller instead of sending it to the server.
     */
    Integer vehicleId = null;
    ArrayList selectedVehicles = new ArrayList();
    /**
     * Id of the Realm rate being edited; 0 marks the local draft made by createNewRate, and it is
     * null until onCreate sets it.
     */
    Integer mileageRateId;
    MileageRates editedRates;
    /**
     * True only when onCreate received an "id" extra and did not fall back to a new draft; it
     * decides whether onDestroy deletes the id-0 draft and whether backPressed may offer to save.
     */
    boolean isEditing = false;
    MileageRateRulesAdapter adapter;
    /**
     * Set by edits; backPressed only asks about saving when this is true and the rate still
     * validates.
     */
    private Boolean hasChanges = false;
    private BottomSheetDialog actionSheetDialog = null;
    /**
     * Currency and country of the opened rate as stored before editing; switching to private
     * restores them if a team replaced them meanwhile. Both are cleared once another team is
     * picked for an existing rate.
     */
    private String currency;
    private String country;
    /**
     * Team id of the opened rate, used by the visibility switch to reattach the same team; cleared
     * after a team is picked from the list.
     */
    private Integer teamId;
    /**
     * True when the opened rate already had a team; it lets the switch move to team visibility
     * without the confirmation dialog and makes turning it off show the private warning.
     */
    private Boolean hasTeam = false;
    /**
     * Set as soon as the private warning has been shown once, so later switch-offs go private
     * without asking again.
     */
    private Boolean privateWarningShown = false;
    /**
     * Only SELECT changes behaviour here: it relabels the action button to save and makes
     * pressedOnAdd post the rate instead of assigning it to a vehicle.
     */
    private PSMileageRates.ViewMode scenario = PSMileageRates.ViewMode.BROWSE;

    /**
     * Dialog callback: only a result containing "yes" goes on to assignRateToVehicle; any other
     * answer leaves the screen open.
     */
    private void linkIfConfirmed(JSONObject mileage, String result) {
        if (result.contains("yes")) {
            assignRateToVehicle(this, mileage);
        }
    }

    /**
     * Ends with result code 30 whatever the post returned; info, error and result are not
     * inspected.
     */
    private void finishAfterPost(JSONObject info, VolleyError error, String result) {
        setResult(30);
        finish();
    }

    /**
     * This callback and onConflictConfirmed both open the linking screen only on a "yes" result.
     */
    private void onNoTagVehicleConfirmed(JSONObject mileage, String result) {
        if (result.contains("yes")) {
            openLinkMileageRates(mileage);
        }
    }

    private void onConflictConfirmed(JSONObject mileage, String result) {
        if (result.contains("yes")) {
            openLinkMileageRates(mileage);
        }
    }

    /**
     * Reached after saveVehicles has updated the user vehicles; the "reset" extra goes back with
     * RESULT_OK.
     */
    private void finishWithReset(String result) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("reset", "reset");
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Schedule sheet handler: the first, second and third buttons set the timeframe to year, month
     * and day. The cancel button shares this listener; its id matches no branch, so the stored
     * timeframe stays as it was, yet the label refresh, hasChanges and the dismissal still run.
     */
    private void onScheduleSelected(View v) {
        int id = v.getId();
        Realm realm = RealmManager.getThreadRealm();
        MileageRates rate = MileageRates.mileageWithID(realm, mileageRateId);
        realm.beginTransaction();
        if (id == actionSheetFirstButton.getId()) {
            rate.setDistance_timeframe("year");
        } else if (id == actionSheetSecondButton.getId()) {
            rate.setDistance_timeframe("month");
        } else if (id == actionSheetThirdButton.getId()) {
            rate.setDistance_timeframe("day");
        }
        realm.commitTransaction();
        // Label and adapter are refreshed after the commit so they read the new timeframe.
        schedule.setText(rate.localizedDistanceTimeframe(this));
        adapter.notifyDataSetChanged();
        hasChanges = true;
        actionSheetDialog.dismiss();
        RealmManager.closeForCurrentThread();
    }

    /**
     * On focus the "#" shown for display is removed (replace drops every "#"), and the cursor goes
     * to the end so typing continues the tag.
     */
    private void onTagFocusChanged(View v, boolean hasfocus) {
        if (hasfocus) {
            String tag = tagEdit.getText().toString().trim();
            if (!tag.isEmpty() && tag.substring(0, 1).contentEquals("#")) {
                String updated = tag.replace("#", "");
                tagEdit.setText(updated);
                tagEdit.setSelection(updated.length());
            }
            keyboardAccessoryView.setVisibility(View.VISIBLE);
            accessoryTitle.setText(getString(R.string.mileage_rate_add_tag_info_title));
            accessorySubtitle.setText(getString(R.string.mileage_rate_add_tag_info_subtitle));
        } else {
            // On blur the stored tag, kept without "#", is reloaded and prefixed for display, e.g.
            // stored "worktrip" shows as "#worktrip". That setText fires the tag watcher, which
            // strips the "#" again, so the stored value does not change.
            Realm realm = RealmManager.getThreadRealm();
            MileageRates rate = MileageRates.mileageWithID(realm, mileageRateId);
            String tag = rate.getTag();
            if (tag != null && !tag.isEmpty() && !tag.substring(0, 1).contentEquals("#")) {
                tag = "#" + tag;
            }
            tagEdit.setText(tag);
            keyboardAccessoryView.setVisibility(View.GONE);
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * A yes answer records the team choice in preferences so later switch-ons skip this dialog. It
     * then attaches a team if the rate has none (the opened rate's team id first, else the user's
     * current team) and takes that team's currency, country and distance unit.
     */
    private void onTeamVisibilityConfirmed(String result) {
        if (result.contains("yes")) {
            try {
                PSApplicationClass.getInstance().preferencesManager.setMileageRateVisibilityTeam(true);
                Realm realm = RealmManager.getThreadRealm();
                MileageRates rate = MileageRates.mileageWithID(realm, mileageRateId);
                realm.beginTransaction();
                if (rate.getTeam() == null) {
                    Team team = teamId != null ? Team.getTeamWithId(realm, teamId) : PSUser.current(realm, this).hasCurrentTeam().getTeam();
                    rate.setTeam(team);
                }
                Team team = rate.getTeam();
                rate.setCurrency(team.getCurrency());
                rate.setCountry(team.getCountry());
                rate.setUnit(PassengerUtils.getDistanceUnit(team.getCountry(), this));
                rate.setVisibility(2);
                realm.commitTransaction();
                // The rules list is reloaded so it shows the team's unit and currency.
                adapter.loadRates(rate);
                hasChanges = true;
                RealmManager.closeForCurrentThread();
            } catch (Exception e) {
                Timber.tag("psngr.mileagerate").d(e, "ERROR updating mileage rate visiblilty to TEAM");
            }
        } else {
            // On cancel the switch is turned back off with its listener detached, so the revert
            // does not re-enter onVisibilityChanged and raise the dialog again.
            visibilitySwitch.setOnCheckedChangeListener(null);
            visibilitySwitch.setChecked(false);
            PassengerUtils.tintSwitch(this, false, visibilitySwitch);
            visibilitySwitch.setOnCheckedChangeListener(visibilityListener);
        }
    }

    /**
     * A yes answer clears the team and writes visibility 1, the value this class writes for the
     * private state. Cancel puts the switch back on without firing the listener.
     */
    private void onPrivateVisibilityConfirmed(String result) {
        if (result.contains("yes")) {
            try {
                Realm realm = RealmManager.getThreadRealm();
                MileageRates rate = MileageRates.mileageWithID(realm, mileageRateId);
                realm.beginTransaction();
                rate.setTeam(null);
                rate.setVisibility(1);
                realm.commitTransaction();
                hasChanges = true;
                RealmManager.closeForCurrentThread();
            } catch (Exception e) {
                Timber.tag("psngr.mileagerate").d(e, "ERROR updating mileage rate visiblilty to PRIVATE");
            }
        } else {
            visibilitySwitch.setOnCheckedChangeListener(null);
            visibilitySwitch.setChecked(true);
            PassengerUtils.tintSwitch(this, true, visibilitySwitch);
            visibilitySwitch.setOnCheckedChangeListener(visibilityListener);
        }
    }

    /**
     * Central switch handler: checked writes visibility 2 with a team, unchecked writes 1 without
     * one. Going to team is immediate when the rate already had a team or the user confirmed the
     * team dialog before; otherwise the dialog decides in onTeamVisibilityConfirmed. Going private
     * is immediate for the draft, for rates without a team or once the warning was shown;
     * otherwise the warning goes up and onPrivateVisibilityConfirmed decides.
     */
    private void onVisibilityChanged(CompoundButton buttonView, boolean isChecked) {
        // The tint follows the new state at once, before any dialog answer; the dialog callbacks
        // re-tint if they revert the switch.
        PassengerUtils.tintSwitch(this, isChecked, visibilitySwitch);
        Realm realm = RealmManager.getThreadRealm();
        Integer drawableResId = R.drawable.bg_red_circle;
        if (isChecked) {
            Boolean savedTeamVisibility = PSApplicationClass.getInstance().preferencesManager.isMileageRateVisibilityTeam(this);
            if (hasTeam || savedTeamVisibility) {
                MileageRates rate = MileageRates.mileageWithID(realm, mileageRateId);
                realm.beginTransaction();
                rate.setVisibility(2);
                // Team order: the opened rate's original team, then the team already on the rate,
                // then the user's current team. Currency, country and unit then follow the chosen
                // team.
                if (teamId != null) {
                    rate.setTeam(Team.getTeamWithId(realm, teamId));
                } else if (rate.getTeam() == null) {
                    rate.setTeam(PSUser.current(realm, this).hasCurrentTeam().getTeam());
                }
                rate.setCurrency(rate.getTeam().getCurrency());
                rate.setCountry(rate.getTeam().getCountry());
                rate.setUnit(PassengerUtils.getDistanceUnit(rate.getCountry(), this));
                realm.commitTransaction();
                adapter.notifyDataSetChanged();
                hasChanges = true;
            } else {
                //Show team alert prompt and handle confirm
                String message = getString(R.string.mileage_rate_visibility_team_subtitle);
                AlertDialogs.showAlertDialog(this, drawableResId, getString(R.string.mileage_rate_visibility_team_title), message, getString(R.string.OK), getString(R.string.Cancel), false, result -> onTeamVisibilityConfirmed(result));
            }
        } else {
            // Example: an existing team rate (hasTeam true) switched off for the first time shows
            // the warning; switched off again later, privateWarningShown is true and it goes
            // private directly.
            if ((mileageRateId == 0) || (!hasTeam || privateWarningShown)) {
                MileageRates rate = MileageRates.mileageWithID(realm, mileageRateId);
                realm.beginTransaction();
                rate.setVisibility(1);
                rate.setTeam(null);
                // Restores the currency and country captured in onCreate when a team had replaced
                // them, and recomputes the unit from the restored country. A draft has no captured
                // currency, so its values stay as they are.
                if (currency != null && !currency.equals(rate.getCurrency())) {
                    rate.setCurrency(currency);
                    rate.setCountry(country);
                    rate.setUnit(PassengerUtils.getDistanceUnit(rate.getCountry(), this));
                }
                realm.commitTransaction();
                adapter.loadRates(rate);
                hasChanges = true;
            } else {
                // Private visibility warning
                String message = getString(R.string.mileage_rate_visibility_private_subtitle);
                AlertDialogs.showAlertDialog(this, drawableResId, getString(R.string.mileage_rate_visibility_private_title), message, getString(R.string.OK), getString(R.string.Cancel), false, result -> onPrivateVisibilityConfirmed(result));
                // The flag is set when the dialog is shown, not when it is answered, so a cancel
                // still counts as seen.
                privateWarningShown = true;
            }
        }
        // One close covers every branch; the dialog callbacks open their own Realm when they run
        // later.
        RealmManager.closeForCurrentThread();
    }

    /**
     * Grows the switch's hit rectangle by 100 pixels on each side and installs it on the parent,
     * so taps near the small switch toggle it. getHitRect gives the rectangle in the parent's
     * coordinates, which the TouchDelegate on that parent expects.
     */
    private void expandSwitchTouchArea(View view) {
        Rect delegateArea = new Rect();
        visibilitySwitch.getHitRect(delegateArea);
        delegateArea.top -= 100;
        delegateArea.left -= 100;
        delegateArea.bottom += 100;
        delegateArea.right += 100;
        view.setTouchDelegate(new TouchDelegate(delegateArea, visibilitySwitch));
    }

    /**
     * Answer to the save prompt. "No" calls fetchUserMileageRate for this id and leaves without
     * sending the local edits. Otherwise the rate is serialized and updated on the server, and the
     * screen finishes from that callback.
     */
    private void onSaveChangesConfirmed(String result) {
        if (result.contains("no")) {
            MileageRates.fetchUserMileageRate(this, mileageRateId, null);
            finish();
        } else {
            Realm realm = RealmManager.getThreadRealm();
            MileageRates rate = MileageRates.mileageWithID(realm, mileageRateId);
            JSONObject newRate = rate.createMileageRateJson(false);
            // Vehicle ids are copied into a plain list before the Realm is closed, because a
            // managed Realm collection cannot be read once its Realm is closed.
            ArrayList vehicle_ids = new ArrayList<>(rate.getVehicle_ids());
            RealmManager.closeForCurrentThread();
            MileageRates.updateMileageRate(this, this.mileageRateId, newRate, vehicle_ids, (rateObject, error, result1) -> finishAfterUpdate(rateObject, error, result1));
        }
    }

    /**
     * Same ending as finishAfterPost: result code 30 regardless of the update's outcome.
     */
    private void finishAfterUpdate(JSONObject info, VolleyError error, String result) {
        setResult(30);
        finish();
    }

    /**
     * Structure sheet handler: the first button sets flat, the second progressive. Cancel shares
     * the listener and matches neither branch, so nothing is written, but hasChanges is still set
     * and the sheet closes.
     */
    private void onStructureSelected(View v) {
        int id = v.getId();
        Realm realm = RealmManager.getThreadRealm();
        MileageRates rate = MileageRates.mileageWithID(realm, mileageRateId);
        realm.beginTransaction();
        if (id == actionSheetFirstButton.getId()) {
            rate.setProgressive(false);
        } else if (id == actionSheetSecondButton.getId()) {
            rate.setProgressive(true);
        }
        realm.commitTransaction();
        // capitalize uppercases the first letter of each word of the localized label.
        structure.setText(WordUtils.capitalize(rate.localizedStructure(this)));
        hasChanges = true;
        actionSheetDialog.dismiss();
        RealmManager.closeForCurrentThread();
    }

    /**
     * The three server callbacks (update, link, create) all end in saveVehicles with the response;
     * error and result are not used.
     */
    private void onRateUpdatedForVehicles(Context context, JSONObject info, VolleyError error, String result) {
        saveVehicles(context, info);
    }

    private void onRateLinkedToVehicles(Context context, JSONObject info, VolleyError error, String result) {
        saveVehicles(context, info);
    }

    private void onRateCreatedForVehicles(Context context, JSONObject info, VolleyError error, String result) {
        saveVehicles(context, info);
    }

    /**
     * Fills the form from the stored rate and does nothing while mileageRateId is null. onCreate
     * runs it before setUpListeners, so its setText calls reach no watcher and do not count as
     * changes.
     */
    private void loadRate(Realm realm) {
        if (mileageRateId == null) return;

        MileageRates rate = MileageRates.mileageWithID(realm, mileageRateId);
        // editedRates is a MileageRates built from the stored rate, with "#" and "*" removed from
        // its tag.
        editedRates = new MileageRates(rate);
        if (editedRates.getTag() != null) {
            editedRates.setTag(editedRates.getTag().replace("#", "").replace("*", ""));
        }

        updateRulesVisibility(realm);

        PSUser user = PSUser.current(realm, this);
        Team team = null;
        // The team label shows the rate's own team when it has one, otherwise the user's current
        // team; with neither, the label and switch keep their layout state.
        if (user != null && user.hasCurrentTeam() != null) {
            team = user.hasCurrentTeam().getTeam();
        }
        if (rate.getTeam() != null) {
            team = rate.getTeam();
        }
        if (team != null) {
            visibilityTeamName.setText(team.getName());
            boolean isChecked = rate.visibility() == 2;
            // The listener is detached while the initial state is set so loading does not run
            // onVisibilityChanged; during onCreate visibilityListener is still null here, since
            // setUpListeners assigns it later.
            visibilitySwitch.setOnCheckedChangeListener(null);
            visibilitySwitch.setChecked(isChecked);
            visibilitySwitch.setOnCheckedChangeListener(visibilityListener);
            PassengerUtils.tintSwitch(this, isChecked, visibilitySwitch);
        }

        name.setText(rate.getName());

        // Display form of the tag: prefixed with "#", and a stored "*" (which becomes "#*") shows
        // as an empty field. A null or empty tag leaves the field untouched.
        String tag = rate.getTag();
        if (tag != null && !tag.isEmpty()) {
            if (!tag.substring(0, 1).contentEquals("#")) {
                tag = "#" + tag;
            }
            if (tag.equals("#*")) {
                tag = "";
            }
            tagEdit.setText(tag);
        }

        schedule.setText(rate.localizedDistanceTimeframe(this));
        structure.setText(rate.localizedStructure(this));
        adapter.loadRates(rate);

        // Deferred until after layout, when the switch's hit rectangle has real bounds.
        postTouchAreaExpansion();
    }

    /**
     * Wires the editors and the switch. It must run after loadRate so the initial values are not
     * treated as edits.
     */
    private void setUpListeners() {
        tagEdit.setOnFocusChangeListener((v, hasfocus) -> onTagFocusChanged(v, hasfocus));

        tagEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke writes the normalized tag into Realm: an empty field stores null,
                // otherwise the text is trimmed, stripped of "#" and spaces and lowercased, e.g.
                // "#Work Trip" becomes "worktrip".
                Realm realm = RealmManager.getThreadRealm();
                final MileageRates tmpRate = MileageRates.mileageWithID(realm, mileageRateId);
                realm.executeTransaction(realm1 -> {
                    if (tagEdit.length() == 0) {
                        tmpRate.setTag(null);
                    } else {
                        String trimmedTag = tagEdit.getText().toString().trim().replace("#", "").replace(" ", "").toLowerCase();

                        tmpRate.setTag(trimmedTag);
                    }
                });
                // hasChanges only turns true here when the rate now validates; this line never
                // resets it to false.
                hasChanges |= updateSaveButton(tmpRate);
                RealmManager.closeForCurrentThread();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skipped while mileageRateId is null or the rate is missing. Otherwise each
                // change of the name is written to Realm and marks the rate changed.
                if (mileageRateId != null) {
                    Realm realm = RealmManager.getThreadRealm();
                    MileageRates rate = MileageRates.mileageWithID(realm, mileageRateId);
                    if (rate != null) {
                        realm.beginTransaction();
                        rate.setName(name.getText().toString());
                        realm.commitTransaction();
                        hasChanges = true;
                        updateSaveButton(rate);
                        RealmManager.closeForCurrentThread();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        name.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the keyboard is requested only once, after the first layout
                // pass; the 200 ms delay lets the window settle before SHOW_FORCED.
                name.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(name, InputMethodManager.SHOW_FORCED);
                }, 200);
            }
        });

        // Kept in a field so other handlers can detach it and reattach the same instance when they
        // set the switch in code.
        visibilityListener = (buttonView, isChecked) -> onVisibilityChanged(buttonView, isChecked);
        visibilitySwitch.setOnCheckedChangeListener(visibilityListener);
    }

    private CompoundButton.OnCheckedChangeListener visibilityListener;

    /**
     * Posting to the parent queues the expansion behind the pending layout pass.
     */
    private void postTouchAreaExpansion() {
        View parentLayout = (View) visibilitySwitch.getParent();
        parentLayout.post(() -> expandSwitchTouchArea(parentLayout));
    }

    /**
     * Decides whether the schedule and structure settings apply. The units "trip" and "hour"
     * (whole-string match) never get them. Otherwise the result is true when any rule ends below
     * Long.MAX_VALUE or when there are two or more rules. Example: a single rule ending at
     * Long.MAX_VALUE gives false; once a rule ending at 5000 is added it gives true. No rules
     * gives false.
     */
    private Boolean hasScheduleRules(Realm realm) {
        MileageRates rate = MileageRates.mileageWithID(realm, mileageRateId);
        if (rate.getUnit().matches("trip|hour")) {
            return false;
        }
        RealmList<Rules> rules = rate.getRules();
        if (rules != null && !rules.isEmpty()) {
            for (Rules rule : rules) {
                if (rule.getEndTotalDistance() < Long.MAX_VALUE) {
                    return true;
                }
            }
            return rules.size() > 1;
        } else {
            return false;
        }
    }

    /**
     * Save prompt used by backPressed; the answer goes to onSaveChangesConfirmed, where "Yes"
     * saves and "No" discards.
     */
    private void confirmDiscardChanges() {
        AlertDialogs.showAlertDialog(this, R.drawable.dot_blue, getString(R.string.popup_save_changes), null, WordUtils.capitalize(getString(R.string.yes)), WordUtils.capitalize(getString(R.string.No)), false, result -> onSaveChangesConfirmed(result));
    }

    /**
     * The schedule and structure rows are always shown or hidden together.
     */
    private void updateRulesVisibility(Realm realm) {
        if (hasScheduleRules(realm)) {
            scheduleContainer.setVisibility(View.VISIBLE);
            structureContainer.setVisibility(View.VISIBLE);
        } else {
            scheduleContainer.setVisibility(View.GONE);
            structureContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The action sheet view sits in the activity layout, so it is detached from its parent before
     * becoming the dialog content, since a view can have only one parent. Called once from
     * onCreate; the schedule and structure sheets reuse this dialog with new texts and listeners.
     */
    private void setUpActionSheet() {
        actionSheetDialog = new BottomSheetDialog(this, R.style.SheetDialog);
        if (actionSheet.getParent() != null) {
            ((ViewGroup) actionSheet.getParent()).removeView(actionSheet);
        }
        actionSheetDialog.setContentView(actionSheet);
        actionSheet.setVisibility(View.VISIBLE);
        actionSheetDialog.dismiss();
    }

    /**
     * Only a valid response goes on: the save button is re-enabled, reports are flagged as changed
     * and the linked user vehicles are updated, ending in finishWithReset. The return keeps that
     * path from also reaching the finish below; an invalid response or a failure reading
     * "user_vehicles" finishes at once.
     */
    public void saveVehicles(Context context, JSONObject mileageResponse) {
        if (PassengerUtils.isValidResponse(mileageResponse)) {
            actionSave.setEnabled(true);
            PSApplicationClass.getInstance().preferencesManager.setDataChangedReports(context, true);
            try {
                UserVehicle.updateUserVehiclesFromArray(context, mileageResponse.getJSONArray("user_vehicles"), false, result -> finishWithReset(result));
                return;
            } catch (Exception e) {
                Timber.tag("psngr.mileagerate").d(e, "ERROR saving mileage-rate-linked user vehicles");
            }
        }
        finish();
    }

    /**
     * Opens the linking screen with request code 12345 and the rate JSON; for a known rate id, its
     * user vehicle ids (as a string) and the id are added. A RESULT_OK from that screen finishes
     * this one in onActivityResult.
     */
    public void openLinkMileageRates(JSONObject mileage) {
        Intent i = new Intent(PSAddMileageRate.this, PSLinkMileageRatesActivity.class);
        i.putExtra("mileage", mileage.toString());
        if (mileageRateId != null) {
            Realm realm = RealmManager.getThreadRealm();
            MileageRates rate = MileageRates.mileageWithID(realm, mileageRateId);
            String tagString = rate.getUserVehicleIds().toString();
            i.putExtra("ids", tagString);
            i.putExtra("id", mileageRateId);
            RealmManager.closeForCurrentThread();
        }
        startActivityForResult(i, 12345);
    }

    /**
     * The list holds the single target vehicle id. With a non-zero vehicleId the rate is sent: as
     * an update for an opened rate, otherwise as a link, and the response goes to saveVehicles.
     * With a null or 0 vehicleId, the "mileage_rate" object goes back to the caller with
     * RESULT_OK.
     */
    public void assignRateToVehicle(final Context context, JSONObject mileage) {
        ArrayList mileageRateIDs = new ArrayList<>();
        mileageRateIDs.add(vehicleId);

        if (vehicleId != null && vehicleId != 0) {
            try {
                UserVehicle vehicle = UserVehicle.getUserVehicleByID(RealmManager.getThreadRealm(), vehicleId);
                // For a bicycle, travel_mode in the mileage_rate object becomes "BICYCLING" before
                // the rate is sent; a failure here is logged and sending continues.
                if (vehicle != null && vehicle.getVclass() != null && vehicle.getVclass().isBicycle()) {
                    mileage.getJSONObject("mileage_rate").remove("travel_mode");
                    mileage.getJSONObject("mileage_rate").put("travel_mode", "BICYCLING");
                }
            } catch (Exception e) {
                Timber.tag("psngr.mileagerate").d(e, "ERROR assigning mileage rate to bicycle");
            }
            RealmManager.closeForCurrentThread();

            if (mileageRateId != null) {
                if (isEditing) {
                    MileageRates.updateMileageRate(this, mileageRateId, mileage, mileageRateIDs, (rateObject, error, result) -> onRateUpdatedForVehicles(context, rateObject, error, result));
                } else {
                    MileageRates.linkMileageToVehicles(this, mileage, mileageRateIDs, (rateObject, error, result) -> onRateLinkedToVehicles(context, rateObject, error, result));
                }
            } else {
                MileageRates.linkMileageToVehicles(this, mileage, mileageRateIDs, (rateObject, error, result) -> onRateCreatedForVehicles(context, rateObject, error, result));
            }
        } else {
            try {
                Intent i = new Intent();
                i.putExtra("mileage", mileage.getJSONObject("mileage_rate").toString());
                setResult(RESULT_OK, i);
            } catch (Exception e) {
                Timber.tag("psngr.mileagerate").d(e, "ERROR assigning mileage rate to vehicle");
            }
            finish();
        }
    }

    /**
     * Rules are edited in another screen, keyed by the rate id; onActivityResult refreshes the
     * list on result codes 10 or 20.
     */
    @OnClick(R.id.add_rule_button)
    public void addRuleButtonPressed() {
        Intent i = new Intent(PSAddMileageRate.this, AddMileageRuleActivity.class);
        i.putExtra("mileage_rate_id", mileageRateId);
        startActivityForResult(i, AppState.REQUEST_CODE_ADD_RULE.intValue());
    }

    /**
     * A new rate never prompts; onDestroy drops its draft. An opened rate prompts only when it
     * changed and still passes updateSaveButton, since a rate that fails that check cannot be
     * saved.
     */
    @OnClick(R.id.back_button)
    public void backPressed() {
        clearFocus();
        Boolean notifyUnsavedChanges = false;

        if (isEditing && hasChanges) {
            Realm realm = RealmManager.getThreadRealm();
            MileageRates rate = MileageRates.mileageWithID(realm, mileageRateId);
            if (rate != null && updateSaveButton(rate)) {
                notifyUnsavedChanges = true;
            }
            RealmManager.closeForCurrentThread();
        }

        if (notifyUnsavedChanges) {
            confirmDiscardChanges();
        } else {
            finish();
        }
    }

    /**
     * Clears focus from whichever view holds it and hides the keyboard; when the tag field loses
     * focus this way, its blur handler restores the "#" display.
     */
    @OnClick(R.id.container)
    public void clearFocus() {
        View v = getCurrentFocus();
        if (v != null) {
            v.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @OnClick(R.id.name_container)
    public void namePressed() {
        // Clearing first makes the tag field lose focus and finish its blur handling before the
        // name takes focus.
        clearFocus();
        name.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(name, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Request 12345 is the linking screen; only RESULT_OK from it ends this screen too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 12345 && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == AppState.REQUEST_CODE_ADD_RULE.intValue()) {
            if ((resultCode == 10) || (resultCode == 20)) {
                Realm realm = RealmManager.getThreadRealm();
                updateRulesVisibility(realm);
                MileageRates rate = MileageRates.mileageWithID(realm, mileageRateId);
                adapter.loadRates(rate);
                hasChanges = true;
                updateSaveButton(rate);
                RealmManager.closeForCurrentThread();
            }
        } else if (requestCode == AppState.REQUEST_CODE_SELECT_TEAM.intValue() && resultCode == RESULT_OK) {
            Bundle extras = intent.getExtras();
            Realm realm = RealmManager.getThreadRealm();
            if (extras != null && extras.containsKey("id")) {
                // The local teamId shadows the field, hence this.teamId below.
                Integer teamId = extras.getInt("id");
                MileageRates rate = MileageRates.mileageWithID(realm, mileageRateId);

                // For an existing rate the captured team id, currency and country are dropped, so
                // the switch no longer reattaches the old team and going private no longer
                // restores the old currency.
                if (rate.getId() != 0) {
                    this.teamId = null;
                    this.currency = null;
                    this.country = null;
                }

                realm.beginTransaction();
                Team team = Team.getTeamWithId(realm, teamId);
                rate.setTeam(team);
                // The picked team supplies the currency, country and unit, and the rules list is
                // reloaded to match.
                visibilityTeamName.setText(team.getName());
                rate.setCurrency(team.getCurrency());
                rate.setCountry(team.getCountry());
                rate.setUnit(PassengerUtils.getDistanceUnit(team.getCountry(), this));
                realm.commitTransaction();
                adapter.loadRates(rate);
                hasChanges = true;
            }
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * Localized unit names are rebuilt and the new configuration applied before recreate, so the
     * recreated screen reads the new locale.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MileageRates.reinitLocalizedUnits();
        PassengerUtils.applyConfiguration(getBaseContext(), newConfig);
        recreate();
    }

    /**
     * Order matters: the user's role decides the visibility row, the extras choose edit or draft
     * mode and set mileageRateId, the adapter must exist before loadRate fills it, the action
     * sheet before any sheet opens, and listeners come last so loading fires none of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mileage);
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        title.setLetterSpacing(5);
        keyboardAccessoryView.setVisibility(View.GONE);
        MileageRates rate = null;
        Realm realm = RealmManager.getThreadRealm();
        PSUser user = PSUser.current(realm, this);

        // The visibility row is shown only to a user with a current team who is an admin or may
        // manage mileage rates.
        if (user.hasCurrentTeam() != null && (user.isAdmin() || user.canManageMileageRates())) {
            visibilityContainer.setVisibility(View.VISIBLE);
        } else {
            visibilityContainer.setVisibility(View.GONE);
        }

        Bundle intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            if (intentExtras.containsKey("id")) {
                isEditing = true;
                mileageRateId = intentExtras.getInt("id");
                title.setText(getString(R.string.vehicle_mileage_rate_singular));
                rate = MileageRates.mileageWithID(realm, mileageRateId);
                // An id not found locally is rebuilt from the "mileage" JSON extra and copied into
                // Realm; if parsing fails the screen falls back to a new draft, which also sets
                // isEditing back to false.
                if (rate == null && intentExtras.containsKey("mileage")) {
                    try {
                        rate = JsonUtil.parseJson(intentExtras.getString("mileage"), MileageRates.class);
                        final MileageRates parsedRate = rate;
                        realm.executeTransaction(realm1 -> realm1.copyToRealm(parsedRate));
                    } catch (Exception e) {
                        Timber.tag("psngr.mileagerate").d(e, "ERROR parsing mileageRate from bundle");
                        createNewRate(realm);
                        title.setText(getString(R.string.vehicle_mileage_rate_add));
                    }
                } else if (rate != null) {
                    // Captures the opened rate's currency, country and team for the visibility
                    // switch.
                    currency = rate.getCurrency();
                    country = rate.getCountry();

                    if (rate.getTeam() != null) {
                        teamId = rate.getTeam().getId();
                        hasTeam = teamId != null;
                    }
                }
            } else {
                createNewRate(realm);
                rate = MileageRates.mileageWithID(realm, mileageRateId);
                title.setText(getString(R.string.vehicle_mileage_rate_add));
            }

            // Either a vehicle id or the SELECT scenario relabels the action button to save;
            // pressedOnAdd compares that label to pick its path.
            if (intentExtras.containsKey("vehicleID")) {
                actionSave.setText(getString(R.string.save));
                vehicleId = intentExtras.getInt("vehicleID");
            } else if (intentExtras.containsKey("scenario")) {
                scenario = (PSMileageRates.ViewMode) intentExtras.getSerializable("scenario");
                if (scenario == PSMileageRates.ViewMode.SELECT) {
                    actionSave.setText(getString(R.string.save));
                }
            }
        } else {
            // With no extras at all the screen also starts a new draft.
            createNewRate(realm);
            title.setText(getString(R.string.vehicle_mileage_rate_add));
        }

        rulesList.setLayoutManager(new LinearLayoutManager(this));
        rulesList.setItemAnimator(new DefaultItemAnimator());
        adapter = new MileageRateRulesAdapter(this);
        rulesList.setAdapter(adapter);

        loadRate(realm);
        setUpActionSheet();
        // Sets the first enabled state of the button; on paths where rate is still null,
        // updateSaveButton returns false and leaves the button as it is.
        updateSaveButton(rate);
        setUpListeners();

        RealmManager.closeForCurrentThread();
    }

    /**
     * For a new rate the id-0 draft is removed with cascadeDelete; an opened rate stays in Realm.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearFocus();

        if (!isEditing) {
            Realm realm = RealmManager.getThreadRealm();
            MileageRates rate = MileageRates.mileageWithID(realm, 0);
            if (rate != null) {
                realm.beginTransaction();
                rate.cascadeDelete();
                realm.commitTransaction();
            }
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * Save flow. The tag must keep at least two characters once "#" is removed ("a" is rejected,
     * "ab" passes), and then updateSaveButton must pass. Without the save label, the rate goes
     * through the linking screen, after a conflict dialog when a new rate's tag is already on an
     * owned, visible vehicle. With the label, SELECT posts the rate and other cases assign it to
     * the vehicle.
     */
    @OnClick(R.id.action_add)
    public void pressedOnAdd() {
        clearFocus();

        Realm realm = RealmManager.getThreadRealm();
        MileageRates rate = MileageRates.mileageWithID(realm, mileageRateId);

        if (rate.getTag() == null || rate.getTag().replace("#", "").length() <= 1) {
            AlertDialogs.showSimpleDialog(this, getString(R.string.mileage_rate_add_placeholder_tag), getString(R.string.tag_minimum_characters_error_message), getString(R.string.OK), null);
            RealmManager.closeForCurrentThread();
            return;
        }

        if (updateSaveButton(rate)) {
            JSONObject mileage = rate.createMileageRateJson(false);
            if (!actionSave.getText().toString().contentEquals(getString(R.string.save))) {
                String message = getString(R.string.popup_mileage_notag_novehicle);
                // Only vehicles that are not hidden and have an owner are checked for the same
                // tag.
                RealmResults<UserVehicle> vehicles = realm.where(UserVehicle.class).equalTo("hidden", false).isNotNull("owner").findAll();
                if (rate.getTag() == null || rate.getTag().isEmpty()) {
                    AlertDialogs.showAlertDialog(this, R.drawable.dot_blue, getString(R.string.popup_title_no_tags), message, getString(R.string.do_it), getString(R.string.Cancel), false, result -> onNoTagVehicleConfirmed(mileage, result));
                } else if (vehicles == null || vehicles.isEmpty()) {
                    openLinkMileageRates(mileage);
                } else {
                    Integer existingIndex = null;
                    // hasMileageRate gives the index of the vehicle's rate with this tag, or null.
                    // The first hit ends the loop, and existingIndex stays non-null, so the
                    // fallback below is skipped.
                    for (UserVehicle vehicle : vehicles) {
                        existingIndex = vehicle.hasMileageRate(rate.getTag());
                        if (existingIndex != null) {
                            MileageRates existingRate = vehicle.getMileage_rates().get(existingIndex);
                            // An opened rate goes straight to linking; a new rate whose tag is
                            // taken asks first, naming the existing rate.
                            if (isEditing) {
                                openLinkMileageRates(mileage);
                            } else {
                                AlertDialogs.showAlertDialog(this, R.drawable.dot_blue, getString(R.string.mileage_rate_conflict_title), getString(R.string.mileage_rate_conflict_multiple, existingRate.getName()), getString(R.string.do_it), getString(R.string.Cancel), false, result -> onConflictConfirmed(mileage, result));
                            }
                            break;
                        }
                    }
                    if (existingIndex == null) {
                        openLinkMileageRates(mileage);
                    }
                }
            } else {
                if (vehicleId != null) {
                    UserVehicle.vehicleWithID(realm, vehicleId);
                }

                if (rate.getTag() != null && !rate.getTag().isEmpty()) {
                    if (scenario == PSMileageRates.ViewMode.SELECT) {
                        MileageRates.postMileageRate(this, mileage, (info, error, result) -> finishAfterPost(info, error, result));
                    } else {
                        assignRateToVehicle(this, mileage);
                    }
                } else {
                    String message = getString(R.string.popup_mileage_notag_novehicle);
                    AlertDialogs.showAlertDialog(this, R.drawable.dot_blue, getString(R.string.popup_title_no_tags), message, getString(R.string.do_it), getString(R.string.Cancel), false, result -> linkIfConfirmed(mileage, result));
                }
            }
        }

        RealmManager.closeForCurrentThread();
    }

    /**
     * Refills the shared sheet for the schedule. It has three choices, so the third button gets
     * back the height structurePressed may have set to 0. Listeners are reassigned on each open,
     * so the sheet answers for the section that opened it last.
     */
    @OnClick(R.id.schedule_container)
    public void schedulePressed() {
        clearFocus();
        actionSheetTitle.setText(getString(R.string.mileage_rate_add_placeholder_schedule));
        String subtitle = getString(R.string.mileage_rate_actionsheet_schedule_subtitle);
        actionSheetSubtitle.setText(Html.fromHtml(subtitle, Html.FROM_HTML_MODE_LEGACY));

        actionSheetFirstButton.setText(WordUtils.capitalize(getString(R.string.year)));
        actionSheetSecondButton.setText(WordUtils.capitalize(getString(R.string.month)));
        actionSheetThirdButton.setText(WordUtils.capitalize(getString(R.string.day)));

        ViewGroup.LayoutParams layoutParams = actionSheetThirdButton.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        actionSheetThirdButton.setLayoutParams(layoutParams);

        View.OnClickListener onclick = v -> onScheduleSelected(v);
        actionSheetCancelButton.setOnClickListener(onclick);
        actionSheetFirstButton.setOnClickListener(onclick);
        actionSheetSecondButton.setOnClickListener(onclick);
        actionSheetThirdButton.setOnClickListener(onclick);

        actionSheetDialog.show();
    }

    /**
     * Subtitle placeholders are replaced: each "km" with the rate's unit and each "$" with the
     * symbol for its currency, e.g. unit "mile" turns every "km" into "mile". If the symbol lookup
     * throws, the "$" stays.
     */
    @OnClick(R.id.structure_container)
    public void structurePressed() {
        clearFocus();
        actionSheetTitle.setText(getString(R.string.mileage_rate_add_placeholder_structure));

        String subtitle = getString(R.string.mileage_rate_actionsheet_structure_subtitle);
        Realm realm = RealmManager.getThreadRealm();
        MileageRates rate = MileageRates.mileageWithID(realm, mileageRateId);
        if (rate.getUnit() != null) {
            subtitle = subtitle.replace("km", rate.getUnit());
        }
        try {
            subtitle = subtitle.replace("$", ExpenseTagUtils.currencySymbol(this, rate.getCurrency()));
        } catch (Exception e) {
            Timber.tag("psngr.mileagerate").d(e, "ERROR parsing currency symbol");
        }
        actionSheetSubtitle.setText(Html.fromHtml(subtitle, Html.FROM_HTML_MODE_LEGACY));

        actionSheetFirstButton.setText(WordUtils.capitalize(getString(R.string.mileage_rate_structure_flat)));
        actionSheetSecondButton.setText(WordUtils.capitalize(getString(R.string.mileage_rate_structure_progressive)));

        ViewGroup.LayoutParams layoutParams = actionSheetThirdButton.getLayoutParams();
        // Structure has only two choices, so the third button is collapsed to zero height.
        layoutParams.height = 0;
        actionSheetThirdButton.setLayoutParams(layoutParams);

        View.OnClickListener onclick = v -> onStructureSelected(v);
        actionSheetCancelButton.setOnClickListener(onclick);
        actionSheetFirstButton.setOnClickListener(onclick);
        actionSheetSecondButton.setOnClickListener(onclick);

        actionSheetDialog.show();
        RealmManager.closeForCurrentThread();
    }

    @OnClick(R.id.tag_container)
    public void tagPressed() {
        clearFocus();
        tagEdit.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(tagEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Opens the team list for the user's company; without a company nothing happens. The chosen
     * team comes back in onActivityResult under REQUEST_CODE_SELECT_TEAM.
     */
    @OnClick(R.id.visibility_container)
    public void visibilityPressed() {
        clearFocus();
        Realm realm = RealmManager.getThreadRealm();
        PSUser user = PSUser.current(realm, this);
        if (user != null && user.getCompany() != null) {
            Intent i = new Intent(this, PSTeamsListActivity.class);
            i.putExtra("id", user.getCompany().getId());
            i.putExtra("scenario", TeamsAdapter.Mode.MILEAGERATE.ordinal());
            startActivityForResult(i, AppState.REQUEST_CODE_SELECT_TEAM.intValue());
            overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Deletes any leftover id-0 draft first, then fills a new unmanaged rate, copies it into Realm
     * and switches this screen to draft mode.
     */
    void createNewRate(Realm realm) {
        isEditing = false;
        mileageRateId = 0;
        MileageRates rate = MileageRates.mileageWithID(realm, mileageRateId);
        if (rate != null) {
            realm.beginTransaction();
            rate.cascadeDelete();
            realm.commitTransaction();
        }
        MileageRates mileageRate = new MileageRates();
        mileageRate.setId(mileageRateId);

        PSUser user = PSUser.current(RealmManager.getThreadRealm(), this);
        mileageRate.setCountry(user.getCountry());
        // The unit is "mile" for imperial countries and "km" otherwise, and the single starting
        // rule is created for that unit.
        String unit = "km";
        if (PassengerUtils.isImperialCountry(realm, this)) {
            unit = "mile";
        }
        mileageRate.setUnit(unit);
        // The currency comes from the user's language and upper-cased country; when the lookup
        // yields null, USD is used.
        Currency currency = Currency.getInstance(new Locale(user.getLanguage(), user.getCountry().toUpperCase()));
        if (currency != null) {
            mileageRate.setCurrency(currency.getCurrencyCode());
        } else {
            mileageRate.setCurrency("USD");
        }

        RealmList<Rules> rules = new RealmList<>();
        Rules rule = Rules.createRule(unit);
        rules.add(rule);
        mileageRate.setRules(rules);
        // A draft starts with visibility 1, a yearly timeframe and a flat structure, and takes the
        // user's current team when there is one.
        mileageRate.setVisibility(1);

        if (user.hasCurrentTeam() != null) {
            mileageRate.setTeam(user.hasCurrentTeam().getTeam());
        }

        mileageRate.setDistance_timeframe("year");
        mileageRate.setProgressive(false);

        realm.beginTransaction();
        realm.copyToRealm(mileageRate);
        realm.commitTransaction();
    }

    /**
     * Validity check used by the editors and both save paths: name and unit are not empty, the tag
     * has at least two characters (any "#" included), and getInvalidRulesMessage returns null. The
     * button is enabled to match, and the rules message is shown or hidden. The return value is
     * that same flag, and false for a null rate.
     */
    public boolean updateSaveButton(MileageRates rate) {
        if (rate == null) return false;

        boolean nameInvalid = TextUtils.isEmpty(rate.getName());
        boolean unitsEmpty = TextUtils.isEmpty(rate.getUnit());
        boolean tagInvalid = rate.getTag() == null || rate.getTag().length() <= 1;
        String rulesMessage = rate.getInvalidRulesMessage(this);

        boolean shouldEnable = !nameInvalid && !unitsEmpty && rulesMessage == null && !tagInvalid;
        actionSave.setEnabled(shouldEnable);

        if (rulesMessage != null) {
            rulesInvalidMessage.setVisibility(View.VISIBLE);
            rulesInvalidMessage.setText(rulesMessage);
            return shouldEnable;
        } else {
            rulesInvalidMessage.setVisibility(View.GONE);
            return shouldEnable;
        }
    }
}
