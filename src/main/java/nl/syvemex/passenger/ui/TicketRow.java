/*
 * Builds one display row for a trip step and appends it to a given layout. The constructor does
 * all the work: it inflates the ticket_row layout, fills in the travel mode, the moving distance
 * and the localized mileage rate, then adds the row to the parent, so creating the object is what
 * adds the row.
 */
package nl.syvemex.passenger.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.realm.Realm;

import java.text.DecimalFormat;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.model.trip.TripStep;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.utils.PassengerUtils;

public class TicketRow {

    Context context;
    TextView travelModeText, distanceText, mileageRateText, mileageRateValue;
    private View rowView;

    public TicketRow(Realm realm, Context mContext, LinearLayout parentView, TripStep tripStep) {
        context = mContext;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.ticket_row, null);

            // Every row gets the same fixed id, so several rows in one parent share it.
            rowView.setId(1990);
            travelModeText = rowView.findViewById(R.id.travel_mode);
            distanceText = rowView.findViewById(R.id.distance);
            mileageRateText = rowView.findViewById(R.id.mileage_rate_text);
            mileageRateValue = rowView.findViewById(R.id.mileage_rate_value);

            travelModeText.setText(tripStep.getTravel_mode());
            boolean isImperial = PassengerUtils.isImperialCountry(realm, context);
            // In imperial countries the distance is converted by ExpenseTagUtils.convertMeters and
            // labelled " m"; elsewhere it is labelled " km".
            String distanceUnit = isImperial ? " m" : " km";
            DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
            // The converted distance is shown with one decimal, e.g. 12.34 becomes "12.3 km".
            distanceText.setText(oneDecimalFormat.format(ExpenseTagUtils.convertMeters(isImperial, Double.valueOf(tripStep.getMoving_distance()))) + distanceUnit);

            String mileageRate = tripStep.getMileage_expenses().getMileage_rate().localizedDisplayValue(context);
            mileageRateValue.setText(mileageRate);

            if (rowView != null) {
                parentView.addView(rowView);
            }
        }
    }
}
