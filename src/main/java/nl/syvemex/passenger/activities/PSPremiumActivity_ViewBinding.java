/*
 * Connects a premium screen's view fields to an inflated layout by id and routes clicks on two of
 * its views to the screen's handlers; unbind undoes both. Each required lookup throws an exception
 * naming the field if its id is missing from the layout, and unbind may run only once, since a
 * second call finds the target already cleared.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.AnimatedImageView;

public class PSPremiumActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here is how a repeated unbind call is detected.
   */
  private PSPremiumActivity target;

  private View promoEnterpriseView;

  /**
   * Click-bound views are kept here so unbind can detach their listeners; the back button has no
   * field on the activity, so this is its only reference.
   */
  private View backButtonView;

  public PSPremiumActivity_ViewBinding(final PSPremiumActivity target, View source) {
    this.target = target;

    View view;
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", AnimatedImageView.class);
    target.plansContainer = Utils.findRequiredViewAsType(source, R.id.plansContainer, "field 'plansContainer'", LinearLayout.class);
    // This view is both a field and a click source, so it is looked up once as a plain View, cast
    // for the field and then given a listener.
    view = Utils.findRequiredView(source, R.id.promo_enterprise, "field 'promoEnterprise' and method 'promoEnterprise'");
    target.promoEnterprise = Utils.castView(view, R.id.promo_enterprise, "field 'promoEnterprise'", RelativeLayout.class);
    promoEnterpriseView = view;
    // The debouncing listener drops further clicks until the first has been handled, so a quick
    // double tap calls promoEnterprise once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.promoEnterprise();
      }
    });
    target.line7 = Utils.findRequiredViewAsType(source, R.id.line7, "field 'line7'", TextView.class);
    target.line8 = Utils.findRequiredViewAsType(source, R.id.line8, "field 'line8'", TextView.class);
    target.line9 = Utils.findRequiredViewAsType(source, R.id.line9, "field 'line9'", TextView.class);
    target.arrows = Utils.findRequiredViewAsType(source, R.id.arrows, "field 'arrows'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
  }

  @Override
  public void unbind() {
    PSPremiumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loader = null;
    target.plansContainer = null;
    target.promoEnterprise = null;
    target.line7 = null;
    target.line8 = null;
    target.line9 = null;
    target.arrows = null;

    // Each anonymous listener holds the activity, so removing them stops the views from keeping it
    // reachable after unbinding.
    promoEnterpriseView.setOnClickListener(null);
    promoEnterpriseView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
