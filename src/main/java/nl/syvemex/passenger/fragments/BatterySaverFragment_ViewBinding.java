/*
 * Binds the four views of BatterySaverFragment from the inflated layout, throwing if any id is
 * missing or has the wrong type, and routes battery button clicks to batteryButton(). unbind nulls
 * every bound field, removes the click listener and throws if called twice.
 */
package nl.syvemex.passenger.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.AnimatedImageView;

public class BatterySaverFragment_ViewBinding implements Unbinder {
  private BatterySaverFragment target;

  private View batteryButtonView;

  public BatterySaverFragment_ViewBinding(final BatterySaverFragment target, View source) {
    this.target = target;

    View view;
    target.batteryHeader = Utils.findRequiredViewAsType(source, R.id.battery_header, "field 'batteryHeader'", TextView.class);
    // The battery button is both a field and a click target, so it is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.battery_button, "field 'batteryButton' and method 'batteryButton'");
    target.batteryButton = Utils.castView(view, R.id.battery_button, "field 'batteryButton'", TextView.class);
    batteryButtonView = view;
    // Debounced, so a quick second tap does not start a second exemption request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.batteryButton();
      }
    });
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", AnimatedImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    BatterySaverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.batteryHeader = null;
    target.batteryButton = null;
    target.loader = null;
    target.icon = null;

    // Removing the listener means the view no longer reaches the fragment after unbinding.
    batteryButtonView.setOnClickListener(null);
    batteryButtonView = null;
  }
}
