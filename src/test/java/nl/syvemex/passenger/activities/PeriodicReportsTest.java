/*
 * Covers the periodic report rules under Robolectric. One test builds a rule on
 * PSPeriodicReportsActivity: it names the rule, opens the frequency wheel and picks an extra
 * display field on PSTagsActivity. It then saves the rule, checks the stored JSON, posts a copy,
 * checks that the list draws both under one group, and edits the first. Another test opens a rule
 * stored without criteria and saves it as is. A third posts 21 and then 41 rules to check paging
 * after the list is paused and resumed. Each test stops BackendStandIn when it ends.
 */
package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.ui.CheckableTagView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 26: a periodic report rule is added from the rules list, its display fields picked by their labels, and saved enabled at the server; edited from the list, its changes are stored. */
@RunWith(RobolectricTestRunner.class)
public class PeriodicReportsTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void addPeriodicReportRule() throws Exception {
        ScreenTestSupport.startBackend();
        JSONObject user = ScreenTestSupport.signIn("rule@example.com");
        PSPeriodicReportsListActivity rules = Robolectric.buildActivity(PSPeriodicReportsListActivity.class).setup().get();
        rules.findViewById(R.id.action_add).performClick();
        Intent next = shadowOf(rules).getNextStartedActivity();
        assertEquals(PSPeriodicReportsActivity.class.getName(), next.getComponent().getClassName());

        PSPeriodicReportsActivity rule = Robolectric.buildActivity(PSPeriodicReportsActivity.class, next).setup().get();
        rule.nameET.setText("Monthly business");
        // A new rule starts switched on; the server later confirms this with "enabled": true.
        assertTrue(rule.switcher.isChecked());
        // This is the default display field list a new rule shows before anything is picked; the
        // later check only looks at its end.
        assertEquals("ID, Start date, Start time, From address, End time, To address, Travel mode, Vehicle, Notes, Distance, Approval status, Expenses",
                ((TextView) rule.findViewById(R.id.filter_display_fields)).getText().toString());
        // The first tap on the frequency opens its wheel.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's activity reports no focused view of its own; a device reports the window's.
        shadowOf(rule).setCurrentFocus(rule.getWindow().getCurrentFocus());
        // The focus set just above is what this click is tested against: the wheel must open and
        // focus must move to focus_stealer.
        rule.findViewById(R.id.frequency).performClick();
        assertEquals(View.VISIBLE, rule.findViewById(R.id.wheelViewContainerFrequency).getVisibility());
        assertTrue(rule.findViewById(R.id.focus_stealer).isFocused());
        shadowOf(Looper.getMainLooper()).idle();

        // The display fields are picked by their labels on the tags screen.
        rule.findViewById(R.id.filter_display_fields).performClick();
        Intent pick = shadowOf(rule).getNextStartedActivityForResult().intent;
        PSTagsActivity fields = Robolectric.buildActivity(PSTagsActivity.class, pick).setup().get();
        // Tag buttons are found by their lowercase key, "emissions", while their text is the label
        // "Emissions". The server stores the key.
        CheckableTagView emissions = fields.findViewById(R.id.tag_btns_container).findViewWithTag("emissions");
        assertEquals("Emissions", emissions.getText());
        emissions.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fields.findViewById(R.id.apply_button).performClick();
        ScreenTestSupport.await(fields::isFinishing);
        // Robolectric does not pass results between activities it builds separately, so the tags
        // screen's result is handed to the rule screen by hand.
        shadowOf(rule).receiveResult(pick, shadowOf(fields).getResultCode(), shadowOf(fields).getResultIntent());
        assertTrue(((TextView) rule.findViewById(R.id.filter_display_fields)).getText().toString().endsWith(", Emissions"));
        shadowOf(Looper.getMainLooper()).idle();
        rule.findViewById(R.id.save).performClick();

