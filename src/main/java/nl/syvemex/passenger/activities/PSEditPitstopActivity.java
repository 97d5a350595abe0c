/*
 * Edits one stop of a trip and hands the result back to the caller instead of saving it. onCreate
 * loads the stop by id through Realm and fills in the name, the address, the provider attribution,
 * and the arrival and departure times when they are set. A time picker changes the hour and minute
 * of either time on the in-memory stop. Tapping the address opens a place picker whose result
 * replaces the stop's place and location. save packs the stop into JSON together with an update
 * path and returns both, while split returns only the stop id.
 */
package nl.syvemex.passenger.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.trip.TripStop;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.JsonUtil;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONObject;

public class PSEditPitstopActivity extends PermissionActivity {

    /**
     * Places from this provider get the LocationIQ logo; places from the other listed providers
     * get the Google one.
     */
    private static String locationIqProvider = "location_iq_api";
    /**
     * Provider values that get an attribution strip. Both spellings of google are listed because
     * the check is an exact contains.
     */
    static ArrayList attributionProviders = new ArrayList(Arrays.asList(locationIqProvider, "google", "Google"));
    Typeface semiBoldTypeface;
    Typeface regularTypeface;
    @BindView(R.id.name_edittext)
    EditText name;
    @BindView(R.id.address_text)
    TextView address;
    @BindView(R.id.arrival_value)
    TextView arrivalDate;
    @BindView(R.id.departure_value)
    TextView departureDate;
    @BindView(R.id.shadow)
    public TextView shadow;
    @BindView(R.id.attribution_content)
    LinearLayout attributionContent;
    @BindView(R.id.attribution_logo)
    ImageView attributionLogo;
    // deps for editor
    @BindView(R.id.edit_time_container)
    RelativeLayout editTimeContainer;
    @BindView(R.id.edit_departure_done)
    TextView editTimeDone;
    @BindView(R.id.date_picker)
    TimePicker datePicker;
    @BindView(R.id.cancel_edit_time)
    TextView cancelTime;
    @BindView(R.id.split_trip_container)
    RelativeLayout splitTripContainer;
    /**
     * Both are read with getInt, so a missing extra gives 0.
     */
    Integer stopId;
    Integer tripId;
    Boolean splitTrip = false;
    TripStop tripStop;
    Calendar calendar;
    /**
     * The place name as loaded. A picked place replaces the name field only while the field still
     * equals this value.
     */
    String originalName = "";

    @OnClick(R.id.arrival_container)
    public void arrival() {

        // A stop without an arrival time shows the N/A string, and then no editor opens.
        if (!arrivalDate.getText().toString().contentEquals(getString(R.string.na))) {
            openTimeEditor("arrival_time");
        }
    }

    @OnClick(R.id.back_button)
    public void backPressed() {
        this.finish();
    }

