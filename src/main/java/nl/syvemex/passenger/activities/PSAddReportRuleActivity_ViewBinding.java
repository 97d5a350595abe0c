/*
 * Binds the report-rule form layout to a PSAddReportRuleActivity. The constructor resolves each
 * view from `source`, assigns the activity's fields and attaches debouncing click listeners that
 * call the matching activity methods. Every click target is also kept in a private field so
 * `unbind` can detach it. `unbind` is meant to be called once after construction. It nulls the
 * activity's fields and removes all listeners.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.MyAutoLabelUI;

public class PSAddReportRuleActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until `unbind` clears it. After that, another `unbind` throws.
   */
  private PSAddReportRuleActivity target;

  /**
   * Each of these 16 fields exists only so `unbind` can reach its view and remove the listener.
   * The listener holds `target`, so until removal each view keeps the activity alive.
   */
  private View viewSave;

  private View viewAggregateContainer;

  private View viewChangeWalk;

  private View viewChangeBike;

  private View viewChangeCar;

  private View viewChangeTransit;

  private View viewChangeFlying;

  private View viewBackButton;

  private View viewStartDateContainer;

  private View viewEndDateContainer;

  private View viewTagsContainer;

  private View viewVehiclesContainer;

  private View viewTravelModeContainer;

  private View viewDisplayFieldsContainer;

  private View viewAcceptTravel;

  private View viewCancelTravel;

  public PSAddReportRuleActivity_ViewBinding(final PSAddReportRuleActivity target, View source) {
    this.target = target;

    View view;
    // The save view is both the `save` field and the trigger for `createReport`. It is fetched
    // once and the same instance is cast, stored and given the listener.
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'createReport'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createReport();
      }
    });
    // Here the title is bound as a plain TextView, unlike screens that need a custom text class.
    // Any TextView subclass in the layout passes the cast.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'title'", TextView.class);
    target.reportName = Utils.findRequiredViewAsType(source, R.id.name_edittext, "field 'reportName'", EditText.class);
    target.shadow = Utils.findRequiredViewAsType(source, R.id.shadow, "field 'shadow'", TextView.class);
    // startDate, endDate, tagsText, travelModeValue, displayFieldsValue and vehiclesValue are the
    // value labels inside rows. The rows themselves are separate click targets bound further down.
    target.startDate = Utils.findRequiredViewAsType(source, R.id.startdate_value, "field 'startDate'", TextView.class);
    target.endDate = Utils.findRequiredViewAsType(source, R.id.enddate_value, "field 'endDate'", TextView.class);
    target.tagsText = Utils.findRequiredViewAsType(source, R.id.tags_value, "field 'tagsText'", TextView.class);
    target.travelModeValue = Utils.findRequiredViewAsType(source, R.id.travelmode_value, "field 'travelModeValue'", TextView.class);
    target.displayFieldsValue = Utils.findRequiredViewAsType(source, R.id.display_fields_value, "field 'displayFieldsValue'", TextView.class);
    target.displayFieldsTitle = Utils.findRequiredViewAsType(source, R.id.display_fields_title, "field 'displayFieldsTitle'", TextView.class);
    target.vehiclesValue = Utils.findRequiredViewAsType(source, R.id.vehicles_value, "field 'vehiclesValue'", TextView.class);
    // vehicleLabels must be a MyAutoLabelUI in the layout, or the typed lookup throws.
    target.vehicleLabels = Utils.findRequiredViewAsType(source, R.id.vehicle_labels, "field 'vehicleLabels'", MyAutoLabelUI.class);
    target.editTravelContainer = Utils.findRequiredViewAsType(source, R.id.edit_travel_container, "field 'editTravelContainer'", RelativeLayout.class);
    // The aggregate row is a field and calls `editAggregate` on tap. The text it shows is bound on
    // its own as aggregateValue.
    view = Utils.findRequiredView(source, R.id.aggregate_container, "field 'aggregateContainer' and method 'editAggregate'");
    target.aggregateContainer = Utils.castView(view, R.id.aggregate_container, "field 'aggregateContainer'", RelativeLayout.class);
    viewAggregateContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editAggregate();
      }
    });
    target.aggregateValue = Utils.findRequiredViewAsType(source, R.id.aggregate_value, "field 'aggregateValue'", TextView.class);
    // Each of the five travel-mode icons (walk, bike, car, transit, flying) uses one name for the
    // id, the field and the handler. For example, a tap on `change_car` calls `changeCar()`, and
    // the ImageView lands in `target.changeCar`. Java keeps fields and methods in separate
    // namespaces, so sharing a name is legal.
    view = Utils.findRequiredView(source, R.id.change_walk, "field 'changeWalk' and method 'changeWalk'");
    target.changeWalk = Utils.castView(view, R.id.change_walk, "field 'changeWalk'", ImageView.class);
    viewChangeWalk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeWalk();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_bike, "field 'changeBike' and method 'changeBike'");
    target.changeBike = Utils.castView(view, R.id.change_bike, "field 'changeBike'", ImageView.class);
    viewChangeBike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeBike();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_car, "field 'changeCar' and method 'changeCar'");
    target.changeCar = Utils.castView(view, R.id.change_car, "field 'changeCar'", ImageView.class);
    viewChangeCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_transit, "field 'changeTransit' and method 'changeTransit'");
    target.changeTransit = Utils.castView(view, R.id.change_transit, "field 'changeTransit'", ImageView.class);
    viewChangeTransit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeTransit();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_flying, "field 'changeFlying' and method 'changeFlying'");
    target.changeFlying = Utils.castView(view, R.id.change_flying, "field 'changeFlying'", ImageView.class);
    viewChangeFlying = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeFlying();
      }
    });
    // The loader must be the custom AnimatedImageView type. It is bound only as a field.
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", AnimatedImageView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
    // The start-date row calls the method `startDate()`, while `target.startDate` is the TextView
    // bound from `startdate_value`. The end-date row below works the same way with `endDate`.
    view = Utils.findRequiredView(source, R.id.startdate_container, "method 'startDate'");
    viewStartDateContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.enddate_container, "method 'endDate'");
    viewEndDateContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.endDate();
      }
    });
    // The tags row calls `tag()`, and the vehicles and travel-mode rows call `addVehicle()` and
    // `addTravelMode()`. Each has its own listener and stored view.
    view = Utils.findRequiredView(source, R.id.tags_container, "method 'tag'");
    viewTagsContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tag();
      }
    });
    view = Utils.findRequiredView(source, R.id.vehicles_container, "method 'addVehicle'");
    viewVehiclesContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addVehicle();
      }
    });
    view = Utils.findRequiredView(source, R.id.travelmode_container, "method 'addTravelMode'");
    viewTravelModeContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addTravelMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.display_fields_container, "method 'editDisplayCriteriaContainer'");
    viewDisplayFieldsContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editDisplayCriteriaContainer();
      }
    });
    // The accept and cancel controls for travel editing are click targets only. The panel around
    // them is bound above as editTravelContainer.
    view = Utils.findRequiredView(source, R.id.accept_travel, "method 'acceptTravel'");
    viewAcceptTravel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.acceptTravel();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_travel, "method 'cancelTravel'");
    viewCancelTravel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelTravel();
      }
    });
  }

  @Override
  public void unbind() {
    PSAddReportRuleActivity target = this.target;
    // The null check makes a repeated `unbind` fail rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the 21 activity fields assigned in the constructor. Views that are only click targets,
    // such as the back button, never reached the activity and so are not in this list.
    target.save = null;
    target.title = null;
    target.reportName = null;
    target.shadow = null;
    target.startDate = null;
    target.endDate = null;
    target.tagsText = null;
    target.travelModeValue = null;
    target.displayFieldsValue = null;
    target.displayFieldsTitle = null;
    target.vehiclesValue = null;
    target.vehicleLabels = null;
    target.editTravelContainer = null;
    target.aggregateContainer = null;
    target.aggregateValue = null;
    target.changeWalk = null;
    target.changeBike = null;
    target.changeCar = null;
    target.changeTransit = null;
    target.changeFlying = null;
    target.loader = null;

    // Each of the 16 stored click targets has its listener cleared and its reference dropped. This
    // removes the last links this binding made from views to the activity.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewAggregateContainer.setOnClickListener(null);
    viewAggregateContainer = null;
    viewChangeWalk.setOnClickListener(null);
    viewChangeWalk = null;
    viewChangeBike.setOnClickListener(null);
    viewChangeBike = null;
    viewChangeCar.setOnClickListener(null);
    viewChangeCar = null;
    viewChangeTransit.setOnClickListener(null);
    viewChangeTransit = null;
    viewChangeFlying.setOnClickListener(null);
    viewChangeFlying = null;
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
    viewStartDateContainer.setOnClickListener(null);
    viewStartDateContainer = null;
    viewEndDateContainer.setOnClickListener(null);
    viewEndDateContainer = null;
    viewTagsContainer.setOnClickListener(null);
    viewTagsContainer = null;
    viewVehiclesContainer.setOnClickListener(null);
    viewVehiclesContainer = null;
    viewTravelModeContainer.setOnClickListener(null);
    viewTravelModeContainer = null;
    viewDisplayFieldsContainer.setOnClickListener(null);
    viewDisplayFieldsContainer = null;
    viewAcceptTravel.setOnClickListener(null);
    viewAcceptTravel = null;
    viewCancelTravel.setOnClickListener(null);
    viewCancelTravel = null;
  }
}
