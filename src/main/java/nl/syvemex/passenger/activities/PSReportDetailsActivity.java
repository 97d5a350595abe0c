/*
 * Shows one report's trips in a two-tab timeline and runs the report's approval workflow through
 * action buttons chosen by approval status, ownership and user role. Most methods look the Report
 * up again by reportId on the thread's Realm instead of holding it, and close that Realm when
 * done. Trips load first from ids cached in the report's pagination, then from the server via
 * fetchTrips and onTripsFetched, which append ids to the adapter and store them back. The
 * timelineType field picks the adapter list and the pagination each step uses. The label on
 * placeholderActionText doubles as the mode that action() dispatches on.
 */
package nl.syvemex.passenger.activities;

import nl.syvemex.passenger.utils.ApiRequests;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.realm.Realm;
import io.realm.RealmList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.RVTripsAdapter;
import nl.syvemex.passenger.adapters.stickyheader.TopSnappedStickyLayoutManager;
import nl.syvemex.passenger.adapters.tripfilters.TripsTimelineType;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.interfaces.DriversResponseListener;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.interfaces.VarargsListener;
import nl.syvemex.passenger.listeners.EndlessScrollListener;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.Tag;
import nl.syvemex.passenger.model.reports.Criteria;
import nl.syvemex.passenger.model.reports.DateCriteria;
import nl.syvemex.passenger.model.reports.Report;
import nl.syvemex.passenger.model.reports.VehiclesCriteria;
import nl.syvemex.passenger.model.teams.UserTeam;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.PaginationTrips;
import nl.syvemex.passenger.ui.PassengerNavigationTabBar;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ThemeUtils;

import org.json.JSONObject;

/**
 * tripsAdapter and abortOrRestoreTrip come from PSTimelineBaseActivity. onCreate binds the views
 * below with ButterKnife before initViews, so the bound views exist before initViews touches them.
 */
public class PSReportDetailsActivity extends PSTimelineBaseActivity {

