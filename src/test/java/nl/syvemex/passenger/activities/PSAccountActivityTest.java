package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.ui.CustomScrollView;

/** Job 7: the account screen saves a changed name and e-mail address when the user leaves it; its privacy screen transfers the trips and deletes the account. */
@RunWith(RobolectricTestRunner.class)
public class PSAccountActivityTest {

    @After
    public void stop() { BackendStandIn.stop(); }

    @Test
    public void changedNameIsSavedOnBack() throws Exception {
        ScreenTestSupport.startBackend();
        JSONObject user = ScreenTestSupport.signIn("ann@example.com");

        PSAccountActivity screen = Robolectric.buildActivity(PSAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PSAccountActivity.class)).setup().get();
        // the screen's refresh of the account, answered after the save, would store the old name and e-mail again
        ScreenTestSupport.settle("GET /users/" + user.getString("id") + "/details");
        // A subscription's status is white on its status colour (past due, expired, ...): that colour's row lies behind the status.
        assertTrue(ScreenTestSupport.liesOn(screen.findViewById(R.id.subscription_text_right2), screen.findViewById(R.id.containerSubscription2)));
        // an active free plan's trips left (more than ten) read in the theme's text colour on the surface colour
        assertEquals(nl.syvemex.passenger.utils.ThemeUtils.resolveThemeColor(screen, android.R.attr.textColorPrimary), ((android.widget.TextView) screen.findViewById(R.id.subscription_text2)).getCurrentTextColor());
        ((EditText) screen.findViewById(R.id.firstNameEditField)).setText("Ann");
        ((EditText) screen.findViewById(R.id.lastNameEditField)).setText("Lee");
        ((EditText) screen.findViewById(R.id.textEmail)).setText("ann.lee@example.com");
        screen.findViewById(R.id.back_button).performClick();
        ScreenTestSupport.await(screen::isFinishing);

        JSONObject details = ScreenTestSupport.call("GET", "/users/" + user.getString("id") + "/details", null, user.getString("token"));
        assertEquals("Ann", details.getString("first_name"));
        assertEquals("ann.lee@example.com", details.getString("email"));
        assertEquals("ann.lee@example.com", PSUser.current(RealmManager.getThreadRealm(), screen).getEmail());
        assertEquals("Lee", PSUser.current(RealmManager.getThreadRealm(), screen).getLast_name());

        // Transfer from the account screen: the delete container's switch asks to delete this account once its trips move to another.
        JSONObject other = ScreenTestSupport.call("POST", "/users/create", new JSONObject().put("email", "bo@example.com").put("password", "secret1"), null).getJSONObject("user");
        String trip = ScreenTestSupport.completedTrip(user.getString("token"));
        PSAccountActivity account = Robolectric.buildActivity(PSAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PSAccountActivity.class)).setup().get();
        account.findViewById(R.id.transferAccountContainer).performClick();
        PSPrivacyActivity privacy = Robolectric.buildActivity(PSPrivacyActivity.class, ScreenTestSupport.awaitStarted(PSPrivacyActivity.class)).setup().get();
        View deleteContainer = privacy.findViewById(R.id.deleteAccountContainer);
        assertTrue(deleteContainer.isShown());
        deleteContainer.findViewById(R.id.switcher).performClick();
        ((EditText) privacy.findViewById(R.id.textField)).setText("bo@example.com");
        ScreenTestSupport.await(() -> privacy.findViewById(R.id.btn_confirm).isEnabled());
        privacy.findViewById(R.id.btn_confirm).performClick();
        ScreenTestSupport.awaitStarted(PSPrivacyActivity.class);
        assertTrue(ScreenTestSupport.call("GET", "/trips", null, other.getString("token")).toString().contains("\"id\":\"" + trip + "\""));
        assertEquals(false, ScreenTestSupport.call("GET", "/users/check?email=ann.lee@example.com", null, null).getBoolean("exists"));
    }

    @Test
    public void countryWheelAndPendingPlan() throws Exception {
        ScreenTestSupport.startBackend();
        JSONObject user = ScreenTestSupport.signIn("cy@example.com");
        PSAccountActivity screen = Robolectric.buildActivity(PSAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PSAccountActivity.class)).setup().get();
        ScreenTestSupport.settle("GET /users/" + user.getString("id") + "/details");

        // While a finger is on the country wheel the page holds still; once it is lifted the page scrolls again.
        screen.findViewById(R.id.reg_container).performClick();
        View wheel = screen.wheelPicker.getFirstWheel();
        CustomScrollView page = screen.findViewById(R.id.scrollView);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(page.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(page.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));

        // That tap picked a country; confirmed on leaving, it is stored with the user's language unchanged (the device's, English).
        String picked = PSApplicationClass.getInstance().pushToken;
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.back_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
        ScreenTestSupport.await(screen::isFinishing);
        JSONObject details = ScreenTestSupport.call("GET", "/users/" + user.getString("id") + "/details", null, user.getString("token"));
        assertEquals(picked, details.getString("country"));
        assertEquals("en", details.getString("language"));

        // Offline, with a plan that starts later and no current plan, the screen shows the pending plan without a start date.
        BackendStandIn.stop();
        user.put("pending_subscription", user.getJSONObject("subscription").put("id", 9).put("status", "Pending")).put("subscription", JSONObject.NULL);
        RealmManager.getThreadRealm().executeTransaction(r -> r.createOrUpdateObjectFromJson(PSUser.class, user.toString()));
        PSAccountActivity offline = Robolectric.buildActivity(PSAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PSAccountActivity.class)).setup().get();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.pending_container).getVisibility());
        assertEquals("", ((TextView) offline.findViewById(R.id.pending_subscription_text_right4)).getText().toString());
    }
}
