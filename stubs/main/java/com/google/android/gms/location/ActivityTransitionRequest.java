// Stand-in for Google Play services Location's ActivityTransitionRequest (play-services-location is not used: its clients need Google Play services on the device).
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityTransitionRequest {
    private final List<ActivityTransition> transitions;

    public ActivityTransitionRequest(List<ActivityTransition> transitions) {
        if (transitions == null) throw new NullPointerException("transitions can't be null");
        this.transitions = Collections.unmodifiableList(new ArrayList<>(transitions));
    }

    boolean matches(ActivityTransitionEvent event) {
        for (ActivityTransition t : transitions) {
            if (t.getActivityType() == event.getActivityType() && t.getTransitionType() == event.getTransitionType()) return true;
        }
        return false;
    }
}
