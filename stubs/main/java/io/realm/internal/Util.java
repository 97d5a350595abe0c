package io.realm.internal;

import io.realm.RealmModel;

/**
 * Stand-in for Realm's io.realm.internal.Util: the model class of a proxy class.
 */
public class Util {

    @SuppressWarnings("unchecked")
    public static Class<? extends RealmModel> getOriginalModelClass(Class<? extends RealmModel> clazz) {
        Class<?> superclass = clazz.getSuperclass();
        if (RealmObjectProxy.class.isAssignableFrom(clazz) && superclass != null && !superclass.equals(Object.class)) {
            return (Class<? extends RealmModel>) superclass;
        }
        return clazz;
    }
}
