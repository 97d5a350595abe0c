/*
 * Binds PSRouteDetailsActivity to its layout. Nine views, from the sliding panel and scroll view
 * to the empty-state text, are looked up and assigned into the activity. Two further views get
 * click listeners that call backPressed and checkin. Each lookup is typed, so every id must
 * resolve to a view of the declared class, such as the custom AnimatedImageView for the loader.
 * unbind works once per binding, dropping both listeners and references while leaving the
 * activity's fields set.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.CustomScrollView;
import nl.syvemex.passenger.ui.SlidingUpPanelLayout;

public class PSRouteDetailsActivity_ViewBinding implements Unbinder {

    private PSRouteDetailsActivity target;
    private View backButton;
    /**
     * The whole check-in container is the tap target, and it is kept here so unbind can detach its
     * listener.
     */
    private View checkinContainer;

    public PSRouteDetailsActivity_ViewBinding(PSRouteDetailsActivity activity, View view) {
        this.target = activity;
        activity.mSlidingUpPanelLayout = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.slidingLayout,
                "field 'mSlidingUpPanelLayout'", SlidingUpPanelLayout.class);
        activity.viewContainer = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.view_container,
                "field 'viewContainer'", LinearLayout.class);
        activity.topBar = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.top_bar,
                "field 'topBar'", RelativeLayout.class);
        // Here loader_container must be an AnimatedImageView; a layout placing another view type
        // under that id fails this lookup.
        activity.loader = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.loader_container,
                "field 'loader'", AnimatedImageView.class);
        activity.scrollView = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.scrollView,
                "field 'scrollView'", CustomScrollView.class);
        activity.layoutDisappear = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.layout_disappear,
                "field 'layoutDisappear'", TextView.class);
        // The map clicker and the disappearing-layout text are bound only as fields; no listener
        // is attached to them in this binding.
        activity.mapClicker = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.map_clicker,
                "field 'mapClicker'", TextView.class);
        activity.emptyLayout = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.empty_layout,
                "field 'emptyLayout'", TextView.class);
        // The back arrow image is only a field; taps are handled by the separate back_button view
        // below.
        activity.backButtonIV = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.back_button_iv,
                "field 'backButtonIV'", ImageView.class);

        this.backButton = butterknife.internal.Utils.findRequiredView(view, R.id.back_button, "method 'backPressed'");
        this.backButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                activity.backPressed();
            }
        });

        this.checkinContainer = butterknife.internal.Utils.findRequiredView(view, R.id.checkin_container, "method 'checkin'");
        // Wrapped in the same debouncing listener as the back button before it calls checkin.
        this.checkinContainer.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                activity.checkin();
            }
        });
    }

  @Override
  public void unbind() {
    PSRouteDetailsActivity target = this.target;
    // A null target means the bindings were already released by an earlier unbind.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;


    backButton.setOnClickListener(null);
    backButton = null;
    checkinContainer.setOnClickListener(null);
    checkinContainer = null;
  }
}
