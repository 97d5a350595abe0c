/*
 * Feeds a RecyclerView list of reports that is grouped under sticky approval-status headers. items
 * mixes Integer report ids with DateHeaderItem headers. updateReports rebuilds it sorted by
 * approval status and puts a header in front of each status group. bindItem resolves each id
 * through the thread's Realm to fill a report row, or fills a header row instead. Tapping a row
 * opens PSReportDetailsActivity and remembers the id, so that onReturnFromDetails can refresh only
 * that row. The sticky-header library reads the same list through getAdapterData.
 */
package nl.syvemex.passenger.adapters;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;

import io.realm.Realm;
import io.realm.RealmList;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSReportDetailsActivity;
import nl.syvemex.passenger.adapters.stickyheader.DateHeaderItem;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.Tag;
import nl.syvemex.passenger.model.reports.Report;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.utils.PassengerUtils;

public class ReportsAdapter extends RecyclerView.Adapter implements StickyHeaderHandler {

    Activity activity;
    StringSelectionListener listener;

    public static String REFRESH_TAG = "REFRESH";

    private LayoutInflater inflater;
    /**
     * Holds report ids as Integer and headers as DateHeaderItem in display order. bindItem,
     * findItemPosition and updateBottomViews all tell rows apart by these two types.
     */
    ArrayList items = new ArrayList();
    /**
     * When this is non-null it is passed to the details screen and turns resolved and submitted
     * badges blue.
     */
    Integer teamId = null;

    /**
     * openDetails sets this and onReturnFromDetails consumes it. It is null whenever no details
     * screen is pending.
     */
    Integer clickedReportId;

    public ReportsAdapter(Activity activity, StringSelectionListener listener) {
        this.activity = activity;
        this.listener = listener;
        inflater = LayoutInflater.from(this.activity);
    }

    private void updateBottomViews(ViewHolder holder, int position) {

        // Hides the separators on the last row and on any row directly followed by a header. For
        // example, with [H, 7, 9, H, 4], positions 2 and 4 get GONE and position 1 gets VISIBLE.
        if (position == items.size() - 1 ||  (position + 1 < items.size() &&  items.get(position + 1) instanceof com.brandongogetap.stickyheaders.exposed.StickyHeader)) {
            setBottomVisibility(holder,View.GONE);
        }else {
            setBottomVisibility(holder,View.VISIBLE);
        }
    }

    /**
     * Builds the summary line. The untagged word is added only when tagged is explicitly false.
     * Travel modes are lowercased and joined with commas. Vehicle names come after "with", then
     * tags after "tagged as". The owner prefix goes in front of the result. For example,
     * tagged=false with modes [CAR, BIKE] gives the untagged word followed by "car, bike".
     */
    private String buildFilterText(Report report) {

        String toRet = "";

        if (report == null || report.getCriteria() == null) {
            return toRet;
        }

        //Tagged
        if (report.getCriteria().getTagged() != null) {
            String prefix = "";
            if (!report.getCriteria().getTagged()) {
                prefix = activity.getString(R.string.trip_untagged) + " ";
            }
            toRet += prefix;
        }

        //Travel Mode
        if (report.getCriteria().getTravel_modes() != null) {

            RealmList modes = report.getCriteria().getTravel_modes();

            for (int i = 0; i < modes.size(); i++) {
                toRet += ((String) modes.get(i)).toLowerCase();
                if (i < modes.size() - 1) {
                    toRet += ", ";
                }
            }
        }
        //Vehicles
        String vehicles = "";
        if (report.getCriteria().getVehicles() != null && report.getCriteria().getVehicles().getIds() != null) {

            RealmList<Integer> ids = report.getCriteria().getVehicles().getIds();
            for (Integer vehicleId : ids) {

                // Vehicle ids that do not resolve in the report's own Realm are skipped and add no
                // empty name.
                UserVehicle userVehicle = UserVehicle.getUserVehicleByID(report.getRealm(), vehicleId);
                if (userVehicle != null) {
                    vehicles += userVehicle.name(activity, true) + ", ";
                }
            }
            // The anchored regex strips only the final ", " left by the loop. An empty result adds
            // no "with" clause.
            vehicles = vehicles.replaceAll(", $", "");
            if (!vehicles.isEmpty()) {
                vehicles = activity.getString(R.string.with) + " " + vehicles + " ";
            }
        }
        //Tags
        String tags = "";
        if (report.getCriteria().getTags() != null && report.getCriteria().getTags().size() > 0) {

            RealmList<Tag> tag_ins = report.getCriteria().getTags();
            for (Tag tag : tag_ins) {
                tags += tag.getName() + ", ";
            }
            tags = tags.replaceAll(", $", "");
            if (!tags.isEmpty()) {
                // The tag text is appended to the vehicles string, so it lands in the third format
                // argument together with the vehicle clause.
                vehicles = vehicles + activity.getString(R.string.tagged_as) + " " + tags;
            }
        }

        // The singular string is chosen only for exactly 1 trip. Both strings take the trip count,
        // then the tag and mode text, then the vehicle and tag text.
        String localized_string = (report.getTrips() == 1) ? activity.getString(R.string.report_filter_format_singular, report.getTrips(), toRet, vehicles) : activity.getString(R.string.report_filter_format_plural, report.getTrips(), toRet, vehicles);

        return buildOwnerPrefix(report) + localized_string;
    }

