package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;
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
        String otherId = ScreenTestSupport.completedTrip(token);
        String tripId = ScreenTestSupport.completedTrip(token); // the same route: one group of two trips

        PSTagsActivity tags = open(tripId);
        assertEquals(tags.getString(R.string.tagsview_toolbar_label_singular), tags.switchAllText.getText().toString()); // "also the other trip of this group"
        tags.tagsEditText.setText("Client visit #acme");
        tags.findViewById(R.id.apply_button).performClick();

        ScreenTestSupport.await(() -> tags.isFinishing());
        JSONObject trip = ScreenTestSupport.call("GET", "/trips/" + tripId, null, token);
        assertEquals("Client visit #acme", trip.getString("notes"));
        assertEquals("acme", trip.getJSONArray("tags").getJSONObject(0).getString("name")); // the note's #acme became the trip's tag
        assertEquals("acme", PSTrip.getTripByID(RealmManager.getThreadRealm(), tripId).getTags().get(0).getName());

        // Typing a tag suggests the user's tags that start with it; with the group switch on, every trip of the group is tagged.
        PSTagsActivity again = open(tripId);
        again.switchAll.setChecked(true);
        again.tagsEditText.setText("#ac");
        ScreenTestSupport.await(() -> again.autoCompleteTags.contains("acme"));
        again.tagsEditText.setText("#client");
        again.findViewById(R.id.apply_button).performClick();
        ScreenTestSupport.await(() -> again.isFinishing());
        assertEquals("client", ScreenTestSupport.call("GET", "/trips/" + otherId, null, token).getJSONArray("tags").getJSONObject(0).getString("name"));
    }

    @Test
    public void userWithoutLanguageGetsDefaultTags() throws Exception {
        ScreenTestSupport.startBackend();
        JSONObject user = ScreenTestSupport.signIn("nolang@example.com");
        String tripId = ScreenTestSupport.completedTrip(user.getString("token"));
        String userId = user.getString("id");
        RealmManager.getThreadRealm().executeTransaction(r -> r.where(PSUser.class).equalTo("id", userId).findFirst().setLanguage(null));
        // With no language set, the charity and medical tags fall back to their English names.
        PSTagsActivity tags = open(tripId);
        assertTrue(tags.tagStates.containsKey("charity"));
        assertTrue(tags.tagStates.containsKey("medical"));
    }

    private static PSTagsActivity open(String tripId) {
        return Robolectric.buildActivity(PSTagsActivity.class, new Intent(RuntimeEnvironment.getApplication(), PSTagsActivity.class)
                .putExtra("id", tripId).putExtra(PSTagsActivity.SHOULD_SET_RESULT_KEY, true)
                .putExtra(PSTagsActivity.TAG_STRING_KEY, "").putExtra(PSTagsActivity.TAG_ORIGINAL_STRING_KEY, "")).setup().get();
    }
}
