/*
 * Shows a list of teams in a RecyclerView. One mutable list mixes header items, a summary item,
 * the current user's id as a String and team ids as Integers, and the type of each item decides
 * how its row looks. appendItems fills the list and, on the first append, adds leading rows that
 * depend on mode. For each bind, populateHolder toggles sections of one shared row layout and
 * loads the user or team from the thread's Realm. Tapping a team calls onItemSelected, whose
 * action also depends on mode and on the host activity, and getAdapterData exposes the list to the
 * sticky-header library.
 */
package nl.syvemex.passenger.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brandongogetap.stickyheaders.exposed.StickyHeader;
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.MainTab;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.activities.PSVehicleDriversActivity;
import nl.syvemex.passenger.adapters.stickyheader.DateHeaderItem;
import nl.syvemex.passenger.adapters.stickyheader.PlainStickyItem;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.teams.Team;
import nl.syvemex.passenger.ui.CounterTextView;

import timber.log.Timber;

public class TeamsAdapter extends RecyclerView.Adapter implements StickyHeaderHandler {

    /**
     * Raw list of mixed types whose order is the display order. appendItems relies on it being
     * empty to know when to add the leading rows.
     */
    ArrayList items = new ArrayList();
    /**
     * Decides which leading rows appendItems adds, which count each team row shows, and what a tap
     * does. Set it before the first append, since appendItems reads it only while the list is
     * empty.
     */
    public Mode mode = Mode.BROWSE;

    Activity activity;
    RelativeLayout layout;
    StringSelectionListener listener;
    /**
     * The summary row shows this count only when it is not null. It is set through
     * setEmployeeCount.
     */
    Integer employeeCount;
    private LayoutInflater inflater;

    public enum Mode {BROWSE, REPORTS, DRIVERS, MILEAGERATE}

