/*
 * Makes StatsUserVehicle storable by Realm by handing StatsUserVehicle.class and the caller's
 * arguments to ReflectionProxySupport for schema, column lookup, JSON import, copy, insert and
 * detached-copy work. The schema description is built once when the class loads and shared by all
 * callers. Each instance gets its proxy state from injection in its constructor, and only then is
 * construction marked finished.
 */
package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.vehicle.StatsUserVehicle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy of StatsUserVehicle, whose generated proxy is not in the tree; the work is done by
 * ReflectionProxySupport on the model's fields.
 */
public class StatsUserVehicleRealmProxy extends StatsUserVehicle implements RealmObjectProxy {

    /**
     * Adds no index fields; the base class finds the columns under the fixed name
     * "StatsUserVehicle" given here.
     */
    static final class StatsUserVehicleColumnInfo extends ReflectionProxySupport.ReflectionColumnInfo {
        StatsUserVehicleColumnInfo(OsSchemaInfo schemaInfo) {
            super(schemaInfo, "StatsUserVehicle");
        }
    }

    /**
     * Computed once when the class loads, so every call to getExpectedObjectSchemaInfo returns the
     * same instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = ReflectionProxySupport.schema(StatsUserVehicle.class, null);

    /**
     * This field has no initializer, so a value that injection sets while the StatsUserVehicle
     * constructor runs survives this class's field initialization.
     */
    private ProxyState<StatsUserVehicle> proxyState;

    StatsUserVehicleRealmProxy() {
        // Binds the proxy when the model's constructor has not done it.
        realm$injectObjectContext();
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Injection runs only while the field is still null, so repeated calls keep the first
        // binding.
        if (proxyState == null) {
            proxyState = ReflectionProxySupport.injectObjectContext(this);
        }
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static StatsUserVehicleColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new StatsUserVehicleColumnInfo(schemaInfo);
    }

    /**
     * The JSON object and the update flag are passed through unchanged; ReflectionProxySupport
     * does all the reading.
     */
    public static StatsUserVehicle createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return ReflectionProxySupport.createOrUpdateUsingJsonObject(StatsUserVehicle.class, realm, json, update);
    }

    public static StatsUserVehicle copyOrUpdate(Realm realm, StatsUserVehicleColumnInfo columnInfo, StatsUserVehicle object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return ReflectionProxySupport.copyOrUpdate(realm, StatsUserVehicle.class, object, update, cache, flags);
    }

    public static long insert(Realm realm, StatsUserVehicle object, Map<RealmModel, Long> cache) {
        return ReflectionProxySupport.insert(realm, StatsUserVehicle.class, object, cache);
    }

    public static StatsUserVehicle createDetachedCopy(StatsUserVehicle realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ReflectionProxySupport.createDetachedCopy(StatsUserVehicle.class, realmObject, currentDepth, maxDepth, cache);
    }
}
