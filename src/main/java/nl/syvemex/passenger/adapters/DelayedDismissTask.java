/*
 * Runnable that onNameEntered posts with a 50 ms delay; running it calls the activity's
 * hideKeyboard through the adapter.
 */
package nl.syvemex.passenger.adapters;

class DelayedDismissTask implements Runnable {
    final PreCheckoutListAdapter adapter;

    DelayedDismissTask(PreCheckoutListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.activity.hideKeyboard();
    }
}
