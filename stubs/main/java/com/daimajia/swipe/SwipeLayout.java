// Stand-in for daimajia AndroidSwipeLayout's SwipeLayout (the library is not served): a FrameLayout whose last child (the
// surface) covers the others; with swiping enabled, a horizontal drag slides the surface to show the view beneath.
package com.daimajia.swipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    private boolean swipeEnabled = true;
    private float downX;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (!enabled) close();
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    private View surface() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    public void close() {
        View surface = surface();
        // The surface snaps shut at once, while the library's close() animates it back by default.
        if (surface != null) surface.setTranslationX(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnabled) return super.onInterceptTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downX = event.getX();
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > 16 * getResources().getDisplayMetrics().density;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View surface = surface();
        if (!swipeEnabled || surface == null || getChildCount() < 2) return super.onTouchEvent(event);
        View bottom = getChildAt(getChildCount() - 2);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only a leftward drag is followed, while the library can also open from other
                // drag edges.
                surface.setTranslationX(Math.max(-bottom.getWidth(), Math.min(0, event.getX() - downX)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // settles open when dragged past half of the view beneath, else closed
                surface.setTranslationX(-surface.getTranslationX() > bottom.getWidth() / 2f ? -bottom.getWidth() : 0);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
