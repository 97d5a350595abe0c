/*
 * Second sign-in step, gathering location and activity recognition permissions inside
 * PSSignInFlowActivity. On attach it logs progress 2 and a tutorial_begin event, then colors the
 * status bar green. onCreateView binds the views, clears initialFlag, runs
 * checkLocationPermissions, which can leave the step at once, and hides the round buttons when the
 * story was skipped. The location and background buttons either request permissions through the
 * activity with request codes 2 and 3 or call updateLocationState. updateLocationState styles the
 * matching button and advances once fine, coarse and, from Android 10, background location and
 * activity recognition are granted. advanceSignIn picks the Bluetooth step or the battery saver
 * step.
 */
package nl.syvemex.passenger.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSSignInFlowActivity;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;

public class LocationAccessFragment extends Fragment {

    private View rootView;

    @BindView(R.id.location_header)
    TextView locationHeader;
    @BindView(R.id.location_button)
    TextView locationButton;
    @BindView(R.id.background_location_skip)
    TextView skipLocationButton;
    @BindView(R.id.background_location_button)
    TextView backgroundLocationButton;
    @BindView(R.id.ico_location_access)
    ImageView icon;

    public LocationAccessFragment() {
        // Required empty public constructor
    }

    private void logLocationProgress() {
        final PSSignInFlowActivity signInFlowActivity = (PSSignInFlowActivity) getActivity();
        final Bundle deviceInfo = signInFlowActivity.getDeviceInfo();
        deviceInfo.putInt("progress", 2);
        deviceInfo.putString("fragment", "2-Location");
        signInFlowActivity.getFirebaseAnalytics().logEvent(PSSignInFlowActivity.signupEventName, deviceInfo);
    }

    /**
     * Logged with an empty parameter bundle on each attach.
     */
    private void logTutorialBegin() {
        final Bundle params = new Bundle();
        FirebaseAnalytics.getInstance(getActivity()).logEvent("tutorial_begin", params);
    }

