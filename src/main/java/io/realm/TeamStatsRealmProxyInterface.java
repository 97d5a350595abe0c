/*
 * Declares a getter and a setter for each of seven properties, every one typed TeamStatValue. An
 * implementing class must supply all fourteen methods under these exact realmGet$ and realmSet$
 * names, underscores included.
 */
package io.realm;

import nl.syvemex.passenger.model.teams.TeamStatValue;

public interface TeamStatsRealmProxyInterface {
    public TeamStatValue realmGet$newStats();
    public TeamStatValue realmGet$submitted();
    public TeamStatValue realmGet$approved();
    public TeamStatValue realmGet$resolved();
    public TeamStatValue realmGet$flagged();
    public TeamStatValue realmGet$new_own();
    public TeamStatValue realmGet$flagged_own();
    public void realmSet$newStats(TeamStatValue value);
    public void realmSet$submitted(TeamStatValue value);
    public void realmSet$approved(TeamStatValue value);
    public void realmSet$resolved(TeamStatValue value);
    public void realmSet$flagged(TeamStatValue value);
    public void realmSet$new_own(TeamStatValue value);
    public void realmSet$flagged_own(TeamStatValue value);
}
