/*
 * Lets the user pick a trip destination, or a start location, by typing a query, choosing a recent
 * or favorite destination, picking a contact's postal address, or pressing a point on a map. Typed
 * text is debounced into searchRunnable, which starts a Places autocomplete request and a
 * recent-destination search; both report into one shared adapter, and the shared pendingRequests
 * count hides the loader once both have answered. A chosen item goes to returnDestination,
 * sometimes after a Places lookup callback first. When the screen was opened with fromPlanning 1
 * or 2, the choice is written into CheckInPlanner and the application's active trip and the screen
 * finishes; otherwise PSPlanningActivity is opened with origin, destination coordinates and a
 * travel mode. Recent and favorite lists are paged from the server with next-page tokens and
 * resolved to Realm objects by id.
 */
package nl.syvemex.passenger.activities;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.realm.Realm;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.DestinationAdapter;
import nl.syvemex.passenger.adapters.PlaceAdapter;
import nl.syvemex.passenger.core.planning.CheckInPlanner;
import nl.syvemex.passenger.core.planning.DestinationsSearchRunnable;
import nl.syvemex.passenger.core.planning.PlacesFetcher;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.dialogs.NoGpsDialog;
import nl.syvemex.passenger.interfaces.StringPairListener;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.listeners.EndlessScrollListener;
import nl.syvemex.passenger.model.planning.PlacesSearchResponse;
import nl.syvemex.passenger.model.planning.Prediction;
import nl.syvemex.passenger.model.planning.Result;
import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.tracking.GooglePlaceDetails;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.TravelMode;
import nl.syvemex.passenger.model.trip.TripStep;
import nl.syvemex.passenger.ui.CustomAutoCompleteView;
import nl.syvemex.passenger.ui.LetterSpacingTextView;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.JsonUtil;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The map field, initMap and moveCameraToCurrentLocation used below are not declared here and come
 * from MapBaseActivity. The views are bound by ButterKnife in onCreate, and readIntentExtras then
 * builds the adapters in initViews, so the view fields are usable from that point on.
 */
