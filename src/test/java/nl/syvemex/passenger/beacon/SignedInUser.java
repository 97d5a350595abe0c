package nl.syvemex.passenger.beacon;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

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
        json = call("POST", "/users/create", new JSONObject().put("email", email).put("password", "secret1")).getJSONObject("user");
        token = json.getString("token");
        id = json.getString("id");
        app.preferencesManager.setAuthenticationToken(token);
        app.preferencesManager.setUserId(app, id);
    }

    JSONObject call(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BackendStandIn.apiUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)));
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return new JSONObject(b.toString("UTF-8"));
        }
    }
}
