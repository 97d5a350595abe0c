package nl.syvemex.passenger.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Layout whose last child is a panel over the other children (e.g. a map). The panel starts
 * expanded, in its laid-out place; collapsed, it is moved down until only panelHeight pixels of it
 * show. While sliding is enabled, dragging the panel down (from its scrollable view at the top of
 * its scroll, or from the see-through top part of that view) collapses it, and dragging the shown
 * strip of a collapsed panel up expands it. The listener hears every slide offset (1 = expanded,
 * 0 = collapsed) and each change of state.
 */
public class SlidingUpPanelLayout extends FrameLayout {

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);
    }

    private PanelSlideListener panelSlideListener;
    private View scrollableView;
    /** Height of the see-through top of the scrollable view's content. */
    private int scrollableOffset;
    private int panelHeight;
    private boolean slidingEnabled = true;
    private boolean dragViewTouchEvents;
    private boolean expanded = true;
    private float slideOffset = 1f;
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The screen hosting the panel; it hears the panel's slides when it is a PanelSlideListener and no other listener is set. */
    public void setContext(Context context) {
        if (panelSlideListener == null && context instanceof PanelSlideListener) {
            panelSlideListener = (PanelSlideListener) context;
        }
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.panelSlideListener = listener;
    }

    /** Pixels of the panel that stay visible when it is collapsed. */
    public void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
        applySlide();
    }

    /**
     * The scrolling view inside the panel; its content starts with a see-through part offset pixels
     * high. The panel is dragged down only while that view is scrolled to its top or the drag
     * starts on the see-through part.
     */
    public void setScrollableView(View scrollableView, int offset) {
        this.scrollableView = scrollableView;
        this.scrollableOffset = offset;
    }

    public void setSlidingEnabled(boolean enabled) {
        this.slidingEnabled = enabled;
    }

    /** When false, touches on the panel are kept by this layout for dragging instead of reaching its views. */
    public void setEnableDragViewTouchEvents(boolean enabled) {
        this.dragViewTouchEvents = enabled;
    }

    public boolean isPanelExpanded() {
        return expanded;
    }

    public void expandPanel() {
        slideTo(1f);
    }

    public void collapsePanel() {
        slideTo(0f);
    }

    private View getPanel() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int getSlideRange() {
        View panel = getPanel();
        return panel == null ? 0 : Math.max(0, panel.getHeight() - panelHeight);
    }

    private void applySlide() {
        View panel = getPanel();
        if (panel != null) {
            panel.setTranslationY((1f - slideOffset) * getSlideRange());
        }
    }

    private void slideTo(float offset) {
        View panel = getPanel();
        slideOffset = offset;
        applySlide();
        if (panelSlideListener != null && panel != null) panelSlideListener.onPanelSlide(panel, offset);
        boolean nowExpanded = offset >= 1f;
        boolean changed = nowExpanded != expanded;
        expanded = nowExpanded;
        if (changed && panelSlideListener != null && panel != null) {
            if (expanded) {
                panelSlideListener.onPanelExpanded(panel);
            } else {
                panelSlideListener.onPanelCollapsed(panel);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applySlide();
    }

    private boolean isOnPanel(float y) {
        View panel = getPanel();
        return panel != null && y >= panel.getTop() + panel.getTranslationY() && y < panel.getBottom() + panel.getTranslationY();
    }

    /** Whether a downward drag starting at y may pull the expanded panel down. */
    private boolean canPullDown(float y) {
        if (scrollableView == null || scrollableView.getScrollY() == 0) return true;
        int[] here = new int[2];
        int[] scrollable = new int[2];
        getLocationInWindow(here);
        scrollableView.getLocationInWindow(scrollable);
        float yInContent = y + here[1] - scrollable[1] + scrollableView.getScrollY();
        return yInContent < scrollableOffset;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnabled || getPanel() == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return !dragViewTouchEvents && isOnPanel(downY);
            case MotionEvent.ACTION_MOVE:
                if (!isOnPanel(downY)) return false;
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && ((expanded && dy > 0 && canPullDown(downY)) || (!expanded && dy < 0))) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled || getPanel() == null) return super.onTouchEvent(ev);
        int range = getSlideRange();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return isOnPanel(downY);
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                if (range > 0) {
                    float start = expanded ? 1f : 0f;
                    slideOffset = Math.max(0f, Math.min(1f, start - (ev.getY() - downY) / range));
                    applySlide();
                    if (panelSlideListener != null) panelSlideListener.onPanelSlide(getPanel(), slideOffset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    slideTo(slideOffset >= 0.5f ? 1f : 0f);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
