/*
 * Declares the id and name accessors that RoleRealmProxy implements for Role.
 */
package io.realm;

public interface RoleRealmProxyInterface {
    public Integer realmGet$id();
    public void realmSet$id(Integer value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
