/*
 * Empty abstract base class with no members or behaviour.
 */
package nl.syvemex.passenger.activities;

public abstract class PlaceholderBase {
}
