package me.grantland.widget;

// Styleable attribute ids and the index of each one in the array
public abstract class b {
    /**
     * Attribute ids passed to obtainStyledAttributes. b, c and d index into this array.
     */
    public final static int[] a = {
        2130969569,
        2130969744,
        2130969857
    };
    // Index of the minimum text size
    public final static int b = 0;
    // Index of the precision
    public final static int c = 1;
    // Index of the enabled flag
    public final static int d = 2;
}
