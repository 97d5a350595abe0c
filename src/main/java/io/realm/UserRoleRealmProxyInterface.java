package io.realm;

/**
 * Accessors of the persisted fields of UserRole, as Realm's build adds them to the model
 * and its proxy.
 */
public interface UserRoleRealmProxyInterface {
    String realmGet$addon_id();

    void realmSet$addon_id(String value);

    Boolean realmGet$approve_own_report();

    void realmSet$approve_own_report(Boolean value);

    Integer realmGet$id();

    void realmSet$id(Integer value);

    Boolean realmGet$manage_rates();

    void realmSet$manage_rates(Boolean value);

    Boolean realmGet$manage_roles();

    void realmSet$manage_roles(Boolean value);

    Boolean realmGet$manage_vehicles();

    void realmSet$manage_vehicles(Boolean value);

    Integer realmGet$max_approval();

    void realmSet$max_approval(Integer value);

    Integer realmGet$min_approval();

    void realmSet$min_approval(Integer value);

    nl.syvemex.passenger.model.teams.Role realmGet$role();

    void realmSet$role(nl.syvemex.passenger.model.teams.Role value);
}