    @BindView(R.id.timeline)
    RecyclerView timelineRV;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.reportTitle)
    TextView reportTitle;

    @BindView(R.id.cancel)
    TextView cancel;

    @BindView(R.id.backButtonText)
    TextView backButtonText;

    @BindView(R.id.edit)
    ImageView edit;

    @BindView(R.id.delete)
    ImageView delete;

    @BindView(R.id.placeholderPic)
    ImageView placeholderPic;

    @BindView(R.id.placeholderText)
    TextView placeholderText;

    @BindView(R.id.placeholderActionText)
    TextView placeholderActionText;

    @BindView(R.id.placeholderActionText2)
    TextView placeholderActionText2;

    @BindView(R.id.placeholderActionLayout)
    RelativeLayout placeholderActionLayout;

    @BindView(R.id.placeholderActionLayout2)
    RelativeLayout placeholderActionLayout2;

    @BindView(R.id.placeholderActionSeparator)
    View placeholderActionSeparator;

    @BindView(R.id.placeholderSubText)
    TextView placeholderSubText;

    @BindView(R.id.placeholderContainer)
    RelativeLayout placeholderContainer;

    @BindView(R.id.downloadButtonCSV)
    TextView downloadButtonCSV;

    @BindView(R.id.downloadButtonPDF)
    TextView downloadButtonPDF;

    @BindView(R.id.downloadButtonXLS)
    TextView downloadButtonXLS;

    @BindView(R.id.mail)
    TextView mail;

    @BindView(R.id.export)
    ImageView export;

    @BindView(R.id.actionButtons)
    LinearLayout actionButtons;

    @BindView(R.id.loader)
    ProgressBar loader;

    @BindView(R.id.navigationTabBar)
    PassengerNavigationTabBar navigationTabBar;

    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.filterContainer)
    RelativeLayout filterContainer;

    @BindView(R.id.exportContainer)
    RelativeLayout exportContainer;

    /**
     * Read from the "id" extra and left null when the extra is absent; onResume, updateHeader,
     * updateActionButtons, refreshReport and loadLocalTrips check for null before using the
     * report.
     */
    Integer reportId;

    /**
     * Sticky-header layout manager wrapping tripsAdapter; initViews casts it to
     * LinearLayoutManager for the endless scroll listener.
     */
    public TopSnappedStickyLayoutManager stickyLayoutManager;
    /**
     * Calls onLoadMore near the end of the list; the override in initViews fetches the next page
     * only while the pagination holds a real next URL.
     */
    EndlessScrollListener scrollListener;
    /**
     * Unclassified matches tab index 0 and All matches tab index 1. It selects the adapter list
     * (report and pending trips versus secondary trips) and the pagination key used when loading,
     * saving and invalidating.
     */
    TripsTimelineType timelineType = TripsTimelineType.Unclassified;
    /**
     * Team context from the "teamID" extra, otherwise null until the submit or approve action
     * fills it from the report's team or the user's current team; it is passed to
     * changeApprovalStatus and canApproveOwnReport.
     */
    Integer teamId = null;

    /**
     * True only until the first updateActionButtons call, so the first updateHeader passes
     * force=true to setupTabs and the tab selection is reset just once.
     */
    Boolean firstLoad = true;
    /**
     * Set by the adapter's "reload" command. The next updateHeader that finds no pagination or an
     * empty list consumes it and fetches from the server instead of showing the cache.
     */
    Boolean reloadPending = false;

    /**
     * Both sheets are built in setupBottomSheets, which moves exportContainer and filterContainer
     * into them.
     */
    private BottomSheetDialog exportSheet = null;
    private BottomSheetDialog filterSheet = null;


    /**
     * Receives string commands from the adapter in args[0]; "delete" also carries the trip id as
     * an Integer in args[1]. An unknown command has no effect.
     */
    VarargsListener adapterCallback = new VarargsListener() {
        @Override
        public void onVarargs(Object... args) {
            String name = (String) args[0];

            try {
                // The report is looked up for each command. Any exception from a branch, including
                // one from a missing report in branches that read it, is caught below and only
                // logged at debug level.
                Realm threadRealm = RealmManager.getThreadRealm();
                Report currentReport = threadRealm
                        .where(Report.class)
                        .equalTo("id", reportId)
                        .findFirst();
                // "reset" redraws the buttons for the current tab without forcing a tab selection.
                if (name.contentEquals("reset")) {
                    updateActionButtons(false);
                    configureActionButtons(timelineType);
                } else if (name.contentEquals("reload")) {
                    // Consumed later by updateHeader.
                    reloadPending = true;

                    // Unless the report is flagged, invalidate the pagination of the other tab
                    if (timelineType == TripsTimelineType.Unclassified && currentReport.getApproval_status() != 1) {
                        currentReport.invalidatePagination(TripsTimelineType.All, threadRealm);
                    } else if (currentReport.getApproval_status() != 1){
                        currentReport.invalidatePagination(TripsTimelineType.Unclassified, threadRealm);
                    }
                } else if (name.contentEquals("placeholder")) {
                    showPlaceholder();
                } else if (name.contentEquals("full_reset")) {
                    // "full_reset" clears the other tab's cache and list, then refetches the first
                    // page of the current tab.
                    updateActionButtons(false);
                    resetTimelineData();
                    fetchTrips(true);
                } else if (name.contentEquals("callback_filter")) {
                    // Content was attached in setupBottomSheets; yesFilter and cancelFilter close
                    // the sheet.
                    filterSheet.show();
                } else if (name.contentEquals("delete")) {
                    Integer tripID = (Integer) args[1];
                    // The callback gets a status string. Only on success, and only when at most
                    // one id remains in the adapter, are the report's lists reset and refetched,
                    // so the emptied timeline gets its placeholder and buttons from fresh data.
                    abortOrRestoreTrip(tripID, trips -> {
                        String status = trips;
                        if (status.contentEquals(AppState.successStatus)) {
                            if (tripsAdapter.getTripIds().size() <= 1) {
                                updateActionButtons(false);
                                resetTimelineData();
                                fetchTrips(true);
                            }
                        }
                    });
                } else if (name.contentEquals("refresh_stats")) {
                    // "refresh_stats" copies the adapter's current ids into the visible tab's list
                    // and drops the other tab's cache unless the report is flagged. It then asks
                    // the server again only for the side effects on the pagination stats; the
                    // returned tripIds are ignored.
                    if (timelineType == TripsTimelineType.Unclassified) {
                        tripsAdapter.setReportTrips(tripsAdapter.getTripIds());
                        if (currentReport.getApproval_status() != 1) {
                            currentReport.invalidatePagination(TripsTimelineType.All, threadRealm);
                        }
                    } else {
                        tripsAdapter.setSecondaryTrips(tripsAdapter.getTripIds());
                        if (currentReport.getApproval_status() != 1) {
                            currentReport.invalidatePagination(TripsTimelineType.Unclassified, threadRealm);
                        }
                    }
                    // Passes no loader, no next URL, 1 where fetchTrips passes 10, and refresh
                    // false.
                    currentReport.fetchReportTrips(PSReportDetailsActivity.this, null, null, timelineType, 1, false, new DriversResponseListener() {
                        @Override
                        public void onDriversResponse(JSONObject response, VolleyError error, String message, ArrayList tripIds) {
                            configureActionButtons(timelineType);
                            PaginationTrips pagination = currentReport.getPagination(timelineType);
                            tripsAdapter.notifyDataSetChanged();
                            // Shows the placeholder when a flagged report has no flagged trips
                            // left on the Unclassified tab, or when a non-flagged report's list is
                            // empty. For example, status 1 with a flagged count of 0 on the
                            // Unclassified tab shows the ready-to-resolve placeholder.
                            if ((currentReport.getApproval_status() == 1 && pagination.getStats().getFlagged() == 0 && timelineType == TripsTimelineType.Unclassified) || (tripsAdapter.getTripIds().size() == 0 && currentReport.getApproval_status() != 1)) {
                                showPlaceholder();
                            }
                            // Runs inside the response, so the other tab's cache and list are
                            // dropped only after the stats have arrived.
                            resetTimelineData();
                        }
                    });
                }
            } catch (Exception e) {
                timber.log.Timber.tag("psngr.reports").d(e, "ERROR ReportDetails.getTrips response");
            }

        }
    };

    PassengerNavigationTabBar.TabSelectedListener tabSelectedListener = new PassengerNavigationTabBar.TabSelectedListener() {
        @Override
        public void onEndTabSelected(PassengerNavigationTabBar.TabBarItem model, int index) {
            // Index 0 is the Unclassified (or Flagged) tab; any other index is All.
            timelineType = index == 0 ? TripsTimelineType.Unclassified : TripsTimelineType.All;
            tripsAdapter.setTimelineType(timelineType);

            // Export is shown again because showPlaceholder hides it on an open report's All tab.
            export.setVisibility(View.VISIBLE);

            ArrayList trips = getCurrentTrips();

            Realm threadRealm = RealmManager.getThreadRealm();

            Report report = threadRealm.where(Report.class).equalTo("id", reportId).findFirst();

            // If we have something to show and no reload is pending, show directly
            if (trips != null && !PSApplicationClass.getInstance().preferencesManager.isDataChangedReports(PSReportDetailsActivity.this) &&
                    report.getPagination(timelineType) != null) {
                if (trips.size() > 0) {
                    placeholderContainer.setVisibility(View.GONE);
                    timelineRV.setVisibility(View.VISIBLE);

                    // The tab's existing id list is handed to loadTrips without a network call.
                    tripsAdapter.loadTrips(threadRealm, trips);
                } else {
                    showPlaceholder();
                }
            } else {
                // Fallback: rebuilds the list from ids cached in Realm, then clears the
                // data-changed flag and refetches page one, but only when tracking is allowed;
                // otherwise the cached ids are all that is shown.
                loadLocalTrips(threadRealm, selection -> {
                    if (PassengerUtils.isTrackingAllowed(PSReportDetailsActivity.this)) {
                        PSApplicationClass.getInstance().preferencesManager.setDataChangedReports(PSReportDetailsActivity.this, false);
                        fetchTrips(true);
                    }
                });
            }
            // Buttons are recomputed for the new tab even while loading is in flight, because the
            // flagged-report Submit check reads the stats of the given tab.
            configureActionButtons(timelineType);
            // Closes the Realm opened above; loadLocalTrips leaves closing to its caller.
            RealmManager.closeForCurrentThread();
        }

        @Override
        public void onStartTabSelected(PassengerNavigationTabBar.TabBarItem model, int index) {
            Realm threadRealm = RealmManager.getThreadRealm();
            Report report = threadRealm.where(Report.class).equalTo("id", reportId).findFirst();

            // On the flagged tab of someone else's flagged report, keep only the trips with approval status 1
            if (timelineType == TripsTimelineType.Unclassified && report.getApproval_status() == 1 && !report.isOwn(PSReportDetailsActivity.this)) {
                try {
                    // Rebuilds the report list from the adapter's ids, keeping those whose status
                    // in getTripApprovalStatus is 1; ids absent from that map are dropped. For
                    // example, ids a, b and c with statuses 1, 3 and none keep only a. Exceptions
                    // such as a failed cast are logged.
                    tripsAdapter.getReportTrips().clear();
                    for (String tripId : (ArrayList<String>) tripsAdapter.getTripIds()) {
                        Integer approval_status = (Integer) tripsAdapter.getTripApprovalStatus().get(tripId);
                        if (approval_status != null && approval_status == 1) {
                            tripsAdapter.getReportTrips().add(tripId);
                        }
                    }
                } catch (Exception e) {
                    timber.log.Timber.tag("psngr.reports").d(e, "ERROR ReportDetails.onStartTabSelected");
                }
            }
        }
    };

    private void initTimeline() {
        // The adapter receives adapterCallback for its string commands. It must exist before the
        // layout manager, which wraps it.
        tripsAdapter = new RVTripsAdapter(this,true, timelineRV, adapterCallback);
        tripsAdapter.setReportId(reportId);
        tripsAdapter.setTimelineType(timelineType);
        tripsAdapter.setProgressView(loader);
        tripsAdapter.setTripSelectListener(new RVTripsAdapter.TripSelectListener() {
            @Override
            public void onTripSelected(PSTrip trip, boolean aggregate) {
                navigationTabBar.updateTab(1);
            }
        });
        stickyLayoutManager = new TopSnappedStickyLayoutManager(this.getApplicationContext(), tripsAdapter);

        stickyLayoutManager.elevateHeaders(true);

        // The sticky manager is attached before the adapter, and initViews relies on this manager
        // being a LinearLayoutManager.
        timelineRV.setLayoutManager(stickyLayoutManager);
        timelineRV.setItemAnimator(new DefaultItemAnimator());
        timelineRV.setAdapter(tripsAdapter);
    }

    private void initViews() {
        // Missing extras leave reportId and teamId null.
        Bundle args = this.getIntent().getExtras();

        if (args != null) {
            if (args.containsKey("id")) {
                reportId = args.getInt("id");
            }
            if (args.containsKey("teamID")) {
                teamId = args.getInt("teamID");
            }
        }

        PSUser user = PSUser.current(RealmManager.getThreadRealm(), this);


        // Back label: the team reports title when opened for a team, "my" reports when the user
        // has a current team, otherwise the plain reports title, capitalised with WordUtils.
        if (teamId != null) {
            backButtonText.setText(R.string.reports_title_team);
        } else if (user != null && user.hasCurrentTeam() != null) {
            backButtonText.setText(org.apache.commons.lang3.text.WordUtils.capitalize(getString(R.string.reports_title_my)));
        } else {
            backButtonText.setText(org.apache.commons.lang3.text.WordUtils.capitalize(getString(R.string.reports)));
        }

        // Must run before the scroll listener below, which reads timelineRV's layout manager.
        initTimeline();

        scrollListener = new EndlessScrollListener((LinearLayoutManager) timelineRV.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                Realm threadRealm = RealmManager.getThreadRealm();
                Report report = threadRealm.where(Report.class).equalTo("id", reportId).findFirst();
                // Fetches more only when the tab's pagination exists and its next URL is neither
                // null nor the literal string "null"; otherwise reaching the end of the list does
                // nothing.
                if (report.getPagination(timelineType) != null && report.getPagination(timelineType).getNext() != null && !report.getPagination(timelineType).getNext().contentEquals("null")) {
                    fetchTrips(false);
                }
            }
        };

        // If attaching the listener throws, the failure is logged at error level and endless
        // loading stays off.
        try{
            timelineRV.setOnScrollListener(scrollListener);
        } catch (Exception ex){
            timber.log.Timber.tag("psngr.reports").e("ERROR ReportDetails.init");
        }


        mSwipeRefreshLayout.setColorSchemeResources(R.color.green, R.color.green, R.color.green);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(ThemeUtils.resolveThemeColor(this, R.attr.colorDialog));
        // Pull-to-refresh calls refreshReport, which on a flagged report may only stop the
        // spinner.
        mSwipeRefreshLayout.setOnRefreshListener(() -> refreshReport());

        // Built last, after every bound view exists.
        setupBottomSheets();
    }

    private void setupBottomSheets() {
        // Each container is detached from its inflated parent first, because Android does not
        // allow a view that has a parent to be added elsewhere. The sheets start dismissed and are
        // shown by export() and by the "callback_filter" command.
        exportSheet = new BottomSheetDialog(this, R.style.SheetDialog);
        if (exportContainer.getParent() != null) {
            ((ViewGroup) exportContainer.getParent()).removeView(exportContainer);
        }
        exportSheet.setContentView(exportContainer);
        exportSheet.dismiss();

        filterSheet = new BottomSheetDialog(this, R.style.SheetDialog);
        if (filterContainer.getParent() != null) {
            ((ViewGroup) filterContainer.getParent()).removeView(filterContainer);
        }
        filterSheet.setContentView(filterContainer);
        filterSheet.dismiss();
    }


    public void setupTabs(boolean force, Integer report_status) {
        // Both tabs share this font; each tab's colour is resolved from the theme.
        Typeface periscopeRegular = ResourcesCompat.getFont(this, R.font.source_sans_pro_semibold);
        navigationTabBar.setVisibility(View.VISIBLE);
        ArrayList<PassengerNavigationTabBar.TabBarItem> models = new ArrayList<>();

        String unclassifiedTabTitle = getString(R.string.tag_default_unclassified);
        String allTitle = getString(R.string.all);
        int unclassifiedTabColor = ThemeUtils.resolveThemeColor(this, R.attr.colorApprovalStatusFlagged);
        int allTabColor = ThemeUtils.resolveThemeColor(this, R.attr.colorPrimary);

        // A flagged report (status 1) titles the first tab Flagged instead of Unclassified.
        if (report_status == 1) {
            unclassifiedTabTitle = getString(R.string.approval_status_flagged);
        }

        models.add(new PassengerNavigationTabBar.TabBarItem.TabItemBuilder(unclassifiedTabColor, unclassifiedTabColor, periscopeRegular)
                .title(unclassifiedTabTitle)
                .build());

        models.add(new PassengerNavigationTabBar.TabBarItem.TabItemBuilder(allTabColor, allTabColor, periscopeRegular)
                .title(allTitle)
                .build());

        navigationTabBar.setModels(models);

        // The selection is reset only when forced or when nothing is selected (-1). Open reports
        // (status 4) then start on the All tab and others on Unclassified, with timelineType set
        // to match.
        if (force || navigationTabBar.getModelIndex() == -1) {
            navigationTabBar.setSelectedIndex(0);

            Realm threadRealm = RealmManager.getThreadRealm();
            Report report = threadRealm.where(Report.class).equalTo("id", this.reportId).findFirst();

            if (report != null && report.getApproval_status() == 4) {
                timelineType = TripsTimelineType.All;
                navigationTabBar.setSelectedIndex(1);
            } else {
                timelineType = TripsTimelineType.Unclassified;
            }
        }

        // The listener is attached after the models and the selection are in place.
        navigationTabBar.setOnTabBarSelectedIndexListener(tabSelectedListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: layout first, then ButterKnife binding, then initViews, which reads the
        // bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_details);
        ButterKnife.bind(this);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When another screen has marked reports as changed, the visible tab's cached pagination
        // is dropped so that updateHeader below reloads it; for the user's own open report both
        // tabs are dropped. The flag is then cleared.
        if (PSApplicationClass.getInstance().preferencesManager.isDataChangedReports(PSReportDetailsActivity.this)) {
            Realm threadRealm = RealmManager.getThreadRealm();
            Report report = null;

            if (reportId != null) {
                report = threadRealm.where(Report.class).equalTo("id", reportId).findFirst();
            }

            if (report != null) {
                report.invalidatePagination(timelineType, threadRealm);
                if (report.getApproval_status() == 4 && report.isOwn(PSReportDetailsActivity.this)) {
                    report.invalidatePagination(TripsTimelineType.Unclassified, threadRealm);
                    report.invalidatePagination(TripsTimelineType.All, threadRealm);
                }
            }

            PSApplicationClass.getInstance().preferencesManager.setDataChangedReports(PSReportDetailsActivity.this, false);
        }

        // Rows are redrawn on every resume, even when the flag was clear.
        if (tripsAdapter != null) {
            tripsAdapter.notifyDataSetChanged();
        }

        // Sets the title, buttons and tabs, and loads trips when the tab has no pagination or the
        // list is empty.
        updateHeader();
    }

    @Override
    public void onBackPressed() {
        // finish() is reached after the default back handling.
        super.onBackPressed();
        backPressed();
    }

    /**
     * Returns the visible tab's adapter list, which may be null before any load or after
     * resetTimelineData has cleared it.
     */
    public ArrayList getCurrentTrips() {
        if (timelineType == TripsTimelineType.Unclassified) {
            return tripsAdapter.getReportTrips();
        } else {
            return tripsAdapter.getSecondaryTrips();
        }
    }

    /**
     * Keeps the visible tab and forgets the other one: that tab's pagination is invalidated and
     * its adapter list set to null, so switching tabs loads it again. Does nothing when the report
     * no longer exists.
     */
    private void resetTimelineData() {
        Realm threadRealm = RealmManager.getThreadRealm();
        Report report = threadRealm.where(Report.class).equalTo("id", reportId).findFirst();

        if (report == null) { return; }

        if (timelineType == TripsTimelineType.Unclassified) {
            report.invalidatePagination(TripsTimelineType.All, threadRealm);
            tripsAdapter.setSecondaryTrips(null);
        } else {
            report.invalidatePagination(TripsTimelineType.Unclassified, threadRealm);
            tripsAdapter.setReportTrips(null);
        }

    }

    /**
     * Builds an unmanaged Report whose criteria copy the current report's dates, travel modes,
     * vehicle ids, tags and display fields, for updateReport in yesFilter.
     */
    private Report buildFilterReport() {
        Report filterReport = new Report();
        Realm threadRealm = RealmManager.getThreadRealm();
        Report currentReport = threadRealm.where(Report.class).equalTo("id", this.reportId).findFirst();

        if (currentReport.getCriteria() != null) {

            // Sub-objects and lists are created on demand before copying, so each add has a
            // target.
            if (filterReport.getCriteria() == null) {
                filterReport.setCriteria(new Criteria());
            }

            if (filterReport.getCriteria().getDates() == null) {
                filterReport.getCriteria().setDates(new DateCriteria());
            }
            if (currentReport.getCriteria().getDates() != null) {
                if (currentReport.getCriteria().getDates().getStart() != null) {
                    filterReport.getCriteria().getDates().setStart(currentReport.getCriteria().getDates().getStart());
                }
                if (currentReport.getCriteria().getDates().getEnd() != null) {
                    filterReport.getCriteria().getDates().setEnd(currentReport.getCriteria().getDates().getEnd());
                }
            }

            if (filterReport.getCriteria().getTravel_modes() == null) {
                filterReport.getCriteria().setTravel_modes(new RealmList<>());
            }
            if (currentReport.getCriteria().getTravel_modes() != null) {
                for (String mode : currentReport.getCriteria().getTravel_modes()) {
                    filterReport.getCriteria().getTravel_modes().add(mode);
                }
            }

            if (filterReport.getCriteria().getVehicles() == null) {
                filterReport.getCriteria().setVehicles(new VehiclesCriteria());
            }
            if (filterReport.getCriteria().getVehicles().getIds() == null) {
                filterReport.getCriteria().getVehicles().setIds(new RealmList<Integer>());
            }
            if (currentReport.getCriteria().getVehicles() != null) {
                if (currentReport.getCriteria().getVehicles().getIds() != null) {
                    for (Integer id : currentReport.getCriteria().getVehicles().getIds()) {
                        filterReport.getCriteria().getVehicles().getIds().add(id);
                    }
                }
            }

            if (filterReport.getCriteria().getTags() == null) {
                filterReport.getCriteria().setTags(new RealmList<Tag>());
            }
            if (currentReport.getCriteria().getTags() != null && currentReport.getCriteria().getTags().size() > 0) {
                for (Tag tag : currentReport.getCriteria().getTags()) {
                    // Tags are re-created from name and slug instead of adding the managed
                    // objects.
                    filterReport.getCriteria().getTags().add(new Tag(tag.getName(), tag.getSlug()));
                }
            }

            if (currentReport.getCriteria().getDisplay_fields() != null) {
                // Display fields are set by reference, not copied item by item.
                filterReport.getCriteria().setDisplay_fields(currentReport.getCriteria().getDisplay_fields());
            }
        }

        if (filterReport.getCriteria() == null) {
            filterReport.setCriteria(new Criteria());
        }
        // The status list is always replaced by the single value "4", whatever the current report
        // held; for example, a status list of "1" becomes "4".
        filterReport.getCriteria().getStatus().clear();
        filterReport.getCriteria().getStatus().add(String.valueOf(4));

        return filterReport;
    }

    /**
     * Response handler for fetchTrips, called with the type captured when the request was made.
     */
    private void onTripsFetched(Boolean refresh, TripsTimelineType type, JSONObject response, VolleyError error, String message, ArrayList tripIds) {
        Realm threadRealm = RealmManager.getThreadRealm();

        Report report = Report.getReportWithId(threadRealm, this.reportId);

        // A refresh empties the tab's lists first, so the new page replaces them instead of
        // extending them; Unclassified also keeps a parallel pending list.
        if (refresh) {
            if (type == TripsTimelineType.Unclassified) {
                tripsAdapter.setReportTrips(null);
                tripsAdapter.setPendingTrips(null);
            } else {
                tripsAdapter.setSecondaryTrips(null);
            }
        }

        // Stops the pull-to-refresh spinner whether or not the request was a refresh.
        mSwipeRefreshLayout.setRefreshing(false);
        export.setVisibility(View.VISIBLE);

        if (type == TripsTimelineType.Unclassified) {
            if (tripsAdapter.getReportTrips() == null) {
                tripsAdapter.setReportTrips(new ArrayList());
            }

            // tripIds goes into both the report list and the pending list; the pending list is
            // what Cancel restores in action().
            tripsAdapter.getReportTrips().addAll(tripIds);

            if (tripsAdapter.getPendingTrips() == null) {
                tripsAdapter.setPendingTrips(new ArrayList());
            }
            tripsAdapter.getPendingTrips().addAll(tripIds);

        } else {
            if (tripsAdapter.getSecondaryTrips() == null) {
                tripsAdapter.setSecondaryTrips(new ArrayList());
            }

            tripsAdapter.getSecondaryTrips().addAll(tripIds);
        }
        updateActionButtons(false);

        // An empty page shows the placeholder; otherwise the list is shown.
        if (tripIds.size() > 0) {
            placeholderContainer.setVisibility(View.GONE);
            timelineRV.setVisibility(View.VISIBLE);

            HashMap<String, Integer> statuses = tripsAdapter.getTripApprovalStatus();

            // For another user's flagged report on the Unclassified tab, ids whose known status is
            // not 1 are removed from tripIds, which is the list handed to reloadTrips or addTrips
            // below; ids without a status stay. The adapter's lists were already extended above.
            if (report.getApproval_status() == 1 && !report.isOwn(this) && type == TripsTimelineType.Unclassified && statuses != null && statuses.size() > 0) {
                Iterator<String> tripIdIterator = tripIds.iterator();
                while (tripIdIterator.hasNext()) {
                    String tripId = tripIdIterator.next();

                    if (statuses.containsKey(tripId)) {
                        Integer status = statuses.get(tripId);
                        if (status != 1) {
                            tripIdIterator.remove();
                        }
                    }
                }
            }
        } else {
            showPlaceholder();
        }

        // A refresh replaces the shown rows; a later page is appended to them.
        if (refresh) {
            tripsAdapter.reloadTrips(threadRealm, tripIds, Boolean.FALSE);
        } else {
            tripsAdapter.addTrips(threadRealm, tripIds);
        }

        configureActionButtons(type);

        // The accumulated ids are written to the report's pagination inside a write transaction,
        // so loadLocalTrips can restore them later.
        threadRealm.executeTransaction(realm -> saveTripIds(type, report, realm));

        RealmManager.closeForCurrentThread();
    }

    /**
     * Action buttons are hidden while loading, except in the approval-swipe edit mode.
     */
    private void fetchTrips(Boolean refresh) {
        if (!tripsAdapter.isApprovalSwipeOnly()) { actionButtons.setVisibility(View.GONE); }

        // Captured so that a tab switch during the request still stores the result under the tab
        // that asked for it.
        final TripsTimelineType type = timelineType;
        tripsAdapter.setTimelineType(type);

        Realm threadRealm = RealmManager.getThreadRealm();
        Report report = Report.getReportWithId(threadRealm, this.reportId);

        // A null requestURL asks for the first page. It is used on refresh or when no next URL is
        // stored; for example, refresh false with a stored next URL continues from that URL.
        String requestURL = report.getPagination(type) == null || report.getPagination(type).getNext() == null || refresh ? null : report.getPagination(type).getNext();

        report.fetchReportTrips(this, loader, requestURL, type, 10, refresh, (response, error, message, tripIds) -> onTripsFetched(refresh, type, response, error, message, tripIds));
        // Closed before the response arrives; onTripsFetched opens its own Realm.
        RealmManager.closeForCurrentThread();
    }

    /**
     * The response, error and message are ignored: the report is always refreshed and trips are
     * marked as changed for other screens.
     */
    private void onFilterUpdated(JSONObject response, VolleyError error, String message) {
        refreshReport();
        PSApplicationClass.getInstance().preferencesManager.setDataChangedReportsTrips(PSReportDetailsActivity.this, true);
    }

    private void updateHeader() {
        if (reportId != null) {
            Realm threadRealm = RealmManager.getThreadRealm();
            Report report = threadRealm.where(Report.class).equalTo("id", this.reportId).findFirst();

            if (tripsAdapter != null) {
                tripsAdapter.setReportId(reportId);
            }

            if (report != null) {
                // Title rules: for team reports, the team name (when aggregate) or the owner's
                // name goes before the report name; another user's report shows the owner's name;
                // the user's own report shows the bare name. For example, an aggregate team report
                // reads "Team / Report".
                if (report.getTeam() != null) {
                    if (report.getAggregate()) {
                        title.setText(report.getTeam().getName() + " / " + report.getName());
                    } else {
                        title.setText(report.getOwner().getFullName() + " / " + report.getName());
                    }
                } else if (!report.isOwn(this)) {
                    title.setText(report.getOwner().getFullName() + " / " + report.getName());
                } else {
                    title.setText(report.getName());
                }

                // Passes firstLoad, which is true only on the first call, so the tabs are forced
                // once.
                updateActionButtons(firstLoad);

                // Loads only when the tab has no pagination or the adapter is empty. If
                // reloadPending is set it goes straight to the server; otherwise the cache is
                // shown first and then refetched when tracking is allowed.
                if (report.getPagination(timelineType) == null || tripsAdapter.getItemCount() == 0) {
                    tripsAdapter.setTimelineType(timelineType);

                    if (reloadPending) {
                        reloadPending = false;
                        if (PassengerUtils.isTrackingAllowed(PSReportDetailsActivity.this)) {
                            fetchTrips(true);
                        }
                    } else {
                        loadLocalTrips(threadRealm, trips -> {
                            if (PassengerUtils.isTrackingAllowed(PSReportDetailsActivity.this)) {
                                fetchTrips(true);
                            }
                        });
                    }
                }
            }
            RealmManager.closeForCurrentThread();
        }


    }

    private void updateActionButtons(Boolean initial) {
        // Both icons start visible and are hidden by status. A status other than open (4) hides
        // edit. Open keeps both and shows the tabs. Flagged (1) hides delete and shows the tabs.
        // Any other status hides the tabs, and hides delete for users who are neither admin nor
        // manager.
        delete.setVisibility(View.VISIBLE);
        edit.setVisibility(View.VISIBLE);
        // Cleared first, so only the very first call can force the tab selection.
        firstLoad = false;

        if (reportId != null) {
            Realm threadRealm = RealmManager.getThreadRealm();
            Report report = Report.getReportWithId(threadRealm, this.reportId);

            // When the report is missing, returns after closing the Realm and leaves both icons
            // visible.
            if (report == null) {
                RealmManager.closeForCurrentThread();
                return;
            }

            if (report.getApproval_status() != 4) {
                edit.setVisibility(View.GONE);
                if (report.getApproval_status() != 1) {
                    PSUser user = PSUser.current(threadRealm, this);
                    if (user != null && !user.isAdmin() && !user.isManager()) {
                        delete.setVisibility(View.GONE);
                    }
                    navigationTabBar.setVisibility(View.GONE);
                } else {
                    delete.setVisibility(View.GONE);
                    navigationTabBar.setVisibility(View.VISIBLE);
                    this.setupTabs(initial, report.getApproval_status());
                }
            } else {
                navigationTabBar.setVisibility(View.VISIBLE);
                this.setupTabs(initial, report.getApproval_status());
            }
            RealmManager.closeForCurrentThread();
        }
    }

    private void refreshReport() {
        if (reportId == null) {
            timber.log.Timber.tag("psngr.reports").e("ERROR ReportDetails.reportId is null!");
            return;
        }

        // getReportWithId is tried first and a direct query second.
        Realm threadRealm = RealmManager.getThreadRealm();
        Report currentReport = Report.getReportWithId(threadRealm, this.reportId);
        if (currentReport == null) {
            currentReport = threadRealm.where(Report.class).equalTo("id", this.reportId).findFirst();
        }

        // Non-flagged reports always drop the visible tab's cache and refetch page one. A flagged
        // report is refetched only while the label reads Edit; otherwise the spinner just stops.
        if (currentReport.getApproval_status() != 1 || placeholderActionText.getText().toString().contentEquals(getString(R.string.edit))) {
            currentReport.invalidatePagination(timelineType, threadRealm);

            fetchTrips(true);

        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Stores the adapter's trip ids of the given timeline in the report's pagination.
     */
    private void saveTripIds(TripsTimelineType type, Report report, Realm threadRealm) {
        // Runs inside onTripsFetched's write transaction. A null list or a missing pagination
        // throws and is only logged, leaving the stored ids unchanged.
        try {
            RealmList<String> newTripIds = new RealmList<>();

            if (type == TripsTimelineType.Unclassified) {
                newTripIds.addAll(tripsAdapter.getReportTrips());
            } else {
                newTripIds.addAll(tripsAdapter.getSecondaryTrips());
            }
            report.getPagination(type).setTripIds(newTripIds, type);
        } catch (Exception e) {
            timber.log.Timber.tag("psngr.reports").d(e, "ERROR ReportDetails.fetchReportTrips");
        }
    }

    private void showPlaceholder() {
        Realm threadRealm = RealmManager.getThreadRealm();
        Report report = threadRealm.where(Report.class).equalTo("id", this.reportId).findFirst();
        // The All pagination is read whatever tab is visible, because the open-report cases use
        // its stats.
        PaginationTrips pagination = report.getPagination(TripsTimelineType.All);

        // Open report on the All tab: tabs hidden, folder picture, delete as the only action, and
        // export hidden.
        if (report.getApproval_status()== 4 && timelineType == TripsTimelineType.All) {
            navigationTabBar.setVisibility(View.GONE);
            placeholderPic.setImageResource(R.drawable.icn_folder);
            // The count comes from the All stats when present, otherwise from the report. A
            // positive count means trips are still to be shown, so the loading text appears.
            int reportTrips = report.getTrips();
            if(pagination != null && pagination.getStats() != null){
                reportTrips = report.getPagination(TripsTimelineType.All).getStats().getTrips_count().intValue();
            }
            if (  reportTrips > 0) {
                placeholderText.setText(getString(R.string.com_facebook_loading));
                placeholderSubText.setText(null);
            } else {
                placeholderText.setText(getString(R.string.reports_empty));

                SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
                String startDate = "";
                String endDate = "";

                Criteria criteria = report.getCriteria();

                if (criteria != null) {
                    if (report.getCriteria().getDates() != null) {
                        if (report.getCriteria().getDates().getStart() != null) {
                            // Criteria dates are in seconds and are multiplied by 1000 for
                            // SimpleDateFormat; a missing start or end leaves its side of the dash
                            // empty.
                            startDate = dateFormat.format(report.getCriteria().getDates().getStart() * 1000L);
                        }
                        if (report.getCriteria().getDates().getEnd() != null) {
                            endDate = dateFormat.format(report.getCriteria().getDates().getEnd() * 1000L);
                        }
                    }
                }

                String date = startDate + "-" + endDate;
                placeholderSubText.setText(getString(R.string.reports_empty_message, date));
            }
            placeholderActionText.setText(R.string.delete);
            placeholderActionText.setBackground(getDrawable(R.drawable.red_stroke_selector));
            setActionWeight(1f);

            if (actionButtons.getVisibility() == View.GONE) {
                PassengerUtils.expandWithCallback(actionButtons, 2, null);
            }

            export.setVisibility(View.GONE);
        } else if (report.getApproval_status() == 4 && pagination != null && pagination.getStats() != null && pagination.getStats().getTrips_count() !=null  && pagination.getStats().getNewTrips() != null && !Long.valueOf(pagination.getStats().getNewTrips()).equals(pagination.getStats().getTrips_count())) {
            placeholderPic.setImageResource(R.drawable.icn_review);
            placeholderSubText.setText(getString(R.string.report_status_message_nonnewtrips));
            placeholderText.setText(getString(R.string.report_cannot_submit));
        } else if (report.getApproval_status() == 1 && timelineType == TripsTimelineType.Unclassified) {
            placeholderPic.setImageResource(R.drawable.icn_review);
            placeholderSubText.setText(getString(R.string.report_ready_resolve_message));
            placeholderText.setText(getString(R.string.report_ready_resolve_title));
        } else {
            placeholderPic.setImageResource(R.drawable.icn_review);
            placeholderSubText.setText(getString(R.string.report_all_classified));
            placeholderText.setText(getString(R.string.profile_stats_summary_tripcount_alltagged));
        }

        // Every case ends with the placeholder shown and the list hidden.
        placeholderContainer.setVisibility(View.VISIBLE);
        timelineRV.setVisibility(View.GONE);
    }

    private void showFlagAndApproveButtons() {
        Realm threadRealm = RealmManager.getThreadRealm();
        Report report = threadRealm.where(Report.class).equalTo("id", this.reportId).findFirst();
        // Flagged reports get a single Edit action. Otherwise the Flag and Approve pair is
        // labelled, and the weight is left to the caller.
        if (report.getApproval_status() == 1) {
            setActionWeight(1f);
            placeholderActionText.setText(getString(R.string.edit));
            placeholderActionText.setBackground(getDrawable(R.drawable.red_stroke_selector));
        } else {
            placeholderActionText.setText(getString(R.string.report_flag));
            placeholderActionText2.setText(getString(R.string.report_approve));
            placeholderActionText.setBackground(getDrawable(R.drawable.red_stroke_selector));
            placeholderActionText2.setBackground(getDrawable(R.drawable.green_stroke_selector));
        }
    }

    private void enterEditMode(boolean canAbort) {
        // Wire the top buttons to do their job
        placeholderActionText.setText(getString(R.string.Cancel));
        placeholderActionText.setBackground(getDrawable(R.drawable.gray_stroke_selector));
        placeholderActionText2.setBackground(getDrawable(R.drawable.red_stroke_selector));
        placeholderActionText2.setText(getString(R.string.Done));
        // canAbort decides whether rows may be swiped; approvalSwipeOnly also stops fetchTrips
        // from hiding the action buttons during edit mode.
        tripsAdapter.setSwipeEnabled(canAbort);
        tripsAdapter.setArrowHidden(false);
        tripsAdapter.setSwipeHint(true);
        tripsAdapter.setApprovalSwipeOnly(true);
        tripsAdapter.notifyDataSetChanged();
    }

    private void exitEditMode() {
        // Undoes enterEditMode, stopping the adapter's swipe-hint timer before turning the hint
        // off.
        tripsAdapter.setApprovalSwipeOnly(false);
        tripsAdapter.setArrowHidden(true);
        tripsAdapter.cancelSwipeHintTimer();

        tripsAdapter.setSwipeHint(false);
        tripsAdapter.notifyDataSetChanged();
    }

    /**
     * Weight 1 shows a single full-width action; any other value (2.1 here) also shows the second
     * action and the separator.
     */
    private void setActionWeight(Float weight) {
        actionButtons.setWeightSum(weight);
        if (weight == 1f) {
            placeholderActionLayout2.setVisibility(View.GONE);
            placeholderActionSeparator.setVisibility(View.GONE);
        } else {
            placeholderActionLayout2.setVisibility(View.VISIBLE);
            placeholderActionSeparator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The label set here becomes the state that action() and action2() read. A label of Cancel
     * marks edit mode and is left alone.
     */
    private void configureActionButtons(TripsTimelineType tripsTimelineType) {
        Realm threadRealm = RealmManager.getThreadRealm();
        Report report = RealmManager.getThreadRealm().where(Report.class).equalTo("id", this.reportId).findFirst();
        PSUser user = PSUser.current(threadRealm, this);
        switch (report.getApproval_status()) {
            case 1: // Flagged
                // Flagged: the owner gets Submit once the report is ready and this tab's stats
                // show no flagged trips; when not ready, rows show their arrows. Other users get
                // Edit unless already editing.
                if (report.isOwn(this)) {
                    if (report.isReadyToSubmit()) {
                        PaginationTrips pagination = report.getPagination(tripsTimelineType);
                        if (pagination != null && pagination.getStats() != null && pagination.getStats().getFlagged() != null && pagination.getStats().getFlagged() == 0) {
                            placeholderActionText.setText(R.string.submit);
                            placeholderActionText.setBackground(getDrawable(R.drawable.blue_stroke_selector));
                            setActionWeight(1f);

                            if (actionButtons.getVisibility() == View.GONE) {
                                PassengerUtils.expandWithCallback(actionButtons, 2, null);
                            }
                        }
                    } else {
                        tripsAdapter.setArrowHidden(false);
                    }
                } else {
                    if (!placeholderActionText.getText().toString().contentEquals(getString(R.string.Cancel))) {
                        placeholderActionText.setText(R.string.edit);
                        placeholderActionText.setBackground(getDrawable(R.drawable.red_stroke_selector));
                        setActionWeight(1f);

                        if (actionButtons.getVisibility() == View.GONE) {
                            PassengerUtils.expandWithCallback(actionButtons, 2, null);
                        }
                    }
                }
                break;
            case 2:
            case 3:
                // Statuses 2 and 3: a user allowed to approve their own report for teamId sees
                // Approve alone. Another user's report shows the Flag and Approve pair. Nothing
                // changes in edit mode or for an owner without that right.
                boolean isManager = user.canApproveOwnReport(teamId);
                if ((!report.isOwn(this) || isManager) && !placeholderActionText.getText().toString().contentEquals(getString(R.string.Cancel))) {
                    if (isManager && report.isOwn(this)) {
                        placeholderActionText.setText(getString(R.string.report_approve));
                        placeholderActionText.setBackground(getDrawable(R.drawable.green_stroke_selector));
                        setActionWeight(1f);

                        if (actionButtons.getVisibility() == View.GONE) {
                            PassengerUtils.expandWithCallback(actionButtons, 2, null);
                        }
                    } else {
                        showFlagAndApproveButtons();
                        setActionWeight(2.1f);
                        if (actionButtons.getVisibility() == View.GONE) {
                            actionButtons.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case 4: // Open, show submit button if ready and entitled
                // Owner, manager or admin may submit once all of the report's trips are new
                if (report.isOwn(this) || user.isManager() || user.isAdmin()) {
                    if (report.isReadyToSubmit()) {
                        // All-tab stats are preferred, with the given tab as fallback. Submit
                        // shows only when new trips equal the total, for example 4 of 4 new.
                        PaginationTrips pagination = report.getPagination(TripsTimelineType.All);
                        if (pagination == null) {
                            pagination = report.getPagination(tripsTimelineType);
                        }

                        if (pagination != null && pagination.getStats() != null && pagination.getStats().getTrips_count() !=null  && pagination.getStats().getNewTrips() != null) {
                            if (Long.valueOf(pagination.getStats().getNewTrips()).equals(pagination.getStats().getTrips_count())) {
                                placeholderActionText.setText(R.string.submit);
                                placeholderActionText.setBackground(getDrawable(R.drawable.blue_stroke_selector));
                                setActionWeight(1f);

                                if (actionButtons.getVisibility() == View.GONE) {
                                    PassengerUtils.expandWithCallback(actionButtons, 2, null);
                                }
                            }
                        }
                    }
                }
                break;
        }

        RealmManager.closeForCurrentThread();
    }


    private void requestApprovalChange(int status, boolean closeAfter) {
        Realm threadRealm = RealmManager.getThreadRealm();
        Report report = threadRealm.where(Report.class).equalTo("id", this.reportId).findFirst();

        // The result goes to onApprovalChanged along with the requested status.
        report.changeApprovalStatus(this, teamId, status, loader, (response, error, message) -> onApprovalChanged(status, closeAfter, response, error, message));
    }

    private void onApprovalChanged(int status, boolean closeAfter, JSONObject response, VolleyError error, String message) {
        // On success every row takes the new status, the buttons are recomputed, and the screen
        // closes when closeAfter is set; any failure shows the error dialog.
        if (error == null && response != null) {
            if (loader != null) { loader.setVisibility(View.GONE); }
            tripsAdapter.setApprovalStatusForAll(status);
            configureActionButtons(timelineType);
            updateActionButtons(false);
            tripsAdapter.notifyDataSetChanged();

            if (closeAfter) {
                finish();
            }
        } else {
            showError(message);
        }
    }

    /** The error dialog of a failed request: the server's message, or a general one. */
    private void showError(String message) {
        AlertDialogs.showOneButtonDialog(PSReportDetailsActivity.this,
                getString(R.string.Error),
                message != null ? message : getString(R.string.error_went_wrong),
                getString(R.string.Dismiss), null, null);
    }


    /**
     * Fills the visible tab from ids cached in its pagination without a network call. It appends
     * to the adapter's lists rather than replacing them, and leaves the Realm open for the caller
     * to close. callback receives an empty string when done.
     */
    private void loadLocalTrips(Realm threadRealm, StringSelectionListener callback) {
        ArrayList<String> tripIds = new ArrayList<>();

        Report report = null;
        if (reportId != null) {
            report = threadRealm.where(Report.class).equalTo("id", reportId).findFirst();
        }

        if (report != null) {
            PaginationTrips pagination = report.getPagination(timelineType);
            if (pagination != null) {
                // Copied into a new ArrayList, so the filtering below does not touch the Realm
                // list.
                tripIds = new ArrayList<>(pagination.getTripIds(timelineType));
            }
        }

        if (timelineType == TripsTimelineType.Unclassified) {
            if (tripsAdapter.getReportTrips() == null) {
                tripsAdapter.setReportTrips(new ArrayList());
            }

            tripsAdapter.getReportTrips().addAll(tripIds);

            if (tripsAdapter.getPendingTrips() == null) {
                tripsAdapter.setPendingTrips(new ArrayList());
            }

            tripsAdapter.getPendingTrips().addAll(tripIds);

        } else {
            if (tripsAdapter.getSecondaryTrips() == null) {
                tripsAdapter.setSecondaryTrips(new ArrayList());
            }

            tripsAdapter.getSecondaryTrips().addAll(tripIds);
        }

        if (tripIds.size() > 0) {
            placeholderContainer.setVisibility(View.GONE);
            timelineRV.setVisibility(View.VISIBLE);

            HashMap<String, Integer> statuses = tripsAdapter.getTripApprovalStatus();

            // Same filter as in onTripsFetched: for another user's flagged report on Unclassified,
            // ids with a known status other than 1 are left out of what reloadTrips shows.
            if (report.getApproval_status() == 1 && !report.isOwn(this) && timelineType == TripsTimelineType.Unclassified && statuses != null && statuses.size() > 0) {
                Iterator<String> tripIdIterator = tripIds.iterator();
                while (tripIdIterator.hasNext()) {
                    String tripId = tripIdIterator.next();

                    if (statuses.containsKey(tripId)) {
                        Integer status = statuses.get(tripId);
                        if (status != 1) {
                            tripIdIterator.remove();
                        }
                    }
                }
            }
        } else {
            showPlaceholder();
        }

        tripsAdapter.reloadTrips(threadRealm, tripIds, Boolean.FALSE);

        // Buttons follow the cached stats; the callback then lets the caller fetch fresh data.
        configureActionButtons(timelineType);
        if (callback != null) {
            callback.onStringSelected("");
        }
    }

    /**
     * Bound to back_button and also called after onBackPressed.
     */
    @OnClick(R.id.back_button)
    public void backPressed() {
        finish();
    }

    @OnClick(R.id.placeholderActionText)
    public void action() {
        // The button's current label selects the action, so each branch compares it with a string
        // resource. Labels are set by configureActionButtons, showPlaceholder,
        // showFlagAndApproveButtons, enterEditMode and the Cancel branch below.
        Realm threadRealm = RealmManager.getThreadRealm();

        if (placeholderActionText.getText().toString().contentEquals(getString(R.string.delete))) {
            delete();
        } else if (placeholderActionText.getText().toString().contentEquals(getString(R.string.submit))) {
            PSUser user = PSUser.current(threadRealm, this);
            // Non-enterprise users without a current team are sent to the reports workflow screen
            // instead of submitting.
            if (!user.isEnterprise() && user.hasCurrentTeam() == null) {
                Intent intent = new Intent(PSReportDetailsActivity.this, PSReportsWorkflowActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
            } else {
                if (loader != null) { loader.setVisibility(View.VISIBLE); }
                Report report = RealmManager.getThreadRealm().where(Report.class).equalTo("id", this.reportId).findFirst();

                // If teamId is still null, it is taken from the report's team and then from the
                // user's current team.
                if (teamId == null) {
                    if (report.getTeam() != null) {
                        teamId = report.getTeam().getId();
                    }

                    if (teamId == null) {
                        UserTeam team = user.hasCurrentTeam();
                        if (team != null) {
                            teamId = team.getTeam().getId();
                        }
                    }
                }

                // Submitting a flagged report (1) requests status 2, which closes the screen on
                // success; any other report requests status 3.
                int status = 3;
                if (report.getApproval_status() == 1) {
                    status = 2;
                }
                final int newStatus = status;

                report.changeApprovalStatus(PSReportDetailsActivity.this, teamId, newStatus, loader, new ResponseCallback() {
                    @Override
                    public void onResponse(JSONObject response, VolleyError error, String message) {
                        if (loader != null) { loader.setVisibility(View.GONE); }
                        if (error == null && response != null) {
                            if (newStatus == 2) {
                                finish();
                            } else {
                                // After status 3: buttons are hidden, every row is set to 3, and a
                                // dialog appears whose undo choice (a selection containing "no")
                                // requests status 4 without closing.
                                actionButtons.setVisibility(View.GONE);
                                tripsAdapter.setApprovalStatusForAll(3);
                                updateActionButtons(false);
                                tripsAdapter.notifyDataSetChanged();

                                AlertDialogs.showAlertDialog(PSReportDetailsActivity.this,
                                        R.drawable.icn_report_submitted,
                                        getString(R.string.report_submitted),
                                        getString(R.string.report_submitted_popup_message),
                                        getString(R.string.OK),
                                        getString(R.string.undo),
                                        false, new StringSelectionListener() {
                                    @Override
                                    public void onStringSelected(String selection) {
                                        if (selection.contains("no")) {
                                            requestApprovalChange(4, false);
                                        }
                                    }
                                });
                            }
                        } else {
                            showError(message);
                        }
                    }
                });
            }
        } else if (placeholderActionText.getText().toString().contentEquals(getString(R.string.report_flag))) {
            // Flag enters edit mode with swiping turned off.
            enterEditMode(false);
        } else if (placeholderActionText.getText().toString().contentEquals(getString(R.string.edit))) {
            // Edit shows two actions. Bulk approval is allowed only when the first trip of the
            // visible list has status 1; for example, a first trip with status 3 turns swiping
            // off.
            setActionWeight(2.1f);

            boolean canBulkApprove = true;

            ArrayList trips = getCurrentTrips();
            if (trips != null && trips.size() > 0) {
                PSTrip t = PSTrip.getTripByID(threadRealm, (String) trips.get(0));
                if (t != null && t.getApproval_status() != 1) {
                    canBulkApprove = false;
                }
            }

            enterEditMode(canBulkApprove);
        } else if (placeholderActionText.getText().toString().contentEquals(getString(R.string.report_approve))) {
            // The user is looked up by the stored user id, and their current team fills teamId if
            // it is still missing. Approving requests status 5 and closes on success.
            PSUser user = threadRealm.where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(PSReportDetailsActivity.this)).findFirst();
            if (teamId == null && user != null) {
                UserTeam team = user.hasCurrentTeam();
                if (team != null) {
                    teamId = team.getTeam().getId();
                }
            }

            requestApprovalChange(5, true);

        } else if (placeholderActionText.getText().toString().contentEquals(getString(R.string.Cancel))) {
            // Cancel drops pending per-trip statuses and the unclassified stats, then leaves edit
            // mode.
            tripsAdapter.resetApprovalStatus();
            tripsAdapter.setUnclassifiedStats(null);
            exitEditMode();

            Report report = threadRealm.where(Report.class).equalTo("id", this.reportId).findFirst();
            // For a flagged report, the list is restored from the pending ids and the Edit label
            // returns; on the Unclassified tab those rows are reloaded or the placeholder is
            // shown. Other statuses get the Flag and Approve labels back.
            if (report.getApproval_status() == 1) {
                ArrayList<String> trips = new ArrayList<>();
                if (!tripsAdapter.getPendingTrips().isEmpty()) {
                    trips.addAll(tripsAdapter.getPendingTrips());
                }
                tripsAdapter.setReportTrips(trips);

                setActionWeight(1f);
                placeholderActionText.setText(getString(R.string.edit));
                placeholderActionText.setBackground(AppCompatResources.getDrawable(this, R.drawable.red_stroke_selector));

                if (timelineType == TripsTimelineType.Unclassified) {
                    tripsAdapter.loadTrips(threadRealm, tripsAdapter.getPendingTrips());

                    if (!tripsAdapter.getPendingTrips().isEmpty()) {
                        placeholderContainer.setVisibility(View.GONE);
                        timelineRV.setVisibility(View.VISIBLE);
                    } else {
                        showPlaceholder();
                    }
                }

            } else {
                showFlagAndApproveButtons();
            }
        }

        // Closes the Realm opened at the top, whichever branch ran.
        RealmManager.closeForCurrentThread();
    }

    @OnClick(R.id.placeholderActionText2)
    public void action2() {
        Realm threadRealm = RealmManager.getThreadRealm();
        Report report = Report.getReportWithId(threadRealm, this.reportId);
        // Approve requests status 5 and closes on success.
        if (placeholderActionText2.getText().toString().contentEquals(getString(R.string.report_approve))) {
            requestApprovalChange(5, true);
        } else if (placeholderActionText2.getText().toString().contentEquals(getString(R.string.Done)) && (report.getApproval_status() == 3 || report.getApproval_status() == 2 || report.getApproval_status() == 1) && !report.isOwn(this)) {
            exitEditMode();
            showFlagAndApproveButtons();
            loader.setVisibility(View.VISIBLE);
            int status = 1;
            if (report.getApproval_status() == 1) {
                status = 2;
            }
            report.tripOperations(this, tripsAdapter.getTripApprovalStatus(), status, true, new ResponseCallback() {
                        @Override
                        public void onResponse(JSONObject response, VolleyError error, String message) {
                            loader.setVisibility(View.GONE);
                            if (error != null) {
                                showError(message);
                                return;
                            }
                            // The outer Realm is closed at the end of action2, so the callback
                            // opens its own.
                            Realm threadRealm = RealmManager.getThreadRealm();
                            tripsAdapter.getTripApprovalStatus().clear();
                            tripsAdapter.setUnclassifiedStats(null);
                            Report rep = Report.getReportWithId(threadRealm, reportId);
                            rep.invalidatePagination(TripsTimelineType.Unclassified, threadRealm);
                            rep.invalidatePagination(TripsTimelineType.All, threadRealm);
                            PSApplicationClass.getInstance().preferencesManager.setDataChangedReportsTrips(PSReportDetailsActivity.this, true);
                            RealmManager.closeForCurrentThread();

                            finish();
                        }
                    }
            );
        }
        RealmManager.closeForCurrentThread();
    }

    @OnClick(R.id.delete)
    public void delete() {
        // Asks for confirmation first. A selection containing "yes" deletes on the server, and the
        // report is removed locally only after that succeeds.
        AlertDialogs.showAlertDialog(PSReportDetailsActivity.this, R.drawable.icn_delete, getString(R.string.report_delete),
                null,
                getString(R.string.delete),
                getString(R.string.Cancel),
                false, new StringSelectionListener() {
            @Override
            public void onStringSelected(String selection) {
                if (selection.contains("yes")) {
                    // report is read later inside the response callback.
                    Report report = RealmManager.getThreadRealm().where(Report.class).equalTo("id", reportId).findFirst();
                    report.deleteReport(PSReportDetailsActivity.this, loader, new ResponseCallback() {
                        @Override
                        public void onResponse(JSONObject response, VolleyError error, String message) {
                            if (error != null) {
                                showError(message);
                                return;
                            }
                            // The local cascade delete and finish() run inside the write
                            // transaction once the server delete succeeds.
                            RealmManager.getThreadRealm().executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    report.cascadeDelete();
                                    finish();
                                    PSApplicationClass.getInstance().preferencesManager.setDataChangedReportsTrips(PSReportDetailsActivity.this, true);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    @OnClick(R.id.cancel_filter)
    public void cancelFilter() {
        filterSheet.dismiss();
    }

    @OnClick(R.id.yes_button)
    public void yesFilter() {
        // The sheet closes first, then the rebuilt criteria are sent with updateReport and the
        // response goes to onFilterUpdated. Exceptions while building are logged.
        try {
            filterSheet.dismiss();

            buildFilterReport().updateReport(PSReportDetailsActivity.this, reportId, loader, (response, error, message) -> onFilterUpdated(response, error, message));

        } catch (Exception e) {
            timber.log.Timber.tag("psngr.reports").d(e, "ERROR ReportDetails.yesFilter");
        }

    }

    @OnClick(R.id.edit)
    public void edit() {
        // Opens the rule editor with the same "id" extra this screen reads.
        Intent intent = new Intent(this, PSAddReportRuleActivity.class);
        intent.putExtra("id", reportId);
        startActivity(intent);
        this.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
    }

    @OnClick(R.id.export)
    public void export() {
        // Listeners are set again each time the sheet opens, replacing the earlier ones.
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportSheet.dismiss();
            }
        };


        Report report = RealmManager.getThreadRealm().where(Report.class).equalTo("id", reportId).findFirst();
        reportTitle.setText(report.getName());

        cancel.setOnClickListener(closeListener);

        mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportSheet.dismiss();

                // Mail sends the xls report URL to the report owner's address.
                String url = PassengerUtils.buildReportUrl(PSReportDetailsActivity.this, String.valueOf(reportId), "xls");
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("text/html");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{report.getOwner().getEmail()});
                email.putExtra(Intent.EXTRA_SUBJECT, "Passenger Excel/CSV");
                email.putExtra(Intent.EXTRA_TEXT, getString(R.string.reports_send_email_body) + url);
                startActivity(Intent.createChooser(email, report.getName()));
            }
        });

        downloadButtonCSV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportSheet.dismiss();
                // Downloads use the base URL plus /reports/{id}/export?format=...; for example, id
                // 42 with csv fetches /reports/42/export?format=csv and saves it as report_42.csv.
                PassengerUtils.downloadReport(PSReportDetailsActivity.this, ApiRequests.baseUrl() + "/reports/" + reportId + "/export?format=csv", "report_" + reportId + ".csv", loader);
            }
        });

        downloadButtonXLS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportSheet.dismiss();

                PassengerUtils.downloadReport(PSReportDetailsActivity.this, ApiRequests.baseUrl() + "/reports/" + reportId + "/export?format=xls", "report_" + reportId + ".xls", loader);
            }
        });
        downloadButtonPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportSheet.dismiss();
                PassengerUtils.downloadReport(PSReportDetailsActivity.this, ApiRequests.baseUrl() + "/reports/" + reportId + "/export?format=pdf", "report_" + reportId + ".pdf", loader);
            }
        });

        exportSheet.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results from the merge screen are handled. Dismissed ids are just
        // redrawn. Otherwise merged ids are redrawn, aborted ids are removed from the adapter, and
        // both paginations are invalidated so the cache is rebuilt on the next load.
        if (resultCode == Activity.RESULT_OK && requestCode == AppState.mergeTripsRequestCode) {
            ArrayList<String> ids = data.getStringArrayListExtra("mergeDismissTripIds");
            if (ids != null) {
                for (String tripId : ids) {
                    tripsAdapter.notifyTripChanged(tripId);
                }
            } else {
                ArrayList<String> abortedTripIds = data.getStringArrayListExtra(PSMergeTripsActivity.ABORTED_TRIP_IDS_EXTRA);
                ArrayList<String> mergedTripIds = data.getStringArrayListExtra(PSMergeTripsActivity.MERGED_TRIP_IDS_EXTRA);

                if (mergedTripIds != null) {
                    for (String tripId : mergedTripIds) {
                        tripsAdapter.notifyTripChanged(tripId);
                    }
                }

                if (abortedTripIds != null) {
                    for (String tripId : abortedTripIds) {
                        tripsAdapter.removeTripById(tripId);
                    }
                }

                Realm threadRealm = RealmManager.getThreadRealm();
                Report report = Report.getReportWithId(threadRealm, reportId);
                if (report != null) {
                    report.invalidatePagination(TripsTimelineType.Unclassified, threadRealm);
                    report.invalidatePagination(TripsTimelineType.All, threadRealm);
                }

                RealmManager.closeForCurrentThread();
            }
        }
    }
}
