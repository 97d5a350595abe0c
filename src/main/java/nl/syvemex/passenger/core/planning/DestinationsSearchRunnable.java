/*
 * Runs a place search on the calling thread and hands the request to PlacesFetcher, which replies
 * through the given callback. The caller must call init to set the context, query, path and
 * callback before run. For "/findplacefromtext", when the location service is present, the search
 * is biased to the user's last location. If no location is cached yet, the search waits for one
 * location fix instead.
 */
package nl.syvemex.passenger.core.planning;

import android.content.Context;
import android.location.Location;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.function.Consumer;

import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;

import timber.log.Timber;

public class DestinationsSearchRunnable implements Runnable {
    private Context context;
    private String query;
    private String path;
    private PlacesFetcher.PlacesCallback callback;

    /**
     * Must be called before run, because run reads path and query without null checks.
     */
    public void init(Context context, String query, String path, PlacesFetcher.PlacesCallback callback) {
        this.context = context;
        this.query = query;
        this.path = path;
        this.callback = callback;
    }

    /**
     * Builds and executes the appropriate Google Places API request.
     * When searching via /findplacefromtext and the location service is
     * available, includes the user's current location for proximity-based
     * results. If no location is cached, requests a single location update
     * first.
     */
    @Override
    public void run() {
        try {
            if (path.equals("/findplacefromtext") && PSLocationService.getInstance().isPresent()) {
                PSLocationService service = PSLocationService.getInstance().get();
                Location lastLoc = service.getLastLocation();
                PlacesFetcher fetcher = new PlacesFetcher(context, callback);
                if (lastLoc != null) {
                    // For a location of 51.92,4.47, the third argument "51.92,4.47" becomes
                    // "&locationbias=point:51.92,4.47" in PlacesFetcher. "distance" only affects
                    // "/autocomplete" URLs.
                    fetcher.execute(path, "&input=" + URLEncoder.encode(query, "utf8"),
                            lastLoc.getLatitude() + "," + lastLoc.getLongitude(), "distance");
                } else {
                    // The fetcher built above is reused, so the search starts whenever the
                    // location service supplies a fix.
                    service.requestSingleLocation((Consumer<Location>) loc ->
                            searchWithLocation(fetcher, loc));
                }
                // Runs as soon as the request is handed off or the location is requested, without
                // waiting for any result.
                RealmManager.closeForCurrentThread();
            } else {
                // Other paths send only the path and the encoded input, so no location parameters
                // are added.
                new PlacesFetcher(context, callback)
                        .execute(path, "&input=" + URLEncoder.encode(query, "utf8"));
            }
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure, only a log entry is written and the callback is never
            // called.
            Timber.tag("psngr.places").e(e, "ERROR DestinationsSearchRunnable");
        }
    }

    private void searchWithLocation(PlacesFetcher fetcher, Location loc) {
        try {
            fetcher.execute(path, "&input=" + URLEncoder.encode(query, "utf8"),
                    loc.getLatitude() + "," + loc.getLongitude(), "distance");
        } catch (UnsupportedEncodingException e) {
            Timber.tag("psngr.places").e(e, "ERROR DestinationsSearchRunnable");
        }
    }
}
