/*
 * A callback that receives one AltBeacon library Beacon object per call.
 */
package nl.syvemex.passenger.interfaces;

public interface BeaconRangeListener {
    void onBeaconRange(org.altbeacon.beacon.Beacon region);
}
