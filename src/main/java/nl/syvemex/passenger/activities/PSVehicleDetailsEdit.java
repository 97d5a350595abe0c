/*
 * Lets a user view, edit, add or delete one of their vehicles, and ends with RESULT_OK or
 * RESULT_CANCELED for the caller. onCreate binds the views and calls setupViews, which reads the
 * "userVehicleID" and "type" extras and hands off to setupVehicle. Type 1 edits a stored
 * UserVehicle, while type 2 builds a temporary UserVehicle with id 0 that onDestroy deletes. Year,
 * make and model come from wheel menus filled by chained server fetches, or are typed by hand.
 * Edited fields are compared with their original* twins to enable saving, and many methods open
 * and close a thread Realm through RealmManager around their work.
 */
package nl.syvemex.passenger.activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.stream.Collectors;

import me.grantland.widget.AutofitHelper;
import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.ImagePagerAdapter;
import nl.syvemex.passenger.adapters.VehicleTypePagerAdapter;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.reports.ReportRule;
import nl.syvemex.passenger.model.settings.Setting;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.model.vehicle.Entries;
import nl.syvemex.passenger.model.vehicle.OwnershipType;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.model.vehicle.Vehicle;
import nl.syvemex.passenger.model.vehicle.VehicleClass;
import nl.syvemex.passenger.model.vehicle.VehicleClassType;
import nl.syvemex.passenger.services.BeaconBluetoothService;
import nl.syvemex.passenger.services.BeaconPairingManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.ui.CustomScrollView;
import nl.syvemex.passenger.ui.MileageRateRow;
import nl.syvemex.passenger.ui.OdometerCard;
import nl.syvemex.passenger.ui.PagerContainer;
import nl.syvemex.passenger.ui.WheelSelector;
import nl.syvemex.passenger.utils.ApiRequests;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.JsonUtil;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ThemeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class PSVehicleDetailsEdit extends PermissionActivity {

    @BindView(R.id.back_button_text)
    TextView backButtonText;
    @BindView(R.id.action_edit)
    TextView actionEdit;
    @BindView(R.id.scrollView)
    CustomScrollView addScrollView;
    @BindView(R.id.wheel_view_container_year)
    LinearLayout wheelViewContainerYear;
    @BindView(R.id.wheel_view_container_make)
    LinearLayout wheelViewContainerMake;
    @BindView(R.id.wheel_view_container_model)
    LinearLayout wheelViewContainerModel;
    @BindView(R.id.wheel_view_container_country)
    LinearLayout wheelViewContainerCountry;
    @BindView(R.id.wheel_view_container_ownership)
    LinearLayout wheelViewContainerOwnership;
    /**
     * Set only by openMenu and the make and model menu helpers, and reset to null by closeMenus.
     * While it is non-null, applyWheelSelection copies its first value into the vehicle, so
     * closing a menu commits whatever the wheel shows.
     */
    WheelSelector wheelPicker;
    @BindView(R.id.year_text)
    TextView yearText;
    @BindView(R.id.make_text)
    TextView makeText;
    @BindView(R.id.model_text)
    TextView modelText;
    @BindView(R.id.country_text)
    TextView countryText;
    @BindView(R.id.country_container)
    LinearLayout countryContainer;
    @BindView(R.id.license_container)
    LinearLayout licenseContainer;
    @BindView(R.id.ownership_container)
    LinearLayout ownershipContainer;
    @BindView(R.id.drivers_header)
    TextView driversHeader;
    @BindView(R.id.current_drivers)
    RelativeLayout currentDrivers;
    @BindView(R.id.current_drivers_text)
    TextView currentDriversText;
    @BindView(R.id.model_edit)
    EditText modelEdit;
    @BindView(R.id.model_button)
    ImageView modelButton;
    @BindView(R.id.year_container)
    LinearLayout yearContainer;
    @BindView(R.id.make_container)
    RelativeLayout makeContainer;
    @BindView(R.id.make_edit)
    EditText makeEdit;
    @BindView(R.id.make_button)
    ImageView makeButton;
    @BindView(R.id.model_container)
    RelativeLayout modelContainer;
    @BindView(R.id.pager_carpics)
    ViewPager pagerCarPics;
    @BindView(R.id.beacon_image)
    ImageView beaconImage;
    @BindView(R.id.license_edit)
    EditText licenseEdit;
    @BindView(R.id.ownership_text)
    TextView ownershipText;
    @BindView(R.id.beacon_text)
    TextView beaconText;
    @BindView(R.id.beacon_sub_text)
    TextView beaconSubText;
    @BindView(R.id.beacon_switch)
    Switch beaconSwitch;
    @BindView(R.id.beacon_pic)
    ImageView beaconPic;
    @BindView(R.id.odometers_container)
    LinearLayout odometersContainer;
    /**
     * Wraps the vehicle-type ViewPager. Page positions map to vehicle classes:
     * setVehicleClassFromName uses positions 0 to 8 for Scooter, Motorcycle, Compact, Midsize,
     * Large, SUV, Van, Pickup and Truck.
     */
    @BindView(R.id.pager_carpics_container)
    PagerContainer mContainer;
    @BindView(R.id.add_odometer)
    RelativeLayout addOdometer;
    /**
     * Outer mileage section, hidden entirely when the "hideMileage" extra is present; the rate
     * rows themselves are drawn into mileageContainerEdit.
     */
    @BindView(R.id.main_mileage_container)
    LinearLayout mileageRatesContainer;
    @BindView(R.id.mileage_rates_container)
    LinearLayout mileageContainerEdit;
    /**
     * Row holding the single visibility-3 rate choice. showMileageRates rebuilds it and leaves it
     * null when it draws no such row, and rateSelectionListener writes a newly picked rate into
     * it.
     */
    private MileageRateRow mileageWidget;
    @BindView(R.id.delete_button)
    RelativeLayout deleteButton;
    @BindView(R.id.vd_title)
    TextView title;
    @BindView(R.id.tooltip_title)
    TextView tooltipTitle;
    @BindView(R.id.tooltip_subitle)
    TextView tooltipSubitle;
    /**
     * Progress overlay shown by actionEdit and addNewVehicle while a save runs. addNewVehicle's
     * response, onVehicleDeleted and onCarPicsLoaded hide it, and ApiRequests.sendWithView is
     * handed it for the settings request.
     */
    @BindView(R.id.loader)
    RelativeLayout loader;

    //Set the type of screen, vehicle details = 1, adding a vehicle = 2
    private Integer screenType = 1;
    /**
     * Id of the UserVehicle being shown, taken from the "userVehicleID" extra. Bundle.getInt
     * yields 0 for a missing extra, and createTemporaryVehicle forces 0 in the add flow, so 0
     * marks the temporary vehicle in addOdometer, loadMileageRates and the drivers section.
     */
    Integer userVehicleId;

    //Dropdowns values
    ArrayList years = new ArrayList();
    /**
     * Make names from the "makers" array of the last fetchMake response. isMakeTyped treats an
     * empty list as a typed make, and openMenu fetches makes before the model menu when this list
     * is empty.
     */
    ArrayList makes = new ArrayList();
    ArrayList models = new ArrayList();

    //Vehicle objects
    Vehicle vehicle = new Vehicle();
    /**
     * Id of the catalog Vehicle stored on the UserVehicle, set in setupVehicle. While it is null,
     * vehicleDetailsChanged reports a change as soon as year, make and model are valid.
     */
    Integer vehicleServerId = null;
    /**
     * Beacon attached when the screen loaded, held as an unmanaged copy; hasChanges compares it
     * with selectedBeacon.
     */
    BeaconDevice currentBeacon = null;
    /**
     * Beacon sent with the save. Null means no beacon, which happens when the switch is turned off
     * or a beacon screen returns no uuid.
     */
    BeaconDevice selectedBeacon = null;
    /**
     * Beacon put back into selectedBeacon when the beacon switch is turned on again.
     */
    BeaconDevice originalBeacon = null;
    /**
     * countryCode, license, ownershipValue, vehicleClass, carPicUrl and the selected mileage rate
     * each have an original counterpart. hasChanges counts a field as changed only when its
     * current value is non-null and differs from that counterpart.
     */
    String countryCode = null;
    String license = null;
    /**
     * Image value sent to the server. actionEdit fills it from carPicUrl when it is null, and
     * picking a new year clears it.
     */
    String image = null;
    /**
     * URL of the car picture shown or swiped to in the picture pager. onPageSelected updates it,
     * and hasChanges compares it with originalImage.
     */
    String carPicUrl = null;
    String originalCountryCode = null;
    String originalLicense = null;
    String originalImage = null;
    Integer ownershipValue = null;
    Integer originalOwnershipValue = null;
    /**
     * Both class fields start at 1, the class openMakeMenu also falls back to while a picture
     * resolves; setupVehicle overwrites them from the stored vehicle class.
     */
    private Integer originalVehicleClass = 1;
    private Integer vehicleClass = 1;
    /**
     * Ids of the mileage rates sent with the save. loadMileageRates rebuilds it from Realm, while
     * the rate listener, selectMileageRate and onActivityResult edit it in place before the rows
     * are redrawn.
     */
    ArrayList mileageRateIds = new ArrayList<>();
    ImagePagerAdapter carPicAdapter;
    VehicleTypePagerAdapter vehicleTypeAdapter;
    /**
     * Set when the "showYear" extra is present. In edit mode it makes the fade-in after the years
     * fetch open the year wheel, as the add flow does.
     */
    boolean showYear = false;
    /**
     * Set while loadCarPics runs its chain and cleared by onCarPicsLoaded.
     */
    boolean loadingPics = false;

    /**
     * Created anew by each convertBeacon call and kept in a field while its pairing request runs.
     */
    private BeaconPairingManager beaconConnector;

    /**
     * One-shot flag set when the add-rate screen returns "reset". loadMileageRates reads it once,
     * to keep selectedMileageRateId when the vehicle has no stored rates, and then clears it.
     */
    private boolean resetMileage = false;

    /**
     * True while a bicycle shows its class icon instead of its own image. openImage then passes no
     * image, and onResume uses it to decide the picture tint.
     */
    private boolean usingDefaultIcon = false;

    Integer selectedMileageRateId = null;
    Integer originalMileageRateId = null;
    /**
     * Set when a rate is picked from the rate list screen; hasChanges then reports a change
     * regardless of the other fields.
     */
    Boolean mileageChanged = false;
    /**
     * Picture indexes whose load hasn't ended yet. The first of onBitmapLoaded, onBitmapFailed or
     * the timeout to remove an index advances the chain, and the other two then find the index
     * gone and do nothing.
     */
    Queue pendingPicIndexes = new LinkedList();

    /**
     * Odometer reading chosen before a new vehicle exists. addNewVehicle posts it once the server
     * returns the new id, and addOdometer passes it back to the odometer screen for editing.
     */
    private Entries odometerEntry = null;

    /**
     * Successful loads in the current picture chain. onCarPicsLoaded falls back to a class picture
     * when it is 0 and resets it otherwise.
     */
    int loadedPicCount = 0;

    /**
     * Kept in a field because Picasso holds a Target only through a weak reference, so a Target
     * referenced nowhere else could be collected before its callback runs. Each new load replaces
     * it.
     */
    Target picTarget = null;

    //Enums
    public enum VehicleState {
        NONE,
        CONVERT_BEACON,
        TEAM,
        DRIVERS,
        REPORTS
    }

    //Listener for the events of the mileage rate rows
    StringSelectionListener rateSelectionListener = new StringSelectionListener() {
        @Override
        public void onStringSelected(String s) {
            Realm realm = RealmManager.getThreadRealm();

            if (s.contentEquals("reset")) {
                resetMileageRates(realm);
            } else if (s.contains("delete")) {
                // The text after "===" is the rate name. For "delete===Standard", the first listed
                // id whose rate is named "Standard" is dropped, and then the rows are reloaded.
                String split[] = s.split("===");
                Iterator iterator = mileageRateIds.iterator();
                while (iterator.hasNext()) {
                    MileageRates rate = MileageRates.mileageWithID(realm, (Integer) iterator.next());
                    if (rate.getName().contentEquals(split[1])) {
                        iterator.remove();
                        break;
                    }
                }
                loadMileageRates(realm);
            } else if (s.contentEquals("disable")) {
                addScrollView.setScrollingEnabled(false);
            } else if (s.contentEquals("enable")) {
                addScrollView.setScrollingEnabled(true);
            } else {
                try {
                    // A picked rate replaces every listed visibility-3 rate, so at most one such
                    // rate is sent. The new rate is marked 3 to join that group before its id is
                    // added.
                    JSONObject json = new JSONObject(s);
                    json = json.getJSONObject("mileage_rate");
                    MileageRates rate = JsonUtil.parseJson(json.toString(), MileageRates.class);
                    rate.setVisibility(3);
                    Iterator iterator = mileageRateIds.iterator();
                    while (iterator.hasNext()) {
                        MileageRates existingRate = MileageRates.mileageWithID(realm, (Integer) iterator.next());
                        if (existingRate.visibility().intValue() == 3) {
                            iterator.remove();
                        }
                    }
                    mileageRateIds.add(rate.getId());
                    // The row shows the rate as editable only when the current user may edit this
                    // vehicle.
                    PSUser user = PSUser.current(realm, PSVehicleDetailsEdit.this);
                    UserVehicle vehicle = UserVehicle.getUserVehicleByID(realm, userVehicleId);
                    mileageWidget.setRate(rate, user.canEditUserVehicle(vehicle));

                    // Recording the id lets hasChanges compare it with originalMileageRateId and
                    // enable saving.
                    selectedMileageRateId = rate.getId();
                    updateSaveButton();

                    mileageWidget.closeWheel();
                } catch (Exception ex) {
                    Timber.tag("psngr.vehicle").d(ex, "ERROR selecting mileage rate");
                }
            }
            // Matches the getThreadRealm at the top. Every branch falls through to here, and
            // exceptions in the JSON branch are caught before it.
            RealmManager.closeForCurrentThread();
        }
    };

    /**
     * Creates the vehicle on the server from the edited fields. If a pending odometer reading
     * exists, it is posted to the new vehicle before the activity finishes. The result is
     * RESULT_OK only when the response is valid and has a "user_vehicle" object. Anything else,
     * including a parse error, finishes with RESULT_CANCELED.
     */
    private void addNewVehicle(UserVehicle vehicle) {
        PSUser user = PSUser.current(RealmManager.getThreadRealm(), this);
        this.loader.setVisibility(View.VISIBLE);
        vehicle.addVehicle(this, Integer.valueOf(user.getId()), this.vehicle, selectedBeacon, vehicleClass, countryCode, license, ownershipValue, image, mileageRateIds, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject json, VolleyError error, String requestType) {
                // Runs for every response, so the save action and loader are reset before each
                // path below finishes the activity.
                actionEdit.setEnabled(true);
                loader.setVisibility(View.GONE);

                // An invalid response ends the add flow with RESULT_CANCELED.
                if (!PassengerUtils.isValidResponse(json)) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                // Queues the saved confirmation text; onResume shows it in a report-saved dialog
                // and clears the field.
                PSApplicationClass.getInstance().userToken = getString(R.string.confirmation_saved);
                Integer userVehicleId = null;
                try {
                    if (!json.isNull("user_vehicle")) {
                        userVehicleId = json.getJSONObject("user_vehicle").getInt("id");
                        // The reading was collected while the vehicle had only the temporary id 0,
                        // so it is sent now against the server id. finish waits for this second
                        // response, and RESULT_OK is set whatever that response contains.
                        if (odometerEntry != null) {
                            UserVehicle vehicle = UserVehicle.getUserVehicleByID(RealmManager.getThreadRealm(), userVehicleId);
                            PSVehicleDetailsEdit.this.loader.setVisibility(View.VISIBLE);
                            vehicle.addOdometer(PSVehicleDetailsEdit.this, odometerEntry.getDate(), odometerEntry.getValue(), new ResponseCallback() {
                                @Override
                                public void onResponse(JSONObject response, VolleyError error, String message) {
                                    PSVehicleDetailsEdit.this.loader.setVisibility(View.GONE);
                                    PSVehicleDetailsEdit.this.setResult(RESULT_OK);
                                    PSVehicleDetailsEdit.this.finish();
                                }
                            });
                            // Closes the thread Realm opened for the lookup just above, before
                            // returning without finishing here.
                            RealmManager.closeForCurrentThread();
                            return;
                        }
                        PSVehicleDetailsEdit.this.setResult(RESULT_OK);
                        PSVehicleDetailsEdit.this.finish();
                        return;
                    }
                    // A valid response without a "user_vehicle" object counts as a failed add.
                    PSVehicleDetailsEdit.this.setResult(RESULT_CANCELED);
                    PSVehicleDetailsEdit.this.finish();
                } catch (Exception e) {
                    Timber.tag("psngr.vehicle").d(e, "ERROR setting vehicle details");
                    PSVehicleDetailsEdit.this.setResult(RESULT_CANCELED);
                    PSVehicleDetailsEdit.this.finish();
                }
            }
        });
        // Closes the Realm opened for PSUser.current at the top; the response handler opens its
        // own when it needs one.
        RealmManager.closeForCurrentThread();
    }

    /**
     * Fills the extras other screens use to show the vehicle. "name" is make and model, for
     * example "Alpha" and "Beta" give "Alpha Beta"; or the make alone; or the localized class name
     * when no make is set. "carPic" is the chosen picture, else the first catalog picture, and is
     * left out when neither exists.
     */
    private void putVehicleExtras(Intent intent) {
        if (vehicle != null) {

            if (vehicle.getMake() != null && vehicle.getModel() != null) {
                intent.putExtra("name", vehicle.getMake() + " " + vehicle.getModel());
            } else if (vehicle.getMake() != null) {
                intent.putExtra("name", vehicle.getMake());
            } else {
                intent.putExtra("name", VehicleClassType.Companion.fromValue(vehicleClass).localized(this));
            }
            intent.putExtra("fuel", vehicle.getFuel_type());
            if (carPicUrl != null) {
                intent.putExtra("carPic", carPicUrl);
            } else if (!vehicle.getSafeCarImages().isEmpty()) {
                intent.putExtra("carPic", vehicle.getSafeCarImages().get(0));
            }
            intent.putExtra("license", license);
            intent.putExtra("class", vehicle.get_class());
        }
    }

    /**
     * Adds mileageRateIdToSelect to adapterList, first removing the listed rate that shares its
     * tag. With ids [4, 7], where 7 is tagged "car", selecting 9 tagged "car" removes 7 and yields
     * [4, 9]. An empty list just receives the id, and only the first rate found with a matching
     * tag is removed.
     */
    private void selectMileageRate(Realm realm, ArrayList adapterList, Integer mileageRateIdToSelect) {
        if (adapterList.isEmpty()) {
            adapterList.add(mileageRateIdToSelect);
            return;
        }
        Collection<MileageRates> visibleRatesInList = MileageRates.mileageRatesWithIds(realm, adapterList);
        MileageRates selectedRate = MileageRates.mileageWithID(realm, mileageRateIdToSelect);
        // Tags are compared with contentEquals, so the selected rate needs a non-null tag.
        Optional<MileageRates> matchingTag = visibleRatesInList.stream().filter(r -> r.getTag().contentEquals(selectedRate.getTag())).findFirst();
        if (matchingTag.isPresent()) {
            adapterList.removeIf(i -> ((Integer) i).intValue() == matchingTag.get().getId());
        }
        adapterList.add(mileageRateIdToSelect);
    }

    /**
     * Posts to the main looper, the thread Picasso delivers Target callbacks on, so the timeout
     * and the callbacks never run at once and pendingPicIndexes decides which one acts. After 2000
     * ms the picture is given up if it is still pending.
     */
    private void scheduleCarPicTimeout(final Vehicle vehicle, final int picViewIndex) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> onCarPicTimeout(picViewIndex, vehicle), 2000);
    }

    /**
     * Ends a picture chain. If no picture loaded, it falls back to the green picture of the
     * catalog class, or to the icon of vehicleClass when the class is unknown. Otherwise it keeps
     * carPicUrl when it is one of the catalog pictures and else picks the first. When
     * originalImage is unset, it records the first picture there, so that picture doesn't count as
     * a change.
     */
    private void onCarPicsLoaded(Vehicle vehicle) {
        loader.setVisibility(View.GONE);
        loadingPics = false;
        if (loadedPicCount == 0) {
            if (vehicle.get_class() != null) {
                carPicAdapter.reset(pagerCarPics);
                carPicAdapter.addImage(UserVehicle.setVehicleClassPicFromVehicleGreen(vehicle.get_class()), PSVehicleDetailsEdit.this);
            } else {
                setVehicleClass(vehicleClass);
            }
        } else {
            loadedPicCount = 0; //last image loaded
            //Set default car pic
            if (carPicUrl == null || !vehicle.getSafeCarImages().contains(carPicUrl)) {
                carPicUrl = vehicle.getSafeCarImages().get(0);
            }
            if (originalImage == null) {
                originalImage = vehicle.getSafeCarImages().get(0);
            }
        }
    }

    /**
     * Wires the registration field. Focusing it closes any open wheel, which also commits that
     * wheel's value. Typing stores the upper-cased text in license and refreshes the save action.
     * The keyboard's done, search or enter key hides the keyboard.
     */
    private void setupLicenseEdit() {
        // Lets the save action's text shrink to fit its view.
        AutofitHelper.create(actionEdit);

        licenseEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    closeMenus();
                }
            }
        });

        licenseEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the stored value is upper-cased, so "ab12cd" becomes "AB12CD" while the
                // field shows what was typed. setupVehicle also sets TYPE_TEXT_FLAG_CAP_CHARACTERS
                // to ask the keyboard for capitals.
                license = editable.toString().toUpperCase();
                updateSaveButton();
            }
        });

        licenseEdit.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null &&
                                event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(licenseEdit.getWindowToken(), 0);
                    // Returning true consumes the key, so the default editor action doesn't run as
                    // well.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Starts pairing the vehicle's legacy beacon through a new BeaconPairingManager and reports
     * the outcome through onBeaconConverted. It goes ahead only when
     * BeaconBluetoothService.isDeviceOutOfRange returns true for that beacon. Otherwise it shows a
     * one-button dialog with the out-of-range texts and does nothing else.
     */
    private void convertBeacon() {
        Realm realm = RealmManager.getThreadRealm();
        UserVehicle userVehicle = UserVehicle.getUserVehicleByID(realm, userVehicleId);
        if (!BeaconBluetoothService.isDeviceOutOfRange(userVehicle.getBeacon())) {
            AlertDialogs.showOneButtonDialog(this, getString(R.string.beacon_out_of_range), getString(R.string.beacon_out_of_range_convert_error), getString(R.string.OK), 2131231076, null);
            return;
        }
        // The tooltip state is taken before pairing and handed to the callback, so the result
        // dialog is worded for the state at the moment of the tap.
        VehicleState vehicleState = getVehicleState(realm);
        beaconConnector = new BeaconPairingManager(this);
        beaconConnector.requestPairing(userVehicle.getBeacon(), value -> PSVehicleDetailsEdit.this.onBeaconConverted(vehicleState, value));
        // The pairing callback doesn't use this Realm; onBeaconConverted opens its own when it
        // updates the tooltip.
        RealmManager.closeForCurrentThread();
    }

    //Create a temporary vehicle for the add flow
    private void createTemporaryVehicle(Realm realm) {
        // Switches this screen to id 0 and makes sure a UserVehicle with that id exists. Code that
        // looks the vehicle up by userVehicleId, such as mileage rates, the tooltip and the
        // odometer card, can then work before the server has created the vehicle. An existing id-0
        // vehicle is reused as it is; a new one gets the user's country.
        userVehicleId = 0;
        UserVehicle vehicle = UserVehicle.getUserVehicleByID(realm, userVehicleId);
        if (vehicle == null) {
            vehicle = new UserVehicle();
            vehicle.setId(userVehicleId); //Temp id of 0
            PSUser user = PSUser.current(realm, this);
            vehicle.setCountry(user.getCountry());

            realm.beginTransaction();
            realm.insertOrUpdate(vehicle);
            realm.commitTransaction();
        }
    }

    /**
     * Removes the id-0 vehicle, together with the objects cascadeDelete covers, inside a write
     * transaction. When no id-0 vehicle exists, nothing happens.
     */
    private void deleteTemporaryVehicle() {
        Realm realm = RealmManager.getThreadRealm();
        UserVehicle vehicle = UserVehicle.getUserVehicleByID(realm, 0);
        if (vehicle != null) {
            realm.beginTransaction();
            vehicle.cascadeDelete();
            realm.commitTransaction();
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Opens the drivers screen for this vehicle. On RESULT_OK, onActivityResult refreshes the
     * driver count and the tooltip.
     */
    private void openDrivers(PSVehicleDriversActivity.Scenario scenario) {
        Intent intent = new Intent(this, PSVehicleDriversActivity.class);
        intent.putExtra("id", userVehicleId);
        intent.putExtra("scenario", scenario);
        putVehicleExtras(intent);
        startActivityForResult(intent, AppState.requestCode12041);
    }

    /**
     * NONE, like any state without a case, yields null; updateTooltip calls this only for the four
     * other states. The REPORTS text takes the individual and team report names as format
     * arguments.
     */
    private String getTooltipSubtitle(Realm realm) {
        VehicleState state = getVehicleState(realm);
        switch (state) {
            case TEAM:
                return getString(R.string.vehicle_tooltip_team);
            case DRIVERS:
                return getString(R.string.vehicle_tooltip_drivers);
            case CONVERT_BEACON:
                return getString(R.string.vehicle_tooltip_convert);
            case REPORTS:
                return getString(R.string.vehicle_tooltip_reports, getString(R.string.report_aggregate_individual), getString(R.string.report_aggregate_team));
            default:
                return null;
        }
    }

    /**
     * Loads the catalog picture at picViewIndex. Once it loads, fails or times out, the chain
     * moves to the next index, so pictures are fetched one at a time in order. For three pictures
     * where 0 loads, 1 fails and 2 times out, the pager ends with one picture and onCarPicsLoaded
     * sees loadedPicCount 1. The index must lie within getSafeCarImages.
     */
    private void loadCarPic(final Vehicle vehicle, int picViewIndex) {
        final int index = picViewIndex;

        // This local carPicUrl shadows the field, so the field isn't changed while pictures load.
        final String carPicUrl = vehicle.getSafeCarImages().get(index);
        final ImageView imageView = new ImageView(this);

        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.gravity = Gravity.CENTER;

        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(params);

        // Each load replaces picTarget, which keeps the Target referenced until the next picture
        // starts.
        picTarget = new Target() {

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (pendingPicIndexes.contains(index)) {
                    // On a Queue, remove(index) boxes the int and removes that value rather than
                    // the element at a position; for example, removing 2 from [2] empties the
                    // queue.
                    pendingPicIndexes.remove(index);
                    loadedPicCount++;
                    imageView.setImageBitmap(bitmap);
                    // Appends at the end, so the pager order follows the order in which pictures
                    // succeeded; imageUrls gets the matching URL at the same time for getImageUrl.
                    carPicAdapter.images.add(carPicAdapter.images.size(), imageView);
                    carPicAdapter.imageUrls.add(carPicUrl);
                    carPicAdapter.notifyDataSetChanged();

                    // The last catalog index ends the chain; any other index starts the next load
                    // from inside this callback.
                    if (index == vehicle.getSafeCarImages().size() - 1) {
                        onCarPicsLoaded(vehicle);
                    } else {
                        int newIndex = index + 1;
                        loadCarPic(vehicle, newIndex);
                    }
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                if (pendingPicIndexes.contains(index)) {
                    pendingPicIndexes.remove(index);
                    if (index == vehicle.getSafeCarImages().size() - 1) {
                        onCarPicsLoaded(vehicle);
                    } else {
                        int newIndex = index + 1;
                        loadCarPic(vehicle, newIndex);
                    }
                }
            }
        };
        // The index is queued before into is called, because Picasso delivers a memory-cache hit
        // before into returns, and that callback must find its index pending.
        pendingPicIndexes.add(index);
        Picasso.with(this).load(carPicUrl).into(picTarget);
        // A timeout is armed for every index. If the load finishes first, the timeout finds the
        // index gone and does nothing.
        scheduleCarPicTimeout(vehicle, index);
    }

    /**
     * Returns null for NONE, a dedicated title for REPORTS and CONVERT_BEACON, and the shared
     * vehicle tooltip title for TEAM and DRIVERS.
     */
    private String getTooltipTitle(Realm realm) {
        VehicleState state = getVehicleState(realm);
        switch (state) {
            case NONE:
                return null;
            case REPORTS:
                return getString(R.string.vehicle_tooltip_shared_title);
            case CONVERT_BEACON:
                return getString(R.string.vehicle_tooltip_beacon_legacy_convert_title);
            default:
                return getString(R.string.vehicle_tooltip_title);
        }
    }

    /**
     * Enables the save action, in the primary text colour, only when year, make and model are
     * valid and something differs from the loaded values. Otherwise the action is disabled and
     * greyed. The return value repeats that verdict.
     */
    private boolean updateSaveButton() {
        if (!hasValidDetails(vehicle)) {
            actionEdit.setTextColor(ThemeUtils.resolveThemeColor(this,
                    android.R.attr.textColorSecondary));
            actionEdit.setEnabled(false);
            return false;
        } else if (hasChanges()) {
            actionEdit.setTextColor(ThemeUtils.resolveThemeColor(this,
                    android.R.attr.textColorPrimary));
            actionEdit.setEnabled(true);
            return true;
        } else {
            actionEdit.setTextColor(ThemeUtils.resolveThemeColor(this,
                    android.R.attr.textColorSecondary));
            actionEdit.setEnabled(false);
            return false;
        }
    }

    /**
     * Reports whether any edited value differs from what was loaded. The beacon counts as
     * unchanged only when both beacons are null, or both are set and equal. For example, a current
     * beacon with a null selection (switch off) counts as a change, as does any exception from the
     * comparison.
     */
    private boolean hasChanges() {
        boolean somethingChanged = false;
        boolean beaconChanged = true;
        try {
            if (currentBeacon != null || selectedBeacon == null) {
                if (selectedBeacon == null || (currentBeacon.equals(selectedBeacon))) {
                    if (currentBeacon == null || selectedBeacon != null) {
                        beaconChanged = false;
                    }
                }
            }
        } catch (Exception e) {
            beaconChanged = true;
        }

        // Each flag needs a non-null current value that differs from its original. A license of
        // "AB12" against an original "" counts as changed, while a null ownershipValue counts as
        // unchanged whatever the original is.
        boolean classChanged = vehicleClass != null && !vehicleClass.equals(originalVehicleClass);
        boolean countryChanged = countryCode != null && !countryCode.equals(originalCountryCode);
        boolean licenseChanged = license != null && !license.equals(originalLicense);
        boolean ownershipUpdated = ownershipValue != null && !ownershipValue.equals(originalOwnershipValue);
        boolean imageUpdated = carPicUrl != null && !carPicUrl.equals(originalImage);
        boolean mileageRateUpdated = selectedMileageRateId != null && !selectedMileageRateId.equals(originalMileageRateId);

        if (vehicleDetailsChanged(RealmManager.getThreadRealm()) ||
                classChanged || countryChanged || licenseChanged
                || imageUpdated || mileageRateUpdated || mileageChanged
                || ownershipUpdated
                || beaconChanged) {
            somethingChanged = true;
        }
        // Closes the Realm that vehicleDetailsChanged was given.
        RealmManager.closeForCurrentThread();
        return somethingChanged;
    }

    /**
     * Hides the keyboard through makeEdit's window token, which serves for the whole window, and
     * drops the registration field's focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(makeEdit.getWindowToken(), 0); //hide keyboard
        licenseEdit.clearFocus();
    }

    /**
     * Shows the driver count with a singular or plural label, for example "1 " plus vehicle_driver
     * or "3 " plus vehicle_drivers, and hides the row when there are no drivers. It needs a stored
     * UserVehicle for userVehicleId.
     */
    private void updateDriversText(Realm realm) {
        UserVehicle userVehicle = UserVehicle.getUserVehicleByID(realm, userVehicleId);
        RealmList<PSUser> drivers = userVehicle.getDrivers();

        driversHeader.setText(org.apache.commons.lang3.text.WordUtils.capitalize(getString(R.string.vehicle_drivers)));

        if (drivers.size() > 0) {
            findViewById(R.id.current_drivers).setVisibility(View.VISIBLE);
            currentDriversText.setText(drivers.size() + " " + getString(drivers.size() == 1 ? R.string.vehicle_driver : R.string.vehicle_drivers));
        } else {
            findViewById(R.id.current_drivers).setVisibility(View.GONE);
        }
    }

    /**
     * Hides the tooltip for NONE. For any other state it fills the title and subtitle, each of
     * which reads the state again, and shows the container.
     */
    private void updateTooltip(Realm realm) {

        VehicleState state = getVehicleState(realm);
        switch (state) {
            case NONE:
                findViewById(R.id.tooltip_container).setVisibility(View.GONE);
                return;
            default:
                tooltipTitle.setText(getTooltipTitle(realm));
                tooltipSubitle.setText(getTooltipSubtitle(realm));
                findViewById(R.id.tooltip_container).setVisibility(View.VISIBLE);
                return;
        }
    }

    /**
     * Decides whether year, make or model differ from those of the stored catalog Vehicle, which
     * in turn decides whether updateExistingVehicle sends the vehicle. Invalid details give false,
     * a missing vehicleServerId gives true, and a server id whose Vehicle isn't in Realm gives
     * false. Year is compared with != and make and model with equals.
     */
    private boolean vehicleDetailsChanged(Realm realm) {
        if (hasValidDetails(vehicle)) {
            if (vehicleServerId == null) { return  true; }
            Vehicle originalVehicle = Vehicle.getVehicleById(realm, vehicleServerId);
            return originalVehicle != null &&
                    (vehicle.getYear() != originalVehicle.getYear()
                            || !vehicle.getMake().equals(originalVehicle.getMake())
                            || !vehicle.getModel().equals(originalVehicle.getModel()));
        }
        return false;
    }

    /**
     * Valid means a non-zero year and a non-empty make and model. For example, 2018 with "Alpha"
     * and "" is invalid, and so is a null vehicle.
     */
    private boolean hasValidDetails(Vehicle v) {
        boolean validDetails = false;
        if (v != null) {
            if (v.getYear() != 0) {
                if (!TextUtils.isEmpty(v.getMake())) {
                    if (!TextUtils.isEmpty(v.getModel())) {
                        validDetails = true;
                    }
                }
            }
        }
        return validDetails;
    }

    /**
     * After the conversion dialog closes, REPORTS and CONVERT_BEACON stop there. Any other state
     * runs tooltipPressed, which reads the state afresh instead of using the one passed in.
     */
    private void onConvertDialogClosed(VehicleState state, String result) {
        switch (state) {
            case REPORTS:
                break;
            case CONVERT_BEACON:
                break;
            default:
                tooltipPressed();
        }
    }

    /**
     * Shows the pairing result. A failure shows a dialog with the error text. A success shows a
     * dialog whose title, icon, message and button depend on the state captured when conversion
     * started: TEAM and DRIVERS append an explanation, TEAM also relabels the button,
     * CONVERT_BEACON changes icon and title, and any other state empties the message.
     */
    private void onBeaconConverted(VehicleState state, String error) {
        if (error != null) {
            AlertDialogs.showOneButtonDialog(this, getString(R.string.beacon_error_failedConnecting_title), error, getString(R.string.OK), 2131231076, null);
            return;
        }
        String buttonText = getString(R.string.OK);
        String title = org.apache.commons.lang3.text.WordUtils.capitalize(getString(R.string.beacon_convert_success_title));
        int iconRes = 2131231195;
        String message = getString(R.string.beacon_convert_success_subtitle);

        switch (state) {
            case CONVERT_BEACON:
                iconRes = 2131231174;
                title = getString(R.string.success_title);
                break;
            case TEAM:
                message += " " + getString(R.string.beacon_convert_success_team);
                buttonText = org.apache.commons.lang3.text.WordUtils.capitalize(getString(R.string.beacon_convert_upgrade));
                break;
            case DRIVERS:
                message += " " + getString(R.string.beacon_convert_success_drivers);
                break;
            default:
                message = "";
                break;
        }
        AlertDialogs.showOneButtonDialog(this, title, message, buttonText, iconRes, s -> onConvertDialogClosed(state, s));
        Realm realm = RealmManager.getThreadRealm();
        updateTooltip(realm);
        RealmManager.closeForCurrentThread();
    }

    /**
     * Handles the delete response. If the response is valid and the vehicle is a bicycle, the
     * "track_bicycling" setting is switched off on the server and the returned settings are
     * written to Realm. The activity finishes with RESULT_OK in every case, even for an invalid
     * response, without waiting for the settings request.
     */
    private void onVehicleDeleted(JSONObject data, VolleyError error, String message) {
        loader.setVisibility(View.GONE);

        if (PassengerUtils.isValidResponse(data)) {
            Realm realm = RealmManager.getThreadRealm();
            UserVehicle vehicle = UserVehicle.getUserVehicleByID(realm, userVehicleId);
            if (vehicle != null && vehicle.getVclass() != null && vehicle.getVclass().isBicycle()) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("track_bicycling", false);

                    ApiRequests.sendWithView(Request.Method.POST, "/users/settings/update", json, this, loader, false, (final JSONObject data2, final VolleyError error2, String message2) -> {
                        Realm realm1 = RealmManager.getThreadRealm();
                        // Stores the returned settings. A parse or missing-key error is logged
                        // inside the transaction rather than thrown out of it.
                        realm1.executeTransaction(r -> {
                            try {
                                r.createOrUpdateAllFromJson(Setting.class, data2.getJSONArray("settings"));
                            } catch (Exception ex) {
                                Timber.tag("psngr.realm").d(ex, "ERROR saving settings");
                            }
                        });
                        RealmManager.closeForCurrentThread();
                    });
                } catch (Exception ex) {
                    Timber.tag("psngr.settings").d(ex, "ERROR trying to set track bicycling false");
                }
            }
            RealmManager.closeForCurrentThread();
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Acts only when the dialog result contains "yes". A missing UserVehicle finishes with
     * RESULT_CANCELED; otherwise the server delete reports back through onVehicleDeleted.
     */
    private void onDeleteDialogResult(final String which) {
        if (which.contains("yes")) {
            try {
                Realm realm = RealmManager.getThreadRealm();
                UserVehicle userVehicle = UserVehicle.getUserVehicleByID(realm, userVehicleId);
                PSUser user = PSUser.current(realm, this);

                if (userVehicle != null) {
                    userVehicle.deleteVehicle(PSVehicleDetailsEdit.this, user.getId(), (data, error, message) -> PSVehicleDetailsEdit.this.onVehicleDeleted(data, error, message));
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            } catch (Exception ex) {
                Timber.tag("psngr.vehicle").d(ex, "ERROR trying to delete a vehicle");
            }
            RealmManager.closeForCurrentThread();
        }
    }

    private void onOwnershipContainerClicked(View v) {
        ownershipPressed();
    }

    /**
     * Treats the value as an ISO region code. For example, "NL" shows the Netherlands' name in the
     * device language, capitalized word by word.
     */
    private void onCountrySelected(String c) {
        try {
            countryCode = c;
            Locale usaLoc = new Locale("", countryCode);
            countryText.setText(org.apache.commons.lang3.text.WordUtils.capitalize(usaLoc.getDisplayCountry()));
            updateSaveButton();
        } catch (Exception ex) {
            Timber.tag("psngr.vehicle").d(ex, "ERROR setting country");
        }
    }

    /**
     * Maps the localized wheel label back to its OwnershipType value. Any exception from the
     * lookup is logged and leaves ownershipValue and the label unchanged.
     */
    private void onOwnershipSelected(String value) {
        try {
            OwnershipType type = OwnershipType.Companion.fromLocalized(value, this);
            ownershipValue = type.getValue();
            ownershipText.setText(value);
            updateSaveButton();
        } catch (Exception ex) {
            Timber.tag("psngr.vehicle").d(ex, "ERROR trying to set designation");
        }
    }

    /**
     * Both odometer cards open the same odometer screen; the card's value string isn't used.
     */
    private void onCurrentOdometerPressed(String value) {
        addOdometer();
    }

    private void onLastOdometerPressed(String value) {
        addOdometer();
    }

    /**
     * Gives up on a picture that hasn't loaded within the delay, the same way onBitmapFailed does:
     * the chain moves to the next index, or ends at the last.
     */
    private void onCarPicTimeout(final int index, final Vehicle vehicle) {
        if (pendingPicIndexes.contains(index)) {
            pendingPicIndexes.remove(index);
            if (index == vehicle.getSafeCarImages().size() - 1) {
                onCarPicsLoaded(vehicle);
            } else {
                loadCarPic(vehicle, index + 1);
            }
        }
    }

    // Sends the edited details of an existing vehicle
    private void updateExistingVehicle() {
        // The catalog vehicle is sent only when vehicleDetailsChanged says year, make or model
        // changed; otherwise null is passed in its place. On a valid response, the returned
        // vehicle replaces this.vehicle, the JSON is saved through saveInDBVehicle and the
        // vehicles-changed flag is cleared. Any failure sets that flag and finishes with
        // RESULT_CANCELED.
        Realm realm = RealmManager.getThreadRealm();
        UserVehicle vehicle = UserVehicle.getUserVehicleByID(realm, userVehicleId);
        PSUser user = PSUser.current(realm, this);

        if (vehicle != null) {
            vehicle.updateVehicle(PSVehicleDetailsEdit.this, Integer.valueOf(user.getId()), vehicleDetailsChanged(realm) ? this.vehicle : null, selectedBeacon, vehicleClass, countryCode, license, ownershipValue, image, mileageRateIds, new ResponseCallback() {
                @Override
                public void onResponse(JSONObject jData, VolleyError error, String message) {
                    // Re-enables the save action; each path below then finishes the activity.
                    actionEdit.setEnabled(true);
                    if (PassengerUtils.isValidResponse(jData)) {
                        try {
                            PSApplicationClass.getInstance().userToken = getString(R.string.confirmation_saved);
                            JSONObject userVehicleJson = jData.getJSONObject("user_vehicle");
                            if (userVehicleJson.has("vehicle") && !userVehicleJson.isNull("vehicle")) {
                                JSONObject vehicle = userVehicleJson.getJSONObject("vehicle");
                                PSVehicleDetailsEdit.this.vehicle = JsonUtil.parseJson(vehicle.toString(), Vehicle.class);
                                // The "class" value is copied with set_class after parsing, as
                                // fetchVehicleDetails also does.
                                PSVehicleDetailsEdit.this.vehicle.set_class(vehicle.getString("class"));
                            }
                            UserVehicle.saveInDBVehicle(PSVehicleDetailsEdit.this, jData);
                            PSApplicationClass.getInstance().preferencesManager.setDataChangedVehicles(PSVehicleDetailsEdit.this, false);
                            setResult(RESULT_OK);
                            finish();
                        } catch (Exception ex) {
                            Timber.tag("psngr.vehicle").d(ex, "ERROR updating vehicle");
                            PSApplicationClass.getInstance().preferencesManager.setDataChangedVehicles(PSVehicleDetailsEdit.this, true);
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    } else {
                        PSApplicationClass.getInstance().preferencesManager.setDataChangedVehicles(PSVehicleDetailsEdit.this, true);
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }
            });
        } else {
            Timber.tag("psngr.vehicle").e("ERROR updating vehicle, user vehicle is null: %s", vehicle);
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Rebuilds the mileage rows from mileageRateIds, sorted by ascending visibility. Rates whose
     * visibility isn't 3 each get their own row. A listed visibility-3 rate becomes the selected
     * row, and sets selectedMileageRateId, only if it is in the vehicle's travel mode and no
     * listed rate of another visibility shares its tag. If no listed rate has visibility 3, an
     * empty row offers the travel-mode rates whose tags are still free. With no ids, an empty row
     * offers all of them, or nothing is drawn when there are none.
     */
    private void showMileageRates(Realm realm) {
        mileageContainerEdit.removeAllViews();

        PSUser user = PSUser.current(realm, this);
        UserVehicle vehicle = UserVehicle.getUserVehicleByID(realm, userVehicleId);

        // Visibility 3 marks the rates offered in the choice row; only those of the vehicle's
        // travel mode are candidates.
        ArrayList<MileageRates> ratesInOurVehicleTravelType = new ArrayList<>(realm.where(MileageRates.class)
                .equalTo("visibility", 3)
                .equalTo("travel_mode", vehicle.getTravel_mode())
                .findAll());

        if (mileageRateIds != null && mileageRateIds.size() > 0) {
            ArrayList<MileageRates> mileageRates = MileageRates.mileageRatesWithIds(realm, mileageRateIds);
            //Sort the rates by visibility
            Collections.sort(mileageRates, new Comparator<MileageRates>() {
                @Override
                public int compare(MileageRates t1, MileageRates t2) {
                    return t1.visibility().compareTo(t2.visibility());
                }
            });

            boolean hasInvisible = false;
            for (MileageRates rate : mileageRates) {
                if (rate.visibility().intValue() == 3) {
                    rate.getTag();
                    hasInvisible = true;
                }
            }
            // Reset so that a row from an earlier call isn't kept when this call draws no choice
            // row.
            mileageWidget = null;

            // Holds the distinct tags of listed rates whose visibility isn't 3; a candidate with
            // one of these tags is left out below.
            List invisibleTags = mileageRates.stream()
                    .filter(x -> x.visibility().intValue() != 3)
                    .map(m -> m.getTag())
                    .distinct()
                    .collect(Collectors.toList());

            // Holds candidate rates, not tags: those whose tag no listed rate of another
            // visibility uses. For example, if a listed rate tagged "fuel" has visibility 1, a
            // candidate tagged "fuel" is dropped.
            List visibleTags = ratesInOurVehicleTravelType.stream()
                    .filter(r -> !invisibleTags.contains(r.getTag()))
                    .collect(Collectors.toList());

            if (!hasInvisible && ratesInOurVehicleTravelType.size() > 0 && visibleTags.size() > 0) {
                ratesInOurVehicleTravelType.clear();
                ratesInOurVehicleTravelType.addAll(visibleTags);
                mileageWidget = new MileageRateRow(this, mileageContainerEdit, null, userVehicleId, ratesInOurVehicleTravelType, user.canEditUserVehicle(vehicle), rateSelectionListener);
            }

            for (MileageRates rate : mileageRates) {
                if (rate.visibility().intValue() == 3) {
                    if (visibleTags.contains(rate)) {
                        // The first visibility-3 rate seen on this screen becomes the original.
                        // Later redraws then change only selectedMileageRateId, and hasChanges can
                        // see the difference.
                        if (originalMileageRateId == null) {
                            originalMileageRateId = rate.getId();
                        }
                        selectedMileageRateId = rate.getId();
                        mileageWidget = new MileageRateRow(this, mileageContainerEdit, rate, userVehicleId, ratesInOurVehicleTravelType, user.canEditUserVehicle(vehicle), rateSelectionListener);
                    }
                } else {
                    new MileageRateRow(this, mileageContainerEdit, rate, userVehicleId, ratesInOurVehicleTravelType, user.canEditUserVehicle(vehicle), rateSelectionListener);
                }
            }
        } else {
            mileageContainerEdit.removeAllViews();
            if (ratesInOurVehicleTravelType.size() > 0) {
                mileageWidget = new MileageRateRow(this, mileageContainerEdit, null, userVehicleId, ratesInOurVehicleTravelType, user.canEditUserVehicle(vehicle), rateSelectionListener);
            }
        }
    }

    /**
     * Sets up the picture and vehicle-type pagers. When the intent has extras, it reads the screen
     * type and vehicle id and fills the screen through setupVehicle. Without extras, setupVehicle
     * isn't called and the type page listener isn't attached.
     */
    private void setupViews() {
        Realm realm = RealmManager.getThreadRealm();

        Bundle extras = getIntent().getExtras();

        setupLicenseEdit();

        carPicAdapter = new ImagePagerAdapter(this);
        pagerCarPics.setAdapter(carPicAdapter);

        ViewPager viewPager = mContainer.getViewPager();
        vehicleTypeAdapter = new VehicleTypePagerAdapter(this);
        viewPager.setAdapter(vehicleTypeAdapter);
        // An offscreen limit equal to the page count keeps every vehicle-type page created.
        viewPager.setOffscreenPageLimit(vehicleTypeAdapter.getCount());
        viewPager.setPageMargin(15);
        viewPager.setClipChildren(false);

        PSUser user = PSUser.current(realm, this);
        // Users who may not manage mileage rates, and sessions with no current user, get no
        // add-rate control.
        if (user == null || !user.canManageMileageRates()) {
            findViewById(R.id.add_mileage_container).setVisibility(View.GONE);
        }

        if (extras != null) {
            if (extras.containsKey("showYear")) {
                showYear = true;
            }
            if (extras.containsKey("hideMileage")) {
                mileageRatesContainer.setVisibility(View.GONE);
            }

            // Bundle.getInt returns 0 for a missing key, so a missing "type" gives 0, which
            // matches neither 1 nor 2 in setupVehicle.
            userVehicleId = extras.getInt("userVehicleID");
            screenType = extras.getInt("type");

            addScrollView.setVisibility(View.VISIBLE);

            Animation fadeInAnimation = PassengerUtils.createFadeAnimation(0, 1, 800);
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Outside edit mode, once the fade-in ends, the type pager moves to position
                    // 3, the Midsize page in setVehicleClassFromName.
                    if (screenType != 1) {
                        mContainer.getViewPager().setCurrentItem(3);
                        vehicleTypeAdapter.setPic(3);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            addScrollView.startAnimation(fadeInAnimation);

            //Default edit text on bottom
            actionEdit.setText(getString(R.string.save));
            // setupVehicle runs before the page listener below is attached, so its pager moves
            // don't trigger onVehicleTypeSelected. Later moves that change the page do trigger it,
            // including the one made when the fade-in ends.
            setupVehicle(realm);

            //When viewpager page changes, then we need to change the vehicle type
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    onVehicleTypeSelected(position);
                }

            });
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Draws the current odometer card and, when readings exist, a card for the newest reading by
     * date, and hides the add button. With no readings the add button shows instead. Nothing is
     * redrawn when the vehicle has no odometer.
     */
    public void showOdometers(UserVehicle vehicle) {
        if (vehicle.getOdometer() != null) {
            odometersContainer.removeAllViews();

            new OdometerCard(vehicle.getRealm(), this, odometersContainer, userVehicleId, vehicle.getOdometer().getCurrent(), null, value -> onCurrentOdometerPressed(value));

            if (vehicle.getOdometer().getEntries() != null && !vehicle.getOdometer().getEntries().isEmpty()) {
                // Sorting by date in descending order puts the reading with the largest date value
                // first, and that one is shown.
                RealmResults<Entries> sortedReadings = vehicle.getOdometer().getEntries().sort("date", Sort.DESCENDING);

                new OdometerCard(vehicle.getRealm(), this, odometersContainer, userVehicleId, sortedReadings.get(0).getValue(), sortedReadings.get(0).getDate(), value -> onLastOdometerPressed(value));
                addOdometer.setVisibility(View.GONE);
            } else {
                addOdometer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces the model list from the "models" array. If the vehicle's model isn't in the new
     * list, it clears the model and hides the pictures. A null response leaves everything as it
     * was.
     */
    public void onModelsFetched(JSONObject modelNames) {
        if (modelNames != null) {
            try {
                models.clear();
                JSONArray allModels = modelNames.getJSONArray("models");
                for (int i = 0; i < allModels.length(); i++) {
                    models.add("" + allModels.getString(i));
                }

                if (vehicle != null && vehicle.getModel() != null) {
                    boolean modelChanged = true;
                    for (int i = 0, j = models.size(); i < j; i++) {
                        // contentEquals is case-sensitive, so "beta" doesn't match "Beta" and
                        // clears the model.
                        if (((String) models.get(i)).contentEquals(vehicle.getModel())) {
                            modelText.setText((String) models.get(i));
                            modelChanged = false;
                            break;
                        }
                    }
                    if (modelChanged) {  //model not available for this make and year
                        modelText.setText(null);
                        vehicle.setModel(null);
                        pagerCarPics.setVisibility(View.GONE);
                    }
                }
            } catch (Exception ex) {
                Timber.tag("psngr.vehicle").d(ex, "ERROR resolving vehicle model");
            }
        }
    }

    /**
     * Applies the value selected in the open wheel to the vehicle
     */
    public void applyWheelSelection() {
        // The wheel's getInitialSelection value picks the field: 0 sets the year, parsed from the
        // wheel text; 1 sets the make; 2 sets the model. Any other value changes no field but
        // still refreshes the save action. With no open wheel, or no value, nothing happens.
        if (wheelPicker != null && wheelPicker.getFirstValue() != null) {
            switch (wheelPicker.getInitialSelection()) {
                case 0:
                    vehicle.setYear(Integer.parseInt(wheelPicker.getFirstValue()));
                    yearText.setText("" + vehicle.getYear());
                    break;
                case 1:
                    vehicle.setMake(wheelPicker.getFirstValue());
                    makeText.setText(vehicle.getMake());
                    break;
                case 2:
                    vehicle.setModel(wheelPicker.getFirstValue());
                    modelText.setText(vehicle.getModel());
                    break;
            }
            updateSaveButton();
        }
    }

    /**
     * Maps a pager position to a vehicle class and applies it, which also replaces the pictures
     * with that class's icon.
     */
    public void onVehicleTypeSelected(int position) {
        VehicleClassType type = VehicleClassType.Companion.fromPosition(position);
        setVehicleClass(type.getValue());
    }

    /**
     * Loads the mileage rate ids of the vehicle, or the default rates for a new vehicle
     *
     * @param realm
     */
    public void loadMileageRates(Realm realm) {
        // Ids come from the first source that applies: the rates stored on the vehicle; the rate
        // kept by a pending reset; or, for the temporary or unset vehicle, every visible DRIVING
        // rate that isn't vehicle specific. Otherwise the list stays empty. The UserVehicle for
        // userVehicleId must exist, since its rates are read first.
        mileageRateIds.clear();

        ArrayList rates = new ArrayList();
        UserVehicle vehicle = UserVehicle.getUserVehicleByID(realm, userVehicleId);

        //All rates associated with a user vehicle
        RealmList<MileageRates> allRatesWithAdapter = vehicle.getMileage_rates();
        if (allRatesWithAdapter.size() > 0) {
            rates = new ArrayList(allRatesWithAdapter.stream().map(MileageRates::getId).collect(Collectors.toList()));
            mileageRateIds.addAll(rates); //Add rates associated with the user vehicle!
        } else if (resetMileage && selectedMileageRateId != null) {
            mileageRateIds.add(selectedMileageRateId);
        } else if (userVehicleId == null || userVehicleId == 0) {
            RealmResults<MileageRates> defaultDrivingRates = realm.where(MileageRates.class)
                    .equalTo("visibility", 3).equalTo("travel_mode", "DRIVING")
                    .equalTo("vehicle_specific", Boolean.FALSE).findAll();
            if (defaultDrivingRates != null && defaultDrivingRates.size() > 0) {
                rates = new ArrayList(defaultDrivingRates.stream().map(MileageRates::getId).collect(Collectors.toList()));
                mileageRateIds.addAll(rates); //Add the default driving rates
            }
        }
        // The reset flag is cleared whichever source was used, before the rows are redrawn.
        resetMileage = false;
        showMileageRates(realm);
    }

    /**
     * Sets the car pic to the image adapter
     *
     * @param url
     */
    public void loadCarPicUrl(final String url) {
        // Adds one picture to the pager from a full URL without resetting the adapter, so callers
        // reset it first. If the download fails, the pictures are replaced by the icon of the
        // current vehicleClass.
        final ImageView imageView = new ImageView(this);

        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.gravity = Gravity.CENTER;

        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(params);

        picTarget = new Target() {

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                imageView.setImageBitmap(bitmap);
                carPicAdapter.images.add(carPicAdapter.images.size(), imageView);
                carPicAdapter.imageUrls.add(url);
                carPicAdapter.notifyDataSetChanged();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Timber.tag("psngr.vehicle").e("onBitmapFailed %s", url);

                if (vehicleClass != null) {
                    setVehicleClass(vehicleClass);
                }
            }
        };
        Picasso.with(this).load(url).into(picTarget);
    }

    public void setupWheelTouch() {
        // Only the first wheel gets this listener. It returns false, so the wheel still handles
        // the touch itself.
        if (wheelPicker != null && wheelPicker.getFirstWheel() != null) {
            //Prevents interference of scroll and wheels, wheels steal focus!
            wheelPicker.getFirstWheel().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        addScrollView.setScrollingEnabled(false);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        addScrollView.setScrollingEnabled(true);
                    }
                    return false;
                }

            });
        }
    }

    /**
     * When a selection changes in one of the dropdowns, we need to get the new data
     */
    public void fetchVehicleDetails() {
        // Needs a year and a make; without them only the pending wheel value is applied. The first
        // result replaces this.vehicle, and its class moves the type pager. The picture fields are
        // cleared before the results are checked, so an empty result leaves no picture chosen.
        if (vehicle.getYear() != 0 && vehicle.getMake() != null) {
            //Set the values from the wheel picker before getting the car pic
            applyWheelSelection();
            UserVehicle.fetchVehicleDetails(this, vehicle, new ResponseCallback() {
                @Override
                public void onResponse(JSONObject json, VolleyError error, String message) {
                    if (json != null) {

                        try {
                            carPicUrl = null;
                            image = null;
                            JSONArray array = json.getJSONArray("results");
                            if (array.length() != 0) {
                                json = array.getJSONObject(0);
                                vehicle = JsonUtil.parseJson(json.toString(), Vehicle.class);
                                vehicle.set_class(json.getString("class"));

                                // Applied again because the parsed vehicle replaced the object the
                                // wheel value was written to; the open wheel's year, make or model
                                // then overrides the parsed one.
                                applyWheelSelection();
                                setVehicleClassFromName(vehicle.get_class());
                                showCarPics(vehicle);
                            } else {
                                Timber.tag("psngr.vehicle").w("fetchVehicleDetails no results");
                            }
                        } catch (Exception ex) {
                            Timber.tag("psngr.realm").d(ex, "ERROR fetchVehicleDetails");
                        }
                    } else {
                        Timber.tag("psngr.vehicle").e("ERROR fetchVehicleDetails empty json");
                    }
                }
            });
        } else {
            applyWheelSelection();
        }
    }

    /**
     * Sets the vehicle type on the ViewPager so when scrolled the type changes along with the default pic
     *
     * @param vehicleClassId
     */
    public void setVehicleClass(Integer vehicleClassId) {
        // Unlike setVehicleClassFromName, this also resets the pictures to the class icon before
        // moving the type pager.
        carPicAdapter.reset(pagerCarPics);
        VehicleClassType type = VehicleClassType.Companion.fromValue(vehicleClassId);
        vehicleClass = type.getValue();
        carPicAdapter.addImage(type.getIcon(false), this);
        int pos = type.getPosition();
        mContainer.getViewPager().setCurrentItem(pos);
        vehicleTypeAdapter.setPic(pos);
    }

    /**
     * Commits whatever is pending in the open wheel or in the make and model text fields, then
     * collapses every wheel container and restores the neutral icon and line colours. Clearing the
     * wheels and nulling wheelPicker come last because applyWheelSelection reads the wheel first.
     * It runs from onPause and openMenu, when the registration field gains focus, and before
     * addMileage and openImage leave the screen.
     */
    public void closeMenus() {
        //Apply the pending wheel selection and typed text
        applyWheelSelection();
        if (makeEdit.getVisibility() == View.VISIBLE) {
            vehicle.setMake(makeEdit.getText().toString());
            makeText.setText(vehicle.getMake());
            closeMakeEdit();
        }
        if (modelEdit.getVisibility() == View.VISIBLE) {
            vehicle.setModel(modelEdit.getText().toString());
            modelText.setText(vehicle.getModel());
            closeModelEdit();
        }

        PassengerUtils.collapseAndSwap(wheelViewContainerYear, null, null, null);
        PassengerUtils.collapseAndSwap(wheelViewContainerMake, null, null, null);
        PassengerUtils.collapseAndSwap(wheelViewContainerModel, null, null, null);
        PassengerUtils.collapseAndSwap(wheelViewContainerCountry, null, null, null);
        PassengerUtils.collapseAndSwap(wheelViewContainerOwnership, null, null, null);

        int color = ThemeUtils.resolveThemeColor(this,
                android.R.attr.textColorSecondary);

        ((ImageView) findViewById(R.id.year_pic)).setColorFilter(color);
        ((ImageView) findViewById(R.id.make_pic)).setColorFilter(color);
        ((ImageView) findViewById(R.id.model_pic)).setColorFilter(color);
        ((ImageView) findViewById(R.id.reg_pic)).setColorFilter(color);
        ((ImageView) findViewById(R.id.ico_ownership)).setColorFilter(color);

        findViewById(R.id.year_line2).setVisibility(View.GONE);
        findViewById(R.id.year_line).setBackgroundColor(ThemeUtils.resolveThemeColor(this, R.attr.colorSeparator));
        findViewById(R.id.make_line).setBackgroundColor(ThemeUtils.resolveThemeColor(this, R.attr.colorSeparator));
        findViewById(R.id.model_line).setBackgroundColor(ThemeUtils.resolveThemeColor(this, R.attr.colorSeparator));
        findViewById(R.id.reg_line).setBackgroundColor(ThemeUtils.resolveThemeColor(this, R.attr.colorSeparator));

        makeButton.setVisibility(View.GONE);
        modelButton.setVisibility(View.GONE);
        clearWheels();

        wheelPicker = null;
    }

    /**
     * Maps a catalog class name to a type page and class id by substring, testing in a fixed order
     * where the first hit wins. "Compact SUV" contains "Compact", so it gives page 2 and class 3,
     * not the SUV page. A name matching none leaves everything unchanged. The pictures aren't
     * reset here, but the pager move can fire onVehicleTypeSelected.
     */
    public void setVehicleClassFromName(String className) {
        if (className.contains("Compact")) {
            vehicleTypeAdapter.setPic(2);
            mContainer.getViewPager().setCurrentItem(2);
            vehicleClass = 3;
        } else if (className.contains("Midsize")) {
            mContainer.getViewPager().setCurrentItem(3);
            vehicleTypeAdapter.setPic(3);
            vehicleClass = 1;
        } else if (className.contains("Large")) {
            mContainer.getViewPager().setCurrentItem(4);
            vehicleTypeAdapter.setPic(4);
            vehicleClass = 2;
        } else if (className.contains("Scooter")) {
            mContainer.getViewPager().setCurrentItem(0);
            vehicleTypeAdapter.setPic(0);
            vehicleClass = 4;
        } else if (className.contains("Motorcycle")) {
            mContainer.getViewPager().setCurrentItem(1);
            vehicleTypeAdapter.setPic(1);
            vehicleClass = 5;
        } else if (className.contains("SUV")) {
            mContainer.getViewPager().setCurrentItem(5);
            vehicleTypeAdapter.setPic(5);
            vehicleClass = 6;
        } else if (className.contains("Van")) {
            mContainer.getViewPager().setCurrentItem(6);
            vehicleTypeAdapter.setPic(6);
            vehicleClass = 7;
        } else if (className.contains("Pickup")) {
            mContainer.getViewPager().setCurrentItem(7);
            vehicleTypeAdapter.setPic(7);
            vehicleClass = 8;
        } else if (className.contains("Truck")) {
            mContainer.getViewPager().setCurrentItem(8);
            vehicleTypeAdapter.setPic(8);
            vehicleClass = 9;
        }
    }

    /**
     * Shows the car pics of the vehicle, or the default pic of its class
     *
     * @param vehicle
     */
    public void showCarPics(Vehicle vehicle) {
        // Chooses the picture source in order. First carPicUrl, prefixed with ApiRequests.apiHost
        // when it lacks "http", so "/img/a.png" becomes apiHost plus that path. Next the catalog
        // pictures, loaded one by one. Then the green picture of the catalog class. Last the icon
        // of vehicleClass. Each call sets a tap listener and adds a page listener.
        pagerCarPics.setVisibility(View.VISIBLE);
        pagerCarPics.setOnTouchListener(new View.OnTouchListener() {
            float downX = 0;
            float upX = 0;
            // A touch counts as a tap when the finger moves less than 5 pixels horizontally. Down
            // at x 100 and up at x 103 gives 3 and opens the image, while a move of 40 is left to
            // the pager.
            float tapSlop = 5F;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP: {
                        upX = event.getX();
                        float deltaX = Math.abs(downX - upX);
                        if (deltaX < tapSlop) {
                            openImage(carPicUrl);
                            return true;
                        }
                        downX = 0;
                        upX = 0;
                        break;
                    }
                }

                return false;
            }
        });

        if (carPicUrl != null) {
            carPicAdapter.reset(pagerCarPics);
            loadCarPicUrl(!carPicUrl.contains("http") ? ApiRequests.apiHost + carPicUrl : carPicUrl);
        } else {
            if (vehicle != null) {
                if (!vehicle.getSafeCarImages().isEmpty()) {
                    carPicAdapter.reset(pagerCarPics);
                    loadCarPics(vehicle);
                } else if (vehicle.get_class() != null) {
                    carPicAdapter.reset(pagerCarPics);
                    carPicAdapter.addImage(UserVehicle.setVehicleClassPicFromVehicleGreen(vehicle.get_class()), PSVehicleDetailsEdit.this);
                } else {
                    // Default to class number
                    setVehicleClass(vehicleClass);
                }
            } else {
                // No vehicle to parse, default to class number
                setVehicleClass(vehicleClass);
            }
        }

        updateSaveButton();
        pagerCarPics.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Swiping keeps carPicUrl on the picture shown. That picture becomes the
                    // save's image and counts as a change when it differs from originalImage.
                    carPicUrl = carPicAdapter.getImageUrl(position);
                    updateSaveButton();
                } catch (Exception e) {
                    Timber.tag("psngr.vehicle").d(e, "ERROR onPageSelected vehicle pic");
                }
            }
        });
    }

    /**
     * Switches the make from the wheel to the text field and shows the keyboard. The vehicle's
     * make takes the field's current text right away and the pictures are hidden; closeMenus later
     * copies the final text back.
     */
    public void editMakeManually() {  //Edit text for car make
        clearWheels();
        pagerCarPics.setVisibility(View.GONE);
        makeButton.setImageResource(2131230983);

        makeEdit.setVisibility(View.VISIBLE);
        findViewById(R.id.make_text).setVisibility(View.GONE);
        PassengerUtils.collapseAndSwap(wheelViewContainerMake, null, null, null);
        makeEdit.setFocusable(true);
        makeEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(makeEdit, InputMethodManager.SHOW_FORCED);

        makeButton.setVisibility(View.VISIBLE);
        makeContainer.setEnabled(true);
        vehicle.setMake(makeEdit.getText().toString());

        updateSaveButton();
    }

    /**
     * Switches the model to the text field. Every keystroke writes the model into the vehicle and
     * the label, clears carPicUrl and refreshes the save action. The wheel toggle button stays
     * hidden when the make was typed, so a typed make leaves only manual model entry.
     */
    public void editModelManually() {  //Edit text for car model
        clearWheels();
        pagerCarPics.setVisibility(View.GONE);
        modelButton.setImageResource(2131230983);

        modelEdit.setVisibility(View.VISIBLE);

        findViewById(R.id.model_text).setVisibility(View.GONE);

        PassengerUtils.collapseAndSwap(wheelViewContainerModel, null, null, null);
        modelEdit.setFocusable(true);
        modelEdit.requestFocus();
        modelEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                vehicle.setModel(charSequence.toString());
                modelText.setText(charSequence.toString());
                carPicUrl = null; //Reset pic
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(modelEdit, InputMethodManager.SHOW_FORCED);

        modelContainer.setEnabled(true);
        modelEdit.setSelection(modelEdit.getText().length()); //Move cursor to the end
        if (!isMakeTyped()) {
            modelButton.setVisibility(View.VISIBLE);
        }
        vehicle.setModel(modelEdit.getText().toString());
        carPicUrl = null;
        updateSaveButton();
    }

    /**
     * Starts a fresh picture chain at index 0 with a zero count and a new pending queue. The
     * vehicle needs at least one catalog picture.
     */
    public void loadCarPics(final Vehicle vehicle) {
        loadedPicCount = 0;
        loadingPics = true;
        pendingPicIndexes = new LinkedList();
        loadCarPic(vehicle, 0);
    }

    /**
     * Returns the tooltip state of this vehicle based
     * on the current user and the vehicle.
     *
     * @param realm
     */
    public VehicleState getVehicleState(Realm realm) {
        // Walks a decision tree. NONE comes first for a missing vehicle, a dismissed tooltip, a
        // bicycle, no owner, no user, or a user who is neither owner, admin nor report-rule
        // editor. For enterprise team users, a legacy beacon gives CONVERT_BEACON, any other
        // beacon with no drivers gives DRIVERS, and drivers without an aggregate report rule give
        // REPORTS for admins and rule editors. For other users, a legacy beacon gives
        // CONVERT_BEACON and any other beacon gives TEAM.
        UserVehicle userVehicle = UserVehicle.getUserVehicleByID(realm, userVehicleId);
        if (userVehicle == null || userVehicleId == null) {
            return VehicleState.NONE;
        }

        boolean tooltipDismissed = PSApplicationClass.getInstance().preferencesManager.isVehicleTooltipDismissed(userVehicleId);

        if (tooltipDismissed) {
            return VehicleState.NONE;
        }

        if (userVehicle.getVclass() != null && userVehicle.getVclass().isBicycle()) {
            return VehicleState.NONE;
        }

        if (userVehicle.getOwner() == null) {
            return VehicleState.NONE;
        }

        int ownerId = userVehicle.getOwner().getId();
        PSUser currentUser = PSUser.current(realm, this);
        if (currentUser == null) {
            return VehicleState.NONE;
        }
        // The user id is a string and is parsed for the owner comparison, so "42" matches owner
        // 42.
        boolean isOwner = Integer.parseInt(currentUser.getId()) == ownerId;
        boolean isOwnerOrAdmin = isOwner || currentUser.isAdmin() || currentUser.canEditReportRules();
        // A user counts as an enterprise team user when enterprise and hasCurrentTeam returns any
        // non-null value.
        boolean isEnterpriseTeam = currentUser.isEnterprise() && currentUser.hasCurrentTeam() != null;

        if (!isOwnerOrAdmin) { //Guest or private driver users
            return VehicleState.NONE;
        }

        if (isEnterpriseTeam) {
            if (userVehicle.getBeacon() != null) {
                if (userVehicle.getBeacon().isLegacy()) {
                    return VehicleState.CONVERT_BEACON;
                }
                if (userVehicle.getDrivers().isEmpty()) {  // If no driver
                    return VehicleState.DRIVERS;
                }
            }
            if (!userVehicle.getDrivers().isEmpty()) {  // If driver(s)
                if (ReportRule.hasAggregateReportRule(realm)) { //Has a report rule
                    return VehicleState.NONE;
                }
                if (!currentUser.isAdmin() && !currentUser.canEditReportRules()) {
                    return VehicleState.NONE;
                }
                return VehicleState.REPORTS;
            }
            return VehicleState.NONE;
        }

        if (userVehicle.getBeacon() != null) {
            if (userVehicle.getBeacon().isLegacy()) {
                return VehicleState.CONVERT_BEACON;
            }
            return VehicleState.TEAM;
        }
        return VehicleState.NONE;
    }

    /**
     * Toggles the year wheel. The container is disabled while the menu opens, and openMenu enables
     * it again.
     */
    public void yearPressed() {            //Year menu
        if (wheelViewContainerYear.getVisibility() == View.GONE || wheelViewContainerYear.getVisibility() == View.INVISIBLE) {
            yearContainer.setEnabled(false);
            openMenu(0);
            hideKeyboard();
        } else {
            closeMenus();
        }
    }

    /**
     * Opens the large image screen for the vehicle. A bicycle passes its image only when it is its
     * own picture, not the class icon. Other vehicles pass the given URL or, if there is none, the
     * stored image. Nothing opens when the vehicle isn't in Realm.
     */
    public void openImage(String imageURL) {
        Realm realm = RealmManager.getThreadRealm();
        UserVehicle vehicle = UserVehicle.getUserVehicleByID(realm, userVehicleId);
        PSUser user = PSUser.current(realm, this);

        if (vehicle != null) {
            closeMenus();
            Intent intent = new Intent(this, PSImageBig.class);
            intent.putExtra("id", Integer.parseInt(user.getId()));
            intent.putExtra("type", "vehicle");
            intent.putExtra("name", user.getFirst_name());
            if (vehicle.getVclass() != null && vehicle.getVclass().isBicycle()) {
                if (imageURL != null && !usingDefaultIcon) {
                    intent.putExtra("image", imageURL);
                }
            } else {
                if (imageURL != null) {
                    intent.putExtra("image", imageURL);
                } else if (vehicle.getImage() != null) {
                    intent.putExtra("image", vehicle.getImage());
                }
            }
            intent.putExtra("userVehicleID", vehicle.getId());
            startActivity(intent);
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Hides the keyboard and puts the make label back in place of the text field. The typed value
     * isn't read here; closeMenus reads it first.
     */
    public void closeMakeEdit() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(makeEdit.getWindowToken(), 0);

        makeEdit.setVisibility(View.GONE);
        findViewById(R.id.make_text).setVisibility(View.VISIBLE);
        makeButton.setImageResource(2131230982);
    }

    /**
     * Same as closeMakeEdit, for the model field.
     */
    public void closeModelEdit() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(modelEdit.getWindowToken(), 0);

        modelEdit.setVisibility(View.GONE);
        findViewById(R.id.model_text).setVisibility(View.VISIBLE);
        modelButton.setImageResource(2131230982);
    }

    /**
     * Fills the screen from Realm for the current screen type. Edit mode with a stored vehicle
     * loads every field and its original twin, hiding most sections for a bicycle. Edit mode
     * without one only switches to the add title. Add mode creates the temporary vehicle and an
     * empty odometer card. Editors then get the menu listeners and the years fetch, while others
     * get read-only fields. It runs again when a beacon screen returns in edit mode.
     */
    public void setupVehicle(Realm realm) {
        UserVehicle userVehicle = UserVehicle.getUserVehicleByID(realm, userVehicleId);
        PSUser user = PSUser.current(realm, this);

        // Computed even when no stored vehicle exists; the result decides whether any menu can be
        // opened.
        boolean canEdit = user.canEditUserVehicle(userVehicle);

        if (screenType == 1) {
            actionEdit.setVisibility(View.GONE);

            if (userVehicle != null) {
                title.setText(getString(R.string.vehicles_edit_title));

                backButtonText.setText(org.apache.commons.lang3.text.WordUtils.capitalize(getString(R.string.my_vehicles)));

                deleteButton.setVisibility(canEdit ? View.VISIBLE : View.GONE);

                if (userVehicle.getVclass() != null && userVehicle.getVclass().isBicycle()) {
                    //Hide containers/UI not necessary
                    findViewById(R.id.odometer_container).setVisibility(View.GONE);
                    findViewById(R.id.registration_container).setVisibility(View.GONE);
                    findViewById(R.id.model_container_full).setVisibility(View.GONE);
                    findViewById(R.id.make_container_full).setVisibility(View.GONE);
                    yearContainer.setVisibility(View.GONE);
                    findViewById(R.id.beacon_container_all).setVisibility(View.GONE);
                    findViewById(R.id.drivers_container).setVisibility(View.GONE);

                    // Looked up by string id. The result must exist when the bicycle has no image
                    // of its own, because its icon becomes carPicUrl.
                    VehicleClass defaultClass = realm.where(VehicleClass.class).equalTo("id", "10").findFirst();// 10 is the bicycle class id

                    if (userVehicle.getImage() != null) {
                        carPicUrl = userVehicle.getImage();
                        // An own image is shown untinted, while the class icon is tinted.
                        carPicAdapter.setTintEnabled(false);
                    } else {
                        usingDefaultIcon = true;
                        carPicUrl = defaultClass.getIcon();
                        carPicAdapter.setTintEnabled(true);
                    }
                    showCarPics(userVehicle.getVehicle());
                } else {
                    usingDefaultIcon = false;
                    final Vehicle vehicle = userVehicle.getVehicle();

                    if (userVehicle.getCountry() == null) {
                        // A stored vehicle without a country gets the user's country written into
                        // Realm, so countryCode and its original start equal and don't count as a
                        // change.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm r) {
                                userVehicle.setCountry(user.getCountry());
                            }
                        });
                    }

                    countryCode = userVehicle.getCountry();
                    originalCountryCode = userVehicle.getCountry();
                    if (userVehicle.getVclass() != null) {
                        vehicleClass = originalVehicleClass = userVehicle.getVclass().getId();
                    }

                    // Both default to "" rather than null, so a vehicle with no registration
                    // starts unchanged and only typing makes license differ.
                    license = userVehicle.getLicense() == null ? "" : userVehicle.getLicense();
                    originalLicense = userVehicle.getLicense() == null ? "" : userVehicle.getLicense();

                    // Only the original designation is loaded. ownershipValue stays null until the
                    // wheel sets it, which hasChanges reads as unchanged.
                    originalOwnershipValue = userVehicle.getDesignation();

                    image = userVehicle.getImage();
                    carPicUrl = userVehicle.getImage();

                    if (userVehicle.getCountry() != null) {
                        Locale usaLoc = new Locale("", userVehicle.getCountry());
                        countryText.setText(org.apache.commons.lang3.text.WordUtils.capitalize(usaLoc.getDisplayCountry()));
                    }

                    if (userVehicle.getLicense() != null) {
                        licenseEdit.setText(userVehicle.getLicense().toUpperCase());
                    }

                    if (userVehicle.getImage() != null) {
                        originalImage = userVehicle.getImage();
                    }
                    ownershipText.setText(userVehicle.localizedOwnership(this));

                    if (originalVehicleClass != null) {
                        setVehicleClass(originalVehicleClass);
                    }

                    // The catalog vehicle, if any, becomes the working vehicle, and its pictures
                    // and labels are shown. Without one the working vehicle starts empty, so
                    // saving needs all three details entered.
                    if (vehicle != null) {
                        vehicleServerId = userVehicle.getVehicle().getId();
                        this.vehicle = new Vehicle(vehicle);
                        showCarPics(this.vehicle);
                        yearText.setText("" + vehicle.getYear());
                        makeText.setText(vehicle.getMake());
                        modelText.setText(vehicle.getModel());
                        modelEdit.setText(vehicle.getModel());
                    } else {
                        this.vehicle = new Vehicle();
                    }


                    beaconPic.setImageResource(2131230955);

                    showOdometers(userVehicle);

                    if (userVehicle.getBeacon() != null) {
                        beaconImage.setVisibility(View.VISIBLE);
                        // copyFromRealm gives an unmanaged copy that stays usable after the thread
                        // Realm closes. Selected, current and original all start as the same
                        // object.
                        BeaconDevice beacon = realm.copyFromRealm(userVehicle.getBeacon());
                        selectedBeacon = beacon;
                        currentBeacon = selectedBeacon;
                        originalBeacon = selectedBeacon;

                        beaconText.setText(userVehicle.getBeacon().getName());
                        beaconSubText.setVisibility(View.VISIBLE);

                        if (BeaconBluetoothService.isDeviceOutOfRange(currentBeacon)) {
                            beaconSubText.setText(getString(R.string.beacon_in_range));
                            beaconSubText.setTextColor(getResources().getColor(R.color.green));
                        } else {
                            beaconSubText.setText(getString(R.string.beacon_out_of_range));
                            beaconSubText.setTextColor(ThemeUtils.resolveThemeColor(this,
                                    android.R.attr.textColorSecondary));
                        }

                        beaconSwitch.setVisibility(View.VISIBLE);
                        PassengerUtils.tintSwitch(this, true, beaconSwitch);
                        beaconSwitch.setChecked(true);

                        // Read-only users see the switch but can't toggle it.
                        if (!user.canEditUserVehicle(userVehicle)) {
                            beaconSwitch.setClickable(false);
                        } else {
                            beaconSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    // Turning the switch off drops the beacon from the save;
                                    // turning it on restores the beacon held in originalBeacon.
                                    if (!isChecked) {
                                        selectedBeacon = null;
                                    } else {  //Reset back to original beacon
                                        selectedBeacon = originalBeacon;
                                    }

                                    PassengerUtils.tintSwitch(PSVehicleDetailsEdit.this, isChecked, beaconSwitch);
                                }
                            });
                        }
                    } else {
                        beaconPic.setImageResource(2131230957);
                        beaconText.setText(null);
                        beaconSubText.setVisibility(View.GONE);
                        beaconSwitch.setVisibility(View.GONE);
                        beaconImage.setVisibility(View.GONE);
                    }

                    //Only show the beacon menu when the device has bluetooth and beacons are available
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    int bluetoothAvailable = org.altbeacon.beacon.BeaconTransmitter.checkTransmissionSupported(this);

                    // Shown only when the device has a Bluetooth adapter and
                    // checkTransmissionSupported returns neither 1 nor 2.
                    if (bluetoothAdapter != null) {
                        if (bluetoothAvailable != 2) {
                            if (bluetoothAvailable != 1) {
                                findViewById(R.id.beacon_container_all).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                updateDriversText(realm);
                backButtonText.setVisibility(View.VISIBLE);
            } else {
                title.setText(getString(R.string.vehicles_add_title));
                backButtonText.setVisibility(View.GONE);
                // No stored vehicle on the edit screen: only the add title and an empty working
                // vehicle are set.
                vehicle = new Vehicle();
            }
        } else if (screenType == 2) {

            title.setText(getString(R.string.vehicles_add_title));
            backButtonText.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.back_button_iv)).setImageResource(R.drawable.x_selector);

            actionEdit.setVisibility(View.VISIBLE);

            deleteButton.setVisibility(View.GONE);
            ownershipText.setText(OwnershipType.PRIVATE_CAR.localized(this));
            // The temporary vehicle must exist before the odometer card and mileage rates below
            // look it up by id.
            createTemporaryVehicle(realm);

            title.setText(getString(R.string.vehicles_add_title));
            backButtonText.setVisibility(View.GONE);

            odometersContainer.removeAllViews();
            new OdometerCard(realm, this, odometersContainer, userVehicleId, 0.0F, null, new StringSelectionListener() {
                @Override
                public void onStringSelected(String s) {
                    addOdometer();
                }
            });

            UserVehicle tempVehicle = UserVehicle.getUserVehicleByID(realm, userVehicleId);
            if (tempVehicle != null && tempVehicle.getCountry() != null) {
                countryCode = tempVehicle.getCountry();
                Locale usaLoc = new Locale("", countryCode);
                countryText.setText(org.apache.commons.lang3.text.WordUtils.capitalize(usaLoc.getDisplayCountry()));
            }
        }

        // Runs for both screen types, once userVehicleId is final for this screen.
        updateTooltip(realm);
        loadMileageRates(realm);

        if (canEdit) {
            yearContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    yearPressed();
                }
            });

            makeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    makePressed();
                }
            });

            modelContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modelPressed();
                }
            });

            countryContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countryPressed();
                }
            });

            ownershipContainer.setOnClickListener(view -> onOwnershipContainerClicked(view));

            licenseContainer.setClickable(true);
            ownershipContainer.setClickable(true);
            // Asks the keyboard for capitals; read-only users get TYPE_NULL instead.
            licenseEdit.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

            UserVehicle.fetchYears(this, new ResponseCallback() {
                @Override
                public void onResponse(JSONObject json, VolleyError error, String message) {
                    // A failed or empty years response leaves the list as it was, but the fade-in
                    // still runs.
                    if (json != null) {
                        try {
                            JSONArray allYears = json.getJSONArray("years");
                            years.clear();
                            for (int i = 0; i < allYears.length(); i++) {
                                years.add("" + allYears.getInt(i));
                            }
                        } catch (Exception ex) {
                            Timber.tag("psngr.vehicle").d(ex, "ERROR fetching vehicle years");
                        }
                    }

                    Animation fadeInAnimation = PassengerUtils.createFadeAnimation(0, 1, 800);
                    fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // In edit mode, the year wheel opens only with the showYear extra.
                            // Otherwise the type pager moves to page 3 and the year wheel opens.
                            if (screenType == 1 && !showYear) {
                                return;
                            }
                            mContainer.getViewPager().setCurrentItem(3);
                            vehicleTypeAdapter.setPic(3);
                            yearPressed();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    addScrollView.startAnimation(fadeInAnimation);
                }
            });
        } else {
            licenseContainer.setClickable(false);
            ownershipContainer.setClickable(false);
            licenseEdit.setInputType(InputType.TYPE_NULL);
        }
        title.setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.back_button_iv)).setImageResource(R.drawable.back_selector_green);

        // If existing vehicle, check if they can edit drivers
        if (userVehicleId != null && userVehicleId != 0) {
            if (!canEdit) {
                findViewById(R.id.add_drivers).setVisibility(View.GONE);
            } else {
                if (userVehicle.getDrivers().size() == 0) {
                    findViewById(R.id.current_drivers).setVisibility(View.GONE);
                }
            }
        } else {
            findViewById(R.id.drivers_container).setVisibility(View.GONE);
        }
    }

    /**
     * Opens the wheel menu of the given type
     */
    public void openMenu(Integer type) {
        // Closing first commits and collapses any open wheel before the new one is built. Types 0,
        // 1, 2, 6 and 7 open year, make, model, country and ownership; any other value just
        // returns.
        closeMenus();

        final Handler handler = new Handler();

        switch (type) {


            case 0:
                wheelPicker = new WheelSelector(this, wheelViewContainerYear, type, years, new StringSelectionListener() {
                    @Override
                    public void onStringSelected(final String s) {
                        // Picking a year refetches the makes and, in edit mode, checks whether the
                        // current make is still offered. It then clears the pictures, fetches the
                        // models and finally the vehicle details, each step waiting for the
                        // previous response.
                        if (s != null) {
                            vehicle.setYear(Integer.valueOf(s));
                            yearText.setText("" + vehicle.getYear());

                            //Update the make with the year
                            UserVehicle.fetchMake(PSVehicleDetailsEdit.this, vehicle, new ResponseCallback() {
                                @Override
                                public void onResponse(JSONObject json, VolleyError error, String message) {
                                    try {
                                        makes.clear();
                                        JSONArray allMakes = json.getJSONArray("makers");
                                        for (int i = 0; i < allMakes.length(); i++) {
                                            makes.add("" + allMakes.getString(i));
                                        }
                                        //See if make changed
                                        if (screenType == 1) {
                                            boolean makeChanged = true;
                                            for (int i = 0, j = makes.size(); i < j; i++) {
                                                if (((String) makes.get(i)).contentEquals(vehicle.getMake())) {
                                                    makeText.setText((String) makes.get(i));
                                                    makeChanged = false;
                                                    break;
                                                }
                                            }
                                            if (makeChanged) {  //make not available for this year
                                                makeText.setText(null);
                                                modelText.setText(null);
                                                pagerCarPics.setVisibility(View.GONE);
                                            }
                                        }
                                        // The make comes from the label, which is "" when the make
                                        // was just cleared above, so a make no longer offered also
                                        // empties the vehicle's make.
                                        vehicle.setMake(makeText.getText().toString());
                                        image = null;
                                        carPicUrl = null;
                                        UserVehicle.fetchModel(PSVehicleDetailsEdit.this, vehicle, new ResponseCallback() {
                                            @Override
                                            public void onResponse(JSONObject json, VolleyError error, String message) {
                                                onModelsFetched(json);
                                                //Get data for the new vehicle to resolve the image
                                                fetchVehicleDetails();
                                            }
                                        });
                                    } catch (Exception ex) {
                                        Timber.tag("psngr.vehicle").e("ERROR fetching make or model");
                                    }
                                }
                            });
                        }
                    }
                });

                ((ImageView) findViewById(R.id.year_pic)).setColorFilter(getColor(R.color.green));
                findViewById(R.id.year_line).setBackgroundColor(getResources().getColor(R.color.green));
                findViewById(R.id.year_line2).setVisibility(View.VISIBLE);

                PassengerUtils.expandAndSwap(wheelViewContainerYear, null, null, null);

                yearContainer.setEnabled(true);

                //If editing set the spinner default
                if (screenType == 1) {
                    boolean yearFound = false;
                    for (int i = 0, j = years.size(); i < j; i++) {
                        if (((String) years.get(i)).contains("" + vehicle.getYear())) {
                            wheelPicker.getFirstWheel().setSelection(i);
                            //If no year is set, we default it to the last year
                            if (vehicle.getYear() == 0) {
                                wheelPicker.getFirstWheel().setSelection(years.size() - 1);
                            }
                            yearFound = true;
                            break;
                        }
                    }
                    if (!yearFound) {
                        wheelPicker.getFirstWheel().setSelection(years.size() - 1);
                    }
                } else {
                    // Outside edit mode the wheel follows the year label, or goes to the last
                    // entry when the label is empty.
                    if (yearText.getText() != null && !yearText.getText().toString().isEmpty()) {
                        for (int i = 0, j = years.size(); i < j; i++) {
                            if (((String) years.get(i)).contains(yearText.getText().toString())) {
                                wheelPicker.getFirstWheel().setSelection(i);
                                break;
                            }
                        }
                    } else {
                        wheelPicker.getFirstWheel().setSelection(years.size() - 1);
                    }
                }
                setupWheelTouch();

                break;
            case 1:
                openMakeMenu(type);
                break;
            case 2:
                // The model menu needs the make list to tell a typed make from a listed one, so an
                // empty list is fetched first. A failed fetch still goes on to openModelOrEdit.
                if (makes.size() > 0) {
                    openModelOrEdit(type);
                } else {
                    UserVehicle.fetchMake(this, vehicle, new ResponseCallback() {
                        @Override
                        public void onResponse(JSONObject json, VolleyError error, String message) {
                            try {
                                makes.clear();
                                JSONArray allMakes = json.getJSONArray("makers");
                                for (int i = 0; i < allMakes.length(); i++) {
                                    makes.add("" + allMakes.getString(i));
                                }
                                openModelOrEdit(type);
                            } catch (Exception ex) {
                                Timber.tag("psngr.vehicle").d(ex, "ERROR fetching make");
                                openModelOrEdit(type);
                            }
                        }
                    });
                }

                break;
            case 6:
                Map localeMap = new HashMap();
                ArrayList countries = new ArrayList();
                // Builds the country wheel from every ISO region code, keyed by display name in
                // localeMap. Blank and duplicate names are left out, and the list is sorted in
                // String order.
                String[] countryCodes = Locale.getISOCountries();
                for (String countryCode : countryCodes) {
                    Locale locale = new Locale("", countryCode);
                    localeMap.put(locale.getDisplayCountry(), countryCode);
                    if (locale.getDisplayCountry().trim().length() > 0 && !countries.contains(locale.getDisplayCountry())) {
                        countries.add(locale.getDisplayCountry());
                    }
                }
                //Sort
                Collections.sort(countries);

                wheelPicker = new WheelSelector(this, wheelViewContainerCountry, type, countries, localeMap, new StringSelectionListener() {
                    @Override
                    public void onStringSelected(final String s) {
                        onCountrySelected(s);
                    }
                });
                ((ImageView) findViewById(R.id.reg_pic)).setColorFilter(getColor(R.color.green));
                findViewById(R.id.reg_line).setBackgroundColor(getResources().getColor(R.color.green));

                Realm realm = RealmManager.getThreadRealm();
                Locale loc;
                // Preselects the stored vehicle's country in edit mode. Otherwise, or when the
                // vehicle has none, it preselects the user's country from PassengerUtils.
                if (screenType == 1) {
                    UserVehicle userVehicle = UserVehicle.getUserVehicleByID(realm, userVehicleId);
                    loc = userVehicle != null && userVehicle.getCountry() != null ? new Locale("", userVehicle.getCountry()) : new Locale("", PassengerUtils.getUserCountry(realm, this));
                } else {
                    loc = new Locale("", PassengerUtils.getUserCountry(realm, this));
                }
                RealmManager.closeForCurrentThread();

                for (int i = 0, j = countries.size(); i < j; i++) {
                    if (((String) countries.get(i)).contentEquals(loc.getDisplayCountry())) {
                        wheelPicker.getFirstWheel().setSelection(i);
                        break;
                    }
                }

                PassengerUtils.expandAndSwap(wheelViewContainerCountry, null, null, null);

                countryContainer.setEnabled(true);
                // After 300 ms, scrolls down by 400 px times AppState.density. For
                // example, a multiplier of 1.5 scrolls 600 px.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        addScrollView.smoothScrollBy(0, (int) (400 * AppState.density));
                    }
                }, 300);
                setupWheelTouch();
                break;
            case 7:
                List designations = OwnershipType.Companion.allowedTypes(this);
                wheelPicker = new WheelSelector(this, wheelViewContainerOwnership, type, designations, new StringSelectionListener() {
                    @Override
                    public void onStringSelected(final String s) {
                        onOwnershipSelected(s);
                    }
                });
                ((ImageView) findViewById(R.id.ico_ownership)).setColorFilter(getColor(R.color.green));
                findViewById(R.id.reg_line).setBackgroundColor(getColor(R.color.green));

                String designation;

                // Preselects the ownership just picked; otherwise the stored vehicle's localized
                // ownership, or nothing for a missing vehicle.
                if (ownershipValue == null) {
                    UserVehicle userVehicle = UserVehicle.getUserVehicleByID(RealmManager.getThreadRealm(), userVehicleId);
                    designation = userVehicle != null ? userVehicle.localizedOwnership(this) : "";
                    RealmManager.closeForCurrentThread();
                } else {
                    designation = OwnershipType.Companion.fromValue(ownershipValue).localized(this);
                }

                for (int i = 0, j = designations.size(); i < j; i++) {
                    if (((String) designations.get(i)).contentEquals(designation)) {
                        wheelPicker.getFirstWheel().setSelection(i);
                        break;
                    }
                }

                PassengerUtils.expandAndSwap(wheelViewContainerOwnership, null, null, null);

                ownershipContainer.setEnabled(true);
                // Same 300 ms delayed scroll as the country menu.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        addScrollView.smoothScrollBy(0, (int) (400 * AppState.density));
                    }
                }, 300);
                setupWheelTouch();
                break;
            default:
                return;
        }
    }

    /**
     * Saves the screen: edit mode updates the stored vehicle, and the add flow creates a new one.
     * In both, user_defined marks a typed make or model, and a null image takes carPicUrl. In edit
     * mode, a null carPicUrl first clears image, so a removed picture is sent as null, while
     * carPicUrl "u1" with image null sends "u1". Back navigation in edit mode also calls this.
     */
    @OnClick(R.id.action_edit)
    public void actionEdit() {
        if (screenType == 1) {
            actionEdit.setEnabled(false);
            loader.setVisibility(View.VISIBLE);
            vehicle.setUser_defined(isUserDefined());

            if (carPicUrl == null) {
                image = null;
            }

            if (image == null) {
                image = carPicUrl;
            }

            updateExistingVehicle();
        } else {
            loader.setVisibility(View.VISIBLE);

            actionEdit.setEnabled(false);

            vehicle.setUser_defined(isUserDefined());

            UserVehicle userVehicle = new UserVehicle();

            if (image == null) {
                image = carPicUrl;
            }
            addNewVehicle(userVehicle);
        }
    }

    /**
     * A legacy beacon must be converted before drivers can be added. Otherwise, with or without a
     * beacon, the drivers screen opens in ADD mode. Needs a stored UserVehicle.
     */
    @OnClick(R.id.add_drivers)
    public void addDrivers() {
        Realm realm = RealmManager.getThreadRealm();
        UserVehicle vehicle = UserVehicle.getUserVehicleByID(realm, userVehicleId);

        BeaconDevice beacon = vehicle.getBeacon();
        if (beacon == null) {
            openDrivers(PSVehicleDriversActivity.Scenario.ADD);
        } else if (beacon.isLegacy()) {
            convertBeacon();
        } else {
            openDrivers(PSVehicleDriversActivity.Scenario.ADD);
        }

        RealmManager.closeForCurrentThread();
    }

    /**
     * Counts the rates of the vehicle's travel mode with any visibility, leaving out those already
     * on the vehicle. With stored rate 5 and matches 5 and 8, one remains, so the rate list opens
     * for picking. With none left, the add-rate screen opens to create one.
     */
    @OnClick(R.id.add_mileage)
    public void addMileage() {
        closeMenus(); //Close all menus
        Realm realm = RealmManager.getThreadRealm();
        UserVehicle userVehicle = UserVehicle.getUserVehicleByID(realm, userVehicleId);
        RealmQuery query = realm.where(MileageRates.class).isNotNull("visibility").equalTo("travel_mode", userVehicle.getTravel_mode());

        ArrayList rates = new ArrayList(userVehicle.getMileage_rates().stream().map(MileageRates::getId).collect(Collectors.toList())); //Existing rates
        if (rates.size() > 0) {
            // The negated in() group is added only when there are stored rates, so an empty id
            // array is never passed.
            query.beginGroup().not().in("id", (Integer[]) rates.toArray(new Integer[0])).endGroup();
        }
        int available = query.findAll().size();

        if (available > 0) {
            Intent intent = new Intent(this, PSMileageRates.class);
            intent.putExtra("scenario", PSMileageRates.ViewMode.SELECT);
            startActivityForResult(intent, AppState.requestCode12043);
        } else {
            Intent intent = new Intent(this, PSAddMileageRate.class);
            if (userVehicleId != null) {
                intent.putExtra("vehicleID", userVehicleId);
            }
            startActivityForResult(intent, AppState.requestCode12035);
        }

        RealmManager.closeForCurrentThread();
    }

    /**
     * For a stored vehicle, the odometer screen gets its id. For the temporary one, it gets the
     * pending reading's value and date instead, so an edited reading starts from them. Both return
     * through the same request code.
     */
    @OnClick(R.id.add_odometer)
    public void addOdometer() {
        Intent intent = new Intent(this, PSOdometerDetailsActivity.class);
        // userVehicleId is unboxed here, so it must be set.
        if (userVehicleId != 0) {
            intent.putExtra("id", userVehicleId);
            putVehicleExtras(intent);
            startActivityForResult(intent, AppState.requestCode12037);
        } else {
            //New vehicle, the reading is kept until the vehicle is added
            putVehicleExtras(intent);
            if (odometerEntry != null) {
                intent.putExtra("currentValue", odometerEntry.getValue());
                intent.putExtra("currentDate", odometerEntry.getDate());
            }
            startActivityForResult(intent, AppState.requestCode12037);
        }
    }

    /**
     * Fetches makes for the chosen year and opens the make wheel, preselected on the current make.
     * Picking a make hides the pictures, resets the class, applies the wheel and refetches the
     * models. Without a year, or after an error, only the container is re-enabled; a null response
     * leaves it disabled.
     */
    public void openMakeMenu(Integer type) {
        if (vehicle.getYear() != 0) {
            UserVehicle.fetchMake(this, vehicle, new ResponseCallback() {
                @Override
                public void onResponse(JSONObject json, VolleyError error, String message) {
                    if (json != null) {
                        try {
                            makes.clear();
                            JSONArray allMakes = json.getJSONArray("makers");
                            for (int i = 0; i < allMakes.length(); i++) {
                                makes.add("" + allMakes.getString(i));
                            }
                            wheelPicker = new WheelSelector(PSVehicleDetailsEdit.this, wheelViewContainerMake, type, makes, new StringSelectionListener() {
                                @Override
                                public void onStringSelected(final String s) {
                                    pagerCarPics.setVisibility(View.GONE);//Just to hide it quickly
                                    setVehicleClass(1); //we default to car until the image resolves
                                    applyWheelSelection();
                                    UserVehicle.fetchModel(PSVehicleDetailsEdit.this, vehicle, new ResponseCallback() {
                                        @Override
                                        public void onResponse(JSONObject json, VolleyError error, String message) {
                                            onModelsFetched(json);
                                            updateSaveButton();
                                        }
                                    });
                                }
                            });

                            if (vehicle.getMake() != null) {
                                for (int i = 0, j = makes.size(); i < j; i++) {
                                    if (((String) makes.get(i)).contentEquals(vehicle.getMake())) {
                                        wheelPicker.getFirstWheel().setSelection(i);
                                        break;
                                    }
                                }
                            }

                            ((ImageView) findViewById(R.id.make_pic)).setColorFilter(getColor(R.color.green));
                            findViewById(R.id.make_line).setBackgroundColor(getResources().getColor(R.color.green));

                            makeButton.setVisibility(View.VISIBLE);

                            PassengerUtils.expandAndSwap(wheelViewContainerMake, null, null, null);

                            makeContainer.setEnabled(true);
                            setupWheelTouch();
                        } catch (Exception ex) {
                            Timber.tag("psngr.vehicle").d(ex, "ERROR trying to fetch make");
                            makeContainer.setEnabled(true);
                        }
                    }
                }
            });
        } else {
            makeContainer.setEnabled(true);
        }
    }

    /**
     * In edit mode the save action is hidden, so leaving saves pending changes: a non-bicycle with
     * changes calls actionEdit, which finishes once the server answers. Bicycles and unchanged
     * vehicles finish with RESULT_CANCELED. In the add flow, back finishes with RESULT_OK without
     * saving. Any exception finishes with RESULT_CANCELED.
     */
    @OnClick(R.id.back_container)
    public void backPressed() {
        try {
            if (actionEdit.getVisibility() == View.GONE) {
                UserVehicle userVehicle = UserVehicle.getUserVehicleByID(RealmManager.getThreadRealm(), userVehicleId);

                if (userVehicle == null || userVehicle.getVclass() == null || !userVehicle.getVclass().isBicycle()) {
                    if (hasChanges()) {
                        actionEdit();
                        // The thread Realm opened for the lookup is closed on both exit paths of
                        // edit mode.
                        RealmManager.closeForCurrentThread();
                        return; //Save the changes before leaving
                    }
                }
                setResult(Activity.RESULT_CANCELED);
                finish();
                RealmManager.closeForCurrentThread();
            } else {
                //This is when adding a new vehicle
                setResult(RESULT_OK);
                finish();
            }
        } catch (Exception ex) {
            Timber.tag("psngr.vehicle").d(ex, "ERROR VehicleDetails.backPressed");
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Needs a year and a make. It fetches the models and opens the model wheel, preselected on the
     * current model. Picking a model sets it and fetches the vehicle details and pictures. Without
     * year or make, only the container is re-enabled.
     */
    public void openModelMenu(Integer type) {
        if (vehicle.getYear() != 0 && vehicle.getMake() != null) {
            UserVehicle.fetchModel(this, vehicle, new ResponseCallback() {
                @Override
                public void onResponse(JSONObject json, VolleyError error, String message) {
                    try {
                        models.clear();
                        JSONArray allModels = json.getJSONArray("models");
                        for (int i = 0; i < allModels.length(); i++) {
                            models.add("" + allModels.getString(i));
                        }

                        wheelPicker = new WheelSelector(PSVehicleDetailsEdit.this, wheelViewContainerModel, type, models, new StringSelectionListener() {
                            @Override
                            public void onStringSelected(final String s) {
                                if (s != null) {
                                    vehicle.setModel(s);
                                    fetchVehicleDetails();
                                }
                            }
                        });

                        if (vehicle.getModel() != null) {
                            for (int i = 0, j = models.size(); i < j; i++) {
                                if (((String) models.get(i)).contentEquals(vehicle.getModel())) {
                                    wheelPicker.getFirstWheel().setSelection(i);
                                    break;
                                }
                            }
                        }

                        ((ImageView) findViewById(R.id.model_pic)).setColorFilter(getColor(R.color.green));
                        modelButton.setVisibility(View.VISIBLE);
                        findViewById(R.id.model_line).setBackgroundColor(getResources().getColor(R.color.green));

                        modelContainer.setEnabled(true);
                        PassengerUtils.expandAndSwap(wheelViewContainerModel, null, null, null);
                        setupWheelTouch();
                    } catch (Exception ex) {
                        Timber.tag("psngr.vehicle").d(ex, "ERROR trying to fetch model");
                        modelContainer.setEnabled(true);
                    }
                }
            });
        } else {
            modelContainer.setEnabled(true);
        }
    }

    /**
     * Toggles the country wheel the same way yearPressed toggles the year wheel.
     */
    public void countryPressed() {
        if (wheelViewContainerCountry.getVisibility() == View.GONE || wheelViewContainerCountry.getVisibility() == View.INVISIBLE) {
            countryContainer.setEnabled(false);
            openMenu(6);
            hideKeyboard();
        } else {
            closeMenus();
        }
    }

    /**
     * A make counts as typed when no make list is loaded or the label isn't in it. Matching is
     * exact, so "alpha" against ["Alpha"] is typed.
     */
    public boolean isMakeTyped() {
        if (makes != null && makes.size() > 0) {
            return !makes.contains(makeText.getText().toString());
        }
        return true;
    }

    @OnClick(R.id.delete_button)
    public void deleteButton() {
        AlertDialogs.showAlertDialog(this,
                -1,
                getString(R.string.my_vehicles_delete),
                getString(R.string.my_vehicles_delete_description),
                getString(R.string.delete),
                getString(R.string.Cancel),
                false,
                res -> onDeleteDialogResult(res));
    }

    /**
     * Stores the dismissal for this vehicle id; getVehicleState then returns NONE and the tooltip
     * hides.
     */
    @OnClick(R.id.dismiss_button)
    public void dismissTooltipButtonPressed() {
        PSApplicationClass.getInstance().preferencesManager.setVehicleTooltipDismissed(userVehicleId);
        Realm realm = RealmManager.getThreadRealm();
        updateTooltip(realm);
        RealmManager.closeForCurrentThread();
    }

    /**
     * Unlike isMakeTyped, an empty or missing model list means not typed.
     */
    public boolean isModelTyped() {
        return (models != null) && (models.size() > 0) && !models.contains(modelText.getText().toString());
    }

    /**
     * Checks if the make or model is typed in
     */
    public boolean isUserDefined() {
        // True when either label isn't among the fetched names; actionEdit sends the result as
        // user_defined.
        return isMakeTyped() || isModelTyped();
    }

    @OnClick(R.id.list_drivers)
    public void listDrivers() {
        openDrivers(PSVehicleDriversActivity.Scenario.LIST);
    }

    /**
     * The button flips between wheel and text entry. While the wheel is open, it switches to
     * typing; otherwise it closes the text field and reopens the wheel.
     */
    @OnClick(R.id.make_button)
    public void makeButton() {
        if (wheelViewContainerMake.getVisibility() == View.VISIBLE) {
            editMakeManually();
        } else {
            closeMakeEdit();
            openMakeMenu(1);
        }
    }

    @OnClick(R.id.model_button)
    public void modelButton() {
        if (wheelViewContainerModel.getVisibility() == View.VISIBLE) {
            editModelManually();
        } else {
            closeModelEdit();
            openModelMenu(2);
        }
    }

    /**
     * Applies what child screens return, by request code. These cover new or reset mileage rates
     * (requestCode12035), a picked rate (requestCode12043), the beacon screens (requestCode12039,
     * requestCode12052), odometer readings (requestCode12037), drivers (requestCode12041), and the
     * reports and promo screens (requestCode12042, requestCode12040).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Realm realm = RealmManager.getThreadRealm();

        if (requestCode == AppState.requestCode12035) {
            if (resultCode == RESULT_OK) {
                Bundle extras = intent.getExtras();
                if (extras.containsKey("reset")) {
                    resetMileage = true;
                    resetMileageRates(realm); //Reset UI
                }

                if (extras.containsKey("mileage")) {
                    try {
                        // The returned rate's "rate" string becomes both its min and its max, so
                        // "0.19" gives a fixed 0.19. A listed rate with the same name is removed
                        // before the new id is added and the rows are reloaded.
                        JSONObject mileageRate = new JSONObject(extras.getString("mileage"));
                        MileageRates newRate = JsonUtil.parseJson(mileageRate.toString(), MileageRates.class);
                        float meterRate = Float.parseFloat(mileageRate.getString("rate"));
                        newRate.setMin_value(meterRate);
                        newRate.setMax_value(meterRate);

                        Iterator iterator = mileageRateIds.iterator();
                        while (iterator.hasNext()) {
                            MileageRates existingRate = MileageRates.mileageWithID(realm, (Integer) iterator.next());
                            if (existingRate.getName().contentEquals(newRate.getName())) {
                                iterator.remove();
                                break;
                            }
                        }

                        mileageRateIds.add(newRate.getId());
                        loadMileageRates(realm);
                    } catch (Exception ex) {
                        Timber.tag("psngr.vehicle").d(ex, "ERROR setting vehicle mileage rate");
                    }
                }
            } else if (resultCode == 30) {
                loadMileageRates(realm);
            }
        } else if (requestCode == AppState.requestCode12043) {
            if (resultCode == RESULT_OK) {
                Bundle extras = intent.getExtras();
                if (extras.containsKey("mileageRateId")) {
                    Integer id = extras.getInt("mileageRateId");
                    // An id already listed is ignored. Otherwise it replaces the listed rate with
                    // the same tag and marks the mileage as changed for hasChanges.
                    if (!mileageRateIds.contains(id)) {
                        selectMileageRate(realm, mileageRateIds, id);
                        showMileageRates(realm);
                        mileageChanged = true;
                    }
                }
            }
        } else if ((requestCode == AppState.requestCode12039 && resultCode == RESULT_OK) || requestCode == AppState.requestCode12052) {
            if (screenType == 1) {
                setupVehicle(realm);
            } else {
                Bundle extras = intent != null ? intent.getExtras() : null;
                if (extras != null && extras.containsKey("uuid")) {
                    String uuid = extras.getString("uuid");
                    String name = extras.getString("name");
                    selectedBeacon = new BeaconDevice(0, uuid, name);
                    originalBeacon = selectedBeacon;
                    beaconText.setText(selectedBeacon.getName());
                    beaconPic.setImageResource(2131230955);
                    updateSaveButton();
                } else {
                    selectedBeacon = null;
                    beaconText.setText(null);
                    beaconPic.setImageResource(2131230957);
                    updateSaveButton();
                }
            }
        } else if (requestCode == AppState.requestCode12037 && resultCode == RESULT_OK) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("odometerValue")) {
                // A returned reading is kept for the save. Only the add flow redraws its card
                // here; onResume, which runs after this returns, redraws the stored vehicle's
                // cards.
                odometerEntry = new Entries(extras.getLong("odometerDate"), extras.getFloat("odometerValue"));
                if (screenType != 1) {
                    odometersContainer.removeAllViews();
                    //Added or edited an odometer reading
                    new OdometerCard(realm, this, odometersContainer, userVehicleId, odometerEntry.getValue(), null, new StringSelectionListener() {
                        @Override
                        public void onStringSelected(String callBackVehicleId) {
                            Intent intent = new Intent(PSVehicleDetailsEdit.this, PSOdometerDetailsActivity.class);
                            if (odometerEntry != null) {
                                intent.putExtra("currentValue", odometerEntry.getValue());
                                intent.putExtra("currentDate", odometerEntry.getDate());
                            }
                            startActivityForResult(intent, AppState.requestCode12037);
                        }
                    });
                }
            } else {
                if (screenType != 1) { // Activity result for add vehicle flow
                    odometerEntry = null;
                    odometersContainer.removeAllViews();
                    new OdometerCard(realm, this, odometersContainer, userVehicleId, 0.0F, null, new StringSelectionListener() {
                        @Override
                        public void onStringSelected(String callBackVehicleId) {
                            addOdometer();
                        }
                    });
                } else {
                    showOdometers(UserVehicle.getUserVehicleByID(realm, userVehicleId));
                }
            }
        } else if (requestCode == AppState.requestCode12041 && resultCode == RESULT_OK) {
            updateDriversText(realm);
            updateTooltip(realm);
        } else if (requestCode == AppState.requestCode12042 || requestCode == AppState.requestCode12040) {   //Returned from the periodic reports or the enterprise promo
            updateTooltip(realm);
        }

        // After any return from the beacon setup screen, the user's beacons are refetched, and the
        // beacon manager is restarted once they arrive.
        if (requestCode == AppState.requestCode12039) {
            BeaconDevice.fetchUserBeacons(PSVehicleDetailsEdit.this, value -> BeaconBluetoothService.getInstance().startBeaconManager());
        }
        RealmManager.closeForCurrentThread();
    }

    @Override
    public void onBackPressed() {
        backPressed();
    }

    /**
     * Rebuilds the activity for the new configuration, then applies that configuration to the base
     * context.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        recreate();
        PassengerUtils.applyConfiguration(getBaseContext(), newConfig);
    }

    /**
     * The layout must be set before ButterKnife binds the fields, and setupViews runs last because
     * it uses those fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vehicle_edit);

        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Set up the views
        setupViews();
    }

    /**
     * Runs for both screen types; when no id-0 vehicle exists, nothing is deleted.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        deleteTemporaryVehicle();
    }

    /**
     * Commits any pending wheel or typed value before the screen is covered, for example when
     * another screen opens.
     */
    @Override
    protected void onPause() {
        super.onPause();
        closeMenus();
    }

    /**
     * Runs only with an authentication token. It shows a pending save confirmation, reloads the
     * image from Realm, and redraws the pictures and odometer cards. A bicycle without its own
     * image shows the class icon tinted; everything else is untinted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (PSApplicationClass.getInstance().preferencesManager.getAuthenticationToken(this) != null) {

            usingDefaultIcon = false;

            if (PSApplicationClass.getInstance().userToken != null) {
                AlertDialogs.showReportSavedDialog(this, PSApplicationClass.getInstance().userToken);
                PSApplicationClass.getInstance().userToken = null;
            }

            Realm realm = RealmManager.getThreadRealm();
            UserVehicle userVehicle = UserVehicle.getUserVehicleByID(realm, userVehicleId);
            if (userVehicle != null) {
                image = userVehicle.getImage();
                carPicUrl = userVehicle.getImage();


                if (carPicUrl == null && userVehicle.getVclass() != null && userVehicle.getVclass().isBicycle()) {
                    VehicleClass defaultClass = realm.where(VehicleClass.class).equalTo("id", "10").findFirst();// 10 is the bicycle class id
                    if (defaultClass != null) {
                        carPicUrl = defaultClass.getIcon();
                        usingDefaultIcon = true;
                    }
                }

                carPicAdapter.setTintEnabled(usingDefaultIcon);
                showCarPics(vehicle);
                showOdometers(userVehicle);
            }
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * Acts only while no beacon name is shown. Users who own beacons pick one from their list;
     * others go to the beacon setup screen. Each path uses its own request code.
     */
    @OnClick(R.id.beacon_text)
    public void pressedBeacon() {
        boolean empty = beaconText.getText() == null || beaconText.getText().length() == 0;
        if (!empty) {
            return;
        }
        boolean ownsBeacons = BeaconDevice.ownsBeacons(RealmManager.getThreadRealm());
        RealmManager.closeForCurrentThread();
        if (ownsBeacons) {
            Intent intent = new Intent(this, PSUserBeaconsActivity.class);
            intent.putExtra("vehicle_id", userVehicleId);
            startActivityForResult(intent, AppState.requestCode12052);
        } else {
            Intent intent = new Intent(this, PSBeaconMainActivity.class);
            intent.putExtra("vehicle_id", userVehicleId);
            startActivityForResult(intent, AppState.requestCode12039);
        }
    }

    public void makePressed() {             //Make menu
        if (wheelViewContainerMake.getVisibility() == View.GONE || wheelViewContainerMake.getVisibility() == View.INVISIBLE) {
            makeContainer.setEnabled(false);
            openMenu(1);
            hideKeyboard();
        } else {
            closeMenus();
        }
    }

    /**
     * Runs the tooltip's action for the current state: the reports list for REPORTS, adding
     * drivers for DRIVERS, the promo screen for TEAM, and beacon conversion for CONVERT_BEACON.
     */
    @OnClick(R.id.tooltip_contents_container)
    public void tooltipPressed() {
        Realm realm = RealmManager.getThreadRealm();
        VehicleState state = getVehicleState(realm);
        switch (state) {
            case NONE:
                break;
            case REPORTS:
                startActivityForResult(new Intent(this, PSPeriodicReportsListActivity.class), AppState.requestCode12042);
                overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
                break;
            case DRIVERS:
                addDrivers();
                break;
            case TEAM:
                startActivityForResult(new Intent(this, PSEnterprisePromoActivity.class), AppState.requestCode12040);
                break;
            case CONVERT_BEACON:
                convertBeacon();
                break;
        }
        RealmManager.closeForCurrentThread();
    }

    public void modelPressed() {             //Model menu
        if (wheelViewContainerModel.getVisibility() == View.GONE || wheelViewContainerModel.getVisibility() == View.INVISIBLE) {
            modelContainer.setEnabled(false);
            openMenu(2);
            hideKeyboard();
        } else {
            closeMenus();
        }
    }

    /**
     * With no make there are no models to choose, so only the container is re-enabled. A typed
     * make goes straight to manual model entry, and a listed make opens the wheel.
     */
    public void openModelOrEdit(Integer type) {
        if (makeText != null && !makeText.getText().toString().isEmpty()) {
            if (isMakeTyped()) {
                editModelManually();
                return;
            }
            openModelMenu(type);
        } else {
            modelContainer.setEnabled(true);
        }
    }

    public void ownershipPressed() {             //Manage designation menu
        if (wheelViewContainerOwnership.getVisibility() == View.GONE || wheelViewContainerOwnership.getVisibility() == View.INVISIBLE) {
            ownershipContainer.setEnabled(false);
            openMenu(7);
            hideKeyboard();
        } else {
            closeMenus();
        }
    }

    /**
     * Clearing first lets loadMileageRates rebuild the list from the vehicle's stored rates or the
     * defaults.
     */
    public void resetMileageRates(Realm realm) {
        mileageRateIds.clear();
        loadMileageRates(realm);
    }

    /**
     * Removes the wheel views from all five containers; the containers' visibility is left to the
     * collapse calls.
     */
    public void clearWheels() {
        wheelViewContainerYear.removeAllViews();
        wheelViewContainerMake.removeAllViews();
        wheelViewContainerModel.removeAllViews();
        wheelViewContainerCountry.removeAllViews();
        wheelViewContainerOwnership.removeAllViews();
    }
}
