/*
 * Holds the callback passed in at construction, a map of connections per frame type and a map of
 * pending frames. The constructor seeds the connections map with one ConnectionModel under
 * FrameType.FrameLineBeacon. Both getters return the live maps, so changes a caller makes show up
 * here.
 */
package com.melrelix.beaconplus.sdk;

import com.melrelix.beaconplus.sdk.enums.FrameType;
import com.melrelix.beaconplus.sdk.interfaces.FlagMarker;
import com.melrelix.beaconplus.sdk.model.connection.ConnectionModel;

import java.util.HashMap;
import java.util.Map;

public class ConnectionManager {
    private FlagMarker callback;

    private Map connections;

    private Map pendingFrames;

    public ConnectionManager(FlagMarker callback) {
        this.connections = new HashMap();

        this.pendingFrames = new HashMap();

        this.callback = callback;
        this.connections.put(FrameType.FrameLineBeacon, new ConnectionModel());
    }

    public Map getConnections() {
        return this.connections;
    }

    public Map getPendingFrames() {
        return this.pendingFrames;
    }
}