public class PSNewSearchActivity extends MapBaseActivity {
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.title)
    LetterSpacingTextView title;

    @BindView(R.id.displayMessage) TextView displayMessage;
    @BindView(R.id.poweredByGoogleLogo) ImageView poweredByGoogleLogo;
    @BindView(R.id.contacts_recycler_view) RecyclerView contactsList;
    @BindView(R.id.contacts_header) LinearLayout contactsHeader;
    @BindView(R.id.new_contact_container) LinearLayout newContactContainer;
    @BindView(R.id.add_contact_button) ImageView addContactButton;

    @BindView(R.id.recents_header) RelativeLayout recentsHeader;
    @BindView(R.id.recent_places_header) TextView recentPlacesHeader;
    @BindView(R.id.search_tooltip) TextView searchTooltip;

    @BindView(R.id.edit) TextView edit;
    @BindView(R.id.delete) TextView delete;
    @BindView(R.id.cancel) TextView cancel;
    @BindView(R.id.edit_data) RelativeLayout editData;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.action_sheet_title) TextView actionSheetTitle;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.action_sheet_subtitle) TextView actionSheetSubtitle;

    /**
     * The text of this field drives searchText through the TextWatcher set up in initViews. Its
     * focus changes switch the list between the recents view and the search-results view.
     */
    public @BindView(R.id.new_search_field)  CustomAutoCompleteView mSearchView;
    public @BindView(R.id.search_list) RecyclerView destinationsRecyclerView;
    @BindView(R.id.address_search) RelativeLayout searchFragment;
    @BindView(R.id.loader) ProgressBar loader;

    private DestinationAdapter contactAdapter;
    private PlaceAdapter destinationAdapter;

    /**
     * Holds Destination objects, for example the single point from a map long-press; updateMarkers
     * iterates it as Destination. It is set to null in onDestroy, which is why readers check it
     * for null.
     */
    public ArrayList searchResults = new ArrayList();
    /*place variables*/
    public boolean searchIdle = true;
    String searchText = "";
    /**
     * Set by resolveMarkerDestination to the marker destination nearest a tapped marker, and by
     * onItemEvent to a tapped contact. It is read by returnDestination for the last travel mode,
     * and by the lookup callbacks as their fallback result.
     */
    Destination selectedDestination;
    /**
     * The marker options that showMarkers draws. They are rebuilt by updateMarkers when
     * fitToBounds is true, and replaced with a single pin by onMapLongClick.
     */
    private List<MarkerOptions> markerOptions = new ArrayList<>();
    public List<Destination> markerDestinations = new ArrayList<>();
    VisibleRegion visibleRegion;
    boolean fitToBounds = true;
    private Handler handler;
    private DestinationsSearchRunnable placeLookup;
    /**
     * Read from the "fromPlanning" intent extra. 1 means a start location is being chosen, 2 means
     * a destination for an existing plan, and the default -1 means a new search that opens
     * PSPlanningActivity.
     */
    int fromPlanning = -1;
    /**
     * Compared with PassengerUtils.diagonalDistance between origin and destination. Beyond this
     * value the mode extra becomes "morethan", unless a remembered transit or driving mode
     * applies.
     */
    final Integer transitDistanceLimit = 4000;
    String preferredMode = null;
    Integer counter = 0;
    Boolean favoritesOnly = false;
    Boolean favoritesLoaded = false;
    /**
     * The server's pagination "next" values for the recents list and the favorites list. null
     * means there is no further page, so onLoadMore does not request one.
     */
    String recentsNextPage;
    String favoritesNextPage;
    /**
     * Recent destinations accumulated across pages. loadNextPage skips entries it has already
     * seen, and refreshRecentList shows them when the favorites filter is off.
     */
    private ArrayList<Destination> recentDestinations = new ArrayList<>();
    /**
     * Mirrors setSearchMode. While search results are shown, this is false and stops the endless
     * scroll listener from paging recents.
     */
    private boolean recentsVisible = true;
    private FinishReceiver finishReceiver;
    private EndlessScrollListener scrollListener = null;
    private BottomSheetDialog actionSheet = null;
    @BindView(R.id.favorite_filter_button) CheckBox favoriteFilterButton;
    // Number of search requests (places and recent destinations) still running
    private int pendingRequests = 2;
    Handler searchHandler = new Handler();

    // Searches places around the current location and matching recent destinations
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // Reset to 2 on every run: autocompleteCallback and onRecentDestinationsFound each
            // decrement it once, so the loader hides after the second answer (2 -> 1 -> 0).
            searchIdle = false;
            pendingRequests = 2;
            // Without a location service the search stops here, before the loader is shown and
            // before any request is sent.
            if (PSLocationService.tryStartService().isEmpty()) {
                timber.log.Timber.tag("psngr.planner").e("Location service is null");
                return;
            }
            PSLocationService service = PSLocationService.tryStartService().get();
            Location location = service.getLastLocation();
            loader.setVisibility(View.VISIBLE);
            // Cleared before both requests, because recent matches are prepended and predictions
            // are appended to this same adapter.
            destinationAdapter.clear();
            if (location != null) {
                searchPlaces(location);
            } else {
                // With no cached location yet, one fix is requested and the Places search starts
                // when it arrives. The recent search below does not wait for that fix.
                service.requestSingleLocation(lastLocation -> searchPlaces(lastLocation));
            }
            // Asks the server for up to 3 recent destinations matching the current text.
            Destination.searchRecentDestinations(PSNewSearchActivity.this, searchText, 3,
                    (json, volleyError, failure) -> onRecentDestinationsFound(json, volleyError, failure));
        }

        private void onRecentDestinationsFound(JSONObject json, VolleyError volleyError, String failure) {
            // The count is decremented even when the request failed, so the loader still hides if
            // this search errors.
            pendingRequests = pendingRequests - 1;
            if (pendingRequests == 0)
                loader.setVisibility(View.GONE);
            if (volleyError == null && json != null) {
                List<String> ids = new ArrayList<>();
                try {
                    JSONArray destinationsArray = json.getJSONArray("destinations");
                    for (int i = 0; i < destinationsArray.length(); i++) {
                        ids.add(destinationsArray.getJSONObject(i).getString("id"));
                    }
                } catch (Exception e) {
                    timber.log.Timber.tag("psngr.trips").d(e, "ERROR searchRecentDestinations");
                }
                // The server returns only ids; they are resolved against the local Realm. If
                // parsing stops partway, the ids collected before the error are still used.
                List<Destination> destinations = Destination.getDestinationsWithIds(RealmManager.getThreadRealm(), ids);
                addDestinationsToAdapter(destinations);
                RealmManager.closeForCurrentThread();
            }
        }
    };

    /**
     * Finishes this activity when a broadcast with the matching action arrives. onCreate registers
     * it only on API 33 and above.
     */
    private final class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), "com.mypackage.MyActivity.ACTION_FINISH")) {
                finish();
            }
        }
    }

    /**
     * Handles a chosen destination. It records the check-in type ("Recents" for a blank query,
     * otherwise "Search") and takes the origin from the active trip's last step, falling back to
     * the device's last location. It then either hands the choice back to the planner and
     * finishes, or opens PSPlanningActivity.
     */
    private void returnDestination(Destination destination) {
        hideKeyboard();
        if (this.searchText.trim().isEmpty()) {
            PSApplicationClass.getInstance().preferencesManager.setCheckinType(this, "Recents");
        } else {
            PSApplicationClass.getInstance().preferencesManager.setCheckinType(this, "Search");
        }

        Location location = null;
        if (PSLocationService.tryStartService().isPresent()) {
            location = (PSLocationService.tryStartService().get()).getLastLocation();
        }

        Double originLat = null;
        Double originLng = null;
        Realm realm = RealmManager.getThreadRealm();
        PSTrip activeTrip = PSTrip.getActiveTrip(realm);
        if (activeTrip != null) {
            // Uses the departure stop of the trip's last step as the origin, so it expects the
            // active trip to hold at least one step.
            TripStep tripStep = activeTrip.getSteps().get(activeTrip.getSteps().size() - 1);
            originLat = tripStep.getDeparture_stop().getLocation().getLat();
            originLng = tripStep.getDeparture_stop().getLocation().getLng();
        } else if (location != null){
            originLat = location.getLatitude();
            originLng = location.getLongitude();
        }

        String originCoords = null;
        if (originLat!=null) {
            // The coordinates are joined without a space, for example 52.1 and 4.3 become
            // "52.1,4.3"; originCoords stays null when no origin is known.
            originCoords = originLat + "," + originLng;
        }
        String destinationCoords = "";
        destinationCoords = destination.getLocation().getLat() + "," + destination.getLocation().getLng();

        // When choosing a start location, the application's active trip origin and the planner's
        // pending origin, keyed by the coordinate string, are updated when a trip exists. The
        // screen finishes either way.
        if (fromPlanning == 1) {
            if (PSApplicationClass.getInstance().activeTrip != null) {
                PSApplicationClass.getInstance().activeTrip.setOrigin(destination);
                CheckInPlanner.getInstance(this).pendingOriginId = destinationCoords;
                CheckInPlanner.getInstance(this).pendingOriginName = destination.getName();
            }
            finish();
        } else if (fromPlanning == 2) {
            if (PSApplicationClass.getInstance().activeTrip != null) {
                PSApplicationClass.getInstance().activeTrip.setDestination(destination);
                CheckInPlanner.getInstance(this).pendingDestinationId = destinationCoords;
                CheckInPlanner.getInstance(this).pendingDestinationName = destination.getName();
            }
            finish();
        } else {
            // A new search needs location services on and a known device location. Without them,
            // this method only closes the thread Realm and nothing opens.
            if (PassengerUtils.isLocationEnabled(this) && location != null) {

                // A destination not yet managed by Realm, such as one built from Places details or
                // from a contact, is stored first so it exists locally.
                if (destination.getRealm() == null) {
                    //save the new location in database
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.copyToRealmOrUpdate(destination);
                        }
                    });
                }

                PSApplicationClass.getInstance().activeTrip.setDestination(destination);
                CheckInPlanner.getInstance(this).pendingDestinationId = destinationCoords;
                CheckInPlanner.getInstance(this).pendingDestinationName = destination.getName();
                final Intent intent = new Intent(this, PSPlanningActivity.class);
                intent.putExtra(PSPlanningActivity.typeExtraKey, PSPlanningActivity.updateDestinationType);
                intent.putExtra("origin", originCoords);
                intent.putExtra(PSPlanningActivity.addressExtraKey, destination.getAddress());
                intent.putExtra(PSPlanningActivity.destinationCoordinatesExtraKey, destinationCoords);
                // originLat is non-null here, because it comes either from the active trip or from
                // the non-null location checked above.
                double distance = PassengerUtils.diagonalDistance(new LatLng(originLat, originLng), new LatLng(destination.getLocation().getLat(), destination.getLocation().getLng()));

                // Mode rules: with an active trip, the intent's preferred mode wins, else the last
                // step's mode in lower case. Beyond the limit, a remembered transit or driving
                // mode is reused, else "morethan". Within the limit, the remembered mode or
                // "walking" is used. For example, distance 5000 with a remembered "walking" gives
                // "morethan".
                TripStep activeStep = PSTrip.getActiveTripLastStep(realm);
                if (activeStep != null) {
                    if (preferredMode != null) {
                        intent.putExtra("mode", preferredMode);
                    } else {
                        intent.putExtra("mode", activeStep.getTravel_mode().trim().toLowerCase());
                    }
                } else if (distance > transitDistanceLimit) {
                    if (selectedDestination != null && selectedDestination.getLast_travel_mode() != null && Arrays.asList(TravelMode.TRANSIT, TravelMode.DRIVING).contains(TravelMode.Companion.fromString(selectedDestination.getLast_travel_mode()))) {
                        intent.putExtra("mode", selectedDestination.getLast_travel_mode());
                    } else {
                        intent.putExtra("mode", "morethan");
                    }
                } else {
                    if (selectedDestination != null) {
                        // The remembered mode is passed as is and may be null.
                        intent.putExtra("mode", selectedDestination.getLast_travel_mode());
                    } else {
                        intent.putExtra("mode", "walking");
                    }
                }

                startActivity(intent);
                overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
            }
        }
        // Runs on every branch, including those that call finish, so the Realm taken above is
        // always released.
        RealmManager.closeForCurrentThread();
    }

    private boolean hasContacts() {
        return contactAdapter.getItemCount() > 0;
    }

    /**
     * Runs after the marker's place lookup; stores the marker's coordinates and the found address,
     * or the marker title when there is none, as the pending origin and closes.
     */
    private void finishWithOrigin(Marker marker, String markerCoords, String address) {
        loader.setVisibility(GONE);
        if (address == null || address.isEmpty())
            address = marker.getTitle();
        CheckInPlanner.getInstance(this).pendingOriginId = markerCoords;
        CheckInPlanner.getInstance(this).pendingOriginName = address;
        finish();
    }

    /**
     * Counterpart of finishWithOrigin: stores the marker's coordinates and the found address, or
     * the marker title when there is none, as the pending destination, then closes.
     */
    private void finishWithDestination(Marker marker, String markerCoords, String address) {
        loader.setVisibility(GONE);
        if (address == null || address.isEmpty())
            address = marker.getTitle();
        CheckInPlanner.getInstance(this).pendingDestinationId = markerCoords;
        CheckInPlanner.getInstance(this).pendingDestinationName = address;
        finish();
    }

    /**
     * Passed to initMap as its search callback. The query is not used; the camera only recenters
     * on the current location.
     */
    private void refreshSearch(String query) {
        moveCameraToCurrentLocation(true);
    }

    /**
     * Order matters. Clearing focus while the text is still non-empty keeps onSearchFocusChanged
     * from resetting. Clearing the text then makes onTextChanged rebuild the recents list. The
     * last call restores the recents sections.
     */
    private void clearSearch(View view) {
        mSearchView.clearFocus();
        destinationsRecyclerView.requestFocus();
        mSearchView.setText(null);
        setSearchMode(true);
    }

    /**
     * Flips the favorites filter and updates the checkbox, header and adapter flag. It then
     * rebuilds the list from Realm favorites or from the accumulated recents.
     */
    private void toggleFavorites(View view) {
        favoritesOnly = !favoritesOnly;
        favoriteFilterButton.setChecked(favoritesOnly);
        recentPlacesHeader.setText((favoritesOnly)? getString(R.string.search_favorites_title) : getString(R.string.recent_destinations));
        destinationAdapter.removeOnError = favoritesOnly;
        // Only the first switch to favorites requests a server page. The flag is set at once,
        // while the load is still in flight, so toggling again does not request the first page
        // twice.
        if (favoritesOnly && !favoritesLoaded) {
            loadNextPage();
            favoritesLoaded = true;
        }
        if (destinationAdapter != null) {
            destinationAdapter.clear();
            Realm realm = RealmManager.getThreadRealm();
            refreshRecentList(realm);
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * The action is the label of the edit or delete button. An edit with a non-empty name renames
     * the contact in memory and redraws its row. A delete removes the row if the index is still in
     * range. Delete passes a null name, but the label check fails before newName is read.
     */
    private void handleContactAction(int key, String action, String newName) {
        if (action.contentEquals(edit.getText().toString()) && !newName.isEmpty()) {
            Destination destination = contactAdapter.getDestination(key);
            destination.setName(newName);
            contactAdapter.notifyItemChanged(key);
            return;
        }

        if (action.contentEquals(delete.getText().toString()) && key < contactAdapter.getItemCount()) {
            contactAdapter.removeAt(key);
        }
    }

    @NonNull
    private final PlacesFetcher.PlacesCallback autocompleteCallback = new PlacesFetcher.PlacesCallback() {
        @Override
        public void onPlacesResult(JSONObject json) {
            if (json != null)
                try {
                    Prediction[] predictions = JsonUtil.parseJson(json.getJSONArray("predictions").toString(), Prediction[].class);
                    if (predictions != null) {
                        List<Prediction> places = Arrays.asList(predictions);
                        addPredictionsToAdapter(places);
                    }
                } catch (JSONException e) {
                    timber.log.Timber.tag("psngr.planner").d(e, "ERROR PlacesAPI json");
                }
            else
                destinationAdapter.clear();
            // This callback counts toward pendingRequests on every response; a null response
            // also clears the list.
            pendingRequests = pendingRequests-1;
            if (pendingRequests == 0)
                loader.setVisibility(View.GONE);
        }
    };

    /**
     * Empty or null prediction lists leave the adapter unchanged.
     */
    private void addPredictionsToAdapter(List<Prediction> places) {
        if (places != null) {
            final ArrayList<Prediction> predictions = new ArrayList<>(places);
            if (predictions.size() > 0)
                destinationAdapter.addPlaces(places);
        }
    }

    /**
     * Prepending keeps recent matches above the predictions, whichever response arrives first.
     */
    private void addDestinationsToAdapter(List<Destination> places) {
        destinationAdapter.prependPlaces(places);
    }

    /**
     * A Prediction has no coordinates, so its place details are fetched first and handled by
     * placeDetailsCallback. A stored Destination is returned directly.
     */
    private void onItemTapped(int position) {
        Object destination = destinationAdapter.getItem(position);
        if (destination instanceof Prediction) {
            PlacesFetcher destinationFetcher = new PlacesFetcher(this, placeDetailsCallback);
            destinationFetcher.execute(
                    "/details",
                    "&placeid=" + ((Prediction) destination).getPlace_id());
            loader.setVisibility(View.VISIBLE);
        } else if (destination instanceof Destination) {
            returnDestination((Destination)destination);
        }
    }

    /**
     * With more than one result, every marker is drawn and the camera fits them all with 80 pixels
     * of padding. With one result, the camera centers on that marker. With none, the map is only
     * cleared. Camera errors are logged rather than thrown.
     */
    private void showMarkers() {
        loader.setVisibility(View.GONE);
        if (this.map != null) {
            this.map.clear();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            CameraUpdate cu;
            try {
                if (searchResults.size() > 1) {
                    for (MarkerOptions marker : markerOptions) {
                        builder.include(marker.getPosition());
                        this.map.addMarker(marker);
                    }
                    cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 80);
                    this.map.animateCamera(cu);
                } else if (searchResults.size() == 1) {
                    for (MarkerOptions marker : markerOptions) {
                        this.map.addMarker(marker);
                    }
                    // The camera centers on the first marker option, which relies on updateMarkers
                    // having filled markerOptions for the single result.
                    cu = CameraUpdateFactory.newLatLng(new LatLng(markerOptions
                            .get(0)
                            .getPosition().latitude, markerOptions
                            .get(0)
                            .getPosition().longitude));
                    this.map.animateCamera(cu);
                }
            } catch (Exception e) {
                timber.log.Timber.tag("psngr.planner").d(e, "ERROR displayMarkers");
            }
        }
    }

    /**
     * Builds the autocomplete request from the URL-encoded text and a location argument that also
     * carries the radius. For example, "Dam" at 52.37,4.89 sends "&input=Dam" and
     * "52.37,4.89&radius=50000". Any exception hides the loader.
     */
    private void searchPlaces(Location lastLocation) {
        PlacesFetcher destinationFetcher = new PlacesFetcher(this, autocompleteCallback);
        try {
            String queryString = URLEncoder.encode(searchText,"utf8");
            String locationString = lastLocation.getLatitude() + "," +
                    lastLocation.getLongitude() + "&radius=50000";
            destinationFetcher.execute(
                    "/autocomplete",
                    "&input=" + queryString,
                    locationString);
        } catch (Exception e) {
            loader.setVisibility(View.GONE);
            timber.log.Timber.tag("psngr.places").d(e, "ERROR placesAutoComplete");
        }
    }

    /*place markers on the map*/
    public void updateMarkers(boolean fitToBounds) {
        this.fitToBounds = fitToBounds;
        if (fitToBounds) {
            if (this.map != null)
                this.map.clear();
            markerOptions.clear();
        }
        markerDestinations.clear();
        if (this.searchResults != null) {
            // The list is replaced with a copy of searchResults, so the size check below compares
            // the copy with its source.
            markerDestinations = new ArrayList<>(this.searchResults);
            for (Destination place : markerDestinations) {
                MarkerOptions marker = new MarkerOptions()
                        .anchor(0, 1)
                        .position(new LatLng(place.getLocation().getLat(), place.getLocation().getLng()))
                        .title(place.getName())
                        .snippet(place.getAddress())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.red_pin));
                markerOptions.add(marker);
                // While idle, only the message is shown. Otherwise, showMarkers is called from
                // inside the loop whenever fitToBounds is set, so the camera follows the markers
                // built so far.
                if (searchIdle) {
                    displayMessage.setVisibility(VISIBLE);
                } else {
                    displayMessage.setVisibility(GONE);
                    if (markerDestinations != null && this.searchResults != null) {
                        if (fitToBounds && markerDestinations.size() == this.searchResults.size()) {
                            showMarkers();
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the map and redraws the markers only when a search is active and fitToBounds is set;
     * while idle, it only shows the message.
     */
    public void refreshMarkers() {
        if (this.map != null)
            this.map.clear();
        if (searchIdle) {
            displayMessage.setVisibility(VISIBLE);
        } else {
            displayMessage.setVisibility(GONE);
            if (markerDestinations != null && this.searchResults != null) {
                if (fitToBounds && markerDestinations.size() == this.searchResults.size()) {
                    showMarkers();
                }
            }
        }
    }

    /* handle the marker tap */
    public void onMarkerSelected(final Marker marker) {
        PSApplicationClass.getInstance().preferencesManager.setCheckinType(this, "Map");
        final Intent intent = new Intent(this, PSPlanningActivity.class);
        intent.putExtra(PSPlanningActivity.typeExtraKey, PSPlanningActivity.updateDestinationType);
        if (fromPlanning == 1) {
            if (marker != null) {
                final String markerCoords = marker.getPosition().latitude + "," + marker.getPosition().longitude;
                loader.setVisibility(View.VISIBLE);
                resolveMarkerDestination(marker, true, address -> finishWithOrigin(marker, markerCoords, address));
            }
        } else if (fromPlanning == 2) {
            if (marker != null) {
                final String markerCoords = marker.getPosition().latitude + "," + marker.getPosition().longitude;
                loader.setVisibility(View.VISIBLE);
                resolveMarkerDestination(marker, false, address -> finishWithDestination(marker, markerCoords, address));
            }
        } else {
            Location location = null;
            Realm realm = RealmManager.getThreadRealm();

            Double originLat = null;
            Double originLng = null;
            PSTrip activeTrip = PSTrip.getActiveTrip(realm);
            if (activeTrip != null) {
                TripStep tripStep = activeTrip.getSteps().get(activeTrip.getSteps().size() - 1);
                originLat = tripStep.getDeparture_stop().getLocation().getLat();
                originLng = tripStep.getDeparture_stop().getLocation().getLng();
            } else if (PSLocationService.tryStartService().isPresent()) {
                // The last location can be null before the service has a fix; originLat then
                // stays null.
                location = (PSLocationService.tryStartService().get()).getLastLocation();
                if (location != null) {
                    originLat = location.getLatitude();
                    originLng = location.getLongitude();
                }
            }

            if (originLat==null) {
                timber.log.Timber.tag("psngr.planner").e("ERROR getDestinationFromMap: no last known location");
                return;
            } else {
                try {
                    // Locale.ENGLISH keeps a decimal point in the origin. The format adds a comma
                    // and a space, for example 52.123456 and 4.3 become "52.12346, 4.30000".
                    String originCoords = String.format(Locale.ENGLISH, "%.5f, %.5f",
                            originLat, originLng);

                    intent.putExtra("title", marker.getTitle());
                    intent.putExtra("origin", originCoords);
                    intent.putExtra(PSPlanningActivity.destinationCoordinatesExtraKey, marker.getPosition().latitude + "," + marker.getPosition().longitude);
                    intent.putExtra(PSPlanningActivity.addressExtraKey, marker.getTitle());

                    // Called with no callback: any lookup result only updates the active trip, and
                    // the planning screen opens without waiting for it.
                    resolveMarkerDestination(marker, false, null);
                    double distance = PassengerUtils.diagonalDistance(new LatLng(originLat, originLng), new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));

                    TripStep activeStep = PSTrip.getActiveTripLastStep(realm);

                    // Unlike returnDestination, the intent's preferred mode is not used here, and
                    // no mode is set within the distance limit.
                    if (activeStep != null) {
                        intent.putExtra("mode", activeStep.getTravel_mode().trim().toLowerCase());
                    } else if (distance > transitDistanceLimit) {
                        intent.putExtra("mode", "morethan");
                    }
                    hideKeyboard();
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
                } catch (Exception e) {
                    timber.log.Timber.tag("psngr.planner").d(e, "ERROR getDestinationFromMap");
                }
            }
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * Scans markerDestinations for the one nearest the marker; 999999999 only acts as the starting
     * minimum. With no marker destinations, selectedDestination keeps its previous value.
     */
    public void resolveMarkerDestination(final Marker marker, boolean isOrigin, final StringSelectionListener callback) {
        double distance;
        double smallestDistance = 999999999;
        LatLng markerLatLng = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
        for (Destination destination : this.markerDestinations) {
            distance = PassengerUtils.diagonalDistance(markerLatLng, new LatLng(destination.getLocation().getLat(), destination.getLocation().getLng()));
            if (distance < smallestDistance) {
                smallestDistance = distance;
                this.selectedDestination = destination;
            }
        }

        // A destination without a place id is looked up by its address. The callback is parked in
        // pendingCallback until markerAddressCallback answers. removeCallbacks cancels a lookup
        // still waiting, so only the latest runs after 100 ms.
        if (this.selectedDestination != null &&
                this.selectedDestination.getPlace_id() == null) {
            this.pendingCallback = callback;
            //search for the address to get the place id
            placeLookup.init(this, selectedDestination.getAddress(), "/findplacefromtext", markerAddressCallback);
            handler.removeCallbacks(placeLookup);
            handler.postDelayed(placeLookup, 100);
        } else {
            // Without a lookup, the trip is updated at once and the callback gets an empty
            // address, so finishWithOrigin or finishWithDestination fall back to the marker title.
            if (isOrigin)
                PSApplicationClass.getInstance().activeTrip.setOrigin(selectedDestination);
            else
                PSApplicationClass.getInstance().activeTrip.setDestination(selectedDestination);

            if (callback != null)
                callback.onStringSelected("");
        }
    }

    /**
     * Converts a Places search response into Destination objects in result order. CoordLocation
     * takes longitude before latitude. Callers cast the first element to Destination.
     */
    public ArrayList parseDestinations(JSONObject json) {
        PlacesSearchResponse placesSearchResponse = JsonUtil.parseJson(json.toString(), PlacesSearchResponse.class);
        ArrayList<Destination> destinations = new ArrayList<>();
        ArrayList<Result> results = new ArrayList<>(placesSearchResponse.getResults());

        for (Result result : results) {
            CoordLocation location = new CoordLocation(result.getGeometry().getLocation().getLng(), result.getGeometry().getLocation().getLat());

            Destination destination = Destination.createDestinationFromResult(result, location);
            destinations.add(destination);
        }
        return destinations;
    }

    /**
     * Uses the search field's window token, so it hides the keyboard opened for that field.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
    }

    /**
     * Called from readIntentExtras after the views are bound. It wires the search field, creates
     * the contact and place adapters, attaches endless scrolling, and fills the list with recents,
     * or with existing results when text is present.
     */
    public void initViews() {
        // Setting Views
        if (mSearchView != null) {
            findViewById(R.id.search_x).setVisibility(GONE);
            findViewById(R.id.search_x).setOnClickListener(this::clearSearch);
            favoriteFilterButton.setOnClickListener(this::toggleFavorites);
            searchTooltip.setVisibility(VISIBLE);
            mSearchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            mSearchView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Before each edit, the no-GPS dialog is shown when location is off and
                    // PassengerUtils reports a refresh is due.
                    if (!PassengerUtils.isLocationEnabled(PSNewSearchActivity.this) &&
                            PassengerUtils.isRefreshDue(PSNewSearchActivity.this))
                        NoGpsDialog.showNoGpsDialog(PSNewSearchActivity.this, null);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Searching requires location services; with them off, typed text does not
                    // update searchText.
                    if (PassengerUtils.isLocationEnabled(PSNewSearchActivity.this)) {
                        searchText = String.valueOf(s);
                        destinationAdapter.setFilter(searchText);
                        if (!searchText.trim().isEmpty()) {
                            // Debounce: each change cancels the pending search and schedules a new
                            // one after 700 ms, so typing "abc" quickly sends a single search for
                            // "abc".
                            searchHandler.removeCallbacks(searchRunnable);
                            searchHandler.postDelayed(searchRunnable, 700);
                        } else {
                            // Blank text ends the search. Truly empty text rebuilds the recents
                            // list, while whitespace-only text, such as "  ", shows the current
                            // searchResults.
                            searchIdle = true;
                            if (destinationAdapter != null)
                                destinationAdapter.clear();
                            if (mSearchView.getText().toString().isEmpty()){
                                Realm realm = RealmManager.getThreadRealm();
                                refreshRecentList(realm);
                                RealmManager.closeForCurrentThread();
                            } else {
                                loader.setVisibility(GONE);
                                if (searchResults != null)
                                    destinationAdapter.addPlaces(searchResults);
                            }
                        }
                    } else {
                        timber.log.Timber.tag("psngr.places").e("ERROR Search address onTextChanged: GPS is off!");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        handler = new Handler();
        placeLookup = new DestinationsSearchRunnable();
        contactAdapter = new DestinationAdapter(this, this::onItemEvent);
        contactsList.setAdapter(contactAdapter);
        // PlaceAdapter reports events as strings. "showKey" focuses the search field. For the
        // other events, the row index is the digits after the last "k", so "click12" gives 12 and
        // "longClick5" gives 5.
        destinationAdapter = new PlaceAdapter(this, loader, new StringSelectionListener() {
            @Override
            public void onStringSelected(String string) {
                if (string.contentEquals("showKey")) {
                    focusSearchField();
                } else {
                    // contains is case-sensitive, so "longClick" does not match "click" and
                    // reaches the branch below.
                    if (string.contains("click")) {
                        int key = Integer.parseInt(string.substring(string.lastIndexOf("k")+1));
                        int count = destinationAdapter.getPlaces()!=null ? destinationAdapter.getPlaces().size() : 0;
                        // Indexes past the current list are ignored. Without tracking permission,
                        // a no-internet dialog is shown instead of opening the item.
                        if (destinationAdapter.getPlaces()!=null && key < count) {
                            if (PassengerUtils.isTrackingAllowed(PSNewSearchActivity.this))
                                onItemTapped(key);
                            else
                                AlertDialogs.showSimpleDialog(PSNewSearchActivity.this, getString(R.string.Error), getString(R.string.no_internet), getString(R.string.OK), null);
                        }
                    } else if (string.contains("longClick")) {
                        String searchText = PSNewSearchActivity.this.searchText;
                        // Editing and deleting via long press apply only to the recents list, that
                        // is, when there is no search text.
                        if (searchText == null || searchText.isEmpty()) {
                            int key = Integer.parseInt(string.substring(string.lastIndexOf("k")+1));
                            Destination recentDestination = (Destination) destinationAdapter.getItem(key);
                            showActionSheet(recentDestination, key, new StringPairListener() {
                                @Override
                                public void onPair(String string, String second) {
                                    // A rename is written in a Realm transaction, then sent to the
                                    // server; the row is redrawn when the server answers, whatever
                                    // the outcome.
                                    if (string.contentEquals(edit.getText().toString()) && !second.isEmpty()) {
                                        recentDestination.getRealm().executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(@NonNull Realm realm) {
                                                recentDestination.setName(second);
                                            }
                                        });
                                        recentDestination.update(PSNewSearchActivity.this, (json, volleyError, failure) -> refreshItem(key, json, volleyError, failure));
                                        return;
                                    }
                                    // A delete clears the recent and favorite flags locally, sends
                                    // the change to the server, and removes the row when the
                                    // server answers.
                                    if (string.contentEquals(delete.getText().toString()) && key < destinationAdapter.getItemCount()) {
                                        recentDestination.getRealm().executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(@NonNull Realm realm) {
                                                recentDestination.setIs_recent(false);
                                                recentDestination.setIs_favorite(false);
                                            }
                                        });
                                        recentDestination.update(PSNewSearchActivity.this, (json, volleyError, failure) -> removeItem(key, json, volleyError, failure));
                                    }
                                }

                                private void refreshItem(int key, JSONObject json, VolleyError volleyError, String failure) {
                                    PlaceAdapter adapter = destinationAdapter;
                                    adapter.notifyItemChanged(key);
                                }

                                private void removeItem(int key, JSONObject json, VolleyError volleyError, String failure) {
                                    PlaceAdapter adapter = destinationAdapter;
                                    adapter.removePlace(key);
                                }
                            });
                        }
                    }
                }
            }
        });
        destinationsRecyclerView.setAdapter(destinationAdapter);

        // Loads another page only when the active filter has a next-page token, tracking is
        // allowed, and the recents view is showing.
        scrollListener = new EndlessScrollListener((LinearLayoutManager) destinationsRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                String nextPage = (favoritesOnly)? favoritesNextPage : recentsNextPage;
                if (PassengerUtils.isTrackingAllowed(PSNewSearchActivity.this) && nextPage != null && recentsVisible)
                    loadNextPage();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll moves focus to the list, restores the placeholder hint and hides the
                // keyboard.
                destinationsRecyclerView.requestFocus();
                mSearchView.setHint(PassengerUtils.capitalize(getString(R.string.new_destination).toLowerCase()));
                // Hide keyboard when the list is scrolled
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null
                        && getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }
        };
        destinationsRecyclerView.addOnScrollListener(scrollListener);

        loader.setVisibility(GONE);
        // With an empty field, any cached recents are shown at once and the next page is
        // requested; otherwise the existing search results are shown.
        if (mSearchView.getText().toString().isEmpty()) {
            if (!recentDestinations.isEmpty())
                destinationAdapter.addPlaces(recentDestinations);
            loadNextPage();
        } else {
            loader.setVisibility(GONE);
            destinationAdapter.addPlaces(this.searchResults);
        }
    }

    /**
     * Handles contact list events. A tap looks up the contact's address by text through
     * contactAddressCallback after 100 ms, replacing any lookup still waiting. A long press opens
     * the edit and delete sheet.
     */
    private void onItemEvent(String id) {
        if (id.contains("click")) {
            int key = Integer.parseInt(id.substring(id.lastIndexOf("k")+1));
            selectedDestination = contactAdapter.getDestination(key);
            loader.setVisibility(VISIBLE);
            placeLookup.init(this, selectedDestination.getAddress(), "/findplacefromtext", contactAddressCallback);
            handler.removeCallbacks(placeLookup);
            handler.postDelayed(placeLookup, 100);
        } else if (id.contains("longClick")) {
            int key = Integer.parseInt(id.substring(id.lastIndexOf("k")+1));
            showActionSheet(contactAdapter.getDestination(key), key, (action, value) -> handleContactAction(key, action, value));
        }
    }

    @NonNull
    public PlacesFetcher.PlacesCallback placeDetailsCallback = new PlacesFetcher.PlacesCallback() {
        @Override
        public void onPlacesResult(JSONObject json) {
            loader.setVisibility(View.GONE);
            if (json != null) {
                try {
                    GooglePlaceDetails googlePlaceDetails = JsonUtil.parseJson(json.getJSONObject("result").toString(), GooglePlaceDetails.class);
                    if (googlePlaceDetails != null) {
                        CoordLocation location = new CoordLocation(googlePlaceDetails.getGeometry().getLocation().getLng(), googlePlaceDetails.getGeometry().getLocation().getLat());
                        timber.log.Timber.tag("PSNEWSERACH").d("GooglePlaceDetails: %s", googlePlaceDetails);
                        returnDestination(Destination.createDestinationFromGooglePlaceDetails(googlePlaceDetails, location));
                    } else {
                        timber.log.Timber.tag("psngr.planner").i("PlacesAPI empty (null) result");
                    }
                } catch (JSONException e) {
                    timber.log.Timber.tag("psngr.planner").d(e, "ERROR PlacesAPI json");
                }
            } else {
                timber.log.Timber.tag("psngr.planner").i("PlacesAPI place details response is null");
            }
        }
    };

    @NonNull
    public PlacesFetcher.PlacesCallback markerAddressCallback =
            new PlacesFetcher.PlacesCallback() {
                @Override
                public void onPlacesResult(JSONObject json) {
                    Destination destination = selectedDestination;

                    if (json != null)
                        try {
                            if (PassengerUtils.isValidResponse(json)) {
                                loader.setVisibility(VISIBLE);
                                destination = (Destination) parseDestinations(json).get(0);
                            }
                            if (fromPlanning == 1) {
                                PSApplicationClass.getInstance().activeTrip.setOrigin(destination);
                            } else {
                                PSApplicationClass.getInstance().activeTrip.setDestination(destination);
                            }
                        } catch (Exception e) {
                            timber.log.Timber.tag("psngr.planner").d(e, "ERROR onResolveMarkerAddressListener" +
                                    "parsing Google Place search results");
                        }
                    if (pendingCallback != null)
                        pendingCallback.onStringSelected(destination.getAddress());
                }
            };

    @NonNull
    public PlacesFetcher.PlacesCallback contactAddressCallback =
            new PlacesFetcher.PlacesCallback() {
                @Override
                public void onPlacesResult(JSONObject json) {
                    loader.setVisibility(GONE);
                    Destination destination = selectedDestination;
                    if (json != null)
                        try {
                            if (PassengerUtils.isValidResponse(json)) {
                                loader.setVisibility(VISIBLE);
                                destination = (Destination) parseDestinations(json).get(0);
                                Realm realm = RealmManager.getThreadRealm();
                                Destination stored = Destination.getDestinationByPlaceID(realm, destination.getPlace_id());
                                boolean found = (stored != null);
                                if (found) destination = realm.copyFromRealm(stored);
                                RealmManager.closeForCurrentThread();
                                if (!found) {
                                    PlacesFetcher destinationFetcher = new PlacesFetcher(PSNewSearchActivity.this, contactDetailsCallback);
                                    destinationFetcher.execute(
                                    "/details",
                                    "&placeid=" + destination.getPlace_id());
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            timber.log.Timber.tag("psngr.planner").d(e, "ERROR onResolveContactAddressListenerparsing Google Place search results");
                        }
                    returnDestination(destination);
                }
            };

    @NonNull
    public PlacesFetcher.PlacesCallback contactDetailsCallback =
            new PlacesFetcher.PlacesCallback() {
                @Override
                public void onPlacesResult(JSONObject json) {
                    loader.setVisibility(View.GONE);
                    Destination destination = selectedDestination;
                    if (json != null) try {
                        GooglePlaceDetails googlePlaceDetails = JsonUtil.parseJson(json.getJSONObject("result").toString(), GooglePlaceDetails.class);
                        if (googlePlaceDetails != null) {
                            CoordLocation location = new CoordLocation(googlePlaceDetails.getGeometry().getLocation().getLng(), googlePlaceDetails.getGeometry().getLocation().getLat());
                            destination = Destination.createDestinationFromGooglePlaceDetails(googlePlaceDetails, location);
                            destination.setName(selectedDestination.getName());
                        } else {
                            timber.log.Timber.tag("psngr.planner").e("ERROR onContactAddressDetailsListener: cannot parse GooglePlaceDetails");
                        }

                    } catch (JSONException e) {
                        timber.log.Timber.tag("psngr.planner").d(e, "ERROR onContactAddressDetailsListener json");
                    }
                    else
                        timber.log.Timber.tag("psngr.planner").e("ERROR onContactAddressDetailsListener null json response");
                    returnDestination(destination);
                }
            };

    /**
     * Shows the recents section and requests the next page of recents or favorites, depending on
     * the filter. A null recents token starts the list over, so the accumulated recents are
     * cleared before the request.
     */
    private void loadNextPage() {
        setSearchMode(true);
        loader.setVisibility(VISIBLE);
        String nextPage = (favoritesOnly)? favoritesNextPage : recentsNextPage;
        if (recentsNextPage == null && !favoritesOnly)
            recentDestinations.clear();
        Destination.getDestinations(this, loader, nextPage, true, favoritesOnly, (json, volleyError, failure) -> {
            try {
                loader.setVisibility(GONE);
                searchTooltip.setVisibility(VISIBLE);
                // The token is pagination.next when that key exists and is not JSON null,
                // otherwise null. For example, {"pagination":{"next":null}} gives null and ends
                // paging.
                String nextPage2 = (json.has("pagination")) ?
                        json.getJSONObject("pagination").has("next") && !json.getJSONObject("pagination").isNull("next") ?
                                json.getJSONObject("pagination").getString("next") : null : null;
                if (favoritesOnly)
                    favoritesNextPage = nextPage2;
                else
                    recentsNextPage = nextPage2;

                Realm realm = RealmManager.getThreadRealm();
                JSONArray destinationsArray = json.getJSONArray("destinations");
                // The set is seeded with the recents already held, so destinations repeated across
                // pages are added only once.
                Set<Destination> seen = new HashSet<>(recentDestinations);
                for (int i = 0; i < destinationsArray.length(); i++) {
                    JSONObject item = destinationsArray.getJSONObject(i);
                    Destination d = Destination.getDestinationByID(realm, item.getString("id"));
                    if (seen.add(d))
                        recentDestinations.add(d);
                }
                refreshRecentList(realm);
                RealmManager.closeForCurrentThread();

            } catch (Exception e) {
                timber.log.Timber.tag("psngr.planner").d(e, "ERROR loadRecentDestinations");
            }
        });
    }

    /**
     * Opens only when there is no search text. The list is disabled while the sheet is up, and the
     * button listeners are rebound each time so they act on this destination and listener.
     */
    private void showActionSheet(Destination destination, Integer key, StringPairListener listener) {
        if (searchText.trim().isEmpty()) {
            destinationsRecyclerView.setEnabled(false);
            hideKeyboard();
            actionSheetTitle.setText(destination.getName());
            actionSheetSubtitle.setText(destination.getAddress());
            actionSheet.show();
            edit.setOnClickListener(v -> showEditDialog(destination, listener, v));
            delete.setOnClickListener(v -> onDeleteClick(listener, v));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionSheet.dismiss();
                }
            });
        }
    }

    /**
     * Re-enables the list and reports the delete label with no value.
     */
    private void onDeleteClick(StringPairListener listener, View v) {
        destinationsRecyclerView.setEnabled(true);
        actionSheet.dismiss();
        if (listener!=null)
            listener.onPair(delete.getText().toString(), null);
    }

    /**
     * The dialog starts with the current name and the cursor at its end. It cannot be dismissed by
     * tapping outside, and the keyboard is forced open for the input.
     */
    private void showEditDialog(Destination destination, StringPairListener listener, View v) {
        actionSheet.dismiss();
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View promptsView = inflater.inflate(R.layout.change_name, null);
            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
            alertDialogBuilder.setView(promptsView);
            EditText userInput = promptsView.findViewById(R.id.editTextDialogUserInput);
            userInput.setText(destination.getName());
            userInput.setSelection(userInput.getText().length());
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(getString(R.string.buttons_done), (dialog, id) -> onEditConfirm(listener, userInput, dialog, id));
            alertDialogBuilder.setNegativeButton(getString(R.string.Cancel), (dialog, id) -> onEditCancel(userInput, dialog, id));
            alertDialogBuilder.create().show();
            userInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } catch (Exception e) {
            timber.log.Timber.tag("psngr.planner").d(e, "ERROR SearchActivity: trying to edit place");
        }
    }

    /**
     * Re-enables the list that showActionSheet disabled, and hides the keyboard opened for the
     * dialog.
     */
    private void onEditCancel(EditText userInput, DialogInterface dialog, int id) {
        destinationsRecyclerView.setEnabled(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(userInput.getWindowToken(), 0);
        dialog.dismiss();
    }

    /**
     * Sends the edit label with the typed name, or an empty string, and closes the dialog. Nothing
     * happens without a listener.
     */
    private void onEditConfirm(StringPairListener listener, EditText userInput, DialogInterface dialog, int id) {
        if (listener!=null) {
            String value = (userInput.getText()!=null)?userInput.getText().toString() : "";
            listener.onPair(edit.getText().toString(), value);
            destinationsRecyclerView.setEnabled(true);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(userInput.getWindowToken(), 0);
            dialog.dismiss();
        }
    }

    /**
     * Shows Realm favorites or the accumulated recents, depending on the filter. When the source
     * is empty, the current rows stay and only the tooltip changes.
     */
    private void refreshRecentList(Realm realm) {
        ArrayList<Destination> destinations = new ArrayList<>((favoritesOnly)? Destination.getFavorites(realm) :recentDestinations);
        if (destinations.size() > 0) {
            destinationAdapter.clear();
            destinationAdapter.addPlaces(destinations);
            searchTooltip.setText(getString(R.string.search_info_long_press));
        } else {
            searchTooltip.setText(getString(R.string.search_info_no_recents));
        }
    }

    /**
     * Holds the callback from resolveMarkerDestination until markerAddressCallback has the
     * looked-up address.
     */
    private StringSelectionListener pendingCallback = null;

    /**
     * The 200 ms delay lets the field take focus after the current event.
     */
    public void focusSearchField() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSearchView.setFocusable(true);
                mSearchView.requestFocus();
            }
        }, 200);
    }

    /**
     * Request code 1 is the one onRequestPermissionsResult checks before opening the picker.
     */
    @OnClick(R.id.add_contact_button)
    public void contactButton() {
        int checkPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS);
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
        } else {
            pickContact();
        }
    }

    /**
     * Restricts the contact picker to postal address entries.
     */
    private void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        intent.setType(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_TYPE);
        startActivityForResult(intent, AppState.pickContactRequestCode);
    }

    /**
     * Any return from the picker clears the contact list, even a cancel. On success, the first
     * row's name, address type and formatted address are read, the address is geocoded to at most
     * one match, and the match becomes a Destination.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode == AppState.pickContactRequestCode ) {
            contactAdapter.clear();
            if(resultCode == RESULT_OK) {
                try {
                    Uri contactUri = intent.getData();
                    Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);
                    try {
                    if (cursor.moveToFirst()) {
                        // getColumnIndex returns -1 for a missing column; Math.max turns that into
                        // column 0.
                        long id = cursor.getLong(Math.max(0, cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal._ID)));
                        String name = cursor.getString(Math.max(0, cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DISPLAY_NAME_PRIMARY)));
                        int primary = cursor.getInt(Math.max(0, cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE)));
                        // The label joins the name with the address type label, for example "Name
                        // (Home)".
                        String contact = name + " (" + ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabel(getResources(), primary, null) + ")";
                        // Line breaks in the formatted address become spaces, so it reads as one
                        // line and is geocoded as one string.
                        String address = cursor.getString(Math.max(0, cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS))).replace("\n", " ");
                        try {
                            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                            List<Address> locations=geocoder.getFromLocationName(address, 1);
                            ArrayList<Destination> destinations = new ArrayList<>();
                            for (Address location : locations) {
                                // The first argument is the current time in seconds since the
                                // epoch. CoordLocation takes longitude first.
                                Destination destination = new Destination((int) (System.currentTimeMillis() / 1000), new CoordLocation(location.getLongitude(), location.getLatitude()), address, contact, location.getLocality(), location.getCountryName());
                                destinations.add(destination);
                            }
                            contactAdapter.addDestinations(destinations);

                        } catch (IOException ex) {
                            timber.log.Timber.tag("psngr.places").d(ex, "ERROR geocoding place");
                        }
                    }
                    } finally {
                        cursor.close();
                    }
                } catch (Exception e) {
                    timber.log.Timber.tag("psngr.places").d(e, "ERROR resolving contact");
                }
            }
        }
    }

    /**
     * Every close, including those from the finish broadcast and the planner paths, plays the
     * slide-out animation.
     */
    @Override
    public void finish(){
        super.finish();
        overridePendingTransition(R.anim.slide_up_out, R.anim.slide_down_in);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The activity is recreated on any handled configuration change, and then the new
     * configuration is applied to the base context.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.recreate();
        PassengerUtils.applyConfiguration(this.getBaseContext(), newConfig);
    }

    /**
     * Binds the views, locks portrait mode, attaches layout managers, and moves the edit view into
     * the bottom sheet. It then sets the title, registers the finish receiver where supported, and
     * reads the extras, which in turn build the map and the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);
        ButterKnife.bind(this);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LinearLayoutManager lm = new LinearLayoutManager(this.getApplicationContext());
        destinationsRecyclerView.setLayoutManager(lm);
        destinationsRecyclerView.requestFocus();
        mSearchView.setHint(PassengerUtils.capitalize(this.getString(R.string.new_destination).toLowerCase()));

        LinearLayoutManager llm = new LinearLayoutManager(this.getApplicationContext());
        contactsList.setLayoutManager(llm);
        actionSheet = new BottomSheetDialog(this, R.style.SheetDialog);
        // A view can have only one parent, so editData is detached from the layout before it
        // becomes the sheet's content.
        if (editData.getParent()!=null)
            ((ViewGroup)editData.getParent()).removeView(editData);
        actionSheet.setContentView(editData);
        actionSheet.dismiss();

        title.setLetterSpacing(5);
        // Narrow screens get a smaller title.
        if (AppState.screenWidth < 500)
            title.setTextSize(14.5f);
        // The title depends on whether a trip is active; readIntentExtras may overwrite it for
        // fromPlanning 1 or 2.
        if (PSTrip.hasActiveTrip(null)) {
            title.setText(this.getString(R.string.new_destination).toUpperCase());
        } else {
            title.setText(this.getString(R.string.destination).toUpperCase());
        }
        // RECEIVER_NOT_EXPORTED exists from API 33 on. On older versions no receiver is
        // registered, which is why onDestroy checks for null before unregistering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            finishReceiver = new FinishReceiver();
            registerReceiver(finishReceiver, new IntentFilter("com.mypackage.MyActivity.ACTION_FINISH"), RECEIVER_NOT_EXPORTED);
        }
        readIntentExtras();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        this.searchResults = null;
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PSApplicationClass.getInstance().clearPreferences();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 1 comes from contactButton; the picker opens only if READ_CONTACTS was
            // granted.
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickContact();
                }
            }
        }
    }

    /**
     * After one second, the message is shown, the visible region is captured when the map exists,
     * and the map listeners are attached; setupMap retries until the map exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PSApplicationClass.getInstance().preferencesManager.setBackground(this, false);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                displayMessage.setVisibility(VISIBLE);
                if (map != null)
                    visibleRegion = map.getProjection().getVisibleRegion();
                setupMap();
            }
        }, 1000);
    }

    /**
     * The contacts section shows the list when it has entries, and otherwise the add-contact
     * prompt.
     */
    @Override
    public void onStart() {
        super.onStart();
        contactsHeader.setVisibility(VISIBLE);
        newContactContainer.setVisibility((contactAdapter.getItemCount() > 0)?GONE:VISIBLE);
        contactsList.setVisibility((contactAdapter.getItemCount() > 0)?VISIBLE:GONE);
        mSearchView.setOnFocusChangeListener(this::onSearchFocusChanged);
        searchFragment.setOnClickListener(this::onSearchAreaClick);
        addContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickContact();
            }
        });
    }

    /**
     * Gaining focus opens the keyboard, clears the list when there is no query, shows the clear
     * button and hides the recents sections. Losing focus with an empty field restores the recents
     * view.
     */
    private void onSearchFocusChanged(View v, boolean focused) {
        if (focused) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(mSearchView, InputMethodManager.SHOW_FORCED);
            if (searchText.isEmpty())
                destinationAdapter.clear();

            findViewById(R.id.search_x).setVisibility(VISIBLE);
            setSearchMode(false);
        } else {
            if (mSearchView.getText().toString().isEmpty()) {
                setSearchMode(true);
                hideKeyboard();
                findViewById(R.id.search_x).setVisibility(GONE);
                Realm realm = RealmManager.getThreadRealm();
                refreshRecentList(realm);
                RealmManager.closeForCurrentThread();
            }
        }
    }

    /**
     * A tap on the search area drops the field's focus only while results are showing or a query
     * is present.
     */
    private void onSearchAreaClick(View v) {
        if (!recentsVisible || !searchText.trim().isEmpty()) {
            mSearchView.clearFocus();
        }
    }

    /**
     * Shows or hides the recents header, tooltip and contacts section together. The Places
     * attribution logo is hidden when recents show, and this method never shows it.
     */
    private void setSearchMode(boolean visible) {
        recentsVisible = visible;
        recentsHeader.setVisibility(visible? VISIBLE:GONE);
        searchTooltip.setVisibility((recentsVisible)? VISIBLE : GONE);
        contactsHeader.setVisibility((recentsVisible)? VISIBLE : GONE);
        contactsHeader.setVisibility((recentsVisible)? VISIBLE : GONE);
        newContactContainer.setVisibility((recentsVisible && !hasContacts()) ? VISIBLE : GONE);
        contactsList.setVisibility((recentsVisible && hasContacts()) ? VISIBLE : GONE);
        if (recentsVisible) poweredByGoogleLogo.setVisibility(GONE);
    }

    /**
     * The keyboard is hidden 200 ms after stopping.
     */
    @Override
    protected void onStop() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
            }
        }, 200);
        super.onStop();
    }

    /**
     * Switches between the list and the map. Hiding the list fades it out over 500 ms, refreshes
     * the markers, then fits results for an empty query or recenters on the user otherwise.
     * Showing the list fades it back in.
     */
    @SuppressLint("MissingPermission")
    @OnClick(R.id.action_toggle)
    public void toggle() {
        if (searchFragment.getVisibility() == VISIBLE) {
            ((ImageView) findViewById(R.id.action_toggle_iv)).setImageResource(R.drawable.ic_keyboard_black_24dp);
            // The list stays visible while it fades and is set to GONE only when the animation
            // ends.
            searchFragment.setVisibility(View.VISIBLE);

            Animation anim = PassengerUtils.createFadeAnimation(1, 0, 500);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    searchFragment.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            searchFragment.startAnimation(anim);
            refreshMarkers();
            hideKeyboard();

            if (mSearchView.getText().toString().isEmpty()) {
                updateMarkers(true);
            } else {
                moveCameraToCurrentLocation(true);
                if (this.map != null)
                    this.map.setMyLocationEnabled(true);
            }
        } else {
            ((ImageView) findViewById(R.id.action_toggle_iv)).setImageResource(R.drawable.ic_format_list_bulleted_black_24dp);
            searchFragment.setVisibility(View.VISIBLE);
            AlphaAnimation anim = PassengerUtils.createFadeAnimation(0, 1, 500);
            searchFragment.startAnimation(anim);
        }
    }

    /**
     * Attaches the long-press, info-window tap and info-window content handlers. While the map is
     * not ready, it tries again every 5 seconds.
     */
    public void setupMap() {
        if (map != null) {
            map.setOnMapLongClickListener(this::onMapLongClick);
            map.setOnInfoWindowClickListener(this::onInfoWindowClick);
            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoContents(Marker marker) {
                    @SuppressLint("InflateParams") View myContentsView = getLayoutInflater().inflate(R.layout.map_info_window, null);
                    TextView tvTitle = myContentsView.findViewById(R.id.textTitle);
                    TextView tvSnippet = myContentsView.findViewById(R.id.textSubtitle);
                    tvTitle.setText(marker.getTitle());
                    tvSnippet.setText(marker.getSnippet());
                    // Returning null for an untitled marker lets the map use its default info
                    // window.
                    if (marker.getTitle() == null)
                        return null;
                    return myContentsView;
                }

                @Override
                public View getInfoWindow(Marker argMarker) {
                    // Returning null here keeps the map's default window frame around the contents
                    // built above.
                    return null;
                }
            });
        } else {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupMap();
                }
            }, 5000);
        }
    }

    private void onInfoWindowClick(Marker marker) {
        onMarkerSelected(marker);
    }

    /**
     * Reverse-geocodes the pressed point to one address. It replaces the markers with a single pin
     * whose info window opens at once, and replaces searchResults with one Destination at that
     * point. Without tracking permission, a no-internet dialog is shown.
     */
    private void onMapLongClick(LatLng point) {
        if (PassengerUtils.isTrackingAllowed(this)){
            try {
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                List<Address> addresses = null;
                addresses = geocoder.getFromLocation(point.latitude, point.longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    String address = "";
                    if (addresses.get(0).getMaxAddressLineIndex()>-1)
                        address = addresses.get(0).getAddressLine(0);
                    String city = addresses.get(0).getLocality();
                    String country = addresses.get(0).getCountryName();
                    // The snippet joins locality and country with a space, as returned by the
                    // geocoder.
                    String googleAddress = city + " " + country;

                    markerOptions.clear();
                    this.map.clear();

                    MarkerOptions marker = new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.red_pin))
                            .anchor(0, 1)
                            .position(new LatLng(point.latitude, point.longitude))
                            .title(address)
                            .snippet(googleAddress);
                    markerOptions.add(marker);
                    for (MarkerOptions mo : markerOptions) {
                        Marker addedMarker = this.map.addMarker(mo);
                        if (addedMarker != null) addedMarker.showInfoWindow();
                    }
                    if (searchResults != null) searchResults.clear();
                    searchResults = new ArrayList<>();
                    // The name is the text before the first comma of the address line, so "Main
                    // Street 1, City" is named "Main Street 1".
                    searchResults.add(new Destination((int) (System.currentTimeMillis() / 1000), new CoordLocation(point.longitude, point.latitude), address, address.split(",")[0], addresses.get(0).getLocality(), addresses.get(0).getCountryName()));
                    // false keeps the pin just drawn, and rebuilds markerDestinations so a later
                    // info-window tap resolves to this point.
                    updateMarkers(false);
                    return;
                }
            } catch (IOException e) {
                timber.log.Timber.tag("psngr.map").d(e, "ERROR onMapClick");
            }
        } else {
            AlertDialogs.showSimpleDialog(this, getString(R.string.Error), getString(R.string.no_internet), getString(R.string.OK), null);
        }
    }

    /**
     * fromPlanning must be read before initViews, because the title and later choices depend on
     * it. A "mode" extra becomes the preferred travel mode used by returnDestination.
     */
    public void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("fromPlanning")) {
            fromPlanning = extras.getInt("fromPlanning");
            if (fromPlanning == 2) {
                title.setText(this.getString(R.string.destination).toUpperCase());
            } else if (fromPlanning == 1) {
                title.setText(this.getString(R.string.trip_steps_startlocation).toUpperCase());
            }
        }
        if (extras != null && extras.containsKey("mode"))
            preferredMode = extras.getString("mode");
        initMap(0, new ArrayList<>(), this::refreshSearch);
        initViews();
    }

    /**
     * The toolbar home button hides the keyboard and behaves like back.
     */
    @OnClick(android.R.id.home)
    public void backPressed() {
        hideKeyboard();
        Log.i("", "back pressed");
        onBackPressed();
    }
}
