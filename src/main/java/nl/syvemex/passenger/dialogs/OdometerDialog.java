/*
 * Builds number-entry dialogs from one odometer layout whose value is split across three
 * CustomOdometer wheels: three leading integer digits, three more integer digits and one decimal
 * digit. setLastValue spreads a float over those wheels, and both dialogs rebuild the reading by
 * joining the wheels as "ddd" + "ddd" + "." + "d" before passing it to the listener.
 * showOdometerDialog also snaps the wheels back to the starting value when the entered reading
 * falls below it, while showMinimumDistanceDialog unchecks a switch when closed without
 * confirming. Each way of closing hides the caller's overlay view.
 */
package nl.syvemex.passenger.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import io.realm.Realm;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.ui.CustomOdometer;
import nl.syvemex.passenger.utils.PassengerUtils;

public abstract class OdometerDialog {

    /**
     * Formats with six zero-padded integer digits and one decimal, e.g. 1234.56 gives "001234.6",
     * which feeds "001", "234" and "6" to the three wheels.
     */
    public static void setLastValue(Float lastValue, CustomOdometer odometer, CustomOdometer odometer2, CustomOdometer odometer3) {

        DecimalFormat df = new DecimalFormat("000000.0", DecimalFormatSymbols.getInstance(Locale.US));
        String value = df.format(lastValue);
        // The fixed offsets match the layout only for values below 1,000,000, which format to
        // exactly six integer digits.
        odometer.setValue(value.substring(0, 3));
        odometer2.setValue(value.substring(3, 6));
        try {
            // The format uses fixed symbols, so the decimal separator is a dot.
            if (value.contains(",")) {
                odometer3.setValue(value.split(",")[1]);
            } else {
                odometer3.setValue(value.split("\\.")[1]);
            }
        } catch (Exception ex) {
            // A failure here is only logged; the first two wheels are already set and the decimal
            // wheel keeps its previous value.
            Log.e("", "Error trying to get Date for odometer setLastValue: " + ex.getMessage());
        }
    }

