/*
 * Persists Plan objects by handing each step to ReflectionProxySupport, which works from the
 * model's fields rather than from per-field accessors. Each static method forwards to that helper
 * with Plan.class, and an instance only holds a ProxyState, filled once during construction.
 */
package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.Plan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy of Plan, whose generated proxy is not in the tree; the work is done by
 * ReflectionProxySupport on the model's fields.
 */
public class PlanRealmProxy extends Plan implements RealmObjectProxy {

    static final class PlanColumnInfo extends ReflectionProxySupport.ReflectionColumnInfo {
        PlanColumnInfo(OsSchemaInfo schemaInfo) {
            // Column keys are read for the schema object named Plan, so this name must match the
            // one in the expected schema.
            super(schemaInfo, "Plan");
        }
    }

    /**
     * Built once when the class loads, and getExpectedObjectSchemaInfo returns this same instance
     * on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = ReflectionProxySupport.schema(Plan.class, "id");

    private ProxyState<Plan> proxyState;

    PlanRealmProxy() {
        // Binds the proxy when the model's constructor has not done it.
        realm$injectObjectContext();
        // Must run after binding, since proxyState stays null until realm$injectObjectContext sets
        // it.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The null check keeps the first state, so a repeated call does not rebind to a newer
        // context.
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

    public static PlanColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PlanColumnInfo(schemaInfo);
    }

    public static Plan createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // Plan.class tells the shared helper which model and schema to work on, and the other
        // forwarding methods pass it the same way.
        return ReflectionProxySupport.createOrUpdateUsingJsonObject(Plan.class, realm, json, update);
    }

    public static Plan copyOrUpdate(Realm realm, PlanColumnInfo columnInfo, Plan object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return ReflectionProxySupport.copyOrUpdate(realm, Plan.class, object, update, cache, flags);
    }

    public static long insert(Realm realm, Plan object, Map<RealmModel, Long> cache) {
        return ReflectionProxySupport.insert(realm, Plan.class, object, cache);
    }

    public static Plan createDetachedCopy(Plan realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ReflectionProxySupport.createDetachedCopy(Plan.class, realmObject, currentDepth, maxDepth, cache);
    }
}
