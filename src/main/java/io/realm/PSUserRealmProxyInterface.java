/*
 * Declares the accessor contract for a user record, each field exposed as a realmGet$ and
 * realmSet$ pair. The fields are scalar flags and counters, strings, single references to other
 * model objects (subscriptions, company, team, stats, trip) and one list of teams. The interface
 * has no state or code of its own, so the implementing class decides where values are stored and
 * when a set takes effect.
 */
package io.realm;

import nl.syvemex.passenger.model.Subscription;
import nl.syvemex.passenger.model.teams.Company;
import nl.syvemex.passenger.model.teams.UserTeam;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.userstats.ReportStats;
import nl.syvemex.passenger.model.userstats.UserStats;

/**
 * Get/set pairs for one model class. Primitive members such as confirmed, trips_left or timestamp
 * can never be null, while boxed ones such as is_company_owner or has_user_customer can. Both
 * methods of a pair must be kept together.
 */
public interface PSUserRealmProxyInterface {
    public boolean realmGet$confirmed();
    public void realmSet$confirmed(boolean value);
    public boolean realmGet$monitoring();
    public void realmSet$monitoring(boolean value);
    public Boolean realmGet$is_company_owner();
    public void realmSet$is_company_owner(Boolean value);
    /**
     * The pending and the current subscription are two separate references of the same type, and
     * the interface itself does not link them.
     */
    public Subscription realmGet$pending_subscription();
    public void realmSet$pending_subscription(Subscription value);
    public Subscription realmGet$subscription();
    public void realmSet$subscription(Subscription value);
    public Boolean realmGet$has_user_customer();
    public void realmSet$has_user_customer(Boolean value);
    /**
     * The three trip counters are plain ints, so a setter cannot store "unknown" and they allow
     * any int, negatives included.
     */
    public int realmGet$trips_left();
    public void realmSet$trips_left(int value);
    public int realmGet$trips_taken_this_month();
    public void realmSet$trips_taken_this_month(int value);
    public int realmGet$untagged_trip_count();
    public void realmSet$untagged_trip_count(int value);
    public Company realmGet$company();
    public void realmSet$company(Company value);
    /**
     * The last trip is held only as an id string, while the active trip below is a direct PSTrip
     * reference.
     */
    public String realmGet$last_trip_id();
    public void realmSet$last_trip_id(String value);
    /**
     * Both timestamp and created are raw longs; the interface fixes no unit or epoch for them.
     */
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    public String realmGet$language();
    public void realmSet$language(String value);
    public ReportStats realmGet$report_stats();
    public void realmSet$report_stats(ReportStats value);
    public String realmGet$country();
    public void realmSet$country(String value);
    public String realmGet$first_name();
    public void realmSet$first_name(String value);
    public String realmGet$last_name();
    public void realmSet$last_name(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$image();
    public void realmSet$image(String value);
    /**
     * The teams list and currentTeam are set independently, so nothing here requires currentTeam
     * to be an element of teams.
     */
    public RealmList<nl.syvemex.passenger.model.teams.UserTeam> realmGet$teams();
    public void realmSet$teams(RealmList<nl.syvemex.passenger.model.teams.UserTeam> value);
    public UserTeam realmGet$currentTeam();
    public void realmSet$currentTeam(UserTeam value);
    public String realmGet$token();
    public void realmSet$token(String value);
    public String realmGet$firebase_token();
    public void realmSet$firebase_token(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public UserStats realmGet$stats();
    public void realmSet$stats(UserStats value);
    public PSTrip realmGet$active_trip();
    public void realmSet$active_trip(PSTrip value);
    public String realmGet$tutorialIdentifier();
    public void realmSet$tutorialIdentifier(String value);
    public long realmGet$created();
    public void realmSet$created(long value);
}
