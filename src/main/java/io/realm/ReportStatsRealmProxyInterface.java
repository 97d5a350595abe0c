package io.realm;

/**
 * The seven ReportStats accessors that ReportStatsRealmProxy implements. All are boxed Integer, so each field can
 * hold null, which matches the nullable columns.
 */
public interface ReportStatsRealmProxyInterface {

    Integer realmGet$approved();
    Integer realmGet$flagged();
    Integer realmGet$flagged_own();
    Integer realmGet$newStats();
    Integer realmGet$new_own();
    Integer realmGet$resolved();
    Integer realmGet$submitted();

    void realmSet$approved(Integer approved);
    void realmSet$flagged(Integer flagged);
    void realmSet$flagged_own(Integer flagged_own);
    void realmSet$newStats(Integer newStats);
    void realmSet$new_own(Integer new_own);
    void realmSet$resolved(Integer resolved);
    void realmSet$submitted(Integer submitted);



}
