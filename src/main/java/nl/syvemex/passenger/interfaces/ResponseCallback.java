/*
 * A callback with a JSON response, a Volley error and a caller string. revoke treats a null error
 * as success.
 */
package nl.syvemex.passenger.interfaces;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface ResponseCallback {
    void onResponse(JSONObject response, VolleyError error, String caller);
}
