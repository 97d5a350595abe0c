/*
 * Maps the TeamInvite model onto a Realm table with six columns, keyed by the integer primary key
 * id. TeamInviteColumnInfo resolves one column key per property from the schema, and
 * createExpectedObjectSchemaInfo() declares the same six properties in the same order. Every proxy
 * constructed in this file is created between objectContext.g(...), which loads a row and column
 * info into the shared object context, and objectContext.a(); realm$injectObjectContext() copies
 * that context into the instance. The accessors then read and write through the ProxyState b. The
 * static helpers move data in both directions: from JSON or unmanaged TeamInvite objects into rows
 * (createOrUpdateUsingJsonObject, copyOrUpdate, copy, update, insert), and from rows back into
 * unmanaged objects (createDetachedCopy).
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

import nl.syvemex.passenger.model.teams.TeamInvite;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class TeamInviteRealmProxy extends TeamInvite
        implements io.realm.internal.RealmObjectProxy, TeamInviteRealmProxyInterface {

    /**
     * Holds one column key per TeamInvite property. The constructor looks each key up by name, and
     * copy() lets one instance take over another's keys, so a new property needs a field, a lookup
     * and a copy line.
     */
    static final class TeamInviteColumnInfo extends io.realm.internal.ColumnInfo {
        long idIndex;
        long first_nameIndex;
        long last_nameIndex;
        long emailIndex;
        long send_statusIndex;
        long createdIndex;

        TeamInviteColumnInfo(OsSchemaInfo schemaInfo) {
            // The 6 matches the six lookups below and the six properties declared in
            // createExpectedObjectSchemaInfo(); adding a property means raising all three
            // together.
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("TeamInvite");
            // Each lookup passes the same string twice, once as the Java field name and once as
            // the column name, because the two are identical for every TeamInvite property.
            this.idIndex = b("id", "id", objectSchemaInfo);
            this.first_nameIndex = b("first_name", "first_name", objectSchemaInfo);
            this.last_nameIndex = b("last_name", "last_name", objectSchemaInfo);
            this.emailIndex = b("email", "email", objectSchemaInfo);
            this.send_statusIndex = b("send_status", "send_status", objectSchemaInfo);
            this.createdIndex = b("created", "created", objectSchemaInfo);
        }

        @Override
        protected final void copy(io.realm.internal.ColumnInfo rawSrc, io.realm.internal.ColumnInfo rawDst) {
            final TeamInviteRealmProxy.TeamInviteColumnInfo src = (TeamInviteRealmProxy.TeamInviteColumnInfo) rawSrc;
            final TeamInviteRealmProxy.TeamInviteColumnInfo dst = (TeamInviteRealmProxy.TeamInviteColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.first_nameIndex = src.first_nameIndex;
            dst.last_nameIndex = src.last_nameIndex;
            dst.emailIndex = src.emailIndex;
            dst.send_statusIndex = src.send_statusIndex;
            dst.createdIndex = src.createdIndex;
        }
    }

    /**
     * Built once when the class loads. getExpectedObjectSchemaInfo() always returns this same instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Neither field has an initializer. If realm$injectObjectContext() runs during a superclass constructor, the values it
     * sets survive; adding "= null" would reset them before the constructor body dereferences b.
     */
    private TeamInviteRealmProxy.TeamInviteColumnInfo columnInfo;
    /**
     * Set only by realm$injectObjectContext(). Getters, setters, hashCode, equals and
     * realmGet$proxyState() all read it, so the instance must have its context injected before any
     * of them run.
     */
    private ProxyState b;

    /**
     * Package-private. Each construction in this file happens after objectContext.g(...) and
     * before objectContext.a(), so the context is filled in when realm$injectObjectContext() reads
     * it.
     */
    TeamInviteRealmProxy() {
        b.n();
    }

    /**
     * Runs at most once per instance, because a non-null b makes later calls return at once.
     * Column info and the other settings come from the context returned by io.realm.BaseRealm.objectContext.get().
     */
    @Override
    public void realm$injectObjectContext() {
        // A later call with a different context in place does not replace the column info or proxy
        // state the instance already holds.
        if (this.b != null) {
            return;
        }
        // The values read here are the ones the caller just passed to objectContext.g(...): the
        // realm, the row, the column info, a flag and the excluded field list.
        final io.realm.BaseRealm.RealmObjectContext context = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        this.columnInfo = (TeamInviteRealmProxy.TeamInviteColumnInfo) context.c();
        this.b = new ProxyState(this);
        b.p(context.e());
        b.q(context.f());
        b.m(context.b());
        b.o(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$id() {
        // Every getter calls b.e().t() before reading the row, and every setter does the same on
        // the path where b.h() is false.
        b.e().t();
        // The null test comes first because the value read below is cast to a primitive int, which
        // cannot hold null. The cast keeps only the low 32 bits, so a stored 4294967301 (2^32 + 5)
        // would come back as 5.
        if (b.f().q(columnInfo.idIndex)) {
            return null;
        }
        return (int) b.f().l(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(Integer value) {
        // When b.h() is true the new value is silently ignored. Otherwise the method always
        // throws, so id can never be changed through this setter once the object exists.
        if (b.h()) {
            return;
        }
        b.e().t();
        // This is a primary key, and it has already been set
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$first_name() {
        b.e().t();
        // No null test is needed here: the cast of a null String reference simply returns null.
        return (java.lang.String) b.f().G(columnInfo.first_nameIndex);
    }

    @Override
    public void realmSet$first_name(String value) {
        // The setter takes one of two paths chosen by b.h(). When b.h() is true and b.c() is
        // false, the value is dropped. When both are true, it writes through row.e() at row.N(),
        // with L for null and M for a string. When b.h() is false, it writes through b.f()
        // directly, with A for null and c for a string.
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final io.realm.internal.Row row = b.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.first_nameIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.first_nameIndex, row.N(), value, true);
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.first_nameIndex);
            return;
        }
        b.f().c(columnInfo.first_nameIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$last_name() {
        b.e().t();
        return (java.lang.String) b.f().G(columnInfo.last_nameIndex);
    }

    @Override
    public void realmSet$last_name(String value) {
        // Follows the same two-path pattern as realmSet$first_name, applied to the last_name
        // column.
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final io.realm.internal.Row row = b.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.last_nameIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.last_nameIndex, row.N(), value, true);
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.last_nameIndex);
            return;
        }
        b.f().c(columnInfo.last_nameIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$email() {
        b.e().t();
        return (java.lang.String) b.f().G(columnInfo.emailIndex);
    }

    @Override
    public void realmSet$email(String value) {
        // Follows the same two-path pattern as realmSet$first_name, applied to the email column.
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final io.realm.internal.Row row = b.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.emailIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.emailIndex, row.N(), value, true);
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.emailIndex);
            return;
        }
        b.f().c(columnInfo.emailIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$send_status() {
        b.e().t();
        return (java.lang.String) b.f().G(columnInfo.send_statusIndex);
    }

    @Override
    public void realmSet$send_status(String value) {
        // Follows the same two-path pattern as realmSet$first_name, applied to the send_status
        // column.
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final io.realm.internal.Row row = b.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.send_statusIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.send_statusIndex, row.N(), value, true);
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.send_statusIndex);
            return;
        }
        b.f().c(columnInfo.send_statusIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public Long realmGet$created() {
        b.e().t();
        // As with id, null is tested before the primitive read. Here the cast is to long, so the
        // full stored value is kept.
        if (b.f().q(columnInfo.createdIndex)) {
            return null;
        }
        return (long) b.f().l(columnInfo.createdIndex);
    }

    @Override
    public void realmSet$created(Long value) {
        // Follows the same two-path shape as the string setters, but a non-null value goes through
        // K on the row path and o on the direct path instead of M and c.
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final io.realm.internal.Row row = b.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.createdIndex, row.N(), true);
                return;
            }
            row.e().K(columnInfo.createdIndex, row.N(), value, true);
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.createdIndex);
            return;
        }
        b.f().o(columnInfo.createdIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares six persisted properties in the same order as TeamInviteColumnInfo. id is the
        // only one passed true as the first boolean, matching the way the rest of this file treats
        // it as the primary key.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "TeamInvite", false, 6, 0);
        builder.c("", "id", RealmFieldType.INTEGER, true, false, false);
        builder.c("", "first_name", RealmFieldType.STRING, false, false, false);
        builder.c("", "last_name", RealmFieldType.STRING, false, false, false);
        builder.c("", "email", RealmFieldType.STRING, false, false, false);
        builder.c("", "send_status", RealmFieldType.STRING, false, false, false);
        builder.c("", "created", RealmFieldType.INTEGER, false, false, false);
        return builder.e();
    }

    /**
     * Builds a fresh column info from the given schema on each call; all six key lookups happen
     * inside the constructor.
     */
    public static TeamInviteRealmProxy.TeamInviteColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TeamInviteRealmProxy.TeamInviteColumnInfo(schemaInfo);
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Returns a TeamInvite whose fields have been set from json. With update set, an existing row
     * with the JSON id is reused. Otherwise, or when no such row exists, a new row is created with
     * that id. Only keys present in json are written, so absent keys leave the row's current
     * values untouched.
     */
    public static TeamInvite createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        TeamInvite obj = null;
        if (update) {
            Table table = realm.y1(TeamInvite.class);
            final TeamInviteRealmProxy.TeamInviteColumnInfo columnInfo = (TeamInviteRealmProxy.TeamInviteColumnInfo) realm.J0().g(TeamInvite.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex;
            // JSONObject.isNull is also true when the key is absent. A JSON object without "id"
            // therefore searches for a row with a null id, and it throws below only if no such row
            // is found.
            if (json.isNull("id")) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                // The id is read as a long for the lookup and with getInt when a new row is
                // created below; for example, {"id": 5} looks up 5 here and creates id 5 there.
                rowIndex = table.f(pkColumnIndex, json.getLong("id"));
            }
            // -1L signals that no row holds this key, the same sentinel copyOrUpdate and insert
            // test.
            if (rowIndex != -1L) {
                final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
                try {
                    // g() fills the context for the TeamInviteRealmProxy created next. a() runs in finally even if
                    // construction throws.
                    objectContext.g(realm, table.v(rowIndex), realm.J0().g(TeamInvite.class), false, excludeFields);
                    obj = new TeamInviteRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        // obj is still null when update is false or when the lookup found no row, so a new row
        // with the JSON id is created.
        if (obj == null) {
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (TeamInviteRealmProxy) realm.j1(TeamInvite.class, null, true, excludeFields);
                } else {
                    obj = (TeamInviteRealmProxy) realm.j1(TeamInvite.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }

        // Fields are written through the proxy setters, so each write follows the b.h() rules of
        // those setters. A JSON null clears the field, while a missing key skips it.
        if (json.has("first_name")) {
            if (json.isNull("first_name")) {
                obj.realmSet$first_name(null);
            } else {
                obj.realmSet$first_name((String) json.getString("first_name"));
            }
        }
        if (json.has("last_name")) {
            if (json.isNull("last_name")) {
                obj.realmSet$last_name(null);
            } else {
                obj.realmSet$last_name((String) json.getString("last_name"));
            }
        }
        if (json.has("email")) {
            if (json.isNull("email")) {
                obj.realmSet$email(null);
            } else {
                obj.realmSet$email((String) json.getString("email"));
            }
        }
        if (json.has("send_status")) {
            if (json.isNull("send_status")) {
                obj.realmSet$send_status(null);
            } else {
                obj.realmSet$send_status((String) json.getString("send_status"));
            }
        }
        if (json.has("created")) {
            if (json.isNull("created")) {
                obj.realmSet$created(null);
            } else {
                // getLong returns a primitive, and the (long) cast is then autoboxed into the Long
                // parameter.
                obj.realmSet$created((long) json.getLong("created"));
            }
        }
        return obj;
    }

    /**
     * Returns a managed TeamInvite for object. An unfrozen proxy already in a realm at the same
     * path is returned as is. With update set and a matching id row present, that row is
     * overwritten through update(). In every other case a new row is made through copy().
     */
    public static TeamInvite copyOrUpdate(Realm realm, TeamInviteRealmProxy.TeamInviteColumnInfo columnInfo, TeamInvite object, boolean update, Map cache, Set flags) {
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final io.realm.BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // The thread test runs before the path test, so a proxy from another thread throws
                // even when its realm has the same path.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        // cache maps each source object to the proxy made for it, so a source met twice in one
        // call yields a single proxy.
        io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (TeamInvite) cachedRealmObject;
        }

        TeamInvite realmObject = null;
        // canUpdate drops to false when no row has this id, so copy() inserts a new row. The original
        // update flag is still passed to copy().
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.y1(TeamInvite.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex;
            // A null id is looked up through g and any other value through f with its long value,
            // the same split as in createOrUpdateUsingJsonObject.
            Number value = object.realmGet$id();
            if (value == null) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                rowIndex = table.f(pkColumnIndex, value.longValue());
            }
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new TeamInviteRealmProxy();
                    // Cached before update() writes the fields, so a second visit to object returns
                    // this same proxy.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        // Example: update is true and object has id 7 but no row has id 7. canUpdate becomes
        // false, so copy() runs and still receives update as true.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Inserts newObject as a new row. All six values, nulls included, go into an OsObjectBuilder
     * that is created with flags, and the row the builder returns from j1() is wrapped by
     * newProxyInstance(). The cache check comes first, so a source already copied in this call is
     * not inserted twice.
     */
    public static TeamInvite copy(Realm realm, TeamInviteRealmProxy.TeamInviteColumnInfo columnInfo, TeamInvite newObject, boolean update, Map cache, Set flags) {
        io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (TeamInvite) cachedRealmObject;
        }

        Table table = realm.y1(TeamInvite.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.a1(columnInfo.idIndex, newObject.realmGet$id());
        builder.h1(columnInfo.first_nameIndex, newObject.realmGet$first_name());
        builder.h1(columnInfo.last_nameIndex, newObject.realmGet$last_name());
        builder.h1(columnInfo.emailIndex, newObject.realmGet$email());
        builder.h1(columnInfo.send_statusIndex, newObject.realmGet$send_status());
        builder.b1(columnInfo.createdIndex, newObject.realmGet$created());

        // The proxy is cached only after the row exists, so a repeat lookup of newObject finds
        // this proxy.
        TeamInviteRealmProxy realmObjectCopy = newProxyInstance(realm, builder.j1());
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Loads the given row and the realm's TeamInvite column info into the shared context,
     * constructs the proxy so that it takes them in, then clears the context with a().
     */
    static TeamInviteRealmProxy newProxyInstance(io.realm.BaseRealm realm, io.realm.internal.Row row) {
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        objectContext.g(realm, row, realm.J0().g(TeamInvite.class), false, Collections.<String> emptyList());
        TeamInviteRealmProxy proxy = new TeamInviteRealmProxy();
        objectContext.a();
        return proxy;
    }

    /**
     * Writes object into the table through native calls and returns its row key without creating a
     * proxy. A proxy already in a realm at the same path returns its existing key, and nothing is
     * written.
     */
    public static long insert(Realm realm, TeamInvite object, Map cache) {
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy aObject = (io.realm.internal.RealmObjectProxy) object;
            if (aObject.realmGet$proxyState().getRealm$realm() != null && aObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return aObject.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(TeamInvite.class);
        long tableNativePtr = table.getNativePtr();
        TeamInviteRealmProxy.TeamInviteColumnInfo columnInfo = (TeamInviteRealmProxy.TeamInviteColumnInfo) realm.J0().g(TeamInvite.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex;
        Integer primaryKeyValue = object.realmGet$id();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id().intValue());
        }
        // A missing row is created with object's id as its primary key. For an existing row,
        // Table.O is called with the id and the row is then written over.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
        } else {
            Table.O(primaryKeyValue);
        }
        // Here the cache value is the row key, not a proxy as in copyOrUpdate() and copy().
        cache.put(object, rowIndex);
        // Only non-null values are written. If an existing row holds email "a" and object's email
        // is null, the row keeps "a"; update(), by contrast, passes nulls to its builder.
        String realmGet$first_name = object.realmGet$first_name();
        if (realmGet$first_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.first_nameIndex, rowIndex, realmGet$first_name, false);
        }
        String realmGet$last_name = object.realmGet$last_name();
        if (realmGet$last_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.last_nameIndex, rowIndex, realmGet$last_name, false);
        }
        String realmGet$email = object.realmGet$email();
        if (realmGet$email != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.emailIndex, rowIndex, realmGet$email, false);
        }
        String realmGet$send_status = object.realmGet$send_status();
        if (realmGet$send_status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.send_statusIndex, rowIndex, realmGet$send_status, false);
        }
        Long realmGet$created = object.realmGet$created();
        if (realmGet$created != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.createdIndex, rowIndex, realmGet$created.longValue(), false);
        }
        return rowIndex;
    }

    /**
     * Returns an unmanaged TeamInvite holding the values of realmObject, or null when realmObject
     * is null or currentDepth exceeds maxDepth. cache maps each managed object to its copy and to
     * the smallest depth at which it was seen.
     */
    public static TeamInvite createDetachedCopy(TeamInvite realmObject, int currentDepth, int maxDepth, Map cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.RealmObjectProxy.CacheData cachedObject = (io.realm.internal.RealmObjectProxy.CacheData) cache.get(realmObject);
        TeamInvite unmanagedObject;
        // Example: an object first met at depth 2 is cached with minDepth 2. Met again at depth 3,
        // the cached copy is returned as it is. Met again at depth 1, the same copy is filled in
        // again and minDepth becomes 1.
        if (cachedObject == null) {
            unmanagedObject = new TeamInvite();
            cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (TeamInvite) cachedObject.object;
            }
            unmanagedObject = (TeamInvite) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }

        // Get the current state of the realm.
        Realm realm = (Realm) ((io.realm.internal.RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();

        // Clone all fields from realmObject to unmanagedObject.
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$first_name(realmObject.realmGet$first_name());
        unmanagedObject.realmSet$last_name(realmObject.realmGet$last_name());
        unmanagedObject.realmSet$email(realmObject.realmGet$email());
        unmanagedObject.realmSet$send_status(realmObject.realmGet$send_status());
        unmanagedObject.realmSet$created(realmObject.realmGet$created());
        return unmanagedObject;
    }

    /**
     * Overwrites the existing row of realmObject with all six values of newObject, nulls included,
     * using k1() on the builder, and returns the same realmObject proxy it was given. id is
     * written too, carrying the value the caller used to find the row.
     */
    static TeamInvite update(Realm realm, TeamInviteRealmProxy.TeamInviteColumnInfo columnInfo, TeamInvite realmObject, TeamInvite newObject, Map cache, Set flags) {
        Table table = realm.y1(TeamInvite.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.a1(columnInfo.idIndex, newObject.realmGet$id());
        builder.h1(columnInfo.first_nameIndex, newObject.realmGet$first_name());
        builder.h1(columnInfo.last_nameIndex, newObject.realmGet$last_name());
        builder.h1(columnInfo.emailIndex, newObject.realmGet$email());
        builder.h1(columnInfo.send_statusIndex, newObject.realmGet$send_status());
        builder.b1(columnInfo.createdIndex, newObject.realmGet$created());

        builder.k1();
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object returns fixed text, so none of the getters below are called on it.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("TeamInvite = proxy[");
        stringBuilder.append("{id:");
        // Each getter is called twice, once for the null test and once for the appended value; a
        // missing value prints as "null".
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{first_name:");
        stringBuilder.append(realmGet$first_name() != null ? realmGet$first_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{last_name:");
        stringBuilder.append(realmGet$last_name() != null ? realmGet$last_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{email:");
        stringBuilder.append(realmGet$email() != null ? realmGet$email() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{send_status:");
        stringBuilder.append(realmGet$send_status() != null ? realmGet$send_status() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{created:");
        stringBuilder.append(realmGet$created() != null ? realmGet$created() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        // Returns null until realm$injectObjectContext() has run on this instance.
        return b;
    }

    @Override
    public int hashCode() {
        // The hash uses only the path, the table name and the value of b.f().N(), all three of
        // which equals() also compares, so equal proxies always hash alike. Proxies that differ
        // only in M0() or version id can share a hash.
        String realmName = b.e().getPath();
        String tableName = b.f().e().s();
        long rowIndex = b.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit value into an int by XOR-ing its high half into its low half; for
        // example, 5 stays 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * True only for two TeamInviteRealmProxy proxies with the same path, the same M0(), the same version id, the
     * same table and the same row key. Field values are never compared, so two rows holding
     * identical data are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TeamInviteRealmProxy aTeamInvite = (TeamInviteRealmProxy) o;

        io.realm.BaseRealm realm = b.getRealm$realm();
        io.realm.BaseRealm otherRealm = aTeamInvite.b.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Compares the paths with null handling: two null paths count as equal, while a null and a
        // non-null path do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.M0() != otherRealm.M0()) return false;
        // The same row seen at two different versions gives two unequal proxies.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = b.f().e().s();
        String otherTableName = aTeamInvite.b.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.f().N() != aTeamInvite.b.f().N()) return false;

        return true;
    }
}
