/*
 * Provides the Realm proxy for CoordLocation by handing schema building, binding, JSON import,
 * copying, insertion and detached copies to ReflectionProxySupport, always passing
 * CoordLocation.class. The expected schema is built once, when the class loads. Construction binds
 * the proxy to its object context before marking construction finished.
 */
package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.tracking.CoordLocation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy of CoordLocation, whose generated proxy is not in the tree; the work is done by
 * ReflectionProxySupport on the model's fields.
 */
public class CoordLocationRealmProxy extends CoordLocation implements RealmObjectProxy {

    /**
     * Columns are resolved under the table name "CoordLocation", so this name has to stay in step
     * with the model class that is passed to the helper everywhere else.
     */
    static final class CoordLocationColumnInfo extends ReflectionProxySupport.ReflectionColumnInfo {
        CoordLocationColumnInfo(OsSchemaInfo schemaInfo) {
            super(schemaInfo, "CoordLocation");
        }
    }

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = ReflectionProxySupport.schema(CoordLocation.class, null);

    private ProxyState<CoordLocation> proxyState;

    CoordLocationRealmProxy() {
        // Binds the proxy when the model's constructor has not done it.
        realm$injectObjectContext();
        // This must come after injection: proxyState is only assigned there, so calling it first
        // would fail on a null field.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The null check makes injection idempotent. If the model's constructor has already bound
        // the proxy, the constructor's call keeps that state instead of replacing it.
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

    public static CoordLocationColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CoordLocationColumnInfo(schemaInfo);
    }

    /**
     * The update flag goes to the helper unchanged.
     */
    public static CoordLocation createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return ReflectionProxySupport.createOrUpdateUsingJsonObject(CoordLocation.class, realm, json, update);
    }

    public static CoordLocation copyOrUpdate(Realm realm, CoordLocationColumnInfo columnInfo, CoordLocation object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return ReflectionProxySupport.copyOrUpdate(realm, CoordLocation.class, object, update, cache, flags);
    }

    public static long insert(Realm realm, CoordLocation object, Map<RealmModel, Long> cache) {
        return ReflectionProxySupport.insert(realm, CoordLocation.class, object, cache);
    }

    public static CoordLocation createDetachedCopy(CoordLocation realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ReflectionProxySupport.createDetachedCopy(CoordLocation.class, realmObject, currentDepth, maxDepth, cache);
    }
}
