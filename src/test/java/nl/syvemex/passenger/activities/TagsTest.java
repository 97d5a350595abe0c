package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.trip.PSTrip;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 15: notes and tags typed for a trip are saved at the server, as trip details open the screen. */
@RunWith(RobolectricTestRunner.class)
public class TagsTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void tagTripNotes() throws Exception {
        ScreenTestSupport.startBackend();
        String token = ScreenTestSupport.signIn("tag@example.com").getString("token");
        String tripId = ScreenTestSupport.completedTrip(token);

        PSTagsActivity tags = Robolectric.buildActivity(PSTagsActivity.class, new Intent(RuntimeEnvironment.getApplication(), PSTagsActivity.class)
                .putExtra("id", tripId).putExtra(PSTagsActivity.SHOULD_SET_RESULT_KEY, true)
                .putExtra(PSTagsActivity.TAG_STRING_KEY, "").putExtra(PSTagsActivity.TAG_ORIGINAL_STRING_KEY, "")).setup().get();
        tags.tagsEditText.setText("Client visit #acme");
        tags.findViewById(R.id.apply_button).performClick();

        ScreenTestSupport.await(() -> tags.isFinishing());
        assertEquals("Client visit #acme", ScreenTestSupport.call("GET", "/trips/" + tripId, null, token).getString("notes"));
    }
}
