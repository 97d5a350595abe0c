/*
 * Declares nine getter and setter pairs for a team's persisted fields, each setter taking the same
 * type its getter returns. Plain values are String or boxed Integer, stats holds a single
 * TeamStats, and user_roles holds a RealmList of UserRole.
 */
package io.realm;

import nl.syvemex.passenger.model.teams.TeamStats;

/**
 * Accessor pairs a proxy overrides. id and member_count are boxed Integer, so null is a possible
 * value distinct from 0.
 */
public interface TeamRealmProxyInterface {
    public Integer realmGet$id();
    public void realmSet$id(Integer value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public Integer realmGet$member_count();
    public void realmSet$member_count(Integer value);
    public TeamStats realmGet$stats();
    public void realmSet$stats(TeamStats value);
    public String realmGet$time_format();
    public void realmSet$time_format(String value);
    public String realmGet$date_format();
    public void realmSet$date_format(String value);
    public String realmGet$currency();
    public void realmSet$currency(String value);
    public String realmGet$country();
    public void realmSet$country(String value);
    /**
     * user_roles is the only field typed as a list, and its elements are UserRole objects from the
     * teams model package.
     */
    public RealmList<nl.syvemex.passenger.model.teams.UserRole> realmGet$user_roles();
    public void realmSet$user_roles(RealmList<nl.syvemex.passenger.model.teams.UserRole> value);
}
