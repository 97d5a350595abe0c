/*
 * Lets callers read and replace a single Team and a RealmList of UserRole entries, each through a
 * matching get and set method.
 */
package io.realm;

import nl.syvemex.passenger.model.teams.Team;

/**
 * Accessor pairs for team and user_roles.
 */
public interface UserTeamRealmProxyInterface {
    Team realmGet$team();

    RealmList<nl.syvemex.passenger.model.teams.UserRole> realmGet$user_roles();

    void realmSet$team(Team value);

    void realmSet$user_roles(RealmList<nl.syvemex.passenger.model.teams.UserRole> value);
}
