/*
 * Lists the stored report rules in four groups (weekly, monthly, quarterly and yearly) and loads
 * more pages as the user scrolls. onResume calls fetchReports on every visit. Its callback saves
 * the next-page link in nextPageUrl, regroups every ReportRule held in Realm into lists of ids,
 * and passes them to one PeriodicReportsAdapter, which is built on the first response and reused
 * afterwards. Scrolling the list calls loadMore, which fetches again only while a next link
 * exists. When the adapter's listener receives the refresh key, the groups are rebuilt from Realm
 * alone, with no request.
 */
package nl.syvemex.passenger.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.PeriodicReportsAdapter;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.reports.ReportRule;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.HeaderListViewPagination;
import nl.syvemex.passenger.ui.LetterSpacingTextView;

import org.json.JSONObject;

public class PSPeriodicReportsListActivity extends PermissionActivity {

    @BindView(R.id.list)
    HeaderListViewPagination list;
    @BindView(R.id.loader_container)
    AnimatedImageView loader;
    @BindView(R.id.placeholder)
    TextView placeholder;
    @BindView(R.id.title_textview)
    LetterSpacingTextView title;
    PeriodicReportsAdapter reportsAdapter;

    /**
     * Holds the next-page link from the latest response's pagination block. It starts as null and
     * is cleared at the start of every response, so it only ever holds a link that the most recent
     * response supplied.
     */
    String nextPageUrl = null;

    /**
     * Called from the list's scroll callback. It fetches the page nextPageUrl points to, and
     * nothing when there is none (null, or the literal text "null" that a JSON null reads back as).
     */
    static void loadMore(PSPeriodicReportsListActivity activity) {
        if (activity.nextPageUrl == null || activity.nextPageUrl.contentEquals("null")) return;
        activity.fetchReports();
    }

    private void setupTitle() {
        title.setText(getString(R.string.report_rules).toUpperCase());
        title.setLetterSpacing(5f);
    }

    /**
     * Sends the request with the current nextPageUrl, then rebuilds the whole list from all
     * ReportRule rows in Realm rather than from the response body.
     */
    private void fetchReports() {
        ReportRule.fetchReportsCall(PSPeriodicReportsListActivity.this, null, nextPageUrl,  new ResponseCallback() {
            @Override
            public void onResponse(JSONObject response, VolleyError error, String message) {
                // The link is cleared first, so a failed response or one without pagination ends
                // paging. For example, a response without "pagination" or "next" leaves the link
                // null, and the next scroll callback does nothing.
                nextPageUrl = null;
                if (response != null) {
                    try {
                        if (response.has("pagination")) {
                            JSONObject pagination = response.getJSONObject("pagination");
                            if (pagination.has("next"))
                                nextPageUrl = pagination.getString("next");
                        }
                    } catch (Exception ex) {
                        // A malformed pagination block is only logged. nextPageUrl stays null and
                        // the list below is still rebuilt.
                        Log.e("", "error trying to get pagination: " + ex.getMessage());
                    }
                }

                Realm realm = RealmManager.getThreadRealm();
                // The rules are read after the response arrives. The placeholder check further
                // down counts this full result, not only the rules that were grouped.
                RealmResults rules = realm.where(ReportRule.class).findAll();
                final ArrayList weekly = new ArrayList<>();
                final ArrayList monthly = new ArrayList<>();
                final ArrayList quarterly = new ArrayList<>();
                final ArrayList yearly = new ArrayList<>();
                groupRulesByFrequency(rules, weekly, monthly, quarterly, yearly);
                PSUser user = PSUser.current(realm, PSPeriodicReportsListActivity.this);
                // The add button is hidden here for users who may not edit rules, and no code in
                // this class makes it visible again.
                if (!user.canEditReportRules()) {
                    findViewById(R.id.action_add).setVisibility(View.GONE);
                }
                // The adapter is created on the first response and reused by later ones.
                if (reportsAdapter == null) {
                // The listener ignores any value that does not contain the refresh key. When the
                // key is present, it regroups from Realm on the current thread, replaces the
                // adapter's contents and closes that thread's Realm.
                reportsAdapter = new PeriodicReportsAdapter(PSPeriodicReportsListActivity.this, loader, new StringSelectionListener() {
                    @Override public void onStringSelected(String value) {
                        if (value.contains(PeriodicReportsAdapter.refreshKey)) {
                            Realm realm = RealmManager.getThreadRealm();
                            RealmResults rules = realm.where(ReportRule.class).findAll();
                            final ArrayList weekly = new ArrayList<>();
                            final ArrayList monthly = new ArrayList<>();
                            final ArrayList quarterly = new ArrayList<>();
                            final ArrayList yearly = new ArrayList<>();
                            groupRulesByFrequency(rules, weekly, monthly, quarterly, yearly);
                            reportsAdapter.clear();
                            reportsAdapter.setRules(weekly, monthly, quarterly, yearly);
                            RealmManager.closeForCurrentThread();
                        }
                    }
                });
                // The scroll listener and the adapter are set up only once, together with the
                // adapter, so later responses do not stack more listeners.
                list.setShowScrollBar(false);
                list.setBack(new StringSelectionListener() {
                    @Override
                    public void onStringSelected(String s) {
                        Log.i("", "SCROLLING load more: ");
                        loadMore(PSPeriodicReportsListActivity.this);
                    }
                });
                list.setAdapter(reportsAdapter);
                } else {
                    // An adapter that already exists is cleared before the fresh groups are set,
                    // the same way the refresh path does it.
                    reportsAdapter.clear();
                }
                reportsAdapter.setRules(weekly, monthly, quarterly, yearly);
                // The placeholder shows only when Realm holds no rules at all. Rules whose
                // frequency matches none of the four groups still hide it, even though they appear
                // in no group.
                if (rules.size() == 0) {
                    placeholder.setVisibility(View.VISIBLE);
                }
                else {
                    placeholder.setVisibility(View.GONE);
                }
                // The thread's Realm is closed only after the rule ids have been copied into plain
                // lists, so the adapter gets no live Realm results.
                RealmManager.closeForCurrentThread();
            }
        });
    }

