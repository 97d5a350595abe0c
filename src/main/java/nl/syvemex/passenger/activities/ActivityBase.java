/*
 * Empty abstract base type with no members, so subclasses inherit nothing.
 */
package nl.syvemex.passenger.activities;

public abstract class ActivityBase {
}
