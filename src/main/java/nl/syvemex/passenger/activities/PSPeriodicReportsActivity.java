package nl.syvemex.passenger.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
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

import io.realm.Realm;
import io.realm.RealmList;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.Tag;
import nl.syvemex.passenger.model.reports.Criteria;
import nl.syvemex.passenger.model.reports.ReportRule;
import nl.syvemex.passenger.model.reports.VehiclesCriteria;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.CustomScrollView;
import nl.syvemex.passenger.ui.WheelSelector;
import nl.syvemex.passenger.ui.LetterSpacingTextView;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;

import timber.log.Timber;

public class PSPeriodicReportsActivity extends PermissionActivity {


    @BindView(R.id.title) LetterSpacingTextView title;
    @BindView(R.id.name) TextView name;
    @BindView(R.id.name_et) EditText nameET;
    @BindView(R.id.enable_report_text_view) TextView enableReportTV;
    @BindView(R.id.switcher) Switch switcher;
    @BindView(R.id.report_details) LinearLayout reportDetails;
    @BindView(R.id.aggregate_title) TextView aggregateTitle;
    @BindView(R.id.vehicles_container) LinearLayout containerVehicles;
    @BindView(R.id.frequencyTV) TextView frequencyTV;
    @BindView(R.id.frequency) TextView frequency;
    @BindView(R.id.onTextView) TextView onTextView;
    @BindView(R.id.dateToGenerateOn) TextView dateToGenerateOn;
    @BindView(R.id.filter_display_fields) TextView filterDisplayFields;
    @BindView(R.id.filter_display_fields_label) TextView filterDisplayFieldsTitle;
    @BindView(R.id.addTags) TextView addTags;
    @BindView(R.id.filter_vehicles) TextView filterVehicles;
    @BindView(R.id.filter_vehicles_label) TextView filterVehiclesTitle;
    @BindView(R.id.wheelViewContainerDate) LinearLayout wheelViewContainerDate;
    @BindView(R.id.wheelViewContainerFrequency) LinearLayout wheelViewContainerFrequency;
    @BindView(R.id.wheelViewContainerAggregate) LinearLayout wheelViewContainerAggregate;
    @BindView(R.id.container) RelativeLayout container;
    @BindView(R.id.loader) AnimatedImageView loader;
    @BindView(R.id.save) RelativeLayout save;
    @BindView(R.id.on_date_container) RelativeLayout onDateContainer;
    @BindView(R.id.monthly_switcher) ImageView monthlySwitcher;
    @BindView(R.id.focus_stealer) TextView focusStealer;
    @BindView(R.id.scroll_view) CustomScrollView scrollView;

    /**
     * The frequency options: weekly, monthly, quarterly and yearly
     */
    ArrayList frequencyOptions;

    /**
     * The days of the month offered for a monthly report
     */
    ArrayList dateOptions;

    /**
     * The ordinals (first to last) offered for a monthly report on a weekday
     */
    ArrayList ordinalNames;

    /**
     * The names of the weekdays
     */
    ArrayList weekdayNames;

    /**
     * The names of the months
     */
    ArrayList monthNames;

    /**
     * An array list containing the options for the user to select from
     * "individual" and "team"
     */
    ArrayList aggregateOptions;

    /**
     * The wheel selector for the frequency
     */
    WheelSelector frequencyWheel;

    /**
     * The wheel selector for the date
     */
    WheelSelector dateWheel;

    /**
     * The wheel selector for the aggregate option
     */
    WheelSelector aggregateWheel;

    /**
     * The report we create or load
     */
    ReportRule reportRule;

    /**
     * The id of the report. Can be null, in which case this activity is used to create a new report.
     */
    Integer reportId;

    /**
     * The default display fields for a new report
     */
    RealmList displayFields;

    /**
     * The typeface for the vehicle names, if set
     */
    Typeface typeface;

    /**
     * Display field labels as shown after loading. Set by loadReportRule.
     */
    String originalDisplayFields;
    /** All vehicles this report is for */
    ArrayList selectedVehicleIds = new ArrayList<>();

    /**
     * Vehicle ids as loaded, compared after sorting in hasUnsavedChanges.
     */
    ArrayList originalVehicleIds = new ArrayList<>();
    /** When monthlyMode == 0, the day selected in the date picker is in reference to the date.
     * When monthlyMode == 1, the day selected in the date picker is in reference to the month.
     * Default = 0.
     */
    Integer monthlyMode = 0;
    /**
     * Values for monthlyMode. Compare with equals, since monthlyMode is an Integer.
     */
    private final Integer modeOff = 0;
    private final Integer modeOn = 1;

    /**
     * Day-of-month ranges, one per entry of ordinalNames and in the same order, so the ordinal's
     * index picks its range: first → "1-7", second → "8-14". The fifth entry stands for the last
     * ordinal. loadReportRule maps a range back with indexOf, so a stored range must equal one of
     * these strings exactly.
     */
    private static ArrayList monthDayRanges = new ArrayList<String>() {{
        add("1-7");
        add("8-14");
        add("15-21");
        add("22-28");
        add("25-31");
    }};

    /**
     * Preselected wheel values, set by loadReportRule for the ordinal and yearly cases.
     */
    private String selectedOrdinal = null;
    private String selectedWeekday = null;
    private String selectedMonth = null;
    private String selectedDay = null;

    /**
     * Aggregate setting as loaded, compared with reportRule in hasUnsavedChanges.
     */
    boolean aggregateTeam = false;

    private String originalTags = null;
    /**
     * Snapshots taken at the end of loadReportRule. They stay null for a new report.
     */
    private String originalFrequency = null;
    private String originalDate = null;


    private void setupTitle() {
        title.setText(getString(R.string.periodic_reports).toUpperCase());
        title.setLetterSpacing(5f);
    }

    /**
     * Updates the criteria vehicles field on a report
     */
    private void updateCriteriaVehicles() {
        // A fresh VehiclesCriteria is built each time, so the stored ids always equal the current
        // selection. With nothing selected they stay empty.
        VehiclesCriteria vehiclesCriteria = new VehiclesCriteria();

        if (selectedVehicleIds != null && selectedVehicleIds.size() > 0) {

            for (Integer vehicleId : (ArrayList<Integer>)selectedVehicleIds) {
                vehiclesCriteria.getIds().add(vehicleId);
            }
        }

        if (reportRule.getCriteria() == null) {
            reportRule.setCriteria(new Criteria());
        }

        reportRule.getCriteria().setVehicles(vehiclesCriteria);
    }

