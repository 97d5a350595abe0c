/*
 * Realm model of a company with Gson-exposed fields, plus a server call that creates a company
 * together with a team. createCompany serialises this object and the given Team into one POST
 * body, then on success upserts both returned objects into the current thread's Realm and hands
 * them to the listener; on failure it shows an error dialog and reports nulls. The progress view,
 * if given, is shown before the request and hidden when the response arrives.
 */
package nl.syvemex.passenger.model.teams;

import android.content.Context;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.annotations.Expose;

import io.realm.CompanyRealmProxyInterface;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.TeamCompanyResponseListener;
import nl.syvemex.passenger.utils.ApiRequests;
import nl.syvemex.passenger.utils.JsonUtil;

import org.json.JSONObject;

import timber.log.Timber;

public class Company extends RealmObject implements CompanyRealmProxyInterface {

    @Expose
    Integer id;
    @Expose
    String logo;
    @Expose
    Integer team_count;
    @Expose
    Integer employee_count;
    @Expose
    String name;
    @Expose
    Long created;
    @Expose
    Long modified;

    /**
     * Assigns through the realmSet$ accessors so the generated proxy code handles the values.
     */
    public Company(Integer id, String logo, String name) {
        realmSet$id(id);
        realmSet$logo(logo);
        realmSet$name(name);
    }

    /**
     * Required by Realm; binds proxy instances to their Realm context.
     */
    public Company() { 
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    // API request
    public void createCompany(final Context context, final View loadingProgressBar, Team team, final TeamCompanyResponseListener jsonCallback) {
        try {
            if (loadingProgressBar != null){
                loadingProgressBar.setVisibility(View.VISIBLE);
            }

            // Body shape is {"company": {...}, "team": {...}}; each part is made by converting the
            // object to a JSON string and parsing that back into a JSONObject.
            JSONObject params = new JSONObject();
            params.put("company", new JSONObject(JsonUtil.toJson(this, Company.class)));
            params.put("team", new JSONObject(JsonUtil.toJson(team, Team.class)));

            ApiRequests.sendWithView(Request.Method.POST, ApiRequests.baseUrl() + "/company", params, context, loadingProgressBar, true, new ResponseCallback() {
                @Override
                public void onResponse(JSONObject response, final VolleyError error, String errorMsg) {
                    // Hidden before the response is checked, so it disappears on success and on
                    // failure alike.
                    if (loadingProgressBar != null){
                        loadingProgressBar.setVisibility(View.GONE);
                    }
                    if (response != null){
                        // The transaction runs synchronously on this thread's Realm, and the
                        // listener is called inside it, so it receives managed Team and Company
                        // objects while the write is still open.
                        RealmManager.getThreadRealm().executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                try {
                                    // Both objects are upserted from the "team" and "company" keys
                                    // of the response; if either key is missing or invalid, the
                                    // listener gets null for both.
                                    Team team = realm.createOrUpdateObjectFromJson(Team.class, response.getJSONObject("team"));
                                    Company company = realm.createOrUpdateObjectFromJson(Company.class, response.getJSONObject("company"));

                                    if (jsonCallback != null) {
                                        jsonCallback.onTeamCompanyResponse(response, error, errorMsg, team, company);
                                    }
                                } catch (Exception e) {
                                    Timber.tag("psngr.user").d(e, "ERROR createCompany");
                                    if (jsonCallback != null) {
                                        jsonCallback.onTeamCompanyResponse(response, error, errorMsg, null, null);
                                    }
                                }
                            }
                        });
                    }else{
                        try {
                            // On failure a dialog shows "code: message" when there is error
                            // detail to build it from. The listener hears of the failure either way.
                            String res = new String(error.networkResponse.data);
                            String message = ApiRequests.extractErrorMessage(res);
                            int code = error.networkResponse.statusCode;
                            AlertDialogs.showSimpleDialog(context, "", code+": "+message, context.getString(R.string.OK), null);
                        } catch (Exception e){
                            Timber.tag("psngr.user").d(e, "ERROR createCompany");
                        }
                        // The listener hears the raw error after the dialog attempt, whether or
                        // not the dialog could be built.
                        if (jsonCallback != null) {
                            jsonCallback.onTeamCompanyResponse(response, error, errorMsg, null, null);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions while building the request are only logged, and the listener is not
            // called.
            Timber.tag("psngr.user").d(e, "ERROR createCompany");
        }
    }

    public Long getCreated() {
        return realmGet$created();
    }

    public Integer getEmployee_count() {
        return realmGet$employee_count();
    }

    public Integer getId() {
        return realmGet$id();
    }

    public String getLogo() {
        return realmGet$logo();
    }

    public Long getModified() {
        return realmGet$modified();
    }

    public String getName() {
        return realmGet$name();
    }

    public Integer getTeam_count() {
        return realmGet$team_count();
    }

    /**
     * Accessors of the generated proxy interface; the public getters and setters route through
     * them so managed objects read and write the database.
     */
    @Override
    public Long realmGet$created() {
        return created;
    }

    @Override
    public Integer realmGet$employee_count() {
        return employee_count;
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$logo() {
        return logo;
    }

    @Override
    public Long realmGet$modified() {
        return modified;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Integer realmGet$team_count() {
        return team_count;
    }

    @Override
    public void realmSet$created(Long created) {
        this.created = created;
    }

    @Override
    public void realmSet$employee_count(Integer employee_count) {
        this.employee_count = employee_count;
    }

    @Override
    public void realmSet$id(Integer id) {
        this.id = id;
    }

    @Override
    public void realmSet$logo(String logo) {
        this.logo = logo;
    }

    @Override
    public void realmSet$modified(Long modified) {
        this.modified = modified;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$team_count(Integer team_count) {
        this.team_count = team_count;
    }

    public void setCreated(Long created) {
        realmSet$created(created);
    }

    public void setEmployee_count(Integer employee_count) {
        realmSet$employee_count(employee_count);
    }

    public void setId(Integer id) {
        realmSet$id(id);
    }

    public void setLogo(String logo) {
        realmSet$logo(logo);
    }

    public void setModified(Long modified) {
        realmSet$modified(modified);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setTeam_count(Integer team_count) {
        realmSet$team_count(team_count);
    }
}
