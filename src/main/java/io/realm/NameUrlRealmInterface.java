/*
 * Declares get and set accessors for the string fields name and url.
 */
package io.realm;

public interface NameUrlRealmInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
}
