/*
 * Shows the current user's company teams in a paged list. The list is first filled from Team
 * records already stored in Realm, then from network pages fetched through UserTeam.fetchTeams.
 * onCreateView binds the views and calls setUpTeamList, which builds the TeamsAdapter, sets up the
 * header for the hosting activity and starts a replacing fetch; reaching the end of the list
 * fetches the page named by nextPageUrl, and pulling down starts over. teamIds mirrors every id
 * handed to the adapter so the list can be rebuilt locally. When hosted by
 * PSTimelineFragmentsActivity, each response and each resume asks that activity to reload the
 * user, and the placeholder under the list opens support chat or subscription management.
 */
package nl.syvemex.passenger.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import io.smooch.ui.ConversationActivity;

import java.util.ArrayList;
import java.util.stream.Collectors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.activities.PSVehicleDriversActivity;
import nl.syvemex.passenger.adapters.ReportsAdapter;
import nl.syvemex.passenger.adapters.TeamsAdapter;
import nl.syvemex.passenger.adapters.stickyheader.TopSnappedStickyLayoutManager;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.interfaces.VehiclesResponseListener;
import nl.syvemex.passenger.listeners.EndlessScrollListener;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.teams.CompanyStats;
import nl.syvemex.passenger.model.teams.Team;
import nl.syvemex.passenger.model.teams.UserTeam;
import nl.syvemex.passenger.ui.LetterSpacingTextView;
import nl.syvemex.passenger.utils.JsonUtil;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ThemeUtils;

import org.json.JSONObject;

public class PSTeamsFragment extends Fragment {

    @BindView(R.id.company_logo)
    ImageView companyLogo;

    @BindView(R.id.list)
    RecyclerView list;

    @BindView(R.id.loader_container)
    public RelativeLayout loader;

    @BindView(R.id.placeholder)
    LinearLayout placeholder;

    @BindView(R.id.placeholderSubtitle)
    TextView placeholderSubtitle;

    @BindView(R.id.placeholderTitle)
    TextView placeholderTitle;

    @BindView(R.id.back_button_text_container)
    RelativeLayout backButtonContainer;

    @BindView(R.id.title_textview)
    LetterSpacingTextView title;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Created in setUpTeamList; fetchTeams and the scroll listener both assume it already exists.
     */
    TeamsAdapter teamsAdapter;
    public TopSnappedStickyLayoutManager layoutManager;
    /**
     * Link to the next page from the last response's pagination object; null means no further
     * page, and both full refresh paths clear it before fetching.
     */
    String nextPageUrl;
    /**
     * Last stats parsed from a response; it is never reset, so a page without stats keeps the
     * previous employee count.
     */
    CompanyStats companyStats;
    /**
     * Ids in the same order they were appended to the adapter, used to rebuild the list when the
     * adapter reports a refresh.
     */
    ArrayList teamIds = new ArrayList();

    View rootView;

