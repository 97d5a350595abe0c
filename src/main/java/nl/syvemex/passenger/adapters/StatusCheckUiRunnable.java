package nl.syvemex.passenger.adapters;

class StatusCheckUiRunnable implements Runnable {
    private final StatusCheckTask statusCheckTask;

    StatusCheckUiRunnable(StatusCheckTask statusCheckTask) {
        this.statusCheckTask = statusCheckTask;
    }

    @Override
    public void run() {
        StatusCheckTask task = statusCheckTask;
        // Offset and swipe flag are read when the post runs on the UI thread, not when the timer
        // fired.
        RVTripsAdapter.animateSwipeHintFor(task.adapter, task.holder,
                RVTripsAdapter.getSwipeOffsetFor(task.adapter) == 2
                        || RVTripsAdapter.isSwipeEnabledFor(statusCheckTask.adapter));
    }
}
