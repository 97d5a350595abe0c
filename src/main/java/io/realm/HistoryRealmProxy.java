/*
 * Wires the History model into realm persistence by passing each static operation (JSON import,
 * copy-or-update, insert and detached copy) to ReflectionProxySupport, with History.class as the
 * model type. The expected schema is built once, when the class loads. Column info is a nested
 * subclass bound to the "History" name. Each instance holds one ProxyState, which the constructor
 * gets through realm$injectObjectContext before it marks construction finished.
 */
package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.reports.History;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy of History, whose generated proxy is not in the tree; the work is done by
 * ReflectionProxySupport on the model's fields.
 */
public class HistoryRealmProxy extends History implements RealmObjectProxy {

    /**
     * Adds no index fields of its own and leaves the column lookup to the parent, keyed by the
     * "History" name.
     */
    static final class HistoryColumnInfo extends ReflectionProxySupport.ReflectionColumnInfo {
        HistoryColumnInfo(OsSchemaInfo schemaInfo) {
            super(schemaInfo, "History");
        }
    }

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = ReflectionProxySupport.schema(History.class, null);

    private ProxyState<History> proxyState;

    HistoryRealmProxy() {
        // Binds the proxy when the model's constructor has not done it.
        realm$injectObjectContext();
        // proxyState is dereferenced here, so the injection call above must run first or this line
        // throws a NullPointerException.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A later call returns without replacing the state already bound.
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

    public static HistoryColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new HistoryColumnInfo(schemaInfo);
    }

    public static History createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return ReflectionProxySupport.createOrUpdateUsingJsonObject(History.class, realm, json, update);
    }

    public static History copyOrUpdate(Realm realm, HistoryColumnInfo columnInfo, History object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The columnInfo argument is not forwarded, and the support method receives History.class
        // instead.
        return ReflectionProxySupport.copyOrUpdate(realm, History.class, object, update, cache, flags);
    }

    public static long insert(Realm realm, History object, Map<RealmModel, Long> cache) {
        return ReflectionProxySupport.insert(realm, History.class, object, cache);
    }

    public static History createDetachedCopy(History realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ReflectionProxySupport.createDetachedCopy(History.class, realmObject, currentDepth, maxDepth, cache);
    }
}
