package nl.syvemex.passenger.activities;

import java.util.Arrays;

import java.util.List;

public abstract class ListUtils {

    /**
     * Wraps obj in a one-element array and returns it as a list.
     */
    public static List singletonList(Object obj) {
        return Arrays.asList(new Object[]{obj});
    }
}
