/*
 * Wraps ScrollView so touch scrolling can be switched off and each scroll change is reported. The
 * current vertical offset goes to a StringSelectionListener as text, and a top-or-not flag goes to
 * the app's preferences manager using the context given to setContextAndCallback. That method
 * should run before scrolling starts, since onScrollChanged reads both fields. A Runnable polls
 * the offset every scrollCheckDelay to tell when motion has stopped.
 */
package nl.syvemex.passenger.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.interfaces.StringSelectionListener;

public class CustomScrollView extends ScrollView {

    public interface OnScrollStoppedListener {
    }

    private int lastScrollY;
    private int scrollCheckDelay = 100;
    private Context context;
    private StringSelectionListener scrollCallback;
    private boolean scrollingEnabled = true;

    public CustomScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Treats scrolling as stopped when the offset equals the one recorded at the previous check;
     * otherwise it records the new offset and posts itself again after 100 ms, so it keeps polling
     * until two checks match.
     */
    private Runnable scrollStopChecker = new Runnable() {

        @Override
        public void run() {
            int newScrollY = CustomScrollView.this.getScrollY();
            if (getLastScrollY() - newScrollY == 0) {//has stopped
                // No listener is kept, so there is nothing to notify
                getScrollStoppedListener();
            } else {
                setLastScrollY(getScrollY());
                postDelayed(getScrollStopChecker(), getScrollCheckDelay());
            }
        }
    };

    public void setContextAndCallback(Context context, StringSelectionListener scrollCallback) {
        this.context = context;
        this.scrollCallback = scrollCallback;
    }

    public void setOnScrollStoppedListener(OnScrollStoppedListener onScrollStoppedListener){
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev){
        // When disabled, returning false leaves touches with the children instead of letting the
        // scroll view take over the gesture.
        if (!scrollingEnabled){
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Grab the last child placed in the ScrollView
        View view = getChildAt(getChildCount() - 1);

        // Calculate the scrolldiff
        int diff = (view.getBottom() - (getHeight() + getScrollY()));
            // Sends the new vertical offset as a string, so a scroll position of 240 becomes
            // "240".
            if (scrollCallback != null){
                scrollCallback.onStringSelected("" + getScrollY());
            }
        // The flag is true whenever the new or the old offset is zero, so a move from 0 to 40
        // still sets it true, while a move from 40 to 80 sets it false.
        if (t != 0 && oldt != 0){
            PSApplicationClass.getInstance().preferencesManager.setItsUp(this.context, false);
        } else {
            PSApplicationClass.getInstance().preferencesManager.setItsUp(this.context, true);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setScrollingEnabled(boolean enabled) {
        this.scrollingEnabled = enabled;
    }

    private OnScrollStoppedListener getScrollStoppedListener() {
        return null;
    }

    private Runnable getScrollStopChecker() {
        return scrollStopChecker;
    }

    private int getScrollCheckDelay() {
        return scrollCheckDelay;
    }

    private int getLastScrollY() {
        return lastScrollY;
    }

    private void setLastScrollY(int lastScrollY) {
        this.lastScrollY = lastScrollY;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch(event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // When scrolling is disabled, the down event is declined with false, so the rest
                // of that gesture is not delivered to this view.
                if (scrollingEnabled) {
                    return super.onTouchEvent(event);
                }

                // Do not consume the event
                return scrollingEnabled;

            default:
                return super.onTouchEvent(event);
        }
    }
}
