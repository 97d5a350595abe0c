/*
 * Wires a PSReportHistoryActivity to its inflated layout. The constructor looks up the title text
 * view and the list and assigns them straight into the activity's fields, then routes taps on the
 * back button to the activity's backPressed. unbind works once per binding: it clears target
 * before releasing the listener, so a second call throws.
 */
package nl.syvemex.passenger.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.LetterSpacingTextView;

public class PSReportHistoryActivity_ViewBinding implements Unbinder {

    private PSReportHistoryActivity target;
    /**
     * Held only so unbind can detach the click listener; the title and list views belong to the
     * activity.
     */
    private View backButton;

    public PSReportHistoryActivity_ViewBinding(PSReportHistoryActivity activity, View view) {
        this.target = activity;
        activity.title = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.title, "field 'title'",
                LetterSpacingTextView.class);
        activity.list = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", RecyclerView.class);
        this.backButton = butterknife.internal.Utils.findRequiredView(view, R.id.back_button, "method 'backPressed'");
        this.backButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                activity.backPressed();
            }
        });
    }

  @Override
  public void unbind() {
    PSReportHistoryActivity target = this.target;
    // A cleared target means unbind already ran and the back button reference is gone.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;


    backButton.setOnClickListener(null);
    backButton = null;
  }
}
