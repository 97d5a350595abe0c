/*
 * Builds one odometer row, appends it to a LinearLayout and reports taps to the listener with an
 * empty string. The last reading's timestamp selects one of two looks: with a timestamp, a dated
 * caption, a visible right arrow and the readings icon; without one, the trip-log icon. The
 * distance is converted and labelled in kilometres or miles based on
 * PassengerUtils.isImperialCountry, which is given the caller's Realm.
 */
package nl.syvemex.passenger.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.realm.Realm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;

public class OdometerCard {
    Activity activity;
    View v;
    StringSelectionListener listener;
    Integer position;
    public OdometerCard(Realm r, Activity activity, LinearLayout l, Integer position, Float km, Long created_at, final StringSelectionListener listener){
        this.activity=activity;
        this.position=position;
        this.listener=listener;
        if(v==null){
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.layout_odometer, null);
            // A fixed numeric id on the row's root view lets code that holds the parent find this
            // row by id.
            v.setId(1990);
            TextView current_reading=v.findViewById(R.id.current_odometer_value);
            TextView current_text=v.findViewById(R.id.current_text);
            ImageView odometer_pic=v.findViewById(R.id.odometer_pic);
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)odometer_pic.getLayoutParams();
            if(created_at!=null) {
                // created_at is in seconds, so it is scaled to milliseconds for Date; for example,
                // 1000 becomes 1000000.
                Date date = new Date(created_at * 1000L);

                // The formatter uses the device's default locale and time zone and produces the
                // weekday, day, month abbreviation and four-digit year.
                DateFormat formatter = new SimpleDateFormat("EEE , dd MMM yyyy");
                String dateFormatted = formatter.format(date);
                current_text.setText(activity.getString(R.string.last) + " - " + dateFormatted);
                v.findViewById(R.id.arrow_right).setVisibility(View.VISIBLE);
                odometer_pic.setImageResource(R.drawable.ic_odometer_readings);
                // The two icons use different side margins, 8.6 and 11.6 times density.
                params.setMargins((int)(8.6* AppState.density),0,(int)(8.6* AppState.density),0);
            }else{
                odometer_pic.setImageResource(R.drawable.ic_odometer_trip_log);
                params.setMargins((int)(11.6* AppState.density),0,(int)(11.6* AppState.density),0);
            }
            odometer_pic.setLayoutParams(params);
            String km_label=this.activity.getString(R.string.km);
            Boolean isImperial=PassengerUtils.isImperialCountry(r,activity);
            if(isImperial){
                km_label=this.activity.getString(R.string.mi);
            }
            // The km value is boxed to Double and passed to convertMeters with the imperial flag;
            // the result is shown with one decimal, followed by the unit label chosen above.
            current_reading.setText(PassengerUtils.formatOneDecimal(ExpenseTagUtils.convertMeters(isImperial,Double.valueOf(km)))+" "+km_label);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onStringSelected("");
                }
            });
            if(v!=null)
                l.addView(v);
        }
    }
}