    /**
     * Requests one page of teams for the user's company, starting at nextPageUrl when set; refresh
     * TRUE replaces the list contents, FALSE appends. loaderView is passed to the request, and the
     * pull-to-refresh path passes null so only the swipe spinner shows.
     */
    private void fetchTeams(Boolean refresh, RelativeLayout loaderView) {
        Realm realm = RealmManager.getThreadRealm();

        PSUser user = PSUser.current(realm, getContext());
        // Without a company there is nothing to request, so the swipe spinner is stopped and the
        // thread Realm released before returning.
        if (user.getCompany() == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            RealmManager.closeForCurrentThread();
            return;
        }
        UserTeam.fetchTeams(getActivity(), loaderView, nextPageUrl, user.getCompany().getId(), new VehiclesResponseListener() {
            @Override
            public void onVehiclesResponse(JSONObject responseJson, VolleyError e, String errorMessage, ArrayList idList) {
                Log.i("reports", "Teams response: " + responseJson.toString());
                mSwipeRefreshLayout.setRefreshing(false);
                try {
                    // Cleared before parsing so a response without a next link ends paging instead
                    // of requesting the same page again.
                    nextPageUrl = null;
                    if (responseJson.has("pagination")) {
                        JSONObject paginationObject = responseJson.getJSONObject("pagination");
                        if (paginationObject.has("next")) {
                            nextPageUrl = paginationObject.getString("next");
                        }

                        if (paginationObject.has("stats")) {
                            JSONObject statsObject = paginationObject.getJSONObject("stats");
                            companyStats = (CompanyStats) JsonUtil.parseJson(statsObject.toString(), CompanyStats.class);
                        }
                    }
                } catch (Exception e2) {
                    Log.e("", "error trying to get pagination: " + e2.getMessage());
                }

                // On refresh the old ids are dropped only once the response arrives, so the
                // previous rows stay visible until replacements are ready.
                if (refresh) {
                    teamIds.clear();
                    teamsAdapter.clearItems();
                }

                if (companyStats != null) teamsAdapter.setEmployeeCount(companyStats.getEmployee_count());

                // teamIds and the adapter receive the same ids in the same call, keeping the
                // mirror used by the refresh callback in step.
                teamIds.addAll(idList);
                teamsAdapter.appendItems(idList, refresh);

                // Only the timeline host is notified and gets the placeholder logic; in other
                // hosts the placeholder keeps whatever state setUpTeamList gave it.
                if (getActivity() instanceof PSTimelineFragmentsActivity) {
                    ((PSTimelineFragmentsActivity) getActivity()).onAction();

                    Realm realm = RealmManager.getThreadRealm();
                    PSUser user = PSUser.current(realm, getContext());


                    updateTimeline(realm);

                    // With more than three adapter items the placeholder is hidden; with three or
                    // fewer, enterprise users see the expand prompt with a contact-support line,
                    // and other users see the upgrade prompt with pricing.
                    if (teamsAdapter.getItemCount() > 3) {
                        placeholder.setVisibility(View.GONE);
                    } else {

                        if (user.isEnterprise()) {
                            placeholderTitle.setText(getString(R.string.team_expand_prompt));
                            placeholderSubtitle.setText(getString(R.string.contact_support));
                        } else {
                            placeholderTitle.setText(getString(R.string.upgrade_enterprise));
                            placeholderSubtitle.setText(getString(R.string.pricing_and_packages));
                        }
                        placeholder.setVisibility(View.VISIBLE);
                    }

                    RealmManager.closeForCurrentThread();
                }
            }
        });
        // Releases the Realm taken at the start of this method; the response callback acquires its
        // own when it runs.
        RealmManager.closeForCurrentThread();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * Uses an empty arguments bundle because the fragment reads everything it needs from the
     * current user.
     */
    public static PSTeamsFragment newInstance() {
        Bundle args = new Bundle();
        PSTeamsFragment fragment = new PSTeamsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_team_list, container, false);

        ButterKnife.bind(this, view);

        rootView = view;

        setUpTeamList();

        return view;
    }

    /**
     * Runs from onCreateView after binding, so rootView and the bound views are set. It ends by
     * loading stored teams and then starting a replacing fetch.
     */
    private void setUpTeamList() {
        PassengerUtils.storeScreenMetrics(getActivity());
        Realm realm = RealmManager.getThreadRealm();
        PSUser user = PSUser.current(realm, getContext());
        teamsAdapter = new TeamsAdapter(getActivity(), loader, new StringSelectionListener() {
            @Override
            public void onStringSelected(String notification) {
                // A notification containing the refresh tag rebuilds the rows from the ids already
                // collected instead of going back to the network.
                if (notification.contains(ReportsAdapter.REFRESH_TAG)) {
                    teamsAdapter.clearItems();
                    teamsAdapter.appendItems(teamIds, true);
                }
            }
        });
        // In the drivers screen the logo, id bar and placeholder are hidden and the adapter runs
        // in DRIVERS mode. Elsewhere the adapter runs in BROWSE mode and the company logo is
        // shown, with a bundled icon if the load fails.
        if (getActivity() instanceof PSVehicleDriversActivity) {
            rootView.findViewById(R.id.company_logo_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.id_bar).setVisibility(View.GONE);
            placeholder.setVisibility(View.GONE);
            teamsAdapter.mode = TeamsAdapter.Mode.DRIVERS;
        } else {
            if (user.getCompany() != null && user.getCompany().getLogo() != null) {
                Picasso.with(getActivity()).load(user.getCompany().getLogo()).error(R.drawable.icon_logo_circle).into(companyLogo);
                companyLogo.setVisibility(View.VISIBLE);
            } else {
                companyLogo.setVisibility(View.GONE);
            }
            teamsAdapter.mode = TeamsAdapter.Mode.BROWSE;
        }

        checkSettingsFragmentOnStack();

        if (user.getCompany() != null) {
            title.setText(user.getCompany().getName());
        } else {
            title.setText(getString(R.string.teams).toUpperCase());
        }

        // The sticky-header layout manager takes the adapter so it can find which rows act as
        // headers.
        layoutManager = new TopSnappedStickyLayoutManager(getActivity(), teamsAdapter);
        layoutManager.elevateHeaders(true);
        list.setLayoutManager(layoutManager);
        list.setItemAnimator(new DefaultItemAnimator());
        list.setAdapter(teamsAdapter);

        Typeface source_sans_pro_semibold = ResourcesCompat.getFont(getActivity(), R.font.source_sans_pro_semibold);
        Typeface source_sans_pro_regular = ResourcesCompat.getFont(getActivity(), R.font.source_sans_pro_regular);

        rootView.findViewById(R.id.back_button).setVisibility(View.GONE);

        placeholderTitle.setTypeface(source_sans_pro_regular);
        placeholderSubtitle.setTypeface(source_sans_pro_semibold);

        // The cast requires the layout manager set above to be a LinearLayoutManager.
        EndlessScrollListener scrollListener = new EndlessScrollListener((LinearLayoutManager) list.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                // The next link can arrive as the literal text "null" instead of being absent, so
                // both mean the last page was reached.
                if (nextPageUrl != null && !nextPageUrl.contentEquals("null")) {
                    fetchTeams(Boolean.FALSE, loader);
                }
            }
        };

