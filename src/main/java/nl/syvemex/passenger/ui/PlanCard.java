/*
 * Builds one subscription plan card, adds it to a LinearLayout and reports the plan id to the
 * listener on tap. A billing frequency of exactly 1 is shown as a monthly plan with the pro icon
 * and the value text hidden. Any other frequency gets the plural months label, the per-year text,
 * the wallet icon and a visible value text.
 */
package nl.syvemex.passenger.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.Plan;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.utils.AppState;

public class PlanCard{
    private View v;
    public PlanCard(Activity activity, LinearLayout cardContainer, Plan plan, StringSelectionListener listener){
        if(v==null) {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.plan_container, null);
            TextView month_text = v.findViewById(R.id.month);
            TextView value_text = v.findViewById(R.id.value);
            TextView price = v.findViewById(R.id.price);
            TextView per_month = v.findViewById(R.id.permonth);
            ImageView pic = v.findViewById(R.id.pic);

            // Prices always show two decimals; for example, a price of 4.5 converted by
            // Float.valueOf is shown as 4.50 after the currency symbol.
            DecimalFormat df = new DecimalFormat("0.00");

            if (plan.getBilling_frequency() == 1) {
                value_text.setVisibility(View.GONE);
                month_text.setText(plan.getBilling_frequency() + " " + activity.getString(R.string.month));
                per_month.setText(activity.getString(R.string.premium_per_month));
                price.setText(ExpenseTagUtils.currencySymbol(activity, plan.getCurrency()) + df.format(Float.valueOf(plan.getPrice())));
                pic.setImageResource(R.drawable.ic_premium_plan_pro);
            } else {
                value_text.setVisibility(View.VISIBLE);
                month_text.setText(plan.getBilling_frequency() + " " + activity.getString(R.string.months));
                per_month.setText(activity.getString(R.string.premium_per_year));
                price.setText(ExpenseTagUtils.currencySymbol(activity, plan.getCurrency()) + df.format(Float.valueOf(plan.getPrice())));
                pic.setImageResource(R.drawable.ic_premium_plan_wallet);
            }
        }
        // Wrap-content size with weight 1 lets several plan cards share the container's free space
        // equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,1);
        // Side margins are 20 and the bottom margin is 10, each times density.
        params.setMargins((int) (20 * AppState.density),0,(int) (20 * AppState.density), (int) (10 * AppState.density));

        // The id is read once when the card is built and is the value the click handler sends;
        // with no listener, taps do nothing.
        String uuid=plan.getId();
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onStringSelected(uuid);
                }
            }
        });

        v.setLayoutParams(params);
        if(v!=null)
            cardContainer.addView(v);
    }
}
