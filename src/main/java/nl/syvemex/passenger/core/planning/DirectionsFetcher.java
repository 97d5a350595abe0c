/*
 * Fetches route directions with a GET request to the Directions API. execute hands the work to a
 * shared thread pool, where one task downloads and parses the response and a second task waits for
 * it. The second task posts the outcome to the main thread. On the main thread, a non-OK API
 * status reported through the ok flag sends an empty string to the fallback listener. Otherwise
 * the result, which may be null, goes to the callback along with the primary listener and the
 * request id.
 */
package nl.syvemex.passenger.core.planning;

import nl.syvemex.passenger.utils.ApiRequests;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import nl.syvemex.passenger.interfaces.StringSelectionListener;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Fetches route directions from the Google Directions API.
 * Uses an ExecutorService to run the HTTP request on a background
 * thread and a Handler to deliver the result back to the main thread.
 */
public class DirectionsFetcher {
    // Static executor shared across every instance, so requests outlive
    // the fetcher that started them.
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final Context context;
    private final DirectionsCallback callback;
    private final Handler mainHandler;
    private final StringSelectionListener primary;
    private final StringSelectionListener fallback;
    /**
     * Passed back unchanged with the result, so the caller can match a response to the request
     * that produced it.
     */
    private int requestId = 0;
    /**
     * Written on a worker thread in fetchDirections and read on the main thread in deliverResult.
     * It turns false only when the API answers with a status other than "OK".
     */
    boolean ok = true;

    public interface DirectionsCallback {
        void onDirectionsResult(JSONObject result, StringSelectionListener primary, int requestId);
    }

    /**
     * The handler is bound to the main looper, so deliverResult always runs on the main thread,
     * whatever thread built this object.
     */
    public DirectionsFetcher(Context context, DirectionsCallback callback, StringSelectionListener primary, StringSelectionListener fallback, int requestId) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.callback = callback;
        this.primary = primary;
        this.requestId = requestId;
        this.fallback = fallback;
    }

    /**
     * Expects origin, destination, mode and departure time at indexes 0 to 3, plus an optional via
     * waypoint at index 4. Fewer than four entries throws ArrayIndexOutOfBoundsException.
     */
    private static URL buildUrl(final String[] strings) throws MalformedURLException {
        final StringBuilder CURRENT_URL = new StringBuilder(ApiRequests.googleApiHost + "/maps/api/directions/json");

        // Alternative routes are requested only for transit, or when no real waypoint is given. A
        // via waypoint with any other mode gets a single route.
        if (strings[2].equals("transit") || strings.length <= 4 || strings[4].contentEquals("nowaypoints")) {
            CURRENT_URL.append("?alternatives=true");
            CURRENT_URL.append("&key=YOUR_API_KEY");
        } else {
            CURRENT_URL.append("?key=YOUR_API_KEY");
        }

        CURRENT_URL.append("&origin=").append(strings[0]);
        CURRENT_URL.append("&destination=").append(strings[1]);

        if (!strings[2].equals("transit")) {
            CURRENT_URL.append("&sensor=true");
        }

        CURRENT_URL.append("&departure_time=").append(strings[3]);

        CURRENT_URL.append("&mode=").append(strings[2]);

        // Example: {"A","B","driving","now","X"} gives the key, then origin=A, destination=B,
        // sensor=true, departure_time=now, mode=driving and waypoints=via:X, with no alternatives.
        if (strings.length > 4 && !strings[4].contentEquals("nowaypoints")) {
            CURRENT_URL.append("&waypoints=via:").append(strings[4]);
        }

        return new URL(CURRENT_URL.toString());
    }

    /**
     * Executes the HTTP request and parses the response.
     * Runs on a background thread via ExecutorService. Returns the parsed
     * JSONObject on success, or null on failure.
     */
    private JSONObject fetchDirections(final String[] strings) {
        HttpURLConnection connection = null;
        StringBuilder builderRes = new StringBuilder();

        try {
            final URL CURRENT_URL = buildUrl(strings);
            Timber.tag("psngr.network").i("REQUEST: GET %s", CURRENT_URL);

            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(
                    CURRENT_URL.openConnection());
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());

            final String PACKAGE_NAME = context.getPackageName();
            connection.setRequestProperty("X-Android-Package", PACKAGE_NAME);
            // Sends the uppercase hex SHA-1 of the app's signing certificate. This value is null
            // if it cannot be read.
            String sig = PackageSignatures.getSignatureHash(
                    context.getPackageManager(), PACKAGE_NAME);
            connection.setRequestProperty("X-Android-Cert", sig);

            InputStreamReader inputStreamReader = new InputStreamReader(connection.getInputStream());
            char[] cbuf = new char[1024];
            int bytesRead;
            while ((bytesRead = inputStreamReader.read(cbuf)) != -1) {
                builderRes.append(cbuf, 0, bytesRead);
            }
        } catch (IOException e) {
            // A MalformedURLException from buildUrl also lands here. The method returns null while
            // ok stays true, so the callback receives null rather than the fallback being called.
            Timber.tag("psngr.network").e(e, "ERROR DirectionsAPI");
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        try {
            //build response as JSONObject
            final JSONObject jsonObject = new JSONObject(builderRes.toString());
            // connection is non-null here, because every failure before this point has already
            // returned.
            Timber.tag("psngr.network").d("RESPONSE: GET %s\nRESPONSE body: %s", connection.getURL(), jsonObject);

            if (jsonObject.getString("status").equals("OK")) {
                return jsonObject;
            } else {
                // Makes deliverResult call the fallback instead of the callback.
                ok = false;
                Timber.tag("psngr.network").e("json: %s", jsonObject);
                Timber.tag("psngr.network").e("status: %s", jsonObject.getString("status"));
            }
        } catch (JSONException e) {
            Timber.tag("psngr.network").e(e, "ERROR DirectionsAPI json parsing");
        }

        return null;
    }

    private void deliverResult(JSONObject result) {
        // The fallback takes priority only after a non-OK status, and only when a fallback
        // listener was supplied. With no fallback, a non-OK status still reaches the callback with
        // a null result.
        if (fallback != null && !ok) {
            fallback.onStringSelected("");
        } else if (callback != null) {
            callback.onDirectionsResult(result, primary, requestId);
        }
    }

    private void awaitResult(Future<JSONObject> future) {
        try {
            // Blocks this pool thread until the fetch task finishes. If the fetch throws, the
            // ExecutionException is only logged, and neither listener is called.
            final JSONObject result = future.get();
            mainHandler.post(() -> deliverResult(result));
        } catch (InterruptedException | ExecutionException e) {
            Timber.tag("psngr.network").e(e, "Error retrieving result from DirectionsAPI");
        }
    }

    /**
     * Submits the fetch work to an {@link ExecutorService} and waits on the
     * Future on a background thread, delivering the result to the main
     * thread via a {@link Handler}.
     */
    public void execute(final String... strings) {
        final Future<JSONObject> future = executor.submit(() -> fetchDirections(strings));

        // A second pool task waits on the future, so the calling thread never blocks. Because the
        // pool is cached, the waiting task cannot starve the fetch task of a thread.
        executor.submit(() -> awaitResult(future));
    }
}
