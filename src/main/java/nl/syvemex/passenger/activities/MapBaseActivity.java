/*
 * Draws trip routes, stop markers and the destination marker on a map fragment, and moves the
 * camera to frame them, for the activities that extend this base. initMap adds a
 * SupportMapFragment and setUpMapIfNeeded receives the GoogleMap asynchronously through setUpMap.
 * The drawing methods then load the trip from Realm, decode each encoded polyline into LatLng
 * points and queue paired outer and inner PolylineOptions before adding them to the map. The
 * shared fields markerIds, boundsPoints, polylines and polylineOptionsList carry state from
 * drawing to camera fitting, where fitBounds, reached through setMapPosition, frames every marker
 * and bounds point. Most drawing paths catch exceptions and either report "error" to their
 * callback or retry through a Handler after a delay.
 */
package nl.syvemex.passenger.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.PopupInfoWindowAdapter;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.Owner_data;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.tracking.DistanceToLineResponse;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.Route;
import nl.syvemex.passenger.model.trip.Step;
import nl.syvemex.passenger.model.trip.TravelMode;
import nl.syvemex.passenger.model.trip.TripStep;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ThemeUtils;

import timber.log.Timber;

/**
 * Subclasses must provide a layout with R.id.mapContainer for initMap, and set tripId, route or
 * destinationId before drawing, because getTrip and getDestination read those fields to pick the
 * trip.
 */
public abstract class MapBaseActivity extends PermissionActivity {

    /**
     * Created by initMap; setUpMapIfNeeded calls getMapAsync on it while map is still null, so
     * initMap has to run before any path that reaches setUpMapIfNeeded.
     */
    public SupportMapFragment mapFragment;
    public ArrayList waypoints;
    /**
     * Bottom padding in pixels, 30 dp unless initMap replaces it; for example a density of 2.0
     * gives 60 px. drawCurrentStepRoute and fitPoints pass it to moveCameraToBounds.
     */
    public int bottomPadding = (int) (AppState.density * 30);
    /**
     * Null until the getMapAsync callback hands the instance to setUpMap.
     */
    public GoogleMap map;
    /**
     * Parsed with Integer.parseInt in drawCurrentStepRoute to compare against the trip owner's id,
     * and passed as the "userid" extra when setUpMapIfNeeded restarts the journey screen.
     */
    public String userId = null;
    /**
     * Id used by getTrip to load the trip from Realm when no active trip takes precedence.
     */
    public String tripId = null;
    /**
     * Compared with "active" in drawCurrentStepRoute to decide whether a non-owner sees the last
     * step's polyline, and passed as the "mode" extra on restart.
     */
    public String tripMode;
    /**
     * Maps each Marker placed on the map to a stop id: 0 when no stop is known and -1 for the end
     * marker of an active trip. Its keys also feed fitBounds and the info-window hiding in
     * applyMapPosition, so it is cleared whenever map.clear() removes the markers.
     */
    HashMap markerIds = new HashMap();
    /**
     * Every point drawn is copied here so fitBounds can frame the whole route. It is cleared in
     * createProgressRouteOnMap, createRouteOnMap and drawTripRoute.
     */
    ArrayList boundsPoints = new ArrayList();
    /**
     * Polyline objects currently on the map, kept so each redraw can remove them one by one before
     * clearing this list.
     */
    ArrayList polylines = new ArrayList();
    protected boolean locked = false;
    Integer scrollOffset = 0;
    /**
     * Queue of outer and inner line options filled by createProgressRouteOnMap,
     * drawPathFromCurrentPosition and drawCurrentStepRoute; createProgressRouteOnMap adds them to
     * the map and then empties the queue. createRouteOnMap, createRouteOnMapWithSteps and
     * drawTripRoute declare a local list of the same name that hides this field.
     */
    ArrayList polylineOptionsList = new ArrayList();
    /**
     * lastMarker is set by drawCurrentStepRoute and included by fitBounds; plannedMarker is set by
     * updateDestinationMarker, which removes the previous one before placing a new one.
     */
    Marker lastMarker, plannedMarker;
    /**
     * When non-null, its steps are drawn as the upcoming path, and getTrip returns the
     * application's active trip instead of looking up tripId.
     */
    public Route route;
    /**
     * Number of points at the last camera fit in drawCurrentStepRoute; a later call refits only
     * when its point list is larger than this count.
     */
    int lastPointCount = 0;
    /**
     * Last state passed to enableMyLocation, reapplied by onRequestPermissionsResult once location
     * permission is granted.
     */
    boolean myLocationEnabled = false;
    /**
     * cameraPadding is 20 dp and is passed as the top padding to setMapPosition by the route
     * methods; sidePadding is the screen height divided by 2.6, so a 2600 px screen gives 1000 px.
     */
    Integer cameraPadding = (int) (AppState.density * 20), sidePadding = (int) (AppState.screenHeight / 2.6);
    protected GoogleMap.SnapshotReadyCallback snapshotCallback = null;
    protected boolean boundsFitted = false;
    /**
     * When set and different from the trip's own destination id, getDestination looks up this
     * destination instead; a non-null value also makes getTrip prefer the active trip.
     */
    public String destinationId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Clears the shared permission-in-progress flag before delegating to the superclass, then
     * handles only request code 2: a grant reapplies the stored my-location state, while a denial
     * or a cancelled request (empty result arrays) asks the location service to show its settings
     * dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Timber.tag("psngr.other").d("MapBaseActivity.onRequestPermissionsResult %d %s %s", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
        AppState.permissionRequestInProgress = false;

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    enableMyLocation(myLocationEnabled);
                } else {
                    // Runs only if the location service can be obtained; otherwise a denial has no
                    // further effect here.
                    PSLocationService.tryStartService().ifPresent(locationService -> {
                        attachToLocationService(locationService);
                    });
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Screen metrics are stored again on every resume; the paddings and bounds sizes in this
        // class read AppState's density and screen size.
        PassengerUtils.storeScreenMetrics(this);
    }

