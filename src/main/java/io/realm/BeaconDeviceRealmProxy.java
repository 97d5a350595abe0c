/*
 * Binds the BeaconDevice model to the BeaconDevice table: an integer id used as the primary key,
 * uuid and name strings, major and minor integers, and links to a UserVehicle row and an
 * Owner_data row. copyOrUpdate returns live objects of this Realm as they are. Otherwise it looks
 * up the id and either rewrites the found row through update or builds a new row through copy.
 * insert writes the same data through native table calls, createOrUpdateUsingJsonObject reads it
 * from JSON, and createDetachedCopy copies rows back out to plain objects down to a depth limit.
 * copy, update, insert and createDetachedCopy pass linked objects to the matching method of
 * UserVehicleRealmProxy or Owner_dataRealmProxy with the same cache. Each records this object in
 * that cache before following its links. Instances read and write through columnInfo and
 * proxyState, both set by realm$injectObjectContext from the thread's object context.
 */
package io.realm;

import io.realm.exceptions.RealmException;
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

import nl.syvemex.passenger.model.Owner_data;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.model.vehicle.UserVehicle;

import org.json.JSONException;
import org.json.JSONObject;

public class BeaconDeviceRealmProxy extends BeaconDevice
    implements RealmObjectProxy, BeaconDeviceRealmProxyInterface {

  /**
   * Holds one column key per persisted field, each resolved by its column name.
   */
  static final class BeaconDeviceColumnInfo extends ColumnInfo {
    long idIndex;
    long uuidIndex;
    long nameIndex;
    long majorIndex;
    long minorIndex;
    long user_vehicleIndex;
    long userIndex;

    /**
     * Every key comes from the BeaconDevice schema entry, and super(7) passes the count of the
     * seven columns recorded here.
     */
    BeaconDeviceColumnInfo(OsSchemaInfo schemaInfo) {
      super(7);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("BeaconDevice");
      this.idIndex = b("id", "id", objectSchemaInfo);
      this.uuidIndex = b("uuid", "uuid", objectSchemaInfo);
      this.nameIndex = b("name", "name", objectSchemaInfo);
      this.majorIndex = b("major", "major", objectSchemaInfo);
      this.minorIndex = b("minor", "minor", objectSchemaInfo);
      this.user_vehicleIndex = b("user_vehicle", "user_vehicle", objectSchemaInfo);
      this.userIndex = b("user", "user", objectSchemaInfo);
    }

    @Override
    protected final void copy(ColumnInfo src, ColumnInfo dst) {
      // The casts mean src and dst must both be BeaconDeviceColumnInfo; column keys are copied,
      // never row data.
      final BeaconDeviceColumnInfo srcInfo = (BeaconDeviceColumnInfo) src;
      final BeaconDeviceColumnInfo dstInfo = (BeaconDeviceColumnInfo) dst;
      dstInfo.idIndex = srcInfo.idIndex;
      dstInfo.uuidIndex = srcInfo.uuidIndex;
      dstInfo.nameIndex = srcInfo.nameIndex;
      dstInfo.majorIndex = srcInfo.majorIndex;
      dstInfo.minorIndex = srcInfo.minorIndex;
      dstInfo.user_vehicleIndex = srcInfo.user_vehicleIndex;
      dstInfo.userIndex = srcInfo.userIndex;
    }
  }

  /**
   * Built once at class load; its column names must match the ones BeaconDeviceColumnInfo looks
   * up, or the keys cannot be found.
   */
  private static final OsObjectSchemaInfo SCHEMA_INFO = buildSchemaInfo();

  private BeaconDeviceColumnInfo columnInfo;
  private ProxyState proxyState;

  /**
   * proxyState must already be set by realm$injectObjectContext when this body runs, or
   * proxyState.n() throws a NullPointerException.
   */
  BeaconDeviceRealmProxy() {
    proxyState.n();
  }

  @Override
  public void realm$injectObjectContext() {
    // Binds at most once, because a set proxyState means a second call changes nothing.
    if (proxyState != null) {
      return;
    }
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    columnInfo = (BeaconDeviceColumnInfo) context.c();
    proxyState = new ProxyState(this);
    proxyState.p(context.e());
    proxyState.q(context.f());
    proxyState.m(context.b());
    proxyState.o(context.d());
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return SCHEMA_INFO;
  }

  public static long insert(Realm realm, BeaconDevice object, Map cache) {
    // A live proxy already in a Realm with this path is not written again; its existing row key is
    // returned.
    if (object instanceof RealmObjectProxy) {
      if (!RealmObject.isFrozen(object)) {
        final RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
        if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath()
            .equals(realm.getPath())) {
          return realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
        }
      }
    }
    Table table = realm.y1(BeaconDevice.class);
    long tableNativePtr = table.getNativePtr();
    BeaconDeviceColumnInfo columnInfo =
        (BeaconDeviceColumnInfo) realm.J0().g(BeaconDevice.class);
    long pkColumnKey = columnInfo.idIndex;
    long rowIndex = Table.NO_MATCH;
    Integer primaryKeyValue = object.realmGet$id();
    // The lookup is by id, with nativeFindFirstNull used for a null id. A row is created with this
    // id only when the result is NO_MATCH.
    if (primaryKeyValue == null) {
      rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
    } else {
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$id());
    }
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.realmGet$id());
    } else {
      Table.O(primaryKeyValue);
    }
    // Cached before any link is followed, so a linked object that refers back to this one finds
    // its row key here instead of inserting it again.
    cache.put(object, rowIndex);

    String realmGet$uuid = object.realmGet$uuid();
    // Null fields are skipped, leaving the row's current content in that column.
    if (realmGet$uuid != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.uuidIndex, rowIndex, realmGet$uuid, false);
    }

    String realmGet$name = object.realmGet$name();
    if (realmGet$name != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
    }

    Number realmGet$major = object.realmGet$major();
    if (realmGet$major != null) {
      // The Number is stored through longValue(), and the getters narrow it back with an (int)
      // cast.
      Table.nativeSetLong(tableNativePtr, columnInfo.majorIndex, rowIndex, realmGet$major.longValue(), false);
    }

    Number realmGet$minor = object.realmGet$minor();
    if (realmGet$minor != null) {
      Table.nativeSetLong(tableNativePtr, columnInfo.minorIndex, rowIndex, realmGet$minor.longValue(), false);
    }

    UserVehicle realmGet$user_vehicle = object.realmGet$user_vehicle();
    if (realmGet$user_vehicle != null) {
      // The cache maps sources to row keys, so an object inserted earlier in this call tree is
      // linked rather than inserted again. For example, two beacons that share one UserVehicle
      // insert it once.
      Long cacheuser_vehicle = (Long) cache.get(realmGet$user_vehicle);
      if (cacheuser_vehicle == null) {
        cacheuser_vehicle = UserVehicleRealmProxy.insert(realm, realmGet$user_vehicle, cache);
      }
      // The link is written only after the target has a row key, whether from the cache or from
      // the recursive insert.
      Table.nativeSetLink(tableNativePtr, columnInfo.user_vehicleIndex, rowIndex, cacheuser_vehicle, false);
    }

    Owner_data realmGet$user = object.realmGet$user();
    if (realmGet$user != null) {
      Long cacheuser = (Long) cache.get(realmGet$user);
      if (cacheuser == null) {
        cacheuser = Owner_dataRealmProxy.insert(realm, realmGet$user, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.userIndex, rowIndex, cacheuser, false);
    }
    return rowIndex;
  }

  static BeaconDeviceRealmProxy newProxyInstance(BaseRealm realm, Row row) {
    // Called by copy: the context is filled with BeaconDevice's column info and an empty list
    // before the constructor runs, and a() runs once the proxy exists.
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    objectContext.g(realm, row, realm.J0().g(BeaconDevice.class),
        false, Collections.<String>emptyList());
    BeaconDeviceRealmProxy obj = new BeaconDeviceRealmProxy();
    objectContext.a();
    return obj;
  }

  static BeaconDevice update(Realm realm,
      BeaconDeviceColumnInfo columnInfo,
      BeaconDevice realmObject,
      BeaconDevice newObject,
      Map cache,
      Set flags) {
    Table table = realm.y1(BeaconDevice.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
    // Same column order as copy, so an update and an insert write the same set of columns.
    builder.a1(columnInfo.idIndex, newObject.realmGet$id());
    builder.h1(columnInfo.uuidIndex, newObject.realmGet$uuid());
    builder.h1(columnInfo.nameIndex, newObject.realmGet$name());
    builder.a1(columnInfo.majorIndex, newObject.realmGet$major());
    builder.a1(columnInfo.minorIndex, newObject.realmGet$minor());

    // Here links are set through the builder, while copy sets them on the new proxy after its row
    // exists.
    UserVehicle userVehicleObj = newObject.realmGet$user_vehicle();
    if (userVehicleObj == null) {
      // A null link is written as cleared, unlike insert, which leaves it untouched.
      builder.e1(columnInfo.user_vehicleIndex);
    } else {
      UserVehicle cacheduser_vehicle = (UserVehicle) cache.get(userVehicleObj);
      // A linked object already in this cache is reused directly; otherwise the linked proxy's
      // copyOrUpdate runs with update passed as true.
      if (cacheduser_vehicle != null) {
        builder.f1(columnInfo.user_vehicleIndex, cacheduser_vehicle);
      } else {
        UserVehicleRealmProxy.UserVehicleColumnInfo userVehicleColumnInfo = (UserVehicleRealmProxy.UserVehicleColumnInfo) realm.J0().g(UserVehicle.class);
        builder.f1(columnInfo.user_vehicleIndex, UserVehicleRealmProxy.copyOrUpdate(realm, userVehicleColumnInfo, userVehicleObj, true, cache, flags));
      }
    }

    Owner_data userObj = newObject.realmGet$user();
    if (userObj == null) {
      builder.e1(columnInfo.userIndex);
    } else {
      Owner_data cacheduser = (Owner_data) cache.get(userObj);
      if (cacheduser != null) {
        builder.f1(columnInfo.userIndex, cacheduser);
      } else {
        Owner_dataRealmProxy.Owner_dataColumnInfo ownerDataColumnInfo = (Owner_dataRealmProxy.Owner_dataColumnInfo) realm.J0().g(Owner_data.class);
        builder.f1(columnInfo.userIndex, Owner_dataRealmProxy.copyOrUpdate(realm, ownerDataColumnInfo, userObj, true, cache, flags));
      }
    }

    // k1() runs only after every column has been set. The returned realmObject is the proxy that
    // copyOrUpdate bound to the found row, not a new object.
    builder.k1();
    return realmObject;
  }

  public static BeaconDevice copy(Realm realm,
      BeaconDeviceColumnInfo columnInfo, BeaconDevice newObject, boolean update, Map cache, Set flags) {
    // A source already handled in this cache returns that proxy, so shared references end up as
    // one row.
    RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
    if (cachedRealmObject != null) {
      return (BeaconDevice) cachedRealmObject;
    }

    Table table = realm.y1(BeaconDevice.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);

    // Scalar columns, id included, go through the builder before j1() creates the row, and links
    // are set afterwards on the new proxy.
    builder.a1(columnInfo.idIndex, newObject.realmGet$id());
    builder.h1(columnInfo.uuidIndex, newObject.realmGet$uuid());
    builder.h1(columnInfo.nameIndex, newObject.realmGet$name());
    builder.a1(columnInfo.majorIndex, newObject.realmGet$major());
    builder.a1(columnInfo.minorIndex, newObject.realmGet$minor());

    BeaconDeviceRealmProxy realmObjectCopy = newProxyInstance(realm, builder.j1());
    // Cached before any link is followed, so a link chain that leads back to this source resolves
    // to this proxy instead of copying it again.
    cache.put(newObject, realmObjectCopy);

    UserVehicle userVehicleObj = newObject.realmGet$user_vehicle();
    if (userVehicleObj == null) {
      // A null link is set as null on the new proxy.
      realmObjectCopy.realmSet$user_vehicle(null);
    } else {
      UserVehicle cacheduser_vehicle = (UserVehicle) cache.get(userVehicleObj);
      if (cacheduser_vehicle != null) {
        realmObjectCopy.realmSet$user_vehicle(cacheduser_vehicle);
      } else {
        UserVehicleRealmProxy.UserVehicleColumnInfo userVehicleColumnInfo = (UserVehicleRealmProxy.UserVehicleColumnInfo) realm.J0().g(UserVehicle.class);
        // The caller's update flag is passed on, so the linked object goes through its update path
        // only when this copy was asked to update.
        realmObjectCopy.realmSet$user_vehicle(UserVehicleRealmProxy.copyOrUpdate(realm, userVehicleColumnInfo, userVehicleObj, update, cache, flags));
      }
    }

    Owner_data userObj = newObject.realmGet$user();
    if (userObj == null) {
      realmObjectCopy.realmSet$user(null);
    } else {
      Owner_data cacheduser = (Owner_data) cache.get(userObj);
      if (cacheduser != null) {
        realmObjectCopy.realmSet$user(cacheduser);
      } else {
        Owner_dataRealmProxy.Owner_dataColumnInfo ownerDataColumnInfo = (Owner_dataRealmProxy.Owner_dataColumnInfo) realm.J0().g(Owner_data.class);
        realmObjectCopy.realmSet$user(Owner_dataRealmProxy.copyOrUpdate(realm, ownerDataColumnInfo, userObj, update, cache, flags));
      }
    }

    return realmObjectCopy;
  }

  public static BeaconDevice copyOrUpdate(Realm realm, BeaconDeviceColumnInfo columnInfo, BeaconDevice object, boolean update, Map cache, Set flags) {
    if (object instanceof RealmObjectProxy) {
      final RealmObjectProxy proxy = (RealmObjectProxy) object;
      // Only a live proxy with a Realm can be returned unchanged; frozen or unmanaged objects
      // continue to the cache and id lookup.
      if (!RealmObject.isFrozen(object) && proxy.realmGet$proxyState().getRealm$realm() != null) {
        final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
        // Checked before the path comparison, so an object from another thread's instance of the
        // same file still throws.
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other"
              + " threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    // A source already handled in this cache returns its earlier proxy before any id lookup.
    RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
    if (cachedRealmObject != null) {
      return (BeaconDevice) cachedRealmObject;
    }

    BeaconDeviceRealmProxy realmObject = null;
    // canUpdate starts as update and drops to false when no row has this id, so update mode still
    // creates new rows for new ids.
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.y1(BeaconDevice.class);
      long pkColumnKey = columnInfo.idIndex;
      long rowIndex;
      Integer primaryKeyValue = object.realmGet$id();
      // A null id is looked up as a null primary key, as in insert.
      if (primaryKeyValue == null) {
        rowIndex = table.g(pkColumnKey);
      } else {
        // For example, id 42 is looked up as 42L in the id column: a match binds a proxy to that
        // row, and no match leaves realmObject null.
        rowIndex = table.f(pkColumnKey, primaryKeyValue.longValue());
      }
      if (rowIndex == Table.NO_MATCH) {
        // No row with this id, so the call falls through to creating one in copy.
        canUpdate = false;
      } else {
        try {
          // Binds the found row to a new proxy through the context, and the finally block runs a()
          // even when construction throws.
          context.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
          realmObject = new BeaconDeviceRealmProxy();
          // Cached before update follows the links, for the same reason as in copy.
          cache.put(object, realmObject);
        } finally {
          context.a();
        }
      }
    }

    // Only a matched id leads to update; every other case, including update set to false, goes
    // through copy.
    return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags)
        : copy(realm, columnInfo, object, update, cache, flags);
  }

  public static BeaconDeviceColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new BeaconDeviceColumnInfo(schemaInfo);
  }

  public static BeaconDevice createDetachedCopy(BeaconDevice realmObject, int currentDepth, int maxDepth, Map cache) {
    // For example, with maxDepth 0 called at depth 0, this object's own fields are copied and its
    // links are requested at depth 1.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
    BeaconDevice unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new BeaconDevice();
      cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        return (BeaconDevice) cachedObject.object;
      } else {
        unmanagedObject = (BeaconDevice) cachedObject.object;
        // For example, an object cached at minDepth 2 and met again at depth 1 gets minDepth 1,
        // and its fields and links are copied again into the same object.
        cachedObject.minDepth = currentDepth;
      }
    }
    Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
    unmanagedObject.realmSet$id(realmObject.realmGet$id());
    unmanagedObject.realmSet$uuid(realmObject.realmGet$uuid());
    unmanagedObject.realmSet$name(realmObject.realmGet$name());
    unmanagedObject.realmSet$major(realmObject.realmGet$major());
    unmanagedObject.realmSet$minor(realmObject.realmGet$minor());

    // Deep copy of user_vehicle
    unmanagedObject.realmSet$user_vehicle(UserVehicleRealmProxy.createDetachedCopy(realmObject.realmGet$user_vehicle(), currentDepth + 1, maxDepth, cache));

    // Deep copy of user
    unmanagedObject.realmSet$user(Owner_dataRealmProxy.createDetachedCopy(realmObject.realmGet$user(), currentDepth + 1, maxDepth, cache));

    // The same plain object is returned for every later meeting at an equal or greater depth.
    return unmanagedObject;
  }

  private static OsObjectSchemaInfo buildSchemaInfo() {
    // Seven columns follow: five scalar columns added through c() and two links added through b(),
    // named as BeaconDeviceColumnInfo expects.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "BeaconDevice", false, 7, 0);

    builder.c("", "id", RealmFieldType.INTEGER, true, false, false);
    builder.c("", "uuid", RealmFieldType.STRING, false, false, false);
    builder.c("", "name", RealmFieldType.STRING, false, false, false);
    builder.c("", "major", RealmFieldType.INTEGER, false, false, false);
    builder.c("", "minor", RealmFieldType.INTEGER, false, false, false);
    builder.b("", "user_vehicle", RealmFieldType.OBJECT, "UserVehicle");
    builder.b("", "user", RealmFieldType.OBJECT, "Owner_data");

    return builder.e();
  }

  public static BeaconDevice createOrUpdateUsingJsonObject(Realm realm,
      JSONObject json, boolean update) throws JSONException {
    // A capacity of 2 fits the two link field names, the only entries ever added to this list.
    final List<String> excludeFields = new ArrayList<String>(2);
    BeaconDeviceRealmProxy obj = null;
    // In update mode the JSON id picks an existing row; a missing key and a JSON null both make
    // org.json's isNull true, so both look up the null key.
    if (update) {
      Table table = realm.y1(BeaconDevice.class);
      long pkColumnKey = ((BeaconDeviceColumnInfo) realm.J0().g(BeaconDevice.class)).idIndex;
      long rowIndex = Table.NO_MATCH;
      if (json.isNull("id")) {
        rowIndex = table.g(pkColumnKey);
      } else {
        rowIndex = table.f(pkColumnKey, json.getLong("id"));
      }
      // A match binds a proxy to the found row, with a() in finally, and the code below then
      // overwrites only the fields present in the JSON.
      if (rowIndex != Table.NO_MATCH) {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        try {
          context.g(realm, table.v(rowIndex), realm.J0().g(BeaconDevice.class), false, Collections.<String> emptyList());
          obj = new BeaconDeviceRealmProxy();
        } finally {
          context.a();
        }
      }
    }
    // Reached without update, or when no row matched. A new object is created with the id, and the
    // link names present in the JSON go into excludeFields for j1.
    if (obj == null) {
      if (json.has("user_vehicle")) {
        excludeFields.add("user_vehicle");
      }
      if (json.has("user")) {
        excludeFields.add("user");
      }
      if (json.has("id")) {
        if (json.isNull("id")) {
          obj = (BeaconDeviceRealmProxy) realm.j1(BeaconDevice.class, null, true, excludeFields);
        } else {
          obj = (BeaconDeviceRealmProxy) realm.j1(BeaconDevice.class, json.getInt("id"), true, excludeFields);
        }
      } else {
        // Without an id key this throws, but only when no existing row was found; in update mode a
        // row with a null id can still match.
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
      }
    }

    // Each field follows one rule: an absent key leaves the column unchanged, a JSON null stores
    // null, and any other value is read with getString or getInt.
    if (json.has("uuid")) {
      if (json.isNull("uuid")) {
        obj.realmSet$uuid(null);
      } else {
        obj.realmSet$uuid((String) json.getString("uuid"));
      }
    }
    if (json.has("name")) {
      if (json.isNull("name")) {
        obj.realmSet$name(null);
      } else {
        obj.realmSet$name((String) json.getString("name"));
      }
    }
    if (json.has("major")) {
      if (json.isNull("major")) {
        obj.realmSet$major(null);
      } else {
        obj.realmSet$major((int) json.getInt("major"));
      }
    }
    if (json.has("minor")) {
      if (json.isNull("minor")) {
        obj.realmSet$minor(null);
      } else {
        obj.realmSet$minor((int) json.getInt("minor"));
      }
    }
    if (json.has("user_vehicle")) {
      if (json.isNull("user_vehicle")) {
        obj.realmSet$user_vehicle(null);
      } else {
        // A nested JSON object is created or updated by the linked proxy's own JSON method with
        // the same update flag, then linked.
        UserVehicle userVehicleObj = UserVehicleRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("user_vehicle"), update);
        obj.realmSet$user_vehicle(userVehicleObj);
      }
    }
    if (json.has("user")) {
      if (json.isNull("user")) {
        obj.realmSet$user(null);
      } else {
        Owner_data userObj = Owner_dataRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("user"), update);
        obj.realmSet$user(userObj);
      }
    }
    return obj;
  }

  @Override
  public ProxyState realmGet$proxyState() {
    return proxyState;
  }

  @Override
  public Integer realmGet$id() {
    proxyState.e().t();
    // q() is checked first, so a null cell returns null instead of reaching the (int) cast.
    if (!proxyState.f().q(columnInfo.idIndex)) {
      return (int) proxyState.f().l(columnInfo.idIndex);
    } else {
      return null;
    }
  }

  @Override
  public void realmSet$id(Integer value) {
    if (proxyState.h()) {
      // Ignored while the object is still being created.
      return;
    }
    proxyState.e().t();
    // Outside the h() case this call always throws after proxyState.e().t(), so a managed object's
    // id never changes through this setter.
    throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
  }

  @Override
  public String realmGet$uuid() {
    proxyState.e().t();
    return proxyState.f().G(columnInfo.uuidIndex);
  }

  @Override
  public void realmSet$uuid(String value) {
    // In the h() branch the write goes through the row's table with a final true argument, and it
    // stops early when c() is false. Otherwise proxyState.e().t() runs before the row is written
    // directly.
    if (proxyState.h()) {
      if (!proxyState.c()) {
        return;
      }
      final Row row = proxyState.f();
      if (value == null) {
        row.e().L(columnInfo.uuidIndex, row.N(), true);
      } else {
        row.e().M(columnInfo.uuidIndex, row.N(), value, true);
      }
    } else {
      proxyState.e().t();
      if (value == null) {
        proxyState.f().A(columnInfo.uuidIndex);
      } else {
        proxyState.f().c(columnInfo.uuidIndex, value);
      }
    }
  }

  @Override
  public String realmGet$name() {
    proxyState.e().t();
    return proxyState.f().G(columnInfo.nameIndex);
  }

  @Override
  public void realmSet$name(String value) {
    if (proxyState.h()) {
      if (!proxyState.c()) {
        return;
      }
      final Row row = proxyState.f();
      if (value == null) {
        row.e().L(columnInfo.nameIndex, row.N(), true);
      } else {
        row.e().M(columnInfo.nameIndex, row.N(), value, true);
      }
    } else {
      proxyState.e().t();
      if (value == null) {
        proxyState.f().A(columnInfo.nameIndex);
      } else {
        proxyState.f().c(columnInfo.nameIndex, value);
      }
    }
  }

  @Override
  public Integer realmGet$major() {
    proxyState.e().t();
    if (!proxyState.f().q(columnInfo.majorIndex)) {
      return (int) proxyState.f().l(columnInfo.majorIndex);
    } else {
      return null;
    }
  }

  @Override
  public void realmSet$major(Integer value) {
    if (proxyState.h()) {
      if (!proxyState.c()) {
        return;
      }
      final Row row = proxyState.f();
      if (value == null) {
        row.e().L(columnInfo.majorIndex, row.N(), true);
      } else {
        // The Integer is widened with longValue() for storage, and realmGet$major narrows it back
        // with an (int) cast.
        row.e().K(columnInfo.majorIndex, row.N(), value.longValue(), true);
      }
    } else {
      proxyState.e().t();
      if (value == null) {
        proxyState.f().A(columnInfo.majorIndex);
      } else {
        proxyState.f().o(columnInfo.majorIndex, value.longValue());
      }
    }
  }

  @Override
  public Integer realmGet$minor() {
    proxyState.e().t();
    if (!proxyState.f().q(columnInfo.minorIndex)) {
      return (int) proxyState.f().l(columnInfo.minorIndex);
    } else {
      return null;
    }
  }

  @Override
  public void realmSet$minor(Integer value) {
    if (proxyState.h()) {
      if (!proxyState.c()) {
        return;
      }
      final Row row = proxyState.f();
      if (value == null) {
        row.e().L(columnInfo.minorIndex, row.N(), true);
      } else {
        row.e().K(columnInfo.minorIndex, row.N(), value.longValue(), true);
      }
    } else {
      proxyState.e().t();
      if (value == null) {
        proxyState.f().A(columnInfo.minorIndex);
      } else {
        proxyState.f().o(columnInfo.minorIndex, value.longValue());
      }
    }
  }

  @Override
  public UserVehicle realmGet$user_vehicle() {
    proxyState.e().t();
    // w() is checked first, so an empty link returns null without calling A0.
    if (proxyState.f().w(columnInfo.user_vehicleIndex)) {
      return null;
    }
    return proxyState.e().A0(UserVehicle.class, proxyState.f().E(columnInfo.user_vehicleIndex), false, Collections.<String>emptyList());
  }

  @Override
  public void realmSet$user_vehicle(UserVehicle value) {
    Realm realm = (Realm) proxyState.e();
    if (proxyState.h()) {
      if (!proxyState.c()) {
        return;
      }
      if (proxyState.d().contains("user_vehicle")) {
        return;
      }
      // An unmanaged value is first replaced with realm.b1(value), because the link write below
      // casts it to RealmObjectProxy to read its row key.
      if (value != null && !(RealmObject.isManaged(value))) {
          value = realm.b1(value);
      }

      final Row row = proxyState.f();
      if (value == null) {
        // A null value clears the link with r() in both branches instead of writing a key.
        row.r(columnInfo.user_vehicleIndex);
      } else {
        proxyState.b(value);
        row.getTable().setLink(columnInfo.user_vehicleIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
      }
    } else {
      proxyState.e().t();
      if (value == null) {
        proxyState.f().r(columnInfo.user_vehicleIndex);
      } else {
        proxyState.b(value);
        proxyState.getRow$realm().setLink(columnInfo.user_vehicleIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
      }
    }
  }

  @Override
  public Owner_data realmGet$user() {
    proxyState.e().t();
    // An empty link returns null before any row key is read with E().
    if (proxyState.f().w(columnInfo.userIndex)) {
      return null;
    }
    return proxyState.e().A0(Owner_data.class, proxyState.f().E(columnInfo.userIndex), false, Collections.<String>emptyList());
  }

  @Override
  public void realmSet$user(Owner_data value) {
    Realm realm = (Realm) proxyState.e();
    if (proxyState.h()) {
      if (!proxyState.c()) {
        return;
      }
      if (proxyState.d().contains("user")) {
        return;
      }
      // Owner_data goes through realm.Z0 here, where user_vehicle used b1, so the cast to
      // RealmObjectProxy below has a managed object to work on.
      if (value != null && !(RealmObject.isManaged(value))) {
          value = realm.Z0(value);
      }

      final Row row = proxyState.f();
      if (value == null) {
        row.r(columnInfo.userIndex);
      } else {
        proxyState.b(value);
        row.getTable().setLink(columnInfo.userIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
      }
    } else {
      proxyState.e().t();
      if (value == null) {
        proxyState.f().r(columnInfo.userIndex);
      } else {
        proxyState.b(value);
        // The link stores the target row's object key, so the target must already be managed, as
        // it is in the calls from copy and update.
        proxyState.getRow$realm().setLink(columnInfo.userIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
      }
    }
  }
}
