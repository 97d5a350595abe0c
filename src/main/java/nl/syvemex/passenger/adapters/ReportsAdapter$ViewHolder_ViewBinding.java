package nl.syvemex.passenger.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.c;

import nl.syvemex.passenger.R;

public class ReportsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReportsAdapter.ViewHolder target;

  public ReportsAdapter$ViewHolder_ViewBinding(ReportsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.titleHeader = c.d(source, R.id.text, "field 'titleHeader'", TextView.class);
    target.title = c.d(source, R.id.title, "field 'title'", TextView.class);
    target.period = c.d(source, R.id.subtitle, "field 'period'", TextView.class);
    target.trips = c.d(source, R.id.trips, "field 'trips'", TextView.class);
    target.distance = c.d(source, R.id.distance, "field 'distance'", TextView.class);
    target.expenses = c.d(source, R.id.expenses, "field 'expenses'", TextView.class);
    target.status = c.d(source, R.id.status, "field 'status'", TextView.class);
    target.container = c.d(source, R.id.container, "field 'container'", ConstraintLayout.class);
    target.containerHeader = c.d(source, R.id.containerHeader, "field 'containerHeader'", RelativeLayout.class);
    // The two bottom views are bound as plain View with no class argument, matching their View
    // field type.
    target.bottomViewBig = c.c(source, R.id.bottom_view_big, "field 'bottomViewBig'");
    target.bottomViewTop = c.c(source, R.id.bottom_view_top, "field 'bottomViewTop'");
  }
}