    /**
     * Redraws an in-progress trip: every finished step in its own colours, the last step split at
     * the current position, the upcoming route steps with white inner lines, and the destination
     * marker. It requires the map to be ready and a trip found by getTrip; any exception during
     * drawing clears the queue and schedules the whole redraw again one second later.
     */
    public void createProgressRouteOnMap() {
        if (mapFragment == null || mapFragment.getView() == null || map == null) {
            // there is no point in doing UI stuff here if there is no map already
            Timber.tag("psngr.map").w("createProgressRouteOnMap - mapFragment not initialized");
            return;
        }

        // getTrip reads from this thread's Realm instance; the same trip is looked up again inside
        // drawPathFromCurrentPosition.
        Realm realm = RealmManager.getThreadRealm();
        final PSTrip trip = getTrip(realm);
        if (trip == null) {
            Timber.tag("psngr.map").e("ERROR cannot find trip with ID %s",  tripId);
            return;
        }

        try {
            // map.clear() already removes every marker and polyline from the map; the local lists
            // are reset as well so that markerIds holds no stale Marker keys and fitBounds frames
            // only what this call draws.
            map.clear();
            for (Polyline polyline : (ArrayList<Polyline>) polylines) {
                polyline.remove();
            }

            if (lastMarker != null) {
                lastMarker.remove();
                lastMarker = null;
            }
            polylines.clear();
            markerIds.clear();
            boundsPoints.clear();

            // Copied into an ArrayList so the steps can be read by index, including the last one.
            ArrayList tripSteps = new ArrayList(trip.getSteps());
            // Upcoming steps come from the activity's route when one is set, otherwise from the
            // route of the trip's last step; if neither exists the list stays empty and the
            // current step is drawn by drawCurrentStepRoute instead.
            RealmList routeSteps = new RealmList();
            if (route != null) {
                routeSteps = route.getSteps();
            } else if (!tripSteps.isEmpty() && ((TripStep) tripSteps.get(tripSteps.size() - 1)).getRoute() != null && ((TripStep) tripSteps.get(tripSteps.size() - 1)).getRoute().getSteps() != null) {
                routeSteps = ((TripStep) tripSteps.get(tripSteps.size() - 1)).getRoute().getSteps();
            }

            // Without a destination the last step is not split at the current position and the
            // upcoming route is not drawn.
            boolean missingDestination = getDestination(trip) == null;
            MarkerOptions marker = new MarkerOptions();

            // Every step except the last is drawn here as travelled; the last one is drawn from
            // the current position. For three steps, indices 0 and 1 are drawn in this loop and
            // index 2 by drawPathFromCurrentPosition.
            if (tripSteps.size() > 1) {
                for (int i = 0; i < tripSteps.size() - 1; i++) {
                    ArrayList points = new ArrayList();
                    // Steps flagged by PSTrip show their planned route by joining all route step
                    // polylines; other steps show their own recorded polyline, and a step with
                    // neither adds no points.
                    if (PSTrip.shouldDisplayPlannedPathOnMap((TripStep) tripSteps.get(i))) {
                        RealmList<Step> steps = ((TripStep) tripSteps.get(i)).getRoute().getSteps();
                        for (Step s : steps) {
                            points.addAll(PolyUtil.decode(s.getPolyline().getPoints()));
                        }
                    } else if (((TripStep) tripSteps.get(i)).getPolyline() != null) {
                        points = new ArrayList(PolyUtil.decode(((TripStep) tripSteps.get(i)).getPolyline().getPoints()));
                    }

                    for (LatLng point : (ArrayList<LatLng>) points) {
                        boundsPoints.add(new LatLng(point.latitude, point.longitude));
                    }

                    // Each segment is drawn as two lines over the same points, an 8 dp outer line
                    // in the mode's pressed colour and a 3 dp inner line; at density 2.0 they are
                    // 16 px and 6 px wide.
                    PolylineOptions pathOnMapOptions = new PolylineOptions();
                    PolylineOptions innerPathMapOptions = new PolylineOptions();

                    pathOnMapOptions.addAll(points);
                    innerPathMapOptions.addAll(points);

                    pathOnMapOptions.width(8 * AppState.density);
                    innerPathMapOptions.width(3 * AppState.density);

                    TravelMode tMode = ((TripStep) tripSteps.get(i)).travelMode();
                    pathOnMapOptions.color(tMode.getPressedColor(this));
                    innerPathMapOptions.color(tMode.getColor(this));

                    polylineOptionsList.add(pathOnMapOptions);
                    polylineOptionsList.add(innerPathMapOptions);

                    // Places the step marker at the first decoded point; with no points the marker
                    // is skipped.
                    addTripStepMarker(tripSteps, i, points);
                }

                TripStep lastStep = ((TripStep) tripSteps.get(tripSteps.size() - 1));

                if (!missingDestination) {
                    drawPathFromCurrentPosition(tripSteps, lastStep);
                }
            } else if (!tripSteps.isEmpty()) {
                TripStep firstStep = ((TripStep) tripSteps.get(0));

                if (route == null || firstStep.getRawLocations().size() > 1) {
                    drawPathFromCurrentPosition(tripSteps, firstStep);
                }
            }

            if (!missingDestination) {
                if (!routeSteps.isEmpty()) {
                    // When the steps come from the trip's last step, index 0 is skipped because
                    // drawPathFromCurrentPosition already added that first route step's polyline
                    // to its split path; an activity route starts at 0 because that method does
                    // not draw it beyond the split point.
                    for (int i = route != null ? 0 : 1; i < routeSteps.size(); i++) {
                        ArrayList points = new ArrayList(PolyUtil.decode(((Step) routeSteps.get(i)).getPolyline().getPoints()));
                        for (LatLng point : (ArrayList<LatLng>) points) {
                            boundsPoints.add(new LatLng(point.latitude, point.longitude));
                        }

                        PolylineOptions pathOnMapOptions = new PolylineOptions();
                        PolylineOptions innerPathMapOptions = new PolylineOptions();

                        pathOnMapOptions.addAll(points);
                        innerPathMapOptions.addAll(points);

                        pathOnMapOptions.width(8 * AppState.density);
                        innerPathMapOptions.width(3 * AppState.density);

                        pathOnMapOptions.color(((Step) routeSteps.get(i)).travelMode().getPressedColor(this));
                        // A white inner line marks the part still to travel, unlike the
                        // mode-coloured inner line of travelled steps.
                        innerPathMapOptions.color(getColor(R.color.white));

                        polylineOptionsList.add(pathOnMapOptions);
                        polylineOptionsList.add(innerPathMapOptions);

                        addStepMarkers(routeSteps, i, points, null, null);
                    }
                } else {
                    // No upcoming route steps, so only the current step and its recorded track are
                    // drawn.
                    drawCurrentStepRoute(tripSteps, marker);
                }
            } else {
                drawCurrentStepRoute(tripSteps, marker);
            }

            // Queued options become real polylines here, in queue order, and each one is kept so
            // the next redraw can remove it.
            for (PolylineOptions options : (ArrayList<PolylineOptions>) polylineOptionsList) {
                Polyline polyline = map.addPolyline(options);
                polylines.add(polyline);
            }

            Destination destination = getDestination(trip);
            if (destination != null) {
                LatLng latLng = new LatLng(destination.getLocation().getLat(), destination.getLocation().getLng());
                marker.icon(BitmapDescriptorFactory.fromResource(2131231427));
                // The end marker's id is the arrival stop id of the last step, 0 without one, and
                // -1 while the trip is active; for example an arrival stop 42 on a finished trip
                // gives 42.
                TripStep lastStep = trip.getSteps().isEmpty() ? null : ((TripStep) trip.getSteps().get(trip.getSteps().size() - 1));
                int lastStepId = 0;
                if (lastStep != null && lastStep.getArrival_stop() != null) lastStepId = lastStep.getArrival_stop().getId();
                if (trip.isActive()) {
                    lastStepId = -1;
                }

                // The title and snippet are set only when the destination has an address;
                // otherwise both are cleared so that reusing the same MarkerOptions does not carry
                // over a previous title.
                if (destination.getAddress() != null) {
                    markerIds.put(map.addMarker(marker.position(latLng).title(destination.getName()).snippet(destination.getAddress())), lastStepId);
                } else {
                    markerIds.put(map.addMarker(marker.position(latLng).title(null).snippet(null)), lastStepId);
                }
            }

            // A fixed "active" status never contains "completed", so updateDestinationMarker may
            // place the planned end marker for a non-owner.
            String tripStickyNoteStatus = "active";
            updateDestinationMarker(tripStickyNoteStatus);

            if (map == null) {
                setUpMapIfNeeded(null);
            }

            // Emptied so the next redraw starts from an empty queue.
            polylineOptionsList.clear();
        } catch (Exception ex) {
            Timber.tag("psngr.map").d(ex, "Error creating progress route");
            polylineOptionsList.clear();

            // The Handler is bound to the calling thread's looper; as long as the redraw keeps
            // failing, a new attempt is posted every second.
            Handler h = new Handler();
            h.postDelayed(() -> retryProgressRoute(), 1000);
        }
    }

