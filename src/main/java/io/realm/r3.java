package io.realm;

/**
 * Vclass field accessor; q3 casts both managed and unmanaged objects to it.
 */
public interface r3 {
  public int realmGet$id();
  public void realmSet$id(int value);
}
