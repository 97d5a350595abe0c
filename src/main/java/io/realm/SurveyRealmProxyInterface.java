package io.realm;

/**
 * Implemented by SurveyRealmProxy. There, c/p handle first_question, h/i dismissCount and e/d dismissDateMs.
 */
public interface SurveyRealmProxyInterface {
    public Integer realmGet$id();
    public void realmSet$id(Integer value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String c();
    public void p(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public int h();
    public void i(int value);
    public Long e();
    public void d(Long value);
}
