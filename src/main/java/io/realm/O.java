/*
 * Declares a final, stateless class whose public constructor takes no arguments and does nothing.
 */
package io.realm;

public final class O implements io.realm.internal.i.b {
    public O() {
    }
}
