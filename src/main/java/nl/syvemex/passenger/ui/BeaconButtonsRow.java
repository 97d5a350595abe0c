/*
 * Builds one tappable beacon row. The constructor inflates beacon_buttons_layout, fills its title,
 * subtitle and icon from the action code, and appends the row to the given container. A tap sends
 * only an empty string to the listener, so the caller must tell rows apart by which listener it
 * passed to each one.
 */
package nl.syvemex.passenger.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.grantland.widget.AutofitTextView;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.interfaces.StringSelectionListener;

public class BeaconButtonsRow {
    View view;
    Activity activity;

    public BeaconButtonsRow(Activity activity, LinearLayout container, Integer action, final StringSelectionListener listener) {
        this.activity = activity;

        if (view == null) {

            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.beacon_buttons_layout, null);

            TextView title = view.findViewById(R.id.beacon_title);
            TextView subtitle = (AutofitTextView) view.findViewById(R.id.beacon_subtitle);
            ImageView icon = view.findViewById(R.id.beacon_btn_iv);

            // Action 0 shows the get-one texts with a green title and the add icon, and action 1
            // shows the got-one texts with a blue title. Any other value keeps the layout's own
            // texts and icon, and a null action throws when it is unboxed.
            switch (action) {
                case 0:
                    title.setText(this.activity.getString(R.string.beacon_get_one));
                    title.setTextColor(this.activity.getResources().getColor(R.color.green));
                    subtitle.setText(this.activity.getString(R.string.beacon_get_one_subtitle));
                    icon.setImageResource(R.drawable.addbeacon);
                    break;
                case 1:
                    title.setText(this.activity.getString(R.string.beacon_got_one));
                    title.setTextColor(this.activity.getResources().getColor(R.color.ble_blue));
                    subtitle.setText(this.activity.getString(R.string.beacon_got_one_subtitle));
                    icon.setImageResource(R.drawable.beacon_blue);
                    break;
            }


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener the row still shows, but taps do nothing.
                    if (listener != null)
                        listener.onStringSelected("");
                }
            });
            if (view != null)
                container.addView(view);
        }
    }
}
