/*
 * Binds the merge-trips screen's views from a source view into fields of the activity and routes
 * taps on the dismiss, merge and back views to its mergeDismiss, merge and backPressed methods.
 * The constructor looks up each view by id with ButterKnife's required lookups, so a missing view
 * or one of the wrong type fails right there rather than leaving a null field. The three tapped
 * views are also held in this object so that unbind can detach their listeners. Unbind works once
 * per binding and clears every field it set on the activity.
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
import nl.syvemex.passenger.ui.CustomScrollView;

public class PSMergeTripsActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound-or-cleared flag: unbind sets it to null, and a second unbind sees the
   * null and throws.
   */
  private PSMergeTripsActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view after the activity's own
   * field has been cleared.
   */
  private View mergeDismissView;

  private View mergeAllView;

  private View backButtonView;

  public PSMergeTripsActivity_ViewBinding(final PSMergeTripsActivity target, View source) {
    this.target = target;

    View view;
    target.mapClicker = Utils.findRequiredViewAsType(source, R.id.mapClicker, "field 'mapClicker'", TextView.class);
    target.mapContainer = Utils.findRequiredViewAsType(source, R.id.mapContainer, "field 'mapContainer'", RelativeLayout.class);
    target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'bottomContainer'", LinearLayout.class);
    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'viewContainer'", LinearLayout.class);
    target.buttonsContainer = Utils.findRequiredViewAsType(source, R.id.buttons_container, "field 'buttonsContainer'", LinearLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", AnimatedImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", CustomScrollView.class);
    target.backButtonIV = Utils.findRequiredViewAsType(source, R.id.back_button_iv, "field 'backButtonIV'", ImageView.class);
    // A plain lookup followed by a cast is needed here because the view serves both as a typed
    // field and as the click target; the description names both, so a lookup failure reports each
    // use.
    view = Utils.findRequiredView(source, R.id.merge_dismiss, "field 'mergeDismissButton' and method 'mergeDismiss'");
    target.mergeDismissButton = Utils.castView(view, R.id.merge_dismiss, "field 'mergeDismissButton'", TextView.class);
    mergeDismissView = view;
    // The debouncing listener lets one tap through and drops rapid repeat taps, so mergeDismiss is
    // not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mergeDismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.merge_button, "field 'mergeAllButton' and method 'merge'");
    target.mergeAllButton = Utils.castView(view, R.id.merge_button, "field 'mergeAllButton'", TextView.class);
    mergeAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.merge();
      }
    });
    target.buttonsTooltip = Utils.findRequiredViewAsType(source, R.id.buttons_tooltip, "field 'buttonsTooltip'", TextView.class);
    // The back button is bound only to a method and has no field on the activity, so only this
    // object keeps a reference to it.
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
    PSMergeTripsActivity target = this.target;
    // Guards against unbinding twice, since the view fields below would already be null and the
    // listener removal would fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapClicker = null;
    target.mapContainer = null;
    target.bottomContainer = null;
    target.viewContainer = null;
    target.buttonsContainer = null;
    target.topBar = null;
    target.loader = null;
    target.scrollView = null;
    target.backButtonIV = null;
    target.mergeDismissButton = null;
    target.mergeAllButton = null;
    target.buttonsTooltip = null;

    // Detaching the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    mergeDismissView.setOnClickListener(null);
    mergeDismissView = null;
    mergeAllView.setOnClickListener(null);
    mergeAllView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
