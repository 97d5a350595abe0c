/*
 * Handles list writes for double values: each write converts the incoming Number with doubleValue
 * before passing it on, e checks the value's type beforehand, and j casts the read element back to
 * Double.
 */
package io.realm;

import io.realm.internal.OsList;

import java.util.Locale;

final class l extends y {
    l(a realm, OsList osList, Class clazz) {
        super(realm, osList, clazz);
    }

    @Override
    public void c(Object value) {
        b.e(((Number)value).doubleValue());
    }

    @Override
    protected void e(Object value) {
        // Null passes this check without error, so only non-null values must be a Number; an
        // Integer 3 is accepted and later written as 3.0.
        if (value == null) {
            return;
        }
        if (!(value instanceof Number)) {
            throw new IllegalArgumentException(String.format(Locale.ENGLISH, "Unacceptable value type. Acceptable: %1$s, actual: %2$s .", Number.class.getName(), value.getClass().getName()));
        }
    }

    @Override
    public boolean i() {
        return false;
    }

    @Override
    public void n(int index, Object value) {
        b.C(index, ((Number)value).doubleValue());
    }

    @Override
    protected void v(int index, Object value) {
        b.X(index, ((Number)value).doubleValue());
    }

    @Override
    public Double j(int index) {
        return (Double)b.x(index);
    }
}
