/*
 * Maps GooglePlaceDetails onto a Realm row by passing the model class to ReflectionProxySupport
 * rather than reading columns by hand. The schema is built once per class, and the JSON, copy,
 * insert and detached-copy entry points each forward in a single call. Each instance holds only
 * its ProxyState, which is bound on construction before construction is marked finished.
 */
package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.tracking.GooglePlaceDetails;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy of GooglePlaceDetails, whose generated proxy is not in the tree; the work is done by
 * ReflectionProxySupport on the model's fields.
 */
public class GooglePlaceDetailsRealmProxy extends GooglePlaceDetails implements RealmObjectProxy {

    static final class GooglePlaceDetailsColumnInfo extends ReflectionProxySupport.ReflectionColumnInfo {
        GooglePlaceDetailsColumnInfo(OsSchemaInfo schemaInfo) {
            super(schemaInfo, "GooglePlaceDetails");
        }
    }

    /**
     * Computed once when the class loads, so getExpectedObjectSchemaInfo hands back the same
     * object on each call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = ReflectionProxySupport.schema(GooglePlaceDetails.class, null);

    /**
     * Stays null until realm$injectObjectContext runs, so realmGet$proxyState returns null before
     * then.
     */
    private ProxyState<GooglePlaceDetails> proxyState;

    GooglePlaceDetailsRealmProxy() {
        // Binds the proxy when the model's constructor has not done it.
        realm$injectObjectContext();
        // Needs proxyState to be set already; calling this before the injection above would throw
        // a NullPointerException.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The null check means a second call keeps the state from the first rather than replacing
        // it.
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

    public static GooglePlaceDetailsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new GooglePlaceDetailsColumnInfo(schemaInfo);
    }

    public static GooglePlaceDetails createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return ReflectionProxySupport.createOrUpdateUsingJsonObject(GooglePlaceDetails.class, realm, json, update);
    }

    public static GooglePlaceDetails copyOrUpdate(Realm realm, GooglePlaceDetailsColumnInfo columnInfo, GooglePlaceDetails object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The columnInfo argument is not used; the helper works from the model class instead.
        return ReflectionProxySupport.copyOrUpdate(realm, GooglePlaceDetails.class, object, update, cache, flags);
    }

    public static long insert(Realm realm, GooglePlaceDetails object, Map<RealmModel, Long> cache) {
        return ReflectionProxySupport.insert(realm, GooglePlaceDetails.class, object, cache);
    }

    public static GooglePlaceDetails createDetachedCopy(GooglePlaceDetails realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return ReflectionProxySupport.createDetachedCopy(GooglePlaceDetails.class, realmObject, currentDepth, maxDepth, cache);
    }
}
