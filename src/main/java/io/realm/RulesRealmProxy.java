/*
 * Maps Rules objects onto a Realm table with five string columns: end_date, end_total_distance,
 * expression, start_date and start_total_distance. RulesColumnInfo looks up the five column keys
 * in the schema. newProxyInstance fills the thread's object context so that
 * realm$injectObjectContext can take the keys, realm and row for a new proxy, and the getters and
 * setters then work on that row through proxyState. The static helpers copy objects in through
 * copyOrUpdate and copy, or through insert, which writes with the native table pointer.
 * createOrUpdateUsingJsonObject builds objects from JSON, and createDetachedCopy copies managed
 * objects into plain Rules using a depth-limited cache. equals and hashCode identify a proxy by
 * its realm path, table and row key.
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.mileage.Rules;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class RulesRealmProxy extends Rules implements RealmObjectProxy, RulesRealmProxyInterface {

    /**
     * Holds one column key per field of the Rules table, all found by name in the Rules object
     * schema; copy() transfers all five keys between instances.
     */
    static final class RulesColumnInfo extends ColumnInfo {
        long endDateIndex;
        long endTotalDistanceIndex;
        long expressionIndex;
        long startDateIndex;
        long startTotalDistanceIndex;

        RulesColumnInfo(OsSchemaInfo schemaInfo) {
            // The 5 matches the five addColumnDetails calls below; a new field needs a larger
            // count, a new key field and a new line in copy().
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Rules");
            // Each key comes from the schema column with the same name, and both name arguments
            // are that same snake_case string; the accessors use only these stored keys.
            this.endDateIndex = addColumnDetails("end_date", "end_date", objectSchemaInfo);
            this.endTotalDistanceIndex = addColumnDetails("end_total_distance", "end_total_distance", objectSchemaInfo);
            this.expressionIndex = addColumnDetails("expression", "expression", objectSchemaInfo);
            this.startDateIndex = addColumnDetails("start_date", "start_date", objectSchemaInfo);
            this.startTotalDistanceIndex = addColumnDetails("start_total_distance", "start_total_distance", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            // Both casts have to succeed, so only RulesColumnInfo instances can be copied between.
            final RulesColumnInfo srcInfo = (RulesColumnInfo) src;
            final RulesColumnInfo dstInfo = (RulesColumnInfo) dst;
            // All five keys are copied; a key left out would leave the destination on its old
            // value for that column.
            dstInfo.endDateIndex = srcInfo.endDateIndex;
            dstInfo.endTotalDistanceIndex = srcInfo.endTotalDistanceIndex;
            dstInfo.expressionIndex = srcInfo.expressionIndex;
            dstInfo.startDateIndex = srcInfo.startDateIndex;
            dstInfo.startTotalDistanceIndex = srcInfo.startTotalDistanceIndex;
        }
    }

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo() returns this same instance on
     * every call.
     */
    private static final OsObjectSchemaInfo schemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set with proxyState by realm$injectObjectContext; until then both fields are null and no
     * accessor can be used.
     */
    private RulesColumnInfo columnInfo;
    private ProxyState<Rules> proxyState;

    RulesRealmProxy() {
        proxyState.n();
    }

    @Override
    public void realm$injectObjectContext() {
        // State that has already been injected is kept, so the proxy stays bound to the row it was
        // built for.
        if (proxyState != null) {
            return;
        }
        // Reads the context filled by newProxyInstance, whose g(...) call put the Rules column
        // info and the row there before the constructor ran.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RulesColumnInfo) context.c();
        proxyState = new ProxyState<Rules>(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    @SuppressWarnings("cast")
    public String realmGet$end_date() {
        // Like the other four getters, this calls t() on the realm and then reads its column with
        // G(); the String cast lets a null result through.
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.endDateIndex);
    }

    @SuppressWarnings("cast")
    public String realmGet$end_total_distance() {
        proxyState.e().t();
        // end_total_distance is stored as text, not as a number, so any arithmetic on it is left
        // to the code that reads it.
        return (java.lang.String) proxyState.f().G(columnInfo.endTotalDistanceIndex);
    }

    @SuppressWarnings("cast")
    public String realmGet$expression() {
        proxyState.e().t();
        // expression comes back exactly as stored; nothing here parses or checks it.
        return (java.lang.String) proxyState.f().G(columnInfo.expressionIndex);
    }

    @SuppressWarnings("cast")
    public String realmGet$start_date() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.startDateIndex);
    }

    @SuppressWarnings("cast")
    public String realmGet$start_total_distance() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.startTotalDistanceIndex);
    }

    /**
     * Writes in one of two ways. When h() is true it goes through the row's table with the row key
     * N(); otherwise it goes to the row directly after t(). Null and non-null values take
     * different calls on both paths.
     */
    public void realmSet$end_date(String value) {
        if (proxyState.h()) {
            // When h() is true and c() is false, the value is left unchanged and no error is
            // raised.
            if (!proxyState.c()) {
                return;
            }

            final Row row = proxyState.f();
            if (value == null) {
                // Null goes to L and a string goes to M; both get the column key endDateIndex, the
                // row key N() and true.
                row.e().L(columnInfo.endDateIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.endDateIndex, row.N(), value, true);
            }
        } else {
            // On this path t() runs before the write, A() takes null and c() takes the string.
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.endDateIndex);
            } else {
                proxyState.f().c(columnInfo.endDateIndex, value);
            }
        }
    }

    /**
     * Uses the same two write paths aimed at endTotalDistanceIndex; a string such as "120" is
     * stored as given, with no numeric check.
     */
    public void realmSet$end_total_distance(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }

            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.endTotalDistanceIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.endTotalDistanceIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.endTotalDistanceIndex);
            } else {
                proxyState.f().c(columnInfo.endTotalDistanceIndex, value);
            }
        }
    }

    /**
     * expression follows the same pattern, and the string is stored unparsed whatever it contains.
     */
    public void realmSet$expression(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }

            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.expressionIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.expressionIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.expressionIndex);
            } else {
                proxyState.f().c(columnInfo.expressionIndex, value);
            }
        }
    }

    /**
     * Dates are plain strings here too, so start_date is stored in whatever format the caller
     * passes, with no parsing and no comparison against end_date.
     */
    public void realmSet$start_date(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }

            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.startDateIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.startDateIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.startDateIndex);
            } else {
                proxyState.f().c(columnInfo.startDateIndex, value);
            }
        }
    }

    /**
     * Nothing here relates start_total_distance to end_total_distance, so a start value above the
     * end value is stored as is.
     */
    public void realmSet$start_total_distance(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }

            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.startTotalDistanceIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.startTotalDistanceIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.startTotalDistanceIndex);
            } else {
                proxyState.f().c(columnInfo.startTotalDistanceIndex, value);
            }
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Expects the class "Rules" with five STRING columns, declared in the same order as the
        // column keys in RulesColumnInfo.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Rules", false, 5, 0);
        builder.c("", "end_date", RealmFieldType.STRING, false, false, false);
        builder.c("", "end_total_distance", RealmFieldType.STRING, false, false, false);
        builder.c("", "expression", RealmFieldType.STRING, false, false, false);
        builder.c("", "start_date", RealmFieldType.STRING, false, false, false);
        builder.c("", "start_total_distance", RealmFieldType.STRING, false, false, false);
        return builder.e();
    }

    /**
     * Returns the expected {@link OsObjectSchemaInfo}.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return schemaInfo;
    }

    /**
     * Each call builds a new RulesColumnInfo and looks up all five keys again in the given schema.
     */
    public static RulesColumnInfo createColumnInfo(
            OsSchemaInfo schemaInfo) {
        return new RulesColumnInfo(schemaInfo);
    }

    /**
     * Returns the given object if it already belongs to this Realm, otherwise a cached or newly made managed copy.
     */
    public static Rules copyOrUpdate(Realm realm, RulesColumnInfo columnInfo, Rules unmanagedObject, boolean update, Map cache, Set flags) {
        // Only an unfrozen managed object can be returned without copying; unmanaged and frozen
        // objects go on to the cache check and copy().
        if (unmanagedObject instanceof RealmObjectProxy && !RealmObject.isFrozen(unmanagedObject)) {
            RealmObjectProxy proxy = (RealmObjectProxy) unmanagedObject;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // A managed object whose realm belongs to another thread raises
                // IllegalArgumentException before the paths are compared.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // The same file path means the object is already in this realm; a managed object
                // from another file is copied like an unmanaged one.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return unmanagedObject;
                }
            }
        }

        BaseRealm.RealmObjectContext localThreadContext = BaseRealm.objectContext.get();
        // A source object already copied during this pass returns its earlier managed copy, so one
        // source never yields two rows within a single cache.
        RealmObjectProxy existingObject = (RealmObjectProxy) cache.get(unmanagedObject);
        if (existingObject != null) {
            return (Rules) existingObject;
        }

        return copy(realm, columnInfo, unmanagedObject, update, cache, flags);
    }

    public static Rules copy(Realm realm, RulesColumnInfo columnInfo, Rules newObject, boolean update, Map cache, Set flags) {
        // copy() is public, so it repeats the cache check for callers that skip copyOrUpdate.
        RealmObjectProxy existingObject = (RealmObjectProxy) cache.get(newObject);

        if (existingObject != null) {
            return (Rules) existingObject;
        }

        Rules realmObjectSource = newObject;
        // The builder stages values for the Rules table with the given flags; the row produced by
        // j1 becomes the new proxy's row.
        OsObjectBuilder builder = new OsObjectBuilder(realm.y1(Rules.class), flags);
        // All five values are passed to h1 exactly as read, nulls included, each under its own
        // column key.
        builder.h1(columnInfo.endDateIndex, realmObjectSource.realmGet$end_date());
        builder.h1(columnInfo.endTotalDistanceIndex, realmObjectSource.realmGet$end_total_distance());
        builder.h1(columnInfo.expressionIndex, realmObjectSource.realmGet$expression());
        builder.h1(columnInfo.startDateIndex, realmObjectSource.realmGet$start_date());
        builder.h1(columnInfo.startTotalDistanceIndex, realmObjectSource.realmGet$start_total_distance());

        // The cache entry is added only after the row and proxy exist, keyed by the source object.
        RulesRealmProxy managedCopy = newProxyInstance(realm, builder.j1());
        cache.put(newObject, managedCopy);

        return managedCopy;
    }

    public static long insert(Realm realm, Rules object, Map cache) {
        // An unfrozen managed object already in this realm's file gets no new row; its existing
        // object key is returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.y1(Rules.class);
        long tableNativePtr = table.getNativePtr();
        RulesColumnInfo columnInfo = (RulesColumnInfo) realm.J0().g(Rules.class);
        // The row is created empty and the cache then maps the object to its key as a long, unlike
        // copy(), which caches a proxy.
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$end_date = object.realmGet$end_date();
        // Each field is written only when non-null, so a null field leaves that column as
        // createRow made it.
        if (realmGet$end_date != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.endDateIndex, objKey, realmGet$end_date, false);
        }
        String realmGet$end_total_distance = object.realmGet$end_total_distance();
        if (realmGet$end_total_distance != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.endTotalDistanceIndex, objKey, realmGet$end_total_distance, false);
        }
        String realmGet$expression = object.realmGet$expression();
        if (realmGet$expression != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.expressionIndex, objKey, realmGet$expression, false);
        }
        String realmGet$start_date = object.realmGet$start_date();
        if (realmGet$start_date != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.startDateIndex, objKey, realmGet$start_date, false);
        }
        String realmGet$start_total_distance = object.realmGet$start_total_distance();
        if (realmGet$start_total_distance != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.startTotalDistanceIndex, objKey, realmGet$start_total_distance, false);
        }
        return objKey;
    }

    public static Rules createDetachedCopy(Rules realmObject, int currentDepth, int maxDepth, Map cache) {
        // A depth past maxDepth returns null: with maxDepth 0, only the top call at depth 0 makes
        // a copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        Rules unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Rules();
            // The new entry records the depth it was made at, so a later visit from a shallower
            // depth can be detected.
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached object; refill it when it is now reached at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Rules) cachedObject.object;
            } else {
                unmanagedObject = (Rules) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        Rules realmObjectSource = realmObject;
        // The cast requires a managed proxy; a plain Rules passed here fails with a
        // ClassCastException.
        final Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Copy the fields from realmObject to unmanagedObject, which is the object we are returning.

        unmanagedObject.realmSet$end_date(realmObjectSource.realmGet$end_date());
        // Each field is read once from the managed row and set on the plain copy; a cached copy
        // that is filled again gets all five fields overwritten.
        unmanagedObject.realmSet$end_total_distance(realmObjectSource.realmGet$end_total_distance());
        unmanagedObject.realmSet$expression(realmObjectSource.realmGet$expression());
        unmanagedObject.realmSet$start_date(realmObjectSource.realmGet$start_date());
        unmanagedObject.realmSet$start_total_distance(realmObjectSource.realmGet$start_total_distance());

        return unmanagedObject;
    }

    static RulesRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Put the Rules column info and the row on the thread's object context for the new proxy
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The context is filled before the constructor runs and a() is called only after it, so
        // anything that reads BaseRealm.objectContext during construction sees this realm, row and column
        // info.
        objectContext.g(realm, row, realm.J0().g(Rules.class), false, Collections.<String>emptyList());
        RulesRealmProxy obj = new RulesRealmProxy();
        objectContext.a();
        return obj;
    }

    public static Rules createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // No fields are excluded when k1 creates the object.
        final List<String> excludeFields = Collections.<String>emptyList();
        // A new object is created through k1 whatever update holds; the JSON is applied to it
        // afterwards.
        Rules obj = realm.k1(Rules.class, true, excludeFields);

        // Absent keys leave fields untouched: {"end_date": null, "expression": "x"} sets end_date
        // to null and expression to "x", and leaves the other three fields unchanged.
        if (json.has("end_date")) {
            if (json.isNull("end_date")) {
                obj.realmSet$end_date(null);
            } else {
                obj.realmSet$end_date((String) json.getString("end_date"));
            }
        }
        if (json.has("end_total_distance")) {
            if (json.isNull("end_total_distance")) {
                obj.realmSet$end_total_distance(null);
            } else {
                obj.realmSet$end_total_distance((String) json.getString("end_total_distance"));
            }
        }
        if (json.has("expression")) {
            if (json.isNull("expression")) {
                obj.realmSet$expression(null);
            } else {
                obj.realmSet$expression((String) json.getString("expression"));
            }
        }
        if (json.has("start_date")) {
            if (json.isNull("start_date")) {
                obj.realmSet$start_date(null);
            } else {
                obj.realmSet$start_date((String) json.getString("start_date"));
            }
        }
        if (json.has("start_total_distance")) {
            if (json.isNull("start_total_distance")) {
                obj.realmSet$start_total_distance(null);
            } else {
                obj.realmSet$start_total_distance((String) json.getString("start_total_distance"));
            }
        }
        return obj;
    }

    @Override
    @SuppressWarnings("cast")
    public ProxyState<?> realmGet$proxyState() {
        // Returns null if realm$injectObjectContext has not yet run on this proxy.
        return proxyState;
    }

    @Override
    public String toString() {
        // Fields print in schema order, for example Rules =
        // proxy[{end_date:null},{end_total_distance:12},...], with a null field shown as the word
        // null.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Rules = proxy[");
        stringBuilder.append("{end_date:");
        stringBuilder.append(realmGet$end_date() != null ? realmGet$end_date() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{end_total_distance:");
        stringBuilder.append(realmGet$end_total_distance() != null ? realmGet$end_total_distance() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expression:");
        stringBuilder.append(realmGet$expression() != null ? realmGet$expression() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{start_date:");
        stringBuilder.append(realmGet$start_date() != null ? realmGet$start_date() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{start_total_distance:");
        stringBuilder.append(realmGet$start_total_distance() != null ? realmGet$start_total_distance() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Combines the path, the table name and the row key with 17 and 31, the same way
        // RouteTimeRealmProxy does; it leaves out M0() and the version, so unequal proxies on one
        // row can share a hash, which the hashCode contract allows.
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
    public boolean equals(Object o) {
        if (this == o) return true;
        // A null argument or a different runtime class, including a plain Rules, is never equal.
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;

        RulesRealmProxy aRules = (RulesRealmProxy) o;

        // Both realms are compared first by path, with two null paths counting as equal.
        BaseRealm otherRealm = aRules.proxyState.e();
        BaseRealm thisRealm = proxyState.e();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        // Two proxies on one row of one file still differ when M0() or the version IDs of their
        // shared realms differ.
        if (thisRealm.M0() != otherRealm.M0()) return false;
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.f().e().s();
        String otherTableName = aRules.proxyState.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        // Finally the table name and the row key N() must both match.
        if (proxyState.f().N() != aRules.proxyState.f().N()) return false;

        return true;
    }
}
