/*
 * Declares getters and setters for a String text field and an int value.
 */
package io.realm;

public interface DistanceRealmProxyInterface {

    String realmGet$text();
    int realmGet$value();

    void realmSet$text(String text);
    void realmSet$value(int value);
}