    /**
     * Populates the display fields with the default values
     */
    private void initDisplayFields() {
        displayFields = new RealmList<String>();
        displayFields.add("id");
        displayFields.add("startdate");
        displayFields.add("starttime");
        displayFields.add("addressfrom");
        displayFields.add("endtime");
        displayFields.add("addressto");
        displayFields.add("travelmode");
        displayFields.add("vehicle");
        displayFields.add("notes");
        displayFields.add("distance");
        displayFields.add("approval_status");
        displayFields.add("expenses");
    }


    /**
     * Represents a brand new report
     */
    private void setupNewReport() {
        reportRule = new ReportRule();
        reportRule.setEnabled(true);
        reportRule.setName(getString(R.string.periodic_reports_newreport));

        Criteria criteria = new Criteria();
        criteria.setDisplay_fields(this.displayFields);
        reportRule.setCriteria(criteria);

        filterDisplayFields.setText(localizedDisplayFields(reportRule));

        this.frequency.setText(getString(R.string.monthly));
        // A new report starts monthly on the 1st. With monthlyMode 0, the schedule below comes out
        // as ["*", "1", "*"].
        this.dateToGenerateOn.setText((String)this.dateOptions.get(0));

        // Must come after both labels are set, because the schedule is read back from them.
        reportRule.setFrequency(buildFrequencySchedule());
    }

