/*
 * Binds the views of a TripFiltersDialogFragment layout into the fragment's fields and wires three
 * clicks to its handler methods. unbind undoes all of it. The constructor needs an inflated view
 * that contains every listed id, since ButterKnife's required lookups throw when one is missing.
 * unbind may run only once, after which the binding is spent. The three clicked views are held
 * here only so that unbind can detach their listeners.
 */
package nl.syvemex.passenger.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class TripFiltersDialogFragment_ViewBinding implements Unbinder {
  private TripFiltersDialogFragment target;

  private View clearAllView;

  private View applyButtonView;

  private View cancelButtonView;

  public TripFiltersDialogFragment_ViewBinding(final TripFiltersDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.navBar = Utils.findRequiredViewAsType(source, R.id.navbar, "field 'navBar'", ConstraintLayout.class);
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'navTitle'", TextView.class);
    // The view is looked up once as a plain View and then cast for the field, so the same
    // reference also gets the click listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.clearAll, "field 'navClearAll' and method 'clearAllButtonClicked'");
    target.navClearAll = Utils.castView(view, R.id.clearAll, "field 'navClearAll'", TextView.class);
    clearAllView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearAllButtonClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.apply_button, "field 'applyButton' and method 'applyButtonClicked'");
    target.applyButton = Utils.castView(view, R.id.apply_button, "field 'applyButton'", TextView.class);
    applyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.applyButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'cancelButton' and method 'cancelButtonClocked'");
    target.cancelButton = Utils.castView(view, R.id.cancel_button, "field 'cancelButton'", TextView.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelButtonClocked();
      }
    });
  }

  @Override
  public void unbind() {
    TripFiltersDialogFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching fields that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before anything else, so the guard above trips on any later call.
    this.target = null;

    target.navBar = null;
    target.navTitle = null;
    target.navClearAll = null;
    target.recyclerView = null;
    target.applyButton = null;
    target.cancelButton = null;

    // Each anonymous listener captures the fragment, so detaching them stops the views from
    // keeping it reachable.
    clearAllView.setOnClickListener(null);
    clearAllView = null;
    applyButtonView.setOnClickListener(null);
    applyButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
