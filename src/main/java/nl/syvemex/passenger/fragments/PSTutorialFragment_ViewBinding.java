/*
 * Binds the three text fields of PSTutorialFragment and attaches debounced click handlers that
 * call noThanks and showTutorial, finding each view by id in the source view. unbind clears the
 * fields and listeners and throws if it is called a second time.
 */
package nl.syvemex.passenger.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class PSTutorialFragment_ViewBinding implements Unbinder {
  private PSTutorialFragment target;

  private View noButtonView;

  private View yesButtonView;

  public PSTutorialFragment_ViewBinding(final PSTutorialFragment target, View source) {
    this.target = target;

    View view;
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.subtitle2 = Utils.findRequiredViewAsType(source, R.id.subtitle2, "field 'subtitle2'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The buttons have no field, only a method, so their views are kept here just to detach the
    // listeners in unbind.
    view = Utils.findRequiredView(source, R.id.noButton, "method 'noThanks'");
    noButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.noThanks();
      }
    });
    view = Utils.findRequiredView(source, R.id.yesButton, "method 'showTutorial'");
    yesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showTutorial();
      }
    });
  }

  @Override
  public void unbind() {
    PSTutorialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subtitle = null;
    target.subtitle2 = null;
    target.title = null;

    // Listeners capture the fragment, so they are removed before the view references are dropped.
    noButtonView.setOnClickListener(null);
    noButtonView = null;
    yesButtonView.setOnClickListener(null);
    yesButtonView = null;
  }
}
