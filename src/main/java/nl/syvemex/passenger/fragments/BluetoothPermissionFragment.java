/*
 * Third sign-in step, asking inside PSSignInFlowActivity for Bluetooth permissions. On attach it
 * logs progress 3 and colors the status bar green; on view creation it clears the activity's
 * initialFlag. The allow button requests AppState.bluetoothPermissions through the activity when
 * PassengerUtils reports them missing. Otherwise it calls markBluetoothEnabled, which styles the
 * button green and shows the battery saver step.
 */
package nl.syvemex.passenger.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSSignInFlowActivity;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;

public class BluetoothPermissionFragment extends Fragment {

    public static String TAG = "BluetoothPermissionFragment";

    private View rootView;

    @BindView(R.id.allow_button)
    TextView allowButton;

    public BluetoothPermissionFragment() {
        // Required empty public constructor
    }

    private void logBluetoothProgress() {
        // Called from onAttach, where getActivity already returns the host, so the cast and the
        // calls do not meet null.
        final PSSignInFlowActivity signInFlowActivity = (PSSignInFlowActivity) getActivity();
        final Bundle deviceInfo = signInFlowActivity.getDeviceInfo();
        deviceInfo.putInt("progress", 3);
        deviceInfo.putString("fragment", "3-Bluetooth");
        signInFlowActivity.getFirebaseAnalytics().logEvent(PSSignInFlowActivity.signupEventName, deviceInfo);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        logBluetoothProgress();
        PassengerUtils.setStatusBarColor(getActivity(), getActivity().getColor(R.color.green));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_bluetooth_permission, container, false);
        ButterKnife.bind(this, rootView);

        ((PSSignInFlowActivity) getActivity()).initialFlag = false;
        return rootView;
    }

    //[ACTIONS]
    @OnClick(R.id.allow_button)
    public void allowButtonClicked() {

        if (!PassengerUtils.hasBluetoothPermissions(getActivity())) {
            // Request Bluetooth Permissions
            ActivityCompat.requestPermissions(getActivity(), AppState.bluetoothPermissions, 5);

        } else {
            // Permissions are already held: this passes the same request code 5 used for the
            // request and advances at once.
            markBluetoothEnabled(5);
        }

    }

    //[Helper]
    public void markBluetoothEnabled(int requestCode){

        // getResources throws when the fragment is not added, so only the styling is skipped then.
        if(isAdded()){
            allowButton.setTextColor(getResources().getColor(R.color.white));
            allowButton.setBackgroundResource(R.drawable.round_green);
        }

        // The flow advances to the battery step while an activity is still attached, even when the
        // fragment is no longer added. Only the button styling depends on isAdded.
        PSSignInFlowActivity activity = (PSSignInFlowActivity) getActivity();
        if (activity != null) {
            activity.showBatterySaverFragment();
        }

    }
}
