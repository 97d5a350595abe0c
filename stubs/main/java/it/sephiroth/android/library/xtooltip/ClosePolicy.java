// Stand-in for sephiroth xtooltip's ClosePolicy (the library is not served).
package it.sephiroth.android.library.xtooltip;

public final class ClosePolicy {
    private static final int TOUCH_INSIDE = 1 << 1, TOUCH_OUTSIDE = 1 << 2, CONSUME = 1 << 3;

    /**
     * Only these two presets exist here; the library also offers inside-only, outside-only and
     * non-consuming close policies.
     */
    public static final ClosePolicy TOUCH_NONE = new ClosePolicy(0);
    public static final ClosePolicy TOUCH_ANYWHERE_CONSUME = new ClosePolicy(TOUCH_INSIDE | TOUCH_OUTSIDE | CONSUME);

    private final int policy;

    private ClosePolicy(int policy) {
        this.policy = policy;
    }

    public boolean consume() {
        return (policy & CONSUME) == CONSUME;
    }

    public boolean inside() {
        return (policy & TOUCH_INSIDE) == TOUCH_INSIDE;
    }

    public boolean outside() {
        return (policy & TOUCH_OUTSIDE) == TOUCH_OUTSIDE;
    }
}
