/*
 * Pairs one FrameHandler with one DeviceCache, both created along with the container.
 */
package com.melrelix.beaconplus.sdk;

public class FrameContainer {

    public FrameHandler frameHandler = new FrameHandler();

    public DeviceCache deviceCache = new DeviceCache();
}
