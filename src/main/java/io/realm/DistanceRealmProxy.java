/*
 * Maps the Distance model, an int "value" and a nullable String "text", onto a Realm row, and no
 * method here looks up an existing row by key. DistanceColumnInfo holds both column keys, and each
 * proxy takes its row and column info from the object context in realm$injectObjectContext().
 * copyOrUpdate returns same-realm managed objects as they are and otherwise copies into a new row,
 * insert writes the columns natively, and createDetachedCopy builds plain Distance objects.
 * Setters take one write path while proxyState.h() is true and another once it is false.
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

import nl.syvemex.passenger.model.tracking.Distance;

import org.json.JSONException;
import org.json.JSONObject;

public class DistanceRealmProxy extends Distance implements RealmObjectProxy, DistanceRealmProxyInterface {
  /**
   * Holds the column keys of "value" and "text"; super(2) matches the two columns it registers.
   */
  static final class DistanceColumnInfo extends ColumnInfo {
    long valueIndex;
    long textIndex;

    DistanceColumnInfo(OsSchemaInfo schemaInfo) {
      super(2);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Distance");
      this.valueIndex = this.b("value", "value", objectSchemaInfo);
      this.textIndex = this.b("text", "text", objectSchemaInfo);
    }

    /**
     * Copies both keys; a new column needs its own line here, or the copy keeps a stale key for
     * it.
     */
    @Override
    protected final void copy(ColumnInfo src, ColumnInfo dst) {
      DistanceColumnInfo info = (DistanceColumnInfo)src;
      DistanceColumnInfo info1 = (DistanceColumnInfo)dst;
      info1.valueIndex = info.valueIndex;
      info1.textIndex = info.textIndex;
    }
  }

  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
  /**
   * Both fields stay null until realm$injectObjectContext() runs, and the accessors use them
   * without checks.
   */
  private ProxyState proxyState;
  private DistanceColumnInfo columnInfo;

  /**
   * Only newProxyInstance constructs this, between its g(...) and a() calls.
   */
  DistanceRealmProxy() {
    this.proxyState.n();
  }

  /**
   * A cache hit returns the earlier copy. Otherwise value goes in through a1 and text through h1,
   * j1() produces a new row, and the proxy is cached under the source so repeated references share
   * one row.
   */
  public static Distance copy(Realm realm, DistanceColumnInfo columnInfo, Distance newDistance,
      boolean flag, Map cacheMap, Set paramSet) {
    RealmObjectProxy cachedProxy = (RealmObjectProxy)cacheMap.get(newDistance);
    if(cachedProxy != null) {
      return (Distance)cachedProxy;
    } else {
      Table table = realm.y1(Distance.class);
      OsObjectBuilder osObjectBuilder = new OsObjectBuilder(table, paramSet);
      osObjectBuilder.a1(columnInfo.valueIndex, newDistance.realmGet$value());
      osObjectBuilder.h1(columnInfo.textIndex, newDistance.realmGet$text());
      DistanceRealmProxy proxy = newProxyInstance(realm, osObjectBuilder.j1());
      cacheMap.put(newDistance, proxy);
      return proxy;
    }
  }

  /**
   * With no key to match, there is no update branch: after the same-realm and thread checks, a
   * cached copy is reused or copy() makes a new row, whatever flag holds.
   */
  public static Distance copyOrUpdate(Realm realm, DistanceColumnInfo columnInfo, Distance newObject,
      boolean flag, Map cacheMap, Set flags) {
    if (newObject instanceof RealmObjectProxy && !RealmObject.isFrozen(newObject)) {
      RealmObjectProxy proxy = (RealmObjectProxy)newObject;
      if(proxy.realmGet$proxyState().getRealm$realm() != null) {
        BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }

        if(otherRealm.getPath().equals(realm.getPath())) {
          return newObject;
        }
      }
    }

    BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
    RealmObjectProxy cachedProxy = (RealmObjectProxy)cacheMap.get(newObject);
    return cachedProxy != null ? (Distance)cachedProxy:copy(realm, columnInfo, newObject, flag, cacheMap, flags);
  }

  public static DistanceColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new DistanceColumnInfo(schemaInfo);
  }

  /**
   * Returns null past maxDepth or for null input; a visit at or below the recorded minDepth
   * returns the earlier copy, and a shallower one refills it, e.g. seen at depth 2 and then at 0
   * refills it and sets minDepth to 0.
   */
  public static Distance createDetachedCopy(Distance realmObject, int currentDepth, int maxDepth,
      Map cache) {
    if(currentDepth <= maxDepth && realmObject != null) {
      RealmObjectProxy.CacheData cacheData = (RealmObjectProxy.CacheData)cache.get(realmObject);
      Distance outcome;
      if(cacheData == null) {
        outcome = new Distance();
        cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, outcome));
      } else {
        if(currentDepth >= cacheData.minDepth) {
          return (Distance)cacheData.object;
        }

        outcome = (Distance)cacheData.object;
        cacheData.minDepth = currentDepth;
      }
      // The cast requires realmObject to be a proxy; a plain Distance throws ClassCastException
      // here.
      Realm realm = (Realm)((RealmObjectProxy)realmObject).realmGet$proxyState().getRealm$realm();
      outcome.realmSet$value(realmObject.realmGet$value());
      outcome.realmSet$text(realmObject.realmGet$text());
      return outcome;
    } else {
      return null;
    }
  }

  /**
   * The last flag is true only for the INTEGER "value" column, which createOrUpdateUsingJsonObject refuses to set to null.
   * "text" has it false.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.Builder clazz = new OsObjectSchemaInfo.Builder("", "Distance", false, 2, 0);
    clazz.c("", "value", RealmFieldType.INTEGER, false, false, true);
    clazz.c("", "text", RealmFieldType.STRING, false, false, false);
    return clazz.e();
  }

  /**
   * Makes a new object through realm.k1 on every call, whatever var2 holds; keys absent from the
   * JSON leave that field at the new object's default.
   */
  public static Distance createOrUpdateUsingJsonObject(Realm realm, JSONObject object, boolean var2) throws JSONException {
    List list = Collections.emptyList();
    Distance newDistance = (Distance)realm.k1(Distance.class, true, list);
    // "value" maps to a primitive int, so an explicit JSON null is rejected, while a null "text"
    // is stored as null.
    if(object.has("value")) {
      if(object.isNull("value")) {
        throw new IllegalArgumentException("Trying to set non-nullable field \'value\' to null.");
      }

      newDistance.realmSet$value(object.getInt("value"));
    }

    if(object.has("text")) {
      if(object.isNull("text")) {
        newDistance.realmSet$text(null);
      } else {
        newDistance.realmSet$text(object.getString("text"));
      }
    }

    return newDistance;
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Same-realm managed objects return their existing object key. Otherwise a new row is created
   * and cached before its columns are written; value is written every time, but text only when
   * non-null, so a null text leaves the new row's default.
   */
  public static long insert(Realm realm, Distance realmObject, Map objectCache) {
    if(realmObject instanceof RealmObjectProxy && !RealmObject.isFrozen(realmObject)) {
      RealmObjectProxy proxy = (RealmObjectProxy)realmObject;
      if(proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
      }
    }

    Table table = realm.y1(Distance.class);
    long tableNativePtr = table.getNativePtr();
    DistanceColumnInfo columnInfo = (DistanceColumnInfo)realm.J0().g(Distance.class);
    long rowKey = OsObject.createRow(table);
    objectCache.put(realmObject, rowKey);
    Table.nativeSetLong(tableNativePtr, columnInfo.valueIndex, rowKey, realmObject.realmGet$value(), false);
    String text = realmObject.realmGet$text();
    if(text != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.textIndex, rowKey, text, false);
    }

    return rowKey;
  }

  /**
   * The proxy must be constructed between the g and a calls, because realm$injectObjectContext() reads the per-thread
   * context.
   */
  static DistanceRealmProxy newProxyInstance(BaseRealm realm, Row objectRow) {
    BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
    context.g(realm, objectRow, realm.J0().g(Distance.class), false, Collections.emptyList());
    DistanceRealmProxy proxy = new DistanceRealmProxy();
    context.a();
    return proxy;
  }

  /**
   * Equal only for two DistanceRealmProxy objects with the same realm path (null paths match each
   * other), the same M0() result, the same shared realm version ID, the same table name and the
   * same f().N() value.
   */
  public boolean equals(Object other) {
    if(this == other) {
      return true;
    } else if(other != null && this.getClass() == other.getClass()) {
      DistanceRealmProxy otherRow = (DistanceRealmProxy)other;
      BaseRealm baseRealm = this.proxyState.e();
      BaseRealm otherBaseRealm = otherRow.proxyState.e();
      String path = baseRealm.getPath();
      String otherPath = otherBaseRealm.getPath();
      if(path != null) {
        if(!path.equals(otherPath)) {
          return false;
        }
      } else if(otherPath != null) {
        return false;
      }

      if(baseRealm.M0() != otherBaseRealm.M0()) {
        return false;
      } else if(!baseRealm.sharedRealm.getVersionID().equals(otherBaseRealm.sharedRealm.getVersionID())) {
        return false;
      } else {
        String tableLhs = this.proxyState.f().e().s();
        String tableName = otherRow.proxyState.f().e().s();
        if(tableLhs != null) {
          if(!tableLhs.equals(tableName)) {
            return false;
          }
        } else if(tableName != null) {
          return false;
        }

        return this.proxyState.f().N() == otherRow.proxyState.f().N();
      }
    } else {
      return false;
    }
  }

  /**
   * Same 17/31 scheme as Customer: path, table name, then the 64-bit f().N() value folded by
   * XORing its halves.
   */
  public int hashCode() {
    String realmName = this.proxyState.e().getPath();
    String tableName = this.proxyState.f().e().s();
    long rowIndex = this.proxyState.f().N();
    int result = 17;
    result = 31 * result + (realmName != null?realmName.hashCode():0);
    result = 31 * result + (tableName != null?tableName.hashCode():0);
    result = 31 * result + (int)(rowIndex ^ rowIndex >>> 32);
    return result;
  }

  /**
   * Runs once per proxy; the cast means the context's c() value must be a DistanceColumnInfo.
   */
  @Override
  public void realm$injectObjectContext() {
    if(proxyState != null) {
      return;
    }
    BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
    this.columnInfo = (DistanceColumnInfo)context.c();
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

  public String realmGet$text() {
    this.proxyState.e().t();
    return this.proxyState.f().G(this.columnInfo.textIndex);
  }

  /**
   * The stored long is narrowed to int, so a value outside the int range wraps.
   */
  public int realmGet$value() {
    this.proxyState.e().t();
    return (int)this.proxyState.f().l(this.columnInfo.valueIndex);
  }

  /**
   * While h() is true, a false c() drops the write silently; otherwise it goes through the row's
   * table, L(...) for null and M(...) for text, keyed by row.N(). While h() is false, it calls
   * e().t() and then A(...) for null or c(...) for text on the row itself.
   */
  public void realmSet$text(String text) {
    if(this.proxyState.h()) {
      if(!this.proxyState.c()) {
        return;
      }

      Row row = this.proxyState.f();
      if(text == null) {
        row.e().L(this.columnInfo.textIndex, row.N(), true);
      } else {
        row.e().M(this.columnInfo.textIndex, row.N(), text, true);
      }

    } else {
      this.proxyState.e().t();
      if(text == null) {
        this.proxyState.f().A(this.columnInfo.textIndex);
      } else {
        this.proxyState.f().c(this.columnInfo.textIndex, text);
      }
    }
  }

  /**
   * There is no null branch, since the value is a primitive. When proxyState.h() is true and proxyState.c() fails,
   * the write is dropped.
   */
  public void realmSet$value(int value) {
    if(this.proxyState.h()) {
      if(!this.proxyState.c()) {
        return;
      }

      Row row = this.proxyState.f();
      row.e().K(this.columnInfo.valueIndex, row.N(), value, true);
    } else {
      this.proxyState.e().t();
      this.proxyState.f().o(this.columnInfo.valueIndex, value);
    }
  }

  /**
   * For value 12 and a null text, this gives "Distance = proxy[{value:12},{text:null}]"; an
   * invalid object prints "Invalid object" without reading the row.
   */
  public String toString() {
    if(!RealmObject.isValid(this)) {
      return "Invalid object";
    } else {
      StringBuilder builder = new StringBuilder("Distance = proxy[");
      builder.append("{value:").append(this.realmGet$value()).append("}").append(",").append("{text:").append(this.realmGet$text() != null?this.realmGet$text():"null").append("}").append("]");
      return builder.toString();
    }
  }
}
