/*
 * Backs a managed Polyline with a realm row holding one string column, points. It follows the same
 * pattern as the Planned_Route proxy: newProxyInstance fills the thread-local object context
 * before construction, realm$injectObjectContext binds the proxy to it, and the static methods
 * copy, insert, build from JSON or detach an object. Polyline has no links, so each of those paths
 * ends at this class and the shared identity cache only keeps the same Polyline from being handled
 * twice in one walk.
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

import nl.syvemex.passenger.model.tracking.Polyline;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class PolylineRealmProxy extends Polyline
    implements RealmObjectProxy, PolylineRealmProxyInterface {

    /**
     * Holds the key of the points column, which both accessors, copy and insert use to address it.
     */
    static final class PolylineColumnInfo extends ColumnInfo {
        long pointsColumnKey;

        PolylineColumnInfo(OsSchemaInfo schemaInfo) {
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Polyline");
            this.pointsColumnKey = this.b("points", "points", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final PolylineColumnInfo src = (PolylineColumnInfo) rawSrc;
            final PolylineColumnInfo dst = (PolylineColumnInfo) rawDst;
            dst.pointsColumnKey = src.pointsColumnKey;
        }
    }

    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private PolylineColumnInfo columnInfo;
    private ProxyState<Polyline> proxyState;

    PolylineRealmProxy() {
        proxyState.n();
    }

    // Binds this proxy to the realm, row and column info of the current object context
    @Override
    public void realm$injectObjectContext() {
        // Repeat calls return early, so the first binding to realm, row and column info is kept.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (PolylineColumnInfo) context.c();
        this.proxyState = new ProxyState<Polyline>(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    /**
     * Returns the string in the points column of this proxy's row, addressed by pointsColumnKey.
     */
    @Override
    public String realmGet$points() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.pointsColumnKey);
    }

    /**
     * Has two branches: when h() is true the write goes through the row's table with a final true
     * flag and is skipped entirely when c() is false; otherwise the row itself is written, with
     * null and non-null strings going to separate calls.
     */
    @Override
    public void realmSet$points(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.pointsColumnKey, row.N(), true);
            } else {
                row.e().M(columnInfo.pointsColumnKey, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.pointsColumnKey);
            } else {
                proxyState.f().c(columnInfo.pointsColumnKey, value);
            }
        }
    }

    // Returns the proxy state of this object
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Describes the Polyline class as expected in the file, with counts sized for the single
     * points property added next.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Polyline", false, 1, 0);
        builder.c("", "points", RealmFieldType.STRING, false, false, false);
        return builder.e();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static PolylineColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PolylineColumnInfo(schemaInfo);
    }

    /**
     * Gets a Polyline from realm.k1 with no excluded fields, then applies points: an explicit JSON
     * null sets null, a present value is read as a string, and an absent key leaves the field as
     * creation left it.
     */
    @SuppressWarnings("cast")
    public static Polyline createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
                                                         boolean update) throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        Polyline obj = realm.k1(Polyline.class, true, excludeFields);

        if (json.has("points")) {
            if (json.isNull("points")) {
                obj.realmSet$points(null);
            } else {
                obj.realmSet$points((String) json.getString("points"));
            }
        }
        return obj;
    }

    /**
     * Same rules as for Planned_Route: a non-frozen managed Polyline from a realm on another
     * thread throws IllegalArgumentException, one from a realm with the same path is returned as
     * is, and anything else is taken from the cache or copied.
     */
    public static Polyline copyOrUpdate(Realm realm, PolylineColumnInfo columnInfo, Polyline object,
                                        boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException(
                        "Objects which belong to Realm instances in other threads cannot be copied into this"
                            + " Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Polyline) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Unlike the route copy, the points value goes on the builder before the row is made, so the
     * new row holds it from the start; with no links to follow, the cache only stops the same
     * Polyline being copied twice.
     */
    public static Polyline copy(Realm realm, PolylineColumnInfo columnInfo,
                                Polyline newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache,
                                Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Polyline) cachedRealmObject;
        }

        Table table = realm.y1(Polyline.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.h1(columnInfo.pointsColumnKey, newObject.realmGet$points());

        // Create the underlying object and cache it
        Row row = builder.j1();
        PolylineRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Writes the Polyline to a new row and returns its object key, or returns the existing key
     * when it is already managed by a realm at the same path.
     */
    public static long insert(Realm realm, Polyline object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.y1(Polyline.class);
        long tableNativePtr = table.getNativePtr();
        PolylineColumnInfo columnInfo = (PolylineColumnInfo) realm.J0().g(Polyline.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$points = object.realmGet$points();
        // A null points value is never written, so the column is left as the new row has it.
        if (realmGet$points != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pointsColumnKey, objKey, realmGet$points, false);
        }
        return objKey;
    }

    /**
     * Builds an unmanaged Polyline at currentDepth; past maxDepth or for a null input it returns
     * null, which is how a detached route gets a null polyline at too great a depth.
     */
    public static Polyline createDetachedCopy(Polyline realmObject,
                                              int currentDepth, int maxDepth,
                                              Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        final CacheData<RealmModel> cachedObject = cache.get(realmObject);
        final Polyline unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Polyline();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Seen before at this depth or nearer the root, the earlier copy is returned; seen
            // only deeper, the same object is reused, its minDepth lowered and points copied
            // again.
            if (currentDepth >= cachedObject.minDepth) {
                //noinspection unchecked
                return (Polyline) cachedObject.object;
            } else {
                unmanagedObject = (Polyline) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }

        final Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();

        unmanagedObject.realmSet$points(realmObject.realmGet$points());

        return unmanagedObject;
    }

    /**
     * Builds a proxy for an existing row, passing false and an empty list along with the realm,
     * row and Polyline column info, the same values the route's newProxyInstance passes.
     */
    static PolylineRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The context must be filled before construction, because realm$injectObjectContext() reads from this holder.
        objectContext.g(realm, row, realm.J0().g(Polyline.class), false, Collections.EMPTY_LIST);
        PolylineRealmProxy obj = new PolylineRealmProxy();
        objectContext.a();
        return obj;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Polyline = proxy[");
        stringBuilder.append("{points:");
        // Unlike the route, the string itself is printed, and realmGet$points is called twice to
        // get it.
        stringBuilder.append(realmGet$points() != null ? realmGet$points() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines realm path, table name and the row's N() value with the 17/31 scheme; a null path
     * or name adds 0, and the long is folded to an int by XOR of its halves, so a value of 1 adds
     * 1 after the two string terms.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.e().getPath();
        String tableName = proxyState.f().e().s();
        long rowIndex = proxyState.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equal only for another PolylineRealmProxy with the same realm path, the same M0() value, the
     * same version ID, the same table name and the same N() value, checked in that order and
     * stopping at the first difference.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PolylineRealmProxy aPolyline = (PolylineRealmProxy)o;

        final BaseRealm realm = this.proxyState.e();
        final BaseRealm otherRealm = aPolyline.proxyState.e();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (realm.M0() != otherRealm.M0()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.f().e().s();
        String otherTableName = aPolyline.proxyState.f().e().s();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        if (proxyState.f().N() != aPolyline.proxyState.f().N()) return false;

        return true;
    }
}
