/*
 * Declares a one-method interface, so a lambda can implement it.
 */
package io.realm;

public interface H {
    void a(Object object, G changes);
}
