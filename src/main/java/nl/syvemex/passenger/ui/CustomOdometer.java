package nl.syvemex.passenger.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import nl.syvemex.passenger.interfaces.StringSelectionListener;

/**
 * A row of digit wheels (0-9) for entering part of an odometer reading. setValue("001") shows
 * three wheels at 0, 0, 1; getFinalOdometerValue() reads the digits back as "001". Every digit
 * change is reported to the callback with the new value.
 */
public class CustomOdometer extends LinearLayout {

    private StringSelectionListener callback;

    public CustomOdometer(Context context) {
        this(context, null);
    }

    public CustomOdometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows the digits of value, one wheel each; non-digits show as 0. */
    public void setValue(String value) {
        if (getChildCount() != value.length()) {
            removeAllViews();
            for (int i = 0; i < value.length(); i++) {
                NumberPicker digit = new NumberPicker(getContext());
                digit.setMinValue(0);
                digit.setMaxValue(9);
                digit.setOnValueChangedListener((picker, oldVal, newVal) -> {
                    if (callback != null) callback.onStringSelected(getFinalOdometerValue());
                });
                addView(digit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            ((NumberPicker) getChildAt(i)).setValue(Character.isDigit(c) ? c - '0' : 0);
        }
    }

    public String getFinalOdometerValue() {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            digits.append(((NumberPicker) getChildAt(i)).getValue());
        }
        return digits.toString();
    }

    public void setBack(StringSelectionListener callback) {
        this.callback = callback;
    }
}
