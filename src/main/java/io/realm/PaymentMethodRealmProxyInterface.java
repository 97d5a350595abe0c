/*
 * Declares a getter and a setter for each persisted PaymentMethod field, named realmGet$ or
 * realmSet$ plus the field name, through which the stored value is read and written.
 */
package io.realm;

/**
 * Accessors of the persisted fields of PaymentMethod, as Realm's build adds them to the model
 * and its proxy.
 */
public interface PaymentMethodRealmProxyInterface {
    String realmGet$token();

    void realmSet$token(String value);

    String realmGet$created_at();

    void realmSet$created_at(String value);

    String realmGet$updated_at();

    void realmSet$updated_at(String value);

    String realmGet$email();

    void realmSet$email(String value);

    /**
     * Boxed Boolean, so null is a third state apart from true and false, and unboxing a null
     * result throws NullPointerException.
     */
    Boolean realmGet$defaultVal();

    void realmSet$defaultVal(Boolean value);

    String realmGet$card_type();

    void realmSet$card_type(String value);

    String realmGet$cardholder_name();

    void realmSet$cardholder_name(String value);

    /**
     * Expiry month and year are typed as String, so no numeric range is enforced by these
     * accessors.
     */
    String realmGet$expiration_month();

    void realmSet$expiration_month(String value);

    String realmGet$expiration_year();

    void realmSet$expiration_year(String value);

    String realmGet$image_url();

    void realmSet$image_url(String value);

    String realmGet$last_4();

    void realmSet$last_4(String value);

    Boolean realmGet$expired();

    void realmSet$expired(Boolean value);
}
