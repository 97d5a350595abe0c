/*
 * Connects PSTeamsListActivity's view fields to the views with matching ids inside a source view,
 * and routes taps on back_button and placeholder to backPressed and showEnterprisePlans. unbind
 * undoes this once: it clears the fields and listeners, and a second call throws.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.LetterSpacingTextView;

public class PSTeamsListActivity_ViewBinding implements Unbinder {
  private PSTeamsListActivity target;

  /**
   * Kept, like placeholderView, only so unbind can remove the click listener attached to it.
   */
  private View backButtonView;

  private View placeholderView;

  public PSTeamsListActivity_ViewBinding(final PSTeamsListActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error thrown when the view is missing or is not of
    // the expected type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'title'", LetterSpacingTextView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    // Found first and cast separately, because the same view also receives a click listener below.
    view = Utils.findRequiredView(source, R.id.back_button, "field 'backButton' and method 'backPressed'");
    target.backButton = Utils.castView(view, R.id.back_button, "field 'backButton'", RelativeLayout.class);
    backButtonView = view;
    // DebouncingOnClickListener drops rapid repeated taps, so a double tap does not run
    // backPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPressed();
      }
    });
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.companyLogo = Utils.findRequiredViewAsType(source, R.id.company_logo, "field 'companyLogo'", ImageView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.placeholder, "field 'placeholder' and method 'showEnterprisePlans'");
    target.placeholder = Utils.castView(view, R.id.placeholder, "field 'placeholder'", LinearLayout.class);
    placeholderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEnterprisePlans();
      }
    });
    target.placeholderTitle = Utils.findRequiredViewAsType(source, R.id.placeholderTitle, "field 'placeholderTitle'", TextView.class);
    target.placeholderSubtitle = Utils.findRequiredViewAsType(source, R.id.placeholderSubtitle, "field 'placeholderSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PSTeamsListActivity target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.loader = null;
    target.container = null;
    target.backButton = null;
    target.list = null;
    target.companyLogo = null;
    target.mSwipeRefreshLayout = null;
    target.placeholder = null;
    target.placeholderTitle = null;
    target.placeholderSubtitle = null;

    // Detaching the listeners stops the views from keeping a reference to the activity through the
    // anonymous listeners.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    placeholderView.setOnClickListener(null);
    placeholderView = null;
  }
}
