/*
 * Shows the rules of one mileage rate as RecyclerView rows, each with a date range, a distance
 * band and a rate. Tapping a row opens the rule editor for that rule. loadRates must run before
 * binding: it records the rate id, copies the rules out of Realm and resolves the currency symbol.
 * Each bind looks the rate up again by that id in the thread's Realm to read its unit and
 * timeframe, then closes that Realm.
 */
package nl.syvemex.passenger.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.AddMileageRuleActivity;
import nl.syvemex.passenger.activities.PSAddMileageRate;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.mileage.Rules;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.utils.AppState;

public class MileageRateRulesAdapter extends RecyclerView.Adapter<MileageRateRulesAdapter.ViewHolder> {

    /**
     * Holds unmanaged copies, which stay readable after the Realm used during binding is closed.
     */
    private List rules = new ArrayList<Rules>();
    private Integer mileageRateId;
    String currencySymbol = null;

    PSAddMileageRate activity;

    public MileageRateRulesAdapter(PSAddMileageRate activity) {
        this.activity = activity;
    }

    public void loadRates(MileageRates mileageRate) {
        Realm threadRealm = mileageRate.getRealm();
        mileageRateId = mileageRate.getId();

        // Clearing first makes each call replace the list rather than append to it.
        rules.clear();

        // If resolving the rate's currency throws for any reason, the USD symbol is used instead.
        try {
            currencySymbol = ExpenseTagUtils.currencySymbol(activity, mileageRate.getCurrency());
        } catch (Exception e) {
            currencySymbol = ExpenseTagUtils.currencySymbol(activity, "USD");
        }

        if (mileageRate.getRules() != null) {
            rules.addAll(threadRealm.copyFromRealm(mileageRate.getRules()));
        }

        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return rules.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.mileage_rate_rule_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final int rulePosition = position;

        Realm threadRealm = RealmManager.getThreadRealm();
        // Depends on mileageRateId having been set by loadRates.
        MileageRates mileageRate = MileageRates.mileageWithID(threadRealm, mileageRateId);

        final Rules rule = (Rules) rules.get(position);

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
        // An open-ended rule shows only its start date followed by " -".
        if (rule.getEnd_date() != null) {
            holder.dateLabel.setText(dateFormat.format(rule.getStartDate()) + " - " + dateFormat.format(rule.getEndDate()));
        } else {
            holder.dateLabel.setText(dateFormat.format(rule.getStartDate()) + " -");
        }

        // %.0f rounds to whole units, so 1499.6 becomes "1500".
        String startDistance = String.format("%.0f",rule.getStartTotalDistanceInUnits(mileageRate.getLocalizedUnit()));

        // matches needs the whole string to fit, so only the units exactly "trip" or "hour" hide
        // the distance band.
        if (mileageRate.getUnit().matches("trip|hour")) {
            holder.distanceLabel.setVisibility(View.GONE);
        } else if (rule.getEnd_total_distance() != null) {
            String endDistance = String.format("%.0f",rule.getEndTotalDistanceInUnits(mileageRate.getLocalizedUnit()));
            holder.distanceLabel.setVisibility(View.VISIBLE);
            // The text reads "start - end unit / timeframe", with the timeframe lowercased.
            holder.distanceLabel.setText(startDistance + " - " + endDistance + " " + mileageRate.getLocalizedUnit() + " / " + mileageRate.localizedDistanceTimeframe(activity).toLowerCase());
        } else {
            holder.distanceLabel.setVisibility(View.VISIBLE);
            // A band without an end distance reads "> start unit / timeframe".
            holder.distanceLabel.setText("> " + startDistance + " " + mileageRate.getLocalizedUnit()  + " / " + mileageRate.localizedDistanceTimeframe(activity).toLowerCase());
        }

        holder.rateLabel.setText(currencySymbol + rule.getRateValueString() + " / " + mileageRate.getLocalizedUnit());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(activity, AddMileageRuleActivity.class);

                myIntent.putExtra("mileage_rate_id", mileageRateId);
                myIntent.putExtra("rule_index", rulePosition);
                // Deletion is offered only when more than one rule exists, so the editor can never
                // remove the last rule.
                if (rules.size() > 1) {
                    myIntent.putExtra("allow_delete", true);
                }
                // rule_index is this row's position in the rules list as last loaded. The result
                // returns to the activity under REQUEST_CODE_ADD_RULE.
                activity.startActivityForResult(myIntent, AppState.REQUEST_CODE_ADD_RULE);
                activity.clearFocus();
            }
        });


        RealmManager.closeForCurrentThread();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.date_label) TextView dateLabel;
        @BindView(R.id.rate_label) TextView rateLabel;
        @BindView(R.id.distance_label) TextView distanceLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
