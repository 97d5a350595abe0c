package nl.syvemex.passenger.adapters;

class RefreshRunnable implements Runnable {
  private final TripTagCallback tripTagCallback;

  RefreshRunnable(TripTagCallback tripTagCallback) {
    this.tripTagCallback = tripTagCallback;
  }

  @Override
  public void run() {
    // Runs processRemovalQueue on the adapter reached through TripTagCallback.
    tripTagCallback.adapter.processRemovalQueue();
  }
}
