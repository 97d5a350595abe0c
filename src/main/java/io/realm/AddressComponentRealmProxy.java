/*
 * Binds the AddressComponent model to a Realm table with two nullable string columns and a list of
 * strings, and copies objects into and out of that table. newProxyInstance fills the thread-local
 * BaseRealm.objectContext around the constructor, so realm$injectObjectContext can pick up column
 * indices and row state; the accessors then read and write the row through those indices.
 * copyOrUpdate, copyNewObject and insertRow turn a source object into a row, and
 * createDetachedCopy goes the other way. Each of these shares a caller-supplied cache, so one
 * source object maps to one result per operation. The schema builder and the JSON factory use the
 * same column names that AddressComponentColumnInfo looks up.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.planning.AddressComponent;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class AddressComponentRealmProxy extends AddressComponent
    implements RealmObjectProxy, AddressComponentRealmProxyInterface {

  /**
   * Holds the native column indices for the three properties, each resolved by name from the
   * "AddressComponent" schema, so these strings must match the names registered in
   * buildSchemaInfo.
   */
  static final class AddressComponentColumnInfo extends ColumnInfo {
    long longNameIndex;
    long shortNameIndex;
    long typesIndex;

    AddressComponentColumnInfo(OsSchemaInfo schemaInfo) {
      super(3);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("AddressComponent");
      this.longNameIndex = b("long_name", "long_name", objectSchemaInfo);
      this.shortNameIndex = b("short_name", "short_name", objectSchemaInfo);
      this.typesIndex = b("types", "types", objectSchemaInfo);
    }

    /**
     * Copies every index field from src to dst. Both arguments must be AddressComponentColumnInfo
     * or the casts throw ClassCastException, and any index field added later has to be copied here
     * as well.
     */
    @Override
    protected final void copy(ColumnInfo src, ColumnInfo dst) {
      final AddressComponentRealmProxy.AddressComponentColumnInfo src2 = (AddressComponentRealmProxy.AddressComponentColumnInfo) src;
      final AddressComponentRealmProxy.AddressComponentColumnInfo dst2 = (AddressComponentRealmProxy.AddressComponentColumnInfo) dst;
      dst2.longNameIndex = src2.longNameIndex;
      dst2.shortNameIndex = src2.shortNameIndex;
      dst2.typesIndex = src2.typesIndex;
    }
  }

  /**
   * columnInfo and proxyState stay null until realm$injectObjectContext runs; typesList is filled
   * on the first realmGet$types call and reused after that.
   */
  private AddressComponentRealmProxy.AddressComponentColumnInfo columnInfo;
  private ProxyState proxyState;
  private RealmList<String> typesList;

  AddressComponentRealmProxy() {
    proxyState.n();
  }

  @Override
  public void realm$injectObjectContext() {
    // Already attached to a realm context
    if (proxyState != null) {
      return;
    }
    // Reads the thread-local context that newProxyInstance fills just before calling the
    // constructor, then copies its column info and four state values into a fresh ProxyState.
    final BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
    columnInfo = (AddressComponentRealmProxy.AddressComponentColumnInfo) context.c();
    proxyState = new ProxyState(this);
    proxyState.p(context.e());
    proxyState.q(context.f());
    proxyState.m(context.b());
    proxyState.o(context.d());
  }

  @Override
  public String realmGet$long_name() {
    // proxyState.e().t() is called before the row is read; the value comes from the row at
    // longNameIndex.
    proxyState.e().t();
    return proxyState.f().G(columnInfo.longNameIndex);
  }

  @Override
  public void realmSet$long_name(String value) {
    // When proxyState.h() is true, the write is dropped if c() is false and otherwise goes through
    // row.e() keyed by row.N() with a trailing true; otherwise the path below runs, where null and
    // non-null values use separate row calls, A and c.
    if (proxyState.h()) {
      if (!proxyState.c()) {
        return;
      }
      final Row row = proxyState.f();
      if (value == null) {
        row.e().L(columnInfo.longNameIndex, row.N(), true);
      } else {
        row.e().M(columnInfo.longNameIndex,
            row.N(), value, true);
      }
      return;
    }
    proxyState.e().t();
    if (value == null) {
      proxyState.f().A(columnInfo.longNameIndex);
    } else {
      proxyState.f().c(columnInfo.longNameIndex, value);
    }
  }

  @Override
  public String realmGet$short_name() {
    proxyState.e().t();
    return proxyState.f().G(columnInfo.shortNameIndex);
  }

  @Override
  public void realmSet$short_name(String value) {
    // Follows realmSet$long_name step for step with shortNameIndex, so a change to one setter
    // belongs in the other too.
    if (proxyState.h()) {
      if (!proxyState.c()) {
        return;
      }
      final Row row = proxyState.f();
      if (value == null) {
        row.e().L(columnInfo.shortNameIndex, row.N(), true);
      } else {
        row.e().M(columnInfo.shortNameIndex,
            row.N(), value, true);
      }
      return;
    }
    proxyState.e().t();
    if (value == null) {
      proxyState.f().A(columnInfo.shortNameIndex);
    } else {
      proxyState.f().c(columnInfo.shortNameIndex, value);
    }
  }

  @Override
  public RealmList<String> realmGet$types() {
    // The RealmList wrapper over the native OsList is built once and kept in typesList, so
    // repeated calls return the same instance.
    proxyState.e().t();
    if (typesList != null) {
      return typesList;
    } else {
      final OsList osList = proxyState.f().H(columnInfo.typesIndex,
      RealmFieldType.STRING_LIST);
      typesList = new RealmList<>(String.class, osList, proxyState.e());
      return typesList;
    }
  }

  @Override
  public void realmSet$types(RealmList<String> value) {
    // Unlike the string setters, the h() branch writes nothing itself: it returns when c() is
    // false or when d() contains "types", and otherwise falls through to the shared write path
    // below.
    if (proxyState.h()) {
      if (!proxyState.c()) {
        return;
      }
      if (proxyState.d().contains("types")) {
        return;
      }
    }
    proxyState.e().t();
    OsList osList = proxyState.f().H(columnInfo.typesIndex,
    RealmFieldType.STRING_LIST);
    // P() runs before the null check, so a null argument still goes through P() and then appends
    // nothing.
    osList.P();
    if (value == null) {
      return;
    }
    // Elements are appended in iteration order; a null element goes through j() instead of
    // n(value_).
    for (String value_ : value) {
      if (value_ == null) {
        osList.j();
      } else {
        osList.n(value_);
      }
    }
  }

  static AddressComponentRealmProxy newProxyInstance(BaseRealm realm, Row row) {
    BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
    // The constructor runs between the set(...) and clear() calls on the same context object that realm$injectObjectContext()
    // reads, so the three steps must stay in this order.
    objectContext.g(
        realm,
        row,
        realm.J0().g(AddressComponent.class),
        false,
        Collections.<String> emptyList());
    AddressComponentRealmProxy obj = new AddressComponentRealmProxy();
    objectContext.a();
    return obj;
  }

  public static AddressComponent copyNewObject(Realm realm, AddressComponentRealmProxy.AddressComponentColumnInfo columnInfo, AddressComponent newObject, boolean update, Map cache, Set flags) {
    // The cache maps each source object to the proxy already made for it, so an object reached
    // twice in one copy yields a single row.
    RealmObjectProxy realmObjectProxy = (RealmObjectProxy) cache.get(newObject);
    if (realmObjectProxy != null) {
      return (AddressComponent) realmObjectProxy;
    }
    Table table = realm.y1(AddressComponent.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);

    // Add all non-"object reference" fields
    builder.h1(columnInfo.longNameIndex, newObject.realmGet$long_name());
    builder.h1(columnInfo.shortNameIndex, newObject.realmGet$short_name());
    builder.i1(columnInfo.typesIndex, newObject.realmGet$types());

    // The row from builder.j1() is wrapped by newProxyInstance and cached under the source object
    // before being returned.
    AddressComponentRealmProxy realmObjectCopy = newProxyInstance(realm, builder.j1());
    cache.put(newObject, realmObjectCopy);

    return realmObjectCopy;
  }

  public static AddressComponent copyOrUpdate(Realm realm, AddressComponentRealmProxy.AddressComponentColumnInfo columnInfo, AddressComponent object, boolean update, Map cache, Set flags) {
    // Only an unfrozen proxy attached to a realm can stop early here. It throws when its realm's
    // threadId differs, and it is returned as is when the paths match; every other object goes on
    // to the cache check and the copy.
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy objProxy = (RealmObjectProxy) object;
      if (objProxy.realmGet$proxyState().getRealm$realm() != null) {
        final BaseRealm otherRealm = objProxy.realmGet$proxyState().getRealm$realm();
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Already managed by this realm
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
    RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
    if (cachedRealmObject != null) {
      return (AddressComponent) cachedRealmObject;
    }
    return copyNewObject(realm, columnInfo, object, update, cache, flags);
  }

  public static long insertRow(Realm realm, AddressComponent object, Map cache) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy objProxy = (RealmObjectProxy) object;
      // An unfrozen proxy already held by a realm with the same path is not written again; its
      // existing object key is returned instead.
      if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
      }
    }
    Table table = realm.y1(AddressComponent.class);
    long tableNativePtr = table.getNativePtr();
    AddressComponentRealmProxy.AddressComponentColumnInfo columnInfo = (AddressComponentRealmProxy.AddressComponentColumnInfo) realm.J0().g(AddressComponent.class);
    long rowIndex = OsObject.createRow(table);
    // The row key is stored under the source object, so callers sharing this cache can find the
    // row created for it.
    cache.put(object, rowIndex);
    String realmGet$long_name = object.realmGet$long_name();
    // Null strings are skipped instead of written, so those columns of the new row are left as
    // created.
    if (realmGet$long_name != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.longNameIndex, rowIndex, realmGet$long_name, false);
    }
    String realmGet$short_name = object.realmGet$short_name();
    if (realmGet$short_name != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.shortNameIndex, rowIndex, realmGet$short_name, false);
    }

    RealmList<String> typesList = object.realmGet$types();
    // A null list writes nothing. Otherwise each element is appended to an OsList opened on the
    // new row, with null elements going through j().
    if (typesList != null) {
      OsList typesOsList = new OsList(table.v(rowIndex), columnInfo.typesIndex);
      for (String typesItem : typesList) {
        if (typesItem == null) {
          typesOsList.j();
        } else {
          typesOsList.n(typesItem);
        }
      }
    }
    return rowIndex;
  }

  public static AddressComponentRealmProxy.AddressComponentColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    AddressComponentRealmProxy.AddressComponentColumnInfo columnInfo = new AddressComponentRealmProxy.AddressComponentColumnInfo(schemaInfo);
    return columnInfo;
  }

  public static OsObjectSchemaInfo getSchemaInfo() {
    return SCHEMA_INFO;
  }

  private static final OsObjectSchemaInfo SCHEMA_INFO = buildSchemaInfo();

  private static OsObjectSchemaInfo buildSchemaInfo() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "AddressComponent", false,
        3, 0);
    builder.c("", "long_name", RealmFieldType.STRING,
        false, false, false);
    builder.c("", "short_name", RealmFieldType.STRING,
        false, false, false);
    builder.d("", "types", RealmFieldType.STRING_LIST,
        false);
    return builder.e();
  }

  public static AddressComponent createOrUpdateFromJson(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    // When the JSON carries "types", that name is passed to k1 as an excluded field, and the list
    // is filled afterwards by ProxyUtils.setRealmListWithJsonObject.
    final List<String> excludeFields = new ArrayList<String>(1);
    if (json.has("types")) {
      excludeFields.add("types");
    }
    AddressComponent obj = (AddressComponent) realm.k1(AddressComponent.class,
        true,
        excludeFields);
    // Only keys present in the JSON are touched: an explicit JSON null sets the field to null, and
    // an absent key leaves it as k1 created it.
    if (json.has("long_name")) {
      if (json.isNull("long_name")) {
        obj.realmSet$long_name(null);
      } else {
        obj.realmSet$long_name(
            json.getString("long_name"));
      }
    }
    if (json.has("short_name")) {
      if (json.isNull("short_name")) {
        obj.realmSet$short_name(null);
      } else {
        obj.realmSet$short_name(
            json.getString("short_name"));
      }
    }
    ProxyUtils.setRealmListWithJsonObject(realm, obj.realmGet$types(), json, "types", update);
    return obj;
  }

  public static AddressComponent createDetachedCopy(AddressComponent realmObject, int currentDepth, int maxDepth, Map cache) {
    // Copying stops with null once currentDepth exceeds maxDepth, and a null input also yields
    // null.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
    AddressComponent unmanagedObject;
    // CacheData records the shallowest depth at which a source object was copied. For example, an
    // object first seen at depth 3 and then at depth 1 gets the same unmanaged object refilled,
    // with minDepth lowered to 1; a later visit at depth 2 just returns it.
    if (cachedObject == null) {
      unmanagedObject = new AddressComponent();
      cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        return (AddressComponent) cachedObject.object;
      }
      unmanagedObject = (AddressComponent) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
    unmanagedObject.realmSet$long_name(realmObject.realmGet$long_name());
    unmanagedObject.realmSet$short_name(realmObject.realmGet$short_name());

    // Deep copy of types
    unmanagedObject.realmSet$types(new RealmList<String>());
    // addAll copies the strings into a fresh unmanaged RealmList, so the detached object does not
    // hold the managed list.
    unmanagedObject.realmGet$types().addAll(realmObject.realmGet$types());

    return unmanagedObject;
  }

  @Override
  public ProxyState realmGet$proxyState() {
    return proxyState;
  }

  @Override
  public int hashCode() {
    // Folds the realm path, table name and rowIndex into the usual 17/31 hash. The last term mixes
    // the long's high half into its low half: 5 gives 5, while 2^32 + 1 gives 1 ^ 1 in the low
    // bits, which is 0.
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
    // Proxies are equal only when they share class, realm path, M0() result, shared realm version
    // ID, table name and f().N() value; paths and table names are compared null-safely.
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    AddressComponentRealmProxy aAddressComponent = (AddressComponentRealmProxy)o;

    BaseRealm otherRealm = aAddressComponent.proxyState.e();
    BaseRealm thisRealm = proxyState.e();
    String path1 = thisRealm.getPath();
    String path2 = otherRealm.getPath();
    if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
    if (thisRealm.M0() != otherRealm.M0()) return false;
    if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
      return false;
    }

    String tableName = proxyState.f().e().s();
    String otherTableName = aAddressComponent.proxyState.f().e().s();
    if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

    if (proxyState.f().N() != aAddressComponent.proxyState.f().N()) return false;

    return true;
  }

}
