package com.melrelix.beaconplus.sdk;

/**
 * The connection-side cache that FrameContainer creates with itself.
 */
public class DeviceCache extends BeaconConfigurator {
}
