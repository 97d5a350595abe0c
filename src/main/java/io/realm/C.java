/*
 * Represents a null value: it passes the NULL type to its parent, builds an empty NativeRealmAny,
 * converts to null for any class and prints "null".
 */
package io.realm;

import io.realm.internal.core.NativeRealmAny;

final class C extends U {

    C() {
        super(Q.a.NULL);
    }

    C(NativeRealmAny nativeRealmAny) {
        super(Q.a.NULL, nativeRealmAny);
    }

    @Override
    protected NativeRealmAny a() {
        return new NativeRealmAny();
    }

    @Override
    public boolean equals(Object obj) {
        // Any two instances are equal, since none holds a value.
        return obj != null && C.class.equals(obj.getClass());
    }

    @Override
    public Object g(Class clazz) {
        return null;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "null";
    }
}
