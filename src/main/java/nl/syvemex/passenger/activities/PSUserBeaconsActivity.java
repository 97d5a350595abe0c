/*
 * Shows the user's own beacons in a list and lets them reconnect, disconnect or add beacons. On
 * each resume it either fetches the list from the server and then rebuilds it from the local Realm
 * store, or rebuilds it directly, depending on the "refresh" extra. The rebuild copies beacon IDs
 * into the adapter and registers the activity with BeaconBluetoothService, whose onComplete
 * callback redraws the list; onDestroy removes that registration. Adding or connecting a beacon
 * starts another screen with AppState.requestCode12035, and a successful result clears the list,
 * refetches it, then starts the beacon manager after a delay.
 */
package nl.syvemex.passenger.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Optional;
import java.util.stream.Collectors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.UserBeaconAdapter;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.interfaces.BeaconDeviceListener;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.services.BeaconBluetoothService;
import nl.syvemex.passenger.services.Completion;
import nl.syvemex.passenger.ui.LetterSpacingTextView;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONObject;

public class PSUserBeaconsActivity extends PermissionActivity implements Completion {

    /* VIEWS */
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.title_textview) LetterSpacingTextView title;

    /* VARS */
    private boolean refresh = true;
    /**
     * Stays null unless the intent carries "vehicle_id"; only then is it forwarded to the beacon
     * list screen.
     */
    private Integer vehicleId = null;
    private Integer lastVehicleId = null;

    /* OTHERS */
    UserBeaconAdapter adapter;
    /**
     * Raw list of the IDs shown; refreshBeacons replaces it with a fresh ArrayList on each
     * rebuild.
     */
    ArrayList deviceIds = new ArrayList();


    /* -------------------------
       ONCREATE FUNCTIONS
       ------------------------- */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_beacons);
        ButterKnife.bind(this); /*initialize butterknife views (@BindView)*/
        initViews();
    }

    public void initViews() {
        setupTitle();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Missing extras, or a missing bundle, leave the defaults: refresh true and vehicleId
        // null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if(bundle.containsKey("refresh"))
                refresh = bundle.getBoolean("refresh");
            if(bundle.containsKey("vehicle_id"))
                vehicleId = bundle.getInt("vehicle_id");
        }

        adapter = new UserBeaconAdapter(this, new BeaconDeviceListener() {
            @Override
            public void onBeaconDevice(String action, BeaconDevice beaconDevice, Integer position) {
                // A "disconnect" with a null device is ignored, as is any action other than
                // "disconnect" or "connect".
                if (action.contentEquals("disconnect") && beaconDevice != null)
                    updateBeacon(beaconDevice);
                else if (action.contentEquals("connect")) {
                    // When isDeviceOutOfRange returns true the beacon list screen opens with
                    // "filter" set, adding the vehicle and beacon identifiers only when they are
                    // present; otherwise a one-button out-of-range dialog is shown.
                    if (BeaconBluetoothService.isDeviceOutOfRange(beaconDevice)) {
                        Intent intent = new Intent(PSUserBeaconsActivity.this, PSBeaconsListActivity.class);
                        intent.putExtra("filter", true);
                        if (vehicleId != null)
                            intent.putExtra("vehicle_id", vehicleId);

                        if (beaconDevice != null) {
                            intent.putExtra("beaconUUID", beaconDevice.getUuid());
                            intent.putExtra("beaconId", beaconDevice.getId());
                        }
                        // The result comes back through onActivityResult under the same request
                        // code that addBeacon uses, so both paths lead to the same refetch.
                        startActivityForResult(intent, AppState.requestCode12035);
                    }
                    else
                        AlertDialogs.showOneButtonDialog(PSUserBeaconsActivity.this, getString(R.string.beacon_out_of_range_error), getString(R.string.beacon_out_of_range_error_subtitle), getString(R.string.OK), R.drawable.info_icon_fill, null);
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

	@OnClick(R.id.order_more)
	void onNotificationClicked() {
    	PassengerUtils.openBeaconsPage(this);
    }

    /* -------------------------
        LOGIC FUNCTIONS
        ------------------------- */

    public void fetchBeacons(boolean sync) {
        BeaconDevice.fetchUserBeacons(this, new StringSelectionListener() {
            @Override
            public void onStringSelected(String code) {
                // The list is rebuilt from Realm whatever code the fetch reports, since this
                // callback never inspects it.
                refreshBeacons();
                if (sync) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    // With sync true the beacon manager starts 5 * 1000 = 5000 ms later on the
                    // main looper; with false nothing is scheduled.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After the fetch is done, then we can start syncing
                            BeaconBluetoothService.getInstance().startBeaconManager();
                        }
                    }, 5 * 1000);
                }
            }
        });
    }

    public void refreshBeacons() {
        // Both the old list and the adapter's IDs are emptied first, so the rebuild starts from
        // nothing.
        deviceIds.clear();
        adapter.clearIds();
        Realm realm = RealmManager.getThreadRealm();
        // The Realm results are mapped to plain IDs and collected into a new ArrayList before the
        // thread Realm is closed at the end of this method.
        deviceIds = new ArrayList<>(((RealmResults<BeaconDevice>) BeaconDevice.getOwnBeacons(realm)).stream().map(device -> {
            return device.getId() ;
        }).collect(Collectors.toList()));
        adapter.setIds(deviceIds);

        // The extra FACTORY_ITEM_ID entry is appended after the real beacon IDs, so it sits last
        // in the adapter.
        if (PSApplicationClass.getInstance().preferencesManager.shouldShowTooltip(this)) {
            adapter.addId(UserBeaconAdapter.FACTORY_ITEM_ID);
        }

        // Runs on every rebuild, and so on every resume; onDestroy removes the listener again.
        BeaconBluetoothService.addListener(PSUserBeaconsActivity.this);
        RealmManager.closeForCurrentThread();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first display goes through this branch
        // too.
        if (refresh)
            fetchBeacons(false);
        else refreshBeacons();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops the service from calling onComplete on this activity after it
        // is destroyed.
        BeaconBluetoothService.removeListener(this);
        super.onDestroy();
    }

    private void setupTitle() {
        title.setText(getString(R.string.beacons).toUpperCase());
        title.setLetterSpacing(5);
    }

    /* -------------------------
      BLUETOOTH BACKGROUND SYNC
      ------------------------- */

    @Override
    public void onComplete() {
        // The service may call this from another thread, so the adapter is notified on the UI
        // thread, where RecyclerView changes must happen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /* -------------------------
        BUTTON ACTIONS
        ------------------------- */

    @OnClick(R.id.action_add)
    public void addBeacon() {
        Intent intent = new Intent(PSUserBeaconsActivity.this, PSBeaconMainActivity.class);
        startActivityForResult(intent, AppState.requestCode12035);
    }

    @OnClick(R.id.back_button)
    public void backPressed() {
        finish();
    }


    /* -------------------------
       DISCONNECT FUNCTIONS
       ------------------------- */

    private void updateBeacon(BeaconDevice beaconDevice) {
        // The three empty Optionals are passed as they are; the outcome is handed to
        // onBeaconUpdated.
        beaconDevice.updateBeacon(this, Optional.empty(), Optional.empty(), Optional.empty(), (jsonObject, volleyError, s) ->  {
            onBeaconUpdated(jsonObject, volleyError, s);
        });
    }

    private void onBeaconUpdated(JSONObject jsonObject, VolleyError volleyError, String s) {
        // The response, error and string are ignored, so the list is redrawn whether the update
        // succeeded or failed.
        adapter.notifyDataSetChanged();
    }


    /* -------------------------
        ADD ACTIVITY
        ------------------------- */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A cancelled or other result leaves the list unchanged.
            if (resultCode == RESULT_OK) {
                // Both addBeacon and the connect path use requestCode12035, so either one
                // returning OK clears the list and refetches with sync true.
                if (requestCode == AppState.requestCode12035) {
                    adapter.clearIds();
                    deviceIds.clear();
                    fetchBeacons(true);
                }
            }
        } catch (Exception e) {
            // Any exception from the refetch is logged under the "psngr.trips" tag and swallowed,
            // leaving the screen open.
            timber.log.Timber.tag("psngr.trips").d(e, "ERROR UserBeacons.onActivityResult");
        }
    }

    /* -------------------------
      UTILITIES
      ------------------------- */

    @Override
    public void onBackPressed() {
        // Routing the system back key through backPressed makes it act like the on-screen back
        // button: the activity finishes.
        backPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // recreate rebuilds the activity, which runs onCreate and onResume again and so refetches
        // or rebuilds the list according to the intent's "refresh" extra.
        this.recreate();
        PassengerUtils.applyConfiguration(getBaseContext(), newConfig);
    }
}
