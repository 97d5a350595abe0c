/*
 * Builds one row in a list of mileage rates and appends it to the caller's LinearLayout. The
 * constructor inflates the mileage_container layout, fills its name, value and vehicle texts and
 * icons from a MileageRates object, and wires three click handlers. Tapping the rate info reports
 * "rate_selected" to the listener. Tapping delete asks for confirmation, reloads the rate from the
 * thread Realm by its stored id, deletes it and reports "reset" when the response callback
 * arrives. Tapping the vehicles area reloads the rate and opens PSLinkMileageRatesActivity with
 * its JSON; the delete and vehicles handlers close the thread Realm when done.
 */
package nl.syvemex.passenger.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.VolleyError;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSLinkMileageRatesActivity;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.model.vehicle.Vehicle;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONObject;

public class MileageRateView
{
    TextView nameView;
    TextView valueView;
    TextView vehiclesView;
    ImageView deleteView;
    ImageView picView;

    /**
     * Kept so the click handlers can reload the rate from Realm at click time instead of holding
     * on to the MileageRates object passed in; getRateId also returns it.
     */
    private Integer rateId = null;

    private final Activity activity;
    private View containerView;
    private ConstraintLayout rateInfoContainer = null;
    private LinearLayout vehiclesContainer = null;

    /**
     * Instantiates a new mileage rate view and adds it to the given layout.
     *
     * @param activity the activity
     */
    public MileageRateView(final Activity activity, LinearLayout containerLayout, MileageRates rate, boolean allowDeletion, boolean allowVehicles, StringSelectionListener listener) {
        this.activity = activity;
        this.rateId = rate.getId();

        if( containerView == null) {
            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the row joins the screen only through the addView call
            // at the end of this block.
            containerView = (View) inflater.inflate(R.layout.mileage_container, null);
            rateInfoContainer = containerView.findViewById(R.id.rate_info_container);
            vehiclesContainer = containerView.findViewById(R.id.vehicles_container);
            containerView.setId(1990);
            nameView = containerView.findViewById(R.id.name);
            valueView = containerView.findViewById(R.id.value);
            vehiclesView = containerView.findViewById(R.id.vehicles);
            deleteView = containerView.findViewById(R.id.delete);
            picView = containerView.findViewById(R.id.pic);

            // A rate with visibility 2 and a team shows the team name after the rate name, e.g.
            // "Standard" with team "Sales" becomes "Standard / Sales", and gets a different icon
            // from every other rate.
            if (rate.visibility() == 2 && rate.getTeam() != null) {
                nameView.setText(rate.getName() + " / " +rate.getTeam().getName());
                picView.setImageResource(2131231285);
            } else {
                nameView.setText(rate.getName());
                picView.setImageResource(2131230981);
            }
            // Joins the localized value and unit with a slash, e.g. value "0.19" and unit "km"
            // give "0.19/km".
            valueView.setText(rate.localizedDisplayValue(activity) + "/" + rate.getLocalizedUnit() );

            // Three cases for the vehicle text: a null or empty id list shows the assign prompt,
            // more than one id shows the count, e.g. 3 ids give "3 " plus the plural string, and
            // exactly one id is looked up in Realm.
            if( rate.getVehicle_ids() != null && rate.getVehicle_ids().size() > 0) {
                if( rate.getVehicle_ids().size() > 1) {
                    vehiclesView.setText(rate.getVehicle_ids().size() +" " + activity.getString(R.string.vehicles_plural));
                } else {
                    // If the single id is not found in Realm, the text falls back to "1 " plus the
                    // plural string.
                    UserVehicle uv = UserVehicle.vehicleWithID(RealmManager.getThreadRealm(), rate.getVehicle_ids().get(0));
                    if( uv != null) {
                        String title = "";
                        Vehicle vehicle = uv.getVehicle();
                        // With a linked Vehicle the title is the optional license, then make and
                        // model, e.g. "AB-12 Make Model"; without one it is the vehicle class's
                        // localized name, or stays empty when there is no class.
                        if( vehicle != null) {
                            if( uv.getLicense() != null)
                                title += uv.getLicense() + " ";
                            title += uv.getVehicle().getMake() + " " + uv.getVehicle().getModel();
                        } else {
                            if( uv.getVclass() != null) {
                                title = uv.getVclass().localizedName(activity);
                            }
                        }
                        vehiclesView.setText(title);
                    } else {
                        vehiclesView.setText("1 " + activity.getString(R.string.vehicles_plural));
                    }
                }
                ImageView vehicle_pic = containerView.findViewById(R.id.pic_vehicle);
                // The travel mode is upper-cased before the icon lookup, the same way in both
                // branches.
                vehicle_pic.setImageResource(PassengerUtils.getTravelModeIcon(rate.getTravel_mode().toUpperCase()));
            } else {
                vehiclesView.setText(activity.getString(R.string.mileage_rate_assign_vehicles));
                ImageView vehicle_pic = containerView.findViewById(R.id.pic_vehicle);
                vehicle_pic.setImageResource(PassengerUtils.getTravelModeIcon(rate.getTravel_mode().toUpperCase()));
            }

            // The delete icon is made visible only when deletion is allowed and the rate's
            // visibility is not 3; otherwise it keeps the visibility set in the layout.
            if( rate.visibility() != 3) {
                if( allowDeletion) {
                    deleteView.setVisibility(View.VISIBLE);
                }
            }

            rateInfoContainer.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // The listener is optional; when it is null, taps on the rate info do nothing.
                    if( listener != null) {
                        listener.onStringSelected("rate_selected");
                    }
                }
            });

            deleteView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    String subtitle = activity.getString(R.string.mileage_rate_delete_subtitle);

                    // Rates with visibility 2 get the team-specific warning text instead of the
                    // default one.
                    if( rate.visibility() == 2) {
                        subtitle = activity.getString(R.string.mileage_rate_team_delete_subtitle);
                    }

                    AlertDialogs.showAlertDialog(activity,2131231434,
                            activity.getString(R.string.mileage_rate_delete_title), subtitle,
                            activity.getString(R.string.delete),
                            activity.getString(R.string.Cancel), false,
                            new StringSelectionListener() {
                                @Override
                                public void onStringSelected(String choice) {
                                    // Only a choice containing "yes" goes on to delete; any other
                                    // answer leaves the rate untouched.
                                    if( choice.contains("yes")) {
                                        try {
                                            // The rate is fetched again by id at confirmation
                                            // time. If the lookup or the delete throws, the error
                                            // is logged and the listener is not told. Once the
                                            // callback runs, "reset" is sent whatever the error or
                                            // status.
                                            MileageRates.mileageWithID(RealmManager.getThreadRealm(), rateId).deleteMileageRate(activity, new ResponseCallback() {
                                                @Override
                                                public void onResponse(JSONObject data, VolleyError error, String status) {

                                                    if( listener != null) {
                                                        listener.onStringSelected("reset");
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            Log.e("", "error deleting mileage rate:" + e.getMessage());
                                        } finally {
                                            // Closes the thread Realm as soon as deleteMileageRate
                                            // returns, which can be before its response callback
                                            // runs.
                                            RealmManager.closeForCurrentThread();
                                        }
                                    }
                                }
                            });
                }
            });

            // The vehicles area is shown and clickable only when vehicles are allowed; otherwise
            // it is GONE and takes no space in the row.
            if( allowVehicles) {
                vehiclesContainer.setVisibility(View.VISIBLE);
                vehiclesContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Reloads the rate by id so the extras below reflect what is stored in
                        // Realm when the user taps.
                        MileageRates mileageRate = MileageRates.mileageWithID(RealmManager.getThreadRealm(), rateId);
                        JSONObject mileageData = mileageRate.createMileageRateJson(false);
                        JSONObject ids = mileageRate.getUserVehicleIds();

                        Intent i = new Intent(activity, PSLinkMileageRatesActivity.class);
                        // The rate is sent to the next screen as JSON strings: "mileage" from
                        // createMileageRateJson(false), "ids" from getUserVehicleIds, plus the
                        // numeric "id".
                        i.putExtra("mileage", mileageData.toString());
                        i.putExtra("ids", ids.toString());
                        i.putExtra("id", mileageRate.getId());
                        activity.startActivity(i);
                        // The Realm is closed only after both JSON strings and the id have been
                        // copied into the intent.
                        RealmManager.closeForCurrentThread();
                    }
                });
            } else {
                vehiclesContainer.setVisibility(View.GONE);
            }

            if( containerView != null) {
                containerLayout.addView(containerView);
            }
        }
    }

    /**
     * Gets rate id.
     *
     * @return the rate id
     */
    public Integer getRateId() {
        return rateId;
    }

    /**
     * Gets the container view.
     *
     * @return the container view
     */
    public View getContainerView() {
        // Returns the inflated row, which the constructor has already added to the container
        // layout.
        return containerView;
    }
}
