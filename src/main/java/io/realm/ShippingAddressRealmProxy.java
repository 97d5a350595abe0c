/*
 * Maps ShippingAddress objects onto the "ShippingAddress" table of seven string columns, and no
 * column is used to look up an existing row. insert, copy and createOrUpdateUsingJsonObject each
 * produce a row without searching first. copyOrUpdate returns an unfrozen object already managed
 * in the same realm path and otherwise serves a cached proxy or copies. Proxies receive their
 * state from the per-thread objectContext loaded in newProxyInstance, and every getter and setter
 * then works through b and the indexes in ShippingAddressColumnInfo.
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

import nl.syvemex.passenger.model.order.ShippingAddress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed proxy for ShippingAddress. Reads and writes go through the row held in b, using the
 * column values in columnInfo.
 */
public class ShippingAddressRealmProxy extends ShippingAddress
    implements RealmObjectProxy, ShippingAddressRealmProxyInterface {

  /**
   * Holds one column index per property, each looked up by property name in the "ShippingAddress"
   * object schema; super(7) matches the seven index fields filled here.
   */
  static final class ShippingAddressColumnInfo extends ColumnInfo {
    long companyIndex;
    long first_nameIndex;
    long last_nameIndex;
    long street_addressIndex;
    long country_code_alpha2Index;
    long localityIndex;
    long postal_codeIndex;

    ShippingAddressColumnInfo(OsSchemaInfo schemaInfo) {
      super(7);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("ShippingAddress");
      this.companyIndex = this.b("company", "company", objectSchemaInfo);
      this.first_nameIndex = this.b("first_name", "first_name", objectSchemaInfo);
      this.last_nameIndex = this.b("last_name", "last_name", objectSchemaInfo);
      this.street_addressIndex = this.b("street_address", "street_address", objectSchemaInfo);
      this.country_code_alpha2Index = this.b("country_code_alpha2", "country_code_alpha2", objectSchemaInfo);
      this.localityIndex = this.b("locality", "locality", objectSchemaInfo);
      this.postal_codeIndex = this.b("postal_code", "postal_code", objectSchemaInfo);
    }

    /**
     * Copies every index from src to dst; an index field left out here would keep its old value in
     * dst.
     */
    @Override
    protected final void copy(ColumnInfo src, ColumnInfo dst) {
      ShippingAddressColumnInfo info = (ShippingAddressColumnInfo)src;
      ShippingAddressColumnInfo target = (ShippingAddressColumnInfo)dst;
      target.companyIndex = info.companyIndex;
      target.first_nameIndex = info.first_nameIndex;
      target.last_nameIndex = info.last_nameIndex;
      target.street_addressIndex = info.street_addressIndex;
      target.country_code_alpha2Index = info.country_code_alpha2Index;
      target.localityIndex = info.localityIndex;
      target.postal_codeIndex = info.postal_codeIndex;
    }
  }

  /**
   * Built once at class load, and getExpectedObjectSchemaInfo returns this same instance on every
   * call.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
  /**
   * Null until realm$injectObjectContext assigns it; after that, every accessor goes through it,
   * and realmGet$proxyState returns it.
   */
  private ProxyState b;
  private ShippingAddressColumnInfo columnInfo;

  /**
   * b has no initializer, so Java does not reset it after the superclass constructor; b.n() needs
   * it already assigned by this point, or a NullPointerException follows.
   */
  ShippingAddressRealmProxy() {
    b.n();
  }

  /**
   * A proxy already in paramMap for newAddress is returned, so a source reached twice with the
   * same map gets one copy. Otherwise all seven values go to a builder on the ShippingAddress
   * table, its j1() result backs a new proxy from newProxyInstance, and that proxy is stored in
   * paramMap under newAddress.
   */
  public static ShippingAddress copy(Realm realm, ShippingAddressColumnInfo columnInfo, ShippingAddress newAddress,
      boolean flag, Map paramMap, Set paramSet) {
    RealmObjectProxy cachedProxy = (RealmObjectProxy)paramMap.get(newAddress);
    if(cachedProxy != null) {
      return (ShippingAddress)cachedProxy;
    } else {
      Table table = realm.y1(ShippingAddress.class);
      OsObjectBuilder osObjectBuilder = new OsObjectBuilder(table, paramSet);
      osObjectBuilder.h1(columnInfo.companyIndex, newAddress.realmGet$company());
      osObjectBuilder.h1(columnInfo.first_nameIndex, newAddress.realmGet$first_name());
      osObjectBuilder.h1(columnInfo.last_nameIndex, newAddress.realmGet$last_name());
      osObjectBuilder.h1(columnInfo.street_addressIndex, newAddress.realmGet$street_address());
      osObjectBuilder.h1(columnInfo.country_code_alpha2Index, newAddress.realmGet$country_code_alpha2());
      osObjectBuilder.h1(columnInfo.localityIndex, newAddress.realmGet$locality());
      osObjectBuilder.h1(columnInfo.postal_codeIndex, newAddress.realmGet$postal_code());
      ShippingAddressRealmProxy proxy = newProxyInstance(realm, osObjectBuilder.j1());
      paramMap.put(newAddress, proxy);
      return proxy;
    }
  }

  /**
   * An unfrozen object already managed by a realm with the same path is returned unchanged, and
   * nothing is copied. One whose realm differs in b from this realm is rejected with
   * IllegalArgumentException before the path is compared. Frozen and unmanaged objects always go
   * through the cache or copy.
   */
  public static ShippingAddress copyOrUpdate(Realm realm, ShippingAddressColumnInfo columnInfo, ShippingAddress newAddress,
      boolean flag, Map paramMap, Set paramSet) {
    if (newAddress instanceof RealmObjectProxy && !RealmObject.isFrozen(newAddress)) {
      RealmObjectProxy proxy = (RealmObjectProxy)newAddress;
      if(proxy.realmGet$proxyState().getRealm$realm() != null) {
        BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
        // The thread check runs before the path check, so an object from another thread is
        // rejected even when the paths match.
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }

        if(otherRealm.getPath().equals(realm.getPath())) {
          return newAddress;
        }
      }
    }

    BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
    RealmObjectProxy cachedProxy = (RealmObjectProxy)paramMap.get(newAddress);
    // No field is used to find an existing row: a cached proxy for newAddress is returned, and
    // anything else is copied into a new one.
    return cachedProxy != null ? (ShippingAddress)cachedProxy:copy(realm, columnInfo, newAddress, flag, paramMap, paramSet);
  }

  public static ShippingAddressColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new ShippingAddressColumnInfo(schemaInfo);
  }

  /**
   * Returns null for a null object or once currentDepth exceeds maxDepth. The cache keeps one
   * detached copy per managed object: met again at a depth of at least minDepth, it is returned
   * untouched; at a smaller depth, its minDepth drops and all seven fields are filled again. For
   * example, a copy cached at depth 2 and reached again at depth 1 is refilled and stored with
   * minDepth 1.
   */
  public static ShippingAddress createDetachedCopy(ShippingAddress realmObject, int currentDepth, int maxDepth,
      Map cache) {
    if(currentDepth <= maxDepth && realmObject != null) {
      RealmObjectProxy.CacheData cacheData = (RealmObjectProxy.CacheData)cache.get(realmObject);
      ShippingAddress outcome;
      if(cacheData == null) {
        outcome = new ShippingAddress();
        cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, outcome));
      } else {
        if(currentDepth >= cacheData.minDepth) {
          return (ShippingAddress)cacheData.object;
        }

        outcome = (ShippingAddress)cacheData.object;
        cacheData.minDepth = currentDepth;
      }
      Realm realm = (Realm)((RealmObjectProxy)realmObject).realmGet$proxyState().getRealm$realm();
      outcome.realmSet$company(realmObject.realmGet$company());
      outcome.realmSet$first_name(realmObject.realmGet$first_name());
      outcome.realmSet$last_name(realmObject.realmGet$last_name());
      outcome.realmSet$street_address(realmObject.realmGet$street_address());
      outcome.realmSet$country_code_alpha2(realmObject.realmGet$country_code_alpha2());
      outcome.realmSet$locality(realmObject.realmGet$locality());
      outcome.realmSet$postal_code(realmObject.realmGet$postal_code());
      return outcome;
    } else {
      return null;
    }
  }

  /**
   * The count 7 must match the number of c calls below and super(7) in a. The last flag is false
   * for every string here, and createOrUpdateUsingJsonObject accepts JSON null for each of them.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.Builder clazz = new OsObjectSchemaInfo.Builder("", "ShippingAddress",
        false, 7, 0);
    RealmFieldType typeString = RealmFieldType.STRING;
    clazz.c("", "company", typeString, false, false, false);
    clazz.c("", "first_name", typeString, false, false, false);
    clazz.c("", "last_name", typeString, false, false, false);
    clazz.c("", "street_address", typeString, false, false, false);
    clazz.c("", "country_code_alpha2", typeString, false, false, false);
    clazz.c("", "locality", typeString, false, false, false);
    clazz.c("", "postal_code", typeString, false, false, false);
    return clazz.e();
  }

  /**
   * Obtains the object from realm.k1 without searching for an existing row. Each of the seven
   * properties is set only when the JSON has it: JSON null stores null, any other value is read
   * with getString, and an absent property keeps whatever the new object already holds.
   */
  public static ShippingAddress createOrUpdateUsingJsonObject(Realm realm, JSONObject object, boolean var2) throws JSONException {
    List list = Collections.emptyList();
    ShippingAddress newAddress = (ShippingAddress)realm.k1(ShippingAddress.class, true, list);
    if(object.has("company")) {
      if(object.isNull("company")) {
        newAddress.realmSet$company(null);
      } else {
        newAddress.realmSet$company(object.getString("company"));
      }
    }

    if(object.has("first_name")) {
      if(object.isNull("first_name")) {
        newAddress.realmSet$first_name(null);
      } else {
        newAddress.realmSet$first_name(object.getString("first_name"));
      }
    }

    if(object.has("last_name")) {
      if(object.isNull("last_name")) {
        newAddress.realmSet$last_name(null);
      } else {
        newAddress.realmSet$last_name(object.getString("last_name"));
      }
    }

    if(object.has("street_address")) {
      if(object.isNull("street_address")) {
        newAddress.realmSet$street_address(null);
      } else {
        newAddress.realmSet$street_address(object.getString("street_address"));
      }
    }

    if(object.has("country_code_alpha2")) {
      if(object.isNull("country_code_alpha2")) {
        newAddress.realmSet$country_code_alpha2(null);
      } else {
        newAddress.realmSet$country_code_alpha2(object.getString("country_code_alpha2"));
      }
    }

    if(object.has("locality")) {
      if(object.isNull("locality")) {
        newAddress.realmSet$locality(null);
      } else {
        newAddress.realmSet$locality(object.getString("locality"));
      }
    }

    if(object.has("postal_code")) {
      if(object.isNull("postal_code")) {
        newAddress.realmSet$postal_code(null);
      } else {
        newAddress.realmSet$postal_code(object.getString("postal_code"));
      }
    }

    return newAddress;
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * An unfrozen object already managed by a realm with the same path returns its existing row key
   * and writes nothing. Otherwise OsObject.createRow makes a new row without any lookup, the
   * object is mapped to that row key in objectCache, and only the non-null fields are written into
   * it.
   */
  public static long insert(Realm realm, ShippingAddress realmObject, Map objectCache) {
    if(realmObject instanceof RealmObjectProxy && !RealmObject.isFrozen(realmObject)) {
      RealmObjectProxy proxy = (RealmObjectProxy)realmObject;
      if(proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
      }
    }

    Table table = realm.y1(ShippingAddress.class);
    long tableNativePtr = table.getNativePtr();
    ShippingAddressColumnInfo columnInfo = (ShippingAddressColumnInfo)realm.J0().g(ShippingAddress.class);
    // Because no row is searched for, inserting equal unmanaged objects with separate caches
    // produces separate rows.
    long rowKey = OsObject.createRow(table);
    objectCache.put(realmObject, rowKey);
    // company is reused to hold each property's value in turn, and a null value leaves that column
    // unwritten.
    String company = realmObject.realmGet$company();
    if(company != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.companyIndex, rowKey, company, false);
    }

    company = realmObject.realmGet$first_name();
    if(company != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.first_nameIndex, rowKey, company, false);
    }

    company = realmObject.realmGet$last_name();
    if(company != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.last_nameIndex, rowKey, company, false);
    }

    company = realmObject.realmGet$street_address();
    if(company != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.street_addressIndex, rowKey, company, false);
    }

    company = realmObject.realmGet$country_code_alpha2();
    if(company != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.country_code_alpha2Index, rowKey, company, false);
    }

    company = realmObject.realmGet$locality();
    if(company != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.localityIndex, rowKey, company, false);
    }

    company = realmObject.realmGet$postal_code();
    if(company != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.postal_codeIndex, rowKey, company, false);
    }

    return rowKey;
  }

  /**
   * Order matters. The proxy must be constructed after g and before a on the per-thread context,
   * because realm$injectObjectContext() reads its column information and state from that same context.
   */
  static ShippingAddressRealmProxy newProxyInstance(BaseRealm baseRealm, Row objectRow) {
    BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
    context.g(baseRealm, objectRow, baseRealm.J0().g(ShippingAddress.class), false, Collections.emptyList());
    ShippingAddressRealmProxy realmObject = new ShippingAddressRealmProxy();
    context.a();
    return realmObject;
  }

  /**
   * Two ShippingAddressRealmProxy proxies are equal only with the same realm path (null matching null), the same M0()
   * result, the same version ID, the same table name and the same row key. The same row seen at
   * two versions is not equal.
   */
  public boolean equals(Object other) {
    if(this == other) {
      return true;
    } else if(other != null && this.getClass() == other.getClass()) {
      ShippingAddressRealmProxy otherRow = (ShippingAddressRealmProxy)other;
      BaseRealm baseRealm = this.b.e();
      BaseRealm otherBaseRealm = otherRow.b.e();
      String path = baseRealm.getPath();
      String otherPath = otherBaseRealm.getPath();
      if(path != null) {
        if(!path.equals(otherPath)) {
          return false;
        }
      } else if(otherPath != null) {
        return false;
      }

      // The M0() results must also match, and the version ID comparison runs only after that.
      if(baseRealm.M0() != otherBaseRealm.M0()) {
        return false;
      } else if(!baseRealm.sharedRealm.getVersionID().equals(otherBaseRealm.sharedRealm.getVersionID())) {
        return false;
      } else {
        String tableLhs = this.b.f().e().s();
        String tableName = otherRow.b.f().e().s();
        if(tableLhs != null) {
          if(!tableLhs.equals(tableName)) {
            return false;
          }
        } else if(tableName != null) {
          return false;
        }

        // The final test compares the N() values of the two rows.
        return this.b.f().N() == otherRow.b.f().N();
      }
    } else {
      return false;
    }
  }

  /**
   * Uses only the path, the table name and the N() value, all of which equals requires to match,
   * so equal proxies hash alike; nulls add 0. The shift binds tighter than ^, so this is rowIndex
   * ^ (rowIndex >>> 32). For example, N() equal to 4294967301 contributes 4.
   */
  public int hashCode() {
    String realmName = this.b.e().getPath();
    String tableName = this.b.f().e().s();
    long rowIndex = this.b.f().N();
    int result = 17;
    result = 31 * result + (realmName != null?realmName.hashCode():0);
    result = 31 * result + (tableName != null?tableName.hashCode():0);
    result = 31 * result + (int)(rowIndex ^ rowIndex >>> 32);
    return result;
  }

  /**
   * Once b is set, later calls return at once and keep the first state. Fills the proxy from the
   * same per-thread context that newProxyInstance prepares before construction.
   */
  @Override
  public void realm$injectObjectContext() {
    if(b != null) {
      return;
    }
    BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
    this.columnInfo = (ShippingAddressColumnInfo)context.c();
    this.b = new ProxyState(this);
    this.b.p(context.e());
    this.b.q(context.f());
    this.b.m(context.b());
    this.b.o(context.d());
  }

  @Override
  public ProxyState realmGet$proxyState() {
    return this.b;
  }

  /**
   * Each getter calls b.e().t() and then reads its column from the row b.f() at the index in
   * columnInfo. Neither b nor columnInfo is null-checked, so realm$injectObjectContext must have
   * run first.
   */
  public String realmGet$company() {
    this.b.e().t();
    return this.b.f().G(this.columnInfo.companyIndex);
  }

  public String realmGet$country_code_alpha2() {
    this.b.e().t();
    return this.b.f().G(this.columnInfo.country_code_alpha2Index);
  }

  public String realmGet$first_name() {
    this.b.e().t();
    return this.b.f().G(this.columnInfo.first_nameIndex);
  }

  public String realmGet$last_name() {
    this.b.e().t();
    return this.b.f().G(this.columnInfo.last_nameIndex);
  }

  public String realmGet$locality() {
    this.b.e().t();
    return this.b.f().G(this.columnInfo.localityIndex);
  }

  public String realmGet$postal_code() {
    this.b.e().t();
    return this.b.f().G(this.columnInfo.postal_codeIndex);
  }

  public String realmGet$street_address() {
    this.b.e().t();
    return this.b.f().G(this.columnInfo.street_addressIndex);
  }

  /**
   * Under b.h(), the call returns without writing when b.c() is false, and otherwise writes
   * through the row's table by N(), with L for null and M for a value. Outside that branch, t()
   * runs first, then null goes to A and a value to c.
   */
  public void realmSet$company(String company) {
    if(this.b.h()) {
      if (!this.b.c()) {
        return;
      }

      Row row = this.b.f();
      if (company == null) {
        row.e().L(this.columnInfo.companyIndex, row.N(), true);
      } else {
        row.e().M(this.columnInfo.companyIndex, row.N(), company, true);
      }

    } else {
      this.b.e().t();
      if(company == null) {
        this.b.f().A(this.columnInfo.companyIndex);
      } else {
        this.b.f().c(this.columnInfo.companyIndex, company);
      }
    }
  }

  /**
   * Same two branches as realmSet$company, aimed at country_code_alpha2Index.
   */
  public void realmSet$country_code_alpha2(String country_code_alpha2) {
    if(this.b.h()) {
      if(!this.b.c()) {
        return;
      }

      Row row = this.b.f();
      if(country_code_alpha2 == null) {
        row.e().L(this.columnInfo.country_code_alpha2Index, row.N(), true);
      } else {
        row.e().M(this.columnInfo.country_code_alpha2Index, row.N(), country_code_alpha2, true);
      }

    } else {
      this.b.e().t();
      if(country_code_alpha2 == null) {
        this.b.f().A(this.columnInfo.country_code_alpha2Index);
      } else {
        this.b.f().c(this.columnInfo.country_code_alpha2Index, country_code_alpha2);
      }
    }
  }

  /**
   * Same two branches as realmSet$company, aimed at first_nameIndex.
   */
  public void realmSet$first_name(String first_name) {
    if(this.b.h()) {
      if(!this.b.c()) {
        return;
      }

      Row row = this.b.f();
      if(first_name == null) {
        row.e().L(this.columnInfo.first_nameIndex, row.N(), true);
      } else {
        row.e().M(this.columnInfo.first_nameIndex, row.N(), first_name, true);
      }

    } else {
      this.b.e().t();
      if(first_name == null) {
        this.b.f().A(this.columnInfo.first_nameIndex);
      } else {
        this.b.f().c(this.columnInfo.first_nameIndex, first_name);
      }
    }
  }

  /**
   * Same two branches as realmSet$company, aimed at last_nameIndex.
   */
  public void realmSet$last_name(String last_name) {
    if(this.b.h()) {
      if(!this.b.c()) {
        return;
      }

      Row row = this.b.f();
      if(last_name == null) {
        row.e().L(this.columnInfo.last_nameIndex, row.N(), true);
      } else {
        row.e().M(this.columnInfo.last_nameIndex, row.N(), last_name, true);
      }

    } else {
      this.b.e().t();
      if(last_name == null) {
        this.b.f().A(this.columnInfo.last_nameIndex);
      } else {
        this.b.f().c(this.columnInfo.last_nameIndex, last_name);
      }
    }
  }

  /**
   * Same two branches as realmSet$company, aimed at localityIndex.
   */
  public void realmSet$locality(String locality) {
    if(this.b.h()) {
      if(!this.b.c()) {
        return;
      }

      Row row = this.b.f();
      if(locality == null) {
        row.e().L(this.columnInfo.localityIndex, row.N(), true);
      } else {
        row.e().M(this.columnInfo.localityIndex, row.N(), locality, true);
      }

    } else {
      this.b.e().t();
      if(locality == null) {
        this.b.f().A(this.columnInfo.localityIndex);
      } else {
        this.b.f().c(this.columnInfo.localityIndex, locality);
      }
    }
  }

  /**
   * Same two branches as realmSet$company, aimed at postal_codeIndex.
   */
  public void realmSet$postal_code(String postal_code) {
    if(this.b.h()) {
      if(!this.b.c()) {
        return;
      }

      Row row = this.b.f();
      if(postal_code == null) {
        row.e().L(this.columnInfo.postal_codeIndex, row.N(), true);
      } else {
        row.e().M(this.columnInfo.postal_codeIndex, row.N(), postal_code, true);
      }

    } else {
      this.b.e().t();
      if(postal_code == null) {
        this.b.f().A(this.columnInfo.postal_codeIndex);
      } else {
        this.b.f().c(this.columnInfo.postal_codeIndex, postal_code);
      }
    }
  }

  /**
   * Same two branches as realmSet$company, aimed at street_addressIndex.
   */
  public void realmSet$street_address(String street_address) {
    if(this.b.h()) {
      if(!this.b.c()) {
        return;
      }

      Row row = this.b.f();
      if(street_address == null) {
        row.e().L(this.columnInfo.street_addressIndex, row.N(), true);
      } else {
        row.e().M(this.columnInfo.street_addressIndex, row.N(), street_address, true);
      }

    } else {
      this.b.e().t();
      if(street_address == null) {
        this.b.f().A(this.columnInfo.street_addressIndex);
      } else {
        this.b.f().c(this.columnInfo.street_addressIndex, street_address);
      }
    }
  }

  /**
   * Returns "Invalid object" when RealmObject.isValid is false. Otherwise it lists the seven
   * fields as {name:value} joined by commas inside "ShippingAddress = proxy[...]", showing null as
   * the text null, as in {company:null},{first_name:A}. A non-null field's getter runs twice, once
   * for the test and once for the append.
   */
  public String toString() {
    if(!RealmObject.isValid(this)) {
      return "Invalid object";
    } else {
      StringBuilder builder = new StringBuilder("ShippingAddress = proxy[");
      builder.append("{company:").append(this.realmGet$company() != null?this.realmGet$company():"null").append("}").append(",").append("{first_name:").append(this.realmGet$first_name() != null?this.realmGet$first_name():"null").append("}").append(",").append("{last_name:").append(this.realmGet$last_name() != null?this.realmGet$last_name():"null").append("}").append(",").append("{street_address:").append(this.realmGet$street_address() != null?this.realmGet$street_address():"null").append("}").append(",").append("{country_code_alpha2:").append(this.realmGet$country_code_alpha2() != null?this.realmGet$country_code_alpha2():"null").append("}").append(",").append("{locality:").append(this.realmGet$locality() != null?this.realmGet$locality():"null").append("}").append(",").append("{postal_code:").append(this.realmGet$postal_code() != null?this.realmGet$postal_code():"null").append("}").append("]");
      return builder.toString();
    }
  }

}
