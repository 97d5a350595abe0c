package io.realm;

/**
 * Accessors of the persisted fields of ShippingAddress, as Realm's build adds them to the model
 * and its proxy.
 */
public interface ShippingAddressRealmProxyInterface {
    String realmGet$company();

    void realmSet$company(String value);

    String realmGet$country_code_alpha2();

    void realmSet$country_code_alpha2(String value);

    String realmGet$first_name();

    void realmSet$first_name(String value);

    String realmGet$last_name();

    void realmSet$last_name(String value);

    String realmGet$locality();

    void realmSet$locality(String value);

    String realmGet$postal_code();

    void realmSet$postal_code(String value);

    String realmGet$street_address();

    void realmSet$street_address(String value);
}
