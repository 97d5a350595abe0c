package nl.syvemex.passenger.model.trip;

import androidx.core.graphics.k;

import java.util.List;

public abstract class ObjectSingles {

    /**
     * Always passes a one-element array. A null argument is kept as the element.
     */
    public static List asList(Object element) {
        return k.a(new Object[]{element});
    }
}
