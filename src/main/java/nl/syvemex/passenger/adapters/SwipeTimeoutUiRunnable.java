package nl.syvemex.passenger.adapters;

class SwipeTimeoutUiRunnable implements Runnable {
    private final SwipeTimeoutTask swipeTimeoutTask;

    SwipeTimeoutUiRunnable(SwipeTimeoutTask swipeTimeoutTask) {
        this.swipeTimeoutTask = swipeTimeoutTask;
    }

    @Override
    public void run() {
        // Same argument as in StatusCheckUiRunnable. The flag is computed when the post runs, not
        // when it was queued.
        RVTripsAdapter.animateSwipeHintFor(swipeTimeoutTask.adapter, swipeTimeoutTask.holder,
                RVTripsAdapter.getSwipeOffsetFor(swipeTimeoutTask.adapter) == 2
                        || RVTripsAdapter.isSwipeEnabledFor(swipeTimeoutTask.adapter));
    }
}
