/*
 * Models one order as a Realm object that links to other Realm objects for its products, customer,
 * total, two addresses and payment method, and holds string fields for ids, timestamps, tracking
 * and status. Each public getter and setter goes through a matching realmGet$ or realmSet$ method,
 * so a Realm proxy can override those and use the database, while an unmanaged instance uses its
 * own fields. fetchAllOrders loads orders from the server through ApiRequests and hides a loader
 * view before passing the reply on. localisedStatus turns the raw status string into display text
 * from string resources.
 */
package nl.syvemex.passenger.model.order;

import android.content.Context;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import io.realm.OrderRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.utils.ApiRequests;

import org.json.JSONObject;

public class Order extends RealmObject implements Serializable,OrderRealmProxyInterface {

    /**
     * Runs for plain and proxy instances alike, but only a Realm proxy injects its object context
     * here; doing it in the constructor binds the proxy before any realmGet$ or realmSet$ call
     * reaches it.
     */
    public Order() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The order's line items; on an unmanaged order this is whatever list was given to
     * setProducts, and it stays null if none was set.
     */
    RealmList<Product> products;

    /**
     * To-one links to other Realm objects; each is null when the order has none.
     */
    Customer customer;
    Total total;

    /**
     * Shipping and billing addresses share the ShippingAddress type, so one class holds both
     * kinds.
     */
    ShippingAddress shipping_address;
    ShippingAddress billing_address;

    PaymentMethod payment_method;

    /**
     * The order id is a String, while Customer's id is an Integer.
     */
    String id;

    String invoice;
    /**
     * Timestamps are kept as raw strings; nothing here parses or checks their format, so sorting
     * or comparing them needs parsing first.
     */
    String order_datetime;
    String shipped_datetime;
    String cancelled_datetime;
    String received_datetime;

    /**
     * Tracking code and its link, kept as plain text.
     */
    String track_trace;
    String track_trace_url;

    /**
     * Raw status value, which localisedStatus matches by exact content against six known values.
     */
    String status;
    String status_msg;
    String exception_message;

    /**
     * Payment references held as opaque strings; no code here reads or checks them.
     */
    String braintree_transaction_id;
    String braintree_payment_token;

    String taxamo_transaction_id;

    /**
     * Returns through realmGet$products rather than the field, so a managed proxy hands back its
     * live list; reading the field directly would bypass the proxy.
     */
    public RealmList<Product> getProducts() {
        return realmGet$products();
    }

    public void setProducts(RealmList<Product> products) {
        realmSet$products(products);
    }

    public Customer getCustomer() {
        return realmGet$customer();
    }

    public void setCustomer(Customer customer) {
        realmSet$customer(customer);
    }

    public Total getTotal() {
        return realmGet$total();
    }

    public void setTotal(Total total) {
        realmSet$total(total);
    }

    public ShippingAddress getShipping_address() {
        return realmGet$shipping_address();
    }

    public void setShipping_address(ShippingAddress shipping_address) {
        realmSet$shipping_address(shipping_address);
    }

    public ShippingAddress getBilling_address() {
        return realmGet$billing_address();
    }

    public void setBilling_address(ShippingAddress billing_address) {
        realmSet$billing_address(billing_address);
    }

    public PaymentMethod getPayment_method() {
        return realmGet$payment_method();
    }

