package nl.syvemex.passenger.model;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.v0;

import java.io.Serializable;

import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.utils.ApiRequests;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Holds what /settings returns. defaultBeaconUUID reads it back from the given Realm.
 */
public class BeaconSetting extends RealmObject implements Serializable, v0 {

    public static String MINEW_PREFIX = "minew";

    String beacon_prefixes;
    String default_beacon_uuid;

    public BeaconSetting() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns null when no BeaconSetting is found. Any other result is always lower case. A stored
     * row whose default_beacon_uuid is null throws NullPointerException here.
     */
    public static String defaultBeaconUUID(Realm realm) {
        BeaconSetting beaconSetting = realm.where(BeaconSetting.class).findFirst();
        if (beaconSetting != null) {
            return beaconSetting.getDefault_beacon_uuid().toLowerCase();
        }

        return null;
    }

    /**
     * back receives "success" only when the response is non-null and has a beacon_prefixes key,
     * and "" otherwise. The error argument is never inspected. back may be null.
     */
    public static void fetchBeaconSetting(Context context, StringSelectionListener back) {
        ApiRequests.sendWithoutView(Request.Method.GET, "/settings", null, context, false, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject response, VolleyError error, String postCode) {
                if (response != null && response.has("beacon_prefixes")) {

                    RealmManager.getThreadRealm().executeTransaction(realm -> {
                        // Exceptions inside this lambda are only logged, so back still receives
                        // "success" after one is thrown here.
                        try {
                            realm.delete(BeaconSetting.class);
                            realm.createObjectFromJson(BeaconSetting.class, response);
                        } catch (Exception e) {
                            Timber.tag("psngr.realm").d(e, "ERROR fetchBeaconSetting realm");
                        }
                    });

                    // Runs after executeTransaction returns.
                    if (back != null) {
                        back.onStringSelected("success");
                    }

                } else {

                    if (back != null) {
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
