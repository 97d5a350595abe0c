/*
 * Shows a dialog saying location is unavailable, with two buttons whose choice reaches the
 * listener as a string: "" to dismiss, or "show" after the system location settings have been
 * opened. Right after the dialog is shown, the current time in seconds is stored through the
 * application's preferences manager.
 */
package nl.syvemex.passenger.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.interfaces.StringSelectionListener;

public abstract class NoGpsDialog {

    public static void showNoGpsDialog(final Context context, final StringSelectionListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_nogps);


        dialog.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onStringSelected("");
                }
                dialog.dismiss();
            }
        });


        dialog.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system location settings screen first, then dismisses the dialog and
                // still notifies the listener, so "show" means the settings were launched, not
                // that location is now on.
                Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(myIntent);
                if(listener!=null){
                    listener.onStringSelected("show");
                }
                dialog.dismiss();
            }
        });

        dialog.show();


        // Remember when the dialog was shown, in seconds
        Long tsLong = System.currentTimeMillis()/1000;
        String ts = tsLong.toString();
        PSApplicationClass.getInstance().preferencesManager.setNoGpsAlertTime(context, ts);


    }
}
