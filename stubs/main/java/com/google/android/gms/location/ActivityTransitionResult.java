// Stand-in for Google Play services Location's ActivityTransitionResult (play-services-location is not used: its clients need Google Play services on the device).
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityTransitionResult {
    static final String EXTRA = "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT";

    private final List<ActivityTransitionEvent> events;

    public ActivityTransitionResult(List<ActivityTransitionEvent> events) {
        // Events are accepted in any order here, while the library's constructor throws unless
        // their elapsed realtime nanos ascend.
        this.events = Collections.unmodifiableList(new ArrayList<>(events));
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA);
    }

    /** Null when the intent carries no result. */
    public static ActivityTransitionResult extractResult(Intent intent) {
        if (!hasResult(intent)) return null;
        long[] values = intent.getLongArrayExtra(EXTRA);
        List<ActivityTransitionEvent> events = new ArrayList<>();
        for (int i = 0; values != null && i + 2 < values.length; i += 3) {
            events.add(new ActivityTransitionEvent((int) values[i], (int) values[i + 1], values[i + 2]));
        }
        return new ActivityTransitionResult(events);
    }

    Intent toIntent() {
        long[] values = new long[3 * events.size()];
        for (int i = 0; i < events.size(); i++) {
            values[3 * i] = events.get(i).getActivityType();
            values[3 * i + 1] = events.get(i).getTransitionType();
            values[3 * i + 2] = events.get(i).getElapsedRealTimeNanos();
        }
        return new Intent().putExtra(EXTRA, values);
    }

    public List<ActivityTransitionEvent> getTransitionEvents() {
        return events;
    }
}
