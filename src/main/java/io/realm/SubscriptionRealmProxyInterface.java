/*
 * Declares paired realmGet$ and realmSet$ accessors for seven Subscription fields. Each getter
 * returns the type that its setter takes.
 */
package io.realm;

public interface SubscriptionRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$product();
    public void realmSet$product(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public double realmGet$purchase_date();
    public void realmSet$purchase_date(double value);
    /**
     * expiration_date uses the boxed Double, so it can hold null. purchase_date is a primitive
     * double and cannot.
     */
    public Double realmGet$expiration_date();
    public void realmSet$expiration_date(Double value);
    public boolean realmGet$is_active();
    public void realmSet$is_active(boolean value);
}
