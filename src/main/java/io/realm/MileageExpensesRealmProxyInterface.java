/*
 * Declares the getter and setter pairs for the persisted fields of MileageExpenses: a float value,
 * a String currency, a list of String tags and a link to MileageRates.
 */
package io.realm;

import nl.syvemex.passenger.model.mileage.MileageRates;

public interface MileageExpensesRealmProxyInterface {
    public float realmGet$value();
    public void realmSet$value(float value);
    public String realmGet$currency();
    public void realmSet$currency(String value);
    public RealmList<String> realmGet$tags();
    public void realmSet$tags(RealmList<String> value);
    public MileageRates realmGet$mileage_rate();
    public void realmSet$mileage_rate(MileageRates value);
}
