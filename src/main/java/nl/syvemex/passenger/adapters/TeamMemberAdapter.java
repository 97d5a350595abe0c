/*
 * Feeds a RecyclerView a flat list that mixes section headers, an optional pending-reports banner
 * and Integer team member ids. updateItems builds that list, and bindItem loads each member from
 * the thread's Realm to fill the row according to the current ViewMode. Taps go back as action
 * strings through the StringSelectionListener. In DRIVERS mode they instead toggle user ids in
 * selectedUserIds and notify the hosting PSVehicleDriversActivity. Call setMode and
 * setPendingReportCount before updateItems, which reads both.
 */
package nl.syvemex.passenger.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brandongogetap.stickyheaders.exposed.StickyHeader;
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSVehicleDriversActivity;
import nl.syvemex.passenger.adapters.stickyheader.DateHeaderItem;
import nl.syvemex.passenger.adapters.stickyheader.PlainStickyItem;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.teams.TeamInvite;
import nl.syvemex.passenger.model.teams.TeamMember;
import nl.syvemex.passenger.model.teams.UserRole;
import nl.syvemex.passenger.ui.MyAutoLabelUI;
import nl.syvemex.passenger.utils.ThemeUtils;
import nl.syvemex.passenger.utils.PassengerUtils;

public class TeamMemberAdapter extends RecyclerView.Adapter implements StickyHeaderHandler {

	/**
	 * Action strings sent to memberListener; the two popup actions get the row position appended,
	 * so "POPUPMEMBER" for position 3 becomes "POPUPMEMBER3".
	 */
	public static String ACTION_REFRESH = "REFRESH";
	public static String ACTION_GO_TO_REPORTS = "GOTOREPORTS";
	public static String ACTION_POPUP_INVITATION = "POPUPINVITATION";
	public static String ACTION_POPUP_MEMBER = "POPUPMEMBER";
	/**
	 * Data structure holding all the items.
	 */
	ArrayList items = new ArrayList<>();
	/**
	 * When above zero, updateItems puts a PlainStickyItem at index 0, and bindItem shows this
	 * count in its text.
	 */
	Integer pendingReportCount = 0;
	/**
	 * Formats join and invite times, which the model holds in seconds and which are multiplied by
	 * 1000 to get milliseconds.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
	ViewMode mode = ViewMode.TEAM;
	Activity activity;
	RelativeLayout rootLayout;
	StringSelectionListener memberListener;
	/**
	 * In DRIVERS mode setMode replaces this with the activity's list, and toggleSelection adds or
	 * removes ids.
	 */
	public ArrayList selectedUserIds = new ArrayList();
	/**
	 * Written to preferences by onPendingClicked just before the go-to-reports action is sent.
	 */
	Integer reportFilterId;
	private LayoutInflater inflater;


