/*
 * Binds BluetoothPermissionFragment.allowButton from the inflated layout, throwing if
 * R.id.allow_button is missing or not a TextView, and sends debounced clicks to
 * allowButtonClicked. unbind clears the field and the click listener and throws if bindings were
 * already cleared.
 */
package nl.syvemex.passenger.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class BluetoothPermissionFragment_ViewBinding implements Unbinder {
  private BluetoothPermissionFragment target;

  private View allowButtonView;

  public BluetoothPermissionFragment_ViewBinding(final BluetoothPermissionFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.allow_button, "field 'allowButton' and method 'allowButtonClicked'");
    target.allowButton = Utils.castView(view, R.id.allow_button, "field 'allowButton'", TextView.class);
    // Kept so unbind can remove the listener from this exact view.
    allowButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allowButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BluetoothPermissionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allowButton = null;

    // Runs after target is nulled, using the view reference kept during binding.
    allowButtonView.setOnClickListener(null);
    allowButtonView = null;
  }
}
