package com.melrelix.beaconplus.sdk;

/**
 * A scanned beacon: its advertised frames (frameHandler) and, once connected, its configuration
 * and the means to change it (deviceCache). Both are created with the peripheral.
 */
public class MTPeripheral {

    public FrameHandler frameHandler = new FrameHandler();

    public BeaconConfigurator deviceCache = new BeaconConfigurator();
}
