package nl.syvemex.passenger.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.utils.ApiRequests;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Shared by the tab tests: the backend stand-in, a signed-in user, waiting for answers. */
final class TabTestSupport {
    static String token;

    /** Starts the stand-in and empties the in-memory Realm, as after an install; returns a new account of the server. */
    static JSONObject start(String email) throws Exception {
        // a device starts the manifest's providers with the app, Robolectric on demand: the one that starts Facebook
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "nl.syvemex.passenger.FacebookInitProvider");
        ApiRequests.useHost(BackendStandIn.start());
        nl.syvemex.passenger.device.HttpPatchSupport.install();
        // ButterKnife's click debouncer is static: an earlier test's last click may still hold it
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // RealmManager keeps this thread's Realm from an earlier test, which is on that test's files
        Realm realm = RealmManager.getThreadRealm();
        while (!realm.getConfiguration().getPath().equals(Realm.getDefaultConfiguration().getPath()) && !realm.isClosed()) realm.close();
        realm = RealmManager.getThreadRealm();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        await(() -> PSApplicationClass.getInstance().requestQueue != null);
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
        HttpURLConnection c = (HttpURLConnection) new URL(BackendStandIn.apiUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (auth != null) c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.getBytes(StandardCharsets.UTF_8)));
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) { out.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return new JSONObject(b.toString("UTF-8"));
        }
    }

    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // lets animations run
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }
}
