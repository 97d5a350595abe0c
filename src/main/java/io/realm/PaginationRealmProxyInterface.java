/*
 * Declares the getter and setter pair for the single string field next.
 */
package io.realm;

public interface PaginationRealmProxyInterface {
    public String realmGet$next();
    public void realmSet$next(String value);
}
