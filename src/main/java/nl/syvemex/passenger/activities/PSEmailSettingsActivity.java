/*
 * Builds one of two account settings screens: notification settings when the launching intent's
 * "email" extra is true, and tracking settings otherwise. Rows are inflated into one container
 * from Setting records in the thread's Realm. This happens first from local data in onCreate, and
 * again each time onResume fetches the server copy and persistSettingsResponse writes it back.
 * Each row's switch goes through onSettingToggled, which either starts a side flow (permission
 * request, picker dialog, another screen) or calls saveSetting to post the new value. The server's
 * reply is persisted and the rows are rebuilt from it. The minTrackingDistance and
 * savedTrackingDistance fields carry the distance setting between rendering, toggling and saving.
 */
package nl.syvemex.passenger.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nl.syvemex.passenger.FCMService;
import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.SettingsIssuesAdapter;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.dialogs.OdometerDialog;
import nl.syvemex.passenger.listeners.AlarmReceiver;
import nl.syvemex.passenger.listeners.LocationHelper;
import nl.syvemex.passenger.model.settings.Setting;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.BeaconBluetoothService;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.LetterSpacingTextView;
import nl.syvemex.passenger.ui.slidedatetimepicker.SlideDateTimeListener;
import nl.syvemex.passenger.ui.slidedatetimepicker.SlideDateTimePicker;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.ApiRequests;
import nl.syvemex.passenger.utils.AuthenticatedUriHelper;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ThemeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PSEmailSettingsActivity extends PermissionActivity {

    @BindView(R.id.loader_container)
    AnimatedImageView loader;
    @BindView(R.id.title_textview)
    LetterSpacingTextView title;
    @BindView(R.id.container1)
    LinearLayout container;
    @BindView(R.id.shadow)
    TextView shadow;
    /**
     * Set once from the "email" extra. It stays false when the intent has no extras, so
     * fetchSettings then renders tracking rows.
     */
    boolean emailMode = false;
    Typeface semiboldFont;
    /**
     * Used only for countUnsatisfied(), which blocks turning autopilot on and chooses the
     * autopilot status line.
     */
    SettingsIssuesAdapter issuesAdapter;
    Typeface regularFont;

    /**
     * After a row is rendered this holds the distance in display units (km, or miles for imperial
     * countries). It holds meters only between applyDistanceFromPicker and the request body built
     * in saveSetting. Zero means the distance filter is off.
     */
    Float minTrackingDistance = 0f;
    /**
     * Meters remembered when the distance switch is turned off, so turning it back on reopens the
     * picker at the last value. Zero means nothing is remembered.
     */
    Float savedTrackingDistance = 0f;

    /**
     * Reports RESULT_OK to the caller whether or not any setting changed.
     */
    @OnClick(R.id.back_button)
    public void backPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Rebuilds the screen so rows, fonts and strings pick up the new configuration, then applies
     * the configuration to the base context as well.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        recreate();

        PassengerUtils.applyConfiguration(getBaseContext(), newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_settings);
        ButterKnife.bind(this);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Bundle extras = getIntent().getExtras();
        issuesAdapter = new SettingsIssuesAdapter(this);

        semiboldFont = ResourcesCompat.getFont(this, R.font.source_sans_pro_semibold);
        regularFont = ResourcesCompat.getFont(this, R.font.source_sans_pro_regular);
        title.setTypeface(semiboldFont);

        if (extras != null) {

            emailMode = extras.getBoolean("email");

            try {
                // Renders whatever the local Realm already holds, so the list appears before the
                // server copy arrives from onResume. Any failure is only logged and leaves the
                // rows as far as they were built.
                Realm threadRealm = RealmManager.getThreadRealm();

                if (emailMode) {
                    List<Setting> notificationSettings = Setting.getNotificationSettings(threadRealm);
                    addNotificationSettings(threadRealm, notificationSettings);
                } else {
                    List<Setting> settings = Setting.getTrackingSettings(threadRealm);
                    addTrackingSettings(threadRealm, settings);
                }
            } catch (Exception e) {
                Timber.tag("psngr.settings").d(e, "ERROR getting user settings");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Timber.tag("email").i("PSEmailSettingsActivity onRequestPermissionsResult: %d %s", requestCode, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 5 is the Bluetooth permission request made by toggleBeaconOnly.
        switch (requestCode) {
            case 5: {
                // When present, grantResults[0] is either granted or denied, so this test fails
                // only for an empty result array, which opens the app details screen instead.
                // Either answer rebuilds the tracking rows, so the beacon-only warning reflects
                // the new permission state.
                Boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                Boolean denied = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED;
                if (granted || denied) {
                    Realm realm = RealmManager.getThreadRealm();
                    List<Setting> settings = Setting.getTrackingSettings(realm);

                    addTrackingSettings(realm, settings);
                } else {
                    openAppSettings();
                }
                break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (emailMode) {
            title.setText(getString(R.string.settings_notifications).toUpperCase());
        } else {
            title.setText(getString(R.string.settings_tracking).toUpperCase());
        }
        title.setLetterSpacing(5);

        // fetchSettings runs 500 ms later on the main looper on every resume. Returning from a
        // sub-screen such as schedule, autopilot or beacons therefore refreshes the rows from the
        // server.
        loader.setVisibility(View.VISIBLE);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::fetchSettings, 500);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // When PSLocationService.shouldRunTracking() says tracking should not run, leaving this
        // screen disables tracking on any running location service and stops the beacon manager.
        if (!PSLocationService.shouldRunTracking()) {
            PSLocationService.getInstance().ifPresent(service -> service.setTrackingEnabled(false));
            BeaconBluetoothService.getInstance().stopBeaconManager();
        }
    }

    /**
     * Opens this app's system details screen in a new, cleared task. It is used when the Bluetooth
     * permission result arrives empty.
     */
    public void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Checks the stored API token first, then builds the authenticated help URI and hands it to
     * whatever app handles ACTION_VIEW.
     */
    public void openHelpWebsite() {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        PassengerUtils.checkApiToken(PSApplicationClass.getInstance().preferencesManager.getAuthenticationToken(this));
        intent.setData(AuthenticatedUriHelper.buildAuthenticatedUri(this, "https://app.example/help?hid=26"));
        startActivity(intent);
    }

    /**
     * Target of the red clickable span on the autopilot row, and of the autopilot switch when the
     * network location provider is off.
     */
    public void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Builds a one-key JSON body from the setting and the switch, posts it to
     * /users/settings/update, and persists the returned settings, which rebuilds the rows. On the
     * tracking screen it then runs side effects for the key. layout and listener are used only for
     * track_schedule and are passed as null by the beacon and reminder flows.
     */
    public void saveSetting(Switch aSwitch, Setting setting, LinearLayout layout, View.OnClickListener listener) {

        try {
            String settingKey = setting.getKey();

            // Turning autopilot on while the issues adapter reports unsatisfied requirements does
            // not save. It opens the autopilot screen and puts the switch back off.
            if (settingKey.contentEquals("track_auto_pilot")) {
                if (aSwitch.isChecked() && issuesAdapter.countUnsatisfied() > 0) {
                    Intent intent = new Intent(this, PSAutoPilotSettingsActivity.class);
                    startActivity(intent);
                    aSwitch.setChecked(false);
                    return;
                }
            }

            PassengerUtils.tintSwitch(this, aSwitch.isChecked(), aSwitch);

            JSONObject jsonObject = new JSONObject();

            // Every autopilot change also clears the reminder, both on the server (value 0) and as
            // a local alarm.
            if (settingKey.contentEquals("track_auto_pilot")) {
                jsonObject.put(settingKey, aSwitch.isChecked());
                jsonObject.put("auto_pilot_reminder", 0);

                AlarmReceiver.cancelAutoPilotReminder(this);

            } else if (settingKey.contains("track_schedule")) {
                // On is a cron matching every minute of every hour on all seven weekdays. Off is
                // the all-wildcard pattern, which addSettingRow reads as no schedule.
                String cron = aSwitch.isChecked() ? "* 0-24 * * 1,2,3,4,5,6,7" : "* * * * *";
                jsonObject.put(settingKey, cron);

            } else if (settingKey.contains("min_tracking_distance")) {
                // minTrackingDistance must already be in meters here. For example, a picker value
                // of "2.5" km becomes 2500 in applyDistanceFromPicker, while the switch-off path
                // sends 0. intValue drops any fraction.
                jsonObject.put(settingKey, minTrackingDistance.intValue());

            } else if (settingKey.contains("auto_pilot_reminder")) {
                // Sends the stored Unix-seconds value, which is 0 once the reminder has been
                // cleared.
                jsonObject.put(settingKey, Integer.parseInt(setting.getValue()));

            } else {
                // Every other key is a plain boolean taken from the switch position.
                jsonObject.put(settingKey, aSwitch.isChecked());

            }

            // When LocationHelper.canTrack returns false, nothing is sent and only the no-internet
            // dialog appears.
            boolean isInternetConnected = LocationHelper.canTrack(this);
            if (isInternetConnected) {
                loader.setVisibility(View.VISIBLE);
                Timber.tag("psngr.settings").i("Changing user setting %s to %s", settingKey, setting.getValue());
                // The reply is persisted first, which rebuilds every row, and the key-specific
                // side effects below run afterwards. They run only on the tracking screen.
                ApiRequests.sendWithView(Request.Method.POST, "/users/settings/update", jsonObject, this, loader, false, (result, error, status) -> {
                    handleSettingResponse(result);
                    if (!emailMode) {
                        Realm realm = RealmManager.getThreadRealm();

                        if (settingKey.contentEquals("track_auto_pilot")) {
                            // Both autopilot and schedule changes reset the stored alarm counter.
                            PSApplicationClass.getInstance().preferencesManager.setAlarmNr(this, 0);
                            if (!aSwitch.isChecked()) {
                                // Switching autopilot off stops the location service, and sets an
                                // alarm if Setting decides one is needed, unless a trip is in
                                // progress. Switching it on asks a running service to resume
                                // tracking or refresh its location.
                                if (!PSTrip.hasActiveTrip(realm)) {
                                    Setting.stopLocationServiceAndSetAlarmIfNeeded(this, realm);
                                }
                            } else {
                                PSLocationService.getInstance().ifPresent(psLocationService -> {
                                    psLocationService.resumeTrackingOrRefreshLocation(realm);
                                });
                            }
                        } else if (settingKey.contentEquals("track_bicycling")) {
                            // A bicycling change marks the vehicles as changed, refetches all
                            // vehicles for the user and stores the reply's vehicles array. A parse
                            // or save failure is only logged.
                            PSApplicationClass.getInstance().preferencesManager.setDataChangedVehicles(this, true);

                            UserVehicle.fetchAllVehicles(this, PSApplicationClass.getInstance().preferencesManager.getUserId(this), null, true, (result1, error1, status1) -> {
                                try {
                                    JSONArray vehicles = result1.getJSONArray("vehicles");
                                    UserVehicle.updateUserVehiclesFromArray(this, vehicles, true, null);
                                } catch (Exception e) {
                                    Timber.tag("psngr.vehicle").e("ERROR saving vehicles following change of track_bicycling setting");
                                }
                            });
                        } else if (settingKey.contentEquals("track_schedule")) {
                            PSApplicationClass.getInstance().preferencesManager.setAlarmNr(this, 0);
                            if (aSwitch.isChecked()) {
                                // With a schedule on, tracking stops only when the current time is
                                // outside the schedule and no trip is active. The row then becomes
                                // clickable and the schedule editor opens. Turning the schedule
                                // off resumes tracking and removes the row's click listener.
                                boolean trackingWithin = Setting.shouldTrackUserAccordingToTrackingSchedule(realm);
                                PSTrip activeTrip = PSTrip.getActiveTrip(realm);
                                if (!trackingWithin && activeTrip == null) {
                                    Setting.stopLocationServiceAndSetAlarmIfNeeded(this, realm);
                                }

                                layout.setOnClickListener(listener);
                                Intent intent = new Intent(this, PSScheduleActivity.class);
                                startActivity(intent);
                            } else {
                                PSLocationService.getInstance().ifPresent(service -> service.resumeTrackingOrRefreshLocation(realm));
                                layout.setOnClickListener(null);
                            }
                        }
                        // Releases the thread Realm taken for the side effects above.
                        RealmManager.closeForCurrentThread();
                    }
                });
            } else {
                AlertDialogs.showSimpleDialog(this, "", getString(R.string.no_internet), getString(R.string.OK), null);
            }
        } catch (JSONException e) {
            Timber.tag("psngr.settings").d(e, "ERROR changing user setting");
        }
    }

    /**
     * Single entry point for update replies. It only delegates to persistSettingsResponse.
     */
    public void handleSettingResponse(JSONObject result) {
        persistSettingsResponse(result);
    }

    /**
     * Upserts every object in the reply's settings array into Realm and rebuilds the rows inside
     * the same transaction, so the list shows exactly the persisted values. A null reply or a
     * missing array throws inside the try and is only logged, and the previous rows stay.
     */
    public void persistSettingsResponse(JSONObject result) {
        Realm realm = RealmManager.getThreadRealm();
        realm.executeTransaction(realm1 -> {
            try {
                realm1.createOrUpdateAllFromJson(Setting.class, result.getJSONArray("settings"));

                if (emailMode) {
                    List<Setting> notificationSettings = Setting.getNotificationSettings(realm1);
                    addNotificationSettings(realm1, notificationSettings);
                } else {
                    List<Setting> settings = Setting.getTrackingSettings(realm1);
                    addTrackingSettings(realm1, settings);
                }

            } catch (Exception e) {
                Timber.tag("psngr.settings").d(e, "ERROR saving settings");
            }
        });
    }

    /**
     * The loader is hidden on any outcome. Only a non-null reply is persisted and rendered.
     */
    private void fetchSettings() {
        ApiRequests.sendWithView(Request.Method.GET, "/users/settings/view", null, this, loader, false, (resultObject, error, status) -> {
            loader.setVisibility(View.GONE);

            if (resultObject != null) {
                persistSettingsResponse(resultObject);
            }
        });
    }

    /**
     * Rows are rebuilt from scratch in a fixed order, not in list order. The map keeps the last
     * setting when two share a key, and a key missing from the list gives null, which
     * addSettingRow skips.
     */
    private void addTrackingSettings(Realm threadRealm, List<Setting> settings) {

        container.removeAllViews();
        Map<String, Setting> hashMap = new HashMap<>();
        for (Setting setting : settings) {
            hashMap.put(setting.getKey(), setting);
        }

        Setting autoPilotSetting = hashMap.get("track_auto_pilot");
        addSettingRow(threadRealm, autoPilotSetting);

        // Which rows follow depends on the autopilot value read again from Realm, not from the
        // list. With autopilot on, its six option rows follow; with it off, only the reminder row
        // does.
        Setting autoPilot = threadRealm.where(Setting.class).equalTo("key", "track_auto_pilot").findFirst();
        boolean autoPilotOn = autoPilot != null && Boolean.parseBoolean(autoPilot.getValue());

        if (autoPilotOn) {
            Setting scheduleSetting = hashMap.get("track_schedule");
            addSettingRow(threadRealm, scheduleSetting);

            Setting autoClassifyTrips = hashMap.get("auto_classify_trips");
            addSettingRow(threadRealm, autoClassifyTrips);

            Setting trackBeaconOnly = hashMap.get("track_beacon_only");
            addSettingRow(threadRealm, trackBeaconOnly);

            Setting doNotTrackWalking = hashMap.get("do_not_track_walking_trips");
            addSettingRow(threadRealm, doNotTrackWalking);

            Setting autoTrackBicycling = hashMap.get("track_bicycling");
            addSettingRow(threadRealm, autoTrackBicycling);

            Setting minDistanceSetting = hashMap.get("min_tracking_distance");
            addSettingRow(threadRealm, minDistanceSetting);
        } else {
            Setting autoPilotReminder = hashMap.get("auto_pilot_reminder");
            addSettingRow(threadRealm, autoPilotReminder);
        }
    }

    /**
     * The push row is not a server setting. It is created anew on each rebuild and is on only when
     * the OS allows notifications and an FCM registration id is stored. A null list leaves the
     * container empty.
     */
    private void addNotificationSettings(Realm threadRealm, List<Setting> settings) {
        container.removeAllViews();

        if (settings != null) {

            boolean areNotificationsEnabled = areNotificationsEnabled()
                    && !TextUtils.isEmpty(PSApplicationClass.getInstance().preferencesManager.getRegId(this));
            Setting pushNotificationsSetting = new Setting("push_notifications", areNotificationsEnabled ? "true" : "false", "Push notifications", "Allow push notifications to this device");

            addSettingRow(threadRealm, pushNotificationsSetting);

            // Push-based settings are only listed while push notifications are active; e-mail settings always
            for (Setting setting : settings) {
                String settingKey = setting.getKey();
                if ((settingKey.contentEquals("track_trip_alerts") || settingKey.contentEquals("pitstop_added_notification")) && areNotificationsEnabled) {
                    addSettingRow(threadRealm, setting);
                } else if (settingKey.contentEquals("email_notification_periodic_reports") || settingKey.contentEquals("email_invoices") || settingKey.contentEquals("email_updates")) {
                    addSettingRow(threadRealm, setting);
                }
            }

        }
    }

    /**
     * Inflates one row and fills its title, subtitle and status from the setting. It then sets the
     * switch state and row click behavior for the key, attaches the switch listener last and
     * appends the row. A null setting adds nothing.
     */
    public void addSettingRow(Realm threadRealm, Setting setting) {

        if (setting != null) {
            LinearLayout newView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.setting_item_view, null, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            newView.setGravity(Gravity.CENTER_VERTICAL);
            newView.setLayoutParams(layoutParams);
            String settingKey = setting.getKey();
            newView.setTag(settingKey);
            TextView titleText = newView.findViewById(R.id.title);
            TextView descText = newView.findViewById(R.id.desc);
            LinearLayout statusContainer = newView.findViewById(R.id.status_container);
            // The status line is hidden by default. Only the autopilot row and the beacon-only row
            // without Bluetooth permission show it.
            statusContainer.setVisibility(View.GONE);

            Switch switcher = newView.findViewById(R.id.switcher);

            titleText.setTypeface(semiboldFont);
            descText.setTypeface(regularFont);

            try {
                // Titles and subtitles come from string resources named after the key plus
                // ".title" or ".subtitle". When no such resource exists, getIdentifier returns 0,
                // getString throws, and the catch below falls back to the setting's own title and
                // description.
                String titleID = setting.getKey() + ".title";
                Integer identifier = getResources().getIdentifier(titleID, "string", getPackageName());
                String title = getString(identifier);

                titleText.setText(title);

                String descID = setting.getKey() + ".subtitle";
                Integer descIdentifier = getResources().getIdentifier(descID, "string", getPackageName());

                if (setting.getKey().contentEquals("min_tracking_distance")) {
                    // The server value is in meters. For example, "1500" becomes 1.5 km, shown as
                    // "1.50 km"; for imperial countries it is first multiplied by KM_TO_MILES.
                    // This also overwrites the field read by the toggle and save paths.
                    minTrackingDistance = Float.parseFloat(setting.getValue()) / 1000;

                    title = getString(R.string.min_tracking_distance_title);
                    titleText.setText(title);

                    if (PassengerUtils.isImperialCountry(threadRealm, this)) {
                        minTrackingDistance *= ExpenseTagUtils.KM_TO_MILES;
                    }

                    if (minTrackingDistance == 0f) {
                        descText.setText(R.string.settings_disabled);
                    } else {
                        DecimalFormat df = new DecimalFormat("0.00");
                        String km = getString(R.string.km);
                        // The unit label stays km and switches to miles only for imperial
                        // countries.
                        String mi = km;
                        if (PassengerUtils.isImperialCountry(threadRealm, this)) {
                            mi = getString(R.string.mi);
                        }
                        String minDistance = df.format(minTrackingDistance) + " " + mi;

                        String description = getString(R.string.min_tracking_distance_subtitle, minDistance);
                        descText.setText(description);
                    }
                } else {

                    if (setting.getKey().contentEquals("track_auto_pilot")) {
                        // Any value other than "false" selects the ".enabled" subtitle.
                        String autoPilotKey = setting.getValue().contentEquals("false") ? descID + ".disabled" : descID + ".enabled";
                        descIdentifier = getResources().getIdentifier(autoPilotKey, "string", getPackageName());

                        String desc = getString(descIdentifier);
                        descText.setText(desc);

                        statusContainer.setVisibility(View.VISIBLE);

                        // With unsatisfied issues the status shows a warning and a count header,
                        // using the singular string for exactly one (3 issues formats the plural
                        // string with 3). With none, it shows a yellow prompt when autopilot is
                        // off and a green check when it is on.
                        int issuesCount = issuesAdapter.countUnsatisfied();
                        ImageView statusIcon = newView.findViewById(R.id.status_icon);
                        TextView statusHeader = newView.findViewById(R.id.status_text);

                        if (issuesCount > 0) {
                            statusIcon.setImageResource(R.drawable.warning_circle);

                            String plural = getString(R.string.tracking_issues_header_plural);
                            String singular = getString(R.string.tracking_issues_header_singular);

                            String headerText = issuesCount == 1 ? singular : plural;
                            statusHeader.setText(String.format(headerText, issuesCount));
                        } else {
                            if (setting.getValue().contentEquals("false")) {
                                statusIcon.setImageResource(R.drawable.warning_circle_yellow);
                                statusHeader.setText(getString(R.string.autopilot_reminder_action));
                            } else {
                                statusIcon.setImageResource(R.drawable.green_checkmark);
                                statusHeader.setText(getString(R.string.tracking_issues_header_no_issues));
                            }
                        }
                    } else {
                        if (setting.getKey().contentEquals("auto_pilot_reminder")) {
                            titleID = setting.getKey() + ".title";
                            identifier = getResources().getIdentifier(titleID, "string", getPackageName());
                            title = getString(identifier);
                            titleText.setText(title);

                            String baseDesc = getString(descIdentifier);

                            // The value is a Unix timestamp in seconds, 0 when no reminder is set
                            int reminder = Integer.parseInt(setting.getValue());
                            boolean isSet = false;
                            String description = "...";
                            // Multiplying by 1000L widens to long before the product, so seconds
                            // times 1000 cannot overflow an int. When no reminder is set, "..."
                            // fills the subtitle placeholder instead of a date.
                            if (reminder > 0) {
                                Date reminderDate = new Date(reminder * 1000L);
                                isSet = true;
                                String reminderDateText = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault()).format(reminderDate);
                                description = String.format(baseDesc, reminderDateText);
                            } else {
                                description = String.format(baseDesc, description);
                            }

                            descText.setText(description);

                            // The reminder switch is on only when a positive timestamp is stored.
                            PassengerUtils.tintSwitch(this, isSet, switcher);
                            switcher.setChecked(isSet);
                        } else {
                            // Beacon-only needs Bluetooth permissions. Without them the row shows
                            // a red error status whatever the stored value is.
                            if (setting.getKey().contentEquals("track_beacon_only") && !PassengerUtils.hasBluetoothPermissions(this)) {
                                String desc = getString(descIdentifier);
                                descText.setText(desc);

                                statusContainer.setVisibility(View.VISIBLE);

                                ImageView statusIcon = newView.findViewById(R.id.status_icon);
                                TextView statusHeader = newView.findViewById(R.id.status_text);

                                statusIcon.setImageResource(R.drawable.warning_circle);
                                statusHeader.setText(getString(R.string.bluetooth_permission_missing));
                                statusHeader.setTextColor(getColor(R.color.error_color));
                            } else {

                                // The "more info" text is inserted into the subtitle, and its
                                // first occurrence is colored green and underlined. If the
                                // subtitle lacks it, indexOf gives -1, setSpan throws, and the
                                // fallback texts are used.
                                if (setting.getKey().contentEquals("auto_classify_trips")) {
                                    String more = getString(R.string.more_info);

                                    String desc = String.format(getString(descIdentifier), more);
                                    Spannable wordtoSpan = new SpannableString(desc);
                                    int index = desc.indexOf(more);
                                    wordtoSpan.setSpan(new ForegroundColorSpan(getColor(R.color.green)), index, index + more.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    wordtoSpan.setSpan(new UnderlineSpan(), index, index + more.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    descText.setText(wordtoSpan);
                                } else {

                                    String desc = getString(descIdentifier);
                                    descText.setText(desc);
                                }

                            }
                        }
                    }
                }

            } catch (Exception e) {

                // Fallback for any failure above, including missing string resources and
                // unparsable distance or reminder values.
                titleText.setText(setting.getTitle());
                descText.setText(setting.getDescription());
            }

            // Passed to saveSetting so a track_schedule row can be made clickable once the
            // schedule is turned on.
            View.OnClickListener scheduleListener = view -> {
                openSchedule(view);
            };

            // The push row's click listener does nothing, so only its switch reacts.
            if (settingKey.contentEquals("push_notifications")) {
                boolean areNotificationsEnabled = setting.getValue().contentEquals("true");
                PassengerUtils.tintSwitch(this, areNotificationsEnabled, switcher);
                switcher.setChecked(areNotificationsEnabled);
                newView.setOnClickListener(view -> {

                });
            } else {
                // The schedule counts as on for any value other than the all-wildcard cron that
                // saveSetting sends for off.
                if (settingKey.contains("track_schedule")) {
                    newView.setOnClickListener(scheduleListener);
                    boolean hasSchedule = !setting.getValue().contentEquals("* * * * *");
                    PassengerUtils.tintSwitch(this, hasSchedule, switcher);
                    switcher.setChecked(hasSchedule);
                } else {
                    if (settingKey.contains("min_tracking_distance")) {
                        // Uses the field set while rendering, so a zero distance shows the switch
                        // off.
                        boolean hasDistance = minTrackingDistance != 0f;
                        PassengerUtils.tintSwitch(this, hasDistance, switcher);
                        switcher.setChecked(hasDistance);
                    } else if (settingKey.contains("auto_pilot_reminder")) {
                        // The reminder switch state was already set above. Tapping the row flips
                        // it through toggleAutoPilotReminder.
                        Switch finalSwitch = switcher;
                        newView.setOnClickListener(view -> {
                            onAutoPilotReminderClick(setting, finalSwitch, view);
                        });
                    } else {
                        // Remaining keys store "true" or "false", and anything else reads as off.
                        PassengerUtils.tintSwitch(this, Boolean.valueOf(setting.getValue()), switcher);
                        switcher.setChecked(Boolean.parseBoolean(setting.getValue()));
                    }
                }
            }

            if (settingKey.contentEquals("track_auto_pilot")) {
                // Tapping the autopilot row opens the autopilot screen instead of toggling.
                newView.setOnClickListener(view -> {
                    openAutoPilotSettings(view);
                });

                // With the network location provider off, a two-part clickable message is shown.
                // The label plus the following space opens location settings, and the rest opens
                // the help website. For example, a 20-character label gives spans [0, 21) and [21,
                // end). LinkMovementMethod lets the spans receive taps.
                LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                boolean networkProviderEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                if (!networkProviderEnabled) {
                    String settingsLabel = getString(R.string.geofence_text_email);
                    TextView errorText = newView.findViewById(R.id.geofence_error);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setTypeface(semiboldFont);
                    String text = getString(R.string.geofence_text_email) + " " + getString(R.string.more_info);
                    SpannableString ss = new SpannableString(text);
                    ClickableSpan clickableSpan1 = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            openLocationSettings();
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(getColor(R.color.red));
                            ds.setUnderlineText(false);
                        }
                    };

                    ClickableSpan clickableSpan2 = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            openHelpWebsite();
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            int textColor = ThemeUtils.resolveThemeColor(PSEmailSettingsActivity.this, android.R.attr.textColorPrimary);
                            ds.setColor(textColor);
                            ds.setUnderlineText(true);
                        }
                    };

                    ss.setSpan(clickableSpan1, 0, settingsLabel.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ss.setSpan(clickableSpan2, settingsLabel.length() + 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    errorText.setText(ss);
                    errorText.setMovementMethod(LinkMovementMethod.getInstance());
                }

            } else {
                if (settingKey.contentEquals("track_beacon_only")) {
                    // Tapping the beacon-only row flips it through toggleBeaconOnly.
                    Switch finalSwitch = switcher;
                    newView.setOnClickListener(view -> {
                        onBeaconOnlyClick(setting, finalSwitch, view);
                    });
                } else {
                    if (settingKey.contentEquals("auto_classify_trips")) {
                        // Tapping the auto-classify row opens the help article; only its switch
                        // changes the value.
                        newView.setOnClickListener(view -> {
                            openHelpArticle(view);
                        });
                    }

                }
            }

            // The listener is attached only after the setChecked calls above, so rendering a row
            // triggers no saves. Later setChecked calls on this switch do run it.
            Switch finalSwitch1 = switcher;
            switcher.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                onSettingToggled(settingKey, finalSwitch1, setting, newView, scheduleListener, compoundButton, isChecked);
            });
            container.addView(newView);
        }

    }

    /**
     * Routes a switch change by key. Push notifications, beacon-only and the reminder have their
     * own flows, distance and autopilot may redirect, and every other key is saved directly. The
     * thread Realm taken here is closed at the end.
     */
    private void onSettingToggled(String settingKey, Switch switcher, Setting setting, LinearLayout newView, View.OnClickListener scheduleListener, CompoundButton compoundButton, boolean isChecked) {
        Realm realm = RealmManager.getThreadRealm();
        // If the OS blocks notifications, permission is requested and the rows are rebuilt on
        // grant. If notifications are allowed and a token is stored, the token is unregistered; if
        // allowed with no token, a new one is requested.
        if (settingKey.contentEquals("push_notifications")) {
            if (!areNotificationsEnabled()) {
                requestNotificationPermission(permissionState -> onNotificationPermissionResult(permissionState));
            } else {
                String fcmToken = PSApplicationClass.getInstance().preferencesManager.getRegId(this);
                loader.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(fcmToken)) {
                    FCMService.unregisterToken(this, (response, error, caller) -> {
                        onFcmTokenUnregistered(response, error, caller);
                    });
                } else {
                    requestFcmToken(status -> onPushStatusUpdated(status));
                }
            }
        } else {
            if (settingKey.contentEquals("min_tracking_distance")) {
                // Turning the distance filter on starts the picker at the remembered distance, or
                // at 1 when none is remembered. For example, a saved 2000 m opens at 2 km, or at 2
                // times KM_TO_MILES for imperial countries.
                if (switcher.isChecked()) {
                    if (minTrackingDistance == 0) {
                        minTrackingDistance = 1f;
                        if (savedTrackingDistance != 0) {
                            minTrackingDistance = savedTrackingDistance / 1000;
                        }
                        if (PassengerUtils.isImperialCountry(realm, this)) {
                            minTrackingDistance *= ExpenseTagUtils.KM_TO_MILES;
                        }
                    }
                    // The shadow overlay shows behind the dialog, and the chosen value comes back
                    // through applyDistanceFromPicker.
                    shadow.setVisibility(View.VISIBLE);

                    OdometerDialog.showMinimumDistanceDialog(realm, this, minTrackingDistance, switcher, shadow, distance -> applyDistanceFromPicker(realm, switcher, setting, newView, scheduleListener, distance));

                } else {
                    // Turning the filter off remembers the displayed value in meters (1.50 km
                    // becomes 1500), then zeroes the field so saveSetting sends 0.
                    savedTrackingDistance = minTrackingDistance;
                    if (PassengerUtils.isImperialCountry(realm, this)) {
                        savedTrackingDistance *= ExpenseTagUtils.MILES_TO_KM;
                    }
                    savedTrackingDistance = savedTrackingDistance * 1000;
                    minTrackingDistance = 0f;
                    saveSetting(switcher, setting, newView, scheduleListener);
                }
            } else {
                if (settingKey.contentEquals("track_auto_pilot")) {
                    LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    boolean networkProviderEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                    // Autopilot can be switched on only while the network location provider is
                    // enabled. Otherwise the switch is reset and location settings open.
                    if (switcher.isChecked()) {
                        if (!networkProviderEnabled) {
                            switcher.setChecked(false);
                            openLocationSettings();
                        } else {
                            saveSetting(switcher, setting, newView, scheduleListener);
                        }
                    } else {
                        saveSetting(switcher, setting, newView, scheduleListener);
                    }
                } else if (settingKey.contentEquals("track_beacon_only")) {
                    toggleBeaconOnly(setting, switcher, isChecked);
                } else {
                    if (settingKey.contentEquals("auto_pilot_reminder")) {
                        toggleAutoPilotReminder(setting, switcher, isChecked);
                    } else
                        saveSetting(switcher, setting, newView, scheduleListener);
                }
            }
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Callback of the FCM token request. Any status other than "success" only hides the loader.
     */
    private void onPushStatusUpdated(String status) {
        loader.setVisibility(View.GONE);

        if (status.contentEquals("success")) {
            Realm threadRealm = RealmManager.getThreadRealm();
            List<Setting> notificationSettings = Setting.getNotificationSettings(threadRealm);
            addNotificationSettings(threadRealm, notificationSettings);
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * The picker returns the distance in display units, which is converted to meters before
     * saving. For example, "0.75" km becomes 750; miles go through MILES_TO_KM first.
     */
    private void applyDistanceFromPicker(Realm realm, Switch switcher, Setting setting, LinearLayout newView, View.OnClickListener scheduleListener, String distance) {
        minTrackingDistance = Float.parseFloat(distance);
        if (PassengerUtils.isImperialCountry(realm, this)) {
            minTrackingDistance *= ExpenseTagUtils.MILES_TO_KM;
        }
        minTrackingDistance = minTrackingDistance * 1000;
        saveSetting(switcher, setting, newView, scheduleListener);
    }

    /**
     * On grant, rebuilding turns the push row on if a registration id is stored. Otherwise the
     * app's system details screen opens so notifications can be allowed there.
     */
    private void onNotificationPermissionResult(String permissionState) {
        if (permissionState.contentEquals(PermissionState.GRANTED.getLabel())) {
            Realm newRealm = RealmManager.getThreadRealm();
            List<Setting> notificationSettings = Setting.getNotificationSettings(newRealm);
            addNotificationSettings(newRealm, notificationSettings);
            RealmManager.closeForCurrentThread();
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:nl.syvemex.passenger"));
            startActivity(intent);
        }
    }

    /**
     * Rows are rebuilt only when the unregister call succeeded. Failures are logged, and the
     * loader is hidden either way.
     */
    private void onFcmTokenUnregistered(JSONObject response, VolleyError error, String caller) {
        loader.setVisibility(View.GONE);
        if (PassengerUtils.isValidResponse(response) && error == null) {
            Realm newRealm = RealmManager.getThreadRealm();
            List<Setting> notificationSettings = Setting.getNotificationSettings(newRealm);
            addNotificationSettings(newRealm, notificationSettings);
            RealmManager.closeForCurrentThread();
        } else {
            Timber.tag("psngr.other").d(error, "Error unregistering FCM token");
        }
    }

    private void toggleBeaconOnly(Setting setting, Switch switcher, boolean isChecked) {
        // Every toggle, on or off, first resets the service's beacon state to None.
        PSLocationService.getInstance().ifPresent(psLocationService -> psLocationService.setBeaconState(PSLocationService.BeaconState.None));

        if (isChecked) {
            // Without Bluetooth permissions, the request uses code 5, answered in
            // onRequestPermissionsResult, and the switch stays off.
            if (!PassengerUtils.hasBluetoothPermissions(this)) {
                ActivityCompat.requestPermissions(this, AppState.bluetoothPermissions, 5);
                switcher.setChecked(false);
            } else {
                Realm threadRealm = RealmManager.getThreadRealm();
                RealmResults<BeaconDevice> devices = threadRealm.where(BeaconDevice.class).findAll();

                // With no beacons at all, beacon setup opens. If beacons exist but none is linked
                // to a vehicle, a connect dialog appears. If at least one is linked, the setting
                // is saved.
                if (!devices.isEmpty()) {
                    boolean hasActiveBeacon = false;

                    for (BeaconDevice device : devices) {
                        UserVehicle vehicle = device.getUser_vehicle();
                        if (vehicle != null) {
                            hasActiveBeacon = true;
                            break;
                        }
                    }

                    if (hasActiveBeacon) {
                        // Null layout and listener are accepted because saveSetting uses them only
                        // for track_schedule.
                        saveSetting(switcher, setting, null, null);
                    } else {
                        String msg = getString(R.string.track_beacon_only_subtitle);
                        String title = getString(R.string.beacon_only);

                        String btnTitle = getString(R.string.connect);
                        String negBtnTitle = getString(R.string.Cancel);

                        AlertDialogs.showAlertDialog(this, R.drawable.beacon_amber_circle, title, msg, btnTitle, negBtnTitle, false, result -> onBeaconDialogResult(switcher, result));
                    }

                } else {
                    switcher.setChecked(false);
                    Intent intent = new Intent(this, PSBeaconMainActivity.class);
                    startActivity(intent);

                }
                RealmManager.closeForCurrentThread();
            }
        } else {
            // Turning beacon-only off always sends false.
            switcher.setChecked(false);
            saveSetting(switcher, setting, null, null);
        }
    }

    /**
     * The switch is reset whatever the answer. "yes" opens the beacon list; nothing is saved here.
     */
    private void onBeaconDialogResult(Switch switcher, String result) {
        switcher.setChecked(false);
        if (result.contentEquals("yes")) {
            Intent intent = new Intent(this, PSUserBeaconsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Opens the in-app help screen for the fixed article id.
     */
    private void openHelpArticle(View view) {
        Intent intent = new Intent(this, PSHelpActivity.class);
        intent.putExtra("id", 54);
        startActivity(intent);
    }

    /**
     * A row tap inverts the switch's current state and reuses the toggle flow.
     */
    private void onBeaconOnlyClick(Setting setting, Switch switcher, View view) {
        toggleBeaconOnly(setting, switcher, !switcher.isChecked());
    }

    private void openAutoPilotSettings(View view) {
        Intent intent = new Intent(this, PSAutoPilotSettingsActivity.class);
        startActivity(intent);
    }

    /**
     * A row tap inverts the switch's current state and reuses the toggle flow.
     */
    private void onAutoPilotReminderClick(Setting setting, Switch switcher, View view) {
        toggleAutoPilotReminder(setting, switcher, !switcher.isChecked());
    }

    /**
     * Turning on opens the date picker, starting at the stored reminder when it is positive, and
     * resets the switch. It turns on only once onDateTimeSet saves a future time. Turning off
     * writes "0" locally, sends it and cancels the alarm.
     */
    private void toggleAutoPilotReminder(Setting setting, Switch switcher, boolean isChecked) {
        if (isChecked) {
            Integer timestamp = Integer.parseInt(setting.getValue());
            if (timestamp > 0) {
                Date date = new Date(timestamp * 1000L);
                showReminderPicker(date, switcher);
            } else {
                showReminderPicker(null, switcher);
            }

            switcher.setChecked(false);
        } else {
            // Realm transactions cannot be nested, so the value is set directly when the setting's
            // Realm is already inside one.
            if (setting.getRealm().isInTransaction()) {
                setting.setValue("0");
            } else {
                setting.getRealm().executeTransaction(realm -> {
                    setting.setValue("0");
                });
            }

            saveSetting(switcher, setting, null, null);
            AlarmReceiver.cancelAutoPilotReminder(this);
        }
    }

    private void openSchedule(View view) {
        Intent intent = new Intent(this, PSScheduleActivity.class);
        startActivity(intent);
    }

    /**
     * Shows the date-time picker. A confirmed future time is stored, saved to the server and
     * scheduled as the reminder alarm.
     */
    private void showReminderPicker(Date date, Switch finalSwitch) {
        SlideDateTimeListener listener = new SlideDateTimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                long currentTimeMillis = Calendar.getInstance().getTimeInMillis();

                // A time earlier than now is ignored, and the switch stays off.
                if (currentTimeMillis > date.getTime()) {

                    return;
                }

                Realm realm = RealmManager.getThreadRealm();
                Setting reminder = Setting.get("auto_pilot_reminder", realm);
                if (reminder != null) {
                    // Stored as Unix seconds. toIntExact throws ArithmeticException beyond the int
                    // range instead of wrapping.
                    int timeStamp = Math.toIntExact(date.getTime() / 1000);

                    realm.executeTransaction(realm1 -> {
                        reminder.setValue(Integer.toString(timeStamp));
                    });

                    // Detaching the listener keeps setChecked(true) from re-entering
                    // toggleAutoPilotReminder and reopening the picker.
                    finalSwitch.setOnCheckedChangeListener(null);
                    finalSwitch.setChecked(true);
                    saveSetting(finalSwitch, reminder, null, null);

                    AlarmReceiver.setAutoPilotReminder(PSEmailSettingsActivity.this, date);
                }
                RealmManager.closeForCurrentThread();
            }

            @Override
            public void onCancel() {

            }
        };

        // Without a stored reminder the picker starts one minute ahead. Times before now cannot be
        // chosen, and the clock style follows the device's 24-hour preference.
        Date currentDate = new Date();
        Date theDate = new Date(currentDate.getTime() + 60000L);
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(listener)
                .setInitialDate(date == null ? theDate : date)
                .setMinDate(currentDate)
                .setIs24HourTime(DateFormat.is24HourFormat(this))
                .setTheme(ThemeUtils.isDarkMode(this) ? 1 : 2)
                .build()
                .show();
    }

}
