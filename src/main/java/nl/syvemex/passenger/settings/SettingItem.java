/*
 * Base type for setting items: each item supplies a description, a status text and an action, and
 * may override its title, status, action label and help.
 */
package nl.syvemex.passenger.settings;

import android.app.Activity;
import android.content.Context;

public abstract class SettingItem {

    /**
     * Unknown is what getStatus returns when a subclass doesn't override it.
     */
    public enum SettingStatus {
        Unsatisfied,
        Paused,
        Unknown,
        Satisfied
    }

    protected Context context;

    protected String title;

    protected SettingItem(Context context) {
        this.context = context;
        this.title = "";
    }

    public String getActionLabel() {
        return null;
    }

    public abstract String getDescription();

    public String getTitle() {
        return this.title;
    }

    public abstract String getStatusText();

    public SettingStatus getStatus() {
        return SettingStatus.Unknown;
    }

    public abstract void performAction(Activity activity);

    public void openHelp(Activity activity) { }

    public String getHelpLabel() {
        return null;
    }
}
