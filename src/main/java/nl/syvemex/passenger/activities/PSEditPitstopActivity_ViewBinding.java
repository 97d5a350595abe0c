/*
 * Connects an edit-pitstop screen to its layout. The constructor looks up each view by id in the
 * given root, stores it in the activity's fields, and attaches click listeners that call the
 * activity's split, backPressed, save, changePitstop, arrival and departure methods. References to
 * the clickable views are kept so that unbind can later null the activity fields and detach every
 * listener. The constructor must run after the layout is inflated, and unbind may be called only
 * once per instance.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

/**
 * The activity's fields and handlers must stay non-private so this class can assign and call them
 * directly.
 */
public class PSEditPitstopActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as already cleared.
   */
  private PSEditPitstopActivity target;

  /**
   * Clickable views are held here only so unbind can remove their listeners.
   */
  private View backButtonView;

  private View splitTripContainerView;

  private View saveView;

  private View addressContainerView;

  private View arrivalContainerView;

  private View departureContainerView;

  public PSEditPitstopActivity_ViewBinding(final PSEditPitstopActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent from the layout or the view has the wrong type,
    // and the quoted description appears in that error.
    target.name = Utils.findRequiredViewAsType(source, R.id.name_edittext, "field 'name'", EditText.class);
    // This view is both a field and a click target, so it is found once and then cast for the
    // field, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.split_trip_container, "field 'splitTripContainer' and method 'split'");
    target.splitTripContainer = Utils.castView(view, R.id.split_trip_container, "field 'splitTripContainer'", RelativeLayout.class);
    splitTripContainerView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap does not run split
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.split();
      }
    });
    target.address = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'address'", TextView.class);
    target.attributionContent = Utils.findRequiredViewAsType(source, R.id.attribution_content, "field 'attributionContent'", LinearLayout.class);
    target.attributionLogo = Utils.findRequiredViewAsType(source, R.id.attribution_logo, "field 'attributionLogo'", ImageView.class);
    target.arrivalDate = Utils.findRequiredViewAsType(source, R.id.arrival_value, "field 'arrivalDate'", TextView.class);
    target.departureDate = Utils.findRequiredViewAsType(source, R.id.departure_value, "field 'departureDate'", TextView.class);
    target.editTimeContainer = Utils.findRequiredViewAsType(source, R.id.edit_time_container, "field 'editTimeContainer'", RelativeLayout.class);
    target.cancelTime = Utils.findRequiredViewAsType(source, R.id.cancel_edit_time, "field 'cancelTime'", TextView.class);
    target.editTimeDone = Utils.findRequiredViewAsType(source, R.id.edit_departure_done, "field 'editTimeDone'", TextView.class);
    target.shadow = Utils.findRequiredViewAsType(source, R.id.shadow, "field 'shadow'", TextView.class);
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.date_picker, "field 'datePicker'", TimePicker.class);
    // The back, save, address, arrival and departure views have no activity field; only the local
    // reference is kept, for unbinding.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.address_container, "method 'changePitstop'");
    addressContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePitstop();
      }
    });
    view = Utils.findRequiredView(source, R.id.arrival_container, "method 'arrival'");
    arrivalContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.arrival();
      }
    });
    view = Utils.findRequiredView(source, R.id.departure_container, "method 'departure'");
    departureContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.departure();
      }
    });
  }

  @Override
  public void unbind() {
    PSEditPitstopActivity target = this.target;
    // A second unbind fails fast instead of touching views that have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call sees the cleared state even if a
    // step below throws.
    this.target = null;

    target.name = null;
    target.splitTripContainer = null;
    target.address = null;
    target.attributionContent = null;
    target.attributionLogo = null;
    target.arrivalDate = null;
    target.departureDate = null;
    target.editTimeContainer = null;
    target.cancelTime = null;
    target.editTimeDone = null;
    target.shadow = null;
    target.datePicker = null;

    // Each anonymous listener captures the activity, so removing the listeners drops the views'
    // references back to it.
    splitTripContainerView.setOnClickListener(null);
    splitTripContainerView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    addressContainerView.setOnClickListener(null);
    addressContainerView = null;
    arrivalContainerView.setOnClickListener(null);
    arrivalContainerView = null;
    departureContainerView.setOnClickListener(null);
    departureContainerView = null;
  }
}
