package nl.syvemex.passenger.adapters;

class StatusCheckUiRunnable implements Runnable {
    private final StatusCheckTask statusCheckTask;

    StatusCheckUiRunnable(StatusCheckTask statusCheckTask) {
        this.statusCheckTask = statusCheckTask;
    }

    @Override
    public void run() {
        // Offset and swipe flag are read when the post runs on the UI thread, not when the timer
        // fired.
        RVTripsAdapter.animateSwipeHintFor(statusCheckTask.adapter, statusCheckTask.holder,
                RVTripsAdapter.getSwipeOffsetFor(statusCheckTask.adapter) == 2
                        || RVTripsAdapter.isSwipeEnabledFor(statusCheckTask.adapter));
    }
}
