/*
 * Handles a native list whose elements are ObjectId values. Each write method casts its argument
 * to ObjectId and passes it to the parent's list object b, and the read method casts the stored
 * value back. The check in e lets null through and rejects any other type.
 */
package io.realm;

import io.realm.internal.OsList;

import java.util.Locale;

import org.bson.types.ObjectId;

final class E extends y {
    E(a baseRealm, OsList osList, Class clazz) {
        super(baseRealm, osList, clazz);
    }

    @Override
    public void c(Object object) {
        b.k((ObjectId) object);
    }

    @Override
    protected void e(Object value) {
        if (value == null) {
            return;
        }

        // The message names the expected class and the actual runtime class of the value.
        if (!(value instanceof ObjectId)) {
            throw new IllegalArgumentException(
                    String.format(Locale.ENGLISH,
                    "Unacceptable value type. Acceptable: %1$s, actual: %2$s .",
                    "org.bson.types.ObjectId", value.getClass().getName()));
        }
    }

    @Override
    public boolean i() {
        return false;
    }

    @Override
    public void n(int position, Object object) {
        b.G(position, (ObjectId) object);
    }

    @Override
    protected void v(int index, Object object) {
        b.b0(index, (ObjectId) object);
    }

    @Override
    public ObjectId j(int index) {
        return (ObjectId) b.x(index);
    }
}
