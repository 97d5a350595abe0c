/*
 * Exercises the mileage-rate editor against the backend in three phases. First it adds a named
 * rate from the picker's SELECT scenario and checks both the result code and the server's list.
 * Next it posts a two-rule rate directly, reloads the user's rates into the Realm, and checks the
 * range that rate displays. Last it opens the first rate for editing, changes its rule in
 * `AddMileageRuleActivity`, hands that result back, and confirms the save on leaving. The server's
 * rate list is the reference at each phase.
 */
package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.mileage.MileageRates;

/** Job 30: a new mileage rate made from the rate picker is saved at the server; the picker reloads on result 30 and shows a rate's range from its rules. */
@RunWith(RobolectricTestRunner.class)
public class PSAddMileageRateTest {

    @After
    public void stop() { BackendStandIn.stop(); }

    @Test
    public void newRateIsPostedAndReturned() throws Exception {
        ScreenTestSupport.startBackend();
        JSONObject user = ScreenTestSupport.signIn("rate@example.com");

        // SELECT is the picker's scenario; in it, finishing with result 30 is what makes the
        // picker reload.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PSAddMileageRate.class)
                .putExtra("scenario", PSMileageRates.ViewMode.SELECT);
        PSAddMileageRate screen = Robolectric.buildActivity(PSAddMileageRate.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.name_edittext)).setText("Client visits");
        ((EditText) screen.findViewById(R.id.tag_edittext)).setText("#clients");
        screen.findViewById(R.id.action_add).performClick();
        ScreenTestSupport.await(screen::isFinishing);

        assertEquals(30, shadowOf(screen).getResultCode());
        String rates = ScreenTestSupport.call("GET", "/users/" + user.getString("id") + "/mileagerates", null, user.getString("token")).toString();
        assertTrue(rates, rates.contains("Client visits"));

        // a rate with a lower rate beyond a distance (made on the web), reloaded as the picker reloads: shown as its range
        ScreenTestSupport.call("POST", "/users/" + user.getString("id") + "/mileagerates", new JSONObject().put("name", "Long trips").put("currency", "EUR").put("unit", "km")
                .put("travel_mode", "DRIVING").put("rules", new org.json.JSONArray().put(new JSONObject().put("expression", "0.23*d").put("end_total_distance", "5000"))
                        .put(new JSONObject().put("expression", "0.19*d").put("start_total_distance", "5000"))), user.getString("token"));
        // A one-element array lets the callback set the flag that `await` then polls.
        boolean[] reloaded = new boolean[1];
        MileageRates.fetchUserMileageRates(screen, (r, e, m) -> reloaded[0] = true);
        ScreenTestSupport.await(() -> reloaded[0]);
        // The reload has stored the rates in the Realm, so the rate is read from there by name.
        MileageRates rate = RealmManager.getThreadRealm().where(MileageRates.class).equalTo("name", "Long trips").findFirst();
        assertTrue(rate.localizedDisplayValue(screen), rate.localizedDisplayValue(screen).endsWith("0.19-0.23"));

        // the first rate's rule edited through its row, and the rate saved on leaving the screen: the server has the new rule
        int visits = RealmManager.getThreadRealm().where(MileageRates.class).equalTo("name", "Client visits").findFirst().getId();
        PSAddMileageRate edit = Robolectric.buildActivity(PSAddMileageRate.class, new Intent(RuntimeEnvironment.getApplication(), PSAddMileageRate.class).putExtra("id", visits)).setup().get();
        RecyclerView rules = edit.findViewById(R.id.rules_list);
        // A RecyclerView creates its rows only once measured and laid out; at 1080x1920 row 0
        // exists and can be clicked.
        rules.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rules.layout(0, 0, 1080, 1920);
        rules.getChildAt(0).performClick();
        // The row click starts the rule editor, and its intent carries what that screen needs.
        Intent ruleIntent = shadowOf(edit).getNextStartedActivity();
        AddMileageRuleActivity rule = Robolectric.buildActivity(AddMileageRuleActivity.class, ruleIntent).setup().get();
        rule.findViewById(R.id.rate_edittext).requestFocus();
        ((EditText) rule.findViewById(R.id.rate_edittext)).setText("0.25");
        rule.findViewById(R.id.save_button).performClick();
        // The rule screen's result code is passed to the editor by hand, with no data, because the
        // two activities were built separately.
        shadowOf(edit).receiveResult(ruleIntent, shadowOf(rule).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle(); // lets the next click through ButterKnife's debounce
        edit.findViewById(R.id.back_button).performClick();
        // Leaving with changes asks for confirmation, and "yes" saves the rate.
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
        ScreenTestSupport.await(edit::isFinishing);
        String saved = ScreenTestSupport.call("GET", "/users/" + user.getString("id") + "/mileagerates", null, user.getString("token")).toString();
        // A rate of 0.25 is stored as the expression "0.25*d".
        assertTrue(saved, saved.contains("0.25*d"));
    }
}
