/*
 * Lets the user edit one rule of a stored mileage rate, or add a new one, and writes the result
 * back to Realm. onCreate reads the intent extras and loads a detached copy of the rule, or
 * creates a fresh rule. The rate, distance and date fields then edit only that copy. Each field
 * shows a formatted value while unfocused and a plain number while focused, and the swap happens
 * in its focus listener. saveClicked copies the edited rule into the stored rate and then applies
 * any unit chosen in the bottom-sheet picker; the activity finishes with result 20 on save, 10 on
 * delete and RESULT_CANCELED on back.
 */
package nl.syvemex.passenger.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.DatePickerDialogs;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.mileage.Rules;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.ui.LetterSpacingTextView;
import nl.syvemex.passenger.ui.slidedatetimepicker.SlideDateTimeDialog;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.dialogs.AlertDialogs;

import timber.log.Timber;

public class AddMileageRuleActivity extends PermissionActivity {

    @BindView(R.id.title_textview) LetterSpacingTextView title;

    @BindView(R.id.km) TextView kmBtn;
    @BindView(R.id.btn_unit) TextView btnUnit;

    @BindView(R.id.rate_edittext) EditText rateEditText;

    @BindView(R.id.start_date_label) TextView startDateLabel;
    @BindView(R.id.end_date_label) TextView endDateLabel;

    @BindView(R.id.keyboardAccessoryView) ConstraintLayout keyboardAccessoryView;
    @BindView(R.id.accessoryTitle) TextView accessoryTitle;
    @BindView(R.id.accessorySubtitle) TextView accessorySubtitle;

    @BindView(R.id.unit_picker_container) RelativeLayout unitPickerContainer;
    private BottomSheetDialog unitPickerDialog = null;

    @BindView(R.id.end_distance_edittext) EditText endDistance;
    @BindView(R.id.start_distance_edittext) EditText startDistance;

    @BindView(R.id.action_delete) LinearLayout deleteButtonContainer;

    /**
     * Id of the MileageRates row being edited, read from the "mileage_rate_id" extra; saveClicked,
     * deleteClicked and changeUnit look the rate up again by this id each time.
     */
    private Integer mileageRateId = null;
    private String unit = null;
    /**
     * Position of the rule in the rate's rule list. It stays null when no "rule_index" extra was
     * given, and null means saving adds a new rule and deleting removes nothing.
     */
    private Integer ruleIndex = null;
    /**
     * The rule being edited. It is never a managed Realm object: it is either copied out with
     * copyFromRealm or created in memory, so the listeners can change it outside a transaction.
     */
    private Rules rule = null;
    /**
     * Currency symbol shown in front of the rate while the rate field is unfocused; it is stripped
     * while the user edits.
     */
    private String ratePrefix = null;
    /**
     * Chooses miles over kilometres when converting between the meters stored in the rule and the
     * numbers typed into the distance fields.
     */
    private boolean imperial = false;
    private boolean allowDelete = false;
    /**
     * Unit key chosen in the picker; saveClicked writes it to the rate only when it is non-null.
     */
    private String pendingUnit = null;

