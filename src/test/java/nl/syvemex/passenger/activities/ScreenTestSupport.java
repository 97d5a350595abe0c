package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import io.realm.Realm;
import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.utils.ApiRequests;

import com.facebook.internal.FacebookInitProvider;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared by the screen tests: the backend stand-in, a signed-in user, waiting for answers. */
public final class ScreenTestSupport {

    /** The app's requests whose answers it has taken in, as "GET /trips/12" (the path under /api/v3, without the query). */
    private static final java.util.List<String> answered = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    public static String startBackend() {
        // Each Application start has Facebook's SDK bind Google Play services' ad-id service from AsyncTask's shared pool; Robolectric
        // never connects it, so each test left a pool thread waiting for good until Branch found none. A device without Play services refuses it.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // A device starts the manifest's content providers with the app; Robolectric makes them on
        // demand, so the one that starts the Facebook SDK is started here.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "nl.syvemex.passenger.FacebookInitProvider");
        // The same holds for WorkManager, which androidx.startup sets up with the app on a device.
        try {
            androidx.work.WorkManager.getInstance(RuntimeEnvironment.getApplication());
        } catch (IllegalStateException notYet) {
            androidx.work.WorkManager.initialize(RuntimeEnvironment.getApplication(), new androidx.work.Configuration.Builder().build());
        }
        nl.syvemex.passenger.device.HttpPatchSupport.install();
        String root = BackendStandIn.start();
        ApiRequests.useHost(root);
        // Branch keeps its instance, bound to the Application it was made with, in a static; each
        // test's Application starts it afresh, as a new process does. This Application's startup
        // thread takes its instance before it stores the version code, so the reset waits for that.
        PSApplicationClass app = PSApplicationClass.getInstance();
        try {
            for (int i = 0; i < 100 && app.preferencesManager.getVersionCode(app) == 0; i++) Thread.sleep(50);
            java.lang.reflect.Method shutDown = io.branch.referral.Branch.class.getDeclaredMethod("shutDown");
            shutDown.setAccessible(true);
            shutDown.invoke(null);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new RuntimeException(e);
        }
        io.branch.referral.Branch.getAutoInstance(app);
        io.branch.referral.Branch.setAPIUrl(nl.syvemex.passenger.backend.BranchLinkService.start());
        // Likewise Firebase's default app: made by an earlier test's startup after that test ended, it has no components.
        com.google.firebase.FirebaseApp.clearInstancesForTest();
        com.google.firebase.FirebaseApp.initializeApp(app);
        // A fresh process starts without the main screen's notification hook of an earlier test.
        nl.syvemex.passenger.utils.NotificationHelper.callback = null;
        // ButterKnife's click debouncer is static; when an earlier test ended before its re-enable
        // post ran, it would swallow this test's first click.
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // Play services reads the manifest's gms version once per process; an earlier test's startup thread may have read it after that test's package was gone.
            java.lang.reflect.Field versionRead = com.google.android.gms.common.internal.zzag.class.getDeclaredField("zzb");
            versionRead.setAccessible(true);
            versionRead.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // The in-memory Realm outlives a test; each test starts from an empty one, as after an install.
        Realm realm = RealmManager.getThreadRealm();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        // The Application makes its request queue on a background thread.
        try {
            await(() -> PSApplicationClass.getInstance().requestQueue != null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Volley calls this after the request's own answer handler has run, on the main looper.
        answered.clear();
        PSApplicationClass.getInstance().requestQueue.addRequestFinishedListener(r -> answered.add("GET POST PUT DELETE HEAD OPTIONS TRACE PATCH".split(" ")[r.getMethod()]
                + " " + android.net.Uri.parse(r.getUrl()).getPath().replaceFirst("^/api/v3", "")));
        return root;
    }

    /** A request to the stand-in, as another client (or the test's setup) makes it. */
    public static JSONObject call(String method, String path, JSONObject body, String token) throws Exception {
        return BackendStandIn.call(method, path, body, token);
    }

    /** Opens the app with a link as a person opens it: the system picks the screen by the manifest's intent filter. */
    public static PSTimelineFragmentsActivity openLink(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(PSTimelineFragmentsActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        return Robolectric.buildActivity(PSTimelineFragmentsActivity.class, view).setup().get();
    }

    /** Waits until the app starts a screen of this class and returns the intent it started it with. */
    public static Intent awaitStarted(Class<?> screen) throws Exception {
        Intent[] found = new Intent[1];
        BooleanSupplier started = () -> {
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        };
        // Links come through Branch, which answers from its own threads: the wait gives them up to
        // 20 s of real time, while the main looper's clock goes on at half that pace.
        for (int i = 0; i < 400 && !started.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(50);
        }
        if (found[0] == null) dumpLog();
        assertTrue(found[0] != null);
        return found[0];
    }

    /** Creates the account at the stand-in and stores it as the app does after a sign-in. */
    public static JSONObject signIn(String email) throws Exception {
        JSONObject user = call("POST", "/users/create", new JSONObject().put("email", email).put("password", "secret1"), null).getJSONObject("user");
        PSApplicationClass app = PSApplicationClass.getInstance();
        Realm realm = RealmManager.getThreadRealm();
        realm.beginTransaction();
        realm.createObjectFromJson(PSUser.class, user.toString());
        realm.commitTransaction();
        app.preferencesManager.setUserId(app, user.getString("id"));
        app.preferencesManager.setAuthenticationToken(user.getString("token"));
        // A signed-in user has been through onboarding, which asks for location access.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        return user;
    }

    /** A completed Amsterdam trip of the signed-in user, stored in Realm as the timeline stores it; returns its id. */
    public static String completedTrip(String token) throws Exception {
        long start = System.currentTimeMillis() / 1000 - 3600;
        JSONObject trip = call("POST", "/trips/completed", new JSONObject().put("travel_mode", "DRIVING")
                .put("origin", new JSONObject().put("location", new JSONObject().put("lat", 52.370).put("lng", 4.890)).put("departure_time", start))
                .put("destination", new JSONObject().put("location", new JSONObject().put("lat", 52.380).put("lng", 4.900)).put("arrival_time", start + 900)), token)
                .getJSONObject("trip");
        nl.syvemex.passenger.model.trip.PSTrip.saveJSONObjectWithVehicles(RealmManager.getThreadRealm(), trip);
        return trip.getString("id");
    }

    /** Puts the device in the time zone where it is now past noon, so that a test's "today" and "an hour ago" are
     *  the same day at any hour of the real clock; the test sets TimeZone.setDefault(null) after. */
    public static void atNoon() {
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(String.format("GMT%+d", 12 - System.currentTimeMillis() / 3_600_000 % 24)));
    }

    /** Whether the text lies within the view under it and is drawn after it, under that view's parent (a laid-out screen or row). */
    public static boolean liesOn(android.view.View text, android.view.View under) {
        android.view.ViewGroup root = (android.view.ViewGroup) text.getRootView(), parent = (android.view.ViewGroup) under.getParent();
        android.view.View branch = text;
        while (branch != root && branch.getParent() != parent) branch = (android.view.View) branch.getParent();
        android.graphics.Rect u = new android.graphics.Rect(), t = new android.graphics.Rect();
        under.getDrawingRect(u);
        text.getDrawingRect(t);
        root.offsetDescendantRectToMyCoords(under, u);
        root.offsetDescendantRectToMyCoords(text, t);
        return parent.indexOfChild(under) < parent.indexOfChild(branch) && u.contains(t);
    }

    /** Waits, as a person waits for a screen to show what it asked for before tapping, until the app has taken in
     *  the answers to these requests of its own ("GET /trips/12"), and runs what they left on the main looper. */
    public static void settle(String... requests) throws Exception {
        await(() -> answered.containsAll(java.util.Arrays.asList(requests)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its clock) until done holds, for up to a minute of the machine's time. */
    public static void await(BooleanSupplier done) throws Exception {
        boolean ok = done.getAsBoolean();
        for (long end = System.nanoTime() + 60_000_000_000L; !ok && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(25);
            ok = done.getAsBoolean();
        }
        if (!ok) dumpLog();
        assertTrue(ok);
    }

    /** The tail of the app's own log file, printed when a wait runs out. */
    static void dumpLog() {
        try {
            java.util.List<String> lines = java.nio.file.Files.readAllLines(new java.io.File(PSApplicationClass.getInstance().getFilesDir(), "psngr_log.txt").toPath());
            for (String l : lines.subList(Math.max(0, lines.size() - 60), lines.size())) System.err.println("LOG| " + l);
        } catch (Exception e) {
            System.err.println("LOG| none " + e);
        }
    }
}
