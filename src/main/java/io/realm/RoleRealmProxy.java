/*
 * Binds the Role model to a Realm table whose primary key is the nullable integer id, with a
 * string name beside it. Each proxy in the code shown is built between g(...) and a() on the
 * shared object context, which realm$injectObjectContext reads to fill columnInfo and proxyState.
 * After that, the accessors go to the row through proxyState. Static helpers bring data in from
 * JSON, from other objects through copyOrUpdate, copy and update, or straight into the native
 * table through insert, and createDetachedCopy copies rows back out to plain Role objects. A Map
 * cache passed through these calls gives each source object a single result.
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

import nl.syvemex.passenger.model.teams.Role;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleRealmProxy extends Role
    implements io.realm.internal.RealmObjectProxy, RoleRealmProxyInterface {

  /**
   * Holds the column index of each Role property, looked up by name in the "Role" schema. Adding a
   * property needs a field here, a lookup in the constructor, a line in copy and a higher count in
   * super.
   */
  static final class RoleColumnInfo extends io.realm.internal.ColumnInfo {
    long idIndex;
    long nameIndex;

    RoleColumnInfo(OsSchemaInfo schemaInfo) {
      // The 2 matches the two column indices stored below.
      super(2);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Role");
      this.idIndex = b("id", "id", objectSchemaInfo);
      this.nameIndex = b("name", "name", objectSchemaInfo);
    }

    @Override
    protected final void copy(io.realm.internal.ColumnInfo src, io.realm.internal.ColumnInfo dst) {
      // The casts assume both arguments are RoleColumnInfo; any other ColumnInfo subclass throws
      // ClassCastException.
      final RoleRealmProxy.RoleColumnInfo src1 = (RoleRealmProxy.RoleColumnInfo) src;
      final RoleRealmProxy.RoleColumnInfo dst1 = (RoleRealmProxy.RoleColumnInfo) dst;
      dst1.idIndex = src1.idIndex;
      dst1.nameIndex = src1.nameIndex;
    }
  }

  /**
   * Both fields stay null until realm$injectObjectContext runs, and every accessor dereferences
   * proxyState, so a proxy is usable only after injection.
   */
  private RoleRealmProxy.RoleColumnInfo columnInfo;
  private ProxyState proxyState;

  RoleRealmProxy() {
    proxyState.n();
  }

  @Override
  public void realm$injectObjectContext() {
    // A second call returns here and keeps the first context, so one proxy is never rebound to
    // another row.
    if (proxyState != null) {
      return;
    }
    // The context must already hold the realm, row and column info set by g(...). That is why
    // construction happens inside the g(...)/a() span.
    final io.realm.BaseRealm.RealmObjectContext context = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
    this.columnInfo = (RoleRealmProxy.RoleColumnInfo) context.c();
    this.proxyState = new ProxyState(this);
    proxyState.p(context.e());
    proxyState.q(context.f());
    proxyState.m(context.b());
    proxyState.o(context.d());
  }

  @Override
  public ProxyState realmGet$proxyState() {
    return proxyState;
  }

  @Override
  public Integer realmGet$id() {
    proxyState.e().t();
    // A null id in the row comes back as null and not as 0. Otherwise the long value is narrowed
    // to int, so values outside the int range would wrap.
    if (proxyState.f().q(columnInfo.idIndex)) {
      return null;
    }
    return (int) proxyState.f().l(columnInfo.idIndex);
  }

  @Override
  public void realmSet$id(Integer value) {
    // When h() is true the call returns without effect. In every other case it throws after t(),
    // so id can be set only through the builder or j1(...) when the row is created.
    if (proxyState.h()) {
      // default value of the primary key is always ignored.
      return;
    }
    proxyState.e().t();
    throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
  }

  @Override
  public String realmGet$name() {
    proxyState.e().t();
    return proxyState.f().G(columnInfo.nameIndex);
  }

  @Override
  public void realmSet$name(String value) {
    if (proxyState.h()) {
      // When h() is true but c() is false, the value is dropped without error.
      if (!proxyState.c()) {
        return;
      }
      final io.realm.internal.Row row = proxyState.getRow$realm();
      // Null and non-null names take separate row calls, so a null clears the column and is not
      // stored as a string.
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
      return;
    }
    proxyState.f().c(columnInfo.nameIndex, value);
  }

  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // The 2 is the number of properties added below: id as INTEGER and name as STRING.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Role", false, 2, 0);
    builder.c("", "id", RealmFieldType.INTEGER, true, false, false);
    builder.c("", "name", RealmFieldType.STRING, false, false, false);
    return builder.e();
  }

  /**
   * Returns the schema built once by createExpectedObjectSchemaInfo() when the class is initialised.
   */
  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  public static RoleRealmProxy.RoleColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new RoleRealmProxy.RoleColumnInfo(schemaInfo);
  }

  @SuppressWarnings("cast")
  public static Role createOrUpdateUsingJsonObject(Realm realm,
                       JSONObject json, boolean update)
      throws JSONException {
    final List<String> excludeFields = Collections.<String> emptyList();
    Role obj = null;
    // With update true, an existing row with the same id is reused, and obj stays null when none
    // is found. Lookup uses getLong, while creation further down uses getInt.
    if (update) {
      Table table = realm.y1(Role.class);
      RoleRealmProxy.RoleColumnInfo columnInfo = (RoleRealmProxy.RoleColumnInfo) realm.J0().g(Role.class);
      long pkColumnIndex = columnInfo.idIndex;
      long rowIndex = -1L;
      if (json.isNull("id")) {
        rowIndex = table.g(pkColumnIndex);
      } else {
        rowIndex = table.f(pkColumnIndex, json.getLong("id"));
      }
      // A missing row yields -1, which falls through to the creation path below.
      if (rowIndex != -1L) {
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        try {
          objectContext.g(realm, table.v(rowIndex), realm.J0().g(Role.class), false, excludeFields);
          obj = new RoleRealmProxy();
        } finally {
          objectContext.a();
        }
      }
    }
    if (obj == null) {
      // The id key must be present even when its value is JSON null. An object such as
      // {"name":"x"} throws before any row is created.
      if (!json.has("id")) {
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
      } else {
        if (json.isNull("id")) {
          obj = (Role) realm.j1(Role.class, null, true, excludeFields);
        } else {
          obj = (Role) realm.j1(Role.class, json.getInt("id"), true, excludeFields);
        }
      }
    }

    // Name is written only when its key exists. With {"id":3} and update true on an existing row
    // 3, the stored name is left unchanged, and an explicit null clears it.
    if (json.has("name")) {
      if (json.isNull("name")) {
        obj.realmSet$name(null);
      } else {
        obj.realmSet$name((String) json.getString("name"));
      }
    }
    return obj;
  }

  /**
   * Copies object into realm. An unfrozen object that is already managed and has the same path is
   * returned as is. A different realm b throws. cache maps each source to its copy, so shared
   * objects are copied once. With update, a row with a matching id is overwritten through update;
   * otherwise copy makes a new row.
   */
  public static Role copyOrUpdate(Realm realm, RoleRealmProxy.RoleColumnInfo columnInfo, Role object, boolean update, Map cache, Set flags) {
    if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
      io.realm.internal.RealmObjectProxy objProxy = ((io.realm.internal.RealmObjectProxy) object);
      if (objProxy.realmGet$proxyState().getRealm$realm() != null) {
        io.realm.BaseRealm otherRealm = objProxy.realmGet$proxyState().getRealm$realm();
        // The thread check comes before the path check, so a same-path object owned by another
        // thread throws instead of being returned.
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
    // A source already copied earlier in the same operation returns its copy, and no second row is
    // made.
    io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(object);
    if (cachedRealmObject != null) {
      return (Role) cachedRealmObject;
    }

    Role realmObject = null;
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.y1(Role.class);
      long pkColumnIndex = columnInfo.idIndex;
      long rowIndex = -1L;
      Number value = object.realmGet$id();
      // A null id searches for the row whose id is null, so at most one such row can be matched.
      if (value == null) {
        rowIndex = table.g(pkColumnIndex);
      } else {
        rowIndex = table.f(pkColumnIndex, value.longValue());
      }
      if (rowIndex == -1L) {
        // With no matching row, the call falls back to copy, which still receives update as true.
        canUpdate = false;
      } else {
        try {
          objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
          realmObject = new RoleRealmProxy();
          // Cached before update runs, so later references to the same source reuse this row.
          cache.put(object, (io.realm.internal.RealmObjectProxy) realmObject);
        } finally {
          objectContext.a();
        }
      }
    }

    // Only a found row reaches update, and update overwrites that row and returns the same proxy.
    return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
  }

  public static Role copy(Realm realm, RoleRealmProxy.RoleColumnInfo columnInfo, Role newObject, boolean update, Map cache, Set flags) {
    // The cache check repeats the one in copyOrUpdate because copy can also be called directly.
    io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(newObject);
    if (cachedRealmObject != null) {
      return (Role) cachedRealmObject;
    }

    Table table = realm.y1(Role.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);

    // Add all non-"object reference" fields
    builder.a1(columnInfo.idIndex, newObject.realmGet$id());
    // A null name is passed to the builder unchanged.
    builder.h1(columnInfo.nameIndex, newObject.realmGet$name());

    // Create the underlying object and cache it
    RoleRealmProxy realmObjectCopy = newProxyInstance(realm, builder.j1());
    // The copy is cached after creation, so a later reference to the same source returns this row
    // instead of making a duplicate.
    cache.put(newObject, realmObjectCopy);

    return realmObjectCopy;
  }

  /**
   * The proxy is constructed between g(...) and a() on the object context. Moving the constructor
   * outside that span breaks the ordering that realm$injectObjectContext() relies on.
   */
  static RoleRealmProxy newProxyInstance(io.realm.BaseRealm realm, io.realm.internal.Row row) {
    final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
    objectContext.g(realm, row, realm.J0().g(Role.class), false, Collections.<String> emptyList());
    RoleRealmProxy proxy = new RoleRealmProxy();
    objectContext.a();
    return proxy;
  }

  public static long insert(Realm realm, Role object, Map cache) {
    // A live, unfrozen object from a realm with the same path is not written again. Its own object
    // key is returned instead.
    if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object) && ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      return ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
    }
    Table table = realm.y1(Role.class);
    long tableNativePtr = table.getNativePtr();
    RoleRealmProxy.RoleColumnInfo columnInfo = (RoleRealmProxy.RoleColumnInfo) realm.J0().g(Role.class);
    long pkColumnIndex = columnInfo.idIndex;
    long rowIndex = -1L;
    Integer primaryKeyValue = object.realmGet$id();
    if (primaryKeyValue == null) {
      rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
    } else {
      // The id is matched as an int, while createOrUpdateUsingJsonObject searches with a long.
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id().intValue());
    }
    if (rowIndex == -1L) {
      // With no match, a new row is created with the id as its primary key. A matching row is
      // reused, and its name is overwritten below.
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
    } else {
      Table.O(primaryKeyValue);
    }
    // The cache maps the source object to its row index, not to a proxy as copy does.
    cache.put(object, rowIndex);
    String realmGet$name = object.realmGet$name();
    // A null name is skipped, so the name column of a reused row keeps its earlier value.
    if (realmGet$name != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
    }
    return rowIndex;
  }

  public static Role createDetachedCopy(Role realmObject, int currentDepth, int maxDepth, Map cache) {
    // The depth limit bounds recursion. With maxDepth 1, calls at depth 0 and 1 produce copies,
    // and depth 2 returns null.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    io.realm.internal.RealmObjectProxy.CacheData cachedObject = (io.realm.internal.RealmObjectProxy.CacheData) cache.get(realmObject);
    Role unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new Role();
      cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        return (Role) cachedObject.object;
      }
      unmanagedObject = (Role) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    Realm objectRealm = (Realm) ((io.realm.internal.RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();

    // Deep copy of id
    unmanagedObject.realmSet$id(realmObject.realmGet$id());

    // Deep copy of name
    unmanagedObject.realmSet$name(realmObject.realmGet$name());

    return unmanagedObject;
  }

  static Role update(Realm realm, RoleRealmProxy.RoleColumnInfo columnInfo, Role realmObject, Role newObject, Map cache, Set flags) {
    Table table = realm.y1(Role.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
    // The id is written again with the same value, because the row was found by that id.
    builder.a1(columnInfo.idIndex, newObject.realmGet$id());
    builder.h1(columnInfo.nameIndex, newObject.realmGet$name());
    // The cache is not touched here, since copyOrUpdate has already cached realmObject.
    builder.k1();
    return realmObject;
  }

  @Override
  public String toString() {
    // Once an object has been deleted or its realm closed, isValid fails and no column is read.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    // For id 5 and name "Admin" the result is Role = proxy[{id:5},{name:Admin}], and null fields
    // print as null.
    StringBuilder stringBuilder = new StringBuilder("Role = proxy[");
    stringBuilder.append("{id:");
    stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{name:");
    stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public int hashCode() {
    // The hash uses the path, the table name and the row value from N(), which equals also
    // compares, so equal proxies hash alike.
    String realmName = proxyState.e().getPath();
    String tableName = proxyState.f().e().s();
    long rowIndex = proxyState.f().N();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // The long is folded by XOR of its high and low 32-bit halves before the cast, so both halves
    // affect the hash.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Comparing the exact class excludes plain Role objects and other subclasses, even when their
    // fields match.
    if (o == null || getClass() != o.getClass()) return false;

    RoleRealmProxy aRole = (RoleRealmProxy)o;

    io.realm.BaseRealm realm = this.proxyState.getRealm$realm();
    io.realm.BaseRealm otherRealm = aRole.proxyState.getRealm$realm();
    String path = realm.getPath();
    String otherPath = otherRealm.getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
    // Proxies must also share the M0() value and the same version ID, so the same row seen at two
    // versions compares unequal.
    if (realm.M0() != otherRealm.M0()) return false;
    if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) { return false; }

    String tableName = proxyState.f().e().s();
    String otherTableName = aRole.proxyState.f().e().s();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // The last check compares row values from N(). Matching path and table alone is not enough.
    if (proxyState.f().N() != aRole.proxyState.f().N()) return false;

    return true;
  }

    /**
     * The schema is created once, when the class is initialised, and getExpectedObjectSchemaInfo
     * returns the same instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
}
