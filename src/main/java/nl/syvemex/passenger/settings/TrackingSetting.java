/*
 * Combines the autopilot state with the count of unsatisfied issues from a SettingsIssuesAdapter
 * built for the same activity. Its getStatus override also drives the inherited getTitle and the
 * base getDescription, because those call getStatus virtually. The action opens the email settings
 * screen with the email extra set to false.
 */
package nl.syvemex.passenger.settings;

import android.app.Activity;
import android.content.Intent;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSEmailSettingsActivity;
import nl.syvemex.passenger.adapters.SettingsIssuesAdapter;

public class TrackingSetting extends AutoPilotSetting {
    private SettingsIssuesAdapter issuesAdapter;
    private Activity activity;

    public TrackingSetting(Activity activity) {
        super(activity);
        this.activity = activity;

        title = context.getString(R.string.tracking_configure);
        issuesAdapter = new SettingsIssuesAdapter(activity);
    }

    @Override
    public String getDescription() {

        SettingStatus status = getStatus();

        switch (status) {
            case Satisfied:
                return context.getString(R.string.tracking_configure_desc_satisfied);
            case Paused:
                String description = null;
                // Asks the autopilot state directly. Paused there means autopilot is enabled but
                // outside the schedule, so the inherited text with the resume time applies. Paused
                // that comes from an Unsatisfied autopilot with no open issues uses the generic
                // paused text instead.
                if (super.getStatus() == SettingStatus.Paused) {
                    description = super.getDescription();
                } else {
                    description = context.getString(R.string.tracking_configure_desc_paused);
                }

                return description;
            case Unsatisfied:
                return context.getString(R.string.tracking_configure_desc_unsatisfied);
            default:
                return super.getDescription();
        }
    }

    @Override
    public String getStatusText() {
        if (getStatus() == SettingStatus.Unsatisfied) {
            // Unsatisfied shows the title set in the constructor, and every other state shows the
            // done text.
            return title;
        }
        return context.getString(R.string.tracking_configure_done);
    }

    @Override
    public SettingStatus getStatus() {

        SettingStatus trackingSatus = super.getStatus();

        // Outstanding issues override the autopilot result. For example, a running autopilot with
        // 2 unsatisfied issues gives Unsatisfied, while an autopilot that is off with 0 issues
        // gives Paused. An autopilot in Paused is passed through unchanged.
        switch (trackingSatus) {
            case Satisfied: {
                if (issuesAdapter != null) {
                    if (issuesAdapter.countUnsatisfied() > 0) {
                        trackingSatus = SettingStatus.Unsatisfied;
                        return trackingSatus;
                    }
                }
                break;
            }
            case Unsatisfied: {
                if (issuesAdapter != null) {
                    if (issuesAdapter.countUnsatisfied() > 0) {
                        trackingSatus = SettingStatus.Unsatisfied;
                    } else {
                        trackingSatus = SettingStatus.Paused;
                    }
                    return trackingSatus;
                }
                break;
            }
            default:
                break;
        }

        return trackingSatus;
    }

    @Override
    public void performAction(Activity activity) {
        Intent intent = new Intent(activity, PSEmailSettingsActivity.class);
        intent.putExtra("email", false);
        activity.startActivity(intent);
    }
}
