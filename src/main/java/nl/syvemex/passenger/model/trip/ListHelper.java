package nl.syvemex.passenger.model.trip;

import androidx.core.graphics.k;

import java.util.List;

/**
 * Passes both arguments, in order, as one array to k.a.
 */
public abstract class ListHelper {
    public static List listOf(Object e1, Object e2) {
        return k.a(new Object[]{e1, e2});
    }
}
