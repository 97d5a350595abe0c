/*
 * Shrinks a TextView's text size so its text fits within the view's content width and its line
 * limit. A text watcher and a layout listener registered on the view rerun autofit on each event.
 * Autofit copies the view's paint into a scratch TextPaint, binary-searches a size between zero
 * and the stored maximum, clamps it to the minimum and applies it in pixels. Enabling attaches
 * both listeners and fits at once; disabling detaches them and restores the size recorded as the
 * original. Setters that change a bound, the precision or the line limit refit immediately, and
 * registered listeners hear of every size change a fit causes.
 */
package me.grantland.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class AutofitHelper {
    // Attaches a helper to the view, with default settings
    public static AutofitHelper create(TextView textView) {
        // With null attributes no styled attributes are read, so the constructor defaults apply:
        // minimum 8sp, maximum equal to the view's current size, precision 0.5px.
        return AutofitHelper.create(textView, null, 0);
    }

    // Attaches a helper to the view, with settings read from the given attributes
    public static AutofitHelper create(TextView textView, AttributeSet attrs, int defStyle) {
        // The constructor reads the view's size and line limit once; later line-limit changes must
        // go through setMaxLines.
        AutofitHelper textHelper = new AutofitHelper(textView);

        // Auto-sizing starts on unless the attributes turn it off.
        boolean enabled = true;
        if (attrs != null) {
            Context context = textView.getContext();

            // Get defaults
            int minTextSize = (int) textHelper.getMinTextSize();
            // Current values serve as fallbacks, so an attribute missing from the XML keeps the
            // constructor default.
            float precision = textHelper.getPrecision();

            // Load attributes
            TypedArray ta = context.obtainStyledAttributes(
                    attrs, me.grantland.widget.b.a, defStyle, 0);

            // The indexes in b point into the id array passed to obtainStyledAttributes, so that
            // array's order and the index constants must match.
            enabled = ta.getBoolean(me.grantland.widget.b.d, true);
            // getDimensionPixelSize already returns whole pixels, which is why the value is later
            // passed with COMPLEX_UNIT_PX; the fallback was truncated to int above to suit this
            // call.
            minTextSize = ta.getDimensionPixelSize(
                    me.grantland.widget.b.b, minTextSize);
            precision = ta.getFloat(me.grantland.widget.b.c, precision);

            // A TypedArray must be recycled after reading; every value needed was already copied
            // into locals.
            ta.recycle();

            // Set attributes
            textHelper
                    .setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize)
                    .setPrecision(precision);
        }
        // h starts false, so setEnabled(true) here always attaches the listeners and runs the
        // first fit.
        return textHelper.setEnabled(enabled);
    }



    // Notified with the new and the old text size
    public interface OnTextSizeChangeListener {
        void onTextSizeChange(float textSize, float oldTextSize);
    }

    /**
     * Only onTextChanged acts, so each edit refits exactly once.
     */
    private class AutofitTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            AutofitHelper.this.autofit();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Do nothing
        }
    }

    /**
     * Refits whenever layout runs, which is what gives autofit a non-zero width after the view is
     * first laid out.
     */
    private class AutofitOnLayoutChangeListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View v,
                                   int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            AutofitHelper.this.autofit();
        }
    }



    // View whose text gets sized
    private TextView a_4;
    // Paint used for measuring
    private TextPaint b_3;
    // Text size listeners
    private ArrayList<OnTextSizeChangeListener> j;
    /**
     * One instance of each listener is kept so that setEnabled(false) removes the same objects setEnabled(true)
     * added.
     */
    private TextWatcher k = new AutofitTextWatcher();
    private View.OnLayoutChangeListener l = new AutofitOnLayoutChangeListener();

    // Whether auto-sizing is on
    private boolean h;
    // Maximum number of lines
    private int d;
    // Text size of the view before auto-sizing, in pixels
    private float c;
    // Minimum text size, in pixels
    private float e;
    // Maximum text size, in pixels
    private float f;
    // Precision of the size search
    private float g;

    // True while the helper itself changes the text size
    private boolean i;

    /**
     * Private, so instances come only from create, which also sets the enabled state.
     */
    private AutofitHelper(TextView textView) {
        Resources resources = textView.getContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float spToPx = displayMetrics.scaledDensity;

        this.a_4 = textView;

        this.b_3 = new TextPaint();
        // Records the view's starting size as the size restored on disable; it also becomes the
        // maximum below.
        this.setRawTextSize(textView.getTextSize());
        this.d = getMaxLines(this.a_4);
        // The default minimum is 8sp converted to pixels: with scaledDensity 2 that is 16px.
        this.e = spToPx * 8;
        // Because the maximum starts at the original size, text only shrinks unless setMaxTextSize
        // raises the ceiling.
        this.f = this.c;
        this.g = .5f;
    }

    /**
     * Returns this for chaining; the list is created on first use, and a listener added twice is
     * called twice.
     */
    public AutofitHelper addOnTextSizeChangeListener(OnTextSizeChangeListener listener) {
        if (this.j == null) {
            this.j = new ArrayList<>();
        }

        this.j.add(listener);
        return this;
    }

    private void autofit() {
        // The size is read before and after the fit so listeners are told only of a real change.
        float oldTextSize = this.a_4.getTextSize();
        // i is set during autofit(...), so setTextSize ignores calls caused by the setTextSize made
        // there. Without it, the fitted size would overwrite the size restored on disable.
        this.i = true;
        autofit(this.a_4,
                this.b_3,
                this.e,
                this.f,
                this.d,
                this.g);
        this.i = false;
        float newTextSize = this.a_4.getTextSize();

        if (newTextSize != oldTextSize) {
            this.sendTextSizeChange(newTextSize, oldTextSize);
        }
    }

    /**
     * Uses only its arguments and the view, so the flag and listener handling stay with the
     * caller. The applied size is maxTextSize when the text already fits, otherwise the smaller
     * searched size, and never below minTextSize.
     */
    private static void autofit(TextView textView, TextPaint textPaint,
                          float minTextSize, float maxTextSize,
                          int maxLines, float precision) {
        // These values are treated as having no line limit, so the size is left untouched.
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            // Don't auto-size since there's no limit on lines.
            return;
        }

        // Zero or less occurs before layout gives the view a width, or when padding takes all of
        // it; the layout listener refits later.
        int availableWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (availableWidth <= 0) {
            return;
        }

        CharSequence text = textView.getText();
        TransformationMethod transformationMethod = textView.getTransformationMethod();

        // Measuring the transformed text, which a single-line transformation changes, keeps
        // measurement consistent with what the view draws.
        if (transformationMethod != null) {
            text = transformationMethod.getTransformation(text, textView);
        }

        Context context = textView.getContext();
        Resources resources = (context == null) ? Resources.getSystem() : context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // Copying the view's paint carries its typeface and style into the scratch paint, so only
        // the size differs.
        textPaint.set(textView.getPaint());
        textPaint.setTextSize(maxTextSize);

        // For one line only the raw width is checked; otherwise a StaticLayout at the maximum size
        // counts the wrapped lines. The search over 0 to maxTextSize runs only when one of these
        // checks fails.
        if ((maxLines == 1 && textPaint.measureText(text, 0, text.length()) > availableWidth) ||
                getLineCount(text, textPaint, maxTextSize, availableWidth, displayMetrics) > maxLines) {
            // Doesn't fit
            maxTextSize = getAutofitTextSize(text, textPaint, availableWidth, maxLines, 0, maxTextSize, precision, displayMetrics);
        }

        // The minimum beats fitting: text may overflow rather than go below it.
        if (maxTextSize < minTextSize) {
            maxTextSize = minTextSize;
        }

        // Pixels are used because every bound the helper stores is already in pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
    }

    // This implementation is a simple binary search.
    private static float getAutofitTextSize(
            CharSequence text,
            TextPaint textPaint,
            float availableWidth,
            int maxLines,
            float low, float high,
            float precision,
            DisplayMetrics displayMetrics) {
        // Each call halves the range from low to high and tries mid. With maxLines 2, low 0 and
        // high 40: if mid 20 wraps to 3 lines, the search continues in 0 to 20; if mid 10 then
        // gives 1 line, it moves to 10 to 20, and so on.
        float mid = (low + high) / 2.0f;
        int lineCount = 1;
        StaticLayout layout = null;

        // COMPLEX_UNIT_PX leaves mid unchanged; every size here is in pixels.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, displayMetrics));

        // For a single line no layout is built and lineCount stays 1, so only the width test below
        // decides.
        if (maxLines != 1) {
            layout = new StaticLayout(text, textPaint, (int)availableWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
            lineCount = layout.getLineCount();
        }

        // Lower
        if (lineCount > maxLines) {
            // Too many lines: stop at low once the range is narrower than precision, else search
            // the lower half.
            return ((high - low) < precision)
                    ? low
                    : getAutofitTextSize(text, textPaint, availableWidth, maxLines, low, mid, precision, displayMetrics);
        }

        // Higher
        if (lineCount < maxLines) {
            // Fewer lines than allowed means mid can grow, so search the upper half.
            return getAutofitTextSize(text, textPaint, availableWidth, maxLines, mid, high, precision, displayMetrics);
        }

        // Same
        float maxLineWidth = 0;
        // When the line count matches, the widest line decides whether mid overflows the width.
        if (maxLines == 1) {
            maxLineWidth = textPaint.measureText(text, 0, text.length());
        } else {
            for (int i = 0; i < lineCount; i++) {
                if (layout.getLineWidth(i) > maxLineWidth) {
                    maxLineWidth = layout.getLineWidth(i);
                }
            }
        }

        // Too High
        if ((high - low) < precision) {
            // low is 0 or a size already seen to fit, so it is the answer once the range is
            // narrower than precision.
            return low;
        } else if (maxLineWidth > availableWidth) {
            // The widest line is too wide, so search lower.
            return getAutofitTextSize(text, textPaint, availableWidth, maxLines, low, mid, precision, displayMetrics);
        } else if (maxLineWidth < availableWidth) {
            // Width is left over, so search higher.
            return getAutofitTextSize(text, textPaint, availableWidth, maxLines, mid, high, precision, displayMetrics);
        } else {
            // Text that exactly fills the width returns mid directly.
            return mid;
        }
    }

    /**
     * Uses the same StaticLayout settings as the search so both count lines the same way.
     */
    private static int getLineCount(CharSequence text, TextPaint textPaint, float textSize, float availableWidth, DisplayMetrics displayMetrics) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, displayMetrics));
        StaticLayout layout = new StaticLayout(text, textPaint, (int)availableWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
        return layout.getLineCount();
    }

    private static int getMaxLines(TextView textView) {
        TransformationMethod transformationMethod = textView.getTransformationMethod();

        // A single-line transformation means one line, whatever the view's max lines reports.
        if (transformationMethod != null && transformationMethod instanceof SingleLineTransformationMethod) {
            return 1;
        }

        return textView.getMaxLines();
    }

    /**
     * Listeners run in the order they were added; with none added nothing happens.
     */
    private void sendTextSizeChange(float textSize, float oldTextSize) {
        if (this.j != null) {
            for (OnTextSizeChangeListener listener : this.j) {
                listener.onTextSizeChange(textSize, oldTextSize);
            }
        }
    }

    /**
     * Refits only when the value changes, so repeated equal calls cost nothing.
     */
    private void setRawMaxTextSize(float maxTextSize) {
        if (maxTextSize != this.f) {
            this.f = maxTextSize;
            this.autofit();
        }
    }

    private void setRawMinTextSize(float minTextSize) {
        if (minTextSize != this.e) {
            this.e = minTextSize;
            this.autofit();
        }
    }

    /**
     * Stores the size that setEnabled(false) restores.
     */
    private void setRawTextSize(float originalTextSize) {
        // Only records the size; nothing refits, because the value is read only by the constructor
        // and by disabling.
        if (this.c != originalTextSize) {
            this.c = originalTextSize;
        }
    }

    public float getMinTextSize() {
        return this.e;
    }

    public float getMaxTextSize() {
        return this.f;
    }

    public float getPrecision() {
        return this.g;
    }

    /**
     * A call with the current value does nothing, so the listeners are never attached twice.
     */
    public AutofitHelper setEnabled(boolean enabled) {
        if (this.h == enabled) {
            return this;
        }

        this.h = enabled;
        if (enabled) {
            this.a_4.addTextChangedListener(this.k);
            this.a_4.addOnLayoutChangeListener(this.l);
            this.autofit();
        } else {
            this.a_4.removeTextChangedListener(this.k);
            this.a_4.removeOnLayoutChangeListener(this.l);
            // The listeners are removed first, so restoring the original size does not trigger
            // another fit.
            this.a_4.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.c);
        }

        return this;
    }

    /**
     * The new limit refits at once; autofit skips 0, negatives and Integer.MAX_VALUE, so these
     * leave the size unchanged.
     */
    public AutofitHelper setMaxLines(int maxLines) {
        if (maxLines != this.d) {
            this.d = maxLines;
            this.autofit();
        }
        return this;
    }

    /**
     * A bare number is taken as scaled pixels.
     */
    public AutofitHelper setMaxTextSize(float maxTextSize) {
        return this.setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, maxTextSize);
    }

    public AutofitHelper setMaxTextSize(int unit, float maxTextSize) {
        Context context = this.a_4.getContext();
        Resources resources = (context == null) ? Resources.getSystem() : context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Converts to pixels: 20sp with scaledDensity 2 becomes 40px.
        float px = TypedValue.applyDimension(unit, maxTextSize, displayMetrics);
        this.setRawMaxTextSize(px);
        return this;
    }

    public AutofitHelper setMinTextSize(int unit, float minTextSize) {
        Context context = this.a_4.getContext();
        Resources resources = (context == null) ? Resources.getSystem() : context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float px = TypedValue.applyDimension(unit, minTextSize, displayMetrics);
        this.setRawMinTextSize(px);
        return this;
    }

    /**
     * Precision is the range width, in pixels, at which the search stops; smaller values cost more
     * layout passes.
     */
    public AutofitHelper setPrecision(float precision) {
        if (precision == this.g) {
            return this;
        }

        this.g = precision;
        this.autofit();

        return this;
    }

    /**
     * Records a new original size in pixels for disable to restore; it neither refits nor changes
     * the maximum.
     */
    public void setTextSize(int unit, float originalTextSize) {
        // Ignored while autofit applies its own size, so a fitted size is never stored as the
        // original.
        if (this.i) {
            return;
        }

        Context context = this.a_4.getContext();
        Resources resources = (context == null) ? Resources.getSystem() : context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float px = TypedValue.applyDimension(unit, originalTextSize, displayMetrics);
        this.setRawTextSize(px);
    }
}
