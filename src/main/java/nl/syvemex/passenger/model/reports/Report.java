/*
 * Stores an expense report in Realm and also runs the report's own server calls. These calls
 * create, update and delete a report, change its approval status, send per-trip approval changes,
 * and fetch report lists, a single report or a report's trips. Requests go through
 * ApiRequests.sendWithView. The calls that persist write the returned JSON into the current
 * thread's Realm inside executeTransaction and then notify the caller's listener. Paging state for
 * each trips tab lives in paginationTrips, keyed by tab ordinal; addPagination stamps each entry's
 * update time, which latestPagination and isReadyToSubmit later read. Several setters delete the
 * previously linked managed child before linking a new one, and cascadeDelete removes owned
 * children before the report itself.
 */
package nl.syvemex.passenger.model.reports;

import android.content.Context;
import android.view.View;

import com.android.volley.Request;
import com.google.gson.annotations.Expose;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.adapters.tripfilters.TripsTimelineType;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.DriversResponseListener;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.TripsResponseListener;
import nl.syvemex.passenger.model.Owner_data;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.Tag;
import nl.syvemex.passenger.model.teams.Team;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.PSTripsStats;
import nl.syvemex.passenger.model.trip.PaginationTrips;
import nl.syvemex.passenger.utils.ApiRequests;
import nl.syvemex.passenger.utils.JsonUtil;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Report extends RealmObject {

    /**
     * Server id of the report: getReportWithId queries by it, the request paths embed it, and trip
     * paging ids are built from it.
     */
    @Expose
    Integer id;
    /**
     * Approval status code. The no-arg constructor defaults it to 4, getReportTripsUrl and
     * isReadyToSubmit treat only 1 and 4 specially, and createReportJson strips it from outgoing
     * JSON.
     */
    @Expose
    Integer approval_status;
    @Expose
    Long created;
    @Expose
    Long distance;
    @Expose
    ReportExpenses expenses;
    @Expose
    String name;
    @Expose
    String description;
    @Expose
    Long modified;
    @Expose
    Boolean enabled;
    @Expose
    Criteria criteria;
    @Expose
    Owner_data owner;
    @Expose
    Integer owner_id;
    /**
     * Trip count of the report; isEmpty treats null and 0 alike, and fetchReportTrips overwrites
     * it from the All tab's stats.
     */
    @Expose
    Integer trips;
    @Expose
    RealmList<String> frequency;
    @Expose
    Team team;
    @Expose
    RealmList<History> history;
    /**
     * Paging records, one kind per trips tab, matched on the tab's ordinal; addPagination removes
     * any record for the same tab before adding the new one.
     */
    @Expose
    RealmList<PaginationTrips> paginationTrips;
    /**
     * Nullable flag; getAggregate reads null as false.
     */
    @Expose
    Boolean aggregate;

    /**
     * Realm creates objects through this constructor; approval_status defaults to 4 and both lists
     * start empty, so code can add to them before the object is stored.
     */
    public Report() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.frequency = new RealmList<>();
        this.paginationTrips = new RealmList<>();
        this.approval_status = 4;
    }

    /**
     * Builds an unmanaged report from explicit values; team and aggregate stay null, and the
     * passed frequency replaces the empty list made just before it, so a null argument leaves
     * frequency null.
     */
    public Report(Integer id, Integer approval_status, Long created, Long distance, String name, String description,
                  Long modified, Boolean enabled, Criteria criteria, Owner_data owner, Integer owner_id, Integer trips,
                  RealmList<String> frequency, ReportExpenses expenses, RealmList<History> history) {
        this.frequency = new RealmList<>();
        this.paginationTrips = new RealmList<>();
        this.id = id;
        this.approval_status = approval_status;
        this.created = created;
        this.distance = distance;
        this.name = name;
        this.description = description;
        this.modified = modified;
        this.enabled = enabled;
        this.criteria = criteria;
        this.owner = owner;
        this.owner_id = owner_id;
        this.trips = trips;
        this.frequency = frequency;
        this.expenses = expenses;
        this.history = history;
    }

    /**
     * Walks history from the end and cascade-deletes each non-null entry, so removals during
     * deletion do not shift entries still to visit. Both callers check history for null first.
     */
    private void clearHistory() {
        for (int i = history.size() - 1; i >= 0; i--) {
            History hist = history.get(i);
            if (hist != null) {
                hist.cascadeDelete();
            }
        }
    }

    /**
     * Drops every paging record whose tab type equals tabType; Objects.equals also matches a null
     * tabType against records with a null tab type.
     */
    private void iteratorRemote(Integer tabType) {
        paginationTrips.removeIf(paginationTrip -> Objects.equals(tabType, paginationTrip.getTabType()));
    }

    /**
     * Replaces this tab's paging record and stamps it with the current time. For a stored report
     * this must run inside a write transaction, as fetchReportTrips does.
     */
    public void addPagination(PaginationTrips pagination) {
        if (this.paginationTrips == null) {
            this.paginationTrips = new RealmList<>();
        }
        // Removing first keeps one record for each tab added through this method.
        iteratorRemote(pagination.getTabType());
        // Time is stored in whole seconds, e.g. 5432 ms becomes 5; latestPagination compares these
        // stamps.
        pagination.setLastUpdated(System.currentTimeMillis() / 1000);
        this.paginationTrips.add(pagination);
    }


    /**
     * PUTs a new approval status to /teams/{teamId}/reports/{id}, then stores the returned report
     * and user and copies the user's new-report count. The listener is called once: from the catch
     * inside the transaction when storing fails, otherwise after the transaction. On a null
     * response only the progress view is hidden. An exception while building the request calls the
     * listener with null data and the exception message.
     */
    public void changeApprovalStatus(final Context activity, Integer teamId, Integer approvalStatus, View progressView, final ResponseCallback listener) {
        if (progressView != null)
            progressView.setVisibility(View.VISIBLE);
        final String queryPath = ApiRequests.baseUrl() + "/teams/" + teamId + "/reports/" + this.getId();
        try {
            JSONObject paramsReport = new JSONObject();
            // Every status change carries this same fixed comment text.
            paramsReport.put("comment", "from Android");
            paramsReport.put("approval_status", approvalStatus);

            ApiRequests.sendWithView(Request.Method.PUT, queryPath, paramsReport, activity, progressView, true, (response, error, message) -> {
                if (progressView != null)
                    progressView.setVisibility(View.GONE);

                if (response != null) {
                    // The changed-data flag is set before parsing, so it stays set even when the
                    // Realm write below fails.
                    PSApplicationClass.getInstance().preferencesManager.setDataChangedReportsTrips(activity, true);
                    Realm innerRealm = RealmManager.getThreadRealm();
                    // One-element array so the lambda can record that the listener already fired;
                    // a plain local cannot be reassigned inside a lambda.
                    final boolean[] notified = {false};

                    innerRealm.executeTransaction(innerRealm1 -> {
                        // A missing "user" or "report" key, or any other failure here, is caught
                        // below, where the listener is notified with the raw response.
                        try {
                            JSONObject jsonObjectUser = response.getJSONObject("user");

                            innerRealm1.createOrUpdateObjectFromJson(Report.class, response.getJSONObject("report").toString());
                            // The returned managed user is kept so its report stats can be updated
                            // in the same transaction.
                            PSUser user = innerRealm1.createOrUpdateObjectFromJson(PSUser.class, jsonObjectUser.toString());

                            if (jsonObjectUser.has("report_stats")) {
                                JSONObject jsonObjectReportStats = jsonObjectUser.getJSONObject("report_stats");
                                if (jsonObjectReportStats.has("new")) {
                                    int numberOfNewReports = jsonObjectReportStats.getInt("new");

                                    user.getReport_stats().setNewStats(numberOfNewReports);
                                }
                            }
                        } catch (Exception e) {
                            Timber.tag("psngr.reports").d(e, "ERROR changeApprovalStatus response");
                            notified[0] = true;
                            if (listener != null)
                                listener.onResponse(response, error, message);
                        }
                    });
                    // Skips the second call when the catch above already notified the listener.
                    if (listener != null && !notified[0])
                        listener.onResponse(response, error, message);
                }
            });
        } catch (Exception e) {
            Timber.tag("psngr.reports").d(e, "ERROR changeApprovalStatus");
            if (listener != null)
                listener.onResponse(null, null, e.getMessage());
        }
    }

    /**
     * Deletes owner, expenses, history entries and paging records, then the report; team is left
     * in place. Unmanaged reports are ignored. Children go first because a deleted Realm object's
     * links can no longer be read. Needs an open write transaction.
     */
    public void cascadeDelete() {
        if (!isManaged())
            return;

        if (this.owner != null)
            this.owner.deleteFromRealm();

        if (this.expenses != null)
            this.expenses.deleteFromRealm();

        if (this.history != null)
            clearHistory();

        if (this.paginationTrips != null) {
            // Iterates from the end so entries removed from the list during deletion do not shift
            // those still to visit.
            for (int i = paginationTrips.size() - 1; i >= 0; i--) {
                PaginationTrips paginationTrip = paginationTrips.get(i);
                if (paginationTrip != null)
                    paginationTrip.cascadeDelete();
            }
        }

        deleteFromRealm();
    }

    /**
     * POSTs this report to /teams/{id}/reports when a team is set and to /reports otherwise, then
     * stores the returned report. A Realm failure is only logged and the listener still gets the
     * response. A null response only hides the progress view. A failure building the body calls
     * the listener with null data and the message.
     */
    public void createReport(Context activity, View progressView, final ResponseCallback listener) {
        if (progressView != null)
            progressView.setVisibility(View.VISIBLE);

        // Captured before sending so the callback uses the team that was current when the request
        // was made.
        final Integer teamId = getTeam() != null ? getTeam().getId() : null;
        final String queryPath = teamId != null ? ApiRequests.baseUrl() + "/teams/" + getTeam().getId() + "/reports" : ApiRequests.baseUrl() + "/reports";
        try {
            JSONObject jsonObjectReport = createReportJson();
            ApiRequests.sendWithView(Request.Method.POST, queryPath, jsonObjectReport, activity, progressView, true, (jsonObject, error, message) -> {
                if (progressView != null)
                    progressView.setVisibility(View.GONE);

                if (jsonObject != null) {

                    Realm innerRealm = RealmManager.getThreadRealm();
                    innerRealm.executeTransaction(innerRealm1 -> {
                        try {
                            JSONObject jsonObjectReportTransaction = jsonObject.getJSONObject("report");
                            // Replaces the response's team with an object holding only this id
                            // before it is stored.
                            if (teamId != null)
                                assignTeamById(jsonObjectReportTransaction, teamId);
                            innerRealm1.createOrUpdateObjectFromJson(Report.class, jsonObjectReportTransaction);
                        } catch (Exception e) {
                            Timber.tag("psngr.realm").d(e, "ERROR createReport realm");
                        }
                    });

                    // Releases this thread's Realm after the write, before the listener runs.
                    RealmManager.closeForCurrentThread();
                    if (listener != null)
                        listener.onResponse(jsonObject, error, message);
                }
            });

        } catch (Exception e) {
            Timber.tag("psngr.reports").d(e, "ERROR createReport");
            if (listener != null)
                listener.onResponse(null, null, e.getMessage());
        }

    }

    /**
     * Serialises a detached copy of this report into the request body. Criteria tags become a list
     * of names, team becomes {"id": ...}, owner becomes its bare id, and approval_status is
     * removed. Team and owner are cleared on the copy before Gson runs, so they are not serialised
     * as full objects, and are set back before returning.
     */
    private JSONObject createReportJson() throws Exception {
        Report innerReport = this;
        if (this.isManaged()) {
            // copyFromRealm returns an unmanaged copy, so the setters below change no stored data
            // and need no transaction. For an unmanaged report the copy is this object itself.
            innerReport = getRealm().copyFromRealm(this);
        }
        Team team = innerReport.getTeam();
        innerReport.setTeam(null);

        Owner_data owner = innerReport.getOwner();
        // The cast selects the Owner_data overload; a bare null would be ambiguous between the two
        // setOwner methods.
        innerReport.setOwner((Owner_data) null);

        JSONObject jsonObjectReport = new JSONObject(JsonUtil.toJson(innerReport, Report.class));

        // Criteria must be present: getJSONObject throws JSONException otherwise, and both callers
        // catch it.
        JSONObject jsonObjectCriteria = jsonObjectReport.getJSONObject("criteria");
        jsonObjectCriteria.remove("tags");
        // Tags are sent by name only, e.g. tags named "work" and "client" give "tags": ["work",
        // "client"]. When there are no tags the key is left out entirely.
        if (this.getCriteria().getTags() != null) {
            JSONArray jsonArrayTags = new JSONArray();
            for (Tag tag : this.getCriteria().getTags()) {
                jsonArrayTags.put(tag.getName());
            }
            jsonObjectReport.getJSONObject("criteria").put("tags", jsonArrayTags);
        }

        if (team != null) {
            JSONObject jsonObjectTeam = new JSONObject();
            jsonObjectTeam.put("id", team.getId());
            jsonObjectReport.remove("team");
            jsonObjectReport.put("team", jsonObjectTeam);

        }
        if (owner != null)
            jsonObjectReport.put("owner", owner.getId());

        // The status is left out of the body; status changes go through changeApprovalStatus or
        // tripOperations.
        jsonObjectReport.remove("approval_status");

        // Restores the team and owner that were cleared on the copy before serialising.
        innerReport.setTeam(team);
        innerReport.setOwner(owner);
        return jsonObjectReport;
    }

    /**
     * Overwrites the report JSON's team with only the id, e.g. teamId 7 gives "team": {"id": 7}.
     */
    private static void assignTeamById(JSONObject jsonObjectReport, Integer teamId) throws JSONException {
        JSONObject jsonObjectTeam = new JSONObject();
        jsonObjectTeam.put("id", teamId);
        jsonObjectReport.put("team", jsonObjectTeam);
    }

    /**
     * Sends DELETE to one of three paths: the current user's path when the user owns a report
     * without a team, the team's path when a team is set, and the owner's path otherwise. No Realm
     * data is removed here. The listener is invoked directly when PassengerUtils.isValidResponse
     * accepts the response, so it must not be null.
     */
    public void deleteReport(final Context activity, View progressView, final ResponseCallback listener) {
        if (progressView != null)
            progressView.setVisibility(View.VISIBLE);

        final String queryPath;
        // isOwn parses the stored user id with Integer.parseInt, so that id must be numeric.
        if (isOwn(activity) && this.getTeam() == null) {
            queryPath = ApiRequests.baseUrl() + "/users/" +
                    PSApplicationClass.getInstance().preferencesManager.getUserId(activity) +
                    "/reports/" +
                    this.getId();
        } else {
            if (this.getTeam() != null) {
                queryPath = ApiRequests.baseUrl() + "/teams/" +
                        this.getTeam().getId() +
                        "/reports/" +
                        this.getId();
            } else {
                // Reached only when there is no team and the report is not the current user's, so
                // getOwner() must be non-null here.
                queryPath = ApiRequests.baseUrl() + "/users/" +
                        getOwner().getId() +
                        "/reports/" +
                        this.getId();
            }
        }
        ApiRequests.sendWithView(Request.Method.DELETE, queryPath, null, activity, progressView, true, (response, error, message) -> {
            if (progressView != null)
                progressView.setVisibility(View.GONE);

            if (PassengerUtils.isValidResponse(response)) {
                listener.onResponse(response, error, message);
            }
        });

    }

    /**
     * Loads one page of this report's trips for a tab and stores it. A first page first drops the
     * tab's old paging record. With limit other than 1, the page's trips and paging record are
     * stored, and for the All tab the report's count, expenses and distance are too. With limit 1,
     * only the stats of the tab's existing record are refreshed. The listener gets the ids of
     * stored trips and is not called on a null response.
     */
    public void fetchReportTrips(final Context activity, View progressView, String url, final TripsTimelineType tripsTabType, final Integer limit, final boolean isFirstPage, final DriversResponseListener listener) {
        if (progressView != null)
            progressView.setVisibility(View.VISIBLE);

        final String queryPath = getReportTripsUrl(url, tripsTabType, limit);
        // Only the id is carried into the callback; the report is fetched again from that thread's
        // Realm, since this instance may belong to another Realm.
        final Integer reportId = getId();

        ApiRequests.sendWithView(Request.Method.GET, queryPath, null, activity, progressView, true, (jsonObject, error, message) -> {
            final ArrayList<String> addedIds = new ArrayList<>();

            if (progressView != null)
                progressView.setVisibility(View.GONE);
            if (jsonObject != null) {
                Realm innerRealm = RealmManager.getThreadRealm();
                final Report innerReport = getReportWithId(innerRealm, reportId);

                innerRealm.executeTransaction(innerRealm1 -> {
                    try {
                        int innerNumberOfNewTrips = 0;
                        if (isFirstPage)
                            innerReport.invalidatePagination(tripsTabType, innerRealm1);

                        JSONObject paginationTripObject = jsonObject.getJSONObject("pagination");
                        // The paging id joins the report id, an underscore and the tab's string
                        // form.
                        paginationTripObject.put("pag_id", reportId + "_" + tripsTabType);

                        JSONObject jsonObjectStats = null;
                        if (paginationTripObject.has("stats")) {
                            jsonObjectStats = paginationTripObject.getJSONObject("stats");
                            if (jsonObjectStats.has("new"))
                                innerNumberOfNewTrips = jsonObjectStats.getInt("new");
                        }

                        // A limit of 1 serves only to refresh stats; no trips or paging record are
                        // stored on that path.
                        if (limit != 1) {
                            PaginationTrips pagination = innerRealm1.createOrUpdateObjectFromJson(PaginationTrips.class, jsonObject.getJSONObject("pagination"));
                            // The stored stats get the "new" count read above, or 0 when the
                            // response has none.
                            pagination.getStats().setNewTrips(innerNumberOfNewTrips);
                            pagination.setReportID(reportId);
                            pagination.setTabType(tripsTabType.getOrdinal());

                            innerReport.addPagination(pagination);

                            JSONArray jsonArray = jsonObject.getJSONArray("trips");
                            // Ids of stored trips are collected for the listener; if an exception
                            // stops the loop, the listener receives only the ids added so far.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject trip = jsonArray.getJSONObject(i);
                                PSTrip psTrip = innerRealm1.createOrUpdateObjectFromJson(PSTrip.class, trip);
                                addedIds.add(psTrip.getId());
                            }

                            if (tripsTabType == TripsTimelineType.All) {
                                PSTripsStats stats = pagination.getStats();

                                if (stats != null) {
                                    innerReport.setTrips(stats.getTrips_count().intValue());

                                    ReportExpenses reportExpenses = new ReportExpenses();
                                    reportExpenses.setAmount(stats.getMileage_expenses().getValue());
                                    reportExpenses.setCurrency(stats.getMileage_expenses().getCurrency());

                                    // setExpenses deletes the previously linked expenses before
                                    // linking this newly stored copy.
                                    innerReport.setExpenses(innerRealm1.copyToRealm(reportExpenses));

                                    innerReport.setDistance(stats.getTotal_distance());
                                }
                            }
                        } else {
                            // Uses the last paging record for the tab; when none exists or the
                            // response had no stats, nothing changes.
                            PaginationTrips pagination = innerReport.getPagination(tripsTabType);
                            if (jsonObjectStats != null && pagination != null) {
                                PSTripsStats stats = innerRealm1.createOrUpdateObjectFromJson(PSTripsStats.class, jsonObjectStats);
                                stats.setNewTrips(innerNumberOfNewTrips);
                                pagination.setStats(stats);
                            }
                        }
                    } catch (Exception e) {
                        Timber.tag("psngr.reports").d(e, "ERROR fetchReportTrips response");
                    }
                });
                RealmManager.closeForCurrentThread();
                if (listener != null)
                    listener.onDriversResponse(jsonObject, error, message, addedIds);
            }

        });
    }

    /**
     * Builds the trips URL, e.g. report 12, limit 20, tab Unclassified and status 4 give baseUrl +
     * "/reports/12/trips?limit=20&tagged=false"; status 1 adds "&approval_status=1" instead. A
     * non-null url other than the text "null" replaces the built one entirely.
     */
    private String getReportTripsUrl(String url, TripsTimelineType tripsType, Integer limit) {
        String queryPath = ApiRequests.baseUrl() + "/reports/" + this.getId() + "/trips?limit=" + limit;

        if (tripsType == TripsTimelineType.Unclassified) {
            if (getApproval_status() == 1)
                queryPath += "&approval_status=1";
            else if (getApproval_status() == 4) {
                queryPath += "&tagged=false";
            }
        }
        if (url != null && !url.contentEquals("null")) {
            queryPath = url;
        }
        return queryPath;
    }

    public Boolean getAggregate() {
        return aggregate != null ? aggregate : false;
    }

    public Integer getApproval_status() {
        return approval_status;
    }

    public Long getCreated() {
        return created;
    }

    public Criteria getCriteria() {
        return criteria;
    }

    public String getDescription() {
        return description;
    }

    public Long getDistance() {
        return distance;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public ReportExpenses getExpenses() {
        return expenses;
    }

    public RealmList<String> getFrequency() {
        return frequency;
    }

    public RealmList<History> getHistory() {
        return history;
    }

    public Integer getId() {
        return id;
    }

    public Long getModified() {
        return modified;
    }

    public String getName() {
        return name;
    }

    public Owner_data getOwner() {
        return owner;
    }

    /**
     * Linear scan that returns the last record whose tab type equals the tab's ordinal, or null
     * when none matches.
     */
    public PaginationTrips getPagination(TripsTimelineType tripsTabType) {
        PaginationTrips res = null;
        for (PaginationTrips paginationTrip :
                this.paginationTrips) {
            if (Objects.equals(paginationTrip.getTabType(), tripsTabType.getOrdinal()))
                res = paginationTrip;
        }
        return res;
    }

    public RealmList<PaginationTrips> getPaginationTrips() {
        return paginationTrips;
    }

    public Team getTeam() {
        return team;
    }

    public Integer getTrips() {
        return trips;
    }

    /**
     * Removes this tab's pagination entries either directly or inside executeTransaction,
     * depending on what isInTransaction returns.
     */
    public void invalidatePagination(TripsTimelineType tripsTabType, Realm innerRealm) {
        // Realm does not allow nested transactions, so inside one the records are removed
        // directly.
        if (innerRealm.isInTransaction())
            iteratorRemote(tripsTabType.getOrdinal());
        else
            innerRealm.executeTransaction(innerRealm1 -> iteratorRemote(tripsTabType.getOrdinal()));
    }

    public Boolean isEmpty() {
        return trips == null || trips == 0;
    }

    /**
     * Compares the owner's id with the stored user id; Integer.parseInt throws
     * NumberFormatException when that id is not numeric.
     */
    public boolean isOwn(Context activity) {
        return this.getOwner() != null && this.getOwner().getId() == Integer.parseInt(PSApplicationClass.getInstance().preferencesManager.getUserId(activity));
    }

    /**
     * Reads the most recently updated paging record of any tab. Status 1 is ready when the report
     * has trips and the record shows none flagged. Status 4 is ready when the report has trips and
     * the record counts at least one trip with none untagged. Any other status gives false.
     * approval_status must be non-null, since switching on a null Integer throws.
     */
    public Boolean isReadyToSubmit() {
        boolean isReady = false;
        switch (this.getApproval_status()) {
            case 1:
                PaginationTrips latestPagination = latestPagination();
                isReady = (!isEmpty() && (latestPagination != null && latestPagination.getStats() != null && latestPagination.getStats().getFlagged() == 0));
                break;
            case 4:
                latestPagination = latestPagination();
                isReady = (!isEmpty() && (latestPagination != null && latestPagination.getStats() != null && latestPagination.getStats().getTrips_count() > 0 && latestPagination.getStats().getUntagged_trips() == 0));
                break;
        }

        return isReady;
    }

    /**
     * Sorts a copy of the paging list by lastUpdated, newest first, and returns the head; e.g.
     * stamps 100 and 250 return the 250 record. Returns null for an empty list. Copying leaves the
     * stored list's order unchanged.
     */
    public PaginationTrips latestPagination() {
        PaginationTrips latestPagination = null;
        List<PaginationTrips> list = new ArrayList<>(this.paginationTrips);
        if (!list.isEmpty()) {
            list.sort((paginationTripsFirst, paginationTripsSecond) -> paginationTripsSecond.getLastUpdated().compareTo(paginationTripsFirst.getLastUpdated()));
            latestPagination = list.get(0);
        }
        return latestPagination;
    }

    /**
     * Returns the first stored report with this id, or null when there is none.
     */
    public static Report getReportWithId(Realm innerRealm, Integer reportId) {
        return innerRealm.where(Report.class).equalTo("id", reportId).findFirst();
    }

    /**
     * Builds the key that fetchReportsCall stores a report page under. For current user "5", team
     * 3, owner "9" and tab 1 it gives "5.3/9_1"; without the owner, "5.3_1"; without a team,
     * "5_1", and then userId is ignored.
     */
    public static String paginationReportsId(final Context activity, Integer tabType, Integer teamId, String userId) {
        if (teamId != null) {
            if (userId != null) {
                return PSApplicationClass.getInstance().preferencesManager.getUserId(activity) + "." + teamId + "/" + userId + "_" + tabType;
            } else
                return PSApplicationClass.getInstance().preferencesManager.getUserId(activity) + "." + teamId + "_" + tabType;
        } else {
            return PSApplicationClass.getInstance().preferencesManager.getUserId(activity) + "_" + tabType;
        }
    }

    public void setAggregate(Boolean aggregate) {
        this.realmSet$aggregate(aggregate);
    }

    public void setApproval_status(Integer approval_status) {
        this.realmSet$approval_status(approval_status);
    }

    public void setCreated(Long created) {
        this.realmSet$created(created);
    }

    /**
     * Cascade-deletes the previous criteria only when it is stored in Realm, then links the new
     * one; a stored report needs a write transaction.
     */
    public void setCriteria(Criteria criteria) {
        if (getCriteria() != null && this.getCriteria().isManaged()) {
            this.getCriteria().cascadeDelete();
        }
        this.realmSet$criteria(criteria);
    }

    public void setDescription(String description) {
        this.realmSet$description(description);
    }

    public void setDistance(Long distance) {
        this.realmSet$distance(distance);
    }

    public void setEnabled(Boolean enabled) {
        this.realmSet$enabled(enabled);
    }

    /**
     * Deletes the previous expenses before linking the new ones; deleteFromRealm throws for an
     * unmanaged object, so any existing expenses must be stored in Realm.
     */
    public void setExpenses(ReportExpenses expenses) {
        if (getExpenses() != null) {
            this.getExpenses().deleteFromRealm();
        }
        this.realmSet$expenses(expenses);
    }

    public void setFrequency(RealmList<String> frequency) {
        this.frequency = frequency;

    }

    /**
     * Cascade-deletes every existing history entry before assigning the new list.
     */
    public void setHistory(RealmList<History> history) {
        if (this.getHistory() != null) {
            clearHistory();
        }
        this.history = history;
    }

    public void setId(Integer id) {
        this.realmSet$id(id);
    }

    public void setModified(Long modified) {
        this.realmSet$modified(modified);
    }

    public void setName(String name) {
        this.realmSet$name(name);
    }

    /**
     * Deletes the previous owner only when it is stored in Realm, then assigns the new one.
     */
    public void setOwner(Owner_data owner) {
        if (this.owner != null && this.owner.isManaged()) {
            this.owner.deleteFromRealm();
        }
        this.owner = owner;
    }

    /**
     * Converts a user into owner data, parsing the user's string id as an int, so a non-numeric id
     * throws. When this report belongs to a Realm, the owner is copied in or updated there before
     * linking; null clears the owner through the other overload.
     */
    public void setOwner(PSUser owner) {
        if (owner == null) {
            this.setOwner((Owner_data) null);
        } else {
            Owner_data reportOwner = new Owner_data();
            reportOwner.setId(Integer.parseInt(owner.getId()));
            reportOwner.setEmail(owner.getEmail());
            reportOwner.setFirst_name(owner.getFirst_name());
            reportOwner.setLast_name(owner.getLast_name());

            if (getRealm() != null)
                reportOwner = getRealm().copyToRealmOrUpdate(reportOwner);

            this.setOwner(reportOwner);
        }

    }

    public void setTeam(Team team) {
        this.realmSet$team(team);
    }

    public void setTrips(Integer trips) {
        this.realmSet$trips(trips);
    }

    /**
     * PUTs per-trip status changes to /reports/{id}. approvals maps trip id strings to codes 1 to
     * 4; each code present becomes one {approval_status, trip_ids} object, ordered 1, 4, 2, 3, and
     * other codes are dropped. Nothing is stored locally. The listener fires only on a non-null
     * response, and failures building the body are only logged.
     */
    public void tripOperations(final Context context, HashMap<String, Integer> approvals, Integer approvalStatus, boolean shouldSendStatus, final ResponseCallback listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject untrackedArrayObj = new JSONObject();
            JSONObject flaggedArrayObj = new JSONObject();
            JSONObject approvedArrayObj = new JSONObject();
            JSONObject rejectedArrayObj = new JSONObject();
            JSONArray untrackedArray = new JSONArray();
            JSONArray flaggedArray = new JSONArray();
            JSONArray approvedArray = new JSONArray();
            JSONArray rejectedArray = new JSONArray();

            for (Map.Entry<String, Integer> set :
                    approvals.entrySet()) {

                if (set.getValue() == 1) {
                    untrackedArray.put(Integer.valueOf(set.getKey()));
                } else if (set.getValue() == 2) {
                    flaggedArray.put(Integer.valueOf(set.getKey()));
                } else if (set.getValue() == 3) {
                    approvedArray.put(Integer.valueOf(set.getKey()));
                } else if (set.getValue() == 4) {
                    rejectedArray.put(Integer.valueOf(set.getKey()));
                }
            }
            // With shouldSendStatus the report status is sent as well, forced to 1 when any trip
            // maps to 1. For example, {"10": 1, "11": 3} with approvalStatus 4 sends operations
            // [{1, [10]}, {3, [11]}] and approval_status 1.
            Integer approvalValue = approvalStatus;
            if (untrackedArray.length() > 0) {
                untrackedArrayObj.put("approval_status", 1);
                untrackedArrayObj.put("trip_ids", untrackedArray);
                jsonArray.put(untrackedArrayObj);
                approvalValue = 1;
            }

            if (rejectedArray.length() > 0) {
                rejectedArrayObj.put("approval_status", 4);
                rejectedArrayObj.put("trip_ids", rejectedArray);
                jsonArray.put(rejectedArrayObj);
            }
            if (flaggedArray.length() > 0) {
                flaggedArrayObj.put("approval_status", 2);
                flaggedArrayObj.put("trip_ids", flaggedArray);
                jsonArray.put(flaggedArrayObj);
            }
            if (approvedArray.length() > 0) {
                approvedArrayObj.put("approval_status", 3);
                approvedArrayObj.put("trip_ids", approvedArray);
                jsonArray.put(approvedArrayObj);
            }
            jsonObject.put("trip_operations", jsonArray);

            if (shouldSendStatus) {
                jsonObject.put("approval_status", approvalValue);
            }

            final String queryPath = ApiRequests.baseUrl() + "/reports/" + this.getId();
            // No progress view is passed for this request.
            ApiRequests.sendWithView(Request.Method.PUT, queryPath, jsonObject, context, null, true, (jsonObjectReport, error, message) -> {
                if (jsonObjectReport != null) {
                    if (listener != null)
                        listener.onResponse(jsonObjectReport, error, message);
                }
            });
        } catch (Exception e) {
            Timber.tag("psngr.reports").d(e, "ERROR tripOperations");
        }
    }

    /**
     * PUTs this report's JSON to /reports/{reportId}, taking the id from the argument rather than
     * from this object. On a non-null response the returned report and user are stored, and the
     * listener is called inside the transaction whether or not storing succeeded. A null response
     * only hides the progress view. A failure building the body calls the listener with null data
     * and the message.
     */
    public void updateReport(Context activity, Integer reportId, View progressView, final ResponseCallback listener) {
        if (progressView != null)
            progressView.setVisibility(View.VISIBLE);
        final String queryPath = ApiRequests.baseUrl() + "/reports/" + reportId;
        try {
            JSONObject jsonObjectReport = createReportJson();
            ApiRequests.sendWithView(Request.Method.PUT, queryPath, jsonObjectReport, activity, progressView, true, (jsonObject, error, message) -> {
                if (progressView != null)
                    progressView.setVisibility(View.GONE);

                if (jsonObject != null) {
                    Realm innerRealm = RealmManager.getThreadRealm();

                    innerRealm.executeTransaction(innerRealm1 -> {
                        try {
                            innerRealm1.createOrUpdateObjectFromJson(Report.class, jsonObject.getJSONObject("report").toString());
                            innerRealm1.createOrUpdateObjectFromJson(PSUser.class, jsonObject.getJSONObject("user").toString());

                            if (listener != null)
                                listener.onResponse(jsonObject, error, message);
                        } catch (Exception e) {
                            Timber.tag("psngr.realm").d(e, "ERROR updateReport realm");

                            if (listener != null)
                                listener.onResponse(jsonObject, error, message);
                        }
                    });
                }
            });
        } catch (Exception e) {
            Timber.tag("psngr.reports").d(e, "ERROR updateReport");
            if (listener != null)
                listener.onResponse(null, null, e.getMessage());
        }

    }

    /**
     * Fetches a page of up to 10 reports for a tab and records their order in a PaginationReports
     * row keyed by paginationReportsId. Without a team, tab 1 asks for statuses 2, 3 and 5 and
     * other tabs for 1 and 4. With a team, tab 1 asks for 1 and 5 and other tabs for 2, 3 and 4,
     * optionally limited to one owner. The listener is always called, with the ids stored from
     * this page, which is empty on a null response.
     */
    public static void fetchReportsCall(final Context activity, String url, Integer teamId, String userId, Integer tabType, final TripsResponseListener listener) {
        String queryPath;
        if (url != null && !url.contentEquals("null")) {
            queryPath = url;
        } else if (teamId == null) {
            if (tabType == 1) {
                queryPath = ApiRequests.baseUrl() + "/reports?limit=10&approval_status__in=2,3,5";
            } else {
                queryPath = ApiRequests.baseUrl() + "/reports?limit=10&approval_status__in=1,4";
            }
        } else {
            if (tabType == 1) {
                queryPath = ApiRequests.baseUrl() + "/teams/" + teamId + "/reports?limit=10&approval_status__in=1,5";
            } else {
                queryPath = ApiRequests.baseUrl() + "/teams/" + teamId + "/reports?limit=10&approval_status__in=2,3,4";
            }
            if (userId != null)
                queryPath += "&owner_id=" + userId;
        }

        ApiRequests.sendWithView(Request.Method.GET, queryPath, null, activity, null, true, (jsonObject, error, message) -> {
            final ArrayList<Integer> addedIds = new ArrayList<>();
            if (jsonObject != null) {
                Realm innerRealm = RealmManager.getThreadRealm();

                innerRealm.executeTransaction(innerRealm1 -> {
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("reports");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectReport = jsonArray.getJSONObject(i);
                            if (teamId != null)
                                assignTeamById(jsonObjectReport, teamId);

                            Report report = innerRealm1.createOrUpdateObjectFromJson(Report.class, jsonObjectReport);
                            addedIds.add(report.getId());
                        }

                        JSONObject jsonObjectPagination = jsonObject.getJSONObject("pagination");
                        // The same key getPaginationReports looks up, so both must use identical
                        // arguments.
                        jsonObjectPagination.put("pag_id", paginationReportsId(activity, tabType, teamId, userId));

                        PaginationReports pagination = innerRealm1.createOrUpdateObjectFromJson(PaginationReports.class, jsonObjectPagination);
                        int innerNumberOfNewReports = 0;
                        if (jsonObjectPagination.has("stats")) {
                            JSONObject jsonObjectStats = jsonObjectPagination.getJSONObject("stats");
                            if (jsonObjectStats.has("new"))
                                innerNumberOfNewReports = jsonObjectStats.getInt("new");
                        }
                        // The stored stats get the "new" count read above, or 0 when the response
                        // has none.
                        pagination.getStats().setNewTrips(innerNumberOfNewReports);

                        pagination.setTeamID(teamId);
                        pagination.setTabType(tabType);
                        pagination.setOwnerID(userId);
                        // Stamped in seconds, the same unit addPagination uses for trip paging.
                        pagination.setLastUpdated(System.currentTimeMillis() / 1000);

                        // Only a first page (url null or the literal text "null") clears the stored
                        // id order. Later pages append new ids in response order and skip ids
                        // already present.
                        RealmList<Integer> reportsIds = pagination.getReportIds();
                        if (url == null || url.contentEquals("null")) {
                            reportsIds.clear();
                        }
                        for (Integer reportId :
                                addedIds) {
                            if (!reportsIds.contains(reportId)) {
                                reportsIds.add(reportId);
                            }
                        }
                    } catch (Exception e) {
                        Timber.tag("psngr.reports").d(e, "ERROR fetchReports");
                    }
                });
                RealmManager.closeForCurrentThread();
            }
            if (listener != null)
                listener.onTripsResponse(jsonObject, error, message, addedIds);
        });
    }

    /**
     * Returns the paging row that fetchReportsCall stored under this key, or null when none
     * exists.
     */
    public static PaginationReports getPaginationReports(Realm innerRealm, String paginationId) {
        return innerRealm.where(PaginationReports.class)
                .equalTo("pag_id", paginationId).findFirst();

    }

    /**
     * Fetches one report by id and stores it. On success the listener gets the response and a
     * one-element id list. When the request fails with an error, the listener gets null data and
     * the error. A response rejected without an error, or a parse or Realm failure, only logs and
     * calls nothing.
     */
    public static void fetchReport(int reportID, TripsResponseListener listener) {
        String queryPath = "/reports/" + reportID;

        ApiRequests.sendWithView(Request.Method.GET, queryPath, null, PSApplicationClass.getInstance().getApplicationContext(), null, false, ((response, error, message) -> {
            if (response != null && PassengerUtils.isValidResponse(response)) {
                final ArrayList<Integer> addedIds = new ArrayList<>();
                try {
                    JSONObject jsonObjectReport = response.getJSONObject("report");
                    Realm innerRealm = RealmManager.getThreadRealm();
                    innerRealm.executeTransaction(innerRealm1 -> {
                        Report report = innerRealm1.createOrUpdateObjectFromJson(Report.class, jsonObjectReport);
                        addedIds.add(report.getId());
                    });
                    if (listener != null)
                        listener.onTripsResponse(response, error, message, addedIds);
                } catch (Exception e) {
                    Timber.tag("psngr.realm").d(e, "ERROR fetchReport");
                }
            } else {
                if (error != null) {
                    Timber.tag("psngr.reports").e("ERROR fetchReport: %s", message);
                    if (listener != null)
                        listener.onTripsResponse(null, error, message, null);
                }
            }
        }));
    }

    /**
     * Field accessors with Realm's realmGet$ and realmSet$ names; most public setters above write
     * through the realmSet$ methods below.
     */
    public Boolean realmGet$aggregate() {
        return aggregate;
    }

    public Integer realmGet$approval_status() {
        return approval_status;
    }

    public Long realmGet$created() {
        return created;
    }

    public Criteria realmGet$criteria() {
        return criteria;
    }

    public String realmGet$description() {
        return description;
    }

    public Long realmGet$distance() {
        return distance;
    }

    public Boolean realmGet$enabled() {
        return enabled;
    }

    public ReportExpenses realmGet$expenses() {
        return expenses;
    }

    public RealmList realmGet$frequency() {
        return frequency;
    }

    public RealmList realmGet$history() {
        return history;
    }

    public Integer realmGet$id() {
        return id;
    }

    public Long realmGet$modified() {
        return modified;
    }

    public String realmGet$name() {
        return name;
    }

    public Owner_data realmGet$owner() {
        return owner;
    }

    public Integer realmGet$owner_id() {
        return owner_id;
    }

    public RealmList realmGet$paginationTrips() {
        return paginationTrips;
    }

    public Team realmGet$team() {
        return team;
    }

    public Integer realmGet$trips() {
        return trips;
    }

    public void realmSet$aggregate(Boolean bool) {
        aggregate = bool;

    }

    public void realmSet$approval_status(Integer num) {
        approval_status = num;

    }

    public void realmSet$created(Long l) {
        created = l;

    }

    public void realmSet$criteria(Criteria criteria) {
        this.criteria = criteria;
    }

    public void realmSet$description(String str) {
        description = str;

    }

    public void realmSet$distance(Long l) {
        distance = l;

    }

    public void realmSet$enabled(Boolean bool) {
        enabled = bool;

    }

    public void realmSet$expenses(ReportExpenses reportExpenses) {
        this.expenses = reportExpenses;

    }

    public void realmSet$frequency(RealmList<String> realmList) {
        frequency = realmList;
    }

    public void realmSet$history(RealmList<History> realmList) {
        history = realmList;
    }

    public void realmSet$id(Integer num) {
        id = num;

    }

    public void realmSet$modified(Long l) {
        modified = l;

    }

    public void realmSet$name(String str) {
        name = str;

    }

    public void realmSet$owner(Owner_data team) {
        owner = team;
    }

    public void realmSet$owner_id(Integer num) {
        owner_id = num;

    }

    public void realmSet$paginationTrips(RealmList<PaginationTrips> realmList) {
        paginationTrips = realmList;
    }

    public void realmSet$team(Team team) {
        this.team = team;
    }

    public void realmSet$trips(Integer num) {
        trips = num;

    }


}
