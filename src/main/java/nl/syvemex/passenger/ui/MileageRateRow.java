/*
 * Shows one mileage rate in an editable list, or a placeholder row for picking one of several
 * rates from a wheel. The constructor turns the given rate list into ids and sorted names,
 * inflates the row, and then either binds the rate through bindRate or sets up the picker.
 * openWheel and closeWheel expand and collapse the wheel, and setRate rebinds the row later.
 * Results go to one StringSelectionListener as strings: "delete===" plus a name, "reset" after a
 * vehicle is unlinked, "disable" and "enable" around wheel touches, or a picked rate's JSON.
 */
package nl.syvemex.passenger.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.stream.Collectors;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSAddMileageRate;
import nl.syvemex.passenger.activities.PSMileageRateDetails;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.TimelineCache;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONObject;

import timber.log.Timber;

public class MileageRateRow {
    View container;
    LinearLayout wheelContainer;
    WheelSelector wheel;
    TextView nameView;
    TextView valueView;
    RelativeLayout tagsContainer;
    TextView tagView;
    /**
     * Integer ids of the given rates, in the caller's order. openWheel walks this list to map a
     * picked name back to a rate.
     */
    ArrayList rateIds = new ArrayList<>();
    /**
     * Rate names in alphabetical order. The wheel shows them in this order, and preselection uses
     * indexes into this list.
     */
    ArrayList rateNames = new ArrayList<>();
    StringSelectionListener listener;
    private Activity activity;
    ImageView deleteButton;
    ProgressBar spinner;
    Integer vehicleId;
    private MileageRates rate;

    public MileageRateRow(Activity activity, LinearLayout container, MileageRates rate, Integer vehicleId,
                          final ArrayList rateIds, final boolean editable, final StringSelectionListener listener) {
        this.activity = activity;
        // The rateIds parameter holds MileageRates objects, not ids. Only their ids are kept in
        // the field, and the names are read from the same parameter below.
        this.rateIds = new ArrayList<Integer>((Collection) rateIds.stream().map(rates1 -> ((MileageRates) rates1).getId()).collect(Collectors.toList()));
        this.vehicleId = vehicleId;
        // A managed rate is copied out of its own Realm (copyFromRealm) before being stored; an unmanaged
        // one is kept as given.
        if (rate != null && rate.isManaged())
            this.rate = (MileageRates) rate.getRealm().copyFromRealm(rate);
        else
            this.rate = rate;
        this.listener = listener;
        if (this.rateIds != null) {
            Iterator it = rateIds.iterator();
            while (it.hasNext()) {
                MileageRates rates = (MileageRates) it.next();
                rateNames.add(rates.getName());
            }
            Collections.sort(rateNames);
        }

        if (this.container == null) {

            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.container = vi.inflate(R.layout.edit_mileage_container, null);
            this.container.setId(1990);
            nameView = this.container.findViewById(R.id.mileage_name);
            valueView = this.container.findViewById(R.id.mileage_value);
            tagView = this.container.findViewById(R.id.tag);
            tagsContainer = this.container.findViewById(R.id.tags_container);
            deleteButton = this.container.findViewById(R.id.delete);
            spinner = this.container.findViewById(R.id.spinner);
            spinner.setVisibility(View.GONE);
            wheelContainer = this.container.findViewById(R.id.wheelViewContainerMileages);

            if (this.rate != null) {
                bindRate(editable);
            } else {
                // Without a rate the row acts as a picker. The name line shows how many rates are
                // available, the value line shows a select prompt, and the delete button is reused
                // as a dropdown arrow.
                nameView.setText(activity.getString(R.string.mileage_rates_standard_available, rateIds.size()));
                valueView.setText(activity.getString(R.string.vehicle_mileage_rate_select));
                tagsContainer.setVisibility(View.GONE);
                deleteButton.setVisibility(editable ? View.VISIBLE : View.GONE);
                deleteButton.setImageResource(R.drawable.dropdowndark);
                // Offset scales with AppState.density; at 2.0 it moves 28 px.
                deleteButton.setTranslationX(14 * AppState.density);

                if (editable) {
                    // Both the arrow and the whole row toggle the wheel. A read-only row gets no
                    // listener here.
                    deleteButton.setOnClickListener(toggleListener);
                    this.container.setOnClickListener(toggleListener);
                }
            }

            // Runs after both branches, so a read-only row hides the button even when bindRate
            // made it visible.
            if (!editable)
                deleteButton.setVisibility(View.GONE);
            if (this.container != null)
                container.addView(this.container);
        }
    }

