/*
 * Shows a team's members in a paged, pull-to-refresh list and lets the user act on them through
 * two bottom sheets. The host sets the team id and view mode before the view is created, then
 * setupViews builds the adapter, the sticky layout manager, scroll paging and the dialogs. Each
 * resume, activity result, swipe or finished invite request reloads the first page through
 * loadMembers. Rows report taps as action strings; handleItemAction turns them into
 * selectedMemberId, which the sheet buttons then read. Member and team data are read from the
 * thread's Realm, which is opened and closed around each use.
 */
package nl.syvemex.passenger.fragments;

import nl.syvemex.passenger.utils.ApiRequests;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collectors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSEnterprisePromoActivity;
import nl.syvemex.passenger.activities.PSInviteTeamMemberActivity;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.activities.PSVehicleDriversActivity;
import nl.syvemex.passenger.activities.PSWebViewActivity;
import nl.syvemex.passenger.activities.MainTab;
import nl.syvemex.passenger.activities.LegalPage;
import nl.syvemex.passenger.adapters.TeamMemberAdapter;
import nl.syvemex.passenger.adapters.stickyheader.TopSnappedStickyLayoutManager;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.listeners.EndlessScrollListener;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.teams.Team;
import nl.syvemex.passenger.model.teams.TeamMember;
import nl.syvemex.passenger.model.teams.UserRole;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.ThemeUtils;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.apache.commons.lang3.text.WordUtils;
import org.json.JSONObject;

import timber.log.Timber;

public class PSTeamMembersFragment extends Fragment {

