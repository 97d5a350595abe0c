/*
 * Binds four views of a VehicleDriversListFragment layout into its fields and wires the remove and
 * cancel buttons to revoke and cancel. unbind undoes all of it. Every id must be present in the
 * source view, and unbind may run only once. The two clicked views get no fragment fields and are
 * held here only so that unbind can detach their listeners.
 */
package nl.syvemex.passenger.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class VehicleDriversListFragment_ViewBinding implements Unbinder {
  private VehicleDriversListFragment target;

  private View removeDriverView;

  private View cancelView;

  public VehicleDriversListFragment_ViewBinding(final VehicleDriversListFragment target,
      View source) {
    this.target = target;

    View view;
    target.removeDriverContainer = Utils.findRequiredViewAsType(source, R.id.remove_driver_container, "field 'removeDriverContainer'", LinearLayout.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", RelativeLayout.class);
    target.actionSheetTitle = Utils.findRequiredViewAsType(source, R.id.driver_options_title, "field 'actionSheetTitle'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    // Only the click is bound for this view, so it stays a plain View without a cast.
    view = Utils.findRequiredView(source, R.id.remove_driver, "method 'revoke'");
    removeDriverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.revoke();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    VehicleDriversListFragment target = this.target;
    // A repeated unbind throws because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.removeDriverContainer = null;
    target.loader = null;
    target.actionSheetTitle = null;
    target.list = null;

    // Detaching the listeners drops their hold on the fragment.
    removeDriverView.setOnClickListener(null);
    removeDriverView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
