/*
 * Hands every Realm proxy duty for Duration to ReflectionProxySupport: schema description, column
 * lookup, JSON import, copying, insertion and detached copies. Each static method passes
 * Duration.class, and the column info passes the schema name "Duration". The constructor binds the
 * proxy to the current object context, then marks construction finished. realmGet$proxyState hands
 * that state to callers.
 */
package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.tracking.Duration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy of Duration, whose generated proxy is not in the tree; the work is done by
 * ReflectionProxySupport on the model's fields.
 */
public class DurationRealmProxy extends Duration implements RealmObjectProxy {

    /**
     * Columns are looked up by the literal name "Duration", so renaming the model also means
     * changing this string.
     */
    static final class DurationColumnInfo extends ReflectionProxySupport.ReflectionColumnInfo {
        DurationColumnInfo(OsSchemaInfo schemaInfo) {
            super(schemaInfo, "Duration");
        }
    }

    /**
     * Built once when the class loads; every getExpectedObjectSchemaInfo call returns this same
     * object.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = ReflectionProxySupport.schema(Duration.class, null);

    private ProxyState<Duration> proxyState;

    DurationRealmProxy() {
        // Binds the proxy when the model's constructor has not done it.
        realm$injectObjectContext();
        // proxyState is non-null here, because the call above fills it whenever it is still null.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The null check means repeated calls keep the state made by the first call instead of
        // replacing it.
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

    public static DurationColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new DurationColumnInfo(schemaInfo);
    }

    public static Duration createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return ReflectionProxySupport.createOrUpdateUsingJsonObject(Duration.class, realm, json, update);
    }

    public static Duration copyOrUpdate(Realm realm, DurationColumnInfo columnInfo, Duration object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return ReflectionProxySupport.copyOrUpdate(realm, Duration.class, object, update, cache, flags);
    }

    public static long insert(Realm realm, Duration object, Map<RealmModel, Long> cache) {
        return ReflectionProxySupport.insert(realm, Duration.class, object, cache);
    }

    /**
     * Depth limits and the cache go to the helper unchanged, so the same depth rules apply to
     * Duration as to other reflection-backed models.
     */
    public static Duration createDetachedCopy(Duration realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ReflectionProxySupport.createDetachedCopy(Duration.class, realmObject, currentDepth, maxDepth, cache);
    }
}
