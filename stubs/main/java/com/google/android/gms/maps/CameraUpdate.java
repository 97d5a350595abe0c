// Stand-in for Google Play services Maps' CameraUpdate (play-services-maps is not used: its map needs Google Play services on the device).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    /** Turns the map's camera into the new camera. */
    interface Move {
        CameraPosition apply(GoogleMap map, CameraPosition current);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