        try {
            list.setOnScrollListener(scrollListener);
        } catch (Exception e) {
            Log.e("", "error trying to set endless scroll listener");
        }

        mSwipeRefreshLayout.setColorSchemeResources(R.color.green, R.color.green, R.color.green);

        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.colorDialog));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only fetches when tracking is allowed; otherwise the spinner is simply
                // stopped.
                if (PassengerUtils.isTrackingAllowed(getActivity())) {
                    nextPageUrl = null;
                    fetchTeams(Boolean.TRUE, null);
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // Stored teams are shown immediately; for example, 5 stored teams give 5 rows before the
        // network reply, and the replacing fetch below then swaps them out.
        RealmResults<Team> teams = realm.where(Team.class).findAll();
        if (teams != null && teams.size() > 0) {
            teamIds = new ArrayList<>(teams.stream().map(team -> team.getId()).collect(Collectors.toList()));
            teamsAdapter.appendItems(teamIds, true);
        }

        // Cleared so the first fetch always starts at the first page.
        nextPageUrl = null;
        fetchTeams(Boolean.TRUE, loader);
    }

    /**
     * Shows the back button only when some back-stack entry is named PSSettingsFragment; the loop
     * breaks at the first match so later entries cannot turn the flag off again.
     */
    private void checkSettingsFragmentOnStack() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Boolean backButtonVisible = Boolean.FALSE;
        for (int entry = 0; entry < fm.getBackStackEntryCount(); entry++) {
            backButtonVisible = Boolean.valueOf(fm.getBackStackEntryAt(entry).getName().equals("PSSettingsFragment"));
            if (backButtonVisible.booleanValue()) {
                break;
            }
        }
        setBackButtonVisible(backButtonVisible);
    }

    /**
     * The null checks cover calls made while the views are not bound.
     */
    public void setBackButtonVisible(Boolean visible) {
        if (visible.booleanValue()) {
            RelativeLayout relativeLayout = backButtonContainer;
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        if (backButtonContainer != null) {
            backButtonContainer.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.back_button_text_container})
    public void backPressed() {
        getActivity().onBackPressed();
    }

    /**
     * Asks the timeline activity to reload the user. Locations are requested only when its
     * teamsOpened flag is false and this fragment is both added and visible. Callers must make
     * sure the host is a PSTimelineFragmentsActivity, because both casts depend on it.
     */
    private void updateTimeline(Realm rl) {
            boolean isActivityVisible = this.isVisible() && this.isAdded();
            boolean requestLocations = !((PSTimelineFragmentsActivity) this.getActivity()).teamsOpened ? isActivityVisible : false;
        ((PSTimelineFragmentsActivity) getActivity()).loadUserAndApply(rl, requestLocations);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Each return to this screen refreshes the timeline host, using a thread Realm that is
     * released straight after.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof PSTimelineFragmentsActivity) {
            updateTimeline(RealmManager.getThreadRealm());
            RealmManager.closeForCurrentThread();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Application-wide preferences are cleared every time this screen pauses.
        PSApplicationClass.getInstance().clearPreferences();
    }


    /**
     * Handles taps on the placeholder: enterprise users get the in-app conversation screen after
     * its SDK is initialised, and other users are sent to subscription management.
     */
    @OnClick({R.id.placeholder})
    public void startSmooch() {

        Realm rl = RealmManager.getThreadRealm();
        PSUser user = PSUser.current(rl, getActivity());

        if (user.isEnterprise()) {
            PSApplicationClass.getInstance().initSmooch();
            ConversationActivity.builder().show(getActivity());
        } else {
            PassengerUtils.openManageSubscription(getActivity(), false);
        }

        RealmManager.closeForCurrentThread();

    }
}