    /**
     * Draws the last step split at the current position. The path joins the latest active step's
     * departure stop, its polyline, and either the activity route (with the recorded locations) or
     * the first step of the last step's route; the part up to the nearest point is drawn in the
     * mode's colours, and, without an activity route, the rest follows with a white inner line.
     * Nothing is drawn unless a route is available.
     */
    private void drawPathFromCurrentPosition(ArrayList tripSteps, TripStep tripLastStep) {
        Realm realm = RealmManager.getThreadRealm();
        // The latest step of the active trip supplies the recorded locations and departure stop
        // used below, whichever trip is being displayed.
        TripStep latestActiveStep = PSTrip.getActiveTripLastStep(realm);
        if (route != null || (tripLastStep.getRoute() != null && tripLastStep.getRoute().getSteps() != null)) {
            // add path from current location to start of sub trip
            ArrayList filteredLocations = new ArrayList();
            if (latestActiveStep != null) {
                filteredLocations = new ArrayList(latestActiveStep.getFilteredLocations());
            }

            // For an active trip the position is the newest filtered location, or the service's
            // last fix when there are none; for any other trip it is the last point of the planned
            // route, so the split falls at the planned end.
            PSTrip fullTrip = getTrip(realm);
            LatLng currentPosition = null;
            if (fullTrip != null && fullTrip.isActive()) {
                if (!filteredLocations.isEmpty()) {
                    currentPosition = new LatLng(((RealmLocation) filteredLocations.get(filteredLocations.size() - 1)).getLocation().getLat(), ((RealmLocation) filteredLocations.get(filteredLocations.size() - 1)).getLocation().getLng());
                } else {
                    if (PSLocationService.tryStartService().isPresent()) {
                        Location lastLocation = PSLocationService.tryStartService().get().getLastLocation();
                        if (lastLocation != null) {
                            currentPosition = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                        }
                    }
                }
            } else {
                List points = PolyUtil.decode(fullTrip.getPlanned_route().getPolyline().getPoints());
                currentPosition = (LatLng) points.get(points.size() - 1);
            }

            RealmList routeSteps = new RealmList();
            ArrayList points = new ArrayList();
            ArrayList walkingSegment = new ArrayList();
            // With an activity route the path runs through the recorded locations and then all
            // route steps; without one it stops after the first step of the last trip step's
            // route.
            if (route != null) {
                routeSteps.addAll(route.getSteps());
                if (latestActiveStep != null) {
                    if (latestActiveStep.getDeparture_stop() != null) {
                        points.add(new LatLng(latestActiveStep.getDeparture_stop().getLocation().getLat(), latestActiveStep.getDeparture_stop().getLocation().getLng()));
                    }
                    points.addAll(PolyUtil.decode(latestActiveStep.getPolyline().getPoints()));
                    for (RealmLocation location : latestActiveStep.getFilteredLocations()) {
                        points.add(new LatLng(location.getLocation().getLat(), location.getLocation().getLng()));
                    }
                }
                for (Step step : route.getSteps()) {
                    points.addAll(PolyUtil.decode(step.getPolyline().getPoints()));
                }
            } else {
                routeSteps.addAll(tripLastStep.getRoute().getSteps());
                if (latestActiveStep != null) {
                    if (latestActiveStep.getDeparture_stop() != null) {
                        points.add(new LatLng(latestActiveStep.getDeparture_stop().getLocation().getLat(), latestActiveStep.getDeparture_stop().getLocation().getLng()));
                    }
                    points.addAll(PolyUtil.decode(latestActiveStep.getPolyline().getPoints()));
                }
                if (!routeSteps.isEmpty()) {
                    points.addAll(PolyUtil.decode(((Step) routeSteps.get(0)).getPolyline().getPoints()));
                }
            }

            // A split needs at least one segment (two points) and a known position; otherwise the
            // closest index stays 0 and no intersection point is added.
            boolean hasIntersection = points.size() > 1 && currentPosition != null;
            // Starts from distance 9E07 and index 0, so the first segment that comes closer
            // replaces this starting value.
            DistanceToLineResponse closestPointToCurrentLocation = new DistanceToLineResponse(9E07, new LatLng(10, 10), 0.0);
            if (!points.isEmpty()) {
                // Checks each segment between points i and i + 1. For points A, B, C, D with the
                // position nearest to the segment B–C, the result has index 1.
                for (int i = 0; hasIntersection && i < points.size() - 1; i++) {
                    DistanceToLineResponse distanceToLineResponse = PassengerUtils.distanceToSegment((LatLng) points.get(i), (LatLng) points.get(i + 1), currentPosition, i);
                    if (distanceToLineResponse.getDistance() < closestPointToCurrentLocation.getDistance()) {
                        closestPointToCurrentLocation = distanceToLineResponse;
                    }
                }

                // Keeps the points up to and including the start of the nearest segment; in the A,
                // B, C, D example with index 1 this is A, B, and the intersection P is appended
                // below to give A, B, P.
                walkingSegment = new ArrayList(points.subList(0, closestPointToCurrentLocation.getIndex().intValue() + 1));
            }

            for (LatLng point : (ArrayList<LatLng>) walkingSegment) {
                boundsPoints.add(new LatLng(point.latitude, point.longitude));
            }
            // The intersection is appended after the bounds points are copied, so it is drawn but
            // not used for framing.
            if (hasIntersection) walkingSegment.add(closestPointToCurrentLocation.getIntersection());

            PolylineOptions firstPolylineOptions = new PolylineOptions();
            PolylineOptions secondPolylineOptions = new PolylineOptions();

            firstPolylineOptions.addAll(walkingSegment);
            secondPolylineOptions.addAll(walkingSegment);

            firstPolylineOptions.width(8 * AppState.density);
            secondPolylineOptions.width(3 * AppState.density);

            TravelMode travelMode = tripLastStep.travelMode();
            firstPolylineOptions.color(travelMode.getPressedColor(this));
            secondPolylineOptions.color(travelMode.getColor(this));

            polylineOptionsList.add(firstPolylineOptions);
            polylineOptionsList.add(secondPolylineOptions);

            // Without an activity route the remainder is drawn here: in the example C, D with P
            // put in front, giving P, C, D with a white inner line. With a route,
            // createProgressRouteOnMap draws the upcoming steps itself.
            if (route == null) {
                walkingSegment = new ArrayList();
                // The closest index is at most size - 2, so this holds whenever points is
                // non-empty. With no points, the index stays 0 and the segment stays empty.
                if (points.size() > closestPointToCurrentLocation.getIndex().intValue() + 1) {
                    walkingSegment = new ArrayList(points.subList(closestPointToCurrentLocation.getIndex().intValue() + 1, points.size()));
                }

                for (LatLng point : (ArrayList<LatLng>) walkingSegment) {
                    boundsPoints.add(new LatLng(point.latitude, point.longitude));
                }
                if (hasIntersection) walkingSegment.add(0, closestPointToCurrentLocation.getIntersection());

                firstPolylineOptions = new PolylineOptions();
                secondPolylineOptions = new PolylineOptions();
                firstPolylineOptions.addAll(walkingSegment);
                secondPolylineOptions.addAll(walkingSegment);

                firstPolylineOptions.width(8 * AppState.density);
                secondPolylineOptions.width(3 * AppState.density);

                firstPolylineOptions.color(travelMode.getPressedColor(this));
                secondPolylineOptions.color(getColor(R.color.white));

                polylineOptionsList.add(firstPolylineOptions);
                polylineOptionsList.add(secondPolylineOptions);
            }

            // The marker for the last step goes at the first point of the assembled path, usually
            // its departure stop.
            addTripStepMarker(tripSteps, tripSteps.size() - 1, points);
        }
    }

    /**
     * Adds one marker at the first point of step i, or nothing when points is empty. Step 0 gets
     * the start icon and others the icon of their mode. A transit step after the first is titled
     * with the previous step's arrival place, any other step with its own departure place; the
     * snippet is the place address or "" and the marker maps to the departure stop id, or 0
     * without one.
     */
    private void addTripStepMarker(ArrayList tripSteps, int i, ArrayList points) {
        MarkerOptions marker = new MarkerOptions();
        LatLng latLng = null;
        if (!points.isEmpty()) latLng = (LatLng) points.get(0);

        if (i == 0) marker.icon(BitmapDescriptorFactory.fromResource(2131231428));
        else
            marker.icon(BitmapDescriptorFactory.fromResource(((TripStep) tripSteps.get(i)).travelMode().getMapMarkerResId()));
        Integer stepId = 0;
        if (((TripStep) tripSteps.get(i)).getDeparture_stop() != null) {
            stepId = ((TripStep) tripSteps.get(i)).getDeparture_stop().getId();
        }
        if (latLng != null) {
            if (((TripStep) tripSteps.get(i)).travelMode() == TravelMode.TRANSIT && i > 0) {
                if (((TripStep) tripSteps.get(i - 1)).getArrival_stop() != null && ((TripStep) tripSteps.get(i - 1)).getArrival_stop().getPlace() != null && ((TripStep) tripSteps.get(i - 1)).getArrival_stop().getPlace().getName() != null) {
                    String snippetArrivalLocation = "";
                    if (((TripStep) tripSteps.get(i - 1)).getArrival_stop().getPlace().getAddress() != null) {
                        snippetArrivalLocation = ((TripStep) tripSteps.get(i - 1)).getArrival_stop().getPlace().getAddress();
                    }
                    markerIds.put(map.addMarker(marker.position(latLng).title(((TripStep) tripSteps.get(i - 1)).getArrival_stop().getPlace().getName()).snippet(snippetArrivalLocation)), stepId);
                } else {
                    markerIds.put(map.addMarker(marker.position(latLng).title(null).snippet(null)), stepId);
                }
            } else {
                if (((TripStep) tripSteps.get(i)).getDeparture_stop() != null && ((TripStep) tripSteps.get(i)).getDeparture_stop().getPlace() != null && ((TripStep) tripSteps.get(i)).getDeparture_stop().getPlace().getName() != null) {
                    String snippet = "";
                    if (((TripStep) tripSteps.get(i)).getDeparture_stop().getPlace().getAddress() != null) {
                        snippet = ((TripStep) tripSteps.get(i)).getDeparture_stop().getPlace().getAddress();
                    }
                    markerIds.put(map.addMarker(marker.position(latLng).title(((TripStep) tripSteps.get(i)).getDeparture_stop().getPlace().getName()).snippet(snippet)), stepId);
                } else {
                    markerIds.put(map.addMarker(marker.position(latLng).title(null).snippet(null)), stepId);
                }
            }
        }
    }

