package nl.syvemex.passenger.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView that runs an AnimationDrawable only while it is visible and its window has focus.
 */
public class AnimatedImageView extends ImageView {
	public AnimatedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Drawables that are not animations, and null, are left untouched.
	 */
	private void applyAnimationState(Drawable drawable, boolean isVisibleAndFocused) {
		if (drawable instanceof AnimationDrawable) {
			AnimationDrawable animationDrawable = (AnimationDrawable)drawable;
			if (isVisibleAndFocused) {
				animationDrawable.start();
			} else {
				animationDrawable.stop();
			}
		}
	}

	/**
	 * Start animation if this view is visible and focused, or stop the animation otherwise
	 */
	public void refreshAnimation() {
		boolean isVisibleAndFocused = getVisibility() == View.VISIBLE && hasWindowFocus();
		applyAnimationState(getDrawable(), isVisibleAndFocused);
		// Both slots are checked because either setter below may hold the animation.
		applyAnimationState(getBackground(), isVisibleAndFocused);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Re-evaluated on every change so the animation stops when hidden or unfocused.
		refreshAnimation();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		refreshAnimation();
	}

	@Override
	public void setBackground(Drawable background) {
		// Ensure there is never both a background and a drawable set.
		super.setImageResource(0);
		super.setBackground(background);
	}

	@Override
	public void setImageResource(int resId) {
		// Ensure there is never both a background and a drawable set.
		super.setBackground(null);
		super.setImageResource(resId);
	}

}
