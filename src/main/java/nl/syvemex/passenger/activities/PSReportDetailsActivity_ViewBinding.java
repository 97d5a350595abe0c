/*
 * Maps the report details screen's many view fields to its layout by id and wires eight views to
 * click handlers: two placeholder actions, delete, edit, export, back, cancel filter and yes.
 * Every lookup is required, so a layout missing any id throws an exception naming the field. The
 * constructor binds one inflated layout, and unbind releases it once: it clears the activity's
 * view fields, then detaches each listener through the references kept in this object's own
 * fields.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class PSReportDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, whose null check depends on it.
   */
  private PSReportDetailsActivity target;

  /**
   * One field per click-bound view, because back, cancel filter and yes have no field on the
   * activity and unbind still has to detach their listeners.
   */
  private View placeholderActionTextView;

  private View placeholderActionText2View;

  private View deleteView;

  private View editView;

  private View exportView;

  private View backButtonView;

  private View cancelFilterView;

  private View yesButtonView;

  public PSReportDetailsActivity_ViewBinding(final PSReportDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Bound as a plain View with no cast, since this field needs no particular widget type.
    target.placeholderActionSeparator = Utils.findRequiredView(source, R.id.placeholderActionSeparator, "field 'placeholderActionSeparator'");
    // Looked up once, cast for the field and kept as the click source that calls action.
    view = Utils.findRequiredView(source, R.id.placeholderActionText, "field 'placeholderActionText' and method 'action'");
    target.placeholderActionText = Utils.castView(view, R.id.placeholderActionText, "field 'placeholderActionText'", TextView.class);
    placeholderActionTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.action();
      }
    });
    // The second placeholder action is bound the same way but calls action2.
    view = Utils.findRequiredView(source, R.id.placeholderActionText2, "field 'placeholderActionText2' and method 'action2'");
    target.placeholderActionText2 = Utils.castView(view, R.id.placeholderActionText2, "field 'placeholderActionText2'", TextView.class);
    placeholderActionText2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.action2();
      }
    });
    // Delete, edit and export each pair a field and a handler of the same name with one view.
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'delete'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit, "field 'edit' and method 'edit'");
    target.edit = Utils.castView(view, R.id.edit, "field 'edit'", ImageView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.edit();
      }
    });
    view = Utils.findRequiredView(source, R.id.export, "field 'export' and method 'export'");
    target.export = Utils.castView(view, R.id.export, "field 'export'", ImageView.class);
    exportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.export();
      }
    });
    // The field named loader is the ProgressBar with id loading_bar; field names and ids do not
    // always match in this class.
    target.loader = Utils.findRequiredViewAsType(source, R.id.loading_bar, "field 'loader'", ProgressBar.class);
    target.placeholderActionLayout = Utils.findRequiredViewAsType(source, R.id.placeholderActionLayout, "field 'placeholderActionLayout'", RelativeLayout.class);
    target.placeholderActionLayout2 = Utils.findRequiredViewAsType(source, R.id.placeholderActionLayout2, "field 'placeholderActionLayout2'", RelativeLayout.class);
    target.filterContainer = Utils.findRequiredViewAsType(source, R.id.filterContainer, "field 'filterContainer'", RelativeLayout.class);
    // The id action_button is bound to the container field actionButtons, which gets no click
    // handler here.
    target.actionButtons = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'actionButtons'", LinearLayout.class);
    target.placeholderContainer = Utils.findRequiredViewAsType(source, R.id.placeholderContainer, "field 'placeholderContainer'", RelativeLayout.class);
    target.placeholderText = Utils.findRequiredViewAsType(source, R.id.placeholderText, "field 'placeholderText'", TextView.class);
    target.backButtonText = Utils.findRequiredViewAsType(source, R.id.back_button_text, "field 'backButtonText'", TextView.class);
    target.placeholderSubText = Utils.findRequiredViewAsType(source, R.id.placeholderSubText, "field 'placeholderSubText'", TextView.class);
    target.placeholderPic = Utils.findRequiredViewAsType(source, R.id.placeholderPic, "field 'placeholderPic'", ImageView.class);
    target.navigationTabBar = Utils.findRequiredViewAsType(source, R.id.ntb_horizontal, "field 'navigationTabBar'", PassengerNavigationTabBar.class);
    // This cancel field gets no handler; the cancel_filter view bound further down is a different
    // view and calls cancelFilter.
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.downloadButtonXLS = Utils.findRequiredViewAsType(source, R.id.download_button_xls, "field 'downloadButtonXLS'", TextView.class);
    target.downloadButtonCSV = Utils.findRequiredViewAsType(source, R.id.download_button_csv, "field 'downloadButtonCSV'", TextView.class);
    target.downloadButtonPDF = Utils.findRequiredViewAsType(source, R.id.download_button_pdf, "field 'downloadButtonPDF'", TextView.class);
    // The mail field comes from email_button; it and the three download buttons are bound as
    // fields only, with no handlers here.
    target.mail = Utils.findRequiredViewAsType(source, R.id.email_button, "field 'mail'", TextView.class);
    target.exportContainer = Utils.findRequiredViewAsType(source, R.id.export_container, "field 'exportContainer'", RelativeLayout.class);
    target.reportTitle = Utils.findRequiredViewAsType(source, R.id.report_title, "field 'reportTitle'", TextView.class);
    // The RecyclerView with id list becomes the field timelineRV.
    target.timelineRV = Utils.findRequiredViewAsType(source, R.id.list, "field 'timelineRV'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // Back, cancel filter and yes are click-only: each has a handler but no field on the activity.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_filter, "method 'cancelFilter'");
    cancelFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelFilter();
      }
    });
    // The yes_button view calls yesFilter.
    view = Utils.findRequiredView(source, R.id.yes_button, "method 'yesFilter'");
    yesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.yesFilter();
      }
    });
  }

  @Override
  public void unbind() {
    PSReportDetailsActivity target = this.target;
    // The guard stops a second unbind from running on bindings that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity no longer holds views from the released layout.
    target.title = null;
    target.placeholderActionSeparator = null;
    target.placeholderActionText = null;
    target.placeholderActionText2 = null;
    target.delete = null;
    target.edit = null;
    target.export = null;
    target.loader = null;
    target.placeholderActionLayout = null;
    target.placeholderActionLayout2 = null;
    target.filterContainer = null;
    target.actionButtons = null;
    target.placeholderContainer = null;
    target.placeholderText = null;
    target.backButtonText = null;
    target.placeholderSubText = null;
    target.placeholderPic = null;
    target.navigationTabBar = null;
    target.cancel = null;
    target.downloadButtonXLS = null;
    target.downloadButtonCSV = null;
    target.downloadButtonPDF = null;
    target.mail = null;
    target.exportContainer = null;
    target.reportTitle = null;
    target.timelineRV = null;
    target.mSwipeRefreshLayout = null;

    // Each anonymous listener holds the activity, so clearing them removes the views' references
    // back to it.
    placeholderActionTextView.setOnClickListener(null);
    placeholderActionTextView = null;
    placeholderActionText2View.setOnClickListener(null);
    placeholderActionText2View = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    editView.setOnClickListener(null);
    editView = null;
    exportView.setOnClickListener(null);
    exportView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    cancelFilterView.setOnClickListener(null);
    cancelFilterView = null;
    yesButtonView.setOnClickListener(null);
    yesButtonView = null;
  }
}
