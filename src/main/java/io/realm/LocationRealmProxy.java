/*
 * Connects the Location model to Realm's proxy machinery by passing each schema, JSON import,
 * copy, insert and detached-copy entry point to ReflectionProxySupport with Location.class. The
 * only per-instance state is proxyState, which the constructor fills through
 * realm$injectObjectContext and then marks finished. Schema info is built once at class load and
 * shared by every instance.
 */
package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.tracking.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy of Location, whose generated proxy is not in the tree; the work is done by
 * ReflectionProxySupport on the model's fields.
 */
public class LocationRealmProxy extends Location implements RealmObjectProxy {

    /**
     * Adds no column index fields of its own; every lookup for the "Location" table is left to
     * ReflectionColumnInfo.
     */
    static final class LocationColumnInfo extends ReflectionProxySupport.ReflectionColumnInfo {
        LocationColumnInfo(OsSchemaInfo schemaInfo) {
            super(schemaInfo, "Location");
        }
    }

    /**
     * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = ReflectionProxySupport.schema(Location.class, null);

    private ProxyState<Location> proxyState;

    LocationRealmProxy() {
        // Binds the proxy when the model's constructor has not done it.
        realm$injectObjectContext();
        // Must come after injection, because proxyState stays null until realm$injectObjectContext
        // assigns it.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The null check keeps the first ProxyState, so a second call changes nothing.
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

    public static LocationColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new LocationColumnInfo(schemaInfo);
    }

    public static Location createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return ReflectionProxySupport.createOrUpdateUsingJsonObject(Location.class, realm, json, update);
    }

    public static Location copyOrUpdate(Realm realm, LocationColumnInfo columnInfo, Location object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The columnInfo argument is not passed on; the helper identifies the type only by
        // Location.class.
        return ReflectionProxySupport.copyOrUpdate(realm, Location.class, object, update, cache, flags);
    }

    public static long insert(Realm realm, Location object, Map<RealmModel, Long> cache) {
        return ReflectionProxySupport.insert(realm, Location.class, object, cache);
    }

    public static Location createDetachedCopy(Location realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // The depth limits and the cache are forwarded unchanged.
        return ReflectionProxySupport.createDetachedCopy(Location.class, realmObject, currentDepth, maxDepth, cache);
    }
}
