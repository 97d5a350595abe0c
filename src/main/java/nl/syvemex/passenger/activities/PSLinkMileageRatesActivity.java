/*
 * Lets the user pick which of their vehicles a mileage rate applies to and sends that choice to
 * the server. onCreate reads the rate JSON, an optional list of vehicle ids and an optional rate
 * id from the intent extras, then loadVehicles fills the LinkMileageAdapter with vehicle ids from
 * Realm, filtered by the rate's travel mode. Pressing add either updates an existing rate in one
 * request, or for a new rate links non-bicycles as DRIVING and then bicycles as BICYCLING in a
 * second request, rewriting the shared mileageRateJson between the two. Each chain ends in
 * finishWithResult, which reports RESULT_OK whether the requests succeeded or not.
 */
package nl.syvemex.passenger.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.LinkMileageAdapter;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.settings.Setting;
import nl.syvemex.passenger.model.trip.TravelMode;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.ui.LetterSpacingTextView;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PSLinkMileageRatesActivity extends PermissionActivity {

  @BindView(R.id.tag_name)
  TextView tagName;

  @BindView(R.id.subtitle)
  TextView subtitle;

  @BindView(R.id.loader_container)
  RelativeLayout loader;

  @BindView(R.id.list)
  ListView list;

  @BindView(R.id.vehicle_placeholder)
  RelativeLayout placeholder;

  @BindView(R.id.title_textview)
  LetterSpacingTextView title;

  @BindView(R.id.cyclingPlaceholder)
  ConstraintLayout cyclingPlaceholder;

  @BindView(R.id.cyclingSubtitle)
  TextView cyclingSubtitle;

  @BindView(R.id.cycling_action_button)
  TextView trackingSettingsButton;

  /**
   * Rate payload taken from the "mileage" extra, expected to hold a "mileage_rate" object whose
   * travel_mode is overwritten before every request; without extras it stays empty, and
   * pressedOnAdd's getJSONObject then throws and is only logged.
   */
  JSONObject mileageRateJson = new JSONObject();

  LinkMileageAdapter adapter;

  /**
   * -1 means a new rate; pressedOnAdd treats any value above 0 as an existing rate to update.
   */
  Integer mileageRateId = -1;

  /**
   * Null means no travel-mode filter; set only when an "id" extra names a stored rate that has a
   * mode.
   */
  String travelMode = null;

  // ---------------------------------------------------------------------------
  //  Lifecycle
  // ---------------------------------------------------------------------------

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.link_mileage_rate);
    ButterKnife.bind(this);
    // Portrait is forced; any configuration change that still arrives is handled by recreating the
    // activity in onConfigurationChanged.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    title.setLetterSpacing(5f);
    title.setText(getString(R.string.mileage_rate_assign_vehicles).toUpperCase());

    Bundle extra = getIntent().getExtras();
    // A thread Realm is opened for the lookups below and closed at the end of onCreate; exceptions
    // are caught inside the if, so the close is still reached.
    Realm realm = RealmManager.getThreadRealm();
    if (extra != null) {
      try {
        ArrayList<Integer> ids = new ArrayList<>();
        mileageRateJson = new JSONObject(extra.getString("mileage"));
        JSONObject mileage_rate = mileageRateJson.getJSONObject("mileage_rate");
        if (extra.containsKey("ids")) {
          String vehicles = extra.getString("ids");
          // The "ids" extra is a JSON string such as {"ids":[3,7]}, which yields the list [3, 7]
          // that is handed to the adapter's constructor.
          JSONArray vehicleIDs = new JSONObject(vehicles).getJSONArray("ids");
          for (int i = 0; i < vehicleIDs.length(); i++) {
            ids.add(vehicleIDs.getInt(i));
          }
        }
        if (extra.containsKey("id")) {
          mileageRateId = extra.getInt("id");
          // If no stored rate has this id, travelMode stays null and every vehicle is listed.
          MileageRates mileageRates = MileageRates.mileageWithID(realm, mileageRateId);
          if (mileageRates != null && mileageRates.getTravel_mode() != null) {
            travelMode = mileageRates.getTravel_mode();
          }
        }

        tagName.setText(mileage_rate.getString("name"));

        // The adapter is created only after all parsing succeeds, so a parse error leaves it null;
        // onActivityResult checks for that.
        adapter = new LinkMileageAdapter(this, ids);
        list.setAdapter(adapter);
        loadVehicles(realm);
      } catch (Exception e) {
        Timber.tag("psngr.mileagerate").d(e, "ERROR trying to get mileage");
      }
    }

    RealmManager.closeForCurrentThread();
  }

  private void loadVehicles(Realm realm) {
    // Ids are cleared first because this runs both from onCreate and after returning from another
    // screen; without the clear, a reload would duplicate every entry.
    this.adapter.clearVehicleIds();
    cyclingPlaceholder.setVisibility(View.GONE);
    subtitle.setVisibility(View.VISIBLE);
    tagName.setVisibility(View.VISIBLE);
    PSUser user = PSUser.current(realm, this);
    ArrayList<UserVehicle> vehicles = user.getUserVehicles(false);
    // When the user has no vehicles, the placeholder is shown and the adapter stays empty after
    // the clear above.
    if (vehicles.size() == 0) {
      this.placeholder.setVisibility(View.VISIBLE);
      return;
    }
    this.placeholder.setVisibility(View.GONE);

    // Collects the ids of vehicles whose travel mode equals the rate's mode. contentEquals is
    // case-sensitive, so "BICYCLING" does not match "bicycling". With a null mode every vehicle
    // passes.
    List<Integer> result = vehicles
        .stream()
        .filter(x -> {
          if (travelMode != null) {
            return matchesTravelMode(x);
          }
          return true;
        })
        .map(UserVehicle::getId)
        .collect(Collectors.toList());

    // travelMode is non-null whenever this block is entered: with a null mode every vehicle
    // passes, and the vehicle list is non-empty at this point.
    if (result.isEmpty()) {
      if (TravelMode.Companion.fromString(travelMode) == TravelMode.BICYCLING) {
        Setting trackingEnabled = realm.where(Setting.class).equalTo("key", "track_bicycling").findFirst();
        // Boolean.parseBoolean is true only for "true" in any case, so a missing setting or any
        // other value shows the cycling-disabled placeholder instead of an empty list.
        if (trackingEnabled == null || !Boolean.parseBoolean(trackingEnabled.getValue())) {
          cyclingPlaceholder.setVisibility(View.VISIBLE);
          subtitle.setVisibility(View.GONE);
          tagName.setVisibility(View.GONE);
          cyclingSubtitle.setText(Html.fromHtml(getString(R.string.cycling_disabled_subtitle), Html.FROM_HTML_MODE_COMPACT));

          // Returning here leaves the adapter empty, because its ids were cleared at the top of
          // this method.
          trackingSettingsButton.setOnClickListener(this::openTrackingSettings);
          return;
        }
      }
    }

    this.adapter.addVehicleIds(result);
    this.adapter.notifyDataSetChanged();
  }

  private void refreshMileageRates(final StringSelectionListener success, String s) {
    // The rates are fetched again, and success is then called with "" without looking at the
    // response or the error.
    MileageRates.fetchUserMileageRates(this, (response, error, url) -> {
      if (success != null) {
        success.onStringSelected("");
      }
    });
  }

  private boolean matchesTravelMode(UserVehicle userVehicle) {
    return userVehicle.getTravel_mode().contentEquals(travelMode);
  }

  private void openTrackingSettings(View view) {
    Intent trackSettings = new Intent(PSLinkMileageRatesActivity.this, PSEmailSettingsActivity.class);
    trackSettings.putExtra("email", false);
    // defaultRequestCode is used so that a RESULT_OK return triggers a vehicle reload in
    // onActivityResult.
    startActivityForResult(trackSettings, AppState.defaultRequestCode);
  }

  // ---------------------------------------------------------------------------
  //  Mileage Rate CRUD
  // ---------------------------------------------------------------------------

  @OnClick(R.id.add_vehicle_button)
  public void addVehicleButtonClicked() {
    Intent mileageIntent = new Intent(this, PSVehicleDetailsEdit.class);
    mileageIntent.putExtra("type", 2);
    mileageIntent.putExtra("hideMileage", true);
    // A vehicle added on that screen shows up through onActivityResult, which reloads the list
    // when the result is RESULT_OK.
    startActivityForResult(mileageIntent, AppState.defaultRequestCode);
  }

  @OnClick(R.id.back_button)
  public void backPressed() {
    this.finish();
  }

  @OnClick(R.id.action_add)
  public void pressedOnAdd() {
    // The loader is shown and the button disabled so the request cannot be sent twice; the button
    // is re-enabled only on a valid response, and finishWithResult hides the loader.
    loader.setVisibility(View.VISIBLE);
    findViewById(R.id.action_add).setEnabled(false);
    if (mileageRateId > 0) {
      try {
        JSONObject mileage_rate = mileageRateJson.getJSONObject("mileage_rate");
        // An existing rate keeps its own mode in upper case, for example "bicycling" becomes
        // "BICYCLING"; DRIVING is used when no mode is known.
        mileage_rate.put("travel_mode", travelMode != null ? travelMode.toUpperCase() : "DRIVING");

        // All selected ids go in one request, whatever the vehicle class.
        MileageRates.updateMileageRate(this, mileageRateId, mileageRateJson, this.adapter.getSelectedIdList(), new ResponseCallback() {
          @Override
          public void onResponse(JSONObject response, VolleyError error, String url) {
            if (PassengerUtils.isValidResponse(response)) {
              findViewById(R.id.action_add).setEnabled(true);
              PSApplicationClass.getInstance().preferencesManager.setDataChangedVehicles(PSLinkMileageRatesActivity.this, true);
              PSApplicationClass.getInstance().preferencesManager.setDataChangedVehicles(PSLinkMileageRatesActivity.this, true);
              // onFailure is the completion step here: once the vehicle update and the rate
              // refetch report back, it finishes with RESULT_OK.
              updateVehiclesFromResponse(response, this::onFailure);
            } else {
              finishWithResult();
            }
          }

          private void onFailure(String s) {
            finishWithResult();
          }
        });
      } catch (Exception e) {
        Timber.tag("psngr.mileagerate").d(e, "ERROR updateMileageRate");
      }

    } else {
      try {
        JSONObject mileage_rate = mileageRateJson.getJSONObject("mileage_rate");
        // A new rate is first sent as DRIVING; linkBicycleVehicles switches the mode afterwards
        // for the bicycle request.
        mileage_rate.put("travel_mode", "DRIVING");
        ArrayList<Integer> vehicleIds = new ArrayList<>();
        ArrayList<Integer> bikeIds = new ArrayList<>();
        Realm realm = RealmManager.getThreadRealm();
        // Selected bicycles are linked in a separate request with the BICYCLING travel mode
        for (int i = 0; i < this.adapter.getCount(); i++) {
          final UserVehicle byID = UserVehicle.getUserVehicleByID(realm, this.adapter.getItem(i));
          // Ids that have no Realm vehicle, or whose vehicle has no vclass, are skipped even if
          // they are selected.
          if (byID != null && byID.getVclass() != null) {
            if (byID.getVclass().isBicycle() && this.adapter.getSelectedIdList().contains(byID.getId())) {
              bikeIds.add(byID.getId());
            } else if (!byID.getVclass().isBicycle() && this.adapter.getSelectedIdList().contains(byID.getId())) {
              vehicleIds.add(byID.getId());
            }
          }
        }
        // Realm is closed before any network call, so the callbacks below must not use it.
        RealmManager.closeForCurrentThread();
        // Example: with car 5 and bike 9 selected, [5] is linked as DRIVING and, after a valid
        // response, [9] as BICYCLING. With only bikes selected, they are linked directly. With
        // nothing selected, the rate is only posted.
        if (!vehicleIds.isEmpty()) {
          MileageRates.linkMileageToVehicles(this, mileageRateJson, vehicleIds, (response, error, url) -> onMixedLinkResponse(bikeIds, response, error, url));
        } else if (!bikeIds.isEmpty()) {
          linkBicycleVehicles(bikeIds);
        } else {
          MileageRates.postMileageRate(this, mileageRateJson, this::onPostRateResponse);
        }
      } catch (Exception e) {
        Timber.tag("psngr.mileagerate").d(e, "ERROR updating or assigning mileage rate");
      }
    }
  }

  private void onPostRateResponse(JSONObject response, VolleyError error, String url) {
    finishWithResult();
  }

  /**
   * Handles the DRIVING link; the bicycle link is started only after the returned vehicles are
   * stored and the rates refetched.
   */
  private void onMixedLinkResponse(ArrayList<Integer> bikeIds, JSONObject response, VolleyError error, String url) {
    if (PassengerUtils.isValidResponse(response)) {
      findViewById(R.id.action_add).setEnabled(true);
      try {
        updateVehiclesFromResponse(response, (String s) -> {
          retryBicycleLink(bikeIds, s);
        });
      } catch (Exception e) {
        PSApplicationClass.getInstance().preferencesManager.setDataChangedVehicles(PSLinkMileageRatesActivity.this, true);
        PSApplicationClass.getInstance().preferencesManager.setDataChangedVehicles(PSLinkMileageRatesActivity.this, true);
        updateVehiclesFromResponse(response, (String s) -> {
          onRetryFailed(s);
        });
      }
    } else {
      finishWithResult();
    }
  }

  private void onRetryFailed(String s) {
    finishWithResult();
  }

  /**
   * A JSONException from rewriting the payload ends the flow instead of leaving the loader
   * showing.
   */
  private void retryBicycleLink(ArrayList<Integer> bikeIds, String s) {
    try {
      linkBicycleVehicles(bikeIds);
    } catch (Exception e) {
      finishWithResult();
    }
  }

  /**
   * Final response of the bicycle link; once vehicles and rates are refreshed, onRefreshFailed
   * finishes the activity.
   */
  private void onLinkResponse(JSONObject response, VolleyError error, String url) {
    if (PassengerUtils.isValidResponse(response)) {
      findViewById(R.id.action_add).setEnabled(true);
      PSApplicationClass.getInstance().preferencesManager.setDataChangedVehicles(PSLinkMileageRatesActivity.this, true);
      updateVehiclesFromResponse(response, this::onRefreshFailed);
    } else {
      finishWithResult();
    }
  }

  private void onRefreshFailed(String s) {
    finishWithResult();
  }

  public void linkBicycleVehicles(ArrayList<Integer> bikeIds) throws JSONException {
    if (bikeIds == null || bikeIds.isEmpty()) {
      // An empty list still marks vehicle data as changed and finishes the screen.
      PSApplicationClass.getInstance().preferencesManager.setDataChangedVehicles(PSLinkMileageRatesActivity.this, true);
      finishWithResult();
    } else {
      // The shared payload is rewritten in place, so after this call mileageRateJson says
      // BICYCLING for any later use.
      mileageRateJson.getJSONObject("mileage_rate").remove("travel_mode");
      mileageRateJson.getJSONObject("mileage_rate").put("travel_mode", "BICYCLING");
      MileageRates.linkMileageToVehicles(this, mileageRateJson, bikeIds, (response, error, url) -> onLinkResponse(response, error, url));
    }
  }

  public void finishWithResult() {
    // RESULT_OK is set on every path, including invalid responses, so the caller cannot tell
    // success from failure by the result code.
    setResult(RESULT_OK);
    finish();
    // finish only schedules closing the activity, so the loader can still be hidden afterwards.
    loader.setVisibility(View.GONE);
  }

  public void updateVehiclesFromResponse(JSONObject response, final StringSelectionListener success) {
    try {
      // A response without a "user_vehicles" array is logged and finishes the screen; success is
      // never called on that path.
      JSONArray userVehicles = response.getJSONArray("user_vehicles");
      UserVehicle.updateUserVehiclesFromArray(this, userVehicles, false, s -> refreshMileageRates(success, s));

    } catch (Exception e) {
      Timber.tag("psngr.mileagerate").d(e, "ERROR after linking mileage");
      finishWithResult();
    }
  }

  // ---------------------------------------------------------------------------
  //  Activity Result
  // ---------------------------------------------------------------------------

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A null adapter means onCreate failed to parse the extras, so there is no list to reload.
    if (requestCode == AppState.defaultRequestCode && resultCode == RESULT_OK && adapter != null) {
      Realm realm = RealmManager.getThreadRealm();
      this.loadVehicles(realm);
      RealmManager.closeForCurrentThread();
    }
  }

  // ---------------------------------------------------------------------------
  //  Misc
  // ---------------------------------------------------------------------------

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The activity is rebuilt on every configuration change, so onCreate reads the intent extras
    // again and rebuilds the adapter.
    recreate();
    PassengerUtils.applyConfiguration(getBaseContext(), newConfig);

  }

}
