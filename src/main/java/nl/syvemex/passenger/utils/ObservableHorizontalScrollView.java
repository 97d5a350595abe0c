/*
 * A horizontal scroll view whose touch scrolling can be switched off, and which records whether
 * the current scroll came from a user drag. When setScrollingEnabled(false) is set, both touch
 * hooks decline the gesture; otherwise events go to the stock HorizontalScrollView. A drag sets
 * scrolledByUser. onScrollChanged restarts a 200 ms timer on every horizontal offset change, and
 * the timer clears the flag once scrolling has gone quiet.
 */
package nl.syvemex.passenger.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ObservableHorizontalScrollView extends HorizontalScrollView {

    /**
     * A drag sets this to true and the idle timer clears it, so it stays true through a fling that
     * follows the drag, as long as offsets keep changing.
     */
    private boolean scrolledByUser;
    private boolean touchActive;
    /**
     * The pending idle callback. It is kept so that a newer scroll change can cancel it before it
     * fires.
     */
    private Runnable scrollEndRunnable;
    private boolean scrollingEnabled = true;

    public interface OnScrollListener {}

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {}

    public void setScrollingEnabled(boolean enabled){
        scrollingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means this view never takes the gesture over as a scroll, so child views
        // keep receiving it.
        if (scrollingEnabled){
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        // getAction() is not masked, so secondary-pointer down and up actions fall into the
        // default branch.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (scrollingEnabled){
                    return super.onTouchEvent(ev);
                } else {
                    // Returning false on ACTION_DOWN tells the framework this view does not want
                    // the gesture, so it gets no further events of that gesture.
                    return scrollingEnabled;
                }
            case MotionEvent.ACTION_MOVE:
                touchActive = true;
                scrolledByUser = true; // touch dragging
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                touchActive = false;
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Only horizontal movement restarts the timer; the vertical offsets t and oldt are
        // ignored.
        if (Math.abs(oldl - l) > 0) {
            // Each change cancels the pending callback before posting a new one. For example,
            // changes at 0, 100 and 150 ms clear the flag only at 350 ms.
            if (scrollEndRunnable != null) {
                removeCallbacks(scrollEndRunnable);
            }

            // reset the scroll state once scrolling has been idle for 200 ms
            postDelayed(scrollEndRunnable = new Runnable() {
                @Override
                public void run() {
                    scrolledByUser = false;
                    scrollEndRunnable = null;
                }
            }, 200);
        }

    }
}
