/*
 * Shows periodic report rules in an expandable list, grouped under weekly, monthly, quarterly and
 * yearly headers. setRules receives one list of rule ids per frequency and rebuilds the header
 * labels from the lists that are not empty. getChildrenCount and getChildView then map a header
 * back to its id list by comparing its label text, and load each ReportRule from the thread's
 * Realm to fill the row. Users allowed to edit rules can open a rule in PSPeriodicReportsActivity
 * or delete it after a confirmation dialog, after which the listener receives refreshKey so the
 * owner can reload.
 */
package nl.syvemex.passenger.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;

import io.realm.Realm;

import java.util.ArrayList;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSPeriodicReportsActivity;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.reports.ReportRule;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.ExpandableAdapterBase;

import org.json.JSONObject;

import timber.log.Timber;

public class PeriodicReportsAdapter extends ExpandableAdapterBase {

    /**
     * Sent to the listener once a delete request has answered, so the owner knows to reload the
     * rules.
     */
    public static String refreshKey = "REFRESH";
    Activity activity;
    private LayoutInflater inflater;
    AnimatedImageView loadingView;
    StringSelectionListener listener;
    /**
     * Header labels in display order; the group position indexes this list, not a fixed frequency.
     */
    ArrayList<String> sections = new ArrayList<String>();
    ArrayList<Integer> weeklyIds = new ArrayList<>();
    ArrayList<Integer> monthlyIds = new ArrayList<>();
    ArrayList<Integer> quarterlyIds = new ArrayList<>();
    ArrayList<Integer> yearlyIds = new ArrayList<>();

