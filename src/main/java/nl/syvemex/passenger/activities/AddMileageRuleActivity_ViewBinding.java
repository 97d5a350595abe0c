/*
 * Connects the views of an AddMileageRuleActivity layout to the activity: the constructor looks up
 * each required view by id in the given root, stores typed references in the activity's fields,
 * and attaches debounced click listeners that forward taps to the activity's handler methods. Each
 * view that gets a listener is also kept in a private field of this binding, so that unbind can
 * later detach the listener and drop the reference. The constructor must run after the layout is
 * inflated, and unbind may be called only once; a second call throws.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.LetterSpacingTextView;

public class AddMileageRuleActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives views and clicks; unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private AddMileageRuleActivity target;

  /**
   * Each of these View fields holds one clickable view so unbind can remove its listener; several
   * of them, such as the container, back and save views, are not exposed to the activity as fields
   * at all.
   */
  private View viewContainer;

  private View viewKm;

  private View viewBack;

  private View viewSave;

  private View viewBtnUnit;

  private View viewDelete;

  private View viewRateContainer;

  private View viewTrip;

  private View viewStartDistance;

  private View viewHour;

  private View viewEndDistance;

  private View viewStartDate;

  private View viewEndDate;

  private View viewCancel;

  /**
   * All lookups are made against source, the inflated root. Any required id absent from it makes
   * Butter Knife throw an IllegalStateException whose message includes the quoted description,
   * such as "field 'title'", so a layout and activity that fall out of step fail here at bind time
   * instead of later.
   */
  public AddMileageRuleActivity_ViewBinding(final AddMileageRuleActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'title'", LetterSpacingTextView.class);
    target.rateEditText = Utils.findRequiredViewAsType(source, R.id.rate_edittext, "field 'rateEditText'", EditText.class);
    // A view that is both a field and a click target is looked up once untyped and then cast, so
    // the same instance is stored in the activity, kept for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.btn_unit, "field 'btnUnit' and method 'unitPressed'");
    target.btnUnit = Utils.castView(view, R.id.btn_unit, "field 'btnUnit'", TextView.class);
    viewBtnUnit = view;
    // DebouncingOnClickListener suppresses a rapid second tap while a first is still being
    // dispatched, so a double tap calls unitPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.unitPressed();
      }
    });
    target.startDateLabel = Utils.findRequiredViewAsType(source, R.id.start_date_label, "field 'startDateLabel'", TextView.class);
    target.endDateLabel = Utils.findRequiredViewAsType(source, R.id.end_date_label, "field 'endDateLabel'", TextView.class);
    target.startDistance = Utils.findRequiredViewAsType(source, R.id.start_distance_edittext, "field 'startDistance'", EditText.class);
    target.endDistance = Utils.findRequiredViewAsType(source, R.id.end_distance_edittext, "field 'endDistance'", EditText.class);
    view = Utils.findRequiredView(source, R.id.action_delete, "field 'deleteButtonContainer' and method 'deleteClicked'");
    target.deleteButtonContainer = Utils.castView(view, R.id.action_delete, "field 'deleteButtonContainer'", LinearLayout.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteClicked();
      }
    });
    target.keyboardAccessoryView = Utils.findRequiredViewAsType(source, R.id.keyboardAccessoryView, "field 'keyboardAccessoryView'", ConstraintLayout.class);
    target.accessoryTitle = Utils.findRequiredViewAsType(source, R.id.accessoryTitle, "field 'accessoryTitle'", TextView.class);
    target.accessorySubtitle = Utils.findRequiredViewAsType(source, R.id.accessorySubtitle, "field 'accessorySubtitle'", TextView.class);
    target.unitPickerContainer = Utils.findRequiredViewAsType(source, R.id.unit_picker_container, "field 'unitPickerContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.km, "field 'kmBtn' and method 'unitDistancePressed'");
    target.kmBtn = Utils.castView(view, R.id.km, "field 'kmBtn'", TextView.class);
    viewKm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.unitDistancePressed();
      }
    });
    // The container only needs a click handler, so it is found with findRequiredView and never
    // cast or exposed to the activity; tapping it calls clearFocus.
    view = Utils.findRequiredView(source, R.id.container, "method 'clearFocus'");
    viewContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearFocus();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_button, "method 'saveClicked'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_container, "method 'ratePressed'");
    viewRateContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // ratePressed is the only handler here that receives the clicked view as an argument.
        target.ratePressed(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancelUnitSelection'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelUnitSelection();
      }
    });
    view = Utils.findRequiredView(source, R.id.trip, "method 'unitTripPressed'");
    viewTrip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.unitTripPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.hour, "method 'unitHourPressed'");
    viewHour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.unitHourPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_distance_container, "method 'startDistancePressed'");
    viewStartDistance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startDistancePressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_distance_container, "method 'endDistancePressed'");
    viewEndDistance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.endDistancePressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_date_container, "method 'startDatePress'");
    viewStartDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startDatePress();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_date_container, "method 'endDatePress'");
    viewEndDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.endDatePress();
      }
    });
  }

  /**
   * Reverses the constructor: clears the activity's view fields, then detaches and drops every
   * listener held by this binding.
   */
  @Override
  public void unbind() {
    AddMileageRuleActivity target = this.target;
    // target is read into a local and the field is nulled before any clearing, so a second call
    // finds null and throws instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields the constructor assigned on the activity are cleared here; views bound only
    // for clicks never had activity fields.
    target.title = null;
    target.rateEditText = null;
    target.btnUnit = null;
    target.startDateLabel = null;
    target.endDateLabel = null;
    target.startDistance = null;
    target.endDistance = null;
    target.deleteButtonContainer = null;
    target.keyboardAccessoryView = null;
    target.accessoryTitle = null;
    target.accessorySubtitle = null;
    target.unitPickerContainer = null;
    target.kmBtn = null;

    // Setting the listener to null releases the anonymous listener and, with it, the captured
    // activity that the view would otherwise keep reachable.
    viewBtnUnit.setOnClickListener(null);
    viewBtnUnit = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewKm.setOnClickListener(null);
    viewKm = null;
    viewContainer.setOnClickListener(null);
    viewContainer = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewRateContainer.setOnClickListener(null);
    viewRateContainer = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewTrip.setOnClickListener(null);
    viewTrip = null;
    viewHour.setOnClickListener(null);
    viewHour = null;
    viewStartDistance.setOnClickListener(null);
    viewStartDistance = null;
    viewEndDistance.setOnClickListener(null);
    viewEndDistance = null;
    viewStartDate.setOnClickListener(null);
    viewStartDate = null;
    viewEndDate.setOnClickListener(null);
    viewEndDate = null;
  }
}
