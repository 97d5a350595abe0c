/*
 * Reports whether the app holds the activity-recognition runtime permission and sends the user to
 * the app's system settings page to grant it. getStatus decides both the status text and the
 * item's state, while the title is fixed in the constructor.
 */
package nl.syvemex.passenger.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import nl.syvemex.passenger.R;

public class ActivityRecognitionSetting extends SettingItem {

    public ActivityRecognitionSetting(Context context) {
        super(context);

        title = context.getString(R.string.physical_activity);
    }

    @Override
    public String getActionLabel() {
        return context.getString(R.string.go_to_settings);
    }

    @Override
    public String getDescription() {
        return context.getString(R.string.physical_activity_description);
    }

    @Override
    public String getStatusText() {
        if (getStatus() == SettingStatus.Satisfied) {
            return context.getString(R.string.allowed);
        }
        return context.getString(R.string.change_to_allowed);
    }

    @Override
    public SettingStatus getStatus() {
        SettingStatus status = SettingStatus.Unsatisfied;

        // On API 29 (Q) and later, the item is Satisfied only when ACTIVITY_RECOGNITION is granted
        // to this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            boolean isGrantedBackgroundLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED;

            if (isGrantedBackgroundLocation) {
                status = SettingStatus.Satisfied;
            }
        } else {
            // Activity recognition permission was introduced in 29
            status = SettingStatus.Satisfied;
        }

        return status;
    }

    @Override
    public void performAction(Activity activity) {
        // Opens the system app-details screen for the package named in the URI, where the user
        // changes the permission. Nothing is requested from here.
        Intent appInfoScreen = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:nl.syvemex.passenger"));
        activity.startActivity(appInfoScreen);
    }
}
