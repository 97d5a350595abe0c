/*
 * Wires the all-employees view of EmployeeListActivity to its allEmployeesButtonClicked handler
 * through a debounced click listener, and keeps the view so unbind can remove the listener; unbind
 * throws if it is called a second time.
 */
package nl.syvemex.passenger.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class EmployeeListActivity_ViewBinding implements Unbinder {
  private EmployeeListActivity target;

  private View viewAllEmployees;

  public EmployeeListActivity_ViewBinding(final EmployeeListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.all_employees, "method 'allEmployeesButtonClicked'");
    viewAllEmployees = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.allEmployeesButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EmployeeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching the listener drops the view's reference to the activity.
    viewAllEmployees.setOnClickListener(null);
    viewAllEmployees = null;
  }
}
