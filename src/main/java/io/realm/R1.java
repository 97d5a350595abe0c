package io.realm;

import nl.syvemex.passenger.model.teams.Team;

/**
 * Accessor pairs for team and user_roles; user_roles uses the raw RealmList type.
 */
public interface R1 {
    Team realmGet$team();

    RealmList realmGet$user_roles();

    void realmSet$team(Team value);

    void realmSet$user_roles(RealmList value);
}
