package nl.syvemex.passenger.ui;

import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

/**
 * Shows the navigation tab bar with an optional animation.
 */
public class NavigationTabBarAnimator {
    private static final Interpolator interpolator = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();
    private boolean enabled;
    /**
     * Set to true by show and cleared when its animation ends, so a show during a running one is ignored.
     */
    private boolean animating;
    private ViewPropertyAnimatorCompat animator;

    /**
     * @param enabled whether animation is enabled
     */
    public NavigationTabBarAnimator(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     *
     * @param force if true, animation will be executed, this argument ignores value of the enabled field
     */
    private void animateTabVisibility(PassengerNavigationTabBar navigationTabBar, final int index, boolean force, boolean animate) {
        // When disabled, this returns early unless force is true. show always passes true.
        if (!enabled && !force) return;

        startTabAnimation(navigationTabBar,animate);

        animator.translationY(index).withEndAction(() -> animating = false).start();
    }

    private void startTabAnimation(PassengerNavigationTabBar navigationTabBar,boolean animate) {
        // The animator is made once, bound to the first bar passed in. Later calls reuse it and
        // ignore the bar argument.
        if (animator == null) {
            animator = ViewCompat.animate(navigationTabBar);
            // animate picks 300 when true and 0 when false.
            animator.setDuration(animate ? 300 : 0);
            animator.setInterpolator(interpolator);
        } else {
            animator.setDuration(animate ? 300 : 0);
            animator.cancel();
        }
    }

    public void show(PassengerNavigationTabBar navigationTabBar, int index,boolean animate) {
        if (!animating) {
            animating = true;
            animateTabVisibility(navigationTabBar, index,true, animate);
        }
    }

    /**
     * @param enabled whether animation is enabled
     * */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
