/*
 * Declares an empty interface, so implementing it adds no methods to a class.
 */
package io.realm;

public interface V {
}
