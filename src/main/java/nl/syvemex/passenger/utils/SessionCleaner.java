package nl.syvemex.passenger.utils;

import nl.syvemex.passenger.PSApplicationClass;

/**
 * Drops the in-memory state of the signed-in session at log-out, so the next user starts clean.
 * Stored data (Realm, preferences) is cleared by PSUser's log-out itself.
 */
public final class SessionCleaner {

    private SessionCleaner() {
    }

    public static void clear() {
        PSApplicationClass application = PSApplicationClass.getInstance();
        if (application != null) {
            application.activeTrip = null;
            application.planningTrip = null;
            application.userToken = null;
            application.pendingDeepLink = null;
            application.currentScreen = null;
            application.inFlightPaths.clear();
        }
        AppState.pendingNotification = null;
        AppState.currentStep = null;
        AppState.lastRealmLocation = null;
        AppState.pendingItems.clear();
        AppState.queuedItems.clear();
        AppState.counter = 0;
    }
}