        // A one-element array lets the polling lambda store the fetched list, because captured
        // locals must be effectively final.
        JSONArray[] saved = new JSONArray[1];
        ScreenTestSupport.await(() -> {
            try {
                // Any exception while fetching or parsing counts as "not yet", so await keeps
                // polling until exactly one report is stored.
                saved[0] = ScreenTestSupport.call("GET", "/users/" + user.getString("id") + "/periodic_reports", null, user.getString("token")).getJSONArray("reports");
                return saved[0].length() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("Monthly business", saved[0].getJSONObject(0).getString("name"));
        assertTrue(saved[0].getJSONObject(0).getBoolean("enabled"));
        // No tags were chosen, so the criteria carry an empty tags array, not a missing one.
        assertEquals(0, saved[0].getJSONObject(0).getJSONObject("criteria").getJSONArray("tags").length());
        assertTrue(saved[0].getJSONObject(0).getJSONObject("criteria").getJSONArray("display_fields").toString().contains("\"emissions\""));

        // A second rule saved the same way; the rules list draws both as rows under their frequency.
        JSONObject second = new JSONObject(saved[0].getJSONObject(0).toString()).put("name", "Monthly drivers");
        second.remove("id");
        ScreenTestSupport.call("POST", "/users/" + user.getString("id") + "/periodic_reports", second, user.getString("token"));
        PSPeriodicReportsListActivity listed = Robolectric.buildActivity(PSPeriodicReportsListActivity.class).setup().get();
        // Both rules share a frequency, so they form one group with two children. The ListView
        // then holds three views: the group header plus two rows.
        ScreenTestSupport.await(() -> listed.reportsAdapter != null && listed.reportsAdapter.getGroupCount() == 1 && listed.reportsAdapter.getChildrenCount(0) == 2
                && listed.list.getChildCount() == 3);
        // Index 0 is the group header; indices 1 and 2 are the rule rows, and each must be laid
        // out with height, start inside the list and be shown.
        for (int i = 1; i < 3; i++) {
            View row = listed.list.getChildAt(i);
            assertTrue(row.getHeight() > 0 && row.getTop() < listed.list.getHeight() && row.isShown());
        }
        assertEquals(android.view.View.GONE, listed.placeholder.getVisibility());

        // Tapping the listed rule opens it for editing; a renamed, switched-off rule is stored at the server.
        listed.reportsAdapter.getChildView(0, 0, null, listed.list).findViewById(R.id.container).performClick();
        PSPeriodicReportsActivity edit = Robolectric.buildActivity(PSPeriodicReportsActivity.class, shadowOf(listed).getNextStartedActivity()).setup().get();
        assertEquals("Monthly business", edit.nameET.getText().toString());
        edit.nameET.setText("Monthly clients");
        edit.switcher.setChecked(false);
        edit.findViewById(R.id.save).performClick();
        ScreenTestSupport.await(edit::isFinishing);
        // The edited rule is still the first report the server returns, so index 0 reflects the
        // rename and the disabled switch.
        JSONObject edited = ScreenTestSupport.call("GET", "/users/" + user.getString("id") + "/periodic_reports", null, user.getString("token")).getJSONArray("reports").getJSONObject(0);
        assertEquals("Monthly clients", edited.getString("name"));
        assertEquals(false, edited.getBoolean("enabled"));
    }

    @Test
    public void ruleWithoutCriteriaSavesUnchanged() throws Exception {
        // A rule stored without criteria (monthly on the 1st) opens from the list and, saved as it is, closes the screen.
        ScreenTestSupport.startBackend();
        JSONObject user = ScreenTestSupport.signIn("plain@example.com");
        // This rule has no "criteria" key at all, only name, enabled, aggregate and a three-part
        // frequency.
        ScreenTestSupport.call("POST", "/users/" + user.getString("id") + "/periodic_reports", new JSONObject().put("name", "Plain").put("enabled", true)
                .put("aggregate", false).put("frequency", new JSONArray().put("*").put("1").put("*")), user.getString("token"));
        PSPeriodicReportsListActivity listed = Robolectric.buildActivity(PSPeriodicReportsListActivity.class).setup().get();
        ScreenTestSupport.await(() -> listed.reportsAdapter != null && listed.reportsAdapter.getGroupCount() == 1 && listed.reportsAdapter.getChildrenCount(0) == 1);
        listed.reportsAdapter.getChildView(0, 0, null, listed.list).findViewById(R.id.container).performClick();
        PSPeriodicReportsActivity rule = Robolectric.buildActivity(PSPeriodicReportsActivity.class, shadowOf(listed).getNextStartedActivity()).setup().get();
        assertEquals("Plain", rule.nameET.getText().toString());
        rule.findViewById(R.id.save).performClick();
        // There is no await here: saving an unchanged rule must finish the screen within the click
        // itself.
        assertTrue(rule.isFinishing());
    }

    @Test
    public void reloadedListStillLoadsNextPage() throws Exception {
        // 21 rules: the list shows the server's first page of 20 and loads the 21st when scrolled to its end.
        ScreenTestSupport.startBackend();
        JSONObject user = ScreenTestSupport.signIn("pages@example.com");
        String path = "/users/" + user.getString("id") + "/periodic_reports";
        // 21 rules is one more than the first page of 20 described above.
        for (int i = 0; i < 21; i++) addRule(path, "Rule " + i, user.getString("token"));
        ActivityController<PSPeriodicReportsListActivity> screen = Robolectric.buildActivity(PSPeriodicReportsListActivity.class).setup();
        PSPeriodicReportsListActivity listed = screen.get();
        ScreenTestSupport.await(() -> listed.reportsAdapter != null && listed.reportsAdapter.getGroupCount() == 1 && listed.reportsAdapter.getChildrenCount(0) == 20);
        // The header sits at position 0 and rows at 1 to 20, so a last visible position of 21
        // means a 21st row was paged in. The selection is repeated on each poll because the
        // adapter grows while waiting.
        ScreenTestSupport.await(() -> { listed.list.setSelection(listed.reportsAdapter.getCount() - 1); return listed.list.getLastVisiblePosition() == 21; });

        // 20 more rules are added elsewhere; back on screen the list reloads its first page and, scrolled to its end, pages on to them.
        for (int i = 21; i < 41; i++) addRule(path, "Rule " + i, user.getString("token"));
        // Pausing and resuming the controller makes the list reload its first page with the 20 new
        // rules on the server.
        screen.pause().resume();
        // 41 children means every rule was paged in again after the reload; the repeated scroll to
        // the end drives each further page.
        ScreenTestSupport.await(() -> { listed.list.setSelection(listed.reportsAdapter.getCount() - 1); return listed.reportsAdapter.getChildrenCount(0) == 41; });
    }

    /**
     * Posts a rule with the same body as the criteria-less rule above, monthly on the 1st and
     * enabled.
     */
    private static void addRule(String path, String name, String token) throws Exception {
        ScreenTestSupport.call("POST", path, new JSONObject().put("name", name).put("enabled", true)
                .put("aggregate", false).put("frequency", new JSONArray().put("*").put("1").put("*")), token);
    }
}
