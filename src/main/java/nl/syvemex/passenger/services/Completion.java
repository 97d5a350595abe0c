/*
 * Single-method callback signalling that an operation has finished.
 */
package nl.syvemex.passenger.services;

public interface Completion {
    void onComplete();
}
