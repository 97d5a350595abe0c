/*
 * Generated ButterKnife binding for PSWebViewActivity. The constructor looks up the WebView,
 * loader and title views and stores them in the activity's fields. It also routes debounced
 * back-button clicks to backPressed. unbind clears those fields and the click listener.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.LetterSpacingTextView;

public class PSWebViewActivity_ViewBinding implements Unbinder {
  private PSWebViewActivity target;

  private View backButtonView;

  public PSWebViewActivity_ViewBinding(final PSWebViewActivity target, View source) {
    this.target = target;

    View view;
    target.wv = Utils.findRequiredViewAsType(source, R.id.webview, "field 'wv'", WebView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", AnimatedImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'title'", LetterSpacingTextView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    backButtonView = view;
    // The debouncing listener drops rapid repeat taps, so backPressed runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.backPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PSWebViewActivity target = this.target;
    // A second unbind throws, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv = null;
    target.loader = null;
    target.title = null;

    // Removing the listener drops the button's reference to the activity through the click
    // handler.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
