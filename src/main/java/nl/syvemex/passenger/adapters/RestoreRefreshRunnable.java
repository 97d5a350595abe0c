/*
 * Runs the adapter's removal-queue processing when posted, reaching the adapter through the
 * listener's tagRevealCallback; RestoreTripListener posts it on the adapter's handler.
 */
package nl.syvemex.passenger.adapters;

class RestoreRefreshRunnable implements Runnable {
    final RestoreTripListener restoreTripListener;

    RestoreRefreshRunnable(RestoreTripListener restoreTripListener) {
        this.restoreTripListener = restoreTripListener;
    }

    @Override
    public void run() {
        restoreTripListener.tagRevealCallback.adapter.processRemovalQueue();
    }
}
