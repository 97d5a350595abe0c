/*
 * Connects PSTimelineFragmentsActivity's view fields to views looked up by id in a source view. It
 * routes taps on timelineRelative, profileRelative, the new trip, settings and vehicles buttons,
 * and the confirm-account actions to the matching target methods. Every view that gets a listener
 * is also stored here, so unbind can later remove it. unbind clears all bound fields and
 * listeners, and it may run only once.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class PSTimelineFragmentsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private PSTimelineFragmentsActivity target;

  /**
   * This field and the View fields below each hold one view that received a click listener, so
   * unbind can detach it.
   */
  private View timelineRelativeView;

  private View profileRelativeView;

  private View newTripView;

  private View settingsView;

  private View vehiclesView;

  private View confirmAccountOpenEmailView;

  private View confirmAccountResetEmailView;

  private View confirmAccountCancelActionSheetView;

  private View confirmAccountChangeEmailView;

  public PSTimelineFragmentsActivity_ViewBinding(final PSTimelineFragmentsActivity target,
      View source) {
    this.target = target;

    View view;
    // A clickable view is found, cast to the field type, stored and given a debouncing listener,
    // in that order; plain fields use a single typed lookup.
    view = Utils.findRequiredView(source, R.id.timelineRelative, "field 'timelineRelative' and method 'timeline'");
    target.timelineRelative = Utils.castView(view, R.id.timelineRelative, "field 'timelineRelative'", RelativeLayout.class);
    timelineRelativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeline();
      }
    });
    view = Utils.findRequiredView(source, R.id.profileRelative, "field 'profileRelative' and method 'profile'");
    target.profileRelative = Utils.castView(view, R.id.profileRelative, "field 'profileRelative'", RelativeLayout.class);
    profileRelativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profile();
      }
    });
    // The timeline and profile images are bound without listeners; their taps are handled only
    // through timelineRelative and profileRelative.
    target.timeline = Utils.findRequiredViewAsType(source, R.id.timeline, "field 'timeline'", ImageView.class);
    target.profile = Utils.findRequiredViewAsType(source, R.id.profile, "field 'profile'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.new_trip, "field 'newTrip' and method 'newTrip'");
    target.newTrip = Utils.castView(view, R.id.new_trip, "field 'newTrip'", ImageView.class);
    newTripView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newTrip();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings, "field 'settings' and method 'settings'");
    target.settings = Utils.castView(view, R.id.settings, "field 'settings'", ImageView.class);
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settings();
      }
    });
    view = Utils.findRequiredView(source, R.id.vehicles, "field 'vehicles' and method 'vehicles'");
    target.vehicles = Utils.castView(view, R.id.vehicles, "field 'vehicles'", ImageView.class);
    vehiclesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vehicles();
      }
    });
    // Plain lookups with no listener; each one throws if its view is missing or of the wrong type.
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.number_background = Utils.findRequiredViewAsType(source, R.id.number_background, "field 'number_background'", FrameLayout.class);
    target.numberReports = Utils.findRequiredViewAsType(source, R.id.number_reports, "field 'numberReports'", TextView.class);
    // numberBackgroundReports is bound to the number_background_profile view, not to a
    // reports-named id.
    target.numberBackgroundReports = Utils.findRequiredViewAsType(source, R.id.number_background_profile, "field 'numberBackgroundReports'", FrameLayout.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", RelativeLayout.class);
    target.buttons = Utils.findRequiredViewAsType(source, R.id.buttons, "field 'buttons'", LinearLayout.class);
    // buttonsLayout is bound to the tabs view, while buttons has its own id.
    target.buttonsLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'buttonsLayout'", LinearLayout.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.logo2 = Utils.findRequiredViewAsType(source, R.id.logo2, "field 'logo2'", ImageView.class);
    // softKeys is looked up without a type, so the field is a plain View.
    target.softKeys = Utils.findRequiredView(source, R.id.soft_keys, "field 'softKeys'");
    target.splash = Utils.findRequiredViewAsType(source, R.id.splash, "field 'splash'", RelativeLayout.class);
    target.confirmAccountContainer = Utils.findRequiredViewAsType(source, R.id.confirm_account, "field 'confirmAccountContainer'", RelativeLayout.class);
    target.confirmAccountSheetText = Utils.findRequiredViewAsType(source, R.id.confirm_account_text, "field 'confirmAccountSheetText'", TextView.class);
    // The open and resend email actions each bind both a field and a click handler.
    view = Utils.findRequiredView(source, R.id.confirm_open_email, "field 'confirmAccountOpenEmail' and method 'confirmAccountOpenEmail'");
    target.confirmAccountOpenEmail = Utils.castView(view, R.id.confirm_open_email, "field 'confirmAccountOpenEmail'", TextView.class);
    confirmAccountOpenEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmAccountOpenEmail();
      }
    });
    // The confirm_resend_email view fills the field confirmAccountResetEmail but calls
    // confirmAccountResendEmail when tapped.
    view = Utils.findRequiredView(source, R.id.confirm_resend_email, "field 'confirmAccountResetEmail' and method 'confirmAccountResendEmail'");
    target.confirmAccountResetEmail = Utils.castView(view, R.id.confirm_resend_email, "field 'confirmAccountResetEmail'", TextView.class);
    confirmAccountResetEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmAccountResendEmail();
      }
    });
    target.checkoutTrip = Utils.findRequiredViewAsType(source, R.id.checkout_trip, "field 'checkoutTrip'", TextView.class);
    target.changeDest = Utils.findRequiredViewAsType(source, R.id.change_dest, "field 'changeDest'", TextView.class);
    // The field addPistopTrip is bound to the addpitstop_trip view.
    target.addPistopTrip = Utils.findRequiredViewAsType(source, R.id.addpitstop_trip, "field 'addPistopTrip'", TextView.class);
    target.tripExistsContainer = Utils.findRequiredViewAsType(source, R.id.trip_exists, "field 'tripExistsContainer'", RelativeLayout.class);
    // actionSheetSubtitle is bound to the what_would_you view.
    target.actionSheetSubtitle = Utils.findRequiredViewAsType(source, R.id.what_would_you, "field 'actionSheetSubtitle'", TextView.class);
    target.abortTrip = Utils.findRequiredViewAsType(source, R.id.abort_trip, "field 'abortTrip'", TextView.class);
    target.cancelTrip = Utils.findRequiredViewAsType(source, R.id.cancel_trip, "field 'cancelTrip'", TextView.class);
    // confirm_change_email and confirm_cancel get only click handlers. No field on the target
    // holds them, so these local fields are their only references for unbind.
    view = Utils.findRequiredView(source, R.id.confirm_change_email, "method 'confirmAccountChangeEmail'");
    confirmAccountChangeEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmAccountChangeEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_cancel, "method 'confirmAccountCancelActionSheet'");
    confirmAccountCancelActionSheetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmAccountCancelActionSheet();
      }
    });
  }

  @Override
  public void unbind() {
    PSTimelineFragmentsActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared, so the activity no longer references the
    // bound views.
    target.timelineRelative = null;
    target.profileRelative = null;
    target.timeline = null;
    target.profile = null;
    target.newTrip = null;
    target.settings = null;
    target.vehicles = null;
    target.number = null;
    target.number_background = null;
    target.numberReports = null;
    target.numberBackgroundReports = null;
    target.loader = null;
    target.buttons = null;
    target.buttonsLayout = null;
    target.logo = null;
    target.logo2 = null;
    target.softKeys = null;
    target.splash = null;
    target.confirmAccountContainer = null;
    target.confirmAccountSheetText = null;
    target.confirmAccountOpenEmail = null;
    target.confirmAccountResetEmail = null;
    target.checkoutTrip = null;
    target.changeDest = null;
    target.addPistopTrip = null;
    target.tripExistsContainer = null;
    target.actionSheetSubtitle = null;
    target.abortTrip = null;
    target.cancelTrip = null;

    // Listeners are removed from each stored view, including the two with no target field, before
    // the references are dropped.
    timelineRelativeView.setOnClickListener(null);
    timelineRelativeView = null;
    profileRelativeView.setOnClickListener(null);
    profileRelativeView = null;
    newTripView.setOnClickListener(null);
    newTripView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    vehiclesView.setOnClickListener(null);
    vehiclesView = null;
    confirmAccountOpenEmailView.setOnClickListener(null);
    confirmAccountOpenEmailView = null;
    confirmAccountResetEmailView.setOnClickListener(null);
    confirmAccountResetEmailView = null;
    confirmAccountChangeEmailView.setOnClickListener(null);
    confirmAccountChangeEmailView = null;
    confirmAccountCancelActionSheetView.setOnClickListener(null);
    confirmAccountCancelActionSheetView = null;
  }
}
