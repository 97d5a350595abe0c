/*
 * Type-checks and stores byte[] list elements: e accepts null or byte[] and rejects anything else,
 * while v, c, n and j cast between Object and byte[] and hand the value to the inherited b member.
 */
package io.realm;

import io.realm.internal.OsList;

import java.util.Locale;

/**
 * List implementation for {@code byte[]} elements.
 */
final class b extends y {

    b(a realm, OsList osList, Class clazz) {
        super(realm, osList, clazz);
    }

    @Override
    public boolean i() {
        return false;
    }

    @Override
    protected void e(Object element) {
        // Null skips the type check, so only non-null values must be byte[].
        if (element == null) {
            return;
        }
        if (!(element instanceof byte[])) {
            // For a String element, the message reads "Acceptable: byte[], actual:
            // java.lang.String ."
            throw new IllegalArgumentException(String.format(Locale.ENGLISH,
                    "Unacceptable value type. Acceptable: %1$s, actual: %2$s .",
                    "byte[]",
                    element.getClass().getName()));
        }
    }

    @Override
    protected void v(int location, Object object) {
        b.T(location, (byte[]) object);
    }

    @Override
    public void c(Object object) {
        b.a((byte[]) object);
    }

    @Override
    public void n(int location, Object object) {
        b.y(location, (byte[]) object);
    }

    @Override
    public byte[] j(int location) {
        return (byte[]) b.x(location);
    }
}
