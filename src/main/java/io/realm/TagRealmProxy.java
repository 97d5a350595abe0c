/*
 * Maps the Tag model onto a Realm table keyed by the string column slug, with name, num_trips,
 * last_used and created as the other columns. TagColumnInfo holds the column keys for the schema
 * that buildSchemaInfo declares once, when the class initialises. Each proxy gets its column info
 * and proxyState in realm$injectObjectContext, which reads a thread-local object context that
 * callers fill just before constructing the proxy. Static methods bring data in from JSON, by
 * native insert, or by copy and copyOrUpdate through an OsObjectBuilder; createDetachedCopy copies
 * data out into a plain Tag. The instance getters and setters read and write the row the proxy is
 * bound to.
 */
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.Tag;

import org.json.JSONException;
import org.json.JSONObject;

public class TagRealmProxy extends nl.syvemex.passenger.model.Tag
        implements io.realm.internal.RealmObjectProxy, TagRealmProxyInterface {

    /**
     * One long key per Tag property, read in the constructor from the "Tag" object schema; the 5
     * passed to super matches these five fields.
     */
    static final class TagColumnInfo extends io.realm.internal.ColumnInfo {
        long slugColumn;
        long nameColumn;
        long numTripsColumn;
        long lastUsedColumn;
        long createdColumn;

        TagColumnInfo(OsSchemaInfo schemaInfo) {
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Tag");
            this.slugColumn = this.b("slug", "slug", objectSchemaInfo);
            this.nameColumn = this.b("name", "name", objectSchemaInfo);
            this.numTripsColumn = this.b("num_trips", "num_trips", objectSchemaInfo);
            this.lastUsedColumn = this.b("last_used", "last_used", objectSchemaInfo);
            this.createdColumn = this.b("created", "created", objectSchemaInfo);
        }

        /**
         * Copies all five keys one field at a time. Both arguments must be TagColumnInfo, or the
         * casts throw ClassCastException. A new column added to the class must also be copied
         * here, or the copied info keeps a stale key.
         */
        @Override
        protected final void copy(io.realm.internal.ColumnInfo source, io.realm.internal.ColumnInfo target) {
            TagColumnInfo sourceInfo = (TagColumnInfo) source;
            TagColumnInfo targetInfo = (TagColumnInfo) target;
            targetInfo.slugColumn = sourceInfo.slugColumn;
            targetInfo.nameColumn = sourceInfo.nameColumn;
            targetInfo.numTripsColumn = sourceInfo.numTripsColumn;
            targetInfo.lastUsedColumn = sourceInfo.lastUsedColumn;
            targetInfo.createdColumn = sourceInfo.createdColumn;
        }
    }

    /**
     * Built once when the class initialises and returned unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo schemaInfo = buildSchemaInfo();
    /**
     * columnInfo and proxyState stay null until realm$injectObjectContext runs. Every accessor
     * dereferences them, so a proxy can be used only after that injection.
     */
    private TagColumnInfo columnInfo;
    private ProxyState proxyState;

    TagRealmProxy() {
        this.proxyState.n();
    }

    public static Tag createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
                        boolean update) throws JSONException {
        // An empty list, so no field is excluded when the context is filled.
        List excludeFields = Collections.EMPTY_LIST;
        TagRealmProxy obj = null;
        if (update) {
            Table table = realm.y1(Tag.class);
            TagColumnInfo columnInfo = (TagColumnInfo) realm.J0().g(Tag.class);
            long key = columnInfo.slugColumn;
            long rowIndex = -1;
            // org.json's isNull is also true when the key is missing, so with update set, a JSON
            // object without slug is looked up as a null key.
            if (json.isNull("slug")) {
                rowIndex = table.g(key);
            } else {
                rowIndex = table.h(key, json.getString("slug"));
            }
            // -1 means no row matched, so obj stays null and a new object is created below.
            if (rowIndex != -1) {
                // realm$injectObjectContext() reads this thread-local context, so the proxy is built between g and a. The
                // finally clears the context even if construction throws.
                io.realm.BaseRealm.RealmObjectContext context = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
                try {
                    context.g(realm, table.v(rowIndex), realm.J0().g(Tag.class), false, excludeFields);
                    obj = new TagRealmProxy();
                } finally {
                    context.a();
                }
            }
        }
        // Reached when update is false or no row matched. A new object needs its primary key, so a
        // missing slug throws, while an explicit JSON null slug creates an object whose key is
        // null.
        if (obj == null) {
            if (json.has("slug")) {
                if (json.isNull("slug")) {
                    obj = (TagRealmProxy) realm.j1(Tag.class, null, true, excludeFields);
                } else {
                    obj = (TagRealmProxy) realm.j1(Tag.class, json.getString("slug"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn\'t have the primary key field \'slug\'.");
            }
        }
        // Each remaining field is touched only when its key is present: an absent key leaves the
        // current value, and a JSON null writes null. For example, {"slug":"a","name":null} clears
        // name and leaves num_trips as it was.
        if (json.has("name")) {
            if (json.isNull("name")) {
                obj.realmSet$name(null);
            } else {
                obj.realmSet$name(json.getString("name"));
            }
        }
        if (json.has("num_trips")) {
            if (json.isNull("num_trips")) {
                obj.realmSet$num_trips(null);
            } else {
                // getInt throws JSONException when the value cannot be read as an int.
                obj.realmSet$num_trips(json.getInt("num_trips"));
            }
        }
        if (json.has("last_used")) {
            if (json.isNull("last_used")) {
                obj.realmSet$last_used(null);
            } else {
                obj.realmSet$last_used(json.getString("last_used"));
            }
        }
        if (json.has("created")) {
            if (json.isNull("created")) {
                obj.realmSet$created(null);
            } else {
                obj.realmSet$created(json.getString("created"));
            }
        }
        return obj;
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return schemaInfo;
    }

    /**
     * Writes the object straight into the table through native calls and returns the row's key;
     * map records which row each object went to.
     */
    public static long insert(Realm realm, Tag object, Map map) {
        // An unfrozen managed proxy already in a Realm at this path is not written again, and its
        // existing object key is returned.
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                if (proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
                }
            }
        }
        Table table = realm.y1(Tag.class);
        long tablePtr = table.getNativePtr();
        TagColumnInfo columnInfo = (TagColumnInfo) realm.J0().g(Tag.class);
        long key = columnInfo.slugColumn;
        String value = object.realmGet$slug();
        long rowIndex = -1;
        // A null slug is a legal key value and is searched with nativeFindFirstNull, since
        // nativeFindFirstString takes a String.
        if (value == null) {
            rowIndex = Table.nativeFindFirstNull(tablePtr, key);
        } else {
            rowIndex = Table.nativeFindFirstString(tablePtr, key, value);
        }
        if (rowIndex == -1) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, key, value);
        } else {
            // a row with this primary key already exists
            Table.O(value);
        }
        // The object-to-row entry is recorded before any field is written, so the map holds the
        // row even for a Tag whose optional fields are all null.
        map.put(object, rowIndex);
        // Only non-null values reach a nativeSet call. num_trips is widened to long for
        // nativeSetLong.
        String name = object.realmGet$name();
        if (name != null) {
            Table.nativeSetString(tablePtr, columnInfo.nameColumn, rowIndex, name, false);
        }
        Number numTrips = object.realmGet$num_trips();
        if (numTrips != null) {
            Table.nativeSetLong(tablePtr, columnInfo.numTripsColumn, rowIndex, numTrips.longValue(), false);
        }
        String lastUsed = object.realmGet$last_used();
        if (lastUsed != null) {
            Table.nativeSetString(tablePtr, columnInfo.lastUsedColumn, rowIndex, lastUsed, false);
        }
        String created = object.realmGet$created();
        if (created != null) {
            Table.nativeSetString(tablePtr, columnInfo.createdColumn, rowIndex, created, false);
        }
        return rowIndex;
    }

    /**
     * context.g runs before the constructor so realm$injectObjectContext finds realm, row and the
     * Tag column info in it, and context.a runs right after, in the same pairing used by
     * createOrUpdateUsingJsonObject and copyOrUpdate.
     */
    static TagRealmProxy newProxyInstance(io.realm.BaseRealm realm, io.realm.internal.Row row) {
        io.realm.BaseRealm.RealmObjectContext context = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        context.g(realm, row, realm.J0().g(Tag.class), false, Collections.<String>emptyList());
        TagRealmProxy obj2 = new TagRealmProxy();
        context.a();
        return obj2;
    }

    /**
     * Puts all five values of realmObject, the source object, into a builder, including slug,
     * which equals the key of the row copyOrUpdate matched, then calls k1. The caller gets back
     * newObject, the proxy already bound to that row; fields goes to the builder unchanged.
     */
    static Tag update(Realm realm, TagRealmProxy.TagColumnInfo columnInfo, Tag newObject, Tag realmObject, Map cache, Set fields) {
        Table table = realm.y1(Tag.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, fields);
        builder.h1(columnInfo.slugColumn, realmObject.realmGet$slug());
        builder.h1(columnInfo.nameColumn, realmObject.realmGet$name());
        builder.a1(columnInfo.numTripsColumn, realmObject.realmGet$num_trips());
        builder.h1(columnInfo.lastUsedColumn, realmObject.realmGet$last_used());
        builder.h1(columnInfo.createdColumn, realmObject.realmGet$created());
        builder.k1();
        return newObject;
    }

    /**
     * A cache hit returns the proxy made earlier in the same operation for this object, so two
     * references to one unmanaged Tag end up as one managed object. Otherwise the five values are
     * staged in a builder keyed by column, the result of j1 is wrapped by newProxyInstance, and
     * the pair is cached.
     */
    public static Tag copy(Realm realm, TagColumnInfo columnInfo, Tag object, boolean update, Map cache, Set fields) {
        io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) cache.get(object);
        if (proxy != null) {
            return (Tag) proxy;
        } else {
            Table table = realm.y1(Tag.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, fields);
            builder.h1(columnInfo.slugColumn, object.realmGet$slug());
            builder.h1(columnInfo.nameColumn, object.realmGet$name());
            builder.a1(columnInfo.numTripsColumn,  object.realmGet$num_trips());
            builder.h1(columnInfo.lastUsedColumn, object.realmGet$last_used());
            builder.h1(columnInfo.createdColumn, object.realmGet$created());
            proxy = TagRealmProxy.newProxyInstance(realm, builder.j1());
            cache.put(object, proxy);
            return (Tag) proxy;
        }
    }

    public static Tag copyOrUpdate(Realm realm, TagColumnInfo columnInfo, Tag object, boolean update, Map cache, Set fields) {
        TagRealmProxy obj = null;
        // A managed proxy from another thread is refused. One from a Realm at the same path is
        // already managed there and is returned as is, with no copy or update.
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                io.realm.BaseRealm realm2 = proxy.realmGet$proxyState().getRealm$realm();
                if (realm2.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }

                if (realm2.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }

        io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        io.realm.internal.RealmObjectProxy cached = (io.realm.internal.RealmObjectProxy) cache.get(object);
        if (cached != null) {
            return (Tag) cached;
        } else {
            // updateExisting starts as update and is cleared when no row has the slug. For
            // example, update true with slug "bus" and no such row falls through to copy, which
            // creates the row.
            boolean updateExisting = update;
            if (update) {
                Table table = realm.y1(Tag.class);
                long key = columnInfo.slugColumn;
                String value = object.realmGet$slug();

                long rowNumber = -1;
                if (value == null) {
                    rowNumber = table.g(key);
                } else {
                    rowNumber = table.h(key, value);
                }

                if (rowNumber == -1) {
                    updateExisting = false;
                } else {
                    try {
                        objectContext.g(realm, table.v(rowNumber), columnInfo, false, Collections.<String>emptyList());
                        obj = new TagRealmProxy();
                        // Caching before update runs stops a second reference to the same object from
                        // creating a duplicate.
                        cache.put(object, obj);
                    } finally {
                        objectContext.a();
                    }
                }
            }
            // With update false the lookup is skipped entirely and copy always runs.
            if (updateExisting) {
                return update(realm, columnInfo, obj, object, cache, fields);
            } else {
                return copy(realm, columnInfo, object, update, cache, fields);
            }
        }
    }


    public static TagRealmProxy.TagColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TagRealmProxy.TagColumnInfo(schemaInfo);
    }

    /**
     * Returns null past maxDepth or for a null object; object must be a managed proxy, since its
     * proxyState is read through a cast. map holds one CacheData per object. A hit at the same or
     * a deeper depth returns the earlier copy untouched, while a hit at a shallower depth reuses
     * and refills that copy and lowers minDepth. For example, first seen at depth 2, then at depth
     * 1: the second call refills it and sets minDepth to 1, and a later call at depth 3 returns it
     * directly.
     */
    public static Tag createDetachedCopy(Tag object, int currentDepth, int maxDepth, Map map) {
        if (currentDepth <= maxDepth && object != null) {
            io.realm.internal.RealmObjectProxy.CacheData cacheData = (io.realm.internal.RealmObjectProxy.CacheData) map.get(object);
            Tag obj;
            if (cacheData == null) {
                obj = new Tag();
                map.put(object, new io.realm.internal.RealmObjectProxy.CacheData(currentDepth, obj));
            } else {
                if (currentDepth >= cacheData.minDepth) {
                    return (Tag) cacheData.object;
                }
                obj = (Tag) cacheData.object;
                cacheData.minDepth = currentDepth;
            }

            Realm realm = (Realm) ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // Tag has no link fields, so all five values are copied at any depth within maxDepth.
            obj.realmSet$slug(object.realmGet$slug());
            obj.realmSet$name(object.realmGet$name());
            obj.realmSet$num_trips(object.realmGet$num_trips());
            obj.realmSet$last_used(object.realmGet$last_used());
            obj.realmSet$created(object.realmGet$created());
            return obj;
        } else {
            return null;
        }
    }

    /**
     * Declares the five Tag properties in the same order TagColumnInfo reads them, with num_trips
     * as INTEGER and the rest as STRING; the 5 passed to the Builder is that property count.
     */
    private static OsObjectSchemaInfo buildSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Tag", false, 5, 0);
        RealmFieldType stringType = RealmFieldType.STRING;
        // slug is the only property declared with the first flag set, which is the flag checked
        // against the primary key in createOrUpdateUsingJsonObject, insert and copyOrUpdate.
        builder.c("", "slug", stringType, true, false, false);
        builder.c("", "name", stringType, false, false, false);
        builder.c("", "num_trips", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "last_used", stringType, false, false, false);
        builder.c("", "created", stringType, false, false, false);
        return builder.e();
    }

    /**
     * Two proxies are equal only when they share the path, isFrozen(), snapshot version, table name and
     * row key.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            TagRealmProxy other = (TagRealmProxy) obj;
            io.realm.BaseRealm realm = proxyState.getRealm$realm();
            io.realm.BaseRealm realm2 = other.proxyState.getRealm$realm();
            String path = realm.getPath();
            String otherPath = realm2.getPath();
            // Two null paths count as a match, while one null and one non-null path do not; table
            // names below follow the same rule.
            if (path != null) {
                if (!path.equals(otherPath)) {
                    return false;
                }
            } else if (otherPath != null) {
                return false;
            }

            if (realm.M0() != realm2.M0()) {
                return false;
            } else if (!realm.sharedRealm.getVersionID().equals(realm2.sharedRealm.getVersionID())) {
                return false;
            } else {
                String tableName = proxyState.f().e().s();
                String otherTableName = other.proxyState.f().e().s();
                if (tableName != null) {
                    if (!tableName.equals(otherTableName)) {
                        return false;
                    }
                } else if (otherTableName != null) {
                    return false;
                }

                // The N() values of the two rows are compared last, after the path, M0, version
                // and table checks have all passed.
                return proxyState.f().N() == other.proxyState.f().N();
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes path, table name and the row's N() value, which equals also compares, so proxies
        // that equals accepts hash alike.
        String path = proxyState.e().getPath();
        String tableName = proxyState.f().e().s();
        long rowIndex = proxyState.f().N();
        int tableHash = 0;
        int result;
        if (path != null) {
            result = path.hashCode();
        } else {
            result = 0;
        }

        if (tableName != null) {
            tableHash = tableName.hashCode();
        }

        // For example, with a null path, a null table name and a row value of 5: result is (0 +
        // 527 * 31) * 31 = 506447, and the return value is 506447 + 5 = 506452.
        result = (tableHash + (527 + result) * 31) * 31;
        // Folds the high 32 bits into the low ones before the int cast. For example, 4294967297
        // (2^32 + 1) becomes 4294967296, which casts to 0.
        rowIndex = rowIndex >>> 32 ^ rowIndex;
        return result + (int) rowIndex;
    }

    @Override
    public void realm$injectObjectContext() {
        // Returns at once when a proxyState is already set, so a second call keeps the first
        // context.
        if (this.proxyState != null) return;
        // The caller must fill the context before the constructor runs (see newProxyInstance). Its
        // column info becomes columnInfo, and its other four values are copied into a new
        // ProxyState for this proxy.
        io.realm.BaseRealm.RealmObjectContext context = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        this.columnInfo = (TagColumnInfo) context.c();
        this.proxyState = new ProxyState(this);
        this.proxyState.p(context.e());
        this.proxyState.q(context.f());
        this.proxyState.m(context.b());
        this.proxyState.o(context.d());
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return this.proxyState;
    }

    @Override
    public String realmGet$created() {
        // Each getter calls e().t() on the proxyState before reading its column from the row
        // returned by f(); a null in the column comes back as null.
        this.proxyState.e().t();
        return this.proxyState.f().G(this.columnInfo.createdColumn);
    }

    @Override
    public String realmGet$last_used() {
        this.proxyState.e().t();
        return this.proxyState.f().G(this.columnInfo.lastUsedColumn);
    }

    @Override
    public String realmGet$name() {
        this.proxyState.e().t();
        return this.proxyState.f().G(this.columnInfo.nameColumn);
    }

    /**
     * Returns null when q reports true for the column; otherwise the long from l is narrowed to
     * int. Values written through this class come from ints, so the narrowing keeps them
     * unchanged.
     */
    @Override
    public Integer realmGet$num_trips() {
        this.proxyState.e().t();
        if (this.proxyState.f().q(this.columnInfo.numTripsColumn)) {
            return null;
        } else {
            return (int) this.proxyState.f().l(this.columnInfo.numTripsColumn);
        }
    }

    @Override
    public String realmGet$slug() {
        this.proxyState.e().t();
        return this.proxyState.f().G(this.columnInfo.slugColumn);
    }

    /**
     * proxyState.h() chooses between two write paths. In the first, nothing is written when c() is
     * false; otherwise the row's table is written with the row's N() value, using L for null and M
     * for a string. In the second, e().t() runs first, and then the row itself is written, using A
     * for null and c for a value. realmSet$last_used and realmSet$name follow the same shape.
     */
    @Override
    public void realmSet$created(String value) {
        if (this.proxyState.h()) {
            if (!this.proxyState.c()) {
                return;
            }

            io.realm.internal.Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.e().L(this.columnInfo.createdColumn, row.N(), true);
            } else {
                row.e().M(this.columnInfo.createdColumn, row.N(), value, true);
            }

        } else {
            this.proxyState.e().t();
            if (value == null) {
                this.proxyState.f().A(this.columnInfo.createdColumn);
            } else {
                this.proxyState.f().c(this.columnInfo.createdColumn, value);
            }

        }
    }

    @Override
    public void realmSet$last_used(String value) {
        if (this.proxyState.h()) {
            if (!this.proxyState.c()) {
                return;
            }

            io.realm.internal.Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.e().L(this.columnInfo.lastUsedColumn, row.N(), true);
            } else {
                row.e().M(this.columnInfo.lastUsedColumn, row.N(), value, true);
            }

        } else {
            this.proxyState.e().t();
            if (value == null) {
                this.proxyState.f().A(this.columnInfo.lastUsedColumn);
            } else {
                this.proxyState.f().c(this.columnInfo.lastUsedColumn, value);
            }

        }
    }

    @Override
    public void realmSet$name(String value) {
        if (this.proxyState.h()) {
            if (!this.proxyState.c()) {
                return;
            }

            io.realm.internal.Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.e().L(this.columnInfo.nameColumn, row.N(), true);
            } else {
                row.e().M(this.columnInfo.nameColumn, row.N(), value, true);
            }

        } else {
            this.proxyState.e().t();
            if (value == null) {
                this.proxyState.f().A(this.columnInfo.nameColumn);
            } else {
                this.proxyState.f().c(this.columnInfo.nameColumn, value);
            }

        }
    }

    /**
     * Same shape as realmSet$created, with K and o taking value.intValue() for a non-null value.
     */
    @Override
    public void realmSet$num_trips(Integer value) {
        if (this.proxyState.h()) {
            if (!this.proxyState.c()) {
                return;
            }

            io.realm.internal.Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.e().L(this.columnInfo.numTripsColumn, row.N(), true);
            } else {
                row.e().K(this.columnInfo.numTripsColumn, row.N(), value.intValue(), true);
            }

        } else {
            this.proxyState.e().t();
            if (value == null) {
                this.proxyState.f().A(this.columnInfo.numTripsColumn);
            } else {
                this.proxyState.f().o(this.columnInfo.numTripsColumn, value.intValue());
            }

        }
    }

    /**
     * slug is the primary key. When h() is true the call has no effect; otherwise it always throws
     * RealmException after e().t() runs.
     */
    @Override
    public void realmSet$slug(String value) {
        if (this.proxyState.h()) {
        } else {
            this.proxyState.e().t();
            throw new RealmException("Primary key field 'slug' cannot be changed after object was created.");
        }
    }

    @Override
    public String toString() {
        // An invalid object prints "Invalid object" without reading any column. Otherwise, slug
        // "bus" with num_trips 3 and the other fields null gives Tag =
        // proxy[{slug:bus},{name:null},{num_trips:3},{last_used:null},{created:null}].
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        return "Tag = proxy[" +
                "{slug:" + (this.realmGet$slug() != null ? this.realmGet$slug() : "null") + "}" +
                "," +
                "{name:" + (this.realmGet$name() != null ? this.realmGet$name() : "null") + "}" +
                "," +
                "{num_trips:" + (this.realmGet$num_trips() != null ? this.realmGet$num_trips() : "null") + "}" +
                "," +
                "{last_used:" + (this.realmGet$last_used() != null ? this.realmGet$last_used() : "null") + "}" +
                "," +
                "{created:" + (this.realmGet$created() != null ? this.realmGet$created() : "null") + "}" +
                "]";
    }
}
