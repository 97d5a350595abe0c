/*
 * Wires a SetupAdapter row holder to its inflated row. The constructor finds the container, title,
 * icon and description views by resource id and stores them on the holder. unbind sets them back
 * to null once and throws if called again.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class SetupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SetupAdapter.ViewHolder target;

  public SetupAdapter$ViewHolder_ViewBinding(SetupAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup fail with an exception that names
    // the field.
    target.container = Utils.findRequiredViewAsType(source, R.id.issue_container_view, "field 'container'", ConstraintLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.issue_title, "field 'title'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.issue_icon, "field 'icon'", ImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.issue_description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    SetupAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.title = null;
    target.icon = null;
    target.description = null;
  }
}
