/*
 * Realm proxy for ReportRule that passes its schema, context binding, JSON import, copy, insert
 * and detached-copy work to ReflectionProxySupport, handing it ReportRule.class each time. The
 * schema is built once when the class loads, with "id" passed to the helper. Column info is
 * created per schema. The constructor binds proxyState before marking construction finished.
 */
package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.reports.ReportRule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy of ReportRule, whose generated proxy is not in the tree; the work is done by
 * ReflectionProxySupport on the model's fields.
 */
public class ReportRuleRealmProxy extends ReportRule implements RealmObjectProxy {

    /**
     * Only supplies the "ReportRule" name. The column lookup itself happens in the
     * ReflectionColumnInfo superclass.
     */
    static final class ReportRuleColumnInfo extends ReflectionProxySupport.ReflectionColumnInfo {
        ReportRuleColumnInfo(OsSchemaInfo schemaInfo) {
            super(schemaInfo, "ReportRule");
        }
    }

    /**
     * Built once when the class loads, so getExpectedObjectSchemaInfo hands back this same
     * instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = ReflectionProxySupport.schema(ReportRule.class, "id");

    private ProxyState<ReportRule> proxyState;

    ReportRuleRealmProxy() {
        // Binds the proxy when the model's constructor has not done it.
        realm$injectObjectContext();
        // Must follow the injection above because it dereferences proxyState. If injection left it
        // null, this line would throw NullPointerException.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The null guard keeps the first ProxyState on repeated calls instead of rebinding it.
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

    public static ReportRuleColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ReportRuleColumnInfo(schemaInfo);
    }

    /**
     * update is passed through unchanged, so the helper alone decides whether an existing row is
     * changed.
     */
    public static ReportRule createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return ReflectionProxySupport.createOrUpdateUsingJsonObject(ReportRule.class, realm, json, update);
    }

    public static ReportRule copyOrUpdate(Realm realm, ReportRuleColumnInfo columnInfo, ReportRule object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return ReflectionProxySupport.copyOrUpdate(realm, ReportRule.class, object, update, cache, flags);
    }

    public static long insert(Realm realm, ReportRule object, Map<RealmModel, Long> cache) {
        return ReflectionProxySupport.insert(realm, ReportRule.class, object, cache);
    }

    public static ReportRule createDetachedCopy(ReportRule realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ReflectionProxySupport.createDetachedCopy(ReportRule.class, realmObject, currentDepth, maxDepth, cache);
    }
}
