package nl.syvemex.passenger.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * ImageButton whose image is tinted with the colour that a ColorStateList gives for the
 * button's current state (pressed, activated, ...), kept up to date on every state change.
 */
public class TintableImageButton extends AppCompatImageButton {

    private ColorStateList tint;

    public TintableImageButton(Context context) {
        super(context);
    }

    public TintableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTint(ColorStateList tint) {
        this.tint = tint;
        applyTint();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        applyTint();
    }

    private void applyTint() {
        if (tint != null) {
            setColorFilter(tint.getColorForState(getDrawableState(), tint.getDefaultColor()));
        }
    }
}
