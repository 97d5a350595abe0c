/*
 * Connects the privacy screen's view fields to its layout by id and routes clicks on cancel,
 * confirm and back to the activity's handlers; unbind detaches those listeners and clears every
 * field. Each required lookup throws an exception naming the field if its id is missing from the
 * layout, and unbind throws if it is called a second time.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class PSPrivacyActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the bindings as already released.
   */
  private PSPrivacyActivity target;

  /**
   * Click-bound views are kept so unbind can remove their listeners; the back button is not a
   * field on the activity, so the reference here is its only one.
   */
  private View cancelButtonView;

  private View confirmButtonView;

  private View backButtonView;

  public PSPrivacyActivity_ViewBinding(final PSPrivacyActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.info_box, "field 'infoText'", TextView.class);
    target.promtText = Utils.findRequiredViewAsType(source, R.id.prompt, "field 'promtText'", TextView.class);
    target.textField = Utils.findRequiredViewAsType(source, R.id.textField, "field 'textField'", EditText.class);
    target.statusContainer = Utils.findRequiredViewAsType(source, R.id.status_container, "field 'statusContainer'", LinearLayout.class);
    target.statusIcon = Utils.findRequiredViewAsType(source, R.id.status_icon, "field 'statusIcon'", ImageView.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'statusText'", TextView.class);
    target.deleteAccountContainer = Utils.findRequiredViewAsType(source, R.id.deleteAccountContainer, "field 'deleteAccountContainer'", LinearLayout.class);
    // Cancel and confirm are both fields and click sources, so each is looked up once as a View,
    // cast for the field and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'cancelButton' and method 'cancelButtonClicked'");
    target.cancelButton = Utils.castView(view, R.id.btn_cancel, "field 'cancelButton'", TextView.class);
    cancelButtonView = view;
    // The debouncing listener drops further clicks until the first has been handled, so one burst
    // of taps runs cancelButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'confirmButton' and method 'confirmButtonClicked'");
    target.confirmButton = Utils.castView(view, R.id.btn_confirm, "field 'confirmButton'", TextView.class);
    confirmButtonView = view;
    // Clicks that arrive before the first has been handled are dropped, so confirmButtonClicked
    // runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmButtonClicked();
      }
    });
    // The switch is only read and tinted by the activity, so no click handler is bound here.
    target.deleteAccountSwitch = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'deleteAccountSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
  }

  @Override
  public void unbind() {
    PSPrivacyActivity target = this.target;
    // This guard makes unbind a one-time operation.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.infoText = null;
    target.promtText = null;
    target.textField = null;
    target.statusContainer = null;
    target.statusIcon = null;
    target.statusText = null;
    target.deleteAccountContainer = null;
    target.cancelButton = null;
    target.confirmButton = null;
    target.deleteAccountSwitch = null;

    // Each anonymous listener holds the activity, so removing them breaks the references from
    // these views back to it.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
