/*
 * Connects an email-settings screen to its layout by assigning the title, loader, container and
 * shadow views to the activity's fields and by routing back-button clicks to backPressed. unbind
 * nulls those fields and detaches the listener. It throws if it is called a second time.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.LetterSpacingTextView;

public class PSEmailSettingsActivity_ViewBinding implements Unbinder {
  private PSEmailSettingsActivity target;

  /**
   * Kept only so unbind can remove the click listener; the back button has no field on the
   * activity.
   */
  private View backButtonView;

  public PSEmailSettingsActivity_ViewBinding(final PSEmailSettingsActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'title'", LetterSpacingTextView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", AnimatedImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container1, "field 'container'", LinearLayout.class);
    target.shadow = Utils.findRequiredViewAsType(source, R.id.shadow, "field 'shadow'", TextView.class);
    // A missing back_button id makes construction throw, so every layout used here must contain
    // it.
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
    PSEmailSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.loader = null;
    target.container = null;
    target.shadow = null;

    // Removing the listener releases the activity, which the anonymous listener captured.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
