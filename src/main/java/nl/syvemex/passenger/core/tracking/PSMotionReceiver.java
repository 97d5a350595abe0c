/*
 * Turns Play services activity recognition broadcasts into motion samples that can switch location
 * tracking back on. Periodic updates are sorted by confidence and OR-ed into a bit-flag motion
 * type, then paired with a confidence tier from maxConfidence. On the main thread the sample is
 * added to the location service's motion buffer. While tracking is off, updateMotionPeriods
 * accumulates unknown, moving and stationary time on the service, and maybeResumeTracking resumes
 * tracking after enough movement. Transition broadcasts for entering a moving activity resume
 * tracking directly, subject to the tracking schedule and beacon-only mode. The start and stop
 * methods register and unregister both request kinds through cached PendingIntents.
 */
package nl.syvemex.passenger.core.tracking;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.listeners.AlarmReceiver;
import nl.syvemex.passenger.model.settings.Setting;
import nl.syvemex.passenger.model.tracking.Motion;
import nl.syvemex.passenger.services.BeaconBluetoothService;
import nl.syvemex.passenger.utils.AppState;

import timber.log.Timber;

/**
 * Serves both as the manifest-declared receiver, built by the no-argument constructor, and as the
 * singleton that registers requests through getInstance. Both paths use appContext for
 * PendingIntents and permission checks.
 */
public class PSMotionReceiver extends BroadcastReceiver {
    private static PSMotionReceiver instance;
    /**
     * Motion types are bit flags, so several detected activities can be OR-ed into one value. Any
     * value above MOTION_STILL counts as moving, for example STILL | ON_FOOT = 3.
     */
    public static final Integer MOTION_UNKNOWN = 0;
    public static final Integer MOTION_STILL = 1;
    public static final Integer MOTION_ON_FOOT = 2;
    public static final Integer MOTION_RUNNING = 4;
    public static final Integer MOTION_BICYCLE = 8;
    public static final Integer MOTION_IN_VEHICLE = 16;
    /**
     * After 60 s of unknown motion, updateMotionPeriods requests a single location and clears the
     * buffer.
     */
    public static long UNKNOWN_TIMEOUT_SECONDS = 60;
    public static long MIN_MOVING_SECONDS = 20;  // minimum moving time before tracking is resumed
    public static long HISTORY_WINDOW_SECONDS = 180; // 3 mins, motions older than this are cleared on reset
    /**
     * The highest confidence mapActivityType has seen on this instance; nothing in this class
     * lowers it. storeMotion turns it into a confidence tier of 0, 1 or 2.
     */
    Integer maxConfidence = 0;

    /**
     * Both intents are cached so the stop calls remove the same PendingIntent that start
     * registered. Each is reset to null only after a successful removal.
     */
    private PendingIntent activityUpdatesIntent = null;
    private PendingIntent activityTransitionIntent = null;

    private final Context appContext;

    /**
     * A manifest-declared receiver needs a public no-argument constructor. This one falls back to
     * the application context, null while the Application is not created yet (Robolectric registers
     * manifest receivers before Application.onCreate).
     */
    public PSMotionReceiver() {
        appContext = PSApplicationClass.getInstance() != null ? PSApplicationClass.getInstance().getApplicationContext() : null;
    }

    public PSMotionReceiver(Context context) {
        appContext = context;
    }

    /**
     * Only the first call's context is used; later arguments are ignored once the instance exists.
     */
    public static PSMotionReceiver getInstance(Context context) {
        if (PSMotionReceiver.instance == null) {
            PSMotionReceiver.instance = new PSMotionReceiver(context);
        }
        return PSMotionReceiver.instance;
    }

