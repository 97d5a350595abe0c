/*
 * Declares read and write accessor pairs, named realmGet$ and realmSet$, for the seven fields of a
 * report rule: id, name, enabled, aggregate, frequency, criteria and auto_submit.
 */
package io.realm;

import nl.syvemex.passenger.model.reports.AutoSubmit;
import nl.syvemex.passenger.model.reports.Criteria;

public interface ReportRuleRealmProxyInterface {
    public Integer realmGet$id();
    public void realmSet$id(Integer value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public Boolean realmGet$enabled();
    public void realmSet$enabled(Boolean value);
    public Boolean realmGet$aggregate();
    public void realmSet$aggregate(Boolean value);
    /**
     * frequency is read and replaced as one whole RealmList of strings, not item by item.
     */
    public RealmList<String> realmGet$frequency();
    public void realmSet$frequency(RealmList<String> value);
    public Criteria realmGet$criteria();
    public void realmSet$criteria(Criteria value);
    public AutoSubmit realmGet$auto_submit();
    public void realmSet$auto_submit(AutoSubmit value);
}
