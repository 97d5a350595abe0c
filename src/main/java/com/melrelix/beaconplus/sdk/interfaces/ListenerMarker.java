/*
 * An empty interface whose only use is tagging implementing types.
 */
package com.melrelix.beaconplus.sdk.interfaces;

public interface ListenerMarker {
}
