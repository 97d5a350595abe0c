/*
 * Declares the boxed accessors for id, date and value that a Realm proxy implements, so each field
 * can hold null.
 */
package io.realm;

public interface DateValueProxyInterface {
    public Integer realmGet$id();
    public void realmSet$id(Integer value);
    public Long realmGet$date();
    public void realmSet$date(Long value);
    public Float realmGet$value();
    public void realmSet$value(Float value);
}
