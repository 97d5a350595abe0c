/*
 * Builds the display settings of an in-app dialog from a DialogType. The constructor first sets
 * the theme's primary text color and the default background. A switch on the type then fills in
 * the title, message, button labels, icon and cancelability, mostly from string resources. The
 * FCM_NOTIFICATION case copies its values from AppState.pendingNotification instead, so that must
 * be set before such a dialog is built.
 */
package nl.syvemex.passenger.adapters.stickyheader;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.ThemeUtils;

public class DialogInfo {
    public DialogType type;
    public String title;
    /**
     * Only NEW_BEACON_DETECTED sets this to false.
     */
    public boolean cancelable = true;
    public Spannable message;
    public String action;
    public String secondaryAction;
    public Integer textColor;
    public Integer backgroundRes;
    public Integer iconRes;

    public enum DialogType {
        BEACON_TEASER(0), NEW_BEACON_DETECTED(1), BEACON_DISCONNECT_WARNING(2), GEOFENCE_ERROR(3), FCM_NOTIFICATION(4);
        private final int value;
        DialogType(int value) {
            this.value = value;
        }
    }

    public DialogInfo(DialogType type, Context ctx) {
        this.type = type;
        // GEOFENCE_ERROR replaces these defaults with white text on a yellow background.
        this.textColor = ThemeUtils.resolveThemeColor(ctx, android.R.attr.textColorPrimary);
        this.backgroundRes = R.drawable.dialog_background;
        switch (type) {
            // Not cancelable and sets no action label, so action stays null.
            case NEW_BEACON_DETECTED:
                this.cancelable = false;
                // drawable resource id
                this.iconRes = 2131230956;
                this.title = ctx.getString(R.string.beacon_setup_title);
                this.message = new SpannableString(ctx.getString(R.string.beacon_setup_subtitle));
                break;
            case BEACON_DISCONNECT_WARNING:
                this.title = ctx.getString(R.string.beacon_only_disconnected_title);
                this.message = new SpannableString(ctx.getString(R.string.beacon_only_disconnected_subtitle));
                this.action = ctx.getString(R.string.autopilot_off_dismiss);
                break;
            // The only type that sets a secondaryAction next to its primary action.
            case GEOFENCE_ERROR:
                this.title = ctx.getString(R.string.gps_error_faq_title);
                this.action = ctx.getString(R.string.more_info);
                this.secondaryAction = ctx.getString(R.string.go_to_location_settings);
                this.message = new SpannableString(ctx.getString(R.string.geofence_error));
                this.textColor = ctx.getColor(R.color.white);
                this.backgroundRes = R.drawable.yellow_rounded_background;
                break;
            case FCM_NOTIFICATION:
                // A null notification message becomes an empty SpannableString; the title and
                // action are copied unchanged.
                this.title = AppState.pendingNotification.getTitle();
                String messageText = AppState.pendingNotification.getMessage();
                this.message = new SpannableString(messageText != null ? messageText : "");
                this.action = AppState.pendingNotification.getAction();
                break;
            // Reached by BEACON_TEASER, the one constant without its own case; it sets no action.
            default:
                // drawable resource id
                this.iconRes = 2131230956;
                this.title = ctx.getString(R.string.beacon_connect);
                this.message = new SpannableString(ctx.getString(R.string.beacon_teaser_subtitle));
        }
    }
}
