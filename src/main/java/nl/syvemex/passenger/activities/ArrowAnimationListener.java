/*
 * Finishes the arrow nudge that PSPremiumActivity starts. When the outward translation ends, it
 * plays a second 250 ms translation from the same (startX, startY) offset back to the arrows'
 * resting position.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class ArrowAnimationListener implements Animation.AnimationListener{

    final Float startX;
    final Float startY;
    final PSPremiumActivity activity;

    ArrowAnimationListener(PSPremiumActivity activity, Float startX, Float startY){
        this.activity = activity;
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public void onAnimationEnd(Animation animation){

        // The return slide is skipped while the arrows are invisible or gone.
        if(activity.arrows.getVisibility() != View.VISIBLE)
            return;

        TranslateAnimation doneAnim  = new TranslateAnimation(startX, 0.0f, startY, 0);
        doneAnim.setDuration(250);

        activity.arrows.startAnimation(doneAnim);
    }

    @Override
    public void onAnimationStart(Animation animation){
    }

    @Override
    public void onAnimationRepeat(Animation animation){
    }


}
