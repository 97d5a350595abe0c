/*
 * Touches drive the state in pressedThumb: ACTION_DOWN picks a thumb, each later move or release
 * turns x into a value with xToValue and passes it to the matching setter, which clamps it, and
 * release clears pressedThumb and notifies. onDraw maps the values back with valueToX, so both
 * conversions must share the same track bounds.
 */
package nl.syvemex.passenger.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import nl.syvemex.passenger.utils.ThemeUtils;

/**
 * Seek bar with two thumbs choosing a whole-number range, by default the hours 0 to 24 of the
 * tracking schedule. The listener is told of the new range when a thumb is released, and while
 * it is dragged when setNotifyWhileDragging(true) was called.
 */
public class CustomRangeSeekBar extends View {

    public interface RangeChangeListener {
        void onRangeSeekBarValuesChanged(CustomRangeSeekBar bar, Object minValue, Object maxValue);
    }

    /**
     * The span 0..24 gives 24 steps along the track; valueToX and xToValue both read these bounds.
     */
    private final int absoluteMin = 0;
    private final int absoluteMax = 24;
    private int selectedMin = absoluteMin;
    private int selectedMax = absoluteMax;
    private boolean notifyWhileDragging;
    private RangeChangeListener listener;
    /** 1 while the min thumb is dragged, 2 for the max thumb, 0 otherwise. */
    private int pressedThumb;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public CustomRangeSeekBar(Context context) {
        this(context, null);
    }

    public CustomRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
    }

    public Integer getSelectedMinValue() {
        return selectedMin;
    }

    public Integer getSelectedMaxValue() {
        return selectedMax;
    }

    /**
     * Clamped into absoluteMin..selectedMax, so the thumbs may meet but never cross: with max 10,
     * setSelectedMinValue(15) gives 10. To raise both ends, set the max first.
     */
    public void setSelectedMinValue(Integer value) {
        selectedMin = Math.max(absoluteMin, Math.min(value, selectedMax));
        invalidate();
    }

    /**
     * Clamped into selectedMin..absoluteMax; with min 8, setSelectedMaxValue(3) gives 8.
     */
    public void setSelectedMaxValue(Integer value) {
        selectedMax = Math.min(absoluteMax, Math.max(value, selectedMin));
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(RangeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three radii tall so a whole thumb fits with room around it, unless the parent's spec
        // says otherwise.
        int height = resolveSize((int) (thumbRadius * 3), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    /**
     * The track spans thumbRadius to width minus thumbRadius, keeping end thumbs inside the view:
     * width 520 and radius 20 give 480 usable, so value 6 sits at 20 + 480 * 6 / 24 = 140.
     */
    private float valueToX(int value) {
        float usable = getWidth() - 2 * thumbRadius;
        return thumbRadius + usable * (value - absoluteMin) / Math.max(1, absoluteMax - absoluteMin);
    }

    /**
     * Inverse of valueToX, rounded to the nearest step: x 140 gives 120 / 480 * 24 = 6. Touches
     * past either end clamp to 0 or 24; the floor of 1 stops a division by zero.
     */
    private int xToValue(float x) {
        float usable = Math.max(1, getWidth() - 2 * thumbRadius);
        int value = absoluteMin + Math.round((x - thumbRadius) / usable * (absoluteMax - absoluteMin));
        return Math.max(absoluteMin, Math.min(absoluteMax, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        int accent = ThemeUtils.resolveThemeColor(getContext(), android.R.attr.colorAccent);
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(thumbRadius, cy, getWidth() - thumbRadius, cy, paint);
        paint.setColor(accent);
        canvas.drawLine(valueToX(selectedMin), cy, valueToX(selectedMax), cy, paint);
        canvas.drawCircle(valueToX(selectedMin), cy, thumbRadius, paint);
        canvas.drawCircle(valueToX(selectedMax), cy, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                // The nearer thumb is taken; on a tie, the one the touch lies beyond.
                float toMin = Math.abs(x - valueToX(selectedMin));
                float toMax = Math.abs(x - valueToX(selectedMax));
                // The tie arises when both thumbs sit on one value; a touch to the left takes the
                // min thumb and one to the right the max thumb, since neither could otherwise move
                // that way.
                pressedThumb = toMin < toMax || (toMin == toMax && x < valueToX(selectedMin)) ? 1 : 2;
                // Keeps a scrolling parent from taking over the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != 0) {
                    moveThumb(event.getX());
                    if (notifyWhileDragging) notifyListener();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release without a preceding press on a thumb neither moves anything nor
                // notifies.
                if (pressedThumb != 0) {
                    moveThumb(event.getX());
                    pressedThumb = 0;
                    notifyListener();
                    // A cancel still reports the range but is not counted as a click.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveThumb(float x) {
        if (pressedThumb == 1) {
            setSelectedMinValue(xToValue(x));
        } else if (pressedThumb == 2) {
            setSelectedMaxValue(xToValue(x));
        }
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, selectedMin, selectedMax);
        }
    }
}
