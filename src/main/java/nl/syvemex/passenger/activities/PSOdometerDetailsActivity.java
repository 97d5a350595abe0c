package nl.syvemex.passenger.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.realm.Realm;

import java.util.Calendar;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.OdometerDialog;
import nl.syvemex.passenger.model.vehicle.Entries;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.ui.OdometerRow;

/**
 * A vehicle's odometer readings, opened from PSVehicleDetailsEdit. With an "id" extra the readings
 * of that vehicle are listed and a new one is posted to the server; without one (a vehicle not yet
 * added) the reading is only handed back. The result carries "odometerValue" (metres) and
 * "odometerDate" (seconds).
 */
public class PSOdometerDetailsActivity extends AppCompatActivity {

    private Integer vehicleId = null;
    private Float lastValue = 0f;
    /** The pending reading's date (seconds), kept when that reading is edited before the vehicle is added. */
    private Long currentDate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_odometer_details);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("id")) vehicleId = extras.getInt("id");
            if (extras.containsKey("currentValue")) lastValue = extras.getFloat("currentValue") / 1000; // metres; the dialog takes kilometres
            if (extras.containsKey("currentDate")) currentDate = extras.getLong("currentDate");
            ((TextView) findViewById(R.id.odometer_vehicle_name)).setText(extras.getString("name"));
        }
        findViewById(R.id.odometer_add_button).setOnClickListener(v -> {
            TextView overlay = findViewById(R.id.odometer_overlay);
            overlay.setVisibility(View.VISIBLE);
            OdometerDialog.showOdometerDialog(this, lastValue, true, overlay, value -> saveReading((float) Math.round(Double.parseDouble(value) * 1000))); // typed in kilometres, posted and kept in metres
        });
        showReadings();
    }

    private void showReadings() {
        LinearLayout container = findViewById(R.id.odometer_entries);
        container.removeAllViews();
        if (vehicleId == null) return;
        Realm realm = RealmManager.getThreadRealm();
        UserVehicle vehicle = UserVehicle.getUserVehicleByID(realm, vehicleId);
        if (vehicle != null && vehicle.getOdometer() != null) {
            if (vehicle.getOdometer().getCurrent() != null) lastValue = vehicle.getOdometer().getCurrent() / 1000; // stored in metres, the dialog takes kilometres
            Long year = (long) Calendar.getInstance().get(Calendar.YEAR);
            for (Entries entry : vehicle.getOdometer().getEntries()) {
                new OdometerRow(realm, this, container, vehicleId, entry, year, true, s -> showReadings());
            }
        }
        RealmManager.closeForCurrentThread();
    }

    private void saveReading(Float value) {
        long date = vehicleId == null && currentDate != null ? currentDate : System.currentTimeMillis() / 1000L;
        if (vehicleId == null) {
            finishWithReading(value, date);
            return;
        }
        UserVehicle vehicle = UserVehicle.getUserVehicleByID(RealmManager.getThreadRealm(), vehicleId);
        vehicle.addOdometer(this, date, value, (response, error, message) -> {
            if (response != null) finishWithReading(value, date);
        });
        RealmManager.closeForCurrentThread();
    }

    private void finishWithReading(Float value, long date) {
        Intent data = new Intent();
        data.putExtra("odometerValue", value);
        data.putExtra("odometerDate", date);
        setResult(RESULT_OK, data);
        finish();
    }
}
