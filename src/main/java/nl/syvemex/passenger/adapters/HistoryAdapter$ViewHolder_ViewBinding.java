/*
 * Connects HistoryAdapter.ViewHolder's five text fields and its two bottom views to views in a
 * row, and nulls them all on unbind so the holder stops referencing the row.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class HistoryAdapter$ViewHolder_ViewBinding
    implements Unbinder
{
  private HistoryAdapter.ViewHolder target;

  public HistoryAdapter$ViewHolder_ViewBinding(HistoryAdapter.ViewHolder target, View source)
  {
    this.target = target;

    // Each typed lookup throws when the id is missing or the view is not a TextView.
    target.title = ((TextView) Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class));
    target.comment = ((TextView) Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class));
    target.subtitle = ((TextView) Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class));
    target.value = ((TextView) Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class));
    target.timeValue = ((TextView) Utils.findRequiredViewAsType(source, R.id.timeValue, "field 'timeValue'", TextView.class));
    // The two bottom views are found by id only, without a type check.
    target.bottomViewBig = Utils.findRequiredView(source, R.id.bottom_view_big, "field 'bottomViewBig'");
    target.bottomViewTop = Utils.findRequiredView(source, R.id.bottom_view_top, "field 'bottomViewTop'");
  }

  public void unbind()
  {
    HistoryAdapter.ViewHolder target = this.target;
    // Unbinding is single-use; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.comment = null;
    target.subtitle = null;
    target.value = null;
    target.timeValue = null;
    target.bottomViewBig = null;
    target.bottomViewTop = null;
  }
}
