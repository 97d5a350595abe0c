/*
 * Returns a value or, when it is null, a required non-null fallback.
 */
package nl.syvemex.passenger.services;

import java.util.Objects;

public abstract class NullFallbacks {
    public static <T> T orDefault(T obj, T defaultObj) {
        if (obj != null) {
            return obj;
        }

        return Objects.requireNonNull(defaultObj, "defaultObj");
    }
}
