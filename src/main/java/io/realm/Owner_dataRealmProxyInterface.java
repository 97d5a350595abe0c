/*
 * Declares a getter and setter pair for each of Owner_data's five fields; Owner_dataRealmProxy
 * implements them over its row's columns.
 */
package io.realm;

public interface Owner_dataRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$first_name();
    public void realmSet$first_name(String value);
    public String realmGet$last_name();
    public void realmSet$last_name(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$image();
    public void realmSet$image(String value);
}
