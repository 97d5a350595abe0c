/*
 * Proxy for Total that holds only its own ProxyState. Schema building, column lookup, JSON import,
 * copying, insert and detached copies all go to static ReflectionProxySupport helpers, which are
 * given Total.class. The constructor binds the state before it marks construction finished.
 */
package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.order.Total;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy of Total, whose generated proxy is not in the tree; the work is done by
 * ReflectionProxySupport on the model's fields.
 */
public class TotalRealmProxy extends Total implements RealmObjectProxy {

    static final class TotalColumnInfo extends ReflectionProxySupport.ReflectionColumnInfo {
        TotalColumnInfo(OsSchemaInfo schemaInfo) {
            // Column keys are resolved under the schema name "Total" by the reflection-based base
            // class.
            super(schemaInfo, "Total");
        }
    }

    /**
     * Computed once when the class loads and returned unchanged by every
     * getExpectedObjectSchemaInfo() call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = ReflectionProxySupport.schema(Total.class, null);

    private ProxyState<Total> proxyState;

    TotalRealmProxy() {
        // Binds the proxy when the model's constructor has not done it.
        realm$injectObjectContext();
        // This must come after the bind above, since it is called on proxyState and a null state
        // would throw NullPointerException.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call, such as the one in the constructor after an earlier bind, keeps the
        // existing state.
        if (proxyState == null) {
            proxyState = ReflectionProxySupport.injectObjectContext(this);
        }
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // This is null until realm$injectObjectContext() has run.
        return proxyState;
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static TotalColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TotalColumnInfo(schemaInfo);
    }

    public static Total createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return ReflectionProxySupport.createOrUpdateUsingJsonObject(Total.class, realm, json, update);
    }

    public static Total copyOrUpdate(Realm realm, TotalColumnInfo columnInfo, Total object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // columnInfo is not passed on, so the helper works from Total.class alone.
        return ReflectionProxySupport.copyOrUpdate(realm, Total.class, object, update, cache, flags);
    }

    public static long insert(Realm realm, Total object, Map<RealmModel, Long> cache) {
        // The cache maps each object to its row key as a Long.
        return ReflectionProxySupport.insert(realm, Total.class, object, cache);
    }

    public static Total createDetachedCopy(Total realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Each argument is forwarded unchanged, with Total.class added first.
        return ReflectionProxySupport.createDetachedCopy(Total.class, realmObject, currentDepth, maxDepth, cache);
    }
}
