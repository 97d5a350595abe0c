/*
 * Turns a sideways touch drag into one horizontal offset that is applied to the last child and to
 * the edge views registered per DragEdge. onInterceptTouchEvent watches each gesture until
 * startsDrag accepts it as a swipe. From then on onTouchEvent clamps the finger's distance from
 * the down point to the revealed view's width and passes it to setOffset, which stores it, calls
 * applyOffset and reports onSlide. On release the velocity from the shared VelocityTracker goes to
 * onHandRelease and close sets the offset back to zero. The trip fields are plain values kept for
 * the list and are not read by the swipe code.
 */
package nl.syvemex.passenger.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

/**
 * Row that can be swiped sideways. Its last child is the surface; the views given to addDrag lie
 * under it and are revealed from the left or right edge as the surface is dragged. The listener
 * hears each horizontal offset while dragging (positive when the left view shows) and the release;
 * the row then closes again. The row also carries the state the trips list keeps on it: the trip
 * id and list position, whether the trip is completed, its colour, the last offset and whether it
 * is a timeline row.
 */
public class MySwipeLayout extends FrameLayout {

    /**
     * Left names the view a rightward drag reveals (positive offset); Right names the view a
     * leftward drag reveals (negative offset).
     */
    public enum DragEdge {Left, Right}

    /** PullOut: the revealed view moves in with the surface; LayDown: it stays in place under it. */
    public enum ShowMode {LayDown, PullOut}

    /**
     * During a drag the calls come in this order: onStartOpen once the swipe is accepted, onSlide
     * for each move, onHandRelease on lift, then onStartClose, onSlide with 0 and onClose from
     * close.
     */
    public interface SwipeListener {
        void onStartOpen(MySwipeLayout layout);

        void onOpen(MySwipeLayout layout);

        void onStartClose(MySwipeLayout layout);

        void onClose(MySwipeLayout layout);

        void onSlide(MySwipeLayout layout, int xOffset, int yOffset);

        void onHandRelease(MySwipeLayout layout, float xvel, float yvel);
    }

    /**
     * Holds at most one view per edge; calling addDrag again with the same edge replaces the
     * earlier view.
     */
    private final Map<DragEdge, View> dragViews = new EnumMap<>(DragEdge.class);
    private ShowMode showMode = ShowMode.PullOut;
    private SwipeListener swipeListener;
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;
    /**
     * Current translation in pixels: positive reveals the Left view, negative reveals the Right
     * view, and 0 means closed.
     */
    private int offset;
    private final int touchSlop;
    /**
     * Down position in this view's coordinates; each move is measured from it, so the offset
     * follows the total distance rather than per-event steps.
     */
    private float downX;
    private float downY;
    /**
     * Set once a swipe is accepted and cleared on down, up and cancel; while set, startsDrag
     * returns true at once, so onStartOpen fires only once per gesture.
     */
    private boolean dragging;
    /**
     * Created on the first tracked event and recycled on up or cancel.
     */
    private VelocityTracker velocityTracker;

    private String itemID;
    private Integer position;
    private boolean completed;
    private int color;
    /**
     * Kept for the list only; the swipe code reads offset, not this.
     */
    private float xOffset;
    private boolean timeline;

    public MySwipeLayout(Context context) {
        this(context, null);
    }

    public MySwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Reapplies the offset at once so the new view gets the right visibility; while the row is
     * closed it is made INVISIBLE.
     */
    public void addDrag(DragEdge edge, View view) {
        dragViews.put(edge, view);
        applyOffset();
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
        applyOffset();
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        this.leftSwipeEnabled = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        this.rightSwipeEnabled = enabled;
    }

    /** Opens the row fully toward edge; notify tells the listener. */
    public void open(boolean smooth, boolean notify, DragEdge edge) {
        View view = dragViews.get(edge);
        // Falls back to the row's width while the view still has width 0 before layout; a 300 px
        // view opens to 300 toward Left or -300 toward Right.
        int width = view != null && view.getWidth() > 0 ? view.getWidth() : getWidth();
        if (notify && swipeListener != null) swipeListener.onStartOpen(this);
        setOffset(edge == DragEdge.Left ? width : -width, notify);
        if (notify && swipeListener != null) swipeListener.onOpen(this);
    }

