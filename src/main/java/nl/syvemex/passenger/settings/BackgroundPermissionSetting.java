/*
 * Reports whether the app is exempt from battery optimizations, and asks the system for that
 * exemption when the action runs. A granted exemption counts as Satisfied, and the status text
 * reports it through the disabled string resource.
 */
package nl.syvemex.passenger.settings;

import android.app.Activity;
import android.content.Context;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.utils.PassengerUtils;

public class BackgroundPermissionSetting extends SettingItem {

    public BackgroundPermissionSetting(Context context) {
        super(context);

        title = context.getString(R.string.background_permission);
    }

    @Override
    public String getActionLabel() {
        return context.getString(R.string.change_setting);
    }

    @Override
    public String getDescription() {
        return context.getString(R.string.background_permission_description);
    }

    @Override
    public String getStatusText() {
        if (getStatus() == SettingStatus.Satisfied) {
            return context.getString(R.string.disabled);
        }
        return context.getString(R.string.change_to_disabled);
    }

    @Override
    public SettingStatus getStatus() {
        SettingStatus status = SettingStatus.Unsatisfied;
        // Only a true result counts as Satisfied. Anything else falls through to Unsatisfied.
        if (PassengerUtils.isIgnoringBatteryOptimizations2(context) == Boolean.TRUE) {
            status = SettingStatus.Satisfied;
        }else {
            status = SettingStatus.Unsatisfied;
        }

        return status;
    }

    @Override
    public void performAction(Activity activity) {
        // Hands the exemption request to the shared helper, using this activity.
        PassengerUtils.requestIgnoreBatteryOptimisations(activity, null);
    }
}
