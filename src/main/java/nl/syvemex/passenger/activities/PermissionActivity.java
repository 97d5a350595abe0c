/*
 * Base activity that leads the user through location, background location, foreground-service
 * location and activity-recognition permissions one at a time, and through the notification
 * permission with a result callback. ensureLocationPermissions checks these in a fixed order and
 * handles only the first missing one, by showing a rationale dialog or making one direct request.
 * It returns true only when none is missing. onRequestPermissionsResult runs that check again
 * after codes 2, 3 and 4, and may start the location service when it passes. The
 * requestedPermissions set and the rationaleShown flag suppress repeated prompts until
 * resetPermissionState clears them, which onCreate does; the class also registers the FCM token
 * and shows tutorial tooltips.
 */
package nl.syvemex.passenger.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.messaging.FirebaseMessaging;

import io.realm.Realm;

import it.sephiroth.android.library.xtooltip.Tooltip;

import java.util.HashSet;
import java.util.Set;

import nl.syvemex.passenger.FCMService;
import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.core.tracking.PSMotionReceiver;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.settings.Setting;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.TooltipHelper;

public abstract class PermissionActivity extends FragmentActivity {

    /**
     * Holds the permission names already requested directly, plus the location-settings action
     * string once that dialog has been shown, so each prompt fires at most once between resets.
     */
    private final Set<String> requestedPermissions = new HashSet<>();

