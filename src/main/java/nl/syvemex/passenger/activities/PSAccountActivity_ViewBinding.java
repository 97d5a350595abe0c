/*
 * Binds the account screen's layout to a PSAccountActivity: the constructor looks up each view in
 * `source`, stores it in the activity's fields and attaches click listeners that call the
 * activity's handler methods. Every click target is also kept in a private field of this class so
 * that `unbind` can detach its listener later. The intended order is construct once, after the
 * layout exists, then call `unbind` once when the screen is torn down. `unbind` clears both the
 * activity's view fields and the listeners.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.CustomScrollView;
import nl.syvemex.passenger.ui.LetterSpacingTextView;

public class PSAccountActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by `unbind`. A null value means the binding has been
   * released, which is how a second `unbind` call is detected.
   */
  private PSAccountActivity target;

  /**
   * Each click target is kept here only so `unbind` can remove its listener. While a listener is
   * attached, the view holds the anonymous class, which holds `target`, so the view keeps the
   * activity reachable.
   */
  private View viewContainerPass;

  private View viewBackButton;

  private View viewContainerSubscription;

  private View viewContainerSubscription2;

  private View viewContainerSubscription3;

  private View viewPendingContainerSubscription;

  private View viewPendingContainerSubscription2;

  private View viewPendingContainerSubscription3;

  private View viewLogoutContainer;

  private View viewTransferAccountContainer;

  private View viewDeleteAccountContainer;

  private View viewRegContainer;

  public PSAccountActivity_ViewBinding(final PSAccountActivity target, View source) {
    this.target = target;

    View view;
    // `findRequiredViewAsType` fails with an exception if `source` has no view with this id or the
    // view is not the given class. The quoted text names the field in that error. Every id bound
    // below must therefore exist in the inflated layout.
    target.textEmail = Utils.findRequiredViewAsType(source, R.id.textEmail, "field 'textEmail'", EditText.class);
    // containerPass is both a field and a click target. It is fetched once as a plain View, cast
    // for the activity field, and the same instance is stored for listener removal. The
    // description names both uses, so a lookup failure points at each.
    view = Utils.findRequiredView(source, R.id.containerPass, "field 'containerPass' and method 'resetPassword'");
    target.containerPass = Utils.castView(view, R.id.containerPass, "field 'containerPass'", LinearLayout.class);
    viewContainerPass = view;
    // ButterKnife's debouncing listener drops a click that arrives before clicks are re-enabled on
    // the main thread. A quick double tap therefore calls `resetPassword` once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resetPassword();
      }
    });
    target.subType = Utils.findRequiredViewAsType(source, R.id.subscription_text, "field 'subType'", TextView.class);
    target.subType2 = Utils.findRequiredViewAsType(source, R.id.subscription_text2, "field 'subType2'", TextView.class);
    target.subType3 = Utils.findRequiredViewAsType(source, R.id.subscription_text3, "field 'subType3'", TextView.class);
    // The status, payment and valid-until texts use the right2 to right4 ids of the subscription
    // row. The field names, not the ids, say which value each shows.
    target.subStatus = Utils.findRequiredViewAsType(source, R.id.subscription_text_right2, "field 'subStatus'", TextView.class);
    target.subPayment = Utils.findRequiredViewAsType(source, R.id.subscription_text_right3, "field 'subPayment'", TextView.class);
    target.subValid = Utils.findRequiredViewAsType(source, R.id.subscription_text_right4, "field 'subValid'", TextView.class);
    target.subTypeRight = Utils.findRequiredViewAsType(source, R.id.sub_go_pic, "field 'subTypeRight'", TextView.class);
    // These four fields mirror the active subscription fields above, using the same ids with a
    // `pending_` prefix. This lets the activity fill a pending subscription separately from the
    // current one.
    target.pendingSubStatus = Utils.findRequiredViewAsType(source, R.id.pending_subscription_text_right2, "field 'pendingSubStatus'", TextView.class);
    target.pendingSubPayment = Utils.findRequiredViewAsType(source, R.id.pending_subscription_text_right3, "field 'pendingSubPayment'", TextView.class);
    target.pendingSubValid = Utils.findRequiredViewAsType(source, R.id.pending_subscription_text_right4, "field 'pendingSubValid'", TextView.class);
    target.pendingSubTypeRight = Utils.findRequiredViewAsType(source, R.id.pending_sub_go_pic, "field 'pendingSubTypeRight'", TextView.class);
    target.pendingContainer = Utils.findRequiredViewAsType(source, R.id.pending_container, "field 'pendingContainer'", RelativeLayout.class);
    target.subscriptionContainer = Utils.findRequiredViewAsType(source, R.id.subscription_container, "field 'subscriptionContainer'", RelativeLayout.class);
    // The id (`container6`) and the field name share nothing. If the layout id is renamed, this
    // line must change with it or the lookup throws.
    target.fullContainerCountry = Utils.findRequiredViewAsType(source, R.id.container6, "field 'fullContainerCountry'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'title'", LetterSpacingTextView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", AnimatedImageView.class);
    target.editFirstname = Utils.findRequiredViewAsType(source, R.id.firstNameEditField, "field 'editFirstname'", EditText.class);
    target.editLastname = Utils.findRequiredViewAsType(source, R.id.lastNameEditField, "field 'editLastname'", EditText.class);
    target.unitsChosen = Utils.findRequiredViewAsType(source, R.id.units_chosen, "field 'unitsChosen'", TextView.class);
    target.mileageCounter = Utils.findRequiredViewAsType(source, R.id.mileages_counter, "field 'mileageCounter'", TextView.class);
    target.countryText = Utils.findRequiredViewAsType(source, R.id.reg_text, "field 'countryText'", TextView.class);
    target.logoutIcon = Utils.findRequiredViewAsType(source, R.id.logout_icon, "field 'logoutIcon'", ImageView.class);
    target.deleteAccountIcon = Utils.findRequiredViewAsType(source, R.id.delete_account_icon, "field 'deleteAccountIcon'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", CustomScrollView.class);
    // The multi-factor switch is found under the generic id `switcher`. It is only bound as a
    // field; no listener is attached here.
    target.mfaSwitch = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'mfaSwitch'", Switch.class);
    target.wheelViewContainerCountry = Utils.findRequiredViewAsType(source, R.id.wheelViewContainerCountry, "field 'wheelViewContainerCountry'", LinearLayout.class);
    // The back button is a click target only. No activity field receives it, so the private field
    // is the sole reference `unbind` has to it.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
    // Six rows are bound to the same no-argument `subscritionPassed`: this one,
    // containerSubscription2 and 3, and the three pending_ rows below. For example, tapping
    // pending_containerSubscription2 and tapping containerSubscription run the identical call, so
    // the handler cannot tell which row was tapped.
    view = Utils.findRequiredView(source, R.id.containerSubscription, "method 'subscritionPassed'");
    viewContainerSubscription = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subscritionPassed();
      }
    });
    view = Utils.findRequiredView(source, R.id.containerSubscription2, "method 'subscritionPassed'");
    viewContainerSubscription2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subscritionPassed();
      }
    });
    view = Utils.findRequiredView(source, R.id.containerSubscription3, "method 'subscritionPassed'");
    viewContainerSubscription3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subscritionPassed();
      }
    });
    view = Utils.findRequiredView(source, R.id.pending_containerSubscription, "method 'subscritionPassed'");
    viewPendingContainerSubscription = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subscritionPassed();
      }
    });
    view = Utils.findRequiredView(source, R.id.pending_containerSubscription2, "method 'subscritionPassed'");
    viewPendingContainerSubscription2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subscritionPassed();
      }
    });
    view = Utils.findRequiredView(source, R.id.pending_containerSubscription3, "method 'subscritionPassed'");
    viewPendingContainerSubscription3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subscritionPassed();
      }
    });
    // Logout, account transfer and account deletion each get their own handler. Their icons are
    // bound above as plain fields, so the container, not the icon, receives the tap.
    view = Utils.findRequiredView(source, R.id.logout_container, "method 'onLogOut'");
    viewLogoutContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.transferAccountContainer, "method 'transferAccountClicked'");
    viewTransferAccountContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.transferAccountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteAccountContainer, "method 'deleteAccountClicked'");
    viewDeleteAccountContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteAccountClicked();
      }
    });
    // Tapping the `reg_container` row calls `countryPressed`. The text inside it, `reg_text`, was
    // bound above as countryText.
    view = Utils.findRequiredView(source, R.id.reg_container, "method 'countryPressed'");
    viewRegContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.countryPressed();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before `this.target` is nulled, so the field clearing below
    // still has the activity to work on.
    PSAccountActivity target = this.target;
    // A second call finds `target` already null and throws instead of clearing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The 28 view fields set in the constructor are nulled so the activity keeps no views after
    // teardown. Activity code that reads them after `unbind` sees null.
    target.textEmail = null;
    target.containerPass = null;
    target.subType = null;
    target.subType2 = null;
    target.subType3 = null;
    target.subStatus = null;
    target.subPayment = null;
    target.subValid = null;
    target.subTypeRight = null;
    target.pendingSubStatus = null;
    target.pendingSubPayment = null;
    target.pendingSubValid = null;
    target.pendingSubTypeRight = null;
    target.pendingContainer = null;
    target.subscriptionContainer = null;
    target.fullContainerCountry = null;
    target.title = null;
    target.loader = null;
    target.editFirstname = null;
    target.editLastname = null;
    target.unitsChosen = null;
    target.mileageCounter = null;
    target.countryText = null;
    target.logoutIcon = null;
    target.deleteAccountIcon = null;
    target.scrollView = null;
    target.mfaSwitch = null;
    target.wheelViewContainerCountry = null;

    // Each of the 12 click targets has its listener set to null, then its reference dropped. This
    // breaks the view-to-activity link made by the anonymous listeners. These fields are non-null
    // here only because the constructor finished and no earlier `unbind` ran.
    viewContainerPass.setOnClickListener(null);
    viewContainerPass = null;
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
    viewContainerSubscription.setOnClickListener(null);
    viewContainerSubscription = null;
    viewContainerSubscription2.setOnClickListener(null);
    viewContainerSubscription2 = null;
    viewContainerSubscription3.setOnClickListener(null);
    viewContainerSubscription3 = null;
    viewPendingContainerSubscription.setOnClickListener(null);
    viewPendingContainerSubscription = null;
    viewPendingContainerSubscription2.setOnClickListener(null);
    viewPendingContainerSubscription2 = null;
    viewPendingContainerSubscription3.setOnClickListener(null);
    viewPendingContainerSubscription3 = null;
    viewLogoutContainer.setOnClickListener(null);
    viewLogoutContainer = null;
    viewTransferAccountContainer.setOnClickListener(null);
    viewTransferAccountContainer = null;
    viewDeleteAccountContainer.setOnClickListener(null);
    viewDeleteAccountContainer = null;
    viewRegContainer.setOnClickListener(null);
    viewRegContainer = null;
  }
}
