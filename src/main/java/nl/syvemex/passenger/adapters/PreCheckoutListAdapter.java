/*
 * Drives the destination picker. Rows come from search results, the current location, a planned
 * destination and recents, and a tap leads down one of two paths. Search results and the planned
 * destination fetch Places details through fetchDetails, and PlacesResultHandler turns the result
 * into a Destination; recents and the current location go straight to addPitstopOrCheckout.
 * addPitstopOrCheckout either returns the place to the calling activity as JSON or sends the trip
 * and pitstop updates, whose callback onEditResponse writes the new name into the stored trip
 * steps and finishes the activity. The viewOver overlay blocks touches while details load, and
 * removeViewOver clears it on the exit paths.
 */
package nl.syvemex.passenger.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.applidium.headerlistview.SectionAdapter;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.internal.RealmObjectProxy;

import java.text.DecimalFormat;
import java.util.ArrayList;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSPreCheckoutActivity;
import nl.syvemex.passenger.core.planning.PlacesFetcher;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.dialogs.EditAddressDialog;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.tracking.GooglePlaceDetails;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.TripStep;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.JsonUtil;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Adapter for the pre-checkout screen. In search mode it lists searchResults. Otherwise it shows
 * sections in this order: current location, then the planned destination if enabled, then recents
 * if enabled, then stops. getSectionHeaderView reads headerTitles[section], so the chosen header array needs an entry
 * for every section shown.
 */
public class PreCheckoutListAdapter extends SectionAdapter {
	/**
	 * Holds the header TextView, so a recycled header view found again through its tag skips
	 * findViewById.
	 */
	class HeaderHolder {
		TextView headerView;
	}

	/**
	 * Row views cached on the recycled row. A row view can be rebound to any section, so
	 * getRowView has to set visibility, text and listeners again on each bind.
	 */
	class ViewHolder {
		TextView titleView;
		TextView subtitleView;
		TextView noLocationView;
		TextView distanceView;
		RelativeLayout container;
		RelativeLayout textContainer;
		ImageView editIcon;
		ImageView adIcon;
	}

	/**
	 * Read by PlacesResultHandler; the rename-before-checkout flow runs only while this is 0.
	 */
	int requestState = 0;
	private LayoutInflater inflater;
	/**
	 * Its length is numberOfSections, so choosing the array decides which sections exist.
	 */
	String[] headerTitles;

	PSPreCheckoutActivity activity;

	// search list specific
	ArrayList searchResults;
    /**
     * Shown in section 0. A name of "nointerneterror" turns that row into a placeholder that
     * cannot be tapped.
     */
    Destination currentDestination;
	Destination plannedDestination;

    // checkout list specific
	ArrayList stops;
	ArrayList recentDestinations;
	boolean showPlanned;
	boolean showRecent;

	Typeface titleTypeface;
	Typeface subtitleTypeface;
	Typeface headerTypeface;

	/**
	 * Origin for row distances and, in addPitstopOrCheckout, the coordinates passed to
	 * updatePitstop; it must be non-null when tripId is set.
	 */
	Location currentLocation;
    AnimatedImageView loadingView;
    /**
     * Set by a row tap before fetchDetails. fetchDetails reads its place id or reference, and
     * applyPlaceDetails later reads its coordinates.
     */
    Destination selectedDestination;
	/**
	 * Written by PlacesResultHandler; null after a missing or failed parse.
	 */
	GooglePlaceDetails placeDetails;
	/**
	 * Name typed in the edit dialog. It overrides section 0's title and becomes the name sent by
	 * PlacesResultHandler.updateDestination, and it is cleared when an edit response arrives.
	 */
	String pendingName;
    /**
     * When true, a checkout also rewrites the trip's own destination, both through
     * updateTripLocationsAndUpdateDestination and in onEditResponse.
     */
    Boolean updateTrip = false;
    boolean searchMode = false;
	boolean returnResult = false; // return the picked place to the caller instead of checking out

	// pitstop specific
	String tripId;
	/**
	 * Compared in onEditResponse with String.valueOf of each stop's id, so a stop whose id is 42
	 * matches the text "42".
	 */
	String stopId;
	/**
	 * Passed unchanged to updatePitstop together with pitstopNumber; null is allowed here.
	 */
	Integer pitstopSequence = null;
	Integer pitstopNumber = null;

	public void setPitstopSequence(Integer gonnaStopSequence) {
		pitstopSequence = gonnaStopSequence;
	}

