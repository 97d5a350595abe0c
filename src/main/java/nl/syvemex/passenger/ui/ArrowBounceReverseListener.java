/*
 * Closes one bounce cycle: when the downward move ends, it calls bounceArrow on the card held by
 * the forward listener, which starts the next upward move.
 */
package nl.syvemex.passenger.ui;

import android.view.animation.Animation;

class ArrowBounceReverseListener implements Animation.AnimationListener {
    final ArrowBounceListener outer;
    ArrowBounceReverseListener(ArrowBounceListener outer) {
        this.outer=outer;
    }
    @Override
    public void onAnimationEnd(Animation animation) {

        outer.card.bounceArrow(outer.view);
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }
    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
