// Stand-in for Google Play services Location's ActivityTransitionEvent (play-services-location is not used: its clients need Google Play services on the device).
package com.google.android.gms.location;

public class ActivityTransitionEvent {
    private final int activityType;
    private final int transitionType;
    private final long elapsedRealTimeNanos;

    public ActivityTransitionEvent(int activityType, int transitionType, long elapsedRealTimeNanos) {
        this.activityType = activityType;
        this.transitionType = transitionType;
        this.elapsedRealTimeNanos = elapsedRealTimeNanos;
    }

    public int getActivityType() {
        return activityType;
    }

    public int getTransitionType() {
        return transitionType;
    }

    public long getElapsedRealTimeNanos() {
        return elapsedRealTimeNanos;
    }

    @Override
    public String toString() {
        return "ActivityType " + activityType + " TransitionType " + transitionType + " ElapsedRealTimeNanos " + elapsedRealTimeNanos;
    }
}