	public TeamMemberAdapter(Activity activity, RelativeLayout rootLayout, StringSelectionListener listener) {

		this.activity = activity;
		this.rootLayout = rootLayout;
		memberListener = listener;
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * With items [header, 5, 7, header, 9], row 2 loses its divider because a header follows it,
	 * row 4 loses it as the last row, and row 1 keeps it.
	 */
	private void updateBottomDivider(ViewHolder holder, int position) {

		if (position == items.size() - 1) {
			setBottomVisibility(holder, View.GONE);
		} else {
			// The bottom divider shows unless this is the last row or the next item is a StickyHeader.
			if (position + 1 >= items.size() || !(items.get(position + 1) instanceof StickyHeader)) {
				setBottomVisibility(holder, View.VISIBLE);
			} else {
				setBottomVisibility(holder, View.GONE);
			}
		}
	}

	/**
	 * In TEAM mode the signed-in user's row gets a "(you)" suffix and its click listener is
	 * cleared, which also drops a listener left by a recycled holder. REPORT mode adds no suffix,
	 * and every row opens the member popup.
	 */
	private void bindMemberRow(final ViewHolder holder, final int position, TeamMember teamMember) {

		switch (mode) {
			case TEAM:
			case REPORT:
				holder.date.setText(teamMember.getDate_joined() != null ? dateFormat.format(teamMember.getDate_joined() * 1000L) : null);
				holder.date.setVisibility(View.GONE);
				holder.subtitle.setText(teamMember.getUser().getEmail());
				String name = teamMember.getUser().getLast_name() + ", " + teamMember.getUser().getFirst_name();
				if (mode != ViewMode.REPORT && teamMember.getUser().getId().contentEquals(PSApplicationClass.getInstance().preferencesManager.getUserId(activity))) {
					name = name + " (" + activity.getString(R.string.you) + ")";
					holder.title.setText(name);
					holder.container.setOnClickListener(null);
				} else {
					holder.title.setText(name);
					holder.container.setOnClickListener(view -> notifyMemberSelected(position, view));
				}
				break;
			case DRIVERS:
				holder.date.setText(null);
				holder.title.setText(String.format(Locale.getDefault(), "%s, %s", teamMember.getUser().getLast_name(), teamMember.getUser().getFirst_name()));
				holder.subtitle.setText(teamMember.getUser().getEmail());
				holder.itemView.setSelected(selectedUserIds.contains(teamMember.getUser().getId()));
				// Only the id is captured, so a tap reloads the member from Realm.
				Integer memberId = teamMember.getId();
				holder.container.setOnClickListener(view -> toggleSelection(memberId, holder, view));
				break;
		}
	}

	/**
	 * Resets the row to its member section, since a recycled holder may last have shown a header
	 * or the banner, then rebuilds the labels from scratch. A pending member gets an invite-status
	 * label first, and its role labels are styled as pending too.
	 */
	private void bindMemberStatus(ViewHolder holder, TeamMember teamMember) {

		holder.container.setVisibility(View.VISIBLE);
		holder.containerHeader.setVisibility(View.GONE);
		holder.pendingContainer.setVisibility(View.GONE);
		holder.label.removeAllViews();

		boolean isPending = false;
		if (teamMember.getStatus().contentEquals("pending")) {
			isPending = true;
			holder.label.setLabelStyle(null, true);
			String text = getInviteStatusText(teamMember);
			holder.label.addLabel(PassengerUtils.capitalize(text));
		}

		String role_name;
		// Role id 1 maps to admin, 2 to employee and any other id to manager, so roles [1, 3] give
		// the labels admin, then manager.
		for (UserRole role : teamMember.getUser_roles()) {
			holder.label.setLabelStyle(role.getRole().getId(), isPending);
			if (role.getRole().getId() == 1) {
				role_name = activity.getString(R.string.user_role_admin);
				holder.label.addLabel(role_name);

			} else if (role.getRole().getId() == 2) {
				role_name = activity.getString(R.string.user_role_employee);
				holder.label.addLabel(role_name);

			} else {
				role_name = activity.getString(R.string.user_role_manager);
				holder.label.addLabel(role_name);
			}
		}

		// A selected user's row switches to white text with a checkmark and hides the labels and
		// date.
		boolean isUserSelected = teamMember.getUser() != null && selectedUserIds.contains(teamMember.getUser().getId());
		holder.label.setVisibility(isUserSelected ? View.GONE : View.VISIBLE);

		int colorPrimary = ThemeUtils.resolveThemeColor(activity, android.R.attr.textColorPrimary);
		int colorWhite = ContextCompat.getColor(activity, R.color.white);
		int titleTextColor = isUserSelected ? colorWhite : colorPrimary;

		int textColor = isUserSelected ? colorWhite : colorPrimary;
		holder.title.setTextColor(titleTextColor);
		holder.subtitle.setTextColor(textColor);
		holder.date.setVisibility(isUserSelected ? View.GONE : View.VISIBLE);
		holder.selectedCheckmark.setVisibility(isUserSelected ? View.VISIBLE : View.GONE);
	}

	/**
	 * Reads only the first invite's send status; with no invites, or a status other than the four
	 * handled, it returns an empty string.
	 */
	private String getInviteStatusText(TeamMember teamMember) {

		String text = "";
		if (!teamMember.getInvites().isEmpty()) {
			String status = ((TeamInvite) teamMember.getInvites().get(0)).getSend_status();
			if (status.contentEquals("prepared")) {
				text = activity.getString(R.string.team_status_prepared);
			} else if (status.contentEquals("pending")) {
				text = activity.getString(R.string.team_status_pending);
			} else if (status.contentEquals("accepted")) {
				text = activity.getString(R.string.team_status_accepted);
			} else if (status.contentEquals("canceled")) {
				text = activity.getString(R.string.team_status_canceled);
			}

		}
		return text;
	}

	private void notifyMemberSelected(int position, View view) {

		memberListener.onStringSelected(ACTION_POPUP_MEMBER + position);
	}

	/**
	 * The host must be a PSVehicleDriversActivity: removing an id calls onDriverSelectionUpdated
	 * and adding one calls onDriverSelectionChanged. The layout position is read at click time, so
	 * the row rebound is where the holder sits now.
	 */
	private void toggleSelection(Integer memberId, ViewHolder holder, View view) {

		TeamMember teamMember = TeamMember.getTeamMemberWithId(RealmManager.getThreadRealm(), memberId);
		int position = holder.getLayoutPosition();
		PSUser user = teamMember.getUser();
		if (selectedUserIds.contains(user.getId())) {
			selectedUserIds.remove(user.getId());
			((PSVehicleDriversActivity) activity).onDriverSelectionUpdated(user.getId());
		} else {
			selectedUserIds.add(user.getId());
			((PSVehicleDriversActivity) activity).onDriverSelectionChanged(user.getId());
		}
		notifyItemChanged(position);
		RealmManager.closeForCurrentThread();
	}

	private void onPendingClicked(View view) {

		// The filter id is stored first so it is already in preferences when the listener handles
		// the go-to-reports action.
		PSApplicationClass.getInstance().preferencesManager.setPseudoId(activity, reportFilterId);
		memberListener.onStringSelected(ACTION_GO_TO_REPORTS);
	}

	private void setBottomVisibility(ViewHolder holder, Integer visibitity) {

		holder.bottomViewBig.setVisibility(visibitity);
		holder.bottomViewTop.setVisibility(visibitity);
	}

	@Override
	public long getItemId(int i) {

		return 0;
	}

	/**
	 * REPORT mode appends the ids with no headers. Otherwise old headers and the banner are
	 * stripped, the new ids are appended, and the list is rebuilt. It gets the banner if
	 * pendingReportCount > 0, then a header wherever status changes from the previous id: members
	 * for "active", invitations for anything else. Ids 5 active, 7 active, 9 pending with count 2
	 * give [banner, members, 5, 7, invitations, 9].
	 */
	public void updateItems(ArrayList itemIds) {

		if (mode == ViewMode.REPORT) {
			items.addAll(itemIds);
			notifyDataSetChanged();
		} else {
			ArrayList prevItems = new ArrayList(items);
			for (ListIterator it = prevItems.listIterator(); it.hasNext(); ) {
				Object item = it.next();
				if (item instanceof DateHeaderItem || item instanceof PlainStickyItem) {
					it.remove();
				}
			}
			prevItems.addAll(itemIds);
			items.clear();
			if (pendingReportCount > 0) {
				items.add(new PlainStickyItem());
			}
			Realm realm = RealmManager.getThreadRealm();
			String status = null;
			for (Object memberId : prevItems) {
				TeamMember teamMember = TeamMember.getTeamMemberWithId(realm, (Integer) memberId);
				if (status == null || !teamMember.getStatus().contentEquals(status)) {
					if (teamMember.getStatus().contentEquals("active")) {
						items.add(new DateHeaderItem(activity.getString(R.string.team_members)));
					} else {
						items.add(new DateHeaderItem(activity.getString(R.string.team_invitations)));
					}
					status = teamMember.getStatus();
				}
				items.add(memberId);
			}

			RealmManager.closeForCurrentThread();
			notifyDataSetChanged();
		}
	}

	public void clearItems() {

		items.clear();
	}

	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		bindItem((ViewHolder) holder, position);
	}

