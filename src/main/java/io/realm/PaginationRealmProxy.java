/*
 * Backs a Pagination model object with a Realm row that has one nullable string column, next.
 * Static helpers describe the expected schema and resolve the column key. Data moves into Realm by
 * copyOrUpdate, by insert on a raw table row, or from a JSONObject; copyOrUpdate keeps an object
 * already managed at the same path and otherwise calls copy. createDetachedCopy builds a plain
 * Pagination from a managed one. copy makes its proxy through newProxyInstance, which loads the
 * static objectContext before the constructor runs; realm$injectObjectContext then moves that
 * context into columnInfo and proxyState, which both accessors use.
 */
package io.realm;

import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.trip.Pagination;

import org.json.JSONException;
import org.json.JSONObject;

public class PaginationRealmProxy extends Pagination
    implements io.realm.internal.RealmObjectProxy, PaginationRealmProxyInterface {

  /**
   * Keeps the column key of next, read from the schema entry named "Pagination"; the 1 given to
   * super matches the single key stored here.
   */
  static final class PaginationColumnInfo extends io.realm.internal.ColumnInfo {
    long nextIndex;

    PaginationColumnInfo(OsSchemaInfo schemaInfo) {
      super(1);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Pagination");
      this.nextIndex = b("next", "next", objectSchemaInfo);
    }

    /**
     * Both arguments must be PaginationColumnInfo instances, or the casts throw
     * ClassCastException.
     */
    @Override
    protected final void copy(io.realm.internal.ColumnInfo src, io.realm.internal.ColumnInfo dst) {
      final PaginationRealmProxy.PaginationColumnInfo src1 = (PaginationRealmProxy.PaginationColumnInfo) src;
      final PaginationRealmProxy.PaginationColumnInfo dst1 = (PaginationRealmProxy.PaginationColumnInfo) dst;
      dst1.nextIndex = src1.nextIndex;
    }
  }

  private PaginationRealmProxy.PaginationColumnInfo columnInfo;
  private ProxyState proxyState;

  /**
   * proxyState must already be non-null when this body runs; in this file it is assigned only by
   * realm$injectObjectContext.
   */
  PaginationRealmProxy() {
    proxyState.n();
  }

  @Override
  public void realm$injectObjectContext() {
    // Returning once proxyState is set makes repeated calls harmless and keeps the first realm,
    // row and column info.
    if (proxyState != null) {
      return;
    }
    final io.realm.BaseRealm.RealmObjectContext context = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
    // The cast needs the context to hold Pagination's column info, which newProxyInstance hands to
    // objectContext.g; any other ColumnInfo would throw ClassCastException.
    this.columnInfo = (PaginationRealmProxy.PaginationColumnInfo) context.c();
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
  public String realmGet$next() {
    proxyState.e().t();
    return proxyState.f().G(columnInfo.nextIndex);
  }

  @Override
  public void realmSet$next(String value) {
    // While h() is true, the write is dropped if c() is false and otherwise goes straight to the
    // row's table, L for null and M for a string, and the method returns; in the other case
    // e().t() runs first and then f() gets A for null or c for a value.
    if (proxyState.h()) {
      if (!proxyState.c()) {
        return;
      }
      final io.realm.internal.Row row = proxyState.getRow$realm();
      if (value == null) {
        row.e().L(columnInfo.nextIndex, row.N(), true);
      } else {
        row.e().M(columnInfo.nextIndex, row.N(), value, true);
      }
      return;
    }

    proxyState.e().t();
    if (value == null) {
      proxyState.f().A(columnInfo.nextIndex);
      return;
    }
    proxyState.f().c(columnInfo.nextIndex, value);
  }

  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // Declares one property, matching the 1 given to the Builder; next is a STRING with all three
    // flags false.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Pagination", false, 1, 0);
    builder.c("", "next", RealmFieldType.STRING, false, false, false);
    return builder.e();
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  public static PaginationRealmProxy.PaginationColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new PaginationRealmProxy.PaginationColumnInfo(schemaInfo);
  }

  @SuppressWarnings("cast")
  public static Pagination createOrUpdateUsingJsonObject(Realm realm,
                             JSONObject json, boolean update)
      throws JSONException {
    final List<String> excludeFields = Collections.<String> emptyList();
    Pagination obj = null;
    obj = (Pagination) realm.k1(Pagination.class, true, excludeFields);

    // Only the key "next" is read: when it is absent the object from realm.k1 keeps its value, a
    // JSON null stores null, and any other value is stored through getString.
    if (json.has("next")) {
      if (json.isNull("next")) {
        obj.realmSet$next(null);
      } else {
        obj.realmSet$next((String) json.getString("next"));
      }
    }
    return obj;
  }

  /**
   * An unfrozen object already managed under the same path is returned as is. A different realm b
   * throws. Anything else is copied by copy, and the cache makes sure each source is copied only
   * once.
   */
  public static Pagination copyOrUpdate(Realm realm, PaginationRealmProxy.PaginationColumnInfo columnInfo, Pagination object, boolean update, Map cache, Set flags) {
    // A live proxy whose realm has a different threadId throws, and one whose realm has the same
    // path is returned unchanged; frozen objects, unmanaged objects and proxies with no realm go
    // on to the cache and then copy.
    if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
      io.realm.internal.RealmObjectProxy objProxy = ((io.realm.internal.RealmObjectProxy) object);
      if (objProxy.realmGet$proxyState().getRealm$realm() != null) {
        io.realm.BaseRealm otherRealm = objProxy.realmGet$proxyState().getRealm$realm();
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
    // The cache is shared across one copy operation, so a source that was already copied maps back
    // to the same managed proxy and no second row is made.
    io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(object);
    if (cachedRealmObject != null) {
      return (Pagination) cachedRealmObject;
    }

    return copy(realm, columnInfo, object, update, cache, flags);
  }

  public static Pagination copy(Realm realm, PaginationRealmProxy.PaginationColumnInfo columnInfo, Pagination newObject, boolean update, Map cache, Set flags) {
    // copy checks the cache again because it can also be called directly; it then puts next into
    // an OsObjectBuilder for the Pagination table and wraps the Row from j1 in a new proxy.
    io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(newObject);
    if (cachedRealmObject != null) {
      return (Pagination) cachedRealmObject;
    }

    Table table = realm.y1(Pagination.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);

    // Add all non-"object reference" fields
    builder.h1(columnInfo.nextIndex, newObject.realmGet$next());

    // Create the underlying object and cache it
    PaginationRealmProxy realmObjectCopy = newProxyInstance(realm, builder.j1());
    // Recording source to proxy means later copy or copyOrUpdate calls with the same source and
    // cache return this proxy.
    cache.put(newObject, realmObjectCopy);

    return realmObjectCopy;
  }

  static PaginationRealmProxy newProxyInstance(io.realm.BaseRealm realm, io.realm.internal.Row row) {
    // The realm, the row and Pagination's column info are placed in objectContext just before the
    // constructor, so realm$injectObjectContext can take them, and a() is called right after.
    final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
    objectContext.g(realm, row, realm.J0().g(Pagination.class), false, Collections.<String> emptyList());
    PaginationRealmProxy proxy = new PaginationRealmProxy();
    objectContext.a();
    return proxy;
  }

  public static long insert(Realm realm, Pagination object, Map cache) {
    // An unfrozen proxy already managed by a realm at the same path is not written again; its
    // existing object key is returned.
    if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object) && ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      return ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
    }
    Table table = realm.y1(Pagination.class);
    long tableNativePtr = table.getNativePtr();
    PaginationRealmProxy.PaginationColumnInfo columnInfo = (PaginationRealmProxy.PaginationColumnInfo) realm.J0().g(Pagination.class);
    long rowIndex = OsObject.createRow(table);
    // Unlike copy, this cache maps the source to its new row key as a boxed Long, not to a proxy.
    cache.put(object, rowIndex);
    String realmGet$next = object.realmGet$next();
    // A null next is skipped, so the new row keeps whatever the column held when the row was
    // created.
    if (realmGet$next != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.nextIndex, rowIndex, realmGet$next, false);
    }
    return rowIndex;
  }

  public static Pagination createDetachedCopy(Pagination realmObject, int currentDepth, int maxDepth, Map cache) {
    // A null source, or currentDepth above maxDepth, gives null; e.g. with maxDepth 0 the copy
    // happens at depth 0 and yields null at depth 1.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    io.realm.internal.RealmObjectProxy.CacheData cachedObject = (io.realm.internal.RealmObjectProxy.CacheData) cache.get(realmObject);
    Pagination unmanagedObject;
    // The first sighting records its depth; a later sighting at the same or a deeper level returns
    // that instance, while a shallower one, e.g. depth 1 after depth 2, refills the same instance
    // and lowers minDepth to 1.
    if (cachedObject == null) {
      unmanagedObject = new Pagination();
      cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        return (Pagination) cachedObject.object;
      }
      unmanagedObject = (Pagination) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    Realm objectRealm = (Realm) ((io.realm.internal.RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();

    // Deep copy of next
    unmanagedObject.realmSet$next(realmObject.realmGet$next());

    return unmanagedObject;
  }

  @Override
  public String toString() {
    // Checking isValid first keeps the getter from reading an invalid row; a next of "abc" prints
    // Pagination = proxy[{next:abc}].
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("Pagination = proxy[");
    stringBuilder.append("{next:");
    stringBuilder.append(realmGet$next() != null ? realmGet$next() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public int hashCode() {
    String realmName = proxyState.e().getPath();
    String tableName = proxyState.f().e().s();
    long rowIndex = proxyState.f().N();

    // realmName, tableName and rowIndex are mixed with the 17/31 scheme, and the XOR folds the
    // high 32 bits of rowIndex into the low ones, e.g. rowIndex 2^32 + 3 becomes (2^32 + 3) ^ 1 =
    // 2^32 + 2, which the int cast turns into 2.
    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    // Two PaginationRealmProxy objects are equal only when their realms share path, M0() and
    // version ID and their rows share table name and f().N(); a plain Pagination never equals a
    // proxy because getClass differs.
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    PaginationRealmProxy aPagination = (PaginationRealmProxy)o;

    io.realm.BaseRealm realm = this.proxyState.getRealm$realm();
    io.realm.BaseRealm otherRealm = aPagination.proxyState.getRealm$realm();
    String path = realm.getPath();
    String otherPath = otherRealm.getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
    if (realm.M0() != otherRealm.M0()) return false;
    if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) { return false; }

    String tableName = proxyState.f().e().s();
    String otherTableName = aPagination.proxyState.f().e().s();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    if (proxyState.f().N() != aPagination.proxyState.f().N()) return false;

    return true;
  }

    /**
     * This is the only static field, so it is built from createExpectedObjectSchemaInfo when the
     * class is initialised, before getExpectedObjectSchemaInfo can return it.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
}
