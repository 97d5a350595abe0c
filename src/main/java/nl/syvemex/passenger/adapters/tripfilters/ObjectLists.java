package nl.syvemex.passenger.adapters.tripfilters;

import java.util.Arrays;

import java.util.List;

public abstract class ObjectLists
{
    /**
     * Places the object in a one-element array that is passed to Arrays.asList.
     */
    public static List asList(Object object) {
      return Arrays.asList(new Object[]{object});
    }
}
