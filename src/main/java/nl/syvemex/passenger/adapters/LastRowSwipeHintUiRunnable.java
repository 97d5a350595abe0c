package nl.syvemex.passenger.adapters;

class LastRowSwipeHintUiRunnable implements Runnable {
    private final LastRowSwipeHintTask lastRowSwipeHintTask;

    LastRowSwipeHintUiRunnable(LastRowSwipeHintTask lastRowSwipeHintTask) {
        this.lastRowSwipeHintTask = lastRowSwipeHintTask;
    }

    @Override
    public void run() {
        // Same argument as in HintRowSwipeHintUiRunnable. The flag is computed when the post runs, not
        // when it was queued.
        RVTripsAdapter.animateSwipeHintFor(lastRowSwipeHintTask.adapter, lastRowSwipeHintTask.holder,
                RVTripsAdapter.getSwipeOffsetFor(lastRowSwipeHintTask.adapter) == 2
                        || RVTripsAdapter.isSwipeEnabledFor(lastRowSwipeHintTask.adapter));
    }
}
