/*
 * Declares an abstract subclass that adds only an explicit public no-argument constructor.
 */
package io.realm;

public abstract class Z extends a0 {

    public Z() {
    }

}
