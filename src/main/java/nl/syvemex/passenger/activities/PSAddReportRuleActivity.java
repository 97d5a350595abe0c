/*
 * Lets the user create or edit a periodic report rule with a name, start and end dates, an owner
 * or team aggregate, vehicles, tags, travel modes and the fields to display. onCreate binds the
 * views, and setupReport builds a fresh Report. If the intent carries an id, setupReport fills
 * that Report from the report stored in Realm; if it carries a teamId, setupReport marks it as a
 * team aggregate. Each picker screen is started for a result, and onActivityResult writes the
 * returned choice into the shared report field and refreshes its label. Save stays disabled until
 * both dates are set; then createReport either updates or creates the report and closes the
 * screen.
 */
package nl.syvemex.passenger.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.realm.Realm;
import io.realm.RealmList;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.DatePickerDialogs;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.Tag;
import nl.syvemex.passenger.model.reports.Criteria;
import nl.syvemex.passenger.model.reports.DateCriteria;
import nl.syvemex.passenger.model.reports.Report;
import nl.syvemex.passenger.model.reports.VehiclesCriteria;
import nl.syvemex.passenger.model.teams.Team;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.CheckableTagView;
import nl.syvemex.passenger.ui.MyAutoLabelUI;
import nl.syvemex.passenger.ui.slidedatetimepicker.SlideDateTimeDialog;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ThemeUtils;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * The screen state lives in the ButterKnife-bound views and in the report field that every click
 * handler and result handler edits.
 */
public class PSAddReportRuleActivity extends PermissionActivity {

    @BindView(R.id.title_textview)
    TextView title;

    @BindView(R.id.name_edittext)
    EditText reportName;

    @BindView(R.id.startdate_value)
    TextView startDate;

    @BindView(R.id.enddate_value)
    TextView endDate;

    @BindView(R.id.aggregate_container)
    RelativeLayout aggregateContainer;

    @BindView(R.id.aggregate_value)
    TextView aggregateValue;

    @BindView(R.id.display_fields_title)
    TextView displayFieldsTitle;

    @BindView(R.id.display_fields_value)
    TextView displayFieldsValue;

    @BindView(R.id.vehicle_labels)
    MyAutoLabelUI vehicleLabels;

    @BindView(R.id.vehicles_value)
    TextView vehiclesValue;

    @BindView(R.id.tags_value)
    TextView tagsText;

    @BindView(R.id.change_walk)
    ImageView changeWalk;

    @BindView(R.id.change_bike)
    ImageView changeBike;

    @BindView(R.id.change_flying)
    ImageView changeFlying;

    @BindView(R.id.change_transit)
    ImageView changeTransit;

    @BindView(R.id.change_car)
    ImageView changeCar;

    @BindView(R.id.travelmode_value)
    TextView travelModeValue;

    @BindView(R.id.save)
    TextView save;

    @BindView(R.id.loader_container)
    AnimatedImageView loader;

    @BindView(R.id.shadow)
    TextView shadow;

    /**
     * report is the working copy that all handlers change and that save sends. existingReport is
     * the stored Realm report in edit mode, and it is only read from when copying values into
     * report.
     */
    Report report, existingReport;

    /**
     * Set only when the launching intent carries an "id" extra. When it is null, createReport
     * creates a new report instead of updating one.
     */
    Integer reportId;

    /**
     * Holds the default display field keys. setupReport assigns them to the criteria when the
     * report has no display fields yet.
     */
    RealmList displayFieldsList;

