/*
 * Shows reports for the signed-in user, one chosen user or one team in a list with sticky headers
 * and two tabs, reading cached pages from Realm and going to the network when a page is missing or
 * stale. setupViews runs once from onCreateView and sets the title, tabs and team before calling
 * loadReports. Tab switches, selectTeam and onResume then reach the same cache check, keyed by
 * selected tab, team id and user id. fetchReports runs at most one request at a time and hands its
 * result to onReportsFetched, which calls populateReports to fill the adapter or show a
 * placeholder. Each block that opens a thread Realm closes it before returning.
 */
package nl.syvemex.passenger.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collectors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSAddReportRuleActivity;
import nl.syvemex.passenger.activities.PSPeriodicReportsListActivity;
import nl.syvemex.passenger.activities.PSReportsWorkflowActivity;
import nl.syvemex.passenger.activities.PSTeamsListActivity;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.adapters.ReportsAdapter;
import nl.syvemex.passenger.adapters.stickyheader.TopSnappedStickyLayoutManager;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.listeners.EndlessScrollListener;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.reports.PaginationReports;
import nl.syvemex.passenger.model.reports.Report;
import nl.syvemex.passenger.model.teams.Team;
import nl.syvemex.passenger.model.teams.UserTeam;
import nl.syvemex.passenger.ui.PassengerNavigationTabBar;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ThemeUtils;

import org.apache.commons.lang3.text.WordUtils;
import org.json.JSONObject;

import timber.log.Timber;

public class PSReportsFragment extends Fragment {