    public PeriodicReportsAdapter(Activity activity, AnimatedImageView loadingView, StringSelectionListener listener) {

        this.activity = activity;
        this.loadingView = loadingView;
        this.listener = listener;
        inflater = LayoutInflater.from(activity);

        // Starts with all four headers while every id list is empty; setRules replaces them with
        // only the frequencies that have rules.
        sections.add(activity.getResources().getString(R.string.weekly));
        sections.add(activity.getResources().getString(R.string.monthly));
        sections.add(activity.getResources().getString(R.string.quarterly));
        sections.add(activity.getResources().getString(R.string.yearly));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, View convertView, ViewGroup parent) {
        try {
            Integer id = null;
            // The id list is picked by the header's label because absent frequencies shift
            // positions: with no weekly rules, group 0 is the monthly header. Any label that
            // matches none of the first three, including the empty placeholder header, falls
            // through to the yearly ids.
            if (this.sections.get(groupPosition).contentEquals(activity.getString(R.string.weekly))) {
                id = this.weeklyIds.get(childPosition);
            } else if (this.sections.get(groupPosition).contentEquals(activity.getString(R.string.monthly))) {
                id = this.monthlyIds.get(childPosition);
            } else if (this.sections.get(groupPosition).contentEquals(activity.getString(R.string.quarterly))) {
                id = this.quarterlyIds.get(childPosition);
            } else {
                id = this.yearlyIds.get(childPosition);
            }

            ReportViewHolder holder;
            // Recycled rows carry their holder in the tag, so the view lookups run once per
            // inflated row.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.periodic_reports_list, parent, false);

                holder = new ReportViewHolder();
                holder.title = convertView.findViewById(R.id.title);
                holder.subtitle = convertView.findViewById(R.id.subtitle);
                holder.aggregateSubtitle = convertView.findViewById(R.id.aggregate_subtitle);
                holder.image = convertView.findViewById(R.id.image);
                holder.deleteButton = convertView.findViewById(R.id.delete);
                holder.container = convertView.findViewById(R.id.container);

                convertView.setTag(holder);
            } else {
                holder = (ReportViewHolder) convertView.getTag();
            }

            // The Realm opened here is released in the finally block on both success and
            // exception.
            Realm realm = RealmManager.getThreadRealm();

            ReportRule report = ReportRule.getReportRuleWithId(realm, id);

            PSUser currentUser = PSUser.current(realm, activity);

            holder.title.setText(report.getName());

            // Without edit rights neither the row click nor the delete listener is attached, and
            // the delete button is hidden.
            if (currentUser.canEditReportRules()) {

                // Copied to a final local so the anonymous listeners can capture it.
                final Integer finalId = id;

                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(activity, PSPeriodicReportsActivity.class);
                        // The rule id travels under the extra key "id" for the editor screen.
                        intent.putExtra("id", finalId);

                        activity.startActivity(intent);
                    }
                });

                holder.deleteButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        AlertDialogs.showAlertDialog(activity, 2131231067, activity.getString(R.string.periodic_reports_confirm_delete_title),
                                activity.getString(R.string.periodic_reports_confirm_delete_subtitle), activity.getString(R.string.delete), activity.getString(R.string.Cancel), false, new StringSelectionListener() {

                            @Override
                            public void onStringSelected(String answer) {

                                // Only an answer containing "yes" deletes; any other answer leaves
                                // the rule in place.
                                if (answer.contains("yes")) {
                                    // The dialog answers later, outside getChildView's try block,
                                    // so this path opens and closes a Realm of its own.
                                    Realm realm = RealmManager.getThreadRealm();

                                    ReportRule report = ReportRule.getReportRuleWithId(realm, finalId);

                                    report.deleteReport(activity, loadingView, new ResponseCallback() {

                                        @Override
                                        public void onResponse(JSONObject response, VolleyError error, String networkCacheKey) {

                                            // The refresh signal is sent whenever deleteReport
                                            // calls back, whatever the response or error holds.
                                            if (listener != null) {
                                                listener.onStringSelected(refreshKey);
                                            }
                                        }
                                    });

                                    RealmManager.closeForCurrentThread();
                                }
                            }
                        });
                    }
                });
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }

            holder.subtitle.setText(report.frequencyString(activity));
            // The aggregate line is visible only when hasCurrentTeam returns a non-null value.
            holder.aggregateSubtitle.setVisibility(currentUser.hasCurrentTeam() != null ? View.VISIBLE : View.GONE);
            holder.aggregateSubtitle.setText(report.aggregateString(activity));

            // The status icon is one of two drawable resources, chosen by the rule's enabled flag.
            if (report.getEnabled()) {

                holder.image.setImageResource(2131231020);
            } else {

                holder.image.setImageResource(2131231422);
            }
        } catch (Exception e) {
            // Any failure, such as an id with no stored rule or an id list shorter than
            // childPosition, is logged, and the row is returned as far as it was filled.
            Timber.tag("psngr.reports").d(e, "ERROR trying to create periodic report");
        } finally {

            RealmManager.closeForCurrentThread();
        }

        return convertView;
    }

    @Override
    public int getGroupType(int position) {
        // Alternates header types 0 and 1 by position, matching the two types from
        // getGroupTypeCount, so recycled header views are reused only between groups of equal
        // parity.
        return position % 2;
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.periodic_reports_header, parent, false);

            holder = new HeaderViewHolder();
            holder.text = convertView.findViewById(R.id.text);
            holder.container = convertView.findViewById(R.id.container);

            convertView.setTag(holder);
        } else {

            holder = (HeaderViewHolder) convertView.getTag();
        }

        // A position outside sections or a blank label hides the header container; this keeps the
        // empty placeholder from setRules invisible.
        if (sections.size() > 0 && groupPosition < sections.size()) {
            if (!sections.get(groupPosition).trim().isEmpty()) {

                holder.text.setText(sections.get(groupPosition));
                holder.container.setVisibility(View.VISIBLE);
            } else {

                holder.container.setVisibility(View.GONE);
            }
        } else {

            holder.container.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public boolean isChildSelectable(int groupPosition) {
        return true;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int result = 0;

        // A group position of -1 yields no children.
        if (groupPosition != -1) {

            if (this.sections.get(groupPosition).contentEquals(activity.getString(R.string.weekly))) {
                result = this.weeklyIds.size();
            } else if (this.sections.get(groupPosition).contentEquals(activity.getString(R.string.monthly))) {
                result = this.monthlyIds.size();
            } else if (this.sections.get(groupPosition).contentEquals(activity.getString(R.string.quarterly))) {
                result = this.quarterlyIds.size();
            } else {
                result = this.yearlyIds.size();
            }
        }

        return result;
    }

    @Override
    public int getGroupCount() {
        return this.sections.size();
    }

    @Override
    public void onItemClick(AdapterView parent, View convertView, int position, int groupPosition, long childPosition) {
        super.onItemClick(parent, convertView, position, groupPosition, childPosition);
    }

    /**
     * Empties the headers and all id lists; unlike setRules, it does not call notifyDataSetChanged
     * itself.
     */
    public void clear() {
        this.sections.clear();
        this.weeklyIds.clear();
        this.monthlyIds.clear();
        this.quarterlyIds.clear();
        this.yearlyIds.clear();
    }

    /**
     * Keeps the caller's lists themselves rather than copies. Headers are added in the fixed order
     * weekly, monthly, quarterly, yearly, skipping empty lists: id list sizes 0, 2, 0, 1 give the
     * headers [monthly, yearly].
     */
    public void setRules(ArrayList<Integer> weekly, ArrayList<Integer> monthly, ArrayList<Integer> quarterly, ArrayList<Integer> yearly) {
        this.weeklyIds = weekly;
        this.monthlyIds = monthly;
        this.quarterlyIds = quarterly;
        this.yearlyIds = yearly;

        sections.clear();

        if (this.weeklyIds.size() > 0) {
            sections.add(activity.getResources().getString(R.string.weekly));
        }

        if (this.monthlyIds.size() > 0) {
            sections.add(activity.getResources().getString(R.string.monthly));
        }

        if (this.quarterlyIds.size() > 0) {
            sections.add(activity.getResources().getString(R.string.quarterly));
        }

        if (this.yearlyIds.size() > 0) {
            sections.add(activity.getResources().getString(R.string.yearly));
        }

        // Keep one (hidden) header when there are no rules at all
        if (sections.size() == 0) {
            // With all four lists empty, this placeholder falls to the yearly branch of
            // getChildrenCount and so reports zero children.
            sections.add("");
        }

        notifyDataSetChanged();
    }

    /**
     * Caches the views found once per inflated child row.
     */
    class ReportViewHolder {

        TextView title;
        TextView subtitle;
        TextView aggregateSubtitle;
        ImageView image;
        ImageView deleteButton;
        RelativeLayout container;
    }

    class HeaderViewHolder {

        TextView text;
        RelativeLayout container;
    }
}
