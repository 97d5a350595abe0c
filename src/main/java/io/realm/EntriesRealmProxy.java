/*
 * Acts as the Realm proxy for Entries by forwarding each proxy duty to ReflectionProxySupport. It
 * passes Entries.class for JSON import, copying, insertion, detached copies and the schema
 * description, and the name "Entries" for column lookup. Construction first binds the proxy to the
 * current object context, then marks it finished. The resulting state is what realmGet$proxyState
 * returns.
 */
package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.vehicle.Entries;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy of Entries, whose generated proxy is not in the tree; the work is done by
 * ReflectionProxySupport on the model's fields.
 */
public class EntriesRealmProxy extends Entries implements RealmObjectProxy {

    /**
     * Resolves column keys under the literal schema name "Entries"; this string must follow any
     * rename of the model.
     */
    static final class EntriesColumnInfo extends ReflectionProxySupport.ReflectionColumnInfo {
        EntriesColumnInfo(OsSchemaInfo schemaInfo) {
            super(schemaInfo, "Entries");
        }
    }

    /**
     * Computed once at class load; getExpectedObjectSchemaInfo returns this same object every
     * time.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = ReflectionProxySupport.schema(Entries.class, null);

    private ProxyState<Entries> proxyState;

    EntriesRealmProxy() {
        // Binds the proxy when the model's constructor has not done it.
        realm$injectObjectContext();
        // The call above fills proxyState when it is null, so it is set before construction is
        // marked finished.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Only the first call creates state; later calls see it set and leave it unchanged.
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

    public static EntriesColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new EntriesColumnInfo(schemaInfo);
    }

    public static Entries createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return ReflectionProxySupport.createOrUpdateUsingJsonObject(Entries.class, realm, json, update);
    }

    public static Entries copyOrUpdate(Realm realm, EntriesColumnInfo columnInfo, Entries object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return ReflectionProxySupport.copyOrUpdate(realm, Entries.class, object, update, cache, flags);
    }

    public static long insert(Realm realm, Entries object, Map<RealmModel, Long> cache) {
        return ReflectionProxySupport.insert(realm, Entries.class, object, cache);
    }

    /**
     * currentDepth, maxDepth and the cache go to the helper as given, so depth handling matches
     * other reflection-backed models.
     */
    public static Entries createDetachedCopy(Entries realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ReflectionProxySupport.createDetachedCopy(Entries.class, realmObject, currentDepth, maxDepth, cache);
    }
}
