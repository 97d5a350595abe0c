/*
 * Two sort directions, each holding a boolean: true ascending, false descending.
 */
package io.realm;

public enum Sort {
    ASCENDING(true),
    DESCENDING(false);

    private final boolean a;

    public boolean getValue() {
        return a;
    }

    private Sort(boolean a) {
        this.a = a;
    }
}
