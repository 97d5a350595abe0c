/*
 * Assigns the sign-in screen's buttons row, container and divider line to the activity's fields by
 * id. unbind nulls them again and throws on a second call, because the first call clears the
 * target reference.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class PSSignInFlowActivity_ViewBinding implements Unbinder {
  private PSSignInFlowActivity target;

  public PSSignInFlowActivity_ViewBinding(PSSignInFlowActivity target, View source) {
    this.target = target;

    target.buttons = Utils.findRequiredViewAsType(source, R.id.buttons, "field 'buttons'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    // line stays a plain View, so no type is checked for it.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  public void unbind() {
    PSSignInFlowActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.buttons = null;
    target.container = null;
    target.line = null;
  }
}
