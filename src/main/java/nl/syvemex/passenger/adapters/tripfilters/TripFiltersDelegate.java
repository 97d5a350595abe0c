/*
 * Callback that receives the trip filter sections after they are updated.
 */
package nl.syvemex.passenger.adapters.tripfilters;

import java.util.List;

public interface TripFiltersDelegate {
    void  didUpdateTripFilters(List<TripFilters.Section> sections);
}
