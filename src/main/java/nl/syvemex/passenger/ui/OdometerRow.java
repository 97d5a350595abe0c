/*
 * Adds one odometer reading row to a container. The constructor inflates layout_odometer_edit,
 * shows the entry's date, a year header and the converted distance with its unit, and wires the
 * delete area to remove the reading. The caller's Realm is only read to choose the unit and is not
 * closed here, while the delete handler opens and closes its own thread Realm. The listener
 * receives an empty string after a delete, or at once when there is no vehicle.
 */
package nl.syvemex.passenger.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.daimajia.swipe.SwipeLayout;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.vehicle.Entries;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONObject;

public class OdometerRow {
    View view;
    Activity activity;
    StringSelectionListener listener;

    public OdometerRow(Realm realm, Activity activity, LinearLayout container, final Integer vehicleId, Entries entry,
                       Long timeInMillis, boolean swipeEnabled, final StringSelectionListener listener) {
        this.activity = activity;
        this.listener = listener;

        if (view == null) {

            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.layout_odometer_edit, null);
            view.setId(1990);
            TextView kmView = view.findViewById(R.id.kmValue);
            TextView mileageView = view.findViewById(R.id.km_value_text);
            TextView dateView = view.findViewById(R.id.dateValue);
            TextView yearView = view.findViewById(R.id.add_new);
            RelativeLayout deleteRelative = view.findViewById(R.id.deleteRelative);
            View addNewTopSeparator = view.findViewById(R.id.add_new_bottom);

            if (!swipeEnabled) {
                SwipeLayout swipeLayout = view.findViewById(R.id.swipeLayout);
                swipeLayout.setSwipeEnabled(false);
            }

            // Without an entry the row is added with its layout texts and no delete handler.
            if (entry != null) {
                // Entry dates are in seconds, so multiplying by 1000 gives the milliseconds Date
                // expects. Formatting uses the default locale and time zone.
                Date time = new Date(entry.getDate() * 1000L);
                dateView.setText(new SimpleDateFormat("dd MMM yyyy").format(time));
                yearView.setText(new SimpleDateFormat("yyyy").format(time));

                // The year header and its separator are hidden when the text of timeInMillis
                // exactly equals the entry's year string. A null timeInMillis throws here.
                if (timeInMillis.toString().contentEquals(yearView.getText().toString())) {
                    yearView.setVisibility(View.GONE);
                    addNewTopSeparator.setVisibility(View.GONE);
                }

                String kilometersText = activity.getString(R.string.km);
                if (PassengerUtils.isImperialCountry(realm, activity))
                    kilometersText = activity.getString(R.string.mi);

                // The stored value is narrowed to float, passed through convertMeters for the
                // country's unit, and shown with one decimal beside the matching km or mi label.
                kmView.setText(PassengerUtils.formatOneDecimal(ExpenseTagUtils.convertMeters(PassengerUtils.isImperialCountry(realm, activity), Double.valueOf(entry.getValue().floatValue()))));
                mileageView.setText(kilometersText);

                // Copied into a final local so the anonymous click handler can read it.
                final Integer entryId = entry.getId();

                deleteRelative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (vehicleId != null) {
                            UserVehicle vehicle = UserVehicle.getUserVehicleByID(RealmManager.getThreadRealm(), vehicleId);
                            // The listener gets the empty string when the request answers, whether
                            // or not it failed.
                            vehicle.deleteOdometer(activity, entryId, new ResponseCallback() {
                                @Override
                                public void onResponse(JSONObject response, VolleyError error, String message) {
                                    if (listener != null)
                                        listener.onStringSelected("");
                                }
                            });
                            // The thread Realm is closed as soon as deleteOdometer returns,
                            // without waiting for the callback.
                            RealmManager.closeForCurrentThread();
                        } else {
                            // With no vehicle id nothing is deleted, but the listener still
                            // receives the empty string.
                            if (listener != null)
                                listener.onStringSelected("");
                        }
                    }
                });
            }

            if (view != null)
                container.addView(view);
        }
    }
}
