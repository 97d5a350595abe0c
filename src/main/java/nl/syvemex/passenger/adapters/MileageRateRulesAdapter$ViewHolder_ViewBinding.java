/*
 * Fills the three label fields of a MileageRateRulesAdapter.ViewHolder from a row view. unbind
 * clears them and throws if called twice.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

/**
 * Provides unbinding for {@link MileageRateRulesAdapter.ViewHolder}
 */
@SuppressWarnings("ALL")
public class MileageRateRulesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MileageRateRulesAdapter.ViewHolder target;

  public MileageRateRulesAdapter$ViewHolder_ViewBinding(MileageRateRulesAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required and typed. A missing id or a mismatched view class makes Utils throw
    // with the quoted field name.
    target.dateLabel = Utils.findRequiredViewAsType(source, R.id.date_label, "field 'dateLabel'", TextView.class);
    target.rateLabel = Utils.findRequiredViewAsType(source, R.id.rate_label, "field 'rateLabel'", TextView.class);
    target.distanceLabel = Utils.findRequiredViewAsType(source, R.id.distance_label, "field 'distanceLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    MileageRateRulesAdapter.ViewHolder target = this.target;
    // target is nulled before the labels, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateLabel = null;
    target.rateLabel = null;
    target.distanceLabel = null;
  }
}
