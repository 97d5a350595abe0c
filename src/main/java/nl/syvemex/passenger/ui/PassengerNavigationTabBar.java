/*
 * Keeps a list of TabBarItem models and the index of the selected one. onDraw splits the width
 * evenly among the models and paints each slot, and onTouchEvent maps the x position of a lifted
 * finger to a slot. Every selection goes through setSelectedIndex, which wraps the index change
 * and the redraw between the two listener calls. Items are built with TabItemBuilder, where the
 * title is the only field set after the builder is created.
 */
package nl.syvemex.passenger.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal bar of equal-width text tabs. The selected tab is drawn filled with its colour and
 * white title; the others show their title in their colour. A tap selects a tab (while the bar is
 * clickable) and tells the listener, first onStartTabSelected, then onEndTabSelected.
 */
public class PassengerNavigationTabBar extends View {

    /** One tab: its title, typeface, its colour and the colour of its title when not selected. */
    public static class TabBarItem {
        /**
         * Fills the tab's slot while the tab is selected.
         */
        private final int color;
        /**
         * Title colour while the tab is not selected; a selected tab's title is drawn white.
         */
        private final int titleColor;
        private final Typeface typeface;
        private final String title;

        TabBarItem(int color, int titleColor, Typeface typeface, String title) {
            this.color = color;
            this.titleColor = titleColor;
            this.typeface = typeface;
            this.title = title;
        }

        public static class TabItemBuilder {
            private final int color;
            private final int titleColor;
            private final Typeface typeface;
            /**
             * Stays null if title is never called, and such a tab draws no text.
             */
            private String title;

            public TabItemBuilder(int color, int titleColor, Typeface typeface) {
                this.color = color;
                this.titleColor = titleColor;
                this.typeface = typeface;
            }

            public TabItemBuilder title(String title) {
                this.title = title;
                return this;
            }

            public TabBarItem build() {
                return new TabBarItem(color, titleColor, typeface, title);
            }
        }
    }

    public interface TabSelectedListener {
        void onStartTabSelected(TabBarItem model, int index);

        void onEndTabSelected(TabBarItem model, int index);
    }

    private final List<TabBarItem> models = new ArrayList<>();
    /**
     * -1 means no tab is selected.
     */
    private int modelIndex = -1;
    private TabSelectedListener listener;
    /**
     * One Paint serves both fill and text, so its colour and typeface are set again for each slot.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PassengerNavigationTabBar(Context context) {
        this(context, null);
    }

    public PassengerNavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        paint.setTextAlign(Paint.Align.CENTER);
        // 15sp converted to pixels for this display.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
    }

    public void setModels(List<TabBarItem> models) {
        this.models.clear();
        this.models.addAll(models);
        // Keeps the index in range: with 3 new tabs, index 4 clears the selection, while index 2
        // stays even if a different tab now sits there.
        if (modelIndex >= models.size()) {
            modelIndex = -1;
        }
        invalidate();
    }

    /** The selected tab, or -1 when none is. */
    public int getModelIndex() {
        return modelIndex;
    }

    public void setOnTabBarSelectedIndexListener(TabSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the tab and tells the listener, also when it was selected already. */
    public void setSelectedIndex(int index) {
        // An index out of range does nothing and fires no callbacks.
        if (index < 0 || index >= models.size()) return;
        TabBarItem model = models.get(index);
        // During onStartTabSelected, getModelIndex still returns the previous index.
        if (listener != null) listener.onStartTabSelected(model, index);
        modelIndex = index;
        invalidate();
        if (listener != null) listener.onEndTabSelected(model, index);
    }

    /** Redraws the tab at index, after its content changed. */
    public void updateTab(int index) {
        if (index < 0 || index >= models.size()) return;
        // Slot width uses integer division: a width of 301 with 3 tabs gives 100, so index 2
        // redraws x 200 to 300.
        int width = getWidth() / models.size();
        invalidate(width * index, 0, width * (index + 1), getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 36dp, which resolveSize lets the parent's spec limit or override.
        int height = resolveSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics()), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (models.isEmpty()) return;
        float width = getWidth() / (float) models.size();
        for (int i = 0; i < models.size(); i++) {
            TabBarItem model = models.get(i);
            float left = i * width;
            paint.setTypeface(model.typeface);
            if (i == modelIndex) {
                paint.setColor(model.color);
                canvas.drawRect(left, 0, left + width, getHeight(), paint);
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(model.titleColor);
            }
            if (model.title != null) {
                // Centres the text vertically: ascent is negative, so subtracting half of descent
                // plus ascent moves the baseline below the middle.
                canvas.drawText(model.title, left + width / 2, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets an unclickable, disabled or empty bar pass touches on.
        if (!isClickable() || !isEnabled() || models.isEmpty()) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Width 300 with 3 tabs and x 250 gives 2; x 300 gives 3 and x -150 gives -1, and the
            // clamp below turns these into 2 and 0.
            int index = (int) (event.getX() / (getWidth() / (float) models.size()));
            performClick();
            setSelectedIndex(Math.max(0, Math.min(index, models.size() - 1)));
        }
        // Consumes every event so the matching up arrives here.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
