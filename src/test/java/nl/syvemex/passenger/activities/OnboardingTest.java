/*
 * Walks the sign-in flow's permission steps for a signed-in user. After each button click,
 * `grantRequested` answers the resulting system request as granted. The Bluetooth step and the
 * tutorial are handled only if they appear. `shown` idles the main looper before reading the
 * container, so each previous step's fragment change has been applied. At the end, every start the
 * flow requested is drained and the last one with a component must be the timeline.
 */
package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PowerManager;

import androidx.fragment.app.Fragment;

import java.util.Arrays;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.fragments.BatterySaverFragment;
import nl.syvemex.passenger.fragments.BluetoothPermissionFragment;
import nl.syvemex.passenger.fragments.LocationAccessFragment;
import nl.syvemex.passenger.fragments.PSTutorialFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Job 5: after sign-in the user grants location, activity recognition, Bluetooth and battery, then reaches the timeline. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void permissionStepsLeadToTimeline() throws Exception {
        ScreenTestSupport.startBackend();
        ScreenTestSupport.signIn("new@example.com");
        Application app = RuntimeEnvironment.getApplication();
        // Denying all three location permissions makes the flow open at the location step, as
        // asserted next.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);

        PSSignInFlowActivity flow = Robolectric.buildActivity(PSSignInFlowActivity.class).setup().get();
        assertTrue(shown(flow) instanceof LocationAccessFragment);
        flow.findViewById(R.id.location_button).performClick();
        grantRequested(flow);
        flow.findViewById(R.id.background_location_button).performClick();
        grantRequested(flow);
        // No click precedes this grant: activity recognition is requested on its own once location
        // is granted.
        grantRequested(flow); // activity recognition, asked once location is complete

        // Optional, so the test holds whether or not the flow includes the Bluetooth step.
        if (shown(flow) instanceof BluetoothPermissionFragment) {
            flow.findViewById(R.id.allow_button).performClick();
            grantRequested(flow);
        }
        // The fragment's string is the failure message, so a failure names the fragment actually
        // shown.
        assertTrue(String.valueOf(shown(flow)), shown(flow) instanceof BatterySaverFragment);
        // Marking the package as ignoring battery optimisations lets the battery step see its goal
        // met after the click.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        flow.findViewById(R.id.battery_button).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        if (shown(flow) instanceof PSTutorialFragment) {
            flow.findViewById(R.id.noButton).performClick();
        }

        // the permission dialogs were started as activities too; the last start is the timeline
        Intent next = null;
        // Each call pops one start; intents without a component, such as the permission dialogs,
        // are skipped, so `next` ends as the last explicit start.
        for (Intent i = shadowOf(flow).getNextStartedActivity(); i != null; i = shadowOf(flow).getNextStartedActivity()) {
            if (i.getComponent() != null) next = i;
        }
        assertEquals(PSTimelineFragmentsActivity.class.getName(), next.getComponent().getClassName());
    }

    private static Fragment shown(PSSignInFlowActivity flow) throws Exception {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return flow.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The user allows what the screen asked for, as the system dialog reports it back. */
    private static void grantRequested(PSSignInFlowActivity flow) throws Exception {
        // The latest request is granted in the shadow, so later permission checks pass. Its result
        // is then delivered by calling `onRequestPermissionsResult` directly, with one
        // `PERMISSION_GRANTED` per requested permission; two permissions give {GRANTED, GRANTED}.
        ShadowActivity.PermissionsRequest request = shadowOf(flow).getLastRequestedPermission();
        shadowOf(flow).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        flow.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
