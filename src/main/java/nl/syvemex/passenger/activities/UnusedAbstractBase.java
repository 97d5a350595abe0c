/*
 * Declares an empty abstract class with no members or behaviour.
 */
package nl.syvemex.passenger.activities;

public abstract class UnusedAbstractBase {

}
