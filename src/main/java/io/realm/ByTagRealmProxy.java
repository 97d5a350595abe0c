/*
 * Gives the ByTag model a Realm proxy whose static entry points (schema, column info, JSON import,
 * copy, insert and detached copy) each pass ByTag.class to ReflectionProxySupport and return its
 * result. Each instance holds one ProxyState, which is bound on injection and then marked finished
 * by the constructor, so injection has to come before that mark.
 */
package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.userstats.ByTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy of ByTag, whose generated proxy is not in the tree; the work is done by
 * ReflectionProxySupport on the model's fields.
 */
public class ByTagRealmProxy extends ByTag implements RealmObjectProxy {

    /**
     * Column lookup under the schema name "ByTag"; this class adds no fields or lookups of its own
     * to the superclass.
     */
    static final class ByTagColumnInfo extends ReflectionProxySupport.ReflectionColumnInfo {
        ByTagColumnInfo(OsSchemaInfo schemaInfo) {
            super(schemaInfo, "ByTag");
        }
    }

    /**
     * Computed once when the class loads; getExpectedObjectSchemaInfo returns this same instance
     * on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = ReflectionProxySupport.schema(ByTag.class, null);

    private ProxyState<ByTag> proxyState;

    ByTagRealmProxy() {
        // Binds the proxy when the model's constructor has not done it.
        realm$injectObjectContext();
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The null check makes injection idempotent: a later call, such as the one from the
        // constructor, keeps the ProxyState that was bound first.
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

    public static ByTagColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ByTagColumnInfo(schemaInfo);
    }

    public static ByTag createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return ReflectionProxySupport.createOrUpdateUsingJsonObject(ByTag.class, realm, json, update);
    }

    /**
     * columnInfo is accepted but not passed on; only the realm, class, object, update flag, cache
     * and flags reach the helper.
     */
    public static ByTag copyOrUpdate(Realm realm, ByTagColumnInfo columnInfo, ByTag object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return ReflectionProxySupport.copyOrUpdate(realm, ByTag.class, object, update, cache, flags);
    }

    public static long insert(Realm realm, ByTag object, Map<RealmModel, Long> cache) {
        return ReflectionProxySupport.insert(realm, ByTag.class, object, cache);
    }

    /**
     * currentDepth, maxDepth and cache are passed to the helper unchanged.
     */
    public static ByTag createDetachedCopy(ByTag realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ReflectionProxySupport.createDetachedCopy(ByTag.class, realmObject, currentDepth, maxDepth, cache);
    }
}
