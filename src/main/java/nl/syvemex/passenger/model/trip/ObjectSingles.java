/*
 * Puts one object, possibly null, into a fixed-size one-element list.
 */
package nl.syvemex.passenger.model.trip;

import java.util.Arrays;
import java.util.List;

public abstract class ObjectSingles {

    public static List asList(Object element) {
        return Arrays.asList(new Object[]{element});
    }
}