    /**
     * Pairs each item with its index and keeps only Integer entries equal to reportId, which skips
     * headers. It returns the first matching index, or an empty Optional when the id is not
     * listed.
     */
    private com.annimon.stream.Optional findItemPosition(Integer reportId) {

        return com.annimon.stream.Stream.of(items)
                .indexed()
                .filter(pos -> (((com.annimon.stream.IntPair) pos).getSecond() instanceof Integer && ((Integer) ((com.annimon.stream.IntPair) pos).getSecond()).equals(reportId)))
                .map(pos -> ((com.annimon.stream.IntPair) pos).getFirst())
                .findFirst();
    }

    /**
     * The position argument actually carries the report id, as the click listener in bindItem
     * shows. It is sent as the "id" extra and remembered in clickedReportId.
     */
    private void openDetails(Integer position, View v) {
        Intent intent = new Intent(activity, PSReportDetailsActivity.class);
        intent.putExtra("id", position);
        if (teamId != null) {
            intent.putExtra("teamID", teamId);
        }
        clickedReportId = position;
        activity.startActivity(intent);
    }

    /**
     * Returns an empty string when the user's hasCurrentTeam() is null. Otherwise it returns the
     * capitalised team label for aggregate reports, or the owner's full name, followed by ", ".
     */
    private String buildOwnerPrefix(Report report) {

        PSUser user = PSUser.current(RealmManager.getThreadRealm(), activity);
        if (user.hasCurrentTeam() == null) {
            return "";
        }

        if (report.getAggregate()) {
            return org.apache.commons.lang3.text.WordUtils.capitalize(activity.getString(R.string.report_aggregate_team)) + ", ";
        }
        return org.apache.commons.lang3.text.WordUtils.capitalize(report.getOwner().getFullName()) + ", ";

    }

    private void setBottomVisibility(ViewHolder holder, Integer visibility) {

        holder.bottomViewBig.setVisibility(visibility);
        holder.bottomViewTop.setVisibility(visibility);
    }

