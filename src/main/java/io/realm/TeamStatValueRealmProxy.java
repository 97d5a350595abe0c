/*
 * Maps a TeamStatValue onto a database row with two nullable columns, a float value and an int
 * total. TeamStatValueColumnInfo looks up the column keys once from the schema. newProxyInstance()
 * puts the realm, the row and those keys in BaseRealm.objectContext before it builds a proxy, and
 * realm$injectObjectContext() takes them from there into columnInfo and the proxy state b. Every
 * getter and setter then works on the row through b and columnInfo. The static helpers import from
 * JSON, copy an unmanaged object into an OsObjectBuilder row (copyOrUpdate() first, then copy()),
 * insert raw rows by object key, and make unmanaged copies. equals() and hashCode() identify a
 * proxy by its realm path, table name and row key.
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

import nl.syvemex.passenger.model.teams.TeamStatValue;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamStatValueRealmProxy extends TeamStatValue
    implements RealmObjectProxy, TeamStatValueRealmProxyInterface {

    /**
     * Holds the column keys of the TeamStatValue table, resolved by property name. Proxies reach
     * each column through these keys, never through the name.
     */
    static final class TeamStatValueColumnInfo extends ColumnInfo {
        long valueIndex;
        long totalIndex;

        TeamStatValueColumnInfo(OsSchemaInfo schemaInfo) {
            // 2 is the number of keys this class holds, value and total. A new persisted field
            // needs a higher count, a new key field, a lookup below and a line in copy().
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("TeamStatValue");
            this.valueIndex = b("value", "value", objectSchemaInfo);
            this.totalIndex = b("total", "total", objectSchemaInfo);
        }

        /**
         * Copies both keys from one instance into another. A key field left out here would keep
         * its old value in the destination.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            TeamStatValueColumnInfo src = (TeamStatValueColumnInfo) rawSrc;
            TeamStatValueColumnInfo dst = (TeamStatValueColumnInfo) rawDst;
            dst.valueIndex = src.valueIndex;
            dst.totalIndex = src.totalIndex;
        }
    }

    /**
     * Built once when the class loads and shared through getExpectedObjectSchemaInfo().
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set together with b in realm$injectObjectContext(). Both stay null until then, and every
     * accessor dereferences them.
     */
    private TeamStatValueColumnInfo columnInfo;
    private ProxyState b;

    /**
     * The body dereferences b, so realm$injectObjectContext() has to have set it before this line
     * runs.
     */
    TeamStatValueRealmProxy() {
        b.n();
    }

    @Override
    public void realm$injectObjectContext() {
        // Runs at most once per proxy. A second call returns here and keeps the row and column
        // keys taken the first time.
        if (this.b != null) {
            return;
        }

        // Takes the values that newProxyInstance() stored with g just before it constructed this
        // proxy.
        final BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        this.columnInfo = (TeamStatValueColumnInfo) context.c();
        this.b = new ProxyState(this);
        b.p(context.e());
        b.q(context.f());
        b.m(context.b());
        b.o(context.d());
    }

    /**
     * Returns null when q is true for the value column. Otherwise it returns the result of F cast
     * to float and boxed.
     */
    @Override
    @SuppressWarnings("cast")
    public Float realmGet$value() {
        b.e().t();
        if (b.f().q(columnInfo.valueIndex)) {
            return null;
        }
        return (float) b.f().F(columnInfo.valueIndex);
    }

    /**
     * There are two write paths. When b.h() is true the write goes through the row's table by row
     * key and returns, and nothing at all is written if b.c() is false. Otherwise the write goes
     * to the row after b.e().t(). A null Float leads to L or A, so no unboxing happens on that
     * path.
     */
    @Override
    public void realmSet$value(Float value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.valueIndex, row.N(), true);
                return;
            }
            row.e().I(columnInfo.valueIndex, row.N(), value, true);
            return;
        }

        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.valueIndex);
            return;
        }
        b.f().d(columnInfo.valueIndex, value);
    }

    /**
     * Has the same shape as realmGet$value(). It returns null when q is true for the total column,
     * else the result of l cast to int, which keeps only its low 32 bits.
     */
    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$total() {
        b.e().t();
        if (b.f().q(columnInfo.totalIndex)) {
            return null;
        }
        return (int) b.f().l(columnInfo.totalIndex);
    }

    /**
     * Mirrors realmSet$value() for the total column. A non-null Integer is unboxed with intValue()
     * before K or o receives it.
     */
    @Override
    public void realmSet$total(Integer value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.totalIndex, row.N(), true);
                return;
            }
            row.e().K(columnInfo.totalIndex, row.N(), value.intValue(), true);
            return;
        }

        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.totalIndex);
            return;
        }
        b.f().o(columnInfo.totalIndex, value.intValue());
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 2 here must equal the number of c() calls below. The class name must match the one
        // TeamStatValueColumnInfo looks up.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "TeamStatValue", false, 2, 0);
        // Both properties are added with the same flags. createOrUpdateUsingJsonObject() accepts a
        // JSON null for either one.
        builder.c("", "value", RealmFieldType.FLOAT, false, false, false);
        builder.c("", "total", RealmFieldType.INTEGER, false, false, false);
        return builder.e();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static TeamStatValueColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TeamStatValueColumnInfo(schemaInfo);
    }

    /**
     * A key missing from the JSON leaves that field as k1 returned it. A key set to JSON null
     * stores null. A number is narrowed: value goes through getDouble and a float cast, and total
     * through org.json's getInt, which keeps the integer part, so 2.7 becomes 2. A non-numeric
     * value throws JSONException.
     */
    public static TeamStatValue createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List excludeFields = Collections.EMPTY_LIST;
        TeamStatValue obj = (TeamStatValue) realm.k1(TeamStatValue.class, true, excludeFields);
        if (json.has("value")) {
            if (json.isNull("value")) {
                obj.realmSet$value(null);
            } else {
                obj.realmSet$value((float) json.getDouble("value"));
            }
        }
        if (json.has("total")) {
            if (json.isNull("total")) {
                obj.realmSet$total(null);
            } else {
                obj.realmSet$total((int) json.getInt("total"));
            }
        }
        return obj;
    }

    /**
     * Returns the object unchanged when it is a live proxy already held by a realm with the same
     * path. A proxy of a realm on another thread is rejected with IllegalArgumentException before
     * any copying. Frozen and unmanaged objects fall through to the cache or to copy().
     */
    public static TeamStatValue copyOrUpdate(Realm realm, TeamStatValueColumnInfo columnInfo, TeamStatValue object, boolean update, Map cache, Set flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same thread is already checked at this point, so an equal path means the object
            // already lives in this realm and needs no copy.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        return cachedRealmObject != null ? (TeamStatValue) cachedRealmObject
                    : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * The cache maps each source object to its managed copy, so a source reached twice in one copy
     * pass yields one row. A hit returns the earlier proxy.
     */
    public static TeamStatValue copy(Realm realm, TeamStatValueColumnInfo columnInfo, TeamStatValue newObject, boolean update, Map cache, Set flags) {
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (TeamStatValue) cachedRealmObject;
        }

        Table table = realm.y1(TeamStatValue.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.Z0(columnInfo.valueIndex, newObject.realmGet$value());
        builder.a1(columnInfo.totalIndex, newObject.realmGet$total());

        // newProxyInstance() binds a proxy to the Row that j1 returns, and the source is cached
        // against that proxy before it is returned.
        Row row = builder.j1();
        TeamStatValueRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    // Creates a managed proxy bound to the given row via the thread's object context.
    static TeamStatValueRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        objectContext.g(realm, row, realm.J0().g(TeamStatValue.class), false, Collections.EMPTY_LIST);
        TeamStatValueRealmProxy obj = new TeamStatValueRealmProxy();
        // a() runs only after the constructor, once the new proxy has taken what g stored in the
        // context.
        objectContext.a();
        return obj;
    }

    /**
     * A live proxy already in a realm with this path is not written again, and its existing object
     * key is returned. Otherwise a new row is created and the source is mapped to its key in the
     * cache.
     */
    public static long insert(Realm realm, TeamStatValue object, Map cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.y1(TeamStatValue.class);
        long tableNativePtr = table.getNativePtr();
        TeamStatValueColumnInfo columnInfo = (TeamStatValueColumnInfo) realm.J0().g(TeamStatValue.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        Float realmGetvalue = object.realmGet$value();
        // A null value or total is skipped, so that column keeps what OsObject.createRow gave the
        // row.
        if (realmGetvalue != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.valueIndex, objKey, realmGetvalue, false);
        }
        Integer realmGettotal = object.realmGet$total();
        if (realmGettotal != null) {
            // total is widened with longValue() because nativeSetLong takes a long.
            Table.nativeSetLong(tableNativePtr, columnInfo.totalIndex, objKey, realmGettotal.longValue(), false);
        }
        return objKey;
    }

    /**
     * Returns null past maxDepth: with maxDepth 0, a call at depth 0 copies and one at depth 1
     * gives null. A cached copy is reused when reached at its recorded depth or deeper. A copy
     * first made at depth 2 and reached again at depth 1 is refilled, and its minDepth becomes 1.
     */
    public static TeamStatValue createDetachedCopy(TeamStatValue realmObject, int currentDepth, int maxDepth, Map cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        TeamStatValue unmanagedObject;
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.minDepth) {
                return (TeamStatValue) cachedObject.object;
            } else {
                unmanagedObject = (TeamStatValue) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            unmanagedObject = new TeamStatValue();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedObject.realmSet$value(realmObject.realmGet$value());
        unmanagedObject.realmSet$total(realmObject.realmGet$total());
        return unmanagedObject;
    }

    /**
     * Returns "Invalid object" before any getter runs, since the getters read the row. Null fields
     * print as the text null.
     */
    @SuppressWarnings("cast")
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("TeamStatValue = proxy[");
        stringBuilder.append("{value:");
        stringBuilder.append(realmGet$value() != null ? (Object) realmGet$value() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{total:");
        stringBuilder.append(realmGet$total() != null ? (Object) realmGet$total() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns b, which is still null before realm$injectObjectContext() has run.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return b;
    }

    /**
     * Hashes the realm path, table name and row key, all of which equals() compares, so equal
     * proxies hash alike. Leaving out M0 and the version only lets more proxies share a hash.
     */
    @Override
    public int hashCode() {

        String realmName = b.e().getPath();
        String tableName = b.f().e().s();
        long rowIndex = b.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int. Key 5 gives 5. Key 2^32 + 1 gives (2^32 + 1) ^ 1 =
        // 2^32, whose low 32 bits are 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when path, isFrozen(), version ID, table name and row key all match.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TeamStatValueRealmProxy aTeamStatValue = (TeamStatValueRealmProxy)o;

        String path = b.e().getPath();
        String otherPath = aTeamStatValue.b.e().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        // After the M0() results of both realms agree, the version IDs must match too, so one row
        // read at two versions is not equal to itself.
        if (b.e().M0() != aTeamStatValue.b.e().M0()) {
            return false;
        }
        if (!b.getRealm$realm().sharedRealm.getVersionID().equals(aTeamStatValue.b.getRealm$realm().sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = b.f().e().s();
        String otherTableName = aTeamStatValue.b.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // A row key only identifies a row within one table, so this check counts only once the
        // table names have matched.
        if (b.f().N() != aTeamStatValue.b.f().N()) return false;

        return true;
    }

}
