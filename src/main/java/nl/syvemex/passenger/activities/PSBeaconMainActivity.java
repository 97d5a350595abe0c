/*
 * Beacon setup screen with a 16:9 video, rows of beacon action buttons and the user's stored
 * orders. Launch extras can fix a vehicle id or beacon UUID and can start the Bluetooth check at
 * once. The check reports back through beaconListener, which either opens the beacon list or shows
 * a Bluetooth or permission dialog. onResume shows the orders cached in Realm, then fetches fresh
 * ones and replaces the cache. onActivityResult passes a chosen beacon's uuid and name back to the
 * caller, or opens the timeline when this screen is the task root.
 */
package nl.syvemex.passenger.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.order.Order;
import nl.syvemex.passenger.services.BeaconBluetoothService;
import nl.syvemex.passenger.ui.BeaconButtonsRow;
import nl.syvemex.passenger.ui.OrderItemView;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONObject;

import timber.log.Timber;

public class PSBeaconMainActivity extends PermissionActivity {

    @BindView(R.id.buttons_container)
    LinearLayout buttonsContainer;
    @BindView(R.id.orders_container)
    LinearLayout ordersContainer;
    @BindView(R.id.dongle_container)
    LinearLayout dongleContainer;
    @BindView(R.id.order_title)
    TextView ordersTitle;
    @BindView(R.id.orders_title_container)
    RelativeLayout ordersTitleContainer;

    @BindView(R.id.back_button)
    RelativeLayout backButton;
    @BindView(R.id.video)
    YouTubePlayerView videoView;

    /**
     * Set only from launch extras. When it is null, the beacon list is opened in filter mode
     * instead of for one vehicle.
     */
    Integer vehicleId = null;
    String beaconUuid = null;
    /**
     * Holds the last orientation seen, starting at 1, which is Configuration.ORIENTATION_PORTRAIT.
     * onConfigurationChanged compares against it.
     */
    Integer orientation = 1;
    @BindView(R.id.container)
    View viewButtons;

    StringSelectionListener beaconListener = new StringSelectionListener() {
        @Override
        public void onStringSelected(String result) {
            // The checks use substring matches in order, so a result containing "continue" wins
            // over "popup". Only "no_permission" needs an exact match.
            if (result.contains("continue")) {
                Intent intent = new Intent(PSBeaconMainActivity.this, PSBeaconsListActivity.class);
                if (vehicleId != null) {
                    intent.putExtra("vehicle_id", vehicleId);
                } else {
                    intent.putExtra("filter", true);
                }
                if (beaconUuid != null) {
                    intent.putExtra("beaconUUID", beaconUuid);
                }
                // The player is released before leaving, because the beacon list is started for a
                // result and this screen usually finishes afterwards.
                if (videoView != null)
                    videoView.release();
                startActivityForResult(intent, AppState.requestCode12035);
            } else if (result.contains("popup")) {
                AlertDialogs.showAlertDialog(PSBeaconMainActivity.this,
                        R.drawable.icon_beacon,
                        getString(R.string.beacon_no_bluetooth_title),
                        getString(R.string.beacon_no_bluetooth_subtitle),
                        getString(R.string.Settings),
                        getString(R.string.Cancel),
                        false,
                        result1 -> requestBluetoothEnable(result1));
            } else if (result.contentEquals("no_permission")) {
                AlertDialogs.showAlertDialog(PSBeaconMainActivity.this,
                        R.drawable.icon_beacon,
                        "Bluetooth",
                        getString(R.string.bluetooth_permission_missing),
                        getString(R.string.Settings),
                        getString(R.string.Cancel),
                        false,
                        result1 -> openPermissionSettings(result1));
            }
        }

        private void requestBluetoothEnable(String result) {
            // Only a positive answer ("yes" contained in the result) acts. Cancel does nothing.
            if (result.contains("yes")) {
                // From Android 12 on, without BLUETOOTH_CONNECT granted, nothing happens and no
                // enable request is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        && !(ContextCompat.checkSelfPermission(getBaseContext(), android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED))
                    return;
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The result arrives in onActivityResult under requestCode12036, which repeats the
                // Bluetooth and permission check if the user enabled Bluetooth.
                startActivityForResult(intent, AppState.requestCode12036);
            }
        }

        private void openPermissionSettings(String result) {
            if (result.contains("yes"))
                PSBeaconMainActivity.this.openAppDetailsSettings();
        }
    };