    @OnClick(R.id.action_add)
    public void addNew() {
        startActivity(new Intent(this, PSPeriodicReportsActivity.class));
    }

    @OnClick(R.id.back_button)
    public void back() {
        finish();
    }

    /**
     * Compares each rule's frequency text, as returned for this context, with the four localized
     * frequency strings, and adds the rule id to the first list that matches. Ids keep the order
     * of the Realm results. For example, a rule whose text equals getString(R.string.quarterly)
     * lands only in quarterly. A rule that matches none of the four is dropped silently.
     */
    public void groupRulesByFrequency(RealmResults rules, ArrayList weekly, ArrayList monthly, ArrayList quarterly, ArrayList yearly) {
        for(ReportRule rule : (Iterable<ReportRule>) rules) {
            String frequency = rule.currentlySelectedFrequecy(PSPeriodicReportsListActivity.this);
            Log.i("", "report is: " + rule.getName() + " / " + frequency);
            if (frequency.contentEquals(getString(R.string.weekly))) {
                weekly.add(rule.getId());
                continue;
            }
            if (frequency.contentEquals(getString(R.string.monthly))) {
                monthly.add(rule.getId());
                continue;
            }
            if (frequency.contentEquals(getString(R.string.quarterly))) {
                quarterly.add(rule.getId());
                continue;
            }
            if (frequency.contentEquals(getString(R.string.yearly))) {
                yearly.add(rule.getId());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports_list);
        ButterKnife.bind(this);
        // The screen is fixed to portrait for as long as it is shown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setupTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending userToken causes the report-saved dialog to be shown once. The token is then
        // set to null, so a later resume does not show the dialog again.
        if (PSApplicationClass.getInstance().userToken != null) {
            AlertDialogs.showReportSavedDialog(this, PSApplicationClass.getInstance().userToken);
            PSApplicationClass.getInstance().userToken = null;
        }
        // Runs on every resume, including the return from PSPeriodicReportsActivity after adding a
        // rule.
        fetchReports();
    }
}
