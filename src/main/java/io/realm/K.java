package io.realm;

import io.realm.internal.core.NativeRealmAny;

/**
 * Wraps one value c. Two instances are equal only with the same runtime class, and two null values
 * count as equal.
 */
abstract class K extends U {
    private final Object c;

    K(Object value, Q.a type) {
        super(type);
        this.c = value;
    }
    K(Object value, Q.a type, NativeRealmAny nativeRealmAny) {
        super(type, nativeRealmAny);
        this.c = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !getClass().equals(obj.getClass())) {
            return false;
        }

        K that = (K) obj;

        if (this.c == null) {
            return that.c == null;
        }

        return this.c.equals(that.c);
    }

    @Override
    Object g(Class clazz) {
        return clazz.cast(c);
    }

    /**
     * Retrieve the hashcode for the underlying object.
     *
     * @return the underlying object hashcode, or {@code 0} if there is no underlying object.
     */
    @Override
    public final int hashCode() {
        if (c == null) {
            return 0;
        }
        return c.hashCode();
    }

    /**
     * Returns a string representation of the underlying object.
     *
     * @return the string representation of the underlying object.
     */
    @Override
    public String toString() {
        return c.toString();
    }
}
