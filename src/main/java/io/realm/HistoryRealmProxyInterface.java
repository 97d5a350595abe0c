/*
 * Declares get and set pairs for four fields: a Long created, a String comment, an Integer
 * approval_status and an Owner_data user.
 */
package io.realm;

import nl.syvemex.passenger.model.Owner_data;

public interface HistoryRealmProxyInterface {

    Long realmGet$created();

    void realmSet$created(Long value);

    String realmGet$comment();

    void realmSet$comment(String value);

    Integer realmGet$approval_status();

    void realmSet$approval_status(Integer value);

    Owner_data realmGet$user();

    void realmSet$user(Owner_data value);
}
