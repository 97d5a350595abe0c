package nl.syvemex.passenger.activities;

import androidx.core.graphics.k;

import java.util.List;

public abstract class ListUtils {

    /**
     * Wraps obj in a one-element array before passing it on.
     */
    public static List singletonList(Object obj) {
        return k.a(new Object[]{obj});
    }
}
