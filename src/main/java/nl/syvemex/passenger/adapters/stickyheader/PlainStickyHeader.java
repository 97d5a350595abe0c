/*
 * Empty class with no fields or methods.
 */
package nl.syvemex.passenger.adapters.stickyheader;

public class PlainStickyHeader {
}
