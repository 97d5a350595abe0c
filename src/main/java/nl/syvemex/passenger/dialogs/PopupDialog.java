/*
 * Shows two short-lived dialogs that report closing to a StringSelectionListener with an empty
 * string. showPopup displays two lines of text and closes after 3 seconds or on a tap, whichever
 * comes first. showTripReceipt lists a trip's origin, destination, total mileage expense and one
 * row per step with a positive expense, and closes only through its dismiss button.
 */
package nl.syvemex.passenger.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.TripStep;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.ui.TicketRow;

public abstract class PopupDialog {

    // SHOW POP UP WARNING
    public static void showPopup(Context context, String text, String text2, final StringSelectionListener listener) {
        // The listener receives "" once, either on tap or when the timer fires.
        final Handler handler = new Handler();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.ShowPopupAnimation;
        dialog.setContentView(R.layout.sticky_layout);
        final TextView popup_text = dialog.findViewById(R.id.popup_text);
        final TextView popup_text2 = dialog.findViewById(R.id.popup_text2);
        final RelativeLayout all_container = dialog.findViewById(R.id.all_container);


        View.OnClickListener onClickListener =new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing every pending callback on this handler is what stops the timer from
                // dismissing again after a tap.
                handler.removeCallbacksAndMessages(null);
                dialog.dismiss();
                if(listener!=null){
                    listener.onStringSelected("");
                }
            }
        };


        popup_text.setText(text);
        popup_text2.setText(text2);
        all_container.setOnClickListener(onClickListener);

        // Closes the popup after 3 s unless it was already tapped away. The try keeps a
        // failed dismiss from skipping the listener.
        handler.postDelayed(new Runnable() {
            public void run() {
                try{
                    dialog.dismiss();
                }catch (Exception e) {
                    Log.i("","error in popup window");
                }
                if(listener!=null){
                    listener.onStringSelected("");
                }
            }
        }, 3000);
        dialog.show();
    }

    public static void showTripReceipt(PSTrip trip, Context context, final StringSelectionListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.ShowPopupAnimation;
        dialog.setContentView(R.layout.trip_receipt_layout);
        final TextView origin = dialog.findViewById(R.id.origin);
        final TextView destination = dialog.findViewById(R.id.destination);
        final TextView dismiss = dialog.findViewById(R.id.dismiss);
        final TextView total_value = dialog.findViewById(R.id.total_value);
        final LinearLayout prices_container = dialog.findViewById(R.id.prices_container);

        final ScrollView prices_container_scroll = dialog.findViewById(R.id.prices_container_scroll);

        if(trip.getOrigin() != null) {
            origin.setText(trip.getOrigin().getName());
        }
        if(trip.getDestination() != null) {
            destination.setText(trip.getDestination().getName());
        }
        // getMileage_expenses() must be non-null here, unlike origin and destination, which are
        // checked; the currency is turned into a string by concatenation before the symbol lookup,
        // and the raw value is appended after the symbol.
        total_value.setText(ExpenseTagUtils.currencySymbol(context, trip.getMileage_expenses().getCurrency() + "") + trip.getMileage_expenses().getValue());
        if (trip.getSteps() != null) {
            Integer numberTicketsRows = 0;
            // Steps with no expense or a value of zero or less are skipped; each remaining step
            // gets a TicketRow built with prices_container, and only the count is kept.
            for (TripStep ticket : trip.getSteps()) {
                if (ticket.getMileage_expenses() != null && ticket.getMileage_expenses().getValue() > 0) {
                    numberTicketsRows++;
                    TicketRow ticketRow = new TicketRow(trip.getRealm(),context, prices_container, ticket);
                }
            }
            // With exactly one row the scroll area shrinks to wrap its content; with zero or
            // several rows it keeps the height from the layout.
            if(numberTicketsRows == 1) {
                Log.i("","counter entered");

                ViewGroup.LayoutParams params = prices_container_scroll.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                prices_container_scroll.setLayoutParams(params);
            }
        }

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback; closing with back does not reach
                // this handler, so the listener is then not called.
                dialog.dismiss();
                if(listener!=null){
                    listener.onStringSelected("");
                }
            }
        });


        dialog.show();
    }
}