    /**
     * Returns the adapter's own list, not a copy, so the sticky header handler always sees the
     * current rows and headers.
     */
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
        // Every position reports the same id, 0.
        return 0;
    }

    /**
     * Strips the old headers from a copy of items, appends reportIDs, and sorts by approval
     * status. It then rebuilds items with the headers put back. Ids already listed are kept, and
     * duplicates are not removed. Every id must resolve to a Report in the given realm, because
     * both the comparator and the loop read its status.
     */
    public void updateReports(Realm realm, ArrayList reportIDs) {

        ArrayList tempItems = new ArrayList(items);

        for (ListIterator<Object> iter = tempItems.listIterator(); iter.hasNext(); ) {
            Object a = iter.next();
            if (a instanceof DateHeaderItem) {
                iter.remove();
            }
        }

        tempItems.addAll(reportIDs);
        Collections.sort(tempItems, (o1, o2) ->
        {
            Report r1 = Report.getReportWithId(realm, (Integer) o1);
            Report r2 = Report.getReportWithId(realm, (Integer) o2);
            return r1.getApproval_status().compareTo(r2.getApproval_status());
        });
        items.clear();
        // Starting at -1 lets the first report always open a group. Since the list is sorted
        // ascending, each status then gets one header where the value rises. For example, statuses
        // [1,1,3,5] become H(flagged), a, b, H(submitted), c, H(approved), d.
        int lastApprovalStatus = -1;
        for (Object o : tempItems) {
            Report r = Report.getReportWithId(realm, (Integer) o);
            // When approval is hidden, no headers are added and the ids stay in status order. A
            // status outside 1 to 5 gets no header but still moves lastApprovalStatus.
            if (r.getApproval_status() > lastApprovalStatus && (!PSApplicationClass.getInstance().preferencesManager.isApprovalHidden(activity))) {
                switch (r.getApproval_status()) {
                    case 5:
                        items.add(new DateHeaderItem(activity.getString(R.string.approval_status_approved)));
                        break;
                    case 1:
                        items.add(new DateHeaderItem(activity.getString(R.string.approval_status_flagged)));
                        break;
                    case 2:
                        items.add(new DateHeaderItem(activity.getString(R.string.approval_status_resolved)));
                        break;
                    case 3:
                        items.add(new DateHeaderItem(activity.getString(R.string.approval_status_submitted)));
                        break;
                    case 4:
                        items.add(new DateHeaderItem(activity.getString(R.string.approval_status_new)));
                        break;
                }
                lastApprovalStatus = r.getApproval_status();
            }

            items.add(o);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        // No change notification is sent here, so the caller must notify the adapter or call
        // updateReports before the view reflects the empty list.
        items.clear();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    /**
     * Used for both header and report rows. bindItem switches between container and
     * containerHeader instead of using separate view types.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text)
        TextView titleHeader;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.subtitle)
        TextView period;

        @BindView(R.id.trips)
        TextView trips;

        @BindView(R.id.distance)
        TextView distance;

        @BindView(R.id.expenses)
        TextView expenses;

        @BindView(R.id.status)
        TextView status;

        @BindView(R.id.container)
        ConstraintLayout container;

        @BindView(R.id.containerHeader)
        RelativeLayout containerHeader;


        @BindView(R.id.bottom_view_big)
        View bottomViewBig;

        @BindView(R.id.bottom_view_top)
        View bottomViewTop;


        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Header items return early without opening a Realm. Report items open the thread Realm, fill
     * every field, and close the Realm again on both the normal and the failing path.
     */
    public void bindItem(ViewHolder holder, int position) {

        Realm realm = null;
        try {

            Object object = items.get(position);

            if (object instanceof com.brandongogetap.stickyheaders.exposed.StickyHeader) {
                holder.container.setVisibility(View.GONE);
                holder.containerHeader.setVisibility(View.VISIBLE);

                DateHeaderItem headerItem = (DateHeaderItem) object;
                Log.i("", "onBindViewHolder This is a header");
                holder.titleHeader.setText(headerItem.label);
                return;
            }

            holder.container.setVisibility(View.VISIBLE);
            holder.containerHeader.setVisibility(View.GONE);


            realm = RealmManager.getThreadRealm();
            Integer reportId = (Integer) items.get(position);

            Report currentReport = Report.getReportWithId(realm, reportId);

            // Formats dates with the default locale's month abbreviation, for example day 5 of a
            // year renders as month-abbreviation "05, " and then the four-digit year.
            DateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");

            holder.title.setText(currentReport.getName());


            if (currentReport.getCriteria().getDates().getStart() == null || currentReport.getCriteria().getDates().getEnd() == null) {
                holder.period.setText(activity.getString(R.string.no_data_range));
            } else {
                // Criteria dates are stored in seconds. Multiplying by 1000L gives milliseconds
                // for Date and keeps the product in long arithmetic.
                Date startDate = new Date(currentReport.getCriteria().getDates().getStart() * 1000L);
                String startDateString = formatter.format(startDate);
                Date endDate = new Date(currentReport.getCriteria().getDates().getEnd() * 1000L);
                String endDateString = formatter.format(endDate);
                holder.period.setText(startDateString + " - " + endDateString);
            }


            holder.trips.setText(buildFilterText(currentReport));

            // Two decimals are always shown, so 12.5 becomes "12.50", with the locale's decimal
            // separator.
            holder.expenses.setText(ExpenseTagUtils.currencySymbol(activity, currentReport.getExpenses().getCurrency()) + String.format("%.2f", currentReport.getExpenses().getAmount()));

            String unit = activity.getResources().getString(R.string.km);// setting default for metric
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            // The imperial check picks both the conversion and, below, the unit label, so the
            // number and "mi" or "km" stay in agreement.
            Double distance = ExpenseTagUtils.convertMeters(PassengerUtils.isImperialCountry(realm, activity), (double) currentReport.getDistance());

            if (PassengerUtils.isImperialCountry(realm, activity)) {// check imperial utils
                unit = activity.getResources().getString(R.string.mi);
            }

            String roundBigDistance = String.valueOf(Math.round(distance));
            // Values under 10 keep one decimal and larger ones are rounded to whole units. For
            // example, 7.46 gives "7.5" and 12.6 gives "13".
            String roundSmallDistance = distance < 10 ? decimalFormat.format(distance) : roundBigDistance;

            // The listener is set again on every bind because holders are recycled, and it
            // captures this row's reportId.
            holder.container.setOnClickListener(view -> openDetails(reportId, view));
            holder.distance.setText(roundSmallDistance + " " + unit);

            if (PSApplicationClass.getInstance().preferencesManager.isApprovalHidden(activity)) {
                holder.status.setVisibility(View.GONE);
            } else {
                holder.status.setVisibility(View.VISIBLE);
                // Approved is green, flagged is red, and new is blue. Resolved and submitted are
                // gray for personal lists and blue when a teamId is set. Other values leave the
                // previous text and background of the recycled view.
                switch (currentReport.getApproval_status()) {
                    case 5: {
                        holder.status.setText(activity.getString(R.string.approval_status_approved));
                        holder.status.setBackgroundResource(R.drawable.approval_status_green);
                        break;
                    }
                    case 1: {
                        holder.status.setText(activity.getString(R.string.approval_status_flagged));
                        holder.status.setBackgroundResource(R.drawable.approval_status_red);
                        break;
                    }
                    case 2: {
                        holder.status.setText(activity.getString(R.string.approval_status_resolved));
                        holder.status.setBackgroundResource(R.drawable.approval_status_gray);
                        if (teamId != null) {
                            holder.status.setBackgroundResource(R.drawable.approval_status_blue);
                        }
                        break;
                    }
                    case 3: {
                        holder.status.setText(activity.getString(R.string.approval_status_submitted));
                        holder.status.setBackgroundResource(R.drawable.approval_status_gray);
                        if (teamId != null) {
                            holder.status.setBackgroundResource(R.drawable.approval_status_blue);
                        }
                        break;
                    }
                    case 4: {
                        holder.status.setText(activity.getString(R.string.approval_status_new));
                        holder.status.setBackgroundResource(R.drawable.approval_status_blue);
                        break;
                    }
                }
            }

            updateBottomViews(holder, position);
            RealmManager.closeForCurrentThread();


        } catch (Exception e) {
            timber.log.Timber.tag("psngr.reports").d(e, "ERROR ReportsAdapter");
            holder.container.setVisibility(View.GONE);
            if (realm != null) {
                RealmManager.closeForCurrentThread();
            }
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row inflates the same layout, since headers and reports share it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_reports, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Refreshes only the row whose details were opened, if it is still listed. It then clears
     * clickedReportId so repeated calls do nothing.
     */
    public void onReturnFromDetails() {

        if (clickedReportId != null) {
            if (items != null && findItemPosition(clickedReportId).isPresent()) {

                Integer index = (Integer) findItemPosition(clickedReportId).get();
                if (index != null) {
                    notifyItemChanged(index);
                }
            }
            clickedReportId = null;
        }
    }

    /**
     * Sets the team id that is passed on to the report details screen.
     */
    public void setTeamId(Integer teamId) {
        this.teamId = teamId;
    }

}
