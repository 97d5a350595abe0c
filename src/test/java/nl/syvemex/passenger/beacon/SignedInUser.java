package nl.syvemex.passenger.beacon;

import org.json.JSONObject;


import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.utils.ApiRequests;

/** A user signed up on the backend stand-in, whose token and id the app has stored. */
class SignedInUser {
    final String token;
    final String id;
    final JSONObject json;

    SignedInUser(PSApplicationClass app, String email) throws Exception {
        ApiRequests.apiHost = BackendStandIn.start();
        // The token field is still null here, so the sign-up request goes without one.
        json = call("POST", "/users/create", new JSONObject().put("email", email).put("password", "secret1")).getJSONObject("user");
        token = json.getString("token");
        id = json.getString("id");
        app.preferencesManager.setAuthenticationToken(token);
        app.preferencesManager.setUserId(app, id);
    }

    JSONObject call(String method, String path, JSONObject body) throws Exception {
        return BackendStandIn.call(method, path, body, token);
    }
}
