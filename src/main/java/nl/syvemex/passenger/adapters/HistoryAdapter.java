/*
 * Lists report history entries, each with an approval-status title, the reviser's name, the
 * creation date and time, and an optional comment. Entries arrive through addItems. getAdapterData
 * hands the same list to the sticky-headers library, which treats items implementing StickyHeader
 * as pinned headers. The connector lines under a row are hidden before such a header and at the
 * end of the list. Binding is wrapped so that any failure blanks the row.
 */
package nl.syvemex.passenger.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brandongogetap.stickyheaders.exposed.StickyHeader;
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.reports.History;
import nl.syvemex.passenger.utils.ThemeUtils;
import timber.log.Timber;

public class HistoryAdapter extends RecyclerView.Adapter implements StickyHeaderHandler {
	/**
	 * Raw list shared with the sticky-header layout through getAdapterData; besides History
	 * entries it can hold StickyHeader items.
	 */
	ArrayList items = new ArrayList<History>();
	Activity activity;
	StringSelectionListener listener;
	private LayoutInflater inflater;

	public HistoryAdapter(Activity activity, StringSelectionListener listener) {
		this.activity = activity;
		this.listener = listener;
		inflater = LayoutInflater.from(activity);
	}

	private void updateBottomVisibility(ViewHolder holder, int position) {
		// For items [header, a, b, header, c], b at 2 is followed by a header and c at 4 is last,
		// so both hide their lines, while a at 1 keeps them.
		if (position == (items.size() - 1) || (position + 1 < items.size() && (items.get(position + 1)) instanceof StickyHeader))
			setBottomVisibility(holder, View.GONE);
		else
			setBottomVisibility(holder, View.VISIBLE);
	}

	private void setBottomVisibility(ViewHolder holder, Integer isVisible) {
		holder.bottomViewBig.setVisibility(isVisible);
		holder.bottomViewTop.setVisibility(isVisible);
	}

	/**
	 * Appends and redraws all rows.
	 */
	public void addItems(ArrayList items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public List getAdapterData() {
		return items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void bindHistory(final ViewHolder holder, int position) {
		try {
			final History item = (History) items.get(position);

			// Each listed status sets both the title text and its theme colour.
			switch (item.getApproval_status()) {
				case 1: {
					holder.title.setText(activity.getString(R.string.approval_status_flagged));
					holder.title.setTextColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorApprovalStatusFlagged));
					break;
				}
				case 3: {
					holder.title.setText(activity.getString(R.string.approval_status_submitted));
					holder.title.setTextColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorApprovalStatusSubmitted));
					break;
				}
				case 5: {
					holder.title.setText(activity.getString(R.string.approval_status_approved));
					holder.title.setTextColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorApprovalStatusApproved));
					break;
				}
				case 2: {
					holder.title.setText(activity.getString(R.string.approval_status_resolved));
					holder.title.setTextColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorApprovalStatusNew));

					break;
				}
				case 4: {
					holder.title.setText(activity.getString(R.string.approval_status_new));
					holder.title.setTextColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorApprovalStatusNew));
					break;
				}
			}
			// Builds "First Last", "First " or "Last" from whichever parts are set; with no user
			// the name is empty.
			String first = "";
			if (item.getUser() != null) {
				if (item.getUser().getFirst_name() != null)
					first = item.getUser().getFirst_name() + " ";
				if (item.getUser().getLast_name() != null)
					first += item.getUser().getLast_name();
			}
			holder.subtitle.setText(activity.getString(R.string.report_revision_by, first));

			Format dayFormatter = new SimpleDateFormat("MMM dd, yyyy");
			Format hourFormatter = new SimpleDateFormat("h:mm a");
			// The stored value is multiplied by 1000, so it is read as seconds since the epoch; 90
			// becomes 90000 ms.
			holder.value.setText(dayFormatter.format(item.getCreated() * 1000L));
			holder.timeValue.setText(hourFormatter.format(item.getCreated() * 1000L));
			// A null or empty comment hides the comment view.
			if (item.getComment() != null && !item.getComment().isEmpty()) {
				holder.comment.setVisibility(View.VISIBLE);
				holder.comment.setText(item.getComment());

			} else {
				holder.comment.setVisibility(View.GONE);
			}

			updateBottomVisibility(holder, position);
		} catch (Exception e) {
			// Any exception, including a failed cast of the item to History, leaves the row's
			// texts blank and its comment hidden.
			Timber.tag("psngr.reports").w(e, "ERROR HistoryAdapter");
			holder.title.setText("");
			holder.subtitle.setText("");
			holder.value.setText("");
			holder.timeValue.setText("");
			holder.comment.setVisibility(View.GONE);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent,
	                                     int viewType) {

		// One layout for every view type.
		View rowView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.list_item_history, parent, false);
		return new ViewHolder(rowView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		this.bindHistory((ViewHolder) holder, position);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.title)
		TextView title;
		@BindView(R.id.comment)
		TextView comment;
		@BindView(R.id.subtitle)
		TextView subtitle;
		@BindView(R.id.value)
		TextView value;
		@BindView(R.id.timeValue)
		TextView timeValue;
		@BindView(R.id.bottom_view_big)
		View bottomViewBig;
		@BindView(R.id.bottom_view_top)
		View bottomViewTop;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}


	}
}