    /**
     * Both actions share request code 0 but differ in action, so they give separate
     * PendingIntents. FLAG_UPDATE_CURRENT reuses an existing one with the same action.
     */
    private PendingIntent createActionIntent(String intentId) {
        final Intent requestIntent = new Intent(appContext, PSMotionReceiver.class);
        requestIntent.setAction(intentId);
        // FLAG_MUTABLE on Android 12 and later lets Play services attach the recognition result
        // extras that onReceive extracts.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            return PendingIntent.getBroadcast(
                    appContext,
                    0,
                    requestIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
            );
        }
        return PendingIntent.getBroadcast(
                appContext,
                0,
                requestIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    /**
     * Registers ENTER transitions for vehicle, bicycle, running, walking and on-foot. No
     * transition into STILL is requested, so this path only reports the start of movement. Without
     * ACTIVITY_RECOGNITION permission, nothing is requested and nothing is logged.
     */
    @SuppressLint("MissingPermission")
    public void startActivityTransitionUpdates() {
        List<ActivityTransition> transitionList = new ArrayList<>();
        transitionList.add(
                new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.IN_VEHICLE)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                        .build()
        );

        transitionList.add(
                new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.ON_BICYCLE)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                        .build()
        );

        transitionList.add(
                new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.RUNNING)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                        .build()
        );

        transitionList.add(
                new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.WALKING)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                        .build()
        );

        transitionList.add(
                new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.ON_FOOT)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                        .build()
        );

        ActivityTransitionRequest request = new ActivityTransitionRequest(transitionList);
        // Created once and kept, so stopActivityTransitionUpdates can remove the same
        // registration.
        if (activityTransitionIntent == null) {
            activityTransitionIntent = createActionIntent("nl.syvemex.passenger.core.tracking.ACTION_ACTIVITY_TRANSITION");
        }

        if (androidx.core.content.ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED) {
            ActivityRecognition.getClient(appContext)
                    .requestActivityTransitionUpdates(request, activityTransitionIntent)
                    .addOnSuccessListener(unused -> Timber.tag("psngr.tracker.motions").d("Motion activity transition updates STARTED"))
                    .addOnFailureListener(e -> Timber.tag("psngr.tracker.motions").e(e, "ERROR Motion activity transition updates NOT STARTED"));
        }
    }

    /**
     * Cancels the PendingIntent and drops the cache, so the next start creates a fresh one.
     */
    private void onTransitionUpdatesStopped(Void aVoid) {
        activityTransitionIntent.cancel();
        activityTransitionIntent = null;
        Timber.tag("psngr.tracker.motions").d("Motion activity transition updates STOPPED");
    }

    /**
     * Does nothing when transitions were never started on this instance or the permission is no
     * longer granted; the cached intent then stays set.
     */
    public void stopActivityTransitionUpdates() {
        if (activityTransitionIntent != null && androidx.core.content.ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED) {
            ActivityRecognition.getClient(appContext)
                    .removeActivityTransitionUpdates(activityTransitionIntent)
                    .addOnSuccessListener(aVoid -> onTransitionUpdatesStopped(aVoid))
                    .addOnFailureListener(e -> Timber.tag("psngr.tracker.motions").e(e, "Motion activity transition updates STOP ERROR"));
        }
    }

    /**
     * Starts both the periodic updates and the transition updates; stopMotionUpdates is the
     * counterpart.
     */
    public void startMotionUpdates() {
        startActivityUpdates();
        startActivityTransitionUpdates();
    }

    public void startActivityUpdates() {
        try {
            if (this.activityUpdatesIntent == null) {
                this.activityUpdatesIntent = createActionIntent("nl.syvemex.passenger.core.tracking.ACTION_ACTIVITY_UPDATES");
            }

            if (androidx.core.content.ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED) {
                // Asks for a detection every 8000 ms; Play services treats this as a hint and may
                // deliver faster or slower.
                ActivityRecognition.getClient(appContext)
                        .requestActivityUpdates(8000, this.activityUpdatesIntent)
                        .addOnSuccessListener(aVoid -> Timber.tag("psngr.tracker.motions").d("Motion updates STARTED"))
                        .addOnFailureListener(e -> Timber.tag("psngr.tracker.motions").e(e, "Motion updates NOT STARTED"));
            }
        } catch (Exception ex) {
            Timber.tag("psngr.tracker.motions").e(ex, "ERROR MotionReceiver startUpdatingMotion");
        }
    }

    private void onActivityUpdatesStopped(Void aVoid) {
        this.activityUpdatesIntent.cancel();
        this.activityUpdatesIntent = null;
        Timber.tag("psngr.tracker.motions").d("Motion updates STOPPED");
    }

    public void stopMotionUpdates() {
        stopActivityUpdates();
        stopActivityTransitionUpdates();
    }

    public void stopActivityUpdates() {
        // The service's motion buffer is cleared first, whether or not updates were registered
        // here.
        PSLocationService.tryStartService().ifPresent(locationService ->
                locationService.motionBuffer.clear()
        );

        if (this.activityUpdatesIntent != null && androidx.core.content.ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED) {

            ActivityRecognition.getClient(appContext)
                    .removeActivityUpdates(this.activityUpdatesIntent)
                    .addOnSuccessListener(aVoid -> this.onActivityUpdatesStopped(aVoid))
                    .addOnFailureListener(e -> Timber.tag("psngr.tracker.motions").e("Motion updates STOP ERROR"));
        }
    }

    /**
     * 25 is the cut-off for mapping here and the lower bound of tier 1 in storeMotion.
     */
    private boolean isConfident(DetectedActivity activity) {
        return activity.getConfidence() >= 25;
    }

    /**
     * Maps one Play services activity to a motion flag and raises maxConfidence as a side effect.
     * An activity below 25 confidence, TILTING, or any other type maps to 0, the value of
     * MOTION_UNKNOWN, so it adds no bit when combined. Example: IN_VEHICLE at 70 returns 16 and
     * lifts maxConfidence from 40 to 70.
     */
    public int mapActivityType(DetectedActivity activity) {
        if (this.isConfident(activity)) {
            if (maxConfidence < activity.getConfidence()) {
                maxConfidence = activity.getConfidence();
            }

            if (activity.getType() == DetectedActivity.STILL) {
                return MOTION_STILL;
            } else if (activity.getType() == DetectedActivity.IN_VEHICLE) {
                return MOTION_IN_VEHICLE;
            } else if (activity.getType() == DetectedActivity.ON_BICYCLE) {
                return MOTION_BICYCLE;
            } else if (activity.getType() == DetectedActivity.WALKING ||
                    activity.getType() == DetectedActivity.ON_FOOT) {

                return MOTION_ON_FOOT;
            } else if (activity.getType() == DetectedActivity.RUNNING) {
                return MOTION_RUNNING;
            } else if (activity.getType() == DetectedActivity.TILTING) {
                return MOTION_UNKNOWN;
            }
        }
        return 0;
    }

    /**
     * Shows the motion-activity dialog. When the callback text contains "yes", it opens this app's
     * system settings page. In either case, AppState.isPaused and isFirstFix are set to false 5
     * seconds later.
     */
    public static void showMotionDisabledDialog(final Activity activity) {
        String message = activity.getString(R.string.motion_activity_disabled_message);
        AlertDialogs.showAlertDialog(activity, -1, activity.getString(R.string.motion_activity), message,
                activity.getString(R.string.info_nickname_where_settings),
                activity.getString(R.string.Cancel), false, text -> {
                    if (text.contains("yes")) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:nl.syvemex.passenger"));
                        activity.startActivity(intent);
                    }
                    // new Handler() binds to the calling thread's Looper, so the callback has to
                    // run on a Looper thread.
                    new Handler().postDelayed(() -> {
                        AppState.isPaused = false;
                        AppState.isFirstFix = false;
                    }, 5 * 1000);
                });
    }

    /**
     * Example: STILL at 60, ON_FOOT at 30 and IN_VEHICLE at 10 give 1 | 2 | 0 = 3, since the last
     * one is under the confidence cut-off.
     */
    public int combineActivityTypes(List<DetectedActivity> detectedActivities) {
        int flags = 0;
        for (DetectedActivity detectedActivity : detectedActivities) {
            flags |= mapActivityType(detectedActivity);
        }
        return flags;
    }

    @SuppressWarnings({"MissingPermission", "ResultOfMethodCallIgnored"})
    @Override
    public void onReceive(final Context context, Intent intent) {
        // The periodic-update path needs both the matching action and a result in the intent.
        if (Objects.equals(intent.getAction(), "nl.syvemex.passenger.core.tracking.ACTION_ACTIVITY_UPDATES") && ActivityRecognitionResult.hasResult(intent)) {
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
            if (result != null) {
                List<DetectedActivity> detectedActivities = result.getProbableActivities();

                // sorting by descending confidence
                detectedActivities.sort((detectedActivity1, detectedActivity2) -> {
                    if (detectedActivity1.getConfidence() > detectedActivity2.getConfidence()) {
                        return -1;
                    } else if (detectedActivity1.getConfidence() < detectedActivity2.getConfidence()) {
                        return 1;
                    }
                    return 0;
                });

                // The type is computed on the broadcast thread, but storeMotion runs later on the
                // main looper, where the Realm work and service updates happen.
                final Integer probableMotionCode = combineActivityTypes(detectedActivities);
                new Handler(Looper.getMainLooper()).post(() ->
                        storeMotion(probableMotionCode, context)
                );
            }
            // Returns even when extraction gave null, so an update intent never reaches the
            // transition branch.
            return;
        }
        // In the transition path each event is only logged unless tracking is off. When tracking
        // is off, tracking resumes if the schedule allows it and beacon-only mode is not blocked
        // by a missing beacon.
        if (Objects.equals(intent.getAction(), "nl.syvemex.passenger.core.tracking.ACTION_ACTIVITY_TRANSITION") && ActivityTransitionResult.hasResult(intent)) {
            ActivityTransitionResult activityTransitionResult = ActivityTransitionResult.extractResult(intent);

            for (ActivityTransitionEvent activity : activityTransitionResult.getTransitionEvents()) {
                Timber.tag("psngr.tracker.motions").d("Motion activity transition: %s", activity.toString());
                if (!PSApplicationClass.getInstance().preferencesManager.isTrackingEnabled(context)) {
                    // A thread Realm is opened and closed for each event in this branch.
                    final Realm realm = RealmManager.getThreadRealm();

                    if (Setting.shouldTrackUserAccordingToTrackingSchedule(realm)) {
                        if (Setting.isOnlyBeaconTrackingModeEnabled(realm) && !BeaconBluetoothService.hasActiveBeacon()) {
                            Timber.tag("psngr.tracker.motions").i("beacon-only and no beacon detected, will not resume tracking");
                        } else {
                            Timber.tag("psngr.tracker.motions").i("motion maybeResumeTrackingBasedOnMotions set tracking FALSE");
                            PSLocationService.tryStartService().ifPresent(locationService ->
                                    locationService.resumeTrackingOrRefreshLocation(realm)
                            );
                        }
                    }

                    RealmManager.closeForCurrentThread();
                }
            }
        }
    }

    /**
     * Accumulates unknown, moving and stationary periods from the previous buffered motion
     * and clears the motion buffer when a period gets too long.
     */
    public void updateMotionPeriods(final Realm realm, int unprocessedType, Motion motion) {
        // Does nothing when no location service can be obtained.
        if (PSLocationService.tryStartService().isEmpty()) {
            Timber.tag("psngr.tracker.motions").e("updateMotionPeriods: LocationService not present!");
            return;
        }

        final PSLocationService locationService = PSLocationService.tryStartService().get();

        // handleMotion adds the new motion before this runs, so the second-last entry is the
        // previous sample and diffTime is the gap between the two. With fewer than two entries
        // nothing is accumulated.
        ArrayList<Motion> motions = locationService.getMotionBuffer(realm);
        Motion lastMotion = null;
        if (motions.size() > 1) {
            lastMotion = motions.get(motions.size() - 2);
        }

        if (lastMotion != null) {
            final int lastType = lastMotion.getType();
            final long diffTime = motion.getTimestamp() - lastMotion.getTimestamp();

            // unknown type or low confidence
            if (lastType == MOTION_UNKNOWN || lastMotion.getType() * lastMotion.getConfidence() <= 1) {
                // The gap counts as unknown when the previous sample's type × confidence is at
                // most 1. Examples are STILL with tier 1 (1 × 1) or any type with tier 0.
                locationService.unknownTime += diffTime;
            }

            // A processable current sample, with type × confidence > 1, resets the unknown period,
            // so only an unbroken run of unclear samples can reach the timeout.
            if (unprocessedType * motion.getConfidence() > 1) {
                // current motion is processable
                Timber.tag("psngr.tracker.motions").i("Motion type determined. Reset unknown period.");
                locationService.unknownTime = 0L;

            }

            // The gap is charged to the last processable motion, not to the new sample, because
            // handleMotion replaces currentMotion only after this runs. Example: with
            // currentMotion STILL, each 8000 ms gap adds 8000 to stationaryTime. The fourth gap
            // gives 32000 > 30000 and clears the buffer.
            if (locationService.currentMotion != null) {

                if (locationService.currentMotion.getType() > MOTION_STILL) {
                    locationService.movingTime += diffTime;
                } else {
                    locationService.stationaryTime += diffTime;
                }
            }

            boolean clearBuffer = false;
            // clean when stationary for more than 30 secs

            if (locationService.stationaryTime > 30000) {
                // stationaryTime is in milliseconds, so the threshold is 30 s of motion judged
                // still.
                Timber.tag("psngr.tracker.motions").i("stationary motion for %d secs.Reset motions buffer.", locationService.stationaryTime / 1000);
                clearBuffer = true;
            }

            // 60 s × 1000 = 60000 ms of unknown motion triggers a one-off location request before
            // the buffer is cleared.
            if (locationService.unknownTime > UNKNOWN_TIMEOUT_SECONDS * 1000) {
                Timber.tag("psngr.tracker.motions").i("unknown motion for %d secs.Request single location. Reset motions buffer", locationService.unknownTime / 1000);
                PSLocationService.tryStartService().ifPresent(service -> service.requestSingleLocation(null));
                clearBuffer = true;
            }

            // clean
            if (clearBuffer) {
                // Drops motions recorded more than 180 s before now, and all three counters
                // restart at 0, so both timeouts and the moving threshold count from scratch.
                long clearSinceDatePeriod = System.currentTimeMillis() - (HISTORY_WINDOW_SECONDS * 1000);
                PSLocationService.tryStartService().ifPresent(service ->
                        service.clearMotionsBefore(clearSinceDatePeriod)
                );
                locationService.unknownTime = 0L;
                locationService.stationaryTime = 0L;
                locationService.movingTime = 0L;
            }
        }
    }

    /**
     * Runs only while tracking is off. After updating the periods, it acts once movingTime exceeds
     * 20 s; for example, three 8000 ms gaps under a moving currentMotion give 24000 > 20000. Off
     * schedule, it stops activity updates and sets the tracking schedule alarm. In beacon-only
     * mode without an active beacon it does nothing; otherwise it resumes tracking. Moving and
     * stationary time restart at 0 in every case.
     */
    public void maybeResumeTracking(Realm realm, int unprocessedType, Motion unprocessedMotion) {
        updateMotionPeriods(realm, unprocessedType, unprocessedMotion);

        if (PSLocationService.tryStartService().isEmpty()) {
            Timber.tag("psngr.tracker.motions").e("maybeResumeTrackingBasedOnMotions: LocationService not present!");
            return;
        }
        final PSLocationService locationService = PSLocationService.tryStartService().get();

        // Requires at least two buffered motions, the same condition under which
        // updateMotionPeriods accumulated anything.
        ArrayList<Motion> motions = locationService.getMotionBuffer(realm);
        if (motions.size() > 1) {
            Timber.tag("psngr.tracker.motions").i("motion data: moving %d secs, stationary %d secs (%d motions)", locationService.movingTime / 1000, locationService.stationaryTime / 1000, motions.size());

            if (locationService.movingTime > MIN_MOVING_SECONDS * 1000 && motions.size() > 1) {
                locationService.stationaryTime = 0L;
                locationService.movingTime = 0L;

                if (!Setting.shouldTrackUserAccordingToTrackingSchedule(realm)) {
                    Timber.tag("psngr.tracker.motions").i("motion maybeResumeTrackingBasedOnMotions OFFSCHEDULE");
                    stopActivityUpdates();
                    AlarmReceiver.setTrackingScheduleAlarm(appContext, realm, true);
                } else {
                    if (Setting.isOnlyBeaconTrackingModeEnabled(realm) && !BeaconBluetoothService.hasActiveBeacon()) {
                        Timber.tag("psngr.tracker.motions").i("motion beacon-only and no beacon detected, will not resume tracking.");
                    } else {
                        Timber.tag("psngr.tracker.motions").i("motion maybeResumeTrackingBasedOnMotions set tracking TRUE");
                        locationService.resumeTrackingOrRefreshLocation(realm);
                    }
                }
            }
        }
    }

    /**
     * Order matters here. The motion enters the buffer first, so updateMotionPeriods sees it as
     * the newest entry. currentMotion is replaced last, so the elapsed gap is charged to the
     * previous processable motion. Only samples with type × confidence > 1 become currentMotion.
     */
    public void handleMotion(final Realm realm, int unprocessedType, Motion unprocessedMotion) {
        PSLocationService.tryStartService().ifPresent(service ->
                service.addMotion(realm, unprocessedMotion)
        );

        if (!PSApplicationClass.getInstance().preferencesManager.isTrackingEnabled(appContext)) {
            maybeResumeTracking(realm, unprocessedType, unprocessedMotion);
        }

        if (unprocessedType * unprocessedMotion.getConfidence() > 1) {
            PSLocationService.tryStartService().ifPresent(service ->
                    service.currentMotion = unprocessedMotion
            );
        }
    }

    /**
     * Stores a motion built from the combined activity flags and the highest confidence seen,
     * which may resume tracking.
     */
    private void storeMotion(int unprocessedType, Context context) {
        try {
            // The timestamp is taken when the main looper runs this, not when Play services
            // detected the activity.
            final long unprocessedTime = System.currentTimeMillis();
            int processedConfidence = 0;
            // Confidence tiers from maxConfidence are: below 25 gives 0, 25 to 74 gives 1, and 75
            // and up gives 2. Example: maxConfidence 80 gives tier 2, so a STILL sample scores 1 ×
            // 2 = 2 and counts as processable.
            if (maxConfidence >= 25
                    && maxConfidence < 75) {
                processedConfidence = 1;
            } else if (maxConfidence >= 75) {
                processedConfidence = 2;
            }
            final Motion unprocessedMotion = new Motion(unprocessedTime, unprocessedType, processedConfidence);
            Timber.tag("psngr.tracker.motions").d("Motion: [%d, %d, %d]", unprocessedMotion.getTimestamp(), unprocessedMotion.getType(), unprocessedMotion.getConfidence());

            final Realm realm = RealmManager.getThreadRealm();
            handleMotion(realm, unprocessedType, unprocessedMotion);
            // After the motion is handled, the tracking schedule is checked with the same Realm
            // before it is closed.
            Setting.isAutoPilotAllowedAndStopIfOutOfSchedule(context, realm);
            RealmManager.closeForCurrentThread();
        } catch (Exception ex) {
            Timber.tag("psngr.tracker.motions").e(ex, "Error trying to store motion");
        }
    }

    /**
     * Returns how many seconds ago the oldest sample of the latest uninterrupted moving run was
     * recorded. It walks from newest to oldest, skipping unknown and low-confidence samples, and
     * stops at the first still one. It gives 0 with no service, an empty buffer, or a still newest
     * processable sample. Example: [STILL 60 s ago, VEHICLE 40 s ago, unknown 20 s ago, VEHICLE 10
     * s ago] yields 10, then 40, then stops, giving 40.
     */
    public Long getMotionMovingPeriod(Realm realm) {
        if (PSLocationService.tryStartService().isEmpty()) {
            Timber.tag("psngr.tracker.motions").e("getMotionMovingPeriodInSeconds: LocationService not present!");
            return 0L;
        }
        final PSLocationService locationService = PSLocationService.tryStartService().get();

        final ArrayList<Motion> motions = locationService.getMotionBuffer(realm);
        final ListIterator i = motions.listIterator(motions.size());
        long now = System.currentTimeMillis();
        long timestamp = 0L;
        while (i.hasPrevious()) {
            final Motion motion = (Motion) i.previous();
            // unknown type or low confidence
            if (motion.getType() == MOTION_UNKNOWN || motion.getType() * motion.getConfidence() <= 1) {
                continue;
            }
            // Only a pure STILL value stops the walk; combined flags such as 3 count as moving.
            if (motion.getType() <= MOTION_STILL) {
                break;
            }
            timestamp = (now - motion.getTimestamp()) / 1000;
        }
        return timestamp;
    }
}
