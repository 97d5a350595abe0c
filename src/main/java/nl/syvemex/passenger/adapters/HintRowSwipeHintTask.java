package nl.syvemex.passenger.adapters;

import java.util.TimerTask;

// Replays the swipe hint on the UI thread while the hint is active; otherwise stops the timer.
class HintRowSwipeHintTask extends TimerTask {
  final RVTripsAdapter adapter;
  final RVTripsAdapter.ViewHolder holder;

  HintRowSwipeHintTask(RVTripsAdapter adapter, RVTripsAdapter.ViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void run() {
    // run executes on the Timer thread, so the hint animation is posted to the UI thread through
    // the activity.
    if (adapter.swipeHint || adapter.hintMode == 1) {
      RVTripsAdapter.getActivityFor(adapter).runOnUiThread(new HintRowSwipeHintUiRunnable(this));
    } else {
      adapter.cancelSwipeHintTimer();
    }
  }
}
