/*
 * Binds the three views of one weekday row onto a SelectDaysAdapter.ViewHolder and releases them
 * in unbind. The name field reads R.id.day. A missing or mistyped view fails at construction. A
 * second unbind throws IllegalStateException because the target is cleared first.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class SelectDaysAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectDaysAdapter.ViewHolder target;

  public SelectDaysAdapter$ViewHolder_ViewBinding(SelectDaysAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.day, "field 'name'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.checked = Utils.findRequiredViewAsType(source, R.id.checked, "field 'checked'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectDaysAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.name = null;
    target.container = null;
    target.checked = null;
  }
}
