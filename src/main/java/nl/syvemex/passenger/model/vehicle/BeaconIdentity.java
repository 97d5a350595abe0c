/*
 * Stores beacon identities (id, UUID, country, designation) in Realm and refreshes them from the
 * server for the countries linked to the current user. fetchBeaconIdentities reads the user's own
 * country and each team's country from the thread Realm, then closes that Realm. It requests
 * /beacons/identities for those countries and upserts the results list in a new transaction before
 * calling back.
 */
package nl.syvemex.passenger.model.vehicle;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.utils.ApiRequests;

import org.json.JSONArray;

import timber.log.Timber;

public class BeaconIdentity extends RealmObject implements Serializable {

    private Integer id;
    private String uuid, country;
    private Integer designation;

    public BeaconIdentity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Defaults are zero and empty strings rather than null.
        this.id = 0;
        this.uuid = "";
        this.country = "";
        this.designation = 0;
    }

    public BeaconIdentity(Integer id, String uuid, String country, Integer designation) {
        this.id = id;
        this.uuid = uuid;
        this.country = country;
        this.designation = designation;
    }

    public static void fetchBeaconIdentities(Context context, ResponseCallback callback) {
        PSUser user = PSUser.current(RealmManager.getThreadRealm(), context);
        // With no current user no request is sent, and the callback gets three nulls.
        if (user == null) {
            RealmManager.closeForCurrentThread();
            if (callback != null) {
                callback.onResponse(null, null, null);
            }
            return;
        }

        // The set drops repeats, e.g. user country NL with teams in NL and BE gives NL,BE, in
        // whatever order the HashSet yields.
        Set<String> userCountries = new HashSet<>();
        if (user.getCountry() != null) {
            userCountries.add(user.getCountry());
        }
        if (user.getTeams() != null) {
            userCountries.addAll(user.getTeams().stream().map(userTeam -> userTeam.getTeam().getCountry()).collect(Collectors.toList()));
        }

        // Closed before the request, since the response handler opens the thread Realm again and
        // closes it itself.
        RealmManager.closeForCurrentThread();

        String pre_url = ApiRequests.baseUrl() + "/beacons/identities" + "?country=";
        String countries = TextUtils.join(",", userCountries);
        String url = pre_url + countries;

        ApiRequests.sendWithoutView(Request.Method.GET, url, null, context, true,
                (jsonObject, error, errorMessage) -> {
                    Realm realm = RealmManager.getThreadRealm();
                    // A null body skips the write but still reaches the callback. A body without
                    // results throws inside the try and is only logged.
                    if (jsonObject != null) {
                        try {
                            JSONArray array = jsonObject.getJSONArray("results");
                            realm.executeTransaction(transactionRealm -> transactionRealm.createOrUpdateAllFromJson(BeaconIdentity.class, array));
                        } catch (Exception ex) {
                            Timber.tag("psngr.beacon").d(ex, "ERROR BeaconIdentity");
                        }
                    }
                    RealmManager.closeForCurrentThread();
                    if (callback != null) {
                        callback.onResponse(jsonObject, error, errorMessage);
                    }
                });

    }

    public String getCountry() {
        return country;
    }

    public Integer getDesignation() {
        return designation;
    }

    public Integer getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDesignation(Integer designation) {
        this.designation = designation;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
