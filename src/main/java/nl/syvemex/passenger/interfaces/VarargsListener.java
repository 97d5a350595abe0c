/*
 * A callback that takes any number of Object arguments as a single varargs array.
 */
package nl.syvemex.passenger.interfaces;

public interface VarargsListener {
    void onVarargs(Object... sender);
}
