/*
 * Shows the drivers of one locally stored vehicle and lets a user who may edit that vehicle remove
 * one of them. newInstance sets the vehicle id. onCreateView binds the views and loads the
 * drivers' ids from the thread's Realm into a UserAdapter. Tapping a row remembers it in
 * selectedPosition and opens a bottom sheet titled with that driver's name. The sheet's remove
 * button sends the reduced driver list through UserVehicle.updateDrivers, and when the stored
 * vehicle ends with no drivers the host activity is finished with RESULT_OK.
 */
package nl.syvemex.passenger.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.UserAdapter;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ItemClickListener;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.vehicle.UserVehicle;

import org.json.JSONObject;

public class VehicleDriversListFragment extends Fragment implements ItemClickListener {

    /**
     * Set only by newInstance. When it is null, loadDrivers shows no list and revoke returns at
     * once.
     */
    private Integer vehicleId;
    View rootView;
    @BindView(R.id.list) RecyclerView list;
    @BindView(R.id.remove_driver_container) LinearLayout removeDriverContainer;
    @BindView(R.id.loader_container) RelativeLayout loader;
    @BindView(R.id.driver_options_title) TextView actionSheetTitle;
    private UserAdapter driversAdapter;
    LinearLayoutManager layoutManager;
    private BottomSheetDialog optionsSheet = null;
    /**
     * The adapter row chosen in the sheet, or -1 when none is chosen. revoke ignores negative
     * values.
     */
    private Integer selectedPosition = -1;
    /**
     * Becomes true after any successful removal and is never reset in this class.
     */
    public Boolean driversChanged = false;

    public VehicleDriversListFragment() {
    }

    /**
     * Builds the options sheet first, so onItemClick and cancel have a sheet even when the vehicle
     * is not found and no list is shown.
     */
    private void loadDrivers() {
        setupOptionsSheet();
        UserVehicle currentVehicle = null;
        if (vehicleId != null){
            currentVehicle = RealmManager.getThreadRealm().where(UserVehicle.class).equalTo("id", vehicleId).findFirst();
            if (currentVehicle != null){
                driversAdapter = new UserAdapter(this);
                List<PSUser> drivers = currentVehicle.getDrivers();
                // Each driver is reduced to its id in the same order. For example, drivers with
                // ids a and b become the adapter items [a, b].
                ArrayList<String> result = new ArrayList<>(drivers.stream().map(t -> t.getId()).collect(Collectors.toList()));
                driversAdapter.replaceItems(result);
                layoutManager = new LinearLayoutManager(getActivity());
                list.setLayoutManager(layoutManager);
                list.setItemAnimator(new DefaultItemAnimator());
                list.setAdapter(driversAdapter);
            }
        }
    }

    /**
     * A view can have only one parent, and setContentView fails on a view that already has one. So
     * the bound container is removed from the fragment layout before it is moved into the new,
     * initially hidden sheet.
     */
    private void setupOptionsSheet(){
        optionsSheet = new BottomSheetDialog(this.getActivity(), R.style.SheetDialog);
        if (removeDriverContainer.getParent() != null) {
            ((ViewGroup)removeDriverContainer.getParent()).removeView(removeDriverContainer);
        }
        optionsSheet.setContentView(removeDriverContainer);
        optionsSheet.dismiss();
    }

    public static VehicleDriversListFragment newInstance(Integer vehicleId) {
        VehicleDriversListFragment fragment = new VehicleDriversListFragment();
        fragment.vehicleId = vehicleId;
        return fragment;
    }

    // Event fired after user clicks on specific item in list
    @Override
    public void onItemClick(View v, final int position){
        String driverId = driversAdapter.getItem(position);


        Realm realm = RealmManager.getThreadRealm();
        PSUser current_user = PSUser.current(realm, getActivity());
        UserVehicle currentVehicle = UserVehicle.getUserVehicleByID(realm, vehicleId);

        // The sheet opens only for a non-null id and when the current user may edit this vehicle.
        // Otherwise the tap has no visible effect.
        if (driverId != null && current_user.canEditUserVehicle(currentVehicle)) {
            selectedPosition = position;
            PSUser user = PSUser.getUserWithId(realm, driverId);
            actionSheetTitle.setText(user.getFullName());
            optionsSheet.show();
        }

        // Runs whether or not the sheet was shown, closing the thread realm used above.
        RealmManager.closeForCurrentThread();
    }

    @OnClick(R.id.cancel)
    public void cancel() {
        optionsSheet.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_drivers_list, container, false);
        ButterKnife.bind(this, view);
        this.rootView = view;
        loadDrivers();

        return view;
    }

    @Override
    public void onPause(){
        super.onPause();

        PSApplicationClass.getInstance().clearPreferences();
    }

    @OnClick(R.id.remove_driver)
    public void revoke(){
        // The sheet is dismissed first, so it closes even when there is no vehicle or no selected
        // row.
        optionsSheet.dismiss();
        if (vehicleId == null || selectedPosition < 0) {
            return;
        }

        UserVehicle uv = RealmManager.getThreadRealm().where(UserVehicle.class).equalTo("id", vehicleId).findFirst();
        if (uv != null){
            // The current drivers are copied into ids and the selected row's id is removed by
            // value. For example, [a, b, c] with row 1 selected gives [a, c], which is sent as the
            // new driver list.
            List<PSUser> oldDrivers = new ArrayList<PSUser>(uv.getDrivers());
            ArrayList<String> oldDriversIDS = new ArrayList<>(oldDrivers.stream().map(user -> user.getId()).collect(Collectors.toList()));
            oldDriversIDS.remove(driversAdapter.getItem(selectedPosition));
            // The loader stays visible until the callback runs.
            loader.setVisibility(View.VISIBLE);
            uv.updateDrivers(oldDriversIDS, getActivity(), new ResponseCallback() {
                @Override
                public void onResponse(JSONObject response, VolleyError error, String caller) {
                    loader.setVisibility(View.GONE);
                    // Only on success are the row removed and the selection cleared. On error, the
                    // list and selectedPosition stay unchanged.
                    if (error == null){
                        driversAdapter.removeItem(selectedPosition);
                        selectedPosition = -1;
                        driversChanged = true;
                    }

                    // This check runs on success and error alike and reads the vehicle again from
                    // the thread realm. An empty stored driver list finishes the host activity
                    // with RESULT_OK and shows a toast.
                    UserVehicle updatedVehicle = RealmManager.getThreadRealm().where(UserVehicle.class).equalTo("id", vehicleId).findFirst();
                    if (updatedVehicle != null && updatedVehicle.getDrivers().size() == 0) {
                        Intent resultIntent = new Intent();
                        getActivity().setResult(Activity.RESULT_OK, resultIntent);
                        getActivity().finish();
                        android.widget.Toast.makeText(getActivity().getApplicationContext(), getString(R.string.vehicle_drivers_updated), android.widget.Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }
}
