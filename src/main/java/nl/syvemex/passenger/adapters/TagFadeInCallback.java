/*
 * On a string selection, shows the row's swipeToTagText and fades it in, after which
 * TagFadeEndListener patches the notes given at construction. The selected tag argument itself is
 * not used.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;
import android.view.animation.Animation;

import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.utils.PassengerUtils;

class TagFadeInCallback implements StringSelectionListener {
  final RVTripsAdapter adapter;
  final RVTripsAdapter.ViewHolder holder;
  final String notes;

  TagFadeInCallback(RVTripsAdapter adapter, RVTripsAdapter.ViewHolder holder, String notes) {
    this.adapter = adapter;
    this.holder = holder;
    this.notes = notes;
  }

  @Override
  public void onStringSelected(String tag) {
    // Made visible first, since an animation on a hidden view would not be seen.
    holder.swipeToTagText.setVisibility(View.VISIBLE);
    Animation fadeIn = PassengerUtils.createFadeAnimation(0, 1, 200);
    fadeIn.setAnimationListener(new TagFadeEndListener(this));
    holder.swipeToTagText.startAnimation(fadeIn);
  }
}
