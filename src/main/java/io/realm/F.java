/*
 * Wraps the ObjectId read from a NativeRealmAny under the OBJECT_ID tag and rebuilds a native
 * value from it.
 */
package io.realm;

import io.realm.internal.core.NativeRealmAny;

import org.bson.types.ObjectId;

final class F extends K {
    F(NativeRealmAny value) {
        super(value.asObjectId(), Q.a.OBJECT_ID, value);
    }

    @Override
    protected NativeRealmAny a() {
        // The cast selects the ObjectId constructor overload.
        return new NativeRealmAny((ObjectId) super.g(ObjectId.class));
    }
}
