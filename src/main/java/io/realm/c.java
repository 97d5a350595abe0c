/*
 * Wraps a binary NativeRealmAny, keeping its byte[] tagged BINARY, rebuilding a native value from
 * that array and comparing instances by array contents.
 */
package io.realm;

import io.realm.internal.core.NativeRealmAny;

import java.util.Arrays;

/**
 * Value that holds a binary ({@code byte[]}) type.
 */
final class c extends K {

    c(NativeRealmAny value) {
        super(value.asBinary(), Q.a.BINARY, value);
    }

    @Override
    protected NativeRealmAny a() {
        return new NativeRealmAny((byte[]) super.g(byte[].class));
    }

    @Override
    public boolean equals(Object obj) {
        // Requires the exact class, so subclasses never compare equal.
        if (obj == null || !c.class.equals(obj.getClass())) {
            return false;
        }
        U other = (U) obj;
        return Arrays.equals((byte[]) this.g(byte[].class), (byte[]) other.g(byte[].class));
    }
}
