/*
 * Stores an Order in one table row: each field accessor reads or writes one of twenty columns,
 * whose keys OrderColumnInfo resolves by name against the schema built in
 * createExpectedObjectSchemaInfo(). A proxy takes its ProxyState and column keys from the thread's
 * BaseRealm.objectContext, so every place here that constructs one loads that context with g()
 * first and calls a() afterwards. Plain Order objects reach storage through copyOrUpdate(), which
 * looks the id up and then passes on to update() or copy(). They can also arrive through insert(),
 * which writes native table cells and returns row keys, or through
 * createOrUpdateUsingJsonObject(), which applies only the keys a JSON object holds.
 * createDetachedCopy() goes the other way and builds plain Order objects down to a depth limit,
 * and it shares with copyOrUpdate(), copy(), update() and insert() a caller's Map, keyed by source
 * object, so an object met again through a link reuses what was made for it.
 */
package io.realm;

import io.realm.exceptions.RealmException;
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

import nl.syvemex.passenger.model.order.Customer;
import nl.syvemex.passenger.model.order.Order;
import nl.syvemex.passenger.model.order.PaymentMethod;
import nl.syvemex.passenger.model.order.Product;
import nl.syvemex.passenger.model.order.ShippingAddress;
import nl.syvemex.passenger.model.order.Total;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses Order, so copyOrUpdate(), copy(), update() and createOrUpdateUsingJsonObject() can
 * hand back either the caller's object or a proxy under one Order return type.
 */
