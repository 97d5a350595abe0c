/*
 * Animates the swipe hint on a row: the adapter and holder come from the HintRowSwipeHintTask it
 * was built with.
 */
package nl.syvemex.passenger.adapters;

class HintRowSwipeHintUiRunnable implements Runnable {
    private final HintRowSwipeHintTask hintRowSwipeHintTask;

    HintRowSwipeHintUiRunnable(HintRowSwipeHintTask hintRowSwipeHintTask) {
        this.hintRowSwipeHintTask = hintRowSwipeHintTask;
    }

    @Override
    public void run() {
        // The flag is read when the post runs, not when it was queued.
        RVTripsAdapter.animateSwipeHintFor(hintRowSwipeHintTask.adapter, hintRowSwipeHintTask.holder,
                RVTripsAdapter.getSwipeOffsetFor(hintRowSwipeHintTask.adapter) == 2
                        || RVTripsAdapter.isSwipeEnabledFor(hintRowSwipeHintTask.adapter));
    }
}
