package io.realm;

/**
 * Implemented by TeamInviteRealmProxy. Every field is a wrapper or String type, so each may read back as null, id
 * included.
 */
public interface TeamInviteRealmProxyInterface {
    public Integer realmGet$id();
    public void realmSet$id(Integer value);
    public String realmGet$first_name();
    public void realmSet$first_name(String value);
    public String realmGet$last_name();
    public void realmSet$last_name(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$send_status();
    public void realmSet$send_status(String value);
    public Long realmGet$created();
    public void realmSet$created(Long value);
}