	/**
	 * Any exception during binding is caught and logged, leaving whatever was set before the
	 * failure.
	 */
	public void bindItem(final ViewHolder holder, final int position) {

		try {
			Object item = items.get(position);
			// Any StickyHeader item is cast to DateHeaderItem, so nothing else in this list may be a
			// StickyHeader.
			if (item instanceof StickyHeader) {
				holder.container.setVisibility(View.GONE);
				holder.pendingContainer.setVisibility(View.GONE);
				holder.containerHeader.setVisibility(View.VISIBLE);
				DateHeaderItem headerItem = (DateHeaderItem) item;
				holder.titleHeader.setText(headerItem.label);
			} else if (item instanceof PlainStickyItem) {
				holder.container.setVisibility(View.GONE);
				holder.containerHeader.setVisibility(View.GONE);
				holder.pendingContainer.setVisibility(View.VISIBLE);
				holder.pendingText.setText(activity.getString(R.string.teams_reports_pending, pendingReportCount));
				holder.pendingContainer.setOnClickListener(view -> onPendingClicked(view));
			} else {
				Integer memberId = (Integer) item;
				TeamMember teamMember = TeamMember.getTeamMemberWithId(RealmManager.getThreadRealm(), memberId);
				bindMemberStatus(holder, teamMember);
				if (teamMember.getStatus().contentEquals("pending")) {
					if (teamMember.getInvites().size() > 0) {
						holder.title.setText(teamMember.getInvites().get(0).getLast_name() + ", " + teamMember.getInvites().get(0).getFirst_name());
						holder.subtitle.setText(teamMember.getInvites().get(0).getEmail());
						holder.date.setText(dateFormat.format(teamMember.getInvites().get(0).getCreated() * 1000L));
					}
					// Cleared because a recycled holder may have been marked selected in DRIVERS
					// mode.
					holder.itemView.setSelected(false);
					holder.container.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							memberListener.onStringSelected(ACTION_POPUP_INVITATION + position);
						}
					});
				} else {
					bindMemberRow(holder, position, teamMember);
				}
				updateBottomDivider(holder, position);
				RealmManager.closeForCurrentThread();
			}
		} catch (Exception e) {
			timber.log.Timber.tag("psngr.user").d(e, "ERROR TeamMemberAdapter");
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Every row kind uses this one layout; bindItem shows one of its three sections by
		// toggling visibility.
		final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_team_member, parent, false);
		return new ViewHolder(itemView);
	}

	@Override
	public int getItemCount() {

		return items.size();
	}

	/**
	 * Returns the live items list, which the sticky-header library scans for StickyHeader items to
	 * pin.
	 */
	@Override
	public List getAdapterData() {

		return items;
	}

	public void setPendingReportCount(Integer pendingReportCount) {

		this.pendingReportCount = pendingReportCount;
	}

	/**
	 * The starting driver selection comes from the host, which must therefore be a
	 * PSVehicleDriversActivity in this mode.
	 */
	public void setMode(ViewMode mode) {

		this.mode = mode;
		if (mode == ViewMode.DRIVERS) {
			selectedUserIds = ((PSVehicleDriversActivity) activity).getOriginalDriverIds();
		}
	}

	public void setReportFilterId(Integer reportFilterId) {

		this.reportFilterId = reportFilterId;
	}

	public static enum ViewMode {TEAM
		, DRIVERS, REPORT}

	/**
	 * ButterKnife.bind fills the annotated fields through the generated binding class.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.text)
		TextView titleHeader;
		@BindView(R.id.title)
		TextView title;
		@BindView(R.id.subtitle)
		TextView subtitle;
		@BindView(R.id.selected_check)
		ImageView selectedCheckmark;
		@BindView(R.id.value)
		MyAutoLabelUI label;
		@BindView(R.id.date)
		TextView date;
		@BindView(R.id.container)
		ConstraintLayout container;
		@BindView(R.id.containerHeader)
		RelativeLayout containerHeader;
		@BindView(R.id.pending_container)
		RelativeLayout pendingContainer;
		@BindView(R.id.pending_text)
		TextView pendingText;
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