    /**
     * Adds the vehicle view with the given vehicle info.
     *
     * @param vehicleId The id of the vehicle to create the view for.
     */
    private void addVehicleView(Realm realm, final Integer vehicleId) {
       try {

           UserVehicle v = UserVehicle.getUserVehicleByID(realm, vehicleId);

           // Create the view.
           final RelativeLayout vehicleView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.reports_vehicle_view, null, false);

           // Add the vehicle name;
           TextView vehicleLabel = vehicleView.findViewById(R.id.name);
           vehicleLabel.setText(v.name(PSPeriodicReportsActivity.this, true));
           if (typeface != null) {
               vehicleLabel.setTypeface(typeface);
           }

           // Set the delete button on click listener.
           ImageView delete = vehicleView.findViewById(R.id.delete);
           delete.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   containerVehicles.removeView(vehicleView);
                   // vehicleId is an Integer, so this removes by value rather than by position.
                   selectedVehicleIds.remove(vehicleId);
               }
           });

           // Add the vehicle view.
           containerVehicles.addView(vehicleView);

       } catch (Exception e) {
           Timber.tag("psngr.reports").d(e, "ERROR PeriodicReports.createVehicleView");
       }
    }

    /**
     * Constructs a frequency schedule for the report based on the selection
     * in the frequency and date wheels.
     *
     * @return RealmList of String A frequency schedule for the report rule.
     */
    private RealmList buildFrequencySchedule() {
        // Init the frequency schedule.
        RealmList frequencySchedule = new RealmList();

        // Add day of week.
        frequencySchedule.add("*");

        // Add day of month.
        frequencySchedule.add("*");

        // Add month.
        frequencySchedule.add("*");

        // The schedule has three slots: day of week, day of month and month, where "*" means any.
        // Weekly matches the label exactly against weekdayNames. Index 0 is sent as "7" and every
        // other index as itself, so the second weekday gives ["1", "*", "*"]. loadReportRule
        // undoes this with % 7, so the mapping depends on the order built in initOptionLists.
        if (frequency.getText().toString().contentEquals(getString(R.string.weekly))) { // run this report weekly.
            for (int i = 0; i < this.weekdayNames.size(); i++) {
                if (dateToGenerateOn.getText().toString().contentEquals((String) weekdayNames.get(i))) {
                    // The first weekday (index 0) is sent as 7.
                    if (i == 0) {
                        frequencySchedule.set(0, "7");
                    }
                    else {
                        frequencySchedule.set(0, String.valueOf(i));
                    }
                    break;
                }
            }
        }else if (frequency.getText().toString().contentEquals(getString(R.string.monthly))) {
            // In ordinal mode the label holds an ordinal and a weekday, so each is found with
            // contains rather than an exact match. Slot 0 gets the weekday number as in the weekly
            // case and slot 1 the day range of the ordinal. For example, the second ordinal with
            // weekday index 2 gives ["2", "8-14", "*"].
            if (!monthlyMode.equals(modeOff)) { // run this report monthly on an ordinal weekday.
                for (int i = 0; i < weekdayNames.size(); i++) {
                    if (dateToGenerateOn.getText().toString().contains((String) weekdayNames.get(i))) {
                        // The first weekday (index 0) is sent as 7.
                        if (i == 0) {
                            frequencySchedule.set(0, "7");
                        } else {
                            frequencySchedule.set(0, String.valueOf(i));
                        }
                        break;
                    }
                }

                for (int i = 0; i < ordinalNames.size(); i++) {
                    if (dateToGenerateOn.getText().toString().contains((String) ordinalNames.get(i))) {
                        frequencySchedule.set(1, monthDayRanges.get(Integer.valueOf( String.valueOf(i))));
                        break;
                    }
                }
            } else { // run this report on the given date monthly.
                // The day options start at the 1st, so index i stands for day i + 1; index 14
                // gives ["*", "15", "*"].
                for (int i = 0; i < this.dateOptions.size(); i++) {
                    if (dateToGenerateOn.getText().toString().contentEquals((String) this.dateOptions.get(i))) {
                        frequencySchedule.set(1, String.valueOf(i+1));
                        break;
                    }
                }
            }
        } else if (frequency.getText().toString().contentEquals(getString(R.string.quarterly))){
            // First day of every third month.
            frequencySchedule.set(1, "1");
            frequencySchedule.set(2, "*/3");
        } else {
            // For yearly, the month slot is the 1-based position of the month name found in the
            // label, and the day slot is the number left in it. A label of the third month
            // followed by " 5" gives ["*", "5", "3"]. If the digits don't form a number from 1 to
            // 31, slot 1 stays "*".
            for (int i = 0; i < monthNames.size(); i++) {
                if (dateToGenerateOn.getText().toString().contains((String) monthNames.get(i))) {
                    frequencySchedule.set(2, String.valueOf(i+1));
                    break;
                }
            }

            for (int i = 1; i < 32; i++) {
                // Stripping everything but digits and dots leaves only the day, so "<month> 12"
                // compares equal to "12".
                if (dateToGenerateOn.getText().toString().replaceAll("[^\\d.]", "").contentEquals(String.valueOf(i))) {
                    frequencySchedule.set(1, String.valueOf(i));
                    break;
                }
            }
        }

        return frequencySchedule;
    }

    /**
     * Checks if the report has unsaved changes.
     *
     * @return True if there are unsaved changes, false otherwise.
     */
    private boolean hasUnsavedChanges() {
        // Sort the selectedVehicleIds & originalVehicleIds before comparing the two by their intrinsic ordering (Natural ordering)
        Collections.sort(selectedVehicleIds, new Comparator<Integer>() {
            @Override
            public int compare(Integer firstInt, Integer secondInt) {
                //ascending order
                return firstInt.compareTo(secondInt);
            }
        });

        Collections.sort(originalVehicleIds, new Comparator<Integer>() {
            @Override
            public int compare(Integer firstInt, Integer secondInt) {
                //ascending order
                return firstInt.compareTo(secondInt);
            }
        });

        // The original* values are set only in loadReportRule. save() is the only caller and runs
        // only when reportId is set, so they are filled by then. Aggregate is compared with the
        // value captured at load, because selectAggregate writes reportRule directly.
        return !nameET.getText().toString().equals(reportRule.getName()) ||
                switcher.isChecked() != reportRule.getEnabled() ||
                !selectedVehicleIds.equals(originalVehicleIds) ||
                !originalTags.equals(addTags.getText()) ||
                !originalFrequency.equals(frequency.getText()) ||
                !originalDate.equals(dateToGenerateOn.getText()) ||
                !originalDisplayFields.equals(filterDisplayFields.getText().toString()) ||
                reportRule.getAggregate().booleanValue() != aggregateTeam;
    }


    /**
     * Hides the keyboard of the name edit text.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(nameET.getWindowToken(), 0);
    }

    /**
     * Changes state to hide the keyboard if the focus is on the name text
     * box and the user taps on a different area in the activity
     *
     * @param v     The view representing the container
     * @param event The event that caused this method to be called
     */
    private boolean onContainerTouch(View v, MotionEvent event) {
        clearFocusAndHideKeyboard();
        closeWheels();

        // Returns false so the touch isn't consumed.
        return false;
    }

    /**
     * Closes the wheel selectors when the user focuses the name text
     * box, by tapping on it.
     *
     * @param v           The view representing the text field
     * @param isFocused,  whether the text field has focus
     */
    private void onNameFocusChange(View v, boolean isFocused) {
        if (isFocused) {
            closeWheels();
        }
    }

    /**
     * Hides the keyboard when the scroll view scrolls
     */

    private void onScrollHideKeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(nameET.getWindowToken(), 0);
    }

    /**
     * Updates the UI based on changes to the enabled state of the report
     *
     * @param buttonView The button that triggered the change
     * @param isChecked Whether the button is checked or not
     */
    private void onEnabledChanged(CompoundButton buttonView, boolean isChecked) {
        PassengerUtils.tintSwitch(this, isChecked, switcher);

        if (isChecked) {
            enableReportTV.setText(getString(R.string.periodic_reports_enabled));
            reportDetails.setVisibility(View.VISIBLE);

        } else {
            enableReportTV.setText(getString(R.string.periodic_reports_disabled));
            // The report details are hidden while the report is disabled.
            reportDetails.setVisibility(View.GONE);
        }
    }


    /**
     * Localizes a report rules display fields
     *
     * This code takes a comma delimited list of field keys and displays a comma delimited list of localized field labels.
     *
     * Implementation detail:  The API uses keys but the UI shows labels
     */
    private String localizedDisplayFields(ReportRule report) {
        String fieldDescriptions = "";
        try {
            // Localized labels, in the same order as the keys below
            String fieldLabels = getString(R.string.report_fields);

                // Keys are paired by position with the comma-separated labels of
                // R.string.report_fields, so both lists must keep the same order and length. Fewer
                // labels make the loop throw, which is caught below and yields an empty string.
                String prefixes = "addressfrom,addressto,approval_status,cityfrom,cityto,distance,duration,emissions,end_odometer,endtime,rate,expenses,id,notes,revisions,startdate,start_odometer,starttime,tags,travelmode,vehicle";
                String[] displayLabels = fieldLabels.split(",");
                String[] displayPrefixes = prefixes.split(",");

                HashMap<String, String> displays = new HashMap<>();
                for (int i = 0; i < displayPrefixes.length; i++) {
                    displays.put(displayPrefixes[i], displayLabels[i]);
                }

                // Labels follow the order of the report's display fields, not the order of the key
                // list. Keys ["id", "distance"] give "<id label>, <distance label>, " before the
                // trailing separator is removed.
                for (String prefix : report.getCriteria().getDisplay_fields()) {
                    fieldDescriptions += displays.get(prefix) + ", ";
                }

                // Remove the trailing separator.
                fieldDescriptions = fieldDescriptions.replaceAll(", $", "");

        } catch (Exception e) {
            Timber.tag("psngr.reports").d(e, "ERROR PeriodicReports.localizedDisplayFields");
            return "";
        }

        return fieldDescriptions;
    }

    private void initOptionLists() {
        this.monthNames = new ArrayList();
        this.frequencyOptions = new ArrayList();
        this.ordinalNames = new ArrayList();
        this.frequencyOptions.addAll(Arrays.asList( getString(R.string.weekly), getString(R.string.monthly), getString(R.string.quarterly), getString(R.string.yearly)));
        this.ordinalNames.addAll(Arrays.asList(getString(R.string.first), getString(R.string.second),
                getString(R.string.third), getString(R.string.fourth), getString(R.string.last)));
        this.aggregateOptions = new ArrayList();
        this.aggregateOptions.addAll(Arrays.asList(getString(R.string.report_aggregate_individual), getString(R.string.report_aggregate_team)));

        this.dateOptions = new ArrayList();
        weekdayNames = new ArrayList();

        // Build the days of the month list
        for (int i = 1; i < 32; i++) {
            // Entry i - 1 holds the label for day i, so entry 0 is the 1st. buildFrequencySchedule
            // and loadReportRule convert with this offset.
            this.dateOptions.add(getString(R.string.periodic_reports_on_date_month, i + PassengerUtils.getOrdinal(this,i)));
        }
        Calendar cal = Calendar.getInstance();
        DateFormat dayFormat = new SimpleDateFormat("EEEE");
        // Setting the first day of the week and adding 7 days keeps that weekday, so index 0 holds
        // the locale's first day of the week. The loop below then adds the six days that follow
        // it. Both buildFrequencySchedule and loadReportRule depend on this order.
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        cal.add(Calendar.DAY_OF_WEEK, 7);
        weekdayNames.add(dayFormat.format(cal.getTime()));
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        for (int i = 0; i < 6; i++) {
            cal.add(Calendar.DAY_OF_WEEK, 1);
            weekdayNames.add(dayFormat.format(cal.getTime()));
        }
        // Index i stands for month i + 1 in the schedule.
        String[] calendarMonthNames = new DateFormatSymbols().getMonths();
        this.monthNames.addAll(Arrays.asList(calendarMonthNames));
    }

    /**
     * Updates tags field in criteria to correspond to any tags set by the user
     *
     */
    private void updateTags(){
        ArrayList mTags = new ArrayList();

        String tags = addTags.getText().toString();

        if (!tags.isEmpty()) {

            // Remove empty "tags" from list.
            String[] tagsArrayOnlyTags = tags.split("#");
            // Splitting "#work #trip " on "#" gives "", "work " and "trip ". The blank piece is
            // dropped and the rest trimmed.
            for (int i = 0; i < tagsArrayOnlyTags.length; i++) {
                if (!tagsArrayOnlyTags[i].trim().isEmpty()) {
                    mTags.add("#" + tagsArrayOnlyTags[i].trim());
                }
            }
        }

        RealmList<Tag> tagSet = new RealmList<Tag>();
        if (mTags.size() > 0) {
            for (String tag : (ArrayList<String>) mTags) {
                // The "#" added above comes off again, so each tag is stored by its bare name,
                // e.g. "work", used for both arguments of Tag.
                String tagName = tag
                        .replace("#", "");
                tagSet.add(new Tag(tagName, tagName));
            }
        }
        // The tags are always replaced, so an empty field clears them on save.
        reportRule.getCriteria().setTags(tagSet);

    }

    /**
     * Sets up the listeners for this activity and loads or sets up the report
     */
     private void setupListeners() {

        // Must run before setupNewReport, which attaches these defaults to a new report.
        initDisplayFields();

        // Runs 100 ms later on the main thread rather than during onCreate.
        new Handler().postDelayed(this::hideKeyboard, 100);

        container.setOnTouchListener(this::onContainerTouch);

        nameET.setOnFocusChangeListener(this::onNameFocusChange);

        scrollView.getViewTreeObserver().addOnScrollChangedListener(this::onScrollHideKeyboard);

        initOptionLists();
        
        // Both branches read the option lists and the default display fields, so initDisplayFields
        // and initOptionLists must run first. The switcher listener is attached only after this,
        // so the setChecked in loadReportRule doesn't fire onEnabledChanged. For that reason
        // loadReportRule sets the enabled text itself.
        if (reportId != null) {
            // Load the report.
            loadReportRule();
        } else {
            // Show back icon.
            findViewById(R.id.back_button_iv).setVisibility(View.VISIBLE);

            // Setup a new report.
            setupNewReport();
        }

        // Set switcher on checked changed listener.
        switcher.setOnCheckedChangeListener(this::onEnabledChanged);
    }

    /**
     * Builds and shows the date wheel for the selected frequency, preselecting the current date label.
     */
    public void showDateWheel() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nameET.getWindowToken(), 0);

        // Update UI.
        if (!frequency.getText().toString().contentEquals(getString(R.string.weekly)) && (!frequency.getText().toString().contentEquals(getString(R.string.monthly)) || !monthlyMode.equals(modeOff))) {
            // Two-wheel branch. Yearly and quarterly show month names and days, and monthly in
            // ordinal mode shows ordinals and weekdays. Weekly and monthly-by-date take the
            // single-wheel branch below.
            ArrayList items = new ArrayList(this.monthNames);
            Integer defaultSelectedIndex = 0;
            // translate is false only in the ordinal case, and it also selects which preselect
            // block runs below.
            boolean translate = true;
            if (frequency.getText().toString().contentEquals(getString(R.string.monthly))) { // Monthly: ordinal and weekday
                translate = false;
                items = new ArrayList(this.ordinalNames);
            }
            dateWheel = new WheelSelector(this, wheelViewContainerDate, defaultSelectedIndex, items, translate, weekdayNames, new StringSelectionListener() {
                @Override
                public void onStringSelected(String input) {
                    dateToGenerateOn.setText(input);
                }
            });

            if (translate) { // Yearly: month and day of month
                this.dateWheel.setFirstValue(selectedMonth);
                this.dateWheel.setSecondValue(selectedDay);

                ArrayList secondItems = new ArrayList(); //List of calendar days

                for (int i = 0; i < this.monthNames.size(); i++) {
                    if (dateToGenerateOn.getText().toString().contains((String) this.monthNames.get(i))) {
                        this.dateWheel.getFirstWheel().setSelection(i);

                        secondItems.clear();

                        // Days are counted for that month in the current year, so February gives
                        // 28 or 29. The list is used only to find the wheel position of the day in
                        // the label: "5" is position 4.
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.MONTH, i);
                        int lastDayofMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                        for (int j = 1; j <= lastDayofMonth; j++) {
                            secondItems.add(String.valueOf(j));
                        }
                        break;
                    }
                }

                for (int j = 0; j < secondItems.size(); j++) {
                    if (dateToGenerateOn.getText().toString().replaceAll("[^\\d.]", "").contentEquals((String) secondItems.get(j))) {
                        this.dateWheel.getSecondWheel().setSelection(j);
                        break;
                    }
                }
            } else {
                this.dateWheel.setFirstValue(selectedOrdinal);
                this.dateWheel.setSecondValue(selectedWeekday);

                for (int i = 0; i < this.ordinalNames.size(); i++) {
                    if (dateToGenerateOn.getText().toString().contains((String) this.ordinalNames.get(i))) {
                        this.dateWheel.getFirstWheel().setSelection(i);
                        break;
                    }
                }

                for (int j = 0; j < this.weekdayNames.size(); j++) {
                    if (dateToGenerateOn.getText().toString().contains((String) this.weekdayNames.get(j))) {
                        this.dateWheel.getSecondWheel().setSelection(j);
                        break;
                    }
                }
            }
        } else {
            Integer defaultSelectedIndex = 0;
            // Single wheel: weekdays when weekly, otherwise the 31 day options.
            ArrayList items = new ArrayList(this.dateOptions);

            if (frequency.getText().toString().contentEquals(getString(R.string.weekly))) {
                items = new ArrayList(weekdayNames);
            }

            dateWheel = new WheelSelector(this, wheelViewContainerDate, defaultSelectedIndex, items, new StringSelectionListener() {
                @Override
                public void onStringSelected(String input) {
                dateToGenerateOn.setText(input);
                }
            });

            if (frequency.getText().toString().contentEquals(getString(R.string.weekly))) {
                this.dateWheel.setFirstValue(null);
                this.dateWheel.setSecondValue(null);

                 for (int i = 0; i < this.weekdayNames.size(); i++) {
                    if (dateToGenerateOn.getText().toString().contentEquals((String) this.weekdayNames.get(i))) {
                        this.dateWheel.getFirstWheel().setSelection(i);
                        break;
                    }
                }
            } else {
                 for (int i = 0; i < this.dateOptions.size(); i++) {
                    if (dateToGenerateOn.getText().toString().contentEquals((String) this.dateOptions.get(i))) {
                        this.dateWheel.getFirstWheel().setSelection(i);
                        break;
                    }
                }
            }
        }


        disableScrollWhileTouchingWheel(dateWheel);

        // Expanded only when collapsed.
        if (this.wheelViewContainerDate.getVisibility() == View.GONE) {
            PassengerUtils.expandAndSwap(this.wheelViewContainerDate, null, null, null);
        }
    }


    @OnClick(R.id.addTags) public void addTags() {
        closeWheels();

        Intent i = new Intent(this, PSTagsActivity.class); // Tags Activity

        String tagsSet = addTags.getText().toString();

        // An empty string is sent rather than leaving the extra out.
        if (!tagsSet.isEmpty()) {
            i.putExtra("tagsSet", tagsSet);
        } else {
            i.putExtra("tagsSet", "");
        }

        startActivityForResult(i, PSNewJourneyActivity.TAGS_REQUEST_CODE);

        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
    }

    @OnClick(R.id.filter_vehicles) public void addVehicle() {

        // Close wheel.
        closeWheels();

        // Start activity;
        Intent intent = new Intent(this, PSTimelineFragmentsActivity.class);
        intent.putExtra("type", MainTab.VEHICLES.getValue());
        intent.putExtra("fromPlanning", 1);
        startActivityForResult(intent, AppState.requestCode12034);
    }

    /**
     * Also finishes after the default back handling.
     */
    @OnClick(R.id.back_button_iv) public void backPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Creates a new report rule
     */
    public void createReport() {
        // Disabled until the callback so a second tap can't send a second create. It is re-enabled
        // before finishing.
        save.setEnabled(false);
        reportRule.setName(nameET.getText().toString());
        reportRule.setEnabled(switcher.isChecked());

        // Schedule, vehicles and tags are taken from the UI only now, just before sending.
        reportRule.setFrequency(buildFrequencySchedule());
        updateCriteriaVehicles();
        updateTags();
        reportRule.createReport(PSPeriodicReportsActivity.this, loader, new StringSelectionListener() {
            @Override
            public void onStringSelected(String input) {
                save.setEnabled(true);
                // The confirmation is stored only when the response text contains "true". The
                // activity closes either way.
                if (input != null && input.contains("true")) {
                    PSApplicationClass.getInstance().userToken = getString(R.string.confirmation_saved);
                }

                finish();
            }
        });
    }

    public void closeWheels() {
        // Each container is emptied only when its collapse finishes, through the callback.
        PassengerUtils.collapseAndSwap(wheelViewContainerDate, null, null, new StringSelectionListener() {
            @Override
            public void onStringSelected(String input) {
                wheelViewContainerDate.removeAllViews();
            }
        });

        PassengerUtils.collapseAndSwap(wheelViewContainerFrequency, null, null, new StringSelectionListener() {
            @Override
            public void onStringSelected(String input) {
                wheelViewContainerFrequency.removeAllViews();
            }
        });

        PassengerUtils.collapseAndSwap(wheelViewContainerAggregate, null, null, new StringSelectionListener() {
            @Override
            public void onStringSelected(String input) {
                wheelViewContainerAggregate.removeAllViews();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == AppState.requestCode12034) { // Vehicle selection callback.
                    Bundle bundle = data.getExtras();

                    if (bundle != null && bundle.containsKey("id")) {

                        Integer vehicleId = bundle.getInt("id");

                        // Picking a vehicle that is already in the list does nothing.
                        if (!selectedVehicleIds.contains(vehicleId)) {

                            // Add it to the vehicle list.
                            selectedVehicleIds.add(vehicleId);

                            // Create the view for the vehicle.
                            addVehicleView(RealmManager.getThreadRealm(), vehicleId);
                            // Closed only after addVehicleView, which reads the vehicle name from
                            // this realm.
                            RealmManager.closeForCurrentThread();

                            // Scroll to the bottom.
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.fullScroll(View.FOCUS_DOWN);
                                }
                            });
                        }
                    }
                } else if (requestCode == PSNewJourneyActivity.TAGS_REQUEST_CODE) { // From Tags Activity callback.
                    Bundle bundle = data.getExtras();

                    if (bundle != null && bundle.containsKey(PSNewJourneyActivity.TAG_STRING_KEY)) {
                        String tagBuilder = bundle.getString(PSNewJourneyActivity.TAG_STRING_KEY);

                        // A whitespace-only result clears the field.
                        if (tagBuilder.trim().isEmpty()) {
                            addTags.setText(null);
                        } else {
                            addTags.setText(tagBuilder);
                        }

                        // Make sure the text is aligned to the left.
                        addTags.setGravity(Gravity.LEFT);
                    }
                } else if (requestCode == PSNewJourneyActivity.ALT_REQUEST_CODE) {
                    // Get the bundle on returning from the tag activity.
                    Bundle bundle = data.getExtras();

                    // Check if the bundle exists and contains the appropriate key.
                    if (bundle != null && bundle.containsKey(PSNewJourneyActivity.TAG_STRING_KEY)) {

                        // Get the returned field keys, trimming surrounding whitespace.
                        String fields =
                                bundle.getString(PSNewJourneyActivity.TAG_STRING_KEY).trim();

                        // Check if a field has been selected.
                        if (!fields.isEmpty()) {
                            // The returned keys are split on single spaces. The report's display
                            // fields are replaced only when the result is non-empty.
                            RealmList fieldList = new RealmList(fields.split(" "));
                                if(fieldList.size()>0) {
                                    reportRule.getCriteria().setDisplay_fields(fieldList);
                                }

                            // Update display text.
                            filterDisplayFields.setText(localizedDisplayFields(reportRule));
                        }
                    }
                }
            }  catch (Exception e) {
                Timber.tag("psngr.reports").d(e, "ERROR PeriodicReports.onActivityResult");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_periodic_reports);

        // Butter knife it.
        ButterKnife.bind(this);

        // Lock the activity orientation to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Set the title.
        setupTitle();

        // Get the passed on report id (Can also be null). If we got a report id,
        // then we load the report with the given id.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("id")) {
                // This extra alone decides whether the activity edits an existing report or
                // creates one.
                reportId = bundle.getInt("id");
            }
        }

        // Set up hide keyboard, touch listener, switcher listener and load the report if we have a report id.
        setupListeners();
    }

    /**
     * Loads the report rule with the report id from the database and fills in the UI
     */
    public void loadReportRule() {
        Realm realm = RealmManager.getThreadRealm();
        ReportRule report = ReportRule.getReportRuleWithId(realm, reportId);
        PSUser user = PSUser.current(realm, this);

        // The aggregate choice is hidden when the user has no current team.
        if(user!=null && user.hasCurrentTeam() == null){
            RelativeLayout aggregateLayout = findViewById(R.id.aggregate_container);
            aggregateLayout.setVisibility(View.GONE);
        }

        onTextView.setVisibility(View.VISIBLE);
        onDateContainer.setVisibility(View.VISIBLE);

        // Hidden here and shown again only for the two monthly schedule shapes below.
        monthlySwitcher.setVisibility(View.GONE);

        PassengerUtils.tintSwitch(this, report.getEnabled(), switcher);
        // The listener isn't attached yet, so tinting is done here directly instead of through
        // onEnabledChanged.
        switcher.setChecked(report.getEnabled());

        nameET.setText(report.getName());

        // The selection and rows are rebuilt from the stored criteria. Each loaded id goes into
        // both the original and the selected list.
        selectedVehicleIds.clear();
        containerVehicles.removeAllViews();
        if (report.getCriteria() != null) {
            Criteria criteria = report.getCriteria();
            if (criteria.getVehicles() != null && criteria.getVehicles().getIds() != null && criteria.getVehicles().getIds().size() > 0) {
                // Show each vehicle.
                for (Integer vehicleId : criteria.getVehicles().getIds()) {
                    originalVehicleIds.add(vehicleId);
                    selectedVehicleIds.add(vehicleId);
                    addVehicleView(report.getRealm(), vehicleId);
                }
            }

            if (criteria.getTags() != null && criteria.getTags().size() > 0) {
                String tagBuilder = "";
                for (Tag tag : criteria.getTags()) {
                    // Each tag becomes "#name ", e.g. "#work #trip ", which is the format
                    // updateTags parses back.
                    tagBuilder = tagBuilder + "#" + tag.getName() + " ";
                }

                addTags.setText(tagBuilder);
                addTags.setGravity(Gravity.LEFT);
            }

            filterDisplayFields.setText(localizedDisplayFields(report));
        }
        originalDisplayFields = filterDisplayFields.getText().toString();

        RealmList<String> frequency = report.getFrequency();
        // The checks run in this order and the first match wins. An all-"*" schedule matches the
        // weekly case before the monthly-by-date case. A schedule that isn't exactly three slots
        // long falls to the weekly default at the end.
        if (frequency != null && frequency.size() == 3) {
            if (frequency.get(1).contentEquals("*") && frequency.get(2).contentEquals("*")) { // this is a weekly report.
                this.frequency.setText((String) this.frequencyOptions.get(0));

                int weekdayIdx = 0;

                if (frequency.get(0) != null) {
                    try {
                        // "7" % 7 gives 0, the first weekday name, which undoes the "7" sent for
                        // index 0. A slot that isn't a number, such as "*", leaves index 0.
                        weekdayIdx = Integer.valueOf(frequency.get(0)) % 7;
                    } catch (Exception e) {

                    }
                }

                dateToGenerateOn.setText((String) weekdayNames.get(weekdayIdx));
            } else if (!frequency.get(0).contentEquals("*") && !frequency.get(1).contentEquals("*") && frequency.get(2).contentEquals("*")) { // this is a monthly report run on an ordinal weekday.
                monthlySwitcher.setVisibility(View.VISIBLE);

                monthlyMode = modeOn;
                this.frequency.setText((String) this.frequencyOptions.get(1));

                int weekdayIdx = 0;
                int ordinalIdx = 0; // First 1st second 2nd etc...


                // A day range such as "8-14" maps to its ordinal.
                if (frequency.get(1) != null) {
                    try {
                        // A range such as "8-14" is looked up in monthDayRanges. A plain number n
                        // is read as the n-th ordinal, so "2" gives index 1.
                        if (frequency.get(1).contains("-")) {
                            ordinalIdx = this.monthDayRanges.indexOf(frequency.get(1));
                        } else {
                            ordinalIdx = Integer.valueOf(frequency.get(1)) - 1;
                        }
                    } catch (Exception e) {

                    }
                }

                if (frequency.get(0) != null) {
                    try {
                        weekdayIdx = Integer.valueOf(frequency.get(0)) % 7;
                    } catch (Exception e) {

                    }
                }

                // These preselect the ordinal and weekday wheels in showDateWheel.
                selectedOrdinal = (String) ordinalNames.get(ordinalIdx);
                selectedWeekday = (String) weekdayNames.get(weekdayIdx);

                dateToGenerateOn.setText((String) ordinalNames.get(ordinalIdx) + " " + (String) weekdayNames.get(weekdayIdx));
            } else if (frequency.get(0).contentEquals("*") && frequency.get(2).contentEquals("*")) { // this is a monthly report run on the ith day of the month.
                monthlySwitcher.setVisibility(View.VISIBLE);
                this.frequency.setText((String) this.frequencyOptions.get(1));

                int monthIdx = 0;

                if (frequency.get(1) != null) {
                    try {
                        // The day slot is 1-based while dateOptions starts at the 1st, so "15"
                        // gives index 14.
                        monthIdx = Integer.valueOf(frequency.get(1)) - 1;
                    } catch (Exception e) {

                    }
                }

                dateToGenerateOn.setText((String) this.dateOptions.get(monthIdx));
            } else if (frequency.get(0).contentEquals("*") && frequency.get(2).contentEquals("*/3")) { // this is a quarterly report
                monthlySwitcher.setVisibility(View.GONE);
                this.frequency.setText((String) this.frequencyOptions.get(2));
                onTextView.setVisibility(View.GONE);
                onDateContainer.setVisibility(View.GONE);
            }else { // this is a yearly report. [2] defines month, [1] defines day of month.
                this.frequency.setText((String) this.frequencyOptions.get(3));

                int monthIdx = 0;
                int dayIdx = 1;

                if (frequency.get(2) != null) {
                    try {
                        // The month slot is 1-based and monthNames is 0-based, so "3" gives index
                        // 2.
                        monthIdx = Integer.valueOf(frequency.get(2)) - 1;
                    } catch (Exception e) {
                    }
                }

                if (frequency.get(1) != null) {
                    try {
                        // dayIdx holds the day number itself, not a position, and stays 1 when the
                        // slot isn't a number.
                        dayIdx = Integer.valueOf(frequency.get(1));
                    } catch (Exception e) {
                    }
                }

                // These preselect the two wheels when showDateWheel opens in yearly mode.
                selectedMonth = (String) monthNames.get(monthIdx);
                selectedDay = ""+dayIdx;

                dateToGenerateOn.setText((String) monthNames.get(monthIdx) + " " + dayIdx);
            }
        } else {
            this.frequency.setText((String) this.frequencyOptions.get(0));
            dateToGenerateOn.setText((String) this.weekdayNames.get(0));
        }

        // Remember the loaded values to detect unsaved changes.
        this.originalTags = addTags.getText().toString();
        this.originalFrequency = this.frequency.getText().toString();
        this.originalDate = this.dateToGenerateOn.getText().toString();

        // Kept so hasUnsavedChanges can tell whether selectAggregate changed reportRule since
        // loading.
        aggregateTeam = report.getAggregate();

         // Hide back icon.
        findViewById(R.id.back_button_iv).setVisibility(View.GONE);

        // Create a copy of the report rule.
        reportRule = new ReportRule(report);

        // Set the enabled string.
        if (report.getEnabled()) {
            // Set by hand because the switcher listener isn't attached during loading.
            enableReportTV.setText(getString(R.string.periodic_reports_enabled));
            reportDetails.setVisibility(View.VISIBLE);
        }

        aggregateTitle.setText(getString(report.getAggregate() ? R.string.report_aggregate_team : R.string.report_aggregate_individual));

        // Closed last, after every read of report, including the vehicle rows built from its realm
        // and the copy into reportRule.
        RealmManager.closeForCurrentThread();
    }


    /**
     * Saves the changes to the report rule, if any, and closes the activity
     */
    public void save() {
        // With no changes the activity just closes and no update is sent.
        if (reportRule != null && hasUnsavedChanges()) {
            reportRule.setName(nameET.getText().toString());
            reportRule.setEnabled(switcher.isChecked());

            reportRule.setFrequency(buildFrequencySchedule());
            updateCriteriaVehicles();
            updateTags();
            reportRule.updateReport(PSPeriodicReportsActivity.this, loader, new StringSelectionListener() {
                @Override
                public void onStringSelected(String input) {
                    // Stored and finished whatever input the callback receives.
                    PSApplicationClass.getInstance().userToken = getString(R.string.confirmation_saved);
                    finish();
                }
            });
        } else {
            finish();
        }
    }


    @OnClick(R.id.save) public void saveButtonClicked() {
        // A reportId means an existing report loaded in onCreate, which is updated. Otherwise a
        // new one is created.
        if (reportId != null) {
            save();
        } else {
            createReport();
        }
    }

    /**
     * Shows or hides the aggregate wheel
     */
    @OnClick(R.id.aggregate_container) public void selectAggregate() {
        // Hide keyboard.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(nameET.getWindowToken(), 0);

        // Update UI.
        if (wheelViewContainerAggregate.getVisibility() == View.GONE) {
            int aggregateIdx = 0;
            // The wheel always opens on the first option, whatever the report holds.
            aggregateWheel = new WheelSelector(this, wheelViewContainerAggregate, aggregateIdx, aggregateOptions, new StringSelectionListener() {
                @Override
                public void onStringSelected(String input) {
                    // Any input other than the individual label counts as team.
                    if (input.equals(getString(R.string.report_aggregate_individual))) {
                        reportRule.setAggregate(false);

                        aggregateTitle.setText(getString(R.string.report_aggregate_individual));
                    } else {
                        reportRule.setAggregate(true);

                        aggregateTitle.setText(getString(R.string.report_aggregate_team));
                    }
                }
            });


            clearFocusAndHideKeyboard();


            disableScrollWhileTouchingWheel(aggregateWheel);

            PassengerUtils.expandAndSwap(this.wheelViewContainerAggregate, null, null, null);

        } else {
            PassengerUtils.collapseAndSwap(wheelViewContainerAggregate, null, null, new StringSelectionListener() {
                @Override
                public void onStringSelected(String input) {
                    wheelViewContainerAggregate.removeAllViews();
                }
            });
        }
    }

    /**
     * Shows or hides the date wheel
     */
    @OnClick(R.id.on_date_container) public void selectDateToGenerateReportOn() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nameET.getWindowToken(), 0);

        // Close other wheels.
        PassengerUtils.collapseAndSwap(wheelViewContainerFrequency, null, null, new StringSelectionListener() {
            @Override
            public void onStringSelected(String input) {
                wheelViewContainerFrequency.removeAllViews();
            }
        });

        // Update UI.
        if (this.wheelViewContainerDate.getVisibility() == View.GONE) {
            clearFocusAndHideKeyboard();
            showDateWheel();
        } else {
            PassengerUtils.collapseAndSwap(wheelViewContainerDate, null, null, new StringSelectionListener() {
                @Override
                public void onStringSelected(String input) {
                    wheelViewContainerDate.removeAllViews();
                }
            });
        }
    }

