/*
 * Extends the plain-text-paste EditText so that a released back key, which arrives here before the
 * input method handles it, is reported to a listener along with the field's current text.
 */
package nl.syvemex.passenger.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import nl.syvemex.passenger.interfaces.EditTextBackListener;

public class EditTextBackEvent extends EditTextNoRich {

    private EditTextBackListener imeBackListener;

    public EditTextBackEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the release triggers the listener, so one press notifies once even though both
            // the down and up events pass through here.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (imeBackListener != null) {
                    imeBackListener.onBackPressed(this, this.getText().toString());
                }
            }
        }
        // The key is still handed to the default pre-IME handling after the listener runs, and
        // that result is returned.
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnEditTextImeBackListener(EditTextBackListener listener) {
        imeBackListener = listener;
    }
}
