package io.realm;

/**
 * Accessor contract for Company implemented by CompanyRealmProxy. Every member is boxed, so any value can be
 * null, and CompanyRealmProxy refuses changes to id.
 */
public interface CompanyRealmProxyInterface {
    public Integer realmGet$id();
    public void realmSet$id(Integer value);
    public String realmGet$logo();
    public void realmSet$logo(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public Long realmGet$created();
    public void realmSet$created(Long value);
    public Long realmGet$modified();
    public void realmSet$modified(Long value);
    public Integer realmGet$team_count();
    public void realmSet$team_count(Integer value);
    public Integer realmGet$employee_count();
    public void realmSet$employee_count(Integer value);
}