public class OrderRealmProxy extends Order
    implements RealmObjectProxy, OrderRealmProxyInterface {

    /**
     * Column keys of the "Order" table, one per field in schema order, each named after its column
     * (idIndex for id, ..., shipping_addressIndex for shipping_address). Keys are looked up by name, so
     * renaming a column means changing its string here and in createExpectedObjectSchemaInfo().
     */
    static final class OrderColumnInfo extends ColumnInfo {
        long idIndex;
        long customerIndex;
        long productsIndex;
        long invoiceIndex;
        long statusIndex;
        long status_msgIndex;
        long braintree_transaction_idIndex;
        long order_datetimeIndex;
        long shipped_datetimeIndex;
        long received_datetimeIndex;
        long cancelled_datetimeIndex;
        long taxamo_transaction_idIndex;
        long payment_methodIndex;
        long braintree_payment_tokenIndex;
        long exception_messageIndex;
        long track_traceIndex;
        long track_trace_urlIndex;
        long totalIndex;
        long billing_addressIndex;
        long shipping_addressIndex;

        OrderColumnInfo(OsSchemaInfo schemaInfo) {
            // 20 is the column count. It must match the twenty lookups below and the 20 passed to
            // the builder in createExpectedObjectSchemaInfo().
            super(20);
            // Every lookup below reads from this one objectSchemaInfo, fetched with the table name
            // "Order"; that name must match the one given to the builder in
            // createExpectedObjectSchemaInfo().
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Order");
            this.idIndex = b("id", "id", objectSchemaInfo);
            this.customerIndex = b("customer", "customer", objectSchemaInfo);
            this.productsIndex = b("products", "products", objectSchemaInfo);
            this.invoiceIndex = b("invoice", "invoice", objectSchemaInfo);
            this.statusIndex = b("status", "status", objectSchemaInfo);
            this.status_msgIndex = b("status_msg", "status_msg", objectSchemaInfo);
            this.braintree_transaction_idIndex = b("braintree_transaction_id", "braintree_transaction_id", objectSchemaInfo);
            this.order_datetimeIndex = b("order_datetime", "order_datetime", objectSchemaInfo);
            this.shipped_datetimeIndex = b("shipped_datetime", "shipped_datetime", objectSchemaInfo);
            this.received_datetimeIndex = b("received_datetime", "received_datetime", objectSchemaInfo);
            this.cancelled_datetimeIndex = b("cancelled_datetime", "cancelled_datetime", objectSchemaInfo);
            this.taxamo_transaction_idIndex = b("taxamo_transaction_id", "taxamo_transaction_id", objectSchemaInfo);
            this.payment_methodIndex = b("payment_method", "payment_method", objectSchemaInfo);
            this.braintree_payment_tokenIndex = b("braintree_payment_token", "braintree_payment_token", objectSchemaInfo);
            this.exception_messageIndex = b("exception_message", "exception_message", objectSchemaInfo);
            this.track_traceIndex = b("track_trace", "track_trace", objectSchemaInfo);
            this.track_trace_urlIndex = b("track_trace_url", "track_trace_url", objectSchemaInfo);
            this.totalIndex = b("total", "total", objectSchemaInfo);
            this.billing_addressIndex = b("billing_address", "billing_address", objectSchemaInfo);
            this.shipping_addressIndex = b("shipping_address", "shipping_address", objectSchemaInfo);
        }

        /**
         * Copies every column key from src to dst. Both must be instances of OrderColumnInfo, or the casts
         * throw. A new column field has to be copied here too, or dst keeps its old key for that
         * field.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final OrderColumnInfo src_ = (OrderColumnInfo) src;
            final OrderColumnInfo dst_ = (OrderColumnInfo) dst;
            dst_.idIndex = src_.idIndex;
            dst_.customerIndex = src_.customerIndex;
            dst_.productsIndex = src_.productsIndex;
            dst_.invoiceIndex = src_.invoiceIndex;
            dst_.statusIndex = src_.statusIndex;
            dst_.status_msgIndex = src_.status_msgIndex;
            dst_.braintree_transaction_idIndex = src_.braintree_transaction_idIndex;
            dst_.order_datetimeIndex = src_.order_datetimeIndex;
            dst_.shipped_datetimeIndex = src_.shipped_datetimeIndex;
            dst_.received_datetimeIndex = src_.received_datetimeIndex;
            dst_.cancelled_datetimeIndex = src_.cancelled_datetimeIndex;
            dst_.taxamo_transaction_idIndex = src_.taxamo_transaction_idIndex;
            dst_.payment_methodIndex = src_.payment_methodIndex;
            dst_.braintree_payment_tokenIndex = src_.braintree_payment_tokenIndex;
            dst_.exception_messageIndex = src_.exception_messageIndex;
            dst_.track_traceIndex = src_.track_traceIndex;
            dst_.track_trace_urlIndex = src_.track_trace_urlIndex;
            dst_.totalIndex = src_.totalIndex;
            dst_.billing_addressIndex = src_.billing_addressIndex;
            dst_.shipping_addressIndex = src_.shipping_addressIndex;
        }
    }

    /**
     * Column keys that every accessor reads; assigned only in realm$injectObjectContext(), from
     * the object context rather than from the schema directly.
     */
    private OrderColumnInfo columnInfo;
    /**
     * The proxy's ProxyState, null until realm$injectObjectContext() assigns it; every column
     * accessor, hashCode() and equals() go through it.
     */
    private ProxyState b;
    /**
     * Cache for realmGet$products(), null until that getter's first call. realmSet$products()
     * writes through a fresh OsList and leaves this field as it is.
     */
    private RealmList productsRealmList;
    /**
     * Built once when the class loads. getExpectedObjectSchemaInfo() returns this same instance every time.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * b is only assigned in realm$injectObjectContext(), so realm$injectObjectContext() must have run before this body, or this call throws
     * NullPointerException.
     */
    OrderRealmProxy() {
        b.n();
    }

    /**
     * Only the first call does anything: later calls find b set and return, so columnInfo and b
     * are never replaced for the life of this proxy. columnInfo is taken before the ProxyState
     * exists, and the four values passed through p, q, m and o come from the same context.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.b != null) {
            return;
        }
        // The column info and the other state come from the shared context object. Callers such as
        // newProxyInstance(), createOrUpdateUsingJsonObject() and copyOrUpdate() fill it with g() before constructing and call a() afterwards.
        final BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        // The cast holds for every caller in this class, since each loads the context with
        // realm.J0().g(Order.class) or with an OrderColumnInfo argument.
        this.columnInfo = (OrderColumnInfo) context.c();
        this.b = new ProxyState(this);
        b.p(context.e());
        b.q(context.f());
        b.m(context.b());
        b.o(context.d());
    }

    /**
     * Like every column getter in this class, calls b.e().t() before reading the Row from b.f().
     */
    @Override
    public String realmGet$id() {
        b.e().t();
        return b.f().G(columnInfo.idIndex);
    }

    /**
     * A new id can only be given when the row is created, as createOrUpdateUsingJsonObject(), copy() and insert() do. Outside the
     * b.h() branch this setter always throws after b.e().t().
     */
    @Override
    public void realmSet$id(String value) {
        if (b.h()) {
            // default value of the primary key is always ignored.
            return;
        }
        b.e().t();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * A null link reads as null. Otherwise get builds a Customer for the row key that getLink returns.
     */
    @Override
    public nl.syvemex.passenger.model.order.Customer realmGet$customer() {
        b.e().t();
        if (b.f().w(columnInfo.customerIndex)) {
            return null;
        }
        return (nl.syvemex.passenger.model.order.Customer) b.e().A0(nl.syvemex.passenger.model.order.Customer.class, b.f().E(columnInfo.customerIndex), false, Collections.<String>emptyList());
    }

    /**
     * Sets or clears the customer link. On the b.h() path nothing is written when b.c() is false
     * or when b.d() contains "customer". An unmanaged value is first passed through realm.b1, and
     * the link is written through the table with a final true. On the other path a null value
     * clears the link with copyOrUpdate(), and any other value must already be a proxy, because its row key
     * is read through the cast.
     */
    @Override
    public void realmSet$customer(nl.syvemex.passenger.model.order.Customer value) {
        // The cast to Realm runs before either path is chosen, so this setter, like the other link
        // setters, throws ClassCastException whenever b.e() is a BaseRealm that is not a Realm,
        // even for a null value.
        Realm realm = (Realm) b.e();
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            if (b.d().contains("customer")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                // value is replaced by the object realm.b1 returns, cast back to Customer, and
                // from here on only that object's row key is linked, not anything read from the
                // caller's object.
                value = (nl.syvemex.passenger.model.order.Customer) realm.b1(value);
            }
            final Row row = b.f();
            if (value == null) {
                row.r(columnInfo.customerIndex);
            } else {
                // As in each link and list setter here, b.b() is handed the target before its row
                // key is read.
                b.b(value);
                row.getTable().setLink(columnInfo.customerIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        b.e().t();
        if (value == null) {
            // A null value goes to r() on both paths, so clearing the link needs no Customer and
            // no call into realm.
            b.f().r(columnInfo.customerIndex);
            return;
        }
        b.b(value);
        b.getRow$realm().setLink(columnInfo.customerIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * The first call wraps the OsList in a RealmList and keeps it in productsRealmList. Every later call returns
     * that same instance, which createOrUpdateUsingJsonObject() relies on when it adds items one by one.
     */
    @Override
    public RealmList<nl.syvemex.passenger.model.order.Product> realmGet$products() {
        b.e().t();
        // use the cached value if available
        if (productsRealmList != null) {
            return productsRealmList;
        } else {
            OsList osList = b.f().n(columnInfo.productsIndex);
            productsRealmList = new RealmList<nl.syvemex.passenger.model.order.Product>(nl.syvemex.passenger.model.order.Product.class, osList, b.e());
            return productsRealmList;
        }
    }

    @Override
    public void realmSet$products(RealmList<nl.syvemex.passenger.model.order.Product> value) {
        // Unlike the other setters, the b.h() path does not return after its checks; once value is
        // prepared it falls through to the same list write that the other path uses.
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            if (b.d().contains("products")) {
                return;
            }
            // Only an unmanaged list is rebuilt; a managed list passes on unchanged. In the
            // rebuilt list, null and managed items are kept as they are and every other item is
            // replaced by what realm.Z0 returns, cast to Product.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) b.e();
                // original keeps the caller's list while value points at a new RealmList, so the
                // loop only reads the caller's list and never adds to it.
                final RealmList<nl.syvemex.passenger.model.order.Product> original = value;
                value = new RealmList<nl.syvemex.passenger.model.order.Product>();
                for (nl.syvemex.passenger.model.order.Product item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        // realm.Z0's result takes the item's place in the new list; the caller's
                        // item stays where it was in the caller's list.
                        value.add((nl.syvemex.passenger.model.order.Product) realm.Z0(item));
                    }
                }
            }
        }

        // From here the write is shared by both paths. osList is fetched anew through b.f().n() on
        // every call, not taken from productsRealmList.
        b.e().t();
        OsList osList = b.f().n(columnInfo.productsIndex);
        // Lists of equal length are overwritten in place
        if (value != null && value.size() == osList.g0()) {
            // Example: with three stored keys and a new list of three, setRow writes positions 0,
            // 1 and 2, and no entry is added or dropped.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                nl.syvemex.passenger.model.order.Product linkedObject = value.get(i);
                // Items reach this loop unconverted when value was managed or b.h() was false, so
                // each must already be a RealmObjectProxy, or the cast on the next line throws
                // ClassCastException.
                b.b(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // A size mismatch or a null value lands here. P() runs first, and for a null value
            // nothing else follows. Example: a new list of two against three stored keys calls P()
            // and then addRow twice, in list order.
            osList.P();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                nl.syvemex.passenger.model.order.Product linkedObject = value.get(i);
                b.b(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public String realmGet$invoice() {
        b.e().t();
        return b.f().G(columnInfo.invoiceIndex);
    }

    /**
     * A null value clears the column, with ProxyState() on the b.h() path and A() otherwise. A non-null
     * value goes through M() or c() respectively. On the b.h() path nothing is written while b.c()
     * is false. Every String setter below follows this pattern with its own column key.
     */
    @Override
    public void realmSet$invoice(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            // This path writes through row.e(), passing the column key, row.N() and a final true,
            // and never calls b.e().t(); the other path calls b.e().t() and then writes through
            // the Row itself.
            final Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.invoiceIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.invoiceIndex, row.N(), value, true);
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.invoiceIndex);
            return;
        }
        b.f().c(columnInfo.invoiceIndex, value);
    }

    @Override
    public String realmGet$status() {
        b.e().t();
        return b.f().G(columnInfo.statusIndex);
    }

    @Override
    public void realmSet$status(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.statusIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.statusIndex, row.N(), value, true);
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.statusIndex);
            return;
        }
        b.f().c(columnInfo.statusIndex, value);
    }

    @Override
    public String realmGet$status_msg() {
        b.e().t();
        return b.f().G(columnInfo.status_msgIndex);
    }

    @Override
    public void realmSet$status_msg(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.status_msgIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.status_msgIndex, row.N(), value, true);
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.status_msgIndex);
            return;
        }
        b.f().c(columnInfo.status_msgIndex, value);
    }

    @Override
    public String realmGet$braintree_transaction_id() {
        b.e().t();
        return b.f().G(columnInfo.braintree_transaction_idIndex);
    }

    @Override
    public void realmSet$braintree_transaction_id(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.braintree_transaction_idIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.braintree_transaction_idIndex, row.N(), value, true);
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.braintree_transaction_idIndex);
            return;
        }
        b.f().c(columnInfo.braintree_transaction_idIndex, value);
    }

    @Override
    public String realmGet$order_datetime() {
        b.e().t();
        return b.f().G(columnInfo.order_datetimeIndex);
    }

    @Override
    public void realmSet$order_datetime(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.order_datetimeIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.order_datetimeIndex, row.N(), value, true);
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.order_datetimeIndex);
            return;
        }
        b.f().c(columnInfo.order_datetimeIndex, value);
    }

    @Override
    public String realmGet$shipped_datetime() {
        b.e().t();
        return b.f().G(columnInfo.shipped_datetimeIndex);
    }

    @Override
    public void realmSet$shipped_datetime(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.shipped_datetimeIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.shipped_datetimeIndex, row.N(), value, true);
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.shipped_datetimeIndex);
            return;
        }
        b.f().c(columnInfo.shipped_datetimeIndex, value);
    }

    @Override
    public String realmGet$received_datetime() {
        b.e().t();
        return b.f().G(columnInfo.received_datetimeIndex);
    }

    @Override
    public void realmSet$received_datetime(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.received_datetimeIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.received_datetimeIndex, row.N(), value, true);
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.received_datetimeIndex);
            return;
        }
        b.f().c(columnInfo.received_datetimeIndex, value);
    }

    @Override
    public String realmGet$cancelled_datetime() {
        b.e().t();
        return b.f().G(columnInfo.cancelled_datetimeIndex);
    }

    @Override
    public void realmSet$cancelled_datetime(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.cancelled_datetimeIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.cancelled_datetimeIndex, row.N(), value, true);
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.cancelled_datetimeIndex);
            return;
        }
        b.f().c(columnInfo.cancelled_datetimeIndex, value);
    }

    @Override
    public String realmGet$taxamo_transaction_id() {
        b.e().t();
        return b.f().G(columnInfo.taxamo_transaction_idIndex);
    }

    @Override
    public void realmSet$taxamo_transaction_id(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.taxamo_transaction_idIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.taxamo_transaction_idIndex, row.N(), value, true);
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.taxamo_transaction_idIndex);
            return;
        }
        b.f().c(columnInfo.taxamo_transaction_idIndex, value);
    }

    /**
     * Reads the payment_method link the same way realmGet$customer reads customer, returning a
     * PaymentMethod.
     */
    @Override
    public nl.syvemex.passenger.model.order.PaymentMethod realmGet$payment_method() {
        b.e().t();
        if (b.f().w(columnInfo.payment_methodIndex)) {
            return null;
        }
        return (nl.syvemex.passenger.model.order.PaymentMethod) b.e().A0(nl.syvemex.passenger.model.order.PaymentMethod.class, b.f().E(columnInfo.payment_methodIndex), false, Collections.<String>emptyList());
    }

    /**
     * Follows realmSet$customer for the payment_method column: the b.h() path skips the write when
     * b.c() is false or b.d() contains "payment_method", and an unmanaged value goes through
     * realm.b1 first.
     */
    @Override
    public void realmSet$payment_method(nl.syvemex.passenger.model.order.PaymentMethod value) {
        Realm realm = (Realm) b.e();
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            if (b.d().contains("payment_method")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = (nl.syvemex.passenger.model.order.PaymentMethod) realm.b1(value);
            }
            final Row row = b.f();
            if (value == null) {
                row.r(columnInfo.payment_methodIndex);
            } else {
                b.b(value);
                row.getTable().setLink(columnInfo.payment_methodIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().r(columnInfo.payment_methodIndex);
            return;
        }
        b.b(value);
        b.getRow$realm().setLink(columnInfo.payment_methodIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    @Override
    public String realmGet$braintree_payment_token() {
        b.e().t();
        return b.f().G(columnInfo.braintree_payment_tokenIndex);
    }

    @Override
    public void realmSet$braintree_payment_token(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.braintree_payment_tokenIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.braintree_payment_tokenIndex, row.N(), value, true);
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.braintree_payment_tokenIndex);
            return;
        }
        b.f().c(columnInfo.braintree_payment_tokenIndex, value);
    }

    @Override
    public String realmGet$exception_message() {
        b.e().t();
        return b.f().G(columnInfo.exception_messageIndex);
    }

    @Override
    public void realmSet$exception_message(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.exception_messageIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.exception_messageIndex, row.N(), value, true);
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.exception_messageIndex);
            return;
        }
        b.f().c(columnInfo.exception_messageIndex, value);
    }

    @Override
    public String realmGet$track_trace() {
        b.e().t();
        return b.f().G(columnInfo.track_traceIndex);
    }

    @Override
    public void realmSet$track_trace(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.track_traceIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.track_traceIndex, row.N(), value, true);
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.track_traceIndex);
            return;
        }
        b.f().c(columnInfo.track_traceIndex, value);
    }

    @Override
    public String realmGet$track_trace_url() {
        b.e().t();
        return b.f().G(columnInfo.track_trace_urlIndex);
    }

    @Override
    public void realmSet$track_trace_url(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.track_trace_urlIndex, row.N(), true);
                return;
            }
            row.e().M(columnInfo.track_trace_urlIndex, row.N(), value, true);
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.track_trace_urlIndex);
            return;
        }
        b.f().c(columnInfo.track_trace_urlIndex, value);
    }

    /**
     * Reads the total link as realmGet$customer reads customer, returning a Total.
     */
    @Override
    public nl.syvemex.passenger.model.order.Total realmGet$total() {
        b.e().t();
        if (b.f().w(columnInfo.totalIndex)) {
            return null;
        }
        return (nl.syvemex.passenger.model.order.Total) b.e().A0(nl.syvemex.passenger.model.order.Total.class, b.f().E(columnInfo.totalIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same steps as realmSet$customer for the total column and the "total" name in b.d(), except
     * that an unmanaged value goes through realm.Z0.
     */
    @Override
    public void realmSet$total(nl.syvemex.passenger.model.order.Total value) {
        Realm realm = (Realm) b.e();
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            if (b.d().contains("total")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = (nl.syvemex.passenger.model.order.Total) realm.Z0(value);
            }
            final Row row = b.f();
            if (value == null) {
                row.r(columnInfo.totalIndex);
            } else {
                b.b(value);
                row.getTable().setLink(columnInfo.totalIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().r(columnInfo.totalIndex);
            return;
        }
        b.b(value);
        b.getRow$realm().setLink(columnInfo.totalIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * billing_address holds a ShippingAddress, the same class as shipping_address; the two getters
     * differ only in the column key they read.
     */
    @Override
    public nl.syvemex.passenger.model.order.ShippingAddress realmGet$billing_address() {
        b.e().t();
        if (b.f().w(columnInfo.billing_addressIndex)) {
            return null;
        }
        return (nl.syvemex.passenger.model.order.ShippingAddress) b.e().A0(nl.syvemex.passenger.model.order.ShippingAddress.class, b.f().E(columnInfo.billing_addressIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same steps as realmSet$customer for billing_address, checking "billing_address" in b.d() and
     * passing an unmanaged value to realm.Z0.
     */
    @Override
    public void realmSet$billing_address(nl.syvemex.passenger.model.order.ShippingAddress value) {
        Realm realm = (Realm) b.e();
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            if (b.d().contains("billing_address")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = (nl.syvemex.passenger.model.order.ShippingAddress) realm.Z0(value);
            }
            final Row row = b.f();
            if (value == null) {
                row.r(columnInfo.billing_addressIndex);
            } else {
                b.b(value);
                row.getTable().setLink(columnInfo.billing_addressIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().r(columnInfo.billing_addressIndex);
            return;
        }
        b.b(value);
        b.getRow$realm().setLink(columnInfo.billing_addressIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Reads shipping_address like realmGet$customer, with its own column key.
     */
    @Override
    public nl.syvemex.passenger.model.order.ShippingAddress realmGet$shipping_address() {
        b.e().t();
        if (b.f().w(columnInfo.shipping_addressIndex)) {
            return null;
        }
        return (nl.syvemex.passenger.model.order.ShippingAddress) b.e().A0(nl.syvemex.passenger.model.order.ShippingAddress.class, b.f().E(columnInfo.shipping_addressIndex), false, Collections.<String>emptyList());
    }

    /**
     * Mirrors realmSet$billing_address with the shipping_address column key and the
     * "shipping_address" name.
     */
    @Override
    public void realmSet$shipping_address(nl.syvemex.passenger.model.order.ShippingAddress value) {
        Realm realm = (Realm) b.e();
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            if (b.d().contains("shipping_address")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = (nl.syvemex.passenger.model.order.ShippingAddress) realm.Z0(value);
            }
            final Row row = b.f();
            if (value == null) {
                row.r(columnInfo.shipping_addressIndex);
            } else {
                b.b(value);
                row.getTable().setLink(columnInfo.shipping_addressIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().r(columnInfo.shipping_addressIndex);
            return;
        }
        b.b(value);
        b.getRow$realm().setLink(columnInfo.shipping_addressIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Returns b itself, so the result is null for a proxy whose realm$injectObjectContext() has
     * not yet run; copyOrUpdate(), insert() and createDetachedCopy() read other proxies' state
     * through this.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return this.b;
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Declares the Order table with twenty columns in the same order as the fields of
     * OrderColumnInfo: fourteen String columns through builder.c and six link columns through
     * builder.b, five OBJECT and one LIST, each naming its target class. The result of builder.e()
     * is what the static field keeps.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Order", false, 20, 0);
        // id is the only column given true as its fourth argument; every other String column
        // passes false, false, false.
        builder.c("", "id", RealmFieldType.STRING, true, false, false);
        // Link columns name their target by class name; billing_address and shipping_address both
        // name "ShippingAddress", and products is the only LIST column.
        builder.b("", "customer", RealmFieldType.OBJECT, "Customer");
        builder.b("", "products", RealmFieldType.LIST, "Product");
        builder.c("", "invoice", RealmFieldType.STRING, false, false, false);
        builder.c("", "status", RealmFieldType.STRING, false, false, false);
        builder.c("", "status_msg", RealmFieldType.STRING, false, false, false);
        builder.c("", "braintree_transaction_id", RealmFieldType.STRING, false, false, false);
        builder.c("", "order_datetime", RealmFieldType.STRING, false, false, false);
        builder.c("", "shipped_datetime", RealmFieldType.STRING, false, false, false);
        builder.c("", "received_datetime", RealmFieldType.STRING, false, false, false);
        builder.c("", "cancelled_datetime", RealmFieldType.STRING, false, false, false);
        builder.c("", "taxamo_transaction_id", RealmFieldType.STRING, false, false, false);
        builder.b("", "payment_method", RealmFieldType.OBJECT, "PaymentMethod");
        builder.c("", "braintree_payment_token", RealmFieldType.STRING, false, false, false);
        builder.c("", "exception_message", RealmFieldType.STRING, false, false, false);
        builder.c("", "track_trace", RealmFieldType.STRING, false, false, false);
        builder.c("", "track_trace_url", RealmFieldType.STRING, false, false, false);
        builder.b("", "total", RealmFieldType.OBJECT, "Total");
        builder.b("", "billing_address", RealmFieldType.OBJECT, "ShippingAddress");
        builder.b("", "shipping_address", RealmFieldType.OBJECT, "ShippingAddress");
        return builder.e();
    }

    /**
     * Returns a new OrderColumnInfo on each call, resolving all twenty keys against the given
     * schema; nothing is cached here.
     */
    public static OrderColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new OrderColumnInfo(schemaInfo);
    }

    /**
     * Builds or updates an Order from a JSON object. An absent key leaves the stored value as it
     * is, and a key present with JSON null sets the field to null. Nested objects are built by
     * their own createOrUpdateUsingJsonObject() with the same update flag.
     */
    public static Order createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // The capacity of six matches the six link and list fields that may be added below:
        // customer, products, payment_method, total, billing_address and shipping_address.
        final List<String> excludeFields = new ArrayList<String>(6);
        OrderRealmProxy obj = null;
        // With update false no lookup is made, so a new row is always requested from realm.j1,
        // even when a row with the same id exists.
        if (update) {
            Table table = realm.y1(Order.class);
            long pkColumnKey = ((OrderColumnInfo) realm.J0().g(Order.class)).idIndex;
            long objKey;
            // JSONObject.isNull is also true when "id" is absent, so with update set a JSON object
            // without "id" takes the same table.g lookup as an explicit null id.
            if (json.isNull("id")) {
                objKey = table.g(pkColumnKey);
            } else {
                objKey = table.h(pkColumnKey, json.getString("id"));
            }
            // A found row is wrapped in a proxy here; no row is created for it and excludeFields
            // stays empty.
            if (objKey != -1L) {
                final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
                try {
                    // The context is filled with the found row before new OrderRealmProxy(). a() runs in
                    // finally, so it is called even if g() or the construction throws; copyOrUpdate() does
                    // the same.
                    objectContext.g(realm, table.v(objKey), realm.J0().g(Order.class), false, Collections.<String>emptyList());
                    obj = new OrderRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        // obj is still null when update is false or the lookup returned -1; only then are link
        // names collected and the id key required.
        if (obj == null) {
            // Link fields present in the JSON are filled in below, not by the new row's defaults
            if (json.has("customer")) {
                excludeFields.add("customer");
            }
            if (json.has("products")) {
                excludeFields.add("products");
            }
            if (json.has("payment_method")) {
                excludeFields.add("payment_method");
            }
            if (json.has("total")) {
                excludeFields.add("total");
            }
            if (json.has("billing_address")) {
                excludeFields.add("billing_address");
            }
            if (json.has("shipping_address")) {
                excludeFields.add("shipping_address");
            }
            // This check follows the lookup, so with update set, a JSON object without "id" that
            // matched an existing row never reaches it and no exception is thrown.
            if (!json.has("id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
            // A JSON null id passes null to realm.j1 as the new row's id; otherwise the getString
            // value is used, along with true and excludeFields.
            if (json.isNull("id")) {
                obj = (OrderRealmProxy) realm.j1(Order.class, null, true, excludeFields);
            } else {
                obj = (OrderRealmProxy) realm.j1(Order.class, json.getString("id"), true, excludeFields);
            }
        }
        // Every write below goes through this proxy's own setters, so each obeys that setter's
        // b.h() checks and null handling, whether obj was found or created.
        if (json.has("customer")) {
            if (json.isNull("customer")) {
                obj.realmSet$customer(null);
            } else {
                obj.realmSet$customer(CustomerRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("customer"), update));
            }
        }
        // A JSON null products calls realmSet$products(null), while an array is applied item by
        // item through the cached list below.
        if (json.has("products")) {
            if (json.isNull("products")) {
                obj.realmSet$products(null);
            } else {
                // clear() comes first, so the stored list ends with one entry per array element,
                // in array order, and an empty array leaves it empty. Example: a stored list of
                // two Products and an array of one object give a one-item list.
                obj.realmGet$products().clear();
                JSONArray array = json.getJSONArray("products");
                for (int i = 0; i < array.length(); i++) {
                    Product item = ProductRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$products().add(item);
                }
            }
        }
        if (json.has("invoice")) {
            if (json.isNull("invoice")) {
                obj.realmSet$invoice(null);
            } else {
                obj.realmSet$invoice(json.getString("invoice"));
            }
        }
        if (json.has("status")) {
            if (json.isNull("status")) {
                obj.realmSet$status(null);
            } else {
                obj.realmSet$status(json.getString("status"));
            }
        }
        if (json.has("status_msg")) {
            if (json.isNull("status_msg")) {
                obj.realmSet$status_msg(null);
            } else {
                obj.realmSet$status_msg(json.getString("status_msg"));
            }
        }
        if (json.has("braintree_transaction_id")) {
            if (json.isNull("braintree_transaction_id")) {
                obj.realmSet$braintree_transaction_id(null);
            } else {
                obj.realmSet$braintree_transaction_id(json.getString("braintree_transaction_id"));
            }
        }
        if (json.has("order_datetime")) {
            if (json.isNull("order_datetime")) {
                obj.realmSet$order_datetime(null);
            } else {
                obj.realmSet$order_datetime(json.getString("order_datetime"));
            }
        }
        if (json.has("shipped_datetime")) {
            if (json.isNull("shipped_datetime")) {
                obj.realmSet$shipped_datetime(null);
            } else {
                obj.realmSet$shipped_datetime(json.getString("shipped_datetime"));
            }
        }
        if (json.has("received_datetime")) {
            if (json.isNull("received_datetime")) {
                obj.realmSet$received_datetime(null);
            } else {
                obj.realmSet$received_datetime(json.getString("received_datetime"));
            }
        }
        if (json.has("cancelled_datetime")) {
            if (json.isNull("cancelled_datetime")) {
                obj.realmSet$cancelled_datetime(null);
            } else {
                obj.realmSet$cancelled_datetime(json.getString("cancelled_datetime"));
            }
        }
        if (json.has("taxamo_transaction_id")) {
            if (json.isNull("taxamo_transaction_id")) {
                obj.realmSet$taxamo_transaction_id(null);
            } else {
                obj.realmSet$taxamo_transaction_id(json.getString("taxamo_transaction_id"));
            }
        }
        if (json.has("payment_method")) {
            if (json.isNull("payment_method")) {
                obj.realmSet$payment_method(null);
            } else {
                obj.realmSet$payment_method(PaymentMethodRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("payment_method"), update));
            }
        }
        if (json.has("braintree_payment_token")) {
            if (json.isNull("braintree_payment_token")) {
                obj.realmSet$braintree_payment_token(null);
            } else {
                obj.realmSet$braintree_payment_token(json.getString("braintree_payment_token"));
            }
        }
        if (json.has("exception_message")) {
            if (json.isNull("exception_message")) {
                obj.realmSet$exception_message(null);
            } else {
                obj.realmSet$exception_message(json.getString("exception_message"));
            }
        }
        if (json.has("track_trace")) {
            if (json.isNull("track_trace")) {
                obj.realmSet$track_trace(null);
            } else {
                obj.realmSet$track_trace(json.getString("track_trace"));
            }
        }
        if (json.has("track_trace_url")) {
            if (json.isNull("track_trace_url")) {
                obj.realmSet$track_trace_url(null);
            } else {
                obj.realmSet$track_trace_url(json.getString("track_trace_url"));
            }
        }
        if (json.has("total")) {
            if (json.isNull("total")) {
                obj.realmSet$total(null);
            } else {
                obj.realmSet$total(TotalRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("total"), update));
            }
        }
        if (json.has("billing_address")) {
            if (json.isNull("billing_address")) {
                obj.realmSet$billing_address(null);
            } else {
                obj.realmSet$billing_address(ShippingAddressRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("billing_address"), update));
            }
        }
        if (json.has("shipping_address")) {
            if (json.isNull("shipping_address")) {
                obj.realmSet$shipping_address(null);
            } else {
                obj.realmSet$shipping_address(ShippingAddressRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("shipping_address"), update));
            }
        }
        // The proxy is returned as the Order, found or newly created, after every present key has
        // been applied.
        return obj;
    }

    /**
     * Wraps an existing row in a new proxy. The context is filled with realm, the row and Order's
     * column info before construction, because realm$injectObjectContext() reads them from there.
     */
    static OrderRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        objectContext.g(realm, row, realm.J0().g(Order.class), false, Collections.<String>emptyList());
        OrderRealmProxy obj = new OrderRealmProxy();
        objectContext.a();
        return obj;
    }

    /**
     * Returns object unchanged when it is a non-frozen proxy of a realm at this path, and throws
     * when such a proxy belongs to another thread. Otherwise a cached entry is returned if there
     * is one; failing that, and only with update set, the id is looked up, a hit leading to
     * update() on the found row and a miss to copy(). Example: update true with id "A" already
     * stored gives update(); update false always gives copy(), with no lookup.
     */
    public static Order copyOrUpdate(Realm realm, OrderColumnInfo columnInfo, Order object, boolean update, Map cache, Set flags) {
        // A frozen proxy, or a proxy whose getRealm$realm() is null, skips both checks and goes on
        // like a plain object.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // The thread check comes before the path check, so a proxy from another thread
                // throws even when its path matches.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same thread and same path: object already belongs to a realm at this path, so it
                // is returned without touching the cache.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        // The cache is keyed by the caller's object; a hit returns the cached entry cast to Order,
        // with no lookup and no write.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (Order) cachedRealmObject;
        }

        OrderRealmProxy realmObject = null;
        // canUpdate starts as update and is cleared on a miss; after the lookup only the final if
        // reads it, to choose update() over copy().
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.y1(Order.class);
            long pkColumnKey = columnInfo.idIndex;
            String primaryKeyValue = object.realmGet$id();
            long objKey;
            // A null id is matched with table.g and any other with table.h, both on the id column
            // key passed in through columnInfo.
            if (primaryKeyValue == null) {
                objKey = table.g(pkColumnKey);
            } else {
                objKey = table.h(pkColumnKey, primaryKeyValue);
            }
            // -1 means no row has this id. The object is then inserted through copy() with the
            // caller's update flag.
            if (objKey == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The context is loaded with the found row and the columnInfo passed in, not
                    // one fetched from the schema, before the proxy is built.
                    objectContext.g(realm, table.v(objKey), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new OrderRealmProxy();
                    // The found row goes into the cache before update() follows the links, so a link
                    // back to object resolves to this row rather than to a second copy.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        if (canUpdate) {
            // update() takes newObject's values for the found row and returns realmObject, so the
            // caller gets the existing proxy rather than object.
            return update(realm, columnInfo, realmObject, object, cache, flags);
        }
        // copy() looks in the cache again, but on this path nothing was added since the miss
        // above, so it goes on to create a row.
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a row for newObject and returns its proxy. id and the other String fields go to the
     * builder up front; the links and the products list are set on the new proxy afterwards, each
     * taken from the cache or passed to its class's copyOrUpdate().
     */
    public static Order copy(Realm realm, OrderColumnInfo columnInfo, Order newObject, boolean update, Map cache, Set flags) {
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Order) cachedRealmObject;
        }

        Table table = realm.y1(Order.class);
        // flags is passed to the builder unchanged; apart from handing it on to the link copies,
        // this method reads nothing from it.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The builder receives the id and all thirteen other String columns before the row exists;
        // no link or list column is given to it.
        builder.h1(columnInfo.idIndex, newObject.realmGet$id());
        builder.h1(columnInfo.invoiceIndex, newObject.realmGet$invoice());
        builder.h1(columnInfo.statusIndex, newObject.realmGet$status());
        builder.h1(columnInfo.status_msgIndex, newObject.realmGet$status_msg());
        builder.h1(columnInfo.braintree_transaction_idIndex, newObject.realmGet$braintree_transaction_id());
        builder.h1(columnInfo.order_datetimeIndex, newObject.realmGet$order_datetime());
        builder.h1(columnInfo.shipped_datetimeIndex, newObject.realmGet$shipped_datetime());
        builder.h1(columnInfo.received_datetimeIndex, newObject.realmGet$received_datetime());
        builder.h1(columnInfo.cancelled_datetimeIndex, newObject.realmGet$cancelled_datetime());
        builder.h1(columnInfo.taxamo_transaction_idIndex, newObject.realmGet$taxamo_transaction_id());
        builder.h1(columnInfo.braintree_payment_tokenIndex, newObject.realmGet$braintree_payment_token());
        builder.h1(columnInfo.exception_messageIndex, newObject.realmGet$exception_message());
        builder.h1(columnInfo.track_traceIndex, newObject.realmGet$track_trace());
        builder.h1(columnInfo.track_trace_urlIndex, newObject.realmGet$track_trace_url());

        // The proxy is cached under newObject right after the row is made, so any later
        // cache.get(newObject) in this run, from a link copy or a repeated call, returns
        // managedCopy.
        OrderRealmProxy managedCopy = newProxyInstance(realm, builder.j1());
        cache.put(newObject, managedCopy);

        // Links are set after the row exists so that cycles resolve through the cache
        Customer customerObj = newObject.realmGet$customer();
        // A null customer still goes through the setter, so the link is set to null explicitly
        // instead of being left as the new row holds it.
        if (customerObj == null) {
            managedCopy.realmSet$customer(null);
        } else {
            // A Customer already in the cache from this run is linked as is, with no further copy.
            Customer cachecustomer = (Customer) cache.get(customerObj);
            if (cachecustomer != null) {
                managedCopy.realmSet$customer(cachecustomer);
            } else {
                // A link target not yet copied in this run is copied through its own copyOrUpdate(), with the
                // same update flag, cache and flags.
                managedCopy.realmSet$customer(CustomerRealmProxy.copyOrUpdate(realm, (CustomerRealmProxy.CustomerColumnInfo) realm.J0().g(Customer.class), customerObj, update, cache, flags));
            }
        }

        RealmList<Product> productsList = newObject.realmGet$products();
        // A null products list leaves the new row's list untouched. Otherwise the managed list is
        // cleared and refilled, so it ends with one entry per source item, in the source order.
        if (productsList != null) {
            // The managed list is fetched through realmGet$products(), so this also creates
            // managedCopy's cached list.
            RealmList<Product> productsManagedList = managedCopy.realmGet$products();
            productsManagedList.clear();
            for (int i = 0; i < productsList.size(); i++) {
                Product productsItem = productsList.get(i);
                Product cacheproducts = (Product) cache.get(productsItem);
                if (cacheproducts != null) {
                    productsManagedList.add(cacheproducts);
                } else {
                    productsManagedList.add(ProductRealmProxy.copyOrUpdate(realm, (ProductRealmProxy.ProductColumnInfo) realm.J0().g(Product.class), productsItem, update, cache, flags));
                }
            }
        }

        // payment_method, total and both addresses repeat the customer steps: a null target is set
        // to null through the setter, a cached one is reused, and any other goes through its own
        // class's copyOrUpdate().
        PaymentMethod payment_methodObj = newObject.realmGet$payment_method();
        if (payment_methodObj == null) {
            managedCopy.realmSet$payment_method(null);
        } else {
            PaymentMethod cachepayment_method = (PaymentMethod) cache.get(payment_methodObj);
            if (cachepayment_method != null) {
                managedCopy.realmSet$payment_method(cachepayment_method);
            } else {
                managedCopy.realmSet$payment_method(PaymentMethodRealmProxy.copyOrUpdate(realm, (PaymentMethodRealmProxy.PaymentMethodColumnInfo) realm.getSchema().getColumnInfo(PaymentMethod.class), payment_methodObj, update, cache, flags));
            }
        }

        Total totalObj = newObject.realmGet$total();
        if (totalObj == null) {
            managedCopy.realmSet$total(null);
        } else {
            Total cachetotal = (Total) cache.get(totalObj);
            if (cachetotal != null) {
                managedCopy.realmSet$total(cachetotal);
            } else {
                managedCopy.realmSet$total(TotalRealmProxy.copyOrUpdate(realm, (TotalRealmProxy.TotalColumnInfo) realm.getSchema().getColumnInfo(Total.class), totalObj, update, cache, flags));
            }
        }

        ShippingAddress billing_addressObj = newObject.realmGet$billing_address();
        if (billing_addressObj == null) {
            managedCopy.realmSet$billing_address(null);
        } else {
            ShippingAddress cachebilling_address = (ShippingAddress) cache.get(billing_addressObj);
            if (cachebilling_address != null) {
                managedCopy.realmSet$billing_address(cachebilling_address);
            } else {
                managedCopy.realmSet$billing_address(ShippingAddressRealmProxy.copyOrUpdate(realm, (ShippingAddressRealmProxy.ShippingAddressColumnInfo) realm.J0().g(ShippingAddress.class), billing_addressObj, update, cache, flags));
            }
        }

        ShippingAddress shipping_addressObj = newObject.realmGet$shipping_address();
        if (shipping_addressObj == null) {
            managedCopy.realmSet$shipping_address(null);
        } else {
            ShippingAddress cacheshipping_address = (ShippingAddress) cache.get(shipping_addressObj);
            if (cacheshipping_address != null) {
                managedCopy.realmSet$shipping_address(cacheshipping_address);
            } else {
                managedCopy.realmSet$shipping_address(ShippingAddressRealmProxy.copyOrUpdate(realm, (ShippingAddressRealmProxy.ShippingAddressColumnInfo) realm.J0().g(ShippingAddress.class), shipping_addressObj, update, cache, flags));
            }
        }
        // Returns the new proxy, which is also the value cached for newObject.
        return managedCopy;
    }

    // Writes the object straight into the table and returns its row key
    public static long insert(Realm realm, Order object, Map cache) {
        // A non-frozen proxy of a realm at this path is not written again; its current row key is
        // returned. Any other object, frozen proxies included, goes through the id lookup below.
        if ((object instanceof RealmObjectProxy) && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.y1(Order.class);
        // The native pointer and column info are fetched once and reused by every native write
        // below.
        long tableNativePtr = table.getNativePtr();
        OrderColumnInfo columnInfo = (OrderColumnInfo) realm.J0().g(Order.class);
        long pkColumnKey = columnInfo.idIndex;
        String primaryKeyValue = object.realmGet$id();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // On -1 a new row is created with the id through OsObject.createRowWithPrimaryKey; for any
        // other key Table.O is called with the id, and rowIndex keeps the found key.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            Table.O(primaryKeyValue);
        }
        // In this method the cache maps objects to Long row keys, while copyOrUpdate() and copy() map them to
        // proxies. The casts on each side throw ClassCastException if one map is shared between
        // the two kinds of call.
        cache.put(object, rowIndex);
        // Because rowIndex was cached just above, before any link is followed, a cache.get(object)
        // made while inserting a link target finds this row.
        Customer customerObj = object.realmGet$customer();
        // A null customer writes nothing, so on a found row the stored link stays; a non-null
        // target is looked up as a Long key in the cache and inserted first on a miss.
        if (customerObj != null) {
            Long cachecustomer = (Long) cache.get(customerObj);
            if (cachecustomer == null) {
                cachecustomer = CustomerRealmProxy.insert(realm, customerObj, cache);
            }
            // The link value is the target's row key, taken from the cache or from CustomerRealmProxy.insert, which
            // writes the target row first.
            Table.nativeSetLink(tableNativePtr, columnInfo.customerIndex, rowIndex, cachecustomer, false);
        }
        RealmList<Product> productsList = object.realmGet$products();
        // A null products list writes nothing. Otherwise every item's key, from the cache or from
        // ProductRealmProxy.insert, is passed to osList.m in the list's order.
        if (productsList != null) {
            OsList osList = new OsList(table.v(rowIndex), columnInfo.productsIndex);
            for (Product productsItem : productsList) {
                Long cacheproducts = (Long) cache.get(productsItem);
                if (cacheproducts == null) {
                    cacheproducts = ProductRealmProxy.insert(realm, productsItem, cache);
                }
                osList.m(cacheproducts);
            }
        }
        String realmGet$invoice = object.realmGet$invoice();
        // Null strings are skipped rather than written as null, so on a found row each String
        // field that is null on object keeps its stored value.
        if (realmGet$invoice != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.invoiceIndex, rowIndex, realmGet$invoice, false);
        }
        String realmGet$status = object.realmGet$status();
        if (realmGet$status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
        }
        String realmGet$status_msg = object.realmGet$status_msg();
        if (realmGet$status_msg != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.status_msgIndex, rowIndex, realmGet$status_msg, false);
        }
        String realmGet$braintree_transaction_id = object.realmGet$braintree_transaction_id();
        if (realmGet$braintree_transaction_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.braintree_transaction_idIndex, rowIndex, realmGet$braintree_transaction_id, false);
        }
        String realmGet$order_datetime = object.realmGet$order_datetime();
        if (realmGet$order_datetime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.order_datetimeIndex, rowIndex, realmGet$order_datetime, false);
        }
        String realmGet$shipped_datetime = object.realmGet$shipped_datetime();
        if (realmGet$shipped_datetime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shipped_datetimeIndex, rowIndex, realmGet$shipped_datetime, false);
        }
        String realmGet$received_datetime = object.realmGet$received_datetime();
        if (realmGet$received_datetime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.received_datetimeIndex, rowIndex, realmGet$received_datetime, false);
        }
        String realmGet$cancelled_datetime = object.realmGet$cancelled_datetime();
        if (realmGet$cancelled_datetime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cancelled_datetimeIndex, rowIndex, realmGet$cancelled_datetime, false);
        }
        String realmGet$taxamo_transaction_id = object.realmGet$taxamo_transaction_id();
        if (realmGet$taxamo_transaction_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.taxamo_transaction_idIndex, rowIndex, realmGet$taxamo_transaction_id, false);
        }
        PaymentMethod payment_methodObj = object.realmGet$payment_method();
        if (payment_methodObj != null) {
            Long cachepayment_method = (Long) cache.get(payment_methodObj);
            if (cachepayment_method == null) {
                cachepayment_method = PaymentMethodRealmProxy.insertOrUpdate(realm, payment_methodObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.payment_methodIndex, rowIndex, cachepayment_method, false);
        }
        String realmGet$braintree_payment_token = object.realmGet$braintree_payment_token();
        if (realmGet$braintree_payment_token != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.braintree_payment_tokenIndex, rowIndex, realmGet$braintree_payment_token, false);
        }
        String realmGet$exception_message = object.realmGet$exception_message();
        if (realmGet$exception_message != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.exception_messageIndex, rowIndex, realmGet$exception_message, false);
        }
        String realmGet$track_trace = object.realmGet$track_trace();
        if (realmGet$track_trace != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.track_traceIndex, rowIndex, realmGet$track_trace, false);
        }
        String realmGet$track_trace_url = object.realmGet$track_trace_url();
        if (realmGet$track_trace_url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.track_trace_urlIndex, rowIndex, realmGet$track_trace_url, false);
        }
        // total and both address links repeat the customer steps, each with its own class's
        // insert() on a cache miss.
        Total totalObj = object.realmGet$total();
        if (totalObj != null) {
            Long cachetotal = (Long) cache.get(totalObj);
            if (cachetotal == null) {
                cachetotal = TotalRealmProxy.insert(realm, totalObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.totalIndex, rowIndex, cachetotal, false);
        }
        ShippingAddress billing_addressObj = object.realmGet$billing_address();
        if (billing_addressObj != null) {
            Long cachebilling_address = (Long) cache.get(billing_addressObj);
            if (cachebilling_address == null) {
                cachebilling_address = ShippingAddressRealmProxy.insert(realm, billing_addressObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.billing_addressIndex, rowIndex, cachebilling_address, false);
        }
        ShippingAddress shipping_addressObj = object.realmGet$shipping_address();
        if (shipping_addressObj != null) {
            Long cacheshipping_address = (Long) cache.get(shipping_addressObj);
            if (cacheshipping_address == null) {
                cacheshipping_address = ShippingAddressRealmProxy.insert(realm, shipping_addressObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.shipping_addressIndex, rowIndex, cacheshipping_address, false);
        }
        // The returned key is the same value cached for object above.
        return rowIndex;
    }

    /**
     * Builds a plain Order from realmObject, with links and list items taken one level deeper each
     * time. With maxDepth 0, products becomes null and each link class's createDetachedCopy
     * receives depth 1, past the limit; String fields are copied at every depth, the last one
     * included.
     */
    public static Order createDetachedCopy(Order realmObject, int currentDepth, int maxDepth, Map cache) {
        // A null input or a depth past maxDepth returns null before the cache is touched.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        Order unmanagedObject;
        if (cachedObject != null) {
            // Reuse the cached object, refilling it when it is now reached at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Example: an entry at minDepth 2 reached again at depth 3 returns the cached
                // object as is; reached at depth 1, minDepth drops to 1 and every field below is
                // set again, now with links asked for at depth 2 instead of 3.
                return (Order) cachedObject.object;
            }
            unmanagedObject = (Order) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new Order();
            // The entry is made before any link is followed, so a path that comes back to
            // realmObject through this method at this or a deeper level returns this same object.
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        }
        // realmObject must be a RealmObjectProxy, or this cast throws ClassCastException.
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        // nextDepth is one more than currentDepth and is the depth every link and list item below
        // is copied at.
        int nextDepth = currentDepth + 1;
        unmanagedObject.realmSet$customer(CustomerRealmProxy.createDetachedCopy(realmObject.realmGet$customer(), nextDepth, maxDepth, cache));
        // At the last allowed level products is set to null, not to an empty list. Example:
        // maxDepth 2 reached at currentDepth 2 gives null products, while links are still asked
        // for at depth 3.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$products(null);
        } else {
            RealmList<nl.syvemex.passenger.model.order.Product> managedproductsList = realmObject.realmGet$products();
            // The new list is attached to the copy before it is filled; items are detached at
            // nextDepth in the managed list's order.
            RealmList<nl.syvemex.passenger.model.order.Product> unmanagedproductsList = new RealmList<nl.syvemex.passenger.model.order.Product>();
            unmanagedObject.realmSet$products(unmanagedproductsList);
            int size = managedproductsList.size();
            for (int i = 0; i < size; i++) {
                Product item = ProductRealmProxy.createDetachedCopy(managedproductsList.get(i), nextDepth, maxDepth, cache);
                unmanagedproductsList.add(item);
            }
        }
        unmanagedObject.realmSet$invoice(realmObject.realmGet$invoice());
        unmanagedObject.realmSet$status(realmObject.realmGet$status());
        unmanagedObject.realmSet$status_msg(realmObject.realmGet$status_msg());
        unmanagedObject.realmSet$braintree_transaction_id(realmObject.realmGet$braintree_transaction_id());
        unmanagedObject.realmSet$order_datetime(realmObject.realmGet$order_datetime());
        unmanagedObject.realmSet$shipped_datetime(realmObject.realmGet$shipped_datetime());
        unmanagedObject.realmSet$received_datetime(realmObject.realmGet$received_datetime());
        unmanagedObject.realmSet$cancelled_datetime(realmObject.realmGet$cancelled_datetime());
        unmanagedObject.realmSet$taxamo_transaction_id(realmObject.realmGet$taxamo_transaction_id());
        unmanagedObject.realmSet$payment_method(PaymentMethodRealmProxy.createDetachedCopy(realmObject.realmGet$payment_method(), nextDepth, maxDepth, cache));
        unmanagedObject.realmSet$braintree_payment_token(realmObject.realmGet$braintree_payment_token());
        unmanagedObject.realmSet$exception_message(realmObject.realmGet$exception_message());
        unmanagedObject.realmSet$track_trace(realmObject.realmGet$track_trace());
        unmanagedObject.realmSet$track_trace_url(realmObject.realmGet$track_trace_url());
        unmanagedObject.realmSet$total(TotalRealmProxy.createDetachedCopy(realmObject.realmGet$total(), nextDepth, maxDepth, cache));
        unmanagedObject.realmSet$billing_address(ShippingAddressRealmProxy.createDetachedCopy(realmObject.realmGet$billing_address(), nextDepth, maxDepth, cache));
        unmanagedObject.realmSet$shipping_address(ShippingAddressRealmProxy.createDetachedCopy(realmObject.realmGet$shipping_address(), nextDepth, maxDepth, cache));
        return unmanagedObject;
    }

    /**
     * Collects every column of newObject for realmObject's row in one OsObjectBuilder and returns
     * realmObject. Nothing is left out: a null link goes to builder.e1, and a null products list
     * goes to g1 as an empty RealmList.
     */
    static Order update(Realm realm, OrderColumnInfo columnInfo, Order realmObject, Order newObject, Map cache,
                        Set flags) {
        Table table = realm.y1(Order.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // id is given as well; it is newObject's id, the same one copyOrUpdate() used to find
        // realmObject's row.
        builder.h1(columnInfo.idIndex, newObject.realmGet$id());
        nl.syvemex.passenger.model.order.Customer customerObj = newObject.realmGet$customer();
        if (customerObj == null) {
            builder.e1(columnInfo.customerIndex);
        } else {
            nl.syvemex.passenger.model.order.Customer cachecustomer = (nl.syvemex.passenger.model.order.Customer) cache.get(customerObj);
            if (cachecustomer != null) {
                builder.f1(columnInfo.customerIndex, cachecustomer);
            } else {
                // Link targets copied here always pass true for update, whatever flag the caller
                // of copyOrUpdate() used.
                builder.f1(columnInfo.customerIndex, CustomerRealmProxy.copyOrUpdate(realm, (CustomerRealmProxy.CustomerColumnInfo) realm.J0().g(nl.syvemex.passenger.model.order.Customer.class), customerObj, true, cache, flags));
            }
        }
        RealmList<nl.syvemex.passenger.model.order.Product> productsList = newObject.realmGet$products();
        if (productsList != null) {
            // The items are gathered into a new unmanaged RealmList and handed to builder.g1
            // whole, instead of being added to the managed list one by one as copy() does.
            RealmList<nl.syvemex.passenger.model.order.Product> productsManagedCopy = new RealmList<nl.syvemex.passenger.model.order.Product>();
            for (int i = 0; i < productsList.size(); i++) {
                nl.syvemex.passenger.model.order.Product productsItem = productsList.get(i);
                nl.syvemex.passenger.model.order.Product cacheproducts = (nl.syvemex.passenger.model.order.Product) cache.get(productsItem);
                if (cacheproducts != null) {
                    productsManagedCopy.add(cacheproducts);
                } else {
                    productsManagedCopy.add(ProductRealmProxy.copyOrUpdate(realm, (ProductRealmProxy.ProductColumnInfo) realm.J0().g(nl.syvemex.passenger.model.order.Product.class), productsItem, true, cache, flags));
                }
            }
            builder.g1(columnInfo.productsIndex, productsManagedCopy);
        } else {
            builder.g1(columnInfo.productsIndex, new RealmList<nl.syvemex.passenger.model.order.Product>());
        }
        // builder.h1 is given each String field even when it is null, whereas insert() skips null
        // strings.
        builder.h1(columnInfo.invoiceIndex, newObject.realmGet$invoice());
        builder.h1(columnInfo.statusIndex, newObject.realmGet$status());
        builder.h1(columnInfo.status_msgIndex, newObject.realmGet$status_msg());
        builder.h1(columnInfo.braintree_transaction_idIndex, newObject.realmGet$braintree_transaction_id());
        builder.h1(columnInfo.order_datetimeIndex, newObject.realmGet$order_datetime());
        builder.h1(columnInfo.shipped_datetimeIndex, newObject.realmGet$shipped_datetime());
        builder.h1(columnInfo.received_datetimeIndex, newObject.realmGet$received_datetime());
        builder.h1(columnInfo.cancelled_datetimeIndex, newObject.realmGet$cancelled_datetime());
        builder.h1(columnInfo.taxamo_transaction_idIndex, newObject.realmGet$taxamo_transaction_id());
        nl.syvemex.passenger.model.order.PaymentMethod payment_methodObj = newObject.realmGet$payment_method();
        if (payment_methodObj == null) {
            builder.e1(columnInfo.payment_methodIndex);
        } else {
            nl.syvemex.passenger.model.order.PaymentMethod cachepayment_method = (nl.syvemex.passenger.model.order.PaymentMethod) cache.get(payment_methodObj);
            if (cachepayment_method != null) {
                builder.f1(columnInfo.payment_methodIndex, cachepayment_method);
            } else {
                builder.addObject(columnInfo.payment_methodIndex, PaymentMethodRealmProxy.copyOrUpdate(realm, (PaymentMethodRealmProxy.PaymentMethodColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.order.PaymentMethod.class), payment_methodObj, true, cache, flags));
            }
        }
        builder.h1(columnInfo.braintree_payment_tokenIndex, newObject.realmGet$braintree_payment_token());
        builder.h1(columnInfo.exception_messageIndex, newObject.realmGet$exception_message());
        builder.h1(columnInfo.track_traceIndex, newObject.realmGet$track_trace());
        builder.h1(columnInfo.track_trace_urlIndex, newObject.realmGet$track_trace_url());
        nl.syvemex.passenger.model.order.Total totalObj = newObject.realmGet$total();
        if (totalObj == null) {
            builder.e1(columnInfo.totalIndex);
        } else {
            nl.syvemex.passenger.model.order.Total cachetotal = (nl.syvemex.passenger.model.order.Total) cache.get(totalObj);
            if (cachetotal != null) {
                builder.f1(columnInfo.totalIndex, cachetotal);
            } else {
                builder.addObject(columnInfo.totalIndex, TotalRealmProxy.copyOrUpdate(realm, (TotalRealmProxy.TotalColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.order.Total.class), totalObj, true, cache, flags));
            }
        }
        nl.syvemex.passenger.model.order.ShippingAddress billing_addressObj = newObject.realmGet$billing_address();
        if (billing_addressObj == null) {
            builder.e1(columnInfo.billing_addressIndex);
        } else {
            nl.syvemex.passenger.model.order.ShippingAddress cachebilling_address = (nl.syvemex.passenger.model.order.ShippingAddress) cache.get(billing_addressObj);
            if (cachebilling_address != null) {
                builder.f1(columnInfo.billing_addressIndex, cachebilling_address);
            } else {
                builder.f1(columnInfo.billing_addressIndex, ShippingAddressRealmProxy.copyOrUpdate(realm, (ShippingAddressRealmProxy.ShippingAddressColumnInfo) realm.J0().g(nl.syvemex.passenger.model.order.ShippingAddress.class), billing_addressObj, true, cache, flags));
            }
        }
        nl.syvemex.passenger.model.order.ShippingAddress shipping_addressObj = newObject.realmGet$shipping_address();
        if (shipping_addressObj == null) {
            builder.e1(columnInfo.shipping_addressIndex);
        } else {
            nl.syvemex.passenger.model.order.ShippingAddress cacheshipping_address = (nl.syvemex.passenger.model.order.ShippingAddress) cache.get(shipping_addressObj);
            if (cacheshipping_address != null) {
                builder.f1(columnInfo.shipping_addressIndex, cacheshipping_address);
            } else {
                builder.f1(columnInfo.shipping_addressIndex, ShippingAddressRealmProxy.copyOrUpdate(realm, (ShippingAddressRealmProxy.ShippingAddressColumnInfo) realm.J0().g(nl.syvemex.passenger.model.order.ShippingAddress.class), shipping_addressObj, true, cache, flags));
            }
        }
        builder.k1();
        return realmObject;
    }

    /**
     * Renders each field in schema order as {name:value}: Strings as they are or as null, links
     * only by class name, products by size. Example: id "A1", no customer and two products begin
     * the text as Order = proxy[{id:A1},{customer:null},{products:RealmList<Product>[2]}.
     */
    @Override
    public String toString() {
        // An invalid proxy returns here before any getter runs, so no column is read from it.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Order = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{customer:");
        // Links print only their class name, so printing never follows a link.
        stringBuilder.append(realmGet$customer() != null ? "Customer" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{products:");
        // products always prints its size, so this calls realmGet$products(), which creates the
        // cached list on first use.
        stringBuilder.append("RealmList<Product>[").append(realmGet$products().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{invoice:");
        stringBuilder.append(realmGet$invoice() != null ? realmGet$invoice() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(realmGet$status() != null ? realmGet$status() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status_msg:");
        stringBuilder.append(realmGet$status_msg() != null ? realmGet$status_msg() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{braintree_transaction_id:");
        stringBuilder.append(realmGet$braintree_transaction_id() != null ? realmGet$braintree_transaction_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{order_datetime:");
        stringBuilder.append(realmGet$order_datetime() != null ? realmGet$order_datetime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shipped_datetime:");
        stringBuilder.append(realmGet$shipped_datetime() != null ? realmGet$shipped_datetime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{received_datetime:");
        stringBuilder.append(realmGet$received_datetime() != null ? realmGet$received_datetime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cancelled_datetime:");
        stringBuilder.append(realmGet$cancelled_datetime() != null ? realmGet$cancelled_datetime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{taxamo_transaction_id:");
        stringBuilder.append(realmGet$taxamo_transaction_id() != null ? realmGet$taxamo_transaction_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{payment_method:");
        stringBuilder.append(realmGet$payment_method() != null ? "PaymentMethod" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{braintree_payment_token:");
        stringBuilder.append(realmGet$braintree_payment_token() != null ? realmGet$braintree_payment_token() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{exception_message:");
        stringBuilder.append(realmGet$exception_message() != null ? realmGet$exception_message() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{track_trace:");
        stringBuilder.append(realmGet$track_trace() != null ? realmGet$track_trace() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{track_trace_url:");
        stringBuilder.append(realmGet$track_trace_url() != null ? realmGet$track_trace_url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{total:");
        stringBuilder.append(realmGet$total() != null ? "Total" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{billing_address:");
        stringBuilder.append(realmGet$billing_address() != null ? "ShippingAddress" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shipping_address:");
        stringBuilder.append(realmGet$shipping_address() != null ? "ShippingAddress" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Mixes realm path, table name and N() with the usual multiply-by-31 scheme; equal proxies
     * always hash alike, since equals() requires the same three values.
     */
    @Override
    public int hashCode() {
        // All three values come from b, so hashCode needs b set, and the result depends only on
        // where the row lives, not on its field values.
        String realmName = b.e().getPath();
        String tableName = b.f().e().s();
        long rowIndex = b.f().N();

        // Starts at 17; a null path or table name adds 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit value into an int. Example: 5 gives 5; 4294967297 (2^32 + 1) gives
        // 4294967297 ^ 1 = 2^32, whose low 32 bits are 0, so it adds 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Proxies match only when realm path, M0(), version ID, table name and N() all agree, so two
     * proxies on one row read at different version IDs are not equal although they hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another OrderRealmProxy can be equal. A plain Order with the same values never is.
        if (o == null || getClass() != o.getClass()) return false;

        OrderRealmProxy aOrder = (OrderRealmProxy) o;

        BaseRealm realm = b.e();
        BaseRealm otherRealm = aOrder.b.e();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // A null path equals only a null path; table names below use the same rule.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.M0() != otherRealm.M0()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = b.f().e().s();
        String otherTableName = aOrder.b.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Distinct proxy instances for the same row at the same version compare equal here.
        if (b.f().N() != aOrder.b.f().N()) return false;

        return true;
    }
}
