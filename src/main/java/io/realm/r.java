package io.realm;

import io.realm.internal.OsList;

import java.util.Locale;

final class r extends y {

  r(
      BaseRealm realm, OsList osList, Class clazz) {
    super(realm, osList, clazz);
  }

  @Override
  public boolean i() {
    return false;
  }

  // Accepts null and any Number; other values are rejected
  @Override
  protected void e(final Object value) {
    if (value == null) {
      return;
    }
    if (value instanceof Number) {
      return;
    }
    throw new IllegalArgumentException(String.format(
        Locale.ENGLISH,
        "Unacceptable value type. Acceptable: %1$s, actual: %2$s .",
        Number.class.getName(),
        value.getClass().getName()));
  }

  @Override
  protected void v(int pos, Object value) {
    b.Y(pos, ((Number) value).floatValue());
  }

  @Override
  public void c(Object object) {
    b.f(((Number) object).floatValue());
  }

  @Override
  public void n(int location, Object object) {
    b.D(location, ((Number) object).floatValue());
  }

  @Override
  public Float j(int location) {
    return (Float) b.x(location);
  }
}