    /**
     * This field is declared after the constructor, but instance field initializers run before the
     * constructor body, so it is already set when the constructor and bindRate attach it.
     */
    private View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (wheelContainer.getVisibility() == View.GONE || wheelContainer.getVisibility() == View.INVISIBLE) {
                openWheel();
            } else {
                closeWheel();
            }
        }
    };

    /**
     * Fills the row from the rate field: name, localized value per unit, and a tag line. A rate
     * whose visibility() is not 3 gets a delete handler and, when editable, a row tap that opens
     * the editor. Visibility 3 turns the button into a wheel toggle. An exception while binding is
     * logged and can leave the row partly filled.
     */
    private void bindRate(final boolean editable) {
        try {
            nameView.setText(rate.getName());
            valueView.setText(rate.localizedDisplayValue(activity) + "/" + rate.getUnit());
            tagsContainer.setVisibility(View.VISIBLE);
            // A null tag or the wildcard "*" is shown as the formatted any-mode text, using the
            // lower-cased travel mode.
            if (rate.getTag() != null && !rate.getTag().contentEquals("*"))
                tagView.setText(rate.getTag());
            else
                tagView.setText(activity.getString(R.string.mileage_rate_any_formatted, rate.getTravel_mode().toLowerCase()));

            if (rate.visibility() != 3) {
                if (editable)
                    container.setOnClickListener(editListener);

                // Moves the button down by 10 density units, which is 20 px at density 2.0.
                deleteButton.setTranslationY(10 * AppState.density);
                deleteButton.setVisibility(View.VISIBLE);

                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // A rate with id 0, or one not linked to this vehicle, goes back to
                            // the caller as "delete===" plus its name. Only a saved rate linked to
                            // this vehicle is unlinked here through the server.
                            if (rate.getId() != 0) {

                                if (!rate.getVehicle_ids().contains(vehicleId)) {
                                    listener.onStringSelected("delete===" + rate.getName());
                                } else {

                                    try {
                                        // The spinner replaces the button while the request runs.
                                        // On success neither one is switched back here.
                                        deleteButton.setVisibility(View.GONE);
                                        spinner.setVisibility(View.VISIBLE);

                                        // remove vehicle from rate
                                        JSONObject rateInfo = rate.createMileageRateJson(false);

                                        ArrayList<Integer> rateList = new ArrayList<>();
                                        Integer tmp;
                                        // Builds the vehicle list without this vehicle, comparing
                                        // with intValue so the Integers are compared by value. For
                                        // example, ids [4, 7] with vehicle 7 send [4].
                                        for (Integer id : rate.getVehicle_ids()) {
                                            tmp = id;
                                            if (tmp.intValue() != vehicleId.intValue())
                                                rateList.add(tmp);
                                        }

                                        MileageRates.updateMileageRate(activity, rate.getId(), rateInfo, rateList, new ResponseCallback() {
                                            @Override
                                            public void onResponse(JSONObject response, VolleyError error, String message) {
                                                // A failed request restores the button.
                                                if (response != null && error == null) {

                                                    try {
                                                        // The success steps run in a fixed order: clear
                                                        // cached timelines, store the returned
                                                        // user_vehicles, refetch the user's mileage rates,
                                                        // and only then send "reset". The caller therefore
                                                        // reacts after fresh data is stored, whatever the
                                                        // fetch returned.
                                                        TimelineCache.getInstance().invalidateAllTimeline();
                                                        UserVehicle.updateUserVehiclesFromArray(activity, response.getJSONArray("user_vehicles"), false, new StringSelectionListener() {
                                                            @Override
                                                            public void onStringSelected(String string) {
                                                                // reload mileage rates
                                                                MileageRates.fetchUserMileageRates(activity, new ResponseCallback() {
                                                                    @Override
                                                                    public void onResponse(JSONObject response, VolleyError error, String message) {

                                                                        if (listener != null)
                                                                            listener.onStringSelected("reset");
                                                                    }
                                                                });

                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        // A missing user_vehicles array ends here, leaving
                                                        // the spinner showing and sending no reset.
                                                        Log.e("", "error unlinking file");
                                                    }
                                                } else {
                                                    spinner.setVisibility(View.GONE);
                                                    deleteButton.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });

                                    } catch (Exception e) {
                                        Log.e("", "error updating mileage rate:" + e.getMessage());
                                    }

                                }

                            } else {
                                if (listener != null)
                                    listener.onStringSelected("delete===" + rate.getName());
                            }
                        } catch (Exception e) {
                            Log.e("", "error trying to change country:" + e.getMessage());
                        }
                    }
                });
            } else {
                // For visibility 3 the button becomes the same dropdown arrow as the picker row,
                // shifted right by 14 density units. A row tap goes to editListener, which opens
                // the details screen.
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setImageResource(R.drawable.dropdowndark);
                deleteButton.setTranslationX(14 * AppState.density);
                deleteButton.setOnClickListener(toggleListener);
                container.setOnClickListener(editListener);

            }

        } catch (Exception e) {
            Timber.tag("psngr.mileagerate").d(e, "ERROR updateMileageRates");
        }
    }

    /**
     * Collapses the wheel container. The callback drops the wheel and removes its views, so the
     * next openWheel builds a new WheelSelector.
     */
    public void closeWheel() {
        PassengerUtils.collapseAndSwap(wheelContainer, null, null, new StringSelectionListener() {
            @Override
            public void onStringSelected(String string) {
                wheel = null;
                wheelContainer.removeAllViews();
            }
        });

    }

    public void openWheel() {
        // With no rates nothing opens. attachWheelTouch then finds no wheel and does nothing.
        if (rateIds != null && rateIds.size() > 0) {

            wheel = new WheelSelector(activity, wheelContainer, 0, rateNames, new StringSelectionListener() {
                @Override
                public void onStringSelected(String string) {

                    // A pick is matched by name against each id in rateIds, with each rate read
                    // from the thread Realm. The first match updates the texts and sends its JSON,
                    // so with duplicate names the earliest id wins. The rate field itself stays
                    // unchanged.
                    if (string != null) {

                        Realm realm = RealmManager.getThreadRealm();

                        for (Integer id : (ArrayList<Integer>) rateIds) {
                            MileageRates rate = MileageRates.mileageWithID(realm, id);
                            if (rate != null && rate.getName() != null && rate.getName().contentEquals(string)) {
                                nameView.setText(rate.getName());
                                valueView.setText(rate.localizedDisplayValue(activity) + "/" + rate.getUnit());
                                JSONObject responseDict = rate.createMileageRateJson();
                                listener.onStringSelected(responseDict.toString());
                                break;
                            }
                        }
                        RealmManager.closeForCurrentThread();
                    }
                }
            });
            // Preselects the current rate only if its id is in rateIds. The position comes from
            // the sorted names: with names [Bike, Car] and a rate named Car, position 1 is
            // selected.
            if (rate != null) {
                for (int i = 0; i < rateIds.size(); i++) {

                    if (((Integer) rateIds.get(i)) == rate.getId()) {
                        wheel.getFirstWheel().setSelection(rateNames.indexOf(rate.getName()));
                        break;
                    }

                }
            }

            PassengerUtils.expandAndSwap(wheelContainer, null, null, null);
        }

        attachWheelTouch();
    }

    /**
     * Row tap for a bound rate. With the wheel hidden, it clears cached timelines, then opens
     * PSMileageRateDetails for visibility 3, or PSAddMileageRate only when the current user's id
     * string equals the owner's id; other users get no response. With the wheel shown, the tap
     * closes it.
     */
    private View.OnClickListener editListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (rate != null) {

                if (wheelContainer.getVisibility() == View.GONE || wheelContainer.getVisibility() == View.INVISIBLE) {
                    TimelineCache.getInstance().invalidateAllTimeline();
                    if (rate.visibility() == 3) {
                        Intent intent = new Intent(activity, PSMileageRateDetails.class);
                        intent.putExtra("id", rate.getId());
                        activity.startActivity(intent);
                    } else {
                        PSUser user = PSUser.current(RealmManager.getThreadRealm(), activity);
                        if (user != null && user.getId() != null && user.getId().equals(Integer.toString(rate.getOwner().getId()))) {
                            Intent intent = new Intent(activity, PSAddMileageRate.class);
                            intent.putExtra("id", rate.getId());

                            // The editor still opens if the rate JSON cannot be built, carrying
                            // only the id and the vehicle.
                            try {
                                JSONObject responseDict = rate.createJSONMileageRatesForUserVehicleUpdate();
                                intent.putExtra("mileage", responseDict.toString());
                            } catch (Exception e) {
                                Log.e("", "error trying to get json object:" + e.getMessage());
                            }

                            if (vehicleId != null) {
                                intent.putExtra("vehicleID", vehicleId);
                            }

                            // Started for a result under AppState.requestCode12034, so the result
                            // comes back to this activity.
                            activity.startActivityForResult(intent, AppState.requestCode12034);
                        }
                    }
                } else {
                    closeWheel();
                }
            }
        }
    };

    /**
     * Stores the new rate as given, without the copyFromRealm step the constructor uses, and
     * rebinds it. bindRate replaces the earlier click listeners. A null rate leaves the old texts
     * on screen.
     */
    public void setRate(MileageRates newMileage, final boolean editable) {
        this.rate = newMileage;

        if (this.rate != null)
            bindRate(editable);
        // Hides the button again after bindRate made it visible, following the constructor's
        // read-only rule.
        if (this.rate != null && !editable)
            deleteButton.setVisibility(View.GONE);
    }

    public void attachWheelTouch() {
        //Scrolling wheel should disable scrolling
        if (wheelContainer != null) {

            if (wheel != null && wheel.getFirstWheel() != null) {
                wheel.getFirstWheel().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // Touch down sends "disable" and touch up sends "enable", so the listener
                        // must not be null once the wheel exists.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            listener.onStringSelected("disable");
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            listener.onStringSelected("enable");
                        }
                        // Returning false leaves the touch unconsumed, so the wheel still scrolls.
                        return false;
                    }
                });
            }
        }
    }

}