    /**
     * Открывает системные настройки приложения.
     */
    private void openAppDetailsSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The flags start the system settings screen in a fresh task, clearing any existing one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    private void initViews() {
        ViewGroup.LayoutParams params = viewButtons.getLayoutParams();
        // The container height is set before anything else is added to the layout.
        params.height = PassengerUtils.getZeroValue(PSBeaconMainActivity.this);
        viewButtons.setLayoutParams(params);

        Bundle params_bundle = getIntent().getExtras();
        if (params_bundle != null && params_bundle.containsKey("vehicle_id")) {
            vehicleId = params_bundle.getInt("vehicle_id");
        }
        if (params_bundle != null && params_bundle.containsKey("beaconUUID")) {
            beaconUuid = params_bundle.getString("beaconUUID");
        }
        // Autostart runs the Bluetooth and permission check before the rows below are built. Its
        // outcome arrives through beaconListener.
        if (params_bundle != null && params_bundle.containsKey("autostart")) {
            BeaconBluetoothService.getInstance().checkBluetoothAndPermissions(this, beaconListener);
        }
        // Clearing the intent means any later getIntent call in this instance returns null, so
        // these extras are read only here.
        setIntent(null);

        // The first row is only added when no beacon UUID was passed in
        if (beaconUuid == null) {
            new BeaconButtonsRow(this, buttonsContainer,
                    0,
                    result -> requestBeaconPermissions(result));
        }

        // This row is always added. Its callback starts the same Bluetooth check as autostart.
        new BeaconButtonsRow(this, buttonsContainer,
                1,
                result -> startBeaconScan(result));

        ViewGroup.LayoutParams videoParams = videoView.getLayoutParams();
        videoParams.width = (int) AppState.screenWidth;
        // The height is 9/16 of the screen width in long arithmetic, truncated. Example: width
        // 1080 gives 9720 / 16 = 607.
        videoParams.height = (int) ((AppState.screenWidth * 9L) / 16L);
        videoView.setLayoutParams(videoParams);

        videoView.addFullscreenListener(new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener() {
            @Override
            public void onEnterFullscreen(View view, kotlin.jvm.functions.Function0<kotlin.Unit> exitFullscreen) {
                Timber.tag("psngr.ui").i("YouTubePlayerView ++ ENTER FULL SCREEN");
            }

            @Override
            public void onExitFullscreen() {
                Timber.tag("psngr.ui").i("YouTubePlayerView EXIT FULL SCREEN");
            }
        });

        // Registering the player as a lifecycle observer lets it follow the activity's lifecycle
        // events.
        getLifecycle().addObserver(videoView);
        PSApplicationClass.getInstance().preferencesManager.setShowBeaconTeaser(PSBeaconMainActivity.this, false);
    }

    private void requestBeaconPermissions(String result) {
        PassengerUtils.openBeaconsPage(PSBeaconMainActivity.this);
    }

    private void startBeaconScan(String result) {
        BeaconBluetoothService.getInstance().checkBluetoothAndPermissions(this, beaconListener);
    }

