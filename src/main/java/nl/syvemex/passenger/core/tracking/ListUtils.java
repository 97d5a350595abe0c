/*
 * Wraps one object in a fixed-size, raw-typed List.
 */
package nl.syvemex.passenger.core.tracking;

import java.util.List;

public abstract class ListUtils {

    public static List singletonList(Object object) {
        return java.util.Arrays.asList(new Object[]{object});
    }
}