    @OnClick(R.id.address_container)
    public void changePitstop() {

        // Sends the stop's current place, position and times to the picker; the answer returns in
        // onActivityResult under pitstopRequestCode.
        Intent play = new Intent(this, PSPreCheckoutActivity.class);
        play.putExtra("title", "middle");
        play.putExtra("tripname", tripStop.getPlace().getName());
        play.putExtra("id", String.valueOf(tripId));
        play.putExtra("pitID", String.valueOf(tripStop.getId()));
        play.putExtra("lat", tripStop.getLocation().getLat());
        play.putExtra("lng", tripStop.getLocation().getLng());
        play.putExtra("arrival_time", tripStop.getArrival_time());
        play.putExtra("departure_time", tripStop.getDeparture_time());
        play.putExtra("forResult", true);
        startActivityForResult(play, AppState.pitstopRequestCode);
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);


    }

    @OnClick(R.id.departure_container)
    public void departure() {

        if (!departureDate.getText().toString().contentEquals(getString(R.string.na))) {
            openTimeEditor("departure_time");

        }
    }

    /**
     * Any key not containing departure_time edits the arrival time. The listeners are replaced on
     * each opening, so done and cancel always act on the key of the latest call.
     */
    public void openTimeEditor(final String key) {


        PassengerUtils.expandAndSwap(editTimeContainer, shadow, null, new StringSelectionListener() {
            @Override
            public void onStringSelected(String from) {
                shadow.setVisibility(View.VISIBLE);
            }
        });

        calendar = Calendar.getInstance();

        Long time;
        if (key.contains("departure_time")) {
            // Stored times are epoch seconds. Multiplying by the long literal keeps the product in
            // long, since 1,700,000,000 × 1000 would overflow an int, whose maximum is
            // 2,147,483,647.
            time = tripStop.getDeparture_time() * 1000l;
            ((TextView) findViewById(R.id.edit_time_title)).setText(getString(R.string.trip_pitstop_edit_departure_time));

        } else {
            time = tripStop.getArrival_time() * 1000l;
            ((TextView) findViewById(R.id.edit_time_title)).setText(getString(R.string.trip_pitstop_edit_arrival_time));


        }


        // Calendar uses the default time zone, so the picker shows the local hour and minute.
        calendar.setTimeInMillis(time);

        datePicker.setMinute(calendar.get(Calendar.MINUTE));
        datePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));

        cancelTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassengerUtils.collapseAndSwap(editTimeContainer, shadow, null, null);
                shadow.setVisibility(View.GONE);
            }
        });

        editTimeDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Integer hour = datePicker.getHour();
                Integer min = datePicker.getMinute();
                // Only the hour and minute change, and the day stays the same. A stop at 23:30 set
                // to 00:15 moves 23 h 15 min earlier on the same day, not forward to the next day.
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, min);


                PassengerUtils.collapseAndSwap(editTimeContainer, shadow, null, null);
                shadow.setVisibility(View.GONE);

                // Converts back to whole seconds. The seconds of the original time carry over, and
                // the division drops only milliseconds, which are zero because the time was built
                // from seconds.
                Long newTime = calendar.getTimeInMillis() / 1000l;
                if (key.contains("departure_time")) {
                    // Only the in-memory stop changes; nothing leaves this screen until save
                    // returns it.
                    tripStop.setDeparture_time(newTime.intValue());
                    departureDate.setText(PassengerUtils.formatTime(PSEditPitstopActivity.this, tripStop.getDeparture_time().longValue() * 1000l, true));
                } else {
                    tripStop.setArrival_time(newTime.intValue());
                    arrivalDate.setText(PassengerUtils.formatTime(PSEditPitstopActivity.this, tripStop.getArrival_time().longValue() * 1000l, true));
                }

            }
        });


    }

    @Override
    public void finish() {
        super.finish();
        // Every exit, including save and split, uses this slide animation.
        overridePendingTransition(R.anim.slide_up_out, R.anim.slide_down_in);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves the stop unchanged.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == AppState.pitstopRequestCode) {

                    // A null or unparsable result fails before the stop is changed, and the error
                    // is only logged below.
                    Destination place = JsonUtil.parseJson(data.getStringExtra("place"), Destination.class);
                    try {
                        // An id that does not parse as an integer is replaced by "0".
                        Integer.valueOf(place.getId());
                    } catch (Exception ignored) {
                        place.setId("0");
                    }

                    tripStop.setPlace(place);
                    tripStop.setLocation(place.getLocation());
                    // After one replacement the field no longer equals originalName, so later
                    // picks keep the first picked name.
                    if (originalName.contentEquals(name.getText().toString())) {
                        name.setText(place.getName());
                    }
                    address.setText(place.getAddress());
                }


            } catch (Exception e) {
                Log.e("error", "Error getting back response: " + e.getMessage());
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pitstops);
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        semiBoldTypeface = ResourcesCompat.getFont(this, R.font.source_sans_pro_semibold);
        regularTypeface = ResourcesCompat.getFont(this, R.font.source_sans_pro_regular);


        Bundle extras = getIntent().getExtras();
        // Without extras nothing is loaded, and tripStop stays null.
        if (extras != null) {
            stopId = extras.getInt("stop_id");
            tripId = extras.getInt("trip_id");
            splitTrip = extras.getBoolean("split");

            Realm threadRealm = RealmManager.getThreadRealm();
            // Later edits go to this new TripStop, which is built from the stored stop.
            tripStop = new TripStop(TripStop.getTripStopByID(threadRealm, stopId));

            if (tripStop.getPlace() != null && tripStop.getPlace().getName() != null) {
                originalName = tripStop.getPlace().getName();
            }
            name.setText(tripStop.getPlace().getName());

            address.setText(tripStop.getPlace().getAddress());

            String planPlaceProvider = tripStop.getPlace().getProvider();

            // The provider must match the list exactly, and a null provider shows no attribution.
            Boolean attributed = planPlaceProvider != null && attributionProviders.contains(planPlaceProvider);


            attributionContent.setVisibility(attributed ? View.VISIBLE : View.GONE);

            if (attributed) {
                attributionLogo.setImageResource(locationIqProvider.equals(planPlaceProvider) ?
                        R.drawable.attribution_iq :
                        R.drawable.attribution_google);
            }


            if (tripStop != null && tripStop.getArrival_time() != null) {
                arrivalDate.setText(PassengerUtils.formatTime(this, tripStop.getArrival_time().longValue() * 1000l, true));
            } else {
                arrivalDate.setText(R.string.na);
            }


            if (tripStop != null && tripStop.getDeparture_time() != null) {
                departureDate.setText(PassengerUtils.formatTime(this, tripStop.getDeparture_time().longValue() * 1000l, true));
            } else {
                departureDate.setText(R.string.na);
            }

            // The split option stays hidden unless the caller passed split.
            if (splitTrip) {
                splitTripContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.save)
    public void save() {

        try {

            // For trip 12 and stop 34, this gives /trips/12/pitstops/34/update.
            String path = "/trips/" + tripId + "/pitstops/" + tripStop.getId() + "/update";


            JSONObject params = new JSONObject();
            JSONObject data = new JSONObject();
            // Null times are left out of the payload rather than sent as null.
            if (tripStop.getDeparture_time() != null) {
                data.put("departure_time", tripStop.getDeparture_time().intValue());
            }
            if (tripStop.getArrival_time() != null) {
                data.put("arrival_time", tripStop.getArrival_time().intValue());
            }

            // The edited name is applied to the place before the place is serialized below.
            tripStop.getPlace().setName(name.getText().toString());
            // update place
            JSONObject location = new JSONObject();
            // The location comes from the stop, which a picked place may have replaced in
            // onActivityResult.
            location.put("lng", tripStop.getLocation().getLng());
            location.put("lat", tripStop.getLocation().getLat());
            data.put("location", location);
            data.put("place", PassengerUtils.destinationToJson(tripStop.getPlace()));

            data.put("id", tripStop.getId());

            // The caller receives {"stop_info": {...}} together with the path and performs the
            // request itself.
            params.put("stop_info", data);

            Intent returnIntent = new Intent();
            returnIntent.putExtra("params", params.toString());
            returnIntent.putExtra("url", path);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        } catch (Exception e) {
            // On failure no result is set, so the caller gets the default cancelled result when
            // the screen closes.
            Log.e("", "error trying to create params:" + e.getMessage());
        }


        finish();
    }

    @OnClick(R.id.split_trip_container)
    public void split() {

        // Returns only the stop id, with no params or url.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("id", tripStop.getId());
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }


}
