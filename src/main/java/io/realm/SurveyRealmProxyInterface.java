package io.realm;

/**
 * Implemented by SurveyRealmProxy. There, the title, showCount and lastShownAt accessors handle first_question, dismissCount and dismissDateMs.
 */
public interface SurveyRealmProxyInterface {
    public Integer realmGet$id();
    public void realmSet$id(Integer value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public int realmGet$showCount();
    public void realmSet$showCount(int value);
    public Long realmGet$lastShownAt();
    public void realmSet$lastShownAt(Long value);
}
