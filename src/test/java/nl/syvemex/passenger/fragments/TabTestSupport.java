package nl.syvemex.passenger.fragments;

import static org.robolectric.Shadows.shadowOf;

import io.realm.Realm;
import java.util.function.BooleanSupplier;
import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.activities.ScreenTestSupport;
import nl.syvemex.passenger.backend.BackendStandIn;
import org.json.JSONObject;

/** Shared by the tab tests: the screen tests' support, with a new account of the server. */
final class TabTestSupport {
    static String token;

    /** Starts the stand-in and empties the in-memory Realm, as after an install; returns a new account of the server. */
    static JSONObject start(String email) throws Exception {
        ScreenTestSupport.startBackend();
        return call("POST", "/users/create", new JSONObject().put("email", email).put("password", "secret1"), null).getJSONObject("user");
    }

    /** start, then stores the account as a sign-in does. */
    static JSONObject signIn(String email) throws Exception {
        JSONObject user = start(email);
        Realm realm = RealmManager.getThreadRealm();
        realm.beginTransaction();
        realm.createObjectFromJson(PSUser.class, user.toString());
        realm.commitTransaction();
        PSApplicationClass app = PSApplicationClass.getInstance();
        token = user.getString("token");
        app.preferencesManager.setUserId(app, user.getString("id"));
        app.preferencesManager.setAuthenticationToken(token);
        // A signed-in user has been through onboarding, which asks for location access.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        return user;
    }

    static JSONObject call(String method, String path, JSONObject body, String auth) throws Exception {
        return BackendStandIn.call(method, path, body, auth);
    }

    static void await(BooleanSupplier done) throws Exception {
        ScreenTestSupport.await(done);
    }
}
