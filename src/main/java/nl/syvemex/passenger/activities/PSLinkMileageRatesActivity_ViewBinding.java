/*
 * Binds PSLinkMileageRatesActivity's nine view fields to views found by id under a source view,
 * and routes taps on the back, add and add-vehicle buttons to backPressed, pressedOnAdd and
 * addVehicleButtonClicked. Those three buttons have no field on the activity, so they are held
 * here to let unbind detach their listeners. unbind nulls every assigned field and may run once.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.LetterSpacingTextView;

public class PSLinkMileageRatesActivity_ViewBinding implements Unbinder {
  private PSLinkMileageRatesActivity target;

  private View viewBackButton;

  private View viewActionAdd;

  private View viewAddVehicleButton;

  /**
   * Each lookup throws if the id is missing or the view is not the requested class, so a layout
   * mismatch fails during binding in onCreate.
   */
  public PSLinkMileageRatesActivity_ViewBinding(final PSLinkMileageRatesActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'title'", LetterSpacingTextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.tagName = Utils.findRequiredViewAsType(source, R.id.tag_name, "field 'tagName'", TextView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", RelativeLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.placeholder = Utils.findRequiredViewAsType(source, R.id.vehicle_placeholder, "field 'placeholder'", RelativeLayout.class);
    target.cyclingPlaceholder = Utils.findRequiredViewAsType(source, R.id.cyclingPlaceholder, "field 'cyclingPlaceholder'", ConstraintLayout.class);
    target.cyclingSubtitle = Utils.findRequiredViewAsType(source, R.id.cyclingSubtitle, "field 'cyclingSubtitle'", TextView.class);
    target.trackingSettingsButton = Utils.findRequiredViewAsType(source, R.id.cycling_action_button, "field 'trackingSettingsButton'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    viewBackButton = view;
    // The debouncing listener ignores quick repeated taps, which keeps pressedOnAdd from being
    // entered twice before it disables its own button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_add, "method 'pressedOnAdd'");
    viewActionAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pressedOnAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_vehicle_button, "method 'addVehicleButtonClicked'");
    viewAddVehicleButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addVehicleButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PSLinkMileageRatesActivity target = this.target;
    // A cleared target marks the binding as released, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.tagName = null;
    target.loader = null;
    target.list = null;
    target.placeholder = null;
    target.cyclingPlaceholder = null;
    target.cyclingSubtitle = null;
    target.trackingSettingsButton = null;

    // The listeners captured the activity, so they are removed to stop these views from keeping it
    // reachable.
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
    viewActionAdd.setOnClickListener(null);
    viewActionAdd = null;
    viewAddVehicleButton.setOnClickListener(null);
    viewAddVehicleButton = null;
  }
}
