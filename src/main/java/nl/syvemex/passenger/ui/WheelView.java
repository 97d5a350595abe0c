package nl.syvemex.passenger.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import nl.syvemex.passenger.utils.ThemeUtils;

/**
 * Vertical picker wheel showing the selected item between two lines, with one item above and one
 * below. Dragging moves the items; on release the wheel settles on the nearest item and reports it
 * through OnWheelViewListener with a one-based index (the first item is 1). setSelection takes a
 * zero-based position and does not report.
 */
public class WheelView extends View {

    /** Items shown above and below the selected one; also the offset of the reported index. */
    private static final int OFFSET = 1;

    /** Receives the item the wheel settled on; selectedIndex counts from 1. */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private final List<String> items = new ArrayList<>();
    private OnWheelViewListener listener;
    private int selectedPosition;
    private float scrollOffset;
    private float lastY;
    private boolean dragging;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(Math.max(1, itemHeight / 40f));
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selectedPosition = Math.max(0, Math.min(selectedPosition, items.size() - 1));
        scrollOffset = 0;
        invalidate();
    }

    /** Empties the wheel and puts the selection back on the first position. */
    public void reset() {
        items.clear();
        selectedPosition = 0;
        scrollOffset = 0;
        invalidate();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    /** Selects the zero-based position without reporting it. */
    public void setSelection(int position) {
        selectedPosition = Math.max(0, Math.min(position, items.size() - 1));
        scrollOffset = 0;
        invalidate();
    }

    /** The zero-based position of the selected item. */
    public int getSeletedIndex() {
        return selectedPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * (OFFSET * 2 + 1), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float top = centerY - itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + (i - selectedPosition) * itemHeight - scrollOffset;
            if (y < -itemHeight || y > getHeight() + itemHeight) continue;
            boolean centred = Math.abs(y - centerY) < itemHeight / 2f;
            textPaint.setColor(centred ? (ThemeUtils.isDarkMode(getContext()) ? Color.WHITE : Color.BLACK) : Color.GRAY);
            canvas.drawText(items.get(i), getWidth() / 2f, y - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragging = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getY();
                lastY = event.getY();
                dragging = true;
                float min = -selectedPosition * itemHeight;
                float max = (items.size() - 1 - selectedPosition) * itemHeight;
                scrollOffset = Math.max(min, Math.min(max, scrollOffset + dy));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // A tap on the row above or below the centre moves the selection to it.
                    float fromCentre = event.getY() - getHeight() / 2f;
                    scrollOffset = Math.abs(fromCentre) > itemHeight / 2f ? Math.signum(fromCentre) * itemHeight : 0;
                    performClick();
                }
                settle();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void settle() {
        int position = selectedPosition + Math.round(scrollOffset / itemHeight);
        selectedPosition = Math.max(0, Math.min(position, items.size() - 1));
        scrollOffset = 0;
        invalidate();
        if (listener != null) {
            listener.onSelected(selectedPosition + OFFSET, items.get(selectedPosition));
        }
    }
}
