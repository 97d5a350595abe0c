/*
 * Calls processRemovalQueue on an adapter reached from whichever reference the constructor
 * received. One constructor sets tripTagCallback and the other sets parent, leaving the other
 * null, and run picks the path by checking tripTagCallback.
 */
package nl.syvemex.passenger.adapters;

class RefreshRunnable implements Runnable {
  private final TripTagCallback tripTagCallback;
  final DelayedRefreshRunnable parent;

  RefreshRunnable(TripTagCallback tripTagCallback) {
    this.tripTagCallback = tripTagCallback;
    this.parent = null;
  }

  RefreshRunnable(DelayedRefreshRunnable delayedRefreshRunnable) {
    this.tripTagCallback = null;
    this.parent = delayedRefreshRunnable;
  }

  @Override
  public void run() {
    if (tripTagCallback != null) {
      tripTagCallback.owner.processRemovalQueue();
    } else {
      this.parent.listener.clickListener.outer.processRemovalQueue();
    }
  }
}