    @BindView(R.id.id_bar2) public LinearLayout navBar;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.back_button_text) TextView backButtonText;

    @BindView(R.id.loader_container) public RelativeLayout loader;
    @BindView(R.id.container) RelativeLayout container;

    @BindView(R.id.action_add) RelativeLayout actionAdd;

    @BindView(R.id.invitation_options_container) LinearLayout invitationOptionsContainer;
    @BindView(R.id.team_member_options_container) LinearLayout teamMemberOptionsContainer;
    @BindView(R.id.invitation_options_subtitle) TextView invitationOptionsSubtitle;
    @BindView(R.id.team_member_title) TextView teamMemberTitle;
    @BindView(R.id.team_member_subtitle) TextView teamMemberSubtitle;
    @BindView(R.id.revoke) TextView deleteInvitationButton;
    @BindView(R.id.resend) TextView approveInvitationButton;
    @BindView(R.id.view_reports) TextView viewReportsButton;
    @BindView(R.id.list) RecyclerView list;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.placeholder_container) ConstraintLayout placeholderContainer;
    @BindView(R.id.placeholder_img) ImageView placeholderImage;
    @BindView(R.id.placeholder_title) TextView placeholderTitle;
    @BindView(R.id.placeholder_subtitle) TextView placeholderSubtitle;

    /**
     * Both sheets are built in setupDialogs and stay null until then; the click handlers dismiss
     * them without a null check, so they rely on setupViews having run.
     */
    private BottomSheetDialog invitationOptionsDialog = null;
    private BottomSheetDialog teamMemberOptionsDialog = null;

    View rootView;

    TeamMemberAdapter adapter;
    public TopSnappedStickyLayoutManager stickyLayoutManager;
    /**
     * Set by the host through setTeamId before the view is created, because setupViews reads the
     * team at once; loadMembers fetches nothing while it is null.
     */
    Integer teamId;
    /**
     * URL of the next page, taken from pagination.next of the last response; null means the next
     * load starts at the first page, and the scroll listener also treats the literal text "null"
     * as no further page.
     */
    String nextPageUrl;
    /**
     * Ids of the rows shown, accumulated across pages and filtered by view mode; the adapter is
     * handed this whole list on every update and on a local refresh.
     */
    ArrayList memberIds = new ArrayList();
    /**
     * Holds pagination.stats.pending_count from the last response that carried it.
     */
    Integer pendingCount = 0;
    /**
     * Member id picked by the last row popup action; the sheet buttons read it, and revoke, delete
     * and resend set it back to null after using it.
     */
    Integer selectedMemberId = null;
    /**
     * Chooses which members are listed and what a member tap does: TEAM opens the options sheet,
     * REPORT hands the user id back to the calling activity, DRIVERS hides pending members. Public
     * so the host can set it before onCreateView, since setupViews reads it there.
     */
    public TeamMemberAdapter.ViewMode viewMode = TeamMemberAdapter.ViewMode.TEAM;

    /**
     * The arguments bundle is empty; team id and view mode reach the fragment through setTeamId
     * and the public viewMode field instead.
     */
    public static PSTeamMembersFragment newInstance() {
        Bundle fragmentArguments = new Bundle();
        PSTeamMembersFragment fragment = new PSTeamMembersFragment();
        fragment.setArguments(fragmentArguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_team_members, container, false);
        // Binding must come before setupViews, which reads the bound views immediately.
        ButterKnife.bind(this, rootView);

        setupViews();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the first page every time the fragment returns to the foreground, with the full
        // loader overlay shown.
        loadMembers(true, loader);
    }

    @Override
    public void onPause() {
        super.onPause();

        PSApplicationClass.getInstance().clearPreferences();
    }

    // region Actions / API calls

    @OnClick(R.id.cancel) public void cancel() {
        // Only hides the invitation sheet; selectedMemberId keeps its value until the next popup
        // action replaces it.
        invitationOptionsDialog.dismiss();
    }

    /**
     * The revoke button is labelled Delete for prepared invitations and Revoke otherwise; both run
     * the same request, and revokeInvitation ignores a null id.
     */
    @OnClick(R.id.revoke) public void revoke() {
        invitationOptionsDialog.dismiss();
        revokeInvitation(selectedMemberId);
        selectedMemberId = null;
    }

    @OnClick(R.id.resend) public void resend() {
        invitationOptionsDialog.dismiss();

        // A prepared invitation is approved through the web subscription flow instead of a resend
        // request; any other status sends the resend request directly.
        if(this.selectedMemberId != null) {
            Realm realm = RealmManager.getThreadRealm();
            TeamMember teamMember = TeamMember.getTeamMemberWithId(realm, this.selectedMemberId);
            if (teamMember.getInvitationSendStatus().contentEquals("prepared")) {
                startSubscriptionFlow(false);
            } else {
                teamMember.resendInviteTeamMember(getActivity(), this.selectedMemberId, teamId, loader, new ResponseCallback() {
                    @Override
                    public void onResponse(JSONObject resultObject, VolleyError error, String requestTag) {
                        if (resultObject != null) {
                            AlertDialogs.showReportSavedDialog(getActivity(), getString(R.string.team_invitation_resent_popup));
                        }
                        // The list is reloaded whether or not the request succeeded, without the
                        // loader overlay.
                        loadMembers(true, null);
                    }
                });
            }

            selectedMemberId = null;

            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * The team id travels as the teamID extra; the new screen slides up over this one.
     */
    @OnClick(R.id.action_add) public void addTeamMember() {
        Intent intent = new Intent(getActivity(), PSInviteTeamMemberActivity.class);
        intent.putExtra("teamID", teamId);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
    }

    @OnClick(R.id.back_button) public void backPressed() {
        getActivity().onBackPressed();
    }

    /**
     * Points the reports fragment at this team, its first tab and the selected member's user id,
     * then switches the host to the Reports tab. A failure while setting these (no selection,
     * missing member, or another host type) is only logged, after which the sheet is still
     * dismissed and the tab switch attempted.
     */
    @OnClick(R.id.view_reports) public void viewReportsButtonClicked() {
        // Filter the reports by team and user, then switch to the Reports tab

        try {
            Realm realm = RealmManager.getThreadRealm();
            PSTimelineFragmentsActivity activity = (PSTimelineFragmentsActivity) getActivity();
            TeamMember teamMember = TeamMember.getTeamMemberWithId(realm, this.selectedMemberId);

            activity.reportsFragment.setTeamId(teamId);
            activity.reportsFragment.setSelectedTab(0);
            activity.reportsFragment.setUserId(teamMember.getUser().getId());

            // Reports fragment load
            if(activity.reportsFragment.isAdded()) {
                // The reports fragment is redrawn directly only when it is already attached to its
                // host.
                activity.reportsFragment.setupViews();
            }
        } catch(Exception e) {
            Timber.tag("psngr.ui").e("ERROR switching to Reports tab");
        } finally {
            RealmManager.closeForCurrentThread();
        }

        teamMemberOptionsDialog.dismiss();
        ((PSTimelineFragmentsActivity) getActivity()).goToFragment(MainTab.REPORTS, true);
    }

    /**
     * Delete in the member sheet sends the same revoke request as for an invitation, then clears
     * the selection.
     */
    @OnClick(R.id.delete) public void deleteButtonClicked() {
        teamMemberOptionsDialog.dismiss();
        revokeInvitation(selectedMemberId);
        selectedMemberId = null;
    }

    @OnClick(R.id.team_member_cancel) public void dismissTeamMemberActionSheet() {
        teamMemberOptionsDialog.dismiss();
    }

    // endregion

    private void refreshMembers() {
        // Swipe-to-refresh handler: loads the first page with only the swipe spinner as progress,
        // because no loader overlay is passed.
        nextPageUrl = null;
        loadMembers(true, null);
    }

    private void onAddMemberClicked(View view) {
        addTeamMember();
    }

    private void onUpgradeClicked(View view) {
        Intent intent = new Intent(getActivity(), PSEnterprisePromoActivity.class);
        // Started through the host activity with request code AppState.requestCode12039, so the
        // result is delivered to the activity's onActivityResult.
        getActivity().startActivityForResult(intent, AppState.requestCode12039);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every returning result, whatever its request or result code, reloads the first page.
        loadMembers(true, null);
    }

    /**
     * isEmptyList true fetches the first page and replaces the rows; false appends the page at
     * nextPageUrl. loader may be null, in which case no overlay is shown.
     */
    private void loadMembers(Boolean isEmptyList, RelativeLayout loader) {
        // Without a team id nothing is fetched and the current rows stay as they are.
        if(teamId != null) {
            if(isEmptyList)
                nextPageUrl = null;
            if(loader != null)
                loader.setVisibility(View.VISIBLE);

            // Requests pages of 20 members, starting from nextPageUrl or from the first page when
            // it is null; everything below runs in the response callback.
            Team.fetchTeamMembers(getActivity(), teamId, nextPageUrl, 20, (resultObject, error, requestTag, teamMemberIds) -> {

                if(loader != null)
                    loader.setVisibility(View.GONE);

                mSwipeRefreshLayout.setRefreshing(false);

                try {
                    // Cleared before parsing so a failed request, or a page without
                    // pagination.next, ends paging; for example a last page with no next key
                    // leaves it null, and onLoadMore then stops fetching.
                    nextPageUrl = null;
                    if (resultObject != null && resultObject.has("pagination")) {
                        JSONObject pdata = resultObject.getJSONObject("pagination");
                        if(pdata.has("next"))
                            nextPageUrl = pdata.getString("next");

                        if(pdata.has("stats")) {
                            JSONObject stats = pdata.getJSONObject("stats");
                            if (stats.has("pending_count"))
                                pendingCount = stats.getInt("pending_count");
                        }
                    }
                } catch (Exception e) {
                    Timber.tag("psngr.user").d(e, "ERROR fetchTeamMembers response");
                }

                // Rows are cleared only once the response arrives, so the old list stays visible
                // while a first-page reload is in flight.
                if(isEmptyList) {
                    memberIds.clear();
                    adapter.clearItems();
                }

                Realm realm = RealmManager.getThreadRealm();

                // TEAM keeps every fetched id and shows the team's reports awaiting review; REPORT
                // keeps only employees; DRIVERS drops members whose status is pending. The last
                // two show no pending report count.
                switch (viewMode) {
                    case TEAM:
                    {
                        memberIds.addAll(teamMemberIds);
                        Team team = Team.getTeamWithId(realm, teamId);
                        adapter.setPendingReportCount(team.reportsToReview());
                        break;
                    }
                    case REPORT:
                    {
                        // Looks up all fetched ids in one Realm query and keeps only the members
                        // that are employees.
                        Iterable<TeamMember> results = (Iterable<TeamMember>) realm.where(TeamMember.class).in("id", (Integer[]) teamMemberIds.toArray(new Integer[teamMemberIds.size()])).findAll();
                        for(TeamMember teamMember : results) {
                            if(teamMember.isEmployee())
                                memberIds.add(teamMember.getId());
                        }
                        adapter.setPendingReportCount(0);
                        break;
                    }
                    case DRIVERS:
                        // Each id is looked up in Realm; for example fetched ids 4 and 7, with 7
                        // pending, add only 4.
                        memberIds.addAll((Collection) teamMemberIds.stream().filter(memberId -> !TeamMember.getTeamMemberWithId(realm, (Integer) memberId).getStatus().equals("pending")).collect(Collectors.toList()));
                        adapter.setPendingReportCount(0);
                        break;
                }

                // The adapter receives the whole accumulated list, earlier pages included, and the
                // placeholder is re-evaluated against the new row count.
                adapter.updateItems(memberIds);
                updatePlaceholder();

                RealmManager.closeForCurrentThread();
            });
        }
    }

    /**
     * Sends the revoke request through the member's Realm object and, when its callback fires,
     * reloads the first page with the loader overlay; a null id returns without a request.
     */
    private void revokeInvitation(Integer teamMemberId) {
        if(teamMemberId == null)
            return;

        Realm realm = RealmManager.getThreadRealm();
        TeamMember teamMember = TeamMember.getTeamMemberWithId(realm, teamMemberId);

        teamMember.revokeInviteTeamMember(getActivity(), teamMemberId, teamId, loader, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject resultObject, VolleyError error, String requestTag) {
                loadMembers(true, loader);
            }
        });

        RealmManager.closeForCurrentThread();
    }

    /**
     * Requires teamId and viewMode to be set already: the team's name is read here, and the
     * adapter is created with both values.
     */
    private void setupViews() {
        Realm realm = RealmManager.getThreadRealm();

        // Inside PSVehicleDriversActivity the fragment's own navigation bar is hidden.
        if (getActivity() instanceof PSVehicleDriversActivity) {
            navBar.setVisibility(View.GONE);
        }

        if(getActivity() == null) {
            Timber.tag("psngr.ui").e("ERROR PSTeamMembersFragment: getActivity() is null!");
            // Setup stops here when there is no activity, before the adapter and dialogs are
            // created.
            return;
        }

        PSUser currentUser = PSUser.current(realm, getActivity());
        // The add button is shown only to a user allowed to invite to this team; otherwise it
        // keeps the visibility the layout gives it.
        if(currentUser != null && currentUser.canInviteMembers(this.teamId)) {
            actionAdd.setVisibility(View.VISIBLE);
        }

        // DRIVERS mode leaves the back button text as the layout defines it.
        switch (this.viewMode) {
            case TEAM:
                backButtonText.setText(WordUtils.capitalize(getString(R.string.teams)));
                break;
            case REPORT:
                backButtonText.setText(WordUtils.capitalize(getString(R.string.report)));
                break;
        }

        Team team = Team.getTeamWithId(realm, teamId);
        title.setText(team.getName());

        // Row actions arrive as strings and are all routed to handleItemAction.
        adapter = new TeamMemberAdapter(getActivity(), loader, (actionType) -> {
            handleItemAction(actionType);
        });
        adapter.setReportFilterId(this.teamId);
        adapter.setMode(this.viewMode);

        stickyLayoutManager = new TopSnappedStickyLayoutManager(getActivity(), adapter);
        stickyLayoutManager.elevateHeaders(true);
        list.setLayoutManager(stickyLayoutManager);
        list.setItemAnimator(new DefaultItemAnimator());
        list.setAdapter(adapter);

        // The cast relies on the sticky layout manager set above being a LinearLayoutManager.
        final EndlessScrollListener endlessScrollListener = new EndlessScrollListener((LinearLayoutManager) list.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                // Loads the next page only when the last response named one; the literal text
                // "null" also counts as no page.
                if (nextPageUrl != null && !nextPageUrl.contentEquals("null"))
                    loadMembers(false, loader);
            }
        };

        try {
            // A plain scroll listener forwards each onScrolled call to the endless listener; a
            // failure while adding it is only logged.
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    endlessScrollListener.onScrolled(recyclerView, dx, dy);
                }
            });
        } catch(Exception e) {
            Timber.tag("psngr.user").d(e, "ERROR addOnScrollListener");
        }

        mSwipeRefreshLayout.setColorSchemeResources(R.color.green, R.color.green, R.color.green);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(ThemeUtils.resolveThemeColor(getActivity(), R.attr.colorDialog));
        mSwipeRefreshLayout.setOnRefreshListener(() -> refreshMembers());

        // Dialogs are built after binding because they take over the bound option containers.
        setupDialogs();
        updatePlaceholder();

        RealmManager.closeForCurrentThread();
    }

    public void setTeamId(Integer id) {
        this.teamId = id;
    }

    /**
     * Moves each options container out of the fragment layout into its own bottom sheet, since a
     * view can have only one parent. The bound fields still point at the same views, so the button
     * bindings keep working inside the sheets.
     */
    private void setupDialogs() {
        invitationOptionsDialog = new BottomSheetDialog(getActivity(), R.style.SheetDialog);
        if (invitationOptionsContainer.getParent() != null) {
            ((ViewGroup) invitationOptionsContainer.getParent()).removeView(invitationOptionsContainer);
        }

        invitationOptionsDialog.setContentView(invitationOptionsContainer);
        // Each sheet starts hidden; handleItemAction shows it on a row tap.
        invitationOptionsDialog.dismiss();

        teamMemberOptionsDialog = new BottomSheetDialog(getActivity(), R.style.SheetDialog);
        if (teamMemberOptionsContainer.getParent() != null) {
            ((ViewGroup) teamMemberOptionsContainer.getParent()).removeView(teamMemberOptionsContainer);
        }

        teamMemberOptionsDialog.setContentView(teamMemberOptionsContainer);
        teamMemberOptionsDialog.dismiss();
    }

    private String getLocalizedRoleName(UserRole userRole) {
        return userRole.getRole().getLocalizedName(getActivity());
    }

    /**
     * Hides the placeholder, then shows it only in REPORT mode: an enterprise user with no rows
     * gets the empty-team text with an invite link if allowed, a non-enterprise user with fewer
     * than two rows gets the upgrade link. For example, one row shows the upgrade text to a
     * non-enterprise user and nothing to an enterprise one.
     */
    public void updatePlaceholder() {
        placeholderContainer.setVisibility(View.GONE);
        placeholderImage.setColorFilter(ThemeUtils.resolveThemeColor(getContext(), R.attr.colorGrayLight));

        switch (viewMode) {
            case REPORT:
            {
                Realm realm = RealmManager.getThreadRealm();
                PSUser currentUser = PSUser.current(realm, getContext());

                if(adapter.getItemCount() == 0 && currentUser != null && currentUser.isEnterprise()) {
                    placeholderContainer.setVisibility(View.VISIBLE);
                    placeholderTitle.setText(R.string.team_employees_empty_title);

                    if(currentUser.canInviteMembers(this.teamId)) {
                        placeholderSubtitle.setText(R.string.team_employees_empty_subtitle);
                        placeholderSubtitle.setTextColor(getActivity().getColor(R.color.green));
                        placeholderSubtitle.setOnClickListener(this::onAddMemberClicked);
                    } else {
                        placeholderSubtitle.setText("");
                    }
                } else if(adapter.getItemCount() < 2 && currentUser != null && !currentUser.isEnterprise()) {
                    placeholderContainer.setVisibility(View.VISIBLE);
                    placeholderTitle.setText(R.string.add_employees_upgrade_popup_title);
                    placeholderSubtitle.setText(R.string.team_employees_upgrade_subtitle);
                    placeholderSubtitle.setTextColor(getActivity().getColor(R.color.green));
                    placeholderSubtitle.setOnClickListener(this::onUpgradeClicked);
                }

                RealmManager.closeForCurrentThread();
                break;
            }
        }
    }

    // region Event handlers
    private void handleItemAction(String action) {
        if(action.contains(TeamMemberAdapter.ACTION_REFRESH)) {
            // Redraws the current ids without a network request.
            adapter.clearItems();
            adapter.updateItems(this.memberIds);
            updatePlaceholder();
            return;
        }

        if(action.contains(TeamMemberAdapter.ACTION_GO_TO_REPORTS)) {
            ((PSTimelineFragmentsActivity) getActivity()).profile();
            return;
        }

        if(action.contains(TeamMemberAdapter.ACTION_POPUP_INVITATION)) {
            try {
                if(viewMode == TeamMemberAdapter.ViewMode.TEAM) {
                    // Stripping the prefix leaves the adapter position; for example the prefix
                    // followed by 3 gives position 3, whose item is the member id.
                    String id = action.replace(TeamMemberAdapter.ACTION_POPUP_INVITATION, "");
                    selectedMemberId = (Integer) adapter.getItem(Integer.valueOf(id));

                    TeamMember teamMember = TeamMember.getTeamMemberWithId(RealmManager.getThreadRealm(), selectedMemberId);
                    // A prepared invitation gets the subtitle with Delete and Approve and send;
                    // any other invitation gets Revoke and Resend without the subtitle.
                    if (teamMember.getInvitationSendStatus().contentEquals("prepared")) {
                        invitationOptionsSubtitle.setVisibility(View.VISIBLE);
                        deleteInvitationButton.setText(R.string.delete);
                        approveInvitationButton.setText(R.string.team_invitation_approve_and_send);
                    } else {
                        deleteInvitationButton.setText(R.string.team_invitation_revoke);
                        approveInvitationButton.setText(R.string.resend);

                        invitationOptionsSubtitle.setVisibility(View.GONE);
                    }

                    invitationOptionsDialog.show();
                    RealmManager.closeForCurrentThread();
                }
            } catch (Exception e) {
                Timber.tag("psngr.ui").d(e, "ERROR invitation popup");
            }
            return;
        }

        if(action.contains(TeamMemberAdapter.ACTION_POPUP_MEMBER)) {
            try {
                String id = action.replace(TeamMemberAdapter.ACTION_POPUP_MEMBER, "");
                // Same prefix stripping as the invitation popup, giving the adapter position of
                // the tapped member.
                this.selectedMemberId = (Integer) adapter.getItem(Integer.parseInt(id));

                TeamMember teamMember = TeamMember.getTeamMemberWithId(RealmManager.getThreadRealm(), this.selectedMemberId);

                switch (viewMode) {
                    case TEAM:
                    {
                        teamMemberTitle.setText(teamMember.getUser().getFullName());

                        // Role names are localized, so the View reports check below compares
                        // against the localized employee role string and shows the button only for
                        // employees.
                        ArrayList rolesList = new ArrayList(teamMember.getUser_roles().stream().map(role -> getLocalizedRoleName(role)).collect(Collectors.toList()));
                        teamMemberSubtitle.setText(TextUtils.join(" ", rolesList));

                        viewReportsButton.setVisibility(rolesList.contains(PSTeamMembersFragment.this.getActivity().getString(R.string.user_role_employee)) ? View.VISIBLE : View.GONE);

                        teamMemberOptionsDialog.show();
                        break;
                    }
                    case REPORT:
                    {
                        // REPORT mode acts as a picker: it returns the member's user id as the
                        // userId extra with RESULT_OK and finishes the host activity.
                        Intent intent = new Intent();
                        intent.putExtra("userId", teamMember.getUser().getId());
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                        break;
                    }
                }

                RealmManager.closeForCurrentThread();
            } catch(Exception e) {
                Timber.tag("psngr.user").d(e, "ERROR handling team member selection");
                return;
            }
        }
    }
    // endregion

    // region Subscription Helpers
    public void startSubscriptionFlow(boolean shouldCancelRequest) {
        FragmentActivity activity = getActivity();
        if (shouldCancelRequest) {
            PSApplicationClass.getInstance().currentActivity = activity;
        }

        String auth = PSApplicationClass.getInstance().preferencesManager.getAuthenticationToken(activity);
        String url = ApiRequests.webHost + "/dashboard/billing/pay?action=approve&app=1&key=" + Uri.encode(PassengerUtils.encodeBase64Utf8(auth));
        Intent subInt = new Intent(activity, PSWebViewActivity.class);
        subInt.putExtra("type", LegalPage.SUBSCRIPTION.getValue());
        subInt.putExtra("url", url);
        activity.startActivity(subInt);
    }
    // endregion
}
