/*
 * Links a team to the roles the user holds in it, and provides the paged team fetch that fills
 * Realm from the API. fetchTeams builds a company teams URL or follows a next path supplied by the
 * server, then sends a GET through ApiRequests. In one Realm transaction it upserts each team,
 * replaces each team's "new" statistic, and upserts the user together with its report statistic.
 * The ids of the parsed teams then go to the listener, and the thread Realm is closed.
 * cascadeDelete removes the roles and this record but leaves the Team.
 */
package nl.syvemex.passenger.model.teams;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.annotations.Expose;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.VehiclesResponseListener;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.utils.ApiRequests;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class UserTeam extends RealmObject {

    /**
     * cascadeDelete leaves this Team in Realm; only the roles and this record are deleted.
     */
    @Expose
    Team team;
    @Expose
    RealmList<UserRole> user_roles;

    public UserTeam(Team team, RealmList<UserRole> user_roles) {
        super();
        this.team = team;
        this.user_roles = user_roles;
    }

    public UserTeam() {
        super();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public static void fetchTeams(Context context, RelativeLayout loader, String next, Integer company_id, final VehiclesResponseListener vehicleResponseListener) {
        // The optional loader is shown here and hidden at the start of the response callback.
        if (loader != null) loader.setVisibility(View.VISIBLE);

        // First page: up to ten teams for the company. Example: company_id 7 gives baseUrl() +
        // "/company/7/teams?limit=10".
        String url = ApiRequests.baseUrl() + "/company/" + company_id + "/teams?limit=10";

        // Later pages use the next path from a previous response, appended to apiHost rather than
        // baseUrl; the literal string "null" counts as no next page.
        if (next != null && !next.contentEquals("null")) url = ApiRequests.apiHost + next;

        ApiRequests.sendWithView(Request.Method.GET, url, null, context, loader, true, new ResponseCallback() {
            @Override
            public void onResponse(final JSONObject jsonObject, VolleyError error, final String err_msg) {
                // Collected outside the transaction so the ids can still be read after it commits.
                final List<Team> teams = new ArrayList<>();
                if (loader != null) loader.setVisibility(View.GONE);
                // On a null response only the loader is hidden: nothing is parsed, the listener is
                // not called and the Realm is not closed.
                if (jsonObject != null) {
                    // Runs synchronously on this thread's Realm. Exceptions are caught inside, so
                    // the transaction commits whatever was written before a failure instead of
                    // rolling back.
                    RealmManager.getThreadRealm().executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            try {
                                if (jsonObject != null && jsonObject.has("teams")) {
                                    final JSONArray teamsJson = jsonObject.getJSONArray("teams");
                                    for (int i = 0; i < teamsJson.length(); i++) {
                                        final JSONObject teamJson = teamsJson.getJSONObject(i);
                                        // Upserts by primary key, which
                                        // createOrUpdateObjectFromJson requires Team to declare.
                                        final Team team = realm.createOrUpdateObjectFromJson(Team.class, teamJson);

                                        if (teamJson.has("stats")) {
                                            final JSONObject stats = teamJson.getJSONObject("stats");
                                            if (stats.has("new")) {
                                                final JSONObject newJson = stats.getJSONObject("new");
                                                // The "new" statistic is built by hand: value is
                                                // read as a string and parsed to float, total is
                                                // read as an int. Example:
                                                // {"value":"12.5","total":3} gives
                                                // TeamStatValue(12.5f, 3). setNewStats then deletes
                                                // the previous value of the managed stats, so
                                                // repeated fetches do not pile up rows.
                                                final TeamStatValue statValue = realm.copyToRealm(new TeamStatValue(Float.parseFloat(newJson.getString("value")), newJson.getInt("total")));
                                                team.getStats().setNewStats(statValue);
                                            }
                                        }

                                        teams.add(team);
                                    }
                                }
                                // The user is read even when "teams" is absent. Its "new" report
                                // count is a plain integer, unlike the team statistic.
                                if (jsonObject.has("user")) {
                                    final PSUser user;
                                    final JSONObject userJson = jsonObject.getJSONObject("user");
                                    user = realm.createOrUpdateObjectFromJson(PSUser.class, userJson.toString());

                                    if (userJson.has("report_stats")) {
                                        final JSONObject reportJson = userJson.getJSONObject("report_stats");
                                        if (reportJson.has("new")) {
                                            final Integer newStatValue = reportJson.getInt("new");
                                            user.getReport_stats().setNewStats(newStatValue);
                                        }
                                    }
                                }
                            } catch (final Exception e) {
                                //log error
                                Timber.tag("mileage.user").e(e, "ERROR fetchTeams");
                            }
                        }
                    });

                    // The ID list is empty when the response has no "teams" key. After a parse
                    // failure it holds the teams parsed before the failure.
                    if (vehicleResponseListener != null) vehicleResponseListener.onVehiclesResponse(jsonObject, error, err_msg, new ArrayList<>(teams.stream().map(Team::getId).collect(Collectors.toList())));
                    // The listener received plain ids rather than managed Team objects, so those
                    // stay usable after this close.
                    RealmManager.closeForCurrentThread();
                }
            }
        });
    }

    public void cascadeDelete() {

        if (!this.isManaged()) return;

        // Walks the list from the end because deleting a UserRole also removes it from this
        // RealmList. A forward loop would skip the element that shifts into the deleted index.
        // Example with three roles: indices 2, 1, 0 each still point at a remaining role.
        if (user_roles != null) for (int i = (user_roles.size() - 1); i >= 0; i--) {
            UserRole item = user_roles.get(i);
            item.cascadeDelete();
        }

        // Deleted last because user_roles cannot be read once this record is gone; the Team link
        // is not followed.
        this.deleteFromRealm();
    }

    public Team getTeam() {
        return team;
    }

    public RealmList<UserRole> getUser_roles() {
        return user_roles;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    /**
     * Replaces only the list reference; roles no longer in it are not deleted.
     */
    public void setUser_roles(RealmList<UserRole> user_roles) {
        this.user_roles = user_roles;
    }

    public Team realmGet$team() {
        return team;
    }

    public void realmSet$team(Team value) {
        this.team = value;
    }

    public RealmList<UserRole> realmGet$user_roles() {
        return user_roles;
    }

    public void realmSet$user_roles(RealmList<UserRole> value) {
        this.user_roles = value;
    }
}
