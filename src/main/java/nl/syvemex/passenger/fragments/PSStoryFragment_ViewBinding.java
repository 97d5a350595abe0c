/*
 * Connects the fragment's layout to its fields and click handlers. The constructor finds each
 * required view, casts it into the matching PSStoryFragment field and attaches a debouncing
 * listener that calls the fragment's handler. unbind undoes this work once: it nulls the fragment
 * fields and removes the listeners, using the view references kept here.
 */
package nl.syvemex.passenger.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class PSStoryFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private PSStoryFragment target;

  /**
   * Each of the four view fields is kept only so unbind can remove that view's listener.
   */
  private View newAccountButton;

  private View googleLoginButton;

  private View fbLoginButton;

  private View loginEmailButton;

  public PSStoryFragment_ViewBinding(final PSStoryFragment target, View view) {
    this.target = target;

    View boundView;
    // findRequiredView throws when the id is missing; the text names the field and method for that
    // error message.
    boundView = Utils.findRequiredView(view, R.id.new_account_button, "field 'loginButton' and method 'signInButtonClicked'");
    target.loginButton = (TextView) Utils.castView(boundView, R.id.new_account_button, "field 'loginButton'", TextView.class);
    newAccountButton = boundView;
    // The debouncing listener drops rapid repeat clicks, so one burst of taps calls the handler
    // once.
    boundView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signInButtonClicked();
      }
    });
    boundView = Utils.findRequiredView(view, R.id.google_login, "field 'googleButton' and method 'googleLogin'");
    target.googleButton = (ImageView) Utils.castView(boundView, R.id.google_login, "field 'googleButton'", ImageView.class);
    googleLoginButton = boundView;
    boundView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.googleLogin();
      }
    });
    boundView = Utils.findRequiredView(view, R.id.fb_login, "field 'fbButton2' and method 'fbLogin'");
    target.fbButton2 = (ImageView) Utils.castView(boundView, R.id.fb_login, "field 'fbButton2'", ImageView.class);
    fbLoginButton = boundView;
    boundView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fbLogin();
      }
    });
    // The loader has no click handler, so it is only assigned to the field.
    target.loader = Utils.findRequiredViewAsType(view, R.id.loader_container, "field 'loader'", RelativeLayout.class);
    // The email button has no fragment field, only a click handler.
    boundView = Utils.findRequiredView(view, R.id.login_email, "method 'loginWithEmail'");
    loginEmailButton = boundView;
    boundView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWithEmail();
      }
    });
  }

  /**
   * Calling this a second time throws, because target is already null.
   */
  @Override
  public void unbind() {
    PSStoryFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.loginButton = null;
    target.googleButton = null;
    target.fbButton2 = null;
    target.loader = null;

    newAccountButton.setOnClickListener(null);
    newAccountButton = null;
    googleLoginButton.setOnClickListener(null);
    googleLoginButton = null;
    fbLoginButton.setOnClickListener(null);
    fbLoginButton = null;
    loginEmailButton.setOnClickListener(null);
    loginEmailButton = null;
  }
}
