package nl.syvemex.passenger.adapters;

import android.os.Handler;

import com.android.volley.VolleyError;

import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.RemovalAnimationQueueModel;

import org.json.JSONObject;

class BatchRemovalResponseListener implements ResponseCallback {
    final DeleteConfirmClickListener clickListener;
    final String itemId;

    BatchRemovalResponseListener(DeleteConfirmClickListener deleteConfirmClickListener, String itemId) {
        this.clickListener = deleteConfirmClickListener;
        this.itemId = itemId;
    }

    /**
     * Unlike RemovalResponseListener, this queues the row for every timeline type. On a volleyError
     * nothing is queued; otherwise the queue is processed 1 second later unless a removal is running.
     */
    @Override
    public void onResponse(JSONObject response, VolleyError volleyError, String errorMessage) {
        if (volleyError != null) {
            return;
        }
        this.clickListener.outer.removalQueue.add(new RemovalAnimationQueueModel(this.itemId, this.clickListener.holder.swipeLayout.getPosition(), RVTripsAdapter.getTimelineTypeFor(this.clickListener.outer), this.clickListener.holder));
        new Handler().postDelayed(new BatchRemovalRunnable(this), 1000);
    }
}
