/*
 * Connects the enterprise promo screen to its layout. The constructor assigns the pricing and
 * loader views to the activity and attaches debounced click listeners that call backPressed,
 * seeInAction and placeholderActionLayout. unbind reverses this once: it nulls the activity
 * fields, detaches every listener and clears the stored view references. A second call throws
 * IllegalStateException.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class PSEnterprisePromoActivity_ViewBinding implements Unbinder {
  private PSEnterprisePromoActivity target;

  private View backButtonView;

  /**
   * This field and placeholderActionView exist only so unbind can detach their listeners.
   */
  private View seeInActionView;

  private View placeholderActionView;

  public PSEnterprisePromoActivity_ViewBinding(final PSEnterprisePromoActivity target, View source) {
    this.target = target;

    View view;
    // These lookups must succeed before any listener is attached, or construction throws with the
    // quoted description.
    target.pricing = Utils.findRequiredViewAsType(source, R.id.pricing, "field 'pricing'", TextView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
    // A debounced tap prevents a double tap from launching the video viewer twice.
    view = Utils.findRequiredView(source, R.id.seeInAction, "method 'seeInAction'");
    seeInActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seeInAction();
      }
    });
    // The id and the target method share a name; this click opens subscription management through
    // the activity.
    view = Utils.findRequiredView(source, R.id.placeholderActionLayout, "method 'placeholderActionLayout'");
    placeholderActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.placeholderActionLayout();
      }
    });
  }

  @Override
  public void unbind() {
    PSEnterprisePromoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any repeated unbind throw at the check above.
    this.target = null;

    target.pricing = null;
    target.loader = null;

    // The listeners captured the activity, so removing them lets the views stop referencing it.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    seeInActionView.setOnClickListener(null);
    seeInActionView = null;
    placeholderActionView.setOnClickListener(null);
    placeholderActionView = null;
  }
}
