/*
 * Shows a paged, sticky-header list of team ids for the current user, first from the Realm cache
 * and then from the network. onCreate binds the views and runs setupViews, which reads the
 * optional "id" and "scenario" extras, builds the TeamsAdapter and list, and shows the cached
 * teams; each onResume then refetches from the first page through loadTeams. The fields teams and
 * nextPageUrl are shared by loadTeams' response callback, the endless-scroll listener and the
 * swipe-refresh listener: the callback rewrites both, and the listeners read nextPageUrl to decide
 * whether, and from where, to load. After each response a placeholder prompt is shown when the
 * adapter holds five or fewer items.
 */
package nl.syvemex.passenger.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Optional;
import java.util.stream.Collectors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.ReportsAdapter;
import nl.syvemex.passenger.adapters.TeamsAdapter;
import nl.syvemex.passenger.adapters.stickyheader.TopSnappedStickyLayoutManager;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.interfaces.VehiclesResponseListener;
import nl.syvemex.passenger.listeners.EndlessScrollListener;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.settings.Setting;
import nl.syvemex.passenger.model.teams.Team;
import nl.syvemex.passenger.model.teams.UserTeam;
import nl.syvemex.passenger.ui.LetterSpacingTextView;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ThemeUtils;

import org.json.JSONObject;

public class PSTeamsListActivity extends PermissionActivity {

    /**
     * Holds the list rows; it is created in setupViews, so onResume relies on onCreate having run
     * first.
     */
    TeamsAdapter teamsAdapter;

    /**
     * Raw list of team ids that mirrors what the adapter was last given. The adapter's refresh
     * event rebuilds the rows from it, and a loadTeams call with overwrite true clears it before
     * adding the new page.
     */
    ArrayList teams = new ArrayList();

    public TopSnappedStickyLayoutManager stickyLayoutManager;