    @OnClick(R.id.back_button)
    public void backPressed() {
        if (videoView != null)
            videoView.release();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beacon_main);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null)
            videoView.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Beacon notifications are turned off while this screen is in front. onPause turns them
        // back on.
        BeaconBluetoothService.getInstance().notificationsEnabled = false;
        videoView.requestFocus();
        // Cached orders are shown straight away. The network result below redraws them if it
        // succeeds.
        showOrders(RealmManager.getThreadRealm());
        RealmManager.closeForCurrentThread();

        // With tracking not allowed, only cached orders are shown and no fetch is made.
        if (!PassengerUtils.isTrackingAllowed(this))
            return;
        Order.fetchAllOrders(PSBeaconMainActivity.this, null,
                (jsonObject, error, reason) -> onOrdersFetched(jsonObject, error, reason));
    }

    private void onOrdersFetched(JSONObject response, VolleyError error, String reason) {
        if (response != null && response.has("results")) {
            Realm realm = RealmManager.getThreadRealm();
            try {
                realm.executeTransaction(r -> {
                    // A failed save is rolled back and logged, so showOrders still runs with
                    // whatever is stored.
                    try {
                        // All stored orders are deleted before inserting the response, so orders
                        // missing from the response disappear. Both steps share one transaction.
                        r.delete(Order.class);
                        r.createOrUpdateAllFromJson(Order.class, response.getJSONArray("results"));
                    } catch (Exception e) {
                        // The checked JSON exception is wrapped so it can leave the lambda and
                        // abort the transaction.
                        throw new RuntimeException(e);
                    }
                });
            } catch (Exception e) {
                Timber.tag("psngr.beacon").d(e, "ERROR saving orders");
            }
            showOrders(realm);
            // Closed only after showOrders, because the order views are built from this Realm's
            // results.
            RealmManager.closeForCurrentThread();
        } else if (error != null) {
            Timber.tag("psngr.beacon").d(error, reason);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        BeaconBluetoothService.getInstance().notificationsEnabled = true;
    }

    public void showOrders(Realm realm) {
        RealmResults<Order> orders = realm.where(Order.class)
                .sort("order_datetime", Sort.DESCENDING).findAll();
        // With no orders, the containers and any views already in them are left unchanged.
        if (orders != null && !orders.isEmpty()) {
            ordersTitleContainer.setVisibility(View.VISIBLE);
            ordersContainer.setVisibility(View.VISIBLE);
            // Old rows are removed before adding new ones, so repeated calls do not duplicate
            // orders.
            ordersContainer.removeAllViews();
            for (Order order : orders) {
                new OrderItemView(PSBeaconMainActivity.this, ordersContainer, order);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Any other result code, including a declined Bluetooth request,
            // closes this screen.
            if (resultCode == RESULT_OK) {
                if (requestCode == AppState.requestCode12035) {
                    Timber.tag("psngr.beacon").d("onActivityResult RESULT_ID_BEACON OK");
                    // A null data intent throws here, and the outer catch logs it.
                    Bundle bundle = data.getExtras();
                    // Without a uuid extra, the screen stays open and no result is set.
                    if (bundle != null && bundle.containsKey("uuid")) {
                        String uuid = bundle.getString("uuid");
                        String name = bundle.getString("name");
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("uuid", uuid);
                        returnIntent.putExtra("name", name);
                        setResult(RESULT_OK, returnIntent);
                        // When nothing lies beneath this screen in the task, the timeline is
                        // opened as a new task so the user has somewhere to land after finish.
                        if (isTaskRoot()) {
                            PSApplicationClass.getInstance().preferencesManager.setShowTutorial(PSBeaconMainActivity.this, false);
                            Intent intent = new Intent(PSBeaconMainActivity.this, PSTimelineFragmentsActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                        if (videoView != null)
                            videoView.release();
                        finish();
                    }
                } else if (requestCode == AppState.requestCode12036) {
                    BeaconBluetoothService.getInstance().checkBluetoothAndPermissions(this, beaconListener);
                }
            } else {
                finish();
            }
        } catch (Exception e) {
            Timber.tag("psngr.beacon").d(e, "ERROR onActivityResult");
        }
    }

    /**
     * Example: portrait to landscape hides the buttons and the back button and fills the screen
     * with the video. Landscape back to portrait finds orientation 2, so it shows the buttons
     * again without recreating. Portrait to portrait recreates the activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (orientation == 1) {
                recreate();
                PassengerUtils.applyConfiguration(getBaseContext(), newConfig);
            } else {
                viewButtons.setVisibility(View.VISIBLE);
            }
            backButton.setVisibility(View.VISIBLE);
            if (videoView != null) {
                ViewGroup.LayoutParams params = videoView.getLayoutParams();
                params.width = (int) AppState.screenWidth;
                params.height = (int) ((AppState.screenWidth * 9L) / 16L);
                videoView.setLayoutParams(params);
            }
        } else {
            backButton.setVisibility(View.INVISIBLE);
            viewButtons.setVisibility(View.GONE);
            if (videoView != null) {
                ViewGroup.LayoutParams params = videoView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                videoView.setLayoutParams(params);
            }
        }
        // Stored last, so every branch above compares against the previous orientation.
        orientation = newConfig.orientation;
    }
}
