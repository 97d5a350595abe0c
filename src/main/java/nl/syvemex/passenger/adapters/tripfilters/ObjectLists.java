package nl.syvemex.passenger.adapters.tripfilters;

import androidx.core.graphics.k;

import java.util.List;

public abstract class ObjectLists
{
    /**
     * Places the object in a one-element array that is passed to k.a.
     */
    public static List asList(Object object) {
      return k.a(new Object[]{object});
    }
}
