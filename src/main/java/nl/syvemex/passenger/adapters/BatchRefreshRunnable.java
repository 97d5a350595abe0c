/*
 * Runs the adapter's removal-queue processing, reaching the adapter through the batch removal
 * runnable, response listener and click listener chain.
 */
package nl.syvemex.passenger.adapters;

class BatchRefreshRunnable implements Runnable {
    final BatchRemovalRunnable parent;

    BatchRefreshRunnable(BatchRemovalRunnable batchRemovalRunnable) {
        this.parent = batchRemovalRunnable;
    }

    @Override
    public void run() {
        this.parent.listener.clickListener.outer.processRemovalQueue();
    }
}
