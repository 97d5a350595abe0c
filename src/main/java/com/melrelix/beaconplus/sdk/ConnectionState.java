/*
 * Tracks whether a connection is up, starting false and changed only through setConnected. It also
 * keeps the callback handed in at construction and a connections map that starts empty.
 */
package com.melrelix.beaconplus.sdk;

import com.melrelix.beaconplus.sdk.interfaces.FlagMarker;
import com.melrelix.beaconplus.sdk.interfaces.TypeMarker;

import java.util.HashMap;
import java.util.Map;

public class ConnectionState {
    private FlagMarker callback;
    private Map connections;

    private boolean connected;

    public ConnectionState(FlagMarker callback) {
        this.connections = new HashMap();

        this.callback = callback;
        this.connected = false;
    }

    public TypeMarker getStatus() {
        return null;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
