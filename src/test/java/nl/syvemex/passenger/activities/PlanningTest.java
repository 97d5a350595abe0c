package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 17 (start only): the new-trip button opens planning for a new trip, whose destination field opens the search. */
@RunWith(RobolectricTestRunner.class)
public class PlanningTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void newTripOpensPlanningAndDestinationSearch() throws Exception {
        ScreenTestSupport.startBackend();
        ScreenTestSupport.signIn("plan@example.com");
        PSTimelineFragmentsActivity main = Robolectric.buildActivity(PSTimelineFragmentsActivity.class).setup().get();
        main.findViewById(R.id.new_trip).performClick();
        Intent planningIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(PSPlanningActivity.startTripType, planningIntent.getStringExtra(PSPlanningActivity.typeExtraKey));

        PSPlanningActivity planning = Robolectric.buildActivity(PSPlanningActivity.class, planningIntent).setup().get();
        planning.findViewById(R.id.toLoc).performClick();
        Intent search = shadowOf(planning).getNextStartedActivity();
        assertEquals(PSNewSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(2, search.getIntExtra("fromPlanning", 0));
        Robolectric.buildActivity(PSNewSearchActivity.class, search).setup();
    }
}