    /**
     * Only the end distance field consumes the IME action, by clearing focus. For the rate and
     * start distance fields false is returned, so the keyboard's default action runs.
     */
    private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {

            boolean handled = false;

            if(textView == endDistance) {
                clearFocus();
                handled = true;
            }

            return handled;
        }
    };

    /**
     * Moves the picker layout from the activity into a bottom-sheet dialog. It must be detached
     * from its current parent first, because a view can have only one parent and setContentView
     * would otherwise throw.
     */
    private void setupUnitPicker() {
        unitPickerDialog = new BottomSheetDialog(this, R.style.SheetDialog);
        if(unitPickerContainer.getParent() != null) {
            ((ViewGroup)unitPickerContainer.getParent()).removeView(unitPickerContainer);
        }
        unitPickerDialog.setContentView(unitPickerContainer);
        unitPickerDialog.dismiss();

        kmBtn.setText(MileageRates.getLocalizedUnits().defaultUnitLocalized);

        try {
            // The sheet's behavior object is read through reflection on a private field named
            // "behavior"; if the field is missing or inaccessible, only a debug log is written and
            // the sheet keeps its default drag handling.
            Field behaviorField = unitPickerDialog.getClass().getDeclaredField("behavior");
            behaviorField.setAccessible(true);
            final BottomSheetBehavior behavior = (BottomSheetBehavior) behaviorField.get(unitPickerDialog);
            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                    // Do nothing
                }

                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // Any drag is forced back to expanded, so the sheet cannot be swiped down; it
                    // closes only through dismiss in the button handlers.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            });

        } catch (java.lang.NoSuchFieldException |
                 IllegalAccessException e) {
            Timber.tag("psngr.mileagerate").d(e, "ERROR initActionSheets");
        }
    }

    /**
     * Must run inside a write transaction because rates is a managed object; saveClicked calls it
     * from executeTransaction, and the Realm argument is not used.
     */
    private void applyPendingUnit(MileageRates rates, Realm r) {
        // Applied inside the save transaction
        rates.setUnit(pendingUnit);
    }

    /**
     * Only the keys "km" and "mile" get a label; any other key leaves the label empty. The end
     * field is rewritten only when the rule has an end distance; otherwise it keeps whatever text
     * it already shows.
     */
    private void updateDistanceFields(String newUnit) {
        String unitLabel = "";

        if(newUnit.contentEquals("km")) {
            unitLabel = getString(R.string.km);
        }
        else if(newUnit.contentEquals("mile")) {
            unitLabel = getString(R.string.Miles);
        }

        startDistance.setText(String.format(Locale.getDefault(), "%.0f %s", rule.getStartTotalDistanceInUnits(newUnit), unitLabel));

        if (rule.getEnd_total_distance() != null) {
            endDistance.setText(String.format(Locale.getDefault(), "%.0f %s", rule.getEndTotalDistanceInUnits(newUnit), unitLabel));
        }
    }

    /**
     * Relies on onCreate having set rule, unit and ratePrefix, which happens only when the intent
     * carried "mileage_rate_id".
     */
    private void populateViews() {

        rateEditText.setText(ratePrefix + rule.getRateValueString());

        btnUnit.setText(MileageRates.getLocalizedUnits().getValue(unit));

        // "trip" and "hour" rates are not distance based, so both distance rows are hidden instead
        // of filled.
        if(unit.contentEquals("trip") || unit.contentEquals("hour")) {
            findViewById(R.id.start_distance_container).setVisibility(View.GONE);
            findViewById(R.id.end_distance_container).setVisibility(View.GONE);
        }
        else {
            updateDistanceFields(unit);
        }

        // Fixed day-month-year pattern; the month abbreviation still comes from the default
        // locale.
        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");

        startDateLabel.setText(dateFormat.format(rule.getStartDate()));

        if (rule.getEnd_date() != null) {
            endDateLabel.setText(dateFormat.format(rule.getEndDate()));
        }
        else {
            endDateLabel.setText(getString(R.string.mileage_rule_unlimited));
        }
    }

    private void setupListeners() {

        rateEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // NOOP
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The focus check skips text set by code while the field is unfocused, such as the
                // prefixed display set on focus loss. Without it the currency symbol would be
                // parsed into the expression.
                if (!rateEditText.hasFocus()) {
                    return;
                }

                // An empty field leaves the stored expression unchanged, so clearing the field and
                // leaving it restores the previous rate.
                if(rateEditText.length() > 0) {
                    String exp = rule.getRateExpression(rateEditText.getText().toString(), unit);
                    rule.setExpression(exp);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // NOOP
            }
        });

        rateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus) {
                    // Get touch focus
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(rateEditText, InputMethodManager.SHOW_IMPLICIT);

                    // Edit the rate field
                    if (rule.getRateValue() == 0.0) {
                        rateEditText.setText(null);
                    }
                    else {
                        String editVal = rule.getRateValueString();
                        rateEditText.setText(editVal);
                        rateEditText.setSelection(editVal.length());
                    }

                    // The delete button is hidden while a field is edited and restored on focus
                    // loss only if allowDelete is set.
                    deleteButtonContainer.setVisibility(View.GONE);
                }
                else {
                    // Lose focus
                    rateEditText.setText(ratePrefix + rule.getRateValueString());

                    deleteButtonContainer.setVisibility(allowDelete ? View.VISIBLE : View.GONE);
                }
            }
        });

        rateEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter ends editing by clearing focus, which runs the focus-loss branch that
                // reformats the value.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    clearFocus();
                    return true;
                }
                return false;
            }
        });

        startDistance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // NOOP
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!startDistance.hasFocus()) {
                    return;
                }

                // An empty start field stores "0"; start distance is never null, unlike the end
                // distance below.
                if(startDistance.length() == 0) {
                    rule.setStart_total_distance("0");
                }
                else {
                    String fieldContents = startDistance.getText().toString();
                    fieldContents = fieldContents.replace(" ", "");

                    // Only the first seven characters are parsed, so at most 9999999 units are
                    // stored. The text in the field itself is not shortened.
                    if(fieldContents.length() > 7) {
                        fieldContents = fieldContents.substring(0, 7);
                    }

                    String dist = "0";

                    Integer val = Integer.parseInt(fieldContents);
                    // The typed number is in km or miles, depending on imperial, and is stored as
                    // whole meters. For example, typing 12 calls kmOrMilesToMeters(imperial,
                    // 12.0), and the result is formatted with "%.0f", so any fraction is rounded
                    // away. Zero stores "0".
                    if(val > 0) {
                        Double meters = ExpenseTagUtils.kmOrMilesToMeters(imperial, val.doubleValue());
                        dist = "" + String.format("%.0f", meters);
                    }
                    rule.setStart_total_distance(dist);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // NOOP
            }
        });

        startDistance.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    // Gained Focus

                    String editVal = "";
                    // The stored value is meters as a string; it is converted back to units for
                    // editing, and zero shows as an empty field.
                    Double startMeters = Double.valueOf(rule.getStart_total_distance());
                    if(startMeters > 0.0) {
                        editVal = String.format("%.0f", ExpenseTagUtils.convertMeters(imperial, startMeters));
                    }
                    startDistance.setText(editVal);

                    final Integer txtLen = editVal.length();
                    if(txtLen > 0) {
                        final EditText edit = startDistance;
                        // The cursor move is posted so it runs after the focus change and setText
                        // have been processed, which places the cursor at the end of the new text.
                        startDistance.post(new Runnable() {
                            @Override
                            public void run() {
                                edit.setSelection(txtLen);
                            }
                        });
                    }

                    deleteButtonContainer.setVisibility(View.GONE);

                    // The accessory view above the keyboard explains the field being edited and is
                    // hidden again on focus loss.
                    keyboardAccessoryView.setVisibility(View.VISIBLE);
                    accessoryTitle.setText(getString(R.string.mileage_rule_start_distance));
                    accessorySubtitle.setText(getString(R.string.mileage_rule_start_distance_info_subtitle));
                }
                else {
                    // Lost Focus
                    NumberFormat nf = NumberFormat.getInstance();
                    nf.setMaximumFractionDigits(0);
                    nf.setGroupingUsed(true);
                    String value = nf.format(ExpenseTagUtils.convertMeters(imperial, Double.valueOf(rule.getStart_total_distance()))) + " " + unit;

                    startDistance.setText(value);

                    deleteButtonContainer.setVisibility(allowDelete ? View.VISIBLE : View.GONE);

                    keyboardAccessoryView.setVisibility(View.GONE);
                }
            }
        });

        endDistance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // NOOP
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!endDistance.hasFocus()) {
                    return;
                }

                // An empty end field, or one parsed as zero, stores null, which means the rule has
                // no upper distance limit; on focus loss it is shown as the "unlimited" string.
                if(endDistance.length() == 0) {
                    rule.setEnd_total_distance(null);
                }
                else {
                    String fieldContents = endDistance.getText().toString();
                    fieldContents = fieldContents.replace(" ", "");

                    if(fieldContents.length() > 7) {
                        fieldContents = fieldContents.substring(0, 7);
                    }

                    String dist = null;

                    Integer val = Integer.parseInt(fieldContents);
                    if(val > 0) {
                        Double meters = ExpenseTagUtils.kmOrMilesToMeters(imperial, val.doubleValue());
                        dist = "" + String.format("%.0f", meters);
                    }
                    rule.setEnd_total_distance(dist);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // NOOP
            }
        });

        endDistance.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    // Gained Focus

                    String editVal = "";
                    if(rule.getEnd_total_distance() != null) {
                        editVal = String.format("%.0f", ExpenseTagUtils.convertMeters(imperial, Double.valueOf(rule.getEnd_total_distance())));
                    }
                    endDistance.setText(editVal);

                    final Integer txtLen = editVal.length();
                    final EditText edit = endDistance;

                    // Unlike the start field, the selection is posted even for empty text;
                    // setSelection(0) on empty text is valid.
                    endDistance.post(new Runnable() {
                        @Override
                        public void run() {
                            edit.setSelection(txtLen);
                        }
                    });

                    deleteButtonContainer.setVisibility(View.GONE);

                    keyboardAccessoryView.setVisibility(View.VISIBLE);
                    accessoryTitle.setText(getString(R.string.mileage_rule_end_distance));
                    accessorySubtitle.setText(getString(R.string.mileage_rule_end_distance_info_subtitle));
                }
                else {
                    // Lost Focus
                    String value;

                    // Uses the same formatting as the start field when a limit exists; a null end
                    // distance shows the "unlimited" text instead.
                    if(rule.getEnd_total_distance() != null) {
                        NumberFormat nf = NumberFormat.getInstance();
                        nf.setMaximumFractionDigits(0);
                        nf.setGroupingUsed(true);
                        value = nf.format(ExpenseTagUtils.convertMeters(imperial, Double.valueOf(rule.getEnd_total_distance()))) + " " + unit;
                    }
                    else {
                        value = getString(R.string.mileage_rule_unlimited);
                    }

                    endDistance.setText(value);

                    deleteButtonContainer.setVisibility(allowDelete ? View.VISIBLE : View.GONE);

                    keyboardAccessoryView.setVisibility(View.GONE);
                }
            }
        });

        rateEditText.setOnEditorActionListener(actionListener);

        startDistance.setOnEditorActionListener(actionListener);

        endDistance.setOnEditorActionListener(actionListener);
    }

    private void showDatePicker(final boolean isStart) {
        deleteButtonContainer.setVisibility(View.GONE);

        // minDate stays null for the start picker, so a start date has no lower bound.
        Long minDate = null;
        final Calendar calendar = Calendar.getInstance();
        Date startDate;
        String dialogTitle;

        if (!isStart) {
            // The end picker opens on the current end date, which may be absent when the rule has
            // none.
            startDate = rule.getEndDate();
            // The end picker cannot go before the rule's start, but the start picker is not
            // limited by the end date.
            minDate = rule.getStartDate().getTime(); // prevent setting end date before of start date of rule
            dialogTitle = getString(R.string.periodic_reports_date_end);
        }
        else {
            startDate = rule.getStartDate();
            dialogTitle = getString(R.string.periodic_reports_date_start);
        }

        DatePickerDialogs.showDatePickerDialog(this, startDate, minDate, true, null, dialogTitle, new SlideDateTimeDialog.DateSetListener() {
            @Override
            public void onDateSet(int year, int month, int day) {
                deleteButtonContainer.setVisibility(allowDelete ? View.VISIBLE : View.GONE);

                // The calendar begins at the current time and only the date and the hour, minute
                // and second are overwritten. Milliseconds are not reset, but dividing by 1000
                // drops them, so the rule stores whole epoch seconds as a string.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);

                @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");

                if (isStart) {
                    rule.setStart_date("" + calendar.getTimeInMillis() / 1000);
                    // Update start date label
                    startDateLabel.setText(dateFormat.format(rule.getStartDate()));
                }
                else {
                    rule.setEnd_date("" + calendar.getTimeInMillis() / 1000);
                    // Update end date label
                    endDateLabel.setText(dateFormat.format(rule.getEndDate()));
                }
            }
        });
    }

    /**
     * Receives the label text of a picker button, not a unit key. Labels are mapped back to keys
     * through the localized unit table, so the button texts and that table must match.
     */
    private void changeUnit(String newUnit) {

        Realm r = RealmManager.getThreadRealm();

        MileageRates rates = MileageRates.mileageWithID(r, mileageRateId);
        if (rates == null) {
            RealmManager.closeForCurrentThread();
            return;
        }

        String currentUnitKey = MileageRates.getLocalizedUnits().getKey(btnUnit.getText().toString());
        pendingUnit = MileageRates.getLocalizedUnits().getKey(newUnit);

        // If the picked unit matches the one on the unit button, nothing changes.
        if (currentUnitKey != null && currentUnitKey.contentEquals(pendingUnit)) {
            // No Change
            RealmManager.closeForCurrentThread();
            return;
        }

        // The unit can be changed only while the rate has at most one rule, because other stored
        // rules would keep expressions in the old unit. Otherwise an error dialog names both the
        // new and the current unit.
        if (rates.getRules() != null && rates.getRules().size() > 1) {
            // Don't allow a change if more than 1 rule
            String currentUnit = MileageRates.getLocalizedUnits().getValue(currentUnitKey);
            AlertDialogs.showSimpleDialog(this, getString(R.string.Error), String.format(getString(R.string.mileage_rate_unit_change_error), newUnit, currentUnit), getString(R.string.OK), null);
            RealmManager.closeForCurrentThread();
            return;
        }

        // Update rule values for new unit
        String newExp = rule.getRateExpression(rule.getRateValueString(), pendingUnit);
        rule.setExpression(newExp);

        // Switching to a time or trip unit resets the distance range to 0 with no limit. Switching
        // to a distance unit re-renders the stored meters in that unit and shows the rows again.
        if (pendingUnit.contentEquals("trip") || pendingUnit.contentEquals("hour")) {
            rule.setStart_total_distance("0");
            rule.setEnd_total_distance(null);

            findViewById(R.id.start_distance_container).setVisibility(View.GONE);
            findViewById(R.id.end_distance_container).setVisibility(View.GONE);
        }
        else {
            updateDistanceFields(pendingUnit);

            findViewById(R.id.start_distance_container).setVisibility(View.VISIBLE);
            findViewById(R.id.end_distance_container).setVisibility(View.VISIBLE);
        }

        // unit is updated only after the rows are redrawn, so later focus-loss formatting uses the
        // new key.
        unit = pendingUnit;

        btnUnit.setText(newUnit);

        RealmManager.closeForCurrentThread();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Localized unit labels depend on the current configuration, so they are rebuilt to keep
        // the label-to-key lookups in changeUnit matching the displayed text.
        MileageRates.reinitLocalizedUnits();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mileage_rule);
        ButterKnife.bind(this);

        // The activity is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        keyboardAccessoryView.setVisibility(View.GONE);
        title.setLetterSpacing(5.0f);
        // Distance fields accept digits only while editing; the formatted text with grouping and
        // unit is set by code.
        startDistance.setInputType(InputType.TYPE_CLASS_NUMBER);
        endDistance.setInputType(InputType.TYPE_CLASS_NUMBER);

        Realm r = RealmManager.getThreadRealm();
        PSUser.current(r, this);
        imperial = PassengerUtils.isImperialCountry(r, this);

        Bundle bundle = getIntent().getExtras();

        if(bundle != null && bundle.containsKey("mileage_rate_id")) {

            mileageRateId = bundle.getInt("mileage_rate_id");
            MileageRates rates = MileageRates.mileageWithID(r, mileageRateId);

            if (rates != null && bundle.containsKey("rule_index")) {
                ruleIndex = bundle.getInt("rule_index");
                Rules ruleObj = rates.getRules().get(ruleIndex);
                // copyFromRealm detaches the rule, so edits stay in memory and are thrown away if
                // the user leaves without saving.
                rule = r.copyFromRealm(ruleObj);
                title.setText(getString(R.string.edit_mileage_rule_title));

                // When the rate has only one rule, the delete button starts hidden.
                if (rates.getRules().size() == 1) {
                    deleteButtonContainer.setVisibility(View.GONE);
                }
            }
            else {
                rule = Rules.createRule(MileageRates.getLocalizedUnits().defaultUnit);
                title.setText(getString(R.string.add_mileage_rule_title));

                deleteButtonContainer.setVisibility(View.GONE);
            }

            if (bundle.containsKey("allow_delete")) {
                allowDelete = bundle.getBoolean("allow_delete");
            }

            // If the rate is missing, or reading its currency or unit throws, the screen falls
            // back to the USD symbol and "km".
            if(rates != null) {
                try {
                    ratePrefix = ExpenseTagUtils.currencySymbol(this, rates.getCurrency());
                    unit = rates.getUnit();
                }
                catch (Exception e) {
                    ratePrefix = ExpenseTagUtils.currencySymbol(this, "USD");
                    unit = "km";
                }
            }
            else {
                ratePrefix = ExpenseTagUtils.currencySymbol(this, "USD");
                unit = "km";
            }
        }
        else {
            // ERROR
            Timber.tag("psngr.mileagerate").e("ERROR no bundle info passed to PSAddMileageRuleActivity");
        }

        // Listeners are attached only after populateViews, so its initial setText calls reach no
        // watcher or focus listener.
        populateViews();

        setupUnitPicker();
        setupListeners();

        RealmManager.closeForCurrentThread();
    }

    /**
     * Bound to taps on the root container and also called before any picker opens. Clearing focus
     * runs the focused field's focus-loss branch, which restores that field's formatted display,
     * and hides the keyboard.
     */
    @OnClick(R.id.container) public void clearFocus() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    @OnClick(R.id.action_delete) public void deleteClicked() {
        // delete it!
        if (ruleIndex != null) {
            Realm r = RealmManager.getThreadRealm();
            MileageRates rates = MileageRates.mileageWithID(r, mileageRateId);
            rates.deleteRule(rates.getRules().get(ruleIndex));
            RealmManager.closeForCurrentThread();
        }
        // Result 10 tells the caller the rule was deleted, as opposed to 20 for a save.
        setResult(10);
        finish();
    }

    @OnClick(R.id.end_date_container) public void endDatePress() {
        clearFocus();
        showDatePicker(false);
    }

    @OnClick(R.id.end_distance_container) public void endDistancePressed() {
        clearFocus();
        endDistance.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(endDistance, InputMethodManager.SHOW_IMPLICIT);
    }

    @OnClick(R.id.back_button) public void backPressed() {
        clearFocus();
        deleteButtonContainer.setVisibility(View.GONE);
        // The detached rule copy is discarded, so no edit made on this screen reaches Realm.
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.rate_container) public void ratePressed(View view) {
        clearFocus();

        rateEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(rateEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    @OnClick(R.id.save_button) public void saveClicked() {
        Realm r = RealmManager.getThreadRealm();
        // Save
        MileageRates rates = MileageRates.mileageWithID(r, mileageRateId);
        // An existing rule is overwritten in place, with updateFrom copying the edited values
        // inside a transaction. A new rule is handed to addRule instead.
        if(ruleIndex != null) {
            r.beginTransaction();
            final Rules existingRule = rates.getRules().get(ruleIndex);
            existingRule.updateFrom(rule);
            r.commitTransaction();
        }
        else {
            rates.addRule(rule);
        }
        // The unit change is committed in its own transaction after the rule is saved.
        if (pendingUnit != null) {
            r.executeTransaction(tr -> applyPendingUnit(rates, tr));
        }

        setResult(20);
        RealmManager.closeForCurrentThread();

        finish();
    }

    @OnClick(R.id.start_date_container) public void startDatePress() {
        clearFocus();
        showDatePicker(true);
    }

    @OnClick(R.id.start_distance_container) public void startDistancePressed() {
        clearFocus();
        startDistance.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(startDistance, InputMethodManager.SHOW_IMPLICIT);
    }

    @OnClick(R.id.km) public void unitDistancePressed() {
        // The distance button's label is set in setupUnitPicker to the default distance unit, so
        // this picks km or miles according to that default.
        changeUnit(((TextView)unitPickerContainer.findViewById(R.id.km)).getText().toString());
        unitPickerDialog.dismiss();
    }

    @OnClick(R.id.hour) public void unitHourPressed() {
        changeUnit(((TextView)unitPickerContainer.findViewById(R.id.hour)).getText().toString());
        unitPickerDialog.dismiss();
    }

    @OnClick(R.id.btn_unit) public void unitPressed() {
        clearFocus();
        // Focus is cleared first so any field being edited is committed before the sheet opens.
        unitPickerDialog.show();
    }

    @OnClick(R.id.trip) public void unitTripPressed() {
        changeUnit(((TextView)unitPickerContainer.findViewById(R.id.trip)).getText().toString());
        unitPickerDialog.dismiss();
    }

    @OnClick(R.id.cancel) public void cancelUnitSelection() {
        // Closes the sheet without calling changeUnit.
        unitPickerDialog.dismiss();
    }

}
