/*
 * Receives the loaded incidents, and the exception when parsing stopped part-way, otherwise null.
 */
package nl.syvemex.passenger.statuspage;

import java.util.List;

public interface IncidentsCallback {

    void onIncidentsLoaded(List<StatusIncident> result, Exception e);

}
