/*
 * Binds PSCheckedOutActivity's view fields to its inflated layout and connects the exit button to
 * onExitPressed through a debounced click listener. The constructor looks up each required view by
 * ID and throws if one is missing or has the wrong class. unbind() later nulls those fields and
 * removes the listener, and it may run only once.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class PSCheckedOutActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null value marks the bindings as already released.
   */
  private PSCheckedOutActivity target;

  /**
   * The exit button is both a field and a click target; this reference lets unbind() detach the
   * listener after the activity's field is nulled.
   */
  private View exitView;

  public PSCheckedOutActivity_ViewBinding(final PSCheckedOutActivity target, View source) {
    this.target = target;

    View view;
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time_value, "field 'time'", TextView.class);
    target.connection = Utils.findRequiredViewAsType(source, R.id.connection, "field 'connection'", TextView.class);
    target.connection2 = Utils.findRequiredViewAsType(source, R.id.connection2, "field 'connection2'", TextView.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.summaryTitle = Utils.findRequiredViewAsType(source, R.id.summary_title, "field 'summaryTitle'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance_value, "field 'distance'", TextView.class);
    target.emissions = Utils.findRequiredViewAsType(source, R.id.emissions_value, "field 'emissions'", TextView.class);
    target.expenses = Utils.findRequiredViewAsType(source, R.id.expenses_value, "field 'expenses'", TextView.class);
    target.expensesCurrency = Utils.findRequiredViewAsType(source, R.id.expenses, "field 'expensesCurrency'", TextView.class);
    target.emissionsType = Utils.findRequiredViewAsType(source, R.id.emissions, "field 'emissionsType'", TextView.class);
    target.timeTraveled = Utils.findRequiredViewAsType(source, R.id.time_traveled, "field 'timeTraveled'", TextView.class);
    target.distanceTraveled = Utils.findRequiredViewAsType(source, R.id.distance_traveled, "field 'distanceTraveled'", TextView.class);
    target.kilo = Utils.findRequiredViewAsType(source, R.id.kilometers, "field 'kilo'", TextView.class);
    // Looked up without a type first, so the same view can be cast to Button for the field and
    // also receive the click handler.
    view = Utils.findRequiredView(source, R.id.exit, "field 'exit' and method 'onExitPressed'");
    target.exit = Utils.castView(view, R.id.exit, "field 'exit'", Button.class);
    exitView = view;
    // Debouncing ignores rapid repeat taps, so a quick double tap calls onExitPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExitPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PSCheckedOutActivity target = this.target;
    // A second unbind() throws rather than silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.location = null;
    target.time = null;
    target.connection = null;
    target.connection2 = null;
    target.pic = null;
    target.summaryTitle = null;
    target.distance = null;
    target.emissions = null;
    target.expenses = null;
    target.expensesCurrency = null;
    target.emissionsType = null;
    target.timeTraveled = null;
    target.distanceTraveled = null;
    target.kilo = null;
    target.exit = null;

    // The anonymous listener captures the activity, so it is detached to stop the button from
    // keeping the activity referenced.
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