    public TeamsAdapter(Activity activity, RelativeLayout layout, StringSelectionListener listener) {
        this.activity = activity;
        this.layout = layout;
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Hides the divider for the last row and for a row directly followed by a StickyHeader, so no
     * line is drawn above a header. For example, with four items and a header at index 3, position
     * 2 hides it because position + 1 is a header, and position 3 hides it as the last row.
     */
    private void updateBottomDivider(TeamsAdapter.ViewHolder holder, int position) {

        if ((position == items.size() - 1) || ((position + 1) < items.size() && items.get(position + 1) instanceof StickyHeader)) {
            setBottomVisibility(holder, View.GONE);
        } else {
            setBottomVisibility(holder, View.VISIBLE);
        }

    }

    private void showContainer(TeamsAdapter.ViewHolder holder) {
        holder.container.setVisibility(View.VISIBLE);
        holder.containerHeader.setVisibility(View.GONE);
    }


    /**
     * Mode picks the target. BROWSE and DRIVERS hand the team id to the host activity, which must
     * be a PSTimelineFragmentsActivity or a PSVehicleDriversActivity respectively, or the cast
     * throws. REPORTS and MILEAGERATE store the team as the user's current one, then finish the
     * activity with the id and name as result extras.
     */
    private void onItemSelected(Integer id, String name, View v) {
        switch (mode) {
            case BROWSE:
                ((PSTimelineFragmentsActivity) activity).teamMembersFragment.setTeamId(id);
                ((PSTimelineFragmentsActivity) activity).openTabFragment(MainTab.TEAM_MEMBER);
                break;
            case DRIVERS:
                ((PSVehicleDriversActivity) activity).onTeamSelected(id);
                break;
            case REPORTS:
            case MILEAGERATE:
                PSUser user = PSUser.current(RealmManager.getThreadRealm(),  activity);
                if (user != null) {
                    user.setCurrentTeamById(id);
                }
                // Closes the Realm opened for the user lookup above before the activity finishes.
                RealmManager.closeForCurrentThread();
                Intent returnIntent = new Intent();
                returnIntent.putExtra("id", id);
                returnIntent.putExtra("name", name);
                activity.setResult(Activity.RESULT_OK, returnIntent);
                activity.finish();
                break;
        }


    }

    /**
     * Counts from 1 to 98 are shown as they are, and anything from 99 up shows 99, so 250 displays
     * 99. Zero or a negative count hides the badge with INVISIBLE, which keeps its space. A null
     * count throws on unboxing.
     */
    private void bindValueCount(TeamsAdapter.ViewHolder holder, Integer count) {
        if (count > 0) {
            if (count < 99) {
                holder.value.setText(String.valueOf(count));
            } else {
                holder.value.setText("99");
            }
            holder.value.setVisibility(View.VISIBLE);
        } else {
            holder.value.setVisibility(View.INVISIBLE);
        }
    }

    private void setBottomVisibility(TeamsAdapter.ViewHolder holder, Integer visibility) {
        holder.bottomViewBig.setVisibility(visibility);
        holder.bottomViewTop.setVisibility(visibility);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Returns the live backing list, not a copy, so the sticky-header handling sees the same items
     * and positions as the adapter.
     */
    @Override
    public List getAdapterData() {
        return items;
    }

    /**
     * Does not notify the RecyclerView, so the caller must notify or follow with appendItems.
     * Because the list becomes empty, the next appendItems adds the leading rows again.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * Leading rows are added only when the list is empty. In REPORTS with showHeaders, an employee
     * gets a "my" header and their own id row, then a team-segment header follows. MILEAGERATE
     * adds nothing, and BROWSE and DRIVERS get one PlainStickyItem summary row. The given teams
     * follow, and populateHolder renders Integer items as team rows.
     */
    public void appendItems(ArrayList teams, boolean showHeaders) {

        if (items.size() == 0) {
            switch (mode) {
                case REPORTS:
                    if (showHeaders) {
                        PSUser user = PSUser.current(RealmManager.getThreadRealm(), activity);

                        if (user.isEmployee()) {
                            items.add(new DateHeaderItem(activity.getString(R.string.reports_title_my)));
                            // populateHolder renders this row only while the item is a String
                            // equal to the current user's id.
                            items.add(user.getId());
                        }

                        items.add(new DateHeaderItem(activity.getString(R.string.reports_segment_team)));

                        RealmManager.closeForCurrentThread();
                    }
                    break;
                case MILEAGERATE:
                    break;
                default:
                    items.add(new PlainStickyItem());
            }
        }

        items.addAll(teams);
        // Rebinds every row, which also refreshes the summary row's team count, since that count
        // is derived from the list size.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * One holder type serves every row, and populateHolder switches between the container, header
     * and summary sections of the same layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title, subtitle, value, titleHeader, teamsValueText, employeesValueText;

        CounterTextView teamsValue, employeesValue;


        RelativeLayout container, containerHeader, centerLayout;

        @BindView(R.id.tripsDetailsHeader)
        LinearLayout tripDetailsHeader;

        View bottomViewBig, bottomViewTop;

        @BindView(R.id.dot2)
        ImageView dot2;


        public ViewHolder(View view) {
            super(view);
            // Fills the view fields through TeamsAdapter$ViewHolder_ViewBinding, so a view missing
            // from the layout throws here.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Branches set the section visibilities explicitly because recycled holders keep the state of
     * the row they showed before. The user and team branches each open the thread Realm and close
     * it again within the same bind.
     */
    public void populateHolder(TeamsAdapter.ViewHolder holder, int position) {
        try {

            Object object = items.get(position);

            if (object instanceof StickyHeader) {

                holder.container.setVisibility(View.GONE);
                holder.tripDetailsHeader.setVisibility(View.GONE);
                holder.containerHeader.setVisibility(View.VISIBLE);
                holder.titleHeader.setText(((DateHeaderItem) object).label);

            } else if (object instanceof PlainStickyItem) {

                holder.container.setVisibility(View.GONE);
                holder.tripDetailsHeader.setVisibility(View.VISIBLE);
                holder.containerHeader.setVisibility(View.GONE);

                androidx.transition.AutoTransition transition = new androidx.transition.AutoTransition();
                transition.excludeTarget(holder.centerLayout, true);
                holder.centerLayout.setVisibility(View.GONE);

                holder.teamsValueText.setText(activity.getString(R.string.teams));
                holder.employeesValueText.setText(activity.getString(R.string.employees));

                // The team count is the list size minus one, which counts the summary row as the
                // only non-team item, as in BROWSE and DRIVERS. For example, one summary row plus
                // four teams gives 5 - 1 = 4.
                holder.teamsValue.animateText(activity, null, items.size() - 1, 0, null, null);
                // setEmployeeCount does not notify, so a count set after this row is bound appears
                // only after the next rebind, such as the one appendItems triggers.
                if (employeeCount != null)
                    holder.employeesValue.animateText(activity, null, employeeCount, 0, null, null);

            } else if (object instanceof String) {

                Realm realm = RealmManager.getThreadRealm();
                PSUser user = PSUser.current(realm, activity);
                Integer value = 0;

                // Only the String equal to the current user's id is rendered as a row.
                if (user.getId().equals(object)) {
                    holder.container.setVisibility(View.VISIBLE);
                    holder.tripDetailsHeader.setVisibility(View.GONE);
                    holder.containerHeader.setVisibility(View.GONE);
                    showContainer(holder);

                    // Falls back to the email when the first name is null or empty. The last name
                    // is appended as is.
                    if (user.getFirst_name() != null && !user.getFirst_name().isEmpty())
                        holder.title.setText(user.getFirst_name() + " " + user.getLast_name());
                    else
                        holder.title.setText(user.getEmail());
                    holder.subtitle.setText(activity.getString(R.string.teams_list_employee_subtitle));

                    // The badge shows the user's own reports to submit, or 0 when there are no
                    // report stats, which hides it.
                    bindValueCount(holder, (user.getReport_stats() != null) ? user.ownReportsToSubmit() : value);

                    updateBottomDivider(holder, position);
                    holder.container.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Finishes with RESULT_OK and an Intent carrying no extras, whereas
                            // team rows in REPORTS mode add id and name.
                            Intent returnIntent = new Intent();
                            activity.setResult(Activity.RESULT_OK, returnIntent);
                            activity.finish();
                        }
                    });
                }
                // Closed whether or not the row matched, which pairs it with the getThreadRealm
                // call above.
                RealmManager.closeForCurrentThread();
            } else if (object instanceof Integer) {

                Realm realm = RealmManager.getThreadRealm();
                holder.container.setVisibility(View.VISIBLE);
                holder.tripDetailsHeader.setVisibility(View.GONE);
                holder.containerHeader.setVisibility(View.GONE);
                Team team = Team.getTeamWithId(realm, (Integer) object);
                showContainer(holder);

                holder.title.setText(team.getName());

                // Starts from the raw country value, so that value is kept if the display-name
                // lookup throws.
                String subtitleTitle = team.getCountry();
                try {
                    // Turns a country code into its name in the default locale, so "NL" gives
                    // "Netherlands" under an English locale.
                    Locale country = new Locale("", team.getCountry());
                    subtitleTitle = country.getDisplayCountry();
                } catch (Exception e) {
                    Timber.tag("psngr.user").d(e, "ERROR TeamsAdapter.onBindViewHolder get team display country");
                }
                holder.subtitle.setText(subtitleTitle);

                Integer value = 0;
                // BROWSE and REPORTS show the reports to review, falling back to 0 without stats.
                // DRIVERS and MILEAGERATE always pass 0, so their badge is hidden.
                switch (mode) {
                    case BROWSE:
                    case REPORTS:
                        bindValueCount(holder, (team.getStats() != null) ? team.reportsToReview() : value);
                        break;
                    default:
                        bindValueCount(holder, value);
                }


                updateBottomDivider(holder, position);

                // Copies the id and name into locals before the Realm is closed below, so the
                // click handler never touches the Team object after its Realm has closed.
                final Integer id = team.getId();
                final String name = team.getName();
                holder.container.setOnClickListener(view -> onItemSelected(id, name, view));
                RealmManager.closeForCurrentThread();

            }
        } catch (Exception e) {
            // Any binding failure is logged and swallowed, so the list keeps working with that row
            // cleared and not clickable.
            Timber.tag("psngr.user").d(e, "ERROR TeamsAdapter");
            holder.title.setText("");
            holder.subtitle.setText("");
            holder.value.setVisibility(View.INVISIBLE);
            holder.container.setOnClickListener(null);
        }

    }

    @Override
    public TeamsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Every item type shares list_item_teams, and viewType is not used.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_teams, parent, false);
        return new TeamsAdapter.ViewHolder(view);
    }

    /**
     * Only stores the value. It reaches the screen the next time the summary row is bound.
     */
    public void setEmployeeCount(Integer employeeCount) {
        this.employeeCount = employeeCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.populateHolder((TeamsAdapter.ViewHolder) holder, position);
    }

}
