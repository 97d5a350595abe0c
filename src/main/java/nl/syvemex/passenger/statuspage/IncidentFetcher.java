/*
 * Keeps one shared instance that downloads up to ten status-page incidents over HTTP, parses them
 * into StatusIncident objects, sorts them by most recent update first and stores them in a public
 * list. configure must set the page id and key before loadIncidents does anything; without them it
 * reports an empty list straight away. Loading runs on a background thread through
 * AsyncTask.execute, clears and refills the shared list, and then calls the callback from that
 * thread. findCurrentIncident reads the same list and picks the first incident that is still open
 * or changed after the dismissal time that markIncidentsSeen stores.
 */
package nl.syvemex.passenger.statuspage;

import nl.syvemex.passenger.utils.ApiRequests;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import nl.syvemex.passenger.PSApplicationClass;

import org.json.JSONArray;
import org.json.JSONException;

import timber.log.Timber;

public class IncidentFetcher {

    private String apiKey;
    private String pageId;
    private static IncidentFetcher instance;
    /**
     * Two threads use this list: the background fetch clears and refills it, and
     * findCurrentIncident streams it on the caller's thread. There is no locking, which is why
     * findCurrentIncident catches ConcurrentModificationException.
     */
    public List<StatusIncident> incidents = new ArrayList<>();

    /**
     * Goes through getInstance, so calling this first also creates the instance.
     */
    public static void configure(String pageId, String apiKey) {
        IncidentFetcher.getInstance().apiKey = apiKey;
        IncidentFetcher.getInstance().pageId = pageId;
    }

    /**
     * Reads the whole response body into one string and parses it as a JSON array. Any exception
     * returns null after logging: a failed connection, an HTTP error status (getInputStream
     * throws), or a body that is not an array.
     */
    private JSONArray fetchIncidentsData(){

        StringBuilder result = new StringBuilder();
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(ApiRequests.statusPageHost + "/v1/pages/"+pageId+"/incidents?limit=10");
            Timber.tag("psngr.network").i("REQUEST: GET %s", url);
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            urlConnection.setRequestProperty("Authorization", "OAuth " + apiKey);
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());

            // The reader uses the platform default charset and reads the body in 1024-char chunks
            // until read returns -1.
            InputStreamReader isw = new InputStreamReader(urlConnection.getInputStream());

            char[] buffer = new char[1024];
            int length;

            while ((length = isw.read(buffer)) != -1) {
                result.append(buffer, 0, length);
            }

            return new JSONArray(result.toString());
        } catch (Exception e) {
            Timber.tag("psngr.other").d(e,"ERROR StatusPage.fetchIncidentsData");
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    /**
     * Creates the instance lazily on the first call, without locking.
     */
    public static IncidentFetcher getInstance() {
        if(instance == null){
            instance = new IncidentFetcher();
        }
        return instance;
    }


    /**
     * The list is cleared before the download, so a failed download leaves it empty. On a null
     * download the callback gets a new empty list, not the shared one. On a JSONException the
     * callback gets the partly filled list together with the exception.
     */
    private void fetchIncidents(IncidentsCallback callback) {
        incidents.clear();
        JSONArray incidentsJson = fetchIncidentsData();
        if (incidentsJson == null) {
            if (callback != null) callback.onIncidentsLoaded(new ArrayList<>(), null);
            return;
        }

        try {
            for (int i = 0; i < incidentsJson.length(); i++) {
                incidents.add(new StatusIncident(incidentsJson.getJSONObject(i)));
            }
            // Orders by later updatedAt first and puts null timestamps last. For example,
            // incidents updated at 10:00 and 09:00 compare to -1, so the 10:00 one comes first.
            incidents.sort((o1, o2) -> {
                if (o1.updatedAt == null)
                    return o2.updatedAt == null ? 0 : 1;
                if (o2.updatedAt == null)
                    return -1;
                if(o1.updatedAt.after(o2.updatedAt))
                    return -1;
                return 1;
            });
        } catch (JSONException e) {
            Timber.tag("psngr.other").d(e, "ERROR StatusPage.fetchIncidents");
            if (callback != null) callback.onIncidentsLoaded(incidents, e);
            return;
        }
        if (callback != null) callback.onIncidentsLoaded(incidents, null);

    }

    /**
     * Stores the current time as the moment incidents were dismissed; findCurrentIncident compares
     * updates against it.
     */
    public void markIncidentsSeen(Context context) {
        PSApplicationClass.getInstance().preferencesManager.setStatusPageIncidentDismissDate(context, System.currentTimeMillis());
    }

    public void loadIncidents(IncidentsCallback callback) {
        // Without configuration no thread is started, and the callback runs synchronously on the
        // caller's thread.
        if (this.pageId == null || this.apiKey == null) {
            if (callback != null) callback.onIncidentsLoaded(new ArrayList<>(), null);
            return;
        }
        AsyncTask.execute(() -> fetchIncidents(callback));
    }

    public Optional findCurrentIncident(Context context) {
        // 432000000 ms is 5 × 86,400,000, so this value is the time exactly five days ago.
        Long fiveDays = System.currentTimeMillis() - 432000000;
        Calendar lastSeen = Calendar.getInstance();
        Long lastSeenMillis = PSApplicationClass
                .getInstance()
                .preferencesManager
                .getStatusPageIncidentDismissDate(context);
        // With no stored dismissal, the cutoff is five days ago, so a resolved incident updated
        // within the last five days still matches.
        if (lastSeenMillis == null) {
            lastSeenMillis = fiveDays;
        }
        lastSeen.setTimeInMillis(lastSeenMillis);
        try {
            // Matches an incident whose status is anything other than resolved or completed (an
            // unrecognised null status counts as open), or one updated after lastSeen. Because the
            // list is sorted, findFirst returns the most recently updated match. The result is a
            // raw Optional.
            return incidents.stream()
                    .filter(x -> ((x.status != StatusIncident.IncidentStatus.resolved && x.status != StatusIncident.IncidentStatus.completed))
                    || (x.updatedAt != null && x.updatedAt.after(lastSeen.getTime()))).findFirst();
        } catch (ConcurrentModificationException e) {
            // Reached when the background fetch changes the list during streaming; this is
            // reported as no current incident.
            return Optional.empty();
        }
    }
}
