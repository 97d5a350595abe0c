/*
 * Caches the server's beacon settings, a prefix string and a default beacon UUID, as a Realm
 * object. fetchBeaconSetting requests /settings and, inside one transaction, replaces every stored
 * BeaconSetting with one built from the JSON response. It then reports the outcome to a listener.
 * defaultBeaconUUID later reads the first stored record, which after a successful fetch is the one
 * that fetch created.
 */
package nl.syvemex.passenger.model;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.BeaconSettingRealmProxyInterface;

import java.io.Serializable;

import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.utils.ApiRequests;

import org.json.JSONObject;

import timber.log.Timber;

public class BeaconSetting extends RealmObject implements Serializable, BeaconSettingRealmProxyInterface {

    public static String MINEW_PREFIX = "minew";

    /**
     * Field names match the JSON keys of the /settings response, because createObjectFromJson maps
     * keys onto fields by name.
     */
    String beacon_prefixes;
    String default_beacon_uuid;

    public BeaconSetting() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns null when no BeaconSetting is found or it holds no default_beacon_uuid. Any other
     * result is always lower case.
     */
    public static String defaultBeaconUUID(Realm realm) {
        // findFirst returns null when the table is empty, and the check below turns that into a
        // null result.
        BeaconSetting beaconSetting = realm.where(BeaconSetting.class).findFirst();
        if (beaconSetting != null && beaconSetting.getDefault_beacon_uuid() != null) {
            // Lower-casing means a stored value such as "AB12" is returned as "ab12".
            return beaconSetting.getDefault_beacon_uuid().toLowerCase();
        }

        return null;
    }

    /**
     * back receives "success" only when the response is non-null, has a beacon_prefixes key and
     * is stored, and "" otherwise. The error argument is never inspected. back may be null.
     */
    public static void fetchBeaconSetting(Context context, StringSelectionListener back) {
        ApiRequests.sendWithoutView(Request.Method.GET, "/settings", null, context, false, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject response, VolleyError error, String postCode) {
                // Only the presence of beacon_prefixes is checked, so default_beacon_uuid may be
                // absent and defaultBeaconUUID then returns null.
                if (response != null && response.has("beacon_prefixes")) {

                    boolean stored = true;
                    try {
                        // executeTransaction runs the lambda synchronously on this thread's Realm
                        // and commits only if the lambda returns normally.
                        RealmManager.getThreadRealm().executeTransaction(realm -> {
                            // Exceptions inside this lambda are logged and rethrown, so the
                            // transaction is cancelled and back receives "".
                            try {
                                // Deleting first leaves a single record, and if creation then
                                // fails, the rollback keeps the old records too.
                                realm.delete(BeaconSetting.class);
                                realm.createObjectFromJson(BeaconSetting.class, response);
                            } catch (Exception e) {
                                Timber.tag("psngr.realm").d(e, "ERROR fetchBeaconSetting realm");
                                throw new RuntimeException(e);
                            }
                        });
                    } catch (RuntimeException e) {
                        // Catches both the rethrown wrapper and any other RuntimeException thrown
                        // by executeTransaction itself.
                        stored = false;
                    }

                    // Runs after executeTransaction returns.
                    if (back != null) {
                        back.onStringSelected(stored ? "success" : "");
                    }

                } else {

                    if (back != null) {
                        // A missing response, or one without beacon_prefixes, leaves the stored
                        // settings untouched.
                        back.onStringSelected("");
                    }
                }
            }
        });
    }

    public String getBeacon_prefixes() {
        return realmGet$beacon_prefixes();
    }

    public String getDefault_beacon_uuid() {
        return realmGet$default_beacon_uuid();
    }

    @Override
    public String realmGet$beacon_prefixes() {
        return beacon_prefixes;
    }

    @Override
    public String realmGet$default_beacon_uuid() {
        return default_beacon_uuid;
    }

    @Override
    public void realmSet$beacon_prefixes(String beacon_prefixes) {
        this.beacon_prefixes = beacon_prefixes;
    }

    @Override
    public void realmSet$default_beacon_uuid(String default_beacon_uuid) {
        this.default_beacon_uuid = default_beacon_uuid;
    }

    public void setBeacon_prefixes(String beacon_prefixes) {
        realmSet$beacon_prefixes(beacon_prefixes);
    }

    public void setDefault_beacon_uuid(String default_beacon_uuid) {
        realmSet$default_beacon_uuid(default_beacon_uuid);
    }
}
