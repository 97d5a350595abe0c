/*
 * Declares get and set pairs for short_name, long_name and a types string list, which
 * AddressComponentRealmProxy implements against its stored row.
 */
package io.realm;

/**
 * Accessor pairs for each field.
 */
public interface AddressComponentRealmProxyInterface {
    public String realmGet$short_name();
    public void realmSet$short_name(String value);
    public String realmGet$long_name();
    public void realmSet$long_name(String value);
    public RealmList<String> realmGet$types();
    public void realmSet$types(RealmList<String> value);
}
