/*
 * A callback with a JSON response, a Volley error, a caller string and an untyped ArrayList of
 * payments.
 */
package nl.syvemex.passenger.interfaces;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;

public interface PaymentsResponseListener {
    void onPaymentsResponse(JSONObject response, VolleyError error, String caller, ArrayList payments);
}
