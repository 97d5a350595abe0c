package nl.syvemex.passenger.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Holds a ViewPager narrower than itself so the neighbouring pages show beside the current one.
 * Touches anywhere in the container are passed to the pager, so the side pages can be swiped too.
 */
public class PagerContainer extends FrameLayout {

    private ViewPager pager;

    public PagerContainer(Context context) {
        super(context);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClipChildren(false);
    }

    /**
     * The ViewPager child, from the layout; one is created filling the container when the layout
     * has none.
     */
    public ViewPager getViewPager() {
        if (pager == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof ViewPager) {
                    pager = (ViewPager) child;
                    break;
                }
            }
            if (pager == null) {
                pager = new ViewPager(getContext());
                addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            pager.setClipChildren(false);
        }
        return pager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ViewPager viewPager = getViewPager();
        // Moves the touch into the pager's coordinates so a tap beside it still drives it.
        MotionEvent event = MotionEvent.obtain(ev);
        event.offsetLocation(-viewPager.getLeft(), -viewPager.getTop());
        boolean handled = viewPager.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }
}
