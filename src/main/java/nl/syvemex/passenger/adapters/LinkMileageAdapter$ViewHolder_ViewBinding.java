/*
 * Fills the five view fields of a LinkMileageAdapter.ViewHolder from a row view by resource id.
 * unbind clears those fields again, and a second unbind throws.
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

/**
 * Provides unbinding for {@link LinkMileageAdapter.ViewHolder}
 */
@SuppressWarnings("ALL")
public class LinkMileageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LinkMileageAdapter.ViewHolder target;

  /**
   * Each lookup is required and typed. Utils throws if the id is missing or the view is of another
   * class, and the quoted field name shows up in that error. Assignment order does not matter
   * because the lookups are independent.
   */
  public LinkMileageAdapter$ViewHolder_ViewBinding(LinkMileageAdapter.ViewHolder target, View source) {
    this.target = target;

    target.textContainer = Utils.findRequiredViewAsType(source, R.id.text_container, "field 'textContainer'", LinearLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.license = Utils.findRequiredViewAsType(source, R.id.license, "field 'license'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkboxPic, "field 'checkbox'", ImageView.class);
    target.mileageListItem = Utils.findRequiredViewAsType(source, R.id.mileageListItem, "field 'mileageListItem'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LinkMileageAdapter.ViewHolder target = this.target;
    // target is nulled before the fields are cleared, so any later unbind call fails here instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textContainer = null;
    target.name = null;
    target.license = null;
    target.checkbox = null;
    target.mileageListItem = null;
  }
}
