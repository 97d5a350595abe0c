/*
 * Drives the app's start the way a person would and saves a picture of each screen along the way.
 * It first creates an account at the backend, then starts the launcher activity with a
 * MAIN/LAUNCHER intent. `follow` idles the main looper and builds whatever activity the previous
 * one asked to start. The test fills in the e-mail sign-in form and then follows up to four
 * further starts. `picture` renders each activity's window at a fixed size into a numbered PNG,
 * and the shared `screens` counter keeps the files in the order they were taken.
 */
package nl.syvemex.passenger.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.fragments.PSEmailFragment;
import nl.syvemex.passenger.model.PSUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the Application and the launcher activity as a person starts them, against the backend stand-in;
 * the person signs in with e-mail and password and the app goes on to its main screen. Each screen the app
 * opens is drawn to target/screens/. Run with: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    /**
     * Incremented before use, so the first picture is "1-PSTimelineFragmentsActivity.png", the
     * second is "2-PSSignInFlowActivity.png", and so on.
     */
    private int screens;

    @After
    public void stopBackend() {
        // Runs after the test even when it fails, so a running backend does not carry into the
        // next test.
        BackendStandIn.stop();
    }

    @Test
    public void launch() throws Exception {
        ScreenTestSupport.startBackend();
        // The account exists before launch, so the later sign-in with the same e-mail and password
        // can succeed; no token is passed because no one is signed in yet.
        ScreenTestSupport.call("POST", "/users/create", new JSONObject().put("email", "ann@example.com").put("password", "secret1"), null);

        Activity launcher = Robolectric.buildActivity(PSTimelineFragmentsActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        picture(launcher);
        // With no stored user, the launcher's first start is expected to be the sign-in flow,
        // hence the cast.
        PSSignInFlowActivity flow = (PSSignInFlowActivity) follow(launcher);
        picture(flow);

        flow.findViewById(R.id.login_email).performClick();
        // Polls until the e-mail form has replaced the previous fragment and bound its field,
        // because the click's fragment change is not applied at once.
        ScreenTestSupport.await(() -> emailForm(flow) != null && emailForm(flow).emailField != null);
        picture(flow);
        emailForm(flow).emailField.setText("ann@example.com");
        emailForm(flow).passwordEditField.setText("secret1");
        // Clicks only after the button has become enabled with both fields filled in.
        ScreenTestSupport.await(() -> emailForm(flow).loginButton.isEnabled());
        emailForm(flow).loginButton.performClick();
        // Sign-in counts as done once a current user is stored in the Realm, not when the click
        // returns.
        ScreenTestSupport.await(() -> PSUser.current(RealmManager.getThreadRealm(), flow) != null);
        picture(flow);

        Activity screen = flow;
        // Follows at most four more starts and stops early at the first screen that starts
        // nothing.
        for (int i = 0; i < 4; i++) {
            Activity next = follow(screen);
            if (next == null) break;
            picture(next);
            screen = next;
        }
    }

    /**
     * Returns null unless the fragment in the container is the e-mail form, so callers can poll
     * until it appears.
     */
    private static PSEmailFragment emailForm(PSSignInFlowActivity flow) {
        androidx.fragment.app.Fragment shown = flow.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return shown instanceof PSEmailFragment ? (PSEmailFragment) shown : null;
    }

    /** Starts the activity that the given one asked Android to start, with its intent, or returns null. */
    private static Activity follow(Activity from) throws Exception {
        // Three seconds of looper time let delayed posts that start the next activity run.
        // `getNextStartedActivity` consumes the intent, and an implicit intent (no component)
        // counts as nothing started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return null;
        // Resolves the component's class by name; `asSubclass` throws if that class is not an
        // Activity.
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private void picture(Activity activity) throws Exception {
        // Lets posted work run, then measures and lays out at exactly 720x1280 so the picture does
        // not depend on the window's size. NATIVE graphics mode makes `draw` produce real pixels.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        View root = activity.getWindow().getDecorView();
        int w = 720, h = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The counter plus the activity's simple name gives, for example,
        // "4-PSSignInFlowActivity.png".
        String name = (++screens) + "-" + activity.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screens/" + name);
    }
}
