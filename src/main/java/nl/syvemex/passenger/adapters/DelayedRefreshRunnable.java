/*
 * Delayed follow-up to a single-row removal response: if the adapter has no removal in progress,
 * it clears every pending callback on the adapter's handler and posts a RefreshRunnable built from
 * this runnable.
 */
package nl.syvemex.passenger.adapters;

class DelayedRefreshRunnable implements Runnable {
    final RemovalResponseListener listener;

    DelayedRefreshRunnable(RemovalResponseListener removalResponseListener) {
        this.listener = removalResponseListener;
    }

    @Override
    public void run() {
        if (!RVTripsAdapter.isRemovalInProgressFor(this.listener.clickListener.outer)) {
            RVTripsAdapter.getHandlerFor(this.listener.clickListener.outer).removeCallbacksAndMessages(null);
            RVTripsAdapter.getHandlerFor(this.listener.clickListener.outer).post(new RefreshRunnable(this));
        }

    }
}
