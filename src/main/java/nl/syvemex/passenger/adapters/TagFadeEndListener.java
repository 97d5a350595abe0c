/*
 * When the tag text's fade-in ends, applies the notes captured by TagFadeInCallback to that
 * callback's row through adapter.patchTripNotes; start and repeat events are ignored.
 */
package nl.syvemex.passenger.adapters;

import android.view.animation.Animation;

class TagFadeEndListener implements Animation.AnimationListener {
  private final TagFadeInCallback tagFadeInCallback;

  TagFadeEndListener(TagFadeInCallback tagFadeInCallback) {
    this.tagFadeInCallback = tagFadeInCallback;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    // Intentionally empty.
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    tagFadeInCallback.adapter.patchTripNotes(
        tagFadeInCallback.holder, tagFadeInCallback.notes);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
    // Intentionally empty.
  }
}
