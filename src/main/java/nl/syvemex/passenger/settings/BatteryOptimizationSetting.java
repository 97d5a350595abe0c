/*
 * Shows a battery-optimization hint whose state the app doesn't check. getStatus isn't overridden,
 * so it stays Unknown from the base class, and the status text is always the cannot-determine
 * string. The action opens the in-app help screen with id extra 50 rather than a system setting.
 */
package nl.syvemex.passenger.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSHelpActivity;

public class BatteryOptimizationSetting extends SettingItem {

    public BatteryOptimizationSetting(Context context) {
        super(context);

        title = context.getString(R.string.battery_optimization);
    }

    @Override
    public String getActionLabel() {
        return context.getString(R.string.check_settings);
    }

    @Override
    public String getDescription() {
        return context.getString(R.string.battery_opt_description);
    }

    @Override
    public String getStatusText() {
        return context.getString(R.string.cannot_determine);
    }

    @Override
    public void performAction(Activity activity) {
        Intent intent = new Intent(activity, PSHelpActivity.class);
        intent.putExtra("id", 50);
        activity.startActivity(intent);
    }
}
