/*
 * Binds the day-selection screen's list and title views into the activity by id, and gives the
 * cancel and save buttons debounced click listeners that call backPressed and save. unbind undoes
 * all of this. The constructor runs once with the inflated root, and unbind may be called only
 * once after it.
 */
package nl.syvemex.passenger.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.LetterSpacingTextView;

public class PSSelectDaysActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and the null check there is how a second unbind is detected.
   */
  private PSSelectDaysActivity target;

  private View cancelButton;

  private View saveButton;

  public PSSelectDaysActivity_ViewBinding(PSSelectDaysActivity target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'title'", LetterSpacingTextView.class);
    View view;
    // findRequiredView throws if the layout has no such id. The description string names the bound
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'backPressed'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'save'");
    saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
    PSSelectDaysActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the views, so a repeated call fails at the check above.
    this.target = null;

    target.list = null;
    target.title = null;

    // The button views are kept in fields only so that their listeners can be detached here.
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    saveButton.setOnClickListener(null);
    saveButton = null;
  }
}
