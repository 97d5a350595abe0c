/*
 * Shows and edits the user's tracking schedule. The schedule is stored as the "track_schedule"
 * setting in five space-separated fields, such as "* 8-17 * * 1,2,3,4,5": the second field is an
 * hour range, the fifth is a comma list of days from 1 (Monday) to 7 (Sunday), and "* * * * *"
 * means no schedule. initViews reads that setting and the "track_outside_schedule" tag from Realm,
 * then showSchedule and parseScheduleSetting fill the switches, the hour range and the day text.
 * Tapping the day text opens PSSelectDaysActivity, whose answer comes back through
 * onActivityResult. Each onPause calls save, which posts only the values that changed; each server
 * reply writes the returned settings into Realm, updates the saved copies and re-runs
 * applyTrackingState to start or stop location tracking.
 */
package nl.syvemex.passenger.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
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

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.Tag;
import nl.syvemex.passenger.model.settings.Setting;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.CustomRangeSeekBar;
import nl.syvemex.passenger.ui.CustomScrollView;
import nl.syvemex.passenger.ui.WheelSelector;
import nl.syvemex.passenger.ui.LetterSpacingTextView;
import nl.syvemex.passenger.utils.Constants;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ApiRequests;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PSScheduleActivity extends PermissionActivity {

    @BindView(R.id.title_textview)
    LetterSpacingTextView title;

    @BindView(R.id.enable_schedule_tv)
    TextView enableScheduleTV;

    @BindView(R.id.off_schedule_text)
    TextView offScheduleText;

    @BindView(R.id.times_hours)
    TextView timesHours;

    @BindView(R.id.times_text)
    TextView timesText;

    @BindView(R.id.tagSelected)
    TextView tagSelected;

    @BindView(R.id.schedule_day_selector)
    TextView scheduleDaySelector;

    @BindView(R.id.schedule_details)
    LinearLayout scheduleDetails;

    @BindView(R.id.enable_schedule_switcher)
    Switch switcher;

    @BindView(R.id.off_schedule_switcher)
    Switch offScheduleSwitcher;

    @BindView(R.id.rangeSeekbar)
    CustomRangeSeekBar timeRange;

    @BindView(R.id.wheelViewContainer)
    LinearLayout wheelViewContainer;

    @BindView(R.id.off_schedule_container)
    RelativeLayout offScheduleTagContainer;

    @BindView(R.id.scrollView)
    CustomScrollView scrollView;

    @BindView(R.id.loader_container)
    AnimatedImageView loader;

    Setting scheduleSetting;
    Setting offScheduleSetting;
    /**
     * Values as last loaded or saved at the server. save() uploads only what differs from these two.
     */
    String savedValue = "* * * * *";
    /**
     * Off-schedule tag as last loaded or saved; empty means none. save() sends an empty tag
     * whenever the schedule switch or the off-schedule switch is off.
     */
    String savedOffScheduleTag = "";
    String timeRangeValue;
    /**
     * Fifth schedule field: a comma list of day numbers 1 to 7, or "*". updateDaySelector renders
     * it, and save() appends it to the schedule string unchanged.
     */
    String daysOfWeek;
    WheelSelector tagPicker;
    /**
     * Tag labels for the wheel and for the default off-schedule tag; each loadTags call rebuilds
     * this list.
     */
    ArrayList tagList;

    /**
     * Handles the reply to a schedule upload and then chains the off-schedule tag upload, so the
     * two settings are posted one after the other. value is the tag that save() wants stored.
     */
    private class UploadResponseHandler implements ResponseCallback {
        private final String value;
        private final PSScheduleActivity activity;

        UploadResponseHandler(final PSScheduleActivity activity, final String value) {
            this.activity = activity;
            this.value = value;
        }

        @Override
        public void onResponse(final JSONObject response, final VolleyError error, final String email) {
            final Realm realm = RealmManager.getThreadRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(final Realm realm) {
                    try {
                        // Stores every setting the server returns. A null response or a reply
                        // without a "settings" array throws here and is only logged by the catch
                        // below, which leaves savedValue unchanged and skips the tag step.
                        realm.createOrUpdateAllFromJson(Setting.class, response.getJSONArray("settings"));
                        // Reads the stored schedule back, so savedValue matches what the server
                        // returned rather than what was sent.
                        Setting stored = realm.where(Setting.class).equalTo("key", activity.scheduleSetting.getKey()).findFirst();
                        if (stored != null) {
                            activity.savedValue = stored.getValue();
                        }
                        // The tag is uploaded only when it differs from the last saved one;
                        // otherwise this reply ends the save, so the loader is hidden here.
                        if (!activity.savedOffScheduleTag.equals(value)) {
                            activity.uploadOffScheduleTag(value);
                        } else {
                            activity.loader.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Timber.tag("psngr.settings").d(e, "ERROR updateTrackingSchedule response");
                    }
                }
            });
            // Runs after the transaction has committed, so the tracking decision reads the new
            // schedule.
            activity.applyTrackingState(realm);
        }

    }

    @OnClick(R.id.back_button)
    public void backPressed() {
        finish();
    }

    /**
     * Toggles the tag wheel. When the wheel is hidden it is built from freshly loaded tags and
     * expanded; when it is shown it is collapsed and its views are removed, so each opening
     * creates a new wheel.
     */
    @OnClick(R.id.tagSelected)
    public void TagSelectedClicked() {
        if (wheelViewContainer.getVisibility() == View.GONE) {
            loadTags();

            // The wheel starts at index 0 of tagList. Picking a string only changes the label in
            // tagSelected, which save() later reads as the tag to upload.
            tagPicker = new WheelSelector(PSScheduleActivity.this, wheelViewContainer, 0, tagList, new StringSelectionListener() {
                @Override
                public void onStringSelected(String string) {
                    tagSelected.setText(string);
                }
            });

            // While a finger is down on the wheel, the surrounding scroll view stops scrolling, so
            // a vertical drag turns the wheel instead of moving the page. Returning false leaves
            // the event for the wheel itself to handle.
            tagPicker.getFirstWheel().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Disallow ScrollView to intercept touch events.
                        scrollView.setScrollingEnabled(false);
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Allow ScrollView to intercept touch events.
                        scrollView.setScrollingEnabled(true);
                    }

                    return false;
                }
            });

            PassengerUtils.expandAndSwap(wheelViewContainer, null, null, null);

        } else {

            PassengerUtils.collapseAndSwap(wheelViewContainer, null, null, new StringSelectionListener() {
                @Override
                public void onStringSelected(String string) {
                    wheelViewContainer.removeAllViews();
                }
            });

        }
    }

    /**
     * Decides whether location tracking should run now. It runs when the stored schedule says so
     * or when a trip is active; otherwise the service is stopped. It is called after each server
     * reply, once Realm holds the new settings.
     */
    public void applyTrackingState(final Realm realm) {
       boolean shouldBeTracking = Setting.shouldTrackUserAccordingToTrackingSchedule(realm);
       final PSTrip activeTrip = PSTrip.getActiveTrip(realm);

       PSApplicationClass.getInstance().preferencesManager.setAlarmNr(this, 0);


       if (shouldBeTracking || activeTrip != null) {
           // tryStartService returns an Optional, so location updates are requested only when a
           // service instance is present.
           PSLocationService.tryStartService().ifPresent(PSLocationService::startOrRequestLocationUpdates);
       } else {
           Setting.stopLocationServiceAndSetAlarmIfNeeded(this, realm);
       }
   }

    /**
     * Builds tagList from the stored tags, each prefixed with "#" (a tag named work becomes
     * "#work"). When no tags are stored, it falls back to Tag.defaultTags.
     */
    public void loadTags() {
        tagList = new ArrayList();

        RealmResults tags = Tag.getTags(RealmManager.getThreadRealm());

        if (tags.size() > 0) {
            for (Tag tag : (Iterable<Tag>) tags) {
                tagList.add("#" + tag.getName());
            }
        }

        if (tagList.size() == 0) {
            tagList = Tag.defaultTags(this);

        }
    }

    /**
     * Splits the stored schedule into its five fields, pushes the hour range into the seek bar and
     * stores the days in daysOfWeek. The no-schedule value "* * * * *" is replaced by every day
     * from hour 0 to 24, so the controls start from the full range. A value with other than five
     * fields changes nothing.
     */
    public void parseScheduleSetting(Setting schedule) {
        String[] values = schedule.getValue().split(" ");

        if (schedule.getValue().contentEquals("* * * * *")) {
            values = "* 0-24 * * 1,2,3,4,5,6,7".split(" ");
        }

        if (values.length == 5) {
            //parse range and days
            daysOfWeek = values[4];

            timeRangeValue = values[1];
            String[] valList = timeRangeValue.split("-");

            // For "8-17" the bar gets 8 and 17. A range field without a dash, or with a part that
            // is not a number, throws here.
            timeRange.setSelectedMinValue(Integer.valueOf(valList[0]));
            timeRange.setSelectedMaxValue(Integer.valueOf(valList[1]));

            updateDaySelector();
        }
    }

    /**
     * Shows or hides the off-schedule tag row. When enabled, the label shows the stored tag, or
     * the first entry of tagList if the stored tag is blank. When disabled, the row collapses, and
     * once collapsing finishes the wheel is hidden and emptied.
     */
    public void setOffScheduleEnabled(boolean enabled) {
        if (enabled) {
            offScheduleText.setText(getString(R.string.tracking_schedule_offScheduleOn));

            loadTags();
            String defaultTag = (String)tagList.get(0);
            String currentTag = offScheduleSetting.getValue().trim().isEmpty() ? defaultTag : offScheduleSetting.getValue();
            tagSelected.setText(currentTag);

            PassengerUtils.expandToWrapContent(offScheduleTagContainer);
        }
        else {
            PassengerUtils.collapseAndSwap(offScheduleTagContainer, null, null, new StringSelectionListener() {
                @Override
                public void onStringSelected(String string) {
                    wheelViewContainer.setVisibility(View.GONE);
                    wheelViewContainer.removeAllViews();
                }
            });

            offScheduleText.setText(getString(R.string.tracking_schedule_offScheduleOff));
        }
    }

    /**
     * Fills the screen from a schedule setting; a null setting leaves the screen untouched. The
     * switch is checked for any value other than "* * * * *", and only in that case are the hour
     * listener, the off-schedule row and the hour text set up.
     */
    public void showSchedule(Setting schedule) {
        if(schedule != null) {

            boolean noSchedule = schedule.getValue().contentEquals("* * * * *");

            switcher.setChecked(!noSchedule);
            PassengerUtils.tintSwitch(PSScheduleActivity.this, !noSchedule, switcher);

            // Runs in both cases, so the seek bar and the day text hold values (the full range and
            // every day) even while the details are hidden.
            parseScheduleSetting(schedule);

            if (!noSchedule) {
                final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                final Calendar time = Calendar.getInstance();
                // Minutes stay at 0, so only the hour varies: a range of 8-17 shows "08:00 -
                // 17:00". Because Calendar is lenient by default, hour 24 rolls over and shows as
                // "00:00".
                time.set(Calendar.MINUTE, 0);

                enableScheduleTV.setText(getString(R.string.tracking_schedule_enabled));
                scheduleDetails.setVisibility(View.VISIBLE);

                // Updates the hour text on every drag step. The listener shares the time and
                // format objects above, and it reads the bar's selected values rather than the
                // callback arguments.
                timeRange.setNotifyWhileDragging(true);
                timeRange.setOnRangeSeekBarChangeListener(new CustomRangeSeekBar.RangeChangeListener() {
                    @Override
                    public void onRangeSeekBarValuesChanged(CustomRangeSeekBar bar, Object minValue, Object maxValue) {
                        onValuesChanged(bar, (Integer) minValue, (Integer) maxValue);
                    }

                    public void onValuesChanged(CustomRangeSeekBar bar, Integer minValue, Integer maxValue) {
                        time.set(Calendar.HOUR_OF_DAY, timeRange.getSelectedMinValue().intValue());

                        String from = dateFormat.format(time.getTime());

                        time.set(Calendar.HOUR_OF_DAY, timeRange.getSelectedMaxValue().intValue());

                        String to = dateFormat.format(time.getTime());

                        timesHours.setText(from + " - " + to);
                    }
                });

                // The off-schedule switch is only tinted here; its checked state is set in
                // initViews.
                boolean offScheduleEnabled = !offScheduleSetting.getValue().trim().isEmpty();

                PassengerUtils.tintSwitch(PSScheduleActivity.this, offScheduleEnabled, offScheduleSwitcher);
                setOffScheduleEnabled(offScheduleEnabled);

                // Sets the hour text once for the current values, because the listener fires only
                // on later changes.
                time.set(Calendar.HOUR_OF_DAY, timeRange.getSelectedMinValue().intValue());

                String from = dateFormat.format(time.getTime());

                time.set(Calendar.HOUR_OF_DAY, timeRange.getSelectedMaxValue().intValue());

                String to = dateFormat.format(time.getTime());

                timesHours.setText(from + " - " + to);
            } else {
                enableScheduleTV.setText(getString(R.string.tracking_schedule_disabled));
                scheduleDetails.setVisibility(View.GONE);
            }
        }
    }

    public void setupTitle() {
        title.setText(getString(R.string.track_schedule_title).toUpperCase());
        title.setLetterSpacing(5);

    }

    /**
     * Turns daysOfWeek into the day text and wires the click that opens the day picker.
     * "1,2,3,4,5,6,7" or "*" reads as every day, "1,2,3,4,5" as weekdays and "6,7" as weekends.
     * Five or six days are shown as the days left out, and four or fewer are listed by name.
     */
    public void updateDaySelector() {
        String[] values = daysOfWeek.split(",");

        if(daysOfWeek.isEmpty() || daysOfWeek == null || "null".equals(daysOfWeek)) {
            daysOfWeek = "*";

            scheduleDaySelector.setText(getString(R.string.tracking_schedule_everyday));
        }

        if (daysOfWeek.contentEquals("1,2,3,4,5,6,7") || daysOfWeek.contentEquals("*")) {
            scheduleDaySelector.setText(getString(R.string.tracking_schedule_everyday));

        } else if (daysOfWeek.contentEquals("1,2,3,4,5")) {
            scheduleDaySelector.setText(getString(R.string.tracking_schedule_weekdays));

        }  else if (daysOfWeek.contentEquals("6,7")) {
            scheduleDaySelector.setText(getString(R.string.tracking_schedule_weekends));

        } else {
            // More than four listed days means at most two are missing, which is shorter to show
            // as exceptions.
            if (values.length > 4) {
                //All days except
                String dayExceptText = getString(R.string.tracking_schedule_alldaysexcept) + " ";
                final ArrayList<Integer> days = new ArrayList<>();

                //Add to array
                for (int i = 1; i < 8; i++) {
                    if (!daysOfWeek.contains(String.valueOf(i))) {
                        days.add(i);
                    }
                }

                //Reverse array
                Collections.reverse(days);

                // Example: "1,2,3,4,6" leaves out 5 and 7, which reverse to 7 then 5. 7 wraps to 1
                // (Sunday) and 5 becomes 6 (Friday), giving "Sunday, Friday".
                for (int i = 0; i < days.size(); i++) {
                    Integer value = days.get(i);

                    // Schedule days run from 1 (Monday) to 7 (Sunday), weekday names start with Sunday at 1
                    int day = value;
                     day++;

                    if (day == 8) day = 1;
                    dayExceptText += new DateFormatSymbols().getWeekdays()[day] + ", ";
                }

                // Drops the final ", " left by the loop.
                dayExceptText = dayExceptText.substring(0, dayExceptText.length()-2);
                scheduleDaySelector.setText(dayExceptText);

            } else {
                //Selected days
                String dayText = "";

                // Sunday goes first because getWeekdays() starts the week on Sunday; the loop then
                // skips 7, which would map to 8. Example: "3,7" gives "Sunday, Wednesday".
                if (daysOfWeek.contains("7")) {
                    //Add sunday first
                    dayText = new DateFormatSymbols().getWeekdays()[1] + ", ";
                }

                for(int i = 0; i < values.length; i++) {
                    int day = Integer.valueOf(values[i]);
                     day++;

                    if (day != 8) {
                        dayText += new DateFormatSymbols().getWeekdays()[day] + ", ";
                    }
                }

                dayText = dayText.substring(0, dayText.length()-2);
                scheduleDaySelector.setText(dayText);
            }
        }

        // The current daysOfWeek goes to PSSelectDaysActivity under "days", and the answer returns
        // through onActivityResult.
        scheduleDaySelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PSScheduleActivity.this, PSSelectDaysActivity.class);
                intent.putExtra("days", daysOfWeek);

                startActivityForResult(intent, Constants.SELECT_DAYS_REQUEST.intValue());
            }
        });
    }

    /**
     * Acts only on RESULT_OK for the day request, reading the new list from
     * PSNewJourneyActivity.TAG_STRING_KEY, the key PSSelectDaysActivity writes. A cancelled picker
     * leaves everything as it was, and errors are only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == Constants.SELECT_DAYS_REQUEST.intValue()) {
                    Bundle bundle = data.getExtras();

                    if (bundle != null && bundle.containsKey(PSNewJourneyActivity.TAG_STRING_KEY)) {
                        daysOfWeek = bundle.getString(PSNewJourneyActivity.TAG_STRING_KEY);

                        updateDaySelector();
                    }
                }
            } catch (Exception e) {
                Timber.tag("psngr.settings").d(e, "ERROR ScheduleActivity.onActivityResult");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The activity is rebuilt before the new configuration is applied to the base context.
        recreate();
        PassengerUtils.applyConfiguration(getBaseContext(), newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);

        ButterKnife.bind(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Because saving happens on every pause, it also runs when the day picker opens over this
        // screen, not only when the user leaves it.
        save();
    }

    /**
     * Builds the schedule string from the controls and posts whatever differs from savedValue or
     * savedOffScheduleTag. Example: switch on, range 8 to 17 and days "1,2,3,4,5" give "* 8-17 * *
     * 1,2,3,4,5". Switch off gives "* * * * *" and an empty tag, so turning the schedule off also
     * clears a stored tag through UploadResponseHandler.
     */
    public void save() {
         boolean isChecked = switcher.isChecked();
         String newValue = "* * * * *";
         String newOffScheduleTag = "";

        if (isChecked) {

            newValue = "*" + " " + timeRange.getSelectedMinValue().intValue() + "-" + timeRange.getSelectedMaxValue().intValue() + " * * " + daysOfWeek;

            if (offScheduleSwitcher.isChecked()) {
                newOffScheduleTag = tagSelected.getText().toString();
            }
        }

        try {
            if (!savedValue.equals(newValue)) {
                uploadSchedule(newValue, new UploadResponseHandler(this, newOffScheduleTag));
            } else {

                // With an unchanged schedule, the tag is uploaded on its own, and only while the
                // schedule switch is on.
                if (switcher.isChecked() && !savedOffScheduleTag.equals(newOffScheduleTag)) {
                    loader.setVisibility(View.VISIBLE);

                    uploadOffScheduleTag(newOffScheduleTag);
                }
            }

        } catch (Exception e) {
            Timber.tag("psngr.settings").d(e, "ERROR saving TrackingSchedule changes");
        }
    }

    /**
     * Posts the off-schedule tag under its setting key. On reply it hides the loader, stores the
     * returned settings, records the tag as saved and re-applies the tracking state.
     * savedOffScheduleTag changes only if the reply parses, so a failed upload is sent again by
     * the next save.
     */
    private void uploadOffScheduleTag(final String value) throws JSONException{
            JSONObject params = new JSONObject();
            params.put(offScheduleSetting.getKey(), value);

            ApiRequests.sendWithView(Request.Method.POST, "/users/settings/update", params, this, loader, false, new ResponseCallback() {
                @Override
                public void onResponse(final JSONObject response, final VolleyError error, final String email) {
                    loader.setVisibility(View.GONE);

                    final Realm realm = RealmManager.getThreadRealm();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(final Realm realm) {
                            try {
                                realm.createOrUpdateAllFromJson(Setting.class, response.getJSONArray("settings"));
                                savedOffScheduleTag = value;
                            } catch (Exception e) {
                                Timber.tag("psngr.realm").d(e, "ERROR update settings realm");
                            }
                        }
                    });
                    applyTrackingState(realm);
                }
            });
    }

    /**
     * Shows the loader and posts the schedule under its setting key; the given handler decides
     * what happens next.
     */
    private void uploadSchedule(String value, ResponseCallback responseHandler) throws JSONException {
        loader.setVisibility(View.VISIBLE);

        JSONObject params = new JSONObject();
        params.put(scheduleSetting.getKey(), value);

        ApiRequests.sendWithView(Request.Method.POST, "/users/settings/update", params, this, loader, false, responseHandler);
    }

    /**
     * Loads both settings from Realm, fills the screen, then attaches the switch listeners.
     * showSchedule runs before the listeners exist, so its setChecked call does not trigger them.
     */
    public void initViews() {
        Tag.fetchTags(this, null, false, null);
        setupTitle();

        Realm thread = RealmManager.getThreadRealm();
        scheduleSetting = new Setting(thread.where(Setting.class).equalTo("key", "track_schedule").findFirst());
        offScheduleSetting = new Setting(thread.where(Setting.class).equalTo("key", "track_outside_schedule").findFirst());

        showSchedule(scheduleSetting);

        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                PassengerUtils.tintSwitch(PSScheduleActivity.this, isChecked, switcher);

                if (isChecked) {
                    // Turning the schedule on starts from every day, hours 0 to 24; showSchedule
                    // then registers the hour listener and sets up the off-schedule row.
                    scheduleSetting.setValue("* 0-24 * * 1,2,3,4,5,6,7");
                    showSchedule(scheduleSetting);
                    enableScheduleTV.setText(getString(R.string.tracking_schedule_enabled));
                    scheduleDetails.setVisibility(View.VISIBLE);

                } else {
                    enableScheduleTV.setText(getString(R.string.tracking_schedule_disabled));
                    scheduleDetails.setVisibility(View.GONE);
                }
            }
        });

        offScheduleSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PassengerUtils.tintSwitch(
                    PSScheduleActivity.this,
                    isChecked,
                    offScheduleSwitcher
                );

                setOffScheduleEnabled(isChecked);
            }
        });

        // Set so the off-schedule row matches the stored tag.
        boolean noOffScheduleTag = offScheduleSetting.getValue().trim().isEmpty();
        // This runs after the listener is attached, so if it changes the switch state, the
        // listener runs setOffScheduleEnabled to match.
        offScheduleSwitcher.setChecked(!noOffScheduleTag);

        // Taken from the loaded setting before any user change, so the first save() compares
        // against the stored value.
        savedValue = scheduleSetting.getValue();

        if (!noOffScheduleTag) {
            savedOffScheduleTag = offScheduleSetting.getValue();
        }
    }
}
