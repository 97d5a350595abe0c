/*
 * Declares get and set pairs for key, value, title and description, which SettingRealmProxy
 * implements.
 */
package io.realm;

public interface SettingRealmProxyInterface {
    String realmGet$key();

    void realmSet$key(String key);

    String realmGet$value();

    void realmSet$value(String value);

    String realmGet$title();

    void realmSet$title(String title);

    String realmGet$description();

    void realmSet$description(String description);
}