    @BindView(R.id.title_textview) LetterSpacingTextView title;
    @BindView(R.id.loader_container) RelativeLayout loader;
    @BindView(R.id.container) RelativeLayout container;
    @BindView(R.id.back_button) RelativeLayout backButton;
    @BindView(R.id.list) RecyclerView list;
    @BindView(R.id.company_logo) ImageView companyLogo;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.placeholder) LinearLayout placeholder;
    @BindView(R.id.placeholderTitle) TextView placeholderTitle;
    @BindView(R.id.placeholderSubtitle) TextView placeholderSubtitle;

    /**
     * Optional team filter taken from the "id" extra and passed to UserTeam.fetchTeams; it stays
     * null when the extra is absent.
     */
    Integer teamId;
    /**
     * Link to the next page from the last response's pagination. Null means start at the first
     * page, or that no page follows; the literal string "null" is treated the same way.
     */
    String nextPageUrl;

    /* Lifecycle */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_list);
        ButterKnife.bind(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // setupViews must follow ButterKnife.bind, because it uses the bound views.
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The full-screen loader is used only when the adapter is empty. A cached list stays
        // visible while the fetch replaces it (overwrite true), starting from the first page.
        RelativeLayout loaderToUse = teamsAdapter.getItemCount() > 0 ? null : this.loader;
        nextPageUrl = null;
        loadTeams(true, loaderToUse);

        PSApplicationClass.getInstance().currentActivity = null;
    }

    @OnClick(R.id.back_button) public void backPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the slide transition replaces the default exit animation on
        // every path that finishes this screen, including the back button.
        overridePendingTransition(R.anim.slide_up_out, R.anim.slide_down_in);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backPressed();
    }

    /* Implementation */

    private void setupTitle() {
        title.setText(getString(R.string.teams).toUpperCase());
        title.setLetterSpacing(5f);
    }

    private void setupViews() {
        setupTitle();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 for a missing key, so the containsKey check keeps teamId null
            // rather than 0 when no id was passed.
            if (extras.containsKey("id")) {
                int value = extras.getInt("id");
                this.teamId = value;
            }
        }

        // This Realm instance serves the user and team queries below and is closed at the end of
        // setupViews.
        Realm realm = RealmManager.getThreadRealm();

        this.teamsAdapter = new TeamsAdapter(this, loader, new StringSelectionListener() {
            @Override
            public void onStringSelected(String event) {
                // Any event string containing ReportsAdapter.REFRESH_TAG rebuilds the rows from
                // the locally held teams list, without a network request.
                if (event.contains(ReportsAdapter.REFRESH_TAG)) {
                    teamsAdapter.clearItems();
                    teamsAdapter.appendItems(teams, true);
                }
            }
        });
        container.setPadding(0,0,0,0);
        // REPORTS is the default. A "scenario" extra replaces it with the Mode whose ordinal
        // equals that value, so scenario 1 picks the second declared Mode, while a value with no
        // matching ordinal, such as -1, keeps REPORTS. Reordering the Mode constants changes which
        // mode each scenario selects.
        this.teamsAdapter.mode = TeamsAdapter.Mode.REPORTS;
        if (extras != null && extras.containsKey("scenario")) {
            Integer scenario = extras.getInt("scenario");
            Optional<TeamsAdapter.Mode> modeOptional = Arrays.stream(TeamsAdapter.Mode.values()).filter(mode -> mode.ordinal() == scenario.intValue()).findFirst();
            if (modeOptional.isPresent()) {
                this.teamsAdapter.mode = modeOptional.get();
            }
        }

        // The layout manager receives the adapter, and it is created only after the adapter's mode
        // has been settled.
        this.stickyLayoutManager = new TopSnappedStickyLayoutManager(getApplicationContext(), this.teamsAdapter);
        this.stickyLayoutManager.elevateHeaders(true);

        this.list.setLayoutManager(this.stickyLayoutManager);
        this.list.setItemAnimator(new DefaultItemAnimator());
        this.list.setAdapter(this.teamsAdapter);

        // The cast requires TopSnappedStickyLayoutManager to be a LinearLayoutManager; otherwise
        // it throws here.
        EndlessScrollListener scrollListener = new EndlessScrollListener(((LinearLayoutManager) this.list.getLayoutManager())) {
            @Override
            public void onLoadMore() {
                // Further pages load only while a real next link exists. They are appended
                // (overwrite false) and show the loader.
                if (nextPageUrl != null && !nextPageUrl.contentEquals("null")) {
                    startTeamsLoad(PSTeamsListActivity.this, false, loader);
                }
            }
        };
        // If setting the listener fails, the error is only logged, and the list works without
        // loading more pages.
        try {
            this.list.setOnScrollListener(scrollListener);
        } catch (Exception error) {
            Log.e("", "error trying to set endless scroll listener");
        }
        mSwipeRefreshLayout.setColorSchemeResources(R.color.green, R.color.green, R.color.green);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(ThemeUtils.resolveThemeColor(this, R.attr.colorDialog));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads from the first page with no loader, because the refresh spinner
                // shows progress. The spinner is stopped in loadTeams' callback, or at once here
                // when tracking is not allowed.
                if (PassengerUtils.isTrackingAllowed(PSTeamsListActivity.this)) {
                    nextPageUrl = null;
                    startTeamsLoad(PSTeamsListActivity.this, true, null);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        PSUser psUser = PSUser.current(realm, PSTeamsListActivity.this);
        // The logo is shown only when both the company and its logo are present; otherwise the
        // view is hidden.
        if (psUser.getCompany() != null && psUser.getCompany().getLogo() != null) {
            Picasso.with(this).load(psUser.getCompany().getLogo()).error(2131230839).into(companyLogo);
            companyLogo.setVisibility(View.VISIBLE);

            // With a logo shown, the back button is shifted down by 10 × AppState.density.
            // It is reset to 0 otherwise.
            backButton.setTranslationY(10 * AppState.density);
        } else {
            companyLogo.setVisibility(View.GONE);
            backButton.setTranslationY(0);
        }

        // Cached teams are shown right away as their ids; the fetch started in onResume later
        // replaces them.
        RealmResults<Team> teamRealmQuery = realm.where(Team.class).findAll();
        if (teamRealmQuery != null && teamRealmQuery.size() > 0) {
            teams = new ArrayList(teamRealmQuery.stream().map(team -> team.getId()).collect(Collectors.toList()));
            teamsAdapter.appendItems(teams, true);
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Forwards to loadTeams on the given activity; the anonymous listeners call it with
     * PSTeamsListActivity.this.
     */
    static void startTeamsLoad(PSTeamsListActivity activity, Boolean overwrite, RelativeLayout loader) {
        activity.loadTeams(overwrite, loader);
    }

    /**
     * Requests one page of teams: nextPageUrl picks the page (null for the first) and teamId picks
     * the filter. With overwrite true the response replaces the held list and the rows; with false
     * it is appended. The loader, which may be null, is handed to UserTeam.fetchTeams.
     */
    private void loadTeams(Boolean overwrite, RelativeLayout loader) {
        UserTeam.fetchTeams(this, loader, nextPageUrl, this.teamId, new VehiclesResponseListener() {
            @Override
            public void onVehiclesResponse(JSONObject response, VolleyError error, String message, ArrayList vehicleIds) {
                Log.i("reports", "Teams response: " + response.toString());

                // The refresh spinner is stopped on every response, whether or not it succeeded.
                mSwipeRefreshLayout.setRefreshing(false);

                try {
                    // Cleared before parsing, so a response without pagination, with a "null" next
                    // link, or that fails to parse ends paging, and onLoadMore stops requesting
                    // pages.
                    nextPageUrl = null;

                    if (response.has("pagination")) {
                        JSONObject pagination = response.getJSONObject("pagination");
                        if (pagination.has("next") && !pagination.getString("next").equals("null")) {
                            nextPageUrl = pagination.getString("next");
                        }
                    }
                } catch (Exception e) {
                    Log.e("", "error trying to get pagination: " + e.getMessage());
                }


                // The held list and the adapter are cleared together, so a later refresh event
                // rebuilds exactly the rows on screen.
                if (overwrite) {
                    teams.clear();
                    teamsAdapter.clearItems();
                }
                teams.addAll(vehicleIds);
                teamsAdapter.appendItems(vehicleIds, overwrite);
                Realm realm = RealmManager.getThreadRealm();
                // Runs on every response with the freshly opened Realm; its return value is not
                // used here.
                Setting.isAutoPilotAllowedAndStopIfOutOfSchedule(PSTeamsListActivity.this, realm);
                // The placeholder prompt shows whenever the adapter has five or fewer items: with
                // 3 items it is visible, and with 6 it is hidden. Its text depends on whether the
                // current user is an enterprise user.
                if (teamsAdapter.getItemCount() > 5) {
                    placeholder.setVisibility(View.GONE);
                } else {
                    PSUser psUser = PSUser.current(realm, PSTeamsListActivity.this);
                    if (psUser.isEnterprise()) {
                        placeholderTitle.setText(getString(R.string.team_expand_prompt));
                        placeholderSubtitle.setText(getString(R.string.contact_support));
                    } else {
                        placeholderTitle.setText(getString(R.string.upgrade_enterprise));
                        placeholderSubtitle.setText(getString(R.string.pricing_and_packages));
                    }
                    placeholder.setVisibility(View.VISIBLE);
                }
                // Closes the Realm opened for this callback.
                RealmManager.closeForCurrentThread();
            }
        });
    }

    /* Interaction */
    @OnClick(R.id.placeholder) public void showEnterprisePlans() {
        // Tapping the placeholder opens subscription management, whichever prompt it shows.
        PassengerUtils.openManageSubscription(PSTeamsListActivity.this, true);
    }
}
