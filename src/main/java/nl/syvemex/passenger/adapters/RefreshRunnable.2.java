package nl.syvemex.passenger.adapters;

/**
 * Second step of the single removal path: processes the adapter's removal queue.
 */
class RefreshRunnable implements Runnable {
    final DelayedRefreshRunnable parent;

    RefreshRunnable(DelayedRefreshRunnable delayedRefreshRunnable) {
        this.parent = delayedRefreshRunnable;
    }

    @Override
    public void run() {
        this.parent.listener.clickListener.outer.processRemovalQueue();
    }
}