//FILTERS-----------------------------------------------------------------------------------------------

    @OnClick(R.id.filter_display_fields) public void selectDisplayFields() {
        Intent intent = new Intent(this, PSTagsActivity.class);

        String fields = "";
        // The keys are sent joined by commas but come back in onActivityResult separated by
        // spaces.
        for (String field : reportRule.getCriteria().getDisplay_fields()) {
            fields += field + ",";
        }

        // Remove the trailing comma.
        fields = fields.replaceAll(",$", "");

        intent.putExtra("displayFields", fields);
        startActivityForResult(intent, PSNewJourneyActivity.ALT_REQUEST_CODE);
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
    }

    /**
     * Shows or hides the frequency wheel
     */
    @OnClick(R.id.frequency) public void selectFrequency() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nameET.getWindowToken(), 0);

        // Close other wheels.
        PassengerUtils.collapseAndSwap(wheelViewContainerDate, null, null, new StringSelectionListener() {
            @Override
            public void onStringSelected(String input) {
                wheelViewContainerDate.removeAllViews();
            }
        });

        // Update UI.
        if (wheelViewContainerFrequency.getVisibility() == View.GONE) {
            Integer defaultSelectedIndex = 0;
            frequencyWheel = new WheelSelector(this, wheelViewContainerFrequency, defaultSelectedIndex, frequencyOptions, new StringSelectionListener() {
                @Override
                public void onStringSelected(String input) {
                    frequency.setText(input);
                    onDateContainer.setVisibility(View.VISIBLE);
                    onTextView.setVisibility(View.VISIBLE);

                     // Each choice resets the date label to the first option of that frequency, so
                     // buildFrequencySchedule can always read it. Quarterly hides the date row
                     // because its schedule ignores the label.
                     if (input.contentEquals(getString(R.string.monthly))) {
                        monthlySwitcher.setVisibility(View.VISIBLE);
                        monthlyMode = modeOff;
                        dateToGenerateOn.setText((String)dateOptions.get(0));
                    } else if (input.contentEquals(getString(R.string.weekly))) {
                        monthlySwitcher.setVisibility(View.GONE);
                        dateToGenerateOn.setText((String)weekdayNames.get(0));
                    } else if (input.contentEquals(getString(R.string.quarterly))) {
                        onDateContainer.setVisibility(View.GONE);
                        onTextView.setVisibility(View.GONE);
                        monthlySwitcher.setVisibility(View.GONE);
                        dateToGenerateOn.setText((String)weekdayNames.get(0));
                    } else {
                        monthlySwitcher.setVisibility(View.GONE);
                        dateToGenerateOn.setText((monthNames.get(0)) + " 1");
                    }
                }
            });

            // Preselects the current frequency in the wheel.
            for (int i = 0; i < this.frequencyOptions.size(); i++) {
                if (frequency.getText().toString().contentEquals((String) this.frequencyOptions.get(i))) {
                    this.frequencyWheel.getFirstWheel().setSelection(i);
                    break;
                }
            }

            clearFocusAndHideKeyboard();

            disableScrollWhileTouchingWheel(frequencyWheel);

            // Open period wheel.
            PassengerUtils.expandAndSwap(wheelViewContainerFrequency, null, null, null);
        } else {
            PassengerUtils.collapseAndSwap(wheelViewContainerFrequency, null, null, new StringSelectionListener() {
                @Override
                public void onStringSelected(String input) {
                    wheelViewContainerFrequency.removeAllViews();
                }
            });
        }
    }

    @OnClick(R.id.monthly_switcher) public void setMonthlySwitcher() {
        Animation myAnim = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        myAnim.setDuration(300);
        myAnim.setInterpolator(new LinearInterpolator());
        monthlySwitcher.startAnimation(myAnim);

        // Switching modes resets the label to the first option of the new mode, e.g. the first
        // ordinal and first weekday.
        if (monthlyMode.equals(modeOff)) {
            dateToGenerateOn.setText((String)ordinalNames.get(0) + " " + (String)weekdayNames.get(0));
            monthlyMode = modeOn;
        } else {
            monthlyMode = modeOff;
            dateToGenerateOn.setText((String)dateOptions.get(0));
        }
        // The wheel items differ between the two monthly modes, so an open date wheel is rebuilt.
        wheelViewContainerDate.removeAllViews();
        if (wheelViewContainerDate.getVisibility() == View.VISIBLE) {
            showDateWheel();
        }

    }

    /**
     * Clears the focus from the name field and hides the keyboard
     */
    public void clearFocusAndHideKeyboard() {
        nameET.clearFocus();
        // Focus moves to focusStealer so the name field doesn't take it back, and getCurrentFocus
        // below then refers to that view.
        focusStealer.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }



    /**
     * Disables scrolling of the scroll view while a wheel of the given selector is touched,
     * so the wheel receives the touch events.
     * @param selector is the wheel selector whose wheels get the touch listeners.
     */
    public void disableScrollWhileTouchingWheel(WheelSelector selector) {
        if(selector != null){
            if(selector.getFirstWheel() != null){
                selector.getFirstWheel().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Scrolling is off from finger down to finger up so a drag turns the wheel
                        // instead of the page. Returning false lets the wheel still handle the
                        // event.
                        if(event.getAction() == MotionEvent.ACTION_DOWN ){
                            scrollView.setScrollingEnabled(false);
                        }
                        if(event.getAction() == MotionEvent.ACTION_UP ){
                            scrollView.setScrollingEnabled(true);
                        }
                        return false;
                    }
                });
            }
            if(selector.getSecondWheel() != null){
                selector.getSecondWheel().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(event.getAction() == MotionEvent.ACTION_DOWN ){
                            scrollView.setScrollingEnabled(false);
                        }
                        if(event.getAction() == MotionEvent.ACTION_UP ){
                            scrollView.setScrollingEnabled(true);
                        }
                        return false;
                    }
                });
            }
        }
    }
}
