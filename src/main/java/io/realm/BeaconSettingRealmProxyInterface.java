/*
 * Declares getter and setter pairs for two String fields: default_beacon_uuid and beacon_prefixes.
 */
package io.realm;

public interface BeaconSettingRealmProxyInterface {
    public String realmGet$default_beacon_uuid();
    public void realmSet$default_beacon_uuid(String value);
    public String realmGet$beacon_prefixes();
    public void realmSet$beacon_prefixes(String value);
}
