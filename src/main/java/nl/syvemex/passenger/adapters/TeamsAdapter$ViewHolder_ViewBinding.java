/*
 * Looks up each view of one teams list row by its id, stores it into the matching field of a
 * TeamsAdapter.ViewHolder, and clears those fields again on unbind. The constructor and unbind
 * work as a pair on the one held target: bind once, then unbind once, after which the binding
 * keeps no reference to the holder.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.CounterTextView;

public class TeamsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private TeamsAdapter.ViewHolder target;

  public TeamsAdapter$ViewHolder_ViewBinding(TeamsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has another type,
    // naming the field in the message, so a layout change fails at bind time instead of leaving a
    // null field.
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.text, "field 'titleHeader'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.containerHeader = Utils.findRequiredViewAsType(source, R.id.containerHeader, "field 'containerHeader'", RelativeLayout.class);
    // The two divider views are kept as plain View because the adapter only changes their
    // visibility.
    target.bottomViewBig = Utils.findRequiredView(source, R.id.bottom_view_big, "field 'bottomViewBig'");
    target.bottomViewTop = Utils.findRequiredView(source, R.id.bottom_view_top, "field 'bottomViewTop'");
    target.tripDetailsHeader = Utils.findRequiredViewAsType(source, R.id.tripsDetailsHeader, "field 'tripDetailsHeader'", LinearLayout.class);
    target.dot2 = Utils.findRequiredViewAsType(source, R.id.dot2, "field 'dot2'", ImageView.class);
    target.centerLayout = Utils.findRequiredViewAsType(source, R.id.centerLayout, "field 'centerLayout'", RelativeLayout.class);
    // The teams and employees counters are read from the km_value and trips_value ids, so those
    // ids must exist in the row layout as CounterTextView.
    target.teamsValue = Utils.findRequiredViewAsType(source, R.id.km_value, "field 'teamsValue'", CounterTextView.class);
    target.teamsValueText = Utils.findRequiredViewAsType(source, R.id.km_value_text, "field 'teamsValueText'", TextView.class);
    target.employeesValue = Utils.findRequiredViewAsType(source, R.id.trips_value, "field 'employeesValue'", CounterTextView.class);
    target.employeesValueText = Utils.findRequiredViewAsType(source, R.id.trips_value_text, "field 'employeesValueText'", TextView.class);
  }

  @Override
  public void unbind() {
    TeamsAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleHeader = null;
    target.title = null;
    target.subtitle = null;
    target.value = null;
    target.container = null;
    target.containerHeader = null;
    target.bottomViewBig = null;
    target.bottomViewTop = null;
    target.tripDetailsHeader = null;
    target.dot2 = null;
    target.centerLayout = null;
    target.teamsValue = null;
    target.teamsValueText = null;
    target.employeesValue = null;
    target.employeesValueText = null;
  }
}
