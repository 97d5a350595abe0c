/*
 * Abstract base type with no fields and an empty no-argument constructor.
 */
package nl.syvemex.passenger.ui;

public abstract class BaseCard {

    public BaseCard() {

    }
}
