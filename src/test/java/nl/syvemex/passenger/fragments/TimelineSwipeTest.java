package nl.syvemex.passenger.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import java.util.Calendar;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSMergeTripsActivity;
import nl.syvemex.passenger.activities.PSNewJourneyActivity;
import nl.syvemex.passenger.activities.PSVehicleDetailsEdit;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.activities.ScreenTestSupport;
import nl.syvemex.passenger.adapters.CachingFragmentPagerAdapter;
import nl.syvemex.passenger.adapters.stickyheader.DateHeaderItem;
import nl.syvemex.passenger.adapters.stickyheader.DialogInfo;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.TripStep;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.survey.SurveyManager;
import nl.syvemex.passenger.ui.MySwipeLayout;
import nl.syvemex.passenger.utils.PassengerPreferencesManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 9, 11 and 14: the empty timeline lists the setup tasks; the timeline tab lists the server's trips, page two too, swiping a row to the personal band tags it and further aborts it; a day's header with trips to merge opens the merge screen; pulled down, the timeline keeps a trip a business rate prices, and that trip's details open its receipt, a row for each of its two steps (jobs 12, 30). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp") // the stand-in layout stacks every view of the screen above the list
public class TimelineSwipeTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
        java.util.TimeZone.setDefault(null);
    }

    private static void touch(View v, int action, float x) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void pullDown(SwipeRefreshLayout pull, float w) throws Exception {
        for (int i = 0, y = 10; i < 4; i++, y += 300) {
            MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, w / 2, y, 0);
            pull.dispatchTouchEvent(e);
            e.recycle();
        }
        assertTrue(pull.isRefreshing());
        // Robolectric runs the spinner's animation itself and never hands its end to the view, which is where the layout calls onRefresh: the end is handed over here.
        View spinner = pull.getChildAt(1);
        TabTestSupport.await(() -> spinner.getAnimation() == null);
        java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(spinner);
    }

    @Test
    public void swipingATripRowTagsItPersonal() throws Exception {
        ScreenTestSupport.atNoon();
        String uid = TabTestSupport.signIn("timeline@example.com").getString("id");
        // With no trips yet, the timeline lists the setup tasks; the vehicle task opens the vehicle form.
        PSTimelineFragmentsActivity empty = Robolectric.buildActivity(PSTimelineFragmentsActivity.class).setup().get();
        RecyclerView[] tasks = new RecyclerView[1];
        TabTestSupport.await(() -> empty.timelineFragment != null && empty.timelineFragment.getView() != null
                && (tasks[0] = empty.timelineFragment.getView().findViewById(R.id.tasks_list)).isShown() && tasks[0].getChildCount() > 1);
        // The free plan's counter, white while its panel is open, stands on the free button's colour.
        assertEquals(R.id.free_button, ((View) empty.timelineFragment.getView().findViewById(R.id.free_text).getParent()).getId());
        tasks[0].getChildAt(1).findViewById(R.id.issue_container_view).performClick();
        Intent vehicleForm = shadowOf(empty).getNextStartedActivity();
        while (!PSVehicleDetailsEdit.class.getName().equals(vehicleForm.getComponent() == null ? null : vehicleForm.getComponent().getClassName())) vehicleForm = shadowOf(empty).getNextStartedActivity();

        JSONObject place = new JSONObject().put("lat", 52.37).put("lng", 4.89), other = new JSONObject().put("lat", 52.09).put("lng", 5.12);
        String id = TabTestSupport.call("POST", "/trips/completed", new JSONObject().put("travel_mode", "DRIVING")
                .put("origin", new JSONObject().put("location", place)).put("destination", new JSONObject().put("location", other)),
                TabTestSupport.token).getJSONObject("trip").getString("id");
        // Ten later trips fill the first page, so the first trip only comes with page two.
        String later = null, business = null;
        for (int i = 1; i <= 10; i++) {
            business = later;
            if (i == 9) { // the trip priced later drives two steps, with a pit stop between
                long dep = System.currentTimeMillis() / 1000 + i;
                String two = TabTestSupport.call("POST", "/trips/checkin", new JSONObject().put("stop_info", new JSONObject().put("location", place).put("departure_time", dep))
                        .put("next_step", new JSONObject().put("travel_mode", "DRIVING")), TabTestSupport.token).getJSONObject("trip").getString("id");
                TabTestSupport.call("POST", "/trips/" + two + "/pitstops/add",
                        new JSONObject().put("stop_info", new JSONObject().put("location", new JSONObject().put("lat", 52.23).put("lng", 5.0)).put("arrival_time", dep + 900).put("departure_time", dep + 960))
                        .put("next_step", new JSONObject().put("travel_mode", "DRIVING")), TabTestSupport.token);
                later = TabTestSupport.call("POST", "/trips/checkout", new JSONObject().put("stop_info", new JSONObject().put("location", other).put("arrival_time", dep + 1800)),
                        TabTestSupport.token).getJSONObject("trip").getString("id");
                continue;
            }
            later = TabTestSupport.call("POST", "/trips/completed", new JSONObject().put("travel_mode", "DRIVING")
                    .put("origin", new JSONObject().put("location", place).put("departure_time", System.currentTimeMillis() / 1000 + i))
                    .put("destination", new JSONObject().put("location", other)), TabTestSupport.token).getJSONObject("trip").getString("id");
        }
        // Two trips of today elsewhere, the second starting where the first ended, so their day's header offers the merge.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0); day.set(Calendar.MINUTE, 0); day.set(Calendar.SECOND, 0); day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis() / 1000 + 60;
        JSONObject a = new JSONObject().put("lat", 52.50).put("lng", 4.95), b = new JSONObject().put("lat", 52.60).put("lng", 5.00);
        for (int i = 0; i < 2; i++) TabTestSupport.call("POST", "/trips/completed", new JSONObject().put("travel_mode", "DRIVING")
                .put("origin", new JSONObject().put("location", i == 0 ? a : b).put("departure_time", start + i * 3600))
                .put("destination", new JSONObject().put("location", i == 0 ? b : a).put("arrival_time", start + i * 3600 + 900)), TabTestSupport.token);
        // Location was switched off (job 22): the timeline shows its warning, white on the warning's colour.
        PSApplicationClass.getInstance().preferencesManager.setGeofenceErrorVisibility(PSApplicationClass.getInstance(), PassengerPreferencesManager.GeofenceErrorVisibility.VISIBLE);
        PSTimelineFragmentsActivity main = Robolectric.buildActivity(PSTimelineFragmentsActivity.class).setup().get();
        TabTestSupport.await(() -> {
            if (main.timelineFragment == null || main.timelineFragment.tripsAdapter == null) return false;
            main.timelineFragment.timelineRV.scrollToPosition(main.timelineFragment.tripsAdapter.getItemCount() - 1);
            return main.timelineFragment.tripsAdapter.getItems().contains(id);
        });
        RecyclerView list = main.timelineFragment.timelineRV;
        assertFalse(main.timelineFragment.getView().findViewById(R.id.tasks_list).isShown()); // the tasks leave with their container
        int ap = main.timelineFragment.tripsAdapter.getItems().indexOf(main.timelineFragment.tripsAdapter.getItems().stream().filter(i -> i instanceof DialogInfo).findFirst().get());
        list.scrollToPosition(ap);
        TabTestSupport.await(() -> list.findViewHolderForAdapterPosition(ap) != null);
        View alert = list.findViewHolderForAdapterPosition(ap).itemView; // its background spans the warning, behind its title and message
        assertEquals(alert.getHeight(), alert.findViewById(R.id.backgroundView).getHeight());
        // The day's date header row shows its label; tapped, it opens the merge screen for that day.
        TabTestSupport.await(() -> main.timelineFragment.tripsAdapter.getItems().stream().anyMatch(i -> i instanceof DateHeaderItem && ((DateHeaderItem) i).collapsed));
        DateHeaderItem header = (DateHeaderItem) main.timelineFragment.tripsAdapter.getItems().stream()
                .filter(i -> i instanceof DateHeaderItem && ((DateHeaderItem) i).collapsed).findFirst().get();
        int hp = main.timelineFragment.tripsAdapter.getItems().indexOf(header);
        list.scrollToPosition(hp);
        TabTestSupport.await(() -> list.findViewHolderForAdapterPosition(hp) != null);
        View dateRow = list.findViewHolderForAdapterPosition(hp).itemView;
        View dateHeader = dateRow.findViewById(R.id.date_header_container);
        assertTrue(dateHeader.isShown() && dateRow.findViewById(R.id.headerTextView).isShown() && !dateRow.findViewById(R.id.swipeLayout).isShown());
        assertEquals(header.label, ((TextView) dateRow.findViewById(R.id.headerTextView)).getText().toString());
        dateHeader.performClick();
        Intent merge = shadowOf(main).getNextStartedActivity();
        while (!PSMergeTripsActivity.class.getName().equals(merge.getComponent() == null ? null : merge.getComponent().getClassName())) merge = shadowOf(main).getNextStartedActivity();
        assertEquals(header.timestamp.longValue(), merge.getLongExtra("date", 0));

        int position = main.timelineFragment.tripsAdapter.getItems().indexOf(id);
        list.scrollToPosition(position);
        TabTestSupport.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        MySwipeLayout row = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.swipeLayout);
        assertEquals(id, row.getItemID());
        assertTrue(row.isShown()); // the trip row lies in its item container, which a trip's row shows
        float w = row.getWidth();
        touch(row, MotionEvent.ACTION_DOWN, w * 0.8f);
        touch(row, MotionEvent.ACTION_MOVE, w * 0.6f);
        touch(row, MotionEvent.ACTION_MOVE, w * 0.4f);
        touch(row, MotionEvent.ACTION_UP, w * 0.4f);

        String personal = "#" + ExpenseTagUtils.personalTag(main);
        TabTestSupport.await(() -> {
            try {
                return TabTestSupport.call("GET", "/trips/" + id, null, TabTestSupport.token).optString("notes").contains(personal);
            } catch (Exception e) {
                return false;
            }
        });
        TabTestSupport.await(() -> { String n = PSTrip.getTripByID(RealmManager.getThreadRealm(), id).getNotes(); return n != null && n.contains(personal); });
        // The personal tag is one word, so the notes hold just that hashtag, and it is the trip's tag.
        assertEquals("#personal", TabTestSupport.call("GET", "/trips/" + id, null, TabTestSupport.token).getString("notes").trim());
        assertEquals("personal", PSTrip.getTripByID(RealmManager.getThreadRealm(), id).getTags().get(0).getName());

        // Swiped past the personal band, a row asks to delete its trip; confirmed, the trip is aborted and its row leaves.
        String aborted = later;
        int at = main.timelineFragment.tripsAdapter.getItems().indexOf(aborted);
        list.scrollToPosition(at);
        TabTestSupport.await(() -> list.findViewHolderForAdapterPosition(at) != null);
        View abortRow = list.findViewHolderForAdapterPosition(at).itemView;
        MySwipeLayout swipe = abortRow.findViewById(R.id.swipeLayout);
        touch(swipe, MotionEvent.ACTION_DOWN, w * 0.95f);
        touch(swipe, MotionEvent.ACTION_MOVE, w * 0.5f);
        touch(swipe, MotionEvent.ACTION_MOVE, w * 0.05f);
        touch(swipe, MotionEvent.ACTION_UP, w * 0.05f);
        View confirm = abortRow.findViewById(R.id.deleteView);
        TabTestSupport.await(confirm::isShown);
        abortRow.findViewById(R.id.deleteOk).performClick();
        TabTestSupport.await(() -> !main.timelineFragment.tripsAdapter.getItems().contains(aborted));
        assertEquals("aborted", TabTestSupport.call("GET", "/trips/" + aborted, null, TabTestSupport.token).getString("status"));

        // A business rate prices a trip tagged business: pulled down, the timeline keeps that trip, and its details open its receipt.
        TabTestSupport.call("POST", "/users/" + uid + "/mileagerates", new JSONObject().put("name", "Business").put("currency", "EUR").put("unit", "km").put("travel_mode", "DRIVING")
                .put("tag", "business").put("rules", new org.json.JSONArray().put(new JSONObject().put("expression", "0.23*d"))), TabTestSupport.token);
        String priced = business;
        TabTestSupport.call("PATCH", "/trips/" + priced, new JSONObject().put("notes", "#business"), TabTestSupport.token);
        list.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SwipeRefreshLayout pull = main.timelineFragment.mSwipeRefreshLayout;
        // Pulled down while the server can't be reached, the spinner stops; the next pull fetches again.
        nl.syvemex.passenger.utils.ApiRequests.useHost("http://127.0.0.1:9");
        pullDown(pull, w);
        TabTestSupport.await(() -> !pull.isRefreshing());
        nl.syvemex.passenger.utils.ApiRequests.useHost(BackendStandIn.start());
        pullDown(pull, w);
        TabTestSupport.await(() -> !pull.isRefreshing() && main.timelineFragment.tripsAdapter.getItems().contains(priced)
                && PSTrip.getTripByID(RealmManager.getThreadRealm(), priced).getMileage_expenses().getValue() > 0);
        int pp = main.timelineFragment.tripsAdapter.getItems().indexOf(priced);
        list.scrollToPosition(pp);
        TabTestSupport.await(() -> list.findViewHolderForAdapterPosition(pp) != null);
        list.findViewHolderForAdapterPosition(pp).itemView.findViewById(R.id.swipeLayout).performClick();
        PSNewJourneyActivity details = Robolectric.buildActivity(PSNewJourneyActivity.class, ScreenTestSupport.awaitStarted(PSNewJourneyActivity.class)).setup().visible().get();
        ViewPager pager = details.findViewById(R.id.vpPager);
        TextView[] expenses = new TextView[1]; // the trip's expenses, priced
        TabTestSupport.await(() -> pager.getAdapter() != null && ((CachingFragmentPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem()) != null && ((CachingFragmentPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem()).getView() != null
                && (expenses[0] = ((CachingFragmentPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem()).getView().findViewById(R.id.expenses)).getText().toString().matches(".*[1-9].*"));
        expenses[0].performClick();
        TextView total = ShadowDialog.getLatestDialog().findViewById(R.id.total_value);
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && total.getText().toString().matches(".*[1-9].*"));
        // One row per step of the trip, each with its distance and rate; the steps' amounts add up to the trip's total.
        PSTrip pricedTrip = PSTrip.getTripByID(RealmManager.getThreadRealm(), priced);
        LinearLayout rows = ShadowDialog.getLatestDialog().findViewById(R.id.prices_container);
        assertEquals(2, pricedTrip.getSteps().size());
        assertEquals(2, rows.getChildCount());
        float sum = 0;
        for (int i = 0; i < 2; i++) {
            TripStep step = pricedTrip.getSteps().get(i);
            sum += step.getMileage_expenses().getValue();
            assertEquals(new java.text.DecimalFormat("0.0").format(step.getMoving_distance() / 1000.0) + " km", ((TextView) rows.getChildAt(i).findViewById(R.id.distance)).getText().toString());
            assertEquals("€0.23", ((TextView) rows.getChildAt(i).findViewById(R.id.mileage_rate_value)).getText().toString());
        }
        assertEquals(Math.round(pricedTrip.getMileage_expenses().getValue() * 100), Math.round(sum * 100));
    }

    @Test
    public void promotionTheServerNoLongerOffersIsNotOfferedAgain() throws Exception {
        ScreenTestSupport.startBackend();
        ScreenTestSupport.signIn("promo@example.com");
        // An earlier fetch stored an older promotion; the server now offers only a newer one.
        RealmManager.getThreadRealm().executeTransaction(r -> r.createOrUpdateObjectFromJson(nl.syvemex.passenger.survey.Promotion.class, "{\"id\": 1, \"message\": \"Old offer\"}"));
        BackendStandIn.store().addPromotion(2, "New offer");
        String[] result = new String[1];
        SurveyManager.getInstance().fetchPromotions(RuntimeEnvironment.getApplication(), s -> result[0] = s);
        ScreenTestSupport.await(() -> result[0] != null);
        assertEquals("success", result[0]);
        assertEquals("New offer", SurveyManager.getInstance().findPromotion(RealmManager.getThreadRealm()).getMessageText());
    }
}