    public static void showOdometerDialog(final Context context,  final Float lastValue, final boolean showDone, final TextView overlay, final StringSelectionListener listener) {
        try {
            final Dialog dialog = new Dialog(context, R.style.DialogDayNight);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Dimming is turned off; the caller passes its own overlay view, and each close path
            // hides it again.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setContentView(R.layout.dialog_odometer);
            dialog.setCanceledOnTouchOutside(true);
            final TextView title = dialog.findViewById(R.id.title);
            final TextView next = dialog.findViewById(R.id.next);
            final TextView close = dialog.findViewById(R.id.cancel);
            final RelativeLayout container = dialog.findViewById(R.id.container);

            // Fires on back or an outside tap, which bypass the close button, so the overlay is
            // hidden here too; dismiss() from the buttons does not trigger it, so they hide the
            // overlay themselves.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    overlay.setVisibility(View.GONE);
                }
            });
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the container acts as the close button: the dialog is dismissed
                    // without notifying the listener.
                    close.callOnClick();
                }
            });
            final CustomOdometer odometer = dialog.findViewById(R.id.odometer);
            final CustomOdometer odometer2 = dialog.findViewById(R.id.odometer2);
            final CustomOdometer odometer3 = dialog.findViewById(R.id.odometer3);
            setLastValue(lastValue, odometer, odometer2, odometer3);
            // Resets the odometer when the entered value drops below the last value
            StringSelectionListener listener2 = new StringSelectionListener() {


                @Override
                public void onStringSelected(String value) {
                    // Rebuilds the reading the same way the next button does, e.g. wheels "001",
                    // "233", "9" give "001233.9", parsed as 1233.9; against a last value of 1234.6
                    // that is smaller, so the wheels are reset.
                    String newVal = (odometer.getFinalOdometerValue().replace(" ", "") + odometer2.getFinalOdometerValue().replace(" ", "") + "." + odometer3.getFinalOdometerValue().replace(" ", ""));
                    Log.i("", "createDynamicNumberPicker value is : " + newVal + "/ lastValue: " + String.valueOf(lastValue));
                    if (Float.parseFloat(newVal) < lastValue) {
                        Log.i("", "createDynamicNumberPicker SMALLER WILL NEED TO CHANGE");
                        setLastValue(lastValue, odometer, odometer2, odometer3);
                    }
                }
            };

            // All three wheels get the same checker, so whichever wheel calls back, the full
            // three-part reading is compared.
            odometer.setBack(listener2);
            odometer2.setBack(listener2);
            odometer3.setBack(listener2);

            title.setText(context.getString(R.string.odometer_entry_value));
            // showDone only relabels the confirm button; what it does stays the same.
            if(showDone){
                next.setText(context.getString(R.string.Done));
            }
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        // The listener receives the string unparsed and with leading zeros, e.g.
                        // "000012.5".
                        listener.onStringSelected(odometer.getFinalOdometerValue().replace(" ", "") + odometer2.getFinalOdometerValue().replace(" ", "") + "." + odometer3.getFinalOdometerValue().replace(" ", ""));
                    }
                    dialog.dismiss();
                    overlay.setVisibility(View.GONE);
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel closes without calling the listener.
                    dialog.dismiss();
                    overlay.setVisibility(View.GONE);
                }
            });
            dialog.show();
        } catch (Exception e) {
            Log.e("", "Error trying to get Date for odometer: " + e.getMessage());
        }
    }


    public static void showMinimumDistanceDialog(Realm realm, final Context context, final Float minimumDistance, final Switch swtich, final TextView overlay, final StringSelectionListener listener) {
        try {
            final Dialog dialog = new Dialog(context, R.style.DialogDayNight);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setContentView(R.layout.dialog_odometer);
            dialog.setCanceledOnTouchOutside(true);
            final TextView title = dialog.findViewById(R.id.title);
            final TextView next = dialog.findViewById(R.id.next);
            next.setText(context.getString(R.string.buttons_done));
            final TextView close = dialog.findViewById(R.id.cancel);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    // Leaving without confirming turns the feature off: the switch that opened the
                    // dialog is unchecked on cancel and on close, but left as it is on confirm.
                    swtich.setChecked(false);
                    overlay.setVisibility(View.GONE);
                }
            });
            final RelativeLayout container = dialog.findViewById(R.id.container);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close.callOnClick();
                }
            });
            final CustomOdometer odometer = dialog.findViewById(R.id.odometer);
            final CustomOdometer odometer2 = dialog.findViewById(R.id.odometer2);
            final CustomOdometer odometer3 = dialog.findViewById(R.id.odometer3);
            // No lower-bound checker is attached here, so any reading, including one below the
            // starting distance, can be confirmed.
            setLastValue(minimumDistance, odometer, odometer2, odometer3);
            // The unit label defaults to kilometres and becomes miles when PassengerUtils reports
            // an imperial country for this realm and context.
            String measure = (" (" + context.getString(R.string.Kilometers) + ")");
            if (PassengerUtils.isImperialCountry(realm, context)) {
                measure = (" (" + context.getString(R.string.Miles) + ")");
            }

            title.setText(context.getString(R.string.settings_tracking_minimum_distance) + measure);

            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onStringSelected(odometer.getFinalOdometerValue().replace(" ", "") + odometer2.getFinalOdometerValue().replace(" ", "") + "." + odometer3.getFinalOdometerValue().replace(" ", ""));
                    }
                    dialog.dismiss();
                    overlay.setVisibility(View.GONE);
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    swtich.setChecked(false);
                    overlay.setVisibility(View.GONE);
                }
            });
            dialog.show();
        } catch (Exception e) {
            Log.e("", "Error trying to get Date for odometer: " + e.getMessage());
        }
    }

}
