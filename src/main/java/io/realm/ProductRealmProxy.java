/*
 * Maps the Product model onto the "Product" table, with five string columns and one float column,
 * price. Column keys are gathered once per schema into ProductColumnInfo and read by every
 * accessor. Objects become managed through copyOrUpdate and copy, which build a row with
 * OsObjectBuilder and wrap it with newProxyInstance, or through insert, which writes straight to a
 * new row and returns only its key. newProxyInstance fills the thread-local object context that
 * realm$injectObjectContext later reads, so it must be filled first. createDetachedCopy reverses
 * the direction, and equals and hashCode identify a proxy by realm path, table name and row key.
 */
package io.realm;

import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.order.Product;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Product so a managed row can be used wherever a Product is expected. Every overridden
 * accessor goes to the row through the proxy state b, not to the fields inherited from Product.
 */
public class ProductRealmProxy extends Product
    implements RealmObjectProxy, ProductRealmProxyInterface {

    // Column keys of the "Product" table
    static final class ProductColumnInfo extends io.realm.internal.ColumnInfo {
        /**
         * Despite the Index suffix, each field holds the value returned by addColumnDetails for
         * one property, and it is passed as the column argument to every row read, row write and
         * native setter in this class.
         */
        long productIndex;
        long quantityIndex;
        long nameIndex;
        long priceIndex;
        long currencyIndex;
        long descriptionIndex;

        /**
         * Looks up the object schema named "Product" and registers each column. The Java field
         * name and the stored property name are the same for all six.
         */
        ProductColumnInfo(OsSchemaInfo schemaInfo) {
            // The capacity of 6 matches the six addColumnDetails calls below.
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Product");
            this.productIndex = this.addColumnDetails("product", "product", objectSchemaInfo);
            this.quantityIndex = this.addColumnDetails("quantity", "quantity", objectSchemaInfo);
            this.nameIndex = this.addColumnDetails("name", "name", objectSchemaInfo);
            this.priceIndex = this.addColumnDetails("price", "price", objectSchemaInfo);
            this.currencyIndex = this.addColumnDetails("currency", "currency", objectSchemaInfo);
            this.descriptionIndex = this.addColumnDetails("description", "description", objectSchemaInfo);
        }

        /**
         * Copies all six keys field by field. A key field added to this class but left out here
         * keeps the destination's old value after a copy.
         */
        @Override
        protected final void copy(io.realm.internal.ColumnInfo rawSrc, io.realm.internal.ColumnInfo rawDst) {
            final ProductColumnInfo src = (ProductColumnInfo) rawSrc;
            final ProductColumnInfo dst = (ProductColumnInfo) rawDst;
            dst.productIndex = src.productIndex;
            dst.quantityIndex = src.quantityIndex;
            dst.nameIndex = src.nameIndex;
            dst.priceIndex = src.priceIndex;
            dst.currencyIndex = src.currencyIndex;
            dst.descriptionIndex = src.descriptionIndex;
        }
    }

    /**
     * Built once when the class loads. getExpectedObjectSchemaInfo() returns this same instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Assigned only in realm$injectObjectContext, from the context's column info. Every getter and
     * setter reads its keys, so none of them can run before injection.
     */
    private ProductColumnInfo columnInfo;
    /**
     * Stays null until realm$injectObjectContext runs. The null check there makes binding happen
     * only once, and realmGet$proxyState returns null before that.
     */
    private ProxyState b;

    ProductRealmProxy() {
        this.b.n();
    }

    // Creates a managed copy of an unmanaged object through the object builder
    public static Product copy(Realm realm, ProductColumnInfo columnInfo, Product newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set flags) {
        // A source object already copied in this pass returns its earlier proxy, so one object
        // never produces two rows.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if(cachedRealmObject != null) {
            return (Product) cachedRealmObject;
        }
        // Resolves the table for Product.class from the realm, so the row is created in the
        // "Product" table that columnInfo describes.
        Table table = realm.getTable(Product.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Values are added in schema order. The five strings go through h1 and price goes through
        // Z0 as a Float, matching the single FLOAT column in the expected schema.
        builder.h1(columnInfo.productIndex, newObject.realmGet$product());
        builder.h1(columnInfo.quantityIndex, newObject.realmGet$quantity());
        builder.h1(columnInfo.nameIndex, newObject.realmGet$name());
        builder.Z0(columnInfo.priceIndex, newObject.realmGet$price());
        builder.h1(columnInfo.currencyIndex, newObject.realmGet$currency());
        builder.h1(columnInfo.descriptionIndex, newObject.realmGet$description());
        // The Row returned by builder.j1() goes straight to newProxyInstance, so the returned
        // proxy is bound to the row that was just built.
        ProductRealmProxy proxy = ProductRealmProxy.newProxyInstance(realm, builder.j1());
        // Cached only after the row exists, keyed by the unmanaged source object.
        cache.put(newObject, proxy);
        return proxy;
    }

    /**
     * The update flag and import flags are only forwarded, and copy uses just the flags, for its
     * OsObjectBuilder.
     */
    public static Product copyOrUpdate(Realm realm, ProductColumnInfo columnInfo, Product object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set flags) {
        // Frozen objects skip this check and are always copied. A live proxy from another thread
        // is rejected, and one already in a Realm with this path is returned as is.
        if(object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if(proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if(otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if(otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
        // Checked before copy so that an unmanaged object reached twice in one pass, for example
        // through two references, maps to the proxy made the first time.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if(cachedRealmObject != null) {
            return (Product)cachedRealmObject;
        }
        return ProductRealmProxy.copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Builds a new ProductColumnInfo on every call, and nothing is cached here.
     */
    public static ProductColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ProductColumnInfo(schemaInfo);
    }

    // Copies a managed object into a new unmanaged Product, up to maxDepth
    public static Product createDetachedCopy(Product realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null object or a depth past maxDepth yields null. With maxDepth 0, depth 0 is copied
        // and depth 1 returns null.
        if(currentDepth <= maxDepth && realmObject != null) {
            RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
            Product unmanagedObject;
            if(cachedObject == null) {
                unmanagedObject = new Product();
                // The depth of this first visit is stored as the cache entry's minDepth, which the
                // else branch compares against later.
                cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
            }
            else {
                // An earlier visit at the same or a shallower depth already filled this copy, so
                // it is reused. A deeper earlier visit is refilled, and its recorded minDepth
                // drops to the current depth.
                if(currentDepth >= cachedObject.minDepth) {
                    return (Product)cachedObject.object;
                }
                unmanagedObject = (Product)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }

            Realm realm = (Realm)((RealmObjectProxy)realmObject).realmGet$proxyState().getRealm$realm();
            // Each value is read through a managed getter, so the copy holds what the row contains
            // now. A null price stays null, since the Float value passes through unchanged.
            unmanagedObject.realmSet$product(realmObject.realmGet$product());
            unmanagedObject.realmSet$quantity(realmObject.realmGet$quantity());
            unmanagedObject.realmSet$name(realmObject.realmGet$name());
            unmanagedObject.realmSet$price(realmObject.realmGet$price());
            unmanagedObject.realmSet$currency(realmObject.realmGet$currency());
            unmanagedObject.realmSet$description(realmObject.realmGet$description());
            return unmanagedObject;
        }
        return null;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The count 6 matches the six properties added below and super(6) in class a. Property
        // names here must match the names registered in a's constructor.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Product", false, 6, 0);
        builder.c("", "product", RealmFieldType.STRING, false, false, false);
        builder.c("", "quantity", RealmFieldType.STRING, false, false, false);
        builder.c("", "name", RealmFieldType.STRING, false, false, false);
        // price is the only non-string property, which is why copy, insert and the setters handle
        // it through separate float calls.
        builder.c("", "price", RealmFieldType.FLOAT, false, false, false);
        builder.c("", "currency", RealmFieldType.STRING, false, false, false);
        builder.c("", "description", RealmFieldType.STRING, false, false, false);
        return builder.e();
    }

    /**
     * The update argument is not read. Each of the six keys is handled the same way, in schema
     * order, and only price differs in how its value is read.
     */
    public static Product createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // Keys absent from the JSON leave the field as created. An explicit JSON null sets the
        // field to null.
        Product obj = (Product)realm.k1(Product.class, true, Collections.emptyList());
        // For example, {"name":"Tea"} sets only name, and the other five fields keep whatever
        // value they had when the object was created.
        if(json.has("product")) {
            if(json.isNull("product")) {
                obj.realmSet$product(null);
            }
            else {
                obj.realmSet$product(json.getString("product"));
            }
        }
        if(json.has("quantity")) {
            if(json.isNull("quantity")) {
                obj.realmSet$quantity(null);
            }
            else {
                obj.realmSet$quantity(json.getString("quantity"));
            }
        }
        if(json.has("name")) {
            if(json.isNull("name")) {
                obj.realmSet$name(null);
            }
            else {
                obj.realmSet$name(json.getString("name"));
            }
        }
        if(json.has("price")) {
            if(json.isNull("price")) {
                obj.realmSet$price(null);
            }
            else {
                // The price is read as a double and narrowed to float, so 0.1 is stored as 0.1f.
                // getDouble throws JSONException when the value cannot be read as a number.
                obj.realmSet$price((float)json.getDouble("price"));
            }
        }
        if(json.has("currency")) {
            if(json.isNull("currency")) {
                obj.realmSet$currency(null);
            }
            else {
                obj.realmSet$currency(json.getString("currency"));
            }
        }
        if(json.has("description")) {
            if(json.isNull("description")) {
                obj.realmSet$description(null);
            }
            else {
                obj.realmSet$description(json.getString("description"));
            }
        }

        return obj;
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return ProductRealmProxy.expectedObjectSchemaInfo;
    }

    // Writes the object straight into a new table row and returns its key
    public static long insert(Realm realm, Product realmObject, Map<RealmModel, Long> cache) {
        // Frozen objects skip this shortcut and always get a new row. An unfrozen proxy whose
        // realm has the same path gets its existing row's N() value, and nothing is written.
        if(realmObject instanceof RealmObjectProxy && !RealmObject.isFrozen(realmObject)) {
            ProxyState proxyState = ((RealmObjectProxy)realmObject).realmGet$proxyState();
            if(proxyState.e() != null && proxyState.e().getPath().equals(realm.getPath())) {
                return proxyState.f().N();
            }
        }
        Table table = realm.getTable(Product.class);
        long nativePtr = table.getNativePtr();
        // Unlike copy, insert receives no column info from the caller and fetches it from the
        // realm's schema for Product.class.
        ProductColumnInfo columnInfo = (ProductColumnInfo)realm.getSchema().getColumnInfo(Product.class);
        // A new row is created before any value is known, so the row exists even when every field
        // is null and no column is written.
        long row_index = OsObject.createRow(table);
        // The row key is cached before any column is written.
        cache.put(realmObject, row_index);
        String product = realmObject.realmGet$product();
        // Null fields are skipped, so the new row keeps whatever that column holds after creation.
        if(product != null) {
            Table.nativeSetString(nativePtr, columnInfo.productIndex, row_index, product, false);
        }
        String quantity = realmObject.realmGet$quantity();
        if(quantity != null) {
            Table.nativeSetString(nativePtr, columnInfo.quantityIndex, row_index, quantity, false);
        }
        String name = realmObject.realmGet$name();
        if(name != null) {
            Table.nativeSetString(nativePtr, columnInfo.nameIndex, row_index, name, false);
        }
        // price is kept as a Float and unboxed only after the null check, because calling
        // floatValue on a null Float would throw NullPointerException.
        Float price = realmObject.realmGet$price();
        if(price != null) {
            Table.nativeSetFloat(nativePtr, columnInfo.priceIndex, row_index, price.floatValue(), false);
        }
        String currency = realmObject.realmGet$currency();
        if(currency != null) {
            Table.nativeSetString(nativePtr, columnInfo.currencyIndex, row_index, currency, false);
        }
        String description = realmObject.realmGet$description();
        if(description != null) {
            Table.nativeSetString(nativePtr, columnInfo.descriptionIndex, row_index, description, false);
        }
        // Returns the same key that was put into the cache for this object.
        return row_index;
    }

    static ProductRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // realm$injectObjectContext() takes its column info and state from this same thread-local context, so set(...) must
        // run before realm$injectObjectContext() is called on the new proxy.
        BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
        // The column info passed here is the schema's entry for Product.class, which is what lets
        // realm$injectObjectContext cast it to ProductColumnInfo.
        objectContext.g(realm, row, realm.getSchema().getColumnInfo(Product.class), false, Collections.emptyList());
        ProductRealmProxy proxy = new ProductRealmProxy();
        objectContext.a();
        return proxy;
    }

    @Override
    public boolean equals(Object object) {
        if(this == object) {
            return true;
        }
        if(object == null || this.getClass() != object.getClass()) {
            return false;
        }
        ProductRealmProxy other = (ProductRealmProxy)object;
        BaseRealm realm = this.b.e();
        BaseRealm otherRealm = other.b.e();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Null-safe comparison, so two realms with null paths count as the same path.
        if(path == null ? otherPath != null : !path.equals(otherPath)) {
            return false;
        }
        if(realm.M0() != otherRealm.M0()) {
            return false;
        }
        // Version ids must match too, so the same row seen at two different realm versions is not
        // equal.
        if(!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }
        String tableName = this.b.f().e().s();
        String otherTableName = other.b.f().e().s();
        if(tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) {
            return false;
        }
        // Row keys are compared only after realm and table match, because a key is meaningful only
        // within one table.
        return this.b.f().N() == other.b.f().N();
    }

    @Override
    public int hashCode() {
        String path = this.b.e().getPath();
        String tableName = this.b.f().e().s();
        // The version id and M0 are left out of the hash. Since equals checks them as well, equal
        // proxies still get equal hashes.
        long v = this.b.f().N();
        // Mirrors equals on path, table name and row key; 527 is 17 * 31. With a null path, a null
        // table name and row key 5, this gives ((0 + 527) * 31 + 0) * 31 + 5 = 506452.
        return (((path == null ? 0 : path.hashCode()) + 0x20F) * 0x1F + (tableName == null ? 0 : tableName.hashCode())) * 0x1F + ((int)(v ^ v >>> 0x20));
    }

    @Override  // io.realm.internal.RealmObjectProxy
    public void realm$injectObjectContext() {
        if(this.b != null) {
            return;
        }
        BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
        // The cast succeeds only when the context holds ProductColumnInfo. A context filled for
        // another model class throws ClassCastException here.
        this.columnInfo = (ProductColumnInfo)objectContext.c();
        this.b = new ProxyState(this);
        this.b.p(objectContext.e());
        this.b.q(objectContext.f());
        this.b.m(objectContext.b());
        this.b.o(objectContext.d());
    }

    @Override  // io.realm.internal.RealmObjectProxy
    public ProxyState realmGet$proxyState() {
        return this.b;
    }

    @Override  // nl.syvemex.passenger.model.order.Product, io.realm.ProductRealmProxyInterface
    public String realmGet$currency() {
        this.b.e().t();
        return this.b.f().G(this.columnInfo.currencyIndex);
    }

    @Override  // nl.syvemex.passenger.model.order.Product, io.realm.ProductRealmProxyInterface
    public String realmGet$description() {
        this.b.e().t();
        return this.b.f().G(this.columnInfo.descriptionIndex);
    }

    @Override  // nl.syvemex.passenger.model.order.Product, io.realm.ProductRealmProxyInterface
    public String realmGet$name() {
        this.b.e().t();
        return this.b.f().G(this.columnInfo.nameIndex);
    }

    @Override  // nl.syvemex.passenger.model.order.Product, io.realm.ProductRealmProxyInterface
    public Float realmGet$price() {
        // A null price is checked first and returned as null instead of being read as a float.
        this.b.e().t();
        if(this.b.f().q(this.columnInfo.priceIndex)) {
            return null;
        }
        return this.b.f().F(this.columnInfo.priceIndex);
    }

    @Override  // nl.syvemex.passenger.model.order.Product, io.realm.ProductRealmProxyInterface
    public String realmGet$product() {
        this.b.e().t();
        return this.b.f().G(this.columnInfo.productIndex);
    }

    @Override  // nl.syvemex.passenger.model.order.Product, io.realm.ProductRealmProxyInterface
    public String realmGet$quantity() {
        this.b.e().t();
        return this.b.f().G(this.columnInfo.quantityIndex);
    }

    @Override  // nl.syvemex.passenger.model.order.Product, io.realm.ProductRealmProxyInterface
    public void realmSet$currency(String value) {
        if(this.b.h()) {
            if(this.b.c()) {
                Row row = this.b.f();
                if(value == null) {
                    row.e().L(this.columnInfo.currencyIndex, row.N(), true);
                }
                else {
                    row.e().M(this.columnInfo.currencyIndex, row.N(), value, true);
                }
            }
        }
        else {
            this.b.e().t();
            if(value == null) {
                this.b.f().A(this.columnInfo.currencyIndex);
            }
            else {
                this.b.f().c(this.columnInfo.currencyIndex, value);
            }
        }
    }

    @Override  // nl.syvemex.passenger.model.order.Product, io.realm.ProductRealmProxyInterface
    public void realmSet$description(String value) {
        if(this.b.h()) {
            if(this.b.c()) {
                Row row = this.b.f();
                if(value == null) {
                    row.e().L(this.columnInfo.descriptionIndex, row.N(), true);
                }
                else {
                    row.e().M(this.columnInfo.descriptionIndex, row.N(), value, true);
                }
            }
        }
        else {
            this.b.e().t();
            if(value == null) {
                this.b.f().A(this.columnInfo.descriptionIndex);
            }
            else {
                this.b.f().c(this.columnInfo.descriptionIndex, value);
            }
        }
    }

    @Override  // nl.syvemex.passenger.model.order.Product, io.realm.ProductRealmProxyInterface
    public void realmSet$name(String value) {
        if(this.b.h()) {
            if(this.b.c()) {
                Row row = this.b.f();
                if(value == null) {
                    row.e().L(this.columnInfo.nameIndex, row.N(), true);
                }
                else {
                    row.e().M(this.columnInfo.nameIndex, row.N(), value, true);
                }
            }
        }
        else {
            this.b.e().t();
            if(value == null) {
                this.b.f().A(this.columnInfo.nameIndex);
            }
            else {
                this.b.f().c(this.columnInfo.nameIndex, value);
            }
        }
    }

    @Override  // nl.syvemex.passenger.model.order.Product, io.realm.ProductRealmProxyInterface
    public void realmSet$price(Float value) {
        if(this.b.h()) {
            if(this.b.c()) {
                Row row = this.b.f();
                if(value == null) {
                    row.e().L(this.columnInfo.priceIndex, row.N(), true);
                }
                else {
                    row.e().I(this.columnInfo.priceIndex, row.N(), value, true);
                }
            }
        }
        else {
            this.b.e().t();
            if(value == null) {
                this.b.f().A(this.columnInfo.priceIndex);
            }
            else {
                this.b.f().d(this.columnInfo.priceIndex, value);
            }
        }
    }

    @Override  // nl.syvemex.passenger.model.order.Product, io.realm.ProductRealmProxyInterface
    public void realmSet$product(String value) {
        if(this.b.h()) {
            if(this.b.c()) {
                Row row = this.b.f();
                if(value == null) {
                    row.e().L(this.columnInfo.productIndex, row.N(), true);
                }
                else {
                    row.e().M(this.columnInfo.productIndex, row.N(), value, true);
                }
            }
        }
        else {
            this.b.e().t();
            if(value == null) {
                this.b.f().A(this.columnInfo.productIndex);
            }
            else {
                this.b.f().c(this.columnInfo.productIndex, value);
            }
        }
    }

    @Override  // nl.syvemex.passenger.model.order.Product, io.realm.ProductRealmProxyInterface
    public void realmSet$quantity(String value) {
        if(this.b.h()) {
            if(this.b.c()) {
                Row row = this.b.f();
                if(value == null) {
                    row.e().L(this.columnInfo.quantityIndex, row.N(), true);
                }
                else {
                    row.e().M(this.columnInfo.quantityIndex, row.N(), value, true);
                }
            }
        }
        else {
            this.b.e().t();
            if(value == null) {
                this.b.f().A(this.columnInfo.quantityIndex);
            }
            else {
                this.b.f().c(this.columnInfo.quantityIndex, value);
            }
        }
    }

    @Override
    public String toString() {
        // Returns the fixed text before any getter runs, so no column is read from an invalid
        // object.
        if(!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder builder = new StringBuilder("Product = proxy[");
        builder.append("{product:");
        // Each getter runs twice per field, once for the null test and once for the value, so each
        // column is read from the row twice.
        builder.append((this.realmGet$product() == null ? "null" : this.realmGet$product()));
        builder.append("}");
        builder.append(",");
        builder.append("{quantity:");
        builder.append((this.realmGet$quantity() == null ? "null" : this.realmGet$quantity()));
        builder.append("}");
        builder.append(",");
        builder.append("{name:");
        builder.append((this.realmGet$name() == null ? "null" : this.realmGet$name()));
        builder.append("}");
        builder.append(",");
        builder.append("{price:");
        // Price is appended as a Float, so 2.5f prints as "2.5".
        builder.append(this.realmGet$price() == null ? "null" : this.realmGet$price());
        builder.append("}");
        builder.append(",");
        builder.append("{currency:");
        builder.append((this.realmGet$currency() == null ? "null" : this.realmGet$currency()));
        builder.append("}");
        builder.append(",");
        builder.append("{description:");
        builder.append((this.realmGet$description() == null ? "null" : this.realmGet$description()));
        builder.append("}");
        // For example, a row whose only non-null field is name "Tea" prints as Product =
        // proxy[{product:null},{quantity:null},{name:Tea},{price:null},{currency:null},{description:null}].
        builder.append("]");
        return builder.toString();
    }
}
