/*
 * Fills AddDriversBecaonIntro.buttonsContainer from the inflated view, throwing if
 * R.id.buttons_container is missing or not a LinearLayout, and unbind nulls it again.
 */
package nl.syvemex.passenger.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class AddDriversBecaonIntro_ViewBinding implements Unbinder {
  private AddDriversBecaonIntro target;

  public AddDriversBecaonIntro_ViewBinding(AddDriversBecaonIntro target, View source) {
    this.target = target;

    target.buttonsContainer = Utils.findRequiredViewAsType(source, R.id.buttons_container, "field 'buttonsContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddDriversBecaonIntro target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonsContainer = null;
  }
}
