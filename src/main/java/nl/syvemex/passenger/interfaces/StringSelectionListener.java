/*
 * A callback that receives one selected string value per call.
 */
package nl.syvemex.passenger.interfaces;

public interface StringSelectionListener {
    void onStringSelected(String value);
}
