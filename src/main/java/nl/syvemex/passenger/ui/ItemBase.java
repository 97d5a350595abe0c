/*
 * Declares an abstract type that has no members at all.
 */
package nl.syvemex.passenger.ui;

public abstract class ItemBase {
}
