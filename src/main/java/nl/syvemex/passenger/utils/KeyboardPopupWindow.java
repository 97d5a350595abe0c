/*
 * Measures the soft keyboard's height by showing a zero-width, full-height, transparent popup over
 * the activity's content view. The popup resizes with the keyboard because of ADJUST_RESIZE. On
 * every global layout pass it compares the display height with the bottom of its visible frame and
 * reports that height with the current orientation to the listener. Call show once the content
 * view is attached. Call clearAndDismiss to stop reports and remove the popup.
 */
package nl.syvemex.passenger.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.interfaces.IntPairListener;

public class KeyboardPopupWindow extends PopupWindow {

    private Activity activity;
    private int portraitKeyboardHeight;
    private int landscapeKeyboardHeight;
    private View popupView;
    private View anchorView;
    private IntPairListener listener;

    public KeyboardPopupWindow(Activity act) {

        super(act);

        activity = act;

        LayoutInflater inflator = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        popupView = inflator.inflate(R.layout.popupwindow, null, false);

        setContentView(popupView);

        // ADJUST_RESIZE makes the popup's window shrink when the keyboard opens, which is what the
        // visible-frame measurement relies on.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // INPUT_METHOD_NEEDED keeps the popup interacting with the input method, so the keyboard
        // affects its layout.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        anchorView = activity.findViewById(android.R.id.content);

        // Zero width keeps the popup from covering any content, while MATCH_PARENT height lets its
        // visible frame track the keyboard.
        setWidth(0);

        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // re-measure the keyboard height on every layout pass
                if (popupView != null) {
                    measureKeyboardHeight();
                }
            }
        });
    }

    private int getOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    /**
     * Worked example: a display height of 2000 with a visible frame bottom of 1200 gives 800,
     * which is stored for the current orientation and reported. A result of 0 is reported without
     * overwriting the stored per-orientation heights, so they keep the last nonzero value.
     */
    private void measureKeyboardHeight() {
        Point displaySize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(displaySize);

        Rect r = new Rect();
        popupView.getWindowVisibleDisplayFrame(r);

        int currentOrientation = getOrientation();
        int keyboardHeight = displaySize.y - r.bottom;

        if (keyboardHeight == 0) {
            notifyKeyboardHeight(0, currentOrientation);
        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitKeyboardHeight = keyboardHeight;
            notifyKeyboardHeight(portraitKeyboardHeight, currentOrientation);
        } else {
            landscapeKeyboardHeight = keyboardHeight;
            notifyKeyboardHeight(landscapeKeyboardHeight, currentOrientation);
        }
    }

    private void notifyKeyboardHeight(int keyboardHeight, int orientation) {
        if (listener != null) {
            listener.onIntPair(keyboardHeight, orientation);
        }
    }

    /**
     * The listener is dropped before dismiss, so layout passes caused by dismissing report
     * nothing.
     */
    public void clearAndDismiss() {
        listener = null;
        dismiss();
    }

    public void setListener(IntPairListener list) {
        listener = list;
    }

    /**
     * Does nothing when already showing, or when the anchor has no window token yet, i.e. is not
     * attached. In that case the caller must call show again later.
     */
    public void show() {
        if (!isShowing()) {
            // If we have a window token we can show our popup right now.
            if (anchorView.getWindowToken() != null) {
                // Transparent background
                setBackgroundDrawable(new ColorDrawable(0));
                showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
            }
        }
    }
}
