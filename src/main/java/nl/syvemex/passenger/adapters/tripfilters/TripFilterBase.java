/*
 * Abstract class that declares no members for subclasses.
 */
package nl.syvemex.passenger.adapters.tripfilters;

public abstract class TripFilterBase {
}
