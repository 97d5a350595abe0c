/*
 * Sets up the app process and holds state that the rest of the app shares. On creation it records
 * itself as the singleton, registers a process-wide visibility observer, configures the default
 * Realm and plants the log tree, then hands the rest of startup to one background thread. That
 * thread builds the Volley queue, initialises Firebase, Branch and the Facebook event logger, and
 * stores the app version. For a logged-in user it also refreshes the push token, tags Crashlytics
 * and checks location tracking, and it starts Smooch last. Request tracking goes through
 * inFlightPaths: trackRequestStart adds a matching pattern, the queue's finish callback removes
 * it, and isPathInFlight and anyPathInFlight read it.
 */
package nl.syvemex.passenger;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.PowerManager;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;

import io.branch.referral.Branch;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.smooch.core.InitializationStatus;
import io.smooch.core.Settings;
import io.smooch.core.Smooch;
import io.smooch.core.SmoochCallback;
import io.smooch.core.User;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import nl.syvemex.passenger.activities.MainTab;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.fragments.PSTimelineFragment;
import nl.syvemex.passenger.listeners.LifecycleVisibilityObserver;
import nl.syvemex.passenger.model.Migration;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.utils.AppLogTree;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerPreferencesManager;
import nl.syvemex.passenger.utils.PassengerUtils;

import timber.log.Timber;

/**
 * Reached anywhere through getInstance, and its public fields act as process-wide state.
 * requestQueue is written on the startup worker thread, so a read on another thread soon after
 * onCreate can still see null.
 */
public class PSApplicationClass extends Application implements RequestQueue.RequestFinishedListener, ComponentCallbacks2, DefaultLifecycleObserver {

    /**
     * Passed to the Realm configuration in onCreate. Realm runs Migration when the stored file has
     * a lower version, so this number has to rise with each model schema change.
     */
    public static int schemaVersion = 18;
    /**
     * Created when the class loads, on the looper of the thread that loads it. The no-argument
     * Handler constructor throws if that thread has no looper.
     */
    public static Handler mainHandler = new Handler();
    /**
     * Set once in onCreate and also installed as Realm's default, so both refer to the same
     * configuration.
     */
    public static RealmConfiguration realmConfig;

    public Activity currentActivity;

    public RequestQueue requestQueue;

    public boolean hasPendingSync = false;

    public PowerManager.WakeLock wakeLock;

    public PassengerPreferencesManager preferencesManager;
    private LifecycleVisibilityObserver lifecycleObserver;

    public boolean isInitialized = false;
    public PSTrip activeTrip = null;
    public PSTrip planningTrip = null;

    public FirebaseAuth firebaseAuth;

    private static PSApplicationClass instance;

    /**
     * Holds entries of ignoredPathPatterns, not full URLs, so isPathInFlight has to be asked with
     * a pattern such as "trips/". Entries are not counted: two requests matching the same pattern
     * share one entry, and the first one to finish removes it.
     */
    public HashSet inFlightPaths = new HashSet<>();
    
    public boolean trackingEnabled = true;
    
    public boolean isLoading = false;

    public Boolean syncEnabled = null;

    public String pushToken = null;

    public String userToken = null;

    public String companyLabel = "Company";
    public String teamLeaderLabel = "Team Leader";
    public String teamLabel = "Team";

    // Invitation data read at sign-in.
    public String companyName = null;
    public String senderName = null;
    public String teamName = null;

    public MainTab currentScreen = null;
    public String pendingDeepLink = null;

    public PSTimelineFragment timelineFragment = null;

    /**
     * Substrings matched against request URLs. Their order matters in trackRequestStart, which
     * records only the first match.
     */
    private List ignoredPathPatterns = Arrays.asList(
            "pitstops",
            "trips/",
            "destinations",
            "checkout",
            "abort",
            "googleapis"
    );

