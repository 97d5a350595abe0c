/*
 * Maps Owner_data objects onto a five-column table: an integer id and four nullable strings,
 * last_name, image, email and first_name. Owner_dataColumnInfo resolves each column's index once
 * from the schema, and the accessors read and write the proxy's row at those indices through the
 * proxy-state field b. Static methods build the expected schema, import from JSON, copy a model
 * into a Realm through an OsObjectBuilder, insert rows with native table calls and make unmanaged
 * detached copies. Nothing here looks a row up by id, so copy and insert make a new row unless the
 * object is already managed by the same Realm path or is already in the cache.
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

import nl.syvemex.passenger.model.Owner_data;

import org.json.JSONException;
import org.json.JSONObject;

public class Owner_dataRealmProxy extends Owner_data
    implements RealmObjectProxy, Owner_dataRealmProxyInterface {

    /**
     * Holds the column index of each field, found by name in the "Owner_data" object schema. The
     * accessors and the static copy and insert methods pass these indices to row and table calls,
     * so the names here must stay in step with the ones given in createExpectedObjectSchemaInfo.
     */
    static final class Owner_dataColumnInfo extends ColumnInfo {
        long idIndex;
        long last_nameIndex;
        long imageIndex;
        long emailIndex;
        long first_nameIndex;

        /**
         * The order and names must match the properties built in createExpectedObjectSchemaInfo(); super(5) is the column count
         * and grows with every new field.
         */
        Owner_dataColumnInfo(OsSchemaInfo schemaInfo) {
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Owner_data");
            this.idIndex = b("id", "id", objectSchemaInfo);
            this.last_nameIndex = b("last_name", "last_name", objectSchemaInfo);
            this.imageIndex = b("image", "image", objectSchemaInfo);
            this.emailIndex = b("email", "email", objectSchemaInfo);
            this.first_nameIndex = b("first_name", "first_name", objectSchemaInfo);
        }

        /**
         * Copies all five indices from src to dst. Both casts throw ClassCastException when either
         * info belongs to another model, so this works only between two Owner_dataColumnInfo
         * instances. A field added to the class but left out here would keep dst's old index.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final Owner_dataColumnInfo src = (Owner_dataColumnInfo) rawSrc;
            final Owner_dataColumnInfo dst = (Owner_dataColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.last_nameIndex = src.last_nameIndex;
            dst.imageIndex = src.imageIndex;
            dst.emailIndex = src.emailIndex;
            dst.first_nameIndex = src.first_nameIndex;
        }
    }

    /**
     * Built once when the class initializes; getExpectedObjectSchemaInfo returns this same
     * instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * columnInfo and b stay null until realm$injectObjectContext runs. Every accessor, equals and
     * hashCode dereference them.
     */
    private Owner_dataColumnInfo columnInfo;
    private ProxyState<Owner_data> b;

    /**
     * Package-private; in this file the one caller is newProxyInstance, which fills the
     * thread-local context first.
     */
    Owner_dataRealmProxy() {
        b.n();
    }

    @Override
    public void realm$injectObjectContext() {
        // The early return makes injection happen at most once per instance, so a later call
        // cannot rebind the row or the column info.
        if (this.b != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The column info comes from the thread-local context and is cast here, so a context
        // filled for another model fails with ClassCastException.
        this.columnInfo = (Owner_dataColumnInfo) context.c();
        this.b = new ProxyState<Owner_data>(this);
        b.p(context.e());
        b.q(context.f());
        b.m(context.b());
        b.o(context.d());
    }
    @Override
    @SuppressWarnings("cast")
    public ProxyState<?> realmGet$proxyState() {
        return (ProxyState<?>) b;
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$id() {
        b.e().t();
        return (int) b.f().l(columnInfo.idIndex);
    }

    /**
     * id is a primitive int, so unlike the String setters there is no null branch. The JSON import
     * rejects a null id before it can reach this setter.
     */
    @Override
    public void realmSet$id(int value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            row.e().K(columnInfo.idIndex, row.N(), value, true);

        } else {
            b.e().t();
            b.f().o(columnInfo.idIndex, value);

        }
    }

    /**
     * May return null: the four string columns receive null from the JSON import and from the null
     * branches of their setters, and insert leaves them unset when the source value is null.
     */
    @Override
    public String realmGet$last_name() {
        b.e().t();
        return b.f().G(columnInfo.last_nameIndex);
    }

    /**
     * In both branches a null value goes to its own call instead of the string write, so the
     * string write never receives null. realmSet$image, realmSet$email and realmSet$first_name
     * repeat this shape for their own columns.
     */
    @Override
    public void realmSet$last_name(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.last_nameIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.last_nameIndex, row.N(), value, true);
            }

        } else {
            b.e().t();
            if (value == null) {
                b.f().A(columnInfo.last_nameIndex);
            } else {
                b.f().c(columnInfo.last_nameIndex, value);
            }

        }
    }

    /**
     * Reads the image column the same way realmGet$last_name reads its column, so a null cell
     * comes back as null.
     */
    @Override
    public String realmGet$image() {
        b.e().t();
        return b.f().G(columnInfo.imageIndex);
    }

    @Override
    public void realmSet$image(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.imageIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.imageIndex, row.N(), value, true);
            }

        } else {
            b.e().t();
            if (value == null) {
                b.f().A(columnInfo.imageIndex);
            } else {
                b.f().c(columnInfo.imageIndex, value);
            }

        }
    }

    @Override
    public String realmGet$email() {
        b.e().t();
        return b.f().G(columnInfo.emailIndex);
    }

    @Override
    public void realmSet$email(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.emailIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.emailIndex, row.N(), value, true);
            }

        } else {
            b.e().t();
            if (value == null) {
                b.f().A(columnInfo.emailIndex);
            } else {
                b.f().c(columnInfo.emailIndex, value);
            }

        }
    }

    @Override
    public String realmGet$first_name() {
        b.e().t();
        return b.f().G(columnInfo.first_nameIndex);
    }

    @Override
    public void realmSet$first_name(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.first_nameIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.first_nameIndex, row.N(), value, true);
            }

        } else {
            b.e().t();
            if (value == null) {
                b.f().A(columnInfo.first_nameIndex);
            } else {
                b.f().c(columnInfo.first_nameIndex, value);
            }

        }
    }

    /**
     * Lists the five columns in the same order as the indices in Owner_dataColumnInfo. The count 5
     * matches the five property calls below and super(5). The 0 goes with there being no
     * computed-link call here, just as PSTripRealmProxy's builder pairs 1 with its single
     * addComputedLinkProperty.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Owner_data", false, 5, 0);
        // id is the only column with the last flag set, and createOrUpdateUsingJsonObject() refuses null for it.
        builder.c("", "id", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "last_name", RealmFieldType.STRING, false, false, false);
        builder.c("", "image", RealmFieldType.STRING, false, false, false);
        builder.c("", "email", RealmFieldType.STRING, false, false, false);
        builder.c("", "first_name", RealmFieldType.STRING, false, false, false);

        return builder.e();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call builds a new Owner_dataColumnInfo and resolves the indices against the given
     * schema at that moment.
     */
    public static Owner_dataColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new Owner_dataColumnInfo(schemaInfo);
    }

    /**
     * Applies the JSON keys in turn. An absent key leaves the field as the object was created, a
     * JSON null clears a string field, and a null id throws IllegalArgumentException before later
     * keys are read. Example: {"id":7,"email":null} sets id to 7 and email to null and leaves the
     * other three fields as they were.
     */
    public static Owner_data createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final Owner_data obj = realm.k1(Owner_data.class, true, Collections.EMPTY_LIST);
        if (json.has("id")) {
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
            } else {
                (obj).realmSet$id((int) json.getInt("id"));
            }
        }
        if (json.has("last_name")) {
            if (json.isNull("last_name")) {
                (obj).realmSet$last_name(null);
            } else {
                (obj).realmSet$last_name((String) json.getString("last_name"));
            }
        }
        if (json.has("image")) {
            if (json.isNull("image")) {
                (obj).realmSet$image(null);
            } else {
                (obj).realmSet$image((String) json.getString("image"));
            }
        }
        if (json.has("email")) {
            if (json.isNull("email")) {
                (obj).realmSet$email(null);
            } else {
                (obj).realmSet$email((String) json.getString("email"));
            }
        }
        if (json.has("first_name")) {
            if (json.isNull("first_name")) {
                (obj).realmSet$first_name(null);
            } else {
                (obj).realmSet$first_name((String) json.getString("first_name"));
            }
        }
        return obj;
    }

    /**
     * Returns the argument itself when it is a non-frozen proxy of a Realm with the same path, and
     * throws when that Realm belongs to another thread. Otherwise a source already in cache
     * returns its earlier copy, and anything else goes to copy().
     */
    public static Owner_data copyOrUpdate(Realm realm, Owner_dataColumnInfo columnInfo, Owner_data object, boolean update, Map cache, Set flags) {
        // Frozen proxies skip this shortcut, so they are copied as values even when their path
        // matches realm's.
        if (object instanceof RealmObjectProxy && !io.realm.RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedProxy = (RealmObjectProxy) object;
            if (cachedProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = cachedProxy.realmGet$proxyState().getRealm$realm();
                // The thread check runs before the path check, so an object from the same file
                // opened on another thread throws rather than being returned.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (Owner_data) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Reads the five fields through newObject's getters, so newObject may be an unmanaged
     * Owner_data, a frozen proxy or a proxy of a Realm with another path. The columnInfo passed in
     * decides which column each value lands in.
     */
    public static Owner_data copy(Realm realm, Owner_dataColumnInfo columnInfo, Owner_data newObject, boolean update, Map cache, Set flags) {
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Owner_data) cachedRealmObject;
        }

        Table table = realm.y1(Owner_data.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.a1(columnInfo.idIndex, newObject.realmGet$id());
        builder.h1(columnInfo.last_nameIndex, newObject.realmGet$last_name());
        builder.h1(columnInfo.imageIndex, newObject.realmGet$image());
        builder.h1(columnInfo.emailIndex, newObject.realmGet$email());
        builder.h1(columnInfo.first_nameIndex, newObject.realmGet$first_name());

        // Create the underlying object and cache it
        Row row = builder.j1();
        Owner_dataRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Cached only after the row exists; copy() checks the same cache first, so a repeated source
        // returns this copy.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Returns the row key of object. A non-frozen object already managed by a Realm with the same
     * path keeps its key and is not inserted again. Otherwise a fresh row is created, with no
     * lookup by id.
     */
    public static long insert(Realm realm, Owner_data object, Map cache) {
        if (object instanceof RealmObjectProxy && !io.realm.RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                if (proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
                }
            }
        }
        Table table = realm.y1(Owner_data.class);
        long tableNativePtr = table.getNativePtr();
        Owner_dataColumnInfo columnInfo = (Owner_dataColumnInfo) realm.J0().g(Owner_data.class);
        long rowIndex = OsObject.createRow(table);
        // The source is recorded with its new key before the fields are written. A caller such as
        // PSTripRealmProxy.insert that meets the same Owner_data again gets this row back through
        // cache.get instead of inserting another.
        cache.put(object, rowIndex);
        // The id is written unconditionally. A null string is skipped, so that column keeps
        // whatever the new row holds.
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, object.realmGet$id(), false);
        String realmGet$last_name = object.realmGet$last_name();
        if (realmGet$last_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.last_nameIndex, rowIndex, realmGet$last_name, false);
        }
        String realmGet$image = object.realmGet$image();
        if (realmGet$image != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageIndex, rowIndex, realmGet$image, false);
        }
        String realmGet$email = object.realmGet$email();
        if (realmGet$email != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.emailIndex, rowIndex, realmGet$email, false);
        }
        String realmGet$first_name = object.realmGet$first_name();
        if (realmGet$first_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.first_nameIndex, rowIndex, realmGet$first_name, false);
        }
        return rowIndex;
    }

    /**
     * Returns null once currentDepth passes maxDepth. With maxDepth 0, PSTripRealmProxy asks for
     * the owner at depth 1 and gets null, so a depth-0 detached trip has no owner.
     */
    @SuppressWarnings("cast")
    public static Owner_data createDetachedCopy(Owner_data realmObject, int currentDepth, int maxDepth, Map cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache keeps the shallowest depth at which each source was met. Example: an entry
        // cached with minDepth 2 that is met again at depth 1 is refilled in the same instance,
        // and minDepth becomes 1. Met again at depth 2 or 3, it is returned untouched.
        RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        Owner_data unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Owner_data();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Owner_data) cachedObject.object;
            } else {
                unmanagedObject = (Owner_data) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Owner_data has no links, so the depth only decides whether a copy is made. Once a copy
        // is made, all five values are copied.
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$last_name(realmObject.realmGet$last_name());
        unmanagedObject.realmSet$image(realmObject.realmGet$image());
        unmanagedObject.realmSet$email(realmObject.realmGet$email());
        unmanagedObject.realmSet$first_name(realmObject.realmGet$first_name());

        return unmanagedObject;
    }

    static Owner_dataRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // The context is filled by set(...) only around this constructor call, so realm$injectObjectContext() can read the
        // realm, row and column info while it is filled.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        context.g(realm, row, realm.J0().g(Owner_data.class), false, Collections.emptyList());
        Owner_dataRealmProxy obj = new Owner_dataRealmProxy();
        context.a();
        return obj;
    }

    /**
     * Equality is by stored row, not by field values. Both proxies need the same Realm path, equal
     * M0() results, the same shared-Realm version, the same table name and the same N() value. Two
     * rows holding identical ids and names are therefore not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }

        Owner_dataRealmProxy aOwnerData = (Owner_dataRealmProxy)o;

        BaseRealm realm = b.e();
        BaseRealm otherRealm = aOwnerData.b.e();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.M0() != otherRealm.M0()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) { return false; }

        String tableName = b.f().e().s();
        String otherTableName = aOwnerData.b.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) { return false; }

        if (b.f().N() != aOwnerData.b.f().N()) { return false; }

        return true;
    }

    /**
     * Uses only the path, the table name and N(), which equal proxies share, so equal proxies hash
     * alike. Example: a null path, a null table name and key 5 give ((17 × 31) × 31) × 31 + 5 =
     * 506452.
     */
    @Override
    public int hashCode() {
        String realmName = b.e().getPath();
        String tableName = b.f().e().s();
        long rowIndex = b.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long key is folded into an int by XOR-ing its high half onto its low half. For key
        // 4294967297, both halves are 1, so it contributes 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Returns "Invalid object" without touching the row when RealmObject.isValid reports false.
     * Otherwise each field is printed in braces, with a null string shown as the text null.
     * Example: id 7 with only first_name "x" set prints Owner_data =
     * proxy[{id:7},{last_name:null},{image:null},{email:null},{first_name:x}].
     */
    @Override
    public String toString() {
        if (!io.realm.RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Owner_data = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{last_name:");
        stringBuilder.append(realmGet$last_name() != null ? realmGet$last_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{image:");
        stringBuilder.append(realmGet$image() != null ? realmGet$image() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{email:");
        stringBuilder.append(realmGet$email() != null ? realmGet$email() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{first_name:");
        stringBuilder.append(realmGet$first_name() != null ? realmGet$first_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
