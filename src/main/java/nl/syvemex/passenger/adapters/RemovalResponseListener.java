package nl.syvemex.passenger.adapters;

import android.os.Handler;

import com.android.volley.VolleyError;

import nl.syvemex.passenger.adapters.tripfilters.TripsTimelineType;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.RemovalAnimationQueueModel;

import org.json.JSONObject;

class RemovalResponseListener implements ResponseCallback {
    final DeleteConfirmClickListener clickListener;
    final String itemId;

    RemovalResponseListener(DeleteConfirmClickListener deleteConfirmClickListener, String itemId) {
        this.clickListener = deleteConfirmClickListener;
        this.itemId = itemId;
    }

    /**
     * Does nothing if volleyError is set. On the unclassified timeline the row is queued for
     * the removal animation and processed after 1 second. Other timelines get a full reset
     * instead.
     */
    @Override public void onResponse(JSONObject response, VolleyError volleyError, String errorMessage) {
        if (volleyError != null) {
            return;
        }
        if (RVTripsAdapter.getTimelineTypeFor(this.clickListener.outer) == TripsTimelineType.Unclassified) {
            // The position is read from the swipe layout when the response arrives, not when the
            // button was clicked.
            this.clickListener.outer.removalQueue.add(new RemovalAnimationQueueModel(this.itemId, this.clickListener.holder.swipeLayout.getPosition(), RVTripsAdapter.getTimelineTypeFor(this.clickListener.outer), this.clickListener.holder));
            new Handler().postDelayed(new DelayedRefreshRunnable(this), 1000);
            return;
        }
        this.clickListener.outer.actionListener.onVarargs("full_reset");
    }
}
