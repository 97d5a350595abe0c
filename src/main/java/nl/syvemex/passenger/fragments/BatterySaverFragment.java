/*
 * Fourth sign-in step, asking inside PSSignInFlowActivity, which it assumes as host, for the app
 * to be exempted from battery optimizations. On attach it logs progress 4 to Firebase Analytics
 * and colors the status bar green; on view creation it clears the activity's initialFlag. The
 * battery button either starts the exemption request through the activity's sign-in launcher or,
 * when the app is already exempt, calls markBatteryEnabled. markBatteryEnabled styles the button
 * and moves the activity to the timeline.
 */
package nl.syvemex.passenger.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSSignInFlowActivity;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.utils.PassengerUtils;

public class BatterySaverFragment extends Fragment  {

    public static String TAG = "BatterySaverFragment";

    View rootView;

    @BindView(R.id.battery_header)
    TextView batteryHeader;
    @BindView(R.id.battery_button)
    TextView batteryButton;
    @BindView(R.id.loader_container)
    AnimatedImageView loader;
    @BindView(R.id.imageView5)
    ImageView icon;

    public BatterySaverFragment() {
        // Required empty public constructor
    }

    private void logBatteryProgress() {
        final PSSignInFlowActivity signInFlowActivity = (PSSignInFlowActivity) requireActivity();
        // The step number and name are written into the bundle returned by getDeviceInfo before it
        // is logged under signupEventName.
        final Bundle deviceInfo = signInFlowActivity.getDeviceInfo();
        deviceInfo.putInt("progress", 4);
        deviceInfo.putString("fragment", "4-Battery");
        signInFlowActivity.getFirebaseAnalytics().logEvent(PSSignInFlowActivity.signupEventName, deviceInfo);
    }

    // [LIFECYCLE]
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        logBatteryProgress();
        PassengerUtils.setStatusBarColor(getActivity(), getActivity().getColor(R.color.green));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_battery_saver, container, false);
        ButterKnife.bind(this, rootView);

        ((PSSignInFlowActivity) getActivity()).initialFlag = false;

        return rootView;
    }

    //[ACTIONS]
    @OnClick(R.id.battery_button)
    public void batteryButton() {
        final PSSignInFlowActivity signInFlowActivity = (PSSignInFlowActivity) requireActivity();
        // When the app is not yet exempt, only the request is started; markBatteryEnabled is not
        // called on this path.
        if (!PassengerUtils.isIgnoringBatteryOptimizations2(signInFlowActivity)) {
            PassengerUtils.requestIgnoreBatteryOptimisations(signInFlowActivity, signInFlowActivity.getSignInLauncher());
        } else {
            markBatteryEnabled();
        }
    }

    //[Helper]
    public void markBatteryEnabled(){

        // Change button text state to ON
        if(isAdded()){
            // Guarded by isAdded because getString and getResources throw once the fragment is
            // detached.
            batteryButton.setText(getString(R.string.battery_optimization_button_on));
            batteryButton.setTextColor(getResources().getColor(R.color.white));
            batteryButton.setBackgroundResource(R.drawable.round_green);

            // Move to Timeline
            PSSignInFlowActivity activity = (PSSignInFlowActivity) getActivity();
            // Advancing also sits inside the isAdded check, so a detached fragment never moves the
            // flow to the timeline.
            if(activity != null) {
                activity.goToTimeline();
            }
        }

    }

}
