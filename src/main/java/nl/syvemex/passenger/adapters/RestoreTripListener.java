/*
 * Restores a trip once the tag fade-in animation ends, then queues the row for removal animation.
 * onAnimationEnd loads the trip by id from the thread's Realm and calls restore. The restore
 * callback invalidates cached stats for the adapter's timeline type and year, adds a queue entry
 * with the row's position and holder, and posts a refresh unless a removal is already running.
 */
package nl.syvemex.passenger.adapters;

import android.view.animation.Animation;

import io.realm.Realm;

import nl.syvemex.passenger.adapters.tripfilters.TripsTimelineType;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.RemovalAnimationQueueModel;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.services.TimelineCache;

class RestoreTripListener implements Animation.AnimationListener {
  final TagRevealCallback tagRevealCallback;

  RestoreTripListener(TagRevealCallback tagRevealCallback) {
    this.tagRevealCallback = tagRevealCallback;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    // Intentionally empty.
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    Realm realm = RealmManager.getThreadRealm();
    PSTrip trip = PSTrip.getTripByID(realm, tagRevealCallback.tripId);

    trip.restore(RVTripsAdapter.getActivityFor(tagRevealCallback.adapter), (response, err, statusCode) -> {
      RVTripsAdapter.ViewHolder h = tagRevealCallback.holder;
      // The position is read when the callback runs, not when the animation ended.
      Integer viewPosition = h.swipeLayout.getPosition();

      TripsTimelineType tripsTimelineType = RVTripsAdapter.getTimelineTypeFor(tagRevealCallback.adapter);
      TimelineCache.getInstance().invalidateStatsForType(tripsTimelineType,
          RVTripsAdapter.getYearFor(tagRevealCallback.adapter),
          realm);

      tagRevealCallback.adapter.removalQueue.add(
          new RemovalAnimationQueueModel(
              tagRevealCallback.tripId, viewPosition, tripsTimelineType, h));

      if (!RVTripsAdapter.isRemovalInProgressFor(tagRevealCallback.adapter)) {
        // Clearing every pending callback and message on the handler before posting leaves only
        // this refresh queued.
        RVTripsAdapter.getHandlerFor(tagRevealCallback.adapter).removeCallbacksAndMessages(null);
        RVTripsAdapter.getHandlerFor(tagRevealCallback.adapter).post(new RestoreRefreshRunnable(this));
      }
    });

    RealmManager.closeForCurrentThread();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
    // Intentionally empty.
  }
}
