/*
 * Adds one weighted cell per mileage formula to a row. The constructor inflates formula_container
 * and shows the rule's expression. When more than one rule exists, it also writes a label giving
 * the distance or date range the rule covers. Distances come from the rule's string fields, pass
 * through convertMeters and get a mi or km unit depending on the user's country. A thread Realm is
 * opened only for that lookup and is closed again in finally.
 */
package nl.syvemex.passenger.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.realm.Realm;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.mileage.Rules;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;

public class FormulaRow {

    private View view;

    TextView formulaText;
    TextView distanceText;

    public FormulaRow(Activity activity, LinearLayout container, Rules rules, Integer rulesCount) {

        if (view == null) {

            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.formula_container, null);

            formulaText = view.findViewById(R.id.formula);
            distanceText = view.findViewById(R.id.any_distance);

            formulaText.setText(rules.getExpression());

            try {
                // A single rule gets no range label, so the distance text keeps its layout value.
                // A null count throws inside the try and is only logged.
                if (rulesCount.intValue() > 1) {
                    String text = "";
                    Realm realm = RealmManager.getThreadRealm();
                    try {
                    boolean isImperial = PassengerUtils.isImperialCountry(realm, activity);
                    String distanceUnit = isImperial ? " mi" : " km";
                    Double distanceMetrics = ExpenseTagUtils.convertMeters(isImperial, Double.valueOf(rules.getStart_total_distance()));
                    String distanceTotal = String.format("%.0f", distanceMetrics);
                    // Values above 1000 are shown in thousands with no decimals, so 15000 becomes
                    // "15K", while exactly 1000 stays "1000".
                    if (distanceMetrics > 1000) {
                        distanceTotal = String.format("%.0fK", distanceMetrics / 1000);
                    }
                    // An end distance gives a closed start-to-end range. Without one, a start of
                    // exactly the string "0" switches to a date range, and any other start gives
                    // an open range such as "> 15K km".
                    if (rules.getEnd_total_distance() != null) {
                        Double distanceMetricsEnd = ExpenseTagUtils.convertMeters(isImperial, Double.valueOf(rules.getEnd_total_distance()));
                        String distanceEndTotal = String.format("%.0f", distanceMetricsEnd);
                        if (distanceMetricsEnd > 1000) {
                            distanceEndTotal = String.format("%.0fK", distanceMetricsEnd / 1000);
                        }

                        text = distanceTotal + " - " + distanceEndTotal + " " + distanceUnit;
                    } else if (rules.getStart_total_distance().contentEquals("0")) {
                        Format formatter = new SimpleDateFormat("MMM yyyy");
                        Format smallFormatter = new SimpleDateFormat("MMM");
                        // Dates are stored in seconds and multiplied by 1000 for Date. With an end
                        // date the start shows only its month, giving the form "MMM - MMM yyyy";
                        // without one the label is the start month and year followed by a dash.
                        if (rules.getEnd_date() != null)
                            text = smallFormatter.format(new Date(Long.parseLong(rules.getStart_date()) * 1000l)) + " - " + formatter.format(new Date(Long.parseLong(rules.getEnd_date()) * 1000l));
                        else
                            text = formatter.format(new Date(Long.parseLong(rules.getStart_date()) * 1000l)) + " - ";
                    } else {
                        text = "> " + distanceTotal + " " + distanceUnit;
                    }
                    distanceText.setText(text);
                    } finally {
                        RealmManager.closeForCurrentThread();
                    }
                }
            } catch (Exception e) {
                // Any failure, including a distance or date string that cannot be parsed, leaves
                // the label as it was inflated and only logs the error.
                Log.e("", "error trying to set distance text:" + e.getMessage());
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            // Weight 1 shares the row evenly with sibling formulas. The side margins scale with
            // density.
            lp.setMargins((int) (3 * AppState.density), 0, (int) (3 * AppState.density), 0);

            if (view != null) {
                view.setLayoutParams(lp);
                container.addView(view);
            }
        }

    }

}
