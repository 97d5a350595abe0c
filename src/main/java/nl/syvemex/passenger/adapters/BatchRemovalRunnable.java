/*
 * Deferred step after a batch removal response: when the adapter has no removal running, it posts
 * one queue-processing pass on the adapter's handler.
 */
package nl.syvemex.passenger.adapters;

class BatchRemovalRunnable implements Runnable {
    final BatchRemovalResponseListener listener;

    BatchRemovalRunnable(BatchRemovalResponseListener batchRemovalResponseListener) {
        this.listener = batchRemovalResponseListener;
    }

    @Override
    public void run() {
        if (!RVTripsAdapter.isRemovalInProgressFor(this.listener.clickListener.outer)) {
            // Earlier refreshes still pending on this handler are dropped first, so only one pass
            // runs.
            RVTripsAdapter.getHandlerFor(this.listener.clickListener.outer).removeCallbacksAndMessages(null);
            RVTripsAdapter.getHandlerFor(this.listener.clickListener.outer).post(new BatchRefreshRunnable(this));
        }

    }
}
