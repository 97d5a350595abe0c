package io.realm;

/**
 * Stand-in for Realm's io.realm.Case: how string conditions compare letters.
 */
public enum Case {
    SENSITIVE(true),
    INSENSITIVE(false);

    private final boolean value;

    Case(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
