/*
 * Holds an integer value of the INTEGER type, converting it to a native value and comparing
 * instances by long value.
 */
package io.realm;

import io.realm.internal.core.NativeRealmAny;

/**
 * Wraps an integer value ({@link Integer} or {@link Long}) held by a RealmAny.
 */
final class w extends K {

    w(Integer value) {
        super(value, Q.a.INTEGER);
    }

    w(Long value) {
        super(value, Q.a.INTEGER);
    }

    /**
     * Native values are read back as Long, whatever type was first stored.
     */
    w(NativeRealmAny wrapped) {
        super(Long.valueOf(wrapped.asLong()), Q.a.INTEGER, wrapped);
    }

    @Override
    protected NativeRealmAny a() {
        return new NativeRealmAny((Number) super.g(Number.class));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && w.class.equals(obj.getClass())) {
            U other = (U) obj;
            // Comparing as long makes Integer 5 equal to Long 5.
            return ((Number) g(Number.class)).longValue() == ((Number) other.g(Number.class)).longValue();
        }

        return false;
    }
}
