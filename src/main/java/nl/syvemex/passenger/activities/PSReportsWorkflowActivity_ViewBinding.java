/*
 * Connects PSReportsWorkflowActivity to its layout. The constructor assigns the subtitle text view
 * and the loader container into the activity. It then attaches debouncing click listeners to four
 * views, which call backPressed, createTeam, noThanksBottomButton and seeInAction. Every lookup is
 * required, so the layout must contain each id with the declared type. unbind runs once: it clears
 * target, then detaches all four listeners and drops the view references.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import nl.syvemex.passenger.R;

public class PSReportsWorkflowActivity_ViewBinding implements Unbinder {

    private PSReportsWorkflowActivity target;
    /**
     * These views are kept only so unbind can remove their listeners; the activity never sees
     * them.
     */
    private View backButton;
    private View createTeamButton;
    private View noThanksButton;
    private View seeInActionButton;

    public PSReportsWorkflowActivity_ViewBinding(PSReportsWorkflowActivity activity, View view) {
        this.target = activity;
        // Assigned directly into the activity's package-visible fields, which is why those fields
        // cannot be private.
        activity.reportWorkflowSubtitle = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.reports_workflow_subtitle,
                "field 'reportWorkflowSubtitle'", TextView.class);
        activity.loader = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.loader_container,
                "field 'loader'", RelativeLayout.class);
        this.backButton = butterknife.internal.Utils.findRequiredView(view, R.id.back_button, "method 'backPressed'");
        // All four buttons use ButterKnife's debouncing listener, which ignores a click that comes
        // while an earlier one is still being debounced.
        this.backButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                activity.backPressed();
            }
        });
        this.createTeamButton = butterknife.internal.Utils.findRequiredView(view, R.id.createTeam, "method 'createTeam'");
        this.createTeamButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                activity.createTeam();
            }
        });
        this.noThanksButton = butterknife.internal.Utils.findRequiredView(view, R.id.no_thanks_bottom_button, "method 'noThanksBottomButton'");
        this.noThanksButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                activity.noThanksBottomButton();
            }
        });
        this.seeInActionButton = butterknife.internal.Utils.findRequiredView(view, R.id.seeInAction, "method 'seeInAction'");
        this.seeInActionButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                activity.seeInAction();
            }
        });
    }

  @Override
  public void unbind() {
    PSReportsWorkflowActivity target = this.target;
    // A second call finds target already null and throws instead of touching released views.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;


    // Each listener is removed before its reference is nulled, so the views no longer point back
    // to the activity.
    backButton.setOnClickListener(null);
    backButton = null;
    createTeamButton.setOnClickListener(null);
    createTeamButton = null;
    noThanksButton.setOnClickListener(null);
    noThanksButton = null;
    seeInActionButton.setOnClickListener(null);
    seeInActionButton = null;
  }
}
