/*
 * Binds NoTripsLeftActivity's three text views and its button from the inflated root, routes
 * button taps to pro and back-button taps to backPressed through debounced listeners, and keeps
 * both clicked views so unbind can detach them. A missing id throws at bind time, and unbind
 * throws if it is run twice.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class NoTripsLeftActivity_ViewBinding implements Unbinder {
  private NoTripsLeftActivity target;

  private View viewButton;

  private View viewBack;

  public NoTripsLeftActivity_ViewBinding(final NoTripsLeftActivity target, View source) {
    this.target = target;

    View view;
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_bar_title, "field 'topTitle'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    // The button is both a field and a click target, so one lookup serves the cast, the stored
    // reference and the listener.
    view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'pro'");
    target.button = Utils.castView(view, R.id.button, "field 'button'", Button.class);
    viewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pro();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
  }

  @Override
  public void unbind() {
    // Nulls the stored target before clearing, which makes any later unbind fail fast.
    NoTripsLeftActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitle = null;
    target.title = null;
    target.subtitle = null;
    target.button = null;

    viewButton.setOnClickListener(null);
    viewButton = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
