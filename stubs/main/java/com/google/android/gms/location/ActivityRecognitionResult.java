// Stand-in for Google Play services Location's ActivityRecognitionResult (play-services-location is not used: its clients need Google Play services on the device).
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class ActivityRecognitionResult {
    static final String EXTRA = "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT";

    private final List<DetectedActivity> probableActivities;
    private final long time, elapsedRealtimeMillis;

    public ActivityRecognitionResult(List<DetectedActivity> probableActivities, long time, long elapsedRealtimeMillis) {
        // The times are not checked here, while the library's constructor also throws when the
        // time or the elapsed realtime is not positive.
        if (probableActivities == null || probableActivities.isEmpty()) throw new IllegalArgumentException("Must have at least 1 detected activity");
        this.probableActivities = new ArrayList<>(probableActivities);
        this.time = time;
        this.elapsedRealtimeMillis = elapsedRealtimeMillis;
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA);
    }

    /** Null when the intent carries no result. */
    public static ActivityRecognitionResult extractResult(Intent intent) {
        if (!hasResult(intent)) return null;
        long[] values = intent.getLongArrayExtra(EXTRA);
        if (values == null || values.length < 4) return null;
        List<DetectedActivity> activities = new ArrayList<>();
        for (int i = 2; i + 1 < values.length; i += 2) activities.add(new DetectedActivity((int) values[i], (int) values[i + 1]));
        return new ActivityRecognitionResult(activities, values[0], values[1]);
    }

    Intent toIntent() {
        long[] values = new long[2 + 2 * probableActivities.size()];
        values[0] = time;
        values[1] = elapsedRealtimeMillis;
        for (int i = 0; i < probableActivities.size(); i++) {
            values[2 + 2 * i] = probableActivities.get(i).getType();
            values[3 + 2 * i] = probableActivities.get(i).getConfidence();
        }
        return new Intent().putExtra(EXTRA, values);
    }

    /** A modifiable list, most probable first as delivered. */
    public List<DetectedActivity> getProbableActivities() {
        return probableActivities;
    }

    public DetectedActivity getMostProbableActivity() {
        return probableActivities.get(0);
    }

    public long getTime() {
        return time;
    }

    public long getElapsedRealtimeMillis() {
        return elapsedRealtimeMillis;
    }
}