    public void setPayment_method(PaymentMethod payment_method) {
        realmSet$payment_method(payment_method);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getInvoice() {
        return realmGet$invoice();
    }

    public void setInvoice(String invoice) {
        realmSet$invoice(invoice);
    }

    public String getOrder_datetime() {
        return realmGet$order_datetime();
    }

    public void setOrder_datetime(String order_datetime) {
        realmSet$order_datetime(order_datetime);
    }

    public String getShipped_datetime() {
        return realmGet$shipped_datetime();
    }

    public void setShipped_datetime(String shipped_datetime) {
        realmSet$shipped_datetime(shipped_datetime);
    }

    public String getCancelled_datetime() {
        return realmGet$cancelled_datetime();
    }

    public void setCancelled_datetime(String cancelled_datetime) {
        realmSet$cancelled_datetime(cancelled_datetime);
    }

    public String getReceived_datetime() {
        return realmGet$received_datetime();
    }

    public void setReceived_datetime(String received_datetime) {
        realmSet$received_datetime(received_datetime);
    }

    public String getTrack_trace() {
        return realmGet$track_trace();
    }

    public void setTrack_trace(String track_trace) {
        realmSet$track_trace(track_trace);
    }

    public String getTrack_trace_url() {
        return realmGet$track_trace_url();
    }

    public void setTrack_trace_url(String track_trace_url) {
        realmSet$track_trace_url(track_trace_url);
    }

    public String getStatus() {
        return realmGet$status();
    }

    public void setStatus(String status) {
        realmSet$status(status);
    }

    public String getStatus_msg() {
        return realmGet$status_msg();
    }

    public void setStatus_msg(String status_msg) {
        realmSet$status_msg(status_msg);
    }

    public String getException_message() {
        return realmGet$exception_message();
    }

    public void setException_message(String exception_message) {
        realmSet$exception_message(exception_message);
    }

    public String getBraintree_transaction_id() {
        return realmGet$braintree_transaction_id();
    }

    public void setBraintree_transaction_id(String braintree_transaction_id) {
        realmSet$braintree_transaction_id(braintree_transaction_id);
    }

    public String getBraintree_payment_token() {
        return realmGet$braintree_payment_token();
    }

    public void setBraintree_payment_token(String braintree_payment_token) {
        realmSet$braintree_payment_token(braintree_payment_token);
    }

    public String getTaxamo_transaction_id() {
        return realmGet$taxamo_transaction_id();
    }

    public void setTaxamo_transaction_id(String taxamo_transaction_id) {
        realmSet$taxamo_transaction_id(taxamo_transaction_id);
    }

    /**
     * Sends a GET to /premium/orders with no body through ApiRequests.sendWithView, passing the
     * context, the loader view and a false flag along unchanged. The reply is not parsed into
     * Order objects here: the raw JSONObject, VolleyError and alias go to jsonCallback as they
     * arrive.
     */
    public static void fetchAllOrders(Context context, final View loader, final ResponseCallback jsonCallback){
        ApiRequests.sendWithView(
                Request.Method.GET,
                "/premium/orders",
                null,
                context,
                loader,
                false,
                new ResponseCallback() {
                    // Runs when ApiRequests delivers a result, for success and error alike. The
                    // loader is set GONE first and the caller is told after, so if the caller
                    // shows the loader again it stays visible. Each step is skipped when its own
                    // argument is null.
                    @Override
                    public void onResponse(
                           JSONObject jsonObject,
                           VolleyError error,
                           String alias) {

                        if (loader != null) {
                            loader.setVisibility(View.GONE);
                        }
                        if (jsonCallback != null) {
                            jsonCallback.onResponse(jsonObject, error, alias);
                        }
                    }
                });

    }

    /**
     * Compares status with contentEquals against submitted, settled, shipped, cancelled, failed
     * and received in turn, and returns the string resource of the first match. Matching is exact
     * and case-sensitive: a status of "Shipped" fails every test and gives the empty string, as
     * does any value not in the list. status is read through realmGet$status and dereferenced
     * before any check, so it has to be set before this is called.
     */
    public String localisedStatus(Context context){
        if(realmGet$status().contentEquals("submitted")){
            return context.getString(R.string.order_status_submitted);
        }
        if(realmGet$status().contentEquals("settled")){
            return context.getString(R.string.order_status_settled);
        }
        if(realmGet$status().contentEquals("shipped")){
            return context.getString(R.string.order_status_shipped);
        }
        if(realmGet$status().contentEquals("cancelled")){
            return context.getString(R.string.order_status_cancelled);
        }
        if(realmGet$status().contentEquals("failed")){
            return context.getString(R.string.order_status_failed);
        }
        if(realmGet$status().contentEquals("received")){
            return context.getString(R.string.order_status_received);
        }
        // Fallback for every unrecognised status; callers get an empty string, not the raw value.
        return "";
    }

    /**
     * These realmGet$ and realmSet$ methods are the only ones that touch the fields directly; a
     * Realm proxy overrides them for managed orders, so logic added here runs only on unmanaged
     * instances.
     */
    @Override
    public RealmList realmGet$products() {
        return products;
    }

    @Override
    public Customer realmGet$customer() {
        return customer;
    }

    @Override
    public Total realmGet$total() {
        return total;
    }

    @Override
    public ShippingAddress realmGet$shipping_address() {
        return shipping_address;
    }

    @Override
    public ShippingAddress realmGet$billing_address() {
        return billing_address;
    }

    @Override
    public PaymentMethod realmGet$payment_method() {
        return payment_method;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$invoice() {
        return invoice;
    }

    @Override
    public String realmGet$order_datetime() {
        return order_datetime;
    }

    @Override
    public String realmGet$shipped_datetime() {
        return shipped_datetime;
    }

    @Override
    public String realmGet$cancelled_datetime() {
        return cancelled_datetime;
    }

    @Override
    public String realmGet$received_datetime() {
        return received_datetime;
    }

    @Override
    public String realmGet$track_trace() {
        return track_trace;
    }

    @Override
    public String realmGet$track_trace_url() {
        return track_trace_url;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$status_msg() {
        return status_msg;
    }

    @Override
    public String realmGet$exception_message() {
        return exception_message;
    }

    @Override
    public String realmGet$braintree_transaction_id() {
        return braintree_transaction_id;
    }

    @Override
    public String realmGet$braintree_payment_token() {
        return braintree_payment_token;
    }

    @Override
    public String realmGet$taxamo_transaction_id() {
        return taxamo_transaction_id;
    }

    /**
     * Stores the list reference as given, so on an unmanaged order any later change to the
     * caller's list also shows through getProducts.
     */
    @Override
    public void realmSet$products(RealmList<Product> products) {
        this.products = products;
    }

    @Override
    public void realmSet$customer(Customer customer) {
        this.customer = customer;
    }

    @Override
    public void realmSet$total(Total total) {
        this.total = total;
    }

    @Override
    public void realmSet$shipping_address(ShippingAddress shipping_address) {
        this.shipping_address = shipping_address;
    }

    @Override
    public void realmSet$billing_address(ShippingAddress billing_address) {
        this.billing_address = billing_address;
    }

    @Override
    public void realmSet$payment_method(PaymentMethod payment_method) {
        this.payment_method = payment_method;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$invoice(String invoice) {
        this.invoice = invoice;
    }

    @Override
    public void realmSet$order_datetime(String order_datetime) {
        this.order_datetime = order_datetime;
    }

    @Override
    public void realmSet$shipped_datetime(String shipped_datetime) {
        this.shipped_datetime = shipped_datetime;
    }

    @Override
    public void realmSet$cancelled_datetime(String cancelled_datetime) {
        this.cancelled_datetime = cancelled_datetime;
    }

    @Override
    public void realmSet$received_datetime(String received_datetime) {
        this.received_datetime = received_datetime;
    }

    @Override
    public void realmSet$track_trace(String track_trace) {
        this.track_trace = track_trace;
    }

    @Override
    public void realmSet$track_trace_url(String track_trace_url) {
        this.track_trace_url = track_trace_url;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public void realmSet$status_msg(String status_msg) {
        this.status_msg = status_msg;
    }

    @Override
    public void realmSet$exception_message(String exception_message) {
        this.exception_message = exception_message;
    }

    @Override
    public void realmSet$braintree_transaction_id(String braintree_transaction_id) {
        this.braintree_transaction_id = braintree_transaction_id;
    }

    @Override
    public void realmSet$braintree_payment_token(String braintree_payment_token) {
        this.braintree_payment_token = braintree_payment_token;
    }

    @Override
    public void realmSet$taxamo_transaction_id(String taxamo_transaction_id) {
        this.taxamo_transaction_id = taxamo_transaction_id;
    }
}
