package io.realm;

/**
 * Each constant carries a flag: true for ASCENDING, false for DESCENDING.
 */
public enum l0 {
    ASCENDING(true),
    DESCENDING(false);

    private final boolean a;

    private l0(boolean a) {
        this.a = a;
    }
}
