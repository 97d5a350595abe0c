package io.realm;

/**
 * Accessors for the single value field; RouteTimeRealmProxy implements them against its row.
 */
public interface RouteTimeRealmProxyInterface {
    public String realmGet$value();
    public void realmSet$value(String value);
}
