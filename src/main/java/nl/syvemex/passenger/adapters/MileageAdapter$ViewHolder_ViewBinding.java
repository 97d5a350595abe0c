/*
 * Fills the five view fields of a MileageAdapter.ViewHolder from a row view by resource id. unbind
 * nulls them again and throws if called a second time.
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
 * Provides unbinding for {@link MileageAdapter.ViewHolder}
 */
@SuppressWarnings("ALL")
public class MileageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MileageAdapter.ViewHolder target;

  /**
   * Every lookup is required. Utils throws if the id is absent or the view is not of the requested
   * class, and the quoted field name is used in the error text.
   */
  public MileageAdapter$ViewHolder_ViewBinding(MileageAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
    target.unused = Utils.findRequiredViewAsType(source, R.id.unused, "field 'unused'", TextView.class);
    target.showAllButton = Utils.findRequiredViewAsType(source, R.id.show_all_button, "field 'showAllButton'", ImageView.class);
    target.mileagesContainer = Utils.findRequiredViewAsType(source, R.id.mileages_container, "field 'mileagesContainer'", LinearLayout.class);
    target.showAllContainer = Utils.findRequiredViewAsType(source, R.id.show_all_container, "field 'showAllContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MileageAdapter.ViewHolder target = this.target;
    // target is cleared first, so a repeated unbind hits this check rather than running the field
    // resets again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tag = null;
    target.unused = null;
    target.showAllButton = null;
    target.mileagesContainer = null;
    target.showAllContainer = null;
  }
}
