package io.realm;

/**
 * Accessors for the single value field; I2 implements them against its row.
 */
public interface J2 {
    public String realmGet$value();
    public void realmSet$value(String value);
}
