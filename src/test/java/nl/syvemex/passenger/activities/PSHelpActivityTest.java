/*
 * Loads the help screen's FAQ from a local backend seeded with two entries, opening it with the id
 * extra 54, the id of one entry. The test waits until the recycler view has an adapter, then
 * expects both entries listed and the loader hidden.
 */
package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;

/** Job 34: the help screen loads the FAQ from the server, opened at the entry its caller asks for. */
@RunWith(RobolectricTestRunner.class)
public class PSHelpActivityTest {

    @After
    public void stop() { BackendStandIn.stop(); }

    @Test
    public void faqIsLoaded() throws Exception {
        ScreenTestSupport.startBackend();
        // Ids 54 and 31 are set explicitly, and 54 is the one the screen is asked to open at.
        BackendStandIn.store().addFaq(54, "How does auto-classify work?", "It tags trips for you.");
        BackendStandIn.store().addFaq(31, "What are roles?", "Managers approve reports.");
        ScreenTestSupport.signIn("help@example.com");

        PSHelpActivity screen = Robolectric.buildActivity(PSHelpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PSHelpActivity.class).putExtra("id", 54)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The test treats an adapter being set as the sign that the FAQ has loaded.
        ScreenTestSupport.await(() -> list.getAdapter() != null);
        // Both entries are listed, not only the one asked for.
        assertEquals(2, list.getAdapter().getItemCount());
        // The loader must be GONE, not merely INVISIBLE, once loading ends.
        assertEquals(View.GONE, screen.findViewById(R.id.loader_container).getVisibility());
    }
}
