/*
 * Declares a getter and setter for each of six Product fields. Five are Strings, quantity
 * included, and price is a boxed Float that can hold null.
 */
package io.realm;

public interface ProductRealmProxyInterface {
    public String realmGet$product();
    public void realmSet$product(String value);
    public Float realmGet$price();
    public void realmSet$price(Float value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$quantity();
    public void realmSet$quantity(String value);
    public String realmGet$currency();
    public void realmSet$currency(String value);
}
