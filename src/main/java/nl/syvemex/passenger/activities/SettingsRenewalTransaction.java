/*
 * Realm transaction that onUserSettingsResponse runs to upsert the reply's "settings" array into
 * Setting objects; a missing array or a bad entry is logged rather than thrown.
 */
package nl.syvemex.passenger.activities;

import io.realm.Realm;

import nl.syvemex.passenger.model.settings.Setting;

import org.json.JSONObject;

import timber.log.Timber;

class SettingsRenewalTransaction implements Realm.Transaction {
    final JSONObject response;

    SettingsRenewalTransaction(PSTimelineFragmentsActivity activity, JSONObject jsonObject) {
        this.response = jsonObject;
    }

    @Override
    public void execute(Realm realm) {
        try {
            realm.createOrUpdateAllFromJson(Setting.class, response.getJSONArray("settings"));
        } catch (Exception e) {
            Timber.tag("psngr.settings").d(e, "Error trying to renew settings");
        }
    }

}
