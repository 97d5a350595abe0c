/*
 * Builds one order row that shows the order id and its localised status in title case, appends it
 * to a LinearLayout, and opens the order details screen for that order when tapped.
 */
package nl.syvemex.passenger.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSOrderDetailsActivity;
import nl.syvemex.passenger.model.order.Order;
import nl.syvemex.passenger.utils.PassengerUtils;

public class OrderItemView {
    Activity activity;
    View v;
    /**
     * All inflating, filling and click wiring happen once, in this constructor.
     */
    public OrderItemView(final Activity activity, LinearLayout l, final Order order){
        this.activity=activity;
        if(v==null){
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.order_item_layout, null);
            TextView title=v.findViewById(R.id.title);
            TextView status=v.findViewById(R.id.status);
            title.setText(order.getId());
            status.setText(PassengerUtils.toTitleCase(order.localisedStatus(activity)));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The details activity receives only the order id, under the id extra, and
                        // is started from the host activity.
                        Intent intent=new Intent(activity, PSOrderDetailsActivity.class);
                        intent.putExtra("id",order.getId());
                        activity.startActivity(intent);
                }
            });
            if(v!=null)
                l.addView(v);
        }
    }
}
