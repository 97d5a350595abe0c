/*
 * Adapts the list operator to Decimal128 elements: each override casts its argument or result to
 * Decimal128 and passes it to the inherited b, and e admits only null or a Decimal128 before
 * rejecting anything else.
 */
package io.realm;

import io.realm.internal.OsList;

import java.util.Locale;

import org.bson.types.Decimal128;

final class j extends ManagedListOperator {
    j(BaseRealm baseRealm, OsList osList, Class cls) {
        super(baseRealm, osList, cls);
    }

    @Override
    public void c(Object obj) {
        b.d((Decimal128) obj);
    }

    @Override
    public boolean i() {
        return false;
    }

    @Override
    public Decimal128 j(int i) {
        // Casting null succeeds, so a null element comes back as null; a stored non-Decimal128
        // would raise ClassCastException.
        return (Decimal128) b.x(i);
    }

    @Override
    protected void v(int i, Object obj) {
        b.W(i, (Decimal128) obj);
    }

    @Override
    public void n(int i, Object obj) {
        b.B(i, (Decimal128) obj);
    }

    // Null is let through here; any other value must be a Decimal128.
    @Override
    protected void e(Object obj) {
        if (obj == null) {
            return;
        }
        if (!(obj instanceof Decimal128)) {
            // Locale.ENGLISH keeps the message wording independent of the default locale.
            throw new IllegalArgumentException(String.format(Locale.ENGLISH, "Unacceptable value type. Acceptable: %1$s, actual: %2$s .", new Object[]{"org.bson.types.Decimal128", obj.getClass().getName()}));
        }
    }
}
