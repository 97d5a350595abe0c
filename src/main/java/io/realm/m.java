/*
 * Holds a Double tagged DOUBLE, built either from a Double or from a NativeRealmAny, and a() wraps
 * the held value back into a new NativeRealmAny.
 */
package io.realm;

import io.realm.internal.core.NativeRealmAny;

final class m extends K {
    m(Double value) {
        super(value, Q.a.DOUBLE);
    }

    m(NativeRealmAny nativeRealmAny) {
        super(nativeRealmAny.asDouble(), Q.a.DOUBLE, nativeRealmAny);
    }

    @Override
    protected NativeRealmAny a() {
        return new NativeRealmAny((Double) super.g(Double.class));
    }
}
