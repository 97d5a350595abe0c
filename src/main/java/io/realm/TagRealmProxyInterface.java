package io.realm;

/**
 * Getter and setter contract for the five Tag properties. TagRealmProxy implements it.
 */
public interface TagRealmProxyInterface {
    String realmGet$created();

    String realmGet$last_used();

    String realmGet$name();

    Integer realmGet$num_trips();

    String realmGet$slug();

    void realmSet$created(String created);

    void realmSet$last_used(String lastUsed);

    void realmSet$name(String name);

    void realmSet$num_trips(Integer numTrips);

    void realmSet$slug(String slug);
}
