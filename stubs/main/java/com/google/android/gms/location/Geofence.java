// Stand-in for Google Play services Location's Geofence (play-services-location is not used: its clients need Google Play services on the device).
package com.google.android.gms.location;

/**
 * The value is kept but never reaches the built Circle, unlike Play services, whose geofence
 * carries it (getNotificationResponsiveness) as a hint for how late alerts may arrive.
 */
public interface Geofence {
    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;
    long NEVER_EXPIRE = -1L;

    String getRequestId();

    double getLatitude();

    double getLongitude();

    float getRadius();

    int getTransitionTypes();

    /** Elapsed-realtime millis at which the geofence expires, or NEVER_EXPIRE. */
    long getExpirationTime();

    final class Builder {
        private String requestId;
        private int transitionTypes;
        private double latitude, longitude;
        private float radius = -1f;
        private long expirationDuration = Long.MIN_VALUE;
        private int notificationResponsiveness;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            this.expirationDuration = durationMillis;
            return this;
        }

        public Builder setNotificationResponsiveness(int notificationResponsivenessMs) {
            this.notificationResponsiveness = notificationResponsivenessMs;
            return this;
        }

        public Geofence build() {
            if (requestId == null) throw new IllegalArgumentException("Request ID not set.");
            if (transitionTypes == 0) throw new IllegalArgumentException("Transitions types not set.");
            if (radius <= 0f) throw new IllegalArgumentException("Geofence region not set.");
            if (expirationDuration == Long.MIN_VALUE) throw new IllegalArgumentException("Expiration not set.");
            long expiration = expirationDuration < 0 ? NEVER_EXPIRE : android.os.SystemClock.elapsedRealtime() + expirationDuration;
            return new Circle(requestId, transitionTypes, latitude, longitude, radius, expiration);
        }
    }

    /** A circular geofence as the builder makes it. */
    final class Circle implements Geofence {
        private final String requestId;
        private final int transitionTypes;
        private final double latitude, longitude;
        private final float radius;
        private final long expirationTime;

        Circle(String requestId, int transitionTypes, double latitude, double longitude, float radius, long expirationTime) {
            this.requestId = requestId;
            this.transitionTypes = transitionTypes;
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            this.expirationTime = expirationTime;
        }

        @Override
        public String getRequestId() {
            return requestId;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public float getRadius() {
            return radius;
        }

        @Override
        public int getTransitionTypes() {
            return transitionTypes;
        }

        @Override
        public long getExpirationTime() {
            return expirationTime;
        }

        @Override
        public String toString() {
            return String.format(java.util.Locale.US, "Geofence[CIRCLE id:%s transitions:%d %.6f, %.6f %.0fm]",
                    requestId, transitionTypes, latitude, longitude, radius);
        }
    }
}
