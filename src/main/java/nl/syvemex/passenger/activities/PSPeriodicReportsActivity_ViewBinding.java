/*
 * Looks up the periodic-report screen's views in the source view and stores them in
 * PSPeriodicReportsActivity's fields, then attaches nine click listeners that forward taps to the
 * activity's handler methods. All binding happens in the constructor. Each view given a listener
 * is kept in its own field so that unbind can detach it. Every lookup is required, so a layout
 * that lacks any id, or holds a view of another class there, makes the constructor throw with the
 * quoted field or method name. unbind may run once; it nulls every view field on the activity and
 * removes all nine listeners.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.CustomScrollView;
import nl.syvemex.passenger.ui.LetterSpacingTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

/**
 * Binds PSPeriodicReportsActivity's fields and wires its clicks, as ButterKnife.bind(this) expects.
 */
public class PSPeriodicReportsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between the constructor and unbind; unbind uses a null here to refuse a second call.
   */
  private PSPeriodicReportsActivity target;

  /**
   * There is one field per clicked view, named after the handler it calls. These fields exist only
   * so unbind can reach the views again.
   */
  private View view_addTags;
  private View view_addVehicle;
  private View view_backPressed;
  private View view_saveButtonClicked;
  private View view_selectAggregate;
  private View view_selectDateToGenerateReportOn;
  private View view_selectDisplayFields;
  private View view_selectFrequency;
  private View view_setMonthlySwitcher;

  public PSPeriodicReportsActivity_ViewBinding(PSPeriodicReportsActivity target, View source) {
    this.target = target;
    View view;
    // All fields are assigned before the first listener is attached, so a handler never meets an
    // unassigned view field while the binding is live.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LetterSpacingTextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.nameET = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameET'", EditText.class);
    target.enableReportTV = Utils.findRequiredViewAsType(source, R.id.enable_report_text_view, "field 'enableReportTV'", TextView.class);
    target.switcher = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'switcher'", Switch.class);
    target.reportDetails = Utils.findRequiredViewAsType(source, R.id.report_details, "field 'reportDetails'", LinearLayout.class);
    target.aggregateTitle = Utils.findRequiredViewAsType(source, R.id.aggregate_title, "field 'aggregateTitle'", TextView.class);
    target.containerVehicles = Utils.findRequiredViewAsType(source, R.id.vehicles_container, "field 'containerVehicles'", LinearLayout.class);
    target.frequencyTV = Utils.findRequiredViewAsType(source, R.id.frequencyTV, "field 'frequencyTV'", TextView.class);
    target.frequency = Utils.findRequiredViewAsType(source, R.id.frequency, "field 'frequency'", TextView.class);
    target.onTextView = Utils.findRequiredViewAsType(source, R.id.onTextView, "field 'onTextView'", TextView.class);
    target.dateToGenerateOn = Utils.findRequiredViewAsType(source, R.id.dateToGenerateOn, "field 'dateToGenerateOn'", TextView.class);
    target.filterDisplayFields = Utils.findRequiredViewAsType(source, R.id.filter_display_fields, "field 'filterDisplayFields'", TextView.class);
    target.filterDisplayFieldsTitle = Utils.findRequiredViewAsType(source, R.id.filter_display_fields_label, "field 'filterDisplayFieldsTitle'", TextView.class);
    target.addTags = Utils.findRequiredViewAsType(source, R.id.addTags, "field 'addTags'", TextView.class);
    target.filterVehicles = Utils.findRequiredViewAsType(source, R.id.filter_vehicles, "field 'filterVehicles'", TextView.class);
    target.filterVehiclesTitle = Utils.findRequiredViewAsType(source, R.id.filter_vehicles_label, "field 'filterVehiclesTitle'", TextView.class);
    target.wheelViewContainerDate = Utils.findRequiredViewAsType(source, R.id.wheelViewContainerDate, "field 'wheelViewContainerDate'", LinearLayout.class);
    target.wheelViewContainerFrequency = Utils.findRequiredViewAsType(source, R.id.wheelViewContainerFrequency, "field 'wheelViewContainerFrequency'", LinearLayout.class);
    target.wheelViewContainerAggregate = Utils.findRequiredViewAsType(source, R.id.wheelViewContainerAggregate, "field 'wheelViewContainerAggregate'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    // loader is cast to AnimatedImageView here, so the activity's field must accept that class or
    // the assignment does not compile.
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", AnimatedImageView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", RelativeLayout.class);
    target.onDateContainer = Utils.findRequiredViewAsType(source, R.id.on_date_container, "field 'onDateContainer'", RelativeLayout.class);
    target.monthlySwitcher = Utils.findRequiredViewAsType(source, R.id.monthly_switcher, "field 'monthlySwitcher'", ImageView.class);
    target.focusStealer = Utils.findRequiredViewAsType(source, R.id.focus_stealer, "field 'focusStealer'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", CustomScrollView.class);
    // addTags serves twice: as the addTags field above, and as the click source for the addTags
    // method. Both share one view.
    view = Utils.findRequiredView(source, R.id.addTags, "method 'addTags'");
    view_addTags = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted reset runs, so a quick
    // double tap reaches addTags once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addTags();
      }
    });
    // Tapping the filter_vehicles view calls addVehicle. The field and the handler use different
    // names for the same id.
    view = Utils.findRequiredView(source, R.id.filter_vehicles, "method 'addVehicle'");
    view_addVehicle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addVehicle();
      }
    });
    // back_button_iv has no field; it is found only to carry the back click, and the lookup throws
    // if the layout lacks it.
    view = Utils.findRequiredView(source, R.id.back_button_iv, "method 'backPressed'");
    view_backPressed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
    // save is both a bound field above and the click source for saveButtonClicked.
    view = Utils.findRequiredView(source, R.id.save, "method 'saveButtonClicked'");
    view_saveButtonClicked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveButtonClicked();
      }
    });
    // aggregate_container has no field; only its click is wired, to selectAggregate.
    view = Utils.findRequiredView(source, R.id.aggregate_container, "method 'selectAggregate'");
    view_selectAggregate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAggregate();
      }
    });
    // on_date_container is also bound above as onDateContainer, so the field and this listener
    // share one view.
    view = Utils.findRequiredView(source, R.id.on_date_container, "method 'selectDateToGenerateReportOn'");
    view_selectDateToGenerateReportOn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectDateToGenerateReportOn();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_display_fields, "method 'selectDisplayFields'");
    view_selectDisplayFields = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectDisplayFields();
      }
    });
    // frequency and monthly_switcher, like filter_display_fields, are each both a bound field and
    // a click source.
    view = Utils.findRequiredView(source, R.id.frequency, "method 'selectFrequency'");
    view_selectFrequency = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectFrequency();
      }
    });
    view = Utils.findRequiredView(source, R.id.monthly_switcher, "method 'setMonthlySwitcher'");
    view_setMonthlySwitcher = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setMonthlySwitcher();
      }
    });
  }

  @Override
  public void unbind() {
    PSPeriodicReportsActivity target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the view tree. Any use of them
    // after unbind meets null.
    target.title = null;
    target.name = null;
    target.nameET = null;
    target.enableReportTV = null;
    target.switcher = null;
    target.reportDetails = null;
    target.aggregateTitle = null;
    target.containerVehicles = null;
    target.frequencyTV = null;
    target.frequency = null;
    target.onTextView = null;
    target.dateToGenerateOn = null;
    target.filterDisplayFields = null;
    target.filterDisplayFieldsTitle = null;
    target.addTags = null;
    target.filterVehicles = null;
    target.filterVehiclesTitle = null;
    target.wheelViewContainerDate = null;
    target.wheelViewContainerFrequency = null;
    target.wheelViewContainerAggregate = null;
    target.container = null;
    target.loader = null;
    target.save = null;
    target.onDateContainer = null;
    target.monthlySwitcher = null;
    target.focusStealer = null;
    target.scrollView = null;
    // These listener fields need no null checks: each view came from a required lookup, so the
    // constructor either set all nine or threw.
    view_addTags.setOnClickListener(null);
    view_addTags = null;
    view_addVehicle.setOnClickListener(null);
    view_addVehicle = null;
    view_backPressed.setOnClickListener(null);
    view_backPressed = null;
    view_saveButtonClicked.setOnClickListener(null);
    view_saveButtonClicked = null;
    view_selectAggregate.setOnClickListener(null);
    view_selectAggregate = null;
    view_selectDateToGenerateReportOn.setOnClickListener(null);
    view_selectDateToGenerateReportOn = null;
    view_selectDisplayFields.setOnClickListener(null);
    view_selectDisplayFields = null;
    view_selectFrequency.setOnClickListener(null);
    view_selectFrequency = null;
    // Detaching the listeners also releases the anonymous classes, each of which holds the target
    // activity.
    view_setMonthlySwitcher.setOnClickListener(null);
    view_setMonthlySwitcher = null;
  }
}
