/*
 * Declares a get and set accessor pair for each of five string properties: expression, start and
 * end date, and start and end total distance.
 */
package io.realm;

public interface RulesRealmProxyInterface {
    public String realmGet$expression();
    public void realmSet$expression(String value);
    public String realmGet$start_date();
    public void realmSet$start_date(String value);
    public String realmGet$end_date();
    public void realmSet$end_date(String value);
    public String realmGet$start_total_distance();
    public void realmSet$start_total_distance(String value);
    public String realmGet$end_total_distance();
    public void realmSet$end_total_distance(String value);
}
