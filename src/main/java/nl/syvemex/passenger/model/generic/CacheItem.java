/*
 * Wraps a Long-to-Long TreeMap, so keys iterate in ascending order; the constructor and setter
 * keep the passed map itself rather than a copy.
 */
package nl.syvemex.passenger.model.generic;

import java.util.TreeMap;

public class CacheItem {
    TreeMap<Long, Long> months = new TreeMap<>();

    public CacheItem() {
    }

    public CacheItem(TreeMap<Long, Long> months) {
        this.months = months;
    }

    public TreeMap<Long, Long> getMonths() {
        return months;
    }

    public void setMonths(TreeMap<Long, Long> months) {
        this.months = months;
    }
}
