/*
 * Maps the Agency model onto a Realm table with two nullable string columns, and moves objects
 * between unmanaged and managed form. createProxy fills the thread-local BaseRealm.objectContext
 * around the constructor, so realm$injectObjectContext can copy column indices and row state into
 * a ProxyState; the url and name accessors then work on that row. copyOrUpdate and insert build a
 * managed copy through OsObjectBuilder, insertRow writes through Table.nativeSetString, and
 * createDetachedCopy makes an unmanaged copy. Each shares a caller-supplied cache, so one source
 * object maps to one result per operation.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.Agency;

import org.json.JSONException;
import org.json.JSONObject;

public class AgencyRealmProxy extends Agency
        implements RealmObjectProxy, NameUrlRealmInterface {

    /**
     * Built once when the class loads; the property names it registers are the ones
     * AgencyColumnInfo looks up.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private AgencyColumnInfo columnInfo;
    private ProxyState<Agency> proxyState;

    /**
     * Column indices for url and name, resolved by name from the "Agency" schema. copy transfers
     * both, and any index added later must be copied there too.
     */
    static final class AgencyColumnInfo extends ColumnInfo {
        long urlIndex;
        long nameIndex;

        AgencyColumnInfo(OsSchemaInfo schemaInfo) {
            super(2);
            final OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Agency");
            this.urlIndex = b("url", "url", objectSchemaInfo);
            this.nameIndex = b("name", "name", objectSchemaInfo);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void copy(ColumnInfo other, ColumnInfo otherDest) {
            final AgencyColumnInfo src = (AgencyColumnInfo) other;
            final AgencyColumnInfo dst = (AgencyColumnInfo) otherDest;
            dst.urlIndex = src.urlIndex;
            dst.nameIndex = src.nameIndex;
        }
    }

    AgencyRealmProxy() {
        proxyState.n();
    }

    @Override
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        // Calling realm$injectObjectContext() again once proxyState is set does nothing, so the first context seen wins.
        if (proxyState != null) {
            return;
        }
        // Takes the column info and four state values from the thread-local context filled by
        // createProxy; the column info must be an AgencyColumnInfo or the cast fails.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (AgencyColumnInfo) context.c();
        proxyState = new ProxyState<Agency>(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$url() {
        // proxyState.e().t() runs before the read; the value comes from the row at urlIndex.
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.urlIndex);
    }

    @Override
    public void realmSet$url(String value) {
        // In the h() branch the write is skipped when c() is false and otherwise goes through
        // row.e() keyed by row.N(). Outside that branch, null and non-null values take separate
        // row calls, A and c.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.urlIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.urlIndex, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.urlIndex);
        } else {
            proxyState.f().c(columnInfo.urlIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.nameIndex);
    }

    @Override
    public void realmSet$name(String value) {
        // Same flow as realmSet$url, applied to nameIndex.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.nameIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.nameIndex, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.nameIndex);
        } else {
            proxyState.f().c(columnInfo.nameIndex, value);
        }
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static AgencyColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new AgencyColumnInfo(schemaInfo);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Registers url and name as STRING properties of "Agency"; renaming either breaks the
        // lookups in AgencyColumnInfo.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Agency", false, 2, 0);
        builder.c("", "url", RealmFieldType.STRING, false, false, false);
        builder.c("", "name", RealmFieldType.STRING, false, false, false);

        return builder.e();
    }

    public static Agency createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // k1 receives an empty exclusion list. After that, only keys present in the JSON are set
        // and an explicit null clears the field, so {"url":null} sets url to null and leaves name
        // untouched.
        Agency obj = realm.k1(Agency.class, true, Collections.<String> emptyList());
        if (json.has("url")) {
            if (json.isNull("url")) {
                obj.realmSet$url(null);
            } else {
                obj.realmSet$url((String) json.getString("url"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                obj.realmSet$name(null);
            } else {
                obj.realmSet$name((String) json.getString("name"));
            }
        }
        return obj;
    }

    public static Agency copyOrUpdate(Realm realm, AgencyColumnInfo columnInfo, Agency object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An unfrozen proxy attached to a realm either throws, when its realm's threadId differs,
        // or is returned unchanged when the paths match. Unmanaged and frozen objects fall through
        // to the cache check.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy alreadyCachedObject = (RealmObjectProxy) cache.get(object);
        if (alreadyCachedObject != null) {
            return (Agency) alreadyCachedObject;
        }
        // Passes the update flag and flags through to insert, which does the actual copy.
        return insert(realm, columnInfo, object, update, cache, flags);
    }

    public static Agency insert(Realm realm, AgencyColumnInfo columnInfo, Agency object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // insert repeats the cache check, so a direct call still returns the proxy already made
        // for this source object.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (Agency) cachedRealmObject;
        }

        Table table = realm.y1(Agency.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.h1(columnInfo.urlIndex, object.realmGet$url());
        builder.h1(columnInfo.nameIndex, object.realmGet$name());
        
        // The row from builder.j1() is wrapped by createProxy and cached under the source object,
        // so later references to that source in the same operation reuse it.
        AgencyRealmProxy proxy = createProxy(realm, builder.j1());
        cache.put(object, proxy);
        return proxy;
    }


    public static long insertRow(Realm realm, Agency object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
            // A proxy already held by a realm with the same path keeps its row; only its object
            // key is returned.
            if (otherRealm != null
                    && otherRealm.getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(Agency.class);
        long tableNativePtr = table.getNativePtr();
        AgencyColumnInfo columnInfo = (AgencyColumnInfo) realm.J0().g(Agency.class);
        // The new key is cached under the source object before any field is written, and null
        // strings are left unwritten.
        long key = OsObject.createRow(table);
        cache.put(object, key);
        String realmGet$url = object.realmGet$url();
        if (realmGet$url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, key, realmGet$url, false);
        }
        String realmGet$name = object.realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, key, realmGet$name, false);
        }
        return key;
    }

    public static Agency createDetachedCopy(Agency realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null input, or a depth beyond maxDepth, yields null instead of a copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Agency unmanagedObject;
        // The first visit creates and caches an unmanaged Agency. A revisit at a depth no
        // shallower than minDepth returns it as is, and a shallower revisit refills it and lowers
        // minDepth.
        if (cachedObject == null) {
            unmanagedObject = new Agency();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (Agency) cachedObject.object;
            } else {
                unmanagedObject = (Agency) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        final Realm baseRealm = (Realm) ((RealmObjectProxy)realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedObject.realmSet$url(realmObject.realmGet$url());
        unmanagedObject.realmSet$name(realmObject.realmGet$name());
        return unmanagedObject;
    }

    static AgencyRealmProxy createProxy(BaseRealm realm, Row row) {
        // realm$injectObjectContext() takes its column info and state from this thread-local context, so set(...) must run
        // before new AgencyRealmProxy() and a() only after it.
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.g(realm, row, realm.J0().g(Agency.class), false, Collections.<String> emptyList());
        AgencyRealmProxy obj = new AgencyRealmProxy();
        objectContext.a();
        return obj;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public boolean equals(Object o) {
        // Proxies are equal only when they share class, realm path, M0() result, shared realm
        // version ID, table name and f().N() value, with paths and table names compared
        // null-safely.
        if (this == o) return true;
        if (o == null) return false;
        if (this.getClass() != o.getClass()) return false;

        AgencyRealmProxy aAgency = (AgencyRealmProxy)o;

        BaseRealm realm = proxyState.e();
        BaseRealm otherRealm = aAgency.proxyState.e();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.M0() != otherRealm.M0()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.f().e().s();
        String otherTableName = aAgency.proxyState.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.f().N() != aAgency.proxyState.f().N()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same path, table name and rowIndex that equals compares, so equal proxies
        // hash alike; the version ID is not mixed in.
        String realmName = proxyState.e().getPath();
        String tableName = proxyState.f().e().s();
        long rowIndex = proxyState.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Invalid objects print as "Invalid object". Otherwise null fields print as "null", so url
        // "x" with no name gives Agency = proxy[{url:x},{name:null}].
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Agency = proxy[");
        stringBuilder.append("{url:");
        stringBuilder.append(realmGet$url() != null ? realmGet$url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