    /**
     * Returns null until onCreate has assigned the instance.
     */
    public static PSApplicationClass getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installed here because attachBaseContext runs before onCreate, so classes in secondary
        // dex files can be loaded once startup code needs them.
        androidx.multidex.MultiDex.install(this);
    }

    @Override
    public void onRequestFinished(Request request) {
        // Removes every pattern contained in the finished request's URL. Example: for a URL
        // containing both "trips/" and "checkout", trackRequestStart stored only "trips/", but
        // this loop clears both.
        ignoredPathPatterns.stream().forEach(pattern -> {
            if (request.getUrl().contains((String)pattern)) {
                // Remove entry on complete.
                if (inFlightPaths.contains(pattern))
                    inFlightPaths.remove(pattern);
            }
        });
    }

    /**
     * Delegates to the preferences manager's enterBackground, reaching it through the singleton
     * rather than through this object.
     */
    public void clearPreferences() {
        PSApplicationClass.getInstance().preferencesManager.enterBackground(this);
    }

    /**
     * Only onRequestFinished is attached to requestQueue, in onCreate. A request therefore counts
     * as in flight only if it is passed here. The loop stops at the first pattern found in the
     * URL.
     */
    public void trackRequestStart(Request request) {
        for (String pattern : (List<String>) ignoredPathPatterns) {
            if (request.getUrl().contains(pattern)) {
                inFlightPaths.add(pattern);
                break;
            }
        }
    }

    public LifecycleVisibilityObserver getLifecycleObserver() {
        return lifecycleObserver;
    }

    public boolean isPathInFlight(String path) {
        return inFlightPaths.contains(path);
    }

    /**
     * Returns true at the first listed path found in inFlightPaths, and false for an empty list.
     */
    public boolean anyPathInFlight(List paths) {
        for(String path : (List<String>)paths) {
            if (inFlightPaths.contains(path)) return true;
        }
        return false;
    }

    public void enablePerformanceCollection() {
        FirebasePerformance.getInstance().setPerformanceCollectionEnabled(true);
    }

    private void plantLogTree() {
        // One tree per process: a tree planted by an earlier Application object of this process
        // (test runners create one per test) is replaced.
        for (Timber.Tree tree : Timber.forest()) {
            if (tree instanceof AppLogTree) Timber.uproot(tree);
        }
        Timber.plant(new AppLogTree(this));
    }

    public void initSmooch() {
        Settings settings = new Settings("YOUR_SMOOCH_APP_ID");
        settings.setMapsApiKey("YOUR_MAPS_API_KEY");
        Smooch.init(this, settings, new SmoochCallback(){
            @Override
            public void run(Response response) {
                // On success the user's profile is pushed to Smooch from inside this callback. Any
                // other status is only logged, and nothing retries.
                if (response.getData() == InitializationStatus.SUCCESS) {
                    syncSmoochUser();
                } else {
                    Timber.tag("psngr.other").e("Error Smooch init: %s", response.getData());
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first because the preferences manager and the later steps reach the singleton
        // through getInstance.
        instance = this;

        preferencesManager = new PassengerPreferencesManager(getInstance());

        lifecycleObserver = new LifecycleVisibilityObserver();
        // Registered with the process lifecycle, so the observer gets foreground and background
        // events for the whole app rather than for a single activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);

        // Realm.init has to run before the configuration is built and set as default. All of this
        // happens before the background task below opens a Realm.
        Realm.init(this);
        RealmManager realmManager = new RealmManager();

        // Writes on the UI thread are allowed, and realmManager is the callback that decides at
        // each launch whether the file is compacted.
        realmConfig = new RealmConfiguration.Builder()
                .name("myrealm.realm")
                .schemaVersion(schemaVersion)
                .migration(new Migration())
                .allowWritesOnUiThread(true)
                .compactOnLaunch(realmManager)
                .build();
        Realm.setDefaultConfiguration(realmConfig);

        plantLogTree();

        // The rest of startup runs on a single worker thread and onCreate returns without waiting.
        // Anything set up below, requestQueue included, may not be ready when the first activity
        // starts.
        Executors.newSingleThreadExecutor().execute(() -> {
            requestQueue = Volley.newRequestQueue(PSApplicationClass.this);
            requestQueue.addRequestFinishedListener(PSApplicationClass.this);

            inFlightPaths.clear();

            Timber.tag("psngr.ui").i("APPLICATION CREATED");

            // Firebase is initialised before the token change and the Crashlytics call further
            // down in this same task.
            FirebaseApp.initializeApp(PSApplicationClass.this);

            Branch.getAutoInstance(PSApplicationClass.this);
            Branch.enableLogging();

            com.facebook.appevents.AppEventsLogger.activateApp(PSApplicationClass.this);

            try {
                // If the package lookup throws, AppState.versionName keeps its old value and no version code
                // is stored; only a log line is written.
                AppState.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                preferencesManager.setVersionCode(getInstance(), androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(pInfo));
            } catch (PackageManager.NameNotFoundException e) {
                Timber.tag("psngr.ui").e(e, "ERROR GETTING APP VERSION");
            }

            //if the user is logged in
            if (preferencesManager.getAuthenticationToken(getInstance()) != null && preferencesManager.getUserId(getInstance()) != null) {

                // Paired with closeForCurrentThread further down; both sit inside the logged-in branch, so
                // the Realm is opened only for a user with a token and an id.
                Realm realm = RealmManager.getThreadRealm();
                FCMService.changeFirebaseToken(realm, getApplicationContext(), null);

                // A stored token and id do not guarantee that a user record exists, hence the null
                // check.
                PSUser currentUser = PSUser.current(realm, getInstance());
                if (currentUser != null) {
                    FirebaseCrashlytics.getInstance().setUserId(currentUser.getEmail());
                    // The location steps run only for a user who can log mileage while location is
                    // switched off.
                    if (currentUser.canLogMileage() && !PassengerUtils.isLocationEnabled(getInstance())) {

                        //try to start location service
                        PSLocationService.tryStartService().ifPresent(PSLocationService::startOrRequestLocationUpdates);

                        //GPS not running  but it should
                        boolean refreshIsDue = PassengerUtils.isRefreshDue(PSApplicationClass.this);
                        // Starting the service is attempted on every launch that reaches this
                        // branch. The notification appears only when isRefreshDue returns true.
                        if (refreshIsDue) {
                            FCMService.showNotification(getInstance(), FCMService.NotificationType.GPS_ERROR, getString(R.string.gps_error_title), getString(R.string.gps_error_subtitle), null, null, false);
                        }
                    }
                }
                RealmManager.closeForCurrentThread();
            }

            // Runs on every launch, whether or not a user is logged in.
            preferencesManager.setShowDefaultBeacon(getInstance(), false);

            // The version code is read back from preferences, so if the package lookup failed it
            // shows whatever value was stored before.
            Timber.tag("psngr.ui").i("APPLICATION STARTED! version: %s(%s), device: %s",  AppState.versionName, preferencesManager.getVersionCode(getInstance()), PassengerUtils.getDeviceName());


            // Smooch starts after Firebase and the version data. Its callback then opens and
            // closes its own Realm in syncSmoochUser.
            initSmooch();

            enablePerformanceCollection();
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Closes this thread's cached Realm when the system reports low memory (the main thread's
        // instance stays open).
        RealmManager.closeForCurrentThread();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Android calls onTerminate only in emulated processes, never on production devices, so
        // this line does not run on real phones. The queue is still null when startup's background
        // work has not got to it.
        if (requestQueue != null) {
            requestQueue.removeRequestFinishedListener(this);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Determine which lifecycle or system event was raised.
        switch (level) {

            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                Timber.tag("psngr.ui").w("MEMORY WARNING: %d MODERATE", ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
                break;

            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                Timber.tag("psngr.ui").w("MEMORY WARNING: %d RUNNING_LOW", ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
                break;

            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                Timber.tag("psngr.ui").w("MEMORY WARNING: %d RUNNING_CRITICAL", ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
                break;

            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                Timber.tag("psngr.ui").w("MEMORY WARNING: %d UI_HIDDEN", ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
                break;

            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                Timber.tag("psngr.ui").w("MEMORY WARNING: %d BACKGROUND", ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
                break;

            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                Timber.tag("psngr.ui").w("MEMORY WARNING: %d MODERATE", ComponentCallbacks2.TRIM_MEMORY_MODERATE);
                break;

            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                Timber.tag("psngr.ui").w("MEMORY WARNING: %d COMPLETE", ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
                break;

            default:
                Timber.tag("psngr.ui").w("MEMORY WARNING: %d", level);
                break;
        }

        // Memory statistics are logged after every trim call, whatever the level.
        Timber.tag("psngr.ui").i(PassengerUtils.getMemoryStats(PSApplicationClass.this));
    }

    /**
     * Runs on whichever thread calls it; in this class that is the Smooch init callback. It opens
     * that thread's Realm and closes it at the end, even when no user is found.
     */
    public void syncSmoochUser() {
        PSUser currentUser = PSUser.current(RealmManager.getThreadRealm(), PSApplicationClass.this);
        if (currentUser != null) {
            // A null first or last name is skipped, so no setter is called for it, while the email
            // is set unconditionally.
            if (currentUser.getFirst_name() != null) {
                User.getCurrentUser().setFirstName(currentUser.getFirst_name());
            }
            if (currentUser.getLast_name() != null) {
                User.getCurrentUser().setLastName(currentUser.getLast_name());
            }

            User.getCurrentUser().setEmail(currentUser.getEmail());

            Map<String, Object> metaData = new HashMap<>();

            if (currentUser.getCountry() != null) {
                metaData.put("country", currentUser.getCountry());
            }

            if (currentUser.getLanguage() != null) {
                metaData.put("language", currentUser.getLanguage());
            }

            // The id and email are always written to the metadata. Country and language are added
            // only when present, and subscription only when both the object and its type are
            // non-null.
            metaData.put("id", currentUser.getId());
            metaData.put("email", currentUser.getEmail());
            if (currentUser.getSubscription() != null && currentUser.getSubscription().getType() != null) {
                metaData.put("subscription", currentUser.getSubscription().getType());
            }

            User.getCurrentUser().addMetadata(metaData);
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Both lifecycle callbacks only write a log line and leave shared state untouched.
     */
    @Override
    public void onStart(LifecycleOwner owner) {
        Timber.tag("psngr.ui").i("APPLICATION STARTED");
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);

        Timber.tag("psngr.ui").i("APPLICATION STOPPED");
    }
}
