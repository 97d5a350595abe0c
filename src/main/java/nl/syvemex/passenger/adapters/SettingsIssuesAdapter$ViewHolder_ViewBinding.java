/*
 * Wires a SettingsIssuesAdapter row holder to its inflated row. The constructor finds each of the
 * holder's ten view fields in the source view by resource id and stores them on the holder. unbind
 * later sets all ten back to null. The constructor must run on a fully inflated row before the
 * holder's views are used, and unbind works only once.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class SettingsIssuesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SettingsIssuesAdapter.ViewHolder target;

  public SettingsIssuesAdapter$ViewHolder_ViewBinding(SettingsIssuesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent from the row or
    // the view has another type, so the inflated row must contain all ten ids.
    target.topSpace = Utils.findRequiredViewAsType(source, R.id.top_space, "field 'topSpace'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.issue_container_view, "field 'container'", ConstraintLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.issue_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.issue_subtitle, "field 'subtitle'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.issue_icon, "field 'icon'", ImageView.class);
    target.arrowButton = Utils.findRequiredViewAsType(source, R.id.issue_arrow_img, "field 'arrowButton'", ImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.issue_description, "field 'description'", TextView.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'actionButton'", TextView.class);
    target.readMoreButton = Utils.findRequiredViewAsType(source, R.id.read_more_button, "field 'readMoreButton'", TextView.class);
    target.buttonsContainer = Utils.findRequiredViewAsType(source, R.id.buttons_container, "field 'buttonsContainer'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    SettingsIssuesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind call hit the check above and throw
    // instead of running again.
    this.target = null;

    target.topSpace = null;
    target.container = null;
    target.title = null;
    target.subtitle = null;
    target.icon = null;
    target.arrowButton = null;
    target.description = null;
    target.actionButton = null;
    target.readMoreButton = null;
    target.buttonsContainer = null;
  }
}
