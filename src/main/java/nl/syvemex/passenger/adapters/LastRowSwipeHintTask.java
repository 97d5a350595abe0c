package nl.syvemex.passenger.adapters;

import java.util.TimerTask;

// Replays the swipe hint on the UI thread while the hint mode is 2; otherwise stops the timer.
class LastRowSwipeHintTask extends TimerTask {
  final RVTripsAdapter adapter;
  final RVTripsAdapter.ViewHolder holder;

  LastRowSwipeHintTask(RVTripsAdapter adapter, RVTripsAdapter.ViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void run() {
    // run executes on the Timer thread. View work is posted to the UI thread through the adapter's
    // activity.
    if (adapter.hintMode == 2) {
      RVTripsAdapter.getActivityFor(adapter).runOnUiThread(new LastRowSwipeHintUiRunnable(this));
    } else {
      adapter.cancelSwipeHintTimer();
    }
  }
}
