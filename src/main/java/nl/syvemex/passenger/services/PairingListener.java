/*
 * Callbacks PairingReceiver uses to report pairing requests it answered and bond-state
 * transitions.
 */
package nl.syvemex.passenger.services;

public interface PairingListener {
    void onPairRequestSent();
    void onBondStateChanged(int bondState, int previousBondState);
}
