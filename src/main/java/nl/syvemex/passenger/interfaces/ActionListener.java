/*
 * A callback with a single no-argument method, onAction, returning nothing.
 */
package nl.syvemex.passenger.interfaces;

public interface ActionListener {
    void onAction();
}
