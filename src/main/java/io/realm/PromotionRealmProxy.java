/*
 * Makes Promotion storable by Realm by handing each proxy duty, such as schema, column lookup,
 * JSON import, copy, insert and detached copy, to ReflectionProxySupport with Promotion.class as
 * the key. The schema info is built once from Promotion's fields with the name "id" and shared by
 * every caller. An instance binds its ProxyState from the current object context when it is
 * constructed.
 */
package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.survey.Promotion;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy of Promotion, whose generated proxy is not in the tree; the work is done by
 * ReflectionProxySupport on the model's fields.
 */
public class PromotionRealmProxy extends Promotion implements RealmObjectProxy {

    static final class PromotionColumnInfo extends ReflectionProxySupport.ReflectionColumnInfo {
        PromotionColumnInfo(OsSchemaInfo schemaInfo) {
            super(schemaInfo, "Promotion");
        }
    }

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo hands out this same instance on
     * each call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = ReflectionProxySupport.schema(Promotion.class, "id");

    private ProxyState<Promotion> proxyState;

    PromotionRealmProxy() {
        // Binds the proxy when the model's constructor has not done it.
        realm$injectObjectContext();
        // Must come after the injection call, which is what sets proxyState when it is still null.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The null check makes a repeated call keep the state already bound instead of reading the
        // context again.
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

    public static PromotionColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PromotionColumnInfo(schemaInfo);
    }

    public static Promotion createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return ReflectionProxySupport.createOrUpdateUsingJsonObject(Promotion.class, realm, json, update);
    }

    public static Promotion copyOrUpdate(Realm realm, PromotionColumnInfo columnInfo, Promotion object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The columnInfo argument is not passed on; ReflectionProxySupport receives only the
        // class, the realm and the copy arguments.
        return ReflectionProxySupport.copyOrUpdate(realm, Promotion.class, object, update, cache, flags);
    }

    public static long insert(Realm realm, Promotion object, Map<RealmModel, Long> cache) {
        return ReflectionProxySupport.insert(realm, Promotion.class, object, cache);
    }

    public static Promotion createDetachedCopy(Promotion realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ReflectionProxySupport.createDetachedCopy(Promotion.class, realmObject, currentDepth, maxDepth, cache);
    }
}
