/*
 * Shows a title-less dialog with a text field prefilled with the current value, opens the soft
 * keyboard on it, and reports the result through a StringSelectionListener: the edited text on the
 * yes button, null on the no button. Any exception while the dialog is built is only logged, and
 * then no dialog appears.
 */
package nl.syvemex.passenger.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.interfaces.StringSelectionListener;

public abstract class EditAddressDialog {

    public static void showEditAddressDialog(final Context context, String currentValue,  final StringSelectionListener listener) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.edit_current_dialog);
            TextView textTitle = dialog.findViewById(R.id.textTitle);
            final EditText edit = dialog.findViewById(R.id.edit);
            ImageView close_edit = dialog.findViewById(R.id.close_edit);
            edit.setText(currentValue);
            edit.setFocusable(true);
            edit.requestFocus();
            // The keyboard request is posted 50 ms later, so it runs after this method has
            // returned and dialog.show() has put the field on screen.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
                }
            }, 50);
            close_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only clears the field; the dialog stays open and the listener is not called.
                    edit.setText("");
                }
            });
            dialog.findViewById(R.id.noButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        // A cancel is marked by null, not by an empty string, so a caller can tell
                        // it apart from a confirmed blank entry (yes with an empty field sends
                        // "").
                        listener.onStringSelected(null);
                    }
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.yesButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        // Sends whatever is in the field, including an empty string after the
                        // close icon was used; closing with back reaches neither button handler,
                        // so the listener then hears nothing.
                        listener.onStringSelected(edit.getText().toString());
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            // Failures such as a missing view id only reach the log, and the caller gets no
            // callback.
            Log.i("", "edit current address error is : " + e.getMessage());
        }
    }

}
