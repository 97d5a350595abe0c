/*
 * Declares the getter and setter pairs that a persisted Addon proxy exposes: id, name, description
 * and amount as String, and quantity as a nullable Integer.
 */
package io.realm;

public interface AddonRealmProxyInterface {
  public String realmGet$id();
  public void realmSet$id(String value);
  public String realmGet$name();
  public void realmSet$name(String value);
  public String realmGet$description();
  public void realmSet$description(String value);
  public String realmGet$amount();
  public void realmSet$amount(String value);
  public Integer realmGet$quantity();
  public void realmSet$quantity(Integer value);
}
