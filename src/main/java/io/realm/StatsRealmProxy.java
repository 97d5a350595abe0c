/*
 * Makes Stats storable by Realm by handing Stats.class and the caller's arguments to
 * ReflectionProxySupport for schema, column lookup, JSON import, copy, insert and detached-copy
 * work. The schema description is built once when the class loads. Each instance gets its proxy
 * state from injection in its constructor, and only then is construction marked finished.
 */
package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.trip.Stats;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy of Stats, whose generated proxy is not in the tree; the work is done by
 * ReflectionProxySupport on the model's fields.
 */
public class StatsRealmProxy extends Stats implements RealmObjectProxy {

    /**
     * Holds no column indices of its own; it passes the class name "Stats" to the reflection-based
     * base class, which does the lookups.
     */
    static final class StatsColumnInfo extends ReflectionProxySupport.ReflectionColumnInfo {
        StatsColumnInfo(OsSchemaInfo schemaInfo) {
            super(schemaInfo, "Stats");
        }
    }

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo returns this same instance to
     * every caller.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = ReflectionProxySupport.schema(Stats.class, null);

    /**
     * This field has no initializer, so a value that injection sets while the Stats constructor
     * runs is not overwritten when this class's fields are initialized.
     */
    private ProxyState<Stats> proxyState;

    StatsRealmProxy() {
        // Binds the proxy when the model's constructor has not done it.
        realm$injectObjectContext();
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The null check means injection happens at most once per object, so a later call keeps
        // the first binding.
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

    public static StatsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new StatsColumnInfo(schemaInfo);
    }

    public static Stats createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return ReflectionProxySupport.createOrUpdateUsingJsonObject(Stats.class, realm, json, update);
    }

    public static Stats copyOrUpdate(Realm realm, StatsColumnInfo columnInfo, Stats object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return ReflectionProxySupport.copyOrUpdate(realm, Stats.class, object, update, cache, flags);
    }

    public static long insert(Realm realm, Stats object, Map<RealmModel, Long> cache) {
        return ReflectionProxySupport.insert(realm, Stats.class, object, cache);
    }

    public static Stats createDetachedCopy(Stats realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ReflectionProxySupport.createDetachedCopy(Stats.class, realmObject, currentDepth, maxDepth, cache);
    }
}
