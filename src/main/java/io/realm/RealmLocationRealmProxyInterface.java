package io.realm;

import nl.syvemex.passenger.model.tracking.CoordLocation;

/**
 * Field accessors of RealmLocation; RealmLocationRealmProxy reaches fields of both managed and unmanaged objects
 * through casts to this type.
 */
public interface RealmLocationRealmProxyInterface {
  public CoordLocation realmGet$location();
  public void realmSet$location(CoordLocation value);
  public long realmGet$timestamp();
  public void realmSet$timestamp(long value);
  public String realmGet$address();
  public void realmSet$address(String value);
  public boolean realmGet$is_visible();
  public void realmSet$is_visible(boolean value);
  public float realmGet$accuracy();
  public void realmSet$accuracy(float value);
  public float realmGet$speed();
  public void realmSet$speed(float value);
}
