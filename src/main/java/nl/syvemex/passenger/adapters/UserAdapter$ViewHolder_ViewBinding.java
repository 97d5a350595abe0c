/*
 * Stores the container, title, subtitle and two divider views of one user list row into a
 * UserAdapter.ViewHolder, and clears them again on unbind. Each lookup throws when the id is
 * missing or the view has another type. unbind may run only once per binding, since a second call
 * finds the target already null and throws.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class UserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserAdapter.ViewHolder target;

  public UserAdapter$ViewHolder_ViewBinding(UserAdapter.ViewHolder target, View source) {
    this.target = target;

    // The container must be a ConstraintLayout to match the field type in UserAdapter.ViewHolder.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.bottomViewBig = Utils.findRequiredView(source, R.id.bottom_view_big, "field 'bottomViewBig'");
    target.bottomViewTop = Utils.findRequiredView(source, R.id.bottom_view_top, "field 'bottomViewTop'");
  }

  @Override
  public void unbind() {
    UserAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.title = null;
    target.subtitle = null;
    target.bottomViewBig = null;
    target.bottomViewTop = null;
  }
}
