/*
 * A callback that receives two strings, passed as a key and a value.
 */
package nl.syvemex.passenger.interfaces;

public interface StringPairListener {
    void onPair(String key, String value);
}
