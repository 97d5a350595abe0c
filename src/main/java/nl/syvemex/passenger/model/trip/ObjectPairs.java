/*
 * Puts two objects, nulls allowed, into a fixed-size list; add and remove on it throw, while set
 * works.
 */
package nl.syvemex.passenger.model.trip;

import java.util.Arrays;
import java.util.List;

public abstract class ObjectPairs {

    public static List asList(Object first, Object second) {
        return Arrays.asList(new Object[]{first, second});
    }
}
