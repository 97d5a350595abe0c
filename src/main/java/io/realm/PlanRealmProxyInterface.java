/*
 * Declares paired get and set accessors for the persisted fields of Plan, which Realm's proxy
 * class implements; add_ons is a RealmList of Addon objects and the other fields hold single
 * values.
 */
package io.realm;

public interface PlanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$plan_type();
    public void realmSet$plan_type(String value);
    public String realmGet$currency();
    public void realmSet$currency(String value);
    public RealmList<nl.syvemex.passenger.model.Addon> realmGet$add_ons();
    public void realmSet$add_ons(RealmList<nl.syvemex.passenger.model.Addon> value);
    public String realmGet$base_price();
    public void realmSet$base_price(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * Boolean here and Integer in the three pairs below are boxed types, so each of these
     * accessors can carry null as well as a value.
     */
    public Boolean realmGet$eligible_for_trial();
    public void realmSet$eligible_for_trial(Boolean value);
    public Integer realmGet$default_employee_count();
    public void realmSet$default_employee_count(Integer value);
    public Integer realmGet$extra_employee_count();
    public void realmSet$extra_employee_count(Integer value);
    public String realmGet$price();
    public void realmSet$price(String value);
    public Integer realmGet$billing_frequency();
    public void realmSet$billing_frequency(Integer value);
}
