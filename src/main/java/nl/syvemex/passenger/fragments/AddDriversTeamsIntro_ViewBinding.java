/*
 * Binds AddDriversTeamsIntro.upgradeButton from the inflated view and wires its clicks to
 * onUpgradeButtonPressed; unbind removes both the field and the click listener.
 */
package nl.syvemex.passenger.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class AddDriversTeamsIntro_ViewBinding implements Unbinder {
  private AddDriversTeamsIntro target;

  private View upgradeView;

  public AddDriversTeamsIntro_ViewBinding(final AddDriversTeamsIntro target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.upgrade_button, "field 'upgradeButton' and method 'onUpgradeButtonPressed'");
    target.upgradeButton = Utils.castView(view, R.id.upgrade_button, "field 'upgradeButton'", Button.class);
    // Kept so unbind can detach the click listener from the same view.
    upgradeView = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a double tap
    // calls onUpgradeButtonPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpgradeButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    AddDriversTeamsIntro target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upgradeButton = null;

    // Clearing the listener stops the view from holding on to the fragment after unbinding.
    upgradeView.setOnClickListener(null);
    upgradeView = null;
  }
}
