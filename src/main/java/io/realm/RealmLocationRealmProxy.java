/*
 * Binds the RealmLocation model to a stored row. It describes the expected table, maps each field
 * name to a column key, and reads or writes the six fields through a ProxyState.
 * newProxyInstance() puts the realm, row and column info in the thread's object context, and
 * realm$injectObjectContext() collects them from there. The static helpers bring data in three
 * ways: from JSON, by copying through an OsObjectBuilder, or by writing native columns in
 * insert(). createDetachedCopy() goes the other way and builds unmanaged copies down to a depth
 * limit. Each of these paths hands the location link to CoordLocationRealmProxy.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.RealmLocation;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class RealmLocationRealmProxy extends RealmLocation
    implements RealmObjectProxy, RealmLocationRealmProxyInterface {

  /**
   * Holds one column key per persisted field, looked up by name in the RealmLocation schema. Every
   * accessor below indexes the row with these keys.
   */
  static final class RealmLocationColumnInfo extends ColumnInfo {
    long locationIndex;
    long timestampIndex;
    long addressIndex;
    long is_visibleIndex;
    long accuracyIndex;
    long speedIndex;

    /**
     * The 6 passed to super matches the six addColumnDetails calls below. It also matches the 6
     * given to the builder in createExpectedObjectSchemaInfo(), so a new field needs all three
     * places changed.
     */
    RealmLocationColumnInfo(OsSchemaInfo schemaInfo) {
      super(6);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("RealmLocation");
      this.locationIndex = addColumnDetails("location", "location", objectSchemaInfo);
      this.timestampIndex = addColumnDetails("timestamp", "timestamp", objectSchemaInfo);
      this.addressIndex = addColumnDetails("address", "address", objectSchemaInfo);
      this.is_visibleIndex = addColumnDetails("is_visible", "is_visible", objectSchemaInfo);
      this.accuracyIndex = addColumnDetails("accuracy", "accuracy", objectSchemaInfo);
      this.speedIndex = addColumnDetails("speed", "speed", objectSchemaInfo);
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final RealmLocationColumnInfo src = (RealmLocationColumnInfo) rawSrc;
      final RealmLocationColumnInfo dst = (RealmLocationColumnInfo) rawDst;
      dst.locationIndex = src.locationIndex;
      dst.timestampIndex = src.timestampIndex;
      dst.addressIndex = src.addressIndex;
      dst.is_visibleIndex = src.is_visibleIndex;
      dst.accuracyIndex = src.accuracyIndex;
      dst.speedIndex = src.speedIndex;
    }
  }

  /**
   * Built once when the class loads and returned by getExpectedObjectSchemaInfo() to every caller.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * The constructor leaves both fields unset and realm$injectObjectContext() fills them. Accessors
   * dereference them without null checks.
   */
  private RealmLocationColumnInfo columnInfo;
  private ProxyState<RealmLocation> proxyState;

  /**
   * proxyState is dereferenced here, so it must already be set when this body runs.
   */
  RealmLocationRealmProxy() {
    proxyState.n();
  }

  @Override
  public void realm$injectObjectContext() {
    // Once proxyState exists, later calls return at once, so the proxy keeps the realm and row of
    // its first context.
    if (this.proxyState != null) {
      return;
    }
    // newProxyInstance() hands the realm, row and column info to this thread's context just before constructing a
    // proxy; they are read back here.
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    // The cast assumes the context holds RealmLocation column info, which newProxyInstance()
    // supplies.
    this.columnInfo = (RealmLocationColumnInfo) context.c();
    this.proxyState = new ProxyState<RealmLocation>(this);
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
  public CoordLocation realmGet$location() {
    // Each getter makes this same e().t() call before touching the row. An empty link column gives
    // null; otherwise a CoordLocation is built for the linked key with no excluded fields.
    proxyState.e().t();
    if (proxyState.f().w(columnInfo.locationIndex)) {
      return null;
    }
    return proxyState.e().A0(CoordLocation.class, proxyState.f().E(columnInfo.locationIndex), false, Collections.<String>emptyList());
  }

  @Override
  public void realmSet$location(CoordLocation value) {
    Realm realm = (Realm) proxyState.e();
    // There are two write paths. The h() branch writes through the row's table by object key with
    // a trailing true flag; the other branch writes through the row itself.
    if (proxyState.h()) {
      // In the h() branch the write is dropped without an error when c() is false or d() lists
      // "location". Only this setter checks the field name.
      if (!proxyState.c() || proxyState.d().contains("location")) {
        return;
      }
      // A CoordLocation without a managed row is passed through realm.Z0 first. The later cast to
      // RealmObjectProxy and the read of its object key need a proxy with a row.
      if (value != null && !RealmObject.isManaged(value)) {
        value = realm.Z0(value);
      }
      final Row row = proxyState.f();
      // A null value clears the link column rather than storing a key, in both branches.
      if (value == null) {
        row.r(columnInfo.locationIndex);
      } else {
        proxyState.b(value);
        row.getTable().setLink(columnInfo.locationIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
      }
    } else {
      proxyState.e().t();
      if (value == null) {
        proxyState.f().r(columnInfo.locationIndex);
      } else {
        proxyState.b(value);
        proxyState.getRow$realm().setLink(columnInfo.locationIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
      }
    }
  }

  @Override
  public long realmGet$timestamp() {
    proxyState.e().t();
    // Read straight from the integer column with no null check, since the schema declares
    // timestamp with the same last flag as the fields JSON import rejects null for.
    return (long) proxyState.f().l(columnInfo.timestampIndex);
  }

  @Override
  public void realmSet$timestamp(long value) {
    // Same split as realmSet$location. The h() branch returns silently when c() is false, but has
    // no field-name check.
    if (proxyState.h()) {
      if (!proxyState.c()) {
        return;
      }
      final Row row = proxyState.f();
      row.e().K(columnInfo.timestampIndex, row.N(), value, true);
    } else {
      proxyState.e().t();
      proxyState.f().o(columnInfo.timestampIndex, value);
    }
  }

  @Override
  public String realmGet$address() {
    proxyState.e().t();
    return (java.lang.String) proxyState.f().G(columnInfo.addressIndex);
  }

  @Override
  public void realmSet$address(String value) {
    if (proxyState.h()) {
      if (!proxyState.c()) {
        return;
      }
      final Row row = proxyState.f();
      // address is the only nullable scalar here. In both branches null selects a separate
      // null-writing call instead of a string write.
      if (value == null) {
        row.e().L(columnInfo.addressIndex, row.N(), true);
      } else {
        row.e().M(columnInfo.addressIndex, row.N(), value, true);
      }
    } else {
      proxyState.e().t();
      if (value == null) {
        proxyState.f().A(columnInfo.addressIndex);
      } else {
        proxyState.f().c(columnInfo.addressIndex, value);
      }
    }
  }

  @Override
  public boolean realmGet$is_visible() {
    proxyState.e().t();
    return (boolean) proxyState.f().k(columnInfo.is_visibleIndex);
  }

  @Override
  public void realmSet$is_visible(boolean value) {
    if (proxyState.h()) {
      if (!proxyState.c()) {
        return;
      }
      final Row row = proxyState.f();
      row.e().G(columnInfo.is_visibleIndex, row.N(), value, true);
    } else {
      proxyState.e().t();
      proxyState.f().f(columnInfo.is_visibleIndex, value);
    }
  }

  @Override
  public float realmGet$accuracy() {
    proxyState.e().t();
    return (float) proxyState.f().F(columnInfo.accuracyIndex);
  }

  @Override
  public void realmSet$accuracy(float value) {
    if (proxyState.h()) {
      if (!proxyState.c()) {
        return;
      }
      final Row row = proxyState.f();
      row.e().I(columnInfo.accuracyIndex, row.N(), value, true);
    } else {
      proxyState.e().t();
      proxyState.f().d(columnInfo.accuracyIndex, value);
    }
  }

  @Override
  public float realmGet$speed() {
    proxyState.e().t();
    return (float) proxyState.f().F(columnInfo.speedIndex);
  }

  @Override
  public void realmSet$speed(float value) {
    if (proxyState.h()) {
      if (!proxyState.c()) {
        return;
      }
      final Row row = proxyState.f();
      row.e().I(columnInfo.speedIndex, row.N(), value, true);
    } else {
      proxyState.e().t();
      proxyState.f().d(columnInfo.speedIndex, value);
    }
  }

  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // Describes the table as a RealmLocation class with six properties: a link named location that
    // targets the CoordLocation class, followed by five scalar columns.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RealmLocation", false, 6, 0);
    builder.b("", "location", RealmFieldType.OBJECT, "CoordLocation");
    // The last flag is true for the four fields createOrUpdateUsingJsonObject() refuses to set to null and false for address.
    builder.c("", "timestamp", RealmFieldType.INTEGER, false, false, true);
    builder.c("", "address", RealmFieldType.STRING, false, false, false);
    builder.c("", "is_visible", RealmFieldType.BOOLEAN, false, false, true);
    builder.c("", "accuracy", RealmFieldType.FLOAT, false, false, true);
    builder.c("", "speed", RealmFieldType.FLOAT, false, false, true);
    return builder.e();
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Column keys are resolved against the given schema each time this is called; the result is not
   * cached here.
   */
  public static RealmLocationColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new RealmLocationColumnInfo(schemaInfo);
  }

  @SuppressWarnings("cast")
  public static RealmLocation createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    final List<String> excludeFields = new ArrayList<String>(1);
    if (json.has("location")) {
      excludeFields.add("location");
    }
    RealmLocation obj = realm.k1(RealmLocation.class, true, excludeFields);

    if (json.has("location")) {
      if (json.isNull("location")) {
        ((RealmLocationRealmProxyInterface) obj).realmSet$location(null);
      } else {
        // The nested object is created or updated recursively, with the same update flag passed
        // on.
        CoordLocation locationObj = CoordLocationRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("location"), update);
        ((RealmLocationRealmProxyInterface) obj).realmSet$location(locationObj);
      }
    }
    if (json.has("timestamp")) {
      if (json.isNull("timestamp")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'timestamp' to null.");
      } else {
        ((RealmLocationRealmProxyInterface) obj).realmSet$timestamp((long) json.getLong("timestamp"));
      }
    }
    if (json.has("address")) {
      if (json.isNull("address")) {
        ((RealmLocationRealmProxyInterface) obj).realmSet$address(null);
      } else {
        ((RealmLocationRealmProxyInterface) obj).realmSet$address((String) json.getString("address"));
      }
    }
    if (json.has("is_visible")) {
      if (json.isNull("is_visible")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'is_visible' to null.");
      } else {
        ((RealmLocationRealmProxyInterface) obj).realmSet$is_visible((boolean) json.getBoolean("is_visible"));
      }
    }
    if (json.has("accuracy")) {
      if (json.isNull("accuracy")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'accuracy' to null.");
      } else {
        ((RealmLocationRealmProxyInterface) obj).realmSet$accuracy((float) json.getDouble("accuracy"));
      }
    }
    if (json.has("speed")) {
      if (json.isNull("speed")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'speed' to null.");
      } else {
        ((RealmLocationRealmProxyInterface) obj).realmSet$speed((float) json.getDouble("speed"));
      }
    }
    return obj;
  }

  public static RealmLocation copy(Realm realm, RealmLocationColumnInfo columnInfo, RealmLocation object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // A source object already copied in this pass returns its earlier proxy, so no second row is
    // made for it.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (RealmLocation) cachedRealmObject;
    }
    Table table = realm.y1(RealmLocation.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);

    // The five scalars go into the builder before the row exists. The link is set afterwards,
    // because its setter needs the managed proxy made from that row.
    builder.b1(columnInfo.timestampIndex, ((RealmLocationRealmProxyInterface) object).realmGet$timestamp());
    builder.h1(columnInfo.addressIndex, ((RealmLocationRealmProxyInterface) object).realmGet$address());
    builder.W0(columnInfo.is_visibleIndex, ((RealmLocationRealmProxyInterface) object).realmGet$is_visible());
    builder.Z0(columnInfo.accuracyIndex, ((RealmLocationRealmProxyInterface) object).realmGet$accuracy());
    builder.Z0(columnInfo.speedIndex, ((RealmLocationRealmProxyInterface) object).realmGet$speed());

    RealmLocationRealmProxy realmObject = newProxyInstance(realm, builder.j1());
    // The new proxy is cached before location is copied. Any lookup of this source during the
    // nested copy then gets this proxy instead of copying it again.
    cache.put(object, realmObject);

    CoordLocation locationObj = ((RealmLocationRealmProxyInterface) object).realmGet$location();
    if (locationObj == null) {
      ((RealmLocationRealmProxyInterface) realmObject).realmSet$location(null);
    } else {
      // A CoordLocation already copied in this pass is reused. Otherwise copyOrUpdate copies it
      // with the same update flag, cache and import flags.
      CoordLocation cachelocation = (CoordLocation) cache.get(locationObj);
      if (cachelocation != null) {
        ((RealmLocationRealmProxyInterface) realmObject).realmSet$location(cachelocation);
      } else {
        ((RealmLocationRealmProxyInterface) realmObject).realmSet$location(CoordLocationRealmProxy.copyOrUpdate(realm, (CoordLocationRealmProxy.CoordLocationColumnInfo) realm.getSchema().getColumnInfo(CoordLocation.class), locationObj, update, cache, flags));
      }
    }

    return realmObject;
  }

  public static RealmLocation copyOrUpdate(Realm realm,
      RealmLocationColumnInfo columnInfo, RealmLocation object, boolean update,
      Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // A live proxy from another thread is rejected, and one already in this realm's file is
    // returned unchanged. Frozen and unmanaged objects skip these checks and go on to copy().
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
      if (otherRealm != null) {
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (RealmLocation) cachedRealmObject;
    }
    // update is only passed on to the nested location copy; no existing row is looked up for this
    // object itself.
    return copy(realm, columnInfo, object, update, cache, flags);
  }

  // Writes the object straight into its table and returns the new row key
  public static long insert(Realm realm, RealmLocation object, Map<RealmModel, Long> cache) {
    // An object already managed in this realm's file returns its existing key and nothing is
    // written.
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      final RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
      }
    }
    Table table = realm.y1(RealmLocation.class);
    long tableNativePtr = table.getNativePtr();
    RealmLocationColumnInfo columnInfo = (RealmLocationColumnInfo) realm.J0().g(RealmLocation.class);
    long objKey = OsObject.createRow(table);
    // The new key is cached before the link is followed, so a nested insert can resolve this
    // object through the same cache.
    cache.put(object, objKey);

    CoordLocation locationObj = ((RealmLocationRealmProxyInterface) object).realmGet$location();
    if (locationObj != null) {
      Long cachelocation = cache.get(locationObj);
      // A CoordLocation already inserted in this pass reuses its key; otherwise it is inserted now
      // and its key is linked.
      if (cachelocation == null) {
        cachelocation = CoordLocationRealmProxy.insert(realm, locationObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.locationIndex, objKey, cachelocation, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.timestampIndex, objKey, ((RealmLocationRealmProxyInterface) object).realmGet$timestamp(), false);
    String addressValue = ((RealmLocationRealmProxyInterface) object).realmGet$address();
    // When address is null, the column is not written at all for the new row.
    if (addressValue != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.addressIndex, objKey, addressValue, false);
    }
    Table.nativeSetBoolean(tableNativePtr, columnInfo.is_visibleIndex, objKey, ((RealmLocationRealmProxyInterface) object).realmGet$is_visible(), false);
    Table.nativeSetFloat(tableNativePtr, columnInfo.accuracyIndex, objKey, ((RealmLocationRealmProxyInterface) object).realmGet$accuracy(), false);
    Table.nativeSetFloat(tableNativePtr, columnInfo.speedIndex, objKey, ((RealmLocationRealmProxyInterface) object).realmGet$speed(), false);
    return objKey;
  }

  public static RealmLocation createDetachedCopy(RealmLocation realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
    // Returns null past maxDepth or for null input. Each cache entry keeps the shallowest depth at
    // which its object was reached. A visit at that depth or deeper reuses the copy; a shallower
    // visit copies the fields again so location can reach further. Example with maxDepth 1: first
    // reached at depth 1, location is asked at depth 2 and becomes null. Reached again at depth 0,
    // the copy is refilled and location is copied at depth 1.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    CacheData<RealmModel> cachedObject = cache.get(realmObject);
    RealmLocation unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new RealmLocation();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      if (currentDepth >= cachedObject.minDepth) {
        return (RealmLocation)cachedObject.object;
      }
      unmanagedObject = (RealmLocation)cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
    RealmLocationRealmProxyInterface unmanagedCopy = (RealmLocationRealmProxyInterface) unmanagedObject;
    RealmLocationRealmProxyInterface realmSource = (RealmLocationRealmProxyInterface) realmObject;
    int nextDepth = currentDepth + 1;
    // location is copied recursively one level deeper and shares this cache, so repeated targets
    // map to a single unmanaged copy.
    unmanagedCopy.realmSet$location(CoordLocationRealmProxy.createDetachedCopy(realmSource.realmGet$location(), nextDepth, maxDepth, cache));
    unmanagedCopy.realmSet$timestamp(realmSource.realmGet$timestamp());
    unmanagedCopy.realmSet$address(realmSource.realmGet$address());
    unmanagedCopy.realmSet$is_visible(realmSource.realmGet$is_visible());
    unmanagedCopy.realmSet$accuracy(realmSource.realmGet$accuracy());
    unmanagedCopy.realmSet$speed(realmSource.realmGet$speed());

    return unmanagedObject;
  }

  // Creates a proxy bound to the given row through the thread's object context
  static RealmLocationRealmProxy newProxyInstance(BaseRealm realm, Row row) {
    // new RealmLocationRealmProxy() must run between these two context calls; realm$injectObjectContext() reads its state from this context.
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // The row and RealmLocation column info placed here are what realm$injectObjectContext() reads
    // back during the constructor.
    objectContext.g(realm, row, realm.J0().g(RealmLocation.class), false, Collections.<String>emptyList());
    RealmLocationRealmProxy obj = new RealmLocationRealmProxy();
    objectContext.a();
    return obj;
  }

  @Override
  @SuppressWarnings("ArrayToString")
  public String toString() {
    // An invalid object returns fixed text without touching the row. The link prints only its type
    // name or null, e.g. RealmLocation =
    // proxy[{location:CoordLocation},{timestamp:5},{address:null},{is_visible:true},{accuracy:1.0},{speed:0.0}].
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("RealmLocation = proxy[");
    stringBuilder.append("{location:");
    stringBuilder.append(realmGet$location() != null ? "CoordLocation" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{timestamp:");
    stringBuilder.append(realmGet$timestamp());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{address:");
    stringBuilder.append(realmGet$address() != null ? realmGet$address() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{is_visible:");
    stringBuilder.append(realmGet$is_visible());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{accuracy:");
    stringBuilder.append(realmGet$accuracy());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{speed:");
    stringBuilder.append(realmGet$speed());
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public int hashCode() {
    // Mixes the realm path, the table name and the N() row value, starting from 17 with the 31
    // multiplier; field values play no part. The long is folded by xor of its halves: for
    // 4294967297, (2^32+1) ^ 1 = 2^32, which casts to int 0.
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
    // Only another RealmLocationRealmProxy can be equal; an unmanaged RealmLocation never is.
    if (o == null || getClass() != o.getClass()) return false;

    RealmLocationRealmProxy aRealmLocation = (RealmLocationRealmProxy)o;

    // Compares the realm path, then M0(), then the shared realm version, then the table name, then
    // the N() value, and stops at the first difference. Field contents are never compared, and the
    // same row seen at two versions is unequal.
    BaseRealm realm = proxyState.e();
    BaseRealm otherRealm = aRealmLocation.proxyState.e();
    String path = realm.getPath();
    String otherPath = otherRealm.getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    if (realm.M0() != otherRealm.M0()) return false;
    if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

    String tableName = proxyState.f().e().s();
    String otherTableName = aRealmLocation.proxyState.f().e().s();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    if (proxyState.f().N() != aRealmLocation.proxyState.f().N()) return false;

    return true;
  }
}
