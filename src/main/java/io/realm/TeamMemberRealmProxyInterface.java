/*
 * Declares paired realmGet$/realmSet$ accessors for eight team-member fields, so code holding only
 * this interface can read and write them by casting, whether or not the object is managed.
 */
package io.realm;

import nl.syvemex.passenger.model.PSUser;

/**
 * Every value is boxed or a reference, so each field can hold null.
 */
public interface TeamMemberRealmProxyInterface {
    Long realmGet$created();

    Long realmGet$date_joined();

    Long realmGet$date_left();

    Integer realmGet$id();

    RealmList<nl.syvemex.passenger.model.teams.TeamInvite> realmGet$invites();

    String realmGet$status();

    PSUser realmGet$user();

    RealmList<nl.syvemex.passenger.model.teams.UserRole> realmGet$user_roles();

    void realmSet$created(Long created);

    void realmSet$date_joined(Long dateJoined);

    void realmSet$date_left(Long dateLeft);

    void realmSet$id(Integer id);

    void realmSet$invites(RealmList<nl.syvemex.passenger.model.teams.TeamInvite> invites);

    void realmSet$status(String status);

    void realmSet$user(PSUser user);

    void realmSet$user_roles(RealmList<nl.syvemex.passenger.model.teams.UserRole> userRoles);
}
