package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.DestinationAdapter;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.core.planning.CheckInPlanner;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.trip.PSTrip;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 17: a new trip is planned to a place found by the search; a driving route opens, a past time logs a completed trip, a route is checked in at the server. */
@RunWith(RobolectricTestRunner.class)
public class PlanningTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
        TimeZone.setDefault(null);
        // The service started here would outlive the test in its static field, as no process ends.
        PSLocationService.instance = null;
    }

    /** Lays out the list and clicks its first row (or the view with id inside it). */
    private static void clickFirstRow(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    /** The next screen planning started, past the notification permission prompt. */
    private static Intent nextScreen(PSPlanningActivity planning) {
        Intent next = shadowOf(planning).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(planning).getNextStartedActivity();
        return next;
    }

    @Test
    public void newTripToSearchedPlaceChecksInARoute() throws Exception {
        ScreenTestSupport.atNoon(); // the logged trip starts an hour ago, on the day the time dialog opens at
        ScreenTestSupport.startBackend();
        JSONObject user = ScreenTestSupport.signIn("plan@example.com");
        BackendStandIn.store().addPlace("Rijksmuseum", "Museumstraat 1, Amsterdam", 52.3600, 4.8852);
        // The device is in central Amsterdam.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.FOREGROUND_SERVICE_LOCATION, android.Manifest.permission.ACTIVITY_RECOGNITION);
        Robolectric.buildService(PSLocationService.class).create().startCommand(0, 1);
        ScreenTestSupport.await(() -> {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(52.3700);
            fix.setLongitude(4.8900);
            fix.setAccuracy(10f);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(fix);
            return PSLocationService.getInstance().isPresent() && PSLocationService.getInstance().get().getLastLocation() != null;
        });

        PSTimelineFragmentsActivity main = Robolectric.buildActivity(PSTimelineFragmentsActivity.class).setup().get();
        main.findViewById(R.id.new_trip).performClick();
        Intent planningIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(PSPlanningActivity.startTripType, planningIntent.getStringExtra(PSPlanningActivity.typeExtraKey));

        ActivityController<PSPlanningActivity> planningScreen = Robolectric.buildActivity(PSPlanningActivity.class, planningIntent).setup();
        PSPlanningActivity planning = planningScreen.get();
        planning.findViewById(R.id.toLoc).performClick();
        Intent searchIntent = shadowOf(planning).getNextStartedActivity();
        assertEquals(PSNewSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        planningScreen.pause().stop();

        // The search finds the place through Places autocomplete; its row hands the place back to planning.
        PSNewSearchActivity search = Robolectric.buildActivity(PSNewSearchActivity.class, searchIntent).setup().get();
        assertTrue(search.findViewById(R.id.add_contact_button).isShown()); // the contacts header offers to add a contact
        search.mSearchView.setText("Rijks");
        ScreenTestSupport.await(() -> search.destinationsRecyclerView.getAdapter().getItemCount() > 0);
        assertTrue(search.destinationsRecyclerView.isShown()); // the results list lies in the search area over the map
        clickFirstRow(search.destinationsRecyclerView, 0);
        ScreenTestSupport.await(search::isFinishing);

        // Back on planning, driving routes come from Directions; the first opens its details though the user has no vehicle.
        planningScreen.restart().start().resume();
        RecyclerView routes = planning.findViewById(R.id.list);
        ScreenTestSupport.await(() -> routes.getAdapter().getItemCount() > 0);
        clickFirstRow(routes, R.id.details_container);
        assertEquals(PSRouteDetailsActivity.class.getName(), nextScreen(planning).getComponent().getClassName());

        // Walking routes come from Directions too; the first one opens its details.
        planning.findViewById(R.id.type_walking).performClick();
        assertEquals(0, routes.getAdapter().getItemCount());
        ScreenTestSupport.await(() -> routes.getAdapter().getItemCount() > 0);
        clickFirstRow(routes, R.id.details_container);
        Intent details = nextScreen(planning);
        assertEquals(PSRouteDetailsActivity.class.getName(), details.getComponent().getClassName());

        // Back on planning, a past time picked in the date dialog logs a completed trip that started then,
        // from the user's home, known from a trip of yesterday (to another place), where the device is.
        String token = user.getString("token");
        ScreenTestSupport.call("POST", "/trips/completed", new JSONObject().put("travel_mode", "WALKING").put("origin", new JSONObject()
                .put("location", new JSONObject().put("lat", 52.3700).put("lng", 4.8900)).put("departure_time", System.currentTimeMillis() / 1000 - 86400))
                .put("destination", new JSONObject().put("location", new JSONObject().put("lat", 52.3650).put("lng", 4.8700))), token);
        planning.findViewById(R.id.departureTimeLinear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker time = (TimePicker) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(2);
        time.setHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) - 1); // an hour ago
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ScreenTestSupport.await(() -> routes.getAdapter().getItemCount() > 0);
        clickFirstRow(routes, R.id.details_container);
        Intent logDetails = nextScreen(planning);
        long departure = logDetails.getLongExtra("completedTripDepartureTime", 0) / 1000;
        Robolectric.buildActivity(PSRouteDetailsActivity.class, logDetails).setup().get().findViewById(R.id.checkin_container).performClick();
        ScreenTestSupport.await(() -> {
            try {
                String trips = ScreenTestSupport.call("GET", "/trips", null, token).toString();
                return departure > 0 && trips.contains("\"status\":\"completed\"") && trips.contains("\"departure_time\":" + departure + ",");
            } catch (Exception e) {
                return false;
            }
        });
        // It ends at the place searched for, whose location came from Places details.
        JSONObject end = null;
        JSONArray stored = ScreenTestSupport.call("GET", "/trips", null, token).getJSONArray("trips");
        for (int i = 0; i < stored.length(); i++) if (stored.getJSONObject(i).getLong("departure_time") == departure) end = stored.getJSONObject(i).getJSONObject("destination").getJSONObject("location");
        assertEquals(52.3600, end.getDouble("lat"), 1e-4);
        assertEquals(4.8852, end.getDouble("lng"), 1e-4);

        // The route opened at the current time is checked in.
        PSRouteDetailsActivity route = Robolectric.buildActivity(PSRouteDetailsActivity.class, details).setup().get();
        route.findViewById(R.id.checkin_container).performClick();
        ScreenTestSupport.await(() -> {
            try {
                String trips = ScreenTestSupport.call("GET", "/trips", null, token).toString();
                return trips.contains("\"status\":\"active\"") && trips.contains("\"end_address\":\"Museumstraat 1, Amsterdam\"");
            } catch (Exception e) {
                return false;
            }
        });
        // The walking route was checked in as a walk (the app names the mode in next_step.vehicle).
        ScreenTestSupport.await(() -> { PSTrip t = PSTrip.getActiveTrip(RealmManager.getThreadRealm()); return t != null && "WALKING".equals(t.getTravel_mode()); });
    }

    @Test
    public void contactBelowADeletedOneIsPicked() throws Exception {
        // Of two contacts in the search screen, the first is deleted from its action sheet; a tap on the one left picks it.
        ScreenTestSupport.startBackend();
        ScreenTestSupport.signIn("contacts@example.com");
        PSNewSearchActivity search = Robolectric.buildActivity(PSNewSearchActivity.class).setup().get();
        ArrayList<Destination> two = new ArrayList<>();
        two.add(new Destination(1, new CoordLocation(4.89, 52.37), "Dam 1, Amsterdam", "Ann (Home)", "Amsterdam", "Netherlands"));
        two.add(new Destination(2, new CoordLocation(4.88, 52.36), "Museumstraat 1, Amsterdam", "Bob (Work)", "Amsterdam", "Netherlands"));
        RecyclerView contacts = search.contactsList;
        contacts.setItemAnimator(null); // the deleted row goes at once
        ((DestinationAdapter) contacts.getAdapter()).addDestinations(two);
        contacts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        contacts.layout(0, 0, 1080, 1920);
        contacts.getChildAt(0).performLongClick();
        search.delete.performClick();
        clickFirstRow(contacts, 0);
        assertEquals("Bob (Work)", search.selectedDestination.getName());
    }

    @Test
    public void openTimePickerClosesWhenScreenIsRebuilt() throws Exception {
        // Dark mode comes on while the departure time dialog is open; the planning screen rebuilds itself and
        // leaves no dialog open whose choice would reach no screen.
        ScreenTestSupport.startBackend();
        ScreenTestSupport.signIn("rebuilt@example.com");
        ActivityController<PSPlanningActivity> planningScreen = Robolectric.buildActivity(PSPlanningActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PSPlanningActivity.class).putExtra(PSPlanningActivity.typeExtraKey, PSPlanningActivity.startTripType)).setup();
        planningScreen.get().findViewById(R.id.departureTimeLinear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A completed trip to log may have started on an earlier day: the dialog's date tab offers yesterday.
        DatePicker date = (DatePicker) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(1);
        assertTrue(date.getMinDate() < System.currentTimeMillis() - 86_400_000L);
        RuntimeEnvironment.setQualifiers("+night");
        planningScreen.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown.isShowing());
    }

    @Test
    public void transitCheckInWithoutARouteStartsATransitTrip() throws Exception {
        // Public transport checked in where the user stands, before any route is picked.
        ScreenTestSupport.startBackend();
        String token = ScreenTestSupport.signIn("transit@example.com").getString("token");
        String[] result = new String[1];
        CheckInPlanner.getInstance(RuntimeEnvironment.getApplication()).checkInAtLocation(52.3700, 4.8900, "transit", null, System.currentTimeMillis(), s -> result[0] = String.valueOf(s));
        ScreenTestSupport.await(() -> result[0] != null);
        String trips = ScreenTestSupport.call("GET", "/trips", null, token).toString();
        assertTrue(trips, trips.contains("\"status\":\"active\"") && trips.contains("\"travel_mode\":\"TRANSIT\""));
    }
}
