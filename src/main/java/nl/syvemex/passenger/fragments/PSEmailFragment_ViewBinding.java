/*
 * Fills PSEmailFragment's view fields from the inflated layout by id and wires the login button,
 * the login prompt and the back arrow to performEmailCheck, forgotPass and backPressed. A missing
 * or mistyped view makes the required lookups throw, naming the field or method in the message.
 * The three click listeners use DebouncingOnClickListener, so rapid repeat clicks are dropped.
 * unbind nulls every bound field and detaches the listeners, and it may run only once.
 */
package nl.syvemex.passenger.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.EditTextBackEvent;

public class PSEmailFragment_ViewBinding implements Unbinder {
  private PSEmailFragment target;

  /**
   * The clicked views are kept only so that unbind can remove their listeners.
   */
  private View viewLoginButton;

  private View viewLoginPrompt;

  private View viewBackArrow;

  public PSEmailFragment_ViewBinding(final PSEmailFragment target, View source) {
    this.target = target;

    View view;
    target.emailField = Utils.findRequiredViewAsType(source, R.id.login_email_field, "field 'emailField'", EditTextBackEvent.class);
    target.passwordEditField = Utils.findRequiredViewAsType(source, R.id.passwordEditField, "field 'passwordEditField'", EditTextBackEvent.class);
    // The login button is both a bound field and a click target, so it is looked up once and then
    // cast, kept and given a listener.
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'performEmailCheck'");
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", Button.class);
    viewLoginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performEmailCheck();
      }
    });
    target.checkedImageView = Utils.findRequiredViewAsType(source, R.id.checked_icon, "field 'checkedImageView'", ImageView.class);
    target.checkedPassImageView = Utils.findRequiredViewAsType(source, R.id.checked_icon_pass, "field 'checkedPassImageView'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.translationContainer = Utils.findRequiredViewAsType(source, R.id.translationContainer, "field 'translationContainer'", RelativeLayout.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", ConstraintLayout.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", RelativeLayout.class);
    target.teamData = Utils.findRequiredViewAsType(source, R.id.team_data, "field 'teamData'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.teamTitle = Utils.findRequiredViewAsType(source, R.id.team_title, "field 'teamTitle'", TextView.class);
    target.teamSubtitle = Utils.findRequiredViewAsType(source, R.id.team_subtitle, "field 'teamSubtitle'", TextView.class);
    target.signingUp = Utils.findRequiredViewAsType(source, R.id.signing_up, "field 'signingUp'", TextView.class);
    // The login prompt is only a click target; the fragment finds it again through rootView when
    // it needs the TextView.
    view = Utils.findRequiredView(source, R.id.login_prompt, "method 'forgotPass'");
    viewLoginPrompt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPass();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'backPressed'");
    viewBackArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPressed();
      }
    });
  }

  @Override
  public void unbind() {
    PSEmailFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailField = null;
    target.passwordEditField = null;
    target.loginButton = null;
    target.checkedImageView = null;
    target.checkedPassImageView = null;
    target.container = null;
    target.translationContainer = null;
    target.contentContainer = null;
    target.loader = null;
    target.teamData = null;
    target.title = null;
    target.teamTitle = null;
    target.teamSubtitle = null;
    target.signingUp = null;

    // Removing the listeners drops the views' references to the fragment through the anonymous
    // click handlers.
    viewLoginButton.setOnClickListener(null);
    viewLoginButton = null;
    viewLoginPrompt.setOnClickListener(null);
    viewLoginPrompt = null;
    viewBackArrow.setOnClickListener(null);
    viewBackArrow = null;
  }
}
