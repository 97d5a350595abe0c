package com.melrelix.beaconplus.sdk;

/**
 * A scanned beacon: its advertised frames (frameHandler) and, once connected, its configuration
 * and the means to change it (deviceCache). Both are created with the peripheral.
 */
public class MTPeripheral extends FrameContainer {
}
