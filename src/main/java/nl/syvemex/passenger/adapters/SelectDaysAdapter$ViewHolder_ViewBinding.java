package nl.syvemex.passenger.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.c;

import nl.syvemex.passenger.R;

/**
 * Binds name, container and checked to the day, container and checked ids in source. These ids
 * must exist in list_select_days.
 */
public class SelectDaysAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectDaysAdapter.ViewHolder target;

  public SelectDaysAdapter$ViewHolder_ViewBinding(SelectDaysAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = c.d(source, R.id.day, "field 'name'", TextView.class);
    target.container = c.d(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.checked = c.d(source, R.id.checked, "field 'checked'", ImageView.class);
  }
}
