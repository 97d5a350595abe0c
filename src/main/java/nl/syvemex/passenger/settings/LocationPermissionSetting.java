/*
 * Checks the location permissions that tracking needs and routes the user to the system
 * app-details page to change them. A separate action opens in-app help. The item is Satisfied only
 * when fine, coarse and, from API 29, background location are all granted, and the status text
 * follows that result.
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
import nl.syvemex.passenger.activities.PSHelpActivity;

public class LocationPermissionSetting extends SettingItem {

    public LocationPermissionSetting(Context context) {
        super(context);

        title = context.getString(R.string.login_location_title);
    }

    @Override
    public String getActionLabel() {
        return context.getString(R.string.go_to_settings);
    }

    @Override
    public String getDescription() {
        return context.getString(R.string.location_setting_description);
    }

    @Override
    public String getStatusText() {
        if (getStatus() == SettingStatus.Satisfied) {
            return context.getString(R.string.location_all_the_time);
        }
        return context.getString(R.string.location_change_all_the_time);
    }

    @Override
    public SettingStatus getStatus() {
        SettingStatus status = SettingStatus.Unsatisfied;

        boolean isGrantedFineLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean isGrantedCoarseLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Before API 29 (Q), background location isn't a separate permission, so it counts as
        // granted. For example, on API 28 with fine and coarse granted the item is Satisfied. On
        // API 30, a user who allowed location only while the app is in use leaves it Unsatisfied.
        boolean isGrantedBackgroundLocation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED : true;

        if (isGrantedFineLocation && isGrantedCoarseLocation && isGrantedBackgroundLocation) {
            status = SettingStatus.Satisfied;
        }

        return status;
    }

    @Override
    public void performAction(Activity activity) {
        Intent appInfoScreen = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:nl.syvemex.passenger"));
        activity.startActivity(appInfoScreen);
    }

    @Override
    public void openHelp(Activity activity) {
        // Opens the in-app help screen for entry id 51. getHelpLabel below returns a label here,
        // where the base class returns null.
        Intent intent = new Intent(activity, PSHelpActivity.class);
        intent.putExtra("id", 51);
        activity.startActivity(intent);
    }

    @Override
    public String getHelpLabel() {
        return context.getString(R.string.read_more);
    }
}
