package nl.syvemex.passenger.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView for screen titles whose letter spacing is given in hundredths of an em: the titles
 * call setLetterSpacing(5) for a slightly spread title and 10 for a wider one.
 */
public class LetterSpacingTextView extends AppCompatTextView {

    public LetterSpacingTextView(Context context) {
        super(context);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setLetterSpacing(float spacing) {
        super.setLetterSpacing(spacing / 100f);
    }
}
