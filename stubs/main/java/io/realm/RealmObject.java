package io.realm;

import java.util.Collections;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

/**
 * Stand-in for Realm's io.realm.RealmObject: the base class of the models. A managed object is
 * a proxy bound to a row of the in-memory store; an unmanaged one is a plain model object.
 */
public abstract class RealmObject implements RealmModel {

    public final boolean isManaged() {
        return isManaged(this);
    }

    public final boolean isValid() {
        return isValid(this);
    }

    public final boolean isFrozen() {
        return isFrozen(this);
    }

    public final boolean isLoaded() {
        return true;
    }

    public final boolean load() {
        return true;
    }

    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }

    public Realm getRealm() {
        return getRealm(this);
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null;
    }

    /** An unmanaged object is always valid; a managed one while its row exists. */
    public static <E extends RealmModel> boolean isValid(E object) {
        if (!isManaged(object)) {
            return object != null;
        }
        Row row = ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm();
        return row != null && row.isValid();
    }

    public static <E extends RealmModel> boolean isFrozen(E object) {
        return false;
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        if (!isManaged(object)) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        ProxyState<?> state = ((RealmObjectProxy) object).realmGet$proxyState();
        state.getRealm$realm().checkIfValid();
        Row row = state.getRow$realm();
        row.checkIfAttached();
        Object stored = row.getTable().getData().getObject(row.getObjectKey());
        state.getRealm$realm().sharedRealm.store.delete(Collections.singletonList(stored));
    }

    public static <E extends RealmModel> Realm getRealm(E object) {
        if (!isManaged(object)) {
            return null;
        }
        // The object is shared by all threads: this thread's open instance is its Realm here.
        BaseRealm realm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
        Realm own = Realm.openInstanceOnThisThread(realm.getPath());
        return own != null ? own : realm instanceof Realm ? (Realm) realm : null;
    }
}
