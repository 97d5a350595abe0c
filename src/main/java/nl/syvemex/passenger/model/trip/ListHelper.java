package nl.syvemex.passenger.model.trip;

import java.util.Arrays;
import java.util.List;

/**
 * Returns both arguments, in order, as a fixed-size list.
 */
public abstract class ListHelper {
    public static List listOf(Object e1, Object e2) {
        return Arrays.asList(new Object[]{e1, e2});
    }
}
