/*
 * Links the auto-pilot settings screen's fields to layout views by id, and sends clicks on the
 * back button and the status container to backPressed and toggleStatusView. The constructor fills
 * every field and sets both listeners. unbind reverses this and may run once only.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class PSAutoPilotSettingsActivity_ViewBinding implements Unbinder {
    private PSAutoPilotSettingsActivity target;

    /**
     * The clicked views are kept so that unbind can remove their listeners after the fields are
     * cleared.
     */
    private View backButtonView;
    private View statusContainerView;

    public PSAutoPilotSettingsActivity_ViewBinding(final PSAutoPilotSettingsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field if the id is missing from
        // the layout or the view has the wrong type, so layout changes fail at binding time.
        target.statusBarIcon = Utils.findRequiredViewAsType(source, R.id.status_bar_icon, "field 'statusBarIcon'", ImageView.class);
        target.statusDescription = Utils.findRequiredViewAsType(source, R.id.status_description, "field 'statusDescription'", TextView.class);
        target.statusBarImage = Utils.findRequiredViewAsType(source, R.id.status_bar_img_container, "field 'statusBarImage'", ConstraintLayout.class);
        target.statusArrow = Utils.findRequiredViewAsType(source, R.id.status_arrow_img, "field 'statusArrow'", ImageView.class);
        target.statusTitle = Utils.findRequiredViewAsType(source, R.id.status_title, "field 'statusTitle'", TextView.class);
        target.statusSwitch = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'statusSwitch'", Switch.class);
        target.statusIcon = Utils.findRequiredViewAsType(source, R.id.status_title_icon, "field 'statusIcon'", ImageView.class);
        target.issuesTitle = Utils.findRequiredViewAsType(source, R.id.issues_header, "field 'issuesTitle'", TextView.class);
        target.issuesSubtitle = Utils.findRequiredViewAsType(source, R.id.issues_header_subtitle, "field 'issuesSubtitle'", TextView.class);
        target.issuesList = Utils.findRequiredViewAsType(source, R.id.issues_list, "field 'issuesList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
        backButtonView = view;
        // DebouncingOnClickListener drops clicks that follow too closely, so fast repeated taps do
        // not finish the screen or toggle the card twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.backPressed();
            }
        });
        view = Utils.findRequiredView(source, R.id.status_container_view, "method 'toggleStatusView'");
        statusContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toggleStatusView();
            }
        });
    }

    @Override
    public void unbind() {
        PSAutoPilotSettingsActivity target = this.target;
        // A second unbind throws, because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusBarIcon = null;
        target.statusDescription = null;
        target.statusBarImage = null;
        target.statusArrow = null;
        target.statusTitle = null;
        target.statusSwitch = null;
        target.statusIcon = null;
        target.issuesTitle = null;
        target.issuesSubtitle = null;
        target.issuesList = null;

        // Removing the listeners drops their references to the activity.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        statusContainerView.setOnClickListener(null);
        statusContainerView = null;
    }
}
