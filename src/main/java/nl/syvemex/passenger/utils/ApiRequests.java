/*
 * Sends JSON requests to the backend through the application's Volley queue and hands each result
 * to a ResponseCallback. The two public send methods funnel into sendRequest, which resolves the
 * URL against baseUrl unless given a full URL. It attaches authenticated headers when a token is
 * stored, logs the request, and registers and enqueues it. The success listener reports the
 * response with its own status code. The error listener decodes the body, picks out a message with
 * extractErrorMessage, and logs the user out on a 401 while a token is stored. The static host
 * fields are read at call time, so useHost must run before requests are built.
 */
package nl.syvemex.passenger.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.core.content.pm.PackageInfoCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.PSUser;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Class that manages all API requests
 */

public abstract class ApiRequests {

    /**
     * Set in sendRequest to the header map's text of the most recently sent request, and passed to
     * every request and response log call. Because it is shared, a slow response can be logged
     * with the headers of a later request.
     */
    public static String lastResponse;

    /**
     * The backend's scheme and host: every API request is built from it (the backend answers under
     * /api/v3, see baseUrl()), and so are image paths it returns. Tests and the launch point it at
     * a stand-in server on loopback.
     */
    public static String apiHost = "https://api.tripbook.example";
    /**
     * Scheme and host of the web dashboard (billing, subscription and beacon order pages).
     */
    public static String webHost = "https://tripbook.example";
    /**
     * Scheme and host of Google's web APIs (Directions, Places, Geocode).
     */
    public static String googleApiHost = "https://maps.googleapis.com";
    /**
     * Scheme and host of the status page API.
     */
    public static String statusPageHost = "https://api.statuspage.io";

    public static String baseUrl() {
        return apiHost + "/api/v3";
    }

    /**
     * Points the backend, the web dashboard, Google's web APIs and the status page at one server,
     * as tests and the launch do with the stand-in on loopback (e.g. "http://127.0.0.1:40123").
     */
    public static void useHost(String root) {
        apiHost = root;
        webHost = root;
        googleApiHost = root;
        statusPageHost = root;
    }
    /**
     * Overwritten by every request's parseNetworkResponse, so with requests in flight it holds
     * whichever was parsed last; callbacks use their own per-request status instead.
     */
    public static Integer statusCode = 200;