	public void setPitstopNumber(Integer gonnaStopNumber) {
		pitstopNumber = gonnaStopNumber;
	}

	public void setReturnResult(boolean returnResult) {
		this.returnResult = returnResult;
	}

	/**
	 * Search-mode constructor. In search mode numberOfRows returns the full result count for every
	 * section and getRowView ignores the section, so each entry of the search header array lists
	 * the whole result set. removeViewOver hides any overlay left from before.
	 */
	public PreCheckoutListAdapter(final PSPreCheckoutActivity precheckoutActivity, ArrayList destinations, Location currentLoc, AnimatedImageView loadingAnim) {
		searchMode = true;
		inflater = LayoutInflater.from(precheckoutActivity);
		activity = precheckoutActivity;
		searchResults = new ArrayList<Destination>(destinations);
		currentLocation = currentLoc;
		loadingView = loadingAnim;
		headerTitles = activity.getResources().getStringArray(R.array.headerssearch);
		removeViewOver();
	}

	/**
	 * Checkout-mode constructor. The two flags pick one of four header arrays. For example,
	 * planned with recents uses headers4, and the sections then run: current location (0), planned
	 * (1), recents (2), stops (3 onward). The lists are copied, so later changes to the caller's
	 * lists do not reach the adapter.
	 */
	public PreCheckoutListAdapter(final PSPreCheckoutActivity precheckoutActivity, ArrayList currentstops, ArrayList recents, Destination current, Destination planned, boolean isplanned, boolean showRecentLocations, Location currentLoc, AnimatedImageView loadingAnim) {
		inflater = LayoutInflater.from(precheckoutActivity);
		activity = precheckoutActivity;
		stops = new ArrayList<Destination>(currentstops);
		recentDestinations = new ArrayList<Destination>(recents);
		currentDestination = current;
		plannedDestination = planned;
		showPlanned = isplanned;
		showRecent = showRecentLocations;
		currentLocation = currentLoc;
		loadingView = loadingAnim;
        searchMode = false;
		removeViewOver();
		if (isplanned) {
			if (showRecent) {
				headerTitles = activity.getResources().getStringArray(R.array.headers4);
			} else {
				headerTitles = activity.getResources().getStringArray(R.array.headers);
			}
		} else {
			if (showRecent) {
				headerTitles = activity.getResources().getStringArray(R.array.headers3);
			} else {
				headerTitles = activity.getResources().getStringArray(R.array.headers2);
			}
		}
	}

	/**
	 * Precondition: selectedDestination is set. A non-empty place id is preferred over a
	 * reference, and the fetcher's result goes to placesCallback, that is
	 * PlacesResultHandler.onPlacesResult. With neither value, an error toast is shown and the
	 * overlay and loading view are cleared here, because no callback will follow to do it.
	 */
	public void fetchDetails() {
		showViewOver();
		if (selectedDestination.getPlace_id() != null && selectedDestination.getPlace_id().length() > 0) {
			new PlacesFetcher(activity, placesCallback).execute("/details", "&placeid=" + selectedDestination.getPlace_id());
		} else if (selectedDestination.getReference() != null && selectedDestination.getReference().length() > 0) {
			new PlacesFetcher(activity, placesCallback).execute("/details", "&reference=" + selectedDestination.getReference());
        } else {
			Toast.makeText(activity, activity.getString(R.string.Error), Toast.LENGTH_SHORT).show();
			removeViewOver();
            loadingView.setVisibility(View.GONE);
        }
    }

	/**
	 * Field initializers run before any constructor body, wherever they are declared, so this
	 * handler already exists when the first row can call fetchDetails.
	 */
	private PlacesFetcher.PlacesCallback placesCallback = new PlacesResultHandler(this);

	public boolean isSearchMode() {
		return searchMode;
	}

	public void setTripId(String tripId) {
		this.tripId = tripId;
	}

	public void setUpdateTrip(Boolean updateTrip) {
		this.updateTrip = updateTrip;
	}

	/**
	 * Copies the new results and switches to the search headers; notifyDataSetChanged makes the
	 * list rebuild its sections from the new header array.
	 */
	public void showSearchResults(ArrayList destinations, Location currentLoc) {
		searchResults = new ArrayList<Destination>(destinations);
		currentLocation = currentLoc;
		searchMode = true;
		headerTitles = activity.getResources().getStringArray(R.array.headerssearch);
		notifyDataSetChanged();
	}

