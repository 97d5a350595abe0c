/*
 * Lets the user pick a place for a trip stop. On resume it reads the stop's place from Realm as
 * the start destination and fetches up to three nearby destinations for a planned list; typed
 * queries then go, after a one-second pause, to a places text search whose results replace the
 * list. One PreCheckoutListAdapter is reused when its current mode (planned or search) matches the
 * new content; otherwise a new one is built, and pushAdapterSettings copies the trip context into
 * it. The extras read in onCreate (trip id, stop id, times, coordinates, mode) must be in place
 * before loadStartDestination and pushAdapterSettings use them. While resumed, an "addedPitstop"
 * broadcast opens the active trip screen unless trip popups are suppressed.
 */
package nl.syvemex.passenger.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.applidium.headerlistview.HeaderListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.PreCheckoutListAdapter;
import nl.syvemex.passenger.core.planning.PlacesFetcher;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ListResultListener;
import nl.syvemex.passenger.model.planning.PlacesSearchResponse;
import nl.syvemex.passenger.model.planning.Result;
import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.TripStop;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.LetterSpacingTextView;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.JsonUtil;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONObject;

public class PSPreCheckoutActivity extends PermissionActivity implements SearchView.OnQueryTextListener  {



    @BindView(R.id.title_textview)
    LetterSpacingTextView title;
    @BindView(R.id.list)
    HeaderListView list;

    @BindView(R.id.action_search)
    public SearchView mSearchView;

    @BindView(R.id.view_over)
    public View viewOver;

    @BindView(R.id.loader_container)
    AnimatedImageView loader;

    @BindView(R.id.google_ad)
    ImageView googleAd;

    /**
     * Null until the first planned or search result arrives. Later results either call a show
     * method on it or replace it, depending on isSearchMode.
     */
    PreCheckoutListAdapter adapter;


    /**
     * Reference point for the nearby and search queries. In onCreate the location service's last
     * fix is read first and then replaced by the lat and lng extras.
     */
    Location location;
    boolean nearbyLoading = false;
    /**
     * Set true once a non-empty nearby list arrives and false when the list is null; an empty
     * non-null list leaves it as it was.
     */
    boolean hasNearby = false;
    /**
     * Cleared and refilled on each nearby result with at most three destinations, most visited
     * first.
     */
    ArrayList nearestDestinations = new ArrayList();

    /**
     * Passed to the adapter as the search list in planned mode; while it is empty,
     * showResultsOrLoad reloads the start destination on every resume.
     */
    ArrayList searchResults = new ArrayList();

    Destination startDestination;
    Destination endDestination;

    /**
     * These trip fields come from the intent extras and reach the adapter only through
     * pushAdapterSettings.
     */
    String tripId;
    String pitstopId;
    Integer arrivalTime = null;
    /**
     * Bundle.getInt returns 0 for a missing key, so both times are 0 rather than null once extras
     * exist.
     */
    Integer departureTime = null;
    String tripName = null;
    /**
     * True only when the title extra contains "last"; forwarded to the adapter as setUpdateTrip.
     */
    Boolean isCheckout = false;

    /**
     * Tracks whether the subheader and id bar are collapsed, so collapse and expand each run once
     * per switch between a blank and a non-blank query.
     */
    boolean headerHidden = false;
    boolean returnsResult = false;

