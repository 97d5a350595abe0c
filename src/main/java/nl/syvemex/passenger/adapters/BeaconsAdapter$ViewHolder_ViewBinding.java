/*
 * Connects a BeaconsAdapter.ViewHolder's name, container and line fields to views in a row, and
 * clears them again on unbind.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class BeaconsAdapter$ViewHolder_ViewBinding
    implements Unbinder
{
  private BeaconsAdapter.ViewHolder target;

  public BeaconsAdapter$ViewHolder_ViewBinding(BeaconsAdapter.ViewHolder target, View source)
  {
    this.target = target;

    // Each lookup throws if the row lacks the id; the first two also throw if the view has another
    // type.
    target.name = ((TextView) Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class));
    target.container = ((RelativeLayout) Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class));
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  public void unbind()
  {
    BeaconsAdapter.ViewHolder target = this.target;
    // Unbinding works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.container = null;
    target.line = null;
  }
}
