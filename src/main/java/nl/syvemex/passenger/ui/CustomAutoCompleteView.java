package nl.syvemex.passenger.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * Auto-complete field whose suggestion list is never narrowed by the typed text.
 */
public class CustomAutoCompleteView extends AppCompatAutoCompleteTextView {
    public CustomAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // Always filter on an empty string so every suggestion is shown
        String filterText = "";
        super.performFiltering(filterText, keyCode);
    }
}
