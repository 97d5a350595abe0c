/*
 * A callback with a JSON response, a Volley error and a caller string, plus one Team and one
 * Company model object.
 */
package nl.syvemex.passenger.interfaces;

import com.android.volley.VolleyError;

import nl.syvemex.passenger.model.teams.Company;
import nl.syvemex.passenger.model.teams.Team;

import org.json.JSONObject;

public interface TeamCompanyResponseListener {
    void onTeamCompanyResponse(JSONObject response, VolleyError error, String caller, Team team, Company company);
}
