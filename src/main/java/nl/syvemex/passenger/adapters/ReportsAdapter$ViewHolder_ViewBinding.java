/*
 * Binds the views of one report row onto a ReportsAdapter.ViewHolder and later releases them. The
 * constructor looks up each view by id in the inflated row with ButterKnife's Utils and stores it
 * in the matching holder field. unbind nulls the same fields. It must follow the constructor and
 * run at most once: a second call throws IllegalStateException.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class ReportsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReportsAdapter.ViewHolder target;

  public ReportsAdapter$ViewHolder_ViewBinding(ReportsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Field names do not always match the ids: titleHeader reads R.id.text and period reads
    // R.id.subtitle. findRequiredViewAsType fails at once if the id is absent from the row layout
    // or has a different view type.
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.text, "field 'titleHeader'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.period = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'period'", TextView.class);
    target.trips = Utils.findRequiredViewAsType(source, R.id.trips, "field 'trips'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.expenses = Utils.findRequiredViewAsType(source, R.id.expenses, "field 'expenses'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    target.containerHeader = Utils.findRequiredViewAsType(source, R.id.containerHeader, "field 'containerHeader'", RelativeLayout.class);
    // Both bottom separators are bound as plain View, with no type check, because only their
    // visibility is changed.
    target.bottomViewBig = Utils.findRequiredView(source, R.id.bottom_view_big, "field 'bottomViewBig'");
    target.bottomViewTop = Utils.findRequiredView(source, R.id.bottom_view_top, "field 'bottomViewTop'");
  }

  @Override
  public void unbind() {
    ReportsAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields are, so a repeated unbind hits the null check above
    // and does not run twice.
    this.target = null;

    target.titleHeader = null;
    target.title = null;
    target.period = null;
    target.trips = null;
    target.distance = null;
    target.expenses = null;
    target.status = null;
    target.container = null;
    target.containerHeader = null;
    target.bottomViewBig = null;
    target.bottomViewTop = null;
  }
}