    /** Puts the surface back; notify tells the listener. */
    public void close(boolean smooth, boolean notify) {
        if (notify && swipeListener != null) swipeListener.onStartClose(this);
        setOffset(0, notify);
        if (notify && swipeListener != null) swipeListener.onClose(this);
    }

    private View getSurfaceView() {
        // Uses the last child because a FrameLayout draws later children above earlier ones, so
        // the surface covers the edge views.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private void setOffset(int newOffset, boolean notify) {
        offset = newOffset;
        applyOffset();
        if (notify && swipeListener != null) swipeListener.onSlide(this, offset, 0);
    }

    private void applyOffset() {
        View surface = getSurfaceView();
        if (surface != null) surface.setTranslationX(offset);
        View left = dragViews.get(DragEdge.Left);
        View right = dragViews.get(DragEdge.Right);
        if (left != null && left != surface) {
            // An edge view is visible only while the offset points its way.
            left.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            // PullOut example: left width 200 and offset 80 give a translation of -120, so the
            // view's right edge sits at 80, against the surface's left edge; at offset 200 the
            // translation is 0.
            left.setTranslationX(showMode == ShowMode.PullOut ? offset - left.getWidth() : 0);
        }
        if (right != null && right != surface) {
            right.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
            // Mirror of the left case: right width 200 and offset -80 give a translation of 120.
            right.setTranslationX(showMode == ShowMode.PullOut ? offset + right.getWidth() : 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Child widths are known only after layout, so the PullOut translations are worked out
        // again here.
        applyOffset();
    }

    private int maxOffset(DragEdge edge) {
        View view = dragViews.get(edge);
        return view != null && view.getWidth() > 0 ? view.getWidth() : getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // The down event is tracked too, so the velocity covers the whole gesture;
                // returning false still lets the children receive the down.
                trackVelocity(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                // Returning true sends the rest of the gesture to onTouchEvent.
                return startsDrag(ev);
            default:
                return false;
        }
    }

    /** True once the touch has moved sideways far enough toward an enabled edge. */
    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (dragging) return true;
        // With a slop of 8, dx 20 and dy 5 toward a registered, enabled Left view starts a drag;
        // dx 20 and dy 30 does not, and neither does a direction whose edge is disabled or has no
        // view.
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                && ((dx > 0 && leftSwipeEnabled && dragViews.containsKey(DragEdge.Left))
                || (dx < 0 && rightSwipeEnabled && dragViews.containsKey(DragEdge.Right)))) {
            dragging = true;
            // Keeps a scrolling parent from taking over the gesture once the swipe owns it.
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            if (swipeListener != null) swipeListener.onStartOpen(this);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Tracked before the switch so the velocity on up or cancel includes the last event.
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // Claiming the down keeps the rest of a touch that no child took coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startsDrag(ev)) {
                    int dx = (int) (ev.getX() - downX);
                    // Clamp example: with Right width 150 and Left width 200, dx -400 becomes -150
                    // and dx 90 stays 90; a disabled side clamps to 0.
                    int min = rightSwipeEnabled ? -maxOffset(DragEdge.Right) : 0;
                    int max = leftSwipeEnabled ? maxOffset(DragEdge.Left) : 0;
                    setOffset(Math.max(min, Math.min(max, dx)), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    float xvel = 0;
                    float yvel = 0;
                    if (velocityTracker != null) {
                        // Velocities are computed in pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);
                        xvel = velocityTracker.getXVelocity();
                        yvel = velocityTracker.getYVelocity();
                    }
                    if (swipeListener != null) swipeListener.onHandRelease(this, xvel, yvel);
                    // The row springs back after every release; it opens fully only through open.
                    close(true, true);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                dragging = false;
                // The tracker is released and set to null so the next gesture gets a fresh one.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    /** A completed trip can be deleted; the active trip is aborted instead. */
    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /** The colour resource the row is drawn in. */
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getxOffset() {
        return xOffset;
    }

    public void setxOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public boolean isTimeline() {
        return timeline;
    }

    public void setTimeline(boolean timeline) {
        this.timeline = timeline;
    }
}
