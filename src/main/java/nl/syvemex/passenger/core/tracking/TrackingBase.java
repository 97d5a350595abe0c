/*
 * Declares an empty abstract class with no fields or methods.
 */
package nl.syvemex.passenger.core.tracking;

public abstract class TrackingBase {
}
