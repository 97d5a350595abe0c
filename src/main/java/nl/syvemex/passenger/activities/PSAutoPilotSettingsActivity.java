/*
 * Shows the auto-pilot tracking setting as a collapsible status card with an on/off switch, above
 * a list of tracking issues. Each onResume rebuilds the screen: loadSettings reads the stored
 * expanded flag and the stored "track_auto_pilot" value and draws the card, then setupIssuesList
 * builds the issues adapter and its header, then a posted call may flash the status icon. A switch
 * change goes through onSwitchChanged, which blocks turning tracking on while the adapter reports
 * unsatisfied issues, and otherwise saves through PassengerUtils. If the save reports an error,
 * onSaveResult shows a dialog and flips the switch back.
 */
package nl.syvemex.passenger.activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.SettingsIssuesAdapter;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.model.settings.Setting;
import nl.syvemex.passenger.settings.SettingItem;
import nl.syvemex.passenger.settings.TrackingSetting;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ThemeUtils;

public class PSAutoPilotSettingsActivity extends AppCompatActivity {

    // ──────────────────────────────────────────
    // Views
    // ──────────────────────────────────────────
    @BindView(R.id.status_bar_icon)
    ImageView statusBarIcon;

    @BindView(R.id.status_description)
    TextView statusDescription;

    @BindView(R.id.status_bar_img_container)
    ConstraintLayout statusBarImage;

    @BindView(R.id.status_arrow_img)
    ImageView statusArrow;

    @BindView(R.id.status_title)
    TextView statusTitle;

    @BindView(R.id.switcher)
    Switch statusSwitch;

    @BindView(R.id.status_title_icon)
    ImageView statusIcon;

    @BindView(R.id.issues_header)
    TextView issuesTitle;

    @BindView(R.id.issues_header_subtitle)
    TextView issuesSubtitle;

    @BindView(R.id.issues_list)
    RecyclerView issuesList;

    // ──────────────────────────────────────────
    // State
    // ──────────────────────────────────────────
    private TrackingSetting settingsManager;
    private SettingsIssuesAdapter issuesAdapter;
    /**
     * Starts expanded, but loadSettings overwrites it from preferences on every resume, and
     * toggleStatusView writes each change back.
     */
    private boolean statusExpanded = true;

    /**
     * A single shared instance, so code can detach it and reattach it around programmatic
     * setChecked calls.
     */
    private CompoundButton.OnCheckedChangeListener switchListener =
            (buttonView, isChecked) -> onSwitchChanged(buttonView, isChecked);

