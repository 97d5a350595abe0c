/*
 * Serves as the Realm proxy for TDStop by forwarding each static Realm hook (schema, column info,
 * JSON import, copy, insert and detached copy) to ReflectionProxySupport along with TDStop.class.
 * Each instance binds one ProxyState, and all the static hooks share one schema description that
 * is built when the class loads.
 */
package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.trip.TDStop;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy of TDStop, whose generated proxy is not in the tree; the work is done by
 * ReflectionProxySupport on the model's fields.
 */
public class TDStopRealmProxy extends TDStop implements RealmObjectProxy {

    static final class TDStopColumnInfo extends ReflectionProxySupport.ReflectionColumnInfo {
        TDStopColumnInfo(OsSchemaInfo schemaInfo) {
            // Column keys are resolved for the table named "TDStop", so this string must match the
            // schema's class name.
            super(schemaInfo, "TDStop");
        }
    }

    /**
     * Built once when the class loads, and returned unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = ReflectionProxySupport.schema(TDStop.class, null);

    private ProxyState<TDStop> proxyState;

    TDStopRealmProxy() {
        // Binds the proxy when the model's constructor has not done it.
        realm$injectObjectContext();
        // Must follow the injection above, because proxyState is dereferenced here and would
        // otherwise be null.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Skips when a state is already bound, so repeated calls keep the first one.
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

    public static TDStopColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TDStopColumnInfo(schemaInfo);
    }

    public static TDStop createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return ReflectionProxySupport.createOrUpdateUsingJsonObject(TDStop.class, realm, json, update);
    }

    public static TDStop copyOrUpdate(Realm realm, TDStopColumnInfo columnInfo, TDStop object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // columnInfo is not passed on, so the helper receives only the class and the caller's
        // other arguments.
        return ReflectionProxySupport.copyOrUpdate(realm, TDStop.class, object, update, cache, flags);
    }

    public static long insert(Realm realm, TDStop object, Map<RealmModel, Long> cache) {
        return ReflectionProxySupport.insert(realm, TDStop.class, object, cache);
    }

    public static TDStop createDetachedCopy(TDStop realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // The depth limits and the cache are passed to the helper unchanged.
        return ReflectionProxySupport.createDetachedCopy(TDStop.class, realmObject, currentDepth, maxDepth, cache);
    }
}
