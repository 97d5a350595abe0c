// Stand-in for sephiroth xtooltip's Tooltip (the library is not served): a popup window with the text, placed at the
// requested side of its anchor, closed as its ClosePolicy says (after the activate delay) or by dismiss().
package it.sephiroth.android.library.xtooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class Tooltip {
    public enum Gravity {
        LEFT, RIGHT, TOP, BOTTOM, CENTER
    }

    /**
     * Radius, direction and duration are stored but never read, so this stub draws no floating
     * animation, unlike the library.
     */
    public static final class Animation {
        private final int radius, direction;
        private final long duration;

        public Animation(int radius, int direction, long duration) {
            this.radius = radius;
            this.direction = direction;
            this.duration = duration;
        }
    }

    private final Context context;
    private final Builder builder;
    private PopupWindow popup;
    private long shownAt;
    private Function1<Tooltip, Unit> shownFunc, hiddenFunc;

    private Tooltip(Context context, Builder builder) {
        this.context = context;
        this.builder = builder;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public Tooltip doOnShown(Function1<Tooltip, Unit> func) {
        shownFunc = func;
        return this;
    }

    public Tooltip doOnHidden(Function1<Tooltip, Unit> func) {
        hiddenFunc = func;
        return this;
    }

    public CharSequence getText() {
        return builder.text;
    }

    public void show(View parent, Gravity gravity, boolean fitToScreen) {
        if (isShowing() || parent.getWindowToken() == null) return;
        float density = context.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(builder.styleId != null ? new ContextThemeWrapper(context, builder.styleId) : context);
        CharSequence text = builder.text;
        textView.setText(text instanceof Spannable || text == null ? text : Html.fromHtml(text.toString()));
        if (builder.maxWidth != null && builder.maxWidth > 0) textView.setMaxWidth(builder.maxWidth);
        if (builder.typeface != null) textView.setTypeface(builder.typeface);
        // The arrow flag here only widens the padding and no arrow is drawn, whereas the library
        // draws an arrow pointing at the anchor.
        int pad = (int) ((builder.arrow ? 12 : 6) * density);
        textView.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(230, 33, 33, 33));
        background.setCornerRadius(8 * density);
        textView.setBackground(background);
        textView.setTextColor(Color.WHITE);
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = textView.getMeasuredWidth(), h = textView.getMeasuredHeight();

        int[] at = new int[2];
        int ax = 0, ay = 0, aw = 0, ah = 0;
        if (builder.anchor != null) {
            builder.anchor.getLocationOnScreen(at);
            ax = at[0];
            ay = at[1];
            aw = builder.anchor.getWidth();
            ah = builder.anchor.getHeight();
        }
        int x, y;
        switch (gravity) {
            case LEFT:
                x = ax - w;
                y = ay + ah / 2 - h / 2;
                break;
            case RIGHT:
                x = ax + aw;
                y = ay + ah / 2 - h / 2;
                break;
            case TOP:
                x = ax + aw / 2 - w / 2;
                y = ay - h;
                break;
            case BOTTOM:
                x = ax + aw / 2 - w / 2;
                y = ay + ah;
                break;
            default:
                x = ax + aw / 2 - w / 2;
                y = ay + ah / 2 - h / 2;
        }
        x += builder.xoff;
        y += builder.yoff;
        if (fitToScreen) {
            int screenW = context.getResources().getDisplayMetrics().widthPixels, screenH = context.getResources().getDisplayMetrics().heightPixels;
            x = Math.max(0, Math.min(x, screenW - w));
            y = Math.max(0, Math.min(y, screenH - h));
        }

        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        ClosePolicy policy = builder.closePolicy;
        popup.setOutsideTouchable(policy.outside());
        popup.setTouchInterceptor((v, event) -> {
            if (System.currentTimeMillis() - shownAt < builder.activateDelay) return policy.consume();
            boolean outside = event.getAction() == MotionEvent.ACTION_OUTSIDE;
            if (event.getAction() == MotionEvent.ACTION_UP || outside) {
                if ((outside && policy.outside()) || (!outside && policy.inside())) dismiss();
            }
            return policy.consume();
        });
        popup.setOnDismissListener(() -> {
            popup = null;
            if (hiddenFunc != null) hiddenFunc.invoke(this);
        });
        popup.showAtLocation(parent, android.view.Gravity.NO_GRAVITY, x, y);
        shownAt = System.currentTimeMillis();
        if (shownFunc != null) shownFunc.invoke(this);
    }

    public void dismiss() {
        if (popup != null) popup.dismiss();
    }

    public static class Builder {
        private final Context context;
        private View anchor;
        private int xoff, yoff;
        private CharSequence text;
        private Integer maxWidth, styleId;
        private Typeface typeface;
        /**
         * Overlay and floatingAnimation are kept but never read by show, so no overlay on the
         * anchor and no floating movement appear, unlike the library.
         */
        private boolean arrow = true, overlay = true;
        private Animation floatingAnimation;
        private long activateDelay;
        private ClosePolicy closePolicy = ClosePolicy.TOUCH_ANYWHERE_CONSUME;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder typeface(Typeface value) {
            typeface = value;
            return this;
        }

        public Builder styleId(Integer styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder activateDelay(long value) {
            activateDelay = value;
            return this;
        }

        public Builder arrow(boolean value) {
            arrow = value;
            return this;
        }

        public Builder floatingAnimation(Animation value) {
            floatingAnimation = value;
            return this;
        }

        public Builder maxWidth(int w) {
            maxWidth = w;
            return this;
        }

        public Builder overlay(boolean value) {
            overlay = value;
            return this;
        }

        /**
         * The follow flag is ignored, so the popup stays where show placed it, whereas the library
         * can move the tooltip along with its anchor view.
         */
        public Builder anchor(View view, int xoff, int yoff, boolean follow) {
            this.anchor = view;
            this.xoff = xoff;
            this.yoff = yoff;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder text(int text) {
            this.text = context.getString(text);
            return this;
        }

        public Builder closePolicy(ClosePolicy policy) {
            closePolicy = policy;
            return this;
        }

        public Tooltip create() {
            if (anchor == null) throw new IllegalArgumentException("missing anchor point or anchor view");
            return new Tooltip(context, this);
        }
    }
}
