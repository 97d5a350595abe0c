package io.realm;

/**
 * Stand-in for Realm's io.realm.CompactOnLaunchCallback.
 */
public interface CompactOnLaunchCallback {
    boolean shouldCompact(long totalBytes, long usedBytes);
}
