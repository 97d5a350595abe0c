/*
 * Reports whether the current user's account is confirmed and offers a way to confirm it.
 * getStatus reads the current PSUser from the thread's Realm and is Satisfied only when a user
 * exists and isConfirmed is true. The description and status text each call getStatus first and
 * choose their strings from its result, so one rendering reads the user more than once. Each
 * method that takes the thread Realm closes it again before returning.
 */
package nl.syvemex.passenger.settings;

import android.app.Activity;
import android.content.Context;

import io.realm.Realm;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;

public class AccountConfirmationSetting extends SettingItem {

    public AccountConfirmationSetting(Context context) {
        super(context);
    }

    @Override
    public String getDescription() {
        if (getStatus() == SettingStatus.Satisfied) {
            return context.getString(R.string.setup_confirm_account_done);
        }

        // Stays empty when there is no current user, so an unconfirmed item with no user shows no
        // description.
        String description = "";

        Realm realm = RealmManager.getThreadRealm();
        PSUser user = PSUser.current(realm, context);
        if (user != null) {
            description = context.getString(R.string.popup_subtitle_validate, user.getEmail());
        }
        RealmManager.closeForCurrentThread();

        return description;
    }

    @Override
    public String getStatusText() {
        if (getStatus() == SettingStatus.Satisfied) {
            return context.getString(R.string.home_status_setup_email_conformed);
        }

        return context.getString(R.string.home_status_setup_confirm_email);
    }

    @Override
    public SettingStatus getStatus() {
        SettingStatus status = SettingStatus.Unsatisfied;

        Realm realm = RealmManager.getThreadRealm();
        PSUser user = PSUser.current(realm, context);
        if (user != null && user.isConfirmed()) {
            status = SettingStatus.Satisfied;
        }
        RealmManager.closeForCurrentThread();

        return status;
    }

    @Override
    public void performAction(Activity activity) {
        // Does nothing once the account is confirmed, or when the caller isn't the timeline
        // activity, because only that activity can show the confirmation sheet.
        if (getStatus() != SettingStatus.Satisfied) {
            if (activity instanceof PSTimelineFragmentsActivity) {
                PSTimelineFragmentsActivity homeActivityParent = (PSTimelineFragmentsActivity) activity;
                homeActivityParent.showConfirmAccountSheet();
            }
        }
    }
}