    /**
     * Set after the first rationale dialog; while it is true, showPermissionRationale returns
     * without showing another, whichever group asks, until resetPermissionState clears it.
     */
    private boolean rationaleShown = false;
    /**
     * Listener stored by requestNotificationPermission; onPermissionResult answers it and clears
     * it when the launcher returns.
     */
    private StringSelectionListener pendingCallback = null;
    /**
     * Registered in a field initialiser, so it is set up during construction, before the activity
     * starts, as the Activity Result API requires; each result is passed to onPermissionResult.
     */
    private final androidx.activity.result.ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
        new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(),
        this::onPermissionResult
    );

    /**
     * Outcome labels passed as strings to the StringSelectionListener callbacks of the
     * notification permission flow.
     */
    public enum PermissionState {

        GRANTED ("granted"),
        DENIED ("denied");

        private String label;

        PermissionState(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * The tooltip last created by showTooltip, kept so that a second one is not stacked on it and
     * so that hideTooltip can dismiss it.
     */
    private Tooltip tooltip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each new activity instance starts with no remembered requests, so its prompts can appear
        // again.
        resetPermissionState();
    }

    /**
     * Returns the status-bar height only on API 30 (R), and only when the trimmed, lowercased
     * manufacturer is not the one excluded here; otherwise it returns 0. showTooltip negates this
     * value as the anchor's vertical offset.
     */
    private Integer getStatusBarOffset() {
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.R &&
            !Build.MANUFACTURER.trim().toLowerCase().contentEquals("samsung"))
            return PassengerUtils.getStatusBarHeight(this);
        return 0;
    }

    /**
     * Fetches the current FCM token and registers it through FCMService; on success it stores the
     * token with changeFirebaseToken using this thread's Realm. The optional callback gets "error"
     * if either step fails and "success" otherwise.
     */
    public void requestFcmToken(final StringSelectionListener callback) {
        FirebaseMessaging.getInstance()
            .getToken()
            .addOnCompleteListener(task -> {
                if (!task.isSuccessful()) {
                    if (callback != null)
                        callback.onStringSelected("error");

                    // Logs and returns before getResult is called, since reading the result of a
                    // failed task would throw.
                    timber.log.Timber.tag("psngr.settings").d(task.getException(), "Fetching FCM registration token failed");
                    return;
                }

                String token = task.getResult();

                FCMService.registerToken(this, token, (object, error, id) -> {
                    if (error != null) {
                        if (callback != null)
                            callback.onStringSelected("error");
                    } else {
                        FCMService.changeFirebaseToken(RealmManager.getThreadRealm(), this, token);
                        // Pairs with the getThreadRealm call just above, so the thread's Realm is
                        // released after use.
                        RealmManager.closeForCurrentThread();

                        if (callback != null)
                            callback.onStringSelected("success");
                    }
                });
            });
    }

    @Override
    protected void onPause() {
        super.onPause();
        PSApplicationClass.getInstance().clearPreferences();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PSApplicationClass.getInstance().preferencesManager.setBackground(this, false);
    }

    /** @noinspection deprecation*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The shared AppState pause flag is cleared on every permission result, whatever the
        // request code.
        AppState.isPaused = false;

        // Only the first result is read. Both flags stay false for an empty array, which the
        // system delivers when the request is interrupted, so nothing below runs.
        boolean permissionsGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        boolean denied = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED;

        // Codes 2, 3 and 4 are the foreground-location, background-location and
        // activity-recognition requests that ensureLocationPermissions makes; any other code is
        // ignored here.
        if (org.apache.commons.lang3.ArrayUtils.contains(new int[]{ 2, 3, 4 }, requestCode)) {
            // A grant alone does not start the service. ensureLocationPermissions checks the whole
            // chain again and, if something is still missing, requests that next, so the chain
            // advances one step per result. Example: granting code 2 on API 29 with background
            // location still missing sends a code 3 request and skips the service start.
            if (permissionsGranted && ensureLocationPermissions()) {
                Realm realm = RealmManager.getThreadRealm();

                // The service starts when the autopilot schedule check passes or when no trip is
                // active. By short-circuit evaluation, hasActiveTrip is only queried when the
                // schedule check returns false.
                if (Setting.isAutoPilotAllowedAndStopIfOutOfSchedule(this, realm)
                    || !PSTrip.hasActiveTrip(realm))
                    PSLocationService.tryStartService().ifPresent(PSLocationService::startOrRequestLocationUpdates);

                RealmManager.closeForCurrentThread();
            } else if (denied) {
                // Denying foreground location (code 2) shows the service's location-settings
                // dialog, unless the user chose to use the app without location. Denying activity
                // recognition (code 4) shows the motion-disabled dialog. A denied code 3 does
                // nothing.
                if (requestCode == 2) {
                    if (!PSApplicationClass.getInstance().preferencesManager.isUseWithoutLocation(this))
                        PSLocationService.tryStartService().ifPresent(this::attachToService);
                } else if (requestCode == 4)
                    PSMotionReceiver.showMotionDisabledDialog(this);
            }
        }
    }

    private void attachToService(PSLocationService service) {
        service.showLocationSettingsDialog(this);
    }

    /**
     * Below API 33 the answer comes from NotificationManagerCompat; from Tiramisu on, it is
     * overwritten by whether POST_NOTIFICATIONS is granted.
     */
    public boolean areNotificationsEnabled() {
        boolean isEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            final int granted = androidx.core.content.ContextCompat.checkSelfPermission(this,
                "android.permission.POST_NOTIFICATIONS");

            isEnabled = (granted == PackageManager.PERMISSION_GRANTED);
        }

        return isEnabled;
    }

    /**
     * pendingCallback is stored first so that a launcher result can reach the listener. From API
     * 33: if the permission is already granted, GRANTED is reported at once; if the system says a
     * rationale is due, a dialog asks first; otherwise the request is launched directly. Below 33
     * there is no such runtime permission, so the dialog offers the app's settings page instead.
     */
    protected void requestNotificationPermission(StringSelectionListener listener) {
        pendingCallback = listener;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            boolean isEnabled = (androidx.core.content.ContextCompat.checkSelfPermission(this,
                "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED);

            if (isEnabled) {
                if (listener != null)
                    listener.onStringSelected(PermissionState.GRANTED.getLabel());
            } else {
                boolean showRationale = shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");

                if (showRationale) {
                    AlertDialogs.showAlertDialog(this, -1,
                        getString(R.string.getStarted_notifications_buttontitle_disabled),
                        getString(R.string.getStarted_notification_message_disabled),
                        getString(R.string.OK),
                        getString(R.string.nav_cancel), false, new StringSelectionListener() {
                            @Override
                            public void onStringSelected(String input) {
                                // An answer containing "yes" launches the permission request,
                                // whose result comes back through onPermissionResult. Any other
                                // answer unregisters the FCM token and reports DENIED.
                                if (input.contains("yes"))
                                    permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                                else {
                                    FCMService.unregisterToken(PermissionActivity.this, null);

                                    if (listener != null)
                                        listener.onStringSelected(PermissionState.DENIED.getLabel());
                                }
                            }
                        });

                    return;
                }

                permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
            }
        } else
            AlertDialogs.showAlertDialog(this, -1,
                getString(R.string.getStarted_notifications_buttontitle_disabled),
                getString(R.string.getStarted_notification_message_disabled),
                getString(R.string.Settings),
                getString(R.string.nav_cancel), false, new StringSelectionListener() {
                    @Override
                    public void onStringSelected(String input) {
                        if (input.contains("yes")) {
                            // Opens the app details settings for the fixed package name. Nothing
                            // comes back to this code, so the listener is not called on this path.
                            final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:nl.syvemex.passenger"));

                            startActivity(intent);
                        } else {
                            FCMService.unregisterToken(PermissionActivity.this, null);

                            if (listener != null)
                                listener.onStringSelected(PermissionState.DENIED.getLabel());
                        }
                    }
                });
    }

    /**
     * Reports the launcher's outcome to the stored listener, then clears it, so a later result
     * with no pending listener is ignored.
     */
    private void onPermissionResult(boolean isGranted) {
        if (pendingCallback == null)
            return;

        pendingCallback.onStringSelected(isGranted ? PermissionState.GRANTED.getLabel() : PermissionState.DENIED.getLabel());
        pendingCallback = null;
    }

    /**
     * Makes every prompt eligible again, including the rationale dialog and the location-services
     * dialog, because that dialog's marker lives in the same set.
     */
    protected void resetPermissionState() {
        rationaleShown = false;
        requestedPermissions.clear();
    }

    public void hideTooltip() {
        if (tooltip != null)
            tooltip.dismiss();
    }

    /**
     * Picks the message by group: "foreground_service_location" shares the foreground-location
     * text, and an unknown group gets the default. The positive button requests the same
     * permissions again with the same code, the negative button opens the app settings, and the
     * neutral button only shows a toast.
     */
    private void showPermissionRationale(String permissionGroup, String[] permissions, int requestCode) {
        if (rationaleShown)
            return;

        String message = getString(R.string.permission_rationale_message_default);
        if ("location_foreground".equals(permissionGroup))
            message = getString(R.string.permission_rationale_location_foreground);
        else if ("location_background".equals(permissionGroup))
            message = getString(R.string.permission_rationale_location_background);
        else if ("activity_recognition".equals(permissionGroup))
            message = getString(R.string.permission_rationale_activity_recognition);
        else if ("foreground_service_location".equals(permissionGroup))
            message = getString(R.string.permission_rationale_location_foreground);

        new androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle(R.string.permission_needed_title)
            .setMessage(message)
            .setPositiveButton(R.string.grant_permission_button, (dialog, which) -> requestPermissionsAgain(permissions, requestCode, dialog, which))
            .setNegativeButton(R.string.open_app_settings_button, (dialog, which) -> openAppSettings(permissionGroup, dialog, which))
            .setNeutralButton(android.R.string.cancel, (dialog, which) -> onRationaleCancelled(permissionGroup, dialog, which))
            .show();

        // Set right after show(), so the flag counts the dialog as shown even before the user
        // answers.
        rationaleShown = true;
    }

    private void requestPermissionsAgain(String[] permissions, int requestCode,
                                         DialogInterface dialog, int which) {
        androidx.core.app.ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    private void openAppSettings(String permissionGroup, DialogInterface dialog, int which) {
        timber.log.Timber.tag("Permissions").i("User opted to open app settings to grant permission: %s", permissionGroup);

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI built from this app's own package name targets this app's details page.
        intent.setData(Uri.fromParts("package", getPackageName(), null));

        startActivity(intent);

        Toast.makeText(this, R.string.grant_permission_in_app_settings_toast, Toast.LENGTH_LONG).show();
    }

    private void onRationaleCancelled(String permissionGroup, DialogInterface dialog, int which) {
        timber.log.Timber.tag("Permissions").i("User cancelled permission request for: %s after rationale.", permissionGroup);

        Toast.makeText(this, R.string.permission_denied_feature_limited_toast, Toast.LENGTH_LONG).show();
    }

    /**
     * Checks foreground location (both fine and coarse are needed), background location (API 29+),
     * foreground-service location (API 34+) and activity recognition (API 29+); on older versions
     * each of the last three counts as granted. Only the first missing permission in that order is
     * handled, with at most one prompt, and false is returned. True is returned only when all
     * pass. Request results arrive in onRequestPermissionsResult.
     */
    public boolean ensureLocationPermissions() {
        boolean locationPermissionsGrantedState = (androidx.core.content.ContextCompat.checkSelfPermission(
            this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
            (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED);

        boolean backgroundLocationPermissionsGrantedState = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
            backgroundLocationPermissionsGrantedState = (androidx.core.content.ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED);

        boolean foregroundServicePermissionsGrantedState = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            foregroundServicePermissionsGrantedState = (androidx.core.content.ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.FOREGROUND_SERVICE_LOCATION) == PackageManager.PERMISSION_GRANTED);

        boolean physicalActivityPermissionsGrantedState = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
            physicalActivityPermissionsGrantedState = (androidx.core.content.ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED);

        if (!locationPermissionsGrantedState) {
            // When Location Services are off, the settings dialog is shown instead of any
            // permission prompt, and false is returned.
            if (!PassengerUtils.isLocationEnabled(this)) {
                timber.log.Timber.tag("Permissions").w("Foreground location permission(s) missing, AND Location Services are OFF. Prompting to enable services.");

                showLocationServicesDialog();
                return false;
            }

            boolean shouldShowRationale = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                || androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION);

            // A rationale takes precedence. Otherwise a direct request is made once per reset,
            // marked by the fine permission even though the whole AppState.locationPermissions
            // array is requested. If neither applies, nothing is shown and false is still
            // returned.
            if (shouldShowRationale) {
                timber.log.Timber.tag("Permissions").i("Showing rationale for foreground location permissions.");

                showPermissionRationale("location_foreground", AppState.locationPermissions, 2);
            } else if (!requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                timber.log.Timber.tag("Permissions").i("Requesting foreground location permissions directly.");
                androidx.core.app.ActivityCompat.requestPermissions(this, AppState.locationPermissions, 2);

                requestedPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            return false;
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q &&
            !backgroundLocationPermissionsGrantedState) {
            // The same order applies to background location: Location Services first, then either
            // a rationale or one direct request with code 3.
            if (!PassengerUtils.isLocationEnabled(this)) {
                showLocationServicesDialog();
                return false;
            }

            boolean shouldShowRationale = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);

            if (shouldShowRationale) {
                timber.log.Timber.tag("Permissions").i("Showing rationale for background location permission.");

                showPermissionRationale("location_background", new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 3);
            } else if (!requestedPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                timber.log.Timber.tag("Permissions").i("Requesting background location permission directly.");
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 3);

                requestedPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            }

            return false;
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
            !foregroundServicePermissionsGrantedState) {
            // This step does not check Location Services; it goes straight to a rationale or a
            // single direct request with AppState.requestCode12056.
            boolean shouldShowRationale = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this,
                android.Manifest.permission.FOREGROUND_SERVICE_LOCATION);

            if (shouldShowRationale) {
                timber.log.Timber.tag("Permissions").i("Showing rationale for foreground service location permission.");

                showPermissionRationale("foreground_service_location", new String[]{Manifest.permission.FOREGROUND_SERVICE_LOCATION}, AppState.requestCode12056);
            } else if (!requestedPermissions.contains(Manifest.permission.FOREGROUND_SERVICE_LOCATION)) {
                timber.log.Timber.tag("Permissions").i("Requesting foreground service location permission directly.");
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.FOREGROUND_SERVICE_LOCATION}, AppState.requestCode12056);

                requestedPermissions.add(Manifest.permission.FOREGROUND_SERVICE_LOCATION);
            }

            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !physicalActivityPermissionsGrantedState) {
            // Last step in the chain: activity recognition, requested with code 4 using the
            // AppState.activityRecognitionPermissions array.
            boolean shouldShowRationale = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACTIVITY_RECOGNITION);

            if (shouldShowRationale) {
                timber.log.Timber.tag("Permissions").i("Showing rationale for activity recognition permission.");

                showPermissionRationale("activity_recognition", AppState.activityRecognitionPermissions, 4);
            } else if (!requestedPermissions.contains(Manifest.permission.ACTIVITY_RECOGNITION)) {
                timber.log.Timber.tag("Permissions").i("Requesting activity recognition permission directly.");
                androidx.core.app.ActivityCompat.requestPermissions(this, AppState.activityRecognitionPermissions, 4);
                requestedPermissions.add(Manifest.permission.ACTIVITY_RECOGNITION);
            }

            return false;
        } else {
            timber.log.Timber.tag("Permissions").d("All required permissions are granted.");

            return true;
        }
    }

    /**
     * Acts only when TooltipHelper says the stage should be shown and no tooltip is currently
     * showing. The stage is marked as shown through markTutorialShown when the tooltip is hidden.
     */
    public void showTooltip(TooltipHelper.TutorialStage stage, View anchor, Tooltip.Gravity anchorPoint, int transparentBackgroundGravity) {
        if (TooltipHelper.shouldShowTutorial(stage)) {
            if (!(tooltip != null && tooltip.isShowing())) {
                Tooltip.Builder builder = TooltipHelper.createTooltipBuilder(this);
                // The width is 80% of AppState.screenWidth, computed in long arithmetic before the
                // cast; for example 1080 * 8 / 10 = 864.
                int width = (int) (AppState.screenWidth * 8L / 10L);

                tooltip = builder.anchor(anchor, 0, -getStatusBarOffset(), false)
                    .maxWidth(width)
                    .text(transparentBackgroundGravity)
                    .create();

                tooltip.doOnHidden(view -> TooltipHelper.markTutorialShown(stage));

                tooltip.show(anchor.getRootView(), anchorPoint, false);
            }
        }
    }

    /**
     * Shown once per reset; the settings action string stored in requestedPermissions serves as
     * its marker. The dialog cannot be cancelled, so the user must pick one of its buttons.
     */
    private void showLocationServicesDialog() {
        if (requestedPermissions.contains(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            return;

        new androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle(R.string.gps_error_title)
            .setMessage(R.string.gps_error_subtitle)
            .setPositiveButton(R.string.go_to_settings, (dialog, which) -> openLocationSettings(dialog, which))
            .setNegativeButton(android.R.string.cancel, (dialog, which) -> timber.log.Timber.tag("Permissions").i("User cancelled enabling location services."))
            .setCancelable(false)
            .show();

        requestedPermissions.add(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    private void openLocationSettings(DialogInterface dialog, int which) {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
