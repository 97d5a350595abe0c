/*
 * Second step of the arrow bounce loop. When the upward move started by
 * NotificationCard.bounceArrow ends, this listener starts the downward move on the same view and
 * hands off to ArrowBounceReverseListener, which restarts the cycle.
 */
package nl.syvemex.passenger.ui;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import nl.syvemex.passenger.utils.AppState;

class ArrowBounceListener implements Animation.AnimationListener {
    /**
     * The card and view are kept so the reverse listener can call bounceArrow on this card for the
     * same arrow.
     */
    final NotificationCard card;
    final ImageView view;
    ArrowBounceListener(NotificationCard card,ImageView view) {
        this.card=card;
        this.view=view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs the upward move in reverse, from -5 * density back to 0, also over 250 ms.
        TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f , -5* AppState.density, 0.0f);
        anim.setDuration(250);
        anim.setAnimationListener(new ArrowBounceReverseListener(ArrowBounceListener.this));
        view.startAnimation(anim);
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }
    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
