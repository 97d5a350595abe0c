/*
 * Plain in-memory holder, not stored in Realm, that pairs a trip id with its list position, the
 * timeline tab it was shown under and the adapter view holder that displays it, so these four
 * values travel together for a removal animation.
 */
package nl.syvemex.passenger.model;

import nl.syvemex.passenger.adapters.RVTripsAdapter;
import nl.syvemex.passenger.adapters.tripfilters.TripsTimelineType;

/**
 * Model to use on trips screen removal animation
 */
public class RemovalAnimationQueueModel {
    String id;
    Integer position;
    TripsTimelineType lastTab;
    /**
     * Holds a live view holder, so an entry is tied to the adapter's current views rather than to
     * stored data.
     */
    RVTripsAdapter.ViewHolder viewHolder;

    public RemovalAnimationQueueModel(String id,Integer position,TripsTimelineType lastTab,RVTripsAdapter.ViewHolder viewHolder){
        this.id = id;
        this.position = position;
        this.lastTab = lastTab;
        this.viewHolder = viewHolder;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public Integer getPosition() {
        return position;
    }
    public void setPosition(Integer position) {
        this.position = position;
    }

    public TripsTimelineType getLastTab() {
        return lastTab;
    }
    public void setLastTab(TripsTimelineType lastTab) {
        this.lastTab = lastTab;
    }

    public RVTripsAdapter.ViewHolder getViewHolder() {
        return viewHolder;
    }
    public void setViewHolder(RVTripsAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
