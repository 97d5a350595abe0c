/*
 * Shows the summary of a finished trip. onCreate reads a trip ID, travel time and distance from
 * the launching Intent and loads the trip from the thread's Realm. It then fills the bound views
 * with the destination, time, distance, travel mode, expenses, emissions, and a second line naming
 * the transit lines or vehicle. Units switch to miles for imperial countries and to pounds of CO2
 * for the US. A rate-the-app prompt may appear; tapping it records the rating and closes the
 * screen, while the exit button just finishes.
 */
package nl.syvemex.passenger.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Realm;
import io.realm.RealmList;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.Step;
import nl.syvemex.passenger.model.trip.TravelMode;
import nl.syvemex.passenger.model.trip.TripStep;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.utils.PassengerUtils;

import timber.log.Timber;

public class PSCheckedOutActivity extends Activity {

    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.time_value)
    TextView time;
    @BindView(R.id.connection)
    TextView connection;
    @BindView(R.id.connection2)
    TextView connection2;
    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.summary_title)
    TextView summaryTitle;
    @BindView(R.id.exit)
    Button exit;
    @BindView(R.id.distance_value)
    TextView distance;
    @BindView(R.id.emissions_value)
    TextView emissions;
    @BindView(R.id.expenses_value)
    TextView expenses;
    @BindView(R.id.expenses)
    TextView expensesCurrency;
    @BindView(R.id.emissions)
    TextView emissionsType;
    @BindView(R.id.time_traveled)
    TextView timeTraveled;
    @BindView(R.id.distance_traveled)
    TextView distanceTraveled;
    @BindView(R.id.kilometers)
    TextView kilo;

    /**
     * Loaded in onCreate from the Intent's id extra; when the lookup finds nothing, only an error
     * is logged.
     */
    PSTrip trip;
    /**
     * Time and distance come from the caller's extras rather than being recomputed from the trip;
     * the distance is shown with one decimal.
     */
    String travelTime;
    Double travelDistance;



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // recreate() rebuilds the activity so onCreate runs again under the new configuration,
        // which is then applied to the base context.
        this.recreate();
        PassengerUtils.applyConfiguration(getBaseContext(), newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checked_out);
        // Must follow setContentView: binding looks up the @BindView views in the inflated layout
        // and throws if one is missing.
        ButterKnife.bind(this);
        Realm realm = RealmManager.getThreadRealm();
        Bundle extras = getIntent().getExtras();
        // Without extras or an id key the screen has nothing to show, so it closes right away
        // through onExitPressed.
        if (extras != null && extras.containsKey("id")) {
            trip = PSTrip.getTripByID(realm, extras.getString("id"));
            travelTime = extras.getString("time");
            // Bundle.getDouble returns 0.0 when the distance key is absent, so a missing distance
            // is treated as 0.
            travelDistance = extras.getDouble("distance");

            if (trip != null) {
                prepare();
                // Any exception while filling the views is only logged at debug level, leaving the
                // rest of the views as the layout defines them.
                try {
                    if (trip != null && trip.getDestination() != null && trip.getDestination().getName() != null) {
                        location.setText(trip.getDestination().getName());
                    } else {
                        // Trips without a named destination show the roaming title instead.
                        location.setText(this.getString(R.string.trip_roaming_title));
                    }
                    // For imperial countries only the unit label changes to MILES; the distance
                    // number itself is shown as it was passed in.
                    if (PassengerUtils.isImperialCountry(realm, this)){
                        ((TextView)findViewById(R.id.kilometers)).setText("MILES");
                    }
                    time.setText(travelTime);
                    distance.setText(PassengerUtils.formatOneDecimal(travelDistance));

                    pic.setImageResource(PassengerUtils.getTravelModeIcon(trip.getUserVehicleIconKey()));
                    connection.setText(trip.getTravel_mode());
                    connection.setTextColor(getResources().getColor(PassengerUtils.getTravelModeColor(trip.getTravel_mode())));
                    connection2.setTextColor(getResources().getColor(PassengerUtils.getTravelModeColor(trip.getTravel_mode())));

                    // A missing expense or a value of exactly 0 shows a dash; otherwise the
                    // currency symbol is put directly in front of the raw value.
                    if (trip.getMileage_expenses() == null || trip.getMileage_expenses().getValue() == 0){
                        expenses.setText("-");
                    } else {
                        expenses.setText(ExpenseTagUtils.currencySymbol(this, trip.getMileage_expenses().getCurrency()) + trip.getMileage_expenses().getValue());
                    }
                    // The currency code is filled in whenever an expense object exists, even when
                    // its value is 0 and the amount shows a dash.
                    if (trip.getMileage_expenses() != null) {
                        expensesCurrency.setText(trip.getMileage_expenses().getCurrency());
                    }
                    // Emissions are converted to the user's weight unit before formatting; missing
                    // stats or zero emissions show a plain 0.
                    if (trip.getStats() == null || trip.getStats().getEmissions() == 0) {
                        emissions.setText("0");
                    } else {
                        emissions.setText(PassengerUtils.formatOneDecimal(ExpenseTagUtils.convertWeightForUser(realm, this, Double.valueOf(trip.getStats().getEmissions()))));
                    }

                    // The CO2 unit label depends only on this US check, independent of the
                    // imperial check used for the distance label.
                    if (PassengerUtils.isUsCountry(realm, this)) {
                        emissionsType.setText(Html.fromHtml(this.getString(R.string.co2_pounds)));
                    } else {
                        emissionsType.setText(Html.fromHtml(this.getString(R.string.co2_kilograms)));
                    }

                    // On tap, the prompt opens app rating, marks the app as rated, stores the tap
                    // time and closes this summary.
                    if (PassengerUtils.shouldShowRatePrompt(this)){
                        findViewById(R.id.rate_app_prompt_container).setVisibility(View.VISIBLE);
                        findViewById(R.id.rate_app_prompt_container).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PassengerUtils.rateApp(PSCheckedOutActivity.this);
                                PSApplicationClass.getInstance().preferencesManager.setRated(PSCheckedOutActivity.this, true);

                                // The alert time is stored as whole seconds since the epoch,
                                // written as a string.
                                long unixTime = System.currentTimeMillis() / 1000L;
                                PSApplicationClass.getInstance().preferencesManager.setAlertTime(PSCheckedOutActivity.this, "" + unixTime);
                                finish();
                            }
                        });
                    }
                    if (trip.travelMode() == TravelMode.TRANSIT) {
                        RealmList<Step> steps = trip.getRoute().getSteps();
                        // A route with no steps falls back to the generic public transport label.
                        if (!steps.isEmpty()) {
                            // Join the line names of the transit steps, e.g. "Line A - Line B"
                            String connections = "";
                            // Line names are collected only when the route has more than one step,
                            // so a single-step route leaves connections empty and shows the
                            // generic label; steps of other travel modes are skipped, and a line's
                            // name is preferred over its short name.
                            if (steps.size() > 1) {
                                for (int i = 0; i < steps.size(); ++i) {
                                    if (steps.get(i).travelMode() == TravelMode.TRANSIT) {
                                        if (!(connections.trim().isEmpty())) {
                                            connections += " - ";
                                        }
                                        if (steps.get(i).getTransit_details() != null && steps.get(i).getTransit_details().getLine() != null) {
                                            if (steps.get(i).getTransit_details().getLine().getName() != null) {
                                                connections += steps.get(i).getTransit_details().getLine().getName();
                                            } else if (steps.get(i).getTransit_details().getLine().getShort_name() != null) {
                                                connections += steps.get(i).getTransit_details().getLine().getShort_name();
                                            }
                                        }
                                    }
                                }
                            }
                            // Joined text over 30 characters, or no text at all, is replaced by
                            // the generic public transport label.
                            if (connections.length() > 30 || connections.trim().isEmpty()) {
                                connection2.setText(getString(R.string.public_transport));
                            } else {
                                connection2.setText(connections);
                            }
                        } else {
                            connection2.setText(getString(R.string.public_transport));
                        }
                    } else if (trip.travelMode() == TravelMode.DRIVING) {
                        // Driving trips name the vehicle of the first trip step that has one; with
                        // no vehicle, the second line is hidden.
                        UserVehicle vehicle = null;
                        for (TripStep tripStep : trip.getSteps()) {
                            if (tripStep.getUser_vehicle() != null) {
                                vehicle = tripStep.getUser_vehicle();
                                break;
                            }
                        }
                        if (vehicle != null) {
                            connection2.setText(vehicle.name(this, true));
                        } else {
                            connection2.setVisibility(View.GONE);
                        }
                    } else {
                        // Other travel modes have no second line.
                        connection2.setVisibility(View.GONE);
                    }

                }
                catch (Exception e){
                    Timber.tag("psngr.trips").d(e, "ERROR CheckedOutActivity.onCreate");
                }
            }
            else {
                // Reached when the ID is present but no trip matched it; the activity stays open
                // with the layout's default content.
                Timber.tag("psngr.trips").e("ERROR null CheckoutIntent");
            }
        }
        else {
            //Error !!!
            this.onExitPressed();
        }

    }

    private void prepare() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Also runs directly from onCreate when the Intent carries no trip ID.
     */
    @OnClick(R.id.exit)
    public void onExitPressed() {
        finish();
    }
}
