/*
 * Two callbacks around an update; didUpdate takes a VolleyError.
 */
package nl.syvemex.passenger.model.trip;

import com.android.volley.VolleyError;

public interface Cacheable {

    public void willUpdate();

    public void didUpdate(VolleyError error);
}