    /**
     * Chooses the next step: the Bluetooth step only on Android 12 or later for a current user who
     * can log mileage, the battery saver step otherwise. For example, on API 31 with no current
     * user, user is null and the battery saver step is shown.
     */
    private void advanceSignIn() {

        PSSignInFlowActivity activity = (PSSignInFlowActivity) getActivity();

        // From Android 12 on, users who can log mileage get the Bluetooth permission step
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PSUser user = PSUser.current(RealmManager.getThreadRealm(), getActivity());
            if (user != null && user.canLogMileage()) {
                activity.showBluetoothPermissionFragment();
            } else {
                activity.showBatterySaverFragment();
            }
            // Closes the thread's Realm after the user has been read and used, on both branches.
            RealmManager.closeForCurrentThread();
        } else {
            activity.showBatterySaverFragment();
        }

    }


    // [LIFECYCLE]
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        logLocationProgress();

        logTutorialBegin();

        PassengerUtils.setStatusBarColor(getActivity(), getActivity().getColor(R.color.green));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_location_permission, container, false);
        ButterKnife.bind(this, rootView);

        ((PSSignInFlowActivity) getActivity()).initialFlag = false;

        // Must follow ButterKnife.bind since it uses icon; it can call advanceSignIn before this
        // view is even returned.
        checkLocationPermissions();

        boolean storySkipped = ((PSSignInFlowActivity) getActivity()).storySkipped;
        if (storySkipped) {
            // roundButtons is looked up directly because it is not one of the bound fields.
            rootView.findViewById(R.id.roundButtons).setVisibility(View.GONE);
        }

        return rootView;
    }

    //[ACTIONS]
    @OnClick(R.id.location_button)
    public void locationButton() {

        // Only fine location is checked here; request code 2 is the code updateLocationState maps
        // to locationButton.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            updateLocationState(2);

        } else {
            // Requested through the activity, so the result reaches the activity's
            // onRequestPermissionsResult, not this fragment.
            ActivityCompat.requestPermissions(getActivity(), AppState.locationPermissions, 2);

        }
    }

    @OnClick(R.id.background_location_button)
    public void backgroundLocation() {

        // Below Android 10 there is no separate background location permission, so the state is
        // updated straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(getActivity(), AppState.backgroundLocationPermissions, 3);

            } else {
                updateLocationState(3);
            }

        } else {
            updateLocationState(3);
        }
    }

    @OnClick(R.id.background_location_skip)
    public void skipLocationPermissions() {
        // Records the choice to go on without location before advancing, whatever permissions are
        // held.
        PSApplicationClass.getInstance().preferencesManager.setUseWithoutLocation(getActivity(), true);

        // Move to the next sign-in step
        advanceSignIn();
    }

    //[HELPER]
    public void updateLocationState(int requestCode) {

        // Nothing runs without a host activity. Styling is skipped when detached, and the
        // permission checks below can advance the flow.
        if (getActivity() == null) {
            return;
        }
        if (isAdded()) {
            TextView button = null;
            // The request code picks the button: 2 styles locationButton, 3 styles
            // backgroundLocationButton, and any other code, such as 4, styles nothing but still
            // runs the checks below.
            if (requestCode == 2) {
                button = locationButton;
            } else if (requestCode == 3) {
                button = backgroundLocationButton;
            }

            if (button != null) {
                String title = button == locationButton ? getString(R.string.getStarted_locationservices_buttontitle_enabled)
                        : getString(R.string.getStarted_location_background_button);
                button.setText(title);
                button.setTextColor(getResources().getColor(R.color.white));
                button.setBackgroundResource(R.drawable.round_green);
            }
        }

        boolean fineLocation = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean coarseLocation = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        // Before Android 10 background access counts as granted, since no separate permission
        // exists there.
        boolean bgLocation = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                ? ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                : true;

        // If any of the three is missing nothing more happens; for example, fine and coarse
        // granted with background denied on Android 10 leaves the styled button and stays on this
        // step.
        if (coarseLocation && fineLocation && bgLocation) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                // Check ACTIVITY RECOGNITION
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACTIVITY_RECOGNITION)
                        != PackageManager.PERMISSION_GRANTED) {

                    // Requested with code 4 through the activity; this call does not advance, so
                    // advancing needs a later updateLocationState that finds the permission
                    // granted.
                    ActivityCompat.requestPermissions(getActivity(), AppState.activityRecognitionPermissions, 4);

                } else {
                    // Clears the use-without-location choice, which the skip button may have set,
                    // before advancing.
                    PSApplicationClass.getInstance().preferencesManager.setUseWithoutLocation(getActivity(), false);

                    // Move to the next sign-in step
                    advanceSignIn();
                }

            } else {
                PSApplicationClass.getInstance().preferencesManager.setUseWithoutLocation(getActivity(), false);

                // Move to the next sign-in step
                advanceSignIn();
            }
        }
    }

    public void checkLocationPermissions() {

        // The icon is hidden when AppState.screenHeight is under 1800.
        if (AppState.screenHeight < 1800) {
            icon.setVisibility(View.GONE);
        }

        boolean fineLocation = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean coarseLocation = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean bgLocation = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                ? ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                : true;

        // Everything is already granted: updateLocationState(2) styles the location button and
        // goes on to the activity recognition check.
        if (fineLocation && coarseLocation && bgLocation) {
            updateLocationState(2);
        } else {
            PSUser user = PSUser.current(RealmManager.getThreadRealm(), getActivity());
            // A user who cannot log mileage passes this step even without permissions; a null
            // user, or one who can log mileage, stays here. For example, canLogMileage false with
            // fine location denied calls advanceSignIn.
            if (user != null && !user.canLogMileage()) {
                advanceSignIn();
            }
            RealmManager.closeForCurrentThread();
        }
    }
}