    Handler handler  = new Handler();
    /**
     * Debounced search: onQueryTextChange removes any pending copy and reposts it 1000 ms later.
     * Typing "cafe" quickly therefore runs one search after the last key, not four.
     */
    Runnable searchRunnable = () -> {
        performSearch();
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView installs the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_precheckout);
        // Fills the @BindView fields; every later line that touches title, list, loader or
        // mSearchView depends on this call.
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The keyboard starts hidden even though the search field is expanded below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        try {
            if (mSearchView != null) {
                // Both calls keep the search field open as a text box instead of collapsing it to
                // an icon.
                mSearchView.setIconifiedByDefault(false);
                mSearchView.setIconified(false);
                mSearchView.setOnQueryTextListener(this);

                // Resolves the framework id of the search view's close button by its resource
                // name, so a custom click handler can replace the default one.
                int searchCloseBtnId = mSearchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);

                ImageView close = mSearchView.findViewById(searchCloseBtnId);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Handler handler = new Handler();
                        // Clearing the query fires onQueryTextChange, which schedules a debounced
                        // search of the now empty text and so brings back the planned list.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSearchView.setQuery("",false);
                                hideKeyboard();
                            }
                        }, 50);
                    }
                });
            }

            Bundle extras = getIntent().getExtras();

            if (extras != null) {

                // The service is asked twice: once to test that it is present and once to take its
                // last location.
                if (PSLocationService.tryStartService().isPresent()) {
                    this.location = PSLocationService.tryStartService().get().getLastLocation();
                }

                // A trip name, when given, later replaces the start destination's name in
                // loadStartDestination.
                if (extras.containsKey("tripname")) {
                    this.tripName = extras.getString("tripname");
                }

                if(extras.containsKey("forResult")){
                    returnsResult = extras.getBoolean("forResult");
                }

                title.setLetterSpacing(5.0f);
                // The title extra picks the prompt by substring. For example, "first_stop" shows
                // the check-in prompt, "last_stop" shows the checkout prompt and sets isCheckout,
                // and anything else, including null, shows the pitstop prompt.
                String mode = extras.getString("title");



                if (mode != null && mode.contains("first")) {
                    ((TextView) findViewById(R.id.select_checkout)).setText(getString(R.string.trip_checkin_place_select));
                }else if (mode != null && mode.contains("last")){

                    ((TextView) findViewById(R.id.select_checkout)).setText(getString(R.string.trip_checkout_destination_select));
                    isCheckout = true;
                }
                else {
                    ((TextView) findViewById(R.id.select_checkout)).setText(getString(R.string.trip_pitstop_place_select));
                }
                tripId = extras.getString("id");
                pitstopId = extras.getString("pitID");
                departureTime = extras.getInt("departure_time");
                arrivalTime = extras.getInt("arrival_time");
                title.setText(getString(R.string.pitstop_edit_title).toUpperCase());
                // Replaces any service location with the passed coordinates; a missing lat or lng
                // extra reads as 0.0.
                location = new Location("");
                location.setLatitude(extras.getDouble("lat"));
                location.setLongitude(extras.getDouble("lng"));
            }


            // onTouchOutside returns false, so the touch is not consumed and still reaches the
            // views beneath after the keyboard closes.
            findViewById(R.id.view_touch_notconsumed).setOnTouchListener((view, motionEvent) -> onTouchOutside(view, motionEvent));


            // Focus moves to the loader rather than to the search field.
            loader.requestFocus();
        }

        catch (Exception e) {
            // Any failure in setup is logged without the exception, and the activity carries on
            // with whatever fields were already set.
            timber.log.Timber.tag("psngr.trips").e( "ERROR PreCheckout.onCreate: " );
        }
    }


    /**
     * Called from the debounce runnable and from onQueryTextSubmit. A non-blank query collapses
     * the header once and starts a text search. A blank query expands the header again, hides
     * googleAd and shows the planned list.
     */
    private void performSearch(){
        String string = mSearchView.getQuery().toString();

        // Whitespace-only input such as "   " counts as blank and takes the planned-list path.
        if(!string.trim().isEmpty()) {
            try {
                if (!headerHidden) {
                    headerHidden = true;
                    PassengerUtils.collapseWithCallback(findViewById(R.id.subheader), 3, null);
                    PassengerUtils.collapseWithCallback(findViewById(R.id.id_bar), 3, null);
                }


                    // The arguments are the endpoint path, the encoded input, "lat,lng" and a
                    // distance ranking. For example, "Central Station" is sent as
                    // "&input=Central+Station", because URLEncoder turns spaces into +. The
                    // response arrives in placesListener.
                    new PlacesFetcher(this, placesListener).execute("/findplacefromtext", "&input=" + URLEncoder.encode(string, "utf8"), location.getLatitude() + "," + location.getLongitude(), "distance");
            } catch (Exception e) {
                timber.log.Timber.tag("psngr.trips").d(e, "ERROR PreCheckout.onSearching");
            }
        }
        else{
            try {
                if (headerHidden) {
                    headerHidden = false;
                    // The id bar is restored to 49 dp in pixels; at a density of 2.0 that is 98
                    // px.
                    PassengerUtils.expandView((int)(49f * AppState.density), findViewById(R.id.id_bar));
                    PassengerUtils.expandWithCallback(findViewById(R.id.subheader), 3, null);
                }

                googleAd.setVisibility(View.GONE);

                // An adapter already in planned mode is refreshed in place; one in search mode, or
                // none at all, leads to a new planned adapter.
                if(adapter != null && !adapter.isSearchMode()){
                    adapter.showPlannedResults(searchResults, nearestDestinations, startDestination, endDestination, location);
                    return;
                }


                adapter = new PreCheckoutListAdapter(this, searchResults, nearestDestinations, startDestination, endDestination, nearbyLoading, hasNearby, location, loader);
                pushAdapterSettings();
                list.setAdapter(adapter);
            } catch (Exception e) {
                timber.log.Timber.tag("psngr.trips").d(e, "ERROR PreCheckout.onSearching empty query");
            }
        }
    }

    /**
     * Must run after every adapter creation, since a new PreCheckoutListAdapter starts without the
     * trip context. Note that arrivalTime feeds setPitstopSequence and departureTime feeds
     * setPitstopNumber.
     */
    private void pushAdapterSettings(){
        adapter.setUpdateTrip(isCheckout);
        adapter.setTripId(tripId);
        adapter.setStopId(pitstopId);
        adapter.setPitstopSequence(arrivalTime);
        adapter.setPitstopNumber(departureTime);
        adapter.setReturnResult(returnsResult);
    }


    /**
     * Invoked from the executor thread in loadStartDestination, but it immediately posts to the UI
     * thread, so the query starts and the views are touched from the main thread.
     */
    private void fetchNearbyDestinations(){

        runOnUiThread(new Runnable() {
          @Override
          public void run() {
              Destination.getNearestDestination(PSPreCheckoutActivity.this, null, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), new ListResultListener() {
                  @Override
                  public void onListResult(List destinations) {
                      nearestDestinations.clear();




                      // A null list marks nearby as absent, while an empty one still clears
                      // nearestDestinations and leads to an adapter update.
                      if (destinations != null) {
                          if (destinations.size() > 0) {
                              hasNearby = true;
                          }

                          // Sorts by visited count, highest first; equal counts keep their order
                          // because Collections.sort is stable. For example, counts 2, 7, 5 become
                          // 7, 5, 2.
                          Collections.sort(destinations, new Comparator<Destination>() {
                              @Override
                              public int compare(Destination destination, Destination t1) {
                                  if (destination.getVisited_count() > t1.getVisited_count()) {
                                      return -1;
                                  }
                                  if (destination.getVisited_count() < t1.getVisited_count()) {
                                      return 1;
                                  }
                                  return 0;
                              }
                          });

                          // The cap is lowered to the list size so subList stays in range: 2
                          // results give subList(0, 2), and 8 give subList(0, 3).
                          int maxItems = 3;
                          if (destinations.size() < maxItems) {
                              maxItems = destinations.size();
                          }

                          nearestDestinations.addAll(destinations.subList(0, maxItems));
                      } else {
                          hasNearby = false;
                      }

                      nearbyLoading = false;
                      loader.setVisibility(View.GONE);
                      googleAd.setVisibility(View.GONE);

                      // The first nearby result builds the adapter; later ones refresh it in place
                      // whatever its current mode.
                      if (adapter == null) {
                          adapter = new PreCheckoutListAdapter(PSPreCheckoutActivity.this, searchResults, nearestDestinations, startDestination, endDestination, nearbyLoading, hasNearby, location, loader);
                          pushAdapterSettings();
                          list.setAdapter(adapter);
                      }
                      else {
                          adapter.showPlannedResults(searchResults, nearestDestinations, startDestination, endDestination, location);
                      }
                  }
              });
          }
      });

    }


    /**
     * Converts the places JSON into Destination objects and shows them in search mode. A null
     * response is only logged and the list stays unchanged.
     */
    public PlacesFetcher.PlacesCallback placesListener = new PlacesFetcher.PlacesCallback(){
        @Override
        public void onPlacesResult(JSONObject places) {

            if(places != null){
                try{
                    ArrayList destinations = new ArrayList();

                    PlacesSearchResponse response = JsonUtil.fromJson(places.toString(), PlacesSearchResponse.class);
                    ArrayList<Result> results = new ArrayList(response.getResults());
                    for(Result result:results){
                        // CoordLocation takes longitude first, then latitude.
                        CoordLocation location = new CoordLocation(result.getGeometry().getLocation().getLng(), result.getGeometry().getLocation().getLat());

                        // Each result is stamped with the current time in whole seconds (5,432 ms
                        // becomes 5) and tagged "Google" as its source.
                        Destination destination = new Destination((int)(System.currentTimeMillis()/1000), result.getFormattedAddress(), location, result.getName(), result.getPlaceId(), result.getId(), "Google", result.getId(),result.getAddress_components());
                        destinations.add(destination);
                    }

                    googleAd.setVisibility(View.VISIBLE);

                    // Search results reuse the adapter only when it is already in search mode;
                    // otherwise the four-argument constructor builds a new one.
                    if(adapter != null && adapter.isSearchMode()){
                        adapter.showSearchResults(destinations, location);
                        return;
                    }

                    adapter = new PreCheckoutListAdapter(PSPreCheckoutActivity.this, destinations, location, loader);
                    pushAdapterSettings();
                    list.setAdapter(adapter);
                }
                catch (Exception e){
                    timber.log.Timber.tag("psngr.trips").d(e, "ERROR PreCheckout.onPlaces response");
                }
            }
            else{
                timber.log.Timber.tag("psngr.trips").e("ERROR PreCheckout.onPlaces json empty");
            }
        }
    };


    @OnClick(R.id.back_button)
    public void backPressed(){
        finish();
    }

    public void hideKeyboard(){
       // The keyboard is closed against the search view's window token, so this works whichever
       // view holds focus.
       InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
       inputMethodManager.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
    }


    /**
     * Touches on the background close the keyboard and are reported as a click without being
     * consumed.
     */
    private boolean onTouchOutside(View view, MotionEvent motionEvent){
        hideKeyboard();
        view.performClick();
        return false;
    }

    private void onSubheaderClick(View view){
        hideKeyboard();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Registered here and unregistered in onPause, so the receiver is only active while the
        // screen is in front. RECEIVER_NOT_EXPORTED stops other apps from sending it the
        // "addedPitstop" broadcast.
        registerReceiver(tripReceiver, new IntentFilter( "addedPitstop" ), Context.RECEIVER_NOT_EXPORTED);

        // The 10 ms post defers loading until onResume has returned.
        new Handler().postDelayed(()-> {
            showResultsOrLoad();
        },10);
    }

    private void showResultsOrLoad(){
        // A null or empty result list triggers a fresh start-destination load. Otherwise the
        // keyboard and loader are hidden and the current list stays as it is.
        if(searchResults == null || searchResults.isEmpty()){
            loadStartDestination();
        }
        else{
            hideKeyboard();
            loader.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(tripReceiver);
    }

    BroadcastReceiver tripReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context,  Intent intent ) {

            // When popups are allowed and an active trip exists, its journey screen opens in popup
            // mode. The clear-task flags remove this activity along with the rest of the task.
            if (!PSApplicationClass.getInstance().preferencesManager.shouldSuppressTripPopup(context)) {
                final PSTrip trip = PSTrip.getActiveTrip(RealmManager.getThreadRealm());
                if (trip != null) {
                    Intent intent2 = new Intent(context, PSNewJourneyActivity.class);
                    // Ids are passed as strings, built by concatenating with "".
                    intent2.putExtra("id", "" + trip.getId());
                    intent2.putExtra("userid", "" + trip.getOwner().getId());
                    intent2.putExtra("mode", "active");
                    intent2.putExtra("popup", "popup");
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent2);
                }
            }
        }
    };

    @Override
    public boolean onQueryTextSubmit(String s) {
        performSearch();
        // Returning false lets the SearchView also run its default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Each keystroke pushes the pending search back by another second, so only the last change
        // within that window triggers performSearch.
        handler.removeCallbacks(searchRunnable);
        handler.postDelayed(searchRunnable, 1000);
        return false;
    }

    /**
     * Shows the loader, sets the start destination from the stop in Realm, then hands the nearby
     * lookup to a one-off background thread.
     */
    public void loadStartDestination(){

        loader.setVisibility(View.VISIBLE);

        findViewById(R.id.subheader).setOnClickListener((view)-> {
            onSubheaderClick(view);
        });

        try {
            // A null or non-numeric pitID makes Integer.valueOf throw NumberFormatException, which
            // lands in the catch block and sets the placeholder destination.
            TripStop startStop = RealmManager.getThreadRealm().where(TripStop.class).equalTo("id", Integer.valueOf(pitstopId)).findFirst();


            if (startStop != null) {
                startDestination = new Destination(startStop.getPlace());
            }

            // The trip name overrides the place name only when both exist.
            if (tripName != null && startDestination != null) {
                startDestination.setName(tripName);
            }

        }
        catch (Exception e) {
            timber.log.Timber.tag("psngr.trips").d(e, "ERROR PreCheckout.init");
            // Placeholder start destination used whenever the stop lookup throws, with
            // "nointerneterror" as its name and source.
            startDestination = new Destination(0, null, new CoordLocation(), "nointerneterror", null, null, "nointerneterror", "nointerneterror", null);
        }

        // A single-thread executor runs the one task; shutdown lets that task finish and then
        // releases the thread.
        ExecutorService nearbyExecutor = Executors.newSingleThreadExecutor();
        nearbyExecutor.execute(()-> {
            fetchNearbyDestinations();
        });
        nearbyExecutor.shutdown();
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit, including the back button and onBackPressed, goes through this override and
        // so gets the slide-down transition.
        overridePendingTransition(R.anim.slide_up_out, R.anim.slide_down_in);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The activity is rebuilt on each configuration change, and the new configuration is then
        // applied to the base context.
        this.recreate();
        PassengerUtils.applyConfiguration(getBaseContext(), newConfig);
    }

    @Override
    public void onBackPressed(){
        // The framework's back handling already finishes the activity; both paths end in the
        // overridden finish.
        super.onBackPressed();
        finish();
    }
}