    @BindView(R.id.loading_bar)
    ProgressBar loader;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.ntb_horizontal) PassengerNavigationTabBar navigationTabBar;
    @BindView(R.id.placeholderSubtitle) TextView placeholderSubtitle;
    @BindView(R.id.placeholderCreateLayout) RelativeLayout placeholderCreateLayout;
    @BindView(R.id.placeholderContainer) RelativeLayout placeholderContainer;
    @BindView(R.id.placeholderTitle) TextView placeholderTitle;
    @BindView(R.id.line_before_nav) View lineBeforeNav;
    @BindView(R.id.title) TextView titleType;
    @BindView(R.id.title_textview) TextView title;
    View view;
    ReportsAdapter reportsAdapter;
    public TopSnappedStickyLayoutManager layoutManager;
    /**
     * Index of the selected tab: 0 is the first tab ("to submit" or "to review") and 1 is the
     * second. It is part of every cache key and fetch.
     */
    Integer selectedTab = 0;
    /**
     * Null means the user's own reports. A value switches the tab titles to manager labels and
     * scopes the cache key and the fetches to that team.
     */
    Integer teamId = null;
    /**
     * When set, setupViews titles the screen with this user's name. selectTeam and onDestroy clear
     * it.
     */
    String userId = null;
    /**
     * Reads the next-page link of the cached page when the list nears its end; built in
     * setupViews.
     */
    EndlessScrollListener scrollListener;

    /**
     * Set while a request is in flight so that fetchReports drops any overlapping call.
     */
    private boolean loading = false;

    /**
     * The arguments bundle is empty, so team, user and tab come through the setters. setupViews
     * reads them, so they shape the title only when set before onCreateView.
     */
    public static PSReportsFragment newInstance() {
        Bundle args = new Bundle();
        PSReportsFragment fragment = new PSReportsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    PassengerNavigationTabBar.TabSelectedListener tabSelectedListener = new PassengerNavigationTabBar.TabSelectedListener() {
        @Override
        public void onEndTabSelected(PassengerNavigationTabBar.TabBarItem tabBarItem, int index) {
            // The new index changes the cache key, so the list jumps to the top and is rebuilt
            // from cache, or refetched if that page is missing or stale.
            selectedTab = index;
            list.scrollToPosition(0);
            // loadReports may start an asynchronous fetch; its callback opens its own thread
            // Realm, so closing this one right after is fine.
            Realm realm = RealmManager.getThreadRealm();
            loadReports(realm);

            RealmManager.closeForCurrentThread();
        }

        @Override
        public void onStartTabSelected(PassengerNavigationTabBar.TabBarItem tabBarItem, int index) {

        }
    };

    /**
     * Rebuilds both tab items from scratch and re-selects selectedTab, so calling it again after a
     * team change keeps the current tab.
     */
    public void setupTabs(boolean animated) {
        Typeface semiBold = ResourcesCompat.getFont(getActivity(), R.font.source_sans_pro_semibold);
        lineBeforeNav.setVisibility(View.VISIBLE);
        navigationTabBar.setVisibility(View.VISIBLE);

        String[] colors = getResources().getStringArray(R.array.default_preview);

        ArrayList<PassengerNavigationTabBar.TabBarItem> models = new ArrayList<>();
        String title1 = getString(R.string.reports_segment_employee_tosubmit);
        String title2 = getString(R.string.reports_segment_employee_submitted);
        int primaryColor = ThemeUtils.resolveThemeColor(getActivity(), R.attr.colorApprovalStatusNew);
        int blueColor    = ThemeUtils.resolveThemeColor(getActivity(), R.attr.colorApprovalStatusSubmitted);

        if (teamId != null) {
            title1 = getString(R.string.reports_segment_manager_toreview);
            title2 = getString(R.string.reports_segment_manager_reviewed);
        }

        {
            // The first tab uses the "new" status color and the "submitted" color; the second tab
            // uses the "submitted" color for both.
            PassengerNavigationTabBar.TabBarItem item = new PassengerNavigationTabBar.TabBarItem.TabItemBuilder(primaryColor, blueColor, semiBold)
                    .title(title1)
                    .build();
            models.add(item);
        }
        {
            PassengerNavigationTabBar.TabBarItem item = new PassengerNavigationTabBar.TabBarItem.TabItemBuilder(blueColor, blueColor, semiBold)
                    .title(title2)
                    .build();
            models.add(item);
        }

        navigationTabBar.setModels(models);
        // Restores the stored index, because setModels replaces the items.
        navigationTabBar.setSelectedIndex(selectedTab);
        navigationTabBar.setOnTabBarSelectedIndexListener(tabSelectedListener);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSelectedTab(Integer selectedTab) {
        this.selectedTab = selectedTab;
    }

    public void setTeamId(Integer teamId) {
        this.teamId = teamId;
    }

    /**
     * Bound to the placeholder's create button and to the add action. In team view the team id
     * travels as the "teamId" extra.
     */
    @OnClick({R.id.placeholderCreateLayout, R.id.action_add}) void createReport() {
        Timber.tag("psngr.reports").i("Create new report");
        Intent intent = new Intent(getActivity(), PSAddReportRuleActivity.class);
        if (this.teamId != null)
            intent.putExtra("teamId", this.teamId);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before setupViews, which writes to them right away.
        View view = inflater.inflate(R.layout.activity_profile, container, false);
        ButterKnife.bind(this, view);
        this.view = view;
        setupViews();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.userId = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the reports screen as visited each time it is left; onResume does the same.
        PSApplicationClass.getInstance().preferencesManager.setReportsVisited(getActivity(), true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // With tabs hidden, the refresh flag is forced on and the first tab is selected. The
        // refresh branch below then always fetches page one for tab 0.
        if (PSApplicationClass.getInstance().preferencesManager.isReportTabsHidden(getActivity())) {
            PSApplicationClass.getInstance().preferencesManager.setDataChangedReportsTrips(getActivity(), true);
            lineBeforeNav.setVisibility(View.GONE);
            navigationTabBar.setVisibility(View.GONE);
            this.selectedTab = 0;
        }

        // The tab bar is made clickable again in onReportsFetched, or below when no fetch starts.
        navigationTabBar.setClickable(false);
        loader.setVisibility(View.GONE);

        PSApplicationClass.getInstance().preferencesManager.setReportsVisited(getActivity(), true);
        Realm realm = RealmManager.getThreadRealm();

        // The refresh flag wins and is cleared after one first-page fetch. Otherwise a fetch
        // happens only when no page is cached for the current key or the cached page is stale.
        if (PSApplicationClass.getInstance().preferencesManager.isDataChangedReportsTrips(getActivity())) {
            fetchReports(null);
            PSApplicationClass.getInstance().preferencesManager.setDataChangedReportsTrips(getActivity(), false);

        } else {
            // Same cache key as loadReports: tab, team id and user id.
            PaginationReports existingPage = Report.getPaginationReports(realm, Report.paginationReportsId(getActivity(), this.selectedTab, this.teamId, this.userId));
            if (existingPage == null || existingPage.shouldUpdate()) {
                fetchReports(null);
            } else {
                navigationTabBar.setClickable(true);
            }
            // Called only when no forced refresh ran.
            this.reportsAdapter.onReturnFromDetails();
        }

        ((PSTimelineFragmentsActivity)getActivity()).updateReportsBadge(realm);
        ((PSTimelineFragmentsActivity)this.getActivity()).loadUserAndApply(realm, false);
        // Closes the Realm opened above, after the host activity has used it for the badge and the
        // user.
        RealmManager.closeForCurrentThread();
    }

    @OnClick(R.id.title_textview) void pressedOnUserName() {
        // The current user is looked up by the id stored in preferences.
        PSUser user = RealmManager.getThreadRealm().where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(getActivity())).findFirst();
        // Returns early when there is no user or company, and for an employee who is not a manager
        // or admin of a company. Every other case goes on and reads the user's company id.
        if (user == null || user.getCompany() == null || ((user == null || (user.getCompany() != null && (user.isManager() || user.isAdmin()))) == false && (user != null && user.isEmployee()))) {
            RealmManager.closeForCurrentThread();
            return;
        }
        Intent intent = new Intent(getActivity(), PSTeamsListActivity.class);
        // The company id is read before the Realm closes on the next line. The result goes to the
        // host activity, because the activity's startActivityForResult is used.
        intent.putExtra("id", user.getCompany().getId());
        RealmManager.closeForCurrentThread();
        getActivity().startActivityForResult(intent, AppState.requestCode12038);
        getActivity().overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
    }

    /**
     * Switches to a team (or to the user's own view when teamId is null), clears any chosen user
     * and stores the team id in preferences. It then rebuilds the tabs with matching labels, sets
     * the titles and loads from cache or network.
     */
    public void selectTeam(Realm realm, Integer teamId, String teamName) {
        this.teamId = teamId;
        this.userId = null;
        PSApplicationClass.getInstance().preferencesManager.setTeamId(getContext(), teamId);

        setupTabs(true);

        if (this.teamId != null) {
            title.setText(teamName);
            titleType.setText(WordUtils.capitalize(getString(R.string.reports)));

        } else {
            PSUser user = PSUser.current(realm, getActivity());
            if (user != null) {
                titleType.setText(getString(R.string.reports_title_my));
                // Falls back to the email when the first name is missing or empty.
                if (user.getFirst_name() != null && !user.getFirst_name().isEmpty()) {
                    title.setText(user.getFirst_name() + " " + user.getLast_name());
                } else {
                    title.setText(user.getEmail());
                }
            }
        }
        // Keeps the adapter's team id in step with the fragment.
        if (reportsAdapter != null) {
            reportsAdapter.setTeamId(this.teamId);
        }

        loadReports(realm);
    }

    /**
     * Runs once per view. It reads user, team and tab and decides the title text, whether the
     * title shows a drop-down arrow, whether tabs show, and which team to load.
     */
    public void setupViews() {
        String dashboard = getString(R.string.reports);
        // Upper-cases only the first letter of the localized word.
        titleType.setText(dashboard.substring(0, 1).toUpperCase() + dashboard.substring(1));

        reportsAdapter = new ReportsAdapter(getActivity(), this::onAdapterEvent);

        // The layout manager takes the adapter so it can find and pin section headers.
        layoutManager = new TopSnappedStickyLayoutManager(getActivity().getApplicationContext(), reportsAdapter);
        layoutManager.elevateHeaders(true);

        list.setLayoutManager(layoutManager);
        list.setItemAnimator(new DefaultItemAnimator());
        list.setAdapter(reportsAdapter);

        Realm realm = RealmManager.getThreadRealm();
        PSUser user = PSUser.current(realm, getContext());

        // The arrow appears for a manager or admin with a company, or for anyone who is not an
        // employee. The second part reads as !isEmployee().
        if ((user.getCompany() != null && (user.isManager() || user.isAdmin())) || (true == user.isEmployee() == false)) {
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
        } else {
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (user.isEmployee()) {
                titleType.setText(getString(R.string.reports_title_my));
            } else {
                titleType.setText(WordUtils.capitalize(getString(R.string.reports)));
            }
        }
        // Employees and non-enterprise users take this branch; enterprise users who are not
        // employees take the team branch below.
        if (user.isEmployee() || !user.isEnterprise()) {
            // Title priority: chosen user, then team, then own full name, then email.
            if (this.userId != null) {
                PSUser userAdmin = PSUser.getUserWithId(realm, this.userId);
                title.setText(userAdmin.getFullName());
            } else if (this.teamId != null) {
                Team admin = realm.where(Team.class).equalTo("id", this.teamId).findFirst();
                title.setText(admin.getName());
            } else if (false == user.getFullName().isEmpty()) {
                title.setText(user.getFullName());
            } else {
                title.setText(user.getEmail());
            }

            // The divider line is shown exactly when the tab bar is hidden.
            if (!PSApplicationClass.getInstance().preferencesManager.isReportTabsHidden(getActivity())) {
                setupTabs(true);
                lineBeforeNav.setVisibility(View.GONE);

            } else {
                navigationTabBar.setVisibility(View.GONE);
                lineBeforeNav.setVisibility(View.VISIBLE);
            }

            // A non-enterprise user with no company has no title at all.
            if (!(true == user.isEnterprise()) && user.getCompany() == null) {
                title.setVisibility(View.GONE);
            }

            loadReports(realm);
        } else {
            // An enterprise non-employee with an explicit user or team loads that view directly.
            if (this.userId != null || this.teamId != null) {
                if (this.userId != null) {
                    PSUser userAdmin = PSUser.getUserWithId(realm, this.userId);
                    title.setText(userAdmin.getFullName());
                } else if (this.teamId != null) {
                    Team admin = realm.where(Team.class).equalTo("id", this.teamId).findFirst();
                    title.setText(admin.getName());
                }
                if (reportsAdapter != null) {
                    reportsAdapter.setTeamId(this.teamId);
                }
                loadReports(realm);

                setupTabs(true);
            } else {
                // Otherwise it uses the user's current team, else the first team. If there are no
                // teams, nothing loads here.
                UserTeam team = user.hasCurrentTeam();
                if (team == null && user.getTeams() != null && user.getTeams().size() > 0) {
                    team = user.getTeams().first();
                }
                if (team != null) {
                    selectTeam(realm, team.getTeam().getId(), team.getTeam().getName());
                }
            }
            // Runs after selectTeam, so the team name overwrites the header text that selectTeam
            // set.
            if (this.teamId != null) {
                Team admin = realm.where(Team.class).equalTo("id", this.teamId).findFirst();
                titleType.setText(admin.getName());
            } else {
                titleType.setText(getString(R.string.reports_title_team));
            }
        }

        // Follows the cached page's next link. A null link or the literal text "null" ends paging,
        // so no request is made.
        scrollListener = new EndlessScrollListener((LinearLayoutManager) list.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                Realm realm = RealmManager.getThreadRealm();
                PaginationReports nextPage = Report.getPaginationReports(realm, Report.paginationReportsId(getActivity(), selectedTab, teamId, userId));
                if (nextPage != null) {
                    if (nextPage.getNext() != null) {
                        if (!nextPage.getNext().contentEquals("null")) {
                            fetchReports(nextPage);
                        }
                    }
                }
                RealmManager.closeForCurrentThread();
            }
        };

        // Forwards each scroll event to the endless listener, which decides when to load more.
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollListener.onScrolled(recyclerView, dx, dy);
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.green, R.color.green, R.color.green);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(ThemeUtils.resolveThemeColor(getActivity(), R.attr.colorDialog));
        // A pull-to-refresh always starts at the first page.
        mSwipeRefreshLayout.setOnRefreshListener(() -> onRefresh());

        RealmManager.closeForCurrentThread();
    }

    /**
     * Fetches when nothing is cached or the cached page is stale, but only while resumed. onResume
     * makes its own fetch when no page exists or it is stale. Otherwise the list is rebuilt from cache without
     * network.
     */
    private void loadReports(Realm realm) {
        PaginationReports existingPage = Report.getPaginationReports(realm, Report.paginationReportsId(getActivity(), this.selectedTab, this.teamId, this.userId));
        if (existingPage == null || existingPage.shouldUpdate()) {
            if (this.isResumed()) {
                fetchReports(null);
            }

        } else {
            // The adapter is cleared so the cached page replaces what was shown.
            reportsAdapter.clear();
            // Only reports still present in Realm survive. Ids in the page with no matching row
            // are dropped before the adapter sees them.
            Collection<Report> loadedRepors = new ArrayList<>(
                    realm.where(Report.class)
                            .in("id", existingPage.getReportIds().toArray(new Integer[0]))
                            .findAll());
            ArrayList<Integer> reportsIds =
                    new ArrayList<>(loadedRepors.stream()
                            .map(report -> report.getId())
                            .collect(Collectors.toList()));
            populateReports(realm, reportsIds);
        }
    }

    private void populateReports(Realm realm, ArrayList<Integer> reportsIds) {
        // Returns when the fragment is detached, since a late network callback would otherwise
        // call getString and getActivity without a host.
        if (!this.isAdded())
            return;

        // A copy is passed, so the adapter never holds the caller's list.
        ArrayList<Integer> inTeams = new ArrayList<>(reportsIds);
        reportsAdapter.updateReports(realm, inTeams);

        // The placeholder replaces the list only when the adapter ends up with zero items.
        if (reportsAdapter.getItemCount() > 0) {
            this.list.setVisibility(View.VISIBLE);
            this.placeholderContainer.setVisibility(View.GONE);
        } else {
            this.list.setVisibility(View.GONE);
            this.placeholderContainer.setVisibility(View.VISIBLE);

            PSUser user = PSUser.current(realm, getActivity());
            if (user != null) {
                if (user.getCompany() != null) {
                    // Team view: the first tab links to report rules. Neither tab offers the
                    // create button.
                    if (this.teamId != null) {
                        if (this.selectedTab == 0) {
                            placeholderTitle.setText(getString(R.string.reports_empty_title_manager));
                            setClickableSubtitle(R.string.reports_empty_message_manager, new int[]{
                                    R.string.report_rules
                            });
                            placeholderCreateLayout.setVisibility(View.GONE);

                        } else {
                            placeholderTitle.setText(getString(R.string.reports_empty_title));
                            placeholderSubtitle.setText(getString(R.string.reports_empty_message_manager_reviewed));
                            placeholderCreateLayout.setVisibility(View.GONE);
                        }

                    } else {
                        // Own view with a company: only an employee on the first tab gets links to
                        // rules and create, plus the create button.
                        if (user.isEmployee() && this.selectedTab == 0) {
                            placeholderTitle.setText(getString(R.string.reports_empty_title));
                            setClickableSubtitle(R.string.reports_empty_message_employee, new int[]{R.string.report_rules, R.string.reports_create});
                            placeholderCreateLayout.setVisibility(View.VISIBLE);
                        } else {
                            placeholderTitle.setText(getString(R.string.reports_empty_title));
                            placeholderSubtitle.setText(getString(R.string.reports_empty_message_employee_submitted));
                            placeholderCreateLayout.setVisibility(View.GONE);
                        }
                    }

                } else {
                    // No company: the first tab links rules and create in text only; the second
                    // links the workflow screen.
                    placeholderTitle.setText(getString(R.string.reports_empty_title_individual));
                    if (selectedTab == 0) {
                        setClickableSubtitle(R.string.reports_empty_message_employee, new int[]{R.string.report_rules, R.string.reports_create});
                        placeholderCreateLayout.setVisibility(View.GONE);
                    } else {
                        setClickableSubtitle(R.string.reports_empty_message_individual_submitted, new int[]{R.string.reports_workflow});
                        placeholderCreateLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    // Turns the words of the given actions inside the text into links that open them
    private void setClickableSubtitle(int textResId, int[] actionIds) {
        Spannable value = new SpannableString(getString(textResId));
        for (int actionId: actionIds) {
            // Finds the action's label in the text by case-insensitive search, taking the first
            // match only. For example, a 12-character label at index 10 gives a span from 10 to
            // 22.
            int start = value.toString().toLowerCase().indexOf(getString(actionId).toLowerCase());
            int end = start + getString(actionId).length();

            ClickableSpan clickableSpan = new ClickableSpan() {
                public void onClick(View view) {
                    // The captured resource id decides which screen the link opens.
                    if (actionId == R.string.reports_workflow) {
                        Intent intent = new Intent(getActivity(), PSReportsWorkflowActivity.class);
                        PSReportsFragment.this.startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);

                    } else if (actionId == R.string.report_rules) {
                        Intent intent = new Intent(getActivity(), PSPeriodicReportsListActivity.class);
                        PSReportsFragment.this.startActivity(intent);
                    } else if (actionId == R.string.reports_create) {
                        createReport();
                    }
                }

                public void updateDrawState(TextPaint textPaint) {
                    textPaint.setColor(ThemeUtils.resolveThemeColor(getActivity(), R.attr.colorPrimary));
                    textPaint.setUnderlineText(true);
                }
            };

            // A label not found in the text gives -1 and gets no link.
            if (start != -1) {
                value.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        placeholderSubtitle.setText(value);
        // Without LinkMovementMethod the spans would draw but not respond to taps.
        placeholderSubtitle.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void fetchReports(PaginationReports existingPage) {
        // A call made while a request runs is dropped. For example, a pull-to-refresh during a
        // next-page load keeps spinning until that load ends, since onReportsFetched stops the
        // spinner.
        if (this.loading)
            return;

        this.loading = true;

        String nextAddr = null;
        // A null address asks the server for the first page; otherwise the cached next link is
        // used.
        if (existingPage != null && existingPage.getNext() != null) {
            nextAddr = existingPage.getNext();
        }

        // Remembered so that a response for a tab that is no longer selected is ignored
        Integer chachedTab = this.selectedTab;

        // The loader may already be unbound when this runs.
        if (loader != null)
            loader.setVisibility(View.VISIBLE);
        // The request carries team, user and tab; the callback receives the page it continues so
        // that the result can be merged correctly.
        Report.fetchReportsCall(getActivity(), nextAddr, this.teamId, this.userId, this.selectedTab,
                (response, error, initialPageSize, reportIds) -> onReportsFetched(
                        chachedTab,
                        existingPage,
                        response,
                        error,
                        initialPageSize,
                        reportIds));
    }

    /**
     * Loader, loading flag, refresh spinner and tab bar reset on every outcome. A first page
     * replaces the list; later pages are added to it.
     */
    private void onReportsFetched(
            Integer chachedTab, PaginationReports page, JSONObject response, VolleyError error, String initialPageSize, ArrayList<Integer> reportIds) {

        if (loader != null)
            loader.setVisibility(View.GONE);
        this.loading = false;

        Realm realm = RealmManager.getThreadRealm();
        mSwipeRefreshLayout.setRefreshing(false);
        navigationTabBar.setClickable(true);
        if (response != null) {
            // A response for a tab that was left meanwhile updates nothing on screen.
            if (chachedTab == this.selectedTab) {
                // A null page means a first-page fetch, so the old items go.
                if (page == null) {
                    reportsAdapter.clear();
                }
                populateReports(realm, reportIds);
            }

        } else {
            // On failure the list stays as it was; only the spinners and the tab bar are reset.
            Timber.tag("psngr.reports").e(error, "ERROR fetchReports: empty json response");
        }

        RealmManager.closeForCurrentThread();
    }

    private void onRefresh() {
        // Refreshes only when PassengerUtils.isTrackingAllowed passes; otherwise the spinner
        // simply stops.
        if (PassengerUtils.isTrackingAllowed(getActivity())) {
            fetchReports(null);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void onAdapterEvent(String adapterEvent) {
        // Only events containing REFRESH_TAG act. They rebuild the list from the cached page ids
        // with no network call.
        if (adapterEvent.contains(ReportsAdapter.REFRESH_TAG)) {
            Realm realm = RealmManager.getThreadRealm();
            PaginationReports page = Report.getPaginationReports(realm, Report.paginationReportsId(getActivity(), this.selectedTab, this.teamId, this.userId));

            if (page != null) {
                ArrayList<Integer> inTeams = new ArrayList<>(page.getReportIds());
                this.reportsAdapter.clear();
                reportsAdapter.updateReports(realm, inTeams);
            }
            RealmManager.closeForCurrentThread();
        }
    }
}
