// Stand-in for Google Play services Location's ActivityRecognition (play-services-location is not used: its clients need Google Play services on the device).
package com.google.android.gms.location;

import android.content.Context;

public class ActivityRecognition {
    private ActivityRecognition() {
    }

    public static ActivityRecognitionClient getClient(Context context) {
        return new ActivityRecognitionClient(context.getApplicationContext());
    }
}
