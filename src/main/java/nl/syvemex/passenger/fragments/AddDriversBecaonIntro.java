/*
 * Shows a screen with two rows of beacon buttons and reacts to their selections for the vehicle
 * whose id is passed in. newInstance stores the id in the arguments bundle, onCreate reads it
 * back, and onCreateView inflates the layout, binds buttonsContainer and then builds both rows
 * into it. The row built with 1 runs BeaconBluetoothService's Bluetooth and permission check with
 * beaconListener as its callback. The row built with 0 opens the beacons page. beaconListener
 * either starts PSBeaconsListActivity with the vehicle id or shows a dialog that offers to request
 * Bluetooth be turned on.
 */
package nl.syvemex.passenger.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSBeaconsListActivity;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.services.BeaconBluetoothService;
import nl.syvemex.passenger.ui.BeaconButtonsRow;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;

/**
 * Placeholder shown for adding drivers through a beacon.
 */
public class AddDriversBecaonIntro extends Fragment {

    @BindView(R.id.buttons_container)
    LinearLayout buttonsContainer;

    private View rootView;
    /**
     * Null until onCreate finds arguments; it is only read when beaconListener starts the beacons
     * list.
     */
    private Integer userVehicleId;

    public AddDriversBecaonIntro() {
    }

    /**
     * userVehicleId must not be null: putInt takes an int, so a null Integer fails with a
     * NullPointerException while unboxing.
     */
    public static AddDriversBecaonIntro newInstance(final Integer userVehicleId) {
        final AddDriversBecaonIntro fragment = new AddDriversBecaonIntro();
        Bundle args = new Bundle();
        args.putInt("userVehicleID", userVehicleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Arguments set by newInstance always hold this key; getInt would yield 0 only for a
            // bundle supplied some other way without it.
            userVehicleId = getArguments().getInt("userVehicleID");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.add_drivers_beacon_placeholder, container, false);
        ButterKnife.bind(this, rootView);

        this.rootView = rootView;
        // Runs after ButterKnife.bind, since both rows are built into buttonsContainer, which is
        // null before binding.
        setupButtons();
        return rootView;
    }

    private void setupButtons() {
        new BeaconButtonsRow(
                getActivity(),
                buttonsContainer,
                1,
                new StringSelectionListener() {
                    @Override
                    public void onStringSelected(String value) {
                        BeaconBluetoothService.getInstance()
                                .checkBluetoothAndPermissions(getActivity(), beaconListener);
                    }
                }
        );
        new BeaconButtonsRow(
                getActivity(),
                buttonsContainer,
                0,
                new StringSelectionListener() {
                    @Override
                    public void onStringSelected(String value) {
                        PassengerUtils.openBeaconsPage(getActivity());
                    }
                }
        );
    }

    /**
     * Matches by substring, and "continue" is tested before "popup", so a value holding both
     * starts the list and a value holding neither is ignored.
     */
    StringSelectionListener beaconListener = new StringSelectionListener() {
        @Override
        public void onStringSelected(String value) {
            if (value.contains("continue")) {
                // Bluetooth available and permissions granted.
                final Intent i = new Intent(getActivity(), PSBeaconsListActivity.class);
                i.putExtra("vehicle_id", userVehicleId);
                // Started through the activity, not the fragment, so the result with
                // AppState.beaconsListRequestCode arrives at the activity's onActivityResult.
                getActivity().startActivityForResult(i, AppState.beaconsListRequestCode);
            } else if (value.contains("popup")) {
                // Bluetooth not enabled.
                AlertDialogs.showAlertDialog(getActivity(), R.drawable.ic_beacon,
                        getString(R.string.beacon_no_bluetooth_title),
                        getString(R.string.beacon_no_bluetooth_subtitle),
                        getString(R.string.Settings),
                        getString(R.string.Cancel),
                        false,
                        new StringSelectionListener() {
                            @Override
                            public void onStringSelected(String value) {
                                // Only a selection whose value contains "yes" acts; any other
                                // value does nothing here.
                                if (value.contains("yes")) {
                                    final Intent requestBluetooth = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                                    // The action string equals
                                    // BluetoothAdapter.ACTION_REQUEST_ENABLE; because it is
                                    // started from the fragment, the result with
                                    // AppState.enableBluetoothRequestCode is routed back to this
                                    // fragment.
                                    startActivityForResult(requestBluetooth, AppState.enableBluetoothRequestCode);
                                }
                            }
                        });
            }
        }
    };

}