    /**
     * Builds the headers of an authenticated request
     */
    public static Map buildHeaders(PassengerPreferencesManager preferencesManager, Context context) {

        Map map = new HashMap();
        try {
            // The token is read through the application instance's preferencesManager, not the
            // argument, then UTF-8 Base64 encoded after "Basic ".
            map.put("Authorization", "Basic " + PassengerUtils.encodeBase64Utf8(PSApplicationClass.getInstance().preferencesManager.getAuthenticationToken(context)));
            long versionCode = PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(context.getPackageName(),0));
            // No separator is added: version code 42 gives "Tripbook/42" directly followed by the
            // http.agent property, or "null" if that property is unset.
            map.put("User-agent", "Tripbook/" + versionCode + System.getProperty("http.agent"));
            map.put("Content-Type", "application/json");
            map.put("accept-language", Locale.getDefault().getLanguage());
        } catch (Exception exception) {
            // Whatever was put before the failure stays in the map; e.g. if getPackageInfo throws,
            // only Authorization is returned.
            Timber.tag("tripbook.network").e(exception, "getHeaderData ERROR");
        }
        return map;
    }

    /**
     * Maps Volley's Request.Method constants (0 to 7) to names for logging only; any other value,
     * such as -1, logs as "POST", and null throws while unboxing.
     */
    public static String  httpMethodName(Integer meth){
        switch (meth){
            case 0: return "GET";
            case 1: return "POST";
            case 2: return "PUT";
            case 3: return "DELETE";
            case 4: return "HEAD";
            case 5: return "OPTIONS";
            case 6: return "TRACE";
            case 7: return "PATCH";
            default: return "POST";
        }
    }

    private static void sendRequest(final Integer httpMethod, String path, JSONObject params, final Context context, final View progressView, final Dialog progressDialog, boolean isFullPath, final ResponseCallback listener) {
        try {
            // With isFullPath false, a path such as "/trips" becomes apiHost + "/api/v3/trips";
            // with true it is used unchanged, e.g. for URLs built on googleApiHost.
            String url = isFullPath ? path : baseUrl() + path;
            // Status code of this request alone; it reads 200 until its response has been parsed.
            final Integer[] requestStatus = {200};

            JsonObjectRequest jsonRequest = new JsonObjectRequest(httpMethod, url, params, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                PassengerUtils.logNetworkResponse(httpMethodName(httpMethod), url, requestStatus[0], response!= null? response.toString() : "", lastResponse);
                                // Progress is hidden only for a response PassengerUtils accepts;
                                // otherwise it stays visible, yet the listener is still called.
                                if (PassengerUtils.isValidResponse(response)) {
                                    if (progressView != null) progressView.setVisibility(View.GONE);
                                    if (progressDialog != null) progressDialog.dismiss();
                                }

                                if (listener != null) {
                                    // The third argument carries this request's status as text,
                                    // e.g. "201", and the error argument is null.
                                    listener.onResponse(response, null, requestStatus[0].toString());
                                }
                            } catch (Exception ex) {
                                Timber.tag("tripbook.network").e(ex, "ERROR in sendData onResponse");
                                // An exception thrown by the listener's own onResponse lands here
                                // too, so the listener can be called a second time with a null
                                // response and this text.
                                if (listener != null) {
                                    listener.onResponse(null, null, "Error is in sendData OnResponse: " + ex.getMessage());
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Unlike the success path, progress is hidden for every error.
                            if (progressView != null) progressView.setVisibility(View.GONE);
                            if (progressDialog != null) progressDialog.dismiss();

                            JSONObject data = null;
                            String message = null;
                            int errorCode = 0;

                            if (error != null) {
                                if (error.networkResponse != null) {
                                    try {
                                        // The message holds the raw body first; if the body is not
                                        // JSON, e.g. "Bad gateway", the JSONObject constructor
                                        // throws, so data stays null and message stays "Bad
                                        // gateway".
                                        message =  new String(error.networkResponse.data, "UTF-8");

                                        data = new JSONObject(message);
                                        // For a JSON body, the message becomes the first matching
                                        // key's value, or null if no key matches.
                                        message = extractErrorMessage(message);
                                    } catch (Exception ex) {
                                        Timber.tag("tripbook.network").e(ex, "ERROR sendData onErrorResponse");
                                    }

                                    // Taken even when parsing failed; it stays 0 when no response
                                    // arrived, e.g. on a timeout.
                                    errorCode = error.networkResponse.statusCode;
                                }
                                else {
                                    message = error.getLocalizedMessage();
                                }

                                PassengerUtils.logNetworkResponse(httpMethodName(httpMethod), url, errorCode, message, lastResponse);
                                // With a token stored, a 401 ends the session and returns without
                                // calling the listener. Without a token, as when a login is
                                // refused, the 401 reaches the listener.
                                if (errorCode == 401 && PSApplicationClass.getInstance().preferencesManager.getAuthenticationToken(context) != null) {
                                    PSUser.finishLogOut(context, null);
                                    return;
                                }
                            }

                            // If error itself is null, all three arguments are null.
                            if (listener != null) {
                                listener.onResponse(data, error, message);
                            }
                        }
                    }){

                /**
                 * Overriden method to store the status code of the response
                 */
                @Override
                public Response<JSONObject> parseNetworkResponse(NetworkResponse networkResponse) {
                    // This runs on Volley's network thread before the response listener, which reads
                    // this request's own status; the shared field is only logged.
                    statusCode = networkResponse.statusCode;
                    requestStatus[0] = networkResponse.statusCode;
                    Timber.tag("tripbook.network").d("Response statusCode: %d", statusCode);
                    return super.parseNetworkResponse(networkResponse);
                }

                /**
                 * Overriden method to set headers while sending request
                 */
                @Override
                public Map getHeaders() throws AuthFailureError {
                    // Volley calls this when it performs the request, and sendRequest calls it
                    // once more for logging, so headers are built at least twice per request.
                    PassengerPreferencesManager preferencesManager = new PassengerPreferencesManager(context);
                    // Without a token, Volley's default headers are used, so no Content-Type,
                    // User-agent or language header is added.
                    if (preferencesManager.getAuthenticationToken(context) != null)
                        return ApiRequests.buildHeaders(preferencesManager, context);
                    else
                        return super.getHeaders();
                }
            };

            try {
                // A failure here notifies the listener but does not stop the request: it is still
                // enqueued below and can call the listener again.
                lastResponse = jsonRequest.getHeaders().toString();
                String payloadString = (params != null) ? params.toString() : null;
                PassengerUtils.logNetworkRequest(httpMethodName(httpMethod), url , payloadString, lastResponse);
            } catch (Exception exception) {
                Timber.tag("tripbook.network").e(exception, "sendData Volley Exception");
                if (listener != null) {
                    listener.onResponse(null, null, "Error is in sendData CATCH1: " + exception.getMessage());
                }
            }

            // 60000 ms timeout, 0 retries and a backoff of 1: each request is tried once and fails
            // after 60 s without a reply.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));

            //Sets current request to track
            PSApplicationClass psac = PSApplicationClass.getInstance();
            // Tracking is registered before the request is queued.
            psac.trackRequestStart(jsonRequest);

            //Make Volley request
            psac.requestQueue.add(jsonRequest);

        } catch (Exception exception) {
            Timber.tag("tripbook.network").e(exception, "sendData Exception");
            if (listener != null) {
                listener.onResponse(null, null, "Error is in sendData MAIN: " + exception.getMessage());
            }
        }
    }

    /**
     * The view is hidden on completion, as described for sendRequest.
     */
    public static void sendWithView(Integer method, String path, JSONObject params, final Context context, final View progressView, boolean isFullPath, final ResponseCallback listener){
        sendRequest(method, path, params, context, progressView, null, isFullPath, listener);
    }

    public static void sendWithoutView(Integer method, String path, JSONObject params, final Context context, boolean isFullPath, final ResponseCallback listener){
        sendRequest(method, path, params, context, null, null, isFullPath, listener);
    }

    /**
     * Tries "errors", "message", "detail", "validation" in that order by substring match on the
     * raw text. The first key found anywhere, even inside a value, is read as a top-level key.
     * E.g. {"message":"Invalid"} returns "Invalid", and {"error":"x"} returns null.
     */
    public static String extractErrorMessage(String json){
        String[] keys = {"errors", "message", "detail", "validation"};

        for (int i = 0; i < 4; i++){
            try {
                String key = keys[i];
                if (json.contains(key)) {
                    JSONObject jsonObject = new JSONObject(json);
                    return jsonObject.getString(key);
                }

            } catch (JSONException exception) {
                Timber.tag("tripbook.network").e(exception, "trimMessage Exception, json: %s", json);
                // If the found key is not top-level or the text is not JSON, getString throws. The
                // loop stops there, later keys are not tried, and null is returned.
                break;
            }
        }

        return null;
    }


}
