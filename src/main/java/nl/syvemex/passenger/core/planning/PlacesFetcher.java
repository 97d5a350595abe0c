/*
 * Queries the Places and Geocoding APIs on a shared thread pool and posts the parsed response to a
 * callback on the main thread. The path argument selects the endpoint and decides which URL
 * parameters are added. The response status controls what happens next: "OK" and "ZERO_RESULTS"
 * pass the JSON through. "NOT_FOUND" also shows a no-results dialog. Any other status, and any
 * network or parse error, yields null. No request is sent while the application reports a
 * googleapis request in flight.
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

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.dialogs.AlertDialogs;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PlacesFetcher {
    // Static executor shared across every instance, so requests outlive
    // the fetcher that started them.
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final Context context;
    private final PlacesCallback callback;
    private final Handler mainHandler;

    public PlacesFetcher(Context context, PlacesCallback callback) {
        // The handler targets the main looper, so both the dialog and the callback run on the UI
        // thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.callback = callback;
    }

    /**
     * Index 0 is the path, starting with "/", and index 1 is a query fragment starting with "&".
     * Optional entries are location "lat,lng" at index 2, a ranking hint at index 3 and a radius
     * at index 4.
     */
    private static URL buildUrl(final String[] strings) throws MalformedURLException {
        StringBuilder CURRENT_URL = new StringBuilder(ApiRequests.googleApiHost + "/maps/api/place" + strings[0] + "/json");

        if (strings[0].contentEquals("/geocode")) {
            // Geocode replaces the URL built above, because geocoding is not under the place path.
            CURRENT_URL = new StringBuilder(ApiRequests.googleApiHost + "/maps/api/geocode/json?key=YOUR_API_KEY");
        } else if (!strings[0].contentEquals("/findplacefromtext")) {
            CURRENT_URL.append("?sensor=false&key=YOUR_API_KEY");
        } else {
            CURRENT_URL.append("?key=YOUR_API_KEY&inputtype=textquery");
        }
        CURRENT_URL.append(strings[1]);

        // Only autocomplete reads the ranking hint and the radius. Example:
        // {"/autocomplete","&input=x","1,2","distance","500"} appends rankby=distance,
        // location=1,2 and radius=500.
        if (strings[0].contentEquals("/autocomplete")) {
            if (strings.length > 3 && strings[3] != null && strings[3].contains("distance"))
                CURRENT_URL.append("&rankby=distance");
            if (strings.length > 2) {
                CURRENT_URL.append("&location=").append(strings[2]);
            }
            if (strings.length > 4) {
                CURRENT_URL.append("&radius=").append(strings[4]);
            }
        }

        // Each field list limits which fields the API returns.
        if (strings[0].contentEquals("/findplacefromtext")) {
            CURRENT_URL.append("&fields=formatted_address,geometry,icon,id,name,place_id,types");
        } else if (strings[0].contentEquals("/details")) {
            CURRENT_URL.append("&fields=address_component,formatted_address,geometry,");
            CURRENT_URL.append("icon,id,name,place_id,type,url,vicinity");
        }

        // Example: {"/findplacefromtext","&input=x","1,2","distance"} ends with fields=... and
        // then locationbias=point:1,2. Here "distance" has no effect.
        if (strings[0].contentEquals("/findplacefromtext") && strings.length > 2) {
            CURRENT_URL.append("&locationbias=point:");
            CURRENT_URL.append(strings[2]);
        }

        return new URL(CURRENT_URL.toString());
    }

    private void showNoResults() {
        AlertDialogs.showSimpleDialog(context, context.getString(R.string.no_results),
            context.getString(R.string.no_results_trips), context.getString(R.string.OK), null);
    }

    /**
     * Executes the HTTP request and parses the response.
     * Runs on a background thread via ExecutorService. Returns the parsed
     * JSONObject on success, or null on failure.
     */
    private JSONObject fetchPlaces(final String[] strings) {
        // skip if a googleapis request is still pending
        if (PSApplicationClass.getInstance().isPathInFlight("googleapis")) {
            // The method returns null without contacting the network, so the callback still runs,
            // with a null result.
            Timber.tag("psngr.planner").e("ERROR googleapis request still pending");
            return null;
        }

        HttpURLConnection connection = null;
        StringBuilder builderRes = new StringBuilder();

        try {
            final URL CURRENT_URL = buildUrl(strings);
            Timber.tag("psngr.planner").i("PlacesAPI URL: %s", CURRENT_URL.toString());

            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(
                    CURRENT_URL.openConnection());
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());

            final String PACKAGE_NAME = context.getPackageName();
            connection.setRequestProperty("X-Android-Package", PACKAGE_NAME);
            String sig = PackageSignatures.getSignatureHash(
                    context.getPackageManager(), PACKAGE_NAME);
            // Sends the uppercase hex SHA-1 of the app's signing certificate. This value is null
            // if it cannot be read.
            connection.setRequestProperty("X-Android-Cert", sig);

            InputStreamReader inputStreamReader = new InputStreamReader(connection.getInputStream());
            char[] cbuf = new char[1024];
            int bytesRead;
            while ((bytesRead = inputStreamReader.read(cbuf)) != -1) {
                builderRes.append(cbuf, 0, bytesRead);
            }
        } catch (IOException e) {
            // Covers a malformed URL from buildUrl as well as connection and read failures.
            Timber.tag("psngr.planner").e(e, "ERROR PlacesAPI");
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        try {
            //build response as JSONObject
            final JSONObject jsonObject = new JSONObject(builderRes.toString());

            if (!jsonObject.getString("status").equals("OK")) {
                Timber.tag("psngr.planner").e("PlacesAPI status: %s", jsonObject.getString("status"));
                // The dialog is posted because dialogs need the main thread. The JSON is still
                // returned, so the callback also sees the NOT_FOUND status.
                if (jsonObject.getString("status").contentEquals("NOT_FOUND")) {
                    // Show dialog on the main thread
                    mainHandler.post(this::showNoResults);
                    return jsonObject;
                }
                // ZERO_RESULTS falls through and is returned like a successful response. The
                // callback must check the status or the result list itself.
                if (!jsonObject.getString("status").contentEquals("ZERO_RESULTS")) {
                    return null;
                }
            }

            return jsonObject;
        } catch (JSONException e) {
            Timber.tag("psngr.planner").e(e, "ERROR PlacesAPI JSON");
            return null;
        }
    }

    public interface PlacesCallback {
        void onPlacesResult(JSONObject result);
    }

    private void deliverResult(JSONObject result) {
        if (callback != null) {
            callback.onPlacesResult(result);
        }
    }

    private void awaitResult(Future<JSONObject> future) {
        try {
            // Blocks this pool thread until fetchPlaces finishes. If fetchPlaces throws, for
            // example because strings has fewer than two entries, the error is only logged and the
            // callback is never called.
            final JSONObject result = future.get();
            mainHandler.post(() -> deliverResult(result));
        } catch (InterruptedException | ExecutionException e) {
            Timber.tag("psngr.network").e(e, "Error retrieving result from PlacesAPI");
        }
    }

    /**
     * Submits the fetch work to an {@link ExecutorService} and waits on the
     * Future on a background thread, delivering the result to the main
     * thread via a {@link Handler}.
     */
    public void execute(final String... strings) {
        final Future<JSONObject> future = executor.submit(() -> fetchPlaces(strings));

        // A second task does the waiting, so execute returns at once. The cached pool creates a
        // new thread for it rather than queueing it behind the fetch.
        executor.submit(() -> awaitResult(future));
    }
}
