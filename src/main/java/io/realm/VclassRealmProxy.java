/*
 * Backs a stored Vclass with a proxy whose int property id is read and written through proxyState
 * at the column index kept in VclassColumnInfo. A proxy comes from newProxyInstance, which fills
 * the thread's object context around the constructor; realm$injectObjectContext reads columnInfo
 * and proxyState from that context, so it must run while the context is filled. copyOrUpdate
 * checks the source and passes anything uncached to copy, which builds the row with
 * OsObjectBuilder. insert writes a row directly and returns its key, createDetachedCopy builds a
 * plain Vclass, and createOrUpdateUsingJsonObject fills one from JSON. equals, hashCode and
 * toString all work on the bound row.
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

import nl.syvemex.passenger.model.vehicle.Vclass;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class VclassRealmProxy extends Vclass
    implements RealmObjectProxy, VclassRealmProxyInterface {

  static final class VclassColumnInfo extends ColumnInfo {
    /**
     * Position of the id column as returned by addColumnDetails; the getter, the setter, copy and
     * insert all address the column through it.
     */
    long idIndex;

    VclassColumnInfo(OsSchemaInfo schemaInfo) {
      super(1);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Vclass");
      this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final VclassColumnInfo src = (VclassColumnInfo) rawSrc;
      final VclassColumnInfo dst = (VclassColumnInfo) rawDst;
      dst.idIndex = src.idIndex;
    }
  }

  /**
   * Built once when the class loads and handed out unchanged by getExpectedObjectSchemaInfo.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  private VclassColumnInfo columnInfo;
  private ProxyState<Vclass> proxyState;

  VclassRealmProxy() {
    proxyState.n();
  }

  @Override
  public void realm$injectObjectContext() {
    // Only the first call fills columnInfo and proxyState; once proxyState is set, every later
    // call returns without reading the context.
    if (this.proxyState != null) {
      return;
    }
    // The context must already have been filled for this object on this thread, as
    // newProxyInstance arranges.
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (VclassColumnInfo) context.c();
    this.proxyState = new ProxyState<Vclass>(this);
    proxyState.p(context.e());
    proxyState.q(context.f());
    proxyState.m(context.b());
    proxyState.o(context.d());
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  @Override
  public int realmGet$id() {
    proxyState.e().t();
    // The column is read as a long and narrowed with an int cast, which keeps its low 32 bits.
    return (int) proxyState.f().l(columnInfo.idIndex);
  }

  @Override
  public void realmSet$id(int value) {
    // Two write paths: while proxyState.h() is true the value goes to the row's table together
    // with the row's N() value, and it is dropped without error when c() is false; otherwise it is
    // written straight onto the row.
    if (proxyState.h()) {
      if (!proxyState.c()) {
        return;
      }
      final Row row = proxyState.f();
      row.e().K(columnInfo.idIndex, row.N(), value, true);
    } else {
      proxyState.e().t();
      proxyState.f().o(columnInfo.idIndex, value);
    }
  }

  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Vclass", false, 1, 0);
    builder.c("", "id", RealmFieldType.INTEGER, false, false, true);
    return builder.e();
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  public static VclassColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new VclassColumnInfo(schemaInfo);
  }

  @SuppressWarnings("cast")
  public static Vclass createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    // The exclusion list is empty; id is applied only after k1 has returned the object.
    final List<String> excludeFields = Collections.<String> emptyList();
    Vclass obj = realm.k1(Vclass.class, true, excludeFields);

    // A missing id key leaves the id as k1 produced it. An explicit JSON null throws, because id
    // cannot be null. Any other value goes through getInt, which throws JSONException when it
    // cannot be read as an int.
    if (json.has("id")) {
      if (json.isNull("id")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
      } else {
        ((VclassRealmProxyInterface) obj).realmSet$id((int) json.getInt("id"));
      }
    }
    return obj;
  }

  public static Vclass copy(Realm realm, VclassColumnInfo columnInfo, Vclass object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // A source already copied in this pass returns its earlier proxy, so one source object yields
    // one row.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (Vclass) cachedRealmObject;
    }
    Table table = realm.y1(Vclass.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);

    // Only id is copied; the builder then produces the row that newProxyInstance binds to a new
    // proxy.
    builder.a1(columnInfo.idIndex, ((VclassRealmProxyInterface) object).realmGet$id());

    VclassRealmProxy realmObject = newProxyInstance(realm, builder.j1());
    // Recorded after creation, so later lookups of the same source in this cache reuse the proxy.
    cache.put(object, realmObject);

    return realmObject;
  }

  public static Vclass copyOrUpdate(Realm realm,
      VclassColumnInfo columnInfo, Vclass object, boolean update,
      Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // Frozen objects and unmanaged objects skip these checks; they go on to the cache lookup and
    // are copied if not cached.
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
      if (otherRealm != null) {
        // A managed object from another thread's realm throws, while one whose realm has the same
        // path is returned as it is, with no copy.
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // copy repeats this lookup because it can also be called directly.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (Vclass) cachedRealmObject;
    }
    return copy(realm, columnInfo, object, update, cache, flags);
  }

  // Writes the object straight into its table and returns the new row key
  public static long insert(Realm realm, Vclass object, Map<RealmModel, Long> cache) {
    // An object already managed by a realm with the same path returns its existing key, and
    // nothing is written.
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      final RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
      }
    }
    Table table = realm.y1(Vclass.class);
    long tableNativePtr = table.getNativePtr();
    VclassColumnInfo columnInfo = (VclassColumnInfo) realm.J0().g(Vclass.class);
    // The new key goes into the cache before the id column is written.
    long objKey = OsObject.createRow(table);
    cache.put(object, objKey);
    Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, objKey, ((VclassRealmProxyInterface) object).realmGet$id(), false);
    return objKey;
  }

  public static Vclass createDetachedCopy(Vclass realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
    // With maxDepth 0, a call at depth 0 is copied and a call at depth 1 returns null; a null
    // source returns null at any depth.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    CacheData<RealmModel> cachedObject = cache.get(realmObject);
    Vclass unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new Vclass();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // If the object was cached at minDepth 2 and is now reached at depth 1, then 1 < 2, so the
      // same unmanaged object is refilled and minDepth drops to 1. Reached at depth 2 or deeper,
      // the cached object is returned as it is.
      if (currentDepth >= cachedObject.minDepth) {
        return (Vclass)cachedObject.object;
      }
      unmanagedObject = (Vclass)cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
    VclassRealmProxyInterface unmanagedCopy = (VclassRealmProxyInterface) unmanagedObject;
    VclassRealmProxyInterface realmSource = (VclassRealmProxyInterface) realmObject;
    // id is copied by value, so the result does not follow later changes to the row.
    unmanagedCopy.realmSet$id(realmSource.realmGet$id());

    return unmanagedObject;
  }

  // Creates a proxy bound to the given row through the thread's object context
  static VclassRealmProxy newProxyInstance(BaseRealm realm, Row row) {
    // new VclassRealmProxy() must run between these two context calls; realm$injectObjectContext() reads its state from this context.
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    objectContext.g(realm, row, realm.J0().g(Vclass.class), false, Collections.<String>emptyList());
    VclassRealmProxy obj = new VclassRealmProxy();
    objectContext.a();
    return obj;
  }

  @Override
  @SuppressWarnings("ArrayToString")
  public String toString() {
    // An invalid proxy returns a fixed text without reading id.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    // For id 7 this builds: Vclass = proxy[{id:7}].
    StringBuilder stringBuilder = new StringBuilder("Vclass = proxy[");
    stringBuilder.append("{id:");
    stringBuilder.append(realmGet$id());
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public int hashCode() {
    // The hash uses the path, the table name and the long from N(). equals compares all three, so
    // equal proxies hash alike.
    String realmName = proxyState.e().getPath();
    String tableName = proxyState.f().e().s();
    long rowIndex = proxyState.f().N();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // The long is folded into an int by XOR of its high and low halves. For 4294967299 (2^32 + 3)
    // the high half is 1, the XOR gives 4294967298, and its low 32 bits are 2.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Only another VclassRealmProxy can be equal; an unmanaged Vclass never is.
    if (o == null || getClass() != o.getClass()) return false;

    VclassRealmProxy aVclass = (VclassRealmProxy)o;

    BaseRealm realm = proxyState.e();
    BaseRealm otherRealm = aVclass.proxyState.e();
    String path = realm.getPath();
    String otherPath = otherRealm.getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    // Besides the path, the M0() values and the shared realm's version IDs must match, so the same
    // row read at different versions is not equal.
    if (realm.M0() != otherRealm.M0()) return false;
    if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

    String tableName = proxyState.f().e().s();
    String otherTableName = aVclass.proxyState.f().e().s();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // Last check: both rows must give the same N() value.
    if (proxyState.f().N() != aVclass.proxyState.f().N()) return false;

    return true;
  }
}
