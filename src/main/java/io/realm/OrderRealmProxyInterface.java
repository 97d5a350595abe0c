/*
 * Declares the accessor contract for a persisted order: each field has a realmGet$ method that
 * returns it and a realmSet$ method that takes the same type. Most fields are String; customer,
 * payment_method, total and the two addresses are typed model references, and products is a
 * RealmList.
 */
package io.realm;

import nl.syvemex.passenger.model.order.Customer;
import nl.syvemex.passenger.model.order.PaymentMethod;
import nl.syvemex.passenger.model.order.ShippingAddress;
import nl.syvemex.passenger.model.order.Total;

/**
 * One getter and setter pair for each persisted field; a class implementing this must keep both in
 * step with its schema. The datetime fields are plain strings, so no date parsing happens at this
 * level.
 */
public interface OrderRealmProxyInterface {
    /**
     * The billing address is typed ShippingAddress, the same type as shipping_address, so both
     * addresses share one model class.
     */
    ShippingAddress realmGet$billing_address();

    String realmGet$braintree_payment_token();

    String realmGet$braintree_transaction_id();

    String realmGet$cancelled_datetime();

    Customer realmGet$customer();

    String realmGet$exception_message();

    String realmGet$id();

    String realmGet$invoice();

    String realmGet$order_datetime();

    PaymentMethod realmGet$payment_method();

    /**
     * Products come back as a RealmList of the Product model rather than a plain java.util.List.
     */
    RealmList<nl.syvemex.passenger.model.order.Product> realmGet$products();

    String realmGet$received_datetime();

    String realmGet$shipped_datetime();

    ShippingAddress realmGet$shipping_address();

    String realmGet$status();

    String realmGet$status_msg();

    String realmGet$taxamo_transaction_id();

    Total realmGet$total();

    String realmGet$track_trace();

    String realmGet$track_trace_url();

    void realmSet$billing_address(ShippingAddress value);

    void realmSet$braintree_payment_token(String value);

    void realmSet$braintree_transaction_id(String value);

    void realmSet$cancelled_datetime(String value);

    void realmSet$customer(Customer value);

    void realmSet$exception_message(String value);

    void realmSet$id(String value);

    void realmSet$invoice(String value);

    void realmSet$order_datetime(String value);

    void realmSet$payment_method(PaymentMethod value);

    /**
     * The setter takes the same RealmList type its getter returns, so a list read from one order
     * type-checks when passed back in.
     */
    void realmSet$products(RealmList<nl.syvemex.passenger.model.order.Product> value);

    void realmSet$received_datetime(String value);

    void realmSet$shipped_datetime(String value);

    void realmSet$shipping_address(ShippingAddress value);

    void realmSet$status(String value);

    void realmSet$status_msg(String value);

    void realmSet$taxamo_transaction_id(String value);

    void realmSet$total(Total value);

    void realmSet$track_trace(String value);

    void realmSet$track_trace_url(String value);
}
