/*
 * Shows the user's vehicles stored in Realm in a pull-to-refresh list and reloads them from the
 * server. A tap either opens the vehicle for editing or returns its id to the calling activity,
 * depending on pickMode. fetchVehicles starts loadVehiclesFromServer on a background thread, and
 * handleFetchResponse saves the "vehicles" array. onVehiclesSaved then moves to the UI thread,
 * where finishRefresh redraws through populateList. A long press deletes the vehicle on the
 * server, then marks it hidden locally and removes its row. Methods that open a Realm with
 * RealmManager.getThreadRealm close it again with closeForCurrentThread before returning.
 */
package nl.syvemex.passenger.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSBeaconMainActivity;
import nl.syvemex.passenger.activities.PSSignInFlowActivity;
import nl.syvemex.passenger.activities.PSVehicleDetailsEdit;
import nl.syvemex.passenger.adapters.VehiclesAdapter;
import nl.syvemex.passenger.db.RealmDeleter;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.Migration;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.settings.Setting;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.BeaconBluetoothService;
import nl.syvemex.passenger.ui.LetterSpacingTextView;
import nl.syvemex.passenger.utils.ApiRequests;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ThemeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class PSVehiclesFragment extends Fragment {

    @BindView(R.id.title_textview) LetterSpacingTextView title;
    @BindView(R.id.title) TextView largeTitle;
    @BindView(R.id.shadow) TextView shadow;
    @BindView(R.id.beacon_teaser_text) TextView beaconTeaserText;
    @BindView(R.id.beacon_teaser) RelativeLayout beaconTeaser;
    @BindView(R.id.back_button) RelativeLayout backButton;
    @BindView(R.id.list) ListView list;
    @BindView(R.id.ptr_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.loader_container) RelativeLayout loader;
    @BindView(R.id.add_vehicle_button) TextView addVehicleButton;
    /**
     * Built lazily by populateList, which onAttach calls before onCreateView hands it to the list;
     * it stays null if populateList runs with no activity attached.
     */
    VehiclesAdapter adapter;
    // 0: tapping a vehicle opens its details; 1 and 2: the tapped vehicle is returned to the caller
    Integer pickMode = 0;
    /**
     * When true, updateBeaconTeaser hides the teaser, but only if no BeaconDevice is stored and
     * pickMode is not 2.
     */
    boolean teaserHidden = false;
    View rootView;

    /**
     * On success the "vehicles" array is saved and onVehiclesSaved redraws the list afterwards. A
     * null or unreadable payload saves nothing, and onVehiclesSaved redraws what is already stored.
     */
    private void handleFetchResponse(JSONObject payload, VolleyError error, String message) {
        if (payload != null) {
            try {
                JSONArray array = payload.getJSONArray("vehicles");
                UserVehicle.updateUserVehiclesFromArray(getActivity(), array, true, this::onVehiclesSaved);
                return;
            } catch (Exception ex) {
                Timber.tag("psngr.vehicle").d(ex, "ERROR fetchAllVehicles");
            }
        }
        onVehiclesSaved(null);
    }

    /**
     * Runs on the executor thread started by fetchVehicles, so the response handling and the save
     * also start off the UI thread.
     */
    private void loadVehiclesFromServer(String userToken) {
        UserVehicle.fetchAllVehicles(getActivity(), userToken, null, true, this::handleFetchResponse);
    }

    /**
     * A long press always deletes, whatever the pickMode. A short tap in mode 0 opens the editor,
     * while modes 1 and 2 finish the host with the id under "id" or "vehicle_id"; any other mode
     * does nothing. Example: in mode 2, tapping the row whose id is 42 returns vehicle_id=42 with
     * RESULT_OK.
     */
    private void onItemAction(int position, boolean longClick) {
        if (longClick) {
            deleteVehicle(position);
        } else {
            Integer vid = this.adapter.getItem(position);
            if (pickMode == 0) {
                openVehicleDetails(vid);
            } else if (pickMode == 1) {
                Intent intent = new Intent();
                intent.putExtra("id", vid);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else if (pickMode == 2) {
                Intent intent = new Intent();
                intent.putExtra("vehicle_id", vid);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * The arguments bundle is empty; pickMode and teaserHidden are set afterwards through their
     * setters.
     */
    public static PSVehiclesFragment newInstance() {
        Bundle bundle = new Bundle();
        PSVehiclesFragment fragment = new PSVehiclesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Started through the host activity, so the result for requestCode12047 is delivered to the
     * activity's onActivityResult rather than to this fragment's.
     */
    private void openVehicleDetails(Integer uid) {
        Intent intent = new Intent(getActivity(), PSVehicleDetailsEdit.class);
        intent.putExtra("userVehicleID", uid);
        intent.putExtra("type", 1);
        getActivity().startActivityForResult(intent, AppState.requestCode12047);
    }
    /**
     * Used by the refresh listener, which passes the stored user id as the token for
     * fetchVehicles.
     */
    static void refreshVehicles(PSVehiclesFragment vehiclesFragment, String id) {
        vehiclesFragment.fetchVehicles(id);
    }

    /**
     * The position is the adapter row captured at the long press. It is used both to look up the
     * vehicle id now and to remove that row once the server confirms.
     */
    private void deleteVehicle(int position) {
        loader.setVisibility(View.VISIBLE);
        Realm realm = RealmManager.getThreadRealm();
        final UserVehicle vehicle = UserVehicle.getUserVehicleByID(realm, adapter.getItem(position));
        PSUser user = PSUser.current(realm, getContext());

        vehicle.deleteVehicle(getActivity(), user.getId(), new ResponseCallback() {
            @Override
            public void onResponse(JSONObject payload, VolleyError error, String message) {
                // Cleared before the validity check, so the loader also disappears when the delete
                // fails and nothing else changes.
                loader.setVisibility(View.GONE);
                if (!PassengerUtils.isValidResponse(payload)) {
                    return;
                }
                RealmManager.getThreadRealm().executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // The record is only flagged hidden, not removed; the hidden == false
                        // filters in populateList and onResume are what drop it from the list.
                        vehicle.setHidden(true);
                    }
                });
                adapter.removeVehicleAt(position);
                // Sets the flag that onResume reads, so the next resume repopulates the list and
                // fetches again.
                PSApplicationClass.getInstance().preferencesManager.setDataChangedVehicles(getActivity(), true);
                PSApplicationClass.getInstance().preferencesManager.setDataChangedVehicles(getActivity(), true);

                // Deleting a bicycle also switches off bicycle tracking on the server and stores
                // the settings array that comes back.
                if (vehicle.getVclass() != null && vehicle.getVclass().isBicycle()) {
                    try {
                        JSONObject inner = new JSONObject();
                        inner.put("track_bicycling", false);
                        ApiRequests.sendWithView(Request.Method.POST, "/users/settings/update", inner, getActivity(), loader, false, new ResponseCallback() {
                            @Override
                            public void onResponse(final JSONObject settings, VolleyError error, String method) {
                                RealmManager.getThreadRealm().executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        try {
                                            // A null response or a missing "settings" key throws
                                            // here; the exception is only logged, and the
                                            // transaction still commits.
                                            realm.createOrUpdateAllFromJson(Setting.class, settings.getJSONArray("settings"));
                                        } catch (Exception ex) {
                                            Timber.tag("psngr.realm").d(ex, "ERROR saving settings to realm");
                                        }
                                    }
                                });
                                RealmManager.closeForCurrentThread();
                            }
                        });
                    } catch (Exception ex) {
                        Timber.tag("psngr.vehicle").d(ex, "ERROR setting track bicycling false");
                    }
                }
                RealmManager.closeForCurrentThread();
            }
        });
        // Closes the Realm used for the lookup as soon as the request is sent; the response
        // callback opens its own.
        RealmManager.closeForCurrentThread();
    }

    /**
     * The changed flag is cleared even when tracking is not allowed and no fetch runs, so onResume
     * will not retry unless something sets the flag again. Each call uses a new single-thread
     * executor.
     */
    private void fetchVehicles(String userToken) {
        PSApplicationClass.getInstance().preferencesManager.setDataChangedVehicles(getActivity(), false);
        if (PassengerUtils.isTrackingAllowed(getActivity())) {
            Executors.newSingleThreadExecutor().execute(() -> loadVehiclesFromServer(userToken));
        }
    }

    /**
     * Clears the stored user id, points the app at a fresh Realm configuration, deletes the Realm,
     * and replaces the host activity with the sign-in flow.
     */
    private void signOut() {
        PSApplicationClass.getInstance().preferencesManager.setUserId(getActivity(), null);
        PSApplicationClass.realmConfig = new RealmConfiguration.Builder().name("myrealm.realm").schemaVersion(PSApplicationClass.schemaVersion).migration(new Migration()).build();
        RealmDeleter.deleteRealm(getActivity());
        startActivity(new Intent(getActivity(), PSSignInFlowActivity.class));
        getActivity().finish();
    }

    private void setupSwipeRefresh() {
        this.swipeRefreshLayout.setColorSchemeResources(R.color.green, R.color.green, R.color.green);
        // The same green is passed three times, so the spinner shows a single colour on a themed
        // background.
        this.swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.colorDialog));
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without tracking permission, the user sees a no-internet dialog and no fetch is
                // started.
                if (PassengerUtils.isTrackingAllowed(PSVehiclesFragment.this.getActivity())) {
                    PSVehiclesFragment.refreshVehicles(PSVehiclesFragment.this, PSApplicationClass.getInstance().preferencesManager.getUserId(PSVehiclesFragment.this.getContext()));
                } else {
                    AlertDialogs.showSimpleDialog(PSVehiclesFragment.this.getActivity(), "", PSVehiclesFragment.this.getString(R.string.no_internet), PSVehiclesFragment.this.getString(R.string.OK), null);
                }
            }
        });
    }

    /**
     * Must run on the UI thread: it stops the spinner and redraws from that thread's Realm, which
     * is closed afterwards.
     */
    private void finishRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        populateList(RealmManager.getThreadRealm());
        RealmManager.closeForCurrentThread();
    }

    /**
     * The token is ignored. If the fragment has lost its activity, nothing is redrawn.
     */
    private void onVehiclesSaved(String token) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> finishRefresh());
        }
    }

    public void setPickMode(Integer mode) {
        this.pickMode = mode;
    }

    public void setTeaserHidden(boolean hidden) {
        this.teaserHidden = hidden;
    }

    /**
     * Lists visible (not hidden), owned vehicles sorted by id. Mode 1 also needs a vclass, and
     * mode 2 additionally needs no beacon; both modes leave out bicycles. Example: with 1 = car
     * without beacon, 2 = bicycle, 3 = car with beacon, mode 0 gives [1,2,3], mode 1 gives [1,3]
     * and mode 2 gives [1].
     */
    public void populateList(Realm realm) {
        if (this.adapter == null) {
            if (getActivity() == null) { return; }
            this.adapter = new VehiclesAdapter(getActivity(), (position, longClick) -> onItemAction(position, longClick));
            // Beacon mode is fixed when the adapter is first built, so changing pickMode later
            // does not change it.
            if (pickMode == 2) this.adapter.setBeaconMode(true);
        }

        ArrayList<Integer> ids = new ArrayList<>();
        RealmQuery<UserVehicle> query = realm.where(UserVehicle.class).equalTo("hidden", Boolean.FALSE).isNotNull("owner").sort("id");
        if (pickMode == 2) {
            query = query.isNull("beacon").isNotNull("vclass");
        } else if (pickMode == 1) {
            query = query.isNotNull("vclass");
        }

        for (UserVehicle vehicle : new ArrayList<>(query.findAll())) {
            if (pickMode == 1 || pickMode == 2) {
                // getVclass is not null here, because modes 1 and 2 added isNotNull("vclass") to
                // the query.
                if (!vehicle.getVclass().isBicycle()) {
                    ids.add(vehicle.getId());
                }
            } else {
                ids.add(vehicle.getId());
            }
        }
        // The adapter keeps only ids; each row looks its vehicle up by id.
        this.adapter.setVehicles(ids);
        updateBeaconTeaser(realm);
    }

    /**
     * Bound to both the add button and the action_add view; the editor opens with type 2, and its
     * result goes to the host activity under requestCode12048.
     */
    @OnClick({R.id.add_vehicle_button, R.id.action_add})
    public void actionAdd() {
        Intent intent = new Intent(getActivity(), PSVehicleDetailsEdit.class);
        intent.putExtra("type", 2);
        getActivity().startActivityForResult(intent, AppState.requestCode12048);
    }

    @OnClick(R.id.beacon_teaser)
    public void beaconTeaser() {
        startActivity(new Intent(getActivity(), PSBeaconMainActivity.class));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Vehicle classes are requested before anything else, whether or not a user is stored.
        UserVehicle.fetchVehicleClasses(getActivity(), null);

        try {
            Realm realm = RealmManager.getThreadRealm();
            PSUser user = PSUser.current(realm, context);
            if (user != null) {
                // Cached rows appear at once, before the server refresh started on the next line
                // comes back.
                populateList(realm);
                fetchVehicles(user.getId());
            } else {
                Timber.tag("psngr.vehicle").e("ERROR VehiclesFragment.onAttach user is null!");
                // With no current user, the fragment signs out and replaces the host with the
                // sign-in flow instead of listing anything.
                signOut();
            }
        } catch (Exception ex) {
            // Any failure is only logged, and the finally block still closes the thread's Realm.
            Timber.tag("psngr.vehicle").d(ex, "ERROR VehiclesFragment.onAttach");
        } finally {
            RealmManager.closeForCurrentThread();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_vehicles, container, false);
        ButterKnife.bind(this, view);
        rootView = view;
        title.setLetterSpacing(5);
        // Narrow screens get a smaller title.
        if (AppState.screenWidth < 500) title.setTextSize(12);
        title.setVisibility(View.GONE);
        largeTitle.setVisibility(View.VISIBLE);
        largeTitle.setText(org.apache.commons.lang3.text.WordUtils.capitalize(getString(R.string.my_vehicles)));
        list.setAdapter(adapter);

        setupSwipeRefresh();
        // Picking modes show a back button that just finishes the host, and they swap the large
        // title for the smaller "choose vehicle" title.
        if (pickMode == 1 || pickMode == 2) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    PSVehiclesFragment.this.getActivity().finish();
                }
            });
            if (pickMode == 2) {
                title.setVisibility(View.GONE);
                view.findViewById(R.id.choose_car).setVisibility(View.VISIBLE);
                // In beacon mode the add button shows only when no eligible vehicle is listed.
                addVehicleButton.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                view.findViewById(R.id.action_add).setVisibility(View.GONE);
            }
            title.setText(getString(R.string.beacon_choose_vehicle_title));
            largeTitle.setVisibility(View.GONE);
        }
        updateBeaconTeaser(RealmManager.getThreadRealm());
        RealmManager.closeForCurrentThread();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rows are redrawn when the fragment is shown again, because stored vehicles may have
        // changed while it was hidden.
        if (!hidden) adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Beacon notifications are turned off while this screen is resumed and visible, and turned
        // back on here.
        BeaconBluetoothService.getInstance().notificationsEnabled = true;
        PSApplicationClass.getInstance().clearPreferences();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume while not visible or detached skips every step below.
        if (!isVisible() || isDetached()) return;

        BeaconBluetoothService.getInstance().notificationsEnabled = false;
        if (PSApplicationClass.getInstance().userToken != null) {
            AlertDialogs.showReportSavedDialog(getActivity(), PSApplicationClass.getInstance().userToken);
            // The token is cleared after showing the dialog, so the saved-report dialog appears
            // only once.
            PSApplicationClass.getInstance().userToken = null;
        }
        boolean dataChanged = PSApplicationClass.getInstance().preferencesManager.isDataChangedVehicles(getActivity());
        // Reading and clearing the flag together means one change triggers exactly one reload.
        PSApplicationClass.getInstance().preferencesManager.setDataChangedVehicles(getActivity(), false);

        Realm realm = RealmManager.getThreadRealm();
        ArrayList<UserVehicle> vehicles = new ArrayList<>(realm.where(UserVehicle.class).equalTo("hidden", Boolean.FALSE).isNotNull("owner").findAll());
        // Reloads only after a change, or when no visible owned vehicle is stored, which also
        // covers a first launch with an empty Realm.
        if (dataChanged || vehicles.size() == 0) {
            populateList(realm);
            fetchVehicles(PSApplicationClass.getInstance().preferencesManager.getUserId(getContext()));
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Checks run in order. Any stored BeaconDevice hides the teaser, and pickMode 2 leaves it as
     * it is. teaserHidden hides it, and otherwise it is shown with its HTML text. The null checks
     * matter because populateList calls this from onAttach before any views are bound. Any
     * exception is only logged.
     */
    public void updateBeaconTeaser(Realm realm) {
       try {
           RealmResults devices = realm.where(BeaconDevice.class).findAll();
           if (devices != null && devices.size() > 0 && beaconTeaser != null) {
               beaconTeaser.setVisibility(View.GONE);
           } else if (pickMode == 2) {
               // no teaser while choosing a vehicle for a beacon
           } else if (teaserHidden) {
               if (beaconTeaser != null) {
                   beaconTeaser.setVisibility(View.GONE);
               }
           } else if (beaconTeaser != null) {
               beaconTeaser.setVisibility(View.VISIBLE);
               String teaser = getString(R.string.beacon_vehicle_teaser) + "<br>" + getString(R.string.beacon_vehicle_teaser2) + " <b><font color='#24b524'>" + getString(R.string.beacon_connect) + "</font></b>";
               beaconTeaserText.setText(Html.fromHtml(teaser));
           }
       } catch (Exception ex) {
           Timber.tag("psngr.vehicle").d(ex, "ERROR set beacon teaser");
       }
    }

}
