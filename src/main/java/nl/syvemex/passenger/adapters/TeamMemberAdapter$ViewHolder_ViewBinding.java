/*
 * Connects a TeamMemberAdapter.ViewHolder to the views of one inflated row. It looks up each
 * resource id in the source view and stores the result in the matching holder field. All lookups
 * run in the constructor, so every field is set before the adapter binds any data.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.MyAutoLabelUI;

public class TeamMemberAdapter$ViewHolder_ViewBinding implements Unbinder {
	private TeamMemberAdapter.ViewHolder target;

	public TeamMemberAdapter$ViewHolder_ViewBinding(TeamMemberAdapter.ViewHolder target, View source) {
		this.target = target;

		// Each lookup is required: a missing id, or a view of another class, fails with an error
		// that names the field given in the description string.
		target.titleHeader = Utils.findRequiredViewAsType(source, R.id.text, "field 'titleHeader'", TextView.class);
		target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
		target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
		target.selectedCheckmark = Utils.findRequiredViewAsType(source, R.id.selected_check, "field 'selectedCheckmark'", ImageView.class);
		target.label = Utils.findRequiredViewAsType(source, R.id.value, "field 'label'", MyAutoLabelUI.class);
		target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
		target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
		target.containerHeader = Utils.findRequiredViewAsType(source, R.id.containerHeader, "field 'containerHeader'", RelativeLayout.class);
		target.pendingContainer = Utils.findRequiredViewAsType(source, R.id.pending_container, "field 'pendingContainer'", RelativeLayout.class);
		target.pendingText = Utils.findRequiredViewAsType(source, R.id.pending_text, "field 'pendingText'", TextView.class);
		// The two divider views are kept as plain View because the adapter only changes their
		// visibility.
		target.bottomViewBig = Utils.findRequiredView(source, R.id.bottom_view_big, "field 'bottomViewBig'");
		target.bottomViewTop = Utils.findRequiredView(source, R.id.bottom_view_top, "field 'bottomViewTop'");
	}

	/**
	 * Unbinding does nothing, so the holder keeps its view references afterwards.
	 */
	@Override
	public void unbind() {
	}
}
