/*
 * Lets Realm manage Vehicle objects by handing every static entry point to ReflectionProxySupport
 * with Vehicle.class: schema, column info, JSON import, copying, insertion and detached copies.
 * Each proxy instance holds only proxyState, which realm$injectObjectContext fills once; the
 * constructor must have it bound before it calls setConstructionFinished.
 */
package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.vehicle.Vehicle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy of Vehicle, whose generated proxy is not in the tree; the work is done by
 * ReflectionProxySupport on the model's fields.
 */
public class VehicleRealmProxy extends Vehicle implements RealmObjectProxy {

    /**
     * Declares no column fields of its own and gives the base class the table name "Vehicle".
     */
    static final class VehicleColumnInfo extends ReflectionProxySupport.ReflectionColumnInfo {
        VehicleColumnInfo(OsSchemaInfo schemaInfo) {
            super(schemaInfo, "Vehicle");
        }
    }

    /**
     * Built once when the class loads, so every getExpectedObjectSchemaInfo call returns this same
     * instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = ReflectionProxySupport.schema(Vehicle.class, "id");

    private ProxyState<Vehicle> proxyState;

    VehicleRealmProxy() {
        // Binds the proxy when the model's constructor has not done it.
        realm$injectObjectContext();
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The null check keeps the first state, so a second call, as from the constructor, changes
        // nothing.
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

    public static VehicleColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new VehicleColumnInfo(schemaInfo);
    }

    public static Vehicle createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return ReflectionProxySupport.createOrUpdateUsingJsonObject(Vehicle.class, realm, json, update);
    }

    /**
     * The cache map is shared across one copy call, so it is handed on unchanged along with flags.
     */
    public static Vehicle copyOrUpdate(Realm realm, VehicleColumnInfo columnInfo, Vehicle object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return ReflectionProxySupport.copyOrUpdate(realm, Vehicle.class, object, update, cache, flags);
    }

    public static long insert(Realm realm, Vehicle object, Map<RealmModel, Long> cache) {
        return ReflectionProxySupport.insert(realm, Vehicle.class, object, cache);
    }

    /**
     * currentDepth, maxDepth and the cache go through unchanged.
     */
    public static Vehicle createDetachedCopy(Vehicle realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ReflectionProxySupport.createDetachedCopy(Vehicle.class, realmObject, currentDepth, maxDepth, cache);
    }
}
