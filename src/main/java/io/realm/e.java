package io.realm;

import io.realm.internal.core.NativeRealmAny;

/**
 * A RealmAny value which is used as a wrapper for the Boolean type.
 */
final class e extends K {

    // Used when storing a new value in the Realm
    e(Boolean value) {
        super(value, Q.a.BOOLEAN);
    }

    // Used when retrieving a value from Realm
    e(NativeRealmAny nativeObject) {
        super(nativeObject.asBoolean(), Q.a.BOOLEAN, nativeObject);
    }

    @Override
    protected NativeRealmAny a() {
        // The value is read back as a Boolean, which matches the BOOLEAN type that both
        // constructors pass.
        return new NativeRealmAny((Boolean) g(Boolean.class));
    }
}