    /**
     * Frames the given waypoints, or the last known location when none are given, but only while
     * the location service exists, has a progress listener, tracking is enabled and the map is
     * ready. With no waypoints and no last location the builder has no points, build() throws, and
     * the outer catch only logs it.
     */
    public void moveCameraToBounds(int bottomPadding, ArrayList waypoints) {
        try {
            if (PSLocationService.tryStartService().isPresent() && PSLocationService.tryStartService().get().progressListener != null && PSApplicationClass.getInstance().trackingEnabled && map != null) {
                // The top padding is 20 dp when the screen width (AppState.screenWidth) is below 600, and 40 dp
                // otherwise.
                map.setPadding(0, AppState.screenWidth < 600 ? (int) (AppState.density * 20) : (int) (AppState.density * 40), 0, bottomPadding);

                final LatLngBounds.Builder builder = new LatLngBounds.Builder();
                if (waypoints == null || waypoints.isEmpty()) {
                    Location lastLocation = PSLocationService.tryStartService().get().getLastLocation();
                    if (lastLocation != null) {
                        builder.include(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                    }
                } else {
                    for (LatLng point : (ArrayList<LatLng>) waypoints) {
                        builder.include(point);
                    }
                }

                final LatLngBounds bounds = builder.build();
                CameraUpdate cu = null;
                try {
                    // The size-less form throws while the map view has not been laid out yet; the
                    // fallback passes an explicit size of the full screen width and half the
                    // screen height.
                    cu = CameraUpdateFactory.newLatLngBounds(bounds, 80);
                    map.moveCamera(cu);
                } catch (Exception ec) {
                    cu = CameraUpdateFactory.newLatLngBounds(bounds, (int) AppState.screenWidth, (int) AppState.screenHeight / 2, 80);
                    map.moveCamera(cu);
                }
            }
        } catch (Exception ex) {
            Timber.tag("psngr.map").d(ex, "ERROR MapActivity.moveCamera");
        }
    }

    /**
     * Centres the camera on the service's last fix with a zoom chosen by speed. A fix at exactly
     * 0, 0 and a missing fix both fall back to getCurrentLocationCameraUpdate, which builds a zoom
     * 14 update from the same last location when there is one.
     */
    public void moveCameraToCurrentLocation(boolean smoothly) {
        int topPadding = (int) (AppState.density * 40);
        if (AppState.screenWidth < 600) topPadding = (int) (AppState.density * 20);
        // Does nothing until both the map and the location service are available.
        if (map != null && PSLocationService.tryStartService().isPresent()) {
            map.setPadding(0, topPadding, 0, 0);

            Location lastLocation = PSLocationService.tryStartService().get().getLastLocation();
            if (lastLocation != null) {
                if (lastLocation.getLatitude() == 0 && lastLocation.getLongitude() == 0) {
                    Timber.tag("psngr.map").i("set map position active 2: (%.5f, %.5f)", lastLocation.getLatitude(), lastLocation.getLongitude());
                    moveCameraUpdate(smoothly, getCurrentLocationCameraUpdate());
                } else {
                    // Location speeds are in metres per second and the checks run in rising order,
                    // so the last one that matches wins: 10 m/s keeps 17, 15 m/s gives 16, 22 m/s
                    // gives 15 and 30 m/s gives 13.
                    Float zoomLevel = 17.0f;
                    if (lastLocation.getSpeed() >= 14) {
                        zoomLevel = 16.0f;
                    }
                    if (lastLocation.getSpeed() >= 20) {
                        zoomLevel = 15.0f;
                    }
                    if (lastLocation.getSpeed() >= 25) {
                        zoomLevel = 13.0f;
                    }

                    moveCameraUpdate(smoothly, CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), zoomLevel)));
                }
            } else {
                moveCameraUpdate(smoothly, getCurrentLocationCameraUpdate());
            }
        }
    }

    /**
     * A null update is ignored; map must already be set, as it is not checked here.
     */
    public void moveCameraUpdate(boolean smoothly, CameraUpdate cu) {
        if (cu != null) {
            if (smoothly) {
                map.animateCamera(cu);
            } else {
                map.moveCamera(cu);
            }
        }
    }

    /**
     * Applies the padding and fits the bounds 100 ms later once the map exists; while map is null
     * it checks again every second.
     */
    protected void setMapPosition(final boolean latestStepActive, final int bottomPadding, final int topPadding, final boolean smoothly, final String tripStickyNoteStatus) {
        Handler h = new Handler();
        if (map != null) {
            h.postDelayed(() -> applyMapPosition(latestStepActive, bottomPadding, topPadding, smoothly, tripStickyNoteStatus), 100);
        } else {
            Timber.tag("psngr.map").e("ERROR MapActivity.setMapPosition map is null. Retry in 1 sec.");
            h.postDelayed(() -> retrySetMapPosition(latestStepActive, bottomPadding, topPadding, smoothly, tripStickyNoteStatus), 1000);
        }
    }

    /**
     * When the latest step is active the caller's top padding gets 20 dp added and bottom padding
     * is kept, and open info windows are closed; otherwise only the 20 dp top padding applies.
     * Each call starts a fresh bounds builder.
     */
    private void applyMapPosition(boolean latestStepActive, int bottomPadding, int topPadding, boolean smoothly, String tripStickyNoteStatus) {
        Integer top = (int) (AppState.density * 20);
        if (latestStepActive) {
            map.setPadding(0, topPadding + top, 0, bottomPadding);
            for (Marker marker : (Set<Marker>) markerIds.keySet()) {
                marker.hideInfoWindow();
            }
        } else {
            map.setPadding(0, top, 0, 0);
        }

        fitBounds(smoothly, tripStickyNoteStatus, new LatLngBounds.Builder());
    }

    /**
     * Frames every marker, every bounds point and lastMarker when there is at least one marker or
     * more than one bounds point. Otherwise it zooms out to level 8 and, for the user's own trip,
     * animates to the current location instead, since a new camera animation replaces the running
     * one. On failure it retries after 500 ms with the same builder, which keeps any points it had
     * already included.
     */
    private void fitBounds(boolean smoothly, String tripStickyNoteStatus, LatLngBounds.Builder builder) {
        Realm realm = RealmManager.getThreadRealm();
        try {
            if (!markerIds.isEmpty() || boundsPoints.size() > 1) {
                for (final Marker marker : (Set<Marker>) markerIds.keySet()) {
                    builder.include(marker.getPosition());
                }

                for (LatLng point : (ArrayList<LatLng>) boundsPoints) {
                    builder.include(point);
                }

                if (lastMarker != null) builder.include(lastMarker.getPosition());

                final LatLngBounds bounds = builder.build();
                boundsFitted = false;
                // Uses the full screen size as the map size with 60 dp padding, so the update does
                // not depend on the map view being laid out.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, (int) AppState.screenWidth, (int) AppState.screenHeight, (int) (AppState.density * 60));

                if (smoothly) {
                    map.animateCamera(cu);
                } else {
                    map.moveCamera(cu);
                }
            } else {
                map.animateCamera(CameraUpdateFactory.zoomTo(8f), 1000, null);
                if (getTrip(realm) != null && getTrip(realm).isOwn(this) && map != null) {
                    // so lets handle a trip that had no route data.
                    CameraUpdate cu = getCurrentLocationCameraUpdate();
                    if (cu != null) {
                        map.animateCamera(cu);
                        return;
                    }
                }
            }
        } catch (Exception ex) {
            Timber.tag("psngr.map").d(ex,"ERROR MapActivity.getBoundsOfTrip");
            Handler h = new Handler();
            h.postDelayed(() -> retryFitBounds(smoothly, tripStickyNoteStatus, builder), 500);
        }
    }

    /**
     * Returns null when the location service is not available or has no last location; otherwise a
     * camera position at that fix with zoom 14.
     */
    private CameraUpdate getCurrentLocationCameraUpdate() {
        CameraUpdate cu = null;
        if (PSLocationService.tryStartService().isEmpty()) return null;
        Location location = PSLocationService.tryStartService().get().getLastLocation();
        if (location != null) {
            cu = CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 14f));
        }
        return cu;
    }

    private void retryFitBounds(boolean smoothly, String tripStickyNoteStatus, LatLngBounds.Builder builder) {
        fitBounds(smoothly, tripStickyNoteStatus, builder);
    }

    private void retrySetMapPosition(final boolean latestStepActive, final int bottomPadding, final int topPadding, final boolean smoothly, final String tripStickyNoteStatus) {
        setMapPosition(latestStepActive, bottomPadding, topPadding, smoothly, tripStickyNoteStatus);
    }

    /**
     * Used by drawCurrentStepRoute's error path to frame the points it had collected with the
     * current bottom padding.
     */
    private void fitPoints(ArrayList list) {
        moveCameraToBounds(bottomPadding, list);
    }

    private void retrySetMyLocation(final String tripStickyNoteStatus) {
        updateDestinationMarker(tripStickyNoteStatus);
    }

    private void retryProgressRoute() {
        createProgressRouteOnMap();
    }

    /**
     * For the user's own trip the my-location layer follows whether the trip is active. For anyone
     * else's trip the layer is turned off and a flat, centred marker is placed at the last point
     * of the planned route unless the status contains "completed". The thread's Realm is closed
     * through RealmManager on every exit, including after a caught exception.
     */
    public void updateDestinationMarker(String tripStickyNoteStatus) {
        try {
            Realm realm = RealmManager.getThreadRealm();
            Owner_data owner = null;
            boolean active = false;
            PSTrip trip = getTrip(realm);
            if (trip != null) {
                owner = trip.getOwner();
                active = trip.isActive();
            }
            // Integer.parseInt throws for a stored user id that is not a number; the catch below
            // logs it and nothing is changed on the map.
            if (owner != null && owner.getId() == Integer.parseInt(PSApplicationClass.getInstance().preferencesManager.getUserId(MapBaseActivity.this))) {
                if (map != null) {
                    enableMyLocation(active);
                }
            } else {
                if (map != null) {
                    enableMyLocation(false);

                    // The old planned marker is removed first so repeated calls leave at most one
                    // on the map.
                    if (plannedMarker != null) plannedMarker.remove();

                    ArrayList points = new ArrayList();

                    if (trip != null && trip.getPlanned_route() != null && trip.getPlanned_route().getPolyline() != null) {
                        points = new ArrayList(PolyUtil.decode(trip.getPlanned_route().getPolyline().getPoints()));
                    }
                    int plannedSize = points.size();
                    // A planned route needs at least two points before its end is marked.
                    if (plannedSize > 1 && !tripStickyNoteStatus.contains("completed")) {
                        plannedMarker = map.addMarker(new MarkerOptions().position((LatLng) points.get(plannedSize - 1)).anchor(0.5f, 0.5f).flat(true).icon(BitmapDescriptorFactory.fromResource(2131231319)));
                    }
                } else {
                    // Only the non-owner branch waits for the map; it tries again every second
                    // until the map exists.
                    Timber.tag("psngr.map").e("ERROR MapActivity.setMyLocationEnabled map is null. Retry in 1 sec");
                    Handler h = new Handler();
                    h.postDelayed(() -> retrySetMyLocation(tripStickyNoteStatus), 1000);
                }
            }
        } catch (Exception ex) {
            Timber.tag("psngr.map").d(ex,"ERROR MapActivity.setMyLocationEnabled");
        } finally {
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * Replaces the map contents with the given trip steps, ordered by departure time, each with
     * its own step marker, and adds an end marker. The callback receives "" on success and "error"
     * on any exception; an empty or null list draws nothing and leaves the callback uncalled. The
     * camera is positioned only when smoothly is true.
     */
    public void createRouteOnMap(RealmList steps, Boolean smoothly, String timelineStatus, Integer topPadding, StringSelectionListener callback) {
        if (map != null) {
            map.clear();
        }
        markerIds.clear();
        boundsPoints.clear();
        lastMarker = null;

        for (Polyline polyline : (ArrayList<Polyline>) polylines) {
            polyline.remove();
        }
        polylines.clear();

        ArrayList polylineOptionsList = new ArrayList();

        try {
            if (steps != null && !steps.isEmpty()) {
                ArrayList stepsArray = new ArrayList(steps);
                // Sorting by departure time puts a step leaving at 900 before one leaving at 1200;
                // a step without a departure stop makes the sort throw, which ends in the "error"
                // callback.
                stepsArray.sort((Comparator<TripStep>) (o1, o2) -> Integer.compare(o1.getDeparture_stop().getDeparture_time(), o2.getDeparture_stop().getDeparture_time()));

                for (int i = 0; i < stepsArray.size(); i++) {
                    ArrayList points = new ArrayList(PolyUtil.decode(((TripStep) stepsArray.get(i)).getPolyline().getPoints()));
                    for (LatLng point : (ArrayList<LatLng>) points) {
                        boundsPoints.add(new LatLng(point.latitude, point.longitude));
                    }

                    PolylineOptions pathOnMapOptions = new PolylineOptions();
                    PolylineOptions innerPathMapOptions = new PolylineOptions();

                    pathOnMapOptions.addAll(points);
                    innerPathMapOptions.addAll(points);

                    pathOnMapOptions.width(8 * AppState.density);
                    innerPathMapOptions.width(3 * AppState.density);

                    TravelMode tMode = ((TripStep) stepsArray.get(i)).travelMode();
                    pathOnMapOptions.color(tMode.getPressedColor(this));
                    innerPathMapOptions.color(tMode.getColor(this));

                    polylineOptionsList.add(pathOnMapOptions);
                    polylineOptionsList.add(innerPathMapOptions);
                    addTripStepMarker(stepsArray, i, points);
                }

                for (PolylineOptions options : (ArrayList<PolylineOptions>) polylineOptionsList) {
                    Polyline polyline = map.addPolyline(options);
                    polylines.add(polyline);
                }

                // The end marker defaults to the "end location" and "current location" strings.
                // The arrival stop of the last step is preferred, using its place name and address
                // when there is a place, then the trip destination, then the service's last known
                // location.
                LatLng latLng = null;
                TripStep lastStep = ((TripStep) stepsArray.get(stepsArray.size() - 1));
                String title = getString(R.string.end_location);
                String snippet = getString(R.string.location_current);

                if (lastStep.getArrival_stop() != null) {
                    latLng = new LatLng(lastStep.getArrival_stop().getLocation().getLat(), lastStep.getArrival_stop().getLocation().getLng());
                    Destination destination = lastStep.getArrival_stop().getPlace();
                    if (destination != null) {
                        title = destination.getName();
                        snippet = destination.getAddress();
                    }
                } else {
                    PSTrip trip = getTrip(RealmManager.getThreadRealm());
                    if (trip != null && trip.getDestination() != null) {
                        latLng = new LatLng(trip.getDestination().getLocation().getLat(), trip.getDestination().getLocation().getLng());
                        title = trip.getDestination().getName();
                        snippet = trip.getDestination().getAddress();
                    } else if (PSLocationService.tryStartService().isPresent()) {
                        Location location = PSLocationService.tryStartService().get().getLastLocation();
                        latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    }
                }

                if (latLng != null) {
                    MarkerOptions marker = new MarkerOptions();

                    marker.icon(BitmapDescriptorFactory.fromResource(2131231427));
                    markerIds.put(map.addMarker(marker.position(latLng).title(title).snippet(snippet)), lastStep.getId());
                }

                // The caller's topPadding is passed as the bottom padding and cameraPadding as the
                // top padding, and the camera jumps rather than animates.
                if (smoothly) {
                    setMapPosition(true, topPadding, cameraPadding, false, timelineStatus);
                }

                if (callback != null) {
                    callback.onStringSelected("");
                }
            }
        } catch (Exception ex) {
            Timber.tag("psngr.map").d(ex, "ERROR MapActivity.createRouteOnMap");
            if (callback != null) callback.onStringSelected("error");
        }
    }

    /**
     * Draws merged route steps for a planned trip: PassengerUtils.mergeSteps combines the given
     * steps, each merged step gets an outer line in its mode's pressed colour and a white inner
     * line, and addStepMarkers labels the first one with the start-location string and
     * stepProportions. The end marker sits at the trip destination, or at the last step's end
     * location with stepTitles as its snippet. Unlike createRouteOnMap, markerIds and boundsPoints
     * are not cleared here.
     */
    public void createRouteOnMapWithSteps(RealmList allSteps, String stepProportions, String stepTitles, Boolean smoothly, String timelineStatus, Integer topPadding, StringSelectionListener callback) {
        if (map != null) {
            map.clear();
        }

        for (Polyline polyline : (ArrayList<Polyline>) polylines) {
            polyline.remove();
        }
        polylines.clear();

        ArrayList polylineOptionsList = new ArrayList();

        if (allSteps != null && !allSteps.isEmpty()) {
            Realm realm = RealmManager.getThreadRealm();
            RealmList steps = PassengerUtils.mergeSteps(realm, allSteps);
            PSTrip trip = getTrip(realm);
            try {
                MarkerOptions marker = new MarkerOptions();
                for (int i = 0; i < steps.size(); i++) {
                    Step step = (Step) steps.get(i);
                    ArrayList points = new ArrayList(PolyUtil.decode(step.getPolyline().getPoints()));
                    for (LatLng point : (ArrayList<LatLng>) points) {
                        boundsPoints.add(new LatLng(point.latitude, point.longitude));
                    }

                    PolylineOptions options = new PolylineOptions();
                    PolylineOptions inner = new PolylineOptions();

                    options.addAll(points);
                    inner.addAll(points);

                    options.width(8 * AppState.density);
                    inner.width(3 * AppState.density);

                    TravelMode tMode = step.travelMode();
                    options.color(tMode.getPressedColor(this));
                    inner.color(getColor(R.color.white));

                    polylineOptionsList.add(options);
                    polylineOptionsList.add(inner);
                    addStepMarkers(steps, i, points, getString(R.string.trip_steps_startlocation), stepProportions);
                }

                for (PolylineOptions options : (ArrayList<PolylineOptions>) polylineOptionsList) {
                    Polyline polyline = map.addPolyline(options);
                    polylines.add(polyline);
                }

                LatLng latLng = null;
                if (trip != null && trip.getDestination() != null) {
                    latLng = new LatLng(trip.getDestination().getLocation().getLat(), trip.getDestination().getLocation().getLng());
                } else {
                    Step lastStep = (Step) steps.get(steps.size() - 1);
                    latLng = new LatLng(lastStep.getEnd_location().getLat(), lastStep.getEnd_location().getLng());
                }

                marker.icon(BitmapDescriptorFactory.fromResource(2131231427));
                Integer lastStepId = getLastStepId();
                if (trip != null && trip.getDestination() != null) {
                    markerIds.put(map.addMarker(marker.position(latLng).title(trip.getDestination().getName()).snippet(trip.getDestination().getAddress())), lastStepId);
                } else {
                    markerIds.put(map.addMarker(marker.position(latLng).title(getString(R.string.end_location)).snippet(stepTitles)), lastStepId);
                }

                if (smoothly) {
                    setMapPosition(true, topPadding, cameraPadding, false, timelineStatus);
                }

                if (callback != null) {
                    callback.onStringSelected("");
                }
            } catch (Exception ex) {
                Timber.tag("psngr.map").d(ex, "ERROR MapActivity.createRouteOnMap");
                if (callback != null) callback.onStringSelected("error");
            }
        }
    }

    /**
     * Adds the marker for step i at its first point, so points must not be empty. Step 0 gets the
     * start icon and the given title and snippet. A later step with a transit departure stop is
     * titled with that stop and its line headsign; a later step after a transit step is titled
     * with that step's arrival stop; any other later step gets no marker. Every marker maps to id
     * 0.
     */
    private void addStepMarkers(RealmList steps, int i, ArrayList points, String startLocation, String snippetStartLocation) {
        MarkerOptions marker = new MarkerOptions();
        Integer stepId = 0;
        LatLng latLng = (LatLng) points.get(0);

        if (i == 0) {
            marker.icon(BitmapDescriptorFactory.fromResource(2131231428));
            markerIds.put(map.addMarker(marker.position(latLng).title(startLocation).snippet(snippetStartLocation)), stepId);
        } else {
            marker.icon(BitmapDescriptorFactory.fromResource(((Step) steps.get(i)).travelMode().getMapMarkerResId()));
            if (((Step) steps.get(i)).getTransit_details() != null && ((Step) steps.get(i)).getTransit_details().getDeparture_stop() != null) {
                String title = ((Step) steps.get(i)).getTransit_details().getDeparture_stop().getName();
                String snippet = ((Step) steps.get(i)).getTransitLineHeadsign();
                markerIds.put(map.addMarker(marker.position(latLng).title(title).snippet(snippet)), stepId);
            } else {
                if (((Step) steps.get(i - 1)).getTransit_details() != null && ((Step) steps.get(i - 1)).getTransit_details().getArrival_stop() != null) {
                    String title = ((Step) steps.get(i - 1)).getTransit_details().getArrival_stop().getName();
                    String snippet = null;
                    markerIds.put(map.addMarker(marker.position(latLng).title(title).snippet(snippet)), stepId);
                }
            }
        }
    }

    /**
     * Requests the map only while none is stored; with a map already present the callback is told
     * "" immediately. If setting up throws, the activity shows the exception message, finishes,
     * and opens PSNewJourneyActivity with the current trip id, user id and mode so the journey can
     * be reopened.
     */
    public void setUpMapIfNeeded(final StringSelectionListener callback) {
        try {
            // Do a null check to confirm that we have not already instantiated the map.
            if (map == null) {
                mapFragment.getMapAsync(googleMap -> {
                    setUpMap(callback, googleMap);

                });
            } else {
                callback.onStringSelected("");
            }
        } catch (Exception ex) {
            Timber.tag("psngr.map").d(ex,"ERROR MapActivity.setUpMapIfNeeded");

            Toast.makeText(MapBaseActivity.this, "PSMAPBASE" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
            Intent mapActivity = new Intent(this, PSNewJourneyActivity.class);
            mapActivity.putExtra("id", tripId);
            mapActivity.putExtra("userid", userId);
            mapActivity.putExtra("mode", tripMode);
            startActivity(mapActivity);
        }
    }

    /**
     * Always records the requested state for the permission callback. Passing false turns the
     * layer off.
     */
    public void enableMyLocation(boolean trackingActive) {
        myLocationEnabled = trackingActive;
        if (trackingActive) {
            // Without location permission the layer is left as it is; the stored state lets the
            // permission callback apply it once access is granted.
            if (PSLocationService.hasLocationPermissions()) {
                try {
                    // Enabling the layer throws a SecurityException when the permission is missing
                    // at this point; it is only logged.
                    map.setMyLocationEnabled(trackingActive);
                } catch (Exception e) {
                    Timber.tag("psngr.map").d(e, "ERROR MapActivity.setMyLocationEnabled");
                }
            }
        } else if (map != null) {
            map.setMyLocationEnabled(false);
        }
    }

    /**
     * Stores the map and applies the UI settings, style and info window adapter.
     */
    private void setUpMap(final StringSelectionListener callback, GoogleMap map) {
        this.map = map;
        Realm realm = RealmManager.getThreadRealm();
        Owner_data owner = null;
        boolean active = false;
        PSTrip trip = getTrip(realm);

        if (trip != null) {
            owner = trip.getOwner();
            active = trip.isActive();
        }
        // The my-location layer is set up only when the trip's owner is the signed-in user,
        // reusing the trip's active state.
        if (owner != null && owner.getId() == Integer.parseInt(PSApplicationClass.getInstance().preferencesManager.getUserId(MapBaseActivity.this))) {
            enableMyLocation(active);
        }
        RealmManager.closeForCurrentThread();

        this.map.getUiSettings().setMyLocationButtonEnabled(false);
        this.map.getUiSettings().setCompassEnabled(true);
        this.map.getUiSettings().setZoomControlsEnabled(false);
        this.map.getUiSettings().setMapToolbarEnabled(false);

        // The raw style resource is applied only in dark mode; the default map style is used
        // otherwise.
        if (ThemeUtils.isDarkMode(this)) {
            this.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style));
        }

        this.map.setInfoWindowAdapter(new PopupInfoWindowAdapter(MapBaseActivity.this.getLayoutInflater()));

        // Notified only after the map and its settings are in place, so the caller can start
        // drawing.
        if (callback != null) {
            callback.onStringSelected("");
        }
    }

    /**
     * Draws the current step from its recorded track. A local list with the same name as the field
     * collects the end point of the previous step, the end of the second-last step's route and,
     * for the owner, the latest step's filtered locations (for others in "active" mode, that
     * step's polyline); it is then copied into the field and drawn in the last step's mode. The
     * activity route is queued with white inner lines, and the camera refits once the track grows
     * past its last size.
     */
    private void drawCurrentStepRoute(ArrayList<? extends TripStep> steps, MarkerOptions marker) {
        ArrayList boundsPoints = new ArrayList();
        try {
            int stepsCount = steps.size();
            if (steps != null && !steps.isEmpty()) {
                TripStep lastStep;
                TravelMode stepMode;
                LatLng lastLatLng = null;
                if (stepsCount > 1) {
                    // With several steps the marker goes at the end of the previous step, using
                    // the last step's icon; with one step it goes at that step's departure stop.
                    lastStep = steps.get(stepsCount - 2);
                    stepMode = steps.get(stepsCount - 1).travelMode();

                    ArrayList<LatLng> points = new ArrayList();
                    if (lastStep.getRoute() != null) {
                        // The end point comes from the polyline of the previous step's last route
                        // step, or from its own polyline when it has no route or an empty one.
                        ArrayList<Step> routeSteps = new ArrayList<>(lastStep.getRoute().getSteps());
                        if (!routeSteps.isEmpty()) {
                            points = new ArrayList<>(PolyUtil.decode(routeSteps.get(routeSteps.size() - 1).getPolyline().getPoints()));
                        } else {
                            points = new ArrayList<>(PolyUtil.decode(lastStep.getPolyline().getPoints()));
                        }
                    } else {
                        points = new ArrayList<>(PolyUtil.decode(lastStep.getPolyline().getPoints()));
                    }

                    if (!points.isEmpty()) {
                        lastLatLng = points.get(points.size() - 1);
                    }
                } else {
                    lastStep = steps.get(0);
                    stepMode = lastStep.travelMode();

                    lastLatLng = lastStep.getDeparture_stop().getLocation().latLng();
                }
                marker.icon(BitmapDescriptorFactory.fromResource(stepMode.getMapMarkerResId()));
                if (lastLatLng != null) {
                    if (lastStep.getArrival_stop() != null && lastStep.getArrival_stop().getPlace() != null) {
                        lastMarker = map.addMarker(marker.position(lastLatLng).title(lastStep.getArrival_stop().getPlace().getName()).snippet(null));
                    } else if (lastStep.getDeparture_stop() != null && lastStep.getDeparture_stop().getPlace() != null) {
                        lastMarker = map.addMarker(marker.position(lastLatLng).title(lastStep.getDeparture_stop().getPlace().getName()).snippet(null));
                    } else {
                        lastMarker = map.addMarker(marker.position(lastLatLng).title(null).snippet(null));
                    }

                    Integer lastStepId = getLastStepId();
                    markerIds.put(lastMarker, lastStepId);

                    // Inserted at the front so the drawn track starts at the marker.
                    boundsPoints.add(0, lastLatLng);
                }
            }

            if (steps != null && stepsCount > 1) {
                TripStep secondLastStep = steps.get(stepsCount - 2);
                if (secondLastStep.getRoute() != null && secondLastStep.getRoute().getSteps() != null && secondLastStep.getRoute().getSteps().size() > 0) {
                    ArrayList<Step> routeSteps = new ArrayList<>(secondLastStep.getRoute().getSteps());
                    ArrayList<LatLng> points = new ArrayList<>(PolyUtil.decode(routeSteps.get(routeSteps.size() - 1).getPolyline().getPoints()));
                    boundsPoints.add(points.get(points.size() - 1));
                }
            }

            Realm realm = RealmManager.getThreadRealm();
            PSTrip trip = getTrip(realm);
            if (trip != null) {
                TripStep latestActiveStep = trip.lastStep();
                // Integer.parseInt throws when userId is null or not numeric; the catch below then
                // schedules fitPoints with whatever was collected.
                if (trip.getOwner() != null && trip.getOwner().getId() == Integer.parseInt(userId) && latestActiveStep != null) {
                    for (RealmLocation location : latestActiveStep.getFilteredLocations()) {
                        boundsPoints.add(new LatLng(location.getLocation().getLat(), location.getLocation().getLng()));
                    }
                } else if (latestActiveStep != null && tripMode != null && tripMode.contentEquals("active") && latestActiveStep.getPolyline() != null) {
                    boundsPoints.addAll(PolyUtil.decode(latestActiveStep.getPolyline().getPoints()));
                }
            }

            for (LatLng point : (ArrayList<LatLng>) boundsPoints) {
                this.boundsPoints.add(new LatLng(point.latitude, point.longitude));
            }

            PolylineOptions pathOnMapOptions = new PolylineOptions();
            PolylineOptions innerPathMapOptions = new PolylineOptions();

            pathOnMapOptions.addAll(boundsPoints);
            innerPathMapOptions.addAll(boundsPoints);

            pathOnMapOptions.width(8 * AppState.density);
            innerPathMapOptions.width(3 * AppState.density);

            // The track is coloured by the last step's travel mode.
            TravelMode tMode = steps.get(steps.size() - 1).travelMode();
            pathOnMapOptions.color(tMode.getPressedColor(this));
            innerPathMapOptions.color(tMode.getColor(this));

            // The activity route is queued before the track, each of its steps in its mode's
            // pressed colour with a white inner line; these options stay in the queue until a
            // caller adds them to the map.
            if (route != null) {
                for (int i = 0; i < route.getSteps().size(); i++) {
                    PolylineOptions stepPathOptions = new PolylineOptions();
                    PolylineOptions stepInnerPathOptions = new PolylineOptions();

                    stepPathOptions.addAll(PolyUtil.decode(route.getSteps().get(i).getPolyline().getPoints()));
                    stepInnerPathOptions.addAll(PolyUtil.decode(route.getSteps().get(i).getPolyline().getPoints()));

                    stepPathOptions.width(8 * AppState.density);
                    stepInnerPathOptions.width(3 * AppState.density);

                    stepPathOptions.color(route.getSteps().get(i).travelMode().getPressedColor(this));
                    stepInnerPathOptions.color(getColor(R.color.white));

                    polylineOptionsList.add(stepPathOptions);
                    polylineOptionsList.add(stepInnerPathOptions);
                }
            }

            polylineOptionsList.add(pathOnMapOptions);
            polylineOptionsList.add(innerPathMapOptions);

            // refit the camera only when more than two points are drawn and the track has grown
            boolean itFits = boundsPoints.size() > 2;
            if (itFits && (lastPointCount == 0 || lastPointCount < boundsPoints.size())) {
                lastPointCount = boundsPoints.size();
                moveCameraToBounds(bottomPadding, boundsPoints);
            }
        } catch (Exception ex) {
            Timber.tag("psngr.map").d(ex, "ERROR drawing last roaming step");
            // Copied so the delayed fit two seconds later uses the points collected before the
            // failure.
            ArrayList pointsList = new ArrayList(boundsPoints);
            Handler h = new Handler();
            h.postDelayed(() -> fitPoints(pointsList), 2000);
        }
    }

    /**
     * Asks the location service to show its settings dialog from this activity.
     */
    private void attachToLocationService(PSLocationService locationService) {
        locationService.showLocationSettingsDialog(this);
    }

    /**
     * Adds a new map fragment to R.id.mapContainer and requests the map. The commit is
     * asynchronous, and the map arrives later through setUpMap, which then calls the callback. The
     * given padding and waypoints replace the fields before the request.
     */
    public void initMap(int bottomPadding, ArrayList waypoints, StringSelectionListener callback) {
        try {
            mapFragment = SupportMapFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.mapContainer, mapFragment, "map");
            transaction.commit();

            this.waypoints = waypoints;
            this.bottomPadding = bottomPadding;
            setUpMapIfNeeded(callback);
        } catch (Exception ex) {
            Timber.tag("psngr.map").d(ex, "ERROR MapActivity.initMap");
        }
    }

    /**
     * Redraws a whole trip: each step shows its planned route or its recorded polyline with a step
     * marker, the last step is extended to the destination, and for an "active" status the
     * upcoming route of the last step is drawn as well. The destination marker gets the id from
     * getLastStepId. The callback receives "" on success and "error" on a caught exception; with
     * no steps nothing is drawn and the callback is not called. The tripId argument is not read;
     * the trip comes from getTrip.
     */
    public void drawTripRoute(String tripId, String tripStickyStatus, StringSelectionListener callback) {
        final PSTrip trip = getTrip(RealmManager.getThreadRealm());
        if (trip == null) {
            Timber.tag("psngr.map").e("ERROR createRouteOnMap no trip with ID %s",  this.tripId);
        }
        if (map != null) {
            map.clear();
        }
        markerIds.clear();
        boundsPoints.clear();
        lastMarker = null;
        if (polylines != null) {
            for (Polyline polyline : (ArrayList<Polyline>) polylines) {
                polyline.remove();
            }
            polylines.clear();
        }

        ArrayList allSteps = new ArrayList(trip.getSteps());

        Destination destination = getDestination(trip);
        if (!allSteps.isEmpty()) {
            ArrayList polylineOptionsList = new ArrayList();

            try {
                MarkerOptions marker = new MarkerOptions();
                for (int i = 0; i < allSteps.size(); i++) {
                    // A planned path joins the polylines of all route steps in order; other steps
                    // use their recorded polyline when it has points.
                    boolean shouldDrawPlannedPath = PSTrip.shouldDisplayPlannedPathOnMap((TripStep) allSteps.get(i));
                    ArrayList points = new ArrayList();
                    if (shouldDrawPlannedPath) {
                        RealmList routeSteps = ((TripStep) allSteps.get(i)).getRoute().getSteps();
                        if (!routeSteps.isEmpty()) {
                            points = new ArrayList(PolyUtil.decode(((Step) routeSteps.get(0)).getPolyline().getPoints()));
                            if (routeSteps.size() > 1) {
                                for (int si = 1; si < routeSteps.size(); si++) {
                                    Step step = (Step) routeSteps.get(si);
                                    points.addAll(PolyUtil.decode(step.getPolyline().getPoints()));
                                }
                            }
                        }
                        // A planned path that decodes to a single point falls back to the recorded
                        // polyline, since one point cannot form a line.
                        if (points.size() == 1 && ((TripStep) allSteps.get(i)).getPolyline() != null && ((TripStep) allSteps.get(i)).getPolyline().getPoints() != null) {
                            points = new ArrayList(PolyUtil.decode(((TripStep) allSteps.get(i)).getPolyline().getPoints()));
                        }
                    } else {
                        if (((TripStep) allSteps.get(i)).getPolyline() != null && ((TripStep) allSteps.get(i)).getPolyline().getPoints() != null) {
                            points = new ArrayList(PolyUtil.decode(((TripStep) allSteps.get(i)).getPolyline().getPoints()));
                        }
                    }

                    // Steps with no points get neither lines nor a marker.
                    if (points.isEmpty()) continue;
                    for (LatLng point : (ArrayList<LatLng>) points) {
                        boundsPoints.add(new LatLng(point.latitude, point.longitude));
                    }

                    // The destination is appended after the bounds points were copied, so it joins
                    // the drawn line while framing relies on the destination marker in markerIds.
                    if (i == allSteps.size() - 1 && destination != null) {
                        points.add(new LatLng(destination.getLocation().getLat(), destination.getLocation().getLng()));
                    }

                    PolylineOptions options = new PolylineOptions();
                    PolylineOptions inner = new PolylineOptions();

                    options.addAll(points);
                    inner.addAll(points);

                    options.width(8 * AppState.density);
                    inner.width(3 * AppState.density);

                    inner.color(((TripStep) allSteps.get(i)).travelMode().getColor(this));
                    options.color(((TripStep) allSteps.get(i)).travelMode().getPressedColor(this));

                    polylineOptionsList.add(options);
                    polylineOptionsList.add(inner);

                    addTripStepMarker(allSteps, i, points);
                }

                // Only the exact status "active" draws the upcoming route; the status must not be
                // null.
                if (tripStickyStatus.contentEquals("active")) {
                    RealmList steps = new RealmList();
                    boolean rawSteps = true;
                    // The last step's route steps are drawn when present; otherwise
                    // drawCurrentStepRoute draws that step from its recorded track.
                    if (((TripStep) allSteps.get(allSteps.size() - 1)).getRoute() != null && ((TripStep) allSteps.get(allSteps.size() - 1)).getRoute().getSteps() != null) {
                        steps = ((TripStep) allSteps.get(allSteps.size() - 1)).getRoute().getSteps();
                        rawSteps = false;
                    }

                    if (!rawSteps) {
                        for (int si2 = 0; si2 < steps.size(); si2++) {
                            ArrayList points = new ArrayList(PolyUtil.decode(((Step) steps.get(si2)).getPolyline().getPoints()));

                            // The activity route is joined onto the final route step, so it is
                            // drawn in that step's colours.
                            if (route != null && si2 == steps.size() - 1) {
                                for (Step step : route.getSteps()) {
                                    points.addAll(PolyUtil.decode(step.getPolyline().getPoints()));
                                }
                            }
                            for (LatLng point : (ArrayList<LatLng>) points) {
                                boundsPoints.add(new LatLng(point.latitude, point.longitude));
                            }

                            PolylineOptions options = new PolylineOptions();
                            PolylineOptions inner = new PolylineOptions();

                            options.addAll(points);
                            inner.addAll(points);

                            options.width(8 * AppState.density);
                            inner.width(3 * AppState.density);

                            TravelMode sTravelMode = ((Step) steps.get(si2)).travelMode();
                            options.color(sTravelMode.getPressedColor(this));
                            inner.color(sTravelMode.getColor(this));

                            polylineOptionsList.add(options);
                            polylineOptionsList.add(inner);

                            addStepMarkers(steps, si2, points, null, null);
                        }
                    } else {
                        drawCurrentStepRoute(allSteps, marker);
                    }
                }

                for (PolylineOptions options : (ArrayList<PolylineOptions>) polylineOptionsList) {
                    Polyline polyline = map.addPolyline(options);
                    polylines.add(polyline);
                }

                if (destination != null) {
                    LatLng latLng = new LatLng(destination.getLocation().getLat(), destination.getLocation().getLng());
                    marker.icon(BitmapDescriptorFactory.fromResource(2131231427));
                    Integer lastStepId = getLastStepId();
                    markerIds.put(map.addMarker(marker.position(latLng).title(destination.getName()).snippet(destination.getAddress())), lastStepId);
                }

                if (callback != null) {
                    callback.onStringSelected("");
                }
            } catch (Exception ex) {
                Timber.tag("psngr.map").d(ex, "ERROR MapActivity.createRouteOnMap");
                if (callback != null) callback.onStringSelected("error");
            }
        }
    }

    /**
     * Returns the id the end marker maps to: -1 for an active trip, otherwise the last step's
     * arrival stop id, then its departure stop id, and 0 when there is no trip or neither stop
     * exists. For example a finished trip whose last step has no arrival stop but departure stop 7
     * returns 7.
     */
    public Integer getLastStepId() {
        PSTrip trip = getTrip(RealmManager.getThreadRealm());
        Integer lastStepId = 0;
        if (trip != null && trip.getSteps() != null) {
            TripStep lastStep = trip.getSteps().get(trip.getSteps().size() - 1);
            if (lastStep.getArrival_stop() != null) {
                lastStepId = lastStep.getArrival_stop().getId();
            } else if (lastStep.getDeparture_stop() != null) {
                lastStepId = lastStep.getDeparture_stop().getId();
            }
            if (trip.isActive()) {
                lastStepId = -1;
            }
        }
        return lastStepId;
    }

    /**
     * Uses the trip's own destination unless destinationId names another one, which is then looked
     * up in the trip's Realm.
     */
    public Destination getDestination(PSTrip trip) {
        if (destinationId == null || trip.getDestination().getId().equals(destinationId)) {
            return trip.getDestination();
        } else {
            return Destination.getDestinationByID(trip.getRealm(), destinationId);
        }
    }

    /**
     * Returns the application's active trip when destinationId or route is set and such a trip
     * exists, without using the given Realm; otherwise looks up tripId in that Realm, and returns
     * null when tripId is null.
     */
    public PSTrip getTrip(Realm realm) {
        if ((destinationId != null || route != null) && PSApplicationClass.getInstance().activeTrip != null) {
            return PSApplicationClass.getInstance().activeTrip;
        }
        return tripId != null ? PSTrip.getTripByID(realm, tripId) : null;
    }
}
