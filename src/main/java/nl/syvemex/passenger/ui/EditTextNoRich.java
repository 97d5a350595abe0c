/*
 * Turns every paste from the text context menu into a plain-text paste, so clipboard styling is
 * dropped and only the characters are inserted.
 */
package nl.syvemex.passenger.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextNoRich extends EditText {

    public EditTextNoRich(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            id = android.R.id.pasteAsPlainText;
        }
        return super.onTextContextMenuItem(id);
    }
}
