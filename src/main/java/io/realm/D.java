/*
 * Declares a public interface with no methods or constants of its own.
 */
package io.realm;

public interface D {
}
