/*
 * Wraps a native mixed value that holds a date as a DATE-typed RealmAny, and rebuilds the native
 * form from the stored Date when one is needed.
 */
package io.realm;

import io.realm.internal.core.NativeRealmAny;

import java.util.Date;

final class DateRealmAny extends RealmAnyValue {

    DateRealmAny(NativeRealmAny nativeAny) {
        super(nativeAny.asDate(), RealmAny.Type.DATE, nativeAny);
    }

    @Override
    protected NativeRealmAny createNativeValue() {
        return new NativeRealmAny((Date) super.getObject(Date.class));
    }
}
