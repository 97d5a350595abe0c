/*
 * Getter and setter pairs for a float amount and a String currency.
 */
package io.realm;

public interface ReportExpensesRealmProxyInterface {
  public float realmGet$amount();
  public void realmSet$amount(float value);
  public String realmGet$currency();
  public void realmSet$currency(String value);
}
