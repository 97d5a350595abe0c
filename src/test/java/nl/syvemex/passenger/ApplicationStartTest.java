/*
 * Checks that starting the application leaves its singleton, preferences manager and default Realm
 * configuration in place, and that a Timber call lands in the first log file.
 */
package nl.syvemex.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;
import timber.log.Timber;

/** Job 1, first half: the Application's onCreate sets up preferences, Realm and the log files. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void applicationStartsWithPreferencesRealmAndLogFile() throws Exception {
        PSApplicationClass app = (PSApplicationClass) RuntimeEnvironment.getApplication();

        assertSame(app, PSApplicationClass.getInstance());
        assertNotNull(app.preferencesManager);
        assertEquals(PSApplicationClass.realmConfig, Realm.getDefaultConfiguration());

        // Relies on onCreate having planted a tree that writes psngr_log.txt; the file is read
        // straight after this call.
        Timber.tag("psngr.test").i("start check %d", 42);
        File log = new File(app.getFilesDir(), "psngr_log.txt");
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // Passes the file's text as the failure message, so a failure shows what was written.
        assertTrue(text, text.contains("I/psngr.test: start check 42"));
    }
}
