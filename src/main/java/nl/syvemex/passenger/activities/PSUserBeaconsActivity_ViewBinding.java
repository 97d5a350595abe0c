/*
 * Connects PSUserBeaconsActivity to its layout. The constructor looks up the title and list views
 * and attaches debounced click handlers for the back, add and order-more buttons. unbind reverses
 * all of it and may run once; a second call throws because target is already null.
 */
package nl.syvemex.passenger.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.LetterSpacingTextView;

public class PSUserBeaconsActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as cleared.
   */
  private PSUserBeaconsActivity target;

  private View backButtonView;

  private View actionAddView;

  private View orderMoreView;

  /**
   * Each lookup throws if the id is missing from source or the view has the wrong type, naming the
   * field or method in the message.
   */
  public PSUserBeaconsActivity_ViewBinding(final PSUserBeaconsActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'title'", LetterSpacingTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_add, "method 'addBeacon'");
    actionAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBeacon();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_more, "method 'onNotificationClicked'");
    orderMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PSUserBeaconsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind fails at the check above instead of touching
    // views that are already null.
    this.target = null;

    target.title = null;
    target.recyclerView = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    actionAddView.setOnClickListener(null);
    actionAddView = null;
    orderMoreView.setOnClickListener(null);
    orderMoreView = null;
  }
}
