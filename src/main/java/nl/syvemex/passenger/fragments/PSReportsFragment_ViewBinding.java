/*
 * Links PSReportsFragment's annotated fields and click handlers to views found in a given root
 * view, and undoes that in unbind. The constructor assigns each field, keeps the three clickable
 * views, and sets listeners that call createReport or pressedOnUserName. unbind clears the fields
 * and listeners and may run only once.
 */
package nl.syvemex.passenger.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.PassengerNavigationTabBar;

public class PSReportsFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees this and throws.
   */
  private PSReportsFragment target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View placeholderCreateLayoutView;

  private View titleView;

  private View actionAddView;

  public PSReportsFragment_ViewBinding(final PSReportsFragment target, View source) {
    this.target = target;

    View view;
    // A missing view or wrong type throws at once, with a message naming the field.
    target.loader = Utils.findRequiredViewAsType(source, R.id.loading_bar, "field 'loader'", ProgressBar.class);
    target.placeholderSubtitle = Utils.findRequiredViewAsType(source, R.id.placeholderSubtitle, "field 'placeholderSubtitle'", TextView.class);
    target.placeholderTitle = Utils.findRequiredViewAsType(source, R.id.placeholderTitle, "field 'placeholderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.placeholderCreateLayout, "field 'placeholderCreateLayout' and method 'createReport'");
    target.placeholderCreateLayout = Utils.castView(view, R.id.placeholderCreateLayout, "field 'placeholderCreateLayout'", RelativeLayout.class);
    placeholderCreateLayoutView = view;
    // The debouncing listener ignores repeat taps that arrive before the first has finished
    // dispatching.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createReport();
      }
    });
    target.placeholderContainer = Utils.findRequiredViewAsType(source, R.id.placeholderContainer, "field 'placeholderContainer'", RelativeLayout.class);
    target.lineBeforeNav = Utils.findRequiredView(source, R.id.line_before_nav, "field 'lineBeforeNav'");
    view = Utils.findRequiredView(source, R.id.title_textview, "field 'title' and method 'pressedOnUserName'");
    target.title = Utils.castView(view, R.id.title_textview, "field 'title'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pressedOnUserName();
      }
    });
    target.titleType = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleType'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.navigationTabBar = Utils.findRequiredViewAsType(source, R.id.ntb_horizontal, "field 'navigationTabBar'", PassengerNavigationTabBar.class);
    // The add action has no field, only the createReport handler.
    view = Utils.findRequiredView(source, R.id.action_add, "method 'createReport'");
    actionAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createReport();
      }
    });
  }

  @Override
  public void unbind() {
    PSReportsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so any later unbind fails fast.
    this.target = null;

    target.loader = null;
    target.placeholderSubtitle = null;
    target.placeholderTitle = null;
    target.placeholderCreateLayout = null;
    target.placeholderContainer = null;
    target.lineBeforeNav = null;
    target.title = null;
    target.titleType = null;
    target.list = null;
    target.mSwipeRefreshLayout = null;
    target.navigationTabBar = null;

    // Removing listeners keeps the views from holding the fragment after unbinding.
    placeholderCreateLayoutView.setOnClickListener(null);
    placeholderCreateLayoutView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    actionAddView.setOnClickListener(null);
    actionAddView = null;
  }
}
