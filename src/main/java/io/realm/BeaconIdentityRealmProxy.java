/*
 * Gives BeaconIdentity the static schema, column-info, JSON, copy, insert and detached-copy entry
 * points of a Realm proxy class, each forwarding to ReflectionProxySupport with
 * BeaconIdentity.class as the model type. Each instance holds one ProxyState, which is created on
 * the first injection and kept from then on.
 */
package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.vehicle.BeaconIdentity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy of BeaconIdentity, whose generated proxy is not in the tree; the work is done by
 * ReflectionProxySupport on the model's fields.
 */
public class BeaconIdentityRealmProxy extends BeaconIdentity implements RealmObjectProxy {

    static final class BeaconIdentityColumnInfo extends ReflectionProxySupport.ReflectionColumnInfo {
        BeaconIdentityColumnInfo(OsSchemaInfo schemaInfo) {
            super(schemaInfo, "BeaconIdentity");
        }
    }

    /**
     * Built once when the class loads, from the model class and the field name "id";
     * getExpectedObjectSchemaInfo hands out this same instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = ReflectionProxySupport.schema(BeaconIdentity.class, "id");

    private ProxyState<BeaconIdentity> proxyState;

    BeaconIdentityRealmProxy() {
        // Binds the proxy when the model's constructor has not done it.
        realm$injectObjectContext();
        // This must come after the injection above, because setConstructionFinished is called on
        // proxyState and would fail if it were still null.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Because of this guard, repeated calls keep the first ProxyState, so a context that
        // changes later does not rebind an existing proxy.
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

    /**
     * Each call builds a new column-info object from the given schema rather than reusing an
     * earlier one.
     */
    public static BeaconIdentityColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new BeaconIdentityColumnInfo(schemaInfo);
    }

    public static BeaconIdentity createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return ReflectionProxySupport.createOrUpdateUsingJsonObject(BeaconIdentity.class, realm, json, update);
    }

    public static BeaconIdentity copyOrUpdate(Realm realm, BeaconIdentityColumnInfo columnInfo, BeaconIdentity object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return ReflectionProxySupport.copyOrUpdate(realm, BeaconIdentity.class, object, update, cache, flags);
    }

    public static long insert(Realm realm, BeaconIdentity object, Map<RealmModel, Long> cache) {
        return ReflectionProxySupport.insert(realm, BeaconIdentity.class, object, cache);
    }

    public static BeaconIdentity createDetachedCopy(BeaconIdentity realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ReflectionProxySupport.createDetachedCopy(BeaconIdentity.class, realmObject, currentDepth, maxDepth, cache);
    }
}
