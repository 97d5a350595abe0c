/*
 * Shows the change history of one report, chosen by the "id" intent extra, as a list with sticky
 * headers. onCreate binds the views, locks portrait and calls initViews, which builds the adapter
 * and layout manager, loads the report from this thread's Realm, copies its history into the
 * adapter and then closes the Realm. Without an id, or when no report has that id, the list stays
 * empty.
 */
package nl.syvemex.passenger.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Realm;

import java.util.ArrayList;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.HistoryAdapter;
import nl.syvemex.passenger.adapters.stickyheader.TopSnappedStickyLayoutManager;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.reports.Report;
import nl.syvemex.passenger.ui.LetterSpacingTextView;

public class PSReportHistoryActivity extends PermissionActivity {
    /**
     * Stays null when the intent carries no "id" extra.
     */
    Integer reportId;
    HistoryAdapter adapter;
    public TopSnappedStickyLayoutManager layoutManager;

    @BindView(R.id.list)
    RecyclerView list;

    @BindView(R.id.title)
    LetterSpacingTextView title;

    // Views

    private void initViews() {
        Realm realm = RealmManager.getThreadRealm();

        // The title is uppercased using the default locale.
        title.setLetterSpacing(5);
        title.setText(getString(R.string.report_history_title).toUpperCase());

        // get intent extras
        Bundle extras = getIntent().getExtras();

        // adapter
        adapter = new HistoryAdapter(this, null);

        // sticky layout manager
        layoutManager = new TopSnappedStickyLayoutManager(getApplicationContext(), adapter);
        layoutManager.elevateHeaders(true);
        list.setLayoutManager(layoutManager);

        // recycler view
        list.setItemAnimator(new DefaultItemAnimator());
        list.setAdapter(adapter);

        // get data
        if (extras != null) {
            if (extras.containsKey("id")) {
                reportId = extras.getInt("id");

                Report report = Report.getReportWithId(realm, reportId);
                if (report != null) {
                    // copyFromRealm detaches the history entries, so they stay readable after the
                    // Realm is closed at the end of this method.
                    ArrayList history = new ArrayList<>(realm.copyFromRealm(report.getHistory()));
                    adapter.addItems(history);
                }
            }
        }

        // Reached on every path, including when no report is found, so nothing managed by Realm
        // outlives this method.
        RealmManager.closeForCurrentThread();
    }

    // Actions

    @OnClick(R.id.back_button)
    public void backPressed() {
        finish();
    }

    // Activity

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        setContentView(R.layout.activity_report_history);

        ButterKnife.bind(this);

        // locks screen to portrait mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // init all views needed
        initViews();
    }
}