	public void showPlannedResults(ArrayList destinations, ArrayList recents, Destination current, Destination planned, Location currentLoc) {
		stops = new ArrayList<Destination>(destinations);
		recentDestinations = new ArrayList<Destination>(recents);
		currentDestination = current;
		plannedDestination = planned;
		currentLocation = currentLoc;
		searchMode = false;
		// Header choice reuses showPlanned and showRecent from construction. An adapter built in
		// search mode has both flags false, so it gets headers2 here: current location, then
		// stops.
		headerTitles = activity.getResources().getStringArray(showPlanned ? (showRecent ? R.array.headers4 : R.array.headers) : (showRecent ? R.array.headers3 : R.array.headers2));
		notifyDataSetChanged();
	}

	public void setStopId(String stopId) {
		this.stopId = stopId;
	}

	/**
	 * Two header types, matching the 0 or 1 that getSectionHeaderItemViewType returns by parity.
	 */
	@Override
	public int getSectionHeaderViewTypeCount() {
		return 2;
	}

	/**
	 * Row counts follow the same section layout as the header arrays, and search mode ignores the
	 * section. For example, without planned but with recents, section 0 has 1 row, section 1 has
	 * recentDestinations.size() rows, and every later section has stops.size() rows.
	 */
	@Override
	public int numberOfRows(int section) {

		if (searchMode) {
			return searchResults.size();
		}

		if (showPlanned) {
			if (showRecent) {
				if (section == 0)
					return 1;
				if (section == 1)
					return 1;
				if (section == 2)
					return recentDestinations.size();
				else
					return stops.size();
			} else {
				if (section == 0)
					return 1;
				if (section == 1)
					return 1;
				else
					return stops.size();
			}
		} else {
			if (showRecent) {
				if (section == 0)
					return 1;
				if (section == 1)
					return recentDestinations.size();
				else
					return stops.size();
			} else {
				if (section == 0)
					return 1;
				else
					return stops.size();
			}

		}
	}

	/**
	 * The header array alone sets the section count, so numberOfRows and getRowView must handle
	 * every index it allows.
	 */
	@Override
	public int numberOfSections() {
		return headerTitles.length;
	}

	@Override
	public boolean hasSectionHeaderView(int section) {
		return true;
	}

