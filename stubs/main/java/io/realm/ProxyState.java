/*
 * Unlike Realm's ProxyState, which only stores the row and compares Realm instances, this one
 * hands the model to the row's bind and compares stores.
 */
package io.realm;

import java.util.Collections;
import java.util.List;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

/**
 * Stand-in for Realm's io.realm.ProxyState: the Realm and row that a managed proxy reads and
 * writes.
 */
public final class ProxyState<E extends RealmModel> {
    private final E model;
    private BaseRealm realm;
    private Row row;
    private boolean underConstruction = true;
    private boolean acceptDefaultValue;
    private List<String> excludeFields = Collections.emptyList();

    public ProxyState(E model) {
        this.model = model;
    }

    public BaseRealm getRealm$realm() {
        return realm;
    }

    public void setRealm$realm(BaseRealm realm) {
        this.realm = realm;
    }

    public Row getRow$realm() {
        return row;
    }

    /** Binds the proxy to its row; the first proxy made for a new row becomes that row's object. */
    public void setRow$realm(Row row) {
        this.row = row;
        if (row != null) {
            row.bind(model);
        }
    }

    public boolean getAcceptDefaultValue$realm() {
        return acceptDefaultValue;
    }

    public void setAcceptDefaultValue$realm(boolean acceptDefaultValue) {
        this.acceptDefaultValue = acceptDefaultValue;
    }

    public List<String> getExcludeFields$realm() {
        return excludeFields;
    }

    public void setExcludeFields$realm(List<String> excludeFields) {
        this.excludeFields = excludeFields;
    }

    public boolean isUnderConstruction() {
        return underConstruction;
    }

    public void setConstructionFinished() {
        underConstruction = false;
        excludeFields = null;
    }

    /** A value linked from this object must be a valid managed object of the same store. */
    public void checkValidObject(RealmModel value) {
        if (!RealmObject.isValid(value) || !RealmObject.isManaged(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        BaseRealm other = ((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm();
        // Any instance on this store passes, even another thread's, which Realm rejects as a
        // different Realm.
        if (other.sharedRealm.store != realm.sharedRealm.store) {
            throw new IllegalArgumentException("Cannot set a value from a different Realm.");
        }
    }

    public boolean isLoaded() {
        // Always true here; Realm reports false while an async query's row is still pending.
        return true;
    }

    // The release build's short names, under which the generated proxies call these members.
    public BaseRealm e() { return getRealm$realm(); }
    public Row f() { return getRow$realm(); }
    public boolean c() { return getAcceptDefaultValue$realm(); }
    public List<String> d() { return getExcludeFields$realm(); }
    public boolean h() { return isUnderConstruction(); }
    public void n() { setConstructionFinished(); }
    public void b(RealmModel value) { checkValidObject(value); }
    public BaseRealm getRealm() { return getRealm$realm(); }
    public Row getRow() { return getRow$realm(); }
    public boolean getAcceptDefaultValue() { return getAcceptDefaultValue$realm(); }
    public void setRealm(BaseRealm realm) { setRealm$realm(realm); }
    public void setRow(Row row) { setRow$realm(row); }
    public void setAcceptDefaultValue(boolean acceptDefaultValue) { setAcceptDefaultValue$realm(acceptDefaultValue); }
    public void setExcludeFields(List<String> excludeFields) { setExcludeFields$realm(excludeFields); }
    public void p(BaseRealm realm) { setRealm$realm(realm); }
    public void q(Row row) { setRow$realm(row); }
    public void m(boolean acceptDefaultValue) { setAcceptDefaultValue$realm(acceptDefaultValue); }
    public void o(List<String> excludeFields) { setExcludeFields$realm(excludeFields); }
}
