package io.realm;

import io.realm.internal.core.NativeRealmAny;

final class s extends K {
    s(Float value) {
        super(value, RealmAny.Type.FLOAT);
    }

    s(NativeRealmAny nativeRealmAny) {
        // Reads the float from the native value and also passes that native value to the
        // superclass.
        super(nativeRealmAny.asFloat(), RealmAny.Type.FLOAT, nativeRealmAny);
    }

    @Override
    protected NativeRealmAny a() {
        // Builds a new native value from the stored Float.
        return new NativeRealmAny((Float) super.g(Float.class));
    }
}
