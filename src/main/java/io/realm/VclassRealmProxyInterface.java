package io.realm;

/**
 * Vclass field accessor; VclassRealmProxy casts both managed and unmanaged objects to it.
 */
public interface VclassRealmProxyInterface {
  public int realmGet$id();
  public void realmSet$id(int value);
}