    // ──────────────────────────────────────────
    // Lifecycle
    // ──────────────────────────────────────────
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_pilot_settings);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must run before setupIssuesList. It creates settingsManager, which updateStatusViews
        // reads. The issues adapter that onSwitchChanged relies on is only created in the next
        // call.
        loadSettings();
        setupIssuesList();
        // Posting to the view's queue runs the flash check after onResume returns, once the
        // visibility chosen by updateStatusViews is in place.
        statusBarIcon.post(() -> onStatusBarLaid());
    }

    // ──────────────────────────────────────────
    // Click handlers
    // ──────────────────────────────────────────
    @OnClick(R.id.back_button)
    public void backPressed() {
        finish();
    }

    @OnClick(R.id.status_container_view)
    public void toggleStatusView() {
        statusExpanded = !statusExpanded;
        updateStatusViews();
        scheduleFlash();
        // Persists the new expanded state, so loadSettings restores it on the next resume.
        PSApplicationClass.getInstance().preferencesManager.setAutoPilotSettingDescription(this, statusExpanded);
    }

    // ──────────────────────────────────────────
    // Helpers
    // ──────────────────────────────────────────
    private void onStatusBarLaid() {
        scheduleFlash();
    }

    private void scheduleFlash() {
        // Flashes only when the card is expanded and the bar is shown. updateStatusViews shows the
        // bar only when the status is Satisfied, so a collapsed, paused or unsatisfied card never
        // flashes.
        if (statusExpanded && statusBarImage.getVisibility() == View.VISIBLE) {
            // The Handler is built on the calling main thread, so the flash runs on the UI thread
            // 200 ms later.
            new Handler().postDelayed(() -> flashStatusIcon(), 200);
        }
    }

    private void loadSettings() {
        settingsManager = new TrackingSetting(this);
        statusExpanded = PSApplicationClass.getInstance().preferencesManager.getAutoPilotSettingDescription(this);
        loadTrackingSwitch();
        updateStatusViews();
    }

    private void loadTrackingSwitch() {
        Setting dbSetting = RealmManager.getThreadRealm()
                .where(Setting.class).equalTo("key", "track_auto_pilot").findFirst();

        // Boolean.valueOf is true only for the text "true", ignoring case. A missing row or any
        // other stored value leaves the switch off.
        boolean isTracking = dbSetting != null && Boolean.valueOf(dbSetting.getValue());
        // Detaching the listener keeps the displayed stored value from being saved again as a user
        // change.
        statusSwitch.setOnCheckedChangeListener(null);
        statusSwitch.setChecked(isTracking);
        PassengerUtils.tintSwitch(this, isTracking, statusSwitch);
        statusSwitch.setOnCheckedChangeListener(switchListener);
        // The Realm opened for this read is closed at once. No objects from it are kept.
        RealmManager.closeForCurrentThread();
    }

    private void flashStatusIcon() {
        YoYo.with(Techniques.Flash)
                .duration(1200)
                .repeat(3)
                .playOn(statusBarIcon);
    }

    private void onSaveResult(boolean isChecked, String errorMsg) {
        // A non-empty message means the save failed. An empty one means success, and the card is
        // redrawn because the tracking status may have changed.
        if (errorMsg.length() > 0) {
            AlertDialogs.showSimpleDialog(this,
                    getString(R.string.Error),
                    errorMsg,
                    getString(R.string.OK),
                    null);
            // The listener is detached for this revert so the reverted value is not saved again.
            statusSwitch.setOnCheckedChangeListener(null);
            statusSwitch.setChecked(!isChecked);
            PassengerUtils.tintSwitch(this, !isChecked, statusSwitch);
            statusSwitch.setOnCheckedChangeListener(switchListener);
        } else {
            updateStatusViews();
        }
    }

    /**
     * Applies theme-aware background and images to the status bar views.
     * isDark — true if the current system theme is dark.
     */
    private void applyStatusBarTheme(boolean isDark) {
        // 1) Фон контейнера — colorNavBar
        statusBarImage.setBackgroundColor(
                ThemeUtils.resolveThemeColor(this, R.attr.colorNavBar));

        // 2) Иконки: left/right + icon
        if (isDark) {
            ((ImageView) findViewById(R.id.status_bar_img_left))
                    .setImageResource(R.drawable.psngr_status_bar_left_dark);
            ((ImageView) findViewById(R.id.status_bar_img_right))
                    .setImageResource(2131231444);
            ((ImageView) findViewById(R.id.status_bar_icon))
                    .setImageResource(2131231279);
        } else {
            ((ImageView) findViewById(R.id.status_bar_img_left))
                    .setImageResource(2131231443);
            ((ImageView) findViewById(R.id.status_bar_img_right))
                    .setImageResource(2131231445);
            ((ImageView) findViewById(R.id.status_bar_icon))
                    .setImageResource(2131231278);
        }
    }

    // ──────────────────────────────────────────
    // Switch handler
    // ──────────────────────────────────────────
    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // Example: with 2 unsatisfied issues, turning the switch on sets it back to off. The
        // listener is still attached, so that call re-enters this method with false, which tints
        // the switch and saves the off state.
        if (isChecked && issuesAdapter.countUnsatisfied() > 0) {
            statusSwitch.setChecked(false);
            return;
        }
        PassengerUtils.tintSwitch(this, isChecked, statusSwitch);
        // isChecked is captured so the result callback knows which value to revert to if the save
        // fails.
        PassengerUtils.setAutoPilotSetting(this, isChecked,
                errorMsg -> onSaveResult(isChecked, errorMsg));
    }

    // ──────────────────────────────────────────
    // Status view
    // ──────────────────────────────────────────
    private void updateStatusViews() {
        statusTitle.setText(settingsManager.getTitle());
        String desc = settingsManager.getDescription();
        // The arrow points one way when the card is expanded (0°) and is flipped 180° when it is
        // collapsed.
        statusArrow.setRotation(statusExpanded ? 0 : 180f);
        statusDescription.setVisibility(statusExpanded ? View.VISIBLE : View.GONE);

        SettingItem.SettingStatus statusValue = settingsManager.getStatus();

        // The bar image is shown only when the card is expanded and the status is Satisfied. The
        // Paused case below hides it again.
        statusBarImage.setVisibility(
                (statusExpanded && statusValue == SettingItem.SettingStatus.Satisfied)
                        ? View.VISIBLE : View.GONE);

        switch (statusValue) {
            case Paused:
                statusIcon.setImageResource(2131231289);
                statusBarImage.setVisibility(View.GONE);
                break;
            case Satisfied:
                statusIcon.setImageResource(2131230965);
                break;
            case Unsatisfied:
                statusIcon.setImageResource(2131231288);
                break;
        }

        // Checked after the switch, so the decision reflects both the expanded flag and the
        // status.
        if (statusBarImage.getVisibility() == View.VISIBLE) {
            // Определяем тему
            boolean isDark = (getResources().getConfiguration().uiMode
                    & android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                    == android.content.res.Configuration.UI_MODE_NIGHT_YES;

            applyStatusBarTheme(isDark);

            // In this branch the description is joined as plain text with the running note, so any
            // HTML in it is not parsed. Only the else branch renders HTML.
            String fullText = desc + "\n\n"
                    + getString(R.string.autopilot_status_running_description);
            statusDescription.setText(fullText);
        } else {
            statusDescription.setText(Html.fromHtml(desc, Html.FROM_HTML_MODE_COMPACT));
        }
    }

    // ──────────────────────────────────────────
    // Issues list
    // ──────────────────────────────────────────
    private void setupIssuesList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        issuesList.setLayoutManager(layoutManager);

        // A new adapter is built on each resume, so the issue list and its count reflect the
        // current state when the screen is shown again.
        issuesAdapter = new SettingsIssuesAdapter(this);
        issuesList.setAdapter(issuesAdapter);
        issuesList.setNestedScrollingEnabled(false);
        // Sorting happens before counting. The count and the header text below then match the
        // freshly built list.
        issuesAdapter.sortItems();

        // The same count gates turning the switch on in onSwitchChanged.
        Integer count = issuesAdapter.countUnsatisfied();
        if (count > 0) {
            // Example: a count of 1 picks the singular template and a count of 3 picks the plural
            // one. Either template receives the number through String.format.
            String titleTemplate = (count == 1)
                    ? getString(R.string.tracking_issues_header_singular)
                    : getString(R.string.tracking_issues_header_plural);
            issuesTitle.setText(String.format(titleTemplate, count));
            issuesSubtitle.setVisibility(View.VISIBLE);
        } else {
            issuesTitle.setText(getString(R.string.tracking_issues_header_no_issues));
            issuesSubtitle.setVisibility(View.GONE);
        }
    }
}
