// Stand-in for Google Play services Location's ActivityRecognitionClient (play-services-location is not used: its clients need Google Play services on the device).
// Keeps the app's activity-update and transition requests with their PendingIntents. The device has no activity recognition
// here, so detected activities and transitions are handed in through deliverActivities/deliverTransitions (by a test or the
// launch) and go out through the kept PendingIntents as Google Play services would send them.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityRecognitionClient {
    private static final Map<PendingIntent, Long> activityUpdates = new LinkedHashMap<>();
    private static final Map<PendingIntent, ActivityTransitionRequest> transitionUpdates = new LinkedHashMap<>();
    private static Context appContext;

    private final Context context;

    ActivityRecognitionClient(Context context) {
        this.context = context;
    }

    public Task<Void> requestActivityUpdates(long detectionIntervalMillis, PendingIntent callbackIntent) {
        synchronized (activityUpdates) {
            appContext = context;
            activityUpdates.put(callbackIntent, detectionIntervalMillis);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeActivityUpdates(PendingIntent callbackIntent) {
        synchronized (activityUpdates) {
            activityUpdates.remove(callbackIntent);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> requestActivityTransitionUpdates(ActivityTransitionRequest request, PendingIntent callbackIntent) {
        synchronized (activityUpdates) {
            appContext = context;
            transitionUpdates.put(callbackIntent, request);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeActivityTransitionUpdates(PendingIntent callbackIntent) {
        synchronized (activityUpdates) {
            transitionUpdates.remove(callbackIntent);
        }
        return Tasks.forResult(null);
    }

    /** Sends the detected activities to every kept activity-update PendingIntent; returns how many were sent. */
    public static int deliverActivities(DetectedActivity... activities) {
        List<PendingIntent> targets;
        synchronized (activityUpdates) {
            targets = new ArrayList<>(activityUpdates.keySet());
        }
        ActivityRecognitionResult result = new ActivityRecognitionResult(Arrays.asList(activities), System.currentTimeMillis(), SystemClock.elapsedRealtime());
        int sent = 0;
        for (PendingIntent target : targets) {
            try {
                target.send(appContext, 0, result.toIntent());
                sent++;
            } catch (PendingIntent.CanceledException e) {
                synchronized (activityUpdates) {
                    activityUpdates.remove(target);
                }
            }
        }
        return sent;
    }

    /** Sends each kept transition PendingIntent the events its request asked for; returns how many were sent. */
    public static int deliverTransitions(ActivityTransitionEvent... events) {
        Map<PendingIntent, ActivityTransitionRequest> targets;
        synchronized (activityUpdates) {
            targets = new LinkedHashMap<>(transitionUpdates);
        }
        int sent = 0;
        for (Map.Entry<PendingIntent, ActivityTransitionRequest> target : targets.entrySet()) {
            List<ActivityTransitionEvent> wanted = new ArrayList<>();
            for (ActivityTransitionEvent event : events) {
                if (target.getValue().matches(event)) wanted.add(event);
            }
            if (wanted.isEmpty()) continue;
            try {
                target.getKey().send(appContext, 0, new ActivityTransitionResult(wanted).toIntent());
                sent++;
            } catch (PendingIntent.CanceledException e) {
                synchronized (activityUpdates) {
                    transitionUpdates.remove(target.getKey());
                }
            }
        }
        return sent;
    }
}
