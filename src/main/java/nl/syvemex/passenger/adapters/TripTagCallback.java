/*
 * Handles the server reply to a trip tagging request for one row of the trips adapter. On success
 * it removes the row's merge link, applies the returned tags inside a Realm transaction, and
 * reports the trip to the adapter's trip select listener. Applying the tags schedules the row's
 * removal 1800 ms later. On a null reply or any exception it hides the green overlay and redraws
 * the whole list, showing the server message when there is one. The thread Realm is closed on the
 * success path whether or not it throws.
 */
package nl.syvemex.passenger.adapters;

import android.os.Handler;
import android.view.View;

import com.android.volley.VolleyError;

import io.realm.Realm;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.interfaces.VarargsListener;
import nl.syvemex.passenger.adapters.tripfilters.TripsTimelineType;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.RemovalAnimationQueueModel;
import nl.syvemex.passenger.model.trip.PSTrip;

import org.json.JSONObject;

import timber.log.Timber;

class TripTagCallback implements ResponseCallback {
    final RVTripsAdapter owner;
    final RVTripsAdapter.ViewHolder holder;
    final String tripId;
    final Integer position;
    final TripsTimelineType timelineType;

    TripTagCallback(final RVTripsAdapter rVTripsAdapter, final RVTripsAdapter.ViewHolder viewHolder, final String tripId, final Integer position, final TripsTimelineType tripsTimelineType) {
        this.owner = rVTripsAdapter;
        this.holder = viewHolder;
        this.tripId = tripId;
        this.position = position;
        this.timelineType = tripsTimelineType;
    }

    /**
     * In timeline mode the row joins the adapter's removal queue only when no report is set or the
     * timeline is unclassified; otherwise only the stats are refreshed. Outside the timeline the
     * adapter is told to reset the row, so position 3 sends "reset3".
     */
    private void queueRemoval(String tripId, Integer position, TripsTimelineType tripsTimelineType, RVTripsAdapter.ViewHolder viewHolder) {
        if (this.owner.timeline) {
            if (this.owner.reportId == null || RVTripsAdapter.getTimelineTypeFor(this.owner) == TripsTimelineType.Unclassified) {
                this.owner.removalQueue.add(new RemovalAnimationQueueModel(tripId, position, tripsTimelineType, viewHolder));
                // If a removal is already running the entry just stays queued; otherwise pending
                // messages on the adapter's handler are dropped and a single refresh is posted.
                if (!RVTripsAdapter.isRemovalInProgressFor(this.owner)) {
                    RVTripsAdapter.getHandlerFor(this.owner).removeCallbacksAndMessages(null);
                    RVTripsAdapter.getHandlerFor(this.owner).post(new RefreshRunnable(this));
                }
            } else {
                this.owner.actionListener.onVarargs("refresh_stats");
            }
        } else {
            VarargsListener onTripAdapterActionListener = this.owner.actionListener;
            onTripAdapterActionListener.onVarargs("reset" + position);
        }
    }

    private void scheduleRemoval(String tripId, Integer position, TripsTimelineType tripsTimelineType, RVTripsAdapter.ViewHolder viewHolder, String ignored) {
        // The Handler is created on the calling thread's Looper, so the queueing runs on that
        // thread 1800 ms after the tags are applied; the string passed in is not used.
        new Handler().postDelayed(
                () -> queueRemoval(tripId, position, tripsTimelineType, viewHolder), 1800L);
    }

    private void updateTripTags(String tripId, Integer position, TripsTimelineType tripsTimelineType, RVTripsAdapter.ViewHolder viewHolder, Realm realm) {
        try {
            (PSTrip.getTripByID(realm, tripId)).handleResponseInTransactionTags(RVTripsAdapter.getActivityFor(this.owner), ignored ->
                scheduleRemoval(tripId, position, tripsTimelineType, viewHolder, ignored)
            , this.owner.timeline, viewHolder);
        } catch (Exception e) {
            // A failed tag update is logged and passed on, and no removal is scheduled.
            Timber.tag("psngr.trips").d(e, "ERROR TripsAdapter updating trip tags");
            // The wrapped exception leaves executeTransaction, which cancels the Realm
            // transaction, and reaches onResponse's catch block.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onResponse(JSONObject response, VolleyError volleyError, String errorMessage) {
        if (response != null) {
            try {
                final Realm threadRealm = RealmManager.getThreadRealm();
                // Only checks that the reply holds a trip object; a missing one throws
                // JSONException and takes the error branch before anything is changed.
                response.getJSONObject("trip");
                RVTripsAdapter.removeMergeLinkFor(this.owner, threadRealm, this.holder);
                threadRealm.executeTransaction(realm ->
                    updateTripTags(tripId, position, timelineType, holder, realm)
                );
                // The trip is re-read by the row's item ID after the transaction. With no tags, or
                // with tags and a positive mileage expense, the listener receives the adapter's
                // pending-reset flag; tagged trips with no positive mileage get false.
                PSTrip tripByID = PSTrip.getTripByID(threadRealm, this.holder.swipeLayout.getItemID());
                if (this.owner.tripSelectListener != null) {
                    if (tripByID.getTags() == null || tripByID.getTags().size() <= 0) {
                        this.owner.tripSelectListener.onTripSelected(tripByID, RVTripsAdapter.isPendingResetFor(this.owner));
                    } else if (tripByID.getMileage_expenses().getValue() > 0.0f) {
                        this.owner.tripSelectListener.onTripSelected(tripByID, RVTripsAdapter.isPendingResetFor(this.owner));
                    } else {
                        this.owner.tripSelectListener.onTripSelected(tripByID, false);
                    }
                }
            } catch (Exception e) {
                this.holder.greenView.setVisibility(View.INVISIBLE);
                Timber.tag("psngr.timeline").d(e, "ERROR in trip setTagCall");
                this.owner.notifyDataSetChanged();
            } finally {
                RealmManager.closeForCurrentThread();
            }
        } else {
            Timber.tag("psngr.timeline").d(volleyError, "ERROR in trip setTagCall, server error: %s", errorMessage);
            this.holder.greenView.setVisibility(View.INVISIBLE);
            this.owner.notifyDataSetChanged();
            if (errorMessage != null) {
                AlertDialogs.showAlertDialog(RVTripsAdapter.getActivityFor(this.owner), null, RVTripsAdapter.getActivityFor(this.owner).getString(R.string.Error), errorMessage, null, null, false, null);
            }
        }
    }
}
