/*
 * Inflates each of the app's layout resources with an AppCompat activity's inflater and collects
 * failures instead of stopping at the first. It then checks that every file in the layout folder
 * was tried and that none failed.
 */
package nl.syvemex.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Every layout of the app inflates, with the app theme, in an activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = activity.getLayoutInflater();
        FrameLayout parent = new FrameLayout(activity);
        List<String> failed = new ArrayList<>();
        int count = 0;
        // Reflection over R.layout gives each layout's field name and its int id, read with
        // getInt(null) since the fields are static.
        for (Field f : R.layout.class.getFields()) {
            // R.layout also lists the libraries' layouts; only the app's own are checked.
            if (!new File("src/main/res/layout/" + f.getName() + ".xml").exists()) continue;
            count++;
            try {
                assertTrue(inflater.inflate(f.getInt(null), parent, false) != null);
            } catch (Exception | Error e) {
                Throwable root = e;
                while (root.getCause() != null) root = root.getCause();
                failed.add(f.getName() + ": " + e + (root != e ? " <- " + root : ""));
            }
        }
        // Fails if any file in the folder had no matching R.layout field, so no layout escapes the
        // check.
        assertEquals(new File("src/main/res/layout").list().length, count);
        assertEquals(String.join("\n", failed), 0, failed.size());
    }
}
