/*
 * A callback that receives two primitive ints, passed as a key and a value.
 */
package nl.syvemex.passenger.interfaces;

public interface IntPairListener {
    void onIntPair(int key, int value);
}
