/*
 * Declares getters and setters for a String currency and a Float price.
 */
package io.realm;

public interface TotalRealmProxyInterface {

    String realmGet$currency();
    Float realmGet$price();

    void realmSet$currency(String currency);
    void realmSet$price(Float price);
}
