/*
 * Adapts list operations to Boolean elements: c, n and v cast their argument to Boolean before
 * passing it to b, j casts b's result back, and e rejects any non-null value that is not a
 * Boolean.
 */
package io.realm;

import io.realm.internal.OsList;

import java.util.Locale;

final class d extends y {
    d(BaseRealm realm, OsList osList, Class clazz) {
        super(realm, osList, clazz);
    }

    @Override
    public void c(Object value) {
        // The cast lets null through but throws ClassCastException for any other non-Boolean type.
        b.b((Boolean) value);
    }

    @Override
    protected void e(Object value) {
        // Null skips the type check and is accepted.
        if (value == null) {
            return;
        }
        if (!(value instanceof Boolean)) {
            throw new IllegalArgumentException(
                    String.format(Locale.ENGLISH,
                            "Unacceptable value type. Acceptable: %1$s, actual: %2$s .",
                            Boolean.class.getName(),
                            value.getClass().getName()));
        }
    }

    @Override
    public boolean i() {
        // Constant false, whatever the list holds.
        return false;
    }

    @Override
    public void n(int index, Object element) {
        b.z(index, (Boolean) element);
    }

    @Override
    protected void v(int index, Object element) {
        b.U(index, (Boolean) element);
    }

    @Override
    public Boolean j(int index) {
        return (Boolean) b.x(index);
    }
}