	@Override
	public View getSectionHeaderView(final int section, View convertView, android.view.ViewGroup parent) {
		HeaderHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.precheckout_header, parent, false);
			holder = new HeaderHolder();
			holder.headerView = convertView.findViewById(R.id.header);
			holder.headerView.setTypeface(headerTypeface);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}

		// Stays in range because numberOfSections is the length of this same array.
		holder.headerView.setText(headerTitles[section]);

		return convertView;
	}

	/**
	 * Binds a row according to mode and section. Where the section has coordinates, it collects
	 * them in location, and at the end it prints the distance from currentLocation. Rows whose
	 * branch sets no location, such as section 0, get no new distance text.
	 */
	@Override
	public View getRowView(final int section, final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.precheckout_item, parent, false);
			holder = new ViewHolder();
			holder.titleView = convertView.findViewById(R.id.text);
			holder.subtitleView = convertView.findViewById(R.id.text2);
			holder.noLocationView = convertView.findViewById(R.id.no_loc_text);
			holder.distanceView = convertView.findViewById(R.id.distance);
			holder.container = convertView.findViewById(R.id.container);
			holder.textContainer = convertView.findViewById(R.id.text_container);
			holder.editIcon = convertView.findViewById(R.id.icon_edit);
			holder.adIcon = convertView.findViewById(R.id.google_ad);
			holder.titleView.setTypeface(titleTypeface);
			holder.subtitleView.setTypeface(subtitleTypeface);
			holder.distanceView.setTypeface(titleTypeface);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        Location location = null;

		// Reset on each bind, because a recycled view keeps the visibility left by its previous
		// row.
		holder.adIcon.setVisibility(View.GONE);
		holder.noLocationView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Default right margin of 10 dp for the title, which is 20 px at density 2.0; section 0
		// widens it below.
		params.setMargins(0, 0, (int) (AppState.density * 10.0F), 0);
		// One decimal place, so 2.46 km prints as 2.5.
		DecimalFormat decimalFormat = new DecimalFormat("0.0");
		holder.titleView.setLayoutParams(params);
		if (searchMode) {
			// A result named "picture" is shown as the adIcon image with no text and no distance,
			// since location stays null.
			if (((Destination) searchResults.get(position)).getName().contentEquals("picture")) {
				holder.textContainer.setVisibility(View.GONE);
				holder.distanceView.setVisibility(View.GONE);
				holder.editIcon.setVisibility(View.GONE);
				holder.adIcon.setVisibility(View.VISIBLE);
			} else {
                holder.textContainer.setVisibility(View.VISIBLE);
                holder.titleView.setText(((Destination) searchResults.get(position)).getName());
                if (((Destination) searchResults.get(position)).getAddress()!= null){
                    holder.subtitleView.setText(((Destination) searchResults.get(position)).getAddress());
                }
                holder.editIcon.setVisibility(View.GONE);
                // The empty provider name does not matter, because only the coordinates are used,
                // by distanceTo below.
                location = new Location("");
                location.setLatitude(((Destination) searchResults.get(position)).getLocation().getLat());
                location.setLongitude(((Destination) searchResults.get(position)).getLocation().getLng());
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.distanceView.setVisibility(View.VISIBLE);

                // The listener captures this bind's position, so it is replaced on each bind to
                // keep the tap pointing at the row's current result.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						// Ignores taps that arrive after the result list has been emptied.
						if (searchResults != null && searchResults.size() > 0) {

							PSApplicationClass.getInstance().preferencesManager.trackScreen(activity, "Nearby places");
							loadingView.setVisibility(View.VISIBLE);
							// Must be set before fetchDetails, which reads its place id;
							// PlacesResultHandler later reads its coordinates.
							selectedDestination = (Destination) searchResults.get(position);

							fetchDetails();
						}
					}
				});
			}
		} else {
			//My current location for all headers
			if (section == 0) {
				// A wider 40 dp margin leaves room for the edit icon that this row shows.
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params2.setMargins(0, 0, (int) (AppState.density * 40.0F), 0);
				holder.titleView.setLayoutParams(params2);
				if (currentDestination != null && currentDestination.getName() != null) {
					// Placeholder while the address is not resolved: text only, with taps disabled
					// by clearing the listener.
					if (currentDestination.getName().contentEquals("nointerneterror")) {
						holder.container.setOnClickListener(null);
						holder.distanceView.setVisibility(View.GONE);
						holder.titleView.setText("My current Location");
						holder.subtitleView.setText("Resolving location...");
                    } else {
						// A typed name wins over the stored one. Either way only the text before
						// the first comma is shown, so "Station Square, Main Street 1" becomes
						// "Station Square".
						if (pendingName != null) {
							if (pendingName.contains(",")) {
								holder.titleView.setText(pendingName.substring(0, pendingName.indexOf(",")));
							} else {
								holder.titleView.setText(pendingName);
							}
						} else {
							if (currentDestination.getName().contains(",")) {
								holder.titleView.setText(currentDestination.getName().substring(0, currentDestination.getName().indexOf(",")));
                            } else {
								holder.titleView.setText(currentDestination.getName());
							}
						}
						holder.subtitleView.setText(currentDestination.getAddress());
						holder.distanceView.setVisibility(View.GONE);
						holder.textContainer.setVisibility(View.VISIBLE);
						holder.subtitleView.setVisibility(View.VISIBLE);

						holder.editIcon.setVisibility(View.VISIBLE);
						// The edit icon opens the name dialog, while a tap on the rest of the row
						// checks out from the device's last location.
						View.OnClickListener nameEdit = (view) -> { showNameDialog(holder, view); };
						holder.editIcon.setOnClickListener(nameEdit);

						holder.container.setOnClickListener((view) -> {
							onCurrentLocationClick(view);
						});
					}
                } else {
					// No current destination or name yet, so the row shows the same placeholder as
					// the offline case.
					holder.titleView.setText("My current Location");
					holder.subtitleView.setText("Resolving location...");
					holder.container.setOnClickListener(null);
					holder.distanceView.setVisibility(View.GONE);
				}
			}


			// Planned layout: recents sit at section 2 when shown, and the planned destination at
			// section 1.
			if (showPlanned) {
				if (showRecent) {
					if (section == 2) {
						holder.textContainer.setVisibility(View.VISIBLE);
						holder.titleView.setText(((Destination) recentDestinations.get(position)).getName());
						holder.subtitleView.setText(((Destination) recentDestinations.get(position)).getAddress());
						holder.editIcon.setVisibility(View.GONE);
						location = new Location("");
						location.setLatitude(((Destination) recentDestinations.get(position)).getLocation().getLat());
						location.setLongitude(((Destination) recentDestinations.get(position)).getLocation().getLng());
						holder.subtitleView.setVisibility(View.VISIBLE);
						holder.distanceView.setVisibility(View.VISIBLE);
						holder.container.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PSApplicationClass.getInstance().preferencesManager.trackScreen(activity, "Recent destinations");
								// Recents skip the Places fetch and check out directly with the
								// stored coordinates and address.
								selectedDestination = (Destination) recentDestinations.get(position);
								loadingView.setVisibility(View.VISIBLE);

								RealmLocation finalCheckoutLocation = new RealmLocation(selectedDestination.getLocation().getLat(), selectedDestination.getLocation().getLng(), System.currentTimeMillis(), selectedDestination.getAddress(), true);
                                addPitstopOrCheckout(selectedDestination, finalCheckoutLocation, false);
                            }
                        });
					}
				}
				if (section == 1) {
					holder.textContainer.setVisibility(View.VISIBLE);
					holder.titleView.setText(plannedDestination.getName());
					holder.subtitleView.setText(plannedDestination.getAddress());
					holder.editIcon.setVisibility(View.GONE);
					location = new Location("");
					location.setLatitude(plannedDestination.getLocation().getLat());
					location.setLongitude(plannedDestination.getLocation().getLng());
					holder.distanceView.setVisibility(View.VISIBLE);

                    // The planned destination goes through fetchDetails, so its checkout uses
                    // freshly fetched details via PlacesResultHandler.
                    holder.container.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
                                loadingView.setVisibility(View.VISIBLE);
                                selectedDestination = plannedDestination;
                                RealmLocation finalCheckoutLocation = new RealmLocation(selectedDestination.getLocation().getLat(), plannedDestination.getLocation().getLng(), System.currentTimeMillis(), plannedDestination.getName(), true);
                                PSApplicationClass.getInstance().preferencesManager.trackScreen(activity, "Planned destination");
                                fetchDetails();
                            } catch (Exception e) {
								Timber.tag("psngr.trips").d(e, "ERROR PreCheckout get planned destination");
                            }
                        }
                    });
                }
			} else {
				// Without planned, recents sit at section 1, and their names are cut at the first
				// comma, unlike the section 2 recents above.
				if (showRecent) {
					if (section == 1) {
						holder.textContainer.setVisibility(View.VISIBLE);
						if (((Destination) recentDestinations.get(position)).getName().contains(",")) {
							holder.titleView.setText(((Destination) recentDestinations.get(position)).getName().substring(0, ((Destination) recentDestinations.get(position)).getName().indexOf(",")));
                        } else {
							holder.titleView.setText(((Destination) recentDestinations.get(position)).getName());
                        }

						holder.subtitleView.setText(((Destination) recentDestinations.get(position)).getAddress());
						holder.editIcon.setVisibility(View.GONE);
						location = new Location("");
						location.setLatitude(((Destination) recentDestinations.get(position)).getLocation().getLat());
						location.setLongitude(((Destination) recentDestinations.get(position)).getLocation().getLng());
						holder.subtitleView.setVisibility(View.VISIBLE);
						holder.distanceView.setVisibility(View.VISIBLE);
						holder.container.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PSApplicationClass.getInstance().preferencesManager.trackScreen(activity, "Recent destinations");
								selectedDestination = (Destination) recentDestinations.get(position);
								loadingView.setVisibility(View.VISIBLE);

								RealmLocation finalCheckoutLocation = new RealmLocation(selectedDestination.getLocation().getLat(), selectedDestination.getLocation().getLng(), System.currentTimeMillis(), selectedDestination.getAddress(), true);
								addPitstopOrCheckout(selectedDestination, finalCheckoutLocation, false);
							}
						});
					}
				}
			}
		}
		// distanceTo gives metres, so dividing by 1000 turns 2500 m into 2.5 and the text "2.5km".
		// For imperial countries the value is multiplied by KM_TO_MILES and labelled "mi".
		if (currentLocation != null && location!=null) {
			Float distance = currentLocation.distanceTo(location) / 1000;
			String units = "km";
			// The thread Realm is obtained only for the unit check and is closed again right after
			// the text is set.
			Realm realm= RealmManager.getThreadRealm();
			if (PassengerUtils.isImperialCountry(realm, activity)) {
				distance = (float) (distance * ExpenseTagUtils.KM_TO_MILES);
				units = "mi";
			}
			holder.distanceView.setText(decimalFormat.format(distance) + units);
			RealmManager.closeForCurrentThread();
		}

		return convertView;
	}

	/**
	 * Works in two modes. With returnResult, the destination is serialized to JSON as the "place"
	 * extra, returned with RESULT_OK, and the activity finishes. Otherwise a tripId is required,
	 * and the active trip is used when its id matches (onActive true); if not, the trip is looked
	 * up by id. Then updateTrip sends the trip-location update followed by updatePitstop,
	 * alsoUpdateLocation (current-location taps) calls destination.update, and otherwise
	 * updatePitstop runs alone. Every one of these server paths ends in postEditListener.
	 */
	void addPitstopOrCheckout(final Destination destination, RealmLocation checkoutLocation,
									  boolean alsoUpdateLocation) {
		if (returnResult) {
			try {
                Intent returnIntent = new Intent();
				// detach the location from Realm before serializing it
				if (RealmObjectProxy.class.isAssignableFrom(destination.getLocation().getClass())) {
					destination.setLocation(RealmManager.getThreadRealm().copyFromRealm(destination.getLocation()));
                }
				returnIntent.putExtra("place", JsonUtil.toJson(destination, Destination.class));

				activity.setResult(Activity.RESULT_OK, returnIntent);
				activity.finish();
            } catch (Exception e) {
				// A failure is only logged, and the activity then stays open without a result.
				Timber.tag("psngr.trips").d(e, "ERROR addPitstopOrCheckout forResult");
            }
		} else {
			final Realm realm = RealmManager.getThreadRealm();
			final PSTrip activeTrip = PSTrip.getActiveTrip(realm);
			if (tripId != null) {
				try {

					boolean onActive = false;

                    // Clears pendingName before onEditResponse, so the next bind of section 0
                    // falls back to the destination's stored name.
                    ResponseCallback postEditListener = new ResponseCallback() {

                        @Override
                        public void onResponse(JSONObject response, VolleyError error, String requestType) {
                            pendingName = null;
                            onEditResponse(response, destination);
                        }
                    };
					// Built from currentLocation with time 0 and an empty label; a null
					// currentLocation throws here, and the catch below only logs it.
					RealmLocation currentLocationRealm = new RealmLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), 0, "", true);

					PSTrip activeTripCopy;

					if (activeTrip != null && activeTrip.getId().contentEquals(tripId)) {
						activeTripCopy=activeTrip;
						onActive = true;
					} else {
						activeTripCopy = PSTrip.getTripByID(realm, tripId);

					}

					if (activeTripCopy != null) {
						if (updateTrip) {
							// Copied into a local that never changes, so the anonymous callback
							// can capture it.
							boolean finalOnActive = onActive;

							Destination.updateTripLocationsAndUpdateDestination(
								activeTripCopy, null, destination, activity,
								loadingView, finalOnActive, new ResponseCallback() {
                                    @Override
                                    public void onResponse(JSONObject response, VolleyError error,
                                                           String requestType) {
                                        // Runs only after the trip-location update has answered,
                                        // so the pitstop update is always sent second.
                                        activeTripCopy.updatePitstop(currentLocationRealm, destination, stopId,
                                            pitstopNumber, pitstopSequence, activity, loadingView, postEditListener
											);
                                    }
                                });
						} else if (alsoUpdateLocation) {
							destination.update(activity, postEditListener);
						} else {
							activeTripCopy.updatePitstop(currentLocationRealm, destination, stopId,
								pitstopNumber, pitstopSequence, activity, loadingView, postEditListener);
                        }
                    }
				} catch (Exception ex) {
					Timber.tag("psngr.trips").d(ex, "ERROR addPitstopOrCheckout");
                }
            }
        }
    }

    /**
     * Hides the keyboard 50 ms later through DelayedDismissTask whatever the name is; a null name
     * changes nothing else. Otherwise the name is stored as pendingName and on currentDestination,
     * and the redraw shows it in section 0.
     */
    private void onNameEntered(String name) {
        Handler dismissWindow = new Handler();
        dismissWindow.postDelayed(new DelayedDismissTask(this), 50);
        if (name != null) {
            Log.i("", "string is: " + name);
            pendingName = name;
            currentDestination.setName(name);
            notifyDataSetChanged();
        }
    }

    private void showNameDialog(ViewHolder holder, View view) {
        // The dialog is prefilled with the row's displayed title, which is already cut at the
        // first comma.
        EditAddressDialog.showEditAddressDialog(activity, holder.titleView.getText().toString(), (name) -> { onNameEntered(name); });
    }

    /**
     * Acts only when tracking is allowed and the location service can be obtained; otherwise the
     * tap does nothing and shows nothing. The checkout uses the service's last location with the
     * current destination's name, and passing alsoUpdateLocation as true selects
     * destination.update in addPitstopOrCheckout.
     */
    private void onCurrentLocationClick(View v) {
        try {
            if (PassengerUtils.isTrackingAllowed(activity)) {
					if (PSLocationService.tryStartService().isPresent()) {
						PSLocationService locService = PSLocationService.tryStartService().get();
						Location location = locService.getLastLocation();
						RealmLocation finalCheckoutLocation = new RealmLocation(location.getLatitude(), location.getLongitude(), System.currentTimeMillis(),
								currentDestination.getName(), true);

						addPitstopOrCheckout(currentDestination, finalCheckoutLocation, true);
						return;
                    }
                }
            } catch (Exception e) {
				// On any exception, tracking is enabled on the service if one is available, and a
				// dialog tells the user that no location is known.
				Timber.tag("psngr.trips").d(e, "ERROR PreCheckoutListAdapter no GPS fix!");
				PSLocationService.tryStartService().ifPresent( locService -> locService.setTrackingEnabled(true));
				AlertDialogs.showOneButtonDialog(activity,
						activity.getString(R.string.no_location_title),
						activity.getString(R.string.no_location_message),
						activity.getString(R.string.OK),
						null, null);
            }
	}

	/**
	 * Finishes the edit started in addPitstopOrCheckout. A response whose text contains
	 * "CallbackCalledForOfflineLogic" takes the offline branch, which replaces the matching stop
	 * places with the destination itself. Any other response clears the overlay, and only when
	 * PassengerUtils.isValidResponse accepts it are the destination's name and address copied into
	 * the matching stop places. The activity finishes after these writes; it stays open when the
	 * offline branch finds no active trip with this tripId, or when the response is rejected.
	 */
	private void onEditResponse(JSONObject response, final Destination destination) {
		if (response.toString().contains("CallbackCalledForOfflineLogic")) {
			final Realm realm = RealmManager.getThreadRealm();
			final PSTrip activeTrip = PSTrip.getActiveTrip(realm);
			if (activeTrip != null && activeTrip.getId().contentEquals(tripId)) {

				for (final TripStep step : activeTrip.getSteps()) {
					// Each step gets its own transaction, and its departure and arrival stops are
					// checked separately.
					realm.executeTransaction(new Realm.Transaction() {
						@Override
						public void execute(Realm realm) {
							// Stop ids are compared as text, through String.valueOf, against
							// stopId.
							if (step.getDeparture_stop() != null && String.valueOf(step.getDeparture_stop().getId()).contentEquals(stopId)) {
								step.getDeparture_stop().setPlace(destination);
							}
							if (step.getArrival_stop() != null && String.valueOf(step.getArrival_stop().getId()).contentEquals(stopId)) {
								step.getArrival_stop().setPlace(destination);
							}
						}
					});
				}

				PSApplicationClass.getInstance().isInitialized = true;
				activity.finish();
			}
		} else {
			final Realm realm = RealmManager.getThreadRealm();
			removeViewOver();

			try {
				PSTrip activeTrip = PSTrip.getActiveTrip(realm);

				if (PassengerUtils.isValidResponse(response)) {
					if (activeTrip != null && activeTrip.getId().contentEquals(tripId)) {
						final RealmList<TripStep> stepsList = activeTrip.getSteps();
						for (int steps = 0; steps < stepsList.size(); steps++) {
							// Copied into a local that never changes, so the anonymous transaction
							// can index the same step.
							final int finalSteps = steps;
							if (stepsList.get(steps).getDeparture_stop() != null && String.valueOf(stepsList.get(steps).getDeparture_stop().getId()).contentEquals(stopId)) {
								realm.executeTransaction(new Realm.Transaction() {
									@Override
									public void execute(Realm realm) {
										stepsList.get(finalSteps).getDeparture_stop().getPlace().setName(destination.getName());
										stepsList.get(finalSteps).getDeparture_stop().getPlace().setAddress(destination.getAddress());

									}
								});

							}
							if (stepsList.get(steps).getArrival_stop() != null && String.valueOf(stepsList.get(steps).getArrival_stop().getId()).contentEquals(stopId)) {
								realm.executeTransaction(new Realm.Transaction() {
									@Override
									public void execute(Realm realm) {
										stepsList.get(finalSteps).getArrival_stop().getPlace().setName(destination.getName());
										stepsList.get(finalSteps).getArrival_stop().getPlace().setAddress(destination.getAddress());

									}
								});

							}
						}
						PSApplicationClass.getInstance().isInitialized = true;
						activity.finish();
					} else {
						// The trip being edited is not the active one, so it is looked up by id.
						// When it is missing, nothing is written, but the activity still finishes
						// below.
						PSTrip checkoutTrip = PSTrip.getTripByID(realm, tripId);
						if (checkoutTrip != null) {
							final RealmList<TripStep> stepsList = checkoutTrip.getSteps();
							for (int steps = 0; steps < stepsList.size(); steps++) {
								final int finalSteps = steps;
								if (stepsList.get(steps).getDeparture_stop() != null && String.valueOf(stepsList.get(steps).getDeparture_stop().getId()).contentEquals(stopId)) {
									realm.executeTransaction(new Realm.Transaction() {
										@Override
										public void execute(Realm realm) {
											stepsList.get(finalSteps).getDeparture_stop().getPlace().setName(destination.getName());
											stepsList.get(finalSteps).getDeparture_stop().getPlace().setAddress(destination.getAddress());
										}
									});

								}
								if (stepsList.get(steps).getArrival_stop() != null && String.valueOf(stepsList.get(steps).getArrival_stop().getId()).contentEquals(stopId)) {
									realm.executeTransaction(new Realm.Transaction() {
										@Override
										public void execute(Realm realm) {
											stepsList.get(finalSteps).getArrival_stop().getPlace().setName(destination.getName());
											stepsList.get(finalSteps).getArrival_stop().getPlace().setAddress(destination.getAddress());
										}
									});

								}
							}
							// With updateTrip, the trip's own destination also takes the new name,
							// address and coordinates.
							if (updateTrip && checkoutTrip.getDestination() != null) {
								realm.executeTransaction(new Realm.Transaction() {
									@Override
									public void execute(Realm realm) {
										checkoutTrip.getDestination().setName(destination.getName());
										checkoutTrip.getDestination().setAddress(destination.getAddress());
										checkoutTrip.getDestination().getLocation().setLat(destination.getLocation().getLat());
										checkoutTrip.getDestination().getLocation().setLng(destination.getLocation().getLng());
									}
								});
							}
							PSApplicationClass.getInstance().preferencesManager.setDataChanged(activity, true);
						}

						PSApplicationClass.getInstance().isInitialized = true;
						activity.finish();
					}
				}
			} catch (Exception ex) {
				Timber.tag("psngr.trips").d(ex, "ERROR PreCheckout onResponseEdit");
			}
		}
	}

	/**
	 * Hides the touch-blocking overlay and removes its listener; any failure here is only logged.
	 */
	void removeViewOver() {
		try {
			activity.viewOver.setVisibility(View.GONE);
			activity.viewOver.setOnTouchListener(null);
		} catch (Exception e) { Timber.tag("psngr.trips").d(e, "ERROR CheckoutList.removeViewOver"); }
	}

	private void showViewOver() {
		try {
			activity.viewOver.setVisibility(View.VISIBLE);

			// swallow touches while details are being loaded
			activity.viewOver.setOnTouchListener((view, motionEvent) -> {
				// The click is performed on the overlay view itself, and returning true marks the
				// event as handled.
				view.performClick();
				return true;
			});

		} catch (Exception e) { Timber.tag("psngr.trips").d(e, "ERROR CheckoutList.setViewOver"); }
	}

	@Override
	public Object getRowItem(int section, int position) {
		// Returns null for every row; row content comes straight from the adapter's lists in
		// getRowView.
		return null;
	}

	@Override
	public int getSectionHeaderItemViewType(int position) {
		// Parity gives 0 for even and 1 for odd positions, within the count of 2 declared above.
		return (position % 2);
	}
}
