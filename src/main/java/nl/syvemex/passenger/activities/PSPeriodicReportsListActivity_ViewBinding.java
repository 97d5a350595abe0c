/*
 * Connects the four view fields and two click handlers of PSPeriodicReportsListActivity to views
 * found under a given root view, and undoes this in unbind. The back button calls back() and the
 * add button calls addNew(), both through DebouncingOnClickListener, which filters out rapid
 * repeat clicks. Both clickable views are kept in fields so that unbind can remove their
 * listeners.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.HeaderListViewPagination;
import nl.syvemex.passenger.ui.LetterSpacingTextView;

public class PSPeriodicReportsListActivity_ViewBinding implements Unbinder {
  private PSPeriodicReportsListActivity target;

  private View viewBackButton;

  private View viewActionAdd;

  public PSPeriodicReportsListActivity_ViewBinding(final PSPeriodicReportsListActivity target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type, and the quoted text
    // names the affected field in the error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'title'", LetterSpacingTextView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", AnimatedImageView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", HeaderListViewPagination.class);
    target.placeholder = Utils.findRequiredViewAsType(source, R.id.placeholder, "field 'placeholder'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_button, "method 'back'");
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_add, "method 'addNew'");
    viewActionAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addNew();
      }
    });
  }

  @Override
  public void unbind() {
    PSPeriodicReportsListActivity target = this.target;
    // A second unbind call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the activity from holding views after unbinding.
    target.title = null;
    target.loader = null;
    target.list = null;
    target.placeholder = null;

    // Both listeners are removed before the references are dropped, so the views no longer call
    // back into the activity.
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
    viewActionAdd.setOnClickListener(null);
    viewActionAdd = null;
  }
}
