package io.realm;

import io.realm.internal.core.NativeRealmAny;

import java.util.Collections;

/**
 * A RealmAny value which is used as a wrapper for Realm model objects.
 * Only managed objects can be turned into a native value.
 */
class e0 extends U {

    private final Class c;
    private final c0 d;

    // Used when storing a new value in the Realm
    e0(c0 realmObject) {
        super(Q.a.OBJECT);
        this.d = realmObject;
        // For a managed object this is its proxy class, and f() maps it back to the model class.
        this.c = realmObject.getClass();
    }

    // Used when retrieving a value from Realm
    e0(a baseRealm, NativeRealmAny nativeObject, Class modelClass) {
        super(Q.a.OBJECT, nativeObject);
        this.c = modelClass;
        this.d = h(baseRealm, modelClass, nativeObject);
    }

    private static c0 h(a baseRealm, Class modelClass, NativeRealmAny nativeObject) {
        long rowNativePointer = nativeObject.getRealmModelRowKey();
        // The object is found again by the row key that the native value holds.
        return baseRealm.A0(modelClass, rowNativePointer, false, Collections.<String>emptyList());
    }

    @Override
    protected NativeRealmAny a() {
        // Only proxies are backed by a row, so an unmanaged model object cannot become a native
        // value.
        if (d instanceof io.realm.internal.RealmObjectProxy) {
            return new NativeRealmAny((io.realm.internal.RealmObjectProxy) g(io.realm.internal.RealmObjectProxy.class));
        } else {
            throw new IllegalStateException("Native RealmAny instances only allow managed Realm objects or primitives");
        }
    }

    @Override
    public boolean equals(Object o) {
        if ((o == null) || (!getClass().equals(o.getClass()))) {
            return false;
        }

        e0 that = (e0) o;
        // Equality follows the wrapped object's own equals, and two null objects count as equal.
        return (d == null) ? (that.d == null) : d.equals(that.d);
    }

    // Proxy classes report the model class they extend.
    @Override
    Class f() {
        if (io.realm.internal.RealmObjectProxy.class.isAssignableFrom(c)) {
            return c.getSuperclass();
        } else {
            return c;
        }
    }

    @Override
    Object g(Class clazz) { return clazz.cast(d); }

    @Override
    public int hashCode() {
        return d.hashCode();
    }

    @Override
    public String toString() {
        return d.toString();
    }
}