    @BindView(R.id.edit_travel_container)
    RelativeLayout editTravelContainer;
    /**
     * Bottom sheet that hosts editTravelContainer. It stays null until setupTravelModeDialog runs
     * as the last step of setupReport, so addTravelMode, cancelTravel and acceptTravel depend on
     * setupReport having completed.
     */
    private BottomSheetDialog travelModeDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_report_rule);
        // Binding must follow setContentView so the views exist, and it must come before
        // setupReport, which reads and writes the bound views.
        ButterKnife.bind(this);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setupReport();
    }

    /**
     * Builds the twelve default field keys in the order they are stored on the criteria, which is
     * also the order localizedDisplayFields lists them in.
     */
    private void initDisplayFieldsList() {
        displayFieldsList = new RealmList();
        displayFieldsList.add("id");
        displayFieldsList.add("startdate");
        displayFieldsList.add("starttime");
        displayFieldsList.add("addressfrom");
        displayFieldsList.add("endtime");
        displayFieldsList.add("addressto");
        displayFieldsList.add("travelmode");
        displayFieldsList.add("vehicle");
        displayFieldsList.add("notes");
        displayFieldsList.add("distance");
        displayFieldsList.add("approval_status");
        displayFieldsList.add("expenses");
    }

    private void setupTravelModeDialog() {
        travelModeDialog = new BottomSheetDialog(this, R.style.SheetDialog);

        // A view can have only one parent, so the container is detached from the activity layout
        // before it becomes the sheet's content; otherwise setContentView would throw.
        if (editTravelContainer.getParent() != null) {
            ((ViewGroup) editTravelContainer.getParent()).removeView(editTravelContainer);
        }

        travelModeDialog.setContentView(editTravelContainer);
        // Makes sure the sheet starts hidden; it only appears through addTravelMode.
        travelModeDialog.dismiss();
    }

    private String localizedDisplayFields() {
        try {
            String keys = getString(R.string.report_fields);
            String[] possibleFields = "addressfrom,addressto,approval_status,cityfrom,cityto,distance,duration,emissions,end_odometer,endtime,rate,expenses,id,notes,revisions,startdate,start_odometer,starttime,tags,travelmode,vehicle".split(",");
            String[] fields = keys.split(",");
            Map<String, String> fieldValues = new HashMap<>();

            // The loop runs over possibleFields.length. If the resource has fewer entries, the
            // index error goes to the catch below, which logs it, and the method returns an empty
            // string.
            for (int i = 0; i < possibleFields.length; i++) {
                fieldValues.put(possibleFields[i], fields[i]);
            }

            String localizedFields = "";
            for (String field : report.getCriteria().getDisplay_fields()) {
                String value = fieldValues.get(field);
                localizedFields += value + ", ";
            }

            localizedFields = localizedFields.replaceAll(", $", "");

            return localizedFields;
        } catch (Exception e) {
            Timber.tag("psngr.vehicle").d(e, "ERROR AddReportRule.localizedDisplayFields");
        }

        return "";
    }

    @OnClick(R.id.display_fields_container)
    public void editDisplayCriteriaContainer() {
        // Sends the current display keys comma-joined, such as "id,startdate,notes". The chosen
        // fields come back through onActivityResult under ALT_REQUEST_CODE.
        Intent intent = new Intent(PSAddReportRuleActivity.this, PSTagsActivity.class);

        String tagsSet = "";
        for (String field : report.getCriteria().getDisplay_fields()) {
            tagsSet += field + ",";
        }

        tagsSet = tagsSet.replaceAll(",$", "");

        intent.putExtra("displayFields", tagsSet);
        startActivityForResult(intent, PSNewJourneyActivity.ALT_REQUEST_CODE);
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
    }

    @OnClick(R.id.back_button)
    public void backPressed() {
        finish();
    }

    /**
     * The exit animation is applied on every close path, including the back button and the
     * callbacks after saving.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_up_out, R.anim.slide_down_in);
    }

    @OnClick(R.id.startdate_container)
    public void startDate() {
        hideKeyboard();
        showDatePicker(true);
    }

    @OnClick(R.id.enddate_container)
    public void endDate() {
        hideKeyboard();
        showDatePicker(false);
    }

    /**
     * Hides the soft keyboard and removes focus from the name field before a date picker opens.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(reportName.getWindowToken(), 0);
        reportName.clearFocus();
    }

    /**
     * The shadow view is shown while the picker is open and is hidden again in onDateSet. isStart
     * chooses which date is read, displayed and stored.
     */
    private void showDatePicker(boolean isStart) {
        shadow.setVisibility(View.VISIBLE);
        final Calendar calendar = Calendar.getInstance();
        Date min = null;
        Date max = null;

        if (isStart) {
            // Dates are stored in seconds and are multiplied by 1000 to get the milliseconds that
            // Date expects; for example, 86400 becomes 86400000.
            if (report.getCriteria() != null && report.getCriteria().getDates() != null) {
                if (report.getCriteria().getDates().getStart() != null) {
                    max = new Date(report.getCriteria().getDates().getStart() * 1000);
                }
            }
        } else {
            if (report.getCriteria() != null && report.getCriteria().getDates() != null) {
                if (report.getCriteria().getDates().getStart() != null) {
                    min = new Date(report.getCriteria().getDates().getStart() * 1000);
                }

                if (report.getCriteria().getDates().getEnd() != null) {
                    max = new Date(report.getCriteria().getDates().getEnd() * 1000);
                }
            }
        }

        String valueLocation = getString(R.string.periodic_reports_date_start);
        if (!isStart) {
            valueLocation = getString(R.string.periodic_reports_date_end);
        }

        // Passes the Date held in max as the first argument, and the stored start in milliseconds
        // (or null) as the second. The dialog title comes from valueLocation.
        DatePickerDialogs.showDatePickerDialog(this,
                max,
                min != null ? min.getTime() : null,
                true,
                shadow,
                valueLocation,
                new SlideDateTimeDialog.DateSetListener() {
                    @Override
                    public void onDateSet(int year, int month, int day) {
                        shadow.setVisibility(View.GONE);
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);

                        // A start date is set to 00:00:00 and an end date to 23:59:59, so the
                        // range covers whole days. Milliseconds keep whatever value
                        // Calendar.getInstance returned.
                        if (isStart) {
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                        } else {
                            calendar.set(Calendar.HOUR_OF_DAY, 23);
                            calendar.set(Calendar.MINUTE, 59);
                            calendar.set(Calendar.SECOND, 59);
                        }

                        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
                        Date date = new Date(calendar.getTimeInMillis());
                        Log.i("createReport", "date is: " + year + ":" + month + ":" + day + " / time: " + calendar.getTimeInMillis());

                        if (isStart) {
                            startDate.setText(format.format(date));
                            startDate.setTextColor(ThemeUtils.resolveThemeColor(PSAddReportRuleActivity.this, android.R.attr.textColorPrimary));
                        } else {
                            endDate.setText(format.format(date));
                            endDate.setTextColor(ThemeUtils.resolveThemeColor(PSAddReportRuleActivity.this, android.R.attr.textColorPrimary));
                        }

                        // Criteria and DateCriteria are created lazily, because a new report may
                        // have neither when the first date is picked.
                        if (report.getCriteria() == null) {
                            report.setCriteria(new Criteria());
                        }

                        if (report.getCriteria().getDates() == null) {
                            report.getCriteria().setDates(new DateCriteria());
                        }

                        // Converts back to seconds with integer division, which drops the
                        // milliseconds; for example, 86399999 ms is stored as 86399.
                        if (isStart) {
                            report.getCriteria().getDates().setStart(calendar.getTimeInMillis() / 1000);
                        } else {
                            report.getCriteria().getDates().setEnd(calendar.getTimeInMillis() / 1000);
                        }

                        // Re-checks the save button, which becomes enabled once both start and end
                        // are set.
                        updateSaveButton();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored. An exception in any branch is logged and
        // swallowed, so the report keeps whatever changes were made before the failure.
        if (resultCode == RESULT_OK) {
            try {
                // Vehicle pick: the returned id is added once, and duplicates are skipped. The
                // Criteria, VehiclesCriteria and id list are created if missing before the labels
                // are rebuilt.
                if (requestCode == AppState.requestCode12034) {
                    Bundle bundle = data.getExtras();

                    if (bundle != null) {
                        if (bundle.containsKey("id")) {
                            int id;
                            id = bundle.getInt("id");

                            if (report.getCriteria() == null) {
                                report.setCriteria(new Criteria());
                            }

                            if (report.getCriteria().getVehicles() == null) {
                                report.getCriteria().setVehicles(new VehiclesCriteria());
                            }

                            if (report.getCriteria().getVehicles().getIds() == null) {
                                report.getCriteria().getVehicles().setIds(new RealmList<>());
                            }

                            if (!report.getCriteria().getVehicles().getIds().contains(id)) {
                                report.getCriteria().getVehicles().getIds().add(id);
                            }

                            refreshVehicleLabels();
                            return;
                        }
                    }
                } else if (requestCode == PSNewJourneyActivity.TAGS_REQUEST_CODE) {
                    Bundle bundle = data.getExtras();

                    if (bundle != null) {
                        if (bundle.containsKey(PSNewJourneyActivity.TAG_STRING_KEY)) {
                            String tagsSet = bundle.getString(PSNewJourneyActivity.TAG_STRING_KEY);

                            // An empty or whitespace-only tag string restores the placeholder text
                            // and clears the stored tags.
                            if (tagsSet.trim().isEmpty()) {
                                tagsText.setText(R.string.report_field_tags_placeholder);
                                report.getCriteria().getTags().clear();
                                return;
                            } else {
                                tagsText.setText(tagsSet);
                            }

                            // Splitting "#work #home " on "#" gives "", "work " and "home ";
                            // trimming and skipping blanks stores two tags, "work" and "home",
                            // each using the name as both of its values.
                            String[] tags = tagsSet.split("#");
                            report.getCriteria().getTags().clear();

                            for (int i = 0; i < tags.length; i++) {
                                if (!tags[i].trim().isEmpty()) {
                                    report.getCriteria().getTags().add(new Tag(tags[i].trim(), tags[i].trim()));
                                }
                            }
                        }
                    }
                } else if (requestCode == PSNewJourneyActivity.ALT_REQUEST_CODE) {
                    Bundle bundle = data.getExtras();

                    if (bundle != null) {
                        if (bundle.containsKey(PSNewJourneyActivity.TAG_STRING_KEY)) {
                            String tagsSet = bundle.getString(PSNewJourneyActivity.TAG_STRING_KEY);

                            // Display fields come back space-separated. An empty result leaves the
                            // current fields unchanged, but the label is still refreshed.
                            String[] tags = null;
                            if (tagsSet != null && !tagsSet.trim().isEmpty()) {
                                tags = tagsSet.split(" ");
                            }

                            RealmList list = new RealmList();

                            if (tags != null && tags.length > 0) {
                                list.addAll(Arrays.asList(tags));
                            }

                            if (!list.isEmpty()) {
                                report.getCriteria().setDisplay_fields(list);
                            }

                            updateDisplayFieldsValue();
                        }
                    }
                } else if (requestCode == AppState.requestCode12055) {
                    Bundle bundle = data.getExtras();

                    if (bundle != null) {
                        // The thread Realm is opened here and closed at the end of the branch, so
                        // anything kept on report must be copied first.
                        Realm realm = RealmManager.getThreadRealm();

                        if (bundle.containsKey("userId")) {
                            String userId = bundle.getString("userId");
                            PSUser user = PSUser.getUserWithId(realm, userId);

                            if (user != null) {
                                aggregateValue.setText(user.getFullName());
                                // copyFromRealm gives an unmanaged copy, so the owner stays usable
                                // after closeForCurrentThread. Picking a single user turns
                                // aggregation off.
                                report.setOwner(realm.copyFromRealm(user));
                                report.setAggregate(false);
                            }
                        } else if (bundle.containsKey("teamId")) {
                            String team = getString(R.string.report_aggregate_team);
                            aggregateValue.setText(org.apache.commons.lang3.text.WordUtils.capitalize(team));
                            report.setAggregate(true);
                            PSUser user = PSUser.current(realm, this);
                            report.setOwner(realm.copyFromRealm(user));
                        }

                        RealmManager.closeForCurrentThread();
                    }
                }
            } catch (Exception e) {
                Timber.tag("psngr.vehicle").d(e, "ERROR AddReportRule.onAcitivityResult");
            }
        }
    }

    /**
     * Each travel icon toggles between two drawables by comparing their ConstantState. The
     * drawable the icon currently shows is the only record of the selection until acceptTravel
     * reads it.
     */
    @OnClick(R.id.change_walk)
    public void changeWalk() {
        if (changeWalk.getDrawable().getConstantState() == getResources().getDrawable(2131231262).getConstantState()) {
            changeWalk.setImageResource(2131231261);
        } else {
            changeWalk.setImageResource(2131231262);
        }
    }

    @OnClick(R.id.change_car)
    public void changeCar() {
        if (changeCar.getDrawable().getConstantState() == AppCompatResources.getDrawable(this, 2131231183).getConstantState()) {
            changeCar.setImageResource(2131231182);
        } else {
            changeCar.setImageResource(2131231183);
        }
    }

    @OnClick(R.id.change_bike)
    public void changeBike() {
        if (changeBike.getDrawable().getConstantState() == getResources().getDrawable(2131231173).getConstantState()) {
            changeBike.setImageResource(2131231172);
        } else {
            changeBike.setImageResource(2131231173);
        }

    }

    @OnClick(R.id.change_transit)
    public void changeTransit() {
        if (changeTransit.getDrawable().getConstantState() == getResources().getDrawable(2131231178).getConstantState()) {
            changeTransit.setImageResource(2131231177);
        } else {
            changeTransit.setImageResource(2131231178);
        }
    }

    /**
     * For flying, 2131231227 is the drawable that cancelTravel sets for unselected and 2131231440
     * is the one that acceptTravel reads as selected.
     */
    @OnClick(R.id.change_flying)
    public void changeFlying() {
        if (changeFlying.getDrawable().getConstantState() == getResources().getDrawable(2131231227).getConstantState()) {
            changeFlying.setImageResource(2131231440);
        } else {
            changeFlying.setImageResource(2131231227);
        }
    }

    @OnClick(R.id.vehicles_container)
    public void addVehicle() {
        // Opens the vehicles tab with the fromPlanning and hideBeacon extras. The chosen vehicle's
        // "id" returns under requestCode12034.
        Intent intent = new Intent(PSAddReportRuleActivity.this, PSTimelineFragmentsActivity.class);
        intent.putExtra("type", MainTab.VEHICLES.getValue());
        intent.putExtra("fromPlanning", 1);
        intent.putExtra("hideBeacon", true);
        startActivityForResult(intent, AppState.requestCode12034);
    }

    @OnClick(R.id.aggregate_container)
    public void editAggregate() {
        openEmployeeList();
    }

    private void openEmployeeList() {
        Intent intent = new Intent(PSAddReportRuleActivity.this, EmployeeListActivity.class);

        // A teamId is passed only when the report has a team, which setupReport assigns for admins
        // or managers and in team mode.
        if (report.getTeam() != null) {
            intent.putExtra("teamId", report.getTeam().getId());
        }

        startActivityForResult(intent, AppState.requestCode12055);
    }

    @OnClick(R.id.travelmode_container)
    public void addTravelMode() {
        // Toggling icons inside the sheet changes nothing on the report until acceptTravel runs.
        travelModeDialog.show();
    }

    @OnClick(R.id.cancel_travel)
    public void cancelTravel() {
        // Restores every icon from the saved travel modes, which discards toggles that were never
        // accepted. When no modes are saved, all five icons return to their unselected drawables.
        travelModeDialog.dismiss();

        if (report.getCriteria() == null || report.getCriteria().getTravel_modes() == null) {
            changeWalk.setImageResource(2131231262);
            changeBike.setImageResource(2131231173);
            changeCar.setImageResource(2131231183);
            changeTransit.setImageResource(2131231178);
            changeFlying.setImageResource(2131231227);
        } else {
            RealmList<String> modes = report.getCriteria().getTravel_modes();

            if (modes.contains("WALKING")) {
                changeWalk.setImageResource(2131231261);
            } else {
                changeWalk.setImageResource(2131231262);
            }

            if (modes.contains("DRIVING")) {
                changeCar.setImageResource(2131231182);
            } else {
                changeCar.setImageResource(2131231183);
            }

            if (modes.contains("BICYCLING")) {
                changeBike.setImageResource(2131231172);
            } else {
                changeBike.setImageResource(2131231173);
            }

            if (modes.contains("TRANSIT")) {
                changeTransit.setImageResource(2131231177);
            } else {
                changeTransit.setImageResource(2131231178);
            }

            if (modes.contains("FLYING")) {
                changeFlying.setImageResource(2131231440);
            } else {
                changeFlying.setImageResource(2131231227);
            }
        }
    }

    @OnClick(R.id.accept_travel)
    public void acceptTravel() {
        // Rebuilds the mode list from scratch on each accept, reading the icons in the fixed order
        // walk, bike, car, transit, flying.
        travelModeDialog.dismiss();

        if (report.getCriteria() == null) {
            report.setCriteria(new Criteria());
        }

        if (report.getCriteria().getTravel_modes() == null) {
            report.getCriteria().setTravel_modes(new RealmList<String>());
        }

        report.getCriteria().getTravel_modes().clear();

        // A travel mode counts as selected when its icon shows the checked drawable
        if (changeWalk.getDrawable().getConstantState() == getResources().getDrawable(2131231261).getConstantState()) {
            report.getCriteria().getTravel_modes().add("WALKING");
        }

        if (changeBike.getDrawable().getConstantState() == getResources().getDrawable(2131231172).getConstantState()) {
            report.getCriteria().getTravel_modes().add("BICYCLING");
        }

        if (changeCar.getDrawable().getConstantState() == getResources().getDrawable(2131231182).getConstantState()) {
            report.getCriteria().getTravel_modes().add("DRIVING");
        }

        if (changeTransit.getDrawable().getConstantState() == getResources().getDrawable(2131231177).getConstantState()) {
            report.getCriteria().getTravel_modes().add("TRANSIT");
        }

        if (changeFlying.getDrawable().getConstantState() == getResources().getDrawable(2131231440).getConstantState()) {
            report.getCriteria().getTravel_modes().add("FLYING");
        }

        // For example, walk and car selected gives [WALKING, DRIVING], and the text becomes the
        // title-cased WALKING, then ", ", then the title-cased DRIVING. When nothing is selected,
        // the placeholder is shown.
        if (report.getCriteria().getTravel_modes().size() > 0) {
            String value = "";
            for (String mode : report.getCriteria().getTravel_modes()) {
                // The mode strings are distinct, so only the final entry is added without a
                // trailing separator.
                if (mode.contentEquals(report.getCriteria().getTravel_modes().last())) {
                    value += PassengerUtils.toTitleCase(mode);
                } else {
                    value += PassengerUtils.toTitleCase(mode) + ", ";
                }
            }

            travelModeValue.setText(value);
        } else {
            travelModeValue.setText(getString(R.string.report_field_travelmodes_placeholder));
        }
    }

    @OnClick(R.id.tags_container)
    public void tag() {
        // Builds a "#name " string such as "#work #home " from the current tags for
        // PSTagsActivity. The result returns under TAGS_REQUEST_CODE.
        Intent intent = new Intent(PSAddReportRuleActivity.this, PSTagsActivity.class);

        String tagsSet = "";
        if (report.getCriteria() != null && report.getCriteria().getTags() != null) {
            for (Tag tag : report.getCriteria().getTags()) {
                tagsSet += "#" + tag.getName() + " ";
            }
        }

        // When the built string equals the tagsview_navbar_title text, an empty string is sent
        // instead.
        if (!tagsSet.contentEquals(getString(R.string.tagsview_navbar_title))) {
            intent.putExtra("tagsSet", tagsSet);
        } else {
            intent.putExtra("tagsSet", "");
        }

        startActivityForResult(intent, PSNewJourneyActivity.TAGS_REQUEST_CODE);
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
    }

    /**
     * The label tag is the vehicle id as a string, set by refreshVehicleLabels, so parsing it
     * gives back the Integer stored in the criteria.
     */
    public void removeVehicleLabel(CheckableTagView label) {
        vehicleLabels.removeLabel((String) label.getTag());

        Integer id = Integer.parseInt((String) label.getTag());

        if (report.getCriteria().getVehicles().getIds().contains(id)) {
            report.getCriteria().getVehicles().getIds().remove(id);
        }

        // When the last vehicle is removed, the placeholder text is shown again and the label area
        // is hidden.
        if (report.getCriteria().getVehicles().getIds().size() == 0) {
            vehicleLabels.removeAllViews();
            vehiclesValue.setVisibility(View.VISIBLE);
            vehicleLabels.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.save)
    public void createReport() {
        // Both change flags are set before the request is sent, whether or not it later succeeds.
        PSApplicationClass.getInstance().preferencesManager.setDataChangedReportsTrips(this, true);
        PSApplicationClass.getInstance().preferencesManager.setDataChangedReports(this, true);

        // Edit mode updates the report with the stored reportId; otherwise a new report is
        // created. Either callback closes the screen when it fires.
        if (reportId != null) {
            report.updateReport(this, reportId, loader, new ResponseCallback() {
                @Override
                public void onResponse(JSONObject response, VolleyError error, String statusCode) {
                    finish();
                }
            });
        } else {
            report.createReport(this, loader, new ResponseCallback() {
                @Override
                public void onResponse(JSONObject response, VolleyError error, String statusCode) {
                    finish();
                }
            });
        }
    }

    /**
     * Sets up the working report and the form. The steps run in order: defaults, owner and team,
     * listeners, then edit mode or team mode from the intent extras, and finally the labels and
     * the travel sheet.
     */
    public void setupReport() {
        initDisplayFieldsList();
        report = new Report();
        Realm realm = RealmManager.getThreadRealm();
        PSUser user = PSUser.current(realm, this);
        report.setName(reportName.getText().toString());
        report.setAggregate(false);
        report.setOwner(user);

        // Only admins or managers with a current team get a team attached. For everyone else the
        // aggregate row is hidden.
        if (user.hasCurrentTeam() != null && (user.isAdmin() || user.isManager())) {
            report.setTeam(realm.copyFromRealm(user.hasCurrentTeam().getTeam()));
        } else {
            aggregateContainer.setVisibility(View.GONE);
        }

        // Keeps the report name in step with the field. This also fires when edit mode fills the
        // field with the stored name.
        reportName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                report.setName(editable.toString());
                Log.i("createReport", "report name is: " + report.getName());
            }
        });

        updateSaveButton();

        vehicleLabels.setOnLabelClickListener(new MyAutoLabelUI.OnLabelClickListener() {
            @Override
            public void onLabelClick(View label) {
                removeVehicleLabel((CheckableTagView) label);
            }
        });

        vehicleLabels.setOnRemoveLabelListener(new MyAutoLabelUI.LabelClickListener() {
        });

        if (report.getCriteria() == null) {
            report.setCriteria(new Criteria());
        }

        // The defaults are applied here, after initDisplayFieldsList has filled the list and
        // before any stored fields replace them in edit mode.
        if (report.getCriteria().getDisplay_fields() == null || report.getCriteria().getDisplay_fields().size() == 0) {
            report.getCriteria().setDisplay_fields(displayFieldsList);
        }

        Bundle bundle = getIntent().getExtras();

        title.setText(R.string.report_new);

        if (bundle != null) {
            if (bundle.containsKey("id")) {
                reportId = bundle.getInt("id");
            }

            if (reportId != null) {
                title.setText(R.string.report_edit);
                // The stored report is read only as a source. Its values are copied into the fresh
                // report, so the screen edits the copy rather than the Realm object.
                existingReport = realm.where(Report.class).equalTo("id", reportId).findFirst();

                if (existingReport != null) {
                    reportName.setText(existingReport.getName());
                    report.setAggregate(existingReport.getAggregate());
                    report.setOwner(realm.copyFromRealm(existingReport.getOwner()));

                    if (existingReport.getCriteria() != null) {
                        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");

                        if (report.getCriteria() == null) {
                            report.setCriteria(new Criteria());
                        }

                        if (report.getCriteria().getDates() == null) {
                            report.getCriteria().setDates(new DateCriteria());
                        }

                        if (existingReport.getCriteria().getDates() != null) {
                            if (existingReport.getCriteria().getDates().getStart() != null) {
                                report.getCriteria().getDates().setStart(existingReport.getCriteria().getDates().getStart());
                                Date date = new Date(existingReport.getCriteria().getDates().getStart() * 1000);
                                startDate.setTextColor(ThemeUtils.resolveThemeColor(this, android.R.attr.textColorPrimary));
                                startDate.setText(format.format(date));
                            }

                            if (existingReport.getCriteria().getDates().getEnd() != null) {
                                report.getCriteria().getDates().setEnd(existingReport.getCriteria().getDates().getEnd());
                                Date date = new Date(existingReport.getCriteria().getDates().getEnd() * 1000);
                                endDate.setTextColor(ThemeUtils.resolveThemeColor(this, android.R.attr.textColorPrimary));
                                endDate.setText(format.format(date));
                            }
                        }

                        if (report.getCriteria().getTravel_modes() == null) {
                            report.getCriteria().setTravel_modes(new RealmList<String>());
                        }

                        // Copies each stored travel mode and builds the same comma-separated label
                        // as acceptTravel. An empty stored list shows the placeholder.
                        if (existingReport.getCriteria().getTravel_modes() != null) {
                            String value = "";
                            for (String mode : existingReport.getCriteria().getTravel_modes()) {
                                report.getCriteria().getTravel_modes().add(mode);

                                if (mode.contentEquals(existingReport.getCriteria().getTravel_modes().last())) {
                                    value += PassengerUtils.toTitleCase(mode);
                                } else {
                                    value += PassengerUtils.toTitleCase(mode) + ", ";
                                }
                            }

                            if (!value.isEmpty()) {
                                travelModeValue.setText(value);
                            } else {
                                travelModeValue.setText(getString(R.string.report_field_travelmodes_placeholder));
                            }
                        }

                        if (report.getCriteria().getVehicles() == null) {
                            report.getCriteria().setVehicles(new VehiclesCriteria());
                        }

                        if (report.getCriteria().getVehicles().getIds() == null) {
                            report.getCriteria().getVehicles().setIds(new RealmList<>());
                        }

                        // Vehicle ids are copied one by one into a fresh list, and then
                        // refreshVehicleLabels shows them.
                        if (existingReport.getCriteria().getVehicles() != null && existingReport.getCriteria().getVehicles().getIds() != null) {
                            for (Integer integer : existingReport.getCriteria().getVehicles().getIds()) {
                                report.getCriteria().getVehicles().getIds().add(integer);
                            }
                        }

                        refreshVehicleLabels();

                        if (report.getCriteria().getTags() == null) {
                            report.getCriteria().setTags(new RealmList<>());
                        }

                        // New Tag objects are created with each stored name and slug, and the
                        // label shows them as "#name " pairs.
                        if (existingReport.getCriteria().getTags() != null && existingReport.getCriteria().getTags().size() > 0) {
                            String tagsSet = "";
                            for (Tag tag : existingReport.getCriteria().getTags()) {
                                report.getCriteria().getTags().add(new Tag(tag.getName(), tag.getSlug()));
                                tagsSet += "#" + tag.getName() + " ";
                            }

                            tagsText.setText(tagsSet);
                        }

                        if (existingReport.getCriteria().getDisplay_fields() != null) {
                            report.getCriteria().setDisplay_fields(existingReport.getCriteria().getDisplay_fields());
                        }
                    }

                    if (existingReport.getTeam() != null) {
                        report.setTeam(realm.copyFromRealm(existingReport.getTeam()));
                    }

                    updateSaveButton();
                }
            } else if (bundle.containsKey("teamId")) {
                Team team = Team.getTeamWithId(realm, bundle.getInt("teamId"));
                if (team != null) {
                    report.setAggregate(true);
                    report.setTeam(realm.copyFromRealm(team));
                }
            }
        }

        // These label updates run last so they reflect whichever of the default, edit or team
        // paths filled the report.
        updateAggregateValue();
        updateDisplayFieldsValue();
        setupTravelModeDialog();
    }

    /**
     * Rebuilds every vehicle label from the id list. An id with no matching vehicle in Realm is
     * skipped, and the Realm is closed after the loop.
     */
    private void refreshVehicleLabels() {
        if (report.getCriteria().getVehicles().getIds().size() > 0) {
            vehiclesValue.setVisibility(View.GONE);
            vehicleLabels.setVisibility(View.VISIBLE);
            vehicleLabels.removeAllViews();
            vehicleLabels.clearLabels();

            Realm realm = RealmManager.getThreadRealm();
            for (Integer id : report.getCriteria().getVehicles().getIds()) {
                UserVehicle vehicle = UserVehicle.getUserVehicleByID(realm, id);
                if (vehicle != null) {
                    vehicleLabels.addLabelWithTag(vehicle.name(this, true), id.toString());
                }
            }

            RealmManager.closeForCurrentThread();
        } else {
            vehicleLabels.removeAllViews();
            vehiclesValue.setVisibility(View.VISIBLE);
            vehicleLabels.setVisibility(View.GONE);
        }
    }

    /**
     * Aggregation shows the capitalized team text; otherwise the owner's full name is shown, if
     * there is an owner.
     */
    private void updateAggregateValue() {
        if (report.getAggregate()) {
            String teamName = getString(R.string.report_aggregate_team);
            aggregateValue.setText(org.apache.commons.lang3.text.WordUtils.capitalize(teamName));
        } else if (report.getOwner() != null) {
            aggregateValue.setText(report.getOwner().getFullName());
        }
    }

    private void updateDisplayFieldsValue() {
        String title = getString(R.string.periodic_reports_displayfields);
        displayFieldsTitle.setText(title);
        displayFieldsValue.setText(localizedDisplayFields());
    }

    /**
     * Save is enabled only when criteria, dates, start and end are all non-null; otherwise it is
     * disabled and greyed out.
     */
    private void updateSaveButton() {
        if (report.getCriteria() != null && report.getCriteria().getDates() != null && report.getCriteria().getDates().getStart() != null && report.getCriteria().getDates().getEnd() != null) {
            save.setEnabled(true);
            save.setTextColor(ThemeUtils.resolveThemeColor(this, android.R.attr.textColorPrimary));
        } else {
            save.setEnabled(false);
            save.setTextColor(getResources().getColor(R.color.grayCECECE));
        }
    }

}
